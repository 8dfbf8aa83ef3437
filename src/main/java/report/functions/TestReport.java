/*
 * Renders a laboratory result report as a PDF with iText. goReport opens a Document on the file
 * named by RESULT and registers a HeaderFooter page event. It adds a patient and provider block,
 * then turns each PDFFormatData entry into a framed result table, breaking the page before the
 * first table of each configured group. On every finished page HeaderFooter draws the footer text,
 * a page label, the logo, the report dates and a patient strip; when the document closes it fills
 * the shared total-page template. Most failures are caught and recorded in the static flag, which
 * goReport returns, so report_type and RESULT must be set before goReport runs.
 */
package main.java.report.functions;

import com.itextpdf.license.LicenseKey;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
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
import com.itextpdf.text.pdf.PdfPatternPainter;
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
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;

import org.apache.commons.io.IOUtils;

/**
 * Holds per-report layout state: six page-break flags paired with six name sets, four
 * rounded-border cell events built by the constructor, and logo images and bytes that
 * findDynamicLogo reloads. One instance can run goReport more than once, because goReport resets
 * the flags and refills the sets first. The static flag and image_brand, however, are shared by
 * every instance in the JVM.
 */
public class TestReport {

    /**
     * Output file path for goReport. It is passed straight to FileOutputStream, so it must name a
     * writable file before goReport is called; otherwise opening the stream throws, the outer
     * catch runs and goReport returns false without writing any page.
     */
    public String RESULT = "";
    /**
     * Read by HeaderFooter.onEndPage on every page to pick the date and accession labels. It is
     * dereferenced with equals, so it must be non-null before the first page ends. FINAL and
     * PRELIMINARY each get their own label text, and every other value falls through to the
     * amended label.
     */
    public DiagnosisConstant.ReportType report_type;
    /**
     * Green, dark blue, yellow and red border events. goReport attaches the green, yellow and red
     * ones to result cells by cell color, taking them from a separate instance, and
     * drawForPhysician uses the dark blue one for the total-score box. They are created once and
     * shared across many cells, which works because RoundRectangle keeps only its color.
     */
    private PdfPCellEvent roundRectangle;
    private PdfPCellEvent roundRectangleDarkBlue;
    private PdfPCellEvent roundRectangleYellow;
    private PdfPCellEvent roundRectangleRed;
    /**
     * Static, so a brand image built by findLogo, or by the fallback branch of findDynamicLogo, is
     * visible to every instance; the last assignment wins.
     */
    private static Image image_brand;
    /**
     * Rebuilt from IMAGE_BRAND_BYTES on every findDynamicLogo call and stamped on each page by
     * onEndPage at (28, 780), scaled to 18 percent.
     */
    private Image image_logo;
    private Image image_logo2;
    /**
     * Accent color used only for the prefix chunk that marks LDT rows in the first column of a
     * result table.
     */
    private static final BaseColor vibrant_sciences_color = new BaseColor(90, 190, 200);
    /**
     * Dark blue used for result frames, the patient and provider block borders, the ANA name cell
     * borders, the total-score box and the APO E frame.
     */
    private static final BaseColor darktblue = WebColors.getRGBColor("#064791");
    /**
     * Static, so it is shared by every TestReport instance in the JVM. goReport sets it true at
     * its start, and any failure during that report sets it false.
     */
    private static boolean flag = true;
    /**
     * Each flag pairs with the table_sets field of the same suffix. While a flag is true, the
     * first table whose name is in its set triggers document.newPage() and clears the flag, so
     * each group starts on a fresh page at most once per report. initailizeFlags sets all six back
     * to true.
     */
    private boolean newpageflag = true;
    private boolean newpageflag2 = true;
    private boolean newpageflag3 = true;
    private boolean newpageflag4 = true;
    private boolean newpageflag5 = true;
    private boolean newpageflag6 = true;
    /**
     * Table display names for each page-break group, filled by initializeTableSets. Lookups are
     * exact string matches against getTableName(), so a table whose name differs even in case or
     * spacing never triggers its group's break.
     */
    private Set<String> table_sets = new HashSet<>();
    private Set<String> table_sets2 = new HashSet<>();
    private Set<String> table_sets3 = new HashSet<>();
    private Set<String> table_sets4 = new HashSet<>();
    private Set<String> table_sets5 = new HashSet<>();
    private Set<String> table_sets6 = new HashSet<>();
    /**
     * Used only by the static initializer to report which license source failed.
     */
    private final static EventLog eventLog = new EventLog(TestReport.class.getName());
    /**
     * Bytes of the current brand logo, set by findDynamicLogo. Null means every candidate resource
     * failed, and onEndPage then skips adding the logo.
     */
    private byte[] IMAGE_BRAND_BYTES = null;
    private byte[] image_logo_bytes = null;
    /**
     * Bytes behind image_logo2, loaded by findDynamicLogo2; null when both of its lookups fail.
     */
    private byte[] image_logo2_bytes = null;

    static{
        // Loading the itext key
        try {
            // Tries three license sources in turn: the classpath resource with a leading slash,
            // then without it, then a fixed absolute file path. Each failure is logged before the
            // next attempt. Only when all three fail does the initializer throw
            // ExceptionInInitializerError, after which the JVM refuses to initialize TestReport
            // and every later use fails with NoClassDefFoundError.
            LicenseKey.loadLicenseFile(Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/properties/itextkey.xml"));
        } catch (Exception e) {
                eventLog.errorLog(Level.WARNING, EventType.ERROR, "The iText Key params cannot be found for WebApp! Maybe LIS?");
              try{
                // Second attempt uses the same context class loader with a path that has no
                // leading slash, the form ClassLoader.getResourceAsStream expects for resource
                // names.
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                LicenseKey.loadLicenseFile(classLoader.getResourceAsStream( "main/resources/properties/itextkey.xml"));
              }catch ( Exception e1 ){
                  eventLog.errorLog(Level.WARNING, EventType.ERROR, "The iText Key cannot be found for LIS!!!");
                  // LIS is run on local machine
                  try {
                      // Last resort for running outside a packaged build: a hard-coded absolute
                      // path on the local file system rather than a classpath resource.
                      String key_filepath = "P:\\Sample Website Codebase\\lis_utility\\bin\\main\\resources\\properties\\itextkey.xml";
                      LicenseKey.loadLicenseFile(key_filepath);
                  }catch ( Exception e2){
                      eventLog.errorLog(Level.SEVERE, "The iText Key cannot be found for local debugging!!!", e1);
                      // Failing here makes the class unusable for the rest of the JVM's life, so
                      // no report can be produced without one of the three license sources.
                      throw new ExceptionInInitializerError();
                  }
              }
        }
    }

    // draws a rounded border of the given color inside a cell
    class RoundRectangle implements PdfPCellEvent {

        /**
         * Stroke color applied in cellLayout; no fill color is set, so only the outline is drawn
         * and the cell background stays as configured.
         */
        BaseColor color;

        public RoundRectangle(BaseColor color) {
            this.color = color;
        }

        /**
         * Called by iText after the cell is laid out. Drawing on the background canvas puts the
         * outline beneath the cell text. The rectangle is inset 1.5 pt on every side so the 1.5 pt
         * stroke stays inside the cell: a cell at (10, 10) sized 100 by 20 gets a rounded outline
         * at (11.5, 11.5) sized 97 by 17, with corner radius 4.
         */
        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
            PdfContentByte cb = canvas[PdfPTable.BACKGROUNDCANVAS];
            cb.roundRectangle(
                    rect.getLeft() + 1.5f, rect.getBottom() + 1.5f,
                    rect.getWidth() - 3f, rect.getHeight() - 3f, 4);
            cb.setLineWidth(1.5f);
            cb.setColorStroke(color);
            cb.stroke();
        }
    }

    /**
     * Builds the four reusable border events. goReport reads the green, yellow and red ones from a
     * separate instance, objRAC, while drawForPhysician reads the dark blue one from this
     * instance.
     */
    public TestReport() {
        roundRectangle = new RoundRectangle(BaseColor.GREEN);
        roundRectangleYellow = new RoundRectangle(BaseColor.YELLOW);
        roundRectangleRed = new RoundRectangle(BaseColor.RED);
        roundRectangleDarkBlue = new RoundRectangle(darktblue);
    }


    /**
     * Implements header and footer and creates the patient details table of each page header.
     */
    class HeaderFooter extends PdfPageEventHelper {

        /**
         * The PdfTemplate that contains page no information.
         */
        PdfTemplate footerTemplate;

        /**
         * Patient, provider and sample details captured at construction and read on every page
         * end, so the header repeats the same values on each page of one report.
         */
        CustomerDetailsParams c_params;
        PatientDetailsParams p_params;
        SampleDetailsParams s_params;
        ArrayList <PDFFormatData> pdf_data;
        String TEMPLATE_FOLDER;
        String image_name;

        /**
         * Created once per goReport call and registered with setPageEvent before document.open(),
         * so onOpenDocument runs and creates the footer template before any page ends.
         */
        public HeaderFooter(CustomerDetailsParams c_params, PatientDetailsParams p_params,
                            SampleDetailsParams s_params, ArrayList<PDFFormatData> pdf_data, String TEMPLATE_FOLDER, String image_name){
            this.c_params = c_params;
            this.p_params = p_params;
            this.s_params = s_params;
            this.pdf_data = pdf_data;
            this.TEMPLATE_FOLDER = TEMPLATE_FOLDER;
            this.image_name = image_name;
        }

        /**
         * Runs once when the document opens. The 30 by 16 template is placed on every page by
         * onEndPage but only written in onCloseDocument, which lets each page show a total that is
         * unknown until the end.
         */
        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            footerTemplate = writer.getDirectContent().createTemplate(30, 16);
        }

