/*
 * Holds five document metadata strings: title, author, subject, keywords and the producing
 * application with its version. They are set once through the constructor and read through
 * getters, because the class has no setters.
 */
package main.java.report.functions;

public class PDFMetaData {
	
	public String getTitle() {
		return title;
	}
	public String getAuthor() {
		return author;
	}
	public String getSubject() {
		return subject;
	}
	public String getKeywords() {
		return keywords;
	}
	public String getApplicationWithVersion() {
		return applicationWithVersion;
	}
	private String title;
	private String author;
	private String subject;
	private String keywords;
	private String applicationWithVersion;
	
	/**
	 * Stores each argument exactly as passed.
	 */
	public PDFMetaData(String title, String author, String subject,
			String keywords, String applicationWithVersion) {
		super();
		this.title = title;
		this.author = author;
		this.subject = subject;
		this.keywords = keywords;
		this.applicationWithVersion = applicationWithVersion;
	}
	
	
}
