package main.java.report.functions;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPatternPainter;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.lis.constant.Constants;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;

/**
 * TestReport is used to generate patient report using IText library.
 */
public class TestReportVW2 {

    private PdfPCellEvent roundRectangleDarkBlue;

    private static Image image_brand;
    private static Image image_zoomer;
    private static Image image_cardiax;

    /**
     * This is shared by all instances. The methods here only ever set it to false, when a widths
     * step or an image load fails.
     */
    private static boolean flag = true;

    private Set<String> table_sets = new HashSet();

    private Set<String> table_sets2 = new HashSet();

    private Set<String> table_sets3 = new HashSet();

    private Set<String> table_sets4 = new HashSet();

    private Set<String> table_sets5 = new HashSet();

    private Set<String> table_sets6 = new HashSet();

    private static byte[] IMAGE_CARDIAX_BYTES;

    private static byte[] IMAGE_BRAND_BYTES;

    private static byte[] IMAGE_ZOOMER_BYTES;

    private static byte[] IMAGE_GLUTEN_BYTES;

    private static byte[] IMAGE_PATIENTS_BYTES;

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

        darktblue = WebColors.getRGBColor("#064791");
        myColor = WebColors.getRGBColor("#252c3f");
        lightgray = WebColors.getRGBColor("#D3D3D3");
        pp_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

