/*
 * Builds four fixed reference-range tables in a static initializer and exposes them as constants
 * for PDF reports. Each table is assembled the same way: two-cell rows are collected in one shared
 * list, wrapped with a TableInfo that carries the title, the hormone table type and the shared
 * header row, and then frozen into a PDFFormatData. The list is cleared between tables, so each
 * block must finish building its table before the next block starts adding rows.
 */
package main.java.report.functions;

import static main.java.lis.constant.Constants.NEW_LINE;
import static main.java.report.constant.PDFConstants.TABLE_HEADERS_FOR_HORMONES_TABLE;
import static main.java.report.constant.PDFFormatData.TableType.HORMONES_TABLE_TYPE;

import java.util.ArrayList;
import java.util.List;

import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PDFFormatData.CellInfo;
import main.java.report.constant.PDFFormatData.RowInfo;
import main.java.report.constant.PDFFormatData.TableInfo;

/**
 * Holds only static constants, so callers read the tables directly and never create an instance.
 */
public class SpecialTables {
	/**
	 * Each of these four fields is final and gets its value only in the static block below, so any
	 * new code path there must still assign each of them exactly once or the class will not
	 * compile.
	 */
	public static final PDFFormatData ESTRADIOL_TABLE;
	public static final PDFFormatData FSH_TABLE;
	public static final PDFFormatData LH_TABLE;
	public static final PDFFormatData PROGESTERONE_TABLE;

	static {
		// Reused as scratch space for all four tables; its contents stay valid only until the next
		// clear().
		List<RowInfo> rowInfo = new ArrayList<RowInfo>();
		// The column count is read from the shared header list, so all four tables get the same
		// number of columns as headers.
		int noOfCols = TABLE_HEADERS_FOR_HORMONES_TABLE.size();

		// Each row holds a phase label and a range string with its unit, and every row in this
		// file has two cells.
		CellInfo[] cellInfo = { new CellInfo("FOLLICULAR"), new CellInfo("12.4 - 233 pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
		
		cellInfo = new CellInfo[] { new CellInfo("OVULATION"), new CellInfo("41.0 - 398 pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
		
		cellInfo = new CellInfo[] { new CellInfo("LUTEAL"), new CellInfo("22.3 - 341 pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
		
		cellInfo = new CellInfo[] { new CellInfo("Postmenopause"), new CellInfo("<5 - 138 pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
		
		// The NEW_LINE constant is placed between parts of the label and the range, splitting one
		// cell's text into two pieces.
		cellInfo = new CellInfo[] { new CellInfo("PREGNANCY" + NEW_LINE + "1st trimester"), new CellInfo("154 - 3243" + NEW_LINE + "pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
		
		cellInfo = new CellInfo[] { new CellInfo("PREGNANCY" + NEW_LINE + "2nd trimester"), new CellInfo("1561 - 21280" + NEW_LINE + "pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
		
		cellInfo = new CellInfo[] { new CellInfo("PREGNANCY" + NEW_LINE + "3rd trimester"), new CellInfo("8525 - >30000" + NEW_LINE + "pg/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
				
		// The row count is read from the list before it is cleared, so it is 7 here and 4 for each
		// of the other three tables. The three nulls are passed positionally to the TableInfo
		// constructor.
		TableInfo table_info = new TableInfo("Estradiol", HORMONES_TABLE_TYPE, null, null, null,
				TABLE_HEADERS_FOR_HORMONES_TABLE.toArray(new String[noOfCols]), rowInfo.size(), noOfCols);
		
		// ArrayList.toArray copies the row references into a new array, so clearing the list
		// afterwards leaves this table's rows unchanged.
		ESTRADIOL_TABLE = new PDFFormatData(table_info, rowInfo.toArray(new RowInfo[rowInfo.size()]));
		
		// The list must be emptied here, or the FSH table would start with the seven estradiol
		// rows.
		rowInfo.clear();

		cellInfo = new CellInfo[] { new CellInfo("FOLLICULAR"), new CellInfo("3.5 - 12.5" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] { new CellInfo("OVULATION"), new CellInfo("4.7 - 21.5" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] { new CellInfo("LUTEAL"), new CellInfo("1.7 - 7.7" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] { new CellInfo("Postmenopause"), new CellInfo("25.8-134.8" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
				
		table_info = new TableInfo("FSH", HORMONES_TABLE_TYPE, null, null, null,
				TABLE_HEADERS_FOR_HORMONES_TABLE.toArray(new String[noOfCols]), rowInfo.size(), noOfCols);
		
		// The FSH table is sealed here, after its four rows are added and before the list is
		// cleared again.
		FSH_TABLE = new PDFFormatData(table_info, rowInfo.toArray(new RowInfo[rowInfo.size()]));
		
		// The list is emptied before the LH rows are added.
		rowInfo.clear();

		cellInfo = new CellInfo[] { new CellInfo("FOLLICULAR"), new CellInfo("2.4 - 12.6" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] { new CellInfo("OVULATION"), new CellInfo("14-95.6" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] { new CellInfo("LUTEAL"), new CellInfo("1 - 11.4" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] { new CellInfo("Postmenopause"), new CellInfo("7.7-58.5" + NEW_LINE + "mIU/mL") };
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));
				
		table_info = new TableInfo("LH", HORMONES_TABLE_TYPE, null, null, null,
				TABLE_HEADERS_FOR_HORMONES_TABLE.toArray(new String[noOfCols]), rowInfo.size(), noOfCols);
		
		LH_TABLE = new PDFFormatData(table_info, rowInfo.toArray(new RowInfo[rowInfo.size()]));
		
		// The list is emptied before the progesterone rows are added.
		rowInfo.clear();

		cellInfo = new CellInfo[] {new CellInfo("FOLLICULAR"), new CellInfo("0.2 - 1.5" + NEW_LINE + "ng/mL")};
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] {new CellInfo("OVULATION"), new CellInfo("0.8 - 3" + NEW_LINE + "ng/mL")};
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] {new CellInfo("LUTEAL"), new CellInfo("1.7 -27.0" + NEW_LINE + "ng/mL")};
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		cellInfo = new CellInfo[] {new CellInfo("Postmenopause"), new CellInfo("0.1 - 0.8" + NEW_LINE + "ng/mL")};
		rowInfo.add(new RowInfo(false, noOfCols, cellInfo));

		// This is the last table built, so the list is left holding these four rows once the
		// static block ends.
		table_info = new TableInfo("Progesterone", HORMONES_TABLE_TYPE, null, null, null,
				TABLE_HEADERS_FOR_HORMONES_TABLE.toArray(new String[noOfCols]), rowInfo.size(), noOfCols);

		// After this line the shared list is no longer referenced, and only the four arrays built
		// from it remain.
		PROGESTERONE_TABLE = new PDFFormatData(table_info, rowInfo.toArray(new RowInfo[rowInfo.size()]));
	}
}
