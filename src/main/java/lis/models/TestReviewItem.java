/*
 * Holds one row of a test-result review as 26 JavaFX properties, one per value, so that views can
 * bind to or listen on any value and see changes made through the setters. Each value has three
 * accessors: a getter that reads the property's current value, a setter that writes it and
 * notifies listeners, and a method that hands out the property object itself. Four constructors
 * fill the properties. One takes explicit values, one copies another item's current values into
 * new property objects, and two use fixed placeholders (-1 for whole numbers, empty text, 0.0 and
 * false), either for every value or for every value except the sample. equals, hashCode and
 * toString all read the same 26 values in field order, so their results depend on the current
 * property contents.
 */
package main.java.lis.models;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Every field is final, so each property object stays fixed for the life of the item and only the
 * value inside it changes. Because of this, a binding or listener attached through a property
 * accessor stays attached across every later setter call.
 */
public class TestReviewItem {
    /**
     * This flag is stored separately from internalComment, and nothing in this class keeps the two
     * in step. Callers that need them to agree must set both.
     */
    private final BooleanProperty hasInternalComment;
    private final StringProperty internalComment;
    /**
     * The placeholder constructors set whole-number identifiers like this one to -1, so -1 is the
     * value read back for an identifier that was never supplied.
     */
    private final IntegerProperty sampleId;
    private final StringProperty sampleBarcode;
    private final IntegerProperty testId;
    private final StringProperty testCode;
    private final StringProperty testName;
    private final IntegerProperty runId;
    /**
     * The result is held as text, while the reportable bounds below are doubles, so any range
     * check against them must parse this value first.
     */
    private final StringProperty result;
    private final StringProperty error;
    private final StringProperty externalComments;
    /**
     * The status is free text and equals compares it exactly, so values that differ only in case
     * or spacing make two items unequal.
     */
    private final StringProperty status;
    /**
     * This field is filled from the constructor parameter named previous, and toString labels it
     * "previous?" rather than using the field name.
     */
    private final StringProperty previousResult;
    private final StringProperty instrumentTestedOn;
    /**
     * Times are kept as unparsed text, so within this class they are only ever compared as exact
     * strings and never ordered as times.
     */
    private final StringProperty finishedTime;
    private final StringProperty currentUser;
    private final StringProperty approvedBy;
    private final StringProperty approvedTime;
    private final IntegerProperty resultRenderId;
    private final IntegerProperty stabilityValue;
    /**
     * The placeholder constructors set both bounds to 0.0. Nothing here checks that the minimum is
     * at or below the maximum; both are stored as given.
     */
    private final DoubleProperty reportableMin;
    private final DoubleProperty reportableMax;
    private final StringProperty units;
    private final StringProperty prevFinishTime;
    private final IntegerProperty prevResultRenderId;
    private final StringProperty testDescription;

    /**
     * Wraps each argument in its own new property, in parameter order. Many neighbouring
     * parameters share a type (runs of String and several int), so passing two of them in swapped
     * positions still compiles and silently stores them in the wrong properties. Text arguments
     * are stored exactly as given, including null.
     */
    public TestReviewItem(boolean hasInternalComment, String internalComment, int sampleId, String sampleBarcode,
                          int testId, String testCode, String testName, int runId, String result, String error, String externalComments,
                          String status, String previous, String instrumentTestedOn, String finishedTime,
                          String currentUser, String approvedBy, String approvedTime, int resultRenderId,
                          int stabilityValue, double reportableMin, double reportableMax, String units,
                          String prevFinishTime, int prevResultRenderId, String testDescription) {
        this.hasInternalComment = new SimpleBooleanProperty(hasInternalComment);
        this.internalComment = new SimpleStringProperty(internalComment);
        this.sampleId = new SimpleIntegerProperty(sampleId);
        this.sampleBarcode = new SimpleStringProperty(sampleBarcode);
        this.testId = new SimpleIntegerProperty(testId);
        this.testCode = new SimpleStringProperty(testCode);
        this.testName = new SimpleStringProperty(testName);
        this.runId = new SimpleIntegerProperty(runId);
        this.result = new SimpleStringProperty(result);
        this.error = new SimpleStringProperty(error);
        this.externalComments = new SimpleStringProperty(externalComments);
        this.status = new SimpleStringProperty(status);
        // The parameter previous feeds previousResult; this is the only place where the parameter
        // name and the field name differ.
        this.previousResult = new SimpleStringProperty(previous);
        this.instrumentTestedOn= new SimpleStringProperty(instrumentTestedOn);
        this.finishedTime = new SimpleStringProperty(finishedTime);
        this.currentUser = new SimpleStringProperty(currentUser);
        this.approvedBy = new SimpleStringProperty(approvedBy);
        this.approvedTime = new SimpleStringProperty(approvedTime);
        this.resultRenderId = new SimpleIntegerProperty(resultRenderId);
        this.stabilityValue = new SimpleIntegerProperty(stabilityValue);
        this.reportableMin = new SimpleDoubleProperty(reportableMin);
        this.reportableMax = new SimpleDoubleProperty(reportableMax);
        this.units = new SimpleStringProperty(units);
        this.prevFinishTime = new SimpleStringProperty(prevFinishTime);
        this.prevResultRenderId = new SimpleIntegerProperty(prevResultRenderId);
        this.testDescription = new SimpleStringProperty(testDescription);
    }

