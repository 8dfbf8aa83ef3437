package main.java.lis.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;

public class TestFunctions {
    
    public enum TestListTables{
        SELECTED, PENDING, NEW_RESULT;
        public static String getTableName(TestListTables tableType){
            switch(tableType){
                case SELECTED:
                    return "vibrant_america_information.`selected_test_list`";
                case PENDING:
                    return "vibrant_america_information.`pending_test_list`";
                case NEW_RESULT:
                    return "vibrant_america_information.`new_result_test_list`";
                default:
                    // Only reached for a null-free enum value outside the three cases. Callers
                    // concatenate the result straight into SQL.
                    return null;
            }
        }
    }

    public static final HashMap<Integer,TestClass> addNeedToApprovePreviousResultWithMasterList_HM(long sample_id, HashMap<Integer,TestClass> testClassHM, DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException, SQLException, TestResultException{
        int testCount=testClassHM.size(),testResultFound=0;
        List<Long> previousSampleIDs=SampleFunctions.getPreviousSampleIDsForPatient(sample_id, dbUtilityServer, eventLog);
        if(previousSampleIDs.size()>0){
            String sampleIDsString="";
            for(Long sampleID:previousSampleIDs){
                sampleIDsString+=sampleID +",";
            }
            // Drops the trailing comma. The list is non-empty here, so for example "12,9," becomes
            // "12,9".
            sampleIDsString = sampleIDsString.substring(0, sampleIDsString.length()-1);
            
            HashMap<Integer, List<DiagnosisConstant.DiagnosisTests>> groupedTestClassList=groupTestByPanel_Test(new ArrayList<>(testClassHM.values()));
            Iterator<Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>>> entries = groupedTestClassList.entrySet().iterator();
            String selectQuery="SELECT A.sample_id,";  
            while(entries.hasNext()){
                Map.Entry<Integer, List<DiagnosisConstant.DiagnosisTests>> entry = entries.next();
                String panelColName=DiagnosisConstant.DiagnosisPanels.getColumnName(entry.getKey());
                // XOR of the selected and pending bitmasks leaves a bit set only where the two
                // tables differ. For example, selected 0b0110 and pending 0b0100 give 0b0010.
                selectQuery+="A."+panelColName+"^B."+panelColName+" AS "+panelColName+",";
            }
            // Drops the trailing comma. With no panels only A.sample_id is selected.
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
                            // Rows arrive with the highest sample_id first, so each test keeps the
                            // first sample whose bit is set. Later rows never overwrite it.
                            if(BinaryFunctions.GetBit(resultIntBinary,DT.getIndex())==1  && previousTestFromSample.get(DT.getTestId())==null){
                                previousTestFromSample.put(DT.getTestId(), res.getLong("sample_id"));
                                testResultFound++;
                                // Once every requested test has a sample, these breaks stop the
                                // panel scans early. Each later row then leaves after checking its
                                // first panel.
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
            // This is the caller's map, so the previous results are set on the passed TestClass
            // objects in place. The same instance is returned.
            HashMap<Integer,TestClass> testClassListWithPreviousResult=testClassHM;
            Iterator<Map.Entry<Integer, TestClass>> testClassEntries = testClassListWithPreviousResult.entrySet().iterator();
            while(testClassEntries.hasNext()){
                Map.Entry<Integer, TestClass> entry = testClassEntries.next();
                TestClass TC= entry.getValue();
                if(previousTestFromSample.containsKey(TC.getTestInfo().getTestId())){
                    long preSampleID=previousTestFromSample.get(TC.getTestInfo().getTestId());
                    ResultClass RC=ResultFunctions.getResultServer_ReadyToApprove(preSampleID, DiagnosisConstant.DiagnosisTests.getTestEnum(TC.getTestInfo().getTestId()), dbUtilityServer, eventLog);
                    TC.setPreviousResult(RC);
                }
                else{
                    TC.setPreviousResult(null);
                }        
            }
            return testClassListWithPreviousResult;
        }
        // When there are no previous samples, the map is returned untouched and any previous
        // result already set is kept.
        return testClassHM;
    } 
        
    public static ArrayList<TestClass> addCurrentResultWithMasterList(long sample_id, ArrayList<TestClass> testClassList,ArrayList<TestClass> pendingTestClassList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException{
        HashMap<Integer,TestClass> testClassHM=new HashMap<>();
        // Keyed by test ID, so when an ID appears twice the later entry wins. The returned list
        // follows HashMap order, not input order.
        for (TestClass tc : testClassList) {
            testClassHM.put(tc.getTestInfo().getTestId(),tc);
        }
        HashMap<Integer,TestClass> pendingTestClassHM = new HashMap<>();
        for (TestClass tc : pendingTestClassList) {
            pendingTestClassHM.put(tc.getTestInfo().getTestId(),tc);
        }
        return new ArrayList<>(addCurrentResultWithMasterList_HM(sample_id,testClassHM,pendingTestClassHM, dbUtilityServer, eventLog).values());
    }
    
    public static HashMap<Integer,TestClass> addCurrentResultWithMasterList_HM(long sampleId,HashMap<Integer,TestClass> orderedTestList,HashMap<Integer,TestClass> pendingTestList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException{
        HashMap<Integer,TestClass> currentResultList = new HashMap<>();
        Iterator<Map.Entry<Integer, TestClass>> entries = orderedTestList.entrySet().iterator();
        ImmutableList<DiagnosisConstant.DiagnosisTests> testInfoArr = 
                ImmutableList.copyOf(
                        orderedTestList.keySet().stream().map(testId -> DiagnosisConstant.DiagnosisTests.getTestEnum(testId)).collect(Collectors.toList()));
        // With no ordered tests the result lookup is skipped and an empty map is returned.
        if(!testInfoArr.isEmpty()){
            // Results are fetched for this single sample, and this sample's entry is taken from
            // the returned map.
            HashMap<DiagnosisConstant.DiagnosisTests,ResultClass> resultsMap = (HashMap) ResultFunctions.getResultServerPanel(ImmutableList.of(sampleId), testInfoArr, dbUtilityServer, eventLog).get(sampleId);

            while (entries.hasNext()) {
                Map.Entry<Integer, TestClass> entry = entries.next();
                TestClass tc = entry.getValue();
                int testId = entry.getKey();
                //Add current result if there is any.
                ResultClass resClass=resultsMap.get(tc.getTestInfo());
                tc.setCurrentResult(resClass);
                // Pending tests keep their ResultClass but lose the result value, so no render ID
                // is parsed for them.
                if(pendingTestList.get(testId)!=null){
                    tc.getCurrentResult().setResult(null);
                }
                String currentResult=null;
                if (tc.getCurrentResult()!=null && tc.getCurrentResult().getResult()!=null) {
                    currentResult=tc.getCurrentResult().getResult();
                }
                if (tc.getCurrentResult()!=null && tc.getCurrentResult().getResult()!=null) {
                    tc.getCurrentResult().setResult_render(tc.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currentResult));
                }
                currentResultList.put(tc.getTestInfo().getTestId(),tc);
            }
        }
        return currentResultList;
    }
    
    
    public static HashMap<Integer,TestClass> addNeedToApproveCurrentResultWithMasterList_HM(long sampleId,HashMap<Integer,TestClass> needToApproveTestList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException, SQLException, TestResultException{
        HashMap<Integer,TestClass> currentResultList = new HashMap<>();
        Iterator<Map.Entry<Integer, TestClass>> entries = needToApproveTestList.entrySet().iterator();
        while (entries.hasNext()) {
            ResultClass RC;
            Map.Entry<Integer, TestClass> entry = entries.next();
            TestClass tc = entry.getValue();
            RC=ResultFunctions.getResultServer_ReadyToApprove(sampleId, tc.getTestInfo(), dbUtilityServer, eventLog);
            // A server-format "-1" means there is no result yet. Such tests are left out of the
            // returned map.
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
            // Tests on the special list are not parsed against a master list range. Only the
            // others get a render ID.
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
        
        if(PConstants.CALCULATION_TESTS_REQUIREMENTS.get(calculation_id)==null){ // If Calculation test does not exist in the Lookup
            return null;
        }
        for(DiagnosisConstant.DiagnosisTests reqTest:PConstants.CALCULATION_TESTS_REQUIREMENTS.get(calculation_id)){
            if(testResults.get(reqTest.getTestId())==null)
            {
                return Double.NaN;
            }
            else if(!(testResults.get(reqTest.getTestId()).getCurrentResult()!=null && testResults.get(reqTest.getTestId()).getCurrentResult().getResultInServerFormat_double()!=-1) && is_current){
                return Double.NaN;
            }
            else if(!(testResults.get(reqTest.getTestId()).getPreviousResult()!=null && testResults.get(reqTest.getTestId()).getPreviousResult().getResultInServerFormat_double()!=-1) && !is_current){
                return Double.NaN;
            }
            else
            {
                Double calcResult = is_current?testResults.get(reqTest.getTestId()).getCurrentResult().getResultInServerFormat_double():testResults.get(reqTest.getTestId()).getPreviousResult().getResultInServerFormat_double();
                if(calcResult==999999 || calcResult==-999999){
                    return Double.POSITIVE_INFINITY;
                }
                // The -1 case never gets here, because it returned NaN above.
                if(calcResult<0){
                    return calcResult;
                }
            }
        }
        return Double.NEGATIVE_INFINITY;
   }
    
  
    
    
  private final static TestClass getCalculationTestClass(DiagnosisConstant.DiagnosisTests test, Double currResult, Double prevResult, Timestamp prevFinishTime, MasterListClass masterListID_curr,MasterListClass masterListID_prev, EventLog eventLog) {
    // Both Double arguments are unboxed by these comparisons, so they must be non-null.
    if (currResult==-1){
        return null;
    }
    String prevResultStr = "-1";String currResultStr = null;
    currResultStr = String.valueOf(currResult);
    if (prevResult!=-1){
        // When prevResult is not -1, masterListID_prev must be non-null.
        int prev_magnifier = masterListID_prev.getMagnifier();
        if (!(Double.isNaN(prevResult) || Double.isInfinite(prevResult))){
            // Rounds to the magnifier's precision. For example, magnifier 100 and 3.14159 give
            // round(314.159)=314, which is 3.14. The current result is not rounded.
            prevResultStr = String.valueOf((double)(Math.round(prevResult*prev_magnifier))/prev_magnifier);
        }
        else{
            // NaN and infinities pass through as "NaN" and "Infinity".
            prevResultStr = String.valueOf(prevResult);
        }
    }
    return getCalculationTestClass(test, currResultStr,prevResultStr, prevFinishTime, masterListID_curr, masterListID_prev, eventLog);
  }
  
private final static TestClass getCalculationTestClass(DiagnosisConstant.DiagnosisTests test, String currResultStr,String prevResultStr, Timestamp prevFinishTime, MasterListClass masterListID_curr,MasterListClass masterListID_prev, EventLog eventLog) {
    if (masterListID_curr ==null){
        return null;
    }
    ResultClass currentResult=new ResultClass(currResultStr,test.getTestId(),masterListID_curr.getTracking_id(),masterListID_curr);
    ResultClass previousResult = null;
    // Without a previous master list the test gets no previous result, whatever prevResultStr
    // holds.
    if (masterListID_prev!=null){
        previousResult=new ResultClass(prevResultStr,test.getTestId(),masterListID_prev.getTracking_id(),masterListID_prev);
        previousResult.setFinishTime(prevFinishTime);
    }
    TestClass testClass = new TestClass(test,currentResult,previousResult);
    if (!currResultStr.equals("-1")){
        testClass.getCurrentResult().setResult_render(testClass.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currResultStr));
    }
    else{
        // A current result of "-1" is rendered as NA instead of being parsed against the master
        // list range.
        testClass.getCurrentResult().setResult_render(DiagnosisConstant.MasterListRangeID.NA.getMasterListRangeLISID1());
    }
    if(prevResultStr!= null && !prevResultStr.equals("-1") && masterListID_prev!=null){
        testClass.getPreviousResult().setResult_render(testClass.getPreviousResult().getMasterListInfo().parseResultInMasterListRange_returnID(prevResultStr));
    }
    return testClass;
 }
  
  private static long getPrevSampleIdForCalulation(long sampleIdCurr, DiagnosisConstant.DiagnosisTests test, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException{
        ArrayList<Long> prevSamples = SampleFunctions.getPreviousSampleIDsForPatient(sampleIdCurr, dbUtilityServer, eventLog);
        long prevSampleId=-1;
        for(long prevSample :prevSamples){
            prevSampleId=prevSample;
            int [] selTestList=getTestListWithCalculations(prevSample, TestListTables.SELECTED,null,true, dbUtilityServer, eventLog);
            // The result depends only on the last sample in the list. It is that sample if its
            // selected list holds every required test, otherwise -1. It is also -1 when there are
            // no previous samples.
            for(DiagnosisConstant.DiagnosisTests reqTest:PConstants.CALCULATION_TESTS_REQUIREMENTS.get(test.getTestId())){
                if(!Ints.asList(selTestList).contains(reqTest.getTestId())){
                    prevSampleId=-1;
                }
            }
        }
        return prevSampleId;
    }
  
}
