package main.java.report.functions;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins PDF files and attached PDF streams into one PDF with the given document info.
 */
public class MergePDFs {

	/**
	 * Writes outputName with every page of the files, in order, then every page of the
	 * attachments, in order. Either array may be null or empty, but there must be at least one
	 * page, else IOException. The attachment streams are read to the end and closed here.
	 */
	public static void mergePDFs(String[] files, InputStream[] attachments, PDFMetaData metaData, String outputName)
			throws IOException, DocumentException {
		List<PdfReader> readers = new ArrayList<>();
		try {
			if (files != null) {
				for (String file : files) {
					readers.add(new PdfReader(file));
				}
			}
			if (attachments != null) {
				for (InputStream attachment : attachments) {
					try (InputStream in = attachment) {
						readers.add(new PdfReader(in));
					}
				}
			}
			int pages = 0;
			for (PdfReader reader : readers) {
				pages += reader.getNumberOfPages();
			}
			if (pages == 0) {
				throw new IOException("No PDF pages to merge into " + outputName);
			}

			Document document = new Document();
			try (FileOutputStream out = new FileOutputStream(outputName)) {
				// PdfSmartCopy writes resources shared by the parts, such as fonts and logos, once.
				PdfCopy copy = new PdfSmartCopy(document, out);
				if (metaData != null) {
					if (metaData.getTitle() != null)
						document.addTitle(metaData.getTitle());
					if (metaData.getAuthor() != null)
						document.addAuthor(metaData.getAuthor());
					if (metaData.getSubject() != null)
						document.addSubject(metaData.getSubject());
					if (metaData.getKeywords() != null)
						document.addKeywords(metaData.getKeywords());
					if (metaData.getApplicationWithVersion() != null)
						document.addCreator(metaData.getApplicationWithVersion());
				}
				document.open();
				for (PdfReader reader : readers) {
					copy.addDocument(reader);
				}
				document.close();
			}
		} finally {
			for (PdfReader reader : readers) {
				reader.close();
			}
		}
	}
}
