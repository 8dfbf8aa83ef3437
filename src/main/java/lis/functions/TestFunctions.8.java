package main.java.lis.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.DB_TABLE_NAME;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.MysqlConnection;
import main.java.lis.constant.PConstants;
import main.java.lis.constant.Test_Result_Track_n_Update;
import main.java.lis.models.UpdateTestListClass;

public class TestFunctions {

  public enum TestListTables {

    SELECTED, PENDING, NEW_RESULT;

    /**
     * A null tableType throws at the switch, so null is returned for no enum value.
     */
    public static String getTableName(TestListTables tableType) {
      switch (tableType) {
        case SELECTED:
          return "vibrant_america_information.`selected_test_list`";
        case PENDING:
          return "vibrant_america_information.`pending_test_list`";
        case NEW_RESULT:
          return "vibrant_america_information.`new_result_test_list`";
        default:
          return null;
      }
    }
  }

  /**
   * This appends a calculated test whenever all of its inputs are in the list. For example, [UIBC,
   * IRON] becomes [UIBC, IRON, TIBC]. The list is not checked for an id that is already there.
   * Transferrin saturation checks the measured inputs, not the TIBC added just before.
   */
  public static final int[] getTestListWithCalculations(
      long sampleId,
      TestListTables tableType,
      ImmutableList<DiagnosisTests> filterTests,
      boolean is_tests_to_be_ignored,
      DataBaseUtility dbUtility,
      EventLog eventLog)
      throws SQLException {
    int[] selectedList =
        getTestList(sampleId, tableType, filterTests, is_tests_to_be_ignored, dbUtility, eventLog);
    List<Integer> updatedTestList = new ArrayList<Integer>();
    for (int index = 0; index < selectedList.length; index++) {
      updatedTestList.add(selectedList[index]);
    }
    // EGFR needs only Cystatin C to be present.
    if (updatedTestList.contains(DiagnosisTests.CYSTATIN_C.getTestId())) {
      updatedTestList.add(DiagnosisTests.EGFR.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.TESTOSTERONE.getTestId())
        && updatedTestList.contains(DiagnosisTests.SHBG.getTestId())
        && updatedTestList.contains(DiagnosisTests.ALBUMIN.getTestId())) {
      updatedTestList.add(DiagnosisTests.FREE_TESTOSTERONE.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.UIBC.getTestId())
        && updatedTestList.contains(DiagnosisTests.IRON.getTestId())) {
      updatedTestList.add(DiagnosisTests.TIBC.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.BUN.getTestId())
        && updatedTestList.contains(DiagnosisTests.CREATININE.getTestId())) {
      updatedTestList.add(DiagnosisTests.BUN_CREATININE_RATIO.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.PSA_TOTAL.getTestId())
        && updatedTestList.contains(DiagnosisTests.FREE_PSA.getTestId())) {
      updatedTestList.add(DiagnosisTests.FREE_PSA_PERCENT.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.TRANSFERRIN.getTestId())
        && updatedTestList.contains(DiagnosisTests.IRON.getTestId())
        && updatedTestList.contains(DiagnosisTests.UIBC.getTestId())) {
      updatedTestList.add(DiagnosisTests.TRANSFERRIN_SATURATION.getTestId());
    }
    if (updatedTestList.contains(DiagnosisTests.APO_A1.getTestId())
        && updatedTestList.contains(DiagnosisTests.APO_B.getTestId())) {
      updatedTestList.add(DiagnosisTests.APO_A1_APO_B_RATIO.getTestId());
    }
    eventLog.eventLog(
        Level.INFO,
        EventType.DEBUG,
        "The updated test_list for sample "
            + sampleId
            + " after adding calculations is "
            + updatedTestList.toString());
    return Ints.toArray(updatedTestList);
  }

