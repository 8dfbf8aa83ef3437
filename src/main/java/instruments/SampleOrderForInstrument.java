/*
 * Gathers what an instrument needs in order to run a sample: the barcode, and the birth date,
 * gender and collection time reformatted for the instrument, plus the sample's selected tests. The
 * constructor fills the sample fields from the patient and sample records. It loads tests only
 * when checkOrder is true, and the order methods depend on that list. Tests can then be filtered
 * by instrument, grouped into order strings per sample type, or reduced to unique aliquot entries.
 */
package main.java.instruments;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.functions.SampleFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;

/**
 * Get all order information of a sample
 */
public class SampleOrderForInstrument {

    /**
     * Stays null unless the constructor ran with checkOrder true; getOrderByInstrument,
     * getRocheOrders and getTSPOrders all iterate over it.
     */
    private ArrayList<TestClass> orderTests;
    private String julienBarcode;
    private final long sampleID;
    /**
     * Birth date as yyyyMMdd, converted from the database's yyyy-MM-dd form.
     */
    private String dob;
    private DiagnosisConstant.Gender gender;
    /**
     * Collection time as yyyyMMddHHmmss, converted from yyyy-MM-dd HH:mm:ss.
     */
    private String sampleCollectionTime;

    public SampleOrderForInstrument(long sampleID, DataBaseUtility dbUtility, boolean checkOrder, EventLog eventLog) throws ParseException, SQLException, TestResultException {
        this.sampleID = sampleID;
        // Sample info is loaded before the test list. A date that does not match the expected
        // database format throws ParseException out of the constructor.
        getSampleInfo(dbUtility, eventLog);
        if (checkOrder) {
            this.orderTests = TestFunctions.getTestList_returnTestClass(sampleID, TestFunctions.TestListTables.SELECTED, dbUtility, eventLog);
        }
    }

    private void getSampleInfo(DataBaseUtility dbUtility, EventLog eventLog) throws ParseException {
        PatientClass patientInfo = PatientFunctions.getPatientInformation(getSampleID(), dbUtility, eventLog);
        SampleClass sampleInfo = SampleFunctions.getSampleClass(getSampleID(), dbUtility, eventLog);
        
        this.julienBarcode = sampleInfo.getJulienBarcode();

        // Parsing and then reformatting removes the separators, so a database date in the form
        // yyyy-MM-dd comes out as the eight digits yyyyMMdd.
        DateFormat dateFormat_instrument = new SimpleDateFormat("yyyyMMdd");
        DateFormat dateFormat_db = new SimpleDateFormat("yyyy-MM-dd");
        Date date = dateFormat_db.parse(patientInfo.getDoB());
        dob = dateFormat_instrument.format(date);
        gender = patientInfo.getGender();
        DateFormat dateFormat2_db = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateFormat2_instrument = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date2 = dateFormat2_db.parse(sampleInfo.getSampleCollectionTime());
        sampleCollectionTime = dateFormat2_instrument.format(date2);
    }

    //If instrument is null, return all not TNPed tests.
    public ArrayList<TestClass> getOrderByInstrument(DiagnosisConstant.TestInstruments instrument) {
        if (instrument != null) {
            ArrayList<TestClass> returnValue = new ArrayList<>();
            for (TestClass test : orderTests) {
                if (!test.getCurrentResult().isTNPed() && test.getTestInfo().getTestInstrument().equals(instrument.getName())) {
                    returnValue.add(test);
                }
            }
            return returnValue;
        }else
        { 
            ArrayList<TestClass> returnValue = new ArrayList<>();
            for (TestClass test : orderTests) {
                if (!test.getCurrentResult().isTNPed()) {
                    returnValue.add(test);
                }
            }
            return returnValue;
        }
    }

