/*
 * Checks the report-building code against a seeded database. setUp clears and inserts three
 * samples with their results, tracking rows, genomics tracking rows and auto-interpretation rules,
 * then opens one DataBaseUtility that the tests share and tearDown closes. Tests follow the data
 * from raw sample reads in GetSampleRawData_v2 and HandleExceptionTestRawData into the PDF table
 * model of ConvertSampleRawToPDFData_v2 and HandleExceptionPDFData_v2. They also cover the
 * ordered-package rules, the report generators, the older CommonFunctions path and
 * CalculationFunctions. rawData and cells are the shared helpers for reading results and
 * flattening tables.
 */
package lis.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.common.collect.ImmutableList;
import com.itextpdf.text.BaseColor;

import lis.Db;
import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantgenomics.report.GenomicsResult;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum;
import main.java.com.vibrantwl.genomics.GenomicsVWResultException;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.ReportType;
import main.java.lis.constant.DiagnosisConstant.SampleStatus;
import main.java.lis.constant.DiagnosisConstant.TestPackages;
import main.java.lis.constant.PConstants;
import main.java.ordering.constant.SpecialTest;
import main.java.lis.exceptions.CalculationException;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.ReferenceRangeParams;
import main.java.report.constant.ResultParamsWithRange;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultRawData_v2;
import main.java.report.functions.CalculationFunctions;
import main.java.report.functions.CommonFunctions;
import main.java.report.functions.ConvertSampleRawToPDFData_v2;
import main.java.report.functions.CreatePatientReport_v2;
import main.java.report.functions.ConvertSampleRawToPDFData_v2.IntrepretationComments;
import main.java.report.functions.GetSampleRawData_v2;
import main.java.report.functions.HandleExceptionPDFData_v2;
import main.java.report.functions.HandleExceptionTestRawData;
import main.java.report.functions.OrderToReportConvertor;
import main.java.report.functions.SpecialTables;
import main.java.vibrantvw.wz_celiac_hla.WZCeliacHLAResultException;

/**
 * Patient reports, sample and genomics raw data, the report table model, ordered packages, the
 * older result path and calculations. Sample 700001 holds one test of each table kind (hs-CRP,
 * homocysteine below the reportable range, BUN, ANA, a gut bacterium, MTHFR, rs1801133,
 * HLA-DQ2.2); 700002 has hs-CRP pending; 700003 has plain results collected in the afternoon.
 */
class ReportDataTest {

	/**
	 * Schema prefixes, each ending in a dot, joined to table names by concatenation in setUp and
	 * in the test queries.
	 */
	static final String IA = "vibrant_america_information.", TR = "vibrant_america_test_result.",
			ML = "vibrant_america_test_result_ml.", GI = "vibrant_genomics_information.", PR = "patient_report.";
	/**
	 * Two variant calls separated by a comma. The same text is stored as the genomics result and
	 * passed to getGenomicsRawData, and the genomics table shows each call in its own cell with a
	 * zygosity, such as 677C>T C/T; Heterozygous.
	 */
	static final String MTHFR_RESULT = "677C>T C/T,1298A>C A/A";

	static DataBaseUtility db;

