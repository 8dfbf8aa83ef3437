/*
 * Holds the lab's code tables as nested enums that refer to one another. Each DiagnosisTests
 * constant names its panel by the int id of a DiagnosisPanels constant and its instrument by a
 * TestInstruments constant. Panels find their tests, and TestPackages builds its panel-wide lists,
 * by scanning DiagnosisTests.values(). Several enums that stand for a stored or form text keep a
 * static HashMap filled in a static block, and others scan values(), so that stored text or ids
 * turn back into constants. MasterListRangeID links render ids to SampleTestStatus, and
 * TestWithStringResult turns the int codes of four text-result tests into text and back.
 */
package main.java.lis.constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import main.java.com.commons.test_groups.CompanyName;
import main.java.com.commons.test_groups.RequisitionFormGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.com.vibrantwl.wellness_kits.WellnessEnum;
import main.java.report.constant.SampleTestStatus;

/**
 * The lab's catalogue: tests, panels, packages, instruments and the small code tables that the
 * LIS, ordering and report code share. The ids, codes, panels and bit indexes here must agree with
 * vibrant_america_information.test_list / panel_list and with the panel result tables
 * (src/main/resources/sql/schema.sql). This class must not read Constants or PConstants while it
 * initialises, because PConstants reads this class during its own initialisation.
 */
public class DiagnosisConstant {

