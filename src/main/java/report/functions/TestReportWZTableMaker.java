/*
 * Builds a framed iText PDF table for a celiac HLA genetics report section from the data held in a
 * PDFFormatData. drawHLATable lays out the grid in a fixed order: a rotated title cell in column
 * 0, the header row, then each data row followed by any significance comment cell due at that row,
 * and finally the lab-note and TNP comment rows. The finished grid goes inside a one-cell outer
 * table whose rounded outline comes from a cell event. Result cells get a coloured rounded outline
 * picked by their colour from cell events held by a TestReportVW instance. The two inner event
 * classes here draw a rounded stroke or fill on the cell's background canvas.
 */
package main.java.report.functions;

import static com.itextpdf.text.BaseColor.BLACK;
import static com.itextpdf.text.BaseColor.GREEN;
import static com.itextpdf.text.BaseColor.RED;
import static com.itextpdf.text.BaseColor.WHITE;
import static com.itextpdf.text.BaseColor.YELLOW;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import main.java.report.constant.Colors;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PDFFormatData.CellInfo;
import main.java.report.constant.PDFFormatData.RowInfo;
import main.java.report.constant.PDFFormatData.TableInfo;
import main.java.report.constant.PDFFormatData.TableType;

public class TestReportWZTableMaker {
	/**
	 * Default outline event: solid (dash 0) dark-blue rounded stroke.
	 */
	private PdfPCellEvent roundRectangle = new RoundRectangle(Colors.DARKTBLUE, 0);
	/**
	 * Event that fills the cell's rounded area with the light logo colour instead of stroking it.
	 */
	private PdfPCellEvent cellBackground = new CellBackground();

	/**
	 * Cell event that strokes a rounded rectangle just inside the cell, in a given colour and
	 * optional dash length.
	 */
	class RoundRectangle implements PdfPCellEvent {
		BaseColor color;
		float dash;

		public RoundRectangle(BaseColor color, float dash) {
			this.color = color;
			this.dash = dash;
		}

