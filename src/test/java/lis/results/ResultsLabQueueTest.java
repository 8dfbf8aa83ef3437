/*
 * Exercises the lab queue table lis_lab_db.lab_pending_test: filling it with a row per ordered
 * test and run, storing instrument results with their renders, pushing approved rows to the server
 * tables and histories, and the legacy genomics push. Each test opens a server connection and a
 * LAB connection. rows() wipes the 400301-400309 range in every table these tests touch, then
 * rebuilds three samples of one patient with anemia orders and with ferritin and iron tracking
 * rows tied to the customer's optimum id. The lab() helper turns queue rows into pipe-joined
 * strings ordered by test and run, which many assertions compare.
 */
package lis.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.labmaster.labMasterFuns;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.functions.ResultFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;
import main.java.lis.models.UpdateTestListClass;
import main.java.lis3.functions.ResultFunctions3;
import main.java.report.constant.SampleTestStatus;
import main.java.lis3.functions.TestFunctions3;

/**
 * The lab queue (lis_lab_db.lab_pending_test): rows for ordered tests, instrument results, the
 * push of approved results to the server and the legacy genomics push. Sample 400301 (AM, male)
 * has ferritin and iron ordered; 400302 is the patient's earlier sample.
 */
class ResultsLabQueueTest {

	static final EventLog LOG = new EventLog("ResultsLabQueueTest");
	/**
	 * Short names for the three tests used here; CYP2D6 is the genomics test these cases use.
	 */
	static final DiagnosisTests FERR = DiagnosisTests.FERRITIN, IRON = DiagnosisTests.IRON, CYP = DiagnosisTests.CYP2D6;
	/**
	 * db reaches the server schemas and lab reaches the lab queue; both are opened in rows() and
	 * closed in close().
	 */
	DataBaseUtility db, lab;

