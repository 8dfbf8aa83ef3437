/*
 * Reads and stores wellness kits through a DataBaseUtility that the caller supplies and owns.
 * getKitList joins each kit to its sample and patient rows, keeps only kits not yet sent out or
 * received, and turns each row into a WellnessKitParams. insertKitToDatabase writes one kit's
 * sample id, type, status and shipment barcode. Both replace the utility's current statement via
 * changeSQL, so the utility must already hold an open connection.
 */
package main.java.com.vibrantwl.wellness_kits;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.report.constant.PatientDetailsParams;

public class WellnessKitsFunctions {
	
	public static final List<WellnessKitParams> getKitList(DataBaseUtility dbUtility,
			EventLog eventLog){
		
		List<WellnessKitParams> kitList = new ArrayList<>();
		
		// The excluded codes come from the enum, so the query keeps KIT_ORDER_RXED,
		// PAYMENT_MISSING and SEND_KIT_TO_PATIENT kits, plus rows with any other status text.
		String sql = "SELECT * FROM vibrant_america_information.`vibrant_wellness_kits` vwk JOIN "
				+ "vibrant_america_information.`sample_data` sd ON sd.`sample_id` = vwk.`sample_id` "
				+ "JOIN vibrant_america_information.`patient_details`pd ON pd.`patient_id` = sd.`patient_id` "
				+ "WHERE `kit_status` NOT IN ('" 
				+ WellnessEnum.KitStatus.KIT_RXED_PATIENT.getKitStatus() + "', '"
				+ WellnessEnum.KitStatus.KIT_RXED_LAB.getKitStatus() + "', '"
				+ WellnessEnum.KitStatus.KIT_SENT_TO_PATIENT.getKitStatus()+"');";
		
		ResultSet res = null;
		
		try {
			
			dbUtility.changeSQL(sql);
			dbUtility.printSQL(eventLog);
			
			// Null, not an empty list, signals a failed query. An empty list means the query ran
			// and matched no kits.
			if(!dbUtility.generateRecords())
				return null;
			
			res = dbUtility.getRecords();
			
			while (res.next()) {
				// Only the id, the name columns and the address columns come from the join. The
				// remaining constructor arguments get null or -1.
				PatientDetailsParams patientDetails = 
						new PatientDetailsParams( res.getLong("patient_id"), 
								res.getString("patient_firstname"), 
								res.getString("patient_lastname"), 
								res.getString("patient_middlename"),
								null, 
								-1,
								null, 
								null, 
								res.getString("patient_address"),
								res.getString("patient_city"), 
								res.getString("patient_state"),
								res.getString("patient_zipcode"),
								null, 
								null, 
								null, 
								null,
								null, 
								null, 
								null);
				
				// A status or type text with no enum match becomes null here instead of failing
				// the row.
				kitList.add(new WellnessKitParams(res.getLong("sample_id"), res.getString("julien_barcode"), 
						WellnessEnum.KitStatus.getKitStatus(res.getString("kit_status")), 
						WellnessEnum.KitType.getKit(res.getString("kit_type")), 
						res.getString("shipment_barcode"), 
						patientDetails));
			}
			
			return kitList;
		
		} catch (SQLException e) {
			
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			return null;
		} finally {
			// Closing the ResultSet here frees the cursor on every exit path. The utility's
			// statement and connection stay open for the caller to close.
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// ignore
				}
			}
		}
	}
	
	public static final boolean insertKitToDatabase(WellnessKitParams wkparam, DataBaseUtility dbUtility, EventLog eventLog){
	
		String sql = "INSERT INTO vibrant_america_information.`vibrant_wellness_kits`"
				+ "(`sample_id`, `kit_type`, `kit_status`, `shipment_barcode`) "
				+ "VALUES (?, ?, ?, ?);";
		
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, wkparam.getSampleId());
		dbUtility.setString(2, wkparam.getKitType().getKitType());
		dbUtility.setString(3, wkparam.getKitStatus().getKitStatus());
		
		// setNull with the VARCHAR type stores NULL when no shipment barcode is known yet.
		if(wkparam.getShipmentBarcode()==null)
			dbUtility.setNull(4, Types.VARCHAR);
		else
			dbUtility.setString(4, wkparam.getShipmentBarcode());
		
		dbUtility.printSQL(eventLog);
		
		// Exactly one inserted row counts as success. executeUpdate returns -1 after an SQL error,
		// by which time the utility has already closed itself.
		if(dbUtility.executeUpdate()==1){
			eventLog.eventLog("Kit Insert success!");
			return true;
		} else{
			eventLog.eventLog("Kit Insert failed!");
			return false;
		}
	}
}
