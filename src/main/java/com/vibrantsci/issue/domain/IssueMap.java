/*
 * Represents one sample_issue_map row: an issue type's number, its display names, lv1 note column,
 * category, check point and default handler string. convertFromJDBCResultSet builds one object per
 * row by passing each value and its column name to setProperty, and Config uses that list to build
 * its static maps. Two instances are equal exactly when their type numbers match.
 */
package main.java.com.vibrantsci.issue.domain;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This java class maps MySQL
 * table:vibrant_america_information.sample_issue_map
 */
public class IssueMap {

    public static final String TABLE = "vibrant_america_information.sample_issue_map"; // This is to annotate current MySQL table name
    private int type;
    /**
     * Read as a Long and narrowed with intValue in setProperty.
     */
    public static final String COL_TYPE = "lv2_type"; //must be int !!

    private String name;
    public static final String COL_NAME = "lv2_display_name";  //String  

    /**
     * Holds lv1_type, which may list several columns separated by commas.
     */
    private String noteColumn;
    public static final String COL_NOTECOLUMN = "lv1_type"; // String

    private String category;
    public static final String COL_CATEGORY = "category"; //String

    private int checkPoint;
    public static final String COL_CHECKPOINT = "check_point"; //int

    private String delieverTo;
    public static final String COL_DelieverTo = "default_handler"; //String
    private String displayNameForEmail;
    public static final String COL_DisplayNameForEmail = "email_display_name";

    public int getCheckPoint() {
        return checkPoint;
    }

    public void setCheckPoint(int checkPoint) {
        this.checkPoint = checkPoint;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns category, the same value as getCategory; the lv1_type column is kept in noteColumn.
     */
    public String getLv1Type() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoteColumn() {
        return noteColumn;
    }

    public void setNoteColumn(String noteColumn) {
        this.noteColumn = noteColumn;
    }

    public String getDelieverTo() {
        return delieverTo;
    }

    public void setDelieverTo(String delieverTo) {
        this.delieverTo = delieverTo;
    }

    /**
     * @return the displayNameForEmail
     */
    public String getDisplayNameForEmail() {
        return displayNameForEmail;
    }

    /**
     * @param displayNameForEmail the displayNameForEmail to set
     */
    public void setDisplayNameForEmail(String displayNameForEmail) {
        this.displayNameForEmail = displayNameForEmail;
    }

    /**
     * Unknown columns are ignored. type expects a Long and check_point an Integer, matching what
     * the driver returns for each column; any other type throws ClassCastException, and a null in
     * either column fails on unboxing.
     */
    public void setProperty(Object p, String column) {
        switch (column) {
            case COL_TYPE:
                this.type = ((Long) p).intValue();
                break;
            case COL_NAME:
                this.name = (String) p;
                break;
            case COL_NOTECOLUMN:
                this.noteColumn = (String) p;
                break;
            case COL_CATEGORY:
                this.category = (String) p;
                break;
            case COL_CHECKPOINT:
                this.checkPoint = (Integer) p;
                break;
            case COL_DelieverTo:
                this.delieverTo = (String) p;
                break;
            case COL_DisplayNameForEmail:
                this.displayNameForEmail = (String) p;
                break;
            default:
                break;

        }
    }

    public static List<IssueMap> convertFromJDBCResultSet(ResultSet rs) throws SQLException {
        // Returns null for a null ResultSet and an empty list when there are no rows; column names
        // are read once, and the cursor ends past the last row.
        if (rs == null) {
            return null;
        }
        List<IssueMap> result = new ArrayList<IssueMap>();
        ResultSetMetaData rsmd = rs.getMetaData();
        HashMap<Integer, String> map = new HashMap<Integer, String>();

        int count = rsmd.getColumnCount();
        for (int i = 1; i <= count; i++) {
            String name = rsmd.getColumnName(i);
            map.put(i, name);
        }

        while (rs.next()) {
            IssueMap issue = new IssueMap();
            for (int i = 1; i <= count; i++) {
                issue.setProperty(rs.getObject(i), map.get(i));
            }

            result.add(issue);
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IssueMap)) {
            return false;
        }

        IssueMap other = (IssueMap) obj;
        // Only type counts, so entries with the same number but different names are equal.
        return other.type == type;
    }

    @Override
    public int hashCode() {
        // Returning type keeps hashCode consistent with equals, since equal objects share a type.
        return type;
    }
}
