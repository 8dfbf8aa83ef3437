/*
 * Integration tests for two kinds of number that ordering hands out: the Julian barcode of a new
 * sample, and the order confirmation number for a customer and patient. Before each test, setUp
 * recreates patient 600141 and samples 600241 to 600243. Two of those samples carry confirmation
 * numbers for customer 600042, ending in 000 and 007. Barcode generation reads the barcodes
 * already stored on samples, so the test writes barcodes and checks that the next one grows from
 * them.
 */
package lis.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import lis.Db;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.PConstants;
import main.java.ordering.functions.PatientTestOrders;
import main.java.ordering.functions.SampleJulienBarcode;

/** Julian barcodes of new samples and order confirmation numbers. */
class OrderNumbersTest {

	private static final String VAI = "vibrant_america_information.";
	private final EventLog log = new EventLog("OrderNumbersTest");

	@BeforeEach
	void setUp() throws Exception {
		// Customer 600041's sample has no confirmation number, so its next number starts at 000.
		// Customer 600042's highest stored counter, 007, makes its next number 008.
		Db.exec("DELETE FROM " + VAI + "sample_data WHERE sample_id IN (600241, 600242, 600243)",
				"DELETE FROM " + VAI + "patient_details WHERE patient_id = 600141",
				"INSERT INTO " + VAI + "patient_details (patient_id, patient_firstname) VALUES (600141, 'MARIE')",
				"INSERT INTO " + VAI + "sample_data (sample_id, customer_id, patient_id, order_confirmation_number) VALUES"
						+ " (600241, 600041, 600141, NULL), (600242, 600042, 600141, 'VA-600042-600141-000'),"
						+ " (600243, 600042, 600141, 'VA-600042-600141-007')");
	}

	@Test
	void julianBarcodeOfANewSample() throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			String barcode = SampleJulienBarcode.generateNewBarcode(600041, db);
			// The barcode starts with the current Julian date from UtilityFunctions and is 10
			// characters long. The barcode is passed as the failure message.
			assertTrue(barcode.startsWith(UtilityFunctions.getJulienDate()) && barcode.length() == 10, barcode);
			// Copies the barcode onto the patient's internal barcode. The next call sets the
			// sample's status to SAMPLE DRAWN, and the query checks both together with the
			// sample's julien_barcode.
			assertTrue(SampleJulienBarcode.updatePatientBarcode(600241, 600141, barcode, db, log));
			assertTrue(SampleJulienBarcode.updateSampleStatus(600241, db, log));
			assertEquals(barcode + "|" + barcode + "|SAMPLE DRAWN", Db.column("SELECT CONCAT_WS('|', pd.patient_barcode_internal, sd.julien_barcode,"
					+ " sd.sample_processing_status) FROM " + VAI + "sample_data sd JOIN " + VAI + "patient_details pd ON pd.patient_id = sd.patient_id"
					+ " WHERE sd.sample_id = 600241").get(0));
			String next = SampleJulienBarcode.generateNewBarcode(600041, db);
			// The barcode stored on 600241 now counts, so the next one is exactly one higher.
			assertEquals(Long.parseLong(barcode) + 1, Long.parseLong(next));
			// the prefixed client's barcodes carry a fixed prefix in place of the first two digits
			assertEquals("99" + next.substring(2), SampleJulienBarcode.generateNewBarcode(999896, db));
			// a stored prefixed barcode counts too, so the next prefixed one is one higher
			Db.exec("UPDATE " + VAI + "sample_data SET julien_barcode = '99" + next.substring(2) + "' WHERE sample_id = 600242");
			// For example, if next were 1234567890, the stored prefixed barcode would be
			// 9934567890 and the expected result would be 9934567891.
			assertEquals("99" + String.valueOf(Long.parseLong(next) + 1).substring(2), SampleJulienBarcode.generateNewBarcode(999896, db));
			// An unknown patient or sample makes the update report false instead of throwing.
			assertFalse(SampleJulienBarcode.updatePatientBarcode(600241, 609999, barcode, db, log));
			assertFalse(SampleJulienBarcode.updateSampleStatus(609999, db, log));
		} finally {
			// Runs even after a failed assertion. Stored barcodes count toward the next one
			// generated, so these two are cleared.
			Db.exec("UPDATE " + VAI + "sample_data SET julien_barcode = NULL WHERE sample_id IN (600241, 600242)");
		}
	}

	@Test
	void orderConfirmationNumbers() throws Exception {
		// The format is VA-, then the customer id padded to 6 digits, the patient id padded to 6
		// digits, and a 3-digit counter. The request-taking constructor gives the same kind of
		// result.
		assertEquals("VA-600041-600141-000", new PatientTestOrders(600041, 600141).getNewOrderNumber());
		assertEquals("VA-600042-600141-008", new PatientTestOrders(600042, 600141, new MockHttpServletRequest()).getNewOrderNumber());
		// For example, customer 42, patient 7 and counter 3 are zero-padded to
		// VA-000042-000007-003.
		assertEquals("VA-000042-000007-003", new PatientTestOrders(42, 7).generateUniqueOrderNumber(3));
		// A 7-digit customer id does not fit the 6-digit field, so no number is produced.
		assertNull(new PatientTestOrders(6000410, 600141).generateUniqueOrderNumber(0));
		// A counter of 1000 does not fit the 3-digit field, so the result is null.
		assertNull(new PatientTestOrders(600041, 600141).generateUniqueOrderNumber(1000));
	}
}
