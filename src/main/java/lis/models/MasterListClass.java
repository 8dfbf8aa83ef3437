/*
 * Holds one master list row for a test and turns its min/max pairs into ordered range boundaries
 * that are used to classify and print results. The long constructor stores the row, builds a fixed
 * critical-range table chosen by the tracking id, and derives step and magnifier from the
 * precision digits. parseMasterListRange must then run to fill rangePoints/rangeRenders and their
 * noCritical twins; the two short constructors take those arrays ready-made. The result parsers
 * round a result string by the magnifier, move "<" and ">" values just past the reportable limits,
 * and pick the first boundary not below the value. The range string builders and
 * getMasterListRangeReportFormat turn the same arrays into printable text grouped by range id.
 */
package main.java.lis.models;

import com.google.common.collect.ImmutableList;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.SampleTestStatus;

/**
 * Model for a master list entry<br>
 * holding range/recommendation/renders information for a test
 */
public class MasterListClass {
	private long tracking_id;

	private int report_id;

	private int test_id;

	private String test_name_on_report;

	private String test_code;

	private DiagnosisConstant.Gender patient_gender;

	private int patient_age_min;

	private int patient_age_max;

	private DiagnosisConstant.SampleTime sample_time;

	/**
	 * The normal, moderate and abnormal min/max pairs below are only turned into ranges by
	 * parseMasterListRange when min < max, so an equal pair such as 0/0 leaves that range out.
	 */
	private double normal_min;

	private double normal_max;

	private double moderate_min;

	private double moderate_max;

	private double abnormal_min_start;

	private double abnormal_min_end;

	private double abnormal_max_start;

	private double abnormal_max_end;

	/**
	 * A reportable_min of 0 and a reportable_max of Double.MAX_VALUE switch off the moving of "<"
	 * and ">" results in the result parsers.
	 */
	private double reportable_min;

	private double reportable_max;

	private String unit;

	/**
	 * Drives step, magnifier and the number of decimals printed; step and magnifier are computed
	 * once from it during construction.
	 */
	private int precision_digits;

	private String reference_range;

	private boolean is_report_comments;

	private String report_comments;

	private int comment_age_min;

	private int comment_age_max;

	private double check_result_greater_than;

	private double check_result_less_than;

	private String test_type;

	private Timestamp tracking_time;

	private String tracking_user;

	private boolean isLDT;

	private boolean isVibrantTM;

	private boolean isSendOut;

	private String footerComments;

	/**
	 * Smallest difference between two values at the configured precision, e.g. 0.01 for 2 digits;
	 * with 0 digits it is 1.0.
	 */
	private double step;

	/**
	 * 10 raised to precision_digits; values are rounded as round(x * magnifier) / magnifier.
	 */
	private int magnifier;

	/**
	 * Test id to critical ranges (types 30/31), filled by setCriticalRange and merged into the
	 * main ranges by parseMasterListRange.
	 */
	private HashMap<Integer, ArrayList<RangeSet>> critical_range;

	/**
	 * Same bounds as critical_range for each test id, but with the abnormal types 20/21.
	 */
	private HashMap<Integer, ArrayList<RangeSet>> merge_critical_range;

	/*
	 * Range points hold the upper bound of each range (-1 marks an unused
	 * slot), range renders hold the matching render id in the form of
	 * master list range id * 10 + extra (-10 marks an unused slot)
	 */
	private double[] rangePoints = { -1, -1, -1, -1, -1, -1 };

	/**
	 * Seven render slots for six points: when a result is above every point, the lookup loops end
	 * with i == 6 and read the seventh render.
	 */
	private int[] rangeRenders = { -10, -10, -10, -10, -10, -10, -10 };

	/**
	 * Filled like rangePoints but with critical ranges folded into abnormal ones; read by
	 * getRangeString_noCritical and the noCritical report format.
	 */
	private double[] rangePoints_noCritical = { -1, -1, -1, -1, -1, -1 };

	private int[] rangeRenders_noCritical = { -10, -10, -10, -10, -10, -10, -10 };

	private EventLog eventLog = new EventLog(this.getClass().getName());

	/**
	 * Fixed at construction; for these tests and the special case tests, a result that could
	 * belong to two ranges gets no single range.
	 */
	private final boolean is_fatty_acid_test;

	private final boolean is_specical_case_test;

	/*
	 * Separator between the start and end point of a range
	 */
	public final static String RANGE_SPLIT_STRING = "~";

	/*
	 * Tests that use the same ambiguous range handling as the fatty acid tests
	 */
	public static final ImmutableList<DiagnosisConstant.DiagnosisTests> SPECIAL_CASE_TESTS = ImmutableList.of(DiagnosisConstant.DiagnosisTests.FREE_TESTOSTERONE);

	/*
	 * These are the tests that can have more than one range associated with a
	 * certain value. When a result could fall into two possible ranges, no
	 * single range is chosen.
	 */
	public static final ImmutableList<DiagnosisConstant.DiagnosisTests> FATTY_ACID_TESTS = ImmutableList
			.of(DiagnosisConstant.DiagnosisTests.OMEGA_3_INDEX, DiagnosisConstant.DiagnosisTests.ALPHA_LINOLENIC,
					DiagnosisConstant.DiagnosisTests.EICOSAPENTAENOIC_ACID,
					DiagnosisConstant.DiagnosisTests.DOCOSAPENTAENOIC_ACID, DiagnosisConstant.DiagnosisTests.DOCOSAHEXAENOIC_ACID,
					DiagnosisConstant.DiagnosisTests.TOTAL_OMEGA_3, DiagnosisConstant.DiagnosisTests.LINOLEIC_ACID,
					DiagnosisConstant.DiagnosisTests.ARACHIDONIC_ACID,
					DiagnosisConstant.DiagnosisTests.TOTAL_OMEGA_6, DiagnosisConstant.DiagnosisTests.COQ_10);

