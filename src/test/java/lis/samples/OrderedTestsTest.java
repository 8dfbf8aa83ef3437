/*
 * Tests the three bitmask lists a sample keeps for its ordered tests (selected, pending, new
 * result), running against a live database through the shared Db helper. Each test rebuilds its
 * sample with sample(), calls the functions under test, and reads the stored masks back through
 * lists() or one(). Every sample points at the patient row written once in patient(). A fresh
 * DataBaseUtility is opened before and closed after every test. TestOrderChangeTest imports the
 * static helpers as well.
 */
package lis.samples;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableList;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.TEST_STATUS;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.CommonLISFunctions;
import main.java.lis.functions.DataRecovery;
import main.java.lis.functions.TestFunctions;
import main.java.lis.functions.TestFunctions.TestListTables;
import main.java.lis.models.TestClass;
import main.java.lis3.functions.TestFunctions3;
import main.java.report.constant.SampleTestStatus;

/**
 * Jobs 9-17 of the samples issue: the ordered-test bitmasks (selected, pending, new result) of a
 * sample. Celiac panel bits: 1 tTG IgA (4), 2 tTG IgG (3), 3 DGP IgA (6), 4 DGP IgG (5), 5 total
 * IgA (59); anemia bits: 1 ferritin (38), 2 iron (56), 3 UIBC (107), 4 transferrin (58).
 */
class OrderedTestsTest {

	/**
	 * Schema prefix ending in a dot, so a bare table name can be appended to it directly.
	 */
	private static final String INFO = "vibrant_america_information.";
	private static final EventLog LOG = new EventLog("OrderedTestsTest");
	/**
	 * The order is significant: sample() takes celiac[i] and anemia[i] by this index, and lists()
	 * joins values in this order, so "7,5,1" reads as selected 7, pending 5, new result 1.
	 */
	private static final String[] LISTS = { "selected_test_list", "pending_test_list", "new_result_test_list" };
	/**
	 * Connection passed to the functions under test; reopened and closed around every test by
	 * open() and close().
	 */
	private DataBaseUtility db;

	@BeforeAll
	static void patient() throws Exception {
		// Deleting before inserting lets the setup run again on a database that still holds rows
		// from earlier runs; sample() also uses 310101 as both patient and customer id.
		Db.exec("DELETE FROM " + INFO + "patient_details WHERE patient_id = 310101",
				"INSERT INTO " + INFO + "patient_details (patient_id, patient_firstname, patient_lastname, patient_birthdate,"
						+ " patient_gender) VALUES (310101, 'Otto', 'Vial', '1975-02-03', 'Male')");
	}

	/** A fresh sample with the given status and celiac/anemia bits per list (selected, pending, new result). */
	static void sample(long id, String status, int[] celiac, int[] anemia) throws Exception {
		// List.of is immutable, so it is copied into an ArrayList to allow appending the list
		// statements; the barcode is "3100" followed by the id, so sample 310107 gets 3100310107,
		// which the barcode overloads are given.
		List<String> sql = new ArrayList<>(List.of(
				"DELETE FROM " + INFO + "sample_data WHERE sample_id = " + id,
				"INSERT INTO " + INFO + "sample_data (sample_id, patient_id, customer_id, julien_barcode, sample_collection_time,"
						+ " sample_processing_status, VG_sample_type) VALUES (" + id + ", 310101, 310101, '3100" + id
						+ "', '2026-04-01 08:00:00', '" + status + "', 'EDTA')",
				"DELETE FROM vibrant_america_test_result.Result_celiac_panel WHERE sample_id = " + id,
				"DELETE FROM vibrant_america_test_result.Result_anemia_panel WHERE sample_id = " + id,
				"DELETE FROM lis_lab_db.lab_pending_test WHERE sample_id = " + id));
		// Each list row is always deleted; it is inserted again only when celiac is non-null, and
		// then anemia is read at the same index, so both arrays need at least three entries.
		for (int i = 0; i < LISTS.length; i++) {
			sql.add("DELETE FROM " + INFO + LISTS[i] + " WHERE sample_id = " + id);
			if (celiac != null)
				sql.add("INSERT INTO " + INFO + LISTS[i] + " (sample_id, celiac_panel, anemia_panel) VALUES (" + id + ", "
						+ celiac[i] + ", " + anemia[i] + ")");
		}
		// All statements go in one call in list order, so every delete runs before the inserts
		// that reuse the same keys.
		Db.exec(sql.toArray(new String[0]));
	}