  public static boolean ifAllTestApproved(
      long sampleID, DataBaseUtility dbUtility, EventLog eventLog) throws SQLException {
    ResultSet res = null;

    String sql_query =
        "SELECT min(testApproved) FROM (SELECT max(test_status) AS testApproved FROM "
            + "lis_lab_db.`lab_pending_test` WHERE sample_id = ? GROUP BY test_id) AS T1;";

    dbUtility.changeSQL(sql_query);
    // The sample id is bound as a string.
    dbUtility.setString(1, String.valueOf(sampleID));

    if (dbUtility.generateRecords()) {
      res = dbUtility.getRecords();
      if (res.next()) {
        // The inner query takes the highest status per test, and the outer query takes the lowest
        // of those. The answer is 3 only when every test of the sample has reached status 3. A
        // sample with no rows yields NULL, which getInt reads as 0, so the method returns false.
        return (res.getInt(1) == 3);
      }
    }

    return false;
  }

  public static boolean upLoadLabResultToServer_VG_temp(
      ArrayList<UpdateTestListClass> updateTestList,
      DataBaseUtility dbUtilityLab,
      EventLog eventLog)
      throws SQLException, ClassNotFoundException {
    String sql_query =
        "SELECT *,count(*) FROM lis_lab_db.`lab_pending_test` "
            + "WHERE `approved_by` = ? AND `approve_timestamp` <=? AND `test_status`='3' "
            + "AND `is_pushed`=0 GROUP BY sample_id,test_id";

    dbUtilityLab.changeSQL(sql_query);
    ResultSet res = null;
    HashMap<Integer, Boolean> if_all_approved_HM = new HashMap<>();
    ArrayList<List<String>[]> pushedList = new ArrayList<>();

    // The select prepared above is run again for each approver and cut-off time. A fresh set of
    // column lists is built for each run.
    for (UpdateTestListClass UTLC : updateTestList) {

      dbUtilityLab.setString(1, UTLC.getUpdateBy());
      dbUtilityLab.setTimestamp(2, UTLC.getUpdateTime());

      if (dbUtilityLab.generateRecords()) {
        res = dbUtilityLab.getRecords();
        // Set up sample data
        List<String> dataToServer[] = new ArrayList[7];
        dataToServer[0] = new ArrayList(); // sample_id
        dataToServer[1] = new ArrayList(); // test_code
        dataToServer[2] = new ArrayList(); // result
        dataToServer[3] = new ArrayList(); // error
        dataToServer[4] = new ArrayList(); // master_list_id
        dataToServer[5] = new ArrayList(); // run_id
        dataToServer[6] = new ArrayList(); // test_id

        while (res.next()) {
          // A count above 1 means several approved, unpushed rows share one sample_id and test_id.
          // That pair is logged and left out of both the save and the push.
          if (res.getInt("count(*)") != 1) {
            eventLog.errorLog(
                Level.SEVERE,
                EventType.ERROR,
                "Error: updateLabResultToLab."
                    + " Have more than one approval "
                    + "for the same sample_id("
                    + res.getString("sample_id")
                    + "),test_id("
                    + res.getString("test_id")
                    + ").");
            continue;
          }

          dataToServer[0].add(res.getString("sample_id"));
          dataToServer[1].add(res.getString("test_code"));
          dataToServer[2].add(res.getString("result"));
          dataToServer[3].add(res.getString("error"));
          dataToServer[4].add(res.getString("master_list_id"));
          dataToServer[5].add(res.getString("run_id"));
          dataToServer[6].add(res.getString("test_id"));

          // processed samples are removed from lab_pending_test, the rest are marked as pushed
          if (res.getInt("is_processed") == 1) {
            if_all_approved_HM.put(res.getInt("sample_id"), true);
          } else {
            pushedList.add(dataToServer);
          }
        }
        // Every collected row is saved, whichever branch above it took.
        save_result_to_table_vg(
            dataToServer,
            "jdbc:mysql://192.168.10.153:3306/",
            "lab_user",
            "DB_PASSWORD_PLACEHOLDER");
      }
    }

    // update is_pushed status in lab_pending_test table
    if (pushedList.size() > 0) {
      String update_is_pushed =
          "UPDATE lis_lab_db.lab_pending_test"
              + " SET `is_pushed` = 1 WHERE `sample_id`=? AND `test_id`=?"
              + " AND `run_id`=?";
      dbUtilityLab.changeSQL(update_is_pushed);
      ArrayList<String> pushedQueryList = new ArrayList<>();
      for (int i = 0; i < pushedList.size(); i++) {
        List<String>[] pushedArray = pushedList.get(i);
        for (int j = 0; j < pushedArray[0].size(); j++) {
          // The columns 0, 6 and 5 hold sample_id, test_id and run_id, which matches the
          // placeholder order. Integer.parseInt throws if any of these is not an integer.
          dbUtilityLab.setInt(1, Integer.parseInt(pushedArray[0].get(j)));
          dbUtilityLab.setInt(2, Integer.parseInt(pushedArray[6].get(j)));
          dbUtilityLab.setInt(3, Integer.parseInt(pushedArray[5].get(j)));
          // The SQL text is kept in batch order, so index i of the batch result points to the
          // statement that produced it.
          pushedQueryList.add(dbUtilityLab.returnSQL());
          dbUtilityLab.addBatch();
        }
      }

      int[] batchReturn = dbUtilityLab.executeBatch();
      for (int i = 0; i < batchReturn.length; i++) {
        // A count of 0 means no row matched. A driver that reports Statement.SUCCESS_NO_INFO (-2)
        // is logged here as well.
        if (batchReturn[i] <= 0) {
          eventLog.errorLog(
              Level.SEVERE, EventType.ERROR, "Query:" + pushedQueryList.get(i));
        }
      }
    }

    // remove fully processed samples from lab_pending_test
    if (if_all_approved_HM.size() > 0) {
      // This deletes every row of the sample in lab_pending_test, not only the approved tests.
      String update_dynamic_table =
          "DELETE FROM lis_lab_db.lab_pending_test" + " WHERE sample_id=?";
      dbUtilityLab.changeSQL(update_dynamic_table);
      Iterator entries = if_all_approved_HM.entrySet().iterator();
      ArrayList<String> delete_if_all_approved_query_list = new ArrayList<>();
      while (entries.hasNext()) {
        Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) entries.next();
        dbUtilityLab.setInt(1, entry.getKey().intValue());
        delete_if_all_approved_query_list.add(dbUtilityLab.returnSQL());
        dbUtilityLab.addBatch();
      }

      int[] batchReturn = dbUtilityLab.executeBatch();
      for (int i = 0; i < batchReturn.length; i++) {
        if (batchReturn[i] <= 0) {
          eventLog.errorLog(
              Level.SEVERE, EventType.ERROR, "Query:" + delete_if_all_approved_query_list.get(i));
        }
      }
    }
    return true;
  }

  private static void save_result_to_table_vg(
      List<String>[] test_result, String db_address, String db_user_name, String db_password)
      throws SQLException, ClassNotFoundException {
    // Connect to MySQL database

    MysqlConnection aa = new MysqlConnection();
    DB_TABLE_NAME DTN = new DB_TABLE_NAME();

    List<String> sample_id = test_result[0];
    List<String> test_code = test_result[1];
    List<String> result_value = test_result[2];
    List<String> master_list_id = test_result[4];

    Connection con = aa.getConnection(db_address, db_user_name, db_password);

    Statement sql_statement = con.createStatement();

    // One test_code can map to several result tables, and each mapping is handled on its own.
    for (int i = 0; i <= sample_id.size() - 1; i++) {
      String get_result_table_name_and_test_column_query =
          "SELECT Result_Table_Name,Order_Table_Name,`Index` "
              + "from "
              + DTN.TEST_INFO_TABLE_FULL
              + " where test_code = ?;";

      PreparedStatement test_info_statement =
          con.prepareStatement(get_result_table_name_and_test_column_query);
      test_info_statement.setString(1, test_code.get(i));
      ResultSet sql_result = test_info_statement.executeQuery();

      List<String> result_table_name = new ArrayList<String>();
      List<String> order_table_name = new ArrayList<String>();
      List<Integer> test_index = new ArrayList<Integer>();
      while (sql_result.next()) {
        result_table_name.add(sql_result.getString(1));
        order_table_name.add(sql_result.getString(2));
        test_index.add(sql_result.getInt(3));
      }
      test_info_statement.close();

      if (result_table_name.size() > 0) {
        for (int j = 0; j <= result_table_name.size() - 1; j++) {

          boolean alarm_code_OK = true;

          // check sample_id is in DB
          String search_sample_id =
              "select sample_id from "
                  + DTN.SAMPLE_INFO_TABLE_FULL
                  + " where sample_id = ?;";

          PreparedStatement search_sample_statement = con.prepareStatement(search_sample_id);
          search_sample_statement.setString(1, sample_id.get(i));
          sql_result = search_sample_statement.executeQuery();

          // -1 stays as the marker for a sample that is not in sample info, and then nothing is
          // written.
          int sample_id_real = -1;

          if (sql_result.next()) {
            sample_id_real = sql_result.getInt(1);
          }
          search_sample_statement.close();

          // only update selected + pending and in LAB
          if (sample_id_real != -1) {

            // Update result
            String result_value_str = "", master_list_value_str = master_list_id.get(i);

            boolean test_selected = false, test_pending = false;

            // check if test is selected(by order) in
            // vibrant_america_information.Selected_Test_List
            String check_order_status =
                "SELECT `"
                    + order_table_name.get(j)
                    + "` FROM "
                    + DTN.SELECTED_TEST_TABLE_FULL
                    + " WHERE sample_id="
                    + sample_id_real
                    + ";";
            sql_result = sql_statement.executeQuery(check_order_status);

            if (sql_result.next()) {
              // The order column holds a bitmask with one bit per test, and `Index` counts from 1
              // at the lowest bit. For example, a value of 10 gives "1010". Index 2 reads
              // charAt(4-2), which is '1', so the test is ordered, while index 1 reads '0'. An
              // index longer than the string is an unset bit, because leading zeros are dropped.
              String selected_test_string = Long.toBinaryString(sql_result.getLong(1));
              if (test_index.get(j) <= selected_test_string.length()) {
                String order_status =
                    Character.toString(
                        selected_test_string.charAt(
                            selected_test_string.length() - test_index.get(j)));
                if (order_status.equals("1")) {
                  test_selected = true;
                }
              }
            } else {
              System.out.println(
                  "Error: Can NOT find sample_id in Selected_Test_List " + "on given sample morgan_barcode:" + sample_id.get(i));
            }

            // check if test is pending in vibrant_america_information.Pending_Test_List
            String check_pending_status =
                "SELECT `"
                    + order_table_name.get(j)
                    + "` FROM "
                    + DTN.PENDING_TEST_TABLE_FULL
                    + " WHERE sample_id="
                    + sample_id_real
                    + ";";
            sql_result = sql_statement.executeQuery(check_pending_status);

            if (sql_result.next()) {
              // This reads the pending bitmask the same way as the selected one. A test gets its
              // result written only when its bit is set in both masks.
              String pending_test_string = Long.toBinaryString(sql_result.getLong(1));
              if (test_index.get(j) <= pending_test_string.length()) {
                String order_status =
                    Character.toString(
                        pending_test_string.charAt(
                            pending_test_string.length() - test_index.get(j)));
                if (order_status.equals("1")) {
                  test_pending = true;
                }
              }
            } else {
              System.out.println(
                  "Error: Can NOT find sample_id in Pending_Test_List " + "on given sample morgan_barcode:" + sample_id.get(i));
            }

            // alarm_code_OK is never set to false in this method, so the selected and pending
            // flags alone decide this branch.
            if (test_selected && test_pending && alarm_code_OK) {
              // check value in the table is not tnped
              String check_result_if_TNP =
                  "SELECT "
                      + test_code.get(i)
                      + " FROM "
                      + DTN.TEST_RESULT_SCHEMA_NAME
                      + "."
                      + result_table_name.get(j)
                      + " WHERE sample_id="
                      + sample_id_real
                      + ";";
              sql_result = sql_statement.executeQuery(check_result_if_TNP);

              String result = "-1";
              if (sql_result.next()) {
                result = sql_result.getString(1);
              }
              // A stored value from -999 to -2 marks the test as TNPed, and the stored value is
              // then kept. A missing row leaves "-1", which falls outside that range, so the
              // update goes ahead.
              if (isNumeric(result)
                  && (Integer.parseInt(result) < -1) && (Integer.parseInt(result) > -1000)) {
                // original value tnped, do not update result
                System.out.println(
                    "TNPed " + "WONT UPDATE <" + "UPDATE RESULT:" + result_table_name.get(j)
                        + " SET `" + test_code.get(i) + "`='" + result_value_str
                        + "' where sample_id=" + sample_id_real + ";" + ">");
              } else { // original value is not tnped, do update result

                // The result is written through a separate server connection, not through con.
                DataBaseUtility dbUtility_Server =
                    new DataBaseUtility("", PConstants.SERVER);

                String update_result_query =
                    "UPDATE " + DTN.TEST_RESULT_SCHEMA_NAME + "."
                        + result_table_name.get(j) + " SET " + "`" + test_code.get(i)
                        + "`=? " + "where sample_id=" + sample_id_real + ";";
                dbUtility_Server.changeSQL(update_result_query);
                dbUtility_Server.setString(1, result_value.get(i));
                System.out.println("RESULT:" + dbUtility_Server.returnSQL());
                // A write that does not touch exactly one row is only printed. Tracking and status
                // updates still run after it.
                if (dbUtility_Server.executeUpdate() != 1) {
                  System.out.println(
                      "Fail to upload GenoTest result from VG to VA:"
                          + dbUtility_Server.returnSQL());
                }
                dbUtility_Server.close();

                Test_Result_Track_n_Update TRTU = new Test_Result_Track_n_Update();
                // This makes sure a tracking record exists before the next call checks whether the
                // result is new.
                TRTU.if_test_result_tracking_record_exist(
                    sample_id_real, db_address, db_user_name, db_password);
                boolean if_add_one_to_count =
                    TRTU.if_test_result_is_new_and_update(
                        sample_id_real,
                        order_table_name.get(j),
                        test_index.get(j),
                        "0",
                        false,
                        db_address,
                        db_user_name,
                        db_password);
                // The status is set on every accepted update. The approval count rises only when
                // tracking reports a new result, so resending a result does not inflate it.
                String update_sample_status =
                    "UPDATE "
                        + DTN.SAMPLE_INFO_TABLE_FULL
                        + " set sample_processing_status = 'READY TO APPROVE' where sample_id = "
                        + sample_id_real;
                sql_statement.executeUpdate(update_sample_status);
                if (if_add_one_to_count) {
                  String add_one_to_count_need_to_approve =
                      "UPDATE "
                          + DTN.SAMPLE_INFO_TABLE_FULL
                          + " SET count_need_to_approve = count_need_to_approve+1"
                          + " WHERE sample_id = "
                          + sample_id_real;
                  sql_statement.executeUpdate(add_one_to_count_need_to_approve);
                }
              }
              // update master_list_id
              if (isNumeric(result_value.get(i)) && Double.parseDouble(result_value.get(i)) < -1) {
                System.out.println("Find TNPed Test. No update masterListID");
              } else {
                String update_master_list =
                    "UPDATE "
                        + DTN.GENO_MASTER_LIST_TABLE_FULL
                        + " SET "
                        + "`"
                        + test_code.get(i)
                        + "`=? where sample_id="
                        + sample_id_real
                        + ";";
                System.out.println("MASTERLIST:" + update_master_list);
                PreparedStatement master_list_statement = con.prepareStatement(update_master_list);
                master_list_statement.setString(1, master_list_value_str);
                master_list_statement.executeUpdate();
                master_list_statement.close();
              }
            } else {
              if (!test_selected) {
                System.out.println(
                    "NO ORDER " + "<UPDATE RESULT:" + result_table_name.get(j) + " SET `"
                        + test_code.get(i) + "`='" + result_value_str + "' where sample_id="
                        + sample_id_real + ";" + ">");
              }
              if (test_selected && !test_pending) {
                System.out.println(
                    "APPROVED DONT ALLOW CHANGE <"
                        + "UPDATE RESULT:"
                        + result_table_name.get(j)
                        + " SET "
                        + "`"
                        + test_code.get(i)
                        + "`='"
                        + result_value_str
                        + "' where sample_id="
                        + sample_id_real
                        + ";"
                        + ">");
              }
            }
          } else {
            System.out.println(
                "Error: Can NOT find sample_id in DB based on given sample morgan_barcode:"
                    + sample_id.get(i));
          }
        }
      } else {
        System.out.println(
            "Error: Can NOT find test_id in DB based on given test_code:" + test_code.get(i));
      }
    }
    // Statements opened with createStatement are not closed one by one. They end with this
    // connection.
    con.close();
  }
}
