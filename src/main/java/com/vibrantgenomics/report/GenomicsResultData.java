/*
 * Carries one genomic test's result, with its raw result text, call, phenotype and comments, all
 * set once by the constructor. It also formats the raw result text for display through
 * GenomicsResultHandler, using the test enum derived from testId.
 */
package main.java.com.vibrantgenomics.report;

import main.java.com.vibrantgenomics.report.GenomicsResult.Call;
import main.java.com.vibrantgenomics.report.GenomicsResult.Phenotype;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;

public class GenomicsResultData {

	private int testId;
	private String testName;
	private String results;
	private long trackingId;

	private Call call;
	private Phenotype phenotype;
	private String comments;

	public int getTestId() {
		return testId;
	}

	public String getTestName() {
		return testName;
	}

	public String getResults() {
		return results;
	}

	public String getResultsForDisplay() {
		String result = new GenomicsResultHandler().replaceGenotypeWithCall(
				results, DiagnosisConstant.DiagnosisTests.getTestEnum(testId));
		return result.replaceAll(",", Constants.NEW_LINE).replaceAll("ε", "E");
	}

	public long getTrackingID() {
		return trackingId;
	}

	public Call getCall() {
		return call;
	}

	public Phenotype getPhenotype() {
		return phenotype;
	}

	public String getComments() {
		return comments;
	}

	public GenomicsResultData(int testId, String testname, String results,
			long trackingID, Call call, Phenotype phenotype, String comments) {
		super();
		this.testId = testId;
		this.testName = testname;
		this.results = results;
		this.trackingId = trackingID;
		this.call = call;
		this.phenotype = phenotype;
		this.comments = comments;
	}

	@Override
	public String toString() {
		return "GenomicsResultData [testId=" + testId + ", testName="
				+ testName + ", results=" + results + ", trackingId="
				+ trackingId + ", call=" + call + ", phenotype=" + phenotype
				+ ", comments=" + comments + "]";
	}

}
