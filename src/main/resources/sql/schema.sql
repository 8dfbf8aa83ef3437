-- Schema of every database, table and column that the library's SQL reads or writes, in its
-- plainest working form, for a test machine running MariaDB/MySQL on this host.
-- Rerunnable: it recreates the users and drops and recreates every database it uses.
-- Load: mysql -uroot < src/main/resources/sql/schema.sql

-- ---------------------------------------------------------------------------------------------
-- Users the code connects as (lis/constant/Constants.java; raw JDBC in lis/functions/TestFunctions.java)
-- ---------------------------------------------------------------------------------------------
DROP USER IF EXISTS 'cleanroom'@'localhost', 'cleanroom'@'127.0.0.1', 'cleanroom'@'%';
CREATE USER 'cleanroom'@'localhost' IDENTIFIED BY '<DB_PASSWORD>';
CREATE USER 'cleanroom'@'127.0.0.1' IDENTIFIED BY '<DB_PASSWORD>';
CREATE USER 'cleanroom'@'%' IDENTIFIED BY '<DB_PASSWORD>';
GRANT ALL PRIVILEGES ON *.* TO 'cleanroom'@'localhost', 'cleanroom'@'127.0.0.1', 'cleanroom'@'%';

DROP USER IF EXISTS 'lis'@'localhost', 'lis'@'127.0.0.1', 'lis'@'%';
CREATE USER 'lis'@'localhost' IDENTIFIED BY '<ROCHE_COMM_DB_PASSWORD>';
CREATE USER 'lis'@'127.0.0.1' IDENTIFIED BY '<ROCHE_COMM_DB_PASSWORD>';
CREATE USER 'lis'@'%' IDENTIFIED BY '<ROCHE_COMM_DB_PASSWORD>';
GRANT ALL PRIVILEGES ON *.* TO 'lis'@'localhost', 'lis'@'127.0.0.1', 'lis'@'%';

DROP USER IF EXISTS 'TSPI3'@'localhost', 'TSPI3'@'127.0.0.1', 'TSPI3'@'%';
CREATE USER 'TSPI3'@'localhost' IDENTIFIED BY '<LOCAL_DB_PASSWORD>';
CREATE USER 'TSPI3'@'127.0.0.1' IDENTIFIED BY '<LOCAL_DB_PASSWORD>';
CREATE USER 'TSPI3'@'%' IDENTIFIED BY '<LOCAL_DB_PASSWORD>';
GRANT ALL PRIVILEGES ON *.* TO 'TSPI3'@'localhost', 'TSPI3'@'127.0.0.1', 'TSPI3'@'%';

DROP USER IF EXISTS 'VG'@'localhost', 'VG'@'127.0.0.1', 'VG'@'%';
CREATE USER 'VG'@'localhost' IDENTIFIED BY '<VG_DB_PASSWORD>';
CREATE USER 'VG'@'127.0.0.1' IDENTIFIED BY '<VG_DB_PASSWORD>';
CREATE USER 'VG'@'%' IDENTIFIED BY '<VG_DB_PASSWORD>';
GRANT ALL PRIVILEGES ON *.* TO 'VG'@'localhost', 'VG'@'127.0.0.1', 'VG'@'%';

DROP USER IF EXISTS 'lab_user'@'localhost', 'lab_user'@'127.0.0.1', 'lab_user'@'%';
CREATE USER 'lab_user'@'localhost' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
CREATE USER 'lab_user'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
CREATE USER 'lab_user'@'%' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
GRANT ALL PRIVILEGES ON *.* TO 'lab_user'@'localhost', 'lab_user'@'127.0.0.1', 'lab_user'@'%';

-- main/emr OrderId.main (lis_local_db)
DROP USER IF EXISTS 'username'@'localhost', 'username'@'127.0.0.1', 'username'@'%';
CREATE USER 'username'@'localhost' IDENTIFIED BY 'password';
CREATE USER 'username'@'127.0.0.1' IDENTIFIED BY 'password';
CREATE USER 'username'@'%' IDENTIFIED BY 'password';
GRANT ALL PRIVILEGES ON lis_local_db.* TO 'username'@'localhost', 'username'@'127.0.0.1', 'username'@'%';

FLUSH PRIVILEGES;

-- ---------------------------------------------------------------------------------------------
-- Databases
-- ---------------------------------------------------------------------------------------------
DROP DATABASE IF EXISTS vibrant_america_information;
CREATE DATABASE vibrant_america_information;
DROP DATABASE IF EXISTS vibrant_america_test_result;
CREATE DATABASE vibrant_america_test_result;
DROP DATABASE IF EXISTS vibrant_america_test_result_ml;
CREATE DATABASE vibrant_america_test_result_ml;
DROP DATABASE IF EXISTS vibrant_america_test_result_v2;
CREATE DATABASE vibrant_america_test_result_v2;
DROP DATABASE IF EXISTS vibrant_america_lis;
CREATE DATABASE vibrant_america_lis;
DROP DATABASE IF EXISTS vibrant_genomics_information;
CREATE DATABASE vibrant_genomics_information;
DROP DATABASE IF EXISTS vibrant_customer_payments;
CREATE DATABASE vibrant_customer_payments;
DROP DATABASE IF EXISTS vibrant_wellness_billing;
CREATE DATABASE vibrant_wellness_billing;
DROP DATABASE IF EXISTS vibrant_genomics_billing;
CREATE DATABASE vibrant_genomics_billing;
DROP DATABASE IF EXISTS patient_profile;
CREATE DATABASE patient_profile;
DROP DATABASE IF EXISTS patient_report;
CREATE DATABASE patient_report;
DROP DATABASE IF EXISTS lis_lab_db;
CREATE DATABASE lis_lab_db;
DROP DATABASE IF EXISTS lis;
CREATE DATABASE lis;
DROP DATABASE IF EXISTS vg_db;
CREATE DATABASE vg_db;
DROP DATABASE IF EXISTS vibrant_order_tracking;
CREATE DATABASE vibrant_order_tracking;
DROP DATABASE IF EXISTS lis_local_db;
CREATE DATABASE lis_local_db;

-- ---------------------------------------------------------------------------------------------
-- vibrant_america_information
-- ---------------------------------------------------------------------------------------------
USE vibrant_america_information;

-- Samples: RequisitionForm inserts; SampleFunctions, TestFunctions, ResultFunctions, GetSampleRawData_v2,
-- CreatePatientReport_v2, PaymentMethodHandler, SampleJulienBarcode, AutoGenomics, EncodingHL7 read/update.
CREATE TABLE sample_data (
  sample_id BIGINT NOT NULL,
  customer_id BIGINT DEFAULT NULL,
  patient_id BIGINT DEFAULT NULL,
  vibrant_id BIGINT DEFAULT NULL,
  julien_barcode VARCHAR(255) DEFAULT NULL,
  additional_notes TEXT,
  external_notes TEXT,
  sample_collection_time DATETIME DEFAULT NULL,
  sample_received_time DATETIME DEFAULT NULL,
  sample_order_time DATETIME DEFAULT NULL,
  order_confirmation_number VARCHAR(255) DEFAULT NULL,
  sample_primary_diagnosis_code VARCHAR(255) DEFAULT NULL,
  sample_secondary_diagnosis_code VARCHAR(255) DEFAULT NULL,
  sample_third_diagnosis_code VARCHAR(255) DEFAULT NULL,
  sample_fourth_diagnosis_code VARCHAR(255) DEFAULT NULL,
  sample_additional_diagnosis_codes TEXT,
  claim VARCHAR(255) DEFAULT 'NOT READY',
  payment_method VARCHAR(255) DEFAULT NULL,
  is_credit_card_provided TINYINT(1) NOT NULL DEFAULT 0,
  package_id_arr VARCHAR(255) DEFAULT NULL,
  custom_panel_arr VARCHAR(255) DEFAULT NULL,
  special_tests_arr VARCHAR(255) DEFAULT NULL,
  fasting_status VARCHAR(255) DEFAULT NULL,
  no_of_hours_last_ate DOUBLE DEFAULT NULL,
  sample_processing_status VARCHAR(255) NOT NULL DEFAULT 'TEST ORDER RECEIVED',
  count_need_to_approve INT NOT NULL DEFAULT 0,
  sample_report_filepath VARCHAR(255) DEFAULT NULL,
  sample_report_time DATETIME DEFAULT NULL,
  sample_report_type VARCHAR(255) DEFAULT NULL,
  VG_sample_type VARCHAR(255) DEFAULT NULL,
  emr INT NOT NULL DEFAULT 0,
  PRIMARY KEY (sample_id),
  KEY (julien_barcode),
  KEY (patient_id),
  KEY (customer_id)
);

-- Patients: RequisitionForm inserts; PatientFunctions, GetSampleOrder, GenerateEmailDtoService, CommonFunctions,
-- WellnessKitsFunctions, PatientInsuranceFunctions read; SampleJulienBarcode updates the internal barcode.
CREATE TABLE patient_details (
  patient_id BIGINT NOT NULL,
  customer_id BIGINT DEFAULT NULL,
  patient_firstname VARCHAR(255) DEFAULT NULL,
  patient_lastname VARCHAR(255) DEFAULT NULL,
  patient_middlename VARCHAR(255) DEFAULT NULL,
  patient_legal_firstname VARCHAR(255) DEFAULT NULL,
  patient_legal_lastname VARCHAR(255) DEFAULT NULL,
  patient_marital VARCHAR(255) DEFAULT NULL,
  patient_honorific VARCHAR(255) DEFAULT NULL,
  patient_suffix VARCHAR(255) DEFAULT NULL,
  patient_birthdate DATE DEFAULT NULL,
  patient_address VARCHAR(255) DEFAULT NULL,
  patient_city VARCHAR(255) DEFAULT NULL,
  patient_state VARCHAR(255) DEFAULT NULL,
  patient_zipcode VARCHAR(255) DEFAULT NULL,
  patient_email VARCHAR(255) DEFAULT NULL,
  patient_phone_no VARCHAR(255) DEFAULT NULL,
  patient_ssn VARCHAR(255) DEFAULT NULL,
  patient_gender VARCHAR(255) DEFAULT NULL,
  patient_medical_record_number VARCHAR(255) DEFAULT NULL,
  patient_ethnicity VARCHAR(255) DEFAULT NULL,
  patient_height VARCHAR(255) DEFAULT NULL,
  patient_weight VARCHAR(255) DEFAULT NULL,
  patient_barcode_internal VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (patient_id)
);

-- Clients: GetSampleRawData_v2, GenerateEmailDtoService, RequisitionForm, CustomerFunctions, LoginUsername,
-- TestFunctions (report delivery options) read.
CREATE TABLE customer_details (
  customer_id BIGINT NOT NULL,
  customer_login_name VARCHAR(255) DEFAULT NULL,
  customer_practice_name VARCHAR(255) DEFAULT NULL,
  customer_firstname VARCHAR(255) DEFAULT NULL,
  customer_lastname VARCHAR(255) DEFAULT NULL,
  customer_suffix VARCHAR(255) DEFAULT NULL,
  customer_email_id VARCHAR(255) DEFAULT NULL,
  customer_primary_contact_email VARCHAR(255) DEFAULT NULL,
  customer_office_phone VARCHAR(255) DEFAULT NULL,
  customer_fax_number VARCHAR(255) DEFAULT NULL,
  customer_provider_NPI VARCHAR(255) DEFAULT NULL,
  customer_street VARCHAR(255) DEFAULT NULL,
  customer_city VARCHAR(255) DEFAULT NULL,
  customer_state VARCHAR(255) DEFAULT NULL,
  customer_zipcode VARCHAR(255) DEFAULT NULL,
  clinic_instructions TEXT,
  customer_report_options VARCHAR(255) NOT NULL DEFAULT '',
  sales_id BIGINT DEFAULT NULL,
  PRIMARY KEY (customer_id)
);

-- Client/patient links: RequisitionForm upserts; SampleFunctions, PatientFunctions, CommonFunctions, CommonLISFunctions read.
CREATE TABLE customers_of_patients (
  customer_id BIGINT NOT NULL,
  patient_id BIGINT NOT NULL,
  PRIMARY KEY (customer_id, patient_id),
  KEY (patient_id)
);

-- Sales reps: GenerateEmailDtoService reads.
CREATE TABLE sales_info (
  sales_id BIGINT NOT NULL,
  sales_name VARCHAR(255) DEFAULT NULL,
  sales_firstname VARCHAR(255) DEFAULT NULL,
  sales_lastname VARCHAR(255) DEFAULT NULL,
  email_address VARCHAR(255) DEFAULT NULL,
  full_time TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (sales_id)
);

-- Staff logins: RequisitionForm (names), LoginUsername (uniqueness) read.
CREATE TABLE vibrant_website_login (
  vibrant_user_id BIGINT NOT NULL AUTO_INCREMENT,
  vibrant_username VARCHAR(255) DEFAULT NULL,
  vibrant_firstname VARCHAR(255) DEFAULT NULL,
  vibrant_lastname VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (vibrant_user_id)
);

-- Multi-account logins: LoginUsername reads.
CREATE TABLE multi_account_login (
  account_id BIGINT NOT NULL AUTO_INCREMENT,
  username VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (account_id)
);

-- Dietitian logins: LoginUsername reads.
CREATE TABLE dietitian_login (
  dietitian_id BIGINT NOT NULL AUTO_INCREMENT,
  username VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (dietitian_id)
);

-- Client payment methods: CustomerPaymentFunctions reads/replaces/updates.
CREATE TABLE customer_payment_methods (
  customer_id BIGINT NOT NULL,
  company_name VARCHAR(255) NOT NULL,
  payment_method VARCHAR(255) NOT NULL,
  is_default TINYINT(1) NOT NULL DEFAULT 0,
  KEY (customer_id)
);

-- Sample payment method per company: PaymentMethodHandler reads/inserts/updates.
CREATE TABLE sample_payment_method (
  sample_id BIGINT NOT NULL,
  company_name VARCHAR(255) NOT NULL,
  sample_payment_method VARCHAR(255) DEFAULT NULL,
  is_special_payment TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (sample_id, company_name)
);

-- Report logos/attachments per client: CreatePatientReport_v2 reads.
CREATE TABLE customer_report_requirements (
  customer_id BIGINT NOT NULL,
  special_logo_image_VA VARCHAR(255) DEFAULT NULL,
  special_logo_image_VW VARCHAR(255) DEFAULT NULL,
  special_logo_image_VG VARCHAR(255) DEFAULT NULL,
  special_attachments VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (customer_id)
);

-- Custom panels of a client: CustomPanelFunctions, GetSampleOrder read.
CREATE TABLE provider_custom_elected_panels (
  custom_panel_id BIGINT NOT NULL AUTO_INCREMENT,
  customer_id BIGINT DEFAULT NULL,
  custom_panel_name VARCHAR(255) DEFAULT NULL,
  custom_panel_description TEXT,
  test_list TEXT,
  package_list TEXT,
  test_distinguish VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (custom_panel_id),
  KEY (customer_id)
);

-- Reference ranges (current): CommonFunctions, MasterListFunctions read.
CREATE TABLE report_master_list (
  report_id INT NOT NULL AUTO_INCREMENT,
  test_id INT DEFAULT NULL,
  test_code VARCHAR(255) DEFAULT NULL,
  patient_gender VARCHAR(255) NOT NULL DEFAULT '',
  patient_age_min INT NOT NULL DEFAULT 0,
  patient_age_max INT NOT NULL DEFAULT 999999,
  sample_time VARCHAR(255) NOT NULL DEFAULT 'N/A',
  normal_min DOUBLE DEFAULT NULL,
  normal_max DOUBLE DEFAULT NULL,
  moderate_min DOUBLE DEFAULT NULL,
  moderate_max DOUBLE DEFAULT NULL,
  abnormal_min_start DOUBLE DEFAULT NULL,
  abnormal_min_end DOUBLE DEFAULT NULL,
  abnormal_max_start DOUBLE DEFAULT NULL,
  abnormal_max_end DOUBLE DEFAULT NULL,
  reportable_min DOUBLE DEFAULT NULL,
  reportable_max DOUBLE DEFAULT NULL,
  check_result_greater_than DOUBLE DEFAULT NULL,
  check_result_less_than DOUBLE DEFAULT NULL,
  unit VARCHAR(255) DEFAULT NULL,
  precision_digits INT NOT NULL DEFAULT 0,
  reference_range VARCHAR(255) DEFAULT NULL,
  is_report_comments TINYINT(1) NOT NULL DEFAULT 0,
  report_comments TEXT,
  comment_age_min INT NOT NULL DEFAULT 0,
  comment_age_max INT NOT NULL DEFAULT 999999,
  test_type VARCHAR(255) DEFAULT NULL,
  is_LDT TINYINT(1) NOT NULL DEFAULT 0,
  is_Vibrant_TM TINYINT(1) NOT NULL DEFAULT 0,
  is_send_out TINYINT(1) NOT NULL DEFAULT 0,
  footer_comments TEXT,
  PRIMARY KEY (report_id),
  KEY (test_id)
);

-- Reference ranges (versions): MasterListFunctions, ResultFunctions, TestFunctions, CommonFunctions read.
CREATE TABLE report_master_list_tracking (
  tracking_id INT NOT NULL AUTO_INCREMENT,
  report_id INT NOT NULL DEFAULT 0,
  optimum_id INT NOT NULL DEFAULT 0,
  test_id INT DEFAULT NULL,
  test_code VARCHAR(255) DEFAULT NULL,
  patient_gender VARCHAR(255) NOT NULL DEFAULT '',
  patient_age_min INT NOT NULL DEFAULT 0,
  patient_age_max INT NOT NULL DEFAULT 999999,
  sample_time VARCHAR(255) NOT NULL DEFAULT 'N/A',
  normal_min DOUBLE DEFAULT NULL,
  normal_max DOUBLE DEFAULT NULL,
  moderate_min DOUBLE DEFAULT NULL,
  moderate_max DOUBLE DEFAULT NULL,
  abnormal_min_start DOUBLE DEFAULT NULL,
  abnormal_min_end DOUBLE DEFAULT NULL,
  abnormal_max_start DOUBLE DEFAULT NULL,
  abnormal_max_end DOUBLE DEFAULT NULL,
  reportable_min DOUBLE DEFAULT NULL,
  reportable_max DOUBLE DEFAULT NULL,
  check_result_greater_than DOUBLE DEFAULT NULL,
  check_result_less_than DOUBLE DEFAULT NULL,
  unit VARCHAR(255) DEFAULT NULL,
  precision_digits INT NOT NULL DEFAULT 0,
  reference_range VARCHAR(255) DEFAULT NULL,
  is_report_comments TINYINT(1) NOT NULL DEFAULT 0,
  report_comments TEXT,
  comment_age_min INT NOT NULL DEFAULT 0,
  comment_age_max INT NOT NULL DEFAULT 999999,
  test_type VARCHAR(255) DEFAULT NULL,
  is_LDT TINYINT(1) NOT NULL DEFAULT 0,
  is_Vibrant_TM TINYINT(1) NOT NULL DEFAULT 0,
  is_send_out TINYINT(1) NOT NULL DEFAULT 0,
  footer_comments TEXT,
  tracking_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  tracking_user VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (tracking_id),
  KEY (test_id)
);

-- Range set chosen per client and test: MasterListFunctions.getMasterListOptimumID reads.
CREATE TABLE report_master_list_tracking_optimum (
  customer_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  optimum_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (customer_id, test_id)
);

-- Report comments by age/gender: CommonFunctions reads.
CREATE TABLE report_comment_list (
  comment_id INT NOT NULL AUTO_INCREMENT,
  test_id INT DEFAULT NULL,
  patient_gender VARCHAR(255) NOT NULL DEFAULT '',
  patient_age_min INT NOT NULL DEFAULT 0,
  patient_age_max INT NOT NULL DEFAULT 999999,
  comments TEXT,
  PRIMARY KEY (comment_id)
);

-- Error code texts: GetSampleRawData_v2 reads.
CREATE TABLE internal_error_codes (
  error_code_id INT NOT NULL,
  error_code_details TEXT,
  PRIMARY KEY (error_code_id)
);

-- External (report) comments per sample and test: ResultFunctions upserts and joins.
CREATE TABLE sample_external_comments (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  sample_external_comments TEXT,
  PRIMARY KEY (sample_id, test_id)
);

