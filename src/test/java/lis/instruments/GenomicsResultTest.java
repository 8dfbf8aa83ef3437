/*
 * Checks three handlers that turn a genotype string into a master-list tracking row: the
 * pharmacogenomic handler, which yields a call and phenotype, the wellness genomics handler, which
 * yields status, zygosity and advice, and the celiac HLA handler, which yields a status. rows()
 * seeds once, before all tests: it maps each test of sample 500020's client to range set 500020
 * and writes the master-list rows each handler looks up. The tests only read those rows, so one
 * seeding serves them all, and the expected tracking ids follow from the index of each row in
 * PGX_ROWS.
 */
package lis.instruments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lis.Db;
import main.java.com.vibrantgenomics.report.GenomicsResult;
import main.java.com.vibrantgenomics.report.GenomicsResult.Call;
import main.java.com.vibrantgenomics.report.GenomicsResult.Phenotype;
import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantgenomics.report.GenomicsResultHandler;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum.Result;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum.Zygosity;
import main.java.com.vibrantwl.genomics.GenomicsResultRawData;
import main.java.com.vibrantwl.genomics.GenomicsVWResultException;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.PConstants;
import main.java.report.constant.SampleTestStatus;
import main.java.vibrantvw.wz_celiac_hla.WZCeliacHLAResultException;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultEnum.WZResult;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultHandler;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultRawData;

/** Genotype results turned into calls, phenotypes and master-list rows (PGx, wellness genomics, celiac HLA). */
class GenomicsResultTest {

	/** Sample 500020 of client 500020, whose range set (optimum id) is 500020 for every test below. */
	static final long SAMPLE = 500020;

	/** test id, call, analyte, phenotype of each PGx master-list row, tracking ids 500021 on. */
	static final String[][] PGX_ROWS = { { "163", "Homozygous Wild", "*1", "Normal Metabolizer" },
			{ "163", "Heterozygous", "*2", "Intermediate Metabolizer" }, { "163", "Heterozygous", "*17", "Rapid Metabolizer" },
			{ "163", "Homozygous Mutant", "*17", "Rapid Metabolizer" }, { "163", "Homozygous Mutant", "*2", "Poor Metabolizer" },
			{ "163", "Combo Call", "NO_ANALYTE", "Intermediate Metabolizer" },
			{ "164", "Heterozygous", "*3", "Intermediate Metabolizer" }, { "165", "Homozygous Wild", "*1", "Normal Metabolizer" },
			{ "166", "Homozygous Mutant", "*3", "Poor Metabolizer" }, { "162", "Heterozygous", "*4", "Intermediate Metabolizer" },
			{ "171", "ε3/ε4", "ε3/ε4", "Normal LDL and CVD risk" }, { "170", "Heterozygous", "-1639G>A", "Moderate Warfarin Sensitivity" },
			{ "168", "Homozygous Wild", "20210G>A", "No Increased Risk" }, { "169", "Homozygous Mutant", "1691G>A", "Increased Risk" },
			{ "167", "Heterozygous", "677C>T", "Moderate Thrombotic Risk" }, { "167", "Homozygous Wild", "1298A>C", "Normal Thrombotic Risk" },
			{ "167", "M6 Het; M12 Wild", "677C>T & 1298A>C", "Moderate Thrombotic Risk" } };

