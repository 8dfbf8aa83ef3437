package main.java.lis.functions;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import main.java.com.commons.test_groups.TestGroup;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.ResultClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.report.constant.SampleTestStatus;

/*
 * Test_ID indicated what specific test did the sample take
 * Test_index indicates where this test is saved in test result forms
 */
public class TestFunctions {

	/**
	 * These are the three per-sample test list tables, and getTableName gives each one's qualified
	 * name.
	 */
	public enum TestListTables {
		SELECTED, PENDING, NEW_RESULT;

		public static String getTableName(TestListTables tableType) {
			switch (tableType) {
			case SELECTED:
				return "vibrant_america_information.`selected_test_list`";
			case PENDING:
				return "vibrant_america_information.`pending_test_list`";
			case NEW_RESULT:
				return "vibrant_america_information.`new_result_test_list`";
			default:
				return null;
			}
		}
	}

	/**
	 * Puts the test back into the pending list. When needRerun is true, the test
	 * is also cleared from the new result list; when needRerun is false, it is
	 * marked in the new result list.
	 */
	public static boolean setTestBackToPending(long sampleID, int testID, boolean needRerun, DataBaseUtility dbUtility)
			throws SQLException, TestResultException {
		// This empty-named log is used only for the sample status change.
		EventLog eventLog = new EventLog("");
		// Autocommit is turned off so the count change, the list bits and the sample status are
		// committed together or rolled back together. Every return path restores the caller's
		// original setting.
		boolean orgAutoCommit = dbUtility.getAutoCommit();
		dbUtility.setAutoCommit(false);
		DiagnosisConstant.DiagnosisTests testInfo = DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
		// get count_need_to_approve
		int need2ApproveCount = -1;
		String getNeed2ApproveCount = "SELECT count_need_to_approve FROM vibrant_america_information.`sample_data` WHERE sample_id = ?";
		dbUtility.changeSQL(getNeed2ApproveCount);
		dbUtility.setLong(1, sampleID);
		if (dbUtility.generateRecords_throwException()) {
			ResultSet res = dbUtility.getRecords();
			if (res.next()) {
				need2ApproveCount = res.getInt(1);
			}
		}

		// This lookup opens its own connection, so it sees only committed data. It stays ahead of
		// every write made on dbUtility.
		HashMap<Integer, SampleTestStatus> orderedTestStatus = getSampleAllTestsStatus(sampleID, true);

		System.out.println("NeedToApprove#:" + need2ApproveCount);

		// A test the sample never ordered returns false without writing anything.
		if (orderedTestStatus.containsKey(testID)) {
			SampleTestStatus STS = orderedTestStatus.get(testID);
			System.out.println("TestStatus#:" + STS.toString());
			// Get the ready status for testID
			String minusOrPlus = "NA";
			boolean resultReady = false;
			boolean needUpdateNeedToApproveCount = false;
			if (STS.equals(SampleTestStatus.TEST_STATUS_EXCEPTION)) {
				// Unexpected error
				dbUtility.setAutoCommit(orgAutoCommit);
				throw new TestResultException(
						"Unexpected test status '" + STS.toString() + "' for Sample ID:" + sampleID + " doesn't order Test ID:" + testID);
			} else if (STS.equals(SampleTestStatus.TEST_NOT_PERFORMED) || STS.equals(SampleTestStatus.RESULT_READY_TO_APPROVE)) {
				// Result is ready, but not approved
				// Move the pending status to not ready
				if (needRerun) {
					// Move this test from 'Ready' To 'Not Ready'
					// Minus 1 in count_need_to_approve
					minusOrPlus = "-";
					need2ApproveCount--;
					resultReady = true;
					needUpdateNeedToApproveCount = true;
				}
			} else if (STS.equals(SampleTestStatus.RESULT_NOT_READY)) {
				// Test waiting for ready, nothing to change
			} else if (STS.equals(SampleTestStatus.RESULT_APPROVED)) {
				// Result is ready and approved
				// Move the pending status to approve
				// Plus 1 to count_need_to_approve
				minusOrPlus = "+";
				need2ApproveCount++;
				resultReady = true;
				// With a rerun, an approved test is only put back into pending. The stored count
				// is left unchanged, though the local count used for the new sample status still
				// goes up.
				if (!needRerun)
					needUpdateNeedToApproveCount = true;
			} else {
				dbUtility.setAutoCommit(orgAutoCommit);
				throw new TestResultException(
						"Unexpected test status '" + STS.toString() + "' for Sample ID:" + sampleID + " doesn't order Test ID:" + testID);
			}

			System.out.println("Operation: resultReady=>" + resultReady + "\tneedUpdateNeedToApproveCount=>"
					+ needUpdateNeedToApproveCount);

			if (needUpdateNeedToApproveCount) {
				// Modify 1 count_need_to_approve
				String updateNeed2ApproveCount = "UPDATE vibrant_america_information.`sample_data` SET  count_need_to_approve = count_need_to_approve" + minusOrPlus
						+ "1 WHERE sample_id = ?";
				dbUtility.changeSQL(updateNeed2ApproveCount);
				dbUtility.setLong(1, sampleID);
				// Only a negative return is treated as failure. An update that matches no row
				// returns 0 and the method carries on.
				if (dbUtility.executeUpdate_throwException() < 0) {
					dbUtility.rollback();
					dbUtility.setAutoCommit(orgAutoCommit);
					return false;
				}
			}

			if (resultReady) {
				// Update testID in new_result_test_list and pending_test_list
				String colName = DiagnosisConstant.DiagnosisPanels.getLookup_int().get(testInfo.getPanelId()).getPanelColumnName();
				if (needRerun) {
					// Remove testID from new_result_test_list
					String updateNeed2ApproveList = "UPDATE vibrant_america_information.`new_result_test_list` SET `" + colName + "` = `" + colName
							+ "`& ? WHERE sample_id = ? AND `" + colName + "` & ? =?";
					dbUtility.changeSQL(updateNeed2ApproveList);
					dbUtility.setInt(1, BinaryFunctions.SetZeroBit_DB(testInfo.getIndex()));
					dbUtility.setLong(2, sampleID);
					dbUtility.setInt(3, BinaryFunctions.SetOneBit_DB(testInfo.getIndex()));
					dbUtility.setInt(4, BinaryFunctions.SetOneBit_DB(testInfo.getIndex()));
					if (dbUtility.executeUpdate_throwException() < 0) {
						dbUtility.rollback();
						dbUtility.setAutoCommit(orgAutoCommit);
						return false;
					}
				} else {
					// Add testID to new_result_test_list
					String updateNeed2ApproveList = "UPDATE vibrant_america_information.`new_result_test_list` SET `" + colName + "` = `" + colName
							+ "`| ? WHERE sample_id = ? AND `" + colName + "` & ? !=?";
					dbUtility.changeSQL(updateNeed2ApproveList);
					dbUtility.setInt(1, BinaryFunctions.SetOneBit_DB(testInfo.getIndex()));
					dbUtility.setLong(2, sampleID);
					dbUtility.setInt(3, BinaryFunctions.SetZeroBit_DB(testInfo.getIndex()));
					dbUtility.setInt(4, BinaryFunctions.SetZeroBit_DB(testInfo.getIndex()));
					if (dbUtility.executeUpdate_throwException() < 0) {
						dbUtility.rollback();
						dbUtility.setAutoCommit(orgAutoCommit);
						return false;
					}
				}

				// Add testID to pending_test_list
				String updatePendingList = "UPDATE vibrant_america_information.`pending_test_list` SET `" + colName + "` = `" + colName
						+ "`| ? WHERE sample_id = ? AND `" + colName + "` & ? !=?";
				dbUtility.changeSQL(updatePendingList);
				dbUtility.setInt(1, BinaryFunctions.SetOneBit_DB(testInfo.getIndex()));
				dbUtility.setLong(2, sampleID);
				dbUtility.setInt(3, BinaryFunctions.SetZeroBit_DB(testInfo.getIndex()));
				dbUtility.setInt(4, BinaryFunctions.SetZeroBit_DB(testInfo.getIndex()));
				if (dbUtility.executeUpdate_throwException() < 0) {
					dbUtility.rollback();
					dbUtility.setAutoCommit(orgAutoCommit);
					return false;
				}

				// Set sample as 'READY_TO_APPROVE', or 'SAMPLE_RECEIVED' when nothing is left to approve
				DiagnosisConstant.SampleStatus newStatus = DiagnosisConstant.SampleStatus.READY_TO_APPROVE;
				// need2ApproveCount is the value read before any write, moved by one locally to
				// mirror the UPDATE. Example: count 1 and a RESULT_READY_TO_APPROVE test rerun
				// gives 0, so the sample goes back to SAMPLE_RECEIVED. If the sample row was
				// missing, the count starts at -1 and never reaches 0 here.
				if (need2ApproveCount == 0) {
					newStatus = DiagnosisConstant.SampleStatus.SAMPLE_RECEIVED;
				}
				if (!SampleFunctions.setSampleStatus(sampleID, newStatus, dbUtility, eventLog)) {
					dbUtility.rollback();
					dbUtility.setAutoCommit(orgAutoCommit);
					return false;
				}
			}
			// This is the only commit. Every earlier failure rolls back instead.
			dbUtility.commit();
			dbUtility.setAutoCommit(orgAutoCommit);
			return true;
		} else {
			dbUtility.setAutoCommit(orgAutoCommit);
			return false;
		}
	}

