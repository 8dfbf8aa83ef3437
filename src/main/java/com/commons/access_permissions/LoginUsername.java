/*
 * Checks whether a proposed login name has a valid form and whether it is already taken in any of
 * five login tables: patient, dietitian, customer, multi-account and internal. Each private lookup
 * runs one parameterised query through the caller's DataBaseUtility. A lookup returns a
 * UserDetails with the matched id and group, or one with id -1 when no row matched, or null when
 * the query did not run or threw. checkUniqueUserName chains these lookups and leaves the last
 * result in the userDetails field, so a caller reads that field only after the call returns.
 * checkValidUserName needs no database.
 */
package main.java.com.commons.access_permissions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.com.commons.audit.SessionAttributesForAudit.UserGroup;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;

public class LoginUsername {

	/**
	 * Set by checkUniqueUserName. After a false return it holds the id and group of the row that
	 * matched, or null if a lookup could not be completed.
	 */
	private UserDetails userDetails;

	/**
	 * This is an inner (non-static) class, so it can only be created through a LoginUsername
	 * instance. The group is always null when the id is -1.
	 */
	public class UserDetails {
		private long userId; // This holds the matching user-id of username, -1
								// if not exists.
		private UserGroup userGroup; // User group identified by respective
										// user_id above.

		public UserDetails(long userId, UserGroup userGroup) {
			this.userId = userId;
			this.userGroup = userGroup;
		}

		public long getUserId() {
			return userId;
		}

		public UserGroup getUserGroup() {
			return userGroup;
		}
	}

	/**
	 * Each instance keeps the logger set by its own constructor.
	 */
	private EventLog eventLog;

	public LoginUsername(){
		this.eventLog = new EventLog(LoginUsername.class.getName());
	}
	
	/**
	 * The supplied EventLog must not be null, because every lookup's catch block calls it.
	 */
	public LoginUsername(EventLog eventLog){
		this.eventLog = eventLog;
	}

