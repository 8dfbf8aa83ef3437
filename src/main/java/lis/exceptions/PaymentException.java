/*
 * Checked exception whose only state is its message text, with no wrapped cause.
 */
package main.java.lis.exceptions;

public class PaymentException extends Exception {

	private static final long serialVersionUID = 1L;

	public PaymentException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
