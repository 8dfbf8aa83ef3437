/*
 * Checks the HL7 export against a seeded database: one sample's celiac results are read through
 * ResultFunctions, encoded by EncodingHL7 as a v2.5 ORU^R01 and parsed back so each segment can be
 * asserted. Setup writes patient, provider, range and sample rows, then points user.home at a
 * temporary folder, so every file FilesUtil and the encoder write lands there until cleanup
 * restores it. Tests that change a row put it back in a finally block, because the later encodes
 * share the same rows. Two further tests cover the console dump of STItest and the HL7Properties
 * settings with FilesUtil's file naming.
 */
package lis.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ca.uhn.hl7v2.model.v25.message.ORU_R01;
import ca.uhn.hl7v2.model.v25.segment.OBX;
import ca.uhn.hl7v2.parser.CanonicalModelClassFactory;
import ca.uhn.hl7v2.parser.PipeParser;
import lis.Db;
import main.emr.com.vibrantamercia.models.EncodingHL7;
import main.emr.com.vibrantamercia.models.FilesUtil;
import main.emr.com.vibrantamercia.models.HL7Properties;
import main.emr.com.vibrantamercia.models.PracticesEnum.EMR;
import main.emr.com.vibrantamercia.models.STItest;
import main.emr.com.vibrantamercia.models.SampleTestResult;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.ResultFunctions;

/** HL7 export: a sample's results from ResultFunctions encoded as ORU^R01, its settings and files, and STItest. */
class Hl7ExportJobsTest {

	static final long SAMPLE = 820050, STI_SAMPLE = 1245; // STItest.main reads the sample id it names
	@TempDir
	static File home;
	static String oldHome;

	/** A sample of patient/customer 820050: tTG IgA 25.3 (high), tTG IgG 3.1 (normal), DGP IgA still pending. */
	static void sample(long id, String barcode) throws Exception {
		// Old rows for this id are deleted first, so a rerun after a failed run does not collide
		// with leftover inserts.
		for (String table : new String[] { "vibrant_america_information.sample_data", "vibrant_america_information.selected_test_list",
				"vibrant_america_information.pending_test_list", "vibrant_america_test_result.Result_celiac_panel",
				"vibrant_america_test_result_ml.master_list_celiac_panel" })
			Db.exec("DELETE FROM " + table + " WHERE sample_id = " + id);
		// Db.exec takes several statements at once. The master-list ids 820051 to 820053 point at
		// the tracking rows written in rows(), which supply each test's code, unit, range and
		// precision.
		Db.exec("INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
				+ " sample_collection_time, sample_received_time, external_notes, sample_report_filepath, emr) VALUES (" + id
				+ ", 820050, 820050, '" + barcode + "', '2026-12-15 09:30:00', '2026-12-16 15:45:00', 'Hemolyzed', '820050.pdf', 0)",
				"INSERT INTO vibrant_america_information.selected_test_list (sample_id, celiac_panel) VALUES (" + id + ", 7)",
				"INSERT INTO vibrant_america_information.pending_test_list (sample_id, celiac_panel) VALUES (" + id + ", 4)",
				"INSERT INTO vibrant_america_test_result.Result_celiac_panel (sample_id, TTGIGA, TTGIGG) VALUES (" + id + ", '25.3', '3.1')",
				"INSERT INTO vibrant_america_test_result_ml.master_list_celiac_panel (sample_id, TTGIGA, TTGIGG, DGPIGA) VALUES (" + id
						+ ", 820051, 820052, 820053)");
	}

