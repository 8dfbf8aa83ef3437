/*
 * Holds one sample's id, barcode, collection and receive times as strings, external comment,
 * processing status and a stored AM/PM value. Besides plain accessors, the only logic derives AM
 * or PM from the collection time string. That value is computed anew on each call and never
 * written to sampleCollectionAMPM, which changes only through its setter and otherwise stays null.
 */
package main.java.lis.models;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.lis.constant.DiagnosisConstant;

public class SampleClass {

    private long sampleId;

    public long getSampleId() {
        return sampleId;
    }
    private String julienBarcode;
    private String sampleCollectionTime;
    private DiagnosisConstant.SampleTime sampleCollectionAMPM;
    private String sampleReceiveTime;
    private String sampleExternalComment;
    private DiagnosisConstant.SampleStatus sampleProcessingStatus;

    public SampleClass() {
    }
    public SampleClass(long sampleID, String barcode) {
        this.sampleId = sampleID;
        this.julienBarcode = barcode;
    }
    /**
     * Leaves sampleCollectionAMPM null; it is not derived from collectionTime here.
     */
    public SampleClass(long sampleID, String barcode, String collectionTime, String receiveTime, String externalComment, DiagnosisConstant.SampleStatus sampleProcessingStatus) {
        this.sampleId = sampleID;
        this.julienBarcode = barcode;
        this.sampleCollectionTime = collectionTime;
        this.sampleReceiveTime = receiveTime;
        this.sampleExternalComment = externalComment;
        this.sampleProcessingStatus = sampleProcessingStatus;
    }

    public String getJulienBarcode() {
        return julienBarcode;
    }

    public void setJulienBarcode(String julienBarcode) {
        this.julienBarcode = julienBarcode;
    }

    public String getSampleCollectionTime() {
        return sampleCollectionTime;
    }

    public void setSampleCollectionTime(String sampleCollectionTime) {
        this.sampleCollectionTime = sampleCollectionTime;
    }   
    
    /**
     * Parses sampleCollectionTime as yyyy-MM-dd HH:mm:ss and formats it with pattern "a", so an
     * hour of 14 yields PM and an hour of 9 yields AM. A parse failure is logged at SEVERE and
     * keeps "NA", giving SampleTime.NA. The marker text follows the default locale, so markers
     * other than "AM" and "PM" also end in NA.
     */
    public DiagnosisConstant.SampleTime getSampleCollectionAMPM_fromCollectionTime(){
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat am_pmFormat = new SimpleDateFormat("a");
        String am_pm = "NA";
        try {
            am_pm = am_pmFormat.format(inputFormat.parse(this.sampleCollectionTime));
        } catch (ParseException ex) {
            Logger.getLogger(SampleClass.class.getName()).log(Level.SEVERE, null, ex);
        }
        switch (am_pm){
            case "AM":                
                return DiagnosisConstant.SampleTime.AM;                
            case "PM":                
                return DiagnosisConstant.SampleTime.PM;               
            default:                
                return DiagnosisConstant.SampleTime.NA;                
        }
    }

    public void setSampleId(long sampleId) {
        this.sampleId = sampleId;
    }
    
    public String getSampleReceiveTime() {
        return sampleReceiveTime;
    }  

    public void setSampleReceiveTime(String sampleReceiveTime) {
        this.sampleReceiveTime = sampleReceiveTime;
    }

    public String getSampleExternalComment() {
        return sampleExternalComment;
    }

    public void setSampleExternalComment(String sampleExternalComment) {
        this.sampleExternalComment = sampleExternalComment;
    }

    public void setSampleCollectionAMPM(DiagnosisConstant.SampleTime sampleCollectionAMPM) {
        this.sampleCollectionAMPM = sampleCollectionAMPM;
    }

    public DiagnosisConstant.SampleTime getSampleCollectionAMPM() {
        return sampleCollectionAMPM;
    }

    public DiagnosisConstant.SampleStatus getSampleProcessingStatus() {
        return sampleProcessingStatus;
    }
    public void setSampleProcessingStatus(DiagnosisConstant.SampleStatus sampleProcessingStatus) {
        this.sampleProcessingStatus = sampleProcessingStatus;
    }

}
