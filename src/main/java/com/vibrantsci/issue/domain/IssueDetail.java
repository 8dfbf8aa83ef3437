/*
 * Holds one sample_issue_detail row as a mutable object and builds it from JDBC results.
 * GenerateListByResultSet and GenerateSingleIssueDetailByResultSet read the column names once,
 * then pass each value with its column name to setParameter, which converts it into the matching
 * field. The issue type is stored as the IssueMap that Config.issueMap holds for it. The delivery
 * setting is stored as the EIssueDelieverTo that the lookup map returns for a handler string.
 * Notes are built by StringService and can be extended with addNote.
 */
package main.java.com.vibrantsci.issue.domain;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import main.java.com.vibrantsci.issue.Config;
import main.java.com.vibrantsci.issue.IssueException;
import main.java.com.vibrantsci.issue.StringService;

//Used to help update with template object
public class IssueDetail {
    // Below constant is only used to describe MySQL table.
    public final static String Table = "vibrant_america_information.sample_issue_detail";
    private int id;
    public final static String Col_Id = "issue_id"; // long

    private int sampleId;
    public final static String Col_Sample = "sample_id";

    /**
     * Stores the resolved configuration entry, not the raw issue_type number; it is null when that
     * type is not in Config.issueMap.
     */
    private IssueMap issueMap;
    public final static String Col_IssueType = "issue_type"; //int

    private String note;
    public final static String Col_Note = "notes"; // String

    private String creator;
    public final static String Col_Creator = "created_by"; //String

    private Date createTime;
    public final static String Col_CreateTime = "create_time"; //Datetime

    private boolean flag;
    public final static String Col_Flag = "flag"; //Tinyint

    private boolean hold;
    public final static String Col_Hold = "hold"; // Tinyint

    private int sentToCustomerNumber;
    public final static String Col_SentToCustomerNum = "send_to_customer_times"; //Int

    private Date lastToCustomerTime;
    public final static String Col_LastToCustomerTime = "last_sendout_to_customer_time"; //Datetime

    private int sentToSalesNumber;
    public final static String Col_SentToSalesNum = "send_to_sales_times"; //Int

    private Date lastToSalesTime;
    public final static String Col_LastToSalesTime = "last_sendout_to_sales_time"; //Datetime

    private String lastEditor;
    public final static String Col_LastEditor = "last_edit_by";

    private Date lastEditTime;
    public final static String Col_LastEditTime = "last_edit_time";
    // It's used to calculate Email to send out. 
    private EIssueDelieverTo delieverTo;
    public final static String Col_DelieverTo = "default_handler"; //String


    public EIssueDelieverTo getDelieverTo() {
        return delieverTo;
    }

