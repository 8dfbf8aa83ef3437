package main.java.lis.functions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.instruments.AutoGenomics;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.models.PatientClass;

public class TestFunctions 
{
	public static final double REPORTABLE_ERROR_RANGE_MIN_CODE = -999999d;
	public static final double REPORTABLE_ERROR_RANGE_MAX_CODE = 999999d;
	final static boolean debugDisplay = true;
	
	public enum TestListTables
	{
		SELECTED,
		PENDING,
		NEW_RESULT;
		
		/**
		 * Returns the schema-qualified table name for the given type. A null argument throws
		 * NullPointerException from the switch.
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
	 * Queues "+" order rows for the tests in testIDList that belong to the instrument named by
	 * sourceTarget.
	 */
	public static void addTests_general(String sampleID, List<Integer> testIDList, String sourceTarget) 
	{
		DataBaseUtility dbUtilityRoche = new DataBaseUtility("", "ROCHE_COMM");
		HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
		
		// An unrecognised target writes nothing, and a null target throws NullPointerException
		// from the string switch.
		switch (sourceTarget) {
		case "Roche":
			for (int testID : testIDList) {
				// A test ID missing from the lookup makes get return null, and this line then
				// throws NullPointerException.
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
			// The LIS target writes one row with test ID -99999 and code "N/A", whatever
			// testIDList holds.
			insertTestOrderIntoDB(dbUtilityRoche, sampleID, "LIS", -99999, "N/A", sourceTarget);
			break;
		}	
		
		dbUtilityRoche.close();
	}
	
	/**
	 * Queues "-" order rows for the tests in testIDList that belong to the instrument named by
	 * sourceTarget.
	 */
	public static void deleteTests_general(String sampleID, List<Integer> testIDList,  String sourceTarget) 
	{		
		HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
		DataBaseUtility dbUtilityRoche = new DataBaseUtility("", "ROCHE_COMM");
		
		// Unlike the add path, there is no LIS case here, so an "LIS" target writes nothing.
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
	 * Writes one order row per call, with receive_time taken from the database clock and
	 * process_time set to an all-zero datetime. Returns the affected row count, which both callers
	 * ignore.
	 */
	private static int insertTestOrderIntoDB(DataBaseUtility dbUtilityRoche, String sampleID, String action, int testID, String testCode, String sourceTarget) 
	{
		String sqlQuery = "INSERT INTO `lis`.`order_record`(`sample_id`, `action`, `test_id`, `test_code`,`source_target`, `receive_time`, `process_time`) VALUES(?, ?, ?, ?, ?, now(), '0000-00-00 00:00:00')";
		dbUtilityRoche.changeSQL(sqlQuery);
		dbUtilityRoche.setString(1, sampleID);
		dbUtilityRoche.setString(2, action);
		dbUtilityRoche.setInt(3, testID);
		dbUtilityRoche.setString(4, testCode);
		dbUtilityRoche.setString(5, sourceTarget);
		
		return dbUtilityRoche.executeUpdate();
	}
	

	
	//Add tests for sample using this function
	
	private static final boolean addTests_LinuxOnly(String sampleID, List<Integer> testIDList, String userName, boolean toInstrument, boolean updateNote) throws SQLException, IssueException {
		
		//this function is only allowed to run in Linux OS
	  
		
		boolean returnValue = true;
		EventLog eventLog = new EventLog("");
		
		// An empty list returns true without touching any table or instrument feeder.
		if (testIDList.size() > 0) 
		{
			//create DB access
			DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
	
			//if to Instrument, put into Roche, TSP, Waters order feeder according to test type
			if (toInstrument) {
				// Each call keeps only the tests whose instrument matches its target, so every
				// test goes to exactly one feeder. Each call opens and closes its own connection.
				addTests_general(sampleID, testIDList, "Roche");
				addTests_general(sampleID, testIDList, "TSP");
				addTests_general(sampleID, testIDList, "Waters");
			}
			
			List<String> noteMessageList = new ArrayList<String>();
			for (int testID: testIDList)
			{
				DiagnosisConstant.DiagnosisTests DT = DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
				String noteMessage = "";
				
				if (updateNote)
				{
					//put content into order note first
					noteMessage += "Test: " + DT.getTestName() + " (" + DT.getTestCode() + ") has been added";
					noteMessageList.add(noteMessage);
				}
				
				//trigger necessary command to add to vibrant Genomics if the test requires it
				if (DiagnosisConstant.DiagnosisTests.getGenomicsTests().contains(DT))
				{
					// sampleID must parse as a long here, or NumberFormatException is thrown.
					PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);
					String tubeType = AutoGenomics.fetchVGTubeTypeInLinux(sampleID, eventLog);

						
						if (!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), tubeType, sampleID, 
														String.valueOf(PC.getPatientID()), PC.getJulienBarcode(),
														DiagnosisConstant.TEST_OPERATION.ADD, userName, dbUtilityServer, eventLog))
						return false;
				}
				
				//record the addon test
				String addOnQuery = "INSERT INTO vibrant_america_lis.`addon_test` (`sample_id`, `test_id`) VALUES (?,?) ON DUPLICATE KEY UPDATE sample_id = sample_id;";
				dbUtilityServer.changeSQL(addOnQuery);
				dbUtilityServer.setString(1, sampleID);
				dbUtilityServer.setInt(2, testID);
				dbUtilityServer.executeUpdate_throwException();
				
			}
			
			
			//get the map key-ed by panelID and value-ed by list of tests of this panel, put it into grouped test map
			HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestID = groupTestByPanel(testIDList);
			String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
			String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
			
			
			//for each panel, update each bit related to tests of that panel
			for (Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestID.entrySet().iterator(); entries.hasNext();) 
			{
				Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
				// Column names cannot be bound as parameters, so the panel's column name is
				// spliced straight into the SQL text and must come from the panel constants.
				String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
				
				
				//update tests to master list table
				if (!MasterListFunctions.addMultiMasterListServer(sampleID, entry.getValue(), dbUtilityServer, eventLog))
				{
					if (debugDisplay) System.out.println("Add sample to test_result_master_list_table(server) failed!");
					returnValue = false;
				}
				
				//update tests to result table
				if (!ResultFunctions.addMultiResultServer(sampleID, entry.getValue(), dbUtilityServer, eventLog))
				{
					if (debugDisplay) System.out.println("Add sample to test_result_table(server) failed!");
					returnValue = false;
				}
									
				//produce bitValue of that panel, then put them into the update query
				int bitValue = BinaryFunctions.SetOneBit_DB_testList(entry.getValue());
				// OR-ing sets the bits of the added tests and keeps the ones already stored, e.g.
				// a bitValue of 5 on a column holding 8 leaves 13.
				sql_query1 += "`" + testColName + "`=" + bitValue + "|" + "`"+ testColName + "`,";
				sql_query2 += "`" + testColName + "`=" + bitValue + "|" + "`"+ testColName + "`,";
			}

			//finish the string end of the update query and execute query towards remote server (Linux)
			sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
			sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
	
			sql_query1 += " WHERE `sample_id` = ?;";
			sql_query2 += " WHERE `sample_id` = ?;";
			
			// Add tests to selected test table
			dbUtilityServer.changeSQL(sql_query1);
			dbUtilityServer.setString(1, sampleID);
			
				if (debugDisplay) System.out.println(dbUtilityServer.returnSQL());

			int returnValueInt = dbUtilityServer.executeUpdate_throwException();
	
			// Exactly one updated row counts as success; any other count marks the whole call as
			// failed.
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

			
			dbUtilityServer.executeUpdate_throwException();
			
			//update the order note immediately
			if (updateNote) NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
			
			dbUtilityServer.close();
			return returnValue;
		} 
		else
			return true;
	
	}

