/*
 * Creates or removes Waters order marker files in a folder named by the first line of a path file.
 * Each test is marked by an empty file named sampleID + "+!" + testID to add it or sampleID + "-!"
 * + testID to remove it. Test IDs are kept only when the diagnosis lookup assigns them to the
 * XEVO_TQS instrument.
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

public class Waters {	
	//原本舊的方式，抽血站需要放檔案到指定的地方
	@Deprecated
	public static void addWatersTest_testID(String sampleID,List<Integer> testIDList,String resultPathFile){
	
	// The path file's first line holds the folder that receives marker files.
	ReadTxt Rd = new ReadTxt();//使用rd去找pathfile		
	List<String> path = new ArrayList<>();
	HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
	try {
            path =  Rd.readFile2(resultPathFile);
	} catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
	}
	String receive_orders_path=path.get(0);
	FolderFuns FF_receive_orders=new FolderFuns(receive_orders_path,"NONE");//放東西門紅檔的地方
	for (int testID : testIDList) {
            // Test IDs mapped to any other instrument are skipped and get no file.
            if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.XEVO_TQS.getName())) {
                // For example, sample "S9" with test 12 yields the empty file "S9+!12".
                FF_receive_orders.create_empty_file(sampleID+"+!"+testID);//排序檔
            }
	}
    }
	
	
	//原本舊的方式，抽血站需要放檔案到指定的地方
    @Deprecated
	public static void deleteWatersTest_testID(String sampleID,List<Integer> testIDList,String resultPathFile){
	ReadTxt Rd = new ReadTxt();//使用rd去找pathfile		
	List<String> path = new ArrayList<>();
	HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
	try {
            path = Rd.readFile2(resultPathFile);
	} catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
	}
	String receive_orders_path=path.get(0);
	FolderFuns FF_receive_orders=new FolderFuns(receive_orders_path,"NONE");//放東西門紅檔的地方
	for (int testID : testIDList) {
            if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.XEVO_TQS.getName())) {
                // Same naming as the add method but with "-!", e.g. "S9-!12" marks test 12 for
                // removal.
                FF_receive_orders.create_empty_file(sampleID + "-!" + testID);//排序檔
            }
	}
    }    
}
