/*
 * Builds the per-test data for a sample's report from database rows: the patient's reference
 * parameters, each test's displayed value with a status and formatted ranges, and per-test report
 * comments. getReferenceRangeParams reads gender, age and the time of day of collection.
 * getSampleResultDetailsWithRange uses those values to pick reference rows for tests that were not
 * ordered. getSampleResultDetailsWithRange loads the selected and pending test lists and the raw
 * results, queries the report rows and hands each result set to getTestResultParams.
 * getTestResultParams walks the rows in order, sending ANA1 and SEAFOOD_MIX rows to their handlers
 * and calculated tests through calculationTests. getSampleResultDetails reduces that map to bare
 * TestResultParams, and getReportComments is a separate lookup keyed by test id.
 */
package main.java.report.functions;

import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant.ANA_Pattern;
import main.java.lis.constant.DiagnosisConstant.ANA_Result;
import main.java.lis.constant.DiagnosisConstant.ANA_Titer;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.SEAFOOD_Result;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.CalculationException;
import main.java.lis.functions.CommonLISFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.functions.TestFunctions.TestListTables;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.ReferenceRangeParams;
import main.java.report.constant.ResultParamsWithRange;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultParams;

/**
 * Holds no fields; each method receives its connection or cursor as an argument or opens its own
 * DataBaseUtility in a try-with-resources block.
 */
