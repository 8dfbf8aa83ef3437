/*
 * Immutable entry for one test ordered on a sample: the test's enum constant, its external
 * comments and its finish timestamp, all stored as given and returned unchanged.
 */
package main.java.lis.models;

import java.sql.Timestamp;

import main.java.lis.constant.DiagnosisConstant;

public class OrderedTest {
	private final DiagnosisConstant.DiagnosisTests testInfo;
	private final String externalComments;
	private final Timestamp finishTime;

	public OrderedTest(DiagnosisConstant.DiagnosisTests testInfo,
			String externalComments, Timestamp finishTime) {
		this.testInfo = testInfo;
		this.externalComments = externalComments;
		this.finishTime = finishTime;
	}

	public DiagnosisConstant.DiagnosisTests getTestInfo() {
		return testInfo;
	}

	public Timestamp getFinishTime() {
		return finishTime;
	}

	public String getExternalComments() {
		return externalComments;
	}

}
