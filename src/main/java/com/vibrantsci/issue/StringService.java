/*
 * Formats dates and builds the one-line timestamped notes that issue records store, each ending in
 * CRLF. Every note generator except the two-argument tracking note first checks the type against
 * Config.issueMap, throws IssueException for an unknown type, and then prints the type's display
 * name. The two shared formatters are guarded by synchronized methods. The generators build their
 * own formatter on each call and so need no lock.
 */
package main.java.com.vibrantsci.issue;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * To handle issue notes generation
 */
public class StringService {
    /**
     * These are shared by all callers. SimpleDateFormat is not thread-safe, so the methods that
     * use them are synchronized.
     */
    private static final SimpleDateFormat dbSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//2015-01-23 18:22:33
    private static final SimpleDateFormat usDateSdf = new SimpleDateFormat("MM/dd/yyyy");//01/23/2015

    public static synchronized String convertToDbString(Date date) {

        // A null date returns null instead of being formatted.
        if (date == null) return null;

        return dbSdf.format(date);
    }

    public static synchronized String convertToUsDate(Date date) {

        if (date == null) return null;
        return usDateSdf.format(date);
    }

    /**
     * Uses System as the author: with note abc it yields [01/23/15 18:22:33 - System] (F) <name>:
     * abc, followed by CRLF.
     */
    public static String generateIssueFlagNote(String note, int issueType) throws IssueException {
        // Config.issueMap is empty if its load failed, and then every type is rejected here.
        if (!Config.issueMap.containsKey(issueType))
            throw new IssueException("No Issue Type Assgined.");

        SimpleDateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        Date date = new Date();

        String result = "[" + userFormat.format(date) + " - " + "System" + "] " + "(F) " + Config.issueMap.get(issueType).getName() + ": " + note + "\r\n";
        return result;
    }

    public static String generateTrackingNote(String note, int issueType, String user) throws IssueException {
        if (!Config.issueMap.containsKey(issueType))
            throw new IssueException("No Issue Type Assgined.");

        SimpleDateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        Date date = new Date();
        String result;

        // The NOTE type prints no display name, giving [time - user] : note.
        if (issueType == Config.NOTE.getType()) {
            result = "[" + userFormat.format(date) + " - " + user + "]" + " : " + note + "\r\n";
            return result;
        }
        // A null note or user is concatenated as the text null.
        result = "[" + userFormat.format(date) + " - " + user + "] " + Config.issueMap.get(issueType).getName() + ": " + note + "\r\n";

        return result;
    }

    /**
     * Same layout as the two-argument form, but with the caller as author and (F) as the marker.
     */
    public static String generateIssueFlagNote(String note, int issueType, String user) throws IssueException {
        if (!Config.issueMap.containsKey(issueType))
            throw new IssueException("No Issue Type Assgined.");

        SimpleDateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        Date date = new Date();

        String result = "[" + userFormat.format(date) + " - " + user + "] " + "(F) " + Config.issueMap.get(issueType).getName() + ": " + note + "\r\n";
        return result;
    }

    /**
     * (H) marks a hold note; otherwise identical to the flag note.
     */
    public static String generateIssueHoldNote(String note, int issueType, String user) throws IssueException {
        if (!Config.issueMap.containsKey(issueType))
            throw new IssueException("No Issue Type Assgined.");

        SimpleDateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        Date date = new Date();

        String result = "[" + userFormat.format(date) + " - " + user + "] " + "(H) " + Config.issueMap.get(issueType).getName() + ": " + note + "\r\n";
        return result;
    }

    /**
     * (R) marks a response note; otherwise identical to the flag note.
     */
    public static String generateResponseNote(String note, int issueType, String user) throws IssueException {
        if (!Config.issueMap.containsKey(issueType))
            throw new IssueException("No Issue Type Assgined.");

        SimpleDateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        Date date = new Date();

        String result = "[" + userFormat.format(date) + " - " + user + "] " + "(R) " + Config.issueMap.get(issueType).getName() + ": " + note + "\r\n";
        return result;
    }

    /**
     * Checks no type and throws nothing; its output matches the NOTE branch of the three-argument
     * form.
     */
    public static String generateTrackingNote(String note, String user) {
        SimpleDateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        Date date = new Date();

        String result;
        result = "[" + userFormat.format(date) + " - " + user + "]" + " : " + note + "\r\n";
        return result;
    }
}
