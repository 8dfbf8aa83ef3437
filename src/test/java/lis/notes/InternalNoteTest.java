/*
 * Exercises the note helpers against a live database. A one-time seed clears the reserved id range
 * and inserts fixture rows. Each test then calls the helpers through a shared DataBaseUtility or a
 * server name, and reads the results back with rows as '|'-joined strings matched by regular
 * expressions. Every appended entry is expected to start with the STAMP prefix, then the author
 * and ']', and to end with CRLF. Each test writes to its own sample ids, so no test reads what
 * another test wrote.
 */
package lis.notes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.MessageUtility.Issue1Flags;
import main.java.common.utils.MessageUtility.Issue2Flags;
import main.java.common.utils.MessageUtility.NoteFlags;
import main.java.common.utils.MessageUtility.NoteHolds;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.NoteFunctions;

/** Internal notes with flags and holds (sample_internal_notes) and the order note. Ids 320000-320099. */
class InternalNoteTest {

	/**
	 * Fully qualified table used both by the seed and by every read-back.
	 */
	private static final String NOTES = "vibrant_america_information.sample_internal_notes";
	/**
	 * Regex for the start of each written entry: '[' and two-digit groups split by '/' and ':',
	 * then ' - '. Each assertion adds the author and '\\]' after it.
	 */
	private static final String STAMP = "\\[\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d - ";
	/**
	 * Shared log handed to every helper overload that takes an EventLog.
	 */
	private static final EventLog LOG = new EventLog("InternalNoteTest");

	/**
	 * Runs once before all tests. It also clears sample_issue_detail, because the order-note test
	 * writes there. The fixtures give the clear and append tests existing text and flags on
	 * 320040, two notes for one sample on 320041/320042, a negative claim id on 320043 and a
	 * billing hold on 320050.
	 */
	@BeforeAll
	static void seed() throws SQLException {
		// New note ids are the highest id + 1, so the rows are found by sample id, never by note id.
		Db.exec("DELETE FROM " + NOTES + " WHERE note_id BETWEEN 320000 AND 320099 OR sample_id BETWEEN 320000 AND 320099",
				"DELETE FROM vibrant_america_information.sample_issue_detail WHERE sample_id BETWEEN 320000 AND 320099",
				"INSERT INTO " + NOTES + " (note_id, sample_id, notes) VALUES (320000, 320000, 'seed')",
				"INSERT INTO " + NOTES + " (note_id, sample_id, notes, lab_flag, demographics_flag, billing_flag)"
						+ " VALUES (320040, 320040, 'old\r\n', 1, 1, 1)",
				"INSERT INTO " + NOTES + " (note_id, sample_id, notes, issue1_flag) VALUES (320041, 320041, 'a', 2), (320042, 320041, 'b', 1)",
				"INSERT INTO " + NOTES + " (note_id, sample_id, notes, billing_claim_id) VALUES (320043, 320043, 'claim text', -320043)",
				"INSERT INTO " + NOTES + " (note_id, sample_id, notes, billing_hold) VALUES (320050, 320050, 'h', 1)");
	}

	/** The sample's notes, one string per row in id order, with the named columns joined by '|'. */
	private static List<String> rows(long sampleId, String columns) throws SQLException {
		// CONCAT_WS joins the listed columns with '|', so each assertion spells out the column
		// order it expects. Ordering by note_id keeps samples with several notes, such as 320041,
		// in a fixed order.
		return Db.column("SELECT CONCAT_WS('|', " + columns + ") FROM " + NOTES + " WHERE sample_id = " + sampleId + " ORDER BY note_id");
	}

	/**
	 * Opens a fresh connection on each call; every caller closes it with try-with-resources.
	 */
	private static DataBaseUtility db() {
		return new DataBaseUtility("", PConstants.SERVER);
	}

