/*
 * Loads a lab sample's order from the database by barcode and turns it into per-item completion
 * ratios. getSampleDetails resolves the barcode to sample, customer and patient ids, and
 * getSampleOrderParams then gathers the ordered tests, packages, custom panels and special tests,
 * removing tests already covered by an ordered package or a selected custom panel. getOrderList
 * builds three OrderDetail lists (standalone tests, top-level packages, custom panels), each
 * holding per-company ratios of tests that were not TNPed. getOrderList, getCustomPanel and
 * getTestsFromCustomPanel each open their own server connection, while the other lookups use a
 * connection passed in by the caller.
 */
package main.java.ordering.functions;

import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.primitives.Ints;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import main.java.com.commons.test_groups.CompanyName;
import main.java.com.commons.test_groups.RequisitionFormGroups;
import main.java.com.commons.test_groups.TestGroup;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.TestInstruments;
import main.java.lis.constant.DiagnosisConstant.TestPackages;
import main.java.lis.constant.PConstants;
import main.java.lis.exceptions.SampleBarcodeException;
import main.java.lis.exceptions.TestGroupException;
import main.java.lis.exceptions.TestResultException;
import main.java.lis.functions.TestFunctions;
import main.java.lis.functions.TestFunctions.TestListTables;
import main.java.ordering.constant.CustomPanel;
import main.java.ordering.constant.CustomPanelParams;
import main.java.ordering.constant.OrderDetail;
import main.java.ordering.constant.SampleOrderParams;
import main.java.ordering.constant.SpecialTest;
import main.java.report.constant.PatientDetailsParams;
import main.java.report.functions.OrderToReportConvertor;

/**
 * Holds no state of its own, so a fresh instance can be created for any call, as getOrderList and
 * getCustomPanel do.
 */
public class GetSampleOrder {

  /**
   * Carries the three ids read from one sample_data row. It is a non-static inner class, so it can
   * only be created through an enclosing GetSampleOrder instance, as getSampleDetails does.
   */
  public class SampleDetailsOrder {
    private long sampleId;
    private long customerId;
    private long patientId;

    public SampleDetailsOrder(long sampleId, long customerId, long patientId) {
      this.sampleId = sampleId;
      this.customerId = customerId;
      this.patientId = patientId;
    }

    public long getSampleId() {
      return sampleId;
    }

    public long getCustomerId() {
      return customerId;
    }

    public long getPatientId() {
      return patientId;
    }
  }

  /**
   * Reads one patient row by id and fills only the id, names, gender, medical record number and
   * internal barcode; every other field is set to an empty string or 0. Returns null when no row
   * is found or when a SQLException is logged.
   */
  private PatientDetailsParams
      getPatientDetailsParams(long patientId, DataBaseUtility dbUtility, EventLog eventLog) {
    PatientDetailsParams patientDetailsParams = null;
    String sql =
        "SELECT * FROM vibrant_america_information.`patient_details` " + "WHERE patient_id = ?;";
    ResultSet res = null;

    try {
      dbUtility.changeSQL(sql);
      dbUtility.setLong(1, patientId);

      if (dbUtility.generateRecords()) {
        res = dbUtility.getRecords();

        if (res.first()) {
          patientDetailsParams = new PatientDetailsParams(res.getLong("patient_id"),
              res.getString("patient_firstname"), res.getString("patient_lastname"), "",
              res.getString("patient_gender"), 0, res.getString("patient_medical_record_number"),
              "", "", "", "", "", "", "", "", "", "",
              res.getString("patient_barcode_internal"), "");
        }
      }
    } catch (SQLException e) {
      eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
      return null;
    } finally {
      // Closes only the result set; the DataBaseUtility belongs to the caller and stays open for
      // the next query.
      try {
        if (res != null)
          res.close();
      } catch (SQLException e) {// ignore
      }
    }

    return patientDetailsParams;
  }

