/*
 * Exercises the genomics order path against a live database: AutoGenomics writes orders to the
 * genomic_order queue and its history, puts tests on and off the instrument's sample_data table,
 * and sets tube types. TestFunctions.getGenoTestsFromVA2VG then drains the queue into
 * lab_pending_test and the instrument table, and fetchPendingGenoTests_VG copies pending lab rows
 * to the genomics lab. Every test works only on ids 500010 to 500019, and clean() deletes those
 * rows from all touched tables before each test, so tests can repeat and run in any order.
 */
package lis.instruments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.instruments.AutoGenomics;
import main.java.lis.constant.DiagnosisConstant.TEST_OPERATION;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.TestFunctions;
import main.java.lis.models.GenoOrder;

/** The genomics order queue: orders written on the server, applied to the genomics lab and its instrument. */
class GenomicsQueueTest {

	static final EventLog LOG = new EventLog("GenomicsQueueTest");
	/**
	 * Appended after a column name to keep each query on this class's rows: "sample_id" + MINE
	 * gives "sample_id BETWEEN 500010 AND 500019".
	 */
	static final String MINE = " BETWEEN 500010 AND 500019";

	@BeforeEach
	void clean() throws Exception {
		Db.exec("DELETE FROM vibrant_genomics_information.genomic_order WHERE sample_id" + MINE,
				"DELETE FROM vibrant_genomics_information.genomic_order_history WHERE julien_barcode" + MINE,
				"DELETE FROM lis_lab_db.lab_pending_test WHERE sample_id" + MINE,
				"DELETE FROM vg_db.sample_data WHERE julien_barcode" + MINE,
				"DELETE FROM vibrant_america_information.sample_data WHERE sample_id" + MINE);
	}

	@Test
	void genomicsOrdersAndTubeTypes() throws Exception {
		// The server connection is closed by try-with-resources before the tables are read back.
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			assertTrue(AutoGenomics.addOperationOnGenoTestInLinux("F2", "EDTA", "500011", "500111", "500011",
					TEST_OPERATION.ADD, "tester", db, LOG));
		}
		// The ADD operation is stored as "Add", and the row gets a date_time.
		assertEquals(List.of("500111|F2|Add|tester|EDTA"), Db.column("SELECT CONCAT_WS('|', patient_id, test_code, operation,"
				+ " operator, tube_type) FROM vibrant_genomics_information.genomic_order WHERE sample_id = 500011 AND date_time IS NOT NULL"));
		// Each queued order also leaves a history row keyed by barcode.
		assertEquals(List.of("F2|Add"), Db.column("SELECT CONCAT_WS('|', test_code, operation)"
				+ " FROM vibrant_genomics_information.genomic_order_history WHERE julien_barcode = '500011'"));

		// The order carries sample type "Saliva", and that value, not the queued tube type,
		// reaches the instrument row.
		GenoOrder order = new GenoOrder(500011, "500011", 500111, "F2", "Add", null, "tester", "Saliva");
		try (DataBaseUtility vg = new DataBaseUtility("", PConstants.VG)) {
			// The instrument row gets the test code as both disease name and detail, run 0 and
			// assay id 7.
			assertTrue(AutoGenomics.addGenoTestsInInstrument(order, vg, LOG));
			assertEquals(List.of("F2|F2|0|7|Saliva"), Db.column("SELECT CONCAT_WS('|', disease_name, disease_detail, run,"
					+ " assay_id, sample_type) FROM vg_db.sample_data WHERE julien_barcode = '500011'"));
			// Once the instrument has run it, adding again resets the run flag (two rows counted).
			Db.exec("UPDATE vg_db.sample_data SET run = '1' WHERE julien_barcode = '500011'");
			assertTrue(AutoGenomics.addGenoTestsInInstrument(order, vg, LOG));
			assertEquals(List.of("0"), Db.column("SELECT run FROM vg_db.sample_data WHERE julien_barcode = '500011'"));
			assertTrue(AutoGenomics.deleteGenoTestsFromInstrument(order, vg, LOG));
			// A second delete of a row that is already gone still reports true.
			assertTrue(AutoGenomics.deleteGenoTestsFromInstrument(order, vg, LOG));
			assertEquals(List.of(), Db.column("SELECT run FROM vg_db.sample_data WHERE julien_barcode = '500011'"));
		}