	@BeforeAll
	static void rows() throws Exception {
		// Deletes by sample and range set first, so a rerun of the class starts from the same
		// rows.
		Db.exec("DELETE FROM vibrant_america_information.sample_data WHERE sample_id = 500020",
				"DELETE FROM vibrant_america_information.report_master_list_tracking_optimum WHERE customer_id = 500020",
				"DELETE FROM vibrant_genomics_information.genomics_master_list_tracking WHERE optimum_id = 500020",
				"DELETE FROM vibrant_genomics_information.vw_genomics_master_list_tracking WHERE optimum_id = 500020",
				"DELETE FROM vibrant_genomics_information.vw_celiac_hla_master_list_tracking WHERE optimum_id = 500020",
				"INSERT INTO vibrant_america_information.sample_data (sample_id, customer_id, julien_barcode) VALUES (500020, 500020, '500020')",
				"INSERT INTO vibrant_america_information.report_master_list_tracking_optimum (customer_id, test_id, optimum_id)"
						+ " SELECT 500020, test_id, 500020 FROM vibrant_america_information.test_list WHERE test_id IN"
						+ " (162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 428, 452)",
				// An older row for the same key is superseded by the newer one.
				"INSERT INTO vibrant_genomics_information.genomics_master_list_tracking (tracking_id, optimum_id, test_id, `call`,"
						+ " analyte, phenotype, tracking_time) VALUES (500040, 500020, 164, 'Heterozygous', '*3', 'Poor Metabolizer', '2020-01-01')",
				"INSERT INTO vibrant_genomics_information.vw_genomics_master_list_tracking (tracking_id, optimum_id, test_id, result,"
						+ " result_status, zygosity, analyte_name, clinical_consequences, treatment, potential_risk) VALUES"
						+ " (500041, 500020, 428, 'A/G', 'RESULT_BORDERLINE', 'Heterozygous', 'COMT', 'Slower breakdown', 'Magnesium', 'Moderate')",
				"INSERT INTO vibrant_genomics_information.vw_celiac_hla_master_list_tracking (tracking_id, optimum_id, test_id, result,"
						+ " result_status) VALUES (500042, 500020, 452, 'POSITIVE', 'RESULT_GREATER_THAN_REFERENCE_RANGE')");
		// Row i gets tracking id 500021 + i and comment "row i": the CYP2C9 row at index 6 becomes
		// 500027 with comment "row 6".
		for (int i = 0; i < PGX_ROWS.length; i++) {
			String[] r = PGX_ROWS[i];
			Db.exec("INSERT INTO vibrant_genomics_information.genomics_master_list_tracking (tracking_id, optimum_id, test_id,"
					+ " `call`, analyte, phenotype, comments) VALUES (" + (500021 + i) + ", 500020, " + r[0] + ", '" + r[1] + "', '"
					+ r[2] + "', '" + r[3] + "', 'row " + i + "')");
		}
	}

