/*
 * Turns a genotyping result string for one diagnosis test into a single report record. The record
 * carries a call, a phenotype, comments and the master list tracking id its data came from. The
 * string is split into comma-separated groups, and each group is parsed into Analyte values using
 * a test-specific delimiter. A zygosity or allele-pair call is derived from those analytes and
 * looked up in the genomics master list tracking table for the sample's optimum id.
 * getGenomicsRawDataForTest then merges the per-group records: MTHFR markers are combined into one
 * two-marker call, one rapid plus one poor metabolizer group becomes a combination record, and
 * otherwise the highest-ranked phenotype wins. Every lookup rebinds one parameterized statement
 * that getGenomicsDataForGroup installs on the DataBaseUtility, so the later lookups rely on the
 * per-group pass having run first.
 */
package main.java.com.vibrantgenomics.report;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import main.java.com.vibrantgenomics.report.GenomicsResult.Analyte;
import main.java.com.vibrantgenomics.report.GenomicsResult.Call;
import main.java.com.vibrantgenomics.report.GenomicsResult.Phenotype;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.UtilityFunctions;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.functions.MasterListFunctions;

import static main.java.lis.constant.DiagnosisConstant.DiagnosisTests.*;

public class GenomicsResultHandler {

    /**
     * Separates the two alleles of a group for RESULT_1 tests and for CYP2D6 groups that do not
     * split into exactly two parts on a space.
     */
    public static final String DELIMITER_FOR_RESULT_1 = "/";
    /**
     * Separates the marker from its base-pair genotype for RESULT_2 tests, and is CYP2D6's first
     * choice when it yields exactly two parts.
     */
    public static final String DELIMITER_FOR_RESULT_2 = " ";
    /**
     * Placed between a group and the call type that replaceGenotypeWithCall appends to it.
     */
    public static final String DELIMITER_FOR_CALL = "; ";
    /**
     * Tests whose groups split on "/" (APOE is the exception and is parsed as one analyte),
     * matched by test id in getGenotypeFromResult.
     */
    private static final ImmutableList<Integer> RESULT_1_TESTS = ImmutableList.of(
            DiagnosisTests.CYP2C19.getTestId(),
            DiagnosisTests.CYP2C9.getTestId(),
            DiagnosisTests.CYP3A4.getTestId(),
            DiagnosisTests.CYP3A5.getTestId(),
            DiagnosisTests.APOE.getTestId());
    /**
     * Tests whose groups split on a space, as a marker analyte plus a base-pair analyte.
     */
    private static final ImmutableList<Integer> RESULT_2_TESTS = ImmutableList.of(
            DiagnosisTests.VKORC1.getTestId(),
            DiagnosisTests.MTHFR.getTestId(),
            DiagnosisTests.FACTOR_II.getTestId(),
            DiagnosisTests.FACTOR_V_LEIDEN.getTestId());
    /**
     * CYP2D6 alone, which accepts either delimiter.
     */
    private static final ImmutableList<Integer> RESULT_3_TESTS = ImmutableList.of(
            DiagnosisTests.CYP2D6.getTestId()
    );

    /**
     * Separates the result groups inside one test result string.
     */
    public static final String DELIMITER_FOR_GROUP = ",";
    /**
     * Tracking id given to the rerun record built for the STAR_999 pair, in place of an id read
     * from the master list.
     */
    public static final long RERUN_ML_ID = 999999L;
    /**
     * The two MTHFR markers whose per-group calls are kept and later combined into one call.
     */
    private static final ImmutableList<Analyte> MTHFR_CHECK = ImmutableList.of(
            Analyte.M_1298_A_C,
            Analyte.M_677C_T);

    /**
     * Receives every error logged by this handler; either created per instance or shared through
     * the constructor.
     */
    private final EventLog eventLog;

    /**
     * Pairs the call for one group with the analytes whose master list rows should be looked up
     * for it, e.g. HETEROZYGOUS with only the non-STAR_1 allele.
     */
    private class GenTempClass{
        public Call resultCall;
        public Set<Analyte> resultAnalytes;

        public GenTempClass(Call resultCall, Set<Analyte> resultAnalytes) {
            this.resultCall = resultCall;
            this.resultAnalytes = resultAnalytes;
        }
    }


