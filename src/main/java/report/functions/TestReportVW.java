/*
 * Renders a multi-section PDF lab report with iText and reports success as a boolean. goReport
 * opens an A4 Document on the path in RESULT and registers a HeaderFooter page event. It may add
 * the patient and provider block, then adds framed result tables from the WZ list, the GB list and
 * the CG list in that order, with fixed guidance pages and imported PDF pages between sections.
 * The page event reads report_type and instance flags that goReport switches between sections, so
 * each must be set before the pages it affects end. Any failure clears the static flag that
 * goReport returns; fonts, images and template PDFs come from static fields loaded once.
 */
package main.java.report.functions;

import com.itextpdf.license.LicenseKey;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPTableEvent;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfPatternPainter;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.Colors;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;

import org.apache.commons.io.IOUtils;

public class TestReportVW {

    /**
     * Output file path handed to FileOutputStream in goReport. It starts empty, so a caller must
     * set it first: an empty path makes the stream constructor throw, and goReport's catch turns
     * that into a false result without writing anything.
     */
    public String RESULT = "";
    /**
     * Chooses the header wording on every page: FINAL gives "Final Report Date", PRELIMINARY gives
     * "Preliminary Report Date", and any other value gives "Amended Report Date". onEndPage calls
     * equals on it outside any try block, so it must be non-null before goReport runs.
     */
    public DiagnosisConstant.ReportType report_type;
    /**
     * Reusable cell and table painters built once by the constructor. goReport attaches the
     * colored ones to result cells through the separate objRAC instance, while the dark blue
     * outline around frames comes from this instance.
     */
    public PdfPCellEvent roundRectangle;
    public PdfPCellEvent roundRectangleTreatGreen;
    public PdfPCellEvent roundRectangleBaseYellow;
    public PdfPCellEvent roundRectangleGray;
    public PdfPCellEvent roundRectangleDarkBlue;
    public PdfPCellEvent roundRectangleYellow;
    public PdfPCellEvent roundRectangleRed;
    public PdfPCellEvent roundDashedRectangleDarkBlue;
    public PdfPTableEvent tableBackground;
    public PdfPTableEvent tableRoundRectangleDarkBlue;

    /**
     * Cell event that strokes a rounded outline, radius 4 and width 1.5, inside the cell on the
     * background canvas, so it sits behind the cell text. A non-zero dash turns the outline into
     * equal dashes and gaps of that length.
     */
    class RoundRectangle implements PdfPCellEvent {

        BaseColor color;
        float dash;

        /**
         * color is the stroke color; dash 0 means a solid line and any other value is used for
         * both the dash and the gap length.
         */
        public RoundRectangle(BaseColor color, float dash) {
            this.color = color;
            this.dash = dash;
        }