	/**
	 * Reads column from each list table in LISTS order and joins whatever Db.column returns with
	 * commas; column may be an expression, for example a bitwise AND of several panels.
	 */
	static String lists(long id, String column) throws Exception {
		List<String> v = new ArrayList<>();
		for (String t : LISTS)
			v.addAll(Db.column("SELECT " + column + " FROM " + INFO + t + " WHERE sample_id = " + id));
		return String.join(",", v);
	}

	/**
	 * Joins every value of a one-column query with commas, so a multi-row query with ORDER BY
	 * gives one comparable string.
	 */
	static String one(String sql) throws Exception {
		return String.join(",", Db.column(sql));
	}

	@BeforeEach
	void open() {
		db = new DataBaseUtility("", PConstants.SERVER);
	}

	@AfterEach
	void close() {
		db.close();
	}

	@Test
	void selectedTestListOfANewOrder() throws Exception {
		// Null bit arrays leave the sample with no list rows, the state of a new order.
		sample(310101, "TEST ORDER RECEIVED", null, null);
		HashSet<DiagnosisTests> order = new HashSet<>(
				Arrays.asList(DiagnosisTests.CELIAC_PANEL, DiagnosisTests.IRON, DiagnosisTests.TIBC));
		// 31 = 1+2+4+8+16, all five celiac bits; anemia 2 is bit 2, iron only; cardiac stays 0.
		assertTrue(TestFunctions.insertSelectedTests(310101, order, db, LOG));
		// the panel test orders its five tests, the calculated TIBC gets no bit
		assertEquals("31|2|0", one("SELECT CONCAT_WS('|', celiac_panel, anemia_panel, cardiac_panel) FROM " + INFO
				+ "selected_test_list WHERE sample_id = 310101"));
		// a panel test with calculated tests orders the measured ones only
		sample(310101, "TEST ORDER RECEIVED", null, null);
		// The sample is rebuilt first because a second selected list for the same sample is
		// refused.
		assertTrue(TestFunctions.insertSelectedTests(310101, new HashSet<>(List.of(DiagnosisTests.ANEMIA_PANEL)), db, LOG));
		// 15 = 1+2+4+8: ferritin, iron, UIBC and transferrin.
		assertEquals("15", one("SELECT anemia_panel FROM " + INFO + "selected_test_list WHERE sample_id = 310101"));
		// a second list for the same sample is refused
		assertFalse(TestFunctions.insertSelectedTests(310101, order, new DataBaseUtility("", PConstants.SERVER), LOG));
	}

