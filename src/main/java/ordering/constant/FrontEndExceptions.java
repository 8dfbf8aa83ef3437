/*
 * Defines fixed lookup tables that are built once, during class initialisation. These are four
 * ordered lists of requisition form groups, an ID list derived from each of them, a separate list
 * of five group IDs, a list of test IDs, and a map from test ID to an HTML label. There are no
 * methods. Every table is a Guava immutable collection, so callers can share them without copying,
 * and any attempt to modify one throws. Static fields initialise in textual order, which is why
 * each ID list sits below the group list it streams.
 */
package main.java.ordering.constant;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.stream.Collectors;

import main.java.com.commons.test_groups.RequisitionFormGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.lis.constant.DiagnosisConstant;

public class FrontEndExceptions {
    /**
     * Requisition form groups assigned to each display column.
     */
    public static final ImmutableList<TestGroup> COL0_GROUPS = ImmutableList.of(RequisitionFormGroups.CELIAC_AND_NUTRITION,
                                                                       RequisitionFormGroups.VIBRANT_WHEAT_ZOOMER,
                                                                       RequisitionFormGroups.FOOD_INTOLERANCE_PROFILE,
                                                                       RequisitionFormGroups.UPPER_RESPIRATORY_DISORDER_PROFILE);
    /**
     * Only two groups. COL1_GROUP_IDS keeps them in this order.
     */
    public static final ImmutableList<TestGroup> COL1_GROUPS = ImmutableList.of(RequisitionFormGroups.CONNECTIVE_TISSUE_PANEL,
                                                                             RequisitionFormGroups.CARDIAC_HEALTH_PANEL);
    /**
     * ImmutableList.of rejects null elements, so a group constant that is still null at this point
     * would fail class initialisation.
     */
    public static final ImmutableList<TestGroup> COL2_GROUPS = ImmutableList.of(RequisitionFormGroups.DIABETES,
                                                                             RequisitionFormGroups.COMPREHENSIVE_METABOLIC_PANEL,
                                                                             RequisitionFormGroups.THYROID_ALL);
    /**
     * Six groups, four of which also appear by ID in TYPE2_GROUP_IDS.
     */
    public static final ImmutableList<TestGroup> COL3_GROUPS = ImmutableList.of(RequisitionFormGroups.HORMONES_ALL,
                                                                          RequisitionFormGroups.HEMATOLOGY_ALL,
                                                                          RequisitionFormGroups.IPF,
                                                                          RequisitionFormGroups.TUMOR_MARKERS,
                                                                          RequisitionFormGroups.GENETIC_MARKERS,
                                                                          RequisitionFormGroups.OTHER_MARKERS);
    /**
     * Maps each group to getUniqueId() in list order, so index i here is the ID of element i of
     * COL0_GROUPS. This field must stay below COL0_GROUPS: a static field read before its
     * initialiser has run is still null, and the stream call would throw.
     */
    public static final ImmutableList<Integer> COL0_GROUP_IDS =   ImmutableList.copyOf(COL0_GROUPS.stream()
                                                                              .map(e -> e.getUniqueId())
                                                                              .collect(Collectors.toList())
    );
    /**
     * Built the same way from COL1_GROUPS. ImmutableList.copyOf copies the intermediate list from
     * Collectors.toList() and throws if any ID is null.
     */
    public static final ImmutableList<Integer> COL1_GROUP_IDS =   ImmutableList.copyOf(COL1_GROUPS.stream()
                                                                              .map(e -> e.getUniqueId())
                                                                              .collect(Collectors.toList())
    );
    /**
     * Positions match COL2_GROUPS, so the THYROID_ALL ID is the last element.
     */
    public static final ImmutableList<Integer> COL2_GROUP_IDS =   ImmutableList.copyOf(COL2_GROUPS.stream()
                                                                              .map(e -> e.getUniqueId())
                                                                              .collect(Collectors.toList())
    );
    /**
     * Six IDs in COL3_GROUPS order, taken from the group list above.
     */
    public static final ImmutableList<Integer> COL3_GROUP_IDS =   ImmutableList.copyOf(COL3_GROUPS.stream()
                                                                              .map(e -> e.getUniqueId())
                                                                              .collect(Collectors.toList())
    );

