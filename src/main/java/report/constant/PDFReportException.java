/*
 * Checked exception for PDF report failures, carrying only a message.
 */
package main.java.report.constant;

public class PDFReportException extends Exception {
	private static final long serialVersionUID = 1L;
	public PDFReportException(String message) {		
		super(message);
	}
}