        /**
         * Ends the page and creates header table
         *
         * @param writer
         * @param document
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {

        // Fonts are rebuilt on each page end: the 10 pt pair serves the date and accession lines,
        // the 9 pt pair the patient strip, and the 6 pt and 5 pt fonts the footer text and page
        // label.
        Font header_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK);
        Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.UNDEFINED, BaseColor.BLACK);
        Font cellInfo_font2 = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
        Font footer_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
        Font footer_font2 = new Font(Font.FontFamily.UNDEFINED, 5, Font.UNDEFINED, BaseColor.BLACK);

        // Creating the footer
        String footer_content = "Tests flagged with * were developed by and performance characteristics were determined by Sample Labs. Indicated tests are not FDA-cleared or approved. The laboratory is regulated under CLIA as qualified to perform high-complexity testing. This test is used for clinical purposes. It should not be regarded as investigational or for research. Tests flagged with \u00B9 were performed at Sample Gene Lab.Tests flagged with \u00B2 were performed at Sample Health Lab.\nResults of the following tests obtained with different manufacturers' assay methods may not be used interchangeably. The magnitude of the reported levels cannot be correlated to an endpoint titer: all Celiac section tests, Connective Tissue Disease section tests, and the ENA Profile-6.\nLaboratory Director:Jane Doe, MD CLIA: 00D0000000 CLF: 00000000\nSample Labs Diagnostic Center, 100 Example Street, Suite B, Springfield, CA 00000. Phone: +1(555)010-0100; FAX: +1(555)010-0199; Email: support@labs.example";
        Phrase footer = new Phrase();
        Chunk footer_ck = new Chunk(footer_content, footer_font);
        footer.add(footer_ck);

        PdfContentByte cb = writer.getDirectContent();
        ColumnText ct = new ColumnText(cb);
        // The footer text is laid out in a column from x 40 to 525 and y 43 to 100 with 7 pt
        // leading. ct.go() is called once, so any text that does not fit that box is left undrawn
        // rather than continued elsewhere.
        ct.setSimpleColumn(footer, 40, 43, 525, 100, 7, Element.ALIGN_LEFT);

        // page number generation
        ColumnText page_number = new ColumnText(cb);
        // Single-digit page numbers get two leading spaces so the end of the label, where the
        // total-page template sits, stays near the same x: page 3 prints as two spaces then Page 3
        // of, page 12 prints as Page 12 of.
        if( writer.getPageNumber() < 10 ){
            page_number.setSimpleColumn(new Phrase(String.format("  Page %d of ", writer.getPageNumber()), footer_font2),
            535, 45, 560, 55, 7, Element.ALIGN_LEFT);
        }else{
            page_number.setSimpleColumn(new Phrase(String.format("Page %d of ", writer.getPageNumber()), footer_font2),
            535, 45, 560, 55, 7, Element.ALIGN_LEFT);
        }

    // A failure in either column only clears flag; the rest of the header is still drawn on this
    // page.
    try {
            ct.go();
            page_number.go();
        } catch (Exception ex) {
            flag = false;
        }

        // total page number is written into this template when the document closes
        cb.addTemplate(footerTemplate, 560.5f, 48);

        try {
            // findDynamicLogo reloads the logo resource and rebuilds image_logo on every page end,
            // so the same lookup runs once per page. The image is added only when some candidate
            // resource produced bytes.
            findDynamicLogo(image_name);
            if( IMAGE_BRAND_BYTES != null){
                writer.getDirectContent().addImage(image_logo);
            }
        } catch (Exception ex) {
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }

        // FRD Table creation

        Phrase frd_ph = new Phrase();
        Chunk frd = new Chunk();
        // The label depends on report_type: FINAL and PRELIMINARY have their own text, and any
        // other value prints the amended label.
        if( report_type.equals(DiagnosisConstant.ReportType.FINAL)){
        frd = new Chunk("Final Report Date:     ", header_font);
        }else if(report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)){
        frd = new Chunk("Preliminary Report Date:   ", header_font);
        }else{
        frd = new Chunk("Amended Report Date:   ", header_font);
        }

        // The report time comes from the sample details and follows the label in the left column
        // of the first header row, x 45 to 300 and y 745 to 765.
        Chunk date = new Chunk( (s_params.getReportTime()), cellInfo_font);
        frd_ph.add(frd);
        frd_ph.add(date);

        ColumnText cfrd = new ColumnText(cb);
        cfrd.setSimpleColumn(frd_ph, 45, 745, 300, 765, 7, Element.ALIGN_LEFT);
        try {
            cfrd.go();
        } catch (Exception ex) {
            flag = false;
        }

        Phrase frd_ph2 = new Phrase();
        // The specimen collected date fills the right column of the same row, x 325 to 565, so
        // both dates sit on one line.
        Chunk frd2 = new Chunk("Specimen Collected:     ", header_font);
        Chunk date2 = new Chunk( s_params.getSpecimenCollected(), cellInfo_font);
        frd_ph2.add(frd2);
        frd_ph2.add(date2);

        ColumnText cfrd2 = new ColumnText(cb);
        cfrd2.setSimpleColumn(frd_ph2, 325, 745, 565, 765, 7, Element.ALIGN_LEFT);
        try {
            cfrd2.go();
        } catch (Exception ex) {
            flag = false;
        }

        Phrase frd_ph3 = new Phrase();
        Chunk frd3 = new Chunk();
        // The trailing spaces after the accession label vary with report_type, matching the
        // differing lengths of the date label above, so the accession value starts near the x of
        // the date value.
        if( report_type.equals(DiagnosisConstant.ReportType.FINAL)){
        frd3 = new Chunk("Accession ID:            ", header_font);
        }else if(report_type.equals(DiagnosisConstant.ReportType.PRELIMINARY)){
        frd3 = new Chunk("Accession ID:                     ", header_font);
        }else{
        frd3 = new Chunk("Accession ID:                  ", header_font);
        }

        // The accession value is the sample barcode, placed in the left column of the second
        // header row, y 725 to 745.
        Chunk date3 = new Chunk( s_params.getSampleBarcode(), cellInfo_font);
        frd_ph3.add(frd3);
        frd_ph3.add(date3);

        ColumnText cfrd3 = new ColumnText(cb);
        cfrd3.setSimpleColumn(frd_ph3, 45, 725, 300, 745, 7, Element.ALIGN_LEFT);
        try {
            cfrd3.go();
        } catch (Exception ex) {
            flag = false;
        }

        Phrase frd_ph4 = new Phrase();
        // The specimen received date mirrors the collected date one row lower in the right column.
        Chunk frd4 = new Chunk("Specimen Received:     ", header_font);
        Chunk date4 = new Chunk( s_params.getSpecimenReceived(), cellInfo_font);
        frd_ph4.add(frd4);
        frd_ph4.add(date4);

        ColumnText cfrd4 = new ColumnText(cb);
        cfrd4.setSimpleColumn(frd_ph4, 325, 725, 565, 745, 7, Element.ALIGN_LEFT);
        try {
            cfrd4.go();
        } catch (Exception ex) {
            flag = false;
        }

        // The patient strip is a six-column, two-row table drawn directly at x 38, y 720 instead
        // of added to the document, so it repeats on every page above the body, which starts 175
        // pt below the A4 top (842 - 175 = 667). Relative widths sum to 19.7 over 523 pt, so the
        // Last Name column gets 523 * 4.0 / 19.7, about 106 pt.
        PdfPTable table = new PdfPTable(6);
        try {
            table.setWidths(new float[]{4.0f, 3.8f, 3.0f, 3.2f, 2.7f, 3.0f});
            table.setTotalWidth(523f);
            // writeSelectedRows needs a known total width, which setTotalWidth together with a
            // locked width provides.
            table.setLockedWidth(true);

            //ADD HEADER
            PdfPCell cell = new PdfPCell(new Phrase("Last Name", header_font2));
            cell.setFixedHeight(18);
            cell.setPaddingLeft(6);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(1.5f);
            cell.setBorderWidthTop(1.5f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthBottom(0f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("First Name", header_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthTop(1.5f);
            cell.setBorderWidthBottom(0f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Middle Name", header_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthTop(1.5f);
            cell.setBorderWidthBottom(0f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Date of Birth", header_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthTop(1.5f);
            cell.setBorderWidthBottom(0f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Gender", header_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthTop(1.5f);
            cell.setBorderWidthBottom(0f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Physician ID", header_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthRight(1.5f);
            cell.setBorderWidthTop(1.5f);
            cell.setBorderWidthBottom(0f);
            table.addCell(cell);

            // ADD ROW
            cell = new PdfPCell(new Phrase(p_params.getPatient_lastname(), cellInfo_font2));
            cell.setFixedHeight(18);
            cell.setPaddingLeft(6);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(1.5f);
            cell.setBorderWidthTop(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthBottom(1.5f);
            table.addCell(cell);
            // getPatient_suffix() must be non-null. A non-empty suffix is appended after a comma,
            // so first name X with suffix Y prints as X, Y; an empty suffix prints the first name
            // alone.
            if(p_params.getPatient_suffix().length()!= 0){
                cell = new PdfPCell(new Phrase(p_params.getPatient_firstname()+ ", " + p_params.getPatient_suffix(), cellInfo_font2));
            }else{
                cell = new PdfPCell(new Phrase(p_params.getPatient_firstname(), cellInfo_font2));
            }
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthTop(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthBottom(1.5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(p_params.getPatient_middlename(), cellInfo_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthTop(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthBottom(1.5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(p_params.getPatient_date_of_birth(), cellInfo_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthTop(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthBottom(1.5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(p_params.getPatient_gender(), cellInfo_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthTop(0f);
            cell.setBorderWidthRight(0f);
            cell.setBorderWidthBottom(1.5f);
            table.addCell(cell);
            // Concatenating with an empty string turns whatever type getCustomer_id returns into
            // text for the Phrase.
            cell = new PdfPCell(new Phrase(c_params.getCustomer_id() + "", cellInfo_font2));
            cell.setPaddingLeft(3);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setBorderWidthLeft(0f);
            cell.setBorderWidthTop(0f);
            cell.setBorderWidthRight(1.5f);
            cell.setBorderWidthBottom(1.5f);
            table.addCell(cell);

            // write the table
            table.writeSelectedRows(0, -1, 38f, 720f, writer.getDirectContent());
        }catch (Exception ex ){
            // Any layout error in the strip only clears flag; the page is still finished and the
            // report continues.
            flag = false;
        }
}

/**
 * Runs once as the document closes, after every onEndPage. It writes writer.getPageNumber() at
 * that moment into the shared template, so every page's Page N of label ends with that same
 * number, in 5 pt Helvetica to match the 5 pt label font.
 */
@Override
public void onCloseDocument(PdfWriter writer, Document document) {
    try {
        // CP1252 Helvetica is one of the standard PDF fonts, so no font file is read; a failure
        // here leaves the template blank and clears flag.
        BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, true);
        footerTemplate.beginText();
        footerTemplate.setFontAndSize(bf, 5);
        footerTemplate.setTextMatrix(0, 0);
        footerTemplate.showText(Integer.toString(writer.getPageNumber()));
        footerTemplate.endText();
    } catch (Exception ex) {
        Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
        flag = false;
    }
}
}

/**
 * Builds the whole report into the file named by RESULT and returns the static flag. Order
 * matters: page-break state is reset first, the page event is registered before document.open(),
 * the patient block and guidance note come next, then one framed table per pdf_data entry in list
 * order, and document.close() last, which triggers onCloseDocument and the page total. Any
 * exception that escapes ends the run early, closes the stream and returns false; the file may
 * then hold a partial PDF.
 */
