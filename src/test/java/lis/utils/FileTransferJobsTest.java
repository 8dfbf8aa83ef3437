/*
 * Runs FTP_UTI and FTPSUtility against one Apache FtpServer started for the class. The server has
 * three listeners, for plain FTP, explicit FTPS and implicit FTPS, and all three share one user
 * whose home is a temp folder. startServer first makes a self-signed PKCS12 key with the JDK's
 * keytool, which both FTPS listeners need. Tests put files into home or local, move them with a
 * client, and read them back on the other side. ftp and ftps build a new client for each call, so
 * every transfer logs in anew.
 */
package lis.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import main.java.common.utils.EventLog;
import main.java.common.utils.FTPSUtility;
import main.java.common.utils.FTP_UTI;
import main.java.lis.constant.Constants;

/** FTP (FTP_UTI) and FTPS (FTPSUtility) against Apache FtpServer on loopback, FTPS with a self-signed certificate. */
class FileTransferJobsTest {

	/**
	 * The listeners bind to this host, and the certificate's CN is set to it.
	 */
	static final String HOST = Constants.host("192.168.10.114");
	static int ftpPort, explicitPort, implicitPort;
	static FtpServer server;
	@TempDir
	static File tmp;
	/**
	 * home is the FTP user's root as the server sees it, and local holds the client-side files.
	 */
	static File home, local;