  /**
   * Builds the order for an already resolved sample; patientDetailsParams may be null and is
   * passed through unchanged. SQLExceptions thrown by the helper lookups propagate to the caller.
   */
  private SampleOrderParams getSampleOrderParams(SampleDetailsOrder sdo,
      boolean remove_custom_panel_tests, DataBaseUtility dbUtility, EventLog eventLog)
      throws SQLException {
    PatientDetailsParams patientDetailsParams =
        getPatientDetailsParams(sdo.getPatientId(), dbUtility, eventLog);

    // Copied into an ArrayList because Ints.asList returns a fixed-size view, and the removeAll
    // calls below would throw UnsupportedOperationException on it.
    List<Integer> individualTests = new ArrayList<Integer>(Ints.asList(TestFunctions
        .getCompleteTestList(sdo.getSampleId(), TestListTables.SELECTED, dbUtility, eventLog)));

    // Also copied so that packages can be removed from it when a custom panel already covers them.
    List<Integer> packageIdArr = new ArrayList<Integer>(new OrderToReportConvertor()
        .getOrderedPackagesForSample(sdo.getSampleId(), dbUtility));
    List<Long> customPanelsArr = new ArrayList<Long>(
        new CustomPanelFunctions().getSelectedPanelsForSample(sdo.getSampleId(), dbUtility,
            eventLog));
    List<SpecialTest> specialTestsArr =
        new ArrayList<SpecialTest>(new SpecialTestFunctions()
            .getSelectedSpecialTests(sdo.getSampleId(), dbUtility, eventLog));

    // Strips from the test list every test contained in an ordered package, so individualTests
    // ends up holding only tests ordered on their own; e.g. tests [1,2,3] with a package of [2,3]
    // leave [1].
    for (Integer integer : packageIdArr) {
      int packageId = integer;
      individualTests.removeAll(Ints.asList(TestPackages.getPackage(packageId).getTestList()));
    }

    // Panel stripping runs only when the caller asks for it and the sample has at least one
    // selected panel; otherwise panel tests stay in individualTests.
    if (!customPanelsArr.isEmpty() && remove_custom_panel_tests) {
      List<CustomPanel> customPanels =
          new ArrayList<CustomPanel>(new CustomPanelFunctions().getCustomPanelsForCustomer(
              sdo.getCustomerId(), true, true, dbUtility, eventLog));

      // Walks all panels of the customer and acts only on those selected for this sample, removing
      // the panel's own tests from the standalone list.
      for (CustomPanel panel : customPanels) {
        if (customPanelsArr.contains(panel.getPanelId())) {
          individualTests.removeAll(panel.getTestList());

          if (panel.getPackageList() != null) {
            // For each package inside the panel, every node of its provider test group is removed
            // from packageIdArr, so packages that come through the panel are not also reported as
            // separate package orders. Packages not found in the current provider groups are
            // skipped and stay in the list.
            for (Integer integer : panel.getPackageList()) {
              int packageId = integer;
              TestGroup testGroupRoot =
                  RequisitionFormGroups.getProviderTestGroups().findTestGroup(packageId);
              if (testGroupRoot != null)
                for (TestGroup testGroup : testGroupRoot) {
                  // Integer.valueOf is needed here: remove(int) would remove by index instead of
                  // by value.
                  packageIdArr.remove(Integer.valueOf(testGroup.getUniqueId()));
                }
            }
          }
        }
      }

    }

    SampleOrderParams sampleOrderParams =
        new SampleOrderParams(sdo.getSampleId(), sdo.getCustomerId(), sdo.getPatientId(),
            patientDetailsParams, individualTests, packageIdArr, customPanelsArr, specialTestsArr);

    return sampleOrderParams;
  }