		@Override
		public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
			// Index 1 is the table's background canvas, so the shape sits beneath the cell's text
			// and grid lines.
			PdfContentByte cb = canvas[1];
			// A dash of 0 keeps the line solid; any other value sets equal on and off lengths,
			// e.g. 3 gives 3pt line and 3pt gap.
			if (dash != 0)
				cb.setLineDash(dash, dash);
			// Insets the path by 1.5pt on every side with corner radius 4; a 100 by 27 cell gives
			// a 97 by 24 rectangle, so the 1.5pt stroke stays inside the cell.
			cb.roundRectangle(rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3, rect.getHeight() - 3,
					4);
			// Width and colour are applied before stroke(), which is when the path is actually
			// painted.
			cb.setLineWidth(1.5f);
			cb.setColorStroke(color);
			cb.stroke();
		}
	}

	class CellBackground implements PdfPCellEvent {
		@Override
		public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
			// Same inset rectangle as the outline event, so a cell can carry a fill and an outline
			// that line up.
			PdfContentByte cb = canvas[1];
			cb.roundRectangle(rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3, rect.getHeight() - 3,
					4);
			cb.setColorFill(Colors.LOGOLIGHT);
			cb.fill();
		}
	}

	/**
	 * Reads the name, headers, rows, significance comments and note strings from the given data
	 * and returns the outer frame table. rows must hold at least getNoOfRows() entries, and each
	 * row at least getColsInEachRow() cells.
	 */
	public static PdfPTable drawHLATable(PDFFormatData pdf_data_table) {

		String[] tableHeaders = { "HLA Type Tested", "Results", "Comments" };

		LinkedHashSet<ConvertSampleRawToPDFData_v2.IntrepretationComments> lhs = new LinkedHashSet<>();
		new TableInfo("Celiac HLA Genetics", null, lhs, "", "", tableHeaders, null, Colors.MYMYCOLOR, 4, 3);

		CellInfo c11 = new CellInfo("DQ 2.2");
		CellInfo c12 = new CellInfo("Positive", RED);
		CellInfo[] cells_1 = { c11, c12 };
		RowInfo r1 = new RowInfo(false, 2, cells_1);

		CellInfo c21 = new CellInfo("DQ 2.5");
		CellInfo c22 = new CellInfo("Negative", GREEN);
		CellInfo[] cells_2 = { c21, c22 };
		RowInfo r2 = new RowInfo(false, 2, cells_2);

		CellInfo c31 = new CellInfo("DQ 7");
		CellInfo c32 = new CellInfo("Negative", GREEN);
		CellInfo[] cells_3 = { c31, c32 };
		RowInfo r3 = new RowInfo(false, 2, cells_3);

		CellInfo c41 = new CellInfo("DQ 8");
		CellInfo c42 = new CellInfo("Negative", GREEN);
		CellInfo[] cells_4 = { c41, c42 };
		RowInfo r4 = new RowInfo(false, 2, cells_4);

		RowInfo[] row_info = { r1, r2, r3, r4 };

		Font table_font = new Font(FontFamily.UNDEFINED, 12, Font.BOLD, WHITE);
		Font table_symbol_font = new Font(FontFamily.SYMBOL, 12, Font.BOLD, WHITE);
		Font test_report_type = new Font(FontFamily.UNDEFINED, 12, Font.BOLD, Colors.MYMYCOLOR);
		Font heading_font = new Font(FontFamily.UNDEFINED, 12, Font.BOLD, BLACK);

		Font header_font = new Font(FontFamily.UNDEFINED, 9, Font.BOLD, BLACK);
		Font bold_font = new Font(FontFamily.UNDEFINED, 12, Font.BOLD, BLACK);
		Font comment_font = new Font(FontFamily.UNDEFINED, 9, Font.UNDEFINED, BLACK);
		Font significance_font = new Font(FontFamily.UNDEFINED, 9, Font.BOLD, RED);
		Font comment_title = new Font(FontFamily.UNDEFINED, 10, Font.UNDERLINE | Font.BOLD, BLACK);
		Font labnote_font = new Font(FontFamily.UNDEFINED, 9, Font.UNDEFINED, BLACK);
		Font labnote_title = new Font(FontFamily.UNDEFINED, 10, Font.UNDERLINE | Font.BOLD, BLACK);

		// Supplies the coloured outline events used for result cells, significance cells and the
		// frame.
		TestReportVW objRAC = new TestReportVW();

		PdfPTable table = null;
		// Four columns, where column 0 is reserved for the rotated title and the other three take
		// the headers and row cells.
		table = new PdfPTable(4);
		try {
			// Relative widths summing to 9.6 across the locked 523pt width: column 0 is 523 × 0.6
			// / 9.6 ≈ 32.7pt, and the last column ≈ 217.9pt. setWidths throws if the array length
			// differs from the column count.
			table.setWidths(new float[] { 0.6f, 3.0f, 2.0f, 4.0f });
		} catch (DocumentException e2) {
			e2.printStackTrace();
		}
		table.setWidthPercentage(100);
		table.setTotalWidth(523);
		table.setLockedWidth(true);

		// Placed first, so it takes column 0 of the header row and is carried down by its rowspan.
		PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
		table_name_cell.setRotation(90);
		// Spans the header row plus every data row; with 4 data rows the rowspan is 5.
		table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
		table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
		table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		table_name_cell.setBorder(Rectangle.RIGHT);
		table.addCell(table_name_cell);

		PdfPCell header_cell;
		// Header cells fill the remaining columns; the outer left and right borders and the top
		// border are dropped so only inner light-gray lines show.
		for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			header_cell = new PdfPCell(
					new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
			if (i == (pdf_data_table.getTableInfo().getTableHeaders().length - 1))
				header_cell.setBorderWidthRight(0);
			if (i == 0)
				header_cell.setBorderWidthLeft(0);
			header_cell.setBorderWidthTop(0);
			header_cell.setBorderColor(Colors.LIGHTGRAY);
			header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			header_cell.setPaddingTop(2);
			header_cell.setPaddingBottom(5);
			table.addCell(header_cell);
		}

		PdfPCell cellInfo_cell = new PdfPCell();

		RowInfo[] rows = pdf_data_table.getRowInfo();
		CellInfo c13 = new CellInfo(" Patient is at risk for developing celiac disease.",RED);
		c13.setCellSpan(2);
		CellInfo c14 = new CellInfo(" Patient is unlikely to develop celiac disease", GREEN);
		c14.setCellSpan(2);
		// A null array leaves sigs_list empty, so no significance cells are added.
		CellInfo[] sigs = pdf_data_table.getTableInfo().getWZCeliacHLAComments();

		List<CellInfo> sigs_list = new ArrayList<>();
		List<Integer> spans = new ArrayList<>();
		if (sigs != null) {
			for (int ls = 0; ls < sigs.length; ls++) {
				CellInfo c = sigs[ls];
				spans.add(c.getCellSpan());
				sigs_list.add(sigs[ls]);
			}
		}
		// Index of the next data row at which a significance comment cell starts.
		int span_count = 0;
		for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			RowInfo row = rows[i];
			CellInfo[] cell_info = row.getCellsInTheRow();

			for (int j = 0; j < row.getColsInEachRow(); j++) {
				Font cellInfo_font = new Font(FontFamily.UNDEFINED, 9, Font.UNDEFINED, BLACK);
				Font italic_font = new Font(FontFamily.UNDEFINED, 9, Font.UNDEFINED, BLACK);

				// Each row's cells are added left to right into the free columns of the current
				// row.
				cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));

				// Colour equality is by RGBA value; a colour other than green, yellow or red gets
				// no outline event.
				if (cell_info[j].getCellColor().equals(GREEN))
					cellInfo_cell.setCellEvent(objRAC.roundRectangle);
				if (cell_info[j].getCellColor().equals(YELLOW))
					cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
				if (cell_info[j].getCellColor().equals(RED))
					cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);

				cellInfo_cell.setPaddingTop(2);
				cellInfo_cell.setPaddingBottom(5);
				cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
				if (j == (row.getColsInEachRow() - 1))
					cellInfo_cell.setBorderWidthRight(0);
				if (j == 0)
					cellInfo_cell.setBorderWidthLeft(0);
				// Bottom border is removed on the last data row only when nothing follows it, i.e.
				// all three note strings are empty. The strings must be non-null because length()
				// is called on them.
				if (((pdf_data_table.getTableInfo().getTableInterpretationComments().length() == 0)
						&& (pdf_data_table.getTableInfo().getTableTNPComments().length() == 0)
						&& (pdf_data_table.getTableInfo().getTableLabNotes().length() == 0))) {
					if (i == (pdf_data_table.getTableInfo().getNoOfRows() - 1))
						cellInfo_cell.setBorderWidthBottom(0);
				}
				cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				// A cell spanning more rows keeps its column occupied in the following rows, so
				// later rows must supply fewer cells.
				cellInfo_cell.setRowspan(cell_info[j].getCellSpan());
				cellInfo_cell.setMinimumHeight(27);

				table.addCell(cellInfo_cell);
			}

