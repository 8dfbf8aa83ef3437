/*
 * Holds the values for one letter, each set once by the constructor and read through getters by
 * the PDF filling code.
 */
package main.java.statement.model;

import java.util.Date;

public class VAInsuranceLetterClass {
	/*
	 * This class works as a model to PDF document
	 */
    private final String name;
	private final String street;
	private final String city;
	private final String state;
	private final String zipCode;
	private final Date date;
	private final String accountNumber;
	private final String firstName;
	private final String userName;
	private final String passWord;
	private final String letterID;
	
	
	/**
	 * Arguments are stored as given, without checks, and the Date is kept as the same object, so
	 * the caller can still change it.
	 */
	public VAInsuranceLetterClass(String name, String street, String city, String state, 
									String zipCode, Date date, String accountNumber, String firstName, String userName,
									String passWord, String letterID) {	
		this.name = name;
		this.street = street;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
		this.date = date;
		this.accountNumber = accountNumber;
		this.firstName = firstName;
		this.userName = userName;
		this.passWord = passWord;
		this.letterID = letterID;
	}
	
	public String getName() { return name;}
	public String getStreet() { return street;}
	public String getCity() { return city;}
	public String getState() { return state;}
	public String getZipCode() { return zipCode;}
	public Date getDate() { return date;}
	public String getAccountNumber() { return accountNumber;}
	/**
	 * Adds a trailing comma for the letter's salutation, so a first name X comes back as "X," and
	 * a null first name comes back as the text "null,".
	 */
	public String getFirstName() { return firstName + ",";}
	public String getUserName() { return userName;}
	public String getPassWord() { return passWord;}
	public String getLetterID() { return letterID;}

}
