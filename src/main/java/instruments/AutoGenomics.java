/*
 * Queues and removes genomic tests on an instrument-side table, and records order operations, tube
 * types and their history on a server database. The two instrument methods take a DataBaseUtility
 * owned by the caller. Each one calls changeSQL before it binds parameters, so the statement
 * prepared by one call is replaced by the next. Test codes are translated through the GenoTests
 * lookup into an instrument code and an assay ID before binding. The tube-type methods open their
 * own server connection and close it before returning, while addOperationOnGenoTestInLinux runs
 * two inserts in a row on the caller's connection.
 */
package main.java.instruments;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.models.GenoOrder;

public class AutoGenomics {
    /**
     * Queues one test of the order on the instrument table with run set to '0'. An affected-row
     * count of 0, 1 or 2 (insert, or reset of an existing row) counts as success; any other count
     * is logged and returns false.
     */
    public static boolean addGenoTestsInInstrument(GenoOrder order, DataBaseUtility dbUtility_VG, EventLog eventLog) {
        //Insert the test into the instrument table, or reset its run flag if it already exists.
        String sql_query = "INSERT INTO vg_db.sample_data (`julien_barcode`, `disease_name`, `disease_detail`, `run`, `assay_id`, `sample_type`) VALUES (?,?,?,'0',?,?) ON DUPLICATE KEY UPDATE `run` = 0;";
        dbUtility_VG.changeSQL(sql_query);
        // The GenoTests entry for the order's test code supplies the instrument code, bound as
        // disease_name, and the assay ID; the raw test code itself goes into disease_detail.
        DiagnosisConstant.GenoTests genoTest = DiagnosisConstant.GenoTests.getLookUp_testcode().get(order.getTest_code());
        dbUtility_VG.setString(1, order.getJulien_barcode());
        dbUtility_VG.setString(2, genoTest.getInstrumentCode());
        dbUtility_VG.setString(3, order.getTest_code());
        dbUtility_VG.setInt(4, genoTest.getAssayID());
        dbUtility_VG.setString(5, order.getTubeType());
        boolean addToInstrument = true;
        int affectedRows = dbUtility_VG.executeUpdate();
        if (affectedRows < 0 || affectedRows > 2) {
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to add GenoTests to Hamilton. Query:" + dbUtility_VG.returnSQL());
            addToInstrument = false;
        }
        return addToInstrument;
    }
    
    /**
     * Deletes the instrument row that matches the order's barcode, the instrument code from its
     * GenoTests entry, and the entry's LIS code as disease_detail. Only a count above one is
     * reported as failure, so deleting zero rows, when nothing was queued, still returns true.
     */
    public static boolean deleteGenoTestsFromInstrument(GenoOrder order, DataBaseUtility dbUtility_VG, EventLog eventLog) {
        String sql_query = "DELETE FROM vg_db.sample_data WHERE `julien_barcode`=? AND `disease_name`=? AND `disease_detail`=?";
        DiagnosisConstant.GenoTests genoTest = DiagnosisConstant.GenoTests.getLookUp_testcode().get(order.getTest_code());
        dbUtility_VG.changeSQL(sql_query);
        dbUtility_VG.setString(1, order.getJulien_barcode());
        dbUtility_VG.setString(2, genoTest.getInstrumentCode());
        dbUtility_VG.setString(3, genoTest.getLISCode());
        boolean delFromInstrument = true;
        if (dbUtility_VG.executeUpdate() > 1) {
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to delete GenoTests from Hamilton. Query:" + dbUtility_VG.returnSQL());
            delFromInstrument = false;
        }
        return delFromInstrument;
    }

    /**
     * Writes one row to genomic_order and one to genomic_order_history for the same operation,
     * both stamped by the database's now(). Each insert must affect exactly one row. If the first
     * insert fails, it is logged but the second still runs, and the result is false if either
     * check fails. Database errors surface as SQLException rather than as a count.
     */
    public static boolean addOperationOnGenoTestInLinux(String testCode, String tubeType, String sampleID, String patientID, String julienBarcode, DiagnosisConstant.TEST_OPERATION operation, String operator, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        boolean returnValue = true;
        String sql_query = "INSERT INTO `vibrant_genomics_information`.`genomic_order` (`sample_id`, `patient_id`, `julien_barcode`, `test_code`, `operation`, `date_time`, `operator`, `tube_type`) VALUES  "
                + "(?,?,?,?,?,now(),?,?); ";
        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setString(1, sampleID);
        dbUtilityServer.setString(2, patientID);
        dbUtilityServer.setString(3, julienBarcode);
        dbUtilityServer.setString(4, testCode);
        dbUtilityServer.setString(5, operation.getOperation());
        dbUtilityServer.setString(6, operator);
        dbUtilityServer.setString(7, tubeType);
        if (dbUtilityServer.executeUpdate_throwException() != 1) {
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to addOperationOnGenoTestInLinux(Order):" + dbUtilityServer.returnSQL());
            returnValue = false;
        }
        // The history row carries the barcode, test, operation, operator and tube type, but not
        // the sample or patient IDs.
        sql_query = "INSERT INTO `vibrant_genomics_information`.`genomic_order_history` (`julien_barcode`, `test_code`, `operation`, `date_time`, `operator`, `tube_type`) VALUES  "
                + "(?,?,?,now(),?,?); ";
        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setString(1, julienBarcode);
        dbUtilityServer.setString(2, testCode);
        dbUtilityServer.setString(3, operation.getOperation());
        dbUtilityServer.setString(4, operator);
        dbUtilityServer.setString(5, tubeType);
        if (dbUtilityServer.executeUpdate_throwException() != 1) {
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to addOperationOnGenoTestInLinux(History):" + dbUtilityServer.returnSQL());
            returnValue = false;
        }
        return returnValue;
    }

    public static boolean setVGTubeTypeInLinux(String tubeType, String julienBarcode, EventLog eventLog) {
        boolean returnValue = true;
        // Opens a dedicated server connection, which is closed before the method returns normally.
        DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
        String sql_query = "UPDATE vibrant_america_information.`sample_data` SET `VG_sample_type`=? WHERE julien_barcode = ?";
        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setString(1, tubeType);
        dbUtilityServer.setString(2, julienBarcode);
        // Success means exactly one sample_data row changed for the barcode; zero or several rows
        // are logged and return false.
        if (dbUtilityServer.executeUpdate() != 1) {
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to update VG tube type:" + dbUtilityServer.returnSQL());
            returnValue = false;
        }
        dbUtilityServer.close();
        return returnValue;
    }

    /**
     * Returns VG_sample_type from the first sample_data row with this sample ID. The result is the
     * empty string when no row is found or the query did not produce records, and null if the
     * column holds SQL NULL.
     */
    public static String fetchVGTubeTypeInLinux(String sampleID, EventLog eventLog) {
        String returnValue = "";
        DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
        String sql_query = "SELECT `VG_sample_type` FROM vibrant_america_information.`sample_data`  WHERE sample_id = ?";
        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setString(1, sampleID);
        if (dbUtilityServer.generateRecords()) {
            ResultSet res = dbUtilityServer.getRecords();
            try {
                if (res.next()) {
                    returnValue = res.getString(1);
                }
            } catch (SQLException ex) {
                // A read error is only logged, so the empty-string result is kept.
                Logger.getLogger(AutoGenomics.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        dbUtilityServer.close();
        return returnValue;
    }

}
