/*
 * Shared iText BaseColor constants for report rendering. They are built either from hex strings
 * through WebColors or directly from red, green and blue components in the range 0 to 255. Each is
 * a static final field, so all callers share the same color objects.
 */
package main.java.report.constant;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.html.WebColors;

public class Colors {

    public static final BaseColor VIBRANT_SCIENCES_COLOR = new BaseColor(90, 190, 200);
    public final static BaseColor DARKTBLUE = WebColors.getRGBColor("#064791");
    public final static BaseColor DARKTRED = WebColors.getRGBColor("#8b0000");
    public final static BaseColor YELLOWORANGE = WebColors.getRGBColor("#ffae42");
    public final static BaseColor LIGHTGRAY = WebColors.getRGBColor("#D3D3D3");
    public final static BaseColor MYMYCOLOR = WebColors.getRGBColor("#252c3f");
    public final static BaseColor LIGHTBLUE = WebColors.getRGBColor("#007299");
    public final static BaseColor ORANGE = WebColors.getRGBColor("#ffa500");
    public final static BaseColor LOGOLIGHT = WebColors.getRGBColor("#8BBDC7");
    public final static BaseColor LOGODARK = WebColors.getRGBColor("#00436E");
    /**
     * Uses the same hex value as LOGODARK, so the two render identically despite the name.
     */
    public final static BaseColor REFERENCEGREEN = WebColors.getRGBColor("#00436E");
    public final static BaseColor TREATMENTSGREEN = WebColors.getRGBColor("#5B8437");
    public final static BaseColor BASELINEYELLOW = WebColors.getRGBColor("#DCAB22");
    public final static BaseColor PINKGREY = WebColors.getRGBColor("#E9EAEC");
    public final static BaseColor BLUEGREEN = WebColors.getRGBColor("#5BBFC6");

    /**
     * Pale background tints: green, yellow and red, each with one or two channels at full strength
     * and the others lifted close to white.
     */
    public final static BaseColor BACKLIGHTGREEN = new BaseColor(205, 255, 205);
    public final static BaseColor BACKLIGHTYELLOW = new BaseColor(248, 238, 211);
    public final static BaseColor BACKLIGHTRED = new BaseColor(255, 205, 205);

}
