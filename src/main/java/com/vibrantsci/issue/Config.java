/*
 * Loads issue-type configuration from the database once, when the class is first used, and exposes
 * it through static fields that StringService and IssueDetail read. The first query reads every
 * sample_issue_map row into issueMap, keyed by type. A metadata-only query on sample_issue then
 * seeds IssueToDetailMap with column-name prefixes, and the loaded rows fill those keys with their
 * types. A third query's column names decide which types enter hasHoldSet. A caught query failure
 * is printed and leaves the maps empty or partly filled, so later lookups return null.
 */
package main.java.com.vibrantsci.issue;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import main.java.com.vibrantsci.issue.dao.IssueType;
import main.java.com.vibrantsci.issue.domain.IssueMap;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.PConstants;

public class Config {
    // How to handle LV3 hold?
    public final static String SERVER = PConstants.SERVER;
    public final static String Table_SampleInternalNote = "vibrant_america_information.sample_internal_notes";
    /**
     * Fixed at class load as the moment one day earlier; it does not move forward while the
     * process keeps running.
     */
    public final static Date yesterday;
    public final static HashMap<Integer, IssueMap> issueMap;
    public final static HashMap<String, HashSet<Integer>> IssueToDetailMap; // LV1 columns name -> detail issues Set.
    public final static IssueMap NOTE;

    public final static HashSet<Integer> hasHoldSet;
    static {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, -1);
        yesterday = c.getTime();

        issueMap = new HashMap<>();
        IssueToDetailMap = new HashMap<>();
        List<IssueMap> list = null;
        String sql_select_lv1_metadata = "select * from vibrant_america_information.sample_issue limit 1",
                sql = "select sm.* from vibrant_america_information.sample_issue_map as sm";
        // The same utility runs both queries, and try-with-resources closes it even when either
        // query throws.
        try (DataBaseUtility db = new DataBaseUtility(sql, SERVER)) {
            db.generateRecords();
            ResultSet rs = db.getRecords();
            // getting issueMap
            list = IssueMap.convertFromJDBCResultSet(rs);

            // getting mapping of LV1 columns and LV2 issues
            db.changeSQL(sql_select_lv1_metadata);
            // limit 1 is enough because only the column names of sample_issue are used, never its
            // rows.
            db.generateRecords();
            rs = db.getRecords();
            ResultSetMetaData meta = rs.getMetaData();
            int count = meta.getColumnCount();
            for (int i = 1; i <= count; i++) {
                String name = meta.getColumnName(i);
                // find all column names with format "[string Pattern]_hold"/"[string Pattern]_flag" / "[string Pattern]_response"...
                if (name.equals("sample_id") || !name.contains("_")) continue;
                String[] columns = name.split("_");
                // Only the text before the first underscore is kept, so abc_hold and abc_flag both
                // yield the key abc; the second put just replaces one empty set with another.
                IssueToDetailMap.put(columns[0], new HashSet<Integer>());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try so that every prefix key already exists; list stays null if the first
        // query failed, which leaves issueMap empty.
        if (list != null) {
            for (IssueMap is : list) {
                // Keyed by type, so a later row with the same type replaces the earlier one.
                issueMap.put(is.getType(), is);
                // getting lv1 columns name
                String notecolumns = is.getNoteColumn();
                // noteColumn may list several comma-separated columns, and each of them gets this
                // type.
                String[] columns = notecolumns.split(",");

                for (String column : columns) {// note: Note may be multiple columns
                    HashSet<Integer> set = IssueToDetailMap.get(column);

                    // Column names that match no sample_issue prefix are ignored rather than added
                    // as new keys.
                    if (set != null) {
                        set.add(is.getType());
                        IssueToDetailMap.put(column, set);
                    }
                }
            }
            list.clear();
        }
        list = null;
        // Null when the NOTE type id has no row or the load failed.
        NOTE = issueMap.get(IssueType.NOTE.getLv2TypeId());


        hasHoldSet = new HashSet<Integer>();
        String sql1 = "select * from " + Table_SampleInternalNote + " limit 1";

        // Reads the column names of sample_internal_notes; issueMap must already be filled, which
        // is why this block follows the one above.
        try (DataBaseUtility dbUtility = new DataBaseUtility(sql1, Config.SERVER, true)) {
            dbUtility.generateRecords();
            ResultSet rs = dbUtility.getRecords();
            ResultSetMetaData rsmd = rs.getMetaData();
            int count = rsmd.getColumnCount();
            HashSet<String> nameSet = new HashSet<String>();

            for (int i = 1; i <= count; i++) {
                String name = rsmd.getColumnName(i);

                if (name.contains("_")) {
                    // A limit of 2 splits at the first underscore only: abc_hold gives abc and
                    // hold, but a_b_hold gives a and b_hold, which does not match.
                    String[] segments = name.split("_", 2);

                    if (segments[1].equalsIgnoreCase("hold")) {
                        nameSet.add(segments[0].toLowerCase());
                    }
                }
            }

            for (IssueMap map : issueMap.values()) {
                // The whole noteColumn value, lowercased, is compared against the hold prefixes.
                if (nameSet.contains(map.getNoteColumn().toLowerCase())) {
                    hasHoldSet.add(map.getType());
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
