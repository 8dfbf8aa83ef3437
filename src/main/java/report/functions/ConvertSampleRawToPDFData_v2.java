/*
 * Turns one sample's per-test raw results into PDF table data, grouped by the test groups of a
 * report tree. convertToPDFData walks the tree and sends each group either to
 * HandleExceptionPDFData_v2 for special table types or to getPDFDataForGroup for the generic
 * eight-column table. Every handler removes the tests it consumes from a working copy of the raw
 * map, and any test left over at the end makes the conversion return null. Interpretation comments
 * for a group are read from the database by getIntrepretationsForTestGroup and filtered against
 * the sample's test statuses. Critical-value lines and debug messages build up in instance fields
 * during conversion and are read through the getters afterwards.
 */
package main.java.report.functions;

import static com.google.common.base.Strings.nullToEmpty;
import static main.java.lis.constant.Constants.NEW_LINE;
import static main.java.lis.constant.DiagnosisConstant.DiagnosisTests.SEAFOOD_MIX;
import static main.java.report.constant.PDFConstants.SEND_OUT_TESTS;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantwl.genomics.GenomicsResultEnum;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.MasterListRangeType;
import main.java.lis.constant.PConstants;
import main.java.ordering.constant.SpecialTest;
import main.java.ordering.functions.SpecialTestFunctions;
import main.java.report.constant.Colors;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PDFFormatData.CellInfo;
import main.java.report.constant.PDFFormatData.RowInfo;
import main.java.report.constant.PDFFormatData.TableInfo;
import main.java.report.constant.PDFFormatData.TableType;
import main.java.report.constant.PDFReportException;
import main.java.report.constant.SampleTestStatus;
import main.java.report.constant.TestResultRawData_v2;

public class ConvertSampleRawToPDFData_v2 {
	
	/**
	 * Error text is appended here and never cleared, so an instance used for more than one
	 * conversion keeps the messages from earlier runs.
	 */
	private String ERROR_MESSAGE_FOR_DEBUG = "";
	/**
	 * Insertion-ordered set of critical-value lines. It is filled by generic rows and by the
	 * exception handler's results, so an identical line added twice is kept once.
	 */
	private Set<String> criticalValueComment = new LinkedHashSet<String>();

	private final EventLog eventLog;
	/**
	 * The order context kept in these three fields is passed to every HandleExceptionPDFData_v2
	 * created here and decides whether a multi-occurrence test is shown in a given group.
	 */
	private final ImmutableList<SpecialTest> specialTests;
	private final ImmutableList<Integer> packageIdArr;
	private final ImmutableList<Integer> selectedTests;
	
	/**
	 * Creates its own EventLog named after this class.
	 */
	public ConvertSampleRawToPDFData_v2(
			ImmutableList<SpecialTest> specialTests,
			ImmutableList<Integer> packageIdArr,
			ImmutableList<Integer> selectedTests) {
		this.eventLog = new EventLog(ConvertSampleRawToPDFData_v2.class.getName());
		this.specialTests = specialTests;
		this.packageIdArr = packageIdArr;
		this.selectedTests = selectedTests;
	}
	
	/**
	 * Shares the caller's EventLog, so this converter's messages go to the same log.
	 */
	public ConvertSampleRawToPDFData_v2(
			EventLog eventLog,
			ImmutableList<SpecialTest> specialTests,
			ImmutableList<Integer> packageIdArr,
			ImmutableList<Integer> selectedTests) {
		this.eventLog = eventLog;
		this.specialTests = specialTests;
		this.packageIdArr = packageIdArr;
		this.selectedTests = selectedTests;
	}

	/**
	 * One test id and the statuses that test may have for an interpretation to apply. Entries are
	 * built row by row in getIntrepretationsForTestGroup, and the status list may hold repeats.
	 */
	public static class AutoCommentCondition {
		
		private int testId;
		private ArrayList<SampleTestStatus> testStatus;
		
		public int getTestId() {
			return testId;
		}

		public ArrayList<SampleTestStatus> getTestStatus() {
			return testStatus;
		}

		public AutoCommentCondition(int testId, ArrayList<SampleTestStatus> testStatus) {
			this.testId = testId;
			this.testStatus = testStatus;
		}
		
		/**
		 * Appends to the list given to the constructor, so that list must be mutable.
		 */
		public void addTestStatus(SampleTestStatus testStatus) {
			this.testStatus.add(testStatus);
		}
	}
	
	/**
	 * Texts of one interpretation, together with its subgroup, the sample's status for the test
	 * that produced it and the number of distinct tests in its subgroup. Instances go into
	 * LinkedHashSets, so equals and hashCode decide which duplicates collapse.
	 */
	public static class IntrepretationComments {
		
		private int subGroupId;
		private String resultText;
		private String commentText;
		private String treatmentText;
		private SampleTestStatus resultStatus;
		private int subGroupCount;
		
		public String getResultText() {
			return resultText;
		}

		public String getCommentText() {
			return commentText;
		}

		public String getTreatmentText() {
			return treatmentText;
		}

		public int getSubGroupId() {
			return subGroupId;
		}

		public int getSubGroupCount() {
			return subGroupCount;
		}

		/**
		 * Set only after all query rows are read, because the subgroup's test count is known only
		 * then.
		 */
		public void setSubGroupCount(int subGroupCount) {
			this.subGroupCount = subGroupCount;
		}
		
		public IntrepretationComments(int subGroupId, String resultText, String commentText, String treatmentText, SampleTestStatus resultStatus) {
			this.subGroupId = subGroupId;
			this.resultText = resultText;
			this.commentText = commentText;
			this.treatmentText = treatmentText;
			this.resultStatus = resultStatus;
		}
		
		/**
		 * Compares every field. Two distinct instances with a null text or a null status never
		 * compare equal, because each null check comes before the equals call.
		 */
		@Override
		public boolean equals(Object other) {
			if (other == null) return false;
		    if (other == this) return true;
		    if (!(other instanceof IntrepretationComments))return false;
		    IntrepretationComments otherc = (IntrepretationComments)other;
			
		    return	this.subGroupId == otherc.subGroupId &&
		    		this.commentText != null && this.commentText.equals(otherc.commentText) &&
		    		this.resultText != null && this.resultText.equals(otherc.resultText) &&
		    		this.treatmentText != null && this.treatmentText.equals(otherc.treatmentText) && 
		    		this.resultStatus != null && this.resultStatus == otherc.resultStatus && 
		    		this.subGroupCount == otherc.subGroupCount;
		}
		
		/**
		 * Hashes a single concatenated string: int plus String concatenates, so subgroup 3, texts
		 * "x", "y" and "z", and count 2 give "3xyz2". The status is left out, which keeps hashes
		 * equal for objects that equals accepts.
		 */
		@Override
		public int hashCode() {
		return Objects.hash(this.subGroupId + this.commentText + this.resultText + this.treatmentText + this.subGroupCount);
	}
		