	@BeforeAll
	static void rows() throws Exception {
		// Each tracking row has a normal range of 0 to 20 and one precision digit, which the
		// encoder prints as the reference "<=20.0". So 25.3 is flagged H and 3.1 is flagged N.
		Db.exec("DELETE FROM vibrant_america_information.patient_details WHERE patient_id = 820050",
				"DELETE FROM vibrant_america_information.customer_details WHERE customer_id = 820050",
				"DELETE FROM vibrant_america_information.report_master_list_tracking WHERE tracking_id BETWEEN 820051 AND 820053",
				"INSERT INTO vibrant_america_information.patient_details (patient_id, customer_id, patient_firstname, patient_lastname,"
						+ " patient_birthdate, patient_gender) VALUES (820050, 820050, 'Jane', 'Sample', '1960-01-20', 'Female')",
				"INSERT INTO vibrant_america_information.customer_details (customer_id, customer_firstname, customer_lastname,"
						+ " customer_provider_NPI) VALUES (820050, 'Greg', 'House', '1982600169')",
				"INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, test_id, test_code, normal_min,"
						+ " normal_max, abnormal_max_start, abnormal_max_end, reportable_min, reportable_max, unit, precision_digits)"
						+ " VALUES (820051, 4, 'TTGIGA', 0, 20, 20.1, 1000, 0, 1000, 'U/mL', 1),"
						+ " (820052, 3, 'TTGIGG', 0, 20, 20.1, 1000, 0, 1000, 'U/mL', 1),"
						+ " (820053, 6, 'DGPIGA', 0, 20, 20.1, 1000, 0, 1000, 'U/mL', 1)");
		sample(SAMPLE, "8200500001");
		sample(STI_SAMPLE, "8200500002");
		// The old user.home is saved before the redirect so that cleanUp can put it back for the
		// rest of the JVM.
		oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath()); // FilesUtil writes under ~/Desktop/HL7Message
	}

	@AfterAll
	static void cleanUp() throws Exception {
		System.setProperty("user.home", oldHome);
		// Only the STI_SAMPLE rows are removed here. The rows for 820050 stay until the next run's
		// setup deletes them.
		Db.exec("DELETE FROM vibrant_america_information.sample_data WHERE sample_id = " + STI_SAMPLE,
				"DELETE FROM vibrant_america_information.selected_test_list WHERE sample_id = " + STI_SAMPLE,
				"DELETE FROM vibrant_america_information.pending_test_list WHERE sample_id = " + STI_SAMPLE,
				"DELETE FROM vibrant_america_test_result.Result_celiac_panel WHERE sample_id = " + STI_SAMPLE,
				"DELETE FROM vibrant_america_test_result_ml.master_list_celiac_panel WHERE sample_id = " + STI_SAMPLE);
	}

	/**
	 * Opens a DataBaseUtility for the duration of the call, builds the SampleTestResult for
	 * SAMPLE, and asserts that EncodingHL7.encode reports success. It then encodes the message to
	 * pipe text and parses that text back, so the tests assert what a receiver would actually
	 * read.
	 */
	static ORU_R01 encode(EMR emr) throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			SampleTestResult result = ResultFunctions.getSampleTestResult_EMR(SAMPLE, true, db, new EventLog("Hl7ExportJobsTest"));
			ORU_R01 oru = new ORU_R01(); // encode fills MSH itself
			assertTrue(EncodingHL7.encode(emr, oru, result));
			// read back with HAPI's own parser, as the v2.5 structures it was built with
			return (ORU_R01) new PipeParser(new CanonicalModelClassFactory("2.5")).parse(oru.encode());
		}
	}

	/**
	 * Returns the OBX of the i-th observation in the first order group. Every message here carries
	 * only one order group.
	 */
	static OBX obx(ORU_R01 oru, int i) throws Exception {
		return oru.getPATIENT_RESULT().getORDER_OBSERVATION(0).getOBSERVATION(i).getOBX();
	}

	@Test
	void encodeWritesTheSampleResultsAsOruR01() throws Exception {
		ORU_R01 oru = encode(EMR.PF2);

		assertEquals("ORU", oru.getMSH().getMsh9_MessageType().getMsg1_MessageCode().getValue());
		assertEquals("1750497293", oru.getMSH().getReceivingFacility().getNamespaceID().getValue());
		// The control id must be 14 digits, a dot and 3 digits. A second encode must give a
		// different id, so the id cannot be a fixed value.
		assertTrue(oru.getMSH().getMsh10_MessageControlID().getValue().matches("\\d{14}\\.\\d{3}"));
		assertNotEquals(oru.getMSH().getMsh10_MessageControlID().getValue(), encode(EMR.PF2).getMSH().getMsh10_MessageControlID().getValue());
		assertEquals("8200500001", oru.getPATIENT_RESULT().getPATIENT().getPID().getPatientIdentifierList(0).getIDNumber().getValue());
		assertEquals("Sample^Jane", oru.getPATIENT_RESULT().getPATIENT().getPID().getPatientName(0).encode());
		assertEquals("19600120", oru.getPATIENT_RESULT().getPATIENT().getPID().getDateTimeOfBirth().getTime().getValue());
		assertEquals("F", oru.getPATIENT_RESULT().getPATIENT().getPID().getAdministrativeSex().getValue());
		assertEquals("1982600169^House^Greg", oru.getPATIENT_RESULT().getPATIENT().getVISIT().getPV1().getAttendingDoctor(0).encode());
		assertEquals(1, oru.getPATIENT_RESULT().getORDER_OBSERVATIONReps());
		var obr = oru.getPATIENT_RESULT().getORDER_OBSERVATION(0).getOBR();
		assertEquals("820050", obr.getPlacerOrderNumber().getEntityIdentifier().getValue());
		assertEquals("2^Celiac", obr.getUniversalServiceIdentifier().encode());
		assertEquals("20261215093000", obr.getObservationDateTime().getTime().getValue());
		assertEquals("20261216154500", obr.getObr14_SpecimenReceivedDateTime().getTime().getValue());

		assertEquals(2, oru.getPATIENT_RESULT().getORDER_OBSERVATION(0).getOBSERVATIONReps()); // pending DGP IgA left out
		// The order of the two OBX segments is not fixed, so the test finds which index holds
		// TTGIGA. For example, "0" when the first is TTGIGA, making a index 0 and g index 1.
		String high = obx(oru, 0).getObx3_ObservationIdentifier().getIdentifier().getValue().equals("TTGIGA") ? "0" : "1";
		OBX a = obx(oru, Integer.parseInt(high)), g = obx(oru, 1 - Integer.parseInt(high));
		// substring(6) skips "OBX|n|" for a one-digit set id, so the match does not depend on
		// which position TTGIGA took.
		assertTrue(a.encode().substring(6).startsWith("NM|TTGIGA^tTG IgA||25.3|U/mL|<=20.0|H|||F|"), a.encode());
		assertEquals("3.1", g.getObservationValue(0).encode());
		assertEquals("N", g.getAbnormalFlags(0).getValue());
		assertEquals("Example Laboratory", g.getObx15_ProducerSID().getText().getValue());
		// The sample's external note is expected as an NTE under the second observation, not on
		// the order.
		assertEquals("Hemolyzed", oru.getPATIENT_RESULT().getORDER_OBSERVATION(0).getOBSERVATION(1).getNTE(0).getComment(0).getValue());

		// The log lives under the redirected home and is named after today's date. The encoder
		// records there each test it left out as not available.
		File log = new File(home, "Desktop/HL7Message/PF/log/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("JulienBarcode: 8200500001, DGP IgA: Test result not available"));
	}

	@Test
	void encodeEmbedsTheReportPdfAndMarksCorrections() throws Exception {
		// With emr set to 1, the first OBX is expected with status C and an extra third OBX
		// carrying the report. The finally block resets emr to 0 before the STI1 encode below.
		Db.exec("UPDATE vibrant_america_information.sample_data SET emr = 1 WHERE sample_id = " + SAMPLE);
		File pdf = new File("C:/report_PDF/820050.pdf"); // the folder EncodingHL7 names, relative off Windows
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), "%PDF-1.4 report 820050".getBytes());
		try {
			ORU_R01 oru = encode(EMR.PF1);
			assertEquals("C", obx(oru, 0).getObservationResultStatus().getValue());
			OBX last = obx(oru, 2);
			assertEquals("ED", last.getValueType().getValue());
			assertEquals("F", last.getObservationResultStatus().getValue());
			// The PDF bytes appear Base64-encoded in the fifth component of an ED value, with AP
			// as its type of data.
			assertEquals("^AP^^Base64^" + Base64.getEncoder().encodeToString("%PDF-1.4 report 820050".getBytes()),
					last.getObservationValue(0).encode());
		} finally {
			Db.exec("UPDATE vibrant_america_information.sample_data SET emr = 0 WHERE sample_id = " + SAMPLE);
			// The file goes first, then its folder, then the folder above. File.delete removes
			// only empty directories, so each step needs the one before it.
			pdf.delete();
			pdf.getParentFile().delete();
			pdf.getParentFile().getParentFile().delete();
		}
		ORU_R01 sti = encode(EMR.STI1);
		// For STI1 the performing laboratory and its address appear as one field in the encoded
		// text, and OBX-15 carries no producer name.
		assertTrue(sti.encode().contains("|||1^Example Laboratory^100 Example Road, Suite 1^Springfield^CA^00000|"));
		assertNull(obx(sti, 0).getObx15_ProducerSID().getText().getValue());
		assertEquals(2, sti.getPATIENT_RESULT().getORDER_OBSERVATION(0).getOBSERVATIONReps());
	}

	@Test
	void encodeWithoutBirthDateOrAnyEncodedTest() throws Exception {
		String patient = "UPDATE vibrant_america_information.patient_details SET patient_birthdate = ";
		Db.exec(patient + "NULL WHERE patient_id = 820050");
		try {
			// A NULL birth date must encode as an empty PID-7, not fail the encode.
			assertNull(encode(EMR.PF2).getPATIENT_RESULT().getPATIENT().getPID().getDateTimeOfBirth().getTime().getValue());
		} finally {
			Db.exec(patient + "'1960-01-20' WHERE patient_id = 820050");
		}
		// with every test still pending, the sample's external note goes on the order itself
		String pending = "UPDATE vibrant_america_information.pending_test_list SET celiac_panel = ";
		// Setting pending to 7, the value in selected_test_list, leaves no test to report, so the
		// order has zero observations.
		Db.exec(pending + "7 WHERE sample_id = " + SAMPLE);
		try {
			ORU_R01 oru = encode(EMR.PF2);
			assertEquals(0, oru.getPATIENT_RESULT().getORDER_OBSERVATION(0).getOBSERVATIONReps());
			assertEquals("Hemolyzed", oru.getPATIENT_RESULT().getORDER_OBSERVATION(0).getNTE(0).getComment(0).getValue());
		} finally {
			Db.exec(pending + "4 WHERE sample_id = " + SAMPLE);
		}
	}

	/**
	 * Captures everything the given code prints. System.out is restored in finally even when the
	 * code throws. The PrintStream autoflushes, so buf is complete when it is read.
	 */
	static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	void stiTestPrintsProviderPatientSampleAndResults() {
		// STItest.main declares checked exceptions, which a Runnable cannot throw, so they are
		// rethrown unchecked and fail the test.
		String out = printed(() -> {
			try {
				STItest.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(out.contains("Provider NPI:1982600169\nProvider Last Name:House\nProvider First Name:Greg\n"), out);
		assertTrue(out.contains("PID First Name:Jane\nPID Last Name:Sample\nPID DoB:1960-01-20\nPID Gender:FEMALE\n"), out);
		assertTrue(out.contains("SID Barcode:8200500002\nSID Collection Time:2026-12-15 09:30:00\n"), out);
		assertTrue(out.contains("======================TestGroup:Celiac================="), out);
		// The line is matched exactly as STItest prints it, tab-separated, including the OBX.07
		// label that has no colon.
		assertTrue(out.contains("TestID:4\tOBX.03:TTGIGA\tOBX.04:tTG IgA\tUnit:U/mL\tOBX.05:25.3\tOBX.07<=20.0\tOBX.08"), out);
	}

	@Test
	void hl7SettingsAndMessageFiles() throws Exception {
		assertEquals("practice fusion", HL7Properties.getMessage());
		assertEquals("PROD", HL7Properties.getProductionType());
		assertEquals("hl7Message.txt", HL7Properties.getFileName());
		// HL7Properties.main prints the folder name, a space and the file name on a single line.
		assertEquals(HL7Properties.getFolderName() + " hl7Message.txt\n", printed(() -> HL7Properties.main(new String[0])));

		File folder = new File(HL7Properties.getFolderName());
		folder.mkdirs();
		// The folder is emptied first, so the name FilesUtil picks depends only on files this test
		// creates.
		for (File f : folder.listFiles())
			f.delete();
		// createFile only chooses a free name. The test creates the file itself, and once
		// hl7Message.txt exists the next name gets suffix 1.
		File first = FilesUtil.createFile();
		assertEquals("hl7Message.txt", first.getName());
		assertTrue(first.createNewFile());
		File old = new File(folder, "old.txt");
		// old.txt is dated 120 seconds back. filterFiles must then keep only the fresh
		// hl7Message.txt, even though getFiles counts both.
		assertTrue(old.createNewFile() && old.setLastModified(System.currentTimeMillis() - 120_000));
		assertEquals("hl7Message1.txt", FilesUtil.createFile().getName());
		assertEquals(2, FilesUtil.getFiles().length);
		assertEquals(java.util.List.of(first), FilesUtil.filterFiles());
		// old.txt is stripped from the printed listing because its position among the names is not
		// fixed.
		assertEquals("hl7Message.txt\n", printed(() -> FilesUtil.listFiles(folder.getPath())).replace("old.txt\n", ""));

		File next = FilesUtil.createFileOnDesktop("PF");
		// The desktop path is built as home/Desktop/HL7Message/<emr>/<production type>/Input, here
		// PF and PROD. The Test variant below uses a Test folder instead.
		assertEquals(new File(home, "Desktop/HL7Message/PF/PROD/Input/hl7Message.txt"), next);
		assertTrue(next.createNewFile());
		assertEquals("hl7Message1.txt", FilesUtil.createFileOnDesktop("PF").getName());
		assertEquals(new File(home, "Desktop/HL7Message/STI/Test/Input/hl7Message.txt"), FilesUtil.createFileOnDesktopTest("STI"));
	}
}
