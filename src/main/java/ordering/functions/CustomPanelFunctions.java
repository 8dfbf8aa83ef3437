/*
 * Reads provider custom panels and per-sample panel choices from the database, turning bracketed,
 * comma-separated text columns into lists of integer and long ids. getCustomPanelsForCustomer runs
 * on a DataBaseUtility the caller passes in, so the caller owns that connection and the method
 * closes only its result set. getCompleteCustomPanel is a preset call of it.
 * getListFromCustomPanel instead opens and closes its own connection and returns plain lists
 * inside a CustomPanelParams. The class has no fields, so calls share no state.
 */
package main.java.ordering.functions;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.ordering.constant.CustomPanel;
import main.java.ordering.constant.CustomPanelParams;
import main.java.ordering.constant.SpecialTest;

public class CustomPanelFunctions {

	/**
	 * This function is used to get the list of all custom panels for a customer in
	 * the database.
	 * 
	 * @param customerId
	 * @param is_return_packages
	 * @param is_return_all_tests
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 */
	public final ImmutableList<CustomPanel> getCustomPanelsForCustomer(long customerId, boolean is_return_packages,
			boolean is_return_all_tests, DataBaseUtility dbUtility, EventLog eventLog) {
		// Setup
		List<CustomPanel> customPanels = new ArrayList<>();
		// Each row selected here becomes one CustomPanel; a customer with no rows yields an empty
		// list, not null.
		String sql = "SELECT * FROM vibrant_america_information.`provider_custom_elected_panels` WHERE `customer_id` = ?;";

		// Query database
		ResultSet res = null;
		try {
			// changeSQL must come before setLong so the customer id is bound to this statement
			// rather than a previous one.
			dbUtility.changeSQL(sql);
			dbUtility.setLong(1, customerId);
			dbUtility.printSQL();
			if (dbUtility.generateRecords()) {
				// Format output
				res = dbUtility.getRecords();
				while (res.next()) {
					// Initiate variables
					List<Integer> testList = new ArrayList<Integer>();
					// packageList is always filled, but it is handed to the CustomPanel only when
					// is_return_packages is set; otherwise the panel gets null for its packages.
					List<Integer> packageList = new ArrayList<Integer>();
					List<SpecialTest> specialTests = new ArrayList<SpecialTest>();

					// Get the package list
					String package_list = Strings.nullToEmpty(res.getString("package_list")).replaceAll("\\[|\\]", "");
					String[] packages;
					// With brackets stripped, "[3,7]" becomes "3,7" and yields packages 3 and 7; a
					// null or empty column adds none.
					if (!package_list.isEmpty()) {
						packages = package_list.split(",");
						for (String package_id : packages) {
							packageList.add(Integer.parseInt(package_id));

							// Add all the tests from the package
							if (is_return_all_tests) {
								// Package tests are appended before the row's own test_list ids,
								// so if package 3 holds tests 10 and 11 and test_list is "[5]",
								// testList becomes 10, 11, 5; duplicates are kept.
								testList.addAll(
										Ints.asList(DiagnosisConstant.TestPackages
												.getPackage(Integer.parseInt(package_id)).getTestList()));
							}
						}
					}

					// Get the test list
					String testListStr = Strings.nullToEmpty(res.getString("test_list")).replaceAll("\\[|\\]", "");
					if (!testListStr.isEmpty()) {
						for (String test_id : testListStr.split(",")) {
							testList.add(Integer.parseInt(test_id));
						}
					}

					// Get the list of special tests
					String specialTestListString = res.getString("test_distinguish");
					// Here the outer characters are dropped by position and all whitespace
					// removed, so "[(1,2); (3,4)]" becomes "(1,2);(3,4)"; a null column becomes
					// empty and adds no special tests.
					specialTestListString = specialTestListString == null ? "" : specialTestListString.substring(1, specialTestListString.length() - 1).replaceAll("\\s+", "");
					String[] specialTestListArr;
					if(specialTestListString != null && !specialTestListString.equals("")) {
						specialTestListArr = specialTestListString.split(";");
						for(int i = 0; i < specialTestListArr.length; i++) {
							// Each entry loses its first and last character and is split on the
							// comma, so "(1,2)" gives SpecialTest(1, 2); only the first two
							// numbers are read.
							String special = specialTestListArr[i].substring(1, specialTestListArr[i].length() - 1);
							String[] specialArr = special.split(",");
							specialTests.add(new SpecialTest(Integer.parseInt(specialArr[0]), Integer.parseInt(specialArr[1])));
						}
					}


					// Add the custom panel
					customPanels
							.add(new CustomPanel(res.getLong("custom_panel_id"), res.getString("custom_panel_name"),
									res.getString("custom_panel_description"),
									is_return_packages ? ImmutableList.copyOf(packageList) : null,
									ImmutableList.copyOf(testList), ImmutableList.copyOf(specialTests)));

				}
			}
		} catch (SQLException e) {
			// An SQL failure makes the whole call return null, which callers can tell apart from
			// an empty list; panels parsed before the failure are discarded.
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			return null;
		} finally {
			// Only the result set is closed; dbUtility stays open for the caller, and a failure
			// while closing is ignored.
			if (res != null) {
				try {
					res.close();
				} catch (SQLException exception) {
				}
			}
		}
		return ImmutableList.copyOf(customPanels);
	}