    /**
     * One constant per test. The index is the 1-based bit of the test in its panel's int column of
     * selected_test_list, pending_test_list and new_result_test_list (at most 32 per panel), and
     * the result-table column that follows sample_id. -1 means the test has no bit (panel tests
     * and NONE); -2 and below mark a calculated test, whose tracking id sits in column
     * (-index - 1) after sample_id of master_list_calculation_list. The test code is the column
     * name in the panel's result and master-list tables.
     */
    public enum DiagnosisTests {
        // UNKNOWN_PANEL (panel id 0)
        NONE(0, "NONE", "None", 0, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1000", false, false),
        // CELIAC_PANEL (panel id 1)
        TTG_IgA(4, "TTGIGA", "tTG IgA", 1, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0001", true, true),
        /**
         * Bit indexes follow declaration order within a panel, not test ids: TTG_IgG is bit 2 of
         * celiac_panel although its id, 3, is lower than TTG_IgA's 4. So a test id says nothing
         * about its bit.
         */
        TTG_IgG(3, "TTGIGG", "tTG IgG", 1, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0002", true, true),
        DGP_IgA(6, "DGPIGA", "DGP IgA", 1, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0003", true, true),
        DGP_IgG(5, "DGPIGG", "DGP IgG", 1, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0004", true, true),
        /**
         * Bit 5 of the celiac panel, but it has another instrument constant and both flags false,
         * unlike the four tests before it. Instrument and flags are per test, so members of one
         * panel may differ.
         */
        TOTAL_IgA(59, "TOTIGA", "Total IgA", 1, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0005", false, false),
        /**
         * The panel's own orderable test: index -1 gives it no bit, and getTestId(CELIAC_PANEL,
         * -1) finds it. Its test code matches the panel constant's name, while that panel's column
         * name is the lower-case "celiac_panel".
         */
        CELIAC_PANEL(400, "CELIAC_PANEL", "Celiac Disease Panel", 1, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1400", true, true),
        // ANEMIA_PANEL (panel id 2)
        FERRITIN(38, "FERR", "Ferritin", 2, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0125", false, false),
        /**
         * The EMR code order does not follow the bit order either: FERRITIN at bit 1 has VA0125,
         * IRON at bit 2 has VA0007.
         */
        IRON(56, "IRON", "Iron", 2, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0007", false, false),
        UIBC(107, "UIBC", "UIBC", 2, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0008", false, false),
        TRANSFERRIN(58, "TRANSF", "Transferrin", 2, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0010", false, false),
        /**
         * A calculated test: index -3 gives getCalulationIndex(ANEMIA_PANEL, -3) = -(-3) - 1 = 2,
         * the second column after sample_id in master_list_calculation_list.
         */
        TIBC(57, "TIBC", "TIBC", 2, -3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0009", false, false),
        /**
         * Index -7 maps to calculation column -(-7) - 1 = 6. The -7 here is unrelated to the -7
         * TNP id.
         */
        TRANSFERRIN_SATURATION(146, "TRANSF_SAT", "Transferrin Saturation", 2, -7, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0011", false, false),
        /**
         * The anemia bits stop at 4: TIBC and TRANSFERRIN_SATURATION are calculated and take no
         * bit, so the anemia_panel column can mark only the four measured tests.
         */
        ANEMIA_PANEL(401, "ANEMIA_PANEL", "Anemia Panel", 2, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1401", false, false),
        // FOOD_ALLERGY_PROFILE (panel id 3)
        TOTAL_IGE(155, "TOTIGE", "Total IgE", 3, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0072", false, false),
        WHEAT(124, "WHEAT", "Wheat", 3, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0062", true, true),
        /**
         * SEAFOOD_MIX also has a TestWithStringResult entry, so its stored result is a
         * SEAFOOD_Result code, 0 or 1, that is read as "Negative" or "Positive".
         */
        SEAFOOD_MIX(130, "SEAFOOD", "Seafood Mix (Fish, Cod, Shrimp, Blue Mussel, Tuna, Salmon)", 3, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0067", true, true),
        CORN(402, "CORN", "Corn", 3, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1402", true, true),
        /**
         * The panel test has the TSP instrument while its four bit tests have another constant. A
         * panel test's instrument and flags are its own and are not derived from its members.
         */
        FOOD_ALLERGY_PROFILE(403, "FOOD_ALLERGY_PROFILE", "Food Allergy Profile", 3, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1403", true, true),
        // UPPER_RESPIRATORY_PANEL (panel id 4)
        UPPER_RESPIRATORY_PANEL(404, "UPPER_RESPIRATORY_PANEL", "Upper Respiratory Disorder Profile", 4, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1404", true, true),
        // RHEUMATOID_ARTHRITIS_PANEL (panel id 5)
        RF(115, "RF", "RF IgM", 5, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0090", true, true),
        /**
         * RHEUMATOID_ARTHRITIS_PANEL has only these two bit tests and no index -1 entry, so
         * getTestId(RHEUMATOID_ARTHRITIS_PANEL, -1) returns null.
         */
        ANTI_CCP3(142, "ANTICCP3", "Anti-CCP3 IgG/IgA", 5, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0091", true, true),
        // ANA_PANEL (panel id 6)
        ANA1(116, "ANA1", "ANA Pattern", 6, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1116", true, true),
        /**
         * ANA1, ANA2 and ANA3 hold text results. TestWithStringResult maps their stored int codes
         * through ANA_Pattern, ANA_Titer and ANA_Result respectively.
         */
        ANA2(118, "ANA2", "ANA Titer", 6, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1118", true, true),
        ANA3(143, "ANA3", "ANA Result", 6, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1143", true, true),
        // ENA_6_PANEL (panel id 7)
        SSA(133, "SSA_RO", "SSA/Ro", 7, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1133", true, true),
        SSB(134, "SSB_LA", "SSB/La", 7, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1134", true, true),
        SM(135, "SM", "Sm", 7, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1135", true, true),
        SM_RNP(136, "RNP", "Sm/RNP", 7, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1136", true, true),
        SCL_70(137, "SCL_70", "Scl-70", 7, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1137", true, true),
        JO_1(138, "JO1", "Jo-1", 7, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1138", true, true),
        /**
         * Panel test of ENA_6_PANEL. Its code "ENA6" differs from the panel constant's name, so a
         * panel test's code cannot be derived from the panel name.
         */
        ENA6(405, "ENA6", "ENA Profile", 7, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1405", true, true),
        // CONNECTIVE_TISSUE_PANEL (panel id 8)
        DS_DNA(120, "DSDNA", "dsDNA", 8, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1120", true, true),
        /**
         * The test code is "CENTRO". ANA_Pattern.CENTROMERE further down is a different thing: a
         * pattern code stored as an ANA1 result.
         */
        CENTROMERE(340, "CENTRO", "Centromere B", 8, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1340", true, true),
        CHROMATIN(341, "CHROM", "Chromatin", 8, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1341", true, true),
        HISTONE(342, "HISTONE", "Histone", 8, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1342", true, true),
        RNA_POL_III(343, "RNAPOL", "RNA Pol III", 8, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1343", true, true),
        /**
         * Panel test of panel 8. No entry carries panel id 9 (LUPUS_PANEL), so ids in
         * DiagnosisTests jump from 8 to 10.
         */
        CONNECTIVE_TISSUE_PANEL(406, "CONNECTIVE_TISSUE_PANEL", "Connective Tissue Disease Panel", 8, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1406", true, true),
        // CARDIAC_PANEL (panel id 10)
        TRIGLYCERIDES(11, "TRIG", "Triglycerides", 10, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0098", false, false),
        APO_A1(12, "APOA1", "Apolipoprotein A-1", 10, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0099", false, false),
        APO_B(13, "APOB", "Apolipoprotein B", 10, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0100", false, false),
        LP_A(14, "LPA", "Lipoprotein (a)", 10, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0111", false, false),
        HS_CRP(15, "HSCRP", "hs-CRP", 10, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0104", false, false),
        HOMOCYSTEINE(16, "HCY", "Homocysteine", 10, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0103", false, false),
        LPPLA2(141, "LPPLA2", "Lp-PLA2", 10, 7, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0102", false, false),
        /**
         * OX_LDL and ST2 have the TSP instrument inside a panel whose other measured tests share
         * another constant. Anything grouping work by instrument must go by each test, not by
         * panel.
         */
        OX_LDL(156, "OXLDL", "Oxidized LDL", 10, 8, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0105", true, true),
        ST2(157, "ST2", "ST2", 10, 9, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA0109", true, true),
        HS_CARDIAC_TROPONIN(158, "HSTNT", "hs-Cardiac Troponin T", 10, 10, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0106", false, false),
        MPO(160, "MPO", "Myeloperoxidase", 10, 11, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0107", false, false),
        /**
         * SD_LDL is bit 12, the last bit of cardiac_panel. The ratio after it is calculated and
         * adds no bit.
         */
        SD_LDL(149, "SDLDL", "sdLDL", 10, 12, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0110", false, false),
        /**
         * Index -8 maps to calculation column -(-8) - 1 = 7. The indexes -2 to -8 are each used
         * once in the whole enum (EGFR, TIBC, BUN_CREATININE_RATIO, FREE_TESTOSTERONE,
         * FREE_PSA_PERCENT, TRANSFERRIN_SATURATION, this ratio), so calculation columns 1 to 7 do
         * not collide.
         */
        APO_A1_APO_B_RATIO(191, "APOB_APOA1", "ApoB/ApoA-1 Ratio", 10, -8, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0101", false, false),
        /**
         * Panel test of panel 10: its code "CARDIOLOGY_PANEL" does not match the panel constant
         * CARDIAC_PANEL, so the two are linked only by panel id 10.
         */
        CARDIOLOGY_PANEL(407, "CARDIOLOGY_PANEL", "Cardiac Health Panel", 10, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1407", false, false),
        // FATTY_ACID_PANEL (panel id 11)
        ALPHA_LINOLENIC(235, "N3ALA", "Alpha-Linolenic Acid (ALA)", 11, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0112", true, false),
        EICOSAPENTAENOIC_ACID(236, "N3EPA", "Eicosapentaenoic Acid (EPA)", 11, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0113", true, false),
        DOCOSAPENTAENOIC_ACID(237, "N3DPA", "Docosapentaenoic Acid (DPA)", 11, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0114", true, false),
        DOCOSAHEXAENOIC_ACID(238, "N3DHA", "Docosahexaenoic Acid (DHA)", 11, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0115", true, false),
        LINOLEIC_ACID(239, "N6LA", "Linoleic Acid (LA)", 11, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0116", true, false),
        ARACHIDONIC_ACID(240, "N6AA", "Arachidonic Acid (AA)", 11, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0117", true, false),
        /**
         * Unlike the calculated tests, the omega totals and the index have real bits 7 to 9 and
         * are measured like any other test.
         */
        TOTAL_OMEGA_3(241, "N3TOT", "Total Omega-3", 11, 7, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0118", true, false),
        TOTAL_OMEGA_6(242, "N6TOT", "Total Omega-6", 11, 8, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0119", true, false),
        OMEGA_3_INDEX(243, "N3INDEX", "Omega-3 Index", 11, 9, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA0120", true, false),
        /**
         * FATTY_ACID_PANEL has no index -1 entry. All ten of its bit tests use "EDTA", a 7-day
         * stability and one shared instrument constant.
         */
        COQ_10(408, "COQ10", "CoQ10 Total", 11, 10, CompanyName.VIBRANT_AMERICA, TestInstruments.XEVO_TQS, "EDTA", 7, "VA1408", true, false),
        // DIABETES_PANEL (panel id 12)
        HEMOGLOBIN_A1C(49, "HBA1C", "Hemoglobin A1c", 12, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 7, "VA0122", false, false),
        /**
         * Same display name "Glucose" as GLUCOSE in the renal panel, but with its own id 71, code
         * "GLUC_D" and bit. The lookups here go by id or code, so the shared name never merges
         * them. HEMOGLOBIN_A1C above uses "EDTA" while the rest of this panel is "Serum".
         */
        GLUCOSE_DIABETES(71, "GLUC_D", "Glucose", 12, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0121", false, false),
        GLYCOMARK(148, "GLYCOMARK", "GlycoMark", 12, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0123", false, false),
        GSP(151, "GSP", "Glycated Serum Protein", 12, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0124", false, false),
        ADIPONECTIN(139, "ADIPO", "Adiponectin", 12, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0126", false, false),
        LEPTIN(409, "LEPTIN", "Leptin", 12, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1409", false, false),
        /**
         * Panel test of DIABETES_PANEL; the six bit tests above give the diabetes_panel column
         * bits 1 to 6.
         */
        DIABETES_PANEL(410, "DIABETES_PANEL", "Diabetes Panel", 12, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1410", false, false),
        // LIVER_PANEL (panel id 13)
        ALT_OR_SGPT(31, "ALT", "ALT (SGPT)", 13, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0133", false, false),
        AST_OR_SGOT(32, "AST", "AST (SGOT)", 13, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0134", false, false),
        BILIRUBIN_TOTAL(33, "TBIL", "Bilirubin, Total", 13, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0135", false, false),
        BILIRUBIN_DIRECT(34, "DBIL", "Bilirubin, Direct", 13, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0136", false, false),
        TOTAL_PROTEIN(35, "TP", "Total Protein", 13, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0138", false, false),
        ALBUMIN(36, "ALB", "Albumin", 13, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0137", false, false),
        ALKALINE_PHOSPHATASE(37, "ALP", "Alkaline Phosphatase", 13, 7, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0141", false, false),
        LACTATE_DEHYGROGENASE(62, "LDH", "Lactate Dehydrogenase", 13, 8, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0140", false, false),
        GGT(150, "GGT", "GGT", 13, 9, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0139", false, false),
        /**
         * Panel test of LIVER_PANEL, whose nine bit tests fill bits 1 to 9 of liver_panel.
         */
        LIVER_PANEL(411, "LIVER_PANEL", "Liver Function Panel", 13, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1411", false, false),
        // RENAL_PANEL (panel id 14)
        PHOSPHORUS(22, "PHOS", "Phosphorus", 14, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0149", false, false),
        GLUCOSE(23, "GLUC", "Glucose", 14, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0148", false, false),
        CREATININE(24, "CREA", "Creatinine", 14, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0142", false, false),
        BUN(25, "BUN", "BUN", 14, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0143", false, false),
        CYSTATIN_C(26, "CYSC", "Cystatin C", 14, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0145", false, false),
        CALCIUM(29, "CA", "Calcium", 14, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0146", false, false),
        /**
         * Index -2 is the first calculation index: getCalulationIndex(RENAL_PANEL, -2) = -(-2) - 1
         * = 1, the column right after sample_id.
         */
        EGFR(76, "EGFR", "eGFR", 14, -2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0147", false, false),
        /**
         * Index -4 maps to calculation column 3. The panel argument still matters:
         * getCalulationIndex(ANEMIA_PANEL, -4) returns -1, because no anemia test has index -4.
         */
        BUN_CREATININE_RATIO(78, "BUN_CREA", "BUN/Creatinine Ratio", 14, -4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0144", false, false),
        /**
         * Panel test of RENAL_PANEL: six measured bits plus the two calculated tests above.
         */
        RENAL_PANEL(412, "RENAL_PANEL", "Renal Function Panel", 14, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1412", false, false),
        // THYROID_PANEL (panel id 15)
        THYROXINE_TOTAL(51, "T4", "T4, Thyroxine", 15, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0151", false, false),
        THYROXINE_FREE_DIRECT(52, "FT4", "Free T4", 15, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0153", false, false),
        TRIIODOTHYRONINE_FREE(53, "FT3", "Free T3", 15, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0152", false, false),
        TRIIODOTHYRONINE_TOTAL(54, "T3", "T3, Triiodothyronine", 15, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0150", false, false),
        TSH(55, "TSH", "TSH", 15, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0154", false, false),
        ANTI_TPO(147, "ATPO", "Anti-TPO", 15, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0155", false, false),
        /**
         * Reverse T3 is the one thyroid test with the TSP instrument and both flags true, among
         * measured tests that otherwise share one constant.
         */
        TRIIODOTHYRONINE_REVERSE(413, "RT3", "Reverse T3", 15, 7, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1413", true, true),
        /**
         * Panel test of THYROID_PANEL, bits 1 to 7 above.
         */
        THYROID_PANEL(414, "THYROID_PANEL", "Thyroid Panel", 15, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1414", false, false),
        // HORMONAL_STATUS_PANEL (panel id 16)
        CORTISOL(40, "CORT", "Cortisol", 16, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0161", false, false),
        ESTRADIOL(41, "E2", "Estradiol", 16, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0156", false, false),
        FOLLICLE_STIMULATING_HORMONE(42, "FSH", "FSH", 16, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0157", false, false),
        LUTEINIZING_HORMONE(43, "LH", "LH", 16, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0159", false, false),
        TESTOSTERONE(45, "TESTO", "Testosterone, Total", 16, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0162", false, false),
        SHBG(46, "SHBG", "SHBG", 16, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0160", false, false),
        DHEA_S(152, "DHEAS", "DHEA-S", 16, 7, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0158", false, false),
        /**
         * HUMAN_IGF_I takes bit 8 with the TSP instrument, while the seven hormone bits before it
         * share another constant.
         */
        HUMAN_IGF_I(415, "HIGFI", "Human IGF-I", 16, 8, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "Serum", 7, "VA1415", true, true),
        /**
         * Index -5 maps to calculation column -(-5) - 1 = 4 of master_list_calculation_list.
         */
        FREE_TESTOSTERONE(79, "FTESTO", "Free Testosterone", 16, -5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0163", false, false),
        /**
         * Panel test of HORMONAL_STATUS_PANEL, eight measured bits plus FREE_TESTOSTERONE.
         */
        HORMONAL_STATUS_PANEL(416, "HORMONAL_STATUS_PANEL", "Hormonal Status Panel", 16, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA1416", false, false),
        // HEMATOLOGY_PANEL (panel id 17)
        BASOPHILS_PERCENT(83, "BASO_P", "Basophils %", 17, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1083", false, false),
        NEUTROPHIL_PERCENT(84, "NEUT_P", "Neutrophils %", 17, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1084", false, false),
        LYMPHOCYTES_PERCENT(85, "LYMPH_P", "Lymphocytes %", 17, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1085", false, false),
        MONOCYTES_PERCENT(86, "MONO_P", "Monocytes %", 17, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1086", false, false),
        EOSINOPHILS_PERCENT(87, "EOS_P", "Eosinophils %", 17, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1087", false, false),
        IMMATURE_GRANULOCYTE_PERCENT(112, "IG_P", "Immature Granulocytes %", 17, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1112", false, false),
        /**
         * Every hematology entry uses "EDTA" and a stability of 2 days, shorter than the 7 days of
         * the serum tests. The panel test carries its own sample type and stability like any other
         * test.
         */
        HEMATOLOGY_PANEL(417, "HEMATOLOGY_PANEL", "CBC w/ Differential and Platelets", 17, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1417", false, false),
        // HEMATOLOGY_RETIC_PANEL (panel id 18)
        HEMATOLOGY_RETIC_PANEL(418, "HEMATOLOGY_RETIC_PANEL", "Reticulocyte and CBC w/ Differential and Platelets", 18, -1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "EDTA", 2, "VA1418", false, false),
        // TUMOR_MARKER_PANEL (panel id 19)
        PSA_TOTAL(66, "PSA", "PSA, Total", 19, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0168", false, false),
        FREE_PSA(144, "FPSA", "Free PSA", 19, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0169", false, false),
        /**
         * Index -6 maps to calculation column 5. TUMOR_MARKER_PANEL has two bits and no index -1
         * entry, so getTestId(TUMOR_MARKER_PANEL, -1) returns null.
         */
        FREE_PSA_PERCENT(145, "FPSA_P", "Free PSA %", 19, -6, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE_CALCULATION, "Serum", 7, "VA0170", false, false),
        // OTHER_MARKERS_PANEL (panel id 20)
        TOTAL_IgG(60, "TOTIGG", "Total IgG", 20, 1, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0174", false, false),
        TOTAL_IgM(61, "TOTIGM", "Total IgM", 20, 2, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0175", false, false),
        TOTAL_CK(67, "CK", "Total CK", 20, 3, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0177", false, false),
        /**
         * OTHER_MARKERS_PANEL ends at bit 4 and has no panel test.
         */
        URIC_ACID(68, "UA", "Uric Acid", 20, 4, CompanyName.VIBRANT_AMERICA, TestInstruments.ROCHE, "Serum", 7, "VA0176", false, false),
        // GENOMICS_PANEL (panel id 21)
        CYP2D6(162, "CYP2D6", "CYP2D6", 21, 1, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1162", true, false),
        CYP2C19(163, "CYP2C19", "CYP2C19", 21, 2, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1163", true, false),
        CYP2C9(164, "CYP2C9", "CYP2C9", 21, 3, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1164", true, false),
        CYP3A4(165, "CYP3A4", "CYP3A4", 21, 4, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1165", true, false),
        CYP3A5(166, "CYP3A5", "CYP3A5", 21, 5, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1166", true, false),
        /**
         * Most genomics EMR codes follow VA1 plus the test id, e.g. VA1162 for id 162. MTHFR
         * (VA0171) and APOE (VA0172) do not, so codes cannot be derived from ids.
         */
        MTHFR(167, "MTHFR", "MTHFR", 21, 6, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA0171", true, false),
        FACTOR_II(168, "F2", "Factor II", 21, 7, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1168", true, false),
        FACTOR_V_LEIDEN(169, "F5", "Factor V Leiden", 21, 8, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1169", true, false),
        VKORC1(170, "VKORC1", "VKORC1", 21, 9, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1170", true, false),
        /**
         * APOE here (id 171) is a different test from APOE_VW in panel 22, although both show the
         * name "APOE".
         */
        APOE(171, "APOE", "APOE", 21, 10, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA0172", true, false),
        /**
         * The one index -1 entry of panel 21. getGenomicsTests and TestPackages.testsOf keep only
         * index > 0, so both return the ten tests CYP2D6 to APOE without this one. All panel 21
         * entries use a 30-day stability.
         */
        GENOMICS_PANEL(419, "GENOMICS_PANEL", "Comprehensive PDx Panel", 21, -1, CompanyName.VIBRANT_GENOMICS, TestInstruments.VG, "EDTA", 30, "VA1419", true, false),
        // GENOMICS_CARDIAC_PANEL1 (panel id 22)
        RS10757274(420, "RS10757274", "rs10757274", 22, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1420", true, true),
        RS10757278(421, "RS10757278", "rs10757278", 22, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1421", true, true),
        RS2383207(422, "RS2383207", "rs2383207", 22, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1422", true, true),
        RS2383206(423, "RS2383206", "rs2383206", 22, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1423", true, true),
        RS169713(424, "RS169713", "rs169713", 22, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1424", true, true),
        RS12526453(425, "RS12526453", "rs12526453", 22, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1425", true, true),
        RS2200733(426, "RS2200733", "rs2200733", 22, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1426", true, true),
        RS10033464(427, "RS10033464", "rs10033464", 22, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1427", true, true),
        RS4680(428, "RS4680", "rs4680", 22, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1428", true, true),
        RS4646994(429, "RS4646994", "rs4646994", 22, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1429", true, true),
        RS10911021(430, "RS10911021", "rs10911021", 22, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1430", true, true),
        /**
         * Same display name as APOE in panel 21, but its own id 431, code "APOE_VW" and bit 12 of
         * genomics_cardiac_panel1.
         */
        APOE_VW(431, "APOE_VW", "APOE", 22, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1431", true, true),
        RS1801133(432, "RS1801133", "rs1801133", 22, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1432", true, true),
        RS1801131(433, "RS1801131", "rs1801131", 22, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1433", true, true),
        RS2472297(434, "RS2472297", "rs2472297", 22, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1434", true, true),
        RS762551(435, "RS762551", "rs762551", 22, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1435", true, true),
        RS4238001(436, "RS4238001", "rs4238001", 22, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1436", true, true),
        /**
         * T555I and Q568P are coded by their own names rather than rs numbers; their code is the
         * column name as for every test.
         */
        T555I(437, "T555I", "T555I", 22, 18, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1437", true, true),
        Q568P(438, "Q568P", "Q568P", 22, 19, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1438", true, true),
        RS1799998(439, "RS1799998", "rs1799998", 22, 20, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1439", true, true),
        RS1050450(440, "RS1050450", "rs1050450", 22, 21, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1440", true, true),
        RS3918226(441, "RS3918226", "rs3918226", 22, 22, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1441", true, true),
        RS1549758(442, "RS1549758", "rs1549758", 22, 23, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1442", true, true),
        RS1799983(443, "RS1799983", "rs1799983", 22, 24, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1443", true, true),
        RS1042714(444, "RS1042714", "rs1042714", 22, 25, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1444", true, true),
        RS670(445, "RS670", "rs670", 22, 26, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1445", true, true),
        RS5082(446, "RS5082", "rs5082", 22, 27, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1446", true, true),
        RS1126742(447, "RS1126742", "rs1126742", 22, 28, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1447", true, true),
        RS2108622(448, "RS2108622", "rs2108622", 22, 29, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1448", true, true),
        RS5186(449, "RS5186", "rs5186", 22, 30, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1449", true, true),
        /**
         * Last test of GENOMICS_CARDIAC_PANEL1, at bit 31, leaving one of the 32 bits free. The
         * panel has no index -1 entry, and no TestPackages constant lists its tests.
         */
        RS138326449(450, "RS138326449", "rs138326449", 22, 31, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1450", true, true),
        // WELLNESS_HLA_PANEL1 (panel id 23)
        DQ22(451, "DQ22", "HLA-DQ2.2", 23, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1451", true, true),
        DQ25(452, "DQ25", "HLA-DQ2.5", 23, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1452", true, true),
        DQ7(453, "DQ7", "HLA-DQ7", 23, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1453", true, true),
        DQ8(454, "DQ8", "HLA-DQ8", 23, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "EDTA", 30, "VA1454", true, true),
        /**
         * Bits 5 to 8 repeat the four DQ tests of bits 1 to 4 under another CompanyName constant.
         * They have the same display names but their own ids, codes and EMR codes, so a sample's
         * HLA column tells the two sets apart by bit.
         */
        DQ22_VA(455, "DQ22_VA", "HLA-DQ2.2", 23, 5, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "EDTA", 30, "VA1455", true, true),
        DQ25_VA(456, "DQ25_VA", "HLA-DQ2.5", 23, 6, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "EDTA", 30, "VA1456", true, true),
        DQ7_VA(457, "DQ7_VA", "HLA-DQ7", 23, 7, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "EDTA", 30, "VA1457", true, true),
        DQ8_VA(458, "DQ8_VA", "HLA-DQ8", 23, 8, CompanyName.VIBRANT_AMERICA, TestInstruments.TSP, "EDTA", 30, "VA1458", true, true),
        // WHEAT_ZOOMER_PANEL1 (panel id 24)
        DGP_IgG_VW(192, "DGPIGGVW", "DGP IgG", 24, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0015", true, true),
        DGP_IgA_VW(193, "DGPIGAVW", "DGP IgA", 24, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0016", true, true),
        ALPHA_GLIADIN_IgG(194, "AGIGG", "Alpha Gliadin IgG", 24, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0017", true, true),
        ALPHA_GLIADIN_IgA(195, "AGIGA", "Alpha Gliadin IgA", 24, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0018", true, true),
        ALPHA_BETA_GLIADIN_IgG(196, "ABGIGG", "Alpha-Beta Gliadin IgG", 24, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0019", true, true),
        ALPHA_BETA_GLIADIN_IgA(197, "ABGIGA", "Alpha-Beta Gliadin IgA", 24, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0020", true, true),
        GAMMA_GLIADIN_IgG(198, "GGIGG", "Gamma Gliadin IgG", 24, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0021", true, true),
        GAMMA_GLIADIN_IgA(199, "GGIGA", "Gamma Gliadin IgA", 24, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0022", true, true),
        OMEGA_GLIADIN_IgG(200, "OGIGG", "Omega Gliadin IgG", 24, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0023", true, true),
        OMEGA_GLIADIN_IgA(201, "OGIGA", "Omega Gliadin IgA", 24, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0024", true, true),
        /**
         * The one test of WHEAT_ZOOMER_PANEL1 with another instrument constant than TSP.
         */
        WHEAT_ALLERGEN_IgE(202, "WAIGE", "Wheat Allergen IgE", 24, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.ROCHE, "Serum", 7, "VA0025", true, true),
        ZONULIN_IgG_IgA_IgM(203, "ZIG", "Zonulin IgG/IgA/IgM", 24, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0026", true, true),
        /**
         * Its IgA pair, ANTI_ZONULIN_IgA (id 244), sits at bit 11 of WHEAT_ZOOMER_PANEL2, not in
         * this panel.
         */
        ANTI_ZONULIN_IgG(204, "AZIGG", "Anti-Zonulin IgG", 24, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0027", true, true),
        HMW_GLUTENIN_IgG(205, "HMWIGG", "HMW Glutenin IgG", 24, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0031", true, true),
        HMW_GLUTENIN_IgA(206, "HMWIGA", "HMW Glutenin IgA", 24, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0032", true, true),
        LMW_GLUTENIN_IgG(207, "LMWIGG", "LMW Glutenin IgG", 24, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0033", true, true),
        LMW_GLUTENIN_IgA(208, "LMWIGA", "LMW Glutenin IgA", 24, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0034", true, true),
        GLUTEOMORPHIN_IgG(209, "GIGG", "Gluteomorphin IgG", 24, 18, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0035", true, true),
        GLUTEOMORPHIN_IgA(210, "GIGA", "Gluteomorphin IgA", 24, 19, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0036", true, true),
        PRODYNORPHIN_IgG(211, "PRIGG", "Prodynorphin IgG", 24, 20, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0037", true, true),
        PRODYNORPHIN_IgA(212, "PRIGA", "Prodynorphin IgA", 24, 21, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0038", true, true),
        SERPIN_IgG(213, "SEIGG", "Serpin IgG", 24, 22, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0039", true, true),
        SERPIN_IgA(214, "SEIGA", "Serpin IgA", 24, 23, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0040", true, true),
        FARININS_IgG(215, "FIGG", "Farinins IgG", 24, 24, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0041", true, true),
        FARININS_IgA(216, "FIGA", "Farinins IgA", 24, 25, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0042", true, true),
        AMYLASE_INHIBITORS_IgG(217, "APIGG", "Amylase/Protease Inhibitors IgG", 24, 26, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0043", true, true),
        AMYLASE_INHIBITORS_IgA(218, "APIGA", "Amylase/Protease Inhibitors IgA", 24, 27, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0044", true, true),
        GLOBULINS_IgG(219, "GLOIGG", "Globulins IgG", 24, 28, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0045", true, true),
        GLOBULINS_IgA(220, "GLOIGA", "Globulins IgA", 24, 29, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0046", true, true),
        PURININ_IgG(221, "PUIGG", "Purinin IgG", 24, 30, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0047", true, true),
        /**
         * Bit 31 is the last bit test of wheat_zoomer_panel1. TestPackages.WHEAT_ZOOMER takes
         * these 31 tests plus the 17 of panel 25, 48 in all.
         */
        PURININ_IgA(222, "PUIGA", "Purinin IgA", 24, 31, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0048", true, true),
        /**
         * Panel test of WHEAT_ZOOMER_PANEL1. Its code "ORDER_WELLNESS_PANEL1" follows neither the
         * panel's constant name nor its column name.
         */
        ORDER_WELLNESS_PANEL1(459, "ORDER_WELLNESS_PANEL1", "Wheat Zoomer Panel", 24, -1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA1459", true, true),
        // WHEAT_ZOOMER_PANEL2 (panel id 25)
        SOMATOSTATIN_IgG(223, "SOIGG", "Somatostatin IgG", 25, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0049", true, true),
        SOMATOSTATIN_IgA(224, "SOIGA", "Somatostatin IgA", 25, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0050", true, true),
        WHEAT_GERM_AGGLUTININ_IgG(225, "WGIGG", "Wheat Germ Agglutinin IgG", 25, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0051", true, true),
        WHEAT_GERM_AGGLUTININ_IgA(226, "WGIGA", "Wheat Germ Agglutinin IgA", 25, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0052", true, true),
        TRANSGLUTAMINASE_2_IgG(227, "T2IGG", "Transglutaminase-2 IgG", 25, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0053", true, true),
        TRANSGLUTAMINASE_2_IgA(228, "T2IGA", "Transglutaminase-2 IgA", 25, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0054", true, true),
        TRANSGLUTAMINASE_3_IgG(229, "T3IGG", "Transglutaminase-3 IgG", 25, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0055", true, true),
        TRANSGLUTAMINASE_3_IgA(230, "T3IGA", "Transglutaminase-3 IgA", 25, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0056", true, true),
        TRANSGLUTAMINASE_6_IgG(231, "T6IGG", "Transglutaminase-6 IgG", 25, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0057", true, true),
        TRANSGLUTAMINASE_6_IgA(232, "T6IGA", "Transglutaminase-6 IgA", 25, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0058", true, true),
        /**
         * Test id 244 and EMR code VA0028 fall between those of panel 24's tests, because ids and
         * EMR codes are not grouped by panel.
         */
        ANTI_ZONULIN_IgA(244, "AZIGA", "Anti-Zonulin IgA", 25, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0028", true, true),
        ANTI_ACTIN_IgG(245, "AAIGG", "Anti-Actin IgG", 25, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0029", true, true),
        ANTI_ACTIN_IgA(246, "AAIGA", "Anti-Actin IgA", 25, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA0030", true, true),
        /**
         * Shows "Total IgA" like TOTAL_IgA of the celiac panel, but it is its own test: id 460,
         * code "WZTOTIGA", bit 14 of wheat_zoomer_panel2.
         */
        WZ_TOTAL_IGA(460, "WZTOTIGA", "Total IgA", 25, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.ROCHE, "Serum", 7, "VA1460", true, true),
        HUMAN_ANTI_LPS_IgA(461, "ALPSIGA", "Anti-LPS IgA", 25, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA1461", true, true),
        HUMAN_ANTI_LPS_IgG(462, "ALPSIGG", "Anti-LPS IgG", 25, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA1462", true, true),
        HUMAN_ANTI_LPS_IgM(463, "ALPSIGM", "Anti-LPS IgM", 25, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA1463", true, true),
        /**
         * Panel test of WHEAT_ZOOMER_PANEL2, whose bit tests end at 17.
         */
        ORDER_WELLNESS_PANEL2(464, "ORDER_WELLNESS_PANEL2", "Wheat Zoomer Panel 2", 25, -1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 7, "VA1464", true, true),
        // GUT_PANEL1 (panel id 26)
        BIFIDOBACTERIUM_INFANTIS(247, "BIFIDOBACTERIUM_INFANTIS", "Bifidobacterium Infantis", 26, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1247", true, true),
        LACTOBACILLUS_PLANTARUM(248, "LACTOBACILLUS_PLANTARUM", "Lactobacillus Plantarum", 26, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1248", true, true),
        BIFIDOBACTERIUM_LACTIS(249, "BIFIDOBACTERIUM_LACTIS", "Bifidobacterium Lactis", 26, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1249", true, true),
        GIARDIA(250, "GIARDIA", "Giardia", 26, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1250", true, true),
        LACTOBACILLUS_REUTERI(251, "LACTOBACILLUS_REUTERI", "Lactobacillus Reuteri", 26, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1251", true, true),
        ROSEBURIA(252, "ROSEBURIA", "Roseburia", 26, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1252", true, true),
        PEPTONIPHILUS(253, "PEPTONIPHILUS", "Peptoniphilus", 26, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1253", true, true),
        BUTYRIVIBRIO(254, "BUTYRIVIBRIO", "Butyrivibrio", 26, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1254", true, true),
        FAECALIBACTERIUM(255, "FAECALIBACTERIUM", "Faecalibacterium", 26, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1255", true, true),
        DOREA(256, "DOREA", "Dorea", 26, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1256", true, true),
        BIFIDOBACTERIUM(257, "BIFIDOBACTERIUM", "Bifidobacterium", 26, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1257", true, true),
        COPROBACILLUS(258, "COPROBACILLUS", "Coprobacillus", 26, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1258", true, true),
        RUMINOCOCCUS(259, "RUMINOCOCCUS", "Ruminococcus", 26, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1259", true, true),
        /**
         * The _1, _2 suffixes make separate tests of the same genus across the gut panels, each
         * with its own id, code and bit; the lookups never treat them as one.
         */
        BUTYRIVIBRIO_1(260, "BUTYRIVIBRIO_1", "Butyrivibrio 1", 26, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1260", true, true),
        FAECALIBACTERIUM_PRAUSNITZII(261, "FAECALIBACTERIUM_PRAUSNITZII", "Faecalibacterium Prausnitzii", 26, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1261", true, true),
        BACTERIODES_VULGATUS(262, "BACTERIODES_VULGATUS", "Bacteriodes Vulgatus", 26, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1262", true, true),
        COPROCOCCUS_EUTACTUS(263, "COPROCOCCUS_EUTACTUS", "Coprococcus Eutactus", 26, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1263", true, true),
        DESULFOVIBRIO_PIGER(264, "DESULFOVIBRIO_PIGER", "Desulfovibrio Piger", 26, 18, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1264", true, true),
        ESCHERICHIA_COLI(265, "ESCHERICHIA_COLI", "Escherichia Coli", 26, 19, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1265", true, true),
        CLOSTRIDIUM_LEPTUM(266, "CLOSTRIDIUM_LEPTUM", "Clostridium Leptum", 26, 20, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1266", true, true),
        LACHNOSPIRA(267, "LACHNOSPIRA", "Lachnospira", 26, 21, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1267", true, true),
        ROSEBURIA_1(268, "ROSEBURIA_1", "Roseburia 1", 26, 22, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1268", true, true),
        PHASCOLARCTOBACTERIUM(269, "PHASCOLARCTOBACTERIUM", "Phascolarctobacterium", 26, 23, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1269", true, true),
        FUSOBACTERIUM(270, "FUSOBACTERIUM", "Fusobacterium", 26, 24, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1270", true, true),
        AKKERMANSIA_MUCINIPHILA(271, "AKKERMANSIA_MUCINIPHILA", "Akkermansia Muciniphila", 26, 25, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1271", true, true),
        ENTEROBACTERIUM(272, "ENTEROBACTERIUM", "Enterobacterium", 26, 26, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1272", true, true),
        GARDNERELLA(273, "GARDNERELLA", "Gardnerella", 26, 27, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1273", true, true),
        BACILLUS(274, "BACILLUS", "Bacillus", 26, 28, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1274", true, true),
        EHRILICHIA(275, "EHRILICHIA", "Ehrilichia", 26, 29, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1275", true, true),
        COLLINSELLA(276, "COLLINSELLA", "Collinsella", 26, 30, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1276", true, true),
        EUBACTERIUM(277, "EUBACTERIUM", "Eubacterium", 26, 31, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1277", true, true),
        /**
         * ROSEBURIA_2 takes index 32, the last of the 32 bits an int column holds, so gut_panel1
         * is full. A further gut test must go to another panel.
         */
        ROSEBURIA_2(278, "ROSEBURIA_2", "Roseburia 2", 26, 32, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1278", true, true),
        // GUT_PANEL2 (panel id 27)
        CLOSTRIDIUM(279, "CLOSTRIDIUM", "Clostridium", 27, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1279", true, true),
        RUMINOCOCCUS_1(280, "RUMINOCOCCUS_1", "Ruminococcus 1", 27, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1280", true, true),
        PREVOTELLA(281, "PREVOTELLA", "Prevotella", 27, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1281", true, true),
        PEPTOSTREPTOCOCCUS(282, "PEPTOSTREPTOCOCCUS", "Peptostreptococcus", 27, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1282", true, true),
        LACHNOSPIRA_1(283, "LACHNOSPIRA_1", "Lachnospira 1", 27, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1283", true, true),
        LACTOBACILLUS_REUTERI_1(284, "LACTOBACILLUS_REUTERI_1", "Lactobacillus Reuteri 1", 27, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1284", true, true),
        ENTEROCOCCUS_FAECALIS(285, "ENTEROCOCCUS_FAECALIS", "Enterococcus Faecalis", 27, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1285", true, true),
        LACTOBACILLUS_ACIDOPHILUS(286, "LACTOBACILLUS_ACIDOPHILUS", "Lactobacillus Acidophilus", 27, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1286", true, true),
        BIFIDOBACTERIUM_LACTIS_1(287, "BIFIDOBACTERIUM_LACTIS_1", "Bifidobacterium Lactis 1", 27, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1287", true, true),
        ANAEROTRUNCUS_COLIHOMINIS(288, "ANAEROTRUNCUS_COLIHOMINIS", "Anaerotruncus Colihominis", 27, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1288", true, true),
        LACTOBACILLUS_PLANTARUM_1(289, "LACTOBACILLUS_PLANTARUM_1", "Lactobacillus Plantarum 1", 27, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1289", true, true),
        HELICOBACTER(290, "HELICOBACTER", "Helicobacter", 27, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1290", true, true),
        HAEMPHILUS(291, "HAEMPHILUS", "Haemphilus", 27, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1291", true, true),
        SERRATIA(292, "SERRATIA", "Serratia", 27, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1292", true, true),
        ESCHERICHIA_COLI_1(293, "ESCHERICHIA_COLI_1", "Escherichia Coli 1", 27, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1293", true, true),
        STAPHYLOCOCCUS(294, "STAPHYLOCOCCUS", "Staphylococcus", 27, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1294", true, true),
        KLEBISELLA(295, "KLEBISELLA", "Klebisella", 27, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1295", true, true),
        LACTOBACILLUS(296, "LACTOBACILLUS", "Lactobacillus", 27, 18, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1296", true, true),
        BIFIDOBACTERIUM_1(297, "BIFIDOBACTERIUM_1", "Bifidobacterium 1", 27, 19, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1297", true, true),
        STREPTOCOCCUS(298, "STREPTOCOCCUS", "Streptococcus", 27, 20, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1298", true, true),
        PAPILIBACTER(299, "PAPILIBACTER", "Papilibacter", 27, 21, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1299", true, true),
        PREVOTELLA_1(300, "PREVOTELLA_1", "Prevotella 1", 27, 22, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1300", true, true),
        AGGREGATIBACTER(301, "AGGREGATIBACTER", "Aggregatibacter", 27, 23, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1301", true, true),
        YERSINIA(302, "YERSINIA", "Yersinia", 27, 24, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1302", true, true),
        STENATROPHOMONAS(303, "STENATROPHOMONAS", "Stenatrophomonas", 27, 25, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1303", true, true),
        PORPHYROMONAS(304, "PORPHYROMONAS", "Porphyromonas", 27, 26, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1304", true, true),
        TANNERELLA(305, "TANNERELLA", "Tannerella", 27, 27, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1305", true, true),
        COPROCOCCUS(306, "COPROCOCCUS", "Coprococcus", 27, 28, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1306", true, true),
        AKKERMASIA(307, "AKKERMASIA", "Akkermasia", 27, 29, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1307", true, true),
        PSEUDOBUTYRIVIBRIO(308, "PSEUDOBUTYRIVIBRIO", "Pseudobutyrivibrio", 27, 30, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1308", true, true),
        PROPIONOBACTERIUM(309, "PROPIONOBACTERIUM", "Propionobacterium", 27, 31, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1309", true, true),
        /**
         * Bit 32 again: gut_panel2 is full. Like every gut panel, it has no index -1 entry.
         */
        VEILLONELLA(310, "VEILLONELLA", "Veillonella", 27, 32, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1310", true, true),
        // GUT_PANEL3 (panel id 28)
        ODORIBACTER(311, "ODORIBACTER", "Odoribacter", 28, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1311", true, true),
        DIALISTER(312, "DIALISTER", "Dialister", 28, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1312", true, true),
        LACTOBACILLUS_REUTERI_2(313, "LACTOBACILLUS_REUTERI_2", "Lactobacillus Reuteri 2", 28, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1313", true, true),
        BIFIDOBACTERIUM_LONGUM(314, "BIFIDOBACTERIUM_LONGUM", "Bifidobacterium Longum", 28, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1314", true, true),
        LACTOBACILLUS_CASEI(315, "LACTOBACILLUS_CASEI", "Lactobacillus Casei", 28, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1315", true, true),
        LACTOBACILLUS_PARACASEI(316, "LACTOBACILLUS_PARACASEI", "Lactobacillus Paracasei", 28, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1316", true, true),
        METHANOBACTERIALES(317, "METHANOBACTERIALES", "Methanobacteriales", 28, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1317", true, true),
        BIFIDOBACTERIUM_ANIMALIS(318, "BIFIDOBACTERIUM_ANIMALIS", "Bifidobacterium Animalis", 28, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1318", true, true),
        METHANOBREVIBACTER_SMITHII(319, "METHANOBREVIBACTER_SMITHII", "Methanobrevibacter Smithii", 28, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1319", true, true),
        STAPHYLOCOCCUS_1(320, "STAPHYLOCOCCUS_1", "Staphylococcus 1", 28, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1320", true, true),
        BLAUTIA(321, "BLAUTIA", "Blautia", 28, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1321", true, true),
        OSCILLOSPIRA(322, "OSCILLOSPIRA", "Oscillospira", 28, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1322", true, true),
        ALISTIPES(323, "ALISTIPES", "Alistipes", 28, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1323", true, true),
        PREVOTELLA_2(324, "PREVOTELLA_2", "Prevotella 2", 28, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1324", true, true),
        BUTYRIVIBRIO_CROSSOTUS(325, "BUTYRIVIBRIO_CROSSOTUS", "Butyrivibrio Crossotus", 28, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1325", true, true),
        FUSOBACTERIUM_1(326, "FUSOBACTERIUM_1", "Fusobacterium 1", 28, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1326", true, true),
        AKKERMANSIA_MUCINIPHILA_1(327, "AKKERMANSIA_MUCINIPHILA_1", "Akkermansia Muciniphila 1", 28, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1327", true, true),
        LACTOBACILLUS_RHAMNOSUS(328, "LACTOBACILLUS_RHAMNOSUS", "Lactobacillus Rhamnosus", 28, 18, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1328", true, true),
        ROSEBURIA_3(329, "ROSEBURIA_3", "Roseburia 3", 28, 19, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1329", true, true),
        EUBACTERIUM_1(330, "EUBACTERIUM_1", "Eubacterium 1", 28, 20, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1330", true, true),
        EGGERTHELLA(331, "EGGERTHELLA", "Eggerthella", 28, 21, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1331", true, true),
        FAECALIBACTERIUM_PRAUSNITZII_1(332, "FAECALIBACTERIUM_PRAUSNITZII_1", "Faecalibacterium Prausnitzii 1", 28, 22, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1332", true, true),
        BACTERIODES_VULGATUS_1(333, "BACTERIODES_VULGATUS_1", "Bacteriodes Vulgatus 1", 28, 23, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1333", true, true),
        COLLINSELLA_AEROFACIENS(334, "COLLINSELLA_AEROFACIENS", "Collinsella Aerofaciens", 28, 24, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1334", true, true),
        OXALOBACTER_FORMIGENES(335, "OXALOBACTER_FORMIGENES", "Oxalobacter Formigenes", 28, 25, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1335", true, true),
        NOCARDIA(336, "NOCARDIA", "Nocardia", 28, 26, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1336", true, true),
        DESULFOVIBRIO(337, "DESULFOVIBRIO", "Desulfovibrio", 28, 27, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1337", true, true),
        SUTTERELLA(338, "SUTTERELLA", "Sutterella", 28, 28, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1338", true, true),
        BACTERIODES_VULGATUS_2(339, "BACTERIODES_VULGATUS_2", "Bacteriodes Vulgatus 2", 28, 29, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1339", true, true),
        /**
         * Test ids jump from 339 to 500 here. The ids are only map keys in getLookup, so they need
         * not be contiguous.
         */
        COPROCOCCUS_EUTACTUS_1(500, "COPROCOCCUS_EUTACTUS_1", "Coprococcus Eutactus 1", 28, 30, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1500", true, true),
        DESULFOVIBRIO_PIGER_1(501, "DESULFOVIBRIO_PIGER_1", "Desulfovibrio Piger 1", 28, 31, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1501", true, true),
        /**
         * Bit 32 of gut_panel3, which is now full.
         */
        PREVOTELLA_3(502, "PREVOTELLA_3", "Prevotella 3", 28, 32, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1502", true, true),
        // GUT_PANEL4 (panel id 29)
        ENTEROCOCCUS(503, "ENTEROCOCCUS", "Enterococcus", 29, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1503", true, true),
        CORYNEBACTERIUM(504, "CORYNEBACTERIUM", "Corynebacterium", 29, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1504", true, true),
        /**
         * Constant name and code end in an underscore and the display name in a space, exactly as
         * written. lookupByTestCode finds this test only by "SPOROBACTERIUM_".
         */
        SPOROBACTERIUM_(505, "SPOROBACTERIUM_", "Sporobacterium ", 29, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1505", true, true),
        LEGIONELLA(506, "LEGIONELLA", "Legionella", 29, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1506", true, true),
        LISTERIA(507, "LISTERIA", "Listeria", 29, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1507", true, true),
        SALMONELLA(508, "SALMONELLA", "Salmonella", 29, 6, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1508", true, true),
        BIFIDOBACTERIUM_2(509, "BIFIDOBACTERIUM_2", "Bifidobacterium 2", 29, 7, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1509", true, true),
        CLOSTRIDIUM_1(510, "CLOSTRIDIUM_1", "Clostridium 1", 29, 8, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1510", true, true),
        SHIGELLA(511, "SHIGELLA", "Shigella", 29, 9, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1511", true, true),
        ESCHERICHIA(512, "ESCHERICHIA", "Escherichia", 29, 10, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1512", true, true),
        LEUCONOSTOC(513, "LEUCONOSTOC", "Leuconostoc", 29, 11, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1513", true, true),
        LACTOCOCCUS(514, "LACTOCOCCUS", "Lactococcus", 29, 12, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1514", true, true),
        PEDIOCOCCUS(515, "PEDIOCOCCUS", "Pediococcus", 29, 13, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1515", true, true),
        ALLISONELLA(516, "ALLISONELLA", "Allisonella", 29, 14, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1516", true, true),
        ANAEROSPOROBACTER(517, "ANAEROSPOROBACTER", "Anaerosporobacter", 29, 15, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1517", true, true),
        ROBINSONIELLA(518, "ROBINSONIELLA", "Robinsoniella", 29, 16, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1518", true, true),
        PARABACTEROIDES(519, "PARABACTEROIDES", "Parabacteroides", 29, 17, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1519", true, true),
        ACIDAMINOCOCCUS(520, "ACIDAMINOCOCCUS", "Acidaminococcus", 29, 18, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1520", true, true),
        BURKHOLDERIA(521, "BURKHOLDERIA", "Burkholderia", 29, 19, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1521", true, true),
        RALSTONIA(522, "RALSTONIA", "Ralstonia", 29, 20, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1522", true, true),
        PROTEUS(523, "PROTEUS", "Proteus", 29, 21, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1523", true, true),
        LACTOBACILLUS_2(524, "LACTOBACILLUS_2", "Lactobacillus 2", 29, 22, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1524", true, true),
        BIFIDOBACTERIUM_3(525, "BIFIDOBACTERIUM_3", "Bifidobacterium 3", 29, 23, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1525", true, true),
        ENTEROCOCCUS_FAECALIS_2(526, "ENTEROCOCCUS_FAECALIS_2", "Enterococcus Faecalis 2", 29, 24, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1526", true, true),
        ENTEROBACTERIUM_2(527, "ENTEROBACTERIUM_2", "Enterobacterium 2", 29, 25, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1527", true, true),
        ATOPOBIUM(528, "ATOPOBIUM", "Atopobium", 29, 26, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1528", true, true),
        PREVOTELLA_4(529, "PREVOTELLA_4", "Prevotella 4", 29, 27, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1529", true, true),
        RUMINOCOCCUS_2(530, "RUMINOCOCCUS_2", "Ruminococcus 2", 29, 28, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1530", true, true),
        FAECALIBACTERIUM_1(531, "FAECALIBACTERIUM_1", "Faecalibacterium 1", 29, 29, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1531", true, true),
        LACTOBACILLUS_PLANTARUM_2(532, "LACTOBACILLUS_PLANTARUM_2", "Lactobacillus Plantarum 2", 29, 30, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1532", true, true),
        ACTINOBACTERIA(533, "ACTINOBACTERIA", "Actinobacteria", 29, 31, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1533", true, true),
        /**
         * Bit 32 of gut_panel4, which is now full.
         */
        BACTEROIDETES(534, "BACTEROIDETES", "Bacteroidetes", 29, 32, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1534", true, true),
        // GUT_PANEL5 (panel id 30)
        FIRMICUTES(535, "FIRMICUTES", "Firmicutes", 30, 1, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1535", true, true),
        PROTEOBACTERIA(536, "PROTEOBACTERIA", "Proteobacteria", 30, 2, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1536", true, true),
        FIRMICUTES_BACTERIODETES(537, "FIRMICUTES_BACTERIODETES", "Firmicutes Bacteriodetes", 30, 3, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1537", true, true),
        GRAMP_GRAMN(538, "GRAMP_GRAMN", "Gramp Gramn", 30, 4, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1538", true, true),
        /**
         * The last constant, ended by the semicolon. GUT_PANEL5 uses bits 1 to 5, and GUT_PAC in
         * TestPackages gathers 32 + 32 + 32 + 32 + 5 = 133 gut tests.
         */
        DIVERSITY_INDEX(539, "DIVERSITY_INDEX", "Diversity Index", 30, 5, CompanyName.VIBRANT_WELLNESS, TestInstruments.TSP, "Serum", 14, "VA1539", true, true);

        /**
         * Key of getLookup and the value TestPackages stores in its int arrays.
         */
        private final int testId;
        /**
         * Key of lookupByTestCode, compared case-sensitively.
         */
        private final String testCode;
        private final String testName;
        /**
         * Must equal the id of a DiagnosisPanels constant: panels find their tests only by
         * comparing this int, so a wrong id leaves the test out of every panel list.
         */
        private final int panelId;
        private final int index;
        private final CompanyName companyName;
        /**
         * Kept as the enum so callers can get both its display name (getTestInstrument) and the
         * constant (getTestInstrumentEnum).
         */
        private final TestInstruments testInstrument;
        private final String sampleType;
        private final int stability;
        private final String uniqueEMRCode;
        private final boolean isLDT;
        private final boolean isVibrantTM;

        /**
         * Both maps are filled once in the static block and returned live by their getters. A
         * caller that puts into them changes every later lookup.
         */
        private static final HashMap<Integer, DiagnosisTests> lookup = new HashMap<Integer, DiagnosisTests>();
        private static final HashMap<String, DiagnosisTests> lookupByTestCode = new HashMap<String, DiagnosisTests>();

        static {
            // Filled in a static block because enum constants are built before the enum's other
            // static fields. A constructor could not add itself to these maps. If two tests ever
            // shared an id or code, the one declared later would win.
            for (DiagnosisTests test : DiagnosisTests.values()) {
                lookup.put(test.getTestId(), test);
                lookupByTestCode.put(test.getTestCode(), test);
            }
        }

        /**
         * The argument order must match every constant above. panelId and index are both ints, so
         * a swap would still compile and move a test to the wrong panel or bit.
         */
        DiagnosisTests(int testId, String testCode, String testName, int panelId, int index, CompanyName companyName,
                TestInstruments testInstrument, String sampleType, int stability, String uniqueEMRCode, boolean isLDT,
                boolean isVibrantTM) {
            this.testId = testId;
            this.testCode = testCode;
            this.testName = testName;
            this.panelId = panelId;
            this.index = index;
            this.companyName = companyName;
            this.testInstrument = testInstrument;
            this.sampleType = sampleType;
            this.stability = stability;
            this.uniqueEMRCode = uniqueEMRCode;
            this.isLDT = isLDT;
            this.isVibrantTM = isVibrantTM;
        }

        public int getTestId() { return testId; }
        public String getTestCode() { return testCode; }
        public String getTestName() { return testName; }
        public int getPanelId() { return panelId; }
        /**
         * Positive for a bit, -1 for a panel test or NONE, and -2 or below for a calculated test;
         * callers split these cases by comparing with 0 and -2.
         */
        public int getIndex() { return index; }
        public CompanyName getCompanyName() { return companyName; }
        /**
         * Gives the instrument's display name through TestInstruments.getName, e.g. "TSP" for TSP;
         * use getTestInstrumentEnum to compare instruments.
         */
        public String getTestInstrument() { return testInstrument.getName(); }
        public TestInstruments getTestInstrumentEnum() { return testInstrument; }
        /** One of "Serum", "Urine", "EDTA" and "Plasma". */
        public String getSampleType() { return sampleType; }
        /** Days the sample stays stable for this test. */
        public int getStability() { return stability; }
        /**
         * The ""VA" codes are unique per test above, but no map here is keyed by them; finding a
         * test by EMR code means scanning values().
         */
        public String getUniqueEMRCode() { return uniqueEMRCode; }
        public boolean isLDT() { return isLDT; }
        public boolean isVibrantTM() { return isVibrantTM; }

        /** Keyed by test id. This is the live table, not a copy. */
        public static HashMap<Integer, DiagnosisTests> getLookup() { return lookup; }

        /**
         * Keyed by exact test code, e.g. "GLUC_D" finds GLUCOSE_DIABETES and "gluc_d" finds
         * nothing. Like getLookup, it is the live table.
         */
        public static HashMap<String, DiagnosisTests> getLookupByTestCode() { return lookupByTestCode; }

        /** Null when no test has this id. */
        public static DiagnosisTests getTestEnum(int testId) { return lookup.get(testId); }

        /** The test of the panel at this index (bit or calculation index), or null. */
        public static DiagnosisTests getTestId(DiagnosisPanels panel, int index) {
            // Scans every constant in declaration order and returns the first with both the
            // panel's id and the index. Index -1 finds the panel test, and NONE for UNKNOWN_PANEL.
            // It returns null for a panel without one, such as GUT_PANEL1.
            for (DiagnosisTests test : DiagnosisTests.values()) {
                if (test.getPanelId() == panel.getPanelId() && test.getIndex() == index) {
                    return test;
                }
            }
            return null;
        }

        /**
         * Column of a calculated test (index -2 and below) in master_list_calculation_list,
         * counted after sample_id; -1 when the index is not a calculation index.
         */
        public static int getCalulationIndex(DiagnosisPanels panel, int index) {
            // Looks up the test first so that an index no test of this panel uses gives -1, even
            // when it is -2 or below.
            DiagnosisTests test = getTestId(panel, index);
            // Worked numbers: RENAL_PANEL with -4 finds BUN_CREATININE_RATIO and gives -(-4) - 1 =
            // 3. Index -1 gives -1 before the formula is used, and so does any positive bit.
            return (test == null || index > -2) ? -1 : -index - 1;
        }

        /** The genotyped tests of the genomics panel (its panel test excluded). */
        public static List<DiagnosisTests> getGenomicsTests() {
            List<DiagnosisTests> genomicsTests = new ArrayList<DiagnosisTests>();
            // Goes through DiagnosisPanels.getTestList, so the result keeps declaration order:
            // CYP2D6, CYP2C19, CYP2C9, CYP3A4, CYP3A5, MTHFR, FACTOR_II, FACTOR_V_LEIDEN, VKORC1,
            // APOE.
            for (DiagnosisTests test : DiagnosisPanels.getTestList(DiagnosisPanels.GENOMICS_PANEL)) {
                // Index > 0 drops GENOMICS_PANEL (index -1) and would drop any calculated test
                // too.
                if (test.getIndex() > 0) {
                    genomicsTests.add(test);
                }
            }
            return genomicsTests;
        }
    }

    /**
     * The panels: each owns one int bitmask column in selected_test_list, pending_test_list and
     * new_result_test_list, one result table in vibrant_america_test_result and one master-list
     * table (the same name with "Result_" replaced by "master_list_") in
     * vibrant_america_test_result_ml. UNKNOWN_PANEL and LUPUS_PANEL have neither.
     */
    public enum DiagnosisPanels {
        /**
         * Panel id 0 holds only NONE. Its null names make getColumnName(0), getResultTableName(0)
         * and getMasterListTableName(0) return null.
         */
        UNKNOWN_PANEL(0, "Unknown", null, null),
        CELIAC_PANEL(1, "Celiac Disease", "celiac_panel", "Result_celiac_panel"),
        ANEMIA_PANEL(2, "Anemia", "anemia_panel", "Result_anemia_panel"),
        FOOD_ALLERGY_PROFILE(3, "Food Allergy Profile", "food_allergy_profile", "Result_food_allergy_profile"),
        UPPER_RESPIRATORY_PANEL(4, "Upper Respiratory Disorder Profile", "upper_respiratory_panel", "Result_upper_respiratory_panel"),
        RHEUMATOID_ARTHRITIS_PANEL(5, "Rheumatoid Arthritis", "rheumatoid_arthritis_panel", "Result_rheumatoid_arthritis_panel"),
        ANA_PANEL(6, "ANA", "ana_panel", "Result_ana_panel"),
        ENA_6_PANEL(7, "ENA Profile", "ena_6_panel", "Result_ena_6_panel"),
        CONNECTIVE_TISSUE_PANEL(8, "Connective Tissue Disease", "connective_tissue_panel", "Result_connective_tissue_panel"),
        /**
         * No DiagnosisTests constant carries panel id 9, so getTestList(LUPUS_PANEL) is empty and
         * its table names are null.
         */
        LUPUS_PANEL(9, "Lupus", null, null),
        CARDIAC_PANEL(10, "Cardiac Health", "cardiac_panel", "Result_cardiac_panel"),
        FATTY_ACID_PANEL(11, "Fatty Acids", "fatty_acid_panel", "Result_fatty_acid_panel"),
        DIABETES_PANEL(12, "Diabetes", "diabetes_panel", "Result_diabetes_panel"),
        LIVER_PANEL(13, "Liver Function", "liver_panel", "Result_liver_panel"),
        RENAL_PANEL(14, "Renal Function", "renal_panel", "Result_renal_panel"),
        THYROID_PANEL(15, "Thyroid", "thyroid_panel", "Result_thyroid_panel"),
        HORMONAL_STATUS_PANEL(16, "Hormones", "hormonal_status_panel", "Result_hormonal_status_panel"),
        /**
         * HEMATOLOGY_PANEL's bit tests are the six percentages at bits 1 to 6.
         */
        HEMATOLOGY_PANEL(17, "Hematology", "hematology_panel", "Result_hematology_panel"),
        /**
         * Only the panel test HEMATOLOGY_RETIC_PANEL carries panel id 18, so this panel's list
         * holds one test and getGenomicsTests-style filtering (index > 0) of it would be empty.
         */
        HEMATOLOGY_RETIC_PANEL(18, "Reticulocyte and Hematology", "hematology_retic_panel", "Result_hematology_retic_panel"),
        TUMOR_MARKER_PANEL(19, "Tumor Markers", "tumor_marker_panel", "Result_tumor_marker_panel"),
        OTHER_MARKERS_PANEL(20, "Other Markers", "other_markers_panel", "Result_other_markers_panel"),
        GENOMICS_PANEL(21, "Genomics", "genomics_panel", "Result_genomics_panel"),
        GENOMICS_CARDIAC_PANEL1(22, "Cardiac Genomics", "genomics_cardiac_panel1", "Result_genomics_cardiac_panel1"),
        WELLNESS_HLA_PANEL1(23, "Celiac HLA Genetics", "wellness_hla_panel1", "Result_wellness_hla_panel1"),
        /**
         * The two wheat zoomer panels share the display name "Wheat Zoomer", and the five gut
         * panels share another. Display names are not unique, so lookups use the id.
         */
        WHEAT_ZOOMER_PANEL1(24, "Wheat Zoomer", "wheat_zoomer_panel1", "Result_wheat_zoomer_panel1"),
        WHEAT_ZOOMER_PANEL2(25, "Wheat Zoomer", "wheat_zoomer_panel2", "Result_wheat_zoomer_panel2"),
        GUT_PANEL1(26, "Gut Pathogens", "gut_panel1", "Result_gut_panel1"),
        GUT_PANEL2(27, "Gut Pathogens", "gut_panel2", "Result_gut_panel2"),
        GUT_PANEL3(28, "Gut Pathogens", "gut_panel3", "Result_gut_panel3"),
        GUT_PANEL4(29, "Gut Pathogens", "gut_panel4", "Result_gut_panel4"),
        /**
         * The last panel. Ids run 0 to 30 without gaps, but lookup_int does not rely on that.
         */
        GUT_PANEL5(30, "Gut Pathogens", "gut_panel5", "Result_gut_panel5");

        private final int panelId;
        /**
         * Shown to users; not unique, see the wheat zoomer and gut panels.
         */
        private final String panelDisplayName;
        /**
         * The bitmask column name in the tracking tables; null for UNKNOWN_PANEL and LUPUS_PANEL.
         */
        private final String panelColumnName;
        /**
         * Table name in the test result schema; the master-list name is derived from it rather
         * than stored.
         */
        private final String resultTableName;

        /**
         * Keyed by panel id and filled in the static block, after all constants exist.
         * getLookup_int hands out this live map.
         */
        private static final HashMap<Integer, DiagnosisPanels> lookup_int = new HashMap<Integer, DiagnosisPanels>();

        static {
            for (DiagnosisPanels panel : DiagnosisPanels.values()) {
                lookup_int.put(panel.getPanelId(), panel);
            }
        }

        DiagnosisPanels(int panelId, String panelDisplayName, String panelColumnName, String resultTableName) {
            this.panelId = panelId;
            this.panelDisplayName = panelDisplayName;
            this.panelColumnName = panelColumnName;
            this.resultTableName = resultTableName;
        }

        public int getPanelId() { return panelId; }
        public String getPanelDisplayName() { return panelDisplayName; }
        public String getPanelColumnName() { return panelColumnName; }
        public String getResultTableName() { return resultTableName; }

        /**
         * Derives the master-list name by text replacement, e.g. "Result_celiac_panel" gives
         * "master_list_celiac_panel". A panel with no result table gives null.
         */
        public String getPanelMasterListTableName() {
            return resultTableName == null ? null : resultTableName.replace("Result_", "master_list_");
        }

        public static HashMap<Integer, DiagnosisPanels> getLookup_int() { return lookup_int; }

        /** Null when no panel has this id. */
        public static DiagnosisPanels get(int panelId) { return lookup_int.get(panelId); }

        /**
         * panelId must be a known id: get returns null for any other, and then the call fails
         * before a name can be read. LUPUS_PANEL's id returns null.
         */
        public static String getColumnName(int panelId) { return get(panelId).getPanelColumnName(); }

        /**
         * Same precondition as getColumnName; gives e.g. "Result_renal_panel" for 14.
         */
        public static String getResultTableName(int panelId) { return get(panelId).getResultTableName(); }

        /**
         * Same precondition; gives e.g. "master_list_renal_panel" for 14.
         */
        public static String getMasterListTableName(int panelId) { return get(panelId).getPanelMasterListTableName(); }

        /** A new list, in index order, that the caller may change. */
        public static ArrayList<DiagnosisTests> getTestList(DiagnosisPanels panel) {
            // Tests come out in declaration order, not sorted by index. ANEMIA_PANEL gives bits 1
            // to 4, then TIBC (-3), TRANSFERRIN_SATURATION (-7) and ANEMIA_PANEL (-1). Panel tests
            // and calculated tests are included; filter on getIndex() to drop them.
            ArrayList<DiagnosisTests> tests = new ArrayList<DiagnosisTests>();
            for (DiagnosisTests test : DiagnosisTests.values()) {
                // Matches by the int panel id alone, so a test whose panelId matches no panel is
                // never returned for any panel.
                if (test.getPanelId() == panel.getPanelId()) {
                    tests.add(test);
                }
            }
            return tests;
        }
    }

    /**
     * Orderable packages. The id is the package's group id in requisition.xml; the test list holds
     * the test ids the package orders.
     */
    public enum TestPackages {
        /**
         * The constructor turns these constants into their ids in the given order, so getTestList
         * gives [155, 124, 130, 402].
         */
        ALLERGY_PROFILE(33, DiagnosisTests.TOTAL_IGE, DiagnosisTests.WHEAT, DiagnosisTests.SEAFOOD_MIX, DiagnosisTests.CORN),
        CELIAC_AND_NUTRITION_2(90, DiagnosisTests.TTG_IgA, DiagnosisTests.TTG_IgG, DiagnosisTests.DGP_IgA, DiagnosisTests.DGP_IgG,
                DiagnosisTests.TOTAL_IgA),
        /**
         * Explicit lists may hold calculated tests such as TIBC and TRANSFERRIN_SATURATION, unlike
         * the testsOf lists, which keep bit tests only.
         */
        ANEMIA(36, DiagnosisTests.FERRITIN, DiagnosisTests.IRON, DiagnosisTests.UIBC, DiagnosisTests.TIBC, DiagnosisTests.TRANSFERRIN,
                DiagnosisTests.TRANSFERRIN_SATURATION),
        /**
         * The same six tests as ANEMIA under group id 92. Both stay because getPackage is keyed by
         * id.
         */
        ANEMIA_NEW(92, DiagnosisTests.FERRITIN, DiagnosisTests.IRON, DiagnosisTests.UIBC, DiagnosisTests.TIBC,
                DiagnosisTests.TRANSFERRIN, DiagnosisTests.TRANSFERRIN_SATURATION),
        /**
         * Spans four panels (rheumatoid arthritis, ANA, ENA and connective tissue) but none of
         * their panel tests.
         */
        CONNECTIVE_TISSUE_DISEASE_ALL(39, DiagnosisTests.ANA1, DiagnosisTests.ANA2, DiagnosisTests.ANA3, DiagnosisTests.SSA,
                DiagnosisTests.SSB, DiagnosisTests.SM, DiagnosisTests.SM_RNP, DiagnosisTests.SCL_70, DiagnosisTests.JO_1,
                DiagnosisTests.DS_DNA, DiagnosisTests.CENTROMERE, DiagnosisTests.CHROMATIN, DiagnosisTests.HISTONE,
                DiagnosisTests.RNA_POL_III, DiagnosisTests.RF, DiagnosisTests.ANTI_CCP3),
        /**
         * Adds HS_CRP from the cardiac panel, so a package's tests need not share a panel.
         */
        RHEUMATOID_ARTHRITIS(40, DiagnosisTests.RF, DiagnosisTests.ANTI_CCP3, DiagnosisTests.HS_CRP),
        CONNECTIVE_TISSUE_PANEL(81, DiagnosisTests.ANA1, DiagnosisTests.ANA2, DiagnosisTests.ANA3, DiagnosisTests.SSA,
                DiagnosisTests.SSB, DiagnosisTests.SM, DiagnosisTests.SM_RNP, DiagnosisTests.SCL_70, DiagnosisTests.JO_1,
                DiagnosisTests.DS_DNA, DiagnosisTests.CENTROMERE, DiagnosisTests.CHROMATIN, DiagnosisTests.HISTONE,
                DiagnosisTests.RNA_POL_III),
        /**
         * Holds the calculated ApoB/ApoA-1 ratio and the fatty acid tests, but not COQ_10.
         */
        CARDIAC_HEALTH_ALL(41, DiagnosisTests.TRIGLYCERIDES, DiagnosisTests.APO_A1, DiagnosisTests.APO_B,
                DiagnosisTests.APO_A1_APO_B_RATIO, DiagnosisTests.LPPLA2, DiagnosisTests.HOMOCYSTEINE, DiagnosisTests.HS_CRP,
                DiagnosisTests.OX_LDL, DiagnosisTests.HS_CARDIAC_TROPONIN, DiagnosisTests.MPO, DiagnosisTests.ST2,
                DiagnosisTests.SD_LDL, DiagnosisTests.LP_A, DiagnosisTests.ALPHA_LINOLENIC, DiagnosisTests.EICOSAPENTAENOIC_ACID,
                DiagnosisTests.DOCOSAPENTAENOIC_ACID, DiagnosisTests.DOCOSAHEXAENOIC_ACID, DiagnosisTests.LINOLEIC_ACID,
                DiagnosisTests.ARACHIDONIC_ACID, DiagnosisTests.TOTAL_OMEGA_3, DiagnosisTests.TOTAL_OMEGA_6,
                DiagnosisTests.OMEGA_3_INDEX),
        CARDIAC_HEALTH_PANEL(42, DiagnosisTests.TRIGLYCERIDES, DiagnosisTests.APO_A1, DiagnosisTests.APO_B,
                DiagnosisTests.APO_A1_APO_B_RATIO, DiagnosisTests.LPPLA2, DiagnosisTests.HOMOCYSTEINE, DiagnosisTests.HS_CRP,
                DiagnosisTests.OX_LDL, DiagnosisTests.HS_CARDIAC_TROPONIN, DiagnosisTests.MPO, DiagnosisTests.ST2,
                DiagnosisTests.SD_LDL, DiagnosisTests.LP_A),
        /**
         * The same test list as CARDIAC_HEALTH_ALL under group id 93.
         */
        CARDIAC_HEALTH_PANEL_2(93, DiagnosisTests.TRIGLYCERIDES, DiagnosisTests.APO_A1, DiagnosisTests.APO_B,
                DiagnosisTests.APO_A1_APO_B_RATIO, DiagnosisTests.LPPLA2, DiagnosisTests.HOMOCYSTEINE, DiagnosisTests.HS_CRP,
                DiagnosisTests.OX_LDL, DiagnosisTests.HS_CARDIAC_TROPONIN, DiagnosisTests.MPO, DiagnosisTests.ST2,
                DiagnosisTests.SD_LDL, DiagnosisTests.LP_A, DiagnosisTests.ALPHA_LINOLENIC, DiagnosisTests.EICOSAPENTAENOIC_ACID,
                DiagnosisTests.DOCOSAPENTAENOIC_ACID, DiagnosisTests.DOCOSAHEXAENOIC_ACID, DiagnosisTests.LINOLEIC_ACID,
                DiagnosisTests.ARACHIDONIC_ACID, DiagnosisTests.TOTAL_OMEGA_3, DiagnosisTests.TOTAL_OMEGA_6,
                DiagnosisTests.OMEGA_3_INDEX),
        INFLAMMATION(45, DiagnosisTests.LPPLA2, DiagnosisTests.HOMOCYSTEINE, DiagnosisTests.HS_CRP, DiagnosisTests.OX_LDL,
                DiagnosisTests.HS_CARDIAC_TROPONIN, DiagnosisTests.MPO),
        /**
         * FERRITIN comes from the anemia panel, ADIPONECTIN and LEPTIN from the diabetes panel.
         */
        INSULIN_RESISTANCE(69, DiagnosisTests.FERRITIN, DiagnosisTests.ADIPONECTIN, DiagnosisTests.LEPTIN),
        INSULIN_RESISTANCE_2(91, DiagnosisTests.FERRITIN, DiagnosisTests.ADIPONECTIN, DiagnosisTests.LEPTIN,
                DiagnosisTests.GLUCOSE_DIABETES, DiagnosisTests.HEMOGLOBIN_A1C),
        DIABETES(70, DiagnosisTests.GLUCOSE_DIABETES, DiagnosisTests.HEMOGLOBIN_A1C, DiagnosisTests.GLYCOMARK, DiagnosisTests.GSP),
        /**
         * A package may hold a single test; this one is TOTAL_IGE alone.
         */
        UPPER_RESPIRATORY_DISORDER(68, DiagnosisTests.TOTAL_IGE),
        /**
         * testsOf runs while this constant is built and gives the 31 bit tests of panel 24 plus
         * the 17 of panel 25, 48 ids in all. The two panel tests are left out.
         */
        WHEAT_ZOOMER(73, testsOf(DiagnosisPanels.WHEAT_ZOOMER_PANEL1, DiagnosisPanels.WHEAT_ZOOMER_PANEL2)),
        /**
         * Gives 133 ids: bits 1 to 32 of gut panels 1 to 4 and bits 1 to 5 of gut panel 5.
         */
        GUT_PAC(78, testsOf(DiagnosisPanels.GUT_PANEL1, DiagnosisPanels.GUT_PANEL2, DiagnosisPanels.GUT_PANEL3,
                DiagnosisPanels.GUT_PANEL4, DiagnosisPanels.GUT_PANEL5)),
        /**
         * Gives the ten genomics tests, the same list getGenomicsTests returns.
         */
        GENETIC_COMPREHENSIVE_PDX(63, testsOf(DiagnosisPanels.GENOMICS_PANEL)),
        FACTOR_II_V_PANEL(64, DiagnosisTests.MTHFR, DiagnosisTests.FACTOR_II, DiagnosisTests.FACTOR_V_LEIDEN),
        GENOMICS_PSYCHIATRY(65, DiagnosisTests.CYP2D6, DiagnosisTests.CYP2C19, DiagnosisTests.CYP2C9),
        GENETIC_PAIN_MGMT(66, DiagnosisTests.CYP2D6, DiagnosisTests.CYP3A4, DiagnosisTests.CYP3A5),
        GENETIC_CARDIOLOGY(67, DiagnosisTests.CYP2D6, DiagnosisTests.CYP2C19, DiagnosisTests.CYP3A4, DiagnosisTests.VKORC1,
                DiagnosisTests.APOE),
        GENETIC_MARKERS(75, DiagnosisTests.MTHFR, DiagnosisTests.APOE),
        /**
         * The last constant. Its two tests are a subset of FACTOR_II_V_PANEL's three.
         */
        FACTOR_II_V(76, DiagnosisTests.FACTOR_II, DiagnosisTests.FACTOR_V_LEIDEN);

        private final int packageId;
        /**
         * Test ids rather than constants. getTestList hands out a clone, so the array set here
         * never changes after construction.
         */
        private final int[] testList;

        /**
         * Filled in the static block from every constant's package id. If two packages shared an
         * id, getPackage would return the one declared later.
         */
        private static final HashMap<Integer, TestPackages> lookup = new HashMap<Integer, TestPackages>();

        static {
            for (TestPackages pkg : TestPackages.values()) {
                lookup.put(pkg.getPackageId(), pkg);
            }
        }

        /**
         * Varargs accept both the explicit lists and the arrays testsOf returns; an empty list
         * would give an empty int array.
         */
        TestPackages(int packageId, DiagnosisTests... tests) {
            this.packageId = packageId;
            this.testList = new int[tests.length];
            for (int i = 0; i < tests.length; i++) {
                this.testList[i] = tests[i].getTestId();
            }
        }

        /** The tests of these panels that have a bit (panel tests left out). */
        private static DiagnosisTests[] testsOf(DiagnosisPanels... panels) {
            // Called from constant arguments while the enum is still being built. It may read
            // other enums, but no static field of TestPackages such as lookup, which is still null
            // then.
            List<DiagnosisTests> tests = new ArrayList<DiagnosisTests>();
            for (DiagnosisPanels panel : panels) {
                for (DiagnosisTests test : DiagnosisPanels.getTestList(panel)) {
                    // Index > 0 keeps the bit tests and drops panel tests (-1) and calculated
                    // tests (-2 and below).
                    if (test.getIndex() > 0) {
                        tests.add(test);
                    }
                }
            }
            // Keeps panel order first, then each panel's declaration order.
            return tests.toArray(new DiagnosisTests[0]);
        }

        public int getPackageId() { return packageId; }

        /** A copy, so callers cannot change the package. */
        public int[] getTestList() { return testList.clone(); }

        /** Null when no package has this id. */
        public static TestPackages getPackage(int packageId) { return lookup.get(packageId); }
    }

    /** The instruments that run the tests; the name is what DiagnosisTests.getTestInstrument() returns. */
    public enum TestInstruments {
        /**
         * The text given to the constructor is what getName and DiagnosisTests.getTestInstrument
         * return; the constant name is only the code's key.
         */
        ROCHE("Roche"),
        /**
         * Marks calculated tests: every entry with index -2 or below above uses this constant.
         */
        ROCHE_CALCULATION("Roche Calculation"),
        TSP("TSP"),
        /**
         * The constant name and the display name differ here, so compare with the enum, not with
         * the text.
         */
        XEVO_TQS("Waters"),
        VG("VG");

        private final String name;

        TestInstruments(String name) { this.name = name; }

        public String getName() { return name; }
    }

    /** Tubes received with a sample; the text is the requisition form's field name for the count. */
    public enum TubeType {
        /**
         * The text is lower case, e.g. "sst" for SST, matching the form field names.
         */
        SST("sst"),
        EDTA("edta"),
        PLASMA("plasma"),
        URINE("urine"),
        ESR("esr"),
        SWAB("swab");

        private final String tubeType;

        TubeType(String tubeType) { this.tubeType = tubeType; }

        public String getTubeType() { return tubeType; }
    }

    /** Sample types a Roche order is split by. */
    public enum TestSampleType {
        /**
         * No texts or lookup: callers use name() or ordinal(). Reordering or renaming the
         * constants changes what those give.
         */
        SERUM, URINE, EDTA, PLASMA
    }

    /** Declared from the lower to the higher report: callers keep the lower one by compareTo. */
    public enum ReportType {
        /**
         * Declared first so that PRELIMINARY.compareTo(FINAL) is negative; adding a type means
         * placing it by rank.
         */
        PRELIMINARY("Preliminary"),
        FINAL("Final");

        private final String reportType;

        ReportType(String reportType) { this.reportType = reportType; }

        /**
         * The text is the capitalised word, e.g. "Final"; it is not the constant name.
         */
        public String getReportType() { return reportType; }
    }

    /** Payment methods; the text is what sample_payment_method and sample_data.payment_method hold. */
    public enum PaymentType {
        INSURANCE("INSURANCE"),
        CREDIT("CREDIT"),
        /**
         * The stored text "CASH/CHEQUE" differs from the constant name, so parse stored values
         * with get, not valueOf.
         */
        CASH_OR_CHEQUE("CASH/CHEQUE"),
        /**
         * Stored with a space, "CUSTOMER PAY".
         */
        CUSTOMER_PAY("CUSTOMER PAY"),
        DECLINE("DECLINE");

        private final String paymentTypeStr;
        /**
         * Keyed by the exact stored text; get("insurance") in lower case returns null.
         */
        private static final HashMap<String, PaymentType> lookup = new HashMap<String, PaymentType>();

        static {
            for (PaymentType type : PaymentType.values()) {
                // Filled after all constants exist, for the same reason as the test lookups.
                lookup.put(type.getPaymentTypeStr(), type);
            }
        }

        PaymentType(String paymentTypeStr) { this.paymentTypeStr = paymentTypeStr; }

        public String getPaymentTypeStr() { return paymentTypeStr; }

        /** Null for an unknown text. */
        public static PaymentType get(String paymentTypeStr) { return lookup.get(paymentTypeStr); }
    }

    /** sample_data.claim values. */
    public enum ClaimStatus {
        /**
         * Stored with a space, "NOT READY".
         */
        NOT_READY("NOT READY"),
        /**
         * getClaimStatus never returns READY. It is only set by code that moves a claim on.
         */
        READY("READY"),
        NO_INSURANCE("NO INSURANCE");

        private final String claimStatus;

        ClaimStatus(String claimStatus) { this.claimStatus = claimStatus; }

        public String getClaimStatus() { return claimStatus; }

        /** Only insurance makes a claim, which then waits to be made ready. */
        public static ClaimStatus getClaimStatus(PaymentType paymentType) {
            // Compares by identity, so null or any other payment type gives NO_INSURANCE, e.g.
            // CREDIT gives NO_INSURANCE.
            return paymentType == PaymentType.INSURANCE ? NOT_READY : NO_INSURANCE;
        }
    }

    /** Results of an insurance eligibility check. */
    public enum EligibilityStatus {
        /**
         * NOTSEND is written without a space while NOT_ELIGIBLE's text has one; get needs the text
         * exactly.
         */
        NOTSEND("NOTSEND"),
        PENDING("PENDING"),
        ELIGIBLE("ELIGIBLE"),
        NOT_ELIGIBLE("NOT ELIGIBLE"),
        ERROR("ERROR");

        private final String status;
        /**
         * Exact text keys; get("Eligible") returns null.
         */
        private static final HashMap<String, EligibilityStatus> lookup = new HashMap<String, EligibilityStatus>();

        static {
            for (EligibilityStatus s : EligibilityStatus.values()) {
                lookup.put(s.getStatus(), s);
            }
        }

        EligibilityStatus(String status) { this.status = status; }

        public String getStatus() { return status; }

        /** Null for an unknown text. */
        public static EligibilityStatus get(String status) { return lookup.get(status); }
    }

    /** How a result stands against its master-list ranges. */
    public enum MasterListRangeType {
        /**
         * The texts are capitalised words, "N/A" and "TNP". Callers use getMasterListRangeType for
         * display.
         */
        NORMAL("Normal"),
        MODERATE("Moderate"),
        ABNORMAL("Abnormal"),
        NA("N/A"),
        /**
         * Range type for a result that was not performed; MasterListRangeID has no constant of
         * this type.
         */
        TNP("TNP");

        private final String masterListRangeType;

        MasterListRangeType(String masterListRangeType) { this.masterListRangeType = masterListRangeType; }

        public String getMasterListRangeType() { return masterListRangeType; }
    }

    /**
     * Render ids of the master-list ranges, as written to lab_pending_test.result_render: the tens
     * digit is the range type (0 normal, 1 moderate, 2 abnormal, 3 critical), the units digit the
     * side (0 low, 1 high); -10 is no range.
     */
    public enum MasterListRangeID {
        /**
         * The int is the render id. Its tens digit is what get(int) compares.
         */
        NORMAL(0, MasterListRangeType.NORMAL, SampleTestStatus.RESULT_IN_RANGE),
        MODERATE(10, MasterListRangeType.MODERATE, SampleTestStatus.RESULT_BORDERLINE),
        ABNORMAL_LOW(20, MasterListRangeType.ABNORMAL, SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE),
        ABNORMAL_HIGH(21, MasterListRangeType.ABNORMAL, SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE),
        /**
         * Critical ranges share the ABNORMAL range type with ABNORMAL_LOW and ABNORMAL_HIGH. Only
         * the render id and the status keep them apart.
         */
        CRITICAL_LOW(30, MasterListRangeType.ABNORMAL, SampleTestStatus.RESULT_LOWER_CRITCAL),
        CRITICAL_HIGH(31, MasterListRangeType.ABNORMAL, SampleTestStatus.RESULT_HIGHER_CRITCAL),
        /**
         * Java's int division truncates toward zero, so -10 / 10 = -1: a tens digit of -1 selects
         * NA in get(int).
         */
        NA(-10, MasterListRangeType.NA, SampleTestStatus.NO_REFERENCE_RANGE);

        private final int masterListRangeLISID1;
        private final MasterListRangeType rangeType;
        private final SampleTestStatus sampleTestStatus;

        MasterListRangeID(int masterListRangeLISID1, MasterListRangeType rangeType, SampleTestStatus sampleTestStatus) {
            this.masterListRangeLISID1 = masterListRangeLISID1;
            this.rangeType = rangeType;
            this.sampleTestStatus = sampleTestStatus;
        }

        public int getMasterListRangeLISID1() { return masterListRangeLISID1; }

        /** The range type of a render id's tens digit (render / 10); NA when none matches. */
        public static MasterListRangeType get(int tensDigit) {
            // Worked numbers: render 31 gives tens digit 3, and CRITICAL_LOW (30 / 10 = 3) is the
            // first match, returning ABNORMAL. Tens digit 1 finds MODERATE, and 5 finds nothing
            // and returns NA.
            for (MasterListRangeID id : MasterListRangeID.values()) {
                // Integer division drops the side digit, so 20 and 21 both match tens digit 2 and
                // the first, ABNORMAL_LOW, decides; both give the same type.
                if (id.masterListRangeLISID1 / 10 == tensDigit) {
                    return id.rangeType;
                }
            }
            return MasterListRangeType.NA;
        }

        /** The render id of a status; NA when the status has none. */
        public static MasterListRangeID get(SampleTestStatus status) {
            // Each constant has a different status, so at most one matches. A null status, or one
            // with no constant such as RESULT_UNKNOWN_ERROR, gives NA (-10).
            for (MasterListRangeID id : MasterListRangeID.values()) {
                if (id.sampleTestStatus == status) {
                    return id;
                }
            }
            return NA;
        }

        /**
         * Package-private and exact: only the seven render ids match, e.g. 21 gives
         * RESULT_GREATER_THAN_REFERENCE_RANGE, and 22 or 5 give null.
         */
        static SampleTestStatus statusOf(int render) {
            for (MasterListRangeID id : MasterListRangeID.values()) {
                if (id.masterListRangeLISID1 == render) {
                    return id.sampleTestStatus;
                }
            }
            return null;
        }
    }

    /** Maps a render id (see MasterListRangeID) to the status it reports. */
    public enum MasterListRangeAndSampleTestStatus {
        /**
         * The lone semicolon declares no constants, so this enum is only a holder for its static
         * method and can never be instantiated.
         */
        ;

        /** RESULT_UNKNOWN_ERROR for a render id that has no status. */
        public static SampleTestStatus getSampleTestStatus(int render) {
            SampleTestStatus status = MasterListRangeID.statusOf(render);
            // Turns statusOf's null into a status, so callers always get a non-null value, e.g.
            // render 22 gives RESULT_UNKNOWN_ERROR.
            return status == null ? SampleTestStatus.RESULT_UNKNOWN_ERROR : status;
        }
    }

    /** sample_data.sample_processing_status values. */
    public enum SampleStatus {
        /**
         * Declared in the order a sample moves through, but nothing here compares them; the texts
         * are what the column holds.
         */
        TEST_ORDER_RECEIVED("TEST ORDER RECEIVED"),
        BLOOD_DRAW_SCHEDULED("BLOOD DRAW SCHEDULED"),
        SAMPLE_DRAWN("SAMPLE DRAWN"),
        SAMPLE_SHIPPED("SAMPLE SHIPPED"),
        SAMPLE_RECEIVED("SAMPLE RECEIVED"),
        READY_TO_APPROVE("READY TO APPROVE"),
        REPORT_GENERATED("REPORT GENERATED"),
        REPORT_DELIVERED("REPORT DELIVERED");

        private final String sampleStatus;
        /**
         * Exact text keys with spaces, e.g. "SAMPLE RECEIVED"; the constant name SAMPLE_RECEIVED
         * is not a key.
         */
        private static final HashMap<String, SampleStatus> lookup = new HashMap<String, SampleStatus>();

        static {
            for (SampleStatus s : SampleStatus.values()) {
                lookup.put(s.getSampleStatus(), s);
            }
        }

        SampleStatus(String sampleStatus) { this.sampleStatus = sampleStatus; }

        public String getSampleStatus() { return sampleStatus; }

        /** Null for an unknown text. */
        public static SampleStatus get(String sampleStatus) { return lookup.get(sampleStatus); }
    }

    /** Collection time bucket, as in report_master_list_tracking.sample_time ('N/A' matches both). */
    public enum SampleTime {
        AM("AM"),
        PM("PM"),
        /**
         * The stored text is "N/A", not the constant name NA.
         */
        NA("N/A");

        private final String time;

        SampleTime(String time) { this.time = time; }

        public String getTime() { return time; }
    }

    /** patient_gender values. */
    public enum Gender {
        MALE("Male"),
        FEMALE("Female"),
        /**
         * Also the fallback of get for null and anything unrecognised.
         */
        DECLINE("Decline");

        private final String gender;

        Gender(String gender) { this.gender = gender; }

        public String getGender() { return gender; }

        /** Reads "Male"/"Female" or "M"/"F" in any case; anything else is DECLINE. */
        public static Gender get(String gender) {
            // A null input skips the loop and falls through to DECLINE.
            if (gender != null) {
                for (Gender g : Gender.values()) {
                    // Both sides are trimmed and compared without case, against the full text and
                    // its first letter. " f " fails "Male" and "M", then matches "F" of "Female"
                    // and gives FEMALE. "d" matches the "D" of "Decline" and also gives DECLINE,
                    // and "" matches nothing.
                    if (g.gender.equalsIgnoreCase(gender.trim()) || g.gender.substring(0, 1).equalsIgnoreCase(gender.trim())) {
                        return g;
                    }
                }
            }
            return DECLINE;
        }
    }

    /** patient_marital values. */
    public enum Marital {
        SINGLE("Single"),
        MARRIED("Married"),
        DECLINE("Decline");

        private final String status;

        Marital(String status) { this.status = status; }

        public String getStatus() { return status; }

        /** DECLINE for an unknown text. */
        public static Marital get(String status) {
            for (Marital m : Marital.values()) {
                // equalsIgnoreCase(null) is false, so null falls through to DECLINE like any
                // unknown text. The input is not trimmed, so "Single " also gives DECLINE.
                if (m.status.equalsIgnoreCase(status)) {
                    return m;
                }
            }
            return DECLINE;
        }
    }

    /** Name suffixes, in the requisition form's option order (opt_1 is NONE). */
    public enum Suffix {
        /**
         * NONE's text is empty, and get gives NONE for any text it cannot match.
         */
        NONE(""),
        JR("Jr."),
        SR("Sr."),
        II("II"),
        III("III"),
        IV("IV");

        private final String status;

        Suffix(String status) { this.status = status; }

        public String getStatus() { return status; }

        /** The text of form option opt_N; NONE's for an unknown option. */
        public static String getStatus(int option) {
            // Form option numbers are 1-based in declaration order: 1 gives "" (NONE), 2 gives
            // "Jr.", 6 gives "IV". 0, 7 or a negative option give "" as well.
            return (option >= 1 && option <= values().length) ? values()[option - 1].status : NONE.status;
        }

        /** NONE for an unknown text. */
        public static Suffix get(String status) {
            // Matches the text with its dot: "jr." gives JR, but "Jr" without the dot gives NONE.
            for (Suffix s : Suffix.values()) {
                if (s.status.equalsIgnoreCase(status)) {
                    return s;
                }
            }
            return NONE;
        }
    }

    /**
     * Form titles; get falls back to DECLINE, which is also the first constant.
     */
    public enum Honorific {
        DECLINE("Decline"),
        MR("Mr."),
        MRS("Mrs."),
        MS("Ms."),
        DR("Dr.");

        private final String value;

        Honorific(String value) { this.value = value; }

        public String getValue() { return value; }

        /** DECLINE for an unknown text. */
        public static Honorific get(String value) {
            for (Honorific h : Honorific.values()) {
                // Needs the dot too: "mr." gives MR and "Mr" gives DECLINE. A null text gives
                // DECLINE.
                if (h.value.equalsIgnoreCase(value)) {
                    return h;
                }
            }
            return DECLINE;
        }
    }

    /**
     * get matches the full texts only, e.g. "African-American" with its hyphen, and "Other ethnic
     * group", not "Other".
     */
    public enum Ethnicity {
        DECLINE("Decline"),
        AMERICAN_INDIAN("American Indian"),
        WHITE("White"),
        HISPANIC("Hispanic"),
        AFRICAN_AMERICAN("African-American"),
        ASIAN("Asian"),
        PACIFIC_ISLANDER("Pacific Islander"),
        OTHER("Other ethnic group");

        private final String status;

        Ethnicity(String status) { this.status = status; }

        public String getStatus() { return status; }

        /** DECLINE for an unknown text. */
        public static Ethnicity get(String status) {
            for (Ethnicity e : Ethnicity.values()) {
                // Case is ignored but not spaces, and null falls through to DECLINE.
                if (e.status.equalsIgnoreCase(status)) {
                    return e;
                }
            }
            return DECLINE;
        }
    }

    public enum Fasting {
        UNKNOWN("Unknown"),
        /**
         * The stored texts are "Yes" and "No", so get("yes") gives FASTING and get("true") gives
         * UNKNOWN.
         */
        FASTING("Yes"),
        NON_FASTING("No");

        private final String fastingStatus;

        Fasting(String fastingStatus) { this.fastingStatus = fastingStatus; }

        public String getFastingStatus() { return fastingStatus; }

        /** UNKNOWN for an unknown text. */
        public static Fasting get(String fastingStatus) {
            for (Fasting f : Fasting.values()) {
                if (f.fastingStatus.equalsIgnoreCase(fastingStatus)) {
                    return f;
                }
            }
            // Also reached for null, since equalsIgnoreCase(null) is false.
            return UNKNOWN;
        }
    }

    public enum US_State {
        ALABAMA("Alabama", "AL"), ALASKA("Alaska", "AK"), ARIZONA("Arizona", "AZ"), ARKANSAS("Arkansas", "AR"),
        CALIFORNIA("California", "CA"), COLORADO("Colorado", "CO"), CONNECTICUT("Connecticut", "CT"), DELAWARE("Delaware", "DE"),
        DISTRICT_OF_COLUMBIA("District of Columbia", "DC"), FLORIDA("Florida", "FL"), GEORGIA("Georgia", "GA"), HAWAII("Hawaii", "HI"),
        IDAHO("Idaho", "ID"), ILLINOIS("Illinois", "IL"), INDIANA("Indiana", "IN"), IOWA("Iowa", "IA"), KANSAS("Kansas", "KS"),
        KENTUCKY("Kentucky", "KY"), LOUISIANA("Louisiana", "LA"), MAINE("Maine", "ME"), MARYLAND("Maryland", "MD"),
        MASSACHUSETTS("Massachusetts", "MA"), MICHIGAN("Michigan", "MI"), MINNESOTA("Minnesota", "MN"), MISSISSIPPI("Mississippi", "MS"),
        MISSOURI("Missouri", "MO"), MONTANA("Montana", "MT"), NEBRASKA("Nebraska", "NE"), NEVADA("Nevada", "NV"),
        NEW_HAMPSHIRE("New Hampshire", "NH"), NEW_JERSEY("New Jersey", "NJ"), NEW_MEXICO("New Mexico", "NM"), NEW_YORK("New York", "NY"),
        NORTH_CAROLINA("North Carolina", "NC"), NORTH_DAKOTA("North Dakota", "ND"), OHIO("Ohio", "OH"), OKLAHOMA("Oklahoma", "OK"),
        OREGON("Oregon", "OR"), PENNSYLVANIA("Pennsylvania", "PA"), RHODE_ISLAND("Rhode Island", "RI"), SOUTH_CAROLINA("South Carolina", "SC"),
        SOUTH_DAKOTA("South Dakota", "SD"), TENNESSEE("Tennessee", "TN"), TEXAS("Texas", "TX"), UTAH("Utah", "UT"), VERMONT("Vermont", "VT"),
        VIRGINIA("Virginia", "VA"), WASHINGTON("Washington", "WA"), WEST_VIRGINIA("West Virginia", "WV"), WISCONSIN("Wisconsin", "WI"),
        /**
         * Puerto Rico is listed with the states so its "PR" abbreviation resolves.
         */
        WYOMING("Wyoming", "WY"), PUERTO_RICO("Puerto Rico", "PR"),
        /**
         * The empty abbreviation is also a lookup key, so a blank or all-space input finds UNKNOWN
         * directly.
         */
        UNKNOWN("Unknown", "");

        private final String name;
        private final String abbreviation;
        /**
         * Keyed by upper-case abbreviation only; full names are no keys, so
         * valueOfAbbreviation("California") gives UNKNOWN.
         */
        private static final HashMap<String, US_State> lookup = new HashMap<String, US_State>();

        static {
            for (US_State state : US_State.values()) {
                lookup.put(state.getAbbreviation(), state);
            }
        }

        US_State(String name, String abbreviation) {
            this.name = name;
            this.abbreviation = abbreviation;
        }

        public String getName() { return name; }

        public String getAbbreviation() { return abbreviation; }

        /** UNKNOWN for null or an unknown abbreviation; case and spaces are ignored. */
        public static US_State valueOfAbbreviation(String abbreviation) {
            // Trimming and upper-casing the input lets " ca " find CALIFORNIA; null skips the
            // lookup.
            US_State state = abbreviation == null ? null : lookup.get(abbreviation.trim().toUpperCase());
            return state == null ? UNKNOWN : state;
        }
    }

    /**
     * Test-not-performed results. A TNP result is stored as its numeric id (between -1000 and -2)
     * in place of a value; the code is the text the lab enters and the comment what the report
     * says.
     */
    public enum TNPResult {
        /**
         * The id is kept as text and parsed when a numeric result must be compared; QNS is -2, the
         * top of the TNP id range.
         */
        QNS("-2", "QNS", "Test not performed: quantity not sufficient."),
        HEMOLYZED("-3", "HEMOLYZED", "Test not performed: the sample was hemolyzed."),
        LIPEMIC("-4", "LIPEMIC", "Test not performed: the sample was lipemic."),
        ICTERIC("-5", "ICTERIC", "Test not performed: the sample was icteric."),
        STABILITY("-6", "STABILITY", "Test not performed: the sample exceeded its stability."),
        /**
         * TNP is the generic code "TNP" with id -7, the lowest id here.
         */
        TNP("-7", "TNP", "Test not performed.");

        /**
         * A double so that it compares directly with parsed numeric results.
         */
        private static final double MIN_TNP_ID_NUM = -1000;

        private final String TNPid;
        private final String TNPcode;
        private final String TNPComment;

        TNPResult(String TNPid, String TNPcode, String TNPComment) {
            this.TNPid = TNPid;
            this.TNPcode = TNPcode;
            this.TNPComment = TNPComment;
        }

        public String getTNPid() { return TNPid; }

        /** The lower bound (exclusive) of the TNP ids. */
        public static double getMinTNPidNum() { return MIN_TNP_ID_NUM; }

        /** The id of a TNP code, or null when the text is no TNP code. */
        public static String searchByTNPcode(String TNPcode) {
            // Case is ignored, so "qns" gives "-2". A null code matches nothing and gives null,
            // and so does a number such as "-2".
            for (TNPResult tnp : TNPResult.values()) {
                if (tnp.TNPcode.equalsIgnoreCase(TNPcode)) {
                    return tnp.TNPid;
                }
            }
            return null;
        }

        /** The comment of a TNP id, or null (also for null). */
        public static String searchByTNPComment(String TNPid) {
            for (TNPResult tnp : TNPResult.values()) {
                // Exact text match on the id, so "-2" gives QNS's comment while "-2.0" gives null.
                if (tnp.TNPid.equals(TNPid)) {
                    return tnp.TNPComment;
                }
            }
            return null;
        }

        /** The TNP of a numeric result, or null when the value is no TNP id. */
        public static TNPResult searchByTNPidNum(double TNPidNum) {
            // Parses every id on each call and compares doubles exactly: -2.0 gives QNS, -7.0
            // gives TNP, -1 or -8 give null. UtilityFunctions.checkIfTNPResult reaches this after
            // parsing the stored text.
            for (TNPResult tnp : TNPResult.values()) {
                if (Double.parseDouble(tnp.TNPid) == TNPidNum) {
                    return tnp;
                }
            }
            return null;
        }
    }

    /** ANA3 result codes. */
    public enum ANA_Result {
        /**
         * The int is the code stored as the ANA3 result; TestWithStringResult.ANA_RESULT maps 0 to
         * "Negative" and 1 to "Positive".
         */
        NEGATIVE(0, "Negative"),
        POSITIVE(1, "Positive");

        private final int code;
        private final String description;

        ANA_Result(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() { return code; }

        public String getDescription() { return description; }

        /** Null for an unknown code. */
        public static ANA_Result get(int code) {
            // Linear scan over the two constants; any code other than 0 or 1 gives null.
            for (ANA_Result r : ANA_Result.values()) {
                if (r.code == code) {
                    return r;
                }
            }
            return null;
        }
    }

    /** ANA2 titer codes. */
    public enum ANA_Titer {
        /**
         * Codes run 0 to 7 in rising dilution, so a larger code means a higher titer, e.g. 3 is
         * "1:160".
         */
        ANA_LESS_1_40(0, "<1:40"),
        ANA_1_40(1, "1:40"),
        ANA_1_80(2, "1:80"),
        ANA_1_160(3, "1:160"),
        ANA_1_320(4, "1:320"),
        ANA_1_640(5, "1:640"),
        ANA_1_1280(6, "1:1280"),
        ANA_1_2560(7, "1:2560");

        private final int code;
        private final String description;

        ANA_Titer(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() { return code; }

        public String getDescription() { return description; }

        /** Null for an unknown code. */
        public static ANA_Titer get(int code) {
            // Codes outside 0 to 7 give null.
            for (ANA_Titer t : ANA_Titer.values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }
    }

    /** ANA1 pattern codes. */
    public enum ANA_Pattern {
        /**
         * Pattern codes 0 to 6, stored as the ANA1 result. CENTROMERE here is a pattern, unrelated
         * to the CENTROMERE test.
         */
        NONE(0, "None"),
        HOMOGENEOUS(1, "Homogeneous"),
        SPECKLED(2, "Speckled"),
        NUCLEOLAR(3, "Nucleolar"),
        CENTROMERE(4, "Centromere"),
        CYTOPLASMIC(5, "Cytoplasmic"),
        MIXED(6, "Mixed");

        private final int code;
        private final String description;

        ANA_Pattern(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() { return code; }

        public String getDescription() { return description; }

        /** Null for an unknown code. */
        public static ANA_Pattern get(int code) {
            // Codes outside 0 to 6 give null.
            for (ANA_Pattern p : ANA_Pattern.values()) {
                if (p.code == code) {
                    return p;
                }
            }
            return null;
        }
    }

    /** SEAFOOD_MIX result codes. */
    public enum SEAFOOD_Result {
        /**
         * Same codes and texts as ANA_Result, but kept separate so that each test's map comes from
         * its own enum.
         */
        NEGATIVE(0, "Negative"),
        POSITIVE(1, "Positive");

        private final int code;
        private final String description;

        SEAFOOD_Result(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() { return code; }

        public String getDescription() { return description; }

        /** Null for an unknown code. */
        public static SEAFOOD_Result get(int code) {
            // Codes other than 0 or 1 give null.
            for (SEAFOOD_Result r : SEAFOOD_Result.values()) {
                if (r.code == code) {
                    return r;
                }
            }
            return null;
        }
    }

    /** Tests whose results are texts, stored on the server as their int codes. */
    public enum TestWithStringResult {
        ANA_PATTERN(DiagnosisTests.ANA1),
        ANA_TITER(DiagnosisTests.ANA2),
        ANA_RESULT(DiagnosisTests.ANA3),
        /**
         * The constant names differ from the tests' names; get(int) finds them by the test's id,
         * e.g. 130 gives SEAFOOD.
         */
        SEAFOOD(DiagnosisTests.SEAFOOD_MIX);

        private final DiagnosisTests test;
        /**
         * Instance fields are initialised before the constructor body runs, so put can fill them
         * from inside the constructor.
         */
        private final HashMap<Integer, String> testResult_int2str = new HashMap<Integer, String>();
        private final HashMap<String, Integer> testResult_str2int = new HashMap<String, Integer>();

        TestWithStringResult(DiagnosisTests test) {
            this.test = test;
            // Chooses the code enum by the test. The default case serves SEAFOOD_MIX, and any
            // other test added here would get seafood codes too.
            switch (test) {
            case ANA1:
                for (ANA_Pattern p : ANA_Pattern.values()) put(p.getCode(), p.getDescription());
                break;
            case ANA2:
                // Fills both maps from the titer enum, e.g. 3 with "1:160" and "1:160" with 3.
                for (ANA_Titer t : ANA_Titer.values()) put(t.getCode(), t.getDescription());
                break;
            case ANA3:
                for (ANA_Result r : ANA_Result.values()) put(r.getCode(), r.getDescription());
                break;
            default:
                for (SEAFOOD_Result r : SEAFOOD_Result.values()) put(r.getCode(), r.getDescription());
            }
        }

        /**
         * Writes both directions so they stay inverse. If two codes ever shared a text, str2int
         * would keep the code put last.
         */
        private void put(int code, String text) {
            testResult_int2str.put(code, text);
            testResult_str2int.put(text, code);
        }

        /**
         * The live map: a caller that puts into it changes what every later caller reads.
         */
        public HashMap<Integer, String> getTestResult_int2str() { return testResult_int2str; }

        public HashMap<String, Integer> getTestResult_str2int() { return testResult_str2int; }

        /** Null when the test has numeric results. */
        public static TestWithStringResult get(int testId) {
            // Compares by test id, so 116 gives ANA_PATTERN, and any numeric test such as 55 gives
            // null.
            for (TestWithStringResult t : TestWithStringResult.values()) {
                if (t.test.getTestId() == testId) {
                    return t;
                }
            }
            return null;
        }
    }

    /** Test status of a sample's test, as lis3 reports it. */
    public enum TEST_STATUS {
        /**
         * No texts: callers use the constant names directly.
         */
        NO_ORDER, PENDING, READY_TO_APPROVE, APPROVED
    }

    /** Order operations sent to the genomics instrument; the text is what the instrument table holds. */
    public enum TEST_OPERATION {
        /**
         * The stored text is capitalised, "Add" or "Delete", not the constant name.
         */
        ADD("Add"),
        DELETE("Delete");

        private final String operation;

        TEST_OPERATION(String operation) { this.operation = operation; }

        public String getOperation() { return operation; }
    }

    /** Genomics tests run on the AutoGenomics instrument, keyed by their LIS test code. */
    public enum GenoTests {
        /**
         * The third argument is the assay id, which here runs 1 to 10 in the same order as the
         * tests' bits in GENOMICS_PANEL.
         */
        CYP2D6(DiagnosisTests.CYP2D6, "CYP2D6", 1),
        CYP2C19(DiagnosisTests.CYP2C19, "CYP2C19", 2),
        CYP2C9(DiagnosisTests.CYP2C9, "CYP2C9", 3),
        CYP3A4(DiagnosisTests.CYP3A4, "CYP3A4", 4),
        CYP3A5(DiagnosisTests.CYP3A5, "CYP3A5", 5),
        MTHFR(DiagnosisTests.MTHFR, "MTHFR", 6),
        /**
         * The instrument code "F2" is the same text as the test's code, just as "F5" below.
         */
        FACTOR_II(DiagnosisTests.FACTOR_II, "F2", 7),
        FACTOR_V_LEIDEN(DiagnosisTests.FACTOR_V_LEIDEN, "F5", 8),
        VKORC1(DiagnosisTests.VKORC1, "VKORC1", 9),
        APOE(DiagnosisTests.APOE, "APOE", 10);

        private final DiagnosisTests test;
        private final String instrumentCode;
        private final int assayID;
        /**
         * Keyed by the test code that getLISCode reads from DiagnosisTests, e.g. "F5" finds
         * FACTOR_V_LEIDEN; the instrument code is not a key.
         */
        private static final HashMap<String, GenoTests> lookUp_testcode = new HashMap<String, GenoTests>();

        static {
            for (GenoTests g : GenoTests.values()) {
                // Filled after the constants exist, through the linked test's code.
                lookUp_testcode.put(g.getLISCode(), g);
            }
        }

        GenoTests(DiagnosisTests test, String instrumentCode, int assayID) {
            this.test = test;
            this.instrumentCode = instrumentCode;
            this.assayID = assayID;
        }

        public int getTestID() { return test.getTestId(); }

        /**
         * Read from the DiagnosisTests constant each time rather than stored, so it always follows
         * that test's code.
         */
        public String getLISCode() { return test.getTestCode(); }

        public String getInstrumentCode() { return instrumentCode; }

        public int getAssayID() { return assayID; }

        /**
         * The live map: a caller that puts into it changes later lookups.
         */
        public static HashMap<String, GenoTests> getLookUp_testcode() { return lookUp_testcode; }
    }

    /** Requisition groups whose order sends a sampling kit to the patient. */
    public enum KIT_RELATED_TEST {
        /**
         * The only kit-related group, paired with its kit type.
         */
        GUT_PAC(WellnessEnum.KitType.SHIT);

        private final WellnessEnum.KitType kitType;
        /**
         * Neither final nor filled in a static block; it stays null until the first call to
         * getKitRelatedTest_lookup and is only written inside that synchronized method.
         */
        private static HashMap<TestGroup, KIT_RELATED_TEST> kitRelatedTest_lookup;

        KIT_RELATED_TEST(WellnessEnum.KitType kitType) { this.kitType = kitType; }

        public WellnessEnum.KitType getKitType() { return kitType; }

        /** Built on first use, since the groups come from requisition.xml. */
        public static synchronized HashMap<TestGroup, KIT_RELATED_TEST> getKitRelatedTest_lookup() {
            // The class lock makes concurrent first calls build the map only once; later calls
            // return the same live map.
            if (kitRelatedTest_lookup == null) {
                // Filled in a local map and published only when complete, so the field never holds
                // a map without its entry.
                HashMap<TestGroup, KIT_RELATED_TEST> lookup = new HashMap<TestGroup, KIT_RELATED_TEST>();
                // Keyed by the TestGroup object from RequisitionFormGroups, so callers must look
                // up with that object or one equal to it.
                lookup.put(RequisitionFormGroups.GUT_PAC, GUT_PAC);
                kitRelatedTest_lookup = lookup;
            }
            return kitRelatedTest_lookup;
        }
    }
}
