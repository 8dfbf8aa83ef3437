package main.java.ordering.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.PConstants;

/*
 * This class will generate the 
 * 1- unique order number 
 * 2- new order number.
 */
public class PatientTestOrders {

	/**
	 * The number of digits allocated for customer_id
	 */
	private static final int CUSTOMER_DIGITS = 6;

	/**
	 * The number of digits allocated for patient_id
	 */
	private static final int PATIENT_DIGITS = 6;

	/**
	 * THe number of digits allocated for repeat visit field number
	 */
	private static final int PATIENT_REPEAT_VISIT_DIGITS = 3;

	/**
	 * Order number length
	 */
	private static final int ORDER_NUMBER_LENGTH = 15;

	/**
	 * EventLog
	 */
	private EventLog eventLog;

	/**
	 * Key for the Vigenere cipher
	 */
	private static final String VIGENERE_CIPHER_KEY = "PLACEHOLDERKEY";

	/**
	 * customer_id
	 */
	private long customerId;

	/**
	 * patient_id
	 */
	private long patientId;

	/**
	 * Customer and patient ids must have at most six digits each, or generateUniqueOrderNumber
	 * returns null.
	 */
	public PatientTestOrders(long customer_id, long patient_id) {
		initialize(customer_id, patient_id, null);
	}

	public PatientTestOrders(long customer_id, long patient_id, HttpServletRequest request) {
		initialize(customer_id, patient_id, request);
	}

	/*
	 * Initialize all the members
	 * 
	 * @param customer_id
	 * 
	 * @param patient_id
	 * 
	 * @param request
	 */
	void initialize(long customer_id, long patient_id, HttpServletRequest request) {

		this.customerId = customer_id;
		this.patientId = patient_id;

		// Without a request, the log is created without request context.
		if (request == null)
			this.eventLog = new EventLog(PatientTestOrders.class.getName());
		else
			this.eventLog = new EventLog(PatientTestOrders.class.getName(), request);
	}

	/**
	 * Vigenere shift over A–Z only. The key is expected to hold upper-case letters.
	 */
	public static class VigenereCipher {

		/**
		 * This method produces a secret message. It is created with a plaintext
		 * message and a key. Characters other than letters are dropped.
		 *
		 * @param text
		 *            The secret message that has to be encrypted
		 * @param key
		 *            The key used for encryption
		 * @return The encrypted string
		 */
		static String encrypt(String text, final String key) {
			String res = "";
			// Input is upper-cased and non-letters are skipped. So decrypt(encrypt(x)) returns
			// only the letters of x, upper-cased.
			text = text.toUpperCase();
			for (int i = 0, j = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// The key index j advances only on kept letters, which keeps encrypt and decrypt
				// aligned on the same key positions.
				if (c < 'A' || c > 'Z')
					continue;
				// Both characters are offset by 'A'. Example: 'H' (7) with key 'C' (2) gives
				// (7+2)%26 = 9, which is 'J'.
				res += (char) ((c + key.charAt(j) - 2 * 'A') % 26 + 'A');
				j = ++j % key.length();
			}
			return res;
		}

