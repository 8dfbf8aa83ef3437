package main.java.com.vibrantsci.issue.domain;

/**
 * Used to specify different email type to send out changed with additional
 * email info
 *
 */
public enum EIssueEmailType {
    TNP("TNP"),
    MISSINGINFO("MISSINGINFO");
    private final String type;

    EIssueEmailType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }
}
