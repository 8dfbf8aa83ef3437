/*
 * Tests master lists, the tracking rows that hold a test's reference bands, reportable limits and
 * render codes. The tests cover choosing the newest fitting row for a sample, attaching ids to
 * tests and storing them per panel, copying ranges into lab queue rows, checking rows for bad
 * bands and judging result strings against a range. rows() rebuilds customer 400001's optimum
 * entries and six tracking rows, five of them ferritin rows that differ in gender, time of day and
 * start time, so each lookup has rows it must pass over. range() writes the same band layout every
 * time, which lets the assertions rely on points 9, 100 and 500. Genomics and irregular tests are
 * checked through their own tables.
 */
package lis.results;

import static main.java.lis.constant.DiagnosisConstant.DiagnosisTests.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.MasterListRangeType;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.functions.MasterListFunctions;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.LISResult;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.RangeSet;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;
import main.java.lis.models.TestReviewItem;
import main.java.report.constant.SampleTestStatus;

/** Master lists (reference ranges): picking, attaching, storing, pushing to the lab queue, checks, and judging results. */
class ResultsMasterListTest {

	static final EventLog LOG = new EventLog("ResultsMasterListTest");
	/**
	 * Static, but replaced in rows() before each test and closed after it.
	 */
	static DataBaseUtility db;

	/** A tracking row: low 0~9 abnormal, 10~100 normal, 101~99999 abnormal high, precision 0. */
	static String range(int id, int optimum, DiagnosisTests t, String gender, String time, String when) {
		// gender and time filter which samples the row fits. when is spliced in as raw SQL, so
		// callers pass a quoted date or a NOW() expression.
		return "INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, report_id, optimum_id, test_id,"
				+ " test_code, patient_gender, sample_time, normal_min, normal_max, abnormal_min_start, abnormal_min_end,"
				+ " abnormal_max_start, abnormal_max_end, reportable_min, reportable_max, unit, tracking_time, tracking_user) VALUES ("
				+ id + ", 1, " + optimum + ", " + t.getTestId() + ", '" + t.getTestCode() + "', '" + gender + "', '" + time
				+ "', 10, 100, 0, 9, 101, 99999, 2, 500, 'ng/mL', " + when + ", 'tester')";
	}

	@AfterEach
	void close() {
		db.close();
	}

	@BeforeEach
	void rows() throws Exception {
		db = new DataBaseUtility("", PConstants.SERVER);
		// Clears tracking ids 400000-400099 and both samples, then rebuilds one female patient
		// with sample 400001 and an earlier sample 400002.
		Db.exec("DELETE FROM vibrant_america_information.report_master_list_tracking WHERE tracking_id BETWEEN 400000 AND 400099",
				"DELETE FROM vibrant_america_information.report_master_list_tracking_optimum WHERE customer_id = 400001",
				"DELETE FROM vibrant_america_information.sample_data WHERE sample_id IN (400001, 400002)",
				"DELETE FROM vibrant_america_information.patient_details WHERE patient_id = 400001",
				"DELETE FROM vibrant_america_test_result_ml.master_list_anemia_panel WHERE sample_id IN (400001, 400002)",
				"DELETE FROM vibrant_america_test_result_ml.master_list_celiac_panel WHERE sample_id IN (400001, 400002)",
				"DELETE FROM lis_lab_db.lab_pending_test WHERE sample_id = 400001",
				"DELETE FROM vibrant_genomics_information.vw_celiac_hla_master_list_tracking WHERE tracking_id BETWEEN 400000 AND 400099",
				"INSERT INTO vibrant_america_information.patient_details (patient_id, patient_firstname, patient_lastname,"
						+ " patient_birthdate, patient_gender) VALUES (400001, 'Ann', 'Lee', '1980-05-01', 'Female')",
				"INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
						+ " sample_collection_time) VALUES (400001, 400001, 400001, '4000010001', '2026-12-01 15:00:00'),"
						+ " (400002, 400001, 400001, '4000010002', '2026-11-01 09:00:00')",
				"INSERT INTO vibrant_america_information.report_master_list_tracking_optimum VALUES (400001, "
						+ FERRITIN.getTestId() + ", 400001), (400001, " + IRON.getTestId() + ", 400001), (400001, " + UIBC.getTestId() + ", 400001)",
				// Ferritin for this customer: an old row, the newest female PM row, a male row, an AM row and a future row.
				range(400001, 400001, FERRITIN, "", "N/A", "'2020-01-01'"),
				range(400002, 400001, FERRITIN, "Female", "PM", "'2021-01-01'"),
				range(400003, 400001, FERRITIN, "Male", "PM", "'2022-01-01'"),
				range(400004, 400001, FERRITIN, "", "AM", "'2022-01-01'"),
				range(400005, 400001, FERRITIN, "", "N/A", "DATE_ADD(NOW(), INTERVAL 1 DAY)"),
				range(400006, 400001, IRON, "", "N/A", "'2020-01-01'"));
	}

