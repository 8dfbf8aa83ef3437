/*
 * Tests patient, sample, access and client lookups against rows written once in rows() and shared
 * by all tests. Those rows cover two patients (the second without address or marital data), linked
 * customers including one blocked for the first patient, five samples at different collection
 * times, and one selected-test row. Each test opens its own DataBaseUtility; among the tests only
 * sampleStatusIsSet writes, changing the status of sample 310004.
 */
package lis.samples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.Gender;
import main.java.lis.constant.DiagnosisConstant.Marital;
import main.java.lis.constant.DiagnosisConstant.SampleStatus;
import main.java.lis.constant.DiagnosisConstant.SampleTime;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.CommonLISFunctions;
import main.java.lis.functions.CustomerFunctions;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.functions.SampleFunctions;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;

/** Jobs 1-8 of the samples issue: patients, samples, access checks, clients. */
class SamplePatientTest {

	/**
	 * Schema prefix ending in a dot, so a table name can be appended to it directly.
	 */
	private static final String INFO = "vibrant_america_information.";
	private static final EventLog LOG = new EventLog("SamplePatientTest");
	private DataBaseUtility db;

	@BeforeAll
	static void rows() throws Exception {
		// Deletes come first so the inserts can run again on a database holding rows from earlier
		// runs. Customer 310002 is linked to patient 310001 but also blocked for it, and customer
		// 310003 has no link at all.
		Db.exec("DELETE FROM " + INFO + "sample_data WHERE sample_id BETWEEN 310001 AND 310009",
				"DELETE FROM " + INFO + "patient_details WHERE patient_id IN (310001, 310002)",
				"DELETE FROM " + INFO + "customers_of_patients WHERE patient_id IN (310001, 310002)",
				"DELETE FROM " + INFO + "customer_details WHERE customer_id IN (310001, 310003)",
				"DELETE FROM patient_profile.patient_blocked_customers WHERE patient_id = 310001",
				"DELETE FROM " + INFO + "selected_test_list WHERE sample_id BETWEEN 310001 AND 310009",
				"INSERT INTO " + INFO + "patient_details (patient_id, patient_firstname, patient_middlename, patient_lastname,"
						+ " patient_birthdate, patient_gender, patient_address, patient_city, patient_state, patient_zipcode,"
						+ " patient_marital) VALUES (310001, 'Rosa', 'M', 'Lind', '1980-06-01', 'Male', '1 Main St', 'Austin',"
						+ " 'TX', '73301', 'Married'), (310002, 'Ivo', NULL, 'Kranz', '1990-01-01', 'Female', NULL, NULL, NULL, NULL, NULL)",
				"INSERT INTO " + INFO + "customer_details (customer_id, clinic_instructions) VALUES (310001, 'Draw fasting'), (310003, NULL)",
				"INSERT INTO " + INFO + "customers_of_patients VALUES (310001, 310001), (310002, 310001), (310001, 310002)",
				"INSERT INTO patient_profile.patient_blocked_customers VALUES (310001, 310002)",
				"INSERT INTO " + INFO + "sample_data (sample_id, patient_id, customer_id, julien_barcode, sample_collection_time,"
						+ " sample_processing_status) VALUES"
						+ " (310001, 310001, 310001, '3100000001', '2026-03-02 09:15:00', 'SAMPLE RECEIVED'),"
						+ " (310002, 310001, 310001, '3100000002', '2026-03-05 14:00:00', 'REPORT GENERATED'),"
						+ " (310003, 310001, 310001, '3100000003', '2026-03-05 16:00:00', 'TEST ORDER RECEIVED'),"
						+ " (310004, 310002, 310001, '3100000004', '2026-03-06 10:00:00', 'SAMPLE RECEIVED'),"
						+ " (310005, 310002, 310001, '3100000005', '2025-12-01 10:00:00', 'REPORT GENERATED')",
				// TTG IgA (Vibrant America, celiac bit 1) and CYP2D6 (Vibrant Genomics, genomics bit 1)
				"INSERT INTO " + INFO + "selected_test_list (sample_id, celiac_panel, genomics_panel) VALUES (310001, 1, 1)");
	}

	@BeforeEach
	void open() {
		db = new DataBaseUtility("", PConstants.SERVER);
	}

	@AfterEach
	void close() {
		db.close();
	}

