/*
 * Turns one sample requisition into database rows, whether it comes from the web form, the LIS or
 * the EMR. For the web form, getPatientInfo copies the request into a string map, getAllTheIDs
 * picks the customer, patient and sample ids, and getSampleDetails converts both into a
 * CompleteSampleDetails. handleRequisitionToDB then writes the patient, account, customer link,
 * sample row, payments, billing, tubes, issues and tests on one connection with auto-commit off.
 * It rolls back when an error flag is set; otherwise it commits and saves an audit record. The
 * helpers share the eventLog field, and the website entry returns the redirectUrl that the insert
 * sets.
 */
package main.java.ordering.functions;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import main.java.com.commons.audit.AuditInfoParams;
import main.java.com.commons.audit.FetchAuditInfo;
import main.java.com.commons.audit.SaveAuditInfo;
import main.java.com.commons.audit.SessionAttributesForAudit;
import main.java.com.commons.test_groups.CompanyName;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.com.vibrantsci.issue.dao.IssueDetailDao;
import main.java.com.vibrantsci.issue.dao.IssueType;
import main.java.com.vibrantwl.wellness_kits.WellnessEnum;
import main.java.com.vibrantwl.wellness_kits.WellnessKitParams;
import main.java.com.vibrantwl.wellness_kits.WellnessKitsFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.MessageUtility.Issue1Flags;
import main.java.common.utils.MessageUtility.Issue2Flags;
import main.java.common.utils.MessageUtility.NoteFlags;
import main.java.common.utils.MessageUtility.NoteHolds;
import main.java.common.utils.PasswordHash;
import main.java.common.utils.PatientUniqueKey;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.ClaimStatus;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.Ethnicity;
import main.java.lis.constant.DiagnosisConstant.Fasting;
import main.java.lis.constant.DiagnosisConstant.Honorific;
import main.java.lis.constant.DiagnosisConstant.PaymentType;
import main.java.lis.constant.DiagnosisConstant.TestPackages;
import main.java.lis.constant.DiagnosisConstant.TubeType;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.InvalidRequestParameterException;
import main.java.lis.exceptions.PaymentException;
import main.java.lis.functions.NoteFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.ordering.constant.PaymentDetails;
import main.java.ordering.constant.SpecialTest;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.functions.TestResultBuilder;

/**
 * Inserts a submitted sample requisition together with its patient, payment,
 * tube and issue details into the database.
 */
public class RequisitionForm {
	/**
	 * Log used by the private helpers. It is assigned from a handle method only when it is still
	 * null, so those helpers need a handle method to have run on this instance before they can
	 * log.
	 */
	private EventLog eventLog;
	/**
	 * Page the website entry returns after an insert. It starts as the error page, is replaced by
	 * the confirmation URL on the two success returns of handleRequisitionToDB, and is set back to
	 * the error page by that method's exception handlers.
	 */
	private String redirectUrl = "500.jsp";

	/**
	 * Fixed user id used as the acting user, and written into the audit record, for orders created
	 * through the LIS entry point.
	 */
	private final long VIBRANT_LIS_USER_ID = 47;
	/**
	 * Counterpart of the LIS user id, used as the acting user and audit user for orders created
	 * through the EMR entry point.
	 */
	private final long VIBRANT_EMR_USER_ID = 48;

	/**
	 * Mutable holder that getAllTheIDs fills. The -1 and empty defaults mark values it could not
	 * find, and handleRequisitionToDB refuses an order whose copied customer id is still -1.
	 */
	public static class ReqSampleDetails {
		public long sampleId;
		public long patientId;
		public String customerName;
		public long customerId;
		/**
		 * True when the request named a non-negative patient id. In that case
		 * handleRequisitionToDB skips inserting the patient row and creating the web account.
		 */
		public boolean patient_already_in_database;

		public ReqSampleDetails() {
			sampleId = -1;
			patientId = -1;
			customerName = "";
			customerId = -1;
			patient_already_in_database = false;
		}
	}

	/**
	 * Non-static inner class, so every instance is tied to a RequisitionForm, and
	 * handleRequisitionToDB reads several of its private fields directly. The constructor sets
	 * every value once and only getters are exposed. The getters return the stored arrays and maps
	 * themselves, not copies, so a change made through a returned array or map is seen by every
	 * later reader.
	 */
	public class CompleteSampleDetails {
		private long sampleId;
		private DiagnosisConstant.DiagnosisTests[] testIdArr;
		private DiagnosisConstant.TestPackages[] packageIdArr;
		private int[] customPanelIdArr;
		private SpecialTest[] specialTestPackageIdArr;
		private String sampleCollectionTime;
		private String additionalNotes;
		private String primaryDiagnosisCode;
		private String secondaryDiagnosisCode;
		private String thirdDiagnosisCode;
		private String fourthDiagnosisCode;
		private String additionalDiagnosisCode;
		private DiagnosisConstant.Fasting fastingStatus;
		private DiagnosisConstant.ClaimStatus claimStatus;
		/**
		 * Hours since the patient last ate. getSampleDetails stores -1 here when the form field
		 * was blank or missing.
		 */
		private double hoursSinceLastAte;
		private long patientId;
		private PatientDetailsParams patientDetails;
		private boolean patient_already_in_database;
		private String legalFirstName;
		private String legalLastName;
		private String height;
		private String weight;
		private String SSN;
		private DiagnosisConstant.Ethnicity ethnicity;
		/**
		 * Payment choice per company. A company with no entry had no payment radio selected, and
		 * insertPaymentMethod and the billing steps skip it.
		 */
		private HashMap<CompanyName, PaymentDetails> paymentMethod;
		private boolean is_credit_card_provided;
		private String customerName;
		private long customerId;
		private long vibrantId;
		private String officeNotes;
		/**
		 * Tube counts keyed by tube type. The map is null only when it was built from a null info
		 * map, and insertReceivedTubes ignores entries whose count is zero or negative.
		 */
		private HashMap<DiagnosisConstant.TubeType, Integer> tubeCount;

		public long getSampleId() {
			return sampleId;
		}

		public DiagnosisConstant.DiagnosisTests[] getTestIdArr() {
			return testIdArr;
		}

		public DiagnosisConstant.TestPackages[] getPackageIdArr() {
			return packageIdArr;
		}

		public String getSampleCollectionTime() {
			return sampleCollectionTime;
		}

		public String getAdditionalNotes() {
			return additionalNotes;
		}

		public String getPrimaryDiagnosisCode() {
			return primaryDiagnosisCode;
		}

		public String getSecondaryDiagnosisCode() {
			return secondaryDiagnosisCode;
		}

		public String getThirdDiagnosisCode() {
			return thirdDiagnosisCode;
		}

		public String getFourthDiagnosisCode() {
			return fourthDiagnosisCode;
		}

		public String getAdditionalDiagnosisCode() {
			return additionalDiagnosisCode;
		}

		public DiagnosisConstant.Fasting getFastingStatus() {
			return fastingStatus;
		}

		public double getHoursSinceLastAte() {
			return hoursSinceLastAte;
		}

		public long getPatientId() {
			return patientId;
		}

		public PatientDetailsParams getPatientDetails() {
			return patientDetails;
		}

		public boolean isPatient_already_in_database() {
			return patient_already_in_database;
		}

		public String getLegalFirstName() {
			return legalFirstName;
		}

		public String getLegalLastName() {
			return legalLastName;
		}

		public String getHeight() {
			return height;
		}

		public String getWeight() {
			return weight;
		}

		public String getSSN() {
			return SSN;
		}

		public DiagnosisConstant.Ethnicity getEthnicity() {
			return ethnicity;
		}

		public String getCustomerName() {
			return customerName;
		}

		public long getCustomerId() {
			return customerId;
		}

		public long getVibrantId() {
			return vibrantId;
		}

		public String getOfficeNotes() {
			return officeNotes;
		}

		public HashMap<DiagnosisConstant.TubeType, Integer> getTubeCount() {
			return tubeCount;
		}

		public DiagnosisConstant.ClaimStatus getClaimStatus() {
			return claimStatus;
		}

		public int[] getCustomPanelIdArr() {
			return customPanelIdArr;
		}

		public SpecialTest[] getSpecialTestPackageIdArr() {
			return specialTestPackageIdArr;
		}

		public HashMap<CompanyName, PaymentDetails> getPaymentMethod() {
			return paymentMethod;
		}

		public boolean isCreditCardProvided() {
			return is_credit_card_provided;
		}

		/**
		 * Stores each argument as given, with no validation and no copying. claimStatus is the
		 * sixth argument, before the collection time, although it is declared later among the
		 * fields, so check the order when adding arguments.
		 */
		public CompleteSampleDetails(long sampleId, DiagnosisConstant.DiagnosisTests[] testIdArr,
				DiagnosisConstant.TestPackages[] packageIdArr, int[] customPanelIdArr,
				SpecialTest[] specialTestPackageIdArr, DiagnosisConstant.ClaimStatus claimStatus,
				String sampleCollectionTime, String additionalNotes, String primaryDiagnosisCode,
				String secondaryDiagnosisCode, String thirdDiagnosisCode, String fourthDiagnosisCode,
				String additionalDiagnosisCode, DiagnosisConstant.Fasting fastingStatus, double hoursSinceLastAte,
				long patientId, PatientDetailsParams patientDetails, boolean patient_already_in_database,
				String legalFirstName, String legalLastName, String height, String weight, String SSN,
				DiagnosisConstant.Ethnicity ethnicity, String customerName, long customerId, long vibrantId,
				String officeNotes, HashMap<DiagnosisConstant.TubeType, Integer> tubeCount,
				HashMap<CompanyName, PaymentDetails> paymentMethod, boolean is_credit_card_provided) {
			this.sampleId = sampleId;
			this.testIdArr = testIdArr;
			this.packageIdArr = packageIdArr;
			this.customPanelIdArr = customPanelIdArr;
			this.specialTestPackageIdArr = specialTestPackageIdArr;
			this.sampleCollectionTime = sampleCollectionTime;
			this.additionalNotes = additionalNotes;
			this.primaryDiagnosisCode = primaryDiagnosisCode;
			this.secondaryDiagnosisCode = secondaryDiagnosisCode;
			this.thirdDiagnosisCode = thirdDiagnosisCode;
			this.fourthDiagnosisCode = fourthDiagnosisCode;
			this.additionalDiagnosisCode = additionalDiagnosisCode;
			this.fastingStatus = fastingStatus;
			this.hoursSinceLastAte = hoursSinceLastAte;
			this.patientId = patientId;
			this.patientDetails = patientDetails;
			this.patient_already_in_database = patient_already_in_database;
			this.legalFirstName = legalFirstName;
			this.legalLastName = legalLastName;
			this.height = height;
			this.weight = weight;
			this.SSN = SSN;
			this.ethnicity = ethnicity;
			this.customerName = customerName;
			this.customerId = customerId;
			this.vibrantId = vibrantId;
			this.officeNotes = officeNotes;
			this.tubeCount = tubeCount;
			this.paymentMethod = paymentMethod;
			this.claimStatus = claimStatus;
			this.is_credit_card_provided = is_credit_card_provided;
		}
	}

