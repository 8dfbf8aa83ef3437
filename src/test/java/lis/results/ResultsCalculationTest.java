/*
 * Checks how calculated tests, whose values are derived from other ordered tests, reach results by
 * three routes: the approval view read from the server, the list-then-add route in TestFunctions,
 * and the older id-array-and-map route in CommonLISFunctions. Before each test, rows() deletes
 * everything in the sample, patient and tracking-id ranges this class uses, then writes one
 * patient's three samples so a rerun meets the same data. The tracking rows give each input and
 * calculated test a wide range, so the assertions can check render codes as well as values. The
 * last test also covers the legacy fetch helpers and a legacy update wrapper.
 */
package lis.results;

import static main.java.lis.constant.DiagnosisConstant.DiagnosisTests.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.common.primitives.Ints;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.SaveToDatabase;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.CommonLISFunctions;
import main.java.lis.functions.ResultFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.TestClass;
import main.java.report.functions.CalculationFunctions;

/**
 * Calculated tests. Sample 400201 (current), 400203 (the newest earlier one, iron and UIBC) and
 * 400202 (older, iron only) belong to one patient; BUN and creatinine are ordered with no
 * calculation master list.
 */
class ResultsCalculationTest {

	/**
	 * Log passed to the library calls here that take one.
	 */
	static final EventLog LOG = new EventLog("ResultsCalculationTest");
	/**
	 * Server connection, replaced by rows() before each test and closed by close() after it.
	 */
	DataBaseUtility db;

