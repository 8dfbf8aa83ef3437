/*
 * Builds the iText tables that make up a genetic test report PDF: a letter to the patient in two
 * layouts, a results summary, colour legends, risk-detail tables, low-risk gene tables, a per-type
 * summary and a glossary. Each public static method creates its own fonts and tables and returns
 * one finished PdfPTable, which the caller adds to a document. The methods share no state; cell
 * and table events come from a fresh TestReportCGTableMaker or TestReportVW instance made inside
 * the method. The data-driven methods read a PDFFormatData, whose table info supplies the column
 * count, headers, type, colour and comments, and whose row info supplies the cells. Several of
 * them regroup rows so that a row-spanning cell and the rows it covers sit in one nested table
 * that iText keeps together on a page.
 */
package main.java.report.functions;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.java.lis.constant.Constants;
import main.java.report.constant.Colors;
import main.java.report.constant.PDFFormatData;

/**
 * Every builder here is static; the class is only instantiated to reach the two cell-event fields,
 * because the event classes are inner (non-static) classes and need an enclosing instance to
 * exist.
 */
public class TestReportCGTableMaker {
	/**
	 * A solid red rounded outline: a dash of 0 makes cellLayout skip setLineDash.
	 * drawCardiaxLetter attaches it to the letter's single cell.
	 */
	private PdfPCellEvent roundRectangle = new RoundRectangle(BaseColor.RED, 0);
	/**
	 * Paints a filled rounded rectangle behind a cell rather than an outline.
	 */
	private PdfPCellEvent cellBackground = new CellBackground();
	
	/**
	 * Cell event that strokes a rounded rectangle just inside the cell's bounds, in a chosen
	 * colour and an optional dash pattern.
	 */
	class RoundRectangle implements PdfPCellEvent{
		
		/**
		 * Stroke colour applied at each layout; the instance keeps it for every cell it is
		 * attached to.
		 */
		BaseColor color;
		/**
		 * Length in points used for both the dash and the gap, so 3 gives 3 pt on and 3 pt off; 0
		 * means a solid line.
		 */
		float dash;
		
		public RoundRectangle(BaseColor color, float dash) {
			this.color = color;
			this.dash = dash;
		}
		
		/**
		 * iText calls this once the cell's final position is known; rect is the cell's area on the
		 * page, so the shape follows whatever height the content gave the cell.
		 */
		public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas){
			// Index 1 of the canvas array is PdfPTable.BACKGROUNDCANVAS, which is drawn beneath
			// the cell text, so the outline never covers the content.
			PdfContentByte cb = canvas[1];
			// A zero dash is treated as "no dash", which leaves the current dash setting of the
			// canvas as it is.
			if (dash != 0) {
				cb.setLineDash(this.dash, this.dash);
			}
			// Insets the path by 1.5 pt on every side, which is why 3 pt comes off the width and
			// height: a cell at left 100, bottom 200, 80 wide and 20 high gives a box at (101.5,
			// 201.5), 77 by 17, with 4 pt corner radius, so the 1.5 pt stroke stays inside the
			// cell.
			cb.roundRectangle(rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3, rect.getHeight() - 3, 4);
			// Line width and stroke colour are set after the path is built but before stroke(),
			// which is where the graphics state takes effect.
			cb.setLineWidth(1.5f);
			cb.setColorStroke(color);
			cb.stroke();
		}
	}
	
	/**
	 * Cell event that fills a rounded rectangle with the LOGOLIGHT colour in the cell's background
	 * layer, giving a shaded box with rounded corners.
	 */
	class CellBackground implements PdfPCellEvent {
		public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas){
			// Background canvas again, so the fill sits under the cell's text.
			PdfContentByte cb = canvas[1];
			cb.roundRectangle(rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3, rect.getHeight() - 3, 4);
			// Uses the same 1.5 pt inset and 4 pt radius as RoundRectangle, so a filled cell and
			// an outlined cell line up when set next to each other.
			cb.setColorFill(Colors.LOGOLIGHT);
			cb.fill();
		}
	}
	
/**
 * Builds the letter page as a one-cell table: a bold greeting, several body paragraphs, a contact
 * line and a small disclaimer, all in one Paragraph framed by the red rounded outline.
 */
