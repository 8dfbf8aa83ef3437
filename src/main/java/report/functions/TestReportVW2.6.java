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
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import main.java.lis.constant.Constants;
import main.java.report.constant.Colors;

/**
 * PDF report builder. Builds the gluten, patient connection, probiotics and
 * PAC score sections as iText tables.
 */
public class TestReportVW2 {

    private static final BaseColor darktblue = WebColors.getRGBColor("#064791");
    private static final BaseColor mymycolor = WebColors.getRGBColor("#252c3f");

    private static final BaseColor orange = WebColors.getRGBColor("#ffa500");
    private static final BaseColor logolight = WebColors.getRGBColor("#8BBDC7");
    /**
     * Font bytes handed to createFont. When present, iText reads the font from these bytes rather
     * than resolving "ar1.ttf" by name.
     */
    private static byte[] AR1TTF_BYTES;

    /**
     * Builds the orange gluten-free section: a header tab, a text block on orange, and the image
     * from findGluten(TEMPLATE_FOLDER) below. Width is 523pt, and the section is kept on one page.
     */
    public PdfPTable drawGlutenFree(String TEMPLATE_FOLDER) {

        PdfPTable table = new PdfPTable(2);

        try {
            // Relative widths spread over the locked 523pt. For example, 3.5 and 13 give about
            // 111pt for the header tab and 412pt for the rest.
            table.setWidths(new float[]{3.5f, 13f});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A locked width keeps every section at 523pt whatever the page margins are, so stacked
        // sections line up.
        table.setTotalWidth(523);
        table.setLockedWidth(true);

        PdfPCell head = new PdfPCell(new Phrase("Gluten-free diet", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.WHITE)));
        head.setHorizontalAlignment(Element.ALIGN_CENTER);
        head.setVerticalAlignment(Element.ALIGN_MIDDLE);
        head.setBorderColor(orange);
        head.setBackgroundColor(orange);
        // The tab has borders on top and sides only, so it opens into the text cell below. Its
        // fill matches the border colour, so the frame does not show against it.
        head.setBorderWidthTop(2);
        head.setBorderWidthLeft(2);
        head.setBorderWidthRight(2);
        head.setBorderWidthBottom(0);
        table.addCell(head);

        // Empty filler for the second column of the first row. iText leaves out a row with fewer
        // cells than columns, so without it the header tab would not print. Its bottom border
        // carries the tab's line on to the right edge.
        head = new PdfPCell(new Phrase("", new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK)));
        head.setBorderColor(orange);
        head.setBorderWidthTop(0);
        head.setBorderWidthLeft(0);
        head.setBorderWidthRight(0);
        head.setBorderWidthBottom(2);
        table.addCell(head);

        Paragraph ph = new Paragraph(new Chunk("People on a gluten-free diet must avoid all foods containing wheat, barley, rye, and the ingredients that are byproducts of these grains. Some forms of wheat include bulgur, couscous, durum; farina, farro, kamut, matzoh, semolina, spelt, and triticale. Forms of barley include brewer\ufffd\ufffds yeast, malt, malt extract/syrup/flavoring, and malt vinegar. Rye is usually stated simply as rye on ingredient labels. People on the gluten-free diet can eat fruits, vegetables, lean meats, poultry, fish, low-fat gluten-free dairy products, beans, nuts, and seeds. The hardest part is substituting gluten-free grains. Some substitutes include rice, corn and quinoa. ", new Font(Font.FontFamily.UNDEFINED, 9, Font.ITALIC, BaseColor.WHITE)));
        ph.setFirstLineIndent(10);

        head = new PdfPCell();
        // addElement switches the cell to composite mode. From then on the paragraph's own
        // alignment and indents apply, not the cell's horizontal alignment.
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

        // A section that fits on a page is moved whole to the next page rather than split across
        // two.
        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    /**
     * Builds the hidden-gluten section framed in the light logo colour: a header tab, an intro
     * paragraph, and an indented list of foods.
     */
    public PdfPTable drawGlutenFree2(String TEMPLATE_FOLDER) {

        PdfPTable table = new PdfPTable(2);

        try {
            // Wider tab than the other sections: 5.5 and 11 give about 174pt and 349pt of 523pt,
            // room for the longer heading.
            table.setWidths(new float[]{5.5f, 11f});
        } catch (DocumentException ex) {
            Logger.getLogger(TestReportVW2.class.getName()).log(Level.SEVERE, null, ex);
        }
        table.setTotalWidth(523);
        table.setLockedWidth(true);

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

        // Fixed 16pt leading for a 9pt font spaces the list lines apart. Each line separator in
        // the chunk starts a new line.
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

        table.setKeepTogether(true);
        table.setSpacingBefore(20);
        return table;
    }

