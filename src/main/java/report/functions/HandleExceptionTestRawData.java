/*
 * Builds TestResultRawData_v2 wrappers for three kinds of genomic results: general genomics
 * results, VW genomics results limited to PDFConstants.LIST_OF_VW_CARDIAX, and Celiac HLA results
 * limited to PDFConstants.LIST_OF_CELIAC_HLA. Each kind has a public entry point that takes a
 * LabApprovedTestClass. A missing current result becomes an empty placeholder, and a numeric
 * result below -1 (other than -999999) becomes a TNP placeholder with a comment from
 * GetSampleRawData_v2. Anything else goes to the matching String-result overload, which chooses
 * between a master-list tracking-table lookup keyed by tracking id and that kind's result handler.
 * A database SQLException is logged through the shared eventLog and comes back as null data rather
 * than as an exception.
 */
package main.java.report.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;

import main.java.com.vibrantgenomics.report.GenomicsResult;
import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum;
import main.java.com.vibrantwl.genomics.GenomicsResultHandler;
import main.java.com.vibrantwl.genomics.GenomicsResultRawData;
import main.java.com.vibrantwl.genomics.GenomicsVWResultException;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.models.LabApprovedTestClass;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultRawData_v2;
import main.java.vibrantvw.wz_celiac_hla.WZCeliacHLAResultException;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultEnum;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultHandler;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultRawData;

public class HandleExceptionTestRawData {

    /**
     * Public constant text explaining that a calculated value could not be produced because at
     * least one required input test's value is unknown.
     */
    public final static String TNP_COMMENT_FOR_CALCULATION = "The calculation could not be done as at least one of the values of the required tests is unknown";

    /**
     * Receives every error and debug message from this class, including those from the TNP comment
     * lookup; it is set once by a constructor and shared by all methods.
     */
    private final EventLog eventLog;

    public HandleExceptionTestRawData() {
        this.eventLog = new EventLog(HandleExceptionPDFData_v2.class.getName());
    }

    /**
     * Lets the caller supply its own EventLog, so this class's messages go to that log instead of
     * a newly created one.
     */
    public HandleExceptionTestRawData(EventLog eventLog) {
        this.eventLog = eventLog;
    }

    /**
     * Pairs a result string with a SampleTestStatus; both fields are set only by the constructor,
     * because no setters exist.
     */
    public static class ExceptionTestParams {
        private String test_result;
        private SampleTestStatus status;

        public ExceptionTestParams(String test_result, SampleTestStatus status) {
            this.test_result = test_result;
            this.status = status;
        }

        public String getTest_result() {
            return this.test_result;
        }

        public SampleTestStatus getStatus() {
            return this.status;
        }
    }

