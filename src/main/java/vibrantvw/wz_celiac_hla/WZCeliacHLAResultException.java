package main.java.vibrantvw.wz_celiac_hla;

/**
 * This is the general WZCeliac HLA Exception
 */
public class WZCeliacHLAResultException extends Exception {
	/**
	 * A fixed serial version keeps serialized instances readable while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public WZCeliacHLAResultException(String message) {
    	super(message);
    }
}