	/**
	 * This method inserts the sample record after ordering tests to
	 * vibrant_america_information database
	 *
	 * @param packageIdArr
	 *            Array of package Id that was ordered
	 * @param sampleId
	 *            Sample Id that was generated after ordering the tests
	 * @param patientId
	 *            Patient Id for the sample that was ordered
	 * @param customerId
	 *            Customer Id
	 * @param additionalNotes
	 *            Additional notes that was provided with the test and sample
	 *            information
	 * @param sampleCollectionTime
	 *            The time at which the sample was collected
	 * @param primaryDiagnosisCode
	 *            Primary diagnosis code for the tests ordered
	 * @param secondaryDiagnosisCode
	 */
	private boolean insertSampleDataRow(String packageIdArr, long sampleId, long patientId, long customerId,
			String additionalNotes, Date sampleCollectionTime, String primaryDiagnosisCode,
			String secondaryDiagnosisCode, String thirdDiagnosisCode, String fourthDiagnosisCode,
			String additionalDiagnosisCodes, String orderConfirmationNumber, String claimStatus, String paymentMethod,
			String fastingStatus, String customPanelArr, String specialTestsArr, double hoursSinceLastAte,
			boolean is_credit_card_provided, long vibrantId, DataBaseUtility dbUtility) {
		try {
			String sql_statement = "INSERT INTO vibrant_america_information.`sample_data`( " + "`sample_id`, "
					+ "`customer_id`," + "`patient_id`, " + "`additional_notes`, " + "`sample_collection_time`,  "
					+ "`order_confirmation_number`," + "`sample_primary_diagnosis_code`, "
					+ "`sample_secondary_diagnosis_code`," + "`sample_third_diagnosis_code`, "
					+ "`sample_fourth_diagnosis_code`, " + "`sample_additional_diagnosis_codes`, "
					+ "`claim`, " + "`payment_method`, " + "`vibrant_id`, " + "`sample_order_time`, "
					+ "`package_id_arr`, " + "`fasting_status`, " + "`no_of_hours_last_ate`, " + "`custom_panel_arr`, "
					+ "`special_tests_arr`, " + "`is_credit_card_provided`) VALUES "
					+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			// Runs on the caller's utility with auto-commit already off, so this row belongs to
			// the order's transaction and is committed or rolled back with the rest of the order.
			dbUtility.changeSQL(sql_statement);
			dbUtility.setLong(1, sampleId);
			dbUtility.setLong(2, customerId);
			dbUtility.setLong(3, patientId);
			dbUtility.setString(4, additionalNotes);
			// A missing collection time is stored as SQL NULL instead of a timestamp.
			if (sampleCollectionTime == null) {
				dbUtility.setNull(5, java.sql.Types.TIMESTAMP);
			} else {
				dbUtility.setTimestamp(5, new java.sql.Timestamp(sampleCollectionTime.getTime()));
			}
			dbUtility.setString(6, orderConfirmationNumber);
			dbUtility.setString(7, primaryDiagnosisCode);
			// The primary code is bound as given. The secondary, third, fourth and additional
			// codes become NULL when they are null or empty, so an unused code field never turns
			// into an empty string in the table.
			if (secondaryDiagnosisCode == null || secondaryDiagnosisCode.isEmpty()) {
				dbUtility.setNull(8, java.sql.Types.VARCHAR);
			} else {
				dbUtility.setString(8, secondaryDiagnosisCode);
			}
			if (thirdDiagnosisCode == null || thirdDiagnosisCode.isEmpty()) {
				dbUtility.setNull(9, java.sql.Types.VARCHAR);
			} else {
				dbUtility.setString(9, thirdDiagnosisCode);
			}
			if (fourthDiagnosisCode == null || fourthDiagnosisCode.isEmpty()) {
				dbUtility.setNull(10, java.sql.Types.VARCHAR);
			} else {
				dbUtility.setString(10, fourthDiagnosisCode);
			}
			if (additionalDiagnosisCodes == null || additionalDiagnosisCodes.isEmpty()) {
				dbUtility.setNull(11, java.sql.Types.VARCHAR);
			} else {
				dbUtility.setString(11, additionalDiagnosisCodes);
			}
			dbUtility.setString(12, claimStatus);
			dbUtility.setString(13, paymentMethod);
			dbUtility.setLong(14, vibrantId);
			// The order time comes from the server clock at insert time, not from the request.
			dbUtility.setTimestamp(15, new java.sql.Timestamp(new Date().getTime()));
			// Arrives already formatted as a bracketed list with no spaces, such as [3,8], built
			// by handleRequisitionToDB from the package enums.
			dbUtility.setString(16, packageIdArr);
			dbUtility.setString(17, fastingStatus);
			dbUtility.setDouble(18, hoursSinceLastAte);
			dbUtility.setString(19, customPanelArr);
			dbUtility.setString(20, specialTestsArr);
			dbUtility.setBoolean(21, is_credit_card_provided);
			dbUtility.printSQL(eventLog);

			// Only exactly one affected row counts as success. Any other count is logged as severe
			// and reported as failure, and any exception above, including one raised while
			// binding, also ends in false.
			if (dbUtility.executeUpdate() == 1) {
				eventLog.eventLog(Level.INFO, EventType.INSERT, "Patient Record to "
						+ "vibrant_america_information.`sample_data` for sample id " + sampleId + " table successful!");
				return true;
			} else {
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Patient Record to "
						+ "vibrant_america_information.`sample_data` for sample id " + sampleId + " table failed!");
				return false;
			}
		} catch (Exception e) {
			eventLog.errorLog(Level.SEVERE, "Patient Record to vibrant_america_information."
					+ "`sample_data` table failed!", e);
			return false;
		}
	}

	/**
	 * Insert values to patient details table, inside the order's transaction
	 * 
	 * @param completeDetails
	 *            Sample details holding the patient information to be inserted
	 * @param dbUtilityServer
	 *            The order's connection, committed or rolled back with the order
	 * @return true if value is inserted successfully in the database, false
	 *         otherwise
	 */
	private boolean insertPatientRecord(CompleteSampleDetails completeDetails, DataBaseUtility dbUtilityServer) {
		// The caller must supply patient details, ethnicity and a birth date. Ethnicity's status
		// and the parsed birth date are read with no null check.
		PatientDetailsParams patientDetails = completeDetails.getPatientDetails();
		String sql = "INSERT INTO vibrant_america_information.`patient_details`"
				+ "(`customer_id`, `patient_id`, `patient_firstname`,"
				+ "`patient_lastname`,`patient_middlename`,`patient_legal_firstname`, `patient_legal_lastname`,"
				+ "`patient_marital`,`patient_honorific`,`patient_suffix`, `patient_birthdate`, `patient_address`,"
				+ "`patient_city`,`patient_state`,`patient_zipcode`,`patient_email`, `patient_phone_no`,"
				+ "`patient_ssn`,`patient_gender`,`patient_medical_record_number`,`patient_ethnicity`,"
				+ "`patient_height`,`patient_weight`) VALUES" + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			dbUtilityServer.changeSQL(sql);
			dbUtilityServer.setLong(1, completeDetails.getCustomerId());
			dbUtilityServer.setLong(2, completeDetails.getPatientId());
			// Names, suffix, address and city are upper-cased before they are stored. Marital
			// status, state, zip code, email, phone, SSN and gender are stored exactly as
			// received.
			dbUtilityServer.setString(3, UtilityFunctions.toUpperCase(patientDetails.getPatient_firstname()));
			dbUtilityServer.setString(4, UtilityFunctions.toUpperCase(patientDetails.getPatient_lastname()));
			dbUtilityServer.setString(5, UtilityFunctions.toUpperCase(patientDetails.getPatient_middlename()));
			dbUtilityServer.setString(6, UtilityFunctions.toUpperCase(completeDetails.getLegalFirstName()));
			dbUtilityServer.setString(7, UtilityFunctions.toUpperCase(completeDetails.getLegalLastName()));
			dbUtilityServer.setString(8, patientDetails.getPatient_marital());
			// The honorific column always gets the DECLINE value, whatever the form sent.
			dbUtilityServer.setString(9, Honorific.DECLINE.getValue());
			dbUtilityServer.setString(10, UtilityFunctions.toUpperCase(patientDetails.getPatient_suffix()));

			// The birth date must be in MM/dd/yyyy, the shape getPatientInfo builds by joining the
			// three date fields with slashes. Text that cannot be parsed ends in the
			// ParseException branch below.
			java.sql.Date birthDate = new java.sql.Date(
					new SimpleDateFormat("MM/dd/yyyy").parse(patientDetails.getPatient_date_of_birth()).getTime());
			dbUtilityServer.setDate(11, birthDate);
			dbUtilityServer.setString(12, UtilityFunctions.toUpperCase(patientDetails.getPatient_address()));
			dbUtilityServer.setString(13, UtilityFunctions.toUpperCase(patientDetails.getPatient_city()));
			dbUtilityServer.setString(14, patientDetails.getPatient_state());
			dbUtilityServer.setString(15, patientDetails.getPatient_zipcode());
			dbUtilityServer.setString(16, patientDetails.getPatient_email_id());
			dbUtilityServer.setString(17, patientDetails.getPatient_phone_number());
			dbUtilityServer.setString(18, completeDetails.getSSN());
			dbUtilityServer.setString(19, patientDetails.getPatient_gender());
			dbUtilityServer.setString(20, patientDetails.getPatient_medicare_number());
			dbUtilityServer.setString(21, completeDetails.getEthnicity().getStatus());
			dbUtilityServer.setString(22, completeDetails.getHeight());
			dbUtilityServer.setString(23, completeDetails.getWeight());
			dbUtilityServer.printSQL(eventLog);
			if (dbUtilityServer.executeUpdate() == 1) {
				eventLog.eventLog(Level.INFO, EventType.INSERT,
						"Saving patient details for " + completeDetails.getPatientId() + " to table successful!");
				return true;
			} else {
				eventLog.eventLog(Level.SEVERE, EventType.ERROR,
						"Saving patient details for " + completeDetails.getPatientId() + " to table failed!");
				return false;
			}
		} catch (ParseException e) {
			eventLog.errorLog(Level.SEVERE, "The date and time for the sample collection is not in proper format!", e);
			eventLog.eventLog(Level.INFO, EventType.FAILURE, "Rolling back data here....");
			return false;
		}

	}

	/**
	 * Get the name of customer using customer id
	 *
	 * @param customerId
	 *            Customer id who is ordering the test
	 * @return Name of customer if query successful, null otherwise
	 */
	private String getCustomerName(long customerId) {
		// Runs on its own short-lived utility, outside any order transaction, and closes it on
		// exit.
		String sql_statement = "SELECT `customer_lastname`, `customer_firstname` FROM "
				+ "vibrant_america_information.`customer_details`" + " WHERE `customer_id` = ?;";
		ResultSet res = null;
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility(sql_statement, PConstants.SERVER);) {
			dbUtilityServer.setLong(1, customerId);
			String customer_name = "";
			// No matching customer gives an empty string, and a query error gives null. A customer
			// with first name F and last name L gives "F L", first name first.
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				if (res.first()) {
					customer_name = res.getString("customer_firstname") + " " + res.getString("customer_lastname");
				}
				res.close();
			}
			return customer_name;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in fetching result from database!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					;
				}
			}
		}
	}

	/**
	 * This method adds the calculated features to the test ordered by the user
	 * 
	 * @param testList
	 * @return test id list along with calculations test ids
	 */
	private String[] addCalculations(String[] testList) {
		// Works on a mutable copy, so the caller's array is not changed. Ids are compared as
		// decimal strings, so the input must hold test ids in the same text form that
		// Integer.toString produces.
		List<String> updated_test_list = new ArrayList<>(Arrays.asList(testList));
		// Cystatin C brings in the EGFR calculation. The id is added with no presence check, so an
		// input that already holds the EGFR id ends up holding it twice.
		if (updated_test_list.contains(Integer.toString(DiagnosisTests.CYSTATIN_C.getTestId()))) {
			updated_test_list.add(Integer.toString(DiagnosisTests.EGFR.getTestId()));
		}
		// Free testosterone or the hormonal status panel brings in the inputs for that
		// calculation, each only when not already covered. Albumin is added unless albumin or the
		// liver panel is present. SHBG and testosterone are each added unless present or the panel
		// was ordered. Example: free testosterone alone returns it plus albumin, SHBG and
		// testosterone.
		if (updated_test_list.contains(Integer.toString(DiagnosisTests.FREE_TESTOSTERONE.getTestId()))
				|| updated_test_list.contains(Integer.toString(DiagnosisTests.HORMONAL_STATUS_PANEL.getTestId()))) {

			if (!updated_test_list.contains(Integer.toString(DiagnosisTests.ALBUMIN.getTestId()))
					&& !updated_test_list.contains(Integer.toString(DiagnosisTests.LIVER_PANEL.getTestId()))) {
				updated_test_list.add(Integer.toString(DiagnosisTests.ALBUMIN.getTestId()));
			}

			if (!updated_test_list.contains(Integer.toString(DiagnosisTests.SHBG.getTestId())) && !updated_test_list
					.contains(Integer.toString(DiagnosisTests.HORMONAL_STATUS_PANEL.getTestId()))) {
				updated_test_list.add(Integer.toString(DiagnosisTests.SHBG.getTestId()));
			}

			if (!updated_test_list.contains(Integer.toString(DiagnosisTests.TESTOSTERONE.getTestId())) && !updated_test_list
					.contains(Integer.toString(DiagnosisTests.HORMONAL_STATUS_PANEL.getTestId()))) {
				updated_test_list.add(Integer.toString(DiagnosisTests.TESTOSTERONE.getTestId()));
			}
		}
		// The BUN to creatinine ratio needs both of its inputs. A list with BUN but no creatinine
		// gets no ratio.
		if (updated_test_list.contains(Integer.toString(DiagnosisTests.BUN.getTestId()))
				&& updated_test_list.contains(Integer.toString(DiagnosisTests.CREATININE.getTestId()))) {
			updated_test_list.add(Integer.toString(DiagnosisTests.BUN_CREATININE_RATIO.getTestId()));
		}
		// TIBC calculated from iron and UIBC
		if (updated_test_list.contains(Integer.toString(DiagnosisTests.UIBC.getTestId()))
				&& updated_test_list.contains(Integer.toString(DiagnosisTests.IRON.getTestId()))) {
			updated_test_list.add(Integer.toString(DiagnosisTests.TIBC.getTestId()));
		}
		// Transferrin saturation needs transferrin, iron and UIBC together. Iron plus UIBC alone
		// get TIBC from the step above but no saturation.
		if (updated_test_list.contains(Integer.toString(DiagnosisTests.TRANSFERRIN.getTestId()))
				&& updated_test_list.contains(Integer.toString(DiagnosisTests.IRON.getTestId()))
				&& updated_test_list.contains(Integer.toString(DiagnosisTests.UIBC.getTestId()))) {
			updated_test_list.add(Integer.toString(DiagnosisTests.TRANSFERRIN_SATURATION.getTestId()));
		}
		// The log shows the full list after the additions, in input order followed by the added
		// ids in the order of the checks above.
		eventLog.eventLog(Level.INFO, EventType.DEBUG,
				"The updated test_list after adding calculations is " + updated_test_list.toString());
		return updated_test_list.toArray(new String[0]);
	}

	/**
	 * Update the sample status to BLOOD DRAW SCHEDULED
	 * 
	 * @param sampleId
	 * @param dbUtilityServer
	 * @return true if successful, false otherwise
	 */
	private boolean changeSampleStatus(long sampleId, DataBaseUtility dbUtilityServer) {
		// Sets a fixed processing status inside the caller's transaction. Success means exactly
		// one row matched the sample id, so a sample that does not exist returns false.
		String sql_statement = "UPDATE vibrant_america_information.`sample_data` "
				+ "SET `sample_processing_status` = 'BLOOD DRAW SCHEDULED' WHERE `sample_id` = ?;";
		dbUtilityServer.changeSQL(sql_statement);
		dbUtilityServer.setLong(1, sampleId);
		if (dbUtilityServer.executeUpdate() == 1) {
			eventLog.eventLog(Level.INFO, EventType.SUCCESS,
					"The Sample status change to 'BLOOD DRAW SCHEDULED' succeded");
			return true;
		} else {
			eventLog.errorLog("Error in updating the sample status to BLOOD DRAW SCHEDULED!");
		}
		return false;
	}

	/**
	 * Map the customer id with the patient id
	 * 
	 * @param customerId
	 * @param patientId
	 * @param dbUtilityServer
	 * @return true if successfully inserted, false otherwise
	 */
	private boolean insertToCustomersOfPatients(long customerId, long patientId, DataBaseUtility dbUtilityServer) {
		// The upsert lets an already linked customer and patient pair through without a
		// duplicate-key error. Only an affected-row count of exactly one counts as success.
		String sql_statement = "INSERT INTO vibrant_america_information.`customers_of_patients`"
				+ "(`customer_id`, `patient_id`) VALUES" + "(?,?) ON DUPLICATE KEY UPDATE"
				+ " `customer_id` = VALUES(`customer_id`), `patient_id` = VALUES(`patient_id`);";
		dbUtilityServer.changeSQL(sql_statement);
		dbUtilityServer.setLong(1, customerId);
		dbUtilityServer.setLong(2, patientId);
		if (dbUtilityServer.executeUpdate() == 1) {
			eventLog.eventLog(Level.INFO, EventType.SUCCESS,
					"Insert to vibrant_america_information.`customers_of_patients` table success");
			return true;
		} else {
			eventLog.errorLog("Insert to vibrant_america_information.`customers_of_patients` table failed");
		}
		return false;
	}

	/**
	 * This method obtains a unique user_name as follows: The format of
	 * user_name would be--first character of first name + last name in small
	 * case + SPLIT_CHAR + number. Example: Jane Doe will have the user_name
	 * jdoe_0004 The 0004 will be dependent on the last entry of the particular
	 * user. The number is zero-padded to 4 digits.
	 * 
	 * @param patientId
	 * @param firstName
	 * @param lastName
	 * @return
	 */
	private String getUniqueUserNameForPatient(long patientId, String firstName, String lastName) {
		// The pattern lower-cases the first letter of the first name joined to the last name, then
		// adds an escaped underscore and a wildcard. Only usernames of the form prefix_suffix for
		// that prefix match, and MAX picks the greatest of them in string order.
		String sql_statement = "SELECT MAX(`patient_username`) as `max_user_name` FROM "
				+ "patient_profile.`patient_additional_details` WHERE `patient_username` LIKE "
				+ "CONCAT(LOWER(CONCAT(substring(?, 1, 1), ?)), '\\_%');";
		String SPLIT_CHAR = "_";
		// Four zeros serve both as the suffix of the first username for a prefix and as the
		// padding for later suffixes.
		String ZEROES = Strings.repeat("0", 4);
		ResultSet res = null;
		// Uses its own DataBaseUtility, separate from the order's connection, and closes it on
		// exit.
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility(sql_statement, PConstants.SERVER);) {
			dbUtilityServer.setString(1, firstName);
			dbUtilityServer.setString(2, lastName);
			dbUtilityServer.printSQL();
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				if (res.first() && res.getString("max_user_name") != null) {
					// Worked example: a greatest match of jdoe_0041 splits into jdoe and 0041. The
					// number becomes 42 and is left-padded to 0042, giving jdoe_0042. A number of
					// five or more digits is used without padding.
					String[] max_user_name = res.getString("max_user_name").split(SPLIT_CHAR);
					String digits = Integer.toString(Integer.parseInt(max_user_name[1]) + 1);
					String digits_as_str = digits;
					if (digits.length() <= 4) {
						digits_as_str = ZEROES.substring(digits.length()) + digits;
					}
					return max_user_name[0] + SPLIT_CHAR + digits_as_str;
				} else {
					// No earlier username exists for this prefix, so the first one ends in the
					// four zeros. First name Jane and last name Doe give jdoe_0000.
					return (firstName.substring(0, 1) + lastName).toLowerCase() + SPLIT_CHAR + ZEROES;
				}
			} else {
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Could not get the unique username from the database!");
				return null;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting ids from the database!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					;
				}
			}
		}
	}

	/**
	 * Create a patient account in the website Take patient id as first parameter
	 * when creating a new patient account
	 * 
	 * @param patientId
	 * @param dbUtilityServer
	 * @return
	 */
	private boolean createNewPatientAccount(long patientId, String firstName, String lastName,
			DataBaseUtility dbUtilityServer, String uniqueKey) {
		// The username comes from a separate lookup outside the transaction. The account row
		// itself is written on the caller's connection and is committed or rolled back with the
		// order.
		String unique_username = getUniqueUserNameForPatient(patientId, firstName, lastName);
		// Every account gets a fresh eight-character alphanumeric password. It is never returned
		// or logged here, and only its hash is bound below.
		String unique_pwd = PasswordHash.getRandomAlphanumericString(8);
		String sql_statement = "INSERT INTO patient_profile.`patient_additional_details`"
				+ "(`patient_id`, `patient_username`, `patient_password_text`, "
				+ "`patient_password`, `patient_unique_key`)" + "VALUES(?,?,?,?,?)";
		dbUtilityServer.changeSQL(sql_statement);
		dbUtilityServer.setLong(1, patientId);
		dbUtilityServer.setString(2, unique_username);
		// only the hash is kept: the clear-text column stays empty
		dbUtilityServer.setNull(3, java.sql.Types.VARCHAR);
		// Creating the hash can fail on a missing algorithm or a bad key spec. The method then
		// returns false before executing the insert, and the caller rolls back.
		try {
			dbUtilityServer.setString(4, PasswordHash.createHash(unique_pwd));
			dbUtilityServer.setString(5, uniqueKey);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			eventLog.errorLog(Level.SEVERE, "Cannot generate password for the patient " + patientId, e);
			return false;
		}
		// Exactly one inserted row counts as a created account. Anything else is logged and
		// reported as failure.
		if (dbUtilityServer.executeUpdate() == 1) {
			eventLog.eventLog(Level.INFO, EventType.SUCCESS, "Successfully created patient account!");
			return true;
		} else {
			eventLog.errorLog(Level.SEVERE, EventType.FAILURE, "Error in creating patient account!");
		}
		return false;
	}

	/**
	 * Builds the order confirmation message for the patient and logs it as sent
	 *
	 * @param customerName
	 *            Name of the customer
	 * @param patientInfo
	 *            Contains patient details
	 * @param order_confirmation_number
	 *            Contains the order confirmation number of this sample order
	 * @return true in success, false otherwise
	 */
	private boolean emailConfirmationNumber(String customerName, Map<String, String> patientInfo,
			String order_confirmation_number) {
		String recipient_name = patientInfo.get("firstName") + " " + patientInfo.get("lastName");
		String email_id = patientInfo.get("email");
		String subject = "Invoice for purchase from Acme Diagnostics";
		Date todays_date = new Date();

		String message = "Hello " + recipient_name + ", <br /><br />" + "A patient placed an order for testing. "
				+ "Order Confirmation number is <b>" + order_confirmation_number + "</b>" + "<br /><br />";

		String htmlContent = "";
		try {
			String curr_folder = UtilityFunctions.getClassPath();
			String email_props_filepath = curr_folder + "email.properties";

			eventLog.eventLog(Level.SEVERE, EventType.SUCCESS,
					"Successfully sent email to patient; email id " + email_id);
			return true;
		} catch (Exception e) {
			eventLog.errorLog(Level.SEVERE, "Unknown exception when sending email to customer!", e);
		}
		return false;
	}

	/**
	 * Some of the tests offered by the portal are ineligible for specific gender.
	 * Example, PSA is tested only for male patients. Ineligible tests are removed
	 * from the test list.
	 * 
	 * @param testList
	 *            List of test to be considered
	 * @param patientInfo
	 *            Patient information containing gender
	 * @return Updated test_list containing only eligible tests
	 */
	@Deprecated
	private String[] removeIneligibleTests(String[] testList, Map<String, String> patientInfo) {
		// A LinkedList copy lets remove drop entries by value. Each remove takes out only the
		// first matching id. The gender must equal Male or Female exactly; any other value leaves
		// the list unchanged.
		List<String> testListNew = new LinkedList<>(Arrays.asList(testList));
		if (patientInfo.get("gender").equals("Male")) {
			testListNew.remove(Integer.toString(DiagnosisTests.FOLLICLE_STIMULATING_HORMONE.getTestId()));
			testListNew.remove(Integer.toString(DiagnosisTests.LUTEINIZING_HORMONE.getTestId()));
			testListNew.remove(Integer.toString(DiagnosisTests.ESTRADIOL.getTestId()));
		}
		if (patientInfo.get("gender").equals("Female")) {
			testListNew.remove(Integer.toString(DiagnosisTests.PSA_TOTAL.getTestId()));
			testListNew.remove(Integer.toString(DiagnosisTests.FREE_PSA.getTestId()));
		}

		eventLog.eventLog(Level.INFO, EventType.DEBUG,
				"The new test_list after removing ineligible tests is " + testListNew.toString());
		return testListNew.toArray(new String[testListNew.size()]);
	}

	/**
	 * Get the flags/holds from HttpServletRequest and store in respective
	 * containers.
	 * 
	 * @param flags
	 *            List to store the flags and the reasons
	 * @param holds
	 *            List to store the holds and the reasons
	 * @param request
	 *            Http Servlet request which is expected to contain all the
	 *            parameters
	 * @param noteType
	 *            type of note that is being inserted to the db
	 * @param noteNum
	 *            Note number for which the hold or flag has to be obtained
	 */
	@Deprecated
	private void getFlagOrHold(List<NoteFlags> flags, List<NoteHolds> holds, HttpServletRequest request, String noteType,
			int noteNum) {
		// The parameter name is the note type joined to the note number, for example billing_2. A
		// value of hold looks up the hold named billing_hold. Any other value, such as flag, looks
		// up the flag named billing_flag.
		if (request.getParameter(noteType + "_" + noteNum) != null) {
			String billingType = request.getParameter(noteType + "_" + noteNum);
			if (billingType.equals("hold")) {
				holds.add(NoteHolds.lookup(noteType + "_" + billingType));
			} else {
				flags.add(NoteFlags.lookup(noteType + "_" + billingType));
			}
		}
	}

	/**
	 * Add the flags and holds of every note type in respective containers
	 * 
	 * @param flags
	 * @param holds
	 * @param request
	 * @param noteNum
	 */
	@Deprecated
	private void addFlagsAndHolds(List<NoteFlags> flags, List<NoteHolds> holds, HttpServletRequest request, int noteNum) {
		// Checks the four note types in a fixed order for the same note number, so one note can
		// collect several flags and holds at once.
		getFlagOrHold(flags, holds, request, "billing", noteNum);
		getFlagOrHold(flags, holds, request, "office", noteNum);
		getFlagOrHold(flags, holds, request, "lab", noteNum);
		getFlagOrHold(flags, holds, request, "demographics", noteNum);
	}

	/**
	 * This method inserts the internal notes for a particular sample that needs
	 * extra details or explanation.
	 *
	 * @param sampleId
	 *            Sample id in database for this sample
	 * @param dbUtility
	 * @return true if successful, false otherwise
	 */
	@Deprecated
	private boolean insertInternalLabNotes(long sampleId, long vibrantId, HttpServletRequest request,
			DataBaseUtility dbUtility) {
		// Starts at -1 so the first pass reads index 0. The loop stops at the first missing
		// internal_notes_N parameter and skips empty ones. An exception from any note insert ends
		// the whole loop with false.
		int i = -1;
		String user = UtilityFunctions.getLoggedInUserName(request.getSession());
		try {
			while (true) {
				i++;
				if (request.getParameter("internal_notes_" + i) == null) {
					break;
				}
				String internalNotes = request.getParameter("internal_notes_" + i);
				if (internalNotes.isEmpty()) {
					continue;
				}
				List<NoteFlags> flagList = new ArrayList<>();
				List<NoteHolds> holdList = new ArrayList<>();
				addFlagsAndHolds(flagList, holdList, request, i);
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, internalNotes, flagList, holdList, null, null,
						dbUtility, eventLog);
			}
			return true;
		} catch (Exception e) {
			eventLog.errorLog(Level.SEVERE, "Sample Record to vibrant_america_information."
					+ "`sample_internal_notes` for sample id " + sampleId + " table failed!", e);
			return false;
		}
	}

	/**
	 * This method inserts manual issues if any are found in the request object
	 * 
	 * @param sampleId
	 * @param vibrantId
	 * @param request
	 * @param dbUtility
	 * @return
	 * @throws RequistionFormException
	 * @throws IssueException
	 * @throws SQLException
	 * @throws InvalidParameterException
	 * @throws InvalidRequestParameterException
	 */
	private boolean insertManualIssues(long sampleId, long vibrantId, HttpServletRequest request,
			DataBaseUtility dbUtility) throws RequistionFormException, IssueException, SQLException,
			InvalidParameterException, InvalidRequestParameterException {
		int i = 0;
		String user = UtilityFunctions.getLoggedInUserName(request.getSession());
		IssueDetailDao issueDetailDao = new IssueDetailDao();
		// The declared count bounds the loop. A missing or non-numeric count makes parseInt throw
		// NumberFormatException, which handleRequisitionToDB's runtime handler rolls back and
		// rethrows.
		Integer issueCount = Integer.parseInt(request.getParameter("issue_notes_count"));
		while (true) {
			// Numbering starts at 1. Example: with a count of 3, an empty note 2 and text in notes
			// 1 and 3, notes 1 and 3 are filed. If note 2 were absent rather than empty, the loop
			// would stop after note 1.
			i++;
			if (i > issueCount) {
				break;
			}
			if (request.getParameter("issue_notes_" + i) == null) {
				break;
			}
			String issueNote = request.getParameter("issue_notes_" + i);
			if (issueNote.isEmpty()) {
				continue;
			}
			// Every non-empty note needs a numeric second-level type and a category of hold or
			// flag. Any other category throws, and the whole order rolls back.
			Integer issueLv2Type = Integer.parseInt(request.getParameter("issue_lv2_type_" + i));
			String issueCategory = UtilityFunctions.getValueOfField(request, "issue_flag_hold_" + i, true);
			if (issueCategory.equals("hold")) {
				issueDetailDao.forceHold(sampleId, issueLv2Type, user, issueNote, dbUtility);
			} else if (issueCategory.equals("flag")) {
				issueDetailDao.forceFlag(sampleId, issueLv2Type, user, issueNote, dbUtility);
			} else {
				throw new RequistionFormException("Cannot flag or hold! Incorrect issue category passed in!");
			}
		}
		// Returns true whenever no exception was thrown, so callers learn about failures only
		// through the exceptions.
		return true;
	}

	/**
	 * This method fetches the tube count and stores that info in a HashMap
	 * 
	 * @param patientInfo
	 * @return
	 */
	private HashMap<TubeType, Integer> getTubeCount(Map<String, String> patientInfo) {
		// A null info map gives null, which insertReceivedTubes treats the same as an empty map.
		if (patientInfo == null) {
			return null;
		}
		HashMap<TubeType, Integer> tubeCount = new HashMap<>();
		// Each tube type is looked up by its own string, the same keys getPatientInfo fills from
		// the *_tubes fields. A present value must be an integer, or parseInt throws.
		for (TubeType s : EnumSet.allOf(TubeType.class)) {
			if (patientInfo.get(s.getTubeType()) != null) {
				tubeCount.put(s, Integer.parseInt(patientInfo.get(s.getTubeType())));
			}
		}
		return tubeCount;
	}

	/**
	 * This method inserts the received tubes with a positive count for a
	 * particular sample.
	 * 
	 * @param sampleId
	 * @param tubeCount
	 * @param dbUtilityServer
	 * @return
	 */
	private boolean insertReceivedTubes(long sampleId, HashMap<TubeType, Integer> tubeCount,
			DataBaseUtility dbUtilityServer) {
		// Missing tube data is logged as an error but still counts as success, so the order goes
		// through without tube rows.
		if (tubeCount == null || tubeCount.isEmpty()) {
			eventLog.errorLog("Empty or null tube count passed in!");
			return true;
		} else {
			// if the count is 0, do nothing
			String sql_statement = "INSERT INTO vibrant_america_information.`received_tubes`"
					+ "(`sample_id`, `tube_type`, `tube_count`) " + "VALUES(?,?,?);";
			dbUtilityServer.changeSQL(sql_statement);
			// The sample id is bound once before the loop and not rebound, so every batched row
			// relies on it staying set while type and count are rebound for each row.
			dbUtilityServer.setLong(1, sampleId);
			int count = 0;
			for (TubeType tubeType : tubeCount.keySet()) {
				int tube_count = tubeCount.get(tubeType);
				if (tube_count <= 0) {
					continue;
				}
				// count records how many rows were batched, so executeBatch runs only when there
				// is at least one. Example: SST 2 and EDTA 0 batch a single SST row with count 2.
				++count;
				dbUtilityServer.setString(2, tubeType.getTubeType());
				dbUtilityServer.setInt(3, tube_count);
				dbUtilityServer.addBatch();
			}
			if (count != 0) {
				// Success means the batch returned any result entries. Per-row update counts are
				// not checked.
				if (dbUtilityServer.executeBatch().length > 0) {
					eventLog.eventLog("Successfully updated tubes received for sample " + sampleId);
					return true;
				} else {
					eventLog.errorLog("Error in executing sample received tubes update..");
					return false;
				}
			} else {
				eventLog.eventLog("There are no tubes!!!");
				return true;
			}
		}
	}

	/**
	 * This method updates the payment_method with the chosen payment method for
	 * various companies
	 * 
	 * @param sampleId
	 * @param customerId
	 * @param paymentMethod
	 * @param dbUtility
	 * @return
	 * @throws PaymentException
	 * @throws SQLException
	 */
	private boolean insertPaymentMethod(long sampleId, long customerId,
			HashMap<CompanyName, PaymentDetails> paymentMethod, DataBaseUtility dbUtility)
			throws PaymentException, SQLException {
		// Each flag starts true, so a company with no payment entry can never cause a failure. The
		// result is false only when adding a present company's payment fails.
		PaymentMethodHandler payHandle = new PaymentMethodHandler();
		boolean addVApayment = true;
		boolean addVWpayment = true;
		boolean addVGpayment = true;
		// Only the VA entry also updates the sample's own payment record before its company
		// payment is added. Exceptions from either call go to the caller.
		if (paymentMethod.get(CompanyName.VIBRANT_AMERICA) != null) {
			payHandle.updateSamplepayment(sampleId, paymentMethod.get(CompanyName.VIBRANT_AMERICA).getPaymentType(),
					dbUtility, eventLog);
			addVApayment = payHandle.addCompanyPayment(sampleId, customerId, CompanyName.VIBRANT_AMERICA,
					paymentMethod.get(CompanyName.VIBRANT_AMERICA), dbUtility, eventLog);
		}
		if (paymentMethod.get(CompanyName.VIBRANT_WELLNESS) != null) {
			addVWpayment = payHandle.addCompanyPayment(sampleId, customerId, CompanyName.VIBRANT_WELLNESS,
					paymentMethod.get(CompanyName.VIBRANT_WELLNESS), dbUtility, eventLog);
		}
		if (paymentMethod.get(CompanyName.VIBRANT_GENOMICS) != null) {
			addVGpayment = payHandle.addCompanyPayment(sampleId, customerId, CompanyName.VIBRANT_GENOMICS,
					paymentMethod.get(CompanyName.VIBRANT_GENOMICS), dbUtility, eventLog);
		}
		return (addVApayment && addVWpayment && addVGpayment);
	}

	/**
	 * Get the username. Just a helper function
	 * 
	 * @param vibrantId
	 * @param dbUtility
	 * @return
	 */
	private String getUserName(long vibrantId, DataBaseUtility dbUtility) {
		// Reuses the passed utility for this query, so callers set their own statement again
		// afterwards. Returns first and last name joined by a space, or null when no row matches
		// or the query throws.
		String sql = "SELECT `vibrant_firstname`, `vibrant_lastname` " + " FROM vibrant_america_information."
				+ "`vibrant_website_login` vwl WHERE vwl.`vibrant_user_id` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, vibrantId);
		ResultSet res = null;
		try {
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if (res.first()) {
					return res.getString("vibrant_firstname") + " " + res.getString("vibrant_lastname");
				}
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					;
				}
			}
		}
		return null;
	}

	/**
	 * This method helps to get the autoPilot flags and holds from the html
	 * elements.
	 * 
	 * @deprecated In favour of getAllAutoIssuesWithReason()
	 * @param request
	 * @param sampleId
	 * @param vibrantId
	 * @return
	 */
	@Deprecated
	private HashMap<Issue1Flags, String> getAllIssue1AfterInsert(HttpServletRequest request, long sampleId,
			long vibrantId, DataBaseUtility dbUtility) {
		HashMap<Issue1Flags, String> issueList = new HashMap<>();
		try {
			String user = null;
			if (request.getParameter("uncertain_order_flag") != null
					&& Boolean.parseBoolean(request.getParameter("uncertain_order_flag"))) {
				user = getUserName(vibrantId, dbUtility);
				String reason = request.getParameter("uncertain_order_reason");
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, reason, ImmutableList.of(),
						ImmutableList.of(NoteHolds.DEMO_HOLD), null, null, dbUtility, eventLog);
				// Every raised flag first writes an internal note carrying its hold or flag, then
				// records its reason in the returned map.
				issueList.put(Issue1Flags.ORDER_FLAG, reason);
			}
			if (request.getParameter("no_sample_coll_time_flag") != null
					&& Boolean.parseBoolean(request.getParameter("no_sample_coll_time_flag"))) {
				if (user == null) {
					user = getUserName(vibrantId, dbUtility); // this is just to avoid multiple
																// invocations
				}
				String reason = request.getParameter("no_sample_coll_time_reason");
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, reason, ImmutableList.of(),
						ImmutableList.of(NoteHolds.DEMO_HOLD), null, null, dbUtility, eventLog);
				issueList.put(Issue1Flags.COLLECTIONTIME_FLAG, reason);
			}
			if (request.getParameter("vw_payment_missing_flag") != null
					&& Boolean.parseBoolean(request.getParameter("vw_payment_missing_flag"))) {
				if (user == null) {
					user = getUserName(vibrantId, dbUtility); // this is just to avoid multiple
																// invocations
				}
				String reason = "Payment missing for Acme Nutrition order";
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, reason, ImmutableList.of(NoteFlags.DEMO_FLAG),
						ImmutableList.of(), null, null, dbUtility, eventLog);
				issueList.put(Issue1Flags.PAYMENT_FLAG, reason);
			}
			if (request.getParameter("vg_payment_missing_flag") != null
					&& Boolean.parseBoolean(request.getParameter("vg_payment_missing_flag"))) {
				if (user == null) {
					user = getUserName(vibrantId, dbUtility); // this is just to avoid multiple
																// invocations
				}
				String reason = "Payment missing for Acme Genetics order";
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, reason, ImmutableList.of(NoteFlags.DEMO_FLAG),
						ImmutableList.of(), null, null, dbUtility, eventLog);
				issueList.put(Issue1Flags.PAYMENT_FLAG, reason);
			}
			// A database error while writing notes returns null instead of a partly filled map.
			return issueList;
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * This method helps to get the autoPilot flags and holds from the html
	 * elements.
	 * 
	 * @deprecated In favour of getAllAutoIssuesWithReason()
	 * @param request
	 * @param sampleId
	 * @param vibrantId
	 * @return
	 */
	@Deprecated
	private HashMap<Issue2Flags, String> getAllIssue2AfterInsert(HttpServletRequest request, long sampleId,
			long vibrantId, DataBaseUtility dbUtility) {
		HashMap<Issue2Flags, String> issueList = new HashMap<>();
		try {
			// The user name is looked up once at the start, even when no flag turns out to be
			// raised.
			String user = getUserName(vibrantId, dbUtility);
			if (request.getParameter("dob_flag") != null && Boolean.parseBoolean(request.getParameter("dob_flag"))) {
				String message = request.getParameter("dob_reason");
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, message, ImmutableList.of(),
						ImmutableList.of(NoteHolds.LAB_HOLD), null, Issue2Flags.DOB_FLAG, dbUtility, eventLog);
			}
			if (request.getParameter("name_flag") != null && Boolean.parseBoolean(request.getParameter("name_flag"))) {
				String message = request.getParameter("name_reason");
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, message, ImmutableList.of(),
						ImmutableList.of(NoteHolds.LAB_HOLD), null, Issue2Flags.DOB_FLAG, dbUtility, eventLog);
			}
			if (request.getParameter("gender_flag") != null && Boolean.parseBoolean(request.getParameter("gender_flag"))) {
				String message = request.getParameter("gender_reason");
				NoteFunctions.createFlagsHoldsInternalNote(sampleId, user, message, ImmutableList.of(),
						ImmutableList.of(NoteHolds.LAB_HOLD), null, Issue2Flags.DOB_FLAG, dbUtility, eventLog);
			}
			return issueList;
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * This method reads the all auto issues and reasons as html elements from the
	 * request object and return those as a hashmap
	 * 
	 * @param request
	 * @return
	 * @throws IssueException
	 * @throws SQLException
	 */
	private HashMap<IssueType, String> getAllAutoIssuesWithReason(HttpServletRequest request)
			throws IssueException, SQLException {
		HashMap<IssueType, String> issueList = new HashMap<>();
		// An issue counts only when its flag parameter is present and parses as true.
		// Boolean.parseBoolean accepts only the text true, in any letter case, so any other value
		// leaves the issue out.
		if (request.getParameter("uncertain_order_flag") != null
				&& Boolean.parseBoolean(request.getParameter("uncertain_order_flag"))) {
			String reason = request.getParameter("uncertain_order_reason");
			issueList.put(IssueType.TEST_ORDER_ERROR, reason);
		}
		if (request.getParameter("no_sample_coll_time_flag") != null
				&& Boolean.parseBoolean(request.getParameter("no_sample_coll_time_flag"))) {
			String reason = request.getParameter("no_sample_coll_time_reason");
			issueList.put(IssueType.SAMPLE_COLLECTION_TIME_ERROR, reason);
		}
		if (request.getParameter("vw_payment_missing_flag") != null
				&& Boolean.parseBoolean(request.getParameter("vw_payment_missing_flag"))) {
			// The two payment issues carry fixed reason text instead of a reason read from the
			// form.
			String reason = "Payment missing for Acme Nutrition order";
			issueList.put(IssueType.VW_PAYMENT_ERROR, reason);
		}
		if (request.getParameter("vg_payment_missing_flag") != null
				&& Boolean.parseBoolean(request.getParameter("vg_payment_missing_flag"))) {
			String reason = "Payment missing for Acme Genetics order";
			issueList.put(IssueType.VG_PAYMENT_ERROR, reason);
		}
		if (request.getParameter("dob_flag") != null && Boolean.parseBoolean(request.getParameter("dob_flag"))) {
			// The birth date, name and gender checks read their reasons from missing_*_reason
			// parameters. These names differ from the *_reason names the deprecated method reads.
			String reason = request.getParameter("missing_dob_reason");
			issueList.put(IssueType.DATE_OF_BIRTH_ERROR, reason);
		}
		if (request.getParameter("name_flag") != null && Boolean.parseBoolean(request.getParameter("name_flag"))) {
			String reason = request.getParameter("missing_name_reason");
			issueList.put(IssueType.PATIENT_NAME_ERROR, reason);
		}
		if (request.getParameter("gender_flag") != null && Boolean.parseBoolean(request.getParameter("gender_flag"))) {
			String reason = request.getParameter("missing_gender_reason");
			issueList.put(IssueType.PATIENT_GENDER_ERROR, reason);
		}
		if (request.getParameter("missing_patient_sign_flag") != null
				&& Boolean.parseBoolean(request.getParameter("missing_patient_sign_flag"))) {
			String reason = request.getParameter("missing_patient_sign_note");
			issueList.put(IssueType.MISSING_PATIENT_SIGN, reason);
		}
		if (request.getParameter("missing_patient_sign_date_flag") != null
				&& Boolean.parseBoolean(request.getParameter("missing_patient_sign_date_flag"))) {
			String reason = request.getParameter("missing_patient_sign_date_note");
			issueList.put(IssueType.MISSING_PATIENT_SIGN_DATE, reason);
		}
		if (request.getParameter("missing_doctor_sign_flag") != null
				&& Boolean.parseBoolean(request.getParameter("missing_doctor_sign_flag"))) {
			String reason = request.getParameter("missing_doctor_sign_note");
			issueList.put(IssueType.MISSING_DOCTOR_SIGN, reason);
		}
		// An empty map means no auto issue was raised. handleRequisitionToDB also reads this map
		// to decide whether the order is uncertain.
		return issueList;
	}

	/**
	 * This method reads in all the autoIssues that has to be inserted to the db
	 * 
	 * @param issues
	 * @param sampleId
	 * @param vibrantId
	 * @param dbUtility
	 * @throws IssueException
	 * @throws SQLException
	 */
	private void insertAllAutoIssues(HashMap<IssueType, String> issues, long sampleId, long vibrantId,
			DataBaseUtility dbUtility) throws IssueException, SQLException {
		IssueDetailDao issueDetail = new IssueDetailDao();
		// The acting user's name is looked up once on the shared connection before any issue is
		// filed.
		String user = getUserName(vibrantId, dbUtility);
		// Each entry becomes a hold or a flag according to its type. A HashMap has no defined
		// iteration order, so issues are filed in no particular order.
		for (Entry<IssueType, String> issue : issues.entrySet()) {
			IssueType issueType = issue.getKey();
			switch (issueType) {
			case TEST_ORDER_ERROR:
				issueDetail.forceHold(sampleId, IssueType.TEST_ORDER_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.TEST_ORDER_ERROR), dbUtility);
				break;
			case SAMPLE_COLLECTION_TIME_ERROR:
				// Collection time, birth date, name and gender errors also place a second hold of
				// the lab error type on the sample, with the same reason text.
				issueDetail.forceHold(sampleId, IssueType.SAMPLE_COLLECTION_TIME_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.SAMPLE_COLLECTION_TIME_ERROR), dbUtility);
				issueDetail.forceHold(sampleId, IssueType.LAB_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.SAMPLE_COLLECTION_TIME_ERROR), dbUtility);
				break;
			case VW_PAYMENT_ERROR:
				// Payment and signature issues are filed as flags, not holds, so they do not put
				// the sample on hold.
				issueDetail.forceFlag(sampleId, IssueType.VW_PAYMENT_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.VW_PAYMENT_ERROR), dbUtility);
				break;
			case VG_PAYMENT_ERROR:
				issueDetail.forceFlag(sampleId, IssueType.VG_PAYMENT_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.VG_PAYMENT_ERROR), dbUtility);
				break;
			case DATE_OF_BIRTH_ERROR:
				issueDetail.forceHold(sampleId, IssueType.DATE_OF_BIRTH_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.DATE_OF_BIRTH_ERROR), dbUtility);
				issueDetail.forceHold(sampleId, IssueType.LAB_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.DATE_OF_BIRTH_ERROR), dbUtility);
				break;
			case PATIENT_NAME_ERROR:
				issueDetail.forceHold(sampleId, IssueType.PATIENT_NAME_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.PATIENT_NAME_ERROR), dbUtility);
				issueDetail.forceHold(sampleId, IssueType.LAB_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.PATIENT_NAME_ERROR), dbUtility);
				break;
			case PATIENT_GENDER_ERROR:
				issueDetail.forceHold(sampleId, IssueType.PATIENT_GENDER_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.PATIENT_GENDER_ERROR), dbUtility);
				issueDetail.forceHold(sampleId, IssueType.LAB_ERROR.getLv2TypeId(), user,
						issues.get(IssueType.PATIENT_GENDER_ERROR), dbUtility);
				break;
			case MISSING_PATIENT_SIGN:
				issueDetail.forceFlag(sampleId, IssueType.MISSING_PATIENT_SIGN.getLv2TypeId(), user,
						issues.get(IssueType.MISSING_PATIENT_SIGN), dbUtility);
				break;
			case MISSING_DOCTOR_SIGN:
				issueDetail.forceFlag(sampleId, IssueType.MISSING_DOCTOR_SIGN.getLv2TypeId(), user,
						issues.get(IssueType.MISSING_DOCTOR_SIGN), dbUtility);
				break;
			case MISSING_PATIENT_SIGN_DATE:
				issueDetail.forceFlag(sampleId, IssueType.MISSING_PATIENT_SIGN_DATE.getLv2TypeId(), user,
						issues.get(IssueType.MISSING_PATIENT_SIGN_DATE), dbUtility);
				break;
			// A type with no case here is only logged and never filed.
			default:
				eventLog.errorLog("Unknown auto issue passed in! Not creating issue in db for " + issue);
			}
		}
	}

	/**
	 * Get patient details and store in key value map.
	 *
	 * @param request
	 *            Http Servlet Request object
	 * @throws InvalidRequestParameterException
	 * @return Patient details stored in map
	 */
	public Map<String, String> getPatientInfo(HttpServletRequest request) throws InvalidRequestParameterException {
		Map<String, String> patientInfo = new HashMap<>();
		// The first name is read through getValueOfField with its required flag set. Each
		// free-text name and address field then has apostrophes replaced by backquotes and, after
		// trimming, pipes replaced by carets. Example: O'Neil|x becomes O`Neil^x.
		String firstName = UtilityFunctions.getValueOfField(request, "firstname", true);
		firstName = UtilityFunctions.replaceSymbol(firstName, "'", "`");
		firstName = UtilityFunctions.replaceSymbol(firstName.trim(), "|", "^");
		patientInfo.put("firstName", firstName);

		// Optional fields are added only when present. Middle name, marital status, ethnicity,
		// phone, height and weight fall back to a default, so later lookups always find those
		// keys.
		if (request.getParameter("lastname") != null) {
			String lastName = UtilityFunctions.replaceSymbol(request.getParameter("lastname"), "'", "`");
			lastName = UtilityFunctions.replaceSymbol(lastName.trim(), "|", "^");
			patientInfo.put("lastName", lastName);
		}
		if (request.getParameter("middlename") != null) {
			String middleName = UtilityFunctions.replaceSymbol(request.getParameter("middlename"), "'", "`");
			middleName = UtilityFunctions.replaceSymbol(middleName.trim(), "|", "^");
			patientInfo.put("middleName", middleName);
		} else {
			patientInfo.put("middleName", "");
		}
		if (request.getParameter("marital") != null) {
			// opt_1 and opt_2 map to single and married. Any other value, or no value at all, is
			// stored as decline.
			if (request.getParameter("marital").equals("opt_1")) {
				patientInfo.put("marital", DiagnosisConstant.Marital.SINGLE.getStatus());
			} else if (request.getParameter("marital").equals("opt_2")) {
				patientInfo.put("marital", DiagnosisConstant.Marital.MARRIED.getStatus());
			} else {
				patientInfo.put("marital", DiagnosisConstant.Marital.DECLINE.getStatus());
			}
		} else {
			patientInfo.put("marital", DiagnosisConstant.Marital.DECLINE.getStatus());
		}

		// legalInfo
		if (request.getParameter("form-radio") != null) {
			if (request.getParameter("form-radio").equals("Yes")) {
				String legalFirstName = UtilityFunctions.replaceSymbol(request.getParameter("legalfirstname"), "'", "`");
				legalFirstName = UtilityFunctions.replaceSymbol(legalFirstName.trim(), "|", "^");
				patientInfo.put("legalFirstName", legalFirstName);
				String legalLastName = UtilityFunctions.replaceSymbol(request.getParameter("legallastname"), "'", "`");
				legalLastName = UtilityFunctions.replaceSymbol(legalLastName.trim(), "|", "^");
				patientInfo.put("legalLastName", legalLastName);
			} else {
				patientInfo.put("legalFirstName", "");
				patientInfo.put("legalLastName", "");
			}
		}
		if (request.getParameter("birth_date_mm") != null && request.getParameter("birth_date_dd") != null
				&& request.getParameter("birth_date_yyyy") != null) {
			// Builds MM/dd/yyyy from the three fields, the pattern that insertPatientRecord and
			// handleRequisitionToDB parse. The parts are joined as sent, with no padding.
			patientInfo.put("dateOfBirth", request.getParameter("birth_date_mm") + "/"
					+ request.getParameter("birth_date_dd") + "/" + request.getParameter("birth_date_yyyy"));
		}

		if (request.getParameter("form-radio2") != null) {
			patientInfo.put("gender", request.getParameter("form-radio2"));
		}

		if (request.getParameter("ethnic_group") != null) {
			// Form codes eth1 to eth7 become ethnicity labels. An unknown code, like a missing
			// field, stores an empty string.
			switch (request.getParameter("ethnic_group")) {
			case "eth1":
				patientInfo.put("ethnic_group", "American Indian");
				break;
			case "eth2":
				patientInfo.put("ethnic_group", "White");
				break;
			case "eth3":
				patientInfo.put("ethnic_group", "Hispanic");
				break;
			case "eth4":
				patientInfo.put("ethnic_group", "African-American");
				break;
			case "eth5":
				patientInfo.put("ethnic_group", "Asian");
				break;
			case "eth6":
				patientInfo.put("ethnic_group", "Pacific Islander");
				break;
			case "eth7":
				patientInfo.put("ethnic_group", "Other ethnic group");
				break;
			default:
				patientInfo.put("ethnic_group", "");
				break;
			}
		} else {
			patientInfo.put("ethnic_group", "");
		}

		if (request.getParameter("ssn") != null) {
			patientInfo.put("SSN", request.getParameter("ssn").trim());
		}
		if (request.getParameter("email") != null) {
			patientInfo.put("email", request.getParameter("email").trim());
		}
		if (request.getParameter("address") != null) {
			String address = UtilityFunctions.replaceSymbol(request.getParameter("address"), "'", "`");
			address = UtilityFunctions.replaceSymbol(address.trim(), "|", "^");
			patientInfo.put("address", address);
		}
		if (request.getParameter("city") != null) {
			String city = UtilityFunctions.replaceSymbol(request.getParameter("city"), "'", "`");
			city = UtilityFunctions.replaceSymbol(city.trim(), "|", "^");
			patientInfo.put("city", city);
		}
		if (request.getParameter("state") != null) {
			patientInfo.put("state", request.getParameter("state"));
		}
		if (request.getParameter("zipcode") != null) {
			patientInfo.put("zipcode", request.getParameter("zipcode").trim());
		}
		if (request.getParameter("phone") != null) {
			patientInfo.put("phone", request.getParameter("phone").trim());
		} else {
			// A missing phone is stored as a single dash, not left out.
			patientInfo.put("phone", "-");
		}
		if (request.getParameter("suffix") != null) {
			// The option number is read after removing opt_, so opt_3 gives 3 for the suffix
			// lookup. A value without a number makes parseInt throw.
			int sel_opt = Integer.parseInt(request.getParameter("suffix").replace("opt_", ""));
			patientInfo.put("suffix", DiagnosisConstant.Suffix.getStatus(sel_opt));
		}
		if (request.getParameter("mrn") != null) {
			patientInfo.put("medical_record_number", request.getParameter("mrn"));
		}
		// Collection time is built as MM/dd/yyyy HH:mm, the pattern handleRequisitionToDB parses.
		// When the hour or minute field is empty, the time becomes 00:00.
		if (request.getParameter("sample_time_MM") != null && request.getParameter("sample_time_dd") != null
				&& request.getParameter("sample_time_yyyy") != null) {
			if (!request.getParameter("sample_time_hh").isEmpty() && !request.getParameter("sample_time_mm").isEmpty()) {
				patientInfo.put("sample_time",
						request.getParameter("sample_time_MM") + "/" + request.getParameter("sample_time_dd") + "/"
								+ request.getParameter("sample_time_yyyy") + " " + request.getParameter("sample_time_hh")
								+ ":" + request.getParameter("sample_time_mm"));
			} else {
				patientInfo.put("sample_time",
						request.getParameter("sample_time_MM") + "/" + request.getParameter("sample_time_dd") + "/"
								+ request.getParameter("sample_time_yyyy") + " " + "00:00");
			}
		}
		if (request.getParameter("additional_notes") != null) {
			// Carriage returns become spaces and line feeds are removed, so a note typed as a, CR,
			// LF, b becomes "a b".
			patientInfo.put("additional_notes",
					request.getParameter("additional_notes").replaceAll("\\r", " ").replaceAll("\\n", ""));
		}
		if (request.getParameter("pdcode") != null) {
			// A missing primary code is stored as the text 0.
			patientInfo.put("primary_diagnosis_code", request.getParameter("pdcode"));
		} else {
			patientInfo.put("primary_diagnosis_code", "0");
		}
		if (request.getParameter("secondary_diagnosis_code") != null) {
			patientInfo.put("sdcode", request.getParameter("secondary_diagnosis_code"));
		}
		if (request.getParameter("sample_third_diagnosis_code") != null) {
			patientInfo.put("third_diagnosis_code", request.getParameter("sample_third_diagnosis_code"));
		}
		if (request.getParameter("sample_fourth_diagnosis_code") != null) {
			patientInfo.put("fourth_diagnosis_code", request.getParameter("sample_fourth_diagnosis_code"));
		}
		if (request.getParameter("sample_additional_diagnosis_codes") != null) {
			patientInfo.put("additional_diagnosis_codes", request.getParameter("sample_additional_diagnosis_codes"));
		}
		if (request.getParameter("ft") != null && request.getParameter("in") != null) {
			// Height is feet and inches joined by a comma, so 5 ft 7 in becomes 5,7. It stays
			// empty unless both parts were sent.
			patientInfo.put("height", request.getParameter("ft") + "," + request.getParameter("in"));
		} else {
			patientInfo.put("height", "");
		}
		if (request.getParameter("lbs") != null) {
			patientInfo.put("weight", request.getParameter("lbs"));
		} else {
			patientInfo.put("weight", "");
		}
		if (request.getParameter("fasting_status") != null) {
			patientInfo.put("fasting_status", request.getParameter("fasting_status"));
		} else {
			patientInfo.put("fasting_status", DiagnosisConstant.Fasting.UNKNOWN.getFastingStatus());
		}
		if (request.getParameter("hours_since_last_ate") != null
				&& !request.getParameter("hours_since_last_ate").isEmpty()) {
			patientInfo.put("hours_since_last_ate", request.getParameter("hours_since_last_ate"));
		} else {
			// -1 stands for "not given" and is later parsed as a double by getSampleDetails.
			patientInfo.put("hours_since_last_ate", "-1");
		}
		if (request.getParameter("primaryCode1") != null) {

			// The selected codes are joined with commas and empty ones are skipped, so 12, empty,
			// 15 gives 12,15. getSampleDetails splits this string again.
			String[] primaryCodes = request.getParameterValues("primaryCode1");
			String array_of_selected_test_ids = "";
			for (String code : primaryCodes) {
				if (code.isEmpty()) {
					continue;
				}
				if (array_of_selected_test_ids.isEmpty()) {
					array_of_selected_test_ids = code;
				} else {
					array_of_selected_test_ids += "," + code;
				}
			}
			patientInfo.put("test_list", array_of_selected_test_ids);
		} else {
			patientInfo.put("test_list", "");
		}
		if (request.getParameter("package_list_id") != null) {

			String[] packageList = request.getParameterValues("package_list_id");
			// Example: packages 7, 8 and 3 give 8,3.
			String array_of_selected_package_ids = "";
			for (String code : packageList) {
				// package 7 is skipped when package 8 is also selected
				if (code.equals("7") && Arrays.asList(packageList).contains("8")) {
					continue;
				}
				if (array_of_selected_package_ids.isEmpty()) {
					array_of_selected_package_ids = code;
				} else {
					array_of_selected_package_ids += "," + code;
				}
			}
			patientInfo.put("packages", array_of_selected_package_ids);
		}
		if (request.getParameter("custom_panel_list_id") != null) {

			// Custom panel ids are joined with commas, and empty entries are not skipped.
			String[] custompanelList = request.getParameterValues("custom_panel_list_id");
			String array_of_selected_panel_ids = "";
			for (String code : custompanelList) {
				if (array_of_selected_panel_ids.isEmpty()) {
					array_of_selected_panel_ids = code;
				} else {
					array_of_selected_panel_ids += "," + code;
				}
			}
			patientInfo.put("custom_panels", array_of_selected_panel_ids);
		}
		if (request.getParameter("multi_test_list_id") != null) {

			// Unlike the other lists, special test ids are joined with semicolons.
			String[] custompanelList = request.getParameterValues("multi_test_list_id");
			String special_panel_id_arr = "";
			for (String code : custompanelList) {
				if (special_panel_id_arr.isEmpty()) {
					special_panel_id_arr = code;
				} else {
					special_panel_id_arr += ";" + code;
				}
			}
			patientInfo.put("special_tests", special_panel_id_arr);
		}
		if (request.getParameter("misc_office_notes") != null) {
			String misc_office_notes = UtilityFunctions.replaceSymbol(request.getParameter("misc_office_notes"), "'",
					"`");
			misc_office_notes = UtilityFunctions.replaceSymbol(misc_office_notes, "|", "^");
			patientInfo.put("misc_office_notes", misc_office_notes);
		}
		// Each tube count is stored under its tube type's own string, the key getTubeCount reads
		// back. Blank fields are left out.
		if (request.getParameter("SST_tubes") != null && !request.getParameter("SST_tubes").isEmpty()) {
			patientInfo.put(TubeType.SST.getTubeType(), request.getParameter("SST_tubes"));
		}
		if (request.getParameter("EDTA_tubes") != null && !request.getParameter("EDTA_tubes").isEmpty()) {
			patientInfo.put(TubeType.EDTA.getTubeType(), request.getParameter("EDTA_tubes"));
		}
		if (request.getParameter("ESR_tubes") != null && !request.getParameter("ESR_tubes").isEmpty()) {
			patientInfo.put(TubeType.ESR.getTubeType(), request.getParameter("ESR_tubes"));
		}
		if (request.getParameter("Urine_tubes") != null && !request.getParameter("Urine_tubes").isEmpty()) {
			patientInfo.put(TubeType.URINE.getTubeType(), request.getParameter("Urine_tubes"));
		}
		if (request.getParameter("Plasma_tubes") != null && !request.getParameter("Plasma_tubes").isEmpty()) {
			patientInfo.put(TubeType.PLASMA.getTubeType(), request.getParameter("Plasma_tubes"));
		}
		if (request.getParameter("Swab_tubes") != null && !request.getParameter("Swab_tubes").isEmpty()) {
			patientInfo.put(TubeType.SWAB.getTubeType(), request.getParameter("Swab_tubes"));
		}

		// These defaults stand when neither a VA nor a VG payment radio is sent.
		patientInfo.put("payment_method", "");
		patientInfo.put("claim_status", "NO INSURANCE");

		if (request.getParameter("VApay-radio") != null) {
			// The first five characters of the radio value are dropped, so VApaybyCash is stored
			// as byCash under the company's pay key. getSampleDetails maps that text to a payment
			// type.
			patientInfo.put(CompanyName.VIBRANT_AMERICA.getCompanyName() + "-pay",
					request.getParameter("VApay-radio").substring(5));
			// A VA choice also sets the overall payment method and claim status. Insurance is the
			// only choice that makes the claim READY.
			if (request.getParameter("VApay-radio").equals("VApaybyInsurance")) {
				patientInfo.put("payment_method", "INSURANCE");
				patientInfo.put("claim_status", "READY");
			} else if (request.getParameter("VApay-radio").equals("VApaybyCash")) {
				patientInfo.put("payment_method", "CASH/CHEQUE");
				patientInfo.put("claim_status", "NO INSURANCE");
			} else if (request.getParameter("VApay-radio").equals("VApaybyCredit")) {
				patientInfo.put("payment_method", "CREDIT");
				patientInfo.put("claim_status", "NO INSURANCE");
			} else if (request.getParameter("VApay-radio").equals("VApaybyCustomer")) {
				patientInfo.put("payment_method", "CUSTOMER PAY");
				patientInfo.put("claim_status", "NO INSURANCE");
			} else {
				patientInfo.put("payment_method", "");
				patientInfo.put("claim_status", "NO INSURANCE");
			}
		}
		// The VW choice is recorded for its company but does not change the overall payment method
		// or claim status.
		if (request.getParameter("VWpay-radio") != null) {
			patientInfo.put(CompanyName.VIBRANT_WELLNESS.getCompanyName() + "-pay",
					request.getParameter("VWpay-radio").substring(5));
		}
		// The VG block runs after the VA block, so when both radios are sent the VG choice
		// overwrites the overall payment method and claim status.
		if (request.getParameter("VGpay-radio") != null) {
			patientInfo.put(CompanyName.VIBRANT_GENOMICS.getCompanyName() + "-pay",
					request.getParameter("VGpay-radio").substring(5));
			if (request.getParameter("VGpay-radio").equals("VGpaybyInsurance")) {
				patientInfo.put("payment_method", "INSURANCE");
				patientInfo.put("claim_status", "READY");
			} else if (request.getParameter("VGpay-radio").equals("VGpaybyCash")) {
				patientInfo.put("payment_method", "CASH/CHEQUE");
				patientInfo.put("claim_status", "NO INSURANCE");
			} else if (request.getParameter("VGpay-radio").equals("VGpaybyCredit")) { 
				patientInfo.put("payment_method", "CREDIT");
				patientInfo.put("claim_status", "NO INSURANCE");
			} else if (request.getParameter("VGpay-radio").equals("VGpaybyCustomer")) { 
				patientInfo.put("payment_method", "CUSTOMER PAY");
				patientInfo.put("claim_status", "NO INSURANCE");
			} else {
				patientInfo.put("payment_method", "");
				patientInfo.put("claim_status", "NO INSURANCE");
			}
		}
		// Special-payment markers are kept as raw text. getSampleDetails reads them with
		// Boolean.parseBoolean, so only true in any letter case counts.
		if (request.getParameter("VAsplpay-radio") != null) {
			patientInfo.put(CompanyName.VIBRANT_AMERICA.getCompanyName() + "-splpay",
					request.getParameter("VAsplpay-radio"));
		}
		if (request.getParameter("VGsplpay-radio") != null) {
			patientInfo.put(CompanyName.VIBRANT_GENOMICS.getCompanyName() + "-splpay",
					request.getParameter("VGsplpay-radio"));
		}
		if (request.getParameter("VWsplpay-radio") != null) {
			patientInfo.put(CompanyName.VIBRANT_WELLNESS.getCompanyName() + "-splpay",
					request.getParameter("VWsplpay-radio"));
		}
		if (request.getParameter("is_credit_card_info_provided") != null) {
			patientInfo.put("is_credit_card_info_provided", request.getParameter("is_credit_card_info_provided"));
		}

		return patientInfo;
	}

	/**
	 * Return all the necessary ids that is required to save the sample info
	 * 
	 * @param request
	 * @param session
	 * @return
	 */
	public ReqSampleDetails getAllTheIDs(HttpServletRequest request, HttpSession session) {
		ReqSampleDetails sampleParams = new ReqSampleDetails();
		// A customer in the session takes priority. Otherwise the id comes from the request and
		// the name from the database, and a missing or non-numeric customer_id makes parseLong
		// throw.
		if (session.getAttribute("customer_id") != null) {
			sampleParams.customerId = (Long) session.getAttribute("customer_id");
			sampleParams.customerName = (String) session.getAttribute("customer_name");
		} else {
			sampleParams.customerId = Long.parseLong(request.getParameter("customer_id"));
			sampleParams.customerName = getCustomerName(sampleParams.customerId);
		}
		String sql = "SELECT MAX(`patient_id`) AS max_id" + " FROM vibrant_america_information."
				+ "`patient_details`;";
		ResultSet res = null;
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility(sql, PConstants.SERVER);) {
			// A non-negative patient_id marks an existing patient. Otherwise the new id is one
			// above the current maximum in the table.
			if (request.getParameter("patient_id") != null
					&& Long.parseLong(request.getParameter("patient_id")) >= 0) {
				sampleParams.patientId = Long.parseLong(request.getParameter("patient_id"));
				sampleParams.patient_already_in_database = true;
			} else {
				if (dbUtilityServer.generateRecords()) {
					res = dbUtilityServer.getRecords();
					if (res.first()) {
						// On an empty table MAX is NULL, which getLong reads as 0, so the first
						// patient gets id 1. A maximum of 41 gives 42.
						sampleParams.patientId = res.getLong("max_id") + 1;
					}
					res.close();
				} else {
					eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Could not get the patient id from the database!");
					return null;
				}
				sampleParams.patient_already_in_database = false;
			}
			// The same utility is reused for the sample id. It follows the same maximum-plus-one
			// rule but is read through getInt, so the value fits in an int before it is widened.
			sql = "SELECT MAX(`sample_id`) AS max_sample_id " + "FROM vibrant_america_information.`sample_data`;";
			dbUtilityServer.changeSQL(sql);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				if (res.first()) {
					sampleParams.sampleId = res.getInt("max_sample_id") + 1;
				}
			} else {
				eventLog.eventLog(Level.SEVERE, EventType.ERROR, "Could not get the sample id from the database!");
				return null;
			}
			// Returns null when either query reports no records or throws, and getSampleDetails
			// then returns null as well.
			return sampleParams;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting ids from the database!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					;
				}
			}
		}
	}

	/**
	 * Get values from html form structure and store it in a key value pair
	 * structure
	 * 
	 * @param request
	 * @param session
	 * @param vibrantId
	 * @return
	 * @throws InvalidRequestParameterException
	 */
	public CompleteSampleDetails getSampleDetails(HttpServletRequest request, HttpSession session, long vibrantId)
			throws InvalidRequestParameterException {
		CompleteSampleDetails reqSampleDetails = null;
		// Form values are read first, then ids are chosen. A null from getAllTheIDs stops here
		// before any conversion.
		Map<String, String> patientInfo = getPatientInfo(request);
		ReqSampleDetails rsDetails = getAllTheIDs(request, session);
		if (rsDetails == null) {
			return null;
		}
		PatientDetailsParams patientDetails;
		// The numeric 0 and the final null are fixed arguments. getPatientInfo never fills the
		// honorific and julien_barcode keys, so those two lookups give null.
		patientDetails = new PatientDetailsParams(rsDetails.patientId, patientInfo.get("firstName"),
				patientInfo.get("lastName"), patientInfo.get("middleName"), patientInfo.get("gender"), 0,
				patientInfo.get("medical_record_number"), patientInfo.get("dateOfBirth"), patientInfo.get("address"),
				patientInfo.get("city"), patientInfo.get("state"), patientInfo.get("zipcode"), patientInfo.get("phone"),
				patientInfo.get("email"), patientInfo.get("marital"), patientInfo.get("suffix"),
				patientInfo.get("honorific"), patientInfo.get("julien_barcode"), null);
		HashMap<CompanyName, PaymentDetails> paymentDetails = new HashMap<>();
		PaymentMethodHandler payHandle = new PaymentMethodHandler();
		String VAPay = patientInfo.get(CompanyName.VIBRANT_AMERICA.getCompanyName() + "-pay");
		String VWPay = patientInfo.get(CompanyName.VIBRANT_WELLNESS.getCompanyName() + "-pay");
		String VGPay = patientInfo.get(CompanyName.VIBRANT_GENOMICS.getCompanyName() + "-pay");
		ClaimStatus claimStatus = null;
		// The claim status comes from the first of VA, VG and VW that has a payment. A later
		// company replaces it only while it is still null or NO_INSURANCE. Example: a VA choice
		// giving NO_INSURANCE, then a VG choice giving another status, leaves the VG status.
		if (VAPay != null) {
			PaymentType pay = payHandle.getPaymentType(VAPay);
			boolean is_special_payment = Boolean
					.parseBoolean(patientInfo.get(CompanyName.VIBRANT_AMERICA.getCompanyName() + "-splpay"));
			paymentDetails.put(CompanyName.VIBRANT_AMERICA, new PaymentDetails(pay, is_special_payment, false));
			claimStatus = ClaimStatus.getClaimStatus(pay);
		}
		if (VGPay != null) {
			PaymentType pay = payHandle.getPaymentType(VGPay);
			boolean is_special_payment = Boolean
					.parseBoolean(patientInfo.get(CompanyName.VIBRANT_GENOMICS.getCompanyName() + "-splpay"));
			paymentDetails.put(CompanyName.VIBRANT_GENOMICS, new PaymentDetails(pay, is_special_payment, false));
			if (claimStatus == null || claimStatus == ClaimStatus.NO_INSURANCE) {
				claimStatus = ClaimStatus.getClaimStatus(pay);
			}
		}
		if (VWPay != null) {
			PaymentType pay = payHandle.getPaymentType(VWPay);
			boolean is_special_payment = Boolean
					.parseBoolean(patientInfo.get(CompanyName.VIBRANT_WELLNESS.getCompanyName() + "-splpay"));
			paymentDetails.put(CompanyName.VIBRANT_WELLNESS, new PaymentDetails(pay, is_special_payment, false));
			if (claimStatus == null || claimStatus == ClaimStatus.NO_INSURANCE) {
				claimStatus = ClaimStatus.getClaimStatus(pay);
			}
		}
		// Missing card information parses to false.
		boolean is_credit_card_info_provided = Boolean.parseBoolean(patientInfo.get("is_credit_card_info_provided"));
		List<DiagnosisTests> testIdArr = new ArrayList<>();
		// An empty test list gives an empty array, not null. Each id is parsed as an integer, so a
		// non-numeric entry throws NumberFormatException.
		if (!patientInfo.get("test_list").isEmpty()) {
			for (String testId : patientInfo.get("test_list").split(",")) {
				testIdArr.add(DiagnosisTests.getTestEnum(Integer.parseInt(testId)));
			}
		}
		List<TestPackages> testPackageArr = new ArrayList<>();
		// Packages and custom panels are optional. A missing or empty string gives an empty array.
		if (!Strings.isNullOrEmpty(patientInfo.get("packages"))) {
			for (String packageId : patientInfo.get("packages").split(",")) {
				testPackageArr.add(TestPackages.getPackage(Integer.parseInt(packageId)));
			}
		}
		ArrayList<Integer> customPanelArr = new ArrayList<>();
		if (!Strings.isNullOrEmpty(patientInfo.get("custom_panels"))) {
			for (String cPanelId : patientInfo.get("custom_panels").split(",")) {
				customPanelArr.add(Integer.parseInt(cPanelId));
			}
		}

		// When no special tests were selected, the converter gets an empty string. Hours since
		// last ate are parsed from the stored text, which is -1 when the field was blank.
		reqSampleDetails = new CompleteSampleDetails(rsDetails.sampleId,
				testIdArr.toArray(new DiagnosisTests[testIdArr.size()]),
				testPackageArr.toArray(new TestPackages[testPackageArr.size()]), Ints.toArray(customPanelArr),
				SpecialTestFunctions.convertToSpecialTest(Strings.nullToEmpty(patientInfo.get("special_tests")))
						.toArray(new SpecialTest[] {}),
				claimStatus, patientInfo.get("sample_time"), patientInfo.get("additional_notes"),
				patientInfo.get("primary_diagnosis_code"), patientInfo.get("sdcode"),
				patientInfo.get("third_diagnosis_code"), patientInfo.get("fourth_diagnosis_code"),
				patientInfo.get("additional_diagnosis_codes"), Fasting.get(patientInfo.get("fasting_status")),
				Double.parseDouble(patientInfo.get("hours_since_last_ate")), rsDetails.patientId, patientDetails,
				rsDetails.patient_already_in_database, patientInfo.get("legalFirstName"),
				patientInfo.get("legalLastName"), patientInfo.get("height"), patientInfo.get("weight"),
				patientInfo.get("SSN"), Ethnicity.get(patientInfo.get("ethnic_group")), rsDetails.customerName,
				rsDetails.customerId, vibrantId, patientInfo.get("misc_office_notes"), getTubeCount(patientInfo),
				paymentDetails, is_credit_card_info_provided);
		return reqSampleDetails;
	}

	/**
	 * Insert the sample to the vw billing table including a default no-charge value
	 * 
	 * @param sampleId
	 * @param patientId
	 * @param packageId
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 */
	public boolean vwBillingInsert(long sampleId, long patientId, String packageId, DataBaseUtility dbUtility,
			EventLog eventLog) {
		// The insert lists no columns, so the values must match the table's column order. The two
		// trailing zeros are literal values, not parameters.
		String sql = "INSERT INTO `vibrant_wellness_billing`.`vw_billing` VALUES (?, ?, ?, 0, 0);";
		try {
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			dbUtility.setLong(2, patientId);
			dbUtility.setString(3, packageId);
			// Runs on the caller's utility. A false return makes handleRequisitionToDB roll back
			// the whole order.
			if (dbUtility.executeUpdate() == 1) {
				eventLog.eventLog(Level.INFO, EventType.SUCCESS,
						"Insert into vw_billing successfully (No charge column)!");
				return true;
			} else {
				eventLog.eventLog("Inserting vw_billing failed!");
				return false;
			}
		} catch (Exception e) {
			// Any exception is logged without its stack trace and turned into false.
			eventLog.errorLog(Level.SEVERE, EventType.FAILURE, "Exception in inserting!");
			return false;
		}
	}

	/**
	 * Insert the sample to the vg billing table including a default no-charge value
	 * 
	 * @param sampleId
	 * @param patientId
	 * @param packageId
	 * @param testID
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 */
	public boolean vgBillingInsert(long sampleId, long patientId, String packageId, String testID,
			DataBaseUtility dbUtility, EventLog eventLog) {
		// Same positional form as the VW insert, with one more column for the tests string. Either
		// list string may be empty when only the other has content.
		String sql = "INSERT INTO `vibrant_genomics_billing`.`vg_billing` VALUES (?, ?, ?, ?, 0, 0);";
		try {
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			dbUtility.setLong(2, patientId);
			dbUtility.setString(3, packageId);
			dbUtility.setString(4, testID);
			if (dbUtility.executeUpdate() == 1) {
				eventLog.eventLog(Level.INFO, EventType.SUCCESS,
						"Insert into vg_billing successfully (No charge column)!");
				return true;
			} else {
				eventLog.eventLog("Inserting vg_billing failed!");
				return false;
			}
		} catch (Exception e) {
			eventLog.errorLog(Level.SEVERE, EventType.FAILURE, "Exception in inserting!");
			return false;
		}
	}

	/**
	 * URL-encodes a query value in UTF-8, so spaces become plus signs and "Last First" becomes
	 * Last+First. UTF-8 is always supported, so the fallback to the raw value is not expected to
	 * run.
	 */
	private static String encodeUrlParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Get the CompleteSampleDetails object and insert it to the database
	 * 
	 * @param request
	 *            Servlet request
	 * @param vibrantId
	 *            Id of user logged in
	 * @param eventLog
	 * @return
	 * @throws SQLException
	 * @throws InvalidRequestParameterException
	 */
	public String handleRequistionToDB_Website(HttpServletRequest request, long vibrantId, EventLog eventLog)
			throws SQLException, InvalidRequestParameterException {
		// Logs every request parameter before anything else happens.
		UtilityFunctions.printRequestParameters(request);
		HttpSession session = request.getSession(true);
		if (this.eventLog == null) {
			this.eventLog = eventLog;
		}
		// Only a submit value of sampleSubmit triggers an insert. Anything else returns the error
		// page without touching the database.
		if (request.getParameter("submit") != null && request.getParameter("submit").equals("sampleSubmit")) {
			CompleteSampleDetails completeDetails = getSampleDetails(request, session, vibrantId);
			AuditInfoParams auditInfo = new FetchAuditInfo().getAuditInfoForRequest(request, true,
					"Creating a new sample record", new Date());
			// The boolean result is not read. The outcome reaches the caller through redirectUrl,
			// which the insert sets to the confirmation page on success.
			handleRequisitionToDB(completeDetails, vibrantId, auditInfo, request, false, false, eventLog);
			return redirectUrl;
		} else {
			return "500.jsp";
		}
	}

	/**
	 * This function creates a LIS order without issues
	 * 
	 * @param completeDetails
	 * @param eventLog
	 * @return
	 * @throws SQLException
	 */
	public boolean handleRequistionToDB_LIS(CompleteSampleDetails completeDetails, EventLog eventLog)
			throws SQLException {
		// There is no HTTP request to take audit data from, so the audit record uses a system
		// user, the local IP and the current time for all three timestamps.
		AuditInfoParams auditInfo = new AuditInfoParams(Long.toString(VIBRANT_LIS_USER_ID),
				SessionAttributesForAudit.UserGroup.INTERNAL.getGroupName(), "",
				UtilityFunctions.getLocalIpOfComputer(), "LIS", null, new Timestamp(new Date().getTime()),
				new Timestamp(new Date().getTime()), false, new Timestamp(new Date().getTime()), "Create sample from LIS");
		// is_LIS_order true lets the order be stored without tests. The null request skips tubes,
		// manual issues and auto issues.
		return handleRequisitionToDB(completeDetails, VIBRANT_LIS_USER_ID, auditInfo, null, true, false, eventLog);
	}

	/**
	 * This function creates an EMR order
	 * 
	 * @param completeDetails
	 * @param eventLog
	 * @return
	 * @throws SQLException
	 */
	public boolean handleRequistionToDB_EMR(CompleteSampleDetails completeDetails, EventLog eventLog)
			throws SQLException {
		AuditInfoParams auditInfo = new AuditInfoParams(Long.toString(VIBRANT_EMR_USER_ID),
				SessionAttributesForAudit.UserGroup.INTERNAL.getGroupName(), "",
				UtilityFunctions.getLocalIpOfComputer(), "LIS", null, new Timestamp(new Date().getTime()),
				new Timestamp(new Date().getTime()), false, new Timestamp(new Date().getTime()), "Create sample from LIS");
		// Unlike the LIS entry, EMR orders pass is_LIS_order false, so they must carry a test
		// array. The request is null here too.
		return handleRequisitionToDB(completeDetails, VIBRANT_EMR_USER_ID, auditInfo, null, false, false, eventLog);
	}

	/**
	 * This method inserts the given sample details into the database.
	 * 
	 * @param completeDetails
	 * @param vibrantId
	 * @param is_LIS_order true if order is generated from LIS, false otherwise
	 * @param is_ghost_sample
	 * @param eventLog
	 * @return true if inserted, false otherwise
	 * @throws SQLException
	 */
	public boolean handleRequisitionToDB(CompleteSampleDetails completeDetails, long vibrantId,
			AuditInfoParams auditInfo, HttpServletRequest request, boolean is_LIS_order, boolean is_ghost_sample,
			EventLog eventLog) throws SQLException {
		String audit_message = "";
		eventLog.fineLog(EventType.DEBUG, "The sample data is " + TestResultBuilder.formatResult(completeDetails));
		if (this.eventLog == null) {
			this.eventLog = eventLog;
		}
		// A null details object or an unresolved customer id ends the call before any connection
		// is opened.
		if (completeDetails == null || completeDetails.customerId == -1) {
			return false;
		}

		// generate a new order number
		PatientTestOrders testOrders = new PatientTestOrders(completeDetails.customerId, completeDetails.patientId);
		String orderConfirmationNumber = null;
		// The order number is obtained before the transaction starts. If none can be made, the
		// method returns false and nothing has been written.
		if ((orderConfirmationNumber = testOrders.getNewOrderNumber()) == null) {
			eventLog.errorLog("Cannot generate order confirmation number for patient!");
			return false;
		}

		DataBaseUtility dbUtility = null;
		boolean errorFlag = false;
		try {
			// One connection with auto-commit off carries every write below. errorFlag records any
			// failure so that the finally block rolls back instead of committing.
			dbUtility = new DataBaseUtility("", PConstants.SERVER);
			dbUtility.setAutoCommit(false);
			// New patients get a patient row and then a web account. The account's unique key is
			// built from the id, names, birth date and zip code.
			if (!completeDetails.patient_already_in_database) {
				boolean insert_success = insertPatientRecord(completeDetails, dbUtility);
				if (!insert_success) {
					errorFlag = true;
					return false; // exit
				}
				// The birth date is parsed again for the unique key. A malformed date would
				// already have made the patient insert return false.
				Date birthDate = (new SimpleDateFormat("MM/dd/yyyy"))
						.parse(completeDetails.getPatientDetails().getPatient_date_of_birth());
				String uniqueKey = new PatientUniqueKey().createUniqueKey(completeDetails.getPatientId(),
						completeDetails.getPatientDetails().getPatient_firstname(),
						completeDetails.getPatientDetails().getPatient_lastname(), birthDate,
						completeDetails.getPatientDetails().getPatient_zipcode(), false);
				boolean account_success = createNewPatientAccount(completeDetails.patientId,
						completeDetails.getPatientDetails().getPatient_firstname(),
						completeDetails.getPatientDetails().getPatient_lastname(), dbUtility, uniqueKey);
				if (!account_success) {
					errorFlag = true;
					return false; // exit
				}
			}

			// Every order links the customer to the patient, whether the patient is new or
			// existing.
			if (!insertToCustomersOfPatients(completeDetails.customerId, completeDetails.patientId, dbUtility)) {
				errorFlag = true;
				return false; // exit
			}

			// read the auto issues first: an uncertain order may be created
			// without any tests associated with it
			HashMap<IssueType, String> autoIssues = new HashMap<>();
			if (request != null) {
				autoIssues = getAllAutoIssuesWithReason(request);
			}
			eventLog.eventLog("The issues are " + autoIssues.toString());
			boolean is_uncertain_order = autoIssues.containsKey(IssueType.TEST_ORDER_ERROR);
			// A null test array is rejected unless the sample is a ghost sample, an uncertain
			// order or an LIS order. The NullPointerException thrown here reaches the
			// RuntimeException handler, which marks the order for rollback and rethrows.
			if (completeDetails.getTestIdArr() == null && !is_ghost_sample && !is_uncertain_order && !is_LIS_order) {
				errorFlag = true;
				eventLog.errorLog("No test was selected by the customer");
				throw new NullPointerException();
			}
			// Ghost samples and LIS orders start without any test
			HashSet<DiagnosisTests> testList = !is_ghost_sample && !is_LIS_order
					? Sets.newHashSet(completeDetails.getTestIdArr())
					: new HashSet<>();
			// Package ids become the bracketed, space-free text stored in sample_data, so packages
			// 3 and 8 give [3,8].
			List<Integer> packageIdArr = Arrays.asList(completeDetails.getPackageIdArr()).stream()
					.map(TestPackages::getPackageId).collect(Collectors.toList());
			String packageIdArrStr = packageIdArr.toString().replaceAll(" ", "");
			testList = is_ghost_sample ? testList : Sets.newHashSet(testList);

			String additionalNotes = completeDetails.getAdditionalNotes();
			String sampleTime = completeDetails.getSampleCollectionTime();
			// An empty or missing collection time stores NULL. Otherwise the text must match
			// MM/dd/yyyy HH:mm, and a mismatch goes to the ParseException handler.
			Date sampleCollectionTime = sampleTime == null || sampleTime.isEmpty() ? null
					: (new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH)).parse(sampleTime);
			// A sample without a claim status is recorded as NO_INSURANCE.
			String claim = completeDetails.getClaimStatus() == null ? ClaimStatus.NO_INSURANCE.getClaimStatus()
					: completeDetails.getClaimStatus().getClaimStatus();
			PaymentDetails vaPay = completeDetails.getPaymentMethod().get(CompanyName.VIBRANT_AMERICA);
			// The sample's payment method column holds only the VA choice and stays null when VA
			// has none.
			String paymentVAMethod = vaPay == null ? null : vaPay.getPaymentType().getPaymentTypeStr();

			// The fasting status must be set, because its text is read without a null check.
			String fastingStatus = completeDetails.getFastingStatus().getFastingStatus();
			double hoursSinceLastAte = completeDetails.getHoursSinceLastAte();

			List<Integer> validCustomPanels = new ArrayList<>();
			// A custom panel is kept only if checkCustomerPackageIntegrity accepts it for this
			// customer, package list, test ids and special tests. Example: panels 5 and 9, where
			// only 5 passes, give [5].
			for (int cPanelId : completeDetails.getCustomPanelIdArr()) {
				if (new GetSampleOrder().checkCustomerPackageIntegrity(cPanelId, completeDetails.getCustomerId(),
						packageIdArr, testList.stream().map(DiagnosisTests::getTestId).collect(Collectors.toList()),
						Arrays.asList(completeDetails.getSpecialTestPackageIdArr()))) {
					validCustomPanels.add(cPanelId);
				}
			}
			String customPanelArr = validCustomPanels.toString().replaceAll(" ", "");
			String specialTestsArr = SpecialTestFunctions
					.convertToSpecialTestStr(Arrays.asList(completeDetails.getSpecialTestPackageIdArr()));
			boolean is_credit_card_information_provided = completeDetails.isCreditCardProvided();

			// The sample row must exist before payments, kits, billing, tubes, issues and tests,
			// because all of them are keyed by this sample id.
			if (!insertSampleDataRow(packageIdArrStr, completeDetails.sampleId, completeDetails.patientId,
					completeDetails.customerId, additionalNotes, sampleCollectionTime,
					completeDetails.getPrimaryDiagnosisCode(), completeDetails.getSecondaryDiagnosisCode(),
					completeDetails.getThirdDiagnosisCode(), completeDetails.getFourthDiagnosisCode(),
					completeDetails.getAdditionalDiagnosisCode(), orderConfirmationNumber, claim, paymentVAMethod,
					fastingStatus, customPanelArr, specialTestsArr, hoursSinceLastAte,
					is_credit_card_information_provided, vibrantId, dbUtility)) {
				errorFlag = true;
				return false; // exit
			}
			if (!insertPaymentMethod(completeDetails.sampleId, completeDetails.customerId,
					completeDetails.paymentMethod, dbUtility)) {
				errorFlag = true;
				return false;// exit
			}

			String billingPackages = null;
			PaymentDetails vwPay = completeDetails.getPaymentMethod().get(CompanyName.VIBRANT_WELLNESS);
			PaymentType wellnessPay = vwPay == null ? null : vwPay.getPaymentType();
			List<TestPackages> packageIdList = Arrays.asList(completeDetails.getPackageIdArr());
			// The wellness steps run only when a VW payment was chosen. The billing text collects
			// the wheat and gut package ids, in that order, separated by commas.
			if (wellnessPay != null) {
				if (packageIdList.contains(TestPackages.WHEAT_ZOOMER)) {
					billingPackages = Integer.toString(TestPackages.WHEAT_ZOOMER.getPackageId());
				}
				if (packageIdList.contains(TestPackages.GUT_PAC)) {
					// A gut package also creates a wellness kit row. A declined payment marks the
					// kit as payment missing; any other payment marks it as ready to send to the
					// patient.
					WellnessEnum.KitStatus kitStatus = wellnessPay == PaymentType.DECLINE
							? WellnessEnum.KitStatus.PAYMENT_MISSING
							: WellnessEnum.KitStatus.SEND_KIT_TO_PATIENT;
					WellnessKitParams wkparam = new WellnessKitParams(completeDetails.getSampleId(), null, kitStatus,
							WellnessEnum.KitType.SHIT, null, null);
					if (!WellnessKitsFunctions.insertKitToDatabase(wkparam, dbUtility, eventLog)) {
						errorFlag = true;
						return false;
					}
					billingPackages = (billingPackages == null ? "" : billingPackages + ",")
							+ Integer.toString(TestPackages.GUT_PAC.getPackageId());
				}
				// insert into vw_billing for getting charged
				if (billingPackages != null && wellnessPay == PaymentType.CUSTOMER_PAY) {
					// Only customer-pay orders get a billing row. The packages are wrapped in
					// brackets, so both packages give [<wheat id>,<gut id>].
					if (!vwBillingInsert(completeDetails.sampleId, completeDetails.patientId, "[" + billingPackages + "]",
							dbUtility, eventLog)) {
						errorFlag = true;
						return false;
					}
				}
			}

			String billingGenomicsPackages = null;
			String billingGenomicsTests = null;
			PaymentDetails vgPay = completeDetails.getPaymentMethod().get(CompanyName.VIBRANT_GENOMICS);
			PaymentType genomicsPay = vgPay == null ? null : vgPay.getPaymentType();
			// The genomics steps mirror the wellness ones for a VG payment. Each listed genetic
			// package id present in the order is appended in the fixed order below.
			if (genomicsPay != null) {
				if (packageIdList.contains(TestPackages.GENETIC_MARKERS)) {
					billingGenomicsPackages = Integer.toString(TestPackages.GENETIC_MARKERS.getPackageId());
				}
				if (packageIdList.contains(TestPackages.FACTOR_II_V)) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : billingGenomicsPackages + ",")
							+ Integer.toString(TestPackages.FACTOR_II_V.getPackageId());
				}
				if (packageIdList.contains(TestPackages.GENETIC_COMPREHENSIVE_PDX)) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : billingGenomicsPackages + ",")
							+ Integer.toString(TestPackages.GENETIC_COMPREHENSIVE_PDX.getPackageId());
				}
				if (packageIdList.contains(TestPackages.GENETIC_CARDIOLOGY)) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : billingGenomicsPackages + ",")
							+ Integer.toString(TestPackages.GENETIC_CARDIOLOGY.getPackageId());
				}
				if (packageIdList.contains(TestPackages.GENETIC_PAIN_MGMT)) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : billingGenomicsPackages + ",")
							+ Integer.toString(TestPackages.GENETIC_PAIN_MGMT.getPackageId());
				}
				if (packageIdList.contains(TestPackages.FACTOR_II_V_PANEL)) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : billingGenomicsPackages + ",")
							+ Integer.toString(TestPackages.FACTOR_II_V_PANEL.getPackageId());
				}
				if (packageIdList.contains(TestPackages.GENOMICS_PSYCHIATRY)) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : billingGenomicsPackages + ",")
							+ Integer.toString(TestPackages.GENOMICS_PSYCHIATRY.getPackageId());
				}
				// send it in whichever way it was chosen
				for (DiagnosisTests test : testList) {
					// Each selected test owned by the VG company is appended in its string form,
					// so billing can cover single tests as well as packages.
					if (test.getCompanyName().equals(CompanyName.VIBRANT_GENOMICS)) {
						billingGenomicsTests = (billingGenomicsTests == null ? "" : billingGenomicsTests + ",") + test;
					}
				}

				// A billing row is written only for customer pay and only when at least one
				// package or test was found. A side with nothing is sent as an empty string and
				// the other side in brackets.
				if ((billingGenomicsPackages != null || billingGenomicsTests != null)
						&& genomicsPay == PaymentType.CUSTOMER_PAY) {
					billingGenomicsPackages = (billingGenomicsPackages == null ? "" : "[" + billingGenomicsPackages + "]");
					billingGenomicsTests = (billingGenomicsTests == null ? "" : "[" + billingGenomicsTests + "]");
					if (!vgBillingInsert(completeDetails.sampleId, completeDetails.patientId, billingGenomicsPackages,
							billingGenomicsTests, dbUtility, eventLog)) {
						errorFlag = true;
						return false;
					}
				}
			}

			// Tubes, manual issues and auto issues come only from a web request, so LIS and EMR
			// orders skip all three steps.
			if (request != null) {
				if (!insertReceivedTubes(completeDetails.sampleId, completeDetails.getTubeCount(), dbUtility)) {
					errorFlag = true;
					return false; // exit
				}
			}
			if (request != null) {
				// insertManualIssues either returns true or throws. Its exceptions reach the
				// handlers below and roll the order back.
				if (!insertManualIssues(completeDetails.sampleId, vibrantId, request, dbUtility)) {
					errorFlag = true;
					return false; // exit
				}
			}

			if (request != null) {
				// insert all the autoIssues
				insertAllAutoIssues(autoIssues, completeDetails.sampleId, vibrantId, dbUtility);
			}

			// Selected tests are written last. For ghost and LIS orders the set is empty.
			if (!TestFunctions.insertSelectedTests(completeDetails.sampleId, testList, dbUtility, eventLog)) {
				errorFlag = true;
				return false; // exit
			}
			// Both branches build the same confirmation URL: the confirmation number, the
			// URL-encoded last name followed by the first name, and the sample id.
			if (paymentVAMethod != null
					&& (paymentVAMethod.equals("CREDIT") || paymentVAMethod.equals("CASH/CHEQUE"))) {
				if (!errorFlag) {
					String patientName = completeDetails.getPatientDetails().getPatient_lastname() + " "
							+ completeDetails.getPatientDetails().getPatient_firstname();
					redirectUrl = "customer/order_test_confirm-b.jsp?order_confirmation_number=" + orderConfirmationNumber
							+ "&patient_name=" + encodeUrlParam(patientName) + "&sample_id=" + completeDetails.getSampleId();
					return true;
				} else {
					return false;
				}
			} else {
				String patient_name = completeDetails.getPatientDetails().getPatient_lastname() + " "
						+ completeDetails.getPatientDetails().getPatient_firstname();
				redirectUrl = "customer/order_test_confirm-b.jsp?order_confirmation_number=" + orderConfirmationNumber
						+ "&patient_name=" + encodeUrlParam(patient_name) + "&sample_id=" + completeDetails.sampleId;
				return true;
			}
		} catch (ParseException e) {
			// Each handled exception sets the redirect back to the error page and sets errorFlag,
			// so the finally block rolls back.
			eventLog.errorLog(Level.SEVERE, "The date and time for the sample collection is not in proper format!", e);
			redirectUrl = "500.jsp";
			errorFlag = true;
			return false;
		} catch (PaymentException e) {
			eventLog.errorLog(Level.SEVERE, "The payment method cannot be updated!", e);
			redirectUrl = "500.jsp";
			errorFlag = true;
			return false;
		} catch (IssueException e) {
			eventLog.errorLog(Level.SEVERE, "The Issues for the sample cannot be created!", e);
			redirectUrl = "500.jsp";
			errorFlag = true;
			return false;
		} catch (RequistionFormException e) {
			eventLog.errorLog(Level.SEVERE, "The sample cannot be created! Invalid form submitted.", e);
			redirectUrl = "500.jsp";
			errorFlag = true;
			return false;
		} catch (InvalidRequestParameterException e) {
			eventLog.errorLog(Level.SEVERE, "The sample cannot be created! Invalid form parameters in submitted request.", e);
			redirectUrl = "500.jsp";
			errorFlag = true;
			return false;
		} catch (RuntimeException e) {
			redirectUrl = "500.jsp";
			errorFlag = true;
			throw e;
		} finally {
			// Runs on every exit from the transaction: rollback when errorFlag is set, otherwise
			// commit followed by an audit record. The connection is closed in both cases.
			if (dbUtility != null) {
				if (errorFlag) {
					if (dbUtility.getConnection() != null) {
						dbUtility.rollback();
					}
					
				} else {
					if (dbUtility.getConnection() != null) {
						dbUtility.commit();
					}
					// The audit message is built after the commit, from the test list read back
					// from the database on the same connection, so it shows what was stored for
					// the sample.
					audit_message = "Order for customer " + completeDetails.customerId + ", patient "
							+ completeDetails.patientId + ", sample " + completeDetails.sampleId
							+ ", test list in database: " + Arrays.toString(TestFunctions.getCompleteTestList(
									completeDetails.sampleId, TestFunctions.TestListTables.SELECTED, dbUtility, eventLog));
					auditInfo.updateAuditMessage(audit_message);
					SaveAuditInfo.saveAuditInfo(auditInfo);
				}
				dbUtility.close();
			}
		}
	}
}