	/**
	 * Looks up the sample by its barcode and puts the test back into the pending
	 * list, see setTestBackToPending(long, int, boolean, DataBaseUtility).
	 */
	public static boolean setTestBackToPending(String julienBarcode, int testID, boolean needRerun, DataBaseUtility dbUtility)
			throws SQLException, TestResultException {
		String getSampleID = "SELECT sample_id FROM vibrant_america_information.`sample_data` WHERE julien_barcode = ?;";
		dbUtility.changeSQL(getSampleID);
		dbUtility.setString(1, julienBarcode);
		// If the query yields no records, -1 is passed on as the sample ID.
		long sampleID = -1;
		if (dbUtility.generateRecords_throwException()) {
			ResultSet res = dbUtility.getRecords();
			if (res.next())
				sampleID = res.getLong(1);
			else
				return false; // Sample barcode not found in database
		}
		return setTestBackToPending(sampleID, testID, needRerun, dbUtility);
	}

	/**
	 * Return all if orderedTestOnly == false (Test doesn't order => TEST_NOT_ORDERED)
	 * Return Ordered test only if orderedTestOnly == true
	 */
	public static HashMap<Integer, SampleTestStatus> getSampleAllTestsStatus(long sampleID, boolean orderedTestOnly)
			throws TestResultException, SQLException {
		HashMap<Integer, SampleTestStatus> returnValue = new HashMap<>();
		try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);) {
			HashMap<Integer, TestClass> selectedTestHM = getTestList_returnTestClassHM(sampleID, TestListTables.SELECTED, dbUtility, new EventLog(""));
			HashMap<Integer, TestClass> pendingTestHM = getTestList_returnTestClassHM(sampleID, TestListTables.PENDING, dbUtility, new EventLog(""));
			HashMap<Integer, TestClass> finishedTestHM = getTestList_returnTestClassHM(sampleID, TestListTables.NEW_RESULT, dbUtility, new EventLog(""));
			if (orderedTestOnly) {
				for (Map.Entry<Integer, TestClass> selectedTest : selectedTestHM.entrySet()) {
					int testID = selectedTest.getKey();
					boolean isPending = pendingTestHM.containsKey(testID);
					boolean isFinished = finishedTestHM.containsKey(testID);
					if (isPending) {
						if (isFinished) {
							ResultClass result = ResultFunctions.getTestResultForSample_NoMasterList((int) sampleID, selectedTest.getValue().getTestInfo(),
									dbUtility, new EventLog(""));
							if (result.getSampleTestStatus().equals(SampleTestStatus.TEST_NOT_PERFORMED)) {
								returnValue.put(testID, SampleTestStatus.TEST_NOT_PERFORMED);
							} else
								returnValue.put(testID, SampleTestStatus.RESULT_READY_TO_APPROVE);
						} else
							returnValue.put(testID, SampleTestStatus.RESULT_NOT_READY);
					} else {
						if (isFinished) {
							returnValue.put(testID, SampleTestStatus.TEST_STATUS_EXCEPTION);
						} else
							returnValue.put(testID, SampleTestStatus.RESULT_APPROVED);
					}
				}
			} else {
				for (Map.Entry<Integer, DiagnosisConstant.DiagnosisTests> allTests : DiagnosisConstant.DiagnosisTests.getLookup().entrySet()) {
					// Tests with an index of 0 or below are left out of the map completely, not
					// even reported as TEST_NOT_ORDERED.
					if (allTests.getValue().getIndex() <= 0)
						continue;
					int testID = allTests.getKey();
					boolean isSelected = selectedTestHM.containsKey(testID);
					boolean isPending = pendingTestHM.containsKey(testID);
					boolean isFinished = finishedTestHM.containsKey(testID);
					if (isSelected) {
						if (isPending) {
							if (isFinished) {
								ResultClass result = ResultFunctions.getTestResultForSample_NoMasterList((int) sampleID, allTests.getValue(), dbUtility,
										new EventLog(""));
								if (result.getSampleTestStatus().equals(SampleTestStatus.TEST_NOT_PERFORMED)) {
									returnValue.put(testID, SampleTestStatus.TEST_NOT_PERFORMED);
								} else
									returnValue.put(testID, SampleTestStatus.RESULT_READY_TO_APPROVE);
							} else
								returnValue.put(testID, SampleTestStatus.RESULT_NOT_READY);
						} else {
							if (isFinished) {
								returnValue.put(testID, SampleTestStatus.TEST_STATUS_EXCEPTION);
							} else
								returnValue.put(testID, SampleTestStatus.RESULT_APPROVED);
						}
					} else {
						returnValue.put(testID, SampleTestStatus.TEST_NOT_ORDERED);
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * return ALL negative TNP tested
	 */
	public static HashSet<Integer> getSampleAllTNPedTests(long sampleID) throws TestResultException, SQLException {
		HashSet<Integer> returnValue = new HashSet<>();
		try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);) {
			HashMap<Integer, TestClass> selectedTestHM = getTestList_returnTestClassHM(sampleID, TestListTables.SELECTED, dbUtility, new EventLog(""));
			for (Map.Entry<Integer, TestClass> selectedTest : selectedTestHM.entrySet()) {
				int testID = selectedTest.getKey();
				ResultClass result = ResultFunctions.getTestResultForSample_NoMasterList((int) sampleID, selectedTest.getValue().getTestInfo(), dbUtility,
						new EventLog(""));
				String resultStr = result.getResult();
				if (resultStr != null && isNumeric(resultStr)) {
					// The double range check runs before the int cast, which truncates toward
					// zero. For example, "-3.5" becomes -3 and is kept if it is above the minimum
					// TNP id. "-1.5" passes this check but becomes -1 and is rejected below.
					if (Double.parseDouble(resultStr) < -1 && Double.parseDouble(resultStr) > -999999) {
						int resultInt = (int) Double.parseDouble(resultStr);
						if (resultInt < -1 && resultInt > DiagnosisConstant.TNPResult.getMinTNPidNum()) {
							returnValue.add(testID);
						}
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Return all if orderedTestOnly == false (Test doesn't order => TEST_NOT_ORDERED)
	 * Return Ordered test only if orderedTestOnly == true
	 */
	public static HashMap<Integer, SampleTestStatus> getSampleAllTestsStatus(String sampleBarcode, boolean orderedTestOnly)
			throws TestResultException, SQLException {
		HashMap<Integer, SampleTestStatus> returnValue = new HashMap<>();
		try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);) {
			// Two connections are opened in turn: this one resolves the barcode, and the delegated
			// call opens another for the status lookup.
			SampleClass sampleInfo = SampleFunctions.getSampleClass_fromBarcode(sampleBarcode, dbUtility, new EventLog(""));
			long sampleID = sampleInfo.getSampleId();
			returnValue = getSampleAllTestsStatus(sampleID, orderedTestOnly);
		}
		return returnValue;
	}

	/**
	 * add kit relate info to the kit table
	 */
	public static void addKitRelatedOrder(List<TestGroup> testGroupList, long sample_id) throws SQLException {
		try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);) {
			for (TestGroup TG : testGroupList) {
				if (DiagnosisConstant.KIT_RELATED_TEST.getKitRelatedTest_lookup().containsKey(TG)) {
					// ON DUPLICATE KEY makes a repeat order for the same key reset kit_status and
					// the timestamp instead of failing. Duplicate groups in the list just repeat
					// the upsert.
					String insertKitQuery = "INSERT INTO vibrant_america_information.`vibrant_wellness_kits` (`sample_id`, `kit_type`, `kit_status`,`last_update_time`) VALUES (?, ?, 'SEND_KIT_TO_PATIENT',now()) ON DUPLICATE KEY UPDATE `kit_status` = 'SEND_KIT_TO_PATIENT', `last_update_time`=now()";
					dbUtility.changeSQL(insertKitQuery);
					dbUtility.setLong(1, sample_id);
					dbUtility.setString(2, DiagnosisConstant.KIT_RELATED_TEST.getKitRelatedTest_lookup().get(TG).getKitType().getKitType());
					// The affected-row count is ignored, and only an SQLException stops the loop.
					dbUtility.executeUpdate_throwException();
				}
			}
		}
	}
}
