/*
 * Pairs a special test id with a selected package id. Two instances are equal when both ids match.
 */
package main.java.ordering.constant;

public class SpecialTest {
	
	private long splTestId;
	
	private long selPackageId;

	public long getSplTestId() {
		return splTestId;
	}

	public long getSelPackageId() {
		return selPackageId;
	}

	public SpecialTest(long splTestId, long selPackageId) {
		super();
		this.splTestId = splTestId;
		this.selPackageId = selPackageId;
	}
	
	/**
	 * Compares the package id first, then the test id, both with ==.
	 */
	@Override
	public boolean equals(Object st){
		return ((SpecialTest)st).getSelPackageId() == this.selPackageId && ((SpecialTest)st).getSplTestId() == this.splTestId;
	}
	

}
