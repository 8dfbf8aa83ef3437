/*
 * Holds one outgoing email (recipient, CC list, subject, plain and HTML bodies, attachments and an
 * optional logo path) plus the send result that EmailUtility writes back through setSendSucceed.
 * Addressing and content fields are fixed by a constructor; only the debug flag, logo path and
 * success flag change later. Attachments are two parallel arrays of paths and display names, read
 * by the same index.
 */
package main.java.com.vibrant.email;

import java.io.File;
import java.util.ArrayList;

public class EmailInfoClass {

    private final String toAddress;
    private final String subject;
    private final String textMessage;
    private final String htmlMessage;
    private final String[] attachFilePath;
    private final String[] attachFileName;
    private final ArrayList<File> attachFileList;
    /**
     * Starts false; EmailUtility sets it true only after Transport.send returns, and false in its
     * catch blocks.
     */
    private boolean sendSucceed = false;
    private boolean debugEmail = false;
    private final ArrayList<String> ccAddressList;

    /**
     * Read only by sendMessage, and only when its includeLogo argument is true.
     */
    private String logoAttachmentPath = null;

    public EmailInfoClass(String toAddress, String subject, String textMessage, String htmlMessage, String[] attachFilePath, String[] attachFileName) {
        this.toAddress = toAddress;
        this.subject = subject;
        this.textMessage = textMessage;
        this.htmlMessage = htmlMessage;
        this.attachFilePath = attachFilePath;
        this.attachFileName = attachFileName;
        // No File list is kept here, so getAttachFileList returns null for objects built by this
        // constructor.
        this.attachFileList = null;
        ccAddressList = new ArrayList<>();
    }

    public EmailInfoClass(String toAddress, String subject, String textMessage, String htmlMessage, ArrayList<File> fileArrayList) {
        this.toAddress = toAddress;
        this.subject = subject;
        this.textMessage = textMessage;
        this.htmlMessage = htmlMessage;
        // Derives both arrays from the list, which must not be null; e.g. a File made from
        // reports/a.pdf gives path reports/a.pdf and name a.pdf.
        this.attachFilePath = new String[fileArrayList.size()];
        this.attachFileName = new String[fileArrayList.size()];
        for (int i = 0; i < fileArrayList.size(); i++) {
            File file = fileArrayList.get(i);
            attachFilePath[i] = file.getPath();
            attachFileName[i] = file.getName();
        }
        // The list itself is kept, not a copy, so later edits show in getAttachFileList but not in
        // the arrays filled above.
        this.attachFileList = fileArrayList;
        ccAddressList = new ArrayList<>();
    }

    public EmailInfoClass(String toAddress, String subject, String textMessage, String htmlMessage, String[] attachFilePath, String[] attachFileName, ArrayList<String> ccAddressList) {
        this.toAddress = toAddress;
        this.subject = subject;
        this.textMessage = textMessage;
        this.htmlMessage = htmlMessage;
        this.attachFilePath = attachFilePath;
        this.attachFileName = attachFileName;
        this.attachFileList = null;
        // Stored as given; sendMessage iterates it, so pass an empty list rather than null.
        this.ccAddressList = ccAddressList;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String[] getAttachFilePath() {
        return attachFilePath;
    }

    public String[] getAttachFileName() {
        return attachFileName;
    }

    public boolean isSendSucceed() {
        return sendSucceed;
    }

    public void setSendSucceed(boolean sendSucceed) {
        this.sendSucceed = sendSucceed;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public boolean isDebugEmail() {
        return debugEmail;
    }

    public void setDebugEmail(boolean debugEmail) {
        this.debugEmail = debugEmail;
    }

    public ArrayList<File> getAttachFileList() {
        return attachFileList;
    }

    public String getLogoAttachmentPath() {
        return logoAttachmentPath;
    }

    public void setLogoAttachmentPath(String logoAttachmentPath) {
        this.logoAttachmentPath = logoAttachmentPath;
    }

    public ArrayList<String> getCcAddressList() {
        return ccAddressList;
    }

}