// Multiple significance start 

			// the next significance comment starts at the row where the previous one's span ends
			if (i == span_count && !sigs_list.isEmpty()) {
				// Takes only the first remaining comment (ls is 0, then break). With spans 2 and 2
				// over 4 rows, the first comment is added at row 0 (span_count becomes 2) and the
				// second at row 2 (span_count becomes 4).
				t: for (int ls = 0; ls < 1; ls++) {
					// Text colour comes from the comment's own font colour, at size 9.
					significance_font = new Font(FontFamily.UNDEFINED, 9, Font.UNDEFINED,
							sigs_list.get(ls).getCellFont().getColor());
					cellInfo_cell = new PdfPCell(
							new Phrase(new Chunk(sigs_list.get(ls).getValue().trim(), significance_font)));
					if (sigs_list.get(ls).getCellColor().equals(GREEN))
						cellInfo_cell.setCellEvent(objRAC.roundRectangleTreatGreen);
					if (sigs_list.get(ls).getCellColor().equals(YELLOW))
						cellInfo_cell.setCellEvent(objRAC.roundRectangleBaseYellow);
					if (sigs_list.get(ls).getCellColor().equals(RED))
						cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);

					cellInfo_cell.setRowspan(sigs_list.get(ls).getCellSpan());
					cellInfo_cell.setBorderWidthRight(0);
					// The size is checked before removal, so the last comment cell drawn loses its
					// bottom border.
					if (sigs_list.size() == 1)
						cellInfo_cell.setBorderWidthBottom(0);
					cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
					cellInfo_cell.setPaddingTop(2);
					cellInfo_cell.setPaddingBottom(5);
					cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

					table.addCell(cellInfo_cell);
					span_count += sigs_list.get(ls).getCellSpan();
					// Removing the head makes the next comment the first element for the next
					// matching row.
					sigs_list.remove(ls);
					break t;
				}
			}

