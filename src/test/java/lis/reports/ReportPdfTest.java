/*
 * Checks report and letter code against real PDFs. Before any test, setup seeds two sample rows,
 * writes two one-page PDFs into a temporary FTP home and starts an embedded FTP server, which is
 * stopped once all tests finish. The helpers onePagePdf, text and render build iText documents and
 * read their text back page by page, so the checks look at wording rather than layout. Only the
 * requisition test uses the server state set up once for the class; the letter, renderer and table
 * tests work on temporary files or in memory.
 */
package lis.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.TextField;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import lis.Db;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum;
import main.java.lis.constant.Constants;
import main.java.report.constant.PDFFormatData;
import main.java.report.functions.ConvertSampleRawToPDFData_v2;
import main.java.report.functions.ConvertSampleRawToPDFData_v2.SummaryData;
import main.java.report.functions.GetRequisitionForm;
import main.java.report.functions.TestReport;
import main.java.report.functions.TestReportCGTableMaker;
import main.java.report.functions.TestReportVW;
import main.java.report.functions.TestReportVW2;
import main.java.report.functions.TestReportWZTableMaker;
import main.java.statement.letter.VAInsuranceLetter;
import main.java.statement.model.VAInsuranceLetterClass;

/**
 * Requisition PDFs fetched from a local FTP server, the insurance letter form, the licensed
 * renderers' refusal, and the cardiac genomics tables that need no licence.
 */
class ReportPdfTest {

	/**
	 * Static so one directory is shared by every test and exists before startFtp runs; it is the
	 * FTP user's home.
	 */
	@TempDir
	static Path ftpHome;
	/**
	 * Stays null if setup fails before createServer, which is why stopFtp checks it.
	 */
	static FtpServer ftp;

	/** Serves ftpHome/requsitionfolder as the requisition server the code names, on its port and user. */
	@BeforeAll
	static void startFtp() throws Exception {
		// The folder name is kept exactly as spelled, because the requisition code looks files up
		// under it.
		Path folder = Files.createDirectories(ftpHome.resolve("requsitionfolder"));
		// Barcode 7001010001 gets a base file and an "A" file, and the merge test expects "page
		// one" before "page two".
		onePagePdf(folder.resolve("requsitionPDF_7001010001.pdf"), "page one");
		onePagePdf(folder.resolve("requsitionPDF_7001010001A.pdf"), "page two");
		// Deleting first lets reruns insert the same ids. Sample 700102 gets a barcode with no
		// file on the server, for the null case.
		Db.exec("DELETE FROM vibrant_america_information.sample_data WHERE sample_id IN (700101, 700102)",
				"INSERT INTO vibrant_america_information.sample_data (sample_id, julien_barcode) VALUES (700101, '7001010001'), (700102, '7001020001')");

		String host = Constants.host("192.168.10.114");
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(host);
		listener.setPort(21);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		// Setting the passive address and the external address to the same host makes passive-mode
		// clients open data connections to the address they used for control.
		data.setPassiveAddress(host);
		data.setPassiveExternalAddress(host);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		server.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("ftp_user");
		user.setPassword("FTP_PASSWORD_PLACEHOLDER");
		user.setHomeDirectory(ftpHome.toString());
		user.setAuthorities(List.of(new WritePermission()));
		var users = new PropertiesUserManagerFactory().createUserManager();
		// The user is saved into the manager before the manager is attached, so logins find it.
		users.save(user);
		server.setUserManager(users);
		ftp = server.createServer();
		ftp.start();
	}

	@AfterAll
	static void stopFtp() {
		if (ftp != null)
			ftp.stop();
	}

	static void onePagePdf(Path file, String text) throws Exception {
		Document document = new Document();
		// Closing the document also flushes and closes the file stream the writer holds.
		PdfWriter.getInstance(document, new FileOutputStream(file.toFile()));
		document.open();
		document.add(new Paragraph(text));
		document.close();
	}

	static String text(byte[] pdf) throws Exception {
		// PdfReader numbers pages from 1, and a newline is added after each page so page
		// boundaries show as whitespace.
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		reader.close();
		return text.toString();
	}

