/*
 * Builds the text lines of a chat-style note log: each line is "[timestamp - user] ", then zero or
 * more flag or hold headings, then the message, ended by "\r\n". The four enums map each flag or
 * hold to its heading text, its SQL column name and a readable label, and their lookup methods
 * turn a column name back into a constant. Every builder formats its time through one shared
 * formatter under a lock, and no other state is kept between calls.
 */
package main.java.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Utility class for handling the required formatting of strings for our chat-like messaging feature.
 */
public class MessageUtility {

    /**
     * Format of the timestamp shown in each message prefix.
     */
    private final static DateFormat userFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");

    /**
     * SimpleDateFormat is not thread-safe, so each use of the shared instance locks on the
     * instance itself; a time of 14:05:09 on Jan 20 1960 gives "01/20/60 14:05:09" in the JVM's
     * default time zone.
     */
    private static String formatDate(final Date date) {
        synchronized (userFormat) {
            return userFormat.format(date);
        }
    }

    /**
     * Each heading ends in ": ", so headings can be placed directly before the message text with
     * no added separator.
     */
    public enum NoteFlags {
        LAB_FLAG("(F) LAB: ", "lab_flag", "Lab flag"),
        DEMO_FLAG("(F) DEMO: ", "demographics_flag", "Demo flag"),
        BILLING_FLAG("(F) BILLING: ", "billing_flag", "Bililng flag"),
        OFFICE_FLAG("(F) OFFICE: ", "office_flag", "Office flag"),
        CRITICAL_FLAG("(F) CRITICAL: ", "critical_flag", "Critial flag"),
        INSURANCE_FIX_FLAG("(F) INSURANCE FIX: ", "insurance_fix_flag", "Insurance fix flag"),
        ISSUE_1_FLAG("(F) ISSUE_1: ", "issue1_flag", "Issue_1 flag"),
        ISSUE_2_FLAG("(F) ISSUE_2: ", "issue2_flag", "Issue_2 flag"),
        ELIGIBLE_FLAG("(F) ELG: ", "eligible_flag", "Eligible_flag"),
        ACCESSION_FLAG("(F) ACC: ", "accession_flag", "Accession_flag"),
        INSURANCE_FLAG("(F) INS: ", "insurance_flag", "Insurance_flag");

        private final String header; // Prefix for the message when this flag is used.
        private final String sqlField; // Name of the SQL field for this flag.
        private final String description; // User-readable description of this flag.

        NoteFlags(final String header, final String sqlField, final String description) {
            this.header = header;
            this.sqlField = sqlField;
            this.description = description;
        }

        public String getHeadings() {
            return this.header;
        }

        public String getSQLField() {
            return this.sqlField;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * Linear scan comparing SQL field names exactly and case-sensitively; an unknown or null
         * name returns null rather than throwing, so callers must check the result.
         */
        public static NoteFlags lookup(final String sqlField) {
            for (NoteFlags noteFlags : NoteFlags.values()) {
                if (noteFlags.getSQLField().equals(sqlField)) {
                    return noteFlags;
                }
            }
            return null;
        }
    }

    /**
     * Sub-kinds of the issue 1 flag, numbered 1 to 3 by flagNum. All three share the column
     * "issue1_flag", which is also NoteFlags.ISSUE_1_FLAG's, so the constants differ only in
     * heading, description and flagNum.
     */
    public enum Issue1Flags {
        ORDER_FLAG("(F) ISSUE_1_ORDER: ", "issue1_flag", "Order issue", 1),
        PAYMENT_FLAG("(F) ISSUE_1_PAYMENT: ", "issue1_flag", "Payment issue", 2),
        COLLECTIONTIME_FLAG("(F) ISSUE_1_COLLECTIONTIME: ", "issue1_flag", "Collection time issue", 3);

        private final String header;
        private final String sqlField;
        private final String description;
        private final int flagNum;

        Issue1Flags(final String header, final String sqlField, final String description, final int flagNum) {
            this.header = header;
            this.sqlField = sqlField;
            this.description = description;
            this.flagNum = flagNum;
        }

        public String getHeadings() {
            return this.header;
        }

        public String getSQLField() {
            return this.sqlField;
        }

        public String getDescription() {
            return this.description;
        }

        public int getFlagNum() {
            return this.flagNum;
        }

        /**
         * Since every constant has the same SQL field, "issue1_flag" always returns the first
         * constant, ORDER_FLAG, and any other name returns null.
         */
        public static Issue1Flags lookup(final String sqlField) {
            for (Issue1Flags issue1Flag : Issue1Flags.values()) {
                if (issue1Flag.getSQLField().equals(sqlField)) {
                    return issue1Flag;
                }
            }
            return null;
        }
    }

    /**
     * Unlike the other enums, these headings end with neither ": " nor a trailing space.
     */
    public enum Issue2Flags {
        NAME_FLAG("(F) ISSUE2_NAME", "issue2_flag", "No first/last name issue", 1),
        DOB_FLAG("(F) ISSUE2_DOB", "issue2_flag", "No DOB issue", 2),
        GENDER_FLAG("(F) ISSUE2_GENDER", "issue2_flag", "No gender issue", 3);

        private final String header;
        private final String sqlField;
        private final String description;
        private final int flagNum;

        Issue2Flags(final String header, final String sqlField, final String description, final int flagNum) {
            this.header = header;
            this.sqlField = sqlField;
            this.description = description;
            this.flagNum = flagNum;
        }