	@Test
	void readTheTestListsOfASample() throws Exception {
		// Selected 31 holds all five celiac tests, pending 7 holds tTG IgA, tTG IgG and DGP IgA,
		// and new result 6 holds tTG IgG and DGP IgA; anemia 14 = 2+4+8 is iron, UIBC and
		// transferrin, without ferritin.
		sample(310107, "READY TO APPROVE", new int[] { 31, 7, 6 }, new int[] { 14, 0, 0 });
		// Stored results for four celiac tests; tTG IgA has none.
		Db.exec("INSERT INTO vibrant_america_test_result.Result_celiac_panel (sample_id, TTGIGG, DGPIGA, DGPIGG, TOTIGA)"
				+ " VALUES (310107, '12.5', '-3', '3.1', '150')");
		// Ids come from the selected bits in bit order, celiac first, then anemia: 4,3,6,5,59 and
		// 56,107,58.
		assertArrayEquals(new int[] { 4, 3, 6, 5, 59, 56, 107, 58 },
				TestFunctions.getCompleteTestList(310107, TestListTables.SELECTED, db, LOG));
		// New result 6 sets bits 2 and 3, giving tests 3 and 6.
		assertArrayEquals(new int[] { 3, 6 }, TestFunctions.getTestList(310107, TestListTables.NEW_RESULT, null, false, db, LOG));
		// Pending 7 gives 4,3,6; with the flag true the listed tests are dropped, leaving 6. The
		// false flag used further down keeps only the listed tests instead.
		assertArrayEquals(new int[] { 6 }, TestFunctions.getTestList(310107, TestListTables.PENDING,
				ImmutableList.of(DiagnosisTests.TTG_IgA, DiagnosisTests.TTG_IgG), true, db, LOG));
		// An unknown sample yields an empty array, not null.
		assertEquals(0, TestFunctions.getCompleteTestList(319999, TestListTables.SELECTED, db, LOG).length);
		// iron and UIBC add TIBC; transferrin saturation also needs transferrin
		assertArrayEquals(new int[] { 4, 3, 6, 5, 59, 56, 107, 58, 57, 146 },
				TestFunctions.getTestListWithCalculations(310107, TestListTables.SELECTED, null, false, db, LOG));

		// The map is keyed by test id, here the three pending bits 7 → 4, 3, 6.
		assertEquals(new HashSet<>(List.of(4, 3, 6)),
				TestFunctions.getTestList_returnTestClassHM(310107, TestListTables.PENDING, db, LOG).keySet());
		assertEquals(List.of(3), List.copyOf(TestFunctions.getTestList_returnTestClassHM(310107, TestListTables.PENDING,
				ImmutableList.of(DiagnosisTests.TTG_IgG), false, db, LOG).keySet()));
		// Need-to-approve follows the new result bits (6 → tests 3 and 6); the DGP IgA filter
		// narrows this to 6.
		assertEquals(new HashSet<>(List.of(3, 6)), TestFunctions.getTestList_returnNeedToApproveTestClassHM(310107, db, LOG).keySet());
		assertEquals(new HashSet<>(List.of(6)), TestFunctions.getTestList_returnNeedToApproveTestClassHM(310107,
				ImmutableList.of(DiagnosisTests.DGP_IgA), false, db, LOG).keySet());
		// Restricting to panels keeps only the tests in those panels; anemia has no new result
		// bits, so the anemia-only call is empty.
		assertEquals(new HashSet<>(List.of(3, 6)), TestFunctions.getTestList_returnNeedToApproveTestClassHM_InSeletedPanels(310107,
				new ArrayList<>(List.of(DiagnosisPanels.CELIAC_PANEL, DiagnosisPanels.ANEMIA_PANEL)), db, LOG).keySet());
		assertTrue(TestFunctions.getTestList_returnNeedToApproveTestClassHM_InSeletedPanels(310107,
				new ArrayList<>(List.of(DiagnosisPanels.ANEMIA_PANEL)), db, LOG).isEmpty());
		// pending: selected and pending, no new result yet
		assertEquals(List.of(4), List.copyOf(TestFunctions.getPendingTests(310107, db, LOG).keySet()));

		// Range rows for tTG IgG and DGP IgA, linked to the sample through the celiac master list
		// by tracking id.
		Db.exec("DELETE FROM " + INFO + "report_master_list_tracking WHERE tracking_id IN (310001, 310002)",
				"INSERT INTO " + INFO + "report_master_list_tracking (tracking_id, optimum_id, test_id, test_code, normal_min, normal_max)"
						+ " VALUES (310001, 310101, 3, 'TTGIGG', 0, 15), (310002, 310101, 6, 'DGPIGA', 0, 20)",
				"DELETE FROM vibrant_america_test_result_ml.master_list_celiac_panel WHERE sample_id = 310107",
				"INSERT INTO vibrant_america_test_result_ml.master_list_celiac_panel (sample_id, TTGIGG, DGPIGA) VALUES (310107, 310001, 310002)");
		// Entries come in bit order, each carrying its stored result string unchanged, including
		// "-3".
		List<TestClass> withResults = TestFunctions.getTestList_returnTestClass(310107, TestListTables.NEW_RESULT, db, LOG);
		assertEquals("3=12.5,6=-3", withResults.get(0).getTestInfo().getTestId() + "=" + withResults.get(0).getCurrentResult().getResult()
				+ "," + withResults.get(1).getTestInfo().getTestId() + "=" + withResults.get(1).getCurrentResult().getResult());
		// With the flag false, only the listed tTG IgG is kept.
		assertEquals(1, TestFunctions.getTestList_returnTestClass(310107, TestListTables.NEW_RESULT,
				ImmutableList.of(DiagnosisTests.TTG_IgG), false, db, LOG).size());
	}

