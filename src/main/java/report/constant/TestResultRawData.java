package main.java.report.constant;

import com.google.common.collect.RangeSet;

import java.util.HashMap;

/**
 * Class encapsulates the required raw data from db for result to be calculated for a test
 * @deprecated
 */
@Deprecated
public class TestResultRawData {

    /**
     * The internal id of the test
     */
    private long test_id;

    /**
     * The current result status. Should be one of : RESULT_IN_RANGE, RESULT_BORDERLINE,
     * RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_THAN_REFERENCE_RANGE,
     * RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_CRITCAL, TEST_NOT_ORDERED,
     * TEST_NOT_PERFORMED, RESULT_NOT_READY, SAMPLE_NOT_RECEIVED, RESULT_UNKNOWN_ERROR
     */
    private SampleTestStatus result_status;

    /**
     * The current result
     */
    private String curr_result;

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
     * All possible RangeType enums.
     * The ranges already merged with user defined exception reference range values!
     * Also the ranges are mutually exclusive and can only be null or 1. This is because we don't
     * want significant figure based range and integer based range in same bounds.
     * (NULL return for RangeSet is not possible.)
     */
    private HashMap<ReferenceRangeType, RangeSet<Double>> reference_ranges;

    /**
     * If current value is not in REFERENCE range or MODERATE range and exceptions are there,
     * it will use this map.
     */
    private HashMap<ReferenceRangeType, String> reference_range_for_exceptions;

    /**
     * The previous result's value
     */
    private String prev_result;

    /**
     * The status of previous test's result
     */
    private SampleTestStatus prev_result_status;

    /**
     * The time when the previous value was taken
     */
    private String prev_value_time;

    /**
     * The TNP comment for this test and sample (NULL if no TNP SCREEN)
     */
    private String tnp_comment;

    /**
     * The free text comment specified for this test and sample (can be NULL)
     */
    private String free_text_comment;

    /**
     * The auto comment for this test and sample. (can be NULL)
     */
    private String test_auto_comment;

    /**
     * minimum precision which client wants to get displayed
     */
    private int precision_digits;

    /**
     * Shared by both constructors so that every field is assigned in one place. The constructors
     * differ only in the exception map and in the order of the previous-result arguments.
     */
    private void initialize(long test_id, SampleTestStatus result_status, String curr_result, String units, boolean is_LDT, HashMap<ReferenceRangeType, RangeSet<Double>> reference_ranges,
                            HashMap<ReferenceRangeType, String> reference_range_for_exceptions, int precision_digits,
                            String prev_result, SampleTestStatus prev_result_status, String prev_value_time, String tnp_comment,
                            String free_text_comment, String test_auto_comment){
        this.test_id = test_id;
        this.result_status = result_status;
        this.curr_result = curr_result;
        this.units = units;
        this.is_LDT = is_LDT;
        this.reference_ranges = reference_ranges;
        this.reference_range_for_exceptions = reference_range_for_exceptions;
        // No bounds are checked on precision_digits, so zero or negative values pass through
        // unchanged.
        this.precision_digits = precision_digits;
        this.prev_result = prev_result;
        this.prev_result_status = prev_result_status;
        this.prev_value_time = prev_value_time;
        this.tnp_comment = tnp_comment;
        this.free_text_comment = free_text_comment;
        this.test_auto_comment = test_auto_comment;
    }

    /**
     * The ranges already merged with user defined exception reference range values!
     * Also the ranges are mutually exclusive and can only be null or 1. This is because we don't
     * want significant figure based range and integer based range in same bounds.
     * (NULL return for RangeSet is not possible.)
     * @param test_id                       The internal id of the test
     * @param result_status                 The current result status. Should be one of : RESULT_IN_RANGE, RESULT_BORDERLINE,
     *                                      RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_THAN_REFERENCE_RANGE,
     *                                      RESULT_GREATER_THAN_REFERENCE_RANGE, RESULT_LOWER_CRITCAL, TEST_NOT_ORDERED,
     *                                      TEST_NOT_PERFORMED, RESULT_NOT_READY, SAMPLE_NOT_RECEIVED, RESULT_UNKNOWN_ERROR
     * @param curr_result                   The current result
     * @param units                         The units of the result Possible Values(Strings, Numbers)
     * @param is_LDT                        Whether this is an SCRIPT based test
     * @param reference_ranges              Stores Reference Range Type to the actual range
     *                                      All possible RangeType enums.
     * @param precision_digits              The minimum precision which client wants to get displayed
     * @param prev_result                   The previous result's value
     * @param prev_result_status            The status of previous test's result
     * @param prev_value_time               The time when the previous value was taken
     * @param tnp_comment                   The TNP comment for this test and sample (NULL if no TNP SCREEN)
     * @param free_text_comment             The free text comment specified for this test and sample (can be NULL)
     * @param test_auto_comment             The auto comment for this test and sample. (can be NULL)
     */
    public TestResultRawData(long test_id, SampleTestStatus result_status, String curr_result, String units, boolean is_LDT,
                             HashMap<ReferenceRangeType, RangeSet<Double>> reference_ranges, int precision_digits,
                             String prev_result, SampleTestStatus prev_result_status, String prev_value_time, String tnp_comment,
                             String free_text_comment, String test_auto_comment){
        // This constructor takes no exception map and passes null for it. Callers of
        // getReference_range_for_exceptions must allow for a null result.
        initialize(test_id, result_status, curr_result, units, is_LDT, reference_ranges, null, precision_digits,
                prev_result, prev_result_status, prev_value_time, tnp_comment, free_text_comment, test_auto_comment);
    }

