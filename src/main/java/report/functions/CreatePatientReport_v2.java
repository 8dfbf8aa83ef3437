/*
 * Builds a sample's patient PDF report from database data and can record the result on the
 * sample's row. The generatePatientReport overloads all end in the one that takes a
 * DataBaseUtility, which calls createPDFReport and then optionally writes the report name, time,
 * type and status back. generateOnlinePatientReport instead copies an already uploaded report
 * file, or builds a preliminary report when none is ready. createPDFReport loads sample, customer
 * and patient details and the customer's logos and attachment streams, converts raw results into
 * grouped PDF rows, renders VA and VW temporary PDFs, and merges them with the attachments into
 * one output file. Failures are logged and their text is appended to ERROR_MESSAGE_FOR_DEBUG,
 * which is shared by all calls on one instance.
 */
package main.java.report.functions;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import main.java.com.commons.test_groups.CompanyName;
import main.java.com.commons.test_groups.ReportResultsGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.ReportType;
import main.java.lis.constant.DiagnosisConstant.SampleStatus;
import main.java.lis.constant.PConstants;
import main.java.lis.functions.TestFunctions;
import main.java.lis.functions.TestFunctions.TestListTables;
import main.java.lis.models.PatientClass;
import main.java.ordering.constant.SpecialTest;
import main.java.ordering.functions.SpecialTestFunctions;
import main.java.report.constant.CustomerDetailsParams;
import main.java.report.constant.PDFConstants;
import main.java.report.constant.PDFFormatData;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.constant.SampleDetailsParams;
import main.java.report.constant.TestResultRawData_v2;

public class CreatePatientReport_v2 {

    /**
     * Each instance keeps the logger set by its own constructor.
     */
    private EventLog eventLog;
    /**
     * Picked by flags, with DEBUG taking precedence over PRODUCTION; only
     * generateOnlinePatientReport reads it, to find an uploaded report named after the sample
     * barcode.
     */
    private final String SAMPLE_REPORT_FOLDER = Constants.DEBUG ? "P://Report_Files//" : (!Constants.PRODUCTION ? "//VS//Reports//" : "/var/reports/patient_reports/");
    /**
     * Grows with each failing call and is never cleared here, so a reused instance returns text
     * from every earlier call through its getter.
     */
    private String ERROR_MESSAGE_FOR_DEBUG = "";

  /**
   * Holds one customer's logo file names and the attachment streams opened for it; whoever
   * receives it must close the streams, which createPDFReport does through closeAttachments in its
   * finally block.
   */
  public class CustomizedReportParams {

    private long customerId;
    private String specialLogoImage_VA;
    private String specialLogoImage_VW;
    private String specialLogoImage_VG;
    private ArrayList<InputStream> specialAttachments;

    public long getCustomerId() {
      return customerId;
    }

    public String getSpecialLogoImage_VA() {
      return specialLogoImage_VA;
    }

    public String getSpecialLogoImage_VW() {
      return specialLogoImage_VW;
    }

    public String getSpecialLogoImage_VG() {
      return specialLogoImage_VG;
    }

    public ArrayList<InputStream> getSpecialAttachments() {
      return specialAttachments;
    }

    /**
     * Stores the given list itself, so the getter hands back the same list that the caller later
     * closes.
     */
    public CustomizedReportParams(long customerId, String specialLogoImage_VA, String specialLogoImage_VW, String specialLogoImage_VG, ArrayList<InputStream> specialAttachments) {
      this.customerId = customerId;
      this.specialLogoImage_VA = specialLogoImage_VA;
      this.specialLogoImage_VW = specialLogoImage_VW;
      this.specialLogoImage_VG = specialLogoImage_VG;
      this.specialAttachments = specialAttachments;
    }

    @Override
    public String toString() {
      return "CustomizedReportParams [customerId=" + customerId + ", specialLogoImage_VA=" + specialLogoImage_VA + ", specialLogoImage_VW=" + specialLogoImage_VW + ", specialLogoImage_VG=" + specialLogoImage_VG + ", specialAttachments=" + specialAttachments + "]";
    }
    
  }

  
    /**
     * Creates its own logger named after this class.
     */
    public CreatePatientReport_v2() {
        eventLog = new EventLog(CreatePatientReport_v2.class.getName());
    }

