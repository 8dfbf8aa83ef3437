/*
 * Holds the JDBC URL, login and fully qualified table names used when building raw queries on the
 * result tracking tables. They are public instance fields, so each new instance reads the host,
 * user and password from Constants at construction.
 */
package main.java.lis.constant;

/**
 * Connection and table names of the server's result tracking, used with raw JDBC.
 */
public class DB_TABLE_NAME {

	/**
	 * Only the host comes from Constants.host; the port is fixed at 3306 and the trailing slash
	 * leaves the schema to the query's table names.
	 */
	public String db_address = "jdbc:mysql://" + Constants.host(Constants.DATABASE_IP_ADDRESS) + ":3306/";
	public String user = Constants.mySqlUsername;
	public String password = Constants.mySqlPassword;

	public String SAMPLE_INFO_TABLE_FULL = "vibrant_america_information.`sample_data`";
	public String TEST_INFO_TABLE_FULL = "vibrant_america_information.`test_list`";
	public String SELECTED_TEST_TABLE_FULL = "vibrant_america_information.`selected_test_list`";
	public String PENDING_TEST_TABLE_FULL = "vibrant_america_information.`pending_test_list`";
	public String NEW_RESULT_TRACKING_TABLE_FULL = "vibrant_america_information.`new_result_test_list`";
	public String TEST_RESULT_SCHEMA_NAME = "vibrant_america_test_result";
	public String GENO_MASTER_LIST_TABLE_FULL = "vibrant_america_test_result_ml.`master_list_genomics_panel`";
}
