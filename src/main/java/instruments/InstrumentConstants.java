/*
 * Holds lookup tables for instrument result handling. A static initializer reads two database
 * tables once, when the class is first used, into a map of test-result distributions and a map of
 * error handlers. It then adds two instrument names to a set of instruments that need a TSP
 * aliquot. Nested enums give fixed catalogues: TSP_TEST ties each test code to a TSP test code and
 * a group name, ORDER_MAPPING_TEST pairs a mapped test with an original test in both directions,
 * and RERUN_TEST maps a rerun id to display text. TSP_TEST, ORDER_MAPPING_TEST and RERUN_TEST each
 * build their lookup maps in their own static block from all their constants, and their getters
 * return those live maps.
 */
package main.java.instruments;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.PConstants;

/**
 * Has only static members. The database read runs during class initialization, so any error it
 * raises surfaces at the first use of the class rather than at startup.
 */
public class InstrumentConstants {

    /**
     * Maps an org_test_id to the test ids its result is distributed to, parsed from a
     * comma-separated column. The static block below fills it, and the map stays public and
     * mutable.
     */
    public static final HashMap<Integer, List<Integer>> RESULT_DISTRIBUTER_HM = new HashMap<>();
    /**
     * Maps a (test id, error code) pair to a handler id. A lookup with a freshly built
     * InstrumentTestError finds an entry only through that class's equals and hashCode.
     */
    public static final HashMap<InstrumentTestError, Integer> INSTRUMENT_EXCEPTION_HANDLER_HM = new HashMap<>();

    /**
     * Instrument names whose samples need a TSP aliquot. It is filled at the end of the static
     * block with the names of two instruments.
     */
    public static final HashSet<String> INSTRUMENT_NEED_TSP_ALIQUOTE = new HashSet<>();

