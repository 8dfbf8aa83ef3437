/*
 * Integration tests for the payment methods a client allows per company, the payment recorded for
 * a sample per company, and the sample-level payment and credit-card flags. Before each test,
 * setUp recreates customer 600021 and two samples, 600221 with claim NOT READY and 600222 with
 * claim READY, and clears the method rows. Most tests first store the configuration from
 * methods(), because the handler checks each payment against what the client allows. Rows are read
 * back through the handler and through direct queries.
 */
package lis.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.com.commons.test_groups.CompanyName;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.PaymentType;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.PaymentException;
import main.java.ordering.constant.PaymentDetails;
import main.java.ordering.functions.CustomerPaymentFunctions;
import main.java.ordering.functions.CustomerPaymentFunctions.CustomerPaymentParam;
import main.java.ordering.functions.PaymentMethodHandler;

/** A sample's payment per company, and the payment methods a client allows. */
class OrderPaymentTest {

	private static final String VAI = "vibrant_america_information.";
	private final EventLog log = new EventLog("OrderPaymentTest");
	private final CustomerPaymentFunctions customer = new CustomerPaymentFunctions();

	@BeforeEach
	void setUp() throws Exception {
		Db.exec("DELETE FROM " + VAI + "customer_details WHERE customer_id = 600021",
				"INSERT INTO " + VAI + "customer_details (customer_id, customer_firstname, customer_lastname) VALUES (600021, 'Rosalind', 'Franklin')",
				"DELETE FROM " + VAI + "customer_payment_methods WHERE customer_id = 600021",
				"DELETE FROM " + VAI + "sample_payment_method WHERE sample_id IN (600221, 600222)",
				"DELETE FROM " + VAI + "sample_data WHERE sample_id IN (600221, 600222)",
				"INSERT INTO " + VAI + "sample_data (sample_id, customer_id, patient_id, claim) VALUES (600221, 600021, 600121, 'NOT READY'),"
						+ " (600222, 600021, 600121, 'READY')");
	}

	/**
	 * Vibrant America allows insurance, which is the default, and credit. Vibrant Genomics allows
	 * only customer pay, as its default. The second constructor argument is the default flag, as
	 * shown when updateDefaultCustomerPaymentMethod moves it. Each call builds a new map, so the
	 * comparison with what is read back is by value.
	 */
	private HashMap<CompanyName, List<CustomerPaymentParam>> methods() {
		HashMap<CompanyName, List<CustomerPaymentParam>> m = new HashMap<>();
		m.put(CompanyName.VIBRANT_AMERICA, Arrays.asList(customer.new CustomerPaymentParam(PaymentType.INSURANCE, true),
				customer.new CustomerPaymentParam(PaymentType.CREDIT, false)));
		m.put(CompanyName.VIBRANT_GENOMICS, Arrays.asList(customer.new CustomerPaymentParam(PaymentType.CUSTOMER_PAY, true)));
		return m;
	}

	@Test
	void clientPaymentMethods() throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertTrue(customer.setCustomerPaymentMethods(600021, methods(), db));
			assertEquals(methods(), customer.getCustomerPaymentMethods(600021, db));
			// Credit is allowed even though it is not the default.
			assertTrue(customer.checkValidPaymentMethodForCustomer(600021, CompanyName.VIBRANT_AMERICA, PaymentType.CREDIT, db));
			assertFalse(customer.checkValidPaymentMethodForCustomer(600021, CompanyName.VIBRANT_AMERICA, PaymentType.CASH_OR_CHEQUE, db));
			// a company with nothing configured takes any method
			assertTrue(customer.checkValidPaymentMethodForCustomer(600021, CompanyName.VIBRANT_WELLNESS, PaymentType.CASH_OR_CHEQUE, db));

