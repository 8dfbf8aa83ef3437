package main.java.report.functions;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * Builds iText PDF tables for a report. The method shown returns the framed ApoE genotype
 * guideline table.
 */
public class TestReportVW2 {
    /**
     * Shared frame-border colour, parsed once from a hex string.
     */
    private static final BaseColor orange = WebColors.getRGBColor("#ffa500");
    private static boolean flag = true;

    private boolean newpageflag = true;
    private boolean newpageflag2 = true;
    private boolean newpageflag3 = true;
    private boolean newpageflag4 = true;
    private boolean newpageflag5 = true;
    private boolean newpageflag6 = true;

    /**
     * Restores all six per-instance flags to true, the value they start with.
     */
    public void initailizeFlags() {
        newpageflag = true;
        newpageflag2 = true;
        newpageflag3 = true;
        newpageflag4 = true;
        newpageflag5 = true;
        newpageflag6 = true;
    }

    /**
     * Returns a one-column, one-cell frame table. Its cell holds the intro line, the eight-column
     * guideline grid and the footnote, in that order.
     */
    public PdfPTable drawApoEGenotypesTable() {

        PdfPTable frame = new PdfPTable(1);

        // Both frame and table1 lock their width at 523 points.
        frame.setTotalWidth(523);
        frame.setLockedWidth(true);
        // Leaves 20 points below the framed block before any following content.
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

        // Eight columns: section heading, sub-label, then six genotypes. Cells fill row by row,
        // left to right, so every data row must give its values in the same genotype order as the
        // header cells.
        PdfPTable table2 = new PdfPTable(8);
        try {
            // The array must hold exactly eight entries, one per column, or setWidths throws. The
            // widths are relative and sum to 16.1, so at 400 points the first column gets about
            // 84.5, the second about 54.7 and each genotype column about 43.5.
            table2.setWidths(new float[] { 3.40f, 2.2f, 1.75f, 1.75f, 1.75f, 1.75f, 1.75f, 1.75f });
        } catch (Exception ex) {
            // The flag is static, so a failure here is seen by every instance, and nothing in this
            // class sets it back to true.
            flag = false;
        }

        // The locked 400-point width is narrower than the 523-point table1, so this grid sits
        // inside cell210 with margin on each side.
        table2.setTotalWidth(400f);
        table2.setLockedWidth(true);
        table2.setWidthPercentage(100f);

        PdfPCell cell21 = new PdfPCell(new Phrase("Recommendations", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));

        // A gray fill of 0.85 is a light grey (0 is black, 1 is white) and marks the header cells.
        cell21.setGrayFill(0.85f);

        cell21.setColspan(2);
        // Spanning two rows and two columns, this cell also takes the first two columns of the
        // next row, so that row needs only the six genotype cells that follow.
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        cell21 = new PdfPCell(new Phrase("Genotype", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        cell21.setColspan(6);

        cell21.setGrayFill(0.85f);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Style -1 is Font.UNDEFINED, so body text is not bold. Headings use 10 pt bold and values
        // use 8 pt.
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

        cell21 = new PdfPCell(new Phrase("Energy source", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        // Spanning three rows, this heading fills column 1 of the Fat, Protein and Carbohydrate
        // rows, so each of those rows takes seven cells: a label plus six values.
        cell21.setRowspan(3);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Within one genotype column, Fat, Protein and Carbohydrate add up to 100%. For example,
        // E2/E2 is 35 + 15 + 50 and E4/E4 is 20 + 25 + 55, so changing one value needs a matching
        // change in another row.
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

        cell21 = new PdfPCell(new Phrase("Exercise", new Font(Font.FontFamily.UNDEFINED, 10f, Font.BOLD, BaseColor.BLACK)));
        // Spans the Aerobic and Anaerobic rows, which again take a label plus six values each.
        cell21.setRowspan(2);
        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell21.setPaddingTop(1);
        cell21.setPaddingBottom(5);
        table2.addCell(cell21);

        // Aerobic and Anaerobic in the same genotype column also total 100%: E2/E2 is 55 + 45,
        // E3/E3 is 50 + 50 and E4/E4 is 75 + 25.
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
        // This blank cell sits in the sub-label column. Dropping its right border joins it
        // visually to the Beneficial cell.
        cell2x.setBorderWidthRight(0);

        cell2x.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell2x.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table2.addCell(cell2x);

        cell2x = new PdfPCell(new Phrase("Beneficial", new Font(Font.FontFamily.UNDEFINED, 8f, -1, BaseColor.BLACK)));
        // Beneficial covers E2/E2, E2/E3 and E3/E3, and Harmful covers E2/E4, E3/E4 and E4/E4.
        // Together with the blank cell, 1 + 3 + 3 fills the seven columns right of the heading.
        cell2x.setColspan(3);
        // With the inner borders removed, the blank, Beneficial and Harmful cells draw as one band
        // with only an outer border.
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

        // Allows table1 to split across a page break instead of moving whole to the next page.
        table1.setKeepTogether(false);
        PdfPCell frame_cell = new PdfPCell(table1);
        // The 2-point orange border on this single cell draws the box around the whole block.
        frame_cell.setBorderWidth(2);
        frame_cell.setBorderColor(orange);
        frame.addCell(frame_cell);

        return frame;
    }
}
