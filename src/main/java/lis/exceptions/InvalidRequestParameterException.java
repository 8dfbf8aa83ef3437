/*
 * Checked exception for bad request parameters, built with or without a message.
 */
package main.java.lis.exceptions;

public class InvalidRequestParameterException extends Exception {
	private static final long serialVersionUID = -857968536935667808L;

	public InvalidRequestParameterException() {

    }

    public InvalidRequestParameterException(String msg) {
        super(msg);
    }
}