    /**
     * Creates a private log named after this class.
     */
    public GenomicsResultHandler() {
        eventLog = new EventLog(GenomicsResultHandler.class.getName());
    }

    /**
     * Shares the caller's log, so this handler's errors land with the caller's.
     */
    public GenomicsResultHandler(EventLog eventLog) {
        this.eventLog = eventLog;
    }


    /**
     * Maps one parsed group to a call and its lookup analytes. It returns null after logging when
     * the genotype fits no pattern. It also returns null without logging for tests outside these
     * branches and for VKORC1, FACTOR_II, FACTOR_V_LEIDEN or MTHFR groups that lack their marker.
     * The list is copied so markers can be removed while the original stays intact for messages.
     */
    private GenTempClass getResultsForTest(DiagnosisTests test, ImmutableList<Analyte> genotype){
        List<Analyte> genotypeCopy = new ArrayList<Analyte>(genotype);
        Set<Analyte> analyteSet = new HashSet<>(genotype);

        if(test == CYP2C19 || test == CYP2D6 || test == CYP2C9
                || test == CYP3A4 || test == CYP3A5){
            // The number of STAR_1 entries picks the call. Two gives WILD keyed on {STAR_1}. One
            // gives HETEROZYGOUS keyed on the other allele, e.g. [STAR_1, X] gives {X}. Zero gives
            // HOMOZYGOUS_MUTANT only when every entry is equal, e.g. [X, X] gives {X}, while [X,
            // Y] is rejected.
            int no_star_1 = Collections.frequency(genotype, Analyte.STAR_1);
            switch(no_star_1){
                case 0:
                    //both analytes must be the same
                    if(analyteSet.size() == 1){
                        return (new GenTempClass(Call.HOMOZYGOUS_MUTANT, analyteSet));
                    }
                    else{
                        eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                        return null;
                    }
                case 1:
                    // Dropping STAR_1 leaves only the variant allele, so the master list is
                    // queried for that allele rather than for the wild one.
                    analyteSet.remove(Analyte.STAR_1);
                    return (new GenTempClass(Call.HETEROZYGOUS, analyteSet));
                case 2:
                    return(new GenTempClass(Call.WILD, analyteSet));
                // Reached only when STAR_1 occurs three or more times, since the list size is not
                // otherwise limited here.
                default:
                    eventLog.errorLog("Error in processing the result!! Cannot have more than 2 occurences of " + Analyte.STAR_1);
                    return null;
            }
        }
        else if(test == VKORC1 && genotype.contains(Analyte.VK_MINUS_1639G_A)){
            genotypeCopy.remove(Analyte.VK_MINUS_1639G_A);
            switch(genotypeCopy.get(0)){
                case G_G:
                    return(new GenTempClass(Call.WILD, new HashSet<>(Arrays.asList(Analyte.VK_MINUS_1639G_A))));
                case A_G:
                case G_A:
                    return(new GenTempClass(Call.HETEROZYGOUS, new HashSet<>(Arrays.asList(Analyte.VK_MINUS_1639G_A))));
                case A_A:
                    return(new GenTempClass(Call.HOMOZYGOUS_MUTANT, new HashSet<>(Arrays.asList(Analyte.VK_MINUS_1639G_A))));
                default:
                    eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                    return null;
            }
        }
        else if(test == FACTOR_II && genotype.contains(Analyte.FII_20210G_A)){
            genotypeCopy.remove(Analyte.FII_20210G_A);
            switch(genotypeCopy.get(0)){
                case G_G:
                    return (new GenTempClass(Call.WILD, new HashSet<>(Arrays.asList(Analyte.FII_20210G_A))));
                case A_G:
                case G_A:
                    return (new GenTempClass(Call.HETEROZYGOUS, new HashSet<>(Arrays.asList(Analyte.FII_20210G_A))));
                case A_A:
                    return (new GenTempClass(Call.HOMOZYGOUS_MUTANT, new HashSet<>(Arrays.asList(Analyte.FII_20210G_A))));
                default:
                    eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                    return null;
            }
        }
        else if(test == FACTOR_V_LEIDEN && genotype.contains(Analyte.FV_1691G_A)){
            genotypeCopy.remove(Analyte.FV_1691G_A);
            switch(genotypeCopy.get(0)){
                case G_G:
                    return (new GenTempClass(Call.WILD, new HashSet<>(Arrays.asList(Analyte.FV_1691G_A))));
                case A_G:
                case G_A:
                    return(new GenTempClass(Call.HETEROZYGOUS, new HashSet<>(Arrays.asList(Analyte.FV_1691G_A))));
                case A_A:
                    return (new GenTempClass(Call.HOMOZYGOUS_MUTANT, new HashSet<>(Arrays.asList(Analyte.FV_1691G_A))));
                default:
                    eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                    return null;
            }
        }
        else if(test == MTHFR){
            if(genotype.contains(Analyte.M_677C_T)){
                genotypeCopy.remove(Analyte.M_677C_T);
                switch(genotypeCopy.get(0)){
                    case C_C:
                        return (new GenTempClass(Call.WILD, new HashSet<>(Arrays.asList(Analyte.M_677C_T))));
                    case C_T:
                    case T_C:
                        return (new GenTempClass(Call.HETEROZYGOUS, new HashSet<>(Arrays.asList(Analyte.M_677C_T))));
                    case T_T:
                        return (new GenTempClass(Call.HOMOZYGOUS_MUTANT, new HashSet<>(Arrays.asList(Analyte.M_677C_T))));
                    default:
                        eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                        return null;
                }
            }
            else if(genotype.contains(Analyte.M_1298_A_C)){
                genotypeCopy.remove(Analyte.M_1298_A_C);
                switch(genotypeCopy.get(0)){
                    case A_A:
                        return (new GenTempClass(Call.WILD, new HashSet<>(Arrays.asList(Analyte.M_1298_A_C))));
                    case C_C:
                        return (new GenTempClass(Call.HOMOZYGOUS_MUTANT, new HashSet<>(Arrays.asList(Analyte.M_1298_A_C))));
                    case A_C:
                    case C_A:
                        return (new GenTempClass(Call.HETEROZYGOUS, new HashSet<>(Arrays.asList(Analyte.M_1298_A_C))));
                    default:
                        eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                        return null;
                }
            }
        }
        else if(test == DiagnosisTests.APOE){
            // APOE groups parse to a single combined analyte, so any other size is rejected.
            if(genotype.size() != 1){
                eventLog.errorLog("");
                return null;
            }
            else{
                // Reversed pairs map to the same call and the same lookup analyte, e.g. E4_E3
                // gives APO_E3_E4 keyed on E3_E4, so the master list needs only one row per
                // unordered pair.
                switch(genotype.get(0)){
                    case E1_E1:
                        return new GenTempClass(Call.APO_E1_E1, new HashSet<>(Arrays.asList(Analyte.E1_E1)));
                    case E1_E2:
                    case E2_E1:
                        return new GenTempClass(Call.APO_E1_E2, new HashSet<>(Arrays.asList(Analyte.E1_E2)));
                    case E1_E3:
                    case E3_E1:
                        return new GenTempClass(Call.APO_E1_E3, new HashSet<>(Arrays.asList(Analyte.E1_E3)));
                    case E1_E4:
                    case E4_E1:
                        return new GenTempClass(Call.APO_E1_E4, new HashSet<>(Arrays.asList(Analyte.E1_E4)));
                    case E2_E2:
                        return new GenTempClass(Call.APO_E2_E2, new HashSet<>(Arrays.asList(Analyte.E2_E2)));
                    case E2_E3:
                    case E3_E2:
                        return new GenTempClass(Call.APO_E2_E3, new HashSet<>(Arrays.asList(Analyte.E2_E3)));
                    case E2_E4:
                    case E4_E2:
                        return new GenTempClass(Call.APO_E2_E4, new HashSet<>(Arrays.asList(Analyte.E2_E4)));
                    case E3_E3:
                        return new GenTempClass(Call.APO_E3_E3, new HashSet<>(Arrays.asList(Analyte.E3_E3)));
                    case E3_E4:
                    case E4_E3:
                        return new GenTempClass(Call.APO_E3_E4, new HashSet<>(Arrays.asList(Analyte.E3_E4)));
                    case E4_E4:
                        return new GenTempClass(Call.APO_E4_E4, new HashSet<>(Arrays.asList(Analyte.E4_E4)));
                    default:
                        eventLog.errorLog("Error in getting call for test " + test + " Analyte arr: " + genotype.toString());
                        return null;
                }
            }
        }
        //fall back
        return null;
    }

