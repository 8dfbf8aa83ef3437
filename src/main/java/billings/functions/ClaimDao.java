/*
 * Moves a claim to the 'fixed' status, but only after checking that every row stored for that
 * claim id has status FIXING, in any letter case.
 */
package main.java.billings.functions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ClaimDao {

	public static void claimFixed(int claimId, Connection conn) throws SQLException, ClaimStatusException {
		if (conn == null || conn.isClosed()) {
			throw new SQLException("No JDBC Connect!.  Either The connection is not established or the connection has been closed!");
		}

		String sql_fixClaim = "update vibrant_customer_payments.claims set `status` = 'fixed' where claim_id = ?";
		String sql_fetchClaim = "select `status` from vibrant_customer_payments.claims where claim_id = ?";

		PreparedStatement fetchStatement = conn.prepareStatement(sql_fetchClaim);
		fetchStatement.setInt(1, claimId);
		ResultSet rs = fetchStatement.executeQuery();
		// With zero rows the id is unknown, so nothing is updated and the caller gets
		// ClaimStatusException instead of a silent update of nothing.
		if (!rs.next()) throw new ClaimStatusException("No Claim found for claimID: " + claimId);

		// A do-while is used because rs.next() above already moved to the first row. Any other
		// status, such as 'fixed', aborts before the update runs.
		do {
			String status = rs.getString(1);
			if (!status.equalsIgnoreCase("FIXING")) {
				throw new ClaimStatusException("Can not fix a claim whose status is: '" + status + "'");
			}
		} while (rs.next());
		PreparedStatement ps = conn.prepareStatement(sql_fixClaim);
		ps.setInt(1, claimId);
		ps.execute();
	}
}
