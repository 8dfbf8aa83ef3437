package main.java.ordering.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import main.java.com.commons.test_groups.CompanyName;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;

/**
 * Reads and writes a customer's payment methods per company. The caller owns the DataBaseUtility
 * and its statement state, and only result sets are closed here.
 */
public class CustomerPaymentFunctions {
	// Set up event log
	private static EventLog eventLog = new EventLog(CustomerPaymentFunctions.class.getName());

	/**
	 * This is an inner class, so an instance needs an enclosing CustomerPaymentFunctions, as in
	 * outer.new CustomerPaymentParam(...).
	 */
	public class CustomerPaymentParam {
		private DiagnosisConstant.PaymentType paymentType;
		private boolean is_default;

		public DiagnosisConstant.PaymentType getPaymentType() {
			return paymentType;
		}

		public boolean isDefault() {
			return is_default;
		}

		public CustomerPaymentParam(DiagnosisConstant.PaymentType paymentType, boolean is_default) {
			this.paymentType = paymentType;
			this.is_default = is_default;
		}

		@Override
		public String toString() {
			return "Payment [paymentType=" + paymentType + ", is_default_method=" + is_default + "]";
		}

		@Override
		public boolean equals(Object obj) {
			// The argument must be a CustomerPaymentParam or the cast throws. Equality covers both
			// the payment type and the default flag.
			CustomerPaymentParam o1 = (CustomerPaymentParam) obj;
			return this.is_default == o1.is_default && this.paymentType == o1.paymentType;
		}

	}

	/**
	 * This function is used to get the payment methods available to a customer,
	 * grouped by company.
	 * 
	 * @param customerId
	 * @param dbUtility
	 * @return
	 */
	public HashMap<CompanyName, List<CustomerPaymentParam>> getCustomerPaymentMethods(long customerId,
			DataBaseUtility dbUtility) {
		// Initiate storage of the customer data
		HashMap<CompanyName, List<CustomerPaymentParam>> payParams = new HashMap<>();

		// Change the string.
		String sql = "SELECT * FROM vibrant_america_information.`customer_payment_methods` WHERE `customer_id` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, customerId);
		dbUtility.printSQL(eventLog);

		// Generate records.
		ResultSet res = null;
		try {
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				while (res.next()) {
					// Get the company name
					CompanyName companyName = CompanyName.getValueOfCompany(res.getString("company_name"));
					// If company not has be entered in the data set, add it.
					if (payParams.get(companyName) == null) {
						payParams.put(companyName, new ArrayList<>());
					}

					payParams.get(companyName).add(new CustomerPaymentParam(
							DiagnosisConstant.PaymentType.get(res.getString("payment_method")),
							res.getBoolean("is_default")));
				}
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			// Null signals a database error, while an empty map means no rows.
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException exception) {
				}
			}
		}
		return payParams;
	}

	/**
	 * This function is used to check whether a payment method is valid or not for a
	 * specific customer.
	 * 
	 * @param customerId
	 * @param companyName
	 * @param paymentType
	 * @param dbUtility
	 * @return
	 * @throws SQLException
	 */
	public boolean checkValidPaymentMethodForCustomer(long customerId, CompanyName companyName,
			DiagnosisConstant.PaymentType paymentType, DataBaseUtility dbUtility) throws SQLException {
		// Step 1: Set up the sql string and run sql to get the available paymnet methods
		String sql = "SELECT `payment_method` FROM vibrant_america_information.`customer_payment_methods` WHERE `customer_id` = ? AND `company_name` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, customerId);
		dbUtility.setString(2, companyName.getCompanyName());
		dbUtility.printSQL(eventLog);

		// Step 2: get the record to see if the payment is among the available choices
		ResultSet res = null;
		boolean is_valid = true;
		List<DiagnosisConstant.PaymentType> availPayments = new ArrayList<>();
		// A SQLException reaches the caller, and only the result set is closed here.
		try {
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				while (res.next()) {
					availPayments.add(DiagnosisConstant.PaymentType.get(res.getString("payment_method")));
				}
				// A company with no configured methods accepts any payment type. is_valid also
				// stays true when no records are generated.
				is_valid = (availPayments.isEmpty()) || availPayments.contains(paymentType);
			}
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException exception) {

				}
			}
		}
		return is_valid;
	}

	/**
	 * This function is used to set the payment methods for a customer.
	 * 
	 * @param customerId
	 * @param customerParams
	 * @param dbUtility
	 */
	public boolean setCustomerPaymentMethods(long customerId,
			HashMap<CompanyName, List<CustomerPaymentParam>> customerParams, DataBaseUtility dbUtility) {
		// Step 1: Drop all the payment methods linked to the customer.
		String sql = "DELETE FROM vibrant_america_information.`customer_payment_methods` WHERE `customer_id` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, customerId);
		// A negative count is treated as failure. Zero deleted rows is normal for a customer with
		// no methods yet.
		if (dbUtility.executeUpdate() < 0) {
			return false;
		}

		// Step 2: Add the arrayList into the database
		sql = "INSERT INTO vibrant_america_information.`customer_payment_methods`(`customer_id`, `company_name`, `payment_method`,`is_default`)VALUES(?,?,?,?);";
		// One statement is prepared and reused. Parameters 1 and 2 are set per company and 3 and 4
		// per method.
		dbUtility.changeSQL(sql);
		for (Map.Entry<CompanyName, List<CustomerPaymentParam>> cusParams : customerParams.entrySet()) {
			dbUtility.setLong(1, customerId);
			dbUtility.setString(2, cusParams.getKey().getCompanyName());
			for (CustomerPaymentParam cParam : cusParams.getValue()) {
				dbUtility.setString(3, cParam.getPaymentType().getPaymentTypeStr());
				dbUtility.setBoolean(4, cParam.isDefault());
				dbUtility.printSQL(eventLog);

				// If not correct then return false
				if (dbUtility.executeUpdate() != 1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This function is used to update the default customer payment method for a
	 * specific customer and company.
	 * 
	 * @param customerId
	 * @param companyName
	 * @param payment
	 * @param dbUtility
	 * @return
	 */
	public boolean updateDefaultCustomerPaymentMethod(long customerId, CompanyName companyName,
			DiagnosisConstant.PaymentType payment, DataBaseUtility dbUtility) {
		// Step 1: Set up the sql string and make all the elements to be false
		String sql = "UPDATE vibrant_america_information.`customer_payment_methods` SET `is_default` = false WHERE `customer_id` = ? AND `company_name` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, customerId);
		dbUtility.setString(2, companyName.getCompanyName());
		dbUtility.printSQL(eventLog);
		// The clearing count is ignored, since zero rows is acceptable here.
		dbUtility.executeUpdate();

		// Step 2: set up the sql string and make the specific element identified to be
		// true.
		sql = "UPDATE vibrant_america_information.`customer_payment_methods` SET `is_default` = true WHERE `customer_id` = ? AND `payment_method` = ? AND `company_name` = ?;";
		dbUtility.changeSQL(sql);
		dbUtility.setLong(1, customerId);
		dbUtility.setString(2, payment.getPaymentTypeStr());
		dbUtility.setString(3, companyName.getCompanyName());

		dbUtility.printSQL(eventLog);
		// Exactly one row must match. If the type is not configured for this company, false is
		// returned with every default for the company already cleared.
		if (dbUtility.executeUpdate() != 1) {
			return false;
		}
		return true;
	}
}
