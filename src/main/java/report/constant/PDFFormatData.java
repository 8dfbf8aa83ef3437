/*
 * Describes one PDF report table as a TableInfo (name, type, headers, header font and color, row
 * and column counts, interpretation comments) plus an array of RowInfo rows, each holding its
 * CellInfo cells in order. TableInfo also turns its interpretation comments into display data:
 * deduplicated joined strings, or one cell per subgroup whose color comes from a status folded
 * through getPriorityStatus and then looked up in COLOR_FOR_SAMPLE_TEST_STATUS. printTable and
 * printTableAsCSV read TableInfo's private fields directly and write the table to standard output.
 */
package main.java.report.constant;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.html.WebColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import main.java.lis.constant.Constants;
import main.java.report.functions.ConvertSampleRawToPDFData_v2;
import main.java.report.functions.ConvertSampleRawToPDFData_v2.IntrepretationComments;

public class PDFFormatData {

	/**
	 * Each constant carries a human-readable description, returned by getDescription.
	 */
	public enum TableType {
		REGULAR_TABLE("Panel name on the side"), 
		ANA_TABLE("ANA Special Table"), 
		TABLE_HEADING_TOP("Table heading along with the columns"), 
		TABLE_TYPE_1("Table with only four columns => {Test name, Current, Reference Range, Previous}"), 
		GENOMICS_TABLE("Table to handle Vibrant Genomics Results."), 
		GENOMICS_DRUG_TABLE("Table to handle the Genomics drug table display"), 
		HORMONES_TABLE_TYPE("Table for displaying the female hormones table"), 
		GUT_BACTERIA_TABLE_TYPE("Table for displaying the Gut bacteria table"), 
		GUT_BACTERIA_TABLE_TYPE_1("Table for displaying the Gut bacteria table (Phylum count)"), 
		GUT_BACTERIA_TABLE_TYPE_2("Table for displaying the Gut bacteria table"), 
		WZ_COMMENT_TABLE("Table for displaying the VW comments."), 
		WZ_CELIAC_HLA_GENETICS_TABLE("Table for displaying the Celiac HLA Genetic tests."), 
		WELLNESS_GENOMICS_TABLE("Table to handle Vibrant Wellness Genomics Test Results; Not used for PDF report handling"), 
		CG_NORMAL_TABLE("Table for displaying the VW Cardiac Genomics normal data."), 
		CG_HIGH_RISK_TABLE("Table to handle Vibrant Wellness Genomics High risk results."), 
		CG_MODERATE_RISK_TABLE("Table to handle Vibrant Wellness Genomics Moderate risk results."), 
		CG_OTHERS_TABLE("Table to handle Vibrant Wellness Genomics Test Results, for not ready,TNP etc"), 
		CG_SUMMARY_TABLE("Table for displaying the VW Cardiac Genomics summary."); 
	
		private String description;
		private TableType(String description) {
			this.description = description;
		}
		public String getDescription() {
			return description;
		}
	};
	
	/**
	 * Background color for a subgroup cell, keyed by its combined status: not ready and not
	 * performed are white, no reference range and in range are green, borderline is yellow, and
	 * every out-of-range and critical status is red. ImmutableMap.get returns null for a key it
	 * does not hold, so a status not listed here would give a null cell color.
	 */
	private static final ImmutableMap<SampleTestStatus, BaseColor> COLOR_FOR_SAMPLE_TEST_STATUS = ImmutableMap.<SampleTestStatus, BaseColor>builder()
			.put(SampleTestStatus.RESULT_NOT_READY, BaseColor.WHITE)
			.put(SampleTestStatus.TEST_NOT_PERFORMED, BaseColor.WHITE)
			.put(SampleTestStatus.NO_REFERENCE_RANGE, BaseColor.GREEN)
			.put(SampleTestStatus.RESULT_IN_RANGE, BaseColor.GREEN)
			.put(SampleTestStatus.RESULT_BORDERLINE, BaseColor.YELLOW)
			.put(SampleTestStatus.RESULT_OUT_OF_RANGE, BaseColor.RED)
			.put(SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE, BaseColor.RED)
			.put(SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE, BaseColor.RED)
			.put(SampleTestStatus.RESULT_HIGHER_CRITCAL, BaseColor.RED)
			.put(SampleTestStatus.RESULT_LOWER_CRITCAL, BaseColor.RED)
			.build();

