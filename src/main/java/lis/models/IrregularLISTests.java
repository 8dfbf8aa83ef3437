/*
 * Builds LIS results for tests that need panel-specific raw-data handling. A static initializer
 * runs once at class load and collects every test of the genomics, cardiac genomics and wellness
 * HLA panels into an immutable list. getLISResultObject checks a test against that list, picks the
 * panel from the test's panel ID, and fetches the approved raw data through
 * HandleExceptionTestRawData. It turns that data into an LISResult of display text, tracking ID
 * and status.
 */
package main.java.lis.models;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import main.java.com.vibrantgenomics.report.GenomicsResultData;
import main.java.com.vibrantgenomics.report.GenomicsResultException;
import main.java.com.vibrantwl.genomics.GenomicsResultRawData;
import main.java.com.vibrantwl.genomics.GenomicsVWResultException;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.report.functions.HandleExceptionTestRawData;
import main.java.vibrantvw.wz_celiac_hla.WZCeliacHLAResultException;
import main.java.vibrantvw.wz_celiac_hla.WZGenomicsResultRawData;

public class IrregularLISTests {
	/**
	 * Read-only after class load; membership in this list is the only check getLISResultObject
	 * makes before it dispatches on panel.
	 */
	public final static ImmutableList<DiagnosisConstant.DiagnosisTests> LIST_OF_SPECIAL_TESTS;
	static {
		List<DiagnosisConstant.DiagnosisTests> specialTests = new ArrayList<DiagnosisConstant.DiagnosisTests>();
		specialTests
				.addAll(DiagnosisConstant.DiagnosisPanels
						.getTestList(DiagnosisConstant.DiagnosisPanels.GENOMICS_PANEL));
		specialTests
				.addAll(DiagnosisConstant.DiagnosisPanels
						.getTestList(DiagnosisConstant.DiagnosisPanels.GENOMICS_CARDIAC_PANEL1));
		specialTests
				.addAll(DiagnosisConstant.DiagnosisPanels
						.getTestList(DiagnosisConstant.DiagnosisPanels.WELLNESS_HLA_PANEL1));
		// The copy is immutable, so callers cannot change which tests count as special.
		LIST_OF_SPECIAL_TESTS = ImmutableList.copyOf(specialTests);
	}

	public final static LISResult getLISResultObject(long sampleId,
			DiagnosisConstant.DiagnosisTests test, String result, long trackingId,
			DataBaseUtility dbUtility) throws IrregularLISTestsException {
		// Tests outside the three panels are rejected before any raw data is fetched.
		if (!LIST_OF_SPECIAL_TESTS.contains(test)) {
			throw new IrregularLISTestsException("Invalid test! "
					+ test.getTestName() + " is not a special test!");
		}
		DiagnosisConstant.DiagnosisPanels panel = DiagnosisConstant.DiagnosisPanels.get(test
				.getPanelId());
		try {
			if (panel == DiagnosisConstant.DiagnosisPanels.GENOMICS_PANEL) {
				GenomicsResultData rawData = new HandleExceptionTestRawData()
						.getGenomicsRawData(sampleId, test, result, trackingId,
								dbUtility, null).getGenomicsData();
				// Genomics panel: the display text comes from the raw data's results-for-display
				// and the status from its phenotype.
				return new LISResult(rawData.getResultsForDisplay(),
						rawData.getTrackingID(), rawData.getPhenotype()
								.getResultStatus());
			} else if (panel == DiagnosisConstant.DiagnosisPanels.GENOMICS_CARDIAC_PANEL1) {
				GenomicsResultRawData rawData = new HandleExceptionTestRawData()
						.getVWGenomicsApprovedRawData(sampleId, test, result,
								trackingId, dbUtility, null).getGenomicsVWData();
				// Cardiac panel: the display text is the result string and the zygosity display
				// joined by a single space.
				return new LISResult(rawData.getResult().getResultStr() + " "
						+ rawData.getZygosity().getZygosityForDisplay(),
						rawData.getTrackingId(), rawData.getResultStatus());
			} else if (panel == DiagnosisConstant.DiagnosisPanels.WELLNESS_HLA_PANEL1){
				WZGenomicsResultRawData rawData = new HandleExceptionTestRawData()
				.getWZCeliacHLA_ApprovedRawData(sampleId, test,
						result, trackingId, dbUtility).getWzGenomicsResultRawData();
				// HLA panel: only the result string is shown, with no zygosity part.
				return new LISResult(rawData.getResult().getResultStr() , rawData.getTrackingId(),
						rawData.getResultStatus());
			}
			else{
				// Reached when the test's panel ID maps to none of the three panels handled above.
				throw new IrregularLISTestsException("Test "
						+ test.getTestName() + "not handled!");
			}
		} catch (GenomicsResultException | GenomicsVWResultException | WZCeliacHLAResultException e) {
			// A raw-data failure on any of the three panel paths is rethrown as
			// IrregularLISTestsException, with the original exception kept as its cause.
			throw new IrregularLISTestsException("Error handling the test "
					+ test.getTestName(), e);
		}
	}
}