    /**
     * Merge reference range(Master List) with exceptional reference range only before passing ranges in this class....
     * @param test_id                   The unique id assigned to the test
     * @param reference_ranges          The reference range for the test
     * @param reference_range_for_exceptions  This stores high risk ranges for which user can define exception range..
     *                                        these significant values will only be used to build STRING based result comments...
     *                                        Example, if user defines "O SEEN" under PAPILLOMA VIRUS SCREEN, then it will be used only in final
     *                                        comment string as, "PAPILLOMA VIRUS SCREEN(O SEEN)" and will NOT be used to display to the user in graph..
     * @param prev_result               previous value of the test
     * @param prev_result_status        status of previous test's result
     * @param prev_value_time           time when the previous value was taken
     * @param tnp_comment               TNP comment for this test and sample (NULL if no TNP SCREEN)
     * @param free_text_comment         the free text comment specified for this test and sample (can be NULL)
     * @param test_auto_comment         the auto comment for this test and sample. (can be NULL)
     * @param curr_result               The current result
     * @param result_status             result_status : Status of the current result
     * @param is_LDT                    Is this SCRIPT based
     * @param units                     units of the results
     * @param precision_digits          minimum precision which client wants to get displayed
     */
    public TestResultRawData(long test_id, SampleTestStatus result_status, String curr_result, String units, boolean is_LDT,
                             HashMap<ReferenceRangeType, RangeSet<Double>> reference_ranges,
                             HashMap<ReferenceRangeType, String> reference_range_for_exceptions, int precision_digits,
                             String prev_result, String prev_value_time, SampleTestStatus prev_result_status,
                             String tnp_comment, String free_text_comment, String test_auto_comment){
        // This constructor takes prev_result, prev_value_time, prev_result_status, while the other
        // takes status before time; this call puts them back in initialize's order. Swapping
        // prev_result and prev_value_time at a call site still compiles, because both are strings.
        initialize(test_id, result_status, curr_result, units, is_LDT, reference_ranges, reference_range_for_exceptions,
                precision_digits, prev_result, prev_result_status, prev_value_time, tnp_comment, free_text_comment, test_auto_comment);
    }

    public long getTest_id() {
        return test_id;
    }

    public SampleTestStatus getResult_status() {
        return result_status;
    }

    public String getCurr_result() {
        return curr_result;
    }

    public boolean isIs_LDT() {
        return is_LDT;
    }

    /**
     * Returns the map as held. Per the field comment, each range type maps to at most one
     * RangeSet, already merged with any exception values.
     */
    public HashMap<ReferenceRangeType, RangeSet<Double>> getReference_ranges() {
        return reference_ranges;
    }

    public HashMap<ReferenceRangeType, String> getReference_range_for_exceptions() {
        return reference_range_for_exceptions;
    }

    public String getPrev_result() {
        return prev_result;
    }

    public String getPrev_value_time() {
        return prev_value_time;
    }

    public String getTnp_comment() {
        return tnp_comment;
    }

    public String getFree_text_comment() {
        return free_text_comment;
    }

    public String getTest_auto_comment() {
        return test_auto_comment;
    }

    public String getUnits() {
        return units;
    }

    public SampleTestStatus getPrev_result_status() {
        return prev_result_status;
    }

    public int getPrecision_digits() {
        return precision_digits;
    }

    /**
     * The types of reference ranges a result can be checked against
     */
    public enum ReferenceRangeType {
        /**
         * The ids are set explicitly from 1 to 5 and do not depend on declaration order. Neither
         * the id nor the name has an accessor in this class.
         */
        IN_CONTROL_RANGE(1, "In Control"),
        MODERATE_RANGE(2, "Moderate"),
        LOWER_HIGH_RISK_RANGE(3, "High Risk(Lower than reference range)"),
        HIGHER_HIGH_RISK_RANGE(4, "High Risk(Higher than reference range)"),
        REPORTABLE_RANGE(5, "Reportable Range");

        private int range_id;
        private String range_name;

        ReferenceRangeType(int range_id, String range_name){
            this.range_id = range_id;
            this.range_name = range_name;
        }
    }
}