  /**
   * Looks up the sample by its barcode and returns null when no records are generated, when the
   * result has no row, or when a SQLException is logged.
   */
  public SampleDetailsOrder
      getSampleDetails(String julienBarcode, DataBaseUtility dbUtilityServer, EventLog eventLog) {
    String sql =
        "SELECT `sample_id`, `patient_id`, `customer_id` FROM vibrant_america_information.`sample_data` "
            + "WHERE `julien_barcode` = ?;";
    ResultSet res = null;

    try {
      dbUtilityServer.changeSQL(sql);
      dbUtilityServer.setString(1, julienBarcode);

      if (!dbUtilityServer.generateRecords()) {
        return null;
      }

      res = dbUtilityServer.getRecords();

      if (res.first()) {
        return new SampleDetailsOrder(res.getLong("sample_id"), res.getLong("customer_id"),
            res.getLong("patient_id"));
      }

    } catch (SQLException e) {
      eventLog.errorLog(Level.SEVERE, "Error in getting data from the database!", e);
      return null;
    } finally {
      try {
        if (res != null)
          res.close();
      } catch (SQLException e) {// ignore
      }
    }
    // Reached when the query ran but returned no row.
    return null;
  }

  /**
   * Returns null and logs when the barcode is unknown; otherwise delegates to
   * getSampleOrderParams, whose SQLException is not caught here.
   */
  public SampleOrderParams fetchSampleOrderForBarcode(final String julienBarcode,
      boolean remove_custom_panel_tests, DataBaseUtility dbUtility, EventLog eventLog)
      throws SQLException {
    SampleDetailsOrder sampleDetails = getSampleDetails(julienBarcode, dbUtility, eventLog);

    if (sampleDetails == null) {
      String errorMsg = "Julien barcode " + julienBarcode + " is not in database!!!";
      eventLog.errorLog(errorMsg);
      return null;
    }

    SampleOrderParams sampleOrderParams =
        getSampleOrderParams(sampleDetails, remove_custom_panel_tests, dbUtility, eventLog);
    return sampleOrderParams;
  }

