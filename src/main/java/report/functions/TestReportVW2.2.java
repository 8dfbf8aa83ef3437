package main.java.report.functions;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;

public class TestReportVW2 {

    public DiagnosisConstant.ReportType report_type;
    private PdfPCellEvent roundRectangleDarkBlue;
    /**
     * These are static, so the latest logo loaded by any instance is the one every instance adds
     * next.
     */
    private static Image image_brand;
    private static Image image_zoomer;
    private static Image image_cardiax;
    private static final BaseColor logolight = WebColors.getRGBColor("#8BBDC7");
    /**
     * This is static, so it is shared by every instance. Any drawing failure in any report sets it
     * to false, and nothing in this class sets it back to true.
     */
    private static boolean flag = true;
    private boolean drawlogo = true;
    private boolean drawlogocardiax = false;
    private boolean drawpagecontent = true;

    /**
     * This is an inner class, so it reads the outer report_type and the draw switches at each page
     * end. Changing them between pages affects only the pages ended afterwards.
     */
    class HeaderFooter extends PdfPageEventHelper {

        PdfTemplate footerTemplate;
        CustomerDetailsParams c_params;
        PatientDetailsParams p_params;
        SampleDetailsParams s_params;
        List<PDFFormatData> pdf_data;
        String TEMPLATE_FOLDER;

        public HeaderFooter(CustomerDetailsParams c_params, PatientDetailsParams p_params, SampleDetailsParams s_params, List<PDFFormatData> pdfDataVW_GB, String TEMPLATE_FOLDER) {
            this.c_params = c_params;
            this.p_params = p_params;
            this.s_params = s_params;
            this.pdf_data = pdfDataVW_GB;
            this.TEMPLATE_FOLDER = TEMPLATE_FOLDER;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // One 30 x 16 template is shared by every page's footer. It is created here because
            // onOpenDocument runs before the first onEndPage, so it exists when the first page is
            // placed. It stays empty until onCloseDocument writes the page total into it.
            footerTemplate = writer.getDirectContent().createTemplate(30, 16);
        }

        /**
         * This redraws the full page frame on every page: the disclaimer footer, "Page n of", the
         * logos, the date/ID header boxes and the patient table. Each step catches its own failure
         * and clears flag, so one failure does not stop the later steps.
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            Font header_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK);
            Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, logolight);
            Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.UNDEFINED, BaseColor.BLACK);
            Font cellInfo_font2 = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            Font footer_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
            Font footer_font2 = new Font(Font.FontFamily.UNDEFINED, 5, Font.UNDEFINED, BaseColor.BLACK);
            Chunk footer_ck = new Chunk("Example Labs provides and makes available this report and any related services pursuant to the Terms of Use Agreement (the \"Terms\") on its website at www.labs.example. By accessing, browsing or otherwise using the report or website"
                    + " or any services, you acknowledge that you have read, understood, and agree to be bound by these Terms. If you do not agree to and accept these Terms, you shall not access, browse or use the report or website."
                    + "The statements in this report have not been evaluated by the Food, and Drug Administration and are only meant for clinical guidiance Please consult your physician/dietitian for medication, treatment or life style management."
                    + " This product is not intended to diagnose, treat, cure or prevent any disease."
                    + " * Clinical references available upon request. Therapeutic recommendations provided here are based of Sample Cardiology Group.", footer_font);
            Phrase footer = new Phrase();
            footer.add(footer_ck);
            PdfContentByte cb = writer.getDirectContent();
            ColumnText ct = new ColumnText(cb);
            // The disclaimer is confined to x 40 to 540 and y 43 to 100 with a leading of 7.
            // ColumnText writes only what fits in that box.
            ct.setSimpleColumn(footer, 40, 43, 540, 100, 7, Element.ALIGN_LEFT);
            ColumnText page_number = new ColumnText(cb);
            // For single-digit pages, two leading spaces push the shorter text right, so "of" ends
            // near the template at x = 560.5. From page 10 on, the extra digit takes up that room
            // instead.
            if (writer.getPageNumber() < 10) {
                page_number.setSimpleColumn(new Phrase(String.format("  Page %d of ", writer.getPageNumber()), footer_font2), 535, 45, 560, 55, 7, Element.ALIGN_LEFT);
            } else {
                page_number.setSimpleColumn(new Phrase(String.format("Page %d of ", writer.getPageNumber()), footer_font2), 535, 45, 560, 55, 7, Element.ALIGN_LEFT);
            }
            // When drawpagecontent is false, the footer text, logos and both header tables are
            // skipped. Only the page number and its total are still drawn.
            if (drawpagecontent) {
                try {
                    ct.go();
                } catch (Exception ex) {
                    flag = false;
                }
            }
            try {
                page_number.go();
                // This places the still-empty total-pages template just right of the "Page n of "
                // box, which spans x 535 to 560. Every page shows whatever is written into the
                // template at close.
                cb.addTemplate(footerTemplate, 560.5f, 48);
            } catch (Exception ex) {
                flag = false;
            }
            if (drawpagecontent) {
                try {
                    // The logo is loaded from TEMPLATE_FOLDER into the shared static field before
                    // it is added. A failure here is logged and clears flag, and the rest of the
                    // page is still drawn.
                    findLogo(TEMPLATE_FOLDER);
                    writer.getDirectContent().addImage(image_brand);
                } catch (Exception ex) {
                    Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
                    flag = false;
                }
            }
            if (drawpagecontent) {
                // The zoomer logo is drawn by default and the cardiax logo is not. Both can be
                // drawn on the same page.
                if (drawlogo) {
                    try {
                        findLogoZoomer(TEMPLATE_FOLDER);
                        writer.getDirectContent().addImage(image_zoomer);
                    } catch (Exception ex) {
                        Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
                        flag = false;
                    }
                }
                if (drawlogocardiax) {
                    try {
                        findLogoCardiax(TEMPLATE_FOLDER);
                        writer.getDirectContent().addImage(image_cardiax);
                    } catch (Exception ex) {
                        Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
                        flag = false;
                    }
                }
            }
            /**
             * ****TABLE 2********
             */
            Phrase frd_ph = new Phrase();
            Chunk frd = new Chunk();
            // report_type must be set before the first page ends. Any value other than FINAL or
            // PRELIMINARY is labelled as an amended report.
            if (report_type.equals(DiagnosisConstant.ReportType.FINAL)) {
                frd = new Chunk("Final Report Date:     ", header_font);
            } else if (report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)) {
                frd = new Chunk("Preliminary Report Date:   ", header_font);
            } else {
                frd = new Chunk("Amended Report Date:   ", header_font);
            }
            // The s_params values are read fresh on every page, so each page shows the same dates
            // and barcode only while s_params stays unchanged.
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

