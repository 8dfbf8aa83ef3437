/*
 * Keeps a sample's ordered, pending and awaiting-approval tests as per-panel bitmask columns in
 * three test-list tables, and moves tests and results between a lab database and the main server
 * database. Adding or deleting tests writes instrument order records, genomics orders, master-list
 * and result rows, lab_pending_test rows and an order note, then ORs bits into or ANDs bits out of
 * the list tables; the groupTestByPanel helpers group test IDs by panel using keys of
 * panelId*1000+index. The readers decode those bitmasks back into TestClass objects, attach
 * current and previous results, and derive calculated tests from their input results. The upload
 * paths take approved lab rows, save them to the server, clear their pending bits, mark them
 * pushed and produce final reports for fully approved samples. Most methods reuse one
 * DataBaseUtility by calling changeSQL, binding every placeholder and then executing, so a
 * statement must be fully bound before the next changeSQL replaces it.
 */
package main.java.lis.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.stream.Collectors;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantgenomics.report.GenomicsResultHandler;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.FTP_UTI;
import main.java.instruments.AutoGenomics;
import main.java.instruments.RocheCobas;
import main.java.instruments.TSP;
import main.java.instruments.Waters;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DB_TABLE_NAME;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.MysqlConnection;
import main.java.lis.constant.PConstants;
import main.java.lis.constant.Test_Result_Track_n_Update;
import main.java.lis.exceptions.CalculationException;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.GenoOrder;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.LISResult;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.PatientClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.lis.models.UpdateTestListClass;
import main.java.report.constant.SampleTestStatus;
import main.java.report.functions.CalculationFunctions;
import main.java.report.functions.CreatePatientReport_v2;

/**
 * Every member is static and the only fields are constants, so methods share state only through
 * the database and the objects passed in, apart from the grouped lists that
 * upLoadLabResultToServer reads back from ResultFunctions.
 */
public class TestFunctions 
{
	/**
	 * Sentinel result values for a result outside the reportable range;
	 * checkResultInReportableRange, checkPreConditionsForCalculations and the free testosterone
	 * block compare against them with exact equality, so 999999.0 matches but 999999.5 does not.
	 */
	public static final double REPORTABLE_ERROR_RANGE_MIN_CODE = -999999d;
	public static final double REPORTABLE_ERROR_RANGE_MAX_CODE = 999999d;
	/**
	 * Gates the SQL printing in addTests_LinuxOnly and deleteTests_LinuxOnly; the other methods
	 * print their SQL regardless of this flag.
	 */
	final static boolean debugDisplay = true;
	
	/**
	 * The three tables are read and written the same way here: one row per sample_id with one
	 * integer bitmask column per panel, so every reader decodes them alike and every writer builds
	 * its SET clause from the same panel column names.
	 */
	public enum TestListTables
	{
		/**
		 * Ordered tests: insertSelectedTests writes the first row, the add paths OR bits in and
		 * the delete paths AND them out.
		 */
		SELECTED,
		/**
		 * Tests not yet finished: the add paths and pendTests set bits, finishTests clears a bit
		 * once the approved result has been saved to the server, and setTestBackToPending sets it
		 * again.
		 */
		PENDING,
		/**
		 * Tests whose result awaits approval: pendTests and setTestBackToPending write bits here,
		 * and getPendingTests and getSampleAllTestsStatus use it to tell a ready result from one
		 * still running.
		 */
		NEW_RESULT;
		
