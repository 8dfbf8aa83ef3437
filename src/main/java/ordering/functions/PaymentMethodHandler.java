/*
 * Stores and reads per-company payment choices for a sample and keeps related sample flags in
 * step. Each database method sets a statement on a DataBaseUtility with changeSQL, binds
 * parameters by position and then runs generateRecords or executeUpdate, so each call replaces
 * whatever statement the utility held. addCompanyPayment is the main write path: it checks the
 * business rules, resolves the customer, upserts the per-company row through saveSamplePayment
 * and, for one company, also rewrites the payment method and claim state on the sample itself.
 * getCompany and getPaymentDetails open their own connection and read the same per-company table
 * back into maps.
 */
package main.java.ordering.functions;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import main.java.com.commons.test_groups.CompanyName;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.PaymentType;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.PaymentException;
import main.java.ordering.constant.PaymentDetails;
import main.java.report.functions.GetSampleRawData_v2;

public class PaymentMethodHandler {

	/*
	 * This function handles the sample payment method insert and update functions.
	 */
	private boolean saveSamplePayment(final long sampleId, final CompanyName companyName, final PaymentDetails payDetails,
			final DataBaseUtility dbUtility, final EventLog eventLog) throws SQLException {

		// Reports only whether the lookup query ran; a write that changes no rows is logged but
		// still leaves this true.
		boolean result = false;
		String sql = null;

		// The lookup decides between update and insert, so this method adds a row only when none
		// exists yet for that sample and company.
		sql = "SELECT * FROM vibrant_america_information.`sample_payment_method`" + "WHERE `sample_id` = ? AND `company_name` = ?";
		dbUtility.changeSQL(sql);
		
		dbUtility.setLong(1, sampleId);
		dbUtility.setString(2, companyName.getCompanyName());

		ResultSet res = null;
		if (dbUtility.generateRecords()) {
			// check if exist?
			// if exist update
			// if not insert
			res = dbUtility.getRecords();
			// A matching row switches to UPDATE; if more than one row matches, all of them change
			// and the count check logs a failure.
			if (res.next()) {
				sql = "UPDATE vibrant_america_information.`sample_payment_method` SET `sample_payment_method` = ?, "
						+ "`is_special_payment` = ? " + "WHERE `sample_id` = ? and `company_name` = ?";
				dbUtility.changeSQL(sql);
				dbUtility.setString(1, payDetails.getPaymentType().getPaymentTypeStr());
				dbUtility.setBoolean(2, payDetails.isSpecialPayment());
				dbUtility.setLong(3, sampleId);
				dbUtility.setString(4, companyName.getCompanyName());
				if (dbUtility.executeUpdate() == 1) {
					eventLog.eventLog(Level.INFO, EventType.INSERT, "Update company " + companyName + " payment method success");
				} else {
					eventLog.eventLog(Level.INFO, EventType.INSERT, "Update company " + companyName + " payment method failure");
				}
			} else {
				// No row exists yet, so a new one is inserted with the same four values.
				sql = "INSERT INTO vibrant_america_information.`sample_payment_method` "
						+ "(`sample_id`, `company_name`, `sample_payment_method`, `is_special_payment`) " + "VALUES(?,?,?,?);";
				dbUtility.changeSQL(sql);
				dbUtility.setLong(1, sampleId);
				dbUtility.setString(2, companyName.getCompanyName());
				dbUtility.setString(3, payDetails.getPaymentType().getPaymentTypeStr());
				dbUtility.setBoolean(4, payDetails.isSpecialPayment());
				if (dbUtility.executeUpdate() == 1) {
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add company " + companyName + " payment method success");
				} else {
					eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add company " + companyName + " payment method failure");
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Sets the credit card flag on the sample and returns true only when exactly one sample row
	 * changed, so an unknown sample id returns false.
	 */
	public static boolean updateCreditCardInfo(final long sampleId, final boolean is_credit_card_info_provided, final DataBaseUtility dbUtility,
			final EventLog eventLog) {
		final String sql = "UPDATE vibrant_america_information.`sample_data` SET `is_credit_card_provided` = ? WHERE `sample_id` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setBoolean(1, is_credit_card_info_provided);
		dbUtility.setLong(2, sampleId);
		if (dbUtility.executeUpdate() == 1) {

			eventLog.eventLog(Level.INFO, EventType.INSERT, "Update is credit card provided success!");
			return true;
		}
		eventLog.eventLog(Level.INFO, EventType.INSERT, "Update is credit card provided failed!");
		return false;
	}

	/**
	 * getIfCreditCardProvided
	 * 
	 * @param sampleId
	 * @param dbUtility
	 * @return the stored flag, or null if no record was found
	 * @throws SQLException
	 */
	public static Boolean getIfCreditCardProvided(final long sampleId, final DataBaseUtility dbUtility) throws SQLException {

		// Returns null when no row exists or the query did not run; a SQL NULL in the column comes
		// back as false from getBoolean.
		final String sql = "SELECT `is_credit_card_provided` FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, sampleId);
		dbUtility.printSQL();
		if (dbUtility.generateRecords()) {
			final ResultSet res = dbUtility.getRecords();
			if (res.first())
				return res.getBoolean("is_credit_card_provided");
		}

		return null;
	}

	/**
	 * True when at least one upload row exists for the sample and company; false when there are
	 * none or the count query did not run.
	 */
	public static boolean getClaimStatus(final long sampleId, final CompanyName company, final DataBaseUtility dbUtility) throws SQLException {
		final String sql = "SELECT COUNT(`id`) AS count FROM vibrant_customer_payments.`claim_oa_upload` "
				+ "WHERE `sample_id` = ? AND `company_name` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, sampleId);
		dbUtility.setString(2, company.getCompanyName());
		dbUtility.printSQL();
		if (dbUtility.generateRecords()) {
			final ResultSet res = dbUtility.getRecords();
			if (res.first() && res.getInt("count") > 0)
				return true;
		}
		return false;
	}

	/**
	 * Maps form values to payment types: for example, byCash gives CASH_OR_CHEQUE, and None or any
	 * unlisted string gives DECLINE. A null argument throws NullPointerException from the switch.
	 */
	public PaymentType getPaymentType(final String pay) {
		PaymentType payMethod = null;
		switch (pay) {
		case "byInsurance":
			payMethod = PaymentType.INSURANCE;
			break;
		case "byCredit":
			payMethod = PaymentType.CREDIT;
			break;
		case "byCash":
			payMethod = PaymentType.CASH_OR_CHEQUE;
			break;
		case "byCustomer":
			payMethod = PaymentType.CUSTOMER_PAY;
			break;
		case "None":
			payMethod = PaymentType.DECLINE;
			break;
		default:
			payMethod = PaymentType.DECLINE;
		}
		return payMethod;
	}

	public boolean updateSamplepayment(final long sampleId, final PaymentType payMethod, final DataBaseUtility dbUtility, final EventLog eventLog) {
		boolean result = true;

		// A DECLINE choice writes nothing and still returns true.
		if (payMethod != PaymentType.DECLINE) {
			String sql = null;

			// Only rows whose claim is still NOT READY change, so once a claim has moved on, this
			// update hits zero rows and returns false. Insurance moves the claim to READY.
			sql = "UPDATE vibrant_america_information.`sample_data` SET `payment_method` = ?,  `claim` = ? "
					+ "WHERE `sample_id` = ? AND `claim` = 'NOT READY';";

			dbUtility.changeSQL(sql);
			dbUtility.setString(1, payMethod.getPaymentTypeStr());
			if (payMethod.equals(PaymentType.INSURANCE)) {
				dbUtility.setString(2, "READY");
			} else {
				// Any payment method other than insurance means no claim.
				dbUtility.setString(2, "NO INSURANCE");
			}
			dbUtility.setLong(3, sampleId);

			if (dbUtility.executeUpdate() == 1) {
				result = true;
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add VA company payment method success");
			} else {
				result = false;
				eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add VA company payment method failure");
			}
		}

		return result;
	}

	/**
	 * Adds payment details for company for an order.
	 * 
	 * @param sampleId
	 *            : Sample ID.
	 * @param customerId
	 *            : Customer ID of the order, or null to look it up.
	 * @param companyName
	 *            : Company whose payment details to be added.
	 * @param payDetails
	 *            : Payment details (type, special payment and claim sent out flags).
	 * @param dbUtility
	 *            : DataBaseUtility instance.
	 * @param eventLog
	 *            : EventLog instance.
	 * @return
	 * @throws PaymentException
	 * @throws SQLException
	 */
	public boolean addCompanyPayment(final long sampleId, final Long customerId, final CompanyName companyName,
			final PaymentDetails payDetails, final DataBaseUtility dbUtility, final EventLog eventLog)
					throws PaymentException, SQLException {

		boolean result = false;

		// Special Checks
		// If the company is VIBRANT_GENOMICS and payment type is INSURANCE, throw an
		// exception.
		if (payDetails.getPaymentType() == PaymentType.INSURANCE && companyName == CompanyName.VIBRANT_GENOMICS)
			throw new PaymentException(CompanyName.VIBRANT_GENOMICS + " does not accept " + PaymentType.INSURANCE + " !");

		// If the claim has already been sent out, cannot accept any payments now.
		if (payDetails.isClaimSentOut())
			throw new PaymentException("Cannot process payment method update. Claim has already been send out!");

		// A null customer id is looked up from the sample's customer details using the same
		// dbUtility, which replaces its current statement.
		Long customer_id = customerId;
		// If customer id is not provided!
		if (customerId == null) {
			final GetSampleRawData_v2 getSampleRawData = new GetSampleRawData_v2(eventLog);

			customer_id = getSampleRawData.getCustomerDetailsForSample(sampleId, dbUtility).getCustomer_id();
		}

		final CustomerPaymentFunctions custFunctions = new CustomerPaymentFunctions();
		// A payment type the customer is not set up for is rejected, except DECLINE, which always
		// passes. For example, CREDIT that is not allowed for this customer and company throws,
		// while DECLINE goes on to be saved.
		if (!custFunctions.checkValidPaymentMethodForCustomer(customer_id, companyName, payDetails.getPaymentType(), dbUtility)
				&& payDetails.getPaymentType() != PaymentType.DECLINE)
			throw new PaymentException("Invalid Payment type " + payDetails.getPaymentType() + " for company " + companyName + ", customer_id "
					+ customer_id);

		// Upserts the per-company row before the sample-level update below.
		result = saveSamplePayment(sampleId, companyName, payDetails, dbUtility, eventLog);

		// For VIBRANT_AMERICA the payment method is also saved on the sample itself
		if (companyName == CompanyName.VIBRANT_AMERICA)
			this.updateSamplepayment(sampleId, payDetails.getPaymentType(), dbUtility, eventLog);

		// The return value comes only from saveSamplePayment; the outcome of the sample update
		// above is not included.
		return result;
	}

	/**
	 * addCompanyPayment
	 * 
	 * @param sampleId
	 * @param companyName
	 * @param payDetails
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 * @throws PaymentException
	 * @throws SQLException
	 */
	public boolean addCompanyPayment(final long sampleId, final CompanyName companyName, final PaymentDetails payDetails,
			final DataBaseUtility dbUtility, final EventLog eventLog) throws PaymentException, SQLException {
		// Passes a null customer id, so the customer is looked up from the sample.
		return this.addCompanyPayment(sampleId, null, companyName, payDetails, dbUtility, eventLog);
	}

	/**
	 * gets the company name and returns hashmap with company and payment method
	 * 
	 * @param testList
	 * @param sampleId
	 * @return
	 */
	public HashMap<CompanyName, PaymentType> getCompany(final List<Integer> testList, final long sampleId) {
		// Created with an empty statement because changeSQL sets the real one below; it is closed
		// just before the method returns.
		final DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);

		final HashMap<CompanyName, PaymentType> hm = new HashMap<>();
		final String sql = "SELECT * FROM vibrant_america_information.`sample_payment_method` " + "WHERE sample_id = ?;";
		ResultSet res = null;
		try {
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				// Rows with a null or empty payment method are skipped, so their company can fall
				// to the DECLINE default below.
				while (res.next()) {
					if (!Strings.isNullOrEmpty(res.getString("sample_payment_method")))
						hm.put(CompanyName.getValueOfCompany(res.getString("company_name")),
								PaymentType.get(res.getString("sample_payment_method")));
				}
			}
		} catch (SQLException e) {
			// ignored; missing companies default to DECLINE below
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// nothing can be done
				}
			}
		}
		// Adds DECLINE for each company that a test in testList belongs to and that had no stored
		// row. For example, two tests of one company with no row add a single DECLINE entry.
		for (int i = 0; i < testList.size(); i++) {
			final DiagnosisTests test = DiagnosisTests.getTestEnum(testList.get(i));
			if (!hm.containsKey(test.getCompanyName()))
				hm.put(test.getCompanyName(), PaymentType.DECLINE);

		}
		dbUtility.close();

		return hm;
	}

