package main.java.lis.models;

import java.util.ArrayList;

import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.SampleTestStatus;

/**
 * A closed interval [startPoint, endPoint] whose rangeType maps to a SampleTestStatus. The tens
 * digit, rangeType / 10, is the family that decides merges.
 */
public class RangeSet {
	private double startPoint, endPoint;
	private int rangeType;
	private SampleTestStatus testStatus;

	public RangeSet(double startPoint, double endPoint, int rangeType) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.rangeType = rangeType;
		testStatus = DiagnosisConstant.MasterListRangeAndSampleTestStatus
				.getSampleTestStatus(rangeType);
		// Equal ends are allowed as a one-point range. A reversed range prints an error and stops
		// the whole JVM with status -1.
		if (startPoint > endPoint) {
			System.out.println("RangeSet Class Error: " + "startPoint("
					+ startPoint + ") can NOT greater than endPoint("
					+ endPoint + ")!");
			System.exit(-1);
		}
	}

	/*****
	 * Return Value 0: the ranges overlap, range2 starts and ends after this.<br>
	 * 
	 * Return Value 1: the ranges overlap, range2 starts and ends before this.<br>
	 * 
	 * Return Value 2: NO overlap, this lies before range2.<br>
	 * 
	 * Return Value 3: NO overlap, this lies after range2.<br>
	 * 
	 * Return Value 4: the ranges overlap, range2 starts at or before this and
	 * ends after this.<br>
	 * 
	 * Return Value 5: the ranges overlap, range2 starts at or after this and
	 * ends before this.<br>
	 * 
	 * Return Value 6: the ranges overlap and share the same end point.<br>
	 ***/
	public int compareRange(RangeSet range2) {
		// Touching ends count as overlap, so this [0,5] against range2 [5,8] gives 0, not 2.
		int return_value = -1;
		boolean hasOverlap = this.checkRangeOverlap(range2);
		if (hasOverlap) {
			if (range2.getEndPoint() > this.endPoint) {
				if (range2.getStartPoint() > this.startPoint) {
					return_value = 0;
				} else
					return_value = 4;
			} else {
				if (this.endPoint > range2.getEndPoint()) {
					if (range2.getStartPoint() >= this.startPoint) {
						return_value = 5;
					} else {
						return_value = 1;
					}
				} else
					return_value = 6;
			}
		} else {
			// With no overlap, this either ends before range2 starts or starts after it ends, so
			// this test alone separates 2 from 3.
			if (this.endPoint <= range2.getStartPoint()) {
				return_value = 2;
			} else
				return_value = 3;
		}
		return return_value;
	}

	/*
	 * Return value: 1: this is always ahead of range2<br> -1: this is never
	 * ahead of range2<br> 0: this has overlap with range2<br>
	 */
	public int compareTo(RangeSet range2) {
		// 1 means this lies wholly before range2 and -1 wholly after. Any overlap, touching ends
		// included, gives 0.
		int compareResult = this.compareRange(range2);
		if (compareResult == 2 || compareResult == 7) {
			return 1;
		} else if (compareResult == 3 || compareResult == 8) {
			return -1;
		} else
			return 0;
	}

	/**
	 * Checks every pair, so list order does not matter. Prints the first overlapping pair and
	 * returns true; empty or one-element lists return false.
	 */
	public static boolean isRangeSetListOverLap(ArrayList<RangeSet> rangeSetList) {
		for (int i = 0; i < rangeSetList.size(); i++) {
			RangeSet range1 = rangeSetList.get(i);
			for (int j = i + 1; j < rangeSetList.size(); j++) {
				int rangeCompareResult = range1.compareRange(rangeSetList
						.get(j));
				if (rangeCompareResult != 2
						&& rangeCompareResult != 3
						&& rangeCompareResult != 7
						&& rangeCompareResult != 8) {
					System.out.println("OverLap range: r_1("
							+ range1.getStartPoint() + ","
							+ range1.getEndPoint() + ")<>r2("
							+ rangeSetList.get(j).getStartPoint() + ","
							+ rangeSetList.get(j).getEndPoint() + ")");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The list must be sorted ascending and non-empty; an empty list throws
	 * IndexOutOfBoundsException at get(0). Merging can move the end points of the list's own
	 * RangeSet objects.
	 */
	public static ArrayList<RangeSet> mergeSortedRangeSets(
			ArrayList<RangeSet> rangeSetList, int precision_digits) {
		ArrayList<RangeSet> returnRangeSet = new ArrayList<RangeSet>();
		// For precision_digits 2 this gives step 0.01 and magnifier 100.
		String[] stepAndMagnifier = getStepMagnifierBasedOnPrecision(precision_digits);
		double step = Double.parseDouble(stepAndMagnifier[0]);
		int magnifier = Integer.parseInt(stepAndMagnifier[1]);

		// NOTE: the rangeSetList is in Ascending order
		if (rangeSetList.size() > 1) {
			// Walks adjacent pairs. Each result is also tried against the last kept range, so
			// chains of close ranges collapse into one.
			for (int i = 1; i < rangeSetList.size(); i++) {
				RangeSet previous = rangeSetList.get(i - 1);
				RangeSet current = rangeSetList.get(i);
				RangeSet mergeResult = previous.mergeRangeSet(current, step,
						magnifier);
				if (mergeResult != null) {
					if (returnRangeSet.size() > 0) {
						RangeSet lastKept = returnRangeSet.get(returnRangeSet
								.size() - 1);
						RangeSet mergeResult2 = lastKept.mergeRangeSet(previous,
								step, magnifier);
						if (mergeResult2 != null) {
							returnRangeSet.remove(returnRangeSet.size() - 1);
							returnRangeSet.add(new RangeSet(lastKept.getStartPoint(),
									mergeResult.getEndPoint(), mergeResult.getRangeType()));
						} else {
							returnRangeSet.add(mergeResult);
						}
					} else
						returnRangeSet.add(mergeResult);
				} else {
					if (returnRangeSet.size() > 0) {
						RangeSet lastKept = returnRangeSet.get(returnRangeSet
								.size() - 1);
						RangeSet mergeResult2 = lastKept.mergeRangeSet(previous,
								step, magnifier);
						if (mergeResult2 != null) {
							returnRangeSet.remove(returnRangeSet.size() - 1);
							returnRangeSet.add(mergeResult2);
						} else {
							returnRangeSet.add(previous);
						}
					} else
						returnRangeSet.add(previous);
					// The last element is added here only when the final pair did not merge.
					if (i == rangeSetList.size() - 1) {
						returnRangeSet.add(current);
					}
				}
			}
		} else
			returnRangeSet.add(rangeSetList.get(0));
		return returnRangeSet;
	}

	private RangeSet mergeRangeSet(RangeSet rangeSet2, double step,
			int magnifier) {
		RangeSet rangeTemp = new RangeSet(this.startPoint, this.endPoint,
				this.rangeType);
		int compareResult = rangeTemp.compareRange(rangeSet2);
		if (compareResult == 2) {
			double endPoint1 = rangeTemp.endPoint;
			double startPoint2 = rangeSet2.startPoint;
			// Same family and a gap of at most step merge into one range with this range's type.
			// With step 0.01, [1, 2.5] and [2.51, 4] become [1, 4].
			if (rangeSet2.getRangeType() / 10 == this.rangeType / 10) {
				if (Math.round((startPoint2 - endPoint1) * magnifier) <= Math
						.round(step * magnifier))
					return new RangeSet(rangeTemp.startPoint,
							rangeSet2.endPoint, rangeType);
			}
			// -- if cut off has the same type and step is less than threshold,
			// we combine them together
			return null;
		} else if (compareResult == 3) {
			double endPoint2 = rangeSet2.endPoint;
			double startPoint1 = rangeTemp.startPoint;
			if (rangeSet2.getRangeType() / 10 == this.rangeType / 10) {
				if (Math.round((startPoint1 - endPoint2) * magnifier) <= Math
						.round(step * magnifier))
					return new RangeSet(rangeSet2.startPoint,
							rangeTemp.endPoint, rangeType);
			}
			return null;
		} else if (compareResult == 6) {
			if (rangeSet2.getRangeType() / 10 == this.rangeType / 10) {
				return rangeTemp;
			} else
				return null;
		} else if (compareResult == 0) {
			// TODO may be some editting here are needed.
			if (rangeSet2.getRangeType() / 10 == 3
					&& this.rangeType / 10 == 0) {
				// On overlap between a family 0 this and a family 3 range2, range2 is moved to
				// start one step after this ends, rounded to the precision. With this [0,5],
				// range2 [3,8] and step 0.01, range2 starts at 5.01. Null is still returned.
				rangeSet2.setStartPoint(Math.round((this.endPoint + step)
						* magnifier) / (double) magnifier);
			}
			if (rangeSet2.getRangeType() / 10 == 0
					&& this.rangeType / 10 == 3) {
				// With the families reversed, this is cut to end one step before range2 starts:
				// [0,5] against [3,8] ends at 2.99.
				this.endPoint = Math.round((rangeSet2.getStartPoint() - step)
						* magnifier) / (double) magnifier;
			}
			return null;
		} else if (compareResult == 1) {
			// TODO may be some editting here are needed.
			if (rangeSet2.getRangeType() / 10 == 0
					&& this.rangeType / 10 == 3) {
				// When range2 lies before this, the family 3 range is moved to start one step
				// after the family 0 range ends.
				this.startPoint = Math.round((rangeSet2.getEndPoint() + step)
						* magnifier) / (double) magnifier;
			}
			if (rangeSet2.getRangeType() / 10 == 3
					&& this.rangeType / 10 == 0) {
				rangeSet2.setEndPoint(Math.round((this.startPoint - step)
						* magnifier) / (double) magnifier);
			}
			return null;
		} else
			return null;
	}

	// Return true if the two ranges overlapped
	public boolean checkRangeOverlap(RangeSet range2) {
		if (this.endPoint < range2.getStartPoint())
			return false;
		else
			return (this.startPoint <= range2.getEndPoint());
	}

	public double getStartPoint() {
		return this.startPoint;
	}

	public void setStartPoint(double startPoint) {
		this.startPoint = startPoint;
	}

	public double getEndPoint() {
		return this.endPoint;
	}

	public void setEndPoint(double endPoint) {
		this.endPoint = endPoint;
	}

	public int getRangeType() {
		return this.rangeType;
	}

	/**
	 * Keeps testStatus in step with the new type.
	 */
	public void setRangeType(int rangeType) {
		this.rangeType = rangeType;
		testStatus = DiagnosisConstant.MasterListRangeAndSampleTestStatus
				.getSampleTestStatus(rangeType);
	}

	/**
	 * precision_digits 0 gives step 1 and magnifier 1, and negative values act like 0. Above 9 the
	 * magnifier no longer fits an int, and Integer.parseInt throws NumberFormatException.
	 */
	private static String[] getStepMagnifierBasedOnPrecision(
			int precision_digits) {
		String step = "0.";
		String magnifier = "1";
		for (int i = 0; i < precision_digits; i++) {
			step = step + "0";
			magnifier = magnifier + "0";
		}
		step = step.substring(0, step.length() - 1) + "1";
		String[] returnString = new String[] { step, magnifier };
		return returnString;
	}
}
