/*
 * Builds a multi-section lab report as a PDF with iText. goReport opens the path held in RESULT
 * and adds an optional patient/provider block. It then renders three optional lists of
 * PDFFormatData tables, the WZ, GB and CG sections, each followed by fixed content: gluten-diet
 * panels, a page stamped from a bundled booklet with a dietitian box, and the pages of a bundled
 * closing PDF. The inner HeaderFooter page event decorates every page as it ends and fills a
 * shared page-total template at close. goReport steers that event through instance flags it
 * changes between newPage calls, and collects failures from every method in the static flag it
 * returns.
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
import main.java.report.constant.PDFFormatData.TableType;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;
import org.apache.commons.io.IOUtils;


public class TestReportVW2 {

    /**
     * Output file path. goReport opens a FileOutputStream on it before anything else, so it must
     * hold a writable file path before each call; an existing file is truncated and overwritten.
     */
    public String RESULT = "";
    /**
     * Must be set before goReport runs. Every page end calls equals on it to choose the Final,
     * Preliminary or Amended label, so a null value throws out of the page event and ends the
     * report in goReport's catch.
     */
    public DiagnosisConstant.ReportType report_type;

    // Simple reporting event
    private PdfPCellEvent roundRectangle;
    /**
     * Each of these events strokes a rounded outline of one color inside a cell. goReport attaches
     * the green, yellow, red and gray ones through objRAC, chosen by each CellInfo color, and the
     * dark blue one to every framing cell and to the header boxes of the page event.
     */
    private PdfPCellEvent roundRectangleTreatGreen;
    private PdfPCellEvent roundRectangleBaseYellow;
    private PdfPCellEvent roundRectangleGray;
    private PdfPCellEvent roundRectangleDarkBlue;
    private PdfPCellEvent roundRectangleYellow;
    private PdfPCellEvent roundRectangleRed;
    private PdfPCellEvent roundDashedRectangleDarkBlue;
    /**
     * Paints a filled dark blue rounded backdrop behind a whole table; built once per instance in
     * the constructor.
     */
    private PdfPTableEvent tableBackground;

    /**
     * Static and reassigned by findLogo, findLogoZoomer and findLogoCardiax on each page end, so
     * every instance draws whichever image object was loaded last.
     */
    private static Image image_brand;
    private static Image image_zoomer;
    private static Image image_cardiax;
    private static Image image_gluten;
    private static Image image_patients;

    /**
     * Brand tint for the trademarked prefix that goReport puts in front of LDT row names.
     */
    private static final BaseColor vibrant_sciences_color = new BaseColor(90,190,200);
    /**
     * Dark blue used for frame outlines and borders. goReport and drawPatientProviderNew declare
     * locals with some of these same names, which hide the fields inside those methods.
     */
    private static final BaseColor darktblue = WebColors.getRGBColor("#064791");
    private static final BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
    /**
     * Dark navy used for the 12-point regular table font, the heading of drawGlutenFree2 and the
     * background of the dietitian box in drawProbiotics.
     */
    private static final BaseColor mymycolor = WebColors.getRGBColor("#252c3f");


    private static final BaseColor lightblue = WebColors.getRGBColor("#007299");
    /**
     * Orange used for the ApoE frame border and for the fill and outline of the gluten-free panel.
     */
    private static final BaseColor orange = WebColors.getRGBColor("#ffa500");

    /**
     * Light tint used for header labels in the page header, comment and treatment headings, gut
     * bacteria column headers and the outline of the hidden-gluten panel.
     */
    private static final BaseColor logolight = WebColors.getRGBColor("#8BBDC7");
    private static final BaseColor logodark = WebColors.getRGBColor("#00436E");
    private static final BaseColor lessgreen = WebColors.getRGBColor("#9AC574");

    /**
     * Result of goReport. It is static, and every catch in this class, including those in the page
     * event, the image finders and the table builders, sets it to false. goReport sets it to true
     * at the start of each call and returns whatever value it holds at the end.
     */
    private static boolean flag = true;

    private boolean newpageflag  = true;
    private boolean newpageflag2 = true;
    private boolean newpageflag3 = true;
    private boolean newpageflag4 = true;
    private boolean newpageflag5 = true;
    private boolean newpageflag6 = true;
    /**
     * Becomes true once any row's first cell contains "Apolipoprotein". From then on, each
     * GENOMICS_TABLE in the WZ or GB loop is followed by a new page carrying the ApoE guidance
     * table. It is cleared only by initailizeFlags.
     */
    private boolean apoflag = false;
    /**
     * Read by the page event: while true, each decorated page also gets the image from
     * findLogoZoomer. goReport clears it when the WZ list is empty and again when the GB and CG
     * sections start.
     */
    private boolean drawlogo = true;
    /**
     * Set by goReport when the CG section starts, so every decorated page from then on carries the
     * image from findLogoCardiax.
     */
    private boolean drawlogocardiax = false;


    /**
     * While false, the page event draws only the page number and the total template, skipping the
     * legal footer, the logos and both header tables. goReport clears it for pages made of
     * imported PDF content and sets it back for the CG letter.
     */
    private boolean drawpagecontent = true;

    /**
     * Six groupings of result-group display names, filled by initializeTableSets at the start of
     * each goReport call.
     */
    private Set<String> table_sets = new HashSet<>();
    private Set<String> table_sets2 = new HashSet<>();
    private Set<String> table_sets3 = new HashSet<>();
    private Set<String> table_sets4 = new HashSet<>();
    private Set<String> table_sets5 = new HashSet<>();
    private Set<String> table_sets6 = new HashSet<>();

    /**
     * Logger used by the static initializer to report which resource-loading attempt failed.
     */
    private static final EventLog eventLog = new EventLog(TestReportVW2.class.getName());

    /**
     * Readers over bundled PDFs. BOOKLET_PDF pages are stamped onto the page that follows the GB
     * tables, and CGEND_PDF pages are appended after the CG tables. Being static, one reader
     * serves every report and every instance.
     */
    private static PdfReader CGEND_PDF = null;
    private static PdfReader BOOKLET_PDF = null;
    /**
     * Raw bytes of a bundled TrueType font. goReport and drawPACScoreTag embed it so the arrow
     * symbols in gut bacteria cells and in the PAC legend render with the same glyphs.
     */
    private static byte[] AR1TTF_BYTES = null;
    private static byte[] IMAGE_CARDIAX_BYTES = null;
    /**
     * Image bytes read once at class load; the finder methods build a fresh Image object from them
     * on every call.
     */
    private static byte[] IMAGE_BRAND_BYTES = null;
    private static byte[] IMAGE_ZOOMER_BYTES = null;
    private static byte[] IMAGE_GLUTEN_BYTES = null;
    private static byte[] IMAGE_PATIENTS_BYTES = null;

    

    static {
        // Three attempts in turn. The first uses resource names with a leading slash, the second
        // the same names without it, and the third loads the license from a fixed file-system
        // path. Any exception moves to the next attempt. The third attempt reloads only the
        // license, the two PDFs and the font, so the image byte arrays keep whatever the earlier
        // attempts had assigned, possibly null.
        try {
            // Registers the iText license key read from the bundled XML; each attempt does this
            // before reading any PDF or font.
            LicenseKey.loadLicenseFile(Thread.currentThread()
                                                .getContextClassLoader().
                                                       getResourceAsStream("/main/resources/properties/itextkey.xml"));
            CGEND_PDF = new PdfReader(Thread.currentThread()
                                    .getContextClassLoader().
                                           getResourceAsStream("/main/resources/reportresource/CGend.pdf"));
            BOOKLET_PDF = new PdfReader(Thread.currentThread()
                                            .getContextClassLoader().
                                                   getResourceAsStream("/main/resources/reportresource/booklet.pdf"));
            AR1TTF_BYTES = IOUtils.toByteArray(Thread.currentThread()
                                                    .getContextClassLoader().
                                                           getResourceAsStream("/main/resources/fonts/ar1.ttf"));
            IMAGE_CARDIAX_BYTES = IOUtils.toByteArray(Thread.currentThread()
                                                               .getContextClassLoader().
                                                                      getResourceAsStream("/main/resources/reportresource/cardiax.png"));
            IMAGE_BRAND_BYTES = IOUtils.toByteArray(Thread.currentThread()
                                                             .getContextClassLoader().
                                                                    getResourceAsStream("/main/resources/reportresource/BrandVW.png"));
            IMAGE_ZOOMER_BYTES = IOUtils.toByteArray(Thread.currentThread()
                                                              .getContextClassLoader().
                                                                     getResourceAsStream("/main/resources/reportresource/zoomer2.png"));
            IMAGE_GLUTEN_BYTES = IOUtils.toByteArray(Thread.currentThread()
                                                                .getContextClassLoader().
                                                                       getResourceAsStream("/main/resources/reportresource/gluten.png"));
            IMAGE_PATIENTS_BYTES = IOUtils.toByteArray(Thread.currentThread()
                                                                 .getContextClassLoader().
                                                                        getResourceAsStream("/main/resources/reportresource/patients.png"));
        } catch (Exception e) {
            // Logged at WARNING because a second attempt follows.
            eventLog.errorLog(Level.WARNING,EventType.ERROR,"The iText Key params cannot be found for WebApp! Maybe LIS?");
            // Same resources as above, requested through the same context class loader but with
            // names that have no leading slash.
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
            } catch (Exception c) {
                // Logged at WARNING because a third attempt follows.
                eventLog.errorLog(Level.WARNING,EventType.ERROR,"The iText Key cannot be found for LIS!!!");
                try {
                    // The license comes from a fixed absolute path, while the PDFs and font are
                    // requested again with leading-slash names.
                    String key_filepath = "P:\\Acme Website Codebase\\lis_utility\\bin" +
                                          "\\main\\resources\\properties\\itextkey.xml";
                    LicenseKey.loadLicenseFile(key_filepath);
                    CGEND_PDF = new PdfReader(Thread.currentThread().getContextClassLoader().
                                                                             getResourceAsStream("/main/resources/reportresource/CGend.pdf"));
                    BOOKLET_PDF = new PdfReader(Thread.currentThread().getContextClassLoader().
                                                                               getResourceAsStream("/main/resources/reportresource/booklet.pdf"));
                    AR1TTF_BYTES = IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().
                                                                                 getResourceAsStream("/main/resources/fonts/ar1.ttf"));
                } catch (Exception d) {
                    // Logs the second attempt's exception, c, together with the message; the error
                    // thrown next carries no cause.
                    eventLog.errorLog(Level.SEVERE, "The iText Key cannot be found for local debugging!!!",c);
                    // Throwing from a static initializer makes the class fail to initialize, so no
                    // report can be built in this class loader afterwards.
                    throw new ExceptionInInitializerError();
                }
            }

        }
    }

    /**
     * Cell event that strokes a rounded outline just inside its cell. A dash of 0 gives a solid
     * line; any other value gives an on/off pattern with that length for both the dash and the
     * gap.
     */
    class RoundRectangle implements PdfPCellEvent {
        BaseColor color;
        float dash;

        public RoundRectangle(BaseColor color, float dash) {
            this.color = color;
            this.dash = dash;
        }
        /**
         * @see com.itextpdf.text.pdf.PdfPCellEvent#cellLayout(com.itextpdf.text.pdf.PdfPCell, com.itextpdf.text.Rectangle, com.itextpdf.text.pdf.PdfContentByte[])
         */
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
            // BACKGROUNDCANVAS is painted beneath the cell's text, so the outline never covers the
            // content it surrounds.
            PdfContentByte cb = canvas[PdfPTable.BACKGROUNDCANVAS];
            // Example: a dash of 5 strokes 5 points, then skips 5, along the whole outline.
            if (dash != 0) cb.setLineDash(dash, dash);
            // The outline is inset 1.5 points on every side, so width and height shrink by 3, with
            // a corner radius of 4. Example: a cell from x 100 to 150 gets an outline starting at
            // 101.5 and spanning 47 points, which keeps the 1.5-point stroke inside the cell.
            cb.roundRectangle(
                    rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3,
                    rect.getHeight() - 3, 4);
            // Width and stroke color are set before stroke(), which paints the path just built
            // using them.
            cb.setLineWidth(1.5f);
            cb.setColorStroke(color);
            cb.stroke();
        }
    }


    /**
     * Table event painting on BASECANVAS, the lowest layer, so the backdrop sits under every cell
     * background and every piece of text.
     */
    class TableBackground implements PdfPTableEvent {
        /**
         * Draws a dark blue rounded backdrop behind the table.
         * @see com.itextpdf.text.pdf.PdfPTableEvent#tableLayout(PdfPTable,
         * float[][], float[], int, int, com.itextpdf.text.pdf.PdfContentByte[])
         */
        public void tableLayout(PdfPTable table, float[][] width, float[] height,
                                int headerRows, int rowStart, PdfContentByte[] canvas) {
            PdfContentByte background = canvas[PdfPTable.BASECANVAS];
            // saveState and restoreState keep the dark fill color from leaking into later drawing
            // on the same canvas.
            background.saveState();
            background.setColorFill(darktblue);

            // width[0] holds the x borders of the first row: the rectangle starts at its left edge
            // and spans the first column plus 6. height runs top-down, so height[0] is the table
            // top and the last entry is its bottom. The rectangle therefore runs from 2 below the
            // bottom up to 6 below the top.
            background.roundRectangle(width[0][0],
                    height[height.length - 1] - 2,
                    width[0][1] - width[0][0]+6,
                    height[0] - height[height.length - 1]-4, 4);
            // fill() paints the rounded path with the fill color set above and consumes the path.
            background.fill();
            background.restoreState();
        }
    }


    /**
     * Builds one stroke event per color. Each event holds only a color and a dash length, so one
     * instance can decorate any number of cells.
     */
    public TestReportVW2() {
        roundRectangle = new RoundRectangle(BaseColor.GREEN, 0f);
        roundRectangleGray = new RoundRectangle(BaseColor.GRAY, 0f);
        roundRectangleYellow = new RoundRectangle(BaseColor.YELLOW, 0f);
        roundRectangleRed = new RoundRectangle(BaseColor.RED, 0f);
        roundRectangleDarkBlue = new RoundRectangle(darktblue,0f);
        roundRectangleTreatGreen = new RoundRectangle(Colors.TREATMENTSGREEN,0f);
        roundRectangleBaseYellow = new RoundRectangle(Colors.BASELINEYELLOW,0f);
        // The only dashed variant, with 5-point dashes and gaps.
        roundDashedRectangleDarkBlue = new RoundRectangle(darktblue,5f);
        // Table backdrop event, built alongside the cell events.
        tableBackground = new TableBackground();
       
    }

    /**
     * Page event that decorates every page. It is an inner class, so it reads the enclosing
     * report's drawpagecontent, drawlogo, drawlogocardiax and report_type at the moment each page
     * ends, not when the event was created.
     */
    class HeaderFooter extends PdfPageEventHelper {

        /**
         * Placeholder for the total page count. It is placed on every page and written once at
         * close, so every page shows the final total.
         */
        PdfTemplate footerTemplate;
        /**
         * Customer, patient and sample details supply the header's dates, accession ID, names and
         * physician ID on every page.
         */
        CustomerDetailsParams c_params;
        PatientDetailsParams p_params;
        SampleDetailsParams s_params;
        List<PDFFormatData> pdf_data;
        String TEMPLATE_FOLDER;

        /**
         * Only stores references. goReport builds this event once, so the same params feed every
         * page of the report.
         */
        public HeaderFooter(CustomerDetailsParams c_params, PatientDetailsParams p_params, SampleDetailsParams s_params, List<PDFFormatData> pdfDataVW_GB, String TEMPLATE_FOLDER) {
            this.c_params = c_params;
            this.p_params = p_params;
            this.s_params = s_params;
            this.pdf_data = pdfDataVW_GB;
            this.TEMPLATE_FOLDER = TEMPLATE_FOLDER;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // 30 by 16 points leaves room for the total's digits in 5-point text. Every page
            // references this same template, so the number written at close appears on all of
            // them.
            footerTemplate = writer.getDirectContent().createTemplate(30, 16);
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Fonts are rebuilt on every page end. UNDEFINED family leaves the choice of face to
            // iText's default.
            Font header_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.BLACK);
            Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, logolight);
            Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 10, Font.UNDEFINED, BaseColor.BLACK);
            Font cellInfo_font2 = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
            Font footer_font = new Font(Font.FontFamily.UNDEFINED, 6, Font.UNDEFINED, BaseColor.BLACK);
            Font footer_font2 = new Font(Font.FontFamily.UNDEFINED, 5, Font.UNDEFINED, BaseColor.BLACK);
            // Legal text for the page foot, drawn only while drawpagecontent is true.
            Chunk footer_ck = new Chunk("Example Labs provides and makes available this report and any related services pursuant to the Terms of Use Agreement (the \"Terms\") on its website at www.labs.example. By accessing, browsing or otherwise using the report or website"
                    + " or any services, you acknowledge that you have read, understood, and agree to be bound by these Terms. If you do not agree to and accept these Terms, you shall not access, browse or use the report or website."
                    + "The statements in this report have not been evaluated by the Food, and Drug Administration and are only meant for clinical guidiance Please consult your physician/dietitian for medication, treatment or life style management."
                    + " This product is not intended to diagnose, treat, cure or prevent any disease."
                    + " * Clinical references available upon request. Therapeutic recommendations provided here are based of Sample Cardiology Group.", footer_font);
            // The Phrase wraps the single chunk so ColumnText can lay it out across several lines.
            Phrase footer = new Phrase();
            footer.add(footer_ck);
            PdfContentByte cb = writer.getDirectContent();
            ColumnText ct = new ColumnText(cb);
            // Column from x 40 to 540 and y 43 to 100 with 7-point leading. It sits inside the
            // 105-point bottom margin set in goReport, so footer text never overlaps the body.
            ct.setSimpleColumn(footer, 40, 43, 540, 100, 7, Element.ALIGN_LEFT);
            ColumnText page_number = new ColumnText(cb);
            // Single-digit pages get two leading spaces. The column is left-aligned, but the total
            // template is placed at the fixed x 560.5, so the padding keeps the gap before the
            // total closer to that of two-digit pages. Example: page 3 prints "  Page 3 of ", page
            // 12 prints "Page 12 of ".
            if (writer.getPageNumber() < 10) {
                page_number.setSimpleColumn(new Phrase(String.format("  Page %d of ", writer.getPageNumber()), footer_font2), 535, 45, 560, 55, 7, Element.ALIGN_LEFT);
            } else {
                page_number.setSimpleColumn(new Phrase(String.format("Page %d of ", writer.getPageNumber()), footer_font2), 535, 45, 560, 55, 7, Element.ALIGN_LEFT);
            }
            // ColumnText.go can throw DocumentException. A failure only clears the shared flag, so
            // the page still finishes and the report is still written.
            if (drawpagecontent) {
                try {
                    ct.go();
                } catch (Exception ex) {
                    flag = false;
                }
            }
            // The page number and the total template are drawn even when drawpagecontent is false,
            // so imported booklet and closing pages keep their numbering.
            try {
                page_number.go();
                // x 560.5 and y 48 put the total right after the "Page n of" text drawn in the 535
                // to 560 column.
                cb.addTemplate(footerTemplate, 560.5f, 48);
            } catch (Exception ex) {
                flag = false;
            }
            if (drawpagecontent) {
                try {
                    // findLogo rebuilds image_brand and sets its absolute position, which addImage
                    // needs. Any exception from loading or drawing is logged here and clears the
                    // flag, and the rest of the page is still drawn.
                    findLogo(TEMPLATE_FOLDER);
                    writer.getDirectContent().addImage(image_brand);
                } catch (Exception ex) {
                    Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
                    flag = false;
                }
            }
            // Which extra logo appears depends on flags goReport changes between sections: the
            // image_zoomer one while drawlogo is true, the image_cardiax one while drawlogocardiax
            // is true.
            if (drawpagecontent) {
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
            // report_type selects the label; any value other than FINAL or PRELIMINARY is treated
            // as amended.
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

            // Header row: a 523-wide table with two equal halves, each holding a nested 2x2
            // label/value table inside a rounded dark blue outline.
            PdfPTable title = new PdfPTable(2);
            title.setTotalWidth(523);
            title.setLockedWidth(true);
            try {
                title.setWidths(new float[]{1f, 1f});
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            // Left half: report date and accession ID.
            PdfPTable in1 = new PdfPTable(2);
            // 261.5 is half of 523, one nested table per half.
            in1.setTotalWidth(261.5f);
            try {
                in1.setWidths(new float[]{1f, 1f});
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            // All eight header cells share the same padding and centering. They alternate label,
            // value: report date and accession ID on the left, specimen collected and received on
            // the right.
            PdfPCell t_cell;
            // The same three-way choice as above, repeated for the cell version of the label.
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
            // Wrapping the nested table in a borderless cell lets the cell event draw one rounded
            // outline around the whole half.
            PdfPCell frame_in1 = new PdfPCell(in1);
            frame_in1.setBorder(Rectangle.NO_BORDER);
            frame_in1.setPaddingTop(1);
            frame_in1.setPaddingBottom(5);
            frame_in1.setCellEvent(roundRectangleDarkBlue);

            // Right half: specimen collected and specimen received dates.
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

            // Two cells fill the table's two columns, so the row is complete and can be written.
            title.addCell(frame_in1);
            title.addCell(frame_in2);

            // Top edge at y 765, left edge at x 38. writeSelectedRows draws straight onto the page
            // outside the flowing document, so it needs an absolute position; it is skipped on
            // imported pages.
            if (drawpagecontent) {
                title.writeSelectedRows(0, -1, 38, 765, writer.getDirectContent());
            }

            /**
             * ****TABLE 1********
             */
            PdfPTable table = new PdfPTable(6);
            // Patient row: a six-column table of header labels over values (names, birth date,
            // gender, physician ID), framed like the header.
            PdfPTable frame = new PdfPTable(1);
            frame.setTotalWidth(523);
            frame.setLockedWidth(true);
            try {
                // Relative widths sum to 19.7, so last name takes 4/19.7, about a fifth of the
                // width, and gender the least at 2.7/19.7. setWidths throws if the array length
                // differs from the six columns.
                table.setWidths(new float[]{4f, 3.8f, 3f, 3.2f, 2.7f, 3f});
                table.setTotalWidth(523);
                table.setLockedWidth(false);
                // setBorder(NO_BORDER) at the end of each cell's setup turns off every side. No
                // cell border is drawn, and the frame's rounded outline is the only edge.
                PdfPCell cell10 = new PdfPCell(new Phrase("Last Name", header_font2));
                // A fixed 18-point height on the first cell of each row sets a floor for that
                // row's height.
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

                // Second row: values in the same order as the labels, in the 9-point regular font.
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

                // getPatient_suffix must not be null, since its length is read. A non-empty suffix
                // is shown after a comma, for example "Ann, Jr".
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

                // Concatenating an empty string turns the customer ID into text for the Phrase
                // whatever its type.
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
                // 5 points of padding separate the inner table from the rounded outline drawn by
                // the frame cell's event.
                frame_cell.setPadding(5.0f);
                frame_cell.setBorder(Rectangle.NO_BORDER);
                frame_cell.setCellEvent(roundRectangleDarkBlue);
                frame.addCell(frame_cell);
                if (drawpagecontent) {
                    // Top at y 720, under the date header at 765. Together they fill the band
                    // reserved by the 185-point top margin: with a page height of 842, the body
                    // starts at 657.
                    frame.writeSelectedRows(0, -1, 38, 720, writer.getDirectContent());
                }

            } catch (Exception ex) {
                // setWidths or any cell step failing here drops the patient row for this page and
                // clears the flag; the page itself still completes.
                flag = false;
            }

        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            // Runs once at close and writes the total into the template that every page already
            // references.
            try {
                BaseFont bf = BaseFont.createFont("Helvetica", "Cp1252", true);
                footerTemplate.beginText();
                // 5 points matches the size of the "Page n of" text.
                footerTemplate.setFontAndSize(bf, 5);
                footerTemplate.setTextMatrix(0, 0);
                // By close the writer has moved past the last page, so its page number is one more
                // than the total. Example: a 7-page report reads 8 here and prints 7.
                footerTemplate.showText(Integer.toString((writer.getPageNumber() - 1)));
                footerTemplate.endText();
            } catch (Exception ex) {
                Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
                flag = false;
            }
        }
    }

    /**
     * Writes the whole report to RESULT and returns the shared flag, true unless some step caught
     * an exception. The sections come in a fixed order: patient/provider block, WZ tables and
     * gluten panels, GB legend, tables and booklet page, CG letter, tables and closing pages. Any
     * list may be null or empty, and its section is then skipped.
     */
    public boolean goReport(CustomerDetailsParams c_params,
            PatientDetailsParams p_params,
            SampleDetailsParams s_params,
            List<PDFFormatData> pdfDataVW_WZ,
            List<PDFFormatData> pdfDataVW_GB,
            List<PDFFormatData> pdfDataVW_CG,
            String TEMPLATE_FOLDER,
            Boolean draw_pp) {

        // Flags and sets are reset first because the page event reads them from the very first
        // page. flag is reset separately because it is static.
        this.initailizeFlags();
        this.initializeTableSets();
        // Starts the run as successful; any catch reached during this call or its page events
        // turns it false.
        flag = true;
        Document document = null;
        FileOutputStream fos = null;
        try {
            BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
            //Genomic Drugs Displayed Table Header Colors
            List<BaseColor> myColorList = new ArrayList<>();
            // Header colors for genomics drug tables, taken by header position.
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
            // A second instance supplies the stroke events for result cells. The page event below
            // belongs to this instance and reads this instance's flags.
            TestReportVW2 objRAC = new TestReportVW2();
            // One event object serves the whole document, so its params apply to every page's
            // header.
            TestReportVW2.HeaderFooter event = new HeaderFooter(c_params, p_params, s_params, pdfDataVW_GB, TEMPLATE_FOLDER);
            // Named boxes registered on the writer; the page event itself places its content with
            // absolute coordinates.
            Rectangle headerBox = new Rectangle(0, 0, 500, 55);
            Rectangle footerBox = new Rectangle(550, 35, 590, 55);
            // With no WZ tables, the image_zoomer logo is off from the first page.
            if (pdfDataVW_WZ == null || pdfDataVW_WZ.size() == 0) {
                drawlogo = false;
            }
            // A4 is 595 by 842 points. Left 0 and right -5 make the content width 600, so a
            // 523-point table centered in it starts at x 38.5, in line with the x 38 used for the
            // header tables. Top 185 and bottom 105 reserve the bands the page event draws into.
            document = new Document(PageSize.A4, 0, -5, 170 + 15, 105);
            fos = new FileOutputStream(RESULT);
            // The writer is bound to the stream here; everything added to the document from now on
            // goes to RESULT.
            PdfWriter writer = PdfWriter.getInstance(document, fos);
            writer.setBoxSize("headerBox", headerBox);
            writer.setBoxSize("footerBox", footerBox);
            // The event must be registered before document.open so onOpenDocument runs and creates
            // the footer template.
            writer.setPageEvent(event);
            document.open();
            // draw_pp is a Boolean and is unboxed here, so null throws and the report ends in the
            // catch with false.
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
            // A null list is replaced by an empty one, so the loop simply does nothing.
            for (PDFFormatData pdf_data_table : pdfDataVW_WZ != null ? pdfDataVW_WZ : new ArrayList<PDFFormatData>()) {
                // The table type picks the column count and relative widths. The widths array
                // length must equal the column count or setWidths throws and the whole report
                // fails. REGULAR_TABLE has 9 widths for noOfCols + 1 columns, so it needs noOfCols
                // of 8, the extra column holding the rotated name.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                    table.setWidths(new float[]{0.9f, 3.1f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(false);
                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    // Eight widths, so TABLE_HEADING_TOP tables must report 8 columns; they have
                    // no name column.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{3.8f, 1.7f, 1.6f, 1.6f, 1.9f, 1.9f, 2.1f, 2.1f});

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_TYPE_1
                        || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1) {
                    // Four widths, so these types must report 4 columns.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());

                    // CBC differential tables get a wider first column (5.6 against 3.9) and a
                    // narrower third (3.5 against 5.2).
                    if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.CBC_DIFFERENTIAL.getDisplayName())) {
                        table.setWidths(new float[]{5.6f, 2.5f, 3.5f, 4f});
                    } else {
                        table.setWidths(new float[]{3.9f, 2.5f, 5.2f, 4f});
                    }

                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);

                } else {
                    // Gut bacteria type 2 tables reach here and get four equal columns. A type
                    // matching no branch leaves table as it was from the previous iteration, or
                    // null on the first.
                    if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_1
                            || pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                        table.setWidths(new float[]{1f, 1f, 1f, 1f});
                        table.setWidthPercentage(100);
                        table.setTotalWidth(523);
                        table.setLockedWidth(true);

                    } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                        // Comment tables: a narrow column for the rotated "Comments" label and a
                        // wide one for text, 0.9 to 13.6, about 32 and 491 of 523 points.
                        table = new PdfPTable(2);
                        table.setWidths(new float[]{0.9f, 13.6f});
                        table.setWidthPercentage(100);
                        table.setTotalWidth(523);
                        table.setLockedWidth(true);
                    }

                }
                // The rotated name cell spans the header row plus every data row. Example: 5 data
                // rows give a rowspan of 6, so the name runs down the whole left side.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.REGULAR_TABLE) {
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
                // One header cell per entry in getTableHeaders, placed after the name cell in the
                // first row.
                for (int i = 0; i < pdf_data_table.getTableInfo().getTableHeaders().length; i++) {

                    //Case for Colored
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.GENOMICS_DRUG_TABLE) {
                        // Genomics drug headers take their background from myColorList by
                        // position. The list has three entries, so these tables must have at most
                        // three headers.
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(pdf_data_table.getTableInfo().getTableHeaders()[i], header_font)));
                        header_cell.setBackgroundColor(myColorList.get(i));
                        header_cell.setBorder(Rectangle.NO_BORDER);
                        header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(header_cell);
                    } else if (pdf_data_table.getTableInfo().getTableType() == TableType.WZ_COMMENT_TABLE) {
                        // Constants.NEW_LINE is used by replaceAll as a regex; each match becomes
                        // a space so the header stays on one line.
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
                        // Light gray fill (gray level 0.85) marks the header row for these types.
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP
                                || pdf_data_table.getTableInfo().getTableType() == TableType.TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_1
                                || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                            header_cell.setGrayFill(0.85f);
                        }

                        // Outer vertical borders are removed on the first and last header, and the
                        // top on all of them, so only the frame outlines the table's edges.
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
                // Reused for every data cell; each iteration assigns a new PdfPCell before adding
                // it.
                PdfPCell cellInfo_cell = new PdfPCell();
                PDFFormatData.RowInfo[] rows = pdf_data_table.getRowInfo();

                // rows must hold at least getNoOfRows entries, and each row at least
                // getColsInEachRow cells, or indexing throws and the report fails.
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {
                    PDFFormatData.RowInfo row = rows[i];
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.WZ_COMMENT_TABLE) {
                    }
                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                    for (int j = 0; j < row.getColsInEachRow(); j++) {
                        // Fonts are recreated per cell, so the bold setting of one cell never
                        // carries over to the next.
                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        if (cell_info[j].isIs_bold()) {
                            cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
                        }

                        // The first matching branch builds the cell. An LDT row's first cell gets
                        // a trademarked prefix in the brand tint and a trailing asterisk, with 10
                        // points of left padding.
                        if (rows[i].isIs_LDT() && j == 0) {
                            cellInfo_cell = new PdfPCell();
                            Phrase header = new Phrase();
                            header.add(new Chunk("Acmelab\u2122", new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, vibrant_sciences_color)));
                            header.add(new Chunk(cell_info[j].getValue(), cellInfo_font));
                            header.add(new Chunk("*", cellInfo_font));
                            cellInfo_cell.addElement(header);
                            cellInfo_cell.setPaddingLeft(10f);
                        } else if (cell_info[0].getValue().contains("Cortisol") && j == 2) {
                            // Replaces the data value of column 2 in any row whose first cell
                            // contains "Cortisol" with fixed morning and evening ranges on two
                            // lines.
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk("A.M.: 6.2-19.4\nP.M.: 2.3-11.9", cellInfo_font)));
                        } else if (pdf_data_table.getTableInfo().getTableName().equals(ReportResultsGroups.INFLAMMATION.getDisplayName()) && cell_info[j].getValue().indexOf("~") > -1 && cell_info[j].getValue().length() > 10) {
                            String before = cell_info[j].getValue().split("~")[0];
                            String after = cell_info[j].getValue().split("~")[1];
                            cellInfo_cell = new PdfPCell(new Phrase(new Chunk(before + "~" + System.lineSeparator() + after, cellInfo_font)));
                        } else if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell = new PdfPCell();

                            Phrase comment3 = new Phrase();
                            // The value is split on Constants.NEW_LINE. The first segment becomes
                            // a heading: 11-point bold italic in the light tint with 6.5 points
                            // after. Later segments are body paragraphs with 5 points after.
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
                                    vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                                    // A body segment uses the cell's own font when that font has a
                                    // color, otherwise 9-point black.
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
                        // Checks the row's first cell, so every cell of a matching row sets the
                        // flag; it is read once the table has been added.
                        if (cell_info[0].getValue().contains("Apolipoprotein")) {
                            apoflag = true;
                        }
                        // The CellInfo color picks a rounded outline from objRAC: green, yellow or
                        // red. Any other color gets no outline.
                        if (cell_info[j].getCellColor().equals(BaseColor.GREEN)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangle);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.YELLOW)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleYellow);
                        }
                        if (cell_info[j].getCellColor().equals(BaseColor.RED)) {
                            cellInfo_cell.setCellEvent(objRAC.roundRectangleRed);
                        }
                        // Padding 2 above and 5 below gives room for the rounded outlines, which
                        // are inset 1.5 points from the cell edge.
                        cellInfo_cell.setPaddingTop(2f);
                        cellInfo_cell.setPaddingBottom(5f);
                        cellInfo_cell.setBorderColor(lightgray);

                        // Comment tables show no cell borders at all.
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setBorder(Rectangle.NO_BORDER);
                        }

                        // Outer vertical borders are dropped on the first and last cell of each
                        // row so the frame alone outlines the sides.
                        if (j == row.getColsInEachRow() - 1) {
                            cellInfo_cell.setBorderWidthRight(0f);
                        }
                        if (j == 0) {
                            cellInfo_cell.setBorderWidthLeft(0f);
                        }
                        // When no labnotes, TNP comments or interpretation comments follow, the
                        // last row drops its bottom border so it does not sit against the frame's
                        // edge.
                        if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableTNPComments().length() == 0
                                && pdf_data_table.getTableInfo().getTableLabNotes().length() == 0
                                && i == pdf_data_table.getTableInfo().getNoOfRows() - 1) {
                            cellInfo_cell.setBorderWidthBottom(0f);
                        }
                        // Values are centered; comment tables switch to left alignment just below.
                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.WZ_COMMENT_TABLE) {
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        }
                        table.addCell(cellInfo_cell);
                    }
                }
                // Each note cell is a bold underlined title, a blank line, then the text, spanning
                // noOfCols + 1 columns with light gray top border only.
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
                // Labnotes, then TNP comments, are appended under the rows, each only when its
                // text is non-empty.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }
                if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
                }
                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                // keepTogether moves a table that would break across pages to the next page when
                // it fits there, instead of splitting it.
                table.setKeepTogether(true);
                // Each result table is wrapped in a one-cell frame with a dark blue rounded
                // outline; the frame cell's own borders are turned off, so only the rounded stroke
                // shows.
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
                // Final padding is 2 left and 3 right, except for TABLE_HEADING_TOP tables, which
                // get 2.5 on each side just below.
                frame_cell.setPaddingLeft(2f);
                frame_cell.setPaddingRight(3);
                frame_cell.setBorderColor(darktblue);
                frame_cell.setBorder(Rectangle.NO_BORDER);
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.TABLE_HEADING_TOP) {
                    frame_cell.setPaddingLeft(2.5f);
                    frame_cell.setPaddingRight(2.5f);
                    table.setLockedWidth(false);
                }
                // addElement puts the table inside the frame cell, where it takes the cell's width
                // less its padding.
                frame_cell.addElement(table);
                frame.addCell(frame_cell);
                frame.setWidthPercentage(100);
                frame.setKeepTogether(true);
                frame.setTotalWidth(523);
                frame.setLockedWidth(true);
                // 20 points of space separate consecutive frames.
                frame.setSpacingAfter(20);

                // Adding the frame may end pages; each page end runs the page event with the flags
                // in force at that moment.
                document.add(frame);
                // After a genomics table, a new page carries the ApoE guidance whenever an
                // Apolipoprotein row has been seen so far in this report.
                if (pdf_data_table.getTableInfo().getTableType() == PDFFormatData.TableType.GENOMICS_TABLE) {
                    if (apoflag) {
                        document.newPage();
                        document.add(drawApoEGenotypesTable());
                    }
                }
            }
            // The two gluten panels follow the WZ tables only when there were WZ tables.
            if (pdfDataVW_WZ != null) {
                if (pdfDataVW_WZ.size() != 0) {
                    document.add(drawGlutenFree(TEMPLATE_FOLDER));
                    document.add(drawGlutenFree2(TEMPLATE_FOLDER));
                }
            }

            if (pdfDataVW_GB != null) {

                if (pdfDataVW_GB.size() != 0) {
                    // GB content starts on a fresh page only when WZ content came before. drawlogo
                    // is cleared after newPage, so the last WZ page still ends with the
                    // image_zoomer logo.
                    if (pdfDataVW_WZ != null) {
                        if (pdfDataVW_WZ.size() != 0) {
                            document.newPage();
                        }
                    }
                    drawlogo = false;
                    // The PAC legend heads the GB section, ahead of its first table.
                    document.add(drawPACScoreTag());
                }
            }

            // Same steps as the WZ loop. Gut bacteria types add a six-column layout, a clinical
            // significance column and a treatments row.
            for (PDFFormatData pdf_data_table : pdfDataVW_GB != null ? pdfDataVW_GB : new ArrayList<PDFFormatData>()) {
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
                    // Gut bacteria tables are built with six columns: 1.5 for the rotated name,
                    // four data columns, then 7.3 for significance, the widest.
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
                // With split-late off, a row that does not fit is split where the page ends rather
                // than first being moved whole to the next page.
                table.setSplitLate(false);
                // Gut bacteria tables also get the rotated name column, spanning the header plus
                // every data row.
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
                        // Gut headers use 9-point bold italic in the light tint. Sides are set by
                        // position so no border meets the frame: the first has bottom and right,
                        // the last bottom and left, the middle ones all but top.
                        PdfPCell header_cell = new PdfPCell(new Phrase(new Chunk(newhead, new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD | Font.ITALIC, logolight))));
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

                        // Same side rules as for gut headers, for every other type in this
                        // section.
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

                // Each significance item covers a run of rows given by its span. The array must
                // not be null for any GB table, since its length is read unconditionally.
                PDFFormatData.CellInfo[] sigs = pdf_data_table.getTableInfo().getGutBacteriaClinicalSignificance();

                List<PDFFormatData.CellInfo> sigs_list = new ArrayList<>();
                List<Integer> spans = new ArrayList<>();
                for (int ls = 0; ls < sigs.length; ls++) {
                    PDFFormatData.CellInfo c = sigs[ls];
                    spans.add(c.getCellSpan());
                    sigs_list.add(sigs[ls]);
                }

                // Row index at which the next significance cell starts; it advances by each span
                // consumed.
                int span_count = 0;
                for (int i = 0; i < pdf_data_table.getTableInfo().getNoOfRows(); i++) {

                    // Stops after row index 25, so at most 26 data rows are drawn per table.
                    if (i > 25) {
                        break;
                    }
                    PDFFormatData.RowInfo row = rows[i];

                    PDFFormatData.CellInfo[] cell_info = row.getCellsInTheRow();
                    for (int j = 0; j < row.getColsInEachRow(); j++) {
                        Font cellInfo_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);
                        // Embedded Identity-H font built from the bundled bytes so arrow glyphs
                        // render the same in every viewer. With caching on, repeat calls can reuse
                        // the font already built.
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
                                    // Body segments take the color of the cell's font at 9 points,
                                    // and get an 8-point first-line indent.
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

                            // Columns 1 and 2 may hold "value|symbol". The symbol picks the color:
                            // down or up arrow red, anticlockwise arrow yellow, anything else
                            // green. The value and symbol are joined without the bar. Example:
                            // "1.2|" plus an up arrow prints 1.2 and the arrow in red.
                            if (j == 1 || j == 2) {

                                if (cell_info[j].getValue().split("\\|").length > 1) {

                                    // Only the first two bar-separated parts are kept.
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
                                    // A value without a bar prints in the green embedded font.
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

                        // Gray outlines are applied only in this section.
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

                        // The last drawn row loses its bottom border whether or not notes follow.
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

                    // When this row starts the next significance run, a cell is added with text in
                    // the first remaining item's font color, a pale background matching its cell
                    // color, and a rowspan of its span. Example: spans 3 and 2 give one cell at
                    // row 0 covering rows 0 to 2 and another at row 3 covering rows 3 and 4.
                    if (pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE
                            || pdf_data_table.getTableInfo().getTableType() == TableType.GUT_BACTERIA_TABLE_TYPE_2) {
                        // Spans must add up to at least the number of rows drawn, or get(0) on the
                        // emptied list throws and the report fails.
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
                            // Only the last remaining significance cell drops its bottom border.
                            if (sigs_list.size() == 1) {
                                cellInfo_cell.setBorderWidthBottom(0f);
                            }
                            cellInfo_cell.setBorderColor(lightgray);
                            cellInfo_cell.setPaddingTop(2f);

                            cellInfo_cell.setPaddingBottom(5f);
                            cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellInfo_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table.addCell(cellInfo_cell);

                            // The consumed item is removed, so get(0) always refers to the next
                            // run.
                            span_count += sigs_list.get(0).getCellSpan();
                            sigs_list.remove(0);
                        }
                    }

                }

                //Gut bacteria treatments
                if (pdf_data_table.getTableInfo().getGutBacteriaTreatments() != null) {
                    // Treatments text is split into lines on Constants.NEW_LINE, and each line on
                    // "|". Each line's first segment becomes a bold italic heading in the light
                    // tint, the rest bold green.
                    if (pdf_data_table.getTableInfo().getGutBacteriaTreatments().length() != 0) {
                        String sent = pdf_data_table.getTableInfo().getGutBacteriaTreatments();
                        String[] sents = sent.split(Constants.NEW_LINE);
                        Font vw_comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, Colors.TREATMENTSGREEN);
                        cellInfo_cell = new PdfPCell();
                        // The cell spans noOfCols + 1 columns, the full width of the table.
                        cellInfo_cell.setColspan(pdf_data_table.getTableInfo().getNoOfCols() + 1);
                        cellInfo_cell.setPaddingTop(2f);
                        cellInfo_cell.setPaddingBottom(6f);
                        cellInfo_cell.setPaddingLeft(2f);
                        cellInfo_cell.setPaddingRight(2f);
                        cellInfo_cell.setBorderWidthLeft(0f);
                        cellInfo_cell.setBorderWidthBottom(0f);
                        cellInfo_cell.setBorderWidthRight(0f);
                        cellInfo_cell.setBorderColor(lightgray);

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

                        // Added only when the text is not blank after trimming.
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
                // Labnotes, then TNP comments, are appended, each only when its text is non-empty.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }
                if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
                }
                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                // Kept together and framed as in the WZ loop; the frame also keeps split-late off.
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
                // 2.2 points at the bottom separate the last row from the frame outline.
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
                // Adding the frame may end pages; each page end uses the flags in force at that
                // moment.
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

            // Booklet page: newPage first ends the last GB page with full decoration, then
            // drawpagecontent goes false so the booklet page ends with only its page number.
            if (pdfDataVW_GB != null) {
                if (pdfDataVW_GB.size() != 0) {
                    document.newPage();
                    drawpagecontent = false;
                    // Marks the page as having content. It receives only direct-content drawing,
                    // which does not mark it by itself, so a later newPage would otherwise treat
                    // it as empty.
                    writer.setPageEmpty(false);
                    // The shared static reader serves every report.
                    PdfReader reader = BOOKLET_PDF;
                    for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                        PdfImportedPage page = writer.getImportedPage(reader, i);
                        PdfContentByte cb = writer.getDirectContent();
                        if (i == 1) {
                            // Both booklet pages go onto this one page, scaled 1.5 times. Page 1
                            // is shifted up 320 points and page 2 down 460, so each shows a
                            // different band. Pages beyond 2 are imported but not drawn.
                            cb.addTemplate(page, 1.5f, 0, 0, 1.5f, 0, 320);
                        } else if (i == 2) {
                            cb.addTemplate(page, 1.5f, 0, 0, 1.5f, 0, -320 + -140);
                        }

                    }
                    // The dietitian box is written at absolute x 38, y 130, near the foot of the
                    // booklet page.
                    drawProbiotics(TEMPLATE_FOLDER).writeSelectedRows(0, -1, 38, 130, writer.getDirectContent());
                }
            }

            // The CG section runs only when its list has tables.
            if (pdfDataVW_CG != null) {
                if (pdfDataVW_CG.size() != 0) {
                    // CG starts on a new page only if an earlier section produced pages. The logo
                    // flags change after newPage, so the previous page keeps its own logos.
                    if ((pdfDataVW_WZ != null && pdfDataVW_WZ.size() != 0)
                            || (pdfDataVW_GB != null && pdfDataVW_GB.size() != 0)) {
                        document.newPage();
                    }
                    drawlogo = false;
                    drawlogocardiax = true;
                    // Restores full decoration, which the booklet page had turned off.
                    drawpagecontent = true;
                    // Letter page, then a page break so the CG tables start on their own page.
                    document.add(TestReportCGTableMaker.drawCardiaxLetter());

                    document.newPage();
                }
            }
            // CG tables: summary tables are delegated whole; wellness genomics and CG normal
            // tables are built here.
            for (PDFFormatData pdf_data_table : pdfDataVW_CG != null ? pdfDataVW_CG : new ArrayList<PDFFormatData>()) {
                // Flips at each group start, so adjacent groups get dark and light label shading.
                Boolean darkcell = false;
                // continue skips all framing below for summary tables.
                if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_SUMMARY_TABLE) {
                    document.add(TestReportCGTableMaker.drawCardiaxSummary(pdf_data_table));
                    continue;
                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE) {
                    // Four columns at 1.4:3:7.7:7.7, so each group's rotated label takes about 37
                    // of 523 points.
                    table = new PdfPTable(pdf_data_table.getTableInfo().getNoOfCols());
                    table.setWidths(new float[]{1.4f, 3f, 7.7f, 7.7f});
                    table.setWidthPercentage(100);
                    table.setTotalWidth(523);
                    table.setLockedWidth(true);
                } else if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_NORMAL_TABLE) {
                    // Two columns: a narrow rotated "TREATMENTS" label, then the treatment text.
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
                    // The label covers the single treatments row.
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

                    // A row with the full column count starts a new group and flips the shade.
                    // Shorter rows continue the group under the label cell's rowspan.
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
                            // White text appears only on the dark label.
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

                        // Each cell's span becomes its rowspan, which lets one label cover its
                        // group's rows. Example: a 4-cell row whose label has span 3, followed by
                        // two 3-cell rows, forms one group three rows high.
                        cellInfo_cell.setRowspan(cell_info[j].getCellSpan());
                        cellInfo_cell.setHorizontalAlignment(Element.ALIGN_CENTER);

                        //Rotated group label in the first column, alternating dark and light shading
                        if (pdf_data_table.getTableInfo().getTableType() == TableType.WELLNESS_GENOMICS_TABLE
                                && row.getColsInEachRow() == pdf_data_table.getTableInfo().getNoOfCols() && j == 0) {
                            cellInfo_cell.setRotation(90);

                            // Shading follows darkcell, and the label has no borders, so the
                            // colored block runs flush down the column.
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
                // Treatment items are split on "|", and each item on ":". The part before the
                // first colon is the heading and the later parts are bold green. Example:
                // "Diet:Less salt" gives heading "Diet" and the green line "Less salt". The text
                // must not be null.
                if (pdf_data_table.getTableInfo().getTableType() == TableType.CG_NORMAL_TABLE) {
                    PdfPCell treat_cell = new PdfPCell();
                    String sent = pdf_data_table.getTableInfo().getVWGenomicsTreatment();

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

                    // The text cell has no borders and fills the second column beside the
                    // TREATMENTS label.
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
                // Order under the rows is labnotes, interpretation comments, then TNP comments,
                // each only when its text is non-empty.
                if (pdf_data_table.getTableInfo().getTableLabNotes().length() != 0) {
                    table.addCell(labnote_cell);
                }
                if (pdf_data_table.getTableInfo().getTableInterpretationComments().length() != 0) {
                    table.addCell(comment_cell);
                }
                if (pdf_data_table.getTableInfo().getTableTNPComments().length() != 0) {
                    table.addCell(tnp_comment_cell);
                }

                // Kept together and framed with the same dark blue outline and padding as the
                // other sections.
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
                // Adding the frame may end pages, which now carry the image_cardiax logo.
                document.add(frame);
            }

            // Closing pages: newPage ends the last CG page with full decoration, then
            // drawpagecontent goes false so these pages keep only their page numbers.
            if (pdfDataVW_CG != null) {
                if (pdfDataVW_CG.size() != 0) {
                    document.newPage();
                    drawpagecontent = false;
                    writer.setPageEmpty(false);

                    // Each page is placed at scale 1 and origin 0,0. Page 1 goes on the current
                    // page and each later one after its own newPage.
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

            // close ends the last page, which fires onEndPage once more and then onCloseDocument,
            // which writes the total page count.
            document.close();

        } catch (Exception ex) {
            // Any failure is logged, the result becomes false, and the stream is closed so the
            // file handle is released.
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
            IOUtils.closeQuietly(fos);
        }
        // Also false if a page event or image finder failed, even though the PDF was written.
        return flag;
    }

    public void drawTableGroups(Document document, List<PDFFormatData>  tableListt) {

    }

    /**
     * To draw Patient and Doctor Details
     * @param writer Pdf Writer
     * @param c_params Customer Details
     * @param p_params Patient Details
     * @param s_params Sample Details
     * @return PdfPTable
     */
    public PdfPTable drawPatientProviderNew(PdfWriter writer,
                                            CustomerDetailsParams c_params,
                                            PatientDetailsParams p_params,
                                            SampleDetailsParams s_params
                                           ) {
        PdfContentByte canvas;
        PdfPatternPainter square;
        BaseColor darktblue, myColor, lightgray;
        Font pp_font, pp_font_bold, pp_note_font, pp_note_red_font;

        // These locals hide the same-named fields within this method.
        darktblue = WebColors.getRGBColor("#064791");
        myColor = WebColors.getRGBColor("#252c3f");
        lightgray = WebColors.getRGBColor("#D3D3D3");
        pp_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

        pp_font_bold = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);

        pp_note_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.UNDEFINED, BaseColor.BLACK);
        pp_note_red_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.BOLD, BaseColor.RED);

        canvas = writer.getDirectContent();
        square = canvas.createPattern(15, 15);
        square.setColorFill(new BaseColor(255, 255, 0));
        square.setColorStroke(new BaseColor(255, 0, 0));
        square.rectangle(5, 5, 5, 5);
        square.fillStroke();

        // The outer one-cell table carries the rounded dark blue outline around a four-column row:
        // PATIENT label, patient details, PROVIDER label, provider details.
        PdfPTable table = new PdfPTable(1);
        table.setTotalWidth(523);
        table.setLockedWidth(true);
        PdfPTable table1 = new PdfPTable(4);
        try {
            // Ratios 1.2:6.7:1.2:6.8 sum to 15.9, giving each label column about 7.5% of the width
            // and the detail columns about 42% and 43%.
            table1.setWidths(new float[]{1.2f, 6.7f, 1.2f, 6.8f});
        } catch (Exception ex) {
            flag = false;
        }
        table1.setTotalWidth(523);
        table1.setLockedWidth(false);

        // Letters separated by blank lines read as a vertical word in the narrow label column.
        PdfPCell cell1 = new PdfPCell(
                new Phrase(new Chunk("P\n\n"
                        + "A\n\n"
                        + "T\n\n"
                        + "I\n\n"
                        + "E\n\n"
                        + "N\n\n"
                        + "T"
                        , new Font(Font.FontFamily.UNDEFINED, 10, Font.BOLD, BaseColor.WHITE))));

        cell1.setBackgroundColor(myColor);
        cell1.setBorderColor(darktblue);
        cell1.setBorderWidthLeft(0);
        cell1.setBorderWidthTop(2);
        cell1.setBorderWidthBottom(2);
        cell1.setBorderWidthRight(2);
        cell1.setBorder(Rectangle.RIGHT);
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(cell1);

        PdfPCell cell2 = new PdfPCell();
        cell2.setPaddingTop(0);
        cell2.setPaddingBottom(0);
        cell2.setPaddingRight(0);
        cell2.setPaddingLeft(0);

        cell2.setBorderColor(darktblue);

        cell2.setBorderWidthTop(2);
        cell2.setBorderWidthBottom(2);
        cell2.setBorder(Rectangle.NO_BORDER);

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
        PdfPTable table21 = new PdfPTable(1);

        // Details tables are locked to 215 points.
        table21.setTotalWidth(215);
        table21.setLockedWidth(true);

        PdfPCell cell211;
        // getPatient_suffix must not be null. When present, the name reads "First, Suffix Last".
        if (p_params.getPatient_suffix().length() != 0) {
            cell211 = new PdfPCell(
                    new Phrase(new Chunk("Name: " + p_params.getPatient_firstname() + ", " + p_params.getPatient_suffix() + " " + p_params.getPatient_lastname() + "\n"
                            + "Date of Birth: " + p_params.getPatient_date_of_birth() + "\n"
                            + "Gender: " + p_params.getPatient_gender() + "\n"
                            + "Age: " + p_params.getPatient_age(),
                            pp_font)));
        } else {
            cell211 = new PdfPCell(
                    new Phrase(new Chunk("Name: " + p_params.getPatient_firstname() + " " + p_params.getPatient_lastname() + "\n"
                            + "Date of Birth: " + p_params.getPatient_date_of_birth() + "\n"
                            + "Gender: " + p_params.getPatient_gender() + "\n"
                            + "Age: " + p_params.getPatient_age(),
                            pp_font)));
        }
        cell211.setPaddingBottom(5);

        cell211.setPaddingRight(0);
        cell211.setPaddingLeft(5);

        cell211.setBorderWidthTop(0);
        cell211.setBorderWidthLeft(0);

        cell211.setBorderWidthRight(0);
        cell211.setBorderColor(lightgray);

        String medno = p_params.getPatient_medicare_number(), phoneno = p_params.getPatient_phone_number(),
                streetaddress = p_params.getPatient_address(),
                patientcity = p_params.getPatient_city(),
                patientstate = p_params.getPatient_state(),
                patientzip = p_params.getPatient_zipcode(),
                email = p_params.getPatient_email_id();
        // Null contact fields become empty strings, so each label prints without the word "null"
        // that string concatenation would produce.
        if (medno == null) {
            medno = "";
        }
        if (phoneno == null) {
            phoneno = "";
        }
        if (streetaddress == null) {
            streetaddress = "";
        }
        if (patientcity == null) {
            patientcity = "";
        }
        if (patientstate == null) {
            patientstate = "";
        }
        if (patientzip == null) {
            patientzip = "";
        }
        if (email == null) {
            email = "";
        }
        // Contact block: record number, telephone and address parts, one per line, with a light
        // gray border between blocks.
        PdfPCell cell212 = new PdfPCell(
                new Phrase(new Chunk("Medical Record Number: " + medno + "\n"
                        + "Telephone #: " + phoneno + "\n"
                        + ""
                        + "Street Address: " + streetaddress + "\n"
                        + "City: " + patientcity + "\n"
                        + "State: " + patientstate + "\n"
                        + "Zip #: " + patientzip + "\n",
                        pp_font)));
        cell212.setPaddingBottom(5);
        cell212.setPaddingRight(0);
        cell212.setPaddingLeft(5);

        cell212.setBorderWidthLeft(0);

        cell212.setBorderWidthRight(0);
        cell212.setBorderColor(lightgray);

        PdfPCell cell213;
        cell213 = new PdfPCell(new Phrase(new Chunk("Email: " + email,
                pp_font)));
        cell213.setPaddingBottom(5);
        cell213.setPaddingRight(0);
        cell213.setPaddingLeft(5);

        cell213.setBorderWidthLeft(0);

        cell213.setBorderWidthRight(0);
        cell213.setBorderWidthBottom(0);
        cell213.setBorderColor(lightgray);

        table21.addCell(cell211);
        table21.addCell(cell212);
        table21.addCell(cell213);

        PdfPTable table22 = new PdfPTable(1);

        table22.setTotalWidth(215);
        table22.setLockedWidth(true);

        Phrase provider_info_ph = new Phrase();

        // Practice name, then the provider line in bold, then the address, phone and fax lines,
        // all in one phrase.
        Chunk pra_name_ck = new Chunk("Practice Name: " + c_params.getCustomer_clinic_name() + System.lineSeparator(), pp_font);
        Chunk pro_ck;
        // The customer suffix must not be null. The provider line reads "First Last, Suffix (id)",
        // or "First Last (id)" without a suffix.
        if (c_params.getCustomer_suffix().length() != 0) {
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " + c_params.getCustomer_lastname() + ", " + c_params.getCustomer_suffix() + " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold);
        } else {
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " + c_params.getCustomer_lastname() + " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold);
        }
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

        cell221.setBorderWidthLeft(0);

        cell221.setBorderWidthRight(0);
        cell221.setBorderWidthTop(0);
        cell221.setBorderColor(lightgray);

        // External notes in 7-point black, then critical notes in 7-point bold red on the next
        // line.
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
        // A 43-point minimum height keeps the notes cell from collapsing when both notes are short
        // or empty.
        cell222.setMinimumHeight(43);

        cell222.setBorderWidthLeft(0);

        cell222.setBorderWidthRight(0);
        cell222.setBorderWidthBottom(0);
        cell222.setBorderColor(lightgray);

        table22.addCell(cell221);
        table22.addCell(cell222);
        cell21.addElement(table21);
        cell22.addElement(table22);

        table2.addCell(cell21);
        cell21.getHeight();
        cell2.addElement(table21);
        table1.addCell(cell2);

        // Eight letters at 9 points stacked with blank lines, mirroring the PATIENT label.
        PdfPCell cell31 = new PdfPCell(new Phrase(new Chunk("P\n\n"
                + "R\n\n"
                + "O\n\n"
                + "V\n\n"
                + "I\n\n"
                + "D\n\n"
                + "E\n\n"
                + "R"
                , new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.WHITE))));
        cell31.setBackgroundColor(myColor);
        cell31.setPaddingTop(7);
        cell31.setPaddingBottom(10);
        cell31.setBorderColor(darktblue);
        cell31.setBorderWidthRight(2);
        cell31.setBorderWidthTop(2);
        cell31.setBorderWidthLeft(2);
        cell31.setBorderWidthBottom(2);
        // Only left and right sides are drawn, in dark blue, separating the two halves.
        cell31.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(cell31);
        PdfPCell cell41 = new PdfPCell();
        cell41.setBorderColor(darktblue);
        cell41.setBorderWidthTop(2);
        cell41.setBorderWidthBottom(2);
        cell41.setBorderWidthRight(2);

        cell41.setBorder(Rectangle.NO_BORDER);

        cell41.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell41.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell41.addElement(table22);
        table1.addCell(cell41);
        // Kept together so the patient and provider halves never split across pages.
        table1.setKeepTogether(true);

        PdfPCell cell12 = new PdfPCell(table1);
        cell12.setBorder(Rectangle.NO_BORDER);
        cell12.setPaddingTop(2);
        cell12.setPaddingBottom(2);
        cell12.setPaddingLeft(2);
        cell12.setPaddingRight(2);
        // Same rounded dark blue outline as the other framed blocks.
        cell12.setCellEvent(roundRectangleDarkBlue);
        table.addCell(cell12);

        return table;
    }

    /**
     * Initialization of Table Sets
     */
    public void initializeTableSets() {
        // Adds display names to six HashSets. Repeated calls, one per goReport, leave the contents
        // unchanged since duplicates are ignored.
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
     * To copy a file from source File to Destination File.
     * @param sourceFile Source File.
     * @param destFile Destination File.
     * @throws IOException if reading or writing fails.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        // An existing destination is deleted and recreated. If deletion fails, the output stream
        // below still truncates the file and writes from the start.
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
            // Copies from position 0 up to source.size() bytes into the destination channel.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Both channels are closed in finally, so neither handle stays open after a copy
            // error.
            if (source != null) {
                source.close();
            }

            if (destination != null) {
                destination.close();
            }
        }

    }

    /**
     * Builds a new brand image from the stored bytes on each call, positions it absolutely at 28,
     * 780 near the top left, and scales it to 25%.
     */
    public void findLogo(String TEMPLATE_FOLDER) {

        try {
            image_brand = Image.getInstance(IMAGE_BRAND_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        // setDpi records a resolution for the image; the drawn size comes from scalePercent.
        image_brand.setDpi(1920, 1680);
        image_brand.setAbsolutePosition(28f, 780f);
        image_brand.scalePercent(25f, 25f);
    }

    /**
     * Builds a new image from the stored bytes on each call, placed at 380, 770 in the top right
     * area.
     */
    public void findLogoZoomer(String TEMPLATE_FOLDER) {

        try {
            image_zoomer = Image.getInstance(IMAGE_ZOOMER_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        // Two values scale width to 35% and height to 32%, slightly squashing the image
        // vertically.
        image_zoomer.setAbsolutePosition(380f, 770f);
        image_zoomer.scalePercent(35f, 32f);
    }

    /**
     * Builds a new image from the stored bytes on each call, placed at 420, 760 and scaled
     * uniformly to 25%.
     */
    public void findLogoCardiax(String TEMPLATE_FOLDER) {

        try {
            image_cardiax = Image.getInstance(IMAGE_CARDIAX_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_cardiax.setAbsolutePosition(420f, 760f);
        image_cardiax.scalePercent(25f);
    }

    /**
     * Returns a new image scaled to exactly 390 by 400 points regardless of its aspect ratio, or
     * null after logging and clearing the flag.
     */
    public Image findGluten(String TEMPLATE_FOLDER) {
        try {
            Image img = Image.getInstance(IMAGE_GLUTEN_BYTES);
            img.scaleAbsolute(390, 400);
            return img;
        } catch (Exception e) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, e);
            flag = false;
            return null;
        }
    }

    /**
     * Returns a new image scaled to exactly 396 by 612 points, or null after logging and clearing
     * the flag.
     */
    public Image findPatients(String TEMPLATE_FOLDER) {
        try {
            Image img = Image.getInstance(IMAGE_PATIENTS_BYTES);
            img.scaleAbsolute(396, 612);
            return img;
        } catch (Exception e) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, e);
            flag = false;
            return null;
        }
    }

    /**
     * Restores the per-instance flags to the values they start with.
     */
    public void initailizeFlags() {
        // The static flag is not touched here; goReport sets it right after calling this.
        apoflag = false;
        drawlogo = true;
        drawlogocardiax = false;
        drawpagecontent = true;
        newpageflag = true;
        newpageflag2 = true;
        newpageflag3 = true;
        newpageflag4 = true;
        newpageflag5 = true;
        newpageflag6 = true;
    }

    /**
     * Fixed guidance grid, identical on every call: every row and percentage is a literal, not
     * patient data.
     */
    public PdfPTable drawApoEGenotypesTable() {

        PdfPTable frame = new PdfPTable(1);

        frame.setTotalWidth(523);
        frame.setLockedWidth(true);
        frame.setSpacingAfter(20);

        PdfPTable table1 = new PdfPTable(1);
        table1.setTotalWidth(523);
        table1.setLockedWidth(true);

        Phrase test_interpretation = new Phrase();
        Chunk calcu = new Chunk("General dietary and exercise guidelines for all APO E genotypes under normal physiological condition(2,400 KCal calorie intake per day).", new Font(Font.FontFamily.UNDEFINED, 9f, -1, BaseColor.BLACK));
        test_interpretation.add(calcu);

        PdfPCell cell1 = new PdfPCell(test_interpretation);
        cell1.setPaddingLeft(4);
        cell1.setPaddingBottom(5);
        cell1.setBorderWidth(0);
        table1.addCell(cell1);

        // Eight columns: category, item, then one per genotype. Every body row fills all eight
        // once rowspans are counted, for example Energy source (rowspan 3) plus Fat plus six
        // percentages.
        PdfPTable table2 = new PdfPTable(8);
        try {
            // With the locked width of 400, 16.1 units give about 84.5 points for the category,
            // 54.7 for the item and 43.5 per genotype.
            table2.setWidths(new float[] { 3.40f, 2.2f, 1.75f, 1.75f, 1.75f, 1.75f, 1.75f, 1.75f });
        } catch (Exception ex) {
            // The flag is static, so a failure here is seen by every instance until the next
            // goReport call sets it back to true.
            flag = false;
        }

        table2.setTotalWidth(400f);
        table2.setLockedWidth(true);
        table2.setWidthPercentage(100f);

        // Spans two columns and two rows, sitting beside both the Genotype heading and the
        // genotype labels.
        PdfPCell cell21 = new PdfPCell(new Phrase("Recommendations", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));

        cell21.setGrayFill(0.85f);

        cell21.setColspan(2);
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Spans the six genotype columns in the first header row.
        cell21 = new PdfPCell(new Phrase("Genotype", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        cell21.setColspan(6);

        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Six genotype labels fill the second header row beside the Recommendations cell.
        PdfPCell cell2x = new PdfPCell(new Phrase("E2/E2", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));

        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E2/E3", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E3/E3", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E2/E4", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E3/E4", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("E4/E4", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Rowspan 3 covers the Fat, Protein and Carbohydrate rows that follow.
        cell21 = new PdfPCell(new Phrase("Energy source", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        cell2x = new PdfPCell(new Phrase("Fat", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("35%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("30%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Protein", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("15%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("15%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("20%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Carbohydrate", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Rowspan 2 covers the Aerobic and Anaerobic rows.
        cell21 = new PdfPCell(new Phrase("Exercise", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        cell2x = new PdfPCell(new Phrase("Aerobic", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("55%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("75%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("75%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Anaerobic", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("45%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("45%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("50%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("25%", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell21 = new PdfPCell(new Phrase("Alcohol, moderate amount", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Blank cell
        cell2x = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setBorderWidthRight(0);

        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // Beneficial spans the first three genotype columns and Harmful the last three. The inner
        // borders between them and the blank cell are dropped so they read as one band.
        cell2x = new PdfPCell(new Phrase("Beneficial", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setColspan(3);
        cell2x.setBorderWidthLeft(0);
        cell2x.setBorderWidthRight(0);

        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Harmful", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        cell2x.setColspan(3);
        cell2x.setBorderWidthLeft(0);
        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        // The grid is nested in the outer table's single column and centered, since it is 400 of
        // 523 points wide.
        PdfPCell cell210 = new PdfPCell(table2);
        cell210.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell210.setPaddingTop(4);
        cell210.setPaddingBottom(3);
        cell210.setBorderWidthTop(0);
        cell210.setBorderWidthBottom(0);
        cell210.setBorderWidth(0);
        table1.addCell(cell210);

        PdfPCell cell310 = new PdfPCell(new Phrase("*People with medical conditions should seek guidance from their health provider when developing diet and excercise compatible regimens.", new Font(Font.FontFamily.UNDEFINED, 9f, -1, BaseColor.BLACK)));
        cell310.setPaddingLeft(4);
        cell310.setPaddingBottom(5);
        cell310.setBorderWidthTop(0);
        cell310.setBorderWidth(0);
        table1.addCell(cell310);

        // keepTogether off lets the block split across pages if it does not fit.
        table1.setKeepTogether(false);
        // A 2-point orange border surrounds the whole block.
        PdfPCell frame_cell = new PdfPCell(table1);
        frame_cell.setBorderWidth(2);
        frame_cell.setBorderColor(orange);
        frame.addCell(frame_cell);

        return frame;
    }

    /**
     * Orange panel: heading cell, text block and image, kept together on one page. The 3.5:13
     * ratio makes the heading cell about 111 of 523 points wide.
     */
    public PdfPTable drawGlutenFree(String TEMPLATE_FOLDER) {

        PdfPTable table = new PdfPTable(2);

        try {
            table.setWidths(new float[]{3.5f, 13f});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        // The heading cell is filled and outlined on three sides, so it reads as a tab on the
        // panel's top edge.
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

        // The empty right cell draws only a bottom border, which continues the panel's top edge
        // beside the tab.
        head = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK)));
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(2);
        table.addCell(head);

        Paragraph ph = new Paragraph(new Chunk("People on a gluten-free diet must avoid all foods containing wheat, barley, rye, and the ingredients that are byproducts of these grains. Some forms of wheat include bulgur, couscous, durum; farina, farro, kamut, matzoh, semolina, spelt, and triticale. Forms of barley include brewer\ufffd\ufffds yeast, malt, malt extract/syrup/flavoring, and malt vinegar. Rye is usually stated simply as rye on ingredient labels. People on the gluten-free diet can eat fruits, vegetables, lean meats, poultry, fish, low-fat gluten-free dairy products, beans, nuts, and seeds. The hardest part is substituting gluten-free grains. Some substitutes include rice, corn and quinoa. ", new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.WHITE)));
        ph.setFirstLineIndent(10);

        // White italic text on the orange fill, spanning both columns, with side borders and a
        // bottom border closing the panel.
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

        // Gluten image below the text
        head = new PdfPCell(findGluten(TEMPLATE_FOLDER));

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

        // Kept together with 20 points of space before it.
        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    /**
     * Outlined panel in the light tint with no fill. The 5.5:11 ratio makes the heading cell about
     * 174 of 523 points wide.
     */
    public PdfPTable drawGlutenFree2(String TEMPLATE_FOLDER) {

        PdfPTable table = new PdfPTable(2);

        try {
            table.setWidths(new float[]{5.5f, 11f});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        // Dark navy heading in a tab outlined on three sides, as in drawGlutenFree.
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

        Paragraph ph = new Paragraph(new Chunk("There are the obvious sources of gluten, such as breads, cereals, baked goods, pasta and beer. However, there are also many food products that contain overlooked sources of gluten, particularly packaged and processed foods. Overlooked sources refer to products with gluten-containing ingredients, but which may be difficult for consumers to identify within the ingredients statement. Careful review of the ingredients statements on all food products not certified gluten-free is an important step for avoiding gluten. In addition to wheat, barley and rye, individuals should look for malt, brewer\ufffd\ufffds yeast and oats (unless certified gluten-free) on ingredient labels. Some examples of food products that may have gluten hidden within include:", new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.BLACK)));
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

        // Items are joined with the platform line separator and printed as one paragraph.
        ph = new Paragraph(new Chunk("Baby food"
                + System.lineSeparator() + "Candy, including chocolate and licorice"
                + System.lineSeparator() + "Soy sauce, gravies, sauces and marinades"
                + System.lineSeparator() + "Tortillas"
                + System.lineSeparator() + "Processed meats"
                + System.lineSeparator() + "Malted milk shakes"
                + System.lineSeparator() + "Salad dressings, soups, processed/packaged foods"
                + System.lineSeparator() + "Mixed spice blends"
                + System.lineSeparator() + "Ice creams, puddings, spreads and dips"
                + System.lineSeparator() + "Medications and supplements", new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.BLACK)));

        // A 16-point leading and 20-point left indent space the items as a list.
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

        // Kept together with 20 points of space before it.
        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    /**
     * Returns a 523-wide table with one full-width cell holding the patients image at 396 by 612
     * points, kept together with 20 points before it.
     */
    public PdfPTable drawPatientConnection(String TEMPLATE_FOLDER) {

        PdfPTable table = new PdfPTable(2);

        try {
            table.setWidths(new float[]{3.5f, 13f});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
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

        Paragraph ph = new Paragraph(new Chunk("People on a gluten-free diet must avoid all foods containing wheat, barley, rye, and the ingredients that are byproducts of these grains. Some forms of wheat include bulgur, couscous, durum; farina, farro, kamut, matzoh, semolina, spelt, and triticale. Forms of barley include brewer\ufffd\ufffds yeast, malt, malt extract/syrup/flavoring, and malt vinegar. Rye is usually stated simply as rye on ingredient labels. People on the gluten-free diet can eat fruits, vegetables, lean meats, poultry, fish, low-fat gluten-free dairy products, beans, nuts, and seeds. The hardest part is substituting gluten-free grains. Some substitutes include rice, corn and quinoa. ", new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.WHITE)));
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
        // Only the patient image is added to the table
        head = new PdfPCell(findPatients(TEMPLATE_FOLDER));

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

        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    /**
     * Returns a 523-wide table whose only added cell nests a 485-wide box of white text on dark
     * navy. goReport writes it at an absolute position on the booklet page.
     */
    public PdfPTable drawProbiotics(String TEMPLATE_FOLDER) {

        PdfPTable table = new PdfPTable(2);

        try {
            table.setWidths(new float[]{3.5f, 13f});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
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

        Paragraph ph = new Paragraph(new Chunk("All Sample Clinic patients have the oppertunity to work with our team of Clinical Dietitians." + Constants.NEW_LINE + "To schedule an appointment please call: Toll-Free 866-555-0100, Option 3", new Font(Font.FontFamily.UNDEFINED, 11, Font.BOLD, BaseColor.BLACK)));
        ph.setFirstLineIndent(10);

        // Regular white 11-point text, centered in the box with 3 points above and 7 below.
        PdfPCell innerhead = new PdfPCell(new Phrase(new Chunk("All Sample Health patients have the opportunity to work with our team of Clinical Dietitians." + Constants.NEW_LINE + "To schedule an appointment please call: Toll-Free 866-555-0100", new Font(Font.FontFamily.UNDEFINED, 11, Font.UNDEFINED, BaseColor.WHITE))));
        innerhead.setBorder(Rectangle.NO_BORDER);
        innerhead.setPaddingTop(3);
        innerhead.setPaddingBottom(7);
        innerhead.setHorizontalAlignment(Element.ALIGN_CENTER);
        innerhead.setVerticalAlignment(Element.ALIGN_MIDDLE);
        innerhead.setBackgroundColor(mymycolor);
        PdfPTable innertable = new PdfPTable(1);
        innertable.setTotalWidth(485);
        innertable.setLockedWidth(true);
        innertable.addCell(innerhead);

        // The nested box spans both columns and is centered, with 10 points below.
        head = new PdfPCell(innertable);
        head.setColspan(2);
        head.setBorder(Rectangle.NO_BORDER);
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setPaddingTop(0);
        head.setPaddingBottom(10);
        table.addCell(head);

        table.setKeepTogether(true);
        table.setSpacingBefore(10);
        return table;
    }

    /**
     * Legend for gut bacteria symbols: a heading line, then one paragraph pairing each arrow with
     * its meaning. Colors match those chosen per value in the gut table cells: double-headed arrow
     * green, anticlockwise arrow yellow, up and down arrows red.
     */
    public PdfPTable drawPACScoreTag() throws DocumentException, IOException {

        Font header_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK);

        Font comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

        PdfPTable tag_table3 = new PdfPTable(1);
        tag_table3.setWidthPercentage(100f);
        tag_table3.setTotalWidth(523);
        tag_table3.setLockedWidth(true);

        // Bold 9-point heading with no border or padding, flush with the table edge.
        PdfPCell table_tag_cell3 = new PdfPCell(new Phrase(new Chunk("PAC Score: Representative Pro-Abundance Count for relative abundance", header_font)));
        table_tag_cell3.setBorderColor(TestReportVW2.darktblue);
        table_tag_cell3.setBorderWidth(0);

        table_tag_cell3.setPaddingLeft(0f);
        table_tag_cell3.setPadding(0);
        tag_table3.addCell(table_tag_cell3);

        table_tag_cell3 = new PdfPCell();
        table_tag_cell3.setBorderWidth(0);
        table_tag_cell3.setPaddingLeft(0f);
        table_tag_cell3.setPadding(0);

        // Same embedded font as the gut cells, so the legend's arrows render identically, here at
        // 15 points.
        BaseFont base_f = BaseFont.createFont("ar1.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, AR1TTF_BYTES, null);

        Font my_f = new Font(base_f, 15, Font.UNDEFINED, Colors.TREATMENTSGREEN);
        Paragraph pr_tag3 = new Paragraph();
        Chunk n_arrow = new Chunk("\u2194", new Font(base_f, 15, Font.UNDEFINED, Colors.TREATMENTSGREEN));
        Chunk n_mean = new Chunk(": Good relative abundance    ", comment_font);
        Chunk m_arrow = new Chunk("\u21ba", new Font(base_f, 15, Font.UNDEFINED, Colors.BASELINEYELLOW));
        Chunk m_mean = new Chunk(": Moderate relative abundance    ", comment_font);
        Chunk u_arrow = new Chunk("\u2191", new Font(base_f, 15, Font.UNDEFINED, BaseColor.RED));
        Chunk u_mean = new Chunk(": Increased abundance    ", comment_font);
        Chunk d_arrow = new Chunk("\u2193", new Font(base_f, 15, Font.UNDEFINED, BaseColor.RED));
        Chunk d_mean = new Chunk(": Decreased abundance    ", comment_font);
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

        // 10 points above and below separate the legend from the report header and the first GB
        // table.
        tag_table3.setSpacingBefore(10);
        tag_table3.setSpacingAfter(10);
        return tag_table3;
    }



}
