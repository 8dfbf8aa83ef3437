/*
 * Checked exception for sample barcodes that carries only a message.
 */
package main.java.lis.exceptions;

public class SampleBarcodeException extends Exception {

	public SampleBarcodeException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
