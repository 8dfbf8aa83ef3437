/*
 * Reads and writes rows of the sample_internal_notes table. It can look up a note's text by
 * billing claim id, test a sample for a billing hold, insert notes that set flag, hold or issue
 * columns, append timestamped text to existing notes and clear flag columns. New note ids are the
 * highest id below 1400000000 plus one. The methods that take a DataBaseUtility turn auto-commit
 * off, commit when the insert affects the expected row count and otherwise roll back, restoring
 * the caller's auto-commit setting on both paths. The methods that take a serverType open and
 * close their own connection.
 */
package main.java.lis.functions;

import static main.java.common.utils.MessageUtility.createChatText;
import static main.java.common.utils.MessageUtility.createChatTextWithFlagHeader;
import static main.java.common.utils.MessageUtility.createChatTextWithFlagHoldHeader;
import static main.java.common.utils.MessageUtility.createChatTextWithHoldHeader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import main.java.com.vibrantsci.issue.IssueException;
import main.java.com.vibrantsci.issue.dao.IssueDetailDao;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.MessageUtility;
import main.java.common.utils.MessageUtility.Issue1Flags;
import main.java.common.utils.MessageUtility.Issue2Flags;
import main.java.common.utils.MessageUtility.NoteFlags;
import main.java.common.utils.MessageUtility.NoteHolds;

public class NoteFunctions {

	/**
	 * Used in two roles: as the value written to a flag or hold column to switch it on, and as the
	 * expected executeUpdate row count in the methods that require exactly one inserted row.
	 */
	private static final int TOGGLE_TRUE = 1;

	/**
	 * Author name written both into the note header and into created_by by the ADMIN_NAME paths,
	 * the five-argument createInternalNoteFlag and createInternalNoteHold.
	 */
	private static final String ADMIN_NAME = "Billing_Admin";
	/**
	 * Author name used by createInternalNoteForNoAddress, createInternalNoteFlag4Issue1 and
	 * createInternalNoteFlag4Elg in place of a caller-supplied user.
	 */
	private static final String ELGADMIN_NAME = "Elg_Admin";

	/**
	 * Prevent instantiation
	 */
	private NoteFunctions() {

	}

	/**
	 * Returns false when one category is requested as both a flag and a hold. The categories
	 * checked are billing, lab and demo. It returns true when there is no such pair, including
	 * when both lists are empty. For example, flags [BILLING_FLAG] with holds [LAB_HOLD] gives
	 * true, while flags [LAB_FLAG] with holds [LAB_HOLD] gives false. Neither list may be null.
	 */
	public static final boolean checkIfDuplicateHoldFlag(List<MessageUtility.NoteFlags> flags,
			List<MessageUtility.NoteHolds> holds) {

		if (flags.contains(MessageUtility.NoteFlags.BILLING_FLAG) && holds.contains(MessageUtility.NoteHolds.BILLING_HOLD)) {
			return false;
		}

		if (flags.contains(MessageUtility.NoteFlags.LAB_FLAG) && holds.contains(MessageUtility.NoteHolds.LAB_HOLD)) {
			return false;
		}

		if (flags.contains(MessageUtility.NoteFlags.DEMO_FLAG) && holds.contains(MessageUtility.NoteHolds.DEMO_HOLD)) {
			return false;
		}


		return true;
	}

	

	/**
	 * Matches on abs(billing_claim_id), so a stored value of -42 or 42 is found for claimId 42. A
	 * negative claimId can never match. When several rows match, only the notes column of the
	 * first returned row is given back. Having no rows, or a failed query, is reported as an
	 * SQLException rather than as null.
	 */
	public static String getMessageFromClaimId(int claimId, String serverType) throws SQLException {
		// The connection is scoped to this call. The try-with-resources block closes it on both
		// the return path and the throw path.
		try (DataBaseUtility DB_SERVER = new DataBaseUtility("", serverType)) {
			ResultSet res = null;

			String queryString = "SELECT notes FROM vibrant_america_information.`sample_internal_notes` "
					+ "WHERE abs(billing_claim_id) = ?;";

			DB_SERVER.changeSQL(queryString);
			
			DB_SERVER.setInt(1, claimId);
			
			if (!DB_SERVER.generateRecords()) {
				throw new SQLException("No records were generated for claim id: " + claimId + ".");
			}

			res = DB_SERVER.getRecords();

			// no records!
			if (!res.next()) {
				res.close();
				throw new SQLException("No records were obtained for claim id: " + claimId + ".");
			}

			return res.getString(1);

		}
	}