        public String getHeadings() {
            return this.header;
        }

        public String getSQLField() {
            return this.sqlField;
        }

        public String getDescription() {
            return this.description;
        }

        public int getFlagNum() {
            return this.flagNum;
        }

        /**
         * As in Issue1Flags, "issue2_flag" always yields the first constant, NAME_FLAG.
         */
        public static Issue2Flags lookup(final String sqlField) {
            for (Issue2Flags issue2Flag : Issue2Flags.values()) {
                if (issue2Flag.getSQLField().equals(sqlField)) {
                    return issue2Flag;
                }
            }
            return null;
        }
    }

    /**
     * Headings start with "(H)" where flags use "(F)", and end in ": " like NoteFlags.
     */
    public enum NoteHolds {
        LAB_HOLD("(H) LAB: ", "lab_hold", "Lab hold"),
        DEMO_HOLD("(H) DEMO: ", "demographics_hold", "Demo hold"),
        BILLING_HOLD("(H) BILLING: ", "billing_hold", "Billing hold");

        private final String header;
        private final String sqlField;
        private final String description;

        NoteHolds(final String header, final String sqlField, final String description) {
            this.header = header;
            this.sqlField = sqlField;
            this.description = description;
        }

        public String getHeadings() {
            return this.header;
        }

        public String getSQLField() {
            return this.sqlField;
        }

        public String getDescription() {
            return this.description;
        }

        public static NoteHolds lookup(final String sqlField) {
            for (NoteHolds noteHolds : NoteHolds.values()) {
                if (noteHolds.getSQLField().equals(sqlField)) {
                    return noteHolds;
                }
            }
            return null;
        }
    }

    /**
     * User "u1" and msg "ok" give "[01/20/60 14:05:09 - u1] ok\r\n"; the line ending lets lines be
     * appended one after another into one log text.
     */
    public static String createChatText(final Date date, final String user, final String msg) {
        return "[" + formatDate(date) + " - " + user + "] " + msg + "\r\n";
    }

    /**
     * Relies on the heading's trailing space; a null flag throws NullPointerException.
     */
    public static String createChatTextWithFlagHeader(final Date date, final String user, final NoteFlags flag, final String msg) {
        return "[" + formatDate(date) + " - " + user + "] " + flag.getHeadings() + msg + "\r\n";
    }

    /**
     * Appends every flag heading, then every hold heading, then the optional issue headings, each
     * with one added space. Both lists must be non-null, and an empty list adds nothing; null
     * issue flags are skipped. NoteFlags and NoteHolds headings already end in a space, so
     * LAB_FLAG with BILLING_HOLD gives "(F) LAB:  (H) BILLING:  msg".
     */
    public static String createChatTextWithFlagHoldHeader(final Date date, final String user, List<NoteFlags> flagList, List<NoteHolds> holdList, Issue1Flags issue1Flag, Issue2Flags issue2Flag, final String msg) {

        String headings = "";
        for (int i = 0; i < flagList.size(); i++) {
            headings += flagList.get(i).getHeadings() + " ";
        }
        for (int i = 0; i < holdList.size(); i++) {
            headings += holdList.get(i).getHeadings() + " ";
        }
        if (issue1Flag != null) {
            headings += issue1Flag.getHeadings() + " ";
        }
        if (issue2Flag != null) {
            headings += issue2Flag.getHeadings() + " ";
        }
        return "[" + formatDate(date) + " - " + user + "] " + headings + msg + "\r\n";
    }

    /**
     * Java picks this overload over the NoteFlags one by the static type of the flag argument.
     */
    public static String createChatTextWithFlagHeader(final Date date, final String user, final Issue1Flags flag, final String msg) {
        return "[" + formatDate(date) + " - " + user + "] " + flag.getHeadings() + msg + "\r\n";
    }

    public static String createChatTextWithHoldHeader(final Date date, final String user, final NoteHolds hold, final String msg) {
        return "[" + formatDate(date) + " - " + user + "] " + hold.getHeadings() + msg + "\r\n";
    }

    /**
     * Headings are joined in argument order with no separator; passing no flags gives the same
     * line as createChatText, and a null element throws.
     */
    public static String createChatTextWithMultiFlagHeader(final Date date, final String user, final String msg, final NoteFlags... flags) {
        String flagHeadings = "";
        for (final NoteFlags flag : flags) {
            flagHeadings = flagHeadings + flag.getHeadings();
        }

        return "[" + formatDate(date) + " - " + user + "] " + flagHeadings + msg + "\r\n";
    }

    /**
     * Passing no holds gives a plain line, as in the flag version.
     */
    public static String createChatTextWithMultiHoldHeader(final Date date, final String user, final String msg, final NoteHolds... holds) {
        String holdHeadings = "";
        for (final NoteHolds hold : holds) {
            holdHeadings = holdHeadings + hold.getHeadings();
        }

        return "[" + formatDate(date) + " - " + user + "] " + holdHeadings + msg + "\r\n";
    }

    /**
     * The flag heading always precedes the hold heading, e.g. "(F) LAB: (H) LAB: msg"; both must
     * be non-null.
     */
    public static String createChatTextWithHoldAndFlagHeader(final Date date,
                                                             final String user,
                                                             final NoteFlags flag,
                                                             final NoteHolds hold,
                                                             final String msg) {
        return "[" + formatDate(date) + " - " + user + "] "
                + flag.getHeadings()
                + hold.getHeadings() + msg + "\r\n";
    }
}
