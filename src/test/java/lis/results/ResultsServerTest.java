/*
 * Runs ResultFunctions and TestFunctions against a live server database and checks what they
 * return and what they write. Before each test, a fixed set of rows is rebuilt. Each test then
 * reads or writes through one shared DataBaseUtility. Outcomes are checked through the returned
 * objects or by querying the tables directly with Db. Reads cover single and batched lookups,
 * range status, approval views and EMR packaging. Writes cover return codes, bit and counter
 * bookkeeping, and rollback when a lock wait fails.
 */
package lis.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableList;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.ResultFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;
import main.emr.com.vibrantamercia.models.SampleTestResult;
import main.java.report.constant.SampleTestStatus;

/**
 * Results on the server, read and written: sample 400101 (current, AM) has ferritin and iron
 * approved and UIBC waiting for approval; sample 400102 is the same patient's earlier sample.
 */
class ResultsServerTest {

	static final EventLog LOG = new EventLog("ResultsServerTest");
	/**
	 * Tests from the anemia panel. Setup stores them in one row per sample with columns FERR, IRON
	 * and UIBC, and gives them the bits 1, 2 and 4. The FERR write below moves
	 * new_result_test_list from 4 to 5, which shows FERR is bit 1, and 7 minus 1 and 4 leaves 2
	 * for IRON.
	 */
	static final DiagnosisTests FERR = DiagnosisTests.FERRITIN, IRON = DiagnosisTests.IRON, UIBC = DiagnosisTests.UIBC;
	/**
	 * A fresh connection is opened before each test and closed after it, so session settings such
	 * as the lock wait timeout do not leak between tests.
	 */
	DataBaseUtility db;

