package main.java.report.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.Fasting;
import main.java.lis.constant.DiagnosisConstant.MasterListRangeType;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.functions.ResultFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.functions.TestFunctions.TestListTables;
import main.java.lis.models.LabApprovedTestClass;
import main.java.lis.models.MasterListClass;
import main.java.lis.models.PatientClass;
import main.java.lis.models.ResultClass;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.SampleDetailsParams;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultRawData_v2;

public class GetSampleRawData_v2 {
	public static final ImmutableList<Integer> EXCEPTION_TESTS=ImmutableList.of(DiagnosisConstant.DiagnosisTests.ANA1.getTestId(),DiagnosisTests.ANA2.getTestId(),DiagnosisTests.ANA3.getTestId(),DiagnosisTests.SEAFOOD_MIX.getTestId());
	public static final double MAX_DOUBLE_VAL=Double.MAX_VALUE;
	/**
	 * Each instance keeps its own messages, which build up in one string across its calls.
	 * Nothing in this class clears it.
	 */
	private String ERROR_MESSAGE_FOR_DEBUG="";
	
	private final EventLog eventLog;
	/**
	 * This fixed comment is attached to calculation tests that come out as TNP.
	 */
	private final String CALCULATION_TEST_OUT_OF_REPORATABLE_RANGE_COMMENT="The calculation could not be done as atleast one of the values of the required tests is unknown";
	
	public GetSampleRawData_v2() {
		this.eventLog=new EventLog(GetSampleRawData_v2.class.getCanonicalName());
	}
	
	public GetSampleRawData_v2(EventLog eventLog) {
		this.eventLog=eventLog;
	}
	
