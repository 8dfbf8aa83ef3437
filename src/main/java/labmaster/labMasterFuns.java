/*
 * Reads and clears pending result-update records in lis_lab_db.update_list.
 * checkResultUpdateRecord returns the rows oldest first as UpdateTestListClass objects.
 * cleanResultUpdateRecord deletes exactly those rows by update_id in one batch. Deleting by
 * fetched IDs rather than emptying the table means rows added between the two calls survive for
 * the next fetch.
 */
package main.java.labmaster;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.models.UpdateTestListClass;

public class labMasterFuns {	
	
	//查看是否有資料更新的紀錄在 lis_lab_db server db/table
	public static ArrayList<UpdateTestListClass> checkResultUpdateRecord(DataBaseUtility dbUtilityServer, EventLog eventLog){
		
		ArrayList<UpdateTestListClass> returnList = new ArrayList<>();
		
		String sql_query="SELECT * FROM lis_lab_db.update_list ORDER BY update_time ASC";
		ResultSet res = null;
		
		dbUtilityServer.changeSQL(sql_query);
		try {		
			if (dbUtilityServer.generateRecords())
			{
				res=dbUtilityServer.getRecords();		
				while(res.next())
				{
					// Reads columns by position (1 id, 2 time, 3 text), so this mapping depends on
					// the table's column order under SELECT *.
					returnList.add(new UpdateTestListClass(res.getTimestamp(2), res.getString(3), res.getInt(1)));
				}
			}
		} catch (SQLException ex) {	
			String error_msg="Fail to fetch record in lis_lab_db.";
			// On an SQL error, the rows read so far are still returned, possibly none.
			eventLog.errorLog( Level.SEVERE, error_msg , ex);
		}
		
		return returnList;
	}
	
	//清除lis_lab_db server db/table有的資料更新紀錄
	public static boolean cleanResultUpdateRecord(ArrayList<UpdateTestListClass> updateList, DataBaseUtility dbUtilityLab, EventLog eventLog){		
		
		boolean returnBoolean=true;
		
		ArrayList<String> queryList= new ArrayList<>();
		String sql_query="DELETE FROM lis_lab_db.update_list WHERE update_id =?";
	
		dbUtilityLab.changeSQL(sql_query);

		for (UpdateTestListClass UTLC : updateList){ 
		
			dbUtilityLab.setInt(1,UTLC.getUpdateID());
			// The SQL text is saved per batch entry so that index i of the batch result matches
			// queryList index i in the log message.
			queryList.add(dbUtilityLab.returnSQL());
			dbUtilityLab.addBatch();	
		}
		
		int[] batchReturn = dbUtilityLab.executeBatch();
		for (int i = 0; i < batchReturn.length; i++) {
			// Each delete should remove exactly one row; any other count, such as 0 for a row
			// already gone, is logged and makes the method return false, while later entries are
			// still checked.
			if (batchReturn[i] != 1) {
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Fail to delete UpdateTest record:" + queryList.get(i));
				returnBoolean = false;
			}
		}	
		return returnBoolean;
	}
}