	/**
	 * Builds the whole seed as one ordered list of statements: deletes for every table and id
	 * first, then inserts. A rerun after a crash therefore starts from the same rows.
	 */
	@BeforeAll
	static void setUp() throws Exception {
		List<String> sql = new ArrayList<>();
		// Result and master-list rows of all three samples are cleared from each panel table the
		// seed writes to.
		for (String t : new String[] { IA + "sample_data", IA + "selected_test_list", IA + "pending_test_list",
				TR + "Result_cardiac_panel", ML + "master_list_cardiac_panel", TR + "Result_renal_panel",
				ML + "master_list_renal_panel", TR + "Result_ana_panel", ML + "master_list_ana_panel", TR + "Result_gut_panel1",
				ML + "master_list_gut_panel1", TR + "Result_genomics_panel",
				ML + "master_list_genomics_panel", TR + "Result_genomics_cardiac_panel1",
				ML + "master_list_genomics_cardiac_panel1", TR + "Result_wellness_hla_panel1",
				ML + "master_list_wellness_hla_panel1" })
			sql.add("DELETE FROM " + t + " WHERE sample_id IN (700001, 700002, 700003)");
		// Tracking rows use ids 700001 to 700007 in each tracking table. The master-list rows
		// inserted below point at them through these ids.
		for (String t : new String[] { IA + "report_master_list_tracking", GI + "genomics_master_list_tracking",
				GI + "vw_genomics_master_list_tracking", GI + "vw_celiac_hla_master_list_tracking" })
			sql.add("DELETE FROM " + t + " WHERE tracking_id BETWEEN 700001 AND 700007");
		// The patient's birth date is the current date less 40 years, so the age checks read 40 on
		// any run day. Master-list rows tie each result column to a tracking row, and its ranges
		// match the statuses the tests expect: hs-CRP 2.5 against 0 to 3 is in range, while 4.5 on
		// sample 700003 is out of range. Interpretation links are deleted before their rules and
		// conditions, and inserted after them.
		sql.addAll(List.of("DELETE FROM " + IA + "patient_details WHERE patient_id = 700001",
				"DELETE FROM " + IA + "customer_details WHERE customer_id = 700001",
				"DELETE FROM " + IA + "customers_of_patients WHERE customer_id = 700001",
				"DELETE FROM " + IA + "internal_error_codes WHERE error_code_id = -700002",
				"DELETE FROM " + IA + "report_comment_list WHERE comment_id = 700001",
				"DELETE FROM " + PR + "genomics_cardiology_drugs WHERE id = 700001",
				"INSERT INTO " + PR + "genomics_cardiology_drugs VALUES (700001, 167, 'Warfarin-7')",
				"INSERT INTO " + TR + "Result_renal_panel (sample_id, BUN) VALUES (700001, '12')",
				"INSERT INTO " + TR + "Result_gut_panel1 (sample_id, AKKERMANSIA_MUCINIPHILA) VALUES (700001, '5')",
				"INSERT INTO " + ML + "master_list_gut_panel1 (sample_id, AKKERMANSIA_MUCINIPHILA) VALUES (700001, 700007)",
				"INSERT INTO " + TR + "Result_ana_panel (sample_id, ANA1, ANA2, ANA3) VALUES (700001, '2', '3', '1')",
				"INSERT INTO " + ML + "master_list_ana_panel (sample_id, ANA1, ANA2, ANA3) VALUES (700001, 700004, 700005, 700006)",
				"DELETE FROM " + PR + "ana_comments WHERE ana_pattern = 'SPECKLED' AND ana_titer = '1:160'",
				"INSERT INTO " + PR + "ana_comments VALUES ('SPECKLED', '1:160', 'Speckled at 1:160')",
				"INSERT INTO " + ML + "master_list_renal_panel (sample_id, BUN) VALUES (700001, 700003)",
				"INSERT INTO " + IA + "report_comment_list (comment_id, test_id, patient_age_min, patient_age_max, comments)"
						+ " VALUES (700001, 15, 18, 99, 'Adult hs-CRP note')",
				"DELETE FROM " + PR + "auto_interpretation_link_new WHERE intrepretation_id BETWEEN 700001 AND 700003",
				"DELETE FROM " + PR + "auto_interpretation_new WHERE intrepretation_id BETWEEN 700001 AND 700003",
				"DELETE FROM " + PR + "auto_interpretation_condtions_new WHERE condition_id BETWEEN 700001 AND 700004",
				"INSERT INTO " + IA + "patient_details (patient_id, patient_firstname, patient_lastname, patient_birthdate,"
						+ " patient_gender, patient_address, patient_city, patient_state, patient_zipcode)"
						+ " VALUES (700001, 'Ada', 'Byron', DATE_SUB(CURRENT_DATE, INTERVAL 40 YEAR), 'Female', '1 Main St', 'Fresno', 'CA', '93650')",
				"INSERT INTO " + IA + "customer_details (customer_id, customer_firstname, customer_lastname, customer_practice_name,"
						+ " customer_city, customer_provider_NPI) VALUES (700001, 'Doc', 'Holliday', 'Clinic 7', 'Fresno', '7000000001')",
				"INSERT INTO " + IA + "customers_of_patients VALUES (700001, 700001)",
				"INSERT INTO " + IA + "sample_data (sample_id, patient_id, customer_id, julien_barcode, sample_collection_time,"
						+ " sample_received_time, fasting_status, no_of_hours_last_ate, package_id_arr, special_tests_arr, sample_processing_status)"
						+ " VALUES (700001, 700001, 700001, '7000010001', '2026-12-01 09:30:00', '2026-12-02 10:00:00', 'Fasting', 8, '[40,41]', '[(1,40)]', 'REPORT GENERATED'),"
						+ " (700002, 700001, 700001, '7000020001', '2026-12-03 00:00:00', '2026-12-04 10:00:00', 'Fasting', -1, '[]', '[]', 'REPORT GENERATED'),"
						+ " (700003, 700001, 700001, '7000030001', '2026-12-05 13:30:00', '2026-12-06 10:00:00', 'Fasting', -1, '[]', '[]', 'SAMPLE RECEIVED')",
				"INSERT INTO " + IA + "selected_test_list (sample_id, cardiac_panel, renal_panel, ana_panel, gut_panel1, genomics_panel,"
						+ " genomics_cardiac_panel1, wellness_hla_panel1) VALUES (700001, 48, 8, 7, 16777216, 32, 4096, 1),"
						+ " (700002, 16, 0, 0, 0, 0, 0, 0), (700003, 48, 0, 0, 0, 0, 0, 0)",
				"INSERT INTO " + IA + "pending_test_list (sample_id, cardiac_panel) VALUES (700001, 0), (700002, 16), (700003, 0)",
				"INSERT INTO " + TR + "Result_cardiac_panel (sample_id, HSCRP, HCY) VALUES (700001, '2.5', '-999999'), (700002, '-1', '-1'), (700003, '4.5', '-999999')",
				"INSERT INTO " + ML + "master_list_cardiac_panel (sample_id, HSCRP, HCY) VALUES (700001, 700001, 700002), (700002, 700001, 700002), (700003, 700001, 700002)",
				"INSERT INTO " + IA + "report_master_list_tracking (tracking_id, test_id, test_code, normal_min, normal_max,"
						+ " abnormal_max_start, abnormal_max_end, reportable_min, reportable_max, unit, precision_digits,"
						+ " is_report_comments, report_comments, check_result_greater_than, check_result_less_than)"
						+ " VALUES (700001, 15, 'HSCRP', 0, 3, 3.1, 1000, 0.1, 100, 'mg/L', 1, 0, NULL, 0, 0),"
						+ " (700002, 16, 'HCY', 2, 15, 15.1, 1000, 1, 50, 'umol/L', 1, 1, 'Repeat if low', 0, 0.5),"
						+ " (700003, 25, 'BUN', 0, 20, 21, 1000, 1, 150, 'mg/dL', 0, 0, NULL, 0, 0),"
						+ " (700004, 116, 'ANA1', 0, 0, 0, 0, 0, 0, NULL, 0, 0, NULL, 0, 0), (700005, 118, 'ANA2', 0, 0, 0, 0, 0, 0, NULL, 0, 0, NULL, 0, 0),"
						+ " (700006, 143, 'ANA3', 0, 0, 0, 0, 0, 0, NULL, 0, 0, NULL, 0, 0),"
						+ " (700007, 271, 'AKKERMANSIA_MUCINIPHILA', 0, 10, 11, 1000, 0, 1000, 'CFU', 0, 0, NULL, 0, 0)",
				"INSERT INTO " + TR + "Result_genomics_panel (sample_id, MTHFR) VALUES (700001, '" + MTHFR_RESULT + "')",
				"INSERT INTO " + ML + "master_list_genomics_panel (sample_id, MTHFR) VALUES (700001, 700001)",
				"INSERT INTO " + GI + "genomics_master_list_tracking (tracking_id, test_id, `call`, phenotype, comments)"
						+ " VALUES (700001, 167, 'Heterozygous', 'Normal Metabolizer', 'one copy')",
				"INSERT INTO " + TR + "Result_genomics_cardiac_panel1 (sample_id, RS1801133) VALUES (700001, 'C/T')",
				"INSERT INTO " + ML + "master_list_genomics_cardiac_panel1 (sample_id, RS1801133) VALUES (700001, 700001)",
				"INSERT INTO " + GI + "vw_genomics_master_list_tracking (tracking_id, test_id, result, result_status, zygosity,"
						+ " analyte_name, clinical_consequences, treatment, potential_risk) VALUES (700001, 432, 'C/T',"
						+ " 'RESULT_BORDERLINE', 'Heterozygous', 'MTHFR C677T', 'Lower folate', 'Folate', 'Homocysteine')",
				"INSERT INTO " + TR + "Result_wellness_hla_panel1 (sample_id, DQ22) VALUES (700001, 'POSITIVE')",
				"INSERT INTO " + ML + "master_list_wellness_hla_panel1 (sample_id, DQ22) VALUES (700001, 700001)",
				"INSERT INTO " + GI + "vw_celiac_hla_master_list_tracking (tracking_id, test_id, result, result_status)"
						+ " VALUES (700001, 451, 'POSITIVE', 'RESULT_OUT_OF_RANGE')",
				"INSERT INTO " + IA + "internal_error_codes VALUES (-700002, 'Hemolysed sample')",
				// RA (6): hs-CRP in range AND rf in range; HLA (72): DQ2.2 out of range OR DQ2.5 out of range
				"INSERT INTO " + PR + "auto_interpretation_new VALUES (700001, 6, 'Normal hs-CRP', 'Low inflammation', 'None'),"
						+ " (700002, 6, 'RA pattern', 'Needs RF', 'Refer'), (700003, 72, 'DQ2 carrier', 'Gluten risk', 'Diet')",
				"INSERT INTO " + PR + "auto_interpretation_condtions_new VALUES (700001, 15, 'RESULT_IN_RANGE'),"
						+ " (700002, 115, 'RESULT_IN_RANGE'), (700003, 451, 'RESULT_OUT_OF_RANGE'), (700004, 452, 'RESULT_OUT_OF_RANGE')",
				"INSERT INTO " + PR + "auto_interpretation_link_new VALUES (700001, 700001, 1), (700002, 700001, 1),"
						+ " (700002, 700002, 1), (700003, 700003, 2), (700003, 700004, 2)"));
		// All statements go to the database in one call, in list order.
		Db.exec(sql.toArray(new String[0]));
		// Opened only after the seed is written, and kept open until tearDown.
		db = new DataBaseUtility("", PConstants.SERVER);
	}