            PdfPTable title = new PdfPTable(2);
            // The total width of 523 matches the patient frame below. Both are written at x = 38,
            // so their right edges line up at 561.
            title.setTotalWidth(523);
            title.setLockedWidth(true);
            try {
                title.setWidths(new float[]{1f, 1f});
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            PdfPTable in1 = new PdfPTable(2);
            // Each inner table is half of 523, so the two boxed groups split the header row evenly
            // with the 1:1 column widths.
            in1.setTotalWidth(261.5f);
            try {
                in1.setWidths(new float[]{1f, 1f});
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            PdfPCell t_cell;
            if (report_type.equals(DiagnosisConstant.ReportType.FINAL)) {
                t_cell = new PdfPCell(new Phrase("Final Report Date:     ", header_font));
            } else if (report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)) {
                t_cell = new PdfPCell(new Phrase("Preliminary Report Date:   ", header_font));
            } else {
                t_cell = new PdfPCell(new Phrase("Amended Report Date:   ", header_font));
            }

            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);
            t_cell = new PdfPCell(new Phrase(s_params.getReportTime(), cellInfo_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);
            t_cell = new PdfPCell(new Phrase("Accession ID:            ", header_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);
            t_cell = new PdfPCell(new Phrase(s_params.getSampleBarcode(), cellInfo_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in1.addCell(t_cell);
            PdfPCell frame_in1 = new PdfPCell(in1);
            frame_in1.setBorder(Rectangle.NO_BORDER);
            frame_in1.setPaddingTop(1);
            frame_in1.setPaddingBottom(5);
            // Each boxed group draws only the roundRectangleDarkBlue cell event around it, because
            // its own border is turned off.
            frame_in1.setCellEvent(roundRectangleDarkBlue);

            PdfPTable in2 = new PdfPTable(2);
            in2.setTotalWidth(261.5f);
            try {
                in2.setWidths(new float[]{1f, 1f});
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            t_cell = new PdfPCell(new Phrase("Specimen Collected:     ", header_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);
            t_cell = new PdfPCell(new Phrase(s_params.getSpecimenCollected(), cellInfo_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);
            t_cell = new PdfPCell(new Phrase("Specimen Received:     ", header_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);
            t_cell = new PdfPCell(new Phrase(s_params.getSpecimenReceived(), cellInfo_font));
            t_cell.setBorder(Rectangle.NO_BORDER);
            t_cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            t_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_cell.setPaddingTop(1);
            t_cell.setPaddingBottom(5);
            in2.addCell(t_cell);
            PdfPCell frame_in2 = new PdfPCell(in2);
            frame_in2.setBorder(Rectangle.NO_BORDER);
            frame_in2.setPaddingTop(1);
            frame_in2.setPaddingBottom(5);
            frame_in2.setCellEvent(roundRectangleDarkBlue);

            title.addCell(frame_in1);
            title.addCell(frame_in2);

            if (drawpagecontent) {
                // The top edge is at y = 765, and the patient frame starts 45 points lower at y =
                // 720.
                title.writeSelectedRows(0, -1, 38, 765, writer.getDirectContent());
            }

            /**
             * ****TABLE 1********
             */
            PdfPTable table = new PdfPTable(6);
            PdfPTable frame = new PdfPTable(1);
            frame.setTotalWidth(523);
            frame.setLockedWidth(true);
            try {
                // These are relative widths that sum to 19.7. For example, Last Name gets 4/19.7,
                // or about 20%, of the width inside the frame after its 5-point padding.
                table.setWidths(new float[]{4f, 3.8f, 3f, 3.2f, 2.7f, 3f});
                table.setTotalWidth(523);
                table.setLockedWidth(false);
                // The first row holds the six labels and the second row holds the matching values.
                // Cells fill left to right, so the order of addCell calls must follow the header
                // order.
                PdfPCell cell10 = new PdfPCell(new Phrase("Last Name", header_font2));
                cell10.setFixedHeight(18);
                cell10.setPaddingLeft(6);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(1.5f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("First Name", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Middle Name", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Date of Birth", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Gender", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase("Physician ID", header_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthRight(1.5f);
                cell10.setBorderWidthTop(1.5f);
                cell10.setBorderWidthBottom(0f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_lastname(), cellInfo_font2));
                cell10.setFixedHeight(18);
                cell10.setPaddingLeft(6);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(1.5f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                // The suffix must not be null, because length() is called on it. An empty suffix
                // shows the first name alone, and otherwise the result looks like "Ann, Jr".
                if (p_params.getPatient_suffix().length() != 0) {
                    cell10 = new PdfPCell(new Phrase(p_params.getPatient_firstname() + ", " + p_params.getPatient_suffix(), cellInfo_font2));
                } else {
                    cell10 = new PdfPCell(new Phrase(p_params.getPatient_firstname(), cellInfo_font2));
                }
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_middlename(), cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_date_of_birth(), cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(p_params.getPatient_gender(), cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(0f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);

                // Concatenating with "" turns the customer id into text whatever its type. A null
                // id prints as "null".
                cell10 = new PdfPCell(new Phrase(c_params.getCustomer_id() + "", cellInfo_font2));
                cell10.setPaddingLeft(3);
                cell10.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell10.setBorderWidthLeft(0f);
                cell10.setBorderWidthTop(0f);
                cell10.setBorderWidthRight(1.5f);
                cell10.setBorderWidthBottom(1.5f);
                cell10.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell10);
                PdfPCell frame_cell = new PdfPCell(table);
                frame_cell.setPadding(5.0f);
                frame_cell.setBorder(Rectangle.NO_BORDER);
                frame_cell.setCellEvent(roundRectangleDarkBlue);
                frame.addCell(frame_cell);
                if (drawpagecontent) {
                    frame.writeSelectedRows(0, -1, 38, 720, writer.getDirectContent());
                }

            } catch (Exception ex) {
                flag = false;
            }

        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            try {
                // The total-pages text uses its own font here, because the fonts in onEndPage are
                // not used for the template. Any failure leaves the template blank on every page.
                BaseFont bf = BaseFont.createFont("Helvetica", "Cp1252", true);
                footerTemplate.beginText();
                // Size 5 matches footer_font2, so the total reads as one line with the "Page n of
                // " text drawn on each page.
                footerTemplate.setFontAndSize(bf, 5);
                footerTemplate.setTextMatrix(0, 0);
                // At close the writer's page number is already one past the last page written, so
                // subtracting 1 gives the total. For example, after a 3-page report it reports 4
                // and the template shows 3. This value fills the blank left after every "Page n of
                // ".
                footerTemplate.showText(Integer.toString((writer.getPageNumber() - 1)));
                footerTemplate.endText();
            } catch (Exception ex) {
                Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
                flag = false;
            }
        }
    }

}