	//Delete tests for sample using this function
	private static final boolean deleteTests_LinuxOnly(String sampleID, List<Integer> testIDList, String userName, boolean toInstrument, boolean updateNote) throws SQLException, IssueException {
		
		//this function is only allowed to run in Linux OS
		
		boolean returnValue = true;
		EventLog eventLog = new EventLog("");
		
		if (testIDList.size() > 0) 
		{
			try(DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);)
			{
				//if to Instrument, put into Roche, TSP, Waters order feeder according to test type
				if (toInstrument) {
					deleteTests_general(sampleID, testIDList, "Roche");
					deleteTests_general(sampleID, testIDList, "TSP");
					deleteTests_general(sampleID, testIDList, "Waters");
				}
				
				//put content into list
				List<String> noteMessageList = new ArrayList<String>();
				
				//for each test to be deleted
				for (int testID: testIDList)
				{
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
						PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);

						
						// Deletion sends "NA" as the tube type instead of looking it up, unlike
						// the add path.
						if (!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), "NA", sampleID, 
														String.valueOf(PC.getPatientID()), PC.getJulienBarcode(),
														DiagnosisConstant.TEST_OPERATION.DELETE, userName, dbUtilityServer, eventLog))
						return false;
					}
				}
				
				//update of master selected test list query
				HashMap<Integer, List<Integer>> groupedTestID = groupTestByPanel_returnTestIndex(testIDList);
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
					
					// AND-ing with the mask clears only the deleted tests' bits. If only bits 0
					// and 2 are cleared in the mask, a column holding 13 becomes 8 and every other
					// test stays selected.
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
	
				// Anything other than one updated row marks the call as failed, but the remaining
				// tables are still updated.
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
	
				// A failure on new_result_test_list is only logged and never changes the return
				// value.
				if (returnValueInt3 == 1)
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from new_result_test_list successful!");
				else 
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests from new_result_test_list failed!");
				
				//update the order note immediately
				if (updateNote) NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
				
				dbUtilityServer.close();
				return returnValue;

			}
		} 
		else
			return true;
	}
	
}
