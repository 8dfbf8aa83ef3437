package main.java.lis.functions;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantgenomics.report.GenomicsResultHandler;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.instruments.AutoGenomics;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.models.GenoOrder;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;
import main.java.lis.models.UpdateTestListClass;

/**
 * Static helpers that move VG test records between the lab database, the VG database and
 * genomic_order. Statement parameters are always bound after changeSQL.
 */
public class TestFunctions {

    /**
     * Writes an instrument result for one sample and test into lab_pending_test with test_status
     * '2', resetting ml1-ml6 to -1 and mlc1-mlc7 to -10. Returns true when a row was affected and
     * false, after logging, otherwise. SQL and genomics lookup errors propagate as exceptions.
     */
    public static boolean updateLabPendingTestRecord_VG(String sampleBarcode, TestClass testResult, DataBaseUtility dbUtilityLab, EventLog eventLog) throws GenomicsResultException, SQLException {

        GenomicsResultHandler GRH = new GenomicsResultHandler();

        //The tracking_id&render_id is per genomic test, for No_Call and UK_Call no tracking_id&render_id exists.
        Long GenoResult_trackingID;
        int GenoResult_renderID;
        // No_Call and UK_Call have no genomic data record, so the lookup is skipped and fixed
        // values are written: tracking ID -1 and render ID 4.
        if (!testResult.getCurrentResult().getResult().equals("No_Call") && !testResult.getCurrentResult().getResult().equals("UK_Call")) {
            long sampleId = SampleFunctions.getSampleIdFromBarcode(sampleBarcode, dbUtilityLab, eventLog);
            GenomicsResultData GRD = GRH.getGenomicsRawDataForTest(sampleId, testResult.getTestInfo(), testResult.getCurrentResult().getResult(), dbUtilityLab);
            // A missing GenomicsResultData gives tracking ID -2 and render -1. This keeps "no data
            // found" apart from the -1 tracking ID used for No_Call and UK_Call.
            GenoResult_trackingID = (GRD != null) ? GRD.getTrackingID() : -2L;
            GenoResult_renderID = (GRD != null) ? GRD.getPhenotype().getRenderId() : -1;
        } else {
            GenoResult_trackingID = -1L;
            GenoResult_renderID = 4;
        }

        String result = null;
        result = testResult.getCurrentResult().getResult();
        // run_id comes from the newest row for this barcode and test. If that row's result is
        // still null, max(run_id) is reused, so the row is written with the same run_id and, on a
        // key collision, the ON DUPLICATE KEY branch updates it. Otherwise max(run_id)+1 starts a
        // new run. Example: runs 1 and 2 exist and run 2 has result 'X', so run 3 is inserted; if
        // run 2's result were null, run 2 would be written again. sample_id, patient_id and the
        // previous_* columns are copied from the existing rows for this barcode and test.
        String sql_query = "INSERT INTO lis_lab_db.`lab_pending_test` (sample_id,test_id,run_id,julien_barcode,patient_id,report_test_name,test_code,instrument,sample_type,result, master_list_id,test_status,previous_result,previous_master_list_id,previous_result_render,previous_result_time,"
                + "  result_render,ml1,ml2,ml3,ml4,ml5,ml6,mlc1,mlc2,mlc3,mlc4,mlc5,mlc6,mlc7,stability,reportable_max,reportable_min,error,finished_time,is_report_comments,unit,`precision`)"
                + " SELECT sample_id,test_id, if((select result from lis_lab_db.lab_pending_test where julien_barcode = ? AND test_id = ? order by run_id desc limit 1) is null, max(run_id), max(run_id)+1), julien_barcode,patient_id,?,?,?,?,?,?,'2',previous_result,previous_master_list_id,previous_result_render,previous_result_time, ?,-1,-1,-1,-1,-1,-1,-10,-10,-10,-10,-10,-10,-10,?,-1,-1,?,?,false,'',-1"
                + " FROM lis_lab_db.`lab_pending_test` WHERE julien_barcode = ? AND test_id = ?"
                + " ON DUPLICATE KEY UPDATE result = ?, test_status = '2', report_test_name = ?,test_code =?,instrument=?,sample_type=?,  result_render = ?,master_list_id=?, "
                + " ml1=-1,ml2=-1,ml3=-1,ml4=-1,ml5=-1,ml6=-1,mlc1=-10,mlc2=-10,mlc3=-10,mlc4=-10,mlc5=-10,mlc6=-10,mlc7=-10, stability = ?,reportable_max = -1,reportable_min = -1,instrument_message = ?, finished_time = ?, is_report_comments=false; ";
        // Placeholders 1-14 belong to the INSERT ... SELECT and 15-24 to the UPDATE branch. The
        // tracking ID goes into master_list_id and the render ID into result_render. The two
        // halves bind these in opposite order (8/9 versus 20/21), so keep each index aligned with
        // its column when editing the SQL. The error text goes to `error` on insert but to
        // instrument_message on update.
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

        // With MySQL's ON DUPLICATE KEY UPDATE, an inserted row counts 1 and an updated row counts
        // 2, so any positive count is success. An update that leaves every column at its current
        // value reports 0 and returns false.
        if (dbUtilityLab.executeUpdate_throwException() > 0) {
            return true;
        }
        String error_msg = "Error: Update more than one test result for julien_barcode:" + sampleBarcode + "\t test_code:" + testResult.getTestInfo().getTestCode() + "\t result:" + result;
        eventLog.errorLog(Level.SEVERE, EventType.ERROR, error_msg);
        return false;
    }