    /**
     * Uses the caller's logger, so messages from this instance go to the caller's log.
     */
    public CreatePatientReport_v2(EventLog eventLog) {
        this.eventLog = eventLog;
    }

    /**
     * With no matching rows, all logos are null and the attachment list is empty. An SQL error or
     * any attachment that cannot be found returns null; on a missing attachment, streams already
     * opened are closed.
     */
    public CustomizedReportParams getCustomizationParams(long customerId, DataBaseUtility dbUtility, EventLog eventLog) {
        final String sql = "SELECT * FROM vibrant_america_information.`customer_report_requirements` WHERE `customer_id` = ?;";
        String specialLogoImage_VA = null, specialLogoImage_VW = null, specialLogoImage_VG = null;
        ArrayList<InputStream> specialAttachments = new ArrayList<>();
        ResultSet res = null;
        try {
            dbUtility.changeSQL(sql);
            dbUtility.setLong(1, customerId);
            dbUtility.printSQL(eventLog);
            // When generateRecords reports no result set, no rows are read and the method still
            // returns params with null logos and an empty list.
            if (dbUtility.generateRecords()) {
                res = dbUtility.getRecords();
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                while (res.next()) {
                    // Across several rows the first non-null value of each logo column wins; for
                    // example, if row 1 has a null VA logo and row 2 has one, row 2's value is
                    // kept, and a later non-null value never replaces it.
                    if (specialLogoImage_VA == null) {
                        specialLogoImage_VA = res.getString("special_logo_image_VA");
                    }
                    if (specialLogoImage_VW == null) {
                        specialLogoImage_VW = res.getString("special_logo_image_VW");
                    }
                    if (specialLogoImage_VG == null) {
                        specialLogoImage_VG = res.getString("special_logo_image_VG");
                    }
                    // Every row may add one attachment, so the list follows row order and can
                    // contain the same file more than once.
                    String attachment = res.getString("special_attachments");
                    if (attachment != null) {
                        InputStream stream = null;
                        // The resource name is tried with a leading slash and then without it; the
                        // first stream found is used.
                        stream = classLoader.getResourceAsStream("/main/resources/reportresource/" + attachment);
                        if (stream == null) {
                            stream = classLoader.getResourceAsStream("main/resources/reportresource/" + attachment);
                        }
                        if (stream == null) {
                            eventLog.errorLog("The " + attachment + " file cannot be found!!!");
                            closeAttachments(specialAttachments);
                            return null;
                        }
                        specialAttachments.add(stream);
                    }
                }
            }
        } catch (SQLException e) {
            eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
            return null;
        } finally {
            // The result set is closed on every exit path, including the early return for a
            // missing attachment; errors while closing are ignored.
            if (res != null) {
                try { res.close(); } catch (SQLException e) { /* ignored */}
            }
        }
        return new CustomizedReportParams(customerId, specialLogoImage_VA, specialLogoImage_VW, specialLogoImage_VG, specialAttachments);
    }

    /**
     * Each stream is closed separately and IOExceptions are ignored, so one failing close does not
     * leave the rest open; the list itself is not emptied.
     */
    private static void closeAttachments(List<InputStream> streams) {
        for (InputStream s : streams) {
            try { s.close(); } catch (IOException e) { /* ignored */ }
        }
    }

