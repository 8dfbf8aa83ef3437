/*
 * Reads and writes the status of each test on a sample, and copies a sample's selected tests to
 * the lab server. Status is kept as one bit per test in three tables (selected, pending, new
 * result). The tables are joined on sample_id, and each panel has one integer column in each
 * table. checkTestStatus turns the three bits into a TEST_STATUS, and setTestToStatusOnSS writes
 * the same bit patterns back from one. addSampleTestRecordToLS reads the selected tests and the
 * patient record through the server connection it is given, then calls addSingleTestRecordToLS for
 * each test, which enriches that test and writes it through the lab connection.
 */
package main.java.lis3.functions;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.IrregularLISTestsException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.MasterListFunctions;
import main.java.lis.functions.PatientFunctions;
import main.java.lis.functions.TestFunctions;
import main.java.lis.models.PatientClass;
import main.java.lis.models.ResultClass;
import main.java.lis.models.TestClass;

public class TestFunctions3 {
    /**
     * Each test owns the bit at test.getIndex() inside its panel's column. Returns null when the
     * query produces no records, or when the sample has no row in one of the three tables, because
     * the join needs a row in all of them.
     */
    public static DiagnosisConstant.TEST_STATUS checkTestStatus(long sampleID, DiagnosisConstant.DiagnosisTests test) throws SQLException, TestResultException {
        int testIndex = test.getIndex();
        String testDBColName = DiagnosisConstant.DiagnosisPanels.get(test.getPanelId()).getPanelColumnName();

        // The panel column name is pasted into the SQL text, while the sample ID is bound as the
        // only parameter.
        String checkStatusOnSS =
                "SELECT A." + testDBColName + " AS selected,B." + testDBColName + " AS pending,C." + testDBColName + " AS newresult\n" +
                        "FROM\n" +
                        "`vibrant_america_information`.`selected_test_list` AS A," +
                        "`vibrant_america_information`.`pending_test_list` AS B," +
                        "`vibrant_america_information`.`new_result_test_list` AS C\n" +
                        "WHERE A.sample_id = B.sample_id AND B.sample_id = C.sample_id AND A.sample_id = ?;";

        try (DataBaseUtility dbUtility = new DataBaseUtility(checkStatusOnSS, PConstants.SERVER)){
            dbUtility.setLong(1, sampleID);

            if (!dbUtility.generateRecords_throwException()) {
                return null;
            }

            ResultSet res = dbUtility.getRecords();

            if (!res.next()){
                return null;
            }

            // Columns are read by position in SELECT order, so the aliases play no part in which
            // value is read.
            boolean selected = BinaryFunctions.GetBit(res.getInt(1), testIndex) == 1;
            boolean pending = BinaryFunctions.GetBit(res.getInt(2), testIndex) == 1;
            boolean newResult = BinaryFunctions.GetBit(res.getInt(3), testIndex) == 1;

            // Valid patterns (selected, pending, new result) are 1,1,1 READY_TO_APPROVE; 1,1,0
            // PENDING; 1,0,0 APPROVED; 0,0,0 NO_ORDER. The other four patterns are inconsistent
            // and throw, and try-with-resources still closes the connection.
            if (selected) {
            //== SELECTED TEST ENTRY ==//
                if (pending) {
                //==    PENDING TEST    ==//
                    if (newResult) {
                        return DiagnosisConstant.TEST_STATUS.READY_TO_APPROVE;
                    } else {
                        return DiagnosisConstant.TEST_STATUS.PENDING;
                    }
                } else {
                //==    APPROVED TEST   ==//
                    if (newResult) {
                        // Pattern 1,0,1: a new result on a test whose pending bit is already
                        // cleared.
                        throw new TestResultException(
                                "Exception on Test Status! SampleID:" + sampleID + "\tTest:" + test.getTestCode() +
                                "[selectedBinary:" + selected + "\tpendingBinary:" + pending + "\tnewResultBinary:" + newResult);
                    } else {
                        return DiagnosisConstant.TEST_STATUS.APPROVED;
                    }
                }
            } else {
            //==  TEST NOT SELECTED  ==//
                if (pending || newResult) {
                    // Patterns 0,1,x and 0,0,1: pending or new-result bits on a test that is not
                    // selected.
                    throw new TestResultException(
                            "Exception on Test Status! SampleID:" + sampleID + "\tTest:" + test.getTestCode() +
                                    "[selectedBinary:" + selected + "\tpendingBinary:" + pending + "\tnewResultBinary:" + newResult);
                } else {
                    return DiagnosisConstant.TEST_STATUS.NO_ORDER;
                }
            }
        }
    }

