/*
 * Holds one test's name, result text, units and SampleTestStatus for a report line. All are set by
 * the constructor and returned unchanged by the getters.
 */
package main.java.report.constant;

/**
 * Encapsulates result details of a test on report
 */
public class TestResultParams {

    private String test_name, test_result;

    private String units;

    private SampleTestStatus status;

    /**
     * Arguments come in name, result, units, status order, and the result is kept as text.
     */
    public TestResultParams(String test_name, String test_result, final String units, final SampleTestStatus status) {
        this.test_name = test_name;
        this.units = units;
        this.test_result = test_result;
        this.status = status;
    }

    public String getTest_result() {
        return test_result;
    }

    public String getTest_name() {
        return test_name;
    }

    public SampleTestStatus getStatus() {
        return status;
    }

    public String getUnits() {
        return units;
    }

}