	/** The function that returns TNP comments from our error message table based on error codes
	 * @param testResult : This is the test result
	 * @param eventLog : Eventlog file to be passed into the tnp
	 * @return String : The TNP Error Message*/
	public static final String getTNPComment(double testResult,EventLog eventLog) {
		String sql_statement = "SELECT `error_code_details` FROM vibrant_america_information.`internal_error_codes` WHERE `error_code_id` = ?;";
		ResultSet res = null;
		// The query utility is opened and closed here. The ResultSet is closed separately in
		// finally, and close errors are ignored.
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility(sql_statement,PConstants.SERVER);) {
			// Only results below -1 are looked up; anything else returns null. The cast truncates
			// toward zero, so -3.7 queries code -3.
			if(testResult<-1) {
				eventLog.fineLog(EventType.DEBUG,"The TNP Result is " + testResult);
				dbUtilityServer.setInt(1, (int) testResult);
				dbUtilityServer.printSQL(eventLog);
				if (dbUtilityServer.generateRecords()) {
					res = dbUtilityServer.getRecords();
					if (res.first()) {
						String tnpComment=res.getString("error_code_details");
						eventLog.fineLog(EventType.DEBUG,"The TNP Result String is " + tnpComment);
						return tnpComment;
					} 
				}
			}
		}
		catch(NumberFormatException | NullPointerException e) {
			String error_msg = "Error in getting TNP error code! Result: " + testResult;
			eventLog.errorLog(Level.INFO,EventType.DEBUG,error_msg);
			return null;
		}
		 catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in fetching tnp comments!",e);
			return null;
		}
		finally {
			if(res!=null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * A comment is returned only when the test's master list enables report comments. A plain
	 * result must lie strictly between check_result_greater_than and check_result_less_than. The
	 * sentinels -999999 and 999999 are tested through reportable_min and reportable_max instead of
	 * the result itself.
	 */
	private String getAutoComment(MasterListClass testML,double currResult) {
		if(!testML.getIs_report_comments()) {
			return null;
		}
		if(currResult==-999999) {
			if(testML.getReportable_min() >  testML.getCheck_result_greater_than() && testML.getReportable_min()<testML.getCheck_result_less_than()) {
				return testML.getReport_comments();
			}
		}
		else if(currResult==999999) {
			if(testML.getReportable_max() >  testML.getCheck_result_greater_than() && testML.getReportable_max()<testML.getCheck_result_less_than()) {
				return testML.getReport_comments();
			}
		}
		else if(currResult>testML.getCheck_result_greater_than() && currResult<testML.getCheck_result_less_than()) {
			return testML.getReport_comments();
		}
		return null;
	}

	/** The function that converts a ANA based result into test raw data
	 * @param sampleResults
	 * @param ignoreStatus
	 * @return TestResultRawData : The result raw data with test status and value attached*/
	private TestResultRawData_v2 getANARawData(HashMap<Integer, LabApprovedTestClass> sampleResults, List<SampleTestStatus> ignoreStatus) {
		
		// All three of ANA1, ANA2 and ANA3 must be in the map. A missing one throws a
		// NullPointerException, and the caller then drops the whole sample.
		LabApprovedTestClass testResult_ANA3 = sampleResults.get(DiagnosisTests.ANA3.getTestId());
		ResultClass currResult = testResult_ANA3.getTestClass().getCurrentResult();
		MasterListClass currML = currResult.getMasterListInfo();
		SampleTestStatus currStatus = currML.parseResult2SampleTestStatus(currResult.getResultInLabFormat());
		//If the test status for the particular sample is in the ignore status, then the test  method will return null.
		if(ignoreStatus!=null && ignoreStatus.contains(currStatus)) {
			eventLog.eventLog("The sample status for test "+currML.getTest_name_on_report()+" is "+currStatus+".Ignored..");
			return null;
		}
		
		boolean is_LDT = PDFConstants.LIST_OF_LDTS_ON_VS.contains(DiagnosisTests.ANA1);
		HashMap<MasterListRangeType, String> reportRangesML=new HashMap<MasterListRangeType, String>();
		
		String currResultStr = "";
		double currResultVal = currResult.getResultInServerFormat_double();


		String resultValue = testResult_ANA3.getTestClass().getCurrentResult().getResultInLabFormat();
		String patternValue = sampleResults.get(DiagnosisTests.ANA1.getTestId()).getTestClass().getCurrentResult().getResultInLabFormat();
		String titerValue = sampleResults.get(DiagnosisTests.ANA2.getTestId()).getTestClass().getCurrentResult().getResultInLabFormat();
		// The order is result, pattern, titer, taken from ANA3, ANA1 and ANA2. For example,
		// "Positive,Speckled,1:160".
		currResultStr = resultValue + "," + patternValue + "," + titerValue;

		if (currStatus == SampleTestStatus.RESULT_NOT_READY) {
			// The two commas keep the three-field shape so the report can still split on them.
			currResultStr = ",,";
		}
		String tnpComment=null;
		// This runs after the not-ready check, so a TNP code overrides the ",," placeholder.
		if (currResultVal < -1 && currResultVal!=-999999) {
			currResultStr = "TNP,,";
			//If the test result is TNP, we get the comment from the error code table based on the result code.
			tnpComment = getTNPComment(currResultVal,eventLog);
			//anyway status is set to test not performed here 
			currStatus = SampleTestStatus.TEST_NOT_PERFORMED;
		}
		String freeTextComment=currResult.getExternalComments();
		String testAutoComment=getAutoComment(currML, currResultVal);
		// The entry is keyed on ANA1 and carries no previous result: empty previous string and
		// time, RESULT_UNKNOWN_ERROR, and an empty range map.
		TestResultRawData_v2 testRawData = new TestResultRawData_v2(DiagnosisTests.ANA1.getTestId(), currStatus, currResultStr, currML.getUnit(), is_LDT, reportRangesML, currML.getPrecision_digits(),"",SampleTestStatus.RESULT_UNKNOWN_ERROR,"",tnpComment,freeTextComment,testAutoComment,currML.getFooterComments());
		return testRawData;
	}
	
	/** The function that converts a result into test raw data
	 * @param testId
	 * @param testResult
	 * @param ignoreStatus
	 * @return TestResultRawData : The result raw data with test status and value attached*/
	private TestResultRawData_v2 getRawDataForTest(int testId,LabApprovedTestClass testResult,List<SampleTestStatus> ignoreStatus) throws TestResultException {
		
		ResultClass currResult = testResult.getTestClass().getCurrentResult();
		MasterListClass currML = currResult.getMasterListInfo();
		SampleTestStatus currStatus = currML.parseResult2SampleTestStatus(currResult.getResultInLabFormat());
		//If the test status for the particular sample is in the ignore status, then the test  method will return null.
		if(ignoreStatus!=null && ignoreStatus.contains(currStatus)) {
			eventLog.eventLog("The sample status for test "+currML.getTest_name_on_report()+" is "+currStatus+".Ignored..");
			return null;
		}
		
		DiagnosisTests test=DiagnosisTests.getTestEnum(testId);
		
		boolean is_LDT = PDFConstants.LIST_OF_LDTS_ON_VS.contains(test);
		HashMap<MasterListRangeType, String> reportRangesML=currML.getMasterListRangeReportFormat(true);
		
		String currResultStr = currResult.getResultInLabFormat();
		double currResultVal = currResult.getResultInServerFormat_double();
		
		
		ResultClass prevResult = testResult.getTestClass().getPreviousResult();
		String prevResultStr = "";
		SampleTestStatus prevStatus = SampleTestStatus.TEST_NOT_ORDERED;
		String prevResultTime="";
		// A previous result counts only when both it and its raw result are non-null. Otherwise
		// the previous fields stay empty with status TEST_NOT_ORDERED.
		if (prevResult != null && prevResult.getResult() != null) { // if there is a valid previous result
			MasterListClass prevML=prevResult.getMasterListInfo();
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			// Previous-result dates use slashes, unlike the dash formats used for sample details.
			prevResultTime = sdf.format(prevResult.getFinishTime());
			
			String preTest = prevResult.getResultInLabFormat();
			prevStatus = prevML.parseResult2SampleTestStatus(preTest);
			prevResultStr = prevResult.getResultInLabFormat();
			double prevResultVal = prevResult.getResultInServerFormat_double();
			// A previous server value of exactly -1 aborts this test with an exception.
			if(prevResultVal == -1) {
				throw new TestResultException("Incorrect value for previous result "+currResult +", for test "+test);
			}
			if(PConstants.CALCULATION_TESTS.contains(testId)) {
				if(Double.isNaN(prevResultVal)) {
					prevResultStr="";
					prevStatus=SampleTestStatus.RESULT_NOT_READY;			
				}
				// && binds tighter than ||, so this reads isInfinite(prev) || (prev < -1 && prev
				// != -999999). NaN fails every comparison, so a NaN caught just above stays
				// RESULT_NOT_READY and is never relabelled TNP.
				if(Double.isInfinite(prevResultVal) || prevResultVal<-1 && prevResultVal!=-999999) {
					prevResultStr="TNP";
					prevStatus=SampleTestStatus.TEST_NOT_PERFORMED;	
				}
			}
			else {
				if(prevResultVal<-1 && prevResultVal!=-999999) {
					prevResultStr="TNP";
					prevStatus=SampleTestStatus.TEST_NOT_PERFORMED;	
				}
			}
		}
		String tnpComment=null;
		if(PConstants.CALCULATION_TESTS.contains(testId)) {
			if(Double.isNaN(currResultVal)) {
				currResultStr="";
				currStatus=SampleTestStatus.RESULT_NOT_READY;			
			}
			// Same precedence as for the previous result. Calculation tests never consult the
			// error table; any TNP outcome gets the fixed calculation comment instead.
			if(Double.isInfinite(currResultVal) || currResultVal<-1 && currResultVal!=-999999) {
				tnpComment=CALCULATION_TEST_OUT_OF_REPORATABLE_RANGE_COMMENT;
				currResultStr="TNP";
				currStatus=SampleTestStatus.TEST_NOT_PERFORMED;	
			}
		}
		else {
			if(currResultVal<-1 && currResultVal!=-999999) {
				currResultStr="TNP";
				currStatus=SampleTestStatus.TEST_NOT_PERFORMED;	
				tnpComment = getTNPComment(currResultVal,eventLog);
				// A non-calculation TNP must have an error-table entry. Otherwise the exception
				// reaches getEntireSampleRawData, which then returns null for the whole sample,
				// not just this test.
				if (tnpComment == null) {
					throw new TestResultException("Cannot find TNP comment for current result "+currResult +", for test "+test);
				}
			}
		}
		
		String freeTextComment=currResult.getExternalComments();
		String testAutoComment=getAutoComment(currML, currResultVal);
		TestResultRawData_v2 testRawData = new TestResultRawData_v2(testId, currStatus, currResultStr, currML.getUnit(), is_LDT, reportRangesML, currML.getPrecision_digits(),prevResultStr,prevStatus,prevResultTime,tnpComment,freeTextComment,testAutoComment,currML.getFooterComments());
		return testRawData;
	}
	
	/** The function that converts a whole sample of results to a hashmap of testRawData
	 * @param sampleId
	 * @param ignoreStatus
	 * @return TestResultRawData*/
	public HashMap<Integer, TestResultRawData_v2> getEntireSampleRawData(long sampleId, List<SampleTestStatus> ignoreStatus, 
			ImmutableList<DiagnosisTests> filterTests, boolean is_tests_to_be_ignored,
			DataBaseUtility dbUtility) {
		// Zero and negative ids return null here. getSampleDetailsForSample rejects only negative
		// ids.
		if(sampleId<=0) {
			return null;
		}
		HashMap<Integer, TestResultRawData_v2> sampleRawData=new HashMap<Integer, TestResultRawData_v2>();
		try {
			HashMap<Integer, LabApprovedTestClass> sampleResults = ResultFunctions.getLabApprovedTestClassFromServer(sampleId,true,filterTests,is_tests_to_be_ignored,dbUtility,eventLog);
			for(int testId:sampleResults.keySet()) {
				eventLog.fineLog(EventType.DEBUG, "Current ID in progress is "+testId);
				// ANA2 and ANA3 get no entry of their own; they are folded into the single ANA1
				// entry built by getANARawData.
				if(testId == DiagnosisTests.ANA2.getTestId() || testId == DiagnosisTests.ANA3.getTestId()) 
					continue;
				
				TestResultRawData_v2 rawData= null;
			
				//Checking if the test is a ANA meta test
				DiagnosisTests test=DiagnosisTests.getTestEnum(testId);
				if (test==DiagnosisTests.ANA1) {
					rawData = getANARawData(sampleResults, ignoreStatus);
				}
				//Checking if the test is a genomic test
				else if(Ints.contains(ReportResultsGroups.GENOMICS.getTestListIds(),testId)) {
					rawData=new HandleExceptionTestRawData().getGenomicsRawData(sampleId,test,sampleResults.get(testId),dbUtility,ignoreStatus);
				}
				//Checking if the test is a VW Cardiax test
				else if(PDFConstants.LIST_OF_VW_CARDIAX.contains(test)) {
					rawData=new HandleExceptionTestRawData().getVWGenomicsApprovedRawData(sampleId,test,sampleResults.get(testId),dbUtility,ignoreStatus);
				}
				//Checking if the test is a Celiac HLA test
				else if(PDFConstants.LIST_OF_CELIAC_HLA.contains(test)) {
					rawData=new HandleExceptionTestRawData().getWZCeliacHLA_ApprovedRawData(sampleId,test,sampleResults.get(testId),dbUtility,ignoreStatus);
				}
				else {
					rawData = getRawDataForTest(testId,sampleResults.get(testId),ignoreStatus);
				}
				// rawData may be null when the status is ignored; the test id is still stored,
				// mapped to null.
				sampleRawData.put(testId, rawData);
			}
		} catch (Exception e) {
			eventLog.errorLog(Level.WARNING,"Error in getting raw data for sample!", e);
			return null;
		}
		return sampleRawData;
	}
	
	/** The function that converts a whole sample of results to a hashmap of testRawData
	 * @param sampleId
	 * @param ignoreStatus
	 * @return TestResultRawData*/
	public HashMap<Integer,TestResultRawData_v2> getEntireSampleRawDataForPreview(long sampleId,List<SampleTestStatus> ignoreStatus, DataBaseUtility dbUtilityServer) {
		HashMap<Integer,TestResultRawData_v2> sampleRawData=new HashMap<Integer,TestResultRawData_v2>();
		try {
			HashMap<Integer, LabApprovedTestClass> sampleResults = ResultFunctions.getLabApprovedTestClassFromServer(sampleId,dbUtilityServer,eventLog);
			ImmutableList<Integer> pendingTestList=ImmutableList.copyOf(Ints.asList(TestFunctions.getCompleteTestList(sampleId, TestListTables.PENDING, dbUtilityServer, eventLog)));
			for(int testID:sampleResults.keySet()) {
				
				if (testID == DiagnosisTests.ANA2.getTestId() || testID == DiagnosisTests.ANA3.getTestId())
					continue;
				
				TestResultRawData_v2 rawData=null;
				if(pendingTestList.contains(testID)) {
					 // Pending tests get a placeholder that has no unit, ranges or previous
					 // result, and precision -1.
					 rawData=new TestResultRawData_v2(testID, SampleTestStatus.RESULT_NOT_READY, "", "", false, new HashMap<MasterListRangeType, String>(),-1,"",SampleTestStatus.RESULT_UNKNOWN_ERROR,"","","","","");
				}
				//Checking if the test is a ANA meta test
				
				else if (testID == DiagnosisTests.ANA1.getTestId()) {
					rawData = getANARawData(sampleResults, ignoreStatus);
				}
				else {
					rawData= getRawDataForTest(testID, sampleResults.get(testID), ignoreStatus);
				}
				
				sampleRawData.put(testID, rawData);
			}
		} catch (Exception e) {
			// Unlike getEntireSampleRawData, a failure here is only logged, and whatever was
			// collected so far is returned instead of null.
			eventLog.errorLog(Level.WARNING,"Error in connection processing! ", e);
		}
		return sampleRawData;	
	}

	
	/** The function fetches the patient details of the sample from the database
	 * @param sampleId : the sample id
	 * @param dbUtility : data base connection
	 * @return PatientClass
	 */
	public PatientClass getPatientDetailsForSample(long sampleId,DataBaseUtility dbUtility) {
		PatientClass patientInfo = null;
		try {
			patientInfo = PatientFunctions.getPatientInformation(sampleId, dbUtility, eventLog,false);
		} catch (Exception e) {
			eventLog.errorLog(Level.WARNING,"Error in connection processing! ", e);
		}
		if(patientInfo==null) {
			String error_msg="Could not get the patient details for sample "+ sampleId + ". Missing patient address information.";
			ERROR_MESSAGE_FOR_DEBUG+=Constants.NEW_LINE+error_msg;
		}
		return patientInfo;
	}

	/** The function fetches the customer details from the database
	 * @param sampleId : the sample id
	 * @return CustomerDetailsParams : The parameters required for generating customer report
	 */
	public CustomerDetailsParams getCustomerDetailsForSample(long sampleId,DataBaseUtility dbUtility) {
		String sql = "SELECT cd.* FROM vibrant_america_information.`sample_data` sd "
				+ "JOIN vibrant_america_information.`customer_details` cd ON cd.customer_id = sd.customer_id "
				+ "WHERE sd.sample_id = ?;";
		ResultSet res=null;
		try{
			// The caller owns this utility. It is re-pointed to a new statement here and left open
			// for later queries.
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			dbUtility.printSQL(eventLog);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if (res.first()) {
					// Only the first joined row is used if several match.
					return new CustomerDetailsParams(res.getLong("customer_id"),
						res.getString("customer_firstname"), res.getString("customer_lastname"),
						res.getString("customer_suffix"), res.getString("customer_practice_name"), 
						res.getString("customer_street"), res.getString("customer_state"), 
						res.getString("customer_city"), res.getString("customer_zipcode"),
						res.getString("customer_fax_number"), res.getString("customer_office_phone"), 
						res.getString("customer_primary_contact_email"), res.getString("customer_provider_NPI"));
				}
			} 
			String error_msg="Could not get the customer details for sample "+ sampleId + ". Maybe customer has no access to the sample?";
			ERROR_MESSAGE_FOR_DEBUG+=Constants.NEW_LINE+error_msg;
			eventLog.errorLog(error_msg);
			return null;
		}
		catch (SQLException e) {
			String error_msg="Error in getting customer details for " + sampleId+" from the database!";
			ERROR_MESSAGE_FOR_DEBUG+=Constants.NEW_LINE+error_msg;
			eventLog.errorLog(Level.SEVERE,error_msg,e);
			return null;
		}
		finally {
			if(res!=null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
		}
	}
	
	/** Fetches the sample details with the default date and time formats
	 * @param sampleId 				: the sample id
	 * @return the sample details for the pdf report generation
	 */
	public SampleDetailsParams getSampleDetailsForSample(long sampleId,DataBaseUtility dbUtility){
		return getSampleDetailsForSample(sampleId, "MM-dd-yyyy", "MM-dd-yyyy HH:mm", dbUtility);
	}
	
	/** Fetches the sample details from the database
	 * @param sampleId 				: the sample id
	 * @param dateFormattingStr 		: the date formating
	 * @param timeFormattingStr 		: the time formating
	 * @return the sample details for the pdf report generation
	 */
	public SampleDetailsParams getSampleDetailsForSample(long sampleId, String dateFormattingStr,String timeFormattingStr,
			DataBaseUtility dbUtility) {
		if(sampleId<0) {
			return null;
		}
		String sql = "SELECT sd.`julien_barcode`, sd.`sample_collection_time`, sd.`sample_received_time`, "
				+ "sd.`external_notes`, sd.`fasting_status`, sd.`no_of_hours_last_ate` "
				+ "FROM vibrant_america_information.`sample_data` sd WHERE sd.sample_id = ?;";
		ResultSet res=null;
			
		try{
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, sampleId);
			dbUtility.printSQL(eventLog);
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if (res.first()) {
					String julienBarcode = res.getString("julien_barcode");
					// A null or dummy barcode yields details that carry only the barcode, with
					// "-1" as hours since last meal.
					if(julienBarcode!=null && !julienBarcode.equals(PConstants.JULIEN_BARCODE_DUMMY)) {
						SimpleDateFormat sdf = new SimpleDateFormat(timeFormattingStr);
						Date specimenCollectionTime=res.getTimestamp("sample_collection_time");
						String specimenCollectionTime_str = "";
						
						// if the time of day is missing, only the collection date is shown
						if ((new SimpleDateFormat("HH:mm:ss").format(specimenCollectionTime)).equals("00:00:00")) {
							specimenCollectionTime_str = (new SimpleDateFormat(dateFormattingStr)).format(specimenCollectionTime);
						} 
						else { // if the collection time is available
							specimenCollectionTime_str = sdf.format(specimenCollectionTime);
						}
						
						// The value -1 becomes an empty string; any other value is printed with
						// Double.toString, so 8 becomes "8.0". A SQL NULL reads as 0 through
						// getDouble and prints "0.0".
						String noOfHoursLastAte = res.getDouble("no_of_hours_last_ate")!=-1?Double.toString(res.getDouble("no_of_hours_last_ate")):"";
						return new SampleDetailsParams(julienBarcode, specimenCollectionTime_str, 
							sdf.format(res.getTimestamp("sample_received_time")), 
							sdf.format(new Date()), res.getString("external_notes"),
							Fasting.get(res.getString("fasting_status")),
							noOfHoursLastAte);
					}
					else {
						return new SampleDetailsParams(julienBarcode, null, null, null, null, null, "-1");
					}
				}
			} 
			String errorMsg="Could not get the sample details for sample "+ sampleId + ". Maybe deleted sample?";
			ERROR_MESSAGE_FOR_DEBUG+=Constants.NEW_LINE+errorMsg;
			eventLog.errorLog(errorMsg);
			return null;
		}
		catch (SQLException e) {
			String errorMsg="Error in getting sample details " + sampleId+" from the database!";
			ERROR_MESSAGE_FOR_DEBUG+=Constants.NEW_LINE+errorMsg;
			eventLog.errorLog(Level.SEVERE,errorMsg,e);
			return null;
		}
		finally {
			if(res!=null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
		}
	}
	
	public String getERROR_MESSAGE_FOR_DEBUG() {
		return ERROR_MESSAGE_FOR_DEBUG;
	}
}
