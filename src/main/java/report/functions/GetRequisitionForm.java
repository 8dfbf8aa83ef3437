/*
 * Finds, fetches and prepares a sample's requisition PDF. generateOnlinePatientRequisitionForm
 * gets the barcode for the sample id and checks that both the first-page file and the merged
 * "_final" file exist locally. If either is missing, downloadRequisitionForm fetches the pages
 * over FTP and merges them into the "_final" file. That file is then copied into the temp
 * directory as "<barcode>_req_temp.pdf" and returned, with null for a failed download or copy.
 * Paths are joined by plain concatenation, so both directory arguments must end with a separator.
 */
package main.java.report.functions;

import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.FTP_UTI;
import main.java.lis.constant.Constants;
import main.java.lis.functions.SampleFunctions;

public class GetRequisitionForm {
	
	private  EventLog eventLog = new EventLog(getClass().getName());

	private final int FTP_port = 21;
	private final String FTP_server_url_hp_requisition = Constants.host("192.168.10.114");
	private final String FTP_user_hp_requisition = "ftp_user";
	private final String FTP_password_hp_requisition = "FTP_PASSWORD_PLACEHOLDER";

	/**
	 * Returns true only when the first-page file exists and is not a directory; the merged
	 * "_final" file is not checked here. Both outcomes are logged as SUCCESS.
	 */
	public boolean getRequisitionForm(String julienBarcode, String localReqPath) {

		File reqForm = new File(localReqPath + "requsitionPDF_" + julienBarcode + ".pdf");
		if (reqForm.exists() && !reqForm.isDirectory()) {
			eventLog.eventLog(Level.INFO, EventType.SUCCESS, reqForm.getName() + " is in " + localReqPath);
			return true;
		} else {
			eventLog.eventLog(Level.INFO, EventType.SUCCESS, reqForm.getName() + " is not in " + localReqPath);

			return false;
		}
	}

	public boolean downloadRequisitionForm(String julienBarcode, String localReqPath, String mergedFinalReportName) {

		String fileName = "requsitionPDF_" + julienBarcode + ".pdf";
		String localRequisitionName = localReqPath + fileName;

		FTP_UTI ftp_uti = new FTP_UTI(FTP_server_url_hp_requisition, FTP_port, FTP_user_hp_requisition,
				FTP_password_hp_requisition, eventLog, true);
		// The returned page count decides which local file names are passed to the merge below.
		int numFilesRecieved = ftp_uti.requisitionDownload(localReqPath, localRequisitionName, julienBarcode);

		List<String> fileFilter = new ArrayList<>();
		// Example: 3 pages received give the base file, then "...A.pdf" (64+1 is 'A') and
		// "...B.pdf". With 0 pages the list stays empty and the merge is still attempted.
		if (numFilesRecieved > 0) {
			fileFilter.add(localReqPath + "requsitionPDF_" + julienBarcode + ".pdf");
		}

		// additional pages are suffixed with A, B, C, ...
		for (int i = 1; i < numFilesRecieved; i++) {
			fileFilter.add(localReqPath + "requsitionPDF_" + julienBarcode + (char) (64 + i) + ".pdf");
		}

		PDFMetaData pdfMetaData = new PDFMetaData("PDF Requisition", "Example Labs Inc \u00a9",
				"Patient requisition form for sample " + julienBarcode, "Patient requisition, PDF, Example Labs Inc",
				"Requisition v1.0");

		try {
			// Writes the merged document to mergedFinalReportName; only IOException or
			// DocumentException from the merge turns the result into false.
			MergePDFs.mergePDFs(fileFilter.toArray(new String[0]), null, pdfMetaData, mergedFinalReportName);
		} catch (IOException | DocumentException e) {
			eventLog.errorLog(Level.SEVERE, "Error in downloading PDF Requisition form", e);
			eventLog.eventLog(Level.INFO, EventType.FAILURE, "Failed to download requisition form: " + fileName);

			return false;
		}

		eventLog.eventLog(Level.INFO, EventType.SUCCESS, "Successfully download requisition form: " + fileName);

		return true;
	}

	public File generateOnlinePatientRequisitionForm(long sampleId, String localReqPath, String localReqTempPath)
			throws IOException, DocumentException {

		File requisition_pdf_form;
		Path tempReqFilePath;

		String julienBarcode = SampleFunctions.getBarcodeForSample(sampleId, eventLog);

		String fileName = "requsitionPDF_" + julienBarcode + "_final.pdf";

		// Short-circuit order: the merged file is only checked when the first-page file exists,
		// and a download is triggered if either is missing.
		if (!getRequisitionForm(julienBarcode, localReqPath) || !(new File(localReqPath + fileName)).isFile()) {

			if (!downloadRequisitionForm(julienBarcode, localReqPath, localReqPath + fileName)) {

				eventLog.eventLog("Failed to download requisition from to " + localReqPath);
				return null;
			} else {

				try {
					File reqFile = new File(localReqPath + fileName);
					// REPLACE_EXISTING lets a stale temp copy from an earlier run be overwritten
					// instead of failing.
					tempReqFilePath = Files.copy(reqFile.toPath(),
							(new File(localReqTempPath + julienBarcode + "_req_temp.pdf")).toPath(),
							StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES,
							LinkOption.NOFOLLOW_LINKS);

					eventLog.eventLog("The file was copied successfully to " + tempReqFilePath);

				} catch (Exception e) {

					eventLog.errorLog(Level.SEVERE, EventType.ERROR, e.getMessage());
					return null;
				}
			}

		} else {

			File reqFile = new File(localReqPath + fileName);
			tempReqFilePath = Files.copy(reqFile.toPath(),
					(new File(localReqTempPath + julienBarcode + "_req_temp.pdf")).toPath(),
					StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);

			eventLog.eventLog("The file was copied successfully to " + tempReqFilePath);

		}

		// Rebuilds the same temp path the copy wrote to, so the returned File matches
		// tempReqFilePath.
		requisition_pdf_form = new File(localReqTempPath + julienBarcode + "_req_temp.pdf");

		return requisition_pdf_form;
	}
}
