/*
 * Turns a list of issue records into email DTOs, one per recipient id and email kind. generateDto
 * resolves each issue's sample, patient, customer and sales person through database lookups that
 * are cached in instance maps for the length of one call. It then groups the issues into
 * MessageSalesLvl or MessageCustomerLvl objects keyed by recipient id and split into TNP and
 * missing-info kinds. A sales-level message nests customer sections, and each customer section
 * nests sample sections; their toString methods are chained to render the body. Every grouped
 * message is finally copied into an IssueEmailDTO with the shared signature text appended.
 */
package main.java.com.vibrantsci.issue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import main.java.com.vibrantsci.issue.domain.EIssueDelieverTo;
import main.java.com.vibrantsci.issue.domain.EIssueEmailType;
import main.java.com.vibrantsci.issue.domain.IssueDetail;
import main.java.com.vibrantsci.issue.domain.IssueEmailDTO;
import main.java.common.utils.DataBaseUtility;
import main.java.lis.constant.PConstants;

/**
 * This service is to convert a list of issue to real email message
 *
 */
public class GenerateEmailDtoService {
	private static final String EMAILTOCUSTOMER = "ToCustomer";
	private static final String EMAILTOSALES = "ToSales";
	/**
	 * Type tags handed to the message builders and compared case-insensitively; MessageSampleLvl
	 * throws for any other tag.
	 */
	private static final String EMAILTNP = "TNPEMAIL";
	private static final String EMAILMISSING = "MISSINGINFOEMAIL";
	/**
	 * Issue type code that routes an issue into the TNP emails; every other type goes to the
	 * missing-info emails.
	 */
	private static final int TNPISSUE = 21;

	/**
	 * Platform separator, so rendered bodies use "\r\n" on Windows and "\n" elsewhere.
	 */
	private static final String LineBreaker = System.lineSeparator();

	private String suffix; // cache message suffix to prevent repeated calculation.

	/**
	 * Per-call lookup caches keyed by database id, so each sample, patient, customer and sales row
	 * is queried at most once per generateDto call. Samples of one customer therefore share a
	 * single Customer instance.
	 */
	private HashMap<Long, Sample> sampleMap;
	private HashMap<Long, Patient> patientMap;
	private HashMap<Long, Customer> customerMap;
	private HashMap<Long, Sales> salesMap;

