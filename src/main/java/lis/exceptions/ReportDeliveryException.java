/*
 * Checked exception for report delivery that carries only a message.
 */
package main.java.lis.exceptions;

public class ReportDeliveryException extends Exception {

	public ReportDeliveryException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
