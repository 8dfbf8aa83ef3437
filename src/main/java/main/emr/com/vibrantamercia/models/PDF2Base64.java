package main.emr.com.vibrantamercia.models;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Encodes a PDF report as Base64 text, as an HL7 ED field embeds it.
 */
public class PDF2Base64 {

	/**
	 * Base64 text of the file at fullPath, or null when it cannot be read. fileName names the
	 * report in the error message.
	 */
	public static String convert(String fullPath, String fileName) {
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(fullPath)));
		} catch (IOException e) {
			System.err.println("Cannot read PDF report " + fileName + " at " + fullPath + ": " + e.getMessage());
			return null;
		}
	}
}