	@BeforeEach
	void rows() throws Exception {
		db = new DataBaseUtility("", PConstants.SERVER);
		lab = new DataBaseUtility("", "LAB");
		List<String> sql = new ArrayList<>();
		// Deletes the sample range from each table, including the lab queue, so runs left by an
		// earlier execution cannot shift the run numbers.
		for (String t : new String[] { "vibrant_america_information.sample_data", "vibrant_america_information.selected_test_list",
				"vibrant_america_information.pending_test_list", "vibrant_america_information.new_result_test_list",
				"vibrant_america_information.sample_external_comments", "vibrant_america_test_result.Result_anemia_panel",
				"vibrant_america_test_result_ml.master_list_anemia_panel", "vibrant_america_test_result_v2.Result_anemia_panel",
				"vibrant_america_test_result.Result_genomics_panel", "vibrant_america_test_result_ml.master_list_genomics_panel",
				"vibrant_america_lis.patient_test_history", "vibrant_america_lis.instrument_error_history", "lis_lab_db.lab_pending_test" })
			sql.add("DELETE FROM " + t + " WHERE sample_id BETWEEN 400301 AND 400309");
		sql.add("DELETE FROM vibrant_america_information.patient_details WHERE patient_id = 400301");
		sql.add("DELETE FROM vibrant_america_information.customer_details WHERE customer_id = 400301");
		// Customer 400301 is recreated so the samples' customer_id points at a row.
		sql.add("INSERT INTO vibrant_america_information.customer_details (customer_id, customer_firstname, customer_lastname) VALUES (400301, 'Dr', 'No')");
		sql.add("DELETE FROM vibrant_america_information.report_master_list_tracking WHERE tracking_id BETWEEN 400301 AND 400399");
		// The optimum rows for this customer are rebuilt in the loop below.
		sql.add("DELETE FROM vibrant_america_information.report_master_list_tracking_optimum WHERE customer_id = 400301");
		sql.add("DELETE FROM lis_lab_db.update_list WHERE update_id BETWEEN 400301 AND 400309");
		sql.add("INSERT INTO vibrant_america_information.patient_details (patient_id, patient_firstname, patient_lastname,"
				+ " patient_birthdate, patient_gender) VALUES (400301, 'Cy', 'Doe', '1975-01-01', 'Male')");
		// 400302 was collected before 400301 and has a report, so its ferritin 40 becomes the
		// previous result; 400303 is a second received sample.
		sql.add("INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
				+ " sample_collection_time, sample_received_time, sample_processing_status) VALUES"
				+ " (400301, 400301, 400301, '4003010001', '2026-12-01 08:00:00', '2026-12-01 09:00:00', 'SAMPLE RECEIVED'),"
				+ " (400302, 400301, 400301, '4003010002', '2026-06-01 08:00:00', '2026-06-01 09:00:00', 'REPORT GENERATED'),"
				+ " (400303, 400301, 400301, '4003010003', '2026-12-02 08:00:00', '2026-12-02 09:00:00', 'SAMPLE RECEIVED')");
		// Mask 3 orders ferritin and iron for 400301, and mask 1 orders ferritin alone.
		sql.add("INSERT INTO vibrant_america_information.selected_test_list (sample_id, anemia_panel) VALUES (400301, 3), (400302, 1), (400303, 1)");
		// Pending mask 0 on 400302 leaves nothing of that sample waiting.
		sql.add("INSERT INTO vibrant_america_information.pending_test_list (sample_id, anemia_panel) VALUES (400301, 3), (400302, 0), (400303, 1)");
		sql.add("INSERT INTO vibrant_america_information.new_result_test_list (sample_id) VALUES (400301)");
		// '-1' leaves ferritin without a result on 400301 and 400303, while 400302 holds 40.
		sql.add("INSERT INTO vibrant_america_test_result.Result_anemia_panel (sample_id, FERR) VALUES (400301, '-1'), (400302, '40'), (400303, '-1')");
		// 400301's master list already points ferritin at tracking row 400301 and iron at 400302;
		// 400303 has no ids.
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_anemia_panel (sample_id, FERR, IRON) VALUES (400301, 400301, 400302),"
				+ " (400302, 400301, NULL), (400303, NULL, NULL)");
		sql.add("INSERT INTO vibrant_america_test_result.Result_genomics_panel (sample_id) VALUES (400301)");
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_genomics_panel (sample_id) VALUES (400301)");
		int id = 400301;
		// Each test gets an optimum row for customer 400301 and a tracking row under that optimum:
		// ferritin 400301, iron 400302.
		for (DiagnosisTests t : new DiagnosisTests[] { FERR, IRON }) {
			sql.add("INSERT INTO vibrant_america_information.report_master_list_tracking_optimum VALUES (400301, " + t.getTestId() + ", 400301)");
			// Bands are abnormal low 0~9, normal 10~100 and abnormal high 101~99999, with
			// reportable 2~500; the tracking time one second in the past keeps it from being a
			// future row.
			sql.add("INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, optimum_id, test_id, test_code,"
					+ " normal_min, normal_max, abnormal_min_start, abnormal_min_end, abnormal_max_start, abnormal_max_end, reportable_min,"
					+ " reportable_max, unit, tracking_time) VALUES (" + id++ + ", 400301, " + t.getTestId() + ", '" + t.getTestCode()
					+ "', 10, 100, 0, 9, 101, 99999, 2, 500, 'ug/L', DATE_SUB(NOW(), INTERVAL 1 SECOND))");
		}
		Db.exec(sql.toArray(new String[0]));
	}

	@AfterEach
	void close() {
		db.close();
		lab.close();
	}

	/**
	 * Joins the given columns with '|' for each queue row, ordered by test and run. CONCAT_WS
	 * skips NULL columns, so a row with a null field gives a shorter string, e.g. '1|150|21' when
	 * result_disp is null.
	 */
	static List<String> lab(String columns, String where) throws Exception {
		return Db.column("SELECT CONCAT_WS('|', " + columns + ") FROM lis_lab_db.lab_pending_test WHERE " + where + " ORDER BY test_id, run_id");
	}

	@Test
	void queuesARowPerOrderedTestWithRangesAndPreviousResult() throws Exception {
		// Returns true once rows are queued for the sample's ordered tests.
		assertTrue(TestFunctions.addNewLabPendingTestRecord(400301, db, lab, LOG));
		// Ferritin run 1 holds master list 400301 and points 9 and 100 with renders 20 (low) and 0
		// (normal). It also holds previous result 40 from 400302 with that sample's id and render
		// 0, since 40 lies in 10~100, then unit, barcode and patient.
		assertEquals(List.of("1|400301|9|100|20|0|40|400301|0|ug/L|4003010001|400301"),
				lab("run_id, master_list_id, ml1, ml2, mlc1, mlc2, previous_result, previous_master_list_id, previous_result_render, unit,"
						+ " julien_barcode, patient_id", "sample_id = 400301 AND test_id = " + FERR.getTestId()));
		// The two lis3 adders each add another run instead of replacing one, so ferritin ends with
		// runs 1, 2 and 3.
		assertTrue(TestFunctions3.addSampleTestRecordToLS(400301, db, lab, LOG));
		assertTrue(TestFunctions3.addSingleTestRecordToLS(PatientFunctions.getPatientInformation(400301, db, LOG), FERR, db, lab, LOG));
		assertEquals(List.of("1", "2", "3"), lab("run_id", "sample_id = 400301 AND test_id = " + FERR.getTestId()));
		// Iron gets runs 1 and 2 with -1 as previous result and id, since 400302 has no iron
		// result or id.
		assertEquals(List.of("1|-1|-1", "2|-1|-1"), lab("run_id, previous_result, previous_master_list_id", "sample_id = 400301 AND test_id = " + IRON.getTestId()));

		// The first delete removes iron's rows and returns true; the second finds none and returns
		// false.
		assertTrue(TestFunctions.deleteSingleLabPendingTestFromSample(400301, IRON.getTestId(), lab, LOG));
		assertFalse(TestFunctions.deleteSingleLabPendingTestFromSample(400301, IRON.getTestId(), lab, LOG));
		// A sample with nothing ordered gets no rows.
		assertFalse(TestFunctions.addNewLabPendingTestRecord(400309, db, lab, LOG));
		// For the same empty sample the lis3 adder throws instead of returning false.
		assertThrows(TestResultException.class, () -> TestFunctions3.addSampleTestRecordToLS(400309, db, lab, LOG));
	}

	@Test
	void storesInstrumentResultsInTheQueue() throws Exception {
		assertTrue(TestFunctions.addNewLabPendingTestRecord(400301, db, lab, LOG));
		// The open run takes the result; the render comes from the range.
		assertTrue(TestFunctions.updateLabPendingTestRecord_VA(400301, new TestClass(FERR, new ResultClass("150", null, null)), db, lab, LOG));
		assertEquals(List.of("1|150|2|21|400301"), lab("run_id, result, test_status, result_render, master_list_id",
				"sample_id = 400301 AND test_id = " + FERR.getTestId()));
		// A run that has a result makes the next result a new run.
		assertTrue(ResultFunctions3.saveTestResultToLS(400301, new TestClass(FERR, new ResultClass("50", null, null)), db, lab, LOG));
		assertEquals(List.of("1|150|21", "2|50|0|50"), lab("run_id, result, result_render, result_disp", "sample_id = 400301 AND test_id = " + FERR.getTestId()));
		// A TNP code is stored as it is, with no range.
		assertTrue(ResultFunctions3.saveTestResultToLS(400301, new TestClass(IRON, new ResultClass("-3", null, null)), db, lab, LOG));
		assertEquals(List.of("1|-3|2|-10|400302"), lab("run_id, result, test_status, result_render, master_list_id",
				"sample_id = 400301 AND test_id = " + IRON.getTestId()));

		// A genomics no-call: no tracking id, render 4, the instrument error kept.
		Db.exec("INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, julien_barcode, patient_id) VALUES"
				+ " (400301, " + CYP.getTestId() + ", 1, '4003010001', 400301)");
		// The instrument error code travels on the ResultClass, and the same object is reused with
		// a new result for the second call.
		ResultClass noCall = new ResultClass("No_Call", "E7", Timestamp.valueOf("2026-12-01 09:00:00"));
		// The VG route finds the sample by barcode rather than by id.
		assertTrue(TestFunctions.updateLabPendingTestRecord_VG("4003010001", new TestClass(CYP, noCall), lab, LOG));
		noCall.setResult("UK_Call");
		assertTrue(TestFunctions.updateLabPendingTestRecord_VG("4003010001", new TestClass(CYP, noCall), lab, LOG));
		// The second call opened run 2 because run 1 had a result; both runs keep master_list_id
		// -1 and error E7.
		assertEquals(List.of("1|No_Call|2|4|-1|E7", "2|UK_Call|2|4|-1|E7"), lab("run_id, result, test_status, result_render, master_list_id, `error`",
				"sample_id = 400301 AND test_id = " + CYP.getTestId()));

		// Below the reportable minimum (2) the result is kept as the bound, with the render the SQL gives.
		assertTrue(TestFunctions.updateLabPendingTestRecord_VA(400301, new TestClass(FERR, new ResultClass("1", null, null)), db, lab, LOG));
		assertEquals(List.of("3|<2|20"), lab("run_id, result, result_render", "sample_id = 400301 AND test_id = " + FERR.getTestId() + " AND run_id = 3"));
	}

	/** An approved lab row as the lab's review screen leaves it. */
	static String approved(long sample, DiagnosisTests t, String result, int processed) {
		// Builds one approved run-1 row with barcode sample × 10000 + 1 (4003010001 for 400301),
		// test_status 3, ml3 1e308 as the open top and is_processed from the caller. It also
		// carries error E12 and comment 'recheck', which the push copies.
		return "INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, julien_barcode, patient_id, test_code, result,"
				+ " master_list_id, result_render, test_status, ml1, ml2, ml3, mlc1, mlc2, mlc3, reportable_min, reportable_max, previous_result, previous_master_list_id, `error`,"
				+ " external_comments, approved_by, approve_timestamp, is_processed, finished_time) VALUES (" + sample + ", " + t.getTestId()
				+ ", 1, '" + (sample * 10000 + 1) + "', 400301, '" + t.getTestCode() + "', '" + result + "', 400301, 0, 3, 9, 100, 1e308, 20, 0, 21, 2, 500,"
				+ " '40', 400301, 'E12', 'recheck', 'tester4', '2026-12-01 10:00:00', " + processed + ", '2026-12-01 09:00:00')";
	}

	/**
	 * One update-batch entry for id 400301, shared by the tests that push lab results.
	 */
	static final ArrayList<UpdateTestListClass> BATCH = new ArrayList<>(
			List.of(new UpdateTestListClass(Timestamp.valueOf("2026-12-01 11:00:00"), "tester4", 400301)));

	@Test
	void pushesApprovedLabResultsToTheServer() throws Exception {
		// Iron is measured to one decimal: the server gets that decimal.
		Db.exec(approved(400301, FERR, "60", 0), approved(400301, IRON, "3.2", 0),
				"UPDATE lis_lab_db.lab_pending_test SET `precision` = 1 WHERE sample_id = 400301 AND test_id = " + IRON.getTestId());
		// Pushes the batch: results and ids go to the panel tables, the pending mask clears, and
		// history, error and comment rows are written.
		assertTrue(TestFunctions.upLoadLabResultToServer(BATCH, lab, db, LOG));
		// FERR 60 and IRON 3.2 land in the result table, ferritin's id 400301 lands in the master
		// list, and the pending anemia mask drops from 3 to 0.
		assertEquals(List.of("60|3.2|400301|0"), Db.column("SELECT CONCAT_WS('|', R.FERR, R.IRON, M.FERR, P.anemia_panel)"
				+ " FROM vibrant_america_test_result.Result_anemia_panel R JOIN vibrant_america_test_result_ml.master_list_anemia_panel M"
				+ " USING (sample_id) JOIN vibrant_america_information.pending_test_list P USING (sample_id) WHERE sample_id = 400301"));
		// Both results lie in 10~100, so each history row reads RESULT_IN_RANGE.
		assertEquals(List.of("400301|60|400301|RESULT_IN_RANGE", "400301|3.2|400301|RESULT_IN_RANGE"), Db.column("SELECT CONCAT_WS('|', patient_id,"
				+ " result, master_list_id, result_status) FROM vibrant_america_lis.patient_test_history WHERE sample_id = 400301 ORDER BY test_id"));
		// A row for each pushed test.
		assertEquals(List.of("60|RESULT_IN_RANGE", "3.2|RESULT_IN_RANGE"), Db.column("SELECT CONCAT_WS('|', result, result_status)"
				+ " FROM vibrant_america_test_result_v2.Result_anemia_panel WHERE sample_id = 400301 ORDER BY test_id"));
		// The approved rows' error E12 is copied once per test.
		assertEquals(List.of("E12", "E12"), Db.column("SELECT error_code FROM vibrant_america_lis.instrument_error_history WHERE sample_id = 400301"));
		assertEquals(List.of("recheck", "recheck"), Db.column("SELECT sample_external_comments FROM vibrant_america_information.sample_external_comments"
				+ " WHERE sample_id = 400301"));
		// Each pushed lab row is marked is_pushed = 1, which the second push checks.
		assertEquals(List.of("1", "1"), lab("is_pushed", "sample_id = 400301"));
		// Pushed rows are not pushed again.
		Db.exec("UPDATE vibrant_america_test_result.Result_anemia_panel SET FERR = '61' WHERE sample_id = 400301");
		assertTrue(TestFunctions.upLoadLabResultToServer(BATCH, lab, db, LOG));
		assertEquals(List.of("61"), Db.column("SELECT FERR FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id = 400301"));
		// A result approved again updates the history rows that are there: a save, not a failure.
		LabApprovedTestClass again = new LabApprovedTestClass(400301, FERR.getTestId(), 1, "4003010001", 400301, "FERR", "Ferritin", "62",
				"400301", "E13", null, "recheck twice", null, "tester4", null, 0, 1, null, "40", 0, "400301", null);
		again.getTestClass().getCurrentResult().setSampleTestStatus(SampleTestStatus.RESULT_IN_RANGE);
		List<LabApprovedTestClass> approved = List.of(again);
		// The first round writes lab history and comment history without asserting on them.
		ResultFunctions.saveRunResultToHistory(approved, lab, LOG); // rows the push itself does not write
		ResultFunctions.saveCommentsToTestCommentsHistory(approved, db, LOG);
		// The result and comment change so that the second round meets rows that now exist.
		again.getTestClass().getCurrentResult().setResult("63");
		again.getTestClass().getCurrentResult().setExternalComments("recheck thrice");
		assertTrue(ResultFunctions.saveRunResultToHistory(approved, lab, LOG));
		assertTrue(ResultFunctions.saveCommentsToTestCommentsHistory(approved, db, LOG));
		assertTrue(ResultFunctions.saveResultToPatientTestHistory(approved, db, LOG));
		assertTrue(ResultFunctions.saveResultToTestResultHistory(approved, db, LOG));
		assertTrue(ResultFunctions.saveErrorToIntrumentErrorHistory(approved, db, LOG));
		assertTrue(ResultFunctions.saveCommentToTestCommentHistory(approved, db, LOG));
		// Patient history ends with the latest result, 63.
		assertEquals(List.of("63|RESULT_IN_RANGE"), Db.column("SELECT CONCAT_WS('|', result, result_status)"
				+ " FROM vibrant_america_lis.patient_test_history WHERE sample_id = 400301 AND test_id = " + FERR.getTestId()));
	}

	@Test
	void aFinishedSampleStopsAtTheReportLicenceCheck() throws Exception {
		// A row with is_processed 1 on 400303, whose special test, package and custom panel arrays
		// are set empty.
		Db.exec(approved(400303, FERR, "70", 1), "UPDATE vibrant_america_information.sample_data SET special_tests_arr = '',"
				+ " package_id_arr = '', custom_panel_arr = '' WHERE sample_id = 400303");
		// The push ends in a LinkageError rather than a false return.
		assertThrows(LinkageError.class, () -> TestFunctions.upLoadLabResultToServer(BATCH, lab, db, LOG));
		// Everything before the FINAL report is done; the lab rows stay.
		assertEquals(List.of("70"), Db.column("SELECT FERR FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id = 400303"));
		assertEquals(List.of("1"), lab("is_pushed", "sample_id = 400303"));
	}

	@Test
	void legacyGenomicsPushTracksNewResults() throws Exception {
		// Orders the genomics panel for 400301, marks it pending and queues an approved CYP2D6 run
		// with tracking id 400399.
		Db.exec("UPDATE vibrant_america_information.selected_test_list SET genomics_panel = 1 WHERE sample_id = 400301",
				"UPDATE vibrant_america_information.pending_test_list SET genomics_panel = 1 WHERE sample_id = 400301",
				"INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, test_code, result, master_list_id, test_status,"
				+ " approved_by, approve_timestamp) VALUES (400301, " + CYP.getTestId() + ", 1, 'CYP2D6', '*1/*2', 400399, 3, 'tester4vg',"
				+ " '2026-12-01 10:00:00')");
		// The legacy genomics push takes no server connection; its batch carries the same user
		// that approved the lab row.
		ArrayList<UpdateTestListClass> batch = new ArrayList<>(
				List.of(new UpdateTestListClass(Timestamp.valueOf("2026-12-01 11:00:00"), "tester4vg", 400302)));
		assertTrue(TestFunctions.upLoadLabResultToServer_VG_temp(batch, lab, LOG));
		// The genotype and id reach the genomics tables, the panel's new-result mask becomes 1,
		// one result awaits approval and the sample turns READY TO APPROVE.
		assertEquals(List.of("*1/*2|400399|1|1|READY TO APPROVE"), Db.column("SELECT CONCAT_WS('|', R.CYP2D6, M.CYP2D6, N.genomics_panel,"
				+ " S.count_need_to_approve, S.sample_processing_status) FROM vibrant_america_test_result.Result_genomics_panel R"
				+ " JOIN vibrant_america_test_result_ml.master_list_genomics_panel M USING (sample_id)"
				+ " JOIN vibrant_america_information.new_result_test_list N USING (sample_id)"
				+ " JOIN vibrant_america_information.sample_data S USING (sample_id) WHERE sample_id = 400301"));
		assertEquals(List.of("1"), lab("is_pushed", "sample_id = 400301"));
		// A second result for the same test is not counted again.
		Db.exec("UPDATE lis_lab_db.lab_pending_test SET is_pushed = 0, result = '*2/*2' WHERE sample_id = 400301");
		assertTrue(TestFunctions.upLoadLabResultToServer_VG_temp(batch, lab, LOG));
		// The stored genotype is replaced by the new one.
		assertEquals(List.of("*2/*2|1"), Db.column("SELECT CONCAT_WS('|', R.CYP2D6, S.count_need_to_approve) FROM"
				+ " vibrant_america_test_result.Result_genomics_panel R JOIN vibrant_america_information.sample_data S USING (sample_id)"
				+ " WHERE sample_id = 400301"));
	}

	@Test
	void resultUpdateRecordsAreListedAndCleaned() throws Exception {
		// Two update records; 400302 is inserted first but has the later time.
		Db.exec("INSERT INTO lis_lab_db.update_list VALUES (400302, '2026-12-01 11:00:00', 'tester4'), (400301, '2026-12-01 10:00:00', 'tester4')");
		ArrayList<UpdateTestListClass> mine = new ArrayList<>();
		// The update table is shared, so the listing is narrowed to this class's id range.
		for (UpdateTestListClass u : labMasterFuns.checkResultUpdateRecord(db, LOG))
			if (u.getUpdateID() >= 400301 && u.getUpdateID() <= 400309)
				mine.add(u);
		assertEquals(2, mine.size());
		// 400301 comes first although it was inserted second; it carries the earlier update time.
		assertEquals(400301, mine.get(0).getUpdateID());
		assertEquals("tester4", mine.get(0).getUpdateBy());
		assertEquals(Timestamp.valueOf("2026-12-01 10:00:00"), mine.get(0).getUpdateTime());
		assertTrue(labMasterFuns.cleanResultUpdateRecord(mine, lab, LOG));
		assertEquals(List.of(), Db.column("SELECT update_id FROM lis_lab_db.update_list WHERE update_id BETWEEN 400301 AND 400309"));
		// A second clean finds no rows left and returns false.
		assertFalse(labMasterFuns.cleanResultUpdateRecord(mine, lab, LOG));
	}
}
