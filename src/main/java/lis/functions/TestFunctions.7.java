package main.java.lis.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;
import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;

/**
 * Reads which tests are set for a sample from the per-panel bitmask columns of the test-list
 * tables, and loads the master-list tracking row used in calculations.
 */
public class TestFunctions {

    /**
     * Each constant maps to one table in vibrant_america_information, and every table is queried
     * by `sample_id`.
     */
    public enum TestListTables {
        SELECTED,
        PENDING,
        NEW_RESULT;

        /**
         * Any constant not listed in the switch falls through to null.
         */
        public static String getTableName(TestListTables tableType) {
            switch (tableType) {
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
     * Returns the tracking row joined through the tracking id in master_list_calculation_list for
     * this sample, or null when the query fails or finds no row.
     */
    private static MasterListClass getCalculationMLClass(long sampleId, DiagnosisTests test, DataBaseUtility dbUtilityServer, EventLog eventLog) throws SQLException {
        MasterListClass masterList = null;
        // The test code is spliced in as a column name because JDBC can bind values only, not
        // identifiers. That column of master_list_calculation_list must hold the tracking id used
        // for this test.
        String sql_statement = new StringBuilder().append("SELECT * FROM ")
                .append("vibrant_america_information")
                .append(".`report_master_list_tracking` rmlt JOIN (SELECT ")
                .append(test.getTestCode())
                .append(" AS `tracking_id` FROM ")
                .append("vibrant_america_test_result_ml")
                .append(".`master_list_calculation_list`")
                .append(" WHERE `sample_id` = ?) mclt ON mclt.`tracking_id` = rmlt.`tracking_id`;")
                .toString();
        ResultSet res = null;

        dbUtilityServer.changeSQL(sql_statement);
        dbUtilityServer.setLong(1, sampleId);

        dbUtilityServer.printSQL(eventLog);

        if (dbUtilityServer.generateRecords()) {
            res = dbUtilityServer.getRecords();
            // Only the first joined row is used. Any further rows for the same sample are ignored.
            if (res.first()) {
                masterList = new MasterListClass(res.getLong("tracking_id"), res.getInt("report_id"),
                        res.getInt("test_id"), res.getString("test_code"), res.getDouble("normal_min"),
                        res.getDouble("normal_max"), res.getDouble("moderate_min"), res.getDouble("moderate_max"),
                        res.getDouble("abnormal_min_start"), res.getDouble("abnormal_min_end"),
                        res.getDouble("abnormal_max_start"), res.getDouble("abnormal_max_end"),
                        res.getDouble("reportable_min"), res.getDouble("reportable_max"),
                        res.getString("unit"), res.getInt("precision_digits"), res.getString("reference_range"),
                        res.getBoolean("is_report_comments"), res.getString("report_comments"),
                        res.getInt("comment_age_min"), res.getInt("comment_age_max"),
                        res.getDouble("check_result_greater_than"), res.getDouble("check_result_less_than"),
                        res.getString("test_type"), res.getTimestamp("tracking_time"),
                        res.getString("tracking_user"), res.getBoolean("is_LDT"), res.getBoolean("is_Vibrant_TM"),
                        res.getBoolean("is_send_out"), res.getString("footer_comments"));
                // The ranges are parsed here, so callers get an object that is already parsed.
                masterList.parseMasterListRange();
                eventLog.eventLog(Level.FINE, EventType.DEBUG, "The tracking info for calculation obtained is " + masterList);
                return masterList;
            }
        }
        return null;
    }

    /**
     * Same as the full overload with no test filter, so every set test in every panel is returned.
     */
    public static final ArrayList<TestClass> getTestList_returnTestClass(long sampleId, TestListTables tableType,
                                                                         DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException, TestResultException {
        return getTestList_returnTestClass(sampleId, tableType, null, false, dbUtility, eventLog);
    }

    /**
     * Returns one TestClass per selected test, with its server result loaded. It returns an empty
     * list, never null, when the sample has no row. Only the first row for the sample is read.
     */
    public static final ArrayList<TestClass> getTestList_returnTestClass(long sampleId, TestListTables tableType,
                                                                         ImmutableList<DiagnosisTests> filterTests,
                                                                         boolean is_tests_to_be_ignored,
                                                                         DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException, TestResultException {
        String tableName = TestListTables.getTableName(tableType);
        String sql_statement = "SELECT * FROM " + tableName + " WHERE `sample_id` = ?;";
        ResultSet res = null;
        ArrayList<TestClass> testList = new ArrayList<>();

        dbUtility.changeSQL(sql_statement);
        dbUtility.setLong(1, sampleId);

        if (dbUtility.generateRecords()) {
            res = dbUtility.getRecords();
            if (res.first()) {
                // EnumSet iterates in declaration order, so the output is grouped by panel in that
                // order. UNKNOWN_PANEL and LUPUS_PANEL are never read, so their columns need not
                // exist.
                for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)) {
                    if (panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    // A null filter keeps the whole panel and the flag is then ignored. With the
                    // flag true the listed tests are dropped. With it false only the listed tests
                    // are kept, so an empty filter selects nothing.
                    if (filterTests != null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel is " + list_of_test_in_panel.toString());
                    // The panel column is read as an int and turned into a list of indexes. A test
                    // counts as selected only when its getIndex() is in that list.
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + indexes.toString());
                    for (DiagnosisTests test : list_of_test_in_panel) {
                        if (indexes.contains(test.getIndex())) {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test selected is " + test.toString());
                            // This is the only variant that fetches the stored result, one extra
                            // lookup per selected test through the same dbUtility. The second
                            // ResultClass starts empty.
                            TestClass testClass = new TestClass(test,
                                    ResultFunctions.getResultServer(sampleId, test, dbUtility, eventLog),
                                    new ResultClass(test.getTestId()));
                            // If a test were listed under two panels and selected in both, it
                            // would be added twice here, unlike the map variants.
                            testList.add(testClass);
                        }
                    }
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list selected is " + testList.toString());
                }
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG, "The " + tableType + " test_list for sample " + sampleId + " is " + testList.toString());
        return testList;
    }

    /**
     * Same as the full overload with no test filter.
     */
    public static final HashMap<Integer, TestClass> getTestList_returnTestClassHM(long sampleId, TestListTables tableType,
                                                                                  DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException {
        return getTestList_returnTestClassHM(sampleId, tableType, null, false, dbUtility, eventLog);
    }

    /**
     * Like getTestList_returnTestClass but keyed by test id and with no result lookup: both
     * ResultClass slots start empty. A test id seen again replaces the earlier entry.
     */
    public static final HashMap<Integer, TestClass> getTestList_returnTestClassHM(long sampleId, TestListTables tableType,
                                                                                  ImmutableList<DiagnosisTests> filterTests,
                                                                                  boolean is_tests_to_be_ignored,
                                                                                  DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException {
        String tableName = TestListTables.getTableName(tableType);
        String sql = "SELECT * FROM " + tableName + " WHERE `sample_id` = ?;";
        ResultSet res = null;
        HashMap<Integer, TestClass> test_hashMap = new HashMap<>();

        dbUtility.changeSQL(sql);
        dbUtility.setLong(1, sampleId);

        if (dbUtility.generateRecords()) {
            res = dbUtility.getRecords();
            if (res.first()) {
                for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)) {
                    if (panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel before filtering is " + list_of_test_in_panel.toString());
                    if (filterTests != null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel after filtering is " + list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + indexes.toString());
                    for (DiagnosisTests test : list_of_test_in_panel) {
                        if (indexes.contains(test.getIndex())) {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test selected is " + test.toString());
                            TestClass testClass = new TestClass(test, new ResultClass(test.getTestId()), new ResultClass(test.getTestId()));
                            test_hashMap.put(test.getTestId(), testClass);
                        }
                    }
                }
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG, "The " + tableName + " test_list for sample " + sampleId + ", after filtering is " + test_hashMap.toString());
        return test_hashMap;
    }

    /**
     * Same as the full overload with no test filter.
     */
    public static final HashMap<Integer, TestClass> getTestList_returnNeedToApproveTestClassHM(long sampleId,
                                                                                               DataBaseUtility dbUtility,
                                                                                               EventLog eventLog)
            throws SQLException {
        return getTestList_returnNeedToApproveTestClassHM(sampleId, null, false, dbUtility, eventLog);
    }

    /**
     * Always reads new_result_test_list, the same table as TestListTables.NEW_RESULT. Returns an
     * empty map when the sample has no row.
     */
    public static final HashMap<Integer, TestClass> getTestList_returnNeedToApproveTestClassHM(long sampleId,
                                                                                               ImmutableList<DiagnosisTests> filterTests,
                                                                                               boolean is_tests_to_be_ignored,
                                                                                               DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException {
        String sql_statement = "SELECT * FROM vibrant_america_information.`new_result_test_list` WHERE `sample_id` = ?;";
        ResultSet res = null;
        HashMap<Integer, TestClass> test_hashMap = new HashMap<>();

        dbUtility.changeSQL(sql_statement);
        dbUtility.setLong(1, sampleId);
        System.out.println("TQUERY:" + dbUtility.returnSQL());
        if (dbUtility.generateRecords()) {
            res = dbUtility.getRecords();
            if (res.first()) {
                for (DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class)) {
                    if (panel == DiagnosisPanels.UNKNOWN_PANEL || panel == DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    if (filterTests != null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test list in the panel is " + list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG, "The selected panel has value " + indexes.toString());
                    for (DiagnosisTests test : list_of_test_in_panel) {
                        if (indexes.contains(test.getIndex())) {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG, "The test selected is " + test.toString());
                            TestClass testClass = new TestClass(test, new ResultClass(test.getTestId()), new ResultClass(test.getTestId()));
                            test_hashMap.put(test.getTestId(), testClass);
                        }
                    }
                }
            } else {
                System.out.println("TQUERY:Return Nothing=>" + dbUtility.returnSQL());
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG, "The need_to_approve test_list for sample " + sampleId + " is " + test_hashMap.toString());
        return test_hashMap;
    }

    /**
     * Reads only the given panels, in the given order, with no test filter. A null panelList
     * throws NullPointerException in the for-each.
     */
    public static final HashMap<Integer, TestClass> getTestList_returnNeedToApproveTestClassHM_InSeletedPanels(
                                    long sampleId,
                                    ArrayList<DiagnosisPanels> panelList,
                                    DataBaseUtility dbUtility,
                                    EventLog eventLog)
                        throws SQLException
    {
        String sql_statement = "SELECT * FROM vibrant_america_information.`new_result_test_list` WHERE `sample_id` = ?;";
        ResultSet res = null;
        HashMap<Integer, TestClass> test_hashMap= new HashMap<>();

        dbUtility.changeSQL(sql_statement);
        dbUtility.setLong(1, sampleId);
        System.out.println("TQUERY:"+dbUtility.returnSQL());
        if(dbUtility.generateRecords())
        {
            res = dbUtility.getRecords();
            if(res.first())
            {
                for(DiagnosisPanels panel : panelList)
                {
                    // These two panels are skipped even when the caller asks for them explicitly.
                    if(panel==DiagnosisPanels.UNKNOWN_PANEL || panel==DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    ArrayList<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test list in the panel is "+list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+test_value);
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+indexes.toString());
                    for(DiagnosisTests test : list_of_test_in_panel)
                    {
                        if(indexes.contains(test.getIndex()))
                        {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test selected is "+test.toString());
                            TestClass testClass = new TestClass(test,new ResultClass(test.getTestId()),new ResultClass(test.getTestId()));
                            test_hashMap.put(test.getTestId(),testClass);
                        }
                    }
                }
            }
            else
            {
                System.out.println("TQUERY:Return Nothing=>"+dbUtility.returnSQL());
            }
        }
        eventLog.eventLog(Level.FINE, EventType.DEBUG,"The need_to_approve test_list for sample "+sampleId+" is "+test_hashMap.toString());
        return test_hashMap;
    }

    /**
     * The filter is null, so the true flag has no effect and every set test is returned.
     */
    public static final int[] getCompleteTestList(long sampleId, TestListTables tableType,
                                                  DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException
    {
        return getTestList(sampleId, tableType,null, true, dbUtility, eventLog);
    }

    /**
     * Returns selected test ids in panel order, then in each panel's list order. The filter rules
     * are the same as in the other overloads.
     */
    public static final int[] getTestList(long sampleId, TestListTables tableType,
                                          ImmutableList<DiagnosisTests> filterTests,
                                          boolean is_tests_to_be_ignored,
                                          DataBaseUtility dbUtility, EventLog eventLog)
            throws SQLException
    {
        String tableName = TestListTables.getTableName(tableType);
        String sql = "SELECT * FROM "+tableName+" WHERE `sample_id` = ?;";
        ResultSet res = null;
        ArrayList<Integer> test_list = new ArrayList<>();

        dbUtility.changeSQL(sql);
        dbUtility.setLong(1, sampleId);

        if(dbUtility.generateRecords())
        {
            res = dbUtility.getRecords();
            if(res.first())
            {
                for(DiagnosisPanels panel : EnumSet.allOf(DiagnosisPanels.class))
                {
                    if(panel==DiagnosisPanels.UNKNOWN_PANEL || panel==DiagnosisPanels.LUPUS_PANEL)
                        continue;
                    List<DiagnosisTests> list_of_test_in_panel = DiagnosisConstant.DiagnosisPanels.getTestList(panel);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test list in the panel is "+list_of_test_in_panel.toString());
                    int test_value = res.getInt(panel.getPanelColumnName());
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+test_value);
                    // Filtering after the column read is harmless here: the read does not depend
                    // on which tests survive the filter.
                    if(filterTests!=null)
                        list_of_test_in_panel = list_of_test_in_panel.stream()
                                .filter(test -> is_tests_to_be_ignored ? !filterTests.contains(test) : filterTests.contains(test))
                                .collect(Collectors.toList());
                    List<Integer> indexes = BinaryFunctions.SearchOneBitIndex(test_value);
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The selected panel has value "+indexes.toString());
                    for(DiagnosisTests test : list_of_test_in_panel)
                    {
                        if(indexes.contains(test.getIndex()))
                        {
                            eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test selected is "+test.toString());
                            test_list.add(test.getTestId());
                        }
                    }
                    eventLog.eventLog(Level.FINER, EventType.DEBUG,"The test list selected is "+test_list.toString());
                }
            }
        }
        eventLog.eventLog(Level.INFO,EventType.DEBUG,"The "+tableType+" test_list for sample "+sampleId+" is "+test_list.toString());
        // An empty selection yields a zero-length array, not null.
        return Ints.toArray(test_list);
    }

}
