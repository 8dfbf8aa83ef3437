/*
 * Runs the requisition ordering code against a live database and reads back what it wrote with
 * SQL. setUp seeds a customer, a clerk login, two custom panels and one patient once for all
 * tests. Each test then hands the ordering code either a web form built by webForm or a prebuilt
 * order object from details. The helpers one and selected read single stored values and the sorted
 * selected-test list. deleteSample and the finally blocks remove the rows a test creates, so the
 * fixed ids work again on the next run.
 */
package lis.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import lis.Db;
import main.java.com.commons.test_groups.CompanyName;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.ClaimStatus;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.Ethnicity;
import main.java.lis.constant.DiagnosisConstant.Fasting;
import main.java.lis.constant.DiagnosisConstant.PaymentType;
import main.java.lis.constant.DiagnosisConstant.TestPackages;
import main.java.lis.constant.DiagnosisConstant.TubeType;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.InvalidRequestParameterException;
import main.java.lis.functions.TestFunctions;
import main.java.ordering.constant.PaymentDetails;
import main.java.ordering.constant.SpecialTest;
import main.java.ordering.functions.RequisitionForm;
import main.java.report.constant.PatientDetailsParams;

/** Requisition forms: the web form, LIS and EMR orders and the billing rows. */
class OrderRequisitionTest {

	/**
	 * Schema prefix with its trailing dot. Table names are built by plain concatenation, so
	 * without the dot the schema and table would run together into one unknown name.
	 */
	private static final String VAI = "vibrant_america_information.";
	/**
	 * Passed to every call into the ordering code. As an instance field, each test instance gets
	 * its own log.
	 */
	private final EventLog log = new EventLog("OrderRequisitionTest");

	/**
	 * Runs once before all tests. Each fixed row is deleted before it is inserted, so a rerun
	 * after an aborted run does not fail on a duplicate key. Customer 600001 owns both custom
	 * panels that webForm submits, and login 600601 is the vibrant_id that the session and handler
	 * calls use.
	 */
	@BeforeAll
	static void setUp() throws Exception {
		Db.exec("DELETE FROM " + VAI + "customer_details WHERE customer_id = 600001",
				"INSERT INTO " + VAI + "customer_details (customer_id, customer_firstname, customer_lastname) VALUES (600001, 'Grace', 'Hopper')",
				"DELETE FROM " + VAI + "customer_payment_methods WHERE customer_id = 600001",
				"DELETE FROM " + VAI + "vibrant_website_login WHERE vibrant_user_id = 600601",
				"INSERT INTO " + VAI + "vibrant_website_login (vibrant_user_id, vibrant_firstname, vibrant_lastname) VALUES (600601, 'Lab', 'Clerk')",
				"DELETE FROM " + VAI + "provider_custom_elected_panels WHERE custom_panel_id IN (600401, 600402)",
				"INSERT INTO " + VAI + "provider_custom_elected_panels (custom_panel_id, customer_id, custom_panel_name, test_list, package_list,"
						+ " test_distinguish) VALUES (600401, 600001, 'Iron plus', '[38]', '[36]', '[(115,40)]'),"
						+ " (600402, 600001, 'Genomics', '[]', '[63]', '[]')");
		// Samples 600201 to 600203 are written under fixed ids by billingRowsAreInserted and
		// lisAndEmrOrdersAreSaved, which keep their rows afterwards. They are cleared here because
		// a second copy of a row would make the one() checks of a rerun see two rows and fail.
		for (long id : new long[] { 600201, 600202, 600203 })
			deleteSample(id);
		// Patient 600102 is the existing patient that details() and the billing inserts refer to.
		// It is recreated so its customer and name are known values.
		Db.exec("DELETE FROM " + VAI + "patient_details WHERE patient_id = 600102",
				"INSERT INTO " + VAI + "patient_details (patient_id, customer_id, patient_firstname, patient_lastname, patient_birthdate)"
						+ " VALUES (600102, 600001, 'ALAN', 'TURING', '1912-06-23')");
	}

