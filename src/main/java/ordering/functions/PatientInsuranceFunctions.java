/*
 * Stores and reads a sample's insurance coverage in a relational database through DataBaseUtility,
 * which is opened per block with one statement, switched to the next with changeSQL, bound by
 * parameter index and closed by try-with-resources. The write paths first upsert the primary
 * insured person for the patient and for the sample, then carry those row ids into the
 * patient_insurance and sample_insurance writes, so the primary insured step must run first. The
 * readers join sample_insurance with the sample's primary insured and the insurance company, and
 * sort each row into the primary, secondary or third slot of a PatientInsuranceInfo by its type
 * column. A 0 in the primary_insured column stands for the patient being their own insured: the
 * writers store 0 when no primary insured last name is given, and the readers then build a default
 * "self" record. Two small helpers clear a sample's eligible flag and choose which of its
 * insurance types can be billed.
 */
package main.java.ordering.functions;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant.EligibilityStatus;
import main.java.lis.constant.DiagnosisConstant.Gender;
import main.java.lis.constant.DiagnosisConstant.US_State;
import main.java.lis.constant.PConstants;
import main.java.ordering.constant.PatientInsuranceInfo;
import main.java.ordering.constant.PatientInsuranceInfo.InsPatientInfo;
import main.java.ordering.constant.PatientInsuranceInfo.InsuranceInfo;
import main.java.ordering.constant.PatientInsuranceInfo.InsuranceRelationship;
import main.java.ordering.constant.PatientInsuranceInfo.InsuranceTypes;
import main.java.ordering.constant.PatientInsuranceInfo.PrimaryInsuredInfo;

public class PatientInsuranceFunctions {
	
	/**
	 * Insert the patient and sample insurance information into the vibrant_america_information.`patient_insurance`, vibrant_america_information.`sample_insurance`.
	 */
	public final boolean insertInsuranceInformation_v2(long sampleId, long patientId, long vibrantId, InsuranceInfo insuranceInfo, InsuranceTypes insuranceType, EventLog eventLog, final boolean lis) {
		// Writes up to four tables in a fixed order: primary_insured, sample_primary_insured,
		// patient_insurance, sample_insurance. The first two are skipped when no primary insured
		// last name is given. The method returns false when a patient or sample insurance write
		// reports a negative count or the signature date will not parse, and true otherwise.
		eventLog.eventLog(Level.INFO, EventType.DEBUG, "Handling Inusrance information for type "+insuranceType+" ...");
		
		// Both ids stay 0 when no primary insured is given or neither the generated key nor the
		// lookup yields a row. A stored 0 is read back by getSampleInsuranceInfo as relationship
		// "self" with no names.
		long primary_insured_id = 0;
		long sample_primary_insured_id = 0;
		// Only a non-null, non-empty last name starts the primary insured writes; a first name
		// alone is not enough, and an empty last name leaves both ids at 0.
		if(insuranceInfo.getPrimaryInsuredInfo().getLastName() != null && !insuranceInfo.getPrimaryInsuredInfo().getLastName().isEmpty()){
			// Upsert: on a duplicate key only the three name columns are overwritten, while
			// patient_id and insurance_type are the columns the fallback lookup below searches on.
			String sql = "INSERT INTO vibrant_america_information.`primary_insured`"
					+ "(`patient_id`, `firstname`, `lastname`, `middle_initial`, `insurance_type`) VALUES "
					+ "(?,?,?,?,?) "
					+ "ON DUPLICATE KEY UPDATE `firstname` = VALUES(`firstname`), `lastname` = VALUES(`lastname`), `middle_initial` = VALUES(`middle_initial`);";			
			ResultSet res = null;
			// Opened with the extra true argument, matching the generated keys that are read after
			// each insert in this block.
			try(DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER, true)){
				dbUtility.setLong(1, patientId);
				dbUtility.setString(2, insuranceInfo.getPrimaryInsuredInfo().getFirstName());
				dbUtility.setString(3, insuranceInfo.getPrimaryInsuredInfo().getLastName());
				dbUtility.setString(4, insuranceInfo.getPrimaryInsuredInfo().getMiddleName());
				dbUtility.setString(5, insuranceType.getInsuranceType());
				dbUtility.printSQL();
				// Any count of 0 or more is logged as success. A negative count is only logged:
				// the method still reads keys and writes the sample row.
				if(dbUtility.executeUpdate() >= 0){
					eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving patient insurance  info for " + patientId + "; type " + insuranceType + " to " + "vibrant_america_information.`primary_insured`" + " table successful!");
				} else{
					eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving patient insurance for " + patientId + "; type " + insuranceType + " to " + "vibrant_america_information.`primary_insured`" + " failed!");
				}
				
				// The inserted row's key is read first; when the key result has no row, the id is
				// looked up by patient and insurance type instead.
				res = dbUtility.getGeneratedKeys();
				if(res.first()){
					primary_insured_id = res.getLong(1);
					eventLog.eventLog(Level.INFO, EventType.INSERT, "The new primary_insured_id for " + patientId + " is " + primary_insured_id);
				} else{
					// Closed before res is reassigned to the lookup result, since the old
					// reference would otherwise be lost.
					if(res!=null)
						res.close();
					sql = "SELECT `primary_insured_id` FROM vibrant_america_information.`primary_insured` WHERE `patient_id` = ? AND `insurance_type` = ?;";
					dbUtility.changeSQL(sql);
					dbUtility.setLong(1, patientId);
					dbUtility.setString(2, insuranceType.getInsuranceType());
					// If the lookup returns no row, primary_insured_id keeps its 0.
					if(dbUtility.generateRecords()){
						res = dbUtility.getRecords();
						if(res.first()){
							primary_insured_id = res.getLong("primary_insured_id");
						}
					}
				}
				
				// Closes the lookup or key result before res is pointed at the sample insert's
				// keys.
				if(res != null) res.close();
				// Same upsert pattern for the sample's own copy of the primary insured. On a
				// duplicate key the vibrant id, patient id and names are refreshed, while
				// sample_id and insurance_type are what the fallback lookup matches.
				sql = "INSERT INTO vibrant_america_information.`sample_primary_insured`(`vibrant_id`, `sample_id`, `patient_id`, `firstname`, `lastname`, `middle_initial`, `insurance_type`) VALUES (?,?,?,?,?,?,?) "
						+ "ON DUPLICATE KEY UPDATE `vibrant_id` = VALUES(`vibrant_id`), `patient_id` = VALUES(`patient_id`), `firstname` = VALUES(`firstname`), `lastname` = VALUES(`lastname`), `middle_initial` = VALUES(`middle_initial`);";				
				// Called with true, like the constructor, because this insert's generated keys are
				// read next; the SELECTs are switched in without it.
				dbUtility.changeSQL(sql, true);
				dbUtility.setLong(1, vibrantId);
				dbUtility.setLong(2, sampleId);
				dbUtility.setLong(3, patientId);
				dbUtility.setString(4, insuranceInfo.getPrimaryInsuredInfo().getFirstName());
				dbUtility.setString(5, insuranceInfo.getPrimaryInsuredInfo().getLastName());
				dbUtility.setString(6, insuranceInfo.getPrimaryInsuredInfo().getMiddleName());
				dbUtility.setString(7, insuranceType.getInsuranceType());
				dbUtility.printSQL(eventLog);
				if(dbUtility.executeUpdate() >= 0){
					eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving sample insurance  info for " + sampleId + "; type " + insuranceType + " to " + "vibrant_america_information.`sample_primary_insured`" + " table successful!");
				} else{
					eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving sample insurance for " + sampleId + "; type " + insuranceType + " to " + "vibrant_america_information.`sample_primary_insured`" + " failed!");
				}
				// sample_primary_insured_id later fills sample_insurance.primary_insured, while
				// primary_insured_id fills patient_insurance.primary_insured; swapping them would
				// link a sample to the patient-level row.
				res = dbUtility.getGeneratedKeys();
				if(res.first()){
					sample_primary_insured_id = res.getLong(1);
					eventLog.eventLog(Level.INFO, EventType.INSERT, "The new primary_insured_id for " + sampleId + " is " + sample_primary_insured_id);
				} else{
					if(res!=null)
						res.close();
					sql = "SELECT `primary_insured_id` FROM vibrant_america_information.`sample_primary_insured` WHERE `sample_id` = ? AND `insurance_type` = ?;";
					dbUtility.changeSQL(sql);
					dbUtility.setLong(1, sampleId);
					dbUtility.setString(2, insuranceType.getInsuranceType());
					if(dbUtility.generateRecords()){
						res = dbUtility.getRecords();
						if(res.first()){
							sample_primary_insured_id = res.getLong("primary_insured_id");
						}
					}
				}				
			} catch(SQLException sqlEx){
				eventLog.errorLog(Level.SEVERE, "Error in fetching result from database!", sqlEx);
			} finally{
				// res may still hold the last key or lookup result here; an error while closing it
				// is ignored.
				if(res!=null) 
					try {
						res.close();
					} catch (SQLException e) {				
					}
			}
		}
		
