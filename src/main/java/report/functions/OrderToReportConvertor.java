/*
 * Decides whether a report result group should be shown for a sample, using the package ids
 * ordered for it and the test ids selected. The static block builds six lists, each holding a
 * group's test ids minus one test (hs-CRP, ferritin or total IgE) that the group shares with other
 * groups. The CheckConditions predicates compare these lists with the ordered packages and
 * selected tests inside the first checkTestGroups overload. getOrderedPackagesForSample reads a
 * sample's package ids, which is the kind of list that overload takes as packageIdArr, and records
 * lookup warnings in a per-instance string. The second overload decides from special tests instead
 * of package ids.
 */
package main.java.report.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.ordering.constant.SpecialTest;
import main.java.ordering.functions.SpecialTestFunctions;

public class OrderToReportConvertor {
	
	private static final EventLog eventLog = new EventLog(OrderToReportConvertor.class.getName());
	/**
	 * Warnings are appended with no separator and the string is never reset, so repeated failures
	 * on one instance run together into a single string.
	 */
	private String ERROR_MESSAGE_FOR_DEBUG = "";	

	
	/**
	 * Filled in the static block below; each list is a group's test ids without its shared test,
	 * so a non-empty overlap with the selected tests means some test other than the shared one was
	 * chosen.
	 */
	public static final ImmutableList<Integer> HS_CRP_RA_TEST_LIST;
	public static final ImmutableList<Integer> HS_CRP_INFLAMMATION_TEST_LIST;
	public static final ImmutableList<Integer> FERRITIN_ANEMIA_TEST_LIST;
	public static final ImmutableList<Integer> FERRITIN_INSULIN_RESISTANCE_TEST_LIST;
	public static final ImmutableList<Integer> TOTAL_IGE_UPPER_DISORDER_TEST_LIST;
	public static final ImmutableList<Integer> TOTAL_IGE_ALLERGY_TEST_LIST;

	static {
	
		// Ints.asList gives a fixed-size view whose remove would throw
		// UnsupportedOperationException, hence the copy into a LinkedList. Integer.valueOf makes
		// remove(Object) match by value; a bare int would call remove(int) and drop by index
		// instead. Only the first occurrence is removed.
		List<Integer> hsCRP_Inflammation = new LinkedList<Integer>(Ints.asList(ReportResultsGroups.INFLAMMATION.getTestListIds())); 
		hsCRP_Inflammation.remove(Integer.valueOf(DiagnosisConstant.DiagnosisTests.HS_CRP.getTestId()));
		HS_CRP_INFLAMMATION_TEST_LIST = ImmutableList.copyOf(hsCRP_Inflammation);
		
		List<Integer> hsCRP_RA = new LinkedList<Integer>(Ints.asList(ReportResultsGroups.RA.getTestListIds()));		
		hsCRP_RA.remove(Integer.valueOf(DiagnosisConstant.DiagnosisTests.HS_CRP.getTestId()));
		HS_CRP_RA_TEST_LIST = ImmutableList.copyOf(hsCRP_RA);
		
		
		
		List<Integer> ferritinInsulin = new LinkedList<Integer>(Ints.asList(ReportResultsGroups.INSULIN_RESISTANCE.getTestListIds()));
		ferritinInsulin.remove(Integer.valueOf(DiagnosisConstant.DiagnosisTests.FERRITIN.getTestId()));
		FERRITIN_INSULIN_RESISTANCE_TEST_LIST = ImmutableList.copyOf(ferritinInsulin);
		
		List<Integer> ferritinAnemia = new LinkedList<Integer>(Ints.asList(ReportResultsGroups.ANEMIA.getTestListIds()));
		ferritinAnemia.remove(Integer.valueOf(DiagnosisConstant.DiagnosisTests.FERRITIN.getTestId()));
		FERRITIN_ANEMIA_TEST_LIST = ImmutableList.copyOf(ferritinAnemia);
		
		List<Integer> upperDisorderTests = new LinkedList<Integer>(Ints.asList(ReportResultsGroups.UPPER_RESPIRATORY_DISORDER.getTestListIds()));
		upperDisorderTests.remove(Integer.valueOf(DiagnosisConstant.DiagnosisTests.TOTAL_IGE.getTestId()));
		TOTAL_IGE_UPPER_DISORDER_TEST_LIST = ImmutableList.copyOf(upperDisorderTests);		
		
		List<Integer> allergyTests = new LinkedList<Integer>(Ints.asList(ReportResultsGroups.ALLERGY.getTestListIds()));
		allergyTests.remove(Integer.valueOf(DiagnosisConstant.DiagnosisTests.TOTAL_IGE.getTestId()));
		TOTAL_IGE_ALLERGY_TEST_LIST = ImmutableList.copyOf(allergyTests);
		
	}
	
	
	/**
	 * The three shared tests that the static lists strip from their groups.
	 */
	public final static ImmutableList<Integer> MULTIPLE_PACKAGE_TESTS = ImmutableList.of(
			Integer.valueOf(DiagnosisConstant.DiagnosisTests.TOTAL_IGE.getTestId()),
			Integer.valueOf(DiagnosisConstant.DiagnosisTests.FERRITIN.getTestId()),
			Integer.valueOf(DiagnosisConstant.DiagnosisTests.HS_CRP.getTestId())
	);
	