    /**
     * Reads the general master-list tracking row for trackingId on its own connection to
     * PConstants.SERVER, then builds GenomicsResultData from the call, phenotype and comments
     * columns while keeping the caller's result string. Returns null when no records are
     * generated, when no row exists, or when a SQLException is logged as SEVERE.
     */
    private GenomicsResultData getGenomicsDataFromMasterList(DiagnosisConstant.DiagnosisTests test, long trackingId, String result) {
        GenomicsResultData genomicsData = null;
        final String sql = "SELECT * FROM `vibrant_genomics_information`.`genomics_master_list_tracking` WHERE `tracking_id` = ?;";
        ResultSet res = null;
        // try-with-resources closes this DataBaseUtility even when an exception is thrown; the
        // ResultSet is closed separately in the finally block.
        try ( DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER); ) {
            dbUtility.setLong(1, trackingId);
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                // Only the first row is used; any further rows with the same tracking id are
                // ignored.
                if (res.first()) {
                    GenomicsResult.Call call = GenomicsResult.Call.getCallFromName(res.getString("call"));
                    GenomicsResult.Phenotype phenotype = GenomicsResult.Phenotype.getPhenotypeFromName(res.getString("phenotype"));
                    String comments = res.getString("comments");
                    genomicsData = new GenomicsResultData(test.getTestId(), test.getTestName(), result, trackingId, call, phenotype, comments);
                }
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        } finally {
            try {
                if (res != null)
                    res.close();
            } catch (SQLException ex) {
            }
        }
        return genomicsData;
    }


    /**
     * Validates the test and the result before any query runs, then loads the VW master-list row
     * for trackingId through the caller's dbUtility, which is not closed here. Unlike the general
     * lookup, a missing row raises an exception rather than returning null; a SQLException still
     * yields null.
     */
    private GenomicsResultRawData getApprovedGenomicsRawData(DiagnosisConstant.DiagnosisTests test, long trackingId, String resultStr, DataBaseUtility dbUtility) throws GenomicsVWResultException {
        if(!PDFConstants.LIST_OF_VW_CARDIAX.contains(test)) throw new GenomicsVWResultException("Invalid test passed in. Test info: " + test);
        GenomicsResultEnum.Result result = GenomicsResultEnum.Result.getResult(resultStr);
        // getResult gives null for strings it does not know, so this check stops before the
        // handler check and before the query.
        if(result == null) throw new GenomicsVWResultException("Invalid result string " + resultStr + " passed in, not found in Result enum! Cannot handle!");

        // check if all the necessary information is there
        GenomicsResultHandler.checkResultsForTest(test, result);

        GenomicsResultRawData genomicsData = null;
        final String sql = "SELECT * FROM `vibrant_genomics_information`.`vw_genomics_master_list_tracking` WHERE `tracking_id` = ?;";
        ResultSet res = null;
        try  {
            // The caller's dbUtility is reused with this statement rather than opening a new
            // connection, so ownership and closing stay with the caller.
            dbUtility.changeSQL(sql);
            dbUtility.setLong(1, trackingId);
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                if (!res.first()) {
                    // This exception is not a SQLException, so it passes the catch below and
                    // reaches the caller; the finally block still closes the ResultSet.
                    throw new GenomicsVWResultException("The master list record cannot be found! test = "
                            + test.getTestName() + "; result = " + result.getResultStr());
                }
                // Enum valueOf needs the column to hold an exact SampleTestStatus constant name.
                // Any other text throws IllegalArgumentException and a null value throws
                // NullPointerException, and neither is caught here.
                SampleTestStatus resultStatus = SampleTestStatus.valueOf(res.getString("result_status"));
                GenomicsResultEnum.Zygosity zygosity = GenomicsResultEnum.Zygosity.getZygosityFromName(res.getString("zygosity"));

                String clinicalConsequences = res.getString("clinical_consequences");
                String analyteName = res.getString("analyte_name");
                String treatment = res.getString("treatment");
                String potentialRisk = res.getString("potential_risk");

                genomicsData = new GenomicsResultRawData(test, analyteName, result, trackingId, resultStatus, zygosity, clinicalConsequences, treatment, potentialRisk);
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        } finally {
            try {
                if (res != null)
                    res.close();
            } catch (SQLException ex) {
            }
        }
        return genomicsData;
    }

    /**
     * Follows the same flow as the VW lookup, but for Celiac HLA: it checks membership in
     * LIST_OF_CELIAC_HLA, maps the string through WZResult, then reads only result_status from the
     * Celiac HLA tracking table.
     */
    private WZGenomicsResultRawData getWZCeliacHLA_ApprovedRawData(DiagnosisConstant.DiagnosisTests test, long trackingId, String resultStr, DataBaseUtility dbUtility) throws WZCeliacHLAResultException {
        if(!PDFConstants.LIST_OF_CELIAC_HLA.contains(test)) throw new WZCeliacHLAResultException("Invalid test passed in. Test info: " + test);
        WZGenomicsResultEnum.WZResult result = WZGenomicsResultEnum.WZResult.getResult(resultStr);
        if(result == null) throw new WZCeliacHLAResultException("Invalid result string " + resultStr + " passed in, not found in Result enum! Cannot handle!");

        // check if all the necessary information is there
        WZGenomicsResultHandler.checkResultsForTest(test, result);

        WZGenomicsResultRawData wzGenomicsData = null;
        final String sql = "SELECT * FROM `vibrant_genomics_information`.`vw_celiac_hla_master_list_tracking` WHERE `tracking_id` = ?;";
        ResultSet res = null;
        try  {
            dbUtility.changeSQL(sql);
            dbUtility.setLong(1, trackingId);
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                if (!res.first()) {
                    throw new WZCeliacHLAResultException("The master list record cannot be found! test = "
                            + test.getTestName() + "; result = " + result.getResultStr());
                }
                SampleTestStatus resultStatus = SampleTestStatus.valueOf(res.getString("result_status"));
                // Only the status comes from the database row; the result enum is the one parsed
                // from resultStr.
                wzGenomicsData = new WZGenomicsResultRawData(test, result, trackingId, resultStatus);
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        } finally {
            try {
                if (res != null)
                    res.close();
            } catch (SQLException ex) {
            }
        }
        return wzGenomicsData;
    }

    /**
     * A positive mlId always means a master-list lookup, and even a null result from that lookup
     * is still wrapped. Otherwise the result string decides: "-1" is logged and returns null, and
     * any other string goes to the report-package handler with the caller's dbUtility. Example:
     * mlId 0 with "-1" returns null, while mlId 0 with "AB" asks the handler.
     */
    public TestResultRawData_v2 getGenomicsRawData(long sampleId, DiagnosisConstant.DiagnosisTests test, String result, long mlId, DataBaseUtility dbUtility, List<SampleTestStatus> ignoreStatus) throws GenomicsResultException {
        GenomicsResultData genomicsData = null;
        if (mlId > 0) {
           genomicsData = getGenomicsDataFromMasterList(test, mlId, result);
        } else {
            if (result.equals("-1")) {
                eventLog.errorLog("Error!!! The result is " + result + ";The master list id is " + mlId);
                return null;
            }
            // The fully qualified name selects the report-package handler, because the imported
            // GenomicsResultHandler is a different class from another package.
            genomicsData = new main.java.com.vibrantgenomics.report.GenomicsResultHandler().getGenomicsRawDataForTest(sampleId, test, result, dbUtility);
        }
        // The comment argument is null because no TNP comment applies on this path.
        return new TestResultRawData_v2(genomicsData, null);
    }


    /**
     * Entry point for general genomics results taken from a lab-approved test. The empty and TNP
     * paths always return a wrapper; only the delegated call can return null.
     */
    public TestResultRawData_v2 getGenomicsRawData(long sampleId, DiagnosisConstant.DiagnosisTests test, LabApprovedTestClass resultClass, DataBaseUtility dbUtility, List<SampleTestStatus> ignoreStatus) throws GenomicsResultException {
        TestResultRawData_v2 sampleRawData = null;
        eventLog.fineLog(EventType.DEBUG,"Current ID in progress is " + test);
        String tnpComment = null;
        GenomicsResultData genomicsData = null;

        // Both the current result object and its result string must be present; otherwise an empty
        // NOT_READY placeholder is returned.
        if (resultClass.getTestClass().getCurrentResult() != null
                && resultClass.getTestClass().getCurrentResult().getResult() != null) {
            String currRes = resultClass.getTestClass().getCurrentResult().getResult();
            long mlId = resultClass.getTestClass().getCurrentResult().getMasterListID();
            int currResultVal = 0;
            // A non-numeric result leaves currResultVal at 0, so it falls into the delegation
            // branch rather than the TNP branch.
            try {
                currResultVal = Integer.parseInt(currRes);
            } catch (NumberFormatException e) {
            }
            // Numeric codes below -1 mark a test as not performed, except -999999. Example: "-3"
            // gives -3 < -1 and produces TNP data with the comment for -3, while "-1" and
            // "-999999" both go to the delegated lookup.
            if (currResultVal < -1 && currResultVal != -999999) {
                // TNP, create the data
                tnpComment = GetSampleRawData_v2.getTNPComment(currResultVal, eventLog);
                // Tracking id -1 and empty comments mark this as built-in placeholder data with no
                // master-list row behind it.
                genomicsData = new GenomicsResultData(test.getTestId(), test.getTestName(), "TNP", -1, GenomicsResult.Call.NOT_READY, GenomicsResult.Phenotype.NOT_READY, "");
                sampleRawData = new TestResultRawData_v2(genomicsData, tnpComment);
            } else {
                sampleRawData = getGenomicsRawData(sampleId, test, currRes, mlId, dbUtility, ignoreStatus);
            }
        } else {
            // create empty data
            genomicsData = new GenomicsResultData(test.getTestId(), test.getTestName(), "", -1, GenomicsResult.Call.NOT_READY, GenomicsResult.Phenotype.NOT_READY, "");
            sampleRawData = new TestResultRawData_v2(genomicsData, tnpComment);
        }
        return sampleRawData;
    }

    /**
     * VW counterpart of the general entry point, with the same empty, TNP and delegation split.
     * Its placeholders are GenomicsResultRawData that use the test code as the analyte name, with
     * status TEST_NOT_PERFORMED for TNP and RESULT_NOT_READY for empty.
     */
    public TestResultRawData_v2 getVWGenomicsApprovedRawData(long sampleId, DiagnosisConstant.DiagnosisTests test, LabApprovedTestClass resultClass, DataBaseUtility dbUtility, List<SampleTestStatus> ignoreStatus) throws GenomicsVWResultException {
        TestResultRawData_v2 sampleRawData = null;
        eventLog.fineLog(EventType.DEBUG,"Current ID in progress is " + test);
        String tnpComment = null;
        GenomicsResultRawData genomicsData = null;

        if (resultClass.getTestClass().getCurrentResult() != null
                && resultClass.getTestClass().getCurrentResult().getResult() != null) {
            String currRes = resultClass.getTestClass().getCurrentResult().getResult();
            long trackingId = resultClass.getTestClass().getCurrentResult().getMasterListID();
            int currResultVal = 0;
            try {
                currResultVal = Integer.parseInt(currRes);
            } catch (NumberFormatException e) {
            }
            if (currResultVal < -1 && currResultVal != -999999) {
                // TNP, create the data
                tnpComment = GetSampleRawData_v2.getTNPComment(currResultVal, eventLog);
                genomicsData = new GenomicsResultRawData(test, test.getTestCode(), GenomicsResultEnum.Result.TNP,
                        -1, SampleTestStatus.TEST_NOT_PERFORMED, GenomicsResultEnum.Zygosity.NOT_READY, 
                        "", "", "");
                sampleRawData = new TestResultRawData_v2(genomicsData, tnpComment);
            } else {
                // This resolves to the String-result overload below, because currRes is a String.
                sampleRawData = getVWGenomicsApprovedRawData(sampleId, test, currRes, trackingId, dbUtility, ignoreStatus);
            }
        } else {
            // create empty data
            genomicsData = new GenomicsResultRawData(test, test.getTestCode(), GenomicsResultEnum.Result.EMPTY,
                    -1, SampleTestStatus.RESULT_NOT_READY, GenomicsResultEnum.Zygosity.NOT_READY, 
                    "", "", "");
            sampleRawData = new TestResultRawData_v2(genomicsData, tnpComment);
        }
        return sampleRawData;
    }

    /**
     * A positive trackingId wins whatever the result is. The else-if groups as (trackingId != -1
     * and result "-1") or (trackingId == -1 and result not "-1"). The first case is logged and
     * returns null, so only trackingId -1 with a real result reaches the VW GenomicsResultHandler.
     * Other pairings, such as 0 with "X" or -1 with "-1", return a wrapper holding null data.
     */
    public TestResultRawData_v2 getVWGenomicsApprovedRawData(long sampleId, DiagnosisConstant.DiagnosisTests test, String result, long trackingId, DataBaseUtility dbUtility, List<SampleTestStatus> ignoreStatus) throws GenomicsVWResultException {
        GenomicsResultRawData genomicsData = null;
        if (trackingId > 0) {
            genomicsData = getApprovedGenomicsRawData(test, trackingId, result, dbUtility);
        } else if (trackingId != -1 && result.equals("-1") || trackingId == -1 && !result.equals("-1")) {
            if (result.equals("-1")) {
                eventLog.errorLog("Error!!! The result is " + result + "; The master list id is " + trackingId);
                return null;
            }
            genomicsData = new GenomicsResultHandler().getGenomicsRawDataForTest(sampleId, test, result, dbUtility);
        }
        // The payload can be null here, either from the lookup's SQLException path or from
        // tracking-id pairings that match neither branch.
        return new TestResultRawData_v2(genomicsData, null);
    }
	
	/**
	 * Celiac HLA entry point that mirrors the VW one, using WZResult TNP and EMPTY placeholders
	 * with the same TEST_NOT_PERFORMED and RESULT_NOT_READY statuses.
	 */
	public TestResultRawData_v2 getWZCeliacHLA_ApprovedRawData(long sampleId, DiagnosisConstant.DiagnosisTests test, LabApprovedTestClass resultClass, DataBaseUtility dbUtility, List<SampleTestStatus> ignoreStatus) throws WZCeliacHLAResultException {
        TestResultRawData_v2 sampleRawData = null;
        eventLog.fineLog(EventType.DEBUG,"Current ID in progress is " + test);
        String tnpComment = null;
        WZGenomicsResultRawData wzGenomicsData = null;

        if (resultClass.getTestClass().getCurrentResult() != null
                && resultClass.getTestClass().getCurrentResult().getResult() != null) {
            String currRes = resultClass.getTestClass().getCurrentResult().getResult();
            long trackingId = resultClass.getTestClass().getCurrentResult().getMasterListID();
            int currResultVal = 0;
            try {
                currResultVal = Integer.parseInt(currRes);
            } catch (NumberFormatException e) {
            }
            // Uses the same TNP rule as the other entry points: values below -1 other than
            // -999999, and a non-numeric string counts as 0.
            if (currResultVal < -1 && currResultVal != -999999) {
                // TNP, create the data
                tnpComment = GetSampleRawData_v2.getTNPComment(currResultVal, eventLog);
                wzGenomicsData = new WZGenomicsResultRawData(test, WZGenomicsResultEnum.WZResult.TNP,
                        -1, SampleTestStatus.TEST_NOT_PERFORMED);
                sampleRawData = new TestResultRawData_v2(wzGenomicsData, tnpComment);
            } else {
                sampleRawData = getWZCeliacHLA_ApprovedRawData(sampleId, test, currRes, trackingId, dbUtility);
            }
        } else {
            // create empty data
            wzGenomicsData = new WZGenomicsResultRawData(test, WZGenomicsResultEnum.WZResult.EMPTY,
                    -1, SampleTestStatus.RESULT_NOT_READY);
            sampleRawData = new TestResultRawData_v2(wzGenomicsData, tnpComment);
        }
        return sampleRawData;
    }
	
	/**
	 * Uses the same tracking-id rules as the VW String overload. Positive ids use the Celiac HLA
	 * table, -1 with a real result uses WZGenomicsResultHandler, a "-1" result with any id other
	 * than -1 is logged and returns null, and other pairings wrap null data.
	 */
	public TestResultRawData_v2 getWZCeliacHLA_ApprovedRawData(long sampleId, DiagnosisConstant.DiagnosisTests test, String result, long trackingId, DataBaseUtility dbUtility) throws WZCeliacHLAResultException {
        WZGenomicsResultRawData vwGenomicsData = null;
        if (trackingId > 0) {
            vwGenomicsData = getWZCeliacHLA_ApprovedRawData(test, trackingId, result, dbUtility);
        } else if (trackingId != -1 && result.equals("-1") || trackingId == -1 && !result.equals("-1")) {
            if (result.equals("-1")) {
                eventLog.errorLog("Error!!! The result is " + result + "; The master list id is " + trackingId);
                return null;
            }
            vwGenomicsData = new WZGenomicsResultHandler().getGenomicsRawDataForTest(sampleId, test, result, dbUtility);
        }
        return new TestResultRawData_v2(vwGenomicsData, null);
    }
}
