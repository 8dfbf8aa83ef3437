/*
 * Drives IssueDetailDao, Config and GenerateEmailDtoService against a live database. It checks
 * both the per-type rows in sample_issue_detail and the per-sample counters in sample_issue. Each
 * flag or hold counter is expected to equal the number of the sample's details in that column's
 * types that are currently flagged or held, and every change appends a stamped line tagged (F),
 * (H) or (R) to the detail's notes. The one-time clean step empties the reserved sample range. The
 * helpers id, detail and counters read rows back as '|'-joined strings. The e-mail test seeds
 * sales, customer, patient and sample rows, then follows details through drafting and the send
 * bookkeeping.
 */
package lis.notes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.com.vibrantsci.issue.Config;
import main.java.com.vibrantsci.issue.GenerateEmailDtoService;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.com.vibrantsci.issue.dao.IssueDetailDao;
import main.java.com.vibrantsci.issue.domain.EIssueDelieverTo;
import main.java.com.vibrantsci.issue.domain.IssueDetail;
import main.java.com.vibrantsci.issue.domain.IssueEmailDTO;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.PConstants;

/** Sample issues: flags and holds with their per-sample counters, notes, reads and the issue e-mails. Samples 320100-320299. */
class SampleIssueTest {

	private static final String VAI = "vibrant_america_information.";
	/**
	 * Regex for the start of each stamped entry; each assertion adds the author and '\\]' after
	 * it.
	 */
	private static final String STAMP = "\\[\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d - ";
	/**
	 * The order of this list fixes how the strings returned by counters read: lab flag, lab hold,
	 * demographics flag, demographics hold.
	 */
	private static final String COUNTERS = "lab_flag, lab_hold, demographics_flag, demographics_hold";
	/**
	 * JUnit creates a new test instance per method, so each test gets its own dao.
	 */
	private final IssueDetailDao dao = new IssueDetailDao();

	@BeforeAll
	static void clean() throws SQLException {
		Db.exec("DELETE FROM " + VAI + "sample_issue_detail WHERE sample_id BETWEEN 320100 AND 320299",
				"DELETE FROM " + VAI + "sample_issue WHERE sample_id BETWEEN 320100 AND 320299");
	}

	/** The id of the sample's detail of this type. */
	private static int id(long sampleId, int type) throws SQLException {
		// Takes the first match and relies on there being one detail per sample and type, which
		// the refused duplicate flag keeps true. It throws IndexOutOfBoundsException when there is
		// none.
		return Integer.parseInt(Db.column("SELECT issue_id FROM " + VAI + "sample_issue_detail WHERE sample_id = " + sampleId
				+ " AND issue_type = " + type).get(0));
	}

	private static String detail(int issueId, String columns) throws SQLException {
		return Db.column("SELECT CONCAT_WS('|', " + columns + ") FROM " + VAI + "sample_issue_detail WHERE issue_id = " + issueId).get(0);
	}

	private static String counters(long sampleId) throws SQLException {
		return Db.column("SELECT CONCAT_WS('|', " + COUNTERS + ") FROM " + VAI + "sample_issue WHERE sample_id = " + sampleId).get(0);
	}

	@Test
	void issueTypesLoadWithTheirCounterColumns() throws SQLException {
		// Type 17 counts toward the lab column and goes to Sales. Type 6 counts toward
		// demographics, as the counters in the next test show.
		assertEquals("Lab error", Config.issueMap.get(17).getName());
		assertEquals("lab", Config.issueMap.get(17).getNoteColumn());
		assertEquals("Sales", Config.issueMap.get(17).getDelieverTo());
		assertEquals("Patient gender", Config.issueMap.get(6).getDisplayNameForEmail());
		assertEquals(99999999, Config.NOTE.getType());
		// Maps a counter column name to the set of issue types that count toward it. 'eligible'
		// holds type 26 alone.
		assertTrue(Config.IssueToDetailMap.get("lab").containsAll(Set.of(17, 21)));
		assertEquals(Set.of(26), Config.IssueToDetailMap.get("eligible"));
		// types whose lv1 column has a *_hold column in the internal notes
		assertTrue(Config.hasHoldSet.containsAll(Set.of(1, 6, 17)));
		assertFalse(Config.hasHoldSet.contains(26) || Config.hasHoldSet.contains(5));
		// The dao exposes the same map object as Config, not a copy.
		assertSame(Config.issueMap, IssueDetailDao.getIssueMap());
		assertTrue(IssueDetailDao.getSampleIssueName().containsAll(List.of("billing", "lab", "demographics", "eligible", "note")));
	}

