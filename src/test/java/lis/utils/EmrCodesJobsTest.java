/*
 * Checks code lookups for orders, CPT and diagnosis codes, and claim status against the MySQL
 * database reached through Db and Constants. It also checks the console output of three main
 * methods, captured by printed. Each database test writes its own rows, with ids in the 8200xx
 * range, and removes or resets them in a finally block, so a rerun starts from the same state.
 */
package lis.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import lis.Db;
import main.emr.com.vibrantamercia.models.OrderId;
import main.emr.com.vibrantamercia.models.TestToDiagnosisCode;
import main.java.billings.functions.ClaimDao;
import main.java.billings.functions.ClaimStatusException;
import main.java.lis.constant.Constants;
import main.java.ordering.functions.PatientTestOrders;

/** EMR code map and billing codes, claims, and the order cipher demo. */
class EmrCodesJobsTest {

	/**
	 * Swaps System.out for an autoflushing buffer and runs the given main. The original stream is
	 * restored in finally even if main throws, so later tests print normally.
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
	void orderIdMapsEmrCodesAndItsMainPrintsTheMapTable() throws Exception {
		// testConverter is a static map keyed by OBR code. VA0001 maps to package 35 and test 4,
		// with -1 as the special-test-package value, and an unknown code gives null.
		OrderId ttg = OrderId.TestConvert.testConverter.get("VA0001");
		assertEquals("35", ttg.getPackageId());
		assertEquals("4", ttg.getTestId());
		assertEquals("-1", ttg.getSpecialTestPackage());
		assertNull(OrderId.TestConvert.testConverter.get("VA9999"));

		// The delete runs before the insert, so a row left behind by an aborted earlier run cannot
		// make the insert fail.
		Db.exec("DELETE FROM lis_local_db.map WHERE obr_code = 'VA820060'",
				"INSERT INTO lis_local_db.map (obr_code, obr_descrip, package_id, test_id, exception)"
						+ " VALUES ('VA820060', 'Anti-TPO, total', '82', '820060', '-1')");
		try {
			// main prints one enum-style entry per row of the map table. The description is
			// upper-cased with spaces, commas and hyphens dropped, so "Anti-TPO, total" becomes
			// ANTITPOTOTAL, followed by the code, package, test and exception values in quotes.
			assertTrue(printed(() -> OrderId.main(new String[0])).contains("ANTITPOTOTAL(\"VA820060\", \"82\", \"820060\", \"-1\"), "));
		} finally {
			Db.exec("DELETE FROM lis_local_db.map WHERE obr_code = 'VA820060'");
		}
	}

	@Test
	void testCodesGiveCptAndDiagnosisCodes() throws Exception {
		// Test 4 gets CPT code 82006, and that code gets one ICD-9 code and two comma-separated
		// ICD-10 codes.
		Db.exec("UPDATE vibrant_america_information.test_list SET test_cpt_code = '82006' WHERE test_id = 4",
				"DELETE FROM vibrant_customer_payments.diagnosis WHERE id = 820061 OR cptcode = '82006'",
				"INSERT INTO vibrant_customer_payments.diagnosis (id, cptcode, icd9, icd10) VALUES (820061, '82006', 'V82.1', 'Z13.1,Z13.2')");
		try {
			assertEquals("82006", TestToDiagnosisCode.getCPTCode("4"));
			assertNull(TestToDiagnosisCode.getCPTCode("820069"));
			// true selects the ICD-9 column and false the ICD-10 column.
			assertEquals("V82.1", TestToDiagnosisCode.getDiagnosisCode("4", true));
			Set<String> seen = new HashSet<>();
			// With false, the code returned varies between calls among the comma-separated ICD-10
			// entries. Twenty calls are made, and the collected set must equal exactly both codes.
			for (int i = 0; i < 20; i++)
				seen.add(TestToDiagnosisCode.getDiagnosisCode("4", false));
			assertEquals(Set.of("Z13.1", "Z13.2"), seen);
			// An unknown test gives "0" here, whereas getCPTCode gives null.
			assertEquals("0", TestToDiagnosisCode.getDiagnosisCode("820069", false));
			// The test id is parsed as a number, so a non-numeric id raises NumberFormatException
			// instead of returning null.
			assertThrows(NumberFormatException.class, () -> TestToDiagnosisCode.getCPTCode("TTGIGA"));
			// main looks up test 81 (no CPT code here) and prints nothing
			assertEquals("", printed(() -> TestToDiagnosisCode.main(new String[0])));
		} finally {
			// Puts test 4 back to having no CPT code, so the other lookups and main behave as
			// before this test.
			Db.exec("UPDATE vibrant_america_information.test_list SET test_cpt_code = NULL WHERE test_id = 4");
		}
	}

	@Test
	void claimFixedMovesOnlyClaimsInFixing() throws Exception {
		// One claim is in status 'Fixing' and one in 'submitted'; only the first may move.
		Db.exec("DELETE FROM vibrant_customer_payments.claims WHERE claim_id IN (820070, 820071)",
				"INSERT INTO vibrant_customer_payments.claims (claim_id, status) VALUES (820070, 'Fixing'), (820071, 'submitted')");
		// The JDBC URL names no database, so the connection is not bound to either schema used
		// here.
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://" + Constants.host(Constants.DATABASE_IP_ADDRESS) + ":3306/",
				Constants.mySqlUsername, Constants.mySqlPassword)) {
			ClaimDao.claimFixed(820070, conn);
			// A claim in any other status and a claim id that does not exist both raise
			// ClaimStatusException and leave the rows unchanged.
			assertThrows(ClaimStatusException.class, () -> ClaimDao.claimFixed(820071, conn));
			assertThrows(ClaimStatusException.class, () -> ClaimDao.claimFixed(820079, conn));
			// Closing the connection inside the try checks that a closed connection surfaces as
			// SQLException. The second close at the end of try-with-resources has no effect on an
			// already closed JDBC connection.
			conn.close();
			assertThrows(SQLException.class, () -> ClaimDao.claimFixed(820070, conn));
		}
		assertEquals(List.of("fixed", "submitted"),
				Db.column("SELECT status FROM vibrant_customer_payments.claims WHERE claim_id IN (820070, 820071) ORDER BY claim_id"));
	}

	@Test
	void patientTestOrdersMainRoundTripsTheCipher() {
		// Each loop is timed: the averages are above zero.
		String out = printed(() -> PatientTestOrders.main(new String[0]));
		// Each time must start with a digit from 1 to 9 and have a fractional part, so it has to
		// be at least 1.0. The lines are separated by \n, and the decrypted text sits between the
		// two timings.
		assertTrue(out.matches("Encryption time = [1-9]\\d*\\.\\d+\nBEWARETHEJABBERWOCKMYSONTHEJAWSTHATBITETHECLAWSTHATCATCH\n"
				+ "Decryption time = [1-9]\\d*\\.\\d+\n"), out);
	}
}