    public void setDelieverTo(EIssueDelieverTo delieverTo) {
        this.delieverTo = delieverTo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isHold() {
        return hold;
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }

    public void addNote(String additionalNote) {
        // Null, empty or whitespace-only text is ignored, so blank notes never change the stored
        // note.
        if (additionalNote == null || additionalNote.trim().length() == 0)
            return;
        if (this.note == null ){
            this.note = additionalNote;
        } else {
        // Appended with no separator; StringService notes end in CRLF, so A plus CRLF followed by
        // B plus CRLF still reads as two lines.
        this.note += additionalNote;
    }
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void generateNotes(String note) throws IssueException {
        // Replaces any existing note with a System-authored flag note; issueMap must be set first
        // because its type is read.
        this.note = StringService.generateIssueFlagNote(note, this.issueMap.getType());
    }

    public IssueMap getIssueMap() {
        return issueMap;
    }

    public void setIssueMap(IssueMap issueMap) {
        this.issueMap = issueMap;
        // Only refreshes delieverTo when one is already set, so on a new object this leaves it
        // null; the lookup also yields null for an unknown handler string.
        if (delieverTo != null && issueMap != null) {
            this.delieverTo = EIssueDelieverTo.getLookup().get(issueMap.getDelieverTo());
        }
    }

    /**
     * Unlike setIssueMap, this always sets both issueMap and delieverTo from Config.issueMap.
     * setIssueType(0) throws No Issue Type Assgined., and a positive type with no row throws with
     * that number in the message.
     */
    public void setIssueType(int type) throws IssueException {
        if (type <= 0) {
            throw new IssueException("No Issue Type Assgined.");
        } else if (!Config.issueMap.containsKey(type)) {
            throw new IssueException("Issue Type '" + type + "' is not valid");
        } else {
            this.issueMap = Config.issueMap.get(type);
            this.delieverTo = EIssueDelieverTo.getLookup().get(Config.issueMap.get(type).getDelieverTo());
        }
    }

    /**
     * @return the sentToCustomerNumber
     */
    public int getSentToCustomerNumber() {
        return sentToCustomerNumber;
    }

    /**
     * @param sentToCustomerNumber the sentToCustomerNumber to set
     */
    public void setSentToCustomerNumber(int sentToCustomerNumber) {
        this.sentToCustomerNumber = sentToCustomerNumber;
    }

    /**
     * @return the lastToCustomerTime
     */
    public Date getLastToCustomerTime() {
        return lastToCustomerTime;
    }

    /**
     * @param lastToCustomerTime the lastToCustomerTime to set
     */
    public void setLastToCustomerTime(Date lastToCustomerTime) {
        this.lastToCustomerTime = lastToCustomerTime;
    }

    /**
     * @return the sentToSalesNumber
     */
    public int getSentToSalesNumber() {
        return sentToSalesNumber;
    }

    /**
     * @param sentToSalesNumber the sentToSalesNumber to set
     */
    public void setSentToSalesNumber(int sentToSalesNumber) {
        this.sentToSalesNumber = sentToSalesNumber;
    }

    /**
     * @return the lastToSalesTime
     */
    public Date getLastToSalesTime() {
        return lastToSalesTime;
    }

    /**
     * @param lastToSalesTime the lastToSalesTime to set
     */
    public void setLastToSalesTime(Date lastToSalesTime) {
        this.lastToSalesTime = lastToSalesTime;
    }

    /**
     * @return the lastEditor
     */
    public String getLastEditor() {
        return lastEditor;
    }

    /**
     * @param lastEditor the lastEditor to set
     */
    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    /**
     * @return the lastEditTime
     */
    public Date getLastEditTime() {
        return lastEditTime;
    }

    /**
     * @param lastEditTime the lastEditTime to set
     */
    public void setLastEditTime(Date lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    /**
     * Column names outside the cases are ignored. The casts expect the driver's types: Long for
     * integer columns, Boolean for tinyint flags, Date for datetimes and String for text. Any
     * other type throws ClassCastException, a null in a Long or Boolean column fails when unboxed,
     * and a null column name makes the switch throw NullPointerException.
     */
    public void setParameter(Object p, String column) {
        switch (column) {
            case Col_Id:
                this.id = ((Long) p).intValue();
                break;
            case Col_Sample:
                this.sampleId = ((Long) p).intValue();
                break;
            case Col_IssueType:
                // Unlike setIssueType, this neither validates the type nor sets delieverTo. In
                // this path delieverTo comes only from default_handler, so column order does not
                // matter.
                this.issueMap = Config.issueMap.get(((Long) p).intValue());
                break;
            case Col_Note:
                this.note = (String) p;
                break;
            case Col_Creator:
                this.creator = (String) p;
                break;
            case Col_CreateTime:
                this.createTime = (Date) p;
                break;
            case Col_Flag:
                this.flag = (Boolean) p;
                break;
            case Col_Hold:
                this.hold = (Boolean) p;
                break;
            case Col_SentToCustomerNum:
                this.sentToCustomerNumber = ((Long) p).intValue();
                break;
            case Col_LastToCustomerTime:
                this.lastToCustomerTime = (Date) p;
                break;
            case Col_SentToSalesNum:
                this.sentToSalesNumber = ((Long) p).intValue();
                break;
            case Col_LastToSalesTime:
                this.lastToSalesTime = (Date) p;
                break;
            case Col_LastEditor:
                this.lastEditor = (String) p;
                break;
            case Col_LastEditTime:
                this.lastEditTime = (Date) p;
                break;
            case Col_DelieverTo:
                this.delieverTo = EIssueDelieverTo.getLookup().get((String) p);
                break;
            default:
                break;
        }
    }

    public static List<IssueDetail> GenerateListByResultSet(ResultSet rs) throws SQLException {
        // Returns null for a null ResultSet and an empty list when no rows remain; it reads every
        // remaining row and leaves the cursor past the end.
        if (rs == null) {
            return null;
        }
        List<IssueDetail> result = new ArrayList<IssueDetail>();
        // Column names are read once from the metadata and reused for every row; JDBC column
        // indexes start at 1.
        HashMap<Integer, String> columnMap = new HashMap<Integer, String>();
        ResultSetMetaData rsmd = rs.getMetaData();
        int count = rsmd.getColumnCount();
        for (int i = 1; i <= count; i++) {
            String name = rsmd.getColumnName(i);
            columnMap.put(i, name);
        }

        while (rs.next()) {
            IssueDetail detail = new IssueDetail();
            for (int i = 1; i <= count; i++) {
                detail.setParameter(rs.getObject(i), columnMap.get(i));
            }

            result.add(detail);
        }

        return result;
    }

    /**
     * use to get first evaluatable ResultSet as IssueDetail
     *
     * @param rs
     * @return
     * @throws SQLException
     */
    public static IssueDetail GenerateSingleIssueDetailByResultSet(ResultSet rs) throws SQLException {
        // Does not call next, so the caller must already have moved the cursor onto a row, or
        // getObject throws SQLException. Only that current row is read, and the cursor is left
        // where it was.
        if (rs == null) {
            return null;
        }
        IssueDetail result = null;

        HashMap<Integer, String> columnMap = new HashMap<Integer, String>();
        ResultSetMetaData rsmd = rs.getMetaData();
        int count = rsmd.getColumnCount();
        for (int i = 1; i <= count; i++) {
            String name = rsmd.getColumnName(i);
            columnMap.put(i, name);
        }


        {
            IssueDetail detail = new IssueDetail();
            for (int i = 1; i <= count; i++) {
                detail.setParameter(rs.getObject(i), columnMap.get(i));
            }
            result = detail;
        }

        return result;
    }
}