	/**
	 * Overlap predicates over id lists; Collections.disjoint throws NullPointerException if either
	 * list is null.
	 */
	private static class CheckConditions {
		
		/**
		 * True when the lists share no element, which includes the case where either list is
		 * empty.
		 */
		public final static boolean checkAbsent(ImmutableList<Integer> arrayToCheck,	ImmutableList<Integer> checkifAbsent) {
			return Collections.disjoint(arrayToCheck, checkifAbsent);
		}
		
		/**
		 * True when arrayToCheck shares at least one element with checkifPresent and none with
		 * checkifAbsent. Example: packages [5, 9], present [5], absent [7] gives true; adding 7 to
		 * the packages gives false.
		 */
		public final static boolean check(ImmutableList<Integer> arrayToCheck, 
				ImmutableList<Integer> checkifPresent,
				ImmutableList<Integer> checkifAbsent) {
			return (Collections.disjoint(arrayToCheck, checkifPresent) == false && Collections.disjoint(arrayToCheck, checkifAbsent) == true);
		}

	}
	
	
	
	/**
	 * Reads the bracketed id string stored for the sample, for example "[3,12]", and returns [3,
	 * 12]. Returns an empty list when no row matches or the brackets are empty, and null when
	 * generateRecords reports failure or an SQLException is caught, so callers must tell null
	 * apart from empty.
	 */
	public final ImmutableList<Integer> getOrderedPackagesForSample(final long sampleID, final DataBaseUtility dbUtilityServer ) {


		String sql_statement = "SELECT `package_id_arr` FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?;";
		ResultSet res = null;

		ArrayList<Integer> package_id_arr = new ArrayList<Integer>();
		
		try {
			// The statement must be set before its parameter is bound and before generateRecords
			// runs.
			dbUtilityServer.changeSQL(sql_statement);
			// Set the SQL statement parameters.
			dbUtilityServer.setLong(1, sampleID);
			dbUtilityServer.printSQL(eventLog, Level.FINE);
			if(dbUtilityServer.generateRecords()) {
				res = dbUtilityServer.getRecords();

				if(res.first()) {
					String package_id_list = res.getString("package_id_arr");
					// Removes every bracket, so "[3,12]" becomes "3,12"; each comma-separated
					// piece must then be a plain integer for parseInt.
					package_id_list = package_id_list.replaceAll("\\[", "").replaceAll("\\]", "");
					if(package_id_list.isEmpty()) {
						return ImmutableList.copyOf(package_id_arr);
					}
					for(String package_id : package_id_list.split(",")) {
						package_id_arr.add(Integer.parseInt(package_id));
					}
				} 
				return ImmutableList.copyOf(package_id_arr);				
			}
			else {
				String error_msg = "Warning: Could not get packages for the sample " + String.valueOf(sampleID);
				ERROR_MESSAGE_FOR_DEBUG += error_msg;
				// Null here, not an empty list, marks that the lookup itself did not produce
				// records.
				return null;
			}
			
			
		} catch (SQLException e) {				
			// Logged only; control falls through to the final return null.
			eventLog.errorLog(Level.SEVERE, "Error in running MySQL query for test TestPackages Table ",e);
		}  finally {

			// The result set is closed on every path, including the early returns; a failure while
			// closing is ignored.
			if (res != null) {
				try {
					res.close();
				} catch (SQLException sqlEx) {
				} // ignore
			}

		}
		return null;
	}
	
