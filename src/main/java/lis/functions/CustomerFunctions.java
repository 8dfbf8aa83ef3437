package main.java.lis.functions;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;

/**
 * This class provides all standard service functions related to customers.
 */
public class CustomerFunctions
{
	/**
	 * This function retrieves special instruction information for a particular customer.
	 * @param customerId	Customer's ID
	 * @param dbUtility		Database utility used for the query
	 * @param eventLog		Log receiving database errors
	 * @return				Customer's special instruction information, or null on a database error
	 */
	public static String getSpecialInstructions(long customerId, DataBaseUtility dbUtility, EventLog eventLog)
	{
		// Stays null when no customer row is found, so a null result means either no row or a
		// database error.
		String specialInstns = null;
		
		String sql = "SELECT `clinic_instructions` FROM vibrant_america_information.`customer_details` WHERE `customer_id` = ?;";
		ResultSet res = null;
		
		try 
		{
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, customerId);
			dbUtility.printSQL();
			
			if (dbUtility.generateRecords())
			{
				res = dbUtility.getRecords();
				
				if (res.first())
				{
					// A row whose column is NULL yields an empty string, which tells it apart from
					// a missing customer.
					specialInstns = Strings.nullToEmpty(res.getString("clinic_instructions"));
				}
			}
		} 
		catch (SQLException e) 
		{
			 eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			 
			 return null;
		}
		finally
		{
			if (res != null)
			{
				// Close failures are ignored so they cannot replace the value being returned.
				try 
				{
					res.close();
				} 
				catch (SQLException ignore) {}
			}
		}
		
		return specialInstns;
	}
}
