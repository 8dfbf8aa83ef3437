/*
 * Tests adding and deleting ordered tests on a sample, and wellness kit orders, reusing
 * OrderedTestsTest's patient row and its sample, lists and one helpers. clean() clears the order
 * log, genomics orders and history, add-on rows, issue notes, and result and master-list rows for
 * sample ids 310100 to 310199, so each test starts from only the rows it builds. addTests and
 * deleteTests take the sample id as a string, an operator name and three flags. The calls here
 * show the lab queue rows written or removed when the first two flags are false, and a note
 * written to the sample's issue detail when the third is true.
 */
package lis.samples;

import static lis.samples.OrderedTestsTest.lists;
import static lis.samples.OrderedTestsTest.one;
import static lis.samples.OrderedTestsTest.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.com.commons.test_groups.RequisitionFormGroups;
import main.java.com.vibrantwl.wellness_kits.WellnessEnum.KitStatus;
import main.java.com.vibrantwl.wellness_kits.WellnessEnum.KitType;
import main.java.com.vibrantwl.wellness_kits.WellnessKitParams;
import main.java.com.vibrantwl.wellness_kits.WellnessKitsFunctions;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.TestFunctions;

/**
 * Jobs 10, 11 and 18 of the samples issue: adding and deleting ordered tests (instrument feeds,
 * genomics orders, result rows, bits, status, order note) and kit orders.
 */
class TestOrderChangeTest {

	private static final String INFO = "vibrant_america_information.";

	@BeforeAll
	static void clean() throws Exception {
		OrderedTestsTest.patient();
		Db.exec("DELETE FROM lis.order_record WHERE sample_id BETWEEN '310100' AND '310199'",
				"DELETE FROM vibrant_genomics_information.genomic_order WHERE sample_id BETWEEN 310100 AND 310199",
				"DELETE FROM vibrant_genomics_information.genomic_order_history WHERE julien_barcode LIKE '3100310%'",
				"DELETE FROM vibrant_america_lis.addon_test WHERE sample_id BETWEEN 310100 AND 310199",
				"DELETE FROM " + INFO + "sample_issue_detail WHERE sample_id BETWEEN 310100 AND 310199",
				"DELETE FROM vibrant_america_test_result.Result_genomics_panel WHERE sample_id BETWEEN 310100 AND 310199",
				"DELETE FROM vibrant_america_test_result.Result_fatty_acid_panel WHERE sample_id BETWEEN 310100 AND 310199",
				"DELETE FROM vibrant_america_test_result_ml.master_list_anemia_panel WHERE sample_id BETWEEN 310100 AND 310199",
				"DELETE FROM vibrant_america_test_result_ml.master_list_celiac_panel WHERE sample_id BETWEEN 310100 AND 310199");
	}

	/**
	 * Row count of the given table for one sample, as a string so it compares with one()'s output.
	 */
	static String rows(String table, long sampleId) throws Exception {
		return one("SELECT COUNT(*) FROM " + table + " WHERE sample_id = " + sampleId);
	}

