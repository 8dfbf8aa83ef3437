/*
 * Checked exception that this issue code throws for missing or invalid issue types.
 */
package main.java.com.vibrantsci.issue;

/**
 * To handle Issue related exception;
 */
public class IssueException extends Exception {

    private static final long serialVersionUID = 1L;

    public IssueException(String msg) {
        super(msg);
    }

    public IssueException() {
    }
}
