/*
 * Tells the TSP instrument which tests to run for a sample, in one of two ways. The deprecated
 * methods read a folder path from the first line of a text file. They then drop empty marker files
 * there: sampleID + "+!" + testID to add a test, or sampleID + "-!" + testID to remove one. The
 * _testID variants first keep only test IDs whose lookup entry names TSP as the instrument.
 * sendOrderCommandToTSP instead upserts a row into the TSP database, storing the numeric code of a
 * TSP_ORDER_COMMAND in the run column.
 */
package main.java.instruments;

import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.FolderFuns;
import main.java.common.utils.ReadTxt;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;

public class TSP {	
	
	//TSP ORDER使用的DATABASE 規定的COMMAND CODE。主要作為要給TSP病患的命令使用。
	//Fetch command：0			run testcode
	//Fetch command：1			sample aliquoted
	//Fetch command：2			finish, delete record
	//Fetch command：3			request rerun
	//Fetch command：4			ANA 陽性要幫做剩下的
	//Fetch command：5			cancle order

	public static enum TSP_ORDER_COMMAND{
		/**
		 * The number passed here, not the ordinal, is what ends up in the run column and keys the
		 * lookup map, so constants may be reordered but a changed number changes the stored
		 * command.
		 */
		RUN("Order/Run", 0),
		ALIQUOTED("Aliquoted", 1),	 
		FINISH("Finish", 2),	
		RERUN("Rerun", 3),	
		ANA_POSITIVE("ANA positive", 4),	
		CANCEL("Cancel Order", 5);
		
		TSP_ORDER_COMMAND(String disp, int commandCode){
			this.disp = disp;
			this.commandCode = commandCode;
		}
		public String getDisp(){
			return disp;
		}
		public int getCommandCode(){
			return commandCode;
		}
		private final String disp;
		private final int commandCode;
		/**
		 * Filled once by the static block below; getLookup hands out the map itself, so anything a
		 * caller puts or removes affects every later lookup.
		 */
		private static final HashMap<Integer, TSP_ORDER_COMMAND> lookup = new HashMap<>();
		public static HashMap<Integer, TSP_ORDER_COMMAND> getLookup() { 
			return lookup;
		}
		static{
			// Runs after all six constants exist; a repeated command code would keep only the last
			// constant, but codes 0 to 5 are each used once here.
			for (TSP_ORDER_COMMAND TOO : EnumSet.allOf(TSP_ORDER_COMMAND.class)){
				getLookup().put(TOO.getCommandCode(), TOO);
			}	
		}
	}
		
