/*
 * Drives the access helpers with mock sessions built the way a web login leaves them, and checks
 * their answers. It covers which portals and resources a session's roles open, which user ids a
 * session acts for, which client addresses count as internal, and which login names are valid or
 * already taken. The login and request helpers are also used by AuditLogTest. The uniqueness test
 * depends on the rows loginTables inserts before any test, one per login table, and reads the
 * matched user from a private field of LoginUsername.
 */
package lis.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.google.common.collect.ImmutableList;

import lis.Db;
import main.java.com.commons.access_permissions.AccessPermissionsForRoles;
import main.java.com.commons.access_permissions.AdministratorLogin;
import main.java.com.commons.access_permissions.CheckUserAccessPermissions;
import main.java.com.commons.access_permissions.LoginUsername;
import main.java.com.commons.audit.SessionAttributesForAudit.AccessRole;
import main.java.com.commons.audit.SessionAttributesForAudit.UserGroup;
import main.java.common.utils.DataBaseUtility;
import main.java.common.utils.EventLog;
import main.java.lis.constant.PConstants;

/** Portal access by role, the effective ids of a session, the internal address check and login names. */
class AccessRolesTest {

	/** A session as the web login leaves it: roles, login time and the user's id under its group. */
	static MockHttpSession login(String idAttribute, long id, AccessRole... roles) {
		MockHttpSession session = new MockHttpSession();
		// Roles are stored as an immutable list under access_roles, the attribute the portal and
		// resource checks read.
		session.setAttribute("access_roles", ImmutableList.copyOf(roles));
		// A login time is set because the audit code copies it into each record.
		session.setAttribute("login_time", new Timestamp(System.currentTimeMillis()));
		// The attribute name carries the user group, such as customer_id or patient_id, and the id
		// is stored as a boxed Long.
		session.setAttribute(idAttribute, id);
		// A MockHttpSession starts as new, and AuditLogTest expects no audit record for a new
		// session, so this marks it as an existing one.
		session.setNew(false);
		return session;
	}

	@BeforeAll
	static void loginTables() throws Exception {
		// Each fixed id is deleted and then inserted with a u81_ name, one row in each of the five
		// login tables, so the uniqueness test finds every name in its own table.
		Db.exec("DELETE FROM patient_profile.patient_additional_details WHERE patient_id = 810001",
				"DELETE FROM vibrant_america_information.dietitian_login WHERE dietitian_id = 810002",
				"DELETE FROM vibrant_america_information.customer_details WHERE customer_id = 810003",
				"DELETE FROM vibrant_america_information.multi_account_login WHERE account_id = 810004",
				"DELETE FROM vibrant_america_information.vibrant_website_login WHERE vibrant_user_id = 810005",
				"INSERT INTO patient_profile.patient_additional_details (patient_id, patient_username) VALUES (810001, 'u81_patient')",
				"INSERT INTO vibrant_america_information.dietitian_login (dietitian_id, username) VALUES (810002, 'u81_dietitian')",
				"INSERT INTO vibrant_america_information.customer_details (customer_id, customer_login_name) VALUES (810003, 'u81_doctor')",
				"INSERT INTO vibrant_america_information.multi_account_login (account_id, username) VALUES (810004, 'u81_clinic')",
				"INSERT INTO vibrant_america_information.vibrant_website_login (vibrant_user_id, vibrant_username) VALUES (810005, 'u81_staff')");
	}

	@Test
	void portalAccessFollowsTheSessionRoles() {
		MockHttpSession customer = login("customer_id", 810003L, AccessRole.CUSTOMER);
		// A customer role opens only the customer portal.
		assertTrue(AccessPermissionsForRoles.checkCustomerPortalAccess(customer));
		assertFalse(AccessPermissionsForRoles.checkPatientPortalAccess(customer));
		assertFalse(AccessPermissionsForRoles.checkInternalPortalAccess(customer));

		// Any one role that grants access is enough.
		MockHttpSession staff = login("vibrant_id", 810005L, AccessRole.SALES, AccessRole.LAB_ADMIN);
		assertTrue(AccessPermissionsForRoles.checkInternalPortalAccess(staff));
		assertFalse(AccessPermissionsForRoles.checkCustomerPortalAccess(staff));
		// A customer-services role on its own is expected to open the patient portal.
		assertTrue(AccessPermissionsForRoles.checkPatientPortalAccess(login("vibrant_id", 810005L, AccessRole.CUSTOMER_SERVICES)));
		// A session whose role list is empty opens no portal.
		assertFalse(AccessPermissionsForRoles.checkInternalPortalAccess(login("vibrant_id", 810005L)));

		ImmutableList<AccessRole> billing = ImmutableList.of(AccessRole.BILLING, AccessRole.IT_ADMIN);
		// checkAccessToResource takes a session or a bare role list and is true when it shares at
		// least one role with the allowed list, e.g. [SALES, LAB_ADMIN] against [LAB_ADMIN].
		assertTrue(AccessPermissionsForRoles.checkAccessToResource(staff, ImmutableList.of(AccessRole.LAB_ADMIN)));
		assertFalse(AccessPermissionsForRoles.checkAccessToResource(customer, billing));
		assertTrue(AccessPermissionsForRoles.checkAccessToResource(List.of(AccessRole.IT_ADMIN), billing));
		// An empty role list shares nothing with the allowed list, so it is refused.
		assertFalse(AccessPermissionsForRoles.checkAccessToResource(List.of(), billing));
		// No session or no roles: resources are refused, the portal checks throw.
		assertFalse(AccessPermissionsForRoles.checkAccessToResource((MockHttpSession) null, billing));
		assertFalse(AccessPermissionsForRoles.checkAccessToResource(new MockHttpSession(), billing));
		// Unlike checkAccessToResource, the portal checks do not guard against a session without
		// access_roles.
		assertThrows(NullPointerException.class, () -> AccessPermissionsForRoles.checkCustomerPortalAccess(new MockHttpSession()));
	}

