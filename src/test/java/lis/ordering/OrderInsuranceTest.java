/*
 * Integration tests that run against a live database and cover insurance stored for a sample and
 * for its patient, the billing and eligibility flags, and the creation of insurance companies.
 * Before each test, setUp deletes any rows that use the fixture ids and rebuilds them: company
 * 600501, three samples, and patient 600132, whose patient-level primary insurance has no sample
 * copy. Tests write through PatientInsuranceFunctions with objects built by info. They read the
 * data back, flatten it with describe, and compare it as one string. They also query the tables
 * directly through Db.column to check the stored rows.
 */
package lis.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.Gender;
import main.java.lis.constant.DiagnosisConstant.US_State;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.InsuranceException;
import main.java.ordering.constant.InsuranceCompany;
import main.java.ordering.constant.InsuranceCompany.InsCompanyBillingType;
import main.java.ordering.constant.InsuranceCompany.InsCompanyType;
import main.java.ordering.constant.PatientInsuranceInfo;
import main.java.ordering.constant.PatientInsuranceInfo.InsuranceInfo;
import main.java.ordering.constant.PatientInsuranceInfo.InsuranceRelationship;
import main.java.ordering.constant.PatientInsuranceInfo.InsuranceTypes;
import main.java.ordering.functions.InsuranceCompanyFunctions;
import main.java.ordering.functions.PatientInsuranceFunctions;

/** A sample's insurance (patient copy and sample copy), its flags, and new insurance companies. */
class OrderInsuranceTest {

	/**
	 * Schema prefix put in front of every table name in the SQL strings below.
	 */
	private static final String VAI = "vibrant_america_information.";
	private final EventLog log = new EventLog("OrderInsuranceTest");
	private final PatientInsuranceFunctions insurance = new PatientInsuranceFunctions();

	@BeforeEach
	void setUp() throws Exception {
		// Each delete runs before any insert, so rows left by an earlier run cannot clash with the
		// fixed ids. The payer-id deletes clear the companies that insuranceCompanyIsAdded
		// creates, so that test can add them again. Patient 600131 gets samples but no
		// patient_details row. Patient 600132 gets patient-level insurance only, which is the
		// fallback case for sample 600233.
		Db.exec("DELETE FROM " + VAI + "insurance_company_info WHERE insurance_company_id = 600501"
				+ " OR insurance_company_payer_id IN ('P600001', 'P600002')",
				"DELETE FROM vibrant_customer_payments.payer_list WHERE payer_id IN ('P600001', 'P600002')",
				"INSERT INTO " + VAI + "insurance_company_info (insurance_company_id, insurance_company_name, insurance_company_type,"
						+ " insurance_company_billing_type) VALUES (600501, 'Blue Harbor', 'Commercial', 'EDI')",
				"DELETE FROM " + VAI + "sample_insurance WHERE patient_id IN (600131, 600132)",
				"DELETE FROM " + VAI + "sample_primary_insured WHERE patient_id IN (600131, 600132)",
				"DELETE FROM " + VAI + "patient_insurance WHERE patient_id IN (600131, 600132)",
				"DELETE FROM " + VAI + "primary_insured WHERE patient_id IN (600131, 600132)",
				"DELETE FROM " + VAI + "sample_data WHERE sample_id IN (600231, 600232, 600233)",
				"DELETE FROM " + VAI + "patient_details WHERE patient_id = 600132",
				"INSERT INTO " + VAI + "sample_data (sample_id, customer_id, patient_id) VALUES (600231, 600031, 600131),"
						+ " (600232, 600031, 600131), (600233, 600031, 600132)",
				"INSERT INTO " + VAI + "patient_details (patient_id, patient_firstname, patient_lastname, patient_gender, patient_birthdate,"
						+ " patient_address, patient_city, patient_state, patient_zipcode) VALUES (600132, 'NIELS', 'BOHR', 'Male',"
						+ " '1885-10-07', '2 Elm St', 'Austin', 'TX', '73301')",
				"INSERT INTO " + VAI + "patient_insurance (patient_id, type, insurance_company_id, primary_insured, relationship_to_primary_insured,"
						+ " subscribe_id, signature_date) VALUES (600132, 'primary', 600501, 0, 'self', 'SUB-600132', '2026-02-01')");
	}

