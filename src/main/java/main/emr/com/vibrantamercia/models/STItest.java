/*
 * Command-line harness that loads the result bundle for one sample through
 * ResultFunctions.getSampleTestResult_EMR and prints it to standard output. It prints provider,
 * patient and sample sections, then each test group with its tests labelled by OBX field names.
 * TestResultException and GenomicsResultException are logged, while SQLException and
 * CalculationException propagate out of main.
 */
package main.emr.com.vibrantamercia.models;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.CalculationException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.ResultFunctions;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.report.constant.CustomerDetailsParams;

public class STItest {
    public static void main(String[] args) throws SQLException, CalculationException {
        EventLog eventLog = new EventLog("");
        DataBaseUtility dbUtilityJulien = new DataBaseUtility("", "HP");
        DataBaseUtility dbUtilityLabOne = new DataBaseUtility("", "LAB");
        DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
        SampleTestResult STR = null;
        try {
            // The sample id 1245 is fixed here; change it to inspect a different sample.
            STR = ResultFunctions.getSampleTestResult_EMR(1245L, true, dbUtilityServer, eventLog);
            PatientClass patientInfo = STR.getPatientInfo();
            SampleClass sampleInfo = STR.getSampleInfo();
            CustomerDetailsParams providerInfo = STR.getProviderInfo();
            // The map goes from each test group to its tests. It is a HashMap, so the order in
            // which groups print is not stable between runs.
            HashMap < TestGroup, ArrayList < TestClass >> testResultList = STR.getTestResultList();
            System.out.println("****************Provider Info*********************");
            System.out.println("Provider NPI:" + providerInfo.getCustomer_provider_NPI());
            System.out.println("Provider Last Name:" + providerInfo.getCustomer_lastname());
            System.out.println("Provider First Name:" + providerInfo.getCustomer_firstname());
            System.out.println("****************Patient Info*********************");
            System.out.println("PID First Name:" + patientInfo.getFirstName());
            System.out.println("PID Last Name:" + patientInfo.getLastName());
            System.out.println("PID DoB:" + patientInfo.getDoB());
            System.out.println("PID Gender:" + patientInfo.getGender());
            System.out.println("****************Sample Info***********************");
            System.out.println("SID Barcode:" + sampleInfo.getJulienBarcode());
            System.out.println("SID Collection Time:" + sampleInfo.getSampleCollectionTime());
            System.out.println("SID Receive Time:" + sampleInfo.getSampleReceiveTime());
            System.out.println("SID Comments:" + sampleInfo.getSampleExternalComment());
            System.out.println("****************Test Result************************");
            Iterator < Map.Entry < TestGroup, ArrayList < TestClass >>> entries = testResultList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry < TestGroup, ArrayList < TestClass >> entry = entries.next();
                // Removes character code 13, the carriage return, from the display name so the
                // banner stays on one line. The group's unique id follows on the next line.
                System.out.println("======================TestGroup:" + entry.getKey().getDisplayName().replace(Character.toString((char) 13), "") + "=================");
                System.out.println(entry.getKey().getUniqueId());
                ArrayList < TestClass > testResultListOnly = entry.getValue();
                for (TestClass tc: testResultListOnly) {
                    // Unit is looked up only when a current result exists; otherwise an empty
                    // string is printed, so the columns still line up.
                    System.out.print("TestID:" + tc.getTestInfo().getTestId() + "\t" + "OBX.03:" + tc.getTestInfo().getTestCode() + "\t" + "OBX.04:" + tc.getTestInfo().getTestName() + "\t"
                        + "Unit:" + (tc.getCurrentResult() != null ? tc.getCurrentResult().getMasterListInfo().getUnit() : "") + "\t");
                    if (tc.getCurrentResult() != null) {
                        // The range printed is the NORMAL entry of the master list's report-format
                        // ranges. For status, a test code absent from the GenoTests lookup gets a
                        // status parsed from the lab-format result, while a listed code prints its
                        // stored status description followed by the phenotype.
                        System.out.print("OBX.05:" + tc.getCurrentResult().getResultInLabFormat() + "\t" + "OBX.07" + tc.getCurrentResult().getMasterListInfo().getMasterListRangeReportFormat(true).get(DiagnosisConstant.MasterListRangeType.NORMAL) + "\t"
                            + "OBX.08" + (DiagnosisConstant.GenoTests.getLookUp_testcode().get(tc.getTestInfo().getTestCode()) == null ? tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()) : tc.getCurrentResult().getSampleTestStatus().getStatusDescription() + "\t" + "PhenoType:" + tc.getCurrentResult().getPhenoType()));
                    } else
                        System.out.print("NO RESULT");
                    // Ends the line built by the print calls above.
                    System.out.println();
                }
            }
        } catch (TestResultException | GenomicsResultException ex) {
            // Logged with a null message, so only the exception and its stack trace appear.
            Logger.getLogger(STItest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
