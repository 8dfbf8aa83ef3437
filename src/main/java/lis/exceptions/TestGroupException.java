/*
 * Checked exception that can be built with no arguments, a message, or a cause.
 */
package main.java.lis.exceptions;

public class TestGroupException extends Exception {

	private static final long serialVersionUID = 1L;

	   //Constructors
	   public TestGroupException() { 
		   super(); 
	   }

	   public TestGroupException(String message) { 
		   super(message); 
	   }

	   public TestGroupException(Throwable cause) { 
		   super(cause); 
	   }

	}