	/**
	 * Counts the sample's notes that have billing_hold set to 1 and returns true when the count is
	 * above zero. The outer COUNT(*) yields a single row even when no note matches, so a sample
	 * with no notes gives false rather than an exception.
	 */
	public static boolean sampleHasBillingHold(int sampleId, String serverType) throws SQLException {
		try (DataBaseUtility DB_SERVER = new DataBaseUtility("", serverType)) {
			ResultSet res = null;

			// TOGGLE_TRUE is concatenated into the SQL as the literal 1. Only sample_id is bound
			// as a parameter.
			String queryString = "SELECT COUNT(*) FROM ( SELECT * FROM vibrant_america_information.`sample_internal_notes` "
					+ "WHERE sample_id = ? AND billing_hold = " + TOGGLE_TRUE + " ) as temp;";

			DB_SERVER.changeSQL(queryString);
			DB_SERVER.setInt(1, sampleId);
			
			if (!DB_SERVER.generateRecords()) {
				throw new SQLException("No records were generated for sample id: " + sampleId + ".");
			}

			res = DB_SERVER.getRecords();

			// no records!
			if (!res.next()) {
				res.close();
				throw new SQLException("No records were obtained for sample id: " + sampleId + ".");
			}

			// NOTE: this is a count sample col
			boolean value = res.getInt(1) > 0;
			res.close();
			return value;

		}
	}


