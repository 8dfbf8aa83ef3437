/*
 * Records issues raised against lab samples as "flag" or "hold" states and keeps per-sample
 * counters in step with them. Each issue is one detail row keyed by sample and type, and
 * Config.issueMap supplies the valid types, the default handler and the comma-separated counter
 * columns each type touches in the sample_issue summary row. The int sampleId methods open their
 * own DataBaseUtility, run their checks, commit on success, roll back on SQLException and always
 * close. The long sampleId overloads take the caller's db, require autocommit to be off, and leave
 * commit, rollback and close to the caller, which the _AutoCommit wrappers do for them. The
 * send-out methods batch counter and note updates per delivery target, while the remaining methods
 * read detail rows or rewrite their notes and handler.
 */
package main.java.com.vibrantsci.issue.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.java.com.vibrantsci.issue.Config;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.com.vibrantsci.issue.StringService;
import main.java.com.vibrantsci.issue.domain.EIssueDelieverTo;
import main.java.com.vibrantsci.issue.domain.IssueDetail;
import main.java.com.vibrantsci.issue.domain.IssueEmailDTO;
import main.java.com.vibrantsci.issue.domain.IssueMap;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.PConstants;

/**
 * Has no instance fields; every method works only from its arguments, the SQL constants below and
 * the static Config.issueMap, so any instance behaves the same.
 */
public class IssueDetailDao {
	/**
	 * ***************SQL*******************
	 */

	private final static String sql_select_sample_issue_by_sample_id = "select sample_id from vibrant_america_information.sample_issue as sin where sin.sample_id = ?";
	/**
	 * Creates the summary row with only sample_id filled in; the helpers run it only after the
	 * select on sample_id finds no row, and right before they increment that row's counters.
	 */
	private final static String sql_insert_sample_issue = "insert into vibrant_america_information.sample_issue (`sample_id`) values (?)";
	/**
	 * Selects by primary issue id; every caller maps the result with
	 * IssueDetail.GenerateListByResultSet and reads only element 0.
	 */
	private final static String sql_select_issueDetail_by_issue_id = "select issDtl.* from vibrant_america_information.sample_issue_detail as issDtl where issDtl.issue_id = ?";
	/**
	 * Looks up the detail row for one sample and one issue type; the hold and flag paths treat any
	 * match as the existing record for that pair and read only element 0.
	 */
	private final static String sql_select_issueDetail_by_sid_type = "select issDtl.* "
			+ " from vibrant_america_information.sample_issue_detail as issDtl"
			+ " where issDtl.sample_id = ? and issDtl.issue_type = ?";
	private final static String sql_update_issueDetail_by_issue_id = "update vibrant_america_information.sample_issue_detail "
			+ " set flag = ?, hold = ?, send_to_customer_times = ?, last_sendout_to_customer_time = ? ,"
			+ " send_to_sales_times = ?, last_sendout_to_sales_time = ? , last_edit_by = ? , notes = ?"
			+ " where issue_id = ?";

	/**
	 * *********private helper function*************
	 */

	/**
	 * Insert hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 * @throws IssueException
	 */
	private void insertHold(int sampleId, int issueType, String user, String formatNote, DataBaseUtility db)
			throws SQLException, IssueException {
		// Runs three writes in order: insert the detail row with hold set, make sure the sample
		// has a summary row, then add 1 to each _hold counter listed for the type.
		String sql_insert_detail = "insert into vibrant_america_information.sample_issue_detail " + " (`sample_id` , `issue_type`, `created_by`, `hold`, `notes`, "
				+ "`create_time` , `default_handler`) values (?, ?, ?, ?, ?, now(), ?)";
		db.changeSQL(sql_insert_detail);
		// Autocommit is switched off before each write so this insert stays in the caller's open
		// transaction and is committed or rolled back with the counter updates below.
		db.setAutoCommit(false);
		db.setInt(1, sampleId);
		db.setInt(2, issueType);
		db.setString(3, user);
		db.setBoolean(4, true);
		db.setString(5, formatNote);
		// The type check comes after the first five parameters are bound but before any statement
		// runs, so an unknown type leaves the database untouched.
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Issye Type: '" + issueType + "' is not valid!");
		}
		// default_handler is filled from the deliver-to value configured for the type;
		// changeDelieverTo can later overwrite it per issue.
		db.setString(6, Config.issueMap.get(issueType).getDelieverTo());
		// Exactly one inserted row counts as success; any other count raises SQLException, which
		// makes the public caller roll back.
		if (db.executeUpdate() != 1) {
			throw new SQLException("Can not Insert Records InTo DB!");
		}

		// Makes sure the summary row exists before the counters are incremented, because the
		// update below must match exactly one row or it throws.
		db.changeSQL(sql_select_sample_issue_by_sample_id);
		db.setInt(1, sampleId);
		db.generateRecords();
		if (!db.getRecords().next()) {
			db.changeSQL(sql_insert_sample_issue);
			db.setAutoCommit(false);
			db.setInt(1, sampleId);
			int result = db.executeUpdate();
			if (result != 1) {
				throw new SQLException("Failed To Insert Issue In Issue Table");
			}
		}

		// Builds the counter update from the type's column list; with note columns "x,y" the SQL
		// reads "update ... set  x_hold = x_hold + 1, y_hold = y_hold + 1 where sample_id = ?".
		String columns = Config.issueMap.get(issueType).getNoteColumn();
		String[] columnArray = columns.split(",");
		StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
		updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
		String prefix = "";
		for (String column : columnArray) {
			updateSampleIssueSqlBuffer.append(prefix + " " + column + "_hold = " + column + "_hold + 1");
			prefix = ",";
		}
		updateSampleIssueSqlBuffer.append(" where sample_id = ?");