		/**
		 * Returns the fully qualified table name for string-built SQL; switching on a null
		 * tableType throws NullPointerException, so the default branch is reached only if a
		 * constant is added without a case.
		 */
		public static String getTableName(TestListTables tableType)
		{
			switch(tableType)
			{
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
	 * Writes one order_record row with action "+" for each test whose instrument matches
	 * sourceTarget; the "LIS" target writes a single row with test ID -99999 and code "N/A"
	 * whatever testIDList holds, and an unrecognised target writes nothing. Every ID in testIDList
	 * must be in the test lookup, since its instrument is read before any filtering.
	 */
	public static void addTests_general(String sampleID, List<Integer> testIDList, String sourceTarget) 
	{
		// Opens its own connection instead of taking one from the caller, so these order rows are
		// written outside any transaction the caller holds.
		DataBaseUtility dbUtilityRoche = new DataBaseUtility("", "ROCHE_COMM");
		// Maps test ID to test constant; a missing ID yields null and the instrument comparison
		// below throws.
		HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
		
		// The string switch is case-sensitive and throws NullPointerException on a null target;
		// the callers in this class pass only literal targets.
		switch (sourceTarget) {
		case "Roche":
			// Each instrument case filters the same list, so when addTests_LinuxOnly sends the
			// whole list to all three targets a test is recorded once, under the target matching
			// its instrument, and a test on any other instrument is recorded by none.
			for (int testID : testIDList) {
				if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.ROCHE.getName()))
					insertTestOrderIntoDB(dbUtilityRoche, sampleID, "+", testID, DT_lookup.get(testID).getTestCode(), sourceTarget);
			}
			break;
		case "TSP":
			for (int testID : testIDList) {
				if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.TSP.getName()))
					insertTestOrderIntoDB(dbUtilityRoche, sampleID, "+", testID, DT_lookup.get(testID).getTestCode(), sourceTarget);
			}
			break;
		case "Waters":
			for (int testID : testIDList) {
				if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.XEVO_TQS.getName()))
					insertTestOrderIntoDB(dbUtilityRoche, sampleID, "+", testID, DT_lookup.get(testID).getTestCode(), sourceTarget);
			}
			break;
		case "LIS":
			// The placeholder ID and code mark a sample-level record rather than a test;
			// testIDList is not read in this case.
			insertTestOrderIntoDB(dbUtilityRoche, sampleID, "LIS", -99999, "N/A", sourceTarget);
			break;
		}	
		
		dbUtilityRoche.close();
	}
	
	/**
	 * Mirror of addTests_general that records action "-" for each matching test; it has no "LIS"
	 * case, so that target writes nothing here.
	 */
	public static void deleteTests_general(String sampleID, List<Integer> testIDList,  String sourceTarget) 
	{		
		HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
		DataBaseUtility dbUtilityRoche = new DataBaseUtility("", "ROCHE_COMM");
		
		// Same case-sensitive dispatch as addTests_general, with the same rule that every test ID
		// must be in the lookup.
		switch (sourceTarget) {
		case "Roche":
			for (int testID : testIDList) {
				if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.ROCHE.getName()))
					insertTestOrderIntoDB(dbUtilityRoche, sampleID, "-", testID, DT_lookup.get(testID).getTestCode(), sourceTarget);
			}
			break;
		case "TSP":
			for (int testID : testIDList) {
				if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.TSP.getName()))
					insertTestOrderIntoDB(dbUtilityRoche, sampleID, "-", testID, DT_lookup.get(testID).getTestCode(), sourceTarget);
			}
			break;
		case "Waters":
			for (int testID : testIDList) {
				if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.XEVO_TQS.getName()))
					insertTestOrderIntoDB(dbUtilityRoche, sampleID, "-", testID, DT_lookup.get(testID).getTestCode(), sourceTarget);
			}
			break;
		}	

		dbUtilityRoche.close();
	}

	/**
	 * Inserts one order_record row through the caller's connection and returns the count reported
	 * by executeUpdate; both callers ignore it, so a failed insert is not reported upward.
	 */
	private static int insertTestOrderIntoDB(DataBaseUtility dbUtilityRoche, String sampleID, String action, int testID, String testCode, String sourceTarget) 
	{
		// receive_time comes from the database clock at insert and process_time starts at the zero
		// datetime literal; only sample_id, action, test ID, code and target are bound from Java.
		String sqlQuery = "INSERT INTO `lis`.`order_record`(`sample_id`, `action`, `test_id`, `test_code`,`source_target`, `receive_time`, `process_time`) VALUES(?, ?, ?, ?, ?, now(), '0000-00-00 00:00:00')";
		dbUtilityRoche.changeSQL(sqlQuery);
		dbUtilityRoche.setString(1, sampleID);
		dbUtilityRoche.setString(2, action);
		dbUtilityRoche.setInt(3, testID);
		dbUtilityRoche.setString(4, testCode);
		dbUtilityRoche.setString(5, sourceTarget);
		
		// The count is passed back unchanged; a value other than 1 is not acted on anywhere in
		// this class.
		return dbUtilityRoche.executeUpdate();
	}
	

	
	//Add tests for sample using this function
	
	private static final boolean addTests_LinuxOnly(String sampleID, List<Integer> testIDList, String userName, boolean toInstrument, boolean updateNote) throws SQLException, IssueException {
		
		//this function is only allowed to run in Linux OS
	  
		
		boolean returnValue = true;
		// Order of work in addTests_LinuxOnly: instrument order records, then per test a note
		// line, a genomics order when the test needs one and an addon_test row, then per panel
		// master-list and result rows, then the new bits ORed into the selected and pending lists,
		// a report-status reset and the order note. Master-list, result and list failures only set
		// returnValue to false and the later steps still run; a refused genomics order returns
		// false at once and keeps whatever was written before it.
		EventLog eventLog = new EventLog("");
		
		// An empty list returns true without opening a connection, which also keeps the SET
		// clauses below from being built with no column.
		if (testIDList.size() > 0) 
		{
			//create DB access
			try (DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER))
			{
	
			//if to Instrument, put into Roche, TSP, Waters order feeder according to test type
			if (toInstrument) {
				// Each call opens its own connection and filters by instrument, so together they
				// cover all three instrument targets; they run before the loop, so a later failure
				// in this method does not undo them.
				addTests_general(sampleID, testIDList, "Roche");
				addTests_general(sampleID, testIDList, "TSP");
				addTests_general(sampleID, testIDList, "Waters");
			}
			
			// The collected lines are written in one note call at the end, so the note reflects
			// the tests only when the method gets that far.
			List<String> noteMessageList = new ArrayList<String>();
			for (int testID: testIDList)
			{
				// A test ID missing from the lookup leaves DT null, and its first use below
				// throws.
				DiagnosisConstant.DiagnosisTests DT = DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
				String noteMessage = "";
				
				// With updateNote false no line is collected and the final note call is skipped as
				// well.
				if (updateNote)
				{
					//put content into order note first
					noteMessage += "Test: " + DT.getTestName() + " (" + DT.getTestCode() + ") has been added";
					noteMessageList.add(noteMessage);
				}
				
				//trigger necessary command to add to vibrant Genomics if the test requires it
				if (DiagnosisConstant.DiagnosisTests.getGenomicsTests().contains(DT))
				{
					// Patient data is fetched again for every genomics test in the list; the
					// patient ID and barcode go into the genomics order.
					PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);
					// The tube type belongs to the sample, but the call sits inside the loop and
					// repeats for each genomics test.
					String tubeType = AutoGenomics.fetchVGTubeTypeInLinux(sampleID, eventLog);

						
						// A refused genomics order returns false immediately: instrument records
						// and the addon_test rows of earlier tests stay in place, and the
						// surrounding try-with-resources closes the connection.
						if (!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), tubeType, sampleID, 
														String.valueOf(PC.getPatientID()), PC.getJulienBarcode(),
														DiagnosisConstant.TEST_OPERATION.ADD, userName, dbUtilityServer, eventLog))
						return false;
				}
				
				//record the addon test
				String addOnQuery = "INSERT INTO vibrant_america_lis.`addon_test` (`sample_id`, `test_id`) VALUES (?,?) ON DUPLICATE KEY UPDATE sample_id = sample_id;";
				// The no-op ON DUPLICATE KEY clause lets the same test be added twice without an
				// error, keeping one addon_test row per sample and test.
				dbUtilityServer.changeSQL(addOnQuery);
				dbUtilityServer.setString(1, sampleID);
				dbUtilityServer.setInt(2, testID);
				dbUtilityServer.executeUpdate_throwException();
				
			}
			
			
			//get the map key-ed by panelID and value-ed by list of tests of this panel, put it into grouped test map
			HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestID = groupTestByPanel(testIDList);
			// Each list is updated by one UPDATE with a SET entry per panel, so each table is
			// written once per call.
			String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
			String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
			
			
			//for each panel, update each bit related to tests of that panel
			for (Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestID.entrySet().iterator(); entries.hasNext();) 
			{
				Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
				// The panel ID key comes from groupTestByPanel, which recovers it from
				// panelId*1000+index.
				String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
				
				
				//update tests to master list table
				if (!MasterListFunctions.addMultiMasterListServer(sampleID, entry.getValue(), dbUtilityServer, eventLog))
				{
					// A failed master-list insert is printed and remembered in returnValue, but
					// the loop continues, so this panel's bits are still set below.
					if (debugDisplay) System.out.println("Add sample to test_result_master_list_table(server) failed!");
					returnValue = false;
				}
				
				//update tests to result table
				if (!ResultFunctions.addMultiResultServer(sampleID, entry.getValue(), dbUtilityServer, eventLog))
				{
					// Same policy for result rows: the failure is remembered and the panel is
					// still added to the list tables.
					if (debugDisplay) System.out.println("Add sample to test_result_table(server) failed!");
					returnValue = false;
				}
									
				//produce bitValue of that panel, then put them into the update query
				int bitValue = BinaryFunctions.SetOneBit_DB_testList(entry.getValue());
				// Each panel adds `col`=mask|`col`, so bits are ORed into the stored value and
				// existing bits survive; with a stored 4 and a mask of 3 the column becomes 7, and
				// a test that is already selected leaves the value unchanged.
				sql_query1 += "`" + testColName + "`=" + bitValue + "|" + "`"+ testColName + "`,";
				sql_query2 += "`" + testColName + "`=" + bitValue + "|" + "`"+ testColName + "`,";
			}

			//finish the string end of the update query and execute query towards remote server (Linux)
			sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
			sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
	
			// sample_id is the only bound parameter; the masks are inlined as numeric literals.
			sql_query1 += " WHERE `sample_id` = ?;";
			sql_query2 += " WHERE `sample_id` = ?;";
			
			// Add tests to selected test table
			dbUtilityServer.changeSQL(sql_query1);
			dbUtilityServer.setString(1, sampleID);
			
				if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());

			// Success means exactly one row; a sample without a selected_test_list row gives
			// another count, which is logged and makes the method return false without skipping
			// the pending update.
			int returnValueInt = dbUtilityServer.executeUpdate_throwException();
	
			if (returnValueInt == 1) 
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table successful!");
			else 
			{
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table failed!");
				returnValue = false;
			}
			
			// Add tests to pending test table
			dbUtilityServer.changeSQL(sql_query2);
			dbUtilityServer.setString(1, sampleID);
			
				if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());

	
			// The pending list gets the same bits and the same one-row check, so each list can
			// succeed or fail on its own.
			if (dbUtilityServer.executeUpdate_throwException() == 1) 
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to pending_test_table successful!");
			else 
			{
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to pending_test_table failed!");
				returnValue = false;
			}
			
		
			// Update sample processing status
			String sql_query3 = "UPDATE vibrant_america_information.`sample_data` SET `sample_processing_status` = 'SAMPLE RECEIVED', sample_report_type = 'PRE' WHERE sample_id = ? AND (sample_processing_status = 'REPORT DELIVERED'  OR sample_processing_status = 'REPORT GENERATED');";
			dbUtilityServer.changeSQL(sql_query3);
			dbUtilityServer.setString(1, sampleID);
			
			if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());

			
			// The row count is ignored, since matching no row is the normal outcome for a sample
			// that has no report yet.
			dbUtilityServer.executeUpdate_throwException();
			
			//update the order note immediately
			if (updateNote) NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
			
			// Reached only after every step; false means some master-list, result or list update
			// failed while the other steps were still applied.
			return returnValue;
			}
		} 
		else
			return true;
	
	}

	//Delete tests for sample using this function
	private static final boolean deleteTests_LinuxOnly(String sampleID, List<Integer> testIDList, String userName, boolean toInstrument, boolean updateNote) throws SQLException, IssueException {
		
		//this function is only allowed to run in Linux OS
		
		boolean returnValue = true;
		// Order of work in deleteTests_LinuxOnly: instrument delete records, note lines and
		// genomics delete orders per test, then the deleted bits cleared from the selected,
		// pending and new-result lists, then the note. Unlike the add path it writes no
		// addon_test, master-list or result rows, and it uses executeUpdate rather than the
		// throwing variant for the list tables.
		EventLog eventLog = new EventLog("");
		
		// An empty list returns true with no database work.
		if (testIDList.size() > 0) 
		{
			try(DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);)
			{
				//if to Instrument, put into Roche, TSP, Waters order feeder according to test type
				if (toInstrument) {
					// Writes "-" order records for each test under its own instrument target,
					// before any list change.
					deleteTests_general(sampleID, testIDList, "Roche");
					deleteTests_general(sampleID, testIDList, "TSP");
					deleteTests_general(sampleID, testIDList, "Waters");
				}
				
				//put content into list
				List<String> noteMessageList = new ArrayList<String>();
				
				//for each test to be deleted
				for (int testID: testIDList)
				{
					// Same lookup rule as the add path: an unknown ID leaves DT null.
					DiagnosisConstant.DiagnosisTests DT = DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
					String noteMessage = "";
					
					if (updateNote)
					{
						//add each string by each test deleted
						noteMessage += noteMessage + "Test: " + DT.getTestName() + " (" + DT.getTestCode() + ") has been deleted";
						noteMessageList.add(noteMessage);
					}
					//trigger necessary command to delete from vibrant Genomics if the test requires it
					if (DiagnosisConstant.DiagnosisTests.getGenomicsTests().contains(DT))
					{
						// Patient ID and barcode are needed for the genomics delete order.
						PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);

						
						// Delete orders pass "NA" as the tube type instead of fetching it; a
						// refused order returns false with the instrument records already written.
						if (!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), "NA", sampleID, 
														String.valueOf(PC.getPatientID()), PC.getJulienBarcode(),
														DiagnosisConstant.TEST_OPERATION.DELETE, userName, dbUtilityServer, eventLog))
						return false;
					}
				}
				
				//update of master selected test list query
				HashMap<Integer, List<Integer>> groupedTestID = groupTestByPanel_returnTestIndex(testIDList);
				// Three tables are cleared here, including new_result_test_list, so a deleted test
				// does not stay in the awaiting-approval list.
				String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
				String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
				String sql_query3 = "UPDATE vibrant_america_information.`new_result_test_list` SET ";
				
				for (Iterator<Map.Entry<Integer, List<Integer>>> entries = groupedTestID.entrySet().iterator(); entries.hasNext();) 
				{
					Map.Entry<Integer, List<Integer>> entry = entries.next();
					
					//Fetch the panel name to insert into the delete test query
					String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
					
					//bitValue with the bits of the deleted tests cleared, applied with "&" in MySQL
					int bitValue = BinaryFunctions.SetZeroBit_DB(entry.getValue());
					
					// With a stored 7 and a mask that clears only the bit of value 2, the AND
					// leaves 5, so every bit outside the deleted tests is kept.
					sql_query1 += "`" + testColName + "`=" + bitValue + "&" +"`" + testColName + "`,";
					sql_query2 += "`" + testColName + "`=" + bitValue + "&" +"`" + testColName + "`,";
					sql_query3 += "`" + testColName + "`=" + bitValue + "&" +"`" + testColName + "`,";
				}
	
				sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
				sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
				sql_query3 = sql_query3.substring(0, sql_query3.length() - 1);
				
				sql_query1 += " WHERE `sample_id` = ?;";
				sql_query2 += " WHERE `sample_id` = ?;";
				sql_query3 += " WHERE `sample_id` = ?;";
				
				// Delete tests from selected_test_list
				dbUtilityServer.changeSQL(sql_query1);
				dbUtilityServer.setString(1, sampleID);
				
				if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());
	
				// Each list result is compared with 1, one row per sample; a miss is logged and
				// remembered in returnValue.
				int returnValueInt = dbUtilityServer.executeUpdate();
	
				if (returnValueInt == 1) 
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from selected_test_table successful!");
				else 
				{
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from selected_test_table failed!");
					returnValue = false;
				}
				
				// Delete tests from pending_test_list
				dbUtilityServer.changeSQL(sql_query2);
				dbUtilityServer.setString(1, sampleID);
				
				if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());
				int returnValueInt2 = dbUtilityServer.executeUpdate();
	
				if (returnValueInt2 == 1)
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from pending_test_table successful!");
				else 
				{
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from pending_test_table failed!");
					returnValue = false;
				}
				// Delete tests from new_result_test_list
				dbUtilityServer.changeSQL(sql_query3);
				dbUtilityServer.setString(1, sampleID);
				
				if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());
				int returnValueInt3 = dbUtilityServer.executeUpdate();
	
				// A miss on new_result_test_list is only logged and does not change returnValue,
				// so the method can return true even when this table had no matching row.
				if (returnValueInt3 == 1)
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from new_result_test_list successful!");
				else 
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from new_result_test_list failed!");
				
				//update the order note immediately
				if (updateNote) NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
				
				dbUtilityServer.close();
				// True only when both the selected and the pending update each reported one row.
				return returnValue;

			}
		} 
		else
			return true;
	}

	
	/**
	 * Older add path that hands the list to the three instrument classes with the sample-order
	 * folder constant, then writes genomics orders and master-list, result and list rows on the
	 * server and lab_pending_test rows on the lab connection. Any failure returns false at once
	 * and keeps earlier writes; the caller's connections are used and are not closed here.
	 */
	@Deprecated
	private static final boolean addTests_LinuxAndDynamic(final String sampleID, final List<Integer> testIDList, final String userName, DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab, EventLog eventLog,
															boolean toInstrument, boolean updateNote) throws SQLException, TestResultException, IssueException, IrregularLISTestsException{
		
		/**
		* Add tests to sample
		*/
		
		//Add test to Roche, TSP and Waters instruments
		if(testIDList.size()>0){
			if(toInstrument){
				// Each instrument class receives the whole list and the same folder constant;
				// which tests each one handles is decided inside those classes.
				RocheCobas.addRocheTest_testID(sampleID, testIDList, Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);
				TSP.addTSPTest_testID(sampleID, testIDList, Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);
				Waters.addWatersTest_testID(sampleID, testIDList, Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);
			}
			
			List<String> noteMessageList = new ArrayList<String>();
			for(int testID: testIDList){
				DiagnosisConstant.DiagnosisTests DT = DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
				String noteMessage = "";
				//Create note message
				if(updateNote){
					noteMessage = noteMessage + noteMessage + "Test: " + DT.getTestName() + " (" + DT.getTestCode() + ") has been added";
					noteMessageList.add(noteMessage);
				}
				//If is genomics test, call autoGenomics to add test to genomics program
				if(DiagnosisConstant.DiagnosisTests.getGenomicsTests().contains(DT)){				
					PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);
					
					String tubeType = AutoGenomics.fetchVGTubeTypeInLinux(sampleID, eventLog);
					
					//Add genomics order to linux
					if(!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), tubeType, sampleID, String.valueOf(PC.getPatientID()), 
																	PC.getJulienBarcode(), DiagnosisConstant.TEST_OPERATION.ADD, userName, dbUtilityServer, eventLog)){
						return false;
					}
				}
			}
			
			// Each TestClass starts with empty current and previous results for its ID;
			// master-list info and previous results are filled in below before the lab rows are
			// written.
			ArrayList<TestClass> testList = new ArrayList<TestClass>();
			
			for(int testID: testIDList){
				testList.add(new TestClass(DiagnosisConstant.DiagnosisTests.getTestEnum(testID), new ResultClass(testID), new ResultClass(testID)));
			}
			
			
			// Panel groups drive both the master-list and result inserts and the SET entries, so
			// each panel is written once.
			HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestID = groupTestByPanel(testIDList);
			
			String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
			
			String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
			
			Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestID.entrySet().iterator();
			while(entries.hasNext()){
				Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
				String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());

				// Unlike addTests_LinuxOnly, a failure stops the method here; panels handled
				// earlier keep their master-list and result rows and no list bits are set.
				if(!MasterListFunctions.addMultiMasterListServer(sampleID, entry.getValue(), dbUtilityServer, eventLog)){
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add sample to test_result_master_list_table(server) failed!");
					return false;
				}
				if(!ResultFunctions.addMultiResultServer(sampleID, entry.getValue(), dbUtilityServer, eventLog)){
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add sample to test_result_table(server) failed!");
					return false;
				}


				int bitValue = BinaryFunctions.SetOneBit_DB_testList(entry.getValue());
				
				// Same OR form as the Linux-only path: `col`=mask|`col` adds bits without removing
				// any.
				sql_query1 = sql_query1 + "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
				sql_query2 = sql_query2 + "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
			}
			sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
			sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
		
			
			sql_query1 = sql_query1 + " WHERE `sample_id` = ?;";
			sql_query2 = sql_query2 + " WHERE `sample_id` = ?;";
			
		    dbUtilityServer.changeSQL(sql_query1);
		    dbUtilityServer.setString(1, sampleID);
		    
		    System.out.println(dbUtilityServer.returnSQL());
		    
		    /*
		     * Execute updates
		     */
		    int returnValue = dbUtilityServer.executeUpdate();
		    System.out.println(returnValue);
		    // Exactly one updated row is required; otherwise the method stops before the pending
		    // list is touched.
		    if(returnValue != 1){
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table failed!");
				return false;
		    }else{
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table successful!");
		    }
		    
		    dbUtilityServer.changeSQL(sql_query2);
		    dbUtilityServer.setString(1, sampleID);
		    // The pending list gets the same bits and the same one-row check.
		    if(dbUtilityServer.executeUpdate() != 1){
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to pending_test_table failed!");
		    	return false;
		    }else{
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to pending_test_table successful!");
		    }
		    
		    ResultSet res = null;
		    
		    
		    //Select julien barcode for sampleID for passing into addSingleLabPendingTest method
			String sql_query = "SELECT sample_id,julien_barcode,patient_id FROM vibrant_america_information"
					+ ".`sample_data` WHERE sample_id = ?";
			// Barcode and patient ID are read from sample_data because every lab_pending_test row
			// carries them.
			dbUtilityServer.changeSQL(sql_query);
			dbUtilityServer.setString(1, sampleID);
			String julienBarcode = null;
			int patientID = -1;
			// When generateRecords does not succeed no error is raised, and the inserts below run
			// with a null barcode and patient ID -1.
			if (dbUtilityServer.generateRecords()) {
				//getRecords will return result set records
				res = dbUtilityServer.getRecords();
				// A sample missing from sample_data stops the method after the list tables were
				// already updated.
				if(res.next()){
					julienBarcode = res.getString(2);
					patientID = res.getInt(3);
				}
				else{
					String errorMsg = "Error in addLabPendingTestRecord. Fail to find sample information for sampleID:" 
							+ sampleID + ".";
					eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
					return false;
				}
			}

			// addSingleLabPendingTestToSample reads range points, renders, reportable limits, unit
			// and precision from each current result's master-list info, and falls back to -1 and
			// -10 values when it is absent, so this step comes before the lab inserts.
			testList = MasterListFunctions.addMasterListInfo(Long.valueOf(sampleID), testList, dbUtilityServer, eventLog);
			
			// Previous results come from the patient's earlier sample with the highest ID that
			// finished each test; the returned list is rebuilt from a HashMap, so its order
			// differs from testIDList.
			testList = addPreviousResultWithMasterList(Long.valueOf(sampleID), testList, dbUtilityServer, eventLog);
			
			for(TestClass testClass : testList){
				// Each test gets its own lab row with a fresh run_id; the first failed insert
				// returns false, leaving the lab rows of earlier tests in place.
				if(!TestFunctions.addSingleLabPendingTestToSample(Long.valueOf(sampleID), julienBarcode, patientID, testClass, dbUtilityLab, eventLog)){
					String errorMsg = "Fail to insert lab_pending_test record for sampleID:" 
							+ sampleID + " TestCode:" + testClass.getTestInfo().getTestCode() + ".";
					System.out.println(errorMsg);
					eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
					return false;
				}
			}
			
		    // The note is written only after every lab row was inserted.
		    if(updateNote){
		    	NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
		    }
		}
		
		// An empty list also ends here with true, having done nothing.
		return true;
	}
	
	
	
	/**
	 * Older delete path: hands the list to the three instrument classes, writes genomics delete
	 * orders, clears the tests from the three list tables on the server and removes their
	 * lab_pending_test rows on the lab connection. Each list update must change exactly one row
	 * and each lab delete at least one, or the method returns false at that point and keeps
	 * earlier changes.
	 */
	private static final boolean deleteTests_LinuxAndDynamic(final String sampleID, final List<Integer> testIDList, final String userName, DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab, EventLog eventLog,
			boolean toInstrument, boolean updateNote) throws SQLException, IssueException {
		/**
		* Delete tests from sample
		*/
		
		//Delete test from Roche, TSP and Waters instruments
		if(testIDList.size()>0){
			if(toInstrument){
				// Delete calls use the same folder constant as the add calls.
				RocheCobas.deleteRocheTest_testID(sampleID, testIDList, Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);
				TSP.deleteTSPTest_testID(sampleID, testIDList, Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);
				Waters.deleteWatersTest_testID(sampleID, testIDList, Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);
			}
					
			List<String> noteMessageList = new ArrayList<String>();
			for(int testID: testIDList){
				DiagnosisConstant.DiagnosisTests DT = DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
				
				String noteMessage = "";
				//Create note message
				if(updateNote){
					noteMessage = noteMessage + noteMessage + "Test: " + DT.getTestName() + " (" + DT.getTestCode() + ") has been deleted";
					noteMessageList.add(noteMessage);
				}
				
				//If is genomics test, call autoGenomics to delete test from genomics program					
				if(DiagnosisConstant.DiagnosisTests.getGenomicsTests().contains(DT)){
					PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);
					
					//Delete genomics order from linux
					if(!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), "NA", sampleID, String.valueOf(PC.getPatientID()), 
																	PC.getJulienBarcode(), DiagnosisConstant.TEST_OPERATION.DELETE, userName, dbUtilityServer, eventLog)){
						// A refused genomics delete stops the method before any list table
						// changes.
						return false;
					}
				}
			}
			
			// Returns bit indexes per panel, which SetZeroBit_DB turns into a mask for the AND
			// entries below.
			HashMap<Integer, List<Integer>> groupedTestID = groupTestByPanel_returnTestIndex(testIDList);
			
			String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
			
			String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
			
			String sql_query3 = "UPDATE vibrant_america_information.`new_result_test_list` SET ";
			
			Iterator<Map.Entry<Integer, List<Integer>>> entries = groupedTestID.entrySet().iterator();
			while(entries.hasNext()){
				Map.Entry<Integer, List<Integer>> entry = entries.next();
				String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
				
				int bitValue = BinaryFunctions.SetZeroBit_DB(entry.getValue());
				
				// With a stored 12 and a mask that clears only the bit of value 4, the AND leaves
				// 8, keeping every bit outside the deleted tests.
				sql_query1 = sql_query1 + "`" + testColName + "`=" + bitValue + "&" + "`" + testColName + "`,";
				sql_query2 = sql_query2 + "`" + testColName + "`=" + bitValue + "&" + "`" + testColName + "`,";
				sql_query3 = sql_query3 + "`" + testColName + "`=" + bitValue + "&" + "`" + testColName + "`,";	
			}
					
			sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
			sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
			sql_query3 = sql_query3.substring(0, sql_query3.length() - 1);
			
			sql_query1 = sql_query1 + " WHERE `sample_id` = ?;";
			sql_query2 = sql_query2 + " WHERE `sample_id` = ?;";
			sql_query3 = sql_query3 + " WHERE `sample_id` = ?;";


		    dbUtilityServer.changeSQL(sql_query1);
		    dbUtilityServer.setString(1, sampleID);
		    
		    // Unlike deleteTests_LinuxOnly, all three tables must match one row each,
		    // new_result_test_list included.
		    if(dbUtilityServer.executeUpdate() != 1){
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from selected_test_table failed!");
		    	return false;
		    }else{
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from selected_ test_table successful!");
		    }
		    
		    dbUtilityServer.changeSQL(sql_query2);
		    dbUtilityServer.setString(1, sampleID);
		    if(dbUtilityServer.executeUpdate() != 1){
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from pending_test_table failed!");
		    	return false;
		    }else{
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from pending_test_table successful!");
		    }

		    dbUtilityServer.changeSQL(sql_query3);
		    dbUtilityServer.setString(1, sampleID);
		    if(dbUtilityServer.executeUpdate() != 1){
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from new_result_test_list failed!");
		    	return false;
		    }else{
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from new_result_test_list successful!");
		    }
		     
			// deleteSingleLabPendingTestFromSample needs at least one deleted row, so a test with
			// no lab row stops the loop with false and later tests keep their rows.
			for(int testID : testIDList){
				if(!TestFunctions.deleteSingleLabPendingTestFromSample(Long.valueOf(sampleID), testID, dbUtilityLab, eventLog)){
					String errorMsg = "Fail to delete lab_pending_test record for sampleID:" 
							+ sampleID + " TestID:" + testID + ".";
					eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
					return false;
				}
			}
			
		    // The note is written last, after every lab delete succeeded.
		    if(updateNote){
		    	NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
		    }
		}
		
		return true;
	}

	/**
	* @param sampleID   - a sample barcode
	* @param testIDList - a list of tests in ID
	*/
	public static final boolean pendTests(String sampleID, List<Integer> testIDList, DataBaseUtility dbUtility, EventLog eventLog) {
		
		
		// Moves tests into the awaiting-approval state: ORs their bits into new_result_test_list
		// and pending_test_list, adds one to count_need_to_approve and sets the status to READY TO
		// APPROVE. Each statement must change exactly one row or the method returns false, and
		// earlier statements are not undone here; testIDList must be non-empty so the SET clauses
		// hold at least one panel entry.
		HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestID = groupTestByPanel(testIDList);
		
		String sql_query1 = "UPDATE vibrant_america_information." + "`new_result_test_list` SET ";
		
		String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
		
		// The count rises by one per call, not per test, so pending three tests in one call adds
		// 1.
		String sql_query3 = "UPDATE vibrant_america_information.`sample_data` SET count_need_to_approve = count_need_to_approve+1 WHERE `sample_id` = ?;";
		
	    // The status is set whatever it was before, provided the sample row exists.
	    String sql_query4 = "UPDATE vibrant_america_information.`sample_data` SET sample_processing_status = 'READY TO APPROVE' WHERE `sample_id` = ?;";
	    
		Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestID.entrySet().iterator();
		while(entries.hasNext()){
			Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
			String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
			
			// One mask per panel, combining all listed tests of that panel.
			int bitValue = BinaryFunctions.SetOneBit_DB_testList(entry.getValue());
			
			sql_query1 = sql_query1 + "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
			sql_query2 = sql_query2 + "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
		}
		sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
		sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
		
		
		sql_query1 = sql_query1 + " WHERE `sample_id` = ?" + ";";
		sql_query2 = sql_query2 + " WHERE `sample_id` = ?" + ";";
	    
	    dbUtility.changeSQL(sql_query1);
	    dbUtility.setString(1, sampleID);
	    System.out.println(dbUtility.returnSQL());
	    // A miss stops the method before the pending list, count and status are changed.
	    if(dbUtility.executeUpdate() == 1){
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set tests to new_result_table successful!");
	    } else {
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set tests to new_result_table failed!");	    	
	    	return false;
	    }
	    
	    dbUtility.changeSQL(sql_query2);
	    dbUtility.setString(1, sampleID);
	    System.out.println(dbUtility.returnSQL());
	    if(dbUtility.executeUpdate() == 1){
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set tests to pending_test_table successful!");
	    } else {
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set tests to pending_test_table failed!");	    	
	    	return false;
	    }    

	    dbUtility.changeSQL(sql_query3);
	    dbUtility.setString(1, sampleID);
	    System.out.println(dbUtility.returnSQL());
	    if(dbUtility.executeUpdate() == 1){
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set need_to_approve_count+1 successful!");
	    } else {
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set need_to_approve_count+1 failed!");	    	
	    	return false;
	    }    
	    
	    dbUtility.changeSQL(sql_query4);
	    dbUtility.setString(1, sampleID);
	    System.out.println(dbUtility.returnSQL());
	    if(dbUtility.executeUpdate() == 1){
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set status to 'ready_to_approve' successful!");
	    } else {
	    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Set status to 'ready_to_approve' failed!");	    	
	    	return false;
	    }    
		return true;
	}
	
	/**
	 * True unless the value equals one of the two sentinels exactly; 999999.0 gives false while
	 * 42.0 or -1.0 gives true, so -1 and other negative codes count as in range here.
	 */
	public static final boolean checkResultInReportableRange(double result) {
        return (result != REPORTABLE_ERROR_RANGE_MAX_CODE && result != REPORTABLE_ERROR_RANGE_MIN_CODE);
    }

	/**
	 * Builds and inserts the first selected_test_list row for a sample: every panel column gets a
	 * mask, zero unless the set holds tests of that panel. A panel test expands to all tests of
	 * its panel with an index above zero, calculation tests are skipped and any other test joins
	 * its panel's list; the insert must change exactly one row.
	 */
	public static final boolean insertSelectedTests(long sampleId, HashSet<DiagnosisConstant.DiagnosisTests> testList, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		
		
		// Sized by the number of panel tests, though it receives an entry for every panel below.
		HashMap<DiagnosisConstant.DiagnosisPanels,Long> selectedTests = new HashMap<DiagnosisConstant.DiagnosisPanels,Long>(PConstants.LIST_OF_PANEL_TEST_IDS.size());
        HashMap<DiagnosisConstant.DiagnosisPanels, List<DiagnosisConstant.DiagnosisTests>> testListForPanel = new HashMap<DiagnosisConstant.DiagnosisPanels, List<DiagnosisConstant.DiagnosisTests>>();

        //initialize every panel with 0L
        for (DiagnosisConstant.DiagnosisPanels s : EnumSet.allOf(DiagnosisConstant.DiagnosisPanels.class)) {
            // Starting every panel at 0 makes panels without a selected test appear in the INSERT
            // as 0 rather than being left out.
            selectedTests.put(s, 0L);
        }

        //a panel test selects all other tests of its panel
        for (DiagnosisConstant.DiagnosisTests test : testList) {
            DiagnosisConstant.DiagnosisPanels panel = DiagnosisConstant.DiagnosisPanels.get(test.getPanelId());
            // A panel test stands for its whole panel: its list replaces whatever was collected
            // for that panel so far, and individual tests of that panel met later in the set are
            // appended to it.
            if (PConstants.LIST_OF_PANEL_TEST_IDS.contains(test.getTestId())) {
                ArrayList<DiagnosisConstant.DiagnosisTests> testsInPanel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                // The panel test itself and the calculated tests have no bit, so they are taken out.
                testsInPanel.removeIf(t -> t.getIndex() <= 0);
                testListForPanel.put(panel, testsInPanel);
                continue;
            }
            // Their IDs stay out of the masks; getTestListWithCalculations adds them back on read
            // when all their inputs are selected.
            if (PConstants.CALCULATION_TESTS.contains(test.getTestId())) {
                //ignored calculation test
                continue;
            }
            // The first individual test of a panel creates its list; HashSet iteration order
            // decides which tests arrive first.
            if (testListForPanel.get(panel) == null) {
                testListForPanel.put(panel, Lists.newArrayList(test));
            } else {
                testListForPanel.get(panel).add(test);
            }
        }
        
        for (DiagnosisConstant.DiagnosisPanels panel : testListForPanel.keySet()) {
            // Each mask goes through intValue before being stored as a Long, so it is limited to
            // an int's range.
            selectedTests.put(panel, new Long(BinaryFunctions.SetOneBit_DB_testList(testListForPanel.get(panel)).intValue()));
        }
		
        // Debug log of the per-panel masks before they are written.
        eventLog.eventLog(Level.INFO, EventType.DEBUG, selectedTests.toString());
		
		String sql_insert = "";
		String sql_values = "";
		
		for(DiagnosisConstant.DiagnosisPanels panel : EnumSet.allOf(DiagnosisConstant.DiagnosisPanels.class)){
			// The same two panels are skipped here as in every reader of this class, so the column
			// list matches what the readers decode.
			if(panel != DiagnosisConstant.DiagnosisPanels.UNKNOWN_PANEL && panel != DiagnosisConstant.DiagnosisPanels.LUPUS_PANEL){
				// The newline is only whitespace inside the column list; trim below removes the
				// last one so that the trailing comma can be cut.
				sql_insert = sql_insert + "`" + panel.getPanelColumnName() + "`," + Constants.NEW_LINE;
				sql_values = sql_values + selectedTests.get(panel) + ",";
			}
			
		}
		
		// trim strips only the ends, so the inner newlines stay as valid SQL whitespace.
		sql_insert = sql_insert.trim();
		sql_insert = sql_insert.substring(0, sql_insert.length() - 1);
		
		sql_values = sql_values.trim();
		sql_values = sql_values.substring(0, sql_values.length() - 1);
		
		// Column names and masks are inlined and only sample_id is bound; both lists were built in
		// the same EnumSet loop, so columns and values stay aligned.
		String sql = "INSERT INTO vibrant_america_information.`selected_test_list`(`sample_id`," + sql_insert + ") " 
					+ "VALUES(?," + sql_values + ");";

		dbUtilityServer.changeSQL(sql);
		dbUtilityServer.setLong(1, sampleId);
						
		// One inserted row means success; the outcome is logged either way.
		if(dbUtilityServer.executeUpdate() == 1){
			eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving selected test list to table successful!");
			return true;
		}
		else{
			eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving selected test list to table failed!");
			return false;
		}
	}
    /**
     * Function used to group the tests by panel
     * @param testIDList The test ID that used to be sorted.
     * @return The returned value is a HashMap, with key equal to panelID and the value equals to the test combination belongs to the PanelID.
     */
    public static final HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupTestByPanel(List<Integer> testIDList)
    {
        // Groups test IDs by panel through a TreeMap keyed panelId*1000+index, which sorts by
        // panel and then index; for panel 3 and index 12 the key is 3012, and 3012/1000 gives back
        // 3. Indexes must lie from 0 to 999 for the division to recover the right panel. Example:
        // keys 3005, 3012 and 5001 give {3: [test at 3005, test at 3012], 5: [test at 5001]}.
        TreeMap<Integer, Integer> testSortByPanel = new TreeMap<>();
        for(int testID : testIDList)
        {
            DiagnosisConstant.DiagnosisTests DT =DiagnosisConstant.DiagnosisTests.getTestEnum(testID);
            // Equal keys overwrite, so a test ID listed twice, or two tests sharing panel and
            // index, keep only the later entry.
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),DT.getTestId());
        }
        // Sentinel with the largest key: reaching it changes the panel ID, which stores the last
        // real group; the sentinel's own group is never stored because the loop ends right after.
        testSortByPanel.put(Integer.MAX_VALUE,-1);
        Iterator<Map.Entry<Integer, Integer>> entries = testSortByPanel.entrySet().iterator();
        HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> returnHashMap = new HashMap<>();
        // No key divided by 1000 can equal MIN_VALUE, so the first entry always opens a group;
        // isFirst keeps the empty starting list from being stored.
        int panelID = Integer.MIN_VALUE;
        List<DiagnosisConstant.DiagnosisTests> DiagnosisTestList = new ArrayList<>();
        boolean isFirst = true;
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            int panelIDTemp = entry.getKey()/1000;
            int testIDTemp = entry.getValue();
            // A change of panel closes the current group and starts a new one with this test.
            if(panelIDTemp!=panelID)
            {
                if(!isFirst)
                {
                    returnHashMap.put(panelID,DiagnosisTestList);
                }
                else
                {
                    isFirst=false;
                }
                DiagnosisTestList = new ArrayList<>();
                // The sentinel's value -1 is looked up here too, but the list it lands in is
                // discarded.
                DiagnosisTestList.add(DiagnosisConstant.DiagnosisTests.getTestEnum(testIDTemp));
                panelID = panelIDTemp;
            }
            else
            {
                DiagnosisTestList.add(DiagnosisConstant.DiagnosisTests.getTestEnum(testIDTemp));
            }
        }
        // A HashMap, so callers see panels in no particular order; with an empty input only the
        // sentinel is visited and the map is empty.
        return returnHashMap;
    }

    /**
     * Function used to group the tests by panel, it returns the index of the tests
     * @param testIDList The test ID that used to be sorted.
     * @return The returned value is a HashMap, with key equal to panelID and the value equals to the index of the test belong to each panel.
     */
    public static final HashMap<Integer, List<Integer>> groupTestByPanel_returnTestIndex(List<Integer> testIDList)
    {
        // Same grouping as groupTestByPanel, but each panel maps to bit indexes recovered as
        // key%1000, so key 3012 gives panel 3 and index 12; the delete paths feed these indexes to
        // SetZeroBit_DB.
        TreeMap<Integer, Integer> testSortByPanel = new TreeMap<>();
        for(int testID : testIDList)
        {
            DiagnosisConstant.DiagnosisTests DT =DiagnosisConstant.DiagnosisTests.getTestEnum(testID);
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),DT.getTestId());
        }
        testSortByPanel.put(Integer.MAX_VALUE,-1);
        Iterator<Map.Entry<Integer, Integer>> entries = testSortByPanel.entrySet().iterator();
        HashMap<Integer, List<Integer>> returnHashMap = new HashMap<>();
        int panelID = Integer.MIN_VALUE;

        List<Integer> testIndexList = new ArrayList<>();
        boolean isFirst = true;
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            int panelIDTemp = entry.getKey()/1000;
            // The remainder recovers the index because the key was built as panelId*1000+index
            // with the index below 1000.
            int testIndexTemp = entry.getKey()%1000;
            if(panelIDTemp!=panelID)
            {
                if(!isFirst)
                {
                    returnHashMap.put(panelID,testIndexList);
                }
                else
                {
                    isFirst=false;
                }
                testIndexList = new ArrayList<>();
                testIndexList.add(testIndexTemp);
                panelID = panelIDTemp;
            }
            else
            {
                testIndexList.add(testIndexTemp);
            }
        }
        // Empty input returns an empty map for the same sentinel reason as groupTestByPanel.
        return returnHashMap;
    }
    /**
     * Function used to group the tests by panel, it returns the test objects of each panel.
     * @param testList The tests that used to be sorted.
     * @return A HashMap with key equal to panelID and the value equals to the tests belong to the panel.
     */
    public static final HashMap<Integer, List<TestClass>> groupTestByPanel_returnTestClass(List<TestClass> testList)
    {
        // Groups TestClass objects by panel with the same panelId*1000+index key, keeping the
        // objects themselves; upLoadLabResultToServer passes these groups to the master-list,
        // result and finishTests writers.
        TreeMap<Integer, TestClass> testSortByPanel = new TreeMap<>();
        for(TestClass test : testList)
        {
            DiagnosisConstant.DiagnosisTests DT =test.getTestInfo();
            // Two objects for the same test produce the same key, so only the later one survives.
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),test);
        }
        // The sentinel is a TestClass for NONE so its value matches the map type; it is never
        // stored.
        testSortByPanel.put(Integer.MAX_VALUE,new TestClass(DiagnosisConstant.DiagnosisTests.NONE));
        Iterator<Map.Entry<Integer, TestClass>> entries = testSortByPanel.entrySet().iterator();
        HashMap<Integer, List<TestClass>> returnHashMap = new HashMap<>();
        int panelID = Integer.MIN_VALUE;

        List<TestClass> testClassList = new ArrayList<>();
        boolean isFirst = true;
        while (entries.hasNext()) {
            Map.Entry<Integer, TestClass> entry = entries.next();
            int panelIDTemp = entry.getKey()/1000;
            TestClass tempTestClass = entry.getValue();
            if(panelIDTemp!=panelID)
            {
                if(!isFirst)
                {
                    returnHashMap.put(panelID,testClassList);
                }
                else
                {
                    isFirst=false;
                }
                testClassList = new ArrayList<>();
                testClassList.add(tempTestClass);
                panelID = panelIDTemp;
            }
            else
            {
                testClassList.add(tempTestClass);
            }
        }
        return returnHashMap;
    }
    /**
     * Function used to group the tests by panel, it returns the test objects of each panel keyed by testID.
     * @param testList The tests that used to be sorted.
     * @return A HashMap with key equal to panelID and the value mapping testID to the test belong to the panel.
     */
    public static final HashMap<Integer, HashMap<Integer,TestClass>> groupTestByPanel_returnTestClassHM(List<TestClass> testList)
    {
        // Same grouping as groupTestByPanel_returnTestClass, but each panel's tests are keyed by
        // test ID for direct lookup.
        TreeMap<Integer, TestClass> testSortByPanel = new TreeMap<>();
        for(TestClass test : testList)
        {
            DiagnosisConstant.DiagnosisTests DT =test.getTestInfo();
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),test);
        }
        testSortByPanel.put(Integer.MAX_VALUE,new TestClass(DiagnosisConstant.DiagnosisTests.NONE));
        Iterator<Map.Entry<Integer, TestClass>> entries = testSortByPanel.entrySet().iterator();
        HashMap<Integer, HashMap<Integer,TestClass>> returnHashMap = new HashMap<>();
        int panelID = Integer.MIN_VALUE;

        HashMap<Integer,TestClass> testClassList = new HashMap<>();
        boolean isFirst = true;
        while (entries.hasNext()) {
            Map.Entry<Integer, TestClass> entry = entries.next();
            int panelIDTemp = entry.getKey()/1000;
            TestClass tempTestClass = entry.getValue();
            if(panelIDTemp!=panelID)
            {
                if(!isFirst)
                {
                    returnHashMap.put(panelID,testClassList);
                }
                else
                {
                    isFirst=false;
                }
                testClassList = new HashMap<>();
                // Inner keys are test IDs; the outer key already removed duplicates, so each test
                // appears once.
                testClassList.put(tempTestClass.getTestInfo().getTestId(),tempTestClass);
                panelID = panelIDTemp;
            }
            else
            {
                testClassList.put(tempTestClass.getTestInfo().getTestId(),tempTestClass);
            }
        }
        return returnHashMap;
    }
    /**
     * Function used to group the tests by panel.
     * @param testClassList The tests that used to be sorted.
     * @return A HashMap with key equal to panelID and the value equals to the tests belong to the panel.
     */
    public static final HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupTestByPanel_Test(List<TestClass> testClassList)
    {
        // groupTestByPanel for TestClass input: only the test constants are kept, and
        // addPreviousResultWithMasterList_HM uses the groups to choose panel columns to read and
        // bits to test.
        TreeMap<Integer, Integer> testSortByPanel = new TreeMap<>();
        for(TestClass testClass : testClassList)
        {
            DiagnosisConstant.DiagnosisTests DT =testClass.getTestInfo();
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),DT.getTestId());
        }
        testSortByPanel.put(Integer.MAX_VALUE,-1);
        Iterator<Map.Entry<Integer, Integer>> entries = testSortByPanel.entrySet().iterator();
        HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> returnHashMap = new HashMap<>();
        int panelID = Integer.MIN_VALUE;
        List<DiagnosisConstant.DiagnosisTests> DiagnosisTestList = new ArrayList<>();
        boolean isFirst = true;
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            int panelIDTemp = entry.getKey()/1000;
            int testIDTemp = entry.getValue();
            if(panelIDTemp!=panelID)
            {
                if(!isFirst)
                {
                    returnHashMap.put(panelID,DiagnosisTestList);
                }
                else
                {
                    isFirst=false;
                }
                DiagnosisTestList = new ArrayList<>();
                DiagnosisTestList.add(DiagnosisConstant.DiagnosisTests.getTestEnum(testIDTemp));
                panelID = panelIDTemp;
            }
            else
            {
                DiagnosisTestList.add(DiagnosisConstant.DiagnosisTests.getTestEnum(testIDTemp));
            }
        }
        return returnHashMap;
    }
    /**
     * Function used to add one single lab pending test to the sample.
     * @param sampleID The sampleID of the sample
     * @param julienBarcode The julien barcode of the sample
     * @param patientID The patientID of the sample
     * @param testClass The testClass for the test we want to add the pending test list.
     * @param dbUtilityLab DB Utility of lab server.
     * @param eventLog The event log object.
     * @return The pending test record has been successfully update or not
     */
    public static final boolean addSingleLabPendingTestToSample(long sampleID, String julienBarcode, int patientID, TestClass testClass, DataBaseUtility dbUtilityLab, EventLog eventLog)
    {
        // Inserts one lab_pending_test row with run_id computed in SQL: 1 when the sample has no
        // row for this test, otherwise the highest run_id plus one, so existing runs 1 and 2 lead
        // to run 3. The SELECT has no FROM clause and yields exactly one row of bound values;
        // placeholders 11 to 14 feed the two run_id subqueries.
        String sql_query = "INSERT INTO lis_lab_db.`lab_pending_test` (sample_id,julien_barcode,test_id,test_code,report_test_name,instrument,sample_type,previous_result,previous_master_list_id" +
                ",patient_id,run_id,master_list_id,ml1,ml2,ml3,ml4,ml5,ml6,mlc1,mlc2,mlc3,mlc4,mlc5,mlc6,mlc7,reportable_min,reportable_max,stability,is_report_comments," +
                "previous_result_render,previous_result_time,unit,`precision`)" +
                " SELECT ?,?,?,?,?,?,?,?,?,?,if((select count(*) from lis_lab_db.`lab_pending_test` " +
                " WHERE sample_id=? AND test_id =?)=0, 1," +
                " (select max(run_id) from lis_lab_db.`lab_pending_test` " +
                " WHERE sample_id=? AND test_id =?)+1)" +
                ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?;";
        // The test constant supplies ID, code, name, instrument, sample type and stability.
        DiagnosisConstant.DiagnosisTests testInfo = testClass.getTestInfo();
        ResultClass preResult = testClass.getPreviousResult();
        // Previous value in lab format, or null when there is no previous result; null is stored
        // as "-1" below.
        String previousResult = preResult!=null?testClass.getPreviousResult().getResultInLabFormat():null;
        // Range data comes from the current result's master list; a missing current result or
        // master list selects the default values.
        MasterListClass MLC = testClass.getCurrentResult()!=null?testClass.getCurrentResult().getMasterListInfo():null;
        dbUtilityLab.changeSQL(sql_query);
        dbUtilityLab.setLong(1,sampleID);
        dbUtilityLab.setString(2,julienBarcode);
        dbUtilityLab.setInt(3,testInfo.getTestId());
        dbUtilityLab.setString(4,testInfo.getTestCode());
        dbUtilityLab.setString(5,testInfo.getTestName());
        dbUtilityLab.setString(6, testInfo.getTestInstrument());
        dbUtilityLab.setString(7, testInfo.getSampleType());
        // Parameters are bound out of order, 1 to 7 and 10 to 32 first, then 8, 9 and 33 to 36
        // once the previous master list is known; every index from 1 to 36 is set before
        // execution.
        dbUtilityLab.setInt(10,patientID);
        dbUtilityLab.setLong(11,sampleID);
        dbUtilityLab.setInt(12,testInfo.getTestId());
        dbUtilityLab.setLong(13,sampleID);
        dbUtilityLab.setInt(14,testInfo.getTestId());
        // Without a master list the tracking ID, range points and reportable limits become -1 and
        // the seven renders -10, the same values the VG path writes literally.
        dbUtilityLab.setLong(15,MLC!=null?MLC.getTracking_id():-1);
        dbUtilityLab.setDouble(16,MLC!=null?MLC.getMasterListRange_P1():-1);
        dbUtilityLab.setDouble(17,MLC!=null?MLC.getMasterListRange_P2():-1);
        dbUtilityLab.setDouble(18,MLC!=null?MLC.getMasterListRange_P3():-1);
        dbUtilityLab.setDouble(19,MLC!=null?MLC.getMasterListRange_P4():-1);
        dbUtilityLab.setDouble(20,MLC!=null?MLC.getMasterListRange_P5():-1);
        dbUtilityLab.setDouble(21,MLC!=null?MLC.getMasterListRange_P6():-1);
        dbUtilityLab.setInt(22,MLC!=null?MLC.getMasterListRangeRender_R1():-10);
        dbUtilityLab.setInt(23,MLC!=null?MLC.getMasterListRangeRender_R2():-10);
        dbUtilityLab.setInt(24,MLC!=null?MLC.getMasterListRangeRender_R3():-10);
        dbUtilityLab.setInt(25,MLC!=null?MLC.getMasterListRangeRender_R4():-10);
        dbUtilityLab.setInt(26,MLC!=null?MLC.getMasterListRangeRender_R5():-10);
        dbUtilityLab.setInt(27,MLC!=null?MLC.getMasterListRangeRender_R6():-10);
        dbUtilityLab.setInt(28,MLC!=null?MLC.getMasterListRangeRender_R7():-10);
        dbUtilityLab.setDouble(29,MLC!=null?MLC.getReportable_min():-1);
        dbUtilityLab.setDouble(30,MLC!=null?MLC.getReportable_max():-1);
        dbUtilityLab.setInt(31,testClass.getTestInfo().getStability());
        // The comment flag is stored as 1 or 0.
        dbUtilityLab.setInt(32,MLC!=null? (MLC.getIs_report_comments()?1:0):0);
        MasterListClass preMasterList = preResult!=null? preResult.getMasterListInfo():null;
        // "-1" fills previous_result when there is no previous result, and previous_master_list_id
        // gets -1 as well.
        dbUtilityLab.setString(8, previousResult!=null?previousResult:"-1");
        dbUtilityLab.setLong(9,previousResult!=null?testClass.getPreviousResult().getMasterListID():-1);
        // The previous render is the ID of the range the previous value falls in under the
        // previous master list; -1 when either is missing.
        dbUtilityLab.setInt(33,previousResult!=null?(preMasterList!=null?preMasterList.parseResultInMasterListRange_returnID(previousResult):-1):-1);
        // The previous finish time is null when there is no previous result.
        dbUtilityLab.setTimestamp(34, previousResult!=null? testClass.getPreviousResult().getFinishTime():null);
        // Unit defaults to an empty string and precision to -1 without a master list.
        dbUtilityLab.setString(35,MLC!=null?MLC.getUnit():"");
        dbUtilityLab.setInt(36,MLC!=null?MLC.getPrecision_digits():-1);
        System.out.println(dbUtilityLab.returnSQL());
        // True only for exactly one inserted row.
        return dbUtilityLab.executeUpdate()==1;
    }

    /**
     * Function used to delete one test from the pending test of sample.
     * @param sampleID The sampleID of the sample.
     * @param testID The testID of the test.
     * @param dbUtilityLab DB Utility of lab server.
     * @param eventLog The event log object.
     * @return The delete of pending test record successful or not.
     */
    public static final boolean deleteSingleLabPendingTestFromSample(long sampleID, int testID, DataBaseUtility dbUtilityLab, EventLog eventLog)
    {
        // Removes every run of the test for the sample, not only the latest.
        String sql_query = "DELETE FROM lis_lab_db.`lab_pending_test` WHERE sample_id=? AND test_id = ?;";
        dbUtilityLab.changeSQL(sql_query);
        dbUtilityLab.setLong(1,sampleID);
        dbUtilityLab.setInt(2,testID);
        // Any positive count succeeds; a test without a lab row returns false.
        return dbUtilityLab.executeUpdate()>0;
    }
    /**
     * Function used to add a lab pending test record for every selected test of the sample.
     * @param sampleID The sampleID of the sample.
     * @param dbUtilityServer DB Utility of the information server.
     * @param dbUtilityLab DB Utility of lab server.
     * @param eventLog The event log object.
     * @return The update of pending test record has success or not
     */
    @Deprecated
    public static final boolean addNewLabPendingTestRecord(long sampleID, DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab, EventLog eventLog) throws SQLException, TestResultException, IrregularLISTestsException {
        // Rebuilds lab_pending_test rows for every selected test of a sample: reads the selected
        // list with current results, attaches master-list info and previous results, then inserts
        // one row per test. An empty selected list is logged as an error and returns false.
        ArrayList<TestClass> testList = getTestList_returnTestClass(sampleID,TestListTables.SELECTED,null,false, dbUtilityServer, eventLog);
        // Debug count of tests read before enrichment; the "B:" line further down prints the count
        // after previous results are attached.
        System.out.println("A:"+testList.size());
        ResultSet res = null;
        if(testList.size()>0)
        {
            String sql_query = "SELECT sample_id,julien_barcode,patient_id FROM vibrant_america_information.`sample_data` WHERE sample_id = ?";
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1,sampleID);
            String julienBarcode = null;
            int patientID=-1;
            // If generateRecords does not succeed, the inserts still run with a null barcode and
            // patient ID -1.
            if(dbUtilityServer.generateRecords())
            {
                res = dbUtilityServer.getRecords();
                if(res.next())
                {
                    julienBarcode = res.getString(2);
                    patientID = res.getInt(3);
                }
                else
                {
                    String errorMsg = "Error in addLabPendingTestRecord. Fail to find sample information for sampleID:"+sampleID+".";
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR,errorMsg);
                    return false;
                }
            }
            testList =MasterListFunctions.addMasterListInfo(sampleID,testList, dbUtilityServer, eventLog);
            // The returned list comes from a HashMap, so its order differs from the selected list.
            testList =addPreviousResultWithMasterList(sampleID,testList, dbUtilityServer, eventLog);
            System.out.println("B:"+testList.size());
            for(TestClass testClass : testList)
            {
                // The first failed insert returns false; rows inserted for earlier tests remain.
                if(!addSingleLabPendingTestToSample(sampleID, julienBarcode, patientID, testClass, dbUtilityLab, eventLog))
                {
                    String errorMsg = "Fail to insert pending_test record for sampleID:"+sampleID+".";
                    System.out.println(errorMsg);
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR,errorMsg);
                    return false;
                }
            }
            return true;
        }
        else
        {
            String errorMsg = "Error in addLabPendingTestRecord. Fail to get ordered test for sampleID:"+sampleID+".";
            eventLog.errorLog(Level.SEVERE, EventType.ERROR,errorMsg);
            return false;
        }
    }

	/**
	 * Writes an instrument result for one test into lab_pending_test with test_status '2': it
	 * reuses the latest run when that run has no result yet and otherwise adds a new run, copying
	 * barcode, patient and previous-result columns from the existing rows. The master list is
	 * chosen from patient data, the render is computed in SQL from the range points, and a "-1"
	 * result writes nothing. A row for this sample and test must already exist, since every column
	 * not bound here is copied from it.
	 */
	public static boolean updateLabPendingTestRecord_VA(long sampleID,
			TestClass testResult, DataBaseUtility dbUtilityServer,
			DataBaseUtility dbUtilityLab,EventLog eventLog) throws SQLException {
		
		String sql_query = null;

		// One timestamp is taken up front and used for finished_time when the result has none.
		Date date = new Date();

		// Patient data is needed to choose the master list for this test.
		PatientClass patientInfo = PatientFunctions.getPatientInformation(
				sampleID, dbUtilityServer, eventLog);

		MasterListClass masterListInfo = MasterListFunctions
				.getMasterListInfo_new(patientInfo, testResult,
						dbUtilityServer, eventLog);

		String result = null;

		// The master list is attached before the lab-format result is read, so the value and the
		// range data written below come from the same master list.
		testResult.getCurrentResult().setMasterListInfo(masterListInfo);

		result = testResult.getCurrentResult().getResultInLabFormat();

		System.out.println("D_Result:Test=" + testResult.getTestInfo().getTestCode() + "\tResult="
				+ result);
		
		// "-1" marks a result that is not there yet; returning true leaves the lab row unchanged.
		if(result.equals("-1")){
			return true;
		}

		// The run_id expression checks the latest run: if its result is null, max(run_id) is
		// reused and the duplicate key turns the insert into the UPDATE branch, otherwise
		// max(run_id)+1 inserts a new run. Example: with runs 1 and 2 and run 2 empty, run 2 is
		// updated; with run 2 filled, run 3 is inserted.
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

		// Placeholders 1 to 53 belong to the INSERT ... SELECT, 54 and 55 to its WHERE clause, and
		// 56 to 105 to the UPDATE branch; both halves bind the same values in the same column
		// order.
		dbUtilityLab.changeSQL(sql_query);

		// Sample and test for the run_id subquery.
		dbUtilityLab.setLong(1, sampleID);

		dbUtilityLab.setInt(2, testResult.getTestInfo().getTestId());

		dbUtilityLab.setString(3, testResult.getTestInfo().getTestName());

		dbUtilityLab.setString(4, testResult.getTestInfo().getTestCode());
		
		dbUtilityLab.setString(5, testResult.getTestInfo().getTestInstrument());

		dbUtilityLab.setString(6, testResult.getTestInfo().getSampleType());

		// The stored result is the lab-format text, the same text the render expression tests
		// below.
		dbUtilityLab.setString(7, result);

		dbUtilityLab.setLong(8,
				masterListInfo != null ? masterListInfo.getTracking_id() : -1);

		// Render expression, checked in order: a null result gives -10; text containing any of N,
		// T, colon, e, E or comma gives -20, since the brackets form a character class; the
		// sentinel -999999 gives the first render; any other negative value gives -10; otherwise
		// the first range point the value is below picks its render, and a value at or above all
		// six gets the seventh.
		dbUtilityLab.setString(9, result);
		dbUtilityLab.setString(10, result);
		dbUtilityLab.setString(11, result);
		// Values 12 and 16 both carry R1: the first for the -999999 case, the second for the first
		// band.
		dbUtilityLab.setInt(12,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R1() : -1);
		// Each band binds the result, a range point and its render; with P1 10 and P2 20, a result
		// of 15 fails "<10", passes "<20" and gets R2.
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
		// R7 is the fallback render when the value is at or above P6.
		dbUtilityLab.setInt(32,
				masterListInfo != null ? masterListInfo.getMasterListRangeRender_R7() : -1);
		
		// ml1 to ml6 store the range points and mlc1 to mlc7 the renders;
		// fetchApprovedDynamicTests rebuilds a MasterListClass from these columns.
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
		// Without a master list every render becomes -1 here, where
		// addSingleLabPendingTestToSample uses -10.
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

		// A result without a finish time is stamped with the time taken at the start of the
		// method.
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
		

		// WHERE picks the existing rows of this sample and test that the SELECT copies from and
		// aggregates for run_id.
		dbUtilityLab.setLong(54, sampleID);

		dbUtilityLab.setInt(55, testResult.getTestInfo().getTestId());

		// UPDATE branch: the same values as the insert part, written into the reused run with
		// test_status set to '2'.
		dbUtilityLab.setString(56, result);

		dbUtilityLab.setString(57, testResult.getTestInfo().getTestName());

		dbUtilityLab.setString(58, testResult.getTestInfo().getTestCode());
		
		dbUtilityLab.setString(59, testResult.getTestInfo().getTestInstrument());
		
		dbUtilityLab.setString(60, testResult.getTestInfo().getSampleType());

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

		int num = dbUtilityLab.executeUpdate_throwException();

		// In MySQL an ON DUPLICATE KEY statement reports 1 for an inserted row and 2 for an
		// updated one, so any positive count is success; 0 is logged as an error.
		if (num > 0) {

			return true;

		} else {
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
	 * List wrapper for addPreviousResultWithMasterList_HM: tests are keyed by test ID, so two
	 * entries for the same test collapse into the later one, and the returned list follows HashMap
	 * order.
	 */
	public static final ArrayList<TestClass> addPreviousResultWithMasterList(
			long sample_id, ArrayList<TestClass> testClassList,
			DataBaseUtility dbUtilityServer,EventLog eventLog)
			throws TestResultException, SQLException {

		HashMap<Integer, TestClass> testClassHM = new HashMap<Integer, TestClass>();

		for (TestClass tc : testClassList) {
			// Keying by test ID is what lets the HM version look tests up from the panel bits it
			// decodes.
			testClassHM.put(tc.getTestInfo().getTestId(), tc);
		}

		TestFunctions.addPreviousResultWithMasterList_HM(sample_id, testClassHM,
				dbUtilityServer,eventLog);

		return new ArrayList<TestClass>(testClassHM.values());
	}
	
	/**
	 * Finds, for each test, the patient's earlier sample with the highest ID whose selected and
	 * pending bits differ for that test, and sets that sample's result as the test's previous
	 * result. Bits for all earlier samples come from one query, and results from one
	 * getResultServer call per test found; the map is changed in place and also returned.
	 */
	public static final HashMap<Integer, TestClass> addPreviousResultWithMasterList_HM(
			long sample_id, HashMap<Integer, TestClass> testClassHM,
			DataBaseUtility dbUtilityServer,EventLog eventLog) throws TestResultException,
			SQLException {

		int testCount = testClassHM.size();
		int testResultFound = 0;

		// Sample IDs of the patient's earlier samples; their order does not matter because the
		// query below sorts them.
		List<Long> previousSampleIDs = SampleFunctions
				.getPreviousSampleIDsForPatient(sample_id, dbUtilityServer,eventLog);

		// With no earlier samples the map is returned untouched, so previous results set before
		// are kept rather than cleared.
		if (previousSampleIDs.size() > 0) {

			String sampleIDsString = "";

			for (Long sampleID : previousSampleIDs) {

				// Joined into an IN list as numeric literals; the trailing comma is cut below.
				sampleIDsString = sampleIDsString + sampleID + ",";

			}

			sampleIDsString = sampleIDsString.substring(0,
					sampleIDsString.length() - 1);

			// The grouping decides which panel columns to select and which bits to test in each
			// row.
			HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestClassList = groupTestByPanel_Test(new ArrayList<TestClass>(
					testClassHM.values()));

			Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestClassList
					.entrySet().iterator();

			String selectQuery = "SELECT A.sample_id,";

			while (entries.hasNext()) {

				Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();

				String panelColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry
						.getKey());

				// selected XOR pending per panel: a bit is 1 when exactly one of the two is set,
				// which for a selected test means it is no longer pending. Example: selected 11
				// (1011) and pending 2 (0010) give 9 (1001), so the tests at the two outer bits
				// count as finished.
				selectQuery += "A." + panelColName + "^B." + panelColName
						+ " AS " + panelColName + ",";
			}

			selectQuery = selectQuery.substring(0, selectQuery.length() - 1);

			HashMap<Integer, Long> previousTestFromSample = new HashMap<Integer, Long>();

			// Rows arrive highest sample ID first, so the first row with a set bit wins for each
			// test.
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

					// The iterator is recreated for every row, since the previous row used it up.
					entries = groupedTestClassList.entrySet().iterator();

					while (entries.hasNext()) {

						Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries
								.next();

						String panelColName = DiagnosisConstant.DiagnosisPanels
								.getColumnName(entry.getKey());

						// The column is read by the alias given in the select list.
						int resultIntBinary = res.getInt(panelColName);

						List<DiagnosisConstant.DiagnosisTests> testInPanel = entry.getValue();

						for (DiagnosisConstant.DiagnosisTests DT : testInPanel) {

							// GetBit tests the test's index in the XOR value; a test already found
							// in a higher sample ID is skipped.
							if (BinaryFunctions.GetBit(resultIntBinary,
									DT.getIndex()) == 1
									&& previousTestFromSample.get(DT
											.getTestId()) == null) {

								previousTestFromSample.put(DT.getTestId(),
										res.getLong("sample_id"));

								// Counting found tests lets the loops stop once every test has a
								// source sample; the outer row loop keeps reading but finds
								// nothing new.
								testResultFound++;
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

			// An alias of the argument, not a copy: the caller's TestClass objects receive their
			// previous results.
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

					// One query per test, reading the result that the chosen earlier sample holds
					// for it.
					RC = ResultFunctions.getResultServer(preSampleID, DiagnosisConstant.DiagnosisTests
							.getTestEnum(TC.getTestInfo().getTestId()),
							dbUtilityServer,eventLog);

					TC.setPreviousResult(RC);

				} else {

					// Tests not finished in any earlier sample get a null previous result, which
					// addSingleLabPendingTestToSample stores as "-1".
					TC.setPreviousResult(null);
				}
			}
			return testClassListWithPreviousResult;

		} else {
			// No previous record
			return testClassHM;

		}

	}

    /**
     * Same search as addPreviousResultWithMasterList_HM, but each previous result is read with
     * getResultServer_ReadyToApprove and the table names come from TestListTables.
     */
    public static final HashMap<Integer,TestClass> addNeedToApprovePreviousResultWithMasterList_HM(long sample_id, HashMap<Integer,TestClass> testClassHM, DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException, SQLException, TestResultException{
        int testCount=testClassHM.size(),testResultFound=0;
        List<Long> previousSampleIDs=SampleFunctions.getPreviousSampleIDsForPatient(sample_id, dbUtilityServer, eventLog);
        if(previousSampleIDs.size()>0){
            String sampleIDsString="";
            for(Long sampleID:previousSampleIDs){
                sampleIDsString+=sampleID +",";
            }
            sampleIDsString = sampleIDsString.substring(0, sampleIDsString.length()-1);
            
            HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestClassList=groupTestByPanel_Test(new ArrayList<>(testClassHM.values()));
            Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestClassList.entrySet().iterator();
            String selectQuery="SELECT A.sample_id,";  
            while(entries.hasNext()){
                Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
                String panelColName=DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
                selectQuery+="A."+panelColName+"^B."+panelColName+" AS "+panelColName+",";
            }
            selectQuery=selectQuery.substring(0, selectQuery.length()-1);
            HashMap<Integer, Long> previousTestFromSample = new HashMap<>();

            String sql_query = selectQuery
                    + "       FROM "+ TestListTables.getTableName(TestListTables.SELECTED)+ " AS A "
                    + "       JOIN "+ TestListTables.getTableName(TestListTables.PENDING) + " AS B "
                    + "       WHERE "
                    + "               A.sample_id IN ("+sampleIDsString+")"
                    + "       AND"
                    + "               A.sample_id = B.sample_id"
                    + "       ORDER BY A.sample_id DESC";
            ResultSet res = null;
            dbUtilityServer.changeSQL(sql_query);
            if(dbUtilityServer.generateRecords()){
                res=dbUtilityServer.getRecords();
                while (res.next()) {
                    entries = groupedTestClassList.entrySet().iterator();
                    while(entries.hasNext()){
                        Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
                        String panelColName=DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
                        int resultIntBinary=res.getInt(panelColName);
                        List<DiagnosisConstant.DiagnosisTests> testInPanel = entry.getValue();
                        for(DiagnosisConstant.DiagnosisTests DT:testInPanel){
                            if(BinaryFunctions.GetBit(resultIntBinary,DT.getIndex())==1  && previousTestFromSample.get(DT.getTestId())==null){
                                previousTestFromSample.put(DT.getTestId(), res.getLong("sample_id"));
                                testResultFound++;
                                if(testResultFound==testCount){
                                    break;
                                }
                            }
                        }
                        if(testResultFound==testCount){
                            break;
                        }
                    }
                }
            }
            HashMap<Integer,TestClass> testClassListWithPreviousResult=testClassHM;
            Iterator<Map.Entry<Integer, TestClass>> testClassEntries = testClassListWithPreviousResult.entrySet().iterator();
            while(testClassEntries.hasNext()){
                Map.Entry<Integer, TestClass> entry = testClassEntries.next();
                TestClass TC= entry.getValue();
                if(previousTestFromSample.containsKey(TC.getTestInfo().getTestId())){
                    long preSampleID=previousTestFromSample.get(TC.getTestInfo().getTestId());
                    // The ready-to-approve reader replaces getResultServer here; the chosen sample
                    // is found the same way.
                    ResultClass RC=ResultFunctions.getResultServer_ReadyToApprove(preSampleID, DiagnosisConstant.DiagnosisTests.getTestEnum(TC.getTestInfo().getTestId()), dbUtilityServer, eventLog);
                    TC.setPreviousResult(RC);
                }
                else{
                    TC.setPreviousResult(null);
                }        
            }
            return testClassListWithPreviousResult;
        }
        return testClassHM;
    } 
        
    /**
     * List wrapper: both lists become maps keyed by test ID, so duplicates collapse and the result
     * follows HashMap order.
     */
    public static ArrayList<TestClass> addCurrentResultWithMasterList(long sample_id, ArrayList<TestClass> testClassList,ArrayList<TestClass> pendingTestClassList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException{
        HashMap<Integer,TestClass> testClassHM=new HashMap<>();
        for (TestClass tc : testClassList) {
            testClassHM.put(tc.getTestInfo().getTestId(),tc);
        }
        HashMap<Integer,TestClass> pendingTestClassHM = new HashMap<>();
        for (TestClass tc : pendingTestClassList) {
            pendingTestClassHM.put(tc.getTestInfo().getTestId(),tc);
        }
        return new ArrayList<>(addCurrentResultWithMasterList_HM(sample_id,testClassHM,pendingTestClassHM, dbUtilityServer, eventLog).values());
    }
    
    /**
     * Attaches current results to ordered tests from one batched read for the sample; a test still
     * in pendingTestList keeps its result object with the value cleared, and finished results get
     * a render ID from their master list. Every ordered test must appear in the batched result
     * map, since a missing one leaves a null current result that the pending branch dereferences.
     */
    public static HashMap<Integer,TestClass> addCurrentResultWithMasterList_HM(long sampleId,HashMap<Integer,TestClass> orderedTestList,HashMap<Integer,TestClass> pendingTestList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException{
        HashMap<Integer,TestClass> currentResultList = new HashMap<>();
        Iterator<Map.Entry<Integer, TestClass>> entries = orderedTestList.entrySet().iterator();
        ImmutableList<DiagnosisConstant.DiagnosisTests> testInfoArr = 
                ImmutableList.copyOf(
                        orderedTestList.keySet().stream().map(testId -> DiagnosisConstant.DiagnosisTests.getTestEnum(testId)).collect(Collectors.toList()));
        // An empty order map returns an empty map without querying.
        if(!testInfoArr.isEmpty()){
            // One call covers all tests of the sample, and get(sampleId) takes this sample's map.
            HashMap<DiagnosisConstant.DiagnosisTests,ResultClass> resultsMap = ResultFunctions.getResultServerPanel(ImmutableList.of(sampleId), testInfoArr, dbUtilityServer, eventLog).get(sampleId);

            while (entries.hasNext()) {
                Map.Entry<Integer, TestClass> entry = entries.next();
                TestClass tc = entry.getValue();
                int testId = entry.getKey();
                //Add current result if there is any.
                ResultClass resClass=resultsMap.get(tc.getTestInfo());
                tc.setCurrentResult(resClass);
                // Pending tests keep their master list but lose the value, so they are treated as
                // having no result yet.
                if(pendingTestList.get(testId)!=null){
                    tc.getCurrentResult().setResult(null);
                }
                String currentResult=null;
                if (tc.getCurrentResult()!=null && tc.getCurrentResult().getResult()!=null) {
                    currentResult=tc.getCurrentResult().getResult();
                }
                // The render needs the result's master list to be set whenever the value is
                // non-null.
                if (tc.getCurrentResult()!=null && tc.getCurrentResult().getResult()!=null) {
                    tc.getCurrentResult().setResult_render(tc.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currentResult));
                }
                currentResultList.put(tc.getTestInfo().getTestId(),tc);
            }
        }
        return currentResultList;
    }
    
    
    /**
     * Builds current results for the tests awaiting approval; tests whose ready-to-approve result
     * is "-1" are left out of the returned map, and special tests get no render ID.
     */
    public static HashMap<Integer,TestClass> addNeedToApproveCurrentResultWithMasterList_HM(long sampleId,HashMap<Integer,TestClass> needToApproveTestList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException, SQLException, TestResultException{
        HashMap<Integer,TestClass> currentResultList = new HashMap<>();
        Iterator<Map.Entry<Integer, TestClass>> entries = needToApproveTestList.entrySet().iterator();
        while (entries.hasNext()) {
            ResultClass RC;
            Map.Entry<Integer, TestClass> entry = entries.next();
            TestClass tc = entry.getValue();
            RC=ResultFunctions.getResultServer_ReadyToApprove(sampleId, tc.getTestInfo(), dbUtilityServer, eventLog);
            // "-1" in server format marks a missing result, and continue drops the test from the
            // output.
            if(!RC.getResultInServerFormat().equals("-1")){
                tc.setCurrentResult(RC);
            }
            else{
                continue;
            }
            String currentResult=null;
            if (tc.getCurrentResult()!=null && tc.getCurrentResult().getResult()!=null) {
                currentResult=tc.getCurrentResult().getResult();
            }
            // Tests in LIST_OF_SPECIAL_TESTS skip range parsing; getSampleTestStatusForCurrent
            // shows that they can hold text results.
            if (!IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(DiagnosisConstant.DiagnosisTests.getLookup().get(entry.getKey()))) {
                if (tc.getCurrentResult()!=null && tc.getCurrentResult().getResult()!=null) {
                    tc.getCurrentResult().setResult_render(tc.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currentResult));
                }
            }
            else{
                tc.getCurrentResult().setMasterListID(tc.getCurrentResult().getMasterListID());
            }
            currentResultList.put(tc.getTestInfo().getTestId(),tc);
        }
        return currentResultList;
    }
    
    // If any of the required tests for the calculation is missing, then dont do anything in the panel.
    private final static Double checkPreConditionsForCalculations(HashMap<Integer, TestClass> testResults,int calculation_id,boolean is_current){
        
        // Returns a code that tells addCalulationResults how to proceed: null when the calculation
        // ID has no requirement list, NaN when a required test or its result is missing or -1,
        // +Infinity when a required result is a reportable-range sentinel, the result itself when
        // it is negative, and -Infinity when every input is usable. Inputs are checked in
        // requirement order and the first unusable one decides; is_current picks current or
        // previous results.
        if(PConstants.CALCULATION_TESTS_REQUIREMENTS.get(calculation_id)==null){ // If Calculation test does not exist in the Lookup
            return null;
        }
        // Example: requirements [BUN, CREATININE] with a current BUN of -5 return -5 at once, and
        // that code becomes the calculated value.
        for(DiagnosisConstant.DiagnosisTests reqTest:PConstants.CALCULATION_TESTS_REQUIREMENTS.get(calculation_id)){
            if(testResults.get(reqTest.getTestId())==null)
            {
                return Double.NaN;
            }
            else if(!(testResults.get(reqTest.getTestId()).getCurrentResult()!=null && testResults.get(reqTest.getTestId()).getCurrentResult().getResultInServerFormat_double()!=-1) && is_current){
                // Applies only when checking current results; the next branch covers previous
                // results.
                return Double.NaN;
            }
            else if(!(testResults.get(reqTest.getTestId()).getPreviousResult()!=null && testResults.get(reqTest.getTestId()).getPreviousResult().getResultInServerFormat_double()!=-1) && !is_current){
                return Double.NaN;
            }
            else
            {
                Double calcResult = is_current?testResults.get(reqTest.getTestId()).getCurrentResult().getResultInServerFormat_double():testResults.get(reqTest.getTestId()).getPreviousResult().getResultInServerFormat_double();
                // Sentinels are tested before the negative check, so -999999 yields +Infinity
                // rather than being returned as a negative value.
                if(calcResult==REPORTABLE_ERROR_RANGE_MAX_CODE || calcResult==REPORTABLE_ERROR_RANGE_MIN_CODE){
                    return Double.POSITIVE_INFINITY;
                }
                // Negative values other than -1 and the sentinel are returned unchanged, carrying
                // the input's code into the calculated result.
                if(calcResult<0){
                    return calcResult;
                }
            }
        }
        // -Infinity means compute: the callers compare against it to decide whether to run the
        // formula.
        return Double.NEGATIVE_INFINITY;
   }
    
  
    
    
  /**
   * Turns double values into text for the string overload: a current value of -1 returns null so
   * nothing is added, and a previous value of -1 means there is no previous value.
   */
  private final static TestClass getCalculationTestClass(DiagnosisConstant.DiagnosisTests test, Double currResult, Double prevResult, Timestamp prevFinishTime, MasterListClass masterListID_curr,MasterListClass masterListID_prev, EventLog eventLog) {
    if (currResult==-1){
        return null;
    }
    String prevResultStr = "-1";String currResultStr = null;
    currResultStr = String.valueOf(currResult);
    // The previous value is rounded with the previous master list's magnifier: with magnifier 100,
    // 12.3456 becomes round(1234.56)/100 = 12.35. The previous master list must be present
    // whenever a previous value is passed.
    if (prevResult!=-1){
        int prev_magnifier = masterListID_prev.getMagnifier();
        if (!(Double.isNaN(prevResult) || Double.isInfinite(prevResult))){
            prevResultStr = String.valueOf((double)(Math.round(prevResult*prev_magnifier))/prev_magnifier);
        }
        else{
            // NaN and infinities are kept as "NaN" or "Infinity" text, since rounding them gives
            // nothing meaningful.
            prevResultStr = String.valueOf(prevResult);
        }
    }
    // The current value is not rounded here, only turned into text.
    return getCalculationTestClass(test, currResultStr,prevResultStr, prevFinishTime, masterListID_curr, masterListID_prev, eventLog);
  }
  
/**
 * Builds the TestClass for a calculated test from text values: no current master list gives null,
 * a previous ResultClass exists only with a previous master list, and each render comes from
 * parsing the value against its own master list.
 */
private final static TestClass getCalculationTestClass(DiagnosisConstant.DiagnosisTests test, String currResultStr,String prevResultStr, Timestamp prevFinishTime, MasterListClass masterListID_curr,MasterListClass masterListID_prev, EventLog eventLog) {
    if (masterListID_curr ==null){
        return null;
    }
    // The current result carries the master list's tracking ID as its master-list ID.
    ResultClass currentResult=new ResultClass(currResultStr,test.getTestId(),masterListID_curr.getTracking_id(),masterListID_curr);
    ResultClass previousResult = null;
    // Without a previous master list the previous result stays null whatever prevResultStr holds,
    // which is what happens when the free testosterone block passes an empty string.
    if (masterListID_prev!=null){
        previousResult=new ResultClass(prevResultStr,test.getTestId(),masterListID_prev.getTracking_id(),masterListID_prev);
        previousResult.setFinishTime(prevFinishTime);
    }
    TestClass testClass = new TestClass(test,currentResult,previousResult);
    // A current "-1" gets the NA render instead of a parsed one.
    if (!currResultStr.equals("-1")){
        testClass.getCurrentResult().setResult_render(testClass.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currResultStr));
    }
    else{
        testClass.getCurrentResult().setResult_render(DiagnosisConstant.MasterListRangeID.NA.getMasterListRangeLISID1());
    }
    // The previous render is parsed only for a real value with its master list.
    if(prevResultStr!= null && !prevResultStr.equals("-1") && masterListID_prev!=null){
        testClass.getPreviousResult().setResult_render(testClass.getPreviousResult().getMasterListInfo().parseResultInMasterListRange_returnID(prevResultStr));
    }
    return testClass;
 }
  
  /**
   * Feeds addCalulationResults, which reads previous inputs and the previous master list only when
   * this returns a sample; the test must have an entry in CALCULATION_TESTS_REQUIREMENTS, since
   * that list is iterated without a null check.
   */
  private static long getPrevSampleIdForCalulation(long sampleIdCurr, DiagnosisConstant.DiagnosisTests test, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException{
        ArrayList<Long> prevSamples = SampleFunctions.getPreviousSampleIDsForPatient(sampleIdCurr, dbUtilityServer, eventLog);
        long prevSampleId=-1;
        for(long prevSample :prevSamples){
            prevSampleId=prevSample;
            // A null filter makes the flag irrelevant, so the full selected list is read, one
            // query per earlier sample until one matches.
            int [] selTestList=getTestListWithCalculations(prevSample, TestListTables.SELECTED,null,true, dbUtilityServer, eventLog);
            // The newest previous sample whose selected list holds every required test; -1 when
            // there is none.
            for(DiagnosisConstant.DiagnosisTests reqTest:PConstants.CALCULATION_TESTS_REQUIREMENTS.get(test.getTestId())){
                // Any missing input resets the candidate to -1, so the loop moves on to the next
                // sample.
                if(!Ints.asList(selTestList).contains(reqTest.getTestId())){
                    prevSampleId=-1;
                }
            }
            if (prevSampleId != -1)
                break;
        }
        return prevSampleId;
    }

    /**
     * Adds the results of the calculated tests of the sample to the test result map.
     *
     * @param testResults testResults key will be test ID, value will be test result
     * @param selectedTestWithCalc, leave null to look up the selected tests with calculations
     * @return the same map with the calculated results added
     */
    final public static HashMap<Integer, TestClass>addCalulationResults(long sampleId, 
            HashMap<Integer, TestClass>testResults, ImmutableList<DiagnosisTests> filterTests, boolean is_tests_to_be_ignored, 
            int[] selectedTestWithCalc, 
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws CalculationException, SQLException{
        //get Selected tests
        if(selectedTestWithCalc == null)
            selectedTestWithCalc = getTestListWithCalculations(sampleId, TestListTables.SELECTED, filterTests, 
                    is_tests_to_be_ignored, dbUtilityServer, eventLog);
        //calculate EGFR
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.EGFR.getTestId())){
            // Every calculation block follows one pattern: check current inputs, compute only on
            // -Infinity and otherwise use the code as the value, load the current master list,
            // find a previous sample, then repeat the check and formula on previous inputs and
            // take the earliest input finish time. The result replaces any entry for the test in
            // testResults; a null precheck in one block is only logged and the other blocks still
            // run.
            final DiagnosisTests test = DiagnosisTests.EGFR;
            double eGFR_curr;
            Double eGFR_prev;
            // null means no requirement list exists; it is logged and this block adds nothing.
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null)
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            else{
                final TestClass Cystatin_C_Result = testResults.get(DiagnosisTests.CYSTATIN_C.getTestId());
                // eGFR depends on Cystatin C alone; any code other than -Infinity is used as the
                // value, so -5 stays -5.
                eGFR_curr = (precheck_value == Double.NEGATIVE_INFINITY)?
                        CalculationFunctions.getEGFRValue(Cystatin_C_Result.getCurrentResult().getResultInServerFormat_double()):
                            precheck_value;
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                // The previous sample only decides whether a previous value is built; the values
                // themselves come from previous results already in testResults.
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevfinishTime = null;
                // -1.0 marks "no previous value" for getCalculationTestClass.
                eGFR_prev = -1.0;
                if(prevSampleId != -1){
                    // The same code scheme is applied to previous results.
                    eGFR_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                    eGFR_prev = (eGFR_prev == Double.NEGATIVE_INFINITY)?
                            CalculationFunctions.getEGFRValue(Cystatin_C_Result.getPreviousResult().getResultInServerFormat_double()):
                                eGFR_prev;
                     masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                     // eGFR has one input, so its previous finish time is used as is.
                     prevfinishTime = Cystatin_C_Result.getPreviousResult().getFinishTime();
                }
                // null when the current value is -1 or no current master list was found; the map
                // is then left unchanged.
                final TestClass EGFR = getCalculationTestClass(test, eGFR_curr, eGFR_prev, prevfinishTime, 
                                                               masterListID_curr, masterListID_prev, eventLog);
                //Add EGFR to map
                if (EGFR != null)
                    testResults.put(test.getTestId(), EGFR);
            }

        }
        //calculate TIBC
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.TIBC.getTestId())){
            final DiagnosisTests test = DiagnosisTests.TIBC;
            double TIBC_curr;
            Double TIBC_prev;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null){
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            }else{
                final TestClass Iron_Result = testResults.get(DiagnosisTests.IRON.getTestId());
                final TestClass UIBC_Result = testResults.get(DiagnosisTests.UIBC.getTestId());
                // TIBC is computed from UIBC and iron, with UIBC passed first.
                TIBC_curr = (precheck_value == Double.NEGATIVE_INFINITY)?
                        CalculationFunctions.getTIBCValue(UIBC_Result.getCurrentResult().getResultInServerFormat_double(),
                                Iron_Result.getCurrentResult().getResultInServerFormat_double())
                        :precheck_value;
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                // Same previous-sample rule as eGFR, using the TIBC requirement list.
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevFinishTime = null;
                TIBC_prev = -1.0;
                if(prevSampleId != -1){
                    TIBC_prev = checkPreConditionsForCalculations(testResults, DiagnosisTests.TIBC.getTestId(), false);
                   TIBC_prev = (TIBC_prev == Double.NEGATIVE_INFINITY)?
                           CalculationFunctions.getTIBCValue(UIBC_Result.getPreviousResult().getResultInServerFormat_double(), 
                                   Iron_Result.getPreviousResult().getResultInServerFormat_double()):
                               TIBC_prev;
                   masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                   prevFinishTime = UIBC_Result.getPreviousResult().getFinishTime();
                   // The earlier of the two previous finish times is kept: with UIBC at 10:00 and
                   // iron at 09:00, after() is true and 09:00 is used. Both times must be
                   // non-null.
                   prevFinishTime = (prevFinishTime.after(Iron_Result.getPreviousResult().getFinishTime()))?
                           Iron_Result.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                //Create TestClass for TIBC
                final TestClass TIBC = getCalculationTestClass(test, TIBC_curr, TIBC_prev, prevFinishTime, 
                                                               masterListID_curr, masterListID_prev, eventLog);
                //Add TIBC to map
                if( TIBC != null)
                    testResults.put(test.getTestId(), TIBC);
            }
        }
        //calculate BUN_CREATININE_RATIO
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.BUN_CREATININE_RATIO.getTestId())){
            final DiagnosisTests test = DiagnosisTests.BUN_CREATININE_RATIO;
            double Bun_ratio_curr;
            Double Bun_ratio_prev;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null)
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            else{
                final TestClass Bun_res = testResults.get(DiagnosisTests.BUN.getTestId());
                final TestClass Creatinine_res = testResults.get(DiagnosisTests.CREATININE.getTestId());
                // BUN is passed first and creatinine second.
                Bun_ratio_curr = (precheck_value == Double.NEGATIVE_INFINITY)?
                        CalculationFunctions.getBUNCreatinieRatio(Bun_res.getCurrentResult().getResultInServerFormat_double()
                                             , Creatinine_res.getCurrentResult().getResultInServerFormat_double())
                        :precheck_value;
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass  masterListID_prev = null;
                Timestamp prevFinishTime = null;
                Bun_ratio_prev = -1.0;
                if(prevSampleId != -1){
                    Bun_ratio_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                   Bun_ratio_prev = (Bun_ratio_prev == Double.NEGATIVE_INFINITY)?
                                     CalculationFunctions.getBUNCreatinieRatio(Bun_res.getPreviousResult().getResultInServerFormat_double()
                                                                        , Creatinine_res.getPreviousResult().getResultInServerFormat_double())
                                                                        : Bun_ratio_prev;
                    masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                    prevFinishTime = Bun_res.getPreviousResult().getFinishTime();
                    // The earlier of the BUN and creatinine previous finish times.
                    prevFinishTime = (prevFinishTime.after(Creatinine_res.getPreviousResult().getFinishTime()))?
                           Creatinine_res.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass BUN_CREATININE_RATIO = getCalculationTestClass(test, Bun_ratio_curr, Bun_ratio_prev, prevFinishTime, 
                                                                               masterListID_curr, masterListID_prev, eventLog);
                if (BUN_CREATININE_RATIO != null)
                    testResults.put(test.getTestId(), BUN_CREATININE_RATIO);
            }

        }
        //calculate free TESTOSTERONE
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.FREE_TESTOSTERONE.getTestId())){
            final DiagnosisTests test = DiagnosisTests.FREE_TESTOSTERONE;
            double FreeTesto_curr;
            String free_testosterone_curr_str;
            Double FreeTesto_prev;
            String free_testosterone_prev_str;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null){
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            }else{
                // Free testosterone goes through the string overload so that a ">" prefix can
                // reach the stored value.
                final TestClass SHBG = testResults.get(DiagnosisTests.SHBG.getTestId());
                final TestClass Albumin = testResults.get(DiagnosisTests.ALBUMIN.getTestId());
                final TestClass Testosterone = testResults.get(DiagnosisTests.TESTOSTERONE.getTestId());
                // Starts as the precheck code written as text, so NaN or a negative code is stored
                // as text such as "NaN" or "-5.0".
                FreeTesto_curr = precheck_value;
                free_testosterone_curr_str = Double.toString(FreeTesto_curr);
                if(precheck_value == Double.NEGATIVE_INFINITY){
                    FreeTesto_curr = CalculationFunctions.getFreeTestosterone(Albumin.getCurrentResult().getResultInServerFormat_double(), 
                                                                              SHBG.getCurrentResult().getResultInServerFormat_double(), 
                                                                              Testosterone.getCurrentResult().getResultInServerFormat_double());
                    free_testosterone_curr_str = Double.toString(FreeTesto_curr);
                }
                /** 
                 * Testosterone reported above its range (">999999"): calculate free testosterone
                 * from the lab value without the ">" and report the result as ">value".
                **/
                else if(precheck_value == Double.POSITIVE_INFINITY){
                     // Reached when some input is a sentinel; only testosterone at the upper
                     // sentinel with albumin and SHBG in range is recalculated, and every other
                     // case keeps "Infinity".
                     double  Testosterone_val = Testosterone.getCurrentResult().getResultInServerFormat_double();
                     double Albumin_val = Albumin.getCurrentResult().getResultInServerFormat_double();
                     double SHBG_val = SHBG.getCurrentResult().getResultInServerFormat_double();
                     //check if testosterone is >### (ie 999999)
                     if(Testosterone_val == REPORTABLE_ERROR_RANGE_MAX_CODE && checkResultInReportableRange(Albumin_val) && checkResultInReportableRange(SHBG_val)){
                         // The lab-format text holds the value behind the upper sentinel, so
                         // ">1500" gives 1500, which replaces 999999 in the formula.
                         Testosterone_val = Double.parseDouble(Testosterone.getCurrentResult().getResultInLabFormat().
                                 replaceAll(">", ""));
                         FreeTesto_curr = CalculationFunctions.getFreeTestosterone(Albumin_val, SHBG_val, Testosterone_val);
                         // The calculated value inherits the ">" prefix.
                         free_testosterone_curr_str = ">"+ Double.toString(FreeTesto_curr);
                     }
                    
                }
               //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevFinishTime = null;
                FreeTesto_prev = -1.0;
                // An empty string with no previous master list produces no previous result in the
                // string overload.
                free_testosterone_prev_str = "";
                if(prevSampleId != -1){
                   // The previous value is stored as text without the magnifier rounding that the
                   // double overload applies.
                   FreeTesto_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                   free_testosterone_prev_str = Double.toString(FreeTesto_prev);
                   FreeTesto_prev = (FreeTesto_prev == Double.NEGATIVE_INFINITY)?
                         CalculationFunctions.getFreeTestosterone(Albumin.getPreviousResult().getResultInServerFormat_double(), 
                                                                           SHBG.getPreviousResult().getResultInServerFormat_double(), 
                                                                           Testosterone.getPreviousResult().getResultInServerFormat_double())
                                                                              : FreeTesto_prev;
                   free_testosterone_prev_str = Double.toString(FreeTesto_prev);
                   //Get master List Class
                   masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                   prevFinishTime = Albumin.getPreviousResult().getFinishTime();
                   prevFinishTime = (prevFinishTime.after(SHBG.getPreviousResult().getFinishTime()))?
                           SHBG.getPreviousResult().getFinishTime() : prevFinishTime;
                   // The earliest of the albumin, SHBG and testosterone previous finish times.
                   prevFinishTime = (prevFinishTime.after(Testosterone.getPreviousResult().getFinishTime()))?
                           Testosterone.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass FREE_TESTOSTERONE = getCalculationTestClass(test, free_testosterone_curr_str, free_testosterone_prev_str
                                                                    , prevFinishTime, masterListID_curr, masterListID_prev, eventLog);
                if (FREE_TESTOSTERONE != null)
                    testResults.put(test.getTestId(), FREE_TESTOSTERONE);
            }
        }
        //calculate FREE_PSA_PERCENT
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.FREE_PSA_PERCENT.getTestId())){
            final DiagnosisTests test = DiagnosisTests.FREE_PSA_PERCENT;
            double FPSAP_curr;
            Double FPSAP_prev;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);   
            if(precheck_value == null){
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            }else{
                final TestClass PSA_Total = testResults.get(DiagnosisTests.PSA_TOTAL.getTestId());
                final TestClass Free_PSA = testResults.get(DiagnosisTests.FREE_PSA.getTestId());
                // Free PSA percent from free PSA and total PSA, in that order.
                FPSAP_curr = precheck_value;
                if(precheck_value == Double.NEGATIVE_INFINITY)
                    FPSAP_curr = CalculationFunctions.getFreePSAPercent(Free_PSA.getCurrentResult().getResultInServerFormat_double(), 
                                                       PSA_Total.getCurrentResult().getResultInServerFormat_double());
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
   Timestamp prevFinishTime = null;
   FPSAP_prev = -1.0;
                if(prevSampleId != -1){
                    // The previous value follows the same code scheme.
                    FPSAP_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                    FPSAP_prev = (FPSAP_prev == Double.NEGATIVE_INFINITY)?
                                 CalculationFunctions.getFreePSAPercent(Free_PSA.getPreviousResult().getResultInServerFormat_double(), 
                                                        PSA_Total.getPreviousResult().getResultInServerFormat_double())
                                      : FPSAP_prev;
                     masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                     prevFinishTime = Free_PSA.getPreviousResult().getFinishTime();
                     prevFinishTime = (prevFinishTime.after(PSA_Total.getPreviousResult().getFinishTime()))?
                           PSA_Total.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass FREE_PSA_PERCENT = getCalculationTestClass(test, FPSAP_curr, FPSAP_prev, prevFinishTime, 
                                                                           masterListID_curr, masterListID_prev, eventLog);
                if (FREE_PSA_PERCENT != null)
                    testResults.put(test.getTestId(), FREE_PSA_PERCENT);
            }

        }
        //calculate TRANSFERRIN_SATURATION
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.TRANSFERRIN_SATURATION.getTestId())){
            final DiagnosisTests test = DiagnosisTests.TRANSFERRIN_SATURATION;
            double TransSat_curr;
            Double TransSat_prev;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);   
            if(precheck_value == null){
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            }else{
                // Transferrin saturation is computed from UIBC and iron, while
                // getTestListWithCalculations also asks for transferrin before adding this test.
                final TestClass Iron_Result = testResults.get(DiagnosisTests.IRON.getTestId());
                final TestClass UIBC_Result = testResults.get(DiagnosisTests.UIBC.getTestId());
                TransSat_curr = precheck_value;
                // UIBC first, iron second, as for TIBC.
                if(precheck_value == Double.NEGATIVE_INFINITY)
                    TransSat_curr = CalculationFunctions.getTransferrinSatnPercent(UIBC_Result.getCurrentResult().getResultInServerFormat_double(), 
                                                                                   Iron_Result.getCurrentResult().getResultInServerFormat_double());
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                 Timestamp prevFinishTime = null;
                 TransSat_prev = -1.0;
                if(prevSampleId != -1){
                    TransSat_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                   TransSat_prev = (TransSat_prev == Double.NEGATIVE_INFINITY)?
                           CalculationFunctions.getTransferrinSatnPercent(UIBC_Result.getPreviousResult().getResultInServerFormat_double(), 
                                   Iron_Result.getPreviousResult().getResultInServerFormat_double())
                           :TransSat_prev;
                    masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                    prevFinishTime = UIBC_Result.getPreviousResult().getFinishTime();
                    prevFinishTime = (prevFinishTime.after(Iron_Result.getPreviousResult().getFinishTime()))?
                           Iron_Result.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass TRANSFERRIN_SATURATION = getCalculationTestClass(test, TransSat_curr, TransSat_prev, prevFinishTime, 
                                                                                 masterListID_curr, masterListID_prev, eventLog);
                if (TRANSFERRIN_SATURATION != null)
                    testResults.put(test.getTestId(), TRANSFERRIN_SATURATION);
            }
        }
        //calculate APO_A1_APO_B_RATIO
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.APO_A1_APO_B_RATIO.getTestId())){
            final DiagnosisTests test = DiagnosisTests.APO_A1_APO_B_RATIO;
            double APO_A1_Ratio_curr;
            Double APO_A1_Ratio_prev;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null){
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            }else{
                final TestClass APO_B_Result = testResults.get(DiagnosisTests.APO_B.getTestId());
                final TestClass APO_A1_Result = testResults.get(DiagnosisTests.APO_A1.getTestId());
                APO_A1_Ratio_curr = precheck_value;
                // The ratio is computed with APO B first and APO A1 second.
                if(precheck_value == Double.NEGATIVE_INFINITY)
                    APO_A1_Ratio_curr = CalculationFunctions.getAPOB_APOA1_Ratio(APO_B_Result.getCurrentResult().getResultInServerFormat_double(), 
                                                           APO_A1_Result.getCurrentResult().getResultInServerFormat_double());
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevFinishTime = null;
                APO_A1_Ratio_prev = -1.0;
                if(prevSampleId != -1){
                    APO_A1_Ratio_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                    APO_A1_Ratio_prev = (APO_A1_Ratio_prev == Double.NEGATIVE_INFINITY)?
                           CalculationFunctions.getAPOB_APOA1_Ratio(APO_B_Result.getPreviousResult().getResultInServerFormat_double(), 
                                                  APO_A1_Result.getPreviousResult().getResultInServerFormat_double())
                          : APO_A1_Ratio_prev;
                    masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                    prevFinishTime = APO_B_Result.getPreviousResult().getFinishTime();
                    prevFinishTime = (prevFinishTime.after(APO_A1_Result.getPreviousResult().getFinishTime()))?
                           APO_A1_Result.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass APO_A1_APO_B_RATIO = getCalculationTestClass(test, APO_A1_Ratio_curr, APO_A1_Ratio_prev, prevFinishTime, 
                                                                             masterListID_curr, masterListID_prev, eventLog);
                if (APO_A1_APO_B_RATIO != null)
                    testResults.put(test.getTestId(), APO_A1_APO_B_RATIO);
            }
        }
        
        // The same map object, now holding each calculated test whose current value and master
        // list were usable.
        return testResults;
    }

    /**
     * Loads the master list of a calculated test for one sample: master_list_calculation_list
     * holds one column per calculation test code with the sample's tracking ID, and that ID is
     * joined to report_master_list_tracking. The test code is inserted as a column name, so it
     * must match a column of that table.
     */
    private static MasterListClass getCalculationMLClass(long sampleId, DiagnosisTests test, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        MasterListClass masterList = null;
        String sql_statement = new StringBuilder().append("SELECT * FROM ")
                .append("vibrant_america_information")
                .append(".`report_master_list_tracking` rmlt JOIN (SELECT ")
                .append(test.getTestCode())
                .append(" AS `tracking_id` FROM ")
                .append("vibrant_america_test_result_ml")
                .append(".`master_list_calculation_list`")
                .append(" WHERE `sample_id` = ?) mclt ON mclt.`tracking_id` = rmlt.`tracking_id`;")
                .toString();
        ResultSet res = null;

        dbUtilityServer.changeSQL(sql_statement);
        dbUtilityServer.setLong(1, sampleId);

        // Printed through the event log before execution.
        dbUtilityServer.printSQL(eventLog);

        if (dbUtilityServer.generateRecords()) {
            res = dbUtilityServer.getRecords();
            // first() moves to the first row; only that row is used if several match.
            if (res.first()) {
                masterList = new MasterListClass(res.getLong("tracking_id"), res.getInt("report_id"),
                        res.getInt("test_id"), res.getString("test_code"), res.getDouble("normal_min"),
                        res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                        res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"),
                        res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"),
                        res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                        res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"),
                        res.getBoolean("is_report_comments"), res.getString("report_comments"),
                        res.getInt("comment_age_min"), res.getInt("comment_age_max"),
                        res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"),
                        res.getString("test_type"), res.getTimestamp("tracking_time"),
                        res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"),
                        res.getBoolean("is_send_out"), res.getString("footer_comments"));
                // Ranges are parsed before return, so parseResultInMasterListRange_returnID works
                // on it without another step.
                masterList.parseMasterListRange();
                eventLog.eventLog(Level.FINE, EventType.DEBUG, "The tracking info for calculation obtained is " + masterList);
                return masterList;
            }
        }
        // null when no tracking ID or record exists; getCalculationTestClass then returns null and
        // the calculation is skipped.
        return null;
    }

    public static final ArrayList<TestClass> getTestList_returnTestClass(long sampleId, TestListTables tableType,
                                                                         DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException, TestResultException {
        // No filter: every test whose bit is set is returned.
        return getTestList_returnTestClass(sampleId, tableType, null, false, dbUtility, eventLog);
    }

    public static final ArrayList<TestClass> getTestList_returnTestClass(long sampleId, TestListTables tableType,
                                                                         ImmutableList<DiagnosisTests> filterTests,
                                                                         boolean is_tests_to_be_ignored,
                                                                         DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException, TestResultException {
        // Decodes one list table into TestClass objects with current results: each panel column's
        // set bits are matched to tests by index. The current result is read with one
        // getResultServer call per selected test; the previous result is an empty placeholder.
        String tableName = TestListTables.getTableName(tableType);
        String sql_statement = "SELECT * FROM " + tableName + " WHERE `sample_id` = ?;";
        ResultSet res = null;
        ArrayList<TestClass> testList = new ArrayList<>();

        dbUtility.changeSQL(sql_statement);
        dbUtility.setLong(1, sampleId);

        if (dbUtility.generateRecords()) {
            res = dbUtility.getRecords();
            // Only the first row is read; a sample without a row yields an empty list.
            if (res.first()) {
                for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)) {
                    if (panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    // With is_tests_to_be_ignored true the listed tests are removed, with false
                    // only they are kept; a null filter keeps all.
                    if (filterTests != null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel is " + list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + test_value);
                    // Indexes of the set bits, compared with each test's index below.
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + indexes.toString());
                    for (DiagnosisTests test : list_of_test_in_panel) {
                        // A set bit with no matching test in the filtered list is ignored.
                        if (indexes.contains(test.getIndex())) {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test selected is " + test.toString());
                            TestClass testClass = new TestClass(test,
                                    ResultFunctions.getResultServer(sampleId, test, dbUtility, eventLog),
                                    new ResultClass(test.getTestId()));
                            testList.add(testClass);
                        }
                    }
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list selected is " + testList.toString());
                }
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG, "The " + tableType + " test_list for sample " + sampleId + " is " + testList.toString());
        return testList;
    }

    public static final HashMap<Integer, TestClass> getTestList_returnTestClassHM(long sampleId, TestListTables tableType,
                                                                                  DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException {
        return getTestList_returnTestClassHM(sampleId, tableType, null, false, dbUtility, eventLog);
    }

    public static final HashMap<Integer, TestClass> getTestList_returnTestClassHM(long sampleId, TestListTables tableType,
                                                                                  ImmutableList<DiagnosisTests> filterTests,
                                                                                  boolean is_tests_to_be_ignored,
                                                                                  DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException {
        // Same decoding as getTestList_returnTestClass but keyed by test ID and without reading
        // results, so both results are empty placeholders and no per-test queries run.
        String tableName = TestListTables.getTableName(tableType);
        String sql = "SELECT * FROM " + tableName + " WHERE `sample_id` = ?;";
        ResultSet res = null;
        HashMap<Integer, TestClass> test_hashMap = new HashMap<>();

        dbUtility.changeSQL(sql);
        dbUtility.setLong(1, sampleId);

        if (dbUtility.generateRecords()) {
            res = dbUtility.getRecords();
            if (res.first()) {
                for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)) {
                    if (panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel before filtering is " + list_of_test_in_panel.toString());
                    if (filterTests != null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel after filtering is " + list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + indexes.toString());
                    for (DiagnosisTests test : list_of_test_in_panel) {
                        if (indexes.contains(test.getIndex())) {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test selected is " + test.toString());
                            TestClass testClass = new TestClass(test, new ResultClass(test.getTestId()), new ResultClass(test.getTestId()));
                            test_hashMap.put(test.getTestId(), testClass);
                        }
                    }
                }
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG, "The " + tableName + " test_list for sample " + sampleId + ", after filtering is " + test_hashMap.toString());
        return test_hashMap;
    }

    public static final HashMap<Integer, TestClass> getTestList_returnNeedToApproveTestClassHM(long sampleId,
                                                                                               DataBaseUtility dbUtility,
                                                                                               EventLog eventLog)
            throws SQLException {
        return getTestList_returnNeedToApproveTestClassHM(sampleId, null, false, dbUtility, eventLog);
    }

    public static final HashMap<Integer, TestClass> getTestList_returnNeedToApproveTestClassHM(long sampleId,
                                                                                               ImmutableList<DiagnosisTests> filterTests,
                                                                                               boolean is_tests_to_be_ignored,
                                                                                               DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException {
        // Always reads new_result_test_list, the awaiting-approval list, with the same decoding as
        // the HM reader.
        String sql_statement = "SELECT * FROM vibrant_america_information.`new_result_test_list` WHERE `sample_id` = ?;";
        ResultSet res = null;
        HashMap<Integer, TestClass> test_hashMap = new HashMap<>();

        dbUtility.changeSQL(sql_statement);
        dbUtility.setLong(1, sampleId);
        // Prints the bound SQL, and prints it again when no row is found.
        System.out.println("TQUERY:" + dbUtility.returnSQL());
        if (dbUtility.generateRecords()) {
            res = dbUtility.getRecords();
            if (res.first()) {
                for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)) {
                    if (panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    if (filterTests != null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel is " + list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + indexes.toString());
                    for (DiagnosisTests test : list_of_test_in_panel) {
                        if (indexes.contains(test.getIndex())) {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test selected is " + test.toString());
                            TestClass testClass = new TestClass(test, new ResultClass(test.getTestId()), new ResultClass(test.getTestId()));
                            test_hashMap.put(test.getTestId(), testClass);
                        }
                    }
                }
            } else {
                System.out.println("TQUERY:Return Nothing=>" + dbUtility.returnSQL());
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG, "The need_to_approve test_list for sample " + sampleId + " is " + test_hashMap.toString());
        return test_hashMap;
    }

    public static final HashMap<Integer, TestClass> getTestList_returnNeedToApproveTestClassHM_InSeletedPanels(
                                    long sampleId,
                                    ArrayList<DiagnosisPanels> panelList,
                                    DataBaseUtility dbUtility,
                                    EventLog eventLog)
                        throws SQLException
    {
        // Like getTestList_returnNeedToApproveTestClassHM but only for the panels passed in and
        // without a filter; the two skipped panels are ignored even if listed, and a panel listed
        // twice just fills the same keys again.
        String sql_statement = "SELECT * FROM vibrant_america_information.`new_result_test_list` WHERE `sample_id` = ?;";
        ResultSet res = null;
        HashMap<Integer, TestClass> test_hashMap= new HashMap<>();

        dbUtility.changeSQL(sql_statement);
        dbUtility.setLong(1, sampleId);
        System.out.println("TQUERY:"+dbUtility.returnSQL());
        if(dbUtility.generateRecords())
        {
            res = dbUtility.getRecords();
            if(res.first())
            {
                for(DiagnosisPanels panel : panelList)
                {
                    if(panel==DiagnosisPanels.UNKNOWN_PANEL || panel==DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    ArrayList<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test list in the panel is "+list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+indexes.toString());
                    for(DiagnosisTests test : list_of_test_in_panel)
                    {
                        if(indexes.contains(test.getIndex()))
                        {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test selected is "+test.toString());
                            TestClass testClass = new TestClass(test,new ResultClass(test.getTestId()),new ResultClass(test.getTestId()));
                            test_hashMap.put(test.getTestId(),testClass);
                        }
                    }
                }
            }
            else
            {
                System.out.println("TQUERY:Return Nothing=>"+dbUtility.returnSQL());
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG,"The need_to_approve test_list for sample "+sampleId+" is "+test_hashMap.toString());
        return test_hashMap;
    }

    public static final int[] getCompleteTestList(long sampleId, TestListTables tableType,
                                                  DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException
    {
        return getTestList(sampleId, tableType,null, true, dbUtility, eventLog);
    }

    public static final int[] getTestList(long sampleId, TestListTables tableType,
                                          ImmutableList<DiagnosisTests> filterTests,
                                          boolean is_tests_to_be_ignored,
                                          DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException
    {
        String tableName = TestListTables.getTableName(tableType);
        String sql = "SELECT * FROM "+tableName+" WHERE `sample_id` = ?;";
        ResultSet res = null;
        ArrayList<Integer> test_list = new ArrayList<>();

        dbUtility.changeSQL(sql);
        dbUtility.setLong(1, sampleId);

        if(dbUtility.generateRecords())
        {
            res = dbUtility.getRecords();
            if(res.first())
            {
                for(DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class))
                {
                    if(panel==DiagnosisPanels.UNKNOWN_PANEL || panel==DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test list in the panel is "+list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+test_value);
                    if(filterTests!=null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+indexes.toString());
                    for(DiagnosisTests test : list_of_test_in_panel)
                    {
                        if(indexes.contains(test.getIndex()))
                        {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test selected is "+test.toString());
                            test_list.add(test.getTestId());
                        }
                    }
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test list selected is "+test_list.toString());
                }
            }
        }
        eventLog.eventLog(Level.INFO,EventType.DEBUG,"The "+tableType+" test_list for sample "+sampleId+" is "+test_list.toString());
        return Ints.toArray(test_list);
    }

  public static final int[] getTestListWithCalculations(
      long sampleId,
      TestListTables tableType,
      ImmutableList<DiagnosisTests> filterTests,
      boolean is_tests_to_be_ignored,
      DataBaseUtility dbUtility,
      EventLog eventLog)
      throws SQLException {
    int[] selectedList =
        getTestList(sampleId, tableType, filterTests, is_tests_to_be_ignored, dbUtility, eventLog);
    List<Integer> updatedTestList = new ArrayList<Integer>();
    for (int index = 0; index < selectedList.length; index++) {
      updatedTestList.add(selectedList[index]);
    }
    if (updatedTestList.contains(DiagnosisTests.CYSTATIN_C.getTestId())) {
      updatedTestList.add(DiagnosisTests.EGFR.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.TESTOSTERONE.getTestId())
        && updatedTestList.contains(DiagnosisTests.SHBG.getTestId())
        && updatedTestList.contains(DiagnosisTests.ALBUMIN.getTestId())) {
      updatedTestList.add(DiagnosisTests.FREE_TESTOSTERONE.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.UIBC.getTestId())
        && updatedTestList.contains(DiagnosisTests.IRON.getTestId())) {
      updatedTestList.add(DiagnosisTests.TIBC.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.BUN.getTestId())
        && updatedTestList.contains(DiagnosisTests.CREATININE.getTestId())) {
      updatedTestList.add(DiagnosisTests.BUN_CREATININE_RATIO.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.PSA_TOTAL.getTestId())
        && updatedTestList.contains(DiagnosisTests.FREE_PSA.getTestId())) {
      updatedTestList.add(DiagnosisTests.FREE_PSA_PERCENT.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.TRANSFERRIN.getTestId())
        && updatedTestList.contains(DiagnosisTests.IRON.getTestId())
        && updatedTestList.contains(DiagnosisTests.UIBC.getTestId())) {
      updatedTestList.add(DiagnosisTests.TRANSFERRIN_SATURATION.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.APO_A1.getTestId())
        && updatedTestList.contains(DiagnosisTests.APO_B.getTestId())) {
      updatedTestList.add(DiagnosisTests.APO_A1_APO_B_RATIO.getTestId());
    }
    eventLog.eventLog(
        Level.INFO,
        EventType.DEBUG,
        "The updated test_list for sample "
            + sampleId
            + " after adding calculations is "
            + updatedTestList.toString());
    return Ints.toArray(updatedTestList);
  }

  public static boolean ifAllTestApproved(
      long sampleID, DataBaseUtility dbUtility, EventLog eventLog) throws SQLException {
    ResultSet res = null;

    String sql_query =
        "SELECT min(testApproved) FROM (SELECT max(test_status) AS testApproved FROM "
            + "lis_lab_db.`lab_pending_test` WHERE sample_id = ? GROUP BY test_id) AS T1;";

    dbUtility.changeSQL(sql_query);
    dbUtility.setString(1, String.valueOf(sampleID));

    if (dbUtility.generateRecords()) {
      res = dbUtility.getRecords();
      if (res.next()) {
        return (res.getInt(1) == 3);
      }
    }

    return false;
  }

  public static boolean upLoadLabResultToServer_VG_temp(
      ArrayList<UpdateTestListClass> updateTestList,
      DataBaseUtility dbUtilityLab,
      EventLog eventLog)
      throws SQLException, ClassNotFoundException {
    String sql_query =
        "SELECT *,count(*) FROM lis_lab_db.`lab_pending_test` "
            + "WHERE `approved_by` = ? AND `approve_timestamp` <=? AND `test_status`='3' "
            + "AND `is_pushed`=0 GROUP BY sample_id,test_id";

    dbUtilityLab.changeSQL(sql_query);
    ResultSet res = null;
    HashMap<Integer, Boolean> if_all_approved_HM = new HashMap<>();
    ArrayList<List<String>[]> pushedList = new ArrayList<>();

    for (UpdateTestListClass UTLC : updateTestList) {

      dbUtilityLab.setString(1, UTLC.getUpdateBy());
      dbUtilityLab.setTimestamp(2, UTLC.getUpdateTime());

      if (dbUtilityLab.generateRecords()) {
        res = dbUtilityLab.getRecords();
        // Set up sample data
        List<String> dataToServer[] = new ArrayList[7];
        dataToServer[0] = new ArrayList(); // sample_id
        dataToServer[1] = new ArrayList(); // test_code
        dataToServer[2] = new ArrayList(); // result
        dataToServer[3] = new ArrayList(); // error
        dataToServer[4] = new ArrayList(); // master_list_id
        dataToServer[5] = new ArrayList(); // run_id
        dataToServer[6] = new ArrayList(); // test_id

        while (res.next()) {
          if (res.getInt("count(*)") != 1) {
            eventLog.errorLog(
                Level.SEVERE,
                EventType.ERROR,
                "Error: updateLabResultToLab."
                    + " Have more than one approval "
                    + "for the same sample_id("
                    + res.getString("sample_id")
                    + "),test_id("
                    + res.getString("test_id")
                    + ").");
            continue;
          }

          dataToServer[0].add(res.getString("sample_id"));
          dataToServer[1].add(res.getString("test_code"));
          dataToServer[2].add(res.getString("result"));
          dataToServer[3].add(res.getString("error"));
          dataToServer[4].add(res.getString("master_list_id"));
          dataToServer[5].add(res.getString("run_id"));
          dataToServer[6].add(res.getString("test_id"));

          // processed samples are removed from lab_pending_test, the rest are marked as pushed
          if (res.getInt("is_processed") == 1) {
            if_all_approved_HM.put(res.getInt("sample_id"), true);
          } else {
            List<String> pushedRow[] = new ArrayList[7];
            for (int k = 0; k < pushedRow.length; k++) {
              pushedRow[k] = Lists.newArrayList(dataToServer[k].get(dataToServer[k].size() - 1));
            }
            pushedList.add(pushedRow);
          }
        }
        save_result_to_table_vg(
            dataToServer,
            "jdbc:mysql://" + Constants.host("192.168.10.153") + ":3306/",
            "lab_user",
            "DB_PASSWORD_PLACEHOLDER");
      }
    }

    // update is_pushed status in lab_pending_test table
    if (pushedList.size() > 0) {
      String update_is_pushed =
          "UPDATE lis_lab_db.lab_pending_test"
              + " SET `is_pushed` = 1 WHERE `sample_id`=? AND `test_id`=?"
              + " AND `run_id`=?";
      dbUtilityLab.changeSQL(update_is_pushed);
      ArrayList<String> pushedQueryList = new ArrayList<>();
      for (int i = 0; i < pushedList.size(); i++) {
        List<String>[] pushedArray = pushedList.get(i);
        for (int j = 0; j < pushedArray[0].size(); j++) {
          dbUtilityLab.setInt(1, Integer.parseInt(pushedArray[0].get(j)));
          dbUtilityLab.setInt(2, Integer.parseInt(pushedArray[6].get(j)));
          dbUtilityLab.setInt(3, Integer.parseInt(pushedArray[5].get(j)));
          pushedQueryList.add(dbUtilityLab.returnSQL());
          dbUtilityLab.addBatch();
        }
      }

      int[] batchReturn = dbUtilityLab.executeBatch();
      for (int i = 0; i < batchReturn.length; i++) {
        if (batchReturn[i] <= 0) {
          eventLog.errorLog(
              Level.SEVERE, EventType.ERROR, "Query:" + pushedQueryList.get(i));
        }
      }
    }

    // remove fully processed samples from lab_pending_test
    if (if_all_approved_HM.size() > 0) {
      String update_dynamic_table =
          "DELETE FROM lis_lab_db.lab_pending_test" + " WHERE sample_id=?";
      dbUtilityLab.changeSQL(update_dynamic_table);
      Iterator entries = if_all_approved_HM.entrySet().iterator();
      ArrayList<String> delete_if_all_approved_query_list = new ArrayList<>();
      while (entries.hasNext()) {
        Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) entries.next();
        dbUtilityLab.setInt(1, entry.getKey().intValue());
        delete_if_all_approved_query_list.add(dbUtilityLab.returnSQL());
        dbUtilityLab.addBatch();
      }

      int[] batchReturn = dbUtilityLab.executeBatch();
      for (int i = 0; i < batchReturn.length; i++) {
        if (batchReturn[i] <= 0) {
          eventLog.errorLog(
              Level.SEVERE, EventType.ERROR, "Query:" + delete_if_all_approved_query_list.get(i));
        }
      }
    }
    return true;
  }

  private static void save_result_to_table_vg(
      List<String>[] test_result, String db_address, String db_user_name, String db_password)
      throws SQLException, ClassNotFoundException {
    // Connect to MySQL database

    MysqlConnection mysqlConnection = new MysqlConnection();
    DB_TABLE_NAME DTN = new DB_TABLE_NAME();

    List<String> sample_id = test_result[0];
    List<String> test_code = test_result[1];
    List<String> result_value = test_result[2];
    List<String> master_list_id = test_result[4];

    Connection con = mysqlConnection.getConnection(db_address, db_user_name, db_password);
    try {

    Statement sql_statement = con.createStatement();

    for (int i = 0; i <= sample_id.size() - 1; i++) {
      String get_result_table_name_and_test_column_query =
          "SELECT Result_Table_Name,Order_Table_Name,`Index` "
              + "from "
              + DTN.TEST_INFO_TABLE_FULL
              + " where test_code = ?;";

      PreparedStatement test_info_statement =
          con.prepareStatement(get_result_table_name_and_test_column_query);
      test_info_statement.setString(1, test_code.get(i));
      ResultSet sql_result = test_info_statement.executeQuery();

      List<String> result_table_name = new ArrayList<String>();
      List<String> order_table_name = new ArrayList<String>();
      List<Integer> test_index = new ArrayList<Integer>();
      while (sql_result.next()) {
        result_table_name.add(sql_result.getString(1));
        order_table_name.add(sql_result.getString(2));
        test_index.add(sql_result.getInt(3));
      }
      test_info_statement.close();

      if (result_table_name.size() > 0) {
        for (int j = 0; j <= result_table_name.size() - 1; j++) {

          boolean alarm_code_OK = true;

          // check sample_id is in DB
          String search_sample_id =
              "select sample_id from "
                  + DTN.SAMPLE_INFO_TABLE_FULL
                  + " where sample_id = ?;";

          PreparedStatement search_sample_statement = con.prepareStatement(search_sample_id);
          search_sample_statement.setString(1, sample_id.get(i));
          sql_result = search_sample_statement.executeQuery();

          int sample_id_real = -1;

          if (sql_result.next()) {
            sample_id_real = sql_result.getInt(1);
          }
          search_sample_statement.close();

          // only update selected + pending and in LAB
          if (sample_id_real != -1) {

            // Update result
            String result_value_str = "", master_list_value_str = master_list_id.get(i);

            boolean test_selected = false, test_pending = false;

            // check if test is selected(by order) in
            // vibrant_america_information.Selected_Test_List
            String check_order_status =
                "SELECT `"
                    + order_table_name.get(j)
                    + "` FROM "
                    + DTN.SELECTED_TEST_TABLE_FULL
                    + " WHERE sample_id="
                    + sample_id_real
                    + ";";
            sql_result = sql_statement.executeQuery(check_order_status);

            if (sql_result.next()) {
              String selected_test_string = Long.toBinaryString(sql_result.getLong(1));
              if (test_index.get(j) <= selected_test_string.length()) {
                String order_status =
                    Character.toString(
                        selected_test_string.charAt(
                            selected_test_string.length() - test_index.get(j)));
                if (order_status.equals("1")) {
                  test_selected = true;
                }
              }
            } else {
              System.out.println(
                  "Error: Can NOT find sample_id in Selected_Test_List " + "on given sample morgan_barcode:" + sample_id.get(i));
            }

            // check if test is pending in vibrant_america_information.Pending_Test_List
            String check_pending_status =
                "SELECT `"
                    + order_table_name.get(j)
                    + "` FROM "
                    + DTN.PENDING_TEST_TABLE_FULL
                    + " WHERE sample_id="
                    + sample_id_real
                    + ";";
            sql_result = sql_statement.executeQuery(check_pending_status);

            if (sql_result.next()) {
              String pending_test_string = Long.toBinaryString(sql_result.getLong(1));
              if (test_index.get(j) <= pending_test_string.length()) {
                String order_status =
                    Character.toString(
                        pending_test_string.charAt(
                            pending_test_string.length() - test_index.get(j)));
                if (order_status.equals("1")) {
                  test_pending = true;
                }
              }
            } else {
              System.out.println(
                  "Error: Can NOT find sample_id in Pending_Test_List " + "on given sample morgan_barcode:" + sample_id.get(i));
            }

            if (test_selected && test_pending && alarm_code_OK) {
              // check value in the table is not tnped
              String check_result_if_TNP =
                  "SELECT "
                      + test_code.get(i)
                      + " FROM "
                      + DTN.TEST_RESULT_SCHEMA_NAME
                      + "."
                      + result_table_name.get(j)
                      + " WHERE sample_id="
                      + sample_id_real
                      + ";";
              sql_result = sql_statement.executeQuery(check_result_if_TNP);

              String result = "-1";
              if (sql_result.next()) {
                result = sql_result.getString(1);
              }
              if (isNumeric(result)
                  && (Integer.parseInt(result) < -1) && (Integer.parseInt(result) > -1000)) {
                // original value tnped, do not update result
                System.out.println(
                    "TNPed " + "WONT UPDATE <" + "UPDATE RESULT:" + result_table_name.get(j)
                        + " SET `" + test_code.get(i) + "`='" + result_value_str
                        + "' where sample_id=" + sample_id_real + ";" + ">");
              } else { // original value is not tnped, do update result

                DataBaseUtility dbUtility_Server =
                    new DataBaseUtility("", PConstants.SERVER);

                String update_result_query =
                    "UPDATE " + DTN.TEST_RESULT_SCHEMA_NAME + "."
                        + result_table_name.get(j) + " SET " + "`" + test_code.get(i)
                        + "`=? " + "where sample_id=" + sample_id_real + ";";
                dbUtility_Server.changeSQL(update_result_query);
                dbUtility_Server.setString(1, result_value.get(i));
                System.out.println("RESULT:" + dbUtility_Server.returnSQL());
                if (dbUtility_Server.executeUpdate() != 1) {
                  System.out.println(
                      "Fail to upload GenoTest result from VG to VA:"
                          + dbUtility_Server.returnSQL());
                }
                dbUtility_Server.close();

                Test_Result_Track_n_Update TRTU = new Test_Result_Track_n_Update();
                TRTU.if_test_result_tracking_record_exist(
                    sample_id_real, db_address, db_user_name, db_password);
                boolean if_add_one_to_count =
                    TRTU.if_test_result_is_new_and_update(
                        sample_id_real,
                        order_table_name.get(j),
                        test_index.get(j),
                        "0",
                        false,
                        db_address,
                        db_user_name,
                        db_password);
                String update_sample_status =
                    "UPDATE "
                        + DTN.SAMPLE_INFO_TABLE_FULL
                        + " set sample_processing_status = 'READY TO APPROVE' where sample_id = "
                        + sample_id_real;
                sql_statement.executeUpdate(update_sample_status);
                if (if_add_one_to_count) {
                  String add_one_to_count_need_to_approve =
                      "UPDATE "
                          + DTN.SAMPLE_INFO_TABLE_FULL
                          + " SET count_need_to_approve = count_need_to_approve+1"
                          + " WHERE sample_id = "
                          + sample_id_real;
                  sql_statement.executeUpdate(add_one_to_count_need_to_approve);
                }
              }
              // update master_list_id
              if (isNumeric(result_value.get(i)) && Double.parseDouble(result_value.get(i)) < -1) {
                System.out.println("Find TNPed Test. No update masterListID");
              } else {
                String update_master_list =
                    "UPDATE "
                        + DTN.GENO_MASTER_LIST_TABLE_FULL
                        + " SET "
                        + "`"
                        + test_code.get(i)
                        + "`=? where sample_id="
                        + sample_id_real
                        + ";";
                System.out.println("MASTERLIST:" + update_master_list);
                PreparedStatement master_list_statement = con.prepareStatement(update_master_list);
                master_list_statement.setString(1, master_list_value_str);
                master_list_statement.executeUpdate();
                master_list_statement.close();
              }
            } else {
              if (!test_selected) {
                System.out.println(
                    "NO ORDER " + "<UPDATE RESULT:" + result_table_name.get(j) + " SET `"
                        + test_code.get(i) + "`='" + result_value_str + "' where sample_id="
                        + sample_id_real + ";" + ">");
              }
              if (test_selected && !test_pending) {
                System.out.println(
                    "APPROVED DONT ALLOW CHANGE <"
                        + "UPDATE RESULT:"
                        + result_table_name.get(j)
                        + " SET "
                        + "`"
                        + test_code.get(i)
                        + "`='"
                        + result_value_str
                        + "' where sample_id="
                        + sample_id_real
                        + ";"
                        + ">");
              }
            }
          } else {
            System.out.println(
                "Error: Can NOT find sample_id in DB based on given sample morgan_barcode:"
                    + sample_id.get(i));
          }
        }
      } else {
        System.out.println(
            "Error: Can NOT find test_id in DB based on given test_code:" + test_code.get(i));
      }
    }
    } finally {
      con.close();
    }
  }

    public static boolean updateLabPendingTestRecord_VG(String sampleBarcode, TestClass testResult, DataBaseUtility dbUtilityLab, EventLog eventLog) throws GenomicsResultException, SQLException {

        GenomicsResultHandler GRH = new GenomicsResultHandler();

        //The tracking_id&render_id is per genomic test, for No_Call and UK_Call no tracking_id&render_id exists.
        Long GenoResult_trackingID;
        int GenoResult_renderID;
        if (!testResult.getCurrentResult().getResult().equals("No_Call") && !testResult.getCurrentResult().getResult().equals("UK_Call")) {
            long sampleId = SampleFunctions.getSampleIdFromBarcode(sampleBarcode, dbUtilityLab, eventLog);
            GenomicsResultData GRD = GRH.getGenomicsRawDataForTest(sampleId, testResult.getTestInfo(), testResult.getCurrentResult().getResult(), dbUtilityLab);
            GenoResult_trackingID = (GRD != null) ? GRD.getTrackingID() : -2L;
            GenoResult_renderID = (GRD != null) ? GRD.getPhenotype().getRenderId() : -1;
        } else {
            GenoResult_trackingID = -1L;
            GenoResult_renderID = 4;
        }

        String result = null;
        result = testResult.getCurrentResult().getResult();
        String sql_query = "INSERT INTO lis_lab_db.`lab_pending_test` (sample_id,test_id,run_id,julien_barcode,patient_id,report_test_name,test_code,instrument,sample_type,result, master_list_id,test_status,previous_result,previous_master_list_id,previous_result_render,previous_result_time,"
                + "  result_render,ml1,ml2,ml3,ml4,ml5,ml6,mlc1,mlc2,mlc3,mlc4,mlc5,mlc6,mlc7,stability,reportable_max,reportable_min,error,finished_time,is_report_comments,unit,`precision`)"
                + " SELECT sample_id,test_id, if((select result from lis_lab_db.lab_pending_test where julien_barcode = ? AND test_id = ? order by run_id desc limit 1) is null, max(run_id), max(run_id)+1), julien_barcode,patient_id,?,?,?,?,?,?,'2',previous_result,previous_master_list_id,previous_result_render,previous_result_time, ?,-1,-1,-1,-1,-1,-1,-10,-10,-10,-10,-10,-10,-10,?,-1,-1,?,?,false,'',-1"
                + " FROM lis_lab_db.`lab_pending_test` WHERE julien_barcode = ? AND test_id = ?"
                + " ON DUPLICATE KEY UPDATE result = ?, test_status = '2', report_test_name = ?,test_code =?,instrument=?,sample_type=?,  result_render = ?,master_list_id=?, "
                + " ml1=-1,ml2=-1,ml3=-1,ml4=-1,ml5=-1,ml6=-1,mlc1=-10,mlc2=-10,mlc3=-10,mlc4=-10,mlc5=-10,mlc6=-10,mlc7=-10, stability = ?,reportable_max = -1,reportable_min = -1,`error` = ?, finished_time = ?, is_report_comments=false; ";
        // Placeholders 1-14 belong to the INSERT ... SELECT and 15-24 to the UPDATE branch. The
        // tracking ID goes into master_list_id and the render ID into result_render. The two
        // halves bind these in opposite order (8/9 versus 20/21), so keep each index aligned with
        // its column when editing the SQL.
        dbUtilityLab.changeSQL(sql_query);
        dbUtilityLab.setString(1, sampleBarcode);
        dbUtilityLab.setInt(2, testResult.getTestInfo().getTestId());
        dbUtilityLab.setString(3, testResult.getTestInfo().getTestName());
        dbUtilityLab.setString(4, testResult.getTestInfo().getTestCode());
        dbUtilityLab.setString(5, testResult.getTestInfo().getTestInstrument());
        dbUtilityLab.setString(6, testResult.getTestInfo().getSampleType());
        dbUtilityLab.setString(7, result);
        dbUtilityLab.setLong(8, GenoResult_trackingID);
        dbUtilityLab.setInt(9, GenoResult_renderID);
        dbUtilityLab.setInt(10, testResult.getTestInfo().getStability());
        dbUtilityLab.setString(11, testResult.getCurrentResult().getError());
        dbUtilityLab.setTimestamp(12, testResult.getCurrentResult().getFinishTime());
        dbUtilityLab.setString(13, sampleBarcode);
        dbUtilityLab.setInt(14, testResult.getTestInfo().getTestId());
        dbUtilityLab.setString(15, result);
        dbUtilityLab.setString(16, testResult.getTestInfo().getTestName());
        dbUtilityLab.setString(17, testResult.getTestInfo().getTestCode());
        dbUtilityLab.setString(18, testResult.getTestInfo().getTestInstrument());
        dbUtilityLab.setString(19, testResult.getTestInfo().getSampleType());
        dbUtilityLab.setInt(20, GenoResult_renderID);
        dbUtilityLab.setLong(21, GenoResult_trackingID);
        dbUtilityLab.setInt(22, testResult.getTestInfo().getStability());
        dbUtilityLab.setString(23, testResult.getCurrentResult().getError());
        dbUtilityLab.setTimestamp(24, testResult.getCurrentResult().getFinishTime());

        if (dbUtilityLab.executeUpdate_throwException() > 0) {
            return true;
        }
        String error_msg = "Error: Update more than one test result for julien_barcode:" + sampleBarcode + "\t test_code:" + testResult.getTestInfo().getTestCode() + "\t result:" + result;
        eventLog.errorLog(Level.SEVERE, EventType.ERROR, error_msg);
        return false;
    }

    /**
     * Copies VG tests whose lowest test_status is 1 into the VG database as run 1 with status '1',
     * one row per sample and test. An existing row is left unchanged by the no-op `run_id` =
     * `run_id` update.
     */
    public static boolean fetchPendingGenoTests_VG(DataBaseUtility dbUtilityLab, DataBaseUtility dbUtilityServer_VG, EventLog eventLog) throws SQLException {
        /*
            1. Pull all pending VG tests (lowest test_status == 1) from lab_pending_test in the lab database.
            2. Insert them into lab_pending_test in the VG database.
         */

        String sql_query_linux = "SELECT * FROM (SELECT *,min(test_status) AS S FROM lis_lab_db.`lab_pending_test` WHERE instrument = 'VG' GROUP BY sample_id, test_code) AS A WHERE S=1 group by sample_id, test_id";
        ArrayList<LabApprovedTestClass> LATC_list = new ArrayList<>();
        ResultSet res = null;
        dbUtilityLab.changeSQL(sql_query_linux);
        if (dbUtilityLab.generateRecords()) {
            res = dbUtilityLab.getRecords();
            while (res.next()) {
                LabApprovedTestClass LATC = new LabApprovedTestClass(res.getLong("sample_id"), res.getInt("test_id"), res.getInt("run_id"), res.getString("julien_barcode"), res.getLong("patient_id"), res.getString("test_code"),
                        res.getString("report_test_name"), res.getString("result"), res.getString("master_list_id"), res.getString("error"), res.getTimestamp("finished_time"), res.getString("external_comments"), res.getString("internal_comments"),
                        res.getString("approved_by"), res.getTimestamp("approve_timestamp"), res.getInt("result_render"), res.getInt("is_processed"), null, res.getString("previous_result"), res.getInt("previous_result_render"),
                        res.getString("previous_master_list_id"), res.getTimestamp("previous_result_time"));
                LATC_list.add(LATC);
            }
        }

        String sql_query_vg = "INSERT INTO lis_lab_db.`lab_pending_test` (`sample_id`, `test_id`, `run_id`, `julien_barcode`, `patient_id`, `report_test_name`, `test_code`, `instrument`,"
                + "`sample_type`, `result_render`, `master_list_id`, `test_status`, `previous_result`, `previous_result_render`, `previous_master_list_id`, `is_reapproved`,"
                + "`is_pushed`, `ml1`, `ml2`, `ml3`, `ml4`, `ml5`, `ml6`, `mlc1`, `mlc2`, `mlc3`, `mlc4`, `mlc5`, `mlc6`, `mlc7`, `reportable_min`, `reportable_max`, `stability`,"
                + "`unit`, `is_processed`, `is_report_comments`, `precision`)"
                + " VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, '-1', '-1', '1', '-1', '-1', '-1', '0', '0', '-1', '-1', '-1', '-1', '-1', '-1', '-10', '-10', '-10', '-10', '-10', '-10', '-10', '-1.0', '-1.0', '-1', '', '0', '0', '-1')"
                + " ON DUPLICATE KEY UPDATE `run_id` = `run_id`;";
        dbUtilityServer_VG.changeSQL(sql_query_vg);

        ArrayList<String> queryList = new ArrayList<>();
        for (LabApprovedTestClass LATC : LATC_list) {
            dbUtilityServer_VG.setLong(1, LATC.getSampleID());
            dbUtilityServer_VG.setInt(2, LATC.getTestID());
            dbUtilityServer_VG.setString(3, LATC.getJulienBarcode());
            dbUtilityServer_VG.setLong(4, LATC.getPatientID());
            dbUtilityServer_VG.setString(5, LATC.getReportTestName());
            dbUtilityServer_VG.setString(6, LATC.getTestCode());
            dbUtilityServer_VG.setString(7, DiagnosisConstant.TestInstruments.VG.getName());
            dbUtilityServer_VG.setString(8, LATC.getTestClass().getTestInfo().getSampleType());
            queryList.add("Sample:" + LATC.getJulienBarcode() + "\tTest:" + LATC.getTestCode() + "\tQuery:" + dbUtilityServer_VG.returnSQL());
            dbUtilityServer_VG.addBatch();
        }
        int[] batchReturn = dbUtilityServer_VG.executeBatch();
        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV != 1) {
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to pullPendingGenoTest_VG( " + queryList.get(i) + " ).");
                return false;
            }
        }

        return true;
    }

    public static boolean getGenoTestsFromVA2VG(DataBaseUtility dbUtility_Server, DataBaseUtility dbUtility_VG, EventLog eventLog) throws SQLException {
        /*
            1. Pull all Add/Delete GenoOrder from vibrant_genomics_information.genomic_order.
            2. Apply each order to lab_pending_test and the instrument, then delete the applied orders from genomic_order.
         */
        boolean returnValue = true;
        String sql_query = "SELECT * FROM `vibrant_genomics_information`.`genomic_order` ORDER BY `date_time`;";
        ArrayList<GenoOrder> genoOrderList = new ArrayList<>();

        dbUtility_Server.changeSQL(sql_query);
        if (dbUtility_Server.generateRecords()) {
            ResultSet res = dbUtility_Server.getRecords();
            while (res.next()) {
                GenoOrder genoOrder = new GenoOrder(res.getLong("sample_id"), res.getString("julien_barcode"), res.getLong("patient_id"), res.getString("test_code"),
                        res.getString("operation"), res.getTimestamp("date_time"), res.getString("operator"), res.getString("tube_type"));
                genoOrderList.add(genoOrder);
            }

            String delete_query = "DELETE FROM `vibrant_genomics_information`.`genomic_order` WHERE sample_id=? AND test_code=? AND operation=? AND date_time=?";
            ArrayList<String> delOrderList = new ArrayList<>();
            dbUtility_Server.changeSQL(delete_query);
            for (GenoOrder genoOrder : genoOrderList) {
                if (!fetchPendingGenoTests_VG_oldLIS(genoOrder, dbUtility_VG, eventLog)) {
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail:Function fetchPendingGenoTests_VG_oldLIS");
                    returnValue = false;
                    continue;
                }

                dbUtility_Server.setLong(1, genoOrder.getSample_id());
                dbUtility_Server.setString(2, genoOrder.getTest_code());
                dbUtility_Server.setString(3, genoOrder.getOperation());
                dbUtility_Server.setTimestamp(4, genoOrder.getDate_time());
                delOrderList.add(dbUtility_Server.returnSQL());
                dbUtility_Server.addBatch();
            }

            int[] batchReturn = dbUtility_Server.executeBatch();
            for (int i = 0; i < batchReturn.length; i++) {
                if (batchReturn[i] != 1) {
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to executeUpdate:" + delOrderList.get(i));
                }
            }

        }
        return returnValue;
    }

    private static ArrayList<LabApprovedTestClass> fetchApprovedDynamicTests(ArrayList<UpdateTestListClass> updateTestList, DataBaseUtility dbUtilityLab, EventLog eventLog) throws SQLException {

        /*
            Input:
            1. updateTestList: approving users and times to look up in the lab database.
            2. dbUtilityLab & eventLog.
            Output:
            1. returnApprovedTestList: approved (test_status=3) lab_pending_test records that are not yet pushed (is_pushed=0),
               approved by one of the input users at or before the matching time.
         */
        ArrayList<LabApprovedTestClass> returnApprovedTestList = new ArrayList<>();
        String sql_query = "SELECT *,count(*) FROM lis_lab_db.`lab_pending_test` WHERE `approved_by` = ? AND `approve_timestamp` <=? AND `test_status`='3' AND `is_pushed`=0 GROUP BY sample_id,test_id";
        dbUtilityLab.changeSQL(sql_query);
        ResultSet res = null;
        for (UpdateTestListClass UTLC : updateTestList) {
            dbUtilityLab.setString(1, UTLC.getUpdateBy());
            dbUtilityLab.setTimestamp(2, UTLC.getUpdateTime());
            if (dbUtilityLab.generateRecords()) {
                res = dbUtilityLab.getRecords();
                while (res.next()) {
                    if (res.getInt("count(*)") != 1) {
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: updateLabResultToLab. Have more than one approval for the same sample_id(" + res.getString("sample_id") + "),test_id(" + res.getString("test_id") + ").");
                    } else {
                        double[] rangePoints = {res.getDouble("ml1"), res.getDouble("ml2"), res.getDouble("ml3"), res.getDouble("ml4"), res.getDouble("ml5"), res.getDouble("ml6")};
                        int[] rangeRenders = {res.getInt("mlc1"), res.getInt("mlc2"), res.getInt("mlc3"), res.getInt("mlc4"), res.getInt("mlc5"), res.getInt("mlc6"), res.getInt("mlc7")};
                        MasterListClass MLC = new MasterListClass(res.getInt("master_list_id"), rangePoints, rangeRenders, DiagnosisConstant.DiagnosisTests.getLookup().get(res.getInt("test_id")));
                        // The reportable limits and precision of the row bound and round the result's lab format.
                        MLC.setReportable_min(res.getDouble("reportable_min"));
                        MLC.setReportable_max(res.getDouble("reportable_max"));
                        MLC.setPrecision_digits(res.getInt("precision"));
                        LabApprovedTestClass LATC = new LabApprovedTestClass(res.getLong("sample_id"), res.getInt("test_id"), res.getInt("run_id"), res.getString("julien_barcode"), res.getLong("patient_id"), res.getString("test_code"),
                                res.getString("report_test_name"), res.getString("result"), res.getString("master_list_id"), res.getString("error"), res.getTimestamp("finished_time"), res.getString("external_comments"), res.getString("internal_comments"),
                                res.getString("approved_by"), res.getTimestamp("approve_timestamp"), res.getInt("result_render"), res.getInt("is_processed"), MLC, res.getString("previous_result"), res.getInt("previous_result_render"),
                                res.getString("previous_master_list_id"), res.getTimestamp("previous_result_time"));

                        TestClass tc = LATC.getTestClass();
                        ResultClass cur_rc = tc.getCurrentResult();
                        ResultClass pre_rc = tc.getPreviousResult();
                        DiagnosisConstant.DiagnosisTests testInfo = tc.getTestInfo();
                        System.out.println(LATC.getSampleID() + "\t"
                                + LATC.getJulienBarcode() + "\t"
                                + testInfo.getTestCode() + "\t"
                                + cur_rc.getResultInLabFormat() + "\t"
                                + cur_rc.getResultInServerFormat() + "\t"
                                + cur_rc.getMasterListID() + "\t"
                                + cur_rc.getResult_render() + "\t"
                                + cur_rc.getSampleTestStatus() + "\t"
                                + pre_rc.getResultInLabFormat() + "\t"
                                + pre_rc.getResultInServerFormat() + "\t"
                                + pre_rc.getMasterListID() + "\t"
                                + pre_rc.getResult_render() + "\t"
                                + pre_rc.getSampleTestStatus());
                        returnApprovedTestList.add(LATC);
                    }
                }
            }
        }

        System.out.println("SampleID\tBarcode\tTestCode\tCurResultInLab\tCurResultInServer\tCurMasterListID\tCurResultRender\tCurTestStatus\tPreResultInServer\tPreMasterListID\tPreResultRender\tPreTestStatus");
        System.out.println("LabApprovedTestClass List Size:" + returnApprovedTestList.size());

        return returnApprovedTestList;
    }

    private static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    private static boolean fetchPendingGenoTests_VG_oldLIS(GenoOrder genoOrder, DataBaseUtility dbUtilityServer_VG, EventLog eventLog) {
        boolean returnValue = true;
        String sql_query_vg;
        DiagnosisConstant.GenoTests genoTest = DiagnosisConstant.GenoTests.getLookUp_testcode().get(genoOrder.getTest_code());

        switch (genoOrder.getOperation()) {
            case "Add":
                sql_query_vg = "INSERT INTO lis_lab_db.lab_pending_test (`sample_id`, `test_id`, `run_id`, `julien_barcode`, `patient_id`, `report_test_name`, `test_code`, `instrument`,"
                        + "`sample_type`, `result_render`, `master_list_id`, `test_status`, `previous_result`, `previous_result_render`, `previous_master_list_id`, `is_reapproved`,"
                        + "`is_pushed`, `ml1`, `ml2`, `ml3`, `ml4`, `ml5`, `ml6`, `mlc1`, `mlc2`, `mlc3`, `mlc4`, `mlc5`, `mlc6`, `mlc7`, `reportable_min`, `reportable_max`, `stability`,"
                        + "`unit`, `is_processed`, `is_report_comments`, `precision`)"
                        + " VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, '-1', '-1', '1', '-1', '-1', '-1', '0', '0', '-1', '-1', '-1', '-1', '-1', '-1', '-10', '-10', '-10', '-10', '-10', '-10', '-10', '-1.0', '-1.0', '-1', '', '0', '0', '-1')"
                        + " ON DUPLICATE KEY UPDATE `run_id` = `run_id`;";
                dbUtilityServer_VG.changeSQL(sql_query_vg);
                dbUtilityServer_VG.setLong(1, genoOrder.getSample_id());
                dbUtilityServer_VG.setInt(2, genoTest.getTestID());
                dbUtilityServer_VG.setString(3, genoOrder.getJulien_barcode());
                dbUtilityServer_VG.setLong(4, genoOrder.getPatient_id());
                dbUtilityServer_VG.setString(5, genoOrder.getTest_code());
                dbUtilityServer_VG.setString(6, genoOrder.getTest_code());
                dbUtilityServer_VG.setString(7, DiagnosisConstant.TestInstruments.VG.getName());
                dbUtilityServer_VG.setString(8, genoOrder.getTubeType());

                if (dbUtilityServer_VG.executeUpdate() != 1) {
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to pullPendingGenoTest_VG( " + dbUtilityServer_VG.returnSQL() + " ).");
                    returnValue = false;
                } else {
                    if (!AutoGenomics.addGenoTestsInInstrument(genoOrder, dbUtilityServer_VG, eventLog)) {
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to add aliquote List( " + dbUtilityServer_VG.returnSQL() + " ).");
                        returnValue = false;
                    }
                }
                break;
            case "Delete":
                sql_query_vg = "DELETE FROM lis_lab_db.`lab_pending_test` WHERE `sample_id`=? AND `test_id`=?";
                dbUtilityServer_VG.changeSQL(sql_query_vg);
                dbUtilityServer_VG.setLong(1, genoOrder.getSample_id());
                dbUtilityServer_VG.setInt(2, genoTest.getTestID());
                //The number of deleted rows is not checked here.
                dbUtilityServer_VG.executeUpdate();
                if (!AutoGenomics.deleteGenoTestsFromInstrument(genoOrder, dbUtilityServer_VG, eventLog)) {
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to remove aliquote List( " + dbUtilityServer_VG.returnSQL() + " ).");
                    returnValue = false;
                }
                break;
            default:
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to pullPendingGenoTest_VG(Unkonw GenoOrder operation(only Add/Delete):" + genoOrder.getOperation() + ").");
                returnValue = false;
        }

        return returnValue;
    }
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
		// copies: the shared lists are cleared right below
		HashMap<Long, List<TestClass>> groupedTestClassListBySample = new HashMap<>(ResultFunctions
				.getGroupedTestClassListBySample());
		ArrayList<SampleClass> allApprovedSampleIDList = new ArrayList<>(ResultFunctions.getAllApprovedSampleID());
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
						sample.getJulienBarcode() + ".pdf", "C:\\Java\\Vibrant_Lab_Info_System\\src\\main\\resources\\pics\\",
						false, null, true, false)) {
					eventLog.errorLog(Level.INFO, EventType.ERROR,
							"Fail to create FINAL report for sampleID:" + sample.getSampleId() + "\t sampleBarcode:"
									+ sample.getJulienBarcode());
				} else {
					// ftp to the report server
					FTP_UTI FTP_obj = new FTP_UTI(Constants.host("192.168.10.153"), 21, "LIS", "FTP_PASSWORD", eventLog, true);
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
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
				DataBaseUtility dbUtilityLab = new DataBaseUtility("", "LAB")) {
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
		return returnValue;
		}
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
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
				DataBaseUtility dbUtilityLab = new DataBaseUtility("", "LAB")) {
		if (LinuxOnly) {
			returnValue = deleteTests_LinuxOnly(sampleID, testIDList, userName, toInstrument, updateNote);
		} else {
			returnValue = deleteTests_LinuxAndDynamic(sampleID, testIDList, userName, dbUtilityServer, dbUtilityLab, eventLog, toInstrument, updateNote);
		}
		return returnValue;
		}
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

	/**
	 * Puts the test back into the pending list. When needRerun is true, the test
	 * is also cleared from the new result list; when needRerun is false, it is
	 * marked in the new result list.
	 */
	public static boolean setTestBackToPending(long sampleID, int testID, boolean needRerun, DataBaseUtility dbUtility)
			throws SQLException, TestResultException {
		EventLog eventLog = new EventLog("");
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

		HashMap<Integer, SampleTestStatus> orderedTestStatus = getSampleAllTestsStatus(sampleID, true);

		System.out.println("NeedToApprove#:" + need2ApproveCount);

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
				if (need2ApproveCount == 0) {
					newStatus = DiagnosisConstant.SampleStatus.SAMPLE_RECEIVED;
				}
				if (!SampleFunctions.setSampleStatus(sampleID, newStatus, dbUtility, eventLog)) {
					dbUtility.rollback();
					dbUtility.setAutoCommit(orgAutoCommit);
					return false;
				}
			}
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
					String insertKitQuery = "INSERT INTO vibrant_america_information.`vibrant_wellness_kits` (`sample_id`, `kit_type`, `kit_status`,`last_update_time`) VALUES (?, ?, 'SEND_KIT_TO_PATIENT',now()) ON DUPLICATE KEY UPDATE `kit_status` = 'SEND_KIT_TO_PATIENT', `last_update_time`=now()";
					dbUtility.changeSQL(insertKitQuery);
					dbUtility.setLong(1, sample_id);
					dbUtility.setString(2, DiagnosisConstant.KIT_RELATED_TEST.getKitRelatedTest_lookup().get(TG).getKitType().getKitType());
					dbUtility.executeUpdate_throwException();
				}
			}
		}
	}
	

}