	/**
	 * Builds an insurance entry for company 600501 in which only the subscriber, the signature
	 * date (a MM/dd/yyyy string or null) and the patient's gender change. The fixed values are
	 * group GRP-7, plan Gold, deductible 250.0, copay 20.0, primary insured Jane Roe as spouse,
	 * and patient Ada Roe, born 1980-07-04, in CA 94000. The nested objects are inner-class
	 * instances, so each needs the enclosing p.
	 */
	private InsuranceInfo info(PatientInsuranceInfo p, String subscriber, String signed, Gender gender) throws Exception {
		return p.new InsuranceInfo(0, 600501, null, null, subscriber, "GRP-7", "Gold", true, 250.0, 20.0, true, signed,
				p.new PrimaryInsuredInfo(0, "Jane", "Roe", "Q", InsuranceRelationship.SPOUSE),
				p.new InsPatientInfo("Ada", "Roe", "", gender, new SimpleDateFormat("yyyy-MM-dd").parse("1980-07-04"), "1 Main St", "",
						"Springfield", US_State.valueOfAbbreviation("CA"), "94000"),
				1, null);
	}

	/**
	 * Joins seventeen fields in a fixed order, so that one assertEquals checks a whole entry. The
	 * order is company id, type, billing type, subscriber, group, plan, deductible, copay,
	 * signature date, billable flag, insured name, relationship, patient first name, gender, birth
	 * date, state and zip.
	 */
	private static String describe(InsuranceInfo i) {
		PatientInsuranceInfo.PrimaryInsuredInfo pi = i.getPrimaryInsuredInfo();
		PatientInsuranceInfo.InsPatientInfo pt = i.getInsPatientInfo();
		// String.valueOf on the boxed deductible and copay prints "null" instead of failing when
		// they are absent.
		return String.join("|", String.valueOf(i.getInsuranceCompanyId()), i.getCompanyType(), i.getInsuranceCompanyBillingType(),
				i.getSubscribeId(), i.getGroupNumber(), i.getPlanName(), String.valueOf(i.getDeductible()), String.valueOf(i.getCopay()),
				i.getSignatureDate(), String.valueOf(i.getCanBeBilled()), pi.getFirstName() + " " + pi.getLastName(),
				pi.getRelationship().getInsuranceRelationship(), pt.getFirstName(), pt.getGender().name(),
				new SimpleDateFormat("yyyy-MM-dd").format(pt.getDateOfBirth()), pt.getState().getAbbreviation(), pt.getZipcode());
	}

