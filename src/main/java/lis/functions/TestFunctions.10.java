package main.java.lis.functions;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.FTP_UTI;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.LISResult;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.lis.models.UpdateTestListClass;
import main.java.report.constant.SampleTestStatus;
import main.java.report.functions.CreatePatientReport_v2;

public class TestFunctions {
	public static boolean upLoadLabResultToServer(ArrayList<UpdateTestListClass> updateTestList,
			DataBaseUtility dbUtilityLab, DataBaseUtility dbUtilityServer, EventLog eventLog)
			throws GenomicsResultException, IrregularLISTestsException, SQLException {
		// fetch approved tests from LAB local database
		ArrayList<LabApprovedTestClass> approvedTestList = fetchApprovedDynamicTests(updateTestList, dbUtilityLab,
				eventLog);

		// grouped approved tests by sample, turn approved test to testClassList in
		// groups
		ResultFunctions.groupLabApprovedTestClassBySample(approvedTestList, eventLog);

		// group approved test by sample
		HashMap<Long, List<TestClass>> groupedTestClassListBySample = ResultFunctions
				.getGroupedTestClassListBySample();
		ArrayList<SampleClass> allApprovedSampleIDList = ResultFunctions.getAllApprovedSampleID();
		ResultFunctions.clearAllApprovedSampleID();
		ResultFunctions.clearGroupedTestClassListBySample();
		// loop through each sampleID
		Iterator<Map.Entry<Long, List<TestClass>>> entries = groupedTestClassListBySample.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Long, List<TestClass>> entry = entries.next();
			long sampleID = entry.getKey();
			// test class list for this sample
			List<TestClass> testClassListTemp = entry.getValue();
			System.out.println("=====sampleID:" + sampleID + "===========");
			for (TestClass tc : testClassListTemp) {
				if (tc.getCurrentResult() != null) {
					System.out.print(tc.getTestInfo().getTestCode() + "\t" + tc.getCurrentResult().getResult() + "\t"
							+ tc.getCurrentResult().getMasterListID());
				}

				if (tc.getPreviousResult() != null) {
					System.out.println("\t" + tc.getPreviousResult().getResult() + "\t"
							+ tc.getPreviousResult().getMasterListID());
				} else {
					System.out.println("\tNA\tNA");
				}
			}
			// group the test class list by panel
			HashMap<Integer, List<TestClass>> groupedTestClassListByPanel = groupTestByPanel_returnTestClass(
					testClassListTemp);

			MasterListFunctions.saveMasterListServer(sampleID, groupedTestClassListByPanel, dbUtilityServer, eventLog);
			ResultFunctions.saveResultServer(sampleID, groupedTestClassListByPanel, dbUtilityServer, eventLog);
			finishTests(sampleID, groupedTestClassListByPanel, dbUtilityServer, eventLog);
		}

		ResultFunctions.saveResultToPatientTestHistory(approvedTestList, dbUtilityServer, eventLog);
		ResultFunctions.saveResultToTestResultHistory(approvedTestList, dbUtilityServer, eventLog);

		// update error to database[instrument_error_history]
		ResultFunctions.saveErrorToIntrumentErrorHistory(approvedTestList, dbUtilityServer, eventLog);

		// update comments to database
		ResultFunctions.saveCommentToTestCommentHistory(approvedTestList, dbUtilityServer, eventLog);

		// update the results of pushing to server to be true
		setUploadedTobePushed(approvedTestList, dbUtilityLab, eventLog);

