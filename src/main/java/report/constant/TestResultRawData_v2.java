package main.java.report.constant;

import java.util.HashMap;

import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantwl.genomics.GenomicsResultRawData;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultRawData;

/**
 * Class encapsulates the required raw data from db for result to be calculated for a test
 */
public class TestResultRawData_v2 {

    /**
     * The internal id of the test
     */
    private int testId;

    /**
     * The current result status. Should be one of : RESULT_IN_RANGE, RESULT_BORDERLINE,
     * RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_THAN_REFERENCE_RANGE,
     * RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_CRITCAL, TEST_NOT_ORDERED,
     * TEST_NOT_PERFORMED, RESULT_NOT_READY, SAMPLE_NOT_RECEIVED, RESULT_UNKNOWN_ERROR
     */
    private SampleTestStatus currResultStatus;

    /**
     * The current result
     */
    private String currResult;

    /**
     * The units of the result
     * possible Values Strings, Numbers
     */
    private String units;

    /**
     * Whether this is an SCRIPT based test
     */
    private boolean is_LDT;

    /**
     * stores Reference Range Type to the actual range
     */
    private HashMap<DiagnosisConstant.MasterListRangeType, String> referenceRanges;

    /**
     * The previous result's value
     */
    private String prevResult;

    /**
     * The status of previous test's result
     */
    private SampleTestStatus prevResultStatus;

    /**
     * The time when the previous value was taken
     */
    private String prevValTime;

    /**
     * The TNP comment for this test and sample (NULL if no TNP SCREEN)
     */
    private String tnpComment;

    /**
     * The free text comment specified for this test and sample (can be NULL)
     */
    private String freeTextComment;

    /**
     * The auto comment for this test and sample. (can be NULL)
     */
    private String testAutoComment;

    /**
     * The footer comment for this test and sample. (can be NULL)
     */
    private String testFooterComment;

    /**
     * minimum precision which client wants to get displayed
     */
    private int precisionDigits;

    /*
    Genomics result data
     */
    private GenomicsResultData genomicsData;

    /*
    Genomics raw result data
     */
    private GenomicsResultRawData genomicsVWData;

    /*
    Celiac HLA genomics raw result data
     */
    private WZGenomicsResultRawData wzGenomicsResultRawData;

    /**
     * The ranges already merged with user defined exception reference range values!
     * Also the ranges are mutually exclusive and can only be null or 1. This is because we don't
     * want significant figure based range and integer based range in same bounds.
     * (NULL return for RangeSet is not possible.)
     * @param testId                       The internal id of the test
     * @param currResultStatus            The current result status. Should be one of : RESULT_IN_RANGE, RESULT_BORDERLINE,
     *                                      RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_THAN_REFERENCE_RANGE,
     *                                      RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_CRITCAL, TEST_NOT_ORDERED,
     *                                      TEST_NOT_PERFORMED, RESULT_NOT_READY, SAMPLE_NOT_RECEIVED, RESULT_UNKNOWN_ERROR
     * @param currResult                   The current result
     * @param units                         The units of the result Possible Values(Strings, Numbers)
     * @param is_LDT                        Whether this is an SCRIPT based test
     * @param referenceRanges              Stores Reference Range Type to the actual range
     * @param precisionDigits              The minimum precision which client wants to get displayed
     * @param prevResult                   The previous result's value
     * @param prevResultStatus            The status of previous test's result
     * @param prevValueTime               The time when the previous value was taken
     * @param tnpComment                   The TNP comment for this test and sample (NULL if no TNP SCREEN)
     * @param freeTextComment             The free text comment specified for this test and sample (can be NULL)
     * @param testAutoComment             The auto comment for this test and sample. (can be NULL)
     * @param testFooterComment           The footer comment for this test and sample. (can be NULL)
     */
    public TestResultRawData_v2(int testId, SampleTestStatus currResultStatus, String currResult, String units,
                                boolean is_LDT, HashMap<DiagnosisConstant.MasterListRangeType, String> referenceRanges,
                                int precisionDigits, String prevResult, SampleTestStatus prevResultStatus,
                                String prevValueTime, String tnpComment, String freeTextComment,
                                String testAutoComment, String testFooterComment){
        // Used for ordinary tests. With this constructor all three genomics fields stay null, so
        // toString prints only the plain fields unless one of them is null.
        this.testId = testId;
        this.currResultStatus = currResultStatus;
        this.currResult = currResult;
        this.units = units;
        this.is_LDT = is_LDT;
        this.referenceRanges = referenceRanges;
        this.precisionDigits = precisionDigits;
        this.prevResult = prevResult;
        this.prevResultStatus = prevResultStatus;
        this.prevValTime = prevValueTime;
        this.tnpComment = tnpComment;
        this.freeTextComment = freeTextComment;
        this.testAutoComment = testAutoComment;
        this.testFooterComment = testFooterComment;
    }

