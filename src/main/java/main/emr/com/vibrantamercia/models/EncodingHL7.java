package main.emr.com.vibrantamercia.models;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Varies;
import ca.uhn.hl7v2.model.v25.datatype.CE;
import ca.uhn.hl7v2.model.v25.datatype.ED;
import ca.uhn.hl7v2.model.v25.datatype.FT;
import ca.uhn.hl7v2.model.v25.datatype.NM;
import ca.uhn.hl7v2.model.v25.datatype.ST;
import ca.uhn.hl7v2.model.v25.datatype.TX;
import ca.uhn.hl7v2.model.v25.message.ORU_R01;
import ca.uhn.hl7v2.model.v25.segment.MSH;
import ca.uhn.hl7v2.model.v25.segment.NTE;
import ca.uhn.hl7v2.model.v25.segment.OBR;
import ca.uhn.hl7v2.model.v25.segment.OBX;
import ca.uhn.hl7v2.model.v25.segment.PID;
import ca.uhn.hl7v2.model.v25.segment.PV1;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import main.java.com.commons.test_groups.TestGroup;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.constant.PConstants;
import main.java.lis.models.PatientClass;
import main.java.lis.models.SampleClass;
import main.java.lis.models.TestClass;
import main.java.report.constant.CustomerDetailsParams;

public class EncodingHL7 {
	
	private static HashMap<String, String> abnormalFlag = new HashMap<>();
	
