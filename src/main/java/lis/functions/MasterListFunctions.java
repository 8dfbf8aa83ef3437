/*
 * Links lab test results to master list reference-range records kept in MySQL tables. Every method
 * works through a DataBaseUtility that holds one prepared statement at a time, so each step calls
 * changeSQL, binds parameters by index and executes before the next statement is prepared on the
 * same connection. The lookup methods take the newest master list tracking row that matches a
 * test, the patient's gender and age, and the sample collection time, then parse its range into
 * edge points. The save methods upsert chosen master list ids into per-panel tables keyed by
 * sample id. The refresh methods rewrite the render and range columns of pending lab tests, and
 * the check methods rebuild tracking or report rows and collect those that fail validation.
 */
package main.java.lis.functions;

import com.google.common.primitives.Ints;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantgenomics.report.GenomicsResultHandler;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.MasterListRangeType;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.LISResult;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.PatientClass;
import main.java.lis.models.TestClass;
import main.java.lis.models.TestReviewItem;

/**
 * MasterList related functions: add MasterList ID to LIS test result; refresh
 * MasterList info; check integrity of MasterList; check MasterList range for
 * reporting
 *
 */
public class MasterListFunctions {

    /**
     * Add single MasterList to vibrant_america_test_result_ml table
     *
     * @param sampleID String
     * @param diagnosisTest DiagnosisTests
     * @param dbUtilityServer DataBaseUtility
     * @param eventLog EventLog
     * @return boolean. True--- successfully add; False---Failed to add
     */
    public static boolean addSingleMasterListServer(String sampleID, DiagnosisConstant.DiagnosisTests diagnosisTest, DataBaseUtility dbUtilityServer, EventLog eventLog) {

        // The table is picked by the test's panel, so tests of one panel share a single row per
        // sample. Only sample_id is written here; the per-test columns of that row are what
        // saveMasterListServer later upserts under the same key.
        String masterListTableName = DiagnosisConstant.DiagnosisPanels.get(diagnosisTest.getPanelId()).getPanelMasterListTableName();
        // The duplicate-key clause turns a repeated insert for an existing sample into a no-op
        // update instead of a key violation, so the call can be repeated for several tests of the
        // same panel.
        String sql_query = "INSERT INTO vibrant_america_test_result_ml." + masterListTableName + " "
                + " (sample_id) VALUES(?) ON DUPLICATE KEY UPDATE sample_id=sample_id";

        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setString(1, sampleID);

        // Only an affected-row count of exactly 1 counts as success. Any other count is logged at
        // INFO level and returns false.
        if (dbUtilityServer.executeUpdate() == 1) {
            eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add sample in vibrant_america_test_result_ml table successful!");
            return true;
        }
        eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add sample in vibrant_america_test_result_ml table failed!");
        return false;

    }

    /**
     * Add multiple MasterList record to vibrant_america_test_result_ml table
     *
     * @param sampleID String
     * @param testList List[DiagnosisTests]
     * @param dbUtilityServer DataBaseUtility
     * @param eventLog EventLog
     * @return boolean. True--- successfully add; False---Failed to add
     */
    public static boolean addMultiMasterListServer(String sampleID, List<DiagnosisTests> testList, DataBaseUtility dbUtilityServer, EventLog eventLog) {
        // Starting from true makes an empty test list return true without touching the database.
        boolean returnValue = true;
        for (DiagnosisTests DT : testList) {
            // The && short-circuits, so after the first failed insert the remaining tests are not
            // attempted. For tests A, B and C where B fails, A and B are tried, C is skipped, and
            // false is returned.
            returnValue = returnValue && addSingleMasterListServer(sampleID, DT, dbUtilityServer, eventLog);
        }
        return returnValue;
    }