public class CommonFunctions {
	/**
	 * Computes one derived test value from raw results keyed by test id. Inputs are checked in a
	 * fixed order, and the first unusable one decides the result: a missing entry gives
	 * NEGATIVE_INFINITY, 999999 or -999999 gives POSITIVE_INFINITY, and any other negative value
	 * is returned unchanged. The formula runs only when every input passes these checks.
	 */
	@Deprecated
	public final static double calculationTests(final HashMap<Integer, Double> test_result, final int calculation_test_id) {
		// NEGATIVE_INFINITY is the default, so a calculation_test_id that matches no branch is
		// reported the same way as a missing input.
		double result = Double.NEGATIVE_INFINITY;
		if (calculation_test_id == DiagnosisTests.EGFR.getTestId()) {
			// A zero CYSTATIN_C is treated like a missing value, since raising zero to the
			// negative exponent below would give an infinite result.
			if (test_result.get((DiagnosisTests.CYSTATIN_C.getTestId())) == null
					|| test_result.get((DiagnosisTests.CYSTATIN_C.getTestId())) == 0) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.CYSTATIN_C.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.CYSTATIN_C.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.CYSTATIN_C.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.CYSTATIN_C.getTestId()));
			} else {
				// Example: CYSTATIN_C 1.0 gives 76.7, rounded to 77; CYSTATIN_C 2.0 gives 76.7 *
				// 2^-1.19 ≈ 76.7 * 0.438 ≈ 33.6, rounded to 34.
				double egfr = 76.7 * Math.pow(test_result.get((DiagnosisTests.CYSTATIN_C.getTestId())), -1.19);
				result = Math.round(egfr);
			}
		} else if (calculation_test_id == (DiagnosisTests.TIBC.getTestId())) {
			// IRON is checked before UIBC, so when both are unusable the IRON outcome is the one
			// returned.
			if (test_result.get((DiagnosisTests.IRON.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.IRON.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.IRON.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.IRON.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.IRON.getTestId()));
			} else if (test_result.get((DiagnosisTests.UIBC.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.UIBC.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.UIBC.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.UIBC.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.UIBC.getTestId()));
			} else {
				// Example: UIBC 250 and IRON 100 give 350; unlike the EGFR branch, this sum is not
				// rounded.
				double TIBC = test_result.get((DiagnosisTests.UIBC.getTestId())) + test_result.get((DiagnosisTests.IRON.getTestId()));
				result = TIBC;
			}
		} else if (calculation_test_id == (DiagnosisTests.BUN_CREATININE_RATIO.getTestId())) {
			if (test_result.get(DiagnosisTests.BUN.getTestId()) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get(DiagnosisTests.BUN.getTestId()) == 999999 ||
					test_result.get(DiagnosisTests.BUN.getTestId()) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get(DiagnosisTests.BUN.getTestId()) < 0) {
				result = test_result.get(DiagnosisTests.BUN.getTestId());
			} else if (test_result.get((DiagnosisTests.CREATININE.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.CREATININE.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.CREATININE.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.CREATININE.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.CREATININE.getTestId()));
			} else {
				// Example: BUN 18 and CREATININE 0.9 give 20.0, and Math.round keeps it at 20,
				// stored back as a double.
				double BUN_CREATININE_RATIO = test_result.get((DiagnosisTests.BUN.getTestId())) /
						test_result.get((DiagnosisTests.CREATININE.getTestId()));
				result = Math.round(BUN_CREATININE_RATIO);
			}
		} else if (calculation_test_id == (DiagnosisTests.FREE_TESTOSTERONE.getTestId())) {
			// Three inputs are checked here, in the order TESTOSTERONE, ALBUMIN, SHBG, before the
			// value is handed to CalculationFunctions.
			if (test_result.get((DiagnosisTests.TESTOSTERONE.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.TESTOSTERONE.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.TESTOSTERONE.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.TESTOSTERONE.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.TESTOSTERONE.getTestId()));
			} else if (test_result.get((DiagnosisTests.ALBUMIN.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.ALBUMIN.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.ALBUMIN.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.ALBUMIN.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.ALBUMIN.getTestId()));
			} else if (test_result.get((DiagnosisTests.SHBG.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.SHBG.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.SHBG.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.SHBG.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.SHBG.getTestId()));
			} else {
				// If getFreeTestosterone throws, the result is Double.NEGATIVE_INFINITY, the
				// failure value used above.
				double FREE_TESTOSTERONE;
				try {
					FREE_TESTOSTERONE = CalculationFunctions.getFreeTestosterone(test_result.get((DiagnosisTests.ALBUMIN.getTestId())),
							test_result.get((DiagnosisTests.SHBG.getTestId())), test_result.get((DiagnosisTests.TESTOSTERONE.getTestId())));
				} catch (CalculationException e) {
					FREE_TESTOSTERONE = Double.NEGATIVE_INFINITY;
				}
				result = FREE_TESTOSTERONE;
			}
		} else if (calculation_test_id == (DiagnosisTests.FREE_PSA_PERCENT.getTestId())) {
			if (test_result.get((DiagnosisTests.PSA_TOTAL.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.PSA_TOTAL.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.PSA_TOTAL.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.PSA_TOTAL.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.PSA_TOTAL.getTestId()));
			} else if (test_result.get((DiagnosisTests.FREE_PSA.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.FREE_PSA.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.FREE_PSA.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.FREE_PSA.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.FREE_PSA.getTestId()));
			} else {
				// Example: FREE_PSA 0.5 and PSA_TOTAL 2.0 give 0.5 * 100 / 2.0 = 25.0 percent, not
				// rounded.
				double FREE_PSA_PERCENT = (test_result.get((DiagnosisTests.FREE_PSA.getTestId())) * 100) /
						test_result.get((DiagnosisTests.PSA_TOTAL.getTestId()));
				result = FREE_PSA_PERCENT;
			}
		} else if (calculation_test_id == (DiagnosisTests.TRANSFERRIN_SATURATION.getTestId())) {
			// TRANSFERRIN must be present and non-negative for this branch to reach the formula,
			// but the formula itself uses only IRON and UIBC.
			if (test_result.get((DiagnosisTests.TRANSFERRIN.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.TRANSFERRIN.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.TRANSFERRIN.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.TRANSFERRIN.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.TRANSFERRIN.getTestId()));
			} else if (test_result.get((DiagnosisTests.IRON.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.IRON.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.IRON.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.IRON.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.IRON.getTestId()));
			} else if (test_result.get((DiagnosisTests.UIBC.getTestId())) == null) {
				result = Double.NEGATIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.UIBC.getTestId())) == 999999 ||
					test_result.get((DiagnosisTests.UIBC.getTestId())) == -999999) {
				result = Double.POSITIVE_INFINITY;
			} else if (test_result.get((DiagnosisTests.UIBC.getTestId())) < 0) {
				result = test_result.get((DiagnosisTests.UIBC.getTestId()));
			} else {
				double TIBC = test_result.get((DiagnosisTests.UIBC.getTestId())) + test_result.get((DiagnosisTests.IRON.getTestId()));
				// Example: IRON 100 and UIBC 250 give a total of 350, so the result is 100 * 100 /
				// 350 ≈ 28.57, not rounded.
				double TRANSFERRIN_SATURATION = (test_result.get((DiagnosisTests.IRON.getTestId())) * 100) / TIBC;
				result = TRANSFERRIN_SATURATION;
			}
		}
		return result;
	}

	/**
	 * Reads gender, an age computed in SQL and the collection timestamp for one sample, using the
	 * caller's connection. The join with customers_of_patients needs the sample's customer to be
	 * linked to its patient, so an empty result is logged as no access. Returns null when no row
	 * is found, when generateRecords reports no records, or on an SQLException, so callers must
	 * check for null.
	 */
	public final ReferenceRangeParams getReferenceRangeParams(final long sample_id, final DataBaseUtility dbUtilityServer,
			final EventLog eventLog) {
		String sql_statement = "SELECT sd.`sample_id`,pd.`patient_firstname`,pd.`patient_lastname`,pd.`patient_birthdate`, pd.`patient_gender`, sd.`sample_collection_time`,"
				+ " DATE_FORMAT(FROM_DAYS(DATEDIFF(CURRENT_DATE,pd.`patient_birthdate`)),'%y') AS age FROM "
				+ "vibrant_america_information"
				+ ".`sample_data` sd JOIN " + "vibrant_america_information"
				+ ".`patient_details` pd ON pd.patient_id = sd.patient_id JOIN " + "vibrant_america_information"
				+ ".`customers_of_patients` cop ON cop.customer_id = sd.customer_id AND cop.patient_id = sd.patient_id WHERE sd.`sample_id` = ?;";
		ResultSet res = null;
		try {
			dbUtilityServer.changeSQL(sql_statement);
			dbUtilityServer.setLong(1, sample_id);
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				// Only the first row is used; first() moves the cursor there and returns false
				// when the result set is empty.
				if (res.first()) {
					final String patient_gender = res.getString("patient_gender");
					final Calendar cal_birthdate = Calendar.getInstance();
					final Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					cal_birthdate.setTime(res.getDate("patient_birthdate"));
					// The age is taken from the age column that the query computes from the
					// birthdate.
					final int patient_age = res.getInt("age");
					final Calendar coll_time = Calendar.getInstance();
					coll_time.setTime(new Date(res.getTimestamp("sample_collection_time").getTime()));
					// A collection hour of 12 or later gives "P.M." and an earlier hour gives
					// "A.M.", so 11:59 is A.M. and 12:00 is P.M. getSampleResultDetailsWithRange
					// matches this text against rml.sample_time alongside 'N/A'.
					final String time_of_sample = coll_time.get(Calendar.HOUR_OF_DAY) >= 12 ? "P.M." : "A.M.";
					final ReferenceRangeParams reference_range_params = new ReferenceRangeParams(patient_gender, patient_age, time_of_sample);
					return reference_range_params;
				} else {
					eventLog.errorLog("The customer has no access to the sample " + sample_id);
				}
			}
		} catch (final SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in running MySQL query for sample " + sample_id, e);
		} finally {
			// This runs on every exit path, including the early return above; any failure while
			// closing is swallowed.
			if (res != null) {
				try {
					res.close();
				} catch (final SQLException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Builds one report entry for the ANA group. getTestResultParams passes the cursor positioned
	 * on the ANA1 row. The two rows after it must be the ANA2 titer and ANA3 result rows, because
	 * their test ids are read by stepping forward and back. The result set must therefore allow
	 * previous() and keep those rows adjacent. On a normal return the cursor sits two rows further
	 * on, so the caller's next() steps over the ANA2 and ANA3 rows.
	 */
	@Deprecated
	public final ResultParamsWithRange handleANAResult(final ResultSet res, final HashMap<Integer, Double> test_results, final EventLog eventLog,
			final List<SampleTestStatus> ignore_status) throws SQLException {
		String test_name = "";
		int test_id = -1;
		TestResultParams test_result_params = null;
		ResultParamsWithRange resultParamsWithRange = null;
		test_name = res.getString("test_name");
		test_id = res.getInt("test_id");
		// On this path the cursor is not moved, so the caller's loop then handles the following
		// rows on their own. The caller stores the null under this test id.
		if (test_results.get(test_id) == null) {
			eventLog.errorLog("The result for the test " + test_id + " cannot be found!");
			return null;
		}
		eventLog.eventLog(Level.FINE, EventType.DEBUG, "The test id value is = " + test_id);
		double result_value = test_results.get(test_id);
		eventLog.eventLog(Level.FINE, EventType.DEBUG, "The result value is = " + result_value);
		// A value below -1 means not performed, and exactly -1 means not ready. Any other value,
		// including one between -1 and 0, is decoded as an enum code.
		if (result_value < -1) {
			if (ignore_status == null || !ignore_status.contains(SampleTestStatus.TEST_NOT_PERFORMED)) {
				test_result_params = new TestResultParams(test_name, "-1.0", "", SampleTestStatus.TEST_NOT_PERFORMED);
			}
		} else if (result_value == -1) {
			if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_NOT_READY)) {
				test_result_params = new TestResultParams(test_name, "-1.0", "", SampleTestStatus.RESULT_NOT_READY);
			}
		} else {
			String val_string = "";
			if (test_id == DiagnosisTests.ANA1.getTestId()) {
				// The double is truncated to int for the enum lookup, so 2.0 and 2.7 both map to
				// code 2.
				val_string = ANA_Pattern.get((int) result_value).getDescription();
				res.next(); // Move to ANA2 (Titer)
				final double result_value_ANA2 = test_results.get(res.getInt("test_id"));
				res.next(); // Move to ANA3 (Result)
				final double result_value_ANA3 = test_results.get(res.getInt("test_id"));
				res.previous();
				res.previous(); // Move back to ANA1 (Pattern)
				ANA_Titer titer_value_enum = ANA_Titer.get((int) result_value_ANA2);
				ANA_Result result_value_enum = ANA_Result.get((int) result_value_ANA3);
				// The shown value stacks result, pattern and titer on three lines, with a comma
				// ending each line except the last.
				val_string = result_value_enum.getDescription() + "," + Constants.NEW_LINE +
						val_string + "," + Constants.NEW_LINE + titer_value_enum.getDescription();
				// Only the titer decides the status: ANA_1_40 and ANA_LESS_1_40 are in range,
				// ANA_1_80 through ANA_1_2560 are out of range, and any other titer leaves the
				// status unset.
				switch (titer_value_enum) {
					case ANA_1_40:
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_IN_RANGE)) {
							test_result_params = new TestResultParams(test_name, val_string, "", SampleTestStatus.RESULT_IN_RANGE);
						}
						break;
					case ANA_1_80:
					case ANA_1_160:
					case ANA_1_320:
					case ANA_1_640:
					case ANA_1_1280:
					case ANA_1_2560:
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_OUT_OF_RANGE)) {
							test_result_params = new TestResultParams(test_name, val_string, "", SampleTestStatus.RESULT_OUT_OF_RANGE);
						}
						break;
					case ANA_LESS_1_40:
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_IN_RANGE)) {
							test_result_params = new TestResultParams(test_name, val_string, "", SampleTestStatus.RESULT_IN_RANGE);
						}
						break;
					default:
						break;
				}
			} else {
				// A row other than ANA1 that reaches this method is shown by its titer description
				// and marked in range unless that status is ignored.
				val_string = ANA_Titer.get((int) result_value).getDescription();
				if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_IN_RANGE)) {
					test_result_params = new TestResultParams(test_name, val_string, "", SampleTestStatus.RESULT_IN_RANGE);
				}
			}
		}
		// An ignored or unset status leaves test_result_params null. The entry then falls back to
		// TEST_NOT_PERFORMED with value "-1.0" instead of being dropped, even when
		// TEST_NOT_PERFORMED is itself in ignore_status.
		if (test_result_params == null) {
			test_result_params = new TestResultParams(test_name, "-1.0", "", SampleTestStatus.TEST_NOT_PERFORMED);
		}
		// The reference range comes from the ANA1 row. The moderate range is fixed at "0.0-0.0",
		// abnormal range and units are empty, and the panel name is looked up through ANA1's panel
		// id.
		resultParamsWithRange = new ResultParamsWithRange(test_result_params, res.getString("reference_range"), "0.0-0.0", "", "",
				DiagnosisPanels.get(DiagnosisTests.ANA1.getPanelId()).getPanelDisplayName());
		// Skip past the ANA2 and ANA3 rows
		res.next();
		res.next();
		return resultParamsWithRange;
	}

	/**
	 * Builds the report entry for the SEAFOOD_MIX row under the cursor, reading the same -1 and
	 * below -1 codes as handleANAResult. Unlike handleANAResult, it reads only the current row and
	 * leaves the cursor where it is.
	 */
	@Deprecated
	public final ResultParamsWithRange handleSeafoodResult(final ResultSet res, final HashMap<Integer, Double> test_results, final EventLog eventLog,
			final List<SampleTestStatus> ignore_status) throws SQLException {
		if (res == null) {
			eventLog.errorLog("The result for the test Seafood cannot be found!");
			return null;
		}
		String test_name = "";
		int test_id = -1;
		TestResultParams test_result_params = null;
		ResultParamsWithRange resultParamsWithRange = null;
		test_name = res.getString("test_name");
		test_id = res.getInt("test_id");
		eventLog.eventLog(Level.FINE, EventType.DEBUG, "The test id value is = " + test_id);
		double result_value = test_results.get(test_id);
		eventLog.eventLog(Level.FINE, EventType.DEBUG, "The result value is = " + result_value);
		if (result_value < -1) {
			if (ignore_status == null || !ignore_status.contains(SampleTestStatus.TEST_NOT_PERFORMED)) {
				test_result_params = new TestResultParams(test_name, "-1.0", "", SampleTestStatus.TEST_NOT_PERFORMED);
			}
		} else if (result_value == -1) {
			if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_NOT_READY)) {
				test_result_params = new TestResultParams(test_name, "-1.0", "", SampleTestStatus.RESULT_NOT_READY);
			}
		} else {
			String val_string = "";
			// The code is truncated to int and mapped through SEAFOOD_Result. The branch then
			// depends on the description text, so only the exact strings "Positive" and "Negative"
			// set a status.
			val_string = SEAFOOD_Result.get((int) result_value).getDescription();
			switch (val_string) {
				case "Positive":
					if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_OUT_OF_RANGE)) {
						test_result_params = new TestResultParams(test_name, val_string, "", SampleTestStatus.RESULT_OUT_OF_RANGE);
					}
					break;
				case "Negative":
					if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_IN_RANGE)) {
						test_result_params = new TestResultParams(test_name, val_string, "", SampleTestStatus.RESULT_IN_RANGE);
					}
					break;
				default:
					break;
			}
		}
		// As in handleANAResult, an ignored or unmatched status falls back to TEST_NOT_PERFORMED,
		// so every call that gets past the null check on res returns an entry.
		if (test_result_params == null) {
			test_result_params = new TestResultParams(test_name, "-1.0", "", SampleTestStatus.TEST_NOT_PERFORMED);
		}
		resultParamsWithRange = new ResultParamsWithRange(test_result_params, res.getString("reference_range"), "0.0-0.0", "", "",
				DiagnosisPanels.get(DiagnosisTests.SEAFOOD_MIX.getPanelId()).getPanelDisplayName());
		return resultParamsWithRange;
	}

	/**
	 * Delegates with getAllResults false, so only the sample's tracked tests are returned and
	 * reference_range_params is not read.
	 */
	@Deprecated
	public final HashMap<Integer, ResultParamsWithRange> getSampleResultDetailsWithRange(final long sample_id, final ReferenceRangeParams reference_range_params,
			final int panel_id, final List<SampleTestStatus> ignore_status, final EventLog eventLog) {
		return getSampleResultDetailsWithRange(sample_id, reference_range_params, panel_id, ignore_status, false, eventLog);
	}

	/**
	 * Walks the rows of res from its current position, turning each test row into a
	 * ResultParamsWithRange keyed by test id; a later row with the same id replaces the earlier
	 * entry. The status comes from the first case that matches, in this order: not ordered, sample
	 * not received, pending, ANA1, SEAFOOD_MIX, then the numeric range comparison. Outside the two
	 * handlers, a status listed in ignore_status means the test gets no entry at all.
	 */
	@Deprecated
	private final HashMap<Integer, ResultParamsWithRange> getTestResultParams(final ResultSet res, final int panel_id, final HashMap<Integer, Double> test_results,
			final int[] selected_test_list, final int[] pending_test_list, final List<SampleTestStatus> ignore_status,
			final EventLog eventLog) throws SQLException {
		HashMap<Integer, ResultParamsWithRange> test_result_with_status = new HashMap<>();
		ResultParamsWithRange resultParamsWithRange = null;
		int test_id = -1;
		DiagnosisTests test = null;
		String test_name = "";
		while (res.next()) {
			TestResultParams test_result_params = null;
			test_id = res.getInt("test_id");
			test_name = res.getString("test_name");
			final double normal_min = res.getDouble("normal_min");
			final double normal_max = res.getDouble("normal_max");
			final double moderate_min = res.getDouble("moderate_min");
			final double moderate_max = res.getDouble("moderate_max");
			final double abnormal_min_start = res.getDouble("abnormal_min_start");
			final double abnormal_min_end = res.getDouble("abnormal_min_end");
			final double abnormal_max_start = res.getDouble("abnormal_max_start");
			final double abnormal_max_end = res.getDouble("abnormal_max_end");
			String normal_range = "";
			String moderate_range = "";
			// Double.MAX_VALUE as the upper bound marks an open-ended range. Example: normal_min
			// 3.5 with normal_max 5.0 gives "3.5-5.0", and normal_min 60.0 with normal_max
			// Double.MAX_VALUE gives ">=60.0".
			if (normal_max == Double.MAX_VALUE) {
				normal_range = ">=" + Double.toString(normal_min);
			} else {
				normal_range = Double.toString(normal_min) + "-" + Double.toString(normal_max);
			}
			if (moderate_max == Double.MAX_VALUE) {
				moderate_range = ">=" + Double.toString(moderate_min);
			} else {
				moderate_range = Double.toString(moderate_min) + "-" + Double.toString(moderate_max);
			}
			final String units = res.getString("unit");
			String abnormal_range = "";
			final String panel_name = res.getString("panel_name");
			abnormal_range = getAbnormalRange(abnormal_min_start, abnormal_min_end, abnormal_max_start, abnormal_max_end);
			double result_value = Double.NEGATIVE_INFINITY;
			// A calculated test is recomputed from its required inputs rather than read from
			// test_results. Each required id is copied with null where no result exists, so
			// calculationTests treats it as missing.
			if (PConstants.CALCULATION_TESTS.contains(test_id)) {
				test = DiagnosisTests.getLookup().get(test_id);
				final Set<DiagnosisTests> req_tests = PConstants.CALCULATION_TESTS_REQUIREMENTS.get(test.getTestId());
				final HashMap<Integer, Double> calc_result_req = new HashMap<>();
				for (final DiagnosisTests req_test : req_tests) {
					calc_result_req.put(req_test.getTestId(), test_results.get(req_test.getTestId()));
				}
				result_value = calculationTests(calc_result_req, test.getTestId());
			} else if (test_results.get(test_id) != null) {
				result_value = test_results.get(test_id);
			}
			// A panel_id of -1 keeps every panel; any other value skips rows from other panels
			// before a status is assigned.
			if (panel_id != -1) {
				if (res.getInt("panel_list_id") != panel_id) {
					continue;
				}
			}
			// NEGATIVE_INFINITY here means there is neither a raw result nor a computed value. A
			// test outside selected_test_list in that state is reported as TEST_NOT_ORDERED with
			// value "-1".
			if (result_value == Double.NEGATIVE_INFINITY && !Ints.asList(selected_test_list).contains(test_id)) {
				if (ignore_status == null || !ignore_status.contains(SampleTestStatus.TEST_NOT_ORDERED)) {
					test_result_params = new TestResultParams(test_name, "-1", res.getString("unit"), SampleTestStatus.TEST_NOT_ORDERED);
					resultParamsWithRange = new ResultParamsWithRange(test_result_params, normal_range, moderate_range, abnormal_range, units,
							panel_name);
					test_result_with_status.put(test_id, resultParamsWithRange);
				}
			} else if (result_value == Double.NEGATIVE_INFINITY && test_results.get(test_id) == null
					&& Ints.asList(selected_test_list).contains(test_id)) {
				// A selected test whose value is still NEGATIVE_INFINITY and that has no raw entry
				// in test_results is reported as SAMPLE_NOT_RECEIVED.
				test_result_params = new TestResultParams(test_name, "-1", res.getString("unit"), SampleTestStatus.SAMPLE_NOT_RECEIVED);
				if (ignore_status == null || !ignore_status.contains(SampleTestStatus.SAMPLE_NOT_RECEIVED)) {
					resultParamsWithRange = new ResultParamsWithRange(test_result_params, normal_range, moderate_range, abnormal_range, units,
							panel_name);
					test_result_with_status.put(test_id, resultParamsWithRange);
				}
			} else if (Ints.asList(pending_test_list).contains(test_id)) {
				// Membership in pending_test_list is checked before any stored number is used, so
				// a pending test shows RESULT_NOT_READY even if a value was recorded.
				if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_NOT_READY)) {
					test_result_params = new TestResultParams(test_name, "-1.0", res.getString("unit"), SampleTestStatus.RESULT_NOT_READY);
					resultParamsWithRange = new ResultParamsWithRange(test_result_params, normal_range, moderate_range, abnormal_range, units,
							panel_name);
					test_result_with_status.put(test_id, resultParamsWithRange);
				}
			} else if (test_id == DiagnosisTests.ANA1.getTestId()) {
				// handleANAResult moves the cursor past the ANA2 and ANA3 rows, so this loop never
				// visits them.
				resultParamsWithRange = handleANAResult(res, test_results, eventLog, ignore_status);
				test_result_with_status.put(test_id, resultParamsWithRange);
			} else if (test_id == DiagnosisTests.SEAFOOD_MIX.getTestId()) {
				resultParamsWithRange = handleSeafoodResult(res, test_results, eventLog, ignore_status);
				test_result_with_status.put(test_id, resultParamsWithRange);
			} else {
				eventLog.eventLog(Level.FINE, EventType.DEBUG, "The result value is = " + result_value);
				// A value below -1 other than -999999 is reported as TEST_NOT_PERFORMED with the
				// raw code as text, so -2.0 shows as "-2.0". The value -999999 instead goes to the
				// numeric branch and is shown against the reportable range.
				if (result_value < -1 && result_value != -999999) {
					if (ignore_status == null || !ignore_status.contains(SampleTestStatus.TEST_NOT_PERFORMED)) {
						test_result_params = new TestResultParams(test_name, String.valueOf(result_value), res.getString("unit"),
								SampleTestStatus.TEST_NOT_PERFORMED);
					}
				} else if (result_value == -1) {
					if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_NOT_READY)) {
						test_result_params = new TestResultParams(test_name, "-1.0", res.getString("unit"), SampleTestStatus.RESULT_NOT_READY);
					}
				} else {
					final double reportable_min = res.getDouble("reportable_min");
					final double reportable_max = res.getDouble("reportable_max");
					final int precision_digits = res.getInt("precision_digits");
					// Example: precision_digits 2 formats 5.678 as "5.68".
					String result_value_string = String.format("%." + precision_digits + "f", result_value);
					// Values outside the reportable range, and 999999 or -999999, are shown as the
					// nearer bound with a sign. Example: with a reportable range of 0.5 to 100 and
					// 2 digits, 150 shows as ">100.00" and 0.2 as "<0.50". A POSITIVE_INFINITY
					// from calculationTests shows as ">" plus the maximum.
					if (result_value == 999999 || result_value == -999999 || result_value < reportable_min || result_value > reportable_max) {
						final double value_to_be_shown = result_value < reportable_min ? reportable_min : reportable_max;
						final String value_string = String.format("%." + precision_digits + "f", value_to_be_shown);
						result_value_string = result_value < reportable_min ? "<" + value_string : ">" + value_string;
					}
					// Classification uses the unclamped value. Tests in
					// TESTS_WITH_NO_REFERENCE_RANGE skip the comparison. Otherwise the normal
					// range is tried before the moderate range, so a value inside both is
					// RESULT_IN_RANGE, and a value outside both is RESULT_OUT_OF_RANGE.
					if (PDFConstants.TESTS_WITH_NO_REFERENCE_RANGE.contains(DiagnosisTests.getTestEnum(test_id))) {
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.NO_REFERENCE_RANGE)) {
							test_result_params =
									new TestResultParams(test_name, result_value_string, res.getString("unit"), SampleTestStatus.NO_REFERENCE_RANGE);
						}
					} else if (result_value >= normal_min && result_value <= normal_max) {
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_IN_RANGE)) {
							test_result_params = new TestResultParams(test_name, result_value_string, res.getString("unit"), SampleTestStatus.RESULT_IN_RANGE);
						}
					} else if (result_value >= moderate_min && result_value <= moderate_max) {
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_BORDERLINE)) {
							test_result_params = new TestResultParams(test_name, result_value_string, res.getString("unit"), SampleTestStatus.RESULT_BORDERLINE);
						}
					} else {
						if (ignore_status == null || !ignore_status.contains(SampleTestStatus.RESULT_OUT_OF_RANGE)) {
							test_result_params = new TestResultParams(test_name, result_value_string, res.getString("unit"), SampleTestStatus.RESULT_OUT_OF_RANGE);
						}
					}
				}
				// A null here means the chosen status was ignored, so the test is left out of the
				// map.
				if (test_result_params != null) {
					resultParamsWithRange = new ResultParamsWithRange(test_result_params, normal_range, moderate_range, abnormal_range, units, panel_name);
					test_result_with_status.put(test_id, resultParamsWithRange);
				}
			}
		}
		return test_result_with_status;
	}

	/**
	 * Opens its own server connection, which the try-with-resources block closes. Returns null
	 * when there are no selected tests, no tracking ids or no results, or on an SQLException. Both
	 * test lists are extended with CommonLISFunctions.addCalculations first, and those extended
	 * lists drive the status checks in getTestResultParams.
	 */
	@Deprecated
	public final HashMap<Integer, ResultParamsWithRange> getSampleResultDetailsWithRange(final long sample_id, final ReferenceRangeParams reference_range_params,
			final int panel_id, final List<SampleTestStatus> ignore_status, final boolean getAllResults, final EventLog eventLog) {
		// Collects the results with reference ranges of the sample's tracked tests, optionally adding the tests that were not ordered.
		String sql_statement = "";
		ResultSet res = null;
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);) {
			int[] selected_test_list = TestFunctions.getCompleteTestList(sample_id, TestListTables.SELECTED, dbUtilityServer, eventLog);
			selected_test_list = CommonLISFunctions.addCalculations(selected_test_list);
			int[] pending_test_list = TestFunctions.getCompleteTestList(sample_id, TestListTables.PENDING, dbUtilityServer, eventLog);
			pending_test_list = CommonLISFunctions.addCalculations(pending_test_list);
			// Only the values of this map are used, to limit the first query to the report rows
			// tracked for this sample.
			final HashMap<Integer, Long> ml_track_id_arr = CommonLISFunctions.getMasterListTrackingIdArray(sample_id, selected_test_list, true);
			if (selected_test_list.length == 0) {
				return null;
			} else if (ml_track_id_arr.size() == 0) {
				return null;
			} else {
				// test_results maps each test id to its raw stored value, including the -1, below
				// -1, 999999 and -999999 codes that the status logic reads.
				final HashMap<Integer, Double> test_results = CommonLISFunctions.getTestResults(sample_id, selected_test_list, true);
				if (test_results == null) {
					return null;
				}
				// The tracking ids are inlined by stripping the brackets from the collection's
				// toString, so [11, 12] becomes "11, 12". The ORDER BY on Panel_Index and
				// Report_Index sets the row order that handleANAResult relies on when it reads the
				// rows after ANA1.
				sql_statement =
						"SELECT * FROM " + "vibrant_america_information" + ".`test_list` tl JOIN "
								+ "vibrant_america_information"
								+ ".`report_master_list_tracking` rmlt ON rmlt.`test_id` = tl.`test_id` AND tracking_id IN ("
								+ ml_track_id_arr.values().toString().replaceAll("\\[|\\]", "") + ")" + " JOIN "
								+ "vibrant_america_information" + ".`panel_list`" + " pl ON pl.`panel_list_id` = tl.`panel_list_id`"
								+ " ORDER BY tl.`Panel_Index`, tl.`Report_Index`;";
				dbUtilityServer.changeSQL(sql_statement);
				dbUtilityServer.printSQL(eventLog);
				// Starts empty, so if generateRecords reports nothing the optional second query
				// can still add entries, and an empty map is returned rather than null.
				HashMap<Integer, ResultParamsWithRange> test_result_with_status = new HashMap<>();
				if (dbUtilityServer.generateRecords()) {
					res = dbUtilityServer.getRecords();
					test_result_with_status = getTestResultParams(res, panel_id, test_results, selected_test_list, pending_test_list, ignore_status, eventLog);
				}
				// Adds report rows for tests outside selected_test_list that match the patient's
				// gender or a blank gender, the age bounds, and a sample time of 'N/A' or the
				// patient's own; GROUP BY keeps one row per test_id. A test from this query
				// without a computed value is marked TEST_NOT_ORDERED. putAll lets these entries
				// replace earlier ones with the same id.
				if (getAllResults) {
					sql_statement = "SELECT * FROM " + "vibrant_america_information" + ".`test_list` tl JOIN "
							+ "vibrant_america_information" + ".`report_master_list` rml ON rml.test_id = tl.test_id" + " JOIN "
							+ "vibrant_america_information" + ".`panel_list`" + " pl ON pl.`panel_list_id` = tl.`panel_list_id`"
							+ " WHERE tl.`test_id` NOT IN (" + Arrays.toString(selected_test_list).replaceAll("\\[|\\]", "") + ")" + " AND"
							+ " (rml.`patient_gender` = ? OR rml.`patient_gender` = '')" + " AND (rml.`patient_age_min` <= ? AND rml.`patient_age_max` >= ?)" +
							" AND (rml.`sample_time` IN ('N/A', ?)) " + " GROUP BY rml.`test_id`" +
							" ORDER BY tl.`Panel_Index`, tl.`Report_Index`;";
					dbUtilityServer.changeSQL(sql_statement);
					// Placeholders 2 and 3 both receive the age, one for the lower bound check and
					// one for the upper bound check.
					dbUtilityServer.setString(1, reference_range_params.getPatient_gender());
					dbUtilityServer.setInt(2, reference_range_params.getPatient_age());
					dbUtilityServer.setInt(3, reference_range_params.getPatient_age());
					dbUtilityServer.setString(4, reference_range_params.getTime_of_sample());
					dbUtilityServer.printSQL(eventLog);
					if (dbUtilityServer.generateRecords()) {
						res = dbUtilityServer.getRecords();
						final HashMap<Integer, ResultParamsWithRange> test_result_with_status_temp =
								getTestResultParams(res, panel_id, test_results, selected_test_list, pending_test_list, ignore_status, eventLog);
						test_result_with_status.putAll(test_result_with_status_temp);
					}
				}
				eventLog.eventLog(Level.FINE, EventType.DEBUG,
						"The test result for sample " + sample_id + " with status are " + TestResultBuilder.formatResult(test_result_with_status));
				return test_result_with_status;
			}
		} catch (final SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error type in the ", e);
		} finally {
			// The connection is closed by the try-with-resources block; this block closes the
			// result set currently held in res and swallows any close failure.
			if (res != null) {
				try {
					res.close();
				} catch (final SQLException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Returns the abnormal ranges formatted for the test result table.
	 */
	private String getAbnormalRange(final double abnormal_min_start, final double abnormal_min_end, final double abnormal_max_start, final double abnormal_max_end) {
		// When both abnormal bands start at the same value, the text omits the second band.
		boolean ignore_range = false;
		if (abnormal_min_start == abnormal_max_start) {
			ignore_range = true;
		}
		// Zero at both ends of the lower band produces the fixed text "0.0 - 0.0", which is
		// returned before any other case.
		if (abnormal_min_start == 0 && abnormal_min_end == 0) {
			return "0.0 - 0.0";
		}
		String abnormal_range = "";
		// A lower band starting at 0 is written as an upper limit. Example: min_end 3.4, max_start
		// 5.1 and max_end Double.MAX_VALUE give "<= 3.4 & >= 5.1"; with max_end 8.0 the text
		// becomes "<= 3.4 & 5.1-8.0".
		if (abnormal_min_start == 0) {
			if (abnormal_max_end == Double.MAX_VALUE) {
				abnormal_range = "<= " + Double.toString(abnormal_min_end) + (ignore_range ? "" : " & >= " + Double.toString(abnormal_max_start));
			} else {
				abnormal_range = "<= " + Double.toString(abnormal_min_end) + (ignore_range ? "" : " & " + Double.toString(abnormal_max_start) + "-" + Double.toString(abnormal_max_end));
			}
		} else if (abnormal_min_end == Double.MAX_VALUE) {
			// An open-ended lower band is written as a lower limit, so min_start 2.0 with
			// max_start 9.0 gives ">= 2.0 & >= 9.0".
			abnormal_range = ">= " + Double.toString(abnormal_min_start) + (ignore_range ? "" : " & >= " + Double.toString(abnormal_max_start));
		} else if (abnormal_max_end == Double.MAX_VALUE) {
			abnormal_range = Double.toString(abnormal_min_start) + "-" + Double.toString(abnormal_min_end) + (ignore_range ? "" : " & >= " + Double.toString(abnormal_max_start));
		} else {
			// With both bands bounded, 1.0-2.0 and 6.0-7.0 give "1.0-2.0 & 6.0-7.0".
			abnormal_range = Double.toString(abnormal_min_start) + "-" + Double.toString(abnormal_min_end) + (ignore_range ? "" : " & " + Double.toString(abnormal_max_start) + "-" + Double.toString(abnormal_max_end));
		}
		return abnormal_range;
	}

	/**
	 * Drops the range data from getSampleResultDetailsWithRange and keeps each entry's
	 * TestResultParams under the same test id. A null from that call is passed on unchanged.
	 */
	public final HashMap<Integer, TestResultParams> getSampleResultDetails(final long sample_id, final ReferenceRangeParams reference_range_params,
			final int panel_id, final List<SampleTestStatus> ignore_status, final EventLog eventLog) {
		final HashMap<Integer, TestResultParams> result = new HashMap<>();
		final HashMap<Integer, ResultParamsWithRange> result_with_range =
				getSampleResultDetailsWithRange(sample_id, reference_range_params, panel_id, ignore_status, eventLog);
		if (result_with_range == null) {
			return null;
		}
		for (Map.Entry<Integer, ResultParamsWithRange> res : result_with_range.entrySet()) {
			result.put(res.getKey(), res.getValue().getTest_params());
		}
		return result;
	}

	/**
	 * Delegates with ignore_status null, so no status is filtered out of the result.
	 */
	public final HashMap<Integer, TestResultParams> getSampleResultDetails(final long sample_id,
			final ReferenceRangeParams reference_range_params, final int panel_id, final EventLog eventLog) {
		return getSampleResultDetails(sample_id, reference_range_params, panel_id, null, eventLog);
	}

	/**
	 * Looks up report comments for the sample's selected tests, keeping only rows whose gender and
	 * age bounds fit the patient, keyed by test id. When several rows match one test, the last row
	 * read overwrites the earlier ones. Returns null on an SQLException or when generateRecords
	 * reports nothing.
	 */
	public final HashMap<Integer, String> getReportComments(final long sample_id, final ReferenceRangeParams reference_params, final EventLog eventLog) {
		final HashMap<Integer, String> comments = new HashMap<>();
		ResultSet res = null;
		try (DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER);) {
			// Unlike getSampleResultDetailsWithRange, this list is not passed through
			// CommonLISFunctions.addCalculations before it is inlined into the IN clause.
			final int[] test_list = TestFunctions.getCompleteTestList(sample_id, TestFunctions.TestListTables.SELECTED, dbUtilityServer, eventLog);
			final String sql_statement =
					"SELECT `test_id`, `comments` FROM " + "vibrant_america_information"
							+ ".`report_comment_list` rcl " + " WHERE"
							+ " (rcl.`patient_gender` = ? OR rcl.`patient_gender` = '')" + " AND (rcl.`patient_age_min` <= ?"
							+ " AND rcl.`patient_age_max` >= ?)" + " AND rcl.`test_id` IN (" + Arrays.toString(test_list).replaceAll("\\[|\\]", "")
							+ ");";
			dbUtilityServer.changeSQL(sql_statement);
			dbUtilityServer.setString(1, reference_params.getPatient_gender());
			dbUtilityServer.setInt(2, reference_params.getPatient_age());
			dbUtilityServer.setInt(3, reference_params.getPatient_age());
			if (dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();
				while (res.next()) {
					comments.put(res.getInt("test_id"), res.getString("comments"));
				}
				return comments;
			}
		} catch (final SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting patient details from the database for sample " + sample_id, e);
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (final SQLException e) {
				}
			}
		}
		return null;
	}
}