	/**
	 * The order of assignments matters: tracking_id has to be set before setCriticalRange, and
	 * precision_digits before the step and magnifier are derived. Gender, ages, sample time and
	 * the report name are not set here and keep their defaults until their setters are called.
	 */
	public MasterListClass(long tracking_id, int report_id, int test_id, String test_code, double normal_min,
			double normal_max, double moderate_min, double moderate_max, double abnormal_min_start,
			double abnormal_min_end, double abnormal_max_start, double abnormal_max_end, double reportable_min,
			double reportable_max, String unit, int precision_digits, String reference_range,
			boolean is_report_comments, String report_comments, int comment_age_min, int comment_age_max,
			double check_result_greater_than, double check_result_less_than, String test_type, Timestamp tracking_time,
			String tracking_user, boolean isLDT, boolean isVibrantTM, boolean isSendOut, String footerComments) {
		this.tracking_id = tracking_id;
		this.report_id = report_id;
		this.test_id = test_id;
		this.test_code = test_code;
		this.normal_min = normal_min;
		this.normal_max = normal_max;
		this.moderate_min = moderate_min;
		this.moderate_max = moderate_max;
		this.abnormal_min_start = abnormal_min_start;
		this.abnormal_min_end = abnormal_min_end;
		this.abnormal_max_start = abnormal_max_start;
		this.abnormal_max_end = abnormal_max_end;
		this.reportable_min = reportable_min;
		this.reportable_max = reportable_max;
		this.unit = unit;
		this.precision_digits = precision_digits;
		this.reference_range = reference_range;
		this.is_report_comments = is_report_comments;
		this.report_comments = report_comments;
		this.comment_age_min = comment_age_min;
		this.comment_age_max = comment_age_max;
		this.check_result_greater_than = check_result_greater_than;
		this.check_result_less_than = check_result_less_than;
		this.test_type = test_type;
		this.tracking_time = tracking_time;
		this.tracking_user = tracking_user;
		this.isLDT = isLDT;
		this.isVibrantTM = isVibrantTM;
		this.isSendOut = isSendOut;
		this.footerComments = footerComments;
		// The table depends on tracking_id at this moment; setTracking_id or setTest_id later does
		// not rebuild it.
		this.setCriticalRange();
		// E.g. precision 2 gives {"0.01", "100"}, so step 0.01 and magnifier 100.
		String[] stepAndMagnifier = this.getStepMagnifierBasedOnPrecision();
		this.step = Double.parseDouble(stepAndMagnifier[0]);
		this.magnifier = Integer.parseInt(stepAndMagnifier[1]);
		// Derived from test_id once; setTest_id later leaves both flags unchanged.
		this.is_fatty_acid_test = FATTY_ACID_TESTS.contains(DiagnosisConstant.DiagnosisTests.getTestEnum(test_id));
		this.is_specical_case_test = SPECIAL_CASE_TESTS.contains(DiagnosisConstant.DiagnosisTests.getTestEnum(test_id));
	}

	/**
	 * Builds an entry straight from prepared boundary arrays; precision_digits, test_id and all
	 * range fields stay 0, so step and magnifier are both 1.
	 */
	public MasterListClass(int tracking_id, double[] rangePoints, int[] rangeRenders, boolean isFattyAcidTest, boolean is_specical_case_test) {
		this.initialize(tracking_id, rangePoints, rangeRenders);
		this.is_fatty_acid_test = isFattyAcidTest;
		this.is_specical_case_test = is_specical_case_test;
	}

	public MasterListClass(int tracking_id, double[] rangePoints, int[] rangeRenders, DiagnosisConstant.DiagnosisTests test_info) {
		this.initialize(tracking_id, rangePoints, rangeRenders);
		this.is_fatty_acid_test = FATTY_ACID_TESTS.contains(test_info);
		this.is_specical_case_test = SPECIAL_CASE_TESTS.contains(test_info);
	}

	/**
	 * The arrays are stored as the given references, so parseMasterListRange or a caller writing
	 * through the getters changes the caller's arrays too. Also rebuilds the critical table and
	 * the step/magnifier from the current fields.
	 */
	public void initialize(int tracking_id, double[] rangePoints, int[] rangeRenders) {
		this.tracking_id = tracking_id;
		this.rangePoints = rangePoints;
		this.rangeRenders = rangeRenders;
		this.setCriticalRange();
		String[] stepAndMagnifier = this.getStepMagnifierBasedOnPrecision();
		this.step = Double.parseDouble(stepAndMagnifier[0]);
		this.magnifier = Integer.parseInt(stepAndMagnifier[1]);
	}

