/*
 * Immutable record of a sample type that received a TNP result, with its comment and finish time;
 * all four fields are final, set once in the constructor and only read afterwards.
 */
package main.java.lis.models;

import java.sql.Timestamp;

import main.java.lis.constant.DiagnosisConstant;

public class TNPedSampleType {

    private final DiagnosisConstant.TestSampleType sampleType;
    private final DiagnosisConstant.TNPResult tnpResult;
    private final String externalComments;
    private final Timestamp finishTime;

    /**
     * The tubeType argument is stored as sampleType and returned by getSampleType.
     */
    public TNPedSampleType(DiagnosisConstant.TestSampleType tubeType, DiagnosisConstant.TNPResult tnpResult, String externalComments, Timestamp finishTime) {
        this.sampleType = tubeType;
        this.tnpResult = tnpResult;
        this.externalComments = externalComments;
        this.finishTime = finishTime;
    }

    public DiagnosisConstant.TestSampleType getSampleType() {
        return sampleType;
    }

    public DiagnosisConstant.TNPResult getTnpResult() {
        return tnpResult;
    }

    public String getExternalComments() {
        return externalComments;
    }

    public Timestamp getFinishTime() {
        return finishTime;
    }
}
