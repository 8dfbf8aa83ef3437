/*
 * Checked exception that can carry a message, an underlying cause, or both.
 */
package main.java.lis.exceptions;

public class IrregularLISTestsException extends Exception {

	private static final long serialVersionUID = 1L;

	public IrregularLISTestsException(String message) {
	      super(message);
	   }

   public IrregularLISTestsException(String message, Throwable cause) {
      super(message, cause);
   }

   public IrregularLISTestsException(Throwable cause) {
      super(cause);
   }

}