		/**
		 * Debug text: the first line is "(subgroup|count)", for example "(3|2)", followed by the
		 * comment, result, treatments and status on separate lines.
		 */
		public String getPrintComment() {
			return "("+ this.subGroupId + "|" + this.subGroupCount + ")" + Constants.NEW_LINE + "Comment: " + commentText + Constants.NEW_LINE + "Result: " + 
					this.resultText + Constants.NEW_LINE + "Treatments: " + this.treatmentText + Constants.NEW_LINE + "Status: " + this.resultStatus;
		}
		
		public SampleTestStatus getResultStatus() {
			return this.resultStatus;
		}
	}
	
	/**
	 * One zygosity with an ordered map from gene to risk texts. A list of these builds up across
	 * wellness genomics groups and is rendered by getSummaryData.
	 */
	public static class SummaryData {

		private GenomicsResultEnum.Zygosity zygosity;
		private LinkedHashMap<GenomicsResultEnum.Gene, Set<String> > geneWithRisks;
		/**
		 * ImmutableMap keeps insertion order, so getSummaryData emits tables in the order mutant,
		 * heterozygote, wild.
		 */
		public static final ImmutableMap<GenomicsResultEnum.Zygosity, String> ZYGOSITY_TABLE_NAME = ImmutableMap.of(
				GenomicsResultEnum.Zygosity.HOMOZYGOUS_MUTANT, "MUTANT (Homozygote): Most Abnormal", 
				GenomicsResultEnum.Zygosity.HETEROZYGOUS, "Heterozygote: Abnormal", 
				GenomicsResultEnum.Zygosity.HOMOZYGOUS_WILD, "Wild (Normal)");
		
		/**
		 * Colour handed to each zygosity's summary TableInfo.
		 */
		public static final ImmutableMap<GenomicsResultEnum.Zygosity, BaseColor> ZYGOSITY_TABLE_COLOR = 
				ImmutableMap.of(
				GenomicsResultEnum.Zygosity.HOMOZYGOUS_MUTANT, BaseColor.RED, 
				GenomicsResultEnum.Zygosity.HETEROZYGOUS, BaseColor.YELLOW, 
				GenomicsResultEnum.Zygosity.HOMOZYGOUS_WILD, BaseColor.GREEN);

		public GenomicsResultEnum.Zygosity getZygosity() {
			return zygosity;
		}
		
		public LinkedHashMap<GenomicsResultEnum.Gene, Set<String>> getGeneWithRisks() {
			return geneWithRisks;
		}

		public SummaryData(GenomicsResultEnum.Zygosity zygosity, LinkedHashMap<GenomicsResultEnum.Gene, Set<String>> geneWithRisks) {
			this.zygosity = zygosity;
			this.geneWithRisks = geneWithRisks;
		}
		
		/**
		 * Orders HOMOZYGOUS_WILD below HETEROZYGOUS below HOMOZYGOUS_MUTANT and returns -1, 0 or
		 * 1. For example, (HETEROZYGOUS, HOMOZYGOUS_MUTANT) gives -1. Any other value in either
		 * argument throws.
		 */
		public final static int compareZygosity(GenomicsResultEnum.Zygosity o1, GenomicsResultEnum.Zygosity o2) throws PDFReportException{
			switch (o1) {
			case HOMOZYGOUS_WILD:
				switch (o2) {
				case HOMOZYGOUS_WILD:
					return 0;
				case HETEROZYGOUS:
				case HOMOZYGOUS_MUTANT:
					return -1;
				default:
					throw new PDFReportException("Cannot compare illegal Zygosity " + o2);
				}
			case HETEROZYGOUS:
				switch (o2) {
				case HOMOZYGOUS_WILD:
					return 1;
				case HETEROZYGOUS:
					return 0;
				case HOMOZYGOUS_MUTANT:
					return -1;
				default:
					throw new PDFReportException("Cannot compare illegal Zygosity " + o2);
				}			
			case HOMOZYGOUS_MUTANT:
				switch (o2) {
				case HOMOZYGOUS_WILD:
				case HETEROZYGOUS:
					return 1;
				case HOMOZYGOUS_MUTANT:
					return 0;
				default:
					throw new PDFReportException("Cannot compare illegal Zygosity " + o2);
				}
			default:
				throw new PDFReportException("Cannot compare illegal Zygosity " + o2);
			}
		}
		
		/**
		 * Files a gene's risks under a zygosity so that the gene sits under the most severe
		 * zygosity seen. Trace: gene G is first added as HETEROZYGOUS. A later MUTANT call finds G
		 * there, compare gives -1, so G is removed and re-added under MUTANT with only the new
		 * risks. A later WILD call gives 1 and changes nothing. A repeat with the same zygosity
		 * gives 0 and also adds nothing new. Returns false only when the comparison throws.
		 */
		public final static boolean addDataToZygosity(List<SummaryData> summaryData, GenomicsResultEnum.Zygosity zygosity, GenomicsResultEnum.Gene gene,
				String potentialRisk) {
			
			// Creates the target entry before the search, so the move inside the loop always finds
			// somewhere to put the gene.
			if(summaryData.stream().filter(sd -> sd.zygosity==zygosity).collect(Collectors.toList()).size() == 0) {
				summaryData.add(new SummaryData(zygosity, new LinkedHashMap<>()));
			}
			
			// Splits on a literal pipe (escaped because split takes a regex), trims each part and
			// capitalises its first letter. For example, "high ldl| obesity" becomes "High ldl"
			// and "Obesity". Blank parts become null, and Joiner.skipNulls drops them later.
			// Lists.transform gives a lazy view that is recomputed on each read.
			final List<String> potentialRiskArr = Lists.transform(Arrays.asList(potentialRisk.split("\\|")), new Function<String, String>() {
				@Override
				public String apply(String in) {
					in = in.trim();
					if (in == null || in.isEmpty())
						return null;
					return in.substring(0, 1).toUpperCase() + in.substring(1);
				}});
			
			// At most one entry holds a gene when only this method fills the list, so the first
			// hit decides.
			for(SummaryData sd : summaryData) {
				if(sd.geneWithRisks.keySet().contains(gene)) {
					try {
						if(SummaryData.compareZygosity(sd.zygosity, zygosity) < 0) {
							sd.geneWithRisks.remove(gene);
							summaryData.stream().filter(target -> target.zygosity==zygosity).forEach(target -> 
							{	if(target.geneWithRisks.get(gene) == null) target.geneWithRisks.put(gene, new HashSet<String>()); 
								target.geneWithRisks.get(gene).addAll(potentialRiskArr);
							});
						}
						// Returns after the first entry holding the gene, whether or not the gene
						// was moved.
						return true;
					} catch (PDFReportException e) {
						return false;
					}
				}
			}
			
			// The gene was not found under any zygosity, so it is added fresh under the requested
			// one.
			summaryData.stream().filter(sd -> sd.zygosity==zygosity).forEach(sd -> 
			{	if(sd.geneWithRisks.get(gene) == null) sd.geneWithRisks.put(gene, new HashSet<String>()); 
				sd.geneWithRisks.get(gene).addAll(potentialRiskArr);
			});
			return true;
		}
	}
	
