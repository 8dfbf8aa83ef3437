/*
 * Checked exception for test results that carries only a message.
 */
package main.java.lis.exceptions;

public class TestResultException extends Exception {

    public TestResultException(String message) {
        super(message);
    }
}