    /**
     * Reads each current value through item's getters and wraps it in a fresh property. The copy
     * and the original therefore share no property objects: later setter calls, listeners and
     * bindings on one never reach the other. String values are shared references, which has no
     * effect because strings are immutable. A null item throws NullPointerException at the first
     * getter call.
     */
    public TestReviewItem(TestReviewItem item) {
        this.hasInternalComment = new SimpleBooleanProperty(item.getHasInternalComment());
        this.internalComment = new SimpleStringProperty(item.getInternalComment());
        this.sampleId = new SimpleIntegerProperty(item.getSampleId());
        this.sampleBarcode = new SimpleStringProperty(item.getSampleBarcode());
        this.testId = new SimpleIntegerProperty(item.getTestId());
        this.testCode = new SimpleStringProperty(item.getTestCode());
        this.testName = new SimpleStringProperty(item.getTestName());
        this.runId = new SimpleIntegerProperty(item.getRunId());
        this.result = new SimpleStringProperty(item.getResult());
        this.error = new SimpleStringProperty(item.getError());
        this.externalComments = new SimpleStringProperty(item.getExternalComments());
        this.status = new SimpleStringProperty(item.getStatus());
        this.previousResult = new SimpleStringProperty(item.getPreviousResult());
        this.instrumentTestedOn = new SimpleStringProperty(item.getInstrumentTestedOn());
        this.finishedTime = new SimpleStringProperty(item.getFinishedTime());
        this.currentUser = new SimpleStringProperty(item.getCurrentUser());
        this.approvedBy = new SimpleStringProperty(item.getApprovedBy());
        this.approvedTime = new SimpleStringProperty(item.getApprovedTime());
        this.resultRenderId = new SimpleIntegerProperty(item.getResultRenderId());
        this.stabilityValue = new SimpleIntegerProperty(item.getStabilityValue());
        this.reportableMin = new SimpleDoubleProperty(item.getReportableMin());
        this.reportableMax = new SimpleDoubleProperty(item.getReportableMax());
        this.units = new SimpleStringProperty(item.getUnits());
        this.prevFinishTime = new SimpleStringProperty(item.getPrevFinishTime());
        this.prevResultRenderId = new SimpleIntegerProperty(item.getPrevResultRenderId());
        this.testDescription = new SimpleStringProperty(item.getTestDescription());
    }

    /**
     * For an item where only the sample is known. sampleId and sampleBarcode come from the
     * arguments, and every other value gets the same placeholder the no-argument constructor uses.
     * Such an item therefore differs from a default one only in those two values.
     */
    public TestReviewItem(int sampleId, String sampleBarcode) {
        this.hasInternalComment = new SimpleBooleanProperty(false);
        this.internalComment = new SimpleStringProperty("");
        this.sampleId = new SimpleIntegerProperty(sampleId);
        this.sampleBarcode = new SimpleStringProperty(sampleBarcode);
        this.testId = new SimpleIntegerProperty(-1);
        this.testCode = new SimpleStringProperty("");
        this.testName = new SimpleStringProperty("");
        this.runId = new SimpleIntegerProperty(-1);
        this.result = new SimpleStringProperty("");
        this.error = new SimpleStringProperty("");
        this.externalComments = new SimpleStringProperty("");;
        this.status = new SimpleStringProperty("");
        this.previousResult = new SimpleStringProperty("");
        this.instrumentTestedOn = new SimpleStringProperty("");
        this.finishedTime = new SimpleStringProperty("");
        this.currentUser = new SimpleStringProperty("");
        this.approvedBy = new SimpleStringProperty("");
        this.approvedTime = new SimpleStringProperty("");;
        this.resultRenderId = new SimpleIntegerProperty(-1);
        this.stabilityValue = new SimpleIntegerProperty(-1);
        this.reportableMin = new SimpleDoubleProperty(0.0);
        this.reportableMax = new SimpleDoubleProperty(0.0);
        this.units = new SimpleStringProperty("");
        this.prevFinishTime = new SimpleStringProperty("");
        this.prevResultRenderId = new SimpleIntegerProperty(-1);
        this.testDescription = new SimpleStringProperty("");
    }