public static PdfPTable drawCardiaxLetter() {
		
		// Needed only to read the roundRectangle field, which is an instance of an inner class and
		// cannot be created from this static method without an outer object.
		TestReportCGTableMaker enclosingInstance = new TestReportCGTableMaker();
		
		// Three sizes: 12 pt bold for the greeting, 10 pt for the body and 8 pt for the
		// disclaimer.
		Font vw_comment_font_bold = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
			
		
		// A single column, so the one cell spans the full width; the 15 pt spacing before
		// separates it from whatever the caller placed above.
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);
		// With setLockedWidth(true) the table is laid out at exactly 523 pt and the 100 percent
		// width setting has no effect on its size.
		table.setTotalWidth(523);
        table.setLockedWidth(true);
		
		PdfPCell cell = new PdfPCell();
		
		// All the letter text goes into this one Paragraph, so the letter flows as one block
		// inside the cell.
		Paragraph pr = new Paragraph();
		Chunk tmp = new Chunk("Egg yolk", vw_comment_font);
		// Leading is 3.5 pt plus 1.0 times the font size, so 10 pt body lines are 13.5 pt apart
		// and the 12 pt greeting line is 15.5 pt tall.
		pr.setLeading(3.5f, 1.0f);
		pr.setIndentationRight(5.0f);
		pr.setIndentationLeft(5.0f);
		
		// The chunk variable is reused for each piece; every piece is added before the variable is
		// reassigned, so no text is lost.
		tmp = new Chunk("Dear Patient,", vw_comment_font_bold);
		pr.add(tmp);
		// Two NEWLINE chunks end the current line and then add an empty one, giving a blank line
		// between paragraphs.
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("Brightpath Health is pleased to present to you CardiaX - your personalized cardiovascular risk profile. CardiaX is a SNP (single nucleotide polymorphism) microarray test, run on Brightpath\u2019s proprietary technology which detects and interprets SNP\u2019s known to be associated with increased genetic predispositions for various heart conditions and metabolic responses to certain associated pharmacological agents.", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);

		tmp = new Chunk("Brightpath Health is a personalized health analytics company founded out of our passion to serve patients, physicians and nutritionists. The Brightpath Health platform provides tools for you to track and analyze your cardiovascular risk profile. CardiaX testing is performed at Brightpath Genomics, a CLIA approved lab testing facility and licensed by California Department of Public Health. We have tested over 30 genetic markers to provide you with the latest, most comprehensive and scientifically advanced recommendations on diet, nutrition, exercise and weight-related cardiovascular health conditions. CardiaX was developed with input from medical and scientific experts from Hypertension institute of Nashville. ", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("It is important you discuss any modifications to your diet, exercise and nutritional supplementation with your physician before making any changes. ", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("All Brightpath Health patients have the opportunity to work with our team of Clinical Dietitians.", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("To schedule an appointment please call: Toll-Free 800-555-0100", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		// The disclaimer is the last piece and has no trailing newline, so the cell ends right
		// after its text.
		tmp = new Chunk("Disclaimer: This report or statements and comments are not evaluated by the FDA. This product is not intended to diagnose, treat, cure, or prevent any disease.", vw_comment_font_dis);
		pr.add(tmp);
		
		// Spacing before is 0 so the text starts at the cell's top padding; the 5 pt after leaves
		// room above the cell's bottom edge.
		pr.setSpacingBefore(0.0f);
		pr.setSpacingAfter(5.0f);
		// The cell has no border, so the only frame seen is the one the rounded-outline event
		// draws.
		cell.setBorder(0);
		cell.addElement(pr);
		// The event is drawn when the table is rendered, after the cell height is known from the
		// paragraph.
		cell.setCellEvent(enclosingInstance.roundRectangle);
		
		table.addCell(cell);
		
		return table;
		
	}

	
/**
 * Same letter text as drawCardiaxLetter but with larger type, extra space before the disclaimer
 * and a flat PINKGREY background in place of the rounded outline; no spacing before the table is
 * set.
 */
public static PdfPTable drawCardiaxLetter2() {
		
		Font vw_comment_font_bold = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD, BaseColor.BLACK);
		// 12 pt body and 10 pt disclaimer, so with the same leading call each body line is 15.5 pt
		// apart instead of 13.5.
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 12f, Font.UNDEFINED, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.BLACK);
			
		
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		table.setTotalWidth(523);
        table.setLockedWidth(true);
		
		PdfPCell cell = new PdfPCell();
		
		Paragraph pr = new Paragraph();
		Chunk tmp = new Chunk("Egg yolk", vw_comment_font);
		// Identical leading formula to the first letter; only the font sizes differ, which makes
		// the lines taller.
		pr.setLeading(3.5f, 1.0f);
		pr.setIndentationRight(5.0f);
		pr.setIndentationLeft(5.0f);
		
		tmp = new Chunk("Dear Patient,", vw_comment_font_bold);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("Brightpath Health is pleased to present to you CardiaX - your personalized cardiovascular risk profile. CardiaX is a SNP (single nucleotide polymorphism) microarray test, run on Brightpath\u2019s proprietary technology which detects and interprets SNP\u2019s known to be associated with increased genetic predispositions for various heart conditions and metabolic responses to certain associated pharmacological agents.", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);

		tmp = new Chunk("Brightpath Health is a personalized health analytics company founded out of our passion to serve patients, physicians and nutritionists. The Brightpath Health platform provides tools for you to track and analyze your cardiovascular risk profile. CardiaX testing is performed at Brightpath Genomics, a CLIA approved lab testing facility and licensed by California Department of Public Health. We have tested over 30 genetic markers to provide you with the latest, most comprehensive and scientifically advanced recommendations on diet, nutrition, exercise and weight-related cardiovascular health conditions. CardiaX was developed with input from medical and scientific experts from Hypertension institute of Nashville. ", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("It is important you discuss any modifications to your diet, exercise and nutritional supplementation with your physician before making any changes. ", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk(" All Brightpath Health patients have the opportunity to work with our team of Clinical Dietitians.", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		
		tmp = new Chunk("To schedule an appointment please call: Toll-Free 800-555-0100", vw_comment_font);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		// Together with the two NEWLINEs above and the one after the loop, six line breaks follow
		// the contact line: one ends it and five leave empty lines before the disclaimer.
		for (int i=0; i<3; i++) {
			pr.add(Chunk.NEWLINE);
		}
		// Two further NEWLINEs follow the disclaimer, so this layout ends with an empty line
		// inside the cell.
		pr.add(Chunk.NEWLINE);
		tmp = new Chunk("Disclaimer: This report or statements and comments are not evaluated by the FDA. This product is not intended to diagnose, treat, cure, or prevent any disease.", vw_comment_font_dis);
		pr.add(tmp);
		pr.add(Chunk.NEWLINE);
		pr.add(Chunk.NEWLINE);
		pr.setSpacingBefore(0.0f);
		pr.setSpacingAfter(5.0f);
		cell.setBorder(0);
		cell.addElement(pr);
		// A plain background colour needs no cell event, so this method makes no instance of the
		// class.
		cell.setBackgroundColor(Colors.PINKGREY);
		
		table.addCell(cell);
		
		return table;
		
	}

	/**
	 * Builds the results summary table: a full-width title row, a coloured header row, the cells
	 * of row 0, a second fixed header row, and the cells of row 1, with every cell unbordered and
	 * even columns shaded.
	 */
	public static PdfPTable drawCardiaxSummary(PDFFormatData pdf_data_table) {
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
		Font vw_comment_font_header = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		
		Font white_header = new Font(Font.FontFamily.UNDEFINED, 11f, Font.UNDEFINED, BaseColor.WHITE);	
		
		// One column per header of the data; a new PdfPTable gives them equal relative widths
		// over 523 pt.
		int noOfCols = pdf_data_table.getTableInfo().getNoOfCols();
		// The column count comes from the data, so every row added below must supply cells in
		// multiples of it for rows to appear.
		PdfPTable table1 = new PdfPTable(noOfCols);
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
        
        // The title text is white, so it only reads against the MYMYCOLOR background set below.
        PdfPCell head_cell = new PdfPCell(new Phrase(new Chunk("SUMMARY OF RESULTS", new Font(Font.FontFamily.UNDEFINED, 12f, Font.UNDEFINED, BaseColor.WHITE))));
    
        head_cell.setBorder(0);
        // The title fills the whole first row.
        head_cell.setColspan(noOfCols);
        head_cell.setPaddingTop(6f);
        head_cell.setPaddingBottom(10f);
        head_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        head_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // Background colour gives the title bar; with no border the bar runs edge to edge across
        // the columns.
        head_cell.setBackgroundColor(Colors.MYMYCOLOR);
        table1.addCell(head_cell);
		
		// New table headers added to the table
		for (int i=0; i<pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			
			// The header row is built only for the CG_SUMMARY_TABLE type; for any other type the
			// loop adds nothing and the data cells move up to follow the title row.
			if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_SUMMARY_TABLE) {
			
				PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], white_header)));
				header_cell.setBorder(0);
				header_cell.setPaddingTop(5f);
				header_cell.setPaddingBottom(9f);
				header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				// Column 0 and 2 headers get BLUEGREEN and column 1 DARKTBLUE; from column 3
				// onward a header has no background, so its white text blends into the page.
				if (i==0) {
					header_cell.setBackgroundColor(Colors.BLUEGREEN);
				}
				else if (i==1) {
					header_cell.setBackgroundColor(Colors.DARKTBLUE);
				}
				else if (i==2) {
					header_cell.setBackgroundColor(Colors.BLUEGREEN);
				}
				table1.addCell(header_cell);
			}
		}
		
		// Each data cell is freshly assigned inside the loops below; this first instance is never
		// added.
		PdfPCell cellInfo_cell = new PdfPCell();		
		
		// rows must hold at least getNoOfRows() entries, since the loop indexes it directly up to
		// that count.
		PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
		
		// Only rows 0 and 1 produce output; any further rows are read but fall through both
		// branches and are dropped.
		for (int i=0; i<pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			
			// For row 0, cell_info must hold at least getColsInEachRow() cells, as the inner loop
			// reads that many by index.
			PDFFormatData.RowInfo row = rows[i];
			
			if (i==0) {
				
				if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
				}
				
				PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
				// PdfPTable only draws complete rows, so the cells added across the headers and
				// data should total a multiple of the column count for the last row to appear.
				for (int j=0; j<row.getColsInEachRow(); j++) {
					Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
					vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
					cellInfo_cell = new PdfPCell();
					
					// A cell's value is split into lines and each line becomes its own Paragraph,
					// so line breaks in the data become separate text blocks.
					String sent = cell_info[j].getValue();
					// System.lineSeparator() is "\n" on Unix-like systems and "\r\n" on Windows,
					// so a value only splits when its line endings match the platform the report
					// runs on; otherwise it stays one paragraph.
					String[] sents = sent.split(System.lineSeparator());
					
					for (int z=0; z<sents.length; z++) {
						// A new Paragraph per line lets each carry its own 4 pt spacing after,
						// which spaces the lines more than the leading alone would.
						Paragraph pr = new Paragraph();
						Chunk tmp = new Chunk(sents[z], vw_comment_font);
						// Leading of 1 pt plus 1.0 times 9 pt gives 10 pt between lines within one
						// paragraph.
						pr.setLeading(1.0f, 1.0f);
						pr.setIndentationRight(25.0f);
						// Indents of 55 pt left and 25 pt right narrow the text width of the
						// column, before cell padding.
						pr.setIndentationLeft(55.0f);
						pr.add(tmp);
						pr.setSpacingBefore(0.0f);
						pr.setSpacingAfter(4.0f);
						cellInfo_cell.addElement(pr);
					}
					
					cellInfo_cell.setPaddingTop(7f);
					cellInfo_cell.setPaddingBottom(5f);
					cellInfo_cell.setBorder(0);
					// j counts columns within the row, so columns 0, 2, 4 and so on are shaded
					// PINKGREY and the others stay white; with three columns the outer two are
					// shaded.
					if (j%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					}
					table1.addCell(cellInfo_cell);					
				}
			}
			else if (i==1) {
				// The second header row uses these fixed labels, not the data's headers, and
				// heads.get(k) is read for every header index, so this table type needs at most
				// three headers.
				List<String> heads = new ArrayList<String>();
				heads.add("Possible Risks");
				heads.add("Possible Risks");
				heads.add("Possible Risks");
				// Same type check and colours as the first header row, giving a second coloured
				// band between the row 0 cells and the row 1 cells.
				for (int k=0; k<pdf_data_table.getTableInfo().getTableHeaders().length; k++) {
					
					if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_SUMMARY_TABLE) {
					
						// White 11 pt text on the coloured backgrounds chosen below.
						PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(heads.get(k), white_header)));
						header_cell.setBorder(0);
						header_cell.setPaddingTop(5f);
						header_cell.setPaddingBottom(9f);
						header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						if (k==0) {
							header_cell.setBackgroundColor(Colors.BLUEGREEN);
						}
						else if (k==1) {
							header_cell.setBackgroundColor(Colors.DARKTBLUE);
						}
						else if (k==2) {
							header_cell.setBackgroundColor(Colors.BLUEGREEN);
						}
						table1.addCell(header_cell);
					}
				}
				
				PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
				// Row 1 cells are built like row 0, but with 15 pt indents on both sides instead
				// of 55 pt left and 25 pt right.
				for (int j=0; j<row.getColsInEachRow(); j++) {

					Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 11f, Font.UNDEFINED, BaseColor.BLACK);	
					vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
					cellInfo_cell = new PdfPCell();
					
					String sent = cell_info[j].getValue();
					String[] sents = sent.split(System.lineSeparator());
										
					for (int z=0; z<sents.length; z++) {
						Paragraph pr = new Paragraph();
						Chunk tmp = new Chunk(sents[z], vw_comment_font);
						pr.setLeading(1.0f, 1.0f);
						// The narrower indents leave more text width for row 1 values than the row
						// 0 values get.
						pr.setIndentationRight(15.0f);
						pr.setIndentationLeft(15.0f);
						pr.add(tmp);
						pr.setSpacingBefore(0.0f);
						pr.setSpacingAfter(4.0f);
						cellInfo_cell.addElement(pr);
					}
					
					cellInfo_cell.setPaddingTop(7f);
					cellInfo_cell.setPaddingBottom(5f);
					cellInfo_cell.setBorder(0);		
					if (j%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					}
					table1.addCell(cellInfo_cell);					
				}

			}
		}
		
		// With both flags false the last row keeps its natural height instead of being stretched
		// to the bottom of the page, on both intermediate and final pages.
		table1.setExtendLastRow(false, false);
		// Rows that do not fit the remaining space are split on the current page rather than first
		// being moved whole to the next page.
		table1.setSplitLate(false);
		
		return table1;
	}
	
	/**
	 * Builds a one-row legend: three bold labels each followed by a solid colour swatch, and a
	 * wide empty filler cell.
	 */
	public static PdfPTable drawColorIndication4Summary() {
		TestReportVW objRAC = new TestReportVW();
		
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 8f, Font.BOLD, BaseColor.BLACK);	
		
		// Seven columns: label, swatch, label, swatch, label, swatch, filler.
		PdfPTable indicate_table = new PdfPTable(7);	
		// Relative widths summing to 21.4; scaled to 523 pt, the first label column is about 61.1
		// pt and the filler about 210.2 pt.
		float[] width = {2.5f, 2.2f, 2.0f, 2.2f, 1.7f, 2.2f, 8.6f};
		// setWidths throws DocumentException when the array length differs from the column count;
		// it is printed here and the table keeps its default equal widths.
		try {
			indicate_table.setWidths(width);
		}
		catch(DocumentException de) {
			de.printStackTrace();
		}
				
		// Stored as ints and widened to float by the padding setters; 1 pt above and 3 pt below
		// the text.
		int padding_top = 1;
		int paddint_bot = 3;
		
		indicate_table.setTotalWidth(523);
        indicate_table.setLockedWidth(true);
        
        // Zero side padding lets the label text sit right against the swatch cell that follows it.
        PdfPCell indicate_cell = new PdfPCell(new Phrase(new Chunk("Most Abnornal: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        // A single space gives the swatch cell a line of text height; the background colour is
        // what makes it visible as a coloured block.
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        // The swatch colours follow the labels: DARKTRED after the first label, YELLOWORANGE after
        // the second and TREATMENTSGREEN after the third.
        indicate_cell.setBackgroundColor(Colors.DARKTRED);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk("   Abnormal: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_cell.setBackgroundColor(Colors.YELLOWORANGE);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk("   Normal: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_cell.setBackgroundColor(Colors.TREATMENTSGREEN);
        indicate_table.addCell(indicate_cell);
        
        // This seventh cell completes the row; PdfPTable only renders complete rows, so without it
        // the legend would not appear.
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
        
        indicate_cell.setBorder(0);
        indicate_table.addCell(indicate_cell);
		
		// 10 pt spacing after separates the legend from the table the caller adds next.
		indicate_table.setSpacingAfter(10f);
		
		return indicate_table;
	}
	
	
	/**
	 * Builds a three-column legend row of a label, a swatch drawn by a red rounded-outline event,
	 * and an empty filler.
	 */
	public static PdfPTable drawColorIndication4HighRisk() {
		TestReportVW objRAC = new TestReportVW();
		
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);	
		
		// The three cells that reach addCell here — label, swatch and filler — fill exactly this
		// one row.
		PdfPTable indicate_table = new PdfPTable(3);	
		// Relative widths summing to 21.7: at 523 pt the columns come to about 72.3, 60.3 and
		// 390.4 pt.
		float[] width = {3f, 2.5f, 16.2f};
		try {
			indicate_table.setWidths(width);
		}
		catch(DocumentException de) {
			de.printStackTrace();
		}
				
		int padding_top = 1;
		int paddint_bot = 4;
		
		indicate_table.setTotalWidth(523);
        indicate_table.setLockedWidth(true);
        
        PdfPCell indicate_cell = new PdfPCell(new Phrase(new Chunk("Increased Risk: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        // The swatch is drawn by a cell event from TestReportVW at layout time rather than by a
        // background colour, so it takes the event's rounded shape.
        indicate_cell.setCellEvent(objRAC.roundRectangleRed);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk("   Moderate Risk: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_cell.setCellEvent(objRAC.roundRectangleYellow);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
        // The filler closes the three-column row so the table renders.
        indicate_table.addCell(indicate_cell);
		
		indicate_table.setSpacingAfter(10f);
		
		return indicate_table;
	}
	
	
	/**
	 * Builds a three-column legend row of a label, a swatch drawn by a yellow rounded-outline
	 * event, and an empty filler, with the same widths as the high-risk legend.
	 */
	public static PdfPTable drawColorIndication4ModerateRisk() {
		TestReportVW objRAC = new TestReportVW();
		
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);	
		
		// The label, swatch and filler added below are the three cells that make up this row.
		PdfPTable indicate_table = new PdfPTable(3);	
		float[] width = {3f, 2.5f, 16.2f};
		try {
			indicate_table.setWidths(width);
		}
		catch(DocumentException de) {
			de.printStackTrace();
		}
				
		int padding_top = 1;
		int paddint_bot = 4;
		
		indicate_table.setTotalWidth(523);
        indicate_table.setLockedWidth(true);
        
        PdfPCell indicate_cell = new PdfPCell(new Phrase(new Chunk("High Risk: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_cell.setCellEvent(objRAC.roundRectangleRed);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk("   Moderate Risk: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        // This label is the first cell added to the table, so it lands in the 3 pt wide column.
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        // A yellow rounded outline from TestReportVW marks the swatch; it is drawn when the cell
        // is laid out.
        indicate_cell.setCellEvent(objRAC.roundRectangleYellow);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
        // Third added cell, completing the row.
        indicate_table.addCell(indicate_cell);
		
		indicate_table.setSpacingAfter(10f);
		
		return indicate_table;
	}
	
	/**
	 * Builds a seven-column legend that pairs three genotype labels with red, yellow and plain
	 * rounded-outline swatches, followed by a filler.
	 */
	public static PdfPTable drawColorIndication4SummaryType() {
		TestReportVW objRAC = new TestReportVW();
		
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);	
		
		// Same label-swatch-label-swatch-label-swatch-filler layout as
		// drawColorIndication4Summary, but with outlined swatches in place of filled ones.
		PdfPTable indicate_table = new PdfPTable(7);	
		// Relative widths summing to 21.7; the first label column gets about 96.4 pt at 523 pt to
		// fit its longer text.
		float[] width = {4f, 2.5f, 3.1f, 2.5f, 2f, 2.5f, 5.1f};
		try {
			indicate_table.setWidths(width);
		}
		catch(DocumentException de) {
			de.printStackTrace();
		}
				
		int padding_top = 1;
		int paddint_bot = 4;
		
		indicate_table.setTotalWidth(523);
        indicate_table.setLockedWidth(true);
        
        // Label cells carry no cell event, so only the swatch cells get outlines.
        PdfPCell indicate_cell = new PdfPCell(new Phrase(new Chunk("MUTANT ( Homozygote)- Most Abnormal: ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        // Red outline for the first swatch; the next two swatches use the yellow and the plain
        // roundRectangle events.
        indicate_cell.setCellEvent(objRAC.roundRectangleRed);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk("Heterozygote- Abnormal:", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_cell.setCellEvent(objRAC.roundRectangleYellow);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk("Wild-Normal:", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
		
		indicate_cell.setBorder(0);
		indicate_cell.setPaddingLeft(0);
        indicate_cell.setPaddingRight(0);
        indicate_cell.setPaddingTop(padding_top);
        indicate_cell.setPaddingBottom(paddint_bot);
        // The plain roundRectangle event of TestReportVW, in place of a colour-named one, marks
        // the normal swatch.
        indicate_cell.setCellEvent(objRAC.roundRectangle);
        indicate_table.addCell(indicate_cell);
        
        indicate_cell = new PdfPCell(new Phrase(new Chunk(" ", header_font)));
        
        indicate_cell.setBorder(0);
        // Seventh cell, completing the row.
        indicate_table.addCell(indicate_cell);
		
		indicate_table.setSpacingAfter(10f);
		
		return indicate_table;
	}
	
	/**
	 * Builds a risk-detail table: a parent single-column table holding a header row table and one
	 * nested table per row group, with gene, risk and treatment cells formatted by their special
	 * flag and marked with coloured outlines.
	 */
	public static PdfPTable drawCardiaxHighRisks(PDFFormatData pdf_data_table) {
		
		// Supplies the rounded-rectangle cell events and the table event used below.
		TestReportVW objRAC = new TestReportVW();
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD, BaseColor.BLACK);
		Font header_font_white = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.WHITE);
		Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
		Font cellInfo_font_white = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.WHITE);
		
		// Four relative widths, so the data must declare four columns; with any other count
		// setWidths throws, the exception is printed, and the columns fall back to equal widths.
		float[] width = {1.4f, 3f, 5.2f, 10.2f};
		
		// Parent
		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
		// addCell(PdfPTable) wraps each nested table in a copy of the default cell, so a zero
		// border here keeps the nested tables from being framed.
		table1.getDefaultCell().setBorder(0);
		
		//TABLE HEADER
		PdfPTable header_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
		
		// header table
		try {
			// The same width array is reused for every nested table below, which keeps their
			// columns aligned with this header row.
			header_table.setWidths(width);
		} catch(DocumentException de) {
			de.printStackTrace();
		}
		header_table.setWidthPercentage(100);
		header_table.setTotalWidth(523);
		header_table.setLockedWidth(true);
		// Keep-together moves the header table whole to the next page if it does not fit, instead
		// of splitting it.
		header_table.setKeepTogether(true);
        
        PdfPCell name_cell = new PdfPCell(new Phrase(new Chunk("MUTANT ( Homozygote): Most Abnormal", header_font2)));
        name_cell.setCellEvent(objRAC.roundRectangleRed);
        name_cell.setPaddingTop(4f);
        name_cell.setPaddingBottom(8f);
        name_cell.setColspan(4);
        name_cell.setBorder(2);
        name_cell.setBorderColor(Colors.LIGHTGRAY);
        name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        
		for (int i=0; i<pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			
			// Headers are added only for the high-risk and moderate-risk types; for other types
			// the header table has no cells.
			if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_HIGH_RISK_TABLE || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_MODERATE_RISK_TABLE) {
			
				// Bold black 9 pt header text; the side border widths set next are cleared by
				// setBorder(0), so headers show no border lines.
				PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
				if (i==pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
					header_cell.setBorderWidthRight(0f);
				}
				if (i==0) {
					header_cell.setBorderWidthLeft(0f);
				}
				header_cell.setBorder(0);
				header_cell.setBorderWidthTop(0f);
				header_cell.setPaddingTop(1f);
				header_cell.setPaddingBottom(5f);
				header_cell.setBorderColor(Colors.LIGHTGRAY);
				header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				header_table.addCell(header_cell);
			}
		}
		
		//ROW INFO
		
		table1.addCell(header_table);
		
		// Each cell is freshly assigned in the row loop; this first instance is never added.
		PdfPCell cellInfo_cell = new PdfPCell();		
		PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
		
		//TABLE CELLS LOOP
		List<List<PDFFormatData.CellInfo>> all_cell_list = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		// Each source row becomes a list of its first getColsInEachRow() cells; rows must hold at
		// least getNoOfRows() entries and each row that many cells.
		for (int i=0; i<pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			
			Boolean flag = false;
			
			int count = 0;
			
			List<PDFFormatData.CellInfo> cell_list = new ArrayList<PDFFormatData.CellInfo>();
			
			PDFFormatData.RowInfo row = rows[i];
			
			PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
			
			// Cells past getColsInEachRow() in a row's array are ignored.
			for (int j=0; j<row.getColsInEachRow(); j++) {
				cell_list.add(cell_info[j]);
			}
			
			// Rows stay in their original order, which the regrouping below depends on.
			all_cell_list.add(cell_list);
		}
		
		// Holds one list per full row plus any short rows that follow it.
		List<List<PDFFormatData.CellInfo>> all_cell_list_mod = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		// a row with fewer cells than columns continues the previous full row (row spans)
		while(all_cell_list.size() != 0) {
			List<PDFFormatData.CellInfo> cell_temp_one = all_cell_list.get(0);
			all_cell_list.remove(0);
			// Example with four columns and rows of 4, 3, 3 and 4 cells: the first group collects
			// 4+3+3 = 10 cells and the last row starts a new group of 4.
			if (cell_temp_one.size() == pdf_data_table.getTableInfo().getNoOfCols()) {
				// A copy is stored, so addAll below grows the group without changing the list
				// taken from all_cell_list.
				all_cell_list_mod.add(new ArrayList<PDFFormatData.CellInfo>(cell_temp_one));
			}
			else {
				// The first row must be full; a short first row finds no previous group and
				// get(-1) throws IndexOutOfBoundsException.
				all_cell_list_mod.get(all_cell_list_mod.size() - 1).addAll(cell_temp_one);
			}
		}
		
		PdfPCell table1_inner_cell = null;
		
		// One nested table per group, so a cell with a row span and the shorter rows it covers
		// stay in the same table.
		for (int i=0; i<all_cell_list_mod.size(); i++) {
			
			List<PDFFormatData.CellInfo> current_row_cells = all_cell_list_mod.get(i);
			
			// Same column count and widths as the header table, so the group's columns sit under
			// the header's columns.
			PdfPTable row_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
			
			try {
				row_table.setWidths(width);
			} catch(DocumentException de) {
				de.printStackTrace();
			}
			row_table.setWidthPercentage(100);
			row_table.setTotalWidth(523);
	    	row_table.setLockedWidth(true);
			// Keep-together moves a whole group to the next page rather than splitting a spanning
			// cell from the rows it covers.
			row_table.setKeepTogether(true);
			
			for (int j=0; j<current_row_cells.size(); j++) {
				// The special flag picks one of four formats: rotated gene label, multi-line risk
				// text with bold headings, multi-line treatment text, or plain centred text.
				if (current_row_cells.get(j).getSpecialCellFlag() == PDFFormatData.SpecialCellFlags.VW_CG_GENE) {
					cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue(), cellInfo_font_white)));
					// Rotated 90 degrees, the gene name reads bottom to top down the narrow first
					// column.
					cellInfo_cell.setRotation(90);
					// i counts groups, not source rows, so the dark and light shades alternate per
					// gene group however many rows each group spans.
					if (i%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.LOGODARK);
					}
					else {
						cellInfo_cell.setBackgroundColor(Colors.LOGOLIGHT);
					}
					cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				}
				else if (current_row_cells.get(j).getSpecialCellFlag() == PDFFormatData.SpecialCellFlags.VW_CG_POSSIBLE_RISK) {
					cellInfo_cell = new PdfPCell();
					
					// text between "||" is a bold heading, "|" separates lines
					String sent = current_row_cells.get(j).getValue();
					// Example: "||Heart||a|b||Diet||c" splits on "||" into "", "Heart", "a|b",
					// "Diet" and "c".
					String[] sents = sent.split("\\|\\|");
					List<String> heads = new ArrayList<String>();
					// The lazy group captures each text between a pair of "||"; for the example
					// above it yields the headings "Heart" and "Diet".
					Pattern pattern = Pattern.compile("\\|\\|(.*?)\\|\\|");
					Matcher matcher = pattern.matcher(sent);
					while (matcher.find()) {
						heads.add(matcher.group(1));
					}
					
					// A leading "" piece from a value that starts with "||" still produces one
					// empty paragraph, since splitting "" on "|" returns one empty string.
					for (int z=0; z<sents.length; z++) {
						String s = sents[z];
						String[] segs = s.split("\\|");
						Boolean bold = false;
						// Match is by text, so any piece equal to a heading's text is set bold,
						// wherever it appears.
						if (heads.contains(s)) {
							 bold = true;
						}
						else {
							 bold = false;
						}
						
						// A new font per piece sets bold only for heading pieces; "a|b" and "c"
						// from the example stay regular.
						if (bold) {
							vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);	
						}
						else {
							vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);
						}
						
						// Each single-"|" segment becomes a paragraph, so "a|b" prints as two
						// lines "a" and "b".
						for (int zz=0; zz<segs.length; zz++) {
							Paragraph pr = new Paragraph();
							Chunk tmp = new Chunk(segs[zz], vw_comment_font);
							// Leading of 1.3 pt plus 1.0 times 9 pt gives 10.3 pt between wrapped
							// lines.
							pr.setLeading(1.3f, 1.0f);
							pr.setIndentationRight(5.0f);
							pr.setIndentationLeft(5.0f);
								
							pr.add(tmp);
							pr.setSpacingBefore(0.0f);
							pr.setSpacingAfter(4.0f);
							cellInfo_cell.addElement(pr);
						}
					}
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				}
				else if (current_row_cells.get(j).getSpecialCellFlag() == PDFFormatData.SpecialCellFlags.VW_CG_TREATMENT) {
					// Treatment text uses only single "|" separators and has no bold headings.
					cellInfo_cell = new PdfPCell();
					
					String sent = current_row_cells.get(j).getValue();
					// Example: "Exercise|Diet" becomes two paragraphs, "Exercise" and "Diet".
					String[] segs = sent.split("\\|");
					for (int zz=0; zz<segs.length; zz++) {
						Paragraph pr = new Paragraph();
						vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);
						Chunk tmp = new Chunk(segs[zz], vw_comment_font);
						// Leading of 1.0 pt plus 0.9 times 9 pt gives 9.1 pt, tighter than the
						// risk text.
						pr.setLeading(1.0f, 0.9f);
						pr.setIndentationRight(5.0f);
						pr.setIndentationLeft(10.0f);							
						pr.add(tmp);
						pr.setSpacingBefore(0.0f);
						pr.setSpacingAfter(4.0f);
						cellInfo_cell.addElement(pr);
					}
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				}
				else {
					// Cells with any other flag show their value as one centred phrase in regular
					// 9 pt text.
					cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue(), cellInfo_font)));
					cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				}
				
				// Within the nested table a row span pushes the later cells of the group into the
				// remaining columns, which is how a short row's cells land to the right of the
				// spanning cell.
				cellInfo_cell.setRowspan(current_row_cells.get(j).getCellSpan());
				cellInfo_cell.setBorderWidth(0.25f);
				cellInfo_cell.setPaddingTop(1f);
				cellInfo_cell.setPaddingBottom(5f);
				cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
				// BaseColor.equals compares the RGB value, so any cell colour equal to green,
				// yellow or red gets that outline; other colours get none, and getCellColor must
				// not return null.
				if (current_row_cells.get(j).getCellColor().equals(BaseColor.GREEN)) {
					cellInfo_cell.setCellEvent(objRAC.roundRectangle);
				} 	
				if (current_row_cells.get(j).getCellColor().equals(BaseColor.YELLOW)) {
					cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
				} 
				if (current_row_cells.get(j).getCellColor().equals(BaseColor.RED)) {
					cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
				}
				row_table.addCell(cellInfo_cell);					
			}
			// Wrapping the group table in a borderless cell adds it to the parent as one row.
			table1_inner_cell = new PdfPCell(row_table);
			table1_inner_cell.setBorder(0);
			table1.addCell(table1_inner_cell);
		}

		// The table event is drawn around the whole parent table after layout.
		table1.setTableEvent(objRAC.tableRoundRectangleDarkBlue);
		
		return table1;
	}
	
	
	/**
	 * Builds the low-risk gene table: a title bar and coloured header row in a nested header
	 * table, then one nested three-column table per row group, with '|' in values turned into line
	 * breaks and a checkerboard shading.
	 */
	public static PdfPTable drawCardiaxNormal(PDFFormatData pdf_data_table) {
		
		TestReportVW objRAC = new TestReportVW();
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD, BaseColor.WHITE);
		Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.WHITE);
		Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
		Font cellInfo_font_header = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font cellInfo_font_header_white = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.WHITE);
		
		// Three equal widths, so the data must have three columns or setWidths throws and the
		// printed exception leaves equal widths anyway.
		float[] width = {1f, 1f, 1f};
		
		// Parent
		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
		// Zero padding on the parent's default cell lets the nested tables fill the full 523 pt
		// without an inset.
		table1.getDefaultCell().setPadding(0f);
		table1.getDefaultCell().setBorder(0);
		table1.setSpacingAfter(5f);
		
		//TABLE HEADER
		PdfPTable header_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
		// Writes the column count to standard output on every call.
		System.out.println(pdf_data_table.getTableInfo().getNoOfCols());
		
		try {
			header_table.setWidths(width);
		} catch(DocumentException de) {
			de.printStackTrace();
		}
		header_table.setWidthPercentage(100);
		header_table.setTotalWidth(523);
        header_table.setLockedWidth(true);
		header_table.setKeepTogether(true);
        
        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk("Low Risk Genes", header_font)));
        
        header_cell.setPaddingTop(3f);
        // The title spans all data columns, forming the first full row of the header table.
        header_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols());
        header_cell.setPaddingBottom(8f);
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_cell.setBackgroundColor(Colors.MYMYCOLOR);
		header_table.addCell(header_cell);
        
		for (int i=0; i<pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			
			// Header cells are added only for CG_NORMAL_TABLE; with another type the header table
			// holds just the title.
			if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_NORMAL_TABLE) {
			
				header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
				// Per-column header colours for columns 0 to 2; a header from column 3 on keeps no
				// background behind its white text.
				if (i==0) {
					header_cell.setBackgroundColor(Colors.BLUEGREEN);
				}
				else if (i==1) {
					header_cell.setBackgroundColor(Colors.TREATMENTSGREEN);
				}
				else if (i==2) {
					header_cell.setBackgroundColor(Colors.DARKTBLUE);
				}
				header_cell.setPaddingTop(3f);
				header_cell.setPaddingBottom(8f);
				header_cell.setBorderColor(Colors.LIGHTGRAY);
				header_cell.setBorder(0);
				header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				header_table.addCell(header_cell);
			}
		}
		
		//ROW INFO
		table1.addCell(header_table);
		
		PdfPCell cellInfo_cell = new PdfPCell();		
		PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
		
		//TABLE CELLS LOOP
		List<List<PDFFormatData.CellInfo>> all_cell_list = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		for (int i=0; i<pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			
			Boolean flag = false;
			
			int count = 0;
			
			List<PDFFormatData.CellInfo> cell_list = new ArrayList<PDFFormatData.CellInfo>();
			
			PDFFormatData.RowInfo row = rows[i];
			
			PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
			
			for (int j=0; j<row.getColsInEachRow(); j++) {
				cell_list.add(cell_info[j]);
			}
			
			all_cell_list.add(cell_list);
		}
		
		List<List<PDFFormatData.CellInfo>> all_cell_list_mod = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		// a row with fewer cells than columns continues the previous full row (row spans)
		while(all_cell_list.size() != 0) {
			List<PDFFormatData.CellInfo> cell_temp_one = all_cell_list.get(0);
			all_cell_list.remove(0);
			if (cell_temp_one.size() == pdf_data_table.getTableInfo().getNoOfCols()) {
				all_cell_list_mod.add(new ArrayList<PDFFormatData.CellInfo>(cell_temp_one));
			}
			else {
				all_cell_list_mod.get(all_cell_list_mod.size() - 1).addAll(cell_temp_one);
			}
		}
		
		PdfPCell table1_inner_cell = null;
		
		for (int i=0; i<all_cell_list_mod.size(); i++) {
			
			List<PDFFormatData.CellInfo> current_row_cells = all_cell_list_mod.get(i);
			
			// Regrouping above works as in drawCardiaxHighRisks: short rows join the preceding
			// full row, and each group becomes one nested table with the same widths.
			PdfPTable row_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
			
			try {
				row_table.setWidths(width);
			} catch(DocumentException de) {
				de.printStackTrace();
			}
			row_table.setWidthPercentage(100);
			row_table.setTotalWidth(523);
	    	row_table.setLockedWidth(true);
			// Keep-together holds a gene's spanning cell with its continuation rows on one page.
			row_table.setKeepTogether(true);
			
			for (int j=0; j<current_row_cells.size(); j++) {
					
					// '|' is a regex metacharacter, so it is escaped to match literally; each one
					// is replaced with Constants.NEW_LINE to break the value into lines.
					cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue().replaceAll("\\|", Constants.NEW_LINE), cellInfo_font)));
				
				 // Column 0 is shaded on even groups and the other cells on odd groups, so group 0
				 // shades only column 0 and group 1 only columns 1 and 2; j counts within the
				 // whole group, so continuation cells from later rows are shaded like the
				 // non-first columns.
				 if (j== 0) {
					 if (i%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					 }
				}
				else {
					if (i%2 != 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					}
				}
				
				// The span comes from the data; a span of 1 is an ordinary cell.
				cellInfo_cell.setRowspan(current_row_cells.get(j).getCellSpan());
				cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
					cellInfo_cell.setBorderWidth(0.25f);
					cellInfo_cell.setPaddingTop(2f);
					cellInfo_cell.setPaddingBottom(6f);
					cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					
				row_table.addCell(cellInfo_cell);					
				
			}
			table1_inner_cell = new PdfPCell(row_table);
			
			table1_inner_cell.setBorder(0);
			table1.addCell(table1_inner_cell);
		}
		
		return table1;
	}
	
	/**
	 * Two-column version of drawCardiaxNormal: same title, regrouping and shading, but values are
	 * shown as they are, with no '|' conversion, and only two header colours.
	 */
	public static PdfPTable drawCardiaxNormalCopy(PDFFormatData pdf_data_table) {
		
		TestReportVW objRAC = new TestReportVW();
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD, BaseColor.WHITE);
		Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.WHITE);
		Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
		Font cellInfo_font_header = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font cellInfo_font_header_white = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.WHITE);
		
		// Two equal widths, so the data must declare two columns.
		float[] width = {1f, 1f};
		
		// Parent
		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
		table1.getDefaultCell().setPadding(0f);
		table1.getDefaultCell().setBorder(0);
		table1.setSpacingAfter(5f);
		
		//TABLE HEADER
		PdfPTable header_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
		
		try {
			header_table.setWidths(width);
		} catch(DocumentException de) {
			de.printStackTrace();
		}
		header_table.setWidthPercentage(100);
		header_table.setTotalWidth(523);
        header_table.setLockedWidth(true);
		header_table.setKeepTogether(true);
        
        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk("Low Risk Genes", header_font)));
        header_cell.setPaddingTop(3f);
        header_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols());
        header_cell.setPaddingBottom(8f);
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_cell.setBackgroundColor(Colors.MYMYCOLOR);
		header_table.addCell(header_cell);
        
		for (int i=0; i<pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			
			if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_NORMAL_TABLE) {
			
				// Headers from index 2 onward, if any, get no background colour.
				header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
				if (i==0) {
					header_cell.setBackgroundColor(Colors.BLUEGREEN);
				}
				else if (i==1) {
					header_cell.setBackgroundColor(Colors.TREATMENTSGREEN);
				}
				header_cell.setPaddingTop(3f);
				header_cell.setPaddingBottom(8f);
				header_cell.setBorderColor(Colors.LIGHTGRAY);
				header_cell.setBorder(0);
				header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				header_table.addCell(header_cell);
			}
		}
		
		//ROW INFO
		table1.addCell(header_table);
		
		PdfPCell cellInfo_cell = new PdfPCell();		
		PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
		
		//TABLE CELLS LOOP
		List<List<PDFFormatData.CellInfo>> all_cell_list = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		for (int i=0; i<pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			
			Boolean flag = false;
			
			int count = 0;
			
			List<PDFFormatData.CellInfo> cell_list = new ArrayList<PDFFormatData.CellInfo>();
			
			PDFFormatData.RowInfo row = rows[i];
			
			PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
			
			for (int j=0; j<row.getColsInEachRow(); j++) {
				cell_list.add(cell_info[j]);
			}
			
			all_cell_list.add(cell_list);
		}
		
		List<List<PDFFormatData.CellInfo>> all_cell_list_mod = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		// a row with fewer cells than columns continues the previous full row (row spans)
		while(all_cell_list.size() != 0) {
			List<PDFFormatData.CellInfo> cell_temp_one = all_cell_list.get(0);
			all_cell_list.remove(0);
			if (cell_temp_one.size() == pdf_data_table.getTableInfo().getNoOfCols()) {
				all_cell_list_mod.add(new ArrayList<PDFFormatData.CellInfo>(cell_temp_one));
			}
			else {
				all_cell_list_mod.get(all_cell_list_mod.size() - 1).addAll(cell_temp_one);
			}
		}
		
		PdfPCell table1_inner_cell = null;
		
		for (int i=0; i<all_cell_list_mod.size(); i++) {
			
			List<PDFFormatData.CellInfo> current_row_cells = all_cell_list_mod.get(i);
			
			PdfPTable row_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
			
			try {
				row_table.setWidths(width);
			} catch(DocumentException de) {
				de.printStackTrace();
			}
			row_table.setWidthPercentage(100);
			row_table.setTotalWidth(523);
	    	row_table.setLockedWidth(true);
			row_table.setKeepTogether(true);
			
			for (int j=0; j<current_row_cells.size(); j++) {
					// Values are used unchanged, so a '|' in the data prints as a literal
					// character.
					cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue(), cellInfo_font)));
				
				 // Same checkerboard as drawCardiaxNormal: column 0 on even groups, other cells on
				 // odd groups.
				 if (j== 0) {
					 if (i%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					 }
				}
				else {
					if (i%2 != 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					}
				}
				
				
				cellInfo_cell.setRowspan(current_row_cells.get(j).getCellSpan());
					cellInfo_cell.setPaddingTop(2f);
					cellInfo_cell.setPaddingBottom(6f);
					cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
					cellInfo_cell.setBorderWidth(0.25f);
					
				row_table.addCell(cellInfo_cell);					
				
			}
			table1_inner_cell = new PdfPCell(row_table);
			
			table1_inner_cell.setBorder(0);
			table1.addCell(table1_inner_cell);
		}
		
		return table1;
	}
	
	