	/**
	 * 
	 * @param sampleId
	 * @param claimId
	 * @param user
	 * @param message
	 * @param serverType
	 * @return
	 * @throws SQLException
	 */
	public static boolean createOfficeFlagForClaim(int sampleId, int claimId, String user, String message, String serverType) throws SQLException
	{
		// Writes an office-flag note tied to the (sampleId, claimId) pair. If a note already
		// exists for that pair, its id is reused, and the ON DUPLICATE KEY UPDATE clause appends
		// the new text to it instead of inserting a row. Otherwise a fresh id is allocated. The
		// method returns true or throws; it never returns false.
		try (DataBaseUtility DB_SERVER = new DataBaseUtility("", serverType)) {
			DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date currentDate = new Date();

			ResultSet res = null;

			String checkExistingClaimString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
					+ "WHERE sample_id = ? AND billing_claim_id = ?;";

			// Excludes ids at or above 1400000000 from the maximum, so allocated ids stay below
			// that value. For example, if the highest qualifying id is 1234, the new note gets
			// 1235. If no row qualifies, noteId stays -1.
			String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
					+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";

			String updateString;
			
			updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, "
					+ "created_by, office_flag, billing_claim_id) VALUES(?, ?, ?, ?, ?, ?, ?) "
					+ "ON DUPLICATE KEY UPDATE notes = CONCAT(notes, ?);";

			// Prefix added to the caller's message, so claim 42 with message "m" becomes "|Claim
			// Id: 42 | m" before the flag header is added.
			String preMessage = "|Claim Id: " + claimId + " | ";

			int noteId = -1;

			// check for previous note id with this claim id
			DB_SERVER.changeSQL(checkExistingClaimString);
			DB_SERVER.setInt(1, sampleId);
			DB_SERVER.setInt(2, claimId);

			// When the lookup query cannot be run or returns no row, noteId keeps -1 and the code
			// falls through to allocating a new id.
			if (DB_SERVER.generateRecords()) {
				
				res = DB_SERVER.getRecords();
				if (res.next()) {
					noteId = res.getInt(1);
				}
			}

			// no previous note with that claim id, create a new one.
			if (noteId == -1) {
				DB_SERVER.changeSQL(getNoteIdString);
				if (DB_SERVER.generateRecords()) {
					res = DB_SERVER.getRecords();
					if (res.next()) {
						// Uses the same id rule as the other insert methods: the highest id below
						// 1400000000, plus one.
						noteId = res.getInt(1) + 1;
					}
				}
			}

			// tried to get note id, but couldn't
			if (noteId == -1) {
				if (res != null) {
					try {
						res.close();
					} catch (SQLException e) {

					}
				}

				throw new SQLException("Failed to obtain prev note id for sample id: " + sampleId + ".");
			}

			// attempt insert

			DB_SERVER.changeSQL(updateString);
			DB_SERVER.setInt(1, noteId);
			DB_SERVER.setInt(2, sampleId);
			DB_SERVER.setString(3, createChatTextWithFlagHeader(currentDate, user, NoteFlags.OFFICE_FLAG, preMessage + message));
			DB_SERVER.setString(4, sqlFormat.format(currentDate));
			DB_SERVER.setString(5, user);
			DB_SERVER.setInt(6, TOGGLE_TRUE);
			DB_SERVER.setInt(7, claimId);

			
			// Parameter 8 repeats the text of parameter 3. On the insert path it goes unused; on
			// the duplicate-key path it is concatenated onto the existing notes.
			DB_SERVER.setString(8, createChatTextWithFlagHeader(currentDate, user, NoteFlags.OFFICE_FLAG, preMessage + message));
			int success = DB_SERVER.executeUpdate();

			// Only a non-positive count fails here. MySQL reports 1 for a fresh insert and 2 when
			// the duplicate-key update changes a row, so both are accepted.
			if (success <= 0) {
				if (res != null) {
					try {
						res.close();
					} catch (SQLException e) {

					}
				}

				throw new SQLException("Office flag insert did not return no note update for sample id: " + sampleId + ".");
			}

			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {

				}
			}

			return true;
		}
	}

	/**
	 * 
	 * @param sampleId
	 * @param message
	 * @param flag
	 * @param dbUtility
	 * @param log
	 * @return
	 * @throws SQLException
	 */
	
	public static boolean createInternalNoteFlag(long sampleId, String message, NoteFlags flag,
			DataBaseUtility dbUtility, EventLog log) throws SQLException {
		// Inserts one new note for the sample with the flag's column, named by flag.getSQLField(),
		// set to 1. The note is authored as ADMIN_NAME, and its text carries the flag header from
		// createChatTextWithFlagHeader. The method returns true after commit, and false after
		// logging and rollback.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		String updateString;
		
		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, "
			+ flag.getSQLField() + ") " + "VALUES(?, ?, ?, ?, ?, ?);";

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		// The previous auto-commit state is read before it is switched off. This lets both the
		// commit path and the rollback path put back the caller's setting.
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		// The id lookup runs after auto-commit is disabled, so it belongs to the same transaction
		// as the insert that uses the id.
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
		
			dbUtility.setInt(1, noteId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithFlagHeader(currentDate, ADMIN_NAME, flag, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, ADMIN_NAME);
			dbUtility.setInt(6, TOGGLE_TRUE);

			int success = dbUtility.executeUpdate();

			// Exactly one affected row counts as success. Any other count falls through to the
			// error log and the rollback.
			if (success == TOGGLE_TRUE) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);
				return true;

			}
			
			log.errorLog(Level.SEVERE, EventType.ERROR, flag.getDescription() + " insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");
			

		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		// On this path the connection is rolled back, and the caller's auto-commit setting is
		// restored.
		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {

			}
		}
		return false;
	}

	
	public static boolean createInternalNoteForNoAddress(long sampleId, String message,
			 DataBaseUtility dbUtility, EventLog log) throws SQLException {
		// Same id allocation and transaction handling as createInternalNoteFlag, but no flag or
		// hold column is set. The text comes from createChatText, so it has no flag header, and
		// ELGADMIN_NAME is recorded as author.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		String updateString;
		
		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by) "
				+ "VALUES(?, ?, ?, ?, ?);";

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
		
			dbUtility.setInt(1, noteId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatText(currentDate, ELGADMIN_NAME, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, ELGADMIN_NAME);

			int success = dbUtility.executeUpdate();

			if (success == TOGGLE_TRUE) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);
				
				return true;
			}
			
			log.errorLog(Level.SEVERE, EventType.ERROR, " insert did not return a one note update for sample id: " 
							+ sampleId + ". Rolling Back.");
			
		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {

			}
		}
		return false;

	}

	
	
	/**
	 * issue 1 Flag, with related column set to 1
	 */
	public static boolean createInternalNoteFlag4Issue1(long sampleId, String message, NoteFlags flag, DataBaseUtility dbUtility, EventLog log)
			throws SQLException {
		// Records an issue1 note. If the sample already has a note with issue1_flag = 1, the
		// newest such note is reused, and the upsert appends the new text to it while overwriting
		// create_date and created_by. Otherwise a new id is allocated. The column written is
		// always issue1_flag; the flag argument only shapes the header and the log text.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		
		// sampleId is a long concatenated into the SQL, so this query has no bound parameters.
		String getBeforeNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE sample_id = " + sampleId + " and  issue1_flag = 1 "
				+ "ORDER BY note_id DESC LIMIT 1";
		
		String updateString;

		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, " + "issue1_flag ) "
				+ "VALUES(?, ?, ?, ?, ?, ?) "
				+ "on duplicate key update " 
				+ "note_id = values(note_id), "
				+ "sample_id = values(sample_id), "
				+ "notes = concat(notes, values(notes)), "
				+ "create_date = values(create_date), "
				+ "created_by = values(created_by), "
		    	+ "issue1_flag = values(issue1_flag) ;";

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}
		
		// The global id lookup above must still succeed even when this lookup finds an existing
		// note. If noteId is -1, the method rolls back whatever beforeNoteId holds.
		int beforeNoteId = -1; 
		dbUtility.changeSQL(getBeforeNoteIdString);
		if (dbUtility.generateRecords()) {

			res = dbUtility.getRecords();
			if (res.next()) {
				beforeNoteId = res.getInt("note_id");
			}	
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
			int id_now;
			// For example, if sample 77 already has note 500 flagged for issue1 and the highest id
			// is 900, id_now is 500 and row 500 receives the appended text. With no such note,
			// id_now would be 901.
			if (beforeNoteId == -1) {
				id_now = noteId;
			} else {
				id_now = beforeNoteId;
			}
			dbUtility.setInt(1, id_now);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithFlagHeader(currentDate, ELGADMIN_NAME, flag, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, ELGADMIN_NAME);
			dbUtility.setInt(6, TOGGLE_TRUE);

			int success = dbUtility.executeUpdate();

			// Any count of at least 1 succeeds, because MySQL reports 2 when the duplicate-key
			// update modifies the existing row rather than inserting one.
			if (success >= 1) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);

				return true;
			}

			log.errorLog(Level.SEVERE, EventType.ERROR, flag.getDescription()
							+ " insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");

		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {
				
			}
		}
		return false;
	}

	/**
	 * eligible Flag, with related column set to 1
	 */
	public static boolean createInternalNoteFlag4Elg(long sampleId, String message, NoteFlags flag, DataBaseUtility dbUtility, EventLog log)
			throws SQLException {
		// Mirrors createInternalNoteFlag4Issue1, but reuses and sets eligible_flag instead of
		// issue1_flag. The sample's newest note with eligible_flag = 1 receives the appended text;
		// when there is none, a new note is inserted.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		
		String getBeforeNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE sample_id = " + sampleId + " and  eligible_flag = 1 "
				+ "ORDER BY note_id DESC LIMIT 1";
		
		String updateString;

		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, " + "eligible_flag ) "
				+ "VALUES(?, ?, ?, ?, ?, ?) "
				+ "on duplicate key update " 
				+ "note_id = values(note_id), "
				+ "sample_id = values(sample_id), "
				+ "notes = concat(notes, values(notes)), "
				+ "create_date = values(create_date), "
				+ "created_by = values(created_by), "
		    	+ "eligible_flag = values(eligible_flag) ;";

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}
		
		int beforeNoteId = -1; 
		dbUtility.changeSQL(getBeforeNoteIdString);
		if (dbUtility.generateRecords()) {

			res = dbUtility.getRecords();
			if (res.next()) {
				beforeNoteId = res.getInt("note_id");
			}	
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
			int id_now;
			// Chooses between the reused eligible note and the fresh id exactly as the issue1
			// variant does.
			if (beforeNoteId == -1) {
				id_now = noteId;
			} else {
				id_now = beforeNoteId;
			}
			dbUtility.setInt(1, id_now);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithFlagHeader(currentDate, ELGADMIN_NAME, flag, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, ELGADMIN_NAME);
			dbUtility.setInt(6, TOGGLE_TRUE);

			int success = dbUtility.executeUpdate();

			if (success >= 1) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);

				return true;
			}

			log.errorLog(Level.SEVERE, EventType.ERROR, flag.getDescription()
							+ " insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");

		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {
				
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param sampleId
	 * @param user
	 * @param message
	 * @param flag
	 * @param dbUtility
	 * @param log
	 * @return
	 * @throws SQLException
	 */
	//TODO: needs to include check for duplication
	public static boolean createInternalNoteFlag(long sampleId, String user, String message, NoteFlags flag,
			DataBaseUtility dbUtility, EventLog log) throws SQLException {
		// Same as the five-argument createInternalNoteFlag, except that the caller's user appears
		// in the header and in created_by instead of ADMIN_NAME.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		String updateString;
		
		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, "
				+ flag.getSQLField() + ") " + "VALUES(?, ?, ?, ?, ?, ?);";

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
		
			dbUtility.setInt(1, noteId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithFlagHeader(currentDate, user, flag, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, user);
			dbUtility.setInt(6, TOGGLE_TRUE);

			int success = dbUtility.executeUpdate();

			// Success means exactly one inserted row. Any other count leads to the logged rollback
			// below.
			if (success == TOGGLE_TRUE) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);
				return true;

			}
			
			log.errorLog(Level.SEVERE, EventType.ERROR, flag.getDescription() + " insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");
			

		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {

			}
		}
		return false;
	}
	
	/**
	 * Hands each message, in list order, to IssueDetailDao.addNote with sampleId narrowed to int.
	 * This step does not use this class's note id allocation or transaction handling. An
	 * IssueException stops the loop, and notes already added by earlier iterations are not undone
	 * here. When every call completes, the result is true.
	 */
	public static boolean createOrUpdateOrderNote(long sampleId, String user, List<String> messageList, DataBaseUtility dbUtility, EventLog log) 
		throws SQLException, IssueException {
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// add each message as a note, in order
		for (int i=0; i < messageList.size(); i++) {
			new IssueDetailDao().addNote((int)sampleId, user, messageList.get(i));
		}

		return true;
	}
	
	
	/**
	 * 
	 * @param sampleId
	 * @param message
	 * @param hold
	 * @param dbUtility
	 * @param log
	 * @return
	 * @throws SQLException
	 */
	public static boolean createInternalNoteHold(long sampleId, String message, NoteHolds hold, DataBaseUtility dbUtility,
			EventLog log) throws SQLException {
		// Inserts a new note with the hold's column, named by hold.getSQLField(), set to 1. The
		// note is authored as ADMIN_NAME, and its header comes from createChatTextWithHoldHeader.
		// It uses the same id allocation, single-row success test and rollback path as the flag
		// inserts.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		String updateString;
		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, "
				+ hold.getSQLField() + ") " + "VALUES(?, ?, ?, ?, ?, ?);";

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);

		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();

		dbUtility.setAutoCommit(false);

		if (dbUtility.generateRecords()) {
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}

		if (noteId != -1) {
			
			dbUtility.changeSQL(updateString);
			dbUtility.setInt(1, noteId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithHoldHeader(currentDate, ADMIN_NAME, hold, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, ADMIN_NAME);
			dbUtility.setInt(6, TOGGLE_TRUE);

			int success = dbUtility.executeUpdate();

			// Exactly one inserted row is required before committing. Any other count rolls back.
			if (success == TOGGLE_TRUE) {
				dbUtility.commit();
			
				dbUtility.setAutoCommit(autoCommitPrev);
				return true;

			}
			
			log.errorLog(Level.SEVERE, EventType.ERROR, hold.getDescription()
							+ " insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");

		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {

			}
		}
		return false;
	}



	/**
	 * Appends a timestamped line to one note, selected by note_id, and sets each listed flag
	 * column to 0 in the same UPDATE. It returns false when no row is affected. Unlike the insert
	 * methods, it does not change auto-commit or call commit.
	 */
	public static boolean unflagInternalNote(long note_id, String notes, List<NoteFlags> flagList, String user, 
			DataBaseUtility dbUtility, EventLog eventLog) {
		
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		Date date = new Date();
		
		// The appended text has the form "[MM/dd/yy HH:mm:ss - user] trimmed notes" followed by
		// CRLF, so successive appends stay on separate lines.
		String inputString = "[" + dateFormat.format(date) + " - " + user + 
				"] "	+ notes.trim() + "\r\n" ;
		
		String updateFlags = "";
		
		// For flags [A, B] this builds "a = ?, b = ? " with no comma after the last entry, where a
		// and b are the getSQLField() values.
		for (int i = 0; i < flagList.size(); i++) {
			
			if (i == flagList.size() - 1) {
				
				updateFlags += flagList.get(i).getSQLField() + " = ? ";
			
			} else {
				
				updateFlags += flagList.get(i).getSQLField() + " = ?, ";
			}
		}
		
		String sql = "UPDATE vibrant_america_information.`sample_internal_notes` "
				+ "SET notes = CONCAT(notes, ?), " + updateFlags + 
				" WHERE note_id = ?;";		
				
		System.out.println(sql);
				
		dbUtility.changeSQL(sql);
		
		dbUtility.setString(1, inputString);
		
		// Placeholder 1 is the appended text. Placeholders 2 through size+1 are the flag columns,
		// each bound to 0. With two flags, those are indexes 2 and 3.
		for (int i = 2; i <= flagList.size() + 1 ; i++) {
			dbUtility.setInt(i, 0);
		}

		// The WHERE placeholder comes after all flag placeholders. With two flags, note_id is
		// bound at index 4.
		dbUtility.setLong(flagList.size()+2, note_id);
		
		if (dbUtility.executeUpdate() <= 0) {
			eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Update failure!");
			return false;
		} else {
			eventLog.eventLog(Level.INFO, EventType.UPDATE, "Unflag successful");
			return true;
		}
	}

	
	/**
	 * Create a note with multiple flags and/or holds
	 * @param sampleId
	 * @param user
	 * @param message
	 * @param flagList
	 * @param holdList
	 * @param issue1Flag
	 * @param issue2Flag
	 * @param dbUtility
	 * @param log
	 * @return true if success, false otherwise
	 * @throws SQLException
	 */
	public static boolean createFlagsHoldsInternalNote(long sampleId, String user, String message,
						List<NoteFlags> flagList, List<NoteHolds> holdList, Issue1Flags issue1Flag,
						Issue2Flags issue2Flag, DataBaseUtility dbUtility,EventLog log) throws SQLException {
		
		
		// A request with no flags, holds or issue flags writes nothing and is reported as success.
		if ((flagList.size() == 0) && (holdList.size() == 0) && (issue1Flag == null) && (issue2Flag == null)) {
			return true;
		}
		
		
		// Refuses to write a note that asks for the same category as both a flag and a hold,
		// returning false without touching the database.
		if (!checkIfDuplicateHoldFlag(flagList, holdList)) {
			log.errorLog("Cannot create flag and hold at the same time!");

			return false;
		}
		
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		
		String updateFlags = "";
		
		for (int i = 0; i < flagList.size(); i++) {
			
			// A trailing comma follows the last flag only when holds come after it. This keeps the
			// column list well formed when holds are present and when they are not.
			if ((i == flagList.size() - 1) && (holdList.size() == 0)) {
				
				updateFlags += flagList.get(i).getSQLField();
			
			} else {
				
				updateFlags += flagList.get(i).getSQLField() + ", ";
			}
		}
		
		String updateHolds = "";
		
		for (int i = 0; i < holdList.size(); i++) {
			
			if (i == holdList.size() - 1) {
				
				updateHolds += holdList.get(i).getSQLField();
			
			} else {
				
				updateHolds += holdList.get(i).getSQLField() + ", ";
			}
		}
		
		
		String questionMarkAppend = "";
		
		// One placeholder per flag and hold column. Each issue flag adds its own placeholder
		// below, so the column count and placeholder count stay equal.
		int listNum = flagList.size() + holdList.size();
		
		for (int i = 0; i < listNum; i++) {
			if (i == listNum - 1) {
				
				questionMarkAppend += "?";
				
			} else {
				
				questionMarkAppend += "?, ";
			}
		}

		
		// Column order is flags, then holds, then issue1, then issue2. The bindings further down
		// depend on this order. For example, flags [F], holds [H] and issue1 only give "f, h,
		// issue1col" with placeholders "?, ?, ?".
		String update = updateFlags + updateHolds;
		if ((issue1Flag != null) && (!update.equals(""))) {
			
			update += ", " + issue1Flag.getSQLField();
			questionMarkAppend += ", ?";
			
		} else if ((issue1Flag != null) && (update.equals(""))) {
			
			update += issue1Flag.getSQLField();
			questionMarkAppend += "?";
		}


		if ((issue2Flag != null) && (!update.equals(""))) {
			
			update += ", " + issue2Flag.getSQLField();
			questionMarkAppend += ", ?";
			
		} else if ((issue2Flag != null) && (update.equals(""))) {
			
			update += issue2Flag.getSQLField();
			questionMarkAppend += "?";
		}

		
		String updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, "
				+ update + ") " + "VALUES(?, ?, ?, ?, ?, " + questionMarkAppend + ");";
		
		log.eventLog(updateString);

		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.first()) {
				noteId = res.getInt(1) + 1;
			}
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
		
			// Indexes 1 to 5 are the fixed columns. The flag, hold and issue values follow from
			// index 6 in the same order as the column list.
			dbUtility.setInt(1, noteId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithFlagHoldHeader(currentDate, user, flagList, holdList, issue1Flag, issue2Flag, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, user);
			
			// Flags take indexes 6 through 5+flags, and holds follow directly after them. Every
			// flag and hold is bound to 1.
			for (int i = 6; i < flagList.size() + 6; i++) {
				
				dbUtility.setInt(i, 1);
			}
			
			for (int i = flagList.size() + 6; i < holdList.size() + flagList.size() + 6; i++) {
				
				dbUtility.setInt(i, 1);
			}
			
			// The issue1 value sits right after the holds and stores getFlagNum() rather than 1.
			// In the example above, it goes to index 8.
			if (issue1Flag != null) {
				dbUtility.setInt(6 + holdList.size() + flagList.size() , issue1Flag.getFlagNum());
			}
			
			// issue2 moves one place to the right when issue1 is also present, matching the order
			// in which the columns were appended.
			if (issue2Flag != null) {
				if (issue1Flag != null) {
					dbUtility.setInt(7 + holdList.size() + flagList.size() , issue2Flag.getFlagNum());
				} else {
					dbUtility.setInt(6 + holdList.size() + flagList.size() , issue2Flag.getFlagNum());
				}
			}
			
			
			int success = dbUtility.executeUpdate();

			// Exactly one inserted row commits. Any other count is logged and rolled back.
			if (success == TOGGLE_TRUE) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);
				return true;

			}
			
			log.errorLog(Level.SEVERE, EventType.ERROR, "Flag or hold  insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");
			
		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {

			}
		}
		return false;
	}

	
	/**
	 * Create a Issue1 Flag note
	 * @param sampleId
	 * @param user
	 * @param message
	 * @param flag
	 * @param dbUtility
	 * @param log
	 * @return
	 * @throws SQLException
	 */
	public static boolean createInternalNoteIssue1Flag(long sampleId, String user, String message, Issue1Flags flag,
			DataBaseUtility dbUtility, EventLog log) throws SQLException {
		// Inserts a new note whose issue column, named by flag.getSQLField(), stores
		// flag.getFlagNum() rather than 1. The column therefore records which issue was raised. Id
		// allocation, author handling and transaction handling match the user-supplied
		// createInternalNoteFlag.
		DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date();

		ResultSet res = null;

		// find latest note;
		String getNoteIdString = "SELECT note_id FROM vibrant_america_information.`sample_internal_notes` "
				+ "WHERE note_id < 1400000000 ORDER BY note_id DESC LIMIT 1";
		
		String updateString;
		
		updateString = "INSERT into vibrant_america_information.`sample_internal_notes` (note_id, sample_id, notes, create_date, created_by, "
				+ flag.getSQLField() + ") " + "VALUES(?, ?, ?, ?, ?, ?);";
		int noteId = -1;
		
		dbUtility.changeSQL(getNoteIdString);
		
		boolean autoCommitPrev = dbUtility.getConnection().getAutoCommit();
		
		dbUtility.setAutoCommit(false);
		if (dbUtility.generateRecords()) {
			
			res = dbUtility.getRecords();
			if (res.next()) {
				noteId = res.getInt(1) + 1;
			}
		}

		if (noteId != -1) {
			dbUtility.changeSQL(updateString);
		
			dbUtility.setInt(1, noteId);
			dbUtility.setLong(2, sampleId);
			dbUtility.setString(3, createChatTextWithFlagHeader(currentDate, user, flag, message));
			dbUtility.setString(4, sqlFormat.format(currentDate));
			dbUtility.setString(5, user);
			dbUtility.setInt(6, flag.getFlagNum());

			int success = dbUtility.executeUpdate();

			if (success == TOGGLE_TRUE) {
				dbUtility.commit();
				dbUtility.setAutoCommit(autoCommitPrev);

				return true;
			}

			log.errorLog(Level.SEVERE, EventType.ERROR, flag.getDescription() + " insert did not return a one note update for sample id: " + sampleId + ". Rolling Back.");
		

		} else {
			log.errorLog(Level.SEVERE, EventType.ERROR, "Failed to obtain previous note id for sample id: " + sampleId + ". Rolling back.");
		}

		dbUtility.rollback();
		dbUtility.setAutoCommit(autoCommitPrev);
		if (res != null) {
			try {
				res.close();
			} catch (SQLException e) {

			}
		}
		return false;
	}
	
	
	/**
	 * Clears issue1_flag to 0 on every note of the sample whose issue1_flag equals this flag's
	 * number, appending the same timestamped text to each. For example, sample 77 with a flag
	 * number of 3 clears only the rows holding 3. A count of zero rows is still reported as
	 * success; only -1 is treated as failure.
	 */
	public static boolean unflagIssue1InternalNote(long sample_id, String notes, String user, Issue1Flags flag,
			DataBaseUtility dbUtility, EventLog eventLog) {
		
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		Date date = new Date();
		
		String inputString = "[" + dateFormat.format(date) + " - " + user + 
				"] "	+ notes.trim() + "\r\n" ;
	
		String sql = "UPDATE vibrant_america_information.`sample_internal_notes` "
				+ "SET notes = CONCAT(notes, ?), issue1_flag = ? "
				+ "WHERE sample_id = ? and issue1_flag = ?;";		
		dbUtility.changeSQL(sql);
		
		dbUtility.setString(1, inputString);
		
		dbUtility.setInt(2, 0);
		dbUtility.setLong(3, sample_id);
		dbUtility.setInt(4, flag.getFlagNum());
		
		if (dbUtility.executeUpdate() == -1) {
			eventLog.errorLog(Level.SEVERE, EventType.ERROR, "Update issue1_flag exception!");
			return false;
		} else {
			eventLog.eventLog(Level.INFO, EventType.UPDATE, "Unflag issue1_flag successful");
			return true;
		}
	}

	
	/**
	 * Appends a timestamped line to one note without changing any flag.
	 * executeUpdate_throwException is used here, so database failures reach the caller as
	 * SQLException. Any non-negative count, including 0 when no note has that id, returns true.
	 */
	public static boolean appendInternalNoteOnly(long note_id, String notes, String user, 
			DataBaseUtility dbUtility) throws SQLException {
		
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		Date date = new Date();
		
		String inputString = "[" + dateFormat.format(date) + " - " + user + 
				"] "	+ notes.trim() + "\r\n" ;
		
		String sql = "UPDATE vibrant_america_information.`sample_internal_notes` "
				+ "SET notes = CONCAT(notes, ?)  WHERE note_id = ?;";		
				
		System.out.println(sql);
				
		dbUtility.changeSQL(sql);
		
		// Uses the same text form as unflagInternalNote: a bracketed timestamp and user, then the
		// trimmed text, then CRLF.
		dbUtility.setString(1, inputString);
		dbUtility.setLong(2, note_id);
		
		return (dbUtility.executeUpdate_throwException() >= 0);
	}
	

}