    /**
     * Read straight from five group constants rather than from the column lists: THYROID_ALL comes
     * from COL2_GROUPS and the other four from COL3_GROUPS. Changing a column list does not change
     * this list, and the reverse is also true. The order here differs from the column order.
     */
    public static final ImmutableList<Integer> TYPE2_GROUP_IDS = ImmutableList.of(RequisitionFormGroups.THYROID_ALL.getUniqueId(),
                                                                               RequisitionFormGroups.HORMONES_ALL.getUniqueId(),
                                                                               RequisitionFormGroups.TUMOR_MARKERS.getUniqueId(),
                                                                               RequisitionFormGroups.GENETIC_MARKERS.getUniqueId(),
                                                                               RequisitionFormGroups.OTHER_MARKERS.getUniqueId());

    /**
     * Test IDs kept in the order given. ImmutableList keeps duplicates, so MPO's ID is present
     * twice: contains() is unaffected, but size() counts both. This list is independent of
     * TEST_LABEL_EXCEPTIONS. ALKALINE_PHOSPHATASE, APOE, TIBC, TRIGLYCERIDES and
     * TRIIODOTHYRONINE_REVERSE have labels there without appearing here. Each getTestId() is read
     * while this class initialises, and a null result would make ImmutableList.of throw.
     */
    public static final ImmutableList<Integer> TEST_ID_DISPLAY_EXCEPTIONS =
            ImmutableList.of(DiagnosisConstant.DiagnosisTests.APO_B.getTestId(),
                             DiagnosisConstant.DiagnosisTests.APO_A1.getTestId(),
                             DiagnosisConstant.DiagnosisTests.HOMOCYSTEINE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.OX_LDL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.MPO.getTestId(),
                             DiagnosisConstant.DiagnosisTests.SD_LDL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.LP_A.getTestId(),
                             DiagnosisConstant.DiagnosisTests.GLUCOSE_DIABETES.getTestId(),
                             DiagnosisConstant.DiagnosisTests.GLYCOMARK.getTestId(),
                             DiagnosisConstant.DiagnosisTests.FERRITIN.getTestId(),
                             DiagnosisConstant.DiagnosisTests.ADIPONECTIN.getTestId(),
                             DiagnosisConstant.DiagnosisTests.ALT_OR_SGPT.getTestId(),
                             DiagnosisConstant.DiagnosisTests.AST_OR_SGOT.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TOTAL_PROTEIN.getTestId(),
                             DiagnosisConstant.DiagnosisTests.ALBUMIN.getTestId(),
                             DiagnosisConstant.DiagnosisTests.GGT.getTestId(),
                             DiagnosisConstant.DiagnosisTests.LACTATE_DEHYGROGENASE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.CREATININE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.BUN.getTestId(),
                             DiagnosisConstant.DiagnosisTests.CYSTATIN_C.getTestId(),
                             DiagnosisConstant.DiagnosisTests.CALCIUM.getTestId(),
                             DiagnosisConstant.DiagnosisTests.EGFR.getTestId(),
                             DiagnosisConstant.DiagnosisTests.GLUCOSE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TOTAL_IgM.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TOTAL_CK.getTestId(),
                             DiagnosisConstant.DiagnosisTests.URIC_ACID.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TRIIODOTHYRONINE_FREE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.THYROXINE_FREE_DIRECT.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TSH.getTestId(),
                             DiagnosisConstant.DiagnosisTests.ANTI_TPO.getTestId(),
                             DiagnosisConstant.DiagnosisTests.ESTRADIOL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.DHEA_S.getTestId(),
                             DiagnosisConstant.DiagnosisTests.SHBG.getTestId(),
                             DiagnosisConstant.DiagnosisTests.FOLLICLE_STIMULATING_HORMONE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.LUTEINIZING_HORMONE.getTestId(),
                             DiagnosisConstant.DiagnosisTests.CORTISOL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.MTHFR.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TOTAL_IgG.getTestId(),
                             DiagnosisConstant.DiagnosisTests.HS_CARDIAC_TROPONIN.getTestId(),
                             DiagnosisConstant.DiagnosisTests.LPPLA2.getTestId(),
                             DiagnosisConstant.DiagnosisTests.HS_CRP.getTestId(),
                             DiagnosisConstant.DiagnosisTests.MPO.getTestId(),
                             DiagnosisConstant.DiagnosisTests.PHOSPHORUS.getTestId(),
                             DiagnosisConstant.DiagnosisTests.TRIIODOTHYRONINE_TOTAL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.THYROXINE_TOTAL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.HEMOGLOBIN_A1C.getTestId(),
                             DiagnosisConstant.DiagnosisTests.GSP.getTestId(),
                             DiagnosisConstant.DiagnosisTests.BILIRUBIN_TOTAL.getTestId(),
                             DiagnosisConstant.DiagnosisTests.BILIRUBIN_DIRECT.getTestId()
            );