    /**
     * Every token must name an Analyte; one unknown token makes the whole group null rather than a
     * partial list. split takes a regular expression, but "/" and " " have no special meaning
     * there and split literally.
     */
    private List<Analyte> getAnalyteArrFromResult(String result, String delimiter){
        List<Analyte> genotype = new ArrayList<>();
        for(String analyteStr: result.split(delimiter)){
            Analyte analyte = Analyte.getAnalyteFromName(analyteStr);
            if(analyte == null){
                eventLog.errorLog("The analyte enum for " + analyteStr + " cannot be found!");
                return null;
            }
            genotype.add(analyte);
        }
        return genotype;
    }

    /**
     * Builds the record for one comma-separated group. It parses the group, derives the call, then
     * reads the newest tracking row for each lookup analyte and keeps the one whose phenotype
     * ranks highest. It returns null on a parse or call failure, on a SQLException, or when no
     * analyte finds a row.
     */
    private GenomicsResultData getGenomicsDataForGroup(DiagnosisTests test, String resGroup,
                                                       DataBaseUtility dbUtility, long optimalId){
        GenomicsResultData genomicsData = null;

        List<Analyte> genotype = getGenotypeFromResult(resGroup,test);
        if(genotype == null){
            eventLog.errorLog("The result array " + resGroup + " is incorrect");
            return null;
        }

        GenTempClass resultCls = getResultsForTest(test, ImmutableList.copyOf(genotype));
        if(resultCls == null || resultCls.resultCall == null){
            eventLog.errorLog("The call cannot be found for the result string " + resGroup);
            return null;
        }
        ResultSet res = null;
        // PhenotypeComparator is an inner class, so it needs an enclosing GenomicsResult instance.
        GenomicsResult.PhenotypeComparator pcomp = (new GenomicsResult()).new PhenotypeComparator();

        // Installs the statement on the shared DataBaseUtility. getGenomicsRawDataForTest's MTHFR
        // and combination lookups later rebind the same four parameters without resetting it. The
        // descending tracking_time order with LIMIT 1 picks the newest row.
        dbUtility.changeSQL("SELECT * FROM `vibrant_genomics_information`.`genomics_master_list_tracking` WHERE `test_id` = ? AND `call` = ? AND `analyte` = ? AND `optimum_id` = ? ORDER BY `tracking_time` DESC LIMIT 1;");
        for(Analyte resultAnalyte: resultCls.resultAnalytes){
            try{
                dbUtility.setInt(1, test.getTestId());
                dbUtility.setString(2, resultCls.resultCall.getCallType());
                dbUtility.setString(3, resultAnalyte.getDisplayString());
                dbUtility.setLong(4, optimalId);
                dbUtility.printSQL(eventLog);
                // When generateRecords reports false, the analyte is skipped without a log entry;
                // only an empty result set is logged below.
                if(dbUtility.generateRecords()){
                    res = dbUtility.getRecords();
                    if(res.first()){
                        GenomicsResult.Phenotype phenotype = GenomicsResult.Phenotype.getPhenotypeFromName(res.getString("phenotype"));
                        String comments =  res.getString("comments");
                        // For MTHFR the results text is the analyte's display string and the call
                        // description, appended on a new line after any earlier record's text.
                        // Because getResultsForTest gives MTHFR one lookup analyte per group, a
                        // group normally produces a single line.
                        if(test == MTHFR){
                            String resultStr = (genomicsData == null ? "" : genomicsData.getResults() + Constants.NEW_LINE) + resultAnalyte.getDisplayString() + " " + resultCls.resultCall.getDescription();
                            GenomicsResultData genomicsDataTemp = new GenomicsResultData(test.getTestId(), test.getTestName(),
                                    resultStr, res.getLong("tracking_id"),
                                    resultCls.resultCall, phenotype, comments);
                            // compare(current, candidate) < 0 replaces the kept record with a
                            // higher-ranking one; on a tie the first record found stays.
                            if(genomicsData == null || pcomp.compare(genomicsData.getPhenotype(), phenotype) < 0)
                                genomicsData = genomicsDataTemp;
                        }else{
                            // Non-MTHFR records keep the raw group string as their results text.
                            if(genomicsData == null || pcomp.compare(genomicsData.getPhenotype(), phenotype) < 0)
                                genomicsData = new GenomicsResultData(test.getTestId(), test.getTestName(),
                                        resGroup, res.getLong("tracking_id"),
                                        resultCls.resultCall, phenotype, comments);
                        }
                    }else{
                        eventLog.errorLog("The master list record cannot be found! test = " + test.getTestName() + "; analyte = " + resultAnalyte.getDisplayString() + "; call = " + resultCls.resultCall.getCallType());
                    }
                }
            }
            catch(SQLException e){
                eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
                return null;
            }
            finally{
                if(res != null){
                    try{
                        res.close();
                    }
                    catch(SQLException e){

                    }
                }
            }
        }
        // Null when no lookup analyte produced a row.
        return genomicsData;
    }

