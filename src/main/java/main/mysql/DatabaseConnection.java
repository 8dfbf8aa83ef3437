package main.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.lis.constant.Constants;

/**
 * Handles the creation of connections using JDBC.
 */
public class DatabaseConnection {
	
	private Connection connection;
	/**
	 * Host and port are fixed here, and the database name is appended per connection. This works
	 * because the static block sets the host before any instance exists.
	 */
	private final String mySqlUrl = "jdbc:mysql://" + DATABASE_IP_ADDRESS + ":3306/";
	private final String mySqlDriver = "com.mysql.jdbc.Driver";
	private String mySqlDbName;
	private static String mySqlDefaultDbName;
	private static final String mySqlUsername;  
	private static final String mySqlPassword;
	public static final String DATABASE_IP_ADDRESS;
	private Properties prop = new Properties();
	private static EventLog eventLog = new EventLog(EventLog.class.getName());
	private String error_message = "";
	
	
	static {	
		String userName = "cleanroom";
		mySqlUsername = userName;
		String pass = "<DB_PASSWORD>";
		mySqlPassword = pass;
		
		String server_ip = Constants.host("192.168.10.153");
		// An empty host string falls back to localhost.
		DATABASE_IP_ADDRESS = server_ip.isEmpty() ? "localhost" : server_ip;
		mySqlDefaultDbName = "";
	}

	private void setProperties() {
		prop.put("user", mySqlUsername);
		prop.put("password", mySqlPassword);
		// Connector/J 8+ refuses first() on forward-only results, which the callers use.
		prop.put("scrollTolerantForwardOnly", "true");
		// Lenient mode, as on the servers the code was written for (see DatabaseConnectionLIS).
		prop.put("jdbcCompliantTruncation", "false");
		prop.put("sessionVariables", "sql_mode='NO_ENGINE_SUBSTITUTION'");
	}

	/**
	 * Going to be used to connect to table schema.
	 */
	public DatabaseConnection(String mySqlDbName) {
		// Connects at once. On failure the error is only logged, and getConnection returns null.
		this.mySqlDbName = mySqlDbName;
		startConnection();
	}
	
	/**
	 * Connects using the default database name.
	 */
	public DatabaseConnection() {
		this.mySqlDbName = mySqlDefaultDbName;
		startConnection();
	}

	/**
	 * Starts the connection.
	 */
	private void startConnection() {
		setProperties();
		try {
			// Loading the driver class registers it with DriverManager.
			Class.forName(mySqlDriver);
			String url = mySqlUrl + mySqlDbName;
			connection = DriverManager.getConnection(url, prop);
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
	 * Closes all the objects passed in as well as the connection.
	 */
	public void close(Object... things) {
		// Closes this object's own connection first, then each argument. Nulls are skipped,
		// Connections closed, Locks unlocked, and anything else ignored. Errors from arguments are
		// swallowed, so one failure does not stop the rest.
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				error_message = "Error in closing Connection!";
				eventLog.errorLog(Level.SEVERE, error_message, e);

			}
			// Cleared so a second close call leaves the connection alone.
			connection = null;
		}

		for (Object thing : things) {
			if (null == thing) {
				continue;
			}

			try {
				if (thing instanceof Connection) {
					try {
						((Connection) thing).close();
					} catch (SQLException e) {
						// Do nothing.
					}
				}

				// Unlocking a lock the current thread does not hold can throw
				// IllegalMonitorStateException, which is ignored.
				if (thing instanceof Lock) {
					try {
						((Lock) thing).unlock();
					} catch (IllegalMonitorStateException e) {
						// Do nothing.
					}
				}
			} catch (RuntimeException e) {
				// Do nothing.
			}
		}
	}
}
