/*
 * Tracks which tests in a package have new results for each sample, using one bit per test in an
 * integer column named after the package in the tracking table. The update method reads that
 * column for a sample as a binary string and tests the bit at a 1-based position counted from the
 * right. It then writes the string back with that bit changed. The record method inserts a bare
 * row for a sample that has none, since the update method does nothing for a sample without a row.
 * Each public method has a twin that takes connection details as arguments instead of reading them
 * from DTN.
 */
package main.java.lis.constant;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class Test_Result_Track_n_Update {

	/**
	 * Supplies the default connection address, user and password, and the tracking table name used
	 * in every query.
	 */
	DB_TABLE_NAME DTN = new DB_TABLE_NAME();

	/**
	 * Quotes a column name for MySQL by wrapping it in backticks and doubling any backtick inside
	 * it, so a`b becomes `a``b`.
	 */
	private static String quote_identifier(String identifier) {
		return "`" + identifier.replace("`", "``") + "`";
	}

	/**
	 * Returns true when the requested bit was 0 or lay beyond the stored value; in that case it
	 * always sets the bit to 1 and writes it back, ignoring desired_change and if_change. When the
	 * bit was already 1 it returns false and writes desired_change there only if if_change is
	 * true. A missing row, a SQL error or a missing driver also gives false with no write.
	 */
	public boolean if_test_result_is_new_and_update(int sample_id, String test_package_name, int test_index_input, String desired_change, boolean if_change) {
		boolean return_boolean = false;
		MysqlConnection mysqlConnection = new MysqlConnection();
		ArrayList<String> sample_barcode_to_print = new ArrayList<String>();
		String sample_org_status = "";
		// The connection is closed by try-with-resources, and both the read and the write go
		// through the one Statement made on it.
		try (Connection con = mysqlConnection.getConnection(DTN.db_address, DTN.user, DTN.password)) {
			Statement sql_statement = con.createStatement();
			String get_pending_test_query = "SELECT " + quote_identifier(test_package_name) + " from " + DTN.NEW_RESULT_TRACKING_TABLE_FULL + " WHERE sample_id=" + sample_id;
			System.out.println(get_pending_test_query);
			ResultSet sql_result = sql_statement.executeQuery(get_pending_test_query);
			String new_pending_test_string = "";
			if (sql_result.next()) {
				// toBinaryString adds no leading zeros, so the top character of a nonzero value is
				// always 1, and 0 gives "0".
				String pending_test_string = Long.toBinaryString(sql_result.getLong(1));
				// String index of the wanted bit: for value 5 ("101") and position 2 it is 1, the
				// middle character.
				int test_index = pending_test_string.length() - test_index_input;
				if (test_index >= 0) {//bit lies within the current binary string
					String check_index_string = "";
					if ((test_index_input - 1) == 0) {//at end
						check_index_string = pending_test_string.substring(test_index);
					} else if (test_index == 0) {//at first
						// Here the string length equals the position and is above 1, so the whole
						// string starts with 1 and never equals "0", and the bit counts as already
						// set.
						check_index_string = pending_test_string.substring(0);
					} else {
						check_index_string = pending_test_string.substring(test_index, (test_index + 1));
					}
					// Bit clear: force it on, so 5 with position 2 becomes "111" and is written as
					// 7.
					if (check_index_string.equals("0")) {
						return_boolean = true;
						desired_change = "1";
						if_change = true;
						if ((test_index_input - 1) == 0) {// at end
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change;
						} else if (test_index == 0) {// at first
							new_pending_test_string = desired_change + pending_test_string.substring(test_index + 1);
						} else {
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change
									+ pending_test_string.substring(test_index + 1);
						}
					} else {
						// Bit already set: splice in the caller's desired_change, so "0" at
						// position 1 of "101" gives "100" (4), stored only when if_change is true.
						return_boolean = false;
						if ((test_index_input - 1) == 0) {// at end
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change;
						} else if (test_index == 0) {// at first
							new_pending_test_string = desired_change + pending_test_string.substring(test_index + 1);
						} else {
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change
									+ pending_test_string.substring(test_index + 1);
						}
					}
				}
				else{//need to pad
					// The position lies past the highest stored bit, so it counts as 0 and is set.
					// For 5 ("101") and position 5 the loop adds 5-3-1=1 zero to make "0101", and
					// the leading 1 then makes "10101", stored as 21.
					return_boolean = true;
					desired_change = "1";
					if_change = true;
					new_pending_test_string = pending_test_string;
					for(int k=0; k<test_index_input-pending_test_string.length()-1; k++){
						new_pending_test_string = "0"+new_pending_test_string;
					}
					new_pending_test_string=desired_change+new_pending_test_string;
				}
				if (if_change) {
					// Parsing as int means a string with more than 31 significant digits throws
					// NumberFormatException, which neither catch clause handles.
					int new_pending_new_int = Integer.parseInt(new_pending_test_string, 2);
					String add_on_test_value_query = "UPDATE " + DTN.NEW_RESULT_TRACKING_TABLE_FULL + " SET " + quote_identifier(test_package_name)
							+ " = " + new_pending_new_int + " WHERE sample_id=" + sample_id;
					System.out.println(add_on_test_value_query);
					sql_statement.executeUpdate(add_on_test_value_query);
				}
			}
		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException");
			System.err.println(e.getMessage());
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return return_boolean;
	}

	/**
	 * Inserts a row giving a value only to sample_id when the tracking table has none for this
	 * sample; an existing row is left unchanged.
	 */
	public void if_test_result_tracking_record_exist(int sample_id) {
		MysqlConnection mysqlConnection = new MysqlConnection();
		try (Connection con = mysqlConnection.getConnection(DTN.db_address, DTN.user, DTN.password)) {
			Statement sql_statement = con.createStatement();
			String get_pending_test_query = "SELECT * from " + DTN.NEW_RESULT_TRACKING_TABLE_FULL + " where sample_id=" + sample_id;
			ResultSet sql_result = sql_statement.executeQuery(get_pending_test_query);
			if (!sql_result.next()) {
				String create_test_record_in_result_table = "INSERT INTO " + DTN.NEW_RESULT_TRACKING_TABLE_FULL
						+ "(`sample_id`) VALUES ('" + sample_id + "');";
				sql_statement.executeUpdate(create_test_record_in_result_table);
			}
		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException");
			System.err.println(e.getMessage());
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
	}
	
	/**
	 * Same bit check and update as the version above, but it connects with the given URL, user and
	 * password; the table name still comes from DTN.
	 */
	public boolean if_test_result_is_new_and_update(int sample_id, String test_package_name, int test_index_input, String desired_change, boolean if_change, String DB_url, String DB_user, String DB_password) {
		boolean return_boolean = false;
		MysqlConnection mysqlConnection = new MysqlConnection();
		ArrayList<String> sample_barcode_to_print = new ArrayList<String>();
		String sample_org_status = "";
		try (Connection con = mysqlConnection.getConnection(DB_url, DB_user, DB_password)) {
			Statement sql_statement = con.createStatement();
			String get_pending_test_query = "SELECT " + quote_identifier(test_package_name) + " from " + DTN.NEW_RESULT_TRACKING_TABLE_FULL + " WHERE sample_id=" + sample_id;
			System.out.println(get_pending_test_query);
			ResultSet sql_result = sql_statement.executeQuery(get_pending_test_query);
			String new_pending_test_string = "";
			if (sql_result.next()) {
				String pending_test_string = Long.toBinaryString(sql_result.getLong(1));
				int test_index = pending_test_string.length() - test_index_input;
				if (test_index >= 0) {//bit lies within the current binary string
					String check_index_string = "";
					if ((test_index_input - 1) == 0) {//at end
						check_index_string = pending_test_string.substring(test_index);
					} else if (test_index == 0) {//at first
						check_index_string = pending_test_string.substring(0);
					} else {
						check_index_string = pending_test_string.substring(test_index, (test_index + 1));
					}
					if (check_index_string.equals("0")) {
						return_boolean = true;
						desired_change = "1";
						if_change = true;
						if ((test_index_input - 1) == 0) {// at end
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change;
						} else if (test_index == 0) {// at first
							new_pending_test_string = desired_change + pending_test_string.substring(test_index + 1);
						} else {
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change
									+ pending_test_string.substring(test_index + 1);
						}
					} else {
						return_boolean = false;
						if ((test_index_input - 1) == 0) {// at end
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change;
						} else if (test_index == 0) {// at first
							new_pending_test_string = desired_change + pending_test_string.substring(test_index + 1);
						} else {
							new_pending_test_string = pending_test_string.substring(0, test_index) + desired_change
									+ pending_test_string.substring(test_index + 1);
						}
					}
				}
				else{//need to pad
					return_boolean = true;
					desired_change = "1";
					if_change = true;
					new_pending_test_string = pending_test_string;
					for(int k=0; k<test_index_input-pending_test_string.length()-1; k++){
						new_pending_test_string = "0"+new_pending_test_string;
					}
					new_pending_test_string=desired_change+new_pending_test_string;
				}
				if (if_change) {
					int new_pending_new_int = Integer.parseInt(new_pending_test_string, 2);
					String add_on_test_value_query = "UPDATE " + DTN.NEW_RESULT_TRACKING_TABLE_FULL + " SET " + quote_identifier(test_package_name)
							+ " = " + new_pending_new_int + " WHERE sample_id=" + sample_id;
					System.out.println(add_on_test_value_query);
					sql_statement.executeUpdate(add_on_test_value_query);
				}
			}
		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException");
			System.err.println(e.getMessage());
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return return_boolean;
	}
	/**
	 * Same as the single-argument version, but it connects with the given URL, user and password.
	 */
	public void if_test_result_tracking_record_exist(int sample_id, String DB_url, String DB_user, String DB_password) {
		MysqlConnection mysqlConnection = new MysqlConnection();
		try (Connection con = mysqlConnection.getConnection(DB_url, DB_user, DB_password)) {
			Statement sql_statement = con.createStatement();
			String get_pending_test_query = "SELECT * from " + DTN.NEW_RESULT_TRACKING_TABLE_FULL + " where sample_id=" + sample_id;
			ResultSet sql_result = sql_statement.executeQuery(get_pending_test_query);
			if (!sql_result.next()) {
				String create_test_record_in_result_table = "INSERT INTO " + DTN.NEW_RESULT_TRACKING_TABLE_FULL
						+ "(`sample_id`) VALUES ('" + sample_id + "');";
				sql_statement.executeUpdate(create_test_record_in_result_table);
			}
		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException");
			System.err.println(e.getMessage());
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
	}
}