	@Test
	void testStatusOfASample() throws Exception {
		// The same masks as above; lab rows give test 4 one run in status 3, and test 3 run 1 in
		// status 2 and run 2 in status 3.
		sample(310107, "READY TO APPROVE", new int[] { 31, 7, 6 }, new int[] { 14, 0, 0 });
		Db.exec("INSERT INTO vibrant_america_test_result.Result_celiac_panel (sample_id, TTGIGG, DGPIGA, DGPIGG, TOTIGA)"
				+ " VALUES (310107, '12.5', '-3', '3.1', '150')",
				"INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, test_status) VALUES"
						+ " (310107, 4, 1, 3), (310107, 3, 1, 2), (310107, 3, 2, 3)");
		// With true, only ordered tests appear: 3 is new result, 4 is pending without a result,
		// and 5, 59 and the three anemia tests are selected but not pending. DGP IgA, whose stored
		// result is "-3", comes back as not performed; ferritin is absent.
		Map<Integer, SampleTestStatus> status = TestFunctions.getSampleAllTestsStatus(310107, true);
		assertEquals("{3=RESULT_READY_TO_APPROVE, 4=RESULT_NOT_READY, 5=RESULT_APPROVED, 6=TEST_NOT_PERFORMED, 56=RESULT_APPROVED,"
				+ " 58=RESULT_APPROVED, 59=RESULT_APPROVED, 107=RESULT_APPROVED}", new TreeMap<>(status).toString());
		// The barcode overload with false also lists tests without a selected bit, so ferritin
		// shows as not ordered.
		Map<Integer, SampleTestStatus> all = TestFunctions.getSampleAllTestsStatus("3100310107", false);
		assertSame(SampleTestStatus.TEST_NOT_ORDERED, all.get(DiagnosisTests.FERRITIN.getTestId()));
		assertSame(SampleTestStatus.TEST_NOT_PERFORMED, all.get(6));
		assertFalse(all.containsKey(DiagnosisTests.TIBC.getTestId()), "calculated tests have no bit");
		// Only DGP IgA is in the not-performed set.
		assertEquals(new HashSet<>(List.of(6)), TestFunctions.getSampleAllTNPedTests(310107));

		// Selected and pending without new result gives PENDING, a new result bit gives
		// READY_TO_APPROVE, selected only gives APPROVED, and no bit gives NO_ORDER; a sample
		// without list rows yields null.
		assertSame(TEST_STATUS.PENDING, TestFunctions3.checkTestStatus(310107, DiagnosisTests.TTG_IgA));
		assertSame(TEST_STATUS.READY_TO_APPROVE, TestFunctions3.checkTestStatus(310107, DiagnosisTests.TTG_IgG));
		assertSame(TEST_STATUS.APPROVED, TestFunctions3.checkTestStatus(310107, DiagnosisTests.TOTAL_IgA));
		assertSame(TEST_STATUS.NO_ORDER, TestFunctions3.checkTestStatus(310107, DiagnosisTests.FERRITIN));
		assertNull(TestFunctions3.checkTestStatus(319999, DiagnosisTests.FERRITIN));

		// every test's highest run is approved (3)
		assertTrue(TestFunctions.ifAllTestApproved(310107, db, LOG));
		// A status-2 run for test 6, which has no run yet, makes that test's highest run
		// unapproved.
		Db.exec("INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, test_status) VALUES (310107, 6, 1, 2)");
		assertFalse(TestFunctions.ifAllTestApproved(310107, db, LOG));
		// A sample without lab rows does not count as all approved.
		assertFalse(TestFunctions.ifAllTestApproved(319999, db, LOG));
	}

