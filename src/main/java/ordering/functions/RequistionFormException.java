/*
 * A checked exception that carries only a message.
 */
package main.java.ordering.functions;

public class RequistionFormException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequistionFormException(String message) {
		super(message);
	}
}
