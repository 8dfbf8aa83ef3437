/*
 * Seeds sample 500001 once, with patient, sample, selected tests and each panel's result and
 * master-list rows, plus one distribute row and one exception-handler row. It then checks the
 * InstrumentConstants lookups, the order SampleOrderForInstrument builds for the instruments, TSP
 * command upserts, the order files the instrument classes write, and rerun flag upserts. Tests
 * that write to the database clear their own rows first, and the file test works in a JUnit
 * temporary folder.
 */
package lis.instruments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.instruments.InstrumentConstants;
import main.java.instruments.InstrumentConstants.ORDER_MAPPING_TEST;
import main.java.instruments.InstrumentConstants.RERUN_TEST;
import main.java.instruments.InstrumentConstants.TSP_TEST;
import main.java.instruments.InstrumentTestError;
import main.java.instruments.RocheCobas;
import main.java.instruments.SampleOrderForInstrument;
import main.java.instruments.SaveTestResultFromInstrument;
import main.java.instruments.TSP;
import main.java.instruments.Waters;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.Gender;
import main.java.lis.constant.DiagnosisConstant.TestInstruments;
import main.java.lis.constant.DiagnosisConstant.TestSampleType;
import main.java.lis.constant.PConstants;
import main.java.lis.models.TestClass;

/** Instrument tables, a sample's order as the instruments see it, TSP commands, order files and reruns. */
class InstrumentOrderTest {

	static final EventLog LOG = new EventLog("InstrumentOrderTest");

	/**
	 * Runs once for the class; each insert follows a delete of the same key, so the class can run
	 * again on the same database.
	 */
	@BeforeAll
	static void rows() throws Exception {
		// Sample 500001 orders ferritin (TNP'd), iron, HbA1c, WZ total IgA (sent as total IgA) and ST2.
		Db.exec("DELETE FROM vibrant_america_lis.instrument_test_result_distribute_table WHERE org_test_id = 500001",
				"DELETE FROM vibrant_america_lis.instrument_test_result_exception_handler WHERE test_id = 500001",
				"INSERT INTO vibrant_america_lis.instrument_test_result_distribute_table VALUES (500001, '500002,,500003,')",
				"INSERT INTO vibrant_america_lis.instrument_test_result_exception_handler VALUES (500001, 'E7', 4)",
				"DELETE FROM vibrant_america_information.patient_details WHERE patient_id = 500001",
				"DELETE FROM vibrant_america_information.sample_data WHERE sample_id = 500001",
				"DELETE FROM vibrant_america_information.selected_test_list WHERE sample_id = 500001",
				"DELETE FROM vibrant_america_information.report_master_list_tracking WHERE tracking_id BETWEEN 500001 AND 500005",
				"INSERT INTO vibrant_america_information.patient_details (patient_id, patient_firstname, patient_lastname,"
						+ " patient_birthdate, patient_gender) VALUES (500001, 'Ina', 'Strument', '1980-02-29', 'Male')",
				"INSERT INTO vibrant_america_information.sample_data (sample_id, patient_id, customer_id, julien_barcode,"
						+ " sample_collection_time) VALUES (500001, 500001, 500001, '500001', '2026-12-17 08:05:09')",
				"INSERT INTO vibrant_america_information.selected_test_list (sample_id, anemia_panel, diabetes_panel,"
						+ " wheat_zoomer_panel2, cardiac_panel) VALUES (500001, 3, 1, 8192, 256)",
				"INSERT INTO vibrant_america_information.report_master_list_tracking (tracking_id, test_id, test_code, tracking_time) VALUES"
						+ " (500001, 38, 'FERR', '2000-01-01'), (500002, 56, 'IRON', '2000-01-01'), (500003, 49, 'HBA1C', '2000-01-01'),"
						+ " (500004, 460, 'WZTOTIGA', '2000-01-01'), (500005, 157, 'ST2', '2000-01-01')");
		// Each row names a panel table suffix, then triples of column, stored result and
		// master-list tracking id, for example FERR with "-7" and 500001.
		String[][] panels = { { "anemia_panel", "FERR", "-7", "500001", "IRON", "12", "500002" },
				{ "diabetes_panel", "HBA1C", "5.1", "500003" }, { "wheat_zoomer_panel2", "WZTOTIGA", "80", "500004" },
				{ "cardiac_panel", "ST2", "20", "500005" } };
		for (String[] p : panels) {
			Db.exec("DELETE FROM vibrant_america_test_result.Result_" + p[0] + " WHERE sample_id = 500001",
					"DELETE FROM vibrant_america_test_result_ml.master_list_" + p[0] + " WHERE sample_id = 500001");
			String cols = "sample_id", vals = "500001", mlVals = "500001";
			// Starts at 1 and steps by 3: anemia gives columns "sample_id, FERR, IRON", values
			// "500001, '-7', '12'" and master-list values "500001, 500001, 500002".
			for (int i = 1; i < p.length; i += 3) {
				cols += ", " + p[i];
				vals += ", '" + p[i + 1] + "'";
				mlVals += ", " + p[i + 2];
			}
			// The result table and master-list table are named Result_ and master_list_ plus the
			// panel suffix.
			Db.exec("INSERT INTO vibrant_america_test_result.Result_" + p[0] + " (" + cols + ") VALUES (" + vals + ")",
					"INSERT INTO vibrant_america_test_result_ml.master_list_" + p[0] + " (" + cols + ") VALUES (" + mlVals + ")");
		}
	}

