package main.java.lis.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.logging.Level;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.exceptions.CalculationException;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.TestClass;
import main.java.report.functions.CalculationFunctions;

/**
 * Derives calculated results (eGFR, TIBC, ratios, percentages, free testosterone) from input test
 * results already in the map, for the sample and, where one exists, its previous sample.
 */
public class TestFunctions {
    /**
     * Test-list tables that can be queried for a sample's tests. Each constant maps to a
     * schema-qualified, backtick-quoted table name.
     */
    public enum TestListTables{
        SELECTED,
        PENDING,
        NEW_RESULT;
        /**
         * Every current constant has a case, so the null default is reached only by a constant
         * that has no case here.
         */
        public static String getTableName(TestListTables tableType){
            switch(tableType){
                case SELECTED: return "vibrant_america_information.`selected_test_list`";
                case PENDING: return "vibrant_america_information.`pending_test_list`";
                case NEW_RESULT: return "vibrant_america_information.`new_result_test_list`";
                default: return null;
            }
        }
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
            // Each block below follows the same steps: check the prerequisites, take or compute
            // the current value, fetch the master list entry, then repeat for the previous sample
            // if there is one. The built result is stored under the calculated test's own ID.
            final DiagnosisTests test = DiagnosisTests.EGFR;
            double eGFR_curr;
            Double eGFR_prev;
            // A null result means a required input is missing, so the block only logs and adds
            // nothing. NEGATIVE_INFINITY means the value must be computed from the input results.
            // Any other value is used as the result as it stands.
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null)
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            else{
                // eGFR is derived from Cystatin C alone, so its previous finish time needs no
                // comparison.
                final TestClass Cystatin_C_Result = testResults.get(DiagnosisTests.CYSTATIN_C.getTestId());
                // Comparing a Double with a double constant unboxes it, so this is a numeric
                // comparison, not a reference comparison.
                eGFR_curr = (precheck_value == Double.NEGATIVE_INFINITY)?
                        CalculationFunctions.getEGFRValue(Cystatin_C_Result.getCurrentResult().getResultInServerFormat_double()):
                            precheck_value;
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                // A return of -1 means there is no previous sample. The previous value then stays
                // -1.0, and the previous master list entry and finish time stay null.
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevfinishTime = null;
                eGFR_prev = -1.0;
                if(prevSampleId != -1){
                    // Passing false runs the same check against the previous results, with the
                    // same sentinel meanings as for the current one.
                    eGFR_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                    eGFR_prev = (eGFR_prev == Double.NEGATIVE_INFINITY)?
                            CalculationFunctions.getEGFRValue(Cystatin_C_Result.getPreviousResult().getResultInServerFormat_double()):
                                eGFR_prev;
                     masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                     prevfinishTime = Cystatin_C_Result.getPreviousResult().getFinishTime();
                }
                // The result pairs the current value with the previous value and its finish time.
                final TestClass EGFR = getCalculationTestClass(test, eGFR_curr, eGFR_prev, prevfinishTime, 
                                                               masterListID_curr, masterListID_prev, eventLog);
                //Add EGFR to map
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
                // TIBC and transferrin saturation both read UIBC and iron, and pass UIBC as the
                // first argument.
                final TestClass Iron_Result = testResults.get(DiagnosisTests.IRON.getTestId());
                final TestClass UIBC_Result = testResults.get(DiagnosisTests.UIBC.getTestId());
                TIBC_curr = (precheck_value == Double.NEGATIVE_INFINITY)?
                        CalculationFunctions.getTIBCValue(UIBC_Result.getCurrentResult().getResultInServerFormat_double(),
                                Iron_Result.getCurrentResult().getResultInServerFormat_double())
                        :precheck_value;
                //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevFinishTime = null;
                // getCalculationTestClass receives -1.0 when no previous sample was found.
                TIBC_prev = -1.0;
                if(prevSampleId != -1){
                    TIBC_prev = checkPreConditionsForCalculations(testResults, DiagnosisTests.TIBC.getTestId(), false);
                   TIBC_prev = (TIBC_prev == Double.NEGATIVE_INFINITY)?
                           CalculationFunctions.getTIBCValue(UIBC_Result.getPreviousResult().getResultInServerFormat_double(), 
                                   Iron_Result.getPreviousResult().getResultInServerFormat_double()):
                               TIBC_prev;
                   masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                   // The previous finish time is the earlier of the two inputs. For example, if
                   // UIBC finished after iron, iron's time is kept, so the previous result is
                   // dated by whichever input finished first.
                   prevFinishTime = UIBC_Result.getPreviousResult().getFinishTime();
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
                // BUN is passed first and creatinine second to the ratio function.
                final TestClass Bun_res = testResults.get(DiagnosisTests.BUN.getTestId());
                final TestClass Creatinine_res = testResults.get(DiagnosisTests.CREATININE.getTestId());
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
                    // As with TIBC, the earlier of the BUN and creatinine finish times dates the
                    // previous result.
                    prevFinishTime = (prevFinishTime.after(Creatinine_res.getPreviousResult().getFinishTime()))?
                           Creatinine_res.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass BUN_CREATININE_RATIO = getCalculationTestClass(test, Bun_ratio_curr, Bun_ratio_prev, prevFinishTime, 
                                                                               masterListID_curr, masterListID_prev, eventLog);
                // Stored unconditionally, unlike TIBC.
                testResults.put(test.getTestId(), BUN_CREATININE_RATIO);
            }

        }
        //calculate free TESTOSTERONE
        if(Ints.contains(selectedTestWithCalc, DiagnosisTests.FREE_TESTOSTERONE.getTestId())){
            // Free testosterone passes its values as strings, so that an above-range result can
            // carry a ">" prefix.
            final DiagnosisTests test = DiagnosisTests.FREE_TESTOSTERONE;
            double FreeTesto_curr;
            String free_testosterone_curr_str;
            Double FreeTesto_prev;
            String free_testosterone_prev_str;
            final Double precheck_value = checkPreConditionsForCalculations(testResults, test.getTestId(), true);
            if(precheck_value == null){
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
            }else{
                final TestClass SHBG = testResults.get(DiagnosisTests.SHBG.getTestId());
                final TestClass Albumin = testResults.get(DiagnosisTests.ALBUMIN.getTestId());
                final TestClass Testosterone = testResults.get(DiagnosisTests.TESTOSTERONE.getTestId());
                FreeTesto_curr = precheck_value;
                // The string defaults to the precheck value. If that value is POSITIVE_INFINITY
                // and the conditions below fail, Double.toString yields "Infinity".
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
                     // Server-format values are read before the range checks. Testosterone is
                     // replaced by the lab value only when every check passes.
                     double  Testosterone_val = Testosterone.getCurrentResult().getResultInServerFormat_double();
                     double Albumin_val = Albumin.getCurrentResult().getResultInServerFormat_double();
                     double SHBG_val = SHBG.getCurrentResult().getResultInServerFormat_double();
                     //check if testosterone is >### (ie 999999)
                     if(Testosterone_val == 999999 && checkResultInReportableRange(Albumin_val) && checkResultInReportableRange(SHBG_val)){
                         // A lab value such as ">1500" becomes 1500 once ">" is removed, and the
                         // calculation uses that number instead of the 999999 server value.
                         Testosterone_val = Double.parseDouble(Testosterone.getCurrentResult().getResultInLabFormat().
                                 replaceAll(">", ""));
                         FreeTesto_curr = CalculationFunctions.getFreeTestosterone(Albumin_val, SHBG_val, Testosterone_val);
                         // A computed 12.3 is reported as ">12.3".
                         free_testosterone_curr_str = ">"+ Double.toString(FreeTesto_curr);
                     }
                    
                }
               //Get master List Class
                final MasterListClass masterListID_curr = getCalculationMLClass(sampleId, test, dbUtilityServer, eventLog);
                final long prevSampleId = getPrevSampleIdForCalulation(sampleId, test, dbUtilityServer, eventLog);
                MasterListClass masterListID_prev = null;
                Timestamp prevFinishTime = null;
                FreeTesto_prev = -1.0;
                // Without a previous sample the previous value is an empty string rather than
                // "-1.0".
                free_testosterone_prev_str = "";
                if(prevSampleId != -1){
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
                   // The earliest of the albumin, SHBG and testosterone finish times dates the
                   // previous result; each comparison keeps the earlier of two times.
                   prevFinishTime = Albumin.getPreviousResult().getFinishTime();
                   prevFinishTime = (prevFinishTime.after(SHBG.getPreviousResult().getFinishTime()))?
                           SHBG.getPreviousResult().getFinishTime() : prevFinishTime;
                   prevFinishTime = (prevFinishTime.after(Testosterone.getPreviousResult().getFinishTime()))?
                           Testosterone.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                // This uses the string form of getCalculationTestClass so that the ">" prefix and
                // the empty previous value reach the result.
                final TestClass FREE_TESTOSTERONE = getCalculationTestClass(test, free_testosterone_curr_str, free_testosterone_prev_str
                                                                    , prevFinishTime, masterListID_curr, masterListID_prev, eventLog);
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
                // Free PSA is passed first and total PSA second to the percent function.
                final TestClass PSA_Total = testResults.get(DiagnosisTests.PSA_TOTAL.getTestId());
                final TestClass Free_PSA = testResults.get(DiagnosisTests.FREE_PSA.getTestId());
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
                    FPSAP_prev = checkPreConditionsForCalculations(testResults, test.getTestId(), false);
                    FPSAP_prev = (FPSAP_prev == Double.NEGATIVE_INFINITY)?
                                 CalculationFunctions.getFreePSAPercent(Free_PSA.getPreviousResult().getResultInServerFormat_double(), 
                                                        PSA_Total.getPreviousResult().getResultInServerFormat_double())
                                      : FPSAP_prev;
                     masterListID_prev = getCalculationMLClass(prevSampleId, test, dbUtilityServer, eventLog);
                     // The earlier of the free PSA and total PSA finish times is kept.
                     prevFinishTime = Free_PSA.getPreviousResult().getFinishTime();
                     prevFinishTime = (prevFinishTime.after(PSA_Total.getPreviousResult().getFinishTime()))?
                           PSA_Total.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass FREE_PSA_PERCENT = getCalculationTestClass(test, FPSAP_curr, FPSAP_prev, prevFinishTime, 
                                                                           masterListID_curr, masterListID_prev, eventLog);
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
                // The same iron and UIBC entries read for TIBC are looked up again. A TIBC result
                // stored above does not change them.
                final TestClass Iron_Result = testResults.get(DiagnosisTests.IRON.getTestId());
                final TestClass UIBC_Result = testResults.get(DiagnosisTests.UIBC.getTestId());
                TransSat_curr = precheck_value;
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
                    // The earlier of the UIBC and iron finish times is kept.
                    prevFinishTime = (prevFinishTime.after(Iron_Result.getPreviousResult().getFinishTime()))?
                           Iron_Result.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass TRANSFERRIN_SATURATION = getCalculationTestClass(test, TransSat_curr, TransSat_prev, prevFinishTime, 
                                                                                 masterListID_curr, masterListID_prev, eventLog);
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
                    // The earlier of the APO B and APO A1 finish times is kept.
                    prevFinishTime = (prevFinishTime.after(APO_A1_Result.getPreviousResult().getFinishTime()))?
                           APO_A1_Result.getPreviousResult().getFinishTime() : prevFinishTime;
                }
                final TestClass APO_A1_APO_B_RATIO = getCalculationTestClass(test, APO_A1_Ratio_curr, APO_A1_Ratio_prev, prevFinishTime, 
                                                                             masterListID_curr, masterListID_prev, eventLog);
                testResults.put(test.getTestId(), APO_A1_APO_B_RATIO);
            }
        }
        
        // Returns the same map that was passed in, so a caller holding testResults already sees
        // the added entries.
        return testResults;
    }
}
