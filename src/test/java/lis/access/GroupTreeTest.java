/*
 * Builds a small four-node TestGroup tree before each test and checks its operations: iteration
 * order, searches by id, EMR code and test, collected tests and codes, add and remove, validity
 * checks, sorting, and the XML and JSON round trips. It also checks the static requisition and
 * report trees against their JSON strings. The root, celiac, anemia and iron fields are shared
 * fixture state that tree() rebuilds, so a test that changes the tree never affects the next one.
 * The two ids helpers turn either a tree walk or a JSON array into an id list, so the order of
 * nodes can be compared directly.
 */
package lis.access;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import main.java.com.commons.test_groups.CompanyName;
import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.RequisitionFormGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.commons.test_groups.TestGroup.TestGroupLevel;
import main.java.com.commons.test_groups.TestGroupExample;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.exceptions.TestGroupException;

/** The requisition and report trees, and the tree operations on a small tree built here. */
class GroupTreeTest {

	/**
	 * Handles into the fixture tree, reassigned by tree() before each test and by direct calls
	 * that reset a tree a test has changed.
	 */
	TestGroup root, celiac, anemia, iron;

	/**
	 * The EMR code is always "E" + id, so 810003 gets "E810003", which the code searches rely on;
	 * an empty test list passes null rather than an empty array, which is why the root's
	 * getTestListArr is null.
	 */
	static TestGroup group(int id, TestGroupLevel level, int sortId, String name, DiagnosisTests... tests) {
		return new TestGroup(id, "E" + id, level, sortId, name, tests.length == 0 ? null : tests, null, null, true, true,
				CompanyName.VIBRANT_AMERICA);
	}

	/** root 810000 > [anemia 810002 (sort 1) > iron 810003, celiac 810001 (sort 2)], built as the code builds trees. */
	@BeforeEach
	void tree() {
		root = group(810000, TestGroupLevel.LEVEL0, 0, "Root");
		// addChild returns the group it added, so each field holds the node that now sits in the
		// tree; celiac is added first yet is visited after anemia because its sort id 2 is higher.
		celiac = root.addChild(group(810001, TestGroupLevel.LEVEL1, 2, "Celiac", DiagnosisTests.TTG_IgA, DiagnosisTests.TTG_IgG));
		anemia = root.addChild(group(810002, TestGroupLevel.LEVEL1, 1, "Anemia", DiagnosisTests.FERRITIN));
		// Iron repeats FERRITIN, so ferritin sits in two groups and is counted twice in the totals
		// below.
		iron = anemia.addChild(group(810003, TestGroupLevel.LEVEL2, 1, "Iron", DiagnosisTests.IRON, DiagnosisTests.FERRITIN));
	}

	/**
	 * Walks the group's own iteration, which visits the group itself first and then its
	 * descendants.
	 */
	static List<Integer> ids(Iterable<TestGroup> groups) {
		List<Integer> ids = new ArrayList<>();
		for (TestGroup group : groups)
			ids.add(group.getUniqueId());
		return ids;
	}

	@Test
	void requisitionTreeAndItsJson() {
		TestGroup tree = RequisitionFormGroups.getProviderTestGroups();
		assertTrue(tree.isRoot());
		// findTestGroup returns the very constant instance, not a copy.
		assertSame(RequisitionFormGroups.CELIAC_GLUTEN_SENSITIVITY, tree.findTestGroup(35));
		assertEquals(34, RequisitionFormGroups.CELIAC_GLUTEN_SENSITIVITY.getParent().getUniqueId());
		assertTrue(tree.findTestInGroups(DiagnosisTests.TTG_IgA).contains(RequisitionFormGroups.CELIAC_GLUTEN_SENSITIVITY));
		assertEquals(89, RequisitionFormGroups.WZ_CELIAC_HLA_GENETICS_VA.getUniqueId());
		JsonArray json = JsonParser.parseString(RequisitionFormGroups.getProviderJsonString()).getAsJsonArray();
		// The JSON has one object per node, in the tree's iteration order; the next line relies on
		// that to find group 35 by its index.
		assertEquals(ids(tree), ids(json));
		JsonObject celiacJson = json.get(ids(tree).indexOf(35)).getAsJsonObject();
		assertEquals(34, celiacJson.get("parent_id").getAsInt());
		assertEquals(RequisitionFormGroups.CELIAC_GLUTEN_SENSITIVITY.getTestListArr(), celiacJson.get("test_list_arr").getAsString());
	}