	/**
	 * Opens a socket on an OS-chosen port and closes it, returning that port number for a listener
	 * to bind.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	static File write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@BeforeAll
	static void startServer() throws Exception {
		home = new File(tmp, "home");
		local = new File(tmp, "local");
		// requisitionDownload reads from this subfolder of the user's home, spelled as shown, so
		// it must exist before any requisition test.
		new File(home, "requsitionfolder").mkdirs();
		local.mkdirs();
		File keystore = new File(tmp, "ftps.p12");
		// keytool is taken from the running JDK, and the key is valid for 2 days. inheritIO sends
		// keytool's output to the test log, and a non-zero exit fails the whole class setup.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ftps",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST, "-storetype", "PKCS12",
				"-keystore", keystore.getPath(), "-storepass", "secret820", "-keypass", "secret820").inheritIO().start();
		assertEquals(0, keytool.waitFor());

		FtpServerFactory factory = new FtpServerFactory();
		BaseUser user = new BaseUser();
		user.setName("ftp_user");
		user.setPassword("FTP_PASSWORD");
		user.setHomeDirectory(home.getPath());
		// WritePermission lets the user store files; without it every upload would be refused.
		user.setAuthorities(List.of(new WritePermission()));
		// The user manager is created with no properties file set, and the single user is saved
		// into it.
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystoreType("PKCS12");
		ssl.setKeystorePassword("secret820");
		ssl.setKeyPassword("secret820");
		ftpPort = freePort();
		explicitPort = freePort();
		implicitPort = freePort();
		// The first port stays plain; the other two get the same SSL setup, and only implicitPort
		// starts TLS at connect time, while the explicit listener waits for the client to upgrade.
		for (int p : new int[] { ftpPort, explicitPort, implicitPort }) {
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress(HOST);
			listener.setPort(p);
			if (p != ftpPort) {
				listener.setSslConfiguration(ssl.createSslConfiguration());
				listener.setImplicitSsl(p == implicitPort);
			}
			// Registering the plain listener under the name "default" replaces the factory's
			// built-in default listener, so no listener is opened on the standard FTP port.
			factory.addListener(p == ftpPort ? "default" : "l" + p, listener.createListener());
		}
		server = factory.createServer();
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	static FTP_UTI ftp(String password) {
		// The password is a parameter so that tests can force a failed login.
		return new FTP_UTI(HOST, ftpPort, "ftp_user", password, new EventLog(FileTransferJobsTest.class.getName()), true);
	}

	@Test
	void ftpUploadsAndDownloads() throws Exception {
		File pdf = write(new File(local, "820010.pdf"), "report 820010");
		// The last argument true makes FTP_upload remove the local source after a successful
		// upload, which is checked below.
		assertTrue(ftp("FTP_PASSWORD").FTP_upload(pdf.getPath(), "820010.pdf", true));
		assertEquals("report 820010", read(new File(home, "820010.pdf")));
		assertFalse(pdf.exists()); // deleted after upload

		File back = new File(local, "back.pdf");
		assertTrue(ftp("FTP_PASSWORD").FTP_download(back.getPath(), "820010.pdf"));
		assertEquals("report 820010", read(back));
		// A wrong password and a missing remote file both come back as false rather than an
		// exception.
		assertFalse(ftp("wrong").FTP_download(new File(local, "none.pdf").getPath(), "820010.pdf"));
		assertFalse(ftp("FTP_PASSWORD").FTP_download(new File(local, "none.pdf").getPath(), "absent.pdf"));
	}

	@Test
	void ftpDownloadMultiReportsTheLastFile() throws Exception {
		write(new File(home, "820011a.txt"), "a");
		write(new File(home, "820011b.txt"), "b");
		File a = new File(local, "a.txt"), b = new File(local, "b.txt");
		assertTrue(ftp("FTP_PASSWORD").FTP_download_multi(List.of(a.getPath(), b.getPath()), List.of("820011a.txt", "820011b.txt")));
		assertEquals("a", read(a));
		assertEquals("b", read(b));
		// Only the last file's result is returned: here the first name is missing but the last
		// succeeds, so the call gives true, and on the next line the order is swapped and it gives
		// false.
		assertTrue(ftp("FTP_PASSWORD").FTP_download_multi(List.of(a.getPath(), b.getPath()), List.of("absent.txt", "820011b.txt")));
		assertFalse(ftp("FTP_PASSWORD").FTP_download_multi(List.of(a.getPath(), b.getPath()), List.of("820011a.txt", "absent.txt")));
	}

	@Test
	void requisitionDownloadFetchesEveryFileOfTheBarcode() throws Exception {
		File req = new File(home, "requsitionfolder");
		write(new File(req, "requsitionPDF_820012.pdf"), "page 1");
		write(new File(req, "requsitionPDF_820012A.pdf"), "page 2");
		write(new File(req, "requsitionPDF_820013.pdf"), "other");
		File folder = new File(local, "req");
		folder.mkdirs();

		// Every file in requsitionfolder whose name starts with requsitionPDF_ followed by the
		// barcode is fetched. So 820012 matches the 820012 and 820012A files but not 820013, and
		// the count returned is 2. The local folder path ends with a separator because file names
		// are appended to it directly.
		assertEquals(2, ftp("FTP_PASSWORD").requisitionDownload(folder.getPath() + File.separator, "unused", "820012"));
		assertEquals("page 1", read(new File(folder, "requsitionPDF_820012.pdf")));
		assertEquals("page 2", read(new File(folder, "requsitionPDF_820012A.pdf")));
		assertEquals(0, ftp("FTP_PASSWORD").requisitionDownload(folder.getPath() + File.separator, "unused", "820099"));

		// The two-argument form writes to the fixed default folder, a plain name prefix off Windows.
		File fixed = new File("C:\\TestDATA\\Requisition_temp\\requsitionPDF_820013.pdf");
		// The finally block deletes the file written to the fixed location, so repeated runs do
		// not find a leftover copy.
		try {
			assertEquals(1, ftp("FTP_PASSWORD").requisitionDownload("unused", "820013"));
			assertEquals("other", read(fixed));
		} finally {
			fixed.delete();
		}

		// Both 820012 files match but share one target path, so whichever is written last remains,
		// and the content check accepts either page.
		File one = new File(local, "one.pdf");
		assertEquals(1, ftp("FTP_PASSWORD").requisitionDownloadToDownload_file_path(one.getPath(), "820012")); // one path, one file
		assertTrue(read(one).startsWith("page"));
	}

	static FTPSUtility ftps(boolean implicit, String password) {
		// The port follows the mode, and setIsImplicit must match the listener on that port or the
		// TLS handshake does not line up.
		FTPSUtility ftps = new FTPSUtility(HOST, "ftp_user", password, implicit ? implicitPort : explicitPort);
		ftps.setIsImplicit(implicit);
		return ftps;
	}

	@Test
	void ftpsExplicitUploadsAndDownloads() throws Exception {
		File up = write(new File(local, "up_8200140000.txt"), "ftps 820014");
		assertTrue(ftps(false, "FTP_PASSWORD").FTPSUpload("820014.txt", up.getPath()));
		assertEquals("ftps 820014", read(new File(home, "820014.txt")));

		File down = new File(local, "down820014.txt");
		assertTrue(ftps(false, "FTP_PASSWORD").FTPSDownload("820014.txt", down.getPath()));
		assertEquals("ftps 820014", read(down));

		File second = write(new File(local, "up_8200150000.txt"), "ftps 820015");
		// FTPSMultiUpload returns, for each uploaded file, the part of its local name between up_
		// and .txt, which is why the fixtures are named up_8200140000.txt and up_8200150000.txt.
		assertEquals(List.of("8200140000", "8200150000"), ftps(false, "FTP_PASSWORD")
				.FTPSMultiUpload(List.of("820014m.txt", "820015m.txt"), List.of(up.getPath(), second.getPath())));
		assertEquals("ftps 820015", read(new File(home, "820015m.txt")));
		// FTPSMultiUploadGen returns the local paths that were uploaded; the target under
		// no_such_dir fails, so only the second path is listed.
		assertEquals(List.of(second.getPath()), ftps(false, "FTP_PASSWORD")
				.FTPSMultiUploadGen(List.of("no_such_dir/x.txt", "820015g.txt"), List.of(up.getPath(), second.getPath())));

		assertFalse(ftps(false, "wrong").FTPSDownload("820014.txt", down.getPath()));
		assertFalse(ftps(false, "FTP_PASSWORD").FTPSUpload("no_such_dir/x.txt", up.getPath()));
		assertFalse(ftps(false, "FTP_PASSWORD").FTPSDownload("absent.txt", down.getPath()));
		// A failed login makes FTPSMultiUpload return null, not an empty list.
		assertNull(ftps(false, "wrong").FTPSMultiUpload(List.of("x.txt"), List.of(up.getPath())));
	}

	@Test
	void ftpsImplicitDownloadsSeveralFiles() throws Exception {
		write(new File(home, "820016a.txt"), "implicit a");
		write(new File(home, "820016b.txt"), "implicit b");
		File a = new File(local, "i_a.txt"), b = new File(local, "i_b.txt");
		assertTrue(ftps(true, "FTP_PASSWORD").FTPSMultiDownload(List.of("820016a.txt", "820016b.txt"), List.of(a.getPath(), b.getPath())));
		assertEquals("implicit a", read(a));
		assertEquals("implicit b", read(b));
	}
}