    /**
     * Constructor assigning Genomics Object.
     * @param genomicsData  the genomics result data
     * @param tnpComment    the TNP comment for this test and sample
     */
    public TestResultRawData_v2(GenomicsResultData genomicsData, String tnpComment){
        // The genomics constructors set only the data object, tnpComment and is_LDT. testId and
        // precisionDigits stay 0, and result, status, units, ranges and the other comments stay
        // null, so their getters return those defaults.
        this.genomicsData = genomicsData;
        this.is_LDT = false;
        this.tnpComment = tnpComment;
    }

    /**
     * Constructor assigning Genomics raw data Object.
     * @param genomicsVWData  the genomics raw result data
     * @param tnpComment      the TNP comment for this test and sample
     */
    public TestResultRawData_v2(GenomicsResultRawData genomicsVWData, String tnpComment){
        // As with the other genomics constructors, only this raw data object is set; genomicsData
        // and wzGenomicsResultRawData stay null.
        this.genomicsVWData = genomicsVWData;
        this.is_LDT = false;
        this.tnpComment = tnpComment;
    }
    
    /**
     * Constructor assigning Celiac HLA Genomics raw data Object.
     */
    public TestResultRawData_v2(WZGenomicsResultRawData wzGenomicsResultRawData, String tnpComment){
    	// Only the celiac HLA data is set; genomicsData and genomicsVWData stay null, so toString
    	// reaches this object last in its fallback chain.
    	this.wzGenomicsResultRawData = wzGenomicsResultRawData;
        this.is_LDT = false;
        this.tnpComment = tnpComment;
    }

    /**
     * testId is an int widened to long here, so every stored value comes back unchanged.
     */
    public long getTestId() {
        return testId;
    }

    public String getCurrResult() {
        return currResult;
    }

    public SampleTestStatus getCurrResultStatus() {
        return currResultStatus;
    }

    public boolean isLDT() {
        return is_LDT;
    }

    public String getPrevResult() {
        return prevResult;
    }

    public SampleTestStatus getPrevResultStatus() {
        return prevResultStatus;
    }

    public String getPrevValueTime() {
        return prevValTime;
    }

    public String getTnpComment() {
        return tnpComment;
    }

    public String getFreeTextComment() {
        return freeTextComment;
    }

    public String getTestAutoComment() {
        return testAutoComment;
    }

    public String getTestFooterComment() {
        return testFooterComment;
    }

    public String getUnits() {
        return units;
    }

    public int getPrecisionDigits() {
        return precisionDigits;
    }

    /**
     * Same as getReferenceRanges.
     * @return the reference ranges
     */
    public HashMap<DiagnosisConstant.MasterListRangeType, String> getReference_ranges(){
        // Delegates to getReferenceRanges, so both names always return the same map.
        return getReferenceRanges();
    }

    public HashMap<DiagnosisConstant.MasterListRangeType, String> getReferenceRanges() {
        return referenceRanges;
    }

    public GenomicsResultData getGenomicsData() {
        return genomicsData;
    }

    public GenomicsResultRawData getGenomicsVWData() {
        return genomicsVWData;
    }

    public WZGenomicsResultRawData getWzGenomicsResultRawData() {
		return wzGenomicsResultRawData;
	}

	@Override
	public String toString(){

        // Each part prefers the plain fields and falls back to genomicsData, then genomicsVWData,
        // then the celiac HLA data, printing "null" when all are absent. Each genomics constructor
        // sets only one of these, so at most one fallback is non-null for objects built here. For
        // genomics objects testId is 0, so the test name falls back only when getTestEnum finds
        // nothing for 0. Their result and status always come from the genomics object, since
        // currResult and currResultStatus stay null.
        String displayStr = "Test: " +  (DiagnosisConstant.DiagnosisTests.getTestEnum(this.testId)==null ?
                                            (this.genomicsData==null ? (this.genomicsVWData==null ? (this.wzGenomicsResultRawData==null ? "null" : this.wzGenomicsResultRawData.getTest()) : DiagnosisConstant.DiagnosisTests.getTestEnum(genomicsVWData.getTestId())) : DiagnosisConstant.DiagnosisTests.getTestEnum(genomicsData.getTestId()))
                                            : DiagnosisConstant.DiagnosisTests.getTestEnum(this.testId)) + "; "
                            + "Result: " +  (this.currResult==null ?
                                            (this.genomicsData==null ? (this.genomicsVWData==null ? (this.wzGenomicsResultRawData==null ? "null" : this.wzGenomicsResultRawData.getResult()) : this.genomicsVWData.getResult()) : this.genomicsData.getResultsForDisplay())
                                            : this.currResult) + "; "
                            + "Status: " +  (this.currResultStatus==null ?
                                            (this.genomicsData==null ? (this.genomicsVWData==null ? (this.wzGenomicsResultRawData==null ? "null" : this.wzGenomicsResultRawData.getResultStatus()) : this.genomicsVWData.getResultStatus()) : this.genomicsData.getPhenotype().getResultStatus())
                                            : this.currResultStatus) + Constants.NEW_LINE;

        return displayStr;
    }
}
