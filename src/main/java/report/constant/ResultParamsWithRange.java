/*
 * Holds one test's result together with the text of its in-range, borderline and outside reference
 * ranges, its units and its panel name. The constructor sets all of them once, and only the
 * wrapped TestResultParams has a getter.
 */
package main.java.report.constant;

/**
 * Encapsulates the test result and the reference range for that test
 */
public class ResultParamsWithRange {

    private TestResultParams test_params;

    private String panel_name;

    private String in_range_reference_params;

    private String borderline_params;

    private String outside_reference_params;

    private String units;

    /**
     * Takes panel_name as the last argument, after units, so callers passing strings by position
     * must keep this order.
     */
    public ResultParamsWithRange(final TestResultParams test_params, final String in_range_reference_params,
                                 final String borderline_params, final String outside_reference_params, final String units,
                                 final String panel_name){
        this.test_params = test_params;
        this.panel_name = panel_name;
        this.in_range_reference_params = in_range_reference_params;
        this.borderline_params = borderline_params;
        this.outside_reference_params = outside_reference_params;
        this.units = units;
    }

    public TestResultParams getTest_params() {
        return test_params;
    }
}
