/*
 * Builds audit records with FetchAuditInfo from mock requests and from EMR calls, and checks their
 * pipe-separated columns and their JSON. Records are then written through SaveAuditInfo into
 * per-group log files. The comma-separated lines that EventLog sends to java.util.logging and to
 * its own files are checked too. Event lines are caught by handlers that capture adds to named
 * loggers; every record lands in the shared records list, and last() reads the newest. Sessions
 * and requests come from the AccessRolesTest helpers.
 */
package lis.access;

import static lis.access.AccessRolesTest.login;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.sift.SiftingAppender;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.FileAppender;
import main.java.com.commons.audit.AuditInfoParams;
import main.java.com.commons.audit.FetchAuditInfo;
import main.java.com.commons.audit.PConstants;
import main.java.com.commons.audit.SaveAuditInfo;
import main.java.com.commons.audit.SessionAttributesForAudit;
import main.java.com.commons.audit.SessionAttributesForAudit.AccessRole;
import main.java.com.commons.audit.SessionAttributesForAudit.UserGroup;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventLogParams;
import main.java.common.utils.EventType;
import main.java.common.utils.UtilityFunctions;

/** Audit records from requests and EMR calls, the audit log file, and the event log lines. */
class AuditLogTest {

	/**
	 * Shared by all tests of the class; tests read only the newest entry or compare sizes, so
	 * records left by earlier tests do not matter.
	 */
	static final List<LogRecord> records = new ArrayList<>();
	/**
	 * Keeps each configured logger reachable: java.util.logging holds loggers weakly, and a
	 * collected logger would come back without the handler.
	 */
	static final List<Logger> loggers = new ArrayList<>();

	@BeforeAll
	static void auditFolder() {
		// Set once before any test in this class writes an audit line.
		System.setProperty("audit.log.dir", Paths.get("target", "lis-access-audit").toString());
	}

	static MockHttpServletRequest customerRequest() {
		MockHttpSession session = login("customer_id", 810003L, AccessRole.CUSTOMER);
		// A POST with a query string and three parameters, one of them a password, so the tests
		// can see the URL, the parameter column and the ignore list at work.
		MockHttpServletRequest request = AccessRolesTest.request("10.0.0.81");
		request.setMethod("POST");
		request.setQueryString("id=5");
		request.addParameter("sample_id", "810001");
		// Two values for one name, which the parameter column writes as a JSON array.
		request.addParameter("tests", "4", "56");
		request.addParameter("password", "secret");
		request.setSession(session);
		return request;
	}

	@Test
	void anAuditRecordIsBuiltFromTheRequestAndItsSession() {
		MockHttpServletRequest request = customerRequest();
		Date received = new Date();
		// The last argument names the parameters to leave out of the record.
		AuditInfoParams audit = new FetchAuditInfo().getAuditInfoForRequest(request, true, "Sent report", received,
				ImmutableList.of("password"));
		// The limit of -1 keeps trailing empty columns, and the pipe is escaped because split
		// takes a regex.
		String[] csv = audit.getParamsAsCSV().split("\\|", -1);
		// Eleven columns: login id, group, roles, address, URL with query, parameters, login time,
		// session creation time, success flag, receive time and message.
		assertEquals(PConstants.AUDIT_DATA_LOG_HEADERS.length, csv.length);
		assertEquals("810003", csv[0]);
		assertEquals("customer", csv[1]);
		assertEquals("[CUSTOMER]", csv[2]);
		assertEquals("10.0.0.81", csv[3]);
		assertEquals("http://localhost/lis/report?id=5", csv[4]);
		// Parameters appear as key: JSON-array pairs, the form TestResultBuilder.formatResult(Map)
		// gives, and each pair is checked by containment.
		assertTrue(csv[5].contains("sample_id: [\"810001\"]") && csv[5].contains("tests: [\"4\",\"56\"]"), csv[5]);
		assertFalse(csv[5].contains("password"));
		// Time columns hold the toString of a Timestamp and of a Date.
		assertEquals(request.getSession().getAttribute("login_time").toString(), csv[6]);
		assertEquals(new Date(request.getSession().getCreationTime()).toString(), csv[7]);
		assertEquals("true", csv[8]);
		assertEquals(received.toString(), csv[9]);
		assertEquals("Sent report", csv[10]);

		// The JSON form carries the same record under snake_case keys such as login_id.
		JsonObject json = JsonParser.parseString(audit.getParamsAsJSON()).getAsJsonObject();
		assertEquals("810003", json.get("login_id").getAsString());
		assertTrue(json.get("is_data_fetch_success").getAsBoolean());

		// Without an ignore list every parameter is recorded.
		assertTrue(new FetchAuditInfo().getAuditInfoForRequest(request, false, "x", received).getRequest_params().contains("password"));
	}

