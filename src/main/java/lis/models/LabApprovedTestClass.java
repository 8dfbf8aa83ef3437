/*
 * Holds one lab-approved test for a sample, with its barcode, codes, approver and processing flag.
 * The full constructor builds a TestClass for the test ID and attaches two ResultClass objects:
 * the current result, with its comments and master-list info, and the previous result. Callers
 * read both results through getTestClass. The two short constructors set only a few fields and
 * leave the rest at Java defaults. compareTo orders instances by sample ID.
 */
package main.java.lis.models;

import java.sql.Timestamp;

import main.java.lis.constant.DiagnosisConstant;

public class LabApprovedTestClass {
	private long sampleID;
	private int testID;
	private int runID;
	private String julienBarcode;
	private String testCode;
	private String reportTestName;
	private String instrument;
	private String sampleType;
	private String result;
	private String masterListID;
	private String testStatus;

	private String error;
	private Timestamp finishedTime;
	private String externalComments; // External use only
	private String internalComments;
	private String approvedBy;
	private Timestamp approvedTime;
	private String previousResult;
	private String previousMasterID;
	private int previousResultRender;
	private Timestamp previousTestTime;

	private boolean isPushed;
	private String currentUser;
	private int result_render;
	private int is_processed;

	private MasterListClass masterList;
	private long patientID;
	private TestClass testClass;

	public LabApprovedTestClass(long sampleID, int testID, int runID,
			String julienBarcode, long patientID, String testCode,
			String reportTestName, String result, String masterListID,
			String error, Timestamp finishedTime, String externalComments,
			String internalComments, String approvedBy, Timestamp approvedTime,
			int result_render, int is_processed, MasterListClass masterList,
			String previousResult, int previousResultRender,
			String previousMasterID, Timestamp previousTestTime) {
		// The test enum is looked up from testID first, so the TestClass already exists when both
		// results are attached at the end.
		testClass = new TestClass(DiagnosisConstant.DiagnosisTests
				.getTestEnum(testID));
		this.sampleID = sampleID;
		this.testID = testID;
		this.runID = runID;
		this.julienBarcode = julienBarcode;
		this.patientID = patientID;
		this.testCode = testCode;
		this.reportTestName = reportTestName;
		this.approvedBy = approvedBy;
		this.approvedTime = approvedTime;
		this.is_processed = is_processed;

		// Test result
		ResultClass resultClass = new ResultClass(result,
				result_render,
				Integer.valueOf(masterListID), finishedTime, error,
				testID);
		// The constructor call above needs masterListID to parse as an int; otherwise
		// NumberFormatException is thrown before any result is attached.
		resultClass.setExternalComments(externalComments);
		resultClass.setInternalComments(internalComments);
		resultClass.setResult_render(result_render);
		resultClass.setMasterListInfo(masterList);

		// previous result
		ResultClass preResultClass = new ResultClass(previousResult,
				previousResultRender, Integer.valueOf(previousMasterID),
				previousTestTime, "", testID);
		// The previous result gets an empty error string and, like the current one, needs
		// previousMasterID to parse as an int. It carries no comments or master-list info.
		preResultClass.setResult_render(previousResultRender);

		// Set current and previous result
		testClass.setCurrentResult(resultClass);
		// Both results are built with the same testID as this object.
		testClass.setPreviousResult(preResultClass);
	}

	/**
	 * Wraps an existing TestClass. testID, barcode and every other field stay at their defaults, 0
	 * or null.
	 */
	public LabApprovedTestClass(long sampleID, TestClass testClass) {
		this.sampleID = sampleID;
		this.testClass = testClass;
	}

	/**
	 * The analyzer name is stored in approvedBy, and testClass stays null.
	 */
	public LabApprovedTestClass(String julienBarcode, String testCode,
			String analyzer) {
		this.julienBarcode = julienBarcode;
		this.testCode = testCode;
		this.approvedBy = analyzer;
	}

	public long getSampleID() {
		return sampleID;
	}

	public int getTestID() {
		return testID;
	}

	public int getRunID() {
		return runID;
	}

	public String getJulienBarcode() {
		return julienBarcode;
	}

	public long getPatientID() {
		return patientID;
	}

	public String getTestCode() {
		return testCode;
	}

	public String getInstrument() {
		return instrument;
	}

	public String getSampleType() {
		return sampleType;
	}

	public String getError() {
		return error;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public Timestamp getApprovedTime() {
		return approvedTime;
	}

	/**
	 * Returns the pushed flag, so isIsUpdated and isIsPushed always give the same answer.
	 */
	public boolean isIsUpdated() {
		return isIsPushed();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean isIsPushed() {
		return isPushed;
	}

	public int getIs_processed() {
		return is_processed;
	}

	/**
	 * Compares by sample ID alone. For example, sample IDs 5 and 9 give -1, and two tests of the
	 * same sample give 0.
	 */
	public int compareTo(LabApprovedTestClass LPTC2) {
		if (this.sampleID > LPTC2.getSampleID())
			return 1;
		else if (this.sampleID < LPTC2.getSampleID())
			return -1;
		else
			return 0;
	}

	public TestClass getTestClass() {
		return testClass;
	}

	public String getReportTestName() {
		return reportTestName;
	}

	/**
	 * The only setter; every other field stays as a constructor left it.
	 */
	public void setReportTestName(String reportTestName) {
		this.reportTestName = reportTestName;
	}

}