	/**
	 * Builds the generic table for a group: one row per test that has raw data, plus free-text
	 * notes and TNP comments gathered along the way. Each consumed test is removed from
	 * sampleRawData, which is how convertToPDFData finds unused data. Returns null when the group
	 * has no test list, when a test id maps to a null value, or when no row was built.
	 */
	private PDFFormatData getPDFDataForGroup(TestGroup testGroup, HashMap<Integer, TestResultRawData_v2> sampleRawData) {
		if (testGroup.getTestList() == null) {
			eventLog.errorLog("There are no children in the top level group " + testGroup.getDisplayName());
			return null;
		} else {
			
			String tableNotes = "";
			String tableTNPComments = "";
			int tableRowSpan = 0;
			ArrayList<RowInfo> rowInfo = null;
			HashMap<Integer, SampleTestStatus>testStatus = new HashMap<Integer, SampleTestStatus>();
			// Tests are visited in the group's declared order, and that order becomes the row
			// order.
			DiagnosisTests[] testList = testGroup.getTestList();
			
			for (DiagnosisTests test : testList) {
				TestResultRawData_v2 testRawData = sampleRawData.get(test.getTestId());
				// The key is present but its value is null: the data is unusable, so the whole
				// group aborts and the debug message names the result table to check. When the key
				// is absent, the test is simply not on this sample and is skipped.
				if (testRawData == null) {
					if (sampleRawData.containsKey(test.getTestId())) {
						String error_msg = "Wrong data passed in for test id "
								+ test.getTestId()
								+ "!"
								+ Constants.NEW_LINE
								+ "Please Check the table "
								+ DiagnosisConstant.DiagnosisPanels.get(
										test.getPanelId()).getResultTableName()
								+ " Index : " + test.getIndex();
						ERROR_MESSAGE_FOR_DEBUG += error_msg;
						eventLog.errorLog(error_msg);
						return null;
					} // else skip the card as there is no data set for the
						// current test ID
				} else {

					// Tests that occur in several groups are shown only in the group that matches
					// the order. Special tests that match this test's id decide this when present;
					// otherwise the package ids and selected tests decide. A skipped test stays in
					// the map so another group can consume it.
					if (PDFConstants.MULTI_OCCUR_TESTS.contains(test
							.getTestId())) {

						boolean show_test_in_package = true;
						if (specialTests != null
								&& !SpecialTestFunctions
										.filterSpecialTests(specialTests,
												SpecialTestFunctions
														.isSplTestId(test
																.getTestId()))
										.isEmpty()) {
							show_test_in_package = OrderToReportConvertor
									.checkTestGroups(
											testGroup,
											SpecialTestFunctions
													.filterSpecialTests(
															specialTests,
															SpecialTestFunctions
																	.isSplTestId(test
																			.getTestId())));
						} else {
							show_test_in_package = OrderToReportConvertor
									.checkTestGroups(testGroup, packageIdArr,
											selectedTests);
						}

						if (!show_test_in_package) {
							// move onto the next test as the current test should
							// not be shown in this package group
							continue;
						}
					}

					// Only SEAFOOD_MIX is handled among exception tests. Other exception tests add
					// no row here and stay in the map.
					if (GetSampleRawData_v2.EXCEPTION_TESTS.contains(test
							.getTestId())) {
						if (test == SEAFOOD_MIX) {

							if (testRawData.getTestAutoComment() != null) {
								// Each note is "TestName :- text", with NEW_LINE placed only
								// between notes, never at the start.
								tableNotes += (tableNotes.isEmpty() ? "" : NEW_LINE)
										+ SEAFOOD_MIX.getTestName()
										+ " :- "
										+ testRawData.getTestAutoComment();
							}

							if (testRawData.getFreeTextComment() != null) {
								tableNotes += (tableNotes.isEmpty() ? "" : NEW_LINE)
										+ SEAFOOD_MIX.getTestName()
										+ " :- "
										+ testRawData.getFreeTextComment();
							}

							if (testRawData.getTestFooterComment() != null) {
								tableNotes += (tableNotes.isEmpty() ? "" : NEW_LINE)
										+ test.getTestName()
										+ " :- "
										+ testRawData.getTestFooterComment();
							}

							if (testRawData.getTnpComment() != null) {
								tableTNPComments += (tableTNPComments.isEmpty() ? ""
										: NEW_LINE)
										+ SEAFOOD_MIX.getTestName()
										+ " :- " + testRawData.getTnpComment();
							}

							testStatus.put(test.getTestId(), testRawData.getCurrResultStatus());
							sampleRawData.remove(test.getTestId());
							// The row comes from the exception handler. tableRowSpan is not
							// incremented for it, because it counts only the rows built in the
							// branch below.
							PDFFormatData.RowInfo seafoodRow = new HandleExceptionPDFData_v2(
									specialTests, packageIdArr, selectedTests)
									.getSeaFoodPDFRowData(testRawData);
							if (rowInfo == null)
								rowInfo = new ArrayList<PDFFormatData.RowInfo>();
							rowInfo.add(seafoodRow);
						}

					} else {

						// Generic rows have eight cells: name, three result columns, three range
						// cells and one previous-result cell. The 8 passed to TableInfo below
						// matches this count.
						if (rowInfo == null)
							rowInfo = new ArrayList<PDFFormatData.RowInfo>();

						ArrayList<CellInfo> cellInfoArr = new ArrayList<CellInfo>();

						// Later list checks override earlier ones. A test in both SEND_OUT_TESTS
						// and LIST_OF_LDTS ends up with "*", and membership in LIST_OF_VA_DONE_VW
						// overrides both with a third marker.
						String sendOut = "";
						if (SEND_OUT_TESTS.contains(test))
							sendOut = "**";
						
						if (PDFConstants.LIST_OF_LDTS.contains(test))
							sendOut = "*";
						
						if(PDFConstants.LIST_OF_VA_DONE_VW.contains(test))
							sendOut = "\u00B2";

						// The first cell is name plus marker, with " (units)" appended only when
						// units are non-empty, for example "Name* (mg/dL)".
						cellInfoArr.add(new CellInfo(test.getTestName()
								+ sendOut
								+ (testRawData.getUnits().isEmpty() ? ""
										: " (" + testRawData.getUnits() + ")")));

						if (testRawData.getTestAutoComment() != null) {
							tableNotes += (tableNotes.isEmpty() ? "" : NEW_LINE)
									+ test.getTestName()
									+ " :- "
									+ testRawData.getTestAutoComment();
						}

						if (testRawData.getFreeTextComment() != null) {
							tableNotes += (tableNotes.isEmpty() ? "" : NEW_LINE)
									+ test.getTestName() + " :- "
									+ testRawData.getFreeTextComment();
						}

						if (testRawData.getTestFooterComment() != null) {
							tableNotes += (tableNotes.isEmpty() ? "" : NEW_LINE)
									+ test.getTestName()
									+ " :- "
									+ testRawData.getTestFooterComment();
						}

						if (testRawData.getTnpComment() != null) {
							tableTNPComments += (tableTNPComments.isEmpty() ? ""
									: NEW_LINE)
									+ test.getTestName()
									+ " :- " + testRawData.getTnpComment();
						}

						// Exactly one of these three columns receives the current result, chosen
						// by status. It is coloured green, yellow or red, or white for tests
						// listed as having no reference range.
						String inControlValue = "";
						String moderateValue = "";
						String highRiskValue = "";

						boolean tests_with_no_range = PDFConstants.TESTS_WITH_NO_REFERENCE_RANGE
								.contains(test);

						// Every status except TEST_NOT_ORDERED fills all three result columns. A
						// TEST_NOT_ORDERED row has no result cells and ends up with five cells
						// instead of eight.
						switch (testRawData.getCurrResultStatus()) {
						case RESULT_IN_RANGE:
							inControlValue = testRawData.getCurrResult();
							cellInfoArr
									.add(new CellInfo(
											inControlValue,
											tests_with_no_range ? BaseColor.WHITE
													: BaseColor.GREEN));
							cellInfoArr.add(new CellInfo(moderateValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(highRiskValue, BaseColor.WHITE));
							break;
						case RESULT_BORDERLINE:
							moderateValue = testRawData.getCurrResult();
							cellInfoArr.add(new CellInfo(inControlValue, BaseColor.WHITE));
							cellInfoArr
									.add(new CellInfo(
											moderateValue,
											tests_with_no_range ? BaseColor.WHITE
													: BaseColor.YELLOW));
							cellInfoArr.add(new CellInfo(highRiskValue, BaseColor.WHITE));
							break;
						case RESULT_GREATER_THAN_REFERENCE_RANGE:
						case RESULT_LOWER_THAN_REFERENCE_RANGE:
							highRiskValue = testRawData.getCurrResult();
							cellInfoArr.add(new CellInfo(inControlValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(moderateValue, BaseColor.WHITE));
							cellInfoArr
									.add(new CellInfo(
											highRiskValue,
											tests_with_no_range ? BaseColor.WHITE
													: BaseColor.RED));
							break;
						// Critical results go in the high-risk column with the critical colour.
						// They also add a report line such as "CRITICAL VALUE FOR name - 250
						// units".
						case RESULT_HIGHER_CRITCAL:
						case RESULT_LOWER_CRITCAL:
							String critical_value = testRawData.getCurrResult();
							cellInfoArr.add(new CellInfo(inControlValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(moderateValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(critical_value,
									tests_with_no_range ? BaseColor.WHITE
											: PDFConstants.CRITICAL_VALUE_COLOR));

							criticalValueComment.add("CRITICAL VALUE FOR "
									+ test.getTestName() + " - " + critical_value
									+ " " + testRawData.getUnits());
							break;
						// The raw result text goes into the first column uncoloured, because there
						// is no range to judge it against.
						case NO_REFERENCE_RANGE:
							cellInfoArr
									.add(new CellInfo(testRawData
											.getCurrResult(), BaseColor.WHITE));
							cellInfoArr.add(new CellInfo("", BaseColor.WHITE));
							cellInfoArr.add(new CellInfo("", BaseColor.WHITE));
							break;
						case TEST_NOT_PERFORMED:
							cellInfoArr
									.add(new CellInfo(testRawData
											.getCurrResult(), BaseColor.WHITE));
							cellInfoArr.add(new CellInfo("", BaseColor.WHITE));
							cellInfoArr.add(new CellInfo("", BaseColor.WHITE));
							break;
						// Nothing to show yet, so the columns are kept as blank white cells to
						// preserve the row shape.
						case RESULT_NOT_READY:
						case SAMPLE_NOT_RECEIVED:
							cellInfoArr.add(new CellInfo(inControlValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(moderateValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(highRiskValue, BaseColor.WHITE));
							break;
						case TEST_NOT_ORDERED:
							break;
						// Unknown statuses still produce a full blank row and log an error rather
						// than dropping the test.
						default:
							cellInfoArr.add(new CellInfo(inControlValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(moderateValue, BaseColor.WHITE));
							cellInfoArr.add(new CellInfo(highRiskValue, BaseColor.WHITE));
							eventLog.errorLog("Unknown sample result status "
									+ testRawData.getCurrResultStatus()
									+ " for test " + test.getTestId());
						}

						// Records the status that getIntrepretationsForTestGroup matches against
						// interpretation conditions.
						testStatus.put(test.getTestId(), testRawData.getCurrResultStatus());
						
						// Missing range types become empty cells through nullToEmpty, so all three
						// range cells are always present.
						final HashMap<MasterListRangeType, String> referenceRanges = 
								testRawData.getReferenceRanges();
						cellInfoArr
								.add(new CellInfo(nullToEmpty(referenceRanges.get(MasterListRangeType.NORMAL))));
						cellInfoArr
								.add(new CellInfo(nullToEmpty(referenceRanges.get(MasterListRangeType.MODERATE))));
						cellInfoArr
								.add(new CellInfo(nullToEmpty(referenceRanges.get(MasterListRangeType.ABNORMAL))));

						// The previous-result cell holds the value and its time on two lines,
						// coloured with the same palette as the current result. Statuses that
						// carry no earlier value, and a null status, give an empty white cell
						// instead.
						if (testRawData.getPrevResultStatus() != null) {
							switch (testRawData.getPrevResultStatus()) {
							case RESULT_IN_RANGE:
								cellInfoArr
										.add(new CellInfo(
												testRawData.getPrevResult()
														+ NEW_LINE
														+ testRawData
																.getPrevValueTime(),
												tests_with_no_range ? BaseColor.WHITE
														: BaseColor.GREEN));
								break;
							case RESULT_BORDERLINE:
								cellInfoArr
										.add(new CellInfo(
												testRawData.getPrevResult()
														+ NEW_LINE
														+ testRawData
																.getPrevValueTime(),
												tests_with_no_range ? BaseColor.WHITE
														: BaseColor.YELLOW));
								break;
							case RESULT_GREATER_THAN_REFERENCE_RANGE:
							case RESULT_LOWER_THAN_REFERENCE_RANGE:
								cellInfoArr
										.add(new CellInfo(
												testRawData.getPrevResult()
														+ NEW_LINE
														+ testRawData
																.getPrevValueTime(),
												tests_with_no_range ? BaseColor.WHITE
														: BaseColor.RED));
								break;
							case RESULT_HIGHER_CRITCAL:
							case RESULT_LOWER_CRITCAL:
								cellInfoArr
										.add(new CellInfo(
												testRawData.getPrevResult()
														+ NEW_LINE
														+ testRawData
																.getPrevValueTime(),
												tests_with_no_range ? BaseColor.WHITE
														: PDFConstants.CRITICAL_VALUE_COLOR));
								break;
							case NO_REFERENCE_RANGE:
								cellInfoArr
										.add(new CellInfo(
												testRawData.getPrevResult()
														+ NEW_LINE
														+ testRawData
																.getPrevValueTime(),
												BaseColor.WHITE));
								break;
							case TEST_NOT_PERFORMED:
								cellInfoArr
										.add(new CellInfo(
												testRawData.getPrevResult()
														+ NEW_LINE
														+ testRawData
																.getPrevValueTime(),
												BaseColor.WHITE));
								break;
							case RESULT_NOT_READY:
							case SAMPLE_NOT_RECEIVED:
							case TEST_NOT_ORDERED:
								cellInfoArr.add(new CellInfo("", BaseColor.WHITE));
								break;
							default:
								cellInfoArr.add(new CellInfo("", BaseColor.WHITE));
								eventLog.errorLog(
										Level.WARNING,
										EventType.ERROR,
										"Unknown prev sample result status "
												+ testRawData
														.getPrevResultStatus()
												+ " for test "
												+ test.getTestId());
							}
						} else {
							cellInfoArr.add(new CellInfo("", BaseColor.WHITE));

							eventLog.errorLog("null sample result status  for test " + test.getTestId());
						}

						// The LDT flag and cell count travel with the row. The cell count varies
						// with status, as noted above.
						PDFFormatData.RowInfo rowInfoTest = new PDFFormatData.RowInfo(
								testRawData.isLDT(), cellInfoArr.size(),
								cellInfoArr.toArray(new CellInfo[cellInfoArr
										.size()]));
						rowInfo.add(rowInfoTest);
						tableRowSpan = tableRowSpan + 1;
						// Removing the test marks it as consumed, so the leftover check in
						// convertToPDFData does not report it.
						sampleRawData.remove(test.getTestId());
					}
				}
			} // end of for loop
			
			// Reached when every test lacked data or was filtered out as a multi-occurrence test.
			if (rowInfo == null) {
				// Raw data did not have any test ids for the current group
				return null;
			} 
			// May be null when the query fails or returns no rows. The value is passed to
			// TableInfo unchanged.
			final LinkedHashSet<IntrepretationComments> intrepretationComments = getIntrepretationsForTestGroup(testGroup, testStatus, eventLog);
			
			// Headers come from the group's table type. For TABLE_HEADING_TOP the first header is
			// replaced with the group name.
			final TableType tableType = PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup);
			final String tableHeaders[] = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
			
			if(tableType == TableType.TABLE_HEADING_TOP) {
				tableHeaders[0] = testGroup.getDisplayName();
			}
			
			final TableInfo tableInfo = new TableInfo(
					testGroup.getDisplayName(),
					tableType,
					intrepretationComments,
					tableTNPComments, 
					tableNotes,
					tableHeaders, rowInfo.size(), 8);
			tableInfo.setTableRowSpan(tableRowSpan);
			return new PDFFormatData(tableInfo, rowInfo.toArray(new RowInfo[rowInfo.size()]));
			
		}
	}
	
	/**
	 * Emits one table per zygosity that has data, in ZYGOSITY_TABLE_NAME order. Each gene becomes
	 * one row holding its name and its risks joined with commas. Only the first SummaryData for a
	 * zygosity is read.
	 */
	public final ArrayList<PDFFormatData> getSummaryData(List<SummaryData> summaryData) {
		
		final PDFFormatData.TableType tableType = PDFFormatData.TableType.CG_SUMMARY_TABLE;
		final String tableHeaders[] = PDFConstants.TABLE_HEADERS_FOR_EACH_TABLE_TYPE.get(tableType).toArray(new String[1]);
		final ArrayList<PDFFormatData> summaryPDFData = new ArrayList<PDFFormatData>();
		
		for(GenomicsResultEnum.Zygosity zygosity : SummaryData.ZYGOSITY_TABLE_NAME.keySet()) {
			
			final List<SummaryData> summaryForZygo  = summaryData.stream().filter(
					sd -> sd.zygosity == zygosity).collect(Collectors.toList());
	
			if(!summaryForZygo.isEmpty()){
				
				final List<PDFFormatData.RowInfo> rowInfo = new ArrayList<PDFFormatData.RowInfo>();;
				int tableRowSpan = 0;
				
				for(Map.Entry<GenomicsResultEnum.Gene, Set<String> > data : summaryForZygo.get(0).geneWithRisks.entrySet()) {
					
					final ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();
					final GenomicsResultEnum.Gene gene = data.getKey();
					cellInfoArr.add(new PDFFormatData.CellInfo(gene.getGeneName()));
					
					final Set<String> possibleRisks = data.getValue();
					// Risks come from a HashSet, so their order in the cell is unspecified. Null
					// entries from blank split parts are skipped.
					cellInfoArr.add(new PDFFormatData.CellInfo(Joiner.on(",").skipNulls().join(possibleRisks)));
					
					rowInfo.add(new PDFFormatData.RowInfo(false, cellInfoArr.size(),
							cellInfoArr.toArray(new PDFFormatData.CellInfo[cellInfoArr.size()])));
					
					tableRowSpan ++;
				}
				
				final PDFFormatData.TableInfo tableInfo = new PDFFormatData.TableInfo(
						SummaryData.ZYGOSITY_TABLE_NAME.get(zygosity),
						tableType,
						null, null, null,
						tableHeaders, new Font(), SummaryData.ZYGOSITY_TABLE_COLOR.get(zygosity), rowInfo.size(), tableHeaders.length);
				tableInfo.setTableRowSpan(tableRowSpan);
				
				summaryPDFData.add(new PDFFormatData(tableInfo, rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()])));
			}
		}
		
		return summaryPDFData;
	}
	
	/**
	 * For each non-null group table, collects the distinct non-empty result, comment and treatment
	 * texts of its interpretations into up to three rows: red 9pt results, plain comments and bold
	 * green treatments. Each set is joined with ";" and a new line, so results {"A","B"} give
	 * "Results:", then "A;", then "B" on separate lines. Tables with no such text produce no
	 * comment table.
	 */
	public List<PDFFormatData> getCommentTableForWZ(List<PDFFormatData> pdfFormatDataForGroup) {
		
		final List<PDFFormatData> pdfCommentData = new ArrayList<PDFFormatData>();
		
		for(PDFFormatData pdfData : pdfFormatDataForGroup) {
			
			if(pdfData != null) {
				
				final HashSet<String> resultText = new HashSet<String>();
				final HashSet<String> commentText = new HashSet<String>();
				final HashSet<String> treatmentText = new HashSet<String>();
				
				for(IntrepretationComments comment : pdfData.getTableInfo().getTableInterpretationCommentsRaw()) {
					if(!Strings.isNullOrEmpty(comment.getResultText())) resultText.add(comment.getResultText());
					if(!Strings.isNullOrEmpty(comment.getCommentText())) commentText.add(comment.getCommentText());
					if(!Strings.isNullOrEmpty(comment.getTreatmentText())) treatmentText.add(comment.getTreatmentText());
				}
				
				final List<PDFFormatData.RowInfo> rowInfo = new ArrayList<PDFFormatData.RowInfo>();;
				// One list is reused for every row. toArray copies the cells into a new array, so
				// the clear calls before later rows do not affect rows already built.
				final ArrayList<PDFFormatData.CellInfo> cellInfoArr = new ArrayList<PDFFormatData.CellInfo>();
				
				if(!resultText.isEmpty() ||
						!commentText.isEmpty() ||
						!treatmentText.isEmpty()) {
					
					PDFFormatData.RowInfo rowInfoTest = null;
					
					if(!resultText.isEmpty()) {
						
						cellInfoArr.add(new CellInfo(("Results:" + NEW_LINE + Joiner.on(";" + NEW_LINE).skipNulls().join(resultText)), BaseColor.WHITE, 
								new Font(FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.RED), 0, 0, false, PDFFormatData.SpecialCellFlags.WZ_RESULTS));
						
						rowInfoTest = new PDFFormatData.RowInfo(false, cellInfoArr.size(),
								cellInfoArr.toArray(new CellInfo[cellInfoArr.size()]));
						rowInfo.add(rowInfoTest);
					}
					
					if(!commentText.isEmpty()) {
						
						cellInfoArr.clear();
						cellInfoArr.add(new CellInfo(("Comments:" + NEW_LINE + Joiner.on(";" + NEW_LINE).skipNulls().join(commentText))));
						
						rowInfoTest = new PDFFormatData.RowInfo(false, cellInfoArr.size(),
								cellInfoArr.toArray(new CellInfo[cellInfoArr.size()]));
						rowInfo.add(rowInfoTest);
					}
					
					if(!treatmentText.isEmpty()) {
						
						cellInfoArr.clear();
						cellInfoArr.add(new CellInfo(
								("Treatment Considerations:" + NEW_LINE + 
										Joiner.on(";" + NEW_LINE).skipNulls().join(treatmentText)), BaseColor.WHITE, 
								new Font(FontFamily.UNDEFINED, 9f, Font.BOLD, Colors.TREATMENTSGREEN), 0, 0, false, PDFFormatData.SpecialCellFlags.WZ_TREATMENTS));
						
						rowInfoTest = new PDFFormatData.RowInfo(false, cellInfoArr.size(),
								cellInfoArr.toArray(new CellInfo[cellInfoArr.size()]));
						rowInfo.add(rowInfoTest);
					}
					
					// The first header and the table name are taken from the source table, so each
					// comment table can be tied to its group. The row span is fixed at 1.
					final TableType tableType = PDFFormatData.TableType.WZ_COMMENT_TABLE;
					final String tableHeaders[] = PDFConstants.TABLE_HEADERS_FOR_WZ_COMMENT_TABLE.toArray(new String[1]);
					tableHeaders[0] = pdfData.getTableInfo().getTableName();
					final TableInfo tableInfo = new TableInfo(pdfData.getTableInfo().getTableName(),
							tableType,
							null,
							"", "",
							tableHeaders,
							rowInfo.size(), tableHeaders.length);
					tableInfo.setTableRowSpan(1);
					final PDFFormatData pdfTempData = new PDFFormatData(tableInfo, rowInfo.toArray(new PDFFormatData.RowInfo[rowInfo.size()]));
					pdfCommentData.add(pdfTempData);
				}
			}
		}
		
		return pdfCommentData;
	}
	
	
	/**
	 * Runs a query joining interpretation links, interpretations and conditions for the group's
	 * unique id, ordered by sub_group_id. Rows are folded into per-interpretation conditions and
	 * one comment each, and the comments are then filtered against the sample's actual statuses.
	 * Returns comments in first-seen order, or null when the query fails or generateRecords
	 * reports no records.
	 */
	public static final LinkedHashSet<IntrepretationComments> getIntrepretationsForTestGroup(TestGroup testGroup,
			HashMap<Integer, SampleTestStatus> testStatus, EventLog eventLog) {
		
		// Gut bacteria groups keep a blank placeholder for a failed interpretation. Celiac/HLA
		// groups keep an interpretation when any single condition matches. All other groups need
		// every condition to match.
		final boolean is_gut_group = PDFConstants.GUT_BACTERIA_GROUPS.contains(testGroup);
		final boolean is_celiac_HDL_group = PDFConstants.VA_WHEAT_ZOOMER_CELIAC_HDL_GROUPS.contains(testGroup) ||
				PDFConstants.VW_WHEAT_ZOOMER_CELIAC_HDL_GROUPS.contains(testGroup);
		
		// Maps each subgroup to its distinct test ids. The size of that set becomes each comment's
		// subgroup count.
		final HashMap<Integer, HashSet<Integer>> subGroupArr = new HashMap<Integer, HashSet<Integer>>();
		final String sql = "SELECT \r\n" + 
				"    ail.*, aic.*, ai.*\r\n" + 
				"FROM\r\n" + 
				"patient_report.`auto_interpretation_link_new`     ail\r\n" + 
				"        JOIN\r\n" + 
				"patient_report.`auto_interpretation_new` ai ON ai.`intrepretation_id` = ail.`intrepretation_id`\r\n" + 
				"        JOIN\r\n" + 
				"patient_report.`auto_interpretation_condtions_new` aic ON aic.`condition_id` = ail.`condition_id`\r\n" + 
				" WHERE ai.`test_group_id` = ? ORDER BY `sub_group_id`;";
		
		final HashMap<Long, ArrayList<AutoCommentCondition> > intrepretationConditions = 
				new HashMap<>();
		
		final LinkedHashMap<Long, IntrepretationComments> intrepretationComments = 
				new LinkedHashMap<Long, IntrepretationComments>();
		
		ResultSet res = null;
		
		// Try-with-resources closes the DataBaseUtility, and the ResultSet is closed separately in
		// finally.
		try(DataBaseUtility  dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {

			dbUtility.setLong(1, testGroup.getUniqueId());
			dbUtility.printSQL(eventLog, Level.FINE);
			
			if(dbUtility.generateRecords()) {
				
				res = dbUtility.getRecords();
				while(res.next()) {
					final int subGroupId = res.getInt("sub_group_id");
					final int testId = res.getInt("test_id");
					
					if(subGroupArr.get(subGroupId) == null ) subGroupArr.put(subGroupId, new HashSet<Integer>());
					subGroupArr.get(subGroupId).add(testId);
					
					// A fresh condition is built for every row but stored only when this test is
					// new for the interpretation.
					final AutoCommentCondition condition = new AutoCommentCondition(testId, new ArrayList<SampleTestStatus>());
					// A status text that is not an enum constant name makes valueOf throw
					// IllegalArgumentException, which the SQLException handler below does not
					// catch.
					final SampleTestStatus testStatusCondn = SampleTestStatus.valueOf(res.getString("test_status"));		
					
					final long intrId =  res.getLong("intrepretation_id");
					
					// Statuses for the same test and interpretation accumulate.
					// RESULT_OUT_OF_RANGE expands to both lower and greater as well as itself. For
					// example, rows (test 12, OUT_OF_RANGE) then (test 12, BORDERLINE) give
					// [LOWER, GREATER, OUT_OF_RANGE, BORDERLINE].
					if(intrepretationConditions.get(intrId) != null) {
						final ArrayList<AutoCommentCondition> existingConditions = intrepretationConditions.get(intrId);
						boolean found_interpretation = false;
						
						for(AutoCommentCondition condn : existingConditions) {
							if(condn.getTestId() == testId) {
								if(testStatusCondn == SampleTestStatus.RESULT_OUT_OF_RANGE) {
									condn.addTestStatus(SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE);
									condn.addTestStatus(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE);
								}
								condn.addTestStatus(testStatusCondn);
								found_interpretation = true;
							}
						}
						if(!found_interpretation) {
							if(testStatusCondn == SampleTestStatus.RESULT_OUT_OF_RANGE) {
								condition.addTestStatus(SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE);
								condition.addTestStatus(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE);
							}
							condition.addTestStatus(testStatusCondn);
							intrepretationConditions.get(intrId).add(condition);
						}
					} else {
						intrepretationConditions.put(intrId, new ArrayList<>());
						if(testStatusCondn == SampleTestStatus.RESULT_OUT_OF_RANGE) {
							condition.addTestStatus(SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE);
							condition.addTestStatus(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE);
						}
						condition.addTestStatus(testStatusCondn);
						intrepretationConditions.get(intrId).add(condition);
					}
					
					// The comment carries the sample's real status for this row's test, which is
					// null when the sample has no such test.
					final IntrepretationComments intrComment = new IntrepretationComments(subGroupId,
							res.getString("intrepretation_result"), 
							res.getString("intrepretation_comment"),
							res.getString("intrepretation_treatment"),
							testStatus.get(condition.getTestId()));
					
					// For celiac/HLA groups, the stored comment is replaced only when the new
					// row's status ranks above the current one under TableInfo.getPriorityStatus.
					// For other groups, the last row for an interpretation id wins.
					if(is_celiac_HDL_group && intrepretationComments.get(intrId) != null) {
						final SampleTestStatus currStatus =  intrepretationComments.get(intrId).getResultStatus();
						if(currStatus !=  TableInfo.getPriorityStatus(currStatus, testStatus.get(condition.getTestId()))){
							intrepretationComments.put(intrId, intrComment);
						}
					}else {
						intrepretationComments.put(intrId, intrComment);
					}
				}
				
				// Filtering removes entries from this copy while iterating the original's keys.
				// The comment objects themselves are shared, so the subgroup counts set below show
				// in both maps.
				final LinkedHashMap<Long, IntrepretationComments> modifiedComments = new LinkedHashMap<>(intrepretationComments);
				
				modifiedComments.values().forEach(comment -> {
                    // Every comment's subgroup has an entry, because both were taken from the same
                    // row.
                    comment.setSubGroupCount(subGroupArr.get(comment.getSubGroupId()).size());
                });
				
				for(long intrId : intrepretationComments.keySet()) {
					
					if(intrepretationComments.isEmpty())  return new LinkedHashSet<>();
					
					final ArrayList<AutoCommentCondition> conditions = intrepretationConditions.get(intrId);
					
					// An interpretation passes when any one condition's test has an actual status
					// in its allowed list.
					if(is_celiac_HDL_group) {
						
						boolean is_test_status_found = false;
						
						for(AutoCommentCondition condn : conditions) {
							
							if(!intrepretationComments.isEmpty()) {
								
								eventLog.eventLog(Level.FINE, EventType.DEBUG, "Condn for int comment "+
										intrId+" is "+" for test id "+condn.getTestId()+" is "+
										condn.getTestStatus());

								if(testStatus.get(condn.getTestId()) != null)
									is_test_status_found |= condn.getTestStatus().contains(testStatus.get(condn.getTestId()));
							}
						}
						
						if(!is_test_status_found) {
							modifiedComments.remove(intrId);
						}
					} else {
						for(AutoCommentCondition condn : conditions) {
							if(!intrepretationComments.isEmpty()) {
								eventLog.eventLog(Level.FINE, EventType.DEBUG, "Condn for int comment "+
										intrId+" is "+" for test id "+condn.getTestId()+" is "+
										condn.getTestStatus());
								
								if(testStatus.get(condn.getTestId()) != null && condn.getTestStatus().contains(testStatus.get(condn.getTestId())))
									continue;
								else if(is_gut_group) {
									
									final IntrepretationComments oldComment = modifiedComments.get(intrId);
									final IntrepretationComments newComment = new IntrepretationComments(oldComment.getSubGroupId(), "", "", "", testStatus.get(condn.getTestId()));
									newComment.setSubGroupCount(oldComment.getSubGroupCount());
									
									modifiedComments.put(intrId, newComment);
								}
								else 
									modifiedComments.remove(intrId);
							}
						}
					}
				}
				
				// The set collapses comments that are equal, such as identical gut placeholders in
				// one subgroup with the same status and count.
				return new LinkedHashSet<IntrepretationComments>(modifiedComments.values());
			}
		} catch (SQLException e) {
			eventLog.errorLog(Level.SEVERE,"Error in getting interpretation comments from the database!", e);
		} finally {
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException ignore) {
                }
            }
        }
		
		// Reached after an SQLException or when no records were generated. Callers receive null
		// rather than an empty set.
		return null;
	}
	
	/**
	 * Walks every non-root group in the tree and dispatches by group membership and table type,
	 * collecting each group's tables in tree order. Then it appends the genomics summary and the
	 * wellness genomics tables. Returns null when any raw test was not consumed.
	 */
	public LinkedHashMap<TestGroup, ArrayList<PDFFormatData>> convertToPDFData(
			HashMap<Integer, TestResultRawData_v2> sampleRawData,
			TestGroup rootTestGroup,
			ImmutableList<TestGroup> fetchGroups, boolean is_groups_to_be_ignored) throws PDFReportException {
		
		final LinkedHashMap<TestGroup, ArrayList<PDFFormatData> > pdfData =
				new LinkedHashMap<TestGroup, ArrayList<PDFFormatData> >();
		
		// Handlers remove consumed tests from this copy, so the caller's map is left intact and
		// the leftovers can be checked at the end.
		final HashMap<Integer, TestResultRawData_v2>  sampleRawDataCopy = 
				new HashMap<Integer, TestResultRawData_v2>(sampleRawData);
		
		final HandleExceptionPDFData_v2 handleException_v2 = new HandleExceptionPDFData_v2(
				specialTests, packageIdArr, selectedTests);
		
		final LinkedHashMap<TestGroup, PDFFormatData> genomicsVWPDFData = 
				new LinkedHashMap<TestGroup, PDFFormatData>();
		
		final List<SummaryData> summaryData = new ArrayList<SummaryData>();
		
		for(TestGroup testGroup : rootTestGroup) {
			
			if(testGroup.isRoot()) continue;
			
			// With is_groups_to_be_ignored set, the listed groups are skipped; otherwise only the
			// listed groups are processed. Tests of skipped groups are removed so they are not
			// reported as unused. A null list processes every group.
			if(fetchGroups != null && ((fetchGroups.contains(testGroup) && is_groups_to_be_ignored) 
					|| (!fetchGroups.contains(testGroup) && !is_groups_to_be_ignored))) {
				for (DiagnosisTests test : testGroup.getTestList()) {
					sampleRawDataCopy.remove(test.getTestId());
				}
				continue;
			}
			
			// The entry is created before dispatch, so a group whose handler returns nothing still
			// appears with an empty list.
			if(pdfData.get(testGroup) == null) pdfData.put(testGroup, new ArrayList<PDFFormatData>());
			
			if(PDFConstants.GUT_BACTERIA_GROUPS.contains(testGroup)) {
			
				PDFFormatData pdfDataForGroup = null;
				
				if(PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup).
						equals(PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1)) {
					pdfDataForGroup = handleException_v2.handleTableType1(
							testGroup, sampleRawDataCopy, eventLog); 
				} else {
					pdfDataForGroup = handleException_v2.handleGutBacteriaGroups(
							testGroup, sampleRawDataCopy, eventLog);
				}
				
				if(pdfDataForGroup != null) pdfData.get(testGroup).add(pdfDataForGroup);
				
			} else if(PDFConstants.EXCEPTION_TEST_GROUPS.contains(testGroup)) {
				
				if(testGroup == ReportResultsGroups.GENOMICS) {
					
					PDFFormatData pdfDataForGroup = handleException_v2.handleGenomicsData(testGroup, sampleRawDataCopy);
					
					if(pdfDataForGroup != null) {
						
						pdfData.get(testGroup).add(pdfDataForGroup);
						
						// The drug list reads the caller's unmodified map rather than the working
						// copy.
						final ArrayList<PDFFormatData> drugListData = handleException_v2.getGenomicsDrugList(sampleRawData);
						
						if(drugListData != null)
							for(PDFFormatData drugTable : drugListData)
							pdfData.get(testGroup).add(drugTable);
					}
					
				} else if (testGroup == ReportResultsGroups.ANA) {
					
					PDFFormatData pdfDataForGroup = handleException_v2.handleExceptionGroup(sampleRawDataCopy, testGroup);
					
					// The handler's critical lines are merged into this instance's set, which
					// drops lines already present.
					if (!handleException_v2.getCriticalValueComment().isEmpty())
						criticalValueComment.addAll(handleException_v2
								.getCriticalValueComment());
					
					if(pdfDataForGroup != null) pdfData.get(testGroup).add(pdfDataForGroup);
					
				} else {
					eventLog.errorLog("The group "+testGroup+" is not handled at all!");
				}
				
			} else if (PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup).
					equals(PDFFormatData.TableType.TABLE_TYPE_1)) {
				
				PDFFormatData tableData = handleException_v2
						.handleTableType1(testGroup,
								sampleRawDataCopy, eventLog);
				
				if(!handleException_v2.getCriticalValueComment().isEmpty())
					criticalValueComment.addAll(handleException_v2.getCriticalValueComment());
				
				if (tableData != null)
					pdfData.get(testGroup).add(tableData);
				
			}  else if(PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup).
					equals(PDFFormatData.TableType.WELLNESS_GENOMICS_TABLE)) {
				
				// Wellness genomics groups add nothing to pdfData here. The handler fills
				// summaryData and genomicsVWPDFData, which are placed after the loop.
				handleException_v2.handleCardiaxData(testGroup, sampleRawDataCopy, summaryData, genomicsVWPDFData);
				if(!handleException_v2.getCriticalValueComment().isEmpty())
					criticalValueComment.addAll(handleException_v2.getCriticalValueComment());
				
			} else if(PDFConstants.TABLE_TYPES_FOR_EACH_TEST_GROUP.get(testGroup).
					equals(PDFFormatData.TableType.WZ_CELIAC_HLA_GENETICS_TABLE)) {
				
				PDFFormatData tableData = handleException_v2
						.handleCeliacHDLData(testGroup, sampleRawDataCopy);
				
				if(!handleException_v2.getCriticalValueComment().isEmpty())
					criticalValueComment.addAll(handleException_v2.getCriticalValueComment());
				
				if(tableData != null) pdfData.get(testGroup).add(tableData);
				
			} else {
				
				PDFFormatData pdfDataForGroup = getPDFDataForGroup(testGroup, sampleRawDataCopy);
				
				if (pdfDataForGroup != null)
					pdfData.get(testGroup).add(pdfDataForGroup);
					
			}
		}
		
		// The summary is inserted after all tree groups, so it follows them in iteration order
		// unless that key was already present, because put keeps an existing key's position.
		if (!summaryData.isEmpty())
			pdfData.put(ReportResultsGroups.VW_GENOMICS_SUMMARY, getSummaryData(summaryData));

		// Any wellness table keyed by a group outside the allowed list aborts the whole
		// conversion.
		if(!Sets.difference(genomicsVWPDFData.keySet(), Sets.newHashSet(PDFConstants.WELLNESS_CARDIAC_GENOMICS_PDF_GROUPS)).isEmpty()) {
			throw new PDFReportException("Incorrect test groups passed in!"+Sets.difference(genomicsVWPDFData.keySet(), Sets.newHashSet(PDFConstants.WELLNESS_CARDIAC_GENOMICS_PDF_GROUPS)));
		}
		
		// Add wellness genomics data to PDFData
		for(TestGroup testGroup : PDFConstants.WELLNESS_CARDIAC_GENOMICS_PDF_GROUPS) {
			final PDFFormatData vwData = genomicsVWPDFData.get(testGroup);
			if(vwData != null) {
				pdfData.put(testGroup, new ArrayList<PDFFormatData>());
				pdfData.get(testGroup).add(vwData);
			}
		}
		
		// Unconsumed tests mean part of the sample would be missing from the report, so the whole
		// result is discarded and the leftover map is logged.
		if(!sampleRawDataCopy.isEmpty()) {
			final String errorMsg = "Error! All the tests have not been displayed! The raw data array "+ sampleRawDataCopy.toString() + " is not used!!";
			ERROR_MESSAGE_FOR_DEBUG += NEW_LINE + errorMsg;
			eventLog.errorLog(errorMsg);
			return null;
		} else {
			return pdfData;
		}
	}
	
	public String getERROR_MESSAGE_FOR_DEBUG() {
		return ERROR_MESSAGE_FOR_DEBUG;
	}
	
	/**
	 * Joins the critical lines with new lines and skips nulls. Gives an empty string when none
	 * were recorded.
	 */
	public String getCriticalValueComment() {
		return Joiner.on(NEW_LINE).skipNulls().join(criticalValueComment);
	}
}
