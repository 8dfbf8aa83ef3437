package main.java.lis.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.logging.Level;

import main.emr.com.vibrantamercia.models.SampleTestResult;
import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantgenomics.report.GenomicsResult;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantgenomics.report.GenomicsResultHandler;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.SampleTime;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.CalculationException;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.IrregularLISTests;
import main.java.lis.models.LISResult;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.PatientClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultRawData_v2;
import main.java.report.functions.GetSampleRawData_v2;
import main.java.report.functions.HandleExceptionTestRawData;
import main.java.report.functions.OrderToReportConvertor;

import static main.java.common.utils.EventType.ERROR;
import static main.java.common.utils.EventType.UPDATE;

public class ResultFunctions {
    /**
     * Per-sample TestClass lists built by both grouping methods. A sample seen again in a later
     * call replaces its earlier list, and lists for other samples stay until
     * clearGroupedTestClassListBySample runs. The map is static, so all callers in the process
     * share it.
     */
    private static HashMap<Long, List<TestClass>> groupedTestClassListBySample = new HashMap<>();
    /**
     * Appended to by the grouping methods when a sample's lowest-numbered entry has is_processed
     * equal to 1. Because it is a list, the same sample appended by two calls appears twice until
     * clearAllApprovedSampleID empties it.
     */
    private static ArrayList<SampleClass> allApprovedSampleID = new ArrayList<>();

    /**
     * Ensures the sample has a row in the result table of the test's panel, creating it with only
     * sample_id set. On a duplicate key the row is assigned its own sample_id, so results already
     * stored are left untouched. True is returned only when executeUpdate reports exactly one
     * affected row; any other count is logged at INFO as a failure and gives false.
     */
    public static boolean addSingleResultServer(String sampleID, DiagnosisTests diagnosisTest, DataBaseUtility dbUtility, EventLog eventLog) {
        // The table name comes from the panel of the test, so all tests of one panel share one row
        // per sample.
        String sql_query = "INSERT INTO "
                + "vibrant_america_test_result." + DiagnosisPanels.get(diagnosisTest.getPanelId()).getResultTableName()
                + " " + " (sample_id) VALUES(?) ON DUPLICATE KEY UPDATE sample_id=sample_id";
        dbUtility.changeSQL(sql_query);
        dbUtility.setString(1, sampleID);
        if (dbUtility.executeUpdate() == 1) {
            eventLog.eventLog(Level.INFO, UPDATE, "Add sample in "
                    + "vibrant_america_test_result" + " table successful!");
            return true;
        } else {
            eventLog.eventLog(Level.INFO, UPDATE, "Add sample in "
                    + "vibrant_america_test_result" + " table failed!");
            return false;
        }
    }

    /**
     * Calls addSingleResultServer for each test in list order. The && short-circuits, so after the
     * first false the remaining tests are not attempted at all: for tests [A, B, C] where B fails,
     * C gets no row and the method returns false. An empty list returns true without touching the
     * database.
     */
    public static boolean addMultiResultServer(String sampleID, List<DiagnosisTests> testList, DataBaseUtility dbUtility, EventLog eventLog) {
        boolean returnValue = true;
        for (DiagnosisTests DT : testList) {
            returnValue = returnValue && addSingleResultServer(sampleID, DT, dbUtility, eventLog);
        }
        return returnValue;
    }

    /**
     * Deprecated function. Use getResultServer instead.
     */
    @Deprecated
    public static ResultClass getResultServerOld(long sampleID, DiagnosisTests testInfo, DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException {
        // Reads at most the first returned row. When generateRecords reports no records, result
        // stays null and that null is returned without an exception.
        ResultClass result = null;
        MasterListClass masterList = null;
        ResultSet res = null;

        try {
            // The panel decides three things below: which tracking table the master-list id is
            // looked up in, whether the MasterListClass carries real range columns, and which
            // tables hold the result and the per-test tracking id.
            DiagnosisPanels panel = DiagnosisPanels.get(testInfo.getPanelId());

            String resultTableName = panel.getResultTableName();
            // This names the panel's table of per-test tracking ids in the ml schema; it is read
            // below as B, with one column per test code.
            String masterListResultTableName = panel.getPanelMasterListTableName();
            String masterListTable;
            if (panel == DiagnosisPanels.GENOMICS_PANEL) {
                masterListTable = "`vibrant_genomics_information`.`genomics_master_list_tracking`";
            } else if (panel == DiagnosisPanels.GENOMICS_CARDIAC_PANEL1) {
                masterListTable = "`vibrant_genomics_information`.`vw_genomics_master_list_tracking`";
            } else if (panel == DiagnosisPanels.WELLNESS_HLA_PANEL1) {
                masterListTable = "`vibrant_genomics_information`.`vw_celiac_hla_master_list_tracking`";
            } else {
                masterListTable = "vibrant_america_information.`report_master_list_tracking`";
            }

            // Subquery A picks the test's column and sample_id from the panel's result table; B
            // holds, under a column of the same test-code name, the master-list tracking id. They
            // are joined on sample_id, then to sample_data for the collection time, then to
            // tracking row E whose tracking_id equals that id. The LEFT JOIN keeps the row when no
            // external comment exists, giving a null comment. The test code is spliced in as a
            // column name; only the sample id is a parameter.
            String sql_query = "SELECT E.*,F.*, G.`sample_external_comments` FROM \n"
                    + masterListTable + " AS E join\n"
                    + "(SELECT C.sample_collection_time,D.* FROM\n"
                    + "vibrant_america_information.`sample_data`" + " AS C JOIN\n"
                    + "(SELECT A.sample_id,A.`" + testInfo.getTestCode() + "` AS test_result,B.`"
                    + testInfo.getTestCode() + "` AS master_list_id FROM (SELECT `"
                    + testInfo.getTestCode() + "`,`sample_id` FROM \n"
                    + "vibrant_america_test_result" + "." + resultTableName + "  WHERE sample_id = ?) AS A \n"
                    + " JOIN " + "vibrant_america_test_result_ml" + "."
                    + masterListResultTableName + " AS B \n"
                    + " ON A.sample_id = B.sample_id) AS D ON C.sample_id = D.sample_id) \n"
                    + " AS F ON F.master_list_id = E.tracking_id \n"
                    + " LEFT JOIN " + "vibrant_america_information.`sample_external_comments`"
                    + " AS G ON G.`sample_id` = F.`sample_id` AND G.`test_id` = E.`test_id`;";
            // The single placeholder sits inside subquery A, so only the sample id is bound.
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1, sampleID);

            if (dbUtilityServer.generateRecords()) {
                // Genomics rows get a MasterListClass with zeroed numeric limits and empty
                // strings; only tracking id, report id, test id, test code, tracking time and
                // tracking user come from the row, and no range is parsed.
                if (panel == DiagnosisPanels.GENOMICS_PANEL) {
                    res = dbUtilityServer.getRecords();

                    // With no row, the placeholder result is built but the exception is thrown
                    // right after, so callers never receive it and get TestResultException
                    // instead.
                    if (!res.next()) {
                        result = new ResultClass(testInfo.getTestId());
                        result.setResult(null);
                        result.setMasterListID(-1L);
                        result.setFinishTime(null);
                        throw new TestResultException("Can't find result/master list tracking ID for sampleID:"
                                + sampleID + " TestCode:" + testInfo.getTestCode());
                    } else {
                        // The test id here comes from tracking row E, not from testInfo, so it is
                        // whatever test that tracking row belongs to.
                        result = new ResultClass(res.getInt("test_id"));
                        result.setResult(res.getString("test_result"));
                        result.setMasterListID(res.getInt("master_list_id"));
                        result.setFinishTime(res.getTimestamp("sample_collection_time"));

                        masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"),
                                testInfo.getTestCode(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "",
                                false, "", 0, 0, 0, 0, "", res.getTimestamp("tracking_time"), res.getString("tracking_user"), false, false, false, "");

                        result.setExternalComments(res.getString("sample_external_comments"));
                        result.setMasterListInfo(masterList);
                    }
                } else if (panel == DiagnosisPanels.GENOMICS_CARDIAC_PANEL1) {
                    res = dbUtilityServer.getRecords();

                    if (!res.next()) {
                        result = new ResultClass(testInfo.getTestId());
                        result.setResult(null);
                        result.setMasterListID(-1L);
                        result.setFinishTime(null);
                        throw new TestResultException("Can't find result/master list tracking ID for sampleID:"
                                + sampleID + " TestCode:" + testInfo.getTestCode());
                    } else {
                        result = new ResultClass(res.getInt("test_id"));
                        result.setResult(res.getString("test_result"));
                        result.setMasterListID(res.getInt("master_list_id"));
                        result.setFinishTime(res.getTimestamp("sample_collection_time"));

                        masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"),
                                testInfo.getTestCode(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "",
                                false, "", 0, 0, 0, 0, "", res.getTimestamp("tracking_time"), res.getString("tracking_user"), false, false, false, null);

                        result.setExternalComments(res.getString("sample_external_comments"));
                        result.setMasterListInfo(masterList);
                    }

                } else {
                    // For the remaining panels the tracking table carries the full reference data,
                    // so every range, unit, precision, comment and flag column is read into
                    // MasterListClass.
                    res = dbUtilityServer.getRecords();

                    if (!res.next()) {
                        result = new ResultClass(testInfo.getTestId());
                        result.setResult(null);
                        result.setMasterListID(-1L);
                        result.setFinishTime(null);

                        throw new TestResultException("Can't find result/master list tracking ID for sampleID:"
                                + sampleID + " TestCode:" + testInfo.getTestCode());
                    } else {
                        result = new ResultClass(res.getInt("test_id"));
                        result.setResult(res.getString("test_result"));
                        result.setMasterListID(res.getInt("master_list_id"));
                        result.setFinishTime(res.getTimestamp("sample_collection_time"));

                        masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"),
                                res.getString("test_code"), res.getDouble("normal_min"),
                                res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                                res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"), res.getDouble("abnormal_max_start"),
                                res.getDouble("abnormal_max_end"), res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                                res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"), res.getBoolean("is_report_comments"),
                                res.getString("report_comments"), res.getInt("comment_age_min"), res.getInt("comment_age_max"),
                                res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"), res.getString("test_type"),
                                res.getTimestamp("tracking_time"), res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"), res.getBoolean("is_send_out"),
                                res.getString("footer_comments"));

                        // The range is parsed before the object is attached, so later range
                        // lookups on the result's master list see parsed values.
                        masterList.parseMasterListRange();
                        result.setMasterListInfo(masterList);
                        result.setExternalComments(res.getString("sample_external_comments"));
                    }
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught: it is logged as SEVERE and turned into a null return,
            // while TestResultException from the empty-row branches passes to the caller. The
            // finally block closes the ResultSet and ignores any failure to close it.
            String error_msg = "Error in getting test(" + testInfo.getTestCode()
                    + ") result for sample_id(" + sampleID + ") from the Linux Server Database!";
            eventLog.errorLog(Level.SEVERE, error_msg, e);
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {

                }
            }
        }
        return result;
    }