	// Flags marking cells that need special handling in custom tables.
	public enum SpecialCellFlags {
		REGULAR_CELL("Regular cells"), 
		WZ_HLA_GENETIC_COMMENT("WZ Celiac HLA Genetic Comment cell"), 
		GUT_PAC_CLINICAL_SIGNIFICANCE("Gut PAC Clinical Significance"), 
		VW_CG_GENE("Gene cell"), 
		VW_CG_POSSIBLE_RISK("The possible risk cell"), 
		VW_CG_TREATMENT("The treatments cell"), 
		WZ_RESULTS("Gut PAC results"),
		WZ_TREATMENTS("Gut PAC treatments");

		private String flagDescription;

		public String getFlagDescription() {
			return flagDescription;
		}

		private SpecialCellFlags(String flagDescription) {
			this.flagDescription = flagDescription;
		}

	};

	/**
	 * Table-level metadata; tableColSpan always equals the header count, while tableRowSpan stays
	 * 0 until setTableRowSpan is called.
	 */
	public static class TableInfo {
		private String tableName;
		private TableType tableType;
		private LinkedHashSet<IntrepretationComments> tableInterpretationComments;
		private String tableTNPComments;
		private String tableLabNotes;
		private String[] tableHeaders;
		/**
		 * Not set by initialize; only setTableRowSpan changes it.
		 */
		private int tableRowSpan;
		private int tableColSpan;
		private Font tableFont;
		private BaseColor tableColor;
		private int noOfRows;
		private int noOfCols;

		/**
		 * Both constructors funnel through here; the header array and comment set are stored by
		 * reference, and tableColSpan comes from tableHeaders.length (four headers give 4,
		 * whatever noOfCols says), so a null tableHeaders throws NullPointerException.
		 */
		public void initialize(String p_tableName, TableType p_tableType, LinkedHashSet<IntrepretationComments> intrepretationComments, String tableTNPComments,
				String tableLabNotes, String[] tableHeaders,
				Font tableFont, BaseColor tableColor, int noOfRows, int noOfCols) {
			this.tableName = p_tableName;
			this.tableType = p_tableType;
			this.tableInterpretationComments = intrepretationComments;
			this.tableTNPComments = tableTNPComments;
			this.tableLabNotes = tableLabNotes;
			this.tableHeaders = tableHeaders;
			this.tableFont = tableFont;
			this.tableColor = tableColor;
			this.noOfRows = noOfRows;
			this.noOfCols = noOfCols;
			tableColSpan = tableHeaders.length;
		}

		/**
		 * Default header style: a bold, white, 12-point font with undefined family on the color
		 * that WebColors parses from "#252C3F".
		 */
		public TableInfo(String p_tableName, TableType p_tableType, LinkedHashSet<IntrepretationComments> intrepretationComments, String tableTNPComments,
				String tableLabNotes,
				String[] tableHeaders, int noOfRows, int noOfCols) {
			
			this.initialize(p_tableName, p_tableType, intrepretationComments, tableTNPComments, tableLabNotes, tableHeaders,
					new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE),
					WebColors.getRGBColor("#252C3F"), noOfRows, noOfCols);
		}

		/**
		 * Same as above but with a caller-chosen header font and color.
		 */
		public TableInfo(String p_tableName, TableType p_tableType, LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> tableComments, String tableTNPComments,
				String tableLabNotes,
				String[] tableHeaders,
				Font tableFont, BaseColor tableColor, int noOfRows, int noOfCols) {
			this.initialize(p_tableName, p_tableType, tableComments, tableTNPComments, tableLabNotes, tableHeaders, tableFont,
					tableColor, noOfRows, noOfCols);
		}

		public TableType getTableType() {
			return this.tableType;
		}

		public String getTableName() {
			return this.tableName;
		}

		public int getTableRowSpan() {
			return this.tableRowSpan;
		}

		public int getTableColSpan() {
			return this.tableColSpan;
		}