    /**
     * Returns a 523pt section whose only row is the image from findPatients(TEMPLATE_FOLDER),
     * spanning both columns.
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
     * Returns a section with a single full-width row that holds a centered dark band of contact
     * text. It uses 10pt spacing before it instead of the 20pt used by the other sections.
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

        PdfPCell innerhead = new PdfPCell(new Phrase(new Chunk("All Sample Health patients have the opportunity to work with our team of Clinical Dietitians." + Constants.NEW_LINE + "To schedule an appointment please call: Toll-Free 866-555-0100", new Font(Font.FontFamily.UNDEFINED, 11, Font.UNDEFINED, BaseColor.WHITE))));
        // No border, so the background colour alone forms the band.
        innerhead.setBorder(Rectangle.NO_BORDER);
        innerhead.setPaddingTop(3);
        innerhead.setPaddingBottom(7);
        innerhead.setHorizontalAlignment(Element.ALIGN_CENTER);
        innerhead.setVerticalAlignment(Element.ALIGN_MIDDLE);
        innerhead.setBackgroundColor(mymycolor);
        PdfPTable innertable = new PdfPTable(1);
        // The nested 485pt table leaves 38pt of the 523pt row as margin around the dark band.
        innertable.setTotalWidth(485);
        innertable.setLockedWidth(true);
        innertable.addCell(innerhead);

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
     * Unlike the width errors elsewhere, font loading errors are not caught and go to the caller.
     */
    public PdfPTable drawPACScoreTag() throws DocumentException, IOException {

        Font header_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.BOLD, BaseColor.BLACK);
        Font header_font2 = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD, BaseColor.BLACK);

        Font comment_font = new Font(Font.FontFamily.UNDEFINED, 9, Font.UNDEFINED, BaseColor.BLACK);

        PdfPTable tag_table3 = new PdfPTable(1);
        // With the width locked, the 523pt total width governs and this percentage has no effect
        // on the layout.
        tag_table3.setWidthPercentage(100f);
        tag_table3.setTotalWidth(523);
        tag_table3.setLockedWidth(true);

        // Legend title. The cell has no border and no padding, so the text sits flush with the
        // table edge.
        PdfPCell table_tag_cell3 = new PdfPCell(new Phrase(new Chunk("PAC Score: Representative Pro-Abundance Count for relative abundance", header_font)));
        table_tag_cell3.setBorderColor(TestReportVW2.darktblue);
        table_tag_cell3.setBorderWidth(0);

        table_tag_cell3.setPaddingLeft(0f);
        // setPadding sets all four sides, so any nonzero side padding has to be set after this
        // call.
        table_tag_cell3.setPadding(0);
        tag_table3.addCell(table_tag_cell3);

        table_tag_cell3 = new PdfPCell();
        table_tag_cell3.setBorderWidth(0);
        table_tag_cell3.setPaddingLeft(0f);
        table_tag_cell3.setPadding(0);

        // IDENTITY_H with an embedded subset is what lets the arrow glyphs below print, since they
        // lie outside the single-byte encodings. Passing true caches the font under "ar1.ttf", so
        // later calls reuse the first load.
        BaseFont base_f = BaseFont.createFont("ar1.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, AR1TTF_BYTES, null);

        Font my_f = new Font(base_f, 15, Font.UNDEFINED, Colors.TREATMENTSGREEN);
        Paragraph pr_tag3 = new Paragraph();
        // Only the arrows use base_f. A font with an UNDEFINED family renders as Helvetica, which
        // has no glyph for these code points.
        Chunk n_arrow = new Chunk("\u2194", new Font(base_f, 15, Font.UNDEFINED, Colors.TREATMENTSGREEN));
        // Trailing spaces keep the legend entries apart when they run on one line.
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

        tag_table3.setSpacingBefore(10);
        tag_table3.setSpacingAfter(10);
        return tag_table3;
    }


}
