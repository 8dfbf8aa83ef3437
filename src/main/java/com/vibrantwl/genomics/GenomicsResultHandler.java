/*
 * Checks a genomics result string against the genotypes allowed for its test, then loads the
 * matching interpretation row from the master list tracking table. getGenomicsRawDataForTest is
 * the entry point. It turns the string into a Result and short-circuits exception results into a
 * rerun record. It then calls checkResultsForTest, looks up the sample's optimum id and reads the
 * newest tracking row for that test, result and optimum id. The static VerifyGenomics groups pair
 * tests with their allowed genotypes, and the EventLog instance serves only the database path.
 */
package main.java.com.vibrantwl.genomics;

import com.google.common.collect.ImmutableList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.com.vibrantwl.genomics.GenomicsResultEnum.Result;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum.Zygosity;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.functions.MasterListFunctions;
import main.java.report.constant.SampleTestStatus;

public class GenomicsResultHandler {
	/**
	 * Pairs a set of tests with the genotypes any of those tests may report; both lists are
	 * immutable and fixed when the class loads.
	 */
	private static class VerifyGenomics {
		private final ImmutableList<DiagnosisConstant.DiagnosisTests> testList;
		private final ImmutableList<Result> possResults;
		
		public ImmutableList<DiagnosisConstant.DiagnosisTests> getTestList() {
			return testList;
		}
		public ImmutableList<Result> getPossResults() {
			return possResults;
		}

		public VerifyGenomics(ImmutableList<DiagnosisConstant.DiagnosisTests> testList,
							  ImmutableList<Result> possResults) {
			this.testList = testList;
			this.possResults = possResults;
		}
	}
	
	public GenomicsResultHandler() {
		eventLog = new EventLog(GenomicsResultHandler.class.getName());
	}
	
	public GenomicsResultHandler(EventLog eventLog) {
		this.eventLog = eventLog;
	}
	
	/**
	 * Only C_C, C_G and G_G pass for these tests, so a "G/C" string, which maps to G_C, is
	 * rejected even though it names the same alleles.
	 */
	private static final VerifyGenomics CG_TESTS = new VerifyGenomics(
			//Tests
			ImmutableList.of(
							DiagnosisConstant.DiagnosisTests.RS12526453,
							DiagnosisConstant.DiagnosisTests.RS1042714
							),
			//Possible results
			ImmutableList.of(
							Result.C_C,
							Result.C_G,
							Result.G_G
							));
	
	private static final VerifyGenomics CA_TESTS = new VerifyGenomics(
			//Tests
			ImmutableList.of(
							DiagnosisConstant.DiagnosisTests.RS1801131,
							DiagnosisConstant.DiagnosisTests.RS762551,
							DiagnosisConstant.DiagnosisTests.Q568P,
							DiagnosisConstant.DiagnosisTests.RS5186
							),
			//Possible results
			ImmutableList.of(
							Result.C_C,
							Result.A_C,
							Result.A_A
							));
	
	private static final VerifyGenomics CT_TESTS = new VerifyGenomics(
			//Tests
			ImmutableList.of(
							DiagnosisConstant.DiagnosisTests.RS169713,
							DiagnosisConstant.DiagnosisTests.RS2200733,
							DiagnosisConstant.DiagnosisTests.RS10911021,
							DiagnosisConstant.DiagnosisTests.RS1801133,
							DiagnosisConstant.DiagnosisTests.RS2472297,
							DiagnosisConstant.DiagnosisTests.RS4238001,
							DiagnosisConstant.DiagnosisTests.RS1799998,
							DiagnosisConstant.DiagnosisTests.RS1050450,
							DiagnosisConstant.DiagnosisTests.RS3918226,
							DiagnosisConstant.DiagnosisTests.RS1549758,
							DiagnosisConstant.DiagnosisTests.RS5082,
							DiagnosisConstant.DiagnosisTests.RS1126742,
							DiagnosisConstant.DiagnosisTests.RS2108622,
							DiagnosisConstant.DiagnosisTests.T555I
							),
			//Possible results
			ImmutableList.of(
							Result.C_C,
							Result.C_T, 
							Result.T_T
							));
	
