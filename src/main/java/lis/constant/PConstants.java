/*
 * Collects the program's fixed values in one class that cannot be instantiated. They cover
 * database schema names, schema-qualified table identifiers built by string concatenation for SQL,
 * an enum of numbered UI panels, login and session limits, groups of diagnosis test and panel ids,
 * reserved client id ranges, file paths, and report delivery and mail settings. Static fields
 * initialize in textual order, so a field built from another field must stay below it. Several
 * collections read ids from DiagnosisConstant enums and one value reads Constants.PRODUCTION.
 * String fields whose initializers are constant expressions are inlined into calling classes at
 * compile time, so changing one requires recompiling its users.
 */
package main.java.lis.constant;

import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Marked final with a private, throwing constructor, so it can be neither subclassed nor
 * instantiated; all its fields are read statically.
 */
public final class PConstants {

	/* Encryption/Decryption constant */
	public static final String ENCRYPTION_KEY = "<ENCRYPTION_KEY>";
	/**
	 * Aliases the encryption key rather than holding its own value, so URL parameter encryption
	 * follows any edit to ENCRYPTION_KEY.
	 */
	public static final String URL_PARAM_ENCRYPT_KEY = ENCRYPTION_KEY;

	/**
	 * Contact numbers for customer support.
	 */
	public static final String SUPPORT_PHONE_NUMBER = "+1(000)000-0000";
	public static final String SUPPORT_TOLL_FREE_PHONE_NUMBER = "+1(000)000-0000";
	public static final String FAX_PHONE_NUMBER = "+1(000)000-0001";
	public static final String DO_NOT_USE_CHAR = "|";

	public static final String SUPPORT_EMAIL = "support@lab.example";
	public static final String ADMIN_EMAIL = "admin@lab.example";

	/**
	 * Bare schema names without backticks; the table constants below append "." plus a backticked
	 * table name, giving identifiers of the form schema.`table`.
	 */
	public static final String VIBRANT_AMERICA_INFORMATION = "vibrant_america_information";
	public static final String VIBRANT_CUSTOMER_PAYMENTS = "vibrant_customer_payments";
	public static final String VIBRANT_TEST_RESULT = "vibrant_america_test_result";
	public static final String VIBRANT_AMERICA_BLOOD_DRAW_CENTER_DETAILS = "vibrant_america_blood_draw_center_details";
	public static final String VIBRANT_AMERICA_PATIENT_PROFILE = "patient_profile";
	public static final String VIBRANT_AMERICA_RESULT_ML = "vibrant_america_test_result_ml";
	public static final String VIBRANT_AMERICA_PATIENT_REPORT = "patient_report";

	/**
	 * This and the next constant hold the same literal, as do GENOMICS_DYNAMIC_SCHEMA and
	 * LIS_LAB_DB further down; they are separate literals, so editing one does not move the
	 * others.
	 */
	public static final String VIBRANT_AMERICA_LAB_SCHEMA = "lis_lab_db";
	public static final String VIBRANT_GENOMICS_LAB_SCHEMA = "lis_lab_db";
	public static final String VIBRANT_AMERICA_LIS_SCHEMA = "vibrant_america_lis";
	/**
	 * Unlike the bare schema names above, this value already contains its backticks, so
	 * concatenations such as GENOMICS_MASTER_LIST yield a fully quoted `schema`.`table` pair and
	 * must not add quotes again.
	 */
	public static final String VIBRANT_GENOMICS_INFORMATION = "`vibrant_genomics_information`";
	public static final String VIBRANT_WELLNESS_BILLING = "`vibrant_wellness_billing`";
	/**
	 * Held without a schema so it can be used as a plain table name; SELECTED_TEST_LIST wraps it
	 * in backticks and prefixes the information schema.
	 */
	public static final String SELECTED_TEST_LIST_TABLENAME_ONLY = "selected_test_list";
	public static final String VW_BILLING = "`vibrant_wellness_billing`.`vw_billing`";
	public static final String VW_CLIENT_PAYMENT = "`vibrant_wellness_billing`.`vw_client_payment`";
	public static final String GENOMICS_MASTER_LIST = VIBRANT_GENOMICS_INFORMATION + ".`genomics_master_list`";
	public static final String GENOMICS_MASTER_LIST_TRACKING = VIBRANT_GENOMICS_INFORMATION + ".`genomics_master_list_tracking`";
	/**
	 * These three spell the patient report schema literally instead of referencing the patient
	 * report schema constant, so they would not follow a change to that constant.
	 */
	public static final String GENOMICS_CARDIOLOGY_DRUGS = "patient_report.`genomics_cardiology_drugs`";
	public static final String GENOMICS_PAIN_MEDS_DRUGS = "patient_report.`genomics_pain_meds_drugs`";
	public static final String GENOMICS_PSYCHOTROPIC_DRUGS = "patient_report.`genomics_psychotropic_drugs`";
	public static final String GENOMICS_MASTER_LIST_RESULT = VIBRANT_AMERICA_RESULT_ML + ".`master_list_genomics_panel`";
	public static final String VG_BILLING = "`vibrant_genomics_billing`.`vg_billing`";
	public static final String VG_CLIENT_PAYMENT = "`vibrant_genomics_billing`.`vg_client_payment`";
	public static final String WELLNESS_GENOMICS_MASTER_LIST_TRACKING = "`vibrant_genomics_information`.`vw_genomics_master_list_tracking`";
	public static final String WZ_CELIAC_HLA_GENOMICS_MASTER_LIST_TRACKING = "`vibrant_genomics_information`.`vw_celiac_hla_master_list_tracking`";