	@Test
	void aNewSessionIsNotAuditedAndAMissingLoginIsMinusOne() {
		FetchAuditInfo fetch = new FetchAuditInfo();
		// A request without a login session gives no record at all, and a null session gives no
		// attributes.
		assertNull(fetch.getAuditInfoForRequest(AccessRolesTest.request("10.0.0.81"), true, "x", new Date()));
		assertNull(FetchAuditInfo.getSessionAttributesForAudit(null));

		MockHttpSession anonymous = new MockHttpSession();
		anonymous.setNew(false);
		// A session that is not new but holds no login attributes still gets attributes: login id
		// -1 and the undefined group.
		SessionAttributesForAudit attributes = FetchAuditInfo.getSessionAttributesForAudit(anonymous);
		assertEquals(-1L, attributes.getLogin_id());
		assertSame(UserGroup.ACCESS_GROUP_UNDEFINED, attributes.getUser_group());
		MockHttpServletRequest request = AccessRolesTest.request("10.0.0.81");
		request.setSession(anonymous);
		// Missing values stay as empty columns, so the line still matches the headers.
		String[] csv = fetch.getAuditInfoForRequest(request, false, "x", new Date()).getParamsAsCSV().split("\\|", -1);
		assertEquals(11, csv.length);
		// The group prints as undefined and the missing roles as an empty column.
		assertEquals("-1|undefined||10.0.0.81", String.join("|", csv[0], csv[1], csv[2], csv[3]));

		MockHttpSession staff = login("vibrant_id", 810005L, AccessRole.LAB_ADMIN, AccessRole.BILLING);
		attributes = FetchAuditInfo.getSessionAttributesForAudit(staff);
		assertEquals(810005L, attributes.getLogin_id());
		// The group is taken from which id attribute the session holds, here the staff one, and
		// the roles keep their order.
		assertSame(UserGroup.INTERNAL, attributes.getUser_group());
		assertEquals(ImmutableList.of(AccessRole.LAB_ADMIN, AccessRole.BILLING), attributes.getAccess_roles());
		// The same login time object is passed through, as assertSame checks.
		assertSame(staff.getAttribute("login_time"), attributes.getUser_login_time());
	}

	@Test
	void anEmrAuditHasNoSessionColumns() {
		// An EMR call has no request or session, so the caller, group, roles, success flag, time
		// and message are passed in directly.
		AuditInfoParams audit = new FetchAuditInfo().getAuditInfoForEMR("810005", UserGroup.INTERNAL,
				ImmutableList.of(AccessRole.LAB_ADMIN), false, new Date(), "EMR order");
		String[] csv = audit.getParamsAsCSV().split("\\|", -1);
		assertEquals(11, csv.length);
		assertEquals("810005|vibrant|[LAB_ADMIN]", String.join("|", csv[0], csv[1], csv[2]));
		// The URL column holds the marker EMR, while parameters, login time and session creation
		// time stay empty.
		assertEquals("EMR||||false", String.join("|", csv[4], csv[5], csv[6], csv[7], csv[8]));
		assertEquals("EMR order", csv[10]);
	}

	@Test
	void theAuditLineGoesToTheFileOfItsUserGroup() throws Exception {
		// A null record is refused with false.
		assertFalse(SaveAuditInfo.saveAuditInfo(null));
		// Another library may have started logback in this JVM before SaveAuditInfo named its
		// configuration; then start it again as a fresh host would.
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		if (context.getLogger("Main").getAppender("AUDIT") == null) {
			context.reset();
			new ContextInitializer(context).autoConfig();
		}

		// One record for each of two groups, so two different audit files each get a line.
		AuditInfoParams customer = new FetchAuditInfo().getAuditInfoForRequest(customerRequest(), true, "Sent report", new Date());
		AuditInfoParams emr = new FetchAuditInfo().getAuditInfoForEMR("810005", UserGroup.INTERNAL,
				ImmutableList.of(AccessRole.LAB_ADMIN), true, new Date(), "EMR order 810001");
		assertTrue(SaveAuditInfo.saveAuditInfo(customer));
		assertTrue(SaveAuditInfo.saveAuditInfo(emr));
		// The file line ends with a pipe and the CSV; whatever the appender writes before that is
		// not checked.
		assertTrue(lastLine(context, "customer").endsWith("|" + customer.getParamsAsCSV()));
		assertTrue(lastLine(context, "vibrant").endsWith("|" + emr.getParamsAsCSV()));
	}

