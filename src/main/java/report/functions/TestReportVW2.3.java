package main.java.report.functions;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.lis.constant.Constants;
import main.java.report.constant.Colors;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PDFFormatData.TableType;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;

/**
 * Builds the combined PDF report from prepared table data with iText. An instance holds layout
 * flags that change as sections are drawn, and these flags must change in the order goReport sets
 * them.
 */
public class TestReportVW2 {

    /**
     * Output file path for the PDF; it must be set before goReport is called.
     */
    public String RESULT = "";
    private PdfPCellEvent roundRectangle;
    private PdfPCellEvent roundRectangleGray;
    private PdfPCellEvent roundRectangleDarkBlue;
    private PdfPCellEvent roundRectangleYellow;
    private PdfPCellEvent roundRectangleRed;
    
    private static final BaseColor vibrant_sciences_color = new BaseColor(90, 190, 200);
    private static final BaseColor darktblue = WebColors.getRGBColor("#064791");
    private static final BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
    private static final BaseColor mymycolor = WebColors.getRGBColor("#252c3f");
    private static final BaseColor logolight = WebColors.getRGBColor("#8BBDC7");

    /**
     * Static, so every instance of this class shares one result flag.
     */
    private static boolean flag = true;
    private boolean apoflag = false;
    private boolean drawlogo = true;
    private boolean drawlogocardiax = false;
    private boolean drawpagecontent = true;
    /**
     * Shared source documents and font bytes. They must be loaded before goReport draws the GB, CG
     * or gut bacteria parts.
     */
    private static PdfReader CGEND_PDF;
    private static PdfReader BOOKLET_PDF;
    private static byte[] AR1TTF_BYTES;