	@Test
	void addTestsOnTheServerOnly() throws Exception {
		// The sample starts with tTG IgA selected and pending.
		sample(310102, "REPORT DELIVERED", new int[] { 1, 1, 0 }, new int[] { 0, 0, 0 });
		// ferritin (Roche), tTG IgG (TSP), ALA (Waters), CYP2D6 (genomics)
		assertTrue(TestFunctions.addTests("310102", List.of(38, 3, 235, 162), "tester", true, true, true));
		// Non-genomics tests each get one order record, in the order given. CYP2D6 (162) goes to
		// the genomics order instead, with the sample's tube type and the operator.
		assertEquals("+38Roche,+3TSP,+235Waters",
				one("SELECT CONCAT(action, test_id, source_target) FROM lis.order_record WHERE sample_id = '310102' ORDER BY id"));
		assertEquals("310101|3100310102|CYP2D6|Add|EDTA|tester", one("SELECT CONCAT_WS('|', patient_id, julien_barcode, test_code,"
				+ " operation, tube_type, operator) FROM vibrant_genomics_information.genomic_order WHERE sample_id = 310102"));
		assertEquals("1", one("SELECT COUNT(*) FROM vibrant_genomics_information.genomic_order_history WHERE julien_barcode = '3100310102'"));
		// Every added test, including the genomics one, gets an add-on row.
		assertEquals("3,38,162,235", one("SELECT test_id FROM vibrant_america_lis.addon_test WHERE sample_id = 310102 ORDER BY test_id"));
		// One result row exists for each panel touched: anemia, celiac, fatty acid and genomics.
		for (String t : List.of("Result_anemia_panel", "Result_celiac_panel", "Result_fatty_acid_panel", "Result_genomics_panel"))
			assertEquals("1", rows("vibrant_america_test_result." + t, 310102), t);
		assertEquals("1", rows("vibrant_america_test_result_ml.master_list_anemia_panel", 310102));
		// tTG IgG's bit 2 joins selected and pending (1→3); new result stays 0.
		assertEquals("3,3,0", lists(310102, "celiac_panel"));
		// A bitwise AND of the three panels per list: 1 means ferritin, ALA and CYP2D6 each set
		// bit 1 in that list.
		assertEquals("1,1,0", lists(310102, "CONCAT(anemia_panel & fatty_acid_panel & genomics_panel)"));
		// A delivered sample goes back to SAMPLE RECEIVED with report type PRE.
		assertEquals("SAMPLE RECEIVED|PRE", one("SELECT CONCAT_WS('|', sample_processing_status, sample_report_type) FROM "
				+ INFO + "sample_data WHERE sample_id = 310102"));
		String note = one("SELECT notes FROM " + INFO + "sample_issue_detail WHERE sample_id = 310102 AND issue_type = 99999999");
		assertTrue(note.contains("Test: Ferritin (FERR) has been added") && note.contains("Test: CYP2D6 (CYP2D6) has been added"), note);
		// nothing to add changes nothing
		assertTrue(TestFunctions.addTests("310102", List.of(), "tester", true, true, true));
	}

	@Test
	void addTestsToServerAndLabQueue() throws Exception {
		// The sample starts as a generated report with tTG IgA ordered.
		sample(310103, "REPORT GENERATED", new int[] { 1, 1, 0 }, new int[] { 0, 0, 0 });
		// the client's own range set for ferritin
		Db.exec("DELETE FROM " + INFO + "report_master_list_tracking WHERE tracking_id = 310003",
				"DELETE FROM " + INFO + "report_master_list_tracking_optimum WHERE customer_id = 310101",
				"INSERT INTO " + INFO + "report_master_list_tracking_optimum VALUES (310101, 38, 310101)",
				"INSERT INTO " + INFO + "report_master_list_tracking (tracking_id, optimum_id, test_id, test_code, normal_min, normal_max,"
						+ " unit, tracking_time) VALUES (310003, 310101, 38, 'FERR', 30, 400, 'ng/mL', '2026-01-01')");
		// Ferritin's lab row takes the customer's own range (tracking id 310003) and its unit, at
		// run 1.
		assertTrue(TestFunctions.addTests("310103", List.of(38, 3), "tester", false, false, true));
		assertEquals("310003|ng/mL|1", one("SELECT CONCAT_WS('|', master_list_id, unit, run_id) FROM lis_lab_db.lab_pending_test"
				+ " WHERE sample_id = 310103 AND test_id = 38"));
		assertEquals("3,3,0", lists(310103, "celiac_panel"));
		assertEquals("1,1,0", lists(310103, "anemia_panel"));
		// Each lab queue row carries the sample's barcode and patient, plus the test code and
		// instrument.
		assertEquals("3|3100310103|310101|TTGIGG|TSP,38|3100310103|310101|FERR|Roche", one("SELECT CONCAT_WS('|', test_id, julien_barcode,"
				+ " patient_id, test_code, instrument) FROM lis_lab_db.lab_pending_test WHERE sample_id = 310103 ORDER BY test_id"));
		assertEquals("1", rows("vibrant_america_test_result.Result_anemia_panel", 310103));
		assertEquals("SAMPLE RECEIVED", one("SELECT sample_processing_status FROM " + INFO + "sample_data WHERE sample_id = 310103"));
		assertTrue(one("SELECT notes FROM " + INFO + "sample_issue_detail WHERE sample_id = 310103").contains("Test: tTG IgG (TTGIGG) has been added"));
	}