	@Test
	void instrumentTablesAndEnums() {
		// The stored text "500002,,500003," becomes [500002, 500003], with its empty entries
		// dropped.
		assertEquals(List.of(500002, 500003), InstrumentConstants.RESULT_DISTRIBUTER_HM.get(500001));
		// A fresh InstrumentTestError with the same test id and error code finds the entry, so the
		// key compares by value.
		assertEquals(4, InstrumentConstants.INSTRUMENT_EXCEPTION_HANDLER_HM.get(new InstrumentTestError(500001, "E7")));
		assertTrue(InstrumentConstants.INSTRUMENT_NEED_TSP_ALIQUOTE.containsAll(List.of("TSP", "Waters")));
		TSP_TEST alps = TSP_TEST.getLookup().get(DiagnosisTests.HUMAN_ANTI_LPS_IgA.getTestCode());
		assertEquals("ALPSIGA", alps.getTspTestCode());
		assertEquals("ALPS", alps.getDiseaseName());
		// The order lookup maps the instrument's code "T2IGG" to TTG_IgG, and the result lookup
		// maps "TTGIGG" back to the mapping constant.
		assertSame(DiagnosisTests.TTG_IgG, ORDER_MAPPING_TEST.getLookupOrder().get("T2IGG").getOrgTest());
		assertSame(ORDER_MAPPING_TEST.T2IGG2TTGIGG, ORDER_MAPPING_TEST.getLookupResult().get("TTGIGG"));
		// RERUN_TEST is looked up by rerun id, and id 0 is RERUN.
		assertSame(RERUN_TEST.RERUN, RERUN_TEST.getLookup().get(0));
	}