    /**
     * Creates a placeholder item: every identifier is -1, every text value is empty, both
     * reportable bounds are 0.0 and the flag is false. With no null text, equals can be called on
     * the result without a NullPointerException.
     */
    public TestReviewItem() {
        this.hasInternalComment = new SimpleBooleanProperty(false);
        this.internalComment = new SimpleStringProperty("");
        this.sampleId = new SimpleIntegerProperty(-1);
        this.sampleBarcode = new SimpleStringProperty("");
        this.testId = new SimpleIntegerProperty(-1);
        this.testCode = new SimpleStringProperty("");
        this.testName = new SimpleStringProperty("");
        this.runId = new SimpleIntegerProperty(-1);
        this.result = new SimpleStringProperty("");
        this.error = new SimpleStringProperty("");
        this.externalComments = new SimpleStringProperty("");;
        this.status = new SimpleStringProperty("");
        this.previousResult = new SimpleStringProperty("");
        this.instrumentTestedOn = new SimpleStringProperty("");
        this.finishedTime = new SimpleStringProperty("");
        this.currentUser = new SimpleStringProperty("");
        this.approvedBy = new SimpleStringProperty("");
        this.approvedTime = new SimpleStringProperty("");;
        this.resultRenderId = new SimpleIntegerProperty(-1);
        this.stabilityValue = new SimpleIntegerProperty(-1);
        this.reportableMin = new SimpleDoubleProperty(0.0);
        this.reportableMax = new SimpleDoubleProperty(0.0);
        this.units = new SimpleStringProperty("");
        this.prevFinishTime = new SimpleStringProperty("");
        this.prevResultRenderId = new SimpleIntegerProperty(-1);
        this.testDescription = new SimpleStringProperty("");
    }

    /**
     * Returns the primitive value held by the property, not a boxed Boolean, so the result is
     * never null.
     */
    public boolean getHasInternalComment() {
        return hasInternalComment.get();
    }

    /**
     * Takes a boxed Boolean, which is unboxed for the primitive property, so passing null throws
     * NullPointerException rather than storing anything. Setting the value it already holds does
     * not notify listeners. While the property is bound, this call throws instead of setting.
     */
    public void setHasInternalComment(Boolean hasInternalComment) {
        this.hasInternalComment.set(hasInternalComment);
    }

    /**
     * Returns the live property, not a copy. Binding it to another observable makes
     * setHasInternalComment throw until it is unbound, and listeners added here fire on each real
     * change made through the setter.
     */
    public BooleanProperty hasInternalCommentProperty() {
        return hasInternalComment;
    }

    /**
     * Returns null only if null was passed to the full constructor or to the setter; the other
     * constructors always start with empty text.
     */
    public String getInternalComment() {
        return internalComment.get();
    }

    /**
     * Like every text setter here, this stores null as given. A null value makes equals throw if
     * this item is the receiver, because equals calls equals on its own text.
     */
    public void setInternalComment(String internalComment) {
        this.internalComment.set(internalComment);
    }

    public StringProperty internalCommentProperty() {
        return internalComment;
    }

    public int getSampleId() {
        return sampleId.get();
    }

    public void setSampleId(int sampleId) {
        this.sampleId.set(sampleId);
    }

    /**
     * Returns the IntegerProperty itself, so a bound view keeps showing the sample identifier
     * after setSampleId changes it.
     */
    public IntegerProperty sampleIdProperty() {
        return sampleId;
    }

    public String getSampleBarcode() {
        return sampleBarcode.get();
    }

    public void setSampleBarcode(String sampleBarcode) {
        this.sampleBarcode.set(sampleBarcode);
    }

    public StringProperty sampleBarcodeProperty() {
        return sampleBarcode;
    }

    /**
     * Returns -1 for items built by either placeholder constructor unless setTestId was called
     * afterwards.
     */
    public int getTestId() {
        return testId.get();
    }

    public void setTestId(int testId) {
        this.testId.set(testId);
    }