	/** The last line of the audit file of the user group. */
	static String lastLine(LoggerContext context, String group) throws Exception {
		// The AUDIT appender on the Main logger sifts by user group, and a group's child file
		// appender exists only once that group has logged, so this must run after saving.
		SiftingAppender audit = (SiftingAppender) context.getLogger("Main").getAppender("AUDIT");
		Path file = Paths.get(((FileAppender<?>) audit.getAppenderTracker().find(group)).getFile());
		// Each group writes to a file named after itself.
		assertEquals(group + ".log", file.getFileName().toString());
		List<String> lines = Files.readAllLines(file);
		// Reads the whole file and takes the final line, so an empty file fails with an index
		// error.
		return lines.get(lines.size() - 1);
	}

	/** Records what the named java.util.logging logger receives. */
	static void capture(String name) {
		// Level.ALL lets FINE records through to the handler; parent handlers still receive them
		// as well.
		Logger logger = Logger.getLogger(name);
		logger.setLevel(Level.ALL);
		// The handler only appends; flush and close have nothing to release.
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		loggers.add(logger);
	}

	static LogRecord last() {
		// Throws if nothing has been recorded yet.
		return records.get(records.size() - 1);
	}

	@Test
	void eventLinesNameTheClassAddressUserAndCaller() {
		capture("lis.access.LogA");
		capture("lis.access.LogB");
		EventLog a = new EventLog("lis.access.LogA");
		EventLog b = new EventLog("lis.access.LogB");
		// The comma in the message becomes a pipe, so the line keeps a fixed field count.
		a.eventLog(Level.INFO, EventType.SUCCESS, "saved 2, rows");
		assertEquals("lis.access.LogA", last().getLoggerName());
		// Class, address, group, user, event, caller class, method and line, then the message.
		String[] line = last().getMessage().split(",");
		// Without a request the address is this computer's local IP, the group is undefined and
		// the user is -1; the caller class and method are those of this test.
		assertEquals("lis.access.LogA," + UtilityFunctions.getLocalIpOfComputer()
				+ ",ACCESS_GROUP_UNDEFINED,-1,SUCCESS,lis.access.AuditLogTest,eventLinesNameTheClassAddressUserAndCaller",
				String.join(",", List.of(line).subList(0, 7)));
		// The caller's line number is not fixed, so the test checks only that it is positive.
		assertTrue(Integer.parseInt(line[7]) > 0);
		assertEquals("saved 2| rows", line[8]);
		// fineLog logs at FINE and, as the expected end shows, keeps the comma in its message.
		b.fineLog(EventType.SQL_STATEMENT, "SELECT a, b");
		assertEquals("lis.access.LogB", last().getLoggerName());
		assertSame(Level.FINE, last().getLevel());
		// The expected text reuses field 7 of the actual message, since the line number shifts
		// whenever this file changes.
		assertTrue(last().getMessage().endsWith(",SQL_STATEMENT,lis.access.AuditLogTest,eventLinesNameTheClassAddressUserAndCaller,"
				+ last().getMessage().split(",")[7] + ",SELECT a, b"), last().getMessage());
		a.errorLog("failed");
		assertEquals("lis.access.LogA", last().getLoggerName());
		// errorLog with only a message logs at SEVERE with the ERROR event type.
		assertSame(Level.SEVERE, last().getLevel());
		assertTrue(last().getMessage().contains(",ERROR,"));

		// Passing a user and an address replaces the -1 and the local IP in the line.
		a.eventLog(Level.INFO, EventType.UPDATE, "810001", "10.0.0.82", "updated");
		assertTrue(last().getMessage().startsWith("lis.access.LogA,10.0.0.82,ACCESS_GROUP_UNDEFINED,810001,UPDATE,"));
		b.errorLog(Level.WARNING, EventType.DELETE, "810002", "10.0.0.83", "not deleted");
		// This overload, with a level, event, user and address, gives the short line without
		// caller fields.
		assertEquals("lis.access.LogB,10.0.0.83,ACCESS_GROUP_UNDEFINED,810002,DELETE,not deleted", last().getMessage());
	}

