package main.java.report.functions;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.itextpdf.text.BaseColor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantgenomics.report.GenomicsResult;
import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum;
import main.java.com.vibrantwl.genomics.GenomicsResultRawData;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.ordering.constant.SpecialTest;
import main.java.ordering.functions.SpecialTestFunctions;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PDFReportException;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultRawData_v2;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultRawData;

/**
 * One instance serves one report. The package and special-test lists fixed at construction steer
 * every handler, and the critical-value set keeps growing across all handler calls made on the
 * same instance.
 */
public class HandleExceptionPDFData_v2 {

    public static final String TNP_COMMENT_FOR_CALCULATION = "The calculation could not be done as atleast one of the values of the required tests is unknown";
    /**
     * Suffixes appended to out-of-range result values, keyed by status word. The plain suffixes
     * carry a leading space and the critical ones do not, so a value of 12.5 becomes "12.5 H"
     * above range but "12.5HC" when higher critical.
     */
    private static final ImmutableMap<String, String> DISPLAY_TEXT_FOR_TABLE_TYPE_1 = new ImmutableMap.Builder<String, String>()
            .put("Lower", " L").put("Higher", " H").put("Lower Critical", "LC").put("Higher Critical", "HC").build();
    /**
     * Shared by handleANATestGroup, handleTableType1 and handleGutBacteriaGroups, which each add
     * one line per critical result. Being a LinkedHashSet, it keeps lines in the order they were
     * first added, and an identical line from a later call is stored only once. Nothing in this
     * class clears it.
     */
    private Set<String> criticalValueComment = new LinkedHashSet<>();
    /**
     * handleTableType1, handleGutBacteriaGroups and handleCardiaxData log through this field only
     * where they do not shadow it. The first two take an EventLog parameter of the same name, so
     * their messages go to the caller's log instead.
     */
    private final EventLog eventLog = new EventLog(HandleExceptionPDFData_v2.class.getName());
    /**
     * May be null. Handlers check for null before filtering, and when it is null, or holds nothing
     * for a test, the package ids and selected tests decide instead.
     */
    private final ImmutableList<SpecialTest> specialTests;
    /**
     * Must be non-null for getGenomicsDrugList, which calls contains on it directly to choose
     * which drug tables to build. The table handlers also pass it to
     * OrderToReportConvertor.checkTestGroups.
     */
    private final ImmutableList<Integer> packageIdArr;
    private final ImmutableList<Integer> selectedTests;

    /**
     * Arrows appended after a pipe to gut bacteria results so that a reader sees the direction of
     * each value. handleGutBacteriaGroups uses the same mapping for both current and previous
     * results.
     */
    private enum RelativeAbundance {

        UP_ARROW("\u2191"),
        DOWN_ARROW("\u2193"),
        NORMAL_ARROW("\u2194"),
        BORDERLINE_ARROW("\u21Ba"),
        EMPTY_STRING("");

        RelativeAbundance(String unicode) {
            this.unicode = unicode;
        }

        private String unicode;

        public String getUnicode() {
            return unicode;
        }

        /**
         * Above-range and higher-critical map to the up arrow, below-range and lower-critical to
         * the down arrow. Statuses without a result map to the empty string, and any status not
         * listed also maps to the empty string.
         */
        public static RelativeAbundance getRelAbundance(SampleTestStatus status) {
            // Switching on a null enum throws NullPointerException, so callers must pass a
            // non-null status. handleGutBacteriaGroups checks only the previous status for null
            // before calling.
            switch (status) {
                case RESULT_GREATER_THAN_REFERENCE_RANGE:
                case RESULT_HIGHER_CRITCAL:
                    return UP_ARROW;
                case RESULT_LOWER_CRITCAL:
                case RESULT_LOWER_THAN_REFERENCE_RANGE:
                    return DOWN_ARROW;
                case RESULT_IN_RANGE:
                    return NORMAL_ARROW;
                case RESULT_BORDERLINE:
                    return BORDERLINE_ARROW;
                case RESULT_NOT_READY:
                case NO_REFERENCE_RANGE:
                case TEST_NOT_PERFORMED:
                case TEST_NOT_ORDERED:
                case SAMPLE_NOT_RECEIVED:
                    return EMPTY_STRING;
                default:
                    return EMPTY_STRING;
            }
        }
    };

    /**
     * The three lists are Guava ImmutableLists, so no handler can change them. Each later call on
     * this instance therefore sees the same package and special-test context.
     */
    public HandleExceptionPDFData_v2(ImmutableList<SpecialTest> specialTests,
            ImmutableList<Integer> packageIdArr,
            ImmutableList<Integer> selectedTests) {
        this.specialTests = specialTests;
        this.packageIdArr = packageIdArr;
        this.selectedTests = selectedTests;
    }