public boolean goReport(CustomerDetailsParams c_params, PatientDetailsParams p_params,
                        SampleDetailsParams s_params, ArrayList <PDFFormatData> pdf_data, String TEMPLATE_FOLDER, String image_name) {
    // Resetting the flags and refilling the sets lets one instance produce several reports;
    // without this a second report would skip the group page breaks already used by the first.
    initailizeFlags();
    initializeTableSets();
    // Reset here because flag is static and may still be false from an earlier failed report.
    flag = true;
    FileOutputStream os = null;

    try {

        // Border color for header cells, result cells and the comment rows.
        BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
        // Index order matters: header i of a GENOMICS_DRUG_TABLE gets color i, so header 0 is
        // green, 1 yellow and 2 red. A fourth header would throw IndexOutOfBoundsException and end
        // the report through the outer catch.
        List<BaseColor> myColorList = new ArrayList<>();
        myColorList.add(BaseColor.GREEN);
        myColorList.add(BaseColor.YELLOW);
        myColorList.add(BaseColor.RED);

        //FONTS
        Font table_font = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE);
        Font table_heading_top_font = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK);
        Font header_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
        Font comment_title = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);
        Font labnote_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
        Font labnote_title = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);

        //OBJECTS
        TestReport objRAC = new TestReport();
        HeaderFooter event = new HeaderFooter(c_params, p_params, s_params, pdf_data, TEMPLATE_FOLDER, image_name);

        // TITLE / FOOTER BOXES
        Rectangle headerBox = new Rectangle(0, 0, 500, 55);
        Rectangle footerBox = new Rectangle(550, 35, 590, 55);

        // A4 with left margin 0, right margin -5, top 175 and bottom 105. The top margin keeps
        // body content below the header drawn from y 684 upward, and the bottom margin keeps it
        // above the footer column, which ends at y 100 (105 > 100).
        Document document = new Document(PageSize.A4, 0, 0 - 5, 175, 105);
        os = new FileOutputStream(RESULT);
        // getInstance ties the writer to the stream. Closing the document later closes the writer
        // and, by iText's default, the FileOutputStream too, so the success path has no explicit
        // close.
        PdfWriter writer = PdfWriter.getInstance(document, os);
        writer.setBoxSize("headerBox", headerBox);
        writer.setBoxSize("footerBox", footerBox);
        // Must precede document.open() so that onOpenDocument runs and footerTemplate exists
        // before the first onEndPage.
        writer.setPageEvent(event);
        document.open();

        // Provider and Patient Information
        document.add(drawPatientProviderNew(writer, c_params, p_params, s_params, pdf_data));

        // General Information about the test
        PdfPTable tag_table2 = new PdfPTable(1);
        // A borderless one-cell table carries the guidance note under the patient block, with 5 pt
        // spacing before the first result table.
        tag_table2.setWidthPercentage(100f);
        tag_table2.setTotalWidth(523f);
        tag_table2.setLockedWidth(true);
        PdfPCell table_tag_cell2 = new PdfPCell(new Phrase(new Chunk("The comments in this report are meant only for clinical guidance\nPlease consult your physician for medication, treatment or life style management", header_font)));
        table_tag_cell2.setBorderColor(darktblue);
        table_tag_cell2.setBorderWidth(0f);
        table_tag_cell2.setPaddingLeft(0);
        table_tag_cell2.setPadding(0);
        tag_table2.addCell(table_tag_cell2);
        tag_table2.setSpacingAfter(5f);
        document.add(tag_table2);

        /// Creating all the pdf_data
        PdfPTable table = null;

        // Entries are rendered in list order, so page breaks and the group heading depend on that
        // order. An empty list yields a document holding only the patient block and the note.
        for (PDFFormatData pdf_data_table: pdf_data) {
            // Per-table list of hormone labels seen in this table's cells, and a four-slot array
            // that maps them to the Estradiol, FSH, LH and Progesterone positions; both start
            // fresh for every table.
            List<String> hormone_phases = new ArrayList<>();
            String[] test_phases = new String[4];

            // if it is a page break flag is true, otherwise not..

            if (newpageflag && table_sets.contains( pdf_data_table.getTableInfo().getTableName() ) ){
                // The break happens only before the first table of its group; later tables of the
                // same group flow on. For example, with LIPIDS followed by INFLAMMATION, LIPIDS
                // starts a new page and clears newpageflag2, so INFLAMMATION follows it on the
                // same page when it fits.
                document.newPage();
                newpageflag = false;
            }
            if (newpageflag2 && table_sets2.contains( pdf_data_table.getTableInfo().getTableName() ) ){
                document.newPage();
                newpageflag2 = false;
            }
            if (newpageflag3 && table_sets3.contains( pdf_data_table.getTableInfo().getTableName() ) ){
                document.newPage();
                newpageflag3 = false;
            }
            if (newpageflag4 && table_sets4.contains( pdf_data_table.getTableInfo().getTableName() ) ){
                // Group four also gets a heading table naming the panel right after its page
                // break, again only for the first matching table of the report.
                document.newPage();
                //tell customer that this is the result for the test that was ordered
                PdfPTable tag_table = new PdfPTable(1);
                tag_table.setWidthPercentage(100f);
                tag_table.setTotalWidth(523f);
                tag_table.setLockedWidth(true);
                PdfPCell table_tag_cell = new PdfPCell(new Phrase(new Chunk("Comprehensive Metabolic Panel", table_heading_top_font)));
                table_tag_cell.setBorderColor(darktblue);
                table_tag_cell.setBorderWidth(0f);
                table_tag_cell.setPaddingLeft(0);
                table_tag_cell.setPadding(0);
                tag_table.addCell(table_tag_cell);
                tag_table.setSpacingAfter(5f);
                document.add(tag_table);
                newpageflag4 = false;
            }

            if (newpageflag5 && table_sets5.contains( pdf_data_table.getTableInfo().getTableName() ) ){
                document.newPage();
                newpageflag5 = false;
            }

            if (newpageflag6 && table_sets6.contains( pdf_data_table.getTableInfo().getTableName() ) ){
                document.newPage();
                newpageflag6 = false;
            }

            // creating the table as per the specifications
            if ( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE ) {
                // The extra first column holds the rotated table name cell; its relative width 0.9
                // of a 14.5 total gives about 32 pt of 523.
                table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                table.setWidths(new float[]{0.9f, 3.1f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f});
                table.setWidthPercentage(100f);
                table.setTotalWidth(523f);
                // With the width unlocked, the table follows its width percentage and fills the
                // frame cell it is later placed in.
                table.setLockedWidth(false);// CHANGE THIS TO TRUE FOR ALL THE CELLS TO BE OF SAME WIDTH
            }else if (  pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP ) {
                table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                table.setWidths(new float[]{3.8f, 1.7f, 1.6f, 1.6f, 1.9f, 1.9f, 2.1f, 2.1f});
                table.setWidthPercentage(100f);
                table.setTotalWidth(523f);
                table.setLockedWidth(true);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.ANA_TABLE ){
                table = new PdfPTable( pdf_data_table.getTableInfo().getNoOfCols() + 1);
                table.setWidths(new float[]{1.1f, 3.5f, 6.9f, 5.4f});
                table.setWidthPercentage(100f);
                table.setTotalWidth(523f);
                table.setLockedWidth(true);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1 ){
                table = new PdfPTable( pdf_data_table.getTableInfo().getNoOfCols() );
                // CBC differential gets a wider first column: 5.6 of 15.6 relative units, about
                // 188 pt of 523, against 3.9 of 15.6, about 131 pt, for other TABLE_TYPE_1 tables.
                if(pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName())){
                    table.setWidths(new float[]{5.6f, 2.5f, 3.5f, 4.0f});
                }else{
                    table.setWidths(new float[]{3.9f, 2.5f, 5.2f, 4.0f});
                }
                table.setWidthPercentage(100f);
                table.setTotalWidth(523f);
                table.setLockedWidth(true);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE ){
                table = new PdfPTable( pdf_data_table.getTableInfo().getNoOfCols() + 1);
                table.setWidths(new float[]{1.0f, 2.55f, 2.55f, 3.8f, 6.7f});
                table.setWidthPercentage(100f);
                table.setTotalWidth(523f);
                table.setLockedWidth(true);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE ){
                table = new PdfPTable( pdf_data_table.getTableInfo().getNoOfCols() );
                table.setWidths(new float[]{1.0f, 1.0f, 1.0f});
                table.setWidthPercentage(100f);
                table.setTotalWidth(523f);
                table.setLockedWidth(true);
            }

            /// Creating the table headers
            if ( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE ){
                // The name cell spans getNoOfRows() + 1 rows, covering the header row plus every
                // data row: 5 data rows give a rowspan of 6. It is rotated 90 degrees so the table
                // name reads vertically down the left edge on the table color.
                PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                table_name_cell.setRotation(90);
                table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
                table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table_name_cell.setBorder(0);
                table.addCell(table_name_cell);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.ANA_TABLE ){
                PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                table_name_cell.setRotation(90);
                table_name_cell.setRowspan(pdf_data_table.getTableInfo().getNoOfRows() + 1);
                table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                // ANA tables give the name cell a partial border, colored dark blue on top and
                // left, where the other types use none.
                table_name_cell.setBorder(0x00000005);
                table_name_cell.setBorderColorTop(darktblue);
                table_name_cell.setBorderColorLeft(darktblue);
                table.addCell(table_name_cell);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE ){
                PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                table_name_cell.setRotation(90);
                // Genomics tables take the span from getTableRowSpan() + 1 instead of the row
                // count.
                table_name_cell.setRowspan(pdf_data_table.getTableInfo().getTableRowSpan() + 1);
                table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table_name_cell.setBorder(0);
                table.addCell(table_name_cell);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE ){
                PdfPCell table_name_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableName(), table_font)));
                // The drug table has no name column; its name cell spans all three columns as a
                // banner above the colored header row.
                table_name_cell.setColspan(3);
                table_name_cell.setBackgroundColor(pdf_data_table.getTableInfo().getTableColor());
                table_name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table_name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table_name_cell.setBorder(0);
                table.addCell(table_name_cell);
            }else if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_CELIAC_HLA_GENETICS_TABLE ) {
                /* So that a new page is created */
                document.newPage();
                // Built by TestReportWZTableMaker and added directly on a fresh page. continue
                // skips the header, row, comment and frame steps below, so this table gets no dark
                // blue frame from this method.
                document.add(TestReportWZTableMaker.drawHLATable(pdf_data_table));
                continue;
            }


            // Add table headers to the table
            for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {
                if( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE ){
                    PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                    header_cell.setBackgroundColor(myColorList.get(i));
                    header_cell.setBorder(0);
                    header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(header_cell);
                }else {
                    PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                    // Only top-heading and type-1 tables get a gray header fill; the others show
                    // the lightgray border alone.
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1) {
                        header_cell.setGrayFill(0.85f);
                    }
                    header_cell.setBorderColor(lightgray);
                    header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(header_cell);
                }
            }

            // Add data from rows
            PdfPCell cellInfo_cell = new PdfPCell();
            // Rows and cells are read by index up to getNoOfRows() and getColsInEachRow(), so the
            // arrays must hold at least that many entries or an ArrayIndexOutOfBoundsException
            // ends the report.
            PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();
            for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
                PDFFormatData.RowInfo row = rows[i];
                PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                for (int j = 0; j < row.getColsInEachRow(); j++) {
                    // A fresh 9 pt font for each cell, switched to bold when the cell asks for it.
                    Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                    if( cell_info[j].isIs_bold() ) {
                        cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
                    }
                    // Exact, case-sensitive label matches record which hormone reference tables to
                    // draw after the rows of this table.
                    if( cell_info[j].getValue().equals("Estradiol (pg/mL)")) {
                        hormone_phases.add(cell_info[j].getValue());
                    }
                    if( cell_info[j].getValue().equals("FSH (mIU/mL)")) {
                        hormone_phases.add(cell_info[j].getValue());
                    }
                    if( cell_info[j].getValue().equals("LH (mIU/mL)")) {
                        hormone_phases.add(cell_info[j].getValue());
                    }
                    if( cell_info[j].getValue().equals("Progesterone (ng/mL)")) {
                        hormone_phases.add(cell_info[j].getValue());
                    }


                    // The first cell of an LDT row gets a colored trademark prefix, the value, and
                    // an asterisk matching the asterisk note in the page footer. Because content
                    // is added with addElement, the cell is in composite mode and the horizontal
                    // alignment set later does not apply to it.
                    if (rows[i].isIs_LDT() && j == 0) {
                        cellInfo_cell = new PdfPCell();
                        Phrase header = new Phrase();
                        header.add(new Chunk("Sample\u2122", new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, vibrant_sciences_color)));
                        header.add(new Chunk(cell_info[j].getValue(), cellInfo_font));
                        header.add(new Chunk("*", cellInfo_font));
                        cellInfo_cell.addElement(header);
                        cellInfo_cell.setPaddingLeft(10);
                    } else if (cell_info[0].getValue().contains("Cortisol") && j == 2) {
                        cellInfo_cell = new PdfPCell(new Phrase(new Chunk("A.M.: 6.2-19.4\nP.M.: 2.3-11.9", cellInfo_font)));
                    } else if( pdf_data_table.getTableInfo().getTableName().equals( ReportResultsGroups.INFLAMMATION.getDisplayName() )
                                && cell_info[j].getValue().indexOf("~") > -1 && cell_info[j].getValue().length() > 10){
                        // In the inflammation table, values longer than 10 characters that contain
                        // a tilde are broken after the first tilde: abc~defghijk (12 characters)
                        // becomes abc~ then defghijk on the next line. Only the first two
                        // tilde-separated pieces are kept.
                        String before = cell_info[j].getValue().split("~")[0];
                        String after = cell_info[j].getValue().split("~")[1];
                        cellInfo_cell = new PdfPCell(new Phrase(new Chunk( before + "~" + System.lineSeparator() + after, cellInfo_font)));
                    }
                    else {
                        cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), cellInfo_font)));
                    }

                    // Colors are compared with BaseColor.equals, which compares RGBA values; any
                    // other color gets no border event. getCellColor() must not be null.
                    if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                        cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                    }
                    if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                        cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                    }
                    if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                        cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                    }

                    cellInfo_cell.setPaddingTop(2);
                    cellInfo_cell.setPaddingBottom(5);
                    // When the row's first cell contains the MTHFR test name, every cell of that
                    // row takes its own rowspan from getCellSpan(), so cells can merge downward;
                    // the following rows must then supply fewer cells to stay aligned.
                    if( cell_info[0].getValue().contains( DiagnosisConstant.DiagnosisTests.MTHFR.getTestName() ) ){
                        cellInfo_cell.setRowspan( cell_info[j].getCellSpan() );
                    }
                    cellInfo_cell.setBorderColor(lightgray);

                    // Drug table cells are borderless; the colored header row carries the
                    // structure.
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE) {
                        cellInfo_cell.setBorder(0);
                    }

                    cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cellInfo_cell);

                }
            }

            // Fills the four slots in fixed order so index 0 to 3 maps to Estradiol, FSH, LH and
            // Progesterone. An absent hormone leaves an empty string, which the drawing step below
            // treats as skip.
            if( hormone_phases.contains( "Estradiol (pg/mL)" ) ){
                test_phases[0] = "Estradiol (pg/mL)";
            }else{
                test_phases[0] = "";
            }
            if( hormone_phases.contains( "FSH (mIU/mL)" ) ){
                test_phases[1] = "FSH (mIU/mL)";
            }else{
                test_phases[1] = "";
            }
            if( hormone_phases.contains( "LH (mIU/mL)" ) ){
                test_phases[2] =  "LH (mIU/mL)";
            }else{
                test_phases[2] = "";
            }
            if( hormone_phases.contains( "Progesterone (ng/mL)" ) ){
                test_phases[3] = "Progesterone (ng/mL)";
            }else{
                test_phases[3] = "";
            }

            // add comments
            Phrase comment = new Phrase();
            Chunk cmt = new Chunk("Comments\n", comment_title);
            Chunk comment_content = new Chunk(pdf_data_table.getTableInfo().getTableInterpretationComments(), comment_font);
            comment.add(cmt);
            comment.add(new Chunk("\n", comment_font));
            comment.add(comment_content);
            PdfPCell comment_cell = new PdfPCell(comment);
            comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
            comment_cell.setPaddingTop(2f);
            comment_cell.setPaddingBottom(6);
            comment_cell.setPaddingLeft(2f);
            comment_cell.setPaddingRight(2f);
            comment_cell.setBorderWidthLeft(0f);
            comment_cell.setBorderWidthRight(0f);
            comment_cell.setBorderColor(lightgray);

            // add TNP comments
            Phrase tnp_comment = new Phrase();
            Chunk tnp = new Chunk("TNP Comments\n", comment_title);
            Chunk tnp_comment_content = new Chunk(pdf_data_table.getTableInfo().getTableTNPComments(), comment_font);
            tnp_comment.add(tnp);
            tnp_comment.add(new Chunk("\n", comment_font));
            tnp_comment.add(tnp_comment_content);
            PdfPCell tnp_comment_cell = new PdfPCell(tnp_comment);
            tnp_comment_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
            tnp_comment_cell.setPaddingTop(2f);
            tnp_comment_cell.setPaddingBottom(6);
            tnp_comment_cell.setPaddingLeft(2f);
            tnp_comment_cell.setPaddingRight(2f);
            tnp_comment_cell.setBorderWidthLeft(0f);
            tnp_comment_cell.setBorderWidthRight(0f);
            tnp_comment_cell.setBorderColor(lightgray);




            // Add labnotes
            Phrase labnote = new Phrase();
            Chunk lbt = new Chunk("Labnotes\n", labnote_title);
            Chunk labnote_content = new Chunk(pdf_data_table.getTableInfo().getTableLabNotes(), labnote_font);
            labnote.add(lbt);
            labnote.add(new Chunk("\n", labnote_font));
            labnote.add(labnote_content);
            PdfPCell labnote_cell = new PdfPCell(labnote);
            labnote_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
            labnote_cell.setPaddingTop(2f);
            labnote_cell.setPaddingBottom(6);
            labnote_cell.setPaddingLeft(2f);
            labnote_cell.setPaddingRight(2f);
            labnote_cell.setBorderColor(lightgray);
            labnote_cell.setBorderWidthLeft(0f);
            labnote_cell.setBorderWidthRight(0f);

            // ADD LABNOTES
            if ( pdf_data_table.getTableInfo().getTableLabNotes().length() != 0 ){
                table.addCell(labnote_cell);
            }
            // ADD COMMENTS
            if ( pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0 ){
                table.addCell(comment_cell);
            }
            if ( pdf_data_table.getTableInfo().getTableTNPComments().length() != 0 ){
                table.addCell(tnp_comment_cell);
            }

            // Holds the DAS score sheet from drawForPhysician; it is built for every table but
            // added only to the RA table.
            PdfPCell interpretation_cell = new PdfPCell();
            interpretation_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
            interpretation_cell.setPaddingTop(10);
            interpretation_cell.setPaddingBottom(6);
            interpretation_cell.setBorderWidthLeft(0f);
            interpretation_cell.setBorderWidthBottom(0f);
            interpretation_cell.setBorderWidthTop(0f);
            interpretation_cell.setBorderWidthRight(0f);
            interpretation_cell.addElement(drawForPhysician());

            // in case of special table add to the same frame

            if ( pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.RA.getDisplayName())){
                table.addCell(interpretation_cell);
            }

            // Reference tables for hormone phases: a borderless four-column row holding up to four
            // 100 pt tables inside a 480 pt table, 120 pt per column.
            PdfPCell hormonephases_cell = new PdfPCell();
            hormonephases_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols());
            hormonephases_cell.setBorder(0);
            hormonephases_cell.setPaddingTop(10f);
            hormonephases_cell.setPaddingBottom(6);
            PdfPTable phases_table = new PdfPTable(4);
            phases_table.setTotalWidth(480f);
            phases_table.setLockedWidth(true);
            phases_table.setWidths(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
            phases_table.getDefaultCell().setBorder(0);
            PdfPCell estradiol_cell = null;
            // Present hormones are added left to right without gaps, and completeRow pads the rest
            // with default cells: with only Estradiol and LH present, the row is Estradiol, LH,
            // then two padding cells.
            if( test_phases[0].length() == 0 ){
                estradiol_cell = new PdfPCell(new Phrase( "" ));
            }else{
                estradiol_cell = new PdfPCell(drawEstradiolTable());
            }
            estradiol_cell.setBorder(0);
            if( test_phases[0].length() != 0 ){
                phases_table.addCell(estradiol_cell);
            }
            PdfPCell fsh_cell = null;
            if( test_phases[1].length() == 0 ){
                fsh_cell = new PdfPCell(new Phrase( "" ));
            }else{
                fsh_cell = new PdfPCell(drawFSHTable());
            }
            fsh_cell.setBorder(0);
            if( test_phases[1].length() != 0 ){
                phases_table.addCell(fsh_cell);
            }
            PdfPCell lh_cell = null;
            if( test_phases[2].length() == 0 ){
                lh_cell = new PdfPCell(new Phrase( "" ));
            }else{
                lh_cell = new PdfPCell(drawLHTable());
            }
            lh_cell.setBorder(0);
            if( test_phases[2].length() != 0 ){
                phases_table.addCell(lh_cell);
            }
            PdfPCell Progesterone_cell = null;
            if( test_phases[3].length() == 0 ){
                Progesterone_cell = new PdfPCell(new Phrase( "" ));
            }else{
                Progesterone_cell = new PdfPCell(drawProgestroneTable());
            }
            Progesterone_cell.setBorder(0);
            if( test_phases[3].length() != 0 ){
                phases_table.addCell(Progesterone_cell);
            }
            phases_table.completeRow();
            // Kept together so the row of reference tables moves whole to the next page instead of
            // splitting.
            phases_table.setKeepTogether(true);
            hormonephases_cell.addElement(phases_table);

            // The phase tables are appended only to the HORMONE table and only when the patient
            // gender equals Female exactly, with matching case.
            if( !hormone_phases.isEmpty() ){
                if( pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.HORMONE.getDisplayName()) && p_params.getPatient_gender().equals("Female")){
                    table.addCell(hormonephases_cell);
                }
            }

            table.setKeepTogether(true); // in case of multiple page spread
            // Each result table is wrapped in a one-cell frame with a 2 pt dark blue border.
            // Keeping the frame together moves it whole to the next page when it does not fit;
            // only a frame taller than a page is split.
            PdfPTable frame = new PdfPTable(1);
            PdfPCell frame_cell = new PdfPCell();
            // Unlocking lets the inner table take the frame cell's width minus padding instead of
            // its own 523 pt total.
            table.setLockedWidth(false);
            frame_cell.setPaddingLeft(2.0f);
            frame_cell.setPaddingRight(3.0f);
            // Drug tables sit almost flush with the frame; top-heading tables get 2.5 pt on each
            // side instead of 2 and 3.
            if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_DRUG_TABLE ){
                frame_cell.setPaddingLeft(0);
                frame_cell.setPaddingRight(.5f);
            }
            frame_cell.setBorderWidthTop(2.0f);
            frame_cell.setBorderWidthBottom(2.0f);
            frame_cell.setBorderWidthLeft(2.0f);
            frame_cell.setBorderWidthRight(2.0f);
            frame_cell.setBorderColor(darktblue);
            if ( pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP ){
                frame_cell.setPaddingLeft(2.5f);
                frame_cell.setPaddingRight(2.5f);
                table.setLockedWidth(false);
            }
            // The table is added with addElement, so the frame cell's padding sets the gap between
            // table and border.
            frame_cell.addElement(table);
            frame.addCell(frame_cell);
            frame.setWidthPercentage(100f);
            frame.setKeepTogether(true); // in case of multi page spread
            // The frame is locked at 523 pt, the same width as the other body tables, whatever
            // width the inner table asked for.
            frame.setTotalWidth(523f);
            frame.setLockedWidth(true);
            // A 20 pt gap separates consecutive frames.
            frame.setSpacingAfter(20f);
            // adding the frame to the document instead of the table
            document.add(frame);
        }
        // Closing fires onCloseDocument, which writes the page total into the footer template, and
        // flushes the PDF to RESULT.
        document.close();

    } catch (Exception ex) {
        // Closes the stream, which document.close() was not reached to close; the file on disk may
        // hold a partial PDF.
        IOUtils.closeQuietly(os);
        Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
        flag = false;
        return flag;
    }
    // Returns the shared static flag. It also reflects failures swallowed during this run, in the
    // page events or in the drawing helpers.
    return flag;
}

    /**
     * Builds a fixed DAS criteria sheet: a one-column outer table with a title row, a six-column
     * grid and a closing sentence. The grid lays two criteria groups side by side, each as
     * description, points and an empty cell, under gray heading rows that span three columns per
     * group. Cells fill left to right, so every data row must contribute exactly six cells or
     * later rows shift.
     */
    public PdfPTable drawTestInterpretation(){
        com.itextpdf.text.pdf.PdfPTable table1 = new com.itextpdf.text.pdf.PdfPTable(1);
        try {
            table1.setTotalWidth(500f);
            table1.setLockedWidth(true);
            Phrase test_interpretation = new Phrase();
            Chunk interpretation = new Chunk("Test Interpretation: ", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK));
            Chunk calcu = new Chunk("Calculate DAS Score using the following criteria.", new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK));
            test_interpretation.add(interpretation);
            test_interpretation.add(calcu);
            com.itextpdf.text.pdf.PdfPCell cell1 = new com.itextpdf.text.pdf.PdfPCell(test_interpretation);
            cell1.setPaddingLeft(4);
            cell1.setPaddingBottom(5);
            cell1.setBorderWidthBottom(0f);
            table1.addCell(cell1);

            // Widths sum to 15.6 over 468 pt, so 5.4 gives about 162 pt for the left descriptions
            // and 4.1 about 123 pt for the right ones.
            com.itextpdf.text.pdf.PdfPTable table2 = new com.itextpdf.text.pdf.PdfPTable(6);
            table2.setWidths(new float[]{5.4f, 1.5f, 1.2f, 4.1f, 2.2f, 1.2f});
            table2.setTotalWidth(468f);
            table2.setLockedWidth(true);
            table2.setWidthPercentage(100f);

            com.itextpdf.text.pdf.PdfPCell cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Joint Distribution", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
            cell21.setColspan(3);
            cell21.setGrayFill(0.85f);
            cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell21.setPaddingTop(1f);
            cell21.setPaddingBottom(5f);
            table2.addCell(cell21);

            com.itextpdf.text.pdf.PdfPCell cell22 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Serology(0-3 points)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
            cell22.setColspan(3);
            cell22.setGrayFill(0.85f);
            cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell22.setPaddingTop(1f);
            cell22.setPaddingBottom(5f);
            table2.addCell(cell22);

            // Row pattern: left description, points, blank; then right description, points, blank.
            // The left side lists joint distribution tiers and the right side serology tiers.
            com.itextpdf.text.pdf.PdfPCell cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 large joint",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "In Control RF and In control CCP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2-10 large joints",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Moderate RF",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1-3 small joints (large joints not counted)",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Moderate CCP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "4-10 small joints (large joints not counted)",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "3 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "High Risk RF",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "3 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( ">10 joints (at least one small joint)",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "5 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "High Risk CCP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "3 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);

            // Second heading row: acute phase reactants on the left and symptom duration on the
            // right, followed by two rows of paired tiers.
            com.itextpdf.text.pdf.PdfPCell cell231 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Acute phase Reactants (0-1 points)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
            cell231.setColspan(3);
            cell231.setGrayFill(0.85f);
            cell231.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell231.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell231.setPaddingTop(1f);
            cell231.setPaddingBottom(5f);
            table2.addCell(cell231);
            com.itextpdf.text.pdf.PdfPCell cell241 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Symptom Duration (0-1 points)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
            cell241.setColspan(3);
            cell241.setGrayFill(0.85f);
            cell241.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell241.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell241.setPaddingTop(1f);
            cell241.setPaddingBottom(5f);
            table2.addCell(cell241);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Normal CRP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "< 6 wekks",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Abnormal CRP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( ">= 6 weeks",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);
            cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
            cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table2.addCell(cell2x);

            // The grid is nested in a single cell with no top or bottom border, so the title and
            // closing rows read as one box with it.
            com.itextpdf.text.pdf.PdfPCell cell210 = new com.itextpdf.text.pdf.PdfPCell(table2);
            cell210.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
            cell210.setPaddingTop(4f);
            cell210.setPaddingBottom(3);
            cell210.setBorderWidthTop(0f);
            cell210.setBorderWidthBottom(0f);
            table1.addCell(cell210);

            // The closing line gives the threshold the grid's points are summed against. For
            // example 2-10 large joints (1) + High Risk RF (3) + Abnormal CRP (1) + >= 6 weeks (1)
            // = 6, which meets it.
            com.itextpdf.text.pdf.PdfPCell cell310 = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "If the sum of all points is greater than or equal to 6, there is likely diagnosis of Rheumatoid Arthritis",new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK)));
            cell310.setPaddingLeft(4);
            cell310.setPaddingBottom(5);
            cell310.setBorderWidthTop(0);
            table1.addCell(cell310);
            table1.setKeepTogether(true); // in case of multiple page spread

        }catch ( Exception ex ){
            // setWidths can throw; on failure the table is returned as built so far and flag
            // records the error.
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        return table1;

    }

    /**
     * Draws practice and patient information table
     *
     * @return the table
     */
    public PdfPTable drawPatientProviderNew(PdfWriter writer, CustomerDetailsParams c_params, PatientDetailsParams p_params, SampleDetailsParams s_params,
                                            ArrayList <PDFFormatData> pdf_data) {
        // Creating colors
        BaseColor darktblue = WebColors.getRGBColor("#064791");
        // Builds the boxed block at the top of the body: four columns holding a vertical PATIENT
        // label, patient details, a vertical PROVIDER label and provider details. Widths 1.2, 6.7,
        // 1.2 and 6.8 sum to 15.9 over 523 pt, so each label column is about 39 pt and the detail
        // columns about 220 and 224 pt. myColor fills the two label cells.
        BaseColor myColor = WebColors.getRGBColor("#252c3f");
        BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");

        // Creating fonts
        Font pp_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
        Font pp_font_bold = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font pp_note_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.UNDEFINED, BaseColor.BLACK);
        Font pp_note_red_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.BOLD, BaseColor.RED);
        //creating a pattern

        // create a PdfContentByte from the PdfWriter object
        PdfContentByte canvas = writer.getDirectContent();
        PdfPatternPainter square = canvas.createPattern(15.0f, 15.0f);
        square.setColorFill(new BaseColor(255, 255, 0));
        square.setColorStroke(new BaseColor(255, 0, 0));
        square.rectangle(5.0f, 5.0f, 5.0f, 5.0f);
        square.fillStroke();

        // ENDS HERE FOR PATTERNS
        com.itextpdf.text.pdf.PdfPTable table1 = new com.itextpdf.text.pdf.PdfPTable(4);

        // A width-array failure only clears flag; the table keeps iText's default equal widths and
        // construction continues.
        try {
            table1.setWidths(new float[]{1.2f, 6.7f, 1.2f, 6.8f});
        } catch (Exception ex) {
            flag = false;
        }

        table1.setTotalWidth(523f);
        table1.setLockedWidth(true);

        // setting cell 1 to indicate Patient
        com.itextpdf.text.pdf.PdfPCell cell1 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk("P\n\nA\n\nT\n\nI\n\nE\n\nN\n\nT", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.WHITE))));
        // Letters separated by blank lines spell the label vertically; the filled cell has a 2 pt
        // dark blue border on every side.
        cell1.setBackgroundColor(myColor);
        cell1.setBorderColor(darktblue);
        cell1.setBorderWidthLeft(2f);
        cell1.setBorderWidthTop(2f);
        cell1.setBorderWidthBottom(2f);
        cell1.setBorderWidthRight(2f);
        cell1.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cell1.setVerticalAlignment(com.itextpdf.text.Element.ALIGN_MIDDLE);
        table1.addCell(cell1);

        // cell 0 for patient information
        com.itextpdf.text.pdf.PdfPCell cell2 = new com.itextpdf.text.pdf.PdfPCell();
        // Zero padding lets the nested details table run edge to edge inside the bordered cell.
        cell2.setPaddingTop(0);
        cell2.setPaddingBottom(0);
        cell2.setPaddingRight(0);
        cell2.setPaddingLeft(0);
        cell2.setBorderColor(darktblue);
        cell2.setBorderWidthTop(2f);
        cell2.setBorderWidthBottom(2f);
        cell2.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cell2.setVerticalAlignment(com.itextpdf.text.Element.ALIGN_MIDDLE);

        com.itextpdf.text.pdf.PdfPTable table2 = new com.itextpdf.text.pdf.PdfPTable(1);
        table2.setTotalWidth(220f);
        table2.setLockedWidth(true);
        com.itextpdf.text.pdf.PdfPCell cell21 = new com.itextpdf.text.pdf.PdfPCell();
        cell21.setPaddingTop(0);
        cell21.setPaddingBottom(0);
        cell21.setPaddingRight(0);
        cell21.setPaddingLeft(0);
        com.itextpdf.text.pdf.PdfPCell cell22 = new com.itextpdf.text.pdf.PdfPCell();
        cell22.setPaddingTop(0);
        cell22.setPaddingBottom(0);
        cell22.setPaddingRight(0);
        cell22.setPaddingLeft(0);
        cell22.setPadding(0);
        // table21 stacks the patient cells vertically: identity, contact and address, email,
        // fasting status. The thin lightgray separators come from the top or bottom border each
        // cell keeps.
        com.itextpdf.text.pdf.PdfPTable table21 = new com.itextpdf.text.pdf.PdfPTable(1);
        table21.setTotalWidth(215f);
        table21.setLockedWidth(true);
        com.itextpdf.text.pdf.PdfPCell cell211;
        // Same suffix rule as the header strip: a non-empty suffix goes after the first name with
        // a comma, and the suffix getter must be non-null.
        if( p_params.getPatient_suffix().length() != 0 ) {
            cell211 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk(
                "Name: " + p_params.getPatient_firstname() + ", " + p_params.getPatient_suffix() +
                        " " + p_params.getPatient_lastname() + "\n" + "Date of Birth: " + p_params.getPatient_date_of_birth() + "\n" +
                        "Gender: " + p_params.getPatient_gender() + "\n" + "Age: " + p_params.getPatient_age(), pp_font)));
        }else{
            cell211 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk(
                    "Name: " + p_params.getPatient_firstname() + " " + p_params.getPatient_lastname() + "\n" + "Date of Birth: " + p_params.getPatient_date_of_birth() + "\n" +
                            "Gender: " + p_params.getPatient_gender() + "\n" + "Age: " + p_params.getPatient_age(), pp_font)));
        }
        cell211.setPaddingBottom(5);
        cell211.setPaddingRight(0);
        cell211.setPaddingLeft(5);
        cell211.setBorderWidthTop(0f);
        cell211.setBorderWidthLeft(0f);
        cell211.setBorderWidthRight(0f);
        cell211.setBorderColor(lightgray);
        // Optional patient fields are normalized from null to empty, so each label still prints
        // with nothing after it instead of the text null that string concatenation would produce.
        String medno = p_params.getPatient_medicare_number();
        if (medno == null) {
            medno = "";
        }
        String phoneno = p_params.getPatient_phone_number();
        if (phoneno == null) {
            phoneno = "";
        }
        String streetaddress = p_params.getPatient_address();
        if (streetaddress == null) {
            streetaddress = "";
        }
        String patientcity = p_params.getPatient_city();
        if (patientcity == null) {
            patientcity = "";
        }
        String patientstate = p_params.getPatient_state();
        if (patientstate == null) {
            patientstate = "";
        }
        String patientzip = p_params.getPatient_zipcode();
        if (patientzip == null) {
            patientzip = "";
        }
        String email = p_params.getPatient_email_id();
        if (email == null) {
            email = "";
        }
        com.itextpdf.text.pdf.PdfPCell cell212 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk(
                "Medical Record Number: " + medno + "\n" +
                        "Telephone #: " + phoneno + "\n" + "" +
                        "Street Address: " + streetaddress + "\n" +
                        "City: " + patientcity + "\n" +
                        "State: " + patientstate + "\n" +
                        "Zip #: " + patientzip + "\n", pp_font)));
        cell212.setPaddingBottom(5);
        cell212.setPaddingRight(0);
        cell212.setPaddingLeft(5);
        cell212.setBorderWidthLeft(0f);
        cell212.setBorderWidthRight(0f);
        cell212.setBorderWidthBottom(0f);
        cell212.setBorderColor(lightgray);
        com.itextpdf.text.pdf.PdfPCell cell213 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk("Email: " + email, pp_font)));
        cell213.setPaddingBottom(5);
        cell213.setPaddingRight(0);
        cell213.setPaddingLeft(5);
        cell213.setBorderWidthLeft(0f);
        cell213.setBorderWidthRight(0f);
        cell213.setBorderWidthTop(0f);
        cell213.setBorderColor(lightgray);
        // Fasting status and hours are concatenated as returned, without the null normalization
        // applied above.
        com.itextpdf.text.pdf.PdfPCell cell214 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk("Fasting: " + s_params.getFastingStatus() + "      No. of hours: " + s_params.getNoOfHoursLastAte(), pp_font)));
        cell214.setPaddingBottom(5);
        cell214.setPaddingRight(0);
        cell214.setPaddingLeft(5);
        cell214.setBorderWidthLeft(0f);
        cell214.setBorderWidthRight(0f);
        cell214.setBorderWidthBottom(0f);
        cell214.setBorderColor(lightgray);

        table21.addCell(cell211);
        table21.addCell(cell212);
        table21.addCell(cell213);
        table21.addCell(cell214);

        // table22 holds the provider details and the sample notes and is placed in the fourth
        // column.
        com.itextpdf.text.pdf.PdfPTable table22 = new com.itextpdf.text.pdf.PdfPTable(1);
        table22.setTotalWidth(215f);
        table22.setLockedWidth(true);
        Phrase provider_info_ph = new Phrase();
        // Practice, provider and address lines end with a line separator or \n, so each label
        // starts on its own line; only the provider line is bold.
        Chunk pra_name_ck = new Chunk("Practice Name: " + c_params.getCustomer_clinic_name() + System.lineSeparator(), pp_font );
        Chunk pro_ck;
        // Provider name as "First Last, Suffix (id)", or "First Last (id)" without a suffix.
        // getCustomer_suffix() must not return null.
        if( c_params.getCustomer_suffix().length() != 0 ){
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " +  c_params.getCustomer_lastname() + ", " +
                    c_params.getCustomer_suffix() + " (" + c_params.getCustomer_id() + ")"+ System.lineSeparator(), pp_font_bold );
        } else{
            pro_ck = new Chunk("Provider Name: " +  c_params.getCustomer_firstname() + " " +  c_params.getCustomer_lastname() +
                    " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold );
        }
        // Provider address fields are concatenated directly, so a null getter prints as the text
        // null here.
        Chunk add_ck = new Chunk("Street Address: "+ c_params.getCustomer_address()+"\nCity: "+ c_params.getCustomer_city()+"\nState: "+ c_params.getCustomer_state()+"\nZip #: "+
                c_params.getCustomer_zipcode()+"\nTelephone #: "+ c_params.getCustomer_phone_number()+"\nFax #: " +
                c_params.getCustomer_fax(), pp_font);
        provider_info_ph.add(pra_name_ck);
        provider_info_ph.add(pro_ck);
        provider_info_ph.add(add_ck);

        com.itextpdf.text.pdf.PdfPCell cell221 = new com.itextpdf.text.pdf.PdfPCell(provider_info_ph);
        cell221.setPaddingBottom(5);
        cell221.setPaddingRight(0);
        cell221.setPaddingLeft(15);
        cell221.setBorderWidthLeft(0f);
        cell221.setBorderWidthRight(0f);
        cell221.setBorderWidthTop(0f);
        cell221.setBorderColor(lightgray);

        // clinical notes
        Phrase critical_phrase = new Phrase();
        // External notes print in 7 pt black, then a line break, then critical notes in 7 pt bold
        // red. The 43 pt minimum height keeps the notes area visible even when both are empty.
        Chunk non_critical_note = new Chunk(s_params.getExternalNotes(), pp_note_font);
        Chunk critical_note = new Chunk(s_params.getCriticalNotes(), pp_note_red_font);
        critical_phrase.add(non_critical_note);
        critical_phrase.add(new Chunk(Constants.NEW_LINE, pp_note_font));
        critical_phrase.add(critical_note);

        com.itextpdf.text.pdf.PdfPCell cell222 = new com.itextpdf.text.pdf.PdfPCell(critical_phrase);
        cell222.setPaddingBottom(5);
        cell222.setPaddingRight(0);
        cell222.setPaddingLeft(15);
        cell222.setMinimumHeight(43);
        cell222.setBorderWidthLeft(0f);
        cell222.setBorderWidthRight(0f);
        cell222.setBorderWidthBottom(0f);
        cell222.setBorderColor(lightgray);

        // Adding predefined elements to the cell to be flushed to the pages
        table22.addCell(cell221);
        table22.addCell(cell222);

        cell21.addElement(table21);
        cell22.addElement(table22);
        table2.addCell(cell21);
        cell21.getHeight();
        cell2.addElement(table21);
        table1.addCell(cell2);

        // setting cell 3 to indicate Provider
        com.itextpdf.text.pdf.PdfPCell cell31 = new com.itextpdf.text.pdf.PdfPCell(new Phrase(new Chunk("P\n\nR\n\nO\n\nV\n\nI\n\nD\n\nE\n\nR", new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.WHITE))));
        // The provider label mirrors the patient label, with a 9 pt font and extra top and bottom
        // padding.
        cell31.setBackgroundColor(myColor);
        cell31.setPaddingTop(7);
        cell31.setPaddingBottom(10);
        cell31.setBorderColor(darktblue);
        cell31.setBorderWidthRight(2f);
        cell31.setBorderWidthTop(2f);
        cell31.setBorderWidthLeft(2f);
        cell31.setBorderWidthBottom(2f);
        cell31.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cell31.setVerticalAlignment(com.itextpdf.text.Element.ALIGN_MIDDLE);
        table1.addCell(cell31);

        // The fourth cell closes the box with top, bottom and right borders; its left edge is the
        // provider label's border.
        com.itextpdf.text.pdf.PdfPCell cell41 = new com.itextpdf.text.pdf.PdfPCell();
        cell41.setBorderColor(darktblue);
        cell41.setBorderWidthTop(2f);
        cell41.setBorderWidthBottom(2f);
        cell41.setBorderWidthRight(2f);
        cell41.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cell41.setVerticalAlignment(com.itextpdf.text.Element.ALIGN_MIDDLE);
        cell41.addElement(table22);
        table1.addCell(cell41);

        table1.setSpacingBefore(20f); // add space before in subsequent pages
        table1.setKeepTogether(true); // in case of multiple page spread
        table1.setSpacingAfter(20f);  // add space after the border
        return table1;

    }

    /**
     * Draws the DAS score sheet for the physician to fill in.
     *
     * @return
     */
    public com.itextpdf.text.pdf.PdfPTable drawForPhysician(){
        // Builds the fill-in DAS sheet shown under the RA table: a borderless title row, a
        // three-column grid of criterion, points and an empty Score column, and the threshold
        // sentence. Sections run joint distribution, acute phase reactants, serology and symptom
        // duration, each opened by a gray heading row, and end with a Total Score row.
        com.itextpdf.text.pdf.PdfPTable table1 = new com.itextpdf.text.pdf.PdfPTable(1);
        table1.setTotalWidth(523f);
        table1.setLockedWidth(true);
        Phrase test_interpretation = new Phrase();
        Chunk interpretation = new Chunk("For Physician: ", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK));
        Chunk calcu = new Chunk("Please fill in the Score column and calculate DAS Score using the following criteria.", new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK));
        test_interpretation.add(interpretation);
        test_interpretation.add(calcu);
        com.itextpdf.text.pdf.PdfPCell cell1 = new com.itextpdf.text.pdf.PdfPCell(test_interpretation);
        cell1.setPaddingLeft(4);
        cell1.setPaddingBottom(5);
        cell1.setBorderWidth(0f);
        table1.addCell(cell1);

        com.itextpdf.text.pdf.PdfPTable table2 = new com.itextpdf.text.pdf.PdfPTable(3);

        try {
            // Widths 5.4, 1.9 and 2.1 sum to 9.4 over 307 pt, giving columns of about 176, 62 and
            // 69 pt.
            table2.setWidths(new float[]{5.4f, 1.9f, 2.1f});
        } catch (Exception ex) {
            flag = false;
        }

        // The locked 307 pt total takes precedence over the 100 percent setting, leaving the grid
        // narrower than the 523 pt outer table.
        table2.setTotalWidth(307f);
        table2.setLockedWidth(true);
        table2.setWidthPercentage(100f);
        // Only the first heading row labels the Points and Score columns; later headings leave
        // those two cells blank.
        com.itextpdf.text.pdf.PdfPCell cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Joint Distribution (0-5 points)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Points", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Score", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        com.itextpdf.text.pdf.PdfPCell cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 large joint",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2-10 large joints",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1-3 small joints (large joints not counted)",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "4-10 small joints (large joints not counted)",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "3 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( ">10 joints (at least one small joint)",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "5 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Acute Phase Reactants (0-1 point)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "In Control hs-CRP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Abnormal hs-CRP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        com.itextpdf.text.pdf.PdfPCell cell210 = new com.itextpdf.text.pdf.PdfPCell(table2);
        cell210.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cell210.setPaddingTop(4f);
        cell210.setPaddingBottom(3);
        cell210.setBorderWidthTop(0f);
        cell210.setBorderWidthBottom(0f);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Serology (0-3 points)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "In Control RF and In Control CCP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Moderate RF",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Moderate CCP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "2 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "High Risk RF",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "3 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "High Risk CCP",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "3 points",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Symptom Duration (0-1 point)", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "< 6 weeks",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "0 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( ">= 6 weeks",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "1 point",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        // Total row: a dark blue label spanning the first two columns and an empty third cell
        // outlined by the dark blue rounded border, so the total sits under the Score column. Each
        // row must add exactly three cells, counting colspans, for this alignment to hold.
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Total Score",new Font(Font.FontFamily.UNDEFINED, 10, Font.UNDEFINED, BaseColor.WHITE)));
        cell2x.setColspan(2);
        cell2x.setBackgroundColor(darktblue);
        cell2x.setBorderWidthRight(0f);
        cell2x.setBorderWidth(0f);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        // empty cell for the total score, framed with a dark blue rounded border
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setCellEvent( roundRectangleDarkBlue );
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell2x.setBorder(0);
        table2.addCell(cell2x);

        // The wrapper cell drops every border, where drawTestInterpretation keeps the side borders
        // of its wrapper.
        cell210.setBorderWidth(0f);
        table1.addCell(cell210);

        // Same threshold sentence as drawTestInterpretation: a physician total of 6 or more, such
        // as 3 for 4-10 small joints plus 3 for High Risk CCP, meets it.
        com.itextpdf.text.pdf.PdfPCell cell310 = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "If the sum of all points is greater than or equal to 6, there is likely diagnosis of Rheumatoid Arthritis",new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK)));
        cell310.setPaddingLeft(4);
        cell310.setPaddingBottom(5);
        cell310.setBorderWidthTop(0);
        cell310.setBorderWidth(0f);
        table1.addCell(cell310);
        table1.setKeepTogether(true); // in case of multiple page spread
        return table1;
    }

    /**
     * Copies the contents of one file to another.
     * @param sourceFile
     * @param destFile
     * @throws IOException
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        // Deletes and recreates the destination, so the copy starts from an empty file instead of
        // overwriting old content in place; the second exists() check then creates it.
        if (destFile.exists()) {
            destFile.delete();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        // Copies with FileChannel.transferFrom from position 0 for source.size() bytes. Both
        // channels are closed in finally, even when the transfer throws, and closing a channel
        // obtained from a stream also closes that stream.
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Builds the brand image from the loaded logo bytes.
     */
    public void findLogo(String TEMPLATE_FOLDER) {
        // Builds the static image_brand from IMAGE_BRAND_BYTES, so findDynamicLogo must have
        // loaded bytes first. The image is placed at (28, 780) near the page top and scaled to 18
        // percent; setDpi records resolution metadata only.
        try {
            image_brand = Image.getInstance(IMAGE_BRAND_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_brand.setDpi(1920, 1680);
        image_brand.setAbsolutePosition(28f, 780f);
        image_brand.scalePercent(18f, 18f);

    }

    /**
     * Loads logo bytes through a chain of fallbacks, each tried only when the previous one throws:
     * the named image without a leading slash, then with one, then the default brand image in the
     * same two forms. If all four fail the bytes are null. image_brand is refreshed only on the
     * default-image path.
     */
    public void findDynamicLogo(String imageName) {
        try {
            IMAGE_BRAND_BYTES = readResourceBytes( "main/resources/reportresource/" + imageName );
        } catch ( Exception e ) {
            try {
                IMAGE_BRAND_BYTES = readResourceBytes( "/main/resources/reportresource/" + imageName );
            }catch ( Exception ex ){
                // fall back to the default logo
                try{
                    IMAGE_BRAND_BYTES = readResourceBytes( "main/resources/reportresource/Brand.png" );
                }catch ( Exception ex1 ){
                    try {
                        IMAGE_BRAND_BYTES = readResourceBytes( "/main/resources/reportresource/Brand.png" );
                    }catch ( Exception ex2 ){
                        IMAGE_BRAND_BYTES = null;
                    }
                }
                // Runs only after the named image has failed both lookups, so image_brand reflects
                // the default image or stays unchanged when that also fails.
                try {
                    image_brand = Image.getInstance(IMAGE_BRAND_BYTES);
                } catch (Exception ex3) {
                    Logger.getLogger(TestReportVW.class.getName()).log(Level.SEVERE, null, ex3);
                    flag = false;
                }
            }

        }
        try {
            // image_logo is rebuilt on every call from the bytes chosen above, positioned at (28,
            // 780) and scaled to 18 percent, the same placement findLogo gives image_brand.
            image_logo = Image.getInstance(IMAGE_BRAND_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_logo.setAbsolutePosition(28f, 780f);
        image_logo.scalePercent(18f, 18f);

    }

    /**
     * Reads a whole classpath resource through the context class loader. A missing resource yields
     * a null stream, which IOUtils.toByteArray rejects with an exception; callers rely on that
     * exception to move to the next candidate. try-with-resources closes the stream and tolerates
     * null.
     */
    private static byte[] readResourceBytes(String name) throws IOException {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
            return IOUtils.toByteArray(in);
        }
    }

    /**
     * Same lookup as findDynamicLogo for a second image, with two attempts and no default. The
     * image is placed at (228, 780) and scaled to exactly 150 by 50 pt regardless of its aspect
     * ratio.
     */
    public void findDynamicLogo2(String image2Name) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            image_logo2_bytes = IOUtils.toByteArray( classLoader.getResourceAsStream( "main/resources/reportresource/" + image2Name ));
        } catch ( Exception e ) {
            try {
                image_logo2_bytes = IOUtils.toByteArray( Thread.currentThread().getContextClassLoader().getResourceAsStream(
                    "/main/resources/reportresource/" + image2Name ));
            }catch ( Exception ex ){
                image_logo2_bytes = null;
            }
        }

        try {
            image_logo2 = Image.getInstance( image_logo2_bytes );
        } catch (Exception ex) {
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_logo2.setDpi(1920, 1680);
        image_logo2.setAbsolutePosition(228f, 780f);
        image_logo2.scaleAbsolute( 150f, 50f);

    }

    /**
     * Re-arms every group page break; goReport calls it first so each report starts with all six
     * breaks available.
     */
    public void initailizeFlags(){
        newpageflag = true;
        newpageflag2 = true;
        newpageflag3 = true;
        newpageflag4 = true;
        newpageflag5 = true;
        newpageflag6 = true;
    }

    /**
     * Draws the table to show the estradiol phases
     * @return
     */
    public PdfPTable drawEstradiolTable(){

        // Builds a 100 pt, two-column reference table from SpecialTables.ESTRADIOL_TABLE: a gray
        // title row spanning both columns, two column labels, then every data cell. The two column
        // labels are read from SpecialTables.FSH_TABLE.
        Font phase_header_font = new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK);
        Font phase_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
        PdfPTable estradiol_table = new PdfPTable(2);

        try {
            estradiol_table.setWidths(new float[]{1.0f, 1.0f});
        } catch (Exception ex) {
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }

        estradiol_table.setTotalWidth(100f);
        estradiol_table.setLockedWidth(true);

        PdfPCell estradiol_table_header = new PdfPCell(new Phrase(new Chunk(SpecialTables.ESTRADIOL_TABLE.getTableInfo().
                getTableName(), phase_header_font)));
        estradiol_table_header.setGrayFill(0.85f);
        estradiol_table_header.setColspan(2);
        estradiol_table_header.setHorizontalAlignment(Element.ALIGN_CENTER);
        estradiol_table_header.setVerticalAlignment(Element.ALIGN_MIDDLE);
        estradiol_table.addCell(estradiol_table_header);

        //CELL HEADERS
        PdfPCell header_cell = new PdfPCell();
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.FSH_TABLE.getTableInfo().getTableHeaders()[0], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        estradiol_table.addCell(header_cell);

        // cell headers
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.FSH_TABLE.getTableInfo().getTableHeaders()[1], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        estradiol_table.addCell(header_cell);

        // add cell info
        PdfPCell cellInfo_cell = new PdfPCell();
        // Rows and cells come from the static special table by index, so its row count and per-row
        // column count must match its arrays; with two columns, each row should hold two cells to
        // keep rows aligned.
        PDFFormatData.RowInfo[] rows = SpecialTables.ESTRADIOL_TABLE.getRowInfo();
        for (int i = 0; i < SpecialTables.ESTRADIOL_TABLE.getTableInfo().getNoOfRows(); i++) {
            PDFFormatData.RowInfo row = rows[i];
            PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
            for (int j = 0; j < row.getColsInEachRow(); j++) {
                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), phase_font)));
                // Padding 2 pt on top and 5 pt at the bottom here, where the other three phase
                // tables use a 24 pt minimum height instead.
                cellInfo_cell.setPaddingTop(2);
                cellInfo_cell.setPaddingBottom(5);
                cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                estradiol_table.addCell(cellInfo_cell);
            }
        }

        // Kept together so the table moves whole to the next page when it fits on one.
        estradiol_table.setKeepTogether(true);

        return estradiol_table;
    }

    /**
     * draws FSH table
     * @return
     */
    public PdfPTable drawFSHTable(){

        // Same layout as drawEstradiolTable for SpecialTables.FSH_TABLE: title, its own two column
        // labels, and data cells with a 24 pt minimum height, which keeps short values in rows of
        // uniform height.
        Font phase_header_font = new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK);
        Font phase_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
        PdfPTable fsh_table = new PdfPTable(2);

        try {
            fsh_table.setWidths(new float[]{1.0f, 1.0f});
        }catch (Exception ex){
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }

        fsh_table.setTotalWidth(100f);
        fsh_table.setLockedWidth(true);

        // table header
        PdfPCell estradiol_table_header = new PdfPCell(new Phrase(new Chunk(SpecialTables.FSH_TABLE.getTableInfo().
                getTableName(), phase_header_font)));
        estradiol_table_header.setGrayFill(0.85f);
        estradiol_table_header.setColspan(2);
        estradiol_table_header.setHorizontalAlignment(Element.ALIGN_CENTER);
        estradiol_table_header.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(estradiol_table_header);

        //CELL HEADERS
        PdfPCell header_cell = new PdfPCell();
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.FSH_TABLE.getTableInfo().getTableHeaders()[0], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(header_cell);
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.FSH_TABLE.getTableInfo().getTableHeaders()[1], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(header_cell);

        // table_info
        PdfPCell cellInfo_cell = new PdfPCell();
        PDFFormatData.RowInfo[] rows = SpecialTables.FSH_TABLE.getRowInfo();
        for (int i = 0; i < SpecialTables.FSH_TABLE.getTableInfo().getNoOfRows(); i++) {
            PDFFormatData.RowInfo row = rows[i];
            PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
            for (int j = 0; j < row.getColsInEachRow(); j++) {
                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), phase_font)));
                cellInfo_cell.setMinimumHeight(24f);
                cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                fsh_table.addCell(cellInfo_cell);
            }
        }

        fsh_table.setKeepTogether(true);

        return fsh_table;
    }

    /**
     * LH reference table, built like drawFSHTable from SpecialTables.LH_TABLE, including the 24 pt
     * minimum cell height and keep-together setting.
     */
    public PdfPTable drawLHTable(){

        Font phase_header_font = new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK);
        Font phase_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
        PdfPTable fsh_table = new PdfPTable(2);

        try {
            fsh_table.setWidths(new float[]{1.0f, 1.0f});
        }catch (Exception ex){
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }

        fsh_table.setTotalWidth(100f);
        fsh_table.setLockedWidth(true);

        // table header
        PdfPCell estradiol_table_header = new PdfPCell(new Phrase(new Chunk(SpecialTables.LH_TABLE.getTableInfo().
                getTableName(), phase_header_font)));
        estradiol_table_header.setGrayFill(0.85f);
        estradiol_table_header.setColspan(2);
        estradiol_table_header.setHorizontalAlignment(Element.ALIGN_CENTER);
        estradiol_table_header.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(estradiol_table_header);

        //CELL HEADERS
        PdfPCell header_cell = new PdfPCell();
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.LH_TABLE.getTableInfo().getTableHeaders()[0], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(header_cell);
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.LH_TABLE.getTableInfo().getTableHeaders()[1], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(header_cell);

        // table_info
        PdfPCell cellInfo_cell = new PdfPCell();
        PDFFormatData.RowInfo[] rows = SpecialTables.LH_TABLE.getRowInfo();
        for (int i = 0; i < SpecialTables.LH_TABLE.getTableInfo().getNoOfRows(); i++) {
            PDFFormatData.RowInfo row = rows[i];
            PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
            for (int j = 0; j < row.getColsInEachRow(); j++) {
                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), phase_font)));
                cellInfo_cell.setMinimumHeight(24f);
                cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                fsh_table.addCell(cellInfo_cell);
            }
        }

        fsh_table.setKeepTogether(true);

        return fsh_table;
    }

    /**
     * Progesterone reference table from SpecialTables.PROGESTERONE_TABLE, with the same structure
     * as the LH and FSH tables.
     */
    public PdfPTable drawProgestroneTable(){

        Font phase_header_font = new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK);
        Font phase_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
        PdfPTable fsh_table = new PdfPTable(2);

        try {
            fsh_table.setWidths(new float[]{1.0f, 1.0f});
        }catch (Exception ex){
            Logger.getLogger(TestReport.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }

        fsh_table.setTotalWidth(100f);
        fsh_table.setLockedWidth(true);

        // table header
        PdfPCell estradiol_table_header = new PdfPCell(new Phrase(new Chunk(SpecialTables.PROGESTERONE_TABLE.getTableInfo().
                getTableName(), phase_header_font)));
        estradiol_table_header.setGrayFill(0.85f);
        estradiol_table_header.setColspan(2);
        estradiol_table_header.setHorizontalAlignment(Element.ALIGN_CENTER);
        estradiol_table_header.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(estradiol_table_header);

        //CELL HEADERS
        PdfPCell header_cell = new PdfPCell();
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.PROGESTERONE_TABLE.getTableInfo().
                getTableHeaders()[0], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(header_cell);
        header_cell = new PdfPCell(new Phrase(new Chunk(SpecialTables.PROGESTERONE_TABLE.getTableInfo().
                getTableHeaders()[1], phase_font)));
        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        fsh_table.addCell(header_cell);

        // table_info
        PdfPCell cellInfo_cell = new PdfPCell();
        PDFFormatData.RowInfo[] rows = SpecialTables.PROGESTERONE_TABLE.getRowInfo();
        for (int i = 0; i < SpecialTables.PROGESTERONE_TABLE.getTableInfo().getNoOfRows(); i++) {
            PDFFormatData.RowInfo row = rows[i];
            PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
            for (int j = 0; j < row.getColsInEachRow(); j++) {
                cellInfo_cell = new PdfPCell(new Phrase(new Chunk(cell_info[j].getValue(), phase_font)));
                cellInfo_cell.setMinimumHeight(24f);
                cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                fsh_table.addCell(cellInfo_cell);
            }
        }

        fsh_table.setKeepTogether(true);


        return fsh_table;
    }

    /**
     * Fills the six page-break groups by display name. Sets ignore duplicates, so calling this on
     * every goReport run leaves each set unchanged after the first. A table whose name is in no
     * set starts no new page of its own.
     */
    public void initializeTableSets(){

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

        // Group four is the one that also prints the metabolic panel heading in goReport.
        table_sets4.add(ReportResultsGroups.ELECTROLYTES.getDisplayName());
        table_sets4.add(ReportResultsGroups.LIVER.getDisplayName());
        table_sets4.add(ReportResultsGroups.RENAL.getDisplayName());

        table_sets5.add(ReportResultsGroups.OTHERS.getDisplayName());
        table_sets5.add(ReportResultsGroups.THYROID.getDisplayName());
        table_sets5.add(ReportResultsGroups.HORMONE.getDisplayName());
        table_sets5.add(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName());
        table_sets5.add(ReportResultsGroups.RETICS.getDisplayName());
        table_sets5.add(ReportResultsGroups.TUMOR.getDisplayName());

        // Genomics alone forms the last group, so the first genomics table begins on a fresh page.
        table_sets6.add(ReportResultsGroups.GENOMICS.getDisplayName());

    }

    /**
     * This table shows the general dietary and exercise guidelines for every APO E genotype.
     * @return
     */
    public PdfPTable drawApoEGenotypesTable(){

        // Builds a fixed guidance table: a 523 pt frame with a 2 pt dark blue border around a
        // title sentence, an eight-column grid and a closing note. The grid has two label columns,
        // a category spanning rows and an item, followed by six genotype columns.
        PdfPTable frame = new PdfPTable(1);
        frame.setTotalWidth(523f);
        frame.setLockedWidth(true);
        frame.setSpacingAfter(20f);

        PdfPTable table1 = new PdfPTable(1);
        table1.setTotalWidth(523f);
        table1.setLockedWidth(true);
        Phrase test_interpretation = new Phrase();
        Chunk calcu = new Chunk("General dietary and exercise guidelines for all APO E genotypes under normal physiological condition(2,400 KCal calorie intake per day).", new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK));
        test_interpretation.add(calcu);
        com.itextpdf.text.pdf.PdfPCell cell1 = new com.itextpdf.text.pdf.PdfPCell(test_interpretation);
        cell1.setPaddingLeft(4);
        cell1.setPaddingBottom(5);
        cell1.setBorderWidth(0f);
        table1.addCell(cell1);

        com.itextpdf.text.pdf.PdfPTable table2 = new com.itextpdf.text.pdf.PdfPTable(8);
        try {
            // Widths sum to 16.1 over 400 pt: about 84 pt for the category, 55 pt for the item and
            // 43 pt for each genotype column.
            table2.setWidths(new float[]{3.4f, 2.2f, 1.75f, 1.75f, 1.75f, 1.75f, 1.75f, 1.75f});
        } catch (Exception ex) {
            flag = false;
        }
        table2.setTotalWidth(400f);
        table2.setLockedWidth(true);
        table2.setWidthPercentage(100f);
        // The Recommendations heading spans two columns and two rows, so the Genotype heading and
        // the six genotype labels fill the remaining six columns of those two rows.
        com.itextpdf.text.pdf.PdfPCell cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Recommendations", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setGrayFill(0.85f);
        cell21.setColspan(2);
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Genotype", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setColspan(6);
        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        com.itextpdf.text.pdf.PdfPCell cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "E2/E2",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "E2/E3",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "E3/E3",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "E2/E4",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "E3/E4",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "E4/E4",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        // Energy source spans three rows, one per nutrient, and each genotype column totals 100
        // percent: E2/E2 is 35 + 15 + 50 and E4/E4 is 20 + 25 + 55.
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Energy source", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Fat",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "35%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "30%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "25%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "25%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "20%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "20%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Protein",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "15%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "15%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "20%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "20%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "25%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "25%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Carbohydrate",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "50%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        // Exercise spans two rows whose columns also total 100: aerobic 55 plus anaerobic 45 for
        // E2/E2, and 75 plus 25 for E3/E4 and E4/E4.
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Exercise", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Aerobic",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "55%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "50%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "50%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "75%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "75%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Anaerobic",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "45%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "45%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK) ));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "50%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "50%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "25%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "25%",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        // Alcohol row: an empty item cell, then Beneficial over the first three genotypes and
        // Harmful over the last three, with inner borders removed so the cells read as one band.
        cell21 = new com.itextpdf.text.pdf.PdfPCell(new Phrase("Alcohol, moderate amount", new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1f);
        cell21.setPaddingBottom(5f);
        table2.addCell(cell21);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setBorderWidthRight(0f);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Beneficial",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setColspan(3);
        cell2x.setBorderWidthLeft(0f);
        cell2x.setBorderWidthRight(0f);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        cell2x = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "Harmful",new Font(Font.FontFamily.UNDEFINED, 8, Font.UNDEFINED, BaseColor.BLACK)));
        cell2x.setColspan(3);
        cell2x.setBorderWidthLeft(0f);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);
        // The grid wrapper drops every border; the frame cell supplies the only outer border.
        com.itextpdf.text.pdf.PdfPCell cell210 = new com.itextpdf.text.pdf.PdfPCell(table2);
        cell210.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cell210.setPaddingTop(4f);
        cell210.setPaddingBottom(3);
        cell210.setBorderWidthTop(0f);
        cell210.setBorderWidthBottom(0f);
        cell210.setBorderWidth(0f);
        table1.addCell(cell210);
        com.itextpdf.text.pdf.PdfPCell cell310 = new com.itextpdf.text.pdf.PdfPCell(new Phrase( "*People with medical conditions should seek guidance from their health provider when developing diet and excercise compatible regimens.",new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK)));
        cell310.setPaddingLeft(4);
        cell310.setPaddingBottom(5);
        cell310.setBorderWidthTop(0);
        cell310.setBorderWidth(0f);
        table1.addCell(cell310);
        // Unlike the other sheets, this table may split across pages.
        table1.setKeepTogether(false);
        com.itextpdf.text.pdf.PdfPCell frame_cell = new com.itextpdf.text.pdf.PdfPCell(table1);
        frame_cell.setBorderWidth(2.0f);
        frame_cell.setBorderColor(darktblue);
        frame.addCell(frame_cell);
        return frame;
    }

}