  // check if customer-specific package has any changes, i.e., any newly added test groups,
  // tests or special test. True means no change
  public boolean checkCustomerPackageIntegrity(long customerPackageID, long customerID,
      List<Integer> selectedTestGroup, List<Integer> selectedTestID,
      List<SpecialTest> selectedSpecialTest) {
    // Loads the stored contents of the customer's panel: its groups, tests and special tests.
    CustomPanelParams customPanelParams =
        new CustomPanelFunctions().getListFromCustomPanel(customerPackageID, customerID);

    List<Integer> customerPackageTestGroup = customPanelParams.getPkgList();
    List<Integer> customerPackageDiagnosisTests = customPanelParams.getTestList();
    List<SpecialTest> customerPackageSpecialTest = customPanelParams.getSpecialTestList();

    // Mutates the caller's selectedTestID in place by adding each test of every selected group
    // whose lookup index is non-negative, so the list passed in must be modifiable.
    for (Integer integer : selectedTestGroup) {
      int testGroup = integer;
      for (int testID : TestPackages.getPackage(testGroup).getTestList()) {
        if (!selectedTestID.contains(testID)
            && DiagnosisTests.getLookup().get(testID).getIndex() >= 0) {
          selectedTestID.add(testID);
        }
      }
    }

    // Containment is checked in one direction only: the first stored group, test or special test
    // missing from the selection returns false, while extra selected items are ignored. E.g.
    // stored groups [5] with selected [5,7] pass this check.
    for (Integer integer : customerPackageTestGroup) {
      int testGroupInPackage = integer;
      if (!selectedTestGroup.contains(testGroupInPackage)) {
        return false;
      }
    }

    for (Integer integer : customerPackageDiagnosisTests) {
      int testInPackage = integer;
      if (!selectedTestID.contains(testInPackage)) {
        return false;
      }
    }

    // Matching relies on SpecialTest's equals through List.contains.
    for (SpecialTest specialTestInPackage : customerPackageSpecialTest) {
      if (!selectedSpecialTest.contains(specialTestInPackage)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns three lists in a fixed order (standalone tests, top-level packages, custom panels) and
   * throws SampleBarcodeException for an empty barcode or an unknown order. The connection is
   * opened with empty SQL and closed by try-with-resources.
   */
  public List<List<OrderDetail>> getOrderList(long sampleId, String barcode)
      throws SQLException, SampleBarcodeException, TestResultException, TestGroupException {

    if (Strings.isNullOrEmpty(barcode)) {
      throw new SampleBarcodeException("Sample barcode is empty!");
    }

    List<List<OrderDetail>> orderList = new ArrayList<List<OrderDetail>>();
    EventLog eventLog = new EventLog("");
    String sql = "";

    try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER);) {
      // Fetching with panel removal on means testList holds only tests ordered outside of any
      // package or selected panel.
      SampleOrderParams sampleOrderParams = new GetSampleOrder()
          .fetchSampleOrderForBarcode(barcode, true, dbUtility, eventLog);
      if (sampleOrderParams == null) {
        throw new SampleBarcodeException("Sample order for barcode " + barcode + " not found!");
      }
      // get test list selected actually calling get sampleorderparams
      List<Integer> testList = sampleOrderParams.getSelectedTestList();
      List<Integer> packageList = sampleOrderParams.getSelectedPackages();
      sampleOrderParams.getCustomPanels();

      TestFunctions.getCompleteTestList(sampleId, TestListTables.SELECTED, dbUtility, eventLog);
      // Set of test ids that were TNPed for this sample; it drives every ratio below.
      HashSet<Integer> tnp = TestFunctions.getSampleAllTNPedTests(sampleId);

      // get the test list & check if them was tnped or not, calculate the percentage,
      // create orderdetail, store the orderdetails in orderlist
      List<OrderDetail> testOrderDetail = new ArrayList<>();

      // Each standalone test yields one OrderDetail with 1.0 in its company's slot (America, then
      // Genomics, then Wellness, in constructor order). TNPed America and Wellness tests are left
      // out entirely, Genomics tests are always added even when TNPed, and tests of any other
      // company add nothing.
      for (Integer test : testList) {

        CompanyName companyName = DiagnosisTests.getTestEnum(test).getCompanyName();

        if (!tnp.contains(test)) {

          if (companyName.equals(CompanyName.VIBRANT_AMERICA)) {
            testOrderDetail.add(new OrderDetail(test, 1.0, 0.0, 0.0));
          } else if (companyName.equals(CompanyName.VIBRANT_WELLNESS)) {
            testOrderDetail.add(new OrderDetail(test, 0.0, 0.0, 1.0));
          }
        }
        if (companyName.equals(CompanyName.VIBRANT_GENOMICS)) {
          testOrderDetail.add(new OrderDetail(test, 0.0, 1.0, 0.0));
        }

      }

      // filter the top levels packages & store them inside top levels list, then assign them
      // inside the order detail
      List<TestPackages> testPkgList = new ArrayList<TestPackages>();
      for (Integer pkg : packageList) {

        testPkgList.add(TestPackages.getPackage(pkg));
      }

      // Collapses the ordered packages so that a child package is not counted again next to its
      // parent.
      testPkgList = filterOnlyTopLevelPackages(testPkgList, eventLog);

      List<Integer> topLevelPkgList = new ArrayList<>();
      for (TestPackages pkg : testPkgList) {
        topLevelPkgList.add(pkg.getPackageId());
      }

      // per-company ratio of non-TNPed tests for each top level package
      List<OrderDetail> pkgOrderDetail = new ArrayList<>();
      // For each top-level package, tests are grouped by company, leaving out tests whose
      // instrument is ROCHE_CALCULATION; each ratio is (count - TNPed) / count. E.g. 4 America
      // tests with 1 TNPed give 0.75, and an empty group gives 0.
      for (Integer pkg : topLevelPkgList) {
        int[] testOfPkg = TestPackages.getPackage(pkg).getTestList();

        List<Integer> vaTests = new ArrayList<>();
        List<Integer> vgTests = new ArrayList<>();
        List<Integer> vwTests = new ArrayList<>();
        for (int testIdx = 0; testIdx < testOfPkg.length; testIdx++) {
          CompanyName companyName = DiagnosisTests.getTestEnum(testOfPkg[testIdx]).getCompanyName();
          TestInstruments testInstruments =
              DiagnosisTests.getTestEnum(testOfPkg[testIdx]).getTestInstrumentEnum();
          // tests calculated on the Roche instrument are not counted
          if (companyName.equals(CompanyName.VIBRANT_AMERICA)
              && !testInstruments.equals(TestInstruments.ROCHE_CALCULATION)) {
            vaTests.add(testOfPkg[testIdx]);

          } else if (companyName.equals(CompanyName.VIBRANT_GENOMICS)
              && !testInstruments.equals(TestInstruments.ROCHE_CALCULATION)) {
            vgTests.add(testOfPkg[testIdx]);
          } else if (companyName.equals(CompanyName.VIBRANT_WELLNESS)
              && !testInstruments.equals(TestInstruments.ROCHE_CALCULATION)) {
            vwTests.add(testOfPkg[testIdx]);

          }


        }

        int tnpCount = 0;

        for (Integer vaTest : vaTests) {
          if (tnp.contains(vaTest)) {
            tnpCount++;

          }
        }

        double vaRatio = vaTests.size() == 0 ? 0 : ((double) (vaTests.size() - tnpCount)
            / ((double) vaTests.size()));

        // The Genomics ratio ignores TNP status: it is 1.0 whenever the package has any Genomics
        // test.
        double vgRatio = vgTests.size() == 0 ? 0 : 1.0;


        // The counter is reset so that America TNPs are not carried into the Wellness ratio.
        tnpCount = 0;
        for (Integer vwTest : vwTests) {
          if (tnp.contains(vwTest)) {
            tnpCount++;
          }
        }

        double vwRatio = vwTests.size() == 0 ? 0 : ((double) (vwTests.size() - tnpCount)
            / ((double) vwTests.size()));

        pkgOrderDetail.add(new OrderDetail(pkg, vaRatio, vgRatio, vwRatio));
      }

      // go to custompanel & create orderdetail, sotre it in orderlist
      List<OrderDetail> customPanelOrderDetail = getCustomPanel(sampleId, barcode);

      // Callers read the result by position, so this add order must be kept.
      orderList.add(testOrderDetail);
      orderList.add(pkgOrderDetail);
      orderList.add(customPanelOrderDetail);

    }

    return orderList;

  }


  /**
   * Computes one OrderDetail per selected custom panel using the same per-company ratio rules as
   * the package loop in getOrderList. A missing order is reported here as a SQLException, not as a
   * SampleBarcodeException.
   */
  public List<OrderDetail> getCustomPanel(long sampleId, String barcode)
      throws SQLException, TestResultException {

    List<OrderDetail> customPanelPara = new ArrayList<>();
    EventLog eventLog = new EventLog("");
    String sql = "";


    try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER);) {
      SampleOrderParams sampleOrderParams = new GetSampleOrder()
          .fetchSampleOrderForBarcode(barcode, true, dbUtility, eventLog);
      if (sampleOrderParams == null) {
        throw new SQLException("Sample order for barcode " + barcode + " not found!");
      }
      List<Long> customPanelListLong = sampleOrderParams.getCustomPanels();
      // TNPed tests of the sample, looked up by sampleId and not by the barcode used for the order
      // fetch.
      HashSet<Integer> tnp = TestFunctions.getSampleAllTNPedTests(sampleId);

      // create a new array and store long to int
      List<Integer> customPanelList = new ArrayList<>();
      for (Long customPanel : customPanelListLong) {
        customPanelList.add(customPanel.intValue());
      }

      // for each custompanel id get the test list that are included in that custompanel
      for (Long customPanel : customPanelListLong) {

        // Includes the panel's own tests followed by the tests of every package inside it.
        List<Integer> testsFromCustomPanel = getTestsFromCustomPanel(customPanel);

        List<Integer> vaTests = new ArrayList<>();
        List<Integer> vgTests = new ArrayList<>();
        List<Integer> vwTests = new ArrayList<>();

        for (Integer testOfCustomPanel : testsFromCustomPanel) {

          CompanyName companyName =
              DiagnosisTests.getTestEnum(testOfCustomPanel).getCompanyName();
          TestInstruments testInstrument =
              DiagnosisTests.getTestEnum(testOfCustomPanel).getTestInstrumentEnum();

          if (companyName.equals(CompanyName.VIBRANT_AMERICA)
              && !testInstrument.equals(TestInstruments.ROCHE_CALCULATION)) {
            vaTests.add(testOfCustomPanel);
          } else if (companyName.equals(CompanyName.VIBRANT_GENOMICS)
              && !testInstrument.equals(TestInstruments.ROCHE_CALCULATION)) {
            vgTests.add(testOfCustomPanel);
          } else if (companyName.equals(CompanyName.VIBRANT_WELLNESS)
              && !testInstrument.equals(TestInstruments.ROCHE_CALCULATION)) {
            vwTests.add(testOfCustomPanel);
          }

        }

        int tnpCount = 0;

        for (Integer vaTest : vaTests) {
          if (tnp.contains(vaTest)) {
            tnpCount++;

          }
        }

        double vaRatio = vaTests.size() == 0 ? 0 : ((double) (vaTests.size() - tnpCount)
            / ((double) vaTests.size()));
        // As with packages, any Genomics test sets this ratio to 1.0 whatever its TNP status.
        double vgRatio = vgTests.size() == 0 ? 0 : 1.0;



        tnpCount = 0;
        for (Integer vwTest : vwTests) {
          if (tnp.contains(vwTest)) {
            tnpCount++;

          }
        }

        double vwRatio = vwTests.size() == 0 ? 0 : ((double) (vwTests.size() - tnpCount)
            / ((double) vwTests.size()));

        // The panel id is narrowed to int to fit the OrderDetail id.
        customPanelPara.add(new OrderDetail(customPanel.intValue(), vaRatio, vgRatio, vwRatio));

      }

    }