	@Test
	void picksTheNewestRangeForGenderTimeAndClientOptimum() throws Exception {
		// Customer 400001 has optimum 400001 for ferritin; transferrin has no optimum row, which
		// gives 0.
		assertEquals(400001, MasterListFunctions.getMasterListOptimumID(400001, FERRITIN.getTestId(), db, LOG));
		assertEquals(0, MasterListFunctions.getMasterListOptimumID(400001, TRANSFERRIN.getTestId(), db, LOG));

		// PM for this female patient picks 400002: 400003 is male, 400004 is AM, 400005 starts in
		// the future, and 400002 is newer than the generic 400001.
		MasterListClass pm = MasterListFunctions.getMasterListTrackingID_ForSampleTest(400001, FERRITIN, "PM", "50", db, LOG);
		assertEquals(400002, pm.getTracking_id());
		// 50 lies in normal 10~100.
		assertEquals(SampleTestStatus.RESULT_IN_RANGE, pm.parseResult2SampleTestStatus("50"));
		// AM picks 400004, a row with no gender.
		assertEquals(400004, MasterListFunctions.getMasterListTrackingID_ForSampleTest(400001, FERRITIN, "AM", "50", db, LOG)
				.getTracking_id());
		// A numeric result below -1 (not -999999) is an invalid result: a placeholder with id -1.
		assertEquals(-1, MasterListFunctions.getMasterListTrackingID_ForSampleTest(400001, FERRITIN, "PM", "-5", db, LOG)
				.getTracking_id());
		// Genomics tests take the id stored for the sample in the genomics master-list table.
		Db.exec("DELETE FROM vibrant_america_test_result_ml.master_list_genomics_panel WHERE sample_id = 400001",
				"INSERT INTO vibrant_america_test_result_ml.master_list_genomics_panel (sample_id, CYP2D6) VALUES (400001, 400123)");
		assertEquals(400123, MasterListFunctions.getMasterListTrackingID_ForSampleTest(400001, CYP2D6, "PM", "*1/*1", db, LOG)
				.getTracking_id());
		// No range for the client's optimum id: no master list.
		assertNull(MasterListFunctions.getMasterListTrackingID_ForSampleTest(400001, UIBC, "PM", "50", db, LOG));
	}

	@Test
	void attachesMasterListsToOrderedTests() throws Exception {
		ArrayList<TestClass> tests = new ArrayList<>();
		tests.add(new TestClass(FERRITIN, new ResultClass(FERRITIN.getTestId())));
		tests.add(new TestClass(IRON, new ResultClass(IRON.getTestId())));
		// Ferritin gets 400002, as in the explicit PM lookup, and iron gets 400006, its only row.
		ArrayList<TestClass> out = MasterListFunctions.addMasterListInfo(400001, tests, db, LOG);
		assertEquals(400002, out.get(0).getCurrentResult().getMasterListInfo().getTracking_id());
		assertEquals(400006, out.get(1).getCurrentResult().getMasterListInfo().getTracking_id());
		// An empty list gives null rather than an empty list.
		assertNull(MasterListFunctions.addMasterListInfo(400001, new ArrayList<>(), db, LOG));

		// The old lookups: by patient (no client optimum) and by tracking id.
		Db.exec(range(400007, 0, UIBC, "Female", "N/A", "DATE_SUB(NOW(), INTERVAL 1 SECOND)"));
		MasterListClass byPatient = MasterListFunctions.getMasterListInfo_new(PatientFunctions.getPatientInformation(400001, db, LOG),
				new TestClass(UIBC), db, LOG);
		assertEquals(400007, byPatient.getTracking_id());
		MasterListClass byId = MasterListFunctions.getMasterListInfo_exist(400003, db, LOG);
		assertEquals(400003, byId.getTracking_id());
		// getMasterListRange_P2 gives 100 here, the row's normal_max.
		assertEquals(100.0, byId.getMasterListRange_P2());
	}

