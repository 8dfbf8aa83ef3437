/*
 * Resets the pending and need-to-approve test lists of the samples with the given barcodes to
 * copies of their selected tests, then refreshes each sample's processing status and approval
 * count. It first reads the panel column names from the schema and maps barcodes to sample IDs.
 * For each sample it then totals SearchOneBitIndex results over those columns in the selected,
 * pending and new-result tables, using -1 where a table has no row. One batch deletes and
 * re-copies the rows, and a status update follows for each sample whose three counts were all
 * found. A single DataBaseUtility serves every query and is closed in finally.
 */
package main.java.lis.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.PConstants;

public class DataRecovery {
	/**
	 * Holds one sample's three totals; -1 means the matching table had no row for the sample,
	 * which later keeps it out of the status update.
	 */
	private class SampleTestCount
	{
		private final String sampleBarcode;
		private final long sampleID;
		private int orderedTestCount, pendingTestCount, needToApproveTestCount;
		
		public SampleTestCount(long sampleID, String sampleBarcode)
		{
			this.sampleID = sampleID;
			this.orderedTestCount = -1;
			this.pendingTestCount = -1;
			this.needToApproveTestCount = -1;
			this.sampleBarcode = sampleBarcode;
		}
		
		public long getSampleID() {
			return sampleID;
		}

		public int getOrderedTestCount() {
			return orderedTestCount;
		}

		public void setOrderedTestCount(int orderedTestCount) {
			this.orderedTestCount = orderedTestCount;
		}

		public int getPendingTestCount() {
			return pendingTestCount;
		}

		public void setPendingTestCount(int pendingTestCount) {
			this.pendingTestCount = pendingTestCount;
		}

		public int getNeedToApproveTestCount() {
			return needToApproveTestCount;
		}

		public void setNeedToApproveTestCount(int needToApproveTestCount) {
			this.needToApproveTestCount = needToApproveTestCount;
		}

		public String getSampleBarcode() {
			return sampleBarcode;
		}
	}
	
