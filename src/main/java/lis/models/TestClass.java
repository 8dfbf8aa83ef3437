/*
 * Groups a diagnosis test with its current and previous results so both can be passed around
 * together.
 */
package main.java.lis.models;

import main.java.lis.constant.DiagnosisConstant;

public class TestClass{
    
 private DiagnosisConstant.DiagnosisTests testInfo;
 /**
  * Stays null under the one-argument constructor, and the two-argument constructor leaves
  * previousResult null, so readers must null-check both.
  */
 private ResultClass currentResult = null;
 private ResultClass previousResult = null;
 

    public TestClass(DiagnosisConstant.DiagnosisTests testInfo, ResultClass currentResult , ResultClass previousResult) {
        this.testInfo = testInfo;
        this.currentResult = currentResult;
        this.previousResult = previousResult;
    }
    public TestClass(DiagnosisConstant.DiagnosisTests testInfo, ResultClass currentResult) {
        this.testInfo = testInfo;
        this.currentResult = currentResult;
    }
    public TestClass(DiagnosisConstant.DiagnosisTests testInfo) {
        this.testInfo = testInfo;
    }
    public DiagnosisConstant.DiagnosisTests getTestInfo() {
        return testInfo;
    }
    public void setTestInfo(DiagnosisConstant.DiagnosisTests testInfo) {
        this.testInfo = testInfo;
    }
    public ResultClass getCurrentResult() {
        return currentResult;
    }

    public void setCurrentResult(ResultClass currentResult) {
        this.currentResult = currentResult;
    }

    public ResultClass getPreviousResult() {
        return previousResult;
    }

    public void setPreviousResult(ResultClass previousResult) {
        this.previousResult = previousResult;
    }
}