	@Test
	void savedInsuranceReadsBackTheSame() throws Exception {
		PatientInsuranceInfo p = new PatientInsuranceInfo();
		// The primary is saved with a final argument of false and the secondary with true. When
		// read back, the primary's billable flag is 1 and the secondary's is 0.
		assertTrue(insurance.insertInsuranceInformation_v2(600231, 600131, 600601, info(p, "SUB-1", "03/15/2026", Gender.DECLINE),
				InsuranceTypes.PRIMARY, log, false));
		assertTrue(insurance.insertInsuranceInformation_v2(600231, 600131, 600601, info(p, "SUB-2", null, Gender.FEMALE),
				InsuranceTypes.SECONDARY, log, true));
		// Clears both amounts directly in the table, so the read below shows that missing amounts
		// come back as null and not as 0.
		Db.exec("UPDATE " + VAI + "sample_insurance SET deductible = NULL, copay = NULL WHERE sample_id = 600231 AND type = 'secondary'");
		PatientInsuranceInfo read = insurance.getSampleInsuranceInfo_v2(600231);
		// Commercial and EDI are not passed in by info. They come from the row for company 600501
		// that setUp inserts, so the read joins the company table. The signature date keeps the
		// form 03/15/2026, and Gender.DECLINE survives the round trip.
		assertEquals("600501|Commercial|EDI|SUB-1|GRP-7|Gold|250.0|20.0|03/15/2026|1|Jane Roe|spouse|Ada|DECLINE|1980-07-04|CA|94000",
				describe(read.getPrimaryInsurance()));
		assertEquals("SUB-2|null|0|FEMALE", read.getSecondaryInsurance().getSubscribeId() + "|" + read.getSecondaryInsurance().getSignatureDate()
				+ "|" + read.getSecondaryInsurance().getCanBeBilled() + "|" + read.getSecondaryInsurance().getInsPatientInfo().getGender().name());
		assertEquals("null|null", read.getSecondaryInsurance().getDeductible() + "|" + read.getSecondaryInsurance().getCopay());
		// Only a primary and a secondary were written, so there is no third entry.
		assertNull(read.getThirdInsurance());
		// The sample insert also writes a patient-level copy. It is linked to primary_insured
		// through primary_insured_id, and this checks the subscriber and insured name there.
		assertEquals("SUB-1|Jane|Roe", Db.column("SELECT CONCAT_WS('|', pins.subscribe_id, pi.firstname, pi.lastname) FROM " + VAI
				+ "patient_insurance pins JOIN " + VAI + "primary_insured pi ON pi.primary_insured_id = pins.primary_insured"
				+ " WHERE pins.patient_id = 600131 AND pins.type = 'primary'").get(0));

		// what was read is saved again unchanged
		long recId = Long.parseLong(Db.column("SELECT insurance_rec_id FROM " + VAI + "patient_insurance WHERE patient_id = 600131 AND type = 'primary'").get(0));
		// recId identifies the patient-level primary row. Writing back what was read, then reading
		// it with the older reader, shows that the v2 update and getSampleInsuranceInfo agree
		// field by field.
		assertTrue(insurance.updateInsuranceInfo_v2(600231, recId, 600131, 600601, read.getPrimaryInsurance(), InsuranceTypes.PRIMARY, log));
		assertEquals(describe(read.getPrimaryInsurance()), describe(insurance.getSampleInsuranceInfo(600231).getPrimaryInsurance()));
		// a new subscriber through the update
		InsuranceInfo changed = info(p, "SUB-9", "04/01/2026", Gender.MALE);
		assertTrue(insurance.updateInsuranceInfo_v2(600231, recId, 600131, 600601, changed, InsuranceTypes.PRIMARY, log));
		// The regex keeps field 4 (subscriber), the date ending in /2026, and the word just before
		// the 1980 birth date. For example,
		// 600501|Commercial|EDI|SUB-9|GRP-7|Gold|250.0|20.0|04/01/2026|1|Jane
		// Roe|spouse|Ada|MALE|1980-07-04|CA|94000 becomes SUB-9|04/01/2026|MALE.
		assertEquals("SUB-9|04/01/2026|MALE", describe(insurance.getSampleInsuranceInfo_v2(600231).getPrimaryInsurance()).replaceAll(
				"^[^|]*\\|[^|]*\\|[^|]*\\|([^|]*)\\|.*?\\|([^|]*/2026)\\|.*\\|(\\w+)\\|1980.*$", "$1|$2|$3"));
		// a signature date that is no calendar date is refused, not rolled over
		assertFalse(insurance.insertInsuranceInformation_v2(600232, 600131, 600601, info(p, "SUB-3", "13/01/2026", Gender.MALE),
				InsuranceTypes.PRIMARY, log, false));
	}

	@Test
	void sampleInsuranceFallsBackToAnOlderSampleThenThePatient() throws Exception {
		PatientInsuranceInfo p = new PatientInsuranceInfo();
		assertTrue(insurance.insertInsuranceInformation_v2(600231, 600131, 600601, info(p, "SUB-1", "03/15/2026", Gender.MALE),
				InsuranceTypes.PRIMARY, log, false));
		// Sample 600232, which belongs to the same patient, is saved with an empty subscriber and
		// no signature date.
		assertTrue(insurance.insertInsuranceInformation_v2(600232, 600131, 600601, info(p, "", null, Gender.MALE),
				InsuranceTypes.PRIMARY, log, false));
		// The empty subscriber on 600232 is not what is returned. The read gives SUB-1, the
		// subscriber of sample 600231.
		assertEquals("SUB-1", insurance.getSampleInsuranceInfo(600232).getPrimaryInsurance().getSubscribeId());
		// Sample 600233 has no sample insurance, so the entry is built from patient 600132's rows
		// in setUp. The name NIELS and state TX come from patient_details, the stored 2026-02-01
		// is returned as 02/01/2026, and the billable flag is 0.
		InsuranceInfo patientLevel = insurance.getSampleInsuranceInfo(600233).getPrimaryInsurance();
		assertEquals("SUB-600132|NIELS|MALE|TX|02/01/2026|0|self", patientLevel.getSubscribeId() + "|" + patientLevel.getInsPatientInfo().getFirstName()
				+ "|" + patientLevel.getInsPatientInfo().getGender().name() + "|" + patientLevel.getInsPatientInfo().getState().getAbbreviation()
				+ "|" + patientLevel.getSignatureDate() + "|" + patientLevel.getCanBeBilled() + "|"
				+ patientLevel.getPrimaryInsuredInfo().getRelationship().getInsuranceRelationship());
		// For an unknown sample the result object still exists, but its primary entry is null.
		assertNull(insurance.getSampleInsuranceInfo(609999).getPrimaryInsurance());
	}