		public LinkedHashSet<IntrepretationComments> getTableInterpretationCommentsRaw() {
			return this.tableInterpretationComments;
		}

		public String getTableTNPComments() {
			return this.tableTNPComments;
		}

		public int getNoOfRows() {
			return this.noOfRows;
		}

		public int getNoOfCols() {
			return this.noOfCols;
		}

		public String[] getTableHeaders() {
			return this.tableHeaders;
		}

		public String getTableLabNotes() {
			return this.tableLabNotes;
		}

		public Font getTableFont() {
			return this.tableFont;
		}

		public BaseColor getTableColor() {
			return this.tableColor;
		}

		public void setTableRowSpan(int tableRowSpan) {
			this.tableRowSpan = tableRowSpan;
		}

		/**
		 * Replaces the comment set that every comment-derived getter below reads.
		 */
		public void setTableInterpretationComments(LinkedHashSet<IntrepretationComments> tableInterpretationComments) {
			this.tableInterpretationComments = tableInterpretationComments;
		}
		
		// Returns the status that takes precedence when two results are combined.
		public static final SampleTestStatus getPriorityStatus(SampleTestStatus status1, SampleTestStatus status2) {
			// status1 decides the rule: not ready, not performed and no reference range always
			// yield status2; the critical, above/below-reference and out-of-range statuses always
			// keep status1. The result depends on argument order, e.g. (RESULT_OUT_OF_RANGE,
			// RESULT_HIGHER_CRITCAL) gives out of range, but swapped it gives the critical. A null
			// status1 makes the switch throw NullPointerException.
			switch (status1) {
			case RESULT_NOT_READY :
				return status2;
			case TEST_NOT_PERFORMED :
				return status2;
			case NO_REFERENCE_RANGE :
				return status2;
			case RESULT_HIGHER_CRITCAL :
				return status1;
			case RESULT_LOWER_CRITCAL :
				return status1;
			case RESULT_IN_RANGE :
				// In range keeps itself only against no reference range; every other status2
				// replaces it.
				if(status2 == SampleTestStatus.NO_REFERENCE_RANGE) return status1;
				return status2;
			case RESULT_BORDERLINE :
				// Borderline keeps itself against in range, borderline and any unlisted status
				// such as not ready. It yields to out of range and to the critical and above/below
				// reference statuses.
				switch(status2) {
				case RESULT_IN_RANGE:
					return status1;
				case RESULT_BORDERLINE:
					return status1;
				case RESULT_HIGHER_CRITCAL:
					return status2;
				case RESULT_LOWER_CRITCAL:
					return status2;
				case RESULT_GREATER_THAN_REFERENCE_RANGE:
					return status2;
				case RESULT_LOWER_THAN_REFERENCE_RANGE:
					return status2;
				case RESULT_OUT_OF_RANGE:
					return status2;
				default :
					return status1;
				}
			// Between two of these "keeps status1" statuses, the first argument always wins.
			case RESULT_GREATER_THAN_REFERENCE_RANGE :
				return status1;
			case RESULT_LOWER_THAN_REFERENCE_RANGE :
				return status1;
			case RESULT_OUT_OF_RANGE :
				return status1;
			}
			// Reached only when status1 matches no case above.
			return status2;
		}
		
		/**
		 * Maps each comment to its text, deduplicates in first-seen order, drops empty strings and
		 * joins with ";" plus Constants.NEW_LINE; e.g. texts "A", "", "A", "B" give "A;" NEW_LINE
		 * "B". A null set gives "".
		 */
		public String getTableInterpretationComments() {
			if(this.tableInterpretationComments == null) return "";
			// LinkedHashSet removes duplicates but keeps first-occurrence order; a null text
			// survives as a single element and is then dropped by skipNulls.
			LinkedHashSet<String> uniqInterpretations =  new LinkedHashSet<String>(this.tableInterpretationComments.stream().map(sc->sc.getCommentText()).collect(Collectors.toList()));
			uniqInterpretations.remove("");
			return Joiner.on(";" + Constants.NEW_LINE).skipNulls().join(uniqInterpretations);
		}
		
