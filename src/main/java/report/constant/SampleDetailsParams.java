/*
 * Carries one sample's barcode, collection, receipt and report times, notes and fasting details as
 * values fixed by the constructor. The only exception is the critical notes: the constructor
 * leaves them null, and only setCriticalNotes fills them in, so readers see null until that setter
 * has run.
 */
package main.java.report.constant;

import main.java.lis.constant.DiagnosisConstant;

/**
 * Encapsulates sample details
 */
public class SampleDetailsParams {

    private String sampleBarcode;

    private String specimenCollected;

    private String specimenReceived;

    private String reportTime;

    private String externalNotes;

    private String criticalNotes;
    
    /**
     * Kept as the DiagnosisConstant.Fasting enum, while the hours since the last meal stay free
     * text in noOfHoursLastAte.
     */
    private DiagnosisConstant.Fasting fastingStatus;

    private String noOfHoursLastAte;

    public String getSampleBarcode() {
        return sampleBarcode;
    }

    public String getSpecimenCollected() {
        return specimenCollected;
    }

    public String getSpecimenReceived() {
        return specimenReceived;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getExternalNotes() {
        return externalNotes;
    }

    public String getCriticalNotes() {
        return criticalNotes;
    }

    public DiagnosisConstant.Fasting getFastingStatus() {
        return fastingStatus;
    }

    public String getNoOfHoursLastAte() {
        return noOfHoursLastAte;
    }

    public SampleDetailsParams(String sampleBarcode, String specimenCollected, String specimenReceived,
                               String reportTime, String externalNotes, DiagnosisConstant.Fasting fastingStatus,
                               String noOfHoursLastAte) {
        this.sampleBarcode = sampleBarcode;
        this.specimenCollected = specimenCollected;
        this.specimenReceived = specimenReceived;
        this.reportTime = reportTime;
        this.externalNotes = externalNotes;
        this.fastingStatus = fastingStatus;
        this.noOfHoursLastAte = noOfHoursLastAte;
    }

    /**
     * The only mutator; each call replaces any earlier critical notes.
     */
    public void setCriticalNotes(String criticalNotes){
        this.criticalNotes = criticalNotes;
    }
}