	static {
		abnormalFlag.put("Out of Reportable range(Depreceated, used only for the website)", "TBD_log");
		abnormalFlag.put("In Range", "N");
		abnormalFlag.put("Result values are borderline", "I");
		abnormalFlag.put("No reference range available for this test!", "");
		abnormalFlag.put("Lower than reference range available for this test!", "L");
		abnormalFlag.put("Greater than reference range available for this test!", "H");
		abnormalFlag.put("Critical! Higher range", "HH");
		abnormalFlag.put("Critical! Lower range", "LL");
		
		// abnormal flags for handling test status
		abnormalFlag.put("Test was not ordered for this sample", "TBD_log_not_ordered");
		abnormalFlag.put("Test was not done due to an error", "TBD_log_error");
		abnormalFlag.put("Test result not available as yet for this sample", "TBD_log_result_not_available");
		abnormalFlag.put("The sample has not reached the facility!", "not reached");
		abnormalFlag.put("Error in fetching results for the sample!", "error in fetching");
	}

	
	public static boolean isNumeric(String result) {
		  NumberFormat formatter = NumberFormat.getInstance();
		  ParsePosition pos = new ParsePosition(0);
		  formatter.parse(result, pos);
		  return result.length() == pos.getIndex();
	}
	
	
	public static String dateFormatConverter(String stringDate) {
		String formattedDate = null;
		DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
		fromFormat.setLenient(false);
		DateFormat toFormat = new SimpleDateFormat("yyyyMMdd");
		toFormat.setLenient(false);
		
		Date date = null;
		try {
			if (stringDate != null)
				date = fromFormat.parse(stringDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (date != null)
			formattedDate = toFormat.format(date);
		
		return formattedDate;
	}
	
	
	public static String dateFormatConverter1(String stringDate) {
		String formattedDate = null;
		DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		fromFormat.setLenient(false);
		DateFormat toFormat = new SimpleDateFormat("yyyyMMddHHmm00");
		toFormat.setLenient(false);
		
		Date date = null;
		try {
			if (stringDate != null)
				date = fromFormat.parse(stringDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (date != null)
			formattedDate = toFormat.format(date);
		
		return formattedDate;
	}
	
	
	public static String rangeFormatConverter(String range) {
		if (range == null || range.isEmpty())
			return "";
			
		String rangeFormat = null;
		int index = 0;
		for (int i = 0; i < range.length(); i++) {
			if (range.charAt(i) == '~')
				index = i;
		}
		if (index != 0) {
			rangeFormat = range.substring(0, index) +"-" + range.substring(index+1, range.length());
			return rangeFormat;
		} else {
			return range;
		}
	}
	
	
	public static boolean saveErrorToLog(String errMessage, String service, EventLog eventLog, File logFile) {
		PrintWriter out = null;
		
		try{
		    out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
		    out.println(errMessage);
		    return true;
		}catch (IOException e) {
		    eventLog.errorLog("File I/O exception!");
		    return false;
		}
		finally{
		    if(out != null){
		        out.close();
		    }
		}
	}

	public static boolean encode (PracticesEnum.EMR emr, ORU_R01 oruMessage, SampleTestResult sampleTestResult) {
		EventLog eventLog = new EventLog(EncodingHL7.class.getName());
		File logFile = null;
		String errMessage = "";
		
		MSH msh = oruMessage.getMSH();
		PID pid = oruMessage.getPATIENT_RESULT().getPATIENT().getPID();
		PV1 pv1 = oruMessage.getPATIENT_RESULT().getPATIENT().getVISIT().getPV1();
		OBR obr = null;
		OBX obx = null;
		NTE nte = null;
		int obrIndex = 0;

		PatientClass patientInfo = sampleTestResult.getPatientInfo();
		SampleClass sampleInfo = sampleTestResult.getSampleInfo();
		CustomerDetailsParams providerInfo = sampleTestResult.getProviderInfo();
		HashMap<TestGroup, ArrayList<TestClass>> testResultList = sampleTestResult.getTestResultList();
		Iterator<Map.Entry<TestGroup, ArrayList<TestClass>>> entries = testResultList.entrySet().iterator();
		
		
		// check whether the report has been encoded to HL7 message or not
		int emrCount = -1;
		String sample_report_filepath = null;
		String sql = "SELECT emr, sample_report_filepath FROM vibrant_america_information.`sample_data` WHERE sample_id = ?;";
		ResultSet res = null;
		try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER)) {
			
			dbUtility.setLong(1, sampleInfo.getSampleId());
			if (dbUtility.generateRecords()) {
				res = dbUtility.getRecords();
				if (res.first()) {
					 emrCount= res.getInt("emr"); 
					 sample_report_filepath = res.getString("sample_report_filepath");
				}
			}
			
		} catch (SQLException e) {
			System.out.println("Get emr exception: " + e);
			return false;
		}
		
		
		try {
			logFile = FilesUtil.createLogFileOnDesktop(emr.getService());
			
			//File msh
			msh.getFieldSeparator().setValue("|");
			msh.getEncodingCharacters().setValue("^~\\&");
			msh.getSendingApplication().getNamespaceID().setValue("Laboratory");
			msh.getSendingFacility().getNamespaceID().setValue("Example Laboratory, Springfield");
			
			msh.getReceivingFacility().getHd1_NamespaceID().setValue(emr.getClientId());
			msh.getMsh7_DateTimeOfMessage().getTime().setValue(new Date());
			msh.getMsh9_MessageType().getMsg1_MessageCode().setValue("ORU");
			msh.getMsh9_MessageType().getMsg2_TriggerEvent().setValue("R01");
			
			Date date = Calendar.getInstance().getTime();  
			DateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
			String messageControlID = dataFormat.format(date);  
			msh.getMsh10_MessageControlID().setValue(messageControlID);
			
			msh.getProcessingID().getProcessingID().setValue("P");
			msh.getMsh12_VersionID().getVersionID().setValue("2.3");
			
			//File pid
			pid.getSetIDPID().setValue("1");
			pid.getPatientIdentifierList(0).getCx1_IDNumber().setValue(patientInfo.getJulienBarcode());
			pid.getPatientName(0).getGivenName().setValue(patientInfo.getFirstName());
			pid.getPatientName(0).getFamilyName().getFn1_Surname().setValue(patientInfo.getLastName());
			pid.getPid7_DateTimeOfBirth().getTs1_Time().setValue(dateFormatConverter(patientInfo.getDoB()));	//convert the format
			
			//File pv1
			pv1.getAttendingDoctor(0).getIDNumber().setValue(providerInfo.getCustomer_provider_NPI());
			pv1.getAttendingDoctor(0).getGivenName().setValue(providerInfo.getCustomer_firstname());
			pv1.getAttendingDoctor(0).getFamilyName().getSurname().setValue(providerInfo.getCustomer_lastname());
			
			if ("Male".equals(patientInfo.getGender().getGender()))
				pid.getPid8_AdministrativeSex().setValue("M");
			else 
				pid.getPid8_AdministrativeSex().setValue("F");
			
			//check if there is barcode number for being a key
			if (patientInfo.getJulienBarcode() == null)
				return false;
			
			
			while (entries.hasNext()) {
				Map.Entry<TestGroup, ArrayList<TestClass>> entry = entries.next();
				ArrayList<TestClass> testResultListOnly = entry.getValue();
				
				//File obr
				obr = oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex).getOBR();
				obr.getSetIDOBR().setValue(Integer.toString(obrIndex+1));
				obr.getPlacerOrderNumber().getEi1_EntityIdentifier().setValue(Long.toString(sampleInfo.getSampleId()));
				String fillerOrderNumber = dataFormat.format(date);
				obr.getObr3_FillerOrderNumber().getEi1_EntityIdentifier().setValue(fillerOrderNumber);
				
				obr.getObr4_UniversalServiceIdentifier().getCe1_Identifier().setValue(Integer.toString(entry.getKey().getUniqueId()));
				obr.getObr4_UniversalServiceIdentifier().getCe2_Text().setValue(entry.getKey().getDisplayName().replaceAll(Character.toString('\n')+"|"+Character.toString('\r'),""));
				obr.getObr7_ObservationDateTime().getTime().setValue(dateFormatConverter1(sampleInfo.getSampleCollectionTime()));
				obr.getObr14_SpecimenReceivedDateTime().getTime().setValue(dateFormatConverter1(sampleInfo.getSampleReceiveTime()));
				
				//File obr ordering provider
				obr.getObr16_OrderingProvider(0).getIDNumber().setValue(providerInfo.getCustomer_provider_NPI());
				obr.getObr16_OrderingProvider(0).getGivenName().setValue(providerInfo.getCustomer_firstname());
				obr.getObr16_OrderingProvider(0).getFamilyName().getSurname().setValue(providerInfo.getCustomer_lastname());
				
				if("STI".equals(emr.getService())){
					obr.getObr21_FillerField2().parse("1^Example Laboratory^100 Example Road, Suite 1^Springfield^CA^00000^");
				}
				
				String reportDate = messageControlID;
				obr.getObr22_ResultsRptStatusChngDateTime().getTs1_Time().setValue(reportDate);
				obr.getObr25_ResultStatus().setValue("F");	//Required, F = final
				
				int obxIndex = 0;
				for (TestClass tc : testResultListOnly) {
					if (tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() != "Test was not ordered for this sample" &&
							tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() != "Test was not done due to an error" &&
							tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() != "Test result not available as yet for this sample" && 
							tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() != "The sample has not reached the facility!") {
							
							//File obx
							obx = oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex).getOBSERVATION(obxIndex).getOBX();
							obx.getSetIDOBX().setValue(Integer.toString(obxIndex+1));
							obx.getObx3_ObservationIdentifier().getCe1_Identifier().setValue(tc.getTestInfo().getTestCode());
							obx.getObx3_ObservationIdentifier().getCe2_Text().setValue(tc.getTestInfo().getTestName());
							
							String valueType = null;
							
							//determine obx.2 datatype
							if(isNumeric(tc.getCurrentResult().getResultInLabFormat()))
								valueType = "NM";
							else
								valueType = "ST";
							
							obx.getObx2_ValueType().setValue(valueType);
							Varies value = null;
							
							// set up for OBX segment value
							switch(valueType) {
							case "ST":		
								ST st = new ST(oruMessage);
								if ((DiagnosisConstant.TNPResult.searchByTNPComment(DiagnosisConstant.TNPResult.searchByTNPcode(tc.getCurrentResult().getResultInLabFormat()))) != null) {
									st.setValue("TNP");
									value = obx.getObservationValue(0);
									value.setData(st);
								} else {
									st.setValue(tc.getCurrentResult().getResultInLabFormat());
									value = obx.getObservationValue(0);
									value.setData(st);
								}
								break;
							case "NM":
								NM nm = new NM(oruMessage);
								nm.setValue(tc.getCurrentResult().getResultInLabFormat());
								value = obx.getObservationValue(0);
								value.setData(nm);
								break;
							case "CE":
								CE ce = new CE(oruMessage);
								ce.getCe1_Identifier().setValue("");
								ce.getCe2_Text().setValue("");
								value = obx.getObservationValue(0);
								value.setData(ce);
								break;
							case "TX":
								TX tx = new TX(oruMessage);
								tx.setValue(tc.getCurrentResult().getResultInLabFormat());
								value = obx.getObservationValue(0);
								value.setData(tx);
								break;
							case "FT":
								FT ft = new FT(oruMessage);
								ft.setValue(tc.getCurrentResult().getResultInLabFormat());
								value = obx.getObservationValue(0);
								value.setData(ft);
								break;
							default:
								break;
							}

							obx.getObx6_Units().getCe1_Identifier().parse(tc.getCurrentResult().getMasterListInfo().getUnit());
							
							// no reference range: add NTE, otherwise fill obx7
							if (tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() == "No reference range available for this test!") {
								//File nte for obx
								nte = oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex).getOBSERVATION(obxIndex).getNTE();
								nte.getNte1_SetIDNTE().setValue("1");
								nte.getNte3_Comment(0).setValue("No reference range available for this test");
							} else {
								obx.getObx7_ReferencesRange().setValue(rangeFormatConverter(tc.getCurrentResult().getMasterListInfo().getMasterListRangeReportFormat(true).get(DiagnosisConstant.MasterListRangeType.NORMAL)));
							}
							
							
							// obx8 flag based on test status
							String abnormal = null;
							if(DiagnosisConstant.GenoTests.getLookUp_testcode().get(tc.getTestInfo().getTestCode()) == null){
								abnormal = abnormalFlag.get(tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription());
							} else {	// Genomics tests: abnormal flag is based on the sample test status
								abnormal = abnormalFlag.get(tc.getCurrentResult().getSampleTestStatus().getStatusDescription());
							}
							if(abnormal.equals("error in fetching")){
								// no abnormal flag
							} else {
								obx.getObx8_AbnormalFlags(0).setValue(abnormal);
							}

							if (emrCount != 0 && emrCount != -1){
								obx.getObx11_ObservationResultStatus().setValue("C");	// C means Correction of the result --> Table 0085: S < Partial result	C > Correction	F > FINAL
							} else if (emrCount == 0) {
								obx.getObx11_ObservationResultStatus().setValue("F");	// F means final result
							}
							

							
							// observation time is left empty
							obx.getObx14_DateTimeOfTheObservation().getTime().setValue("");
							
							//get producer id
							obx.getObx15_ProducerSID().getCe1_Identifier().setValue("1");
							if(!emr.getService().equals("STI")){
								obx.getObx15_ProducerSID().getCe2_Text().setValue("Example Laboratory");
								obx.getObx15_ProducerSID().getCe3_NameOfCodingSystem().setValue("100 Example Road, Suite 1");
								obx.getObx15_ProducerSID().getCe4_AlternateIdentifier().setValue("Springfield");
								obx.getObx15_ProducerSID().getCe5_AlternateText().setValue("CA");
								obx.getObx15_ProducerSID().getCe6_NameOfAlternateCodingSystem().setValue("00000");
							}
							
							
							
							if(valueType == "ST" && tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() == "Error in fetching results for the sample!") {
								//File nte for obx
								nte = oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex).getOBSERVATION(obxIndex).getNTE();
								
								if ((DiagnosisConstant.TNPResult.searchByTNPComment(DiagnosisConstant.TNPResult.searchByTNPcode(tc.getCurrentResult().getResultInLabFormat()))) != null) {
									Date logTime = Calendar.getInstance().getTime();
									DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String today = df.format(logTime); 
									errMessage += today + ": JulienBarcode: " + patientInfo.getJulienBarcode()+ ", " + tc.getTestInfo().getTestName() + ": "
											+ tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() + "\n";
									
									
									nte.getNte1_SetIDNTE().setValue("1");
									nte.getNte3_Comment(0).setValue(DiagnosisConstant.TNPResult.searchByTNPComment(DiagnosisConstant.TNPResult.searchByTNPcode(tc.getCurrentResult().getResultInLabFormat())));
								}
							}
							
							
							if(entry.getKey().getDisplayName().replace(Character.toString('\r'),"").equals("Genomics")){
								//File nte for obx
								nte = oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex).getOBSERVATION(obxIndex).getNTE();
								
								nte.getNte1_SetIDNTE().setValue("1");
								nte.getNte3_Comment(0).setValue(tc.getCurrentResult().getResultInLabFormat());
							}
							
							
							obxIndex++;	//only counted for tests that are encoded
						} else {
							Date logTime = Calendar.getInstance().getTime();
							DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String today = df.format(logTime); 
							  
							errMessage += today + ": JulienBarcode: " + patientInfo.getJulienBarcode()+ ", " + tc.getTestInfo().getTestName() + ": " + 
									tc.getCurrentResult().getMasterListInfo().parseResult2SampleTestStatus(tc.getCurrentResult().getResultInLabFormat()).getStatusDescription() + "\n";
						}
					}	//tc loop
				obrIndex++;
				