	/**
	 * Returns false to hide testGroupCurr, otherwise true. With a non-empty package list, each
	 * rule requires the group to match, a trigger package to be ordered, none of the group's own
	 * packages to be ordered, and no selected test from the group's list other than its shared
	 * test. Example: for RA with CARDIAC_HEALTH_ALL ordered, CONNECTIVE_TISSUE_DISEASE_ALL not
	 * ordered, and hs-CRP as the only selected RA test, the first rule returns false. Two rules
	 * based only on selected tests follow and run even when packageIdArr is null or empty.
	 */
	public final static boolean checkTestGroups(TestGroup testGroupCurr, ImmutableList<Integer> packageIdArr, ImmutableList<Integer> selectedTests) {
				
		// Exclude a report group when it is only reached through a test shared with another ordered package.
		if(packageIdArr != null && packageIdArr.isEmpty() == false) {
			if(testGroupCurr == ReportResultsGroups.RA && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.CARDIAC_HEALTH_ALL.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.CONNECTIVE_TISSUE_DISEASE_ALL.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, HS_CRP_RA_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package arr contains cardiac_health only! no RA please!");
				return false;				
			}



			// Inflammation is hidden when a connective tissue panel is ordered without any cardiac
			// or inflammation package and no inflammation test besides hs-CRP is selected.
			if(testGroupCurr == ReportResultsGroups.INFLAMMATION && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.CONNECTIVE_TISSUE_PANEL.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.CARDIAC_HEALTH_PANEL.getPackageId(),
							DiagnosisConstant.TestPackages.CARDIAC_HEALTH_PANEL_2.getPackageId(),
							DiagnosisConstant.TestPackages.INFLAMMATION.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, HS_CRP_INFLAMMATION_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains CTD! no Inflammation!");
				return false;				
			}
			

			// Same condition as above, with the rheumatoid arthritis package as the trigger.
			if(testGroupCurr == ReportResultsGroups.INFLAMMATION && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.RHEUMATOID_ARTHRITIS.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.CARDIAC_HEALTH_PANEL.getPackageId(),
							DiagnosisConstant.TestPackages.CARDIAC_HEALTH_PANEL_2.getPackageId(),
							DiagnosisConstant.TestPackages.INFLAMMATION.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, HS_CRP_INFLAMMATION_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains CTD only! no Inflammation!");
				return false;				
			}
			
			
			// RA is hidden when it is reached only through the inflammation package, with no
			// connective tissue or RA package ordered and no RA test besides hs-CRP selected.
			if(testGroupCurr == ReportResultsGroups.RA && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.INFLAMMATION.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.CONNECTIVE_TISSUE_PANEL.getPackageId(),
							DiagnosisConstant.TestPackages.RHEUMATOID_ARTHRITIS.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, HS_CRP_RA_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Inflammation only! no RA!");
				return false;				
			}
			
			
			// The same RA rule is repeated for each cardiac panel id, because the trigger list
			// needs only one match and each panel is checked by its own rule.
			if(testGroupCurr == ReportResultsGroups.RA && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.CARDIAC_HEALTH_PANEL.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.CONNECTIVE_TISSUE_PANEL.getPackageId(),
							DiagnosisConstant.TestPackages.RHEUMATOID_ARTHRITIS.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, HS_CRP_RA_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Cardiac only! no RA!");
				return false;				
			}
			
			if(testGroupCurr == ReportResultsGroups.RA && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.CARDIAC_HEALTH_PANEL_2.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.CONNECTIVE_TISSUE_PANEL.getPackageId(),
							DiagnosisConstant.TestPackages.RHEUMATOID_ARTHRITIS.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, HS_CRP_RA_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Cardiac only! no RA!");
				return false;				
			}
			
			
			
			// Insulin resistance is hidden when anemia is ordered without any insulin or diabetes
			// package and no insulin test besides ferritin is selected.
			if(testGroupCurr == ReportResultsGroups.INSULIN_RESISTANCE && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.ANEMIA.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.INSULIN_RESISTANCE.getPackageId(),
							DiagnosisConstant.TestPackages.INSULIN_RESISTANCE_2.getPackageId(),
							DiagnosisConstant.TestPackages.DIABETES.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, FERRITIN_INSULIN_RESISTANCE_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Anemia only! no Insulin resistance!");
				return false;				
			}
			
			
			
			// Same as the rule above, with the celiac and nutrition package as the trigger.
			if(testGroupCurr == ReportResultsGroups.INSULIN_RESISTANCE && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.CELIAC_AND_NUTRITION_2.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.INSULIN_RESISTANCE.getPackageId(),
							DiagnosisConstant.TestPackages.INSULIN_RESISTANCE_2.getPackageId(),
							DiagnosisConstant.TestPackages.DIABETES.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, FERRITIN_INSULIN_RESISTANCE_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Celiac only! no Insulin resistance!");
				return false;				
			}
			
			
			// Anemia is hidden when diabetes is ordered without anemia or celiac packages and no
			// anemia test besides ferritin is selected.
			if(testGroupCurr == ReportResultsGroups.ANEMIA && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.DIABETES.getPackageId()), 
					ImmutableList.of(	DiagnosisConstant.TestPackages.CELIAC_AND_NUTRITION_2.getPackageId(), 
										DiagnosisConstant.TestPackages.ANEMIA.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, FERRITIN_ANEMIA_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Diabetes only! no Anemia!");
				return false;				
			}
			
			
			// Either insulin resistance package triggers this rule, because check needs only one
			// element of the trigger list to be present.
			if(testGroupCurr == ReportResultsGroups.ANEMIA && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.INSULIN_RESISTANCE.getPackageId(),
							DiagnosisConstant.TestPackages.INSULIN_RESISTANCE_2.getPackageId()), 
					ImmutableList.of(	DiagnosisConstant.TestPackages.ANEMIA.getPackageId(),
										DiagnosisConstant.TestPackages.CELIAC_AND_NUTRITION_2.getPackageId())
															) && 
					CheckConditions.checkAbsent(selectedTests, FERRITIN_ANEMIA_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Insulin resistance only! no Anemia!");
				return false;				
			}
			
			
			
			// Upper respiratory and allergy exclude each other through total IgE: each is hidden
			// when only the other's package is ordered and no test of its own besides total IgE is
			// selected.
			if(testGroupCurr == ReportResultsGroups.UPPER_RESPIRATORY_DISORDER && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.ALLERGY_PROFILE.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.UPPER_RESPIRATORY_DISORDER.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, TOTAL_IGE_UPPER_DISORDER_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains allergy profile only! no Upper Respiratory!");
				return false;				
			}
			
			
			
			if(testGroupCurr == ReportResultsGroups.ALLERGY && CheckConditions.check(packageIdArr,
					ImmutableList.of(DiagnosisConstant.TestPackages.UPPER_RESPIRATORY_DISORDER.getPackageId()), 
					ImmutableList.of(DiagnosisConstant.TestPackages.ALLERGY_PROFILE.getPackageId())) && 
					CheckConditions.checkAbsent(selectedTests, TOTAL_IGE_ALLERGY_TEST_LIST) ) {				
				eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Upper Respiratory only! no allergy profile resistance!");
				return false;				
			}	

			
		}
		
		
		// Checked whatever the packages are. Inflammation is hidden when an RA test other than
		// hs-CRP is selected but no inflammation test other than hs-CRP is selected. A null
		// selectedTests makes disjoint throw here.
		if(testGroupCurr == ReportResultsGroups.INFLAMMATION && CheckConditions.check(selectedTests, 
				HS_CRP_RA_TEST_LIST,
				HS_CRP_INFLAMMATION_TEST_LIST)) {				
			eventLog.eventLog(Level.INFO, EventType.DEBUG, "The test list ctd only! no Inflammation!");
			return false;				
		}
			