			// Moving the default to credit turns off insurance's flag, and the list order stays
			// the same.
			assertTrue(customer.updateDefaultCustomerPaymentMethod(600021, CompanyName.VIBRANT_AMERICA, PaymentType.CREDIT, db));
			assertEquals(Arrays.asList(customer.new CustomerPaymentParam(PaymentType.INSURANCE, false),
					customer.new CustomerPaymentParam(PaymentType.CREDIT, true)),
					customer.getCustomerPaymentMethods(600021, db).get(CompanyName.VIBRANT_AMERICA));
			// A method the client has not configured cannot become the default.
			assertFalse(customer.updateDefaultCustomerPaymentMethod(600021, CompanyName.VIBRANT_AMERICA, PaymentType.CASH_OR_CHEQUE, db));
			// setting again replaces the old rows
			HashMap<CompanyName, List<CustomerPaymentParam>> one = new HashMap<>();
			one.put(CompanyName.VIBRANT_WELLNESS, Arrays.asList(customer.new CustomerPaymentParam(PaymentType.CREDIT, true)));
			assertTrue(customer.setCustomerPaymentMethods(600021, one, db));
			// Only Vibrant Wellness is left, so the earlier rows for both companies were removed.
			assertEquals(one, customer.getCustomerPaymentMethods(600021, db));
		}
	}

	@Test
	void companyPaymentForASample() throws Exception {
		PaymentMethodHandler handler = new PaymentMethodHandler();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			// Validation reads the client's methods, so they must be stored before any payment is
			// added.
			assertTrue(customer.setCustomerPaymentMethods(600021, methods(), db));
			// The second PaymentDetails flag is read back as isSpecialPayment below.
			assertTrue(handler.addCompanyPayment(600221, 600021L, CompanyName.VIBRANT_AMERICA,
					new PaymentDetails(PaymentType.INSURANCE, true, false), db, log));
			// the customer is looked up from the sample when it is not given
			assertTrue(handler.addCompanyPayment(600221, CompanyName.VIBRANT_GENOMICS,
					new PaymentDetails(PaymentType.CUSTOMER_PAY, false, false), db, log));
			// an unconfigured company takes any method; DECLINE is always taken
			assertTrue(handler.addCompanyPayment(600221, 600021L, CompanyName.VIBRANT_WELLNESS,
					new PaymentDetails(PaymentType.CASH_OR_CHEQUE, false, false), db, log));
			// Decline is taken for Vibrant America although it is not in that client's list.
			assertTrue(handler.addCompanyPayment(600222, 600021L, CompanyName.VIBRANT_AMERICA,
					new PaymentDetails(PaymentType.DECLINE, false, false), db, log));
		}
		// Adding Vibrant America's insurance payment also set sample_data.payment_method and moved
		// the claim from NOT READY to READY.
		assertEquals("INSURANCE|READY", Db.column("SELECT CONCAT(payment_method, '|', claim) FROM " + VAI + "sample_data WHERE sample_id = 600221").get(0));
		Map<CompanyName, PaymentDetails> saved = handler.getPaymentDetails(600221);
		// Three payments were added to sample 600221: Vibrant America, Vibrant Genomics and
		// Vibrant Wellness.
		assertEquals(3, saved.size());
		assertSame(PaymentType.INSURANCE, saved.get(CompanyName.VIBRANT_AMERICA).getPaymentType());
		assertTrue(saved.get(CompanyName.VIBRANT_AMERICA).isSpecialPayment());
		assertSame(PaymentType.CUSTOMER_PAY, saved.get(CompanyName.VIBRANT_GENOMICS).getPaymentType());
		// An unknown sample gives an empty map, not null.
		assertTrue(handler.getPaymentDetails(609999).isEmpty());

		// Sample 600222 has only a stored Vibrant America decline, yet Vibrant Wellness also comes
		// back as DECLINE for these test ids.
		HashMap<CompanyName, PaymentType> company = handler.getCompany(Arrays.asList(38, 167, 420), 600222);
		assertEquals(PaymentType.DECLINE, company.get(CompanyName.VIBRANT_AMERICA));
		assertEquals(PaymentType.DECLINE, company.get(CompanyName.VIBRANT_WELLNESS));
		// For sample 600221 the stored Vibrant Wellness method is returned as it was saved.
		assertEquals(PaymentType.CASH_OR_CHEQUE, handler.getCompany(Arrays.asList(38), 600221).get(CompanyName.VIBRANT_WELLNESS));
	}

	@Test
	void paymentRefusals() throws Exception {
		PaymentMethodHandler handler = new PaymentMethodHandler();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertTrue(customer.setCustomerPaymentMethods(600021, methods(), db));
			// Vibrant Genomics allows only customer pay, so insurance is refused with an
			// exception.
			assertThrows(PaymentException.class, () -> handler.addCompanyPayment(600221, 600021L, CompanyName.VIBRANT_GENOMICS,
					new PaymentDetails(PaymentType.INSURANCE, false, false), db, log));
			// Credit is allowed for Vibrant America, but it is refused when the third flag is
			// true.
			assertThrows(PaymentException.class, () -> handler.addCompanyPayment(600221, 600021L, CompanyName.VIBRANT_AMERICA,
					new PaymentDetails(PaymentType.CREDIT, false, true), db, log));
			assertThrows(PaymentException.class, () -> handler.addCompanyPayment(600221, 600021L, CompanyName.VIBRANT_AMERICA,
					new PaymentDetails(PaymentType.CASH_OR_CHEQUE, false, false), db, log));
		}
		// None of the refused calls left a payment row behind.
		assertTrue(handler.getPaymentDetails(600221).isEmpty());
	}

	@Test
	void samplePaymentAndCreditCardFlag() throws Exception {
		PaymentMethodHandler handler = new PaymentMethodHandler();
		// Maps the order form's strings to payment types. "None" means decline.
		assertSame(PaymentType.INSURANCE, handler.getPaymentType("byInsurance"));
		assertSame(PaymentType.CREDIT, handler.getPaymentType("byCredit"));
		assertSame(PaymentType.CASH_OR_CHEQUE, handler.getPaymentType("byCash"));
		assertSame(PaymentType.CUSTOMER_PAY, handler.getPaymentType("byCustomer"));
		assertSame(PaymentType.DECLINE, handler.getPaymentType("None"));
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertTrue(handler.updateSamplepayment(600221, PaymentType.DECLINE, db, log));
			// Sample 600221's claim is NOT READY, so both writes are accepted and the later one,
			// credit, is what stays.
			assertTrue(handler.updateSamplepayment(600221, PaymentType.CREDIT, db, log));
			// a claim that has moved on is left alone
			assertFalse(handler.updateSamplepayment(600222, PaymentType.INSURANCE, db, log));
			assertTrue(PaymentMethodHandler.updateCreditCardInfo(600221, true, db, log));
			// The result is a boxed Boolean: true once the flag is set, false for a sample without
			// it, and null for an unknown sample.
			assertTrue(PaymentMethodHandler.getIfCreditCardProvided(600221, db));
			assertFalse(PaymentMethodHandler.getIfCreditCardProvided(600222, db));
			assertNull(PaymentMethodHandler.getIfCreditCardProvided(609999, db));
			assertFalse(PaymentMethodHandler.updateCreditCardInfo(609999, true, db, log));
		}
		// Writing credit set 600221's claim to NO INSURANCE. 600222's refused update left
		// payment_method NULL and its claim at READY, and IFNULL shows the NULL as the text null.
		assertEquals("[CREDIT|NO INSURANCE, null|READY]", Db.column("SELECT CONCAT_WS('|', IFNULL(payment_method, 'null'), claim) FROM "
				+ VAI + "sample_data WHERE sample_id IN (600221, 600222) ORDER BY sample_id").toString());
	}
}
