package main.java.com.vibrantsci.issue.domain;

import java.util.List;

/**
 * One issue e-mail ready to go out: recipient, subject, HTML body, and the issues it reports so
 * that their send-out counters can be updated once it is sent.
 */
public class IssueEmailDTO {
    private String displayName;
    private String toAddress;
    private boolean fullTimeSales;
    private String subject;
    private String message;
    private List<Integer> issueIdList;
    private EIssueDelieverTo delieverTo;
    private EIssueEmailType emailType;
    private String user;
    private List<IssueDetail> issueDetailList;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setFullTimeSales(boolean fullTimeSales) {
        this.fullTimeSales = fullTimeSales;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The HTML body made by setMessage_convertToHTML.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Keeps the plain text body as HTML: &amp;, &lt; and &gt; are escaped, the text between the
     * control characters 1 and 2 (the clinic line) is put in bold, leading spaces are kept as
     * non-breaking spaces and every line break becomes &lt;br&gt;.
     */
    public void setMessage_convertToHTML(String text) {
        if (text == null) {
            this.message = null;
            return;
        }
        String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace(Character.toString((char) 1), "<b>").replace(Character.toString((char) 2), "</b>");
        StringBuilder builder = new StringBuilder();
        for (String line : html.split("\r\n|\r|\n", -1)) {
            int indent = 0;
            while (indent < line.length() && line.charAt(indent) == ' ') {
                builder.append("&nbsp;");
                indent++;
            }
            builder.append(line.substring(indent)).append("<br>");
        }
        // split keeps one empty piece after the last break; its <br> is dropped.
        this.message = builder.substring(0, builder.length() - "<br>".length());
    }

    public List<Integer> getIssueIdList() {
        return issueIdList;
    }

    public void setIssueIdList(List<Integer> issueIdList) {
        this.issueIdList = issueIdList;
    }

    public EIssueDelieverTo getDelieverTo() {
        return delieverTo;
    }

    public void setDelieverTo(EIssueDelieverTo delieverTo) {
        this.delieverTo = delieverTo;
    }

    public void setEmailType(EIssueEmailType emailType) {
        this.emailType = emailType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setIssueDetailList(List<IssueDetail> issueDetailList) {
        this.issueDetailList = issueDetailList;
    }
}