	/**
	 * Groups the issues by recipient, then builds one DTO per group. Result order is sales
	 * missing-info, customer missing-info, sales TNP, customer TNP; within each block the order
	 * follows HashMap iteration, not input order. An empty issue list yields an empty list.
	 */
	public List<IssueEmailDTO> generateDto(List<IssueDetail> issueList, String user) throws SQLException, IssueException {
		// Built once and appended to every message body below, with the user name placed in the
		// signature.
		this.suffix = generateSuffix(user);

		// Caches are instance state, so starting a new call discards the previous call's lookups.
		this.sampleMap = new HashMap<>();
		this.patientMap = new HashMap<>();
		this.customerMap = new HashMap<>();
		this.salesMap = new HashMap<>();

		// Four maps, one per recipient level and email kind; the key is the sales id or customer
		// id, so all issues for one recipient and kind end up in a single email.
		HashMap<Integer, MessageSalesLvl> salesLevelMissingEmail = new HashMap<>();
		HashMap<Integer, MessageCustomerLvl> customerMissingEmail = new HashMap<>();
		HashMap<Integer, MessageSalesLvl> salesLevelTnpEmail = new HashMap<>();
		HashMap<Integer, MessageCustomerLvl> customerTnpEmail = new HashMap<>();

		// group issue to customer/sales level
		for (IssueDetail detail : issueList) {
			// Issues marked "NO" are skipped before the customer check below, so they never
			// trigger it or any database lookup.
			if (detail.getDelieverTo().getDeliveryToStr().equalsIgnoreCase("NO")) {
				continue;
			}

			// Case-insensitive substring test: any deliver-to value containing "customer" throws
			// here. Grouping done for earlier issues is lost, because no result is returned.
			if(detail.getDelieverTo().getDeliveryToStr().toLowerCase().contains("customer")) {
				throw new IssueException("Issue ID: "+detail.getId()+" is sent To Customer which Has Not Been Implemented.");
			}

			// Loads or reuses the sample, patient, customer and sales objects. This runs before
			// the deliver-to branches, so a value that matches none of them still costs the
			// lookups but produces no message.
			ISSUE issue = generateIssue(detail);
			if (detail.getDelieverTo().getDeliveryToStr().equalsIgnoreCase("Sales")) {
				// The sales id comes from the cached chain sample -> customer -> sales, not from
				// the issue record itself.
				int salesId = issue.getSample().getCustomer().getSales().getSalesId();

				if (detail.getIssueMap().getType() == TNPISSUE) {
					// Create-then-add: the first issue for a sales id fixes the message's
					// recipient and greeting, and it is then added like every later issue, so it
					// is not left out of the body.
					if (!salesLevelTnpEmail.containsKey(salesId)) {
						MessageSalesLvl message = new MessageSalesLvl(issue, EMAILTNP);
						salesLevelTnpEmail.put(salesId, message);
					}
					salesLevelTnpEmail.get(salesId).addIssue(issue);
				} else {
					if (!salesLevelMissingEmail.containsKey(salesId)) {
						MessageSalesLvl message = new MessageSalesLvl(issue, EMAILMISSING);
						salesLevelMissingEmail.put(salesId, message);
					}
					salesLevelMissingEmail.get(salesId).addIssue(issue);
				}

			} else if (detail.getDelieverTo().getDeliveryToStr().equalsIgnoreCase("Customer")) {
				// Customer-level grouping keyed by customer id; the message carries only the
				// customer sections, with no sales greeting.
				int customerId = issue.getSample().getCustomer().getCustomerId();

				if (detail.getIssueMap().getType() == TNPISSUE) {
					if (!customerTnpEmail.containsKey(customerId)) {
						MessageCustomerLvl message = new MessageCustomerLvl(issue, EMAILTNP);
						customerTnpEmail.put(customerId, message);
					}
					customerTnpEmail.get(customerId).addIssue(issue);
				} else {
					if (!customerMissingEmail.containsKey(customerId)) {
						MessageCustomerLvl message = new MessageCustomerLvl(issue, EMAILMISSING);
						customerMissingEmail.put(customerId, message);
					}
					customerMissingEmail.get(customerId).addIssue(issue);
				}

			} else if (detail.getDelieverTo().getDeliveryToStr().equalsIgnoreCase("Sales&Customer")) {
				// Adds the same issue to both a sales-level and a customer-level message, so its
				// id appears in two DTOs.
				int salesId = issue.getSample().getCustomer().getSales().getSalesId();
				int customerId = issue.getSample().getCustomer().getCustomerId();

				if (detail.getIssueMap().getType() == TNPISSUE) {
					if (!salesLevelTnpEmail.containsKey(salesId)) {
						MessageSalesLvl message = new MessageSalesLvl(issue, EMAILTNP);
						salesLevelTnpEmail.put(salesId, message);
					}
					salesLevelTnpEmail.get(salesId).addIssue(issue);

					if (!customerTnpEmail.containsKey(customerId)) {
						MessageCustomerLvl message = new MessageCustomerLvl(issue, EMAILTNP);
						customerTnpEmail.put(customerId, message);
					}
					customerTnpEmail.get(customerId).addIssue(issue);

				} else {
					if (!salesLevelMissingEmail.containsKey(salesId)) {
						MessageSalesLvl message = new MessageSalesLvl(issue, EMAILMISSING);
						salesLevelMissingEmail.put(salesId, message);
					}
					salesLevelMissingEmail.get(salesId).addIssue(issue);

					if (!customerMissingEmail.containsKey(customerId)) {
						MessageCustomerLvl message = new MessageCustomerLvl(issue, EMAILMISSING);
						customerMissingEmail.put(customerId, message);
					}
					customerMissingEmail.get(customerId).addIssue(issue);
				}

			}
		}

		// now generate IssueEmailDto from MessageSalesLvl and MessageCustomerLvl
		List<IssueEmailDTO> result = new ArrayList<>();

		// Example: issues 12 and 15 (type 21) and issue 20 (other type), all for sales id 7, give
		// one missing-info DTO listing 20 and one TNP DTO listing 12 and 15, in that order.
		if (salesLevelMissingEmail.size() != 0) {
			for (MessageSalesLvl message : salesLevelMissingEmail.values()) {
				IssueEmailDTO missingIssueToSales = new IssueEmailDTO();
				missingIssueToSales.setDisplayName(message.getSales().getSalesName());
				missingIssueToSales.setToAddress(message.getSales().getEmailAddress());
				// Only sales-level DTOs carry the full-time flag; the customer-level DTOs below
				// never set it.
				missingIssueToSales.setFullTimeSales(message.getSales().getFullTime());
				missingIssueToSales.setSubject("Missing Info");
				// Body is the nested toString of the grouped message followed by the signature
				// from generateSuffix.
				missingIssueToSales.setMessage_convertToHTML(message.toString() + suffix);
				missingIssueToSales.setIssueIdList(message.getIssueIdList());
				missingIssueToSales.setDelieverTo(EIssueDelieverTo.Sales);
				missingIssueToSales.setEmailType(EIssueEmailType.MISSINGINFO);
				missingIssueToSales.setUser(user);
				// Passes the message's own list object, not a copy.
				missingIssueToSales.setIssueDetailList(message.issueDetailList);

				result.add(missingIssueToSales);
			}
		}

		// Same mapping as the sales block, but name and address come from the customer row.
		if (customerMissingEmail.size() != 0) {
			for (MessageCustomerLvl message : customerMissingEmail.values()) {
				IssueEmailDTO missingIssueToCustomer = new IssueEmailDTO();
				missingIssueToCustomer.setDisplayName(message.getCustomer().getCustomerName());
				missingIssueToCustomer.setToAddress(message.getCustomer().getEmailAddress());
				missingIssueToCustomer.setSubject("Missing Info");
				missingIssueToCustomer.setMessage_convertToHTML(message.toString() + suffix);
				missingIssueToCustomer.setIssueIdList(message.getIssueIdList());
				missingIssueToCustomer.setDelieverTo(EIssueDelieverTo.Customer);
				missingIssueToCustomer.setEmailType(EIssueEmailType.MISSINGINFO);
				missingIssueToCustomer.setUser(user);
				missingIssueToCustomer.setIssueDetailList(message.issueDetailList);

				result.add(missingIssueToCustomer);
			}
		}

		// tnp email
		if (salesLevelTnpEmail.size() != 0) {
			// TNP emails use the same field mapping as missing-info ones; only the subject and
			// email type differ.
			for (MessageSalesLvl message : salesLevelTnpEmail.values()) {
				IssueEmailDTO tnpIssueToSales = new IssueEmailDTO();
				tnpIssueToSales.setDisplayName(message.getSales().getSalesName());
				tnpIssueToSales.setToAddress(message.getSales().getEmailAddress());
				tnpIssueToSales.setFullTimeSales(message.getSales().getFullTime());
				tnpIssueToSales.setSubject("TNP");
				tnpIssueToSales.setMessage_convertToHTML(message.toString() + suffix);
				tnpIssueToSales.setIssueIdList(message.getIssueIdList());
				tnpIssueToSales.setDelieverTo(EIssueDelieverTo.Sales);
				tnpIssueToSales.setEmailType(EIssueEmailType.TNP);
				tnpIssueToSales.setUser(user);
				tnpIssueToSales.setIssueDetailList(message.issueDetailList);

				result.add(tnpIssueToSales);
			}
		}

		if (customerTnpEmail.size() != 0) {
			for (MessageCustomerLvl message : customerTnpEmail.values()) {
				IssueEmailDTO tnpIssueToCustomer = new IssueEmailDTO();
				tnpIssueToCustomer.setDisplayName(message.getCustomer().getCustomerName());
				tnpIssueToCustomer.setToAddress(message.getCustomer().getEmailAddress());
				tnpIssueToCustomer.setSubject("TNP");
				tnpIssueToCustomer.setMessage_convertToHTML(message.toString() + suffix);
				tnpIssueToCustomer.setIssueIdList(message.getIssueIdList());
				tnpIssueToCustomer.setDelieverTo(EIssueDelieverTo.Customer);
				tnpIssueToCustomer.setEmailType(EIssueEmailType.TNP);
				tnpIssueToCustomer.setUser(user);
				tnpIssueToCustomer.setIssueDetailList(message.issueDetailList);

				result.add(tnpIssueToCustomer);
			}
		}

		return result;
	}
	