	private static final VerifyGenomics GT_TESTS = new VerifyGenomics(
			//Tests
			ImmutableList.of(
							DiagnosisConstant.DiagnosisTests.RS10033464,
							DiagnosisConstant.DiagnosisTests.RS1799983
							),
			//Possible results
			ImmutableList.of(
					Result.G_G,
					Result.G_T,
					Result.T_T
					));
	
	/**
	 * A heterozygous result must arrive as "A/G"; for RS4680 a "G/A" string maps to G_A and fails
	 * verification.
	 */
	private static final VerifyGenomics GA_TESTS = new VerifyGenomics(
			//Tests
			ImmutableList.of(
							DiagnosisConstant.DiagnosisTests.RS10757274,
							DiagnosisConstant.DiagnosisTests.RS2383206,
							DiagnosisConstant.DiagnosisTests.RS2383207, 
							DiagnosisConstant.DiagnosisTests.RS10757278,
							DiagnosisConstant.DiagnosisTests.RS4680,
							DiagnosisConstant.DiagnosisTests.RS670,
							DiagnosisConstant.DiagnosisTests.RS138326449
							),
			//Possible results
			ImmutableList.of(
							Result.G_G,
							Result.A_G,
							Result.A_A
							));
	
	private static final VerifyGenomics RS4646994 = new VerifyGenomics(
			//Tests
			ImmutableList.of(DiagnosisConstant.DiagnosisTests.RS4646994
							),
			//Possible results
			ImmutableList.of(
							Result.I_D,
							Result.D_D,
							Result.I_I
							));
	
	private static final VerifyGenomics APOE_VW = new VerifyGenomics(
			//Tests
			ImmutableList.of(DiagnosisConstant.DiagnosisTests.APOE_VW
							),
			//Possible results
			ImmutableList.of(
	                Result.E1_E1,
	                Result.E1_E2,
	                Result.E1_E3,
	                Result.E1_E4,
	                Result.E2_E2,
	                Result.E2_E3,
	                Result.E2_E4,
	                Result.E3_E3,
	                Result.E3_E4,
	                Result.E4_E4
							));
	
	/**
	 * Every group searched by checkResultsForTest; a test that appears in none of them cannot be
	 * verified.
	 */
	private static final ImmutableList<VerifyGenomics> CHECK_GENOMICS_RESULTS = ImmutableList.of(CA_TESTS, CG_TESTS,
																								GA_TESTS, CT_TESTS,
																								GT_TESTS, RS4646994,
																								APOE_VW);
	/**
	 * For these results the handler builds a rerun record instead of checking the genotype or
	 * querying the database.
	 */
	private static final ImmutableList<Result> EXCEPTION_RESULTS = ImmutableList.of(
																			Result.STAR_999
																			, Result.EMPTY
																			, Result.NO_RESULT
																			);
	/**
	 * Stored as the tracking id of the rerun record built for exception results, in place of a
	 * row's tracking_id.
	 */
	public static final long RERUN_ML_ID = 999999L;
	
	private EventLog eventLog;
	