		// Read once because both insurance writes bind the same company id.
		long insurance_company_id = insuranceInfo.getInsuranceCompanyId();
		// Fourteen parameters. On a duplicate key every inserted column except patient_id and type
		// is overwritten, so an existing row for the patient and type takes the new values.
		String sql = "INSERT INTO vibrant_america_information.`patient_insurance`"
				+ "(`patient_id`, `insurance_company_id`, `primary_insured`, `relationship_to_primary_insured`, `subscribe_id`, `group_no`, `plan_name`, `insured_authorization`, `deductible`, `copay`, `signature`, `signature_date`, `uploaded`, `type`) VALUES "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ON DUPLICATE KEY UPDATE `insurance_company_id` = VALUES(`insurance_company_id`), `primary_insured` = VALUES(`primary_insured`), `relationship_to_primary_insured` = VALUES(`relationship_to_primary_insured`), `subscribe_id` = VALUES(`subscribe_id`), `group_no` = VALUES(`group_no`), "
				+ "`plan_name` = VALUES(`plan_name`), `insured_authorization` = VALUES(`insured_authorization`), `deductible` = VALUES(`deductible`), `copay` = VALUES(`copay`), `signature` = VALUES(`signature`), `signature_date` = VALUES(`signature_date`), `uploaded` = VALUES(`uploaded`);";
		