	/**
	 * Same quoted string as the genomics information schema constant above, declared separately.
	 */
	public static final String GENOMICS_SCHEMA = "`vibrant_genomics_information`";
	public static final String GENOMICS_DYNAMIC_SCHEMA = "lis_lab_db";
	/**
	 * These order and history names carry backticks but no schema, so whoever uses them must
	 * supply the qualifying schema.
	 */
	public static final String GENOMICS_ORDER_TABLE = "`genomic_order`";
	public static final String GENOMICS_ORDER_HISTORY = "`genomic_order_history`";
	public static final String GENOMICS_RESULT_TABLE = "`vibrant_america_test_result`.`result_genomics_panel`";
	public static final String AUTOGENO_ORDER_SCHEMA = "vg_db";
	public static final String AUTOGENO_ORDER_TABLE = "sample_data";
	/**
	 * Bare table name; VA_DYNAMIC_TABLE below qualifies the same table as
	 * lis_lab_db.lab_pending_test, and LAB_PENDING_TEST gives lis_lab_db.`lab_pending_test`, the
	 * same identifiers with the table quoted.
	 */
	public static final String GENOMICS_DYNAMIC_TABLE = "lab_pending_test";
	public static final String VA_DYNAMIC_TABLE = VIBRANT_AMERICA_LAB_SCHEMA + ".lab_pending_test";
	public static final String VIBRANT_GENOMICS_BILLING = "`vibrant_genomics_billing`";

	// LIS function panels
	public static enum VA_LIS_FUN_PANEL {
		/**
		 * Each constant pairs a numeric panel id with its display name. The ids run 1 to 21 in
		 * declaration order without gaps or repeats, so here the id equals ordinal() + 1. Callers
		 * should still read getPanelID rather than rely on that, because inserting a constant
		 * shifts ordinals but not ids.
		 */
		PENDING_LIST(1, "Pending List"), 
		RESULT_REVIEW(2, "Result Review"), 
		SAMPLE_INFORMATON(3, "Sample Information"), 
		MASTER_LIST(4, "Master List"),
		ENTER_TEST_RESULT(5, "Enter Test Result"), 
		SAMPLE_RECEIVING(6, "Sample Receiving"), 
		SAMPLE_STORAGE(7, "Sample Storage"), 
		REPORT_DELIVERY(8, "Report Delivery"), 
		ADD_EDIT_CLIENT(9, "Add/Edit Client"), 
		EDIT_PATIENT(10, "Edit Patient"),
		SALES_INFORMATION(11, "Sales Information"),
		SAMPLE_STATUS(12, "Sample Status"),
		ISSUE_LIST(13, "Issue List"),
		PASSWORD_SETTING(14, "Password Setting"),
		PATIENT_INFORMATION(15, "Patient Information"),
		KIT_DELIVERY(16, "Kit Delivery"),
		ISSUE2NOTE_OVERVIEW(17, "Issue2Note Overview"),
		INTERNALNOTE_OVERVIEW(18, "Internal Note Overview"),
		MENU(19, "Menu"),
		CLIENT_DIALOG(20, "Client Dialog"),
		ISSUE_LIST_DIALOG(21, "Issue List Dialog");

		/**
		 * Set only by the constructor and exposed through the getters; nothing reassigns them
		 * after construction.
		 */
		private int PanelID;
		private String PanelName;
		
		/**
		 * Enum constructors are implicitly private; each constant above invokes this once while
		 * the enum initializes.
		 */
		private VA_LIS_FUN_PANEL(int PanelID, String PanelName) {
			this.PanelID = PanelID;
			this.PanelName = PanelName;
		}
		
		public int getPanelID() {
			return this.PanelID;
		}
		
		public String getPanelName() {
			return this.PanelName;
		}
	}
	
	/**
	 * Throws so that even a reflective call that bypasses the private modifier cannot create an
	 * instance.
	 */
	private PConstants() {
		throw new AssertionError();
	}

	/**
	 * Resolved once at class initialization from Constants.PRODUCTION: true gives "SERVER",
	 * matching LINUX, and false gives "TEST", matching TEST_SERVER.
	 */
	public static final String SERVER = Constants.PRODUCTION ? "SERVER" : "TEST";
	
	public static final String LINUX = "SERVER";
	public static final String LAB = "LAB";
	public static final String LIS_LAB_DB = "lis_lab_db";
	
	public static final String LOCAL = "LOCAL";
	public static final String LIS_LOCAL_DB = "lis_local_db";
	/**
	 * Wraps both the local schema and the table in backticks, giving
	 * `lis_local_db`.`na_test_list_local_v2`.
	 */
	public static final String LIS_LOCAL_PENDING_TEST_TABLE = "`" + LIS_LOCAL_DB + "`.`na_test_list_local_v2`";
	public static final String HP = "HP";
	public static final String VG = "VG";
	public static final String TSP_SERVER = "TSP";
	public static final String TEST_SERVER = "TEST";
	public static final String ROCHE_COMM = "ROCHE_COMM";
	public static final String ROCHE_COMM_ORDER_RECORD = "`lis`.`order_record`";
	