    /**
     * Returns true or throws; it never returns false. Tests are written one at a time and the
     * first failure propagates, so tests written before it stay on the lab server. Both
     * connections belong to the caller and are not closed here.
     */
    public static boolean addSampleTestRecordToLS(long sampleID, DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab,
                                                  EventLog eventLog) throws SQLException, TestResultException, IrregularLISTestsException {
        ArrayList<TestClass> testList = TestFunctions.getTestList_returnTestClass(
                sampleID, TestFunctions.TestListTables.SELECTED, null, false, dbUtilityServer, eventLog);
        PatientClass patientInfo = PatientFunctions.getPatientInformation(sampleID, dbUtilityServer, eventLog);

        if(patientInfo != null){
            if(testList.size()>0){
                for(TestClass testClass: testList){
                    addSingleTestRecordToLS(patientInfo, testClass.getTestInfo(), dbUtilityServer, dbUtilityLab, eventLog);
                }
            }else {
                // An empty selection counts as an error: it is logged as SEVERE and then thrown.
                String errorMsg = "Fail to get ordered tests(or no tests ordered) for sampleID:" + sampleID + ".";
                eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
                throw new TestResultException(errorMsg);
            }
        }else{
            String errorMsg = "Can't find Patient Information for sampleID:" + sampleID;
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
            throw new TestResultException(errorMsg);
        }

        return true;
    }

    /**
     * Wraps one test in a single-element list with a new ResultClass keyed by its test ID. The
     * list then goes through the master-list lookup and the previous-result lookup, in that order,
     * before the lab write. Returns true or throws.
     */
    public static boolean addSingleTestRecordToLS(PatientClass patientInfo, DiagnosisConstant.DiagnosisTests test,
                                                  DataBaseUtility dbUtilityServer, DataBaseUtility dbUtilityLab, EventLog eventLog) throws TestResultException, SQLException, IrregularLISTestsException {
        ArrayList<TestClass> testList = new ArrayList<>();

        TestClass testClass = new TestClass(test, new ResultClass(test.getTestId()));
        testList.add(testClass);

        testList = MasterListFunctions.addMasterListInfo(patientInfo.getSampleID(), testList, dbUtilityServer, eventLog);
        // Takes the list returned by the master-list step, so these two calls keep this order.
        testList = TestFunctions.addPreviousResultWithMasterList(patientInfo.getSampleID(), testList, dbUtilityServer, eventLog);

        // The patient ID is narrowed from long to int, which keeps only the low 32 bits of a
        // larger ID. A false return is logged and turned into a TestResultException.
        if(!TestFunctions.addSingleLabPendingTestToSample(
                patientInfo.getSampleID(),
                patientInfo.getJulienBarcode(),
                (int) patientInfo.getPatientID(),
                testClass,
                dbUtilityLab,
                eventLog)){
            String errorMsg = "Fail to test record to Lab Server for sampleID:" + patientInfo.getSampleID() + "\tTest:" + test.getTestCode() +".";
            eventLog.errorLog(Level.SEVERE, EventType.ERROR, errorMsg);
            throw new TestResultException(errorMsg);
        }

        return true;
    }