    public IntegerProperty testIdProperty() {
        return testId;
    }

    public String getTestCode() {
        return testCode.get();
    }

    public void setTestCode(String testCode) {
        this.testCode.set(testCode);
    }

    public StringProperty testCodeProperty() {
        return testCode;
    }

    public String getTestName() {
        return testName.get();
    }

    public void setTestName(String testName) {
        this.testName.set(testName);
    }

    public StringProperty testNameProperty() {
        return testName;
    }

    public int getRunId() {
        return runId.get();
    }

    public void setRunId(int runId) {
        this.runId.set(runId);
    }

    public IntegerProperty runIdProperty() {
        return runId;
    }

    public String getResult() {
        return result.get();
    }

    /**
     * Stores the text unchecked; nothing here compares it against the reportable bounds or the
     * units.
     */
    public void setResult(String result) {
        this.result.set(result);
    }

    public StringProperty resultProperty() {
        return result;
    }

    public String getError() {
        return error.get();
    }

    public void setError(String error) {
        this.error.set(error);
    }

    public StringProperty errorProperty() {
        return error;
    }

    public String getExternalComments() {
        return externalComments.get();
    }

    public void setExternalComments(String externalComments) {
        this.externalComments.set(externalComments);
    }

    public StringProperty externalCommentsProperty() {
        return externalComments;
    }

    public String getStatus() {
        return status.get();
    }

    public void setStatus(String status) {
        this.status.set(status);
    }

    public StringProperty statusProperty() {
        return status;
    }

    /**
     * Reads the value that the full constructor received through its parameter named previous.
     */
    public String getPreviousResult() {
        return previousResult.get();
    }

    public void setPreviousResult(String previousResult) {
        this.previousResult.set(previousResult);
    }

    public StringProperty previousResultProperty() {
        return previousResult;
    }

    public String getInstrumentTestedOn() {
        return instrumentTestedOn.get();
    }

    public void setInstrumentTestedOn(String instrumentTestedOn) {
        this.instrumentTestedOn.set(instrumentTestedOn);
    }

    public StringProperty instrumentTestedOnProperty() {
        return instrumentTestedOn;
    }

    public String getFinishedTime() {
        return finishedTime.get();
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime.set(finishedTime);
    }

    public StringProperty finishedTimeProperty() {
        return finishedTime;
    }

    public String getCurrentUser() {
        return currentUser.get();
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser.set(currentUser);
    }

    public StringProperty currentUserProperty() {
        return currentUser;
    }

    public String getApprovedBy() {
        return approvedBy.get();
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy.set(approvedBy);
    }

    public StringProperty approvedByProperty() {
        return approvedBy;
    }

    public String getApprovedTime() {
        return approvedTime.get();
    }

    public void setApprovedTime(String approvedTime) {
        this.approvedTime.set(approvedTime);
    }

    public StringProperty approvedTimeProperty() {
        return approvedTime;
    }

    public int getResultRenderId() {
        return resultRenderId.get();
    }

    public void setResultRenderId(int resultRenderId) {
        this.resultRenderId.set(resultRenderId);
    }

    public IntegerProperty resultRenderIdProperty() {
        return resultRenderId;
    }

    /**
     * Returns -1 for placeholder items; nothing in this class interprets other values.
     */
    public int getStabilityValue() {
        return stabilityValue.get();
    }

    public void setStabilityValue(int stabilityValue) {
        this.stabilityValue.set(stabilityValue);
    }

    public IntegerProperty stabilityValueProperty() {
        return stabilityValue;
    }

    /**
     * Returns 0.0 for placeholder items, the same as the maximum, so the two bounds alone cannot
     * tell "unset" apart from a deliberate zero-width range.
     */
    public double getReportableMin() {
        return reportableMin.get();
    }

    public void setReportableMin(double reportableMin) {
        this.reportableMin.set(reportableMin);
    }

    public DoubleProperty reportableMinProperty() {
        return reportableMin;
    }

    public double getReportableMax() {
        return reportableMax.get();
    }

    public void setReportableMax(double reportableMax) {
        this.reportableMax.set(reportableMax);
    }

    public DoubleProperty reportableMaxProperty() {
        return reportableMax;
    }

    public String getUnits() {
        return units.get();
    }

    public void setUnits(String units) {
        this.units.set(units);
    }

    public StringProperty unitsProperty() {
        return units;
    }

    public String getPrevFinishTime() {
        return prevFinishTime.get();
    }

