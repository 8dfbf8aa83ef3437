/*
 * Holds the static lookup data used to lay out lab-result PDF tables, plus one helper that renders
 * a reference range as text. A test group maps to a table type through
 * TABLE_TYPES_FOR_EACH_TEST_GROUP, and that table type maps to its column headers through
 * TABLE_HEADERS_FOR_EACH_TABLE_TYPE, so a group's headers come from chaining the two lookups. The
 * remaining lists gather test groups and diagnosis tests into named sets for other code to
 * consult. formatReferenceRange turns a Guava RangeSet into display text, using
 * EMPTY_RANGE_REPRESENTATION for a zero-to-zero range and NEW_LINE between ranges. Everything is
 * built once during class initialization, and only one private scratch list is mutable.
 */
package main.java.report.constant;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.RangeSet;
import com.itextpdf.text.BaseColor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.report.constant.PDFFormatData.TableType;

import static main.java.com.commons.test_groups.ReportResultsGroups.*;
import static main.java.lis.constant.Constants.NEW_LINE;
import static main.java.lis.constant.DiagnosisConstant.DiagnosisTests.*;
import static main.java.report.constant.PDFFormatData.TableType.*;

public class PDFConstants
{
    public static final BaseColor CRITICAL_VALUE_COLOR = BaseColor.RED;
    /**
     * Equals the eight entries in both TABLE_HEADERS_FOR_REGULAR_TABLE and
     * TABLE_HEADERS_FOR_TABLE_HEADING_TOP.
     */
    public static final int TABLE_COLUMNS = 8;
    public static final ImmutableList<String> TABLE_HEADERS_FOR_REGULAR_TABLE =
        ImmutableList.of(
            "Test name",
            "In Control",
            "Moderate",
            "High Risk",
            "In Control Range",
            "Moderate Range",
            "High Risk Range",
            "Previous"
        );

    public static final ImmutableList<String> TABLE_HEADERS_FOR_ANA_TABLE =
        ImmutableList.of(
            "Result",
            "Pattern",
            "Titer"
        );
    /**
     * Has the same eight columns as the regular table, but the first header is blank and "In
     * Control" is split over two lines with NEW_LINE.
     */
    public static final ImmutableList<String> TABLE_HEADERS_FOR_TABLE_HEADING_TOP =
        ImmutableList.of(
            "",
            "In" + NEW_LINE +  "Control",
            "Moderate",
            "High Risk",
            "In Control Range",
            "Moderate Range",
            "High Risk Range",
            "Previous"
        );