	/**
	 * Wraps one issue record with its resolved Sample, querying the database only when the sample
	 * id is not yet cached.
	 */
	private ISSUE generateIssue(IssueDetail detail) throws SQLException, IssueException {
		ISSUE issue = new ISSUE();

		issue.setIssueDetail(detail);

		int sampleId = detail.getSampleId();
		// The int id is widened to long because the map has Long keys; looking it up with an
		// Integer key would never match and would re-query every time.
		if (this.sampleMap.containsKey((long) sampleId)) {
			issue.setSample(sampleMap.get((long) sampleId));
		} else {
			Sample sample = generateSample(detail);

			this.sampleMap.put((long) sampleId, sample);
			issue.setSample(sample);
		}

		return issue;
	}

	/**
	 * Runs the sample query and then, on the same DataBaseUtility, the patient, customer and sales
	 * queries for any ids not yet cached. It throws IssueException when the sample row is missing.
	 */
	private Sample generateSample(IssueDetail detail) throws SQLException, IssueException {
		DataBaseUtility db = null;
		try {
			String sql = "select sample_id, sample_collection_time, patient_id,customer_id" + " from "
					+ Sample.Table + " where sample_id= ?";

			// One DataBaseUtility per sample lookup; the helper methods below switch its SQL
			// rather than opening their own.
			db = new DataBaseUtility(sql, PConstants.SERVER);
			db.setInt(1, detail.getSampleId());
			db.generateRecords();
			ResultSet rs = db.getRecords();


			// Only the first row is used; sample_id is expected to match at most one row.
			if (rs.next()) {
				// All four columns are read into locals here, so nothing is read from rs after the
				// shared db object is pointed at the next query.
				long sampleId = rs.getLong(1);
				Date dos = rs.getTimestamp(2);
				long patientId = rs.getLong(3);
				long customerId = rs.getLong(4);

				Sample s = new Sample();
				s.setSampleId((int) sampleId);
				s.setDos(dos);

				// Patient and customer are resolved through the caches, so a patient or customer
				// seen on an earlier sample costs no query.
				if (!this.patientMap.containsKey(patientId)) {
					Patient patient = generatePatientByPid(patientId, db);
					this.patientMap.put(patientId, patient);
				}

				if (!this.customerMap.containsKey(customerId)) {
					Customer customer = generateCustomerByCid(customerId, db);
					this.customerMap.put(customerId, customer);
				}

				// Links the sample to the shared cached instances rather than to fresh copies.
				s.setCustomer(this.customerMap.get(customerId));
				s.setPatient(this.patientMap.get(patientId));

				// Also caches the sample under the id returned by the query; generateIssue then
				// stores the same object under the requested id.
				this.sampleMap.put(sampleId, s);

				return s;
			} else {
				throw new IssueException("No Sample id:" + detail.getSampleId() + " found");
			}

		}finally {
			// Runs on success and on every exception path, including failures inside the patient,
			// customer or sales lookups that share this db object.
			if(db!=null) {
				db.close();
			}
		}


	}