    /**
     * Values are HTML fragments with tags and numeric character references, so they must be
     * inserted as markup, not escaped text. For example, "Bil&#44;&#32;Total" renders as "Bil,
     * Total" and &#8224; renders as a dagger. build() throws on a repeated key, which fails class
     * initialisation. Repeated values, such as the two "Glucose" labels, are allowed. Iteration
     * follows insertion order.
     */
    public static final ImmutableMap<Integer, String> TEST_LABEL_EXCEPTIONS = new ImmutableMap.Builder<Integer, String>()
            .put(DiagnosisConstant.DiagnosisTests.LPPLA2.getTestId(), "Lp-PLA<sub>2</sub>")
            .put(DiagnosisConstant.DiagnosisTests.HS_CARDIAC_TROPONIN.getTestId(), "hs-cTnl<sup>&#8224;</sup>")
            .put(DiagnosisConstant.DiagnosisTests.HEMOGLOBIN_A1C.getTestId(), "HbA1c")
            .put(DiagnosisConstant.DiagnosisTests.GSP.getTestId(), "GSP")
            .put(DiagnosisConstant.DiagnosisTests.BILIRUBIN_TOTAL.getTestId(), "Bil&#44;&#32;Total")
            .put(DiagnosisConstant.DiagnosisTests.BILIRUBIN_DIRECT.getTestId(), "Bil&#44;&#32;Direct")
            .put(DiagnosisConstant.DiagnosisTests.ALKALINE_PHOSPHATASE.getTestId(), "ALK")
            .put(DiagnosisConstant.DiagnosisTests.PHOSPHORUS.getTestId(), "Phosphorous")
            .put(DiagnosisConstant.DiagnosisTests.THYROXINE_TOTAL.getTestId(), "T4")
            .put(DiagnosisConstant.DiagnosisTests.TRIIODOTHYRONINE_TOTAL.getTestId(), "T3")
            .put(DiagnosisConstant.DiagnosisTests.APOE.getTestId(), "Apo E")
            .put(DiagnosisConstant.DiagnosisTests.GLUCOSE.getTestId(), "Glucose")
            .put(DiagnosisConstant.DiagnosisTests.GLUCOSE_DIABETES.getTestId(), "Glucose")
            .put(DiagnosisConstant.DiagnosisTests.TIBC.getTestId(), "Fe&#47;TIBC")
            .put(DiagnosisConstant.DiagnosisTests.ADIPONECTIN.getTestId(), "Adiponectin<sup>&#8224;</sup>")
            .put(DiagnosisConstant.DiagnosisTests.TRIGLYCERIDES.getTestId(), "Triglycerides")
            .put(DiagnosisConstant.DiagnosisTests.TRIIODOTHYRONINE_REVERSE.getTestId(), "RT3").build();

}