    public void setPrevFinishTime(String prevFinishTime) {
        this.prevFinishTime.set(prevFinishTime);
    }

    public StringProperty prevFinishTimeProperty() {
        return prevFinishTime;
    }

    /**
     * Returns -1 for placeholder items, the same default as resultRenderId.
     */
    public int getPrevResultRenderId() {
        return prevResultRenderId.get();
    }

    public void setPrevResultRenderId(int prevResultRenderId) {
        this.prevResultRenderId.set(prevResultRenderId);
    }

    public IntegerProperty prevResultRenderIdProperty() {
        return prevResultRenderId;
    }

    public String getTestDescription() {
        return testDescription.get();
    }

    public void setTestDescription(String testDescription) {
        this.testDescription.set(testDescription);
    }

    public StringProperty testDescriptionProperty() {
        return testDescription;
    }

    /**
     * Two items are equal only if they have exactly the same runtime class and all 26 current
     * values match. The && chain stops at the first value that differs.
     */
    @Override
    public boolean equals(Object obj) {
        // The null check comes first so that obj.getClass() below cannot throw.
        if(obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // TestReviewItem even when all values match. This keeps the comparison symmetric.
        if(getClass() != obj.getClass()) {
            return false;
        }
        // The cast cannot fail, because the runtime classes were just shown to be identical.
        final TestReviewItem item = (TestReviewItem) obj;
        // Primitive values are compared with ==, and text with String.equals called on this item's
        // value. This item's text must therefore be non-null, while the argument's text may be
        // null and then simply compares unequal. Doubles use exact ==, so a bound computed as 0.1
        // + 0.2 is not equal to one stored as 0.3. Worked example: new TestReviewItem() equals new
        // TestReviewItem(-1, "") because every one of the 26 values matches.
        return this.getHasInternalComment()== item.getHasInternalComment() &&
                this.getInternalComment().equals(item.getInternalComment()) &&
                this.getSampleId() == item.getSampleId() &&
                this.getSampleBarcode().equals(item.getSampleBarcode()) &&
                this.getTestId() == item.getTestId() &&
                this.getTestCode().equals(item.getTestCode()) &&
                this.getTestName().equals(item.getTestName()) &&
                this.getRunId() == item.getRunId() &&
                this.getResult().equals(item.getResult()) &&
                this.getError().equals(item.getError()) &&
                this.getExternalComments().equals(item.getExternalComments()) &&
                this.getStatus().equals(item.getStatus()) &&
                this.getPreviousResult().equals(item.getPreviousResult()) &&
                this.getInstrumentTestedOn().equals(item.getInstrumentTestedOn()) &&
                this.getFinishedTime().equals(item.getFinishedTime()) &&
                this.getCurrentUser().equals(item.getCurrentUser()) &&
                this.getApprovedBy().equals(item.getApprovedBy()) &&
                this.getApprovedTime().equals(item.getApprovedTime()) &&
                this.getResultRenderId() == item.getResultRenderId() &&
                this.getStabilityValue() == item.getStabilityValue() &&
                this.getReportableMin() == item.getReportableMin() &&
                this.getReportableMax() == item.getReportableMax() &&
                this.getUnits().equals(item.getUnits()) &&
                this.getPrevFinishTime().equals(item.getPrevFinishTime()) &&
                this.getPrevResultRenderId() == item.getPrevResultRenderId() &&
                this.getTestDescription().equals(item.getTestDescription());
    }

    /**
     * Folds the 26 current values in field order into one int, starting at 5 and multiplying by 17
     * before each step. Objects.hashCode returns 0 for null, so null text is hashed without error.
     * The hash changes whenever any property changes, so an item must not be modified while it is
     * a HashSet member or a HashMap key, or the collection can no longer find it.
     */
    @Override
    public int hashCode() {
        // Repeated multiplication by 17 overflows int within a few fields and wraps silently; the
        // result is still deterministic for the same values.
        int hash = 5;
        // Worked example for a default item: false hashes to 1237 (Boolean.hashCode), giving 17 *
        // 5 + 1237 = 1322. Next, the empty internalComment hashes to 0, giving 17 * 1322 = 22474.
        hash = 17 * hash + Objects.hashCode(this.hasInternalComment.get());
        hash = 17 * hash + Objects.hashCode(this.internalComment.get());
        // Objects.hashCode boxes the int, and Integer.hashCode is the value itself. Continuing the
        // default example, sampleId -1 gives 17 * 22474 - 1 = 382057.
        hash = 17 * hash + Objects.hashCode(this.sampleId.get());
        hash = 17 * hash + Objects.hashCode(this.sampleBarcode.get());
        hash = 17 * hash + Objects.hashCode(this.testId.get());
        hash = 17 * hash + Objects.hashCode(this.testCode.get());
        hash = 17 * hash + Objects.hashCode(this.testName.get());
        hash = 17 * hash + Objects.hashCode(this.runId.get());
        hash = 17 * hash + Objects.hashCode(this.result.get());
        hash = 17 * hash + Objects.hashCode(this.error.get());
        hash = 17 * hash + Objects.hashCode(this.externalComments.get());
        hash = 17 * hash + Objects.hashCode(this.status.get());
        hash = 17 * hash + Objects.hashCode(this.previousResult.get());
        hash = 17 * hash + Objects.hashCode(this.instrumentTestedOn.get());
        hash = 17 * hash + Objects.hashCode(this.finishedTime.get());
        hash = 17 * hash + Objects.hashCode(this.currentUser.get());
        hash = 17 * hash + Objects.hashCode(this.approvedBy.get());
        hash = 17 * hash + Objects.hashCode(this.approvedTime.get());
        hash = 17 * hash + Objects.hashCode(this.resultRenderId.get());
        hash = 17 * hash + Objects.hashCode(this.stabilityValue.get());
        // Each double is boxed and hashed through Double.hashCode, which mixes the upper and lower
        // 32 bits of the value's bit pattern.
        hash = 17 * hash + Objects.hashCode(this.reportableMin.get());
        hash = 17 * hash + Objects.hashCode(this.reportableMax.get());
        hash = 17 * hash + Objects.hashCode(this.units.get());
        hash = 17 * hash + Objects.hashCode(this.prevFinishTime.get());
        hash = 17 * hash + Objects.hashCode(this.prevResultRenderId.get());
        // The last field folded in is testDescription, matching the last comparison in equals, so
        // both methods cover the same 26 values.
        hash = 17 * hash + Objects.hashCode(this.testDescription.get());
        return hash;
    }

    /**
     * Builds one "label? value | " segment per field in field order, including a trailing
     * separator after the last field. Null text appears as "null", because StringBuilder appends
     * that word for a null String. For a default item the output begins "hasInternalComment? false
     * | internalComment?  | sampleId? -1 | ", where the empty comment leaves two spaces before the
     * separator.
     */
    @Override
    public String toString() {
        // A new builder is made on every call and nothing is cached, so the text always reflects
        // the current property values.
        StringBuilder s = new StringBuilder();
        // The label for previousResult is "previous?", so output cannot be matched back to fields
        // by name alone.
        return s.append("hasInternalComment? ").append(getHasInternalComment()).append(" | ")
                .append("internalComment? ").append(getInternalComment()).append(" | ")
                .append("sampleId? ").append(getSampleId()).append(" | ")
                .append("sampleBarcode? ").append(getSampleBarcode()).append(" | ")
                .append("testId? ").append(getTestId()).append(" | ")
                .append("testCode? ").append(getTestCode()).append(" | ")
                .append("testName? ").append(getTestName()).append(" | ")
                .append("runId? ").append(getRunId()).append(" | ")
                .append("result? ").append(getResult()).append(" | ")
                .append("error? ").append(getError()).append(" | ")
                .append("externalComments? ").append(getExternalComments()).append(" | ")
                .append("status? ").append(getStatus()).append(" | ")
                .append("previous? ").append(getPreviousResult()).append(" | ")
                .append("instrumentTestedOn? ").append(getInstrumentTestedOn()).append(" | ")
                .append("finishedTime? ").append(getFinishedTime()).append(" | ")
                .append("currentUser? ").append(getCurrentUser()).append(" | ")
                .append("approvedBy? ").append(getApprovedBy()).append(" | ")
                .append("approvedTime? ").append(getApprovedTime()).append(" | ")
                .append("resultRenderId? ").append(getResultRenderId()).append(" | ")
                .append("stabilityValue? ").append(getStabilityValue()).append(" | ")
                .append("reportableMin? ").append(getReportableMin()).append(" | ")
                .append("reportableMax? ").append(getReportableMax()).append(" | ")
                .append("units? ").append(getUnits()).append(" | ")
                .append("prevFinishTime? ").append(getPrevFinishTime()).append(" | ")
                .append("prevResultRenderId? ").append(getPrevResultRenderId()).append(" | ")
                .append("testDescription? ").append(getTestDescription()).append(" | ")
                .toString();
    }
}