    return customPanelPara;


  }

  // get the tests of a custom panel: its own test list plus the tests of each package in it
  public List<Integer> getTestsFromCustomPanel(Long customPanelId) throws SQLException {

    // Combines the panel's test_list with the deduplicated tests of its package_list; both are
    // read from the first matching row only, and an unknown panel id yields an empty list.
    List<Integer> testListOfCustomPanel = new ArrayList<>();

    // From packageList & testList columns, the values might be NULL, so always need to check, use
    // !strings.isnullorempty(str)
    String sql =
        "SELECT * FROM vibrant_america_information.`provider_custom_elected_panels` WHERE custom_panel_id = ?;";

    ResultSet res = null;

    // This method opens its own connection, which try-with-resources closes, instead of using one
    // from the caller.
    try (DataBaseUtility dbUtility = new DataBaseUtility(sql, PConstants.SERVER);) {
      dbUtility.setLong(1, customPanelId);
      if (dbUtility.generateRecords()) {
        res = dbUtility.getRecords();

        if (res.first()) {

          String testListValue = res.getString("test_list");
          // Drops the first and last characters before splitting; e.g. "[12,15]" becomes "12,15"
          // and then [12,15]. A null column becomes "" and an empty list such as "[]" is skipped.
          // Elements must have no spaces, since parseInt throws NumberFormatException on " 15".
          String testString = testListValue == null ? ""
              : testListValue.substring(1, testListValue.length() - 1);

          // get the testlist
          if (!Strings.isNullOrEmpty(testString)) {
            String[] testArrString = testString.split(",");
            Integer[] testArr = new Integer[testArrString.length];
            for (int i = 0; i < testArrString.length; i++) {
              testArr[i] = Integer.parseInt(testArrString[i]);
            }
            testListOfCustomPanel.addAll(Arrays.asList(testArr));
          }

          // package list in custom panel {if String.isNullOrEmpty ()}
          // convert the stirng to integer
          String packageListValue = res.getString("package_list");
          String pkg = packageListValue == null ? ""
              : packageListValue.substring(1, packageListValue.length() - 1);

          if (!Strings.isNullOrEmpty(pkg)) {
            String[] pkgArrString = pkg.split(",");
            Integer[] pkgArr = new Integer[pkgArrString.length];
            for (int i = 0; i < pkgArrString.length; i++) {
              pkgArr[i] = Integer.parseInt(pkgArrString[i]);
            }
            // get tests of each package, add then to an array
            List<Integer> testsOfPkgs = new ArrayList<>();
            // Package tests are deduplicated across all of the panel's packages, but not against
            // the ids already taken from test_list.
            for (int i = 0; i < pkgArr.length; i++) {
              int[] testsOfPkg = TestPackages.getPackage(pkgArr[i]).getTestList();

              // add each test only once
              for (int j = 0; j < testsOfPkg.length; j++) {

                if (!testsOfPkgs.contains(testsOfPkg[j])) {

                  testsOfPkgs.add(testsOfPkg[j]);
                }

              }

            }
            testListOfCustomPanel.addAll(testsOfPkgs);

          }

        }
      }

    }
    return testListOfCustomPanel;


  }

  /**
   * Get the top level packages from a selected package set. Packages that are descendants of
   * another selected package are dropped; for packages not found in the current test groups,
   * other packages whose tests are all covered by them are dropped.
   * 
   * @param orderedPackages
   * @param eventLog
   * @return a list of selected top level packages (without children)
   * @throws TestGroupException
   */
  public List<TestPackages> filterOnlyTopLevelPackages(List<TestPackages> orderedPackages,
      EventLog eventLog) throws TestGroupException {
    if (orderedPackages == null)
      throw new TestGroupException("Null package list passed in!!");
    // only top level packages
    List<TestPackages> filteredPackages = new ArrayList<TestPackages>(orderedPackages);

    List<TestPackages> oldTestPackages = null;
    // Iterates the original list while removing from the copy, which avoids a
    // ConcurrentModificationException. Packages already removed as descendants of an earlier one
    // are skipped.
    for (final TestPackages testPackage : orderedPackages) {
      if (filteredPackages.contains(testPackage)) {
        final TestGroup testGroup =
            RequisitionFormGroups.getProviderTestGroups().findTestGroup(testPackage.getPackageId());
        // Packages missing from the current provider groups cannot be resolved by hierarchy, so
        // they are set aside for the test-coverage pass below.
        if (testGroup == null) {
          eventLog.eventLog("Cannot find test group for package " + testPackage
              + " in current test group.");
          if (oldTestPackages == null) {
            oldTestPackages = new ArrayList<>();
          }
          oldTestPackages.add(testPackage);
          continue;
        }
        // Removes every remaining package whose id is among this group's descendants; e.g. with
        // parent A and child B both selected, B is dropped.
        filteredPackages.removeIf((TestPackages pkg) -> {
          if (testGroup.getAllDescendantInTestGroup().keySet().contains(pkg.getPackageId()))
            return true;
          return false;
        });
      }
    }

    // Deal with the 'old' packages cheaply
    if (oldTestPackages != null) {
      // For each unresolved package, any other remaining package whose tests all lie within its
      // tests is dropped. E.g. old tests [1,2,3] remove a package with [2,3], while [2,4] stays. A
      // package with an empty test list is also removed.
      for (final TestPackages oldPkg : oldTestPackages) {
        final List<Integer> currTestList = Ints.asList(oldPkg.getTestList());
        for (Iterator<TestPackages> iter = filteredPackages.iterator(); iter.hasNext();) {
          final TestPackages pkg = iter.next();
          // The identity check keeps the old package itself, whose test list would otherwise
          // always be fully covered.
          if (pkg == oldPkg)
            continue;
          // Collections2.filter returns a lazy view; isEmpty on it is true when no test falls
          // outside the old package's tests.
          Collection<Integer> testList = Collections2.filter(Ints.asList(pkg.getTestList()),
              Predicates.not(Predicates.in(currTestList)));
          if (testList.isEmpty()) {
            iter.remove();
          }
        }
      }
    }

    return filteredPackages;
  }

}
