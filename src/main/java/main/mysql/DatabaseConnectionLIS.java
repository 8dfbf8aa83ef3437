package main.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.lis.constant.Constants;

/**
 * Handles the creation of connections to the LIS servers using JDBC. The server name picks the
 * host, user and password triple of Constants; the host goes through Constants.host, so the
 * SERVER_HOST setting points every server at one machine.
 */
public class DatabaseConnectionLIS {

	private Connection connection;
	private final String mySqlDriver = "com.mysql.jdbc.Driver";
	private String mySqlUrl;
	private String mySqlDbName;
	private String mySqlUsername;
	private String mySqlPassword;
	private Properties prop = new Properties();
	private static EventLog eventLog = new EventLog(EventLog.class.getName());
	private String error_message = "";

	/**
	 * Connects at once to the named server ("SERVER", "TEST", "HP", "LAB", "TSP", "ROCHE_COMM",
	 * "LOCAL", "VG"); an unknown name connects to "HP". On failure the error is only logged, and
	 * getConnection returns null.
	 */
	public DatabaseConnectionLIS(String serverName) {
		String host;
		switch (serverName == null ? "HP" : serverName) {
		case "SERVER":
			host = Constants.DATABASE_IP_ADDRESS;
			setUser(Constants.mySqlUsername, Constants.mySqlPassword, Constants.mySqlDefaultDbName);
			break;
		case "TEST":
			host = Constants.DATABASE_IP_ADDRESS_TEST;
			setUser(Constants.mySqlUsername, Constants.mySqlPassword, Constants.mySqlDefaultDbName);
			break;
		case "LAB":
			host = Constants.DATABASE_IP_ADDRESS_Lab;
			setUser(Constants.mySqlUsername_Lab, Constants.mySqlPassword_Lab, Constants.mySqlDefaultDbName_Lab);
			break;
		case "TSP":
			host = Constants.DATABASE_IP_ADDRESS_TSP;
			setUser(Constants.mySqlUsername_TSP, Constants.mySqlPassword_TSP, Constants.mySqlDefaultDbName_TSP);
			break;
		case "ROCHE_COMM":
			host = Constants.DATABASE_IP_ADDRESS_RocheComm;
			setUser(Constants.mySqlUsername_RocheComm, Constants.mySqlPassword_RocheComm, Constants.mySqlDefaultDbName_RocheComm);
			break;
		case "LOCAL":
			host = Constants.DATABASE_IP_ADDRESS_Local;
			setUser(Constants.mySqlUsername_Local, Constants.mySqlPassword_Local, Constants.mySqlDefaultDbName_Local);
			break;
		case "VG":
			host = Constants.DATABASE_IP_ADDRESS_VG;
			setUser(Constants.mySqlUsername_VG, Constants.mySqlPassword_VG, Constants.mySqlDefaultDbName_VG);
			break;
		default:
			host = Constants.DATABASE_IP_ADDRESS_HP;
			setUser(Constants.mySqlUsername_HP, Constants.mySqlPassword_HP, Constants.mySqlDefaultDbName_HP);
		}
		mySqlUrl = "jdbc:mysql://" + Constants.host(host) + ":3306/" + mySqlDbName;
		startConnection();
	}

	private void setUser(String userName, String password, String dbName) {
		mySqlUsername = userName;
		mySqlPassword = password;
		mySqlDbName = dbName;
	}

	private void setProperties() {
		prop.put("user", mySqlUsername);
		prop.put("password", mySqlPassword);
		// The code moves with first() and previous() on forward-only results.
		prop.put("scrollTolerantForwardOnly", "true");
		// The given SQL compares text results such as "<0.1" with numbers, which the servers the
		// code was written for only warn about: the lenient mode, as there.
		prop.put("jdbcCompliantTruncation", "false");
		prop.put("sessionVariables", "sql_mode='NO_ENGINE_SUBSTITUTION'");
	}

	/**
	 * Starts the connection.
	 */
	private void startConnection() {
		setProperties();
		try {
			Class.forName(mySqlDriver);
			connection = DriverManager.getConnection(mySqlUrl, prop);
		} catch (ClassNotFoundException e) {
			error_message = "Class not found error!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
		} catch (Exception e) {
			error_message = "Error in connecting to database!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
		}
	}

	/**
	 * Returns the Connection.
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Closes the connection; a second call leaves it alone.
	 */
	public void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				error_message = "Error in closing Connection!";
				eventLog.errorLog(Level.SEVERE, error_message, e);
			}
			connection = null;
		}
	}
}
