/*
 * Collects what was received for one sample order: its barcode and ID plus three lists of tests,
 * ordered tests and sample types. Either constructor sets up the lists, and the add methods append
 * to them. The getters hand out the lists themselves, so any change made through a returned list
 * shows up in this object.
 */
package main.java.lis.models;

import java.util.ArrayList;

public class LISReceivedOrder {
	private final String sampleBarcode;
	private final long sampleID;
	private final ArrayList<TNPedTest> TNPedTests;
	private final ArrayList<OrderedTest> OrderedTests;
	private final ArrayList<TNPedSampleType> TNPedSampleTypes;

	/**
	 * Mind the parameter order: sample types come before ordered tests. The given lists are kept
	 * by reference, not copied.
	 */
	public LISReceivedOrder(String sampleBarcode, long sampleID,
			ArrayList<TNPedTest> TNPedTests,
			ArrayList<TNPedSampleType> TNPedTubeType,
			ArrayList<OrderedTest> OrderedTests

	) {
		this.sampleBarcode = sampleBarcode;
		this.sampleID = sampleID;
		this.TNPedTests = TNPedTests;
		this.OrderedTests = OrderedTests;
		this.TNPedSampleTypes = TNPedTubeType;
	}

	/**
	 * Starts with three empty lists so the add methods can be called right away.
	 */
	public LISReceivedOrder(String sampleBarcode, long sampleID) {
		this.sampleBarcode = sampleBarcode;
		this.sampleID = sampleID;
		this.TNPedTests = new ArrayList<TNPedTest>();
		this.OrderedTests = new ArrayList<OrderedTest>();
		this.TNPedSampleTypes = new ArrayList<TNPedSampleType>();
	}

	public void addTNPedTest(TNPedTest tnpTest) {
		this.TNPedTests.add(tnpTest);
	}

	public void addOrderedTest(OrderedTest orderedTest) {
		this.OrderedTests.add(orderedTest);
	}

	public void addTNPedSampleType(TNPedSampleType tnpSampleType) {
		this.getTNPedSampleTypes().add(tnpSampleType);
	}

	public String getSampleBarcode() {
		return sampleBarcode;
	}

	public long getSampleID() {
		return sampleID;
	}

	public ArrayList<TNPedTest> getTNPedTests() {
		return TNPedTests;
	}

	public ArrayList<OrderedTest> getOrderedTests() {
		return OrderedTests;
	}

	public ArrayList<TNPedSampleType> getTNPedSampleTypes() {
		return TNPedSampleTypes;
	}
}