/**
 * Builds a two-column summary for one risk type: a title bar coloured by the table's colour, a
 * header row with the second header shaded, and borderless value cells in the checkerboard
 * pattern.
 */
public static PdfPTable drawCardiaxSummaryType(PDFFormatData pdf_data_table) {
		
		TestReportVW objRAC = new TestReportVW();
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 13f, Font.BOLD, BaseColor.WHITE);
		Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 11f, Font.BOLD, BaseColor.BLACK);
		Font header_font_white2 = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.WHITE);
		Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
		Font cellInfo_font_header = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font cellInfo_font_header_white = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.WHITE);
		
		// Two equal widths, so the data must declare two columns.
		float[] width = {1f, 1f};
		
		// Parent
		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
		table1.getDefaultCell().setPadding(0f);
		table1.getDefaultCell().setBorder(0);
		table1.setSpacingAfter(5f);
		
		//TABLE HEADER
		PdfPTable header_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
		
		try {
			header_table.setWidths(width);
		} catch(DocumentException de) {
			de.printStackTrace();
		}
		header_table.setWidthPercentage(100);
		header_table.setTotalWidth(523);
        header_table.setLockedWidth(true);
		header_table.setKeepTogether(true);

		// The title is the table's own name, in 13 pt bold white, unlike the fixed titles of the
		// other builders.
		PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), header_font)));
        header_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols());
        header_cell.setPaddingTop(3f);
        header_cell.setPaddingBottom(8f);
        
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        header_cell.setBorder(0);
        
        // Compared with ==, so only the BaseColor.RED, YELLOW or GREEN constant objects themselves
        // select a colour; an equal-valued BaseColor, or any other colour, leaves the white title
        // with no background.
        if (pdf_data_table.getTableInfo().getTableColor() == BaseColor.RED) {
        	header_cell.setBackgroundColor(Colors.DARKTRED);
        }
        if (pdf_data_table.getTableInfo().getTableColor() == BaseColor.YELLOW) {
        	header_cell.setBackgroundColor(Colors.YELLOWORANGE);
        }
        if (pdf_data_table.getTableInfo().getTableColor() == BaseColor.GREEN) {
        	header_cell.setBackgroundColor(Colors.TREATMENTSGREEN);
        }
		header_table.addCell(header_cell);
			
		for (int i=0; i<pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			
			if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_SUMMARY_TABLE) {
			
				// Headers are added only for CG_SUMMARY_TABLE, in 11 pt bold black.
				header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font2)));
				
				// Only the second header (index 1) is shaded PINKGREY; the nesting leaves index 0
				// and indices 2 and above unshaded.
				if (i != 0) {
					if (i==1) {
						header_cell.setBackgroundColor(Colors.PINKGREY);
					}
				}
				
				header_cell.setPaddingTop(2f);
				header_cell.setPaddingBottom(7f);
				header_cell.setBorderColor(Colors.LIGHTGRAY);
				header_cell.setBorder(0);
				header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				
				header_table.addCell(header_cell);
			}
		}
		
		//ROW INFO
		table1.addCell(header_table);
		
		PdfPCell cellInfo_cell = new PdfPCell();		
		PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
		
		//TABLE CELLS LOOP
		List<List<PDFFormatData.CellInfo>> all_cell_list = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		for (int i=0; i<pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			
			Boolean flag = false;
			
			int count = 0;
			
			List<PDFFormatData.CellInfo> cell_list = new ArrayList<PDFFormatData.CellInfo>();
			
			PDFFormatData.RowInfo row = rows[i];
			
			PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
			
			for (int j=0; j<row.getColsInEachRow(); j++) {
				cell_list.add(cell_info[j]);
			}
			
			all_cell_list.add(cell_list);
		}
		
		List<List<PDFFormatData.CellInfo>> all_cell_list_mod = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		// a row with fewer cells than columns continues the previous full row (row spans)
		while(all_cell_list.size() != 0) {
			List<PDFFormatData.CellInfo> cell_temp_one = all_cell_list.get(0);
			all_cell_list.remove(0);
			if (cell_temp_one.size() == pdf_data_table.getTableInfo().getNoOfCols()) {
				all_cell_list_mod.add(new ArrayList<PDFFormatData.CellInfo>(cell_temp_one));
			}
			else {
				all_cell_list_mod.get(all_cell_list_mod.size() - 1).addAll(cell_temp_one);
			}
		}
		
		PdfPCell table1_inner_cell = null;
		
		for (int i=0; i<all_cell_list_mod.size(); i++) {
			
			List<PDFFormatData.CellInfo> current_row_cells = all_cell_list_mod.get(i);
			
			PdfPTable row_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
			
			try {
				row_table.setWidths(width);
			} catch(DocumentException de) {
				de.printStackTrace();
			}
			row_table.setWidthPercentage(100);
			row_table.setTotalWidth(523);
	    	row_table.setLockedWidth(true);
			row_table.setKeepTogether(true);
			
			for (int j=0; j<current_row_cells.size(); j++) {
					cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue(), cellInfo_font)));
				
				 // Same checkerboard shading as the low-risk tables, by group parity and position
				 // within the group.
				 if (j== 0) {
					 if (i%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					 }
				}
				else {
					if (i%2 != 0) {
						cellInfo_cell.setBackgroundColor(Colors.PINKGREY);
					}
				}
				
				
				cellInfo_cell.setRowspan(current_row_cells.get(j).getCellSpan());
					cellInfo_cell.setPaddingTop(2f);
					cellInfo_cell.setPaddingBottom(6f);
					cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
					cellInfo_cell.setBorderWidth(0.25f);
					// setBorder(0) comes last, so the width and colour set just before draw
					// nothing and the cells have no borders.
					cellInfo_cell.setBorder(0);
					
				row_table.addCell(cellInfo_cell);					
				
			}
			table1_inner_cell = new PdfPCell(row_table);
			table1_inner_cell.setBorder(0);
			table1.addCell(table1_inner_cell);
		}
		
		return table1;
	}
	
	/**
	 * Builds a four-column detail table in the high-risk layout, then appends lab notes,
	 * interpretation comments and TNP comments as full-width rows when each text is non-empty, and
	 * frames the whole table with a table event.
	 */
	public static PdfPTable drawCardiaxTNP(PDFFormatData pdf_data_table) {
		
		TestReportVW objRAC = new TestReportVW();
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font vw_comment_font2 = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);
		Font vw_comment_font_dis = new Font(Font.FontFamily.UNDEFINED, 8f, Font.UNDEFINED, BaseColor.BLACK);
		Font header_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 10f, Font.UNDEFINED, BaseColor.WHITE);
		Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
		Font cellInfo_font_white = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.WHITE);
		
		// Four relative widths summing to 19.8, so the data must declare four columns.
		float[] width = {1.4f, 3f, 5.7f, 9.7f};
		
		// Parent
		PdfPTable table1 = new PdfPTable(1);
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
		table1.getDefaultCell().setBorder(0);
		
		//TABLE HEADER
		PdfPTable header_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
		
		// header table
		try {
			header_table.setWidths(width);
		} catch(DocumentException de) {
			de.printStackTrace();
		}
		header_table.setWidthPercentage(100);
		header_table.setTotalWidth(523);
		
		header_table.setLockedWidth(true);
		header_table.setKeepTogether(true);
		
		for (int i=0; i<pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
			
			// Headers are added only for CG_OTHERS_TABLE; they end up borderless because
			// setBorder(0) follows the side-width settings.
			if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_OTHERS_TABLE) {
			
				PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
				if (i==pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
					header_cell.setBorderWidthRight(0f);
				}
				if (i==0) {
					header_cell.setBorderWidthLeft(0f);
				}
				header_cell.setBorder(0);
				header_cell.setBorderWidthTop(0f);
				header_cell.setPaddingTop(1f);
				header_cell.setPaddingBottom(5f);
				header_cell.setBorderColor(Colors.LIGHTGRAY);
				header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				header_table.addCell(header_cell);
			}
		}
		
		//ROW INFO
		table1.addCell(header_table);
		
		PdfPCell cellInfo_cell = new PdfPCell();		
		PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
		
		//TABLE CELLS LOOP
		List<List<PDFFormatData.CellInfo>> all_cell_list = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		for (int i=0; i<pdf_data_table.getTableInfo().getNoOfRows(); i++) {
			
			Boolean flag = false;
			
			int count = 0;
			
			List<PDFFormatData.CellInfo> cell_list = new ArrayList<PDFFormatData.CellInfo>();
			
			PDFFormatData.RowInfo row = rows[i];
			
			PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
			
			for (int j=0; j<row.getColsInEachRow(); j++) {
				cell_list.add(cell_info[j]);
			}
			
			all_cell_list.add(cell_list);
		}
		
		List<List<PDFFormatData.CellInfo>> all_cell_list_mod = new ArrayList<List<PDFFormatData.CellInfo>>();
		
		// a row with fewer cells than columns continues the previous full row (row spans)
		while(all_cell_list.size() != 0) {
			List<PDFFormatData.CellInfo> cell_temp_one = all_cell_list.get(0);
			all_cell_list.remove(0);
			if (cell_temp_one.size() == pdf_data_table.getTableInfo().getNoOfCols()) {
				all_cell_list_mod.add(new ArrayList<PDFFormatData.CellInfo>(cell_temp_one));
			}
			else {
				all_cell_list_mod.get(all_cell_list_mod.size() - 1).addAll(cell_temp_one);
			}
		}
		
		PdfPCell table1_inner_cell = null;
		
		for (int i=0; i<all_cell_list_mod.size(); i++) {
			
			List<PDFFormatData.CellInfo> current_row_cells = all_cell_list_mod.get(i);
			
			PdfPTable row_table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
			
			try {
				row_table.setWidths(width);
			} catch(DocumentException de) {
				de.printStackTrace();
			}	
			row_table.setWidthPercentage(100);
			row_table.setTotalWidth(523);
	    	row_table.setLockedWidth(true);
			row_table.setKeepTogether(true);
			
			for (int j=0; j<current_row_cells.size(); j++) {
				cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue(), cellInfo_font)));
				// Only the first cell of each group, usually the spanning gene cell, is rebuilt
				// with white text and rotated; the rest keep the black 9 pt phrase made just
				// above.
				if (j== 0) {
					cellInfo_cell = new PdfPCell(new Phrase(new Chunk(current_row_cells.get(j).getValue(), cellInfo_font_white)));
					// Rotation and the dark/light alternation by group index match the gene cells
					// of drawCardiaxHighRisks.
					cellInfo_cell.setRotation(90);
					if (i%2 == 0) {
						cellInfo_cell.setBackgroundColor(Colors.LOGODARK);
					}
					else {
						cellInfo_cell.setBackgroundColor(Colors.LOGOLIGHT);
					}
				}
				
				cellInfo_cell.setRowspan(current_row_cells.get(j).getCellSpan());
				cellInfo_cell.setBorderWidth(0.25f);
				cellInfo_cell.setPaddingTop(1f);
				cellInfo_cell.setPaddingBottom(5f);
				cellInfo_cell.setBorderColor(Colors.LIGHTGRAY);
				cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				// The same colour-to-outline mapping as drawCardiaxHighRisks; a colour that
				// matches none of the three gets no outline.
				if (current_row_cells.get(j).getCellColor().equals(BaseColor.GREEN)) {
					cellInfo_cell.setCellEvent(objRAC.roundRectangle);
				} 	
				if (current_row_cells.get(j).getCellColor().equals(BaseColor.YELLOW)) {
					cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
				} 
				if (current_row_cells.get(j).getCellColor().equals(BaseColor.RED)) {
					cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
				}
				row_table.addCell(cellInfo_cell);
			}
			table1_inner_cell = new PdfPCell(row_table);
			table1_inner_cell.setBorder(0);
			table1.addCell(table1_inner_cell);
		}		
        
        //COMMENTS
        Font comment_title = new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);	
        Font labnote_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);	
        Font labnote_title = new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);	
        // Each block is a bold underlined title ending in "\n" followed by another "\n" chunk,
        // which leaves an empty line between the title and its text.
        Phrase comment = new Phrase();
        Chunk cmt = new Chunk("Comments\n", comment_title);
		Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), vw_comment_font2);
		comment.add(cmt);
		// The separator chunk uses the body font, so the empty line has the body's height.
		comment.add(new Chunk("\n", vw_comment_font2));
		comment.add(comment_content);
		PdfPCell comment_cell = new PdfPCell(comment);
		// These cells are added to the single-column parent, so each one takes a full row under
		// the detail groups.
		comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
		comment_cell.setPaddingTop(2f);
		comment_cell.setPaddingBottom(6f);
		comment_cell.setPaddingLeft(2f);
		comment_cell.setPaddingRight(2f);
		// Left, bottom and right widths are zeroed, leaving only a light gray top rule that
		// separates each block from the one above.
		comment_cell.setBorderWidthLeft(0f);
		comment_cell.setBorderWidthBottom(0f);
		comment_cell.setBorderWidthRight(0f);
		comment_cell.setBorderColor(Colors.LIGHTGRAY);
		
		Phrase tnp_comment = new Phrase();
        Chunk tnp = new Chunk("TNP Comments\n", comment_title);
		Chunk tnp_comment_content = new Chunk(pdf_data_table.getTableInfo().getTableTNPComments(), vw_comment_font2);
		tnp_comment.add(tnp);
		tnp_comment.add(new Chunk("\n", vw_comment_font2));
		tnp_comment.add(tnp_comment_content);
		
		PdfPCell tnp_comment_cell = new PdfPCell(tnp_comment);
		tnp_comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
		tnp_comment_cell.setPaddingTop(2f);
		tnp_comment_cell.setPaddingBottom(6f);
		tnp_comment_cell.setPaddingLeft(2f);
		tnp_comment_cell.setPaddingRight(2f);
		tnp_comment_cell.setBorderWidthLeft(0f);
		tnp_comment_cell.setBorderWidthRight(0f);
		tnp_comment_cell.setBorderWidthBottom(0f);
		tnp_comment_cell.setBorderColor(Colors.LIGHTGRAY);
		
        Phrase labnote = new Phrase();
        Chunk lbt = new Chunk("Labnotes\n", labnote_title);
		Chunk labnote_content = new Chunk(pdf_data_table.getTableInfo().getTableLabNotes(), labnote_font);
		labnote.add(lbt);
		labnote.add(new Chunk("\n", labnote_font));
		labnote.add(labnote_content);
		
		
		PdfPCell labnote_cell = new PdfPCell(labnote);
		labnote_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
		labnote_cell.setPaddingTop(2f);
		labnote_cell.setPaddingBottom(6f);
		labnote_cell.setPaddingLeft(2f);
		labnote_cell.setPaddingRight(2f);
		labnote_cell.setBorderColor(Colors.LIGHTGRAY);
		labnote_cell.setBorderWidthLeft(0f);
		labnote_cell.setBorderWidthRight(0f);
		labnote_cell.setBorderWidthBottom(0f);
		
		// Blocks are added in the order lab notes, comments, TNP comments, regardless of the order
		// they were built; an empty string skips its block, and each getter must return non-null
		// text because length() is called on it.
		if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {	
			table1.addCell(labnote_cell);
		} 	
		if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {	
			table1.addCell(comment_cell);
		} 
		if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {	
			table1.addCell(tnp_comment_cell);
		}
	
		// The table event frames the parent table including any comment rows added above.
		table1.setTableEvent(objRAC.tableRoundRectangleDarkBlue);
		
		return table1;
	}

	
	/**
	 * Builds a two-column glossary with a green title bar and one term/definition row per entry;
	 * unlike the other builders, it lets a DocumentException from setWidths reach the caller.
	 */
	public static PdfPTable drawTable10() throws DocumentException {
		
		Font p_title = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		Font p_title2 = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);
		Font p_title_bold = new Font(Font.FontFamily.UNDEFINED, 9f, Font.BOLD, BaseColor.BLACK);
		
		BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
		
		// table creation
		PdfPTable table1 = new PdfPTable(2);
		// Two equal columns of about 261.5 pt each at the locked 523 pt width.
		table1.setWidths(new float[] { 1f, 1f });
		table1.setWidthPercentage(100);
		table1.setTotalWidth(523);
        table1.setLockedWidth(true);
        
        PdfPCell head_cell = new PdfPCell(new Phrase(new Chunk("Cardiax Glossary", 
    			new Font(Font.FontFamily.UNDEFINED, 11f, Font.UNDEFINED, BaseColor.WHITE))));
        
        head_cell.setBorder(0);
        // The title spans both columns, so the table's row count stays whole.
        head_cell.setColspan(2);
        head_cell.setPaddingTop(5f);
        head_cell.setPaddingBottom(9f);
        head_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        head_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head_cell.setBackgroundColor(Colors.REFERENCEGREEN);
        
        table1.addCell(head_cell);
    			
		// Arguments are term, border, span 1, color, head, first; first=true makes a term cell.
		// The color flags alternate so each row shades one cell and the shaded side swaps each
		// row: the first definition, then the second term, and so on.
		table1.addCell(drawCell2("ACE (angiotensin-converting enzyme) inhibitor", true, 1, true, true, true));
		table1.addCell(drawCell2("A medicine that lowers blood pressure by interfering with the breakdown of a protein-like substance involved in blood pressure regulation.", true, 1, false, true, false));
		table1.addCell(drawCell2("Abdominal aorta", true, 1, false, true, true));
		table1.addCell(drawCell2("The portion of the aorta in the abdomen.", true, 1, true, true, false));
		table1.addCell(drawCell2("Aneurysm", true, 1, true, true, true));
		table1.addCell(drawCell2("A sac-like protrusion from a blood vessel or the heart, resulting from a weakening of the vessel wall or heart muscle.", true, 1, false, true, false));
		table1.addCell(drawCell2("Angiotensin II receptor blocker(ARB)", true, 1, false, true, true));
		table1.addCell(drawCell2("A medicine that lowers blood pressure by blocking the action of angiotensin II, a chemical in the body that causes the blood vessels to tighten (constrict).", true, 1, true, true, false));
		table1.addCell(drawCell2("Aorta", true, 1, true, true, true));
		table1.addCell(drawCell2("The largest artery in the body and the main vessel to supply blood from the heart.", true, 1, false, true, false));
		table1.addCell(drawCell2("Arrhythmia (or dysrhythmia)", true, 1, false, true, true));
		table1.addCell(drawCell2("An abnormal heartbeat.", true, 1, true, true, false));
		table1.addCell(drawCell2("Aspirin", true, 1, true, true, true));
		table1.addCell(drawCell2("\u00a0Acetylsalicylic acid; a medicine used to relieve pain, reduce inflammation, and prevent blood clots.", true, 1, false, true, false));
		table1.addCell(drawCell2("Atherosclerosis\u00a0", true, 1, false, true, true));
		table1.addCell(drawCell2("A disease process that leads to the buildup of a waxy substance, called plaque, inside blood vessels.", true, 1, true, true, false));
		table1.addCell(drawCell2("Beta-blocker", true, 1, true, true, true));
		table1.addCell(drawCell2(" An antihypertensive\u00a0medicine that limits the activity of epinephrine, a hormone that increases blood pressure.", true, 1, false, true, false));
		table1.addCell(drawCell2("Blood pressure", true, 1, false, true, true));
		table1.addCell(drawCell2("The force or pressure exerted by the heart in pumping blood; the pressure of blood in the arteries.", true, 1, true, true, false));
		table1.addCell(drawCell2("Body mass index (BMI)", true, 1, true, true, true));
		table1.addCell(drawCell2("A number that indicates an increased risk of cardiovascular disease from a person being overweight. BMI is calculated using a formula of weight in kilograms divided by height in meters squared (BMI =W [kg]/H [m2]).", true, 1, false, true, false));
		table1.addCell(drawCell2("Cardiomyopathy\u00a0", true, 1, false, true, true));
		table1.addCell(drawCell2("A disease of the heart muscle that leads to generalized deterioration of the muscle and its pumping ability.", true, 1, true, true, false));
		table1.addCell(drawCell2("Cardiovascular (CV)", true, 1, true, true, true));
		table1.addCell(drawCell2("Pertaining to the heart and blood vessels\u00a0that make up\u00a0the circulatory system.", true, 1, false, true, false));
		table1.addCell(drawCell2("Cardiovascular Disease (CVD)", true, 1, false, true, true));
		table1.addCell(drawCell2(" A general term referring to conditions affecting the heart (cardio) and blood vessels (vascular system). May also simply be called heart disease.", true, 1, true, true, false));
		table1.addCell(drawCell2("Cholesterol", true, 1, true, true, true));
		table1.addCell(drawCell2("An oily substance that occurs naturally in the body, in animal fats and in dairy products, and that is transported in the blood. Limited\u00a0amounts are essential for the normal development of cell membranes. Excess amounts can lead to coronary artery.", true, 1, false, true, false));
		table1.addCell(drawCell2("Coronary heart disease", true, 1, false, true, true));
		table1.addCell(drawCell2(" Disease of the heart caused by a buildup of atherosclerotic plaque in the coronary arteries that\u00a0can lead to angina pectoris or heart attack.", true, 1, true, true, false));
		table1.addCell(drawCell2("Deep vein thrombosis", true, 1, true, true, true));
		table1.addCell(drawCell2("A blood clot in\u00a0a deep vein in the calf (DVT).", true, 1, false, true, false));
		table1.addCell(drawCell2("Diabetes (diabetes mellitus)", true, 1, false, true, true));
		table1.addCell(drawCell2("A disease in which the body doesn't produce or properly use insulin. Insulin is needed to convert sugar and starch into the energy used in daily life.", true, 1, true, true, false));
		table1.addCell(drawCell2("Enzyme", true, 1, true, true, true));
		table1.addCell(drawCell2(" A complex chemical capable of speeding up specific biochemical processes in the body.", true, 1, false, true, false));
		table1.addCell(drawCell2("Fibrillation", true, 1, false, true, true));
		table1.addCell(drawCell2("Rapid, uncoordinated contractions of individual heart muscle fibers. The heart chamber involved can't contract all at once and pumps blood ineffectively, if at all.", true, 1, true, true, false));
		table1.addCell(drawCell2("Heart attack", true, 1, true, true, true));
		table1.addCell(drawCell2("Death of, or damage to, part of the heart muscle caused by a lack of oxygen-rich blood flowing to the heart.", true, 1, false, true, false));
		table1.addCell(drawCell2("High blood pressure", true, 1, false, true, true));
		table1.addCell(drawCell2("A chronic increase in blood pressure above its normal range.", true, 1, true, true, false));
		table1.addCell(drawCell2("High density lipoprotein (HDL)", true, 1, true, true, true));
		table1.addCell(drawCell2("A component of cholesterol, HDL helps protect against heart disease by promoting cholesterol breakdown and removal from the blood; hence, its nickname \"good cholesterol\".", true, 1, false, true, false));
		table1.addCell(drawCell2("Homocysteine", true, 1, false, true, true));
		table1.addCell(drawCell2("An amino acid (one of the building blocks that makes up a protein) normally found in small amounts in the blood. Too much homocysteine in the blood may promote the buildup of fatty plaque in the arteries. For some people, high homocysteine.", true, 1, true, true, false));
		table1.addCell(drawCell2("Hypertension", true, 1, true, true, true));
		table1.addCell(drawCell2("High blood pressure.", true, 1, false, true, false));
		table1.addCell(drawCell2("Ischemic heart disease", true, 1, false, true, true));
		table1.addCell(drawCell2("Also called coronary artery disease and coronary heart disease, this term is applied to heart problems caused by narrowing of the coronary arteries, thereby causing a decreased blood supply to the heart.", true, 1, true, true, false));
		table1.addCell(drawCell2("Ischemic stroke", true, 1, true, true, true));
		table1.addCell(drawCell2("A type of stroke that is caused by blockage in a blood vessel.", true, 1, false, true, false));
		table1.addCell(drawCell2("Lipid", true, 1, false, true, true));
		table1.addCell(drawCell2("A fatty substance that is insoluble (cannot be dissolved) in the blood.", true, 1, true, true, false));
		table1.addCell(drawCell2("Myocardial infarction", true, 1, true, true, true));
		table1.addCell(drawCell2("A heart attack. The damage or death of an area of the heart muscle (myocardium) resulting from a blocked blood supply to the area. The affected tissue dies, injuring the heart. Symptoms include prolonged, intensive chest pain and a decrease.", true, 1, false, true, false));
		table1.addCell(drawCell2("Obesity", true, 1, false, true, true));
		table1.addCell(drawCell2("The condition of being significantly overweight. It usually applies when a person is 30% or more over ideal body weight. Obesity puts a strain on the heart and can increase the risk of developing high blood pressure and diabetes.", true, 1, true, true, false));
		table1.addCell(drawCell2("Plaque", true, 1, true, true, true));
		table1.addCell(drawCell2("A deposit of fatty (and other) substances in the inner lining of the artery wall characteristic of atherosclerosis.", true, 1, false, true, false));
		table1.addCell(drawCell2("Stroke", true, 1, false, true, true));
		table1.addCell(drawCell2("A sudden disruption of blood flow to the brain, either by a clot or a leak in a blood vessel.", true, 1, true, true, false));
		table1.addCell(drawCell2("Tachycardia", true, 1, true, true, true));
		table1.addCell(drawCell2("A type of arrhythmia that begins in the heart's upper chambers (the atria) and causes a very fast heart rate of 160 to 200 beats a minute. A resting heart rate is normally 60 to 100 beats a minute.", true, 1, false, true, false));
		table1.addCell(drawCell2("Thrombosis", true, 1, false, true, true));
		table1.addCell(drawCell2("A blood clot that forms inside the blood vessel or cavity of the heart.", true, 1, true, true, false));
		table1.addCell(drawCell2("Triglyceride", true, 1, true, true, true));
		table1.addCell(drawCell2("The most common fatty substance found in the blood; normally stored as an energy source in fat tissue. High triglyceride levels may thicken the blood and make a person more susceptible to clot formation. High triglyceride levels tend to accompany.", true, 1, false, true, false));
		table1.addCell(drawCell2("Vasodilators", true, 1, false, true, true));
		table1.addCell(drawCell2("Any medicine that dilates (widens) the arteries.", true, 1, true, true, false));
		
		return table1;
	}
	