	/**
	 * Loads one customer row on the caller's DataBaseUtility and attaches its sales person from
	 * the cache, querying it when absent. It throws IssueException when no row matches.
	 */
	private Customer generateCustomerByCid(long id, DataBaseUtility db) throws IssueException, SQLException {
		String sql = "select customer_id, customer_practice_name, customer_email_id, sales_id"
				+ " from " + Customer.Table
				+ " where customer_id = ?";

		// Replaces the sample query on the shared object, so the caller must not read its earlier
		// result set after this call.
		db.changeSQL(sql);

		db.setLong(1, id);
		db.generateRecords();
		ResultSet rs = db.getRecords();
		if (rs.next()) {
			long cid = rs.getLong(1);
			String name = rs.getString(2);
			String email = rs.getString(3);
			// salesId is read before generateSalesById changes the query on the same db object.
			long salesId = rs.getLong(4);

			Customer c = new Customer();
			c.setCustomerId((int) cid);
			c.setCustomerName(name);
			c.setEmailAddress(email);

			if (!this.salesMap.containsKey(salesId)) {
				Sales sales = generateSalesById(salesId, db);
				this.salesMap.put(salesId, sales);
			}

			c.setSales(this.salesMap.get(salesId));

			return c;
		} else {
			throw new IssueException("No Customer " + id + " found");
		}
	}

	/**
	 * Loads one sales row by id on the caller's DataBaseUtility; the column list is built from the
	 * Sales constants, so the positional reads below must keep the same order.
	 */
	private Sales generateSalesById(long id, DataBaseUtility db) throws IssueException, SQLException {
		String sql = "select " + Sales.COL_Id + ", " + Sales.COL_Name + ", " + Sales.COL_EmailAddress +
				", " + Sales.COL_SalesLastName + ", " + Sales.COL_SalesFirstName + ", " + Sales.COL_FullTime +
				" from " + Sales.Table 
				+ " where " + Sales.COL_Id + " = ?";

		db.changeSQL(sql);
		db.setLong(1, id);
		db.generateRecords();
		ResultSet rs = db.getRecords();
		if (rs.next()) {
			long salesId = rs.getLong(1);
			String name = rs.getString(2);
			String email = rs.getString(3);
			String lastname = rs.getString(4);
			String firstname = rs.getString(5);
			// Column 6 is read with getBoolean; a SQL NULL there yields false.
			boolean fullTime = rs.getBoolean(6);

			Sales sales = new Sales();
			sales.setSalesId((int) salesId);
			sales.setEmailAddress(email);
			sales.setSalesName(name);
			sales.setFullTime(fullTime);
			// Names are trimmed when present, so the greeting built from the first name has no
			// padding; null stays null.
			if(lastname != null) {
				lastname = lastname.trim();
			}
			sales.setSalesLastName(lastname);
			if(firstname != null) {
				firstname = firstname.trim();
			}
			sales.setSalesFirstName(firstname);

			return sales;

		} else {
			throw new IssueException("No Sales ID: " + id + " find!");
		}

	}

