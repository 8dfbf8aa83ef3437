/*
 * Builds and sends emails over SMTP with JavaMail, one message per EmailInfoClass. A constructor
 * fills the shared Properties and an Authenticator once, and every send opens a Session from them
 * with serviceInfo as the From address. sendMessage validates the recipient, looks up its domain's
 * DNS MX records and sends text, inline logo, attachments and HTML in one multipart.
 * sendMessage_LIS sends only text and attachments, without those checks. Both return the inputs in
 * their original order with sendSucceed set, catching mail errors per message so one failure does
 * not stop the rest.
 */
package main.java.com.vibrant.email;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import main.java.common.utils.EventLog;

public class EmailUtility {

    /**
     * Static, so it takes its own EventLog. Null or empty input returns false without logging.
     * Otherwise InternetAddress parses and validates the address, and a syntax error is logged at
     * SEVERE before false is returned, so eventLog must be non-null for invalid input.
     */
    public static boolean checkEmailValid(String email, EventLog eventLog) {
        if (email == null || email.isEmpty()) {
            return false;
        }
        boolean isValid = false;
        try {
            InternetAddress internetAddress = new InternetAddress(email);
            internetAddress.validate();
            isValid = true;
        } catch (AddressException e) {
            String error_msg = "Email address incorrect!";
            eventLog.errorLog(Level.SEVERE, error_msg, e);
        }
        return isValid;
    }

    /**
     * Adds the file at the given path to the multipart under the given name.
     *
     * @param multipart
     * @param attachment
     * @param attachmentName
     * @throws MessagingException
     */
    private void addAttachment(Multipart multipart, String attachment, String attachmentName) throws MessagingException {
        BodyPart attachmentPart = new MimeBodyPart();
        // FileDataSource does not open the file here; the file is read when the message is written
        // out during sending.
        DataSource source = new FileDataSource(attachment);
        attachmentPart.setDataHandler(new DataHandler(source));
        attachmentPart.setFileName(attachmentName);
        multipart.addBodyPart(attachmentPart);
    }
    /**
     * Logger for the failure path of sendMessage.
     */
    private EventLog eventLog = new EventLog(EmailUtility.class.getName());
    /**
     * Sender address set by every constructor and used as the From header of each message.
     */
    private final String serviceInfo;
    /**
     * Filled once by a constructor and shared by every Session created in the send methods.
     */
    private final Properties properties = new Properties();
    private final Authenticator authenticator;