	/**
	 * The calls on the shared dbUtility go in the order changeSQL, setString, generateRecords, so
	 * the statement is replaced before the name is bound to parameter 1. A false from
	 * generateRecords yields null, and checkUniqueUserName then returns false.
	 */
	private UserDetails checkPatientUsernameExists(String userName, DataBaseUtility dbUtility) {
		String sql = "SELECT `patient_id` FROM patient_profile.`patient_additional_details` WHERE `patient_username` = ?;";

		ResultSet res = null;
		try {

			dbUtility.changeSQL(sql);
			dbUtility.setString(1, userName);
			if (dbUtility.generateRecords()) {

				res = dbUtility.getRecords();

				// first() moves to the first row and only that row's id is read, so if several
				// rows share the name, the first row returned wins.
				if (res.first())
					return new UserDetails(res.getLong("patient_id"), UserGroup.PATIENT);
				else
					return new UserDetails(-1, null);
			} else {
				return null;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in checking new login name!", e);
			return null;
		} finally {
			// The result set is closed on every path, including the early returns. A failure to
			// close is swallowed so that it cannot replace the value already being returned.
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// Ignore the exception here..
				}
			}
		}
	}

	/**
	 * Same pattern as the patient lookup, run against the internal login table; a match is tagged
	 * INTERNAL.
	 */
	private UserDetails checkVibrantUsernameExists(String userName, DataBaseUtility dbUtility) {
		String sql = "SELECT `vibrant_user_id` FROM vibrant_america_information.`vibrant_website_login` WHERE `vibrant_username` = ?;";

		ResultSet res = null;
		try {

			dbUtility.changeSQL(sql);
			dbUtility.setString(1, userName);
			if (dbUtility.generateRecords()) {

				res = dbUtility.getRecords();

				if (res.first())
					return new UserDetails(res.getLong("vibrant_user_id"), UserGroup.INTERNAL);
				else
					return new UserDetails(-1, null);
			} else {
				return null;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in checking new login name!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// Ignore the exception here..
				}
			}
		}
	}

	/**
	 * Same pattern, run against the multi-account login table; a match is tagged CLINIC.
	 */
	private UserDetails checkMultiAccountUsernameExists(String userName, DataBaseUtility dbUtility) {
		String sql = "SELECT `account_id` FROM vibrant_america_information.`multi_account_login` WHERE `username` = ?;";

		ResultSet res = null;
		try {

			dbUtility.changeSQL(sql);
			dbUtility.setString(1, userName);
			if (dbUtility.generateRecords()) {

				res = dbUtility.getRecords();

				if (res.first())
					return new UserDetails(res.getLong("account_id"), UserGroup.CLINIC);
				else
					return new UserDetails(-1, null);
			} else {
				return null;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in checking new login name!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// Ignore the exception here..
				}
			}
		}
	}

	/**
	 * Same pattern, run against the dietitian login table; a match is tagged DIETITIAN.
	 */
	private UserDetails checkDietitianUsernameExists(String userName, DataBaseUtility dbUtility) {
		String sql = "SELECT `dietitian_id` FROM vibrant_america_information.`dietitian_login` WHERE `username` = ?;";

		ResultSet res = null;
		try {

			dbUtility.changeSQL(sql);
			dbUtility.setString(1, userName);
			if (dbUtility.generateRecords()) {

				res = dbUtility.getRecords();

				if (res.first())
					return new UserDetails(res.getLong("dietitian_id"), UserGroup.DIETITIAN);
				else
					return new UserDetails(-1, null);
			} else {
				return null;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in checking new login name!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// Ignore the exception here..
				}
			}
		}
	}

	/**
	 * Same pattern, run against the customer details table; a match is tagged CUSTOMER.
	 */
	private UserDetails checkPhysicianUsernameExists(String userName, DataBaseUtility dbUtility) {
		String sql = "SELECT `customer_id` FROM vibrant_america_information.`customer_details` WHERE `customer_login_name` = ?;";

		ResultSet res = null;
		try {

			dbUtility.changeSQL(sql);
			dbUtility.setString(1, userName);
			if (dbUtility.generateRecords()) {

				res = dbUtility.getRecords();

				if (res.first())
					return new UserDetails(res.getLong("customer_id"), UserGroup.CUSTOMER);
				else
					return new UserDetails(-1, null);
			} else {
				return null;
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in checking new login name!", e);
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// Ignore the exception here..
				}
			}
		}
	}

	/**
	 * Tables are checked in the order patient, dietitian, customer, multi-account, vibrant, and
	 * the first match returns false. A null lookup result also returns false, since the name could
	 * not be checked.
	 */
	public boolean checkUniqueUserName(String userName, DataBaseUtility dbUtility) {
		// Each branch assigns userDetails before testing it, so the field holds the result of the
		// last lookup that ran. The || short-circuits, so userId is read only on a non-null
		// result. Example: a name found only in the customer table runs three lookups, leaves
		// (customer_id, CUSTOMER) and returns false. A name found in no table runs all five
		// lookups and leaves (-1, null).
		if (((userDetails = this.checkPatientUsernameExists(userName, dbUtility)) == null)
				|| (userDetails.userId != -1))
			return false;

		else if (((userDetails = this.checkDietitianUsernameExists(userName, dbUtility)) == null)
				|| (userDetails.userId != -1))
			return false;

		else if (((userDetails = this.checkPhysicianUsernameExists(userName, dbUtility)) == null)
				|| (userDetails.userId != -1))
			return false;

		else if (((userDetails = this.checkMultiAccountUsernameExists(userName, dbUtility)) == null)
				|| (userDetails.userId != -1))
			return false;

		else if (((userDetails = this.checkVibrantUsernameExists(userName, dbUtility)) == null)
				|| (userDetails.userId != -1))
			return false;
		else
			return true; // username does not exist in db
	}

	/**
	 * The checks run in order and the first failure's message is returned; null means the name is
	 * valid. An empty string gets the too-short message, since only null is tested first. Example:
	 * "Admin_User1" (11 characters) passes the length checks but fails the reserved-word test,
	 * because the name is lowercased first. "user.name1" fails the character pattern.
	 */
	public String checkValidUserName(String userName) {
		if (userName == null)
			return "Username cannot be empty!";

		else if (userName.length() < 8)
			return "Username should be atleast 8 characters in length.";

		else if (userName.length() > 16)
			return "Username should be atmost 16 characters in length.";

		else if (userName.toLowerCase().contains("admin") || userName.toLowerCase().contains("vibrant"))
			return "Username cannot contain the words admin or vibrant.";

		else if (!userName.matches("^[a-zA-Z0-9_]*$"))
			return "Contains illegal characters! Only _ char allowed!";

		else
			return null;
	}

	/**
	 * Manual check against the TEST database. The sample name fails validation because it contains
	 * a reserved word, but the uniqueness lookup still runs, because the validation result is only
	 * printed. try-with-resources closes dbUtility.
	 */
	public static void main(String[] args) {

		try (DataBaseUtility dbUtility = new DataBaseUtility("", "TEST")) {

			String userName = "administrator";
			LoginUsername chuser = new LoginUsername();

			
			// checkValidUserName has no side effects, so the second call prints the same message
			// that the first call tested.
			if(chuser.checkValidUserName(userName)!=null){
				System.err.println("Username invalid!!!");
				System.err.println("Reason: "+chuser.checkValidUserName(userName));
			}
			
			// userDetails is read only after a false return, when it holds the matching row or null.
			if (!chuser.checkUniqueUserName(userName, dbUtility)) // username exists in db
				
			{
				System.err.println("Username exists!!!");
				if (chuser.userDetails != null) {
				System.err.println("User type : " + chuser.userDetails.userGroup);
				System.err.println("User id : " + chuser.userDetails.userId);
				}
				
			} else
				System.out.println("Username does not exist!!!");

		}
	}

}