	@AfterAll
	static void tearDown() {
		// Closes the shared connection after the last test.
		db.close();
	}

	/**
	 * Reads every result of sample 700001 with no ignored status and no ignored test. Each call
	 * builds a fresh reader and a new map, so tests never share one result object.
	 */
	static HashMap<Integer, TestResultRawData_v2> rawData() {
		return new GetSampleRawData_v2().getEntireSampleRawData(700001, null, ImmutableList.of(), true, db);
	}

	/**
	 * Flattens a table into its cell values row by row, left to right. Index 0 is the first row's
	 * name cell and index 1 its value cell.
	 */
	static List<String> cells(PDFFormatData table) {
		return Arrays.stream(table.getRowInfo()).flatMap(r -> Arrays.stream(r.getCellsInTheRow()))
				.map(PDFFormatData.CellInfo::getValue).collect(Collectors.toList());
	}

	@Test
	void sampleCustomerAndPatientDetailsAndTnpComment() {
		// Collection time prints as month-day-year hour:minute. Hours since the last meal, stored
		// as 8, print as 8.0.
		GetSampleRawData_v2 g = new GetSampleRawData_v2();
		var sample = g.getSampleDetailsForSample(700001, db);
		assertEquals("7000010001", sample.getSampleBarcode());
		assertEquals("12-01-2026 09:30", sample.getSpecimenCollected());
		assertEquals("8.0", sample.getNoOfHoursLastAte());
		// Sample 700002 was collected at midnight, so only the date part prints, and its stored -1
		// hours print as an empty string.
		var midnight = g.getSampleDetailsForSample(700002, db);
		assertEquals("12-03-2026", midnight.getSpecimenCollected());
		assertEquals("", midnight.getNoOfHoursLastAte());
		// An unknown sample gives null rather than an empty object; the customer lookup below does
		// the same.
		assertNull(g.getSampleDetailsForSample(709999, db));

		var customer = g.getCustomerDetailsForSample(700001, db);
		assertEquals(700001, customer.getCustomer_id());
		assertEquals("Clinic 7", customer.getCustomer_clinic_name());
		assertEquals("7000000001", customer.getCustomer_provider_NPI());
		assertNull(g.getCustomerDetailsForSample(709999, db));

		var patient = g.getPatientDetailsForSample(700001, db);
		assertEquals("Byron", patient.getLastName());
		// The age comes from the seeded birth date, set 40 years before the run day.
		assertEquals(40, patient.getAgeInYears());

		// TNP comments are looked up by internal error code. -700002 is seeded; -1 has no row, so
		// it returns null.
		assertEquals("Hemolysed sample", GetSampleRawData_v2.getTNPComment(-700002, new EventLog("ReportDataTest")));
		assertNull(GetSampleRawData_v2.getTNPComment(-1, new EventLog("ReportDataTest")));
	}

