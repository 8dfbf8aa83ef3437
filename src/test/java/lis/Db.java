package lis;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import main.java.lis.constant.Constants;

/** Runs the tests' own setup SQL and checks against the local database, as the code's server user. */
public final class Db {

	private Db() {
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://" + Constants.host(Constants.DATABASE_IP_ADDRESS) + ":3306/",
				Constants.mySqlUsername, Constants.mySqlPassword);
	}

	/** Runs each statement in turn. */
	public static void exec(String... sql) throws SQLException {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			for (String s : sql)
				st.execute(s);
		}
	}

	/** Returns the first column of every row of the query, as strings. */
	public static List<String> column(String sql) throws SQLException {
		List<String> values = new ArrayList<>();
		try (Connection c = connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next())
				values.add(rs.getString(1));
		}
		return values;
	}
}
