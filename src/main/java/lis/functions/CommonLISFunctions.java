/*
 * Gathers a customer's sample ids day by day, reads panel test results and tracking ids for a
 * sample or for the patient's previous sample, derives calculated tests from the results they
 * depend on, and sets or clears test bits in a sample's selected-test row. getTestResults and
 * getMasterListTrackingIdArray look up test_list rows for the requested ids and group each row's
 * Index by panel_list_id. They then call one per-panel reader for each panel and merge the maps so
 * that a test id already filled keeps its value. addCalculations widens a test list with derived
 * ids, and addCalulationResults fills their values after checkPreConditionsForCalculations has
 * vetted the inputs. addTest2Sample and deleteTest2Sample rely on groupTestByPanel_returnIndex to
 * turn test ids into per-panel index lists before building one UPDATE; the only shared state is
 * the static eventLog.
 */
package main.java.lis.functions;

import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.SaveToDatabase;
import main.java.lis.constant.DiagnosisConstant.DiagnosisPanels;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.CalculationException;
import main.java.report.functions.CalculationFunctions;

/**
 * Mixes static helpers with instance methods; the instance methods read no instance fields, so any
 * instance of the class behaves the same.
 */
public class CommonLISFunctions {

	/**
	 * Logger for the static helpers and the selected-test updates; getSampleIdsInDateRange and
	 * addCalulationResults take their own EventLog parameter, which hides this field inside them.
	 */
	private static EventLog eventLog = new EventLog(CommonLISFunctions.class.getName());
	/**
	 * A required result exactly equal to either of these codes makes
	 * checkPreConditionsForCalculations return positive infinity; the comparison is exact double
	 * equality, so a nearby value does not match.
	 */
	public static final double REPORTABLE_ERROR_RANGE_MIN_CODE = -999999;
	public static final double REPORTABLE_ERROR_RANGE_MAX_CODE = 999999;

	/**
	 * Returns a map from an "MM/dd/yyyy" day key to the ids of samples collected on that day, with
	 * keys in day order because the map keeps insertion order. The same prepared statement runs
	 * once per day, and the loop stops as soon as the current day is no longer before endDate. For
	 * example, a start of 01/01 00:00 and an end of 01/03 00:00 query 01/01 and 01/02 only, while
	 * an end of 01/03 10:00 also queries 01/03. A failed query leaves that day out, and a day with
	 * no rows maps to an empty list.
	 */
	public final LinkedHashMap<String, ArrayList<Long>> getSampleIdsInDateRange(long customerId, boolean is_customer_sent_samples_only, Date startDate,
			Date endDate, DataBaseUtility dbUtility, EventLog eventLog) {
		LinkedHashMap<String, ArrayList<Long>> sampleIdArr = new LinkedHashMap<String, ArrayList<Long>>();
		// Without the optional fourth parameter, any sample of a patient linked to the customer
		// counts; with it, the sample's own customer_id must also match.
		String sql = "SELECT `sample_id`, date_format(`sample_collection_time`, '%m/%d/%Y') FROM vibrant_america_information.`sample_data` sd"
				+ " JOIN vibrant_america_information.`customers_of_patients` cop ON cop.`patient_id` = sd.`patient_id`"
				+ " WHERE cop.`customer_id` = ? AND sd.`sample_collection_time` >= ? AND sd.`sample_collection_time` < TIMESTAMPADD(DAY, 1, ?)"
				+ (is_customer_sent_samples_only ? " AND sd.`customer_id` = ?" : "") + ";";
		ResultSet res = null;
		// The calendar carries the current day, keeping the start's time of day, so each query
		// window starts at that same clock time.
		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(startDate);
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		try {
			// The statement is set once before the loop; only the parameters are rebound on each
			// pass.
			dbUtility.changeSQL(sql);
			// one query per day, from the start date until the end date
			while (gcal.getTime().before(endDate)) {
				// startDate is reused as the current day, so the key written below and the bound
				// timestamps always refer to the same day.
				startDate = gcal.getTime();
				dbUtility.setLong(1, customerId);
				// Both bounds use the same instant, so each query covers [day, day + 1 day) and
				// consecutive days never overlap.
				dbUtility.setTimestamp(2, new java.sql.Timestamp(startDate.getTime()));
				dbUtility.setTimestamp(3, new java.sql.Timestamp(startDate.getTime()));
				if (is_customer_sent_samples_only)
					dbUtility.setLong(4, customerId);
				dbUtility.printSQL(eventLog);
				if (dbUtility.generateRecords()) {
					res = dbUtility.getRecords();
					// The day key is added before reading rows, so a day whose query ran but found
					// nothing still appears with an empty list.
					sampleIdArr.put(df.format(startDate), new ArrayList<Long>());
					while (res.next()) {
						eventLog.eventLog(Level.FINE, EventType.DEBUG, "The sample id is " + res.getLong("sample_id"));
						sampleIdArr.get(df.format(startDate)).add(res.getLong("sample_id"));
					}
				}
				// Adding to DAY_OF_YEAR lets GregorianCalendar roll over month and year ends, e.g.
				// 12/31 becomes 01/01 of the next year.
				gcal.add(Calendar.DAY_OF_YEAR, 1);
			}
		} catch (SQLException e) {
			// Days already collected are discarded; callers get null rather than a partial map.
			eventLog.errorLog(Level.SEVERE, "Error in fetching sample ids of customer " + customerId + "from DB!", e);
			return null;
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (SQLException e) {

				}

		}
		return sampleIdArr;
	}

