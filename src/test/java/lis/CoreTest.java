/*
 * Checks four shared pieces against a live database and the loaded classes: patient lookup from
 * rows the test inserts, the catalogue enum against its table, the report group tree, and that
 * TestReport cannot be constructed. The database tests set up rows through Db and read them
 * through a DataBaseUtility for the server constant, each closed by try-with-resources.
 */
package lis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.Gender;
import main.java.lis.constant.DiagnosisConstant.SampleTime;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.models.PatientClass;
import main.java.report.functions.TestReport;

/** The shared core: server connections, the test catalogue, the group trees and the licence check. */
class CoreTest {

	@Test
	void patientInformationIsReadFromTheServer() throws Exception {
		// Deletes the fixed ids before inserting them, so a rerun after a failed run does not meet
		// duplicate keys.
		Db.exec("DELETE FROM vibrant_america_information.sample_data WHERE sample_id = 900001",
				"DELETE FROM vibrant_america_information.patient_details WHERE patient_id = 800001",
				"INSERT INTO vibrant_america_information.patient_details (patient_id, patient_firstname, patient_lastname,"
						+ " patient_birthdate, patient_gender) VALUES (800001, 'Ada', 'Byron', DATE_SUB(CURRENT_DATE, INTERVAL 400 DAY), 'Female')",
				"INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
						+ " sample_collection_time) VALUES (900001, 800001, 700001, '2612170001', '2026-12-17 14:30:00')");
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			PatientClass patient = PatientFunctions.getPatientInformation(900001, db, new EventLog("CoreTest"));
			assertEquals("Ada", patient.getFirstName());
			assertEquals(800001, patient.getPatientID());
			// The birthdate lies 400 days back, so this expects getAge to give the age in days.
			assertEquals(400, patient.getAge());
			assertSame(Gender.FEMALE, patient.getGender());
			// 14:30 falls after noon, so the first sample of the patient is expected in the PM
			// class.
			assertSame(SampleTime.PM, patient.getSampleClass().get(0).getSampleCollectionAMPM());
		}
	}

	@Test
	void catalogueEnumAgreesWithTheSchemaRows() throws Exception {
		// CONCAT_WS joins the four columns with '|', and Index is in backticks because INDEX is a
		// MySQL reserved word; each row is then rebuilt from the enum member found by its id.
		List<String> rows = Db.column("SELECT CONCAT_WS('|', test_id, test_code, panel_list_id, `Index`)"
				+ " FROM vibrant_america_information.test_list");
		// Comparing the counts catches lookup entries that have no row, which the per-row loop
		// alone would miss.
		assertEquals(DiagnosisTests.getLookup().size(), rows.size());
		for (String row : rows) {
			String[] f = row.split("\\|");
			DiagnosisTests test = DiagnosisTests.getTestEnum(Integer.parseInt(f[0]));
			assertNotNull(test, row);
			assertEquals(row, String.join("|", String.valueOf(test.getTestId()), test.getTestCode(),
					String.valueOf(test.getPanelId()), String.valueOf(test.getIndex())));
		}
	}

	@Test
	void reportTreeLoadsTheGroupsTheCodeNames() {
		assertEquals(2, ReportResultsGroups.getProviderTestGroups().findTestGroup(2).getUniqueId());
		// The instance is checked as well as the id: the group found for id 2 must be the CELIAC
		// constant itself.
		assertSame(ReportResultsGroups.CELIAC, ReportResultsGroups.getProviderTestGroups().findTestGroup(2));
	}

	@Test
	void labReportStopsAtTheLicenceCheck() {
		// Any LinkageError subclass passes, such as an error thrown while the class initialises; a
		// normal construction fails the test.
		assertThrows(LinkageError.class, TestReport::new);
	}
}