    /**
     * Chooses the parser by which test list holds the test id. For CYP2D6, "X Y" splits into two
     * parts on a space and is parsed that way, while "X/Y" gives one part and falls back to "/".
     * Tests in none of the lists are logged and give null.
     */
    private List<Analyte> getGenotypeFromResult(String resGroup, DiagnosisTests test){
        List<Analyte> genotype = null;
        if(RESULT_1_TESTS.contains(test.getTestId())){
            if(test == APOE){
                genotype = getApoEAnalyteArrFromResult(resGroup);
            }else{
                genotype = getAnalyteArrFromResult(resGroup, DELIMITER_FOR_RESULT_1);
            }

        }else if(RESULT_2_TESTS.contains(test.getTestId())){
            genotype = getAnalyteArrFromResult(resGroup, DELIMITER_FOR_RESULT_2);
        }else if(RESULT_3_TESTS.contains(test.getTestId())){
            if(test == CYP2D6){
                if(resGroup.split(DELIMITER_FOR_RESULT_2).length != 2){
                    genotype = getAnalyteArrFromResult(resGroup,DELIMITER_FOR_RESULT_1);
                }else{
                    genotype = getAnalyteArrFromResult(resGroup, DELIMITER_FOR_RESULT_2);
                }
            }
        }else{
            eventLog.errorLog("The test " + test + " is not in either Result split string list!");
        }
        return genotype;
    }

