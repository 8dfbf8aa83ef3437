/*
 * Carries one test's genomics outcome: the test, its result, the tracking id it maps to and the
 * resulting sample test status, all set only by the constructor.
 */
package main.java.vibrantvw.wz_celiac_hla;

import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.report.constant.SampleTestStatus;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultEnum.WZResult;

/**
 * Class to represent the raw data that is needed to set the details for each test for genomics
 */
public class WZGenomicsResultRawData {
	private DiagnosisTests test;
	private WZResult result;
	/**
	 * Holds a master list tracking_id, or RERUN_ML_ID for exception results when built by
	 * WZGenomicsResultHandler.
	 */
	private long trackingId;
	private SampleTestStatus resultStatus;
	public DiagnosisTests getTest() {return test;}
	public WZResult getResult() {return result;}
	public long getTrackingId() { return trackingId;}
	public SampleTestStatus getResultStatus() {return resultStatus;}
	
	public WZGenomicsResultRawData (DiagnosisTests test, WZResult result, long trackingId, SampleTestStatus resultStatus){
		this.test = test;
		this.result = result;
		this.trackingId = trackingId;
		this.resultStatus = resultStatus;
	}
	
	/**
	 * The result prints as its constant name, not its result string, so STAR_999 appears as
	 * STAR_999 and EMPTY as EMPTY.
	 */
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder("WZGenomicsResultRawData [");
		sb.append("test=" + test + ", ");
		sb.append("result=" + result + ", ");
		sb.append("trackingId=" + trackingId + ", ");
		sb.append("resultStatus=" + resultStatus);
		sb.append ("]");
		return sb.toString();
	}
}
