/*
 * Carries the sender account and SMTP server settings (address, password, host, port, and the
 * STARTTLS and SSL switches) that the EmailUtility(EmailUserInfo) constructor turns into mail
 * properties and an authenticator. Every field is set once in the constructor and only read
 * afterwards.
 */
package main.java.com.vibrant.email;

public class EmailUserInfo {

    private String fromEmail;
    private String fromEmailPassword;
    private String host;
    private int portNum;
    private boolean enableTLS;
    private boolean enableSSL;

    public String getFromEmail() {
        return fromEmail;
    }

    public String getFromEmailPassword() {
        return fromEmailPassword;
    }

    public String getHost() {
        return host;
    }

    public int getPortNum() {
        return portNum;
    }

    public boolean isEnableTLS() {
        return enableTLS;
    }

    public boolean isEnableSSL() {
        return enableSSL;
    }

    public EmailUserInfo(String fromEmail, String fromEmailPassword, String host, int portNum, boolean enableTLS, boolean enableSSL) {
        this.fromEmail = fromEmail;
        this.fromEmailPassword = fromEmailPassword;
        this.host = host;
        this.portNum = portNum;
        this.enableTLS = enableTLS;
        this.enableSSL = enableSSL;
    }

}