	@Test
	void storesMasterListRowsAndIds() throws Exception {
		// IFNULL shows a null FERR id as '-'.
		String rows = "SELECT CONCAT(sample_id, '|', IFNULL(FERR, '-')) FROM vibrant_america_test_result_ml.master_list_anemia_panel"
				+ " WHERE sample_id IN (400001, 400002) ORDER BY sample_id";
		assertTrue(MasterListFunctions.addSingleMasterListServer("400001", FERRITIN, db, LOG));
		assertEquals(List.of("400001|-"), Db.column(rows)); // the sample's row, no ids yet
		// Ferritin and tTG IgA belong to different panels, so one row appears in each panel's
		// table.
		assertTrue(MasterListFunctions.addMultiMasterListServer("400002", List.of(FERRITIN, TTG_IgA), db, LOG));
		assertEquals(List.of("400001|-", "400002|-"), Db.column(rows));
		assertEquals(List.of("400002"), Db.column("SELECT sample_id FROM vibrant_america_test_result_ml.master_list_celiac_panel WHERE sample_id IN (400001, 400002)"));

		// Ids to save, grouped by panel id; each TestClass carries its master-list id through
		// ml().
		HashMap<Integer, List<TestClass>> byPanel = new HashMap<>();
		byPanel.put(DiagnosisPanels.ANEMIA_PANEL.getPanelId(), List.of(ml(FERRITIN, 400002), ml(IRON, 400006)));
		byPanel.put(DiagnosisPanels.CELIAC_PANEL.getPanelId(), List.of(ml(TTG_IgA, 400004)));
		// Writes each panel's ids into that panel's row for sample 400001.
		assertTrue(MasterListFunctions.saveMasterListServer(400001, byPanel, db, LOG));
		assertEquals(List.of("400002|400006"),
				Db.column("SELECT CONCAT(FERR, '|', IRON) FROM vibrant_america_test_result_ml.master_list_anemia_panel WHERE sample_id = 400001"));
		assertEquals(List.of("400004"), Db.column("SELECT TTGIGA FROM vibrant_america_test_result_ml.master_list_celiac_panel WHERE sample_id = 400001"));
		// The approved id read back is the one just saved, and an unknown sample gives -1.
		assertEquals(400002, MasterListFunctions.getApprovedMasterListID(400001, FERRITIN, db, LOG));
		assertEquals(-1, MasterListFunctions.getApprovedMasterListID(409999, FERRITIN, db, LOG));

		// The reset statement is only prepared; the caller runs it.
		String sql = MasterListFunctions.resetMasterListToDefault(400001, FERRITIN, db, LOG);
		assertTrue(sql.contains("400001"), sql);
		// db.executeUpdate runs the prepared reset on the same connection and changes one row;
		// afterwards ferritin's id reads 0.
		assertEquals(1, db.executeUpdate());
		assertEquals(0, MasterListFunctions.getApprovedMasterListID(400001, FERRITIN, db, LOG));
	}

	/**
	 * Builds a TestClass whose result holds the given master-list id.
	 */
	static TestClass ml(DiagnosisTests t, long id) {
		ResultClass r = new ResultClass(t.getTestId());
		r.setMasterListID(id);
		return new TestClass(t, r);
	}