    /**
     * Writes one PDF to RESULT with up to three sections in order: WZ tables, then GB tables
     * followed by the booklet pages, then CG tables followed by the CGEND pages. Returns flag,
     * which is false after any exception.
     */
    public boolean goReport(CustomerDetailsParams c_params,
            PatientDetailsParams p_params,
            SampleDetailsParams s_params,
            List<PDFFormatData> pdfDataVW_WZ,
            List<PDFFormatData> pdfDataVW_GB,
            List<PDFFormatData> pdfDataVW_CG,
            String TEMPLATE_FOLDER,
            Boolean draw_pp) {

        this.initailizeFlags();
        this.initializeTableSets();
        Document document = null;
        try {
            BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
            //Genomic Drugs Displayed Table Header Colors
            List<BaseColor> myColorList = new ArrayList<>();
            myColorList.add(BaseColor.GREEN);
            myColorList.add(BaseColor.YELLOW);
            myColorList.add(BaseColor.RED);

            //Table Name
            Font table_font = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE);
            Font symbol_font = new Font(Font.FontFamily.SYMBOL, 12, Font.BOLD, BaseColor.WHITE);
            Font table_font_regular = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, mymycolor);
            Font sub_title_font = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK);
            //Table Headers
            Font header_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
            //Large Comments Table Header
            Font header_font_cmt = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK);
            Font comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            Font significance_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.RED);
            //Comments Title
            Font comment_title = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);
            //LabNotes Table
            Font labnote_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            //LabNotes Title
            Font labnote_title = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);
            // The colored-cell markers come from this second instance, while the frame outline
            // uses this instance's roundRectangleDarkBlue.
            TestReportVW2 objRAC = new TestReportVW2();
            TestReportVW2.HeaderFooter event = new HeaderFooter(c_params, p_params, s_params, pdfDataVW_GB, TEMPLATE_FOLDER);
            // Named boxes can be read back from the writer by name. The header box is 500 × 55
            // points at the origin. The footer box is 40 × 20 points, spanning x 550 to 590 and y
            // 35 to 55.
            Rectangle headerBox = new Rectangle(0, 0, 500, 55);
            Rectangle footerBox = new Rectangle(550, 35, 590, 55);
            // With no WZ tables, the logo flag starts cleared for the whole run.
            if (pdfDataVW_WZ == null || pdfDataVW_WZ.size() == 0) {
                drawlogo = false;
            }
            // A4 is 595 × 842 points. The 185-point top margin and 105-point bottom margin leave
            // 552 points of flow height between the page event's header and footer. The left
            // margin of 0 and right margin of -5 make the flow 600 points wide, and the 523-point
            // frames are centred in it.
            document = new Document(PageSize.A4, 0, -5, 170 + 15, 105);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(RESULT));
            writer.setBoxSize("headerBox", headerBox);
            writer.setBoxSize("footerBox", footerBox);
            // The page event must be registered before document.open() so it also fires for the
            // first page.
            writer.setPageEvent(event);
            document.open();
            // draw_pp is unboxed here, so a null argument throws and the method returns false.
            if (draw_pp) {
                document.add(drawPatientProviderNew(writer, c_params, p_params, s_params));
            }

            PdfPTable tag_table2 = new PdfPTable(1);
            tag_table2.setWidthPercentage(100);
            tag_table2.setTotalWidth(523);
            tag_table2.setLockedWidth(true);
            PdfPCell table_tag_cell2 = new PdfPCell(new Phrase(new Chunk("The comments in this report are meant only for clinical guidance\n"
                    + "Please consult your physician for medication, treatment or life style management", header_font)));

            table_tag_cell2.setBorderColor(darktblue);
            table_tag_cell2.setBorderWidth(0);
            table_tag_cell2.setPaddingLeft(0);
            table_tag_cell2.setPadding(0);
            tag_table2.addCell(table_tag_cell2);
            tag_table2.setSpacingAfter(5);
            PdfPTable table = null;
            for (PDFFormatData pdf_data_table : pdfDataVW_WZ) {
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
                    // The extra column holds the rotated table name, which is added before any
                    // header so it occupies the first column of every spanned row.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                    // setWidths needs exactly one entry per column. REGULAR_TABLE therefore
                    // requires getNoOfCols() == 8, which with the name column makes nine. Any
                    // other count makes setWidths throw, and the whole report returns false.
                    table.setWidths(new float[]{0.9f, 3.1f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(false);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    // Eight widths, so TABLE_HEADING_TOP requires getNoOfCols() == 8.
                    table.setWidths(new float[]{3.8f, 1.7f, 1.6f, 1.6f, 1.9f, 1.9f, 2.1f, 2.1f});

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());

                    // Both width sets sum to 15.6, so only the first and third columns trade
                    // space. The CBC differential first column gets 5.6 / 15.6 ≈ 36% of the width
                    // instead of 3.9 / 15.6 = 25%. Either way getNoOfCols() must be 4.
                    if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName())) {
                        table.setWidths(new float[]{5.6f, 2.5f, 3.5f, 4f});
                    } else {
                        table.setWidths(new float[]{3.9f, 2.5f, 5.2f, 4f});
                    }

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else {
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1
                            || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                        table.setWidths(new float[]{1f, 1f, 1f, 1f});
                        table.setWidthPercentage(100);
                        table.setTotalWidth(523);
                        table.setLockedWidth(true);

                    } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                        table = new PdfPTable(2);
                        // 0.9 of 14.5 is the same share as the REGULAR_TABLE name column (0.9 of
                        // 0.9 + 3.1 + 7 × 1.5 = 14.5), so rotated labels line up across both table
                        // kinds. The header array must have one entry, and each row one cell.
                        table.setWidths(new float[]{0.9f, 13.6f});
                        table.setWidthPercentage(100);
                        table.setTotalWidth(523);
                        table.setLockedWidth(true);
                    }

                }
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
                    // The span covers only the header and data rows. Labnote and TNP rows added
                    // later span the full width instead.
                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);// 1 is header row                
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(Rectangle.RIGHT);

                    table.addCell(table_name_cell);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk("Comments", table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);// 1 is header row                
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(Rectangle.RIGHT);

                    table.addCell(table_name_cell);
                }
                for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {

                    //Case for Colored
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.GENOMICS_DRUG_TABLE) {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                        // Header colors are picked by position from myColorList. A
                        // GENOMICS_DRUG_TABLE may have at most three headers, colored green,
                        // yellow and red in that order; a fourth throws IndexOutOfBoundsException.
                        header_cell.setBackgroundColor(myColorList.get(i));
                        header_cell.setBorder(Rectangle.NO_BORDER);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    } else if (pdf_data_table.getTableInfo().getTableType() == TableType.WZ_COMMENT_TABLE) {
                        // replaceAll treats Constants.NEW_LINE as a regular expression. Every
                        // match becomes a space, which keeps the comment header on one line.
                        String newhead = pdf_data_table.getTableInfo().getTableHeaders()[i].replaceAll(Constants.NEW_LINE, " ");

                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, header_font_cmt)));
                        header_cell.setBorder(Rectangle.NO_BORDER);
                        header_cell.setPaddingTop(5f);
                        header_cell.setPaddingBottom(8f);

                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(header_cell);

                    } else {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP
                                || pdf_data_table.getTableInfo().getTableType() == TableType.TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                            // setGrayFill(0.85f) is a light gray: 0 is black and 1 is white.
                            header_cell.setGrayFill(0.85f);
                        }

                        // The outer sides and top are cleared so that the rounded frame, not the
                        // cell borders, forms the table's edge.
                        if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorderWidthRight(0f);
                        }
                        if (i == 0) {
                            header_cell.setBorderWidthLeft(0f);
                        }

                        header_cell.setBorderWidthTop(0f);
                        header_cell.setBorderColor(lightgray);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    }

                }
                PdfPCell cellInfo_cell = new PdfPCell();
                PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();

                // rows must hold at least getNoOfRows() entries, and each row at least
                // getColsInEachRow() cells.
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
                    PDFFormatData.RowInfo row = rows[i];
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.WZ_COMMENT_TABLE) {
                    }
                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                    for (int j = 0; j < row.getColsInEachRow(); j++) {
                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        if (cell_info[j].isIs_bold()) {
                            cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
                        }

                        // LDT rows get a branded prefix before the name and an asterisk after it
                        // in the first column. This check comes before every other special case.
                        if (rows[i].isIs_LDT() && j == 0) {
                            cellInfo_cell = new PdfPCell();
                            Phrase header = new Phrase();
                            header.add(new Chunk("Acmelab\u2122", new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, vibrant_sciences_color)));
                            header.add(new Chunk(cell_info[j].getValue(), cellInfo_font));
                            header.add(new Chunk("*", cellInfo_font));
                            cellInfo_cell.addElement(header);
                            cellInfo_cell.setPaddingLeft(10f);
                        } else if (cell_info[0].getValue().contains("Cortisol") && j == 2) {
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk("A.M.: 6.2-19.4\nP.M.: 2.3-11.9", cellInfo_font)));
                        } else if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.INFLAMMATION.getDisplayName()) && cell_info[j].getValue().indexOf("~") > -1 && cell_info[j].getValue().length() > 10) {
                            String before = cell_info[j].getValue().split("~")[0];
                            String after = cell_info[j].getValue().split("~")[1];
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(before + "~" + System.lineSeparator() + after, cellInfo_font)));
                        } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell = new PdfPCell();

                            Phrase comment3 = new Phrase();
                            // The first line of a comment becomes the heading. Later lines use the
                            // cell's own font when it has a color, otherwise 9-point black.
                            // getCellFont() must not be null.
                            String[] sents = cell_info[j].getValue().split(Constants.NEW_LINE);
                            for (int z = 0; z < sents.length; z++) {
                                String s = sents[z];
                                if (z == 0) {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 11f, Font.BOLD | Font.ITALIC, logolight);
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    // setLeading(1.5f, 1) means 1.5 points plus 1 × the font size.
                                    // That gives 12.5 points for the 11-point first line and 10.5
                                    // points for the 9-point lines. The first paragraph also gets
                                    // 6.5 points after it versus 5 for the rest.
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5f);
                                    pr.setIndentationLeft(5f);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0f);
                                    pr.setSpacingAfter(6.5f);
                                    cellInfo_cell.addElement(pr);
                                } else {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                                    if (cell_info[j].getCellFont().getColor() != null) {
                                        vw_comment_font = new Font(cell_info[j].getCellFont());
                                    }
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5f);
                                    pr.setIndentationLeft(5f);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0f);
                                    pr.setSpacingAfter(5f);
                                    cellInfo_cell.addElement(pr);
                                }
                            }
                            cellInfo_cell.setPaddingLeft(12f);

                        } else {
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                        }
                        // apoflag is an instance field tested on each row's first cell and not
                        // cleared again after the start of this method. Once any row mentions
                        // Apolipoprotein, every later GENOMICS_TABLE is followed by a new page
                        // holding the ApoE genotype table.
                        if (cell_info[0].getValue().contains("Apolipoprotein")) {
                            apoflag = true;
                        }
                        // getCellColor() must not be null. In this section only GREEN, YELLOW and
                        // RED get a rounded marker.
                        if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                        }
                        cellInfo_cell.setPaddingTop(2f);
                        cellInfo_cell.setPaddingBottom(5f);
                        cellInfo_cell.setBorderColor(lightgray);

                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setBorder(Rectangle.NO_BORDER);
                        }

                        if (j == row.getColsInEachRow() - 1) {
                            cellInfo_cell.setBorderWidthRight(0f);
                        }
                        if (j == 0) {
                            cellInfo_cell.setBorderWidthLeft(0f);
                        }
                        // The last data row drops its bottom line only when no comment, TNP or
                        // labnote block follows; those blocks draw their own top line as the
                        // separator. All three getters must return non-null strings.
                        if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableTNPComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableLabNotes().length() == 0
                                && i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                            cellInfo_cell.setBorderWidthBottom(0f);
                        }
                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        }
                        table.addCell(cellInfo_cell);
                    }
                }
                Phrase comment = new Phrase();
                Chunk cmt = new Chunk("Comments\n", comment_title);
                Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), comment_font);
                comment.add(cmt);
                comment.add(new Chunk("\n", comment_font));
                comment.add(comment_content);
                PdfPCell comment_cell = new PdfPCell(comment);
                comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                comment_cell.setPaddingTop(2f);
                comment_cell.setPaddingBottom(6f);
                comment_cell.setPaddingLeft(2f);
                comment_cell.setPaddingRight(2f);
                comment_cell.setBorderWidthLeft(0f);
                comment_cell.setBorderWidthBottom(0f);
                comment_cell.setBorderWidthRight(0f);
                comment_cell.setBorderColor(lightgray);

                Phrase tnp_comment = new Phrase();
                Chunk tnp = new Chunk("TNP Comments\n", comment_title);
                Chunk tnp_comment_content = new Chunk(pdf_data_table.getTableInfo().getTableTNPComments(), comment_font);
                tnp_comment.add(tnp);
                tnp_comment.add(new Chunk("\n", comment_font));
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
                tnp_comment_cell.setBorderColor(lightgray);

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
                labnote_cell.setBorderColor(lightgray);
                labnote_cell.setBorderWidthLeft(0f);
                labnote_cell.setBorderWidthRight(0f);
                labnote_cell.setBorderWidthBottom(0f);
                // Extra blocks sit below the data rows inside the same frame, with labnotes before
                // TNP comments.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }
                if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
                }
                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                // keepTogether asks iText to move the whole table to the next page rather than
                // break it. A table taller than a full page is still split.
                table.setKeepTogether(true);
                PdfPTable frame = new PdfPTable(1);
                PdfPCell frame_cell = new PdfPCell();
                // Unlocking lets the inner table take 100% of the frame cell's width: 523 − 2 left
                // padding − 3 right padding = 518 points. TABLE_HEADING_TOP gives 523 − 2.5 − 2.5
                // = 518 as well. The setTotalWidth(523) above no longer decides the width.
                table.setLockedWidth(false);
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3f);
                if (pdf_data_table.getTableInfo().getTableType() == TableType.GENOMICS_DRUG_TABLE) {
                    frame_cell.setPaddingLeft(0f);
                    frame_cell.setPaddingRight(0.5f);
                }
                frame_cell.setBorderWidthTop(2f);
                frame_cell.setBorderWidthBottom(2f);
                frame_cell.setBorderWidthLeft(2f);
                frame_cell.setBorderWidthRight(2f);
                frame_cell.setCellEvent(roundRectangleDarkBlue);
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3);
                frame_cell.setBorderColor(darktblue);
                // NO_BORDER comes last, so the cell draws no border of its own; the visible
                // outline is whatever roundRectangleDarkBlue paints.
                frame_cell.setBorder(Rectangle.NO_BORDER);
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    frame_cell.setPaddingLeft(2.5f);
                    frame_cell.setPaddingRight(2.5f);
                    table.setLockedWidth(false);
                }
                frame_cell.addElement(table);
                frame.addCell(frame_cell);
                frame.setWidthPercentage(100);
                frame.setKeepTogether(true);
                frame.setTotalWidth(523);
                frame.setLockedWidth(true);
                // Leaves 20 points between consecutive framed tables.
                frame.setSpacingAfter(20);

                document.add(frame);
                // The ApoE page is added right after the framed genomics table, so it always
                // starts on a fresh page.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE) {
                    if (apoflag) {
                        document.newPage();
                        document.add(drawApoEGenotypesTable());
                    }
                }
            }
            // The two gluten-free blocks follow the WZ tables only when there was at least one WZ
            // table.
            if (pdfDataVW_WZ != null) {
                if (pdfDataVW_WZ.size() != 0) {
                    document.add(drawGlutenFree(TEMPLATE_FOLDER));
                    document.add(drawGlutenFree2(TEMPLATE_FOLDER));
                }
            }

            // GB content starts on a new page only when WZ tables were drawn. drawlogo is cleared
            // before the first GB content is added.
            if (pdfDataVW_GB != null) {

                if (pdfDataVW_GB.size() != 0) {
                    if (pdfDataVW_WZ != null) {
                        if (pdfDataVW_WZ.size() != 0) {
                            document.newPage();
                        }
                    }
                    drawlogo = false;
                    document.add(drawPACScoreTag());
                }
            }

            for (PDFFormatData pdf_data_table : pdfDataVW_GB) {
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                    table.setWidths(new float[]{0.9f, 3.1f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{3.8f, 1.7f, 1.6f, 1.6f, 1.9f, 1.9f, 2.1f, 2.1f});

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.TABLE_TYPE_1
                        || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());

                    if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName())) {
                        table.setWidths(new float[]{5.6f, 2.5f, 3.5f, 4f});
                    } else {
                        table.setWidths(new float[]{3.9f, 2.5f, 5.2f, 4f});
                    }

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{1f, 1f, 1f, 1f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else {
                    // Gut bacteria tables use a fixed six-column grid: rotated name, four data
                    // columns and the significance column. The header array therefore needs five
                    // entries. The widths sum to 22.6, so inside the 518-point frame width the
                    // name column gets about 518 × 1.5 / 22.6 ≈ 34 points. The significance column
                    // gets about 518 × 7.3 / 22.6 ≈ 167 points.
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE
                            || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                        table = new PdfPTable(6);

                        table.setWidths(new float[]{1.5f, 5.8f, 2.5f, 2.7f, 2.8f, 7.3f});
                        table.setWidthPercentage(100);
                        table.setTotalWidth(523);
                        table.setLockedWidth(true);

                    } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                        table = new PdfPTable(2);
                        table.setWidths(new float[]{0.9f, 13.6f});
                        table.setWidthPercentage(100);
                        table.setTotalWidth(523);
                        table.setLockedWidth(true);
                    }

                }
                // With split-late off, a row that does not fit in the remaining space is split on
                // the current page instead of first being pushed to the next one.
                table.setSplitLate(false);
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE
                        || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE
                        || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);// 1 is header row                
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(Rectangle.RIGHT);

                    table.addCell(table_name_cell);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {

                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk("Comments", table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);// 1 is header row                
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(Rectangle.RIGHT);

                    table.addCell(table_name_cell);
                }

                for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {

                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                        String newhead = pdf_data_table.getTableInfo().getTableHeaders()[i].replaceAll(Constants.NEW_LINE, " ");

                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, header_font_cmt)));
                        header_cell.setBorder(Rectangle.NO_BORDER);
                        header_cell.setPaddingTop(5f);
                        header_cell.setPaddingBottom(8f);

                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(header_cell);

                    } else if (pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE
                            || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        String newhead = pdf_data_table.getTableInfo().getTableHeaders()[i].replaceAll(Constants.NEW_LINE, " ");
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD | Font.ITALIC, logolight))));
                        // Gut bacteria headers draw only a bottom line and inner dividers. The
                        // first and last headers omit the side facing the frame.
                        if (i == 0) {
                            header_cell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                        } else if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                        } else {
                            header_cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                        }

                        header_cell.setBorderColor(lightgray);
                        header_cell.setPaddingTop(3f);
                        header_cell.setPaddingBottom(7f);

                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(header_cell);
                    } else {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP
                                || pdf_data_table.getTableInfo().getTableType() == TableType.TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                            header_cell.setGrayFill(0.85f);
                        }

                        if (i == 0) {
                            header_cell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                        } else if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                        } else {
                            header_cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                        }

                        header_cell.setBorderColor(lightgray);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    }

                }
                PdfPCell cellInfo_cell = new PdfPCell();
                PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();

                PDFFormatData.CellInfo[] sigs = pdf_data_table.getTableInfo().getGutBacteriaClinicalSignificance();

                // sigs_list is a separate list consumed from the front as significance cells are
                // placed, so the source array is left unchanged.
                List<PDFFormatData.CellInfo> sigs_list = new ArrayList<>();
                List<Integer> spans = new ArrayList<>();
                for (int ls = 0; ls < sigs.length; ls++) {
                    PDFFormatData.CellInfo c = sigs[ls];
                    spans.add(c.getCellSpan());
                    sigs_list.add(sigs[ls]);
                }

                // span_count is the row index where the next clinical-significance cell must
                // start. Each placed cell moves it forward by its own span and is removed from the
                // front of sigs_list. Spans of 3, 2 and 4 therefore put cells on rows 0, 3 and 5
                // and leave span_count at 9. For the gut bacteria table types the spans, taken in
                // order, must cover every drawn row. If they add up to fewer rows than are drawn,
                // sigs_list is empty when the next start row comes up, and get(0) throws.
                int span_count = 0;
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {

                    // At most 26 data rows, indices 0 through 25, are drawn; any later rows in the
                    // data are skipped.
                    if (i > 25) {
                        break;
                    }
                    PDFFormatData.RowInfo row = rows[i];

                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                    for (int j = 0; j < row.getColsInEachRow(); j++) {
                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        // The font data comes from AR1TTF_BYTES, which must be loaded before
                        // goReport runs. The name only labels the bytes, and its .ttf ending is
                        // what makes iText parse them as a TrueType font. IDENTITY_H with
                        // embedding lets the marker characters compared below render from this
                        // font. With caching on, iText returns the font built on the first call,
                        // so creating it once per cell does not re-read the data.
                        BaseFont base_f = BaseFont.createFont("ar1.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, AR1TTF_BYTES, null);
                        Font f = new Font(base_f, 9, Font.UNDEFINED, Colors.TREATMENTSGREEN);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

                        if (cell_info[j].isIs_bold()) {
                            cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
                        }

                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell = new PdfPCell();

                            Phrase comment3 = new Phrase();
                            String[] sents = cell_info[j].getValue().split(Constants.NEW_LINE);
                            for (int z = 0; z < sents.length; z++) {
                                String s = sents[z];
                                if (z == 0) {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 11f, Font.BOLD | Font.ITALIC, logolight);
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5f);
                                    pr.setIndentationLeft(5f);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0f);
                                    pr.setSpacingAfter(6.5f);
                                    cellInfo_cell.addElement(pr);
                                } else {
                                    Paragraph pr = new Paragraph();
                                    // In GB comment tables later lines keep only the color of the
                                    // cell font and get an 8-point first-line indent.
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, cell_info[j].getCellFont().getColor());
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    pr.setFirstLineIndent(8f);
                                    pr.setIndentationRight(5f);
                                    pr.setIndentationLeft(5f);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0f);
                                    pr.setSpacingAfter(5f);
                                    cellInfo_cell.addElement(pr);
                                }
                            }
                            cellInfo_cell.setPaddingLeft(12f);

                        } else if (pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE
                                || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {

                            if (j == 1 || j == 2) {

                                if (cell_info[j].getValue().split("\\|").length > 1) {

                                    String value = cell_info[j].getValue().split("\\|")[0] + "" + cell_info[j].getValue().split("\\|")[1];

                                    if (cell_info[j].getValue().split("\\|")[1].equals("\u2193") || cell_info[j].getValue().split("\\|")[1].equals("\u2191")) {
                                        f = new Font(base_f, 9, Font.UNDEFINED, BaseColor.RED);
                                    } else if (cell_info[j].getValue().split("\\|")[1].equals("\u21BA")) {

                                        f = new Font(base_f, 9, Font.UNDEFINED, Colors.BASELINEYELLOW);
                                    } else {
                                        f = new Font(base_f, 9, Font.UNDEFINED, Colors.TREATMENTSGREEN);
                                    }

                                    cellInfo_cell = new PdfPCell(new Phrase(new Chunk(value, f)));
                                } else {
                                    cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), f)));
                                }

                            } else {

                                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));

                            }

                        } else {
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                        }
                        if (cell_info[0].getValue().contains("Apolipoprotein")) {
                            apoflag = true;
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                        }

                        // GRAY markers are drawn only in GB tables.
                        if (cell_info[j].getCellColor().equals(BaseColor.GRAY)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleGray);
                        }

                        cellInfo_cell.setPaddingTop(2f);
                        cellInfo_cell.setPaddingBottom(5f);
                        cellInfo_cell.setBorderColor(lightgray);

                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setBorder(Rectangle.NO_BORDER);
                        }

                        if (j == 0) {
                            cellInfo_cell.setBorderWidthLeft(0f);
                        }

                        // In GB tables the last drawn row always drops its bottom line.
                        if (i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                            cellInfo_cell.setBorderWidthBottom(0f);
                        }
                        if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableTNPComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableLabNotes().length() == 0
                                && i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                            cellInfo_cell.setBorderWidthBottom(0f);
                        }

                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        }
                        cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(cellInfo_cell);
                    }

                    // The significance cell is added after the row's own data cells, so it lands
                    // in the last of the six columns. On the rows it spans, iText fills that
                    // column from the rowspan. Each data row must therefore supply exactly four
                    // cells after the rotated name column so that this cell completes the
                    // six-column row. The text color comes from the significance entry's font, and
                    // the background comes from the light variant of its cell color.
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE
                            || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        if (i == span_count) {
                            significance_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, sigs_list.get(0).getCellFont().getColor());
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(sigs_list.get(0).getValue().trim(), significance_font)));

                            if (sigs_list.get(0).getCellColor().equals(BaseColor.GREEN)) {
                                cellInfo_cell.setBackgroundColor(Colors.BACKLIGHTGREEN);
                            }

                            if (sigs_list.get(0).getCellColor().equals(BaseColor.YELLOW)) {
                                cellInfo_cell.setBackgroundColor(Colors.BACKLIGHTYELLOW);
                            }

                            if (sigs_list.get(0).getCellColor().equals(BaseColor.RED)) {
                                cellInfo_cell.setBackgroundColor(Colors.BACKLIGHTRED);
                            }

                            cellInfo_cell.setRowspan(sigs_list.get(0).getCellSpan());

                            cellInfo_cell.setBorderWidthRight(0f);
                            // Only the last remaining significance cell drops its bottom line,
                            // matching the last data row.
                            if (sigs_list.size() == 1) {
                                cellInfo_cell.setBorderWidthBottom(0f);
                            }
                            cellInfo_cell.setBorderColor(lightgray);
                            cellInfo_cell.setPaddingTop(2f);

                            cellInfo_cell.setPaddingBottom(5f);
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table.addCell(cellInfo_cell);

                            span_count += sigs_list.get(0).getCellSpan();
                            sigs_list.remove(0);
                        }
                    }

                }

                //Gut bacteria treatments
                if (pdf_data_table.getTableInfo().getGutBacteriaTreatments() != null) {
                    if (pdf_data_table.getTableInfo().getGutBacteriaTreatments().length() != 0) {
                        String sent = pdf_data_table.getTableInfo().getGutBacteriaTreatments();
                        String[] sents = sent.split(Constants.NEW_LINE);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, Colors.TREATMENTSGREEN);
                        cellInfo_cell = new PdfPCell();
                        // The treatments block spans the full width and sits below the data rows,
                        // ahead of labnotes and TNP comments.
                        cellInfo_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                        cellInfo_cell.setPaddingTop(2f);
                        cellInfo_cell.setPaddingBottom(6f);
                        cellInfo_cell.setPaddingLeft(2f);
                        cellInfo_cell.setPaddingRight(2f);
                        cellInfo_cell.setBorderWidthLeft(0f);
                        cellInfo_cell.setBorderWidthBottom(0f);
                        cellInfo_cell.setBorderWidthRight(0f);
                        cellInfo_cell.setBorderColor(lightgray);

                        // Each line is split on "|": the first segment becomes an italic heading
                        // and every later segment a green paragraph. "Probiotic|Take daily|With
                        // food" gives one heading and two lines.
                        for (int z = 0; z < sents.length; z++) {
                            String s = sents[z];
                            String[] segs = s.split("\\|");
                            for (int zz = 0; zz < segs.length; zz++) {
                                if (zz == 0) {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD | Font.ITALIC, logolight);
                                    Chunk tmp = new Chunk(segs[zz], vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5f);
                                    pr.setIndentationLeft(5f);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0f);
                                    pr.setSpacingAfter(6.5f);
                                    cellInfo_cell.addElement(pr);
                                } else {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, Colors.TREATMENTSGREEN);
                                    Chunk tmp = new Chunk(segs[zz], vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5f);
                                    pr.setIndentationLeft(5f);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0f);
                                    pr.setSpacingAfter(5f);
                                    cellInfo_cell.addElement(pr);
                                }
                            }
                        }

                        // A treatments text made only of whitespace passes the length check above
                        // but is not added here.
                        if (pdf_data_table.getTableInfo().getGutBacteriaTreatments().trim().length() != 0) {
                            table.addCell(cellInfo_cell);
                        }
                    }
                }

                Phrase comment = new Phrase();
                Chunk cmt = new Chunk("Comments\n", comment_title);
                Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), comment_font);
                comment.add(cmt);
                comment.add(new Chunk("\n", comment_font));
                comment.add(comment_content);
                PdfPCell comment_cell = new PdfPCell(comment);
                comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                comment_cell.setPaddingTop(2f);
                comment_cell.setPaddingBottom(6f);
                comment_cell.setPaddingLeft(2f);
                comment_cell.setPaddingRight(2f);
                comment_cell.setBorderWidthLeft(0f);
                comment_cell.setBorderWidthBottom(0f);
                comment_cell.setBorderWidthRight(0f);
                comment_cell.setBorderColor(lightgray);

                Phrase tnp_comment = new Phrase();
                Chunk tnp = new Chunk("TNP Comments\n", comment_title);
                Chunk tnp_comment_content = new Chunk(pdf_data_table.getTableInfo().getTableTNPComments(), comment_font);
                tnp_comment.add(tnp);
                tnp_comment.add(new Chunk("\n", comment_font));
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
                tnp_comment_cell.setBorderColor(lightgray);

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
                labnote_cell.setBorderColor(lightgray);
                labnote_cell.setBorderWidthLeft(0f);
                labnote_cell.setBorderWidthRight(0f);
                labnote_cell.setBorderWidthBottom(0f);
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }
                if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
                }
                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                table.setKeepTogether(true);

                PdfPTable frame = new PdfPTable(1);
                PdfPCell frame_cell = new PdfPCell();
                table.setLockedWidth(false);
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3f);
                if (pdf_data_table.getTableInfo().getTableType() == TableType.GENOMICS_DRUG_TABLE) {
                    frame_cell.setPaddingLeft(0f);
                    frame_cell.setPaddingRight(0.5f);
                }
                frame_cell.setBorderWidthTop(2f);
                frame_cell.setBorderWidthBottom(2f);
                frame_cell.setBorderWidthLeft(2f);
                frame_cell.setBorderWidthRight(2f);
                frame_cell.setCellEvent(roundRectangleDarkBlue);
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3);
                frame_cell.setPaddingBottom(2.2f);
                frame_cell.setBorderColor(darktblue);
                frame_cell.setBorder(Rectangle.NO_BORDER);
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    frame_cell.setPaddingLeft(2.5f);
                    frame_cell.setPaddingRight(2.5f);
                    table.setLockedWidth(false);
                }
                frame_cell.addElement(table);
                frame.addCell(frame_cell);
                frame.setKeepTogether(true);
                frame.setTotalWidth(523);
                frame.setLockedWidth(true);
                frame.setSpacingAfter(20);
                frame.setSplitLate(false);
                document.add(frame);
                PdfPTable frame_ex = new PdfPTable(1);
                PdfPCell frame_cell_ex = new PdfPCell();
                frame_cell_ex.setBorderWidthTop(2f);
                frame_cell_ex.setBorderWidthBottom(2f);
                frame_cell_ex.setBorderWidthLeft(2f);
                frame_cell_ex.setBorderWidthRight(2f);
                frame_cell_ex.setCellEvent(roundRectangleDarkBlue);
                frame_cell_ex.setPaddingLeft(2f);
                frame_cell_ex.setPaddingRight(3);
                frame_cell_ex.setBorderColor(darktblue);
                frame_cell_ex.setBorder(Rectangle.NO_BORDER);
                frame_ex.addCell(frame_cell_ex);
                frame_ex.setKeepTogether(true);
                frame_ex.setTotalWidth(523);
                frame_ex.setLockedWidth(true);
                frame_ex.setSpacingAfter(20);
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE) {
                    if (apoflag) {
                        document.newPage();
                        document.add(drawApoEGenotypesTable());
                    }
                }
            }

            if (pdfDataVW_GB != null) {
                if (pdfDataVW_GB.size() != 0) {
                    document.newPage();
                    // drawpagecontent is cleared before the imported pages are drawn and switched
                    // back on when the CG section starts.
                    drawpagecontent = false;
                    // This page carries only direct content, so it is marked non-empty; iText
                    // otherwise treats a page with no flowed elements as blank.
                    writer.setPageEmpty(false);
                    PdfReader reader = BOOKLET_PDF;
                    for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                        PdfImportedPage page = writer.getImportedPage(reader, i);
                        PdfContentByte cb = writer.getDirectContent();
                        // Booklet pages 1 and 2 are both drawn onto this single page, scaled by
                        // 1.5 in each direction. Page 1 is shifted 320 points up and page 2 is
                        // shifted 460 points down, so each shows only the part that falls inside
                        // the page box. Pages after the second are not drawn.
                        if (i == 1) {
                            cb.addTemplate(page, 1.5f, 0, 0, 1.5f, 0, 320);
                        } else if (i == 2) {
                            cb.addTemplate(page, 1.5f, 0, 0, 1.5f, 0, -320 + -140);
                        }

                    }
                    // All rows (0 to -1) are written at absolute coordinates on the same page as
                    // the booklet. The left edge sits at x = 38 and the top edge at y = 130 points
                    // from the page bottom. This is outside the normal flow, so it does not move
                    // the document's writing position.
                    drawProbiotics(TEMPLATE_FOLDER).writeSelectedRows(0, -1, 38, 130, writer.getDirectContent());
                }
            }

            // The CG section starts on a new page only if a WZ or GB section came before it. The
            // three flags are switched before any CG content is added, and drawpagecontent is
            // turned back on after the booklet step turned it off.
            if (pdfDataVW_CG != null) {
                if (pdfDataVW_CG.size() != 0) {
                    if ((pdfDataVW_WZ != null && pdfDataVW_WZ.size() != 0)
                            || (pdfDataVW_GB != null && pdfDataVW_GB.size() != 0)) {
                        document.newPage();
                    }
                    drawlogo = false;
                    drawlogocardiax = true;
                    drawpagecontent = true;
                    document.add(TestReportCGTableMaker.drawCardiaxLetter());

                    document.newPage();
                }
            }
            for (PDFFormatData pdf_data_table : pdfDataVW_CG) {
                Boolean darkcell = false;
                // Summary tables are built entirely by the helper and skip the framing below.
                if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_SUMMARY_TABLE) {
                    document.add(TestReportCGTableMaker.drawCardiaxSummary(pdf_data_table));
                    continue;
                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    // Four widths, so WELLNESS_GENOMICS_TABLE needs getNoOfCols() == 4. The label
                    // column gets 1.4 of 19.8, about 37 of 518 points.
                    table.setWidths(new float[]{1.4f, 3f, 7.7f, 7.7f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_NORMAL_TABLE) {
                    // CG_NORMAL_TABLE is two columns in the ratio 1 : 15.7: a rotated TREATMENTS
                    // label and one cell holding the treatment text.
                    table = new PdfPTable(2);

                    table.setWidths(new float[]{1f, 15.7f});

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                }

                if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE) {
                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getTableRowSpan() + 1);// 1 is header row                
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(Rectangle.NO_BORDER);

                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_NORMAL_TABLE) {

                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk("TREATMENTS", table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(1);
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(Rectangle.NO_BORDER);

                    table.addCell(table_name_cell);
                }
                for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE) {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP
                                || pdf_data_table.getTableInfo().getTableType() == TableType.TABLE_TYPE_1) {
                            header_cell.setGrayFill(0.85f);
                        }

                        if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorderWidthRight(0f);
                        }
                        if (i == 0) {
                            header_cell.setBorderWidthLeft(0f);
                        }

                        header_cell.setBorderWidthTop(0f);
                        header_cell.setPaddingTop(1f);
                        header_cell.setPaddingBottom(5f);
                        header_cell.setBorderColor(lightgray);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    }
                }
                PdfPCell cellInfo_cell = new PdfPCell();
                PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
                    PDFFormatData.RowInfo row = rows[i];

                    // A row with the full column count opens a new group whose first cell is the
                    // rotated label; shorter rows continue that group under the label's rowspan.
                    // The shading flips once per group. With column counts 4, 3, 3, 4, 3, the
                    // first group is dark and the second light.
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE
                            && row.getColsInEachRow() == pdf_data_table.getTableInfo().getNoOfCols()) {
                        darkcell = !darkcell;

                    }

                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                    for (int j = 0; j < row.getColsInEachRow(); j++) {

                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        Font cellInfo_font_white = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.WHITE);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

                        if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE
                                && row.getColsInEachRow() == pdf_data_table.getTableInfo().getNoOfCols()) {
                            // Text on a dark group label is white; every other cell uses black.
                            if (j == 0 && darkcell) {
                                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font_white)));

                            } else {
                                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));

                            }

                        } else {

                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                        }
                        cellInfo_cell.setPaddingTop(2f);
                        cellInfo_cell.setPaddingBottom(5f);
                        cellInfo_cell.setBorderColor(lightgray);

                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setBorder(Rectangle.NO_BORDER);
                        }

                        if (j == row.getColsInEachRow() - 1) {
                            cellInfo_cell.setBorderWidthRight(0f);
                        }
                        if (j == 0) {
                            cellInfo_cell.setBorderWidthLeft(0f);
                        }

                        // Spans come straight from the data, so each group label's span must equal
                        // one plus the number of shorter rows that follow it. iText fills the
                        // covered positions from the spanning cell, not from new cells.
                        cellInfo_cell.setRowspan(cell_info[j].getCellSpan());
                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

                        //Rotated group label in the first column, alternating dark and light shading
                        if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE
                                && row.getColsInEachRow() == pdf_data_table.getTableInfo().getNoOfCols() && j == 0) {
                            cellInfo_cell.setRotation(90);

                            if (darkcell) {
                                cellInfo_cell.setBackgroundColor(Colors.LOGODARK);
                                cellInfo_cell.setBorder(Rectangle.NO_BORDER);
                            } else {
                                cellInfo_cell.setBackgroundColor(Colors.LOGOLIGHT);
                                cellInfo_cell.setBorder(Rectangle.NO_BORDER);
                            }
                        }

                        cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        }
                        table.addCell(cellInfo_cell);
                    }
                }
                if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_NORMAL_TABLE) {
                    PdfPCell treat_cell = new PdfPCell();
                    String sent = pdf_data_table.getTableInfo().getVWGenomicsTreatment();

                    // Treatments are "|"-separated entries, each split on ":" into a heading and
                    // detail lines. "Diet:Low salt:Less sugar" gives the italic heading "Diet"
                    // followed by two green lines. getVWGenomicsTreatment() must not be null.
                    String[] sents = sent.split("\\|");
                    for (int z = 0; z < sents.length; z++) {
                        String s = sents[z];
                        String[] segs = s.split("\\:");
                        for (int zz = 0; zz < segs.length; zz++) {
                            if (zz == 0) {
                                Paragraph pr = new Paragraph();
                                Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD | Font.ITALIC, logolight);
                                Chunk tmp = new Chunk(segs[zz], vw_comment_font);
                                pr.setLeading(1.5f, 1);
                                pr.setIndentationRight(5f);
                                pr.setIndentationLeft(5f);
                                pr.add(tmp);
                                pr.setSpacingBefore(0f);
                                pr.setSpacingAfter(6.5f);
                                treat_cell.addElement(pr);
                            } else {
                                Paragraph pr = new Paragraph();
                                Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, Colors.TREATMENTSGREEN);
                                Chunk tmp = new Chunk(segs[zz], vw_comment_font);
                                pr.setLeading(1.5f, 1);
                                pr.setIndentationRight(5f);
                                pr.setIndentationLeft(5f);
                                pr.add(tmp);
                                pr.setSpacingBefore(0f);
                                pr.setSpacingAfter(5f);
                                treat_cell.addElement(pr);
                            }
                        }
                    }

                    treat_cell.setBorder(Rectangle.NO_BORDER);
                    table.addCell(treat_cell);
                }

                Phrase comment = new Phrase();
                Chunk cmt = new Chunk("Comments\n", comment_title);
                Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), comment_font);
                comment.add(cmt);
                comment.add(new Chunk("\n", comment_font));
                comment.add(comment_content);
                PdfPCell comment_cell = new PdfPCell(comment);
                comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                comment_cell.setPaddingTop(2f);
                comment_cell.setPaddingBottom(6f);
                comment_cell.setPaddingLeft(2f);
                comment_cell.setPaddingRight(2f);
                comment_cell.setBorderWidthLeft(0f);
                comment_cell.setBorderWidthBottom(0f);
                comment_cell.setBorderWidthRight(0f);
                comment_cell.setBorderColor(lightgray);

                Phrase tnp_comment = new Phrase();
                Chunk tnp = new Chunk("TNP Comments\n", comment_title);
                Chunk tnp_comment_content = new Chunk(pdf_data_table.getTableInfo().getTableTNPComments(), comment_font);
                tnp_comment.add(tnp);
                tnp_comment.add(new Chunk("\n", comment_font));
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
                tnp_comment_cell.setBorderColor(lightgray);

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
                labnote_cell.setBorderColor(lightgray);
                labnote_cell.setBorderWidthLeft(0f);
                labnote_cell.setBorderWidthRight(0f);
                labnote_cell.setBorderWidthBottom(0f);
                // In CG tables the order is labnotes, then interpretation comments, then TNP
                // comments.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }
                if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
                    table.addCell(comment_cell);
                }
                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                table.setKeepTogether(true);

                PdfPTable frame = new PdfPTable(1);
                PdfPCell frame_cell = new PdfPCell();
                table.setLockedWidth(false);
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3f);
                frame_cell.setBorderWidthTop(2f);
                frame_cell.setBorderWidthBottom(2f);
                frame_cell.setBorderWidthLeft(2f);
                frame_cell.setBorderWidthRight(2f);
                frame_cell.setCellEvent(roundRectangleDarkBlue);
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3);
                frame_cell.setBorderColor(darktblue);
                frame_cell.setBorder(Rectangle.NO_BORDER);
                frame_cell.addElement(table);
                frame.addCell(frame_cell);

                frame.setWidthPercentage(100);
                frame.setKeepTogether(true);
                frame.setTotalWidth(523);
                frame.setLockedWidth(true);
                frame.setSpacingAfter(20);
                document.add(frame);
            }

            if (pdfDataVW_CG != null) {
                if (pdfDataVW_CG.size() != 0) {
                    document.newPage();
                    drawpagecontent = false;
                    writer.setPageEmpty(false);

                    // Every page of CGEND_PDF is copied at full size: the first onto the page just
                    // opened, each later one onto a fresh page. CGEND_PDF must be loaded before
                    // goReport runs.
                    for (int i = 1; i <= CGEND_PDF.getNumberOfPages(); i++) {
                        PdfImportedPage page = writer.getImportedPage(CGEND_PDF, i);

                        PdfContentByte cb = writer.getDirectContent();
                        if (i == 1) {
                            cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
                        } else {

                            document.newPage();
                            cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
                        }
                    }
                }
            }

            // Closing writes the last page and finishes the file. It is reached only when nothing
            // above threw.
            document.close();

        } catch (Exception ex) {
            // Any exception, such as a bad column count, a short row or a missing resource, is
            // logged and ends the run. The static flag is set to false and returned.
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        return flag;
    }
}