	@BeforeEach
	void rows() throws Exception {
		db = new DataBaseUtility("", PConstants.SERVER);
		List<String> sql = new ArrayList<>();
		// Clears samples 400201-400210 from each listed table, so an earlier run's leftovers
		// cannot change what the lookups find.
		for (String t : new String[] { "vibrant_america_information.sample_data", "vibrant_america_information.selected_test_list",
				"vibrant_america_information.pending_test_list", "vibrant_america_test_result.Result_anemia_panel",
				"vibrant_america_test_result_ml.master_list_anemia_panel", "vibrant_america_test_result.Result_renal_panel",
				"vibrant_america_test_result_ml.master_list_renal_panel", "vibrant_america_test_result_ml.master_list_calculation_list" })
			sql.add("DELETE FROM " + t + " WHERE sample_id BETWEEN 400201 AND 400210");
		// Also removes sample 400210 from four more panels' tables, whose names are built as
		// Result_<panel> and master_list_<panel>.
		for (String p : new String[] { "cardiac_panel", "liver_panel", "hormonal_status_panel", "tumor_marker_panel" })
			for (String t : new String[] { "vibrant_america_test_result.Result_", "vibrant_america_test_result_ml.master_list_" })
				sql.add("DELETE FROM " + t + p + " WHERE sample_id = 400210");
		// Both patients are removed because rows() inserts 400201 and the seven-calculation test
		// inserts 400210 on every run.
		sql.add("DELETE FROM vibrant_america_information.patient_details WHERE patient_id IN (400201, 400210)");
		// The range covers the setup tracking ids 400201-400205 and the seven-calculation test's
		// 400210-400229.
		sql.add("DELETE FROM vibrant_america_information.report_master_list_tracking WHERE tracking_id BETWEEN 400201 AND 400299");
		sql.add("INSERT INTO vibrant_america_information.patient_details (patient_id, patient_birthdate, patient_gender)"
				+ " VALUES (400201, '1960-01-01', 'Female')");
		// All three samples share patient 400201; 400202 was collected before 400203 and both
		// before 400201, which decides which earlier sample counts as the newest one.
		sql.add("INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
				+ " sample_collection_time, sample_processing_status) VALUES"
				+ " (400201, 400201, 400201, '4002010001', '2026-12-01 08:00:00', 'READY TO APPROVE'),"
				+ " (400202, 400201, 400201, '4002010002', '2026-01-01 08:00:00', 'REPORT GENERATED'),"
				+ " (400203, 400201, 400201, '4002010003', '2026-06-01 08:00:00', 'REPORT GENERATED')");
		// Iron (bit 2) and UIBC (bit 3); BUN and creatinine in the renal panel for the current sample.
		int renal = (1 << (BUN.getIndex() - 1)) | (1 << (CREATININE.getIndex() - 1));
		// Anemia mask 6 is binary 110 for 400201 and 400203, while mask 2 leaves 400202 with iron
		// only; the renal mask shifts each one-based index down by one before ORing.
		sql.add("INSERT INTO vibrant_america_information.selected_test_list (sample_id, anemia_panel, renal_panel) VALUES"
				+ " (400201, 6, " + renal + "), (400203, 6, 0), (400202, 2, 0)");
		// Each sample gets a pending_test_list row with only sample_id set.
		sql.add("INSERT INTO vibrant_america_information.pending_test_list (sample_id) VALUES (400201), (400202), (400203)");
		// UIBC '-1' leaves 400202 without both inputs, so it cannot give a previous TIBC. Current
		// TIBC is 100 + 200 = 300, and the previous one comes from 400203 as 80 + 170 = 250.
		sql.add("INSERT INTO vibrant_america_test_result.Result_anemia_panel (sample_id, IRON, UIBC) VALUES"
				+ " (400201, '100', '200'), (400203, '80', '170'), (400202, '60', '-1')");
		// Master-list cells hold tracking ids: 400201 is iron's tracking row and 400202 is UIBC's,
		// both written by the loop below.
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_anemia_panel (sample_id, IRON, UIBC) VALUES"
				+ " (400201, 400201, 400202), (400203, 400201, 400202), (400202, 400201, NULL)");
		// Column names come from the test codes, so this SQL follows whatever codes the constants
		// hold.
		sql.add("INSERT INTO vibrant_america_test_result." + "Result_renal_panel (sample_id, " + BUN.getTestCode() + ", "
				+ CREATININE.getTestCode() + ") VALUES (400201, '20', '1')");
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_renal_panel (sample_id, " + BUN.getTestCode() + ", "
				+ CREATININE.getTestCode() + ") VALUES (400201, 400204, 400205)");
		// Only TIBC has a calculation master-list cell (tracking row 400203), and only for 400201
		// and 400203; BUN/creatinine has none, which keeps it out of the approval view.
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_calculation_list (sample_id, TIBC) VALUES (400201, 400203), (400203, 400203)");
		// Tracking ids are handed out in array order: iron 400201, UIBC 400202, TIBC 400203, BUN
		// 400204, creatinine 400205. This matches the master-list cells above, so reordering the
		// array breaks those links.
		int id = 400201;
		// Each row has normal 0~250 and abnormal high 251~99999, so TIBC 300 falls in the high
		// band and 250 in the normal band.
		for (DiagnosisTests t : new DiagnosisTests[] { IRON, UIBC, TIBC, BUN,
				CREATININE })
			sql.add("INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, test_id, test_code, normal_min,"
					+ " normal_max, abnormal_max_start, abnormal_max_end, tracking_time) VALUES (" + id++ + ", " + t.getTestId() + ", '"
					+ t.getTestCode() + "', 0, 250, 251, 99999, '2020-01-01')");
		// Runs the statements in list order, so the deletes happen before the inserts.
		Db.exec(sql.toArray(new String[0]));
	}

	@AfterEach
	void close() {
		// Closes only the server connection; the rows written by rows() stay until the next rows()
		// deletes them.
		db.close();
	}

	@Test
	void calculatedTestsJoinTheApprovalView() throws Exception {
		// Reads sample 400201's results into a map keyed by test id, with calculated tests joined
		// in.
		HashMap<Integer, LabApprovedTestClass> view = ResultFunctions.getLabApprovedTestClassFromServer(400201, true, null, false, db, LOG);
		TestClass tibc = view.get(TIBC.getTestId()).getTestClass();
		assertEquals("300.0", tibc.getCurrentResult().getResult());
		// 300 is above normal_max 250 and inside 251~99999, so the render is 21.
		assertEquals(21, tibc.getCurrentResult().getResult_render());
		// The previous value comes from the newest earlier sample that has both inputs.
		assertEquals("250.0", tibc.getPreviousResult().getResult());
		// 250 equals normal_max and is still normal, so the render is 0.
		assertEquals(0, tibc.getPreviousResult().getResult_render());
		// BUN/creatinine has no calculation master list: it is left out.
		assertFalse(view.containsKey(BUN_CREATININE_RATIO.getTestId()));
		// The input tests stay in the view with their stored strings.
		assertEquals("20", view.get(BUN.getTestId()).getTestClass().getCurrentResult().getResult());
	}

	@Test
	void calculatedTestsAreAddedByTheirInputs() throws Exception {
		// Unwraps each LabApprovedTestClass to its TestClass with the three-argument collect,
		// keeping the test-id keys.
		HashMap<Integer, TestClass> results = ResultFunctions.getLabApprovedTestClassFromServer(400201, db, LOG).entrySet().stream()
				.collect(HashMap::new, (m, e) -> m.put(e.getKey(), e.getValue().getTestClass()), HashMap::putAll);
		// The selected list for 400201 comes back with calculated ids added for tests whose inputs
		// are ordered; the BUN/creatinine ratio is added here even though the approval view leaves
		// it out.
		int[] selected = TestFunctions.getTestListWithCalculations(400201, TestFunctions.TestListTables.SELECTED, null, false, db, LOG);
		assertTrue(Ints.contains(selected, TIBC.getTestId()));
		assertTrue(Ints.contains(selected, BUN_CREATININE_RATIO.getTestId()));
		// Fills calculated values into the results map in place, using the selected list just
		// built.
		TestFunctions.addCalulationResults(400201, results, null, false, selected, db, LOG);
		assertEquals("300.0", results.get(TIBC.getTestId()).getCurrentResult().getResult());

		// The legacy path: ids, then values from plain maps.
		int[] withCalc = CommonLISFunctions.addCalculations(new int[] { IRON.getTestId(), UIBC.getTestId(),
				APO_A1.getTestId(), APO_B.getTestId() });
		assertTrue(Ints.contains(withCalc, TIBC.getTestId()));
		assertTrue(Ints.contains(withCalc, APO_A1_APO_B_RATIO.getTestId()));
		assertFalse(Ints.contains(withCalc, EGFR.getTestId()));
		// Values are keyed by test id, and addCalulationResults writes the derived ones back into
		// this same map.
		HashMap<Integer, Double> values = new HashMap<>();
		values.put(IRON.getTestId(), 100.0);
		values.put(UIBC.getTestId(), 200.0);
		values.put(APO_A1.getTestId(), 150.0);
		values.put(APO_B.getTestId(), 75.0);
		CommonLISFunctions.addCalulationResults(values, withCalc, LOG);
		// TIBC is 100 + 200 = 300.
		assertEquals(300.0, values.get(TIBC.getTestId()));
		// The ratio divides APO B by APO A1: 75 / 150 = 0.5.
		assertEquals(0.5, values.get(APO_A1_APO_B_RATIO.getTestId()));
		// A missing input keeps its NaN marker in the ratio instead of a rounded 0.
		HashMap<Integer, Double> noCreatinine = new HashMap<>();
		noCreatinine.put(BUN.getTestId(), 20.0);
		CommonLISFunctions.addCalulationResults(noCreatinine, new int[] { BUN_CREATININE_RATIO.getTestId() }, LOG);
		assertTrue(noCreatinine.get(BUN_CREATININE_RATIO.getTestId()).isNaN());
	}

	@Test
	void allSevenCalculationsOnOneSample() throws Exception {
		// Sample 400210 (own patient, no earlier sample) holds every input; tracking ids 400210-400229.
		Object[][] in = { { CYSTATIN_C, 1.2 }, { IRON, 90.0 }, { UIBC, 210.0 }, { TRANSFERRIN, 250.0 }, { BUN, 29.0 },
				{ CREATININE, 2.0 }, { ALBUMIN, 4.3 }, { SHBG, 40.0 }, { TESTOSTERONE, 500.0 }, { PSA_TOTAL, 4.0 },
				{ FREE_PSA, 1.0 }, { APO_A1, 150.0 }, { APO_B, 90.0 } };
		// The calculated tests, in the same order as the expected values below. Their tracking ids
		// 400223-400229 follow the thirteen inputs' ids 400210-400222.
		DiagnosisTests[] calc = { EGFR, TIBC, BUN_CREATININE_RATIO, FREE_TESTOSTERONE, FREE_PSA_PERCENT, TRANSFERRIN_SATURATION, APO_A1_APO_B_RATIO };
		List<String> sql = new ArrayList<>();
		sql.add("INSERT INTO vibrant_america_information.patient_details (patient_id, patient_birthdate, patient_gender) VALUES (400210, '1960-01-01', 'Male')");
		sql.add("INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode, sample_collection_time,"
				+ " sample_processing_status) VALUES (400210, 400210, 400201, '4002100001', '2026-12-01 08:00:00', 'READY TO APPROVE')");
		sql.add("INSERT INTO vibrant_america_information.pending_test_list (sample_id) VALUES (400210)");
		// Each calculation master-list cell points at a tracking row that the second loop below
		// writes for the seven calculated tests, from 400223 on.
		sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_calculation_list (sample_id, EGFR, TIBC, BUN_CREA, FTESTO, FPSA_P, TRANSF_SAT,"
				+ " APOB_APOA1) VALUES (400210, 400223, 400224, 400225, 400226, 400227, 400228, 400229)");
		// The same inputs as doubles, for the legacy map route.
		HashMap<Integer, Double> values = new HashMap<>();
		int id = 400210;
		// Each input adds three statements: its bit in the selected list, its result string and
		// its tracking id in the master list.
		for (Object[] r : in) {
			DiagnosisTests t = (DiagnosisTests) r[0];
			values.put(t.getTestId(), (Double) r[1]);
			// p is the panel's column name, which also forms the Result_ and master_list_ table
			// names; c is the test's own column.
			String p = DiagnosisPanels.getColumnName(t.getPanelId()), c = t.getTestCode();
			int bit = 1 << (t.getIndex() - 1);
			// ON DUPLICATE KEY UPDATE ORs the bit into the existing mask, so several inputs from
			// one panel build up one row instead of overwriting each other.
			sql.add("INSERT INTO vibrant_america_information.selected_test_list (sample_id, " + p + ") VALUES (400210, " + bit
					+ ") ON DUPLICATE KEY UPDATE " + p + " = " + p + " | " + bit);
			// The result is stored as the Double's text, e.g. 1.2 becomes '1.2'.
			sql.add("INSERT INTO vibrant_america_test_result.Result_" + p + " (sample_id, " + c + ") VALUES (400210, '" + r[1]
					+ "') ON DUPLICATE KEY UPDATE " + c + " = '" + r[1] + "'");
			// Both the VALUES id and the id++ in the update clause are read while this one string
			// is built, so they hold the same number and id rises by one per input: cystatin C
			// gets 400210 and APO B gets 400222.
			sql.add("INSERT INTO vibrant_america_test_result_ml.master_list_" + p + " (sample_id, " + c + ") VALUES (400210, " + id
					+ ") ON DUPLICATE KEY UPDATE " + c + " = " + id++);
		}
		// Tracking rows go to the inputs first and then to the calculated tests, the order the id
		// numbering above relies on.
		List<DiagnosisTests> tracked = new ArrayList<>();
		for (Object[] r : in)
			tracked.add((DiagnosisTests) r[0]);
		tracked.addAll(List.of(calc));
		// Restarting at 400210 gives each input the same tracking id its master-list cell
		// received.
		id = 400210;
		for (DiagnosisTests t : tracked)
			sql.add("INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, test_id, test_code, normal_min, normal_max,"
					+ " abnormal_max_start, abnormal_max_end, tracking_time) VALUES (" + id++ + ", " + t.getTestId() + ", '" + t.getTestCode()
					+ "', 0, 1000, 1001, 99999, '2020-01-01')");
		Db.exec(sql.toArray(new String[0]));

		// Expected values in calc order: eGFR 76.7 × 1.2^-1.19; TIBC 210 + 90 = 300; free
		// testosterone from the library's own formula with albumin 4.3, SHBG 40 and testosterone
		// 500; free PSA 1 × 100 / 4 = 25; transferrin saturation 90 × 100 / 300 = 30; APO B / APO
		// A1 = 90 / 150 = 0.6.
		double[] expected = { 76.7 * Math.pow(1.2, -1.19), 210 + 90, 15 /* 29/2 = 14.5 rounds up */, CalculationFunctions.getFreeTestosterone(4.3, 40, 500),
				1 * 100 / 4.0, 90 * 100 / (210 + 90.0), 90 / 150.0 };
		HashMap<Integer, TestClass> results = ResultFunctions.getLabApprovedTestClassFromServer(400210, db, LOG).entrySet().stream()
				.collect(HashMap::new, (m, e) -> m.put(e.getKey(), e.getValue().getTestClass()), HashMap::putAll);
		// Called with a null selected list, unlike the earlier test, and all seven calculated
		// values still appear.
		TestFunctions.addCalulationResults(400210, results, null, false, null, db, LOG);
		// The legacy id list is built from the input ids held in the map.
		int[] legacyList = CommonLISFunctions.addCalculations(values.keySet().stream().mapToInt(Integer::intValue).toArray());
		CommonLISFunctions.addCalulationResults(values, legacyList, LOG);
		// Both routes must match each expected value within 1e-9, and the test's name labels a
		// failing assertion.
		for (int i = 0; i < calc.length; i++) {
			assertEquals(expected[i], Double.parseDouble(results.get(calc[i].getTestId()).getCurrentResult().getResult()), 1e-9, calc[i].name());
			assertEquals(expected[i], values.get(calc[i].getTestId()), 1e-9, calc[i].name());
		}
	}

	@Test
	void legacyFetchReadsApprovedResultsAndTrackingIds() {
		int[] tests = { IRON.getTestId(), UIBC.getTestId(), TIBC.getTestId() };
		// true reads this sample's own approved values: iron 100 and UIBC 200.
		HashMap<Integer, Double> current = CommonLISFunctions.getTestResults(400201, tests, true);
		assertEquals(100.0, current.get(IRON.getTestId()));
		assertEquals(200.0, current.get(UIBC.getTestId()));
		// false reads the previous sample instead, giving iron 80 from 400203.
		assertEquals(80.0, CommonLISFunctions.getTestResults(400201, tests, false).get(IRON.getTestId()));
		// Tracking ids come from the master lists: iron's anemia cell holds 400201 and TIBC's
		// calculation cell holds 400203.
		HashMap<Integer, Long> ids = CommonLISFunctions.getMasterListTrackingIdArray(400201, tests, true);
		assertEquals(400201L, ids.get(IRON.getTestId()));
		assertEquals(400203L, ids.get(TIBC.getTestId()));
		// The legacy wrapper answers -1 to an update once a failed setter has closed it.
		SaveToDatabase save = new SaveToDatabase("UPDATE sample_data SET claim = ? WHERE sample_id = ?", "vibrant_america_information");
		save.setLong(3, 400201);
		assertEquals(-1, save.executeUpdate());
	}
}
