package main.java.lis.functions;
import com.google.common.collect.Lists;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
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
import main.java.instruments.RocheCobas;
import main.java.instruments.TSP;
import main.java.instruments.Waters;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.PatientClass;
import main.java.lis.models.TestClass;

public class TestFunctions {

	
	/**
	 * Adds tests to a sample across the instruments, the genomics program, the server test lists
	 * and the lab pending table. It returns false at the first failing step.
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
				RocheCobas.addRocheTest_testID(sampleID, testIDList, "C:/TestDATA/path.txt");
				TSP.addTSPTest_testID(sampleID, testIDList, "C:/TestDATA/path.txt");
				Waters.addWatersTest_testID(sampleID, testIDList, "C:/TestDATA/path.txt");
			}
			
			List<String> noteMessageList = new ArrayList<String>();
			for(int testID: testIDList){
				// The cast relies on every ID in the list being present in the lookup. An unknown
				// ID makes DT null, which fails at the first use of DT.
				DiagnosisConstant.DiagnosisTests DT = (DiagnosisConstant.DiagnosisTests) DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
				String noteMessage = "";
				//Create note message
				if(updateNote){
					noteMessage = noteMessage + noteMessage + "Test: " + DT.getTestName() + " (" + DT.getTestCode() + ") has been added";
					noteMessageList.add(noteMessage);
				}
				//If is genomics test, call autoGenomics to add test to genomics program
				if(DiagnosisConstant.DiagnosisTests.getGenomicsTests().contains(DT)){				
					// Patient data is read again for each genomics test, because the genomics
					// order needs the patient ID and barcode.
					PatientClass PC = PatientFunctions.getPatientInformation(Long.parseLong(sampleID), dbUtilityServer, eventLog, false);
					
					String tubeType = AutoGenomics.fetchVGTubeTypeInLinux(sampleID, eventLog);
					
					//Add genomics order to linux
					if(!AutoGenomics.addOperationOnGenoTestInLinux(DT.getTestCode(), tubeType, sampleID, String.valueOf(PC.getPatientID()), 
																	PC.getJulienBarcode(), DiagnosisConstant.TEST_OPERATION.ADD, userName, dbUtilityServer, eventLog)){
						// A failed genomics order returns before any test table is touched, so
						// none of the tests in the list reach the database.
						return false;
					}
				}
			}
			
			ArrayList<TestClass> testList = new ArrayList<TestClass>();
			
			for(int testID: testIDList){
				testList.add(new TestClass(DiagnosisConstant.DiagnosisTests.getTestEnum(testID)));
			}
			
			
			// Tests are grouped by panel so that each panel column appears once in the UPDATE with
			// the combined bits of all its tests.
			HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestID = groupTestByPanel(testIDList);
			
			String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
			
			String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
			
			Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestID.entrySet().iterator();
			while(entries.hasNext()){
				Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
				String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());

				if(!MasterListFunctions.addMultiMasterListServer(sampleID, entry.getValue(), dbUtilityServer, eventLog)){
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add sample to test_result_master_list_table(server) failed!");
					return false;
				}
				if(!ResultFunctions.addMultiResultServer(sampleID, entry.getValue(), dbUtilityServer, eventLog)){
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add sample to test_result_table(server) failed!");
					return false;
				}


				int bitValue = BinaryFunctions.SetOneBit_DB_testList(entry.getValue());
				
				// Each panel column is merged with a bitwise OR, so the bits of the new tests are
				// set and bits already stored for the sample are kept. For example, bitValue 5
				// (binary 101) on a stored 2 (binary 010) gives 7 (binary 111).
				sql_query1 = sql_query1 + "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
				sql_query2 = sql_query2 + "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
			}
			// Removes the comma left after the last column assignment.
			sql_query1 = sql_query1.substring(0, sql_query1.length() - 1);
			sql_query2 = sql_query2.substring(0, sql_query2.length() - 1);
		
			
			// Only sample_id is a bound parameter. Column names and bit values come from the panel
			// lookup and are concatenated into the text.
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
		    // Exactly one row per sample is expected. A false return here leaves the instrument,
		    // genomics and master list writes done above in place.
		    if(returnValue != 1){
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table failed!");
				return false;
		    }else{
		    	eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table successful!");
		    }
		    
		    dbUtilityServer.changeSQL(sql_query2);
		    dbUtilityServer.setString(1, sampleID);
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
			dbUtilityServer.changeSQL(sql_query);
			dbUtilityServer.setString(1, sampleID);
			String julienBarcode = null;
			int patientID = -1;
			// If the query yields no records, julienBarcode stays null and patientID stays -1, and
			// the lab pending rows are still inserted with those values.
			if (dbUtilityServer.generateRecords()) {
				//getRecords will return result set records
				res = dbUtilityServer.getRecords();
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

			// Master list info must be attached before previous results are looked up, and both
			// must be in place before the lab pending rows are written.
			testList = MasterListFunctions.addMasterListInfo(Long.valueOf(sampleID), testList, dbUtilityServer, eventLog);
			
			testList = addPreviousResultWithMasterList(Long.valueOf(sampleID), testList, dbUtilityServer, eventLog);
			
			for(TestClass testClass : testList){
				if(!TestFunctions.addSingleLabPendingTestToSample(Long.valueOf(sampleID), julienBarcode, patientID, testClass, dbUtilityLab, eventLog)){
					String errorMsg = "Fail to insert lab_pending_test record for sampleID:" 
							+ sampleID + " TestCode:" + testClass.getTestInfo().getTestCode() + ".";
					System.out.println(errorMsg);
					eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
					return false;
				}
			}
			
		    if(updateNote){
		    	NoteFunctions.createOrUpdateOrderNote(Long.valueOf(sampleID), userName, noteMessageList, dbUtilityServer, eventLog);
		    }
		}
		
		return true;
	}
	
	
	
	/**
	 * This is the reverse of the add path. It also clears the tests from new_result_test_list and
	 * passes "NA" as the tube type for genomics deletes.
	 */
	private static final boolean deleteTests_LinuxAndDynamic(final String sampleID, final List<Integer> testIDList, final String userName, DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab, EventLog eventLog,
			boolean toInstrument, boolean updateNote) throws SQLException, IssueException {
		/**
		* Delete tests from sample
		*/
		
		//Delete test from Roche, TSP and Waters instruments
		if(testIDList.size()>0){
			if(toInstrument){
				RocheCobas.deleteRocheTest_testID(sampleID, testIDList, "C:/TestDATA/path.txt");
				TSP.deleteTSPTest_testID(sampleID, testIDList, "C:/TestDATA/path.txt");
				Waters.deleteWatersTest_testID(sampleID, testIDList, "C:/TestDATA/path.txt");
			}
					
			List<String> noteMessageList = new ArrayList<String>();
			for(int testID: testIDList){
				DiagnosisConstant.DiagnosisTests DT = (DiagnosisConstant.DiagnosisTests) DiagnosisConstant.DiagnosisTests.getLookup().get(testID);
				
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
						return false;
					}
				}
			}
			