/**
 * Makes one glossary cell: a centred term cell when first is true, or a definition cell holding an
 * indented paragraph otherwise; color and first are unboxed, so passing null for either throws
 * NullPointerException.
 */
public static PdfPCell drawCell2(String content, Boolean border, int span, Boolean color, Boolean head, Boolean first) {
		
		Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);
		PdfPCell head_cell = null;
		// Both branches set the same regular 9 pt black font, so head only needs to be non-null to
		// be read here and does not change the output.
		if (head != null) {
			vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9f, Font.UNDEFINED, BaseColor.BLACK);
		}
		
		BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
		
		// term cells hold plain text, definition cells an indented paragraph
		if (first) {
			// Term cells are text-mode cells, so the horizontal and vertical alignment set below
			// centres the term.
			head_cell = new PdfPCell(new Phrase(new Chunk(content, vw_comment_font)));
	        head_cell.setBorderColor(lightgray);
	        // The span becomes a row span; every glossary call passes 1.
	        head_cell.setRowspan(span);
	        head_cell.setPaddingTop(3f);
	        head_cell.setPaddingBottom(7f);
	        head_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        head_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	        // The flag shades the cell when false: color=false gives a PINKGREY background, true
	        // leaves it white.
	        if (!color) {
	        	head_cell.setBackgroundColor(Colors.PINKGREY);
	        }
		}
		else {
			
			// An empty cell filled with addElement works in composite mode, where the Paragraph's
			// own settings control the text layout.
			head_cell = new PdfPCell();
			
			Paragraph pr = new Paragraph();
			Chunk tmp = new Chunk(content, vw_comment_font);
			// Leading of 1 pt plus 1.0 times 9 pt gives 10 pt lines; the 15 pt left indent sets
			// definitions in from the cell edge more than the 5 pt right indent.
			pr.setLeading(1.0f, 1.0f);
			pr.setIndentationRight(5.0f);
			pr.setIndentationLeft(15.0f);
			pr.add(tmp);
			pr.setSpacingBefore(0.0f);
			pr.setSpacingAfter(4.0f);
			head_cell.addElement(pr);
			head_cell.setBorderColor(lightgray);
	        head_cell.setRowspan(span);
	        head_cell.setPaddingTop(3f);
	        head_cell.setPaddingBottom(7f);
	        // In composite mode iText ignores the cell's horizontal alignment, so definitions
	        // follow the Paragraph's default left alignment and only the vertical centring
	        // applies.
	        head_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        head_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	        if (!color) {
	        	head_cell.setBackgroundColor(Colors.PINKGREY);
	        }
			
		}
        
        // The cell is returned unadded; drawTable10 places it, and the caller must supply cells in
        // pairs for the two-column rows to render.
        return head_cell;
	}



}