		/**
		 * Same dedup as above over treatment texts, joined by "|"; e.g. "X", "X", "Y" give "X|Y".
		 */
		public String getVWGenomicsTreatment() {
			if(this.tableInterpretationComments == null) return "";
			LinkedHashSet<String> uniqInterpretations =  new LinkedHashSet<String>(this.tableInterpretationComments.stream().map(sc->sc.getTreatmentText()).collect(Collectors.toList()));
			uniqInterpretations.remove("");
			return Joiner.on("|").skipNulls().join(uniqInterpretations);
		}
		
		/**
		 * Comment texts joined by new lines, then always one more new line, then "Other
		 * Supplements|" and the treatments, only if any treatment is non-empty. E.g. comments "C1"
		 * and treatments "T1", "T2" give "C1" NL "Other Supplements|T1" NL "T2"; with no
		 * treatments the result ends at the trailing new line, but a null set gives "".
		 */
		public String getGutBacteriaTreatments() {
			if(this.tableInterpretationComments == null) return "";
			LinkedHashSet<String> uniqTreatments =  new LinkedHashSet<String>(this.tableInterpretationComments.stream().map(sc->sc.getTreatmentText()).collect(Collectors.toList()));
			LinkedHashSet<String> uniqComments =  new LinkedHashSet<String>(this.tableInterpretationComments.stream().map(sc->sc.getCommentText()).collect(Collectors.toList()));
			uniqComments.remove("");
			uniqTreatments.remove("");
			
			// The treatments are joined twice, once to test for emptiness and once for output; the
			// test is empty only when every treatment was empty or null.
			return Joiner.on(Constants.NEW_LINE).skipNulls().join(uniqComments) + Constants.NEW_LINE + (Joiner.on(Constants.NEW_LINE).skipNulls().join(uniqTreatments).isEmpty() ? "" : "Other Supplements|" + Joiner.on(Constants.NEW_LINE).skipNulls().join(uniqTreatments));
		}
		
		
		/**
		 * One cell per comment subgroup, in order of first appearance; a null or empty set yields
		 * a single white placeholder cell with empty text spanning getNoOfRows() rows.
		 */
		public CellInfo[] getWZCeliacHLAComments() {
			ArrayList<CellInfo> celiacHLAComments = new ArrayList<CellInfo>();
			if(this.tableInterpretationComments == null || this.tableInterpretationComments.isEmpty()) {
				celiacHLAComments.add(new CellInfo("", BaseColor.WHITE, new Font(), false, 0, 0, this.getNoOfRows(), SpecialCellFlags.WZ_HLA_GENETIC_COMMENT));
			} else {
				LinkedHashMap<Integer, LinkedHashSet<String>> tempComments = new LinkedHashMap<Integer, LinkedHashSet<String>>();
				LinkedHashMap<Integer, SampleTestStatus> tempStatus = new LinkedHashMap<Integer, SampleTestStatus>();
				HashMap<Integer,Integer> subGroupCount = new HashMap<Integer,Integer>();
				for(IntrepretationComments comment : this.tableInterpretationComments) {
					LinkedHashSet<String> tComment  = tempComments.get(comment.getSubGroupId());
					SampleTestStatus tStatus = tempStatus.get(comment.getSubGroupId());
					// Overwritten on every comment, so the span of a subgroup is the count carried
					// by its last comment.
					subGroupCount.put(comment.getSubGroupId(), comment.getSubGroupCount());
					
					if(tComment == null) {
						tComment = new LinkedHashSet<String>();
					}
	
					// First comment seen for this subgroup: its status and text are taken as they
					// are.
					if(tStatus == null) {
						tStatus = comment.getResultStatus();
						tComment.add(comment.getCommentText());
					} else {
						// E.g. statuses IN_RANGE then BORDERLINE combine to BORDERLINE, which
						// equals the new comment's status, so both texts are kept; a later
						// IN_RANGE combines to BORDERLINE again and its text is skipped. Texts
						// already added stay even when a later status takes over.
						tStatus = getPriorityStatus(tStatus, comment.getResultStatus());
						// Comment text joins the subgroup only when the combined status is this
						// comment's own status. The first comment of a subgroup always adds
						// its text.
						if(tStatus == comment.getResultStatus()) tComment.add(comment.getCommentText());
					}
					// Needed because a new set may have been created above; the status, being an
					// enum value, must be stored again whenever it changes.
					tempComments.put(comment.getSubGroupId(), tComment);
					tempStatus.put(comment.getSubGroupId(), tStatus);
				}
				for(Map.Entry<Integer, LinkedHashSet<String>> comment : tempComments.entrySet()) {
					// Null when the combined status has no entry in the color map.
					BaseColor color = COLOR_FOR_SAMPLE_TEST_STATUS.get(tempStatus.get(comment.getKey()));
					celiacHLAComments.add(new CellInfo(Joiner.on(Constants.NEW_LINE).skipNulls().join(comment.getValue()),
							color, new Font(), false, 0, 0, subGroupCount.get(comment.getKey()),
							SpecialCellFlags.WZ_HLA_GENETIC_COMMENT));
				}
			}
			// Array sized to the list, so toArray fills it without allocating another.
			return celiacHLAComments.toArray(new CellInfo[celiacHLAComments.size()]);
		}
		
		
		/**
		 * Same subgroup folding as getWZCeliacHLAComments, with two differences: only a null set
		 * gives the placeholder (an empty set gives an empty array), and each comment's result
		 * text, not its comment text, is collected.
		 */
		public CellInfo[] getGutBacteriaClinicalSignificance() {
			ArrayList<CellInfo> gutBacteriaCells = new ArrayList<CellInfo>();
			
			if(this.tableInterpretationComments == null) {
				gutBacteriaCells.add(new CellInfo("", this.getNoOfRows(), SpecialCellFlags.GUT_PAC_CLINICAL_SIGNIFICANCE));
			} else {
				LinkedHashMap<Integer, LinkedHashSet<String>> tempComments = new LinkedHashMap<Integer, LinkedHashSet<String>>();
				LinkedHashMap<Integer, SampleTestStatus> tempStatus = new LinkedHashMap<Integer, SampleTestStatus>();
				HashMap<Integer,Integer> subGroupCount = new HashMap<Integer,Integer>();
				
				for(IntrepretationComments comment : this.tableInterpretationComments) {
					LinkedHashSet<String> tComment  = tempComments.get(comment.getSubGroupId());
					SampleTestStatus tStatus = tempStatus.get(comment.getSubGroupId());
					subGroupCount.put(comment.getSubGroupId(), comment.getSubGroupCount());
					
					if(tComment == null) {
						tComment = new LinkedHashSet<String>();
					}
	
					if(tStatus == null) {
						tStatus = comment.getResultStatus();
					} else {
						tStatus = getPriorityStatus(tStatus, comment.getResultStatus());
					}
					// Added whatever the combined status is, so every distinct result text of the
					// subgroup appears, in first-seen order.
					tComment.add(comment.getResultText());
	
					tempComments.put(comment.getSubGroupId(), tComment);
					tempStatus.put(comment.getSubGroupId(), tStatus);
				}
	
				for(Map.Entry<Integer, LinkedHashSet<String>> comment : tempComments.entrySet()) {
					BaseColor color = COLOR_FOR_SAMPLE_TEST_STATUS.get(tempStatus.get(comment.getKey()));
					// Span is the subgroup count of the last comment seen for that subgroup.
					gutBacteriaCells.add(new CellInfo(Joiner.on(Constants.NEW_LINE).skipNulls().join(comment.getValue()), color, new Font(), false, 0, 0, subGroupCount.get(comment.getKey()), SpecialCellFlags.GUT_PAC_CLINICAL_SIGNIFICANCE));
				}
			}
			
			return gutBacteriaCells.toArray(new CellInfo[gutBacteriaCells.size()]);
		}
		
		

	}

	/**
	 * One table row: an is_LDT flag and its cells, stored by reference; nothing checks that
	 * colsInEachRow matches the array length.
	 */
	public static class RowInfo {
		// Remember to maintain the sequential order of the cells in the cell array.
		private boolean is_LDT;
		private int colsInEachRow; // This can be derived from the cellsInTheRow
									// array, so this is just informative.
		private CellInfo[] cellsInTheRow;

		public int getColsInEachRow() {
			return colsInEachRow;
		}

		public CellInfo[] getCellsInTheRow() {
			return cellsInTheRow;
		}

		public RowInfo(boolean is_LDT, int cols_in_each_row, CellInfo[] cells_in_the_row) {
			this.is_LDT = is_LDT;
			this.colsInEachRow = cols_in_each_row;
			this.cellsInTheRow = cells_in_the_row;
		}
		
		public boolean isIs_LDT() {
			return is_LDT;
		}
	}

	/**
	 * Holds one cell's text, background color, font, bold flag, top and bottom padding, span and
	 * special flag; every constructor funnels through initialize.
	 */
	public static class CellInfo {
		private String value;
		private BaseColor cellColor;
		private Font cellFont;
		private boolean is_bold;
		private int cellTopPadding;
		private int cellBottomPadding;
		private int cellSpan;
		private SpecialCellFlags specialCellFlag;

		public int getCellSpan() {
			return cellSpan;
		}

		public String getValue() {
			return value;
		}

		public BaseColor getCellColor() {
			return cellColor;
		}

		public Font getCellFont() {
			return cellFont;
		}

		public int getCellTopPadding() {
			return cellTopPadding;
		}

		public int getCellBottomPadding() {
			return cellBottomPadding;
		}

		public boolean isIs_bold() {
			return is_bold;
		}

		/**
		 * Lets a caller widen or narrow a cell after construction; getCellSpan reflects the new
		 * value.
		 */
		public void setCellSpan(int cellSpan) {
			this.cellSpan = cellSpan;
		}

		public void initialize(String value, BaseColor cellColor, Font cellFont, boolean is_bold,
				int cellTopPadding, int cellBottomPadding, int cellSpan, SpecialCellFlags specialCellFlag) {
			this.value = value;
			this.cellColor = cellColor;
			this.cellFont = cellFont;
			this.is_bold = is_bold;
			this.cellTopPadding = cellTopPadding;
			this.cellBottomPadding = cellBottomPadding;
			this.cellSpan = cellSpan;
			this.specialCellFlag = specialCellFlag;
		}

		/**
		 * 
		 * @param p_value
		 *            The value of the text to be put in the cell
		 * @param p_cellColor
		 *            Background color of text
		 * @param times_new_roman_10
		 *            Font object
		 * @param p_is_bold
		 *            Text bold true/false
		 * @param p_cellTopPadding
		 *            Cell top padding
		 * @param p_cellBottomPadding
		 *            Cell Bottom Padding
		 * @param cellSpan
		 *            Cell span
		 * @param specialCellFlag
		 *            Special handling flag of the cell
		 */
		public CellInfo(String p_value, BaseColor p_cellColor, Font times_new_roman_10, boolean p_is_bold,
				int p_cellTopPadding, int p_cellBottomPadding, int cellSpan, SpecialCellFlags specialCellFlag) {
			this.initialize(p_value, p_cellColor, times_new_roman_10, p_is_bold, p_cellTopPadding, p_cellBottomPadding,
					cellSpan, specialCellFlag);
		}

		/**
		 * Padding comes before the bold flag here, the reverse of the eight-argument constructor,
		 * and the span is fixed at 1.
		 */
		public CellInfo(String value, BaseColor cellColor, Font cellFont, int cellTopPadding, int cellBottomPadding,
				boolean is_bold, SpecialCellFlags specialCellFlag) {
			this.initialize(value, cellColor, cellFont, is_bold, cellTopPadding, cellBottomPadding, 1, specialCellFlag);
		}

		/**
		 * Defaults used by the shorter constructors: white background, a new default Font, not
		 * bold, zero padding, span 1, REGULAR_CELL.
		 */
		public CellInfo(String value) {
			this.initialize(value, BaseColor.WHITE, new Font(), false, 0, 0, 1, SpecialCellFlags.REGULAR_CELL);
		}
		
		/**
		 * Form used for the white placeholder cell in getGutBacteriaClinicalSignificance, where
		 * the span is the table's row count.
		 */
		public CellInfo(String p_value, int cellSpan, SpecialCellFlags specialCellFlag) {
			this.initialize(p_value, BaseColor.WHITE, new Font(), false, 0, 0, cellSpan, specialCellFlag);
		}
		
		public CellInfo(String value, BaseColor cellColor) {
			this.initialize(value, cellColor, new Font(), false, 0, 0, 1, SpecialCellFlags.REGULAR_CELL);
		}

		public CellInfo(String value, BaseColor cellColor, boolean is_bold) {
			this.initialize(value, cellColor, new Font(), is_bold, 0, 0, 1, SpecialCellFlags.REGULAR_CELL);
		}

		public SpecialCellFlags getSpecialCellFlag() {
			return specialCellFlag;
		}

		@Override
		public String toString() {
			return "CellInfo [value=" + value + ", cellColor=" + cellColor + ", cellFont=" + cellFont + ", is_bold="
					+ is_bold + ", cellTopPadding=" + cellTopPadding + ", cellBottomPadding=" + cellBottomPadding
					+ ", cellSpan=" + cellSpan + ", specialCellFlag=" + specialCellFlag + "]";
		}

	}

	/**
	 * Table metadata and its rows, both kept as given by the constructor.
	 */
	private TableInfo tableInfo;
	private RowInfo[] rowInfo;

	/**
	 * 
	 * @param table_info
	 *            The table info object
	 * @param row_info
	 *            Contains the cell info of each cell in each row of the table
	 */
	public PDFFormatData(TableInfo table_info, RowInfo[] row_info) {
		this.tableInfo = table_info;
		this.rowInfo = row_info;
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public RowInfo[] getRowInfo() {
		return rowInfo;
	}

	/**
	 * Prints the table's counts, then each row on its own line as "value, span n | " per cell,
	 * then the raw comment set (via its toString), TNP comments and lab notes.
	 */
	public void printTable() {
		System.out.println("The current table name is " + this.tableInfo.tableName);
		System.out.println("The no of rows is " + this.tableInfo.noOfRows);
		System.out.println("The no of rows is " + this.tableInfo.tableRowSpan);
		System.out.println("The no of columns is " + this.tableInfo.noOfCols);
		System.out.println("The no of columns is " + this.tableInfo.tableColSpan);
		for (RowInfo row : this.rowInfo) {
			System.out.println("");
			for (CellInfo cell : row.getCellsInTheRow()) {
				System.out.print(cell.getValue() + ", span " + cell.getCellSpan() + " | ");
			}
		}
		System.out.println("The Interpretation comments for table are " + this.tableInfo.tableInterpretationComments);
		System.out.println("The TNP comments for table are " + this.tableInfo.tableTNPComments);
		System.out.println("The Lab Notes for table are " + this.tableInfo.tableLabNotes);
	}

	/**
	 * Writes a header line, "Test Group Name" followed by the headers, then one line per row,
	 * prefixed with the table name.
	 */
	public void printTableAsCSV() {
		final String SEPERATOR = ",";

		List<String> tableHeaders = new ArrayList<String>();
		// The regex is Constants.NEW_LINE or an escaped comma, so both become a space and cannot
		// break the CSV columns.
		Arrays.asList(this.tableInfo.tableHeaders).stream().forEach(s -> tableHeaders.add(s.replaceAll(Constants.NEW_LINE + "|" + "\\"  + SEPERATOR, " ")));
		System.out.println("Test Group Name" + SEPERATOR + Joiner.on(SEPERATOR).join(tableHeaders));

		for (RowInfo row : this.rowInfo) {
			List<String> cells = new ArrayList<String>();
			// In cell values, new lines and commas become ";", e.g. "a,b" becomes "a;b"; a null
			// cell value throws NullPointerException at replaceAll.
			Arrays.asList(row.getCellsInTheRow()).stream().map(CellInfo::getValue).collect(Collectors.toList()).forEach(s  -> cells.add(s.replaceAll(Constants.NEW_LINE + "|" + "\\"  + SEPERATOR, ";")));
			System.out.println(this.tableInfo.tableName.replaceAll(Constants.NEW_LINE + "|" + "\\"  + SEPERATOR, " ") + SEPERATOR + Joiner.on(SEPERATOR).join(cells));
		}
	}
}
