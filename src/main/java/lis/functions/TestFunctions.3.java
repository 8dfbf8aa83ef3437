package main.java.lis.functions;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;

public class TestFunctions {
    public enum TestListTables
    {
        SELECTED,PENDING,NEW_RESULT;

        public static String getTableName(TestListTables tableType)
        {
            // A null tableType throws on the switch. The default branch cannot be reached by any
            // of the three constants.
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
     * Function used to group the tests by panel
     * @param testIDList The test ID that used to be sorted.
     * @return The returned value is a HashMap, with key equal to panelID and the value equals to the test combination belongs to the PanelID.
     */
    public static final HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupTestByPanel(List<Integer> testIDList)
    {
        TreeMap<Integer, Integer> testSortByPanel = new TreeMap<>();
        for(int testID : testIDList)
        {
            DiagnosisConstant.DiagnosisTests DT =DiagnosisConstant.DiagnosisTests.getTestEnum(testID);
            // The sort key packs panel and position as panelId*1000+index, so panel 3 with index
            // 12 gives 3012, and /1000 later recovers the panel. Indexes must stay below 1000 and
            // panel IDs below 2147483, or keys spill into the next panel or overflow. Two tests
            // with the same panel and index share one key, and only the later one is kept.
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),DT.getTestId());
        }
        // The sentinel key exists only to flush the last real panel. Its panel, 2147483, differs
        // from every real panel, and its own group is never stored because the loop ends first.
        // With an empty input only the sentinel is present, so an empty map is returned.
        testSortByPanel.put(Integer.MAX_VALUE,-1);
        Iterator<Map.Entry<Integer, Integer>> entries = testSortByPanel.entrySet().iterator();
        HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> returnHashMap = new HashMap<>();
        int panelID = Integer.MIN_VALUE;
        List<DiagnosisConstant.DiagnosisTests> DiagnosisTestList = new ArrayList<>();
        // isFirst stops the initial empty list from being stored under Integer.MIN_VALUE when the
        // first real panel begins.
        boolean isFirst = true;
        // TreeMap iterates keys in ascending order, so each panel's tests arrive together and in
        // index order. A group is stored only when the next key's panel differs.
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
     * Function used to group the tests by panel, it returns the index of the tests
     * @param testIDList The test ID that used to be sorted.
     * @return The returned value is a HashMap, with key equal to panelID and the value equals to the index of the test belong to each panel.
     */
    public static final HashMap<Integer, List<Integer>> groupTestByPanel_returnTestIndex(List<Integer> testIDList)
    {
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
            // The remainder recovers the index from the packed key, for example 3012 % 1000 = 12.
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
        return returnHashMap;
    }
    /**
     * Function used to group the tests by panel, it returns the test objects of each panel.
     * @param testList The tests that used to be sorted.
     * @return A HashMap with key equal to panelID and the value equals to the tests belong to the panel.
     */
    public static final HashMap<Integer, List<TestClass>> groupTestByPanel_returnTestClass(List<TestClass> testList)
    {
        TreeMap<Integer, TestClass> testSortByPanel = new TreeMap<>();
        for(TestClass test : testList)
        {
            DiagnosisConstant.DiagnosisTests DT =test.getTestInfo();
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),test);
        }
        // The sentinel test with NONE only closes the last panel and never appears in the result.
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
        TreeMap<Integer, TestClass> testSortByPanel = new TreeMap<>();
        for(TestClass test : testList)
        {
            DiagnosisConstant.DiagnosisTests DT =test.getTestInfo();
            testSortByPanel.put(DT.getPanelId()*1000+DT.getIndex(),test);
        }
        // The sentinel test with NONE only closes the last panel and never appears in the result.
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
                // The inner map is keyed by test ID, so the panel's index order is not kept in it.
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
        // run_id is 1 when the sample has no pending row for this test, otherwise the current
        // maximum plus one. Existing runs 1 and 2 give 3. Parameters 11 to 14 bind sample and test
        // for the two subqueries, so 1 to 10 fill the columns before run_id and 15 to 36 the
        // columns after it.
        String sql_query = "INSERT INTO lis_lab_db.`lab_pending_test` (sample_id,julien_barcode,test_id,test_code,report_test_name,instrument,sample_type,previous_result,previous_master_list_id" +
                ",patient_id,run_id,master_list_id,ml1,ml2,ml3,ml4,ml5,ml6,mlc1,mlc2,mlc3,mlc4,mlc5,mlc6,mlc7,reportable_min,reportable_max,stability,is_report_comments," +
                "previous_result_render,previous_result_time,unit,`precision`)" +
                " SELECT ?,?,?,?,?,?,?,?,?,?,if((select count(*) from lis_lab_db.`lab_pending_test` " +
                " WHERE sample_id=? AND test_id =?)=0, 1," +
                " (select max(run_id) from lis_lab_db.`lab_pending_test` " +
                " WHERE sample_id=? AND test_id =?)+1)" +
                ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?;";
        DiagnosisConstant.DiagnosisTests testInfo = testClass.getTestInfo();
        ResultClass preResult = testClass.getPreviousResult();
        String previousResult = preResult!=null?testClass.getPreviousResult().getResultInLabFormat():null;
        // Without a current result there is no master list. The range and reportable values then
        // default to -1, the render codes to -10, the unit to "" and the comments flag to 0.
        MasterListClass MLC = testClass.getCurrentResult()!=null?testClass.getCurrentResult().getMasterListInfo():null;
        dbUtilityLab.changeSQL(sql_query);
        dbUtilityLab.setLong(1,sampleID);
        dbUtilityLab.setString(2,julienBarcode);
        dbUtilityLab.setInt(3,testInfo.getTestId());
        dbUtilityLab.setString(4,testInfo.getTestCode());
        dbUtilityLab.setString(5,testInfo.getTestName());
        dbUtilityLab.setString(6, testInfo.getTestInstrument());
        dbUtilityLab.setString(7, testInfo.getSampleType());
        dbUtilityLab.setInt(10,patientID);
        dbUtilityLab.setLong(11,sampleID);
        dbUtilityLab.setInt(12,testInfo.getTestId());
        dbUtilityLab.setLong(13,sampleID);
        dbUtilityLab.setInt(14,testInfo.getTestId());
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
        dbUtilityLab.setInt(32,MLC!=null? (MLC.getIs_report_comments()?1:0):0);
        // The previous master list is only used to turn the previous result into its range render
        // ID in column 33.
        MasterListClass preMasterList = preResult!=null? preResult.getMasterListInfo():null;
        // Without a previous result, the result is stored as the string "-1", its master list ID
        // and render as -1, and its time as null. Binding is by position, so binding these out of
        // order is harmless.
        dbUtilityLab.setString(8, previousResult!=null?previousResult:"-1");
        dbUtilityLab.setLong(9,previousResult!=null?testClass.getPreviousResult().getMasterListID():-1);
        dbUtilityLab.setInt(33,previousResult!=null?(preMasterList!=null?preMasterList.parseResultInMasterListRange_returnID(previousResult):-1):-1);
        dbUtilityLab.setTimestamp(34, previousResult!=null? testClass.getPreviousResult().getFinishTime():null);
        dbUtilityLab.setString(35,MLC!=null?MLC.getUnit():"");
        dbUtilityLab.setInt(36,MLC!=null?MLC.getPrecision_digits():-1);
        System.out.println(dbUtilityLab.returnSQL());
        // Success means exactly one inserted row.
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
        String sql_query = "DELETE FROM lis_lab_db.`lab_pending_test` WHERE sample_id=? AND test_id = ?;";
        dbUtilityLab.changeSQL(sql_query);
        dbUtilityLab.setLong(1,sampleID);
        dbUtilityLab.setInt(2,testID);
        // This also returns false when the sample had no pending row for the test, not only when
        // the statement fails.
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
        // No selected tests is reported as an error and nothing is inserted.
        ArrayList<TestClass> testList = getTestList_returnTestClass(sampleID,TestListTables.SELECTED,null,false, dbUtilityServer, eventLog);
        System.out.println("A:"+testList.size());
        ResultSet res = null;
        if(testList.size()>0)
        {
            String sql_query = "SELECT sample_id,julien_barcode,patient_id FROM vibrant_america_information.`sample_data` WHERE sample_id = ?";
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1,sampleID);
            String julienBarcode = null;
            int patientID=-1;
            // When the lookup produces no records, the inserts below still run, with a null
            // barcode and patient -1.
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
            // The insert reads each test's current master list and previous result, so both
            // enrichment steps must finish before the loop.
            testList =MasterListFunctions.addMasterListInfo(sampleID,testList, dbUtilityServer, eventLog);
            testList =addPreviousResultWithMasterList(sampleID,testList, dbUtilityServer, eventLog);
            System.out.println("B:"+testList.size());
            // The loop stops at the first failed insert. Rows already inserted for earlier tests
            // stay in place.
            for(TestClass testClass : testList)
            {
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
}