	/**
	 * Loads one patient row on the caller's DataBaseUtility; getDate drops any time of day from
	 * the birth date. Throws IssueException when no row matches.
	 */
	private Patient generatePatientByPid(long id, DataBaseUtility db) throws IssueException, SQLException {
		String sql = "select " + Patient.Col_Id + ", " + Patient.Col_Lastname + "," + Patient.Col_Firstname + ", "
				+ Patient.Col_DOB + " from " + Patient.Table + " where " + Patient.Col_Id + " = ?";

				db.changeSQL(sql);
				db.setLong(1, id);
				db.generateRecords();
				ResultSet rs = db.getRecords();

				if (rs.next()) {
					long pid = rs.getLong(1);
					String lastName = rs.getString(2);
					String firstName = rs.getString(3);
					Date dob = rs.getDate(4);

					Patient p = new Patient();
					p.setPid((int) pid);
					p.setLastName(lastName);
					p.setFirstName(firstName);
					p.setDob(dob);

					return p;
				} else {
					throw new IssueException("No Patient ID: " + id + " Found");
				}
	}

	/**
	 * Signature block: thanks line, the given user name, a fixed title and contact block, the
	 * confidentiality notice, then three blank lines. It is built once per generateDto call and
	 * shared by every DTO.
	 */
	private String generateSuffix(String user) {
		StringBuffer buffer = new StringBuffer();

		buffer.append("  Thank you," + LineBreaker);
		buffer.append(LineBreaker);
		buffer.append("  " + user + LineBreaker);
		buffer.append("  Physician Services Specialist" + LineBreaker);
		buffer.append("  EXAMPLE CLINICAL LAB" + LineBreaker);
		buffer.append("  100 Example Street, Suite A | Springfield, ST 00000" + LineBreaker);
		buffer.append("  Toll-Free: 800-555-0100 | Direct: 555-555-0101 | Fax: 555-555-0102" + LineBreaker);
		buffer.append(LineBreaker);
		buffer.append("Confidentiality Notice: This communication may contain confidential" + LineBreaker);
		buffer.append("and/or privileged information or information that is protected from" + LineBreaker);
		buffer.append("disclosure under HIPAA and/or other laws that is solely for use by the" + LineBreaker);
		buffer.append("intended recipient. If you are not the intended recipient, promptly" + LineBreaker);
		buffer.append("notify the sender and immediately delete all copies of this email and" + LineBreaker);
		buffer.append("any attachments without disclosing or using any information contained" + LineBreaker);
		buffer.append("therein." + LineBreaker);
		for (int i = 0; i < 3; i++) {
			buffer.append(LineBreaker);
		}

		return buffer.toString();
	}

	/**
	 * Row holder for a sales person; the COL_ constants name the columns queried in
	 * generateSalesById.
	 */
	private class Sales {
		public static final String Table = "vibrant_america_information.sales_info";
		private int salesId;
		public static final String COL_Id = "sales_id";
		private String salesName;
		public static final String COL_Name = "sales_name";
		private String emailAddress;
		public static final String COL_EmailAddress = "email_address";
		private String salesLastName;
		public static final String COL_SalesLastName = "sales_lastname";
		private boolean fullTime;
		public static final String COL_FullTime = "full_time";
		private String salesFirstName;
		public static final String COL_SalesFirstName = "sales_firstname";

		public String getSalesFirstName() {
			return salesFirstName;
		}

		public void setSalesFirstName(String salesFirstName) {
			this.salesFirstName = salesFirstName;
		}

		public String getSalesLastName() {
			return salesLastName;
		}

		public void setSalesLastName(String salesLastName) {
			this.salesLastName = salesLastName;
		}

		public boolean getFullTime() {
			return fullTime;
		}

		public void setFullTime(boolean fullTime) {
			this.fullTime = fullTime;
		}

		public int getSalesId() {
			return salesId;
		}

		public void setSalesId(int salesId) {
			this.salesId = salesId;
		}

		public String getSalesName() {
			return salesName;
		}

		public void setSalesName(String salesName) {
			this.salesName = salesName;
		}

		public String getEmailAddress() {
			return emailAddress;
		}

		public void setEmailAddress(String emailAddress) {
			this.emailAddress = emailAddress;
		}
	}

