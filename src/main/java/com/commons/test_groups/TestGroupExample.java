/*
 * Prints test group trees to standard output. It walks the tree returned by RequisitionFormGroups
 * with the TestGroup iterator and prints each node indented by level. It then checks whether
 * ReportResultsGroups.ANA is in that tree's search index and prints a requisition-form style
 * listing. Next it prints the names and tests of each group in PDFConstants.GUT_BACTERIA_GROUPS,
 * and last the provider JSON string.
 */
package main.java.com.commons.test_groups;

import com.google.common.base.Strings;

import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.TestInstruments;
import main.java.report.constant.PDFConstants;

public class TestGroupExample {
	/**
	 * Builds the indent from the depth; a depth of 2 gives two tabs, and a depth of 0 or less
	 * gives an empty string.
	 */
	private static String createIndent(int depth) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			sb.append("\t"); // One tab per level of depth
		}
		return sb.toString();
	}

	private static void displayReqForm(TestGroup root) {
		for (TestGroup testGroup : root) {
			String orderable = "\u2610";
			String display_name = testGroup.getDisplayName();
			// A group with a null display name gets no header line, but its tests can still be
			// listed below.
			if (display_name != null) {
				System.out.println(Strings.repeat("\t", testGroup.getLevelId()) + orderable
						+ "  " + "group_" + testGroup.getUniqueId()
						+ " " + testGroup.getDisplayName());
			}
			// Tests are listed only when the group has a test list and is flagged to list it. Even
			// then, only orderable groups print them, skipping tests whose instrument is the
			// ROCHE_CALCULATION name.
			if (testGroup.getTestList() != null && testGroup.isListTestsInGroup()) {
				for (DiagnosisTests test : testGroup.getTestList()) {
					if (testGroup.isOrderable()
							&& !test.getTestInstrument().equals(
									TestInstruments.ROCHE_CALCULATION.getName()))
						System.out.println(Strings.repeat("\t", testGroup.getLevelId())
								+ "   " + orderable + " " + "test_"
								+ test.getTestId() + " " + test.getTestName());
				}
			}
		}
	}

	public static void main(String[] args) {
		TestGroup testRoot = RequisitionFormGroups
				.getProviderTestGroups();
		for (TestGroup node : testRoot) {
			String indent = createIndent(node.getLevelId());
			System.out.println(indent + node.toString());
		}
		// The check runs through the root's elementsIndex with equals. That compares ids, EMR
		// codes, level, children, names and test lists, so a node that matches only by id counts
		// as missing.
		if (testRoot.findTestGroup(ReportResultsGroups.ANA)) {
			System.out.println("######## Found test group! #########");
		} else {
			System.out.println("######## Missing test group! #########");
		}
		displayReqForm(RequisitionFormGroups.getProviderTestGroups());

		testRoot = ReportResultsGroups.getProviderTestGroups();

		for (TestGroup node1 : PDFConstants.GUT_BACTERIA_GROUPS) {
			for (TestGroup node : node1) {
				String indent = createIndent(node.getLevelId());
				System.out.println(indent + node.getDisplayName());
				for (DiagnosisTests test : node.getTestList()) {
					System.out.println("test " + test.getTestName());
				}}
		}
		
		System.out.println(RequisitionFormGroups
				.getProviderJsonString());
	}
}