	/**
	 * Several flags and holds go into one row. The expected heading puts flags first, then holds,
	 * then the issue1 and issue2 tags, each as '(F)' or '(H)' with a label and two trailing
	 * spaces.
	 */
	@Test
	void noteWithSeveralFlagsAndHoldsSetsEachColumnAndHeading() throws SQLException {
		try (DataBaseUtility db = db()) {
			assertTrue(NoteFunctions.createFlagsHoldsInternalNote(320001, "amy", "call the clinic",
					List.of(NoteFlags.LAB_FLAG, NoteFlags.DEMO_FLAG), List.of(NoteHolds.BILLING_HOLD),
					Issue1Flags.PAYMENT_FLAG, Issue2Flags.DOB_FLAG, db, LOG));
			// The helper must leave autocommit on, so later calls on the same connection are not
			// held in an open transaction.
			assertTrue(db.getAutoCommit());
			// only an issue column: no leading comma in the column or value lists
			assertTrue(NoteFunctions.createFlagsHoldsInternalNote(320002, "amy", "no gender", List.of(), List.of(), null,
					Issue2Flags.GENDER_FLAG, db, LOG));
			// nothing to set writes nothing; a flag with its own hold is refused
			assertTrue(NoteFunctions.createFlagsHoldsInternalNote(320003, "amy", "x", List.of(), List.of(), null, null, db, LOG));
			// LAB_FLAG together with LAB_HOLD is refused with false. The empty row list checked at
			// the end shows that neither call on 320003 inserted anything.
			assertFalse(NoteFunctions.createFlagsHoldsInternalNote(320003, "amy", "x", List.of(NoteFlags.LAB_FLAG),
					List.of(NoteHolds.LAB_HOLD), null, null, db, LOG));
		}
		// Reads back lab_flag, demographics_flag, billing_hold, billing_flag, then issue1_flag and
		// issue2_flag. Issue1 PAYMENT_FLAG is stored as 2 and Issue2 DOB_FLAG as 2, while
		// billing_flag stays 0.
		List<String> note = rows(320001, "lab_flag, demographics_flag, billing_hold, billing_flag, issue1_flag, issue2_flag, created_by, notes");
		assertEquals(1, note.size());
		assertTrue(note.get(0).matches("1\\|1\\|1\\|0\\|2\\|2\\|amy\\|" + STAMP
				+ "amy\\] \\(F\\) LAB:  \\(F\\) DEMO:  \\(H\\) BILLING:  \\(F\\) ISSUE_1_PAYMENT:  \\(F\\) ISSUE2_DOB call the clinic\r\n"), note.get(0));
		// Issue2 GENDER_FLAG is stored as 3 in issue2_flag.
		assertTrue(rows(320002, "issue2_flag, notes").get(0).matches("3\\|" + STAMP + "amy\\] \\(F\\) ISSUE2_GENDER no gender\r\n"));
		assertEquals(List.of(), rows(320003, "note_id"));
	}

	/**
	 * The method returns false whenever any flag and any hold name the same kind, even when other
	 * holds in the list do not match. It returns true when no pair clashes, including for two
	 * empty lists.
	 */
	@Test
	void duplicateFlagAndHoldPairsAreFound() {
		assertFalse(NoteFunctions.checkIfDuplicateHoldFlag(List.of(NoteFlags.BILLING_FLAG), List.of(NoteHolds.BILLING_HOLD)));
		assertFalse(NoteFunctions.checkIfDuplicateHoldFlag(List.of(NoteFlags.DEMO_FLAG), List.of(NoteHolds.LAB_HOLD, NoteHolds.DEMO_HOLD)));
		assertTrue(NoteFunctions.checkIfDuplicateHoldFlag(List.of(NoteFlags.LAB_FLAG, NoteFlags.OFFICE_FLAG), List.of(NoteHolds.BILLING_HOLD)));
		assertTrue(NoteFunctions.checkIfDuplicateHoldFlag(List.of(), List.of()));
	}

