/*
 * Checked exception for results that fail verification or lookup, carrying only a message.
 */
package main.java.com.vibrantwl.genomics;

public class GenomicsVWResultException extends Exception {

	private static final long serialVersionUID = 1L;

	public GenomicsVWResultException(String message) {
		super(message);
	}
}