	/**
	 * Deletes one sample's rows from the nine tables the ordering code writes, one statement per
	 * table. A table with no matching row is left unchanged, so this can run both before and after
	 * a test.
	 */
	private static void deleteSample(long sampleId) throws Exception {
		for (String table : new String[] { VAI + "sample_data", VAI + "sample_payment_method", VAI + "received_tubes",
				VAI + "selected_test_list", VAI + "vibrant_wellness_kits", "vibrant_wellness_billing.vw_billing",
				"vibrant_genomics_billing.vg_billing", VAI + "sample_issue_detail", VAI + "sample_issue" })
			Db.exec("DELETE FROM " + table + " WHERE sample_id = " + sampleId);
	}

	/**
	 * Returns the single value of a one-row, one-column query. The size check uses the SQL as its
	 * failure message, so a missing row reports the query rather than an index error. A duplicate
	 * row fails instead of passing on the first match.
	 */
	private static String one(String sql) throws Exception {
		List<String> rows = Db.column(sql);
		assertEquals(1, rows.size(), sql);
		return rows.get(0);
	}

	/**
	 * Reads the sample's selected tests through TestFunctions on a fresh connection, which
	 * try-with-resources closes. The ids are sorted so the compared string does not depend on
	 * storage order, for example [38, 56, 167].
	 */
	private String selected(long sampleId) throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			int[] tests = TestFunctions.getCompleteTestList(sampleId, TestFunctions.TestListTables.SELECTED, db, log);
			java.util.Arrays.sort(tests);
			return java.util.Arrays.toString(tests);
		}
	}

	/** The requisition page's form, as the page fills it for a new patient. */
	private static MockHttpServletRequest webForm() {
		// The session holds the logged-in clerk and the ordering customer. Tests replace
		// customer_id to choose which customer's payment rules apply.
		MockHttpSession session = new MockHttpSession();
		session.setNew(false);
		session.setAttribute("vibrant_id", 600601L);
		session.setAttribute("username", "lclerk");
		session.setAttribute("customer_id", 600001L);
		session.setAttribute("customer_name", "Grace Hopper");
		MockHttpServletRequest r = new MockHttpServletRequest("POST", "/requisition");
		r.setSession(session);
		// The handler builds an order only for this submit value. formRulesRefuseOrRedirect shows
		// that any other value returns 500.jsp.
		r.addParameter("submit", "sampleSubmit");
		r.addParameter("firstname", "Ada");
		r.addParameter("lastname", "Lovelace");
		// Coded choices are stored as text. Marital opt_2 reads back as Married, suffix opt_2 as
		// JR. and ethnic_group eth3 as Hispanic, as webFormBecomesAnOrder checks.
		r.addParameter("marital", "opt_2");
		r.addParameter("form-radio", "No");
		// The three birth-date parts are joined into the stored year-month-day patient_birthdate
		// asserted in webFormBecomesAnOrder.
		r.addParameter("birth_date_mm", "07");
		r.addParameter("birth_date_dd", "04");
		r.addParameter("birth_date_yyyy", "1980");
		r.addParameter("form-radio2", "Female");
		r.addParameter("ethnic_group", "eth3");
		r.addParameter("email", "ada@example.org");
		r.addParameter("address", "1 Main St");
		r.addParameter("city", "Springfield");
		r.addParameter("state", "CA");
		r.addParameter("zipcode", "94000");
		r.addParameter("suffix", "opt_2");
		// Capital MM is the month and lower-case mm the minute. The five parts become a
		// sample_collection_time of 09:30:00 on the given day.
		r.addParameter("sample_time_MM", "12");
		r.addParameter("sample_time_dd", "16");
		r.addParameter("sample_time_yyyy", "2026");
		r.addParameter("sample_time_hh", "09");
		r.addParameter("sample_time_mm", "30");
		r.addParameter("pdcode", "E11.9");
		r.addParameter("fasting_status", "Yes");
		r.addParameter("hours_since_last_ate", "12");
		// The trailing empty code adds no test: the selected list reads back as exactly [38, 56,
		// 167].
		r.addParameter("primaryCode1", "38", "56", "167", "");
		// All four package ids are stored in package_id_arr in form order. The test also expects
		// 73 and 78 in the wellness billing row, and 75 in the genomics billing row with MTHFR as
		// its test.
		r.addParameter("package_list_id", "36", "75", "73", "78");
		// Both panels are sent, but only [600401] is expected in custom_panel_arr. The two
		// special-test pairs are stored joined by a semicolon, as [(115,40);(142,40)].
		r.addParameter("custom_panel_list_id", "600401", "600402");
		r.addParameter("multi_test_list_id", "(115,40)", "(142,40)");
		// Each tube type becomes one received_tubes row, read back as edta:1 and sst:2.
		r.addParameter("SST_tubes", "2");
		r.addParameter("EDTA_tubes", "1");
		// There is one radio per company. Insurance for the first gives claim READY and
		// payment_method INSURANCE, and the other two give CUSTOMER PAY rows.
		r.addParameter("VApay-radio", "VApaybyInsurance");
		r.addParameter("VWpay-radio", "VWpaybyCustomer");
		r.addParameter("VGpay-radio", "VGpaybyCustomer");
		r.addParameter("is_credit_card_info_provided", "true");
		// The count tells the handler how many numbered issue fields to read. Together with the
		// missing-signature flag, the test expects two issue-detail rows: type 20 from
		// issue_lv2_type_1, and type 42. Both are flagged and neither is held.
		r.addParameter("issue_notes_count", "1");
		r.addParameter("issue_notes_1", "Tube label smudged");
		r.addParameter("issue_lv2_type_1", "20");
		r.addParameter("issue_flag_hold_1", "flag");
		r.addParameter("missing_doctor_sign_flag", "true");
		r.addParameter("missing_doctor_sign_note", "No doctor signature");
		return r;
	}

	@Test
	void webFormBecomesAnOrder() throws Exception {
		// The redirect URL carries the new ids. The confirmation number is built from customer
		// 600001, the six-digit patient id and -000, and the patient name is last name plus first.
		// The regex captures the patient and sample ids for the checks and for cleanup.
		String url = new RequisitionForm().handleRequistionToDB_Website(webForm(), 600601, log);
		Matcher m = Pattern.compile("customer/order_test_confirm-b\\.jsp\\?order_confirmation_number=VA-600001-(\\d{6})-000"
				+ "&patient_name=Lovelace\\+Ada&sample_id=(\\d+)").matcher(url);
		assertTrue(m.matches(), url);
		long patientId = Long.parseLong(m.group(1)), sampleId = Long.parseLong(m.group(2));
		String sample = VAI + "sample_data WHERE sample_id = " + sampleId;
		// Rows are removed in finally, so a failed assertion still leaves no order behind for the
		// next run.
		try {
			assertEquals("LOVELACE|Married|JR.|1980-07-04|Hispanic|Female",
					one("SELECT CONCAT_WS('|', patient_lastname, patient_marital, patient_suffix, patient_birthdate, patient_ethnicity,"
							+ " patient_gender) FROM " + VAI + "patient_details WHERE patient_id = " + patientId));
			// The login name is the first initial and last name in lower case, followed by _0000.
			// No plain-text password is kept, so the IS NULL column reads 1.
			assertEquals("alovelace_0000|1", one("SELECT CONCAT_WS('|', patient_username, patient_password_text IS NULL)"
					+ " FROM patient_profile.patient_additional_details WHERE patient_id = " + patientId));
			// CONCAT_WS joins the columns with '|', so one comparison checks the whole stored
			// sample row.
			assertEquals("600001|READY|INSURANCE|[36,75,73,78]|[600401]|[(115,40);(142,40)]|1|Yes|2026-12-16 09:30:00|600601",
					one("SELECT CONCAT_WS('|', customer_id, claim, payment_method, package_id_arr, custom_panel_arr, special_tests_arr,"
							+ " is_credit_card_provided, fasting_status, sample_collection_time, vibrant_id) FROM " + sample));
			assertEquals("[Vibrant America:INSURANCE, Vibrant Genomics:CUSTOMER PAY, Vibrant Wellness:CUSTOMER PAY]", Db.column("SELECT CONCAT(company_name, ':', sample_payment_method) FROM "
					+ VAI + "sample_payment_method WHERE sample_id = " + sampleId + " ORDER BY company_name").toString());
			assertEquals("[edta:1, sst:2]", Db.column("SELECT CONCAT(tube_type, ':', tube_count) FROM " + VAI
					+ "received_tubes WHERE sample_id = " + sampleId + " ORDER BY tube_type").toString());
			assertEquals("[73,78]", one("SELECT package_id FROM vibrant_wellness_billing.vw_billing WHERE sample_id = " + sampleId));
			assertEquals("[75]|[MTHFR]", one("SELECT CONCAT(package_id, '|', test_id) FROM vibrant_genomics_billing.vg_billing WHERE sample_id = " + sampleId));
			assertEquals("1", one("SELECT COUNT(*) FROM " + VAI + "vibrant_wellness_kits WHERE sample_id = " + sampleId));
			assertEquals("[38, 56, 167]", selected(sampleId));
			assertEquals("[20:1:0, 42:1:0]", Db.column("SELECT CONCAT_WS(':', issue_type, flag, hold) FROM " + VAI
					+ "sample_issue_detail WHERE sample_id = " + sampleId + " ORDER BY issue_type").toString());
		} finally {
			// The handler creates the patient, its customer link and its profile row, so they are
			// deleted here along with the sample rows.
			deleteSample(sampleId);
			Db.exec("DELETE FROM " + VAI + "patient_details WHERE patient_id = " + patientId,
					"DELETE FROM " + VAI + "customers_of_patients WHERE patient_id = " + patientId,
					"DELETE FROM patient_profile.patient_additional_details WHERE patient_id = " + patientId);
		}
	}

	@Test
	void formRulesRefuseOrRedirect() throws Exception {
		// A first name made only of spaces counts as missing and throws, rather than returning an
		// error page.
		MockHttpServletRequest noName = webForm();
		noName.setParameter("firstname", "  ");
		assertThrows(InvalidRequestParameterException.class, () -> new RequisitionForm().handleRequistionToDB_Website(noName, 600601, log));
		MockHttpServletRequest notSubmitted = webForm();
		notSubmitted.setParameter("submit", "save");
		assertEquals("500.jsp", new RequisitionForm().handleRequistionToDB_Website(notSubmitted, 600601, log));
		// a payment method the client does not allow refuses the order and keeps none of it
		Db.exec("DELETE FROM " + VAI + "customer_payment_methods WHERE customer_id = 600003",
				"INSERT INTO " + VAI + "customer_payment_methods (customer_id, company_name, payment_method) VALUES (600003, 'Vibrant America', 'CREDIT')");
		// Customer 600003 allows only CREDIT for the first company, while the form asks for
		// insurance.
		MockHttpServletRequest refused = webForm();
		refused.getSession().setAttribute("customer_id", 600003L);
		try {
			assertEquals("500.jsp", new RequisitionForm().handleRequistionToDB_Website(refused, 600601, log));
			// Both queries must come back empty: neither a sample nor a patient row remains after
			// the refusal.
			assertEquals("[]", Db.column("SELECT sample_id FROM " + VAI + "sample_data WHERE customer_id = 600003").toString());
			assertEquals("[]", Db.column("SELECT patient_id FROM " + VAI + "patient_details WHERE customer_id = 600003").toString());
		} finally {
			// Cleanup still runs. The profile rows go first because the subquery finds them
			// through patient_details, which the next statement deletes.
			Db.exec("DELETE FROM patient_profile.patient_additional_details WHERE patient_id IN (SELECT patient_id FROM " + VAI
					+ "patient_details WHERE customer_id = 600003)", "DELETE FROM " + VAI + "patient_details WHERE customer_id = 600003",
					"DELETE FROM " + VAI + "customers_of_patients WHERE customer_id = 600003",
					"DELETE FROM " + VAI + "sample_data WHERE customer_id = 600003");
		}
	}

	@Test
	void webFormWithoutPaymentHasNoInsuranceClaim() throws Exception {
		// With no payment radio at all, the order still succeeds and the claim becomes NO
		// INSURANCE.
		MockHttpServletRequest unpaid = webForm();
		for (String radio : new String[] { "VApay-radio", "VWpay-radio", "VGpay-radio" })
			unpaid.removeParameter(radio);
		// A separate customer id lets the test find its sample by customer, because the returned
		// URL is not parsed here.
		unpaid.getSession().setAttribute("customer_id", 600004L);
		try {
			assertTrue(new RequisitionForm().handleRequistionToDB_Website(unpaid, 600601, log).startsWith("customer/order_test_confirm-b.jsp"));
			assertEquals("NO INSURANCE", one("SELECT claim FROM " + VAI + "sample_data WHERE customer_id = 600004"));
		} finally {
			for (String sampleId : Db.column("SELECT sample_id FROM " + VAI + "sample_data WHERE customer_id = 600004"))
				deleteSample(Long.parseLong(sampleId));
			Db.exec("DELETE FROM patient_profile.patient_additional_details WHERE patient_id IN (SELECT patient_id FROM " + VAI
					+ "patient_details WHERE customer_id = 600004)", "DELETE FROM " + VAI + "patient_details WHERE customer_id = 600004",
					"DELETE FROM " + VAI + "customers_of_patients WHERE customer_id = 600004");
		}
	}

	/**
	 * Builds an order for existing patient 600102 with two tests, one package and a payment entry
	 * for the first company only. It is created with form.new, so it is bound to the
	 * RequisitionForm that receives it. The claim follows vaPay through
	 * ClaimStatus.getClaimStatus: CASH_OR_CHEQUE reads back as NO INSURANCE and INSURANCE as
	 * READY.
	 */
	private RequisitionForm.CompleteSampleDetails details(RequisitionForm form, long sampleId, PaymentType vaPay) {
		PatientDetailsParams patient = new PatientDetailsParams(600102, "Alan", "Turing", "", "Male", 0, "", "06/23/1912", "", "",
				"", "", "", "", "", "", "", "", null);
		HashMap<CompanyName, PaymentDetails> pay = new HashMap<>();
		pay.put(CompanyName.VIBRANT_AMERICA, new PaymentDetails(vaPay, false, false));
		HashMap<TubeType, Integer> tubes = new HashMap<>();
		return form.new CompleteSampleDetails(sampleId, new DiagnosisTests[] { DiagnosisTests.TSH, DiagnosisTests.HS_CRP },
				new TestPackages[] { TestPackages.RHEUMATOID_ARTHRITIS }, new int[0], new SpecialTest[0], ClaimStatus.getClaimStatus(vaPay),
				"12/15/2026 08:00", "", "R51", "", "", "", "", Fasting.UNKNOWN, -1, 600102, patient, true, "", "", "", "", "",
				Ethnicity.DECLINE, "Grace Hopper", 600001, 0, "", tubes, pay, false);
	}

	@Test
	void lisAndEmrOrdersAreSaved() throws Exception {
		RequisitionForm form = new RequisitionForm();
		// The LIS path stores the package as [40] and vibrant_id 47 and leaves the selected list
		// empty. The EMR path below stores vibrant_id 48 and selects tests [15, 55].
		assertTrue(form.handleRequistionToDB_LIS(details(form, 600202, PaymentType.CASH_OR_CHEQUE), log));
		assertEquals("NO INSURANCE|CASH/CHEQUE|[40]|47|2026-12-15 08:00:00",
				one("SELECT CONCAT_WS('|', claim, payment_method, package_id_arr, vibrant_id, sample_collection_time) FROM " + VAI
						+ "sample_data WHERE sample_id = 600202"));
		assertEquals("[]", selected(600202));
		assertTrue(form.handleRequistionToDB_EMR(details(form, 600203, PaymentType.INSURANCE), log));
		assertEquals("READY|INSURANCE|48", one("SELECT CONCAT_WS('|', claim, payment_method, vibrant_id) FROM " + VAI + "sample_data WHERE sample_id = 600203"));
		assertEquals("[15, 55]", selected(600203));
		// The EMR confirmation number uses the existing patient id and ends in 001, where the web
		// form's ends in 000.
		assertEquals("VA-600001-600102-001", one("SELECT order_confirmation_number FROM " + VAI + "sample_data WHERE sample_id = 600203"));
	}

	@Test
	void billingRowsAreInserted() throws Exception {
		RequisitionForm form = new RequisitionForm();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertTrue(form.vwBillingInsert(600201, 600102, "[73]", db, log));
			assertTrue(form.vgBillingInsert(600201, 600102, "[75]", "[167]", db, log));
		}
		assertEquals("600102|[73]|0", one("SELECT CONCAT_WS('|', patient_id, package_id, charge_amount) FROM vibrant_wellness_billing.vw_billing WHERE sample_id = 600201"));
		assertEquals("[75]|[167]", one("SELECT CONCAT_WS('|', package_id, test_id) FROM vibrant_genomics_billing.vg_billing WHERE sample_id = 600201"));
	}
}