	@Test
	void inconsistentBitsAreAnError() throws Exception {
		// a new result on an approved test, a pending bit on a test not ordered
		sample(310110, "READY TO APPROVE", new int[] { 1, 2, 1 }, new int[] { 0, 0, 0 });
		// Masks {1,2,1}: tTG IgA has a new result without a pending bit, and tTG IgG is pending
		// without being selected; each raises TestResultException.
		assertThrows(TestResultException.class, () -> TestFunctions3.checkTestStatus(310110, DiagnosisTests.TTG_IgA));
		assertThrows(TestResultException.class, () -> TestFunctions3.checkTestStatus(310110, DiagnosisTests.TTG_IgG));
		// The whole-sample status does not throw; it marks tTG IgA (4) with the exception status.
		assertSame(SampleTestStatus.TEST_STATUS_EXCEPTION, TestFunctions.getSampleAllTestsStatus(310110, true).get(4));
	}

	@Test
	void setATestsStatusOnTheServer() throws Exception {
		// Start from {3,3,0}. Ready-to-approve adds tTG IgA's bit 1 to new result (1); approved
		// clears tTG IgG's bit 2 from pending (3→1); pending adds DGP IgA's bit 3 (4) to selected
		// and pending. The result is 7, 5, 1.
		sample(310110, "READY TO APPROVE", new int[] { 3, 3, 0 }, new int[] { 0, 0, 0 });
		assertTrue(TestFunctions3.setTestToStatusOnSS(310110, DiagnosisTests.TTG_IgA, TEST_STATUS.READY_TO_APPROVE));
		assertTrue(TestFunctions3.setTestToStatusOnSS(310110, DiagnosisTests.TTG_IgG, TEST_STATUS.APPROVED));
		assertTrue(TestFunctions3.setTestToStatusOnSS(310110, DiagnosisTests.DGP_IgA, TEST_STATUS.PENDING));
		assertEquals("7,5,1", lists(310110, "celiac_panel"));
		// NO_ORDER is refused with TestResultException rather than clearing the bits.
		assertThrows(TestResultException.class,
				() -> TestFunctions3.setTestToStatusOnSS(310110, DiagnosisTests.DGP_IgA, TEST_STATUS.NO_ORDER));
	}

	@Test
	void putATestBackToPending() throws Exception {
		// Start from {7,2,2} with one test counted as needing approval.
		sample(310109, "READY TO APPROVE", new int[] { 7, 2, 2 }, new int[] { 0, 0, 0 });
		Db.exec("UPDATE " + INFO + "sample_data SET count_need_to_approve = 1 WHERE sample_id = 310109",
				"INSERT INTO vibrant_america_test_result.Result_celiac_panel (sample_id, TTGIGA, TTGIGG) VALUES (310109, '4', '9')");
		// the approved tTG IgA becomes ready to approve again
		assertTrue(TestFunctions.setTestBackToPending(310109, 4, false, db));
		// With rerun false, tTG IgA's bit 1 goes back into pending (2→3) and new result (2→3), and
		// the count rises to 2.
		assertEquals("7,3,3", lists(310109, "celiac_panel"));
		assertEquals("2|READY TO APPROVE", one("SELECT CONCAT_WS('|', count_need_to_approve, sample_processing_status) FROM "
				+ INFO + "sample_data WHERE sample_id = 310109"));
		// a rerun takes both results back to waiting; with nothing left to approve the sample is received
		assertTrue(TestFunctions.setTestBackToPending("3100310109", 4, true, db));
		assertTrue(TestFunctions.setTestBackToPending(310109, 3, true, db));
		assertEquals("7,3,0", lists(310109, "celiac_panel"));
		assertEquals("0|SAMPLE RECEIVED", one("SELECT CONCAT_WS('|', count_need_to_approve, sample_processing_status) FROM "
				+ INFO + "sample_data WHERE sample_id = 310109"));
		// a test not ordered, or an unknown barcode, changes nothing
		assertFalse(TestFunctions.setTestBackToPending(310109, 38, false, db));
		assertFalse(TestFunctions.setTestBackToPending("3199999999", 4, false, db));
		// The shared connection is back in auto-commit mode after these calls.
		assertTrue(db.getAutoCommit());
	}

