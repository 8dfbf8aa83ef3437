/*
 * Read-only tests that rebuild a sample's order from stored rows: its tests, packages, custom
 * panels and special tests, the share of each company in what was performed, and the integrity and
 * filtering of packages. setUp runs once before all tests (@BeforeAll), so none of them may change
 * the fixture. Sample 600211, with barcode 600211, selects packages 36 and 75, custom panel 600411
 * and two special tests. An anemia result marks iron as not performed. Custom panel 600411 holds
 * test 55, package 36 and special test (115,40), and panel 600412 holds only package 75.
 */
package lis.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.common.collect.Sets;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.TestPackages;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.SampleBarcodeException;
import main.java.lis.exceptions.TestGroupException;
import main.java.lis.functions.TestFunctions;
import main.java.ordering.constant.CustomPanel;
import main.java.ordering.constant.CustomPanelParams;
import main.java.ordering.constant.OrderDetail;
import main.java.ordering.constant.SampleOrderParams;
import main.java.ordering.constant.SpecialTest;
import main.java.ordering.functions.CustomPanelFunctions;
import main.java.ordering.functions.GetSampleOrder;
import main.java.ordering.functions.SpecialTestFunctions;

/** Reading an order back: the sample's order, what was performed per company, custom panels and special tests. */
class OrderReadingTest {

	private static final String VAI = "vibrant_america_information.";
	private static final EventLog log = new EventLog("OrderReadingTest");