	public static final void checkResultsForTest(DiagnosisConstant.DiagnosisTests test,
																						  Result result) throws GenomicsVWResultException {
		// All groups are scanned, not just the first match, so a test listed in several groups
		// must have a result allowed by each of them.
		boolean found = false; // Found test or not
		// An exception result skips the scan, leaves found false and so ends in the
		// not-in-check-list exception below; getGenomicsRawDataForTest returns before calling here
		// for those results.
		if (!EXCEPTION_RESULTS.contains(result)) {
			for (VerifyGenomics verify : CHECK_GENOMICS_RESULTS) {
				if (verify.getTestList().contains(test)) {
					found = true;
					if (!verify.getPossResults().contains(result)) {
						throw new GenomicsVWResultException("Invalid Result " + result.getResultStr() + " for test " + test);
					}
				}
			}

		}
		if (!found)
			throw new GenomicsVWResultException("Cannot verify test " + test + ". Not in check list.");
	}
	
	
	public GenomicsResultRawData getGenomicsRawDataForTest(long sampleId, DiagnosisConstant.DiagnosisTests test, String resultStr, DataBaseUtility dbUtility)
														throws GenomicsVWResultException {
		// A null or unrecognised string such as "X/Y" maps to null and is rejected here; the empty
		// string maps to EMPTY and takes the exception branch.
		Result result = Result.getResult(resultStr);
		
		if (result == null)
			throw new GenomicsVWResultException("Invalid result string " + resultStr + " passed in, not found in Result enum! Cannot handle!");

		GenomicsResultRawData genomicsfinalData = null;
		if (EXCEPTION_RESULTS.contains(result)) {
			// The rerun record uses the test code as analyte name, RERUN_ML_ID as tracking id, an
			// unknown-error status and NO_CALL, and touches no database.
			genomicsfinalData = new GenomicsResultRawData(test,
					test.getTestCode(),
					result,
					RERUN_ML_ID,
					SampleTestStatus.RESULT_UNKNOWN_ERROR,
					Zygosity.NO_CALL,
					"Have an exception case, please rerun to double check",
					"Have an exception case, please rerun to double check",
					"");
			return genomicsfinalData;
		}

		// Throws for a test outside every group, or for a genotype not allowed for it, before any
		// database work.
		checkResultsForTest(test, result);

		
		ResultSet res = null;
		try {
			// A negative optimum id raises GenomicsVWResultException, which the SQLException
			// handler below does not catch, so it reaches the caller.
			long optimumId = MasterListFunctions.getMasterListOptimumID(sampleId, test.getTestId(), dbUtility, eventLog);
			if (optimumId < 0) {
				throw new GenomicsVWResultException("Invalid optimum id " + optimumId + " for " + sampleId);
			}

			// Several tracking rows may match; ordering by tracking_time descending with LIMIT 1
			// keeps only the newest.
			dbUtility.changeSQL(
					"SELECT * FROM `vibrant_genomics_information`.`vw_genomics_master_list_tracking`"
							+ " WHERE `test_id` = ? AND `result` = ? AND `optimum_id` = ? ORDER BY `tracking_time` DESC LIMIT 1;");
			dbUtility.setInt(1, test.getTestId());
			dbUtility.setString(2, result.getResultStr());
			dbUtility.setLong(3, optimumId);

	        dbUtility.printSQL(eventLog);
			
			// When generateRecords returns false, no exception is raised and the method returns
			// null, the same value a SQLException produces.
			boolean generateStatus = dbUtility.generateRecords();
			if (generateStatus) {
				res = dbUtility.getRecords();
				if (res.first()) {
					long trackingId = res.getLong("tracking_id");
					// Enum.valueOf throws IllegalArgumentException if the stored status text names
					// no SampleTestStatus constant, and that exception is not caught here.
					SampleTestStatus resultStatus = SampleTestStatus.valueOf(res.getString("result_status"));
					// Matched on the zygosity label; a label that Zygosity does not hold leaves
					// zygosity null in the record.
					Zygosity zygosity = Zygosity.getZygosityFromName(res.getString("zygosity"));
					String clinicalConsequences = res.getString("clinical_consequences");
					String treatment = res.getString("treatment");
					
					String analyteName = res.getString("analyte_name");
					String potentialRisk = res.getString("potential_risk");
					genomicsfinalData = new GenomicsResultRawData(
							test,
							analyteName,
							result,
							trackingId, 
							resultStatus, 
							zygosity,
							clinicalConsequences,
							treatment,
							potentialRisk);
					eventLog.eventLog(genomicsfinalData.toString());
				}
				else {
					// A missing row for this test, result and optimum id is treated as an error
					// rather than returned as null.
					throw new GenomicsVWResultException("The master list record cannot be found! test = " + test + "; result = " + result.getResultStr());
				}
			}
		}
		catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			return null;
		}
		finally {
			// Runs on every exit path; a failure while closing is ignored, so it cannot replace
			// the method's result or exception.
			if (res != null) {
				try {
					res.close();
				}
				catch (SQLException e) {
				}
			}
		}
		return genomicsfinalData;
	}
}