    /**
     * Builds one order string per sample type from this instrument's tests that are not TNPed.
     * Each code is appended as "^^^code\" and the final backslash is removed, so serum codes A and
     * B give "^^^A\^^^B". Sample types other than Serum, Urine, EDTA and Plasma are ignored, and
     * types with no tests are left out of the map.
     */
    public HashMap<DiagnosisConstant.TestSampleType, String> getRocheOrders() {
        String serumOrderStr = "";
        String urineOrderStr = "";
        String wholeBloodOrderStr = "";
        String plasmaOrderStr = "";
        ArrayList<TestClass> rocheOrders = getOrderByInstrument(DiagnosisConstant.TestInstruments.ROCHE);
        HashMap<DiagnosisConstant.TestSampleType, String> returnValue = new HashMap<>();
        // The loop bound reads size() on each pass, so tests appended inside the loop are visited
        // too. rocheOrders is a new list, so appending to it does not change orderTests.
        for (int i = 0; i < rocheOrders.size(); i++) {
            TestClass test = rocheOrders.get(i);
            //if order need mapping
            boolean ifSkip = false;
            // A test that has an order mapping is not sent itself; its original test is appended
            // instead and is handled in a later pass of the loop.
            if (InstrumentConstants.ORDER_MAPPING_TEST.getLookupOrder().containsKey(test.getTestInfo().getTestCode()))
            {
                rocheOrders.add(new TestClass(InstrumentConstants.ORDER_MAPPING_TEST.getLookupOrder().get(test.getTestInfo().getTestCode()).getOrgTest()));
                ifSkip = true;
            }
            if (!ifSkip)
                switch (test.getTestInfo().getSampleType()) {
                case "Serum":
                    serumOrderStr += "^^^" + test.getTestInfo().getTestCode() + "\\";
                    break;
                case "Urine":
                    urineOrderStr += "^^^" + test.getTestInfo().getTestCode() + "\\";
                    break;
                case "EDTA":
                    wholeBloodOrderStr += "^^^" + test.getTestInfo().getTestCode() + "\\";
                    break;
                case "Plasma":
                    plasmaOrderStr += "^^^" + test.getTestInfo().getTestCode() + "\\";
                    break;
                default:
                    break;
            }
        }
        // Only non-empty strings are trimmed, so substring never runs on an empty string.
        if (!serumOrderStr.isEmpty()) {
            returnValue.put(DiagnosisConstant.TestSampleType.SERUM, serumOrderStr.substring(0, serumOrderStr.length() - 1));
        }
        if (!urineOrderStr.isEmpty()) {
            returnValue.put(DiagnosisConstant.TestSampleType.URINE, urineOrderStr.substring(0, urineOrderStr.length() - 1));
        }
        if (!wholeBloodOrderStr.isEmpty()) {
            returnValue.put(DiagnosisConstant.TestSampleType.EDTA, wholeBloodOrderStr.substring(0, wholeBloodOrderStr.length() - 1));
        }
        if (!plasmaOrderStr.isEmpty()) {
            returnValue.put(DiagnosisConstant.TestSampleType.PLASMA, plasmaOrderStr.substring(0, plasmaOrderStr.length() - 1));
        }
        return returnValue;
    }

    /**
     * Keyed by TSP test code, so tests sharing a TSP code give one entry. A test on a TSP
     * instrument with no TSP entry is logged and an IllegalStateException is thrown.
     */
    public HashMap<String, InstrumentConstants.TSP_TEST> getTSPOrders(EventLog eventLog) {
        HashMap<String, InstrumentConstants.TSP_TEST> uniqueOrders = new HashMap<>();
        //find all order need TSPaliquote
        HashMap<String, InstrumentConstants.TSP_TEST> lookup = InstrumentConstants.TSP_TEST.getLookup();
        // Unlike getOrderByInstrument, this loop does not filter out TNPed tests.
        for (TestClass test : this.orderTests) {
            if (InstrumentConstants.INSTRUMENT_NEED_TSP_ALIQUOTE.contains(test.getTestInfo().getTestInstrument())) {
                if (lookup.containsKey(test.getTestInfo().getTestCode())) {
                    InstrumentConstants.TSP_TEST tt = lookup.get(test.getTestInfo().getTestCode());
                    // If a later test has the same TSP code, it overwrites the earlier entry with
                    // its own TSP_TEST.
                    uniqueOrders.put(tt.getTspTestCode(), tt);
                } else {
                    eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Error: Can't find TSP test:" + test.getTestInfo().getTestCode());
                    throw new IllegalStateException("Can't find TSP test:" + test.getTestInfo().getTestCode());
                }
            }
        }
        return uniqueOrders;
    }

    public String getJulienBarcode() {
        return julienBarcode;
    }

    public long getSampleID() {
        return sampleID;
    }

    public String getDob() {
        return dob;
    }

    public DiagnosisConstant.Gender getGender() {
        return gender;
    }

    public String getSampleCollectionTime() {
        return sampleCollectionTime;
    }

}
