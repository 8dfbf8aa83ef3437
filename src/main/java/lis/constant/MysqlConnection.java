package main.java.lis.constant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a plain JDBC connection to a full MySQL URL with a user and password.
 */
public class MysqlConnection {

	private final String mySqlDriver = "com.mysql.jdbc.Driver";

	public Connection getConnection(String url, String user, String password) throws ClassNotFoundException, SQLException {
		Class.forName(mySqlDriver);
		Properties prop = new Properties();
		prop.put("user", user);
		prop.put("password", password);
		// The code moves with first() and previous() on forward-only results.
		prop.put("scrollTolerantForwardOnly", "true");
		return DriverManager.getConnection(url, prop);
	}
}
