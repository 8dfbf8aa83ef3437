/*
 * Reads patient data and checks access rights through a shared DataBaseUtility. Each method loads
 * one SQL statement with changeSQL, binds its parameters by position and runs it with
 * generateRecords. It then reads the first row from getRecords and closes the ResultSet in a
 * finally block. getPatientInformation joins a sample row to its patient row and builds a
 * PatientClass holding a SampleClass, while the two access checks turn a count query into a
 * boolean. Failures are logged through the EventLog and returned as null or false instead of
 * thrown, so callers must test the result.
 */
package main.java.lis.functions;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;

public class PatientFunctions {

	/**
	 * Passes checkAddress as false, so a patient with blank address fields is still returned.
	 */
	public static PatientClass getPatientInformation(long sampleID, DataBaseUtility dbUtilityServer, EventLog eventLog) {
		return getPatientInformation(sampleID, dbUtilityServer, eventLog, false);
	}

	/**
	 * Returns null when the query fails to run, no row matches the sample, a SQLException occurs,
	 * or checkAddress is set and an address field is blank.
	 */
	public static PatientClass getPatientInformation(long sampleID, DataBaseUtility dbUtilityServer, EventLog eventLog,
			boolean checkAddress) {
		PatientClass patientInfo = null;

		// The setters below read these columns by position, so any change to this select list must
		// shift every index. Column 5 is the collection hour (0–23), and column 9 is the number of
		// days since the birthdate.
		String sql_query = "SELECT A.sample_id, B.patient_id,"
				+ "A.customer_id, A.julien_barcode, Hour(A.sample_collection_time),"
				+ "DATE_FORMAT(A.sample_collection_time,'%m/%d/%Y %T'), B.patient_firstname, B.patient_lastname,"
				+ " DATEDIFF(CURRENT_DATE, B.patient_birthdate), B.patient_gender, B.patient_birthdate,"
				+ "B.patient_medical_record_number,B.patient_address"
				+ ",B.patient_city,B.patient_state,B.patient_zipcode,B.patient_email,B.patient_phone_no,"
				+ "B.patient_marital,B.patient_suffix,B.patient_honorific,B.patient_middlename"
				+ " FROM vibrant_america_information.`sample_data` AS A"
				+ " JOIN vibrant_america_information.`patient_details` AS B" + " ON B.patient_id = A.patient_id "
				+ " AND A.sample_id = ?";

		ResultSet res = null;
		try {
			dbUtilityServer.changeSQL(sql_query);
			dbUtilityServer.setLong(1, sampleID);

			// Execute the query
			if (dbUtilityServer.generateRecords()) {

				res = dbUtilityServer.getRecords();

				if (res.next()) {
					patientInfo = new PatientClass();

					// sanity check
					if (checkAddress && (Strings.isNullOrEmpty(res.getString("patient_address"))
							|| Strings.isNullOrEmpty(res.getString("patient_city"))
							|| Strings.isNullOrEmpty(res.getString("patient_state"))
							|| Strings.isNullOrEmpty(res.getString("patient_zipcode")))) {

						String error_msg = "Could not get the patient details for sample " + sampleID
								+ ". Missing patient address information";
						eventLog.errorLog(error_msg);

						return null;
					}

					patientInfo.setSampleID(sampleID);
					// Indexes follow the select list. For example, index 9 holds the DATEDIFF day
					// count, so a patient born 365 days ago passes 365 to setAge.
					patientInfo.setJulienBarcode(res.getString(4));
					patientInfo.setPatientID(res.getLong(2));
					patientInfo.setCustomerID(res.getLong(3));
					patientInfo.setFirstName(res.getString(7));
					patientInfo.setLastName(res.getString(8));
					patientInfo.setAge(res.getInt(9));
					// The stored gender, marital, suffix and honorific strings are turned into
					// constants through the DiagnosisConstant lookup maps.
					patientInfo.setGender(DiagnosisConstant.Gender.get(res.getString(10)));
					patientInfo.setDoB(res.getString(11));
					patientInfo.setMedicare_number(res.getString(12));
					patientInfo.setAddress(res.getString(13));
					patientInfo.setCity(res.getString(14));
					patientInfo.setState(res.getString(15));
					patientInfo.setZipcode(res.getString(16));
					patientInfo.setEmail(res.getString(17));
					patientInfo.setPhone_number(res.getString(18));
					patientInfo.setMarital(DiagnosisConstant.Marital.get(res.getString(19)));
					patientInfo.setSuffix(DiagnosisConstant.Suffix.get(res.getString(20)));
					patientInfo.setHonorific(DiagnosisConstant.Honorific.get(res.getString(21)));
					patientInfo.setMiddleName(res.getString(22));

					SampleClass sampleInfo = new SampleClass();
					sampleInfo.setSampleId(res.getLong(1));
					// the julien barcode is kept both on the patient and on the sample
					sampleInfo.setJulienBarcode(res.getString(4));

					sampleInfo.setSampleCollectionTime(res.getString(6));

					// the hour of collection decides between AM and PM
					if (res.getInt(5) >= 12) {
						sampleInfo.setSampleCollectionAMPM(DiagnosisConstant.SampleTime.PM);
					} else {
						sampleInfo.setSampleCollectionAMPM(DiagnosisConstant.SampleTime.AM);
					}
					patientInfo.setSampleClass(sampleInfo);

				} else {
					String errorMsg = "Can't find patient information in getPatientInformation function for sampleID:"
							+ sampleID + ".";
					eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
					return null;
				}

			} else {
				// generateRecords returning false is logged with the same message as an empty
				// result.
				String errorMsg = "Can't find patient information in getPatientInformation function for sampleID:"
						+ sampleID + ".";
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
				return null;
			}
		} catch (SQLException ex) {
			String error_msg = "Error in addLabPendingTestRecord for sampleID:" + sampleID + ".";
			// A SQLException is logged with its cause and turned into null.
			eventLog.errorLog(Level.SEVERE, error_msg, ex);
			return null;
		} finally {
			// The finally block also runs on the early null returns, so the ResultSet is closed on
			// every exit path that opened one.
			if (res != null) {
				try {
					res.close();
				} catch (SQLException ignore) {}
			}
		}

		return patientInfo;
	}