	/**
	 * Renders the table into memory and returns only its text, so checks ignore widths and
	 * colours.
	 */
	static String render(PdfPTable table) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, out);
		document.open();
		document.add(table);
		document.close();
		return text(out.toByteArray());
	}

	@Test
	void requisitionIsDownloadedMergedAndCopied(@TempDir Path local, @TempDir Path temp) throws Exception {
		GetRequisitionForm form = new GetRequisitionForm();
		String localPath = local.toString() + File.separator;
		// Nothing has been downloaded yet, so no local copy is reported.
		assertFalse(form.getRequisitionForm("7001010001", localPath));

		File requisition = form.generateOnlinePatientRequisitionForm(700101, localPath, temp.toString() + File.separator);
		assertEquals(temp.resolve("7001010001_req_temp.pdf").toFile(), requisition);
		PdfReader merged = new PdfReader(requisition.getPath());
		assertEquals(2, merged.getNumberOfPages());
		assertEquals("PDF Requisition", merged.getInfo().get("Title"));
		merged.close();
		// The (?s) flag lets the dot cross newlines, and the whole text must be page one then page
		// two, which checks the merge order.
		assertTrue(text(Files.readAllBytes(requisition.toPath())).matches("(?s)page one\\s+page two\\s*"));
		// After the merge, the local copy is reported as present.
		assertTrue(form.getRequisitionForm("7001010001", localPath));

		// a second request is served from the local copy
		Files.delete(requisition.toPath());
		// The temp file is recreated at the same path, which the exists check below relies on.
		assertNotNull(form.generateOnlinePatientRequisitionForm(700101, localPath, temp.toString() + File.separator));
		assertTrue(requisition.exists());
		// the first page is kept locally but the merged file is gone: the form is downloaded again
		Files.delete(local.resolve("requsitionPDF_7001010001_final.pdf"));
		// Equality shows the rebuilt file lands at the same path as the first one.
		assertEquals(requisition, form.generateOnlinePatientRequisitionForm(700101, localPath, temp.toString() + File.separator));

		// no file on the server: nothing to merge
		assertFalse(form.downloadRequisitionForm("7001020001", localPath, localPath + "none.pdf"));
		// With nothing downloaded, generation returns null instead of throwing.
		assertNull(form.generateOnlinePatientRequisitionForm(700102, localPath, temp.toString() + File.separator));
	}

	@Test
	void insuranceLetterFillsAndFlattensTheForm(@TempDir Path dir) throws Exception {
		File template = dir.resolve("template.pdf").toFile();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(template));
		document.open();
		document.add(new Paragraph("Insurance letter"));
		String[] fields = { "Name", "Street", "City", "State", "ZipCode", "Date", "AccountNumber", "LetterFirstName",
				"UserName", "Password", "LetterID" };
		for (int i = 0; i < fields.length; i++) {
			// Each field is 20 points high and moves down 30 per index, e.g. index 0 spans 700 to
			// 720 and index 10 spans 400 to 420, so the eleven fields never overlap.
			TextField field = new TextField(writer, new Rectangle(50, 700 - 30 * i, 400, 720 - 30 * i), fields[i]);
			writer.addAnnotation(field.getTextField());
		}
		document.close();

		File output = dir.resolve("letter.pdf").toFile();
		VAInsuranceLetterClass letter = new VAInsuranceLetterClass("Ann Lee", "1 Main St", "Fresno", "CA", "93650",
				new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), "ACC-700001", "Ann", "annlee", "secret7",
				"L-700001");
		assertTrue(VAInsuranceLetter.generateVAInsuranceLetter(template, output, letter));

		PdfReader reader = new PdfReader(output.getPath());
		// An empty field map shows the form was flattened, leaving the values as plain page text.
		assertTrue(reader.getAcroFields().getFields().isEmpty());
		reader.close();
		String text = text(Files.readAllBytes(output.toPath()));
		// The parsed date is expected back in month/day/year form, and "Ann," shows the first name
		// followed by a comma.
		for (String value : List.of("Ann Lee", "1 Main St", "93650", "12/17/2026", "ACC-700001", "Ann,", "annlee", "L-700001"))
			assertTrue(text.contains(value), value + " in " + text);

		// A missing template is reported by an IOException, not by a false return.
		assertThrows(java.io.IOException.class, () -> VAInsuranceLetter.generateVAInsuranceLetter(dir.resolve("none.pdf").toFile(),
				dir.resolve("x.pdf").toFile(), letter));
	}

	@Test
	void labReportStopsAtTheLicenceCheck() {
		// The arguments are null or empty because the error is expected before any of them is
		// used.
		assertThrows(LinkageError.class, () -> new TestReport().goReport(null, null, null, new ArrayList<>(), "", null));
	}

	@Test
	void wellnessReportStopsAtTheLicenceCheck() {
		assertThrows(LinkageError.class,
				() -> new TestReportVW().goReport(null, null, null, List.of(), List.of(), List.of(), true, null));
	}

	@Test
	void wellnessReport2StopsAtTheLicenceCheck() {
		assertThrows(LinkageError.class,
				() -> new TestReportVW2().goReport(null, null, null, List.of(), List.of(), List.of(), "", true));
	}

	/**
	 * Builds one heterozygous summary entry with one gene and one risk. The converter is built
	 * with nulls, so getSummaryData must not need them. The asserts pin the table type, its title,
	 * and cell 1 of the first row holding the risk text.
	 */
	static PDFFormatData summaryTable() {
		LinkedHashMap<GenomicsResultEnum.Gene, Set<String>> risks = new LinkedHashMap<>();
		risks.put(GenomicsResultEnum.Gene.COMT, Set.of("Stress response"));
		List<PDFFormatData> summary = new ConvertSampleRawToPDFData_v2(null, null, null)
				.getSummaryData(List.of(new SummaryData(GenomicsResultEnum.Zygosity.HETEROZYGOUS, risks)));
		assertEquals(1, summary.size());
		assertEquals(PDFFormatData.TableType.CG_SUMMARY_TABLE, summary.get(0).getTableInfo().getTableType());
		assertEquals("Heterozygote: Abnormal", summary.get(0).getTableInfo().getTableName());
		assertEquals("Stress response", summary.get(0).getRowInfo()[0].getCellsInTheRow()[1].getValue());
		return summary.get(0);
	}

	@Test
	void cardiacGenomicsTablesWithoutTheWellnessRenderer() throws Exception {
		// The summary data's own columns: every cell shows.
		String summary = render(TestReportCGTableMaker.drawCardiaxSummary(summaryTable()));
		assertTrue(summary.contains("SUMMARY OF RESULTS") && summary.contains("COMT") && summary.contains("Stress response"), summary);
		// The letter table is a single column.
		assertEquals(1, TestReportCGTableMaker.drawCardiaxLetter().getNumberOfColumns());
		assertTrue(render(TestReportCGTableMaker.drawCardiaxLetter2()).contains("Disclaimer"));
		assertTrue(render(TestReportCGTableMaker.drawTable10()).contains("Cardiax Glossary"));
		// The rowspan argument of 3 is carried onto the returned cell.
		assertEquals(3, TestReportCGTableMaker.drawCell2("Wild type", true, 3, false, null, true).getRowspan());
	}

	@Test
	void cardiacAndHlaTablesThatUseTheWellnessRendererStopAtTheLicenceCheck() {
		PDFFormatData table = summaryTable();
		// Wrapping each call in a Supplier delays it until assertThrows runs it, so each table is
		// checked on its own against the same summary data.
		List<Supplier<PdfPTable>> gated = List.of(TestReportCGTableMaker::drawColorIndication4Summary,
				TestReportCGTableMaker::drawColorIndication4HighRisk, TestReportCGTableMaker::drawColorIndication4ModerateRisk,
				TestReportCGTableMaker::drawColorIndication4SummaryType, () -> TestReportCGTableMaker.drawCardiaxHighRisks(table),
				() -> TestReportCGTableMaker.drawCardiaxNormal(table), () -> TestReportCGTableMaker.drawCardiaxNormalCopy(table),
				() -> TestReportCGTableMaker.drawCardiaxSummaryType(table), () -> TestReportCGTableMaker.drawCardiaxTNP(table),
				() -> TestReportWZTableMaker.drawHLATable(table));
		// The loop reaches the next supplier only if the current one throws a LinkageError, so
		// every listed table must throw.
		for (Supplier<PdfPTable> draw : gated)
			assertThrows(LinkageError.class, draw::get);
	}
}