	/**
	 * Using sample ID returns a hashmap with company and payment details.
	 * 
	 * @param sampleId
	 * @return Hashmap with company name as key.
	 */
	public HashMap<CompanyName, PaymentDetails> getPaymentDetails(final long sampleId) {

		// Keyed by company, so a later row for the same company replaces an earlier one.
		final HashMap<CompanyName, PaymentDetails> paymentDetailMap = new HashMap<>();
		paymentDetailMap.clear();

		final String sql = "SELECT * FROM vibrant_america_information.`sample_payment_method` WHERE sample_id = ?;";

		ResultSet res = null;
		try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			dbUtility.setLong(1, sampleId);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				while (res.next()) {
					// Rows without a payment method are skipped, and the last PaymentDetails
					// argument is fixed at false.
					if (!Strings.isNullOrEmpty(res.getString("sample_payment_method")))
						paymentDetailMap.put(CompanyName.getValueOfCompany(res.getString("company_name")),
								new PaymentDetails(PaymentType.get(res.getString("sample_payment_method")), res.getBoolean("is_special_payment"),
										false));
				}
			}
		} catch (SQLException e) {
			// A database error gives null, while a sample with no usable rows gives an empty map,
			// so callers can tell the two apart.
			return null;
		}
		return paymentDetailMap;
	}
}