	/**
	 * Counter trace for 320100: flag 17 gives lab_flag 1. Hold 6 gives demographics_hold 1.
	 * Force-holding 17 adds lab_hold 1. Force-flagging 6 adds demographics_flag 1. Force-holding
	 * 30 creates a new demographics detail, so demographics_hold becomes 2. After the four
	 * releases, only the hold on 17 is left.
	 */
	@Test
	void flagsAndHoldsKeepTheSampleCountersInStep() throws Exception {
		dao.flag(320100, 17, "amy", "hemolyzed");
		IssueException twice = assertThrows(IssueException.class, () -> dao.flag(320100, 17, "amy", "again"));
		// The refusal names the existing detail's id and that it is already a flag; nothing is
		// written.
		assertEquals("Issue Already Exist In DB. ID: " + id(320100, 17) + " Issue Is : Flag", twice.getMessage());
		dao.hold(320100, 6, "amy", "wrong gender");
		assertEquals("1|0|0|1", counters(320100));
		// force on a held detail flags it too; forcing again only appends the note
		dao.forceFlag(320100, 6, "bob", "also flag");
		dao.forceFlag(320100, 6, "bob", "still");
		dao.forceHold(320100, 17, "bob", "hold it");
		dao.forceHold(320100, 30, "bob", "new detail");
		assertEquals("1|1|1|2", counters(320100));
		// Releases are shown in both overloads: by issue id and by sample id plus type.
		dao.unFlag(id(320100, 17), "carl", "redrawn");
		dao.unHold(320100, 6, "carl", "fixed");
		dao.unHold(id(320100, 30), "carl", "fixed too");
		dao.unFlag(320100, 6, "carl", "done");
		assertEquals("0|1|0|0", counters(320100));
		// The creator stays the first user while last_edit_by follows the latest change.
		// default_handler is copied from the type's deliver-to value, 'Sales' for 17.
		assertTrue(detail(id(320100, 17), "flag, hold, created_by, last_edit_by, default_handler, notes").matches(
				"0\\|1\\|amy\\|carl\\|Sales\\|" + STAMP + "amy\\] \\(F\\) Lab error: hemolyzed\r\n" + STAMP
						+ "bob\\] \\(H\\) Lab error: hold it\r\n" + STAMP + "carl\\] \\(R\\) Lab error: redrawn\r\n"));
		assertTrue(detail(id(320100, 6), "flag, hold, notes").matches("0\\|0\\|" + STAMP + "amy\\] \\(H\\) Patient gender error: wrong gender\r\n"
				+ STAMP + "bob\\] \\(F\\) Patient gender error: also flag\r\n" + STAMP + "bob\\] \\(F\\) Patient gender error: still\r\n"
				+ STAMP + "carl\\] \\(R\\) Patient gender error: fixed\r\n" + STAMP + "carl\\] \\(R\\) Patient gender error: done\r\n"));
	}

	/**
	 * Batch unflag returns only the details it changed. It skips the blank note on 6 (which stays
	 * flagged, so demographics_flag stays 1), the held-only 30, the NOTE detail and the unknown id
	 * 0. Batch unhold likewise clears only 30 and 8 and skips the flagged-only 17.
	 */
	@Test
	void batchesClearOnlyTheFlaggedOrHeldDetails() throws Exception {
		dao.flag(320110, 17, "amy", "a");
		dao.flag(320110, 6, "amy", "b");
		dao.hold(320110, 30, "amy", "c");
		dao.hold(320110, 8, "amy", "d");
		dao.addNote(320110, "amy", "plain note");
		Map<Integer, String> unflag = new HashMap<>(Map.of(id(320110, 17), "ok", id(320110, 6), " ", id(320110, 30), "ok",
				id(320110, 99999999), "ok", 0, "ok"));
		assertEquals(List.of(id(320110, 17)), dao.batchUnFlag(unflag, "bob").stream().map(IssueDetail::getId).collect(Collectors.toList()));
		HashMap<Integer, String> unhold = new HashMap<>(Map.of(id(320110, 30), "ok", id(320110, 8), "ok", id(320110, 17), "ok", 0, "ok"));
		assertEquals(2, dao.batchUnHold(unhold, "bob").size());
		assertEquals("0|0|1|0", counters(320110));
		assertEquals("0|bob", detail(id(320110, 30), "hold, last_edit_by"));
		assertTrue(detail(id(320110, 8), "hold, notes").matches("0\\|" + STAMP + "amy\\] \\(H\\) Date of birth error: d\r\n" + STAMP
				+ "bob\\] \\(R\\) Date of birth error: ok\r\n"));
	}