			// The grouping here yields test indexes rather than test enums, because the zero-bit
			// mask is built from indexes.
			HashMap<Integer, List<Integer>> groupedTestID = groupTestByPanel_returnTestIndex(testIDList);
			
			String sql_query1 = "UPDATE vibrant_america_information.`selected_test_list` SET ";
			
			String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
			
			String sql_query3 = "UPDATE vibrant_america_information.`new_result_test_list` SET ";
			
			Iterator<Map.Entry<Integer, List<Integer>>> entries = groupedTestID.entrySet().iterator();
			while(entries.hasNext()){
				Map.Entry<Integer, List<Integer>> entry = entries.next();
				String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
				
				int bitValue = BinaryFunctions.SetZeroBit_DB(entry.getValue());
				
				// The column is ANDed with the value from SetZeroBit_DB, so only bits that are set
				// in that value survive in the stored column.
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
		     
			for(int testID : testIDList){
				if(!TestFunctions.deleteSingleLabPendingTestFromSample(Long.valueOf(sampleID), testID, dbUtilityLab, eventLog)){
					String errorMsg = "Fail to delete lab_pending_test record for sampleID:" 
							+ sampleID + " TestID:" + testID + ".";
					eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
					return false;
				}
			}
			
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
		
		
		// Marks the tests as having new results, sets them pending, counts one more approval and
		// sets the status to READY TO APPROVE. It stops at the first update that does not touch
		// exactly one row.
		HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestID = groupTestByPanel(testIDList);
		
		// This table has no schema prefix, so it resolves against the connection's default schema.
		String sql_query1 = "UPDATE " + "`new_result_test_list` SET ";
		
		String sql_query2 = "UPDATE vibrant_america_information.`pending_test_list` SET ";
		
		// The counter rises by one on every call, even when the same tests are pended again.
		String sql_query3 = "UPDATE vibrant_america_information.`sample_data` SET count_need_to_approve = count_need_to_approve+1 WHERE `sample_id` = ?;";
		
	    String sql_query4 = "UPDATE vibrant_america_information.`sample_data` SET sample_processing_status = 'READY TO APPROVE' WHERE `sample_id` = ?;";
	    
		Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestID.entrySet().iterator();
		while(entries.hasNext()){
			Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
			String testColName = DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
			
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
	 * Only the two exact values 999999.0 and -999999.0 count as out of range. A value such as
	 * 999998.9 is treated as in range.
	 */
	public static final boolean checkResultInReportableRange(double result) {
        return (result != 999999.0 && result != -999999.0);
    }

	/**
	 * Builds one bit mask per panel from the chosen tests and inserts them as a single new
	 * selected_test_list row for the sample.
	 */
	public static final boolean insertSelectedTests(long sampleId, HashSet<DiagnosisConstant.DiagnosisTests> testList, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		
		
		HashMap<DiagnosisConstant.DiagnosisPanels,Long> selectedTests = new HashMap<DiagnosisConstant.DiagnosisPanels,Long>(PConstants.LIST_OF_PANEL_TEST_IDS.size());
        HashMap<DiagnosisConstant.DiagnosisPanels, List<DiagnosisConstant.DiagnosisTests>> testListForPanel = new HashMap<DiagnosisConstant.DiagnosisPanels, List<DiagnosisConstant.DiagnosisTests>>();

        //initialize every panel with 0L
        for (DiagnosisConstant.DiagnosisPanels s : EnumSet.allOf(DiagnosisConstant.DiagnosisPanels.class)) {
            // Every panel starts at 0, so panels with no chosen tests are inserted as 0 rather
            // than left out.
            selectedTests.put(s, 0L);
        }

        //a panel test selects all other tests of its panel
        for (DiagnosisConstant.DiagnosisTests test : testList) {
            DiagnosisConstant.DiagnosisPanels panel = DiagnosisConstant.DiagnosisPanels.get(test.getPanelId());
            // A panel test stands for its whole panel: the panel's full test list replaces
            // whatever was gathered for that panel so far.
            if (PConstants.LIST_OF_PANEL_TEST_IDS.contains(test.getTestId())) {
                ArrayList<DiagnosisConstant.DiagnosisTests> testsInPanel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                // The panel test itself is taken out so that its own ID gets no bit in the column.
                testsInPanel.remove(test);
                testListForPanel.put(panel, testsInPanel);
                continue;
            }
            // Calculation tests never get a bit in selected_test_list.
            if (PConstants.CALCULATION_TESTS.contains(test.getTestId())) {
                //ignored calculation test
                continue;
            }
            if (testListForPanel.get(panel) == null) {
                testListForPanel.put(panel, Lists.newArrayList(test));
            } else {
                testListForPanel.get(panel).add(test);
            }
        }
        
        for (DiagnosisConstant.DiagnosisPanels panel : testListForPanel.keySet()) {
            // The mask is narrowed to int before being stored as Long, so only 32 bits per panel
            // reach the column.
            selectedTests.put(panel, new Long(BinaryFunctions.SetOneBit_DB_testList(testListForPanel.get(panel)).intValue()));
        }
		
        eventLog.eventLog(Level.INFO, EventType.DEBUG, selectedTests.toString());
		
		String sql_insert = "";
		String sql_values = "";
		
		for(DiagnosisConstant.DiagnosisPanels panel : EnumSet.allOf(DiagnosisConstant.DiagnosisPanels.class)){
			// These two panels are written to no column. Their 0 stays in the map but is not part
			// of the insert.
			if(panel != DiagnosisConstant.DiagnosisPanels.UNKNOWN_PANEL && panel != DiagnosisConstant.DiagnosisPanels.LUPUS_PANEL){
				sql_insert = sql_insert + "`" + panel.getPanelColumnName() + "`," + Constants.NEW_LINE;
				sql_values = sql_values + selectedTests.get(panel) + ",";
			}
			
		}
		
		// trim drops the trailing NEW_LINE so that the substring then removes the last comma. For
		// example, "`a`,\n`b`,\n" becomes "`a`,\n`b`," and then "`a`,\n`b`".
		sql_insert = sql_insert.trim();
		sql_insert = sql_insert.substring(0, sql_insert.length() - 1);
		
		sql_values = sql_values.trim();
		sql_values = sql_values.substring(0, sql_values.length() - 1);
		
		String sql = "INSERT INTO vibrant_america_information.`selected_test_list`(`sample_id`," + sql_insert + ") " 
					+ "VALUES(?," + sql_values + ");";

		dbUtilityServer.changeSQL(sql);
		dbUtilityServer.setLong(1, sampleId);
						
		// The insert must create exactly one row. Any other count is logged as a failure.
		if(dbUtilityServer.executeUpdate() == 1){
			eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving selected test list to table successful!");
			return true;
		}
		else{
			eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving selected test list to table failed!");
			return false;
		}
	}
}