	/**
	 * Rebuilds both maps from scratch. A tracking id below 850 leaves them empty, so no critical
	 * ranges are merged; above 849 the first group of test ids is added, and from 2081 the second
	 * group as well. The high critical ranges end at Double.MAX_VALUE, so they are open-ended.
	 */
	private void setCriticalRange() {
		critical_range = new HashMap<>();
		merge_critical_range = new HashMap<>();
		// per test id: critical ranges (30 low, 31 high) and their abnormal counterparts (20 low, 21 high)
		if (this.tracking_id > 849) {
			ArrayList<RangeSet> rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 1.0, 30));
			rangeSetList.add(new RangeSet(40.0, Double.MAX_VALUE, 31));
			critical_range.put(81, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 1.0, 20));
			rangeSetList.add(new RangeSet(40.0, Double.MAX_VALUE, 21));
			merge_critical_range.put(81, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 7.0, 30));
			rangeSetList.add(new RangeSet(21.4, Double.MAX_VALUE, 31));
			critical_range.put(93, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 7.0, 20));
			rangeSetList.add(new RangeSet(21.4, Double.MAX_VALUE, 21));
			merge_critical_range.put(93, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 40.0, 30));
			rangeSetList.add(new RangeSet(1000.0, Double.MAX_VALUE, 31));
			critical_range.put(103, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 40.0, 20));
			rangeSetList.add(new RangeSet(1000.0, Double.MAX_VALUE, 21));
			merge_critical_range.put(103, rangeSetList);
			
			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 60.0, 30));
			rangeSetList.add(new RangeSet(401.0, Double.MAX_VALUE, 31));
			critical_range.put(23, rangeSetList);
			// Test ids 23 and 71 map to one list object, so a change made through one key shows
			// under the other; the same holds for the merge map below.
			critical_range.put(71, rangeSetList);


			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 60.0, 20));
			rangeSetList.add(new RangeSet(401.0, Double.MAX_VALUE, 21));
			merge_critical_range.put(23, rangeSetList);
			merge_critical_range.put(71, rangeSetList);


			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 3.0, 30));
			rangeSetList.add(new RangeSet(6.6, Double.MAX_VALUE, 31));
			critical_range.put(20, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 3.0, 20));
			rangeSetList.add(new RangeSet(6.6, Double.MAX_VALUE, 21));
			merge_critical_range.put(20, rangeSetList);
		}
		if (this.tracking_id >= 2081) {
			ArrayList<RangeSet> rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 6.4, 30));
			rangeSetList.add(new RangeSet(13.6, Double.MAX_VALUE, 31));
			critical_range.put(29, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 6.4, 20));
			rangeSetList.add(new RangeSet(13.6, Double.MAX_VALUE, 21));
			merge_critical_range.put(29, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 14.0, 30));
			rangeSetList.add(new RangeSet(41.0, Double.MAX_VALUE, 31));
			critical_range.put(19, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 14.0, 20));
			rangeSetList.add(new RangeSet(41.0, Double.MAX_VALUE, 21));
			merge_critical_range.put(19, rangeSetList);
			
			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 0.9, 30));
			rangeSetList.add(new RangeSet(4.6, Double.MAX_VALUE, 31));
			critical_range.put(27, rangeSetList);

			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 0.9, 20));
			rangeSetList.add(new RangeSet(4.6, Double.MAX_VALUE, 21));
			merge_critical_range.put(27, rangeSetList);
			
			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 124.0, 30));
			rangeSetList.add(new RangeSet(156.0, Double.MAX_VALUE, 31));
			critical_range.put(21, rangeSetList);
			
			rangeSetList = new ArrayList<RangeSet>();
			rangeSetList.add(new RangeSet(0.0, 124.0, 20));
			rangeSetList.add(new RangeSet(156.0, Double.MAX_VALUE, 21));
			merge_critical_range.put(21, rangeSetList);
		}
	}

	/**
	 * Wraps RangeSet.compareTo so that reversed() can be applied. The loops in
	 * parseMasterListRange need the result to run from the lowest range to the highest, because
	 * each start is compared with the previous end.
	 */
	private class RangeSetComparator implements Comparator<RangeSet> {
		@Override
		public int compare(RangeSet range1, RangeSet range2) {
			return range1.compareTo(range2);
		}
	}

	/**
	 * Checks that every used render slot has a matching boundary. Unused points are -1 and gaps
	 * are written as -2, and neither is counted; unused renders are -10. Example: points [5, MAX,
	 * -1…] with renders [0, 21, -10…] gives 2 == 2 and returns true. A -2 gap drops one point and
	 * makes it false. A fresh entry returns true because both counts are 0.
	 */
	public boolean checkMasterListParams() {
		int countRangePoints = 0;
		int countRangeRender = 0;

		for (double point : this.rangePoints) {
			if (point != -1 && point != -2) {
				countRangePoints++;
			}
		}

		for (int render : this.rangeRenders) {
			if (render != -10) {
				countRangeRender++;
			}
		}

		return (countRangeRender == countRangePoints ? true : false);
	}

	/**
	 * Groups the printable range strings by MasterListRangeID.get(render / 10), so the low and
	 * high sides of a type share a key and are joined by CRLF. Example: renders [20, 0, 21] with
	 * strings ["<=3.0", "3.1~5.0", ">=5.1"] puts "<=3.0\r\n>=5.1" under the key for 2 and
	 * "3.1~5.0" under the key for 0.
	 */
	public HashMap<DiagnosisConstant.MasterListRangeType, String> getMasterListRangeReportFormat(boolean noCritical) {
		HashMap<DiagnosisConstant.MasterListRangeType, String> masterListReportFormat = new HashMap<DiagnosisConstant.MasterListRangeType, String>();
		ArrayList<String> rangeStringList;
		
		if (!noCritical)
			rangeStringList = this.getRangeString();
		else
			rangeStringList = this.getRangeString_noCritical();

		// The loop is bounded by the string count, so the -10 render slots past the last range are
		// not reached.
		int rangeCount = rangeStringList.size();
		for (int i = 0; i < rangeCount; i++) {
			int rangeID;

			if (!noCritical)
				rangeID = this.getRangeRenders()[i];
			else
				rangeID = this.getRangeRenders_noCritical()[i];

			if (rangeID == -1)
				break;
			String range = masterListReportFormat.get(DiagnosisConstant.MasterListRangeID.get(rangeID / 10));
			if (range != null)
				masterListReportFormat.put(DiagnosisConstant.MasterListRangeID.get(rangeID / 10), range + "\r\n" + rangeStringList.get(i));
			else
				masterListReportFormat.put(DiagnosisConstant.MasterListRangeID.get(rangeID / 10), rangeStringList.get(i));
		}

		return masterListReportFormat;
	}

	/**
	 * Builds one string per used point, stopping at the first -1. Each middle range starts one
	 * step above the previous bound. Example with precision 1 and points [3.0, 5.0, MAX]: "<=3.0",
	 * "3.1~5.0", ">=5.1".
	 */
	private ArrayList<String> getRangeString() {
		ArrayList<String> returnRanges = new ArrayList<String>();
		for (int i = 0; i < this.getRangePoints().length && this.getRangePoints()[i] != -1; i++) {
			if (i == 0)
				returnRanges.add("<=" + this.doubleRangeToString(this.getRangePoints()[i]));
			else if (i == this.getRangePoints().length - 1) {
				// The sixth slot is the last point; if it is a real bound it is printed as its own
				// lower limit.
				if (this.getRangePoints()[i] != Double.MAX_VALUE)
					returnRanges.add(">=" + this.doubleRangeToString(this.getRangePoints()[i]));
				else
					returnRanges.add(">="
							+ this.doubleRangeToString((double) Math.round((this.getRangePoints()[i - 1] + this.getStep()) * magnifier)
									/ magnifier));
			} else {
				if (this.getRangePoints()[i] == Double.MAX_VALUE) {
					returnRanges.add(">="
							+ this.doubleRangeToString((double) Math.round((this.getRangePoints()[i - 1] + this.getStep()) * magnifier)
									/ magnifier));
					// MAX_VALUE marks the open top range; the slots after it are unused, so the
					// list ends here.
					return returnRanges;
				}
				returnRanges.add(this.doubleRangeToString((double) Math.round((this.getRangePoints()[i - 1] + this.getStep()) * magnifier) / magnifier)
						+ RANGE_SPLIT_STRING + this.doubleRangeToString(this.getRangePoints()[i]));
			}

		}
		return returnRanges;
	}

	/**
	 * Same rules as getRangeString, applied to the arrays without critical ranges; step and
	 * magnifier are shared.
	 */
	private ArrayList<String> getRangeString_noCritical() {
		ArrayList<String> returnRanges = new ArrayList<String>();
		for (int i = 0; i < this.getRangePoints_noCritical().length && this.getRangePoints_noCritical()[i] != -1; i++) {
			if (i == 0)
				returnRanges.add("<=" + this.doubleRangeToString(this.getRangePoints_noCritical()[i]));
			else if (i == this.getRangePoints_noCritical().length - 1) {
				if (this.getRangePoints_noCritical()[i] != Double.MAX_VALUE)
					returnRanges.add(">=" + this.doubleRangeToString(this.getRangePoints_noCritical()[i]));
				else
					returnRanges.add(">="
							+ this.doubleRangeToString((double) Math.round((this.getRangePoints_noCritical()[i - 1] + this.getStep())
									* magnifier)
									/ magnifier));
			} else {
				if (this.getRangePoints_noCritical()[i] == Double.MAX_VALUE) {
					returnRanges.add(">="
							+ this.doubleRangeToString((double) Math.round((this.getRangePoints_noCritical()[i - 1] + this.getStep())
									* magnifier)
									/ magnifier));
					return returnRanges;
				}
				returnRanges.add(this.doubleRangeToString((double) Math.round((this.getRangePoints_noCritical()[i - 1] + this.getStep())
						* magnifier)
						/ magnifier) + RANGE_SPLIT_STRING + this.doubleRangeToString(this.getRangePoints_noCritical()[i]));
			}

		}
		return returnRanges;
	}

	/**
	 * Formats a bound with exactly precision_digits decimals, e.g. 5.1 with 2 digits gives "5.10".
	 * With 0 or fewer digits the pattern is "0", so DecimalFormat rounds to a whole number.
	 * MAX_VALUE prints as "Max".
	 */
	public String doubleRangeToString(double point) {
		if (point == Double.MAX_VALUE) {
			return "Max";
		}

		String decimalFormat;

		// Determine the decimal format using the calculated precision digits
		if (this.precision_digits > 0) {

			decimalFormat = "0.";

			for (int i = 0; i < this.precision_digits; i++) {
				decimalFormat += "0";
			}
		} else {
			decimalFormat = "0";
		}

		// Format the decimal according to the pattern mentioned above
		DecimalFormat df = new DecimalFormat(decimalFormat);
		return df.format(point);
	}

	/**
	 * P1–P6 expose point slots 0–5, and R1–R7 below expose render slots 0–6.
	 */
	public double getMasterListRange_P1() {
		return this.getRangePoints()[0];
	}

	public double getMasterListRange_P2() {

		return this.getRangePoints()[1];
	}

	public double getMasterListRange_P3() {

		return this.getRangePoints()[2];
	}

	public double getMasterListRange_P4() {

		return this.getRangePoints()[3];
	}

	public double getMasterListRange_P5() {

		return this.getRangePoints()[4];
	}

	public double getMasterListRange_P6() {

		return this.getRangePoints()[5];
	}

	public int getMasterListRangeRender_R1() {

		return this.getRangeRenders()[0];
	}

	public int getMasterListRangeRender_R2() {

		return this.getRangeRenders()[1];
	}

	public int getMasterListRangeRender_R3() {

		return this.getRangeRenders()[2];
	}

	public int getMasterListRangeRender_R4() {

		return this.getRangeRenders()[3];
	}

	public int getMasterListRangeRender_R5() {

		return this.getRangeRenders()[4];
	}

	public int getMasterListRangeRender_R6() {

		return this.getRangeRenders()[5];
	}

	public int getMasterListRangeRender_R7() {
		return this.getRangeRenders()[6];
	}

	/**
	 * Builds two sets of parallel arrays: one with the critical ranges for this test id, and one
	 * where those critical ranges become abnormal ones. Each list is sorted, merged at the
	 * configured precision and checked for overlap, and an overlap returns false with nothing
	 * written for that list. Renders get one slot per merged range and points get the upper
	 * bounds. A gap between ranges still returns true but writes -2, which checkMasterListParams
	 * then detects. Only the slots it writes are changed, so earlier values stay in the rest.
	 */
	public boolean parseMasterListRange() {
		// if one of the rate is -1, then the codes below will ignore it
		ArrayList<RangeSet> rangePointList = new ArrayList<RangeSet>();
		ArrayList<RangeSet> rangePointList_noCritical = new ArrayList<RangeSet>();
		
		if (this.normal_min < this.normal_max) {
			rangePointList.add(new RangeSet(this.normal_min, this.normal_max, 0));
			rangePointList_noCritical.add(new RangeSet(this.normal_min, this.normal_max, 0));
		}
		
		if (this.moderate_min < this.moderate_max) {
			rangePointList.add(new RangeSet(this.moderate_min, this.moderate_max, 10));
			rangePointList_noCritical.add(new RangeSet(this.moderate_min, this.moderate_max, 10));
		}

		if (this.abnormal_min_start < this.abnormal_min_end) {
			rangePointList.add(new RangeSet(this.abnormal_min_start, this.abnormal_min_end, 20));
			rangePointList_noCritical.add(new RangeSet(this.abnormal_min_start, this.abnormal_min_end, 20));

		}

		if (this.abnormal_max_start < this.abnormal_max_end) {
			rangePointList.add(new RangeSet(this.abnormal_max_start, this.abnormal_max_end, 21));
			rangePointList_noCritical.add(new RangeSet(this.abnormal_max_start, this.abnormal_max_end, 21));

		}

		// critical range is special range, merge it with the other
		// ranges
		ArrayList<RangeSet> criticalRange = this.critical_range.get(this.test_id);
		ArrayList<RangeSet> criticalRange_noCritical = new ArrayList<RangeSet>();

		if (criticalRange != null) {
			// The critical table is keyed by test id; with no entry, both lists end up built from
			// the same four pairs.
			rangePointList.addAll(criticalRange);
		}

		// merge ranges
		if (rangePointList.size() > 0) { /////// start of critical range
			Collections.sort(rangePointList, new RangeSetComparator().reversed());
			rangePointList = RangeSet.mergeSortedRangeSets(rangePointList, this.precision_digits);
			// Sorted again because the merged list is what the render and point loops index.
			Collections.sort(rangePointList, new RangeSetComparator().reversed());

			if (RangeSet.isRangeSetListOverLap(rangePointList)) {
				System.out.println("Error: MasterListClass find overlap in given master list" + " range(version 2.0) for test_id("
								+ this.test_id + "), master_list_tracking_id(" + this.tracking_id + ")");
				return false;
			}

			// setup rangeRenders & rangePoints
			boolean meetRefRange = false;
			for (int i = 0; i < rangePointList.size(); i++) {
				RangeSet range = rangePointList.get(i);
				// The tens digit is the range type (0 normal, 1 moderate, 2 abnormal, 3 critical).
				// For types above 1, the low or high digit is recomputed from the position: 20 or
				// 30 before the normal range is met, 21 or 31 after it. Moderate stays 10 on both
				// sides.
				int rangeType = range.getRangeType() / 10;
				
				if (rangeType > 1) {
					if (meetRefRange) {
						this.rangeRenders[i] = rangeType * 10 + 1;
					} else {
						this.rangeRenders[i] = rangeType * 10;
					}
				} else if (rangeType == 0) {
					this.rangeRenders[i] = rangeType * 10;
					meetRefRange = true;
				} else if (rangeType == 1) {
					this.rangeRenders[i] = rangeType * 10;
				}
			}

			int count = 0;
			double previousEndPoint = 0.0;
			// A first range that starts above 0 adds its start as an extra bound for the values
			// beneath it.
			if (rangePointList.get(0).getStartPoint() > 0) {
				this.rangePoints[count] = rangePointList.get(0).getStartPoint();
				count++;
			}
			previousEndPoint = rangePointList.get(0).getEndPoint();
			for (int i = 1; i < rangePointList.size(); i++) {
				// Adjacent ranges write the previous range's end as the bound. Example with
				// precision 1: normal [0, 5] and abnormal [5.1, 100] give points [5, MAX] and
				// renders [0, 21].
				if (this.compareRangePoint(rangePointList.get(i).getStartPoint(), previousEndPoint) == 0) {
					this.rangePoints[count] = rangePointList.get(i - 1).getEndPoint();
				} else {
					System.err.print(rangePointList.get(i).getStartPoint() + "\t" + previousEndPoint + "\t"
							+ this.compareRangePoint(rangePointList.get(i).getStartPoint(), previousEndPoint));
					System.err.println("Error:Master List Class parse fail(with critical)!!\tTracking_ID:" + this.tracking_id);
					// Marks a gap or overlap between neighbours; the lookups and
					// checkMasterListParams treat -2 as a non-bound.
					rangePoints[count] = -2.0;
				}
				previousEndPoint = rangePointList.get(i).getEndPoint();
				count++;
			}

			// The top range is made open-ended, so the last range's own end point is not stored.
			// The arrays hold six points and seven renders, so larger lists do not fit them.
			if (count < this.getRangePoints().length) {
				this.rangePoints[count] = Double.MAX_VALUE;
			}
		}///////end of critical range

		// turn the merged critical ranges into abnormal ranges for the list without critical ranges
		if (criticalRange != null) 
		{
			// Reads the merged list from above, so the critical ranges go in after merging; 30
			// becomes 20 and 31 becomes 21 via type % 10 + 20.
			for (RangeSet RS : rangePointList)
			{   
				if (RS.getRangeType()/10 == 3)
				{
					RangeSet newRS = new RangeSet(RS.getStartPoint(), RS.getEndPoint(), RS.getRangeType()%10+20);
					criticalRange_noCritical.add(newRS);
				}
			}
			
			rangePointList_noCritical.addAll(criticalRange_noCritical);
		}

		// merge ranges
		if (rangePointList_noCritical.size() > 0) {
			Collections.sort(rangePointList_noCritical, new RangeSetComparator().reversed());
			rangePointList_noCritical = RangeSet.mergeSortedRangeSets(rangePointList_noCritical, this.precision_digits);
			// The same overlap check as above, now applied to the list without critical ranges;
			// false means the noCritical arrays are left untouched.
			if (RangeSet.isRangeSetListOverLap(rangePointList_noCritical)) {
				System.err.println("Error: MasterListClass find overlap in given master list"
						+ " range(version 2.0) for test_id(" + this.test_id + "), master_list_tracking_id(" + this.tracking_id
						+ ")");
				return false;
			}

			// setup rangeRenders & rangePoints
			boolean meetRefRange = false;
			for (int i = 0; i < rangePointList_noCritical.size(); i++) {
				RangeSet range = rangePointList_noCritical.get(i);
				int rangeType = range.getRangeType() / 10;
				if (rangeType > 1) {
					if (meetRefRange) {
						this.rangeRenders_noCritical[i] = rangeType * 10 + 1;
					} else {
						this.rangeRenders_noCritical[i] = rangeType * 10;
					}

				} else if (rangeType == 0) {
					this.rangeRenders_noCritical[i] = rangeType * 10;
					meetRefRange = true;
				} else if (rangeType == 1) {
					this.rangeRenders_noCritical[i] = rangeType * 10;
				}
			}

			int count = 0;
			double previousEndPoint = 0.0;
			if (rangePointList_noCritical.get(0).getStartPoint() > 0) {
				this.rangePoints_noCritical[count] = rangePointList_noCritical.get(0).getStartPoint();
				count++;
			}
			previousEndPoint = rangePointList_noCritical.get(0).getEndPoint();
			for (int i = 1; i < rangePointList_noCritical.size(); i++) {
				if (this.compareRangePoint(rangePointList_noCritical.get(i).getStartPoint(), previousEndPoint) == 0) {
					this.rangePoints_noCritical[count] = rangePointList_noCritical.get(i - 1).getEndPoint();
				} else {
					System.err.println("Error:Master List Class parse fail(without critical)!\tTracking_ID:" + this.tracking_id);
					rangePoints_noCritical[count] = -2.0;
				}
				previousEndPoint = rangePointList_noCritical.get(i).getEndPoint();
				count++;
			}

			// The bound uses the main array's length; both arrays have six slots.
			if (count < this.getRangePoints().length) {
				this.rangePoints_noCritical[count] = Double.MAX_VALUE;
			}
		}

		return true;
	}
	
	/**
	 * Returns the range type for a result string such as "4.2", "<0.5" or ">100". Unlike
	 * parseResult2SampleTestStatus, it does not catch NumberFormatException for non-numeric text.
	 */
	public DiagnosisConstant.MasterListRangeType parseResultInMasterListRange(String testResult) {
		boolean isLessThanMin = false;
		boolean isMoreThanMax = false;

		if (testResult.contains("<")) {
			isLessThanMin = true;
		} else if (testResult.contains(">")) {
			isMoreThanMax = true;
		}

		// Only the markers are stripped; the "<" test wins if both markers appear.
		double testResultD = Double.parseDouble(testResult.replaceAll("<|>", ""));

		// Codes strictly between -999999 and -1, e.g. -2, mean the test was not performed; -1
		// itself is not caught here. The unrounded value is checked.
		if ((testResultD < -1.0) && (testResultD > -999999.0)) {
			return DiagnosisConstant.MasterListRangeType.TNP;
		}
		// round result according to magnifier
		double testResultDR = (double) Math.round(testResultD * magnifier) / magnifier;

		// Moves a "<" result one step below the reportable minimum. Example: reportable_min 0.5
		// with precision 1 turns "<0.5" into 0.4, so it falls below that limit.
		if (isLessThanMin && reportable_min != 0) {
			testResultDR = (double) Math.round((reportable_min - this.step) * this.magnifier) / this.magnifier;
		}
		// Moves a ">" result one step above the reportable maximum in the same way.
		if (isMoreThanMax && reportable_max != Double.MAX_VALUE) {
			testResultDR = (double) Math.round((reportable_max + this.step) * this.magnifier) / this.magnifier;
		}

		// Without a first bound there is nothing to match against.
		if (rangePoints[0] == -1.0 || rangeRenders[0] == -1) {
			return DiagnosisConstant.MasterListRangeType.NA;
		}

		int i;
		for (i = 0; i < rangePoints.length; i++) {
			if (testResultDR <= rangePoints[i]) {
				// For these tests, a hit returns NA if the next point also bounds the result.
				// Example: points [2.0, 4.0, MAX] give NA for 3.0 (the next point is MAX), while
				// 5.0 hits slot 2, whose next slot is -1, and returns that range.
				if (is_fatty_acid_test || is_specical_case_test) {
					// Any fatty acid test can return two possible ranges for the result...
					if (i + 1 < rangePoints.length 
							&& testResultDR <= rangePoints[i + 1]) {

						return (DiagnosisConstant.MasterListRangeType.NA);
					} else {
						return DiagnosisConstant.MasterListRangeID.get(rangeRenders[i] / 10);
					}
				} else {
					return DiagnosisConstant.MasterListRangeID.get(rangeRenders[i] / 10);
				}
			}
		}

		// Reached only when every point is below the result; i is then 6, so the seventh render is
		// used.
		return DiagnosisConstant.MasterListRangeID.get(rangeRenders[i] / 10);
	}

	/**
	 * Maps a result string to a sample status. null means not ready, -1 means not ready, values
	 * between -999999 and -1 mean not performed, and non-numeric text is judged only for the
	 * seafood and ANA tests.
	 */
	public SampleTestStatus parseResult2SampleTestStatus(String testResult) {

		boolean isLessThanMin = false;
		boolean isMoreThanMax = false;

		/* If the result passed is null, the result is not ready */
		if (testResult == null) {
			return SampleTestStatus.RESULT_NOT_READY;
		}

		try {
			if (testResult.contains("<")) {
				isLessThanMin = true;
			} else if (testResult.contains(">")) {
				isMoreThanMax = true;
			}

			double testResultD = Double.parseDouble(testResult.replaceAll("<|>", ""));

			if (testResultD < -1.0 && testResultD > -999999.0) {
				return SampleTestStatus.TEST_NOT_PERFORMED;
			}

			double testResultDR = (double) Math.round(testResultD * magnifier) / magnifier;

			// Fatty acid and special case tests skip the move past the reportable limits, so "<3"
			// is looked up as 3.0 and handled by the ambiguity checks below.
			if (isLessThanMin && reportable_min != 0 && !is_fatty_acid_test && !is_specical_case_test) {
				testResultDR = (double) Math.round((reportable_min - this.step) * this.magnifier) / this.magnifier;
			}
			if (isMoreThanMax && reportable_max != Double.MAX_VALUE && !is_fatty_acid_test && !is_specical_case_test) {
				testResultDR = (double) Math.round((reportable_max + this.step) * this.magnifier) / this.magnifier;
			}

			// Checked on the unrounded value after the not-performed range, because -1 is not
			// inside that strict range.
			if (testResultD == -1.0) {
				return SampleTestStatus.RESULT_NOT_READY;
			}

			if (rangePoints[0] == -1.0 || rangeRenders[0] == -1) {
				return SampleTestStatus.NO_REFERENCE_RANGE;
			}

			int i;
			for (i = 0; i < rangePoints.length; i++) {
				if (testResultDR <= rangePoints[i]) {
					if (is_fatty_acid_test || is_specical_case_test) {
						// Any fatty acid test can return two possible ranges for the result...
						if (isLessThanMin && i - 1 >= 0) {
							eventLog.errorLog(Level.WARNING, EventType.FAILURE, "There are two possible ranges for " + testResultDR + ".. Setting to no reference range.");
							return (SampleTestStatus.NO_REFERENCE_RANGE);
						} else if (isMoreThanMax && i + 1 < rangePoints.length && rangePoints[i + 1] != -1.0) {
							eventLog.errorLog(Level.WARNING, EventType.FAILURE, "There are two possible ranges for " + testResultDR + ".. Setting to no reference range.");
							return (SampleTestStatus.NO_REFERENCE_RANGE);
						} 
						
					} 
					// Passes the full render id, including the low/high digit, instead of the id
					// divided by 10.
					return (DiagnosisConstant.MasterListRangeAndSampleTestStatus.getSampleTestStatus(rangeRenders[i]));
				}
			}
			return (DiagnosisConstant.MasterListRangeAndSampleTestStatus.getSampleTestStatus(rangeRenders[i]));
		} catch (NumberFormatException ex) {

			/* If the result parse is unsuccessful, check if specialcase test */
			if (test_id == DiagnosisConstant.DiagnosisTests.SEAFOOD_MIX.getTestId()) {
				if (testResult.equals(DiagnosisConstant.SEAFOOD_Result.POSITIVE.getDescription())) {
					return (SampleTestStatus.RESULT_OUT_OF_RANGE);
				} else {
					return (SampleTestStatus.RESULT_IN_RANGE);
				}
			} else if (test_id == DiagnosisConstant.DiagnosisTests.ANA3.getTestId()) {
				if (testResult.equals(DiagnosisConstant.ANA_Result.POSITIVE.getDescription())) {
					return (SampleTestStatus.RESULT_OUT_OF_RANGE);
				} else {
					return (SampleTestStatus.RESULT_IN_RANGE);
				}
			} 

			return (SampleTestStatus.RESULT_UNKNOWN_ERROR);
		}
	}

	/*
	 * Maps the result onto the parsed ranges and returns the matching render
	 * id (master list range id * 10 + extra), or -1 when the result is
	 * missing, not numeric or there are no ranges.
	 */
	public int parseResultInMasterListRange_returnID(String testResult) {
		// There is no not-ready or not-performed branch here, so a negative code is matched
		// against the ranges like any other number.
		if (testResult != null) {
			boolean isLessThanMin = false;
			boolean isMoreThanMax = false;

			if (testResult.contains("<")) {
				isLessThanMin = true;
			} else if (testResult.contains(">")) {
				isMoreThanMax = true;
			}

			try {
				double testResultD = Double.parseDouble(testResult.replaceAll("<|>", ""));

				// round result based on precision digits
				double testResultDR = (double) Math.round(testResultD * magnifier) / magnifier;

				if (isLessThanMin && reportable_min != 0) {
					testResultDR = (double) Math.round((reportable_min - this.step) * this.magnifier) / this.magnifier;
				}

				if (isMoreThanMax && reportable_max != Double.MAX_VALUE) {
					testResultDR = (double) Math.round((reportable_max + this.step) * this.magnifier) / this.magnifier;
				}

				if (rangePoints[0] == -1.0 || rangeRenders[0] == -1) {
					return -1;
				}

				int i;
				for (i = 0; i < rangePoints.length; i++) {

					if (testResultDR <= rangePoints[i]) {
						return rangeRenders[i];
					}

				}

				// As in the other lookups, i is 6 here and the seventh render is returned.
				return rangeRenders[i];
			}

			catch (NumberFormatException ex) {
				return -1;
			}
		}

		return -1;
	}

	/**
	 * Returns 0 for adjacent points, 1 for a gap wider than one step, and 2 when point1 is below
	 * point2. Example with precision 1 and point2 5.0: 5.1 gives 0, 5.3 gives 1, and 4.9 gives 2.
	 * parseMasterListRange only accepts 0.
	 */
	private int compareRangePoint(double point1, double point2) {
		double stepSize = this.getStep();
		int magnifierInt = this.getMagnifier();
		double diff = (double) Math.round((point1 - point2) * magnifierInt) / magnifierInt;

		// a difference of at most one step means the ranges are adjacent
		if (diff <= stepSize && diff >= 0)
			return 0;
		else if (diff > stepSize)
			return 1;
		else
			return 2;
	}

	/*
	 * [0] step size, [1] magnifier, both derived from the precision digits
	 *
	 * @return step and magnifier
	 */
	private String[] getStepMagnifierBasedOnPrecision() {
		// Builds both values as text to avoid float error. Precision 2: "0.00" becomes "0.01" with
		// magnifier "100". Precision 0: "0." becomes "01", which parses as 1.0, with magnifier
		// "1".
		String step = "0.";
		String magnifier = "1";

		for (int i = 0; i < this.precision_digits; i++) {
			step += "0";
			magnifier += "0";
		}

		step = step.substring(0, step.length() - 1) + "1";

		String[] returnString = { step, magnifier };

		return returnString;
	}

	/**
	 * These getters return the live arrays, so writing to them changes what this entry's lookups
	 * see.
	 */
	public double[] getRangePoints() {
		return rangePoints;
	}

	public int[] getRangeRenders() {
		return rangeRenders;
	}

	public double getStep() {
		return step;
	}

	public int getMagnifier() {
		return magnifier;
	}

	public double[] getRangePoints_noCritical() {
		return rangePoints_noCritical;
	}

	public int[] getRangeRenders_noCritical() {
		return rangeRenders_noCritical;
	}

	public boolean is_report_comments() {
		return is_report_comments;
	}

	public boolean isLDT() {
		return isLDT;
	}

	public boolean isVibrantTM() {
		return isVibrantTM;
	}

	public boolean isIsSendOut() {
		return isSendOut;
	}

	public String getFooterComments() {
		return footerComments;
	}

	/*
	 * Getters and Setters
	 */
	public long getTracking_id() {
		return tracking_id;
	}

	public void setTracking_id(long tracking_id) {
		this.tracking_id = tracking_id;
	}

	public int getReport_id() {
		return report_id;
	}

	public void setReport_id(int report_id) {
		this.report_id = report_id;
	}

	public int getTest_id() {
		return test_id;
	}

	public void setTest_id(int test_id) {
		this.test_id = test_id;
	}

	public String getTest_name_on_report() {
		return test_name_on_report;
	}

	public void setTest_name_on_report(String test_name_on_report) {
		this.test_name_on_report = test_name_on_report;
	}

	public String getTest_code() {
		return test_code;
	}

	public void setTest_code(String test_code) {
		this.test_code = test_code;
	}

	public DiagnosisConstant.Gender getPatient_gender() {
		return patient_gender;
	}

	public void setPatient_gender(DiagnosisConstant.Gender patient_gender) {
		this.patient_gender = patient_gender;
	}

	public int getPatient_age_min() {
		return patient_age_min;
	}

	public void setPatient_age_min(int patient_age_min) {
		this.patient_age_min = patient_age_min;
	}

	public int getPatient_age_max() {
		return patient_age_max;
	}

	public void setPatient_age_max(int patient_age_max) {
		this.patient_age_max = patient_age_max;
	}

	public DiagnosisConstant.SampleTime getSample_time() {
		return sample_time;
	}

	public void setSample_time(DiagnosisConstant.SampleTime sample_time) {
		this.sample_time = sample_time;
	}

	public double getNormal_min() {
		return normal_min;
	}

	public void setNormal_min(double normal_min) {
		this.normal_min = normal_min;
	}

	public double getNormal_max() {
		return normal_max;
	}

	public void setNormal_max(double normal_max) {
		this.normal_max = normal_max;
	}

	public double getModerate_min() {
		return moderate_min;
	}

	public void setModerate_min(double moderate_min) {
		this.moderate_min = moderate_min;
	}

	public double getModerate_max() {
		return moderate_max;
	}

	public void setModerate_max(double moderate_max) {
		this.moderate_max = moderate_max;
	}

	public double getAbnormal_min_start() {
		return abnormal_min_start;
	}

	public void setAbnormal_min_start(double abnormal_min_start) {
		this.abnormal_min_start = abnormal_min_start;
	}

	public double getAbnormal_min_end() {
		return abnormal_min_end;
	}

	public void setAbnormal_min_end(double abnormal_min_end) {
		this.abnormal_min_end = abnormal_min_end;
	}

	public double getAbnormal_max_start() {
		return abnormal_max_start;
	}

	public void setAbnormal_max_start(double abnormal_max_start) {
		this.abnormal_max_start = abnormal_max_start;
	}

	public double getAbnormal_max_end() {
		return abnormal_max_end;
	}

	public void setAbnormal_max_end(double abnormal_max_end) {
		this.abnormal_max_end = abnormal_max_end;
	}

	public double getReportable_min() {
		return reportable_min;
	}

	public void setReportable_min(double reportable_min) {
		this.reportable_min = reportable_min;
	}

	public double getReportable_max() {
		return reportable_max;
	}

	public void setReportable_max(double reportable_max) {
		this.reportable_max = reportable_max;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getPrecision_digits() {
		return precision_digits;
	}

	/**
	 * Step and magnifier keep their values from construction, while doubleRangeToString reads the
	 * new precision directly.
	 */
	public void setPrecision_digits(int precision_digits) {
		this.precision_digits = precision_digits;
	}

	public String getReference_range() {
		return reference_range;
	}

	public void setReference_range(String reference_range) {
		this.reference_range = reference_range;
	}

	public boolean getIs_report_comments() {
		return this.is_report_comments();
	}

	public void setIs_report_comments(boolean is_report_comments) {
		this.is_report_comments = is_report_comments;
	}

	public String getReport_comments() {
		return report_comments;
	}

	public void setReport_comments(String report_comments) {
		this.report_comments = report_comments;
	}

	public int getComment_age_min() {
		return comment_age_min;
	}

	public void setComment_age_min(int comment_age_min) {
		this.comment_age_min = comment_age_min;
	}

	public int getComment_age_max() {
		return comment_age_max;
	}

	public void setComment_age_max(int comment_age_max) {
		this.comment_age_max = comment_age_max;
	}

	public double getCheck_result_greater_than() {
		return check_result_greater_than;
	}

	public void setCheck_result_greater_than(double check_result_greater_than) {
		this.check_result_greater_than = check_result_greater_than;
	}

	public double getCheck_result_less_than() {
		return check_result_less_than;
	}

	public void setCheck_result_less_than(double check_result_less_than) {
		this.check_result_less_than = check_result_less_than;
	}

	public String getTest_type() {
		return test_type;
	}

	public void setTest_type(String test_type) {
		this.test_type = test_type;
	}

	public Timestamp getTracking_time() {
		return tracking_time;
	}

	public void setTracking_time(Timestamp tracking_time) {
		this.tracking_time = tracking_time;
	}

	public String getTracking_user() {
		return tracking_user;
	}

	public void setTracking_user(String tracking_user) {
		this.tracking_user = tracking_user;
	}

	/**
	 * Getter for the test is fatty acid test boolean
	 *
	 * @return boolean indicating if this test is a fatty acid test
	 *  
	 */
	public boolean isFattyAcidTest() {
		return this.is_fatty_acid_test;
	}

	/**
	 * Getter for the special case boolean
	 *
	 * @return boolean indicating if this test is a special case test
	 */
	public boolean isSpecialCaseTest() {
		return this.is_specical_case_test;
	}
}