	@Test
	void sampleOrderAsTheInstrumentsSeeIt() throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			SampleOrderForInstrument order = new SampleOrderForInstrument(500001, db, true, LOG);
			// Dates come back as digits only: birth date as yyyyMMdd, and collection time, below,
			// as yyyyMMddHHmmss.
			assertEquals("19800229", order.getDob());
			assertSame(Gender.MALE, order.getGender());
			assertEquals("20261217080509", order.getSampleCollectionTime());
			assertEquals("500001", order.getJulienBarcode());
			// The TNP'd ferritin is left out.
			assertEquals(List.of("IRON", "ST2", "HBA1C", "WZTOTIGA"), codes(order.getOrderByInstrument(null)));
			// Only the tests for ROCHE remain, so ST2 is dropped.
			assertEquals(List.of("IRON", "HBA1C", "WZTOTIGA"), codes(order.getOrderByInstrument(TestInstruments.ROCHE)));
			Map<TestSampleType, String> roche = new HashMap<>(order.getRocheOrders());
			// Orders are grouped by sample type: serum joins "^^^IRON" and "^^^TOTIGA" with one
			// backslash, since WZTOTIGA goes out as TOTIGA.
			assertEquals(Map.of(TestSampleType.SERUM, "^^^IRON\\^^^TOTIGA", TestSampleType.EDTA, "^^^HBA1C"), roche);
			assertEquals(Map.of("ST2", TSP_TEST.ST2), order.getTSPOrders(LOG));
		}
	}

	private static List<String> codes(List<TestClass> tests) {
		return tests.stream().map(t -> t.getTestInfo().getTestCode()).collect(Collectors.toList());
	}

	@Test
	void tspOrderCommandIsUpserted() throws Exception {
		Db.exec("DELETE FROM vibrant_order_tracking.sample_data WHERE julien_barcode = '500001'");
		// RUN then RERUN for the same barcode and test keep a single row, whose run value is 3
		// after the second call.
		assertTrue(TSP.sendOrderCommandToTSP("500001", TSP_TEST.ALPSIGG, TSP.TSP_ORDER_COMMAND.RUN, LOG));
		assertTrue(TSP.sendOrderCommandToTSP("500001", TSP_TEST.ALPSIGG, TSP.TSP_ORDER_COMMAND.RERUN, LOG));
		assertEquals(List.of("ALPS|ALPSIGG|3"), Db.column("SELECT CONCAT_WS('|', disease_name, disease_detail, run)"
				+ " FROM vibrant_order_tracking.sample_data WHERE julien_barcode = '500001' AND time_created IS NOT NULL"));
	}

	@Test
	void orderFilesLandInTheFolderThePathFileNames(@TempDir Path tmp) throws Exception {
		Path orders = Files.createDirectory(tmp.resolve("orders"));
		// The path file's first line names the folder the orders go to; the second line is not
		// used.
		String pathFile = Files.writeString(tmp.resolve("path.txt"), orders + "\nignored\n").toString();
		List<DiagnosisTests> tests = List.of(DiagnosisTests.IRON, DiagnosisTests.ST2);
		// Ids: iron (Roche), ST2 (TSP), ALA (Waters).
		List<Integer> ids = Arrays.asList(56, 157, 235);
		RocheCobas.addRocheTest("500001", tests, pathFile);
		RocheCobas.deleteRocheTest("500001", tests, pathFile);
		TSP.addTSPTest("500001", tests, pathFile);
		TSP.deleteTSPTest("500001", tests, pathFile);
		// File names are barcode, "+" to add or "-" to delete, then the test id, with "!" before
		// the id in TSP's files; the list forms write a file for every test given, whichever
		// instrument runs it.
		assertEquals(new TreeSet<>(List.of("500001+56", "500001+157", "500001-56", "500001-157", "500001+!56",
				"500001+!157", "500001-!56", "500001-!157")), names(orders));
		// The _testID forms keep only the tests of their own instrument.
		Path byId = Files.createDirectory(tmp.resolve("byId"));
		// pathFile still names the same file, which now points at the byId folder.
		Files.writeString(tmp.resolve("path.txt"), byId.toString());
		RocheCobas.addRocheTest_testID("500002", ids, pathFile);
		RocheCobas.deleteRocheTest_testID("500002", ids, pathFile);
		TSP.addTSPTest_testID("500002", ids, pathFile);
		TSP.deleteTSPTest_testID("500002", ids, pathFile);
		Waters.addWatersTest_testID("500002", ids, pathFile);
		Waters.deleteWatersTest_testID("500002", ids, pathFile);
		// Iron goes only to the Roche files and ST2 only to TSP; ALA's Waters files use the same
		// "!" form as TSP's.
		assertEquals(new TreeSet<>(List.of("500002+56", "500002-56", "500002+!157", "500002-!157", "500002+!235",
				"500002-!235")), names(byId));
	}

	private static TreeSet<String> names(Path folder) {
		// Collects the names into a sorted set, so the order in which files were created does not
		// matter.
		return Arrays.stream(folder.toFile().listFiles()).map(File::getName).collect(Collectors.toCollection(TreeSet::new));
	}

	@Test
	void rerunFlagIsUpserted() throws Exception {
		Db.exec("DELETE FROM vibrant_america_lis.rerun_test WHERE sample_id = 500001");
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertTrue(SaveTestResultFromInstrument.saveRerunTest(500001, 56, RERUN_TEST.RERUN.getRerunID(), db));
			// The second save replaces the first, leaving one row whose rerun_id is NO_RERUN's id,
			// -1.
			assertTrue(SaveTestResultFromInstrument.saveRerunTest(500001, 56, RERUN_TEST.NO_RERUN.getRerunID(), db));
		}
		assertEquals(List.of("56:-1"), Db.column("SELECT CONCAT(test_id, ':', rerun_id) FROM vibrant_america_lis.rerun_test WHERE sample_id = 500001"));
	}
}