    /**
     * Single-sample, single-test form of the batch reader: it wraps both arguments in one-element
     * lists and picks the one entry out of the nested map. Because the batch method throws when
     * the sample or the test is absent, a normal return from it holds that entry.
     */
    public static ResultClass getResultServer(long sampleID, DiagnosisTests testInfo,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException {
        ImmutableList<Long> sampleIds = ImmutableList.of(sampleID);
        return getResultServer(sampleIds, ImmutableList.of(testInfo), dbUtilityServer, eventLog).get(sampleID).get(testInfo);
    }

    /**
     * Runs one query per requested test, each covering all requested samples through an IN list,
     * and collects rows into sampleId → (test → ResultClass). After every test has been queried it
     * checks coverage: any requested sample with no row, or any returned sample lacking some
     * requested test, raises TestResultException naming the missing tests per sample. A
     * SQLException yields null after logging.
     */
    public static HashMap<Long, HashMap<DiagnosisTests, ResultClass>> getResultServer(ImmutableList<Long> sampleIdArr,
            ImmutableList<DiagnosisTests> testInfoArr,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException {
        HashMap<Long, HashMap<DiagnosisTests, ResultClass>> resultsHashMap = new HashMap<>();
        ResultClass result = null;
        MasterListClass masterList = null;
        ResultSet res = null;
        long sampleId;
        try {
            for (DiagnosisTests testInfo : testInfoArr) {
                DiagnosisPanels panel = DiagnosisPanels.get(testInfo.getPanelId());
                String resultTableName = panel.getResultTableName();
                String masterListResultTableName = panel.getPanelMasterListTableName();
                String testCodeArr = testInfo.getTestCode();
                String masterListTable;
                if (panel == DiagnosisPanels.GENOMICS_PANEL) {
                    masterListTable = "`vibrant_genomics_information`.`genomics_master_list_tracking`";
                } else if (panel == DiagnosisPanels.GENOMICS_CARDIAC_PANEL1) {
                    masterListTable = "`vibrant_genomics_information`.`vw_genomics_master_list_tracking`";
                } else if (panel == DiagnosisPanels.WELLNESS_HLA_PANEL1) {
                    masterListTable = "`vibrant_genomics_information`.`vw_celiac_hla_master_list_tracking`";
                } else {
                    masterListTable = "vibrant_america_information.`report_master_list_tracking`";
                }
                String sql = "SELECT E.*,F.*, G.`sample_external_comments` FROM \n"
                        + masterListTable + " AS E join\n"
                        + "(SELECT C.sample_collection_time,D.* FROM \n"
                        + "vibrant_america_information.`sample_data`" + " AS C JOIN\n"
                        + "(SELECT A.sample_id,A.`" + testCodeArr + "` AS test_result,B.`"
                        + testCodeArr + "` AS master_list_id FROM (SELECT `"
                        + testCodeArr + "`,`sample_id` FROM \n"
                        + "vibrant_america_test_result" + "." + resultTableName + "  WHERE sample_id IN (" + String.join(",", Collections.nCopies(sampleIdArr.size(), "?")) + ") ) AS A \n"
                        + " JOIN " + "vibrant_america_test_result_ml" + "."
                        + masterListResultTableName + " AS B \n"
                        + " ON A.sample_id = B.sample_id) AS D ON C.sample_id = D.sample_id) \n"
                        + " AS F ON F.master_list_id = E.tracking_id \n"
                        + " LEFT JOIN " + "vibrant_america_information.`sample_external_comments`"
                        + " AS G ON G.`sample_id` = F.`sample_id` AND G.`test_id` = E.`test_id`;";

                dbUtilityServer.changeSQL(sql);
                // The IN list has one placeholder per sample: for three samples, nCopies and join
                // give "?,?,?", and this loop binds sampleIdArr.get(0..2) to positions 1..3 in the
                // same order.
                for (int i = 0; i < sampleIdArr.size(); i++)
                    dbUtilityServer.setLong(i + 1, sampleIdArr.get(i));

                if (dbUtilityServer.generateRecords()) {
                    res = dbUtilityServer.getRecords();
                    // Reset for each test; every row overwrites it before it is used.
                    sampleId = -1;
                    while (res.next()) {
                        sampleId = res.getLong("sample_id");
                        int testId = res.getInt("test_id");
                        // The enum is looked up from the tracking row's test_id and only decides
                        // between the special-test branch and the full branch; the map key at the
                        // end of the loop is the loop's testInfo.
                        DiagnosisTests test = DiagnosisTests.getTestEnum(testId);

                        // Tests in LIST_OF_SPECIAL_TESTS get a bare MasterListClass with zeroed
                        // limits and no parsed range, as genomics tests do in the old reader; all
                        // other tests get the full reference data.
                        if (IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(test)) {
                            result = new ResultClass(testId);
                            result.setResult(res.getString("test_result"));
                            result.setMasterListID(res.getInt("master_list_id"));
                            result.setFinishTime(res.getTimestamp("sample_collection_time"));

                            masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), testId,
                                    test.getTestCode(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "",
                                    false, "", 0, 0, 0, 0, "", res.getTimestamp("tracking_time"), res.getString("tracking_user"), false, false, false, null);

                            result.setExternalComments(res.getString("sample_external_comments"));
                            result.setMasterListInfo(masterList);
                        } else {
                            // Other tests read every reference column and parse the range, so
                            // status and render lookups on their master list have limits to
                            // compare against.
                            result = new ResultClass(res.getInt("test_id"));
                            result.setResult(res.getString("test_result"));
                            result.setMasterListID(res.getInt("master_list_id"));
                            result.setFinishTime(res.getTimestamp("sample_collection_time"));

                            masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), res.getInt("test_id"),
                                    res.getString("test_code"), res.getDouble("normal_min"),
                                    res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                                    res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"), res.getDouble("abnormal_max_start"),
                                    res.getDouble("abnormal_max_end"), res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                                    res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"), res.getBoolean("is_report_comments"),
                                    res.getString("report_comments"), res.getInt("comment_age_min"), res.getInt("comment_age_max"),
                                    res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"), res.getString("test_type"),
                                    res.getTimestamp("tracking_time"), res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"), res.getBoolean("is_send_out"),
                                    res.getString("footer_comments"));

                            masterList.parseMasterListRange();
                            result.setMasterListInfo(masterList);
                            result.setExternalComments(res.getString("sample_external_comments"));
                        }
                        // Get-or-create the inner map, then store it back. If the query returns
                        // two rows for the same sample, the later one replaces the earlier under
                        // the same test key.
                        HashMap<DiagnosisTests, ResultClass> resultMap = resultsHashMap.get(sampleId);
                        if (resultMap == null) {
                            resultMap = new HashMap<>();
                        }
                        resultMap.put(testInfo, result);
                        resultsHashMap.put(sampleId, resultMap);
                    }
                }

            }

            // Requested ids that produced no row for any test: removeAll drops every id present as
            // a key of the result map.
            List<Long> missingSamples = new ArrayList<>(sampleIdArr);

            missingSamples.removeAll(resultsHashMap.keySet());

            // For samples that did return something, this lists the requested tests still absent.
            // Example: samples [10, 11], tests [X, Y] and rows for 10-X, 10-Y and 11-X give an
            // empty missingSamples and {11=[Y]}, so the exception below is thrown.
            HashMap<Long, List<DiagnosisTests>> missingTestWithSamples = new HashMap<>();
            for (Long sampleId_m : resultsHashMap.keySet()) {
                if (!resultsHashMap.get(sampleId_m).keySet().containsAll(testInfoArr)) {
                    missingTestWithSamples.put(sampleId_m, new ArrayList<>(testInfoArr));
                    missingTestWithSamples.get(sampleId_m).removeAll(resultsHashMap.get(sampleId_m).keySet());
                }
            }

            if (!missingSamples.isEmpty() || !missingTestWithSamples.isEmpty()) {
                throw new TestResultException("Can't find result/master list tracking ID for sampleIDArr:"
                        + sampleIdArr.toString() + " TestCodes with samples:" + missingTestWithSamples);
            }
        } catch (SQLException e) {
            // A SQLException from any test's query discards the rows already gathered for other
            // tests and returns null after logging.
            String error_msg = "Error in getting test " + testInfoArr
                    + " results for sample_id array ("
                    + sampleIdArr.toString() + ") from the Linux Server Database!";
            eventLog.errorLog(Level.SEVERE, error_msg, e);
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {

                }
            }
        }
        return resultsHashMap;
    }

    /**
     * Builds a result map per barcode by calling the master-list-free reader once per (barcode,
     * test code) pair, so each pair reloads the sample by barcode and reruns the order, pending
     * and result queries. A repeated barcode replaces its earlier entry, and a repeated test code
     * replaces its entry in the inner map. SQLException is not caught here and reaches the caller.
     */
    public static HashMap<String, HashMap<DiagnosisTests, ResultClass>> getResultServer_ManualTypeResult(ImmutableList<String> sampleBarcodeArr,
            ImmutableList<String> testCodeArr, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        HashMap<String, HashMap<DiagnosisTests, ResultClass>> sampleResultHashMap = new HashMap<>();

        for (String sampleBarcode : sampleBarcodeArr) {
            HashMap<DiagnosisTests, ResultClass> resultHM = new HashMap<>();
            for (String testCode : testCodeArr) {
                DiagnosisTests testInfo = DiagnosisTests.getLookupByTestCode().get(testCode);
                ResultClass result = getTestResultForSample_NoMasterList(sampleBarcode, testInfo, dbUtilityServer, eventLog);
                resultHM.put(testInfo, result);
            }
            sampleResultHashMap.put(sampleBarcode, resultHM);
        }
        return sampleResultHashMap;
    }
    
    /**
     * Same as the test-code form, with tests looked up by integer id through the main lookup;
     * barcodes are visited in list order.
     */
    public static HashMap<String, HashMap<DiagnosisTests, ResultClass>> getResultServer_ManualTypeResult(List<String> sampleBarcodeArr,
            int[] testIDArr, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        HashMap<String, HashMap<DiagnosisTests, ResultClass>> sampleResultHashMap = new HashMap<>();

        for (String sampleBarcode : sampleBarcodeArr) {
            HashMap<DiagnosisTests, ResultClass> resultHM = new HashMap<>();
            for (int testID : testIDArr) {
                DiagnosisTests testInfo = DiagnosisTests.getLookup().get(testID);
                ResultClass result = getTestResultForSample_NoMasterList(sampleBarcode, testInfo, dbUtilityServer, eventLog);
                resultHM.put(testInfo, result);
            }
            sampleResultHashMap.put(sampleBarcode, resultHM);
        }
        return sampleResultHashMap;
    }
    
    /**
     * Panel-wide reader: instead of one query per test, it issues one query per panel holding any
     * requested test and reads all those tests' result and tracking-id columns at once. Empty
     * inputs are rejected before any query, so each IN list has at least one placeholder. The
     * output shape and the coverage check match getResultServer.
     */
    public static HashMap<Long, HashMap<DiagnosisTests, ResultClass>> getResultServerPanel(ImmutableList<Long> sampleIdArr,
            ImmutableList<DiagnosisTests> testInfoArr,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException {
        if(sampleIdArr.isEmpty() || testInfoArr.isEmpty())
            throw new TestResultException("The sample id array or test list array is empty!");

        HashMap<Long, HashMap<DiagnosisTests, ResultClass>> resultsHashMap = new HashMap<>();
        // These are reused across rows; each row builds new ResultClass and MasterListClass
        // objects before storing them, so no stored entry is shared.
        ResultClass result = null;
        MasterListClass masterList = null;
        ResultSet res = null;
        long sampleId;
        try {
            // UNKNOWN_PANEL and LUPUS_PANEL are skipped outright, so requested tests of those
            // panels produce no rows and are reported by the coverage check below.
            for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)){
                String testCodeArr = "";
                String mlCodeArr = "";
                String resultCodeArr = "";
                String trackingIdArr = "";
                if(panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL) continue;
                // retainAll keeps only the requested tests of this panel; a panel left empty is
                // skipped, so no query is built with empty column lists.
                ArrayList<DiagnosisTests> panelTestList = DiagnosisPanels.getTestList(panel);
                panelTestList.retainAll(testInfoArr);
                if(panelTestList.isEmpty()) continue;
                String resultTableName = panel.getResultTableName();
                String masterListResultTableName = panel.getPanelMasterListTableName();
                
                // For tests T1 and T2 the loop yields resultCodeArr "A.`T1` AS `T1_result`,A.`T2`
                // AS `T2_result`,", mlCodeArr "B.`T1` AS `T1_tid`,B.`T2` AS `T2_tid`,",
                // testCodeArr "`T1`,`T2`," and trackingIdArr "`T1_tid`,`T2_tid`,". The suffixes
                // keep a sample's result and tracking-id columns apart after the join, since both
                // tables name them by test code.
                for(DiagnosisTests test : panelTestList) {
                    resultCodeArr = resultCodeArr + "A.`"+test.getTestCode()+"` AS `" + test.getTestCode() + "_result`" + ",";
                    mlCodeArr = mlCodeArr + "B.`"+test.getTestCode()+"` AS `" + test.getTestCode() + "_tid`" + ",";
                    testCodeArr = testCodeArr + "`" + test.getTestCode() + "`" + ",";
                    trackingIdArr = trackingIdArr + "`" + test.getTestCode() + "_tid`" + ",";
                }
                // Drops each trailing comma; the empty check above guarantees at least one entry,
                // so the strip always removes a comma.
                resultCodeArr = resultCodeArr.substring(0, resultCodeArr.length() -1);
                mlCodeArr = mlCodeArr.substring(0, mlCodeArr.length() -1);
                testCodeArr = testCodeArr.substring(0, testCodeArr.length() -1);
                trackingIdArr = trackingIdArr.substring(0, trackingIdArr.length() -1);
                
                String masterListTable;
                if (panel == DiagnosisPanels.GENOMICS_PANEL) {
                    masterListTable = "`vibrant_genomics_information`.`genomics_master_list_tracking`";
                } else if (panel == DiagnosisPanels.GENOMICS_CARDIAC_PANEL1) {
                    masterListTable = "`vibrant_genomics_information`.`vw_genomics_master_list_tracking`";
                } else if (panel == DiagnosisPanels.WELLNESS_HLA_PANEL1) {
                    masterListTable = "`vibrant_genomics_information`.`vw_celiac_hla_master_list_tracking`";
                } else {
                    masterListTable = "vibrant_america_information.`report_master_list_tracking`";
                }
                // F holds one row per sample with every test's result and tracking id side by
                // side. Joining E on tracking_id IN the tracking-id columns yields one output row
                // for each tracking row matched, so each row stands for one (sample, test) pair
                // whose test is identified by E.test_id.
                String sql = "SELECT E.*,F.*, G.`sample_external_comments` FROM \n"
                        + masterListTable + " AS E join\n"
                        + "(SELECT C.sample_collection_time,D.* FROM \n"
                        + "vibrant_america_information.`sample_data`" + " AS C JOIN\n"

                        + "(SELECT A.`sample_id`,"+resultCodeArr+ "," + mlCodeArr + " FROM (SELECT "+testCodeArr+",`sample_id` FROM \n"
                        + "vibrant_america_test_result" + "." + resultTableName 
                        + "  WHERE sample_id IN (" + String.join(",", Collections.nCopies(sampleIdArr.size(), "?")) + ") ) AS A \n"

                        + " JOIN " + "vibrant_america_test_result_ml" + "."
                        + masterListResultTableName + " AS B \n"
                        + " ON A.sample_id = B.sample_id) AS D ON C.sample_id = D.sample_id) \n"
                        + " AS F ON E.tracking_id IN (" + trackingIdArr + ") \n"
                        + " LEFT JOIN " + "vibrant_america_information.`sample_external_comments`"
                        + " AS G ON G.`sample_id` = F.`sample_id` AND G.`test_id` = E.`test_id`;";
                dbUtilityServer.changeSQL(sql);

                for (int i = 0; i < sampleIdArr.size(); i++)
                    dbUtilityServer.setLong(i + 1, sampleIdArr.get(i));

                if (dbUtilityServer.generateRecords()) {
                    // When generateRecords reports nothing, this panel adds no rows and its tests
                    // show up in the coverage check.
                    res = dbUtilityServer.getRecords();
                    sampleId = -1;
                    
                    while (res.next()) {
                        sampleId = res.getLong("sample_id");
                        int testId = res.getInt("test_id");
                        // The test comes from E's test_id, and its code picks which "_result"
                        // column holds this row's value; the master-list id is E.tracking_id
                        // itself.
                        DiagnosisTests testInfo = DiagnosisTests.getTestEnum(testId);

                        if (IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(testInfo)) {                            
                            sampleId = res.getLong("sample_id");
                            result = new ResultClass(testId);
                            result.setResult(res.getString(testInfo.getTestCode()+"_result"));
                            result.setMasterListID(res.getInt("tracking_id"));
                            result.setFinishTime(res.getTimestamp("sample_collection_time"));

                            masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), testId,
                                    testInfo.getTestCode(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "",
                                    false, "", 0, 0, 0, 0, "", res.getTimestamp("tracking_time"), res.getString("tracking_user"), false, false, false, null);

                            result.setExternalComments(res.getString("sample_external_comments"));
                            result.setMasterListInfo(masterList);
                        } else {
                            result = new ResultClass(testId);
                            result.setResult(res.getString(testInfo.getTestCode()+"_result"));
                            result.setMasterListID(res.getInt("tracking_id"));
                            result.setFinishTime(res.getTimestamp("sample_collection_time"));

                            masterList = new MasterListClass(res.getInt("tracking_id"), res.getInt("report_id"), testId,
                                    res.getString("test_code"), res.getDouble("normal_min"),
                                    res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                                    res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"), res.getDouble("abnormal_max_start"),
                                    res.getDouble("abnormal_max_end"), res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                                    res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"), res.getBoolean("is_report_comments"),
                                    res.getString("report_comments"), res.getInt("comment_age_min"), res.getInt("comment_age_max"),
                                    res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"), res.getString("test_type"),
                                    res.getTimestamp("tracking_time"), res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"), res.getBoolean("is_send_out"),
                                    res.getString("footer_comments"));

                            masterList.parseMasterListRange();
                            result.setMasterListInfo(masterList);
                            result.setExternalComments(res.getString("sample_external_comments"));
                        }
                        HashMap<DiagnosisTests, ResultClass> resultMap = resultsHashMap.get(sampleId);
                        if (resultMap == null) {
                            resultMap = new HashMap<>();
                        }
                        // Unlike getResultServer, the key is the test read from the row, so the
                        // coverage check compares the tests the tracking rows name against the
                        // requested list.
                        resultMap.put(testInfo, result);
                        resultsHashMap.put(sampleId, resultMap);
                    }
                }
                
            }

            // Same coverage rule as getResultServer: an absent sample, or an absent requested test
            // for a present sample, raises TestResultException.
            List<Long> missingSamples = new ArrayList<>(sampleIdArr);
            missingSamples.removeAll(resultsHashMap.keySet());

            HashMap<Long, List<DiagnosisTests>> missingTestWithSamples = new HashMap<>();
            for (Long sampleId_ml : resultsHashMap.keySet()) {
                if (!resultsHashMap.get(sampleId_ml).keySet().containsAll(testInfoArr)) {
                    missingTestWithSamples.put(sampleId_ml, new ArrayList<>(testInfoArr));
                    missingTestWithSamples.get(sampleId_ml).removeAll(resultsHashMap.get(sampleId_ml).keySet());
                }
            }

            if (!missingSamples.isEmpty() || !missingTestWithSamples.isEmpty()) {
                throw new TestResultException("Can't find result/master list tracking ID for sampleIDArr:"
                        + sampleIdArr.toString() + " TestCodes with samples:" + missingTestWithSamples);
            }
        } catch (SQLException e) {
            String error_msg = "Error in getting test " + testInfoArr
                    + " results for sample_id array ("
                    + sampleIdArr.toString() + ")   from the Linux Server Database!";
            eventLog.errorLog(Level.SEVERE, error_msg, e);
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {

                }
            }
        }
        return resultsHashMap;
    }

    /**
     * Reads one test's stored value and classifies it for approval. Sample info supplies the
     * collection time, its AM/PM slot and the external comment; the raw value comes from the
     * panel's result row; the tracking row is chosen by MasterListFunctions from the sample, test,
     * time slot and value. Tests in LIST_OF_SPECIAL_TESTS and all other tests then take separate
     * paths below.
     */
    public static ResultClass getResultServer_ReadyToApprove(long sampleID, DiagnosisTests testInfo,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException,
            SQLException, TestResultException {
        ResultClass result = null;
        ResultSet res = null;
        String externalNote = "";
        // The result table is chosen by the test's panel id, the same table addSingleResultServer
        // creates rows in.
        String resultTableName = DiagnosisPanels.getResultTableName(testInfo.getPanelId());
        SampleClass sampleInfo = SampleFunctions.getSampleClass(sampleID, dbUtilityServer,
                eventLog);
        SampleTime sampleTime = sampleInfo.getSampleCollectionAMPM_fromCollectionTime();
        Timestamp sampleCollectionTime = Timestamp.valueOf(sampleInfo.getSampleCollectionTime());
        externalNote = sampleInfo.getSampleExternalComment();

        String sql_query = "SELECT * FROM " + "vibrant_america_test_result" + "."
                + resultTableName + " WHERE `sample_id`=?";
        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setLong(1, sampleID);
        // "-1" is the value the branches below treat as not ready, so a missing result row ends as
        // an empty result for ordinary tests and as RESULT_NOT_READY for special tests.
        String resultInString = "-1";
        if (dbUtilityServer.generateRecords()) {
            res = dbUtilityServer.getRecords();
            if (res.next()) {
                resultInString = res.getString(testInfo.getTestCode());
            }
        }
        // The tracking row is looked up before branching, using the raw value; the same masterList
        // is attached in most branches below.
        MasterListClass masterList = MasterListFunctions.getMasterListTrackingID_ForSampleTest(sampleID,
                testInfo, sampleTime.getTime(), resultInString, dbUtilityServer, eventLog);

        res.close();
        System.out.println(testInfo.getTestCode());
        // For ordinary tests ">" and "<" are removed only for the numeric check, so ">200" passes
        // as 200 while the stored string ">200" is what gets saved and classified by
        // parseResult2SampleTestStatus. A numeric value other than -1 gives a full result;
        // anything else gives a result with a null value and tracking id -1.
        if (!IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(testInfo)) {
            String resultInStringMod = resultInString.replace(">", "");
            resultInStringMod = resultInStringMod.replace("<", "");
            if (isNumeric(resultInStringMod) && Double.parseDouble(resultInStringMod) != -1) {
                result = new ResultClass(testInfo.getTestId());
                result.setResult(resultInString);
                result.setMasterListID(masterList.getTracking_id());
                result.setFinishTime(sampleCollectionTime);
                masterList.parseMasterListRange();
                SampleTestStatus STS = masterList.parseResult2SampleTestStatus(resultInString);
                result.setSampleTestStatus(STS);
                result.setMasterListInfo(masterList);
                result.setExternalComments(externalNote);

            } else {
                result = new ResultClass(testInfo.getTestId());
                result.setResult(null);
                result.setMasterListID(-1L);
                result.setFinishTime(null);
            }
        } else {
            // This ml-schema table holds, for each sample, the tracking id of each test in a
            // column named by test code.
            String masterListTable = "vibrant_america_test_result_ml" + "." +
                    DiagnosisPanels.get(testInfo.getPanelId()).getPanelMasterListTableName();

            // Special tests with a non-numeric value are resolved through an LISResult built from
            // the raw string, which supplies the display text, status and its own tracking id. The
            // panel's tracking-id row for the sample is read to cross-check that id.
            if (!isNumeric(resultInString)) {
                String getGenoMasterList = "SELECT * FROM " + masterListTable + " WHERE sample_id = ?";
                dbUtilityServer.changeSQL(getGenoMasterList);
                dbUtilityServer.setLong(1, sampleID);

                if (dbUtilityServer.generateRecords()) {
                    res = dbUtilityServer.getRecords();
                }
                LISResult GRD = IrregularLISTests.getLISResultObject(sampleID, testInfo,
                        resultInString, -1L, dbUtilityServer);
                System.out.println("*****************");
                String resultInStringGeno = GRD.getResultForDisp();
                result = new ResultClass(testInfo.getTestId());
                result.setResult(resultInStringGeno);
                // If the tracking-id table has a row, its column for this test is compared with
                // the LISResult tracking id; on a mismatch a warning is printed and the LISResult
                // id is used. With no row the id is -1.
                if (res.next()) {
                    if (res.getInt(testInfo.getTestCode()) == GRD.getTrackingId()) {
                        result.setMasterListID(res.getInt(testInfo.getTestCode()));
                    } else {
                        System.out.println("!!!!!!!Warning: Genomic Test result from VG dosen't match it from VA during Test Result Review!"
                                + " =>sampleID:" + sampleID + "\tTestCode:" + testInfo.getTestCode()
                                + "\tVG MasterID:" + res.getInt(testInfo.getTestCode())
                                + "\tVA MasterID:" + GRD.getTrackingId());
                        result.setMasterListID(GRD.getTrackingId());
                    }
                } else {
                    result.setMasterListID(-1L);
                }
                result.setFinishTime(sampleCollectionTime);
                result.setMasterListInfo(masterList);
                result.setExternalComments(externalNote);
                result.setSampleTestStatus(GRD.getResStatus());
                result.setLisResult(GRD);
            } else {
                // Numeric values for special tests: "-2" lies strictly between -999999 and -1 and
                // becomes TEST_NOT_PERFORMED with the value kept; "-1" becomes RESULT_NOT_READY
                // with render -1 and no master list; any other number, such as "5" or "-999999",
                // ends with a null value and a null finish time. In every numeric case the
                // master-list id is -1.
                double resultInNum = Double.parseDouble(resultInString);
                result = new ResultClass(testInfo.getTestId());
                result.setMasterListID(-1L);
                if (resultInNum < -1 && resultInNum > -999999) {
                    result.setResult(resultInString);
                    result.setFinishTime(sampleCollectionTime);
                    result.setSampleTestStatus(SampleTestStatus.TEST_NOT_PERFORMED);
                    result.setMasterListInfo(masterList);
                } else if (Double.parseDouble(resultInString) == -1) {
                    String resultInStringGeno = "-1";
                    result.setResult(resultInStringGeno);
                    result.setFinishTime(sampleCollectionTime);
                    result.setSampleTestStatus(SampleTestStatus.RESULT_NOT_READY);
                    result.setExternalComments(externalNote);
                    result.setMasterListInfo(null);
                    result.setLisResult(null);
                    result.setResult_render(-1);

                } else {
                    result.setResult(null);
                    result.setFinishTime(null);
                    result.setMasterListInfo(null);
                }
            }
        }
        return result;
    }

    /**
     * Writes each panel's tests in one statement. Returns false at the first panel whose statement
     * affects no row, and panels written before it stay written.
     */
    public static boolean saveResultServer(long sampleID, HashMap<Integer, List<TestClass>> groupedTestClass, DataBaseUtility dbUtility, EventLog eventLog) {
        // Keys are panel ids; each entry's tests go into that panel's result table in one upsert.
        Iterator<Map.Entry<Integer, List<TestClass>>> entries = groupedTestClass.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<Integer, List<TestClass>> entry = entries.next();
            String resultTableName = DiagnosisPanels.getResultTableName(entry.getKey());
            // Column names go into the SQL text (identifiers cannot be bound); the values are the
            // parameters, the sample id first.
            String columns = "", paramString = "", paramString2 = "";
            // For tests T1 and T2 the loop builds columns ",`T1`,`T2`", paramString ",?,?" and
            // paramString2 "`T1`=VALUES(`T1`),`T2`=VALUES(`T2`),", so the statement becomes INSERT
            // ... (sample_id,`T1`,`T2`) VALUES (?,?,?) ON DUPLICATE KEY UPDATE with each column
            // taking its incoming value. Each panel's list needs at least one test, since
            // stripping the trailing comma assumes one is there.
            for (TestClass value : entry.getValue()) {
                columns += ",`" + value.getTestInfo().getTestCode() + "`";
                paramString += ",?";
                paramString2 += "`" + value.getTestInfo().getTestCode() + "`=VALUES(`" + value.getTestInfo().getTestCode() + "`),";
            }
            paramString2 = paramString2.substring(0, paramString2.length() - 1);
            String sql_query = "INSERT INTO " + "vibrant_america_test_result."
                    + resultTableName + "(sample_id" + columns + ") VALUES (?" + paramString
                    + ") " + " ON DUPLICATE KEY UPDATE " + paramString2;
            dbUtility.changeSQL(sql_query);
            dbUtility.setLong(1, sampleID);
            // Values are bound from position 2 by walking the same list in the same order as the
            // column loop, so the nth column receives the nth test's server-format value.
            int j = 2;
            for (TestClass value : entry.getValue()) {
                dbUtility.setString(j++, value.getCurrentResult().getResultInServerFormat());
            }

            // The text logged for the failing panel comes from returnSQL on the current statement.
            if (dbUtility.executeUpdate() < 1) {
                eventLog.errorLog(Level.SEVERE, ERROR, dbUtility.returnSQL());
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each approved test's current result into the lab history table in one batch.
     * Positions 1–11 fill the insert and 12–19 repeat the values of 4–11 for the update, so a
     * repeated key is overwritten with the same data the insert would have written. True is
     * returned only when no batched row reports a count below 1.
     */
    public static boolean saveRunResultToHistory(List<LabApprovedTestClass> approvedTestList, DataBaseUtility dbUtilityLab, EventLog eventLog) {
        boolean returnValue = true;
        String sql_result = "INSERT INTO " + "lis_lab_db" + ".test_result_history "
                + "(`sample_id`, `test_id`, `run_id`, `test_result`, `master_list_id`, `finished_time`, `approve_by`, `approve_timestamp`, "
                + "`internal_comments`,`external_comments`,`result_render`) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?) "
                + "ON DUPLICATE KEY UPDATE "
                + "`test_result`=?, `master_list_id`=?, `finished_time`=?, `approve_by`=?, `approve_timestamp`=?, `internal_comments`=?,"
                + "`external_comments`=?,`result_render`=?";
        dbUtilityLab.changeSQL(sql_result);

        // batchQuery grows in the same order as addBatch, so count i from executeBatch matches
        // batchQuery.get(i). A count below 1 is logged and the loop continues, so one bad row
        // does not stop the others.
        ArrayList<String> batchQuery = new ArrayList<>();

        for (LabApprovedTestClass LPTC : approvedTestList) {
            ResultClass currentResult = LPTC.getTestClass().getCurrentResult();
            // Positions 12–19 must stay in step with 4–11: changing a column in the insert list
            // means changing its partner in the update list too.
            dbUtilityLab.setLong(1, LPTC.getSampleID());
            dbUtilityLab.setInt(2, LPTC.getTestID());
            dbUtilityLab.setInt(3, LPTC.getRunID());
            dbUtilityLab.setString(4, currentResult.getResult());
            // The master-list id is bound as its decimal text, so 1234L becomes "1234".
            dbUtilityLab.setString(5, String.valueOf(currentResult.getMasterListID()));
            dbUtilityLab.setTimestamp(6, currentResult.getFinishTime());
            dbUtilityLab.setString(7, LPTC.getApprovedBy());
            dbUtilityLab.setTimestamp(8, LPTC.getApprovedTime());
            dbUtilityLab.setString(9, currentResult.getInternalComments());
            dbUtilityLab.setString(10, currentResult.getExternalComments());
            dbUtilityLab.setInt(11, currentResult.getResult_render());
            dbUtilityLab.setString(12, currentResult.getResult());
            dbUtilityLab.setString(13, String.valueOf(currentResult.getMasterListID()));
            dbUtilityLab.setTimestamp(14, currentResult.getFinishTime());
            dbUtilityLab.setString(15, LPTC.getApprovedBy());
            dbUtilityLab.setTimestamp(16, LPTC.getApprovedTime());
            dbUtilityLab.setString(17, currentResult.getInternalComments());
            dbUtilityLab.setString(18, currentResult.getExternalComments());
            dbUtilityLab.setInt(19, currentResult.getResult_render());

            batchQuery.add("sampleID:" + LPTC.getSampleID() + "\ttsetID:" + LPTC.getTestID()
                    + "\trunID:" + LPTC.getRunID() + "\ttestResult:"
                    + LPTC.getTestClass().getCurrentResult().getResult());
            dbUtilityLab.addBatch();
        }

        // One count per batched row, in the order the rows were added, which the loop below pairs
        // with batchQuery by index.
        int[] batchReturn = dbUtilityLab.executeBatch();

        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV < 1) { // 1 inserted, 2 updated an existing row
                eventLog.errorLog(Level.SEVERE, ERROR, "Error: Fail to saveRunResultToHistory( "
                        + batchQuery.get(i) + " ).");
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Writes each approved test's current result, tracking id and status name into the patient
     * history table in one batch. Positions 7–9 repeat the values of 4–6 for the update, and the
     * status is stored through the enum's toString.
     */
    public static boolean saveResultToPatientTestHistory(List<LabApprovedTestClass> approvedTestList,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {
        boolean returnValue = true;
        ArrayList<String> batchQuery = new ArrayList<>();
        String sql_query = "INSERT INTO " + "vibrant_america_lis" + ".patient_test_history "
                + "(`patient_id`, `sample_id`, `test_id`, `result`, `master_list_id`, `result_status`) "
                + "VALUES (?,?,?,?,?,?) "
                + "ON DUPLICATE KEY UPDATE `result` = ?, `master_list_id`=?, `result_status`=?;";

        dbUtilityServer.changeSQL(sql_query);

        for (LabApprovedTestClass LPTC : approvedTestList) {
            dbUtilityServer.setLong(1, LPTC.getPatientID());
            dbUtilityServer.setLong(2, LPTC.getSampleID());
            dbUtilityServer.setInt(3, LPTC.getTestID());
            dbUtilityServer.setString(4, LPTC.getTestClass().getCurrentResult().getResult());
            dbUtilityServer.setString(5, String.valueOf(LPTC.getTestClass().getCurrentResult().getMasterListID()));
            dbUtilityServer.setString(6, LPTC.getTestClass().getCurrentResult().getSampleTestStatus().toString());
            dbUtilityServer.setString(7, LPTC.getTestClass().getCurrentResult().getResult());
            dbUtilityServer.setString(8, String.valueOf(LPTC.getTestClass().getCurrentResult().getMasterListID()));
            dbUtilityServer.setString(9, LPTC.getTestClass().getCurrentResult().getSampleTestStatus().toString());

            // Captured before addBatch, so the logged text holds this row's bound values at the
            // same index as its batch count.
            batchQuery.add(dbUtilityServer.returnSQL());
            dbUtilityServer.addBatch();
        }

        int[] batchReturn = dbUtilityServer.executeBatch();

        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV < 1) { // 1 inserted, 2 updated an existing row
                eventLog.errorLog(Level.SEVERE, ERROR, "Error: Fail to saveResultToPatientTestHistory( "
                        + batchQuery.get(i) + " ).");
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Writes to per-panel tables in a second result schema, preparing one statement per run of
     * consecutive same-panel rows. For rows A(panel 1), B(panel 1), C(panel 2), D(panel 1) the
     * batches run as [A, B], [C], [D]: three executes whose counts are concatenated in that order,
     * so batchReturn[i] lines up with batchQuery[i]. Input grouped by panel needs fewer batches.
     */
    public static boolean saveResultToTestResultHistory(List<LabApprovedTestClass> approvedTestList,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {

        boolean returnValue = true;
        ArrayList<String> batchQuery = new ArrayList<>();
        int[] batchReturn = new int[0];
        String preparedSQL = null;

        for (LabApprovedTestClass LPTC : approvedTestList) {
            String resultTableName = DiagnosisPanels.get(LPTC.getTestClass().getTestInfo().getPanelId()).getResultTableName();

            String sql_query = "INSERT INTO `vibrant_america_test_result_v2`." + resultTableName
                    + " (`patient_id`, `sample_id`, `test_id`, `result`, `master_list_id`, `result_status`) "
                    + "VALUES (?,?,?,?,?,?) "
                    + "ON DUPLICATE KEY "
                    + "UPDATE `result` = ?, `master_list_id`=?, `result_status`=?;";
            // Preparing another table's statement drops the batch, so the rows batched so far run first.
            if (!sql_query.equals(preparedSQL)) {
                if (preparedSQL != null)
                    batchReturn = Ints.concat(batchReturn, dbUtilityServer.executeBatch());
                dbUtilityServer.changeSQL(sql_query);
                preparedSQL = sql_query;
            }

            dbUtilityServer.setLong(1, LPTC.getPatientID());
            dbUtilityServer.setLong(2, LPTC.getSampleID());
            dbUtilityServer.setInt(3, LPTC.getTestID());
            dbUtilityServer.setString(4, LPTC.getTestClass().getCurrentResult().getResult());
            dbUtilityServer.setString(5, String.valueOf(LPTC.getTestClass().getCurrentResult().getMasterListID()));
            dbUtilityServer.setString(6, LPTC.getTestClass().getCurrentResult().getSampleTestStatus().toString());
            dbUtilityServer.setString(7, LPTC.getTestClass().getCurrentResult().getResult());
            dbUtilityServer.setString(8, String.valueOf(LPTC.getTestClass().getCurrentResult().getMasterListID()));
            dbUtilityServer.setString(9, LPTC.getTestClass().getCurrentResult().getSampleTestStatus().toString());

            batchQuery.add(dbUtilityServer.returnSQL());
            dbUtilityServer.addBatch();
        }

        // The last run of rows is still waiting after the loop, so it is executed here and its
        // counts appended.
        batchReturn = Ints.concat(batchReturn, dbUtilityServer.executeBatch());

        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV < 1) { // 1 inserted, 2 updated an existing row
                eventLog.errorLog(Level.SEVERE, ERROR, "Error: Fail to saveResultToPatientTestHistory( "
                        + batchQuery.get(i) + " ).");
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Records instrument error codes only for tests whose current result has a non-empty error, so
     * batchError indexes follow the batched rows rather than approvedTestList. A repeated (sample,
     * test) key replaces the stored error code.
     */
    public static boolean saveErrorToIntrumentErrorHistory(List<LabApprovedTestClass> approvedTestList,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {
        boolean returnValue = true;
        ArrayList<String> batchError = new ArrayList<>();
        String sql_query = "INSERT INTO " + "vibrant_america_lis" + ".`"
                + "instrument_error_history" + "` (`sample_id`, `test_id`, `error_code`) "
                + "VALUES (?,?,?) " + "ON DUPLICATE KEY UPDATE `error_code` = ?;";

        dbUtilityServer.changeSQL(sql_query);

        for (LabApprovedTestClass LPTC : approvedTestList) {
            if (LPTC.getTestClass().getCurrentResult().getError() != null
                    && !LPTC.getTestClass().getCurrentResult().getError().isEmpty()) {
                dbUtilityServer.setLong(1, LPTC.getSampleID());
                dbUtilityServer.setInt(2, LPTC.getTestID());
                dbUtilityServer.setString(3, LPTC.getTestClass().getCurrentResult().getError());
                dbUtilityServer.setString(4, LPTC.getTestClass().getCurrentResult().getError());

                batchError.add(dbUtilityServer.returnSQL());
                dbUtilityServer.addBatch();
            }
        }

        int[] batchReturn = dbUtilityServer.executeBatch();

        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV < 1) { // 1 inserted, 2 updated an existing row
                eventLog.errorLog(Level.SEVERE, ERROR, "Error: Fail to saveErrorToIntrumentErrorHistory( "
                        + batchError.get(i) + " ).");
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Stores non-empty external comments per sample and test in the information schema's comment
     * table, the same table the readers above LEFT JOIN as G. Tests with a null or empty comment
     * are skipped, so this method never clears a stored comment.
     */
    public static boolean saveCommentToTestCommentHistory(List<LabApprovedTestClass> approvedTestList,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {
        boolean returnValue = true;
        ArrayList<String> batchComment = new ArrayList<>();
        String sql_query = "INSERT INTO " + "vibrant_america_information" + "." + "sample_external_comments"
                + " (`sample_id`, `test_id`, `sample_external_comments`) "
                + "VALUES (?,?,?) " + "ON DUPLICATE KEY UPDATE `sample_external_comments` = ?;";

        dbUtilityServer.changeSQL(sql_query);

        for (LabApprovedTestClass LPTC : approvedTestList) {
            if (LPTC.getTestClass().getCurrentResult().getExternalComments() != null
                    && !LPTC.getTestClass().getCurrentResult().getExternalComments().isEmpty()) {
                dbUtilityServer.setLong(1, LPTC.getSampleID());
                dbUtilityServer.setInt(2, LPTC.getTestID());
                dbUtilityServer.setString(3, LPTC.getTestClass().getCurrentResult().getExternalComments());
                dbUtilityServer.setString(4, LPTC.getTestClass().getCurrentResult().getExternalComments());

                batchComment.add(dbUtilityServer.returnSQL());
                dbUtilityServer.addBatch();
            }
        }

        // Counts exist only for rows that had a comment, matching batchComment index for index.
        int[] batchReturn = dbUtilityServer.executeBatch();

        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV < 1) { // 1 inserted, 2 updated an existing row
                eventLog.errorLog(Level.SEVERE, ERROR, "Error: Fail to saveCommentsToTestCommentsHistory( "
                        + batchComment.get(i) + " ).");
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Shortcut with no calculations, no test filter and the filter flag off.
     */
    public static HashMap<Integer, LabApprovedTestClass> getLabApprovedTestClassFromServer(long sampleID,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException, SQLException, CalculationException {
        return getLabApprovedTestClassFromServer(sampleID, false, null,
                false, dbUtilityServer, eventLog);
    }

    /**
     * Builds the approval view for one sample. The selected and pending test lists are loaded
     * first; previous results are attached to the selected tests, then current results using the
     * pending list, and calculation results are added last when requested. Each non-calculation
     * test then gets a render id for its current and previous result from its master list's range.
     * The map is keyed by test id.
     */
    public static HashMap<Integer, LabApprovedTestClass> getLabApprovedTestClassFromServer(long sampleId,
            boolean addCalculations, ImmutableList<DiagnosisTests> filterTests, boolean is_tests_to_be_ignored,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws TestResultException, SQLException, CalculationException {
        HashMap<Integer, LabApprovedTestClass> returnLabApprovedTestClass = new HashMap<>();

        // filterTests is used to remove ignored tests
        HashMap<Integer, TestClass> orderedTestList = TestFunctions.getTestList_returnTestClassHM(sampleId,
                TestFunctions.TestListTables.SELECTED, filterTests, is_tests_to_be_ignored, dbUtilityServer, eventLog);

        // The pending list is used only by the current-result step below.
        HashMap<Integer, TestClass> pendingTestList = TestFunctions.getTestList_returnTestClassHM(sampleId,
                TestFunctions.TestListTables.PENDING, filterTests, is_tests_to_be_ignored, dbUtilityServer, eventLog);
        HashMap<Integer, TestClass> orderedTestList_withResult = TestFunctions.addPreviousResultWithMasterList_HM(sampleId,
                orderedTestList, dbUtilityServer, eventLog);
        orderedTestList_withResult = TestFunctions.addCurrentResultWithMasterList_HM(sampleId,orderedTestList_withResult,
                pendingTestList, dbUtilityServer, eventLog);
        if (addCalculations) {
            int[] selectedTestList = TestFunctions.getTestListWithCalculations(sampleId, TestFunctions.TestListTables.SELECTED,
                    filterTests, is_tests_to_be_ignored, dbUtilityServer, eventLog);
            orderedTestList_withResult = TestFunctions.addCalulationResults(sampleId,
                    orderedTestList_withResult, filterTests, is_tests_to_be_ignored, selectedTestList, dbUtilityServer, eventLog);
        }

        for (TestClass tc : orderedTestList_withResult.values()) {
            // Calculation tests are wrapped as they are, without a render id.
            if (PConstants.CALCULATION_TESTS.contains(tc.getTestInfo().getTestId())) {
                returnLabApprovedTestClass.put(tc.getTestInfo().getTestId(), new LabApprovedTestClass(sampleId, tc));
                continue;
            }

            String currentResult = null;

            // The lab-format string is what the range lookup compares; a missing result leaves
            // that result's render id as it was.
            if (tc.getCurrentResult() != null && tc.getCurrentResult().getResult() != null) {
                currentResult = tc.getCurrentResult().getResultInLabFormat();
            }
            String previousResult = null;
            if (tc.getPreviousResult() != null && tc.getPreviousResult().getResult() != null) {
                previousResult = tc.getPreviousResult().getResultInLabFormat();
            }

            if (tc.getCurrentResult() != null && tc.getCurrentResult().getResult() != null) {
                // Any non-null current result needs a master list here; the id the range lookup
                // returns is stored as result_render.
                tc.getCurrentResult().setResult_render(tc.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currentResult));
            }
            if (tc.getPreviousResult() != null && tc.getPreviousResult().getResult() != null) {
                tc.getPreviousResult().setResult_render(tc.getPreviousResult().getMasterListInfo().parseResultInMasterListRange_returnID(previousResult));
            }

            LabApprovedTestClass LATC = new LabApprovedTestClass(sampleId, tc);
            returnLabApprovedTestClass.put(tc.getTestInfo().getTestId(), LATC);

        }

        return returnLabApprovedTestClass;

    }

    /**
     * Same assembly as getLabApprovedTestClassFromServer for tests awaiting approval, with no
     * filter and no calculations.
     */
    public static HashMap<Integer, LabApprovedTestClass> getLabNeedToApproveTestClassFromServer(long sampleId,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException,
            IrregularLISTestsException, TestResultException {
        HashMap<Integer, LabApprovedTestClass> returnLabNeedToApproveTestClass = new HashMap<>();
        HashMap<Integer, TestClass> needToApproveTestList = TestFunctions.getTestList_returnNeedToApproveTestClassHM(sampleId, null, false, dbUtilityServer, eventLog);
        HashMap<Integer, TestClass> needToApproveTestList_withResult = TestFunctions.addNeedToApprovePreviousResultWithMasterList_HM(sampleId, needToApproveTestList, dbUtilityServer, eventLog);
        needToApproveTestList_withResult = TestFunctions.addNeedToApproveCurrentResultWithMasterList_HM(sampleId, needToApproveTestList_withResult, dbUtilityServer, eventLog);
        for (TestClass tc : needToApproveTestList_withResult.values()) {
            if (PConstants.CALCULATION_TESTS.contains(tc.getTestInfo().getTestId())) {
                returnLabNeedToApproveTestClass.put(tc.getTestInfo().getTestId(), new LabApprovedTestClass(sampleId, tc));
                continue;
            }

            String currentResult = null;
            if (tc.getCurrentResult() != null && tc.getCurrentResult().getResult() != null) {
                currentResult = tc.getCurrentResult().getResultInLabFormat();
            }
            String previousResult = null;
            if (tc.getPreviousResult() != null && tc.getPreviousResult().getResult() != null) {
                previousResult = tc.getPreviousResult().getResultInLabFormat();
            }

            // Special tests keep their result_render unchanged; only other tests get a range-based
            // render id here.
            if (!IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(tc.getTestInfo())) {
                if (tc.getCurrentResult() != null && tc.getCurrentResult().getResult() != null) {
                    tc.getCurrentResult().setResult_render(tc.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currentResult));
                }

                if (tc.getPreviousResult() != null && tc.getPreviousResult().getResult() != null) {
                    tc.getPreviousResult().setResult_render(tc.getPreviousResult().getMasterListInfo().parseResultInMasterListRange_returnID(previousResult));
                }
            }

            LabApprovedTestClass LATC = new LabApprovedTestClass(sampleId, tc);
            returnLabNeedToApproveTestClass.put(tc.getTestInfo().getTestId(), LATC);
        }
        return returnLabNeedToApproveTestClass;
    }

    /**
     * Builds the report object for one sample: loads approved results, merges the three ANA
     * entries into one, replaces genotype values for genomic tests, then files every test under
     * its provider test group. Patient, sample and provider details are loaded separately and
     * bundled with the groups. A single test without any group makes the method return null.
     */
    public static SampleTestResult getSampleTestResult_EMR(long sampleID, boolean addCalculation, DataBaseUtility dbUtilityServer,
            EventLog eventLog) throws GenomicsResultException, TestResultException, SQLException, CalculationException {
        HashMap<Integer, LabApprovedTestClass> sampleTestResult = getLabApprovedTestClassFromServer(sampleID, addCalculation, null,
                false, dbUtilityServer, eventLog);

        //reformat ANA result for creating ANA pattern description
        if (sampleTestResult.get(DiagnosisTests.ANA1.getTestId()) != null
                && sampleTestResult.get(DiagnosisTests.ANA2.getTestId()) != null
                && sampleTestResult.get(DiagnosisTests.ANA3.getTestId()) != null) {
            LabApprovedTestClass ANA1Result = sampleTestResult.get(DiagnosisTests.ANA1.getTestId());
            LabApprovedTestClass ANA2Result = sampleTestResult.get(DiagnosisTests.ANA2.getTestId());
            LabApprovedTestClass ANA3Result = sampleTestResult.get(DiagnosisTests.ANA3.getTestId());

            // When ANA1 is a code above -1, the three codes index the pattern, titer and result
            // descriptions, joined by spaces into ANA1's value; otherwise ANA1's raw value stays.
            // Either way ANA2 and ANA3 are removed, so the report shows one ANA entry. The three
            // values are read as integers, so each must be a whole-number string.
            String ANAResult="N/A";

            if(Integer.valueOf(ANA1Result.getTestClass().getCurrentResult().getResult())>-1) {
                 ANAResult = DiagnosisConstant.ANA_Pattern.get(Integer.parseInt(ANA1Result.getTestClass().getCurrentResult().getResult())).getDescription();
                ANAResult = ANAResult + " " + DiagnosisConstant.ANA_Titer.get(Integer.parseInt(ANA2Result.getTestClass().getCurrentResult().getResult())).getDescription()
                        + " " + DiagnosisConstant.ANA_Result.get(Integer.parseInt(ANA3Result.getTestClass().getCurrentResult().getResult())).getDescription();
                sampleTestResult.remove(DiagnosisTests.ANA2.getTestId());
                sampleTestResult.remove(DiagnosisTests.ANA3.getTestId());
            }else{
                ANAResult=ANA1Result.getTestClass().getCurrentResult().getResult();
                sampleTestResult.remove(DiagnosisTests.ANA2.getTestId());
                sampleTestResult.remove(DiagnosisTests.ANA3.getTestId());

            }
            ANA1Result.getTestClass().getCurrentResult().setResult(ANAResult);
        }

        GetSampleRawData_v2 GSR_v2 = new GetSampleRawData_v2(eventLog);
        // Provider details come from the raw-data helper, while patient and sample details are
        // looked up by sample id.
        CustomerDetailsParams providerInfo = GSR_v2.getCustomerDetailsForSample(sampleID, dbUtilityServer);
        PatientClass patientInfo = PatientFunctions.getPatientInformation(sampleID, dbUtilityServer, eventLog);
        SampleClass sampleInfo = SampleFunctions.getSampleClass(sampleID, dbUtilityServer, eventLog);
        HashMap<TestGroup, ArrayList<TestClass>> sampleTestResults = new HashMap<>();
        Iterator<Entry<Integer, LabApprovedTestClass>> entries = sampleTestResult.entrySet().iterator();

        HandleExceptionTestRawData HETRD = new HandleExceptionTestRawData();
        GenomicsResultHandler GRH = new GenomicsResultHandler();

        while (entries.hasNext()) {
            Entry<Integer, LabApprovedTestClass> entry = entries.next();
            //for genotype tests - take result status and phenotype from the genomics raw data
            if (DiagnosisConstant.GenoTests.getLookUp_testcode().get(entry.getValue().getTestClass().getTestInfo().getTestCode()) != null) {
                // Genomic tests are found by test code in the GenoTests lookup; their status and
                // phenotype are taken from the genomics raw data for this sample.
                TestResultRawData_v2 TRRD_v2 = HETRD.getGenomicsRawData(sampleID, entry.getValue().getTestClass().getTestInfo(),
                        entry.getValue(), dbUtilityServer, null);

                
                // The raw data's phenotype status replaces the status the current result had.
                SampleTestStatus STS = TRRD_v2.getGenomicsData().getPhenotype().getResultStatus();
                GenomicsResult.Phenotype phenoType = TRRD_v2.getGenomicsData().getPhenotype();
                String convertedGenoResult = "N/A";
                //missing results and numeric results below -1 are kept as they are, otherwise the genotype is replaced with its call
                if (entry.getValue().getTestClass().getCurrentResult().getResult() == null
                        || isNumeric(entry.getValue().getTestClass().getCurrentResult().getResult())
                        && Double.valueOf(entry.getValue().getTestClass().getCurrentResult().getResult()) < -1) {
                    // Because && binds before ||, the condition reads null OR (numeric AND below
                    // -1): "-2" stays as it is, while "AG" or "0.5" goes through
                    // replaceGenotypeWithCall.
                    convertedGenoResult = entry.getValue().getTestClass().getCurrentResult().getResult();
                } else {
                    convertedGenoResult = GRH.replaceGenotypeWithCall(entry.getValue().getTestClass().getCurrentResult().getResult(),
                            DiagnosisTests.getLookup().get(entry.getKey()));
                }

                entry.getValue().getTestClass().getCurrentResult().setSampleTestStatus(STS);
                entry.getValue().getTestClass().getCurrentResult().setResult(convertedGenoResult);
                entry.getValue().getTestClass().getCurrentResult().setPhenoType(phenoType);
                
                
            }

            // Zero groups abandons the whole report with null after logging; one group simply
            // takes the test; several groups are checked against the sample's ordered packages,
            // and the test goes into every group that matches.
            ImmutableList<TestGroup> TGA = ReportResultsGroups.getProviderTestGroups().findTestInGroups(entry.getValue().getTestClass().getTestInfo());
            if (TGA.size() <= 0) {
                eventLog.errorLog(Level.SEVERE, ERROR, "Can't find Test_Group by Test:'"
                        + entry.getValue().getTestClass().getTestInfo().getTestCode() + "'!");
                System.err.println("Can't find Test_Group by Test:'"
                        + entry.getValue().getTestClass().getTestInfo().getTestCode() + "'!");
                return null;
            } else if (TGA.size() == 1) {
                TestGroup TG = TGA.get(0);
                if (sampleTestResults.get(TG) != null) {
                    sampleTestResults.get(TG).add(entry.getValue().getTestClass());
                } else {
                    ArrayList<TestClass> TCA = new ArrayList<>();
                    TCA.add(entry.getValue().getTestClass());
                    sampleTestResults.put(TG, TCA);
                }
            } else {
// If different groups has the same test, need to get the group which matches current order. Get all orders and panels in that
// order and check it with groups.
                boolean findRightGroup = false;                
                for (TestGroup TG : TGA) {
                    OrderToReportConvertor OTRC = new OrderToReportConvertor();
                    // The ordered packages depend only on the sample, so each candidate group is
                    // checked against the same list.
                    ImmutableList<Integer> orderedPackage = OTRC.getOrderedPackagesForSample(sampleID, dbUtilityServer);
                    ArrayList<Integer> selectedTests = new ArrayList<>();
                    selectedTests.add(entry.getValue().getTestClass().getTestInfo().getTestId());
                    //if same test has multiple valid test groups, the test is added to every one of them.
                    if (OrderToReportConvertor.checkTestGroups(TG, orderedPackage, ImmutableList.copyOf(selectedTests))) {
                        findRightGroup = true;
                        if (sampleTestResults.get(TG) != null) {
                            sampleTestResults.get(TG).add(entry.getValue().getTestClass());
                        } else {
                            ArrayList<TestClass> TCA = new ArrayList<>();
                            TCA.add(entry.getValue().getTestClass());
                            sampleTestResults.put(TG, TCA);
                        }
                    }
                }
                
                // When no candidate group matches the order, the test falls back to the first
                // group found, so it still appears once in the report.
                if(!findRightGroup){
                    TestGroup TG = TGA.get(0);
                    if (sampleTestResults.get(TG) != null) {
                            sampleTestResults.get(TG).add(entry.getValue().getTestClass());
                        } else {
                            ArrayList<TestClass> TCA = new ArrayList<>();
                            TCA.add(entry.getValue().getTestClass());
                            sampleTestResults.put(TG, TCA);
                        }
                }
            }
        }
        // Tests inside each group keep the iteration order of sampleTestResult, a HashMap, so they
        // are not sorted.
        return new SampleTestResult(patientInfo, sampleInfo, providerInfo, sampleTestResults);
    }

    /**
     * Counts as numeric anything Double.parseDouble accepts, which includes "1e3", "NaN",
     * "Infinity" and values with surrounding spaces. A null argument makes parseDouble throw
     * NullPointerException, which this catch does not handle.
     */
    private static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    /**
     * Splits approval entries into per-sample maps of test id → entry, visiting samples and tests
     * in ascending order. It opens its own server connection for the status lookups and closes it
     * at the end, so callers pass none. Besides the returned map it fills
     * groupedTestClassListBySample with per-sample TestClass copies and allApprovedSampleID with
     * processed samples.
     */
    public static HashMap<Long, HashMap<Integer, LabApprovedTestClass>> groupLabApprovedTestClassBySample(
            ArrayList<LabApprovedTestClass> LPTCList, EventLog eventLog) throws GenomicsResultException, IrregularLISTestsException {
        DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
        TreeMap<Long, LabApprovedTestClass> sortedList = new TreeMap<>();
        // Keys order entries by sample, then by test: sample 123 with test 45 gives 1230045, and
        // dividing by 10000 returns 123. That holds while test ids stay below 10000; two entries
        // with the same sample and test leave only the later one.
        for (LabApprovedTestClass LPTC : LPTCList) {
            long sampleID = LPTC.getSampleID();
            int testID = LPTC.getTestID();
// Unique key for each test for a sample: sampleID * 10000 + testID
            sortedList.put(sampleID * 10000 + testID, LPTC);
        }
        // Sentinel: Long.MAX_VALUE / 10000 is 922337203685477, which differs from any smaller
        // sample id, so the loop sees one last sample change and stores the final real group; its
        // null value stops a new group from being started.
        sortedList.put(Long.MAX_VALUE, null);
        Iterator<Entry<Long, LabApprovedTestClass>> entries = sortedList.entrySet().iterator();

        HashMap<Long, HashMap<Integer, LabApprovedTestClass>> returnSortedHM = new HashMap<>();
        // Long.MIN_VALUE makes the first entry count as a change, and isFirst stops the empty
        // starting map from being stored under it.
        long sampleID = Long.MIN_VALUE;
        boolean isFirst = true;
        HashMap<Integer, LabApprovedTestClass> returnLPTCHM = new HashMap<>();
        List<TestClass> returnTestClassList = new ArrayList<>();

// Figure out tests with same sampleID, group them together in seperate HashMap, and sort tests by testID
        while (entries.hasNext()) {
            Entry<Long, LabApprovedTestClass> entry = entries.next();
            //key = sampleID * 10000 + testID
            long sampleIDTemp = entry.getKey() / 10000;
            LabApprovedTestClass LPTCValue = entry.getValue();
            // On a change the finished group is stored under its sample id, then a new group
            // starts with this entry; within a sample, entries arrive in ascending test id.
            if (sampleID != sampleIDTemp) {
                if (!isFirst) {
                    returnSortedHM.put(sampleID, returnLPTCHM);
                    groupedTestClassListBySample.put(sampleID, returnTestClassList);
                } else {
                    isFirst = false;
                }
                // Null only for the sentinel, which ends the loop without starting a group.
                if (LPTCValue != null) {
                    // The current result in the TestClass copy comes from
                    // getSampleTestStatusForCurrent, while the previous result is copied as value
                    // and tracking id only. The entry itself goes into the returned map unchanged.
                    ResultClass result = TestFunctions.getSampleTestStatusForCurrent(LPTCValue, dbUtilityServer, eventLog);
                    returnLPTCHM = new HashMap<>();
                    returnLPTCHM.put(LPTCValue.getTestID(), LPTCValue);

                    returnTestClassList = new ArrayList<>();
                    ResultClass previousResult = LPTCValue.getTestClass().getPreviousResult();
                    returnTestClassList.add(new TestClass(DiagnosisTests.getTestEnum(LPTCValue.getTestID()), result,
                            new ResultClass(previousResult.getResult(), previousResult.getMasterListID(), LPTCValue.getTestID())));
                    // Only a sample's first entry, its lowest test id, decides whether the sample
                    // joins allApprovedSampleID.
                    if (LPTCValue.getIs_processed() == 1) {
                        allApprovedSampleID.add(new SampleClass(sampleIDTemp, LPTCValue.getJulienBarcode()));
                    }
                }
                sampleID = sampleIDTemp;
            } else {
                // Same sample as the previous entry: added to the open group, with its own status
                // lookup through the shared connection.
                ResultClass result = TestFunctions.getSampleTestStatusForCurrent(LPTCValue, dbUtilityServer, eventLog);
                returnLPTCHM.put(LPTCValue.getTestID(), LPTCValue);
                ResultClass previousResult = LPTCValue.getTestClass().getPreviousResult();
                returnTestClassList.add(new TestClass(DiagnosisTests.getTestEnum(LPTCValue.getTestID()), result,
                        new ResultClass(previousResult.getResult(), previousResult.getMasterListID(), LPTCValue.getTestID())));
            }
        }
        // The connection opened at the start of the method is closed here.
        dbUtilityServer.close();
        return returnSortedHM;
    }

    /**
     * Same grouping without database access: the current result in each TestClass copy is rebuilt
     * from the stored current result's value and tracking id instead of being looked up.
     */
    public static HashMap<Long, HashMap<Integer, LabApprovedTestClass>> groupLabApprovedTestClassBySample_org(ArrayList<LabApprovedTestClass> LPTCList) {
        TreeMap<Long, LabApprovedTestClass> sortedList = new TreeMap<>();
        for (LabApprovedTestClass LPTC : LPTCList) {
            long sampleID = LPTC.getSampleID();
            int testID = LPTC.getTestID();
// Unique key for each test for a sample: sampleID * 10000 + testID
            sortedList.put(sampleID * 10000 + testID, LPTC);
        }
        sortedList.put(Long.MAX_VALUE, null);
        Iterator<Entry<Long, LabApprovedTestClass>> entries = sortedList.entrySet().iterator();

        HashMap<Long, HashMap<Integer, LabApprovedTestClass>> returnSortedHM = new HashMap<>();
        long sampleID = Long.MIN_VALUE;
        boolean isFirst = true;
        HashMap<Integer, LabApprovedTestClass> returnLPTCHM = new HashMap<>();
        List<TestClass> returnTestClassList = new ArrayList<>();

// Figure out tests with same sampleID, group them together in seperate HashMap, and sort tests by testID
        while (entries.hasNext()) {
            Entry<Long, LabApprovedTestClass> entry = entries.next();
            //key = sampleID * 10000 + testID
            long sampleIDTemp = entry.getKey() / 10000;
            LabApprovedTestClass LPTCValue = entry.getValue();
            if (sampleID != sampleIDTemp) {
                if (!isFirst) {
                    returnSortedHM.put(sampleID, returnLPTCHM);
                    groupedTestClassListBySample.put(sampleID, returnTestClassList);
                } else {
                    isFirst = false;
                }
                // As in the other grouping method, the sentinel's null value ends the loop without
                // opening a group.
                if (LPTCValue != null) {
                    returnLPTCHM = new HashMap<>();
                    returnLPTCHM.put(LPTCValue.getTestID(), LPTCValue);

                    returnTestClassList = new ArrayList<>();
                    ResultClass currentResult = LPTCValue.getTestClass().getCurrentResult();
                    ResultClass previousResult = LPTCValue.getTestClass().getPreviousResult();
                    returnTestClassList.add(new TestClass(DiagnosisTests.getTestEnum(LPTCValue.getTestID()),
                            new ResultClass(currentResult.getResult(), currentResult.getMasterListID(), LPTCValue.getTestID()),
                            new ResultClass(previousResult.getResult(), previousResult.getMasterListID(), LPTCValue.getTestID())));
                    if (LPTCValue.getIs_processed() == 1) {
                        allApprovedSampleID.add(new SampleClass(sampleIDTemp, LPTCValue.getJulienBarcode()));
                    }
                }
                sampleID = sampleIDTemp;
            } else {
                // Entries after the first of a sample join the open group, copying current and
                // previous results as value and tracking id.
                returnLPTCHM.put(LPTCValue.getTestID(), LPTCValue);
                ResultClass currentResult = LPTCValue.getTestClass().getCurrentResult();
                ResultClass previousResult = LPTCValue.getTestClass().getPreviousResult();
                returnTestClassList.add(new TestClass(DiagnosisTests.getTestEnum(LPTCValue.getTestID()),
                        new ResultClass(currentResult.getResult(), currentResult.getMasterListID(), LPTCValue.getTestID()),
                        new ResultClass(previousResult.getResult(), previousResult.getMasterListID(), LPTCValue.getTestID())));
            }
        }
        return returnSortedHM;
    }

    /**
     * Returns the static map itself, so changes by one caller are seen by later callers until it
     * is cleared.
     */
    public static HashMap<Long, List<TestClass>> getGroupedTestClassListBySample() {
        return groupedTestClassListBySample;
    }

    /**
     * Returns the static list itself, shared the same way as the grouped map.
     */
    public static ArrayList<SampleClass> getAllApprovedSampleID() {
        return allApprovedSampleID;
    }

    public static void clearGroupedTestClassListBySample() {
        groupedTestClassListBySample.clear();
    }

    public static void clearAllApprovedSampleID() {
        allApprovedSampleID.clear();
    }

    /**
     * Differs from saveCommentToTestCommentHistory in its target: it writes the lis schema's
     * comment table and its comments column, and for a failed row it logs the comment text rather
     * than the statement.
     */
    public static boolean saveCommentsToTestCommentsHistory(List<LabApprovedTestClass> approvedTestList,
            DataBaseUtility dbUtilityServer, EventLog eventLog) {
        boolean returnValue = true;
        ArrayList<String> batchComments = new ArrayList<>();
        String sql_query = "INSERT INTO " + "vibrant_america_lis" + "." + "sample_external_comments"
                + " (`sample_id`, `test_id`, `comments`) " + "VALUES (?,?,?) "
                + "ON DUPLICATE KEY UPDATE `comments` = ?;";

        dbUtilityServer.changeSQL(sql_query);

        for (LabApprovedTestClass LPTC : approvedTestList) {
            if (LPTC.getTestClass().getCurrentResult().getExternalComments() != null
                    && !LPTC.getTestClass().getCurrentResult().getExternalComments().isEmpty()) {
                dbUtilityServer.setLong(1, LPTC.getSampleID());
                dbUtilityServer.setInt(2, LPTC.getTestID());
                dbUtilityServer.setString(3, LPTC.getTestClass().getCurrentResult().getExternalComments());
                dbUtilityServer.setString(4, LPTC.getTestClass().getCurrentResult().getExternalComments());

                batchComments.add(LPTC.getTestClass().getCurrentResult().getExternalComments());
                dbUtilityServer.addBatch();
            }
        }

        // Counts exist only for rows that had a comment, in the same order as batchComments.
        int[] batchReturn = dbUtilityServer.executeBatch();

        for (int i = 0; i < batchReturn.length; i++) {
            int returnV = batchReturn[i];
            if (returnV < 1) { // 1 inserted, 2 updated an existing row
                eventLog.errorLog(Level.SEVERE, ERROR, "Error: Fail to saveCommentsToTestCommentsHistory( "
                        + batchComments.get(i) + " ).");
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Derives one test's status for a sample step by step: not ordered, not ready while pending,
     * or else the stored value read against its master-list row. Unlike
     * getResultServer_ReadyToApprove, ordinary results get no finish time, and a missing stored
     * value starts as "" rather than "-1".
     */
    public static ResultClass getTestResultForSample(long sampleID, DiagnosisTests testInfo,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws IrregularLISTestsException, TestResultException {
        ResultClass result = new ResultClass(testInfo.getTestId());
        ResultSet res = null;
        String externalNote = "";
        try {
            String resultTableName = DiagnosisPanels.getResultTableName(testInfo.getPanelId());
            String orderTableCol = DiagnosisPanels.getColumnName(testInfo.getPanelId());
            int testIndex = testInfo.getIndex();
            // These defaults decide missing rows: no selected_test_list row means not ordered, and
            // no pending_test_list row means still pending.
            boolean ifOrder = false, ifPending = true;

            SampleClass sampleInfo = SampleFunctions.getSampleClass(sampleID, dbUtilityServer,
                    eventLog);
            SampleTime sampleTime = sampleInfo.getSampleCollectionAMPM_fromCollectionTime();
            Timestamp sampleCollectionTime = Timestamp.valueOf(sampleInfo.getSampleCollectionTime());
            externalNote = sampleInfo.getSampleExternalComment();
            String sql_query = "SELECT " + orderTableCol + " FROM " + "vibrant_america_information."
                    + "`" + "selected_test_list" + "`" + " WHERE `sample_id`=?";
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1, sampleID);
            if (dbUtilityServer.generateRecords()) {
                res = dbUtilityServer.getRecords();
                if (res.next()) {
                    // The panel column is a bitmask; the test's index selects its bit, and 1 means
                    // the test was ordered.
                    ifOrder = (BinaryFunctions.GetBit(res.getInt(1), testIndex) == 1);
                }
            }
            res.close();
            if (!ifOrder) {
                result.setSampleTestStatus(SampleTestStatus.TEST_NOT_ORDERED);
            } else {
                // The pending bit is only checked for ordered tests; a pending test stops with
                // RESULT_NOT_READY and no value, without reading the result table.
                sql_query = "SELECT " + orderTableCol + " FROM " + "vibrant_america_information."
                        + "`" + "pending_test_list" + "`" + " WHERE `sample_id`=?";
                dbUtilityServer.changeSQL(sql_query);
                dbUtilityServer.setLong(1, sampleID);
                if (dbUtilityServer.generateRecords()) {
                    res = dbUtilityServer.getRecords();
                    if (res.next()) {
                        ifPending = (BinaryFunctions.GetBit(res.getInt(1), testIndex) == 1);
                    }
                }
                if (ifPending) {
                    result.setSampleTestStatus(SampleTestStatus.RESULT_NOT_READY);
                } else {
                    sql_query = "SELECT * FROM " + "vibrant_america_test_result" + "."
                            + resultTableName + " WHERE `sample_id`=?";
                    dbUtilityServer.changeSQL(sql_query);
                    dbUtilityServer.setLong(1, sampleID);
                    // Stays "" when the sample has no result row; "" is not numeric, so ordinary
                    // tests then end as RESULT_NOT_READY and special tests go to the LISResult
                    // branch.
                    String resultInString = "";
                    if (dbUtilityServer.generateRecords()) {
                        res = dbUtilityServer.getRecords();
                        if (res.next()) {
                            resultInString = res.getString(testInfo.getTestCode());
                        }
                    }

                    // The tracking row is chosen from the collection time's AM/PM slot and the raw
                    // value, as in getResultServer_ReadyToApprove.
                    MasterListClass masterList = MasterListFunctions.getMasterListTrackingID_ForSampleTest(sampleID,
                            testInfo, sampleTime.getTime(), resultInString, dbUtilityServer, eventLog);

                    // Ordinary tests follow the same numeric rule as the approval reader, with
                    // RESULT_NOT_READY set when the value is missing, non-numeric or -1.
                    if (!IrregularLISTests.LIST_OF_SPECIAL_TESTS.contains(testInfo)) {
                        String resultInStringMod = resultInString.replace(">", "");
                        resultInStringMod = resultInStringMod.replace("<", "");

                        if (isNumeric(resultInStringMod) && Double.parseDouble(resultInStringMod) != -1) {

                            result = new ResultClass(testInfo.getTestId());
                            result.setResult(resultInString);
                            result.setMasterListID(masterList.getTracking_id());
                            result.setFinishTime(null);
                            masterList.parseMasterListRange();
                            SampleTestStatus STS = masterList.parseResult2SampleTestStatus(resultInString);
                            result.setSampleTestStatus(STS);
                            result.setMasterListInfo(masterList);
                            result.setExternalComments(externalNote);

                        } else {
                            result = new ResultClass(testInfo.getTestId());
                            result.setResult(null);
                            result.setMasterListID(-1L);
                            result.setFinishTime(null);
                            result.setSampleTestStatus(SampleTestStatus.RESULT_NOT_READY);
                        }
                    } else {

                        String masterListTable = "vibrant_america_test_result_ml" + "." +
                                DiagnosisPanels.get(testInfo.getPanelId()).getPanelMasterListTableName();
                        // Special tests with a non-numeric value are resolved through LISResult
                        // and cross-checked against the tracking-id table, as in
                        // getResultServer_ReadyToApprove, but with no finish time.
                        if (!isNumeric(resultInString)) {
                            String getGenoMasterList = "SELECT * FROM " + masterListTable + " WHERE sample_id = ?";
                            dbUtilityServer.changeSQL(getGenoMasterList);
                            dbUtilityServer.setLong(1, sampleID);
                            if (dbUtilityServer.generateRecords()) {
                                res = dbUtilityServer.getRecords();
                            }
                            LISResult GRD = IrregularLISTests.getLISResultObject(sampleID, testInfo, resultInString, -1L, dbUtilityServer);
                            String resultInStringGeno = GRD.getResultForDisp();
                            result = new ResultClass(testInfo.getTestId());
                            result.setResult(resultInStringGeno);
                            if (res.next()) {
                                if (res.getInt(testInfo.getTestCode()) == GRD.getTrackingId()) {
                                    result.setMasterListID(res.getInt(testInfo.getTestCode()));
                                } else {
                                    System.out.println("!!!!!!!Warning: Genomic Test result from VG dosen't match it from VA during Test Result Review!"
                                            + " =>sampleID:" + sampleID + "\tTestCode:" + testInfo.getTestCode()
                                            + "\tVG MasterID:" + res.getInt(testInfo.getTestCode())
                                            + "\tVA MasterID:" + GRD.getTrackingId());
                                    result.setMasterListID(GRD.getTrackingId());
                                }
                            } else {
                                result.setMasterListID(-1L);
                            }
                            result.setFinishTime(null);
                            result.setSampleTestStatus(GRD.getResStatus());
                            result.setMasterListInfo(masterList);
                            result.setExternalComments(externalNote);
                            result.setLisResult(GRD);
                        } else {
                            // Numeric values: below -1 gives TEST_NOT_PERFORMED with the value and
                            // collection time kept; exactly -1 gives RESULT_NOT_READY; larger
                            // values land in the last branch and end with a null value and finish
                            // time.
                            if (Double.parseDouble(resultInString) < -1) {
                                String getGenoMasterList = "SELECT * FROM " + masterListTable + " WHERE sample_id = ?";
                                dbUtilityServer.changeSQL(getGenoMasterList);
                                dbUtilityServer.setLong(1, sampleID);

                                if (dbUtilityServer.generateRecords()) {
                                    res = dbUtilityServer.getRecords();
                                }
                                result = new ResultClass(testInfo.getTestId());
                                result.setResult(resultInString);
                                result.setMasterListID(-1L);
                                result.setFinishTime(sampleCollectionTime);
                                result.setMasterListInfo(masterList);
                                result.setExternalComments(externalNote);
                                result.setSampleTestStatus(SampleTestStatus.TEST_NOT_PERFORMED);
                            } else if (Double.parseDouble(resultInString) == -1) {
                                result = new ResultClass(testInfo.getTestId());
                                result.setResult(resultInString);
                                result.setMasterListID(-1L);
                                result.setFinishTime(sampleCollectionTime);
                                result.setMasterListInfo(masterList);
                                result.setExternalComments(externalNote);
                                result.setSampleTestStatus(SampleTestStatus.RESULT_NOT_READY);
                            } else {
                                double resultInNum = Double.parseDouble(resultInString);

                                result = new ResultClass(testInfo.getTestId());
                                result.setMasterListID(-1L);
                                if (resultInNum < -1 && resultInNum > -999999) {

                                    result.setResult(resultInString);
                                    result.setFinishTime(sampleCollectionTime);
                                    result.setSampleTestStatus(SampleTestStatus.TEST_NOT_PERFORMED);
                                } else {
                                    result.setResult(null);
                                    result.setFinishTime(null);
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // A SQLException gives null after logging, while IrregularLISTestsException and
            // TestResultException pass through to the caller.
            String error_msg = "Error in getting test(" + testInfo.getTestCode()
                    + ") result for sample_id(" + sampleID + ") from the Linux Server Database!";
            eventLog.errorLog(Level.SEVERE, error_msg, e);
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {

                }
            }
        }

        return result;
    }

    /**
     * Resolves the sample by barcode and delegates to the SampleClass form.
     */
    public static ResultClass getTestResultForSample_NoMasterList(String barcode, DiagnosisTests testInfo,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        SampleClass sampleInfo = SampleFunctions.getSampleClass_fromBarcode(barcode, dbUtilityServer, eventLog);
        return getTestResultForSample_NoMasterList(sampleInfo, testInfo, dbUtilityServer, eventLog);
    }

    /**
     * Resolves the sample by numeric id and delegates to the SampleClass form.
     */
    public static ResultClass getTestResultForSample_NoMasterList(int sampleID, DiagnosisTests testInfo,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        SampleClass sampleInfo = SampleFunctions.getSampleClass(sampleID, dbUtilityServer, eventLog);
        return getTestResultForSample_NoMasterList(sampleInfo, testInfo, dbUtilityServer, eventLog);
    }

    /**
     * Status-only reader with no master-list lookup: it chooses among not ordered, ready to
     * approve, not ready, not performed and approved from the order and pending bits and the
     * stored value. SQLException passes to the caller.
     */
    public static ResultClass getTestResultForSample_NoMasterList(SampleClass sampleInfo, DiagnosisTests testInfo,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        ResultClass result = new ResultClass(testInfo.getTestId());
        ResultSet res = null;
        String externalNote = "";
        String resultTableName = DiagnosisPanels.getResultTableName(testInfo.getPanelId());
        String orderTableCol = DiagnosisPanels.getColumnName(testInfo.getPanelId());
        int testIndex = testInfo.getIndex();
        boolean ifOrder = false, ifPending = true, ifNoResult = false, ifTNP = false;

        sampleInfo.getSampleCollectionAMPM_fromCollectionTime();
        Timestamp.valueOf(sampleInfo.getSampleCollectionTime());
        externalNote = sampleInfo.getSampleExternalComment();
        long sampleID = sampleInfo.getSampleId();
        String sql_query = "SELECT " + orderTableCol + " FROM " + "vibrant_america_information."
                + "`" + "selected_test_list" + "`" + " WHERE `sample_id`=?";
        dbUtilityServer.changeSQL(sql_query);
        dbUtilityServer.setLong(1, sampleID);
        if (dbUtilityServer.generateRecords()) {
            res = dbUtilityServer.getRecords();
            if (res.next()) {
                ifOrder = (BinaryFunctions.GetBit(res.getInt(1), testIndex) == 1);
            }
        }
        res.close();
        if (!ifOrder) {
            result.setSampleTestStatus(SampleTestStatus.TEST_NOT_ORDERED);
        } else {
            sql_query = "SELECT " + orderTableCol + " FROM " + "vibrant_america_information."
                    + "`" + "pending_test_list" + "`" + " WHERE `sample_id`=?";
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1, sampleID);
            if (dbUtilityServer.generateRecords()) {
                res = dbUtilityServer.getRecords();
                if (res.next()) {
                    ifPending = (BinaryFunctions.GetBit(res.getInt(1), testIndex) == 1);
                }
            }

            // The result query runs for every ordered test, pending or not, since both outcomes
            // below use the stored value.
            sql_query = "SELECT * FROM " + "vibrant_america_test_result" + "."
                    + resultTableName + " WHERE `sample_id`=?";
            dbUtilityServer.changeSQL(sql_query);
            dbUtilityServer.setLong(1, sampleID);
            String resultInString = "";
            if (dbUtilityServer.generateRecords()) {
                res = dbUtilityServer.getRecords();
                if (res.next()) {
                    resultInString = res.getString(testInfo.getTestCode());
                }
            }

            // Pending tests are classified by value with ">" and "<" removed: "<0.1" becomes 0.1,
            // above -1, so RESULT_READY_TO_APPROVE; exactly -999999 also counts as ready; "-1"
            // gives RESULT_NOT_READY with "-1"; other values below -1, such as "-5", give
            // TEST_NOT_PERFORMED with the raw value.
            if (ifPending) {
                String resultInStringMod = resultInString.replace(">", "");
                resultInStringMod = resultInStringMod.replace("<", "");
                if (isNumeric(resultInStringMod)) {
                    double resultInNum = Double.parseDouble(resultInStringMod);
                    if (resultInNum > -1 || resultInNum == -999999) {
                        result = new ResultClass(testInfo.getTestId());
                        result.setResult(resultInString);
                        result.setFinishTime(null);
                        result.setSampleTestStatus(SampleTestStatus.RESULT_READY_TO_APPROVE);
                    } else if (Double.parseDouble(resultInStringMod) == -1) {
                        result = new ResultClass(testInfo.getTestId());
                        result.setResult("-1");
                        result.setFinishTime(null);
                        result.setSampleTestStatus(SampleTestStatus.RESULT_NOT_READY);
                        ifNoResult = true;
                    } else {
                        result = new ResultClass(testInfo.getTestId());
                        result.setResult(resultInString);
                        result.setFinishTime(null);
                        ifTNP = true;
                        result.setSampleTestStatus(SampleTestStatus.TEST_NOT_PERFORMED);
                    }
                } else {
                    // Non-numeric pending values are first marked RESULT_IN_RANGE, but the check
                    // below overwrites that with RESULT_READY_TO_APPROVE because neither flag was
                    // set; the result value stays unset in that case.
                    result.setSampleTestStatus(SampleTestStatus.RESULT_IN_RANGE);
                }
                if (ifPending && !ifNoResult && !ifTNP) {
                    result.setSampleTestStatus(SampleTestStatus.RESULT_READY_TO_APPROVE);
                }
            } else {
                // A test that is not pending counts as approved, and the raw stored value is
                // returned with it.
                result.setSampleTestStatus(SampleTestStatus.RESULT_APPROVED);
                result.setResult(resultInString);
            }
        }
        return result;
    }

    /**
     * Same as getLabNeedToApproveTestClassFromServer but limited to the given panels, and here
     * only genomics-panel tests skip the render id, whereas that method skips every special test.
     */
    public static HashMap<Integer, LabApprovedTestClass> getLabNeedToApproveTestClassFromServer_InSelectedPanels(long sampleId,
            ArrayList<DiagnosisPanels> seletedPanelList, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException,
            IrregularLISTestsException, TestResultException {
        HashMap<Integer, LabApprovedTestClass> returnLabNeedToApproveTestClass = new HashMap<>();
        HashMap<Integer, TestClass> needToApproveTestList = TestFunctions.getTestList_returnNeedToApproveTestClassHM_InSeletedPanels(sampleId, seletedPanelList, dbUtilityServer, eventLog);
        System.out.println("Need To Approve#:" + needToApproveTestList.size());
        HashMap<Integer, TestClass> needToApproveTestList_withResult = TestFunctions.addNeedToApprovePreviousResultWithMasterList_HM(sampleId, needToApproveTestList, dbUtilityServer, eventLog);
        needToApproveTestList_withResult = TestFunctions.addNeedToApproveCurrentResultWithMasterList_HM(sampleId, needToApproveTestList_withResult, dbUtilityServer, eventLog);
        for (TestClass tc : needToApproveTestList_withResult.values()) {

            if (PConstants.CALCULATION_TESTS.contains(tc.getTestInfo().getTestId())) {
                returnLabNeedToApproveTestClass.put(tc.getTestInfo().getTestId(), new LabApprovedTestClass(sampleId, tc));
                continue;
            }

            String currentResult = null;
            if (tc.getCurrentResult() != null && tc.getCurrentResult().getResult() != null) {
                currentResult = tc.getCurrentResult().getResultInLabFormat();
            }
            String previousResult = null;
            if (tc.getPreviousResult() != null && tc.getPreviousResult().getResult() != null) {
                previousResult = tc.getPreviousResult().getResultInLabFormat();
            }

            if (!DiagnosisPanels.get(tc.getTestInfo().getPanelId()).equals(DiagnosisPanels.GENOMICS_PANEL)) {

                if (tc.getCurrentResult() != null && tc.getCurrentResult().getResult() != null) {
                    tc.getCurrentResult().setResult_render(tc.getCurrentResult().getMasterListInfo().parseResultInMasterListRange_returnID(currentResult));
                }

                if (tc.getPreviousResult() != null && tc.getPreviousResult().getResult() != null) {
                    tc.getPreviousResult().setResult_render(tc.getPreviousResult().getMasterListInfo().parseResultInMasterListRange_returnID(previousResult));
                }
            }

            LabApprovedTestClass LATC = new LabApprovedTestClass(sampleId, tc);
            returnLabNeedToApproveTestClass.put(tc.getTestInfo().getTestId(), LATC);
        }
        return returnLabNeedToApproveTestClass;
    }

    /**
     * Saves one new value under status rules and returns a code: 0 saved, 2 not ordered or no
     * status, 3 not performed, 4 already approved, -4 another status, -1 to -3 for a failed write,
     * and 5 when the value is numeric -1 and nothing is attempted. RESULT_NOT_READY saves and adds
     * one to the sample's need-to-approve count; RESULT_READY_TO_APPROVE saves without changing
     * the count.
     */
    public static int updateResultToServer(long sampleID, DiagnosisTests testInfo, String newValue, SampleTestStatus testStatus,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        int returnValue = 5;//any negative value means failure
        boolean orgAutoCommit = dbUtilityServer.getAutoCommit();
        // Auto-commit is off so the three writes below commit or roll back together. The caller's
        // setting is restored before the normal return and before a write's SQLException goes on.
        dbUtilityServer.setAutoCommit(false);

        // Both the result table here and the panel column below come from this int-keyed panel
        // lookup.
        DiagnosisPanels DP = DiagnosisPanels.getLookup_int().get(testInfo.getPanelId());
        String resultTable = DP.getResultTableName();
        boolean ifSaveResult = false, ifAddOneToNeedToApprove = false;
        System.out.print("SampleID:" + sampleID + "\t" + testInfo.getTestCode() + "\t");
        System.out.println(testStatus == null ? "NULL(no order)" : testStatus.name());

        // a result of -1 is never saved
        if (!isNumeric(newValue) || Double.valueOf(newValue) != -1) {
            // A null status is treated like an unordered test: code 2 and nothing written.
            if (testStatus != null) {
                if (testStatus.equals(SampleTestStatus.RESULT_NOT_READY)) {
                    ifSaveResult = true;
                    ifAddOneToNeedToApprove = true;
                } else if (testStatus.equals(SampleTestStatus.RESULT_READY_TO_APPROVE)) {
                    ifSaveResult = true;
                    ifAddOneToNeedToApprove = false;
                } else if (testStatus.equals(SampleTestStatus.TEST_NOT_ORDERED)) {
                    returnValue = 2;
                } else if (testStatus.equals(SampleTestStatus.TEST_NOT_PERFORMED)) {
                    returnValue = 3;
                } else if (testStatus.equals(SampleTestStatus.RESULT_APPROVED)) {
                    returnValue = 4;
                } else {
                    returnValue = -4;//other error
                }
            } else {
                returnValue = 2;
            }
        }
        if (ifSaveResult) {
            try {
                // Step one sets the test's bit in the panel column of new_result_test_list; on a
                // duplicate key the column becomes its old value OR the bit, leaving other tests'
                // bits alone. The bit value is bound twice, once for the insert and once for the
                // update.
                String testPanelColName = DiagnosisPanels.getLookup_int().get(testInfo.getPanelId()).getPanelColumnName();
                int binaryValue = BinaryFunctions.SetOneBit_DB(testInfo.getIndex());
                String create_test_record_in_result_table = "INSERT INTO " + "vibrant_america_information."
                        + "`" + "new_result_test_list" + "`"
                        + "(`sample_id`,`" + testPanelColName + "`) "
                        + "VALUES (?,?|`" + testPanelColName + "`) "
                        + "ON DUPLICATE KEY UPDATE `" + testPanelColName + "`=`" + testPanelColName + "`|?;";
                dbUtilityServer.changeSQL(create_test_record_in_result_table);
                dbUtilityServer.setLong(1, sampleID);
                dbUtilityServer.setInt(2, binaryValue);
                dbUtilityServer.setInt(3, binaryValue);
                // Zero counts as success, so an upsert that changes nothing does not stop the
                // save.
                if (dbUtilityServer.executeUpdate_throwException() >= 0) {
                    // Step two writes the value into the test's column; a sample without a result
                    // row updates nothing yet still passes the non-negative check.
                    String updateResult = "UPDATE " + "vibrant_america_test_result." + resultTable
                            + " SET `" + testInfo.getTestCode() + "` = ? WHERE sample_id = ?";
                    dbUtilityServer.changeSQL(updateResult);
                    dbUtilityServer.setString(1, newValue);
                    dbUtilityServer.setLong(2, sampleID);
                    if (dbUtilityServer.executeUpdate_throwException() >= 0) {
                        int addToCount = 0;
                        if (ifAddOneToNeedToApprove) {
                            addToCount++;
                        }
                        // Step three adds 0 or 1 to count_need_to_approve and sets the processing
                        // status; only after it succeeds is the transaction committed.
                        // RESULT_NOT_READY adds 1, while RESULT_READY_TO_APPROVE adds 0 but still
                        // sets the status.
                        String updateQuery = "UPDATE " + "vibrant_america_information."
                                + "`sample_data`" + " SET count_need_to_approve = count_need_to_approve+?, sample_processing_status = 'READY TO APPROVE' "
                                + " WHERE sample_id = ?;";
                        dbUtilityServer.changeSQL(updateQuery);
                        dbUtilityServer.setInt(1, addToCount);
                        dbUtilityServer.setLong(2, sampleID);
                        if (dbUtilityServer.executeUpdate_throwException() >= 0) {
                            dbUtilityServer.commit();
                            returnValue = 0;
                        } else {
                            returnValue = -3;//updateQuery update count_need_to_approve failed
                            dbUtilityServer.rollback();
                        }

                    } else {
                        returnValue = -1;//updateResult update test value failed.
                        dbUtilityServer.rollback();
                    }
                } else {
                    returnValue = -2;//Failed to insert to the new_result_test list
                    dbUtilityServer.rollback();
                }
            } catch (SQLException e) {
                // a write that throws is rolled back before the caller's setting comes back
                dbUtilityServer.rollback();
                dbUtilityServer.setAutoCommit(orgAutoCommit);
                throw e;
            }
        }

        // Reached on every path that does not throw, including the codes where nothing was
        // written.
        dbUtilityServer.setAutoCommit(orgAutoCommit);
        return returnValue;
    }

    /**
     * Looks up the sample id by barcode and delegates; -4 is returned when no row matches or the
     * id is not positive, and only the first matching row is used.
     */
    public static int updateResultToServer(String sampleBarcode, DiagnosisTests testInfo, String newValue,
            SampleTestStatus testStatus, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        dbUtilityServer.changeSQL("SELECT sample_id FROM " + "vibrant_america_information." + "`"
                + "sample_data" + "` WHERE julien_barcode = ?");
        dbUtilityServer.setString(1, sampleBarcode);
        int returnValue = -4;//other error
        if (dbUtilityServer.generateRecords_throwException()) {
            ResultSet res = dbUtilityServer.getRecords();
            if (res.next()) {
                // Read as an int and widened to long for the call.
                int sampleID = res.getInt(1);
                if (sampleID > 0) {
                    returnValue = updateResultToServer(sampleID, testInfo, newValue, testStatus,
                            dbUtilityServer, eventLog);
                }
            }
        }

        return returnValue;
    }

    /**
     * @param newValue - If you are not 100% sure you want us to save this
     * result, just set it -1 to avoid ruining data.
     */
    @Deprecated
    public static int updateResultToServer_NoTestStatusCheck(long sampleID, DiagnosisTests testInfo, String newValue,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException, TestResultException {
        // Unlike updateResultToServer this sets up no transaction, so each step follows the
        // caller's auto-commit setting. Steps: ensure a new_result_test_list row, write the value
        // (requiring exactly one changed row), test the bit, and if it is clear set it in
        // new_result_test_list and pending_test_list while bumping the count; a -1 value then
        // sends the test back to pending. Codes: 0 done, 1 bit already set, -1 to -4 failures.
        int returnValue = -3;//other error
        int testIndexBinary = BinaryFunctions.SetOneBit_DB(testInfo.getIndex());
        int checkResult = -1;
        DiagnosisPanels DP = DiagnosisPanels.getLookup_int().get(testInfo.getPanelId());
        String columnName = DP.getPanelColumnName();
        String resultTable = DP.getResultTableName();
        String create_test_record_in_result_table = "INSERT INTO " + "vibrant_america_information."
                + "`" + "new_result_test_list" + "`"
                + "(`sample_id`) VALUES (?) ON DUPLICATE KEY UPDATE sample_id = sample_id;";
        dbUtilityServer.changeSQL(create_test_record_in_result_table);
        dbUtilityServer.setLong(1, sampleID);
        // Zero is accepted here because for an existing row the upsert only assigns sample_id to
        // itself.
        if (dbUtilityServer.executeUpdate_throwException() >= 0) {
            String updateResult = "UPDATE " + "vibrant_america_test_result." + resultTable
                    + " SET `" + testInfo.getTestCode() + "` = ? WHERE sample_id = ?";
            dbUtilityServer.changeSQL(updateResult);
            dbUtilityServer.setString(1, newValue);
            dbUtilityServer.setLong(2, sampleID);
            if (dbUtilityServer.executeUpdate_throwException() == 1) {//returns 0 if the value did not change
                // The column AND the bit gives 0 when the test's bit is clear and a nonzero value
                // when it is set; checkResult stays -1 if no row comes back.
                String checkResultExists = "SELECT `" + columnName + "`&? FROM "
                        + "vibrant_america_information." + "`" + "new_result_test_list" + "`"
                        + " WHERE sample_id = ?";
                dbUtilityServer.changeSQL(checkResultExists);
                dbUtilityServer.setInt(1, testIndexBinary);
                dbUtilityServer.setLong(2, sampleID);
                if (dbUtilityServer.generateRecords_throwException()) {
                    ResultSet res = dbUtilityServer.getRecords();
                    if (res.next()) {
                        checkResult = res.getInt(1);
                    }
                }
                if (checkResult >= 0) {
                    if (checkResult == 0) {
                        // The three-table UPDATE matches only when the sample has rows in
                        // sample_data, new_result_test_list and pending_test_list; if any is
                        // missing it affects nothing and the code becomes -2.
                        String updateQuery = "UPDATE " + "vibrant_america_information." + "`" + "sample_data"
                                + "` AS A," + "vibrant_america_information."
                                + "`" + "new_result_test_list" + "` AS B, " + "vibrant_america_information."
                                + "`" + "pending_test_list" + "` AS C "
                                + " SET A.count_need_to_approve = A.count_need_to_approve+1, A.sample_processing_status = 'READY TO APPROVE', "
                                + " B." + columnName + " = B." + columnName + "|?, "
                                + " C." + columnName + " = C." + columnName + "|? "
                                + " WHERE A.sample_id = ? AND A.sample_id = B.sample_id AND A.sample_id = C.sample_id;";
                        dbUtilityServer.changeSQL(updateQuery);
                        dbUtilityServer.setInt(1, testIndexBinary);
                        dbUtilityServer.setInt(2, testIndexBinary);
                        dbUtilityServer.setLong(3, sampleID);
                        if (dbUtilityServer.executeUpdate_throwException() >= 1) {
                            returnValue = 0;
                            // A saved -1 is followed by moving the test back to pending; if that
                            // fails the code becomes -2 even though the value and bits were
                            // already written.
                            if (isNumeric(newValue) && Double.valueOf(newValue) == -1) {
                                if (!TestFunctions.setTestBackToPending(sampleID, testInfo.getTestId(), true, dbUtilityServer)) {
                                    returnValue = -2;
                                }
                            }
                        } else {
                            returnValue = -2;//updateQuery update count_need_to_approve failed
                        }
                    } else {
                        returnValue = 1;//This test is already saved
                    }
                } else {
                    returnValue = -1;//checkResultExists returned no usable value
                }
            } else {
                returnValue = -3;//updateResult update test value failed
            }
        } else {
            returnValue = -4;//Failed to insert to the new_result_test list
        }
        return returnValue;
    }

    /**
     * Barcode form of the deprecated writer: it resolves the sample id from sample_data and
     * returns -4 when no row matches or the id is not positive.
     */
    @Deprecated
    public static int updateResultToServer_NoTestStatusCheck(String sampleBarcode, DiagnosisTests testInfo, String newValue,
            DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException, TestResultException {
        dbUtilityServer.changeSQL("SELECT sample_id FROM " + "vibrant_america_information." + "`"
                + "sample_data" + "` WHERE julien_barcode = ?");
        dbUtilityServer.setString(1, sampleBarcode);
        int returnValue = -4;//other error
        if (dbUtilityServer.generateRecords_throwException()) {
            ResultSet res = dbUtilityServer.getRecords();
            if (res.next()) {
                int sampleID = res.getInt(1);
                if (sampleID > 0) {
                    returnValue = updateResultToServer_NoTestStatusCheck(sampleID, testInfo, newValue,
                            dbUtilityServer, eventLog);
                }
            }
        }

        return returnValue;
    }
}