//Multiple significance end
		}

		Phrase comment = new Phrase();

		Chunk cmt = new Chunk("Comments" + "\n", comment_title);
		Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), comment_font);

		comment.add(cmt);
		comment.add(new Chunk("\n", comment_font));
		comment.add(comment_content);

		PdfPCell comment_cell = new PdfPCell(comment);
		// Spans the title column as well, so the note runs across the full table width.
		comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
		comment_cell.setPaddingTop(2);
		comment_cell.setPaddingBottom(6);
		comment_cell.setPaddingLeft(2);
		comment_cell.setPaddingRight(2);
		comment_cell.setBorderWidthLeft(0);
		comment_cell.setBorderWidthBottom(0);
		comment_cell.setBorderWidthRight(0);
		comment_cell.setBorderColor(Colors.LIGHTGRAY);

		Phrase tnp_comment = new Phrase();

		Chunk tnp = new Chunk("TNP Comments" + "\n", comment_title);
		Chunk tnp_comment_content = new Chunk(pdf_data_table.getTableInfo().getTableTNPComments(), comment_font);

		tnp_comment.add(tnp);
		tnp_comment.add(new Chunk("\n", comment_font));
		tnp_comment.add(tnp_comment_content);

		PdfPCell tnp_comment_cell = new PdfPCell(tnp_comment);
		tnp_comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
		tnp_comment_cell.setPaddingTop(2);
		tnp_comment_cell.setPaddingBottom(6);
		tnp_comment_cell.setPaddingLeft(2);
		tnp_comment_cell.setPaddingRight(2);
		tnp_comment_cell.setBorderWidthLeft(0);
		tnp_comment_cell.setBorderWidthRight(0);
		tnp_comment_cell.setBorderWidthBottom(0);
		tnp_comment_cell.setBorderColor(Colors.LIGHTGRAY);

		Phrase labnote = new Phrase();

		Chunk lbt = new Chunk("Labnotes" + "\n", labnote_title);
		Chunk labnote_content = new Chunk(pdf_data_table.getTableInfo().getTableLabNotes(), labnote_font);

		labnote.add(lbt);
		labnote.add(new Chunk("\n", labnote_font));
		labnote.add(labnote_content);

		PdfPCell labnote_cell = new PdfPCell(labnote);
		labnote_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
		labnote_cell.setPaddingTop(2);
		labnote_cell.setPaddingBottom(6);
		labnote_cell.setPaddingLeft(2);
		labnote_cell.setPaddingRight(2);
		labnote_cell.setBorderColor(Colors.LIGHTGRAY);
		labnote_cell.setBorderWidthLeft(0);
		labnote_cell.setBorderWidthRight(0);
		labnote_cell.setBorderWidthBottom(0);

		// Lab notes are added before TNP comments, and each row only when its text is non-empty.
		if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
			table.addCell(labnote_cell);
		}

		if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
		}
		if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
			table.addCell(tnp_comment_cell);
		}

		table.setKeepTogether(true);

		// One-column wrapper whose single cell holds the whole grid, so the grid and its outline
		// are laid out as one unit.
		PdfPTable frame = new PdfPTable(1);
		PdfPCell frame_cell = new PdfPCell();
		// Unlocking lets the inner table size itself to the frame cell's width minus its padding
		// rather than the fixed 523pt.
		table.setLockedWidth(false);
		frame_cell.setPaddingLeft(2);
		frame_cell.setPaddingRight(3);
		if (pdf_data_table.getTableInfo().getTableType() == TableType.GENOMICS_DRUG_TABLE) {
			frame_cell.setPaddingLeft(0);
			frame_cell.setPaddingRight(0.5f);
		}
		frame_cell.setBorderWidthTop(2.0f);
		frame_cell.setBorderWidthBottom(2);
		frame_cell.setBorderWidthLeft(2);
		frame_cell.setBorderWidthRight(2);
		// The visible rounded outline comes from this TestReportVW event.
		frame_cell.setCellEvent(objRAC.roundRectangleDarkBlue);
		frame_cell.setPaddingLeft(2);
		frame_cell.setPaddingRight(3);
		frame_cell.setBorderColor(Colors.DARKTBLUE);
		// NO_BORDER clears the border sides set above, so the cell draws no rectangular border of
		// its own.
		frame_cell.setBorder(Rectangle.NO_BORDER);
		// Heading-top tables get equal 2.5pt side padding instead of 2 and 3.
		if (pdf_data_table.getTableInfo().getTableType() == TableType.TABLE_HEADING_TOP) {
			frame_cell.setPaddingLeft(2.5f);
			frame_cell.setPaddingRight(2.5f);
			table.setLockedWidth(false);
		}
		frame_cell.addElement(table);
		frame.addCell(frame_cell);

		// The frame is fixed at 523pt, the same width the inner grid was first set to.
		frame.setWidthPercentage(100);
		frame.setKeepTogether(true);
		frame.setTotalWidth(523);
		frame.setLockedWidth(true);
		// Leaves 20pt of space below the frame before the next element in the document.
		frame.setSpacingAfter(20);

		return frame;
	}
}
