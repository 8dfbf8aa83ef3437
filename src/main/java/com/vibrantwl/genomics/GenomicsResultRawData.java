/*
 * Carries one interpreted genomics result: the test, analyte name, genotype, tracking id, status
 * and zygosity, plus the clinical text from a master list row. For exception results it holds the
 * fixed rerun values instead. All values are set once in the constructor and exposed only through
 * getters.
 */
package main.java.com.vibrantwl.genomics;

import main.java.com.vibrantwl.genomics.GenomicsResultEnum.Result;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum.Zygosity;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.report.constant.SampleTestStatus;

public class GenomicsResultRawData {
	/**
	 * Kept as the test constant; getTestId and getTestName read through it, so a null test makes
	 * both throw NullPointerException.
	 */
	private DiagnosisTests test;
	private String analyteName;
    private Result result;
    /**
     * Holds either the tracking_id of the master list row or RERUN_ML_ID for an exception result.
     */
    private long trackingId;
    private SampleTestStatus resultStatus;
    private Zygosity zygosity;
    private String clinicalConsequences;
    private String treatment;
    private String potentialRisk;
    
    public int getTestId() {
		return test.getTestId();
	}

	public String getTestName() {
		return test.getTestName();
	}

	public Result getResult() {
		return result;
	}

	public long getTrackingId() {
		return trackingId;
	}

	public SampleTestStatus getResultStatus() {
		return resultStatus;
	}

	public Zygosity getZygosity() {
		return zygosity;
	}

	public String getClinicalConsequences() {
		return clinicalConsequences;
	}

	public String getTreatment() {
		return treatment;
	}
	
	public String getAnalyteName() {
		return analyteName;
	}

	public String getPotentialRisk() {
		return potentialRisk;
	}

	public GenomicsResultRawData(DiagnosisTests test, 
			String analyteName,
			Result result, 
			long trackingId, 
			SampleTestStatus resultStatus, 
			Zygosity zygosity, 
			String clinicalConsequences,
			String treatment,
			String potentialRisk
			) {
		super();
		this.test = test;
		this.analyteName = analyteName;
		this.result = result;
		this.trackingId = trackingId;
		this.resultStatus = resultStatus;
		this.zygosity = zygosity;
		this.clinicalConsequences = clinicalConsequences;
		this.treatment = treatment;
		this.potentialRisk = potentialRisk;
	}

	@Override
	public String toString() {
		return "GenomicsResultRawData [test=" + test
				+ ", analyteName=" + analyteName
				+ ", result=" + result + ", trackingId=" 
				+ trackingId + ", resultStatus=" 
				+ resultStatus + ", zygosity=" 
				+ zygosity + ", clinicalConsequences=" 
				+ clinicalConsequences + ", treatment=" 
				+ treatment + ", potentialRisk=" +
				potentialRisk
				+ "]";
	}
}
