/*
 * Checked exception for test orders that carries only a message.
 */
package main.java.lis.exceptions;

public class TestOrderException extends Exception {

    public TestOrderException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
