/*
 * Immutable record pairing a diagnosis test with the TNP result it received, its external comment
 * and its finish time; each field is final and fixed by the single constructor.
 */
package main.java.lis.models;

import java.sql.Timestamp;

import main.java.lis.constant.DiagnosisConstant;

public class TNPedTest {               
    
/**
 * Identifies the test the TNP result applies to; read back through getTestInfo.
 */
private final DiagnosisConstant.DiagnosisTests testInfo;
private final DiagnosisConstant.TNPResult tnpResult;
private final String externalComments;
private final Timestamp finishTime;

    public TNPedTest(DiagnosisConstant.DiagnosisTests testInfo, DiagnosisConstant.TNPResult tnpResult, String externalComments, Timestamp finishTime) {
        this.testInfo = testInfo;    
        this.tnpResult = tnpResult;
        this.externalComments = externalComments;  
        this.finishTime = finishTime;
    }

    public DiagnosisConstant.DiagnosisTests getTestInfo() {
        return testInfo;
    }

    public DiagnosisConstant.TNPResult getTnpResult() {
        return tnpResult;
    }    

    public Timestamp getFinishTime() {
        return finishTime;
    }
    
    public String getExternalComments() {
        return externalComments;
    }    
}