	public static final String VIBRANT_WEBSITE_ACCESS_ROLES = VIBRANT_AMERICA_INFORMATION+".`vibrant_website_access_roles`";
	public static final String VIBRANT_WEBSITE_ACCESS_GROUPS = VIBRANT_AMERICA_INFORMATION+".`vibrant_website_access_groups`";
	public static final String CUSTOMER_DETAILS = VIBRANT_AMERICA_INFORMATION + ".`customer_details`";
	public static final String CUSTOMER_TYPE = VIBRANT_AMERICA_INFORMATION + ".`customer_type`";
	public static final String CUSTOMER_INTERNAL_NOTE = VIBRANT_AMERICA_INFORMATION + ".`customer_internal_note`";;
	public static final String CUSTOMER_PAYMENT_METHODS = VIBRANT_AMERICA_INFORMATION + ".`customer_payment_methods`";
	public static final String VIBRANT_WEBSITE_LOGIN = VIBRANT_AMERICA_INFORMATION + ".`vibrant_website_login`";
	public static final String MULTI_ACCOUNT_LOGIN = VIBRANT_AMERICA_INFORMATION + ".`multi_account_login`";
	public static final String MULTI_ACCOUNT_USER_SETTINGS = VIBRANT_AMERICA_INFORMATION + ".`multi_account_user_settings`";
	public static final String ACCOUNT_CUSTOMER_LINK = VIBRANT_AMERICA_INFORMATION + ".`account_customer_link`";
	public static final String CUSTOMER_REPORT_REQUIREMENTS = VIBRANT_AMERICA_INFORMATION + ".`customer_report_requirements`";
	public static final String PATIENT_DETAILS = VIBRANT_AMERICA_INFORMATION + ".`patient_details`";
	public static final String SAMPLE_DATA = VIBRANT_AMERICA_INFORMATION + ".`sample_data`";
	public static final String EMR_TRACKING_DATA = VIBRANT_AMERICA_INFORMATION + ".`emr_tracking_data`";
	public static final String SAMPLE_PAYMENT_METHOD = VIBRANT_AMERICA_INFORMATION + ".`sample_payment_method`";
	public static final String UPS_LOGIN = VIBRANT_AMERICA_INFORMATION + ".`ups_login`";
	public static final String DIETITIAN_LOGIN = VIBRANT_AMERICA_INFORMATION + ".`dietitian_login`";
	public static final String DIETITIAN_NOTE = VIBRANT_AMERICA_INFORMATION + ".`dietitian_note`";
	public static final String SHIPPING_DETAILS = VIBRANT_AMERICA_INFORMATION + ".`shipping_details`";
	public static final String ORDER_DETAILS = VIBRANT_AMERICA_INFORMATION + ".`order_details`";
	public static final String REPORT_DELIVERY_OPTIONS = VIBRANT_AMERICA_INFORMATION + ".`report_delivery_options`";
	public static final String ADDITIONAL_PROVIDERS = VIBRANT_AMERICA_INFORMATION + ".`additional_providers`";
	public static final String DIAGNOSIS_LIST = VIBRANT_AMERICA_INFORMATION + ".`diagnosis_list`";
	/**
	 * Sits in the payments schema, not the information schema used by its neighbours;
	 * INVOICE_DETAILS and PACKAGE_LIST below do the same.
	 */
	public static final String PATIENT_ORDER_DETAILS = VIBRANT_CUSTOMER_PAYMENTS + ".`patient_order_details`";
	public static final String SAMPLE_INTERNAL_NOTES = VIBRANT_AMERICA_INFORMATION + ".`sample_internal_notes`";
	public static final String SAMPLE_ISSUE = VIBRANT_AMERICA_INFORMATION + ".`sample_issue`";
	public static final String SAMPLE_ISSUE_DETAIL = VIBRANT_AMERICA_INFORMATION + ".`sample_issue_detail`";
	public static final String SAMPLE_ISSUE_MAP = VIBRANT_AMERICA_INFORMATION + ".`sample_issue_map`";
	public static final String ELIGIBILITY_FLAG_SAMPLES = VIBRANT_AMERICA_INFORMATION + ".`eligibility_flag_samples`";
	public static final String ISSUE2_STORAGE = VIBRANT_AMERICA_INFORMATION + ".`issue2_storage`";
	public static final String SAMPLE_EXTERNAL_COMMENTS = VIBRANT_AMERICA_INFORMATION + ".`sample_external_comments`";
	public static final String RECEIVED_TUBES = VIBRANT_AMERICA_INFORMATION + ".`received_tubes`";
	/**
	 * Only the backticked table; NEW_RESULT_TEST_LIST_FULL and NEED_TO_APPROVE_TEST_LIST both
	 * prefix the information schema to it and therefore hold identical strings.
	 */
	public static final String NEW_RESULT_TEST_LIST = "`new_result_test_list`";
	public static final String NEW_RESULT_TEST_LIST_FULL = VIBRANT_AMERICA_INFORMATION + "." + NEW_RESULT_TEST_LIST;
	public static final String LID_DB_LOG_TABLE_FULL = "`vibrant_america_information`.`lis_log`";
	public static final String TEST_LIST = VIBRANT_AMERICA_INFORMATION + ".`test_list`";
	public static final String INVOICE_DETAILS = VIBRANT_CUSTOMER_PAYMENTS + ".`invoice_details`";
	public static final String PACKAGE_LIST = VIBRANT_CUSTOMER_PAYMENTS + ".`package_list`";
	public static final String PROVIDER_CUSTOM_PANELS = VIBRANT_AMERICA_INFORMATION + ".`provider_custom_elected_panels`";
	public static final String PANEL_LIST = VIBRANT_AMERICA_INFORMATION + ".`panel_list`";

