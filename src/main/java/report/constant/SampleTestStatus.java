/*
 * Lists the states a test on a sample can be in, and each constant carries a fixed readable
 * description returned by getStatusDescription. The constants cover range outcomes, critical
 * results, ordering and processing problems, and the approval steps.
 */
package main.java.report.constant;

/**
 * This enum represents the various states a test for a particular sample can exist in
 */
public enum SampleTestStatus {

    /**
     * Its own description marks this constant as deprecated and used only for the website.
     */
    RESULT_OUT_OF_RANGE("Out of Reportable range(Depreceated, used only for the website)"),
    RESULT_IN_RANGE("In Range"),
    RESULT_BORDERLINE("Result values are borderline"),
    NO_REFERENCE_RANGE("No reference range available for this test!"),
    RESULT_LOWER_THAN_REFERENCE_RANGE("Lower than reference range available for this test!"),
    RESULT_GREATER_THAN_REFERENCE_RANGE("Greater than reference range available for this test!"),
    /**
     * These two names end in CRITCAL as written, so lookups by name such as valueOf must use that
     * exact spelling.
     */
    RESULT_HIGHER_CRITCAL("Critical! Higher range"),
    RESULT_LOWER_CRITCAL("Critical! Lower range"),
    TEST_NOT_ORDERED("Test was not ordered for this sample"),
    TEST_NOT_PERFORMED("Test was not done due to an error"),
    RESULT_NOT_READY("Test result not available as yet for this sample"),
    SAMPLE_NOT_RECEIVED("The sample has not reached the facility!"),
    RESULT_UNKNOWN_ERROR("Error in fetching results for the sample!"),
    RESULT_READY_TO_APPROVE("Waiting to approve result."),
    RESULT_APPROVED("Test is approved"),
    TEST_STATUS_EXCEPTION("Test is in impossible status");

    /**
     * The description of the status
     */
    private final String statusDescription;

    SampleTestStatus(final String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