	public boolean resetPendingTestList(ArrayList<String> sampleBarcodeList) throws SQLException 
	{	
		ArrayList<String> panelColNameList = new ArrayList<String>();
		ArrayList<SampleTestCount> sampleList = new ArrayList<SampleTestCount>();
		DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);
		try {
		
		// The panel columns read from all three tables come from this one table, so the other two
		// must use the same column names for getInt(colName) to work.
		String sqlQuery = "SELECT `column_name` FROM information_schema.columns  WHERE table_schema = ? AND table_name = ?";
		String inWhereBarcode ="", inWhereSampleID="";

		dbUtilityServer.changeSQL(sqlQuery);
		dbUtilityServer.setString(1, "vibrant_america_information");
		dbUtilityServer.setString(2, "selected_test_list");
		System.out.println(dbUtilityServer.returnSQL());
		
		if (dbUtilityServer.generateRecords_throwException())
		{
			ResultSet res = dbUtilityServer.getRecords();

			// the first column is skipped
			if(res.next())
			{
				while (res.next())
				{
					panelColNameList.add(res.getString(1));
				}
			}
		}
		System.out.println("PanelColSize:" + panelColNameList.size());
		
		// Builds one placeholder per barcode, so three barcodes give ",?,?,?", trimmed to "?,?,?".
		// An empty list makes substring(1) throw StringIndexOutOfBoundsException.
		for(int i = 0; i < sampleBarcodeList.size(); i++){
			inWhereBarcode=inWhereBarcode+",?";
		}
		inWhereBarcode = inWhereBarcode.substring(1);
		String sampleIDQuery ="SELECT sample_id,julien_barcode FROM vibrant_america_information.`sample_data` WHERE julien_barcode IN(" + inWhereBarcode + ");";
		dbUtilityServer.changeSQL(sampleIDQuery);
		for(int i = 0; i < sampleBarcodeList.size(); i++){
			dbUtilityServer.setString(i + 1, sampleBarcodeList.get(i));
		}
		dbUtilityServer.printSQL();
		
		if (dbUtilityServer.generateRecords_throwException())
		{
			ResultSet res = dbUtilityServer.getRecords();

			// Barcodes with no sample_data row are absent from the result. IDs are joined the same
			// way, so IDs 12 and 15 give "12,15"; if no row matched, the trim below throws.
			while(res.next())
			{
				sampleList.add(new SampleTestCount(res.getLong(1),res.getString(2)));
				inWhereSampleID=inWhereSampleID+","+res.getLong(1);
			}
			System.out.println(inWhereSampleID);
			inWhereSampleID = inWhereSampleID.substring(1);
		}
		
		String getSelectedTestQuery = "SELECT * FROM vibrant_america_information.`selected_test_list` WHERE sample_id = ?";
		String getPendingTestQuery = "SELECT * FROM vibrant_america_information.`pending_test_list` WHERE sample_id = ?";
		String getNeedToApproveTestQuery = "SELECT * FROM vibrant_america_information.`new_result_test_list` WHERE sample_id = ?";
		
		// Counts are taken before the batch below rewrites the tables, so they describe the state
		// being replaced.
		for(SampleTestCount sample:sampleList)
		{
			dbUtilityServer.changeSQL(getSelectedTestQuery);
			dbUtilityServer.setLong(1, sample.getSampleID());
			
			if (dbUtilityServer.generateRecords_throwException())
			{
				ResultSet res = dbUtilityServer.getRecords();
				
				if(res.next())
				{
					int selectedTestCount=0;
					for(String colName: panelColNameList)
					{
						selectedTestCount+=BinaryFunctions.SearchOneBitIndex(res.getInt(colName)).size();
					}
					sample.setOrderedTestCount(selectedTestCount);
				}
			}
			
			dbUtilityServer.changeSQL(getPendingTestQuery);
			dbUtilityServer.setLong(1, sample.getSampleID());
			
			if (dbUtilityServer.generateRecords_throwException())
			{
				ResultSet res = dbUtilityServer.getRecords();

				if(res.next())
				{
					int pendingTestCount=0;
					for(String colName: panelColNameList)
					{
						pendingTestCount+=BinaryFunctions.SearchOneBitIndex(res.getInt(colName)).size();
					}
					sample.setPendingTestCount(pendingTestCount);
				}
			}
			
			dbUtilityServer.changeSQL(getNeedToApproveTestQuery);
			dbUtilityServer.setLong(1, sample.getSampleID());
			
			if (dbUtilityServer.generateRecords_throwException())
			{
				ResultSet res = dbUtilityServer.getRecords();
				
				if(res.next())
				{
					int needApproveTestCount=0;
					for(String colName: panelColNameList)
					{
						needApproveTestCount+=BinaryFunctions.SearchOneBitIndex(res.getInt(colName)).size();
					}
					sample.setNeedToApproveTestCount(needApproveTestCount);
				}
			}
		}

		// The deletes come before the copies, so the old rows do not remain beside the copied
		// ones. INSERT ... SELECT * needs pending_test_list and new_result_test_list to have the
		// same columns, in the same order, as selected_test_list.
		String delPendingTestQuery = "DELETE FROM vibrant_america_information.`pending_test_list` WHERE sample_id IN(" + inWhereSampleID + ");";
		String delNeedToApproveTestQuery = "DELETE FROM vibrant_america_information.`new_result_test_list` WHERE sample_id IN(" + inWhereSampleID + ");";
		String recoverPendingTestQuery = "INSERT INTO vibrant_america_information.`pending_test_list` SELECT * FROM vibrant_america_information.`selected_test_list` WHERE sample_id IN(" + inWhereSampleID + ");";
		String recoverNeedToApproveTestQuery = "INSERT INTO vibrant_america_information.`new_result_test_list` SELECT * FROM vibrant_america_information.`selected_test_list` WHERE sample_id IN(" + inWhereSampleID + ");";
	
		dbUtilityServer.addBatch(delPendingTestQuery);
		dbUtilityServer.addBatch(delNeedToApproveTestQuery);
		dbUtilityServer.addBatch(recoverPendingTestQuery);
		dbUtilityServer.addBatch(recoverNeedToApproveTestQuery);
		
		dbUtilityServer.executeBatch_throwException();
		
		String updateSampleStatus = "UPDATE vibrant_america_information.`sample_data` SET sample_processing_status = ?, count_need_to_approve = ? WHERE sample_id = ?";
		
		for(SampleTestCount STC:sampleList)
		{
			// Samples missing a row in any table are skipped here, although the batch above has
			// already reset their lists.
			if(STC.getNeedToApproveTestCount()==-1 || STC.getOrderedTestCount()==-1 || STC.getPendingTestCount()==-1)
			{
				System.out.println("Fail to recover sample:" + STC.getSampleBarcode());
				continue;
			}
			
			String sampleStatus;
			
			// After the batch, new_result_test_list holds a copy of the selected tests, so the
			// ordered count is stored as the need-to-approve count.
			int setCountValue=STC.getOrderedTestCount();
			
			// Only a sample with no ordered tests and nothing awaiting approval before the reset
			// is marked received; for example, 5 ordered with 2 awaiting gives READY TO APPROVE.
			if(STC.getNeedToApproveTestCount()== STC.getOrderedTestCount() && STC.getNeedToApproveTestCount()== 0)
			{
				sampleStatus="SAMPLE RECEIVED";
			}
			else
			{
				sampleStatus="READY TO APPROVE";
			}
			
			dbUtilityServer.changeSQL(updateSampleStatus);
			dbUtilityServer.setString(1, sampleStatus);
			dbUtilityServer.setInt(2, setCountValue);
			dbUtilityServer.setLong(3, STC.getSampleID());
			System.out.println(dbUtilityServer.returnSQL());
			
			dbUtilityServer.executeUpdate_throwException();
		}
		
		return true;
		} finally {
			// Runs whether the method returns or throws, so the shared utility is always closed.
			dbUtilityServer.close();
		}
	}
}
