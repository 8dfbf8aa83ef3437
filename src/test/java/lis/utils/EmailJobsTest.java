/*
 * Exercises EmailUtility's sending paths against an in-process GreenMail SMTP server that is
 * started once for the whole class. startSmtp picks a free port and registers the sender account
 * before any test runs. Each test builds EmailInfoClass entries, sends them, and then uses
 * received to pull the delivered MimeMessages out of GreenMail by subject. Each test uses its own
 * subject so that it never counts another test's mail. The three tests cover the multipart layout
 * with CC, the per-entry success flags and address checks, and the sendMessage_LIS variant.
 */
package lis.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import main.java.com.vibrant.email.EmailInfoClass;
import main.java.com.vibrant.email.EmailUserInfo;
import main.java.com.vibrant.email.EmailUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.Constants;

/** E-mail: EmailUtility against GreenMail on loopback; the MX lookup is served by dnsmasq (see .ci/run). */
class EmailJobsTest {

	/**
	 * Used both as the sender address and as the SMTP login registered in startSmtp, so the two
	 * must stay equal.
	 */
	static final String FROM = "lis_report@lab.example";
	/**
	 * host, port and mail are shared by every test; they are set once in startSmtp and mail is
	 * stopped in stopSmtp.
	 */
	static String host;
	static int port;
	static GreenMail mail;
	/**
	 * Because the field is static, JUnit creates one folder for the whole class, and the fixture
	 * files written by the tests stay there until all tests finish.
	 */
	@TempDir
	static File dir;

	@BeforeAll
	static void startSmtp() throws Exception {
		// The same host value is used for GreenMail's bind address and for every EmailUtility
		// below, so client and server always agree.
		host = Constants.host("127.0.0.1");
		// Binding port 0 lets the OS choose a free port; the socket is closed at once so GreenMail
		// can bind that number itself.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(port, host, ServerSetup.PROTOCOL_SMTP));
		// The password "secret" must match the one passed to each EmailUtility, or authentication
		// fails.
		mail.setUser(FROM, FROM, "secret");
		mail.start();
	}

	@AfterAll
	static void stopSmtp() {
		mail.stop();
	}

	/**
	 * GreenMail keeps every message accepted during the class, so matching on the exact subject
	 * isolates one test's mail. A message with no subject never matches, because equals(null) is
	 * false.
	 */
	static List<MimeMessage> received(String subject) throws Exception {
		List<MimeMessage> found = new ArrayList<>();
		for (MimeMessage m : mail.getReceivedMessages())
			if (subject.equals(m.getSubject()))
				found.add(m);
		return found;
	}

	@Test
	void sendMessageDeliversTextHtmlAttachmentsLogoAndCc() throws Exception {
		File report = new File(dir, "report.pdf");
		Files.write(report.toPath(), "%PDF-1.4 report".getBytes());
		File logo = new File(dir, "logo.png");
		Files.write(logo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		// The arguments are the recipient, subject, plain text, HTML that refers to the logo as
		// cid:logo, attachment paths, and the names those attachments carry in the mail (matched
		// by index), then the CC list. So report.pdf is delivered under the name 820001.pdf.
		EmailInfoClass eic = new EmailInfoClass("doctor@lab.example", "Report 820001", "Plain text body",
				"<p>HTML body <img src=\"cid:logo\"></p>", new String[] { report.getPath() }, new String[] { "820001.pdf" },
				new ArrayList<>(List.of("nurse@clinic.example")));
		// The logo goes outside the attachment arrays; the checks below show it arrives as an
		// inline part whose Content-ID <logo> matches the HTML's cid:logo.
		eic.setLogoAttachmentPath(logo.getPath());

		ArrayList<EmailInfoClass> out = new EmailUtility(new EmailUserInfo(FROM, "secret", host, port, false, false))
				.sendMessage(new ArrayList<>(List.of(eic)), true);

		assertTrue(out.get(0).isSendSucceed());
		List<MimeMessage> got = received("Report 820001");
		// GreenMail stores one copy per envelope recipient, so one To address plus one CC address
		// gives two messages with this subject.
		assertEquals(2, got.size()); // one copy for the recipient, one for the CC
		MimeMessage m = got.get(0);
		assertEquals(FROM, m.getFrom()[0].toString());
		assertEquals("nurse@clinic.example", m.getRecipients(Message.RecipientType.CC)[0].toString());
		MimeMultipart mp = (MimeMultipart) m.getContent();
		// The expected part order is plain text, inline logo, attachment, and HTML last. Any
		// change in how EmailUtility assembles the multipart moves these indexes.
		assertEquals(4, mp.getCount());
		assertEquals("Plain text body", mp.getBodyPart(0).getContent());
		assertEquals("<logo>", mp.getBodyPart(1).getHeader("Content-ID")[0]);
		assertEquals(Part.INLINE, mp.getBodyPart(1).getDisposition());
		assertEquals("820001.pdf", mp.getBodyPart(2).getFileName());
		assertEquals("%PDF-1.4 report", new String(mp.getBodyPart(2).getInputStream().readAllBytes()));
		assertTrue(mp.getBodyPart(3).isMimeType("text/html"));
	}

	@Test
	void sendMessageMarksEachEntryAndSkipsBadAddressesAndUnknownDomains() throws Exception {
		EmailUtility email = new EmailUtility(FROM, "secret", host, port, false, false, true);
		ArrayList<EmailInfoClass> batch = new ArrayList<>();
		// The batch holds one deliverable address, one malformed string, and one address in the
		// reserved .invalid domain, whose lookup cannot resolve.
		for (String to : Arrays.asList("doctor@lab.example", "not an address", "doctor@unknown.invalid"))
			batch.add(new EmailInfoClass(to, "Batch 820002", null, "<b>hi</b>", null, null, new ArrayList<>()));

		List<Boolean> sent = email.sendMessage(batch, false).stream().map(EmailInfoClass::isSendSucceed)
				.collect(Collectors.toList());

		// The result keeps the batch order, and the two failed entries do not stop the valid one
		// from being sent.
		assertEquals(List.of(true, false, false), sent);
		assertEquals(1, received("Batch 820002").size());
		EventLog log = new EventLog(EmailJobsTest.class.getName());
		// checkEmailValid is the static check; it accepts the well-formed address and rejects both
		// the malformed string and the empty string.
		assertTrue(EmailUtility.checkEmailValid("doctor@lab.example", log));
		assertFalse(EmailUtility.checkEmailValid("not an address", log));
		assertFalse(EmailUtility.checkEmailValid("", log));
	}

	@Test
	void sendMessageLisSendsTextAndAttachments() throws Exception {
		File note = new File(dir, "note.txt");
		Files.write(note.toPath(), "attached".getBytes());
		// The six-argument constructor has no CC list, and the recipient sits in the unresolvable
		// .invalid domain.
		EmailInfoClass eic = new EmailInfoClass("lab@unknown.invalid", "LIS 820003", "Result ready", null,
				new String[] { note.getPath() }, new String[] { "note.txt" });

		ArrayList<EmailInfoClass> out = new EmailUtility(new EmailUserInfo(FROM, "secret", host, port, false, false))
				.sendMessage_LIS(new ArrayList<>(List.of(eic)));

		assertTrue(out.get(0).isSendSucceed()); // no MX check here
		// GreenMail accepts any recipient, so the message still arrives: the plain text is part 0
		// and the attachment is part 1.
		MimeMultipart mp = (MimeMultipart) received("LIS 820003").get(0).getContent();
		assertEquals("Result ready", mp.getBodyPart(0).getContent());
		assertEquals("note.txt", mp.getBodyPart(1).getFileName());
	}
}