	public static final String SELECTED_TEST_LIST = VIBRANT_AMERICA_INFORMATION + ".`" + SELECTED_TEST_LIST_TABLENAME_ONLY + "`";
	public static final String PENDING_TEST_LIST = VIBRANT_AMERICA_INFORMATION + ".`pending_test_list`";
	public static final String NEED_TO_APPROVE_TEST_LIST = VIBRANT_AMERICA_INFORMATION + "."
			+ PConstants.NEW_RESULT_TEST_LIST;
	public static final String VIBRANT_LOGIN = VIBRANT_AMERICA_INFORMATION + ".`vibrant_login`";
	public static final String REPORT_MASTER_LIST = VIBRANT_AMERICA_INFORMATION + ".`report_master_list`";
	public static final String REPORT_COMMENT_LIST = VIBRANT_AMERICA_INFORMATION + ".`report_comment_list`";
	public static final String INTERNAL_ERROR_CODES = VIBRANT_AMERICA_INFORMATION + ".`internal_error_codes`";
	/**
	 * Same string as REPORT_MASTER_LIST_TRACKING further down; both name one table.
	 */
	public static final String MASTER_LIST_TRACKING_TABLE = VIBRANT_AMERICA_INFORMATION + ".`report_master_list_tracking`";
	public static final String MASTER_LIST_TRACKING_OPTIMUM_TABLE = VIBRANT_AMERICA_INFORMATION + ".`report_master_list_tracking_optimum`";
	/**
	 * These three live in the LIS schema rather than the information schema.
	 */
	public static final String VIBRANT_AMERICA_INSTRUMENT_ERROR = VIBRANT_AMERICA_LIS_SCHEMA + ".`instrument_error_history`";
	public static final String RERUN_TEST_TABLE = VIBRANT_AMERICA_LIS_SCHEMA + ".`rerun_test`";
	public static final String ADDON_TEST_TABLE = VIBRANT_AMERICA_LIS_SCHEMA + ".`addon_test`";
	public static final String SALES_INFO_TABLE = VIBRANT_AMERICA_INFORMATION + ".`sales_info`";
	/**
	 * Backticked table names with no schema; the query or connection that uses them must supply
	 * it.
	 */
	public static final String BLOOD_DRAW_CENTER_DETAILS = "`blood_draw_center_details`";
	public static final String AVAILABLE_SLOTS = "`available_slots`";
	public static final String PATIENT_SCHEDULE = "`patient_schedule`";
	public static final String LOGIN_ATTEMPTS = VIBRANT_AMERICA_INFORMATION + ".`login_attempts`";;
	public static final String TEST_DESCRIPTION_DATA = VIBRANT_AMERICA_INFORMATION + ".`test_description_data`";
	public static final String CUSTOMERS_OF_PATIENTS = VIBRANT_AMERICA_INFORMATION + ".`customers_of_patients`";
	/**
	 * Spells the patient profile schema literally instead of using the patient profile schema
	 * constant, which holds the same text.
	 */
	public static final String PATIENT_BLOCKED_CUSTOMERS = "patient_profile.`patient_blocked_customers`";
	public static final String PATIENT_RECOMMENDATIONS = "patient_profile.`patient_recommendations`";
	public static final String REPORT_MASTER_LIST_TRACKING = VIBRANT_AMERICA_INFORMATION + ".`report_master_list_tracking`";
	public static final String TEST_COMMENTS_TEMP = "`vibrant_america_lis`.`sample_external_comments_temp`";
	/**
	 * Same identifier as SAMPLE_EXTERNAL_COMMENTS; the unqualified table name recurs as
	 * TEST_COMMENTS_HISTORY, and a temp-suffixed table in the LIS schema is named just above.
	 */
	public static final String TEST_COMMENTS = VIBRANT_AMERICA_INFORMATION + ".`sample_external_comments`";
	public static final String MASTER_LIST_CALCULATION_LIST = VIBRANT_AMERICA_RESULT_ML + ".`master_list_calculation_list`";
	public static final String AUTO_INTREPRETATION_LINK = VIBRANT_AMERICA_PATIENT_REPORT + ".`auto_interpretation_link_new`";
	public static final String AUTO_INTREPRETATION = VIBRANT_AMERICA_PATIENT_REPORT + ".`auto_interpretation_new`";	
	public static final String AUTO_INTREPRETATION_CONDITIONS = VIBRANT_AMERICA_PATIENT_REPORT + ".`auto_interpretation_condtions_new`";
	public static final String ANA_COMMENTS = VIBRANT_AMERICA_PATIENT_REPORT + ".`ana_comments`";
	public static final String TEST_FORMATTING = VIBRANT_AMERICA_PATIENT_REPORT + ".`test_formatting`";
	public static final String TEST_COST_LIST = VIBRANT_CUSTOMER_PAYMENTS + ".`test_cost_list`";
	public static final String PACKAGE_COST_LIST = VIBRANT_CUSTOMER_PAYMENTS + ".`package_cost_list`";
	public static final String ICD9_DX = VIBRANT_CUSTOMER_PAYMENTS + ".`icd9_dx`";
	public static final String ICD10 = VIBRANT_CUSTOMER_PAYMENTS + ".`icd10`";
	public static final String ICD_9_TO_10 = VIBRANT_CUSTOMER_PAYMENTS + ".`icd9_to_10`";
	public static final String PATIENT_INSURANCE = VIBRANT_AMERICA_INFORMATION + ".`patient_insurance`";
	public static final String SAMPLE_INSURANCE = VIBRANT_AMERICA_INFORMATION + ".`sample_insurance`";
	public static final String INSURANCE_COMPANY_INFO = VIBRANT_AMERICA_INFORMATION + ".`insurance_company_info`";
	public static final String PAYER_LIST = VIBRANT_CUSTOMER_PAYMENTS + ".`payer_list`";
	public static final String PRIMARY_INSURED = VIBRANT_AMERICA_INFORMATION + ".`primary_insured`";
	public static final String SAMPLE_PRIMARY_INSURED = VIBRANT_AMERICA_INFORMATION + ".`sample_primary_insured`";
	public static final String PATIENT_BILL_HISTORY = VIBRANT_CUSTOMER_PAYMENTS + ".`patient_bill_history`";
	public static final String PATIENT_PAYMENT_HISTORY = VIBRANT_CUSTOMER_PAYMENTS + ".`patient_payment_history`";
	public static final String PAYPAL_PAYMENT_HISTORY = VIBRANT_CUSTOMER_PAYMENTS + ".`paypal_payment_history`";
	public static final String APPLIED_PAYMENTS = VIBRANT_CUSTOMER_PAYMENTS + ".`applied_payments`";
	public static final String CLAIMS_OA = VIBRANT_CUSTOMER_PAYMENTS + ".`claims_oa`";
	public static final String CLAIMS_OA_UPLOAD = VIBRANT_CUSTOMER_PAYMENTS + ".`claim_oa_upload`";
	public static final String CLAIM_PAYMENT_DETAIL = VIBRANT_CUSTOMER_PAYMENTS + ".`claim_payment_detail`";
	public static final String CLAIMS = VIBRANT_CUSTOMER_PAYMENTS + ".`claims`";
	public static final String TEST_GROUPS = VIBRANT_CUSTOMER_PAYMENTS + ".`test_groups`";
	public static final String DIAGNOSIS = VIBRANT_CUSTOMER_PAYMENTS + ".`diagnosis`";
	