-- Internal notes with flag/hold columns (MessageUtility enums): NoteFunctions writes/reads; issue Config reads the *_hold columns.
CREATE TABLE sample_internal_notes (
  note_id INT NOT NULL,
  sample_id BIGINT DEFAULT NULL,
  notes TEXT NOT NULL DEFAULT '',
  create_date DATETIME DEFAULT NULL,
  created_by VARCHAR(255) DEFAULT NULL,
  billing_claim_id INT DEFAULT NULL,
  lab_flag INT NOT NULL DEFAULT 0,
  demographics_flag INT NOT NULL DEFAULT 0,
  billing_flag INT NOT NULL DEFAULT 0,
  office_flag INT NOT NULL DEFAULT 0,
  critical_flag INT NOT NULL DEFAULT 0,
  insurance_fix_flag INT NOT NULL DEFAULT 0,
  issue1_flag INT NOT NULL DEFAULT 0,
  issue2_flag INT NOT NULL DEFAULT 0,
  eligible_flag INT NOT NULL DEFAULT 0,
  accession_flag INT NOT NULL DEFAULT 0,
  insurance_flag INT NOT NULL DEFAULT 0,
  lab_hold INT NOT NULL DEFAULT 0,
  demographics_hold INT NOT NULL DEFAULT 0,
  billing_hold INT NOT NULL DEFAULT 0,
  PRIMARY KEY (note_id),
  KEY (sample_id)
);

-- Issue types (lv2) and their lv1 counter columns: com.vibrantsci.issue.Config loads it at class init.
CREATE TABLE sample_issue_map (
  lv2_type BIGINT NOT NULL,
  lv2_display_name VARCHAR(255) DEFAULT NULL,
  lv1_type VARCHAR(255) NOT NULL DEFAULT '',
  category VARCHAR(255) DEFAULT NULL,
  check_point INT NOT NULL DEFAULT 0,
  default_handler VARCHAR(255) NOT NULL DEFAULT 'Sales',
  email_display_name VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (lv2_type)
);

-- Open flag/hold counters per sample, one <lv1>_flag/<lv1>_hold pair per lv1_type of sample_issue_map:
-- IssueDetailDao writes; Config and IssueDetailDao read the column names.
CREATE TABLE sample_issue (
  sample_id BIGINT NOT NULL,
  billing_flag INT NOT NULL DEFAULT 0,
  billing_hold INT NOT NULL DEFAULT 0,
  demographics_flag INT NOT NULL DEFAULT 0,
  demographics_hold INT NOT NULL DEFAULT 0,
  accession_flag INT NOT NULL DEFAULT 0,
  accession_hold INT NOT NULL DEFAULT 0,
  lab_flag INT NOT NULL DEFAULT 0,
  lab_hold INT NOT NULL DEFAULT 0,
  office_flag INT NOT NULL DEFAULT 0,
  office_hold INT NOT NULL DEFAULT 0,
  issue1_flag INT NOT NULL DEFAULT 0,
  issue1_hold INT NOT NULL DEFAULT 0,
  eligible_flag INT NOT NULL DEFAULT 0,
  eligible_hold INT NOT NULL DEFAULT 0,
  insurance_flag INT NOT NULL DEFAULT 0,
  insurance_hold INT NOT NULL DEFAULT 0,
  note_flag INT NOT NULL DEFAULT 0,
  note_hold INT NOT NULL DEFAULT 0,
  PRIMARY KEY (sample_id)
);

-- Issue details (flags, holds, notes, e-mail counters): IssueDetailDao writes/reads (row mapper casts ids to Long,
-- flag/hold to Boolean, times to java.util.Date, hence BIGINT, TINYINT(1) and TIMESTAMP).
CREATE TABLE sample_issue_detail (
  issue_id BIGINT NOT NULL AUTO_INCREMENT,
  sample_id BIGINT NOT NULL,
  issue_type BIGINT NOT NULL,
  notes TEXT NOT NULL DEFAULT '',
  created_by VARCHAR(255) DEFAULT NULL,
  create_time TIMESTAMP NULL DEFAULT NULL,
  flag TINYINT(1) NOT NULL DEFAULT 0,
  hold TINYINT(1) NOT NULL DEFAULT 0,
  send_to_customer_times BIGINT NOT NULL DEFAULT 0,
  last_sendout_to_customer_time TIMESTAMP NULL DEFAULT NULL,
  send_to_sales_times BIGINT NOT NULL DEFAULT 0,
  last_sendout_to_sales_time TIMESTAMP NULL DEFAULT NULL,
  last_edit_by VARCHAR(255) DEFAULT NULL,
  last_edit_time TIMESTAMP NULL DEFAULT NULL ON UPDATE CURRENT_TIMESTAMP,
  default_handler VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (issue_id),
  KEY (sample_id, issue_type)
);

-- Insurance companies: InsuranceCompanyFunctions inserts; PatientInsuranceFunctions joins.
CREATE TABLE insurance_company_info (
  insurance_company_id BIGINT NOT NULL AUTO_INCREMENT,
  insurance_company_name VARCHAR(255) DEFAULT NULL,
  insurance_company_payer_id VARCHAR(255) DEFAULT NULL,
  insurance_company_address_1 VARCHAR(255) DEFAULT NULL,
  insurance_company_city VARCHAR(255) DEFAULT NULL,
  insurance_company_state VARCHAR(255) DEFAULT NULL,
  insurance_company_zipcode VARCHAR(255) DEFAULT NULL,
  insurance_company_email VARCHAR(255) DEFAULT NULL,
  insurance_company_phone VARCHAR(255) DEFAULT NULL,
  insurance_company_type VARCHAR(255) DEFAULT NULL,
  insurance_company_billing_type VARCHAR(255) DEFAULT NULL,
  office_ally_uploaded TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (insurance_company_id)
);

-- Primary insured per patient and insurance type: PatientInsuranceFunctions upserts/reads.
CREATE TABLE primary_insured (
  primary_insured_id BIGINT NOT NULL AUTO_INCREMENT,
  patient_id BIGINT NOT NULL,
  insurance_type VARCHAR(255) NOT NULL,
  firstname VARCHAR(255) DEFAULT NULL,
  lastname VARCHAR(255) DEFAULT NULL,
  middle_initial VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (primary_insured_id),
  UNIQUE KEY (patient_id, insurance_type)
);

-- Primary insured per sample and insurance type: PatientInsuranceFunctions upserts/reads.
CREATE TABLE sample_primary_insured (
  primary_insured_id BIGINT NOT NULL AUTO_INCREMENT,
  vibrant_id BIGINT DEFAULT NULL,
  sample_id BIGINT NOT NULL,
  patient_id BIGINT DEFAULT NULL,
  insurance_type VARCHAR(255) NOT NULL,
  firstname VARCHAR(255) DEFAULT NULL,
  lastname VARCHAR(255) DEFAULT NULL,
  middle_initial VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (primary_insured_id),
  UNIQUE KEY (sample_id, insurance_type)
);

-- Insurance per patient and type: PatientInsuranceFunctions upserts/updates/reads.
CREATE TABLE patient_insurance (
  insurance_rec_id BIGINT NOT NULL AUTO_INCREMENT,
  patient_id BIGINT NOT NULL,
  type VARCHAR(255) NOT NULL,
  insurance_company_id BIGINT DEFAULT NULL,
  primary_insured BIGINT DEFAULT NULL,
  relationship_to_primary_insured VARCHAR(255) DEFAULT NULL,
  subscribe_id VARCHAR(255) DEFAULT NULL,
  group_no VARCHAR(255) DEFAULT NULL,
  plan_name VARCHAR(255) DEFAULT NULL,
  insured_authorization TINYINT(1) NOT NULL DEFAULT 0,
  deductible DOUBLE DEFAULT NULL,
  copay DOUBLE DEFAULT NULL,
  signature TINYINT(1) NOT NULL DEFAULT 0,
  signature_date DATE DEFAULT NULL,
  uploaded VARCHAR(255) DEFAULT 'No',
  PRIMARY KEY (insurance_rec_id),
  UNIQUE KEY (patient_id, type)
);

-- Insurance per sample and type, with the patient's details as billed: PatientInsuranceFunctions upserts/updates/reads.
CREATE TABLE sample_insurance (
  insurance_rec_id BIGINT NOT NULL AUTO_INCREMENT,
  vibrant_id BIGINT DEFAULT NULL,
  sample_id BIGINT NOT NULL,
  patient_id BIGINT DEFAULT NULL,
  type VARCHAR(255) NOT NULL,
  insurance_company_id BIGINT DEFAULT NULL,
  primary_insured BIGINT DEFAULT NULL,
  relationship_to_primary_insured VARCHAR(255) DEFAULT NULL,
  subscribe_id VARCHAR(255) DEFAULT NULL,
  group_no VARCHAR(255) DEFAULT NULL,
  plan_name VARCHAR(255) DEFAULT NULL,
  insured_authorization TINYINT(1) NOT NULL DEFAULT 0,
  deductible DOUBLE DEFAULT NULL,
  copay DOUBLE DEFAULT NULL,
  signature TINYINT(1) NOT NULL DEFAULT 0,
  signature_date DATE DEFAULT NULL,
  uploaded VARCHAR(255) DEFAULT 'No',
  pt_firstname VARCHAR(255) DEFAULT NULL,
  pt_lastname VARCHAR(255) DEFAULT NULL,
  pt_middlename VARCHAR(255) DEFAULT NULL,
  pt_gender VARCHAR(255) DEFAULT NULL,
  pt_birthdate DATE DEFAULT NULL,
  pt_address1 VARCHAR(255) DEFAULT NULL,
  pt_address2 VARCHAR(255) DEFAULT NULL,
  pt_city VARCHAR(255) DEFAULT NULL,
  pt_state VARCHAR(255) DEFAULT NULL,
  pt_zipcode VARCHAR(255) DEFAULT NULL,
  can_be_billed INT NOT NULL DEFAULT 1,
  eligible INT NOT NULL DEFAULT 1,
  result VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (insurance_rec_id),
  UNIQUE KEY (sample_id, type),
  KEY (patient_id)
);

-- Tubes received with an order: RequisitionForm inserts.
CREATE TABLE received_tubes (
  sample_id BIGINT NOT NULL,
  tube_type VARCHAR(255) NOT NULL,
  tube_count INT NOT NULL DEFAULT 0,
  KEY (sample_id)
);

-- Wellness kits: WellnessKitsFunctions inserts/reads; TestFunctions upserts.
CREATE TABLE vibrant_wellness_kits (
  sample_id BIGINT NOT NULL,
  kit_type VARCHAR(255) DEFAULT NULL,
  kit_status VARCHAR(255) DEFAULT NULL,
  shipment_barcode VARCHAR(255) DEFAULT NULL,
  last_update_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (sample_id)
);

-- ---------------------------------------------------------------------------------------------
-- vibrant_america_lis
-- ---------------------------------------------------------------------------------------------
USE vibrant_america_lis;

-- Instrument result fan-out (org test -> CSV of test ids): InstrumentConstants loads at class init; empty is valid.
CREATE TABLE instrument_test_result_distribute_table (
  org_test_id INT NOT NULL,
  distribute_test_id VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (org_test_id)
);

-- Instrument error handlers: InstrumentConstants loads at class init; empty is valid.
CREATE TABLE instrument_test_result_exception_handler (
  test_id INT NOT NULL,
  error_code VARCHAR(255) NOT NULL,
  handler_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (test_id, error_code)
);

-- Add-on tests: TestFunctions upserts.
CREATE TABLE addon_test (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  PRIMARY KEY (sample_id, test_id)
);

-- Reruns: SaveTestResultFromInstrument upserts.
CREATE TABLE rerun_test (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  rerun_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (sample_id, test_id)
);

-- Per-patient result history: ResultFunctions upserts.
CREATE TABLE patient_test_history (
  patient_id BIGINT DEFAULT NULL,
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  result VARCHAR(255) DEFAULT NULL,
  master_list_id VARCHAR(255) DEFAULT NULL,
  result_status VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (sample_id, test_id)
);

-- Instrument errors per sample and test: ResultFunctions upserts.
CREATE TABLE instrument_error_history (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  error_code VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (sample_id, test_id)
);

-- Lab-side report comments: ResultFunctions upserts.
CREATE TABLE sample_external_comments (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  comments TEXT,
  PRIMARY KEY (sample_id, test_id)
);

-- Report delivery queues (mail, fax, EMR by customer_report_options 1/4/5): TestFunctions deletes/inserts.
CREATE TABLE report_mail_delivery_queue (
  id BIGINT NOT NULL AUTO_INCREMENT,
  report_path VARCHAR(255) NOT NULL,
  final_report_time DATETIME DEFAULT NULL,
  sample_id BIGINT DEFAULT NULL,
  customer_id BIGINT DEFAULT NULL,
  PRIMARY KEY (id),
  KEY (report_path)
);
CREATE TABLE report_fax_delivery_queue LIKE report_mail_delivery_queue;
CREATE TABLE report_emr_delivery_queue LIKE report_mail_delivery_queue;

-- ---------------------------------------------------------------------------------------------
-- vibrant_genomics_information
-- ---------------------------------------------------------------------------------------------
USE vibrant_genomics_information;

-- Pending genomics orders (Add/Delete): AutoGenomics inserts; TestFunctions reads in date order and deletes.
CREATE TABLE genomic_order (
  id BIGINT NOT NULL AUTO_INCREMENT,
  sample_id BIGINT DEFAULT NULL,
  patient_id BIGINT DEFAULT NULL,
  julien_barcode VARCHAR(255) DEFAULT NULL,
  test_code VARCHAR(255) DEFAULT NULL,
  operation VARCHAR(255) DEFAULT NULL,
  date_time DATETIME DEFAULT NULL,
  operator VARCHAR(255) DEFAULT NULL,
  tube_type VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id)
);

-- Genomics order history: AutoGenomics inserts.
CREATE TABLE genomic_order_history (
  id BIGINT NOT NULL AUTO_INCREMENT,
  julien_barcode VARCHAR(255) DEFAULT NULL,
  test_code VARCHAR(255) DEFAULT NULL,
  operation VARCHAR(255) DEFAULT NULL,
  date_time DATETIME DEFAULT NULL,
  operator VARCHAR(255) DEFAULT NULL,
  tube_type VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id)
);

-- PGx genotype calls: vibrantgenomics GenomicsResultHandler, HandleExceptionTestRawData, ResultFunctions read.
CREATE TABLE genomics_master_list_tracking (
  tracking_id BIGINT NOT NULL AUTO_INCREMENT,
  optimum_id INT NOT NULL DEFAULT 0,
  test_id INT DEFAULT NULL,
  `call` VARCHAR(255) DEFAULT NULL,
  analyte VARCHAR(255) DEFAULT NULL,
  phenotype VARCHAR(255) DEFAULT NULL,
  comments TEXT,
  report_id INT NOT NULL DEFAULT 0,
  tracking_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  tracking_user VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (tracking_id),
  KEY (test_id)
);

-- Wellness genomics results: vibrantwl GenomicsResultHandler, HandleExceptionTestRawData, ResultFunctions read.
CREATE TABLE vw_genomics_master_list_tracking (
  tracking_id BIGINT NOT NULL AUTO_INCREMENT,
  optimum_id INT NOT NULL DEFAULT 0,
  test_id INT DEFAULT NULL,
  result VARCHAR(255) DEFAULT NULL,
  result_status VARCHAR(255) DEFAULT NULL,
  zygosity VARCHAR(255) DEFAULT NULL,
  analyte_name VARCHAR(255) DEFAULT NULL,
  clinical_consequences TEXT,
  treatment TEXT,
  potential_risk TEXT,
  report_id INT NOT NULL DEFAULT 0,
  tracking_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  tracking_user VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (tracking_id),
  KEY (test_id)
);

-- Celiac HLA results: WZGenomicsResultHandler, HandleExceptionTestRawData, ResultFunctions read.
CREATE TABLE vw_celiac_hla_master_list_tracking (
  tracking_id BIGINT NOT NULL AUTO_INCREMENT,
  optimum_id INT NOT NULL DEFAULT 0,
  test_id INT DEFAULT NULL,
  result VARCHAR(255) DEFAULT NULL,
  result_status VARCHAR(255) DEFAULT NULL,
  report_id INT NOT NULL DEFAULT 0,
  tracking_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  tracking_user VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (tracking_id),
  KEY (test_id)
);

-- ---------------------------------------------------------------------------------------------
-- vibrant_customer_payments
-- ---------------------------------------------------------------------------------------------
USE vibrant_customer_payments;

-- Payers: InsuranceCompanyFunctions inserts and reads the generated id.
CREATE TABLE payer_list (
  id BIGINT NOT NULL AUTO_INCREMENT,
  payer_id VARCHAR(255) DEFAULT NULL,
  payer_name VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY (payer_id)
);

-- Claims uploaded to Office Ally: PaymentMethodHandler counts.
CREATE TABLE claim_oa_upload (
  id BIGINT NOT NULL AUTO_INCREMENT,
  sample_id BIGINT DEFAULT NULL,
  company_name VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY (sample_id)
);

-- Claims: billings ClaimDao reads/updates status.
CREATE TABLE claims (
  claim_id INT NOT NULL AUTO_INCREMENT,
  status VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (claim_id)
);

-- CPT -> ICD codes: TestToDiagnosisCode reads.
CREATE TABLE diagnosis (
  id INT NOT NULL AUTO_INCREMENT,
  cptcode VARCHAR(255) DEFAULT NULL,
  icd9 VARCHAR(255) DEFAULT NULL,
  icd10 VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY (cptcode)
);

-- ---------------------------------------------------------------------------------------------
-- vibrant_wellness_billing / vibrant_genomics_billing (RequisitionForm inserts positionally: VALUES(?,?,?[,?],0,0))
-- ---------------------------------------------------------------------------------------------
USE vibrant_wellness_billing;

-- Wellness billing line per sample: RequisitionForm inserts (sample_id, patient_id, package_id, 0, 0).
CREATE TABLE vw_billing (
  sample_id BIGINT NOT NULL,
  patient_id BIGINT DEFAULT NULL,
  package_id VARCHAR(255) DEFAULT NULL,
  charge_amount DOUBLE NOT NULL DEFAULT 0,
  paid_amount DOUBLE NOT NULL DEFAULT 0
);

USE vibrant_genomics_billing;

-- Genomics billing line per sample and test: RequisitionForm inserts (sample_id, patient_id, package_id, test_id, 0, 0).
CREATE TABLE vg_billing (
  sample_id BIGINT NOT NULL,
  patient_id BIGINT DEFAULT NULL,
  package_id VARCHAR(255) DEFAULT NULL,
  test_id VARCHAR(255) DEFAULT NULL,
  charge_amount DOUBLE NOT NULL DEFAULT 0,
  paid_amount DOUBLE NOT NULL DEFAULT 0
);

-- ---------------------------------------------------------------------------------------------
-- patient_profile
-- ---------------------------------------------------------------------------------------------
USE patient_profile;

-- Patient portal login: RequisitionForm inserts and reads the highest user name; LoginUsername reads.
CREATE TABLE patient_additional_details (
  patient_id BIGINT NOT NULL,
  patient_username VARCHAR(255) DEFAULT NULL,
  patient_password_text VARCHAR(255) DEFAULT NULL,
  patient_password VARCHAR(255) DEFAULT NULL,
  patient_unique_key VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (patient_id),
  KEY (patient_username)
);

-- Clients a patient blocked: PatientFunctions, SampleFunctions left-join.
CREATE TABLE patient_blocked_customers (
  patient_id BIGINT NOT NULL,
  customer_id BIGINT NOT NULL,
  PRIMARY KEY (patient_id, customer_id)
);

-- ---------------------------------------------------------------------------------------------
-- patient_report
-- ---------------------------------------------------------------------------------------------
USE patient_report;

-- Interpretations per report group: ConvertSampleRawToPDFData_v2 reads (with the two tables below).
CREATE TABLE auto_interpretation_new (
  intrepretation_id BIGINT NOT NULL AUTO_INCREMENT,
  test_group_id INT NOT NULL,
  intrepretation_result TEXT,
  intrepretation_comment TEXT,
  intrepretation_treatment TEXT,
  PRIMARY KEY (intrepretation_id),
  KEY (test_group_id)
);

-- Test/status conditions of an interpretation.
CREATE TABLE auto_interpretation_condtions_new (
  condition_id BIGINT NOT NULL AUTO_INCREMENT,
  test_id INT DEFAULT NULL,
  test_status VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (condition_id)
);

-- Interpretation <-> condition links, grouped by sub_group_id (ordered by it, unqualified: only this table has it).
CREATE TABLE auto_interpretation_link_new (
  intrepretation_id BIGINT NOT NULL,
  condition_id BIGINT NOT NULL,
  sub_group_id INT NOT NULL DEFAULT 0,
  PRIMARY KEY (intrepretation_id, condition_id)
);