	/**
	 * Reads "unique_id" from each element; an element without it makes getAsInt fail on the null
	 * that Gson returns.
	 */
	static List<Integer> ids(JsonArray json) {
		List<Integer> ids = new ArrayList<>();
		json.forEach(node -> ids.add(node.getAsJsonObject().get("unique_id").getAsInt()));
		return ids;
	}

	@Test
	void reportTreesWithAndWithoutGroup73() {
		TestGroup tree = ReportResultsGroups.getProviderTestGroups(), website = ReportResultsGroups.getProviderTestGroupsForWebsite();
		assertSame(ReportResultsGroups.ANA, tree.findTestGroup(7));
		assertSame(ReportResultsGroups.VA_WZ_CELIAC_HLA_GENETICS, tree.findTestGroup(73));
		assertNull(website.findTestGroup(73));
		List<Integer> all = ids(tree), shown = ids(website);
		// Removing group 73 and its whole subtree from the full list must leave exactly the
		// website list, in the same order.
		all.removeAll(ids(ReportResultsGroups.VA_WZ_CELIAC_HLA_GENETICS));
		assertEquals(all, shown);
		assertEquals(ids(tree), ids(JsonParser.parseString(ReportResultsGroups.getProviderJsonString()).getAsJsonArray()));
		assertEquals(shown, ids(JsonParser.parseString(ReportResultsGroups.getProviderJsonStringForWebsite()).getAsJsonArray()));

		// Every group but the root sits in the list of its company.
		assertEquals(ids(tree).size() - 1, ReportResultsGroups.VIBRANT_AMERICA_GROUPS.size()
				+ ReportResultsGroups.VIBRANT_GENOMICS_GROUPS.size() + ReportResultsGroups.VIBRANT_WELLNESS_GROUPS.size());
		ReportResultsGroups.VIBRANT_GENOMICS_GROUPS.forEach(g -> assertSame(CompanyName.VIBRANT_GENOMICS, g.getCompanyName()));

		// The genomics result groups are built in code, outside the tree.
		TestGroup[] genomics = { ReportResultsGroups.VW_GENOMICS_SUMMARY, ReportResultsGroups.VW_GENOMICS_TREATMENTS,
				ReportResultsGroups.VW_GENOMICS_OTHERS, ReportResultsGroups.VW_GENOMICS_HIGH_RISK,
				ReportResultsGroups.VW_GENOMICS_MODERATE_RISK, ReportResultsGroups.VW_GENOMICS_NORMAL };
		// The six groups take consecutive ids, so index 2 (VW_GENOMICS_OTHERS) is 999996 with code
		// "VAReport999996", and none of them is reachable from the tree.
		for (int i = 0; i < genomics.length; i++) {
			assertEquals(999994 + i, genomics[i].getUniqueId());
			assertEquals("VAReport" + (999994 + i), genomics[i].getUniqueEMRCode());
			assertNull(tree.findTestGroup(999994 + i));
		}
	}

	@Test
	void searchesCoverTheGroupAndWhatWasAddedBelowIt() throws Exception {
		// Visits root, then anemia (sort 1) and its child iron, then celiac (sort 2).
		assertEquals(List.of(810000, 810002, 810003, 810001), ids(root));
		assertSame(iron, root.findTestGroup(810003));
		// Only the receiver's subtree is searched, so anemia cannot see its sibling celiac.
		assertNull(anemia.findTestGroup(810001));
		assertTrue(root.findTestGroup(iron));
		assertFalse(anemia.findTestGroup(celiac));
		// The matching groups come back in iteration order, each group once.
		assertEquals(List.of(anemia, iron), root.findTestInGroups(DiagnosisTests.FERRITIN));
		// A test in no group gives an empty list, not null.
		assertTrue(root.findTestInGroups(DiagnosisTests.ANA1).isEmpty());
		assertSame(DiagnosisTests.TTG_IgG, root.findTestByEmrCodeInGroups(DiagnosisTests.TTG_IgG.getUniqueEMRCode()));
		assertNull(root.findTestByEmrCodeInGroups("none"));
		assertSame(iron, root.findTestGroupByEmrCodeInGroups("E810003"));
		// The root's own code E810000 is not found, while the child code on the line before is, so
		// the code search covers only what lies below the receiver.
		assertNull(root.findTestGroupByEmrCodeInGroups("E810000"));
		// A null code throws TestGroupException instead of returning null.
		assertThrows(TestGroupException.class, () -> root.findTestByEmrCodeInGroups(null));
		assertThrows(TestGroupException.class, () -> root.findTestGroupByEmrCodeInGroups(null));
	}