		db.changeSQL(updateSampleIssueSqlBuffer.toString());
		db.setAutoCommit(false);
		db.setInt(1, sampleId);
		int result = db.executeUpdate();
		// A count other than 1 means the summary row is missing or duplicated; the exception rolls
		// back the detail insert along with it.
		if (result != 1) {
			throw new SQLException("Failed To Update Issue In Issue Table");
		}
	}

	/**
	 * Adds the hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addHold(int sampleId, int issueType, String user, String formatNote, DataBaseUtility db) throws SQLException {
		// Marks an existing detail row as held: the formatted note is appended to the stored notes
		// with SQL concat, the editor is recorded and hold is set true. It leaves the summary
		// counters alone; forceHold adjusts them itself when the row was not held before.
		String sql = "update vibrant_america_information.sample_issue_detail set notes = concat(notes,?), last_edit_by = ?,"
				+ " hold = ? where sample_id = ? and issue_type = ?";
		db.changeSQL(sql);
		db.setAutoCommit(false);
		db.setString(1, formatNote);
		db.setString(2, user);
		db.setBoolean(3, true);
		db.setInt(4, sampleId);
		db.setInt(5, issueType);
		int affectedRows = db.executeUpdate();
		// The row is matched by sample and type, so both zero matches and several matches count as
		// failure.
		if (affectedRows != 1) {
			throw new SQLException("Update Failed");
		}
	}

	/**
	 * Removes the hold.
	 *
	 * @param issue
	 *            the issue
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void removeHold(IssueDetail issue, String user, String formatNote, DataBaseUtility db) throws SQLException {
		// Clears the hold in two steps that must both affect one row: update the detail row by
		// issue id, then subtract 1 from each _hold counter of the sample's summary row.
		String sql = "update vibrant_america_information.sample_issue_detail set notes = concat(notes,?), last_edit_by = ?,"
				+ " hold = ? where issue_id = ?";
		db.changeSQL(sql);
		db.setAutoCommit(false);
		db.setString(1, formatNote);
		db.setString(2, user);
		db.setBoolean(3, false);
		db.setInt(4, issue.getId());
		int affectedRows = db.executeUpdate();

		if (affectedRows != 1) {
			throw new SQLException("Update Detail Failed");
		}

		// Mirrors the increment built in insertHold so that a hold placed and later removed brings
		// each counter back to its earlier value.
		StringBuffer sqlUpdateSampleIssueBuffer = new StringBuffer();
		sqlUpdateSampleIssueBuffer.append("update vibrant_america_information.sample_issue set ");
		// The column list comes from the type stored on the loaded issue, not from an argument, so
		// it matches the columns incremented when the hold was placed.
		String issueColumns = Config.issueMap.get(issue.getIssueMap().getType()).getNoteColumn();
		String[] columns = issueColumns.split(",");

		String prefix = "";
		for (String column : columns) {
			// For columns "x,y" this produces " x_hold = x_hold - 1" and then " ,y_hold = y_hold -
			// 1".
			sqlUpdateSampleIssueBuffer.append(" " + prefix + column + "_hold = " + column + "_hold - 1");
			prefix = ",";
		}
		sqlUpdateSampleIssueBuffer.append(" where sample_id = ?");
		db.changeSQL(sqlUpdateSampleIssueBuffer.toString());
		// The sample id comes from the loaded issue, so callers need only pass the issue id.
		db.setInt(1, issue.getSampleId());
		affectedRows = db.executeUpdate();

		if (affectedRows != 1) {
			throw new SQLException("Update Sample Issue Failed");
		}
	}

	/**
	 * Insert flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 * @throws IssueException 
	 */
	private void insertFlag(int sampleId, int issueType, String user, String formatNote, DataBaseUtility db)
			throws SQLException, IssueException {
		// Unlike insertHold, this checks the type before binding any parameter, so an unknown type
		// throws IssueException before any SQL is prepared.
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Issue Type '"+issueType+"' is not valid.");
		}
		// Same three steps as insertHold but sets flag instead of hold and bumps the _flag
		// counters; hold is not set on this insert.
		String sql_insert_detail = "insert into vibrant_america_information.sample_issue_detail " + " (`sample_id` , `issue_type`, `created_by`, `flag`, `notes`, "
				+ "`create_time`, `default_handler`) values (?, ?, ?, ?, ?, now(), ?)";
		db.changeSQL(sql_insert_detail);
		db.setAutoCommit(false);
		db.setInt(1, sampleId);
		db.setInt(2, issueType);
		db.setString(3, user);
		db.setBoolean(4, true);
		db.setString(5, formatNote);
		db.setString(6, Config.issueMap.get(issueType).getDelieverTo());
		if (db.executeUpdate() != 1) {
			throw new SQLException("Can not Insert Records InTo DB!");
		}
		// The summary row is shared by flags and holds of the sample, so it may already exist from
		// an earlier hold and is then left as it is.
		db.changeSQL(sql_select_sample_issue_by_sample_id);
		db.setInt(1, sampleId);
		db.generateRecords();
		if (!db.getRecords().next()) {
			db.changeSQL(sql_insert_sample_issue);
			db.setAutoCommit(false);
			db.setInt(1, sampleId);
			int result = db.executeUpdate();
			if (result != 1) {
				throw new SQLException("Failed To Insert Issue In Issue Table");
			}
		}
		// With note columns "x,y" the update becomes " x_flag = x_flag + 1, y_flag = y_flag + 1"
		// for the sample's summary row.
		String columns = Config.issueMap.get(issueType).getNoteColumn();
		String[] columnArray = columns.split(",");
		StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
		updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
		String prefix = "";
		for (String column : columnArray) {
			updateSampleIssueSqlBuffer.append(prefix + " " + column + "_flag = " + column + "_flag + 1");
			prefix = ",";
		}
		updateSampleIssueSqlBuffer.append(" where sample_id = ?");
		db.changeSQL(updateSampleIssueSqlBuffer.toString());
		db.setAutoCommit(false);
		db.setInt(1, sampleId);
		int result = db.executeUpdate();
		if (result != 1) {
			throw new SQLException("Failed To Update Issue In Issue Table");
		}
	}

	/**
	 * Adds the flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addFlag(int sampleId, int issueType, String user, String formatNote, DataBaseUtility db) throws SQLException {
		// Flag counterpart of addHold: appends the note, records the editor and sets flag true on
		// the row for this sample and type, without touching the counters.
		String sql = "update vibrant_america_information.sample_issue_detail set notes = concat(notes,?), "
				+ "last_edit_by = ?, flag = ? where sample_id = ? and issue_type = ?";
		db.changeSQL(sql);
		db.setAutoCommit(false);
		db.setString(1, formatNote);
		db.setString(2, user);
		db.setBoolean(3, true);
		db.setInt(4, sampleId);
		db.setInt(5, issueType);
		int affectedRows = db.executeUpdate();
		if (affectedRows != 1) {
			throw new SQLException("Update Failed");
		}
	}

	/**
	 * Removes the flag.
	 *
	 * @param issue
	 *            the issue
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void removeFlag(IssueDetail issue, String user, String formatNote, DataBaseUtility db) throws SQLException {
		// Clears the flag on the row with this issue id, then subtracts 1 from each _flag counter
		// listed for the issue's stored type.
		String sql = "update vibrant_america_information.sample_issue_detail set notes = concat(notes,?), "
				+ "last_edit_by = ?, flag = ? where issue_id = ?";
		db.changeSQL(sql);
		db.setAutoCommit(false);
		db.setString(1, formatNote);
		db.setString(2, user);
		db.setBoolean(3, false);
		db.setInt(4, issue.getId());
		int affectedRows = db.executeUpdate();

		if (affectedRows != 1) {
			throw new SQLException("Update Detail Failed");
		}

		StringBuffer sqlUpdateSampleIssueBuffer = new StringBuffer();
		sqlUpdateSampleIssueBuffer.append("update vibrant_america_information.sample_issue set ");
		String issueColumns = Config.issueMap.get(issue.getIssueMap().getType()).getNoteColumn();
		String[] columns = issueColumns.split(",");

		String prefix = "";
		for (String column : columns) {
			// For columns "x,y" this builds " x_flag = x_flag - 1" and " ,y_flag = y_flag - 1";
			// both counters must live in the one summary row matched by sample_id.
			sqlUpdateSampleIssueBuffer.append(" " + prefix + column + "_flag = " + column + "_flag - 1");
			prefix = ",";
		}
		sqlUpdateSampleIssueBuffer.append(" where sample_id = ?");
		db.changeSQL(sqlUpdateSampleIssueBuffer.toString());
		db.setInt(1, issue.getSampleId());
		affectedRows = db.executeUpdate();

		if (affectedRows != 1) {
			throw new SQLException("Update Sample Issue Failed");
		}
	}

	/**
	 * ******************Public**********************
	 * db Function Specific
	 */

	/**
	 * Un flag.
	 *
	 * @param issueId
	 *            the issue id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void unFlag(int issueId, String user, String note) throws IssueException, SQLException {
		// Note and user are checked before any connection is opened; a blank or whitespace-only
		// string counts as missing.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		DataBaseUtility db = null;
		try {
			// The db object is created with the lookup SQL already set; the same object then
			// carries the removeFlag writes, so the commit below covers all of them.
			db = new DataBaseUtility(sql_select_issueDetail_by_issue_id, Config.SERVER);
			db.setInt(1, issueId);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());

			// An id with no row gives IssueException, which skips the rollback branch because
			// nothing has been written yet.
			if (list == null || list.size() == 0) {
				throw new IssueException("No Issue Details Exists to unflag");
			}

			IssueDetail issue = list.get(0);
			// Only a row whose flag is set can be unflagged; a row that is only held is refused
			// here.
			if (!issue.isFlag()) {
				throw new IssueException("Trying To Unflag a non-flag issue");
			}
			// Compares the issue's IssueMap object with Config.NOTE through equals, so the
			// note-type record can never be unflagged.
			if (issue.getIssueMap().equals(Config.NOTE)) {
				throw new IssueException("Note Can not unflag");
			}
			// generateResponseNote receives the issue's stored type rather than a caller value, so
			// the appended text names the type actually on record.
			String formatNote = StringService.generateResponseNote(note, issue.getIssueMap().getType(), user);
			removeFlag(issue, user, formatNote, db);
			// Only reached after both removeFlag updates succeeded; any SQLException from them
			// goes to the rollback below.
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Batch un flag.
	 * Returns only the issues that were actually unflagged, so callers can tell which ids were skipped.
	 *
	 * @param idAndNoteMap
	 *            the id and note map
	 * @param user
	 *            the user
	 * @return the list
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public List<IssueDetail> batchUnFlag(Map<Integer, String> idAndNoteMap, String user) throws IssueException, SQLException {
		// Only the user is required up front; entries with blank notes are skipped one by one
		// instead of failing the whole batch.
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		List<IssueDetail> result = new ArrayList<IssueDetail>();
		DataBaseUtility db = null;
		PreparedStatement stmt_getIssue_by_id = null;
		try {
			// The wrapper is opened with an empty SQL string because the lookup runs on a separate
			// PreparedStatement from its connection, while removeFlag uses the wrapper's own
			// statements.
			db = new DataBaseUtility("", Config.SERVER);
			db.setAutoCommit(false);
			// One prepared lookup is reused for every id, so only the bound parameter changes per
			// entry.
			stmt_getIssue_by_id = db.getConnection().prepareStatement(sql_select_issueDetail_by_issue_id);

			// Entries run in the map's iteration order, and all their updates share one
			// transaction.
			for (Map.Entry<Integer, String> entry : idAndNoteMap.entrySet()) {
				int issueId = entry.getKey();
				String note = entry.getValue();

				if (note == null || note.trim().length() == 0) {
					continue;
				}
				stmt_getIssue_by_id.setInt(1, issueId);
				ResultSet rs = stmt_getIssue_by_id.executeQuery();
				List<IssueDetail> list = IssueDetail.GenerateListByResultSet(rs);
				rs.close();
				// Ids with no detail row are skipped silently rather than aborting the batch.
				if (list == null || list.size() == 0) {
					continue;
				}
				IssueDetail issue = list.get(0);
				// Rows that are not flagged or that are the note type are skipped; for example
				// {5:"done", 6:"", 9:"ok"} where 9 is held but not flagged returns only issue 5.
				if (!issue.isFlag() || issue.getIssueMap().equals(Config.NOTE)) {
					continue;
				} else {
					String formatNote = StringService.generateResponseNote(note, issue.getIssueMap().getType(), user);
					removeFlag(issue, user, formatNote, db);
					// An issue is added only after its removeFlag call returned, so the list names
					// exactly the issues changed in this transaction.
					result.add(issue);
				}
			}
			// A single commit covers every entry; an SQLException on any entry rolls back the ones
			// already processed as well.
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			// Errors while closing the lookup statement are only printed, so they cannot hide the
			// exception thrown from the try block.
			try {
				if (stmt_getIssue_by_id != null) {
					stmt_getIssue_by_id.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			stmt_getIssue_by_id = null;
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Un flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param type
	 *            the type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void unFlag(int sampleId, int type, String user, String note) throws IssueException, SQLException {
		// Same checks as the issue-id variant, but the record is found by sample id and type.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		// The note type is refused by its numeric type before any query runs; the issue-id variant
		// can only refuse it after loading the row.
		if (type == Config.NOTE.getType()) {
			throw new IssueException("'Note' Can not unhold");
		}
		DataBaseUtility db = null;
		try {
			// Finds the sample's row for this type; if several exist only the first one returned
			// is unflagged.
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			db.setInt(2, type);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());

			if (list == null || list.size() == 0) {
				throw new IssueException("No Issue Details Exists");
			}

			IssueDetail issue = list.get(0);
			// Refusing rows that are not flagged keeps the _flag counters from going below the
			// number of flags actually placed.
			if (!issue.isFlag()) {
				throw new IssueException("Trying To Unflag a non-flag issue");
			}

			String formatNote = StringService.generateResponseNote(note, issue.getIssueMap().getType(), user);
			removeFlag(issue, user, formatNote, db);
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Un hold.
	 *
	 * @param issueId
	 *            the issue id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void unHold(int issueId, String user, String note) throws IssueException, SQLException {
		// Loads the issue by id, refuses the note type and rows that are not held, then clears the
		// hold and decrements the counters in one transaction.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}

		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_issue_id, Config.SERVER);
			db.setInt(1, issueId);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());

			if (list == null || list.size() == 0) {
				throw new IssueException("No Issue Details Exists");
			}

			IssueDetail issue = list.get(0);
			// The note-type check comes before the hold check, so a note record always gets the
			// note message even though it is never held.
			if (issue.getIssueMap().equals(Config.NOTE)) {
				throw new IssueException("'Note' Type can not unhold!");
			}
			if (!issue.isHold()) {
				throw new IssueException("Trying To Unhold a non-hold issue");
			}
			String formatNote = StringService.generateResponseNote(note, issue.getIssueMap().getType(), user);
			// removeHold updates both the detail row and the summary counters; either failing
			// leads to the rollback below.
			removeHold(issue, user, formatNote, db);
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Un hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param type
	 *            the type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void unHold(int sampleId, int type, String user, String note) throws IssueException, SQLException {
		// Mirrors unFlag by sample and type, but removes a hold; the note type is refused before
		// any connection is opened.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (type == Config.NOTE.getType()) {
			throw new IssueException("'Note' Can not unhold");
		}
		DataBaseUtility db = null;
		try {
			// Binds sample id then type, matching the placeholder order of
			// sql_select_issueDetail_by_sid_type.
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			db.setInt(2, type);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());

			if (list == null || list.size() == 0) {
				throw new IssueException("No Issue Details Exists");
			}

			IssueDetail issue = list.get(0);
			// Only a held row may be unheld, so repeated calls cannot push the _hold counters down
			// twice.
			if (!issue.isHold()) {
				throw new IssueException("Trying To Unhold a non-hold issue");
			}
			String formatNote = StringService.generateResponseNote(note, issue.getIssueMap().getType(), user);
			removeHold(issue, user, formatNote, db);
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Batch un hold.
	 * Returns only the issues that were actually unheld.
	 *
	 * @param idAndNoteMap
	 *            the id and note map
	 * @param user
	 *            the user
	 * @return the list
	 * @throws IssueException 
	 * @throws SQLException 
	 */
	public List<IssueDetail> batchUnHold(HashMap<Integer, String> idAndNoteMap, String user) throws IssueException, SQLException {
		// Same flow as batchUnFlag: blank notes, unknown ids, note-type rows and rows that are not
		// held are skipped, and the rest are unheld under one commit.
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}

		List<IssueDetail> result = new ArrayList<IssueDetail>();
		DataBaseUtility db = null;
		PreparedStatement stmt_getIssue_by_id = null;
		try {
			db = new DataBaseUtility("", Config.SERVER);
			db.setAutoCommit(false);
			// A separate statement on the wrapper's connection does the lookups, so the wrapper's
			// current statement stays free for removeHold.
			stmt_getIssue_by_id = db.getConnection().prepareStatement(sql_select_issueDetail_by_issue_id);

			for (Map.Entry<Integer, String> entry : idAndNoteMap.entrySet()) {
				int issueId = entry.getKey();
				String note = entry.getValue();

				if (note == null || note.trim().length() == 0) {
					continue;
				}

				stmt_getIssue_by_id.setInt(1, issueId);
				ResultSet rs = stmt_getIssue_by_id.executeQuery();
				// The result set is read into a list here and is closed further down only when a
				// row was found.
				List<IssueDetail> list = IssueDetail.GenerateListByResultSet(rs);

				if (list == null || list.size() == 0) {
					continue;
				}
				IssueDetail issue = list.get(0);
				rs.close();

				// The note type is skipped first, then rows that are not held; only the rest reach
				// removeHold.
				if (issue.getIssueMap().equals(Config.NOTE)) {
					continue;
				} else if (!issue.isHold()) {
					continue;
				} else {
					// The issue is listed before removeHold runs; if removeHold throws, the
					// exception ends the method and no list is returned.
					result.add(issue);
					String formatNote = StringService.generateResponseNote(note, issue.getIssueMap().getType(), user);
					removeHold(issue, user, formatNote, db);
				}
			}
			// One commit for all entries, so a failure on any entry undoes every hold removed
			// earlier in the batch.
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			try {
				if (stmt_getIssue_by_id != null) {
					stmt_getIssue_by_id.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			stmt_getIssue_by_id = null;
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void hold(int sampleId, int issueType, String user, String note) throws IssueException, SQLException {
		// Creates a new hold record only; a record already existing for this sample and type makes
		// it fail instead of updating it, which is what forceHold is for.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		// The type must be present in Config.issueMap, whose entry later supplies the default
		// handler and the counter columns.
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Invalid Issue Type");
		}
		// The note type is stored through addNote and is never held, so it is refused here.
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		// The note is formatted before the connection is opened, so a formatting failure never
		// leaves an open db behind.
		String formatNote = StringService.generateIssueHoldNote(note, issueType, user);
		DataBaseUtility db = null;
		// ------sql-----------------
		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			db.setInt(2, issueType);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
			// Any existing row for the pair blocks the hold, even one that is neither flagged nor
			// held; for a row with id 7 that is flagged and held the message ends "ID: 7 Issue Is
			// : Flag and Hold".
			if (list != null && list.size() != 0) {
				IssueDetail issue = list.get(0);
				StringBuffer errorMessageBuffer = new StringBuffer();
				errorMessageBuffer.append("Issue Already Exist In DB. ID: " + issue.getId() + " Issue Is : ");
				String prefix = "";
				if (issue.isFlag()) {
					errorMessageBuffer.append("Flag");
					prefix = " and ";
				}
				if (issue.isHold()) {
					errorMessageBuffer.append(prefix + "Hold");
				}
				throw new IssueException(errorMessageBuffer.toString());
			}
			// insertHold writes the detail row and the counters; the commit then makes all three
			// writes visible together.
			insertHold(sampleId, issueType, user, formatNote, db);
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Force hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void forceHold(int sampleId, int issueType, String user, String note) throws IssueException, SQLException {
		// Places a hold whatever the current state is: it inserts a new record, turns an existing
		// unheld record into a held one, or only appends a note to one already held.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Invalid Issue Type");
		}
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		String formatNote = StringService.generateIssueHoldNote(note, issueType, user);
		DataBaseUtility db = null;

		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			db.setInt(2, issueType);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
			// No row yet: the full insert path adds the detail row, creates the summary row if
			// needed and increments the counters.
			if (list == null || list.size() == 0) {
				insertHold(sampleId, issueType, user, formatNote, db);
			} else {
				// The row exists but is not held, for example because it is only flagged, so the
				// hold must be added and the _hold counters raised once.
				if (!list.get(0).isHold()) {// ---record exists but is not on hold yet
					addHold(sampleId, issueType, user, formatNote, db);
					// Ensures the summary row exists before incrementing, because an existing
					// detail row does not prove the summary row is there.
					db.changeSQL(sql_select_sample_issue_by_sample_id);
					db.setInt(1, sampleId);
					db.generateRecords();
					if (!db.getRecords().next()) {
						db.changeSQL(sql_insert_sample_issue);
						db.setAutoCommit(false);
						db.setInt(1, sampleId);
						int result = db.executeUpdate();
						if (result != 1) {
							throw new SQLException("Failed To Insert Issue In Issue Table");
						}
					}
					// For note columns "x,y" this adds 1 to x_hold and y_hold in the sample's
					// summary row, matching what insertHold would have done.
					String columns = Config.issueMap.get(issueType).getNoteColumn();
					String[] columnArray = columns.split(",");
					StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
					updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
					String prefix = "";
					for (String column : columnArray) {
						updateSampleIssueSqlBuffer.append(prefix + " " + column + "_hold = " + column + "_hold + 1");
						prefix = ",";
					}
					updateSampleIssueSqlBuffer.append(" where sample_id = ?");
					db.changeSQL(updateSampleIssueSqlBuffer.toString());
					db.setAutoCommit(false);
					db.setInt(1, sampleId);
					int result = db.executeUpdate();
					if (result != 1) {
						throw new SQLException("Failed To Update Issue In Issue Table");
					}
				} else {
					// Already held: only the note and editor change, so the counters are not
					// raised a second time for the same hold.
					addHold(sampleId, issueType, user, formatNote, db);
				}
			}
			// One commit covers whichever branch ran; an SQLException in any step rolls the whole
			// branch back.
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void flag(int sampleId, int issueType, String user, String note) throws IssueException, SQLException {
		// Flag counterpart of hold: validates, refuses any existing record for the pair, then
		// inserts a flagged row and raises the _flag counters.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (!Config.issueMap.containsKey(issueType)) {
			// The message appends the type number directly after the text, so type 42 gives
			// "Invalid Issue Type42".
			throw new IssueException("Invalid Issue Type" + issueType);
		}
		if (issueType == Config.NOTE.getType()) {
			// The note type is refused with the same wording used by the hold methods.
			throw new IssueException("Type 'Note' Can not hold");
		}
		String formatNote = StringService.generateIssueFlagNote(note, issueType, user);
		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			db.setInt(2, issueType);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
			// As in hold, any existing row for the pair is an error whose message lists whether it
			// is flagged, held, both or neither.
			if (list != null && list.size() != 0) {
				IssueDetail issue = list.get(0);
				StringBuffer errorMessageBuffer = new StringBuffer();
				errorMessageBuffer.append("Issue Already Exist In DB. ID: " + issue.getId() + " Issue Is : ");
				String prefix = "";
				if (issue.isFlag()) {
					errorMessageBuffer.append("Flag");
					prefix = " and ";
				}
				if (issue.isHold()) {
					errorMessageBuffer.append(prefix + "Hold");
				}
				throw new IssueException(errorMessageBuffer.toString());
			}
			// insertFlag repeats the type check, which cannot fail here because it was already
			// checked above.
			insertFlag(sampleId, issueType, user, formatNote, db);
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Force flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 */
	public void forceFlag(int sampleId, int issueType, String user, String note) throws IssueException, SQLException {
		// Flag counterpart of forceHold: inserts, converts an unflagged row or only appends to an
		// already flagged one. Type membership in Config.issueMap is checked by insertFlag when a
		// new row is inserted.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		String formatNote = StringService.generateIssueFlagNote(note, issueType, user);
		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			db.setInt(2, issueType);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
			// No row for the pair yet, so the full insert path with counter increments runs.
			if (list == null || list.size() == 0) {
				insertFlag(sampleId, issueType, user, formatNote, db);
			} else {
				// Converting an existing unflagged row needs the same summary-row check and
				// counter increment that insertFlag performs for new rows.
				if (!list.get(0).isFlag()) {// ---record exists but is not flagged yet
					addFlag(sampleId, issueType, user, formatNote, db);
					db.changeSQL(sql_select_sample_issue_by_sample_id);
					db.setInt(1, sampleId);
					db.generateRecords();
					if (!db.getRecords().next()) {
						db.changeSQL(sql_insert_sample_issue);
						db.setAutoCommit(false);
						db.setInt(1, sampleId);
						int result = db.executeUpdate();
						if (result != 1) {
							throw new SQLException("Failed To Insert Issue In Issue Table");
						}
					}
					// For note columns "x,y" the update raises x_flag and y_flag by 1 for this
					// sample.
					String columns = Config.issueMap.get(issueType).getNoteColumn();
					String[] columnArray = columns.split(",");
					StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
					updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
					String prefix = "";
					for (String column : columnArray) {
						updateSampleIssueSqlBuffer.append(prefix + " " + column + "_flag = " + column + "_flag + 1");
						prefix = ",";
					}
					updateSampleIssueSqlBuffer.append(" where sample_id = ?");
					db.changeSQL(updateSampleIssueSqlBuffer.toString());
					db.setAutoCommit(false);
					db.setInt(1, sampleId);
					int result = db.executeUpdate();
					if (result != 1) {
						throw new SQLException("Failed To Update Issue In Issue Table");
					}
				} else {
					// Already flagged: the note is appended but the counters stay as they are.
					addFlag(sampleId, issueType, user, formatNote, db);
				}
			}
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Adds the note.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws SQLException
	 *             the SQL exception
	 * @throws IssueException
	 *             the issue exception
	 */
	public void addNote(int sampleId, String user, String note) throws SQLException, IssueException {
		// Keeps at most one note-type record per sample in normal use: the first call inserts it
		// and later calls append to its notes.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_sid_type, Config.SERVER);
			db.setInt(1, sampleId);
			// The note type number comes from Config.NOTE, the same value the flag and hold
			// methods refuse.
			db.setInt(2, Config.NOTE.getType());
			db.generateRecords();
			ResultSet rs = db.getRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(rs);
			// The inserted note record sets neither flag nor hold nor default_handler, and no
			// summary counters are touched.
			if (list == null || list.size() == 0) {// no note record yet: insert one
				// This two-argument tracking note takes no type, unlike the three-argument form
				// used by appendNote.
				String addedNote = StringService.generateTrackingNote(note, user);
				String sql = "insert into vibrant_america_information.sample_issue_detail"
						+ "(sample_id , issue_type , create_time , created_by , notes) values(? , ? , now(), ? , ?)";
				db.changeSQL(sql);
				db.setAutoCommit(false);
				db.setInt(1, sampleId);
				db.setInt(2, Config.NOTE.getType());
				db.setString(3, user);
				db.setString(4, addedNote);
				db.executeUpdate();
				// Each branch commits by itself right after its single statement.
				db.commit();
			} else {// record exists: append to its notes
				IssueDetail detail = list.get(0);
				// The new notes are built in Java from the stored text plus the new entry and then
				// written back whole, unlike the SQL concat used by the flag and hold helpers.
				String addedNote = detail.getNote() + StringService.generateTrackingNote(note, user);
				String sql = "update vibrant_america_information.sample_issue_detail set " + "last_edit_by = ?, notes = ? where issue_id = ?";
				db.changeSQL(sql);
				db.setAutoCommit(false);
				db.setString(1, user);
				db.setString(2, addedNote);
				db.setInt(3, detail.getId());
				db.executeUpdate();
				db.commit();
			}
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Append note.
	 *
	 * @param issueId
	 *            the issue id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void appendNote(int issueId, String user, String note) throws IssueException, SQLException {
		// Appends a tracking note to any issue by id, whatever its type, and records the editor.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql_select_issueDetail_by_issue_id, Config.SERVER);
			db.setInt(1, issueId);
			db.generateRecords();
			ResultSet rs = db.getRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(rs);

			if (list == null || list.size() == 0) {
				throw new IssueException("No Issue Detail exists");
			}
			IssueDetail detail = list.get(0);

			// The entry is tagged with the issue's stored type, so the appended text matches the
			// record it is added to.
			String addedNote = detail.getNote() + StringService.generateTrackingNote(note, detail.getIssueMap().getType(), user);
			String sql_update_issue_detail_note = "update vibrant_america_information.sample_issue_detail set notes = ? , last_edit_by = ? where issue_id = ?";
			db.changeSQL(sql_update_issue_detail_note);
			db.setAutoCommit(false);
			db.setString(1, addedNote);
			db.setString(2, user);
			db.setInt(3, issueId);
			int affected = db.executeUpdate();
			// Zero affected rows raise IssueException rather than SQLException, so this case skips
			// the rollback branch and only closes the db.
			if (affected == 0) {
				throw new IssueException("Update Failed");
			} else {
				db.commit();
			}
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Overwrites the notes entirely; the previous notes are not kept.
	 *
	 * @param issueId
	 *            the issue id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 * @throws SQLException
	 */
	public void updateNoteForce(int issueId, String user, String note) throws IssueException, SQLException {
		// Only a null user is refused; an empty user and a null or empty note reach the update
		// unchanged.
		if (user == null) {
			throw new IssueException("No User Provided When trying to update note");
		}
		String sql_update_note = "update vibrant_america_information.sample_issue_detail set last_edit_by = ?, notes = ? where issue_id = ?";
		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql_update_note, Config.SERVER);
			db.setAutoCommit(false);
			db.setString(1, user);
			db.setString(2, note);
			db.setInt(3, issueId);
			int result = db.executeUpdate();
			// The update must hit exactly one row; an unknown issue id raises SQLException and the
			// transaction is rolled back.
			if (result != 1) {
				throw new SQLException("Update Note Function Fail");
			}
			db.commit();
		} catch (SQLException e) {
			if (db != null) {
				db.rollback();
			}
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * NOTE Type is also returned
	 *
	 * @param sampleId
	 *            the sample id
	 * @return the detail list by sample id
	 * @throws SQLException
	 *             the SQL exception
	 */
	public List<IssueDetail> getDetailListBySampleId(int sampleId) throws SQLException {
		// Returns every detail row of the sample, note-type rows included, with no filtering on
		// flag or hold.
		String sql = "select sd.* from vibrant_america_information.sample_issue_detail as sd where sd.sample_id = ?";
		// try-with-resources closes the db whether the mapping succeeds or throws.
		try (DataBaseUtility db = new DataBaseUtility(sql, Config.SERVER);) {
			db.setInt(1, sampleId);
			db.generateRecords();
			ResultSet rs = db.getRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(rs);
			return list;
		}
	}

	/**
	 * Change deliever to.
	 *
	 * @param issueId
	 *            the issue id
	 * @param delieverTo
	 *            the deliever to
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void changeDelieverTo(int issueId, String delieverTo) throws SQLException {
		// Rewrites the default handler of one issue with no check on the value; the issue-type
		// default set at insert time is replaced.
		String sql = "update vibrant_america_information.sample_issue_detail set default_handler = ? "
				+ " where issue_id = ?";
		Connection conn = null;
		DataBaseUtility db = null;
		PreparedStatement stmt = null;
		try {
			// The empty SQL string is never run; the update goes through a raw PreparedStatement
			// on the wrapper's connection.
			db = new DataBaseUtility("", Config.SERVER);
			db.setAutoCommit(false);
			conn = db.getConnection();
			// Autocommit is turned off on the wrapper and on the connection itself, so the commit
			// and rollback below work directly on the connection.
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, delieverTo);
			stmt.setInt(2, issueId);
			int affectedColumns = stmt.executeUpdate();
			// Exactly one row must change; an unknown issue id leads to rollback and an
			// SQLException to the caller.
			if (affectedColumns != 1) {
				throw new SQLException("Update Failed");
			}
			conn.commit();
		} catch (SQLException e) {
			// Rolls back only when the connection exists and is still open.
			if (conn != null && !conn.isClosed()) {
				conn.rollback();
			}
			throw e;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The wrapper is closed only when it holds a connection, so a failed connect skips the
			// close.
			if (db != null && db.getConnection() != null) {
				db.close();
			}
		}
	}

	/**
	 * Send emails and update.
	 *
	 * @param dtoList
	 *            the dto list
	 * @throws IssueException
	 * @throws SQLException
	 */
	public void sendEmails(List<IssueEmailDTO> dtoList) throws IssueException, SQLException {
		// A null or empty list returns before any connection is opened.
		if (dtoList == null || dtoList.size() == 0) {
			return;
		}
		// 按照delieverto用不同的sql update
		List<IssueEmailDTO> issueToCustomer = new ArrayList<IssueEmailDTO>();
		List<IssueEmailDTO> issueToSales = new ArrayList<IssueEmailDTO>();

		// DTOs whose deliver-to is neither Sales nor Customer land in neither list and are
		// ignored.
		for (IssueEmailDTO dto : dtoList) {
			if (dto.getDelieverTo() == EIssueDelieverTo.Sales) {
				issueToSales.add(dto);
			} else if (dto.getDelieverTo() == EIssueDelieverTo.Customer) {
				issueToCustomer.add(dto);
			}
		}
		String sql_to_sales = "update vibrant_america_information.sample_issue_detail set send_to_sales_times = send_to_sales_times + 1 , last_sendout_to_sales_time = now(), "
				+ "last_edit_by = ? , notes = concat(notes, ?) where issue_id = ?";
		String sql_to_customer = "update vibrant_america_information.sample_issue_detail set send_to_customer_times = send_to_customer_times + 1 , last_sendout_to_customer_time = now(), "
				+ "last_edit_by = ? , notes = concat(notes, ?) where issue_id = ?";

		DataBaseUtility db = null;
		PreparedStatement stmt_update_customer = null;
		PreparedStatement stmt_update_sales = null;
		try {
			// This uses PConstants.SERVER rather than Config.SERVER like most methods above.
			db = new DataBaseUtility("", PConstants.SERVER);
			db.setAutoCommit(false);
			// Both statements are always prepared, even when their list is empty; executing an
			// empty batch below changes nothing.
			stmt_update_customer = db.getConnection().prepareStatement(sql_to_customer);
			if (issueToCustomer.size() != 0) {
				for (IssueEmailDTO dto : issueToCustomer) {
					String user = dto.getUser();
					// One tracking note is built per DTO and shared by all of its issue ids.
					String sendToCustomerNote = StringService.generateTrackingNote("Issue has been Send out To Customer", user);
					// Each id adds one batch entry; a customer DTO with ids [3, 4] adds two
					// entries, each raising send_to_customer_times by 1 and stamping the time.
					for (int id : dto.getIssueIdList()) {
						stmt_update_customer.setString(1, user);
						stmt_update_customer.setString(2, sendToCustomerNote);
						stmt_update_customer.setInt(3, id);
						stmt_update_customer.addBatch();
					}
				}
			}
			stmt_update_sales = db.getConnection().prepareStatement(sql_to_sales);
			if (issueToSales.size() != 0) {
				db.changeSQL(sql_to_sales);
				for (IssueEmailDTO dto : issueToSales) {
					String user = dto.getUser();
					String sendToSalesNote = StringService.generateTrackingNote("Issue has been Send out To Sales", user);
					for (int id : dto.getIssueIdList()) {
						stmt_update_sales.setString(1, user);
						stmt_update_sales.setString(2, sendToSalesNote);
						stmt_update_sales.setInt(3, id);
						stmt_update_sales.addBatch();
					}
				}
			}
			// The customer batch runs before the sales batch, and a single commit follows only
			// when both returned.
			int[] result = stmt_update_customer.executeBatch();
			if (result == null) {
				throw new IssueException("Update Failed");
			}
			result = stmt_update_sales.executeBatch();
			if (result == null) {
				throw new IssueException("Update Failed");
			}
			db.commit();
		} catch (Exception e) {
			if (db != null) {
				db.rollback();
			}
			if (e instanceof IssueException) {
				throw (IssueException) e;
			} else {
				throw new IssueException(e.getMessage());
			}
		} finally {
			// The statements are closed before the wrapper; a close failure here propagates as
			// SQLException.
			if (stmt_update_customer != null) {
				stmt_update_customer.close();
			}
			if (stmt_update_sales != null) {
				stmt_update_sales.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	
	/**
	 * Updates the send-out counters and notes of the issues in one dto,
	 * choosing the customer or sales columns by the dto's deliver-to value.
	 *
	 * @param issueEmailDTO
	 *            the dto
	 * @return true, if successful
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public boolean sendEmail(IssueEmailDTO issueEmailDTO) throws IssueException, SQLException {
		// A null dto counts as success and opens no connection.
		if (issueEmailDTO == null) {
			return true;
		}
		// Every path that sets ret to false then throws, so the method either returns true or
		// throws.
		boolean ret = true;
		// 按照delieverto用不同的sql update
		String sql_to_sales = "update vibrant_america_information.sample_issue_detail set send_to_sales_times = send_to_sales_times + 1 , last_sendout_to_sales_time = now(), "
				+ "last_edit_by = ? , notes = concat(notes, ?) where issue_id = ?";
		String sql_to_customer = "update vibrant_america_information.sample_issue_detail set send_to_customer_times = send_to_customer_times + 1 , last_sendout_to_customer_time = now(), "
				+ "last_edit_by = ? , notes = concat(notes, ?) where issue_id = ?";

		DataBaseUtility db = null;
		PreparedStatement stmt_update_customer = null;
		PreparedStatement stmt_update_sales = null;
		try {
			db = new DataBaseUtility("", PConstants.SERVER);
			db.setAutoCommit(false);
			stmt_update_customer = db.getConnection().prepareStatement(sql_to_customer);
			// Only one of the two branches can fill a batch, chosen by the dto's deliver-to; any
			// other value leaves both batches empty and nothing changes.
			if (issueEmailDTO.getDelieverTo() == EIssueDelieverTo.Customer) {
				String user = issueEmailDTO.getUser();
				String sendToCustomerNote = StringService.generateTrackingNote("Issue has been Send out To Customer", user);
				for (int id : issueEmailDTO.getIssueIdList()) {
					stmt_update_customer.setString(1, user);
					stmt_update_customer.setString(2, sendToCustomerNote);
					stmt_update_customer.setInt(3, id);
					stmt_update_customer.addBatch();
				}
			}
			stmt_update_sales = db.getConnection().prepareStatement(sql_to_sales);
			if (issueEmailDTO.getDelieverTo() == EIssueDelieverTo.Sales) {
				String user = issueEmailDTO.getUser();
				// The sales note text here differs from the one used by sendEmails for sales DTOs.
				String sendToSalesNote = StringService.generateTrackingNote("Issue has been sent to sales", user);
				stmt_update_sales.setString(1, user);
				stmt_update_sales.setString(2, sendToSalesNote);
				for (int id : issueEmailDTO.getIssueIdList()) {
					stmt_update_sales.setString(1, user);
					stmt_update_sales.setString(2, sendToSalesNote);
					stmt_update_sales.setInt(3, id);
					stmt_update_sales.addBatch();
				}
			}
			// Both batches are executed even though at most one has entries; the empty one does
			// nothing.
			int[] result = stmt_update_customer.executeBatch();
			if (result == null) {
				ret = false;
				throw new IssueException("Update Failed");
			}
			result = stmt_update_sales.executeBatch();
			if (result == null) {
				ret = false;
				throw new IssueException("Update Failed");
			}
			db.commit();
		} catch (Exception e) {
			// Any failure is rolled back and surfaced as IssueException, keeping the message of a
			// non-IssueException.
			ret = false;
			if (db != null) {
				db.rollback();
			}
			if (e instanceof IssueException) {
				throw (IssueException) e;
			} else {
				throw new IssueException(e.getMessage());
			}
		} finally {
			if (stmt_update_customer != null) {
				stmt_update_customer.close();
			}
			if (stmt_update_sales != null) {
				stmt_update_sales.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	/**
	 * Gets the all issue.
	 *
	 * @return the all issue
	 * @throws SQLException
	 *             the SQL exception
	 */
	public List<IssueDetail> getAllIssue() throws SQLException {
		// Returns every row of the detail table, all samples and types, on the PConstants.SERVER
		// connection.
		DataBaseUtility db = null;
		String sql = "select * from vibrant_america_information.sample_issue_detail";
		try {
			db = new DataBaseUtility(sql, PConstants.SERVER);
			db.generateRecords();
			ResultSet rs = db.getRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(rs);
			return list;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Gets the issue map.
	 *
	 * @return the issue map
	 */
	public static HashMap<Integer, IssueMap> getIssueMap() {
		// Hands out the shared static map itself, so any change a caller makes to it is seen by
		// every method that reads Config.issueMap.
		return Config.issueMap;
	}

	/**
	 * Returns the issue type names taken from the sample_issue columns ending in "_hold".
	 *
	 * @return the sample issue name
	 * @throws SQLException
	 *             the SQL exception
	 */
	public static List<String> getSampleIssueName() throws SQLException {
		// limit 1 keeps the query small; only the result-set metadata is read, never a row value.
		String sql = "select * from vibrant_america_information.sample_issue limit 1";
		DataBaseUtility db = null;
		try {

			db = new DataBaseUtility(sql, Config.SERVER);
			db.generateRecords();
			ResultSet rs = db.getRecords();
			ResultSetMetaData rsmd = rs.getMetaData();
			int size = rsmd.getColumnCount();
			List<String> result = new ArrayList<String>();
			// JDBC column indexes start at 1, so the loop runs from 1 to the column count
			// inclusive.
			for (int i = 1; i <= size; i++) {
				String name = rsmd.getColumnName(i);
				// Names must be longer than 5 so a prefix remains: "abc_hold" yields "abc",
				// "abc_HOLD" also yields "abc" because the match ignores case, and a column named
				// exactly "_hold" is skipped.
				if (name.length() > 5) {
					String valid = name.substring(name.length() - 5, name.length());
					if (valid.equalsIgnoreCase("_hold")) {
						result.add(name.substring(0, name.length() - 5));
					}
				}
			}
			return result;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Gets the issue by id.
	 *
	 * @param issueId
	 *            the issue id
	 * @return the issue by id
	 * @throws SQLException
	 *             the SQL exception
	 */
	public IssueDetail getIssueById(int issueId) throws SQLException {
		// Returns the first mapped row for the id, or null when no row exists, instead of
		// throwing.
		String sql = "select * from vibrant_america_information.sample_issue_detail where issue_id = ?";
		DataBaseUtility db = null;
		try {
			db = new DataBaseUtility(sql, Config.SERVER);
			db.setInt(1, issueId);
			db.generateRecords();
			List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
			if (list == null || list.size() == 0) {
				return null;
			} else {
				return list.get(0);
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Raise eligbility flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void raiseEligbilityFlag(int sampleId, String user, String note) throws IssueException, SQLException {
		// Passes a fixed type number to flag, which checks it against Config.issueMap, opens its
		// own connection and commits.
		int type = 26;
		flag(sampleId, type, user, note);

	}

	/**
	 * Raise issue1 flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void raiseIssue1Flag(int sampleId, String user, String note) throws IssueException, SQLException {
		// Same as raiseEligbilityFlag with a different fixed type number; an existing record for
		// that pair makes flag throw.
		int type = 28;
		flag(sampleId, type, user, note);

	}

	/**
	 * Insert flag.
	 * 
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 * @throws IssueException 
	 */
	private void insertFlag(long sampleId, int issueType, String user, String formatNote, DataBaseUtility db)
			throws SQLException, IssueException {
		// Works inside the caller's transaction: it refuses an autocommit connection instead of
		// switching autocommit off itself as the int version does.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection can not be auto commit");
		}
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Issue Type '"+issueType+"' is not valid.");
		}
		String sql_insert_detail = "insert into vibrant_america_information.sample_issue_detail " + " (`sample_id` , `issue_type`, `created_by`, `flag`, `notes`, "
				+ "`create_time`, `default_handler`) values (?, ?, ?, ?, ?, now(), ?)";
		db.changeSQL(sql_insert_detail);
		// setLong binds the wider sample id used by the long overloads; otherwise the steps match
		// the int insertFlag.
		db.setLong(1, sampleId);
		db.setInt(2, issueType);
		db.setString(3, user);
		db.setBoolean(4, true);
		db.setString(5, formatNote);
		db.setString(6, Config.issueMap.get(issueType).getDelieverTo());
		if (db.executeUpdate_throwException() != 1) {
			throw new SQLException("Can not Insert Records InTo DB!");
		}

		// The summary row is created only when missing, so a sample that already holds other
		// issues keeps its row and counters.
		db.changeSQL(sql_select_sample_issue_by_sample_id);
		db.setLong(1, sampleId);
		db.generateRecords();
		if (!db.getRecords().next()) {
			db.changeSQL(sql_insert_sample_issue);
			db.setLong(1, sampleId);
			int result = db.executeUpdate_throwException();
			if (result != 1) {
				throw new SQLException("Failed To Insert Issue In Issue Table");
			}
		} // else 说明之前已经有了 不用管

		// For note columns "x,y" the update raises x_flag and y_flag by 1; a count other than 1
		// throws and leaves rollback to the caller.
		String columns = Config.issueMap.get(issueType).getNoteColumn();
		String[] columnArray = columns.split(",");
		StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
		updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
		String prefix = "";
		for (String column : columnArray) {
			updateSampleIssueSqlBuffer.append(prefix + " " + column + "_flag = " + column + "_flag + 1");
			prefix = ",";
		}
		updateSampleIssueSqlBuffer.append(" where sample_id = ?");
		db.changeSQL(updateSampleIssueSqlBuffer.toString());
		db.setLong(1, sampleId);
		int result = db.executeUpdate_throwException();
		if (result != 1) {
			throw new SQLException("Failed To Update Issue In Issue Table");
		}

	}

	/**
	 * Adds the hold.
	 * 
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addHold(long sampleId, int issueType, String user, String formatNote, DataBaseUtility db) throws SQLException {
		// Requires the caller's connection to be outside autocommit so this update is part of the
		// caller's transaction.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection can not be auto commit");
		}
		// Appends the note and sets hold true on the row for the sample and type, without touching
		// the counters.
		String sql = "update vibrant_america_information.sample_issue_detail set notes = concat(notes,?), last_edit_by = ?,"
				+ " hold = ? where sample_id = ? and issue_type = ?";
		db.changeSQL(sql);
		db.setString(1, formatNote);
		db.setString(2, user);
		db.setBoolean(3, true);
		db.setLong(4, sampleId);
		db.setInt(5, issueType);
		int affectedRows = db.executeUpdate_throwException();
		if (affectedRows != 1) {
			throw new SQLException("Update Failed");
		}

	}

	/**
	 * Adds the flag.
	 * 
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addFlag(long sampleId, int issueType, String user, String formatNote, DataBaseUtility db) throws SQLException {
		// Flag version of the long addHold: same autocommit requirement, and the counters are left
		// to the caller.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection can not be auto commit");
		}
		String sql = "update vibrant_america_information.sample_issue_detail set notes = concat(notes,?), "
				+ "last_edit_by = ?, flag = ? where sample_id = ? and issue_type = ?";
		db.changeSQL(sql);
		db.setString(1, formatNote);
		db.setString(2, user);
		db.setBoolean(3, true);
		db.setLong(4, sampleId);
		db.setInt(5, issueType);
		int affectedRows = db.executeUpdate_throwException();
		if (affectedRows != 1) {
			throw new SQLException("Update Failed");
		}

	}

	/**
	 * Insert hold.
	 * 
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param formatNote
	 *            the format note
	 * @param db
	 *            the db
	 * @throws SQLException
	 *             the SQL exception
	 * @throws IssueException
	 */
	private void insertHold(long sampleId, int issueType, String user, String formatNote, DataBaseUtility db)
			throws SQLException, IssueException {
		// Long-id version of insertHold for the caller's transaction; it refuses an autocommit
		// connection before writing.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection can not be auto commit");
		}
		String sql_insert_detail = "insert into vibrant_america_information.sample_issue_detail " + " (`sample_id` , `issue_type`, `created_by`, `hold`, `notes`, "
				+ "`create_time` , `default_handler`) values (?, ?, ?, ?, ?, now(), ?)";
		db.changeSQL(sql_insert_detail);
		db.setLong(1, sampleId);
		db.setInt(2, issueType);
		db.setString(3, user);
		db.setBoolean(4, true);
		db.setString(5, formatNote);
		// As in the int version, the type is checked after binding parameters but before any
		// statement runs.
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Issye Type: '" + issueType + "' is not valid!");
		}
		db.setString(6, Config.issueMap.get(issueType).getDelieverTo());
		if (db.executeUpdate_throwException() != 1) {
			throw new SQLException("Can not Insert Records InTo DB!");
		}

		db.changeSQL(sql_select_sample_issue_by_sample_id);
		db.setLong(1, sampleId);
		db.generateRecords();
		if (!db.getRecords().next()) {
			db.changeSQL(sql_insert_sample_issue);
			db.setLong(1, sampleId);
			int result = db.executeUpdate_throwException();
			if (result != 1) {
				throw new SQLException("Failed To Insert Issue In Issue Table");
			}
		} // else 说明之前已经有了 不用管

		// For note columns "x,y" this builds "x_hold = x_hold + 1" and "y_hold = y_hold + 1" for
		// the sample's summary row.
		String columns = Config.issueMap.get(issueType).getNoteColumn();
		String[] columnArray = columns.split(",");
		StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
		updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
		String prefix = "";
		for (String column : columnArray) {
			updateSampleIssueSqlBuffer.append(prefix + " " + column + "_hold = " + column + "_hold + 1");
			prefix = ",";
		}
		updateSampleIssueSqlBuffer.append(" where sample_id = ?");
		db.changeSQL(updateSampleIssueSqlBuffer.toString());
		db.setLong(1, sampleId);
		int result = db.executeUpdate_throwException();
		if (result != 1) {
			throw new SQLException("Failed To Update Issue In Issue Table");
		}

	}

	/**
	 * Force hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param db
	 *            the db
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void forceHold(long sampleId, int issueType, String user, String note, DataBaseUtility db) throws IssueException, SQLException {
		// Same three-way logic as the int forceHold, but on the caller's db: it neither commits,
		// rolls back nor closes, so the caller owns the transaction.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Invalid Issue Type");
		}
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		// The autocommit check follows the argument checks, so bad arguments raise IssueException
		// even on an autocommit connection.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection Can Not Be Auto Commit In forceHold Function");
		}
		String formatNote = StringService.generateIssueHoldNote(note, issueType, user);
		// ------sql-----------------

		db.changeSQL(sql_select_issueDetail_by_sid_type);
		db.setLong(1, sampleId);
		db.setInt(2, issueType);
		db.generateRecords();
		List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
		// No row yet: insertHold adds the record, ensures the summary row and raises the _hold
		// counters.
		if (list == null || list.size() == 0) {
			insertHold(sampleId, issueType, user, formatNote, db);
		} else {
			// An existing row that is not held gets the hold plus a one-time counter increment.
			if (!list.get(0).isHold()) {// ---record exists but is not on hold yet
				addHold(sampleId, issueType, user, formatNote, db);
				db.changeSQL(sql_select_sample_issue_by_sample_id);
				db.setLong(1, sampleId);
				db.generateRecords();
				if (!db.getRecords().next()) {
					db.changeSQL(sql_insert_sample_issue);
					db.setLong(1, sampleId);
					int result = db.executeUpdate();
					if (result != 1) {
						throw new SQLException("Failed To Insert Issue In Issue Table");
					}
				}
				String columns = Config.issueMap.get(issueType).getNoteColumn();
				String[] columnArray = columns.split(",");
				StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
				updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
				String prefix = "";
				for (String column : columnArray) {
					updateSampleIssueSqlBuffer.append(prefix + " " + column + "_hold = " + column + "_hold + 1");
					prefix = ",";
				}
				updateSampleIssueSqlBuffer.append(" where sample_id = ?");
				db.changeSQL(updateSampleIssueSqlBuffer.toString());
				db.setLong(1, sampleId);
				// Any count other than 1 raises SQLException; rolling back is left to the caller.
				int result = db.executeUpdate();
				if (result != 1) {
					throw new SQLException("Failed To Update Issue In Issue Table");
				}
			} else {
				addHold(sampleId, issueType, user, formatNote, db);
			}
		}

	}

	/**
	 * Force flag.
	 * 不catch
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param db
	 *            the db
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void forceFlag(long sampleId, int issueType, String user, String note, DataBaseUtility db) throws IssueException, SQLException {
		// Flag counterpart of the long forceHold; failures propagate unhandled and the caller
		// decides whether to roll back.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		// Checked before the lookup so no statement runs on a connection that would commit each
		// step by itself.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection Can Not Be Auto Commit In forceHold Function");
		}
		String formatNote = StringService.generateIssueFlagNote(note, issueType, user);
		// ------sql-----------------

		db.changeSQL(sql_select_issueDetail_by_sid_type);
		db.setLong(1, sampleId);
		db.setInt(2, issueType);
		db.generateRecords();
		List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
		// Three cases: no row, so insert; a row that is not flagged, so flag it and raise the
		// counters once; a flagged row, so only append the note.
		if (list == null || list.size() == 0) {
			insertFlag(sampleId, issueType, user, formatNote, db);
		} else {
			if (!list.get(0).isFlag()) {// ---record exists but is not flagged yet
				addFlag(sampleId, issueType, user, formatNote, db);
				db.changeSQL(sql_select_sample_issue_by_sample_id);
				db.setLong(1, sampleId);
				db.generateRecords();
				if (!db.getRecords().next()) {
					db.changeSQL(sql_insert_sample_issue);
					db.setLong(1, sampleId);
					int result = db.executeUpdate();
					if (result != 1) {
						throw new SQLException("Failed To Insert Issue In Issue Table");
					}
				}
				String columns = Config.issueMap.get(issueType).getNoteColumn();
				String[] columnArray = columns.split(",");
				StringBuffer updateSampleIssueSqlBuffer = new StringBuffer();
				updateSampleIssueSqlBuffer.append("update vibrant_america_information.sample_issue set ");
				String prefix = "";
				for (String column : columnArray) {
					updateSampleIssueSqlBuffer.append(prefix + " " + column + "_flag = " + column + "_flag + 1");
					prefix = ",";
				}
				updateSampleIssueSqlBuffer.append(" where sample_id = ?");
				db.changeSQL(updateSampleIssueSqlBuffer.toString());
				db.setLong(1, sampleId);
				int result = db.executeUpdate();
				if (result != 1) {
					throw new SQLException("Failed To Update Issue In Issue Table");
				}
			} else {
				addFlag(sampleId, issueType, user, formatNote, db);
			}
		}
	}

	/**
	 * Hold.
	 * 不需要关闭connection
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param db
	 *            the db
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void hold(long sampleId, int issueType, String user, String note, DataBaseUtility db) throws IssueException, SQLException {
		// Like the int hold but on the caller's db: any existing row for the pair raises
		// IssueException before anything is written, and commit is left to the caller.
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Invalid Issue Type");
		}
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		// Refuses an autocommit connection so the three inserts and updates in insertHold cannot
		// be committed one by one.
		if(db.getAutoCommit_throwsException()){
			throw new SQLException("Connection Can Not Be Auto Commit In hold Function");
		}
		String formatNote = StringService.generateIssueHoldNote(note, issueType, user);
		db.changeSQL(sql_select_issueDetail_by_sid_type);
		db.setLong(1, sampleId);
		db.setInt(2, issueType);
		db.generateRecords();
		List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
		// An existing row blocks the hold even if it is only flagged; the message lists its id and
		// state.
		if (list != null && list.size() != 0) {
			IssueDetail issue = list.get(0);
			StringBuffer errorMessageBuffer = new StringBuffer();
			errorMessageBuffer.append("Issue Already Exist In DB. ID: " + issue.getId() + " Issue Is : ");
			String prefix = "";
			if (issue.isFlag()) {
				errorMessageBuffer.append("Flag");
				prefix = " and ";
			}
			if (issue.isHold()) {
				errorMessageBuffer.append(prefix + "Hold");
			}
			throw new IssueException(errorMessageBuffer.toString());
		}
		insertHold(sampleId, issueType, user, formatNote, db);

	}

	/**
	 * Flag counterpart of the long hold; unlike the other long overloads, an autocommit connection
	 * here raises IssueException rather than SQLException.
	 */
	public void flag(long sampleId, int issueType, String user, String note, DataBaseUtility db) throws IssueException, SQLException {
		if (note == null || note.trim().length() == 0) {
			throw new IssueException("No Note Provided");
		}
		if (user == null || user.trim().length() == 0) {
			throw new IssueException("No User Provided");
		}
		if (!Config.issueMap.containsKey(issueType)) {
			throw new IssueException("Invalid Issue Type" + issueType);
		}
		if (issueType == Config.NOTE.getType()) {
			throw new IssueException("Type 'Note' Can not hold");
		}
		if(db.getAutoCommit_throwsException()){
			throw new IssueException("Connection Can Not Be Auto Commit In flag Function");
		}
		String formatNote = StringService.generateIssueFlagNote(note, issueType, user);
		db.changeSQL(sql_select_issueDetail_by_sid_type);
		db.setLong(1, sampleId);
		db.setInt(2, issueType);
		db.generateRecords();
		List<IssueDetail> list = IssueDetail.GenerateListByResultSet(db.getRecords());
		// The same existing-record message as hold is built, for example "ID: 12 Issue Is : Flag"
		// for a row that is flagged but not held.
		if (list != null && list.size() != 0) {
			IssueDetail issue = list.get(0);
			StringBuffer errorMessageBuffer = new StringBuffer();
			errorMessageBuffer.append("Issue Already Exist In DB. ID: " + issue.getId() + " Issue Is : ");
			String prefix = "";
			if (issue.isFlag()) {
				errorMessageBuffer.append("Flag");
				prefix = " and ";
			}
			if (issue.isHold()) {
				errorMessageBuffer.append(prefix + "Hold");
			}
			throw new IssueException(errorMessageBuffer.toString());
		}
		insertFlag(sampleId, issueType, user, formatNote, db);

	}

	/**
	 * Force hold.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param dbUtility
	 *            the db utility
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void forceHold_AutoCommit(long sampleId, int issueType, String user, String note, DataBaseUtility dbUtility)
			throws IssueException, SQLException {
		// Turns autocommit off, runs forceHold, commits and turns autocommit back on; if forceHold
		// throws, neither the commit nor the reset runs, so the caller must roll back and restore
		// the db.
		dbUtility.setAutoCommit(false);
		forceHold(sampleId, issueType, user, note, dbUtility);
		dbUtility.commit();
		dbUtility.setAutoCommit(true);
	}

	/**
	 * Force flag.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param dbUtility
	 *            the db utility
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void forceFlag_AutoCommit(long sampleId, int issueType, String user, String note, DataBaseUtility dbUtility)
			throws IssueException, SQLException {
		// Same wrapper pattern around the long forceFlag: autocommit off, call, commit, autocommit
		// on, with no rollback on failure.
		dbUtility.setAutoCommit(false);
		forceFlag(sampleId, issueType, user, note, dbUtility);
		dbUtility.commit();
		dbUtility.setAutoCommit(true);
	}

	/**
	 * Hold auto commit.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param dbUtility
	 *            the db utility
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void hold_AutoCommit(long sampleId, int issueType, String user, String note, DataBaseUtility dbUtility)
			throws IssueException, SQLException {
		// Wraps the long hold with autocommit handling; an IssueException for an existing record
		// leaves the db with autocommit still off.
		dbUtility.setAutoCommit(false);
		hold(sampleId, issueType, user, note, dbUtility);
		dbUtility.commit();
		dbUtility.setAutoCommit(true);
	}

	/**
	 * Flag auto commit.
	 *
	 * @param sampleId
	 *            the sample id
	 * @param issueType
	 *            the issue type
	 * @param user
	 *            the user
	 * @param note
	 *            the note
	 * @param dbUtility
	 *            the db utility
	 * @throws IssueException
	 *             the issue exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public void flag_AutoCommit(long sampleId, int issueType, String user, String note, DataBaseUtility dbUtility)
			throws IssueException, SQLException {
		// Wraps the long flag the same way; on success the db is left in autocommit mode for the
		// caller.
		dbUtility.setAutoCommit(false);
		flag(sampleId, issueType, user, note, dbUtility);
		dbUtility.commit();
		dbUtility.setAutoCommit(true);
	}
}