    /**
     * Builds a one-row, three-column drug table from rows that each pair a drug_name with a
     * test_id. Each drug lands in the green, yellow or red column by the most severe status among
     * its tests. It returns null when no drug lands in any column. The caller owns res and closes
     * it, and this method reads it to the end.
     */
    private PDFFormatData getDrugPDFInfo(ResultSet res, HashMap<Integer, SampleTestStatus> statusForGenomics, String tableName) throws SQLException {
        String greenDrugs = "";
        String yellowDrugs = "";
        String redDrugs = "";

        // One entry per drug name. The entry holds the most severe status seen so far across every
        // row that names the drug.
        HashMap<String, SampleTestStatus> drugWithStatus = new HashMap<String, SampleTestStatus>();
        while (res.next()) {
            String drugName = res.getString("drug_name");
            int testId = res.getInt("test_id");
            // Null when the row's test was not among the genomics tests present in sampleRawData,
            // because getStatusForGenomicsTest adds no entry for a missing test.
            SampleTestStatus resStatus = statusForGenomics.get(testId);
            // A row linked to the NONE test marks the drug green outright. It overwrites any
            // earlier status for that name, but a later row for the same drug can still raise it
            // through the escalation below.
            if (testId == DiagnosisConstant.DiagnosisTests.NONE.getTestId()) {
                drugWithStatus.put(drugName, SampleTestStatus.RESULT_IN_RANGE);
                continue;
            }
            // get returns null both for an absent name and for a stored null status. A drug whose
            // first row carried no status therefore takes the status of its next row.
            if (drugWithStatus.get(drugName) == null) {
                drugWithStatus.put(drugName, resStatus);
            } else {
                SampleTestStatus currStatus = drugWithStatus.get(drugName);
                // Escalation keeps the worst status. For example, rows for one drug with statuses
                // in range, then borderline, then greater than range move the entry from in range
                // to borderline to greater than range, and the drug ends in the red column. A
                // later in-range row never lowers it.
                if (currStatus == SampleTestStatus.RESULT_IN_RANGE
                        && (resStatus == SampleTestStatus.RESULT_BORDERLINE
                        || resStatus == SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE
                        || resStatus == SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE
                        || resStatus == SampleTestStatus.RESULT_HIGHER_CRITCAL
                        || resStatus == SampleTestStatus.RESULT_LOWER_CRITCAL)) {
                    drugWithStatus.put(drugName, resStatus);
                }
                // Both conditions test currStatus as read before either update, so only one of the
                // two blocks can change the entry for a given row. A status other than in range or
                // borderline, such as not ready, is never replaced once stored.
                if (currStatus == SampleTestStatus.RESULT_BORDERLINE
                        && (resStatus == SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE
                        || resStatus == SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE
                        || resStatus == SampleTestStatus.RESULT_HIGHER_CRITCAL
                        || resStatus == SampleTestStatus.RESULT_LOWER_CRITCAL)) {
                    drugWithStatus.put(drugName, resStatus);
                }
            }
        }
        // HashMap iteration order is unspecified, so the order of drug names within a column need
        // not follow the query's row order.
        for (String drugName : drugWithStatus.keySet()) {
            SampleTestStatus resStatus = drugWithStatus.get(drugName);
            // Drugs whose tests had no status in sampleRawData are left out of every column.
            if (resStatus != null) {
                switch (resStatus) {
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                    case RESULT_HIGHER_CRITCAL:
                    case RESULT_LOWER_CRITCAL:
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                        // Names join with Constants.NEW_LINE and no leading separator: after "A"
                        // the column is "A", and after "B" it is "A" NEW_LINE "B". The green and
                        // yellow columns follow the same rule.
                        redDrugs = (redDrugs.isEmpty() ? redDrugs : redDrugs + Constants.NEW_LINE) + drugName;
                        break;
                    case RESULT_IN_RANGE:
                        greenDrugs = (greenDrugs.isEmpty() ? greenDrugs : greenDrugs + Constants.NEW_LINE) + drugName;
                        break;
                    case RESULT_BORDERLINE:
                        yellowDrugs = (yellowDrugs.isEmpty() ? yellowDrugs : yellowDrugs + Constants.NEW_LINE) + drugName;
                        break;
                    // Drugs whose worst status is not ready or not performed are left out without
                    // a log. Any other unlisted status, such as no reference range or out of
                    // range, is logged and also left out.
                    case RESULT_NOT_READY:
                    case TEST_NOT_PERFORMED:
                        break;
                    default:
                        eventLog.errorLog("Not handled status " + resStatus);
                        break;
                }
            }
        }

        // getGenomicsDrugList skips a null cardio or pain table but throws PDFReportException for
        // a null psychotropic table.
        if (greenDrugs.isEmpty() && yellowDrugs.isEmpty() && redDrugs.isEmpty()) {
            return null;
        }

        ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();

        // Cells go in green, yellow, red order, all in the single row, with one cell per column of
        // the drug table.
        cellInfoArr.add(new PDFFormatData.CellInfo(greenDrugs));
        cellInfoArr.add(new PDFFormatData.CellInfo(yellowDrugs));
        cellInfoArr.add(new PDFFormatData.CellInfo(redDrugs));
        ArrayList<PDFFormatData.RowInfo> rowInfo = new ArrayList<PDFFormatData.RowInfo>();
        PDFFormatData.RowInfo rowInfoDrug = new PDFFormatData.RowInfo(false, cellInfoArr.size(),
                cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()]));
        rowInfo.add(rowInfoDrug);
        PDFFormatData.TableType tableType = PDFFormatData.TableType.GENOMICS_DRUG_TABLE;
        // Collection.toArray fills the given one-slot array only when the header list has at most
        // one element. Otherwise it returns a new array of the list's size. An empty header list
        // would yield a single null header.
        String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
        // Drug tables carry no interpretation comments, TNP text or lab notes.
        PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(tableName,
                tableType, new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>(), "", "", tableHeaders, rowInfo.size(), tableHeaders.length);

        tableInfo.setTableRowSpan(rowInfo.size());
        PDFFormatData dataForCardio = new PDFFormatData(tableInfo,
                rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));

        return dataForCardio;
    }

    /**
     * Maps each GENOMICS group test present in sampleRawData to the result status of its
     * phenotype. Tests absent from the map get no entry, which getDrugPDFInfo reads as a null
     * status.
     */
    private HashMap<Integer, SampleTestStatus> getStatusForGenomicsTest(HashMap<Integer, TestResultRawData_v2> sampleRawData) {
        HashMap<Integer, SampleTestStatus> genomicsStatus = new HashMap<>();
        DiagnosisConstant.DiagnosisTests[] genomicsTests = ReportResultsGroups.GENOMICS.getTestList();
        for (DiagnosisConstant.DiagnosisTests test : genomicsTests) {
            TestResultRawData_v2 testData = sampleRawData.get(test.getTestId());
            if (testData != null) {
                // Assumes every present genomics test carries genomics data with a phenotype. A
                // test without one would throw here.
                GenomicsResult.Phenotype phenotype = testData.getGenomicsData().getPhenotype();
                genomicsStatus.put(test.getTestId(), phenotype.getResultStatus());
            }
        }
        return genomicsStatus;
    }

    /**
     * Looks up ANA interpretation comments matching a pattern and titer. Each matching row becomes
     * one IntrepretationComments with id 0, carrying the test status passed in. It returns an
     * empty set when nothing matches and null when the query fails.
     */
    private LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> getANAAutoComments(String patternValue,
            String titerValue, SampleTestStatus testStatus) {
        LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> anaComments = new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>();
        String sql = "SELECT `ana_comment` FROM patient_report.`ana_comments` WHERE `ana_pattern` = ? AND `ana_titer` = ?;";
        ResultSet res = null;
        // Try-with-resources closes the DataBaseUtility on every path. The ResultSet is closed
        // separately in the finally block.
        try (DataBaseUtility dbUtilityServer = new DataBaseUtility(sql, PConstants.SERVER);) {
            // Only the pattern is upper-cased before binding. The titer is bound exactly as it
            // came from the result text, so its case must match the stored rows.
            dbUtilityServer.setString(1, UtilityFunctions.toUpperCase(patternValue));
            dbUtilityServer.setString(2, titerValue);
            dbUtilityServer.printSQL(eventLog, Level.FINE);
            // When no records are generated the loop is skipped and the empty set is returned.
            if (dbUtilityServer.generateRecords()) {
                res = dbUtilityServer.getRecords();
                while (res.next()) {
                    anaComments.add(new ConvertSampleRawToPDFData_v2.IntrepretationComments(0, null,
                            res.getString("ana_comment"), null, testStatus));
                }
                eventLog.eventLog(Level.FINE, EventType.DEBUG, "The ANA comments is "
                        + anaComments);
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting ana comments!", e);
            // The finally block still runs after this return and closes any open ResultSet.
            // handleANATestGroup passes this null straight into its TableInfo.
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {
                }
            }
        }
        return anaComments;
    }

    /**
     * Builds a single-row ANA table whose three cells hold the screen, pattern and titer taken
     * from the comma-separated current result. It adds lab notes, TNP text and database
     * interpretation comments, and records a critical-value line for critical statuses. It returns
     * null when the result does not split into exactly three parts.
     */
    private PDFFormatData handleANATestGroup(TestResultRawData_v2 anaData) {
        String tableNotes = "";
        String tableTNPComments = "";
        ArrayList<PDFFormatData.RowInfo> rowInfo = new ArrayList<PDFFormatData.RowInfo>();
        HashMap<Integer, SampleTestStatus> testStatus = new HashMap<Integer, SampleTestStatus>();
        int testId = DiagnosisConstant.DiagnosisTests.ANA1.getTestId();
        // Being private, this method is called only from handleExceptionGroup, which returns
        // before calling when the ANA entry is missing, so this branch only logs.
        if (anaData == null) {
            eventLog.errorLog("Wrong data passed in!");
        }

        ArrayList<PDFFormatData.CellInfo> cell_info_arr = new ArrayList<PDFFormatData.CellInfo>();

        // Each present comment becomes its own line of the form "<test name> :- Lab Comments:
        // <text>". Auto and free-text comments share that label, while the footer line at the end
        // omits it.
        if (anaData.getTestAutoComment() != null) {
            tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE)
                    + DiagnosisConstant.DiagnosisTests.ANA1.getTestName() + " :- Lab Comments: "
                    + anaData.getTestAutoComment();
        }
        if (anaData.getFreeTextComment() != null) {
            tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE)
                    + DiagnosisConstant.DiagnosisTests.ANA1.getTestName() + " :- Lab Comments: "
                    + anaData.getFreeTextComment();
        }
        if (anaData.getTestFooterComment() != null) {
            tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE)
                    + DiagnosisConstant.DiagnosisTests.ANA1.getTestName() + " :- "
                    + anaData.getTestFooterComment();
        }

        // TNP text for the ANA test goes to the table's TNP section, separate from the lab notes
        // above.
        if (anaData.getTnpComment() != null) {
            tableTNPComments += (tableTNPComments.isEmpty() ? "" : Constants.NEW_LINE)
                    + DiagnosisConstant.DiagnosisTests.ANA1.getTestName() + " :- "
                    + anaData.getTnpComment();
        }
        // ANA result is stored as "screen,pattern,titer"
        String[] ana_results = anaData.getCurrResult().split(",", -1);

        // A result such as "Negative" alone, or four fields, fails here. handleExceptionGroup then
        // leaves the ANA entry in sampleRawData.
        if (ana_results.length != 3) {
            eventLog.errorLog("The ana current result val does not have the right data/format! Data = "
                    + anaData.getCurrResult());
            return null;
        }

        String screen_value = ana_results[0];
        String pattern_value = ana_results[1];
        String titer_value = ana_results[2];

        // Every listed status adds the same three white cells, and only the two critical statuses
        // also add a critical-value line. An unlisted status only logs, leaving a row with no
        // cells, and a null status throws NullPointerException.
        switch (anaData.getCurrResultStatus()) {

            case RESULT_GREATER_THAN_REFERENCE_RANGE:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case RESULT_LOWER_THAN_REFERENCE_RANGE:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case RESULT_IN_RANGE:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case RESULT_HIGHER_CRITCAL:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                // The line reads "CRITICAL VALUE FOR <test name> - screen,pattern,titer <units>".
                // It is shared through criticalValueComment with the other handlers.
                criticalValueComment.add("CRITICAL VALUE FOR " + DiagnosisConstant.DiagnosisTests.ANA1.getTestName()
                        + " - " + screen_value + "," + pattern_value + ","
                        + titer_value + " "
                        + anaData.getUnits());
                break;
            case RESULT_LOWER_CRITCAL:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                criticalValueComment.add("CRITICAL VALUE FOR " + DiagnosisConstant.DiagnosisTests.ANA1.getTestName()
                        + " - " + screen_value + "," + pattern_value + ","
                        + titer_value + " "
                        + anaData.getUnits());
                break;
            case RESULT_NOT_READY:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case TEST_NOT_PERFORMED:

                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case SAMPLE_NOT_RECEIVED:
                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case RESULT_BORDERLINE:
                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case NO_REFERENCE_RANGE:
                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            case RESULT_OUT_OF_RANGE:
                cell_info_arr.add(new PDFFormatData.CellInfo(screen_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(pattern_value, BaseColor.WHITE));
                cell_info_arr.add(new PDFFormatData.CellInfo(titer_value, BaseColor.WHITE));
                break;
            default:
                eventLog.errorLog("Unknown sample result status " + anaData.getCurrResultStatus() + " for test " + testId);
        }
        testStatus.put(testId, anaData.getCurrResultStatus());
        PDFFormatData.RowInfo rowInfoTest = new PDFFormatData.RowInfo(anaData.isLDT(), cell_info_arr.size(),
                cell_info_arr.toArray(new PDFFormatData.CellInfo[cell_info_arr.size()]));
        rowInfo.add(rowInfoTest);
        // Comments are looked up by the pattern and titer exactly as split from the result, with
        // the pattern upper-cased inside getANAAutoComments.
        LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> intrepretationComments = getANAAutoComments(pattern_value, titer_value, anaData.getCurrResultStatus());
        PDFFormatData.TableType tableType = PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(ReportResultsGroups.ANA);
        String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
        // The literal row count of 1 matches rowInfo, which always holds the single ANA row at
        // this point.
        PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(ReportResultsGroups.ANA
                .getDisplayName(), tableType, intrepretationComments, tableTNPComments, tableNotes, tableHeaders, 1, tableHeaders.length);
        tableInfo.setTableRowSpan(rowInfo.size());
        return new PDFFormatData(tableInfo,
                rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));
    }

    /**
     * Builds the common four-column table for a test group: a name with units, the current result
     * with an H, L, HC or LC suffix, the NORMAL reference range, and the previous result with its
     * time. It removes each rendered test from sampleRawData and returns null when the group
     * renders no rows. Interpretation comments come from the statuses it collects.
     */
    public PDFFormatData handleTableType1(TestGroup testGroup,
            HashMap<Integer, TestResultRawData_v2> sampleRawData,
            EventLog eventLog) throws PDFReportException {
        // A group without a test list is logged and yields null.
        if (testGroup.getTestList() != null) {
            String tableNotes = "";
            String tableTNPComments = "";
            int tableRowSpan = 0;
            ArrayList<PDFFormatData.RowInfo> rowInfo = null;
            HashMap<Integer, SampleTestStatus> testStatus = new HashMap<Integer, SampleTestStatus>();
            DiagnosisConstant.DiagnosisTests[] testList = testGroup.getTestList();
            for (DiagnosisConstant.DiagnosisTests test : testList) {
                TestResultRawData_v2 testRawData = sampleRawData.get(test.getTestId());
                // An absent key means the sample lacks the test, and it is skipped quietly. A key
                // mapped to null is treated as bad input and aborts the whole table with
                // PDFReportException.
                if (testRawData == null) {
                    if (sampleRawData.containsKey(test.getTestId())) {
                        throw new PDFReportException("Wrong data passed in for test id " + test.getTestId() + "!");
                    } else {
                        continue;
                    }
                }
                // Tests in MULTI_OCCUR_TESTS belong to more than one group. Only the group chosen
                // by checkTestGroups renders such a test, and the others skip it.
                if (PDFConstants.MULTI_OCCUR_TESTS.contains(test.getTestId())) {
                    boolean show_test_in_package = true;
                    // When special tests exist for this test id, they alone decide its placement.
                    // Otherwise the package ids and selected tests decide. The filter runs twice,
                    // once for the size check and once for the call.
                    if (specialTests != null && SpecialTestFunctions.filterSpecialTests(specialTests,
                            main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId()))
                            .size() != 0) {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, SpecialTestFunctions.filterSpecialTests(specialTests,
                                                main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId())));
                    } else {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, packageIdArr, selectedTests);
                    }

                    // A skipped test is not removed from sampleRawData, so a later group can still
                    // render it.
                    if (show_test_in_package == false) {
                        continue;
                    }
                }
                // Created on the first rendered test, so a null list after the loop means nothing
                // was rendered.
                if (rowInfo == null) {
                    rowInfo = new ArrayList<PDFFormatData.RowInfo>();
                }
                ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();
                // Later checks override earlier ones. A test in both the send-out and LDT lists is
                // marked "*", and membership in LIST_OF_VA_DONE_VW gives "²" regardless of the
                // other two lists.
                String sendOut = "";
                if (PDFConstants.SEND_OUT_TESTS.contains(test)) {
                    sendOut = "**";
                }
                if (PDFConstants.LIST_OF_LDTS.contains(test)) {
                    sendOut = "*";
                }
                if (PDFConstants.LIST_OF_VA_DONE_VW.contains(test)) {
                    sendOut = "²";
                }
                // Units appear in parentheses only when non-empty, so a send-out test with units
                // U/L reads "<name>** (U/L)". getUnits must not return null.
                cellInfoArr.add(new PDFFormatData.CellInfo(test.getTestName() + sendOut
                        + (testRawData.getUnits().isEmpty() ? "" : " (" + testRawData.getUnits() + ")")));
                // Auto, free-text and footer comments each add a line "<test name> :- <text>" to
                // the shared table notes, in that order and in test-list order.
                if (testRawData.getTestAutoComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTestAutoComment();
                }
                if (testRawData.getFreeTextComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getFreeTextComment();
                }
                if (testRawData.getTestFooterComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTestFooterComment();
                }
                if (testRawData.getTnpComment() != null) {
                    tableTNPComments += (tableTNPComments.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTnpComment();
                }
                // Held at true, so every result cell in this table is white. The red, green,
                // yellow and critical colours in the ternaries below take effect only if this
                // becomes false.
                boolean tests_with_no_range = true;

                // Tests without a reference range get no H, L, HC or LC suffix on the current
                // value. CORTISOL keeps its suffix even when it is in that list.
                boolean do_not_display_text = test != DiagnosisConstant.DiagnosisTests.CORTISOL
                        && PDFConstants.TESTS_WITH_NO_REFERENCE_RANGE.contains(test);
                // Each branch adds exactly one cell. The status word picks the suffix from
                // DISPLAY_TEXT_FOR_TABLE_TYPE_1, and a null status would throw
                // NullPointerException.
                switch (testRawData.getCurrResultStatus()) {
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult()
                                + (do_not_display_text ? "" : DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Higher")),
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                        break;
                    // Critical values also add "CRITICAL VALUE FOR <test name> - <result> <units>"
                    // to the instance-wide set read by getCriticalValueComment.
                    case RESULT_HIGHER_CRITCAL:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult()
                                + (do_not_display_text ? "" : DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Higher Critical")),
                                tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                        criticalValueComment.add("CRITICAL VALUE FOR " + test.getTestName() + " - "
                                + testRawData.getCurrResult() + " " + testRawData.getUnits());
                        break;
                    case RESULT_LOWER_CRITCAL:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult()
                                + (do_not_display_text ? "" : DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Lower Critical")),
                                tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                        criticalValueComment.add("CRITICAL VALUE FOR " + test.getTestName() + " - "
                                + testRawData.getCurrResult() + " " + testRawData.getUnits());
                        break;
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult()
                                + (do_not_display_text ? "" : DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Lower")),
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                        break;
                    case RESULT_IN_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(),
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.GREEN));
                        break;
                    case RESULT_BORDERLINE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(),
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.YELLOW));
                        break;
                    // Not ready, not ordered and sample not received show an empty cell. No
                    // reference range and not performed show the stored result text unchanged.
                    case RESULT_NOT_READY:
                        cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                        break;
                    case NO_REFERENCE_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                        break;
                    case TEST_NOT_PERFORMED:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                        break;
                    case TEST_NOT_ORDERED:
                        cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                        break;
                    case SAMPLE_NOT_RECEIVED:
                        cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                        break;
                    // Unknown statuses still fill the cell with the raw result so that the row
                    // keeps its column count.
                    default:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                        eventLog.errorLog("Unknown sample result status " + testRawData.getCurrResultStatus()
                                + " for test " + test.getTestId());
                }
                // Collected per test id and passed to getIntrepretationsForTestGroup after the
                // loop to choose the group's interpretation comments.
                testStatus.put(test.getTestId(), testRawData.getCurrResultStatus());
                HashMap<DiagnosisConstant.MasterListRangeType, String> referenceRanges = testRawData
                        .getReferenceRanges();
                // Only the NORMAL range is shown, and a missing one becomes an empty cell.
                // getReferenceRanges itself must return a map.
                String inControlRange = Strings.nullToEmpty(referenceRanges.get(DiagnosisConstant.MasterListRangeType.NORMAL));
                cellInfoArr.add(new PDFFormatData.CellInfo(inControlRange));

                // Unlike the current value, the previous value always receives its suffix, even
                // for tests without a reference range. It is followed by its time in parentheses.
                if (testRawData.getPrevResultStatus() != null) {
                    switch (testRawData.getPrevResultStatus()) {
                        case RESULT_GREATER_THAN_REFERENCE_RANGE:
                            // For example, a previous value of 4.2 above range, taken at time T,
                            // shows as "4.2 H (T)".
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult()
                                    + DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Higher") + " ("
                                    + testRawData.getPrevValueTime() + ")",
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                            break;
                        case RESULT_HIGHER_CRITCAL:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult()
                                    + DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Higher Critical") + " ("
                                    + testRawData.getPrevValueTime() + ")",
                                    tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                            break;
                        case RESULT_LOWER_CRITCAL:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult()
                                    + DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Lower Critical") + " ("
                                    + testRawData.getPrevValueTime() + ")",
                                    tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                            break;
                        case RESULT_LOWER_THAN_REFERENCE_RANGE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult()
                                    + DISPLAY_TEXT_FOR_TABLE_TYPE_1.get("Lower") + " ("
                                    + testRawData.getPrevValueTime() + ")",
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                            break;
                        case RESULT_IN_RANGE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(
                                    testRawData.getPrevResult() + " (" + testRawData.getPrevValueTime() + ")",
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.GREEN));
                            break;
                        case RESULT_BORDERLINE:
                            cellInfoArr
                                    .add(new PDFFormatData.CellInfo(
                                            testRawData.getPrevResult() + " (" + testRawData.getPrevValueTime() + ")",
                                            tests_with_no_range ? BaseColor.WHITE : BaseColor.YELLOW));
                            break;
                        // These statuses show no previous value, just as for the current value.
                        case RESULT_NOT_READY:
                        case TEST_NOT_ORDERED:
                        case SAMPLE_NOT_RECEIVED:
                            cellInfoArr
                                    .add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                            break;
                        case NO_REFERENCE_RANGE:
                            cellInfoArr.add(
                                    new PDFFormatData.CellInfo(testRawData.getPrevResult() + " (" + testRawData.getPrevValueTime() + ")",
                                            BaseColor.WHITE));
                            break;
                        case TEST_NOT_PERFORMED:
                            cellInfoArr.add(
                                    new PDFFormatData.CellInfo(testRawData.getPrevResult() + " (" + testRawData.getPrevValueTime() + ")",
                                            BaseColor.WHITE));
                            break;
                        // Unknown previous statuses log at WARNING and show an empty cell so that
                        // the row keeps its column count.
                        default:
                            cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                            eventLog.errorLog(Level.WARNING, EventType.ERROR,
                                    "Unknown prev sample result status " + testRawData.getPrevResultStatus()
                                    + " for test " + test.getTestId());
                    }
                } else {
                    // A test with no previous status gets an empty last cell, and the event is
                    // logged as an error.
                    cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                    eventLog.errorLog("null sample result status  for test " + test.getTestId());
                }

                // Every branch above adds exactly one cell per column, so each row holds four
                // cells: name, current result, range and previous result.
                PDFFormatData.RowInfo rowInfoTest = new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                        cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()]));
                rowInfo.add(rowInfoTest);
                // Counts one per rendered row, so it ends equal to rowInfo.size() here.
                tableRowSpan++;
                // Removing the rendered test from the caller's map prevents later groups and the
                // default formatting from rendering it again.
                sampleRawData.remove(test.getTestId());
            }
            if (rowInfo == null) {
                return null;
            }

            PDFFormatData.TableType tableType = PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup);
            String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
            // toArray produced a fresh array, so replacing the first header with the group name
            // leaves the shared header list in PDFConstants unchanged.
            tableHeaders[0] = testGroup.getDisplayName();
            // Interpretation comments are chosen from the statuses of the tests actually rendered,
            // not of every test in the group.
            LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> intrepretationComments = ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(testGroup,
                    testStatus, eventLog);
            PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(testGroup.getDisplayName(),
                    tableType, intrepretationComments, tableTNPComments, tableNotes, tableHeaders, rowInfo.size(),
                    tableHeaders.length);
            tableInfo.setTableRowSpan(tableRowSpan);
            return new PDFFormatData(tableInfo, rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));
        } else {
            eventLog.errorLog("There are no children in the top level group " + testGroup.getDisplayName());
            return null;
        }

    }

    /**
     * Builds a gut bacteria table like handleTableType1. Current and previous values are written
     * as "value|arrow", with the arrow taken from RelativeAbundance. The NORMAL range moves to the
     * last column, and the first previous-result time found is appended to the third header.
     */
    public PDFFormatData handleGutBacteriaGroups(TestGroup testGroup,
            HashMap<Integer, TestResultRawData_v2> sampleRawData,
            EventLog eventLog) {
        if (testGroup.getTestList() != null) {
            String tableNotes = "";
            String tableTNPComments = "";
            int tableRowSpan = 0;
            ArrayList<PDFFormatData.RowInfo> rowInfo = null;
            HashMap<Integer, SampleTestStatus> testStatus = new HashMap<Integer, SampleTestStatus>();
            DiagnosisConstant.DiagnosisTests[] testList = testGroup.getTestList();

            // Set from the first rendered test that has a previous status. Later tests' previous
            // times are not shown anywhere in the table.
            String prevValueTime = null;

            for (DiagnosisConstant.DiagnosisTests test : testList) {
                TestResultRawData_v2 testRawData = sampleRawData.get(test.getTestId());
                if (testRawData == null) {
                    // Unlike handleTableType1, a key mapped to null is only logged here rather
                    // than thrown as PDFReportException.
                    if (sampleRawData.containsKey(test.getTestId())) {
                        eventLog.errorLog("Wrong data passed in for test id " + test.getTestId() + "!");
                    } else {
                        continue;
                    }
                }
                if (PDFConstants.MULTI_OCCUR_TESTS.contains(test.getTestId())) {
                    boolean show_test_in_package = true;
                    if (specialTests != null && SpecialTestFunctions.filterSpecialTests(specialTests,
                            main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId()))
                            .size() != 0) {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, SpecialTestFunctions.filterSpecialTests(specialTests,
                                                main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId())));
                    } else {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, packageIdArr, selectedTests);
                    }

                    if (show_test_in_package == false) {
                        continue;
                    }
                }

                if (rowInfo == null) {
                    rowInfo = new ArrayList<PDFFormatData.RowInfo>();
                }
                if (testRawData.getTestAutoComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTestAutoComment();
                }
                if (testRawData.getFreeTextComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getFreeTextComment();
                }
                if (testRawData.getTestFooterComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTestFooterComment();
                }
                if (testRawData.getTnpComment() != null) {
                    tableTNPComments += (tableTNPComments.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTnpComment();
                }
                // Statuses are recorded for every rendered test before its cells are built, and
                // they feed the interpretation comments after the loop.
                testStatus.put(test.getTestId(), testRawData.getCurrResultStatus());
                ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();
                String sendOut = "";
                if (PDFConstants.SEND_OUT_TESTS.contains(test)) {
                    sendOut = "**";
                }
                if (PDFConstants.LIST_OF_LDTS.contains(test)) {
                    sendOut = "*";
                }
                if (PDFConstants.LIST_OF_VA_DONE_VW.contains(test)) {
                    sendOut = "²";
                }
                // Uses the same marker precedence and units format as handleTableType1.
                cellInfoArr.add(new PDFFormatData.CellInfo(test.getTestName() + sendOut
                        + (testRawData.getUnits().isEmpty() ? "" : " (" + testRawData.getUnits() + ")")));
                // Held at true, so every cell here is white as well, whatever the status.
                boolean tests_with_no_range = true;

                // getRelAbundance maps any status it does not list, such as
                // RESULT_OUT_OF_RANGE, to the empty string.
                String unicodeStrCurr = RelativeAbundance.getRelAbundance(testRawData.getCurrResultStatus()).getUnicode();
                // A current value of 0.5 above range shows as "0.5|" followed by the up arrow.
                // In-range and borderline values get their own arrows, and critical values also
                // add a critical-value line.
                switch (testRawData.getCurrResultStatus()) {
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult() + "|" + unicodeStrCurr,
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                        break;
                    case RESULT_HIGHER_CRITCAL:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult() + "|" + unicodeStrCurr,
                                tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                        criticalValueComment.add("CRITICAL VALUE FOR " + test.getTestName() + " - "
                                + testRawData.getCurrResult() + " " + testRawData.getUnits());
                        break;
                    case RESULT_LOWER_CRITCAL:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult() + "|" + unicodeStrCurr,
                                tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                        criticalValueComment.add("CRITICAL VALUE FOR " + test.getTestName() + " - "
                                + testRawData.getCurrResult() + " " + testRawData.getUnits());
                        break;
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult() + "|" + unicodeStrCurr,
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                        break;
                    case RESULT_IN_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult() + "|" + unicodeStrCurr,
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.GREEN));
                        break;
                    case RESULT_BORDERLINE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult() + "|" + unicodeStrCurr,
                                tests_with_no_range ? BaseColor.WHITE : BaseColor.YELLOW));
                        break;
                    case RESULT_NOT_READY:
                        cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                        break;
                    case TEST_NOT_ORDERED:
                        cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                        break;
                    case SAMPLE_NOT_RECEIVED:
                        cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                        break;
                    // No reference range and not performed show the bare result, with no pipe or
                    // arrow.
                    case NO_REFERENCE_RANGE:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                        break;
                    case TEST_NOT_PERFORMED:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                        break;
                    default:
                        cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                        eventLog.errorLog("Unknown sample result status " + testRawData.getCurrResultStatus()
                                + " for test " + test.getTestId());
                }

                // A null previous status is never passed to getRelAbundance, which would throw on
                // null.
                if (testRawData.getPrevResultStatus() != null) {
                    String unicodeStrPrev = RelativeAbundance.getRelAbundance(testRawData.getPrevResultStatus()).getUnicode();
                    // the first previous value time is shown in the table header
                    if (prevValueTime == null) {
                        prevValueTime = testRawData.getPrevValueTime();
                    }
                    // Mirrors the current-value switch but adds no critical-value lines for
                    // previous results.
                    switch (testRawData.getPrevResultStatus()) {
                        case RESULT_GREATER_THAN_REFERENCE_RANGE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                            break;
                        case RESULT_HIGHER_CRITCAL:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                            break;
                        case RESULT_LOWER_CRITCAL:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    tests_with_no_range ? BaseColor.WHITE : PDFConstants.CRITICAL_VALUE_COLOR, true));
                            break;
                        case RESULT_LOWER_THAN_REFERENCE_RANGE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.RED, true));
                            break;
                        case RESULT_IN_RANGE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.GREEN));
                            break;
                        case RESULT_BORDERLINE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    tests_with_no_range ? BaseColor.WHITE : BaseColor.YELLOW));
                            break;
                        case RESULT_NOT_READY:
                        case TEST_NOT_ORDERED:
                        case SAMPLE_NOT_RECEIVED:
                            cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                            break;
                        // Unlike the current value, a previous value with no reference range or
                        // not performed keeps the pipe. It ends with an empty arrow, as in "0.5|".
                        case NO_REFERENCE_RANGE:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    BaseColor.WHITE));
                            break;
                        case TEST_NOT_PERFORMED:
                            cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult() + "|" + unicodeStrPrev,
                                    BaseColor.WHITE));
                            break;
                        default:
                            cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                            eventLog.errorLog(Level.WARNING, EventType.ERROR,
                                    "Unknown prev sample result status " + testRawData.getPrevResultStatus()
                                    + " for test " + test.getTestId());
                    }
                } else {
                    cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                    eventLog.errorLog("null sample result status  for test " + test.getTestId());
                }

                // The range cell comes last here, after the previous value, whereas
                // handleTableType1 puts it third.
                HashMap<DiagnosisConstant.MasterListRangeType, String> referenceRanges = testRawData
                        .getReferenceRanges();
                String inControlRange = Strings.nullToEmpty(referenceRanges.get(DiagnosisConstant.MasterListRangeType.NORMAL));
                cellInfoArr.add(new PDFFormatData.CellInfo(inControlRange));

                // Each row holds four cells: name, current, previous and range.
                PDFFormatData.RowInfo rowInfoTest = new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                        cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()]));
                rowInfo.add(rowInfoTest);
                tableRowSpan++;
                sampleRawData.remove(test.getTestId());
            }
            if (rowInfo == null) {
                return null;
            }

            PDFFormatData.TableType tableType = PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup);
            String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
            // Requires at least three headers. If the first previous time is T, the third header
            // becomes "<header>" NEW_LINE "T".
            if (!Strings.isNullOrEmpty(prevValueTime)) {
                tableHeaders[2] += Constants.NEW_LINE + prevValueTime;
            }
            LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> intrepretationComments = ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(testGroup,
                    testStatus, eventLog);
            PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(testGroup.getDisplayName(),
                    tableType, intrepretationComments, tableTNPComments, tableNotes, tableHeaders, rowInfo.size(),
                    tableHeaders.length);
            tableInfo.setTableRowSpan(tableRowSpan);
            return new PDFFormatData(tableInfo, rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));
        } else {
            eventLog.errorLog("There are no children in the top level group " + testGroup.getDisplayName());
            return null;
        }

    }

    /**
     * Builds the genomics table. Each rendered test gets a name cell marked "¹", its display
     * result, a phenotype cell coloured by status and a comments cell. MTHFR spans two rows and
     * contributes an extra result cell. The table carries no interpretation comments, and its row
     * span counts MTHFR twice.
     */
    public PDFFormatData handleGenomicsData(TestGroup testGroup,
            HashMap<Integer, TestResultRawData_v2> sampleRawData) {
        if (testGroup.getTestList() != null) {
            String tableTNPComments = "";
            String tableNotes = "";
            ArrayList<PDFFormatData.RowInfo> rowInfo = null;
            int tableRowSpan = 0;
            DiagnosisConstant.DiagnosisTests[] testList = testGroup.getTestList();
            for (DiagnosisConstant.DiagnosisTests test : testList) {
                TestResultRawData_v2 testRawData = sampleRawData.get(test.getTestId());
                // As in handleGutBacteriaGroups, a key mapped to null is only logged.
                if (testRawData == null) {
                    if (sampleRawData.containsKey(test.getTestId())) {
                        eventLog.errorLog("Wrong data passed in for test id " + test.getTestId() + "!");
                    } else {
                        continue;
                    }
                }

                if (PDFConstants.MULTI_OCCUR_TESTS.contains(test.getTestId())) {
                    boolean show_test_in_package = true;
                    if (specialTests != null && SpecialTestFunctions.filterSpecialTests(specialTests,
                            main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId()))
                            .size() != 0) {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, SpecialTestFunctions.filterSpecialTests(specialTests,
                                                main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId())));
                    } else {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, packageIdArr, selectedTests);
                    }

                    if (show_test_in_package == false) {
                        continue;
                    }
                }

                if (rowInfo == null) {
                    rowInfo = new ArrayList<PDFFormatData.RowInfo>();
                }

                // MTHFR occupies two rows in the table
                int cellSpan = test == DiagnosisConstant.DiagnosisTests.MTHFR ? 2 : 1;
                ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();

                GenomicsResultData genomicsData = testRawData.getGenomicsData();
                // Every genomics test carries the same "¹" marker, with no list lookup as in the
                // other handlers.
                String sendOut = "¹";
                // Only free-text and footer comments reach the notes here, and the test's auto
                // comment is not used.
                if (testRawData.getFreeTextComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getFreeTextComment();
                }
                if (testRawData.getTestFooterComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTestFooterComment();
                }

                if (testRawData.getTnpComment() != null) {
                    tableTNPComments += (tableTNPComments.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTnpComment();
                }

                // The name cell spans two rows for MTHFR and one row otherwise.
                cellInfoArr.add(new PDFFormatData.CellInfo(test.getTestName() + sendOut, cellSpan,
                        PDFFormatData.SpecialCellFlags.REGULAR_CELL));

                // Holds the second line of the MTHFR result and is appended after the comments
                // cell, so it fills the result column of MTHFR's second row.
                PDFFormatData.CellInfo MTHFR_cell = null;
                if (test == DiagnosisConstant.DiagnosisTests.MTHFR) {
                    // Phenotype status is read for the split decision, so the genomics data and
                    // phenotype must be non-null for every rendered test.
                    if (genomicsData.getPhenotype().getResultStatus() != SampleTestStatus.RESULT_NOT_READY
                            && genomicsData.getPhenotype().getResultStatus() != SampleTestStatus.TEST_NOT_PERFORMED) {
                        // The display text must hold at least two lines separated by
                        // Constants.NEW_LINE. For example, "line one" NEW_LINE "line two" puts
                        // "line one" in this row and "line two" in MTHFR_cell, while a single line
                        // would throw ArrayIndexOutOfBoundsException on index 1.
                        String[] callDisp = genomicsData.getResultsForDisplay().split(Constants.NEW_LINE);
                        cellInfoArr.add(new PDFFormatData.CellInfo(callDisp[0]));
                        MTHFR_cell = new PDFFormatData.CellInfo(callDisp[1]);
                        tableRowSpan++;
                    } else {
                        // Not ready or not performed MTHFR shows its whole display text in the
                        // first row and an empty second cell.
                        cellInfoArr.add(new PDFFormatData.CellInfo(genomicsData.getResultsForDisplay()));
                        MTHFR_cell = new PDFFormatData.CellInfo("");
                        tableRowSpan++;
                    }
                } else {
                    cellInfoArr.add(new PDFFormatData.CellInfo(genomicsData.getResultsForDisplay()));
                }

                // Red above or below range, green in range and yellow borderline. Every other
                // status, critical and out of range included, stays white.
                GenomicsResult.Phenotype phenotype = genomicsData.getPhenotype();
                BaseColor color = BaseColor.WHITE;
                switch (phenotype.getResultStatus()) {
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                        color = BaseColor.RED;
                        break;
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                        color = BaseColor.RED;
                        break;
                    case RESULT_IN_RANGE:
                        color = BaseColor.GREEN;
                        break;
                    case RESULT_BORDERLINE:
                        color = BaseColor.YELLOW;
                        break;
                    case RESULT_NOT_READY:
                        color = BaseColor.WHITE;
                        break;
                    case RESULT_HIGHER_CRITCAL:
                    case RESULT_LOWER_CRITCAL:
                    case RESULT_OUT_OF_RANGE:
                    case NO_REFERENCE_RANGE:
                    case TEST_NOT_ORDERED:
                    case TEST_NOT_PERFORMED:
                    case SAMPLE_NOT_RECEIVED:
                    default:
                        break;
                }
                // The phenotype cell takes the chosen colour and the same row span as the name
                // cell.
                cellInfoArr.add(new PDFFormatData.CellInfo(phenotype.getDisplayString(), color, null, false, 0, 0, cellSpan, PDFFormatData.SpecialCellFlags.REGULAR_CELL));

                cellInfoArr.add(new PDFFormatData.CellInfo(genomicsData.getComments(), cellSpan, PDFFormatData.SpecialCellFlags.REGULAR_CELL));

                // MTHFR rows end with five cells: name, first result line, phenotype, comments and
                // second result line.
                if (test == DiagnosisConstant.DiagnosisTests.MTHFR) {
                    cellInfoArr.add(MTHFR_cell);
                }
                PDFFormatData.RowInfo rowInfoTest = new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                        cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()]));
                rowInfo.add(rowInfoTest);
                // Each test adds one and MTHFR adds another above, so five rendered tests
                // including MTHFR give a row span of 6 while rowInfo holds five rows.
                tableRowSpan++;
                sampleRawData.remove(test.getTestId());
            }
            if (rowInfo == null) {
                return null;
            }

            PDFFormatData.TableType tableType = PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup);
            String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
            // Genomics tables always carry an empty interpretation set.
            LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> intrepretationComments = new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>();
            PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(testGroup.getDisplayName(),
                    tableType, intrepretationComments, tableTNPComments, tableNotes, tableHeaders, rowInfo.size(),
                    tableHeaders.length);
            tableInfo.setTableRowSpan(tableRowSpan);
            return new PDFFormatData(tableInfo, rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));
        } else {
            eventLog.errorLog("There are no children in the top level group " + testGroup.getDisplayName());
            return null;
        }
    }

    /**
     * Sorts one gene's variant tests into high-risk, moderate-risk, normal and other tables by
     * genomics status. It merges each non-empty set of rows into the table already stored under
     * the matching risk group in genomicsVWPDFData, and records every processed test's zygosity in
     * summaryData. Rows of one gene share the gene and treatment cells through row spans on the
     * first row of each table. Nothing is returned, and the caller reads the updated map.
     */
    public void handleCardiaxData(TestGroup testGroup, HashMap<Integer, TestResultRawData_v2> sampleRawData,
            List<ConvertSampleRawToPDFData_v2.SummaryData> summaryData,
            LinkedHashMap<TestGroup, PDFFormatData> genomicsVWPDFData) {
        if (testGroup.getTestList() != null) {
            String tableTNPComments = "";
            String normalTableNotes = "";
            String highRiskTableNotes = "";
            String moderateRiskTableNotes = "";
            String otherTableNotes = "";

            ArrayList<PDFFormatData.RowInfo> normalRows = new ArrayList<PDFFormatData.RowInfo>();
            ArrayList<PDFFormatData.RowInfo> highRiskRows = new ArrayList<PDFFormatData.RowInfo>();
            ArrayList<PDFFormatData.RowInfo> moderateRiskRows = new ArrayList<PDFFormatData.RowInfo>();
            ArrayList<PDFFormatData.RowInfo> otherRows = new ArrayList<PDFFormatData.RowInfo>();
            // Shared across all four tables, it collects the distinct high-risk and borderline
            // statuses seen for this gene. Once it holds more than one status, later high-risk and
            // moderate rows keep their own risk cell.
            Set<SampleTestStatus> geneStatus = new HashSet<SampleTestStatus>();

            for (DiagnosisConstant.DiagnosisTests test : testGroup.getTestList()) {
                TestResultRawData_v2 testRawData = sampleRawData.get(test.getTestId());
                if (testRawData == null) {
                    if (sampleRawData.containsKey(test.getTestId())) {
                        eventLog.errorLog("Wrong data passed in for test id " + test.getTestId() + "!");
                    } else {
                        continue;
                    }
                }
                if (PDFConstants.MULTI_OCCUR_TESTS.contains(test.getTestId())) {
                    boolean show_test_in_package = true;
                    if (specialTests != null && SpecialTestFunctions.filterSpecialTests(specialTests,
                            main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId()))
                            .size() != 0) {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, SpecialTestFunctions.filterSpecialTests(specialTests,
                                                main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId())));
                    } else {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, packageIdArr, selectedTests);
                    }
                    if (show_test_in_package == false) {
                        continue;
                    }
                }
                ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();
                // Reads the VW genomics data, not the data used by handleGenomicsData. It must be
                // non-null for every processed test.
                GenomicsResultRawData genomicsData = testRawData.getGenomicsVWData();
                // Added before the status switch, so tests that land in no table still contribute
                // zygosity and risk to the summary.
                ConvertSampleRawToPDFData_v2.SummaryData.addDataToZygosity(summaryData, genomicsData.getZygosity(), GenomicsResultEnum.Gene.getGene(testGroup.getDisplayName()), genomicsData.getPotentialRisk());
                String sendOut = "";

                // TNP text is collected for all tests but is attached only to the others table.
                if (testRawData.getTnpComment() != null) {
                    tableTNPComments += (tableTNPComments.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName() + " :- " + testRawData.getTnpComment();
                }
                // Unlike handleGenomicsData, out of range is coloured red here. Critical, not
                // ordered, sample not received and no reference range stay white.
                BaseColor color = BaseColor.WHITE;
                switch (genomicsData.getResultStatus()) {
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                        color = BaseColor.RED;
                        break;
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                        color = BaseColor.RED;
                        break;
                    case RESULT_IN_RANGE:
                        color = BaseColor.GREEN;
                        break;
                    case RESULT_BORDERLINE:
                        color = BaseColor.YELLOW;
                        break;
                    case RESULT_NOT_READY:
                    case TEST_NOT_PERFORMED:
                        color = BaseColor.WHITE;
                        break;
                    case RESULT_OUT_OF_RANGE:
                        color = BaseColor.RED;
                        break;
                    case RESULT_HIGHER_CRITCAL:
                    case RESULT_LOWER_CRITCAL:
                    case TEST_NOT_ORDERED:
                    case SAMPLE_NOT_RECEIVED:
                    case NO_REFERENCE_RANGE:
                    default:
                        break;
                }

                // The gene cell shows the group's display name and is shared through row span by
                // later rows of the same table.
                cellInfoArr.add(new PDFFormatData.CellInfo(testGroup.getDisplayName() + sendOut, 1, PDFFormatData.SpecialCellFlags.VW_CG_GENE));
                // Three lines: test name, result with "ε" replaced by "E" (so "ε3/ε4" becomes
                // "E3/E4"), and zygosity. For APOE_VW the zygosity line is empty.
                cellInfoArr.add(new PDFFormatData.CellInfo(test.getTestName() + Constants.NEW_LINE
                        + genomicsData.getResult().getResultStr().replaceAll("ε", "E") + Constants.NEW_LINE
                        + (test == DiagnosisConstant.DiagnosisTests.APOE_VW ? "" : genomicsData.getZygosity().getZygosityForDisplay()), color, null, false, 0, 0, 1, PDFFormatData.SpecialCellFlags.REGULAR_CELL));
                // Splits on a literal pipe, escaped because split takes a regex, then trims and
                // capitalises each part. For example, " higher risk | lower levels" becomes
                // "Higher risk|Lower levels", and empty parts stay empty.
                List<String> riskTrimmed = Lists.transform(Arrays.asList(genomicsData.getClinicalConsequences().split("\\|")), new Function<String, String>() {
                    @Override
                    public String apply(String in) {
                        in = in.trim();
                        if (in != null && !in.isEmpty()) {
                            return in.substring(0, 1).toUpperCase() + in.substring(1);
                        }
                        return in;
                    }
                });
                // Lists.transform is a lazy view, so the trimming function runs here while the
                // parts are joined back with "|".
                String possibleRisk = Joiner.on("|").join(riskTrimmed);
                cellInfoArr.add(new PDFFormatData.CellInfo(possibleRisk, 1, PDFFormatData.SpecialCellFlags.VW_CG_POSSIBLE_RISK));
                // Treatment text gets the same split, trim and capitalise as the risk text.
                List<String> treatmentTrimmed = Lists.transform(Arrays.asList(genomicsData.getTreatment().split("\\|")), new Function<String, String>() {
                    @Override
                    public String apply(String in) {
                        in = in.trim();
                        if (in != null && !in.isEmpty()) {
                            return in.substring(0, 1).toUpperCase() + in.substring(1);
                        }
                        return in;
                    }
                });
                String treatments = Joiner.on("|").join(treatmentTrimmed);
                cellInfoArr.add(new PDFFormatData.CellInfo(treatments, 1, PDFFormatData.SpecialCellFlags.VW_CG_TREATMENT));
                // rows after the first share the gene and treatment cells of the first row via cell span
                switch (genomicsData.getResultStatus()) {
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                    case RESULT_OUT_OF_RANGE:
                        geneStatus.add(genomicsData.getResultStatus());
                        // First high-risk row of the gene keeps all four cells. With two
                        // greater-than-range tests, the second drops its risk cell, and the first
                        // row's risk cell spans 2. The second row also drops its gene and
                        // treatment cells, leaving only its result cell, and the first row's gene
                        // and treatment cells span 2. A third, lower-than-range test raises
                        // geneStatus to two statuses, so it keeps its own risk cell.
                        if (highRiskRows.size() != 0) {
                            if (geneStatus.size() == 1) {
                                // Index 2 is the risk cell. It is removed before the gene cell at
                                // index 0 so that the index still points at the risk cell.
                                cellInfoArr.remove(2);
                                highRiskRows.get(0).getCellsInTheRow()[2].setCellSpan(highRiskRows.size() + 1);
                            }
                            // Removing the gene cell first shifts the list, so the last element is
                            // then still the treatment cell.
                            cellInfoArr.remove(0);
                            cellInfoArr.remove(cellInfoArr.size() - 1);
                        }
                        highRiskRows.add(new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                                cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()])));
                        // The first row's gene and last cells are stretched to the table's current
                        // row count after each addition.
                        highRiskRows.get(0).getCellsInTheRow()[0].setCellSpan(highRiskRows.size());
                        highRiskRows.get(0).getCellsInTheRow()[highRiskRows.get(0).getCellsInTheRow().length - 1].setCellSpan(highRiskRows.size());
                        if (testRawData.getFreeTextComment() != null) {
                            highRiskTableNotes += (highRiskTableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName() + " :- " + testRawData.getFreeTextComment();
                        }
                        break;
                    case RESULT_BORDERLINE:
                        // Uses the same geneStatus set as the high-risk case, so a gene with one
                        // high-risk and one borderline test keeps separate risk cells in its
                        // moderate rows.
                        geneStatus.add(genomicsData.getResultStatus());
                        if (moderateRiskRows.size() != 0) {
                            if (geneStatus.size() == 1) {
                                cellInfoArr.remove(2);
                                moderateRiskRows.get(0).getCellsInTheRow()[2].setCellSpan(moderateRiskRows.size() + 1);
                            }
                            cellInfoArr.remove(0);
                            cellInfoArr.remove(cellInfoArr.size() - 1);
                        }
                        moderateRiskRows.add(new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                                cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()])));
                        moderateRiskRows.get(0).getCellsInTheRow()[0].setCellSpan(moderateRiskRows.size());
                        moderateRiskRows.get(0).getCellsInTheRow()[moderateRiskRows.get(0).getCellsInTheRow().length - 1].setCellSpan(moderateRiskRows.size());
                        if (testRawData.getFreeTextComment() != null) {
                            moderateRiskTableNotes += (moderateRiskTableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName() + " :- " + testRawData.getFreeTextComment();
                        }
                        break;
                    case RESULT_IN_RANGE:
                        // Normal rows never carry a treatment cell. Only the first row keeps the
                        // gene cell, so its rows hold three cells first and two after.
                        cellInfoArr.remove(cellInfoArr.size() - 1);
                        if (normalRows.size() != 0) {
                            cellInfoArr.remove(0);
                        }
                        normalRows.add(new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                                cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()])));
                        normalRows.get(0).getCellsInTheRow()[0].setCellSpan(normalRows.size());
                        if (testRawData.getFreeTextComment() != null) {
                            normalTableNotes += (normalTableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName() + " :- " + testRawData.getFreeTextComment();
                        }
                        break;
                    case RESULT_NOT_READY:
                    case TEST_NOT_PERFORMED:
                        // Other rows keep all four cells in the first row and only the result and
                        // risk cells afterwards. The first row's gene and treatment cells span the
                        // table.
                        if (otherRows.size() != 0) {
                            cellInfoArr.remove(0);
                            cellInfoArr.remove(cellInfoArr.size() - 1);
                        }
                        if (testRawData.getFreeTextComment() != null) {
                            otherTableNotes += (otherTableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName() + " :- " + testRawData.getFreeTextComment();
                        }
                        otherRows.add(new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                                cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()])));
                        otherRows.get(0).getCellsInTheRow()[0].setCellSpan(otherRows.size());
                        otherRows.get(0).getCellsInTheRow()[otherRows.get(0).getCellsInTheRow().length - 1].setCellSpan(otherRows.size());
                        break;
                    // Tests with these statuses join no table but are still summarised above and
                    // removed from sampleRawData below.
                    case RESULT_HIGHER_CRITCAL:
                    case RESULT_LOWER_CRITCAL:
                    case TEST_NOT_ORDERED:
                    case SAMPLE_NOT_RECEIVED:
                    case NO_REFERENCE_RANGE:
                    default:
                        break;
                }
                // Every processed test is removed, including those placed in no table.
                sampleRawData.remove(test.getTestId());
            }
            // Each non-empty set of rows replaces the stored table for its risk group. Rows from
            // an earlier call for another gene are appended after this gene's rows.
            if (!highRiskRows.isEmpty()) {
                PDFFormatData.TableType tableType = PDFFormatData.TableType.CG_HIGH_RISK_TABLE;
                String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
                if (genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_HIGH_RISK) != null) {
                    PDFFormatData pdfFormatData = genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_HIGH_RISK);
                    highRiskRows.addAll(Arrays.asList(pdfFormatData.getRowInfo()));
                    // Stored notes come first and this gene's notes follow, on a new line when
                    // both hold text.
                    highRiskTableNotes = joinLines(pdfFormatData.getTableInfo().getTableLabNotes(), highRiskTableNotes);
                }
                // Risk tables carry no interpretation comments and no TNP text. The row count and
                // row span both cover the merged rows.
                PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(ReportResultsGroups.VW_GENOMICS_HIGH_RISK
                        .getDisplayName(),
                        tableType, new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>(), "", highRiskTableNotes, tableHeaders, highRiskRows.size(), tableHeaders.length);
                tableInfo.setTableRowSpan(highRiskRows.size());
                genomicsVWPDFData.put(ReportResultsGroups.VW_GENOMICS_HIGH_RISK, new PDFFormatData(tableInfo,
                        highRiskRows.toArray(new PDFFormatData.RowInfo[highRiskRows.size()])));
            }
            if (!moderateRiskRows.isEmpty()) {
                PDFFormatData.TableType tableType = PDFFormatData.TableType.CG_MODERATE_RISK_TABLE;
                String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
                if (genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_MODERATE_RISK) != null) {
                    PDFFormatData pdfFormatData = genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_MODERATE_RISK);
                    moderateRiskRows.addAll(Arrays.asList(pdfFormatData.getRowInfo()));
                    moderateRiskTableNotes = joinLines(pdfFormatData.getTableInfo().getTableLabNotes(), moderateRiskTableNotes);
                }
                PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(ReportResultsGroups.VW_GENOMICS_MODERATE_RISK
                        .getDisplayName(),
                        tableType, new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>(), "", moderateRiskTableNotes, tableHeaders, moderateRiskRows.size(), tableHeaders.length);
                tableInfo.setTableRowSpan(moderateRiskRows.size());
                genomicsVWPDFData.put(ReportResultsGroups.VW_GENOMICS_MODERATE_RISK, new PDFFormatData(tableInfo,
                        moderateRiskRows.toArray(new PDFFormatData.RowInfo[moderateRiskRows.size()])));
            }
            if (!normalRows.isEmpty()) {
                PDFFormatData.TableType tableType = PDFFormatData.TableType.CG_NORMAL_TABLE;
                String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
                if (genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_NORMAL) != null) {
                    PDFFormatData pdfFormatData = genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_NORMAL);
                    normalRows.addAll(Arrays.asList(pdfFormatData.getRowInfo()));
                    normalTableNotes = joinLines(pdfFormatData.getTableInfo().getTableLabNotes(), normalTableNotes);
                }
                PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(ReportResultsGroups.VW_GENOMICS_NORMAL
                        .getDisplayName(), tableType, new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>(), "", normalTableNotes, tableHeaders, normalRows.size(), tableHeaders.length);
                tableInfo.setTableRowSpan(normalRows.size());
                genomicsVWPDFData.put(ReportResultsGroups.VW_GENOMICS_NORMAL, new PDFFormatData(tableInfo,
                        normalRows.toArray(new PDFFormatData.RowInfo[normalRows.size()])));
            }
            if (!otherRows.isEmpty()) {
                PDFFormatData.TableType tableType = PDFFormatData.TableType.CG_OTHERS_TABLE;
                String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
                if (genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_OTHERS) != null) {
                    PDFFormatData pdfFormatData = genomicsVWPDFData.get(ReportResultsGroups.VW_GENOMICS_OTHERS);
                    otherRows.addAll(Arrays.asList(pdfFormatData.getRowInfo()));
                    otherTableNotes = joinLines(pdfFormatData.getTableInfo().getTableLabNotes(), otherTableNotes);
                }
                // Only the others table receives TNP text. It holds this call's TNP lines alone,
                // and any TNP on the stored others table is not carried over.
                PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(ReportResultsGroups.VW_GENOMICS_OTHERS
                        .getDisplayName(),
                        tableType, new LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments>(), tableTNPComments, otherTableNotes, tableHeaders, otherRows.size(), tableHeaders.length);
                tableInfo.setTableRowSpan(otherRows.size());
                genomicsVWPDFData.put(ReportResultsGroups.VW_GENOMICS_OTHERS, new PDFFormatData(tableInfo,
                        otherRows.toArray(new PDFFormatData.RowInfo[otherRows.size()])));
            }
        } else {
            eventLog.errorLog("There are no children in the top level group " + testGroup.getDisplayName());
        }
    }

    /**
     * Builds a two-column celiac HLA table of test name and coloured result from each test's WZ
     * genomics data, removes rendered tests from sampleRawData and adds interpretation comments
     * chosen from their statuses.
     */
    public PDFFormatData handleCeliacHDLData(TestGroup testGroup,
            HashMap<Integer, TestResultRawData_v2> sampleRawData) {
        if (testGroup.getTestList() != null) {
            String tableTNPComments = "";
            String tableNotes = "";
            ArrayList<PDFFormatData.RowInfo> rowInfo = null;
            HashMap<Integer, SampleTestStatus> testStatus = new HashMap<Integer, SampleTestStatus>();
            int tableRowSpan = 0;
            DiagnosisConstant.DiagnosisTests[] testList = testGroup.getTestList();

            for (DiagnosisConstant.DiagnosisTests test : testList) {
                TestResultRawData_v2 testRawData = sampleRawData.get(test.getTestId());
                // As in handleGutBacteriaGroups, a key mapped to null is only logged.
                if (testRawData == null) {
                    if (sampleRawData.containsKey(test.getTestId())) {
                        eventLog.errorLog("Wrong data passed in for test id " + test.getTestId() + "!");
                    } else {
                        continue;
                    }
                }
                if (PDFConstants.MULTI_OCCUR_TESTS.contains(test.getTestId())) {
                    boolean show_test_in_package = true;
                    if (specialTests != null && SpecialTestFunctions.filterSpecialTests(specialTests,
                            main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId()))
                            .size() != 0) {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, SpecialTestFunctions.filterSpecialTests(specialTests,
                                                main.java.ordering.functions.SpecialTestFunctions.isSplTestId(test.getTestId())));
                    } else {
                        show_test_in_package = OrderToReportConvertor
                                .checkTestGroups(testGroup, packageIdArr, selectedTests);
                    }

                    if (show_test_in_package == false) {
                        continue;
                    }
                }

                if (rowInfo == null) {
                    rowInfo = new ArrayList<PDFFormatData.RowInfo>();
                }

                ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();

                // Every rendered test must carry WZ genomics data, since its status and result are
                // read without a null check.
                WZGenomicsResultRawData wzCeliacData = testRawData.getWzGenomicsResultRawData();
                testStatus.put(test.getTestId(), wzCeliacData.getResultStatus());
                if (testRawData.getFreeTextComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getFreeTextComment();
                }
                if (testRawData.getTestFooterComment() != null) {
                    tableNotes += (tableNotes.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTestFooterComment();
                }

                if (testRawData.getTnpComment() != null) {
                    tableTNPComments += (tableTNPComments.isEmpty() ? "" : Constants.NEW_LINE) + test.getTestName()
                            + " :- " + testRawData.getTnpComment();
                }

                cellInfoArr.add(new PDFFormatData.CellInfo(test.getTestName()));

                BaseColor color = BaseColor.WHITE;
                // Green in range and red out of range. Every other status, including above or
                // below range, stays white.
                switch (wzCeliacData.getResultStatus()) {
                    case RESULT_IN_RANGE:
                        color = BaseColor.GREEN;
                        break;
                    case RESULT_NOT_READY:
                        color = BaseColor.WHITE;
                        break;
                    case RESULT_OUT_OF_RANGE:
                        color = BaseColor.RED;
                        break;
                    case NO_REFERENCE_RANGE:
                    case RESULT_HIGHER_CRITCAL:
                    case RESULT_LOWER_CRITCAL:
                    case RESULT_BORDERLINE:
                    case RESULT_GREATER_THAN_REFERENCE_RANGE:
                    case RESULT_LOWER_THAN_REFERENCE_RANGE:
                    case TEST_NOT_ORDERED:
                    case TEST_NOT_PERFORMED:
                    case SAMPLE_NOT_RECEIVED:
                    default:
                        break;
                }
                // The single result cell spans one row, so each test produces exactly one two-cell
                // row.
                cellInfoArr.add(new PDFFormatData.CellInfo(wzCeliacData.getResult().getResultStr(), color, null, false, 0, 0, 1, PDFFormatData.SpecialCellFlags.REGULAR_CELL));
                PDFFormatData.RowInfo rowInfoTest = new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(), cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()]));
                rowInfo.add(rowInfoTest);
                tableRowSpan++;
                sampleRawData.remove(test.getTestId());
            }

            if (rowInfo == null) {
                return null;
            }

            PDFFormatData.TableType tableType = PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup);
            String[] tableHeaders = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
            LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> intrepretationComments = ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(testGroup,
                    testStatus, eventLog);
            PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(testGroup.getDisplayName(),
                    tableType, intrepretationComments, tableTNPComments, tableNotes, tableHeaders, rowInfo.size(),
                    tableHeaders.length);
            tableInfo.setTableRowSpan(tableRowSpan);
            return new PDFFormatData(tableInfo, rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));
        } else {
            eventLog.errorLog("There are no children in the top level group " + testGroup.getDisplayName());
            return null;
        }

    }

    /**
     * Builds up to three drug tables, cardiovascular, pain and psychotropic in that order, each
     * chosen by package id. The comprehensive package selects all three. Statuses come from the
     * genomics tests still present in sampleRawData. It returns null on a database error and
     * throws when a psychotropic table would be empty.
     */
    public ArrayList<PDFFormatData> getGenomicsDrugList(HashMap<Integer, TestResultRawData_v2> sampleRawData) throws PDFReportException {
        HashMap<Integer, SampleTestStatus> statusForGenomics = getStatusForGenomicsTest(sampleRawData);
        ArrayList<PDFFormatData> genomicsDrugArr = new ArrayList<PDFFormatData>();
        ResultSet res = null;
        // Created with empty SQL and pointed at each query in turn through changeSQL.
        // Try-with-resources closes it when the method leaves the block.
        try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER)) {
            //if genomics cardio then add med list
            if (packageIdArr.contains(DiagnosisConstant.TestPackages.GENETIC_CARDIOLOGY.getPackageId())
                    || packageIdArr.contains(DiagnosisConstant.TestPackages.GENETIC_COMPREHENSIVE_PDX.getPackageId())) {
                // Each drug table is read in full. getDrugPDFInfo groups its rows by drug name.
                String sql = "SELECT * FROM patient_report.`genomics_cardiology_drugs`;";
                dbUtility.changeSQL(sql);
                if (dbUtility.generateRecords()) {
                    res = dbUtility.getRecords();
                    String tableName = "Cardiovascular Medications";
                    // A null table, meaning no drug had a shown status, is simply left out.
                    PDFFormatData dataForCardio = getDrugPDFInfo(res, statusForGenomics, tableName);
                    if (dataForCardio != null) {
                        genomicsDrugArr.add(dataForCardio);
                    }
                    // Closed here so that the next query starts fresh. The finally block closes
                    // the last ResultSet again, which JDBC treats as a no-op on a closed result
                    // set.
                    res.close();
                }
            }

            //if genomics pain mgmt then add med list
            if (packageIdArr.contains(DiagnosisConstant.TestPackages.GENETIC_PAIN_MGMT.getPackageId())
                    || packageIdArr.contains(DiagnosisConstant.TestPackages.GENETIC_COMPREHENSIVE_PDX.getPackageId())) {
                String sql = "SELECT * FROM patient_report.`genomics_pain_meds_drugs`;";
                dbUtility.changeSQL(sql);
                if (dbUtility.generateRecords()) {
                    res = dbUtility.getRecords();
                    String tableName = "Pain Medications";
                    PDFFormatData dataForPain = getDrugPDFInfo(res, statusForGenomics, tableName);
                    if (dataForPain != null) {
                        genomicsDrugArr.add(dataForPain);
                    }
                    res.close();
                }
            }

            //if genomics psychiatry then add med list
            if (packageIdArr.contains(DiagnosisConstant.TestPackages.GENOMICS_PSYCHIATRY.getPackageId())
                    || packageIdArr.contains(DiagnosisConstant.TestPackages.GENETIC_COMPREHENSIVE_PDX.getPackageId())) {
                String sql = "SELECT * FROM patient_report.`genomics_psychotropic_drugs`;";
                dbUtility.changeSQL(sql);
                if (dbUtility.generateRecords()) {
                    res = dbUtility.getRecords();
                    String tableName = "Pyschotropic Medications";
                    PDFFormatData dataForPsychiatry = getDrugPDFInfo(res, statusForGenomics, tableName);
                    // Unlike the other two tables, an empty psychotropic table aborts the whole
                    // list. The exception is not caught here, and the finally block still closes
                    // the ResultSet.
                    if (dataForPsychiatry == null) {
                        throw new PDFReportException("The drug list for genomics Pyschotropic Medications is empty!!");
                    }
                    genomicsDrugArr.add(dataForPsychiatry);
                    res.close();
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught here, so the PDFReportException above reaches the
            // caller.
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException e) {
                }
            }
        }
        return genomicsDrugArr;

    }

    /**
     * Handles the groups that need a dedicated builder. Only ANA is handled, and any other group
     * yields null with sampleRawData unchanged.
     */
    public PDFFormatData handleExceptionGroup(HashMap<Integer, TestResultRawData_v2> sampleRawData,
            TestGroup test_group) {

        PDFFormatData pdfFormatDataForGroup = null;
        if (test_group == ReportResultsGroups.ANA) {
            TestResultRawData_v2 ana_data = sampleRawData.get(DiagnosisConstant.DiagnosisTests.ANA1.getTestId());
            if (ana_data == null) {
                return null;
            }
            pdfFormatDataForGroup = handleANATestGroup(ana_data);
            // The ANA entry is removed only when its table was built. A result that failed to
            // split stays in the map for later handling.
            if (pdfFormatDataForGroup != null) {
                sampleRawData.remove(DiagnosisConstant.DiagnosisTests.ANA1.getTestId());
            }
        }
        return pdfFormatDataForGroup;
    }

    /**
     * Builds one eight-cell seafood row: name with units, three result columns, three empty range
     * columns and the previous result. The result text alone chooses which column is filled. The
     * test is not removed from sampleRawData.
     */
    public PDFFormatData.RowInfo getSeaFoodPDFRowData(TestResultRawData_v2 testRawData) {
        ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();
        String sendOut = "";
        DiagnosisConstant.DiagnosisTests test = DiagnosisConstant.DiagnosisTests.SEAFOOD_MIX;

        if (PDFConstants.SEND_OUT_TESTS.contains(test)) {
            sendOut = "**";
        }
        if (PDFConstants.LIST_OF_LDTS.contains(test)) {
            sendOut = "*";
        }
        if (PDFConstants.LIST_OF_VA_DONE_VW.contains(test)) {
            sendOut = "²";
        }

        // Here the name and units sit on separate lines, and the marker follows the units, as in
        // "<name>" NEW_LINE "<units>**".
        cellInfoArr.add(new PDFFormatData.CellInfo(test.getTestName() + Constants.NEW_LINE
                + testRawData.getUnits() + sendOut));

        String inControlValue = "";
        String moderateValue = "";
        String highRiskValue = "";
        // Unlike the table handlers, this flag comes from the no-range list, so red and green
        // apply unless seafood is in that list.
        boolean tests_with_no_range = PDFConstants.TESTS_WITH_NO_REFERENCE_RANGE.contains(test);
        // A switch on a null String throws NullPointerException, so the current result must be
        // set. No branch fills the moderate column.
        switch (testRawData.getCurrResult()) {

            // "Positive" fills only the high-risk column.
            case "Positive":
                highRiskValue = testRawData.getCurrResult();
                cellInfoArr.add(new PDFFormatData.CellInfo(inControlValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(moderateValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(highRiskValue, (tests_with_no_range ? BaseColor.WHITE : BaseColor.RED)));

                break;
            case "Negative":

                inControlValue = testRawData.getCurrResult();
                cellInfoArr.add(new PDFFormatData.CellInfo(inControlValue, (tests_with_no_range ? BaseColor.WHITE : BaseColor.GREEN)));
                cellInfoArr.add(new PDFFormatData.CellInfo(moderateValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(highRiskValue, BaseColor.WHITE));
                break;
            // "TNP" is shown as text in the first column.
            case "TNP":

                cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getCurrResult(), BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(moderateValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(highRiskValue, BaseColor.WHITE));
                break;

            // The result text "-1" leaves all three result columns empty.
            case "-1":
                cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(moderateValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(highRiskValue, BaseColor.WHITE));

                break;
            // Any other text leaves all three result columns empty and is logged.
            default:
                cellInfoArr.add(new PDFFormatData.CellInfo(inControlValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(moderateValue, BaseColor.WHITE));
                cellInfoArr.add(new PDFFormatData.CellInfo(highRiskValue, BaseColor.WHITE));
                eventLog.errorLog("Unknown sample result " + testRawData.getCurrResult() + " for test " + test.getTestId());
        }

        // The three range columns are always empty for seafood.
        String inControlRange = "";
        cellInfoArr.add(new PDFFormatData.CellInfo(inControlRange));
        String moderateControlRange = "";
        cellInfoArr.add(new PDFFormatData.CellInfo(moderateControlRange));
        String highRiskControlRange = "";
        cellInfoArr.add(new PDFFormatData.CellInfo(highRiskControlRange));

        // A "Positive" or "Negative" previous result shows as value NEW_LINE time, and any other
        // text leaves the cell empty with a warning.
        if (testRawData.getPrevResult() != null) {
            switch (testRawData.getPrevResult()) {
                case "Positive":
                    cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult()
                            + Constants.NEW_LINE + testRawData.getPrevValueTime(),
                            (tests_with_no_range ? BaseColor.WHITE : BaseColor.RED)));
                    break;
                case "Negative":
                    cellInfoArr.add(new PDFFormatData.CellInfo(testRawData.getPrevResult()
                            + Constants.NEW_LINE + testRawData.getPrevValueTime(),
                            (tests_with_no_range ? BaseColor.WHITE : BaseColor.GREEN)));
                    break;
                default:
                    cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
                    eventLog.errorLog(Level.WARNING, EventType.ERROR,
                            "Unknown prev sample result " + testRawData.getPrevResult() + " for test " + test.getTestId());
            }
        } else {
            cellInfoArr.add(new PDFFormatData.CellInfo("", BaseColor.WHITE));
            eventLog.errorLog("null sample result status  for test " + test.getTestId());
        }

        // Every path adds exactly eight cells: one name, three results, three ranges and one
        // previous result.
        PDFFormatData.RowInfo seafoodRow = new PDFFormatData.RowInfo(testRawData.isLDT(), cellInfoArr.size(),
                cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()]));

        return seafoodRow;
    }

    /**
     * Returns the live set rather than a copy, so later handler calls keep adding to what the
     * caller holds.
     */
    public Set<String> getCriticalValueComment() {
        return criticalValueComment;
    }

    /**
     * The two note texts one after the other, on separate lines when both hold text.
     */
    private static String joinLines(String first, String second) {
        // For example, "x" and "y" give "x" NEW_LINE "y", "x" and "" give "x", and "" and "y" give
        // "y".
        return first + (Strings.isNullOrEmpty(first) || second.isEmpty() ? "" : Constants.NEW_LINE) + second;
    }
}