	@Test
	void entireSampleRawDataCoversRegularGenomicsCardiaxAndHlaTests() {
		HashMap<Integer, TestResultRawData_v2> raw = rawData();
		// Keys are test ids. The three ANA columns collapse into test 116, whose result joins them
		// as Positive,Speckled,1:160, so 118 and 143 never appear as keys.
		assertEquals(List.of(15, 16, 25, 116, 167, 271, 432, 451), raw.keySet().stream().sorted().collect(Collectors.toList()));
		TestResultRawData_v2 crp = raw.get(15);
		// The status and units come from tracking row 700001: 2.5 lies between 0 and 3 mg/L.
		assertEquals("2.5", crp.getCurrResult());
		assertSame(SampleTestStatus.RESULT_IN_RANGE, crp.getCurrResultStatus());
		assertEquals("mg/L", crp.getUnits());
		assertEquals("Positive,Speckled,1:160", raw.get(116).getCurrResult());
		// below the reportable range: the auto comment is given only when the reportable minimum lies in the check window
		assertNull(raw.get(16).getTestAutoComment());
		// Genomics tests carry extra data objects: 167 from the genomics tracking row, 432 from
		// the second genomics tracking table and 451 from the celiac HLA tracking row.
		assertSame(GenomicsResult.Phenotype.NORMAL_METABOLIZER, raw.get(167).getGenomicsData().getPhenotype());
		assertEquals(700001, raw.get(167).getGenomicsData().getTrackingID());
		assertSame(GenomicsResultEnum.Zygosity.HETEROZYGOUS, raw.get(432).getGenomicsVWData().getZygosity());
		assertEquals("MTHFR C677T", raw.get(432).getGenomicsVWData().getAnalyteName());
		assertSame(SampleTestStatus.RESULT_OUT_OF_RANGE, raw.get(451).getWzGenomicsResultRawData().getResultStatus());

		// the filter ignores the tests it names
		var filtered = new GetSampleRawData_v2().getEntireSampleRawData(700001, null,
				ImmutableList.of(DiagnosisTests.HS_CRP, DiagnosisTests.HOMOCYSTEINE, DiagnosisTests.BUN, DiagnosisTests.ANA1,
						DiagnosisTests.ANA2, DiagnosisTests.ANA3), true, db);
		assertEquals(List.of(167, 271, 432, 451), filtered.keySet().stream().sorted().collect(Collectors.toList()));
		// an ignored status leaves the test mapped to null
		var ignored = new GetSampleRawData_v2().getEntireSampleRawData(700001, List.of(SampleTestStatus.RESULT_IN_RANGE),
				ImmutableList.of(DiagnosisTests.HOMOCYSTEINE, DiagnosisTests.BUN, DiagnosisTests.ANA1, DiagnosisTests.ANA2,
						DiagnosisTests.ANA3), true, db);
		assertTrue(ignored.containsKey(15));
		assertNull(ignored.get(15));
		// Sample id 0 gives null for the whole map instead of an empty one.
		assertNull(new GetSampleRawData_v2().getEntireSampleRawData(0, null, ImmutableList.of(), true, db));
	}

	@Test
	void previewShowsPendingTestsAsNotReady() {
		// The preview reader shows the pending hs-CRP of 700002, stored as -1, as RESULT_NOT_READY
		// with an empty result instead of the raw value.
		var preview = new GetSampleRawData_v2().getEntireSampleRawDataForPreview(700002, null, db);
		assertSame(SampleTestStatus.RESULT_NOT_READY, preview.get(15).getCurrResultStatus());
		assertEquals("", preview.get(15).getCurrResult());
	}

	@Test
	void genomicsRawDataFromTheMasterLists() throws Exception {
		// The genomics reader takes the stored result and its tracking id. The call and comments
		// come from tracking row 700001.
		HandleExceptionTestRawData h = new HandleExceptionTestRawData();
		var g = h.getGenomicsRawData(700001, DiagnosisTests.MTHFR, MTHFR_RESULT, 700001, db, null).getGenomicsData();
		assertSame(GenomicsResult.Call.HETEROZYGOUS, g.getCall());
		assertEquals("one copy", g.getComments());
		// A -1 result with tracking id -1 gives null rather than a data object.
		assertNull(h.getGenomicsRawData(700001, DiagnosisTests.MTHFR, "-1", -1, db, null));

		var vw = h.getVWGenomicsApprovedRawData(700001, DiagnosisTests.RS1801133, "C/T", 700001, db, null).getGenomicsVWData();
		assertSame(SampleTestStatus.RESULT_BORDERLINE, vw.getResultStatus());
		assertEquals("Folate", vw.getTreatment());
		// A result other than the tracked C/T, and an unknown tracking id, both raise
		// GenomicsVWResultException instead of returning null.
		assertThrows(GenomicsVWResultException.class,
				() -> h.getVWGenomicsApprovedRawData(700001, DiagnosisTests.RS1801133, "I/D", 700001, db, null));
		assertThrows(GenomicsVWResultException.class,
				() -> h.getVWGenomicsApprovedRawData(700001, DiagnosisTests.RS1801133, "C/T", 709999, db, null));

		// The HLA status comes from the celiac tracking row, which records POSITIVE as
		// RESULT_OUT_OF_RANGE.
		var hla = h.getWZCeliacHLA_ApprovedRawData(700001, DiagnosisTests.DQ22, "POSITIVE", 700001, db).getWzGenomicsResultRawData();
		assertSame(SampleTestStatus.RESULT_OUT_OF_RANGE, hla.getResultStatus());
		// A test outside the celiac HLA set, such as hs-CRP, raises WZCeliacHLAResultException.
		assertThrows(WZCeliacHLAResultException.class,
				() -> h.getWZCeliacHLA_ApprovedRawData(700001, DiagnosisTests.HS_CRP, "POSITIVE", 700001, db));
	}

