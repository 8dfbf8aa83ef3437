package main.java.report.functions;

import com.itextpdf.license.LicenseKey;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPTableEvent;
import com.itextpdf.text.pdf.PdfReader;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.Colors;

import org.apache.commons.io.IOUtils;

public class TestReportVW2 {

    public String RESULT = "";
    public DiagnosisConstant.ReportType report_type;

    // Simple reporting event
    private PdfPCellEvent roundRectangle;
    private PdfPCellEvent roundRectangleTreatGreen;
    private PdfPCellEvent roundRectangleBaseYellow;
    private PdfPCellEvent roundRectangleGray;
    private PdfPCellEvent roundRectangleDarkBlue;
    private PdfPCellEvent roundRectangleYellow;
    private PdfPCellEvent roundRectangleRed;
    private PdfPCellEvent roundDashedRectangleDarkBlue;
    private PdfPTableEvent tableBackground;

    private static Image image_brand;
    private static Image image_zoomer;
    private static Image image_cardiax;
    private static Image image_gluten;
    private static Image image_patients;

    private static final BaseColor vibrant_sciences_color = new BaseColor(90,190,200);
    private static final BaseColor darktblue = WebColors.getRGBColor("#064791");
    private static final BaseColor lightgray = WebColors.getRGBColor("#D3D3D3");
    private static final BaseColor mymycolor = WebColors.getRGBColor("#252c3f");


    private static final BaseColor lightblue = WebColors.getRGBColor("#007299");
    private static final BaseColor orange = WebColors.getRGBColor("#ffa500");

    private static final BaseColor logolight = WebColors.getRGBColor("#8BBDC7");
    private static final BaseColor logodark = WebColors.getRGBColor("#00436E");
    private static final BaseColor lessgreen = WebColors.getRGBColor("#9AC574");

    private static boolean flag = true;

    private boolean newpageflag  = true;
    private boolean newpageflag2 = true;
    private boolean newpageflag3 = true;
    private boolean newpageflag4 = true;
    private boolean newpageflag5 = true;
    private boolean newpageflag6 = true;
    private boolean apoflag = false;
    private boolean drawlogo = true;
    private boolean drawlogocardiax = false;


    private boolean drawpagecontent = true;

    private Set<String> table_sets = new HashSet<>();
    private Set<String> table_sets2 = new HashSet<>();
    private Set<String> table_sets3 = new HashSet<>();
    private Set<String> table_sets4 = new HashSet<>();
    private Set<String> table_sets5 = new HashSet<>();
    private Set<String> table_sets6 = new HashSet<>();

    private static final EventLog eventLog = new EventLog(TestReportVW2.class.getName());

    private static PdfReader CGEND_PDF = null;
    private static PdfReader BOOKLET_PDF = null;
    private static byte[] AR1TTF_BYTES = null;
    private static byte[] IMAGE_CARDIAX_BYTES = null;
    private static byte[] IMAGE_BRAND_BYTES = null;
    private static byte[] IMAGE_ZOOMER_BYTES = null;
    private static byte[] IMAGE_GLUTEN_BYTES = null;
    private static byte[] IMAGE_PATIENTS_BYTES = null;

    

    static {
        // Runs once per class load, so every instance shares these readers and byte arrays. Any
        // failure below, including a missing resource, abandons this attempt and the second
        // attempt reloads the full set.
        try {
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
            eventLog.errorLog(Level.WARNING,EventType.ERROR,"The iText Key params cannot be found for WebApp! Maybe LIS?");
            // Same resources, named without a leading slash. Fields already assigned by the first
            // attempt keep their values until reassigned here.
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
                eventLog.errorLog(Level.WARNING,EventType.ERROR,"The iText Key cannot be found for LIS!!!");
                try {
                    // The last attempt loads the license key from a fixed file path and reloads
                    // only the two PDFs and the font. The image byte fields keep whatever the
                    // earlier attempts set, which may be null.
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
                    eventLog.errorLog(Level.SEVERE, "The iText Key cannot be found for local debugging!!!",c);
                    // Failing here makes the class unusable; later uses of it in the same class
                    // loader throw NoClassDefFoundError.
                    throw new ExceptionInInitializerError();
                }
            }

        }
    }

    /**
     * Draws a rounded outline inside a cell. A dash of 0 gives a solid line. Any other value gives
     * equal on and off lengths, e.g. 5 gives 5 pt drawn and 5 pt skipped.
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
            PdfContentByte cb = canvas[PdfPTable.BACKGROUNDCANVAS];
            if (dash != 0) cb.setLineDash(dash, dash);
            // The 1.5 pt inset on every side keeps the 1.5 pt stroke, which is centred on the
            // path, inside the cell. Example: a 100 x 20 cell gives a 97 x 17 outline with corner
            // radius 4.
            cb.roundRectangle(
                    rect.getLeft() + 1.5f, rect.getBottom() + 1.5f, rect.getWidth() - 3,
                    rect.getHeight() - 3, 4);
            // Width and colour take effect when stroke() paints, so setting them after the path is
            // built still applies.
            cb.setLineWidth(1.5f);
            cb.setColorStroke(color);
            cb.stroke();
        }
    }


    /**
     * The backdrop is drawn on the base canvas, which lies beneath the cell backgrounds and text.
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
            // The save/restore pair keeps the dark blue fill from carrying over to later drawing
            // on this canvas.
            background.saveState();
            background.setColorFill(darktblue);

            // width[0] holds the first row's column edges, so the box starts at the table's left
            // edge and spans the first column plus 6 pt. height[0] is the top of the table and the
            // last entry is the bottom. The box runs from 2 pt below the bottom to 6 pt below the
            // top. Example: column edges 36 and 136, top 700, bottom 600 give x 36 to 142 and y
            // 598 to 694.
            background.roundRectangle(width[0][0],
                    height[height.length - 1] - 2,
                    width[0][1] - width[0][0]+6,
                    height[0] - height[height.length - 1]-4, 4);
            background.fill();
            background.restoreState();
        }
    }


    /**
     * Each instance builds its own event objects. They are inner classes, so each keeps a
     * reference to this report.
     */
    public TestReportVW2() {
        roundRectangle = new RoundRectangle(BaseColor.GREEN, 0f);
        roundRectangleGray = new RoundRectangle(BaseColor.GRAY, 0f);
        roundRectangleYellow = new RoundRectangle(BaseColor.YELLOW, 0f);
        roundRectangleRed = new RoundRectangle(BaseColor.RED, 0f);
        roundRectangleDarkBlue = new RoundRectangle(darktblue,0f);
        roundRectangleTreatGreen = new RoundRectangle(Colors.TREATMENTSGREEN,0f);
        roundRectangleBaseYellow = new RoundRectangle(Colors.BASELINEYELLOW,0f);
        // This is the only outline drawn dashed; all the others pass 0 and are solid.
        roundDashedRectangleDarkBlue = new RoundRectangle(darktblue,5f);
        tableBackground = new TableBackground();
       
    }


}