        pp_font_bold = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);

        pp_note_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.UNDEFINED, BaseColor.BLACK);
        pp_note_red_font = new Font(Font.FontFamily.UNDEFINED, 7, Font.BOLD, BaseColor.RED);

        canvas = writer.getDirectContent();
        // The pattern tile is 15 by 15 points with a 5-point square set 5 points in from the
        // corner. The square is filled yellow and outlined in red.
        square = canvas.createPattern(15, 15);
        square.setColorFill(new BaseColor(255, 255, 0));
        square.setColorStroke(new BaseColor(255, 0, 0));
        square.rectangle(5, 5, 5, 5);
        square.fillStroke();

        PdfPTable table = new PdfPTable(1);
        // The outer table is fixed at 523 points wide, and locking the width stops it from
        // following the page margins.
        table.setTotalWidth(523);
        table.setLockedWidth(true);
        PdfPTable table1 = new PdfPTable(4);
        try {
            // These are relative widths for label, patient details, label and provider details.
            // Out of 15.9 in total, each label gets about 7.5% and the detail columns about 42%
            // and 43%. setWidths throws only when the array length differs from the column count.
            // In that case the flag drops and the columns keep equal widths.
            table1.setWidths(new float[]{1.2f, 6.7f, 1.2f, 6.8f});
        } catch (Exception ex) {
            flag = false;
        }
        table1.setTotalWidth(523);
        table1.setLockedWidth(false);

        // Newlines stack the letters so the label reads top to bottom in a narrow column.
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
        // setBorder replaces the side mask that the width setters above switched on, so only the
        // right edge is drawn. The 2-point top and bottom widths take effect only if those sides
        // are enabled again.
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
        // NO_BORDER is set last, so it clears every side and the top and bottom widths above draw
        // nothing.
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

        table21.setTotalWidth(215);
        table21.setLockedWidth(true);

        PdfPCell cell211;
        // getPatient_suffix must not be null. An empty suffix selects the form without it, and
        // with a suffix the name reads "First, Suffix Last".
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

        // A zero width also turns that side off, which leaves only the light gray bottom line as a
        // divider under the name block.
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
        // String concatenation would print "null" for missing values, so these seven contact
        // fields fall back to empty text. The name, birth date and provider fields are printed as
        // given.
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

        // With left and right off, this cell keeps light gray top and bottom lines between the
        // blocks above and below it.
        cell212.setBorderWidthLeft(0);

        cell212.setBorderWidthRight(0);
        cell212.setBorderColor(lightgray);

        PdfPCell cell213;
        cell213 = new PdfPCell(new Phrase(new Chunk("Email: " + email,
                pp_font)));
        cell213.setPaddingBottom(5);
        cell213.setPaddingRight(0);
        cell213.setPaddingLeft(5);

        // Top is the only side left on, so a divider sits above the email line.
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

        Chunk pra_name_ck = new Chunk("Practice Name: " + c_params.getCustomer_clinic_name() + System.lineSeparator(), pp_font);
        Chunk pro_ck;
        // getCustomer_suffix must not be null. With a suffix the line reads "Provider Name: First
        // Last, Suffix (id)".
        if (c_params.getCustomer_suffix().length() != 0) {
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " + c_params.getCustomer_lastname() + ", " + c_params.getCustomer_suffix() + " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold);
        } else {
            pro_ck = new Chunk("Provider Name: " + c_params.getCustomer_firstname() + " " + c_params.getCustomer_lastname() + ", " + " (" + c_params.getCustomer_id() + ")" + System.lineSeparator(), pp_font_bold);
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

        // Only the bottom line remains, which separates the practice and provider details from the
        // notes below.
        cell221.setBorderWidthLeft(0);

        cell221.setBorderWidthRight(0);
        cell221.setBorderWidthTop(0);
        cell221.setBorderColor(lightgray);

        // External notes print in regular 7-point type, then a line break, then the critical notes
        // in bold red.
        Phrase critical_phrase = new Phrase();
        // The note text comes straight from s_params, so both notes appear exactly as supplied.
        Chunk non_critical_note = new Chunk(s_params.getExternalNotes(), pp_note_font);
        Chunk critical_note = new Chunk(s_params.getCriticalNotes(), pp_note_red_font);
        critical_phrase.add(non_critical_note);
        critical_phrase.add(new Chunk(Constants.NEW_LINE, pp_note_font));
        critical_phrase.add(critical_note);

        PdfPCell cell222 = new PdfPCell(critical_phrase);
        cell222.setPaddingBottom(5);
        cell222.setPaddingRight(0);
        cell222.setPaddingLeft(15);
        // The 43-point minimum keeps the notes box from collapsing when both notes are empty.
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
        // The patient column holds table21 directly, while table22 reaches the provider column
        // through cell41.
        cell2.addElement(table21);
        table1.addCell(cell2);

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
        // Only the left and right edges are drawn, each 2 points wide, so the provider label is
        // set off from both detail columns.
        cell31.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(cell31);
        PdfPCell cell41 = new PdfPCell();
        cell41.setBorderColor(darktblue);
        cell41.setBorderWidthTop(2);
        cell41.setBorderWidthBottom(2);
        cell41.setBorderWidthRight(2);

        // As with cell2, NO_BORDER set last turns off all sides despite the widths set before it.
        cell41.setBorder(Rectangle.NO_BORDER);

        cell41.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell41.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell41.addElement(table22);
        table1.addCell(cell41);
        // Keeps the whole patient and provider block on one page instead of splitting it between
        // rows.
        table1.setKeepTogether(true);

        PdfPCell cell12 = new PdfPCell(table1);
        cell12.setBorder(Rectangle.NO_BORDER);
        cell12.setPaddingTop(2);
        cell12.setPaddingBottom(2);
        cell12.setPaddingLeft(2);
        cell12.setPaddingRight(2);
        // The outer frame comes from the event held in roundRectangleDarkBlue, and the 2-point
        // padding keeps the inner table off that frame.
        cell12.setCellEvent(roundRectangleDarkBlue);
        table.addCell(cell12);

        return table;
    }

    /**
     * Initialization of Table Sets
     */
    public void initializeTableSets() {
        // The sets hold display names, so a repeated call adds no duplicates. Each group name is
        // placed in exactly one set.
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
        // An existing destination is replaced rather than appended to.
        if (destFile.exists()) {
            destFile.delete();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        // Closing each channel also closes the stream it came from. The finally block runs whether
        // or not the transfer throws.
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

    public void findLogo(String TEMPLATE_FOLDER) {

        try {
            image_brand = Image.getInstance(IMAGE_BRAND_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_brand.setDpi(1920, 1680);
        // Coordinates are PDF points measured from the page's lower-left corner, so a y of 780
        // sits near the top of the page. Scaling by 25 percent draws the logo at a quarter of its
        // size.
        image_brand.setAbsolutePosition(28f, 780f);
        image_brand.scalePercent(25f, 25f);
    }

    public void findLogoZoomer(String TEMPLATE_FOLDER) {

        try {
            image_zoomer = Image.getInstance(IMAGE_ZOOMER_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        image_zoomer.setAbsolutePosition(380f, 770f);
        // Width and height scale separately, so a 400 by 200 image is drawn at 140 by 64.
        image_zoomer.scalePercent(35f, 32f);
    }

    public void findLogoCardiax(String TEMPLATE_FOLDER) {

        try {
            image_cardiax = Image.getInstance(IMAGE_CARDIAX_BYTES);
        } catch (Exception ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
            flag = false;
        }
        // The height here is 10 points lower than the zoomer logo's 770 and 20 points lower than
        // the brand logo's 780.
        image_cardiax.setAbsolutePosition(420f, 760f);
        image_cardiax.scalePercent(25f);
    }

    public Image findGluten(String TEMPLATE_FOLDER) {
        try {
            Image img = Image.getInstance(IMAGE_GLUTEN_BYTES);
            // The image is sized to 390 by 400 points whatever its source proportions. If the
            // bytes cannot be read as an image, the error is logged and null is returned.
            img.scaleAbsolute(390, 400);
            return img;
        } catch (Exception e) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, e);
            flag = false;
            return null;
        }
    }

    public Image findPatients(String TEMPLATE_FOLDER) {
        try {
            Image img = Image.getInstance(IMAGE_PATIENTS_BYTES);
            // The image is sized to 396 by 612 points whatever its source proportions. If the
            // bytes cannot be read as an image, the error is logged and null is returned.
            img.scaleAbsolute(396, 612);
            return img;
        } catch (Exception e) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, e);
            flag = false;
            return null;
        }
    }

}