	@Test
	void tableModelBuildsEveryGroupOfTheSample() throws Exception {
		// The converter gets an empty first list, packages 40 and GENETIC_CARDIOLOGY, and the test
		// ids seeded for 700001, including 118 and 143.
		ConvertSampleRawToPDFData_v2 conv = new ConvertSampleRawToPDFData_v2(ImmutableList.of(), ImmutableList.of(40,
				TestPackages.GENETIC_CARDIOLOGY.getPackageId()), ImmutableList.of(15, 16, 25, 116, 118, 143, 167, 271, 432, 451));
		// With no group filter and true as the last argument, the result maps each provider group
		// that has results to its list of tables.
		LinkedHashMap<TestGroup, ArrayList<PDFFormatData>> pdf = conv.convertToPDFData(rawData(),
				ReportResultsGroups.getProviderTestGroups(), null, true);
		assertNotNull(pdf);

		PDFFormatData ra = pdf.get(ReportResultsGroups.RA).get(0);
		assertEquals("hs-CRP (mg/L)", cells(ra).get(0));
		assertEquals("2.5", cells(ra).get(1));
		// The value cell of an in-range result is coloured green.
		assertEquals(BaseColor.GREEN, ra.getRowInfo()[0].getCellsInTheRow()[1].getCellColor());
		// the all-conditions rule: the RF condition is unmet, so only the hs-CRP interpretation stays
		List<String> raComments = ra.getTableInfo().getTableInterpretationCommentsRaw().stream()
				.map(IntrepretationComments::getResultText).collect(Collectors.toList());
		assertTrue(raComments.contains("Normal hs-CRP") && !raComments.contains("RA pattern"), raComments.toString());

		// In the table of group 11, homocysteine is below its reportable minimum of 1 and is
		// tracked with one decimal digit, so it prints as <1.0.
		PDFFormatData inflammation = pdf.get(ReportResultsGroups.getProviderTestGroups().findTestGroup(11)).get(0);
		assertTrue(cells(inflammation).contains("<1.0"), cells(inflammation).toString());

		// BUN is tracked with zero decimal digits, so 12 prints without a fraction in a
		// TABLE_TYPE_1 table.
		PDFFormatData renal = pdf.get(ReportResultsGroups.getProviderTestGroups().findTestGroup(24)).get(0);
		assertSame(PDFFormatData.TableType.TABLE_TYPE_1, renal.getTableInfo().getTableType());
		assertTrue(cells(renal).contains("12"), cells(renal).toString());

		PDFFormatData ana = pdf.get(ReportResultsGroups.ANA).get(0);
		assertTrue(cells(ana).containsAll(List.of("Positive", "Speckled", "1:160")), cells(ana).toString());
		// The ANA comment is looked up in ana_comments by pattern and titer, here SPECKLED and
		// 1:160.
		assertEquals("Speckled at 1:160", ana.getTableInfo().getTableInterpretationCommentsRaw().iterator().next().getCommentText());

		PDFFormatData gut = pdf.get(ReportResultsGroups.getProviderTestGroups().findTestGroup(40)).get(0);
		assertSame(PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE, gut.getTableInfo().getTableType());
		// A gut row has four cells: the name with its unit, the value and abundance arrow joined
		// by |, an empty cell, and the range <=10 built from the tracked normal maximum of 10.
		assertEquals(List.of("Akkermansia Muciniphila (CFU)", "5|↔", "", "<=10"), cells(gut));

		// The second genomics table lists the drug that genomics_cardiology_drugs ties to test
		// 167.
		PDFFormatData drugs = pdf.get(ReportResultsGroups.GENOMICS).get(1);
		assertEquals("Cardiovascular Medications", drugs.getTableInfo().getTableName());
		assertTrue(cells(drugs).stream().anyMatch(c -> c.contains("Warfarin-7")), cells(drugs).toString());
		PDFFormatData genomics = pdf.get(ReportResultsGroups.GENOMICS).get(0);
		assertSame(PDFFormatData.TableType.GENOMICS_TABLE, genomics.getTableInfo().getTableType());
		// The MTHFR result is split at the comma into one cell per variant, each with its
		// zygosity. The phenotype cell comes from the tracking row.
		assertTrue(cells(genomics).containsAll(List.of("677C>T C/T; Heterozygous", "Normal Metabolizer", "1298A>C A/A; Homozygous Wild")));

		TestGroup hlaGroup = ReportResultsGroups.getProviderTestGroups().findTestGroup(72);
		PDFFormatData hla = pdf.get(hlaGroup).get(0);
		// The HLA table holds only the display name and the raw result.
		assertEquals(List.of("HLA-DQ2.2", "POSITIVE"), cells(hla));
		// the any-condition rule of the celiac HLA groups keeps the interpretation
		List<PDFFormatData> wzComments = conv.getCommentTableForWZ(pdf.get(hlaGroup));
		assertEquals(PDFFormatData.TableType.WZ_COMMENT_TABLE, wzComments.get(0).getTableInfo().getTableType());
		assertTrue(cells(wzComments.get(0)).get(0).endsWith("DQ2 carrier"));

		// The moderate-risk tables are found by type across all groups rather than through one
		// group key.
		List<PDFFormatData> cardiax = pdf.values().stream().flatMap(List::stream)
				.filter(p -> p.getTableInfo().getTableType() == PDFFormatData.TableType.CG_MODERATE_RISK_TABLE)
				.collect(Collectors.toList());
		// Its cells come from the tracking row of rs1801133: gene, consequence and treatment.
		assertTrue(cells(cardiax.get(0)).containsAll(List.of("MTHFR", "Lower folate", "Folate")));
		// No result is critical, so the collected critical comment is empty.
		assertEquals("", conv.getCriticalValueComment());

		// a group filter that is not ignored keeps only that group's tests
		var onlyRa = new ConvertSampleRawToPDFData_v2(ImmutableList.of(), ImmutableList.of(40), ImmutableList.of(15))
				.convertToPDFData(new HashMap<>(java.util.Map.of(15, rawData().get(15))), ReportResultsGroups.getProviderTestGroups(),
						ImmutableList.of(ReportResultsGroups.RA), false);
		// Only one RA table is built, from the single hs-CRP result.
		assertEquals(1, onlyRa.get(ReportResultsGroups.RA).size());
	}

	@Test
	void gutBacteriaAndAnaTablesForOtherStatuses() {
		// Builds gut and ANA tables directly from hand-made raw results instead of the seeded
		// database results.
		HandleExceptionPDFData_v2 h = new HandleExceptionPDFData_v2(ImmutableList.of(), ImmutableList.of(40), ImmutableList.of(116, 271));
		// a status without an abundance arrow shows the bare value
		HashMap<Integer, TestResultRawData_v2> gut = new HashMap<>(java.util.Map.of(271, new TestResultRawData_v2(271,
				SampleTestStatus.RESULT_OUT_OF_RANGE, "5", "CFU", false, new HashMap<>(), 0, null, null, null, null, null, null, null)));
		// An out-of-range gut result shows the bare value, 5, and an empty range cell, where the
		// in-range row above showed an arrow and <=10.
		assertEquals(List.of("Akkermansia Muciniphila (CFU)", "5", "", ""), cells(h.handleGutBacteriaGroups(
				ReportResultsGroups.getProviderTestGroups().findTestGroup(40), gut, new EventLog("ReportDataTest"))));
		// A critical ANA status adds a line of the form CRITICAL VALUE FOR name - result, ending
		// in a space, to the converter's critical comments.
		HashMap<Integer, TestResultRawData_v2> ana = new HashMap<>(java.util.Map.of(116, new TestResultRawData_v2(116,
				SampleTestStatus.RESULT_HIGHER_CRITCAL, "Positive,Speckled,1:160", "", false, new HashMap<>(), 0, null, null, null, null, null, null, null)));
		assertNotNull(h.handleExceptionGroup(ana, ReportResultsGroups.ANA));
		assertEquals(List.of("CRITICAL VALUE FOR " + DiagnosisTests.ANA1.getTestName() + " - Positive,Speckled,1:160 "),
				new ArrayList<>(h.getCriticalValueComment()));
	}