-- ANA pattern/titer comments: HandleExceptionPDFData_v2 reads.
CREATE TABLE ana_comments (
  ana_pattern VARCHAR(255) NOT NULL,
  ana_titer VARCHAR(255) NOT NULL,
  ana_comment TEXT,
  PRIMARY KEY (ana_pattern, ana_titer)
);

-- Drug lists per genomics test: HandleExceptionPDFData_v2 reads the whole tables.
CREATE TABLE genomics_cardiology_drugs (
  id INT NOT NULL AUTO_INCREMENT,
  test_id INT DEFAULT NULL,
  drug_name VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id)
);
CREATE TABLE genomics_pain_meds_drugs LIKE genomics_cardiology_drugs;
CREATE TABLE genomics_psychotropic_drugs LIKE genomics_cardiology_drugs;

-- ---------------------------------------------------------------------------------------------
-- lis_lab_db (lab server)
-- ---------------------------------------------------------------------------------------------
USE lis_lab_db;

-- Lab work queue, one row per sample, test and run: TestFunctions, ResultFunctions3, MasterListFunctions write/read.
CREATE TABLE lab_pending_test (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  run_id INT NOT NULL DEFAULT 1,
  julien_barcode VARCHAR(255) DEFAULT NULL,
  patient_id BIGINT DEFAULT NULL,
  report_test_name VARCHAR(255) DEFAULT NULL,
  test_code VARCHAR(255) DEFAULT NULL,
  instrument VARCHAR(255) DEFAULT NULL,
  sample_type VARCHAR(255) DEFAULT NULL,
  result VARCHAR(255) DEFAULT NULL,
  result_disp VARCHAR(255) DEFAULT NULL,
  result_render INT NOT NULL DEFAULT -10,
  master_list_id BIGINT NOT NULL DEFAULT -1,
  test_status INT NOT NULL DEFAULT 1,
  previous_result VARCHAR(255) DEFAULT NULL,
  previous_master_list_id BIGINT NOT NULL DEFAULT -1,
  previous_result_render INT NOT NULL DEFAULT -1,
  previous_result_time DATETIME DEFAULT NULL,
  ml1 DOUBLE NOT NULL DEFAULT -1,
  ml2 DOUBLE NOT NULL DEFAULT -1,
  ml3 DOUBLE NOT NULL DEFAULT -1,
  ml4 DOUBLE NOT NULL DEFAULT -1,
  ml5 DOUBLE NOT NULL DEFAULT -1,
  ml6 DOUBLE NOT NULL DEFAULT -1,
  mlc1 INT NOT NULL DEFAULT -10,
  mlc2 INT NOT NULL DEFAULT -10,
  mlc3 INT NOT NULL DEFAULT -10,
  mlc4 INT NOT NULL DEFAULT -10,
  mlc5 INT NOT NULL DEFAULT -10,
  mlc6 INT NOT NULL DEFAULT -10,
  mlc7 INT NOT NULL DEFAULT -10,
  reportable_min DOUBLE NOT NULL DEFAULT -1,
  reportable_max DOUBLE NOT NULL DEFAULT -1,
  stability INT NOT NULL DEFAULT -1,
  unit VARCHAR(255) DEFAULT '',
  `precision` INT NOT NULL DEFAULT -1,
  is_report_comments TINYINT(1) NOT NULL DEFAULT 0,
  `error` VARCHAR(255) DEFAULT NULL,
  instrument_message TEXT,
  finished_time DATETIME DEFAULT NULL,
  internal_comments TEXT,
  external_comments TEXT,
  approved_by VARCHAR(255) DEFAULT NULL,
  approve_timestamp DATETIME DEFAULT NULL,
  is_reapproved TINYINT(1) NOT NULL DEFAULT 0,
  is_pushed TINYINT(1) NOT NULL DEFAULT 0,
  is_processed INT NOT NULL DEFAULT 0,
  PRIMARY KEY (sample_id, test_id, run_id),
  KEY (julien_barcode)
);

-- Approved run results: ResultFunctions upserts.
CREATE TABLE test_result_history (
  sample_id BIGINT NOT NULL,
  test_id INT NOT NULL,
  run_id INT NOT NULL,
  test_result VARCHAR(255) DEFAULT NULL,
  master_list_id VARCHAR(255) DEFAULT NULL,
  finished_time DATETIME DEFAULT NULL,
  approve_by VARCHAR(255) DEFAULT NULL,
  approve_timestamp DATETIME DEFAULT NULL,
  internal_comments TEXT,
  external_comments TEXT,
  result_render INT NOT NULL DEFAULT -10,
  PRIMARY KEY (sample_id, test_id, run_id)
);

-- Approval batches to push: labmaster labMasterFuns reads (columns 1-3 by index) and deletes.
CREATE TABLE update_list (
  update_id INT NOT NULL AUTO_INCREMENT,
  update_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  update_by VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (update_id)
);

-- ---------------------------------------------------------------------------------------------
-- Instrument order feeders
-- ---------------------------------------------------------------------------------------------
USE lis;

-- Roche order log (server ROCHE_COMM): TestFunctions inserts.
CREATE TABLE order_record (
  id BIGINT NOT NULL AUTO_INCREMENT,
  sample_id VARCHAR(255) DEFAULT NULL,
  action VARCHAR(255) DEFAULT NULL,
  test_id INT DEFAULT NULL,
  test_code VARCHAR(255) DEFAULT NULL,
  source_target VARCHAR(255) DEFAULT NULL,
  receive_time DATETIME DEFAULT NULL,
  process_time DATETIME DEFAULT NULL,
  PRIMARY KEY (id)
);

USE vg_db;

-- Genomics instrument orders (server VG): AutoGenomics upserts/deletes.
CREATE TABLE sample_data (
  julien_barcode VARCHAR(255) NOT NULL,
  disease_name VARCHAR(255) NOT NULL,
  disease_detail VARCHAR(255) NOT NULL,
  run VARCHAR(255) NOT NULL DEFAULT '0',
  assay_id INT DEFAULT NULL,
  sample_type VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (julien_barcode, disease_name, disease_detail)
);

USE vibrant_order_tracking;

-- TSP instrument orders (server TSP): instruments.TSP upserts.
CREATE TABLE sample_data (
  julien_barcode VARCHAR(255) NOT NULL,
  disease_name VARCHAR(255) NOT NULL,
  disease_detail VARCHAR(255) NOT NULL,
  run INT NOT NULL DEFAULT 0,
  time_created DATETIME DEFAULT NULL,
  PRIMARY KEY (julien_barcode, disease_name, disease_detail)
);

USE lis_local_db;

-- EMR OBR code map: OrderId.main (demo) reads.
CREATE TABLE map (
  obr_code VARCHAR(255) DEFAULT NULL,
  obr_descrip VARCHAR(255) DEFAULT NULL,
  package_id VARCHAR(255) DEFAULT NULL,
  test_id VARCHAR(255) DEFAULT NULL,
  exception VARCHAR(255) DEFAULT NULL
);

-- ---------------------------------------------------------------------------------------------
-- Catalogue rows the code's own constants need
-- ---------------------------------------------------------------------------------------------

-- Issue types (com.vibrantsci.issue.dao.IssueType, plus 26 and 28 raised by IssueDetailDao; 99999999 is Config.NOTE).
-- lv1_type names the sample_issue <lv1>_flag/<lv1>_hold counters. Only 'Sales' delivery drafts e-mails.
INSERT INTO vibrant_america_information.sample_issue_map
  (lv2_type, lv2_display_name, lv1_type, category, check_point, default_handler, email_display_name) VALUES
  (1, 'VG payment error', 'billing', 'Payment', 0, 'Sales', 'VG payment'),
  (2, 'VA payment error', 'billing', 'Payment', 0, 'Sales', 'VA payment'),
  (3, 'VW payment error', 'billing', 'Payment', 0, 'Sales', 'VW payment'),
  (5, 'Accession error', 'accession', 'Accession', 0, 'Sales', 'Accession number'),
  (6, 'Patient gender error', 'demographics', 'Demographics', 0, 'Sales', 'Patient gender'),
  (7, 'Missing patient signature date', 'demographics', 'Demographics', 0, 'Sales', 'Patient signature date'),
  (8, 'Date of birth error', 'demographics', 'Demographics', 0, 'Sales', 'Patient date of birth'),
  (9, 'Patient name error', 'demographics', 'Demographics', 0, 'Sales', 'Patient name'),
  (13, 'Client error', 'office', 'Office', 0, 'Sales', 'Client'),
  (17, 'Lab error', 'lab', 'Lab', 0, 'Sales', 'Lab'),
  (18, 'Diagnosis codes error', 'billing', 'Payment', 0, 'Sales', 'Diagnosis codes'),
  (19, 'Sample collection time error', 'issue1', 'Order', 0, 'Sales', 'Sample collection time'),
  (20, 'Test order error', 'issue1', 'Order', 0, 'Sales', 'Test order'),
  (21, 'TNP', 'lab', 'Lab', 0, 'Sales', 'Test not performed'),
  (26, 'Eligibility', 'eligible', 'Insurance', 0, 'Sales', 'Eligibility'),
  (28, 'Issue 1', 'issue1', 'Order', 0, 'Sales', 'Order'),
  (29, 'Patient address error', 'demographics', 'Demographics', 0, 'Sales', 'Patient address'),
  (30, 'Patient city error', 'demographics', 'Demographics', 0, 'Sales', 'Patient city'),
  (31, 'Patient state error', 'demographics', 'Demographics', 0, 'Sales', 'Patient state'),
  (32, 'Patient zipcode error', 'demographics', 'Demographics', 0, 'Sales', 'Patient zipcode'),
  (33, 'Insurance error', 'insurance', 'Insurance', 0, 'Sales', 'Insurance'),
  (36, 'Missing patient signature', 'demographics', 'Demographics', 0, 'Sales', 'Patient signature'),
  (42, 'Missing doctor signature', 'office', 'Office', 0, 'Sales', 'Doctor signature'),
  (99999995, 'Lab error (old)', 'lab', 'Lab', 0, 'Sales', 'Lab'),
  (99999997, 'TNP (old)', 'lab', 'Lab', 0, 'Sales', 'Test not performed'),
  (99999998, 'Old issue solved', 'office', 'Office', 0, 'No', 'Old issue'),
  (99999999, 'Note', 'note', 'Note', 0, 'No', 'Note');

-- The catalogue part (test lists, per-panel result and master-list tables) goes here.
-- Catalogue schema generated to agree with main.java.lis.constant.DiagnosisConstant (tests, panels, bit columns, result tables).
-- Rerunnable: each table is dropped and recreated; the databases are only created when missing.
CREATE DATABASE IF NOT EXISTS `vibrant_america_information`;
CREATE DATABASE IF NOT EXISTS `vibrant_america_test_result`;
CREATE DATABASE IF NOT EXISTS `vibrant_america_test_result_ml`;
CREATE DATABASE IF NOT EXISTS `vibrant_america_test_result_v2`;

-- Panels: DiagnosisPanels (id, display name, bitmask column, result table; NULL = none)
DROP TABLE IF EXISTS vibrant_america_information.`panel_list`;
CREATE TABLE vibrant_america_information.`panel_list` (
  `panel_list_id` INT NOT NULL PRIMARY KEY,
  `panel_name` VARCHAR(100) NOT NULL,
  `panel_enum` VARCHAR(64) NOT NULL,
  `Order_Table_Name` VARCHAR(64) NULL,
  `Result_Table_Name` VARCHAR(64) NULL
);
INSERT INTO vibrant_america_information.`panel_list` VALUES
  (0, 'Unknown', 'UNKNOWN_PANEL', NULL, NULL),
  (1, 'Celiac Disease', 'CELIAC_PANEL', 'celiac_panel', 'Result_celiac_panel'),
  (2, 'Anemia', 'ANEMIA_PANEL', 'anemia_panel', 'Result_anemia_panel'),
  (3, 'Food Allergy Profile', 'FOOD_ALLERGY_PROFILE', 'food_allergy_profile', 'Result_food_allergy_profile'),
  (4, 'Upper Respiratory Disorder Profile', 'UPPER_RESPIRATORY_PANEL', 'upper_respiratory_panel', 'Result_upper_respiratory_panel'),
  (5, 'Rheumatoid Arthritis', 'RHEUMATOID_ARTHRITIS_PANEL', 'rheumatoid_arthritis_panel', 'Result_rheumatoid_arthritis_panel'),
  (6, 'ANA', 'ANA_PANEL', 'ana_panel', 'Result_ana_panel'),
  (7, 'ENA Profile', 'ENA_6_PANEL', 'ena_6_panel', 'Result_ena_6_panel'),
  (8, 'Connective Tissue Disease', 'CONNECTIVE_TISSUE_PANEL', 'connective_tissue_panel', 'Result_connective_tissue_panel'),
  (9, 'Lupus', 'LUPUS_PANEL', NULL, NULL),
  (10, 'Cardiac Health', 'CARDIAC_PANEL', 'cardiac_panel', 'Result_cardiac_panel'),
  (11, 'Fatty Acids', 'FATTY_ACID_PANEL', 'fatty_acid_panel', 'Result_fatty_acid_panel'),
  (12, 'Diabetes', 'DIABETES_PANEL', 'diabetes_panel', 'Result_diabetes_panel'),
  (13, 'Liver Function', 'LIVER_PANEL', 'liver_panel', 'Result_liver_panel'),
  (14, 'Renal Function', 'RENAL_PANEL', 'renal_panel', 'Result_renal_panel'),
  (15, 'Thyroid', 'THYROID_PANEL', 'thyroid_panel', 'Result_thyroid_panel'),
  (16, 'Hormones', 'HORMONAL_STATUS_PANEL', 'hormonal_status_panel', 'Result_hormonal_status_panel'),
  (17, 'Hematology', 'HEMATOLOGY_PANEL', 'hematology_panel', 'Result_hematology_panel'),
  (18, 'Reticulocyte and Hematology', 'HEMATOLOGY_RETIC_PANEL', 'hematology_retic_panel', 'Result_hematology_retic_panel'),
  (19, 'Tumor Markers', 'TUMOR_MARKER_PANEL', 'tumor_marker_panel', 'Result_tumor_marker_panel'),
  (20, 'Other Markers', 'OTHER_MARKERS_PANEL', 'other_markers_panel', 'Result_other_markers_panel'),
  (21, 'Genomics', 'GENOMICS_PANEL', 'genomics_panel', 'Result_genomics_panel'),
  (22, 'Cardiac Genomics', 'GENOMICS_CARDIAC_PANEL1', 'genomics_cardiac_panel1', 'Result_genomics_cardiac_panel1'),
  (23, 'Celiac HLA Genetics', 'WELLNESS_HLA_PANEL1', 'wellness_hla_panel1', 'Result_wellness_hla_panel1'),
  (24, 'Wheat Zoomer', 'WHEAT_ZOOMER_PANEL1', 'wheat_zoomer_panel1', 'Result_wheat_zoomer_panel1'),
  (25, 'Wheat Zoomer', 'WHEAT_ZOOMER_PANEL2', 'wheat_zoomer_panel2', 'Result_wheat_zoomer_panel2'),
  (26, 'Gut Pathogens', 'GUT_PANEL1', 'gut_panel1', 'Result_gut_panel1'),
  (27, 'Gut Pathogens', 'GUT_PANEL2', 'gut_panel2', 'Result_gut_panel2'),
  (28, 'Gut Pathogens', 'GUT_PANEL3', 'gut_panel3', 'Result_gut_panel3'),
  (29, 'Gut Pathogens', 'GUT_PANEL4', 'gut_panel4', 'Result_gut_panel4'),
  (30, 'Gut Pathogens', 'GUT_PANEL5', 'gut_panel5', 'Result_gut_panel5');

