/*
 * Writes barcode and status values for samples through a caller-supplied DataBaseUtility.
 * updatePatientBarcode stores one barcode on the patient row and then on the sample row,
 * generateNewBarcode derives the next barcode for the current Julian date from the largest one
 * already stored, and updateSampleStatus marks a sample as drawn. Each method loads its statement
 * into the shared utility with changeSQL before binding parameters, so one utility must not be
 * used by two of these calls at once. The update methods report success only when exactly one row
 * changed.
 */
package main.java.ordering.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.UtilityFunctions;

public class SampleJulienBarcode {
    /**
     * Used only by generateNewBarcode; the other methods take an EventLog parameter of the same
     * name, which shadows this field inside them.
     */
    private static EventLog eventLog = new EventLog(SampleJulienBarcode.class.getName());

    /**
     * Customer id whose generated barcodes have their leading characters replaced by
     * CLIENT_BARCODE_PREFIX.
     */
    private static final long PREFIXED_BARCODE_CLIENT = 999896;
    private static final String CLIENT_BARCODE_PREFIX = "99";

    /**
     * The sample row is updated only after the patient update touched exactly one row. If the
     * sample update then fails, the patient row keeps the new barcode, because nothing in this
     * method reverts it.
     */
    public static boolean updatePatientBarcode(long sampleId, long patientId, String barcode, DataBaseUtility dbUtility,
            EventLog eventLog) {
        String sql_statement = "UPDATE vibrant_america_information.`patient_details` SET `patient_barcode_internal` = ? WHERE `patient_id` = ?;";
        dbUtility.changeSQL(sql_statement);
        dbUtility.setString(1, barcode);
        dbUtility.setLong(2, patientId);
        dbUtility.printSQL(eventLog);

        // A count of 0 (no such patient) or more than 1 is treated as failure, and the sample
        // statement is never run.
        if (dbUtility.executeUpdate() == 1) {
            eventLog.eventLog(Level.INFO, EventType.UPDATE, "Patient Record updated successfuly!");

            // Reuses the same utility, so this replaces the patient statement and its bound
            // parameters.
            sql_statement = "UPDATE vibrant_america_information.`sample_data` SET `julien_barcode` = ? WHERE `sample_id` = ?;";
            dbUtility.changeSQL(sql_statement);
            dbUtility.setString(1, barcode);
            dbUtility.setLong(2, sampleId);

            if (dbUtility.executeUpdate() == 1) {
                eventLog.eventLog(Level.INFO, EventType.UPDATE, "Sample Record updated successfuly!");
                return true;
            }
            eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Sample Record update failed!");
            return false;
        }
        eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Patient Record update failed!");
        return false;

    }

    /**
     * Returns the next barcode for today's Julian date, built from the largest stored
     * julien_barcode that starts with it (or, for the prefixed client, with it or its prefixed
     * form). Returns null if the query cannot run or throws.
     */
    public static final String generateNewBarcode(long customerId, DataBaseUtility dbUtility) {

        // MAX on a text column compares strings character by character, so the result is the
        // highest number only while every matching barcode has the same length.
        String sql_statement = "SELECT MAX(`julien_barcode`) AS `today_id` FROM vibrant_america_information.`sample_data` WHERE `julien_barcode` REGEXP ?;";

        String julString = UtilityFunctions.getJulienDate();
        // this client's stored barcodes carry the prefix in place of the date's leading characters;
        // they are searched with the day's plain ones and sort above them, so no number repeats
        final String searchString = customerId == PREFIXED_BARCODE_CLIENT
                ? "(" + julString + "|" + CLIENT_BARCODE_PREFIX + julString.substring(CLIENT_BARCODE_PREFIX.length()) + ")"
                : julString;
        String encodeID = "";
        ResultSet res = null;
        try {
            dbUtility.changeSQL(sql_statement);
            // The leading ^ anchors the pattern, so only barcodes that begin with today's
            // (possibly prefixed) date string match.
            dbUtility.setString(1, "^"+searchString);

            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                if (res.first()) {
                    final String max_today_id = res.getString("today_id");
                    // Both SQL NULL (no barcode yet today) and the literal text "null" mean
                    // numbering restarts at 1.
                    if (max_today_id != null && !max_today_id.equals("null")) {
                        encodeID = UtilityFunctions.getNextJulianID(max_today_id);
                    } else {
                        encodeID = UtilityFunctions.getJuilanFormattedID(1);
                    }
                } else {
                    encodeID = UtilityFunctions.getJuilanFormattedID(1);
                }

                // barcodes for this client start with a fixed prefix
                if (customerId == PREFIXED_BARCODE_CLIENT) {
                    // Keeps the length unchanged: with the two-character prefix, a generated ID
                    // "ABCDEF" becomes "99CDEF".
                    encodeID = CLIENT_BARCODE_PREFIX + encodeID
                            .substring(CLIENT_BARCODE_PREFIX.length());
                }

                return encodeID;
            } else {
                eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Could not retrieve max barcode from the table!");
                return null;
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting the barcode!", e);
            return null;
        } finally {
            // A failure while closing is ignored, so a barcode already chosen is still returned.
            try {
                if (res != null) {
                    res.close();
                }
            } catch (SQLException e) {

            }
        }

    }

    /**
     * Sets a fixed status regardless of the current one; returns true only when exactly one sample
     * row matched.
     */
    public static boolean updateSampleStatus(long sampleId, DataBaseUtility dbUtility, EventLog eventLog) {
        String sql = "UPDATE vibrant_america_information.`sample_data` SET `sample_processing_status` = 'SAMPLE DRAWN'  WHERE `sample_id` = ?;";
        dbUtility.changeSQL(sql);
        dbUtility.setLong(1, sampleId);

        if (dbUtility.executeUpdate() == 1) {
            eventLog.eventLog(Level.FINEST, EventType.DEBUG, "Successfully changed sample status!");
            return true;
        }
        eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Cannot update sample processing status for sample id " + sampleId);
        return false;
    }
}