	@Test
	void patientInformationOfASample() {
		// The first argument is a sample id: 310004 belongs to the second patient. With true, the
		// address is required as well.
		PatientClass p = PatientFunctions.getPatientInformation(310001, db, LOG, true);
		assertEquals("Rosa M Lind", p.getFirstName() + " " + p.getMiddleName() + " " + p.getLastName());
		assertEquals("1980-06-01", p.getDoB());
		// Age is compared against today's date, so the expectation stays right as time passes.
		assertEquals(java.time.Period.between(java.time.LocalDate.of(1980, 6, 1), java.time.LocalDate.now()).getYears(),
				p.getAgeInYears());
		assertSame(Gender.MALE, p.getGender());
		assertSame(Marital.MARRIED, p.getMarital());
		assertEquals("1 Main St|Austin|TX|73301", String.join("|", p.getAddress(), p.getCity(), p.getState(), p.getZipcode()));
		assertEquals("3100000001", p.getJulienBarcode());
		// A 09:15 collection time maps to AM.
		assertSame(SampleTime.AM, p.getSampleClass().get(0).getSampleCollectionAMPM());
		// a patient without an address fails the address check, an unknown sample gives null
		assertEquals("Ivo", PatientFunctions.getPatientInformation(310004, db, LOG).getFirstName());
		// The second patient has no address, so the address-checking call gives null even though
		// the plain call finds the patient.
		assertNull(PatientFunctions.getPatientInformation(310004, db, LOG, true));
		assertNull(PatientFunctions.getPatientInformation(319999, db, LOG));
	}

	@Test
	void customerAndDietitianAccessToAPatient() {
		// Argument order is customer, then patient.
		assertTrue(PatientFunctions.checkCustomerAccess(310001, 310001, db, LOG));
		assertFalse(PatientFunctions.checkCustomerAccess(310002, 310001, db, LOG), "blocked client");
		assertFalse(PatientFunctions.checkCustomerAccess(310003, 310001, db, LOG), "client without link");
		assertTrue(PatientFunctions.checkDietitianAccess(310005, 310001, db, LOG));
		assertFalse(PatientFunctions.checkDietitianAccess(999001, 310001, db, LOG), "test dietitian sees test clients only");
	}