    /**
     * Returns true when the merged PDF has been written, or when check_demographics is set and all
     * data loaded; any other outcome, including any exception, returns false. In the finally block
     * it closes the attachment streams and deletes the temporary PDFs.
     */
    private boolean createPDFReport(long sampleId, String outputPdfFilename, String tempFolder, ReportType reportTypeVA, ReportType reportTypeVW, boolean check_demographics, ImmutableList<TestGroup> filterGroups, boolean is_groups_to_be_ignored, /*database related*/DataBaseUtility dbUtility) {
        List<String> tempFiles = new ArrayList<>();
        CustomizedReportParams customizeParams = null;
        try {
            /**
             * SAMPLE INFO
             */
            /*for getting the raw test result data from database for a sample*/
            GetSampleRawData_v2 getSampleRawData_v2 = new GetSampleRawData_v2();
            // Sample details are read before the timer starts, so the logged execution time leaves
            // out this query.
            SampleDetailsParams s_params = getSampleRawData_v2.getSampleDetailsForSample(sampleId, /*database related*/dbUtility);
            /**
             * Starting time
             */
            long startTime = System.currentTimeMillis();
            /**
             * CUSTOMER INFO
             */
            CustomerDetailsParams c_params = getSampleRawData_v2.getCustomerDetailsForSample(sampleId, /*database related*/dbUtility);
            /**
             * PATIENT INFO
             */
            PatientClass patientDetails = getSampleRawData_v2.getPatientDetailsForSample(sampleId, /*database related*/dbUtility);
            // If any of the three lookups came back empty, no report can be drawn; the fetcher's
            // debug text is kept so the caller can see why.
            if (c_params == null || s_params == null || patientDetails == null) {
                ERROR_MESSAGE_FOR_DEBUG += getSampleRawData_v2.getERROR_MESSAGE_FOR_DEBUG();
                return false;
            }
            PatientDetailsParams p_params = new PatientDetailsParams(
                    patientDetails.getPatientID(),
                    patientDetails.getFirstName(),
                    patientDetails.getLastName(),
                    patientDetails.getMiddleName(),
                    patientDetails.getGender().getGender(),
                    patientDetails.getAgeInYears(),
                    patientDetails.getMedicare_number(),
                    patientDetails.getDoB(),
                    patientDetails.getAddress(),
                    patientDetails.getCity(),
                    patientDetails.getState(),
                    patientDetails.getZipcode(),
                    patientDetails.getPhone_number(),
                    patientDetails.getEmail(),
                    patientDetails.getMarital().getStatus(),
                    patientDetails.getSuffix().getStatus(),
                    patientDetails.getHonorific().getValue(),
                    null,
                    null
            );

            customizeParams = getCustomizationParams(c_params.getCustomer_id(), dbUtility, eventLog);
            eventLog.fineLog(EventType.DEBUG, customizeParams.toString());
            // Flattens the filter into a test list: each root's own tests plus the tests of every
            // group its iteration yields. Duplicates are kept, and a null filter gives an empty
            // list.
            ArrayList<DiagnosisTests> filterTests = new ArrayList<>();
            if (filterGroups != null) {
              for (TestGroup root : filterGroups) {
                if(root.getTestList()!=null){
                  filterTests.addAll(Arrays.asList(root.getTestList()));
                }
                for (TestGroup testGroup : root) {
                  if(testGroup.getTestList()!=null){
                    filterTests.addAll(Arrays.asList(testGroup.getTestList()));
                  }
                }
              }
            }
            /**
             * TEST RESULTS
             */
            HashMap<Integer, TestResultRawData_v2> sampleRawData = getSampleRawData_v2.getEntireSampleRawData(sampleId, null, ImmutableList.copyOf(filterTests), is_groups_to_be_ignored, /*database related*/dbUtility);
            // The fetcher's debug text is collected right after the result query so that messages
            // from that step are not lost.
            ERROR_MESSAGE_FOR_DEBUG += getSampleRawData_v2.getERROR_MESSAGE_FOR_DEBUG();

            /**
             * SAMPLE CHARACTERISTICS
             */
            OrderToReportConvertor orderToReportConvertor = new OrderToReportConvertor();
            // Special tests, ordered packages and selected tests configure the converter, which
            // uses them to choose and arrange the report rows.
            ImmutableList<SpecialTest> specialTests = new SpecialTestFunctions().getSelectedSpecialTests(sampleId, dbUtility, eventLog);
            ImmutableList<Integer> packageIdArr = orderToReportConvertor.getOrderedPackagesForSample(sampleId, dbUtility);
            ImmutableList<Integer> selectedTests = ImmutableList.copyOf(Ints.asList(TestFunctions.getCompleteTestList(sampleId, TestListTables.SELECTED, dbUtility, eventLog)));
            /**
             * SAMPLE RESULTS IN APPROPRIATE FORMAT
             */
            ConvertSampleRawToPDFData_v2 convertSampleRawToPDFData_v2 = new ConvertSampleRawToPDFData_v2(specialTests, packageIdArr, selectedTests);
            // The LinkedHashMap keeps the converter's group order, and that order decides the
            // order of sections in the PDFs.
            LinkedHashMap<TestGroup, ArrayList<PDFFormatData>> pdfDataComplete = convertSampleRawToPDFData_v2.convertToPDFData(sampleRawData, ReportResultsGroups.getProviderTestGroups(), filterGroups, is_groups_to_be_ignored);
            String criticalNotes = convertSampleRawToPDFData_v2.getCriticalValueComment();
            // The critical-value comment is stored on the sample details before rendering, so both
            // report parts can print it.
            s_params.setCriticalNotes(criticalNotes);
            ERROR_MESSAGE_FOR_DEBUG += orderToReportConvertor.getERROR_MESSAGE_FOR_DEBUG();
            ERROR_MESSAGE_FOR_DEBUG += convertSampleRawToPDFData_v2.getERROR_MESSAGE_FOR_DEBUG();
            // This check runs after the converter's messages have been collected, so a failure
            // still reports what the conversion step logged.
            if (sampleRawData == null || pdfDataComplete == null) {
                ERROR_MESSAGE_FOR_DEBUG += "Sample id : " + sampleId + "; Julien Barcode = " + s_params.getSampleBarcode();
                ERROR_MESSAGE_FOR_DEBUG += getSampleRawData_v2.getERROR_MESSAGE_FOR_DEBUG();
                return false;
            }
            // In demographics-check mode the method stops before rendering anything and reports
            // success, so no temporary or output files are created.
            if (check_demographics) { // if necessary just output a message that everything was correct and exit.
                eventLog.errorLog("No errors in demographics found!");
                return true;
            }

            /* initializing the PDF structures for VA and VW*/
            ArrayList<PDFFormatData> pdfDataVA = new ArrayList<>();
            // Insertion order is kept so the VW sections follow the converter's group order.
            HashMap<TestGroup, ArrayList<PDFFormatData>> pdfDataVWComplete = new LinkedHashMap<>();
            ArrayList<PDFFormatData> pdfDataVW_WZ = new ArrayList<>();
            ArrayList<PDFFormatData> pdfDataVW_GB = new ArrayList<>();
            ArrayList<PDFFormatData> pdfDataVW_CG = new ArrayList<>();
            
            
            // Groups are sent by company: two company values go into the flat VA list, the
            // wellness value keeps its per-group entries for later splitting, and groups of other
            // companies or with no rows are left out.
            for(TestGroup testGroup : pdfDataComplete.keySet()) {
                final CompanyName company = testGroup.getCompanyName();
                switch(company) {
                    case VIBRANT_AMERICA:
                    case VIBRANT_GENOMICS:
                      if (!pdfDataComplete.get(testGroup).isEmpty()) {
                        pdfDataVA.addAll(pdfDataComplete.get(testGroup));
                      }
                      break;
                    case VIBRANT_WELLNESS:
                      if (!pdfDataComplete.get(testGroup).isEmpty()) {
                        pdfDataVWComplete.put(testGroup, pdfDataComplete.get(testGroup));
                      }
                      break;
                    default:
                      // Nothing to do for other companies.
                }
            }

            // Both flags start true so that a part with no data does not block the merge below.
            boolean VA_Report_success = true;
            boolean VW_report_success = true;

            // The VA temporary file is added first, so whenever it exists it is at index 0.
            if (!pdfDataVA.isEmpty()) {
                tempFiles.add(tempFolder + sampleId + "_temp_VA.pdf");
                TestReport testReportVA = new TestReport();
                testReportVA.RESULT = tempFiles.get(0);
                testReportVA.report_type = reportTypeVA;
                String logoFilenameVA = customizeParams.getSpecialLogoImage_VA();
                VA_Report_success = testReportVA.goReport(c_params, p_params, s_params, pdfDataVA, tempFolder, logoFilenameVA);
            }
           
            if(!pdfDataVWComplete.isEmpty()){
                List<PDFFormatData> commentData_WZ = new ArrayList<>();
                List<PDFFormatData> commentData_GB = new ArrayList<>();
                List<PDFFormatData> commentData_CG = new ArrayList<>();

                // get comment table from completed data and add to WZ section
                pdfDataVWComplete.entrySet().stream()
                    .filter(p -> PDFConstants.WHEAT_ZOOMER_GROUPS.contains(p.getKey()))
                    .map(Map.Entry::getValue)
                    .forEach(pdfFormatDataForGroup -> {
                      // Comment rows are built from each group in the WZ group set but are
                      // appended only after all WZ data rows, so they come at the end of that
                      // section.
                      commentData_WZ.addAll(convertSampleRawToPDFData_v2.getCommentTableForWZ(pdfFormatDataForGroup));
                    });

                // The WZ data rows come from a different constant set than the one used for the
                // comment rows above.
                pdfDataVWComplete.entrySet().stream()
                    .filter(p -> PDFConstants.WHEAT_ZOOMER_COMPLETE.contains(p.getKey()))
                    .map(Map.Entry::getValue)
                    .forEach(pdfFormatDataForGroup -> {
                      pdfDataVW_WZ.addAll(pdfFormatDataForGroup);
                    });

                pdfDataVW_WZ.addAll(commentData_WZ);

                // Gut-bacteria and cardiac-genomics rows are gathered in the same way, each from
                // its own constant set, in the map's group order.
                pdfDataVWComplete.entrySet().stream()
                    .filter(p -> PDFConstants.GUT_BACTERIA_GROUPS.contains(p.getKey()))
                    .map(Map.Entry::getValue)
                    .forEach(pdfFormatDataForGroup -> {
                      pdfDataVW_GB.addAll(pdfFormatDataForGroup);
                    });

                pdfDataVW_GB.addAll(commentData_GB);

                pdfDataVWComplete.entrySet().stream()
                        .filter(p -> PDFConstants.WELLNESS_CARDIAC_GENOMICS_PDF_GROUPS.contains(p.getKey()))
                        .map(Map.Entry::getValue)
                        .forEach(pdfFormatDataForGroup -> {
                              pdfDataVW_CG.addAll(pdfFormatDataForGroup);
                        });

                pdfDataVW_CG.addAll(commentData_CG);

                TestReportVW testReportVW = new TestReportVW();
                // The VW file is added last, so size minus one points to it: index 1 when a VA
                // part exists, otherwise 0.
                tempFiles.add(tempFolder + sampleId + "_temp_VW.pdf");
                testReportVW.RESULT = tempFiles.get(tempFiles.size() - 1);
                testReportVW.report_type = reportTypeVW;
                // True only when there is no VA part, so this flag depends on whether the VA
                // report was drawn.
                boolean draw_pp = pdfDataVA.isEmpty();
                String logoFilenameVW = customizeParams.getSpecialLogoImage_VW();
                VW_report_success = testReportVW.goReport(c_params, p_params, s_params, pdfDataVW_WZ, pdfDataVW_GB, pdfDataVW_CG, draw_pp, logoFilenameVW);
                
            }
            
            // The merge runs only if every part that was drawn succeeded. The temporary PDFs go in
            // the order they were added, together with the customer's attachment streams, into the
            // output file.
            if (VW_report_success && VA_Report_success) {
              PDFMetaData pdfMetaData = new PDFMetaData("PDF Report", "Sample Diagnostics LLC \u00A9",
                              "Patient report for sample " + s_params.getSampleBarcode(), "Patient report, PDF, Sample Diagnostics LLC",
                              "Report v2.0");
              MergePDFs.mergePDFs(tempFiles.toArray(new String[tempFiles.size()]), customizeParams.getSpecialAttachments().toArray(new InputStream[customizeParams.getSpecialAttachments().size()]), pdfMetaData, outputPdfFilename);

              long stopTime = System.currentTimeMillis();
              // The elapsed time covers everything from the customer lookup to the merge, but not
              // the first sample-details query.
              long elapsedTime = stopTime - startTime;
              eventLog.eventLog(Level.INFO, EventType.SUCCESS, "Report created successfully!! Time for execution is " + elapsedTime + " ms");
              return true;
            } else {
              ERROR_MESSAGE_FOR_DEBUG += "Error from patient create PDF report function";
              eventLog.errorLog("Error in generating report for " + sampleId + "!");
              return false;
            }
        } catch (Exception e) {
            eventLog.errorLog(Level.SEVERE, "Unknown error in fetching sample details for id " + sampleId + "!", e);
            return false;
        } finally {
            /**
             * delete the temporary documents
             */
            if (customizeParams != null) {
                // The streams are closed here even after a successful merge. Only temporary files
                // that exist are deleted, so a part that was never drawn causes no error.
                closeAttachments(customizeParams.getSpecialAttachments());
            }
            File file = null;
            for (String fileName : tempFiles) {
                file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
 
    /**
     * The barcode argument is not used; the call passes the other arguments unchanged to the
     * overload without it.
     */
    public boolean generatePatientReport(long sampleId, String julienBarcode, SampleStatus sampleStatus, ReportType reportTypeVA, ReportType reportTypeVW, String sampleReportFolder, String sampleReportName, String tempFolder, boolean check_demographics, ImmutableList<TestGroup> fetchGroups, boolean is_groups_to_be_ignored, boolean update_database) {
        return generatePatientReport(sampleId, sampleStatus, reportTypeVA, reportTypeVW, sampleReportFolder, sampleReportName, tempFolder, check_demographics, fetchGroups, is_groups_to_be_ignored, update_database);
    }

    @Deprecated
    public boolean generatePatientReport(long sampleId, SampleStatus sampleStatus, ReportType reportTypeVA, ReportType reportTypeVW, String sampleReportFolder, String sampleReportName, String tempFolder, boolean check_demographics, ImmutableList<TestGroup> fetchGroups, boolean is_groups_to_be_ignored, boolean update_database) {
        // Opens its own database connection for this one call; try-with-resources closes it when
        // the call returns.
        try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);) {
            return generatePatientReport(sampleId, sampleStatus, reportTypeVA, reportTypeVW, sampleReportFolder,sampleReportName , tempFolder, check_demographics, fetchGroups, is_groups_to_be_ignored, update_database, dbUtility);
        } 
    }
    
    /**
     * Returns true only if the report was created and either no database update was asked for or
     * exactly one sample row was updated; in every other case it returns false after logging.
     */
    public boolean generatePatientReport(long sampleId, SampleStatus sampleStatus, ReportType reportTypeVA, ReportType reportTypeVW, String sampleReportFolder, String sampleReportName, String tempFolder, boolean check_demographics, ImmutableList<TestGroup> fetchGroups, boolean is_groups_to_be_ignored, boolean update_database, /*database related*/DataBaseUtility dbUtility) {
            File testFile = new File(sampleReportFolder + sampleReportName);
            String outputPdfFilename = testFile.getAbsolutePath();
            try {
                if (createPDFReport(sampleId, outputPdfFilename, tempFolder, reportTypeVA, reportTypeVW, check_demographics, fetchGroups, is_groups_to_be_ignored, dbUtility)) {
                    if (update_database) {
                        // Keeps whichever report type comes earlier in the enum's declaration
                        // order, and VA's type on a tie; for example, if VA is a type declared
                        // before VW's, VA's type is written.
                        ReportType minReportType = reportTypeVA.compareTo(reportTypeVW) <= 0 ? reportTypeVA : reportTypeVW; 
                        // The status column is added only when a status is given, which moves the
                        // sample id placeholder from index 4 to index 5, as the branches below set
                        // it.
                        String sql_statement = "UPDATE vibrant_america_information.`sample_data` SET `sample_report_filepath` = ?, `sample_report_time` = ?, `sample_report_type` = ?"+ ((sampleStatus != null && !sampleStatus.equals("")) ? ",`sample_processing_status` = ?" : "")+" WHERE `sample_id` = ?";
                        dbUtility.changeSQL(sql_statement);
                        dbUtility.setString(1, sampleReportName);
                        dbUtility.setTimestamp(2, new java.sql.Timestamp((new java.util.Date()).getTime())); // set with current time
                        dbUtility.setString(3, minReportType.getReportType());
                        if(sampleStatus != null && !sampleStatus.equals("")){
                            dbUtility.setString(4, sampleStatus.getSampleStatus());
                            dbUtility.setLong(5, sampleId);
                        }
                        else { // no need to update the sample status
                            dbUtility.setLong(4, sampleId);
                        }
                        // Any row count other than one, whether zero or several, counts as failure
                        // and falls through to return false.
                        if (dbUtility.executeUpdate() == 1) {
                            eventLog.errorLog(Level.FINE, EventType.DEBUG, "Successfully updated the patient report filepath " + outputPdfFilename + " to DB!");
                            return true;
                        } 
                        String error_msg = "Error in updating patient(sample) " + sampleId + " report filepath to the database from the database!";
                        ERROR_MESSAGE_FOR_DEBUG += error_msg;
                        eventLog.errorLog(error_msg);
                    } else {
                        // With the update turned off, a created report still counts as success.
                        eventLog.eventLog(Level.FINE, EventType.ERROR, "The report time and name were not updated to the database."); 
                        return true; 
                    }
                } else {
                    ERROR_MESSAGE_FOR_DEBUG += "Error from patient create PDF report function";
                    eventLog.errorLog("Error in generating report for sample " + sampleId + "!");
                }
            } catch (Exception e) {
                ERROR_MESSAGE_FOR_DEBUG += "Error in creating report! " + e.toString();
                eventLog.errorLog(Level.SEVERE, "Unknown error in creating report!", e);
            }
            return false;
    }

  /**
   * Writes the sample's report to reportTempFilepath: it copies the uploaded report if one exists,
   * fails for a non-preliminary type with no uploaded file (outside DEBUG), and otherwise builds a
   * preliminary report.
   */
  public boolean generateOnlinePatientReport(long sampleId, ReportType reportType, String reportTempFilepath, String templateFolder) {
    File test_file = new File(reportTempFilepath);
    String outputPdfFilename = test_file.getAbsolutePath();
    Writer writer = null;
    try {
      // Opening the stream creates or truncates the target file; if that fails, the file cannot be
      // written and the method stops before any database work.
      writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(test_file)));
      writer.write("");
    } catch (IOException ex) {
      eventLog.errorLog("The report file " + test_file.getAbsolutePath() + " is open in another program!");
      return false;
    }
    finally
    {
       try {
          writer.close();
       } catch (Exception ex) {
          return false;
       }
   }
    try (DataBaseUtility dbUtility = new DataBaseUtility("", PConstants.SERVER);) {
      SampleDetailsParams s_params = new GetSampleRawData_v2().getSampleDetailsForSample(sampleId, /*database related*/dbUtility);
      // A missing barcode or the dummy barcode marks a sample with no real report, so no report is
      // produced.
      if (s_params.getSampleBarcode() == null || s_params.getSampleBarcode().equals(PConstants.JULIEN_BARCODE_DUMMY)) {
        eventLog.errorLog(Level.WARNING, EventType.ERROR, "The sample " + sampleId + " is a ghost sample!!");
        return false;
      }
      // copy the autoreport file to the temp location
      File reportFile = new File(SAMPLE_REPORT_FOLDER + s_params.getSampleBarcode() + ".pdf");
      // Any non-null report type with an uploaded file gets that file, which replaces the empty
      // target created above.
      if (reportType != null && reportFile.exists()) {
        Path temp_report_filepath = Files.copy(reportFile.toPath(), (new File(reportTempFilepath)).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
        eventLog.eventLog("The file was copied successfully to " + temp_report_filepath);
      } else if (reportType != null && reportType != ReportType.PRELIMINARY && !Constants.DEBUG) {
        eventLog.errorLog(Level.SEVERE, EventType.ERROR, "The sample " + sampleId + " has final report status, but no report was uploaded!!");
        return false;
      } else {
        eventLog.eventLog("The report for " + sampleId + " is not ready as yet!");
        eventLog.eventLog("Creating preliminary report for " + sampleId + "...");
        // Builds a preliminary report with no group filter, using templateFolder as the temporary
        // folder, and writes it straight to the target path.
        if (!createPDFReport(sampleId, outputPdfFilename, templateFolder, ReportType.PRELIMINARY, ReportType.PRELIMINARY, false, null, true, /*database related*/dbUtility)) {
          ERROR_MESSAGE_FOR_DEBUG += "Error from patient create PDF report function";
          eventLog.errorLog("Error in generating report for " + sampleId + "!");
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      eventLog.errorLog(Level.SEVERE, "Unknown error in fetching sample details for id " + sampleId + "!", e);
    }
    return false;
  }
    
  /**
   * Returns all debug text gathered so far by this instance.
   */
  public String getERROR_MESSAGE_FOR_DEBUG() {
    return ERROR_MESSAGE_FOR_DEBUG;
  }

}