	/**
	 * The overloads without a user argument write 'Billing_Admin' as creator and author.
	 * Single-flag headings take the form '(F) LABEL: text'.
	 */
	@Test
	void singleFlagHoldAndIssueNotes() throws SQLException {
		try (DataBaseUtility db = db()) {
			assertTrue(NoteFunctions.createInternalNoteFlag(320010, "recheck", NoteFlags.OFFICE_FLAG, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteFlag(320011, "bob", "call", NoteFlags.CRITICAL_FLAG, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteHold(320012, "unpaid", NoteHolds.DEMO_HOLD, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteIssue1Flag(320013, "bob", "late", Issue1Flags.COLLECTIONTIME_FLAG, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteForNoAddress(320014, "no address", db, LOG));
		}
		assertTrue(rows(320010, "office_flag, created_by, notes").get(0).matches("1\\|Billing_Admin\\|" + STAMP + "Billing_Admin\\] \\(F\\) OFFICE: recheck\r\n"));
		assertTrue(rows(320011, "critical_flag, created_by, notes").get(0).matches("1\\|bob\\|" + STAMP + "bob\\] \\(F\\) CRITICAL: call\r\n"));
		assertTrue(rows(320012, "demographics_hold, created_by, notes").get(0).matches("1\\|Billing_Admin\\|" + STAMP + "Billing_Admin\\] \\(H\\) DEMO: unpaid\r\n"));
		// Issue1 COLLECTIONTIME_FLAG is stored as 3 in issue1_flag.
		assertTrue(rows(320013, "issue1_flag, notes").get(0).matches("3\\|" + STAMP + "bob\\] \\(F\\) ISSUE_1_COLLECTIONTIME: late\r\n"));
		// The no-address note sets none of lab_flag, office_flag or issue1_flag (their sum is 0)
		// and is written as 'Elg_Admin'.
		assertTrue(rows(320014, "lab_flag + office_flag + issue1_flag, created_by, notes").get(0).matches("0\\|Elg_Admin\\|" + STAMP + "Elg_Admin\\] no address\r\n"));
	}

	/**
	 * A second call for the same sample appends a new stamped entry to the sample's existing
	 * flagged row instead of inserting a new row, so each sample ends with exactly one row. Both
	 * helpers write as 'Elg_Admin'.
	 */
	@Test
	void issue1AndEligibilityFlagsAppendToTheSamplesFlaggedNote() throws SQLException {
		try (DataBaseUtility db = db()) {
			assertTrue(NoteFunctions.createInternalNoteFlag4Issue1(320020, "first", NoteFlags.ISSUE_1_FLAG, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteFlag4Issue1(320020, "second", NoteFlags.ISSUE_1_FLAG, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteFlag4Elg(320021, "not eligible", NoteFlags.ELIGIBLE_FLAG, db, LOG));
			assertTrue(NoteFunctions.createInternalNoteFlag4Elg(320021, "still not", NoteFlags.ELIGIBLE_FLAG, db, LOG));
		}
		List<String> issue1 = rows(320020, "issue1_flag, created_by, notes");
		assertEquals(1, issue1.size());
		assertTrue(issue1.get(0).matches("1\\|Elg_Admin\\|" + STAMP + "Elg_Admin\\] \\(F\\) ISSUE_1: first\r\n" + STAMP
				+ "Elg_Admin\\] \\(F\\) ISSUE_1: second\r\n"), issue1.get(0));
		List<String> elg = rows(320021, "eligible_flag, notes");
		assertEquals(1, elg.size());
		assertTrue(elg.get(0).matches("1\\|" + STAMP + "Elg_Admin\\] \\(F\\) ELG: not eligible\r\n" + STAMP + "Elg_Admin\\] \\(F\\) ELG: still not\r\n"));
	}

	/**
	 * These calls take a server name and open their own connection. The second call for claim
	 * 320030 appends to the row the first call created. Each entry carries '|Claim Id: N | '
	 * before its text.
	 */
	@Test
	void officeFlagsOfOneClaimShareANoteThatTheClaimFinds() throws SQLException {
		assertTrue(NoteFunctions.createOfficeFlagForClaim(320030, 320030, "amy", "denied", PConstants.SERVER));
		assertTrue(NoteFunctions.createOfficeFlagForClaim(320030, 320030, "amy", "resent", PConstants.SERVER));
		List<String> note = rows(320030, "office_flag, billing_claim_id, created_by");
		assertEquals(List.of("1|320030|amy"), note);
		assertTrue(NoteFunctions.getMessageFromClaimId(320030, PConstants.SERVER).matches(STAMP
				+ "amy\\] \\(F\\) OFFICE: \\|Claim Id: 320030 \\| denied\r\n" + STAMP + "amy\\] \\(F\\) OFFICE: \\|Claim Id: 320030 \\| resent\r\n"));
		// a claim stored negative is found by its positive id; an unknown claim throws
		assertEquals("claim text", NoteFunctions.getMessageFromClaimId(320043, PConstants.SERVER));
		// A claim with no note row throws SQLException rather than returning an empty value.
		assertThrows(SQLException.class, () -> NoteFunctions.getMessageFromClaimId(320099, PConstants.SERVER));
	}

	/**
	 * Clearing touches only the listed flags, so billing_flag on 320040 stays 1. The text ' fixed
	 * ' is stored trimmed. Each entry goes right after the existing text, which on 320040 already
	 * ends in CRLF.
	 */
	@Test
	void clearingAndAppendingNotes() throws SQLException {
		try (DataBaseUtility db = db()) {
			assertTrue(NoteFunctions.unflagInternalNote(320040, " fixed ", List.of(NoteFlags.LAB_FLAG, NoteFlags.DEMO_FLAG), "amy", db, LOG));
			assertTrue(NoteFunctions.appendInternalNoteOnly(320040, "checked", "bob", db));
			assertTrue(NoteFunctions.unflagIssue1InternalNote(320041, "paid", "amy", Issue1Flags.PAYMENT_FLAG, db, LOG));
			// A sample with no note row makes unflagInternalNote return false.
			assertFalse(NoteFunctions.unflagInternalNote(320099, "x", List.of(NoteFlags.LAB_FLAG), "amy", db, LOG));
		}
		assertTrue(rows(320040, "lab_flag, demographics_flag, billing_flag, notes").get(0)
				.matches("0\\|0\\|1\\|old\r\n" + STAMP + "amy\\] fixed\r\n" + STAMP + "bob\\] checked\r\n"));
		// On 320041, the row seeded with issue1_flag 2 (the PAYMENT value) is cleared. The entry
		// is joined directly to 'a', because that seed text has no trailing CRLF. The second row
		// keeps '1|b'.
		List<String> issue1 = rows(320041, "issue1_flag, notes");
		assertTrue(issue1.get(0).matches("0\\|a" + STAMP + "amy\\] paid\r\n"), issue1.get(0));
		assertEquals("1|b", issue1.get(1));
	}

	@Test
	void billingHoldOfASample() throws SQLException {
		// 320050 was seeded with billing_hold 1. 320040 has only flags set, so it reports no hold.
		assertTrue(NoteFunctions.sampleHasBillingHold(320050, PConstants.SERVER));
		assertFalse(NoteFunctions.sampleHasBillingHold(320040, PConstants.SERVER));
	}

	/**
	 * Order notes go to sample_issue_detail under issue_type 99999999, the NOTE type, not to the
	 * internal notes table. The first call creates the detail with its creator. A later call
	 * appends entries and sets last_edit_by. Each list item becomes its own entry of the form '] :
	 * text'.
	 */
	@Test
	void orderNotesGoToTheSamplesNoteIssue() throws Exception {
		assertTrue(NoteFunctions.createOrUpdateOrderNote(320060, "amy", List.of("Added CBC", "Removed TSH"), null, LOG));
		assertTrue(NoteFunctions.createOrUpdateOrderNote(320060, "bob", List.of("Added TSH"), null, LOG));
		List<String> notes = Db.column("SELECT CONCAT_WS('|', issue_type, created_by, last_edit_by, flag, hold, notes)"
				+ " FROM vibrant_america_information.sample_issue_detail WHERE sample_id = 320060");
		assertEquals(1, notes.size());
		assertTrue(notes.get(0).matches("99999999\\|amy\\|bob\\|0\\|0\\|" + STAMP + "amy\\] : Added CBC\r\n" + STAMP
				+ "amy\\] : Removed TSH\r\n" + STAMP + "bob\\] : Added TSH\r\n"), notes.get(0));
	}
}
