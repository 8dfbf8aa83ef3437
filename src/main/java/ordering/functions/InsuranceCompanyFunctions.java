/*
 * Validates an insurance company against its billing type, then inserts it twice through one
 * shared DataBaseUtility: first into the company information table, then into the payer list as a
 * payer id and name pair. The second insert runs only after the first reports exactly one row.
 * Each changeSQL call replaces the statement the utility held before, so the steps must stay in
 * this order. A validation failure throws InsuranceException, while a database failure is logged
 * and returns false.
 */
package main.java.ordering.functions;

import com.google.common.base.Strings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.exceptions.InsuranceException;
import main.java.ordering.constant.InsuranceCompany;

/**
 * Contains functions related to insurance company.
 */
public class InsuranceCompanyFunctions {

	/**
	 * Adds the insurance company to the long list and to the payer short list.
	 * 
	 * @param company
	 * @param dbUtility
	 * @param eventLog
	 * @return true if both inserts succeeded
	 * @throws InsuranceException
	 *             if the company details do not fit its billing type
	 */
	public boolean addInsuranceCompany(final InsuranceCompany company, final DataBaseUtility dbUtility, final EventLog eventLog) throws InsuranceException {

		// EDI billing needs a payer id, and a null or empty id both count as missing; other
		// billing types skip this check.
		if (company.getCompanyBillingType() == InsuranceCompany.InsCompanyBillingType.EDI) {
			if (Strings.isNullOrEmpty(company.getPayerId()))
				throw new InsuranceException(
						"If payer id is empty, the billing type cannot be " + InsuranceCompany.InsCompanyBillingType.EDI.getBillingType());
		}

		// Paper billing needs address, city, state, zip code, phone and a company type, while
		// email is not checked.
		if (company.getCompanyBillingType() == InsuranceCompany.InsCompanyBillingType.PAPER) {
			if (Strings.isNullOrEmpty(company.getCompanyAddress()) || Strings.isNullOrEmpty(company.getCompanyCity())
					|| Strings.isNullOrEmpty(company.getCompanyState()) || Strings.isNullOrEmpty(company.getCompanyZipCode())
					|| Strings.isNullOrEmpty(company.getCompanyPhone()) || company.getCompanyType() == null)
				throw new InsuranceException("If the company  information like address not provided, the billing type cannot be "
						+ InsuranceCompany.InsCompanyBillingType.PAPER.getBillingType());
		}

		String sql = "INSERT INTO vibrant_america_information.`insurance_company_info`"
				+ "(`insurance_company_name`,`insurance_company_payer_id`,`insurance_company_address_1`,"
				+ "`insurance_company_city`,`insurance_company_state`,`insurance_company_zipcode`,"
				+ "`insurance_company_email`,`insurance_company_phone`,`insurance_company_type`,"
				+ "`insurance_company_billing_type`,`office_ally_uploaded`) VALUES(?,?,?,?,?,?,?,?,?,?,0);";
		// Held outside the try so that the finally block can close whichever key set was read
		// last.
		ResultSet res = null;
		try {
			dbUtility.changeSQL(sql, true);
			dbUtility.setString(1, company.getPayerName());
			dbUtility.setString(2, company.getPayerId());
			dbUtility.setString(3, company.getCompanyAddress());
			dbUtility.setString(4, company.getCompanyCity());
			dbUtility.setString(5, company.getCompanyState());
			dbUtility.setString(6, company.getCompanyZipCode());
			dbUtility.setString(7, company.getCompanyEmail());
			dbUtility.setString(8, company.getCompanyPhone());
			// Company type may be null for non-paper billing, and then NULL is bound.
			dbUtility.setString(9, company.getCompanyType() == null ? null : company.getCompanyType().getCompanyType());
			dbUtility.setString(10, company.getCompanyBillingType().getBillingType());
			dbUtility.printSQL(eventLog, Level.FINE);
			// Only exactly one affected row counts as success; any other count is logged as a
			// failure and returns false.
			if (dbUtility.executeUpdate() == 1) {
				res = dbUtility.getGeneratedKeys();
				res.first();
				eventLog.eventLog("Added new insurance to long list success! Id " + res.getString(1));
				// Closed here because res is reassigned to the second key set below, and the
				// finally block closes only the last one.
				res.close();
				sql = "INSERT INTO vibrant_customer_payments.`payer_list`" + "(`payer_id`, `payer_name`)" + "VALUES(?,?);";
				dbUtility.changeSQL(sql, true);
				dbUtility.setString(1, company.getPayerId());
				dbUtility.setString(2, company.getPayerName());
				dbUtility.printSQL(eventLog, Level.FINE);
				if (dbUtility.executeUpdate() == 1) {
					res = dbUtility.getGeneratedKeys();
					res.first();
					eventLog.eventLog("Added new insurance to short list success! Id : " + res.getString(1));
					return true;
				} else {
					eventLog.errorLog("Added new insurance to short list failed!");
					return false;
				}
			} else {
				eventLog.errorLog("Added new insurance to long list failed!");
				return false;
			}
		} catch (SQLException e) {
			// Covers failures in either insert or in reading the generated keys; every one of them
			// returns false instead of rethrowing.
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			return false;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// Nothing can be done!
				}
			}
		}

	}

}
