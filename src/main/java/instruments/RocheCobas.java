/*
 * Signals test orders and cancellations to an instrument by dropping empty marker files into a
 * folder. Each method reads the folder path from the first line of the text file named by
 * resultPathFile. It then creates one empty file per test, whose name joins the sample ID and the
 * test ID with "+" for an order or "-" for a deletion. The variants that take raw test IDs first
 * resolve each ID through the DiagnosisTests lookup and skip tests whose instrument name differs
 * from the constant checked in the loop.
 */
package main.java.instruments;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.common.utils.FolderFuns;
import main.java.common.utils.ReadTxt;
import main.java.lis.constant.DiagnosisConstant;

public class RocheCobas {
    @Deprecated
    public static void addRocheTest(String sampleID,List<DiagnosisConstant.DiagnosisTests> testList ,String resultPathFile){ 
        ReadTxt parser = new ReadTxt();
        List<String> path = new ArrayList<>();
        try {
            path = parser.readFile2(resultPathFile);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Only the first line of the path file is used, as the folder that receives the order
        // files.
        String receive_orders_path = path.get(0);
        FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path,"NONE");
        for (DiagnosisConstant.DiagnosisTests test : testList)
        {
            int testID = test.getTestId();
            // For sample "123" and test 45, this creates an empty file named "123+45".
            FF_receive_orders.create_empty_file(sampleID + "+" + testID);
        }
    }
    
    @Deprecated
    public static void addRocheTest_testID(String sampleID,List<Integer> testIDList ,String resultPathFile){ 
        ReadTxt parser = new ReadTxt();
        List<String> path = new ArrayList<>();
        // The lookup maps each test ID to its DiagnosisTests entry, which supplies the instrument
        // name used for filtering below.
        HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
        try {
            path = parser.readFile2(resultPathFile);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
        }
        String receive_orders_path = path.get(0);
        FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path,"NONE");
        for (int testID : testIDList)
        {
            // Only IDs whose DiagnosisTests entry names this instrument produce a file; the other
            // IDs in the list are skipped without any log.
            if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.ROCHE.getName()))
                FF_receive_orders.create_empty_file(sampleID + "+" + testID);
        }
    }
    
    @Deprecated
    public static void deleteRocheTest(String sampleID,List<DiagnosisConstant.DiagnosisTests> testList ,String resultPathFile){ 
        ReadTxt parser = new ReadTxt();
        List<String> path = new ArrayList<>();
        try {
            path = parser.readFile2(resultPathFile);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
        }
        String receive_orders_path = path.get(0);
        FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path,"NONE");
        for (DiagnosisConstant.DiagnosisTests test : testList)
        {
            int testID = test.getTestId();
            // Uses the same naming as the add methods but with "-", so sample "123" and test 45
            // give "123-45", which marks a cancellation.
            FF_receive_orders.create_empty_file(sampleID + "-" + testID);
        }    
    }
    
    @Deprecated
    public static void deleteRocheTest_testID(String sampleID,List<Integer> testIDList ,String resultPathFile){ 
        ReadTxt parser = new ReadTxt();
        List<String> path = new ArrayList<>();
        HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
        try {
            path = parser.readFile2(resultPathFile);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
        }
        String receive_orders_path = path.get(0);
        FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path,"NONE");
        for (int testID : testIDList)
        {
            // Applies the same instrument filter as addRocheTest_testID, so an ID only yields a
            // deletion marker when it would also yield an order marker.
            if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.ROCHE.getName()))
                FF_receive_orders.create_empty_file(sampleID + "-" + testID);
        }    
    }
}