	@Test
	void effectiveIdsComeFromTheLoginOrTheTempIdsOfStaff() {
		MockHttpSession customer = login("customer_id", 810003L, AccessRole.CUSTOMER);
		// For a customer only the customer id is set; clinic and patient ids come back as
		// Long.MIN_VALUE, but the staff id as -1, so the two sentinels must not be treated as one.
		assertEquals(810003L, CheckUserAccessPermissions.getCustomerId(customer));
		assertEquals(Long.MIN_VALUE, CheckUserAccessPermissions.getClinicId(customer));
		assertEquals(Long.MIN_VALUE, CheckUserAccessPermissions.getPatientId(customer));
		assertEquals(-1L, CheckUserAccessPermissions.getVibrantId(customer));
		assertEquals(810001L, CheckUserAccessPermissions.getPatientId(login("patient_id", 810001L, AccessRole.PATIENT)));
		assertEquals(810002L, CheckUserAccessPermissions.getDietitianId(login("dietitian_id", 810002L, AccessRole.DIETITIAN)));
		// A null session gives Long.MIN_VALUE for both the customer and the staff id.
		assertEquals(Long.MIN_VALUE, CheckUserAccessPermissions.getCustomerId(null));
		assertEquals(Long.MIN_VALUE, CheckUserAccessPermissions.getVibrantId(null));

		// Staff act for a customer through the temp ids, only with the portal access they need.
		MockHttpSession service = login("vibrant_id", 810005L, AccessRole.CUSTOMER_SERVICES);
		// The temp attributes hold the customer, patient and dietitian that a staff user acts for.
		service.setAttribute(CheckUserAccessPermissions.CUSTOMER_ID_TEMP_ATTRIBUTE, 810003L);
		service.setAttribute(CheckUserAccessPermissions.PATIENT_ID_TEMP_ATTRIBUTE, 810001L);
		service.setAttribute(CheckUserAccessPermissions.DIETITIAN_ID_TEMP_ATTRIBUTE, 810002L);
		assertEquals(810005L, CheckUserAccessPermissions.getVibrantId(service));
		assertEquals(810003L, CheckUserAccessPermissions.getCustomerId(service));
		assertEquals(810001L, CheckUserAccessPermissions.getPatientId(service));
		assertEquals(810002L, CheckUserAccessPermissions.getDietitianId(service));
		// No clinic temp id is set, and the staff session's clinic id comes back as -1.
		assertEquals(-1L, CheckUserAccessPermissions.getClinicId(service));
		MockHttpSession lab = login("vibrant_id", 810005L, AccessRole.LAB_ADMIN);
		lab.setAttribute(CheckUserAccessPermissions.CUSTOMER_ID_TEMP_ATTRIBUTE, 810003L);
		// LAB_ADMIN lacks customer portal access, as checked above, so the temp customer id is
		// ignored and both ids come back as -1.
		assertEquals(-1L, CheckUserAccessPermissions.getCustomerId(lab));
		assertEquals(-1L, CheckUserAccessPermissions.getPatientId(lab));

		MockHttpSession clinic = login("clinic_id", 810004L, AccessRole.CLINIC);
		// A clinic session carries a list of customer ids, and access is membership in that list:
		// 810006 is in it, 810007 is not.
		clinic.setAttribute(CheckUserAccessPermissions.CUSTOMER_ID_ARR_ATTR, ImmutableList.of(810003L, 810006L));
		assertTrue(CheckUserAccessPermissions.checkClinicAccessToCustomer(clinic, 810006L));
		assertFalse(CheckUserAccessPermissions.checkClinicAccessToCustomer(clinic, 810007L));
		// A customer session holds no such list, so even its own id is refused.
		assertFalse(CheckUserAccessPermissions.checkClinicAccessToCustomer(customer, 810003L));
	}