				//add pdf report info after the last test group
				if(emr.getClientId().equals("1982600169") || emr.getClientId().equals("1669447074")){
					if(!entries.hasNext()){
						//automatically get obxIndex from the previous for loop
						//File obx
						obx = oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex-1).getOBSERVATION(obxIndex).getOBX();
						obx.getSetIDOBX().setValue(Integer.toString(obxIndex+1));
						obx.getObx3_ObservationIdentifier().getCe1_Identifier().setValue("PDF");
						obx.getObx3_ObservationIdentifier().getCe2_Text().setValue("PDF");
						
						String valueType = "ED";
						obx.getObx2_ValueType().setValue(valueType);
						Varies value = null;
						
						ED ed = new ED(oruMessage);
						
						//put value in obx.5
						ed.getEd2_TypeOfData().setValue("AP");
						ed.getEd4_Encoding().setValue("Base64");
						String filePath = "C:/report_PDF/";
						ed.getEd5_Data().setValue(PDF2Base64.convert(filePath+sample_report_filepath, sample_report_filepath));
						
						value = obx.getObservationValue(0);
						value.setData(ed);
						
						obx.getObx11_ObservationResultStatus().setValue("F");	// F means final result
						obxIndex++;
					}
				} 
				
				// add external comment of the sample
				if(!entries.hasNext()){
					if(sampleInfo.getSampleExternalComment() != null && !sampleInfo.getSampleExternalComment().isEmpty())
					{
						//File nte for obx
						nte = obxIndex > 0 ? oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex-1).getOBSERVATION(obxIndex-1).getNTE()
								: oruMessage.getPATIENT_RESULT().getORDER_OBSERVATION(obrIndex-1).getNTE();
						
						nte.getNte1_SetIDNTE().setValue("1");
						nte.getNte3_Comment(0).setValue(sampleInfo.getSampleExternalComment());
					}
				}			
			}	//Send test loop ends	
			
			// export test status in log files
			saveErrorToLog(errMessage, emr.getService(), eventLog, logFile);
			
			return true;
		} catch (DataTypeException e) {
			eventLog.errorLog("Error in encoding HL7 message!");
			System.out.println("Error in encoding HL7 message!");
			return false;
		} catch (HL7Exception e) {
			return false;
		}
	}

}