	@Test
	void deleteTestsOnTheServerOnly() throws Exception {
		// Start from celiac {3,3,2} and anemia {1,1,1}, with genomics bit 1 selected.
		sample(310104, "READY TO APPROVE", new int[] { 3, 3, 2 }, new int[] { 1, 1, 1 });
		Db.exec("UPDATE " + INFO + "selected_test_list SET genomics_panel = 1 WHERE sample_id = 310104");
		// Deleting tTG IgG clears bit 2 (3→1, 3→1, 2→0), ferritin clears anemia to 0 in every
		// list, and CYP2D6 clears the genomics bit.
		assertTrue(TestFunctions.deleteTests("310104", List.of(3, 38, 162), "tester", true, true, true));
		assertEquals("-38Roche,-3TSP",
				one("SELECT CONCAT(action, test_id, source_target) FROM lis.order_record WHERE sample_id = '310104' ORDER BY id"));
		// The genomics order records the deletion with tube type NA.
		assertEquals("CYP2D6|Delete|NA", one("SELECT CONCAT_WS('|', test_code, operation, tube_type)"
				+ " FROM vibrant_genomics_information.genomic_order WHERE sample_id = 310104"));
		assertEquals("1,1,0", lists(310104, "celiac_panel"));
		assertEquals("0,0,0", lists(310104, "anemia_panel"));
		assertEquals("0", one("SELECT genomics_panel FROM " + INFO + "selected_test_list WHERE sample_id = 310104"));
		assertTrue(one("SELECT notes FROM " + INFO + "sample_issue_detail WHERE sample_id = 310104").contains("Test: Ferritin (FERR) has been deleted"));
	}

	@Test
	void deleteTestsFromServerAndLabQueue() throws Exception {
		sample(310105, "READY TO APPROVE", new int[] { 3, 3, 2 }, new int[] { 0, 0, 0 });
		// tTG IgG has two queued runs and tTG IgA has one.
		Db.exec("INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id) VALUES (310105, 3, 1), (310105, 3, 2), (310105, 4, 1)");
		// Every run of test 3 is removed while test 4 stays; with the last flag false, no note is
		// written.
		assertTrue(TestFunctions.deleteTests("310105", List.of(3), "tester", false, false, false));
		assertEquals("1,1,0", lists(310105, "celiac_panel"));
		assertEquals("4", one("SELECT test_id FROM lis_lab_db.lab_pending_test WHERE sample_id = 310105"));
		assertEquals("0", rows(INFO + "sample_issue_detail", 310105));
	}

	@Test
	void kitOrders() throws Exception {
		// Kit rows for both samples are cleared so the single-row check below holds.
		Db.exec("DELETE FROM " + INFO + "vibrant_wellness_kits WHERE sample_id IN (310113, 310114)");
		sample(310113, "TEST ORDER RECEIVED", null, null);
		sample(310114, "TEST ORDER RECEIVED", null, null);
		// only the gut pathogen group needs a kit
		TestFunctions.addKitRelatedOrder(List.of(RequisitionFormGroups.GUT_PAC), 310113);
		TestFunctions.addKitRelatedOrder(List.of(RequisitionFormGroups.ANEMIA), 310114);
		assertEquals("Shit|SEND_KIT_TO_PATIENT", one("SELECT CONCAT_WS('|', kit_type, kit_status) FROM " + INFO
				+ "vibrant_wellness_kits WHERE sample_id IN (310113, 310114)"));
		// try-with-resources closes the connection even when an assertion fails.
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			EventLog log = new EventLog("TestOrderChangeTest");
			// A kit for 310114 already in sent status.
			assertTrue(WellnessKitsFunctions.insertKitToDatabase(
					new WellnessKitParams(310114, null, KitStatus.KIT_SENT_TO_PATIENT, KitType.BLOOD, "1Z310114", null), db, log));
			// The listed kit carries the sample's barcode, its kit type and the patient's name
			// read from the patient row.
			List<WellnessKitParams> open = WellnessKitsFunctions.getKitList(db, log);
			WellnessKitParams kit = open.stream().filter(k -> k.getSampleId() == 310113).findFirst().get();
			assertEquals("3100310113|SHIT|Otto Vial", kit.getJulienBarcode() + "|" + kit.getKitType() + "|"
					+ kit.getPatientDetails().getPatient_firstname() + " " + kit.getPatientDetails().getPatient_lastname());
			// a kit already sent is not listed
			assertTrue(open.stream().noneMatch(k -> k.getSampleId() == 310114));
			// the same sample and kit again is refused
			assertFalse(WellnessKitsFunctions.insertKitToDatabase(
					new WellnessKitParams(310114, null, KitStatus.KIT_ORDER_RXED, KitType.BLOOD, null, null), db, log));
		}
	}
}