	/**
	 * This function is used to get the complete list of custom panels for a
	 * customer, including their packages.
	 * 
	 * @param customerId
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 */
	public final ImmutableList<CustomPanel> getCompleteCustomPanel(long customerId, DataBaseUtility dbUtility,
			EventLog eventLog) {
		// Packages are kept but not expanded, so each panel's testList holds only the ids stored
		// in test_list.
		return getCustomPanelsForCustomer(customerId, true, false, dbUtility, eventLog);
	}

	/**
	 * This function is used to get the panels chosen for a specific sample from the
	 * sample data table.
	 * 
	 * @param sampleId
	 * @param dbUtility
	 * @param eventLog
	 * @return
	 */
	public final ImmutableList<Long> getSelectedPanelsForSample(long sampleId, DataBaseUtility dbUtility,
			EventLog eventLog) {
		List<Long> customPanels = new ArrayList<>();
		String sql_statement = "SELECT `custom_panel_arr` FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?;";
		ResultSet res = null;

		try {
			dbUtility.changeSQL(sql_statement);
			dbUtility.setLong(1, sampleId);
			if (dbUtility.generateRecords()) {
				// Get the data from the record.
				res = dbUtility.getRecords();
				// Only the first row is read; if the sample has no row or custom_panel_arr is null
				// or empty, the result is an empty list.
				if (res.first()) {
					// Ids are parsed as long, so "[12,40]" gives panel ids 12 and 40.
					String panel_list = Strings.nullToEmpty(res.getString("custom_panel_arr")).replaceAll("\\[|\\]", "");
					if (!panel_list.isEmpty()) {
						for (String panel_id : panel_list.split(",")) {
							customPanels.add(Long.parseLong(panel_id));
						}
					}
				}
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
			// Same contract as the customer lookup: null on SQL failure, empty list when nothing
			// is stored.
			return null;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException exception) {
				}
			}
		}
		return ImmutableList.copyOf(customPanels);

	}
	
	/**
	 * customerId plays no part in the query; it is only copied into the returned
	 * CustomPanelParams, so the lookup is by panel id alone.
	 */
	public CustomPanelParams getListFromCustomPanel(long customePanelId, long customerId) {
		// Set up
		String testListString = null;
		String packageListString = null;
		String specialTestListString = null;
		// SQL command
		String sql = "SELECT * FROM vibrant_america_information.`provider_custom_elected_panels` WHERE custom_panel_id = ?;";
		// SQL output
		ResultSet res = null;
		// The connection is opened against PConstants.SERVER and closed by try-with-resources, so
		// no caller-supplied utility is needed.
		try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			dbUtility.setLong(1, customePanelId);
			if(dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if(res.first()) {
					testListString = res.getString("test_list");
					packageListString = res.getString("package_list");
					specialTestListString = res.getString("test_distinguish");
				}
			}
		} catch (SQLException e) {
			// An SQL error is only printed; the strings stay null, so the method still returns
			// params with empty lists instead of null, just as when no row matches.
			e.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException exception) {
					exception.printStackTrace();
				}
			}
		}

		// Each column loses its first and last characters and all whitespace, so "[4, 9]" becomes
		// "4,9"; a null column becomes empty and yields an empty list.
		testListString = testListString == null ? "" : testListString.substring(1, testListString.length() - 1).replaceAll("\\s+", "");
		packageListString = packageListString == null ? "" : packageListString.substring(1, packageListString.length() - 1).replaceAll("\\s+", "");
		specialTestListString = specialTestListString == null ? "" : specialTestListString.substring(1, specialTestListString.length() - 1).replaceAll("\\s+", "");

		// Get the test list
		List<Integer> testList = new ArrayList<Integer>();
		String[] testListArr;
		Integer[] testListInt;
		
		if(testListString != null && !testListString.equals("")) {
			testListArr = testListString.split(",");
			testListInt = new Integer[testListArr.length];
			for(int i = 0; i < testListArr.length; i++) {
				testListInt[i] = Integer.parseInt(testListArr[i]);
			}
			// The parsed array is copied into a new ArrayList, so the returned list can be
			// resized.
			testList = new ArrayList<>(Arrays.asList(testListInt));
		}

		// Get the package list
		List<Integer> pkgList = new ArrayList<Integer>();
		String[] packageListArr;
		Integer[] pkgListInt;
		// Package ids are parsed the same way but never expanded into their tests.
		if(packageListString != null && !packageListString.equals("")) {
			packageListArr = packageListString.split(",");
			pkgListInt = new Integer[packageListArr.length];
			for(int i = 0; i < packageListArr.length; i++) {
				pkgListInt[i] = Integer.parseInt(packageListArr[i]);
			}
			pkgList = new ArrayList<>(Arrays.asList(pkgListInt));
		}

		// Get the list of special tests
		List<SpecialTest> specialTestList = new ArrayList<SpecialTest>();
		String[] specialTestListArr;
		if(specialTestListString != null && !specialTestListString.equals("")) {
			// Special tests use the same format as in getCustomPanelsForCustomer: entries split on
			// ';', outer characters dropped, first two comma-separated numbers read.
			specialTestListArr = specialTestListString.split(";");
			for(int i = 0; i < specialTestListArr.length; i++) {
				String special = specialTestListArr[i].substring(1, specialTestListArr[i].length() - 1);
				String[] specialArr = special.split(",");
				specialTestList.add(new SpecialTest(Integer.parseInt(specialArr[0]), Integer.parseInt(specialArr[1])));
		}}

		// Create the custom panel parameter
		CustomPanelParams customPanelParams = new CustomPanelParams(customerId, testList, pkgList, specialTestList);
		return customPanelParams;
	}
}