	@Test
	void eventLinesFromParamsAndRequestsCarryTheirUser() {
		capture("lis.access.LogP");
		// The params fill the class, user, address and group fields directly, and the group string
		// is used as given.
		EventLogParams params = new EventLogParams();
		params.className = "lis.access.LogP";
		params.userId = "810003";
		params.ipAddress = "10.0.0.81";
		params.access_group = "customer";
		Exception cause = new IllegalStateException("no sample");
		// The exception variant types the line EXCEPTION, turns the message's comma into a pipe,
		// appends the cause's message and attaches the exception to the record.
		new EventLog(params).errorLog(Level.WARNING, "load, failed", cause);
		assertTrue(last().getMessage().startsWith("lis.access.LogP,10.0.0.81,customer,810003,EXCEPTION,load| failed,no sample,"));
		assertSame(cause, last().getThrown());
		assertSame(Level.WARNING, last().getLevel());

		capture("lis.access.LogR");
		MockHttpServletRequest request = AccessRolesTest.request("10.0.0.84");
		request.setSession(login("vibrant_id", 810005L, AccessRole.LAB_ADMIN));
		new EventLog("lis.access.LogR", request).errorLog(Level.INFO, EventType.SELECT, "read");
		// The address comes from the request and the group and id from its session's staff login;
		// no caller fields are written.
		assertEquals("lis.access.LogR,10.0.0.84,vibrant,810005,SELECT,read", last().getMessage());
	}

	@Test
	void aFailedConditionIsLoggedAndShownToTheUser() {
		capture("lis.access.LogC");
		EventLog log = new EventLog("lis.access.LogC");
		StringWriter page = new StringWriter();
		int before = records.size();
		// A true condition writes nothing and logs nothing, which the unchanged records.size()
		// confirms.
		assertTrue(log.checkCondition(true, Level.SEVERE, "fine", new PrintWriter(page, true), "home.jsp", null));
		assertEquals("", page.toString());
		assertEquals(before, records.size());

		// A null level falls back to SEVERE.
		assertFalse(log.checkCondition(false, null, "Sample 'x' is \"held\"", new PrintWriter(page, true), "home.jsp?id=1", null));
		assertSame(Level.SEVERE, last().getLevel());
		assertTrue(last().getMessage().endsWith(",EXCEPTION,Sample 'x' is \"held\""));
		String html = page.toString();
		// Both quote kinds are backslash-escaped so the text stays inside the JavaScript string.
		assertTrue(html.contains("window.alert(\"Sample \\'x\\' is \\\"held\\\"\");"), html);
		// After the alert, the page is sent to the given address.
		assertTrue(html.contains("window.location.href= 'home.jsp?id=1';"), html);

		StringWriter script = new StringWriter();
		log.errorDisplay("</script><b>", new PrintWriter(script, true), null);
		// Angle brackets come out as Unicode escapes, so the text cannot end the script element
		// early.
		assertTrue(script.toString().contains("window.alert(\"\\u003c/script\\u003e\\u003cb\\u003e\");"));
		// With no page given, the redirect target reads 'null'.
		assertTrue(script.toString().contains("window.location.href= 'null';"));
		// A null writer is expected not to throw.
		log.errorDisplay("nothing", null, "home.jsp");
	}

	@Test
	void fileLogsWriteTheShortLineToTheirOwnFile() throws Exception {
		// Old files are removed first so the reads see only this run's lines.
		Path dir = Files.createDirectories(Paths.get("target", "lis-access-eventlog"));
		Path first = dir.resolve("first.log"), second = dir.resolve("second.log");
		Files.deleteIfExists(first);
		Files.deleteIfExists(second);
		// Each logger name gets a nanoTime suffix, so no handler left from an earlier use in this
		// JVM is attached.
		EventLog one = new EventLog("Feeder", "lis.access.file1." + System.nanoTime(), first.toString());
		EventLog two = new EventLog("Feeder", "lis.access.file2." + System.nanoTime(), second.toString());
		one.eventLog("first line");
		two.errorLog(Level.WARNING, EventType.ERROR, "second line");
		// Closing the file handlers flushes them before the files are read.
		one.closeFileHandler();
		two.closeFileHandler();
		String firstText = Files.readString(first), secondText = Files.readString(second);
		// The file line is short: the first constructor argument, a level word and the message;
		// the word is DEBUG for eventLog(String) and ERROR for this errorLog.
		assertTrue(firstText.contains("Feeder,DEBUG,first line"), firstText);
		// Each EventLog writes only to its own file.
		assertFalse(firstText.contains("second line"));
		assertTrue(secondText.contains("Feeder,ERROR,second line"), secondText);
		assertFalse(secondText.contains("first line"));
	}
}
