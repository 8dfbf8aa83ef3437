package main.java.lis.functions;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.PatientClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;

public class TestFunctions {

	public static boolean updateLabPendingTestRecord_VA(long sampleID,
			TestClass testResult, DataBaseUtility dbUtilityServer,
			DataBaseUtility dbUtilityLab,EventLog eventLog) throws SQLException {
		
		String sql_query = null;

		// One Date is taken so both finished_time fallbacks get the same instant when the result
		// has no finish time.
		Date date = new Date();

		PatientClass patientInfo = PatientFunctions.getPatientInformation(
				sampleID, dbUtilityServer, eventLog);

		MasterListClass masterListInfo = MasterListFunctions
				.getMasterListInfo_new(patientInfo, testResult,
						dbUtilityServer, eventLog);

		String result = null;

		// This is attached before getResultInLabFormat is called, so the formatting sees this
		// master list.
		testResult.getCurrentResult().setMasterListInfo(masterListInfo);

		result = testResult.getCurrentResult().getResultInLabFormat();

		System.out.println("D_Result:Test=" + testResult.getTestInfo().getTestCode() + "\tResult="
				+ result);
		
		// A "-1" from lab formatting means nothing is written, yet true is still returned. result
		// must not be null here, or equals throws.
		if(result.equals("-1")){
			return true;
		}

		// If the latest run of this sample and test has no result yet, its run_id is reused;
		// otherwise max(run_id)+1 starts a new run. julien_barcode, patient_id and the previous_*
		// columns are copied from the existing rows, and test_status is always set to '2'.
		sql_query = "INSERT INTO lis_lab_db.`lab_pending_test`"
				+ " (sample_id,test_id,run_id,julien_barcode,patient_id,report_test_name,test_code,instrument,sample_type,result,master_list_id,test_status,previous_result,previous_master_list_id,previous_result_render,previous_result_time, "
				+ " result_render,ml1,ml2,ml3,ml4,ml5,ml6,mlc1,mlc2,mlc3,mlc4,mlc5,mlc6,mlc7,stability,reportable_max,reportable_min,`error`,finished_time,is_report_comments,unit,`precision`) "
				+ "SELECT sample_id,test_id, if((select result from lis_lab_db.lab_pending_test where sample_id = ? AND test_id = ? order by run_id desc limit 1) is null, max(run_id), max(run_id)+1), "
				+ "julien_barcode,patient_id,?,?,?,?,?,?,'2',previous_result,previous_master_list_id,previous_result_render,previous_result_time, "
				+ "if(? is null, -10, if(? REGEXP '[N,T,:,e,E]',-20,if(?=-999999"
				+ ",?,if(?<0,-10,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,?))))))))))"
				+ ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? "
				+ "FROM lis_lab_db.`lab_pending_test` "
				+ "WHERE sample_id = ? AND test_id = ? ON DUPLICATE KEY "
				+ "UPDATE result = ?, test_status = '2', report_test_name = ?,test_code =?,instrument=?,sample_type=?, "
			    + " result_render =if(? is null,-10, if(? REGEXP '[N,T,:,e,E]',-20,if(?=-999999"
				+ ",?,if(?<0,-10,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,?)))))))))), " 
			    + " ml1=?,ml2=?,ml3=?,ml4=?,ml5=?,ml6=?,mlc1=?,mlc2=?,mlc3=?,mlc4=?,mlc5=?,mlc6=?,mlc7=?, "
				+ "stability = ?,reportable_max = ?,reportable_min = ?,`error` = ?, finished_time = ?, is_report_comments=?, unit=?, `precision`=?; ";

		// Binding order must follow the placeholders: 1-2 feed the run_id subquery, 3-53 the
		// inserted values, 54-55 the WHERE clause, and 56-105 repeat the same values for the
		// duplicate-key update. Moving or adding a column means renumbering both halves.
		dbUtilityLab.changeSQL(sql_query);

		dbUtilityLab.setLong(1, sampleID);

		dbUtilityLab.setInt(2, testResult.getTestInfo().getTestId());

		dbUtilityLab.setString(3, testResult.getTestInfo().getTestName());

		dbUtilityLab.setString(4, testResult.getTestInfo().getTestCode());
		
		dbUtilityLab.setString(5, testResult.getTestInfo().getTestInstrument());

		dbUtilityLab.setString(6, testResult.getTestInfo().getSampleType());

		dbUtilityLab.setString(7, result);

		dbUtilityLab.setLong(8,
				masterListInfo != null ? masterListInfo.getTracking_id() : -1);

		// Parameters 9-32 build result_render. Null gives -10. A value containing N, T, ':', 'e',
		// 'E' or a comma gives -20. -999999 maps to R1 before the negative check, and other
		// negatives give -10. Otherwise the first Pn with result < Pn gives Rn, and anything at or
		// above P6 gives R7. For example, P1=10, P2=20 and result 15 give R2.
		dbUtilityLab.setString(9, result);
		dbUtilityLab.setString(10, result);
		dbUtilityLab.setString(11, result);
		// Without a master list every P and R is -1, so a non-negative numeric result renders as
		// -1.
		dbUtilityLab.setInt(12,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		dbUtilityLab.setString(13, result);
		dbUtilityLab.setString(14, result);
		dbUtilityLab.setDouble(15,
				masterListInfo != null ? masterListInfo.getMasterListRange_P1() : -1);
		dbUtilityLab.setInt(16,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		dbUtilityLab.setString(17, result);
		dbUtilityLab.setDouble(18,
				masterListInfo != null ? masterListInfo.getMasterListRange_P2() : -1);
		dbUtilityLab.setInt(19,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R2() : -1);
		dbUtilityLab.setString(20, result);
		dbUtilityLab.setDouble(21,
				masterListInfo != null ? masterListInfo.getMasterListRange_P3() : -1);
		dbUtilityLab.setInt(22,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R3() : -1);
		dbUtilityLab.setString(23, result);
		dbUtilityLab.setDouble(24,
				masterListInfo != null ? masterListInfo.getMasterListRange_P4() : -1);
		dbUtilityLab.setInt(25,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R4() : -1);
		dbUtilityLab.setString(26, result);
		dbUtilityLab.setDouble(27,
				masterListInfo != null ? masterListInfo.getMasterListRange_P5() : -1);
		dbUtilityLab.setInt(28,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R5() : -1);
		dbUtilityLab.setString(29, result);
		dbUtilityLab.setDouble(30,
				masterListInfo != null ? masterListInfo.getMasterListRange_P6() : -1);
		dbUtilityLab.setInt(31,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R6() : -1);
		dbUtilityLab.setInt(32,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R7() : -1);
		
		// ml1-ml6 store P1-P6 and mlc1-mlc7 store R1-R7, so the thresholds behind result_render
		// are kept on the row.
		dbUtilityLab.setDouble(33,
				masterListInfo != null ? masterListInfo.getMasterListRange_P1() : -1);
		dbUtilityLab.setDouble(34,
				masterListInfo != null ? masterListInfo.getMasterListRange_P2() : -1);
		dbUtilityLab.setDouble(35,
				masterListInfo != null ? masterListInfo.getMasterListRange_P3() : -1);
		dbUtilityLab.setDouble(36,
				masterListInfo != null ? masterListInfo.getMasterListRange_P4() : -1);
		dbUtilityLab.setDouble(37,
				masterListInfo != null ? masterListInfo.getMasterListRange_P5() : -1);
		dbUtilityLab.setDouble(38,
				masterListInfo != null ? masterListInfo.getMasterListRange_P6() : -1);
		dbUtilityLab.setInt(39,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		dbUtilityLab.setInt(40,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R2() : -1);
		dbUtilityLab.setInt(41,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R3() : -1);
		dbUtilityLab.setInt(42,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R4() : -1);
		dbUtilityLab.setInt(43,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R5() : -1);
		dbUtilityLab.setInt(44,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R6() : -1);
		dbUtilityLab.setInt(45,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R7() : -1);
	
		dbUtilityLab.setInt(46,
				testResult.getTestInfo().getStability());

		dbUtilityLab.setDouble(47,
				masterListInfo != null ? masterListInfo.getReportable_max() : -1);

		dbUtilityLab.setDouble(48,
				masterListInfo != null ? masterListInfo.getReportable_min() : -1);

		dbUtilityLab.setString(49, testResult.getCurrentResult()
				.getError());

		dbUtilityLab.setTimestamp(50, testResult.getCurrentResult()
				.getFinishTime() != null ? testResult.getCurrentResult()
				.getFinishTime() : new Timestamp(date.getTime()));
				
		dbUtilityLab.setBoolean(51,
				masterListInfo != null ? masterListInfo.getIs_report_comments()
						: false);
		
		dbUtilityLab.setString(52,
				masterListInfo != null ? masterListInfo.getUnit(): "");
		
		dbUtilityLab.setInt(53,
				masterListInfo != null ? masterListInfo.getPrecision_digits()
						: -1);
		

		dbUtilityLab.setLong(54, sampleID);

		dbUtilityLab.setInt(55, testResult.getTestInfo().getTestId());

		dbUtilityLab.setString(56, result);

		dbUtilityLab.setString(57, testResult.getTestInfo().getTestName());

		dbUtilityLab.setString(58, testResult.getTestInfo().getTestCode());
		
		dbUtilityLab.setString(59, testResult.getTestInfo().getTestInstrument());
		
		dbUtilityLab.setString(60, testResult.getTestInfo().getSampleType());

		// The same render rule is repeated for the update branch, so both copies must change
		// together.
		dbUtilityLab.setString(61, result);

		dbUtilityLab.setString(62, result);
		dbUtilityLab.setString(63, result);
		dbUtilityLab.setInt(64,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		dbUtilityLab.setString(65, result);
		dbUtilityLab.setString(66, result);
		dbUtilityLab.setDouble(67,
				masterListInfo != null ? masterListInfo.getMasterListRange_P1() : -1);
		dbUtilityLab.setInt(68,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		dbUtilityLab.setString(69, result);
		dbUtilityLab.setDouble(70,
				masterListInfo != null ? masterListInfo.getMasterListRange_P2() : -1);
		dbUtilityLab.setInt(71,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R2() : -1);
		dbUtilityLab.setString(72, result);
		dbUtilityLab.setDouble(73,
				masterListInfo != null ? masterListInfo.getMasterListRange_P3() : -1);
		dbUtilityLab.setInt(74,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R3() : -1);
		dbUtilityLab.setString(75, result);
		dbUtilityLab.setDouble(76,
				masterListInfo != null ? masterListInfo.getMasterListRange_P4() : -1);
		dbUtilityLab.setInt(77,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R4() : -1);
		dbUtilityLab.setString(78, result);
		dbUtilityLab.setDouble(79,
				masterListInfo != null ? masterListInfo.getMasterListRange_P5() : -1);
		dbUtilityLab.setInt(80,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R5() : -1);
		dbUtilityLab.setString(81, result);
		dbUtilityLab.setDouble(82,
				masterListInfo != null ? masterListInfo.getMasterListRange_P6() : -1);
		dbUtilityLab.setInt(83,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R6() : -1);
		dbUtilityLab.setInt(84,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R7() : -1);
		
		dbUtilityLab.setDouble(85,
				masterListInfo != null ? masterListInfo.getMasterListRange_P1() : -1);
		dbUtilityLab.setDouble(86,
				masterListInfo != null ? masterListInfo.getMasterListRange_P2() : -1);
		dbUtilityLab.setDouble(87,
				masterListInfo != null ? masterListInfo.getMasterListRange_P3() : -1);
		dbUtilityLab.setDouble(88,
				masterListInfo != null ? masterListInfo.getMasterListRange_P4() : -1);
		dbUtilityLab.setDouble(89,
				masterListInfo != null ? masterListInfo.getMasterListRange_P5() : -1);
		dbUtilityLab.setDouble(90,
				masterListInfo != null ? masterListInfo.getMasterListRange_P6() : -1);
		dbUtilityLab.setInt(91,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		dbUtilityLab.setInt(92,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R2() : -1);
		dbUtilityLab.setInt(93,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R3() : -1);
		dbUtilityLab.setInt(94,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R4() : -1);
		dbUtilityLab.setInt(95,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R5() : -1);
		dbUtilityLab.setInt(96,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R6() : -1);
		dbUtilityLab.setInt(97,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R7() : -1);
		
		
		dbUtilityLab.setInt(98,
				testResult.getTestInfo().getStability());

		dbUtilityLab.setDouble(99,
				masterListInfo != null ? masterListInfo.getReportable_max() : -1);

		dbUtilityLab.setDouble(100,
				masterListInfo != null ? masterListInfo.getReportable_min() : -1);
		

		dbUtilityLab.setString(101, testResult.getCurrentResult()
				.getError());
		

		dbUtilityLab.setTimestamp(102, testResult.getCurrentResult()
				.getFinishTime() != null ? testResult.getCurrentResult()
				.getFinishTime() : new Timestamp(date.getTime()));
		
		dbUtilityLab.setBoolean(103,
				masterListInfo != null ? masterListInfo.getIs_report_comments()
						: false);
		
		dbUtilityLab.setString(104,
				masterListInfo != null ? masterListInfo.getUnit(): "");
		
		dbUtilityLab.setInt(105,
				masterListInfo != null ? masterListInfo.getPrecision_digits()
						: -1);
		
		System.out.println(dbUtilityLab.returnSQL());

		// With MySQL's ON DUPLICATE KEY UPDATE, an insert counts 1 row and an update counts 2. An
		// update that changes nothing can count 0, which lands in the false branch.
		int num = dbUtilityLab.executeUpdate_throwException();

		if (num > 0) {

			return true;

		} else {
			// This branch is reached only when no row was affected. The SEVERE log entry and the
			// false return are the signal to the caller.
			String error_msg = "Error: Update more than one test result for sample_id:"
					+ sampleID
					+ "\t test_code:"
					+ testResult.getTestInfo().getTestCode()
					+ "\t result:" + result;
			eventLog.errorLog(Level.SEVERE,EventType.ERROR, error_msg);
			return false;

		}

	}
	
	/**
	 * Entries are keyed by test id, so a duplicate test id keeps only the last TestClass. The
	 * returned list is in HashMap order, not input order.
	 */
	public static final ArrayList<TestClass> addPreviousResultWithMasterList(
			long sample_id, ArrayList<TestClass> testClassList,
			DataBaseUtility dbUtilityServer,EventLog eventLog)
			throws TestResultException, SQLException {

		HashMap<Integer, TestClass> testClassHM = new HashMap<Integer, TestClass>();

		for (TestClass tc : testClassList) {
			testClassHM.put(tc.getTestInfo().getTestId(), tc);
		}

		TestFunctions.addPreviousResultWithMasterList_HM(sample_id, testClassHM,
				dbUtilityServer,eventLog);

		return new ArrayList<TestClass>(testClassHM.values());
	}
	
	/**
	 * Fills previousResult on the given map in place and returns the same map. With no earlier
	 * samples it returns at once and leaves previousResult untouched. Otherwise each test gets the
	 * result from the highest sample_id whose panel bit is set, or null.
	 */
	public static final HashMap<Integer, TestClass> addPreviousResultWithMasterList_HM(
			long sample_id, HashMap<Integer, TestClass> testClassHM,
			DataBaseUtility dbUtilityServer,EventLog eventLog) throws TestResultException,
			SQLException {

		int testCount = testClassHM.size();
		int testResultFound = 0;

		List<Long> previousSampleIDs = SampleFunctions
				.getPreviousSampleIDsForPatient(sample_id, dbUtilityServer,eventLog);

		if (previousSampleIDs.size() > 0) {

			String sampleIDsString = "";

			for (Long sampleID : previousSampleIDs) {

				// Builds a string such as "101,98,77". The trailing comma is cut below, which
				// relies on the non-empty check above.
				sampleIDsString = sampleIDsString + sampleID + ",";

			}

			sampleIDsString = sampleIDsString.substring(0,
					sampleIDsString.length() - 1);

			HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestClassList = groupTestByPanel_Test(new ArrayList<TestClass>(
					testClassHM.values()));

			Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestClassList
					.entrySet().iterator();

			String selectQuery = "SELECT A.sample_id,";

			while (entries.hasNext()) {

				Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();

				String panelColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry
						.getKey());

				// Each panel column is the XOR of the selected and pending bitmasks, so a bit is 1
				// when it is set in exactly one of them, e.g. 1011 ^ 0010 = 1001. The alias keeps
				// the column name so getInt(panelColName) finds it.
				selectQuery += "A." + panelColName + "^B." + panelColName
						+ " AS " + panelColName + ",";
			}

			// Drops the last comma. With no panels this leaves just "SELECT A.sample_id".
			selectQuery = selectQuery.substring(0, selectQuery.length() - 1);

			HashMap<Integer, Long> previousTestFromSample = new HashMap<Integer, Long>();

			// The inner join skips earlier samples that have no pending_test_list row, and DESC
			// puts the highest sample_id first.
			String sql_query = selectQuery + " FROM "
					+ "vibrant_america_information.`selected_test_list`" + " AS A " + "JOIN "
					+ "vibrant_america_information.`pending_test_list`" + " AS B " + "WHERE "
					+ "A.sample_id IN (" + sampleIDsString + ") "
					+ "AND " + "A.sample_id = B.sample_id "
					+ "ORDER BY A.sample_id DESC";

			ResultSet res = null;

			dbUtilityServer.changeSQL(sql_query);

			if (dbUtilityServer.generateRecords()) {

				res = dbUtilityServer.getRecords();

				while (res.next()) {

					entries = groupedTestClassList.entrySet().iterator();

					while (entries.hasNext()) {

						Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries
								.next();

						String panelColName = DiagnosisConstant.DiagnosisPanels
								.getColumnName(entry.getKey());

						int resultIntBinary = res.getInt(panelColName);

						List<DiagnosisConstant.DiagnosisTests> testInPanel = entry.getValue();

						for (DiagnosisConstant.DiagnosisTests DT : testInPanel) {

							// Only the first matching row per test id counts, which with the DESC
							// order is the highest sample_id.
							if (BinaryFunctions.GetBit(resultIntBinary,
									DT.getIndex()) == 1
									&& previousTestFromSample.get(DT
											.getTestId()) == null) {

								previousTestFromSample.put(DT.getTestId(),
										res.getLong("sample_id"));

								testResultFound++;
								// These breaks end the current row's panel scan once every test
								// has a sample. Later rows add nothing, since each test id is
								// filled only once.
								if (testResultFound == testCount) {
									break;
								}
							}
						}
						if (testResultFound == testCount) {
							break;
						}
					}
				}
			}

			// This is an alias, not a copy, so the caller's map is modified.
			HashMap<Integer, TestClass> testClassListWithPreviousResult = testClassHM;

			Iterator<Map.Entry<Integer, TestClass>> testEntries = testClassListWithPreviousResult
					.entrySet().iterator();

			while (testEntries.hasNext()) {

				Map.Entry<Integer, TestClass> entry = testEntries.next();

				TestClass TC = entry.getValue();

				if (previousTestFromSample.containsKey(TC.getTestInfo()
						.getTestId())) {

					long preSampleID = previousTestFromSample.get(TC
							.getTestInfo().getTestId());

					ResultClass RC = null;

					// One result query is issued per test that has an earlier sample.
					RC = ResultFunctions.getResultServer(preSampleID, DiagnosisConstant.DiagnosisTests
							.getTestEnum(TC.getTestInfo().getTestId()),
							dbUtilityServer,eventLog);

					TC.setPreviousResult(RC);

				} else {

					TC.setPreviousResult(null);
				}
			}
			return testClassListWithPreviousResult;

		} else {
			// No previous record
			return testClassHM;

		}

	}
	
}