	@Test
	void pushesRangesToTheLabQueue() throws Exception {
		// Total IgA gets tracking row 400008 under optimum 0 and two queued runs, 150 and 5.
		Db.exec(range(400008, 0, TOTAL_IgA, "", "N/A", "DATE_SUB(NOW(), INTERVAL 1 SECOND)"),
				"INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, result) VALUES (400001, "
						+ TOTAL_IgA.getTestId() + ", 1, '150'), (400001, " + TOTAL_IgA.getTestId() + ", 2, '5')");
		TestReviewItem item = new TestReviewItem(400001, "4000010001"), rerun = new TestReviewItem(400001, "4000010001");
		item.setTestId(TOTAL_IgA.getTestId());
		item.setRunId(1);
		rerun.setTestId(TOTAL_IgA.getTestId());
		rerun.setRunId(2);
		// Every item's row is written.
		try (DataBaseUtility lab = new DataBaseUtility("", "LAB")) {
			// Run 1 (150) gets render 21 and run 2 (5) gets render 20. Both rows get id 400008,
			// points 9, 100 and the largest double, renders 20, 0 and 21, and reportable 2~500.
			assertTrue(MasterListFunctions.refreshMasterListInfo(new ArrayList<>(List.of(item, rerun)), db, lab, LOG));
		}
		assertEquals(List.of("TOTIGA|21|400008|9|100|1.7976931348623157e308|20|0|21|500|2", "TOTIGA|20|400008|9|100|1.7976931348623157e308|20|0|21|500|2"),
				Db.column("SELECT CONCAT_WS('|', test_code, result_render, master_list_id, ml1, ml2, ml3, mlc1, mlc2, mlc3,"
						+ " reportable_max, reportable_min) FROM lis_lab_db.lab_pending_test WHERE sample_id = 400001 ORDER BY run_id"));
		// Genomics: the render and tracking id of the genotype call ("No Call": none).
		Db.exec("INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, result, result_render, master_list_id) VALUES"
				+ " (400001, " + CYP2D6.getTestId() + ", 1, 'No Call', 5, 7)");
		TestReviewItem geno = new TestReviewItem(400001, "4000010001");
		geno.setTestId(CYP2D6.getTestId());
		geno.setRunId(1);
		geno.setResult("No Call");
		try (DataBaseUtility lab = new DataBaseUtility("", "LAB")) {
			// The render 5 and id 7 already in the row are replaced by -10 and -1.
			assertTrue(MasterListFunctions.refreshMasterListInfo_VG(new ArrayList<>(List.of(geno)), db, lab, LOG));
		}
		assertEquals(List.of("-10|-1"), Db.column("SELECT CONCAT_WS('|', result_render, master_list_id) FROM lis_lab_db.lab_pending_test"
				+ " WHERE sample_id = 400001 AND test_id = " + CYP2D6.getTestId()));
		// A test with no range fails alone: false, and the other items are still written.
		Db.exec("UPDATE lis_lab_db.lab_pending_test SET master_list_id = 0 WHERE sample_id = 400001 AND test_id = " + TOTAL_IgA.getTestId());
		TestReviewItem noRange = new TestReviewItem(400001, "4000010001");
		noRange.setTestId(TRANSFERRIN.getTestId());
		noRange.setRunId(1);
		try (DataBaseUtility lab = new DataBaseUtility("", "LAB")) {
			// Transferrin has no range and makes the call return false, yet run 1 after it gets
			// 400008 back; run 2 was not in the list and keeps 0.
			assertFalse(MasterListFunctions.refreshMasterListInfo(new ArrayList<>(List.of(noRange, item)), db, lab, LOG));
		}
		assertEquals(List.of("400008", "0"), Db.column("SELECT master_list_id FROM lis_lab_db.lab_pending_test WHERE sample_id = 400001"
				+ " AND test_id = " + TOTAL_IgA.getTestId() + " ORDER BY run_id"));
		// No lab row to update: false.
		item.setRunId(3);
		try (DataBaseUtility lab = new DataBaseUtility("", "LAB")) {
			assertFalse(MasterListFunctions.refreshMasterListInfo(new ArrayList<>(List.of(item)), db, lab, LOG));
		}
	}

	@Test
	void checksMasterListRows() throws Exception {
		// Overlapping normal and abnormal-high bands cannot be parsed.
		Db.exec(range(400009, 0, CORN, "", "N/A", "'2020-01-01'"),
				"UPDATE vibrant_america_information.report_master_list_tracking SET abnormal_max_start = 50 WHERE tracking_id = 400009");
		// Failures come back as 'Tracking ID' and the id, separated by a tab.
		ArrayList<String> failed = MasterListFunctions.checkMasterList(true, db, LOG);
		assertTrue(failed.contains("Tracking ID\t400009"), failed.toString());
		assertFalse(failed.contains("Tracking ID\t400001"));
		// The single-id check reports only the id it is given: 400001 gives an empty list even
		// though 400009 fails.
		assertEquals(List.of("Tracking ID\t400009"), MasterListFunctions.checkMasterListForTrackingIDs(true, 400009, db, LOG));
		assertEquals(List.of(), MasterListFunctions.checkMasterListForTrackingIDs(true, 400001, db, LOG));
	}