	/**
	 * Row holder for a customer, linked to its cached Sales object instead of keeping the raw
	 * sales id.
	 */
	private class Customer {
		public static final String Table = "vibrant_america_information.customer_details";
		private int customerId;
		public static final String COL_Id = "customer_id";
		private String customerName;
		public static final String COL_CustomerName = "customer_practice_name";
		private String emailAddress;
		public static final String COL_CustomerEmail = "customer_email_id";
		private Sales sales;
		public static final String COL_Sales = "sales_id";

		public String getEmailAddress() {
			return emailAddress;
		}

		public void setEmailAddress(String emailAddress) {
			this.emailAddress = emailAddress;
		}

		public Sales getSales() {
			return sales;
		}

		public void setSales(Sales sales) {
			this.sales = sales;
		}

		public int getCustomerId() {
			return customerId;
		}

		public void setCustomerId(int customerId) {
			this.customerId = customerId;
		}

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}
	}

	/**
	 * Row holder for a patient, filled by generatePatientByPid.
	 */
	private class Patient {
		public static final String Table = "vibrant_america_information.patient_details";
		private int pid;
		public static final String Col_Id = "patient_id";
		private String firstName;
		public static final String Col_Firstname = "patient_firstname";
		private String lastName;
		public static final String Col_Lastname = "patient_lastname";
		private Date dob;
		public static final String Col_DOB = "patient_birthdate";

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public Date getDob() {
			return dob;
		}

		public void setDob(Date dob) {
			this.dob = dob;
		}
	}

	/**
	 * Row holder for a sample, holding references to the cached Patient and Customer objects.
	 */
	private class Sample {
		public static final String Table = "vibrant_america_information.sample_data";
		private Patient patient;
		public static final String COL_Patient = "patient_id";
		private Date dos;
		public static final String COL_DOS = "sample_collection_time";
		private int sampleId;
		public static final String COL_Id = "sample_id";
		private Customer customer;
		public static final String COL_Customer = "customer_id";

		public Customer getCustomer() {
			return customer;
		}

		public void setCustomer(Customer customer) {
			this.customer = customer;
		}

		public Patient getPatient() {
			return patient;
		}

		public void setPatient(Patient patient) {
			this.patient = patient;
		}

		public Date getDos() {
			return dos;
		}

		public void setDos(Date dos) {
			this.dos = dos;
		}

		public int getSampleId() {
			return sampleId;
		}

		public void setSampleId(int sampleId) {
			this.sampleId = sampleId;
		}
	}

	/**
	 * Pairs an issue record with its resolved sample, so grouping code can reach the customer and
	 * sales person without further lookups.
	 */
	private class ISSUE {
		private IssueDetail issueDetail;
		private Sample sample;

		public IssueDetail getIssueDetail() {
			return issueDetail;
		}

		public void setIssueDetail(IssueDetail issueDetail) {
			this.issueDetail = issueDetail;
		}

		public Sample getSample() {
			return sample;
		}

		public void setSample(Sample sample) {
			this.sample = sample;
		}

	}

	/**
	 * Renders one sample inside a customer section: a bullet header line naming the patient,
	 * followed by indented issue and note lines.
	 */
	private class MessageSampleLvl {
		private StringBuilder prefix;
		private List<String> issueList;
		private List<IssueDetail> issueDetailList;

		public List<IssueDetail> getIssueDetailList() {
			return issueDetailList;
		}

		public MessageSampleLvl(Sample s, String type) throws IssueException {
			this.prefix = new StringBuilder();

			// Missing-info header: patient name, birth date and date of service, with both dates
			// passed through StringService.convertToUsDate.
			if (type.equalsIgnoreCase(EMAILMISSING)) {
				prefix.append("   \u2022 " + s.getPatient().getFirstName() + " " + s.getPatient().getLastName() + " DOB "
						+ StringService.convertToUsDate(s.getPatient().getDob()) + " date of service:"
						+ StringService.convertToUsDate(s.getDos()));
			} else if (type.equalsIgnoreCase(EMAILTNP)) {
				// TNP header adds the sample id in parentheses, and addIssue later appends each
				// TNP issue id to this same line.
				prefix.append("   \u2022 " + s.getPatient().getFirstName() + " " + s.getPatient().getLastName() + " DOB "
						+ StringService.convertToUsDate(s.getPatient().getDob()) + " date of service:"
						+ StringService.convertToUsDate(s.getDos()) + " (SID " + s.getSampleId() + ")");
			} else {
				// Any tag other than the two email types fails here, before the sample section is
				// created.
				throw new IssueException(
						"Email Type Is Neither Missing Info or TNP. Please Contact Developer to Fix this.");
			}
			this.issueList = new ArrayList<>();
			this.issueDetailList = new ArrayList<>();
		}

		/**
		 * Every issue is kept in issueDetailList, and that list alone decides whether toString
		 * prints anything.
		 */
		public void addIssue(ISSUE issue) {
			this.issueDetailList.add(issue.getIssueDetail());
			
			if (this.issueList == null) {
				this.issueList = new ArrayList<>();
			}

			// Example: TNP issues 12 and 15 on sample 5 turn the header into "... (SID
			// 5)[12][15]", and only their note lines go into issueList.
			if (issue.getIssueDetail().getIssueMap().getType() == TNPISSUE) {
				this.prefix.append("[" + issue.getIssueDetail().getId() + "]");

				// this might has more \r\n inside and need to be splitted
				if (issue.getIssueDetail().getNote() != null) {
					// Notes are split only on "\r\n"; a note with bare "\n" breaks stays one
					// entry. Each piece is indented three spaces.
					String[] tnpNotes = issue.getIssueDetail().getNote().split("\r\n");

					for (String note : tnpNotes) {
						this.issueList.add("   " + note);
					}
				}
			} else {
				// Non-TNP issues get their own line, "   [id]" plus the display name, followed by
				// any note lines.
				this.issueList.add("   [" + issue.getIssueDetail().getId() + "]"
						+ issue.getIssueDetail().getIssueMap().getDisplayNameForEmail());

				// also, if there are custom notes, they need to be included as well
				// and might has more than one \r\n
				if (issue.getIssueDetail().getNote() != null) {
					String[] notes = issue.getIssueDetail().getNote().split("\r\n");
					for (String note : notes) {
						this.issueList.add("   " + note);
					}
				}
			}
		}

		@Override
		public String toString() {
			// A TNP issue only adds its id to the header and puts nothing in issueList unless it
			// has a note, so the header line is still written when issueList is empty. Only a
			// sample with no issues yields an empty string.
			if (this.issueDetailList == null || this.issueDetailList.size() == 0) {
				return "";
			}

			// Layout is a blank line, the header, then one line per issueList entry.
			StringBuffer result = new StringBuffer();
			result.append(LineBreaker);
			result.append(prefix.toString());
			result.append(LineBreaker);
			for (String issue : issueList) {
				result.append(issue);
				result.append(LineBreaker);
			}

			return result.toString();
		}
	}

	/**
	 * One customer section: a "Clinic:" header line followed by a sub-section per sample, keyed by
	 * sample id. It serves both as a standalone customer email and as a nested part of a sales
	 * email.
	 */
	private class MessageCustomerLvl {
		private Customer customer;
		private List<Integer> issueIdList;
		private List<IssueDetail> issueDetailList;
		private String prefix;
		private HashMap<Integer, MessageSampleLvl> map;
		private String type;

		// It returns all issue id that being grouped in this MessageCustomerLvl.
		public List<Integer> getIssueIdList() {
			return issueIdList;
		}

		public Customer getCustomer() {
			return customer;
		}

		/**
		 * The type tag is kept and passed on to every MessageSampleLvl this section creates.
		 */
		public MessageCustomerLvl(ISSUE issue, String type) {
			this.type = type;
			this.customer = issue.getSample().getCustomer();

			// the clinic line is wrapped in control characters 1 and 2
			this.prefix = "  " + Character.toString((char) 1) + "Clinic: "
					+ issue.getSample().getCustomer().getCustomerName() + Character.toString((char) 2);

			this.map = new HashMap<>();
			this.issueIdList = new ArrayList<>();
			this.issueDetailList = new ArrayList<>();
		}

		/**
		 * Like the outer grouping, the first issue for a sample id creates its section and is then
		 * added to it. A bad type tag surfaces here as IssueException from the MessageSampleLvl
		 * constructor.
		 */
		public void addIssue(ISSUE issue) throws IssueException {
			this.issueDetailList.add(issue.getIssueDetail());

			if (!this.map.containsKey(issue.getSample().getSampleId())) {
					MessageSampleLvl sampleLvl = new MessageSampleLvl(issue.getSample(), this.type);
					this.map.put(issue.getSample().getSampleId(), sampleLvl);
			}

			this.map.get(issue.getSample().getSampleId()).addIssue(issue);
			this.issueIdList.add(issue.getIssueDetail().getId());
		}

		/**
		 * Always writes the clinic header, even when no issue has been added; samples follow in
		 * HashMap order, not in the order they were added.
		 */
		@Override
		public String toString() {
			StringBuffer result = new StringBuffer();
			result.append(LineBreaker);
			result.append(this.prefix);
			result.append(LineBreaker);

			for (MessageSampleLvl message : this.map.values()) {
				result.append(message.toString());
			}

			return result.toString();
		}

	}

	/**
	 * Sales-level email body: a greeting and intro chosen by type, one MessageCustomerLvl per
	 * customer, then a closing paragraph.
	 */
	private class MessageSalesLvl {
		private Sales sales;
		private List<Integer> issueIdList;
		private List<IssueDetail> issueDetailList;
		String type;
		String prefix;
		HashMap<String, MessageCustomerLvl> map;
		String suffix;

		public List<Integer> getIssueIdList() {
			return issueIdList;
		}

		public List<IssueDetail> getIssueDetailList() {
			return issueDetailList;
		}

		public Sales getSales() {
			return sales;
		}

		/**
		 * Builds the greeting from the sales person's trimmed first name and picks the intro and
		 * closing text for the tag. For a tag that matches neither type, only the greeting is set
		 * and suffix stays null.
		 */
		public MessageSalesLvl(ISSUE issue, String type) {
			this.type = type;
			this.sales = issue.getSample().getCustomer().getSales();

			StringBuffer prefixBuilder = new StringBuffer();
			prefixBuilder.append("Hi "+issue.getSample().getCustomer().getSales().getSalesFirstName()+",");
			prefixBuilder.append(LineBreaker+LineBreaker);

			// Missing-info wording: the intro names missing information and the closing asks for
			// help obtaining it.
			if (type.equalsIgnoreCase(EMAILMISSING)) {
				prefixBuilder
				.append("We received laboratory test orders with the following missing information:" + LineBreaker);

				StringBuffer suffixBuilder = new StringBuffer();
				suffixBuilder.append("Will you please assist us in obtaining that information at your earliest"+LineBreaker);
				suffixBuilder.append("opportunity? Please note that missing information may cause a delay in"+LineBreaker);
				suffixBuilder.append("test results and reporting." + LineBreaker);
				suffixBuilder.append(LineBreaker+"  Feel free to let us know if you have any questions."+
						LineBreaker + LineBreaker);
				this.suffix = suffixBuilder.toString();

			} else if (type.equalsIgnoreCase(EMAILTNP)) {
				// TNP wording: the intro reports TNPs from the lab and the closing asks the sales
				// person to advise clients.
				prefixBuilder.append("Lab notified us of TNPs that will affect test orders. Please see below:" 
				+ LineBreaker);

				StringBuffer suffixBuilder = new StringBuffer();
				suffixBuilder.append("Will you please advise your clients accordingly? Please let us know if"
						+ LineBreaker);
				suffixBuilder.append("you have any questions." + LineBreaker + LineBreaker);

				this.suffix = suffixBuilder.toString();
			} 

			this.prefix = prefixBuilder.toString();
			this.map = new HashMap<>();
			this.issueIdList = new ArrayList<>();
			this.issueDetailList = new ArrayList<>();
		}

		/**
		 * Records the issue id and detail at this level, then delegates to the customer section,
		 * which records them again for itself.
		 */
		public void addIssue(ISSUE issue) throws IssueException {
			this.issueDetailList.add(issue.getIssueDetail());
			this.issueIdList.add(issue.getIssueDetail().getId());

			// Customer sections are keyed by practice name, not id, so two customers with the same
			// name share one section, headed by whichever was added first.
			String name = issue.getSample().getCustomer().getCustomerName();

			if (this.type.equalsIgnoreCase(EMAILTNP)) {
				if (!map.containsKey(name)) {
					MessageCustomerLvl customerLvl = new MessageCustomerLvl(issue, this.type);
					map.put(name, customerLvl);
				}

				map.get(name).addIssue(issue);

			} else {
				if (!map.containsKey(name)) {
					MessageCustomerLvl customerLvl = new MessageCustomerLvl(issue, this.type);
					map.put(name, customerLvl);
				}

				map.get(name).addIssue(issue);
			}

		}

		/**
		 * Returns "" when no customer section exists; otherwise greeting and intro, each section
		 * in HashMap order, a blank line, and the closing text. generateDto appends the signature
		 * after this.
		 */
		@Override
		public String toString() {
			if (this.map == null || this.map.size() == 0) {
				return "";
			}

			StringBuffer result = new StringBuffer();
			result.append(this.prefix);

			for (MessageCustomerLvl message : this.map.values()) {
				result.append(message.toString());
			}

			result.append(LineBreaker);
			result.append(this.suffix);
			return result.toString();
		}

	}


}
