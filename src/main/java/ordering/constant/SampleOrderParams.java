/*
 * Bundles the inputs of a sample order. These are the sample, customer and patient ids, the
 * patient details, and the chosen tests, packages, custom panels and special tests. Values are set
 * only by one of the two constructors and read back through getters. The lists are kept by
 * reference, so later changes a caller makes to them show through the getters.
 */
package main.java.ordering.constant;

import java.util.List;

import main.java.report.constant.PatientDetailsParams;

public class SampleOrderParams {
	
	private long sampleId;
	
	private long customerId;
	
	private long patientId;

	private PatientDetailsParams patientDetailsParams;
	
	/**
	 * Test and package ids are Integer, while custom panel ids are Long.
	 */
	private List<Integer> selectedTestList;
	
	private List<Integer> selectedPackages;
	
	private List<Long> customPanels; 
	
	private List<SpecialTest> specialTests;


	public long getCustomerId() {
		return customerId;
	}

	public long getPatientId() {
		return patientId;
	}

	public long getSampleId() {
		return sampleId;
	}

	public PatientDetailsParams getPatientDetailsParams() {
		return patientDetailsParams;
	}


	public List<Integer> getSelectedTestList() {
		return selectedTestList;
	}

	public List<Integer> getSelectedPackages() {
		return selectedPackages;
	}

	public List<Long> getCustomPanels() {
		return customPanels;
	}

	public List<SpecialTest> getSpecialTests() {
		return specialTests;
	}


	/**
	 * Full form, which includes the special tests.
	 */
	public SampleOrderParams(long sampleId, long customerId, long patientId,
			PatientDetailsParams patientDetailsParams, List<Integer> selectedTestList, List<Integer> selectedPackages,
			List<Long> customPanels, List<SpecialTest> specialTests) {
		super();
		this.sampleId = sampleId;
		this.customerId = customerId;
		this.patientId = patientId;
		this.patientDetailsParams = patientDetailsParams;
		this.selectedTestList = selectedTestList;
		this.selectedPackages = selectedPackages;
		this.customPanels = customPanels;
		this.specialTests = specialTests;
	}

	/**
	 * Same as the full constructor but without special tests, so getSpecialTests returns null for
	 * objects built this way.
	 */
	public SampleOrderParams(long sampleId, long customerId, long patientId,
			PatientDetailsParams patientDetailsParams, List<Integer> selectedTestList, List<Integer> selectedPackages,
			List<Long> customPanels) {
		super();
		this.sampleId = sampleId;
		this.customerId = customerId;
		this.patientId = patientId;
		this.patientDetailsParams = patientDetailsParams;
		this.selectedTestList = selectedTestList;
		this.selectedPackages = selectedPackages;
		this.customPanels = customPanels;
	}

	
}