    /**
     * Copies VG tests whose lowest test_status is 1 into the VG database as run 1 with status '1'.
     * The inner query groups by test_code; the outer query keeps one row per test_id among the
     * groups with S=1. An existing row is left unchanged by the no-op `run_id` = `run_id` update.
     */
    public static boolean fetchPendingGenoTests_VG(DataBaseUtility dbUtilityLab, DataBaseUtility dbUtilityServer_VG, EventLog eventLog) throws SQLException {
        /*
            1. Pull all pending VG tests (lowest test_status == 1) from lab_pending_test in the lab database.
            2. Insert them into lab_pending_test in the VG database.
         */

        String sql_query_linux = "SELECT * FROM (SELECT *,min(test_status) AS S FROM lis_lab_db.`lab_pending_test` WHERE instrument = 'VG' GROUP BY test_code) AS A WHERE S=1 group by test_id";
        ArrayList<LabApprovedTestClass> LATC_list = new ArrayList<>();
        ResultSet res = null;
        dbUtilityLab.changeSQL(sql_query_linux);
        if (dbUtilityLab.generateRecords()) {
            res = dbUtilityLab.getRecords();
            while (res.next()) {
                // The copy needs no MasterListClass, so null is passed.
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
            dbUtilityServer_VG.setString(7, LATC.getInstrument());
            dbUtilityServer_VG.setString(8, LATC.getSampleType());
            // queryList grows in step with addBatch, so queryList.get(i) describes batchReturn[i].
            queryList.add("Sample:" + LATC.getJulienBarcode() + "\tTest:" + LATC.getTestCode() + "\tQuery:" + dbUtilityServer_VG.returnSQL());
            dbUtilityServer_VG.addBatch();
        }
        int[] batchReturn = dbUtilityServer_VG.executeBatch();
        // Every batch entry must report exactly one affected row. The first entry that does not is
        // logged and ends the method with false, although the whole batch has already run.
        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV != 1) {
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to pullPendingGenoTest_VG( " + queryList.get(i) + " ).");
                return false;
            }
        }

        return true;
    }

    /**
     * Applies pending Add/Delete orders to the VG database in date_time order, so an Add and a
     * later Delete for the same test run in that sequence. Only orders that were applied are
     * removed from genomic_order. A failed order stays there for the next call and makes the
     * method return false. Failures in the delete batch are only logged. If the select yields no
     * records, nothing is done and true is returned.
     */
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
            // The per-order work goes through dbUtility_VG, so this delete statement and its
            // pending batch on dbUtility_Server stay in place across iterations.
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
                // delOrderList grows in step with addBatch, so index i of batchReturn refers to
                // the same statement.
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

    /**
     * For each user/time pair, collects approved, unpushed records grouped by sample_id and
     * test_id. Groups whose count(*) is not 1 are logged and left out. A record that matches
     * several input pairs is added once per pair.
     */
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
                        LabApprovedTestClass LATC = new LabApprovedTestClass(res.getLong("sample_id"), res.getInt("test_id"), res.getInt("run_id"), res.getString("julien_barcode"), res.getLong("patient_id"), res.getString("test_code"),
                                res.getString("report_test_name"), res.getString("result"), res.getString("master_list_id"), res.getString("error"), res.getTimestamp("finished_time"), res.getString("external_comments"), res.getString("internal_comments"),
                                res.getString("approved_by"), res.getTimestamp("approve_timestamp"), res.getInt("result_render"), res.getInt("is_processed"), MLC, res.getString("previous_result"), res.getInt("previous_result_render"),
                                res.getString("previous_master_list_id"), res.getTimestamp("previous_result_time"));

                        TestClass tc = LATC.getTestClass();
                        ResultClass cur_rc = tc.getCurrentResult();
                        ResultClass pre_rc = tc.getPreviousResult();
                        DiagnosisConstant.DiagnosisTests testInfo = tc.getTestInfo();
                        // Prints one tab-separated debug line per record; the header line below is
                        // printed only after all rows.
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

    /**
     * Double.parseDouble also accepts "NaN", "Infinity" and surrounding whitespace, so these count
     * as numeric. A null argument throws NullPointerException, which is not caught here.
     */
    private static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Applies one GenoOrder to the VG database and to the instrument. Returns false on an unknown
     * operation or on any failed step, which makes the caller keep the order in genomic_order.
     */
    private static boolean fetchPendingGenoTests_VG_oldLIS(GenoOrder genoOrder, DataBaseUtility dbUtilityServer_VG, EventLog eventLog) {
        boolean returnValue = true;
        String sql_query_vg;
        DiagnosisConstant.GenoTests genoTest = DiagnosisConstant.GenoTests.getLookUp_testcode().get(genoOrder.getTest_code());

        switch (genoOrder.getOperation()) {
            case "Add":
                // Creates the row as run 1 with test_status '1' and placeholder values. An
                // existing row is left as it is by the no-op update.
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
                // report_test_name is also set to the test code.
                dbUtilityServer_VG.setString(5, genoOrder.getTest_code());
                dbUtilityServer_VG.setString(6, genoOrder.getTest_code());
                dbUtilityServer_VG.setString(7, DiagnosisConstant.TestInstruments.VG.getName());
                dbUtilityServer_VG.setString(8, genoOrder.getTubeType());

                // Only a newly inserted row counts as one affected row, and the instrument is told
                // about the test only after that.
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
                // Removes every run of this test for the sample.
                sql_query_vg = "DELETE FROM lis_lab_db.`lab_pending_test` WHERE `sample_id`=? AND `test_id`=?";
                dbUtilityServer_VG.changeSQL(sql_query_vg);
                dbUtilityServer_VG.setLong(1, genoOrder.getSample_id());
                dbUtilityServer_VG.setInt(2, genoTest.getTestID());
                //The number of deleted rows is not checked here.
                dbUtilityServer_VG.executeUpdate();
                // The instrument delete runs whether or not a row was removed.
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

}
