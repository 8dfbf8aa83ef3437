/*
 * Converts special-test selections between a list of SpecialTest pairs and the text form
 * "[(a,b);(c,d)]" kept in the special_tests_arr column of sample_data. The class can also read
 * that column for one sample and filter lists with predicates. For well-formed text, the two
 * conversion methods reverse each other, and getSelectedSpecialTests feeds the column value
 * through the parsing method.
 */
package main.java.ordering.functions;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;

import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.ordering.constant.SpecialTest;

public class SpecialTestFunctions {
    private static final String SPLIT_CHARACTER = ";";

    public final static List<SpecialTest> convertToSpecialTest(String specialTestArr) {
        List<SpecialTest> specialTests = new ArrayList<SpecialTest>();
        // Removes every bracket. For example, "[(3,7);(4,8)]" becomes "(3,7);(4,8)", then each ";"
        // piece loses its parentheses and "3,7" gives SpecialTest(3, 7). "[]" or "" gives an empty
        // list. A null input, a non-numeric id or a piece missing its comma throws.
        String specialList = specialTestArr.replaceAll("\\[|\\]", "");

        if (!specialList.isEmpty()) {
            for (String specialTest : specialList.split(SPLIT_CHARACTER)) {
                String[] splIdArr = specialTest.replaceAll("\\(|\\)", "").split(",");
                specialTests
                        .add(new SpecialTest(Long.parseLong(splIdArr[0]), Long.parseLong(splIdArr[1])));
            }
        }

        return specialTests;
    }

    public final static String convertToSpecialTestStr(List<SpecialTest> specialTests) {

        if (specialTests.isEmpty()) {
            return "[]";
        }

        String specialListArr = "";
        for (SpecialTest specialTest : specialTests) {
            specialListArr += "(" + specialTest.getSplTestId() + "," + specialTest.getSelPackageId() + ")" + SPLIT_CHARACTER;
        }
        // Drops the separator appended after the last pair, so one test (3,7) gives "[(3,7)]".
        return "[" + specialListArr.substring(0, specialListArr.length() - 1) + "]";
    }

    /**
     * Returns null on SQLException and an empty list when the query does not run or finds no row.
     * A NULL column value is read as "", which also gives an empty list.
     */
    public final ImmutableList<SpecialTest> getSelectedSpecialTests(long sampleId, DataBaseUtility dbUtility,
            EventLog eventLog) {
        String sql = "SELECT `special_tests_arr` FROM vibrant_america_information.`sample_data` WHERE `sample_id` = ?;";

        ResultSet res = null;
        try {
            dbUtility.changeSQL(sql);
            dbUtility.setLong(1, sampleId);
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                if (res.first()) {
                    return ImmutableList.copyOf(convertToSpecialTest(Strings.nullToEmpty(res.getString("special_tests_arr"))));
                }
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        } finally {
            try {
                if (res != null) {
                    res.close();
                }
            } catch (SQLException e) {
            }
        }
        return ImmutableList.copyOf(new ArrayList<SpecialTest>());
    }

    public static Predicate<SpecialTest> isSplTestId(Integer testId) {
        return p -> p.getSplTestId() == testId;
    }

    public static Predicate<SpecialTest> isSelPackageId(Long packageId) {
        return p -> p.getSelPackageId() == packageId;
    }

    public static ImmutableList<SpecialTest> filterSpecialTests(List<SpecialTest> specialTests,
            Predicate<SpecialTest> predicate) {
        // The input list is left as it is; matches keep their order in a new immutable list.
        return ImmutableList.copyOf(
                specialTests.stream().filter(predicate).collect(Collectors.toList()));
    }
}
