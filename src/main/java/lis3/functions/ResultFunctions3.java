/*
 * Stores one analyzer test result in the lab database's `lab_pending_test` table, using a single
 * MySQL INSERT ... SELECT ... ON DUPLICATE KEY UPDATE that either fills the latest run of the
 * sample/test or adds a new run. Patient and master-list range data are fetched from the server
 * database first and bound as parameters. Ordinary tests, and any test with a TNP result, get a
 * render code computed in SQL from six thresholds. Other tests listed in IrregularLISTests take
 * their render and display text from that class instead.
 */
package main.java.lis3.functions;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.MasterListFunctions;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.LISResult;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;

/**
 * Holds only a static method, so callers pass in both database helpers and the event log rather
 * than sharing state through this class.
 */
public class ResultFunctions3 {

    /**
     * Returns true when the row was written or when there is nothing to write, and throws
     * TestResultException when the statement affects no rows; reads from dbUtilityServer but
     * writes only through dbUtilityLab, whose statement is replaced here.
     */
    public static boolean saveTestResultToLS(long sampleID, TestClass testResult, DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab, EventLog eventLog) throws SQLException, IrregularLISTestsException, TestResultException {
        //time
        Date date = new Date();
        // The lab-format text is bound into every result, comparison and display slot below, while
        // the server-format text is used only for the lookups.
        String result = null;

        result = testResult.getCurrentResult().getResultInLabFormat();
        // A lab-format value of "-1" means no result to store, so the method reports success
        // without touching either database.
        if (result.equals("-1")) {
            return true;
        } else {
            // Only the first sample's collection time is used for the range lookup below, so the
            // patient record is expected to hold at least one sample.
            PatientClass patientInfo = PatientFunctions.getPatientInformation(sampleID, dbUtilityServer, eventLog);
            // Picks the master-list entry for this sample and test from the collection time and
            // server-format result; it can return null, and every binding below then falls back to
            // -1, false or an empty unit.
            MasterListClass masterListInfo = MasterListFunctions.getMasterListTrackingID_ForSampleTest(sampleID, testResult.getTestInfo(),
                    patientInfo.getSampleClass().get(0).getSampleCollectionAMPM().getTime(), testResult.getCurrentResult().getResultInServerFormat(), dbUtilityServer, eventLog);
            // The lookup is stored on the caller's result object before the write, so it stays
            // attached even if the statement later fails.
            testResult.getCurrentResult().setMasterListInfo(masterListInfo);

            // A TNP result takes the main statement (its range chain renders a negative as -10).
            boolean isTNP = UtilityFunctions.checkIfTNPResult(testResult.getCurrentResult().getResultInServerFormat()) != null;
            {
                // Tests not in LIST_OF_SPECIAL_TESTS use the threshold statement; listed tests use
                // it only when the result is TNP, and otherwise take the shorter statement in the
                // else branch.
                if (isTNP || !IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(testResult.getTestInfo())) {
                    // The run_id expression reuses max(run_id) while the newest run for this
                    // sample/test still has a null result, so that row gets filled through the key
                    // collision and UPDATE part; once it holds a result, max(run_id)+1 starts a
                    // new run. Barcode, patient and previous-result columns are copied from the
                    // existing rows for the same sample and test.
                    String sql_query = "INSERT INTO lis_lab_db.`lab_pending_test` (sample_id,test_id,  run_id,  julien_barcode,"
                            + "patient_id,report_test_name,test_code,instrument,sample_type,"
                            + "result,master_list_id,test_status,"
                            + "previous_result,previous_master_list_id,previous_result_render,previous_result_time,  result_render,  "
                            + "ml1,ml2,ml3,ml4,ml5,ml6,  "
                            + "mlc1,mlc2,mlc3,mlc4,mlc5,mlc6,mlc7,  "
                            + "stability,reportable_max,reportable_min,`error`,finished_time,is_report_comments,unit,`precision`,`result_disp`) "
                            + "SELECT sample_id,test_id, "
                            + "if((select result from lis_lab_db.lab_pending_test where sample_id = ? AND test_id = ? "
                            + "order by run_id desc limit 1) is null, max(run_id), max(run_id)+1), "
                            + "julien_barcode,patient_id,?,?,?,?,?,?,"
                            + "'2',"
                            + "previous_result,previous_master_list_id,previous_result_render,previous_result_time, "
                            + "if(? is null, -10, if(? REGEXP '[N,T,:,e,E]',-20,if(?=-999999,?,if(?<0,-10,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,?))))))))))"
                            + ", ?,?,?,?,?,?, "
                            + "?,?,?,?,?,?,?, "
                            + "?,?,?,?,?,?,?,?,? "
                            + "FROM lis_lab_db.`lab_pending_test` WHERE sample_id = ? AND test_id = ? "
                            + "ON DUPLICATE KEY UPDATE  "
                            + "result = ?, test_status = '2', "
                            + "report_test_name = ?,test_code =?,instrument=?,sample_type=?,  "
                            + "result_render =if(? is null,-10, if(? REGEXP '[N,T,:,e,E]',-20,if(?=-999999,?,if(?<0,-10,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,if(?<?,?,"
                            + "?))))))))))"
                            + ",  ml1=?,ml2=?,ml3=?,ml4=?,ml5=?,ml6=?,"
                            + "mlc1=?,mlc2=?,mlc3=?,mlc4=?,mlc5=?,mlc6=?,mlc7=?, "
                            + "stability = ?,reportable_max = ?,reportable_min = ?,`error` = ?, finished_time = ?, "
                            + "is_report_comments=?, unit=?, `precision`=?, `result_disp`=?; ";

                    // The 107 placeholders are bound strictly by position: 1-2 feed the run_id
                    // subquery, 3-54 the inserted values, 55-56 the WHERE, and 57-107 the UPDATE
                    // assignments.
                    dbUtilityLab.changeSQL(sql_query);
                    //insert
                    dbUtilityLab.setLong(1, sampleID);

                    dbUtilityLab.setInt(2, testResult.getTestInfo().getTestId());
                    dbUtilityLab.setString(3, testResult.getTestInfo().getTestName());
                    dbUtilityLab.setString(4, testResult.getTestInfo().getTestCode());
                    dbUtilityLab.setString(5, testResult.getTestInfo().getTestInstrument());
                    dbUtilityLab.setString(6, testResult.getTestInfo().getSampleType());
                    dbUtilityLab.setString(7, result);
                    // With no master-list match, master_list_id is stored as -1.
                    dbUtilityLab.setLong(8, ((masterListInfo != null) ? (masterListInfo.getTracking_id()) : (-1)));
                    // Parameters 9-32 drive result_render: null gives -10, any of N, T, comma,
                    // colon, e or E gives -20, -999999 gives R1, a negative gives -10, else the
                    // first threshold P1..P6 the value is below picks R1..R6, and R7 otherwise.
                    dbUtilityLab.setString(9, result);
                    dbUtilityLab.setString(10, result);
                    dbUtilityLab.setString(11, result);
                    // Parameter 12 is the render used when the result equals -999999, bound to R1.
                    dbUtilityLab.setInt(12, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R1()) : (-1)));

                    dbUtilityLab.setString(13, result);
                    dbUtilityLab.setString(14, result);
                    // Worked example with P1=10/R1=1 and P2=20/R2=2: a result of 15 fails 15<10,
                    // passes 15<20 and renders as 2; a result of 5 renders as 1.
                    dbUtilityLab.setDouble(15, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P1()) : (-1)));
                    dbUtilityLab.setInt(16, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R1()) : (-1)));
                    dbUtilityLab.setString(17, result);
                    dbUtilityLab.setDouble(18, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P2()) : (-1)));
                    dbUtilityLab.setInt(19, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R2()) : (-1)));
                    dbUtilityLab.setString(20, result);
                    dbUtilityLab.setDouble(21, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P3()) : (-1)));
                    dbUtilityLab.setInt(22, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R3()) : (-1)));
                    dbUtilityLab.setString(23, result);
                    dbUtilityLab.setDouble(24, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P4()) : (-1)));
                    dbUtilityLab.setInt(25, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R4()) : (-1)));
                    dbUtilityLab.setString(26, result);
                    // Thresholds are tested in order, so they are expected to rise from P1 to P6;
                    // an out-of-order list makes the earliest passing one win.
                    dbUtilityLab.setDouble(27, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P5()) : (-1)));
                    dbUtilityLab.setInt(28, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R5()) : (-1)));
                    dbUtilityLab.setString(29, result);
                    dbUtilityLab.setDouble(30, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P6()) : (-1)));
                    dbUtilityLab.setInt(31, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R6()) : (-1)));
                    // R7 is the render when the value is not below any threshold; with no
                    // master-list match every threshold and render is -1, so a non-negative result
                    // such as 5 renders as -1.
                    dbUtilityLab.setInt(32, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R7()) : (-1)));

                    // Parameters 33-38 copy the six thresholds into ml1-ml6 so the stored row
                    // keeps the ranges it was judged against.
                    dbUtilityLab.setDouble(33, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P1()) : (-1)));
                    dbUtilityLab.setDouble(34, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P2()) : (-1)));
                    dbUtilityLab.setDouble(35, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P3()) : (-1)));
                    dbUtilityLab.setDouble(36, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P4()) : (-1)));
                    dbUtilityLab.setDouble(37, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P5()) : (-1)));
                    dbUtilityLab.setDouble(38, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P6()) : (-1)));
                    // Parameters 39-45 copy all seven render codes into mlc1-mlc7, including R7,
                    // which has no threshold.
                    dbUtilityLab.setInt(39, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R1()) : (-1)));
                    dbUtilityLab.setInt(40, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R2()) : (-1)));
                    dbUtilityLab.setInt(41, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R3()) : (-1)));
                    dbUtilityLab.setInt(42, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R4()) : (-1)));
                    dbUtilityLab.setInt(43, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R5()) : (-1)));
                    dbUtilityLab.setInt(44, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R6()) : (-1)));
                    dbUtilityLab.setInt(45, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R7()) : (-1)));

                    // Stability comes from the test definition, not the master list, so it is set
                    // even without a range match.
                    dbUtilityLab.setInt(46, testResult.getTestInfo().getStability());
                    dbUtilityLab.setDouble(47, ((masterListInfo != null) ? masterListInfo.getReportable_max() : -1));
                    dbUtilityLab.setDouble(48, ((masterListInfo != null) ? masterListInfo.getReportable_min() : -1));
                    dbUtilityLab.setString(49, testResult.getCurrentResult().getError());
                    // The finish time falls back to the moment captured at method entry, so the
                    // insert and update parts get the same fallback timestamp.
                    dbUtilityLab.setTimestamp(50, (testResult.getCurrentResult().getFinishTime() != null) ? (testResult.getCurrentResult().getFinishTime()) : new Timestamp(date.getTime()));
                    dbUtilityLab.setBoolean(51, ((masterListInfo != null) ? masterListInfo.getIs_report_comments() : false));
                    dbUtilityLab.setString(52, ((masterListInfo != null) ? masterListInfo.getUnit() : ""));
                    // Precision -1 marks that no master-list entry supplied a digit count.
                    dbUtilityLab.setInt(53, ((masterListInfo != null) ? masterListInfo.getPrecision_digits() : -1));
                    // result_disp gets the unformatted lab-format text; no rounding to the
                    // precision happens here.
                    dbUtilityLab.setString(54, result);

                    //where
                    dbUtilityLab.setLong(55, sampleID);
                    // Parameters 55-56 select the existing rows whose values and max(run_id) the
                    // INSERT ... SELECT draws on.
                    dbUtilityLab.setInt(56, testResult.getTestInfo().getTestId());
                    //update
                    dbUtilityLab.setString(57, result);
                    // The UPDATE part repeats every insert binding in the same order, because
                    // MySQL applies these assignments when the computed run_id hits an existing
                    // key.
                    dbUtilityLab.setString(58, testResult.getTestInfo().getTestName());
                    dbUtilityLab.setString(59, testResult.getTestInfo().getTestCode());
                    dbUtilityLab.setString(60, testResult.getTestInfo().getTestInstrument());
                    dbUtilityLab.setString(61, testResult.getTestInfo().getSampleType());

                    // Parameters 62-85 rebuild the same render chain as 9-32, so an updated row is
                    // rendered exactly as an inserted one would be.
                    dbUtilityLab.setString(62, result);
                    dbUtilityLab.setString(63, result);
                    dbUtilityLab.setString(64, result);
                    dbUtilityLab.setInt(65, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R1()) : (-1)));
                    dbUtilityLab.setString(66, result);
                    dbUtilityLab.setString(67, result);
                    dbUtilityLab.setDouble(68, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P1()) : (-1)));
                    dbUtilityLab.setInt(69, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R1()) : (-1)));
                    dbUtilityLab.setString(70, result);
                    dbUtilityLab.setDouble(71, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P2()) : (-1)));
                    dbUtilityLab.setInt(72, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R2()) : (-1)));
                    dbUtilityLab.setString(73, result);
                    dbUtilityLab.setDouble(74, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P3()) : (-1)));
                    dbUtilityLab.setInt(75, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R3()) : (-1)));
                    dbUtilityLab.setString(76, result);
                    dbUtilityLab.setDouble(77, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P4()) : (-1)));
                    dbUtilityLab.setInt(78, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R4()) : (-1)));
                    dbUtilityLab.setString(79, result);
                    dbUtilityLab.setDouble(80, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P5()) : (-1)));
                    dbUtilityLab.setInt(81, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R5()) : (-1)));
                    dbUtilityLab.setString(82, result);
                    dbUtilityLab.setDouble(83, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P6()) : (-1)));
                    dbUtilityLab.setInt(84, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R6()) : (-1)));
                    dbUtilityLab.setInt(85, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R7()) : (-1)));

                    // Parameters 86-98 refresh the stored thresholds and render codes, so a retest
                    // picks up the current master-list ranges.
                    dbUtilityLab.setDouble(86, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P1()) : (-1)));
                    dbUtilityLab.setDouble(87, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P2()) : (-1)));
                    dbUtilityLab.setDouble(88, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P3()) : (-1)));
                    dbUtilityLab.setDouble(89, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P4()) : (-1)));
                    dbUtilityLab.setDouble(90, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P5()) : (-1)));
                    dbUtilityLab.setDouble(91, ((masterListInfo != null) ? (masterListInfo.getMasterListRange_P6()) : (-1)));
                    dbUtilityLab.setInt(92, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R1()) : (-1)));
                    dbUtilityLab.setInt(93, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R2()) : (-1)));
                    dbUtilityLab.setInt(94, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R3()) : (-1)));
                    dbUtilityLab.setInt(95, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R4()) : (-1)));
                    dbUtilityLab.setInt(96, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R5()) : (-1)));
                    dbUtilityLab.setInt(97, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R6()) : (-1)));
                    dbUtilityLab.setInt(98, ((masterListInfo != null) ? (masterListInfo.getMasterListRangeRender_R7()) : (-1)));

                    dbUtilityLab.setInt(99, testResult.getTestInfo().getStability());
                    dbUtilityLab.setDouble(100, ((masterListInfo != null) ? masterListInfo.getReportable_max() : -1));
                    dbUtilityLab.setDouble(101, ((masterListInfo != null) ? masterListInfo.getReportable_min() : -1));
                    dbUtilityLab.setString(102, testResult.getCurrentResult().getError());
                    // Uses the same entry-time fallback as parameter 50.
                    dbUtilityLab.setTimestamp(103, (testResult.getCurrentResult().getFinishTime() != null) ? (testResult.getCurrentResult().getFinishTime()) : new Timestamp(date.getTime()));
                    dbUtilityLab.setBoolean(104, ((masterListInfo != null) ? masterListInfo.getIs_report_comments() : false));
                    dbUtilityLab.setString(105, ((masterListInfo != null) ? masterListInfo.getUnit() : ""));
                    dbUtilityLab.setInt(106, ((masterListInfo != null) ? masterListInfo.getPrecision_digits() : -1));
                    dbUtilityLab.setString(107, result);

                } else {
                    // For listed tests only the core columns, the render, error, finish time and
                    // display text are written; range, stability, unit and precision columns keep
                    // their old values on update and their column defaults on insert.
                    String sql_query = "INSERT INTO lis_lab_db.`lab_pending_test` (sample_id,test_id,  run_id,  julien_barcode,patient_id,report_test_name,test_code,"
                            + "instrument,sample_type,result,master_list_id,test_status,previous_result,previous_master_list_id,previous_result_render,"
                            + "previous_result_time,  result_render,  `error`,`finished_time`,`result_disp`) "
                            + "SELECT sample_id,test_id, if((select result from lis_lab_db.lab_pending_test where sample_id = ? AND test_id = ? order by run_id desc limit 1) is null, max(run_id), max(run_id)+1), "
                            + "julien_barcode,patient_id,?,?,?,?,?,?,'2',previous_result,previous_master_list_id,"
                            + "previous_result_render,previous_result_time, ?, "
                            + "?,?,? "
                            + "FROM lis_lab_db.`lab_pending_test` WHERE sample_id = ? AND test_id = ? ON DUPLICATE KEY UPDATE  "
                            + "result = ?, test_status = '2', report_test_name = ?,test_code =?,instrument=?,sample_type=?,  "
                            + "result_render =?,  "
                            + "`error` = ?, finished_time = ?, `result_disp`=?; ";

                    dbUtilityLab.changeSQL(sql_query);

                    // The server-format result, not the lab format, is what the irregular-test
                    // lookup evaluates.
                    String resultInString = testResult.getCurrentResult().getResultInServerFormat();
                    // getLISResultObject is given -1 as its fourth argument and supplies the
                    // tracking id, range id and display text used below.
                    LISResult GRD = IrregularLISTests.getLISResultObject(sampleID, testResult.getTestInfo(), resultInString, -1, dbUtilityServer);

                    dbUtilityLab.setLong(1, sampleID);
                    dbUtilityLab.setInt(2, testResult.getTestInfo().getTestId());
                    dbUtilityLab.setString(3, testResult.getTestInfo().getTestName());
                    dbUtilityLab.setString(4, testResult.getTestInfo().getTestCode());
                    dbUtilityLab.setString(5, testResult.getTestInfo().getTestInstrument());
                    dbUtilityLab.setString(6, testResult.getTestInfo().getSampleType());
                    dbUtilityLab.setString(7, result);
                    // master_list_id is -1 when no LISResult comes back.
                    dbUtilityLab.setLong(8, ((GRD != null) ? (GRD.getTrackingId()) : (-1)));
                    // The render code is the range's first LIS id times ten, e.g. an id of 3
                    // stores 30; unlike the threshold chain, no value comparison happens in SQL.
                    dbUtilityLab.setInt(9, GRD.getMlRangeId().getMasterListRangeLISID1() * 10);

                    dbUtilityLab.setString(10, testResult.getCurrentResult().getError());
                    dbUtilityLab.setTimestamp(11, (testResult.getCurrentResult().getFinishTime() != null) ? (testResult.getCurrentResult().getFinishTime()) : new Timestamp(date.getTime()));
                    // The display text comes from the LISResult rather than the raw lab-format
                    // result used for the ordinary tests.
                    dbUtilityLab.setString(12, GRD.getResultForDisp());

                    // Parameters 13-14 select the existing rows for the same sample and test, as
                    // in the other statement.
                    dbUtilityLab.setLong(13, sampleID);
                    dbUtilityLab.setInt(14, testResult.getTestInfo().getTestId());

                    // The UPDATE bindings 15-23 mirror the insert values 3-12, leaving out the
                    // master_list_id, which an update keeps unchanged.
                    dbUtilityLab.setString(15, result);
                    dbUtilityLab.setString(16, testResult.getTestInfo().getTestName());
                    dbUtilityLab.setString(17, testResult.getTestInfo().getTestCode());
                    dbUtilityLab.setString(18, testResult.getTestInfo().getTestInstrument());
                    dbUtilityLab.setString(19, testResult.getTestInfo().getSampleType());
                    // The render is recomputed the same way as parameter 9, so an insert and an
                    // update store the same code.
                    dbUtilityLab.setInt(20, GRD.getMlRangeId().getMasterListRangeLISID1() * 10);

                    dbUtilityLab.setString(21, testResult.getCurrentResult().getError());
                    dbUtilityLab.setTimestamp(22, (testResult.getCurrentResult().getFinishTime() != null) ? (testResult.getCurrentResult().getFinishTime()) : new Timestamp(date.getTime()));
                    // Display text for the update also comes from the same LISResult.
                    dbUtilityLab.setString(23, GRD.getResultForDisp());
                }

                //execute
            }
            // Prints the prepared statement text to standard output before it runs; nothing goes
            // to the event log here.
            System.out.println(dbUtilityLab.returnSQL());

            // MySQL reports one affected row for a new run and two for an updated one, so either
            // counts as success.
            if (dbUtilityLab.executeUpdate_throwException() > 0) {
                return true;
            } else {
                // A zero row count becomes an exception carrying the sample id, test code and raw
                // result rather than a false return, so callers must catch it.
                throw new TestResultException("Fail to saveTestResultToLS for sampleID:" + sampleID + "\tTestCode:" + testResult.getTestInfo().getTestCode() + "\tResult:" + testResult.getCurrentResult().getResult());
            }
        }
    }

}