        /**
         * Called by iText once the cell's final rectangle is known, so the outline follows the
         * real cell size after the row heights are settled.
         */
        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
            // Index 1 is iText's background canvas for table cells, drawn above the base canvas
            // and below the line and text canvases.
            PdfContentByte cb = canvas[1];
            if (dash != 0f) {
                cb.setLineDash(dash, dash);
            }
            // The path is inset 1.5 on every side. For a cell at x 50, y 700, 100 wide and 20
            // high, this gives a path from (51.5, 701.5), 97 by 17, so the 1.5-wide stroke centred
            // on it stays inside the cell.
            cb.roundRectangle(
                    rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3,
                    rect.getHeight() - 3, 4);
            cb.setLineWidth(1.5f);
            cb.setColorStroke(color);
            cb.stroke();
        }
    }

    /**
     * Table event that fills a dark blue rounded rectangle on the base canvas behind the first
     * column of the table. saveState and restoreState keep the fill color from leaking into later
     * drawing on that canvas.
     */
    class TableBackground implements PdfPTableEvent {

        /**
         * width[0] holds the x positions of the first row's cell borders and height holds the y
         * positions of the row borders from top to bottom. Both are final coordinates, because
         * iText calls this after laying out the rows.
         */
        @Override
        public void tableLayout(PdfPTable table, float[][] width, float[] height, int headerRows, int rowStart, PdfContentByte[] canvas) {
            PdfContentByte background = canvas[0];
            background.saveState();
            background.setColorFill(darktblue);
            // Worked example: first-row borders at x 36 and 86, top 700, bottom 600. That gives x
            // 36, y 598, width 56 and height 96, so the fill runs from 598 to 694: it starts 2
            // below the table and stops 6 below its top.
            background.roundRectangle(
                    width[0][0],
                    height[height.length - 1] - 2,
                    width[0][1] - width[0][0] + 6,
                    height[0] - height[height.length - 1] - 4,
                    4);
            background.fill();
            background.restoreState();
        }
    }

    /**
     * Table event that strokes a rounded outline in the given color around the first column on the
     * background canvas. It draws no fill and does not save or restore the canvas state.
     */
    class TableBackgroundRound implements PdfPTableEvent {

        BaseColor color;

        public TableBackgroundRound(BaseColor color) {
            this.color = color;
        }

        @Override
        public void tableLayout(PdfPTable table, float[][] width, float[] height, int headerRows, int rowStart, PdfContentByte[] canvas) {
            PdfContentByte background = canvas[1];
            // Same inputs as TableBackground with first-row borders at x 36 and 86, top 700,
            // bottom 600. The path starts at x 35, y 598.5, 53 wide and 103 high, so it reaches
            // 701.5 and overhangs the column by 1 to 2 points on each side.
            background.roundRectangle(width[0][0] - 1,
                    height[height.length - 1] - 1.5,
                    width[0][1] - width[0][0] + 3,
                    height[0] - height[height.length - 1] + 3.0f,
                    4.0);
            background.setLineWidth(1.5f);
            background.setColorStroke(color);
            background.stroke();
        }
    }

    /**
     * Builds each painter once per instance. Only the dashed dark blue variant uses a dash length,
     * 5, and every other cell outline is solid.
     */
    public TestReportVW() {
        roundRectangle = new RoundRectangle(BaseColor.GREEN, 0f);
        roundRectangleGray = new RoundRectangle(BaseColor.GRAY, 0f);
        roundRectangleYellow = new RoundRectangle(BaseColor.YELLOW, 0f);
        roundRectangleRed = new RoundRectangle(BaseColor.RED, 0f);
        roundRectangleDarkBlue = new RoundRectangle(darktblue, 0f);
        roundRectangleTreatGreen = new RoundRectangle(Colors.TREATMENTSGREEN, 0f);
        roundRectangleBaseYellow = new RoundRectangle(Colors.BASELINEYELLOW, 0f);
        roundDashedRectangleDarkBlue = new RoundRectangle(darktblue, 5f);
        tableBackground = new TableBackground();
        tableRoundRectangleDarkBlue = new TableBackgroundRound(Colors.DARKTBLUE);
    }

    /**
     * Page event that draws the per-page furniture: disclaimer, "Page N of" label, logos, two
     * report-info boxes and the patient name table. The total page count is written into a shared
     * template only when the document closes.
     */
    class HeaderFooter extends PdfPageEventHelper {

        /**
         * Holds the total page count. It is created at open, drawn onto every page at the same
         * spot, and filled in at close, so every page shows the same total.
         */
        PdfTemplate footerTemplate;
        CustomerDetailsParams c_params;
        PatientDetailsParams p_params;
        SampleDetailsParams s_params;
        List<PDFFormatData> pdf_data;
        String image_name;

        public HeaderFooter(CustomerDetailsParams c_params, PatientDetailsParams p_params,
                SampleDetailsParams s_params, List<PDFFormatData> pdfDataVW_GB, String image_name) {
            this.c_params = c_params;
            this.p_params = p_params;
            this.s_params = s_params;
            this.pdf_data = pdfDataVW_GB;
            this.image_name = image_name;
        }

        /**
         * Runs when the document opens, which is why goReport registers this event before calling
         * document.open.
         */
        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // A 30 by 16 template is enough for the small 5-point page total that onCloseDocument
            // writes into it.
            footerTemplate = writer.getDirectContent().createTemplate(30, 16);
        }

        /**
         * Runs as each page ends, so the flags goReport changes take effect on the page that is
         * current when it finishes. Fonts are rebuilt on every call.
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {            
            Font header_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK);
            Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, logolight);
            Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.UNDEFINED, BaseColor.BLACK);
            Font cellInfo_font2 = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            Font footer_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
            Font footer_font2 = new Font(Font.FontFamily.UNDEFINED, 5, Font.UNDEFINED, BaseColor.BLACK);
            
            // Footer
            Chunk footer_ck = new Chunk("Northwind Health provides and makes available this report and any related services pursuant"
                    + " to the Terms of Use Agreement (the \"Terms\") on its website at www.northwind-health.example. By accessing, browsing"
                    + " or otherwise using the report or website or any services, you acknowledge that you have read, understood, and agree"
                    + " to be bound by these Terms. If you do not agree to and accept these Terms, you shall not access, browse or use the"
                    + " report or website.The statements in this report have not been evaluated by the Food, and Drug Administration and are only "
                    + "meant for clinical guidiance Please consult your physician/dietitian for medication, treatment or life style management. "
                    + "This product is not intended to diagnose, treat, cure or prevent any disease. * Clinical references available upon request. Therapeutic recommendations provided here are based of Riverside Heart Center.",footer_font);
                                        
            // The disclaimer is placed in a column from x 40 to 540 and y 43 to 100 with 7-point
            // leading. That is room for about eight lines at the 6-point footer font; go is called
            // once, so any text beyond the box is not drawn.
            Phrase footer = new Phrase();
            footer.add(footer_ck);
            
            PdfContentByte cb = writer.getDirectContent();
            ColumnText ct = new ColumnText(cb);
            ct.setSimpleColumn(footer, 40, 43, 540, 100, 7, Element.ALIGN_LEFT);
            
            ColumnText page_number = new ColumnText(cb);
            // Single-digit page numbers get two leading spaces, so "Page 5 of " and "Page 12 of "
            // take similar width in the 25-wide column that ends at x 560, just left of the total
            // template.
            if (writer.getPageNumber() < 10) {
                page_number.setSimpleColumn(
                        new Phrase(String.format("  Page %d of ", writer.getPageNumber()), footer_font2), 535, 45, 560, 55, 7, Element.ALIGN_LEFT);
            } else {
                page_number.setSimpleColumn(
                        new Phrase(String.format("Page %d of ", writer.getPageNumber()), footer_font2), 535, 45, 560, 55, 7, Element.ALIGN_LEFT);
            }
            
            // drawpagecontent is cleared by goReport for pages made of imported PDF content. The
            // disclaimer, logos and header tables are then skipped, while the page number below is
            // always drawn.
            if (drawpagecontent) {
                try {
                    ct.go();
                } catch (Exception ex) {
                    // A failure here only clears the static success flag; the rest of the page
                    // furniture is still attempted.
                    flag = false;
                }
            }
            
            // The page number and the total template are drawn on every page, whatever the flags
            // say.
            try {
                page_number.go();
                // The template sits at x 560.5, just right of the page-number column, so the total
                // written at close reads as the end of "Page N of".
                cb.addTemplate(footerTemplate, 560.5f, 48);
            } catch (Exception ex) {
                flag = false;
            }
            
            // The brand logo is reloaded on every page because findLogo both resolves the image
            // bytes and sets position and scale on the shared static image.
            if (drawpagecontent) {
                try {
                    findLogo(image_name);
                    writer.getDirectContent().addImage(image_brand);
                } catch (Exception ex) {
                    Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
                    flag = false;
                }
            }
            
            if (drawpagecontent) {
                // drawlogo starts true for each report. goReport clears it when there is no WZ
                // data and again once the GB or CG sections begin, so the zoomer logo appears only
                // on the earlier pages.
                if (drawlogo) {
                    try {
                        findLogoZoomer();
                        writer.getDirectContent().addImage(image_zoomer);
                    } catch (Exception ex) {
                        Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
                        flag = false;
                    }
                }
                
                // drawlogocardiax is set only when the CG section starts, so the cardiax logo
                // appears from then on.
                if (drawlogocardiax) {
                    try {
                        findLogoCardiax();
                        writer.getDirectContent().addImage(image_cardiax);
                    } catch (Exception ex) {
                        Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
                        flag = false;
                    }
                }
            }

            // These column texts pair each bold label with its value from s_params and set each
            // pair's position in the header band.
            Phrase frd_ph = new Phrase();
            Chunk frd = new Chunk();
            // Same report_type rule as the table cells below: FINAL and PRELIMINARY have their own
            // wording, and any other type is labelled as amended.
            if (report_type.equals(DiagnosisConstant.ReportType.FINAL)) {
                frd = new Chunk("Final Report Date:     ", header_font);
            } else if (report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)) {
                frd = new Chunk("Preliminary Report Date:   ", header_font);
            } else {
                frd = new Chunk("Amended Report Date:   ", header_font);
            }
            Chunk date = new Chunk(s_params.getReportTime(), cellInfo_font);
            frd_ph.add(frd);
            frd_ph.add(date);
            ColumnText cfrd = new ColumnText(cb);
            cfrd.setSimpleColumn(frd_ph, 45, 745, 300, 765, 7, Element.ALIGN_LEFT);

            Phrase frd_ph2 = new Phrase();
            Chunk frd2 = new Chunk("Specimen Collected:     ", header_font);
            Chunk date2 = new Chunk(s_params.getSpecimenCollected(), cellInfo_font);
            frd_ph2.add(frd2);
            frd_ph2.add(date2);
            ColumnText cfrd2 = new ColumnText(cb);
            cfrd2.setSimpleColumn(frd_ph2, 325, 745, 565, 765, 7, Element.ALIGN_LEFT);

            Phrase frd_ph3 = new Phrase();
            Chunk frd3 = new Chunk();
            if (report_type.equals(DiagnosisConstant.ReportType.FINAL)) {
                frd3 = new Chunk("Accession ID:            ", header_font);
            } else if (report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)) {
                frd3 = new Chunk("Accession ID:                     ", header_font);
            } else {
                frd3 = new Chunk("Accession ID:             ", header_font);
            }
            Chunk date3 = new Chunk(s_params.getSampleBarcode(), cellInfo_font);
            frd_ph3.add(frd3);
            frd_ph3.add(date3);
            ColumnText cfrd3 = new ColumnText(cb);
            cfrd3.setSimpleColumn(frd_ph3, 45, 725, 300, 745, 7, Element.ALIGN_LEFT);

            Phrase frd_ph4 = new Phrase();
            Chunk frd4 = new Chunk("Specimen Received:     ", header_font);
            Chunk date4 = new Chunk(s_params.getSpecimenReceived(), cellInfo_font);
            frd_ph4.add(frd4);
            frd_ph4.add(date4);
            ColumnText cfrd4 = new ColumnText(cb);
            cfrd4.setSimpleColumn(frd_ph4, 325, 725, 565, 745, 7, Element.ALIGN_LEFT);

            // The drawn header is a 523-wide two-column table. Each half holds a nested two-by-two
            // label and value table framed by the dark blue rounded outline: report date and
            // accession ID on the left, collection and receipt dates on the right.
            PdfPTable title = new PdfPTable(2);
            title.setTotalWidth(523);
            title.setLockedWidth(true);
            try {
                title.setWidths(new float[]{1, 1});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            // Half of the 523 header width, 261.5. Equal relative widths give label and value 50%
            // each.
            PdfPTable in1 = new PdfPTable(2);
            in1.setTotalWidth(261.5f);

            try {
                in1.setWidths(new float[]{1, 1});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            PdfPCell t_cell;

            // Picks the report-date label from report_type, with anything other than FINAL or
            // PRELIMINARY shown as amended.
            if (report_type.equals(DiagnosisConstant.ReportType.FINAL)) {
                t_cell = new PdfPCell(new Phrase("Final Report Date:     ", header_font));
            } else if (report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)) {
                t_cell = new PdfPCell(new Phrase("Preliminary Report Date:   ", header_font));
            } else {
                t_cell = new PdfPCell(new Phrase("Amended Report Date:   ", header_font));
            }
            
            // Every inner cell drops its border and is centred both ways with 1 above and 5 below.
            // The rounded outline on the wrapping cell is the only frame shown.
            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);

            t_cell = new PdfPCell(new Phrase(s_params.getReportTime(), cellInfo_font));
            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);

            t_cell = new PdfPCell(new Phrase("Accession ID:            ", header_font));
            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);

            t_cell = new PdfPCell(new Phrase(s_params.getSampleBarcode(), cellInfo_font));
            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);

            // Wrapping the inner table in a borderless cell lets the RoundRectangle event draw
            // around the whole pair block, not around single cells.
            PdfPCell frame_in1 = new PdfPCell(in1);
            frame_in1.setBorder(PdfPCell.NO_BORDER);
            frame_in1.setPaddingTop(1);
            frame_in1.setPaddingBottom(5);
            frame_in1.setCellEvent(roundRectangleDarkBlue);

            PdfPTable in2 = new PdfPTable(2);
            in2.setTotalWidth(261.5f);

            try {
                in2.setWidths(new float[]{1, 1});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            t_cell = new PdfPCell(new Phrase("Specimen Collected:     ", header_font));

            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);

            t_cell = new PdfPCell(new Phrase(s_params.getSpecimenCollected(), cellInfo_font));

            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);

            t_cell = new PdfPCell(new Phrase("Specimen Received:     ", header_font));
            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);

            t_cell = new PdfPCell(new Phrase(s_params.getSpecimenReceived(), cellInfo_font));
            t_cell.setBorder(PdfPCell.NO_BORDER);
            t_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);

            PdfPCell frame_in2 = new PdfPCell(in2);
            frame_in2.setBorder(PdfPCell.NO_BORDER);
            frame_in2.setPaddingTop(1);
            frame_in2.setPaddingBottom(5);
            frame_in2.setCellEvent(roundRectangleDarkBlue);

            // Two cells in a two-column table make exactly one row, left block then right block.
            title.addCell(frame_in1);
            title.addCell(frame_in2);

            // writeSelectedRows with 0 and -1 writes all rows with the top-left corner at (38,
            // 765), straight onto the page outside the flow. The document's 185-point top margin
            // keeps flowed content below y 657 on the 842-high A4 page.
            if (drawpagecontent) {
                title.writeSelectedRows(0, -1, 38, 765, writer.getDirectContent());
            }

            // Last name, First name, Middle name etc
            // the table of 6 columns
            PdfPTable table = new PdfPTable(6);
            // Single-column holder whose only cell wraps the six-column name table, so one rounded
            // outline surrounds both rows.
            PdfPTable frame = new PdfPTable(1);
            frame.setTotalWidth(523);
            frame.setLockedWidth(true);

            try {
                // Relative widths sum to 19.7, so Last Name gets 4/19.7, about 20% of the row, and
                // Gender gets 2.7/19.7, about 14%.
                table.setWidths(new float[]{4, 3.8f, 3, 3.2f, 2.7f, 3f});
                table.setTotalWidth(523);
                table.setLockedWidth(false);

                // The header labels use the light logo color. Each cell sets side widths and then
                // setBorder(0), which turns all four sides off, so the frame's rounded outline is
                // the only line drawn.
                PdfPCell cell10 = new PdfPCell(new Phrase("Last Name", header_font2));
                // A fixed 18-point height on the first cell makes the label row at least that
                // tall.
                cell10.setFixedHeight(18);
                cell10.setPaddingLeft(6);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(1.5f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("First Name", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Middle Name", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Date of Birth", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Gender", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Physician ID", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(1.5f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(0);
                table.addCell(cell10);

                // in the following row('2nd row'), add the patient details.
                cell10 = new PdfPCell(new Phrase(p_params.getPatient_lastname(), cellInfo_font2));
                // Second row: the patient values in 9-point black, with the first cell again fixed
                // at 18 points so both rows match.
                cell10.setFixedHeight(18);
                cell10.setPaddingLeft(6);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(1.5f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(0);
                table.addCell(cell10);

                // A non-empty suffix is appended after a comma, for example "Ann" and "Jr" give
                // "Ann, Jr". getPatient_suffix must return a non-null string because length is
                // called on it.
                if ((p_params.getPatient_suffix().length() != 0)) {
                    cell10 = new PdfPCell(new Phrase(p_params.getPatient_firstname() + ", " + p_params.getPatient_suffix(), cellInfo_font2));
                } else {
                    cell10 = new PdfPCell(new Phrase(p_params.getPatient_firstname(), cellInfo_font2));
                }

                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_middlename(), cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_date_of_birth(), cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(0);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_gender(), cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(0);
                table.addCell(cell10);

                // The Physician ID column shows the customer id; concatenating "" turns it into a
                // String whatever its declared type.
                cell10 = new PdfPCell(new Phrase(c_params.getCustomer_id() + "", cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(1.5f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(0);
                table.addCell(cell10);

                // Padding 5 leaves room between the name table and the 1.5-wide outline that the
                // dark blue painter draws 1.5 inside the cell edge.
                PdfPCell frame_cell = new PdfPCell(table);
                frame_cell.setPadding(5);
                frame_cell.setBorder(0);
                frame_cell.setCellEvent(roundRectangleDarkBlue);

                frame.addCell(frame_cell);

                // Drawn with its top at y 720, just under the header boxes that start at 765.
                if (drawpagecontent) {
                    frame.writeSelectedRows(0, -1, 38, 720, writer.getDirectContent());
                }

            } catch (Exception ex) {
                // Any failure while building the name table clears the success flag; the header
                // boxes already written on this page stay.
                flag = false;
            }

        }

        /**
         * Runs once when the document closes, after the last page has ended.
         */
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            // Writes the page number the writer reports at close into the shared template in
            // 5-point Helvetica at the template's origin. Because every page drew the same
            // template, each footer shows this one total.
            try {
                BaseFont bf = BaseFont.createFont("Helvetica", "Cp1252", true);
                footerTemplate.beginText();
                footerTemplate.setFontAndSize(bf, 5);
                footerTemplate.setTextMatrix(0, 0);
                footerTemplate.showText(Integer.toString(writer.getPageNumber()));
                footerTemplate.endText();
            } catch (Exception ex) {
                Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
                flag = false;
            }
        }

    }

    /**
     * Builds the whole report into RESULT and returns true only if no step cleared the static
     * flag. Sections run in a fixed order: optional patient and provider block, WZ tables with
     * gluten pages, GB tables with the PAC legend and booklet page, then the CG letter, CG tables
     * and CG end pages. A null or empty list skips its section. Exceptions are caught, logged and
     * returned as false.
     */
    public boolean goReport(CustomerDetailsParams c_params, PatientDetailsParams p_params,
            SampleDetailsParams s_params, List<PDFFormatData> pdfDataVW_WZ, List<PDFFormatData> pdfDataVW_GB,
            List<PDFFormatData> pdfDataVW_CG, Boolean draw_pp, String image_name) {
        // flag is static, so it is shared by every instance and must be reset here. Otherwise one
        // failed report would make every later report return false.
        flag = true;
        // Resets the per-report drawing flags that the page event reads. Without this, a second
        // call on the same instance would start with the booklet's drawpagecontent false or the
        // cardiax logo on.
        initailizeFlags();

        // Adds the group display names to HashSets, so calling it again for another report adds no
        // duplicates.
        initializeTableSets();

        // Declared outside the try so the catch can close the stream when the document never
        // reaches close.
        FileOutputStream result_out = null;
        try {
            PdfPTable table = null;
            // Light gray for inner grid lines; it has the same value as the static lightgray
            // field.
            BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
            // Header colors for GENOMICS_DRUG_TABLE, taken by header index: green, yellow, red.
            // Such a table must have at most three headers, or get throws and the report fails
            // through the outer catch.
            List<BaseColor> myColorList = new ArrayList<BaseColor>();
            myColorList.add(BaseColor.GREEN);
            myColorList.add(BaseColor.YELLOW);
            myColorList.add(BaseColor.RED);

            Font table_font = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE);
            Font header_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
            Font header_font_cmt = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK);
            Font comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            Font significance_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.RED);
            Font comment_title = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);
            Font labnote_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            Font labnote_title = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);
            
            // A second instance used only for its cell painters. Its static state is the same as
            // this one's, and its instance flags are never read.
            TestReportVW objRAC = new TestReportVW();

            // The page event is bound to this instance, so it reads this instance's report_type
            // and drawing flags, not objRAC's.
            HeaderFooter event = new HeaderFooter(c_params, p_params, s_params, pdfDataVW_GB, image_name);
            Rectangle headerBox = new Rectangle(0, 0, 500, 55);
            Rectangle footerBox = new Rectangle(550, 35, 590, 55);

            // Without WZ data the zoomer logo is never drawn, not even on the first page.
            if (pdfDataVW_WZ == null || pdfDataVW_WZ.size() == 0) {
                drawlogo = false;
            }

            // A4 is 595 by 842. The 185 top margin keeps flowed content under the header boxes
            // drawn at 765 and 720, and the 105 bottom margin keeps it above the disclaimer band
            // that ends at y 100.
            Document document = new Document(PageSize.A4, 0f, -5f, 185, 105);
            // Opened before the writer exists. On success document.close closes it through the
            // writer; on failure the catch closes it.
            result_out = new FileOutputStream(RESULT);
            PdfWriter writer = PdfWriter.getInstance(document, result_out);

            // Records two named boxes on the writer: a header box 500 by 55 at the origin and a
            // footer box from x 550 to 590, y 35 to 55.
            writer.setBoxSize("headerBox", headerBox);
            writer.setBoxSize("footerBox", footerBox);
            
            // Must come before document.open so onOpenDocument creates the total-page template
            // before the first page ends.
            writer.setPageEvent(event);                                    
            
            document.open();

            // draw_pp is a Boolean and is unboxed here, so null throws and ends the report as a
            // failure.
            if (draw_pp) {
                document.add(drawPatientProviderNew(writer,c_params, p_params, s_params));
            }

            PdfPTable tag_table2 = new PdfPTable(1);
            tag_table2.setWidthPercentage(100);
            tag_table2.setTotalWidth(523);
            tag_table2.setLockedWidth(true);

            PdfPCell table_tag_cell2 = new PdfPCell(new Phrase(new Chunk("The comments in this report are meant only for clinical guidance\nPlease consult your physician for medication, treatment or life style management", header_font)));
            table_tag_cell2.setBorderColor(darktblue);
            table_tag_cell2.setBorderWidth(0f);
            table_tag_cell2.setPaddingLeft(0);
            table_tag_cell2.setPadding(0);
            tag_table2.addCell(table_tag_cell2);
            tag_table2.setSpacingAfter(5);
                       
            // A null WZ list is replaced by an empty one, so the loop simply does nothing. Each
            // entry becomes one framed table added to the flow.
            for (PDFFormatData pdf_data_table : pdfDataVW_WZ != null ? pdfDataVW_WZ : new ArrayList<PDFFormatData>()) {
                // HLA genetics tables always start a new page and come complete from
                // TestReportWZTableMaker, so continue skips the generic table building below.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_CELIAC_HLA_GENETICS_TABLE) {
                    document.newPage();
                    document.add(TestReportWZTableMaker.drawHLATable(pdf_data_table));
                    continue;
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
                    // One extra column holds the rotated table name. setWidths throws
                    // DocumentException unless the array length matches the column count, so a
                    // REGULAR_TABLE must report 8 data columns to match these 9 widths.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                    table.setWidths(new float[]{0.9f, 3.1f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(false);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    // TABLE_HEADING_TOP has no name column, so its 8 widths mean getNoOfCols must
                    // be 8.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{3.8f, 1.7f, 1.6f, 1.6f, 1.9f, 1.9f, 2.1f, 2.1f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    // Four columns whose widths both sum to 15.6. CBC_DIFFERENTIAL gets a first
                    // column of 5.6/15.6, about 36%, against 3.9/15.6, 25%, for other tables; the
                    // difference comes out of the third column.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName())) {
                        table.setWidths(new float[]{5.6f, 2.5f, 3.5f, 4});
                    } else {
                        table.setWidths(new float[]{3.9f, 2.5f, 5.2f, 4});
                    }
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                    // A GUT_BACTERIA_TABLE_TYPE_2 table in this loop gets four equal columns of
                    // 25% each.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                    // Comment tables get a narrow rotated-title column, 0.9/14.5 or about 6% of
                    // the width, and one wide text column.
                    table = new PdfPTable(2);
                    table.setWidths(new float[]{0.9f, 13.6f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                }

                // table name
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
                    // The name is rotated 90 degrees and spans getNoOfRows + 1 rows, covering the
                    // header row and every data row; 5 data rows give a rowspan of 6.
                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(PdfPCell.RIGHT);
                    table.addCell(table_name_cell);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                    // Comment tables always show the fixed title "Comments" in the rotated column,
                    // whatever the table name is.
                    PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk("Comments", table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(PdfPCell.RIGHT);
                    
                    table.addCell(table_name_cell);
                }

                // table headers
                for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
                    // GENOMICS_DRUG_TABLE headers take their background from myColorList by
                    // position and have no borders.
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE) {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                        header_cell.setBackgroundColor(myColorList.get(i));
                        header_cell.setBorder(PdfPCell.NO_BORDER);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                        // Line breaks in a comment-table header are replaced by spaces, so the
                        // 12-point bold heading stays on one line.
                        String newhead = pdf_data_table.getTableInfo().getTableHeaders()[i].replaceAll(Constants.NEW_LINE, " ");
                        
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, header_font_cmt)));
                        header_cell.setBorder(PdfPCell.NO_BORDER);
                        header_cell.setPaddingTop(5);
                        header_cell.setPaddingBottom(8);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    } else {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));

                        // Light gray fill, 0.85 on the gray scale, marks header rows for these
                        // table types.
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP
                                || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                            header_cell.setGrayFill(0.85f);
                        }

                        // The outer sides of the first and last headers are set to zero so the
                        // grid does not draw a line against the frame's rounded outline.
                        if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorderWidthRight(0);
                        }

                        if (i == 0) {
                            header_cell.setBorderWidthLeft(0);
                        }

                        // No top border on headers, for the same reason at the top edge.
                        header_cell.setBorderWidthTop(0);
                        header_cell.setBorderColor(lightgray);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(header_cell);
                    }
                }

                // table cells
                PdfPCell cellInfo_cell = new PdfPCell();
                // Only the first getNoOfRows entries are read, so the row array must hold at least
                // that many rows.
                PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
                    PDFFormatData.RowInfo row = rows[i];

                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                    // Each row supplies its own cell count; together with any rowspans it must
                    // fill the table's columns, or iText starts a new row early.
                    for (int j = 0; j < row.getColsInEachRow(); j++) {
                        // A new font per cell, so a bold cell cannot change the font used by later
                        // cells.
                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

                        if (cell_info[j].isIs_bold()) {
                            cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
                        }
                        
                        // For an LDT row the first cell gets a bold prefix chunk in
                        // vibrant_sciences_color before the test name and an asterisk after it,
                        // indented 10.
                        if ((rows[i].isIs_LDT()) && j == 0) {
                            cellInfo_cell = new PdfPCell();
                            Phrase header = new Phrase();
                            Chunk vibrant = new Chunk("Northwind™", new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, vibrant_sciences_color));
                            Chunk test_name = new Chunk(cell_info[j].getValue(), cellInfo_font);
                            Chunk fn = new Chunk("*", cellInfo_font);
                            header.add(vibrant);
                            header.add(test_name);
                            header.add(fn);
                            cellInfo_cell.addElement(header);
                            cellInfo_cell.setPaddingLeft(10);
                        } else if ((cell_info[0].getValue().contains("Cortisol")) && j == 2) {
                            // In any row whose first cell mentions Cortisol, column 2 always shows
                            // these fixed morning and afternoon ranges in place of the supplied
                            // value.
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk("A.M.: 6.2-19.4\nP.M.: 2.3-11.9", cellInfo_font)));
                        } else if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.INFLAMMATION.getDisplayName())
                                && (cell_info[j].getValue().indexOf("~") > -1 && cell_info[j].getValue().length() > 10)) {

                            // Only the parts before and after the first "~" are kept. For example
                            // "0.0-3.0~mg/L ref" becomes "0.0-3.0~" on one line and "mg/L ref" on
                            // the next; values of 10 characters or fewer are left on one line.
                            String before = cell_info[j].getValue().split("~")[0];
                            String after = cell_info[j].getValue().split("~")[1];

                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(before + "~" + System.lineSeparator() + after, cellInfo_font)));
                        } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            // Comment cells hold one Paragraph per line of the value, split on
                            // Constants.NEW_LINE.
                            cellInfo_cell = new PdfPCell();

                            String[] sents = cell_info[j].getValue().split(Constants.NEW_LINE);

                            for (int z = 0; z < sents.length; z++) {
                                String s = sents[z];                                                               

                                // The first line acts as a title in 11-point bold italic in the
                                // light logo color, with 6.5 after it; later lines use 5 after.
                                if (z == 0) {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 11, Font.BOLDITALIC, logolight);
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    // setLeading(1.5f, 1) gives 1.5 plus one font size, so 12.5
                                    // points for the 11-point title and 10.5 for 9-point text.
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5);
                                    pr.setIndentationLeft(5);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0);
                                    pr.setSpacingAfter(6.5f);
                                    cellInfo_cell.addElement(pr);
                                } else {
                                    Paragraph pr = new Paragraph();
                                    
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                                    // Body lines keep 9-point black unless the cell's own font has
                                    // a color, in which case a copy of that font is used as a
                                    // whole.
                                    if (cell_info[j].getCellFont().getColor() != null) {                                        
                                        vw_comment_font = new Font(cell_info[j].getCellFont());                                        
                                    }
                                    
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5);
                                    pr.setIndentationLeft(5);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0);
                                    pr.setSpacingAfter(5);
                                    cellInfo_cell.addElement(pr);
                                }

                            }
                            cellInfo_cell.setPaddingLeft(12);
                        } else {
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                        }

                        // apoflag is set as soon as any first column mentions Apolipoprotein, and
                        // it is cleared only when a report starts. It stays set for every later table
                        // and triggers the ApoE guidance page after a GENOMICS_TABLE.
                        if (cell_info[0].getValue().contains("Apolipoprotein")) {
                            apoflag = true;
                        }

                        // Green, yellow and red result cells get an outline of the same color from
                        // objRAC's painters; other colors get none. getCellColor must be non-null
                        // because equals is called on it.
                        if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                        }

                        
                        // Shared grid styling for every data cell: 2 above, 5 below, light gray
                        // lines.
                        cellInfo_cell.setPaddingTop(2);
                        cellInfo_cell.setPaddingBottom(5);                        
                        cellInfo_cell.setBorderColor(lightgray);

                        // Comment cells draw no grid lines; only the frame outlines them.
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setBorder(PdfPCell.NO_BORDER);
                        }

                        // Outer left and right sides are zeroed so grid lines do not meet the
                        // frame outline.
                        if (j == row.getColsInEachRow() - 1) {
                            cellInfo_cell.setBorderWidthRight(0);
                        }

                        if (j == 0) {
                            cellInfo_cell.setBorderWidthLeft(0);
                        }

                        // When a table has no interpretation, TNP or lab-note text, the last row
                        // loses its bottom border so it does not touch the frame. Otherwise the
                        // line stays as a divider above the notes.
                        if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableTNPComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableLabNotes().length() == 0) {
                            if (i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                                cellInfo_cell.setBorderWidthBottom(0);
                            }
                        }

                        // Data is centred both ways, except comment cells, which are left aligned.
                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        }

                        table.addCell(cellInfo_cell);
                    }
                    
                }

                // Each note cell has a bold underlined title, a blank line, then the text, and
                // spans getNoOfCols + 1 columns so it runs across the name column too.
                Phrase comment = new Phrase();
                Chunk cmt = new Chunk("Comments\n", comment_title);
                Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), comment_font);
                comment.add(cmt);
                comment.add(new Chunk("\n", comment_font));
                comment.add(comment_content);
                
                PdfPCell comment_cell = new PdfPCell(comment);
                comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);

                comment_cell.setPaddingTop(2);
                comment_cell.setPaddingBottom(6);
                comment_cell.setPaddingLeft(2);
                comment_cell.setPaddingRight(2);
                comment_cell.setBorderWidthLeft(0);
                comment_cell.setBorderWidthBottom(0);
                comment_cell.setBorderWidthRight(0);
                comment_cell.setBorderColor(lightgray);

                // TNP comment
                Phrase tnp_comment = new Phrase();
                Chunk tnp = new Chunk("TNP Comments\n", comment_title);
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
                tnp_comment_cell.setBorderColor(lightgray);

                // labnote
                Phrase labnote = new Phrase();
                Chunk lbt = new Chunk("Labnotes\n", labnote_title);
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
                labnote_cell.setBorderColor(lightgray);
                labnote_cell.setBorderWidthLeft(0);
                labnote_cell.setBorderWidthRight(0);
                labnote_cell.setBorderWidthBottom(0);

                // Lab notes are added before TNP comments, each only when its text is non-empty,
                // so an empty note leaves no empty band.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }

                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                // Keeps the table in one piece: if it does not fit in the space left, it moves to
                // the next page, unless it is taller than a whole page.
                table.setKeepTogether(true);
                
                // a frame to pack the entire table
                PdfPTable frame = new PdfPTable(1);
                // One-cell holder that gives each table a dark blue rounded outline and 20 points
                // of spacing after it.
                PdfPCell frame_cell = new PdfPCell();
                // Unlocking the width lets the inner table follow its 100% width percentage, so it
                // fills the holder cell instead of keeping its own 523 total.
                table.setLockedWidth(false);

                frame_cell.setPaddingLeft(2);
                frame_cell.setPaddingRight(3);

                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE) {
                    frame_cell.setPaddingLeft(0);
                    frame_cell.setPaddingRight(0.5f);
                }

                // The side widths are set, then setBorder(0) turns every side off, so the visible
                // frame is the rounded outline from roundRectangleDarkBlue.
                frame_cell.setBorderWidthTop(2);
                frame_cell.setBorderWidthBottom(2);
                frame_cell.setBorderWidthLeft(2);
                frame_cell.setBorderWidthRight(2);
                frame_cell.setCellEvent(roundRectangleDarkBlue);

                frame_cell.setPaddingLeft(2);
                frame_cell.setPaddingRight(3);

                frame_cell.setBorderColor(darktblue);
                frame_cell.setBorder(0);

                // TABLE_HEADING_TOP tables get even 2.5 padding on both sides of the frame.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    frame_cell.setPaddingLeft(2.5f);
                    frame_cell.setPaddingRight(2.5f);
                    table.setLockedWidth(false);
                }

                // addElement puts the cell in composite mode, so the unlocked table takes the
                // cell's content width: 523 less 2 and 3 of padding, 518 points.
                frame_cell.addElement(table);

                frame.addCell(frame_cell);
                frame.setWidthPercentage(100);
                frame.setKeepTogether(true);
                frame.setTotalWidth(523);
                frame.setLockedWidth(true);
                frame.setSpacingAfter(20);

                // Added to the document flow, so placement respects the top and bottom margins and
                // keepTogether can push the frame to a new page.
                document.add(frame);
                
                // apoflag may already be set by any earlier table in this report, so the ApoE
                // guidance page follows the genomics table on a page of its own.
                if ((pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE && apoflag)) {
                    document.newPage();
                    document.add(drawApoEGenotypesTable());
                }
                               
            }

            // The two gluten guidance tables follow the WZ tables on a fresh page whenever there
            // was WZ data.
            if (pdfDataVW_WZ != null && pdfDataVW_WZ.size() != 0) {
                document.newPage();
                document.add(drawGlutenFree());
                document.add(drawGlutenFree2());
            }

            // The GB section opens with the PAC legend. It starts a new page only if WZ content
            // came before, so a GB-only report can put the legend under the patient block.
            if (pdfDataVW_GB != null && pdfDataVW_GB.size() != 0) {
                if (pdfDataVW_WZ != null && pdfDataVW_WZ.size() != 0) {
                    document.newPage();
                }

                // Cleared after the page break above, so the page that ended with that break still
                // shows the zoomer logo and the pages from here on do not.
                drawlogo = false;
                document.add(drawPACScoreTag());
            }

            // Same per-table pattern as the WZ loop, with gut-bacteria layouts, a
            // clinical-significance column, treatment text and no HLA special case.
            for (PDFFormatData pdf_data_table : pdfDataVW_GB != null ? pdfDataVW_GB : new ArrayList<PDFFormatData>()) {

                // This loop locks REGULAR_TABLE at 523 at first; the later unlock before framing
                // still lets it fill the frame.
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
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName())) {
                        table.setWidths(new float[]{5.6f, 2.5f, 3.5f, 4});
                    } else {
                        table.setWidths(new float[]{3.9f, 2.5f, 5.2f, 4});
                    }
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                    // Gut-bacteria tables always get six columns: the rotated name, four data
                    // columns and a clinical-significance column.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table = new PdfPTable(6);
                    // Widths sum to 22.6, so the significance column gets 7.3/22.6, about 32%, and
                    // the name column 1.5/22.6, about 7%.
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

                // With splitLate false, a row that does not fit is split on the current page, not
                // moved whole to the next one.
                table.setSplitLate(false);
                // table name
                PdfPCell table_name_cell;
                // Gut-bacteria tables also get the rotated table name, which spans the header row
                // and every data row.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                    table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(PdfPCell.RIGHT);
                    table.addCell(table_name_cell);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                    table_name_cell = new PdfPCell(new Phrase(new Chunk("Comments", table_font)));

                    table_name_cell.setRotation(90);
                    table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
                    table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                    table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_name_cell.setBorder(PdfPCell.RIGHT);
                    table.addCell(table_name_cell);
                }

                // table headers
                for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
                    // Header styling has three paths: comment tables, ordinary tables, and
                    // gut-bacteria tables, which use bold italic in the light logo color.
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                        String newhead = pdf_data_table.getTableInfo().getTableHeaders()[i].replaceAll(Constants.NEW_LINE, " ");
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, header_font_cmt)));
                        header_cell.setBorder(PdfPCell.NO_BORDER);
                        header_cell.setPaddingTop(5);
                        header_cell.setPaddingBottom(8);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    } else if (pdf_data_table.getTableInfo().getTableType() != PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE
                            && pdf_data_table.getTableInfo().getTableType() != PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));

                        // Gray fill marks headers of these types only; gut-bacteria headers keep a
                        // white background.
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP
                                || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                            header_cell.setGrayFill(0.85f);
                        }
                        // The first header draws right and bottom sides, the last draws left and
                        // bottom, and middle ones draw left, right and bottom, so no line is drawn
                        // on the frame side. A lone header takes the first path.
                        if (i == 0) {
                            header_cell.setBorder(PdfPCell.RIGHT + PdfPCell.BOTTOM);
                        } else if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorder(PdfPCell.LEFT + PdfPCell.BOTTOM);
                        } else {
                            header_cell.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT + PdfPCell.BOTTOM);
                        }

                        header_cell.setBorderColor(lightgray);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(header_cell);
                    } else {
                        String newhead = pdf_data_table.getTableInfo().getTableHeaders()[i].replaceAll(Constants.NEW_LINE, " ");
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLDITALIC, logolight))));

                        if (i == 0) {
                            header_cell.setBorder(PdfPCell.RIGHT + PdfPCell.BOTTOM);
                        } else if (i == pdf_data_table.getTableInfo().getTableHeaders().length - 1) {
                            header_cell.setBorder(PdfPCell.LEFT + PdfPCell.BOTTOM);
                        } else {
                            header_cell.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT + PdfPCell.BOTTOM);
                        }

                        header_cell.setBorderColor(lightgray);
                        header_cell.setPaddingTop(3);
                        header_cell.setPaddingBottom(7);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(header_cell);

                    }
                }

                // table cells                
                PdfPCell cellInfo_cell = new PdfPCell();
                // Rows and significance cells are read together; the significance cells are
                // consumed from the front of sigs_list as rows are added.
                PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();

                // Clinical-significance cells, each carrying its text, colors and the number of
                // rows it spans.
                PDFFormatData.CellInfo sigs[] = pdf_data_table.getTableInfo().getGutBacteriaClinicalSignificance();
                List<PDFFormatData.CellInfo> sigs_list = new ArrayList<>();
                List<Integer> spans = new ArrayList<>();
                for (int ls = 0; ls < sigs.length; ls++) {
                    PDFFormatData.CellInfo c = sigs[ls];
                    spans.add(c.getCellSpan());
                    sigs_list.add(sigs[ls]);
                }

                // span_count is the row index where the next significance cell starts. With spans
                // 3 and 2: at row 0 the first cell covers rows 0 to 2 and span_count becomes 3; at
                // row 3 the second covers rows 3 and 4 and it becomes 5.
                int span_count = 0;
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
                	
                  // Rows after index 25 are skipped, so at most 26 rows are drawn; a 30-row table
                  // shows rows 0 to 25. Skipped rows also skip the significance check.
                  if(i>25) continue;	
                	
                    PDFFormatData.RowInfo row = rows[i];
                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();

                    for (int j = 0; j < row.getColsInEachRow(); j++) {
                        String value;
                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        // The ar1 font comes from the bundled bytes with Identity-H encoding and
                        // embedding, so the arrow characters can be shown. The cached flag lets
                        // iText reuse the font after the first call.
                        BaseFont base_f = BaseFont.createFont("ar1.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, AR1TTF_BYTES, null);
                        // Default font for gut-bacteria value cells: the ar1 font in the treatment
                        // green.
                        Font f = new Font(base_f, 9, Font.UNDEFINED, Colors.TREATMENTSGREEN);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

                        if (cell_info[j].isIs_bold()) {
                            cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
                        }

                        // Comment tables in this loop lay out lines like the WZ loop, but body
                        // lines always use 9-point text in the cell font's color.
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell = new PdfPCell();
                            String[] sents = cell_info[j].getValue().split(Constants.NEW_LINE);

                            for (int z = 0; z < sents.length; z++) {
                                String s = sents[z];
                                if (z == 0) {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 11, Font.BOLDITALIC, logolight);
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    pr.setIndentationRight(5);
                                    pr.setIndentationLeft(5);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0);
                                    pr.setSpacingAfter(6.5f);
                                    cellInfo_cell.addElement(pr);
                                } else {
                                    Paragraph pr = new Paragraph();
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, cell_info[j].getCellFont().getColor());
                                    Chunk tmp = new Chunk(s, vw_comment_font);
                                    pr.setLeading(1.5f, 1);
                                    // Body lines here also indent their first line by 8 beyond the
                                    // 5 on each side.
                                    pr.setFirstLineIndent(8);
                                    pr.setIndentationRight(5);
                                    pr.setIndentationLeft(5);
                                    pr.add(tmp);
                                    pr.setSpacingBefore(0);
                                    pr.setSpacingAfter(5);
                                    cellInfo_cell.addElement(pr);
                                }
                            }
                            cellInfo_cell.setPaddingLeft(12);
                        } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE
                                || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                            
                        	// Columns 1 and 2 of a gut-bacteria row may hold "value|arrow". The
                        	// two parts are joined without a separator and colored by the arrow:
                        	// down or up is red, the circular arrow is baseline yellow, and
                        	// anything else is treatment green. For example "12.5|↑" shows "12.5↑"
                        	// in red.
                        	if (j == 1 || j == 2) {                                
                                if (cell_info[j].getValue().split("\\|").length > 1) {                        		
                                    value = cell_info[j].getValue().split("\\|")[0] + "" + cell_info[j].getValue().split("\\|")[1];
                                    if (cell_info[j].getValue().split("\\|")[1].equals("↓") || cell_info[j].getValue().split("\\|")[1].equals("↑")) {
                                        f = new Font(base_f, 9, Font.UNDEFINED, BaseColor.RED);
                                    } else if (cell_info[j].getValue().split("\\|")[1].equals("↺")) {
                                        f = new Font(base_f, 9, Font.UNDEFINED, Colors.BASELINEYELLOW);
                                    } else {
                                        f = new Font(base_f, 9, Font.UNDEFINED, Colors.TREATMENTSGREEN);
                                    }
                                    cellInfo_cell = new PdfPCell(new Phrase(new Chunk(value, f)));
                                } else {
                                    // Without a "|" the whole value uses the default green ar1
                                    // font; only the first two parts of a split value are shown.
                                    cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), f)));
                                }
                            } else {
                                // Other gut-bacteria columns use the plain 9-point font, bold when
                                // the cell asks for it.
                                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                            }
                            
                        } else {
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                        }

                        if (cell_info[0].getValue().contains("Apolipoprotein")) {
                            apoflag = true;
                        }

                        // The same color-to-outline mapping as the WZ loop, with gray added here
                        // through roundRectangleGray.
                        if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                        }

                        if (cell_info[j].getCellColor().equals(BaseColor.GRAY)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleGray);
                        }

                        // Same padding and grid color as the WZ loop, so results from both
                        // sections line up visually.
                        cellInfo_cell.setPaddingTop(2);
                        cellInfo_cell.setPaddingBottom(5);

                        cellInfo_cell.setBorderColor(lightgray);

                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setBorder(PdfPCell.NO_BORDER);
                        }

                        if (j == 0) {
                            cellInfo_cell.setBorderWidthLeft(0);
                        }                                                
                        
                        // The last row always loses its bottom border in this loop, whether or not
                        // note cells follow.
                        if (i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                            cellInfo_cell.setBorderWidthBottom(0);
                        }
                                                
                        if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableTNPComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableLabNotes().length() == 0) {
                            if (i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                                cellInfo_cell.setBorderWidthBottom(0);
                            }
                        }

                        // Centred horizontally except comment cells, which are left aligned; every
                        // cell is vertically centred.
                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        }

                        cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);                        
                        table.addCell(cellInfo_cell);
                    }
                    
                    // clinical significance cell spanning the next group of rows
                    if ((pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE
                    		|| pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2)                    		
                            && i == span_count) {
                    			// The text color comes from the significance cell's own font; the
                    			// background comes from its cell color, mapped to a light green,
                    			// yellow or red. Other colors leave it white.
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
	
	                            // The rowspan comes from the significance data. Across the whole
	                            // list the spans must cover every row start, or get(0) fails on an
	                            // empty list and the report returns false.
	                            cellInfo_cell.setRowspan(sigs_list.get(0).getCellSpan());
	                            cellInfo_cell.setBorderWidthRight(0);
	                            
	                            // The last remaining significance cell drops its bottom border so
	                            // it does not meet the frame at the foot of the table.
	                            if (sigs_list.size() == 1) {
	                                cellInfo_cell.setBorderWidthBottom(0);
	                            }
	
	                            cellInfo_cell.setBorderColor(lightgray);
	                            cellInfo_cell.setPaddingTop(2);
	                            cellInfo_cell.setPaddingBottom(5);
	                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	                            cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	                            
	                            table.addCell(cellInfo_cell);
	                            // Moves the start index past the rows this cell covers and removes
	                            // it, so the next significance cell is placed at the first row
	                            // after them.
	                            span_count = span_count + sigs_list.get(0).getCellSpan();
	                            sigs_list.remove(0);
                    }
                    
                }                
                                
                // Treatment text is optional: null or empty adds nothing, and whitespace-only text
                // builds the cell but does not add it.
                if (pdf_data_table.getTableInfo().getGutBacteriaTreatments() != null
                        && pdf_data_table.getTableInfo().getGutBacteriaTreatments().length() != 0) {
                    String sent = pdf_data_table.getTableInfo().getGutBacteriaTreatments();
                    // Each line becomes a group; within a line, "|" separates a bold italic
                    // heading from green bold items. For example "Diet|Fiber|Water" gives the
                    // heading "Diet" and then "Fiber" and "Water" as separate paragraphs.
                    String[] sents = sent.split(Constants.NEW_LINE);
                    Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, Colors.TREATMENTSGREEN);
                    
                    cellInfo_cell = new PdfPCell();

                    // Spans getNoOfCols + 1 so the treatment block runs under every column,
                    // including the name column.
                    cellInfo_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                    cellInfo_cell.setPaddingTop(2);
                    cellInfo_cell.setPaddingBottom(6);
                    cellInfo_cell.setPaddingLeft(2);
                    cellInfo_cell.setPaddingRight(2);
                    cellInfo_cell.setBorderWidthLeft(0);
                    cellInfo_cell.setBorderWidthBottom(0);
                    cellInfo_cell.setBorderWidthRight(0);
                    cellInfo_cell.setBorderColor(lightgray);

                    for (int z = 0; z < sents.length; z++) {
                        String s = sents[z];
                        String[] segs = s.split("\\|");
                        for (int zz = 0; zz < segs.length; zz++) {
                            if (zz == 0) {
                                Paragraph pr = new Paragraph();
                                vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLDITALIC, logolight);
                                Chunk tmp = new Chunk(segs[zz], vw_comment_font);
                                pr.setLeading(1.5f, 1);
                                pr.setIndentationRight(5);
                                pr.setIndentationLeft(5);
                                pr.add(tmp);
                                pr.setSpacingBefore(0);
                                pr.setSpacingAfter(6.5f);
                                cellInfo_cell.addElement(pr);
                            } else {
                                Paragraph pr = new Paragraph();
                                vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, Colors.TREATMENTSGREEN);
                                Chunk tmp = new Chunk(segs[zz], vw_comment_font);
                                pr.setLeading(1.5f, 1);
                                pr.setIndentationRight(5);
                                pr.setIndentationLeft(5);
                                pr.add(tmp);
                                pr.setSpacingBefore(0);
                                pr.setSpacingAfter(5);
                                cellInfo_cell.addElement(pr);
                            }
                        }
                    }

                    if (pdf_data_table.getTableInfo().getGutBacteriaTreatments().trim().length() != 0) {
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

                comment_cell.setPaddingTop(2);
                comment_cell.setPaddingBottom(6);
                comment_cell.setPaddingLeft(2);
                comment_cell.setPaddingRight(2);
                comment_cell.setBorderWidthLeft(0);
                comment_cell.setBorderWidthBottom(0);
                comment_cell.setBorderWidthRight(0);
                comment_cell.setBorderColor(lightgray);

                // TNP comment
                Phrase tnp_comment = new Phrase();
                Chunk tnp = new Chunk("TNP Comments\n", comment_title);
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
                tnp_comment_cell.setBorderColor(lightgray);

                // labnote
                Phrase labnote = new Phrase();
                Chunk lbt = new Chunk("Labnotes\n", labnote_title);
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
                labnote_cell.setBorderColor(lightgray);
                labnote_cell.setBorderWidthLeft(0);
                labnote_cell.setBorderWidthRight(0);
                labnote_cell.setBorderWidthBottom(0);

                // As in the WZ loop, lab notes then TNP comments, each only when its text is
                // non-empty.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }

                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                // Keeps each GB table in one piece where it fits on a page.
                table.setKeepTogether(true);

                // a frame to pack the entire table
                PdfPTable frame = new PdfPTable(1);
                PdfPCell frame_cell = new PdfPCell();
                table.setLockedWidth(false);

                frame_cell.setPaddingLeft(2);
                frame_cell.setPaddingRight(3);

                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE) {
                    frame_cell.setPaddingLeft(0);
                    frame_cell.setPaddingRight(0.5f);
                }

                frame_cell.setBorderWidthTop(2);
                frame_cell.setBorderWidthBottom(2);
                frame_cell.setBorderWidthLeft(2);
                frame_cell.setBorderWidthRight(2);
                frame_cell.setCellEvent(roundRectangleDarkBlue);

                frame_cell.setPaddingLeft(2);
                frame_cell.setPaddingRight(3);
                // GB frames add 2.2 of bottom padding so the last row clears the rounded outline.
                frame_cell.setPaddingBottom(2.2f);

                frame_cell.setBorderColor(darktblue);
                frame_cell.setBorder(0);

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
                // With splitLate false, a frame that does not fit is split on the current page,
                // not moved whole to the next one.
                frame.setSplitLate(false);
                document.add(frame);

                PdfPTable frame_ex = new PdfPTable(1);
                PdfPCell frame_cell_ex = new PdfPCell();

                frame_cell_ex.setBorderWidthTop(2);
                frame_cell_ex.setBorderWidthBottom(2);
                frame_cell_ex.setBorderWidthLeft(2);
                frame_cell_ex.setBorderWidthRight(2);
                frame_cell_ex.setCellEvent(roundRectangleDarkBlue);

                frame_cell_ex.setPaddingLeft(2);
                frame_cell_ex.setPaddingRight(3);

                frame_cell_ex.setBorderColor(darktblue);
                frame_cell_ex.setBorder(0);

                frame_ex.addCell(frame_cell_ex);

                frame_ex.setKeepTogether(true);
                frame_ex.setTotalWidth(523);
                frame_ex.setLockedWidth(true);
                frame_ex.setSpacingAfter(20);

                // The ApoE guidance page follows a genomics table once any earlier row in this
                // report mentioned Apolipoprotein.
                if ((pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE && apoflag)) {
                    document.newPage();
                    document.add(drawApoEGenotypesTable());
                }
            }

            // After the GB tables, a page is built from imported booklet content and the
            // probiotics band.
            if (pdfDataVW_GB != null && pdfDataVW_GB.size() != 0) {
                document.newPage();
                // Cleared so the page event skips the disclaimer, logos and header tables on the
                // booklet page; only the page number and total are drawn there.
                drawpagecontent = false;

                // Marks the new page as not empty, so the content drawn next to the direct canvas
                // appears on its own page.
                writer.setPageEmpty(false);

                // The booklet reader is static and shared; each writer imports its own copies of
                // the pages.
                PdfReader reader = BOOKLET_PDF;
                for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                    PdfImportedPage page = writer.getImportedPage(reader, i);
                    PdfContentByte cb = writer.getDirectContent();

                    // The transform arguments a, b, c, d, e, f scale by 1.5 and shift upward by
                    // 320. Pages 1 and 2 both land on this one output page, page 2 shifted down
                    // 460, and other pages are not drawn.
                    if (i == 1) {
                        cb.addTemplate(page, 1.5f, 0, 0, 1.5f, 0, 320);
                    } else if (i == 2) {
                        cb.addTemplate(page, 1.5f, 0, 0, 1.5f, 0, -460);
                    }
                }

                // The probiotics band is written with its top-left at (38, 130), near the foot of
                // the booklet page and outside the document flow.
                drawProbiotics().writeSelectedRows(0, -1, 38, 130, writer.getDirectContent());
            }

            if (pdfDataVW_CG != null && pdfDataVW_CG.size() != 0) {
                // A page break before the CG letter is needed only when WZ or GB content came
                // before.
                if ((pdfDataVW_WZ != null && pdfDataVW_WZ.size() != 0) || (pdfDataVW_GB != null && pdfDataVW_GB.size() != 0)) {
                    document.newPage();
                }

                // From here the zoomer logo is off, the cardiax logo is on, and full page content
                // returns after any booklet page.
                drawlogo = false;
                drawlogocardiax = true;
                drawpagecontent = true;

                // The letter fills its own page, and the break after it makes the first CG table
                // start fresh.
                document.add(TestReportCGTableMaker.drawCardiaxLetter());
                document.newPage();
            }

            // A null CG list is treated as empty.
            for (PDFFormatData pdf_data_table : pdfDataVW_CG != null ? pdfDataVW_CG : new ArrayList<PDFFormatData>()) {
                // indexOf compares with equals, so this finds the first element. A summary table
                // there requests a break, which iText ignores while the page after the letter is
                // still empty.
                if ((pdfDataVW_CG.indexOf(pdf_data_table) == 0)) {
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_SUMMARY_TABLE) {
                        document.newPage();
                    }
                }

                // Summary tables follow one another without breaks. The other CG types each start
                // a new page, and high-risk and moderate-risk tables share one renderer after
                // their own color legend.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_SUMMARY_TABLE) {
                    document.add(TestReportCGTableMaker.drawCardiaxSummaryType(pdf_data_table));
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_HIGH_RISK_TABLE) {
                    document.newPage();
                    document.add(TestReportCGTableMaker.drawColorIndication4HighRisk());
                    document.add(TestReportCGTableMaker.drawCardiaxHighRisks(pdf_data_table));
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_MODERATE_RISK_TABLE) {
                    document.newPage();
                    document.add(TestReportCGTableMaker.drawColorIndication4ModerateRisk());
                    document.add(TestReportCGTableMaker.drawCardiaxHighRisks(pdf_data_table));
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_NORMAL_TABLE) {
                    document.newPage();
                    document.add(TestReportCGTableMaker.drawCardiaxNormal(pdf_data_table));
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.CG_OTHERS_TABLE) {
                    document.newPage();
                    document.add(TestReportCGTableMaker.drawCardiaxTNP(pdf_data_table));
                }
            }

            // Ends a CG report with the imported end pages at full scale, one output page each.
            if (pdfDataVW_CG != null && pdfDataVW_CG.size() != 0) {
                document.newPage();
                // Cleared so these imported pages get no disclaimer, logos or header tables. It
                // stays cleared until the document closes.
                drawpagecontent = false;

                writer.setPageEmpty(false);

                PdfReader reader = CGEND_PDF;

                // Page 1 goes on the page already opened; every later page first calls newPage.
                // The earlier page counts as non-empty because of its direct content.
                for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                    PdfImportedPage page = writer.getImportedPage(reader, i);
                    PdfContentByte cb = writer.getDirectContent();

                    if (i == 1) {
                        cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
                    } else {
                        document.newPage();
                        cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
                    }
                }
            }

            // Closing runs onCloseDocument, which writes the page total into the footer template,
            // and closes the output stream.
            document.close();
            // Even when the document closes, the result is false if any earlier step cleared flag.
            return flag;
        } catch (Exception ex) {
            // Any exception ends the report as a failure. The document is not closed, so only the
            // stream is released.
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
            if (result_out != null) {
                try {
                    result_out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, closeEx);
                }
            }
            return flag;
        }
    }

    public void drawTableGroups(Document document, List<PDFFormatData> tableListt) {

    }

    /**
     * Builds the patient and provider block: a 523-wide holder around a four-column row of a
     * vertical PATIENT label, patient details, a vertical PROVIDER label and provider details,
     * outlined by the dark blue rounded painter.
     */
    public PdfPTable drawPatientProviderNew(PdfWriter writer, CustomerDetailsParams c_params, PatientDetailsParams p_params, SampleDetailsParams s_params) {
    	
    	// Local colors; darktblue and lightgray have the same values as the static fields.
    	BaseColor darktblue = WebColors.getRGBColor("#064791");    	
        BaseColor myColor = WebColors.getRGBColor("#252c3f");        
        BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
        
        Font pp_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);        
        Font pp_font_bold = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font pp_note_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.UNDEFINED, BaseColor.BLACK);
        Font pp_note_red_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.BOLD, BaseColor.RED);
        

        PdfContentByte canvas = writer.getDirectContent();
        PdfPatternPainter square = canvas.createPattern(15, 15);
        square.setColorFill(new BaseColor(255, 255, 0));
        square.setColorStroke(new BaseColor(255, 0, 0));
        square.rectangle(5, 5, 5, 5);
        square.fillStroke();

        // The single-column holder exists so the rounded outline painter can be attached to one
        // cell around the whole block.
        PdfPTable table = new PdfPTable(1);

        table.setTotalWidth(523);
        table.setLockedWidth(true);

        // Relative widths sum to 15.9, so each label column takes about 7.5% and each detail
        // column about 42 to 43%.
        PdfPTable table1 = new PdfPTable(4);        
        try {
            // setWidths fails only if the array length differs from the four columns; that clears
            // flag.
            table1.setWidths(new float[]{1.2f, 6.7f, 1.2f, 6.8f});
        } catch (Exception ex) {
            flag = false;            
        }
        table1.setTotalWidth(523);
        table1.setLockedWidth(false);

        // Blank lines between letters stack the word vertically in the narrow label column.
        PdfPCell cell1 = new PdfPCell(new Phrase(new Chunk("P\n\nA\n\nT\n\nI\n\nE\n\nN\n\nT", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.WHITE))));
        cell1.setBackgroundColor(myColor);
        cell1.setBorderColor(darktblue);
        
        cell1.setBorderWidthLeft(0);
        cell1.setBorderWidthTop(2);
        cell1.setBorderWidthBottom(2);
        cell1.setBorderWidthRight(2);
        
        // After the side widths, setBorder(RIGHT) leaves only the 2-point dark blue right side,
        // dividing the label from the details.
        cell1.setBorder(PdfPCell.RIGHT);
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);        
        
        table1.addCell(cell1);

        // The patient detail cell has no padding and no border, so table21's own light gray rules
        // form the only lines.
        PdfPCell cell2 = new PdfPCell();
        
        cell2.setPaddingTop(0);
        cell2.setPaddingBottom(0);
        cell2.setPaddingRight(0);
        cell2.setPaddingLeft(0);        
        
        cell2.setBorderColor(darktblue);        
        cell2.setBorderWidthTop(2);
        cell2.setBorderWidthBottom(2);
        
        // outside border of patient info
        cell2.setBorder(PdfPCell.NO_BORDER);
        
        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        
        PdfPTable table2 = new PdfPTable(1);        
        table2.setTotalWidth(220);
        table2.setLockedWidth(true);
        
        
        PdfPCell cell21 = new PdfPCell();
        cell21.setPaddingTop(0);
        cell21.setPaddingBottom(0);
        cell21.setPaddingRight(0);
        cell21.setPaddingLeft(0);
        
        PdfPCell cell22 = new PdfPCell();
        cell22.setPaddingTop(0);
        cell22.setPaddingBottom(0);
        cell22.setPaddingRight(0);
        cell22.setPaddingLeft(0);
        cell22.setPadding(0);
        
        // Three stacked cells: identity with age, record number with contact and address, then
        // email. Light gray rules divide them.
        PdfPTable table21 = new PdfPTable(1);
        table21.setTotalWidth(215);
        table21.setLockedWidth(true);
                
        PdfPCell cell211;        
        // With a suffix the name reads "First, Suffix Last", for example "Ann, Jr Lee"; without
        // it, "First Last". getPatient_suffix must be non-null.
        if ((p_params.getPatient_suffix().length() != 0)) {
        	cell211 = new PdfPCell(new Phrase(new Chunk(
                    "Name: " + p_params.getPatient_firstname() + ", " + p_params.getPatient_suffix() + " " + p_params.getPatient_lastname() + "\n"
                    + "Date of Birth: " + p_params.getPatient_date_of_birth() + "\n"
                    + "Gender: " + p_params.getPatient_gender() + "\n"
                    + "Age: " + p_params.getPatient_age(), pp_font)));
        	
        } else {          
            cell211 = new PdfPCell(new Phrase(new Chunk(
                    "Name: " + p_params.getPatient_firstname() + " " + p_params.getPatient_lastname() + "\n"
                    + "Date of Birth: " + p_params.getPatient_date_of_birth() + "\n"
                    + "Gender: " + p_params.getPatient_gender() + "\n"
                    + "Age: " + p_params.getPatient_age(), pp_font)));
        }
        
        cell211.setPaddingBottom(5);
        cell211.setPaddingRight(0);
        cell211.setPaddingLeft(5);
        
        cell211.setBorderWidthTop(0f);
        cell211.setBorderWidthLeft(0f);
        cell211.setBorderWidthRight(0f);
        
        cell211.setBorderColor(lightgray);
        
        // Null optional fields become empty strings, because concatenating null would print the
        // word "null" after the label.
        String medno=p_params.getPatient_medicare_number();
        if(medno==null)
        	medno="";
        String phoneno=p_params.getPatient_phone_number();
        if(phoneno==null)
        	phoneno="";
        
        String streetaddress=p_params.getPatient_address();
        if(streetaddress==null)
        	streetaddress="";
        
        String patientcity=p_params.getPatient_city();
        if(patientcity==null)
        	patientcity="";
        
        String patientstate=p_params.getPatient_state();
        if(patientstate==null)
        	patientstate="";
        
        String patientzip=p_params.getPatient_zipcode();
        if(patientzip==null)
        	patientzip="";
        
        String email=p_params.getPatient_email_id();
        if(email==null)
        	email="";
        
        // Each label is followed by its value on its own line; empty values leave the label
        // standing alone.
        PdfPCell cell212 = new PdfPCell(new Phrase(new Chunk(
        		"Medical Record Number: " + medno + "\n"
                + "Telephone #: " + phoneno + "\n"
                + "" + "Street Address: " + streetaddress + "\n"
                + "City: " + patientcity + "\n"
                + "State: " + patientstate + "\n"
                + "Zip #: " + patientzip +"\n", pp_font)));
        
        cell212.setPaddingBottom(5);
        cell212.setPaddingRight(0);
        cell212.setPaddingLeft(5);                
        
        cell212.setBorderWidthLeft(0f);
        cell212.setBorderWidthRight(0f);
        
        cell212.setBorderColor(lightgray);
        
        // Email sits in its own cell with no bottom border, so the block ends without a line.
        PdfPCell cell213 = new PdfPCell(new Phrase(new Chunk("Email: " + email, pp_font)));
        
        cell213.setPaddingBottom(5);
        cell213.setPaddingRight(0);
        cell213.setPaddingLeft(5);
        
        
        cell213.setBorderWidthLeft(0f);
        cell213.setBorderWidthRight(0f);
        cell213.setBorderWidthBottom(0f);
        
        cell213.setBorderColor(lightgray);
                
        table21.addCell(cell211);
        table21.addCell(cell212);
        table21.addCell(cell213);
        
        
        // Provider side: practice and provider details in one cell, then the sample notes under
        // it.
        PdfPTable table22 = new PdfPTable(1);
        table22.setTotalWidth(215);
        table22.setLockedWidth(true);
               
        Phrase provider_info_ph = new Phrase();
        Chunk pra_name_ck = new Chunk("Practice Name: " + c_params.getCustomer_clinic_name() + System.lineSeparator(), pp_font);
        Chunk pro_ck;
        
        // With a suffix the provider reads "First Last, Suffix (id)", otherwise "First Last (id)".
        // getCustomer_suffix must be non-null.
        if ((c_params.getCustomer_suffix().length() != 0)) {
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " + c_params.getCustomer_lastname() + ", " + c_params.getCustomer_suffix() + " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold);
        } else {
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " + c_params.getCustomer_lastname() + " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold);
        }

        // Customer fields are concatenated as returned, with no null replacement, unlike the
        // patient fields.
        Chunk add_ck = new Chunk("Street Address: " + c_params.getCustomer_address() + "\n"
                + "City: " + c_params.getCustomer_city() + "\n"
                + "State: " + c_params.getCustomer_state() + "\n"
                + "Zip #: " + c_params.getCustomer_zipcode() + "\n"
                + "Telephone #: " + c_params.getCustomer_phone_number() + "\n"
                + "Fax #: " + c_params.getCustomer_fax(), pp_font);

        provider_info_ph.add(pra_name_ck);
        provider_info_ph.add(pro_ck);
        provider_info_ph.add(add_ck);

        PdfPCell cell221 = new PdfPCell(provider_info_ph);
        
        cell221.setPaddingBottom(5);      
        
        cell221.setPaddingRight(0);
        cell221.setPaddingLeft(15);
        
        cell221.setBorderWidthLeft(0f);
        cell221.setBorderWidthRight(0f);
        cell221.setBorderWidthTop(0f);
        
        cell221.setBorderColor(lightgray);
                        
        // External notes are shown in 7-point black, then critical notes in 7-point bold red,
        // separated by Constants.NEW_LINE.
        Phrase critical_phrase = new Phrase();
        Chunk non_critical_note = new Chunk(s_params.getExternalNotes(), pp_note_font);
        Chunk critical_note = new Chunk(s_params.getCriticalNotes(), pp_note_red_font);
        critical_phrase.add(non_critical_note);
        critical_phrase.add(new Chunk(Constants.NEW_LINE, pp_note_font));
        critical_phrase.add(critical_note);

        PdfPCell cell222 = new PdfPCell(critical_phrase);
        
        cell222.setPaddingBottom(5);        
        cell222.setPaddingRight(0);
        cell222.setPaddingLeft(15);
        
        // A minimum height of 43 keeps the notes area visible when both notes are empty.
        cell222.setMinimumHeight(43);
        
        cell222.setBorderWidthLeft(0f);
        cell222.setBorderWidthRight(0f);
        cell222.setBorderWidthBottom(0f);
        
        cell222.setBorderColor(lightgray);
        
        table22.addCell(cell221);
        table22.addCell(cell222);

        cell21.addElement(table21);
        cell22.addElement(table22);

        table2.addCell(cell21);     
                
        float cellHeight = cell21.getHeight();
        
        
        cell2.addElement(table21);
        
       
        // The provider label uses 9-point type where the patient label uses 10.
        PdfPCell cell31 = new PdfPCell(new Phrase(new Chunk("P\n\nR\n\nO\n\nV\n\nI\n\nD\n\nE\n\nR", new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.WHITE))));
        cell31.setBackgroundColor(myColor);
        
        cell31.setPaddingTop(7);
        cell31.setPaddingBottom(10);
        
        cell31.setBorderColor(darktblue);
        cell31.setBorderWidthRight(2);
        cell31.setBorderWidthTop(2);
        cell31.setBorderWidthLeft(2);
        cell31.setBorderWidthBottom(2);
        // Only the left and right sides are drawn, separating the provider label from the patient
        // details and from the provider details.
        cell31.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT);
        
        cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);                        
      
        PdfPCell cell41 = new PdfPCell();
        
        cell41.setBorderColor(darktblue);
        cell41.setBorderWidthTop(2);
        cell41.setBorderWidthBottom(2);
        cell41.setBorderWidthRight(2);
        
        // outside border of provider info
        cell41.setBorder(PdfPCell.NO_BORDER);                
        cell41.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell41.setVerticalAlignment(Element.ALIGN_MIDDLE);
        
        // The provider details table goes into a borderless cell, like the patient side.
        cell41.addElement(table22);
        
        table1.addCell(cell2);

        table1.addCell(cell31);
        table1.addCell(cell41);
        // Keeps the patient and provider block together on one page.
        table1.setKeepTogether(true);
        
        PdfPCell cell12 = new PdfPCell(table1);
        
        
        cell12.setBorder(0);
        cell12.setPaddingTop(2);
        cell12.setPaddingBottom(2);
        cell12.setPaddingLeft(2);
        cell12.setPaddingRight(2);        
        // The rounded dark blue outline around the whole block comes from this instance's painter.
        cell12.setCellEvent(roundRectangleDarkBlue);

        table.addCell(cell12); 

        return table;
    }

    /**
     * Fills six name sets with group display names from ReportResultsGroups; names already present
     * are ignored by HashSet.
     */
    public void initializeTableSets() {
        table_sets.add(ReportResultsGroups.ANA.getDisplayName());
        table_sets.add(ReportResultsGroups.ENA.getDisplayName());
        table_sets2.add(ReportResultsGroups.LIPIDS.getDisplayName());
        table_sets2.add(ReportResultsGroups.APO_LIPO.getDisplayName());
        table_sets2.add(ReportResultsGroups.INFLAMMATION.getDisplayName());
        table_sets2.add(ReportResultsGroups.MYOCARDIAL_STRESS.getDisplayName());
        table_sets2.add(ReportResultsGroups.LIPO_MARKERS.getDisplayName());
        table_sets3.add(ReportResultsGroups.GLYCEMIC_CONTROL.getDisplayName());
        table_sets3.add(ReportResultsGroups.INSULIN_RESISTANCE.getDisplayName());
        table_sets3.add(ReportResultsGroups.BETA_CELL_FUNCTION.getDisplayName());
        table_sets4.add(ReportResultsGroups.ELECTROLYTES.getDisplayName());
        table_sets4.add(ReportResultsGroups.LIVER.getDisplayName());
        table_sets4.add(ReportResultsGroups.RENAL.getDisplayName());
        table_sets5.add(ReportResultsGroups.OTHERS.getDisplayName());
        table_sets5.add(ReportResultsGroups.THYROID.getDisplayName());
        table_sets5.add(ReportResultsGroups.HORMONE.getDisplayName());
        table_sets5.add(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName());
        table_sets5.add(ReportResultsGroups.RETICS.getDisplayName());
        table_sets5.add(ReportResultsGroups.TUMOR.getDisplayName());
        table_sets6.add(ReportResultsGroups.GENOMICS.getDisplayName());

    }

    /**
     * Replaces destFile with a byte copy of sourceFile: any existing destination is deleted, an
     * empty file is created, and source.size bytes are transferred from position 0.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (destFile.exists()) {
            destFile.delete();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // transferFrom writes into the destination channel starting at position 0.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Closing runs in finally, so both channels are released even when the transfer
            // throws; the IOException still reaches the caller.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Static images shared by every instance. findLogo, findLogoZoomer and findLogoCardiax rebuild
     * them and reset their position and scale on each page.
     */
    private static Image image_brand, image_zoomer, image_cardiax, image_gluten, image_patients;
    /**
     * Fixed colors for the report: teal for the LDT prefix, dark blue for frame outlines, light
     * gray for grid lines, the light logo color for titles, and orange for the guidance boxes.
     */
    private static final BaseColor vibrant_sciences_color = new BaseColor(90, 190, 200);
    private static final BaseColor darktblue = WebColors.getRGBColor("#064791");
    private static final BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
    private static final BaseColor mymycolor = WebColors.getRGBColor("#252c3f");
    private static final BaseColor lightblue = WebColors.getRGBColor("#007299");
    private static final BaseColor orange = WebColors.getRGBColor("#ffa500");
    private static final BaseColor logolight = WebColors.getRGBColor("#8BBDC7");
    private static final BaseColor logodark = WebColors.getRGBColor("#00436E");
    private static final BaseColor lessgreen = WebColors.getRGBColor("#9AC574");

    /**
     * The success result returned by goReport. Any step that catches an exception clears it, and
     * goReport resets it at the start. It is static, so every instance shares it.
     */
    private static boolean flag = true;

    /**
     * Page flags set to true by initailizeFlags at the start of each report.
     */
    private boolean newpageflag = true;
    private boolean newpageflag2 = true;
    private boolean newpageflag3 = true;
    private boolean newpageflag4 = true;
    private boolean newpageflag5 = true;
    private boolean newpageflag6 = true;

    /**
     * Set by any row whose first cell mentions Apolipoprotein, and read after each genomics table
     * to add the ApoE guidance page.
     */
    private boolean apoflag = false;
    /**
     * Read by the page event at each page end. It stays true for a report that has WZ data until
     * the GB or CG section starts.
     */
    private boolean drawlogo = true;
    /**
     * Turned on when the CG section starts, so the cardiax logo is drawn on the pages that end
     * after that.
     */
    private boolean drawlogocardiax = false;
    /**
     * When false, the page event draws only the page number and total. It is false on imported
     * booklet and CG end pages.
     */
    private boolean drawpagecontent = true;

    /**
     * Name sets filled by initializeTableSets with ReportResultsGroups display names.
     */
    private Set<String> table_sets = new HashSet<>();
    private Set<String> table_sets2 = new HashSet<>();
    private Set<String> table_sets3 = new HashSet<>();
    private Set<String> table_sets4 = new HashSet<>();
    private Set<String> table_sets5 = new HashSet<>();
    private Set<String> table_sets6 = new HashSet<>();

    /**
     * Logger used by the static initializer to record which resource-loading attempt failed.
     */
    private static final EventLog eventLog = new EventLog(TestReportVW.class.getName());
    /**
     * Template PDFs and font bytes loaded once per class load and shared by all reports.
     */
    private static PdfReader CGEND_PDF = null;
    private static PdfReader BOOKLET_PDF = null;
    private static byte[] AR1TTF_BYTES = null;

    /**
     * Image bytes loaded once. IMAGE_BRAND_BYTES is later replaced by findLogo with the image
     * named for each report.
     */
    private static byte[] IMAGE_CARDIAX_BYTES = null;
    private static byte[] IMAGE_BRAND_BYTES = null;
    private static byte[] IMAGE_ZOOMER_BYTES = null;
    private static byte[] IMAGE_GLUTEN_BYTES = null;
    private static byte[] IMAGE_PATIENTS_BYTES = null;

    // Load the iText license and bundled report resources, trying alternate resource paths in turn.
    static {
        // Each attempt reloads every resource, so a failure on any single item moves on to the
        // next attempt. The second attempt uses resource names without a leading slash.
        try {
            LicenseKey.loadLicenseFile(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/properties/itextkey.xml"));
            CGEND_PDF = new PdfReader(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/CGend.pdf"));
            BOOKLET_PDF = new PdfReader(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/booklet.pdf"));
            AR1TTF_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/fonts/ar1.ttf"));
            IMAGE_CARDIAX_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/cardiax.png"));
            IMAGE_BRAND_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/BrandVW.png"));
            IMAGE_ZOOMER_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/zoomer2.png"));
            IMAGE_GLUTEN_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/gluten.png"));
            IMAGE_PATIENTS_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/patients.png"));
        } catch (Exception e) {
            eventLog.errorLog(Level.WARNING, EventType.ERROR, "The iText Key params cannot be found for WebApp! Maybe LIS?");
            // Second attempt: the same resources through the context class loader, using names
            // without the leading slash.
            try {
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                LicenseKey.loadLicenseFile(classLoader.getResourceAsStream("main/resources/properties/itextkey.xml"));
                CGEND_PDF = new PdfReader(classLoader.getResourceAsStream("main/resources/reportresource/CGend.pdf"));
                BOOKLET_PDF = new PdfReader(classLoader.getResourceAsStream("main/resources/reportresource/booklet.pdf"));
                AR1TTF_BYTES = IOUtils.toByteArray(classLoader.getResourceAsStream("main/resources/fonts/ar1.ttf"));
                IMAGE_CARDIAX_BYTES = IOUtils.toByteArray(classLoader.getResourceAsStream("main/resources/reportresource/cardiax.png"));
                IMAGE_BRAND_BYTES = IOUtils.toByteArray(classLoader.getResourceAsStream("main/resources/reportresource/BrandVW.png"));
                IMAGE_ZOOMER_BYTES = IOUtils.toByteArray(classLoader.getResourceAsStream("main/resources/reportresource/zoomer2.png"));
                IMAGE_GLUTEN_BYTES = IOUtils.toByteArray(classLoader.getResourceAsStream("main/resources/reportresource/gluten.png"));
                IMAGE_PATIENTS_BYTES = IOUtils.toByteArray(classLoader.getResourceAsStream("main/resources/reportresource/patients.png"));
            } catch (Exception e1) {
                eventLog.errorLog(Level.WARNING, EventType.ERROR, "The iText Key cannot be found for LIS!!!");
                // Last attempt: the license is read from a fixed file path, and only the two PDFs
                // and the font are loaded again; the image bytes keep whatever earlier attempts
                // stored.
                try {
                    String key_filepath = "P:\\Vibrant Website Codebase\\lis_utility\\bin\\main\\resources\\properties\\itextkey.xml";
                    LicenseKey.loadLicenseFile(key_filepath);
                    CGEND_PDF = new PdfReader(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/CGend.pdf"));
                    BOOKLET_PDF = new PdfReader(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/reportresource/booklet.pdf"));
                    AR1TTF_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/fonts/ar1.ttf"));
                } catch (Exception e2) {
                    eventLog.errorLog(Level.SEVERE, "The iText Key cannot be found for local debugging!!!", e1);
                    // If every attempt fails, class initialization fails with this error, and any
                    // later use of the class in the same JVM raises NoClassDefFoundError.
                    throw new ExceptionInInitializerError();
                }
            }
        }
    }

    /**
     * Resolves the brand image for imageName and makes it the static image_brand, placed at (28,
     * 780) and scaled to 25%. Name lookups go from the given name without and then with a leading
     * slash to the default brand image in both forms, and the bytes are set to null if all fail.
     */
    public void findLogo(String imageName) {
    	
    	// A missing resource gives a null stream, which makes toByteArray throw and moves on to
    	// the next name.
    	try {
            IMAGE_BRAND_BYTES = readBrandResource("main/resources/reportresource/"+imageName);
        } catch (Exception e) {
            try {
                IMAGE_BRAND_BYTES = readBrandResource("/main/resources/reportresource/"+imageName);
            } catch (Exception ex) {
            	
            	try {
                    IMAGE_BRAND_BYTES = readBrandResource("main/resources/reportresource/BrandVW.png");
                } catch (Exception ex1) {
                    try {
                        IMAGE_BRAND_BYTES = readBrandResource("/main/resources/reportresource/BrandVW.png");
                    } catch (Exception ex2) {
                    	// With no image found, the bytes become null, so building the image below
                    	// fails and clears flag.
                    	IMAGE_BRAND_BYTES = null;
                    }
                }
            	
                try {
                    image_brand = Image.getInstance(IMAGE_BRAND_BYTES);
                } catch (Exception ex1) {
                    Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex1);
                    flag = false;
                }
                
            }                        
        }

        // Builds the image from whichever bytes were resolved above.
        try {
            image_brand = Image.getInstance(IMAGE_BRAND_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }

        // setDpi records resolution values in the image metadata; position and scale are set
        // separately below.
        image_brand.setDpi(1920, 1680);
        // Absolute coordinates from the page's lower-left corner, so the logo sits near the
        // top-left of an 842-high A4 page.
        image_brand.setAbsolutePosition(28f, 780f);        
        // 25% of the natural size in both directions; an image 800 units wide is drawn 200 points
        // wide.
        image_brand.scalePercent(25f, 25f);

    }

    /**
     * Reads a whole classpath resource into bytes; try-with-resources closes the stream even when
     * reading throws.
     */
    private static byte[] readBrandResource(String name) throws IOException {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
            return IOUtils.toByteArray(in);
        }
    }

    /**
     * Builds the zoomer logo from the static bytes each time it is called; goReport calls it
     * through the page event on each page while drawlogo is set.
     */
    public void findLogoZoomer() {
        try {            
            image_zoomer = Image.getInstance(IMAGE_ZOOMER_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_zoomer.setAbsolutePosition(380f, 770f);
        // Scaled slightly differently per axis, 35% wide and 32% high, and placed at (380, 770)
        // near the top-right of the header band.
        image_zoomer.scalePercent(35f, 32f);
    }

    /**
     * Builds the cardiax logo for CG pages, at (420, 760) and scaled to 25% in both directions.
     */
    public void findLogoCardiax() {
        try {            
            image_cardiax = Image.getInstance(IMAGE_CARDIAX_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_cardiax.setAbsolutePosition(420f, 760f);
        image_cardiax.scalePercent(25f);

    }

    /**
     * Returns the gluten image sized to exactly 390 by 400 points whatever its proportions, or
     * null after clearing flag if it cannot be built.
     */
    public Image findGluten() {
        try {
            Image img = Image.getInstance(IMAGE_GLUTEN_BYTES);
            img.scaleAbsolute(390f, 400f);
            return img;
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;

        }
        return null;
    }

    /**
     * Returns the patients image sized to exactly 396 by 612 points, or null after clearing flag
     * if it cannot be built.
     */
    public Image findPatients() {
        try {
            Image img = Image.getInstance(IMAGE_PATIENTS_BYTES);
            img.scaleAbsolute(396f, 612f);
            return img;
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        return null;
    }

    /**
     * Restores the per-report defaults read by goReport and the page event: logo on, cardiax logo
     * off, page content on and apoflag clear.
     */
    public void initailizeFlags() {
        newpageflag = true;
        newpageflag2 = true;
        newpageflag3 = true;
        newpageflag4 = true;
        newpageflag5 = true;
        newpageflag6 = true;
        apoflag = false;
        drawlogo = true;
        drawlogocardiax = false;
        drawpagecontent = true;
    }

    /**
     * Builds the ApoE guidance box: an orange 2-point frame around an intro line, an eight-column
     * grid 400 wide and a footnote. Each genotype column's fat, protein and carbohydrate shares
     * add up to 100%, and so do its aerobic and anaerobic shares.
     */
    public PdfPTable drawApoEGenotypesTable() {

        PdfPTable frame = new PdfPTable(1);
        frame.setTotalWidth(523);
        frame.setLockedWidth(true);
        frame.setSpacingAfter(20);

        // Inner single-column table stacking intro, grid and footnote inside the orange frame
        // cell.
        PdfPTable table1 = new PdfPTable(1);
        table1.setTotalWidth(523);
        table1.setLockedWidth(true);

        // Intro text in 9-point black, padded 4 on the left and 5 below with no border.
        Phrase test_interpretation = new Phrase();
        Chunk calcu = new Chunk("General dietary and exercise guidelines for all APO E genotypes under normal physiological condition(2,400 KCal calorie intake per day).",
                new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK));
        test_interpretation.add(calcu);

        PdfPCell cell1 = new PdfPCell(test_interpretation);
        cell1.setPaddingLeft(4);
        cell1.setPaddingBottom(5);
        cell1.setBorderWidth(0);

        table1.addCell(cell1);

        // table 2
        PdfPTable table2 = new PdfPTable(8);
        // Relative widths sum to 16.1, so on the 400-point grid each genotype column is about 43.5
        // points wide and the first two columns take about 85 and 55.
        try {
            table2.setWidths(new float[]{3.4F, 2.2F, 1.75F, 1.75F, 1.75F, 1.75F, 1.75F, 1.75F});
        } catch (Exception ex) {
            flag = false;
        }

        table2.setTotalWidth(400);
        table2.setLockedWidth(true);
        // With the width locked at 400, this percentage has no effect on the grid's width.
        table2.setWidthPercentage(100);

        // header 
        PdfPCell cell21 = new PdfPCell(new Phrase("Recommendations", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        // "Recommendations" spans two columns and two rows, filling the top-left corner above the
        // category and item columns.
        cell21.setGrayFill(0.85f);
        cell21.setColspan(2);
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // "Genotype" spans the six genotype columns; the six labels under it complete the second
        // header row.
        cell21 = new PdfPCell(new Phrase("Genotype", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setColspan(6);
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Genotype labels in 8-point type, ordered E2/E2, E2/E3, E3/E3, E2/E4, E3/E4, E4/E4; each
        // value row below follows this column order.
        PdfPCell cell2x = new PdfPCell(new Phrase("E2/E2", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E2/E3", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E3/E3", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E2/E4", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E3/E4", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E4/E4", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // The category spans three rows, one each for fat, protein and carbohydrate.
        cell21 = new PdfPCell(new Phrase("Energy source", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Fat row, from E2/E2 to E4/E4: 35, 30, 25, 25, 20, 20 percent.
        cell2x = new PdfPCell(new Phrase("Fat", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("35%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("30%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Protein row: 15, 15, 20, 20, 25, 25 percent. With fat, the E2/E2 column gives 35 plus
        // 15, leaving 50 for carbohydrate.
        cell2x = new PdfPCell(new Phrase("Protein", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("15%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("15%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Carbohydrate row: 50 for E2/E2 and 55 for every other genotype. This completes each
        // column to 100%, for example E3/E4 at 20 + 25 + 55.
        cell2x = new PdfPCell(new Phrase("Carbohydrate", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Exercise spans the aerobic and anaerobic rows.
        cell21 = new PdfPCell(new Phrase("Exercise", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Aerobic row: 55, 55, 50, 50, 75, 75 percent.
        cell2x = new PdfPCell(new Phrase("Aerobic", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("75%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("75%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Anaerobic row: 45, 45, 50, 50, 25, 25 percent. Each is the complement of the aerobic
        // value above it, for example 75 + 25 for E4/E4.
        cell2x = new PdfPCell(new Phrase("Anaerobic", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("45%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("45%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Alcohol row: an empty item cell, then "Beneficial" over the first three genotypes and
        // "Harmful" over the last three.
        cell21 = new PdfPCell(new Phrase("Alcohol, moderate amount", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Inner side borders of this row are zeroed so the empty cell and the two three-column
        // labels read as one band.
        cell2x = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setBorderWidthRight(0);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Beneficial", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setColspan(3);
        cell2x.setBorderWidthLeft(0);
        cell2x.setBorderWidthRight(0);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Harmful", new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setColspan(3);
        cell2x.setBorderWidthLeft(0);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // The grid is centred in its holder cell, which draws no border.
        PdfPCell cell210 = new PdfPCell(table2);
        cell210.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell210.setPaddingTop(4);
        cell210.setPaddingBottom(3);
        cell210.setBorderWidthTop(0);
        cell210.setBorderWidthBottom(0);
        cell210.setBorderWidth(0);

        table1.addCell(cell210);

        // Footnote in 9-point type under the grid, with no border.
        PdfPCell cell310 = new PdfPCell(new Phrase("*People with medical conditions should seek guidance from their health provider when developing diet and excercise compatible regimens.",
                new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK)));
        cell310.setPaddingLeft(4);
        cell310.setPaddingBottom(5);
        cell310.setBorderWidthTop(0);
        cell310.setBorderWidth(0);

        table1.addCell(cell310);

        // The inner table may split across pages.
        table1.setKeepTogether(false);

        // The frame cell draws the orange 2-point border on all four sides of the box.
        PdfPCell frame_cell = new PdfPCell(table1);
        frame_cell.setBorderWidth(2);

        frame_cell.setBorderColor(orange);

        frame.addCell(frame_cell);

        return frame;
    }

    // gluten table
    public PdfPTable drawGlutenFree() {
        // Builds the gluten-free diet box: an orange tab heading, an orange text panel with white
        // italic text, and the gluten image below. The tab takes 3.5/16.5, about 21% or 111 of the
        // 523 points.
        PdfPTable table = new PdfPTable(2);
        try {
            table.setWidths(new float[]{3.5F, 13F});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        // The tab has orange fill and orange borders on top and both sides. The empty cell beside
        // it draws only its bottom border, which continues the panel's top edge from the tab to
        // the right side.
        PdfPCell head = new PdfPCell(new Phrase("Gluten-free diet", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE)));
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(orange);
        head.setBackgroundColor(orange);
        head.setBorderWidthTop(2);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(0);
        table.addCell(head);

        head = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK)));
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(2);
        table.addCell(head);

        // The panel spans both columns with orange fill and white italic text, padded 20 on each
        // side so the text sits inside the orange band.
        Paragraph ph = new Paragraph(new Chunk("People on a gluten-free diet must avoid all foods containing wheat, barley, rye, and the ingredients that are byproducts of these grains. "
                + "Some forms of wheat include bulgur, couscous, durum; farina, farro, kamut, matzoh, semolina, spelt, and triticale. Forms of barley include brewer\ufffd\ufffds yeast, malt, "
                + "malt extract/syrup/flavoring, and malt vinegar. Rye is usually stated simply as rye on ingredient labels. People on the gluten-free diet can eat fruits, "
                + "vegetables, lean meats, poultry, fish, low-fat gluten-free dairy products, beans, nuts, and seeds. The hardest part is substituting gluten-free grains. "
                + "Some substitutes include rice, corn and quinoa. ",
                new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.WHITE)));
        ph.setFirstLineIndent(10);
        head = new PdfPCell();
        head.addElement(ph);
        head.setColspan(2);
        head.setBackgroundColor(orange);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setPaddingTop(8);
        head.setPaddingLeft(20);
        head.setPaddingRight(20);
        head.setPaddingBottom(10);
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(2);
        table.addCell(head);

        // findGluten may return null when the image fails to build, and that has already cleared
        // flag.
        head = new PdfPCell(findGluten());
        head.setColspan(2);
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(orange);
        head.setPaddingTop(12);
        head.setPaddingBottom(15);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(0);
        table.addCell(head);

        // Kept together and spaced 20 below the content before it, so the box stays whole on its
        // page.
        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    public PdfPTable drawGlutenFree2() {
        // Builds the hidden-sources box with the same tab shape in the light logo color and black
        // text. The tab takes 5.5/16.5, one third of the width, about 174 points.
        PdfPTable table = new PdfPTable(2);
        try {
            table.setWidths(new float[]{5.5F, 11F});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        // The tab heading uses the dark navy mymycolor text on white, bordered in the light logo
        // color.
        PdfPCell head = new PdfPCell(new Phrase("Hidden Sources of Gluten ", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, mymycolor)));
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(logolight);
        head.setBorderWidthTop(2);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(0);
        table.addCell(head);

        head = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK)));
        head.setBorderColor(logolight);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(2);
        table.addCell(head);

        // The explanation paragraph has side borders only, so it joins the list cell below in one
        // outlined panel.
        Paragraph ph = new Paragraph(new Chunk("There are the obvious sources of gluten, such as breads, cereals, baked goods, pasta and beer. However, there are also many food products "
                + "that contain overlooked sources of gluten, particularly packaged and processed foods. Overlooked sources refer to products with gluten-containing ingredients, but "
                + "which may be difficult for consumers to identify within the ingredients statement. Careful review of the ingredients statements on all food products not certified "
                + "gluten-free is an important step for avoiding gluten. In addition to wheat, barley and rye, individuals should look for malt, brewer\ufffd\ufffds yeast and oats (unless certified "
                + "gluten-free) on ingredient labels. Some examples of food products that may have gluten hidden within include:",
                new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.BLACK)));
        ph.setFirstLineIndent(10);
        head = new PdfPCell();
        head.addElement(ph);
        head.setColspan(2);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setPaddingTop(8);
        head.setPaddingLeft(20);
        head.setPaddingRight(20);
        head.setPaddingBottom(10);
        head.setBorderColor(logolight);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(0);
        table.addCell(head);

        // List items are separated by System.lineSeparator and laid out with 16-point leading, 20
        // indent and 25 cell padding; this cell closes the panel with the bottom border.
        ph = new Paragraph(new Chunk("Baby food" + System.lineSeparator()
                + "Candy, including chocolate and licorice" + System.lineSeparator()
                + "Soy sauce, gravies, sauces and marinades" + System.lineSeparator()
                + "Tortillas" + System.lineSeparator()
                + "Processed meats" + System.lineSeparator()
                + "Malted milk shakes" + System.lineSeparator()
                + "Salad dressings, soups, processed/packaged foods" + System.lineSeparator()
                + "Mixed spice blends" + System.lineSeparator()
                + "Ice creams, puddings, spreads and dips" + System.lineSeparator()
                + "Medications and supplements",
                new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.BLACK)));
        ph.setLeading(16);
        ph.setIndentationLeft(20);
        head = new PdfPCell();
        head.addElement(ph);
        head.setColspan(2);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(logolight);
        head.setPaddingTop(2);
        head.setPaddingLeft(25);
        head.setPaddingBottom(15);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(2);
        table.addCell(head);

        // Kept together and spaced 20 below the content before it.
        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    public PdfPTable drawPatientConnection() {
        // Returns a two-column table whose added row is the patients image spanning both columns,
        // padded 12 above and 15 below, with 20 points of spacing before the table.
        PdfPTable table = new PdfPTable(2);
        try {
            table.setWidths(new float[]{3.5F, 13F});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        // gluten head
        PdfPCell head = new PdfPCell(new Phrase("Gluten-free diet", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE)));
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(orange);
        head.setBackgroundColor(orange);
        head.setBorderWidthTop(2);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(0);
        head = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK)));
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(2);

        Paragraph ph = new Paragraph(new Chunk("People on a gluten-free diet must avoid all foods containing wheat, barley, rye, and the ingredients that are byproducts of these grains. "
                + "Some forms of wheat include bulgur, couscous, durum; farina, farro, kamut, matzoh, semolina, spelt, and triticale. Forms of barley include brewer\ufffd\ufffds yeast, malt, "
                + "malt extract/syrup/flavoring, and malt vinegar. Rye is usually stated simply as rye on ingredient labels. People on the gluten-free diet can eat fruits, "
                + "vegetables, lean meats, poultry, fish, low-fat gluten-free dairy products, beans, nuts, and seeds. The hardest part is substituting gluten-free grains. "
                + "Some substitutes include rice, corn and quinoa. ",
                new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.WHITE)));
        ph.setFirstLineIndent(10);
        head = new PdfPCell();
        head.addElement(ph);
        head.setColspan(2);
        head.setBackgroundColor(orange);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setPaddingTop(8);
        head.setPaddingLeft(20);
        head.setPaddingRight(20);
        head.setPaddingBottom(10);
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(2);

        // findPatients may return null when the image fails to build, and that has already cleared
        // flag.
        head = new PdfPCell(findPatients());
        head.setColspan(2);
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(orange);
        head.setPaddingTop(12);
        head.setPaddingBottom(15);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(0);
        table.addCell(head);

        // Kept together so the image row is never split.
        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    public PdfPTable drawProbiotics() {
        // Returns the dietitian contact band written at the foot of the booklet page: a 485-wide
        // navy strip with centred white text inside a two-column holder.
        PdfPTable table = new PdfPTable(2);
        try {
            table.setWidths(new float[]{3.5F, 13F});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        PdfPCell head = new PdfPCell(new Phrase("Gluten-free diet", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE)));
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(orange);
        head.setBackgroundColor(orange);
        head.setBorderWidthTop(2);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(0);

        head = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK)));
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(2);

        Paragraph ph = new Paragraph(new Chunk("All Northwind Labs patients have the oppertunity to work with our team of Clinical Dietitians."
                + Constants.NEW_LINE
                + "To schedule an appointment please call: Toll-Free 800-555-0100, Option 3",
                new Font(Font.FontFamily.UNDEFINED, 11, Font.BOLD, BaseColor.BLACK)));
        ph.setFirstLineIndent(10);

        // The two lines are joined with Constants.NEW_LINE and shown in 11-point white on
        // mymycolor, padded 3 above and 7 below.
        PdfPCell innerhead = new PdfPCell(new Phrase(new Chunk("All Northwind Health patients have the opportunity to work with our team of Clinical Dietitians."
                + Constants.NEW_LINE
                + "To schedule an appointment please call: Toll-Free 800-555-0100",
                new Font(Font.FontFamily.UNDEFINED, 11, Font.UNDEFINED, BaseColor.WHITE))));
        innerhead.setBorder(PdfPCell.NO_BORDER);
        innerhead.setPaddingTop(3);
        innerhead.setPaddingBottom(7);
        innerhead.setHorizontalAlignment(Element.ALIGN_CENTER);
        innerhead.setVerticalAlignment(Element.ALIGN_MIDDLE);
        innerhead.setBackgroundColor(mymycolor);

        // The 485-point inner table is narrower than the 523 holder, so the navy strip is inset
        // from the holder's edges.
        PdfPTable innertable = new PdfPTable(1);
        innertable.setTotalWidth(485);
        innertable.setLockedWidth(true);

        innertable.addCell(innerhead);
        // The inner table spans both holder columns and has no border, so the navy strip is the
        // only visible shape.
        head = new PdfPCell(innertable);

        head.setColspan(2);
        head.setBorder(PdfPCell.NO_BORDER);
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setPaddingTop(0);
        head.setPaddingBottom(10);
        table.addCell(head);

        // Spacing before has no effect when goReport places this table with writeSelectedRows,
        // which uses absolute coordinates.
        table.setKeepTogether(true);
        table.setSpacingBefore(10);
        return table;
    }

    public PdfPTable drawPACScoreTag() throws DocumentException, IOException {
        // Builds the PAC legend that opens the GB section: a bold title line, then the four arrows
        // with their meanings. Font errors propagate to goReport, which reports failure.
        Font header_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

        // Single-column 523-wide table, with 10 points of spacing above and below set at the end.
        PdfPTable tag_table3 = new PdfPTable(1);
        tag_table3.setWidthPercentage(100);
        tag_table3.setTotalWidth(523);
        tag_table3.setLockedWidth(true);

        // Title line in 9-point bold with no border or padding.
        PdfPCell table_tag_cell3 = new PdfPCell(new Phrase(new Chunk("PAC Score: Representative Pro-Abundance Count for relative abundance", header_font)));
        table_tag_cell3.setBorderColor(darktblue);
        table_tag_cell3.setBorderWidth(0f);
        table_tag_cell3.setPaddingLeft(0);
        table_tag_cell3.setPadding(0);
        tag_table3.addCell(table_tag_cell3);

        // Second cell holds the arrow legend as one paragraph, again with no border or padding.
        table_tag_cell3 = new PdfPCell();
        table_tag_cell3.setBorderWidth(0f);
        table_tag_cell3.setPaddingLeft(0);
        table_tag_cell3.setPadding(0);

        // The ar1 font from the bundled bytes, the same font the GB value cells use, so the arrow
        // characters match those in the tables.
        BaseFont base_f = BaseFont.createFont("ar1.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, AR1TTF_BYTES, null);

        Paragraph pr_tag3 = new Paragraph();
        // The colors match the GB value cells: ↔ in treatment green, ↺ in baseline yellow, ↑ and ↓
        // in red. The arrows are 15 point, larger than the 9-point value cells.
        Chunk n_arrow = new Chunk("↔", new Font(base_f, 15, Font.UNDEFINED, Colors.TREATMENTSGREEN));
        Chunk n_mean = new Chunk(": Good relative abundance    ", comment_font);
        Chunk m_arrow = new Chunk("↺", new Font(base_f, 15, Font.UNDEFINED, Colors.BASELINEYELLOW));
        Chunk m_mean = new Chunk(": Moderate relative abundance    ", comment_font);
        Chunk u_arrow = new Chunk("↑", new Font(base_f, 15, Font.UNDEFINED, BaseColor.RED));
        Chunk u_mean = new Chunk(": Increased abundance    ", comment_font);
        Chunk d_arrow = new Chunk("↓", new Font(base_f, 15, Font.UNDEFINED, BaseColor.RED));
        Chunk d_mean = new Chunk(": Decreased abundance    ", comment_font);

        // Arrow and meaning chunks alternate, and the trailing spaces in each meaning separate the
        // four pairs on one line.
        pr_tag3.add(n_arrow);
        pr_tag3.add(n_mean);
        pr_tag3.add(m_arrow);
        pr_tag3.add(m_mean);
        pr_tag3.add(u_arrow);
        pr_tag3.add(u_mean);
        pr_tag3.add(d_arrow);
        pr_tag3.add(d_mean);

        table_tag_cell3.addElement(pr_tag3);

        tag_table3.addCell(table_tag_cell3);
        tag_table3.setSpacingBefore(10);
        tag_table3.setSpacingAfter(10);
        // Returned for goReport to add into the document flow at the start of the GB section.
        return tag_table3;
    }
}