    public static final ImmutableList<String> TABLE_HEADERS_FOR_GENOMICS_TABLE =
        ImmutableList.of(
            "Assay",
            "Results",
            "Phenotype",
            "Clinical Consequences"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_TABLE_TYPE_1 =
        ImmutableList.of(
            "",
            "Current",
            "Reference Range",
            "Previous"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_GENOMICS_DRUGS =
        ImmutableList.of(
            "Standard Precautions",
            "Use with Caution",
            "Consider Alternatives"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_HORMONES_TABLE =
        ImmutableList.of(
            "Phase",
            "Reference Range"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_GUT_BACTERIA_TYPE =
        ImmutableList.of(
            "Genus/Species",
            "PAC Score",
            "Previous",
            "Reference Range",
            "Dysbiosis Associated With*"
        );

    public static final ImmutableList<String> TABLE_HEADERS_FOR_GUT_BACTERIA_TYPE_1 =
        ImmutableList.of(
            "Phylum",
            "PAC Score",
            "Reference Range",
            "Previous"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_GUT_BACTERIA_TYPE_2 =
        ImmutableList.of(
            "Floral Balance",
            "PAC Ratio",
            "Previous",
            "Reference Range",
            "Dysbiosis Associated With*"
        );

    /**
     * An empty header list, so WZ_COMMENT_TABLE still has an entry in the header map rather than
     * none.
     */
    public static final ImmutableList<String> TABLE_HEADERS_FOR_WZ_COMMENT_TABLE = ImmutableList
        .of();

    public static final ImmutableList<String> TABLE_HEADERS_FOR_WZ_CELIAC_HLA_GENETICS_TABLE =
        ImmutableList.of(
            "HLA Type Tested",
            "Results",
            "Comments"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_WELLNESS_GENOMICS_NORMAL_TABLE = ImmutableList
        .of("Gene", "Result", "Comments");

    public static final ImmutableList<String> TABLE_HEADERS_FOR_WELLNESS_GENOMICS_TABLE =
        ImmutableList.of(
            "Gene",
            "Analyte",
            "Possible Risk",
            "Treatments"
        );
    public static final ImmutableList<String> TABLE_HEADERS_FOR_WELLNESS_GENOMICS_SUMMARY_TABLE =
        ImmutableList.of(
            "Gene",
            "Summary Risk"
        );
    /**
     * ImmutableMap.Builder.build throws IllegalArgumentException on a repeated key, so each
     * TableType may appear only once. The map has 18 entries. CG_OTHERS_TABLE,
     * WELLNESS_GENOMICS_TABLE, CG_HIGH_RISK_TABLE and CG_MODERATE_RISK_TABLE share one header
     * list. get returns null for any type not listed here.
     */
    public static final ImmutableMap<TableType, ImmutableList<String>> TABLE_HEADERS_FOR_EACH_TABLE_TYPE = ImmutableMap
        .<TableType, ImmutableList<String>>builder()
        .put(TableType.REGULAR_TABLE, TABLE_HEADERS_FOR_REGULAR_TABLE)
        .put(TableType.ANA_TABLE, TABLE_HEADERS_FOR_ANA_TABLE)
        .put(TableType.TABLE_TYPE_1, TABLE_HEADERS_FOR_TABLE_TYPE_1)
        .put(TableType.TABLE_HEADING_TOP, TABLE_HEADERS_FOR_TABLE_HEADING_TOP)
        .put(TableType.GENOMICS_TABLE, TABLE_HEADERS_FOR_GENOMICS_TABLE)
        .put(TableType.GENOMICS_DRUG_TABLE, TABLE_HEADERS_FOR_GENOMICS_DRUGS)
        .put(TableType.HORMONES_TABLE_TYPE, TABLE_HEADERS_FOR_HORMONES_TABLE)
        .put(TableType.GUT_BACTERIA_TABLE_TYPE, TABLE_HEADERS_FOR_GUT_BACTERIA_TYPE)
        .put(TableType.GUT_BACTERIA_TABLE_TYPE_1, TABLE_HEADERS_FOR_GUT_BACTERIA_TYPE_1)
        .put(TableType.GUT_BACTERIA_TABLE_TYPE_2, TABLE_HEADERS_FOR_GUT_BACTERIA_TYPE_2)
        .put(TableType.WZ_COMMENT_TABLE, TABLE_HEADERS_FOR_WZ_COMMENT_TABLE)
        .put(TableType.WZ_CELIAC_HLA_GENETICS_TABLE,
            TABLE_HEADERS_FOR_WZ_CELIAC_HLA_GENETICS_TABLE)
        .put(TableType.CG_NORMAL_TABLE, TABLE_HEADERS_FOR_WELLNESS_GENOMICS_NORMAL_TABLE)
        .put(TableType.CG_OTHERS_TABLE, TABLE_HEADERS_FOR_WELLNESS_GENOMICS_TABLE)
        .put(TableType.WELLNESS_GENOMICS_TABLE, TABLE_HEADERS_FOR_WELLNESS_GENOMICS_TABLE)
        .put(TableType.CG_SUMMARY_TABLE, TABLE_HEADERS_FOR_WELLNESS_GENOMICS_SUMMARY_TABLE)
        .put(TableType.CG_HIGH_RISK_TABLE, TABLE_HEADERS_FOR_WELLNESS_GENOMICS_TABLE)
        .put(TableType.CG_MODERATE_RISK_TABLE, TABLE_HEADERS_FOR_WELLNESS_GENOMICS_TABLE)
        .build();

    /**
     * A repeated group key would make build throw and fail class initialization. Every table type
     * used as a value here has an entry in TABLE_HEADERS_FOR_EACH_TABLE_TYPE. For example, ANA
     * maps to ANA_TABLE, which maps to Result, Pattern and Titer.
     */
    public static final ImmutableMap<TestGroup, TableType> TABLE_TYPES_FOR_EACH_TEST_GROUP = ImmutableMap
        .<TestGroup, TableType>builder()

        // Allergy
        .put(CELIAC, REGULAR_TABLE)
        .put(ANEMIA, REGULAR_TABLE)
        .put(NUTRITION, REGULAR_TABLE)
        .put(ALLERGY, REGULAR_TABLE)

        // RA
        .put(RA, REGULAR_TABLE)

        // ANA
        .put(ANA, ANA_TABLE)
        .put(ENA, REGULAR_TABLE)

        // Basic Inflammation
        .put(LIPIDS, REGULAR_TABLE)
        .put(APO_LIPO, REGULAR_TABLE)
        .put(INFLAMMATION, REGULAR_TABLE)
        .put(MYOCARDIAL_STRESS, REGULAR_TABLE)
        .put(LIPO_MARKERS, REGULAR_TABLE)

        // GLYCEMIC
        .put(GLYCEMIC_CONTROL, REGULAR_TABLE)
        .put(INSULIN_RESISTANCE, REGULAR_TABLE)
        .put(BETA_CELL_FUNCTION, REGULAR_TABLE)

        // OTHERS
        .put(ELECTROLYTES, TABLE_TYPE_1)
        .put(LIVER, TABLE_TYPE_1)
        .put(RENAL, TABLE_TYPE_1)
        .put(OTHERS, TABLE_TYPE_1)
        .put(THYROID, TABLE_TYPE_1)
        .put(HORMONE, TABLE_TYPE_1)
        .put(OMEGA_3, TABLE_TYPE_1)
        .put(OMEGA_6, TABLE_TYPE_1)
        .put(ReportResultsGroups.OMEGA_3_INDEX, REGULAR_TABLE)
        .put(ReportResultsGroups.COQ_10, REGULAR_TABLE)
        .put(CBC_DIFFERENTIAL, TABLE_TYPE_1)
        .put(RETICS, TABLE_TYPE_1)
        .put(TUMOR, TABLE_TYPE_1)

        // GENOMICS
        .put(GENOMICS, GENOMICS_TABLE)

        // WHEAT ZOOMER
        .put(UPPER_RESPIRATORY_DISORDER, REGULAR_TABLE)
        .put(WZ_CELIAC, REGULAR_TABLE)
        .put(GLIADIN, REGULAR_TABLE)
        .put(WHEAT_ALLERGY_PANEL, REGULAR_TABLE)
        .put(LEAKY_GUT, REGULAR_TABLE)
        .put(GLUTENIN, REGULAR_TABLE)
        .put(NON_GLUTEN_WHEAT, REGULAR_TABLE)
        .put(WHEAT_GERM_PANEL, REGULAR_TABLE)
        .put(TRANSGLUTAMINASE, REGULAR_TABLE)

        // GUT MICROBIOME
        .put(GUT_MICROBIOME_AND_LEAKY_GUT_DISORDER, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_AGING, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_CARDIOVASCULAR_DISORDERS, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_METABOLIC_DISORDERS, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_AUTOIMMUNE_DISEASES, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_INTENSTINAL_DISEASES, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_NEUROLOGICAL_DISEASES, GUT_BACTERIA_TABLE_TYPE)
        .put(GUT_MICROBIOME_AND_LIVER, GUT_BACTERIA_TABLE_TYPE)
        .put(PHYLUM_COUNT, GUT_BACTERIA_TABLE_TYPE_1)
        .put(PARAMETER_COUNT, GUT_BACTERIA_TABLE_TYPE_2)

        // WELLNESS GENOMICS
        .put(NINEP21, WELLNESS_GENOMICS_TABLE)
        .put(SIXP24_1, WELLNESS_GENOMICS_TABLE)
        .put(FOURQ25, WELLNESS_GENOMICS_TABLE)
        .put(COMT, WELLNESS_GENOMICS_TABLE)
        .put(ACE_I_D, WELLNESS_GENOMICS_TABLE)
        .put(ONEQ25, WELLNESS_GENOMICS_TABLE)
        .put(ReportResultsGroups.APOE, WELLNESS_GENOMICS_TABLE)
        .put(ReportResultsGroups.MTHFR, WELLNESS_GENOMICS_TABLE)
        .put(CYP1A2, WELLNESS_GENOMICS_TABLE)
        .put(SCARB1, WELLNESS_GENOMICS_TABLE)
        .put(CORIN, WELLNESS_GENOMICS_TABLE)
        .put(CYP11B2, WELLNESS_GENOMICS_TABLE)
        .put(GSHPX, WELLNESS_GENOMICS_TABLE)
        .put(NOS3, WELLNESS_GENOMICS_TABLE)
        .put(ADR_B2, WELLNESS_GENOMICS_TABLE)
        .put(ReportResultsGroups.APO_A1, WELLNESS_GENOMICS_TABLE)
        .put(APO_A2, WELLNESS_GENOMICS_TABLE)
        .put(CYP4A11, WELLNESS_GENOMICS_TABLE)
        .put(CYP4F2, WELLNESS_GENOMICS_TABLE)
        .put(AGTR1, WELLNESS_GENOMICS_TABLE)
        .put(APOC3, WELLNESS_GENOMICS_TABLE)
        .put(VW_WZ_CELIAC_HLA_GENETICS, WZ_CELIAC_HLA_GENETICS_TABLE)
        .put(VA_WZ_CELIAC_HLA_GENETICS, WZ_CELIAC_HLA_GENETICS_TABLE)
        .build();

    /**
     * These are the only two groups mapped to ANA_TABLE and GENOMICS_TABLE.
     */
    public static final ImmutableList<TestGroup> EXCEPTION_TEST_GROUPS =
        ImmutableList.of(
            ANA,
            GENOMICS
        );

    /**
     * Contains the same ten groups as the gut microbiome section of the table-type map. The first
     * eight use GUT_BACTERIA_TABLE_TYPE, while PHYLUM_COUNT and PARAMETER_COUNT use the _1 and _2
     * variants.
     */
    public static final ImmutableList<TestGroup> GUT_BACTERIA_GROUPS =
        ImmutableList.of
            (
                GUT_MICROBIOME_AND_AGING,
                GUT_MICROBIOME_AND_AUTOIMMUNE_DISEASES,
                GUT_MICROBIOME_AND_CARDIOVASCULAR_DISORDERS,
                GUT_MICROBIOME_AND_INTENSTINAL_DISEASES,
                GUT_MICROBIOME_AND_NEUROLOGICAL_DISEASES,
                GUT_MICROBIOME_AND_LEAKY_GUT_DISORDER,
                GUT_MICROBIOME_AND_LIVER,
                GUT_MICROBIOME_AND_METABOLIC_DISORDERS,
                PHYLUM_COUNT,
                PARAMETER_COUNT
            );

    /**
     * The wheat zoomer section of the table-type map, minus UPPER_RESPIRATORY_DISORDER.
     */
    public static final ImmutableList<TestGroup> WHEAT_ZOOMER_GROUPS =
        ImmutableList.of(
            WZ_CELIAC,
            GLIADIN,
            WHEAT_ALLERGY_PANEL,
            LEAKY_GUT,
            GLUTENIN,
            NON_GLUTEN_WHEAT,
            WHEAT_GERM_PANEL,
            TRANSGLUTAMINASE
        );

    /**
     * A single-element list. Unlike the VW list below, it is not added to WHEAT_ZOOMER_COMPLETE.
     */
    public static final ImmutableList<TestGroup> VA_WHEAT_ZOOMER_CELIAC_HDL_GROUPS =
        ImmutableList
            .of(
                VA_WZ_CELIAC_HLA_GENETICS
            );

    public static final ImmutableList<TestGroup> VW_WHEAT_ZOOMER_CELIAC_HDL_GROUPS =
        ImmutableList
            .of(
                VW_WZ_CELIAC_HLA_GENETICS
            );

    /**
     * A mutable scratch list, filled by the static block and read once to build
     * WHEAT_ZOOMER_COMPLETE.
     */
    private static List<TestGroup> ALL_WZ_GROUPS = new ArrayList<TestGroup>();

    static
    {
        ALL_WZ_GROUPS.addAll(WHEAT_ZOOMER_GROUPS);
        ALL_WZ_GROUPS.addAll(VW_WHEAT_ZOOMER_CELIAC_HDL_GROUPS);
    }

    /**
     * Nine groups: the eight wheat zoomer groups, followed by VW_WZ_CELIAC_HLA_GENETICS.
     * ImmutableList.copyOf takes a snapshot, so later changes to ALL_WZ_GROUPS do not show
     * through.
     */
    public static final ImmutableList<TestGroup> WHEAT_ZOOMER_COMPLETE = ImmutableList.copyOf(ALL_WZ_GROUPS);

    /**
     * The 21 groups that TABLE_TYPES_FOR_EACH_TEST_GROUP maps to WELLNESS_GENOMICS_TABLE.
     */
    public static final ImmutableList<TestGroup> WELLNESS_CARDIAC_GENOMICS_GROUPS =
        ImmutableList.of(
            NINEP21, SIXP24_1, FOURQ25, COMT, ACE_I_D, ONEQ25, ReportResultsGroups.APOE, ReportResultsGroups.MTHFR, CYP1A2, SCARB1, CORIN, CYP11B2,
            GSHPX, NOS3, ADR_B2, ReportResultsGroups.APO_A1, APO_A2, CYP4A11, CYP4F2, AGTR1, APOC3
        );

    /**
     * None of these six groups has an entry in TABLE_TYPES_FOR_EACH_TEST_GROUP.
     */
    public static final ImmutableList<TestGroup> WELLNESS_CARDIAC_GENOMICS_PDF_GROUPS =
        ImmutableList.of(
            VW_GENOMICS_HIGH_RISK, VW_GENOMICS_MODERATE_RISK, VW_GENOMICS_NORMAL, VW_GENOMICS_OTHERS,
            VW_GENOMICS_TREATMENTS, VW_GENOMICS_SUMMARY
        );

    /**
     * Empty, so any contains check on it returns false.
     */
    public static final ImmutableList<DiagnosisTests> SEND_OUT_TESTS =
        ImmutableList.of(
        );

    /**
     * Holds numeric ids from getTestId() rather than DiagnosisTests values, so lookups must
     * compare ids rather than enum constants.
     */
    public static final ImmutableList<Integer> MULTI_OCCUR_TESTS = ImmutableList.of(
        HS_CRP.getTestId(), FERRITIN.getTestId(), TOTAL_IGE.getTestId()
    );

    /**
     * Seven tests, mostly differential-count percentages, plus CORTISOL.
     */
    public static final ImmutableList<DiagnosisTests> TESTS_WITH_NO_REFERENCE_RANGE = ImmutableList
        .of(BASOPHILS_PERCENT, NEUTROPHIL_PERCENT, LYMPHOCYTES_PERCENT,
            EOSINOPHILS_PERCENT, MONOCYTES_PERCENT, CORTISOL, IMMATURE_GRANULOCYTE_PERCENT);

    public static final ImmutableList<DiagnosisTests> LIST_OF_LDTS_ON_VS =
        ImmutableList.of(
            TTG_IgA,
            TTG_IgG,
            DGP_IgA,
            DGP_IgG,
            SSA,
            SSB,
            JO_1,
            SM_RNP
        );

    public static final ImmutableList<DiagnosisTests> LIST_OF_LDTS =
        ImmutableList.of(
            MPO,
            OX_LDL,
            ADIPONECTIN,
            SD_LDL,
            HS_CARDIAC_TROPONIN,
            LPPLA2
        );
    /**
     * A single-element list holding HUMAN_IGF_I.
     */
    public static final ImmutableList<DiagnosisTests> LIST_OF_VA_DONE_VW =
        ImmutableList.of(HUMAN_IGF_I);
    /**
     * 31 genomic tests, mostly named by rs identifiers, plus APOE_VW, T555I and Q568P.
     */
    public static final ImmutableList<DiagnosisTests> LIST_OF_VW_CARDIAX =
        ImmutableList.of(
            RS10757274,
            RS10757278,
            RS2383207,
            RS2383206,
            RS169713,
            RS12526453,
            RS2200733,
            RS10033464,
            RS4680,
            RS4646994,
            RS10911021,
            APOE_VW,
            RS1801133,
            RS1801131,
            RS2472297,
            RS762551,
            RS4238001,
            T555I,
            Q568P,
            RS1799998,
            RS1050450,
            RS3918226,
            RS1549758,
            RS1799983,
            RS1042714,
            RS670,
            RS5082,
            RS1126742,
            RS2108622,
            RS5186,
            RS138326449
        );
    /**
     * An alias for the same list instance as LIST_OF_VW_CARDIAX, so the two always hold identical
     * contents.
     */
    public static final ImmutableList<DiagnosisTests> LIST_OF_VW_GENOMICS = LIST_OF_VW_CARDIAX;
    /**
     * Four HLA tests followed by their four _VA counterparts.
     */
    public static final ImmutableList<DiagnosisTests> LIST_OF_CELIAC_HLA =
        ImmutableList.of(
            DQ22,
            DQ25,
            DQ7,
            DQ8,
            DQ22_VA,
            DQ25_VA,
            DQ7_VA,
            DQ8_VA
        );
    /**
     * Returned by formatReferenceRange in place of a zero-to-zero range.
     */
    public static final String EMPTY_RANGE_REPRESENTATION = "-";
    public static final String TNP_STRING = "TNP";

    /**
     * Builds display text from the RangeSet's toString form, not from its bounds. Square brackets
     * are stripped and each range is rewritten as "low - high". A piece starting with 0.0 becomes
     * " <= high", and a piece containing " - Infinity" becomes " >=low". Pieces are joined with
     * NEW_LINE. When precision_digits is 0, every ".0" is removed. Any other precision leaves the
     * numbers as toString printed them.
     */
    public static final String formatReferenceRange(RangeSet<Double> ref_range, int precision_digits)
    {
        // Guava's Range text puts U+2025 between the endpoints and wraps closed bounds in square
        // brackets.
        String range_string = ref_range.toString();
        // Example: "[[0.0‥5.0]]" becomes "0.0 - 5.0". Only square brackets are removed, so any
        // other bound characters stay in the text.
        String new_ref_range = range_string.replaceAll("\\[|\\]", "").replace("\u2025", " - ");
        // Matches only when the whole text is exactly one zero-to-zero range. With precision 0 it
        // still returns "-", because "-" contains no ".0".
        if (new_ref_range.equals("0.0 - 0.0"))
        {
            new_ref_range = EMPTY_RANGE_REPRESENTATION;
        }
        else
        {
            // The range list separates entries with ", ", so every piece after the first keeps a
            // leading space.
            String[] ranges = new_ref_range.split(",");
            new_ref_range = "";
            // \A anchors the match to the start of the piece, and Pattern.quote makes the dot
            // literal, so this matches only text that begins with the four characters "0.0".
            Pattern pattern = Pattern.compile("\\A" + Pattern.quote("0.0"));

            for (String range : ranges)
            {
                //Put a new line for next range
                if (!new_ref_range.isEmpty())
                {
                    new_ref_range += NEW_LINE;
                }

                Matcher matcher = pattern.matcher(range);

                // Handle cases where the lower limit is 0.0 and output is " <= upperlimit"
                if (matcher.find())
                {
                    new_ref_range += range.replace("0.0 - ", " <= ");
                }
                else if (range.contains(" - Infinity"))
                {
                    new_ref_range += " >=" + range.split(" - ")[0];
                }
                else
                {
                    // A piece such as "1.0 - 2.0" is kept as is.
                    new_ref_range += range;
                }
            }
        }
        // Removes each literal ".0" anywhere in the text, for example turning " <= 5.0" into " <=
        // 5".
        if (precision_digits == 0)
        {
            new_ref_range = new_ref_range.replaceAll(Pattern.quote(".0"), "");
        }
        return new_ref_range;
    }

}