	/**
	 * Returns the 1-based positions of set bits, lowest first, e.g. 5 (binary 101) gives [1, 3]
	 * and 0 gives an empty list.
	 */
	private static final ArrayList<Integer> getAllSetBits(long input) {
		ArrayList<Integer> all_set_bits = new ArrayList<Integer>();
		int index = 1;
		while (input != 0) {
			// For a negative value the remainder is -1 rather than 1, so the test is != 0 instead
			// of == 1.
			if (input % 2 != 0)
				all_set_bits.add(index);
			++index;
			// The unsigned shift fills with zeros, so even a negative input reaches 0 after at
			// most 64 shifts; -1 yields [1..64].
			input = input >>> 1;
		}
		return all_set_bits;
	}

	/**
	 * Reads the sample's row from the panel's result table, then the panel's bit column from
	 * pending_test_list, and maps each requested test's id to its result. An index n reads column
	 * n + 1, so the first column is never read as a result. A negative index, or an index whose
	 * bit is set in the pending column, yields -1. The method returns null when the first query
	 * cannot run or on an SQL error, and an empty map when either row is missing.
	 */
	@Deprecated
	private static final HashMap<Integer, Double> getResultForPanel(long sample_id, DiagnosisPanels panel, ArrayList<Integer> testIndex) {
		HashMap<Integer, Double> result_for_panel = new HashMap<Integer, Double>();
		String sql = "SELECT * FROM " + panel.getResultTableName() + " WHERE `sample_id` = ?;";
		SaveToDatabase saveToDatabase = null;
		SaveToDatabase saveToDatabase2 = null;
		ResultSet res = null;
		ResultSet pend_res = null;
		eventLog.eventLog(Level.FINE, EventType.DEBUG, "The test index list is : " + testIndex);
		try {
			saveToDatabase = new SaveToDatabase(sql, "vibrant_america_test_result");
			saveToDatabase.setLong(1, sample_id);
			if (saveToDatabase.generateRecords()) {
				res = saveToDatabase.getRecords();
				if (res.first()) {
					// check the pending test list for current test results
					sql = "SELECT " + panel.getPanelColumnName() + " FROM " + "vibrant_america_information.`pending_test_list`"
							+ " WHERE `sample_id` = ?";
					saveToDatabase2 = new SaveToDatabase(sql);
					saveToDatabase2.changeSQL(sql);
					saveToDatabase2.setLong(1, sample_id);
					if (saveToDatabase2.generateRecords()) {
						pend_res = saveToDatabase2.getRecords();
						if (pend_res.first()) {
							// Bit positions from getAllSetBits are 1-based and are compared
							// directly with the test indexes; e.g. a pending value of 6 marks
							// indexes 2 and 3.
							long panel_value = pend_res.getLong(panel.getPanelColumnName());
							ArrayList<Integer> pend_indexes = getAllSetBits(panel_value);
							eventLog.eventLog(Level.FINER, EventType.DEBUG, "The pending panel has value " + pend_indexes.toString());
							for (int index : testIndex) {
								double test_result_value = -1;
								if (index > -1) {
									// negative indexes have no result column
									try {
										// If getDouble fails, the column is parsed as text; a
										// string that is not a number makes parseDouble throw
										// NumberFormatException, which this method does not catch.
										test_result_value = res.getDouble(index + 1);
									} catch (SQLException e) {
										// the value may be stored as a string
										test_result_value = Double.parseDouble(res.getString(index + 1));
									}
								}
								// The pending check runs after the read, so it overrides whatever
								// value was stored for an unapproved test.
								if (pend_indexes.contains(index)) {
									test_result_value = -1;
									eventLog.eventLog(Level.FINE, EventType.DEBUG,
											"The result for panel id " + panel + " index " + index + " is not yet approved!");
								}
								eventLog.eventLog(Level.FINEST, EventType.DEBUG,
										"The result for panel id " + panel + " index " + index + " obtained is " + test_result_value);
								eventLog.eventLog(Level.FINEST, EventType.DEBUG, "The result for test "
										+ DiagnosisTests.getTestId(panel, index) + " obtained is " + test_result_value);
								// Results are keyed by test id; two indexes that map to the same
								// test id leave only the later value.
								result_for_panel.put(DiagnosisTests.getTestId(panel, index).getTestId(), test_result_value);
								eventLog.eventLog(Level.FINE, EventType.DEBUG,
										"The test results for panel " + panel + " is " + result_for_panel);
							}
						}
					}
				}
			} else
				return null;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting the test results!", e);
			return null;
		} finally {
			if (saveToDatabase != null)
				saveToDatabase.close();
			if(saveToDatabase2 !=null)
				saveToDatabase2.close();
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {

				}
			}
			if (pend_res != null) {
				try {
					pend_res.close();
				} catch (SQLException e) {

				}
			}
		}
		return result_for_panel;
	}

	/**
	 * Reads tracking ids from the master-list table whose name comes from the result table name
	 * with "Result_" replaced by "master_list_". An index above -1 reads column index + 1; an
	 * index below -1 asks getCalculationTrackingId for the calculation column; -1 itself gets
	 * none. When the sample has no row, all requested indexes are appended to the caller's
	 * missing_ml_id list and an empty map is returned. The result is null when the query cannot
	 * run or on an SQL error.
	 */
	@Deprecated
	private static final HashMap<Integer, Long> getTrackingIdForPanel(long sample_id, DiagnosisPanels panel, ArrayList<Integer> test_index,
			ArrayList<Integer> missing_ml_id) {
		HashMap<Integer, Long> tracking_id_panel = new HashMap<Integer, Long>();
		String sql_statement = "SELECT * FROM " + panel.getResultTableName().replaceAll("Result_", "master_list_") + " WHERE `sample_id` = ?;";
		SaveToDatabase saveToDatabase = null;
		ResultSet res = null;
		eventLog.eventLog(Level.FINE, EventType.DEBUG, "The test index list is : " + test_index);
		try {
			saveToDatabase = new SaveToDatabase(sql_statement, "vibrant_america_test_result_ml");
			saveToDatabase.setLong(1, sample_id);
			if (saveToDatabase.generateRecords()) {
				res = saveToDatabase.getRecords();
				if (res.first()) {
					for (int index : test_index) {
						// -1 doubles as the "no tracking id" value, so the check below drops any
						// id equal to -1, including one stored that way.
						long tracking_id = -1;
						if (index > -1)
							tracking_id = res.getLong(index + 1); // the
																	// first
																	// is a
																	// primary
																	// key
						else if (index != -1) // index -1 has no tracking id
							tracking_id = getCalculationTrackingId(sample_id, DiagnosisTests.getCalulationIndex(panel, index));
						eventLog.eventLog(Level.FINE, EventType.DEBUG,
								"The tracking id for panel id " + panel + " index " + index + " obtained is " + tracking_id);
						eventLog.eventLog(Level.FINE, EventType.DEBUG,
								"The tracking id for test " + DiagnosisTests.getTestId(panel, index) + " obtained is " + tracking_id);
						if (tracking_id != -1)
							tracking_id_panel.put(DiagnosisTests.getTestId(panel, index).getTestId(), tracking_id);
						eventLog.eventLog(Level.FINE, EventType.DEBUG, "The tracking id arr for panel " + panel + " is " + tracking_id_panel);
					}
				} else {
					// all the ml ids are not found!
					missing_ml_id.addAll(test_index);
				}
			} else
				return null;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting the test results!", e);
			return null;
		} finally {
			if (saveToDatabase != null)
				saveToDatabase.close();
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {

				}
			}
		}
		return tracking_id_panel;
	}

	/**
	 * Reads the sample's row from master_list_calculation_list and returns the column at calcIndex
	 * + 1. It returns -1 when the query cannot run, no row exists or an SQL error occurs. Each
	 * call runs its own query, so a panel with several calculation indexes queries once per index.
	 */
	@Deprecated
	private static long getCalculationTrackingId(long sample_id, int calcIndex) {
		String sql_statement = "SELECT * FROM `master_list_calculation_list` WHERE `sample_id` = ?;";
		SaveToDatabase saveToDatabase = null;
		ResultSet res = null;
		try {
			saveToDatabase = new SaveToDatabase(sql_statement, "vibrant_america_test_result_ml");
			saveToDatabase.setLong(1, sample_id);
			saveToDatabase.printSQL(eventLog);
			if (saveToDatabase.generateRecords()) {
				res = saveToDatabase.getRecords();
				if (res.first()) {
					long tracking_id = res.getLong(calcIndex + 1); // the first
																	// is a
																	// primary
																	// key
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The tracking id for calculation obtained is " + tracking_id);
					return tracking_id;
				}
			} else
				return -1;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting the ml tracking id!", e);
			return -1;
		} finally {
			if (saveToDatabase != null)
				saveToDatabase.close();
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {

				}
			}
		}
		// Reached only when the query ran but the sample has no row.
		return -1;
	}

	/**
	 * Returns null for an empty list, a failed lookup query or an SQL error. Otherwise it groups
	 * the requested tests by panel and reads each panel's results for this sample (is_current) or
	 * for the patient's previous sample. The genomics panel is skipped. A panel whose reader
	 * returns null adds nothing, and the other panels still count.
	 */
	@Deprecated
	public static final HashMap<Integer, Double> getTestResults(long sampleId, int[] testList, boolean is_current) {
		if (testList.length == 0)
			return null;
		// get the test list entries for the provided tests
		String sql_statement = "SELECT * FROM vibrant_america_information.`test_list`" + " WHERE `test_id` IN ("
				+ Arrays.toString(testList).replaceAll("\\[|\\]", "") + ") ORDER BY `Report_Index`;";
		// The IN list comes from Arrays.toString with the brackets removed, e.g. {3, 7} gives "[3,
		// 7]" and then "3, 7".
		SaveToDatabase saveToDatabase = null;
		ResultSet res = null;
		HashMap<Integer, Double> test_results = new HashMap<Integer, Double>();
		HashMap<Integer, ArrayList<Integer>> tests = new HashMap<Integer, ArrayList<Integer>>();
		try {
			saveToDatabase = new SaveToDatabase(sql_statement);
			if (saveToDatabase.generateRecords()) {
				res = saveToDatabase.getRecords();
			} else
				return null;
			// res is set here because the branch above returns when no records were generated.
			while (res.next()) {
				eventLog.eventLog(Level.FINEST, EventType.DEBUG, tests.toString());
				int panel_id = res.getInt("panel_list_id");
				// Index is the per-panel position that getResultForPanel turns into a result
				// column and a pending bit.
				Integer index = res.getInt("Index");
				eventLog.eventLog(Level.FINEST, EventType.DEBUG, "The current index is = " + index);
				if (tests.get(panel_id) == null) {
					tests.put(panel_id, new ArrayList<Integer>());
				}
				tests.get(panel_id).add(index);
			}
			eventLog.eventLog(Level.FINE, EventType.DEBUG, "The final test list = " + tests.toString());
			for (Map.Entry<Integer, ArrayList<Integer>> test : tests.entrySet()) {
				DiagnosisPanels panel = DiagnosisPanels.get(test.getKey());
				if (panel == DiagnosisPanels.GENOMICS_PANEL)
					continue;
				// When no earlier sample exists, getPreviousSampleID gives 0 and that value is
				// passed on as the sample id.
				HashMap<Integer, Double> test_results_in_panel = is_current ? getResultForPanel(sampleId, panel, test.getValue())
						: getResultForPanel(getPreviousSampleID(sampleId), panel, test.getValue());
				if (test_results_in_panel == null)
					continue;

				// Removing through the key-set view deletes from the panel's map, so test ids
				// already filled by an earlier panel keep their values and are not overwritten by
				// putAll.
				test_results_in_panel.keySet().removeAll(test_results.keySet());
				test_results.putAll(test_results_in_panel);
				eventLog.eventLog(Level.FINE, EventType.DEBUG, "The " + (is_current ? "current" : "previous") + " test result for panel "
						+ DiagnosisPanels.get(test.getKey()) + " obtained is " + test_results_in_panel.toString());
			}
			eventLog.eventLog(Level.FINE, EventType.DEBUG,
					"The " + (is_current ? "current" : "previous") + " test results obtained is " + test_results.toString());
			return test_results;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error type in the ", e);
			return null;
		} finally {
			// close the resource connections
			if (saveToDatabase != null)
				saveToDatabase.close();
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * Follows the same grouping and merge as getTestResults but collects tracking ids through
	 * getTrackingIdForPanel. Unlike getTestResults, no panel is skipped here. It returns null for
	 * an empty list, a failed lookup query or an SQL error.
	 */
	@Deprecated
	public static final HashMap<Integer, Long> getMasterListTrackingIdArray(long sample_id, int[] test_list, boolean is_current) {
		if (test_list.length == 0)
			return null;
		// get the test list entries for the provided tests
		String sql_statement = "SELECT * FROM vibrant_america_information.`test_list`" + " WHERE `test_id` IN ("
				+ Arrays.toString(test_list).replaceAll("\\[|\\]", "") + ") ORDER BY `Report_Index`;";
		SaveToDatabase saveToDatabase = null;
		ResultSet res = null;
		HashMap<Integer, Long> tracking_id_arr = new HashMap<Integer, Long>();
		HashMap<Integer, ArrayList<Integer>> tests = new HashMap<Integer, ArrayList<Integer>>();
		try {
			saveToDatabase = new SaveToDatabase(sql_statement);
			if (saveToDatabase.generateRecords()) {
				res = saveToDatabase.getRecords();
			} else
				return null;
			while (res.next()) {
				eventLog.eventLog(Level.FINEST, EventType.DEBUG, tests.toString());
				int panel_id = res.getInt("panel_list_id");
				Integer index = res.getInt("Index");
				eventLog.eventLog(Level.FINEST, EventType.DEBUG, "The current index is = " + index);
				if (tests.get(panel_id) == null) {
					tests.put(panel_id, new ArrayList<Integer>());
				}
				tests.get(panel_id).add(index);
			}
			eventLog.eventLog(Level.FINE, EventType.DEBUG, "The final test list = " + tests.toString());

			for (Map.Entry<Integer, ArrayList<Integer>> test : tests.entrySet()) {
				ArrayList<Integer> missing_ml_id_indexes = new ArrayList<Integer>();

				HashMap<Integer, Long> tracking_id_in_panel = is_current ? getTrackingIdForPanel(sample_id, DiagnosisPanels.get(test.getKey()),
						test.getValue(), missing_ml_id_indexes)
						: getTrackingIdForPanel(getPreviousSampleID(sample_id), DiagnosisPanels.get(test.getKey()), test.getValue(),
								missing_ml_id_indexes);
				if (tracking_id_in_panel == null)
					continue;

				// As in getTestResults, ids already present win over later panels.
				tracking_id_in_panel.keySet().removeAll(tracking_id_arr.keySet());
				tracking_id_arr.putAll(tracking_id_in_panel);

				eventLog.eventLog(Level.FINE, EventType.DEBUG,
						"The " + (is_current ? "current" : "previous") + " ml array for panel " + DiagnosisPanels.get(test.getKey())
								+ " obtained is " + tracking_id_in_panel.toString());
			}
			eventLog.eventLog(Level.FINE, EventType.DEBUG,
					"The " + (is_current ? "current" : "previous") + " ml array obtained is " + tracking_id_arr.toString());
			return tracking_id_arr;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error type in the ", e);
			return null;
		} finally {
			// close the resource connections
			if (saveToDatabase != null)
				saveToDatabase.close();
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
		}

	}

	/**
	 * Finds the most recent sample of the same patient and customer collected strictly before this
	 * sample whose status is 'REPORT GENERATED'. It returns 0 when there is none, when the query
	 * cannot run or on an SQL error.
	 */
	@Deprecated
	private static final long getPreviousSampleID(long sample_id) {
		String sql_statement = "SELECT `sample_id`, `sample_collection_time` FROM vibrant_america_information.`sample_data` "
				+ "WHERE `patient_id` = (SELECT (`patient_id`) FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?) "
				+ "AND `customer_id` = (SELECT (`customer_id`) FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?) "
				+ "AND `sample_collection_time` < (SELECT `sample_collection_time` FROM vibrant_america_information.`sample_data` "
				+ "WHERE `sample_id` = ?) " + "AND `sample_processing_status` = 'REPORT GENERATED' "
				+ "ORDER BY `sample_collection_time` DESC LIMIT 1;";
		SaveToDatabase saveToDatabase = null;
		ResultSet res = null;
		try {
			saveToDatabase = new SaveToDatabase(sql_statement);
			// The same id fills all three placeholders, one for each subquery that reads the
			// patient, customer and collection time of this sample.
			saveToDatabase.setLong(1, sample_id);
			saveToDatabase.setLong(2, sample_id);
			saveToDatabase.setLong(3, sample_id);
			if (saveToDatabase.generateRecords()) {
				res = saveToDatabase.getRecords();
			} else
				return 0;
			if (res.first()) {
				long sample_id_previous = res.getLong("sample_id");
				return sample_id_previous;
			} else
				return 0;
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting patient details from the database!", e);
			return 0;
		} finally {
			// close the resource connections
			if (saveToDatabase != null)
				saveToDatabase.close();
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * Returns a new array made of the input ids followed by each derived test whose inputs are all
	 * present, appended in the order of the checks below; the input array is not changed. A
	 * derived id already in the input is appended again, e.g. an input with CYSTATIN_C and EGFR
	 * ends with EGFR twice.
	 */
	@Deprecated
	public static final int[] addCalculations(int[] test_list) {
		// Adding calculation tests to the current test_list
		List<Integer> updated_test_list = new ArrayList<Integer>();
		for (int index = 0; index < test_list.length; index++) {
			updated_test_list.add(test_list[index]);
		}

		// add test_id for eGFR, if CYSTATIN C is present
		if (updated_test_list.contains(DiagnosisTests.CYSTATIN_C.getTestId())) {
			updated_test_list.add(DiagnosisTests.EGFR.getTestId());
		}
		// add test_id for Free Testosterone, if TESTOSTERONE, SHBG and ALBUMIN
		// are present
		if (updated_test_list.contains(DiagnosisTests.TESTOSTERONE.getTestId()) && updated_test_list.contains(DiagnosisTests.SHBG.getTestId())
				&& updated_test_list.contains(DiagnosisTests.ALBUMIN.getTestId())) {
			updated_test_list.add(DiagnosisTests.FREE_TESTOSTERONE.getTestId());
		}
		// add test_id for TIBC, if UIBC and IRON are present
		if (updated_test_list.contains(DiagnosisTests.UIBC.getTestId()) && updated_test_list.contains(DiagnosisTests.IRON.getTestId())) {
			updated_test_list.add(DiagnosisTests.TIBC.getTestId());
		}

		// add test_id for BUN_CREATININE_RATIO, if BUN and CREATININE are
		// present
		if (updated_test_list.contains(DiagnosisTests.BUN.getTestId()) && updated_test_list.contains(DiagnosisTests.CREATININE.getTestId())) {
			updated_test_list.add(DiagnosisTests.BUN_CREATININE_RATIO.getTestId());
		}

		// add test_id for FREE_PSA_PERCENT, if PSA_TOTAL and FREE_PSA are
		// present
		if (updated_test_list.contains(DiagnosisTests.PSA_TOTAL.getTestId()) && updated_test_list.contains(DiagnosisTests.FREE_PSA.getTestId())) {
			updated_test_list.add(DiagnosisTests.FREE_PSA_PERCENT.getTestId());
		}

		// add test_id for TRANSFERRIN_SATURATION, if TRANSFERRIN, IRON, UIBC
		// are present
		if (updated_test_list.contains(DiagnosisTests.TRANSFERRIN.getTestId()) && updated_test_list.contains(DiagnosisTests.IRON.getTestId())
				&& updated_test_list.contains(DiagnosisTests.UIBC.getTestId())) {
			updated_test_list.add(DiagnosisTests.TRANSFERRIN_SATURATION.getTestId());
		}

		// add test_id for APO_A1_APO_B_RATIO, if APO_A1 and APO_B are present
		if (updated_test_list.contains(DiagnosisTests.APO_A1.getTestId()) && updated_test_list.contains(DiagnosisTests.APO_B.getTestId())) {
			updated_test_list.add(DiagnosisTests.APO_A1_APO_B_RATIO.getTestId());
		}

		eventLog.eventLog(Level.INFO, EventType.DEBUG, "The updated test_list after adding calculations is " + updated_test_list.toString());

		// Guava's Ints.toArray unboxes the list into a fresh int array in list order.
		return Ints.toArray(updated_test_list);
	}

	/**
	 * Returns null when the calculation has no requirement list. Otherwise it checks each required
	 * test in list order and stops at the first failure: NaN if the result is absent, positive
	 * infinity if it equals an error-range code, or the negative result itself. Negative infinity
	 * means every requirement passed. For example, with requirements [A, B], A = -1 and B absent,
	 * the result is -1 because A is checked first. A result of exactly 0 passes.
	 */
	@Deprecated
	private static final Double checkPreConditionsForCalculations(HashMap<Integer, Double> test_results, int calculation_id) {
		if (PConstants.CALCULATION_TESTS_REQUIREMENTS.get(calculation_id) == null)
			return null;
		else
			for (DiagnosisTests requirement_test : PConstants.CALCULATION_TESTS_REQUIREMENTS.get(calculation_id)) {
				// requirement test may not be selected,if the value is null
				if (test_results.get(requirement_test.getTestId()) == null)
					return Double.NaN;
				// return +infinity if requirement test is outside the
				// reportable range
				else if (test_results.get(requirement_test.getTestId()) == REPORTABLE_ERROR_RANGE_MAX_CODE
						|| test_results.get(requirement_test.getTestId()) == REPORTABLE_ERROR_RANGE_MIN_CODE)
					return Double.POSITIVE_INFINITY;
				// requirement test result is negative
				else if (test_results.get(requirement_test.getTestId()) < 0)
					return test_results.get(requirement_test.getTestId());
			}
		// Negative infinity is the pass marker because no check above can return it.
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * Adds a value for each selected derived test to the given map and returns that same map. If
	 * the pre-check returns null, an error is logged and no entry is written. If it returns NaN,
	 * positive infinity or a negative number, that marker is stored as the derived result. Only
	 * the pass marker leads to the formula. TIBC is worked out before TRANSFERRIN_SATURATION, but
	 * the saturation block adds UIBC and IRON again rather than reading the stored TIBC.
	 */
	@Deprecated
	public static final HashMap<Integer, Double> addCalulationResults(HashMap<Integer, Double> test_results, int[] selected_test_list,
			EventLog eventLog) {
		if (Ints.contains(selected_test_list, DiagnosisTests.EGFR.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.EGFR.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double eGFR = precheck_value;
				// A CYSTATIN_C result of 0 skips the formula, so the value stored is the pre-check
				// result.
				if (precheck_value == Double.NEGATIVE_INFINITY && test_results.get(DiagnosisTests.CYSTATIN_C.getTestId()) != 0)
					// pre-checks were passed successfully
					eGFR = 76.7 * Math.pow((double) test_results.get(DiagnosisTests.CYSTATIN_C.getTestId()), -1.19);
				test_results.put(DiagnosisTests.EGFR.getTestId(), eGFR);
			}
		}
		if (Ints.contains(selected_test_list, DiagnosisTests.TIBC.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.TIBC.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double TIBC = precheck_value;
				// TIBC is UIBC plus IRON, e.g. 250 + 100 gives 350.
				if (precheck_value == Double.NEGATIVE_INFINITY)
					// pre-checks were passed successfully
					TIBC = test_results.get(DiagnosisTests.UIBC.getTestId()) + test_results.get(DiagnosisTests.IRON.getTestId());
				test_results.put(DiagnosisTests.TIBC.getTestId(), TIBC);
			}
		}
		if (Ints.contains(selected_test_list, DiagnosisTests.BUN_CREATININE_RATIO.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.BUN_CREATININE_RATIO.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double BUN_CREATININE_RATIO = precheck_value;
				// Math.round returns a long that widens back to double, e.g. BUN 15 over
				// CREATININE 0.9 is 16.67 and is stored as 17.0.
				if (precheck_value == Double.NEGATIVE_INFINITY)
					// pre-checks were passed successfully
					BUN_CREATININE_RATIO = Math.round(test_results.get(DiagnosisTests.BUN.getTestId()) / test_results.get(DiagnosisTests.CREATININE.getTestId())); // round off (integer)
				test_results.put(DiagnosisTests.BUN_CREATININE_RATIO.getTestId(), BUN_CREATININE_RATIO);
			}
		}
		if (Ints.contains(selected_test_list, DiagnosisTests.FREE_TESTOSTERONE.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.FREE_TESTOSTERONE.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double FREE_TESTOSTERONE = precheck_value;
				if (precheck_value == Double.NEGATIVE_INFINITY)
					// pre-checks were passed successfully
					try {
						// If the calculation throws, the error is logged and FREE_TESTOSTERONE
						// keeps the pre-check value, which is then stored.
						FREE_TESTOSTERONE = CalculationFunctions.getFreeTestosterone(test_results.get(DiagnosisTests.ALBUMIN.getTestId()),
								test_results.get(DiagnosisTests.SHBG.getTestId()), test_results.get(DiagnosisTests.TESTOSTERONE.getTestId()));
					} catch (CalculationException e) {
						eventLog.errorLog(Level.SEVERE, "Error in calcualting free testosterone!", e);
					}
				test_results.put(DiagnosisTests.FREE_TESTOSTERONE.getTestId(), FREE_TESTOSTERONE);
			}
		}
		if (Ints.contains(selected_test_list, DiagnosisTests.FREE_PSA_PERCENT.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.FREE_PSA_PERCENT.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double FREE_PSA_PERCENT = precheck_value;
				// Percentage of free PSA in total PSA, e.g. 0.5 and 2.0 give 25.0.
				if (precheck_value == Double.NEGATIVE_INFINITY)
					// pre-checks were passed successfully
					FREE_PSA_PERCENT = ((test_results.get(DiagnosisTests.FREE_PSA.getTestId()) * 100) / test_results.get(DiagnosisTests.PSA_TOTAL
							.getTestId()));
				test_results.put(DiagnosisTests.FREE_PSA_PERCENT.getTestId(), FREE_PSA_PERCENT);
			}
		}
		if (Ints.contains(selected_test_list, DiagnosisTests.TRANSFERRIN_SATURATION.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.TRANSFERRIN_SATURATION.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double TRANSFERRIN_SATURATION = precheck_value;
				if (precheck_value == Double.NEGATIVE_INFINITY) {
					// pre-checks were passed successfully
					double TIBC = test_results.get(DiagnosisTests.UIBC.getTestId()) + test_results.get(DiagnosisTests.IRON.getTestId());
					// For example, IRON 100 and UIBC 250 give a TIBC of 350 and a saturation of
					// 100 * 100 / 350, about 28.57.
					TRANSFERRIN_SATURATION = (test_results.get(DiagnosisTests.IRON.getTestId()) * 100) / TIBC;
				}
				test_results.put(DiagnosisTests.TRANSFERRIN_SATURATION.getTestId(), TRANSFERRIN_SATURATION);
			}
		}
		if (Ints.contains(selected_test_list, DiagnosisTests.APO_A1_APO_B_RATIO.getTestId())) {
			Double precheck_value = checkPreConditionsForCalculations(test_results, DiagnosisTests.APO_A1_APO_B_RATIO.getTestId());
			if (precheck_value == null)
				eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The requirement test may not have been ordered!");
			else {
				double APO_A1_APO_B_RATIO = precheck_value;
				// The value is APO_B divided by APO_A1, e.g. APO_B 90 over APO_A1 150 gives 0.6.
				if (precheck_value == Double.NEGATIVE_INFINITY)
					// pre-checks were passed successfully
					APO_A1_APO_B_RATIO = (test_results.get(DiagnosisTests.APO_B.getTestId()) / test_results.get(DiagnosisTests.APO_A1.getTestId()));
				test_results.put(DiagnosisTests.APO_A1_APO_B_RATIO.getTestId(), APO_A1_APO_B_RATIO);
			}
		}
		return test_results;
	}

	// escapes a value for use inside a single-quoted SQL string literal
	private static String escapeSqlString(String value) {
		// Backslashes are doubled and single quotes are doubled, e.g. a'b\c becomes a''b\\c; null
		// is returned unchanged.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Turns the test ids into per-panel index lists, builds one mask per panel with
	 * BinaryFunctions.SetOneBit_DB and ORs it into that panel's column of the sample's
	 * selected_test_list row in a single UPDATE. It returns true only when exactly one row is
	 * updated, so a missing sample id, or one matching several rows, gives false.
	 */
	public boolean addTest2Sample(String sampleID, List<Integer> testIDList, DataBaseUtility saveToDatabase) {
		// A test id missing from the DiagnosisTests lookup makes the grouping throw
		// NullPointerException.
		HashMap<Integer, List<Integer>> groupedTestID = groupTestByPanel_returnIndex(testIDList);
		String sql_query = "UPDATE vibrant_america_information.`selected_test_list` SET ";
		Iterator<Map.Entry<Integer, List<Integer>>> entries = groupedTestID.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, List<Integer>> entry = entries.next();
			String testColName = DiagnosisPanels.getColumnName(entry.getKey());
			int bitValue = BinaryFunctions.SetOneBit_DB(entry.getValue());
			// OR-ing the mask into the current column value sets the new bits and leaves bits
			// already set untouched; columns follow the HashMap's iteration order, which does not
			// matter for separate columns.
			sql_query += "`" + testColName + "`=" + bitValue + "|" + "`" + testColName + "`,";
		}
		// Drops the trailing comma, e.g. "SET `a`=5|`a`,`b`=8|`b`," ends at "`b`".
		sql_query = sql_query.substring(0, sql_query.length() - 1);
		sql_query += " WHERE `sample_id` = '" + escapeSqlString(sampleID) + "';";
		saveToDatabase.changeSQL(sql_query);
		if (saveToDatabase.executeUpdate() == 1) {
			eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table successful!");
			return true;
		} else {
			eventLog.eventLog(Level.INFO, EventType.UPDATE, "Add tests to selected_test_table failed!");
			return false;
		}
	}

	/**
	 * Mirrors addTest2Sample but ANDs each panel's column with the value from
	 * BinaryFunctions.SetZeroBit_DB. As with any AND, only bits that are 0 in that value are
	 * cleared. The same exactly-one-row rule decides the result.
	 */
	public boolean deleteTest2Sample(String sampleID, List<Integer> testIDList, DataBaseUtility saveToDatabase) {
		HashMap<Integer, List<Integer>> groupedTestID = groupTestByPanel_returnIndex(testIDList);
		String sql_query = "UPDATE vibrant_america_information.`selected_test_list` SET ";
		Iterator<Map.Entry<Integer, List<Integer>>> entries = groupedTestID.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, List<Integer>> entry = entries.next();
			String testColName = DiagnosisPanels.getColumnName(entry.getKey());
			int bitValue = BinaryFunctions.SetZeroBit_DB(entry.getValue());

			// Each column is updated from its own current value, so bits for tests not listed stay
			// as they are wherever the mask has a 1.
			sql_query += "`" + testColName + "`=" + bitValue + "&" + "`" + testColName + "`,";
		}
		sql_query = sql_query.substring(0, sql_query.length() - 1);
		sql_query += " WHERE `sample_id` = '" + escapeSqlString(sampleID) + "';";
		System.out.println(sql_query);
		saveToDatabase.changeSQL(sql_query);
		if (saveToDatabase.executeUpdate() == 1) {
			eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests to selected_test_table successful!");
			return true;
		} else {
			eventLog.eventLog(Level.INFO, EventType.UPDATE, "Delete tests to selected_test_table failed!");
			return false;
		}
	}

	/**
	 * Groups test ids into panel id to list of DiagnosisTests, with each list in ascending index
	 * order. Each test is packed into a sorted key of panelId * 1000 + index, e.g. panel 3 index
	 * 12 becomes 3012. Panels stay apart only while every index is between 0 and 999. Duplicate
	 * ids, or two tests with the same panel and index, collapse into one entry, and an empty input
	 * gives an empty map.
	 */
	public HashMap<Integer, List<DiagnosisTests>> groupTestByPanel(List<Integer> testIDList) {
		TreeMap<Integer, Integer> testSortByPanel = new TreeMap<Integer, Integer>();
		HashMap<Integer, DiagnosisTests> testHashMap = DiagnosisTests.getLookup();
		for (int testID : testIDList) {
			DiagnosisTests DT = testHashMap.get(testID);
			// The TreeMap sorts by this packed key, so entries come out grouped by panel and then
			// ordered by index.
			testSortByPanel.put(DT.getPanelId() * 1000 + DT.getIndex(), DT.getTestId());
		}
		// sentinel entry so the last panel gets stored
		testSortByPanel.put(Integer.MAX_VALUE, -1);

		Iterator<Map.Entry<Integer, Integer>> entries = testSortByPanel.entrySet().iterator();

		HashMap<Integer, List<DiagnosisTests>> returnHashMap = new HashMap<Integer, List<DiagnosisTests>>();

		// The starting panel id matches no real key, so the first entry always opens a new group,
		// and isFirst keeps the empty starting list out of the result.
		int panelID = Integer.MIN_VALUE;
		int panelIDTemp;
		int testIDTemp;
		List<DiagnosisTests> DiagnosisTestList = new ArrayList<DiagnosisTests>();
		boolean isFirst = true;

		while (entries.hasNext()) {
			Map.Entry<Integer, Integer> entry = entries.next();
			// The sentinel key Integer.MAX_VALUE gives panel 2147483. Reaching it flushes the last
			// real panel, and its own one-entry list is never stored because the loop ends.
			panelIDTemp = entry.getKey() / 1000;
			testIDTemp = entry.getValue();

			// not the same panel, save to returnHashMap, push to a new panel
			if (panelIDTemp != panelID) {
				if (!isFirst)
					returnHashMap.put(panelID, DiagnosisTestList);
				else
					isFirst = false;
				DiagnosisTestList = new ArrayList<DiagnosisTests>();
				DiagnosisTestList.add(testHashMap.get(testIDTemp));
				panelID = panelIDTemp;
			}
			// same panel
			else {
				DiagnosisTestList.add(testHashMap.get(testIDTemp));
			}
		}

		return returnHashMap;
	}

	/**
	 * Same grouping walk as groupTestByPanel but returns each panel's indexes instead of test
	 * objects; addTest2Sample and deleteTest2Sample use these lists to build their bit masks. The
	 * same 0 to 999 index range keeps panels apart, and an empty input gives an empty map.
	 */
	public HashMap<Integer, List<Integer>> groupTestByPanel_returnIndex(List<Integer> testIDList) {
		TreeMap<Integer, Integer> testSortByPanel = new TreeMap<Integer, Integer>();
		HashMap<Integer, DiagnosisTests> testHashMap = DiagnosisTests.getLookup();
		for (int testID : testIDList) {
			DiagnosisTests DT = testHashMap.get(testID);
			testSortByPanel.put(DT.getPanelId() * 1000 + DT.getIndex(), DT.getTestId());
		}
		// sentinel entry so the last panel gets stored
		testSortByPanel.put(Integer.MAX_VALUE, -1);

		Iterator<Map.Entry<Integer, Integer>> entries = testSortByPanel.entrySet().iterator();

		HashMap<Integer, List<Integer>> returnHashMap = new HashMap<Integer, List<Integer>>();

		int panelID = Integer.MIN_VALUE;
		int panelIDTemp;
		int testIndexTemp;
		List<Integer> testIndexList = new ArrayList<Integer>();
		boolean isFirst = true;

		while (entries.hasNext()) {
			Map.Entry<Integer, Integer> entry = entries.next();
			panelIDTemp = entry.getKey() / 1000;
			// The index is recovered from the packed key, e.g. 3012 % 1000 gives 12, while 3012 /
			// 1000 gives panel 3.
			testIndexTemp = entry.getKey() % 1000;

			// not the same panel, save to returnHashMap, push to a new panel
			if (panelIDTemp != panelID) {
				// A change of panel id stores the finished list under the previous panel before a
				// new list starts.
				if (!isFirst)
					returnHashMap.put(panelID, testIndexList);
				else
					isFirst = false;
				testIndexList = new ArrayList<Integer>();
				testIndexList.add(testIndexTemp);
				panelID = panelIDTemp;
			}
			// same panel
			else {
				testIndexList.add(testIndexTemp);
			}
		}
		return returnHashMap;
	}
}