	@Test
	void internalAddressesAreThoseOfTheLabNetworkAndThisHost() {
		EventLog log = new EventLog(AccessRolesTest.class.getName());
		// Expected inside: loopback, the 10.x, 192.168.x and 172.16.x private ranges, an IPv6
		// link-local address and 0.0.0.0.
		for (String ip : new String[] { "127.0.0.1", "10.8.1.2", "192.168.1.5", "172.16.0.9", "fe80::1", "0.0.0.0" })
			assertTrue(AdministratorLogin.CheckInternalIp(request(ip), log), ip);
		// Public and documentation-range addresses, IPv4 and IPv6, are expected outside.
		for (String ip : new String[] { "8.8.8.8", "203.0.113.10", "2001:db8::1" })
			assertFalse(AdministratorLogin.CheckInternalIp(request(ip), log), ip);
		// An address that cannot be parsed is logged and counts as outside.
		assertFalse(AdministratorLogin.CheckInternalIp(request("[::1"), log));
	}

	static MockHttpServletRequest request(String ip) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/lis/report");
		request.setRemoteAddr(ip);
		return request;
	}

	@Test
	void loginNameRules() {
		LoginUsername names = new LoginUsername();
		// Length limits are inclusive: u81_abcd has 8 characters and u81_abcdefghijkl has 16, and
		// both pass with a null result.
		assertNull(names.checkValidUserName("u81_abcd"));
		assertNull(names.checkValidUserName("u81_abcdefghijkl"));
		assertEquals("Username cannot be empty!", names.checkValidUserName(null));
		// Messages are compared word for word, so any change to their text must be made here too.
		assertEquals("Username should be atleast 8 characters in length.", names.checkValidUserName("u81_abc"));
		assertEquals("Username should be atmost 16 characters in length.", names.checkValidUserName("u81_abcdefghijklm"));
		// The forbidden words are matched without regard to case, as ADMIN1 shows.
		assertEquals("Username cannot contain the words admin or vibrant.", names.checkValidUserName("u81_ADMIN1"));
		assertEquals("Username cannot contain the words admin or vibrant.", names.checkValidUserName("u81_Vibrant"));
		// Hyphen and dot are refused; the passing names use only letters, digits and underscore.
		assertEquals("Contains illegal characters! Only _ char allowed!", names.checkValidUserName("u81-name.x"));
	}

	@Test
	void aLoginNameIsUniqueOverTheFiveLoginTables() throws Exception {
		LoginUsername names = new LoginUsername();
		try (DataBaseUtility db = new DataBaseUtility("", PConstants.SERVER)) {
			// Each row pairs a name inserted by loginTables with the id and group it must resolve
			// to.
			Object[][] taken = { { "u81_patient", 810001L, UserGroup.PATIENT }, { "u81_dietitian", 810002L, UserGroup.DIETITIAN },
					{ "u81_doctor", 810003L, UserGroup.CUSTOMER }, { "u81_clinic", 810004L, UserGroup.CLINIC },
					{ "u81_staff", 810005L, UserGroup.INTERNAL } };
			for (Object[] row : taken) {
				// false means the name is taken; the call also leaves the matched user in the
				// private userDetails field, which is read before the next call replaces it.
				assertFalse(names.checkUniqueUserName((String) row[0], db), (String) row[0]);
				LoginUsername.UserDetails match = userDetails(names);
				assertEquals(row[1], match.getUserId());
				assertSame(row[2], match.getUserGroup());
			}
			assertTrue(names.checkUniqueUserName("u81_free_name", db));
			// A free name leaves userId at -1.
			assertEquals(-1L, userDetails(names).getUserId());
		}
	}

	static LoginUsername.UserDetails userDetails(LoginUsername names) throws Exception {
		// Reads the private field by reflection, so renaming it in LoginUsername breaks this
		// helper at run time, not at compile time.
		Field field = LoginUsername.class.getDeclaredField("userDetails");
		field.setAccessible(true);
		return (LoginUsername.UserDetails) field.get(names);
	}

	@Test
	void loginNameMainChecksItsNameOnTheTestServer() {
		// main gets no arguments here; the expected output shows its own name failing the
		// forbidden-word rule and the lookup not finding that name.
		String out = captureOutput(() -> LoginUsername.main(new String[0]));
		assertTrue(out.contains("Username invalid!!!"), out);
		assertTrue(out.contains("Reason: Username cannot contain the words admin or vibrant."), out);
		assertTrue(out.contains("Username does not exist!!!"), out);
	}

	/** Standard output and error of the run, together. */
	static String captureOutput(Runnable run) {
		// Both streams are saved first so the finally block can put them back even if run throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// One autoflushing PrintStream serves both streams, so output and error text share one
		// buffer.
		PrintStream capture = new PrintStream(bytes, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			run.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// toString decodes the bytes with the platform's default charset.
		return bytes.toString();
	}
}