	@Test
	void testsIdsAndCodesOfATree() {
		// Tests are keyed by test code, so FERRITIN in two groups is one of four keys.
		assertEquals(Set.of("TTGIGA", "TTGIGG", "FERR", "IRON"), root.getAllTestsInTestGroup().keySet());
		// The descendant map leaves out the receiver itself.
		assertEquals(Set.of(810001, 810002, 810003), root.getAllDescendantInTestGroup().keySet());
		// Each group's code is followed by its tests' codes, duplicates kept; the expected list
		// puts celiac before anemia, unlike the iteration order checked above.
		assertEquals(List.of("E810000", "E810001", DiagnosisTests.TTG_IgA.getUniqueEMRCode(), DiagnosisTests.TTG_IgG.getUniqueEMRCode(),
				"E810002", DiagnosisTests.FERRITIN.getUniqueEMRCode(), "E810003", DiagnosisTests.IRON.getUniqueEMRCode(),
				DiagnosisTests.FERRITIN.getUniqueEMRCode()), root.getAllEMRCodes());
		// Test ids joined by commas in the order given: TTG_IgA then TTG_IgG give "4,3", and iron
		// gives 56 then 38.
		assertEquals("4,3", celiac.getTestListArr());
		assertArrayEquals(new int[] { 56, 38 }, iron.getTestListIds());
		assertNull(root.getTestListArr());
		assertArrayEquals(new int[0], root.getTestListIds());
		// Counts every test in the subtree, duplicates included: celiac 2 + anemia 1 + iron 2 = 5;
		// anemia alone gives 1 + 2 = 3.
		assertEquals(5, root.getTotalNoOfTests());
		assertEquals(3, anemia.getTotalNoOfTests());
	}

	@Test
	void addAndRemoveKeepTheIndexAndTheSortIds() {
		// A second LEVEL1 child with celiac's sort id 2 is refused with an
		// ExceptionInInitializerError.
		assertThrows(ExceptionInInitializerError.class, () -> root.addChild(group(810004, TestGroupLevel.LEVEL1, 2, "Twin")));
		// Removing a direct child also drops its subtree from the searches, so neither 810002 nor
		// 810003 is found afterwards.
		assertTrue(root.removeChild(anemia));
		assertEquals(List.of(810000, 810001), ids(root));
		assertNull(root.findTestGroup(810003));
		assertNull(root.findTestGroup(810002));
		// Iron is not a direct child of root, so nothing is removed and the result is false.
		assertFalse(root.removeChild(iron));
	}

	@Test
	void validTreesHaveUniqueIdsCodesAndSortIds() throws Exception {
		TestGroup.checkValidTestGroup(root);
		// Sort id 3 avoids the sibling clash that addChild refuses, so the repeated id below is
		// caught only by checkValidTestGroup.
		TestGroup twinId = root.addChild(group(810005, TestGroupLevel.LEVEL1, 3, "Other"));
		// Id 810003 repeats iron's id in another branch; addChild accepts it without complaint.
		twinId.addChild(group(810003, TestGroupLevel.LEVEL2, 1, "Same id"));
		assertThrows(TestGroupException.class, () -> TestGroup.checkValidTestGroup(root));
		// Rebuilds the fixture so the next check sees only the duplicate code.
		tree();
		// A new id and sort id but celiac's code E810001, so only the code uniqueness rule is
		// broken.
		root.addChild(new TestGroup(810006, "E810001", TestGroupLevel.LEVEL1, 4, "Same code", null, null, null, true, true,
				CompanyName.VIBRANT_AMERICA));
		assertThrows(TestGroupException.class, () -> TestGroup.checkValidTestGroup(root));
	}

	@Test
	void sortingOrdersEveryNodesChildren() {
		// LinkedList keeps the lists mutable for the later additions; the children start out of
		// order by sort id.
		List<TestGroup> children = new LinkedList<>(List.of(group(810012, TestGroupLevel.LEVEL1, 3, "C"),
				group(810011, TestGroupLevel.LEVEL1, 1, "A"), group(810013, TestGroupLevel.LEVEL2, 2, "Deeper")));
		List<TestGroup> grandChildren = new LinkedList<>(List.of(group(810015, TestGroupLevel.LEVEL2, 2, "Y"),
				group(810014, TestGroupLevel.LEVEL2, 1, "X")));
		// The grandchildren go straight into C's child list, bypassing addChild, so they stay in
		// the order given until sorting.
		children.get(0).getChildren().addAll(grandChildren);
		TestGroup unsorted = new TestGroup(810010, "E810010", TestGroupLevel.LEVEL0, 0, "Root", null, null, children, false, false, null);
		TestGroup.sortTestGroup(unsorted);
		// After sorting, the walk gives A, then C with its children X before Y, then Deeper.
		assertEquals(List.of(810010, 810011, 810012, 810014, 810015, 810013), ids(unsorted));

		// Twin has A's level and sort id, so sorting the tree again fails.
		children.add(group(810016, TestGroupLevel.LEVEL1, 1, "Twin"));
		assertThrows(ExceptionInInitializerError.class, () -> TestGroup.sortTestGroup(unsorted));
	}