	@Test
	void interpretationRulesPerGroupKind() {
		EventLog log = new EventLog("ReportDataTest");
		// With hs-CRP (15) and test 115 both in range, both RA rules hold: the one-condition rule
		// 700001 and the two-condition rule 700002.
		HashMap<Integer, SampleTestStatus> status = new HashMap<>(java.util.Map.of(15, SampleTestStatus.RESULT_IN_RANGE,
				115, SampleTestStatus.RESULT_IN_RANGE));
		assertEquals(2, ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(ReportResultsGroups.RA, status, log).stream()
				.filter(c -> c.getResultText().equals("RA pattern") || c.getResultText().equals("Normal hs-CRP")).count());
		// A borderline hs-CRP breaks the all-conditions rule, so RA pattern drops out. The map is
		// changed in place and reused.
		status.put(15, SampleTestStatus.RESULT_BORDERLINE);
		assertFalse(ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(ReportResultsGroups.RA, status, log).stream()
				.anyMatch(c -> c.getResultText().equals("RA pattern")));
		TestGroup hlaGroup = ReportResultsGroups.getProviderTestGroups().findTestGroup(72);
		// For HLA either condition is enough, and a 452 status of
		// RESULT_GREATER_THAN_REFERENCE_RANGE satisfies its RESULT_OUT_OF_RANGE condition. With
		// both in range, the rule fails.
		assertTrue(ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(hlaGroup,
				new HashMap<>(java.util.Map.of(451, SampleTestStatus.RESULT_IN_RANGE, 452, SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE)), log).stream()
				.anyMatch(c -> c.getResultText().equals("DQ2 carrier")));
		assertFalse(ConvertSampleRawToPDFData_v2.getIntrepretationsForTestGroup(hlaGroup,
				new HashMap<>(java.util.Map.of(451, SampleTestStatus.RESULT_IN_RANGE, 452, SampleTestStatus.RESULT_IN_RANGE)), log).stream()
				.anyMatch(c -> c.getResultText().equals("DQ2 carrier")));
	}