	public static final String PICKUP_CONFIRMATION = VIBRANT_AMERICA_INFORMATION + ".`pickup_confirmation`";
	
	/**
	 * Qualified through the patient profile schema constant, except PATIENT_MANUAL_BILLING among
	 * them, which uses the payments schema.
	 */
	public static final String PATIENT_ADDITIONAL_DETAILS = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_additional_details`";
	public static final String PATIENT_MANUAL_BILLING = VIBRANT_CUSTOMER_PAYMENTS + ".`patient_manual_billing`";
	public static final String PATIENT_ALLERGIES = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_allergies`";
	public static final String PATIENT_CANCER = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_cancer`";
	public static final String PATIENT_STROKE = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_stroke`";
	public static final String PATIENT_HEART_DISEASE = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_heart_disease`";
	public static final String PATIENT_MEDICATION_ALLERGIES = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_medication_allergies`";
	public static final String PATIENT_DIABETES = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_diabetes`";
	public static final String PATIENT_ADDITIONAL_MEDICAL_CONDITIONS = VIBRANT_AMERICA_PATIENT_PROFILE + ".`patient_additional_medical_conditions`";
		
	/**
	 * No schema and no backticks.
	 */
	public static final String ADDRESS_ZIPCODE = "global_zipcode";
	
	// LAB 
	public static final String LAB_PENDING_TEST = LIS_LAB_DB + ".`lab_pending_test`";
	/**
	 * Unlike LAB_PENDING_TEST just above, these two leave the table unquoted;
	 * LAB_UPDATE_TABLE_NAME_ONLY repeats the table part of LAB_UPDATE_TABLE for callers that need
	 * it alone.
	 */
	public static final String TEST_RUN_RESULT_HISTORY = LIS_LAB_DB + ".test_result_history";
	public static final String LAB_UPDATE_TABLE = LIS_LAB_DB + ".update_list";
	public static final String LAB_UPDATE_TABLE_NAME_ONLY = "update_list";
	
	/**
	 * Bare table names; TEST_COMMENTS_HISTORY is the same table name as SAMPLE_EXTERNAL_COMMENTS
	 * without its schema.
	 */
	public static final String PATIENT_TEST_HISTORY = "patient_test_history";
	public static final String TEST_COMMENTS_HISTORY = "sample_external_comments";


	public static final String VIBRANT_WELLNESS_KITS = VIBRANT_AMERICA_INFORMATION + ".`vibrant_wellness_kits`";
	/**
	 * Fully quoted; its table part matches AUTOGENO_ORDER_TABLE, which belongs to a different
	 * schema.
	 */
	public static final String TSP_ORDER_TABLE = "`vibrant_order_tracking`.`sample_data`";
	
	/*---------------------------------------------*/
	/* VIBRANT APP SPECIFIC CONSTANTS */
	/*---------------------------------------------*/
	
	/* Used in security to hash passwords. */
	public static final int PBKDF2_ITERATIONS = 1000;

	/* Used as session time out in login. */
	public static final int SESSION_TIME_OUT = 15 * 60; // in seconds
	public static final int ERROR_VALUE = -1;
	public static final String LOGIN_TIME = "login_time";
	
	/**
	 * FAILED_LOGIN_ATTEMPTS (5) is below MAX_ALLOWED_ATTEMPTS (15), and LOGIN_CHECK_TIME (30) is
	 * below ATTEMPTS_CHECK_TIME (45); the trailing comments give seconds as the unit of both
	 * times.
	 */
	public static final int FAILED_LOGIN_ATTEMPTS = 5;
	public static final int MAX_ALLOWED_ATTEMPTS = 15;
	public static final int LOGIN_CHECK_TIME = 30; // in seconds; 
	public static final int ATTEMPTS_CHECK_TIME = 45; // in seconds; 
	
	public static final int MINIMUM_PASSWORD_LENGTH = 8;
	public static final int PATIENT_USERNAME_DIGITS = 4;
	public static final int TOTAL_ITEMS = 8;
    public static final int SAMPLES_PER_KIT = 20;
    public static final int NO_OF_PATIENTS_PER_BLOOD_CENTER_SLOT=3 ;
    public static final int BARCODE_DIGITS = 4 ;

    /**
     * Windows-style absolute paths. Each backslash is doubled for Java escaping, and the trailing
     * separator lets callers append a file name directly. SAMPLE_REPORT_FOLDER and
     * REPORT_TEMPLATE_FOLDER below hold the same two paths.
     */
    public static final String REPORT_FOLDER_PATH = "C:\\TestDATA\\Report_Upload\\";
    public static final String REPORT_RESOURCES_PATH = "C:\\Java\\Vibrant_Lab_Info_System\\src\\main\\resources\\pics\\";

	/**
	 * Built once from DiagnosisConstant test ids; the seventeen lookups are autoboxed into a
	 * HashSet, which drops duplicates and keeps no order. The final modifier fixes only the
	 * reference: the set still accepts add and remove, and any change is seen by every user in the
	 * JVM.
	 */
	public static final Set<Integer> LIST_OF_PANEL_TEST_IDS = new HashSet<>(
			Arrays.asList(DiagnosisConstant.DiagnosisTests.CELIAC_PANEL.getTestId(), DiagnosisConstant.DiagnosisTests.CARDIOLOGY_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.DIABETES_PANEL.getTestId(), DiagnosisConstant.DiagnosisTests.HEMATOLOGY_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.HEMATOLOGY_RETIC_PANEL.getTestId(), DiagnosisConstant.DiagnosisTests.HORMONAL_STATUS_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.ANEMIA_PANEL.getTestId(), DiagnosisConstant.DiagnosisTests.THYROID_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.RENAL_PANEL.getTestId(), DiagnosisConstant.DiagnosisTests.LIVER_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.ENA6.getTestId(), DiagnosisConstant.DiagnosisTests.FOOD_ALLERGY_PROFILE.getTestId(), DiagnosisConstant.DiagnosisTests.CONNECTIVE_TISSUE_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.GENOMICS_PANEL.getTestId(), DiagnosisConstant.DiagnosisTests.UPPER_RESPIRATORY_PANEL.getTestId(),
					DiagnosisConstant.DiagnosisTests.ORDER_WELLNESS_PANEL1.getTestId(), DiagnosisConstant.DiagnosisTests.ORDER_WELLNESS_PANEL2.getTestId()));

	/**
	 * Holds DiagnosisPanels panel ids, a separate enum from the test ids in the neighbouring sets,
	 * so lookups here must use a panel id, not a test id; like the set above it is a modifiable
	 * HashSet.
	 */
	public static final Set<Integer> DO_NOT_DISPLAY_PANELS = new HashSet<>(
			Arrays.asList(DiagnosisConstant.DiagnosisPanels.LIVER_PANEL.getPanelId(), DiagnosisConstant.DiagnosisPanels.RENAL_PANEL.getPanelId(),
					DiagnosisConstant.DiagnosisPanels.HEMATOLOGY_PANEL.getPanelId(), DiagnosisConstant.DiagnosisPanels.HEMATOLOGY_RETIC_PANEL.getPanelId(),
					DiagnosisConstant.DiagnosisPanels.FOOD_ALLERGY_PROFILE.getPanelId(), DiagnosisConstant.DiagnosisPanels.ENA_6_PANEL.getPanelId()));
	
	/**
	 * EGFR, TIBC and BUN_CREATININE_RATIO appear both here and in CALCULATION_TESTS.
	 */
	public static final Set<Integer> DO_NOT_DISPLAY_TESTS = new HashSet<>(
			Arrays.asList(DiagnosisConstant.DiagnosisTests.EGFR.getTestId(), DiagnosisConstant.DiagnosisTests.TIBC.getTestId(),
					DiagnosisConstant.DiagnosisTests.BUN_CREATININE_RATIO.getTestId(), DiagnosisConstant.DiagnosisTests.ANA3.getTestId(),
					DiagnosisConstant.DiagnosisTests.ANA2.getTestId()));
		  
	/**
	 * Unlike the HashSets above, ImmutableList keeps this order and rejects changes; each id here
	 * is also a key of CALCULATION_TESTS_REQUIREMENTS.
	 */
	public static final ImmutableList<Integer> CALCULATION_TESTS = ImmutableList.of(DiagnosisConstant.DiagnosisTests.EGFR.getTestId(), 
																					DiagnosisConstant.DiagnosisTests.TIBC.getTestId(), 
																					DiagnosisConstant.DiagnosisTests.BUN_CREATININE_RATIO.getTestId(),
																					DiagnosisConstant.DiagnosisTests.FREE_TESTOSTERONE.getTestId(), 
																					DiagnosisConstant.DiagnosisTests.FREE_PSA_PERCENT.getTestId(),
																					DiagnosisConstant.DiagnosisTests.TRANSFERRIN_SATURATION.getTestId(),
																					DiagnosisConstant.DiagnosisTests.APO_A1_APO_B_RATIO.getTestId());
	
	/**
	 * Maps each calculated test's id to the enum constants of the input tests it needs; for
	 * example TIBC maps to {IRON, UIBC}, and TRANSFERRIN_SATURATION maps to an equal but separate
	 * set. The initializer calls createMap during static initialization, which is legal even
	 * though the method is declared after the field.
	 */
	public static final Map<Integer, HashSet<DiagnosisConstant.DiagnosisTests>> CALCULATION_TESTS_REQUIREMENTS = createMap();
    /**
     * Fills a HashMap with one entry per calculated test and returns it wrapped by
     * Collections.unmodifiableMap. The wrapper blocks put and remove, but each HashSet value stays
     * modifiable. If two keys ever produced the same id, the later put would replace the earlier
     * entry.
     */
    private static Map<Integer, HashSet<DiagnosisConstant.DiagnosisTests>> createMap() {
            Map<Integer, HashSet<DiagnosisConstant.DiagnosisTests>> cal_req_test = new HashMap<Integer, HashSet<DiagnosisConstant.DiagnosisTests>>();
            
            // EGFR needs a single input, CYSTATIN_C; the other six entries list two inputs each,
            // except FREE_TESTOSTERONE with three.
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.EGFR.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.CYSTATIN_C)));
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.TIBC.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.IRON, DiagnosisConstant.DiagnosisTests.UIBC)));
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.BUN_CREATININE_RATIO.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.BUN, DiagnosisConstant.DiagnosisTests.CREATININE)));
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.FREE_TESTOSTERONE.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.TESTOSTERONE, DiagnosisConstant.DiagnosisTests.SHBG, DiagnosisConstant.DiagnosisTests.ALBUMIN)));
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.FREE_PSA_PERCENT.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.PSA_TOTAL, DiagnosisConstant.DiagnosisTests.FREE_PSA)));
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.TRANSFERRIN_SATURATION.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.IRON, DiagnosisConstant.DiagnosisTests.UIBC)));
            cal_req_test.put(DiagnosisConstant.DiagnosisTests.APO_A1_APO_B_RATIO.getTestId(), new HashSet<DiagnosisConstant.DiagnosisTests>(Arrays.asList(
            		DiagnosisConstant.DiagnosisTests.APO_A1, DiagnosisConstant.DiagnosisTests.APO_B)));
            // Only the unmodifiable view leaves the method; the local map is referenced nowhere
            // else.
            return Collections.unmodifiableMap(cal_req_test);
    }
	
	public static final ImmutableList<Integer> MULTIPLE_PACKAGE_TESTS = ImmutableList.of(DiagnosisConstant.DiagnosisTests.HS_CRP.getTestId(),
																						 DiagnosisConstant.DiagnosisTests.FERRITIN.getTestId(),
																						 DiagnosisConstant.DiagnosisTests.GLUCOSE.getTestId(),
																						 DiagnosisConstant.DiagnosisTests.GLUCOSE_DIABETES.getTestId(),
																						 DiagnosisConstant.DiagnosisTests.TOTAL_IGE.getTestId());
	
	/* Company details */
	public static final String COMPANY_START_DATE = "10/12/2014";
	/**
	 * Pattern letters follow Java date formatting: MM is month, mm is minutes, dd is day, yyyy is
	 * year and HH is a 24-hour hour, so swapping MM and mm produces wrong values without any
	 * error.
	 */
	public static final String SAMPLE_COLLECTION_TIME_FORMAT = "MM-dd-yyyy HH:mm";
	public static final String SAMPLE_COLLECTION_DATE_FORMAT = "MM/dd/yyyy";
	public static final String PATIENT_BIRTHDATE_FORMAT = "MM/dd/yyyy";
	
	/**
	 * Reserved client ids near the top of the six-digit space; all four fall inside both
	 * TEST_ID_RANGE and DO_NOT_SHOW_INSURANCE_COMPANY_IDS.
	 */
	public static final long CAP_CLIENT_ID = 999990L;
	public static final long INTERNAL_CLIENT_ID = 999997L;
	public static final long ERROR_SAMPLES_CLIENT_ID = 999998L;
	public static final long MISSING_CLIENT_ID = 999995L;
	/**
	 * Holds the four reserved ids as Longs, and contains compares with equals, so passing an
	 * Integer such as 999990 returns false; callers must pass long or Long values.
	 */
	public static final ImmutableList<Long> DO_NOT_DISPLAY_CLIENTS = ImmutableList.of(INTERNAL_CLIENT_ID,ERROR_SAMPLES_CLIENT_ID,CAP_CLIENT_ID,MISSING_CLIENT_ID);
	
	/**
	 * Exposes the closed range 999000..999999 as an immutable list of 1000 Longs; the next line
	 * does the same for 999900..999999, giving 100 values.
	 */
	public static final ImmutableList<Long> TEST_ID_RANGE = ContiguousSet.create(Range.closed(999000L, 999999L),  DiscreteDomain.longs()).asList();
	public static final ImmutableList<Long> DO_NOT_SHOW_INSURANCE_COMPANY_IDS = ContiguousSet.create(Range.closed(999900L, 999999L),  DiscreteDomain.longs()).asList();
	/**
	 * Private, mutable builder for TEST_ID_RANGE_PATIENT. The static block below runs before the
	 * copy because of textual order. A TreeRangeSet merges connected ranges, so also adding
	 * Range.closed(4L, 9L) would leave the single range [1..9].
	 */
	private static RangeSet<Long> patientIdRanges = TreeRangeSet.create();
	/* Patient ids handled as test ids */
	static {
		// Closed on both ends, so patient ids 1, 2, 3, 4 and 5 match.
		patientIdRanges.add(Range.closed(1L, 5L));
	}
	/**
	 * Takes a snapshot, so later changes to patientIdRanges would not reach it; new ranges belong
	 * in the static block above.
	 */
	public static final ImmutableRangeSet<Long> TEST_ID_RANGE_PATIENT = ImmutableRangeSet.copyOf(patientIdRanges);
	/**
	 * Equals the top of TEST_ID_RANGE, so it also counts as a test id there.
	 */
	public static final long VIBRANT_ID_DUMMY = 999999L;
    public static final String JULIEN_BARCODE_DUMMY = null;
	/**
	 * Same paths as REPORT_FOLDER_PATH and REPORT_RESOURCES_PATH above, declared separately.
	 */
	public static final String SAMPLE_REPORT_FOLDER = "C:\\TestDATA\\Report_Upload\\";
	public static final String REPORT_TEMPLATE_FOLDER = "C:\\Java\\Vibrant_Lab_Info_System\\src\\main\\resources\\pics\\";

	/**
	 * FTP connection settings for reports; port 21 is the standard FTP control port.
	 */
	public static final String FTP_REPORT_ADDRESS = "192.168.10.153";
	public static final String FTP_REPORT_USER = "LIS";
	public static final String FTP_REPORT_PASSWORD = "<FTP_PASSWORD>";
	public static final int FTP_REPORT_PORT = 21;
	
	/**
	 * One queue table per delivery channel: email, mail, fax, EMR and FTP. Each has a history
	 * table below with the same channel name.
	 */
	public static final String REPORT_EMAIL_DELIVERY_TABLE_FULL = "`vibrant_america_lis`.`report_email_delivery_queue`";
	public static final String REPORT_MAIL_DELIVERY_TABLE_FULL = "`vibrant_america_lis`.`report_mail_delivery_queue`";
	public static final String REPORT_FAX_DELIVERY_TABLE_FULL = "`vibrant_america_lis`.`report_fax_delivery_queue`";
	public static final String REPORT_EMR_DELIVERY_TABLE_FULL = "`vibrant_america_lis`.`report_emr_delivery_queue`";
	public static final String REPORT_FTP_DELIVERY_TABLE_FULL = "`vibrant_america_lis`.`report_ftp_delivery_queue`";
	
	public static final String REPORT_EMAIL_HISTORY_TABLE_FULL = "`vibrant_america_lis`.`report_email_delivery_history`";
	public static final String REPORT_MAIL_HISTORY_TABLE_FULL = "`vibrant_america_lis`.`report_mail_delivery_history`";
	public static final String REPORT_FAX_HISTORY_TABLE_FULL = "`vibrant_america_lis`.`report_fax_delivery_history`";
	public static final String REPORT_EMR_HISTORY_TABLE_FULL = "`vibrant_america_lis`.`report_emr_delivery_history`";
	public static final String REPORT_FTP_HISTORY_TABLE_FULL = "`vibrant_america_lis`.`report_ftp_delivery_history`";
	/**
	 * Quoted schema name only, without a table.
	 */
	public static final String RESULT_HISTORY_SCHEMA = "`vibrant_america_test_result_v2`";
	
	public static final long MASTER_LIST_TRACKING_ID_THRESHOLD_REGULAR_TEST = 849L;
	public static final long MASTER_LIST_TRACKING_ID_THRESHOLD_REGULAR_TEST_2 = 2081L;
		
	/**
	 * Outgoing mail account settings; port 587 is the standard SMTP submission port.
	 */
	public static final String LIS_EMAIL_ADDRESS = "lis_report@lab.example";
	public static final String LIS_EMAIL_PASSWORD = "<EMAIL_PASSWORD>";
	public static final String LIS_EMAIL_HOST = "smtp.office365.com";
	public static final int LIS_EMAIL_PORT = 587;

	public static final String LIS_EMAIL_ADDRESS_Mvibrant = "developer@mail.lab.example";
	public static final String LIS_EMAIL_PASSWORD_Mvibrant = "<EMAIL_PASSWORD>";
	public static final String LIS_EMAIL_HOST_Mvibrant = "mail.lab.example";
	public static final int LIS_EMAIL_PORT_Mvibrant = 0;
	
	public static final String DEVELOPER_EMAIL_KANG = "developer@lab.example";
	public static final String DEVELOPER_EMAIL_IAN = "";

	/**
	 * The final modifier fixes only the reference, so any class can add or clear entries and every
	 * user sees the change; after the static block it holds one address.
	 */
	public static final ArrayList<String> DEVELOPER_EMAIL_LIST = new ArrayList<String>();   
	static {
		DEVELOPER_EMAIL_LIST.add(DEVELOPER_EMAIL_KANG);
	}
	
	/**
	 * Both tables live in the LIS schema and are fully quoted.
	 */
	public static final String INSTRUMENT_TEST_RESULT_DISTRIBUTE_TABLE = "`vibrant_america_lis`.`instrument_test_result_distribute_table`";
	public static final String INSTRUMENT_TEST_RESULT_EXCEPTION_TABLE = "`vibrant_america_lis`.`instrument_test_result_exception_handler`";
	
	
}