		/**
		 * This method decrypts an encrypted message by a key
		 *
		 * @param text
		 *            The encrypted message
		 * @param key
		 *            The key
		 *
		 * @return The decrypted string
		 */
		static String decrypt(String text, final String key) {
			String res = "";
			text = text.toUpperCase();
			for (int i = 0, j = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c < 'A' || c > 'Z')
					continue;
				// Adding 26 keeps the difference non-negative before the modulo. Example: 'B' (1)
				// with key 'D' (3) gives (1-3+26)%26 = 24, which is 'Y'.
				res += (char) ((c - key.charAt(j) + 26) % 26 + 'A');
				j = ++j % key.length();
			}
			return res;
		}
	}

	/*
	 * Generates a unique order number for each patient
	 * 
	 * @param repeat_visit_num : the repeat visit number
	 */
	public String generateUniqueOrderNumber(final int repeat_visit_num) {
		// Each part must fit its zero-padded field, so the result keeps one fixed layout.
		if (UtilityFunctions.getNumberofDigits(this.customerId) > PatientTestOrders.CUSTOMER_DIGITS
				|| UtilityFunctions.getNumberofDigits(this.patientId) > PatientTestOrders.PATIENT_DIGITS
				|| UtilityFunctions.getNumberofDigits(repeat_visit_num) > PatientTestOrders.PATIENT_REPEAT_VISIT_DIGITS) {
			this.eventLog.errorLog("The customer_id or patient_id is more than the acceptable digits; Customer id = "
					+ this.customerId + "Patient id = " + this.patientId);
			return null;
		}
		// Example: customer 42, patient 7, visit 3 gives "VA-000042-000007-003", which is 20
		// characters.
		final String unique_order_number = "VA-" + String.format("%06d", this.customerId) + "-" + String.format("%06d", this.patientId)
				+ "-" + String.format("%03d", repeat_visit_num);
		return unique_order_number;
	}

	/*
	 * Generate a new order number for a patient by retrieving the last order number
	 * and increment is by 1
	 */
	public String getNewOrderNumber() {

		final String sql_statement = "SELECT MAX(`order_confirmation_number`) AS order_number"
				+ " FROM vibrant_america_information.`sample_data` WHERE `customer_id` = ? AND `patient_id` = ?;";
		ResultSet res = null;
		int order_number = -1;

		try (DataBaseUtility dbUtilityServer = new DataBaseUtility(sql_statement, PConstants.SERVER)) {
			dbUtilityServer.setLong(1, this.customerId);
			dbUtilityServer.setLong(2, this.patientId);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();

				// If the patient is new, then generate the order number
				// from 0
				// otherwise, increment the last order number by 1
				String lastOrderNumber;
				// MAX on the string column matches numeric order only because every field is
				// zero-padded to a fixed width. A null MAX means the patient has no earlier order.
				// Characters 17–19 are the three-digit visit field of the layout built above.
				if (res.first() && (lastOrderNumber = res.getString("order_number")) != null) {
					this.eventLog.eventLog(Level.INFO, EventType.DEBUG, "The prev order number = " + lastOrderNumber);
					// Get last repeat visit number
					order_number = Integer.parseInt(lastOrderNumber.substring(17, 20));

					// We need to generate the new number since we extract the
					// last order number
					order_number++;

				} else
					// If the order number does not exist at this point then it
					// is a new order
					order_number = 0;

				// A previous visit of 999 makes this 1000, which has too many digits, so null is
				// returned.
				final String newOrderNumber = this.generateUniqueOrderNumber(order_number);

				return newOrderNumber;
			}
			this.eventLog.errorLog("Error in reading the data from vibrant_america_information.`sample_data`");
		} catch (SQLException e) {
			this.eventLog.errorLog(Level.SEVERE, "Error in getting records from database!", e);
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
					// nothing can be done!
				}
			}
		}
		// Reading the data failed
		return null;
	}

	/**
	 * Round-trips a sample sentence through the cipher. The printed text comes back upper-case,
	 * with no spaces or punctuation.
	 */
	public static void main(String args[]) {
		String ori = "Beware the Jabberwock, my son! The jaws that bite, the claws that catch!";

		long enc_exec_time = 0, dec_exec_time = 0;

		String enc = null;
		String dec = null;

		// Each loop's time in nanoseconds; the average of one call is printed.
		long start = System.nanoTime();
		for (int i = 0; i < 100; i++) {

			enc = VigenereCipher.encrypt(ori, "PLACEHOLDERKEY");
		}
		enc_exec_time = System.nanoTime() - start;

		System.out.println("Encryption time = " + (enc_exec_time / 100.0));
		start = System.nanoTime();
		for (int i = 0; i < 100; i++) {
			dec = VigenereCipher.decrypt(enc, "PLACEHOLDERKEY");
		}
		dec_exec_time = System.nanoTime() - start;
		System.out.println(dec);
		System.out.println("Decryption time = " + (dec_exec_time / 100.0));
	}
}