    /**
     * Add masterListInfo to ArrayList[TestClass] according to patient
     * information.
     *
     * @param sampleID long
     * @param testClassList ArrayList[TestClass]
     * @param dbUtilityServer DataBaseUtility
     * @param eventLog EventLog
     * @return ArrayList[TestClass] with MasterList information, null: failed to
     * assign MasterListInfo
     * @throws IrregularLISTestsException Exception because of irregular tests
     * (in {@link IrregularLISTests#LIST_OF_SPECIAL_TESTS LIST_OF_SPECIAL_TESTS}),
     * not handled by this method.
     * @throws SQLException SQLException could be thrown if failed with SQL
     * commands
     * @throws TestResultException Exception because of LISResult
     */
    public static ArrayList<TestClass> addMasterListInfo(long sampleID,
            ArrayList<TestClass> testClassList,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException, SQLException, TestResultException {
        // Holds the same TestClass objects that were passed in. Each one is changed in place by
        // setting master list info on its current result.
        ArrayList<TestClass> testClassListWithMLInfo = new ArrayList<TestClass>();

        // The patient is looked up once per sample. Only the first sample entry's AM/PM collection
        // time is used, and it applies to every test in the list.
        PatientClass patientClass = PatientFunctions.getPatientInformation(sampleID, dbUtilityServer, eventLog);

        for (TestClass testClass : testClassList) {
            // Passing "-1" as the result keeps the invalid-result shortcut from firing, since -1
            // is not below -1. The returned info can still be null when no tracking row matches.
            MasterListClass masterListInfo = getMasterListTrackingID_ForSampleTest(sampleID, testClass.getTestInfo(), patientClass.getSampleClass().get(0).getSampleCollectionAMPM().getTime(), "-1", dbUtilityServer, eventLog);

            testClass.getCurrentResult().setMasterListInfo(masterListInfo);

            testClassListWithMLInfo.add(testClass);
        }
        // Every input object is added inside the loop, so the two sizes always match when the loop
        // finishes. Null is therefore returned only for an empty input list.
        if (testClassListWithMLInfo.size() > 0 && testClassListWithMLInfo.size() == testClassList.size()) {
            return testClassListWithMLInfo;
        } else {
            return null;
        }
    }

    /**
     *
     * @deprecated This is an old fashion method for {@link #getMasterListTrackingID_ForSampleTest }
     *
     */
    @Deprecated
    public static MasterListClass getMasterListInfo_new(PatientClass patientClass, TestClass testClass,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {
        ResultSet res = null;

        // A row qualifies when its gender is blank or equal, the age lies within min..max
        // inclusive, its sample time equals the given one or is 'N/A', and tracking_time is not
        // after the database's NOW(). Ascending seconds-since-tracking puts the newest qualifying
        // row first, and only that row is read. No optimum id filter is applied here.
        String sql_query = "SELECT *, TIMESTAMPDIFF(second, `tracking_time`,NOW()) AS timediff  FROM vibrant_america_information.`report_master_list_tracking` "
                + "WHERE `test_id`= ? AND (`patient_gender` = '' OR `patient_gender` = ?) AND (`patient_age_min`<= ? AND `patient_age_max`>= ?) AND (`sample_time` = ? OR `sample_time` = 'N/A') AND TIMESTAMPDIFF(second, `tracking_time`, NOW())>=0 ORDER BY timediff ASC;";
        try {

            // Parameters are bound by index, so the setter order does not matter. The test id
            // fills placeholder 1 even though it is bound last.
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setString(2, patientClass.getGender().getGender());
            dbUtilityServer.setInt(3, patientClass.getAge());
            dbUtilityServer.setInt(4, patientClass.getAge());
            dbUtilityServer.setString(5, patientClass.getSampleClass().get(0).getSampleCollectionAMPM().getTime());
            dbUtilityServer.setInt(1, testClass.getTestInfo().getTestId());
            // Prints the bound SQL to standard output on every lookup.
            System.out.println(dbUtilityServer.returnSQL());
            if (dbUtilityServer.generateRecords()) {
                res = dbUtilityServer.getRecords();
                if (res.next()) {
                    MasterListClass masterListInfo = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"),
                            res.getString("test_code"), res.getDouble("normal_min"), res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"), res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"), res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"), res.getDouble("reportable_min"), res.getDouble("reportable_max"), res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"), res.getBoolean("is_report_comments"), res.getString("report_comments"), res.getInt("comment_age_min"), res.getInt("comment_age_max"), res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"), res.getString("test_type"), res.getTimestamp("tracking_time"), res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"), res.getBoolean("is_send_out"), res.getString("footer_comments"));
                    // parseMasterListRange turns the range columns into edge points. A failed
                    // parse, no matching row and an SQL error all end in a null return.
                    if (masterListInfo.parseMasterListRange()) {
                        return masterListInfo;
                    } else {
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to transfer master_list range into master_list edge points");
                    }
                }
            }
        } catch (SQLException ex) {
            String error_msg = "Error in getMasterListID for patientID:" + patientClass.getPatientID()
                    + "\t TestCode:" + testClass.getTestInfo().getTestCode();
            // The SQL error is logged but not rethrown, so the caller sees the same null as for a
            // missing row.
            eventLog.errorLog(Level.SEVERE, error_msg, ex);
        } finally {
            // The result set is closed on every path, and a failure to close it is ignored.
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {
                    /* ignored */
                }
            }

        }

        return null;
    }

    /**
     * @deprecated This is an old fashion method for {@link #getMasterListTrackingID_ForSampleTest }
     *
     */
    @Deprecated
    public static MasterListClass getMasterListInfo_exist(int masterListID,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {
        ResultSet res = null;

        // Fetches exactly one tracking row by its id, with no time, gender or age filtering.
        String sql_query = "SELECT *  FROM vibrant_america_information.`report_master_list_tracking` "
                + "WHERE `tracking_id`=?;";
        try {

            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setInt(1, masterListID);
            if (dbUtilityServer.generateRecords()) {
                res = dbUtilityServer.getRecords();
                if (res.next()) {
                    MasterListClass masterListInfo = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"),
                            res.getString("test_code"), res.getDouble("normal_min"), res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"), res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"), res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"), res.getDouble("reportable_min"), res.getDouble("reportable_max"), res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"), res.getBoolean("is_report_comments"), res.getString("report_comments"), res.getInt("comment_age_min"), res.getInt("comment_age_max"), res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"), res.getString("test_type"), res.getTimestamp("tracking_time"), res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"), res.getBoolean("is_send_out"), res.getString("footer_comments"));
                    // The same range parse must succeed; otherwise the error is logged and null is
                    // returned.
                    if (masterListInfo.parseMasterListRange()) {
                        return masterListInfo;
                    } else {
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Fail to transfer master_list range into master_list edge points");
                    }
                }
            }
        } catch (SQLException ex) {
            String error_msg = "Error in getMasterListID_exist for masterListTrackingID"
                    + masterListID;
            eventLog.errorLog(Level.SEVERE, error_msg, ex);
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {
                    /* ignored */
                }
            }
        }

        return null;
    }    
    
    /**
     * Save/update MasterList info for a batch of tests according to sampleID.
     *
     * @param sampleID long
     * @param groupedTestClass HashMap[PanelID, List[TestClass]]
     * @param dbUtilityServer DataBaseUtility
     * @param eventLog EventLog
     * @return boolean True or False for storing master list information
     */
    public static boolean saveMasterListServer(long sampleID, HashMap<Integer, List<TestClass>> groupedTestClass,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {

        // Each map entry produces one upsert statement. The key is the panel id, which selects the
        // panel's master list table.
        Iterator<Entry<Integer, List<TestClass>>> entries = groupedTestClass.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<Integer, List<TestClass>> entry = entries.next();
            // Table and column names are concatenated into the SQL text, so they come straight
            // from the panel and test constants.
            String masterListTableName = DiagnosisPanels.getMasterListTableName(entry.getKey());

            // Column names go into the SQL text (identifiers cannot be bound); the sample id and the
            // master list ids are the parameters. For tests X and Y: (sample_id,`X`,`Y`) VALUES
            // (?,?,?) ON DUPLICATE KEY UPDATE `X`=VALUES(`X`),`Y`=VALUES(`Y`).
            String columns = "";
            String paramString = "";
            String paramString2 = "";
            for (TestClass value : entry.getValue()) {
                columns += ",`" + value.getTestInfo().getTestCode() + "`";
                paramString += ",?";
                paramString2 += "`" + value.getTestInfo().getTestCode() + "`=VALUES(`" + value.getTestInfo().getTestCode() + "`),";
            }
            // An empty test list for a panel leaves paramString2 empty, and substring(0, -1) then
            // throws StringIndexOutOfBoundsException. Every group must hold at least one test.
            paramString2 = paramString2.substring(0, paramString2.length() - 1);

            String sql_query = "INSERT INTO vibrant_america_test_result_ml." + masterListTableName + "(sample_id" + columns + ") VALUES (?" + paramString + ") "
                    + " ON DUPLICATE KEY UPDATE " + paramString2;

            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1, sampleID);
            // Binding starts at 2 because placeholder 1 is the sample id. The ids line up with the
            // columns because both loops walk the same list in the same order.
            int j = 2;
            for (TestClass value : entry.getValue()) {
                // Each test column receives the master list id held by that test's current result.
                dbUtilityServer.setLong(j++, value.getCurrentResult().getMasterListID());
            }

            // The first panel whose statement affects no row (1 inserted, 2 updated) stops the
            // loop with false. Panels already written are not undone here, and HashMap iteration
            // order decides which panels those are.
            if (dbUtilityServer.executeUpdate() < 1) {
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, dbUtilityServer.returnSQL());
                return false;
            }

        }
        return true;
    }

    /**
     * Update masterListInfo to lab server. Irregular tests (in
     * {@link IrregularLISTests#LIST_OF_SPECIAL_TESTS LIST_OF_SPECIAL_TESTS})
     * only get their result render and master list id updated.
     *
     * @param refreshList ArrayList[TestReviewItem]
     * @param dbUtilityServer DataBaseUtility
     * @param dbUtilityLab DataBaseUtility
     * @param eventLog EventLog
     * @return boolean: True--- Successful; False---Failed
     * @throws IrregularLISTestsException Exception because of irregular tests,
     * not handled by this method.
     */
    public static boolean refreshMasterListInfo(ArrayList<TestReviewItem> refreshList,
            DataBaseUtility dbUtilityServer,
            DataBaseUtility dbUtilityLab, EventLog eventLog) throws IrregularLISTestsException {
        // Becomes false when a regular test has no master list, or when any batched update reports
        // a count other than 1.
        boolean returnValue = true;
        // Keeps the SQL text of each batched update in batch order, so index i of the combined
        // batch counts matches index i here. Skipped items add to neither list, which keeps the
        // two aligned.
        ArrayList<String> query_batch = new ArrayList<>();

        int queryReturn;
        // The render expression maps a null result to -10 and any result matching the character
        // class (N, T, colon, e, E or comma) to -20. A result of -999999 takes parameter 5, and
        // other negatives give -10. After that, the thresholds in parameters 6, 8 … 16 pick
        // renders 7, 9 … 17, with parameter 18 used above the last threshold. With thresholds 10
        // and 20, a result of 15 fails result<10 but passes result<20, so it takes the second
        // render.
        String sqlQuery_VATests = "UPDATE lis_lab_db.`lab_pending_test` SET report_test_name = ?,test_code =?,instrument=?,sample_type=?,  "
                + "result_render = if(result is null, -10, if(result REGEXP '[N,T,:,e,E]',-20,if(result=-999999,?,if(result<0,-10,if(result<?,?,if(result<?,?,if(result<?,?,if(result<?,?,if(result<?,?,if(result<?,?,?)))))))))),  "
                + "ml1=?,ml2=?,ml3=?,ml4=?,ml5=?,ml6=?,mlc1=?,mlc2=?,mlc3=?,mlc4=?,mlc5=?,mlc6=?,mlc7=?, stability = ?,reportable_max = ?,reportable_min = ?,is_report_comments=?,master_list_id=?"
                + " WHERE sample_id=? AND test_id=? AND run_id=?";

        // Irregular tests have only their render and master list id rewritten.
        String sqlQuery_VGTests = "UPDATE lis_lab_db.`lab_pending_test` SET result_render = ?, master_list_id = ?  WHERE sample_id=? AND test_id=? AND run_id=?";
        // Preparing another statement on dbUtilityLab drops its batch, so the updates batched so
        // far run first; pendingSQL is the statement they were batched on.
        int[] batchReturn = new int[0];
        String pendingSQL = null;
        for (TestReviewItem ob : refreshList) {
            // An item counts as irregular when the enum looked up from its test id is in the
            // special-test list.
            if (IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(DiagnosisTests.getTestEnum(ob.getTestId())) ) {//irregular tests
                // The lookup prepares its own statements on dbUtilityLab.
                if (pendingSQL != null)
                    batchReturn = Ints.concat(batchReturn, dbUtilityLab.executeBatch());
                // Clearing pendingSQL forces the next regular item to prepare its statement again,
                // since the irregular lookup and the update below replace whatever was prepared on
                // the lab connection.
                pendingSQL = null;
                // The lookup works from the item's raw result string on the lab connection.
                LISResult GRD = IrregularLISTests.getLISResultObject(ob.getSampleId(),DiagnosisTests.getTestEnum(ob.getTestId()), ob.getResult(), -1L, dbUtilityLab);

                if (GRD != null) {
                    
                    // The irregular statement is prepared fresh for each item, and the next
                    // irregular item flushes it first. Each irregular update therefore runs in a
                    // batch of its own.
                    dbUtilityLab.changeSQL(sqlQuery_VGTests);
                    pendingSQL = sqlQuery_VGTests;
                    // The render comes from the result's first LIS range id, and the master list
                    // id comes from its tracking id.
                    dbUtilityLab.setInt(1, GRD.getMlRangeId().getMasterListRangeLISID1());
                    dbUtilityLab.setLong(2, GRD.getTrackingId());
                    dbUtilityLab.setLong(3, ob.getSampleId());
                    dbUtilityLab.setInt(4, ob.getTestId());
                    dbUtilityLab.setInt(5, ob.getRunId());
                    query_batch.add(dbUtilityLab.returnSQL());
                    System.out.println(dbUtilityLab.returnSQL());
                    dbUtilityLab.addBatch();
                    
                } else {
                    // A missing result is only logged: nothing is batched and the return value is
                    // left as it is.
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Can't find GenoTest Master List ID for sampleID:" + ob.getSampleId()
                            + "\tsampleBarcode:" + ob.getSampleBarcode() + "\ttestID:" + ob.getTestCode() + "\trunID:" + ob.getRunId());
                }

            } else {//regular tests
                // The statement is prepared again only when the previously batched one differs.
                // Consecutive regular items therefore share one batch.
                if (!sqlQuery_VATests.equals(pendingSQL)) {
                    if (pendingSQL != null)
                        batchReturn = Ints.concat(batchReturn, dbUtilityLab.executeBatch());
                    dbUtilityLab.changeSQL(sqlQuery_VATests);
                    pendingSQL = sqlQuery_VATests;
                }

                
                    // The patient and master list lookups run on the server connection, so the
                    // statement prepared on the lab connection and its pending batch stay
                    // untouched.
                    PatientClass patientInfo = PatientFunctions.getPatientInformation(ob.getSampleId(), dbUtilityServer, eventLog);
                    // The test info resolved from the test id supplies the name, code, instrument,
                    // sample type and stability written below.
                    TestClass testResult = new TestClass(DiagnosisConstant.DiagnosisTests.getLookup().get(ob.getTestId()));
                    // Uses the older lookup, which picks the newest matching tracking row without
                    // an optimum id filter.
                    MasterListClass masterListInfo = getMasterListInfo_new(patientInfo, testResult, dbUtilityServer, eventLog);
                    if (masterListInfo == null) {
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Can't find Master List for sampleID:" + ob.getSampleId()
                                + "\tsampleBarcode:" + ob.getSampleBarcode() + "\ttestID:" + ob.getTestCode() + "\trunID:" + ob.getRunId());
                        returnValue = false;
                        // continue skips every bind and addBatch, so no partly bound update is
                        // queued and query_batch stays aligned with the batch.
                        continue;
                    }
                    
                    dbUtilityLab.setString(1, testResult.getTestInfo().getTestName());
                    dbUtilityLab.setString(2, testResult.getTestInfo().getTestCode());
                    dbUtilityLab.setString(3, testResult.getTestInfo().getTestInstrument());
                    dbUtilityLab.setString(4, testResult.getTestInfo().getSampleType());

                    // Parameters 5 to 18 feed the render expression. Parameter 5 is the render for
                    // a -999999 result, then thresholds P1..P6 alternate with renders R1..R6, and
                    // R7 is the fallback.
                    dbUtilityLab.setInt(5, masterListInfo.getMasterListRangeRender_R1());//rangeRender
                    dbUtilityLab.setDouble(6, masterListInfo.getMasterListRange_P1());
                    dbUtilityLab.setInt(7, masterListInfo.getMasterListRangeRender_R1());
                    dbUtilityLab.setDouble(8, masterListInfo.getMasterListRange_P2());
                    dbUtilityLab.setInt(9, masterListInfo.getMasterListRangeRender_R2());
                    dbUtilityLab.setDouble(10, masterListInfo.getMasterListRange_P3());
                    dbUtilityLab.setInt(11, masterListInfo.getMasterListRangeRender_R3());
                    dbUtilityLab.setDouble(12, masterListInfo.getMasterListRange_P4());
                    dbUtilityLab.setInt(13, masterListInfo.getMasterListRangeRender_R4());
                    dbUtilityLab.setDouble(14, masterListInfo.getMasterListRange_P5());
                    dbUtilityLab.setInt(15, masterListInfo.getMasterListRangeRender_R5());
                    dbUtilityLab.setDouble(16, masterListInfo.getMasterListRange_P6());
                    dbUtilityLab.setInt(17, masterListInfo.getMasterListRangeRender_R6());
                    dbUtilityLab.setInt(18, masterListInfo.getMasterListRangeRender_R7());

                    // Parameters 19 to 24 store the six edge points in ml1..ml6, and 25 to 31
                    // store the seven renders in mlc1..mlc7.
                    dbUtilityLab.setDouble(19, masterListInfo.getMasterListRange_P1());
                    dbUtilityLab.setDouble(20, masterListInfo.getMasterListRange_P2());
                    dbUtilityLab.setDouble(21, masterListInfo.getMasterListRange_P3());
                    dbUtilityLab.setDouble(22, masterListInfo.getMasterListRange_P4());
                    dbUtilityLab.setDouble(23, masterListInfo.getMasterListRange_P5());
                    dbUtilityLab.setDouble(24, masterListInfo.getMasterListRange_P6());
                    dbUtilityLab.setInt(25, masterListInfo.getMasterListRangeRender_R1());
                    dbUtilityLab.setInt(26, masterListInfo.getMasterListRangeRender_R2());
                    dbUtilityLab.setInt(27, masterListInfo.getMasterListRangeRender_R3());
                    dbUtilityLab.setInt(28, masterListInfo.getMasterListRangeRender_R4());
                    dbUtilityLab.setInt(29, masterListInfo.getMasterListRangeRender_R5());
                    dbUtilityLab.setInt(30, masterListInfo.getMasterListRangeRender_R6());
                    dbUtilityLab.setInt(31, masterListInfo.getMasterListRangeRender_R7());
                    dbUtilityLab.setInt(32, testResult.getTestInfo().getStability());
                    dbUtilityLab.setDouble(33, masterListInfo.getReportable_max());
                    dbUtilityLab.setDouble(34, masterListInfo.getReportable_min());
                    dbUtilityLab.setBoolean(35, masterListInfo.getIs_report_comments());
                    // master_list_id is set to the tracking id of the row that was chosen.
                    dbUtilityLab.setLong(36, masterListInfo.getTracking_id());
                    // The last three parameters are the sample, test and run keys of the WHERE
                    // clause.
                    dbUtilityLab.setInt(37, ob.getSampleId());
                    dbUtilityLab.setInt(38, ob.getTestId());
                    dbUtilityLab.setInt(39, ob.getRunId());
                    query_batch.add(dbUtilityLab.returnSQL());
                    System.out.println(dbUtilityLab.returnSQL());
                    // Queues the current bindings; they run only when the statement changes or at
                    // the final executeBatch.
                    dbUtilityLab.addBatch();
                
            }
        }
        // All collected updates of one statement run in one batch. Each one must report exactly
        // one affected row, and every one that does not is logged and makes the result false.
        batchReturn = Ints.concat(batchReturn, dbUtilityLab.executeBatch());
        for (int i = 0; i < batchReturn.length; i++ ){
            queryReturn = batchReturn[i];
            // Each queued update must touch exactly one pending-test row. Zero means no row
            // matched the sample, test and run keys.
            if (queryReturn != 1) {
                eventLog.errorLog(Level.ALL, EventType.ERROR, "Error: Fail to refreshMasterListInfo for " + query_batch.get(i));
                returnValue = false;
            }
        }
        return returnValue;
    }
    
    //Refreshes the master list info of GenoTest tests
    public static boolean refreshMasterListInfo_VG(ArrayList<TestReviewItem> refreshList,
            DataBaseUtility dbUtilityServer,
            DataBaseUtility dbUtilityLab, EventLog eventLog) throws GenomicsResultException {
        boolean returnValue = true;

        int queryReturn;
        // Unlike the batched method, each genomics update is prepared after the handler call and
        // executed at once, because the handler is given the same lab connection.
        String sql_query = "UPDATE lis_lab_db.`lab_pending_test` SET result_render = ?, master_list_id = ?  WHERE sample_id=? AND test_id=? AND run_id=?";
        for (TestReviewItem ob : refreshList) {
            // A new handler is created for every item.
            GenomicsResultHandler GRH = new GenomicsResultHandler();
            GenomicsResultData GRD = GRH.getGenomicsRawDataForTest(ob.getSampleId(), DiagnosisTests.getTestEnum(ob.getTestId()), ob.getResult(), dbUtilityLab);
            if (GRD != null) {
                dbUtilityLab.changeSQL(sql_query);
                // The render id comes from the phenotype of the genomics data, and the master list
                // id from its tracking id.
                dbUtilityLab.setInt(1, GRD.getPhenotype().getRenderId());
                dbUtilityLab.setLong(2, GRD.getTrackingID());
                dbUtilityLab.setLong(3, ob.getSampleId());
                dbUtilityLab.setInt(4, ob.getTestId());
                dbUtilityLab.setInt(5, ob.getRunId());
                queryReturn = dbUtilityLab.executeUpdate();
                // A count other than 1 makes the result false. A missing genomics record, in the
                // else branch, is only logged.
                if (queryReturn != 1) {
                    eventLog.errorLog(Level.ALL, EventType.ERROR, "Error: Fail to refreshMasterListInfo for query: " + dbUtilityLab.returnSQL());
                    returnValue = false;
                }
            } else {
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Can't find GenoTest Master List ID for sampleID:" + ob.getSampleId()
                        + "\tsampleBarcode:" + ob.getSampleBarcode() + "\ttestID:" + ob.getTestCode() + "\trunID:" + ob.getRunId());
            }
        }
        return returnValue;
    }
    /**
     * This functions is used to quickly check if the masterlist can be
     * successfully transferred to edge values.<br> If True, check the
     * MasterList tracking table; if False, check the report MasterList.
     *
     * @param check_tracking True--- check tracking table;False---check
     * report master list
     * @param dbUtilityAny DataBaseUtility
     * @param eventLog EventLog
     * @return ArrayList[String], the failed masterlist ids
     */
    public static ArrayList<String> checkMasterList(boolean check_tracking, DataBaseUtility dbUtilityAny, EventLog eventLog) {
        ArrayList<String> returnValue = new ArrayList<>();
        ResultSet res = null;
        // The report table has no tracking columns, which is why the fields below branch on
        // check_tracking.
        String masterListName = check_tracking ? "vibrant_america_information.`report_master_list_tracking`"
                : "vibrant_america_information.`report_master_list`";
        String sql_query = "SELECT * FROM " + masterListName + ";";


        dbUtilityAny.changeSQL(sql_query);
        if (dbUtilityAny.generateRecords()) {
            res = dbUtilityAny.getRecords();
            try {
                while (res.next()) {
                    // In report mode the ID collected and logged is report_id, the user is "N/A"
                    // and the tracking time is null.
                    int tracking_id = check_tracking ? res.getInt("tracking_id") : res.getInt("report_id");
                    String tracking_user = check_tracking ? res.getString("tracking_user") : "N/A";
                    Timestamp tracking_time = check_tracking ? res.getTimestamp("tracking_time") : null;

                    MasterListClass masterList = new MasterListClass(tracking_id, res.getInt("report_id"), res.getInt("test_id"),
                            res.getString("test_code"),
                            res.getDouble("normal_min"), res.getDouble("normal_max"),
                            res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                            res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"),
                            res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"),
                            res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                            res.getString("unit"), res.getInt("precision_digits"),
                            res.getString("reference_range"), res.getBoolean("is_report_comments"),
                            res.getString("report_comments"), res.getInt("comment_age_min"),
                            res.getInt("comment_age_max"), res.getDouble("check_result_greater_than"),
                            res.getDouble("check_result_less_than"), res.getString("test_type"),
                            tracking_time, tracking_user,
                            res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"),
                            res.getBoolean("is_send_out"), res.getString("footer_comments"));
                    // A row fails when the range parse fails or the parameter check fails. The
                    // parameter check runs only after a successful parse.
                    if (!masterList.parseMasterListRange() || !masterList.checkMasterListParams()) {
                        String error_message = check_tracking ? "Fail to check MasterList. TrackingID:" + tracking_id
                                : "Fail to check MasterList. ReportID:" + tracking_id;
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, error_message);
                        // Entries look like "Tracking ID\t17" or "Report ID\t17".
                        String error_list = check_tracking ? "Tracking ID\t" + tracking_id
                                : "Report ID\t" + tracking_id;
                        returnValue.add(error_list);
                    }

                }
            } catch (SQLException ex) {
                // An SQL error while reading stops the scan, and ids already collected are still
                // returned.
                eventLog.errorLog(Level.SEVERE, sql_query, ex);
            }

        }
        // An empty list means every row passed, or that the query produced no records at all.
        return returnValue;
    }

    /**
     * Get the MasterList according to sample and test info.
     *
     * @param sampleID long
     * @param testInfo DiagnosisTests
     * @param sampleCollectionTime String
     * @param testResultInString String
     * @param dbUtility DataBaseUtility
     * @param eventLog EventLog
     * @return MasterListClass. If its tracking ID is -1, please check test
     * result
     * @throws java.sql.SQLException SQLException could be thrown if failed with
     * SQL commands
     * @throws IrregularLISTestsException
     * @throws TestResultException
     */
    public static MasterListClass getMasterListTrackingID_ForSampleTest(long sampleID,
            DiagnosisTests testInfo, String sampleCollectionTime, String testResultInString,
            DataBaseUtility dbUtility, EventLog eventLog) throws SQLException, IrregularLISTestsException, TestResultException {

        //First check if the result is invalid numeric result
        if (isNumeric(testResultInString) && Double.parseDouble(testResultInString) != -999999
                && !(Double.parseDouble(testResultInString) >= -1)) {
            // A result that is numeric, not -999999 and below -1 returns a tracking id of -1 with
            // zeroed fields, without any patient lookup. "-5" ends here, while "-1", "-999999",
            // "12.3" and "N/A" go on. "NaN" also ends here, because every comparison with NaN is
            // false.
            return new MasterListClass(-1L, 0, testInfo.getTestId(), testInfo.getTestCode(),
                    0, 0,
                    0, 0,
                    0, 0,
                    0, 0,
                    0, 0,
                    "", 0,
                    "", false,
                    "", 0,
                    0, 0,
                    0, "",
                    null, "",
                    false, false,
                    false, null);
        }
        // Gender and age for the row filter come from the patient record of this sample.
        PatientClass patientInfo = PatientFunctions.getPatientInformation(sampleID, dbUtility, eventLog);
        // One formatted JVM-clock instant is bound twice (parameters 1 and 7). The ordering and
        // the not-in-the-future filter therefore use the same moment, not the database's NOW().
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        MasterListClass masterList = null;

        ResultSet res = null;
        // Three branches: regular tests query the tracking table, genomics tests read the
        // per-sample genomics table, and other special tests ask the LIS result object.
        if (!IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(testInfo)) {//regular tests
            // The optimum id is 0 when the customer has none and -1 when the query fails. The row
            // must match that value exactly.
            int optimumID = getMasterListOptimumID(sampleID, testInfo.getTestId(), dbUtility, eventLog);
            String sqlQuery = "SELECT *,timestampdiff(second, `tracking_time`,?) as timediff FROM vibrant_america_information.`report_master_list_tracking` "
                    + "WHERE `test_id`=? AND (`patient_gender`='' or `patient_gender`=?) AND (`patient_age_min`<=? AND `patient_age_max`>=?) "
                    + "AND (`sample_time` = ? OR `sample_time` = 'N/A') AND timestampdiff(second, `tracking_time`,?)>=0 AND optimum_id = ? ORDER BY timediff asc;";
                dbUtility.changeSQL(sqlQuery);
                dbUtility.setString(1, dateFormat.format(date));
                dbUtility.setInt(2, testInfo.getTestId());
                dbUtility.setString(3, patientInfo.getGender().getGender());
                dbUtility.setInt(4, patientInfo.getAge());
                dbUtility.setInt(5, patientInfo.getAge());
                dbUtility.setString(6, sampleCollectionTime);
                dbUtility.setString(7, dateFormat.format(date));
                dbUtility.setInt(8, optimumID);
                // Prints the bound statement.
                dbUtility.printSQL();
        
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                try {
                    // Only the newest matching row is used. With no match, masterList stays null
                    // and null is returned.
                    if (res.next()) {
                        masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"), res.getString("test_code"),
                                res.getDouble("normal_min"), res.getDouble("normal_max"),
                                res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                                res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"),
                                res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"),
                                res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                                res.getString("unit"), res.getInt("precision_digits"),
                                res.getString("reference_range"), res.getBoolean("is_report_comments"),
                                res.getString("report_comments"), res.getInt("comment_age_min"),
                                res.getInt("comment_age_max"), res.getDouble("check_result_greater_than"),
                                res.getDouble("check_result_less_than"), res.getString("test_type"),
                                res.getTimestamp("tracking_time"), res.getString("tracking_user"),
                                res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"),
                                res.getBoolean("is_send_out"), res.getString("footer_comments"));
                        if (!masterList.parseMasterListRange()) {
                            // An unparsable range is thrown as TestResultException rather than
                            // returned as null.
                            throw new TestResultException("Exception on parseMasterListRange. SampleID:" + sampleID + "\tTestCode:" + testInfo.getTestCode());
                        }
                    }
                } catch (SQLException ex) {
                    // SQL errors while reading the row are logged and then thrown to the caller.
                    eventLog.errorLog(Level.SEVERE, dbUtility.returnSQL(), ex);
                    // SQL errors while reading the row are logged and then passed on to the
                    // caller.
                    throw ex;
                }
            }

        } else if (DiagnosisTests.getGenomicsTests().contains(testInfo)) {
            // The genomics table holds one row per sample with one column per test code.
            String sqlQuery = "SELECT * FROM vibrant_america_test_result_ml.`master_list_genomics_panel` WHERE `sample_id`=?";
            dbUtility.changeSQL(sqlQuery);
            dbUtility.setLong(1, sampleID);

            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                try {
                    if (res.next()) {
                        // The tracking id is the integer in the column named by the test code;
                        // getInt gives 0 for SQL NULL. Only the id and test fields are filled.
                        masterList = new MasterListClass(res.getInt(testInfo.getTestCode()), 0, testInfo.getTestId(), testInfo.getTestCode(),
                                0, 0,
                                0, 0,
                                0, 0,
                                0, 0,
                                0, 0,
                                "", 0,
                                "", false,
                                "", 0,
                                0, 0,
                                0, "",
                                null, "",
                                false, false,
                                false, null);
                    }
                } catch (SQLException ex) {
                    // This SQL error goes to java.util.logging instead of eventLog and is not
                    // rethrown, so masterList stays null.
                    Logger.getLogger(MasterListFunctions.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            LISResult GRD;
            // For the remaining special tests, the tracking id comes from the LIS result object
            // and is narrowed to int.
            GRD = IrregularLISTests.getLISResultObject(sampleID, testInfo, testResultInString, -1L, dbUtility);
            masterList = new MasterListClass((int)GRD.getTrackingId(), 0, testInfo.getTestId(), testInfo.getTestCode(),
                                0, 0,
                                0, 0,
                                0, 0,
                                0, 0,
                                0, 0,
                                "", 0,
                                "", false,
                                "", 0,
                                0, 0,
                                0, "",
                                null, "",
                                false, false,
                                false, null);
        }
        // Can be null for regular or genomics tests when no row was found.
        return masterList;

    }

    /**
     * Check if the Master List can be transferred to masterlist range
     *
     * @param check_tracking boolean True---> tracking table. False---> report
     * master list
     * @param ID long TrackingID or ReportID
     * @param dbUtilityAny DataBaseUtility
     * @param eventLog EventLog
     * @return ArrayList False tracking IDs
     */
    public static ArrayList<String> checkMasterListForTrackingIDs(boolean check_tracking, long ID, DataBaseUtility dbUtilityAny, EventLog eventLog) {
        ArrayList<String> returnValue = new ArrayList<>();
        ResultSet res = null;
        String masterListName = check_tracking ? "vibrant_america_information.`report_master_list_tracking`"
                : "vibrant_america_information.`report_master_list`";
        // The ID column follows the table choice, so one call validates either one tracking row or
        // one report row.
        String IDName = check_tracking ? "`tracking_id`" : "`report_id`";
        String sql_query = "SELECT * FROM " + masterListName + " WHERE " + IDName + "=?;";


        dbUtilityAny.changeSQL(sql_query);
        dbUtilityAny.setLong(1, ID);
        if (dbUtilityAny.generateRecords()) {
            res = dbUtilityAny.getRecords();
            try {
                while (res.next()) {
                    int tracking_id = check_tracking ? res.getInt("tracking_id") : res.getInt("report_id");
                    String tracking_user = check_tracking ? res.getString("tracking_user") : "N/A";
                    Timestamp tracking_time = check_tracking ? res.getTimestamp("tracking_time") : null;

                    MasterListClass masterList = new MasterListClass(tracking_id, res.getInt("report_id"), res.getInt("test_id"),
                            res.getString("test_code"),
                            res.getDouble("normal_min"), res.getDouble("normal_max"),
                            res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                            res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"),
                            res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"),
                            res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                            res.getString("unit"), res.getInt("precision_digits"),
                            res.getString("reference_range"), res.getBoolean("is_report_comments"),
                            res.getString("report_comments"), res.getInt("comment_age_min"),
                            res.getInt("comment_age_max"), res.getDouble("check_result_greater_than"),
                            res.getDouble("check_result_less_than"), res.getString("test_type"),
                            tracking_time, tracking_user,
                            res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"),
                            res.getBoolean("is_send_out"), res.getString("footer_comments"));
                    // Valid rows have both range formats printed. The false argument is printed
                    // under "With Critical" and true under "Without".
                    if (masterList.parseMasterListRange() && masterList.checkMasterListParams()) {
                        HashMap<MasterListRangeType, String> masterListRanges_hasCiritcal
                                = masterList.getMasterListRangeReportFormat(false);
                        System.out.println("========With Cirical===========");
                        for (Map.Entry<MasterListRangeType, String> entry : masterListRanges_hasCiritcal.entrySet()) {
                            System.out.println(entry.getKey().getMasterListRangeType() + "\t" + entry.getValue());
                        }

                        HashMap<MasterListRangeType, String> masterListRanges_noCritical
                                = masterList.getMasterListRangeReportFormat(true);
                        System.out.println("========Without Cirical===========");
                        for (Map.Entry<MasterListRangeType, String> entry : masterListRanges_noCritical.entrySet()) {
                            System.out.println(entry.getKey().getMasterListRangeType() + "\t" + entry.getValue());
                        }

                    } else {
                        String error_message = check_tracking ? "Fail to check MasterList. TrackingID:" + tracking_id
                                : "Fail to check MasterList. ReportID:" + tracking_id;
                        eventLog.errorLog(Level.SEVERE, EventType.ERROR, error_message);
                        String error_list = check_tracking ? "Tracking ID\t" + tracking_id
                                : "Report ID\t" + tracking_id;
                        // Failing rows are collected in the same "Tracking ID\t…" or "Report
                        // ID\t…" form as checkMasterList uses.
                        returnValue.add(error_list);
                    }

                }
            } catch (SQLException ex) {
                eventLog.errorLog(Level.SEVERE, sql_query, ex);
            }

        }
        // Empty both when the row passes and when no row has that id.
        return returnValue;
    }
    
    /**
     * Get the optimum id of the sample's customer for the test.
     *
     * @return optimum id; 0 if none is found; -1 if the query failed
     */
    public static int getMasterListOptimumID(long sampleID, int testID, DataBaseUtility dbUtility, EventLog eventLog) throws SQLException {
        // The subquery maps the sample to its customer, and the optimum row is then matched on
        // customer and test.
        String getOptimumID = "SELECT `optimum_id` FROM vibrant_america_information.`report_master_list_tracking_optimum` WHERE customer_id ="
                + " (SELECT customer_id FROM vibrant_america_information.`sample_data` WHERE sample_id = ? ) AND test_id = ?";
            
            dbUtility.changeSQL(getOptimumID);
            dbUtility.setLong(1, sampleID);
            dbUtility.setInt(2, testID);
            if (dbUtility.generateRecords_throwException()) {
                ResultSet res = dbUtility.getRecords();
                // Only the first matching row is read, and 0 is returned when there is none.
                if (res.next()) {
                    return res.getInt("optimum_id");
                } else {
                    return 0;
                }
            } else {
                // -1 is returned when generateRecords_throwException reports false.
                return -1;
            }

    }
    
    /**
     * Reads the master list id stored for one test of a sample from its panel's table, where the
     * column is named by the test code. Returns -1 when the sample has no row, and 0 when the
     * column is SQL NULL, since getInt maps NULL to 0.
     */
    public static int getApprovedMasterListID (long sampleID, DiagnosisTests testInfo, DataBaseUtility dbUtility, EventLog eventLog) throws SQLException{
        int returnValue = -1;
        DiagnosisPanels testPanel = DiagnosisPanels.getLookup_int().get(testInfo.getPanelId());
        // Table and column are concatenated into the text because identifiers cannot be bound;
        // only the sample id is a parameter.
        String query = "SELECT `" + testInfo.getTestCode() + "` FROM vibrant_america_test_result_ml.`" + testPanel.getPanelMasterListTableName()+ "` WHERE sample_id=?";
        dbUtility.changeSQL(query);
        dbUtility.setLong(1, sampleID);
        
        if (dbUtility.generateRecords_throwException()){
            ResultSet res = dbUtility.getRecords();
            if (res.next()){
                returnValue = res.getInt(1);
            }
        }
        return returnValue;  
    }

    /**
     * Prepares, but does not execute, an update that sets the test's column back to its column
     * default for one sample. The bound SQL text is returned and the statement stays prepared on
     * dbUtility.
     */
    public static String resetMasterListToDefault (long sampleID, DiagnosisTests testInfo, DataBaseUtility dbUtility, EventLog eventLog) throws SQLException{
        DiagnosisPanels testPanel = DiagnosisPanels.getLookup_int().get(testInfo.getPanelId());
        String query = "UPDATE vibrant_america_test_result_ml.`" + testPanel.getPanelMasterListTableName()+ "` SET `" +testInfo.getTestCode()+ "` = default" +
                       " WHERE sample_id = ?";
        dbUtility.changeSQL(query);
        dbUtility.setLong(1, sampleID);
        return dbUtility.returnSQL();  
    }
    /**
     * Accepts whatever Double.parseDouble accepts: surrounding whitespace, exponent forms such as
     * "1e3", "NaN" and "Infinity". A null string raises NullPointerException from parseDouble,
     * which this catch does not handle.
     */
    private static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
