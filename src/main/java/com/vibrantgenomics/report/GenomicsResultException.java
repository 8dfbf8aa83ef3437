/*
 * Checked exception, carrying only a message, for genomic result errors.
 */
package main.java.com.vibrantgenomics.report;

public class GenomicsResultException extends Exception {
	private static final long serialVersionUID = 1L;

	public GenomicsResultException(String message) {
		super(message);
	}
}
