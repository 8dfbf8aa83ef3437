/*
 * Turns a test id into one diagnosis code in two lookups. First it finds the test's CPT code in
 * the test list, then reads the ICD-9 or ICD-10 column of the matching diagnosis row. That column
 * may hold several comma-separated codes, and one of them is picked at random. When no code is
 * found, the result is "0".
 */
package main.emr.com.vibrantamercia.models;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.PConstants;

public class TestToDiagnosisCode {

    public static String getCPTCode(String testID) {
        // A non-numeric id throws NumberFormatException before any query runs.
        long test_id = Long.parseLong(testID);
        String cptCode = null;
        String sql = "SELECT test_cpt_code FROM vibrant_america_information.`test_list` WHERE test_id = ?;";
        ResultSet res = null;
        // try-with-resources closes the utility, while the ResultSet is closed on its own in
        // finally.
        try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
            dbUtility.setLong(1, test_id);
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                // Only the first matching row is read; with no rows cptCode stays null.
                if (res.first()) {
                    cptCode = res.getString("test_cpt_code");
                }
            }

        } catch (SQLException e) {
            System.out.println("getCPTCode exception: " + e);
            // An SQL failure returns null, the same as a missing test.
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException ex) {
                    Logger.getLogger(TestToDiagnosisCode.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return cptCode;
    }

    public static String getDiagnosisCode(String testID, boolean before) {
        // The CPT code from the first lookup becomes the key for the diagnosis lookup.
        String cptCode = getCPTCode(testID);
        String diagnosisCode = null;
        String sql = "SELECT * FROM vibrant_customer_payments.`diagnosis` WHERE cptcode = ?;";
        ResultSet res = null;
        try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
            dbUtility.setString(1, cptCode);
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                if (res.first()) {
                    // before=true reads the icd9 column; otherwise it reads icd10.
                    if (before) {
                        diagnosisCode = res.getString("icd9");
                    } else {
                        diagnosisCode = res.getString("icd10");
                    }
                }
            }

        } catch (SQLException e) {
            // Unlike getCPTCode, this does not return early, so an SQL failure falls through and
            // yields "0".
            System.out.println("getDiagnosisCode exception: " + e);
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException ex) {
                    Logger.getLogger(TestToDiagnosisCode.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Random rand = new Random();
        // Example: "A1,B2,C3" splits into 3 codes, and nextInt(3) picks index 0 to 2, so repeated
        // calls may return different codes. A null or empty value gives "0".
        String[] diagnosisCodesArr = (Strings.isNullOrEmpty(diagnosisCode)) ? new String[0] : diagnosisCode.split(",");
        if (diagnosisCodesArr.length == 0) {
            diagnosisCode = "0";
        } else {
            int randomNum = rand.nextInt(diagnosisCodesArr.length);
            diagnosisCode = diagnosisCodesArr[randomNum];
        }
        return diagnosisCode;
    }

    public static void main(String args[]) {
        // Runs an ICD-10 lookup for test id 81 and discards the result.
        getDiagnosisCode("81", false);
    }

}