-- Tests: DiagnosisTests (Index = 1-based bit in the panel column, -1 none, <= -2 calculated)
DROP TABLE IF EXISTS vibrant_america_information.`test_list`;
CREATE TABLE vibrant_america_information.`test_list` (
  `test_id` INT NOT NULL PRIMARY KEY,
  `test_code` VARCHAR(64) NOT NULL,
  `test_name` VARCHAR(150) NOT NULL,
  `test_enum` VARCHAR(64) NOT NULL,
  `panel_list_id` INT NOT NULL,
  `Index` INT NOT NULL,
  `Panel_Index` INT NOT NULL,
  `Report_Index` INT NOT NULL,
  `Result_Table_Name` VARCHAR(64) NULL,
  `Order_Table_Name` VARCHAR(64) NULL,
  `company` VARCHAR(45) NOT NULL,
  `instrument` VARCHAR(45) NOT NULL,
  `sample_type` VARCHAR(10) NOT NULL,
  `stability` INT NOT NULL,
  `emr_code` VARCHAR(10) NOT NULL,
  UNIQUE KEY `test_code_UNIQUE` (`test_code`),
  KEY `panel_idx` (`panel_list_id`)
);
INSERT INTO vibrant_america_information.`test_list` VALUES
  (0, 'NONE', 'None', 'NONE', 0, -1, 0, 1, NULL, NULL, 'Vibrant America', 'Roche', 'Serum', 7, 'VA1000'),
  (4, 'TTGIGA', 'tTG IgA', 'TTG_IgA', 1, 1, 1, 1, 'Result_celiac_panel', 'celiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0001'),
  (3, 'TTGIGG', 'tTG IgG', 'TTG_IgG', 1, 2, 1, 2, 'Result_celiac_panel', 'celiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0002'),
  (6, 'DGPIGA', 'DGP IgA', 'DGP_IgA', 1, 3, 1, 3, 'Result_celiac_panel', 'celiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0003'),
  (5, 'DGPIGG', 'DGP IgG', 'DGP_IgG', 1, 4, 1, 4, 'Result_celiac_panel', 'celiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0004'),
  (59, 'TOTIGA', 'Total IgA', 'TOTAL_IgA', 1, 5, 1, 5, 'Result_celiac_panel', 'celiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0005'),
  (400, 'CELIAC_PANEL', 'Celiac Disease Panel', 'CELIAC_PANEL', 1, -1, 1, 6, 'Result_celiac_panel', 'celiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1400'),
  (38, 'FERR', 'Ferritin', 'FERRITIN', 2, 1, 2, 1, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0125'),
  (56, 'IRON', 'Iron', 'IRON', 2, 2, 2, 2, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0007'),
  (107, 'UIBC', 'UIBC', 'UIBC', 2, 3, 2, 3, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0008'),
  (58, 'TRANSF', 'Transferrin', 'TRANSFERRIN', 2, 4, 2, 4, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0010'),
  (57, 'TIBC', 'TIBC', 'TIBC', 2, -3, 2, 5, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0009'),
  (146, 'TRANSF_SAT', 'Transferrin Saturation', 'TRANSFERRIN_SATURATION', 2, -7, 2, 6, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0011'),
  (401, 'ANEMIA_PANEL', 'Anemia Panel', 'ANEMIA_PANEL', 2, -1, 2, 7, 'Result_anemia_panel', 'anemia_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1401'),
  (155, 'TOTIGE', 'Total IgE', 'TOTAL_IGE', 3, 1, 3, 1, 'Result_food_allergy_profile', 'food_allergy_profile', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0072'),
  (124, 'WHEAT', 'Wheat', 'WHEAT', 3, 2, 3, 2, 'Result_food_allergy_profile', 'food_allergy_profile', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0062'),
  (130, 'SEAFOOD', 'Seafood Mix (Fish, Cod, Shrimp, Blue Mussel, Tuna, Salmon)', 'SEAFOOD_MIX', 3, 3, 3, 3, 'Result_food_allergy_profile', 'food_allergy_profile', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0067'),
  (402, 'CORN', 'Corn', 'CORN', 3, 4, 3, 4, 'Result_food_allergy_profile', 'food_allergy_profile', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1402'),
  (403, 'FOOD_ALLERGY_PROFILE', 'Food Allergy Profile', 'FOOD_ALLERGY_PROFILE', 3, -1, 3, 5, 'Result_food_allergy_profile', 'food_allergy_profile', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1403'),
  (404, 'UPPER_RESPIRATORY_PANEL', 'Upper Respiratory Disorder Profile', 'UPPER_RESPIRATORY_PANEL', 4, -1, 4, 1, 'Result_upper_respiratory_panel', 'upper_respiratory_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1404'),
  (115, 'RF', 'RF IgM', 'RF', 5, 1, 5, 1, 'Result_rheumatoid_arthritis_panel', 'rheumatoid_arthritis_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0090'),
  (142, 'ANTICCP3', 'Anti-CCP3 IgG/IgA', 'ANTI_CCP3', 5, 2, 5, 2, 'Result_rheumatoid_arthritis_panel', 'rheumatoid_arthritis_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0091'),
  (116, 'ANA1', 'ANA Pattern', 'ANA1', 6, 1, 6, 1, 'Result_ana_panel', 'ana_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1116'),
  (118, 'ANA2', 'ANA Titer', 'ANA2', 6, 2, 6, 2, 'Result_ana_panel', 'ana_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1118'),
  (143, 'ANA3', 'ANA Result', 'ANA3', 6, 3, 6, 3, 'Result_ana_panel', 'ana_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1143'),
  (133, 'SSA_RO', 'SSA/Ro', 'SSA', 7, 1, 7, 1, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1133'),
  (134, 'SSB_LA', 'SSB/La', 'SSB', 7, 2, 7, 2, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1134'),
  (135, 'SM', 'Sm', 'SM', 7, 3, 7, 3, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1135'),
  (136, 'RNP', 'Sm/RNP', 'SM_RNP', 7, 4, 7, 4, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1136'),
  (137, 'SCL_70', 'Scl-70', 'SCL_70', 7, 5, 7, 5, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1137'),
  (138, 'JO1', 'Jo-1', 'JO_1', 7, 6, 7, 6, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1138'),
  (405, 'ENA6', 'ENA Profile', 'ENA6', 7, -1, 7, 7, 'Result_ena_6_panel', 'ena_6_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1405'),
  (120, 'DSDNA', 'dsDNA', 'DS_DNA', 8, 1, 8, 1, 'Result_connective_tissue_panel', 'connective_tissue_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1120'),
  (340, 'CENTRO', 'Centromere B', 'CENTROMERE', 8, 2, 8, 2, 'Result_connective_tissue_panel', 'connective_tissue_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1340'),
  (341, 'CHROM', 'Chromatin', 'CHROMATIN', 8, 3, 8, 3, 'Result_connective_tissue_panel', 'connective_tissue_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1341'),
  (342, 'HISTONE', 'Histone', 'HISTONE', 8, 4, 8, 4, 'Result_connective_tissue_panel', 'connective_tissue_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1342'),
  (343, 'RNAPOL', 'RNA Pol III', 'RNA_POL_III', 8, 5, 8, 5, 'Result_connective_tissue_panel', 'connective_tissue_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1343'),
  (406, 'CONNECTIVE_TISSUE_PANEL', 'Connective Tissue Disease Panel', 'CONNECTIVE_TISSUE_PANEL', 8, -1, 8, 6, 'Result_connective_tissue_panel', 'connective_tissue_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1406'),
  (11, 'TRIG', 'Triglycerides', 'TRIGLYCERIDES', 10, 1, 10, 1, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0098'),
  (12, 'APOA1', 'Apolipoprotein A-1', 'APO_A1', 10, 2, 10, 2, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0099'),
  (13, 'APOB', 'Apolipoprotein B', 'APO_B', 10, 3, 10, 3, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0100'),
  (14, 'LPA', 'Lipoprotein (a)', 'LP_A', 10, 4, 10, 4, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0111'),
  (15, 'HSCRP', 'hs-CRP', 'HS_CRP', 10, 5, 10, 5, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0104'),
  (16, 'HCY', 'Homocysteine', 'HOMOCYSTEINE', 10, 6, 10, 6, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0103'),
  (141, 'LPPLA2', 'Lp-PLA2', 'LPPLA2', 10, 7, 10, 7, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0102'),
  (156, 'OXLDL', 'Oxidized LDL', 'OX_LDL', 10, 8, 10, 8, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0105'),
  (157, 'ST2', 'ST2', 'ST2', 10, 9, 10, 9, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA0109'),
  (158, 'HSTNT', 'hs-Cardiac Troponin T', 'HS_CARDIAC_TROPONIN', 10, 10, 10, 10, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0106'),
  (160, 'MPO', 'Myeloperoxidase', 'MPO', 10, 11, 10, 11, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0107'),
  (149, 'SDLDL', 'sdLDL', 'SD_LDL', 10, 12, 10, 12, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0110'),
  (191, 'APOB_APOA1', 'ApoB/ApoA-1 Ratio', 'APO_A1_APO_B_RATIO', 10, -8, 10, 13, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0101'),
  (407, 'CARDIOLOGY_PANEL', 'Cardiac Health Panel', 'CARDIOLOGY_PANEL', 10, -1, 10, 14, 'Result_cardiac_panel', 'cardiac_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1407'),
  (235, 'N3ALA', 'Alpha-Linolenic Acid (ALA)', 'ALPHA_LINOLENIC', 11, 1, 11, 1, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0112'),
  (236, 'N3EPA', 'Eicosapentaenoic Acid (EPA)', 'EICOSAPENTAENOIC_ACID', 11, 2, 11, 2, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0113'),
  (237, 'N3DPA', 'Docosapentaenoic Acid (DPA)', 'DOCOSAPENTAENOIC_ACID', 11, 3, 11, 3, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0114'),
  (238, 'N3DHA', 'Docosahexaenoic Acid (DHA)', 'DOCOSAHEXAENOIC_ACID', 11, 4, 11, 4, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0115'),
  (239, 'N6LA', 'Linoleic Acid (LA)', 'LINOLEIC_ACID', 11, 5, 11, 5, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0116'),
  (240, 'N6AA', 'Arachidonic Acid (AA)', 'ARACHIDONIC_ACID', 11, 6, 11, 6, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0117'),
  (241, 'N3TOT', 'Total Omega-3', 'TOTAL_OMEGA_3', 11, 7, 11, 7, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0118'),
  (242, 'N6TOT', 'Total Omega-6', 'TOTAL_OMEGA_6', 11, 8, 11, 8, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0119'),
  (243, 'N3INDEX', 'Omega-3 Index', 'OMEGA_3_INDEX', 11, 9, 11, 9, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA0120'),
  (408, 'COQ10', 'CoQ10 Total', 'COQ_10', 11, 10, 11, 10, 'Result_fatty_acid_panel', 'fatty_acid_panel', 'Vibrant America', 'Waters', 'EDTA', 7, 'VA1408'),
  (49, 'HBA1C', 'Hemoglobin A1c', 'HEMOGLOBIN_A1C', 12, 1, 12, 1, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'EDTA', 7, 'VA0122'),
  (71, 'GLUC_D', 'Glucose', 'GLUCOSE_DIABETES', 12, 2, 12, 2, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0121'),
  (148, 'GLYCOMARK', 'GlycoMark', 'GLYCOMARK', 12, 3, 12, 3, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0123'),
  (151, 'GSP', 'Glycated Serum Protein', 'GSP', 12, 4, 12, 4, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0124'),
  (139, 'ADIPO', 'Adiponectin', 'ADIPONECTIN', 12, 5, 12, 5, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0126'),
  (409, 'LEPTIN', 'Leptin', 'LEPTIN', 12, 6, 12, 6, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1409'),
  (410, 'DIABETES_PANEL', 'Diabetes Panel', 'DIABETES_PANEL', 12, -1, 12, 7, 'Result_diabetes_panel', 'diabetes_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1410'),
  (31, 'ALT', 'ALT (SGPT)', 'ALT_OR_SGPT', 13, 1, 13, 1, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0133'),
  (32, 'AST', 'AST (SGOT)', 'AST_OR_SGOT', 13, 2, 13, 2, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0134'),
  (33, 'TBIL', 'Bilirubin, Total', 'BILIRUBIN_TOTAL', 13, 3, 13, 3, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0135'),
  (34, 'DBIL', 'Bilirubin, Direct', 'BILIRUBIN_DIRECT', 13, 4, 13, 4, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0136'),
  (35, 'TP', 'Total Protein', 'TOTAL_PROTEIN', 13, 5, 13, 5, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0138'),
  (36, 'ALB', 'Albumin', 'ALBUMIN', 13, 6, 13, 6, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0137'),
  (37, 'ALP', 'Alkaline Phosphatase', 'ALKALINE_PHOSPHATASE', 13, 7, 13, 7, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0141'),
  (62, 'LDH', 'Lactate Dehydrogenase', 'LACTATE_DEHYGROGENASE', 13, 8, 13, 8, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0140'),
  (150, 'GGT', 'GGT', 'GGT', 13, 9, 13, 9, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0139'),
  (411, 'LIVER_PANEL', 'Liver Function Panel', 'LIVER_PANEL', 13, -1, 13, 10, 'Result_liver_panel', 'liver_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1411'),
  (22, 'PHOS', 'Phosphorus', 'PHOSPHORUS', 14, 1, 14, 1, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0149'),
  (23, 'GLUC', 'Glucose', 'GLUCOSE', 14, 2, 14, 2, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0148'),
  (24, 'CREA', 'Creatinine', 'CREATININE', 14, 3, 14, 3, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0142'),
  (25, 'BUN', 'BUN', 'BUN', 14, 4, 14, 4, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0143'),
  (26, 'CYSC', 'Cystatin C', 'CYSTATIN_C', 14, 5, 14, 5, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0145'),
  (29, 'CA', 'Calcium', 'CALCIUM', 14, 6, 14, 6, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0146'),
  (76, 'EGFR', 'eGFR', 'EGFR', 14, -2, 14, 7, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0147'),
  (78, 'BUN_CREA', 'BUN/Creatinine Ratio', 'BUN_CREATININE_RATIO', 14, -4, 14, 8, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0144'),
  (412, 'RENAL_PANEL', 'Renal Function Panel', 'RENAL_PANEL', 14, -1, 14, 9, 'Result_renal_panel', 'renal_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1412'),
  (51, 'T4', 'T4, Thyroxine', 'THYROXINE_TOTAL', 15, 1, 15, 1, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0151'),
  (52, 'FT4', 'Free T4', 'THYROXINE_FREE_DIRECT', 15, 2, 15, 2, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0153'),
  (53, 'FT3', 'Free T3', 'TRIIODOTHYRONINE_FREE', 15, 3, 15, 3, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0152'),
  (54, 'T3', 'T3, Triiodothyronine', 'TRIIODOTHYRONINE_TOTAL', 15, 4, 15, 4, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0150'),
  (55, 'TSH', 'TSH', 'TSH', 15, 5, 15, 5, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0154'),
  (147, 'ATPO', 'Anti-TPO', 'ANTI_TPO', 15, 6, 15, 6, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0155'),
  (413, 'RT3', 'Reverse T3', 'TRIIODOTHYRONINE_REVERSE', 15, 7, 15, 7, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1413'),
  (414, 'THYROID_PANEL', 'Thyroid Panel', 'THYROID_PANEL', 15, -1, 15, 8, 'Result_thyroid_panel', 'thyroid_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1414'),
  (40, 'CORT', 'Cortisol', 'CORTISOL', 16, 1, 16, 1, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0161'),
  (41, 'E2', 'Estradiol', 'ESTRADIOL', 16, 2, 16, 2, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0156'),
  (42, 'FSH', 'FSH', 'FOLLICLE_STIMULATING_HORMONE', 16, 3, 16, 3, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0157'),
  (43, 'LH', 'LH', 'LUTEINIZING_HORMONE', 16, 4, 16, 4, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0159'),
  (45, 'TESTO', 'Testosterone, Total', 'TESTOSTERONE', 16, 5, 16, 5, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0162'),
  (46, 'SHBG', 'SHBG', 'SHBG', 16, 6, 16, 6, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0160'),
  (152, 'DHEAS', 'DHEA-S', 'DHEA_S', 16, 7, 16, 7, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0158'),
  (415, 'HIGFI', 'Human IGF-I', 'HUMAN_IGF_I', 16, 8, 16, 8, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'TSP', 'Serum', 7, 'VA1415'),
  (79, 'FTESTO', 'Free Testosterone', 'FREE_TESTOSTERONE', 16, -5, 16, 9, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0163'),
  (416, 'HORMONAL_STATUS_PANEL', 'Hormonal Status Panel', 'HORMONAL_STATUS_PANEL', 16, -1, 16, 10, 'Result_hormonal_status_panel', 'hormonal_status_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA1416'),
  (83, 'BASO_P', 'Basophils %', 'BASOPHILS_PERCENT', 17, 1, 17, 1, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1083'),
  (84, 'NEUT_P', 'Neutrophils %', 'NEUTROPHIL_PERCENT', 17, 2, 17, 2, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1084'),
  (85, 'LYMPH_P', 'Lymphocytes %', 'LYMPHOCYTES_PERCENT', 17, 3, 17, 3, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1085'),
  (86, 'MONO_P', 'Monocytes %', 'MONOCYTES_PERCENT', 17, 4, 17, 4, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1086'),
  (87, 'EOS_P', 'Eosinophils %', 'EOSINOPHILS_PERCENT', 17, 5, 17, 5, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1087'),
  (112, 'IG_P', 'Immature Granulocytes %', 'IMMATURE_GRANULOCYTE_PERCENT', 17, 6, 17, 6, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1112'),
  (417, 'HEMATOLOGY_PANEL', 'CBC w/ Differential and Platelets', 'HEMATOLOGY_PANEL', 17, -1, 17, 7, 'Result_hematology_panel', 'hematology_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1417'),
  (418, 'HEMATOLOGY_RETIC_PANEL', 'Reticulocyte and CBC w/ Differential and Platelets', 'HEMATOLOGY_RETIC_PANEL', 18, -1, 18, 1, 'Result_hematology_retic_panel', 'hematology_retic_panel', 'Vibrant America', 'Roche', 'EDTA', 2, 'VA1418'),
  (66, 'PSA', 'PSA, Total', 'PSA_TOTAL', 19, 1, 19, 1, 'Result_tumor_marker_panel', 'tumor_marker_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0168'),
  (144, 'FPSA', 'Free PSA', 'FREE_PSA', 19, 2, 19, 2, 'Result_tumor_marker_panel', 'tumor_marker_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0169'),
  (145, 'FPSA_P', 'Free PSA %', 'FREE_PSA_PERCENT', 19, -6, 19, 3, 'Result_tumor_marker_panel', 'tumor_marker_panel', 'Vibrant America', 'Roche Calculation', 'Serum', 7, 'VA0170'),
  (60, 'TOTIGG', 'Total IgG', 'TOTAL_IgG', 20, 1, 20, 1, 'Result_other_markers_panel', 'other_markers_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0174'),
  (61, 'TOTIGM', 'Total IgM', 'TOTAL_IgM', 20, 2, 20, 2, 'Result_other_markers_panel', 'other_markers_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0175'),
  (67, 'CK', 'Total CK', 'TOTAL_CK', 20, 3, 20, 3, 'Result_other_markers_panel', 'other_markers_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0177'),
  (68, 'UA', 'Uric Acid', 'URIC_ACID', 20, 4, 20, 4, 'Result_other_markers_panel', 'other_markers_panel', 'Vibrant America', 'Roche', 'Serum', 7, 'VA0176'),
  (162, 'CYP2D6', 'CYP2D6', 'CYP2D6', 21, 1, 21, 1, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1162'),
  (163, 'CYP2C19', 'CYP2C19', 'CYP2C19', 21, 2, 21, 2, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1163'),
  (164, 'CYP2C9', 'CYP2C9', 'CYP2C9', 21, 3, 21, 3, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1164'),
  (165, 'CYP3A4', 'CYP3A4', 'CYP3A4', 21, 4, 21, 4, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1165'),
  (166, 'CYP3A5', 'CYP3A5', 'CYP3A5', 21, 5, 21, 5, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1166'),
  (167, 'MTHFR', 'MTHFR', 'MTHFR', 21, 6, 21, 6, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA0171'),
  (168, 'F2', 'Factor II', 'FACTOR_II', 21, 7, 21, 7, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1168'),
  (169, 'F5', 'Factor V Leiden', 'FACTOR_V_LEIDEN', 21, 8, 21, 8, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1169'),
  (170, 'VKORC1', 'VKORC1', 'VKORC1', 21, 9, 21, 9, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1170'),
  (171, 'APOE', 'APOE', 'APOE', 21, 10, 21, 10, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA0172'),
  (419, 'GENOMICS_PANEL', 'Comprehensive PDx Panel', 'GENOMICS_PANEL', 21, -1, 21, 11, 'Result_genomics_panel', 'genomics_panel', 'Vibrant Genomics', 'VG', 'EDTA', 30, 'VA1419'),
  (420, 'RS10757274', 'rs10757274', 'RS10757274', 22, 1, 22, 1, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1420'),
  (421, 'RS10757278', 'rs10757278', 'RS10757278', 22, 2, 22, 2, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1421'),
  (422, 'RS2383207', 'rs2383207', 'RS2383207', 22, 3, 22, 3, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1422'),
  (423, 'RS2383206', 'rs2383206', 'RS2383206', 22, 4, 22, 4, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1423'),
  (424, 'RS169713', 'rs169713', 'RS169713', 22, 5, 22, 5, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1424'),
  (425, 'RS12526453', 'rs12526453', 'RS12526453', 22, 6, 22, 6, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1425'),
  (426, 'RS2200733', 'rs2200733', 'RS2200733', 22, 7, 22, 7, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1426'),
  (427, 'RS10033464', 'rs10033464', 'RS10033464', 22, 8, 22, 8, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1427'),
  (428, 'RS4680', 'rs4680', 'RS4680', 22, 9, 22, 9, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1428'),
  (429, 'RS4646994', 'rs4646994', 'RS4646994', 22, 10, 22, 10, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1429'),
  (430, 'RS10911021', 'rs10911021', 'RS10911021', 22, 11, 22, 11, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1430'),
  (431, 'APOE_VW', 'APOE', 'APOE_VW', 22, 12, 22, 12, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1431'),
  (432, 'RS1801133', 'rs1801133', 'RS1801133', 22, 13, 22, 13, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1432'),
  (433, 'RS1801131', 'rs1801131', 'RS1801131', 22, 14, 22, 14, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1433'),
  (434, 'RS2472297', 'rs2472297', 'RS2472297', 22, 15, 22, 15, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1434'),
  (435, 'RS762551', 'rs762551', 'RS762551', 22, 16, 22, 16, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1435'),
  (436, 'RS4238001', 'rs4238001', 'RS4238001', 22, 17, 22, 17, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1436'),
  (437, 'T555I', 'T555I', 'T555I', 22, 18, 22, 18, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1437'),
  (438, 'Q568P', 'Q568P', 'Q568P', 22, 19, 22, 19, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1438'),
  (439, 'RS1799998', 'rs1799998', 'RS1799998', 22, 20, 22, 20, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1439'),
  (440, 'RS1050450', 'rs1050450', 'RS1050450', 22, 21, 22, 21, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1440'),
  (441, 'RS3918226', 'rs3918226', 'RS3918226', 22, 22, 22, 22, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1441'),
  (442, 'RS1549758', 'rs1549758', 'RS1549758', 22, 23, 22, 23, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1442'),
  (443, 'RS1799983', 'rs1799983', 'RS1799983', 22, 24, 22, 24, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1443'),
  (444, 'RS1042714', 'rs1042714', 'RS1042714', 22, 25, 22, 25, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1444'),
  (445, 'RS670', 'rs670', 'RS670', 22, 26, 22, 26, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1445'),
  (446, 'RS5082', 'rs5082', 'RS5082', 22, 27, 22, 27, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1446'),
  (447, 'RS1126742', 'rs1126742', 'RS1126742', 22, 28, 22, 28, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1447'),
  (448, 'RS2108622', 'rs2108622', 'RS2108622', 22, 29, 22, 29, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1448'),
  (449, 'RS5186', 'rs5186', 'RS5186', 22, 30, 22, 30, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1449'),
  (450, 'RS138326449', 'rs138326449', 'RS138326449', 22, 31, 22, 31, 'Result_genomics_cardiac_panel1', 'genomics_cardiac_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1450'),
  (451, 'DQ22', 'HLA-DQ2.2', 'DQ22', 23, 1, 23, 1, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1451'),
  (452, 'DQ25', 'HLA-DQ2.5', 'DQ25', 23, 2, 23, 2, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1452'),
  (453, 'DQ7', 'HLA-DQ7', 'DQ7', 23, 3, 23, 3, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1453'),
  (454, 'DQ8', 'HLA-DQ8', 'DQ8', 23, 4, 23, 4, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant Wellness', 'TSP', 'EDTA', 30, 'VA1454'),
  (455, 'DQ22_VA', 'HLA-DQ2.2', 'DQ22_VA', 23, 5, 23, 5, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant America', 'TSP', 'EDTA', 30, 'VA1455'),
  (456, 'DQ25_VA', 'HLA-DQ2.5', 'DQ25_VA', 23, 6, 23, 6, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant America', 'TSP', 'EDTA', 30, 'VA1456'),
  (457, 'DQ7_VA', 'HLA-DQ7', 'DQ7_VA', 23, 7, 23, 7, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant America', 'TSP', 'EDTA', 30, 'VA1457'),
  (458, 'DQ8_VA', 'HLA-DQ8', 'DQ8_VA', 23, 8, 23, 8, 'Result_wellness_hla_panel1', 'wellness_hla_panel1', 'Vibrant America', 'TSP', 'EDTA', 30, 'VA1458'),
  (192, 'DGPIGGVW', 'DGP IgG', 'DGP_IgG_VW', 24, 1, 24, 1, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0015'),
  (193, 'DGPIGAVW', 'DGP IgA', 'DGP_IgA_VW', 24, 2, 24, 2, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0016'),
  (194, 'AGIGG', 'Alpha Gliadin IgG', 'ALPHA_GLIADIN_IgG', 24, 3, 24, 3, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0017'),
  (195, 'AGIGA', 'Alpha Gliadin IgA', 'ALPHA_GLIADIN_IgA', 24, 4, 24, 4, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0018'),
  (196, 'ABGIGG', 'Alpha-Beta Gliadin IgG', 'ALPHA_BETA_GLIADIN_IgG', 24, 5, 24, 5, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0019'),
  (197, 'ABGIGA', 'Alpha-Beta Gliadin IgA', 'ALPHA_BETA_GLIADIN_IgA', 24, 6, 24, 6, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0020'),
  (198, 'GGIGG', 'Gamma Gliadin IgG', 'GAMMA_GLIADIN_IgG', 24, 7, 24, 7, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0021'),
  (199, 'GGIGA', 'Gamma Gliadin IgA', 'GAMMA_GLIADIN_IgA', 24, 8, 24, 8, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0022'),
  (200, 'OGIGG', 'Omega Gliadin IgG', 'OMEGA_GLIADIN_IgG', 24, 9, 24, 9, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0023'),
  (201, 'OGIGA', 'Omega Gliadin IgA', 'OMEGA_GLIADIN_IgA', 24, 10, 24, 10, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0024'),
  (202, 'WAIGE', 'Wheat Allergen IgE', 'WHEAT_ALLERGEN_IgE', 24, 11, 24, 11, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'Roche', 'Serum', 7, 'VA0025'),
  (203, 'ZIG', 'Zonulin IgG/IgA/IgM', 'ZONULIN_IgG_IgA_IgM', 24, 12, 24, 12, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0026'),
  (204, 'AZIGG', 'Anti-Zonulin IgG', 'ANTI_ZONULIN_IgG', 24, 13, 24, 13, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0027'),
  (205, 'HMWIGG', 'HMW Glutenin IgG', 'HMW_GLUTENIN_IgG', 24, 14, 24, 14, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0031'),
  (206, 'HMWIGA', 'HMW Glutenin IgA', 'HMW_GLUTENIN_IgA', 24, 15, 24, 15, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0032'),
  (207, 'LMWIGG', 'LMW Glutenin IgG', 'LMW_GLUTENIN_IgG', 24, 16, 24, 16, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0033'),
  (208, 'LMWIGA', 'LMW Glutenin IgA', 'LMW_GLUTENIN_IgA', 24, 17, 24, 17, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0034'),
  (209, 'GIGG', 'Gluteomorphin IgG', 'GLUTEOMORPHIN_IgG', 24, 18, 24, 18, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0035'),
  (210, 'GIGA', 'Gluteomorphin IgA', 'GLUTEOMORPHIN_IgA', 24, 19, 24, 19, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0036'),
  (211, 'PRIGG', 'Prodynorphin IgG', 'PRODYNORPHIN_IgG', 24, 20, 24, 20, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0037'),
  (212, 'PRIGA', 'Prodynorphin IgA', 'PRODYNORPHIN_IgA', 24, 21, 24, 21, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0038'),
  (213, 'SEIGG', 'Serpin IgG', 'SERPIN_IgG', 24, 22, 24, 22, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0039'),
  (214, 'SEIGA', 'Serpin IgA', 'SERPIN_IgA', 24, 23, 24, 23, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0040'),
  (215, 'FIGG', 'Farinins IgG', 'FARININS_IgG', 24, 24, 24, 24, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0041'),
  (216, 'FIGA', 'Farinins IgA', 'FARININS_IgA', 24, 25, 24, 25, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0042'),
  (217, 'APIGG', 'Amylase/Protease Inhibitors IgG', 'AMYLASE_INHIBITORS_IgG', 24, 26, 24, 26, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0043'),
  (218, 'APIGA', 'Amylase/Protease Inhibitors IgA', 'AMYLASE_INHIBITORS_IgA', 24, 27, 24, 27, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0044'),
  (219, 'GLOIGG', 'Globulins IgG', 'GLOBULINS_IgG', 24, 28, 24, 28, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0045'),
  (220, 'GLOIGA', 'Globulins IgA', 'GLOBULINS_IgA', 24, 29, 24, 29, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0046'),
  (221, 'PUIGG', 'Purinin IgG', 'PURININ_IgG', 24, 30, 24, 30, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0047'),
  (222, 'PUIGA', 'Purinin IgA', 'PURININ_IgA', 24, 31, 24, 31, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0048'),
  (459, 'ORDER_WELLNESS_PANEL1', 'Wheat Zoomer Panel', 'ORDER_WELLNESS_PANEL1', 24, -1, 24, 32, 'Result_wheat_zoomer_panel1', 'wheat_zoomer_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA1459'),
  (223, 'SOIGG', 'Somatostatin IgG', 'SOMATOSTATIN_IgG', 25, 1, 25, 1, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0049'),
  (224, 'SOIGA', 'Somatostatin IgA', 'SOMATOSTATIN_IgA', 25, 2, 25, 2, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0050'),
  (225, 'WGIGG', 'Wheat Germ Agglutinin IgG', 'WHEAT_GERM_AGGLUTININ_IgG', 25, 3, 25, 3, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0051'),
  (226, 'WGIGA', 'Wheat Germ Agglutinin IgA', 'WHEAT_GERM_AGGLUTININ_IgA', 25, 4, 25, 4, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0052'),
  (227, 'T2IGG', 'Transglutaminase-2 IgG', 'TRANSGLUTAMINASE_2_IgG', 25, 5, 25, 5, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0053'),
  (228, 'T2IGA', 'Transglutaminase-2 IgA', 'TRANSGLUTAMINASE_2_IgA', 25, 6, 25, 6, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0054'),
  (229, 'T3IGG', 'Transglutaminase-3 IgG', 'TRANSGLUTAMINASE_3_IgG', 25, 7, 25, 7, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0055'),
  (230, 'T3IGA', 'Transglutaminase-3 IgA', 'TRANSGLUTAMINASE_3_IgA', 25, 8, 25, 8, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0056'),
  (231, 'T6IGG', 'Transglutaminase-6 IgG', 'TRANSGLUTAMINASE_6_IgG', 25, 9, 25, 9, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0057'),
  (232, 'T6IGA', 'Transglutaminase-6 IgA', 'TRANSGLUTAMINASE_6_IgA', 25, 10, 25, 10, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0058'),
  (244, 'AZIGA', 'Anti-Zonulin IgA', 'ANTI_ZONULIN_IgA', 25, 11, 25, 11, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0028'),
  (245, 'AAIGG', 'Anti-Actin IgG', 'ANTI_ACTIN_IgG', 25, 12, 25, 12, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0029'),
  (246, 'AAIGA', 'Anti-Actin IgA', 'ANTI_ACTIN_IgA', 25, 13, 25, 13, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA0030'),
  (460, 'WZTOTIGA', 'Total IgA', 'WZ_TOTAL_IGA', 25, 14, 25, 14, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'Roche', 'Serum', 7, 'VA1460'),
  (461, 'ALPSIGA', 'Anti-LPS IgA', 'HUMAN_ANTI_LPS_IgA', 25, 15, 25, 15, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA1461'),
  (462, 'ALPSIGG', 'Anti-LPS IgG', 'HUMAN_ANTI_LPS_IgG', 25, 16, 25, 16, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA1462'),
  (463, 'ALPSIGM', 'Anti-LPS IgM', 'HUMAN_ANTI_LPS_IgM', 25, 17, 25, 17, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA1463'),
  (464, 'ORDER_WELLNESS_PANEL2', 'Wheat Zoomer Panel 2', 'ORDER_WELLNESS_PANEL2', 25, -1, 25, 18, 'Result_wheat_zoomer_panel2', 'wheat_zoomer_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 7, 'VA1464'),
  (247, 'BIFIDOBACTERIUM_INFANTIS', 'Bifidobacterium Infantis', 'BIFIDOBACTERIUM_INFANTIS', 26, 1, 26, 1, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1247'),
  (248, 'LACTOBACILLUS_PLANTARUM', 'Lactobacillus Plantarum', 'LACTOBACILLUS_PLANTARUM', 26, 2, 26, 2, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1248'),
  (249, 'BIFIDOBACTERIUM_LACTIS', 'Bifidobacterium Lactis', 'BIFIDOBACTERIUM_LACTIS', 26, 3, 26, 3, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1249'),
  (250, 'GIARDIA', 'Giardia', 'GIARDIA', 26, 4, 26, 4, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1250'),
  (251, 'LACTOBACILLUS_REUTERI', 'Lactobacillus Reuteri', 'LACTOBACILLUS_REUTERI', 26, 5, 26, 5, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1251'),
  (252, 'ROSEBURIA', 'Roseburia', 'ROSEBURIA', 26, 6, 26, 6, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1252'),
  (253, 'PEPTONIPHILUS', 'Peptoniphilus', 'PEPTONIPHILUS', 26, 7, 26, 7, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1253'),
  (254, 'BUTYRIVIBRIO', 'Butyrivibrio', 'BUTYRIVIBRIO', 26, 8, 26, 8, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1254'),
  (255, 'FAECALIBACTERIUM', 'Faecalibacterium', 'FAECALIBACTERIUM', 26, 9, 26, 9, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1255'),
  (256, 'DOREA', 'Dorea', 'DOREA', 26, 10, 26, 10, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1256'),
  (257, 'BIFIDOBACTERIUM', 'Bifidobacterium', 'BIFIDOBACTERIUM', 26, 11, 26, 11, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1257'),
  (258, 'COPROBACILLUS', 'Coprobacillus', 'COPROBACILLUS', 26, 12, 26, 12, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1258'),
  (259, 'RUMINOCOCCUS', 'Ruminococcus', 'RUMINOCOCCUS', 26, 13, 26, 13, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1259'),
  (260, 'BUTYRIVIBRIO_1', 'Butyrivibrio 1', 'BUTYRIVIBRIO_1', 26, 14, 26, 14, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1260'),
  (261, 'FAECALIBACTERIUM_PRAUSNITZII', 'Faecalibacterium Prausnitzii', 'FAECALIBACTERIUM_PRAUSNITZII', 26, 15, 26, 15, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1261'),
  (262, 'BACTERIODES_VULGATUS', 'Bacteriodes Vulgatus', 'BACTERIODES_VULGATUS', 26, 16, 26, 16, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1262'),
  (263, 'COPROCOCCUS_EUTACTUS', 'Coprococcus Eutactus', 'COPROCOCCUS_EUTACTUS', 26, 17, 26, 17, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1263'),
  (264, 'DESULFOVIBRIO_PIGER', 'Desulfovibrio Piger', 'DESULFOVIBRIO_PIGER', 26, 18, 26, 18, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1264'),
  (265, 'ESCHERICHIA_COLI', 'Escherichia Coli', 'ESCHERICHIA_COLI', 26, 19, 26, 19, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1265'),
  (266, 'CLOSTRIDIUM_LEPTUM', 'Clostridium Leptum', 'CLOSTRIDIUM_LEPTUM', 26, 20, 26, 20, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1266'),
  (267, 'LACHNOSPIRA', 'Lachnospira', 'LACHNOSPIRA', 26, 21, 26, 21, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1267'),
  (268, 'ROSEBURIA_1', 'Roseburia 1', 'ROSEBURIA_1', 26, 22, 26, 22, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1268'),
  (269, 'PHASCOLARCTOBACTERIUM', 'Phascolarctobacterium', 'PHASCOLARCTOBACTERIUM', 26, 23, 26, 23, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1269'),
  (270, 'FUSOBACTERIUM', 'Fusobacterium', 'FUSOBACTERIUM', 26, 24, 26, 24, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1270'),
  (271, 'AKKERMANSIA_MUCINIPHILA', 'Akkermansia Muciniphila', 'AKKERMANSIA_MUCINIPHILA', 26, 25, 26, 25, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1271'),
  (272, 'ENTEROBACTERIUM', 'Enterobacterium', 'ENTEROBACTERIUM', 26, 26, 26, 26, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1272'),
  (273, 'GARDNERELLA', 'Gardnerella', 'GARDNERELLA', 26, 27, 26, 27, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1273'),
  (274, 'BACILLUS', 'Bacillus', 'BACILLUS', 26, 28, 26, 28, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1274'),
  (275, 'EHRILICHIA', 'Ehrilichia', 'EHRILICHIA', 26, 29, 26, 29, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1275'),
  (276, 'COLLINSELLA', 'Collinsella', 'COLLINSELLA', 26, 30, 26, 30, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1276'),
  (277, 'EUBACTERIUM', 'Eubacterium', 'EUBACTERIUM', 26, 31, 26, 31, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1277'),
  (278, 'ROSEBURIA_2', 'Roseburia 2', 'ROSEBURIA_2', 26, 32, 26, 32, 'Result_gut_panel1', 'gut_panel1', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1278'),
  (279, 'CLOSTRIDIUM', 'Clostridium', 'CLOSTRIDIUM', 27, 1, 27, 1, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1279'),
  (280, 'RUMINOCOCCUS_1', 'Ruminococcus 1', 'RUMINOCOCCUS_1', 27, 2, 27, 2, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1280'),
  (281, 'PREVOTELLA', 'Prevotella', 'PREVOTELLA', 27, 3, 27, 3, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1281'),
  (282, 'PEPTOSTREPTOCOCCUS', 'Peptostreptococcus', 'PEPTOSTREPTOCOCCUS', 27, 4, 27, 4, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1282'),
  (283, 'LACHNOSPIRA_1', 'Lachnospira 1', 'LACHNOSPIRA_1', 27, 5, 27, 5, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1283'),
  (284, 'LACTOBACILLUS_REUTERI_1', 'Lactobacillus Reuteri 1', 'LACTOBACILLUS_REUTERI_1', 27, 6, 27, 6, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1284'),
  (285, 'ENTEROCOCCUS_FAECALIS', 'Enterococcus Faecalis', 'ENTEROCOCCUS_FAECALIS', 27, 7, 27, 7, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1285'),
  (286, 'LACTOBACILLUS_ACIDOPHILUS', 'Lactobacillus Acidophilus', 'LACTOBACILLUS_ACIDOPHILUS', 27, 8, 27, 8, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1286'),
  (287, 'BIFIDOBACTERIUM_LACTIS_1', 'Bifidobacterium Lactis 1', 'BIFIDOBACTERIUM_LACTIS_1', 27, 9, 27, 9, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1287'),
  (288, 'ANAEROTRUNCUS_COLIHOMINIS', 'Anaerotruncus Colihominis', 'ANAEROTRUNCUS_COLIHOMINIS', 27, 10, 27, 10, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1288'),
  (289, 'LACTOBACILLUS_PLANTARUM_1', 'Lactobacillus Plantarum 1', 'LACTOBACILLUS_PLANTARUM_1', 27, 11, 27, 11, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1289'),
  (290, 'HELICOBACTER', 'Helicobacter', 'HELICOBACTER', 27, 12, 27, 12, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1290'),
  (291, 'HAEMPHILUS', 'Haemphilus', 'HAEMPHILUS', 27, 13, 27, 13, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1291'),
  (292, 'SERRATIA', 'Serratia', 'SERRATIA', 27, 14, 27, 14, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1292'),
  (293, 'ESCHERICHIA_COLI_1', 'Escherichia Coli 1', 'ESCHERICHIA_COLI_1', 27, 15, 27, 15, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1293'),
  (294, 'STAPHYLOCOCCUS', 'Staphylococcus', 'STAPHYLOCOCCUS', 27, 16, 27, 16, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1294'),
  (295, 'KLEBISELLA', 'Klebisella', 'KLEBISELLA', 27, 17, 27, 17, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1295'),
  (296, 'LACTOBACILLUS', 'Lactobacillus', 'LACTOBACILLUS', 27, 18, 27, 18, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1296'),
  (297, 'BIFIDOBACTERIUM_1', 'Bifidobacterium 1', 'BIFIDOBACTERIUM_1', 27, 19, 27, 19, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1297'),
  (298, 'STREPTOCOCCUS', 'Streptococcus', 'STREPTOCOCCUS', 27, 20, 27, 20, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1298'),
  (299, 'PAPILIBACTER', 'Papilibacter', 'PAPILIBACTER', 27, 21, 27, 21, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1299'),
  (300, 'PREVOTELLA_1', 'Prevotella 1', 'PREVOTELLA_1', 27, 22, 27, 22, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1300'),
  (301, 'AGGREGATIBACTER', 'Aggregatibacter', 'AGGREGATIBACTER', 27, 23, 27, 23, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1301'),
  (302, 'YERSINIA', 'Yersinia', 'YERSINIA', 27, 24, 27, 24, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1302'),
  (303, 'STENATROPHOMONAS', 'Stenatrophomonas', 'STENATROPHOMONAS', 27, 25, 27, 25, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1303'),
  (304, 'PORPHYROMONAS', 'Porphyromonas', 'PORPHYROMONAS', 27, 26, 27, 26, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1304'),
  (305, 'TANNERELLA', 'Tannerella', 'TANNERELLA', 27, 27, 27, 27, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1305'),
  (306, 'COPROCOCCUS', 'Coprococcus', 'COPROCOCCUS', 27, 28, 27, 28, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1306'),
  (307, 'AKKERMASIA', 'Akkermasia', 'AKKERMASIA', 27, 29, 27, 29, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1307'),
  (308, 'PSEUDOBUTYRIVIBRIO', 'Pseudobutyrivibrio', 'PSEUDOBUTYRIVIBRIO', 27, 30, 27, 30, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1308'),
  (309, 'PROPIONOBACTERIUM', 'Propionobacterium', 'PROPIONOBACTERIUM', 27, 31, 27, 31, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1309'),
  (310, 'VEILLONELLA', 'Veillonella', 'VEILLONELLA', 27, 32, 27, 32, 'Result_gut_panel2', 'gut_panel2', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1310'),
  (311, 'ODORIBACTER', 'Odoribacter', 'ODORIBACTER', 28, 1, 28, 1, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1311'),
  (312, 'DIALISTER', 'Dialister', 'DIALISTER', 28, 2, 28, 2, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1312'),
  (313, 'LACTOBACILLUS_REUTERI_2', 'Lactobacillus Reuteri 2', 'LACTOBACILLUS_REUTERI_2', 28, 3, 28, 3, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1313'),
  (314, 'BIFIDOBACTERIUM_LONGUM', 'Bifidobacterium Longum', 'BIFIDOBACTERIUM_LONGUM', 28, 4, 28, 4, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1314'),
  (315, 'LACTOBACILLUS_CASEI', 'Lactobacillus Casei', 'LACTOBACILLUS_CASEI', 28, 5, 28, 5, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1315'),
  (316, 'LACTOBACILLUS_PARACASEI', 'Lactobacillus Paracasei', 'LACTOBACILLUS_PARACASEI', 28, 6, 28, 6, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1316'),
  (317, 'METHANOBACTERIALES', 'Methanobacteriales', 'METHANOBACTERIALES', 28, 7, 28, 7, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1317'),
  (318, 'BIFIDOBACTERIUM_ANIMALIS', 'Bifidobacterium Animalis', 'BIFIDOBACTERIUM_ANIMALIS', 28, 8, 28, 8, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1318'),
  (319, 'METHANOBREVIBACTER_SMITHII', 'Methanobrevibacter Smithii', 'METHANOBREVIBACTER_SMITHII', 28, 9, 28, 9, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1319'),
  (320, 'STAPHYLOCOCCUS_1', 'Staphylococcus 1', 'STAPHYLOCOCCUS_1', 28, 10, 28, 10, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1320'),
  (321, 'BLAUTIA', 'Blautia', 'BLAUTIA', 28, 11, 28, 11, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1321'),
  (322, 'OSCILLOSPIRA', 'Oscillospira', 'OSCILLOSPIRA', 28, 12, 28, 12, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1322'),
  (323, 'ALISTIPES', 'Alistipes', 'ALISTIPES', 28, 13, 28, 13, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1323'),
  (324, 'PREVOTELLA_2', 'Prevotella 2', 'PREVOTELLA_2', 28, 14, 28, 14, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1324'),
  (325, 'BUTYRIVIBRIO_CROSSOTUS', 'Butyrivibrio Crossotus', 'BUTYRIVIBRIO_CROSSOTUS', 28, 15, 28, 15, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1325'),
  (326, 'FUSOBACTERIUM_1', 'Fusobacterium 1', 'FUSOBACTERIUM_1', 28, 16, 28, 16, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1326'),
  (327, 'AKKERMANSIA_MUCINIPHILA_1', 'Akkermansia Muciniphila 1', 'AKKERMANSIA_MUCINIPHILA_1', 28, 17, 28, 17, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1327'),
  (328, 'LACTOBACILLUS_RHAMNOSUS', 'Lactobacillus Rhamnosus', 'LACTOBACILLUS_RHAMNOSUS', 28, 18, 28, 18, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1328'),
  (329, 'ROSEBURIA_3', 'Roseburia 3', 'ROSEBURIA_3', 28, 19, 28, 19, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1329'),
  (330, 'EUBACTERIUM_1', 'Eubacterium 1', 'EUBACTERIUM_1', 28, 20, 28, 20, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1330'),
  (331, 'EGGERTHELLA', 'Eggerthella', 'EGGERTHELLA', 28, 21, 28, 21, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1331'),
  (332, 'FAECALIBACTERIUM_PRAUSNITZII_1', 'Faecalibacterium Prausnitzii 1', 'FAECALIBACTERIUM_PRAUSNITZII_1', 28, 22, 28, 22, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1332'),
  (333, 'BACTERIODES_VULGATUS_1', 'Bacteriodes Vulgatus 1', 'BACTERIODES_VULGATUS_1', 28, 23, 28, 23, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1333'),
  (334, 'COLLINSELLA_AEROFACIENS', 'Collinsella Aerofaciens', 'COLLINSELLA_AEROFACIENS', 28, 24, 28, 24, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1334'),
  (335, 'OXALOBACTER_FORMIGENES', 'Oxalobacter Formigenes', 'OXALOBACTER_FORMIGENES', 28, 25, 28, 25, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1335'),
  (336, 'NOCARDIA', 'Nocardia', 'NOCARDIA', 28, 26, 28, 26, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1336'),
  (337, 'DESULFOVIBRIO', 'Desulfovibrio', 'DESULFOVIBRIO', 28, 27, 28, 27, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1337'),
  (338, 'SUTTERELLA', 'Sutterella', 'SUTTERELLA', 28, 28, 28, 28, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1338'),
  (339, 'BACTERIODES_VULGATUS_2', 'Bacteriodes Vulgatus 2', 'BACTERIODES_VULGATUS_2', 28, 29, 28, 29, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1339'),
  (500, 'COPROCOCCUS_EUTACTUS_1', 'Coprococcus Eutactus 1', 'COPROCOCCUS_EUTACTUS_1', 28, 30, 28, 30, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1500'),
  (501, 'DESULFOVIBRIO_PIGER_1', 'Desulfovibrio Piger 1', 'DESULFOVIBRIO_PIGER_1', 28, 31, 28, 31, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1501'),
  (502, 'PREVOTELLA_3', 'Prevotella 3', 'PREVOTELLA_3', 28, 32, 28, 32, 'Result_gut_panel3', 'gut_panel3', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1502'),
  (503, 'ENTEROCOCCUS', 'Enterococcus', 'ENTEROCOCCUS', 29, 1, 29, 1, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1503'),
  (504, 'CORYNEBACTERIUM', 'Corynebacterium', 'CORYNEBACTERIUM', 29, 2, 29, 2, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1504'),
  (505, 'SPOROBACTERIUM_', 'Sporobacterium ', 'SPOROBACTERIUM_', 29, 3, 29, 3, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1505'),
  (506, 'LEGIONELLA', 'Legionella', 'LEGIONELLA', 29, 4, 29, 4, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1506'),
  (507, 'LISTERIA', 'Listeria', 'LISTERIA', 29, 5, 29, 5, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1507'),
  (508, 'SALMONELLA', 'Salmonella', 'SALMONELLA', 29, 6, 29, 6, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1508'),
  (509, 'BIFIDOBACTERIUM_2', 'Bifidobacterium 2', 'BIFIDOBACTERIUM_2', 29, 7, 29, 7, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1509'),
  (510, 'CLOSTRIDIUM_1', 'Clostridium 1', 'CLOSTRIDIUM_1', 29, 8, 29, 8, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1510'),
  (511, 'SHIGELLA', 'Shigella', 'SHIGELLA', 29, 9, 29, 9, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1511'),
  (512, 'ESCHERICHIA', 'Escherichia', 'ESCHERICHIA', 29, 10, 29, 10, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1512'),
  (513, 'LEUCONOSTOC', 'Leuconostoc', 'LEUCONOSTOC', 29, 11, 29, 11, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1513'),
  (514, 'LACTOCOCCUS', 'Lactococcus', 'LACTOCOCCUS', 29, 12, 29, 12, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1514'),
  (515, 'PEDIOCOCCUS', 'Pediococcus', 'PEDIOCOCCUS', 29, 13, 29, 13, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1515'),
  (516, 'ALLISONELLA', 'Allisonella', 'ALLISONELLA', 29, 14, 29, 14, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1516'),
  (517, 'ANAEROSPOROBACTER', 'Anaerosporobacter', 'ANAEROSPOROBACTER', 29, 15, 29, 15, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1517'),
  (518, 'ROBINSONIELLA', 'Robinsoniella', 'ROBINSONIELLA', 29, 16, 29, 16, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1518'),
  (519, 'PARABACTEROIDES', 'Parabacteroides', 'PARABACTEROIDES', 29, 17, 29, 17, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1519'),
  (520, 'ACIDAMINOCOCCUS', 'Acidaminococcus', 'ACIDAMINOCOCCUS', 29, 18, 29, 18, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1520'),
  (521, 'BURKHOLDERIA', 'Burkholderia', 'BURKHOLDERIA', 29, 19, 29, 19, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1521'),
  (522, 'RALSTONIA', 'Ralstonia', 'RALSTONIA', 29, 20, 29, 20, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1522'),
  (523, 'PROTEUS', 'Proteus', 'PROTEUS', 29, 21, 29, 21, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1523'),
  (524, 'LACTOBACILLUS_2', 'Lactobacillus 2', 'LACTOBACILLUS_2', 29, 22, 29, 22, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1524'),
  (525, 'BIFIDOBACTERIUM_3', 'Bifidobacterium 3', 'BIFIDOBACTERIUM_3', 29, 23, 29, 23, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1525'),
  (526, 'ENTEROCOCCUS_FAECALIS_2', 'Enterococcus Faecalis 2', 'ENTEROCOCCUS_FAECALIS_2', 29, 24, 29, 24, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1526'),
  (527, 'ENTEROBACTERIUM_2', 'Enterobacterium 2', 'ENTEROBACTERIUM_2', 29, 25, 29, 25, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1527'),
  (528, 'ATOPOBIUM', 'Atopobium', 'ATOPOBIUM', 29, 26, 29, 26, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1528'),
  (529, 'PREVOTELLA_4', 'Prevotella 4', 'PREVOTELLA_4', 29, 27, 29, 27, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1529'),
  (530, 'RUMINOCOCCUS_2', 'Ruminococcus 2', 'RUMINOCOCCUS_2', 29, 28, 29, 28, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1530'),
  (531, 'FAECALIBACTERIUM_1', 'Faecalibacterium 1', 'FAECALIBACTERIUM_1', 29, 29, 29, 29, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1531'),
  (532, 'LACTOBACILLUS_PLANTARUM_2', 'Lactobacillus Plantarum 2', 'LACTOBACILLUS_PLANTARUM_2', 29, 30, 29, 30, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1532'),
  (533, 'ACTINOBACTERIA', 'Actinobacteria', 'ACTINOBACTERIA', 29, 31, 29, 31, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1533'),
  (534, 'BACTEROIDETES', 'Bacteroidetes', 'BACTEROIDETES', 29, 32, 29, 32, 'Result_gut_panel4', 'gut_panel4', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1534'),
  (535, 'FIRMICUTES', 'Firmicutes', 'FIRMICUTES', 30, 1, 30, 1, 'Result_gut_panel5', 'gut_panel5', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1535'),
  (536, 'PROTEOBACTERIA', 'Proteobacteria', 'PROTEOBACTERIA', 30, 2, 30, 2, 'Result_gut_panel5', 'gut_panel5', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1536'),
  (537, 'FIRMICUTES_BACTERIODETES', 'Firmicutes Bacteriodetes', 'FIRMICUTES_BACTERIODETES', 30, 3, 30, 3, 'Result_gut_panel5', 'gut_panel5', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1537'),
  (538, 'GRAMP_GRAMN', 'Gramp Gramn', 'GRAMP_GRAMN', 30, 4, 30, 4, 'Result_gut_panel5', 'gut_panel5', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1538'),
  (539, 'DIVERSITY_INDEX', 'Diversity Index', 'DIVERSITY_INDEX', 30, 5, 30, 5, 'Result_gut_panel5', 'gut_panel5', 'Vibrant Wellness', 'TSP', 'Serum', 14, 'VA1539');
-- CPT code per test: main/emr TestToDiagnosisCode reads.
ALTER TABLE vibrant_america_information.`test_list` ADD COLUMN `test_cpt_code` VARCHAR(16) NULL DEFAULT NULL;

-- selected_test_list: one INT bitmask per panel column (bit i = test with Index i ordered)
DROP TABLE IF EXISTS vibrant_america_information.`selected_test_list`;
CREATE TABLE vibrant_america_information.`selected_test_list` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `celiac_panel` INT NOT NULL DEFAULT 0,
  `anemia_panel` INT NOT NULL DEFAULT 0,
  `food_allergy_profile` INT NOT NULL DEFAULT 0,
  `upper_respiratory_panel` INT NOT NULL DEFAULT 0,
  `rheumatoid_arthritis_panel` INT NOT NULL DEFAULT 0,
  `ana_panel` INT NOT NULL DEFAULT 0,
  `ena_6_panel` INT NOT NULL DEFAULT 0,
  `connective_tissue_panel` INT NOT NULL DEFAULT 0,
  `cardiac_panel` INT NOT NULL DEFAULT 0,
  `fatty_acid_panel` INT NOT NULL DEFAULT 0,
  `diabetes_panel` INT NOT NULL DEFAULT 0,
  `liver_panel` INT NOT NULL DEFAULT 0,
  `renal_panel` INT NOT NULL DEFAULT 0,
  `thyroid_panel` INT NOT NULL DEFAULT 0,
  `hormonal_status_panel` INT NOT NULL DEFAULT 0,
  `hematology_panel` INT NOT NULL DEFAULT 0,
  `hematology_retic_panel` INT NOT NULL DEFAULT 0,
  `tumor_marker_panel` INT NOT NULL DEFAULT 0,
  `other_markers_panel` INT NOT NULL DEFAULT 0,
  `genomics_panel` INT NOT NULL DEFAULT 0,
  `genomics_cardiac_panel1` INT NOT NULL DEFAULT 0,
  `wellness_hla_panel1` INT NOT NULL DEFAULT 0,
  `wheat_zoomer_panel1` INT NOT NULL DEFAULT 0,
  `wheat_zoomer_panel2` INT NOT NULL DEFAULT 0,
  `gut_panel1` INT NOT NULL DEFAULT 0,
  `gut_panel2` INT NOT NULL DEFAULT 0,
  `gut_panel3` INT NOT NULL DEFAULT 0,
  `gut_panel4` INT NOT NULL DEFAULT 0,
  `gut_panel5` INT NOT NULL DEFAULT 0
);

-- pending_test_list: one INT bitmask per panel column (bit i = test with Index i still pending)
DROP TABLE IF EXISTS vibrant_america_information.`pending_test_list`;
CREATE TABLE vibrant_america_information.`pending_test_list` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `celiac_panel` INT NOT NULL DEFAULT 0,
  `anemia_panel` INT NOT NULL DEFAULT 0,
  `food_allergy_profile` INT NOT NULL DEFAULT 0,
  `upper_respiratory_panel` INT NOT NULL DEFAULT 0,
  `rheumatoid_arthritis_panel` INT NOT NULL DEFAULT 0,
  `ana_panel` INT NOT NULL DEFAULT 0,
  `ena_6_panel` INT NOT NULL DEFAULT 0,
  `connective_tissue_panel` INT NOT NULL DEFAULT 0,
  `cardiac_panel` INT NOT NULL DEFAULT 0,
  `fatty_acid_panel` INT NOT NULL DEFAULT 0,
  `diabetes_panel` INT NOT NULL DEFAULT 0,
  `liver_panel` INT NOT NULL DEFAULT 0,
  `renal_panel` INT NOT NULL DEFAULT 0,
  `thyroid_panel` INT NOT NULL DEFAULT 0,
  `hormonal_status_panel` INT NOT NULL DEFAULT 0,
  `hematology_panel` INT NOT NULL DEFAULT 0,
  `hematology_retic_panel` INT NOT NULL DEFAULT 0,
  `tumor_marker_panel` INT NOT NULL DEFAULT 0,
  `other_markers_panel` INT NOT NULL DEFAULT 0,
  `genomics_panel` INT NOT NULL DEFAULT 0,
  `genomics_cardiac_panel1` INT NOT NULL DEFAULT 0,
  `wellness_hla_panel1` INT NOT NULL DEFAULT 0,
  `wheat_zoomer_panel1` INT NOT NULL DEFAULT 0,
  `wheat_zoomer_panel2` INT NOT NULL DEFAULT 0,
  `gut_panel1` INT NOT NULL DEFAULT 0,
  `gut_panel2` INT NOT NULL DEFAULT 0,
  `gut_panel3` INT NOT NULL DEFAULT 0,
  `gut_panel4` INT NOT NULL DEFAULT 0,
  `gut_panel5` INT NOT NULL DEFAULT 0
);

-- new_result_test_list: one INT bitmask per panel column (bit i = test with Index i with a new result)
DROP TABLE IF EXISTS vibrant_america_information.`new_result_test_list`;
CREATE TABLE vibrant_america_information.`new_result_test_list` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `celiac_panel` INT NOT NULL DEFAULT 0,
  `anemia_panel` INT NOT NULL DEFAULT 0,
  `food_allergy_profile` INT NOT NULL DEFAULT 0,
  `upper_respiratory_panel` INT NOT NULL DEFAULT 0,
  `rheumatoid_arthritis_panel` INT NOT NULL DEFAULT 0,
  `ana_panel` INT NOT NULL DEFAULT 0,
  `ena_6_panel` INT NOT NULL DEFAULT 0,
  `connective_tissue_panel` INT NOT NULL DEFAULT 0,
  `cardiac_panel` INT NOT NULL DEFAULT 0,
  `fatty_acid_panel` INT NOT NULL DEFAULT 0,
  `diabetes_panel` INT NOT NULL DEFAULT 0,
  `liver_panel` INT NOT NULL DEFAULT 0,
  `renal_panel` INT NOT NULL DEFAULT 0,
  `thyroid_panel` INT NOT NULL DEFAULT 0,
  `hormonal_status_panel` INT NOT NULL DEFAULT 0,
  `hematology_panel` INT NOT NULL DEFAULT 0,
  `hematology_retic_panel` INT NOT NULL DEFAULT 0,
  `tumor_marker_panel` INT NOT NULL DEFAULT 0,
  `other_markers_panel` INT NOT NULL DEFAULT 0,
  `genomics_panel` INT NOT NULL DEFAULT 0,
  `genomics_cardiac_panel1` INT NOT NULL DEFAULT 0,
  `wellness_hla_panel1` INT NOT NULL DEFAULT 0,
  `wheat_zoomer_panel1` INT NOT NULL DEFAULT 0,
  `wheat_zoomer_panel2` INT NOT NULL DEFAULT 0,
  `gut_panel1` INT NOT NULL DEFAULT 0,
  `gut_panel2` INT NOT NULL DEFAULT 0,
  `gut_panel3` INT NOT NULL DEFAULT 0,
  `gut_panel4` INT NOT NULL DEFAULT 0,
  `gut_panel5` INT NOT NULL DEFAULT 0
);

-- Result_celiac_panel: results of panel CELIAC_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_celiac_panel`;
CREATE TABLE vibrant_america_test_result.`Result_celiac_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TTGIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TTGIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DGPIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DGPIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TOTIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CELIAC_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_celiac_panel: master-list tracking ids of panel CELIAC_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_celiac_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_celiac_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TTGIGA` BIGINT NULL DEFAULT NULL,
  `TTGIGG` BIGINT NULL DEFAULT NULL,
  `DGPIGA` BIGINT NULL DEFAULT NULL,
  `DGPIGG` BIGINT NULL DEFAULT NULL,
  `TOTIGA` BIGINT NULL DEFAULT NULL,
  `CELIAC_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_celiac_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_celiac_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_celiac_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_anemia_panel: results of panel ANEMIA_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_anemia_panel`;
CREATE TABLE vibrant_america_test_result.`Result_anemia_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `FERR` VARCHAR(64) NOT NULL DEFAULT '-1',
  `IRON` VARCHAR(64) NOT NULL DEFAULT '-1',
  `UIBC` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TRANSF` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TIBC` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TRANSF_SAT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ANEMIA_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_anemia_panel: master-list tracking ids of panel ANEMIA_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_anemia_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_anemia_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `FERR` BIGINT NULL DEFAULT NULL,
  `IRON` BIGINT NULL DEFAULT NULL,
  `UIBC` BIGINT NULL DEFAULT NULL,
  `TRANSF` BIGINT NULL DEFAULT NULL,
  `TIBC` BIGINT NULL DEFAULT NULL,
  `TRANSF_SAT` BIGINT NULL DEFAULT NULL,
  `ANEMIA_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_anemia_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_anemia_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_anemia_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_food_allergy_profile: results of panel FOOD_ALLERGY_PROFILE (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_food_allergy_profile`;
CREATE TABLE vibrant_america_test_result.`Result_food_allergy_profile` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TOTIGE` VARCHAR(64) NOT NULL DEFAULT '-1',
  `WHEAT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SEAFOOD` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CORN` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FOOD_ALLERGY_PROFILE` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_food_allergy_profile: master-list tracking ids of panel FOOD_ALLERGY_PROFILE, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_food_allergy_profile`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_food_allergy_profile` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TOTIGE` BIGINT NULL DEFAULT NULL,
  `WHEAT` BIGINT NULL DEFAULT NULL,
  `SEAFOOD` BIGINT NULL DEFAULT NULL,
  `CORN` BIGINT NULL DEFAULT NULL,
  `FOOD_ALLERGY_PROFILE` BIGINT NULL DEFAULT NULL
);
-- Result_food_allergy_profile (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_food_allergy_profile`;
CREATE TABLE vibrant_america_test_result_v2.`Result_food_allergy_profile` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_upper_respiratory_panel: results of panel UPPER_RESPIRATORY_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_upper_respiratory_panel`;
CREATE TABLE vibrant_america_test_result.`Result_upper_respiratory_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `UPPER_RESPIRATORY_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_upper_respiratory_panel: master-list tracking ids of panel UPPER_RESPIRATORY_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_upper_respiratory_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_upper_respiratory_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `UPPER_RESPIRATORY_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_upper_respiratory_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_upper_respiratory_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_upper_respiratory_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_rheumatoid_arthritis_panel: results of panel RHEUMATOID_ARTHRITIS_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_rheumatoid_arthritis_panel`;
CREATE TABLE vibrant_america_test_result.`Result_rheumatoid_arthritis_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `RF` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ANTICCP3` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_rheumatoid_arthritis_panel: master-list tracking ids of panel RHEUMATOID_ARTHRITIS_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_rheumatoid_arthritis_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_rheumatoid_arthritis_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `RF` BIGINT NULL DEFAULT NULL,
  `ANTICCP3` BIGINT NULL DEFAULT NULL
);
-- Result_rheumatoid_arthritis_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_rheumatoid_arthritis_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_rheumatoid_arthritis_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_ana_panel: results of panel ANA_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_ana_panel`;
CREATE TABLE vibrant_america_test_result.`Result_ana_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ANA1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ANA2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ANA3` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_ana_panel: master-list tracking ids of panel ANA_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_ana_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_ana_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ANA1` BIGINT NULL DEFAULT NULL,
  `ANA2` BIGINT NULL DEFAULT NULL,
  `ANA3` BIGINT NULL DEFAULT NULL
);
-- Result_ana_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_ana_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_ana_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_ena_6_panel: results of panel ENA_6_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_ena_6_panel`;
CREATE TABLE vibrant_america_test_result.`Result_ena_6_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `SSA_RO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SSB_LA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RNP` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SCL_70` VARCHAR(64) NOT NULL DEFAULT '-1',
  `JO1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ENA6` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_ena_6_panel: master-list tracking ids of panel ENA_6_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_ena_6_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_ena_6_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `SSA_RO` BIGINT NULL DEFAULT NULL,
  `SSB_LA` BIGINT NULL DEFAULT NULL,
  `SM` BIGINT NULL DEFAULT NULL,
  `RNP` BIGINT NULL DEFAULT NULL,
  `SCL_70` BIGINT NULL DEFAULT NULL,
  `JO1` BIGINT NULL DEFAULT NULL,
  `ENA6` BIGINT NULL DEFAULT NULL
);
-- Result_ena_6_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_ena_6_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_ena_6_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_connective_tissue_panel: results of panel CONNECTIVE_TISSUE_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_connective_tissue_panel`;
CREATE TABLE vibrant_america_test_result.`Result_connective_tissue_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `DSDNA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CENTRO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CHROM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HISTONE` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RNAPOL` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CONNECTIVE_TISSUE_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_connective_tissue_panel: master-list tracking ids of panel CONNECTIVE_TISSUE_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_connective_tissue_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_connective_tissue_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `DSDNA` BIGINT NULL DEFAULT NULL,
  `CENTRO` BIGINT NULL DEFAULT NULL,
  `CHROM` BIGINT NULL DEFAULT NULL,
  `HISTONE` BIGINT NULL DEFAULT NULL,
  `RNAPOL` BIGINT NULL DEFAULT NULL,
  `CONNECTIVE_TISSUE_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_connective_tissue_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_connective_tissue_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_connective_tissue_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_cardiac_panel: results of panel CARDIAC_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_cardiac_panel`;
CREATE TABLE vibrant_america_test_result.`Result_cardiac_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TRIG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APOA1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APOB` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LPA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HSCRP` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HCY` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LPPLA2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `OXLDL` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ST2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HSTNT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `MPO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SDLDL` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APOB_APOA1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CARDIOLOGY_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_cardiac_panel: master-list tracking ids of panel CARDIAC_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_cardiac_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_cardiac_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TRIG` BIGINT NULL DEFAULT NULL,
  `APOA1` BIGINT NULL DEFAULT NULL,
  `APOB` BIGINT NULL DEFAULT NULL,
  `LPA` BIGINT NULL DEFAULT NULL,
  `HSCRP` BIGINT NULL DEFAULT NULL,
  `HCY` BIGINT NULL DEFAULT NULL,
  `LPPLA2` BIGINT NULL DEFAULT NULL,
  `OXLDL` BIGINT NULL DEFAULT NULL,
  `ST2` BIGINT NULL DEFAULT NULL,
  `HSTNT` BIGINT NULL DEFAULT NULL,
  `MPO` BIGINT NULL DEFAULT NULL,
  `SDLDL` BIGINT NULL DEFAULT NULL,
  `APOB_APOA1` BIGINT NULL DEFAULT NULL,
  `CARDIOLOGY_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_cardiac_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_cardiac_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_cardiac_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_fatty_acid_panel: results of panel FATTY_ACID_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_fatty_acid_panel`;
CREATE TABLE vibrant_america_test_result.`Result_fatty_acid_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `N3ALA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N3EPA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N3DPA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N3DHA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N6LA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N6AA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N3TOT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N6TOT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `N3INDEX` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COQ10` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_fatty_acid_panel: master-list tracking ids of panel FATTY_ACID_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_fatty_acid_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_fatty_acid_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `N3ALA` BIGINT NULL DEFAULT NULL,
  `N3EPA` BIGINT NULL DEFAULT NULL,
  `N3DPA` BIGINT NULL DEFAULT NULL,
  `N3DHA` BIGINT NULL DEFAULT NULL,
  `N6LA` BIGINT NULL DEFAULT NULL,
  `N6AA` BIGINT NULL DEFAULT NULL,
  `N3TOT` BIGINT NULL DEFAULT NULL,
  `N6TOT` BIGINT NULL DEFAULT NULL,
  `N3INDEX` BIGINT NULL DEFAULT NULL,
  `COQ10` BIGINT NULL DEFAULT NULL
);
-- Result_fatty_acid_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_fatty_acid_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_fatty_acid_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_diabetes_panel: results of panel DIABETES_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_diabetes_panel`;
CREATE TABLE vibrant_america_test_result.`Result_diabetes_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `HBA1C` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GLUC_D` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GLYCOMARK` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GSP` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ADIPO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LEPTIN` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DIABETES_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_diabetes_panel: master-list tracking ids of panel DIABETES_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_diabetes_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_diabetes_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `HBA1C` BIGINT NULL DEFAULT NULL,
  `GLUC_D` BIGINT NULL DEFAULT NULL,
  `GLYCOMARK` BIGINT NULL DEFAULT NULL,
  `GSP` BIGINT NULL DEFAULT NULL,
  `ADIPO` BIGINT NULL DEFAULT NULL,
  `LEPTIN` BIGINT NULL DEFAULT NULL,
  `DIABETES_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_diabetes_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_diabetes_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_diabetes_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_liver_panel: results of panel LIVER_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_liver_panel`;
CREATE TABLE vibrant_america_test_result.`Result_liver_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ALT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AST` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TBIL` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DBIL` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TP` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALB` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALP` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LDH` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GGT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LIVER_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_liver_panel: master-list tracking ids of panel LIVER_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_liver_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_liver_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ALT` BIGINT NULL DEFAULT NULL,
  `AST` BIGINT NULL DEFAULT NULL,
  `TBIL` BIGINT NULL DEFAULT NULL,
  `DBIL` BIGINT NULL DEFAULT NULL,
  `TP` BIGINT NULL DEFAULT NULL,
  `ALB` BIGINT NULL DEFAULT NULL,
  `ALP` BIGINT NULL DEFAULT NULL,
  `LDH` BIGINT NULL DEFAULT NULL,
  `GGT` BIGINT NULL DEFAULT NULL,
  `LIVER_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_liver_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_liver_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_liver_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_renal_panel: results of panel RENAL_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_renal_panel`;
CREATE TABLE vibrant_america_test_result.`Result_renal_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `PHOS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GLUC` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CREA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BUN` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CYSC` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `EGFR` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BUN_CREA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RENAL_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_renal_panel: master-list tracking ids of panel RENAL_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_renal_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_renal_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `PHOS` BIGINT NULL DEFAULT NULL,
  `GLUC` BIGINT NULL DEFAULT NULL,
  `CREA` BIGINT NULL DEFAULT NULL,
  `BUN` BIGINT NULL DEFAULT NULL,
  `CYSC` BIGINT NULL DEFAULT NULL,
  `CA` BIGINT NULL DEFAULT NULL,
  `EGFR` BIGINT NULL DEFAULT NULL,
  `BUN_CREA` BIGINT NULL DEFAULT NULL,
  `RENAL_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_renal_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_renal_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_renal_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_thyroid_panel: results of panel THYROID_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_thyroid_panel`;
CREATE TABLE vibrant_america_test_result.`Result_thyroid_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `T4` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FT4` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FT3` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T3` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TSH` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ATPO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RT3` VARCHAR(64) NOT NULL DEFAULT '-1',
  `THYROID_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_thyroid_panel: master-list tracking ids of panel THYROID_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_thyroid_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_thyroid_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `T4` BIGINT NULL DEFAULT NULL,
  `FT4` BIGINT NULL DEFAULT NULL,
  `FT3` BIGINT NULL DEFAULT NULL,
  `T3` BIGINT NULL DEFAULT NULL,
  `TSH` BIGINT NULL DEFAULT NULL,
  `ATPO` BIGINT NULL DEFAULT NULL,
  `RT3` BIGINT NULL DEFAULT NULL,
  `THYROID_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_thyroid_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_thyroid_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_thyroid_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_hormonal_status_panel: results of panel HORMONAL_STATUS_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_hormonal_status_panel`;
CREATE TABLE vibrant_america_test_result.`Result_hormonal_status_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `CORT` VARCHAR(64) NOT NULL DEFAULT '-1',
  `E2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FSH` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LH` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TESTO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SHBG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DHEAS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HIGFI` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FTESTO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HORMONAL_STATUS_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_hormonal_status_panel: master-list tracking ids of panel HORMONAL_STATUS_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_hormonal_status_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_hormonal_status_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `CORT` BIGINT NULL DEFAULT NULL,
  `E2` BIGINT NULL DEFAULT NULL,
  `FSH` BIGINT NULL DEFAULT NULL,
  `LH` BIGINT NULL DEFAULT NULL,
  `TESTO` BIGINT NULL DEFAULT NULL,
  `SHBG` BIGINT NULL DEFAULT NULL,
  `DHEAS` BIGINT NULL DEFAULT NULL,
  `HIGFI` BIGINT NULL DEFAULT NULL,
  `FTESTO` BIGINT NULL DEFAULT NULL,
  `HORMONAL_STATUS_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_hormonal_status_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_hormonal_status_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_hormonal_status_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_hematology_panel: results of panel HEMATOLOGY_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_hematology_panel`;
CREATE TABLE vibrant_america_test_result.`Result_hematology_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `BASO_P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `NEUT_P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LYMPH_P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `MONO_P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `EOS_P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `IG_P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HEMATOLOGY_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_hematology_panel: master-list tracking ids of panel HEMATOLOGY_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_hematology_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_hematology_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `BASO_P` BIGINT NULL DEFAULT NULL,
  `NEUT_P` BIGINT NULL DEFAULT NULL,
  `LYMPH_P` BIGINT NULL DEFAULT NULL,
  `MONO_P` BIGINT NULL DEFAULT NULL,
  `EOS_P` BIGINT NULL DEFAULT NULL,
  `IG_P` BIGINT NULL DEFAULT NULL,
  `HEMATOLOGY_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_hematology_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_hematology_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_hematology_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_hematology_retic_panel: results of panel HEMATOLOGY_RETIC_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_hematology_retic_panel`;
CREATE TABLE vibrant_america_test_result.`Result_hematology_retic_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `HEMATOLOGY_RETIC_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_hematology_retic_panel: master-list tracking ids of panel HEMATOLOGY_RETIC_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_hematology_retic_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_hematology_retic_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `HEMATOLOGY_RETIC_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_hematology_retic_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_hematology_retic_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_hematology_retic_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_tumor_marker_panel: results of panel TUMOR_MARKER_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_tumor_marker_panel`;
CREATE TABLE vibrant_america_test_result.`Result_tumor_marker_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `PSA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FPSA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FPSA_P` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_tumor_marker_panel: master-list tracking ids of panel TUMOR_MARKER_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_tumor_marker_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_tumor_marker_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `PSA` BIGINT NULL DEFAULT NULL,
  `FPSA` BIGINT NULL DEFAULT NULL,
  `FPSA_P` BIGINT NULL DEFAULT NULL
);
-- Result_tumor_marker_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_tumor_marker_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_tumor_marker_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_other_markers_panel: results of panel OTHER_MARKERS_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_other_markers_panel`;
CREATE TABLE vibrant_america_test_result.`Result_other_markers_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TOTIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TOTIGM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CK` VARCHAR(64) NOT NULL DEFAULT '-1',
  `UA` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_other_markers_panel: master-list tracking ids of panel OTHER_MARKERS_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_other_markers_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_other_markers_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `TOTIGG` BIGINT NULL DEFAULT NULL,
  `TOTIGM` BIGINT NULL DEFAULT NULL,
  `CK` BIGINT NULL DEFAULT NULL,
  `UA` BIGINT NULL DEFAULT NULL
);
-- Result_other_markers_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_other_markers_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_other_markers_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_genomics_panel: results of panel GENOMICS_PANEL (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_genomics_panel`;
CREATE TABLE vibrant_america_test_result.`Result_genomics_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `CYP2D6` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CYP2C19` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CYP2C9` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CYP3A4` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CYP3A5` VARCHAR(64) NOT NULL DEFAULT '-1',
  `MTHFR` VARCHAR(64) NOT NULL DEFAULT '-1',
  `F2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `F5` VARCHAR(64) NOT NULL DEFAULT '-1',
  `VKORC1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APOE` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GENOMICS_PANEL` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_genomics_panel: master-list tracking ids of panel GENOMICS_PANEL, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_genomics_panel`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_genomics_panel` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `CYP2D6` BIGINT NULL DEFAULT NULL,
  `CYP2C19` BIGINT NULL DEFAULT NULL,
  `CYP2C9` BIGINT NULL DEFAULT NULL,
  `CYP3A4` BIGINT NULL DEFAULT NULL,
  `CYP3A5` BIGINT NULL DEFAULT NULL,
  `MTHFR` BIGINT NULL DEFAULT NULL,
  `F2` BIGINT NULL DEFAULT NULL,
  `F5` BIGINT NULL DEFAULT NULL,
  `VKORC1` BIGINT NULL DEFAULT NULL,
  `APOE` BIGINT NULL DEFAULT NULL,
  `GENOMICS_PANEL` BIGINT NULL DEFAULT NULL
);
-- Result_genomics_panel (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_genomics_panel`;
CREATE TABLE vibrant_america_test_result_v2.`Result_genomics_panel` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_genomics_cardiac_panel1: results of panel GENOMICS_CARDIAC_PANEL1 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_genomics_cardiac_panel1`;
CREATE TABLE vibrant_america_test_result.`Result_genomics_cardiac_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `RS10757274` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS10757278` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS2383207` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS2383206` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS169713` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS12526453` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS2200733` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS10033464` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS4680` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS4646994` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS10911021` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APOE_VW` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1801133` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1801131` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS2472297` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS762551` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS4238001` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T555I` VARCHAR(64) NOT NULL DEFAULT '-1',
  `Q568P` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1799998` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1050450` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS3918226` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1549758` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1799983` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1042714` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS670` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS5082` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS1126742` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS2108622` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS5186` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RS138326449` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_genomics_cardiac_panel1: master-list tracking ids of panel GENOMICS_CARDIAC_PANEL1, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_genomics_cardiac_panel1`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_genomics_cardiac_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `RS10757274` BIGINT NULL DEFAULT NULL,
  `RS10757278` BIGINT NULL DEFAULT NULL,
  `RS2383207` BIGINT NULL DEFAULT NULL,
  `RS2383206` BIGINT NULL DEFAULT NULL,
  `RS169713` BIGINT NULL DEFAULT NULL,
  `RS12526453` BIGINT NULL DEFAULT NULL,
  `RS2200733` BIGINT NULL DEFAULT NULL,
  `RS10033464` BIGINT NULL DEFAULT NULL,
  `RS4680` BIGINT NULL DEFAULT NULL,
  `RS4646994` BIGINT NULL DEFAULT NULL,
  `RS10911021` BIGINT NULL DEFAULT NULL,
  `APOE_VW` BIGINT NULL DEFAULT NULL,
  `RS1801133` BIGINT NULL DEFAULT NULL,
  `RS1801131` BIGINT NULL DEFAULT NULL,
  `RS2472297` BIGINT NULL DEFAULT NULL,
  `RS762551` BIGINT NULL DEFAULT NULL,
  `RS4238001` BIGINT NULL DEFAULT NULL,
  `T555I` BIGINT NULL DEFAULT NULL,
  `Q568P` BIGINT NULL DEFAULT NULL,
  `RS1799998` BIGINT NULL DEFAULT NULL,
  `RS1050450` BIGINT NULL DEFAULT NULL,
  `RS3918226` BIGINT NULL DEFAULT NULL,
  `RS1549758` BIGINT NULL DEFAULT NULL,
  `RS1799983` BIGINT NULL DEFAULT NULL,
  `RS1042714` BIGINT NULL DEFAULT NULL,
  `RS670` BIGINT NULL DEFAULT NULL,
  `RS5082` BIGINT NULL DEFAULT NULL,
  `RS1126742` BIGINT NULL DEFAULT NULL,
  `RS2108622` BIGINT NULL DEFAULT NULL,
  `RS5186` BIGINT NULL DEFAULT NULL,
  `RS138326449` BIGINT NULL DEFAULT NULL
);
-- Result_genomics_cardiac_panel1 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_genomics_cardiac_panel1`;
CREATE TABLE vibrant_america_test_result_v2.`Result_genomics_cardiac_panel1` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_wellness_hla_panel1: results of panel WELLNESS_HLA_PANEL1 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_wellness_hla_panel1`;
CREATE TABLE vibrant_america_test_result.`Result_wellness_hla_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `DQ22` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ25` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ7` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ8` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ22_VA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ25_VA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ7_VA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DQ8_VA` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_wellness_hla_panel1: master-list tracking ids of panel WELLNESS_HLA_PANEL1, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_wellness_hla_panel1`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_wellness_hla_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `DQ22` BIGINT NULL DEFAULT NULL,
  `DQ25` BIGINT NULL DEFAULT NULL,
  `DQ7` BIGINT NULL DEFAULT NULL,
  `DQ8` BIGINT NULL DEFAULT NULL,
  `DQ22_VA` BIGINT NULL DEFAULT NULL,
  `DQ25_VA` BIGINT NULL DEFAULT NULL,
  `DQ7_VA` BIGINT NULL DEFAULT NULL,
  `DQ8_VA` BIGINT NULL DEFAULT NULL
);
-- Result_wellness_hla_panel1 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_wellness_hla_panel1`;
CREATE TABLE vibrant_america_test_result_v2.`Result_wellness_hla_panel1` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_wheat_zoomer_panel1: results of panel WHEAT_ZOOMER_PANEL1 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_wheat_zoomer_panel1`;
CREATE TABLE vibrant_america_test_result.`Result_wheat_zoomer_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `DGPIGGVW` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DGPIGAVW` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AGIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AGIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ABGIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ABGIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GGIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GGIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `OGIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `OGIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `WAIGE` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ZIG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AZIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HMWIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HMWIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LMWIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LMWIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PRIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PRIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SEIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SEIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `APIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GLOIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GLOIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PUIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PUIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ORDER_WELLNESS_PANEL1` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_wheat_zoomer_panel1: master-list tracking ids of panel WHEAT_ZOOMER_PANEL1, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_wheat_zoomer_panel1`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_wheat_zoomer_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `DGPIGGVW` BIGINT NULL DEFAULT NULL,
  `DGPIGAVW` BIGINT NULL DEFAULT NULL,
  `AGIGG` BIGINT NULL DEFAULT NULL,
  `AGIGA` BIGINT NULL DEFAULT NULL,
  `ABGIGG` BIGINT NULL DEFAULT NULL,
  `ABGIGA` BIGINT NULL DEFAULT NULL,
  `GGIGG` BIGINT NULL DEFAULT NULL,
  `GGIGA` BIGINT NULL DEFAULT NULL,
  `OGIGG` BIGINT NULL DEFAULT NULL,
  `OGIGA` BIGINT NULL DEFAULT NULL,
  `WAIGE` BIGINT NULL DEFAULT NULL,
  `ZIG` BIGINT NULL DEFAULT NULL,
  `AZIGG` BIGINT NULL DEFAULT NULL,
  `HMWIGG` BIGINT NULL DEFAULT NULL,
  `HMWIGA` BIGINT NULL DEFAULT NULL,
  `LMWIGG` BIGINT NULL DEFAULT NULL,
  `LMWIGA` BIGINT NULL DEFAULT NULL,
  `GIGG` BIGINT NULL DEFAULT NULL,
  `GIGA` BIGINT NULL DEFAULT NULL,
  `PRIGG` BIGINT NULL DEFAULT NULL,
  `PRIGA` BIGINT NULL DEFAULT NULL,
  `SEIGG` BIGINT NULL DEFAULT NULL,
  `SEIGA` BIGINT NULL DEFAULT NULL,
  `FIGG` BIGINT NULL DEFAULT NULL,
  `FIGA` BIGINT NULL DEFAULT NULL,
  `APIGG` BIGINT NULL DEFAULT NULL,
  `APIGA` BIGINT NULL DEFAULT NULL,
  `GLOIGG` BIGINT NULL DEFAULT NULL,
  `GLOIGA` BIGINT NULL DEFAULT NULL,
  `PUIGG` BIGINT NULL DEFAULT NULL,
  `PUIGA` BIGINT NULL DEFAULT NULL,
  `ORDER_WELLNESS_PANEL1` BIGINT NULL DEFAULT NULL
);
-- Result_wheat_zoomer_panel1 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_wheat_zoomer_panel1`;
CREATE TABLE vibrant_america_test_result_v2.`Result_wheat_zoomer_panel1` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_wheat_zoomer_panel2: results of panel WHEAT_ZOOMER_PANEL2 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_wheat_zoomer_panel2`;
CREATE TABLE vibrant_america_test_result.`Result_wheat_zoomer_panel2` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `SOIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SOIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `WGIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `WGIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T2IGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T2IGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T3IGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T3IGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T6IGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `T6IGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AZIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AAIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AAIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `WZTOTIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALPSIGA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALPSIGG` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALPSIGM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ORDER_WELLNESS_PANEL2` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_wheat_zoomer_panel2: master-list tracking ids of panel WHEAT_ZOOMER_PANEL2, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_wheat_zoomer_panel2`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_wheat_zoomer_panel2` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `SOIGG` BIGINT NULL DEFAULT NULL,
  `SOIGA` BIGINT NULL DEFAULT NULL,
  `WGIGG` BIGINT NULL DEFAULT NULL,
  `WGIGA` BIGINT NULL DEFAULT NULL,
  `T2IGG` BIGINT NULL DEFAULT NULL,
  `T2IGA` BIGINT NULL DEFAULT NULL,
  `T3IGG` BIGINT NULL DEFAULT NULL,
  `T3IGA` BIGINT NULL DEFAULT NULL,
  `T6IGG` BIGINT NULL DEFAULT NULL,
  `T6IGA` BIGINT NULL DEFAULT NULL,
  `AZIGA` BIGINT NULL DEFAULT NULL,
  `AAIGG` BIGINT NULL DEFAULT NULL,
  `AAIGA` BIGINT NULL DEFAULT NULL,
  `WZTOTIGA` BIGINT NULL DEFAULT NULL,
  `ALPSIGA` BIGINT NULL DEFAULT NULL,
  `ALPSIGG` BIGINT NULL DEFAULT NULL,
  `ALPSIGM` BIGINT NULL DEFAULT NULL,
  `ORDER_WELLNESS_PANEL2` BIGINT NULL DEFAULT NULL
);
-- Result_wheat_zoomer_panel2 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_wheat_zoomer_panel2`;
CREATE TABLE vibrant_america_test_result_v2.`Result_wheat_zoomer_panel2` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_gut_panel1: results of panel GUT_PANEL1 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_gut_panel1`;
CREATE TABLE vibrant_america_test_result.`Result_gut_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `BIFIDOBACTERIUM_INFANTIS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_PLANTARUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_LACTIS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GIARDIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_REUTERI` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ROSEBURIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PEPTONIPHILUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BUTYRIVIBRIO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FAECALIBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DOREA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COPROBACILLUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RUMINOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BUTYRIVIBRIO_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FAECALIBACTERIUM_PRAUSNITZII` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BACTERIODES_VULGATUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COPROCOCCUS_EUTACTUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DESULFOVIBRIO_PIGER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ESCHERICHIA_COLI` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CLOSTRIDIUM_LEPTUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACHNOSPIRA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ROSEBURIA_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PHASCOLARCTOBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FUSOBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AKKERMANSIA_MUCINIPHILA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ENTEROBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GARDNERELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BACILLUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `EHRILICHIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COLLINSELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `EUBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ROSEBURIA_2` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_gut_panel1: master-list tracking ids of panel GUT_PANEL1, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_gut_panel1`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_gut_panel1` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `BIFIDOBACTERIUM_INFANTIS` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_PLANTARUM` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_LACTIS` BIGINT NULL DEFAULT NULL,
  `GIARDIA` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_REUTERI` BIGINT NULL DEFAULT NULL,
  `ROSEBURIA` BIGINT NULL DEFAULT NULL,
  `PEPTONIPHILUS` BIGINT NULL DEFAULT NULL,
  `BUTYRIVIBRIO` BIGINT NULL DEFAULT NULL,
  `FAECALIBACTERIUM` BIGINT NULL DEFAULT NULL,
  `DOREA` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM` BIGINT NULL DEFAULT NULL,
  `COPROBACILLUS` BIGINT NULL DEFAULT NULL,
  `RUMINOCOCCUS` BIGINT NULL DEFAULT NULL,
  `BUTYRIVIBRIO_1` BIGINT NULL DEFAULT NULL,
  `FAECALIBACTERIUM_PRAUSNITZII` BIGINT NULL DEFAULT NULL,
  `BACTERIODES_VULGATUS` BIGINT NULL DEFAULT NULL,
  `COPROCOCCUS_EUTACTUS` BIGINT NULL DEFAULT NULL,
  `DESULFOVIBRIO_PIGER` BIGINT NULL DEFAULT NULL,
  `ESCHERICHIA_COLI` BIGINT NULL DEFAULT NULL,
  `CLOSTRIDIUM_LEPTUM` BIGINT NULL DEFAULT NULL,
  `LACHNOSPIRA` BIGINT NULL DEFAULT NULL,
  `ROSEBURIA_1` BIGINT NULL DEFAULT NULL,
  `PHASCOLARCTOBACTERIUM` BIGINT NULL DEFAULT NULL,
  `FUSOBACTERIUM` BIGINT NULL DEFAULT NULL,
  `AKKERMANSIA_MUCINIPHILA` BIGINT NULL DEFAULT NULL,
  `ENTEROBACTERIUM` BIGINT NULL DEFAULT NULL,
  `GARDNERELLA` BIGINT NULL DEFAULT NULL,
  `BACILLUS` BIGINT NULL DEFAULT NULL,
  `EHRILICHIA` BIGINT NULL DEFAULT NULL,
  `COLLINSELLA` BIGINT NULL DEFAULT NULL,
  `EUBACTERIUM` BIGINT NULL DEFAULT NULL,
  `ROSEBURIA_2` BIGINT NULL DEFAULT NULL
);
-- Result_gut_panel1 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_gut_panel1`;
CREATE TABLE vibrant_america_test_result_v2.`Result_gut_panel1` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_gut_panel2: results of panel GUT_PANEL2 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_gut_panel2`;
CREATE TABLE vibrant_america_test_result.`Result_gut_panel2` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `CLOSTRIDIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RUMINOCOCCUS_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PREVOTELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PEPTOSTREPTOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACHNOSPIRA_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_REUTERI_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ENTEROCOCCUS_FAECALIS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_ACIDOPHILUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_LACTIS_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ANAEROTRUNCUS_COLIHOMINIS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_PLANTARUM_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HELICOBACTER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `HAEMPHILUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SERRATIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ESCHERICHIA_COLI_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `STAPHYLOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `KLEBISELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `STREPTOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PAPILIBACTER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PREVOTELLA_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AGGREGATIBACTER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `YERSINIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `STENATROPHOMONAS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PORPHYROMONAS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `TANNERELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COPROCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AKKERMASIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PSEUDOBUTYRIVIBRIO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PROPIONOBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `VEILLONELLA` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_gut_panel2: master-list tracking ids of panel GUT_PANEL2, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_gut_panel2`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_gut_panel2` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `CLOSTRIDIUM` BIGINT NULL DEFAULT NULL,
  `RUMINOCOCCUS_1` BIGINT NULL DEFAULT NULL,
  `PREVOTELLA` BIGINT NULL DEFAULT NULL,
  `PEPTOSTREPTOCOCCUS` BIGINT NULL DEFAULT NULL,
  `LACHNOSPIRA_1` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_REUTERI_1` BIGINT NULL DEFAULT NULL,
  `ENTEROCOCCUS_FAECALIS` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_ACIDOPHILUS` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_LACTIS_1` BIGINT NULL DEFAULT NULL,
  `ANAEROTRUNCUS_COLIHOMINIS` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_PLANTARUM_1` BIGINT NULL DEFAULT NULL,
  `HELICOBACTER` BIGINT NULL DEFAULT NULL,
  `HAEMPHILUS` BIGINT NULL DEFAULT NULL,
  `SERRATIA` BIGINT NULL DEFAULT NULL,
  `ESCHERICHIA_COLI_1` BIGINT NULL DEFAULT NULL,
  `STAPHYLOCOCCUS` BIGINT NULL DEFAULT NULL,
  `KLEBISELLA` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_1` BIGINT NULL DEFAULT NULL,
  `STREPTOCOCCUS` BIGINT NULL DEFAULT NULL,
  `PAPILIBACTER` BIGINT NULL DEFAULT NULL,
  `PREVOTELLA_1` BIGINT NULL DEFAULT NULL,
  `AGGREGATIBACTER` BIGINT NULL DEFAULT NULL,
  `YERSINIA` BIGINT NULL DEFAULT NULL,
  `STENATROPHOMONAS` BIGINT NULL DEFAULT NULL,
  `PORPHYROMONAS` BIGINT NULL DEFAULT NULL,
  `TANNERELLA` BIGINT NULL DEFAULT NULL,
  `COPROCOCCUS` BIGINT NULL DEFAULT NULL,
  `AKKERMASIA` BIGINT NULL DEFAULT NULL,
  `PSEUDOBUTYRIVIBRIO` BIGINT NULL DEFAULT NULL,
  `PROPIONOBACTERIUM` BIGINT NULL DEFAULT NULL,
  `VEILLONELLA` BIGINT NULL DEFAULT NULL
);
-- Result_gut_panel2 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_gut_panel2`;
CREATE TABLE vibrant_america_test_result_v2.`Result_gut_panel2` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_gut_panel3: results of panel GUT_PANEL3 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_gut_panel3`;
CREATE TABLE vibrant_america_test_result.`Result_gut_panel3` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ODORIBACTER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DIALISTER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_REUTERI_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_LONGUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_CASEI` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_PARACASEI` VARCHAR(64) NOT NULL DEFAULT '-1',
  `METHANOBACTERIALES` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_ANIMALIS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `METHANOBREVIBACTER_SMITHII` VARCHAR(64) NOT NULL DEFAULT '-1',
  `STAPHYLOCOCCUS_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BLAUTIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `OSCILLOSPIRA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALISTIPES` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PREVOTELLA_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BUTYRIVIBRIO_CROSSOTUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FUSOBACTERIUM_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `AKKERMANSIA_MUCINIPHILA_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_RHAMNOSUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ROSEBURIA_3` VARCHAR(64) NOT NULL DEFAULT '-1',
  `EUBACTERIUM_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `EGGERTHELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FAECALIBACTERIUM_PRAUSNITZII_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BACTERIODES_VULGATUS_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COLLINSELLA_AEROFACIENS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `OXALOBACTER_FORMIGENES` VARCHAR(64) NOT NULL DEFAULT '-1',
  `NOCARDIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DESULFOVIBRIO` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SUTTERELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BACTERIODES_VULGATUS_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `COPROCOCCUS_EUTACTUS_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DESULFOVIBRIO_PIGER_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PREVOTELLA_3` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_gut_panel3: master-list tracking ids of panel GUT_PANEL3, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_gut_panel3`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_gut_panel3` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ODORIBACTER` BIGINT NULL DEFAULT NULL,
  `DIALISTER` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_REUTERI_2` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_LONGUM` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_CASEI` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_PARACASEI` BIGINT NULL DEFAULT NULL,
  `METHANOBACTERIALES` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_ANIMALIS` BIGINT NULL DEFAULT NULL,
  `METHANOBREVIBACTER_SMITHII` BIGINT NULL DEFAULT NULL,
  `STAPHYLOCOCCUS_1` BIGINT NULL DEFAULT NULL,
  `BLAUTIA` BIGINT NULL DEFAULT NULL,
  `OSCILLOSPIRA` BIGINT NULL DEFAULT NULL,
  `ALISTIPES` BIGINT NULL DEFAULT NULL,
  `PREVOTELLA_2` BIGINT NULL DEFAULT NULL,
  `BUTYRIVIBRIO_CROSSOTUS` BIGINT NULL DEFAULT NULL,
  `FUSOBACTERIUM_1` BIGINT NULL DEFAULT NULL,
  `AKKERMANSIA_MUCINIPHILA_1` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_RHAMNOSUS` BIGINT NULL DEFAULT NULL,
  `ROSEBURIA_3` BIGINT NULL DEFAULT NULL,
  `EUBACTERIUM_1` BIGINT NULL DEFAULT NULL,
  `EGGERTHELLA` BIGINT NULL DEFAULT NULL,
  `FAECALIBACTERIUM_PRAUSNITZII_1` BIGINT NULL DEFAULT NULL,
  `BACTERIODES_VULGATUS_1` BIGINT NULL DEFAULT NULL,
  `COLLINSELLA_AEROFACIENS` BIGINT NULL DEFAULT NULL,
  `OXALOBACTER_FORMIGENES` BIGINT NULL DEFAULT NULL,
  `NOCARDIA` BIGINT NULL DEFAULT NULL,
  `DESULFOVIBRIO` BIGINT NULL DEFAULT NULL,
  `SUTTERELLA` BIGINT NULL DEFAULT NULL,
  `BACTERIODES_VULGATUS_2` BIGINT NULL DEFAULT NULL,
  `COPROCOCCUS_EUTACTUS_1` BIGINT NULL DEFAULT NULL,
  `DESULFOVIBRIO_PIGER_1` BIGINT NULL DEFAULT NULL,
  `PREVOTELLA_3` BIGINT NULL DEFAULT NULL
);
-- Result_gut_panel3 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_gut_panel3`;
CREATE TABLE vibrant_america_test_result_v2.`Result_gut_panel3` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_gut_panel4: results of panel GUT_PANEL4 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_gut_panel4`;
CREATE TABLE vibrant_america_test_result.`Result_gut_panel4` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ENTEROCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CORYNEBACTERIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SPOROBACTERIUM_` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LEGIONELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LISTERIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SALMONELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `CLOSTRIDIUM_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `SHIGELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ESCHERICHIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LEUCONOSTOC` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PEDIOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ALLISONELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ANAEROSPOROBACTER` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ROBINSONIELLA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PARABACTEROIDES` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ACIDAMINOCOCCUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BURKHOLDERIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RALSTONIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PROTEUS` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BIFIDOBACTERIUM_3` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ENTEROCOCCUS_FAECALIS_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ENTEROBACTERIUM_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ATOPOBIUM` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PREVOTELLA_4` VARCHAR(64) NOT NULL DEFAULT '-1',
  `RUMINOCOCCUS_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FAECALIBACTERIUM_1` VARCHAR(64) NOT NULL DEFAULT '-1',
  `LACTOBACILLUS_PLANTARUM_2` VARCHAR(64) NOT NULL DEFAULT '-1',
  `ACTINOBACTERIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `BACTEROIDETES` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_gut_panel4: master-list tracking ids of panel GUT_PANEL4, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_gut_panel4`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_gut_panel4` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `ENTEROCOCCUS` BIGINT NULL DEFAULT NULL,
  `CORYNEBACTERIUM` BIGINT NULL DEFAULT NULL,
  `SPOROBACTERIUM_` BIGINT NULL DEFAULT NULL,
  `LEGIONELLA` BIGINT NULL DEFAULT NULL,
  `LISTERIA` BIGINT NULL DEFAULT NULL,
  `SALMONELLA` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_2` BIGINT NULL DEFAULT NULL,
  `CLOSTRIDIUM_1` BIGINT NULL DEFAULT NULL,
  `SHIGELLA` BIGINT NULL DEFAULT NULL,
  `ESCHERICHIA` BIGINT NULL DEFAULT NULL,
  `LEUCONOSTOC` BIGINT NULL DEFAULT NULL,
  `LACTOCOCCUS` BIGINT NULL DEFAULT NULL,
  `PEDIOCOCCUS` BIGINT NULL DEFAULT NULL,
  `ALLISONELLA` BIGINT NULL DEFAULT NULL,
  `ANAEROSPOROBACTER` BIGINT NULL DEFAULT NULL,
  `ROBINSONIELLA` BIGINT NULL DEFAULT NULL,
  `PARABACTEROIDES` BIGINT NULL DEFAULT NULL,
  `ACIDAMINOCOCCUS` BIGINT NULL DEFAULT NULL,
  `BURKHOLDERIA` BIGINT NULL DEFAULT NULL,
  `RALSTONIA` BIGINT NULL DEFAULT NULL,
  `PROTEUS` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_2` BIGINT NULL DEFAULT NULL,
  `BIFIDOBACTERIUM_3` BIGINT NULL DEFAULT NULL,
  `ENTEROCOCCUS_FAECALIS_2` BIGINT NULL DEFAULT NULL,
  `ENTEROBACTERIUM_2` BIGINT NULL DEFAULT NULL,
  `ATOPOBIUM` BIGINT NULL DEFAULT NULL,
  `PREVOTELLA_4` BIGINT NULL DEFAULT NULL,
  `RUMINOCOCCUS_2` BIGINT NULL DEFAULT NULL,
  `FAECALIBACTERIUM_1` BIGINT NULL DEFAULT NULL,
  `LACTOBACILLUS_PLANTARUM_2` BIGINT NULL DEFAULT NULL,
  `ACTINOBACTERIA` BIGINT NULL DEFAULT NULL,
  `BACTEROIDETES` BIGINT NULL DEFAULT NULL
);
-- Result_gut_panel4 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_gut_panel4`;
CREATE TABLE vibrant_america_test_result_v2.`Result_gut_panel4` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- Result_gut_panel5: results of panel GUT_PANEL5 (sample_id, then one column per test code, bit tests in Index order; '-1' = no result)
DROP TABLE IF EXISTS vibrant_america_test_result.`Result_gut_panel5`;
CREATE TABLE vibrant_america_test_result.`Result_gut_panel5` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `FIRMICUTES` VARCHAR(64) NOT NULL DEFAULT '-1',
  `PROTEOBACTERIA` VARCHAR(64) NOT NULL DEFAULT '-1',
  `FIRMICUTES_BACTERIODETES` VARCHAR(64) NOT NULL DEFAULT '-1',
  `GRAMP_GRAMN` VARCHAR(64) NOT NULL DEFAULT '-1',
  `DIVERSITY_INDEX` VARCHAR(64) NOT NULL DEFAULT '-1'
);
-- master_list_gut_panel5: master-list tracking ids of panel GUT_PANEL5, same columns
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_gut_panel5`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_gut_panel5` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `FIRMICUTES` BIGINT NULL DEFAULT NULL,
  `PROTEOBACTERIA` BIGINT NULL DEFAULT NULL,
  `FIRMICUTES_BACTERIODETES` BIGINT NULL DEFAULT NULL,
  `GRAMP_GRAMN` BIGINT NULL DEFAULT NULL,
  `DIVERSITY_INDEX` BIGINT NULL DEFAULT NULL
);
-- Result_gut_panel5 (v2): one row per sample and test, as ResultFunctions writes approved results
DROP TABLE IF EXISTS vibrant_america_test_result_v2.`Result_gut_panel5`;
CREATE TABLE vibrant_america_test_result_v2.`Result_gut_panel5` (
  `patient_id` BIGINT NOT NULL,
  `sample_id` BIGINT NOT NULL,
  `test_id` INT NOT NULL,
  `result` VARCHAR(64) NULL,
  `master_list_id` BIGINT NULL,
  `result_status` VARCHAR(64) NULL,
  PRIMARY KEY (`sample_id`, `test_id`)
);

-- master_list_calculation_list: tracking ids of the calculated tests (column after sample_id = -Index - 1)
DROP TABLE IF EXISTS vibrant_america_test_result_ml.`master_list_calculation_list`;
CREATE TABLE vibrant_america_test_result_ml.`master_list_calculation_list` (
  `sample_id` BIGINT NOT NULL PRIMARY KEY,
  `EGFR` BIGINT NULL DEFAULT NULL,
  `TIBC` BIGINT NULL DEFAULT NULL,
  `BUN_CREA` BIGINT NULL DEFAULT NULL,
  `FTESTO` BIGINT NULL DEFAULT NULL,
  `FPSA_P` BIGINT NULL DEFAULT NULL,
  `TRANSF_SAT` BIGINT NULL DEFAULT NULL,
  `APOB_APOA1` BIGINT NULL DEFAULT NULL
);