	//原本舊的方式，抽血站需要放檔案到指定的地方，目前是放DATABASE給TSP
	@Deprecated
	public static void addTSPTest(String sampleID,List<DiagnosisConstant.DiagnosisTests> testList,String resultPathFile){
	
	// The path file's first line names the folder that receives order marker files.
	ReadTxt Rd = new ReadTxt();//使用rd去找pathfile		
	List<String> path = new ArrayList<>();
	try {
            path = Rd.readFile2(resultPathFile);
	} catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
	}
	// Only the first line of the path file is used; any further lines are ignored.
	String receive_orders_path=path.get(0);
	FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path,"NONE");//放東西門紅檔的地方

        for (DiagnosisConstant.DiagnosisTests test : testList) {
            int testID = test.getTestId();
            // The name alone carries the order, e.g. sample "S123" with test 45 gives the empty
            // file "S123+!45".
            FF_receive_orders.create_empty_file(sampleID+"+!"+testID);//排序檔
        }
    }  
	
	
	//原本舊的方式，抽血站需要放檔案到指定的地方，目前是放DATABASE給TSP
	@Deprecated
	public static void addTSPTest_testID(String sampleID,List<Integer> testIDList,String resultPathFile){
	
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
            // Tests whose lookup entry names another instrument produce no file.
            if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.TSP.getName())) {
                FF_receive_orders.create_empty_file(sampleID+"+!"+testID);//排序檔
            }
	}
    }
	
	//原本舊的方式，抽血站需要放檔案到指定的地方，目前是放DATABASE給TSP
    @Deprecated
    public static void deleteTSPTest(String sampleID, List<DiagnosisConstant.DiagnosisTests> testList, String resultPathFile) {

        ReadTxt Rd = new ReadTxt();//使用rd去找pathfile		
        List<String> path = new ArrayList<>();
        try {
            path = Rd.readFile2(resultPathFile);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
        }
        String receive_orders_path = path.get(0);
        FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path, "NONE");//放東西門紅檔的地方

        for (DiagnosisConstant.DiagnosisTests test : testList) {
            int testID = test.getTestId();
            // The "-!" separator marks a removal, e.g. "S123-!45" withdraws test 45 from sample
            // S123.
            FF_receive_orders.create_empty_file(sampleID + "-!" + testID);//排序檔
        }
    }
	
	//原本舊的方式，抽血站需要放檔案到指定的地方，目前是放DATABASE給TSP
    @Deprecated
    public static void deleteTSPTest_testID(String sampleID, List<Integer> testIDList, String resultPathFile) {

        ReadTxt Rd = new ReadTxt();//使用rd去找pathfile		
        List<String> path = new ArrayList<>();
        HashMap<Integer, DiagnosisConstant.DiagnosisTests> DT_lookup = DiagnosisConstant.DiagnosisTests.getLookup();
        try {
            path = Rd.readFile2(resultPathFile);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RocheCobas.class.getName()).log(Level.SEVERE, null, ex);
        }
        String receive_orders_path = path.get(0);
        FolderFuns FF_receive_orders = new FolderFuns(receive_orders_path, "NONE");//放東西門紅檔的地方
        for (int testID : testIDList) {
            if (DT_lookup.get(testID).getTestInstrument().equals(DiagnosisConstant.TestInstruments.TSP.getName())) {
                FF_receive_orders.create_empty_file(sampleID + "-!" + testID);//排序檔
            }
        }
    } 

    //新版本的TSP動作，把 order 命令寫入 TSP 的 database
    public static boolean sendOrderCommandToTSP(String sampleBarcode,  InstrumentConstants.TSP_TEST tspOrder, TSP_ORDER_COMMAND tspOrderCommand, EventLog eventLog) throws SQLException{
        // Try-with-resources closes the database utility even when the update throws; the
        // SQLException then reaches the caller instead of a false return.
        try (DataBaseUtility dbUtilityTSP = new DataBaseUtility(Constants.EMPTY_STRING, "TSP")) {	
            // On a duplicate key only run and time_created are overwritten, so disease_name and
            // disease_detail keep the values from the first insert.
            String send_order_to_TSP = "INSERT INTO `vibrant_order_tracking`.`sample_data` (`julien_barcode`, `disease_name`, `disease_detail`, `run`, `time_created`) VALUES(?,?,?,?,now()) "
                    + "ON DUPLICATE KEY UPDATE `run`=VALUES(`run`),`time_created`=now();";      
            dbUtilityTSP.changeSQL(send_order_to_TSP);
            dbUtilityTSP.setString(1, sampleBarcode);//julien_barcode
            dbUtilityTSP.setString(2, tspOrder.getDiseaseName());//disease_name
            dbUtilityTSP.setString(3, tspOrder.getTspTestCode());//disease_detail
            dbUtilityTSP.setInt(4, tspOrderCommand.getCommandCode());//run
            // Any row count of zero or more is logged as success; only a negative return takes the
            // failure branch.
            if (dbUtilityTSP.executeUpdate_throwException() >= 0 ){
                eventLog.errorLog(Level.INFO, EventType.SUCCESS, "Success to send TSP order command:" + tspOrderCommand.getDisp() + " on sample:" + sampleBarcode + " for test:" + tspOrder.getTspTestCode());
                return true;
            }else{
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to send TSP order command:" + tspOrderCommand.getDisp() + " on sample:" + sampleBarcode + " for test:" + tspOrder.getTspTestCode());
                return false;
            }
        }
    }  
}