    /**
     * The whole group string is one analyte name, e.g. a combined pair like E3_E4, wrapped as a
     * one-element list.
     */
    private List<Analyte> getApoEAnalyteArrFromResult(String resGroup){
        Analyte analyte = Analyte.getAnalyteFromName(resGroup);
        if(analyte == null){
            eventLog.errorLog("The analyte enum for " + resGroup + " cannot be found!");
            return null;
        }
        return Arrays.asList(analyte);
    }

    /**
     * Crosses the 677 call (first argument) with the 1298 call (second) into one of nine combined
     * calls. Any call outside WILD, HETEROZYGOUS and HOMOZYGOUS_MUTANT on either side yields null.
     */
    private Call getCallForMTHFR(Call M6_call, Call M12_call){
        switch(M6_call){
            case WILD:
                switch(M12_call){
                    case WILD:
                        return Call.M6WILD_M12WILD;
                    case HETEROZYGOUS:
                        return Call.M6WILD_M12HET;
                    case HOMOZYGOUS_MUTANT:
                        return Call.M6WILD_M12HOMU;
                    default:
                        break;
                }
                break;
            case HETEROZYGOUS:
                switch(M12_call){
                    case WILD:
                        return Call.M6HET_M12WILD;
                    case HETEROZYGOUS:
                        return Call.M6HET_M12HET;
                    case HOMOZYGOUS_MUTANT:
                        return Call.M6HET_M12HOMU;
                    default:
                        break;
                }
                break;
            case HOMOZYGOUS_MUTANT:
                switch(M12_call){
                    case WILD:
                        return Call.M6HOMU_M12WILD;
                    case HETEROZYGOUS:
                        return Call.M6HOMU_M12HET;
                    case HOMOZYGOUS_MUTANT:
                        return Call.M6HOMU_M12HOMU;
                    default:
                        break;
                }
                break;
        }
        //null is returned if no combination is found
        return null;
    }