	@Test
	void orderedPackagesAndSharedTestRules() {
		OrderToReportConvertor o = new OrderToReportConvertor();
		// Ordered packages are parsed from package_id_arr: [40,41] gives two ids and [] an empty
		// list.
		assertEquals(List.of(40, 41), o.getOrderedPackagesForSample(700001, db));
		assertEquals(List.of(), o.getOrderedPackagesForSample(700002, db));

		int cardiac = TestPackages.CARDIAC_HEALTH_ALL.getPackageId(), ctd = TestPackages.CONNECTIVE_TISSUE_DISEASE_ALL.getPackageId();
		int hsCrp = DiagnosisTests.HS_CRP.getTestId(), rf = DiagnosisTests.RF.getTestId();
		// RA is reached only through the shared hs-CRP of the cardiac package
		assertFalse(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.RA, ImmutableList.of(cardiac), ImmutableList.of(hsCrp)));
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.RA, ImmutableList.of(cardiac), ImmutableList.of(hsCrp, rf)));
		// Ordering the connective tissue package as well is enough for RA even with hs-CRP alone.
		// The inflammation group accepts the cardiac package's hs-CRP.
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.RA, ImmutableList.of(cardiac, ctd), ImmutableList.of(hsCrp)));
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.INFLAMMATION, ImmutableList.of(cardiac), ImmutableList.of(hsCrp)));
		// An empty package list does not restrict the group.
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.RA, ImmutableList.of(), ImmutableList.of(hsCrp)));

		int ra = TestPackages.RHEUMATOID_ARTHRITIS.getPackageId();
		// The special-test overload matches a group by the package of each special test: the RA
		// package reaches RA but not ALLERGY.
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.RA, List.of(new SpecialTest(1, ra))));
		assertFalse(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.ALLERGY, List.of(new SpecialTest(1, ra))));
		// An empty or a null special-test list accepts any group. The cast selects this overload
		// for the null argument.
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.GENOMICS, List.of()));
		assertTrue(OrderToReportConvertor.checkTestGroups(ReportResultsGroups.ALLERGY, (List<SpecialTest>) null));
	}

	@Test
	void patientReportChecksDemographicsThenStopsAtTheLicenceCheck(@TempDir Path dir) throws Exception {
		String folder = dir.toString() + File.separator;
		CreatePatientReport_v2 report = new CreatePatientReport_v2();
		// Three overloads are tried: with a connection, with the barcode, and without a
		// connection. Each returns true for the known sample, while an unknown sample returns
		// false, and none of these calls writes r.pdf to the folder.
		assertTrue(report.generatePatientReport(700001, SampleStatus.REPORT_GENERATED, ReportType.FINAL, ReportType.FINAL,
				folder, "r.pdf", folder, true, null, true, true, db));
		assertTrue(report.generatePatientReport(700001, "7000010001", SampleStatus.REPORT_GENERATED, ReportType.FINAL,
				ReportType.FINAL, folder, "r.pdf", folder, true, null, true, false));
		assertTrue(report.generatePatientReport(700001, SampleStatus.REPORT_GENERATED, ReportType.FINAL, ReportType.FINAL,
				folder, "r.pdf", folder, true, null, true, false));
		assertFalse(report.generatePatientReport(709999, SampleStatus.REPORT_GENERATED, ReportType.FINAL, ReportType.FINAL,
				folder, "r.pdf", folder, true, null, true, false, db));
		assertFalse(new File(folder + "r.pdf").exists());
		// the checked report is recorded with the earlier-declared report type and the status
		assertEquals(List.of("r.pdf|REPORT GENERATED"), Db.column("SELECT CONCAT_WS('|', sample_report_filepath,"
				+ " sample_processing_status) FROM " + IA + "sample_data WHERE sample_id = 700001"));
		// The recorded path is cleared so the next check can show that the failing call records
		// nothing.
		Db.exec("UPDATE " + IA + "sample_data SET sample_report_filepath = NULL WHERE sample_id = 700001");

		// With false as the eighth argument, the call throws LinkageError; afterwards the path is
		// still null and the folder is still empty.
		assertThrows(LinkageError.class, () -> report.generatePatientReport(700001, SampleStatus.REPORT_GENERATED,
				ReportType.FINAL, ReportType.FINAL, folder, "r.pdf", folder, false, null, true, true, db));
		assertEquals(Arrays.asList((String) null), Db.column("SELECT sample_report_filepath FROM " + IA + "sample_data WHERE sample_id = 700001"));
		assertEquals(0, dir.toFile().list().length);
	}

	@Test
	void onlineReportCopiesTheUploadedReportOrBuildsAPreliminaryOne(@TempDir Path dir) throws Exception {
		// the report folder of a production install, where uploaded reports are kept
		File uploaded = new File("/var/reports/patient_reports/7000010001.pdf");
		// Notes whether the folder's parent is missing before mkdirs, so that finally removes the
		// two directories only when this test created them.
		boolean made = !uploaded.getParentFile().getParentFile().exists();
		// The test is skipped when the folder neither exists nor can be created, for example
		// without write access.
		assumeTrue(uploaded.getParentFile().isDirectory() || uploaded.getParentFile().mkdirs());
		Files.write(uploaded.toPath(), "uploaded report".getBytes());
		try {
			CreatePatientReport_v2 report = new CreatePatientReport_v2();
			Path copy = dir.resolve("online.pdf");
			// A FINAL report copies the uploaded file's bytes to the target path.
			assertTrue(report.generateOnlinePatientReport(700001, ReportType.FINAL, copy.toString(), dir.toString() + File.separator));
			assertEquals("uploaded report", Files.readString(copy));
			// sample 700002 has no uploaded report
			assertFalse(report.generateOnlinePatientReport(700002, ReportType.FINAL, copy.toString(), dir.toString() + File.separator));
			// When no upload exists, the call returns false and the target file is left with zero
			// bytes.
			assertEquals(0, Files.size(copy));
			// A PRELIMINARY report is built rather than copied, and that build throws
			// LinkageError.
			assertThrows(LinkageError.class, () -> report.generateOnlinePatientReport(700002, ReportType.PRELIMINARY,
					copy.toString(), dir.toString() + File.separator));
		} finally {
			// The uploaded file is always deleted, even when an assertion fails.
			Files.delete(uploaded.toPath());
			if (made) {
				Files.delete(uploaded.getParentFile().toPath());
				Files.delete(uploaded.getParentFile().getParentFile().toPath());
			}
		}
	}

	@Test
	void olderReportPathResultsWithRangesAndComments() throws Exception {
		EventLog log = new EventLog("ReportDataTest");
		CommonFunctions cf = new CommonFunctions();
		// Sample 700003 was collected in the afternoon, so its time-of-sample key is P.M. Gender
		// and age come from the patient row.
		ReferenceRangeParams params = cf.getReferenceRangeParams(700003, db, log);
		assertEquals("Female", params.getPatient_gender());
		assertEquals(40, params.getPatient_age());
		assertEquals("P.M.", params.getTime_of_sample());
		assertNull(cf.getReferenceRangeParams(709999, db, log));

		// hs-CRP 4.5 exceeds the tracked normal maximum of 3, so it is out of range. Homocysteine
		// below the reportable minimum prints as <1.0, as in the newer table.
		HashMap<Integer, ResultParamsWithRange> withRange = cf.getSampleResultDetailsWithRange(700003, params, -1, null, log);
		assertEquals("4.5", withRange.get(15).getTest_params().getTest_result());
		assertSame(SampleTestStatus.RESULT_OUT_OF_RANGE, withRange.get(15).getTest_params().getStatus());
		assertEquals("<1.0", withRange.get(16).getTest_params().getTest_result());
		// getAllResults adds the unordered tests with a range for this patient (female, 40, P.M.) as not ordered
		Db.exec("DELETE FROM " + IA + "report_master_list WHERE report_id BETWEEN 700001 AND 700004",
				"INSERT INTO " + IA + "report_master_list (report_id, test_id, test_code, patient_gender, patient_age_min, patient_age_max,"
						+ " sample_time, normal_min, normal_max, unit) VALUES (700001, 25, 'BUN', 'Female', 18, 99, 'P.M.', 0, 20, 'mg/dL'),"
						+ " (700002, 24, 'CREA', 'Male', 18, 99, 'N/A', 0, 1, 'mg/dL'), (700003, 26, 'CYSC', '', 50, 99, 'N/A', 0, 1, 'mg/L'),"
						+ " (700004, 15, 'HSCRP', '', 0, 99, 'N/A', 0, 9, 'mg/L')");
		// Passing true adds matching report_master_list rows. BUN matches on gender, on age 18 to
		// 99 and on P.M., so it appears with result -1.
		HashMap<Integer, ResultParamsWithRange> all = cf.getSampleResultDetailsWithRange(700003, params, -1, null, true, log);
		assertFalse(withRange.containsKey(25));
		assertEquals("BUN|-1", all.get(25).getTest_params().getTest_name() + "|" + all.get(25).getTest_params().getTest_result());
		assertSame(SampleTestStatus.TEST_NOT_ORDERED, all.get(25).getTest_params().getStatus());
		assertFalse(all.containsKey(24) || all.containsKey(26)); // other gender, other age
		assertEquals("4.5", all.get(15).getTest_params().getTest_result()); // an ordered test keeps its tracked row
		// Ignoring TEST_NOT_ORDERED leaves BUN mapped to null.
		assertNull(cf.getSampleResultDetailsWithRange(700003, params, -1, List.of(SampleTestStatus.TEST_NOT_ORDERED), true, log).get(25));
		// The master-list rows are removed before the older calls below, which must see no
		// unordered tests.
		Db.exec("DELETE FROM " + IA + "report_master_list WHERE report_id BETWEEN 700001 AND 700004");
		// The older getSampleResultDetails gives the same status, and ignoring that status maps
		// hs-CRP to null.
		assertSame(SampleTestStatus.RESULT_OUT_OF_RANGE, cf.getSampleResultDetails(700003, params, -1, log).get(15).getStatus());
		assertNull(cf.getSampleResultDetails(700003, params, -1, List.of(SampleTestStatus.RESULT_OUT_OF_RANGE), log).get(15));
		// The comment row for test 15 covers ages 18 to 99, which includes the patient's 40.
		assertEquals("Adult hs-CRP note", cf.getReportComments(700003, params, log).get(15));
	}

	@Test
	void calculatedValuesAndTheirGuards() throws Exception {
		// Worked values: TIBC 250 + 100 = 350; BUN/creatinine 29 / 2 = 14.5, returned as 15.0;
		// free PSA 1 / 4 = 25 percent; transferrin saturation 100 / (150 + 100) = 40 percent;
		// apoB/apoA1 80 / 160 = 0.5.
		assertEquals(76.7, CalculationFunctions.getEGFRValue(1.0), 1e-9);
		assertEquals(350.0, CalculationFunctions.getTIBCValue(250, 100), 1e-9);
		assertEquals(15.0, CalculationFunctions.getBUNCreatinieRatio(29, 2), 1e-9);
		assertEquals(25.0, CalculationFunctions.getFreePSAPercent(1, 4), 1e-9);
		assertEquals(40.0, CalculationFunctions.getTransferrinSatnPercent(150, 100), 1e-9);
		assertEquals(0.5, CalculationFunctions.getAPOB_APOA1_Ratio(80, 160), 1e-9);
		// Free testosterone only has to fall between 5 and 15 here. A zero third argument gives
		// 0.0.
		double free = CalculationFunctions.getFreeTestosterone(4.3, 40, 500);
		assertTrue(free > 5 && free < 15, String.valueOf(free));
		assertEquals(0.0, CalculationFunctions.getFreeTestosterone(4.3, 40, 0), 1e-9);
		// A default locale with a decimal comma must not change the value. The old locale is
		// restored in finally so later tests run under it.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a decimal comma
		try {
			assertEquals(free, CalculationFunctions.getFreeTestosterone(4.3, 40, 500), 1e-9);
		} finally {
			Locale.setDefault(locale);
		}
		// Guards: a zero divisor, a negative input, an input of 999999, NaN and a zero creatinine
		// each raise CalculationException.
		assertThrows(CalculationException.class, () -> CalculationFunctions.getBUNCreatinieRatio(10, 0));
		assertThrows(CalculationException.class, () -> CalculationFunctions.getTIBCValue(-2, 100));
		assertThrows(CalculationException.class, () -> CalculationFunctions.getAPOB_APOA1_Ratio(999999, 1));
		assertThrows(CalculationException.class, () -> CalculationFunctions.getFreePSAPercent(Double.NaN, 1));
		assertThrows(CalculationException.class, () -> CalculationFunctions.getEGFRValue(0));

		// main prints to System.out, so its output is captured in a buffer and the original stream
		// is restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			CalculationFunctions.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		List<String> lines = buffer.toString().lines().collect(Collectors.toList());
		// main prints 100 lines. The first starts with 1500.0, and its second comma-separated
		// field parses as a positive number.
		assertEquals(100, lines.size());
		assertTrue(lines.get(0).startsWith("1500.0,"));
		assertTrue(Double.parseDouble(lines.get(0).split(",")[1]) > 0);
	}

	@Test
	void staticReportTablesAndConstantsLoad() {
		// The estradiol table's first row begins with the phase name and its range.
		assertEquals(List.of("FOLLICULAR", "12.4 - 233 pg/mL"), cells(SpecialTables.ESTRADIOL_TABLE).subList(0, 2));
		// Each hormone table has the HORMONES_TABLE_TYPE and declares the same row count it
		// actually holds.
		for (PDFFormatData table : List.of(SpecialTables.ESTRADIOL_TABLE, SpecialTables.FSH_TABLE, SpecialTables.LH_TABLE,
				SpecialTables.PROGESTERONE_TABLE)) {
			assertSame(PDFFormatData.TableType.HORMONES_TABLE_TYPE, table.getTableInfo().getTableType());
			assertEquals(table.getRowInfo().length, table.getTableInfo().getNoOfRows());
		}
		// Each group named in the PDF constants must be the same instance that the provider tree
		// returns for its unique id.
		TestGroup root = ReportResultsGroups.getProviderTestGroups();
		for (TestGroup group : PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.keySet())
			assertSame(group, root.findTestGroup(group.getUniqueId()));
		for (TestGroup group : PDFConstants.WHEAT_ZOOMER_COMPLETE)
			assertSame(group, root.findTestGroup(group.getUniqueId()));
		assertSame(PDFFormatData.TableType.GENOMICS_TABLE, PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(ReportResultsGroups.GENOMICS));
		// Out of range takes priority over in range, and over borderline.
		assertSame(SampleTestStatus.RESULT_OUT_OF_RANGE, PDFFormatData.TableInfo.getPriorityStatus(SampleTestStatus.RESULT_IN_RANGE,
				SampleTestStatus.RESULT_OUT_OF_RANGE));
		assertSame(SampleTestStatus.RESULT_OUT_OF_RANGE, PDFFormatData.TableInfo.getPriorityStatus(SampleTestStatus.RESULT_BORDERLINE,
				SampleTestStatus.RESULT_OUT_OF_RANGE));
		// a celiac HLA comment cell keeps the text of the comment that raises its status
		LinkedHashSet<IntrepretationComments> hla = new LinkedHashSet<>(List.of(new IntrepretationComments(1, "DQ2.2", "Low risk", "",
				SampleTestStatus.RESULT_IN_RANGE), new IntrepretationComments(1, "DQ2.5", "Gluten risk", "", SampleTestStatus.RESULT_OUT_OF_RANGE)));
		// Both comments share cell 0, joined with NEW_LINE in the set's insertion order.
		assertEquals("Low risk" + Constants.NEW_LINE + "Gluten risk", new PDFFormatData.TableInfo("HLA", PDFFormatData.TableType.WZ_COMMENT_TABLE,
				hla, "", "", new String[0], 2, 1).getWZCeliacHLAComments()[0].getValue());
	}
}
