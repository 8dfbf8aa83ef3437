/*
 * Checked exception raised when a claim's stored status rules out the requested change.
 */
package main.java.billings.functions;

public class ClaimStatusException extends Exception {
	private static final long serialVersionUID = 1L;

	public ClaimStatusException(String message) {
		super(message);
	}
	
	public ClaimStatusException() {
		
	}

}