	@Test
	void markResultsArrived() throws Exception {
		// The sample id is passed as a string. Start from celiac {3,0,0} and anemia {2,0,0}.
		sample(310108, "SAMPLE RECEIVED", new int[] { 3, 0, 0 }, new int[] { 2, 0, 0 });
		// Pending and new result gain bits 1 and 2 for celiac and bit 1 (ferritin) for anemia,
		// while selected anemia stays 2; the sample ends at count 1 and READY TO APPROVE.
		assertTrue(TestFunctions.pendTests("310108", List.of(4, 3, 38), db, LOG));
		assertEquals("3,3,3", lists(310108, "celiac_panel"));
		assertEquals("2,1,1", lists(310108, "anemia_panel"));
		assertEquals("1|READY TO APPROVE", one("SELECT CONCAT_WS('|', count_need_to_approve, sample_processing_status) FROM "
				+ INFO + "sample_data WHERE sample_id = 310108"));
		assertFalse(TestFunctions.pendTests("319999", List.of(4), db, LOG));
	}

	@Test
	void addAndRemoveTestsByPanelBits() throws Exception {
		// Only the selected list is checked. It starts as celiac 1 and anemia 0.
		sample(310106, "SAMPLE RECEIVED", new int[] { 1, 0, 0 }, new int[] { 0, 0, 0 });
		CommonLISFunctions c = new CommonLISFunctions();
		// Celiac 1 | 2 (tTG IgG) | 16 (total IgA) = 19; anemia 1 (ferritin) | 2 (iron) = 3.
		assertTrue(c.addTest2Sample("310106", List.of(3, 59, 38, 56), db));
		assertEquals("19|3", one("SELECT CONCAT_WS('|', celiac_panel, anemia_panel) FROM " + INFO + "selected_test_list WHERE sample_id = 310106"));
		// Clearing 1 and 16 leaves celiac 2; clearing iron's 2 leaves anemia 1.
		assertTrue(c.deleteTest2Sample("310106", List.of(4, 59, 56), db));
		assertEquals("2|1", one("SELECT CONCAT_WS('|', celiac_panel, anemia_panel) FROM " + INFO + "selected_test_list WHERE sample_id = 310106"));
		assertFalse(c.addTest2Sample("319999", List.of(3), db));
	}

	@Test
	void resetThePendingListsOfSamples() throws Exception {
		// A sample with seven celiac tests and ferritin, next to one with no bits.
		sample(310111, "REPORT GENERATED", new int[] { 7, 0, 0 }, new int[] { 1, 0, 0 });
		sample(310112, "READY TO APPROVE", new int[] { 0, 0, 0 }, new int[] { 0, 0, 0 });
		// Pending and new result are copied from selected; the unknown barcode in the list does
		// not turn the result false.
		assertTrue(new DataRecovery().resetPendingTestList(new ArrayList<>(List.of("3100310111", "3100310112", "3199999999"))));
		assertEquals("7,7,7", lists(310111, "celiac_panel"));
		assertEquals("1,1,1", lists(310111, "anemia_panel"));
		assertEquals("0,0,0", lists(310112, "anemia_panel"));
		// The approval count is the number of copied bits, 3 celiac + 1 anemia = 4, and sets READY
		// TO APPROVE; a sample with no bits gets 0 and SAMPLE RECEIVED.
		assertEquals("310111|READY TO APPROVE|4,310112|SAMPLE RECEIVED|0", one("SELECT CONCAT_WS('|', sample_id, sample_processing_status,"
				+ " count_need_to_approve) FROM " + INFO + "sample_data WHERE sample_id IN (310111, 310112) ORDER BY sample_id"));
	}
}