		// for all approved tests - if all tests for the sample are approved in LAB,
		// generate FINAL report
		if (allApprovedSampleIDList.size() > 0) {
			ArrayList<String> delete_if_all_approved_query_list = new ArrayList<String>();
			for (SampleClass sample : allApprovedSampleIDList) {
				// generate final report for all approved samples
				CreatePatientReport_v2 TPR = new CreatePatientReport_v2();

				// It take pics from resources
				if (!TPR.generatePatientReport(sample.getSampleId(), DiagnosisConstant.SampleStatus.REPORT_GENERATED,
						DiagnosisConstant.ReportType.FINAL, DiagnosisConstant.ReportType.FINAL, "C:\\TestDATA\\Report_Upload\\",
						"C:\\Java\\Vibrant_Lab_Info_System\\src\\main\\resources\\pics\\", null,
						false, null, false, false)) {
					eventLog.errorLog(Level.INFO, EventType.ERROR,
							"Fail to create FINAL report for sampleID:" + sample.getSampleId() + "\t sampleBarcode:"
									+ sample.getJulienBarcode());
				} else {
					// ftp to the report server
					FTP_UTI FTP_obj = new FTP_UTI("192.168.10.153", 21, "LIS", "FTP_PASSWORD", eventLog, true);
					FTP_obj.FTP_upload("C:\\TestDATA\\Report_Upload\\" + sample.getJulienBarcode() + ".pdf",
							sample.getJulienBarcode() + ".pdf", true);
					// save report record and finish report delivery
					boolean ifReportNeedDelivery = finalReportToDeliveryQueue(
							sample.getJulienBarcode() + ".pdf", sample.getSampleId(), eventLog);

					System.out.println("Final Report Generated and Sample status changed to be 'REPORT GENERATED' !");
					// change sample status to REPORT GENERATED
					String sample_new_status = "REPORT GENERATED";
					// if it doesnt need to be delivered through a queue
					if (!ifReportNeedDelivery) {
						sample_new_status = "REPORT DELIVERED";
					}
					String update_sample_status = "UPDATE vibrant_america_information.`sample_data` SET sample_processing_status = '"
							+ sample_new_status + "', `sample_report_type` = 'FIN' WHERE sample_id = "
							+ sample.getSampleId();
					dbUtilityServer.changeSQL(update_sample_status);
					dbUtilityServer.executeUpdate();
				}

				// delete pending tests records for this sample
				String update_dynamic_table = "DELETE FROM lis_lab_db.lab_pending_test WHERE sample_id=?";
				dbUtilityLab.changeSQL(update_dynamic_table);
				dbUtilityLab.setLong(1, sample.getSampleId());
				delete_if_all_approved_query_list.add(dbUtilityLab.returnSQL());
				dbUtilityLab.addBatch();

			}

			// batch delete from lab_pending_test table if all results for
			// samples are submittd/approved to server
			int[] batchReturn = dbUtilityLab.executeBatch();
			// check if delete is successfully
			for (int i = 0; i < batchReturn.length; i++) {
				if (batchReturn[i] <= 0) {
					eventLog.errorLog(Level.SEVERE, EventType.ERROR,
							"Query:" + delete_if_all_approved_query_list.get(i));
				}
			}
		}
		return true;
	}

	private static final boolean finishTests(long sampleID, HashMap<Integer, List<TestClass>> groupedTestClass,
			DataBaseUtility dbUtility, EventLog eventLog) {
		// update pending list test
		String sql_query = "UPDATE vibrant_america_information.`pending_test_list` SET ";
		Iterator<Map.Entry<Integer, List<TestClass>>> entries = groupedTestClass.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, List<TestClass>> entry = entries.next();
			String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
			// Set the bit to zero in the database of corresponding test
			int bitValue = BinaryFunctions.SetZeroBit_DB_TestClass(entry.getValue());
			// add the bit to query line
			sql_query += "`" + testColName + "`=" + bitValue + "&" + "`" + testColName + "`,";
		}
		sql_query = sql_query.substring(0, sql_query.length() - 1);
		sql_query += " WHERE `sample_id` = '" + sampleID + "';";
		dbUtility.changeSQL(sql_query);
		// execute changes in
		if (dbUtility.executeUpdate() != 1) {
			eventLog.errorLog(Level.INFO, EventType.ERROR, dbUtility.returnSQL());
			return false;
		}
		return true;
	}

	/**
	 * applies to dynamic tests only; updates is_pushed to be true in
	 * tables:lab_pending_test for the approved tests
	 * 
	 * @param approvedTestList
	 * @param dbUtilityLab
	 * @param eventLog
	 */
	private static final void setUploadedTobePushed(List<LabApprovedTestClass> approvedTestList,
			DataBaseUtility dbUtilityLab, EventLog eventLog) {

		String update_is_pushed = "UPDATE lis_lab_db.lab_pending_test SET `is_pushed` = 1 WHERE `sample_id`=? AND `test_id`=? AND `run_id`=?";
		dbUtilityLab.changeSQL(update_is_pushed);
		ArrayList<String> pushedQueryList = new ArrayList<String>();
		for (int i = 0; i < approvedTestList.size(); i++) {
			dbUtilityLab.setLong(1, approvedTestList.get(i).getSampleID());
			dbUtilityLab.setInt(2, approvedTestList.get(i).getTestID());
			dbUtilityLab.setInt(3, approvedTestList.get(i).getRunID());
			pushedQueryList.add(dbUtilityLab.returnSQL());
			dbUtilityLab.addBatch();

		}
		int[] batchReturn = dbUtilityLab.executeBatch();
		// check if update is successfully
		for (int i = 0; i < batchReturn.length; i++) {
			if (batchReturn[i] <= 0) {
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Query:" + pushedQueryList.get(i));
			}
		}
	}

	public static ResultClass getSampleTestStatusForCurrent(LabApprovedTestClass LATC, DataBaseUtility dbUtilityServer,
			EventLog eventLog) throws GenomicsResultException, IrregularLISTestsException {
		DiagnosisConstant.DiagnosisTests testInfo = LATC.getTestClass().getTestInfo();
		ResultClass result = new ResultClass(testInfo.getTestId());
		long sampleID = LATC.getSampleID();
		String externalNote = "";

		SampleClass sampleInfo = SampleFunctions.getSampleClass(sampleID, dbUtilityServer, eventLog);
		Timestamp sampleCollectionTime = Timestamp.valueOf(sampleInfo.getSampleCollectionTime());
		externalNote = sampleInfo.getSampleExternalComment();

		String resultInString = LATC.getTestClass().getCurrentResult().getResultInLabFormat();
		MasterListClass masterList = LATC.getTestClass().getCurrentResult().getMasterListInfo();

		// if it is not a special test, else it is a special test
		if (!IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(testInfo)) {
			// remove symbol for comparison
			String resultInStringMod = resultInString.replace(">", "");
			resultInStringMod = resultInStringMod.replace("<", "");
			if (!isNumeric(resultInStringMod) || Double.parseDouble(resultInStringMod) == -1) {
				result = new ResultClass(testInfo.getTestId());
				result.setResult(null);
				result.setMasterListID(-1);
				result.setFinishTime(null);
			} else {
				result = new ResultClass(testInfo.getTestId());
				result.setResult(resultInString);
				result.setMasterListID(masterList.getTracking_id());
				result.setFinishTime(null);
				masterList.parseMasterListRange();
				SampleTestStatus STS = masterList.parseResult2SampleTestStatus(resultInString);
				result.setSampleTestStatus(STS);
				result.setMasterListInfo(masterList);
				result.setExternalComments(externalNote);
			}
		} else {
			// if it is special test, special calculations are applied here

			if (isNumeric(resultInString)) { // result is numeric meaning uncalculated
				// Keep it as raw result for future update
				if (Double.parseDouble(resultInString) < -1) {
					result = new ResultClass(testInfo.getTestId());
					result.setResult(resultInString);
					result.setMasterListID(-1);
					result.setFinishTime(null);
					result.setMasterListInfo(masterList);
					result.setExternalComments(externalNote);
					result.setSampleTestStatus(SampleTestStatus.TEST_NOT_PERFORMED);
				} else {
					double resultInNum = Double.parseDouble(resultInString);
					result = new ResultClass(testInfo.getTestId());
					result.setMasterListID(-1);

					if (resultInNum < -1 && resultInNum > -999999) {
						result.setResult(resultInString);
						result.setFinishTime(sampleCollectionTime);
						result.setSampleTestStatus(SampleTestStatus.TEST_NOT_PERFORMED);
					} else {
						result.setResult(null);
						result.setFinishTime(null);
					}
				}
			} else {// if finished
					// for result is greeks string or letter like A,B,C,No statistical significance
					// found, etc
				LISResult GRD = IrregularLISTests.getLISResultObject(sampleID, testInfo, resultInString, -1,
						dbUtilityServer);
				String resultInStringGeno = GRD.getResultForDisp();
				result = new ResultClass(testInfo.getTestId());
				result.setResult(resultInStringGeno);
				result.setMasterListID(GRD.getTrackingId());
				result.setFinishTime(null);
				result.setSampleTestStatus(GRD.getResStatus());
				result.setMasterListInfo(masterList);
				result.setExternalComments(externalNote);
			}
		}
		return result;
	}

	/**
	 * tests calling while still in LIMS to add tests to both linux and lab local
	 * server
	 * 
	 * @throws SQLException
	 * @throws TestResultException
	 * @throws IssueException
	 * @throws IrregularLISTestsException 
	 */
	public static final boolean addTests(String sampleID, List<Integer> testIDList, String userName, boolean LinuxOnly, boolean toInstrument,
			boolean updateNote) throws SQLException, TestResultException, IssueException, IrregularLISTestsException {
		boolean returnValue = true;
        EventLog eventLog = new EventLog("");
		DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
		DataBaseUtility dbUtilityLab = new DataBaseUtility("", "LAB");
		if (LinuxOnly) {
			// only add selected test in Linux server
			returnValue = addTests_LinuxOnly(sampleID, testIDList, userName, toInstrument, updateNote);
		} else {
			// add test to dynamic table of linux and dynamic table of virtual machine
			returnValue = addTests_LinuxAndDynamic(sampleID, testIDList, userName, dbUtilityServer, dbUtilityLab, eventLog, toInstrument, updateNote);
		}
		long sampleIDlong = Long.valueOf(sampleID);
		// if the report was already generated or delivered, set the sample status back to received
		SampleClass sampleInfo = SampleFunctions.getSampleClass(sampleIDlong, dbUtilityServer, eventLog);
		if (sampleInfo.getSampleProcessingStatus().equals(DiagnosisConstant.SampleStatus.REPORT_DELIVERED) ||
				sampleInfo.getSampleProcessingStatus().equals(DiagnosisConstant.SampleStatus.REPORT_GENERATED)) {
			SampleFunctions.setSampleStatus(sampleIDlong, DiagnosisConstant.SampleStatus.SAMPLE_RECEIVED, dbUtilityServer, eventLog);
		}
		dbUtilityServer.close();
		dbUtilityLab.close();
		return returnValue;
	}

	/**
	 * allow delete any existing test after changes are made in LIMS
	 * 
	 * @throws SQLException
	 * @throws IssueException
	 */
	public static final boolean deleteTests(String sampleID, List<Integer> testIDList, String userName, boolean LinuxOnly, boolean toInstrument, boolean updateNote)
			throws SQLException, IssueException {
		boolean returnValue = true;
        EventLog eventLog = new EventLog("");
		DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
		DataBaseUtility dbUtilityLab = new DataBaseUtility("", "LAB");
		if (LinuxOnly) {
			returnValue = deleteTests_LinuxOnly(sampleID, testIDList, userName, toInstrument, updateNote);
		} else {
			returnValue = deleteTests_LinuxAndDynamic(sampleID, testIDList, userName, dbUtilityServer, dbUtilityLab, eventLog, toInstrument, updateNote);
		}
		dbUtilityServer.close();
		dbUtilityLab.close();
		return returnValue;
	}

	/**
	 * after report is saved, save other record about report
	 * 
	 * @param report_path
	 * @param sample_id
	 * @param eventLog
	 * @return true if the report was put in at least one delivery queue
	 * @throws SQLException
	 */
	private static boolean finalReportToDeliveryQueue(String report_path, long sample_id, EventLog eventLog) throws SQLException {
		boolean returnValue = false; // true if the report is queued for delivery

		try (DataBaseUtility dbUtilityLinux = new DataBaseUtility("", PConstants.SERVER)) {
			String report_pref = "", customer_id = "";
			// find the report preferences
			String find_client_id = "(SELECT * FROM vibrant_america_information.`sample_data` WHERE `sample_id`=?) AS A JOIN vibrant_america_information.`customer_details` AS B ON A.customer_id = B.customer_id";
			dbUtilityLinux.changeSQL(find_client_id);
			dbUtilityLinux.setLong(1, sample_id);
			if (dbUtilityLinux.generateRecords()) {
				ResultSet res = dbUtilityLinux.getRecords();
				if (res.next()) {
					report_pref = res.getString("customer_report_options");
					customer_id = res.getString("customer_id");
				} else {
					eventLog.errorLog(Level.SEVERE, EventType.ERROR,
							"Fail to fetch customer_report_options:" + dbUtilityLinux.returnSQL());
					return false;
				}
			}
			List<String> delivery_queue_table_list = new ArrayList<String>();
			if (report_pref.contains("1")) {
				delivery_queue_table_list.add("`vibrant_america_lis`.`report_mail_delivery_queue`");
				returnValue = true;
			}

			if (report_pref.contains("4")) {
				delivery_queue_table_list.add("`vibrant_america_lis`.`report_fax_delivery_queue`");
				returnValue = true;
			}
			if (report_pref.contains("5")) {
				delivery_queue_table_list.add("`vibrant_america_lis`.`report_emr_delivery_queue`");
				returnValue = true;
			}
			int delivery_queue_table_size = delivery_queue_table_list.size();
			if (delivery_queue_table_size > 0) {
				// found the sample records and save to delivery queue table for each
				// delivery_queue
				for (int j = 0; j < delivery_queue_table_size; j++) {
					// delete any previous records first
					DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date date = new Date();
					String delete_report_from_queue = "DELETE FROM " + delivery_queue_table_list.get(j)
							+ " WHERE `report_path`='" + report_path + "';";
					dbUtilityLinux.changeSQL(delete_report_from_queue);
					dbUtilityLinux.executeUpdate();
					String save_report_to_queue = "INSERT INTO " + delivery_queue_table_list.get(j)
							+ " (`report_path`, `final_report_time`,`sample_id`,`customer_id`) VALUES ('" + report_path
							+ "','" + (dateFormat.format(date)) + "','" + sample_id + "','" + customer_id + "');";
					dbUtilityLinux.changeSQL(save_report_to_queue);
					dbUtilityLinux.executeUpdate();
				}
			} else {
				System.out.println(
						"NOTICE: sample" + sample_id + "'s customer doesn't choose pref way to send report");
				eventLog.errorLog(Level.WARNING, EventType.ERROR,
						"NOTICE: customer:" + customer_id + " doesn't choose pref way to send report");
			}
		}

		return returnValue;
	}

	/**
	 * fetch pending tests from the pending list
	 * 
	 * get all ordered tests(panels) in the selected list
	 * compare with the results are there but not approved to be get those that are still pending
	 * 
	 * @param sampleID
	 * @param dbUtility
	 * @param eventlog
	 * @return
	 * @throws SQLException
	 */
	public static HashMap<Integer, DiagnosisConstant.DiagnosisTests> getPendingTests(long sampleID, DataBaseUtility dbUtility,
			EventLog eventlog) throws SQLException {
		// orderedTest = SELECTED TESTS
		HashMap<Integer, TestClass> selectedTest = getTestList_returnTestClassHM(sampleID, TestListTables.SELECTED, dbUtility, eventlog);
		// pendingTest = allTestInPending
		HashMap<Integer, TestClass> pendingTest = getTestList_returnTestClassHM(sampleID, TestListTables.PENDING, dbUtility, eventlog);
		// needToApproveTest = finishedPendingTests
		HashMap<Integer, TestClass> needToApproveTest = getTestList_returnTestClassHM(sampleID, TestListTables.NEW_RESULT, dbUtility, eventlog);
		HashMap<Integer, DiagnosisConstant.DiagnosisTests> returnPendingHM = new HashMap<Integer, DiagnosisConstant.DiagnosisTests>();
		for (Map.Entry<Integer, TestClass> entry : selectedTest.entrySet()) {
			// if it is not on the updating list, it should be pending
			boolean ifPending = pendingTest.get(entry.getKey()) != null ? true : false;
			boolean ifNeedApprove = needToApproveTest.get(entry.getKey()) != null ? true : false;
			// if in pending and not in need to be approve mode(result should not be
			// processed)
			if (ifPending && !ifNeedApprove) {
				returnPendingHM.put(entry.getKey(), entry.getValue().getTestInfo());
			}
		}

		return returnPendingHM;
	}

	public enum TestListTables {
		// different table to store test list in different stage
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

}