		// Setting the tube type needs an existing sample row, which the check on 500019 without
		// one shows.
		Db.exec("INSERT INTO vibrant_america_information.sample_data (sample_id, julien_barcode) VALUES (500011, '500011')");
		assertTrue(AutoGenomics.setVGTubeTypeInLinux("Buccal", "500011", LOG));
		assertEquals("Buccal", AutoGenomics.fetchVGTubeTypeInLinux("500011", LOG));
		// No row for 500019: set returns false and fetch returns an empty string, not null.
		assertFalse(AutoGenomics.setVGTubeTypeInLinux("Buccal", "500019", LOG));
		assertEquals("", AutoGenomics.fetchVGTubeTypeInLinux("500019", LOG));
	}

	@Test
	void ordersAreAppliedToTheGenomicsLabInDateOrder() throws Exception {
		// Rows are inserted out of date order: for CYP2C19 the Add is earlier than the Delete, so
		// the two cancel once applied by date.
		Db.exec("INSERT INTO vibrant_genomics_information.genomic_order (sample_id, patient_id, julien_barcode, test_code,"
				+ " operation, date_time, operator, tube_type) VALUES"
				+ " (500010, 500110, '500010', 'CYP2C19', 'Delete', '2026-12-17 10:00:02', 'tester', 'EDTA'),"
				+ " (500010, 500110, '500010', 'CYP2C19', 'Add', '2026-12-17 10:00:01', 'tester', 'EDTA'),"
				+ " (500010, 500110, '500010', 'CYP2D6', 'Add', '2026-12-17 10:00:01', 'tester', 'EDTA'),"
				// An operation other than Add and Delete fails and stays queued.
				+ " (500012, 500112, '500012', 'APOE', 'Update', '2026-12-17 10:00:01', 'tester', 'EDTA')");
		try (DataBaseUtility server = new DataBaseUtility("", PConstants.SERVER);
				DataBaseUtility vg = new DataBaseUtility("", PConstants.VG)) {
			// False because the Update row fails, although the other rows are still applied.
			assertFalse(TestFunctions.getGenoTestsFromVA2VG(server, vg, LOG));
		}
		// Only CYP2D6 is left pending, as test 162, run 1, status 1.
		assertEquals(List.of("500010|162|1|500010|500110|CYP2D6|CYP2D6|VG|EDTA|1"),
				Db.column("SELECT CONCAT_WS('|', sample_id, test_id, run_id, IFNULL(julien_barcode, ''), IFNULL(patient_id, ''),"
						+ " IFNULL(report_test_name, ''), IFNULL(test_code, ''), instrument, IFNULL(sample_type, ''), test_status)"
						+ " FROM lis_lab_db.lab_pending_test WHERE sample_id" + MINE + " ORDER BY sample_id"));
		assertEquals(List.of("500010|CYP2D6|CYP2D6|0|1|EDTA"), Db.column("SELECT CONCAT_WS('|', julien_barcode, disease_name,"
				+ " disease_detail, run, assay_id, sample_type) FROM vg_db.sample_data WHERE julien_barcode" + MINE));
		// Applied orders leave the queue; the failed Update row stays for a later pass.
		assertEquals(List.of("500012|APOE"), Db.column("SELECT CONCAT(sample_id, '|', test_code)"
				+ " FROM vibrant_genomics_information.genomic_order WHERE sample_id" + MINE));
	}

	@Test
	void pendingGenomicsTestsAreCopiedToTheGenomicsLab() throws Exception {
		// Run 2 of CYP2C9 is pending (its lowest status is 1); MTHFR is already approved (status 3).
		Db.exec("INSERT INTO lis_lab_db.lab_pending_test (sample_id, test_id, run_id, julien_barcode, patient_id,"
				+ " report_test_name, test_code, instrument, sample_type, test_status) VALUES"
				+ " (500013, 164, 2, '500013', 500113, 'CYP2C9', 'CYP2C9', 'VG', 'EDTA', 1),"
				+ " (500013, 167, 2, '500013', 500113, 'MTHFR', 'MTHFR', 'VG', 'EDTA', 3),"
				+ " (500014, 164, 2, '500014', 500114, 'CYP2C9', 'CYP2C9', 'VG', 'EDTA', 1)");
		try (DataBaseUtility lab = new DataBaseUtility("", PConstants.LAB);
				DataBaseUtility vg = new DataBaseUtility("", PConstants.VG)) {
			// Lab and genomics lab are one database here: the rows copy into the same table, and
			// copying again leaves the run-1 rows as they are.
			assertTrue(TestFunctions.fetchPendingGenoTests_VG(lab, vg, LOG));
			// Copying twice still leaves one run-1 row per sample.
			assertTrue(TestFunctions.fetchPendingGenoTests_VG(lab, vg, LOG));
			// MTHFR at status 3 is not copied, so only the two CYP2C9 rows appear as run 1.
			assertEquals(List.of("500013|164|CYP2C9|VG|1", "500014|164|CYP2C9|VG|1"),
					Db.column("SELECT CONCAT_WS('|', sample_id, test_id, test_code, instrument, test_status)"
							+ " FROM lis_lab_db.lab_pending_test WHERE sample_id" + MINE + " AND run_id = 1 ORDER BY sample_id"));
		}
	}
}
