/*
 * Turns a raw genomics result string for one sample and test into a WZGenomicsResultRawData.
 * getGenomicsRawDataForTest maps the string to a WZResult and sends exception results straight to
 * the rerun id. Other results first pass checkResultsForTest against the allowed result groups;
 * the method then finds the sample's master list optimum id and reads the latest matching tracking
 * row. The static rule tables are shared by all instances, and each instance only carries the
 * EventLog used for SQL and error logging.
 */
package main.java.vibrantvw.wz_celiac_hla;

import com.google.common.collect.ImmutableList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.functions.MasterListFunctions;
import main.java.report.constant.SampleTestStatus;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultEnum.WZResult;

public class WZGenomicsResultHandler {
    /**
     * Pairs a group of tests with the only results those tests may report.
     */
    private static class VerifyGenomics {
    	private final ImmutableList<DiagnosisTests> testList;
		private final ImmutableList<WZResult> possResults;
		public ImmutableList<DiagnosisTests> getTestList() {return testList;}
		public ImmutableList<WZResult> getPossResults() {return possResults;}
		
		public VerifyGenomics (final ImmutableList<DiagnosisTests> testList, final ImmutableList<WZResult> possResults)
    {
	    	this.testList = testList;
	    	this.possResults = possResults;
    }
    
}
	
	public WZGenomicsResultHandler() {
		eventLog = new EventLog(WZGenomicsResultHandler.class.getName());    	
    }
    
    public WZGenomicsResultHandler (EventLog eventLog) {
    	this.eventLog = eventLog;
    }
	
    private static final VerifyGenomics POS_NEG_TESTS = new VerifyGenomics(
    		ImmutableList.of(DiagnosisTests.DQ22, DiagnosisTests.DQ25, DiagnosisTests.DQ7, DiagnosisTests.DQ8,
    				DiagnosisTests.DQ22_VA, DiagnosisTests.DQ25_VA, DiagnosisTests.DQ7_VA, DiagnosisTests.DQ8_VA),
    		ImmutableList.of(WZResult.POSITIVE, WZResult.NEGATIVE));
        
    /**
     * Groups searched by checkResultsForTest; a test must appear in one of them to be verifiable,
     * and only POS_NEG_TESTS is listed.
     */
    private static final ImmutableList<WZGenomicsResultHandler.VerifyGenomics> CHECK_GENOMICS_RESULTS =
    		ImmutableList.of(POS_NEG_TESTS);
    		
    /**
     * Results treated as having no usable value: they skip validation and the database and are
     * recorded with RERUN_ML_ID.
     */
    private static final ImmutableList<WZResult> EXCEPTION_RESULTS = ImmutableList.of(WZResult.STAR_999, WZResult.EMPTY, WZResult.NO_RESULT);
    
    public static final long RERUN_ML_ID = 999999L;
    private EventLog eventLog;
    
    /**
     * Throws unless the test is in some group and the result is one that group allows. For
     * example, DQ22 with POSITIVE passes and DQ22 with TNP fails as an invalid result. An
     * exception result always fails as not in the check list, because the loop is skipped and
     * found stays false.
     */
    public static final void checkResultsForTest(DiagnosisTests test, WZResult result) throws WZCeliacHLAResultException
    {
    	boolean found = false;
    	if (!EXCEPTION_RESULTS.contains(result)) 
    	{
    		for (VerifyGenomics verify : CHECK_GENOMICS_RESULTS)
    		{
    			if (verify.getTestList().contains(test)) 
    			{
    				found = true;
    				if (!(verify.getPossResults().contains(result)))
    				{
    					throw new WZCeliacHLAResultException ("Invalid WZResult " + result.getResultStr() + " for test " + test);
    				}
    			}
    		}
    	}
    	if (!found) 
    	{
    		throw new WZCeliacHLAResultException ("Cannot verify test " + test + ". Not in check list.");
    	}
    }
    
    /**
     * Builds the genomics raw data for a test from its result string. Exception results get the rerun id and an
     * unknown error status; other results are checked against the expected results for the test and looked up in
     * the master list tracking table.
     * @param sampleId the sample id
     * @param test the genomics test
     * @param resultStr the result string of the test
     * @param dbUtility the database utility used for the lookup
     * @return the raw data for the test, or null if no record was generated or a database error occurred
     * @throws WZCeliacHLAResultException
     */
    public WZGenomicsResultRawData getGenomicsRawDataForTest(long sampleId, DiagnosisTests test, String resultStr, DataBaseUtility dbUtility) 
    				throws WZCeliacHLAResultException
    {
    	WZResult result = WZResult.getResult(resultStr);
    	if (result == null) {
    		throw new WZCeliacHLAResultException("Invalid result string " + resultStr + " passed in, not found in WZResult enum! Cannot handle!");
    	}
    	WZGenomicsResultRawData genomicsfinalData = null;
    	if (EXCEPTION_RESULTS.contains(result)) {
    		genomicsfinalData = new WZGenomicsResultRawData (test, result, RERUN_ML_ID, SampleTestStatus.RESULT_UNKNOWN_ERROR);
    	} else {
    		checkResultsForTest(test, result);
    		ResultSet res = null;
    		try {
    			// A negative optimum id is taken as a failed lookup and stops processing before
    			// the query.
    			int optimumId = MasterListFunctions.getMasterListOptimumID(sampleId, test.getTestId(), dbUtility, eventLog);
    			if (optimumId < 0) {
    				throw new WZCeliacHLAResultException("Optimal id is incorrect for " + sampleId + "; test " + test);    				
    			}
    			dbUtility.changeSQL("SELECT * FROM `vibrant_genomics_information`.`vw_celiac_hla_master_list_tracking` " +
						"WHERE `test_id` = ? AND `result` = ? AND `optimum_id` = ? ORDER BY `tracking_time` DESC LIMIT 1;");
    			// Parameter indices follow the order of the placeholders: test id, then the result
    			// string as stored, then the optimum id.
    			dbUtility.setInt(1, test.getTestId());
    			dbUtility.setString(2, result.getResultStr());
    			dbUtility.setInt (3, optimumId);
    		
    			dbUtility.printSQL(eventLog);
    			// If no record set was generated, the method falls through and returns null; an
    			// empty record set throws instead.
    			if (dbUtility.generateRecords()){
    				res = dbUtility.getRecords();
    				if (!res.first()) {
    					throw new WZCeliacHLAResultException("The master list record cannot be found! "
    										+ "test = " + test + "; result = " + result.getResultStr());
    				}
    				// The status column must hold the exact name of a SampleTestStatus constant,
    				// since valueOf throws IllegalArgumentException otherwise.
    				long trackingId = res.getLong("tracking_id");
    				SampleTestStatus resultStatus = SampleTestStatus.valueOf(res.getString("result_status"));
    				genomicsfinalData = new WZGenomicsResultRawData (test, result, trackingId, resultStatus);
    				eventLog.eventLog(genomicsfinalData.toString());
    			}
    		} catch (SQLException e) {
    			// SQL failures are logged and reported as null rather than thrown, so callers must
    			// check for null. A WZCeliacHLAResultException raised inside the try is not caught
    			// here and reaches the caller.
    			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
    			return null;
    		} finally {
    			
    			if (res != null) {
    				try {
    					res.close();
    				} catch (SQLException e) {
    					// do nothing
    				}
    			}
    		}
    	}	
    	return genomicsfinalData;
    }
	
}