	@Test
	void judgesResultsAgainstTheRange() throws Exception {
		MasterListClass ml = MasterListFunctions.getMasterListInfo_exist(400001, db, LOG);
		// 9 ends the low band, 100 ends the normal band and Double.MAX_VALUE ends the high band,
		// with -1 in unused slots. The renders are 20 low, 0 normal, 21 high and -10 for the rest.
		assertArrayEquals(new double[] { 9, 100, Double.MAX_VALUE, -1, -1, -1 }, ml.getRangePoints());
		assertArrayEquals(new int[] { 20, 0, 21, -10, -10, -10, -10 }, ml.getRangeRenders());
		// At precision 0, 10 is the first normal value, one step above 9.
		assertSame(MasterListRangeType.NORMAL, ml.parseResultInMasterListRange("10"));
		assertSame(MasterListRangeType.ABNORMAL, ml.parseResultInMasterListRange("9"));
		assertSame(MasterListRangeType.TNP, ml.parseResultInMasterListRange("-5"));
		// 101 is past 100, so it gets the high band's render 21.
		assertEquals(21, ml.parseResultInMasterListRange_returnID("101"));
		// "<" and ">" at the reportable limits land one step outside them.
		assertEquals(SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE, ml.parseResult2SampleTestStatus("<2"));
		assertEquals(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE, ml.parseResult2SampleTestStatus(">500"));
		// -1 means not ready and -3 means not performed; a non-number gives an unknown error.
		assertEquals(SampleTestStatus.RESULT_NOT_READY, ml.parseResult2SampleTestStatus("-1"));
		assertEquals(SampleTestStatus.TEST_NOT_PERFORMED, ml.parseResult2SampleTestStatus("-3"));
		assertEquals(SampleTestStatus.RESULT_UNKNOWN_ERROR, ml.parseResult2SampleTestStatus("abc"));
		assertTrue(ml.checkMasterListParams());
		// Normal starts one step above 9 and ends at 100.
		assertEquals("10~100", ml.getMasterListRangeReportFormat(true).get(MasterListRangeType.NORMAL));
		// Fatty acid tests: "<15" may lie in the range below 10 as well, so there is no single range.
		MasterListClass fatty = new MasterListClass(1, new double[] { 10, 20, Double.MAX_VALUE, -1, -1, -1 },
				new int[] { 20, 0, 21, -10, -10, -10, -10 }, true, false);
		// With points 10 and 20, '<15' spans the low band and part of the normal band.
		assertEquals(SampleTestStatus.NO_REFERENCE_RANGE, fatty.parseResult2SampleTestStatus("<15"));
	}

	@Test
	void mergesNeighbouringRangesOfOneFamily() {
		// A chain of abnormal ranges one step apart becomes one range from the first start.
		List<RangeSet> chain = RangeSet.mergeSortedRangeSets(new ArrayList<>(List.of(new RangeSet(0, 1, 20), new RangeSet(2, 3, 20),
				new RangeSet(4, 5, 21))), 0);
		assertEquals("1|0.0~5.0", chain.size() + "|" + chain.get(0).getStartPoint() + "~" + chain.get(0).getEndPoint());
		// At precision 2, ranges ending at 1.0 and starting at 1.01 are one step apart.
		assertEquals(1, RangeSet.mergeSortedRangeSets(new ArrayList<>(List.of(new RangeSet(0, 1.0, 0), new RangeSet(1.01, 2, 0))), 2).size());
	}

