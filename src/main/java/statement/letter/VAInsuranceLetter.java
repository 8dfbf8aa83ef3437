/*
 * Fills a fillable PDF template with one letter's address, account and login details and writes
 * the result to a new file. generateVAInsuranceLetter opens the template, stamps each named form
 * field from a VAInsuranceLetterClass, flattens the form and closes the stamper, which writes the
 * output stream. The finally blocks then close the stream and the reader. It returns true whenever
 * it finishes; any I/O or PDF error leaves as an exception instead.
 */
package main.java.statement.letter;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import main.java.statement.model.VAInsuranceLetterClass;

public class VAInsuranceLetter {	


	public static boolean generateVAInsuranceLetter (File templateFile,
            									     File outputFile,
            							             VAInsuranceLetterClass letterContent) 
            							throws IOException, 
            							FileNotFoundException, 
            							DocumentException 
	{
		PdfReader pdf_reader;
		pdf_reader = new PdfReader(templateFile.getPath());
		FileOutputStream os = null;
		try {
		os = new FileOutputStream(outputFile.getPath());
		PdfStamper pdf_stamper = new PdfStamper(pdf_reader, os);
		
		
		// Flattening turns the filled fields into fixed page content, so the output can no longer
		// be edited as a form.
		pdf_stamper.setFormFlattening(true);
		
		pdf_stamper.getAcroFields().setField("Name", letterContent.getName());
		pdf_stamper.getAcroFields().setField("Street", letterContent.getStreet());
		pdf_stamper.getAcroFields().setField("City", letterContent.getCity());
		pdf_stamper.getAcroFields().setField("State", letterContent.getState());
		pdf_stamper.getAcroFields().setField("ZipCode", letterContent.getZipCode());
		SimpleDateFormat dateformat= new SimpleDateFormat("MM/dd/yyyy");
		String strDate= dateformat.format(letterContent.getDate());
		pdf_stamper.getAcroFields().setField("Date", strDate);
		pdf_stamper.getAcroFields().setField("AccountNumber", letterContent.getAccountNumber());
		pdf_stamper.getAcroFields().setField("LetterFirstName", letterContent.getFirstName());
		
		pdf_stamper.getAcroFields().setField("UserName", letterContent.getUserName());
		pdf_stamper.getAcroFields().setField("Password", letterContent.getPassWord());
		pdf_stamper.getAcroFields().setField("LetterID", letterContent.getLetterID());
                
		pdf_stamper.close();
		} finally {
			try {
				// The stream is closed before the reader, and the nested finally still closes the
				// reader if closing the stream throws.
				if (os != null) os.close();
			} finally {
				pdf_reader.close();
			}
		}
         
	return true;
        
               
    }
}