    /**
     * Resolves a full result string for one sample and test into one report record whose results
     * text is always currRes. It returns null on a SQLException. It throws GenomicsResultException
     * for a negative optimum id, a group that cannot be resolved, a missing MTHFR marker, a
     * missing master list row in the combined lookups, or conflicting metabolizer counts.
     */
    public GenomicsResultData getGenomicsRawDataForTest(long sampleId, DiagnosisTests test, String currRes, DataBaseUtility dbUtility) throws GenomicsResultException{
        GenomicsResultData genomicsfinalData = null;

        // Checked on the whole string before any splitting, so one STAR_999 pair in any group
        // returns the rerun record without touching the database.
        if(currRes.contains(Analyte.STAR_999.getDisplayString() + DELIMITER_FOR_RESULT_1 + Analyte.STAR_999.getDisplayString())){
            genomicsfinalData = new GenomicsResultData(test.getTestId(), test.getTestName(),
                    currRes, RERUN_ML_ID,
                    Call.HOMOZYGOUS_MUTANT, Phenotype.DOUBLE_CHECK,
                    "Have a very rare case, please rerun to double check");
            return genomicsfinalData;
        }else if(currRes.contains(Call.NO_CALL.getCallType())) {
            genomicsfinalData = new GenomicsResultData(test.getTestId(), test.getTestName(), (currRes),
                    -1, Call.NO_CALL, Phenotype.DOUBLE_CHECK, "No Call");
            return genomicsfinalData;
        }

        // split always yields at least one element, so the loop below runs, and installs the
        // shared statement, at least once.
        String[] resultArr = currRes.split(DELIMITER_FOR_GROUP);
        GenomicsResult.PhenotypeComparator pcomp = (new GenomicsResult()).new PhenotypeComparator();
        GenomicsResultData genTempData = null;

        HashMap<Analyte, GenomicsResultData> MTHFR_res = new HashMap<Analyte, GenomicsResultData>();
        List<Analyte> analytes = null;
        HashMap<String, GenomicsResultData> genomicsRawData = new HashMap<>();
        HashMap<String, Phenotype> phenotypeArr = new HashMap<String, Phenotype>();
        // The optimum id is bound as the fourth parameter of every lookup, restricting rows to
        // that master list selection for the sample and test.
        long optimumId;
        try{
            optimumId = MasterListFunctions.getMasterListOptimumID(sampleId, test.getTestId(), dbUtility, eventLog);
        }catch(SQLException e){
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        }
        // Only negative ids are rejected; zero passes.
        if(optimumId < 0)
            throw new GenomicsResultException("Invalid optimum id " + optimumId + " for " + sampleId);
        // Each group is parsed twice: inside getGenomicsDataForGroup for its record, and again
        // here for the analyte list the MTHFR branch needs.
        for(String result: resultArr){
            genTempData = getGenomicsDataForGroup(test, result, dbUtility, optimumId);
            analytes = getGenotypeFromResult(result, test);
            if(test == MTHFR){
                if(genTempData == null || analytes == null){
                    throw new GenomicsResultException("Cannot get the genomics report data for test: " + test.getTestName() +
                            "; result: " + result);
                }
                // For example, a group parsed to [M_677C_T, C_T] stores its HETEROZYGOUS call
                // under M_677C_T; C_T is not in MTHFR_CHECK and is ignored. A later group with the
                // same marker overwrites the earlier one.
                for(Analyte analyte: analytes){
                    if(MTHFR_CHECK.contains(analyte)){
                        MTHFR_res.put(analyte, new GenomicsResultData(MTHFR.getTestId(), MTHFR.getTestName(),
                                genTempData.getResults(),
                                -1, genTempData.getCall(), Phenotype.NOT_READY, null));
                    }
                }
                // MTHFR groups are not added to the phenotype counts; their calls are only
                // combined below.
                continue;
            }

            if(genTempData == null){
                throw new GenomicsResultException("Cannot get the genomics report data for test: " + test.getTestName() +
                        "; result: " + result +
                        "; genomics Raw Data: " + genTempData +
                        "; Analytes : " + analytes);
            }
            // Both maps are keyed by the group string, so identical groups collapse into one entry
            // and count once below.
            genomicsRawData.put(result, genTempData);
            phenotypeArr.put(result, genTempData.getPhenotype());
        }

        // For example, a 677 call of WILD and a 1298 call of HETEROZYGOUS give M6WILD_M12HET,
        // which is looked up under the combined analyte M_M6_M12 with the statement installed per
        // group.
        if(test == MTHFR){
            //get the 677 and 1298 calls and combine them
            GenomicsResultData M6 = MTHFR_res.get(Analyte.M_677C_T);
            GenomicsResultData M12 = MTHFR_res.get(Analyte.M_1298_A_C);
            if(M6 == null || M12 == null){
                throw new GenomicsResultException("Cannot get both MTHFR marker results for test: " + test.getTestName() +
                        "; result: " + currRes);
            }

            Analyte resAnalyte = Analyte.M_M6_M12;
            Call call = null;
            call = getCallForMTHFR(M6.getCall(), M12.getCall());
            ResultSet res = null;
            try{
                dbUtility.setInt(1, test.getTestId());
                dbUtility.setString(2, call.getCallType());
                dbUtility.setString(3, resAnalyte.getDisplayString());
                dbUtility.setLong(4, optimumId);
                dbUtility.printSQL(eventLog);
                if(!dbUtility.generateRecords()){
                    throw new GenomicsResultException("The master list record cannot be found! test = " + M6.getTestName() + "; analyte = " + resAnalyte.getDisplayString() + "; call = " + call.getCallType());
                }
                res = dbUtility.getRecords();
                // If the query succeeds but returns no row, genomicsfinalData stays null and null
                // is returned.
                if(res.first()){
                    GenomicsResult.Phenotype phenotype = GenomicsResult.Phenotype.getPhenotypeFromName(res.getString("phenotype"));
                    String comments = res.getString("comments");
                    genomicsfinalData = new GenomicsResultData(M6.getTestId(), M6.getTestName(), (currRes),
                            res.getLong("tracking_id"), call, phenotype, comments);
                }
            }catch(SQLException e){
                eventLog.errorLog(Level.SEVERE,"Error in getting data from the database!", e);
                return null;
            }finally{
                if(res != null){
                    try{
                        res.close();
                    }catch(SQLException e){}
                }
            }
            return genomicsfinalData;
        }

        //for rapid and poor metabolizers
        //count the phenotypes
        EnumMap<Phenotype, Long> map = new EnumMap<>(Phenotype.class);
        // Counts distinct groups per phenotype.
        phenotypeArr.values().forEach(p -> {Long l = map.merge(p, 1L, Long::sum);});
        // Fills every missing phenotype with zero so the gets below never return null and unboxing
        // works. For example, rapid 2 with poor 1 throws, rapid 1 with poor 1 takes the
        // combination path, and rapid 2 with poor 0 falls through to the selection.
        EnumSet.allOf(Phenotype.class).forEach(c -> {Long l = map.putIfAbsent(c, 0L);});
        //more than one rapid or poor metabolizer together with the other one is not allowed
        if((map.get(Phenotype.RAPID_METABOLIZER) > 1 && map.get(Phenotype.POOR_METABOLIZER) != 0) ||
                (map.get(Phenotype.POOR_METABOLIZER) > 1 && map.get(Phenotype.RAPID_METABOLIZER) != 0))
            throw new GenomicsResultException("The no of rapid/intermediate/poor metabolizers is more than 1! result data : " + genomicsRawData.toString());

        //check if there is one rapid metabolizer and one poor metabolizer
        if(map.get(Phenotype.RAPID_METABOLIZER) == 1 && map.get(Phenotype.POOR_METABOLIZER) == 1){
            // The combination row is keyed on COMBO_CALL with NO_ANALYTE rather than on any allele
            // of the groups.
            ResultSet res = null;
            Call call = Call.COMBO_CALL;
            Analyte analyte = Analyte.NO_ANALYTE;

            try{
                dbUtility.setInt(1, test.getTestId());
                dbUtility.setString(2, call.getCallType());
                dbUtility.setString(3, analyte.getDisplayString());
                dbUtility.setLong(4, optimumId);
                dbUtility.printSQL(eventLog);
                if(!dbUtility.generateRecords()){
                    throw new GenomicsResultException("The master list record cannot be found! test = " + test.getTestName() + "; analyte = " + analyte.getDisplayString() + "; call = " + call.getCallType());
                }
                res = dbUtility.getRecords();
                if(res.first()){
                    GenomicsResult.Phenotype phenotype = GenomicsResult.Phenotype.getPhenotypeFromName(res.getString("phenotype"));
                    String comments = res.getString("comments");
                    GenomicsResultData genomicsNewData = new GenomicsResultData(test.getTestId(), test.getTestName(), (currRes),
                            res.getLong("tracking_id"), call, phenotype, comments);
                    //update the genomicsRawdata to use the same result for the rapid and poor metabolizer
                    Set<String> resultStr = UtilityFunctions.getKeysByValue(phenotypeArr, Phenotype.RAPID_METABOLIZER);
                    // Each count is exactly one here, so each key lookup finds the single group to
                    // overwrite. Both then carry the combination record into the selection loop.
                    genomicsRawData.put(resultStr.iterator().next(), genomicsNewData);
                    resultStr = UtilityFunctions.getKeysByValue(phenotypeArr, Phenotype.POOR_METABOLIZER);
                    genomicsRawData.put(resultStr.iterator().next(), genomicsNewData);
                }
            }catch(SQLException e){
                eventLog.errorLog(Level.SEVERE,"Error in getting data from the database!", e);
                return null;
            }finally{
                if(res != null){
                    try{
                        res.close();
                    }catch(SQLException e){}
                }
            }
        }

        //find the correct result (which has the highest phenotype)
        for(String result: genomicsRawData.keySet()){
            // Keeps the record whose phenotype ranks highest. Because the map is a HashMap, ties
            // go to whichever group iterates first. The tracking id, call, phenotype and comments
            // come from the winning group.
            GenomicsResultData genomicsData = genomicsRawData.get(result);

            if(genomicsfinalData == null)
                genomicsfinalData = new GenomicsResultData(test.getTestId(), genomicsData.getTestName(),
                        (currRes), genomicsData.getTrackingID(),
                        genomicsData.getCall(), genomicsData.getPhenotype(),
                        genomicsData.getComments());
            else if(pcomp.compare(genomicsfinalData.getPhenotype(), genomicsData.getPhenotype()) < 0)
                genomicsfinalData = new GenomicsResultData(test.getTestId(), genomicsData.getTestName(), (currRes),
                        genomicsData.getTrackingID(), genomicsData.getCall(), genomicsData.getPhenotype(),
                        genomicsData.getComments());
        }
        return genomicsfinalData;
    }