    public EmailUtility(String fromEmail,
            String fromEmailPassword,
            String host,
            int portNum,
            boolean enableTLS,
            boolean enableSSL,
            boolean useMSEmail
    ) {
        // Uses the given host, port, sender and password, always requires authentication, and adds
        // STARTTLS or SSL only when its flag is set.
        if (useMSEmail) {
            System.out.println("Using MICROSOFT mail...");
            serviceInfo = fromEmail;
            properties.put("mail.transport.protocol", "smtp");
            properties.put("mail.smtp.host", host);
            properties.put("mail.smtp.port", String.valueOf(portNum));
            properties.put("mail.user", fromEmail);
            if (enableTLS) {
                properties.put("mail.smtp.starttls.enable", "true");
            }
            if (enableSSL) {
                properties.put("mail.smtp.ssl.enable", "true");
            }
            properties.put("mail.smtp.auth", "true");
            authenticator = new javax.mail.Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(fromEmail, fromEmailPassword);
                }
            };
        } else {
            System.out.println("Using SMTP.EXAMPLE mail...");

            // This branch sets no port or transport protocol, so portNum is ignored and JavaMail's
            // SMTP defaults apply. mail.user, mail.password and the authenticator use the fixed
            // account written below instead of fromEmail and fromEmailPassword, while fromEmail
            // still becomes the From address.
            serviceInfo = fromEmail;
            properties.setProperty("mail.smtp.host", host);
            properties.put("mail.smtp.auth", "true");
            properties.setProperty("mail.user", "admin@mail.example");
            properties.setProperty("mail.password", "YOUR_PASSWORD");
            if (enableTLS) {
                properties.put("mail.smtp.starttls.enable", "true");
            }
            if (enableSSL) {
                properties.put("mail.smtp.ssl.enable", "true");
            }
            properties.put("mail.smtp.auth", "true");
            authenticator = new javax.mail.Authenticator() {
                @Override
                public PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication("admin@mail.example", "YOUR_PASSWORD");
                }
            };
        }
    }

    /**
     * Same setup as the useMSEmail branch with every value taken from userInfo. The authenticator
     * calls userInfo's getters each time it is asked, so it holds a reference to userInfo rather
     * than copies of its values.
     */
    public EmailUtility(EmailUserInfo userInfo) {
        serviceInfo = userInfo.getFromEmail();
        properties.put("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.host", userInfo.getHost());
        properties.put("mail.smtp.port", String.valueOf(userInfo.getPortNum()));
        properties.put("mail.user", userInfo.getFromEmail());
        if (userInfo.isEnableTLS()) {
            properties.put("mail.smtp.starttls.enable", "true");
        }
        if (userInfo.isEnableSSL()) {
            properties.put("mail.smtp.ssl.enable", "true");
        }
        properties.put("mail.smtp.auth", "true");
        authenticator = new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(userInfo.getFromEmail(), userInfo.getFromEmailPassword());
            }
        };
    }

    /**
     * Queries the domain's MX records through the JNDI DNS provider and returns how many there
     * are, or 0 when the MX attribute is absent. A domain DNS cannot resolve throws a
     * NamingException, which sendMessage catches and records as a failed send; the finally block
     * closes the context on both paths.
     */
    private static int checkValidEmailDomain(String hostName) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
        DirContext ictx = new InitialDirContext(env);
        try {
            Attributes attrs = ictx.getAttributes(hostName, new String[]{"MX"});
            Attribute attr = attrs.get("MX");

            if (attr == null) {
                return 0;
            }
            return attr.size();
        } finally {
            ictx.close();
        }
    }

    /**
     * Sends each message in EICList in order and returns the same objects in the same order;
     * includeLogo enables the inline logo for messages that also carry a logo path.
     */
    public ArrayList<EmailInfoClass> sendMessage(
            ArrayList<EmailInfoClass> EICList,
            boolean includeLogo) {
        ArrayList<EmailInfoClass> returnList = new ArrayList<>();
        for (EmailInfoClass EIC : EICList) {
            try {
                // Session.getInstance gives a new Session per message, so each one takes its own
                // debug flag.
                Session session = Session.getInstance(properties, authenticator);

                MimeMessage message = new MimeMessage(session);
                session.setDebug(EIC.isDebugEmail());
                message.setFrom(new InternetAddress(serviceInfo));
                // Each CC entry goes through InternetAddress.parse, so one entry may hold several
                // comma-separated addresses; a malformed entry throws and the message is marked
                // failed.
                for (String ccAddress : EIC.getCcAddressList()) {
                    message.addRecipients(Message.RecipientType.CC, InternetAddress.parse(ccAddress));
                }
                InternetAddress toAddress = new InternetAddress(EIC.getToAddress());
                toAddress.validate();
                checkValidEmailDomain(EIC.getToAddress().split("@")[1]);
                message.addRecipient(Message.RecipientType.TO, toAddress);
                message.setSubject(EIC.getSubject());
                message.setSentDate(new Date());
                // Part order in the mixed multipart is text, logo, then attachments, then the HTML
                // body last.
                Multipart multipart = new MimeMultipart("mixed");
                if (EIC.getTextMessage() != null) {
                    MimeBodyPart textPart = new MimeBodyPart();
                    textPart.setText(EIC.getTextMessage());
                    multipart.addBodyPart(textPart);
                }
                // Created every time, but added only when includeLogo is on, the path is non-empty
                // and the file exists; a missing file is reported on stderr and the message is
                // sent without a logo.
                MimeBodyPart inlineImagePart = new MimeBodyPart();
                if (includeLogo && (EIC.getLogoAttachmentPath() != null && !EIC.getLogoAttachmentPath().isEmpty())) {
                    File attachment_filepath = new File(EIC.getLogoAttachmentPath());
                    if (attachment_filepath.exists()) {
                        DataSource source = new FileDataSource(attachment_filepath);
                        inlineImagePart.setDataHandler(new DataHandler(source));
                        inlineImagePart.setFileName("logo.png");
                        // The Content-ID <logo> lets the HTML body show this image through a
                        // cid:logo reference.
                        inlineImagePart.setHeader("Content-ID", "<logo>");
                        inlineImagePart.setDisposition("inline");
                        multipart.addBodyPart(inlineImagePart);
                    } else {
                        System.err.println("The logo path does not exist!" + EIC.getLogoAttachmentPath());
                    }
                }

                // Paths and names are read at the same index, so getAttachFileName needs an entry
                // for each path; otherwise an ArrayIndexOutOfBoundsException, which the catch
                // below does not handle, ends the whole loop.
                if (EIC.getAttachFilePath() != null) {
                    for (int i = 0; i < EIC.getAttachFilePath().length; i++) {
                        String attachFile = EIC.getAttachFilePath()[i];
                        String attachmentName = EIC.getAttachFileName()[i];
                        addAttachment(multipart, attachFile, attachmentName);
                    }
                }
                if (EIC.getHtmlMessage() != null) {
                    MimeBodyPart htmlPart = new MimeBodyPart();
                    // The charset is named in the content type so the HTML string is encoded as
                    // UTF-8.
                    htmlPart.setContent(EIC.getHtmlMessage(), "text/html; charset=utf-8");
                    multipart.addBodyPart(htmlPart);
                }
                message.setContent(multipart);
                // Transport.send connects with the session's properties and authenticator, and the
                // message is marked sent only if it returns without throwing.
                Transport.send(message);
                EIC.setSendSucceed(true);
                returnList.add(EIC);
            } catch (MessagingException | NamingException ex) {
                eventLog.errorLog(Level.SEVERE, "Cannot send email!!", ex);
                ex.printStackTrace();
                EIC.setSendSucceed(false);
                returnList.add(EIC);
            }
        }
        return returnList;
    }

    /**
     * Each message gets a text part plus attachments, with no address validation, MX lookup, CC,
     * HTML, logo or debug flag, and progress is printed to stdout.
     */
    public ArrayList<EmailInfoClass> sendMessage_LIS(ArrayList<EmailInfoClass> EICList) {
        System.out.println("In sendMessage_LIS...");
        ArrayList<EmailInfoClass> returnList = new ArrayList<>();
        for (EmailInfoClass EIC : EICList) {

            //Recipients
            String to = EIC.getToAddress();
            System.out.println("Send to:" + to + "...");
            //Get a Session object.
            Session session = Session.getInstance(properties, authenticator);

            MimeMessage message = new MimeMessage(session);
            try {
                System.out.println("Message From" + serviceInfo);
                message.setFrom(new InternetAddress(serviceInfo));
                System.out.println("Message To:" + to);
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
                System.out.println("Message Subject:" + EIC.getSubject());
                message.setSubject(EIC.getSubject());

                // Create the message part
                BodyPart messageBodyPart = new MimeBodyPart();

                //Now set the actual message
                messageBodyPart.setText(EIC.getTextMessage());
                System.out.println("Message body:" + EIC.getTextMessage());
                // The no-argument MimeMultipart uses the mixed subtype, the same as sendMessage.
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(messageBodyPart);

                if (EIC.getAttachFilePath() != null) {
                    for (int i = 0; i < EIC.getAttachFilePath().length; i++) {
                        String attachFile = EIC.getAttachFilePath()[i];
                        String attachmentName = EIC.getAttachFileName()[i];
                        System.out.println("Attach File:" + attachFile);
                        addAttachment(multipart, attachFile, attachmentName);
                    }
                }

                message.setContent(multipart);

                // Send message
                Transport.send(message);

                EIC.setSendSucceed(true);
                returnList.add(EIC);
            } catch (AddressException ex) {
                Logger.getLogger(EmailUtility.class.getName()).log(Level.SEVERE, null, ex);
                EIC.setSendSucceed(false);
                returnList.add(EIC);
            } catch (MessagingException ex) {
                Logger.getLogger(EmailUtility.class.getName()).log(Level.SEVERE, null, ex);
                EIC.setSendSucceed(false);
                returnList.add(EIC);
            }

        }
        return returnList;
    }

}
