/*
 * Static helpers that read and update patient sample records in the sample_data table through a
 * caller-supplied DataBaseUtility, which each method loads with SQL via changeSQL, binds with
 * setLong, setString or setTimestamp, and then runs. Lookups return lists, grouped maps, sample
 * objects, barcodes or access flags, and they fold query failures into sentinel results such as
 * null, false or -1 rather than throwing SQLException. Many queries filter on customer_id using
 * PConstants.TEST_ID_RANGE and PConstants.DO_NOT_DISPLAY_CLIENTS, so test users and regular users
 * see separate sets of samples. Methods that take a DataBaseUtility replace its current SQL, so
 * calls on one instance must not be interleaved.
 */
package main.java.lis.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.models.SampleClass;

public class SampleFunctions {
	
	/** This function returns a List of Sample IDs that precede a given Sample ID
	 * @param sampleId
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 */
	public static final ArrayList<Long> getPreviousSampleIDsForPatient(long sampleId, DataBaseUtility dbUtility, EventLog eventLog) 
	{
		// Filled newest first, because the query orders by collection time descending. The strict
		// less-than means the given sample and any sample collected at the same instant are left
		// out.
		ArrayList<Long> previousSampleIDList = new ArrayList<Long>();
		// The sample ID is bound to both subqueries. If the given sample's status is one of the
		// four listed states, the time subquery finds no row, the comparison with NULL is never
		// true, and the list comes back empty.
		String sql = "SELECT "
				+ "`sample_id`, `sample_collection_time` "
				+ "FROM vibrant_america_information.`sample_data` sd "
				+ "WHERE "
				+ "`patient_id` = (SELECT (`patient_id`) FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?) "
				+ "AND `sample_collection_time` < (SELECT `sample_collection_time` FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ? "
				+ "AND  `sample_processing_status` NOT IN ('TEST ORDER RECEIVED','BLOOD DRAW SCHEDULED','SAMPLE DRAWN','SAMPLE SHIPPED') ) "
				+ "ORDER BY `sample_collection_time` DESC;";
		
		dbUtility.changeSQL(sql);
		ResultSet res=null;
		try {
			dbUtility.setLong(1, sampleId);
			dbUtility.setLong(2, sampleId);
			dbUtility.printSQL(eventLog);
			// When no records are generated, the result is an empty list. Only an SQLException
			// produces null, so callers must handle both cases.
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				while (res.next()) {
					previousSampleIDList.add(res.getLong("sample_id"));
				}
			} else 
				return previousSampleIDList;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error in getting patient details from the database!",e);
			// Null here tells callers the query failed, as opposed to an empty list, which means
			// there are no earlier samples.
			return null;
		} finally {
			if (res != null)	//Safely close the ResultSet
				try {
					res.close();
				} catch (SQLException e) {	}
			res=null;
		}
		