	/**
	 * Each lookup opens and closes its own server connection and uses a new handler.
	 */
	private static GenomicsResultData pgx(DiagnosisTests test, String result) throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			return new GenomicsResultHandler().getGenomicsRawDataForTest(SAMPLE, test, result, db);
		}
	}

	private static void assertPgx(long trackingId, Call call, Phenotype phenotype, GenomicsResultData data) {
		// One joined string shows tracking id, call and phenotype together when an assertion
		// fails.
		assertEquals(trackingId + "|" + call + "|" + phenotype, data.getTrackingID() + "|" + data.getCall() + "|" + data.getPhenotype());
	}

	@Test
	void pharmacogenomicGenotypesGetTheirCallAndMasterListRow() throws Exception {
		GenomicsResultData cyp2c9 = pgx(DiagnosisTests.CYP2C9, "*1/*3");
		assertPgx(500027, Call.HETEROZYGOUS, Phenotype.INTERMEDIATE_METABOLIZER, cyp2c9);
		assertEquals("*1/*3|row 6|164", cyp2c9.getResults() + "|" + cyp2c9.getComments() + "|" + cyp2c9.getTestId());
		assertPgx(500028, Call.WILD, Phenotype.NORMAL_METABOLIZER, pgx(DiagnosisTests.CYP3A4, "*1/*1"));
		assertPgx(500029, Call.HOMOZYGOUS_MUTANT, Phenotype.POOR_METABOLIZER, pgx(DiagnosisTests.CYP3A5, "*3/*3"));
		assertPgx(500030, Call.HETEROZYGOUS, Phenotype.INTERMEDIATE_METABOLIZER, pgx(DiagnosisTests.CYP2D6, "*1 *4"));
		assertPgx(500030, Call.HETEROZYGOUS, Phenotype.INTERMEDIATE_METABOLIZER, pgx(DiagnosisTests.CYP2D6, "*4/*1"));
		// The reversed pair "ε4/ε3" still matches the "ε3/ε4" row, index 10.
		assertPgx(500031, Call.APO_E3_E4, Phenotype.NORMAL_LDL_CVD, pgx(DiagnosisTests.APOE, "ε4/ε3"));
		// A marker name comes before the genotype; G/A is read as heterozygous and matches index
		// 11.
		assertPgx(500032, Call.HETEROZYGOUS, Phenotype.MODERATE_WARAFIN, pgx(DiagnosisTests.VKORC1, "-1639G>A G/A"));
		assertPgx(500033, Call.WILD, Phenotype.NO_INCREASED_RISK, pgx(DiagnosisTests.FACTOR_II, "20210G>A G/G"));
		assertPgx(500034, Call.HOMOZYGOUS_MUTANT, Phenotype.INCREASED_RISK, pgx(DiagnosisTests.FACTOR_V_LEIDEN, "1691G>A A/A"));
		// MTHFR combines the 677 and 1298 calls into one master-list row.
		GenomicsResultData mthfr = pgx(DiagnosisTests.MTHFR, "677C>T C/T,1298A>C A/A");
		// Index 16, the "M6 Het; M12 Wild" row, is 500037.
		assertPgx(500037, Call.M6HET_M12WILD, Phenotype.MODERATE_THROMBATIC, mthfr);
		// Display puts each marker's genotype and call on its own line, joined by the platform
		// line separator.
		assertEquals("677C>T C/T; Heterozygous" + System.lineSeparator() + "1298A>C A/A; Homozygous Wild", mthfr.getResultsForDisplay());
	}

	@Test
	void severalGroupsReportTheHighestPhenotype() throws Exception {
		// The wild row 500021 and the heterozygous *2 row 500022 are both found; the heterozygous
		// row 500022 is reported, while the raw result keeps both groups as given.
		GenomicsResultData two = pgx(DiagnosisTests.CYP2C19, "*1/*1,*1/*2");
		assertPgx(500022, Call.HETEROZYGOUS, Phenotype.INTERMEDIATE_METABOLIZER, two);
		assertEquals("*1/*1,*1/*2", two.getResults());
		// One rapid and one poor metabolizer together give the combined row.
		assertPgx(500026, Call.COMBO_CALL, Phenotype.INTERMEDIATE_METABOLIZER, pgx(DiagnosisTests.CYP2C19, "*1/*17,*2/*2"));
		// Adding a third group to the same result throws.
		assertThrows(GenomicsResultException.class, () -> pgx(DiagnosisTests.CYP2C19, "*1/*17,*17/*17,*2/*2"));
		// A group with an unknown allele, or with no master-list row, fails the test.
		assertThrows(GenomicsResultException.class, () -> pgx(DiagnosisTests.CYP2C19, "*1/*1,*1/*99"));
		// No row for test 163 has a homozygous *3, so the lookup throws.
		assertThrows(GenomicsResultException.class, () -> pgx(DiagnosisTests.CYP2C19, "*3/*3"));
		// So does an MTHFR result missing a marker or its master-list row, and an APOE pair that is not known.
		assertThrows(GenomicsResultException.class, () -> pgx(DiagnosisTests.MTHFR, "677C>T C/T"));
		// T/T with A/A has no combined MTHFR row, unlike the C/T with A/A pair above.
		assertThrows(GenomicsResultException.class, () -> pgx(DiagnosisTests.MTHFR, "677C>T T/T,1298A>C A/A"));
		assertThrows(GenomicsResultException.class, () -> pgx(DiagnosisTests.APOE, "ε5/ε3"));
		// Equal phenotypes compare equal, and two unrelated ones order the same way both ways round.
		GenomicsResult.PhenotypeComparator pcomp = new GenomicsResult().new PhenotypeComparator();
		assertEquals(0, pcomp.compare(Phenotype.DOUBLE_CHECK, Phenotype.DOUBLE_CHECK));
		assertEquals(-pcomp.compare(Phenotype.NORMAL_WARAFIN, Phenotype.HIGH_WARAFIN), pcomp.compare(Phenotype.HIGH_WARAFIN, Phenotype.NORMAL_WARAFIN));
	}

	@Test
	void rerunAndNoCallNeedNoMasterList() throws Exception {
		assertPgx(GenomicsResultHandler.RERUN_ML_ID, Call.HOMOZYGOUS_MUTANT, Phenotype.DOUBLE_CHECK,
				pgx(DiagnosisTests.CYP2D6, "*1/*2,*999/*999"));
		GenomicsResultData noCall = pgx(DiagnosisTests.CYP2C19, "No Call");
		// "No Call" gives tracking id -1 and its display text unchanged.
		assertPgx(-1, Call.NO_CALL, Phenotype.DOUBLE_CHECK, noCall);
		assertEquals("No Call", noCall.getResultsForDisplay());
	}

	@Test
	void genotypesAreShownWithTheirCall() {
		GenomicsResultHandler handler = new GenomicsResultHandler();
		// A known marker genotype gets "; " and its call appended.
		assertEquals("1691G>A A/A; Homozygous Mutant", handler.replaceGenotypeWithCall("1691G>A A/A", DiagnosisTests.FACTOR_V_LEIDEN));
		// Star alleles, "TNP" and an unknown genotype such as G/T come back unchanged.
		assertEquals("*1/*2", handler.replaceGenotypeWithCall("*1/*2", DiagnosisTests.CYP2C19));
		assertEquals("TNP", handler.replaceGenotypeWithCall("TNP", DiagnosisTests.MTHFR));
		assertEquals("1691G>A G/T", handler.replaceGenotypeWithCall("1691G>A G/T", DiagnosisTests.FACTOR_V_LEIDEN));
		// For APOE the display turns "ε3/ε4" into "E3/E4".
		assertEquals("E3/E4", new GenomicsResultData(171, "APOE", "ε3/ε4", 1, Call.APO_E3_E4, Phenotype.NORMAL_LDL_CVD, null)
				.getResultsForDisplay());
	}

	@Test
	void wellnessGenotypeGetsItsMasterListRow() throws Exception {
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			// The full name is needed because the pharmacogenomic handler of the same simple name
			// is imported.
			main.java.com.vibrantwl.genomics.GenomicsResultHandler handler = new main.java.com.vibrantwl.genomics.GenomicsResultHandler();
			GenomicsResultRawData comt = handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.RS4680, "A/G", db);
			// "A/G" finds row 500041; the text zygosity becomes HETEROZYGOUS and the result
			// becomes the enum constant A_G.
			assertEquals("500041|RESULT_BORDERLINE|HETEROZYGOUS|COMT|Slower breakdown|Magnesium|Moderate|A_G",
					String.join("|", String.valueOf(comt.getTrackingId()), comt.getResultStatus().name(), comt.getZygosity().name(),
							comt.getAnalyteName(), comt.getClinicalConsequences(), comt.getTreatment(), comt.getPotentialRisk(),
							comt.getResult().name()));
			// "NO_Result" needs no row: it gets the rerun id, RESULT_UNKNOWN_ERROR and a NO_CALL
			// zygosity.
			GenomicsResultRawData rerun = handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.RS4680, "NO_Result", db);
			assertEquals(main.java.com.vibrantwl.genomics.GenomicsResultHandler.RERUN_ML_ID, rerun.getTrackingId());
			assertEquals(SampleTestStatus.RESULT_UNKNOWN_ERROR, rerun.getResultStatus());
			assertEquals(Zygosity.NO_CALL, rerun.getZygosity());
			// Any genotype other than the seeded A/G throws, whether it is well formed or not.
			assertThrows(GenomicsVWResultException.class, () -> handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.RS4680, "G/G", db));
			assertThrows(GenomicsVWResultException.class, () -> handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.RS4680, "C/T", db));
			assertThrows(GenomicsVWResultException.class, () -> handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.RS4680, "X/Y", db));
		}
	}

	@Test
	void wellnessGenotypesAllowedPerTest() throws Exception {
		// Allowed pairs return without throwing; the two below throw GenomicsVWResultException.
		main.java.com.vibrantwl.genomics.GenomicsResultHandler.checkResultsForTest(DiagnosisTests.APOE_VW, Result.E3_E4);
		main.java.com.vibrantwl.genomics.GenomicsResultHandler.checkResultsForTest(DiagnosisTests.RS4646994, Result.I_D);
		assertThrows(GenomicsVWResultException.class,
				() -> main.java.com.vibrantwl.genomics.GenomicsResultHandler.checkResultsForTest(DiagnosisTests.RS1801133, Result.T_C));
		assertThrows(GenomicsVWResultException.class,
				() -> main.java.com.vibrantwl.genomics.GenomicsResultHandler.checkResultsForTest(DiagnosisTests.CYP2D6, Result.C_C));
	}

	@Test
	void celiacHlaResultGetsItsMasterListRow() throws Exception {
		WZGenomicsResultHandler handler = new WZGenomicsResultHandler();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			// "POSITIVE" finds row 500042 and its stored status.
			WZGenomicsResultRawData dq25 = handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.DQ25, "POSITIVE", db);
			assertEquals(500042, dq25.getTrackingId());
			assertEquals(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE, dq25.getResultStatus());
			// "*999" needs no row and yields the rerun id with RESULT_UNKNOWN_ERROR.
			WZGenomicsResultRawData rerun = handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.DQ25, "*999", db);
			assertEquals(WZGenomicsResultHandler.RERUN_ML_ID + "|RESULT_UNKNOWN_ERROR", rerun.getTrackingId() + "|" + rerun.getResultStatus().name());
			// NEGATIVE has no seeded row for this range set, so it throws.
			assertThrows(WZCeliacHLAResultException.class, () -> handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.DQ25, "NEGATIVE", db));
			// Lowercase "positive" throws, so result text must match in case.
			assertThrows(WZCeliacHLAResultException.class, () -> handler.getGenomicsRawDataForTest(SAMPLE, DiagnosisTests.DQ25, "positive", db));
		}
		WZGenomicsResultHandler.checkResultsForTest(DiagnosisTests.DQ8_VA, WZResult.NEGATIVE);
		// DQ8 refuses TNP, and a wellness test such as RS4680 refuses any HLA result.
		assertThrows(WZCeliacHLAResultException.class, () -> WZGenomicsResultHandler.checkResultsForTest(DiagnosisTests.DQ8, WZResult.TNP));
		assertThrows(WZCeliacHLAResultException.class, () -> WZGenomicsResultHandler.checkResultsForTest(DiagnosisTests.RS4680, WZResult.POSITIVE));
	}
}