    /**
     * Appends each group's call type to base-pair genotypes for display and rejoins the groups
     * with commas. Groups that cannot be parsed or called are left as they were.
     */
    public String replaceGenotypeWithCall(String result, DiagnosisTests test){
        // Empty results, "TNP" and "No Call" results pass through unchanged.
        if(result.equals("") || result.equals("TNP") || result.contains(Call.NO_CALL.getCallType()))
            return result;
        // Only plain base-pair analytes trigger the append, so star-allele and APOE groups pass
        // through unchanged even when a call exists for them.
        ImmutableList<Analyte> replaceAnalytes = ImmutableList.of(
                Analyte.A_A,
                Analyte.C_A,
                Analyte.A_C,
                Analyte.C_C,
                Analyte.G_G,
                Analyte.G_A,
                Analyte.A_G,
                Analyte.A_A,
                Analyte.C_C,
                Analyte.C_T,
                Analyte.T_C,
                Analyte.T_T);
        String newResult = result;
        String[] resultArr = newResult.split(DELIMITER_FOR_GROUP);
        for(int i = 0; i < resultArr.length; i++){
            String res = resultArr[i];
            List<Analyte> genotype = getGenotypeFromResult(res, test);
            if(genotype == null)
                continue;
            GenTempClass resultCls = getResultsForTest(test, ImmutableList.copyOf(genotype));
            if(resultCls == null)
                continue;
            // The call type is appended once per matching analyte. For example, a VKORC1 group
            // parsed to [VK_MINUS_1639G_A, A_G] gains "; " and the HETEROZYGOUS call type once.
            for(Analyte analyte: genotype){
                if(replaceAnalytes.contains(analyte)){
                    resultArr[i] = resultArr[i] + DELIMITER_FOR_CALL + resultCls.resultCall.getCallType();
                }
            }
        }
        return Joiner.on(DELIMITER_FOR_GROUP).join(resultArr);
    }



}