	@BeforeEach
	void rows() throws Exception {
		// The connection starts with no statement. Tests that need one set it later through
		// changeSQL.
		db = new DataBaseUtility("", PConstants.SERVER);
		List<String> sql = new ArrayList<>();
		// Every table touched below is cleared for both samples first, so a rerun or an earlier
		// failed test leaves no clashing keys.
		for (String t : new String[] { "sample_data", "selected_test_list", "pending_test_list", "new_result_test_list",
				"sample_external_comments" })
			sql.add("DELETE FROM vibrant_america_information." + t + " WHERE sample_id IN (400101, 400102)");
		sql.add("DELETE FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id IN (400101, 400102)");
		sql.add("DELETE FROM vibrant_america_test_result_ml.master_list_anemia_panel WHERE sample_id IN (400101, 400102)");
		sql.add("DELETE FROM vibrant_america_information.patient_details WHERE patient_id = 400101");
		sql.add("DELETE FROM vibrant_america_information.customer_details WHERE customer_id = 400101");
		// The range covers the three tracking ids the loop below inserts, 400101 to 400103.
		sql.add("DELETE FROM vibrant_america_information.report_master_list_tracking WHERE tracking_id BETWEEN 400101 AND 400199");
		sql.add("DELETE FROM vibrant_america_information.report_master_list_tracking_optimum WHERE customer_id = 400101");
		sql.add("INSERT INTO vibrant_america_information.patient_details (patient_id, patient_firstname, patient_lastname,"
				+ " patient_birthdate, patient_gender) VALUES (400101, 'Bob', 'Ray', '1970-01-01', 'Male')");
		sql.add("INSERT INTO vibrant_america_information.customer_details (customer_id, customer_firstname, customer_lastname)"
				+ " VALUES (400101, 'Dr', 'Who')");
		// The collection times put 400102 before 400101, which is why 400102 is the previous
		// sample. The count of 1 matches the one UIBC bit pending.
		sql.add("INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
				+ " sample_collection_time, sample_processing_status, count_need_to_approve) VALUES"
				+ " (400101, 400101, 400101, '4001010001', '2026-12-01 08:00:00', 'READY TO APPROVE', 1),"
				+ " (400102, 400101, 400101, '4001010002', '2026-06-01 08:00:00', 'REPORT GENERATED', 0)");
		// 7 marks all three tests as ordered for the current sample. 3 marks only FERR and IRON
		// for the earlier one.
		sql.add("INSERT INTO vibrant_america_information.selected_test_list (sample_id, anemia_panel) VALUES (400101, 7), (400102, 3)");
		sql.add("INSERT INTO vibrant_america_information.pending_test_list (sample_id, anemia_panel) VALUES (400101, 4), (400102, 0)");
		sql.add("INSERT INTO vibrant_america_information.new_result_test_list (sample_id, anemia_panel) VALUES (400101, 4), (400102, 0)");
		// The earlier sample's UIBC is '-1' and its IRON is '<2'. Both are stored as text, like
		// every result column here.
		sql.add("INSERT INTO vibrant_america_test_result.Result_anemia_panel (sample_id, FERR, IRON, UIBC) VALUES"
				+ " (400101, '50', '5', '120'), (400102, '40', '<2', '-1')");
		// Each value is a tracking id from report_master_list_tracking. The earlier sample's UIBC
		// is NULL, so its result has no master list.
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_anemia_panel (sample_id, FERR, IRON, UIBC) VALUES"
				+ " (400101, 400101, 400102, 400103), (400102, 400101, 400102, NULL)");
		// The insert has no column list, so it depends on the table's column order: sample id,
		// test id, comment.
		sql.add("INSERT INTO vibrant_america_information.sample_external_comments VALUES (400101, " + FERR.getTestId() + ", 'hemolysed')");
		// Tracking ids count up in the same test order as the master list columns: FERR gets
		// 400101, IRON 400102 and UIBC 400103.
		int id = 400101;
		for (DiagnosisTests t : new DiagnosisTests[] { FERR, IRON, UIBC }) {
			sql.add("INSERT INTO vibrant_america_information.report_master_list_tracking_optimum VALUES (400101, " + t.getTestId() + ", 400101)");
			// Every test gets the same ranges: normal 10 to 100, abnormal below 0 to 9 and above
			// 101 to 99999, reportable 2 to 500. The range checks below rely on these numbers.
			sql.add("INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, optimum_id, test_id, test_code,"
					+ " normal_min, normal_max, abnormal_min_start, abnormal_min_end, abnormal_max_start, abnormal_max_end, reportable_min,"
					+ " reportable_max, tracking_time) VALUES (" + id++ + ", 400101, " + t.getTestId() + ", '" + t.getTestCode()
					+ "', 10, 100, 0, 9, 101, 99999, 2, 500, '2020-01-01')");
		}
		// The statements run in list order, so the deletes always happen before the inserts.
		Db.exec(sql.toArray(new String[0]));
	}

	@AfterEach
	void close() {
		db.close();
	}

	@Test
	void readsResultsWithTheirMasterLists() throws Exception {
		// The single lookup fills the value, the tracking id from the master list table, and the
		// external comment.
		ResultClass ferr = ResultFunctions.getResultServer(400101, FERR, db, LOG);
		assertEquals("50", ferr.getResult());
		assertEquals(400101, ferr.getMasterListID());
		assertEquals("hemolysed", ferr.getExternalComments());

		// The batched form returns a map keyed by sample id, then by test, and serves both samples
		// in one call.
		HashMap<Long, HashMap<DiagnosisTests, ResultClass>> both = ResultFunctions.getResultServer(ImmutableList.of(400101L, 400102L),
				ImmutableList.of(FERR), db, LOG);
		assertEquals("40", both.get(400102L).get(FERR).getResult());
		HashMap<Long, HashMap<DiagnosisTests, ResultClass>> panel = ResultFunctions.getResultServerPanel(ImmutableList.of(400101L, 400102L),
				ImmutableList.of(FERR, IRON), db, LOG);
		assertEquals("5", panel.get(400101L).get(IRON).getResult());
		assertEquals("<2", panel.get(400102L).get(IRON).getResult());
		// The older entry point gives the same value for the same sample and test.
		assertEquals("50", ResultFunctions.getResultServerOld(400101, FERR, db, LOG).getResult());

		// Genomics results take their master list from the genomics tracking table.
		Db.exec("DELETE FROM vibrant_america_test_result.Result_genomics_panel WHERE sample_id = 400101",
				"DELETE FROM vibrant_america_test_result_ml.master_list_genomics_panel WHERE sample_id = 400101",
				"DELETE FROM vibrant_genomics_information.genomics_master_list_tracking WHERE tracking_id = 400104",
				"INSERT INTO vibrant_america_test_result.Result_genomics_panel (sample_id, CYP2D6) VALUES (400101, '*1/*1')",
				"INSERT INTO vibrant_america_test_result_ml.master_list_genomics_panel (sample_id, CYP2D6) VALUES (400101, 400104)",
				"INSERT INTO vibrant_genomics_information.genomics_master_list_tracking (tracking_id, test_id) VALUES (400104, "
						+ DiagnosisTests.CYP2D6.getTestId() + ")");
		// The result comes from the genomics result table, and its tracking row is looked up in
		// vibrant_genomics_information rather than the anemia tracking table.
		ResultClass pgx = ResultFunctions.getResultServer(400101, DiagnosisTests.CYP2D6, db, LOG);
		assertEquals("*1/*1", pgx.getResult());
		assertEquals(400104, pgx.getMasterListInfo().getTracking_id());
		assertEquals("*1/*1", ResultFunctions.getResultServerPanel(ImmutableList.of(400101L), ImmutableList.of(DiagnosisTests.CYP2D6), db, LOG)
				.get(400101L).get(DiagnosisTests.CYP2D6).getResult());
		// No master list id for the sample's test: the result cannot be read.
		assertThrows(TestResultException.class, () -> ResultFunctions.getResultServer(400102, UIBC, db, LOG));
		// An empty sample list is rejected with an exception rather than an empty map.
		assertThrows(TestResultException.class, () -> ResultFunctions.getResultServerPanel(ImmutableList.of(), ImmutableList.of(FERR), db, LOG));
	}

	@Test
	void readsResultStatusByOrderPendingAndRange() throws Exception {
		// UIBC is pending approval for 400101, so this entry point still returns its value and
		// tracking id 400103.
		ResultClass ready = ResultFunctions.getResultServer_ReadyToApprove(400101, UIBC, db, LOG);
		assertEquals("120", ready.getResult());
		assertEquals(400103, ready.getMasterListID());
		// 120 is above the normal maximum of 100, so the status is greater than range.
		assertEquals(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE, ready.getSampleTestStatus());

		// FERR at 50 falls inside 10 to 100. IRON at 5 falls below 10. UIBC has its pending bit
		// set, so it reports not ready, even though a value is stored.
		assertEquals(SampleTestStatus.RESULT_IN_RANGE, ResultFunctions.getTestResultForSample(400101, FERR, db, LOG).getSampleTestStatus());
		assertEquals(SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE, ResultFunctions.getTestResultForSample(400101, IRON, db, LOG).getSampleTestStatus());
		assertEquals(SampleTestStatus.RESULT_NOT_READY, ResultFunctions.getTestResultForSample(400101, UIBC, db, LOG).getSampleTestStatus());
		// Transferrin has no bit in selected_test_list, so it counts as not ordered.
		assertEquals(SampleTestStatus.TEST_NOT_ORDERED,
				ResultFunctions.getTestResultForSample(400101, DiagnosisTests.TRANSFERRIN, db, LOG).getSampleTestStatus());

		// The lookup here is by barcode string. The next lookup is by sample id. Neither needs a
		// master list, and a pending test reports ready to approve together with its value.
		ResultClass pending = ResultFunctions.getTestResultForSample_NoMasterList("4001010001", UIBC, db, LOG);
		assertEquals(SampleTestStatus.RESULT_READY_TO_APPROVE, pending.getSampleTestStatus());
		assertEquals("120", pending.getResult());
		assertEquals(SampleTestStatus.RESULT_APPROVED, ResultFunctions.getTestResultForSample_NoMasterList(400101, FERR, db, LOG).getSampleTestStatus());

		// Tests can be named by test code, as here, or by test id, as in the next call. Either way
		// the map is keyed by barcode.
		HashMap<String, HashMap<DiagnosisTests, ResultClass>> manual = ResultFunctions.getResultServer_ManualTypeResult(
				ImmutableList.of("4001010001"), ImmutableList.of("FERR", "UIBC"), db, LOG);
		assertEquals("50", manual.get("4001010001").get(FERR).getResult());
		manual = ResultFunctions.getResultServer_ManualTypeResult(List.of("4001010002"), new int[] { IRON.getTestId() }, db, LOG);
		assertEquals("<2", manual.get("4001010002").get(IRON).getResult());
	}

	@Test
	void approvalViewsCarryCurrentAndPreviousResults() throws Exception {
		// One entry per ordered test, keyed by test id.
		HashMap<Integer, LabApprovedTestClass> approved = ResultFunctions.getLabApprovedTestClassFromServer(400101, db, LOG);
		assertEquals(3, approved.size());
		TestClass ferr = approved.get(FERR.getTestId()).getTestClass();
		assertEquals("50", ferr.getCurrentResult().getResult());
		// The render codes 0, 20 and 21 are the values these functions produce for 50, '<2' and
		// 120 with this tracking data.
		assertEquals(0, ferr.getCurrentResult().getResult_render());
		assertEquals("40", ferr.getPreviousResult().getResult());
		assertEquals(20, approved.get(IRON.getTestId()).getTestClass().getPreviousResult().getResult_render());
		// UIBC is still pending, so the approved view leaves its current value empty.
		assertNull(approved.get(UIBC.getTestId()).getTestClass().getCurrentResult().getResult());

		HashMap<Integer, LabApprovedTestClass> toApprove = ResultFunctions.getLabNeedToApproveTestClassFromServer(400101, db, LOG);
		// Only UIBC is pending, so it is the single key.
		assertEquals(List.of(UIBC.getTestId()), new ArrayList<>(toApprove.keySet()));
		assertEquals("120", toApprove.get(UIBC.getTestId()).getTestClass().getCurrentResult().getResult());
		assertEquals(21, toApprove.get(UIBC.getTestId()).getTestClass().getCurrentResult().getResult_render());
		// The sample orders nothing from the celiac panel, so restricting the view to that panel
		// leaves nothing.
		toApprove = ResultFunctions.getLabNeedToApproveTestClassFromServer_InSelectedPanels(400101,
				new ArrayList<>(List.of(DiagnosisPanels.CELIAC_PANEL)), db, LOG);
		assertEquals(0, toApprove.size());
	}

	@Test
	void addsPreviousAndCurrentResultsToOrderedTests() throws Exception {
		// FERR's previous value comes from sample 400102. IRON is also passed in the third list,
		// and its current value comes back null, while FERR's is filled.
		ArrayList<TestClass> ordered = new ArrayList<>(List.of(new TestClass(FERR), new TestClass(IRON)));
		ordered = TestFunctions.addPreviousResultWithMasterList(400101, ordered, db, LOG);
		ordered = TestFunctions.addCurrentResultWithMasterList(400101, ordered, new ArrayList<>(List.of(new TestClass(IRON))), db, LOG);
		for (TestClass tc : ordered) {
			if (tc.getTestInfo() == FERR) {
				assertEquals("40", tc.getPreviousResult().getResult());
				assertEquals("50", tc.getCurrentResult().getResult());
			} else {
				assertEquals("<2", tc.getPreviousResult().getResult());
				assertNull(tc.getCurrentResult().getResult()); // pending: the value is not shown
			}
		}
		HashMap<Integer, TestClass> need = new HashMap<>();
		need.put(UIBC.getTestId(), new TestClass(UIBC));
		// The earlier sample's UIBC is '-1' with a NULL master list id, and no previous result is
		// attached.
		TestFunctions.addNeedToApprovePreviousResultWithMasterList_HM(400101, need, db, LOG);
		assertNull(need.get(UIBC.getTestId()).getPreviousResult());
		TestFunctions.addNeedToApproveCurrentResultWithMasterList_HM(400101, need, db, LOG);
		assertEquals("120", need.get(UIBC.getTestId()).getCurrentResult().getResult());
	}

	@Test
	void writesAResultWithItsReturnCodes() throws Exception {
		// Code 0 means the write went through. UIBC's bit was already 4 in new_result_test_list,
		// so neither that bit nor the count changes.
		assertEquals(0, ResultFunctions.updateResultToServer(400101, UIBC, "130", SampleTestStatus.RESULT_READY_TO_APPROVE, db, LOG));
		assertEquals(List.of("130|4|1"), Db.column("SELECT CONCAT_WS('|', R.UIBC, N.anemia_panel, S.count_need_to_approve)"
				+ " FROM vibrant_america_test_result.Result_anemia_panel R JOIN vibrant_america_information.new_result_test_list N"
				+ " USING (sample_id) JOIN vibrant_america_information.sample_data S USING (sample_id) WHERE sample_id = 400101"));
		// A result arriving for a test not yet ready adds one to the count of tests to approve.
		assertEquals(0, ResultFunctions.updateResultToServer("4001010001", FERR, "55", SampleTestStatus.RESULT_NOT_READY, db, LOG));
		// FERR adds bit 1, so new_result_test_list goes from 4 to 5, and count_need_to_approve
		// goes from 1 to 2.
		assertEquals(List.of("55|5|2"), Db.column("SELECT CONCAT_WS('|', R.FERR, N.anemia_panel, S.count_need_to_approve)"
				+ " FROM vibrant_america_test_result.Result_anemia_panel R JOIN vibrant_america_information.new_result_test_list N"
				+ " USING (sample_id) JOIN vibrant_america_information.sample_data S USING (sample_id) WHERE sample_id = 400101"));
		// Codes 2, 3 and 4 come back for statuses not ordered, not performed and approved.
		assertEquals(2, ResultFunctions.updateResultToServer(400101, UIBC, "1", SampleTestStatus.TEST_NOT_ORDERED, db, LOG));
		assertEquals(3, ResultFunctions.updateResultToServer(400101, UIBC, "1", SampleTestStatus.TEST_NOT_PERFORMED, db, LOG));
		assertEquals(4, ResultFunctions.updateResultToServer(400101, UIBC, "1", SampleTestStatus.RESULT_APPROVED, db, LOG));
		// With status not ready, a value of -1.0 gives code 5.
		assertEquals(5, ResultFunctions.updateResultToServer(400101, UIBC, "-1.0", SampleTestStatus.RESULT_NOT_READY, db, LOG));
		// A range status, or a barcode with no sample, gives code -4.
		assertEquals(-4, ResultFunctions.updateResultToServer(400101, UIBC, "1", SampleTestStatus.RESULT_IN_RANGE, db, LOG));
		assertEquals(-4, ResultFunctions.updateResultToServer("4009999999", UIBC, "1", SampleTestStatus.RESULT_NOT_READY, db, LOG));
		// UIBC still holds 130 from the first call, so none of the nonzero codes wrote anything.
		assertEquals(List.of("130"), Db.column("SELECT UIBC FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id = 400101"));
	}

	@Test
	void aWriteThatThrowsIsRolledBack() throws Exception {
		// The second session locks the sample_data row for 400101 and keeps the lock, because
		// autocommit is off until rollback.
		try (DataBaseUtility other = new DataBaseUtility("SELECT * FROM vibrant_america_information.sample_data WHERE sample_id = 400101"
				+ " FOR UPDATE", PConstants.SERVER)) {
			other.setAutoCommit(false);
			other.generateRecords(); // another session holds the sample row, so the count update times out
			// With a one-second wait, the count update fails fast instead of blocking the test.
			db.changeSQL("SET SESSION innodb_lock_wait_timeout = 1");
			db.executeUpdate();
			assertThrows(SQLException.class, () -> ResultFunctions.updateResultToServer(400101, UIBC, "130",
					SampleTestStatus.RESULT_READY_TO_APPROVE, db, LOG));
			// Autocommit is back on after the failure, so the next write on this connection is not
			// left inside an open transaction.
			assertTrue(db.getAutoCommit());
			other.rollback();
		}
		// UIBC is back at its seeded 120, so the result row written before the failed count update
		// was rolled back with it.
		assertEquals(List.of("120"), Db.column("SELECT UIBC FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id = 400101"));
	}

	@Test
	void writesAResultWithoutStatusCheck() throws Exception {
		// Clearing UIBC's bit lets the write below count it again.
		Db.exec("UPDATE vibrant_america_information.new_result_test_list SET anemia_panel = 0 WHERE sample_id = 400101");
		assertEquals(0, ResultFunctions.updateResultToServer_NoTestStatusCheck(400101, UIBC, "125", db, LOG));
		// The write sets bit 4 in both new_result_test_list and pending_test_list and raises the
		// count from 1 to 2, with no status given.
		assertEquals(List.of("125|4|4|2"), Db.column("SELECT CONCAT_WS('|', R.UIBC, N.anemia_panel, P.anemia_panel, S.count_need_to_approve)"
				+ " FROM vibrant_america_test_result.Result_anemia_panel R JOIN vibrant_america_information.new_result_test_list N"
				+ " USING (sample_id) JOIN vibrant_america_information.pending_test_list P USING (sample_id)"
				+ " JOIN vibrant_america_information.sample_data S USING (sample_id) WHERE sample_id = 400101"));
		// The bit is set already: saved, not counted again.
		assertEquals(1, ResultFunctions.updateResultToServer_NoTestStatusCheck("4001010001", UIBC, "126", db, LOG));
		// A barcode with no sample gives -4, as in the status-checked form.
		assertEquals(-4, ResultFunctions.updateResultToServer_NoTestStatusCheck("4009999999", UIBC, "126", db, LOG));
	}

	@Test
	void packagesApprovedResultsForTheEmr() throws Exception {
		// The cleared arrays leave only the test lists to decide what is ordered. Genomics bit 32
		// is set as ordered and pending. REPLACE is used because the first test may have left
		// genomics rows behind for this sample.
		Db.exec("UPDATE vibrant_america_information.sample_data SET package_id_arr = '', special_tests_arr = '', custom_panel_arr = ''"
				+ " WHERE sample_id = 400101", "UPDATE vibrant_america_information.selected_test_list SET genomics_panel = 32 WHERE sample_id = 400101",
				"UPDATE vibrant_america_information.pending_test_list SET genomics_panel = 32 WHERE sample_id = 400101", // MTHFR, no result yet
				"REPLACE INTO vibrant_america_test_result.Result_genomics_panel (sample_id) VALUES (400101)",
				"REPLACE INTO vibrant_america_test_result_ml.master_list_genomics_panel (sample_id, MTHFR) VALUES (400101, 400104)",
				"REPLACE INTO vibrant_genomics_information.genomics_master_list_tracking (tracking_id, test_id) VALUES (400104, 167)");
		// The false flag is passed as is. The result bundles patient and sample details with the
		// ordered tests, grouped in lists.
		SampleTestResult emr = ResultFunctions.getSampleTestResult_EMR(400101, false, db, LOG);
		assertEquals(400101, emr.getPatientInfo().getPatientID());
		assertEquals("4001010001", emr.getSampleInfo().getJulienBarcode());
		HashMap<String, String> results = new HashMap<>();
		// Results are flattened by test code, so each ordered test appears once whether or not it
		// has a value.
		for (ArrayList<TestClass> tests : emr.getTestResultList().values())
			for (TestClass tc : tests)
				results.put(tc.getTestInfo().getTestCode(), tc.getCurrentResult().getResult());
		assertEquals("50", results.get("FERR"));
		assertEquals("5", results.get("IRON"));
		// A pending test is included with no value. That is why the map holds four keys, including
		// UIBC and MTHFR, but only two values.
		assertNull(results.get("UIBC")); // waiting for approval
		assertNull(results.get("MTHFR"));
		assertEquals(4, results.size());
	}
}