		// Only ParseException from the signature date is caught in this block; write failures are
		// detected through the returned counts.
		try(DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			dbUtility.setLong(1, patientId);
			dbUtility.setLong(2, insurance_company_id);
			dbUtility.setLong(3, primary_insured_id);
			// The relationship comes from the primary insured info even when no primary insured
			// rows were written, so it is stored next to a 0 id.
			dbUtility.setString(4, insuranceInfo.getPrimaryInsuredInfo().getRelationship().getInsuranceRelationship());
			dbUtility.setString(5, insuranceInfo.getSubscribeId());
			dbUtility.setString(6, insuranceInfo.getGroupNumber());
			dbUtility.setString(7, insuranceInfo.getPlanName());
			dbUtility.setBoolean(8, insuranceInfo.isInsuranceAuthorizaton());
			// A null deductible or copay is bound as SQL NULL of type DOUBLE; unboxing a null
			// Double into setDouble would throw NullPointerException.
			if(insuranceInfo.getDeductible() == null)
				dbUtility.setNull(9, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(9, insuranceInfo.getDeductible());
			
			if(insuranceInfo.getCopay() == null)
				dbUtility.setNull(10, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(10, insuranceInfo.getCopay());
			dbUtility.setBoolean(11, insuranceInfo.isInsuranceSignature());
			
			if(insuranceInfo.getSignatureDate() != null){
				// The signature date is parsed before the first insurance write. A bad date
				// therefore returns false with no insurance row written, though primary insured
				// rows may already exist. Leniency is turned off, so "13/01/2021" fails to parse
				// instead of rolling over to January 2022.
				SimpleDateFormat signFormat = new SimpleDateFormat("MM/dd/yyyy");
				signFormat.setLenient(false);
				Date signature_date = signFormat.parse(insuranceInfo.getSignatureDate());
				dbUtility.setDate(12, new java.sql.Date(signature_date.getTime()));
			} else{
				// With no signature date the column is stored as NULL.
				dbUtility.setDate(12, null);
			}
			// Each write sets uploaded to "No", so an upsert over an existing row resets that
			// flag.
			dbUtility.setString(13, "No");
			// type holds the InsuranceTypes string; the readers sort rows by comparing it with
			// "primary", "secondary" and "third".
			dbUtility.setString(14, insuranceType.getInsuranceType());
			
			dbUtility.printSQL();
			// A negative count returns false before sample_insurance is written; primary insured
			// rows written above stay in place.
			if(dbUtility.executeUpdate() >= 0){
				eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving patient insurance for " + patientId + "; type " + insuranceType + " to table successful!");
			} else{
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving patient insurance for " + patientId + "; type " + insuranceType + " to table failed!");
				return false;
			}
			
			// Twenty-seven parameters: the patient_insurance fields, the insured patient's details
			// copied under pt_ column names, and can_be_billed. On a duplicate key every column
			// except sample_id and type is overwritten.
			sql = "INSERT INTO vibrant_america_information.`sample_insurance`(`vibrant_id`, `sample_id`, `patient_id`, `insurance_company_id`, `primary_insured`, `relationship_to_primary_insured`, `subscribe_id`, `group_no`, `plan_name`, `insured_authorization`, "
					+ "`deductible`, `copay`, `signature`, `signature_date`, `uploaded`, `type`, `pt_firstname`, `pt_lastname`, `pt_middlename`, `pt_gender`, `pt_birthdate`, `pt_address1`, `pt_address2`, `pt_city`, `pt_state`, `pt_zipcode`, `can_be_billed`) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
					+ "ON DUPLICATE KEY UPDATE `vibrant_id` = VALUES(`vibrant_id`),`patient_id` = VALUES(`patient_id`),`insurance_company_id` = VALUES(`insurance_company_id`), `primary_insured` = VALUES(`primary_insured`), `relationship_to_primary_insured` = VALUES(`relationship_to_primary_insured`), `subscribe_id` = VALUES(`subscribe_id`), `group_no` = VALUES(`group_no`), `plan_name` = VALUES(`plan_name`), "
					+ "`insured_authorization` = VALUES(`insured_authorization`), `deductible` = VALUES(`deductible`), `copay` = VALUES(`copay`), `signature` = VALUES(`signature`), `signature_date` = VALUES(`signature_date`), `uploaded` = VALUES(`uploaded`), "
					+ "`pt_firstname` = VALUES(`pt_firstname`), `pt_lastname` = VALUES(`pt_lastname`), `pt_middlename` = VALUES(`pt_middlename`), `pt_gender` = VALUES(`pt_gender`), `pt_birthdate` = VALUES(`pt_birthdate`), `pt_address1` = VALUES(`pt_address1`), `pt_address2` = VALUES(`pt_address2`), "
					+ "`pt_city` = VALUES(`pt_city`), `pt_state` = VALUES(`pt_state`), `pt_zipcode` = VALUES(`pt_zipcode`), `can_be_billed` = VALUES(`can_be_billed`)";				
			
			// Same utility, new statement: all 27 indexes are bound again from scratch.
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, vibrantId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setLong(3, patientId);
			dbUtility.setLong(4, insurance_company_id);
			// The sample-level primary insured id, not the patient-level one bound above.
			dbUtility.setLong(5, sample_primary_insured_id);
			dbUtility.setString(6, insuranceInfo.getPrimaryInsuredInfo().getRelationship().getInsuranceRelationship());
			dbUtility.setString(7, insuranceInfo.getSubscribeId());
			dbUtility.setString(8, insuranceInfo.getGroupNumber());
			dbUtility.setString(9, insuranceInfo.getPlanName());
			dbUtility.setBoolean(10, insuranceInfo.isInsuranceAuthorizaton());
			if(insuranceInfo.getDeductible() == null)
				dbUtility.setNull(11, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(11, insuranceInfo.getDeductible());
			
			if(insuranceInfo.getCopay() == null)
				dbUtility.setNull(12, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(12, insuranceInfo.getCopay());
			dbUtility.setBoolean(13, insuranceInfo.isInsuranceSignature());
			
			if(insuranceInfo.getSignatureDate() != null){
				// The same string already passed the strict parse above, so this default format
				// yields the same date and does not throw here.
				Date signature_date = new SimpleDateFormat("MM/dd/yyyy").parse(insuranceInfo.getSignatureDate());
				dbUtility.setDate(14, new java.sql.Date(signature_date.getTime()));
			} else{
				dbUtility.setDate(14, null);
			}
			dbUtility.setString(15, "No");
			dbUtility.setString(16, insuranceType.getInsuranceType());
			
			dbUtility.setString(17, insuranceInfo.getInsPatientInfo().getFirstName());
			dbUtility.setString(18, insuranceInfo.getInsPatientInfo().getLastName());
			dbUtility.setString(19, insuranceInfo.getInsPatientInfo().getMiddleName());
			// Maps the gender to one letter, e.g. FEMALE to "F" and DECLINE to "U"; any other
			// constant leaves genderStr null and the column gets no letter.
			String genderStr = null;
			switch(insuranceInfo.getInsPatientInfo().getGender()){
				case DECLINE: genderStr = "U"; break;
				case FEMALE: genderStr = "F"; break;
				case MALE: genderStr = "M"; break;
				default: genderStr = null;
			}
			dbUtility.setString(20, genderStr);
			// The date of birth must be set, since getTime is called on it directly; only the date
			// part is kept by java.sql.Date's column type.
			dbUtility.setDate(21, new java.sql.Date(insuranceInfo.getInsPatientInfo().getDateOfBirth().getTime()));
			
			// Address parts go through nullToEmpty, so a missing part is stored as "" rather than
			// NULL; the update path binds them as given.
			dbUtility.setString(22, Strings.nullToEmpty(insuranceInfo.getInsPatientInfo().getAddressLn1()));
			dbUtility.setString(23, Strings.nullToEmpty(insuranceInfo.getInsPatientInfo().getAddressLn2()));
			dbUtility.setString(24, Strings.nullToEmpty(insuranceInfo.getInsPatientInfo().getCity()));
			// getState must return a US_State; only its abbreviation is stored, and the readers
			// map it back with valueOfAbbreviation.
			dbUtility.setString(25, Strings.nullToEmpty(insuranceInfo.getInsPatientInfo().getState().getAbbreviation()));
			dbUtility.setString(26, Strings.nullToEmpty(insuranceInfo.getInsPatientInfo().getZipcode()));
			// With lis true the flag follows the type: "primary" gives 1, any other type 0.
			// Otherwise the caller's canBeBilled value is stored unchanged.
			if(lis){
				if(insuranceType.getInsuranceType().equals("primary")){
					dbUtility.setInt(27, 1);
				} else{
					dbUtility.setInt(27, 0);
				}
			} else{
				dbUtility.setInt(27, insuranceInfo.getCanBeBilled());
			}
			dbUtility.printSQL(eventLog);
			if(dbUtility.executeUpdate() >= 0){
				eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving sample insurance for " + sampleId + "; type " + insuranceType + " to table successful!");
			} else{
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving sample insurance for " + sampleId + "; type " + insuranceType + " to table failed!");
				return false;
			}
		} catch(ParseException pe){
			eventLog.errorLog(Level.SEVERE, "Error in sign date parsing for "+insuranceType, pe);
			return false;
		}
		// true means both insurance writes returned a count of 0 or more; a logged failure in the
		// primary insured step does not change it.
		return true;
	}
	
	/**
	 * Update the patient and sample insurance information from the vibrant_america_information.`patient_insurance`, vibrant_america_information.`sample_insurance`.
	 */
	public boolean updateInsuranceInfo_v2(long sampleId, long insuranceRecId, long patientId, long vibrantId, InsuranceInfo insuranceInfo, InsuranceTypes insuranceType, EventLog eventLog) {
		// The same primary insured upsert as on insert, written with SET syntax; it only runs when
		// a primary insured last name is given.
		String sql = "INSERT INTO vibrant_america_information.`primary_insured` "
				+ "SET `firstname` = ?, `lastname` = ?, `middle_initial` = ?, `patient_id` = ?, `insurance_type` = ? ON DUPLICATE KEY UPDATE `firstname` = VALUES(`firstname`), `lastname` = VALUES(`lastname`), `middle_initial` = VALUES(`middle_initial`);";
		
		ResultSet res = null;
		// Both stay 0 when no last name is given; patient_insurance.primary_insured then becomes
		// 0, which the readers show as relationship "self".
		long primary_insured_up_id = 0;
		long sample_primary_insured_up_id = 0;
		if(insuranceInfo.getPrimaryInsuredInfo().getLastName() != null && !insuranceInfo.getPrimaryInsuredInfo().getLastName().isEmpty()){
			try(DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER, true)){
				dbUtility.setString(1, insuranceInfo.getPrimaryInsuredInfo().getFirstName());
				dbUtility.setString(2, insuranceInfo.getPrimaryInsuredInfo().getLastName());
				dbUtility.setString(3, insuranceInfo.getPrimaryInsuredInfo().getMiddleName());
				dbUtility.setLong(4, patientId);
				dbUtility.setString(5, insuranceType.getInsuranceType());
				dbUtility.printSQL(eventLog);
				// As on insert, a negative count is only logged and the steps after it still run.
				if(dbUtility.executeUpdate() >= 0){
					eventLog.eventLog(Level.INFO, EventType.INSERT, "Update patient insurance info for " + patientId + "; type " + insuranceType + " to " + "vibrant_america_information.`primary_insured`" + " table successful!");
				} else{
					eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Update patient insurance for " + patientId + "; type " + insuranceType + " to " + "vibrant_america_information.`primary_insured`" + " failed!");
				}
				
				// As on insert, a missing generated key falls back to a lookup by patient and
				// type.
				res = dbUtility.getGeneratedKeys();
				if(res.first()){
					primary_insured_up_id = res.getLong(1);
					eventLog.eventLog(Level.INFO, EventType.INSERT, "The new primary_insured_id for " + patientId + " is " + primary_insured_up_id);
				} else{
					if(res!=null)
						res.close();
					sql = "SELECT `primary_insured_id` FROM vibrant_america_information.`primary_insured` WHERE `patient_id` = ? AND `insurance_type` = ?;";
					dbUtility.changeSQL(sql);
					dbUtility.setLong(1, patientId);
					dbUtility.setString(2, insuranceType.getInsuranceType());
					if(dbUtility.generateRecords()){
						res = dbUtility.getRecords();
						if(res.first()){
							primary_insured_up_id = res.getLong("primary_insured_id");
						}
					}
				}								
				
				// Upserts the sample's copy; its id later becomes sample_insurance.primary_insured
				// for this sample and type.
				sql = "INSERT INTO vibrant_america_information.`sample_primary_insured` "
						+ "SET `sample_id` = ?, `patient_id` = ?, `firstname` = ?, `lastname` = ?, `middle_initial` = ?, `vibrant_id` = ?, `insurance_type` = ? ON DUPLICATE KEY UPDATE `vibrant_id` = VALUES(`vibrant_id`),  `patient_id` = VALUES(`patient_id`), `firstname` = VALUES(`firstname`), `lastname` = VALUES(`lastname`), `middle_initial` = VALUES(`middle_initial`);";				
				dbUtility.changeSQL(sql, true);
				dbUtility.setLong(1, sampleId);
				dbUtility.setLong(2, patientId);
				dbUtility.setString(3, insuranceInfo.getPrimaryInsuredInfo().getFirstName());
				dbUtility.setString(4, insuranceInfo.getPrimaryInsuredInfo().getLastName());
				dbUtility.setString(5, insuranceInfo.getPrimaryInsuredInfo().getMiddleName());
				dbUtility.setLong(6, vibrantId);
				dbUtility.setString(7, insuranceType.getInsuranceType());
				dbUtility.printSQL(eventLog);
				if(dbUtility.executeUpdate() >= 0){
					eventLog.eventLog(Level.INFO, EventType.INSERT, "Update patient insurance info for " + patientId + "; type " + insuranceType + " to " + "vibrant_america_information.`sample_primary_insured`" + " table successful!");
				} else{
					eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Update patient insurance for " + patientId + "; type " + insuranceType + " to " + "vibrant_america_information.`sample_primary_insured`" + " failed!");
				}
				res = dbUtility.getGeneratedKeys();
				if(res.first()){
					sample_primary_insured_up_id = res.getLong(1);
					eventLog.eventLog(Level.INFO, EventType.INSERT, "The new primary_insured_id for " + sampleId + " is " + sample_primary_insured_up_id);
				} else{
					if(res!=null)
						res.close();
					// Looks the row up by sample and type when no key comes back; no row leaves
					// sample_primary_insured_up_id at 0.
					sql = "SELECT `primary_insured_id` FROM vibrant_america_information.`sample_primary_insured` WHERE `sample_id` = ? AND `insurance_type` = ?;";
					dbUtility.changeSQL(sql);
					dbUtility.setLong(1, sampleId);
					dbUtility.setString(2, insuranceType.getInsuranceType());
					if(dbUtility.generateRecords()){
						res = dbUtility.getRecords();
						if(res.first()){
							sample_primary_insured_up_id = res.getLong("primary_insured_id");
						}
					}
				}				
			} catch(SQLException sqlEx){
				eventLog.errorLog(Level.SEVERE, "Error in fetching result from database!", sqlEx);
			} finally{
				if(res!=null) 
					try {
						res.close();
					} catch (SQLException e) {				
					}
			}
		}				
		
		// The utility is opened with whatever text sql holds at this point; every statement in the
		// block is set again through changeSQL before it is bound or run.
		try(DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			// -1 means "leave the company unchanged": the UPDATE is skipped and the stored company
			// is read back below.
			long insurance_company_id = insuranceInfo.getInsuranceCompanyId();
			if(insurance_company_id != -1){
				sql = "UPDATE vibrant_america_information.`patient_insurance` "
						+ "SET  `insurance_company_id` = ? WHERE `insurance_rec_id` = ?;";
				dbUtility.changeSQL(sql);
				dbUtility.setLong(1, insurance_company_id);
				dbUtility.setLong(2, insuranceRecId);
				if(dbUtility.executeUpdate() >= 0){
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Update patient insurance company for " + patientId + " to table successful!");
				} else{
					eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Update patient insurance company for " + patientId + " to table failed!");
					return false;
				}
			}
			
			// Reading the company back gives sample_insurance the stored company: e.g. an incoming
			// -1 with 42 stored writes 42 to the sample row. If no row has this insuranceRecId,
			// the incoming value is kept.
			sql = "SELECT `insurance_company_id` FROM vibrant_america_information.`patient_insurance` WHERE `insurance_rec_id` = ?;";
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, insuranceRecId);
			if(dbUtility.generateRecords()){
				res = dbUtility.getRecords();
				if(res.first()){
					insurance_company_id = res.getLong("insurance_company_id");
				}
			}
			
			// Rewrites the remaining fields of the record found by insuranceRecId; patient_id and
			// type are left untouched.
			sql = "UPDATE vibrant_america_information.`patient_insurance` SET "
					+ " `primary_insured` = ?, `relationship_to_primary_insured` = ?, `subscribe_id` = ?, `group_no` = ?, `plan_name` = ?, `insured_authorization` = ?, `deductible` = ?, `copay` = ?, `signature` = ?, `signature_date` = ?, `uploaded` = ? WHERE `insurance_rec_id` = ?;";
			dbUtility.changeSQL(sql);
			// 0 here when no primary insured was written, which resets the coverage to "self".
			dbUtility.setLong(1, primary_insured_up_id);
			dbUtility.setString(2, insuranceInfo.getPrimaryInsuredInfo().getRelationship().getInsuranceRelationship());
			dbUtility.setString(3, insuranceInfo.getSubscribeId());
			dbUtility.setString(4, insuranceInfo.getGroupNumber());
			dbUtility.setString(5, insuranceInfo.getPlanName());
			dbUtility.setBoolean(6, insuranceInfo.isInsuranceAuthorizaton());
			if(insuranceInfo.getDeductible() == null)
				dbUtility.setNull(7, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(7, insuranceInfo.getDeductible());
			
			if(insuranceInfo.getCopay() == null)
				dbUtility.setNull(8, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(8, insuranceInfo.getCopay());
			dbUtility.setBoolean(9, insuranceInfo.isInsuranceSignature());
			
			// Strict parse as on insert; a bad date returns false after the primary insured
			// upserts and the company update have already taken effect.
			if(insuranceInfo.getSignatureDate() != null){
				SimpleDateFormat signFormat = new SimpleDateFormat("MM/dd/yyyy");
				signFormat.setLenient(false);
				Date signature_date = signFormat.parse(insuranceInfo.getSignatureDate());
				dbUtility.setDate(10, new java.sql.Date(signature_date.getTime()));
			} else{
				dbUtility.setDate(10, null);
			}
			// uploaded is reset to "No" on each update.
			dbUtility.setString(11, "No");
			dbUtility.setLong(12, insuranceRecId);
			dbUtility.printSQL(eventLog);
			if(dbUtility.executeUpdate() >= 0){
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Update patient details for " + patientId + " to table successful!");
			} else{
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Update patient details for " + patientId + " to table failed!");
				return false;
			}
			
			// Same sample upsert as on insert but without can_be_billed, so an existing sample row
			// keeps its billing flag and a new one gets the column's default.
			sql = "INSERT INTO vibrant_america_information.`sample_insurance`(`vibrant_id`, `sample_id`, `patient_id`, `insurance_company_id`, `primary_insured`, `relationship_to_primary_insured`, `subscribe_id`, `group_no`, `plan_name`, `insured_authorization`, "
					+ "`deductible`, `copay`, `signature`, `signature_date`, `uploaded`, `type`, `pt_firstname`, `pt_lastname`, `pt_middlename`, `pt_gender`, `pt_birthdate`, `pt_address1`, `pt_address2`, `pt_city`, `pt_state`, `pt_zipcode`) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
					+ "ON DUPLICATE KEY UPDATE `vibrant_id` = VALUES(`vibrant_id`),`patient_id` = VALUES(`patient_id`),`insurance_company_id` = VALUES(`insurance_company_id`), `primary_insured` = VALUES(`primary_insured`), `relationship_to_primary_insured` = VALUES(`relationship_to_primary_insured`), `subscribe_id` = VALUES(`subscribe_id`), `group_no` = VALUES(`group_no`), `plan_name` = VALUES(`plan_name`), "
					+ "`insured_authorization` = VALUES(`insured_authorization`), `deductible` = VALUES(`deductible`), `copay` = VALUES(`copay`), `signature` = VALUES(`signature`), `signature_date` = VALUES(`signature_date`), `uploaded` = VALUES(`uploaded`), "
					+ "`pt_firstname` = VALUES(`pt_firstname`), `pt_lastname` = VALUES(`pt_lastname`), `pt_middlename` = VALUES(`pt_middlename`), `pt_gender` = VALUES(`pt_gender`), `pt_birthdate` = VALUES(`pt_birthdate`), `pt_address1` = VALUES(`pt_address1`), `pt_address2` = VALUES(`pt_address2`), "
					+ "`pt_city` = VALUES(`pt_city`), `pt_state` = VALUES(`pt_state`), `pt_zipcode` = VALUES(`pt_zipcode`);";				
			
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, vibrantId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setLong(3, patientId);
			// The company id read back from patient_insurance, not necessarily the one passed in.
			dbUtility.setLong(4, insurance_company_id);
			// The sample-level primary insured id found above, or 0.
			dbUtility.setLong(5, sample_primary_insured_up_id);
			dbUtility.setString(6, insuranceInfo.getPrimaryInsuredInfo().getRelationship().getInsuranceRelationship());
			dbUtility.setString(7, insuranceInfo.getSubscribeId());
			dbUtility.setString(8, insuranceInfo.getGroupNumber());
			dbUtility.setString(9, insuranceInfo.getPlanName());
			dbUtility.setBoolean(10, insuranceInfo.isInsuranceAuthorizaton());
			if(insuranceInfo.getDeductible() == null)
				dbUtility.setNull(11, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(11, insuranceInfo.getDeductible());
			
			if(insuranceInfo.getCopay() == null)
				dbUtility.setNull(12, java.sql.Types.DOUBLE);
			else
				dbUtility.setDouble(12, insuranceInfo.getCopay());
			dbUtility.setBoolean(13, insuranceInfo.isInsuranceSignature());
			
			if(insuranceInfo.getSignatureDate() != null){
				Date signature_date = new SimpleDateFormat("MM/dd/yyyy").parse(insuranceInfo.getSignatureDate());
				dbUtility.setDate(14, new java.sql.Date(signature_date.getTime()));
			} else{
				dbUtility.setDate(14, null);
			}
			dbUtility.setString(15, "No");
			dbUtility.setString(16, insuranceType.getInsuranceType());
			
			dbUtility.setString(17, insuranceInfo.getInsPatientInfo().getFirstName());
			dbUtility.setString(18, insuranceInfo.getInsPatientInfo().getLastName());
			dbUtility.setString(19, insuranceInfo.getInsPatientInfo().getMiddleName());
			String genderStr = null;
			switch(insuranceInfo.getInsPatientInfo().getGender()){
				case DECLINE: genderStr = "U"; break;
				case FEMALE: genderStr = "F"; break;
				case MALE: genderStr = "M"; break;
				default: genderStr = null;
			}
			dbUtility.setString(20, genderStr);
			dbUtility.setDate(21, new java.sql.Date(insuranceInfo.getInsPatientInfo().getDateOfBirth().getTime()));
			// Bound as given here, so null address parts are stored as NULL, where the insert path
			// stores "".
			dbUtility.setString(22, insuranceInfo.getInsPatientInfo().getAddressLn1());
			dbUtility.setString(23, insuranceInfo.getInsPatientInfo().getAddressLn2());
			dbUtility.setString(24, insuranceInfo.getInsPatientInfo().getCity());
			dbUtility.setString(25, insuranceInfo.getInsPatientInfo().getState().getAbbreviation());
			dbUtility.setString(26, insuranceInfo.getInsPatientInfo().getZipcode());
			
			if(dbUtility.executeUpdate() >= 0){
				eventLog.eventLog(Level.INFO, EventType.INSERT, "Saving sample insurance for " + sampleId + "; type " + insuranceType + " to table successful!");
			} else{
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Saving sample insurance for " + sampleId + "; type " + insuranceType + " to table failed!");
				return false;
			}
		} catch(ParseException pe){
			eventLog.errorLog(Level.SEVERE, "Error in sign date parsing update for "+insuranceType, pe);
			return false;
		} catch(SQLException sqlEx){
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", sqlEx);
			return false;
		} finally{
			// Closes whichever result set res holds last, ignoring close errors.
			if(res!=null) 
				try {
					res.close();
				} catch (SQLException e) {				
				}
		}
		// true once every executed write returned a count of 0 or more.
		return true;
	}
	
	/**
	 * Fetch the patient and sample insurance information from vibrant_america_information.`sample_insurance`.
	 */
	public PatientInsuranceInfo getSampleInsuranceInfo_v2(long sampleId) {
		// Left with no slot set when the sample has no insurance rows; null is returned instead on
		// an SQL or date parse error, so callers can tell "no insurance" from a failure.
		PatientInsuranceInfo patientInsuranceInfo = new PatientInsuranceInfo();		
		// The LEFT JOINs keep sample rows that reference no primary insured or no known company;
		// the joined columns then read as null or 0.
		String sql = "SELECT * FROM vibrant_america_information.`sample_insurance` AS si "
				+ "LEFT JOIN vibrant_america_information.`sample_primary_insured` AS spi on spi.primary_insured_id = si.primary_insured "
				+ "LEFT JOIN vibrant_america_information.`insurance_company_info` AS ici on si.insurance_company_id = ici.insurance_company_id "
				+ "WHERE si.sample_id = ?;";
		ResultSet res = null;
		try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)){
			dbUtility.setLong(1, sampleId);
			if(dbUtility.generateRecords()){
				res = dbUtility.getRecords();
				// Each row is one insurance of the sample; a later row with the same type replaces
				// an earlier one in its slot.
				while(res.next()){
					String insPatientInfoFirstName = res.getString("pt_firstname");
					String insPatientInfoLastName = res.getString("pt_lastname");
					String insPatientInfoMiddleName = res.getString("pt_middlename");
					// "M" and "F" read back as Male and Female, the "U" written for DECLINE as DECLINE.
					Gender gender = Gender.get(res.getString("pt_gender"));
					// pt_birthdate is read as text in yyyy-MM-dd form; a value that will not parse
					// makes the whole method return null.
					DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date dateOfBirth = format.parse(res.getString("pt_birthdate"));
					String addressLn1 = res.getString("pt_address1");
					String addressLn2 = res.getString("pt_address2");
					String city = res.getString("pt_city");
					US_State state = US_State.valueOfAbbreviation(res.getString("pt_state"));
					String zipcode = res.getString("pt_zipcode");
					InsPatientInfo insPatientInfo = patientInsuranceInfo.new InsPatientInfo(
							insPatientInfoFirstName, insPatientInfoLastName, insPatientInfoMiddleName, 
							gender, dateOfBirth, addressLn1, addressLn2, city, state, zipcode);	
					
					// Starts from a "self" record with id 0 and no names; it is replaced only when
					// the sample row references a primary insured.
					PrimaryInsuredInfo primaryInsuredInfo = null;
					long primaryInsuredId = 0;
					String firstName = null;
					String lastName = null;
					String middleName = null;
					String relationship = "self";
					InsuranceRelationship insuranceRelationship = InsuranceRelationship.get(relationship);
					primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
					// getLong returns 0 for SQL NULL, so a NULL reference also counts as "self";
					// in that case the stored relationship column is not read.
					if(res.getLong("primary_insured") == 0){
						primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
					} else{
						// These come from the joined sample_primary_insured row; if the join found
						// none, the id reads 0 and the names null while the relationship still
						// comes from the sample row.
						primaryInsuredId = res.getLong("primary_insured_id");
						firstName = res.getString("firstname");
						lastName = res.getString("lastname");
						middleName = res.getString("middle_initial");
						relationship = res.getString("relationship_to_primary_insured");						
						insuranceRelationship = InsuranceRelationship.get(relationship);
						primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
					}		
					long insuranceId = res.getLong("insurance_rec_id");
					long insuranceCompanyId = res.getLong("insurance_company_id");
					// Company type and billing type come from the company join and are null when
					// the company id matches no company row.
					String companyType = res.getString("insurance_company_type");
					String insuranceCompanyBillingType = res.getString("insurance_company_billing_type");
					String subscribe_id = res.getString("subscribe_id");
					String groupNumber = res.getString("group_no");
					String planName = res.getString("plan_name");
					boolean insuranceAuthorizaton = res.getBoolean("insured_authorization");
					// For SQL NULL, JDBC getDouble returns 0.0. A deductible or copay stored as
					// NULL is therefore checked first and read back as null.
					Double deductible = res.getObject("deductible") == null ? null : res.getDouble("deductible");
					Double copay = res.getObject("copay") == null ? null : res.getDouble("copay");
					boolean insuranceSignature = res.getBoolean("signature");
					// Turned back into the MM/dd/yyyy text the writers parse, so a read value can
					// be passed back to an update unchanged.
					String signatureDate = res.getDate("signature_date") == null ? null : new SimpleDateFormat("MM/dd/yyyy").format(res.getDate("signature_date"));
					String insuranceType = res.getString("type");
					int canBeBilled = res.getInt("can_be_billed");
					// result is mapped through EligibilityStatus.get from the joined row.
					EligibilityStatus result = EligibilityStatus.get(res.getString("result"));
					InsuranceInfo insuranceInfo = patientInsuranceInfo.new InsuranceInfo(insuranceId, insuranceCompanyId, companyType, 
							insuranceCompanyBillingType, subscribe_id, groupNumber, planName, insuranceAuthorizaton, 
							deductible, copay, insuranceSignature, signatureDate, primaryInsuredInfo, insPatientInfo, canBeBilled, result);
					// Rows with a type other than "primary", "secondary" or "third" are dropped.
					if(insuranceType.equals("primary"))
						patientInsuranceInfo.setPrimaryInsurance(insuranceInfo);
					else if(insuranceType.equals("secondary"))
						patientInsuranceInfo.setSecondaryInsurance(insuranceInfo);
					else if(insuranceType.equals("third"))
						patientInsuranceInfo.setThirdInsurance(insuranceInfo);
				}
			}
		} catch (SQLException sqlEx) {
			// Errors are not logged here; null is the only signal to the caller.
			return null;
		} catch (ParseException pe) {			
			return null;
		} finally{
			if(res!=null) 
				try {
					res.close();
				} catch (SQLException e) {				
				}
		}
		return patientInsuranceInfo;
	}	  
	
	/** 
	 * Fetch the patient and sample insurance information from vibrant_america_information.`sample_insurance`.
	 * Falls back to the patient's latest sample with a subscriber id, or to the patient's insurance records.
	 */
	public PatientInsuranceInfo getSampleInsuranceInfo(long sampleId) {
		// Looks in three places in order: this sample's rows, then the patient's most recent
		// sample with a subscriber id, then the patient-level insurance records. The last is used
		// only when the sample has no insurance rows at all.
		PatientInsuranceInfo patientInsuranceInfo = new PatientInsuranceInfo();		
		String sql = "SELECT * FROM vibrant_america_information.`sample_insurance` AS si "
				+ "LEFT JOIN vibrant_america_information.`sample_primary_insured` AS spi on spi.primary_insured_id = si.primary_insured "
				+ "LEFT JOIN vibrant_america_information.`insurance_company_info` AS ici on si.insurance_company_id = ici.insurance_company_id "
				+ "WHERE si.sample_id = ?;";
		ResultSet res = null;
		// -1 marks "no sample_insurance row for this sample" and decides whether the patient-level
		// fallback runs.
		long patientId = -1;
		// Starts true so that an empty result goes to the while loop, which reads nothing, instead
		// of the other-sample query with patient -1.
		boolean insExist = true;
		try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)){
			dbUtility.setLong(1, sampleId);
			if(dbUtility.generateRecords()){
				res = dbUtility.getRecords();
				// Only the first row returned decides: e.g. if it has an empty subscribe_id, the
				// whole sample is treated as lacking insurance even when another of its rows has
				// one.
				if(res.first()){
					patientId = res.getLong("patient_id");
					insExist = !Strings.isNullOrEmpty(res.getString("subscribe_id")); 
				}
				// Moves the cursor back before the first row so the while loop below starts with
				// that row; like first(), this needs a scrollable result set.
				res.previous();
				
				if(insExist){
					// Rows of this sample are turned into slots the same way as in
					// getSampleInsuranceInfo_v2.
					while(res.next()){
						String insPatientInfoFirstName = res.getString("pt_firstname");
						String insPatientInfoLastName = res.getString("pt_lastname");
						String insPatientInfoMiddleName = res.getString("pt_middlename");
						Gender gender = Gender.get(res.getString("pt_gender"));
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						Date dateOfBirth = format.parse(res.getString("pt_birthdate"));
						String addressLn1 = res.getString("pt_address1");
						String addressLn2 = res.getString("pt_address2");
						String city = res.getString("pt_city");
						US_State state = US_State.valueOfAbbreviation(res.getString("pt_state"));
						String zipcode = res.getString("pt_zipcode");
						InsPatientInfo insPatientInfo = patientInsuranceInfo.new InsPatientInfo(
								insPatientInfoFirstName, insPatientInfoLastName, insPatientInfoMiddleName, 
								gender, dateOfBirth, addressLn1, addressLn2, city, state, zipcode);	
						
						PrimaryInsuredInfo primaryInsuredInfo = null;
						long primaryInsuredId = 0;
						String firstName = null;
						String lastName = null;
						String middleName = null;
						String relationship = "self";
						InsuranceRelationship insuranceRelationship = InsuranceRelationship.get(relationship);
						primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
						if(res.getLong("primary_insured") == 0){
							primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
						} else{
							primaryInsuredId = res.getLong("primary_insured_id");
							firstName = res.getString("firstname");
							lastName = res.getString("lastname");
							middleName = res.getString("middle_initial");
							relationship = res.getString("relationship_to_primary_insured");						
							insuranceRelationship = InsuranceRelationship.get(relationship);
							primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
						}		
						long insuranceId = res.getLong("insurance_rec_id");
						long insuranceCompanyId = res.getLong("insurance_company_id");
						String companyType = res.getString("insurance_company_type");
						String insuranceCompanyBillingType = res.getString("insurance_company_billing_type");
						String subscribe_id = res.getString("subscribe_id");
						String groupNumber = res.getString("group_no");
						String planName = res.getString("plan_name");
						boolean insuranceAuthorizaton = res.getBoolean("insured_authorization");
						Double deductible = res.getObject("deductible") == null ? null : res.getDouble("deductible");
						Double copay = res.getObject("copay") == null ? null : res.getDouble("copay");
						boolean insuranceSignature = res.getBoolean("signature");
						String signatureDate = res.getDate("signature_date") == null ? null : new SimpleDateFormat("MM/dd/yyyy").format(res.getDate("signature_date"));
						String insuranceType = res.getString("type");
						int canBeBilled = res.getInt("can_be_billed");
						EligibilityStatus result = EligibilityStatus.get(res.getString("result"));
						InsuranceInfo insuranceInfo = patientInsuranceInfo.new InsuranceInfo(insuranceId, insuranceCompanyId, companyType, 
								insuranceCompanyBillingType, subscribe_id, groupNumber, planName, insuranceAuthorizaton, 
								deductible, copay, insuranceSignature, signatureDate, primaryInsuredInfo, insPatientInfo, canBeBilled, result);
						if(insuranceType.equals("primary"))
							patientInsuranceInfo.setPrimaryInsurance(insuranceInfo);
						else if(insuranceType.equals("secondary"))
							patientInsuranceInfo.setSecondaryInsurance(insuranceInfo);
						else if(insuranceType.equals("third"))
							patientInsuranceInfo.setThirdInsurance(insuranceInfo);
					}// end of while
				} else{
					// The subquery picks the highest sample_id among the patient's rows with a
					// non-empty subscribe_id, which can be this same sample when another of its
					// rows has one. If none qualifies, the slots stay empty and the patient-level
					// fallback is skipped, since patientId is already set.
					sql = "SELECT * FROM vibrant_america_information.`sample_insurance` AS si "
							+ "LEFT JOIN vibrant_america_information.`sample_primary_insured` AS spi "
							+ "ON spi.primary_insured_id = si.primary_insured "
							+ "LEFT JOIN vibrant_america_information.`insurance_company_info` AS ici "
							+ "ON si.insurance_company_id = ici.insurance_company_id "
							+ "WHERE si.sample_id IN ( SELECT max(sample_id) FROM vibrant_america_information.`sample_insurance` WHERE patient_id = ? AND subscribe_id is not null AND subscribe_id != '' );";
					
					dbUtility.changeSQL(sql);
					dbUtility.setLong(1, patientId);
					if(dbUtility.generateRecords()){
						res = dbUtility.getRecords();
						// Every row of that chosen sample fills a slot, each with that sample's
						// own pt_ details and billing flag.
						while(res.next()){
							String insPatientInfoFirstName = res.getString("pt_firstname");
							String insPatientInfoLastName = res.getString("pt_lastname");
							String insPatientInfoMiddleName = res.getString("pt_middlename");
							Gender gender = Gender.get(res.getString("pt_gender"));
							DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							Date dateOfBirth = format.parse(res.getString("pt_birthdate"));
							String addressLn1 = res.getString("pt_address1");
							String addressLn2 = res.getString("pt_address2");
							String city = res.getString("pt_city");
							US_State state = US_State.valueOfAbbreviation(res.getString("pt_state"));
							String zipcode = res.getString("pt_zipcode");
							InsPatientInfo insPatientInfo = patientInsuranceInfo.new InsPatientInfo(
									insPatientInfoFirstName, insPatientInfoLastName, insPatientInfoMiddleName, 
									gender, dateOfBirth, addressLn1, addressLn2, city, state, zipcode);	
							
							PrimaryInsuredInfo primaryInsuredInfo = null;
							long primaryInsuredId = 0;
							String firstName = null;
							String lastName = null;
							String middleName = null;
							String relationship = "self";
							InsuranceRelationship insuranceRelationship = InsuranceRelationship.get(relationship);
							primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
							if(res.getLong("primary_insured") == 0){
								primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
							} else{
								primaryInsuredId = res.getLong("primary_insured_id");
								firstName = res.getString("firstname");
								lastName = res.getString("lastname");
								middleName = res.getString("middle_initial");
								relationship = res.getString("relationship_to_primary_insured");						
								insuranceRelationship = InsuranceRelationship.get(relationship);
								primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
							}		
							long insuranceId = res.getLong("insurance_rec_id");
							long insuranceCompanyId = res.getLong("insurance_company_id");
							String companyType = res.getString("insurance_company_type");
							String insuranceCompanyBillingType = res.getString("insurance_company_billing_type");
							String subscribe_id = res.getString("subscribe_id");
							String groupNumber = res.getString("group_no");
							String planName = res.getString("plan_name");
							boolean insuranceAuthorizaton = res.getBoolean("insured_authorization");
							Double deductible = res.getObject("deductible") == null ? null : res.getDouble("deductible");
							Double copay = res.getObject("copay") == null ? null : res.getDouble("copay");
							boolean insuranceSignature = res.getBoolean("signature");
							String signatureDate = res.getDate("signature_date") == null ? null : new SimpleDateFormat("MM/dd/yyyy").format(res.getDate("signature_date"));
							String insuranceType = res.getString("type");
							// Billing flag and eligibility are taken as stored on the chosen
							// sample, not on the requested one.
							int canBeBilled = res.getInt("can_be_billed");
							EligibilityStatus result = EligibilityStatus.get(res.getString("result"));
							InsuranceInfo insuranceInfo = patientInsuranceInfo.new InsuranceInfo(insuranceId, insuranceCompanyId, companyType, 
									insuranceCompanyBillingType, subscribe_id, groupNumber, planName, insuranceAuthorizaton, 
									deductible, copay, insuranceSignature, signatureDate, primaryInsuredInfo, insPatientInfo, canBeBilled, result);
							if(insuranceType.equals("primary"))
								patientInsuranceInfo.setPrimaryInsurance(insuranceInfo);
							else if(insuranceType.equals("secondary"))
								patientInsuranceInfo.setSecondaryInsurance(insuranceInfo);
							else if(insuranceType.equals("third"))
								patientInsuranceInfo.setThirdInsurance(insuranceInfo);
						}// end of while
					}
				}
			}
			
			// Repeat all the same business, just with patient_details and patient_insurance as the source instead of the sample data
			if(patientId == -1){
				// sample_data supplies the sample's patient; if it has no row, patientId stays -1
				// and the next query runs with -1.
				sql = "SELECT * FROM vibrant_america_information.`sample_data` WHERE sample_id = ?;";
				dbUtility.changeSQL(sql);
				dbUtility.setLong(1, sampleId);
				if(dbUtility.generateRecords()){
					res = dbUtility.getRecords();
					if(res.first()){
						patientId = res.getLong("patient_id");
					}
				}
				
				// Joins the patient's insurance with the patient-level primary insured, the
				// company and patient_details, so the insured person's fields come from
				// patient_details columns instead of the sample's pt_ copies.
				sql = "SELECT * FROM vibrant_america_information.`patient_insurance` AS pins LEFT JOIN vibrant_america_information.`primary_insured` AS pi ON pi.primary_insured_id = pins.primary_insured LEFT JOIN vibrant_america_information.`insurance_company_info` AS ici ON pins.insurance_company_id = ici.insurance_company_id LEFT JOIN vibrant_america_information.`patient_details` AS pd ON pd.patient_id = pins.patient_id WHERE pins.patient_id = ?;";
				dbUtility.changeSQL(sql);
				dbUtility.setLong(1, patientId);
				if(dbUtility.generateRecords()){
					res = dbUtility.getRecords();
					while(res.next()){
						// Repeat the same
						String insPatientInfoFirstName = res.getString("patient_firstname");
						String insPatientInfoLastName = res.getString("patient_lastname");
						String insPatientInfoMiddleName = res.getString("patient_middlename");
						Gender gender = Gender.get((res.getString("patient_gender")));
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						// patient_birthdate must also be yyyy-MM-dd text; a value that will not
						// parse returns null for the whole call.
						Date dateOfBirth = format.parse(res.getString("patient_birthdate"));
						String addressLn1 = res.getString("patient_address");
						// patient_details is read through a single address column, so the second
						// address line is always "".
						String addressLn2 = "";
						String city = res.getString("patient_city");
						US_State state = US_State.valueOfAbbreviation(res.getString("patient_state"));
						String zipcode = res.getString("patient_zipcode");
						InsPatientInfo insPatientInfo = patientInsuranceInfo.new InsPatientInfo(
								insPatientInfoFirstName, insPatientInfoLastName, insPatientInfoMiddleName, 
								gender, dateOfBirth, addressLn1, addressLn2, city, state, zipcode);	
						
						PrimaryInsuredInfo primaryInsuredInfo = null;
						long primaryInsuredId = 0;
						String firstName = null;
						String lastName = null;
						String middleName = null;
						String relationship = "self";
						InsuranceRelationship insuranceRelationship = InsuranceRelationship.get(relationship);
						primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
						if(res.getLong("primary_insured") == 0){
							primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
						} else{
							primaryInsuredId = res.getLong("primary_insured_id");
							firstName = res.getString("firstname");
							lastName = res.getString("lastname");
							middleName = res.getString("middle_initial");
							relationship = res.getString("relationship_to_primary_insured");						
							insuranceRelationship = InsuranceRelationship.get(relationship);
							primaryInsuredInfo = patientInsuranceInfo.new PrimaryInsuredInfo(primaryInsuredId, firstName, lastName, middleName, insuranceRelationship);
						}		
						long insuranceId = res.getLong("insurance_rec_id");
						long insuranceCompanyId = res.getLong("insurance_company_id");
						String companyType = res.getString("insurance_company_type");
						String insuranceCompanyBillingType = res.getString("insurance_company_billing_type");
						String subscribe_id = res.getString("subscribe_id");
						String groupNumber = res.getString("group_no");
						String planName = res.getString("plan_name");
						boolean insuranceAuthorizaton = res.getBoolean("insured_authorization");
						Double deductible = res.getObject("deductible") == null ? null : res.getDouble("deductible");
						Double copay = res.getObject("copay") == null ? null : res.getDouble("copay");
						boolean insuranceSignature = res.getBoolean("signature");
						String signatureDate = res.getDate("signature_date") == null ? null : new SimpleDateFormat("MM/dd/yyyy").format(res.getDate("signature_date"));
						String insuranceType = res.getString("type");
						// Patient-level records carry no billing flag or eligibility here, so
						// every one gets 0 and NOTSEND.
						int canBeBilled = 0;
						EligibilityStatus result = EligibilityStatus.NOTSEND;
						InsuranceInfo insuranceInfo = patientInsuranceInfo.new InsuranceInfo(insuranceId, insuranceCompanyId, companyType, 
								insuranceCompanyBillingType, subscribe_id, groupNumber, planName, insuranceAuthorizaton, 
								deductible, copay, insuranceSignature, signatureDate, primaryInsuredInfo, insPatientInfo, canBeBilled, result);
						if(insuranceType.equals("primary"))
							patientInsuranceInfo.setPrimaryInsurance(insuranceInfo);
						else if(insuranceType.equals("secondary"))
							patientInsuranceInfo.setSecondaryInsurance(insuranceInfo);
						else if(insuranceType.equals("third"))
							patientInsuranceInfo.setThirdInsurance(insuranceInfo);
					}// end of while
				}
			}
		} catch (SQLException sqlEx) {
			// An error in any of the three lookups returns null without logging.
			return null;
		} catch (ParseException pe) {			
			return null;
		} finally{
			if(res!=null) 
				try {
					res.close();
				} catch (SQLException e) {				
				}
		}
		return patientInsuranceInfo;
	}
	
