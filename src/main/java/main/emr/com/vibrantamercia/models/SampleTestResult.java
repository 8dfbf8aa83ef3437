/*
 * Bundles one sample's patient, sample and provider details with its test results grouped by test
 * group. All four references are set once in the constructor and returned unchanged by the
 * getters.
 */
package main.emr.com.vibrantamercia.models;

import java.util.ArrayList;
import java.util.HashMap;

import main.java.com.commons.test_groups.TestGroup;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.report.constant.CustomerDetailsParams;

public class SampleTestResult{

    /**
     * The getter returns this same map, so changes a caller makes to it or its lists are seen
     * through every reference to this object.
     */
    private final HashMap< TestGroup, ArrayList< TestClass>> testResultList;
    private final PatientClass patientInfo;
    private final SampleClass sampleInfo;
    private final CustomerDetailsParams providerInfo;

    public SampleTestResult(PatientClass patientInfo, SampleClass sampleInfo, CustomerDetailsParams providerInfo, HashMap< TestGroup, ArrayList< TestClass>> testResultList) {
        this.testResultList = testResultList;
        this.patientInfo = patientInfo;
        this.sampleInfo = sampleInfo;
        this.providerInfo = providerInfo;
    }

    public PatientClass getPatientInfo() {
        return patientInfo;
    }

    public SampleClass getSampleInfo() {
        return sampleInfo;
    }

    public HashMap< TestGroup, ArrayList< TestClass>> getTestResultList() {
        return testResultList;
    }

    public CustomerDetailsParams getProviderInfo() {
        return providerInfo;
    }
}