    /**
     * Writes the bit pattern that checkTestStatus reads back as testStatus, using one UPDATE
     * across the three tables. Only PENDING, READY_TO_APPROVE and APPROVED are handled. Any other
     * status, such as NO_ORDER, leaves the targets at -1 and throws before a connection is opened.
     */
    public static boolean setTestToStatusOnSS(
            long sampleID, DiagnosisConstant.DiagnosisTests test, DiagnosisConstant.TEST_STATUS testStatus) throws TestResultException, SQLException {
        //== Target binary status of the test on SS databases:(1=1 | 0=0) ==//
        //== -1 = UNKNOWN status                                          ==//
        int selectedBinary = -1;
        int pendingBinary = -1;
        int newResultBinary = -1;

        switch (testStatus){
            case PENDING:
                selectedBinary = 1;
                pendingBinary = 1;
                newResultBinary = 0;
                break;

            case READY_TO_APPROVE:
                selectedBinary = 1;
                pendingBinary = 1;
                newResultBinary = 1;
                break;

            case APPROVED:
                selectedBinary = 1;
                pendingBinary = 0;
                newResultBinary = 0;
                break;

            default:
                //== all target bits stay -1 ==//
                break;
        }

        String testColName = DiagnosisConstant.DiagnosisPanels.get(test.getPanelId()).getPanelColumnName();
        int testIndex = test.getIndex();

        // Each column is updated as column|mask or column&mask instead of being overwritten,
        // because the other tests of the panel share that column. A target of 1 picks '|' with
        // SetOneBit_DB; any other value picks '&' with SetZeroBit_DB. Example: APPROVED gives '|'
        // for selected and '&' for pending and for new result.
        String selectedOpt;
        int selectedDecInt;
        if(selectedBinary == 1){
            selectedOpt = "|";
            selectedDecInt = BinaryFunctions.SetOneBit_DB(testIndex);
        }else {
            selectedOpt = "&";
            selectedDecInt = BinaryFunctions.SetZeroBit_DB(testIndex);
        }
        String pendingOpt;
        int pendingDecInt;
        if(pendingBinary == 1){
            pendingOpt = "|";
            pendingDecInt = BinaryFunctions.SetOneBit_DB(testIndex);
        }else {
            pendingOpt = "&";
            pendingDecInt = BinaryFunctions.SetZeroBit_DB(testIndex);
        }
        String newResultOpt;
        int newResultDecInt;
        if(newResultBinary == 1){
            newResultOpt = "|";
            newResultDecInt =BinaryFunctions.SetOneBit_DB(testIndex);
        }else {
            newResultOpt = "&";
            newResultDecInt =BinaryFunctions.SetZeroBit_DB(testIndex);
        }
        //== When all target bits are 1 or 0 ==//
        if(selectedBinary >= 0 && pendingBinary >= 0 && newResultBinary >= 0){
            // The connection is opened with empty SQL and gets the statement through changeSQL.
            // Try-with-resources closes it after the update.
            try (DataBaseUtility dbUtilityServer = new DataBaseUtility("", PConstants.SERVER)) {
                // The join on sample_id means rows change only when the sample exists in all three
                // tables.
                String setTestStatus =
                        "UPDATE " +
                                "vibrant_america_information.`selected_test_list` AS A," +
                                "vibrant_america_information.`pending_test_list` AS B," +
                                "vibrant_america_information.`new_result_test_list` AS C" + " SET " +
                                "A." + testColName + "=A." + testColName + selectedOpt + selectedDecInt +
                                ",\nB." + testColName + "=B." + testColName + pendingOpt + pendingDecInt +
                                "," +
                                "C." + testColName + "=C." + testColName + newResultOpt + newResultDecInt +
                                "\n WHERE A.sample_id=? AND A.sample_id=B.sample_id AND B.sample_id = C.sample_id;";
                dbUtilityServer.changeSQL(setTestStatus);
                dbUtilityServer.setLong(1, sampleID);

                // Any non-negative update count counts as success, so a sample that matches no
                // rows still returns true.
                return dbUtilityServer.executeUpdate_throwException() >= 0;

            }
        }else {
            throw new TestResultException("Unexpected TEST_STATUS:" + testStatus.toString());
        }
    }
}