	@Test
	void insuranceFlags() throws Exception {
		PatientInsuranceInfo p = new PatientInsuranceInfo();
		// Both entries are saved with a final argument of true, so each has a row in
		// sample_insurance.
		assertTrue(insurance.insertInsuranceInformation_v2(600231, 600131, 600601, info(p, "SUB-1", null, Gender.MALE), InsuranceTypes.PRIMARY, log, true));
		assertTrue(insurance.insertInsuranceInformation_v2(600231, 600131, 600601, info(p, "SUB-2", null, Gender.MALE), InsuranceTypes.SECONDARY, log, true));
		assertTrue(insurance.updateEligibleCol(600231, "primary"));
		// No third entry exists for the sample, so this update reports false.
		assertFalse(insurance.updateEligibleCol(600231, "third"));
		// The type is passed capitalized here, unlike the lowercase "primary" above, and it is
		// still accepted.
		assertTrue(insurance.setCanBeBilledInsurance(600231, "Secondary"));
		// ORDER BY type puts primary before secondary. Each item is type:eligible:can_be_billed.
		assertEquals("[primary:0:0, secondary:1:1]", Db.column("SELECT CONCAT_WS(':', type, eligible, can_be_billed) FROM " + VAI
				+ "sample_insurance WHERE sample_id = 600231 ORDER BY type").toString());
	}

	@Test
	void insuranceCompanyIsAdded() throws Exception {
		InsuranceCompanyFunctions companies = new InsuranceCompanyFunctions();
		// Try-with-resources closes the connection even when an assertion throws.
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			// An EDI company with only a name, a payer id and a billing type is accepted. The
			// other fields may be null.
			assertTrue(companies.addInsuranceCompany(new InsuranceCompany("Acme Health", "P600001", null, null, null, null, null, null,
					null, InsCompanyBillingType.EDI), db, log));
			assertTrue(companies.addInsuranceCompany(new InsuranceCompany("Paper Mutual", "P600002", "3 Oak St", "Reno", "NV", "89501",
					"claims@example.org", "555-0100", InsCompanyType.COMMERCIAL, InsCompanyBillingType.PAPER), db, log));
			// A paper company needs no payer id.
			assertTrue(companies.addInsuranceCompany(new InsuranceCompany("Paper Mutual West", null, "4 Elm St", "Reno", "NV", "89501",
					null, "555-0101", InsCompanyType.COMMERCIAL, InsCompanyBillingType.PAPER), db, log));
			// An empty payer id is refused for an EDI company, and the refusal is an exception,
			// not a false result.
			assertThrows(InsuranceException.class, () -> companies.addInsuranceCompany(new InsuranceCompany("No Payer", "", null, null,
					null, null, null, null, InsCompanyType.COMMERCIAL, InsCompanyBillingType.EDI), db, log));
			// A paper company without an email was accepted above, but one without a phone is
			// refused.
			assertThrows(InsuranceException.class, () -> companies.addInsuranceCompany(new InsuranceCompany("No Phone", "P600003",
					"3 Oak St", "Reno", "NV", "89501", null, null, InsCompanyType.COMMERCIAL, InsCompanyBillingType.PAPER), db, log));
		}
		// LIKE 'P60000_' matches P600001 to P600009, so the company with a null payer id is left
		// out. CONCAT_WS skips NULLs, which is why the Acme row has only three fields. Each new
		// company has office_ally_uploaded set to 0.
		assertEquals("[Acme Health|EDI|0, Paper Mutual|Commercial|Paper|555-0100|0]", Db.column("SELECT CONCAT_WS('|', insurance_company_name,"
				+ " insurance_company_type, insurance_company_billing_type, insurance_company_phone, office_ally_uploaded) FROM " + VAI
				+ "insurance_company_info WHERE insurance_company_payer_id LIKE 'P60000_' ORDER BY insurance_company_payer_id").toString());
		// Adding a company also adds a payer_list row with the same payer id and name.
		assertEquals("[P600001|Acme Health, P600002|Paper Mutual]", Db.column("SELECT CONCAT_WS('|', payer_id, payer_name) FROM"
				+ " vibrant_customer_payments.payer_list WHERE payer_id LIKE 'P60000_' ORDER BY payer_id").toString());
		// A company without a payer id gets a payer_list row whose payer_id is NULL. setUp deletes
		// only P600001 and P600002, so such rows from earlier runs remain, and contains allows for
		// them.
		assertTrue(Db.column("SELECT payer_name FROM vibrant_customer_payments.payer_list WHERE payer_id IS NULL").contains("Paper Mutual West"));
	}
}