    static {
        // The try-with-resources closes the utility after both queries, and also when an
        // SQLException leaves the block. The same object is reused for the second query by
        // swapping its SQL.
        try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER)) {
            String sqlQuery = "SELECT * FROM `vibrant_america_lis`.`instrument_test_result_distribute_table`";
            dbUtility.changeSQL(sqlQuery);
            // When this returns false the distribution table is skipped and RESULT_DISTRIBUTER_HM
            // stays empty, but the handler query below still runs.
            if (dbUtility.generateRecords_throwException()) {
                ResultSet res = dbUtility.getRecords();
                // One map entry per row. Each row gets its own new list, so entries never share a
                // list.
                while(res.next()){
                    List<Integer> testIDList = new ArrayList<>();
                    String testIDsStr = res.getString("distribute_test_id");
                    // A limit of -1 keeps trailing empty pieces, so "12,,34," splits to "12", "",
                    // "34", "". The empty check below drops the blanks, giving [12, 34]. An empty
                    // column yields a single empty piece and so an empty list. A SQL NULL makes
                    // getString return null, and split then throws a NullPointerException that the
                    // catch below does not handle.
                    String[] testIDArray = testIDsStr.split(",", -1);
                    for (String testID : testIDArray) {
                        if (!testID.isEmpty()) {
                            // A piece with spaces, such as " 12", throws NumberFormatException.
                            // That exception is not an SQLException, so it escapes the static
                            // block and class initialization fails.
                            testIDList.add(Integer.valueOf(testID)); // the parse also checks that the content in the table is an integer.
                        }
                    }
                    // Keyed by org_test_id. A later row with the same id replaces the earlier
                    // list. A column of only commas still produces an entry, holding an empty
                    // list.
                    RESULT_DISTRIBUTER_HM.put(res.getInt("org_test_id"), testIDList);
                }
            }
            // The second table gives the handler id for each (test id, error code) pair. It is
            // read through the same connection object after the first result set has been
            // consumed.
            sqlQuery = "SELECT * FROM `vibrant_america_lis`.`instrument_test_result_exception_handler`";
            dbUtility.changeSQL(sqlQuery);
            if (dbUtility.generateRecords_throwException()){
                ResultSet res = dbUtility.getRecords();
                while(res.next()){
                    // Bundles test_id and error_code into one key object, so the handler is chosen
                    // by the pair and not by either value alone.
                    InstrumentTestError ITE = new InstrumentTestError(res.getInt("test_id"), res.getString("error_code"));
                    // If two rows carry an equal pair, the later handler id overwrites the earlier
                    // one.
                    INSTRUMENT_EXCEPTION_HANDLER_HM.put(ITE, res.getInt("handler_id"));
                }
            }
        } catch (SQLException ex) {
            // The exception is logged and not rethrown, so the class still initializes. The maps
            // keep whatever rows were read before the failure, which may be none, and the set
            // below is still filled.
            Logger.getLogger(InstrumentConstants.class.getName()).log(Level.SEVERE, null, ex);
        }

        // This step sits outside the try, so the set gets both names even when the database read
        // fails with an SQLException.
        INSTRUMENT_NEED_TSP_ALIQUOTE.add(DiagnosisConstant.TestInstruments.XEVO_TQS.getName());
        INSTRUMENT_NEED_TSP_ALIQUOTE.add(DiagnosisConstant.TestInstruments.TSP.getName());
    }

    /**
     * Each constant holds a test code taken from DiagnosisTests, a TSP test code and a group name.
     * The constructor takes the TSP code second and the group third, so ALPSIGA has TSP code
     * ALPSIGA and group ALPS. Many constants share a TSP code or group, which is why only the test
     * code serves as the lookup key.
     */
    public enum TSP_TEST {

        /**
         * In these first entries the TSP code and the group are mostly equal. The three ALPS
         * entries are the exception: each has its own TSP code but all share the group ALPS.
         */
        COQ10(DiagnosisTests.COQ_10.getTestCode(), "COQ10","COQ10"),
        HIGFI(DiagnosisTests.HUMAN_IGF_I.getTestCode(), "HIGFI","HIGFI"),
        RT3(DiagnosisTests.TRIIODOTHYRONINE_REVERSE.getTestCode(), "RT3","RT3"),
        ST2(DiagnosisTests.ST2.getTestCode(), "ST2","ST2"),
        ZIG(DiagnosisTests.ZONULIN_IgG_IgA_IgM.getTestCode(),"ZIG","ZIG"),
        DSDNA(DiagnosisTests.DS_DNA.getTestCode(),"DSDNA","DSDNA"),
        ANTICCP3(DiagnosisTests.ANTI_CCP3.getTestCode(),"ANTICCP3","ANTICCP3"),
        ALPSIGA(DiagnosisTests.HUMAN_ANTI_LPS_IgA.getTestCode(),"ALPSIGA","ALPS"),
        ALPSIGG(DiagnosisTests.HUMAN_ANTI_LPS_IgG.getTestCode(),"ALPSIGG","ALPS"),
        ALPSIGM(DiagnosisTests.HUMAN_ANTI_LPS_IgM.getTestCode(),"ALPSIGM","ALPS"),

        OXLDL(DiagnosisTests.OX_LDL.getTestCode(),"OXLDL","OXLDL"),
        RF(DiagnosisTests.RF.getTestCode(),"RF","RF"),
        /**
         * All nine omega entries, from N3INDEX through N6TOT, share OMEGA3 as both TSP code and
         * group. The TSP code therefore cannot tell them apart, only the test code can.
         */
        N3INDEX(DiagnosisTests.OMEGA_3_INDEX.getTestCode(),"OMEGA3","OMEGA3"),
        N3ALA(DiagnosisTests.ALPHA_LINOLENIC.getTestCode(),"OMEGA3","OMEGA3"),
        N3EPA(DiagnosisTests.EICOSAPENTAENOIC_ACID.getTestCode(),"OMEGA3","OMEGA3"),
        N3DPA(DiagnosisTests.DOCOSAPENTAENOIC_ACID.getTestCode(),"OMEGA3","OMEGA3"),
        N3DHA(DiagnosisTests.DOCOSAHEXAENOIC_ACID.getTestCode(),"OMEGA3","OMEGA3"),
        N6LA(DiagnosisTests.LINOLEIC_ACID.getTestCode(),"OMEGA3","OMEGA3"),
        N6AA(DiagnosisTests.ARACHIDONIC_ACID.getTestCode(),"OMEGA3","OMEGA3"),
        N3TOT(DiagnosisTests.TOTAL_OMEGA_3.getTestCode(),"OMEGA3","OMEGA3"),
        N6TOT(DiagnosisTests.TOTAL_OMEGA_6.getTestCode(),"OMEGA3","OMEGA3"),


        //ENA Panel
        JO1(DiagnosisTests.JO_1.getTestCode(),"JO1","ENA"),
        CENTRO(DiagnosisTests.CENTROMERE.getTestCode(),"CENTRO","ENA"),
        CHROM(DiagnosisTests.CHROMATIN.getTestCode(),"CHROM","ENA"),
        HISTONE(DiagnosisTests.HISTONE.getTestCode(),"HISTONE","ENA"),
        RNAPOL(DiagnosisTests.RNA_POL_III.getTestCode(),"RNAPOL","ENA"),
        RNP(DiagnosisTests.SM_RNP.getTestCode(),"RNP","ENA"),
        SCL_70(DiagnosisTests.SCL_70.getTestCode(),"SCL_70","ENA"),
        SM(DiagnosisTests.SM.getTestCode(),"SM","ENA"),
        SSA_RO(DiagnosisTests.SSA.getTestCode(),"SSA_RO","ENA"),
        SSB_LA(DiagnosisTests.SSB.getTestCode(),"SSB_LA","ENA"),
        DGPIGGVW(DiagnosisTests.DGP_IgG_VW.getTestCode(),"DGPIGG","DGP"),
        DGPIGAVW(DiagnosisTests.DGP_IgA_VW.getTestCode(),"DGPIGA","DGP"),
        //Wheat Zoomer
        AGIGG(DiagnosisTests.ALPHA_GLIADIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        /**
         * Every Wheatzoomer entry uses "Wheatzoomer" as TSP code and "WHEATZOOMER" as group,
         * differing only in case, except the two T2 entries further down.
         */
        AGIGA(DiagnosisTests.ALPHA_GLIADIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        ABGIGG(DiagnosisTests.ALPHA_BETA_GLIADIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        ABGIGA(DiagnosisTests.ALPHA_BETA_GLIADIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        GGIGG(DiagnosisTests.GAMMA_GLIADIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        GGIGA(DiagnosisTests.GAMMA_GLIADIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        OGIGG(DiagnosisTests.OMEGA_GLIADIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        OGIGA(DiagnosisTests.OMEGA_GLIADIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        AZIGG(DiagnosisTests.ANTI_ZONULIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        HMWIGG(DiagnosisTests.HMW_GLUTENIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        HMWIGA(DiagnosisTests.HMW_GLUTENIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        LMWIGG(DiagnosisTests.LMW_GLUTENIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        LMWIGA(DiagnosisTests.LMW_GLUTENIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),

        GIGG(DiagnosisTests.GLUTEOMORPHIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        GIGA(DiagnosisTests.GLUTEOMORPHIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        PRIGG(DiagnosisTests.PRODYNORPHIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        PRIGA(DiagnosisTests.PRODYNORPHIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        SEIGG(DiagnosisTests.SERPIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        SEIGA(DiagnosisTests.SERPIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),

        FIGG(DiagnosisTests.FARININS_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        FIGA(DiagnosisTests.FARININS_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        APIGG(DiagnosisTests.AMYLASE_INHIBITORS_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        APIGA(DiagnosisTests.AMYLASE_INHIBITORS_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        GLOIGG(DiagnosisTests.GLOBULINS_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        GLOIGA(DiagnosisTests.GLOBULINS_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        PUIGG(DiagnosisTests.PURININ_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        PUIGA(DiagnosisTests.PURININ_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        SOIGG(DiagnosisTests.SOMATOSTATIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        SOIGA(DiagnosisTests.SOMATOSTATIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        WGIGG(DiagnosisTests.WHEAT_GERM_AGGLUTININ_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        WGIGA(DiagnosisTests.WHEAT_GERM_AGGLUTININ_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        /**
         * T2IGG and T2IGA carry TSP codes TTGIGG and TTGIGA and group TTG, the same values as
         * TTGIGG and TTGIGA below. They are also paired with those tests in ORDER_MAPPING_TEST.
         */
        T2IGG(DiagnosisTests.TRANSGLUTAMINASE_2_IgG.getTestCode(),"TTGIGG", "TTG"),
        T2IGA(DiagnosisTests.TRANSGLUTAMINASE_2_IgA.getTestCode(),"TTGIGA", "TTG"),
        T3IGG(DiagnosisTests.TRANSGLUTAMINASE_3_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        T3IGA(DiagnosisTests.TRANSGLUTAMINASE_3_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        T6IGG(DiagnosisTests.TRANSGLUTAMINASE_6_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        T6IGA(DiagnosisTests.TRANSGLUTAMINASE_6_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        AZIGA(DiagnosisTests.ANTI_ZONULIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        AAIGG(DiagnosisTests.ANTI_ACTIN_IgG.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),
        AAIGA(DiagnosisTests.ANTI_ACTIN_IgA.getTestCode(),"Wheatzoomer", "WHEATZOOMER"),

        /**
         * All three ANA entries share TSP code ANA1 and group ANA.
         */
        ANA1(DiagnosisTests.ANA1.getTestCode(), "ANA1", "ANA"),
        ANA2(DiagnosisTests.ANA2.getTestCode(), "ANA1", "ANA"),
        ANA3(DiagnosisTests.ANA3.getTestCode(), "ANA1", "ANA"),

        TTGIGG(DiagnosisTests.TTG_IgG.getTestCode(), "TTGIGG", "TTG"),
        TTGIGA(DiagnosisTests.TTG_IgA.getTestCode(), "TTGIGA", "TTG"),
        DGPIGG(DiagnosisTests.DGP_IgG.getTestCode(), "DGPIGG", "DGP"),
        DGPIGA(DiagnosisTests.DGP_IgA.getTestCode(), "DGPIGA", "DGP"),

        // Gut bacteria
        BIFIDOBACTERIUM_INFANTIS(DiagnosisTests.BIFIDOBACTERIUM_INFANTIS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        /**
         * Every gut bacteria entry uses GUT_BACTERIA_TEST as both TSP code and group. This
         * includes the aggregate entries at the end of the block, such as DIVERSITY_INDEX.
         */
        LACTOBACILLUS_PLANTARUM(DiagnosisTests.LACTOBACILLUS_PLANTARUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_LACTIS(DiagnosisTests.BIFIDOBACTERIUM_LACTIS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        GIARDIA(DiagnosisTests.GIARDIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_REUTERI(DiagnosisTests.LACTOBACILLUS_REUTERI.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ROSEBURIA(DiagnosisTests.ROSEBURIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PEPTONIPHILUS(DiagnosisTests.PEPTONIPHILUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BUTYRIVIBRIO(DiagnosisTests.BUTYRIVIBRIO.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FAECALIBACTERIUM(DiagnosisTests.FAECALIBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        DOREA(DiagnosisTests.DOREA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM(DiagnosisTests.BIFIDOBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        COPROBACILLUS(DiagnosisTests.COPROBACILLUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        RUMINOCOCCUS(DiagnosisTests.RUMINOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BUTYRIVIBRIO_1(DiagnosisTests.BUTYRIVIBRIO_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FAECALIBACTERIUM_PRAUSNITZII(DiagnosisTests.FAECALIBACTERIUM_PRAUSNITZII.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BACTERIODES_VULGATUS(DiagnosisTests.BACTERIODES_VULGATUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        COPROCOCCUS_EUTACTUS(DiagnosisTests.COPROCOCCUS_EUTACTUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        DESULFOVIBRIO_PIGER(DiagnosisTests.DESULFOVIBRIO_PIGER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ESCHERICHIA_COLI(DiagnosisTests.ESCHERICHIA_COLI.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        CLOSTRIDIUM_LEPTUM(DiagnosisTests.CLOSTRIDIUM_LEPTUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACHNOSPIRA(DiagnosisTests.LACHNOSPIRA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ROSEBURIA_1(DiagnosisTests.ROSEBURIA_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PHASCOLARCTOBACTERIUM(DiagnosisTests.PHASCOLARCTOBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FUSOBACTERIUM(DiagnosisTests.FUSOBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        AKKERMANSIA_MUCINIPHILA(DiagnosisTests.AKKERMANSIA_MUCINIPHILA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ENTEROBACTERIUM(DiagnosisTests.ENTEROBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        GARDNERELLA(DiagnosisTests.GARDNERELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BACILLUS(DiagnosisTests.BACILLUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        EHRILICHIA(DiagnosisTests.EHRILICHIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        COLLINSELLA(DiagnosisTests.COLLINSELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        EUBACTERIUM(DiagnosisTests.EUBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ROSEBURIA_2(DiagnosisTests.ROSEBURIA_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        CLOSTRIDIUM(DiagnosisTests.CLOSTRIDIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        RUMINOCOCCUS_1(DiagnosisTests.RUMINOCOCCUS_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PREVOTELLA(DiagnosisTests.PREVOTELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PEPTOSTREPTOCOCCUS(DiagnosisTests.PEPTOSTREPTOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACHNOSPIRA_1(DiagnosisTests.LACHNOSPIRA_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_REUTERI_1(DiagnosisTests.LACTOBACILLUS_REUTERI_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ENTEROCOCCUS_FAECALIS(DiagnosisTests.ENTEROCOCCUS_FAECALIS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_ACIDOPHILUS(DiagnosisTests.LACTOBACILLUS_ACIDOPHILUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_LACTIS_1(DiagnosisTests.BIFIDOBACTERIUM_LACTIS_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ANAEROTRUNCUS_COLIHOMINIS(DiagnosisTests.ANAEROTRUNCUS_COLIHOMINIS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_PLANTARUM_1(DiagnosisTests.LACTOBACILLUS_PLANTARUM_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        HELICOBACTER(DiagnosisTests.HELICOBACTER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        HAEMPHILUS(DiagnosisTests.HAEMPHILUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        SERRATIA(DiagnosisTests.SERRATIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ESCHERICHIA_COLI_1(DiagnosisTests.ESCHERICHIA_COLI_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        STAPHYLOCOCCUS(DiagnosisTests.STAPHYLOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        KLEBISELLA(DiagnosisTests.KLEBISELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS(DiagnosisTests.LACTOBACILLUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_1(DiagnosisTests.BIFIDOBACTERIUM_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        STREPTOCOCCUS(DiagnosisTests.STREPTOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PAPILIBACTER(DiagnosisTests.PAPILIBACTER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PREVOTELLA_1(DiagnosisTests.PREVOTELLA_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        AGGREGATIBACTER(DiagnosisTests.AGGREGATIBACTER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        YERSINIA(DiagnosisTests.YERSINIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        STENATROPHOMONAS(DiagnosisTests.STENATROPHOMONAS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PORPHYROMONAS(DiagnosisTests.PORPHYROMONAS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        TANNERELLA(DiagnosisTests.TANNERELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        COPROCOCCUS(DiagnosisTests.COPROCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        AKKERMASIA(DiagnosisTests.AKKERMASIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PSEUDOBUTYRIVIBRIO(DiagnosisTests.PSEUDOBUTYRIVIBRIO.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PROPIONOBACTERIUM(DiagnosisTests.PROPIONOBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        VEILLONELLA(DiagnosisTests.VEILLONELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ODORIBACTER(DiagnosisTests.ODORIBACTER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        DIALISTER(DiagnosisTests.DIALISTER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_REUTERI_2(DiagnosisTests.LACTOBACILLUS_REUTERI_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_LONGUM(DiagnosisTests.BIFIDOBACTERIUM_LONGUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_CASEI(DiagnosisTests.LACTOBACILLUS_CASEI.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_PARACASEI(DiagnosisTests.LACTOBACILLUS_PARACASEI.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        METHANOBACTERIALES(DiagnosisTests.METHANOBACTERIALES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_ANIMALIS(DiagnosisTests.BIFIDOBACTERIUM_ANIMALIS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        METHANOBREVIBACTER_SMITHII(DiagnosisTests.METHANOBREVIBACTER_SMITHII.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        STAPHYLOCOCCUS_1(DiagnosisTests.STAPHYLOCOCCUS_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BLAUTIA(DiagnosisTests.BLAUTIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        OSCILLOSPIRA(DiagnosisTests.OSCILLOSPIRA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ALISTIPES(DiagnosisTests.ALISTIPES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PREVOTELLA_2(DiagnosisTests.PREVOTELLA_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BUTYRIVIBRIO_CROSSOTUS(DiagnosisTests.BUTYRIVIBRIO_CROSSOTUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FUSOBACTERIUM_1(DiagnosisTests.FUSOBACTERIUM_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        AKKERMANSIA_MUCINIPHILA_1(DiagnosisTests.AKKERMANSIA_MUCINIPHILA_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_RHAMNOSUS(DiagnosisTests.LACTOBACILLUS_RHAMNOSUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ROSEBURIA_3(DiagnosisTests.ROSEBURIA_3.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        EUBACTERIUM_1(DiagnosisTests.EUBACTERIUM_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        EGGERTHELLA(DiagnosisTests.EGGERTHELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FAECALIBACTERIUM_PRAUSNITZII_1(DiagnosisTests.FAECALIBACTERIUM_PRAUSNITZII_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BACTERIODES_VULGATUS_1(DiagnosisTests.BACTERIODES_VULGATUS_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        COLLINSELLA_AEROFACIENS(DiagnosisTests.COLLINSELLA_AEROFACIENS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        OXALOBACTER_FORMIGENES(DiagnosisTests.OXALOBACTER_FORMIGENES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        NOCARDIA(DiagnosisTests.NOCARDIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        DESULFOVIBRIO(DiagnosisTests.DESULFOVIBRIO.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        SUTTERELLA(DiagnosisTests.SUTTERELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BACTERIODES_VULGATUS_2(DiagnosisTests.BACTERIODES_VULGATUS_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        COPROCOCCUS_EUTACTUS_1(DiagnosisTests.COPROCOCCUS_EUTACTUS_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        DESULFOVIBRIO_PIGER_1(DiagnosisTests.DESULFOVIBRIO_PIGER_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PREVOTELLA_3(DiagnosisTests.PREVOTELLA_3.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ENTEROCOCCUS(DiagnosisTests.ENTEROCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        CORYNEBACTERIUM(DiagnosisTests.CORYNEBACTERIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        SPOROBACTERIUM_(DiagnosisTests.SPOROBACTERIUM_.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LEGIONELLA(DiagnosisTests.LEGIONELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LISTERIA(DiagnosisTests.LISTERIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        SALMONELLA(DiagnosisTests.SALMONELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_2(DiagnosisTests.BIFIDOBACTERIUM_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        CLOSTRIDIUM_1(DiagnosisTests.CLOSTRIDIUM_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        SHIGELLA(DiagnosisTests.SHIGELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ESCHERICHIA(DiagnosisTests.ESCHERICHIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LEUCONOSTOC(DiagnosisTests.LEUCONOSTOC.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOCOCCUS(DiagnosisTests.LACTOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PEDIOCOCCUS(DiagnosisTests.PEDIOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ALLISONELLA(DiagnosisTests.ALLISONELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ANAEROSPOROBACTER(DiagnosisTests.ANAEROSPOROBACTER.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ROBINSONIELLA(DiagnosisTests.ROBINSONIELLA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PARABACTEROIDES(DiagnosisTests.PARABACTEROIDES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ACIDAMINOCOCCUS(DiagnosisTests.ACIDAMINOCOCCUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BURKHOLDERIA(DiagnosisTests.BURKHOLDERIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        RALSTONIA(DiagnosisTests.RALSTONIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PROTEUS(DiagnosisTests.PROTEUS.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_2(DiagnosisTests.LACTOBACILLUS_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BIFIDOBACTERIUM_3(DiagnosisTests.BIFIDOBACTERIUM_3.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ENTEROCOCCUS_FAECALIS_2(DiagnosisTests.ENTEROCOCCUS_FAECALIS_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ENTEROBACTERIUM_2(DiagnosisTests.ENTEROBACTERIUM_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ATOPOBIUM(DiagnosisTests.ATOPOBIUM.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PREVOTELLA_4(DiagnosisTests.PREVOTELLA_4.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        RUMINOCOCCUS_2(DiagnosisTests.RUMINOCOCCUS_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FAECALIBACTERIUM_1(DiagnosisTests.FAECALIBACTERIUM_1.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        LACTOBACILLUS_PLANTARUM_2(DiagnosisTests.LACTOBACILLUS_PLANTARUM_2.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        ACTINOBACTERIA(DiagnosisTests.ACTINOBACTERIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        BACTEROIDETES(DiagnosisTests.BACTEROIDETES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FIRMICUTES(DiagnosisTests.FIRMICUTES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        PROTEOBACTERIA(DiagnosisTests.PROTEOBACTERIA.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        FIRMICUTES_BACTERIODETES(DiagnosisTests.FIRMICUTES_BACTERIODETES.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        GRAMP_GRAMN(DiagnosisTests.GRAMP_GRAMN.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),
        DIVERSITY_INDEX(DiagnosisTests.DIVERSITY_INDEX.getTestCode(), "GUT_BACTERIA_TEST", "GUT_BACTERIA_TEST"),

        // Genetics Cardiac
        RS10757274(DiagnosisTests.RS10757274.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        /**
         * Every cardiac genetics entry uses GENOMICS_CARDIAC as both TSP code and group, APOE_VW
         * included.
         */
        RS10757278(DiagnosisTests.RS10757278.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS2383207(DiagnosisTests.RS2383207.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS2383206(DiagnosisTests.RS2383206.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS169713(DiagnosisTests.RS169713.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS12526453(DiagnosisTests.RS12526453.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS2200733(DiagnosisTests.RS2200733.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS10033464(DiagnosisTests.RS10033464.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS4680(DiagnosisTests.RS4680.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS4646994(DiagnosisTests.RS4646994.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS10911021(DiagnosisTests.RS10911021.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        APOE_VW(DiagnosisTests.APOE_VW.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1801133(DiagnosisTests.RS1801133.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1801131(DiagnosisTests.RS1801131.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS2472297(DiagnosisTests.RS2472297.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS762551(DiagnosisTests.RS762551.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS4238001(DiagnosisTests.RS4238001.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        T555I(DiagnosisTests.T555I.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        Q568P(DiagnosisTests.Q568P.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1799998(DiagnosisTests.RS1799998.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1050450(DiagnosisTests.RS1050450.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS3918226(DiagnosisTests.RS3918226.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1549758(DiagnosisTests.RS1549758.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1799983(DiagnosisTests.RS1799983.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1042714(DiagnosisTests.RS1042714.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS670(DiagnosisTests.RS670.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS5082(DiagnosisTests.RS5082.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS1126742(DiagnosisTests.RS1126742.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS2108622(DiagnosisTests.RS2108622.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS5186(DiagnosisTests.RS5186.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),
        RS138326449(DiagnosisTests.RS138326449.getTestCode(), "GENOMICS_CARDIAC", "GENOMICS_CARDIAC"),

        // Celiac Genetics
        DQ22(DiagnosisTests.DQ22.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS"),
        /**
         * Every celiac genetics entry uses CELIAC_GENETICS as both TSP code and group.
         */
        DQ25(DiagnosisTests.DQ25.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS"),
        DQ7(DiagnosisTests.DQ7.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS"),
        DQ8(DiagnosisTests.DQ8.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS"),
        /**
         * The _VA entries carry the same TSP code and group as the four entries above them, and
         * they differ only in the DiagnosisTests value they read their code from.
         */
        DQ22_VA(DiagnosisTests.DQ22_VA.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS"),
        DQ25_VA(DiagnosisTests.DQ25_VA.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS"),
        DQ7_VA(DiagnosisTests.DQ7_VA.getTestCode(), "CELIAC_GENETICS","CELIAC_GENETICS"),
        DQ8_VA(DiagnosisTests.DQ8_VA.getTestCode(), "CELIAC_GENETICS", "CELIAC_GENETICS");


        private final String testCode;
        private final String diseaseName;
        private final String tspTestCode;

        /**
         * Maps a test code to its constant. Enum constants are built first and static fields
         * follow in order, so this map already exists when the static block below fills it.
         */
        private static final HashMap<String, TSP_TEST> lookup = new HashMap<>();

        static {
            // EnumSet.allOf iterates in declaration order. If two constants ever had equal test
            // codes, the later one would own the key and the earlier one could not be found.
            for (TSP_TEST tt : EnumSet.allOf(TSP_TEST.class)) {
                getLookup().put(tt.getTestCode(), tt);
            }
        }

        /**
         * Returns the live map, not a copy, so a put by a caller changes every later lookup. A
         * code with no constant gets null from get.
         */
        public static HashMap<String, TSP_TEST> getLookup() {
            return lookup;
        }

        /**
         * The parameter order is test code, TSP code, group name. The assignments below store each
         * value in its matching field whatever order they are written in.
         */
        TSP_TEST(String testCode, String tspTestCode, String diseaseName) {
            this.testCode = testCode;
            this.diseaseName = diseaseName;
            this.tspTestCode = tspTestCode;
        }

        public String getTestCode() {
            return testCode;
        }
        
        public String getDiseaseName(){
            return diseaseName;
        }
        
        public String getTspTestCode(){
            return tspTestCode;
        }
    }

    /**
     * Pairs a mapped test, the first argument, with an original test, the second. For example,
     * T2IGG2TTGIGG has mapped test TRANSGLUTAMINASE_2_IgG and original test TTG_IgG.
     */
    public enum ORDER_MAPPING_TEST {
        WZIGA2IGA(DiagnosisTests.WZ_TOTAL_IGA, DiagnosisTests.TOTAL_IgA),
        WAIGE2WHEAT(DiagnosisTests.WHEAT_ALLERGEN_IgE, DiagnosisTests.WHEAT),
        T2IGG2TTGIGG(DiagnosisTests.TRANSGLUTAMINASE_2_IgG, DiagnosisTests.TTG_IgG),
        T2IGA2TTGIGA(DiagnosisTests.TRANSGLUTAMINASE_2_IgA, DiagnosisTests.TTG_IgA),
        DGPIGGVW2DGPIGG(DiagnosisTests.DGP_IgG_VW, DiagnosisTests.DGP_IgG),
        DGPIGAVW2DGPIGA(DiagnosisTests.DGP_IgA_VW, DiagnosisTests.DGP_IgA);

        private final DiagnosisTests mappedTest;
        private final DiagnosisTests orgTest;

        /**
         * Keyed by the original test's code. A lookup with TTG_IgG's code finds T2IGG2TTGIGG, and
         * getMappedTest then gives TRANSGLUTAMINASE_2_IgG.
         */
        private static final HashMap<String, ORDER_MAPPING_TEST> lookupResult = new HashMap<>();
        /**
         * Keyed by the mapped test's code, the reverse direction. A lookup with
         * TRANSGLUTAMINASE_2_IgG's code finds the same constant, and getOrgTest then gives
         * TTG_IgG.
         */
        private static final HashMap<String, ORDER_MAPPING_TEST> lookupOrder = new HashMap<>();

        static {
            // Both maps are filled in one pass in declaration order. If two constants shared a
            // code on the same side, the later constant would replace the earlier one in that map.
            for (ORDER_MAPPING_TEST RST : EnumSet.allOf(ORDER_MAPPING_TEST.class)) {
                lookupResult.put(RST.getOrgTest().getTestCode(), RST);
                lookupOrder.put(RST.getMappedTest().getTestCode(), RST);
            }
        }

        /**
         * The argument order, mapped first and original second, decides which map each code is
         * keyed into. Swapping them in a constant would reverse that constant's two lookups.
         */
        ORDER_MAPPING_TEST(DiagnosisTests mappedTest, DiagnosisTests orgTest) {
            this.mappedTest = mappedTest;
            this.orgTest = orgTest;
        }

        public DiagnosisTests getMappedTest() {
            return mappedTest;
        }

        public DiagnosisTests getOrgTest() {
            return orgTest;
        }

        /**
         * Returns the live map, not a copy. A code that is not an original test of any constant
         * gets null from get.
         */
        public static HashMap<String, ORDER_MAPPING_TEST> getLookupResult() {
            return lookupResult;
        }

        /**
         * Returns the live map, not a copy. A code that is not a mapped test of any constant gets
         * null from get.
         */
        public static HashMap<String, ORDER_MAPPING_TEST> getLookupOrder() {
            return lookupOrder;
        }
    }

    /**
     * Maps an integer rerun id to "NO" or "YES" display text. An id of -1 means no rerun is needed
     * and 0 means the results were rerun.
     */
    public enum RERUN_TEST {
        NO_RERUN(-1, "NO"),//No rerun is needed for the results
        RERUN(0, "YES");//Results have been rerun

        private final int rerunID;
        private final String disp;

        /**
         * Keyed by the autoboxed rerun id. get(0) gives RERUN and get(-1) gives NO_RERUN, while
         * any other id, such as 1, gives null, so callers must handle an unknown id.
         */
        private static final HashMap<Integer, RERUN_TEST> lookup = new HashMap<>();

        static {
            for (RERUN_TEST rt : EnumSet.allOf(RERUN_TEST.class)) {
                // Each id occurs once among the constants, so neither entry overwrites the other.
                lookup.put(rt.getRerunID(), rt);
            }
        }

        RERUN_TEST(int rerunID, String disp) {
            this.rerunID = rerunID;
            this.disp = disp;
        }

        public int getRerunID() {
            return rerunID;
        }

        /**
         * Text for display, "NO" for NO_RERUN and "YES" for RERUN, kept apart from the numeric id
         * used as the key.
         */
        public String getDisp() {
            return disp;
        }

        /**
         * Returns the live map, not a copy, so changes by a caller are seen by every other user of
         * RERUN_TEST.
         */
        public static HashMap<Integer, RERUN_TEST> getLookup() {
            return lookup;
        }

    }

    // The two types of ANA trays.
    public enum ANA_PLATE_TYPE {
        /**
         * These constants have no fields and no lookup map; they carry only their names and
         * ordinals.
         */
        TYPE_1,
        TYPE_2
    }

    // The three image channels.
    public enum IMAGE_CHANNEL {
        /**
         * Declaration order sets ordinal() and the order of values(), so reordering these
         * constants would change any code that depends on either.
         */
        CHANNEL488,
        CHANNEL647,
        CHANNELreflect
    }


}