	@Test
	void sampleLookups() throws Exception {
		// An unknown barcode gives -1, while the other lookups give null for an unknown sample.
		assertEquals(310002, SampleFunctions.getSampleIdFromBarcode("3100000002", db, LOG));
		assertEquals(-1, SampleFunctions.getSampleIdFromBarcode("3199999999", db, LOG));
		assertEquals("3100000003", SampleFunctions.getBarcodeForSample(310003, LOG));
		assertNull(SampleFunctions.getBarcodeForSample(319999, LOG));
		SampleClass s = SampleFunctions.getSampleClass(310002, db, LOG);
		assertEquals("3100000002", s.getJulienBarcode());
		assertSame(SampleStatus.REPORT_GENERATED, s.getSampleProcessingStatus());
		SampleClass ordered = SampleFunctions.getSampleClass_fromBarcode("3100000003", db, LOG);
		assertEquals(310003, ordered.getSampleId());
		assertSame(SampleStatus.TEST_ORDER_RECEIVED, ordered.getSampleProcessingStatus());
		assertNull(SampleFunctions.getSampleClass(319999, db, LOG));

		// Of the patient's three samples, 310003 has the latest collection time, two hours after
		// 310002 on the same day.
		assertEquals(310003L, SampleFunctions.getLatestSampleForPatient(310001, false, db, LOG));
		assertNull(SampleFunctions.getLatestSampleForPatient(310001, true, db, LOG), "test users see test clients only");

		// Keys are collection days formatted MM/dd/yyyy; samples from the same day share one key,
		// listed in id order.
		Map<String, ArrayList<Long>> byDay = SampleFunctions.getSampleIdsForPatientFormatted(310001, false, false, db, LOG);
		assertEquals("{03/02/2026=[310001], 03/05/2026=[310002, 310003]}", byDay.toString());
		// An upper bound in MM-dd-yyyy HH:mm form drops 310003, which was collected after it; with
		// true the keys include the time.
		assertEquals("{03/02/2026 09:15:00=[310001], 03/05/2026 14:00:00=[310002]}", SampleFunctions
				.getSampleIdsForPatientFormatted(310001, false, "03-05-2026 15:00", true, db, LOG).toString());
		// keys follow the collection time across years; an upper bound in neither pattern gives null
		assertEquals("{12/01/2025=[310005], 03/06/2026=[310004]}",
				SampleFunctions.getSampleIdsForPatientFormatted(310002, false, false, db, LOG).toString());
		// A bound written with slashes and year first fits neither accepted form, so the result is
		// null.
		assertNull(SampleFunctions.getSampleIdsForPatientFormatted(310001, false, "2026/03/05", false, db, LOG));
		// Keys are exact collection times, so 310002 and 310003 from the same day sit under
		// different keys.
		Map<java.util.Date, ArrayList<Long>> byTime = SampleFunctions.getSampleIdsForPatient(310001, false, db, LOG);
		assertEquals(Arrays.asList(310002L), byTime.get(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-05 14:00")));
		// A date-only MM-dd-yyyy bound falling between the first sample and the rest leaves one
		// key.
		assertEquals(1, SampleFunctions.getSampleIdsForPatient(310001, false, "03-04-2026", db, LOG).size());

		// Only the patient's sample collected before 310002 counts; 310003, collected later, does
		// not.
		assertEquals(Arrays.asList(310001L), SampleFunctions.getPreviousSampleIDsForPatient(310002, db, LOG));
		// a sample not yet received has no previous samples
		assertTrue(SampleFunctions.getPreviousSampleIDsForPatient(310003, db, LOG).isEmpty());
	}

	@Test
	void accessToASample() {
		// Argument order is sample, then customer; both the blocked customer and the unlinked one
		// are refused.
		assertTrue(SampleFunctions.checkCustomerAccessToSample(310001, 310001, db, LOG));
		assertFalse(SampleFunctions.checkCustomerAccessToSample(310001, 310002, db, LOG), "blocked client is refused");
		assertFalse(SampleFunctions.checkCustomerAccessToSample(310001, 310003, db, LOG));
		assertTrue(SampleFunctions.checkPatientAccessToSample(310001, 310001, db, LOG));
		// Sample 310004 belongs to the other patient.
		assertFalse(SampleFunctions.checkPatientAccessToSample(310004, 310001, db, LOG));
		assertTrue(SampleFunctions.checkDietitianAccessToSample(310001, 310005, db, LOG));
		assertFalse(SampleFunctions.checkDietitianAccessToSample(310001, 999001, db, LOG));
	}

	@Test
	void sampleStatusIsSet() throws Exception {
		// The stored status text uses a space, as READY TO APPROVE.
		assertTrue(SampleFunctions.setSampleStatus(310004, SampleStatus.READY_TO_APPROVE, db, LOG));
		assertEquals(List.of("READY TO APPROVE"),
				Db.column("SELECT sample_processing_status FROM " + INFO + "sample_data WHERE sample_id = 310004"));
		assertFalse(SampleFunctions.setSampleStatus(319999, SampleStatus.READY_TO_APPROVE, db, LOG));
	}

	@Test
	void paymentCompaniesOfTheOrderedTests() throws Exception {
		// One entry per company whose tests are ordered, matching the celiac and genomics bits
		// written in setup; 310002 has no selected row and gets an empty list.
		assertEquals(List.of("Vibrant America", "Vibrant Genomics"), new SampleFunctions().getPaymentCompany(310001));
		assertTrue(new SampleFunctions().getPaymentCompany(310002).isEmpty());
	}

	@Test
	void specialInstructionsOfAClient() {
		assertEquals("Draw fasting", CustomerFunctions.getSpecialInstructions(310001, db, LOG));
		// A NULL instruction column gives an empty string, while an unknown customer gives null.
		assertEquals("", CustomerFunctions.getSpecialInstructions(310003, db, LOG));
		assertNull(CustomerFunctions.getSpecialInstructions(319999, db, LOG));
	}

	@Test
	void sampleIdsOfAClientPerDay() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		CommonLISFunctions c = new CommonLISFunctions();
		// Every day from the start up to, but not including, the end day has a key, even with no
		// samples; sample 310005 of the same customer falls outside the range.
		assertEquals("{03/04/2026=[], 03/05/2026=[310002, 310003], 03/06/2026=[310004]}",
				c.getSampleIdsInDateRange(310001, true, f.parse("2026-03-04"), f.parse("2026-03-07"), db, LOG).toString());
		// the blocked client 310002 is linked to the patient, but sent none of the samples
		assertEquals("{03/02/2026=[310001], 03/03/2026=[]}",
				c.getSampleIdsInDateRange(310002, false, f.parse("2026-03-02"), f.parse("2026-03-04"), db, LOG).toString());
		// With true, only samples the customer sent itself count, so the day that had 310001 under
		// false is empty.
		assertEquals("{03/02/2026=[]}",
				c.getSampleIdsInDateRange(310002, true, f.parse("2026-03-02"), f.parse("2026-03-03"), db, LOG).toString());
	}
}