		return previousSampleIDList;
	}
	
	/** The function returns the latest Sample ID for given patient
	 * @param patientId
	 * @param is_test_user
	 * @param eventLog
	 * @return
	 */
	public static final Long getLatestSampleForPatient(long patientId, boolean is_test_user, 
			DataBaseUtility dbUtility, EventLog eventLog) {
		// The joins can repeat a sample row once per linked customer, but ORDER BY collection time
		// DESC with LIMIT 1 still returns one ID, the most recent. The is_test_user flag switches
		// between keeping only test customer IDs and leaving them out.
		String sql = "SELECT sd.`sample_id`" + 
				" FROM vibrant_america_information.`patient_details` pd " + 
				" JOIN vibrant_america_information.`sample_data` sd ON sd.`patient_id` = pd.`patient_id`" + 
				" JOIN vibrant_america_information.`customers_of_patients` cop ON cop.`patient_id` = sd.`patient_id`" +
				" WHERE pd.`patient_id` = ?" + (is_test_user ? 
				" AND sd.`customer_id` IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ")" + 
				" AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ")" 
				: " AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ")" + 
				" AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ")" ) +
				" ORDER BY sd.`sample_collection_time` DESC LIMIT 1;";
		
		ResultSet res = null;
		try {
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, patientId);
			dbUtility.printSQL(eventLog);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				// Null is returned both when the patient has no matching sample and when the query
				// cannot run, so the boxed Long must be null-checked before unboxing.
				if (res.first()) {
					eventLog.eventLog("The latest sample id is "+ res.getLong("sample_id"));
					return res.getLong("sample_id");
				} else return null;
			} else return null;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error in fetching sql data",e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
			res = null;
		}
		
		
	}
	
	/** This function updates the processing status of the sample
	 * @param sampleId
	 * @param sampleStatus
	 * @param dbUtilityServer
	 * @param eventLog
	 * @return
	 */
	public static final boolean setSampleStatus(long sampleId, DiagnosisConstant.SampleStatus sampleStatus, DataBaseUtility dbUtilityServer, EventLog eventLog){
		// True only when executeUpdate reports at least one affected row. An unknown sample ID
		// gives false. The status text comes from the enum's getSampleStatus, so it is the same
		// string that SampleStatus.get maps back when a sample is read.
		final String sql_query="UPDATE vibrant_america_information.`sample_data` SET `sample_processing_status` = ? WHERE sample_id = ?";
		dbUtilityServer.changeSQL(sql_query);
		dbUtilityServer.setString(1, sampleStatus.getSampleStatus());
		dbUtilityServer.setLong(2, sampleId);
		return dbUtilityServer.executeUpdate()>0;
	}
	
	/**
	 * Groups the patient's sample IDs by the collection date formatted as text. For example, with
	 * isWithCollectionTime false, two samples drawn on 03/15/2021 share the key "03/15/2021". With
	 * it true, each distinct time such as "03/15/2021 14:30:00" gets its own key.
	 */
	public static final HashMap<String,ArrayList<Long>> getSampleIdsForPatientFormatted(long patientId, 
			boolean is_test_user, String lessThanTime, boolean isWithCollectionTime,
			DataBaseUtility dbUtilityServer, EventLog eventLog) {
		// A LinkedHashMap keeps keys in the ascending collection order of the query, so callers
		// can iterate chronologically.
		HashMap<String,ArrayList<Long>> sampleIdArr = new LinkedHashMap<>();
		// The second placeholder is added only when lessThanTime is non-null. The setTimestamp(2,
		// ...) call below is guarded by the same condition, and the two must stay in step.
		String sql_statement = "SELECT `sample_id`, date_format(`sample_collection_time`, " + 
				(isWithCollectionTime ? "'%m/%d/%Y %T'" : "'%m/%d/%Y'") + ") AS sample_collection_time" + 
				" FROM " + "vibrant_america_information.`sample_data`" +
				" sd" + 
				" WHERE sd.`patient_id` = ?" + 
				(lessThanTime == null ? "" : " AND `sample_collection_time` < ?") +
				(is_test_user ? " AND sd.`customer_id` IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ")" + 
						" AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ")" 
						: " AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ")") + 
				" AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ")" + 
				" ORDER BY sd.`sample_collection_time` ASC;";
		
		ResultSet res = null;
		try {
			dbUtilityServer.changeSQL(sql_statement);
			dbUtilityServer.setLong(1, patientId);
			
			if (lessThanTime != null) {	
				//Try each known date pattern on lessThanTime
				List<SimpleDateFormat> knownPatterns = new ArrayList<SimpleDateFormat>();
	            // The pattern with the time must be tried first, because DateFormat.parse(String)
	            // accepts a matching prefix. If "MM-dd-yyyy" ran first, it would accept
	            // "03-15-2021 14:30" and silently drop the time.
	            knownPatterns.add(new SimpleDateFormat( "MM-dd-yyyy HH:mm" )); 
	            // A value such as "03-15-2021" fails the first pattern and parses here as midnight
	            // in the JVM's default time zone.
	            knownPatterns.add(new SimpleDateFormat( "MM-dd-yyyy" ));
	            
	            for (SimpleDateFormat pattern : knownPatterns) {
	                try {
	                	dbUtilityServer.setTimestamp(2, new Timestamp(pattern.parse(lessThanTime).getTime()));    //Take a try   
	                	// Stops after the first pattern that parses, so the bound timestamp comes
	                	// from the most specific format that fits.
	                	break;
	                } catch (ParseException pe) {

	                	// An unparsable lessThanTime logs one error per failed pattern; no
	                	// exception leaves this loop, and null is returned when no pattern matches.
	                	eventLog.errorLog(Level.SEVERE,EventType.ERROR,"Error in fetching sample ids of patient "
	    						+ patientId + " from DB!");
	                	// Identity comparison with the last list element detects that every
	                	// pattern has failed. The method then returns null before any query runs.
	                	if (pattern == knownPatterns.get(knownPatterns.size() - 1)) return null;

	                } 
	            } 
			} 
			
			dbUtilityServer.printSQL(eventLog);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				while (res.next()) {
					eventLog.eventLog(Level.FINE,EventType.DEBUG,"The sample id is " + res.getLong("sample_id"));
					
					String dateOfService = res.getString("sample_collection_time");
					
					// The first row for a date creates that date's list, and later rows with the
					// same formatted date append to it.
					if (sampleIdArr.get(dateOfService) == null) {
						sampleIdArr.put(dateOfService, new ArrayList<Long>());
					}
					sampleIdArr.get(dateOfService).add(res.getLong("sample_id"));
				}
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error in fetching sample ids of patient "
					+ patientId + " from DB!",e);
			// Null on a database error, as opposed to an empty map when the patient simply has no
			// matching samples.
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
		}
		
		return sampleIdArr;
	}
	
	/** This is the function that returns the samples of a patient keyed by its Date of collection
	 * @param patientId
	 * @param is_test_user
	 * @param lessThanTime
	 * @param dbUtilityServer
	 * @param eventLog
	 * @return
	 */
	
	public static final HashMap<Date, ArrayList<Long>> getSampleIdsForPatient(long patientId, 
			boolean is_test_user, String lessThanTime,
			DataBaseUtility dbUtilityServer, EventLog eventLog) {
		// Here the keys are full timestamps converted to java.util.Date. Samples are grouped only
		// when their collection times are equal to the millisecond, so each key usually holds one
		// ID.
		HashMap<Date,ArrayList<Long>> sampleIdArr = new LinkedHashMap<>();
		// The query filters the same way as the formatted variant but returns the raw column,
		// which is read with getTimestamp below.
		String sql_statement = "SELECT `sample_id`, `sample_collection_time` AS sample_collection_time" + 
				" FROM " + "vibrant_america_information.`sample_data` sd" +
				" WHERE sd.`patient_id` = ?" + 
				(lessThanTime == null ? "" : " AND `sample_collection_time` < ?") +
				(is_test_user ? " AND sd.`customer_id` IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ")" + 
						" AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ")" 
						: " AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ")") + 
				" AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ")" + 
				" ORDER BY `sample_collection_time` ASC;";
		
		ResultSet res = null;
		try {
			dbUtilityServer.changeSQL(sql_statement);
			dbUtilityServer.setLong(1, patientId);
			// The placeholder logic is the same as in the formatted variant. Index 2 is bound only
			// when lessThanTime is present, and an input that fits neither pattern returns null.
			if (lessThanTime != null) {
				//Try each known date pattern on lessThanTime
				List<SimpleDateFormat> knownPatterns = new ArrayList<SimpleDateFormat>();
	            knownPatterns.add(new SimpleDateFormat( "MM-dd-yyyy HH:mm" )); 
	            knownPatterns.add(new SimpleDateFormat( "MM-dd-yyyy" ));
	            
	            for (SimpleDateFormat pattern : knownPatterns) {
	                try {
	                	dbUtilityServer.setTimestamp(2, new Timestamp(pattern.parse(lessThanTime).getTime()));    //Take a try   
	                	break;
	                } catch (ParseException pe) {

	                	eventLog.errorLog(Level.SEVERE,EventType.ERROR,"Error in fetching sample ids of patient "
	    						+ patientId + " from DB!");
	                	if (pattern == knownPatterns.get(knownPatterns.size() - 1)) return null;

	                } 
	            } 
			}
			
			dbUtilityServer.printSQL(eventLog);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				while (res.next()) {
					eventLog.eventLog(Level.FINE,EventType.DEBUG,"The sample id is " + res.getLong("sample_id"));
					
					// Copying through getTime() produces a plain Date key. This lets equality
					// across rows depend only on the millisecond value.
					java.util.Date dateOfService = new Date(res.getTimestamp("sample_collection_time").getTime());
					
					if (sampleIdArr.get(dateOfService) == null) {
						sampleIdArr.put(dateOfService, new ArrayList<Long>());
					}
					sampleIdArr.get(dateOfService).add(res.getLong("sample_id"));
				}
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error in fetching sample ids of patient "
					+ patientId + " from DB!",e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
		}
		
		return sampleIdArr;
	}

	public static final HashMap<String, ArrayList<Long>> getSampleIdsForPatientFormatted(long patientId, 
			boolean is_test_user, boolean isWithCollectionTime, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		// Passing null for lessThanTime omits the time bound and the second placeholder, so all
		// matching samples are grouped.
		return getSampleIdsForPatientFormatted(patientId, is_test_user, null, isWithCollectionTime, dbUtilityServer, eventLog);
	}
	
	public static final HashMap<Date, ArrayList<Long>> getSampleIdsForPatient(long patientId, 
			boolean is_test_user,
			DataBaseUtility dbUtilityServer, EventLog eventLog) {
		// Same as the formatted overload: null disables the upper time bound.
		return getSampleIdsForPatient(patientId,is_test_user,null,dbUtilityServer,eventLog);
	}
	
	
	public static final boolean checkCustomerAccessToSample(long sampleId, long customerId, DataBaseUtility dbUtility, EventLog eventLog) {
		// Combining COUNT with the blocked-customer check through & makes the value zero whenever
		// a patient_blocked_customers row matches the patient and customer pair. Access therefore
		// needs a linked, unblocked customer.
		String sql = "SELECT \r\n" 
				+ "    COUNT(`sample_id`) & (pbc.`customer_id` IS NULL) AS count\r\n"
				+ "FROM\r\n"
				+ "vibrant_america_information.`sample_data` sd\r\n"
				+ "        JOIN\r\n"
				+ "vibrant_america_information.`customers_of_patients` cop ON sd.`patient_id` = cop.`patient_id`\r\n"
				+ "        LEFT JOIN\r\n"
				+ "patient_profile.`patient_blocked_customers` pbc ON cop.patient_id = pbc.patient_id\r\n"
				+ "        AND cop.customer_id = pbc.customer_id\r\n"
				+ "WHERE\r\n"
				+ "    sd.`sample_id` = ? AND cop.`customer_id` = ?;";
		ResultSet res=null;
		try {
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			dbUtility.setLong(2, customerId);
			dbUtility.printSQL(eventLog);
			if (dbUtility.generateRecords()) {
				res=dbUtility.getRecords();
				if (res.first()){
					// Any failure path, whether no records, no row, a zero count or an
					// SQLException, falls through to the final false, so an error reads as no
					// access.
					int count = res.getInt("count");
					if (count>0) {
						eventLog.eventLog(Level.FINE,EventType.DEBUG,"Sample details found!");
						return true;
					} 
				}
			} 
		}
		catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error type in the sample id ",e);
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
			res=null;
		}
		return false;
	}
	
	public static final boolean checkPatientAccessToSample(long sampleId, long patientId, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		// Access holds only when the sample row carries this exact patient ID.
		String sql_statement = "SELECT COUNT(`sample_id`) AS count FROM vibrant_america_information.`sample_data` sd WHERE sd.`sample_id` = ? AND sd.`patient_id` = ?;";
		ResultSet res = null;
		try {
			dbUtilityServer.changeSQL(sql_statement);
			dbUtilityServer.setLong(1, sampleId);
			dbUtilityServer.setLong(2, patientId);
			dbUtilityServer.printSQL(eventLog);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				if (res.first()) {
					int count = res.getInt("count");
					if (count>0) { 
						eventLog.eventLog(Level.FINE,EventType.DEBUG,"Sample details found!");
						return true;
					} 
				}
			} 
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error type in the sample id ",e);
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
		}
		// Reached on every path except a positive count, including SQL errors.
		return false;
	}
	
	public static final boolean checkDietitianAccessToSample(long sampleId, long dietitianId, DataBaseUtility dbUtility, EventLog eventLog) {
		String sql = null;
		// The dietitian ID only chooses which query runs. Test IDs may see samples whose patient
		// is linked to any test customer. Other IDs may see any sample whose own customer is
		// neither a test customer nor hidden.
		if (PConstants.TEST_ID_RANGE.contains(dietitianId)) {
			sql = "SELECT COUNT(`sample_id`) AS count FROM vibrant_america_information.`sample_data` sd JOIN vibrant_america_information.`customers_of_patients` cop ON (sd.patient_id = cop.patient_id) "
					+ "WHERE sd.`sample_id` = ? AND cop.`customer_id` IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ") "
					+ "AND cop.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS)+ ");";
			
		} else {
			sql = "SELECT COUNT(`sample_id`) AS count FROM vibrant_america_information.`sample_data` sd WHERE sd.`sample_id` = ? "
					+ "AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ") "
					+ "AND sd.`customer_id` NOT IN (" + UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS)+ ");";
		}
		ResultSet res=null;
		try {
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			dbUtility.printSQL(eventLog);
			if (dbUtility.generateRecords()) {
				res=dbUtility.getRecords();
				if (res.first()){
					int count = res.getInt("count");
					if (count>0) { 
						eventLog.eventLog(Level.FINE,EventType.DEBUG,"Sample details found!");
						return true;
					} 
				}
			} 
		}
		catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error type in the sample id ",e);
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
			res=null;
		}
		// As with the other access checks, a database error returns false rather than being
		// reported to the caller.
		return false;
	}
	
	
	
	/**
	 * Three outcomes: the sample ID when the barcode matches, -1 when no row is found or the query
	 * cannot run, and Long.MIN_VALUE when an SQLException occurs. Callers can tell errors apart by
	 * the sentinel.
	 */
	public static final long getSampleIdFromBarcode(String julienBarcode, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		String sql_statement = "SELECT `sample_id` FROM vibrant_america_information.`sample_data` sd WHERE sd.`julien_barcode` = ?;";
		ResultSet res = null;
		try {
			dbUtilityServer.changeSQL(sql_statement);
			dbUtilityServer.setString(1, julienBarcode);
			dbUtilityServer.printSQL(eventLog);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				if (res.first()) {
					// If several rows share the barcode, the first returned row decides the ID.
					return res.getLong("sample_id");
				} else {		//When no sample id is returned from SQL
					return -1;
				}
			} else {			//When SQL query cannot be executed
				return -1;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error type in the sample id ",e);
			return Long.MIN_VALUE;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {	}
			}
		}

	}
	
	 
	/**
	 * Builds a SampleClass from the first matching row. The collection and received times are
	 * passed on as raw strings, and the stored status text is mapped to the enum through
	 * SampleStatus.get. Null means no row, no records or an SQL error.
	 */
	public static SampleClass getSampleClass(long sample_id, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		final String sql_query="SELECT * FROM vibrant_america_information.`sample_data` WHERE sample_id = ?";
		dbUtilityServer.changeSQL(sql_query);
		dbUtilityServer.setLong(1,sample_id);
		ResultSet res=null;
		if(dbUtilityServer.generateRecords()) {
			res=dbUtilityServer.getRecords();
			try {
				if (res.next()) {
					// The sample_id argument is reused for the object rather than read back from
					// the row, since the WHERE clause already matched it.
					return new SampleClass(sample_id, res.getString("julien_barcode"), 
							res.getString("sample_collection_time"), res.getString("sample_received_time"), 
							res.getString("external_notes"), DiagnosisConstant.SampleStatus.get(res.getString("sample_processing_status")));
				} else {
					return null;
				}
			} catch (SQLException ex) {
				eventLog.errorLog(Level.SEVERE,EventType.ERROR,ex.getMessage());
				return null;
			}
		}
		else {
			return null;
		}
	} 
	
	/**
	 * Mirrors getSampleClass, but looks the sample up by barcode and reads sample_id from the row.
	 * The first row wins when several share the barcode.
	 */
	public static SampleClass getSampleClass_fromBarcode(String sampleBarcode, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		final String sql_query="SELECT * FROM vibrant_america_information.`sample_data` WHERE julien_barcode = ?";
		dbUtilityServer.changeSQL(sql_query);
		dbUtilityServer.setString(1, sampleBarcode);
		ResultSet res=null;
		if(dbUtilityServer.generateRecords()) {
			res=dbUtilityServer.getRecords();
			try {
				if (res.next()) {
					return new SampleClass(res.getLong("sample_id"), sampleBarcode, 
							res.getString("sample_collection_time"), res.getString("sample_received_time"), 
							res.getString("external_notes"), DiagnosisConstant.SampleStatus.get(res.getString("sample_processing_status")));
				} else {
					return null;
				}
			} catch (SQLException ex) {
				eventLog.errorLog(Level.SEVERE,EventType.ERROR,ex.getMessage());
				return null;
			}
		}
		else {
			return null;
		}
	} 
	
	/**
	 * Opens and closes its own server connection in try-with-resources, so it needs no
	 * caller-supplied DataBaseUtility. A missing row and an SQL error both return null.
	 */
	public static final String getBarcodeForSample(long sampleId, EventLog eventLog) {
		String sql = "SELECT `julien_barcode` FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?;";
		ResultSet res=null;
		try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			dbUtility.setLong(1, sampleId);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if (res.first()) {
					return res.getString("julien_barcode");
				}
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,EventType.EXCEPTION,e.getMessage());
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException ex) {eventLog.errorLog(Level.SEVERE,EventType.EXCEPTION,ex.getMessage());}
			}
		}
		return null;
	}
	
	
	/**
	 * Collects the distinct company names for the tests in the sample's SELECTED list, keeping
	 * them in first-seen order. Duplicates are skipped with a linear contains check on the list.
	 */
	public List<String> getPaymentCompany(long sampleId) throws SQLException {
		List<String> companyList = new ArrayList<>();
		EventLog eventLog = new EventLog("");
		// The connection is created with empty SQL because TestFunctions.getCompleteTestList is
		// given the instance to run its own queries, and try-with-resources closes it afterwards.
		try(DataBaseUtility dbUtlity = new DataBaseUtility("", PConstants.SERVER)){
			int[] testList = TestFunctions.getCompleteTestList(sampleId, TestFunctions.TestListTables.SELECTED, dbUtlity, eventLog);
			for(int i=0;i<testList.length;i++) {
				// Each test ID is mapped through the DiagnosisTests enum to its company enum, and
				// then to that company's name string.
				String companyName = DiagnosisConstant.DiagnosisTests.getTestEnum(testList[i]).getCompanyName().getCompanyName();
				if (!companyList.contains(companyName))
					companyList.add(companyName);
			}
			
		}
		
		return companyList;
	}

}