	/**
	 * With autocommit off, the overloads that take a connection write inside the caller's
	 * transaction. The commit keeps the 320120 changes, and the rollback removes the detail made
	 * for 320121. Forcing both flag and hold on type 9 makes a detail with both set, which adds to
	 * both demographics counters.
	 */
	@Test
	void callerTransactionOverloadsCommitOnlyWithTheCaller() throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			db.setAutoCommit(false);
			dao.flag(320120L, 17, "amy", "a", db);
			dao.hold(320120L, 6, "amy", "b", db);
			dao.forceFlag(320120L, 6, "amy", "c", db);
			dao.forceHold(320120L, 17, "amy", "d", db);
			dao.forceFlag(320120L, 9, "amy", "e", db);
			dao.forceHold(320120L, 9, "amy", "f", db);
			db.commit();
			dao.flag(320121L, 17, "amy", "undone", db);
			db.rollback();
			db.setAutoCommit(true);
			// Once autocommit is back on, the calls for 320121 are refused: flag with
			// IssueException, the other three with SQLException. The empty row list at the end
			// shows that none of them wrote.
			assertThrows(IssueException.class, () -> dao.flag(320121L, 17, "amy", "x", db));
			assertThrows(SQLException.class, () -> dao.hold(320121L, 17, "amy", "x", db));
			assertThrows(SQLException.class, () -> dao.forceFlag(320121L, 17, "amy", "x", db));
			assertThrows(SQLException.class, () -> dao.forceHold(320121L, 17, "amy", "x", db));
		}
		assertEquals("1|1|2|2", counters(320120));
		assertEquals("1|1", detail(id(320120, 9), "flag, hold"));
		assertEquals(List.of(), Db.column("SELECT issue_id FROM " + VAI + "sample_issue_detail WHERE sample_id = 320121"));
	}

	@Test
	void eligibilityAndIssue1FlagsHaveTheirOwnTypes() throws Exception {
		// Eligibility is raised as type 26 and issue1 as type 28, each with its own counter in
		// sample_issue. A second issue1 raise for the same sample is refused.
		dao.raiseEligbilityFlag(320130, "amy", "not eligible");
		dao.raiseIssue1Flag(320130, "amy", "order unclear");
		assertEquals("1|1", Db.column("SELECT CONCAT_WS('|', eligible_flag, issue1_flag) FROM " + VAI + "sample_issue WHERE sample_id = 320130").get(0));
		assertTrue(detail(id(320130, 26), "flag, notes").matches("1\\|" + STAMP + "amy\\] \\(F\\) Eligibility: not eligible\r\n"));
		assertTrue(detail(id(320130, 28), "flag, notes").matches("1\\|" + STAMP + "amy\\] \\(F\\) Issue 1: order unclear\r\n"));
		assertThrows(IssueException.class, () -> dao.raiseIssue1Flag(320130, "amy", "again"));
	}

	/**
	 * Each refused request leaves no trace. Afterwards the sample holds just the held 17 and the
	 * plain note, and only lab_hold is counted.
	 */
	@Test
	void badRequestsAreRefusedBeforeAnyWrite() throws Exception {
		assertEquals("No Note Provided", assertThrows(IssueException.class, () -> dao.flag(320150, 17, "amy", " ")).getMessage());
		assertEquals("No User Provided", assertThrows(IssueException.class, () -> dao.hold(320150, 17, null, "x")).getMessage());
		// The bad type number is appended to the message with no space between them.
		assertEquals("Invalid Issue Type12345", assertThrows(IssueException.class, () -> dao.flag(320150, 12345, "amy", "x")).getMessage());
		assertThrows(IssueException.class, () -> dao.forceHold(320150, 99999999, "amy", "x"));
		assertThrows(IssueException.class, () -> dao.unFlag(320150, 99999999, "amy", "x"));
		assertEquals("No Issue Details Exists to unflag", assertThrows(IssueException.class, () -> dao.unFlag(0, "amy", "x")).getMessage());
		dao.hold(320150, 17, "amy", "held");
		dao.addNote(320150, "amy", "note");
		assertEquals("Trying To Unflag a non-flag issue", assertThrows(IssueException.class, () -> dao.unFlag(id(320150, 17), "amy", "x")).getMessage());
		assertEquals("'Note' Type can not unhold!", assertThrows(IssueException.class, () -> dao.unHold(id(320150, 99999999), "amy", "x")).getMessage());
		assertEquals(2, dao.getDetailListBySampleId(320150).size());
		assertEquals("0|1|0|0", counters(320150));
	}

	/**
	 * appendNote adds a stamped line without an (F)/(H)/(R) tag and makes the appender the last
	 * editor.
	 */
	@Test
	void notesAndReadsOfADetail() throws Exception {
		dao.flag(320140, 17, "amy", "hemolyzed");
		int id = id(320140, 17);
		dao.appendNote(id, "bob", "redraw asked");
		IssueDetail read = dao.getIssueById(id);
		assertEquals(320140, read.getSampleId());
		assertEquals(17, read.getIssueMap().getType());
		assertTrue(read.isFlag() && !read.isHold());
		assertEquals("amy", read.getCreator());
		assertEquals("bob", read.getLastEditor());
		assertSame(EIssueDelieverTo.Sales, read.getDelieverTo());
		assertTrue(read.getNote().matches(STAMP + "amy\\] \\(F\\) Lab error: hemolyzed\r\n" + STAMP + "bob\\] Lab error: redraw asked\r\n"));
		assertTrue(read.getCreateTime() != null);
		// Reading an unknown id returns null, while appending to it throws IssueException.
		assertNull(dao.getIssueById(0));
		assertThrows(IssueException.class, () -> dao.appendNote(0, "bob", "x"));

		// updateNoteForce replaces the whole note text with no stamp. changeDelieverTo stores
		// 'No', which is read back as NoDeliver. Both throw SQLException for an unknown id.
		dao.updateNoteForce(id, "carl", "replaced");
		dao.changeDelieverTo(id, "No");
		assertEquals("replaced|carl|No", detail(id, "notes, last_edit_by, default_handler"));
		assertSame(EIssueDelieverTo.NoDeliver, dao.getDetailListBySampleId(320140).get(0).getDelieverTo());
		assertTrue(dao.getAllIssue().stream().anyMatch(d -> d.getId() == id && d.getNote().equals("replaced")));
		assertThrows(SQLException.class, () -> dao.updateNoteForce(0, "carl", "x"));
		assertThrows(SQLException.class, () -> dao.changeDelieverTo(0, "No"));
	}

	@Test
	void issueEmailsAreDraftedPerSalesRepAndRecordedAsSent() throws Exception {
		// Seeds one full-time sales rep with a padded first name, two clinics owned by that rep,
		// and one patient and one sample per clinic. This gives every flagged detail a path from
		// sample to sales rep.
		Db.exec("DELETE FROM " + VAI + "sales_info WHERE sales_id = 320200",
				"DELETE FROM " + VAI + "customer_details WHERE customer_id IN (320201, 320202)",
				"DELETE FROM " + VAI + "patient_details WHERE patient_id IN (320203, 320204)",
				"DELETE FROM " + VAI + "sample_data WHERE sample_id IN (320205, 320206)",
				"INSERT INTO " + VAI + "sales_info (sales_id, sales_name, sales_firstname, sales_lastname, email_address, full_time)"
						+ " VALUES (320200, 'Sam Rep', ' Sam ', 'Rep', 'sam@sales.example', 1)",
				"INSERT INTO " + VAI + "customer_details (customer_id, customer_practice_name, customer_email_id, sales_id)"
						+ " VALUES (320201, 'Clinic A', 'a@clinic.example', 320200), (320202, 'Clinic B', 'b@clinic.example', 320200)",
				"INSERT INTO " + VAI + "patient_details (patient_id, patient_firstname, patient_lastname, patient_birthdate)"
						+ " VALUES (320203, 'Ann', 'Lee', '1980-05-06'), (320204, 'Bo', 'Kim', '1990-01-02')",
				"INSERT INTO " + VAI + "sample_data (sample_id, patient_id, customer_id, sample_collection_time)"
						+ " VALUES (320205, 320203, 320201, '2026-01-02 10:00:00'), (320206, 320204, 320202, '2026-02-03 09:00:00')");
		dao.flag(320205, 6, "amy", "gender missing");
		dao.flag(320205, 21, "lab", "CBC not performed");
		dao.flag(320206, 9, "amy", "name missing");
		List<IssueDetail> details = new ArrayList<>(dao.getDetailListBySampleId(320205));
		details.addAll(dao.getDetailListBySampleId(320206));

		// Details are grouped by the rep's address and by subject. Types 6 and 9 go to one
		// 'Missing Info' mail covering both clinics, and type 21 goes to a separate 'TNP' mail.
		// The greeting trims the padded first name, and the sign-off uses the sender name passed
		// in.
		List<IssueEmailDTO> dtos = new GenerateEmailDtoService().generateDto(details, "Amy Ray");
		assertEquals(List.of("Missing Info", "TNP"), dtos.stream().map(IssueEmailDTO::getSubject).collect(Collectors.toList()));
		IssueEmailDTO missing = dtos.get(0), tnp = dtos.get(1);
		assertEquals("sam@sales.example", missing.getToAddress());
		assertEquals("Sam Rep", missing.getDisplayName());
		assertEquals(Set.of(id(320205, 6), id(320206, 9)), Set.copyOf(missing.getIssueIdList()));
		String body = missing.getMessage();
		assertTrue(body.startsWith("Hi Sam,<br><br>We received laboratory test orders with the following missing information:<br>"), body);
		// Each clinic gets a bold heading. Each sample line gives the patient with birth and
		// collection dates reformatted with slashes, followed by '[issue id]' and the type's
		// e-mail display name.
		assertTrue(body.contains("<br>&nbsp;&nbsp;<b>Clinic: Clinic A</b><br><br>&nbsp;&nbsp;&nbsp;\u2022 Ann Lee DOB 05/06/1980 date of service:01/02/2026<br>"
				+ "&nbsp;&nbsp;&nbsp;[" + id(320205, 6) + "]Patient gender<br>&nbsp;&nbsp;&nbsp;["), body);
		assertTrue(body.contains("<b>Clinic: Clinic B</b>") && body.contains("]Patient name<br>"), body);
		assertTrue(body.contains("&nbsp;&nbsp;Amy Ray<br>&nbsp;&nbsp;Physician Services Specialist<br>"), body);
		assertEquals(List.of(id(320205, 21)), tnp.getIssueIdList());
		// TNP lines add the sample id and the issue id, then quote the detail's stamped note with
		// '<br>' in place of the line ending.
		assertTrue(tnp.getMessage().contains("Lab notified us of TNPs") && tnp.getMessage().contains(
				"\u2022 Ann Lee DOB 05/06/1980 date of service:01/02/2026 (SID 320205)[" + id(320205, 21) + "]<br>&nbsp;&nbsp;&nbsp;["), tnp.getMessage());
		assertTrue(tnp.getMessage().contains("(F) TNP: CBC not performed<br>"));

		// Every send bumps send_to_sales_times and appends a line in the sender's name. Detail 21,
		// sent once in the batch and once alone, counts 2 and carries the batch wording followed
		// by the single-send wording. send_to_customer_times stays 0.
		dao.sendEmails(dtos);
		assertTrue(dao.sendEmail(tnp));
		assertTrue(detail(id(320206, 9), "send_to_sales_times, send_to_customer_times, last_sendout_to_sales_time IS NOT NULL, notes")
				.matches("1\\|0\\|1\\|(?s).*" + STAMP + "Amy Ray\\] : Issue has been Send out To Sales\r\n"));
		assertTrue(detail(id(320205, 21), "send_to_sales_times, notes").matches("2\\|(?s).*" + STAMP
				+ "Amy Ray\\] : Issue has been Send out To Sales\r\n" + STAMP + "Amy Ray\\] : Issue has been sent to sales\r\n"));

		// issues not to be delivered are left out; e-mails to customers are not made; an unknown sample stops the batch
		dao.changeDelieverTo(id(320205, 21), "No");
		assertEquals(List.of(), new GenerateEmailDtoService().generateDto(dao.getDetailListBySampleId(320205).stream()
				.filter(d -> d.getIssueMap().getType() == 21).collect(Collectors.toList()), "Amy Ray"));
		dao.changeDelieverTo(id(320206, 9), "Customer");
		assertThrows(IssueException.class, () -> new GenerateEmailDtoService().generateDto(dao.getDetailListBySampleId(320206), "Amy Ray"));
		dao.flag(320207, 6, "amy", "no sample row");
		assertEquals("No Sample id:320207 found", assertThrows(IssueException.class,
				() -> new GenerateEmailDtoService().generateDto(dao.getDetailListBySampleId(320207), "Amy Ray")).getMessage());
	}
}