	/**
	 * Clears the eligible flag of the given insurance type for a sample.
	 */
	public boolean updateEligibleCol(long sampleId, String type) {
		// Sets eligible to 0 on the rows of one sample and type; type is compared as given, while
		// setCanBeBilledInsurance lowercases its argument.
		String sql = "UPDATE vibrant_america_information.`sample_insurance` SET eligible = ? WHERE sample_id = ? AND type = ?;";
		try(DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)){
			dbUtility.setInt(1, 0);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, type);
			// true only when the update reports at least one row; with no matching row the result
			// is false.
			if(dbUtility.executeUpdate() > 0){
				return true;
			} else{
				return false;
			}
		}
	}
	
	/**
	 * Marks only the sample's insurance of the given type as billable.
	 */
	public boolean setCanBeBilledInsurance(long sampleId, String currentInsuranceType) {
		// Reads every insurance row of the sample and rewrites each one's flag, so afterwards only
		// the row of the chosen type is 1: e.g. "Secondary" sets the secondary row to 1 and the
		// primary and third rows to 0.
		String sql = "SELECT * FROM vibrant_america_information.`sample_insurance` WHERE sample_id = ?;";
		ResultSet res = null;
		try(DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			dbUtility.setLong(1, sampleId);
			if(dbUtility.generateRecords()){
				res = dbUtility.getRecords();
				// Each row is updated while the SELECT's rows are still being walked, through the
				// same utility.
				while(res.next()){
					long insurance_rec_id = res.getLong("insurance_rec_id");
					String type = res.getString("type");
					
					sql = "UPDATE vibrant_america_information.`sample_insurance` SET can_be_billed = ? WHERE insurance_rec_id = ?;";
					dbUtility.changeSQL(sql);
					// The argument is lowercased but the stored type is not, so a match needs the
					// type stored in lowercase, as the readers' "primary", "secondary" and "third"
					// are.
					if(currentInsuranceType.toLowerCase().equals(type)){
						dbUtility.setInt(1, 1);						
					} else{
						dbUtility.setInt(1, 0);
					}
					dbUtility.setLong(2, insurance_rec_id);
					// The update count is not checked; a row that fails to update does not change
					// the result.
					if(dbUtility.executeUpdate() > 0){
						
					} 
				}
			}
		} catch (SQLException sqlEx) {
			// Only an SQLException yields false; a sample with no insurance rows still returns
			// true.
			return false;
		} finally{
			if(res!=null) 
				try {
					res.close();
				} catch (SQLException e) {}
		}
		return true;
	}
}