	@BeforeAll
	static void setUp() throws Exception {
		Db.exec("DELETE FROM " + VAI + "sample_data WHERE sample_id = 600211",
				"DELETE FROM " + VAI + "selected_test_list WHERE sample_id = 600211",
				"DELETE FROM " + VAI + "patient_details WHERE patient_id = 600111",
				"DELETE FROM " + VAI + "provider_custom_elected_panels WHERE custom_panel_id IN (600411, 600412)",
				"DELETE FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id = 600211",
				// iron (in custom panel 600411) was not performed: TNP
				"INSERT INTO vibrant_america_test_result.Result_anemia_panel (sample_id, IRON) VALUES (600211, '-7')",
				"INSERT INTO " + VAI + "patient_details (patient_id, customer_id, patient_firstname, patient_lastname, patient_gender,"
						+ " patient_barcode_internal) VALUES (600111, 600011, 'EMMY', 'NOETHER', 'Female', '600211')",
				"INSERT INTO " + VAI + "sample_data (sample_id, customer_id, patient_id, julien_barcode, package_id_arr, custom_panel_arr,"
						+ " special_tests_arr, sample_collection_time) VALUES (600211, 600011, 600111, '600211', '[36,75]', '[600411]', '[(115,40);(142,40)]', '2026-12-16 08:00:00')",
				"INSERT INTO " + VAI + "provider_custom_elected_panels (custom_panel_id, customer_id, custom_panel_name, custom_panel_description,"
						+ " test_list, package_list, test_distinguish) VALUES (600411, 600011, 'Thyroid and iron', 'TSH with anemia', '[55]', '[36]', '[(115,40)]'),"
						+ " (600412, 600011, 'Genetics', NULL, NULL, '[75]', '[]')");
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			// Records the eight selected tests for sample 600211 through the application's own
			// insert. The order reader below works from these rows.
			assertTrue(TestFunctions.insertSelectedTests(600211, Sets.newHashSet(DiagnosisTests.FERRITIN, DiagnosisTests.IRON,
					DiagnosisTests.UIBC, DiagnosisTests.TRANSFERRIN, DiagnosisTests.MTHFR, DiagnosisTests.APOE, DiagnosisTests.TSH,
					DiagnosisTests.HS_CRP), db, log));
		}
	}

	/**
	 * Formats each detail as id:VA/VG/VW ratio, with entries joined by commas.
	 */
	private static String ids(List<OrderDetail> details) {
		return details.stream().map(d -> d.getId() + ":" + d.getVARatio() + "/" + d.getVGRatio() + "/" + d.getVWRatio())
				.collect(Collectors.joining(", "));
	}

	@Test
	void sampleOrderIsReadByBarcode() throws Exception {
		GetSampleOrder order = new GetSampleOrder();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			GetSampleOrder.SampleDetailsOrder details = order.getSampleDetails("600211", db, log);
			assertEquals("600211/600011/600111", details.getSampleId() + "/" + details.getCustomerId() + "/" + details.getPatientId());

			// With false the whole order is returned: tests 15 and 55, both packages, the panel
			// and both special tests.
			SampleOrderParams full = order.fetchSampleOrderForBarcode("600211", false, db, log);
			assertEquals("[15, 55]", sorted(full.getSelectedTestList()));
			assertEquals("[36, 75]", full.getSelectedPackages().toString());
			assertEquals("[600411]", full.getCustomPanels().toString());
			assertEquals(2, full.getSpecialTests().size());
			assertEquals("NOETHER", full.getPatientDetailsParams().getPatient_lastname());

			SampleOrderParams stripped = order.fetchSampleOrderForBarcode("600211", true, db, log);
			// With true, the custom panel's own test 55 and package 36 are removed, leaving test
			// 15 and package 75.
			assertEquals("[15]", sorted(stripped.getSelectedTestList()));
			assertEquals("[75]", stripped.getSelectedPackages().toString());

			// An unknown barcode gives null, not an empty order.
			assertNull(order.fetchSampleOrderForBarcode("609999", false, db, log));
		}
	}

	private static String sorted(List<Integer> list) {
		// Sorts a copy, so the list in the returned order is not reordered. sort(null) uses
		// natural order.
		List<Integer> copy = new ArrayList<>(list);
		copy.sort(null);
		return copy.toString();
	}

	@Test
	void orderListGivesTheShareOfEachCompany() throws Exception {
		List<List<OrderDetail>> list = new GetSampleOrder().getOrderList(600211, "600211");
		// The three groups are single tests, packages and custom panels. Test 15 is counted
		// entirely to VA and package 75 entirely to VG. Package 36 does not appear, because it is
		// part of panel 600411.
		assertEquals(3, list.size());
		assertEquals("15:1.0/0.0/0.0", ids(list.get(0)));
		assertEquals("75:0.0/1.0/0.0", ids(list.get(1)));
		// 600411's five measured VA tests (TSH, ferritin, iron, UIBC, transferrin) less the TNPed iron
		assertEquals("600411:0.8/0.0/0.0", ids(list.get(2)));
		// getCustomPanel gives the same entries as the third group of the order list.
		assertEquals(ids(list.get(2)), ids(new GetSampleOrder().getCustomPanel(600211, "600211")));
		// The expansion is the panel's own test 55 followed by package 36's tests 38, 56, 107, 57,
		// 58 and 146. Panel 600412 has no tests of its own, so its list is package 75's tests
		// only.
		assertEquals("[55, 38, 56, 107, 57, 58, 146]", new GetSampleOrder().getTestsFromCustomPanel(600411L).toString());
		assertEquals("[167, 171]", new GetSampleOrder().getTestsFromCustomPanel(600412L).toString());
		// An empty barcode is refused with an exception.
		assertThrows(SampleBarcodeException.class, () -> new GetSampleOrder().getOrderList(600211, ""));
	}

	@Test
	void packageRules() throws Exception {
		GetSampleOrder order = new GetSampleOrder();
		// all of panel 600411 selected (its package's tests are added to the selection) -> intact
		List<Integer> tests = new ArrayList<>(Arrays.asList(55));
		assertTrue(order.checkCustomerPackageIntegrity(600411, 600011, Arrays.asList(36), tests,
				Arrays.asList(new SpecialTest(115, 40))));
		// Tests 38, 56, 107 and 58 were added, but 57 was not, although 57 is in package 36's
		// expansion above.
		assertTrue(tests.containsAll(Arrays.asList(38, 56, 107, 58)) && !tests.contains(57));
		// Special test (115,41) does not match the panel's (115,40), so the panel counts as
		// broken.
		assertFalse(order.checkCustomerPackageIntegrity(600411, 600011, Arrays.asList(36), new ArrayList<>(Arrays.asList(55)),
				Arrays.asList(new SpecialTest(115, 41))));
		// The package selected is 75 instead of the panel's 36, which also breaks it.
		assertFalse(order.checkCustomerPackageIntegrity(600411, 600011, Arrays.asList(75), new ArrayList<>(Arrays.asList(55)),
				Arrays.asList(new SpecialTest(115, 40))));

		// Factor II/V and rheumatoid arthritis are dropped, and the packages that remain keep
		// their input order.
		assertEquals(Arrays.asList(TestPackages.GENETIC_MARKERS, TestPackages.CONNECTIVE_TISSUE_PANEL),
				order.filterOnlyTopLevelPackages(Arrays.asList(TestPackages.GENETIC_MARKERS, TestPackages.FACTOR_II_V,
						TestPackages.RHEUMATOID_ARTHRITIS, TestPackages.CONNECTIVE_TISSUE_PANEL), log));
		// a package missing from the current groups drops the packages its tests cover
		assertEquals(Arrays.asList(TestPackages.ANEMIA_NEW),
				order.filterOnlyTopLevelPackages(Arrays.asList(TestPackages.ANEMIA, TestPackages.ANEMIA_NEW), log));
		// A null list is refused with an exception.
		assertThrows(TestGroupException.class, () -> order.filterOnlyTopLevelPackages(null, log));
	}

	@Test
	void customPanelsOfAClient() throws Exception {
		CustomPanelFunctions panels = new CustomPanelFunctions();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			List<CustomPanel> all = panels.getCustomPanelsForCustomer(600011, true, true, db, log);
			assertEquals(2, all.size());
			CustomPanel first = all.get(0);
			// From this reader the panel's test list holds package 36's tests followed by its own
			// test 55, in a different order from getTestsFromCustomPanel. It has one special test.
			assertEquals("600411|Thyroid and iron|[36]|[38, 56, 107, 57, 58, 146, 55]|1", first.getPanelId() + "|" + first.getPanelName()
					+ "|" + first.getPackageList() + "|" + first.getTestList() + "|" + first.getSpecialTests().size());
			CustomPanel complete = panels.getCompleteCustomPanel(600011, db, log).get(1);
			// The NULL test_list of panel 600412 is read as an empty list.
			assertEquals("[75]|[]", complete.getPackageList() + "|" + complete.getTestList());
			// Taken from the sample's custom_panel_arr, [600411].
			assertEquals(Arrays.asList(600411L), panels.getSelectedPanelsForSample(600211, db, log));
		}
		CustomPanelParams params = panels.getListFromCustomPanel(600411, 600011);
		// Unlike the readers above, this returns the stored lists without expanding packages into
		// their tests.
		assertEquals("[55]|[36]|1", params.getTestList() + "|" + params.getPkgList() + "|" + params.getSpecialTestList().size());
		params = panels.getListFromCustomPanel(600412, 600011);
		// The NULL test_list is given as an empty list here too.
		assertEquals("[]|[75]|0", params.getTestList() + "|" + params.getPkgList() + "|" + params.getSpecialTestList().size());
	}

	@Test
	void specialTestsOfASample() throws Exception {
		// The text form is [(test,package);...]. Parsing and printing return the same string,
		// including the empty [].
		List<SpecialTest> tests = SpecialTestFunctions.convertToSpecialTest("[(115,40);(142,40);(7,81)]");
		assertEquals("[(115,40);(142,40);(7,81)]", SpecialTestFunctions.convertToSpecialTestStr(tests));
		assertEquals("[]", SpecialTestFunctions.convertToSpecialTestStr(SpecialTestFunctions.convertToSpecialTest("[]")));
		// Selects by the second value of each pair, and two pairs have 40.
		assertEquals(2, SpecialTestFunctions.filterSpecialTests(tests, SpecialTestFunctions.isSelPackageId(40L)).size());
		// Selects by the first value. The list comparison depends on SpecialTest equality by
		// value.
		assertEquals(Arrays.asList(new SpecialTest(7, 81)), SpecialTestFunctions.filterSpecialTests(tests, SpecialTestFunctions.isSplTestId(7)));
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertEquals(Arrays.asList(new SpecialTest(115, 40), new SpecialTest(142, 40)),
					new SpecialTestFunctions().getSelectedSpecialTests(600211, db, log));
			// An unknown sample gives an empty list, not null.
			assertTrue(new SpecialTestFunctions().getSelectedSpecialTests(609999, db, log).isEmpty());
		}
	}
}