		// Insulin resistance is hidden when an anemia test other than ferritin is selected but no
		// insulin test other than ferritin is selected.
		if(testGroupCurr == ReportResultsGroups.INSULIN_RESISTANCE && CheckConditions.check(selectedTests, 
				FERRITIN_ANEMIA_TEST_LIST,
				FERRITIN_INSULIN_RESISTANCE_TEST_LIST)) {				
			eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array contains Cardiac only! no RA!");
			return false;				
		}
		
		// No rule matched, so the group stays in the report.
		return true;
		
	}

	
	/**
	 * For six groups, returns false unless at least one special test belongs to that group's
	 * package. Other groups, and a null list, always return true; an empty list returns false for
	 * those six groups. INSULIN_RESISTANCE is matched against INSULIN_RESISTANCE_2, and ANEMIA
	 * against ANEMIA_NEW.
	 */
	public final static boolean checkTestGroups(TestGroup testGroupCurr, List<SpecialTest> specialTests) {
		
		if(specialTests != null) {
			if(testGroupCurr == ReportResultsGroups.RA) {
				long packageId = DiagnosisConstant.TestPackages.RHEUMATOID_ARTHRITIS.getPackageId();
				// The group survives only when the filter with this package id returns a non-empty
				// list.
				if( SpecialTestFunctions.filterSpecialTests(specialTests, SpecialTestFunctions.isSelPackageId(packageId) ).size() == 0 ) {
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package arr does not contain RA!");
					return false;				
				}
			}
			
			if(testGroupCurr == ReportResultsGroups.INFLAMMATION) {
				long packageId = DiagnosisConstant.TestPackages.INFLAMMATION.getPackageId();
				if( SpecialTestFunctions.filterSpecialTests(specialTests, SpecialTestFunctions.isSelPackageId(packageId) ).size() == 0 ) {
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array does not contain Inflammation!");
					return false;				
				}
			}
			
			if(testGroupCurr == ReportResultsGroups.INSULIN_RESISTANCE) {
				long packageId = DiagnosisConstant.TestPackages.INSULIN_RESISTANCE_2.getPackageId();
				if( SpecialTestFunctions.filterSpecialTests(specialTests, SpecialTestFunctions.isSelPackageId(packageId) ).size() == 0 ) {
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array does not contain Insulin resistance!");
					return false;				
				}
			}
			
			if(testGroupCurr == ReportResultsGroups.ANEMIA) {
				long packageId = DiagnosisConstant.TestPackages.ANEMIA_NEW.getPackageId();
				if( SpecialTestFunctions.filterSpecialTests(specialTests, SpecialTestFunctions.isSelPackageId(packageId) ).size() == 0 ) {
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array does not contain Anemia!");
					return false;				
				}
			}
			
			if(testGroupCurr == ReportResultsGroups.UPPER_RESPIRATORY_DISORDER) {
				long packageId = DiagnosisConstant.TestPackages.UPPER_RESPIRATORY_DISORDER.getPackageId();
				if( SpecialTestFunctions.filterSpecialTests(specialTests, SpecialTestFunctions.isSelPackageId(packageId) ).size() == 0 ) {
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array does not contain Upper Respiratory!");
					return false;				
				}
			}
			
			
			if(testGroupCurr == ReportResultsGroups.ALLERGY) {
				long packageId = DiagnosisConstant.TestPackages.ALLERGY_PROFILE.getPackageId();
				if( SpecialTestFunctions.filterSpecialTests(specialTests, SpecialTestFunctions.isSelPackageId(packageId) ).size() == 0 ) {
					eventLog.eventLog(Level.INFO, EventType.DEBUG, "The package array does not contain allergy profile!");
					return false;				
				}
			}
		}

		return true;

	}

	
	/**
	 * Returns every warning gathered by this instance so far, or an empty string if there were
	 * none.
	 */
	public String getERROR_MESSAGE_FOR_DEBUG() {
		return ERROR_MESSAGE_FOR_DEBUG;
	}

		
	
}