	/**
	 * Checks if a client has access to a patient
	 * 
	 * @param customerId
	 * @param patientId
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 *         <ul>
	 *         <li>{@code true} if a customer has access to a patient, and it is
	 *         not blocked</li>
	 *         <li>{@code false} otherwise</li>
	 *         </ul>
	 */
	public static final boolean checkCustomerAccess(long customerId, long patientId, DataBaseUtility dbUtility,
			EventLog eventLog) {

		// The LEFT JOIN leaves pbc.customer_id NULL unless this customer is blocked for this
		// patient. The IS NULL test gives 1 or 0, which is bitwise ANDed with the count. One
		// unblocked link gives 1 & 1 = 1, a blocked link gives 1 & 0 = 0, and no link gives 0.
		String sql = "SELECT \r\n" + "    COUNT(cop.`customer_id`) & (pbc.`customer_id` IS NULL) AS count\r\n"
				+ "FROM\r\n" + "vibrant_america_information.`customers_of_patients` cop" + "        "
				+ "LEFT JOIN\r\n" + "patient_profile.`patient_blocked_customers` "
				+ "    " + "pbc ON cop.`patient_id` = pbc.`patient_id`\r\n" + "        "
				+ "AND cop.`customer_id` = pbc.`customer_id`\r\n" + "WHERE\r\n"
				+ "    cop.`customer_id` = ?\r\n" + "        " + "AND cop.`patient_id` = ?;";

		ResultSet res = null;
		try {
			dbUtility.changeSQL(sql);

			dbUtility.setLong(1, customerId);
			dbUtility.setLong(2, patientId);

			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				// The aggregate yields a single row, so only the first row is read.
				if (res.first()) {
					if (res.getInt("count") != 0)
						return true;
					else
						return false;
				}
			}

			// Reached when the query did not run or returned no row, in which case access is
			// denied.
			return false;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,
					"Error in verifying patient " + patientId + " access for client " + customerId, e);
			return false;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException ignore) {}
			}
		}
	}

	/**
	 * Checks if patient is accessible by a dietitian.
	 * 
	 * @param dietitianId
	 * @param patientId
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 *         <ul>
	 *         <li>{@code true} if a patient is accessible by a dietitian,</li>
	 *         <li>{@code false} otherwise</li>
	 *         </ul>
	 */
	public static final boolean checkDietitianAccess(long dietitianId, long patientId, DataBaseUtility dbUtility,
			EventLog eventLog) {

		String sql = null;

		// a test account only sees patients of test accounts
		if (PConstants.TEST_ID_RANGE.contains(dietitianId)) {

			// Both id lists are written into the SQL text by listToSQLString rather than bound as
			// parameters. Both branches exclude DO_NOT_DISPLAY_CLIENTS.
			sql = "SELECT COUNT(`patient_id`) AS count FROM vibrant_america_information.`customers_of_patients` cop"
					+ " WHERE cop.`patient_id` = ? "
					+ " AND cop.`customer_id` IN ("
					+ UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ") AND cop.`customer_id` NOT IN ("
					+ UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ");";
		} else { // otherwise only patients of real clients, not of the test
					// accounts

			sql = "SELECT COUNT(`patient_id`) AS count FROM vibrant_america_information.`customers_of_patients` cop"
					+ " WHERE cop.`patient_id` = ? "
					+ " AND cop.`customer_id` NOT IN ("
					+ UtilityFunctions.listToSQLString(PConstants.TEST_ID_RANGE) + ") AND cop.`customer_id` NOT IN ("
					+ UtilityFunctions.listToSQLString(PConstants.DO_NOT_DISPLAY_CLIENTS) + ");";
		}

		ResultSet res = null;
		try {
			dbUtility.changeSQL(sql);

			dbUtility.setLong(1, patientId);
			// Logs the statement with its bound patient id before running it.
			dbUtility.printSQL(eventLog);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if (res.first()) {
					// Counts the patient's links to qualifying customers. A patient linked to two
					// real clients gives 2, which returns true.
					if (res.getInt("count") != 0)
						return true;
					else
						return false;
				}
			}

			return false;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,
					"Error in verifying patient " + patientId + " access for client " + dietitianId, e);
			// SQL errors deny access after logging, matching the result for a missing row.
			return false;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException ignore) {}
			}
		}
	}

}