	@Test
	void xmlAndJsonForms() throws Exception {
		// Creates the folder under target if it is missing.
		Path file = Files.createDirectories(Paths.get("target", "lis-access-groups")).resolve("groups.xml");
		TestGroup.saveTestGroupsAsXML(root, "Groups 810000", "1.2", file.toString());
		// The file opens with an XML comment made of the given title followed by "; Date: ".
		assertTrue(Files.readString(file).startsWith("<!-- Groups 810000; Date: "));
		TestGroup loaded = TestGroup.loadTestGroupsFromXML(file.toString());
		assertEquals(root, loaded);
		assertEquals(ids(root), ids(loaded));
		// Loading restores parent links as well as the nodes.
		assertEquals(810002, loaded.findTestGroup(810003).getParent().getUniqueId());
		// The stream overload loads the XML of a subtree, which comes back equal to anemia but not
		// to the whole tree.
		TestGroup streamed = TestGroup.loadTestGroupsFromXML(
				new ByteArrayInputStream(TestGroup.getTestGroupAsXML(anemia).getBytes(StandardCharsets.UTF_8)));
		assertEquals(anemia, streamed);
		assertFalse(root.equals(streamed));

		JsonArray json = JsonParser.parseString(TestGroup.getTestGroupsAsJSON(root)).getAsJsonArray();
		assertEquals(ids(root), ids(json));
		// Index 2 is iron, following the order root, anemia, iron, celiac.
		JsonObject top = json.get(0).getAsJsonObject(), ironJson = json.get(2).getAsJsonObject();
		// Only the top node lacks a parent_id; its children list is in sort order, anemia before
		// celiac.
		assertFalse(top.has("parent_id"));
		assertEquals("[810002,810001]", top.get("children").toString());
		assertEquals(810002, ironJson.get("parent_id").getAsInt());
		assertEquals("Vibrant America", ironJson.get("company_name").getAsString());
		// level_id is the level's number: LEVEL2 gives 2.
		assertEquals(2, ironJson.get("level_id").getAsInt());
		assertEquals("56,38", ironJson.get("test_list_arr").getAsString());
		// test_list holds one object per test, each carrying its test_name.
		assertEquals("Iron", ironJson.getAsJsonArray("test_list").get(0).getAsJsonObject().get("test_name").getAsString());
	}

	@Test
	void companyNamesByTheirDisplayName() {
		assertSame(CompanyName.VIBRANT_GENOMICS, CompanyName.getValueOfCompany("Vibrant Genomics"));
		// Lookup is by display name only, so the enum constant's own name gives null, as does
		// null.
		assertNull(CompanyName.getValueOfCompany("VIBRANT_GENOMICS"));
		assertNull(CompanyName.getValueOfCompany(null));
	}

	@Test
	void exampleMainPrintsTheTrees() {
		// The shared helper captures what the example's main prints while it runs.
		String out = AccessRolesTest.captureOutput(() -> TestGroupExample.main(new String[0]));
		// Group lines are indented one tab per level, so group 35 at LEVEL2 gets two tabs.
		assertTrue(out.contains("\t\t[Id: 35, EMR Code: VARequisition35, Level: LEVEL2, Sort Id: 1, Name: Celiac & Gluten Sensitivity"), out);
		// The checkbox listing prints groups as "group_" + id, with one tab less than the detail
		// print.
		assertTrue(out.contains("\t\u2610  group_35 Celiac & Gluten Sensitivity"));
		// Test lines carry three spaces, a checkbox and "test_" + test id, then the test name.
		assertTrue(out.contains("   \u2610 test_" + DiagnosisTests.TTG_IgA.getTestId() + " " + DiagnosisTests.TTG_IgA.getTestName()));
		// The printout ends with the requisition tree's JSON string.
		assertTrue(out.trim().endsWith(RequisitionFormGroups.getProviderJsonString().trim()));
	}
}