	@Test
	void irregularTestsResolveThroughTheirOwnMasterLists() throws Exception {
		// A tracking row for DQ22 with result POSITIVE, status RESULT_OUT_OF_RANGE and optimum 0.
		Db.exec("INSERT INTO vibrant_genomics_information.vw_celiac_hla_master_list_tracking (tracking_id, optimum_id, test_id, result,"
				+ " result_status, tracking_time) VALUES (400001, 0, " + DQ22.getTestId()
				+ ", 'POSITIVE', 'RESULT_OUT_OF_RANGE', DATE_SUB(NOW(), INTERVAL 1 SECOND))");
		// Resolves the result through tracking id 400001 in that table.
		LISResult byId = IrregularLISTests.getLISResultObject(400001, DQ22, "POSITIVE", 400001L, db);
		// Without a tracking id the result picks the newest row for the test, result and client optimum.
		assertEquals(400001, MasterListFunctions.getMasterListTrackingID_ForSampleTest(400001, DQ22, "PM", "POSITIVE", db, LOG)
				.getTracking_id());
		assertEquals("POSITIVE", byId.getResultForDisp());
		assertEquals(400001, byId.getTrackingId());
		assertEquals(SampleTestStatus.RESULT_OUT_OF_RANGE, byId.getResStatus());
		// Cardiac genomics: result and zygosity; pharmacogenomics: the phenotype's status.
		Db.exec("DELETE FROM vibrant_genomics_information.vw_genomics_master_list_tracking WHERE tracking_id = 400002",
				"DELETE FROM vibrant_genomics_information.genomics_master_list_tracking WHERE tracking_id = 400003",
				"INSERT INTO vibrant_genomics_information.vw_genomics_master_list_tracking (tracking_id, test_id, result, result_status,"
						+ " zygosity) VALUES (400002, " + RS10757274.getTestId() + ", 'A/G', 'RESULT_BORDERLINE', 'Heterozygous')",
				"INSERT INTO vibrant_genomics_information.genomics_master_list_tracking (tracking_id, test_id, `call`, phenotype) VALUES"
						+ " (400003, " + CYP2D6.getTestId() + ", 'Homozygous Wild', 'Normal Metabolizer')");
		// The cardiac genomics display joins the result and the zygosity with a space.
		LISResult cardiac = IrregularLISTests.getLISResultObject(400001, RS10757274, "A/G", 400002L, db);
		assertEquals("A/G Heterozygous", cardiac.getResultForDisp());
		assertEquals(SampleTestStatus.RESULT_BORDERLINE, cardiac.getResStatus());
		// CYP2D6 resolves through row 400003 and comes back RESULT_IN_RANGE.
		LISResult pgx = IrregularLISTests.getLISResultObject(400001, CYP2D6, "*1/*1", 400003L, db);
		assertEquals(400003, pgx.getTrackingId());
		assertEquals(SampleTestStatus.RESULT_IN_RANGE, pgx.getResStatus());
		// Ferritin with id -1 throws, and so does DQ22 with a result other than the row's
		// POSITIVE.
		assertThrows(IrregularLISTestsException.class,
				() -> IrregularLISTests.getLISResultObject(400001, FERRITIN, "1", -1L, db));
		assertThrows(IrregularLISTestsException.class,
				() -> IrregularLISTests.getLISResultObject(400001, DQ22, "MAYBE", 400001L, db));
	}

	@Test
	void resultsConvertBetweenLabAndServerForm() throws Exception {
		MasterListClass ml = MasterListFunctions.getMasterListInfo_exist(400001, db, LOG); // reportable 2..500
		int ferr = FERRITIN.getTestId();
		// Lab format clamps to reportable limits 2~500: 1 becomes '<2', 600 becomes '>500' and 50
		// stays.
		assertEquals("50", new ResultClass("50", ferr, 1L, ml).getResultInLabFormat());
		assertEquals("<2", new ResultClass("1", ferr, 1L, ml).getResultInLabFormat());
		assertEquals(">500", new ResultClass("600", ferr, 1L, ml).getResultInLabFormat());
		// Without a master list there are no limits, so the value is left as it is.
		assertEquals("50", new ResultClass("50", ferr, 1L, null).getResultInLabFormat());
		// Without a master list the below-range marker stays as it is; a test with no result is not TNPed.
		assertEquals("-999999", new ResultClass("-999999", ferr, 1L, null).getResultInLabFormat());
		assertFalse(new ResultClass(ferr).isTNPed());
		// TNP codes and their ids.
		assertEquals("-3", new ResultClass("HEMOLYZED", ferr, 1L, ml).getResultInServerFormat());
		assertEquals("-3", new ResultClass("-3", ferr, 1L, ml).getResultInLabFormat());
		// Tests with string results.
		int ana3 = ANA3.getTestId();
		// ANA3 maps 1 to Positive and Negative to 0; an unknown word gives null.
		assertEquals("Positive", new ResultClass("1", ana3, 1L, null).getResultInLabFormat());
		assertEquals("0", new ResultClass("Negative", ana3, 1L, null).getResultInServerFormat());
		assertNull(new ResultClass("Maybe", ana3, 1L, null).getResultInServerFormat());
	}
}
