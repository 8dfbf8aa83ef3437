/*
 * Maps each AccessRole to its portal flags and answers access questions from a session. The three
 * portal checks read the role list stored under "access_roles" and OR together one flag across all
 * roles, so a single granting role is enough. checkAccessToResource works differently: it
 * intersects the user's roles with the roles allowed for a resource. Its session overload returns
 * false before any role lookup when there is no session or no role attribute.
 */
package main.java.com.commons.access_permissions;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Collections;

import javax.servlet.http.HttpSession;

import main.java.com.commons.audit.SessionAttributesForAudit.AccessRole;
import main.java.common.utils.UtilityFunctions;

public class AccessPermissionsForRoles {

	/**
	 * Example: a session holding SALES and BILLING gets false|false, so no customer access, and
	 * false|true, so internal access.
	 */
	public static final ImmutableMap<AccessRole, AccessObjects> PERMISSIONS_FOR_EACH_ROLE =
		new ImmutableMap.Builder<AccessRole, AccessObjects>()
			.put(AccessRole.CUSTOMER, new AccessObjects(true, false, false))
			.put(AccessRole.PATIENT, new AccessObjects(false, true, false))
			.put(AccessRole.IT_ADMIN, new AccessObjects(true, true, true))
			.put(AccessRole.SALES, new AccessObjects(false, false, false))
			.put(AccessRole.ORDERING_AND_RECEIVING, new AccessObjects(false, false, true))
			.put(AccessRole.LAB_ADMIN, new AccessObjects(false, false, true))
			.put(AccessRole.LAB_ASSISTANT, new AccessObjects(false, false, true))
			.put(AccessRole.CUSTOMER_SERVICES, new AccessObjects(true, true, true))
			.put(AccessRole.BILLING, new AccessObjects(false, false, true))
			.put(AccessRole.CLINIC, new AccessObjects(true, false, false))
			.put(AccessRole.DIETITIAN, new AccessObjects(true, false, false))
			.put(AccessRole.UNDEFINED, new AccessObjects(false, false, false))
			.build();

	/**
	 * Expects an ImmutableList under "access_roles" whose every role is a key of the map above. An
	 * empty list yields false.
	 */
	public static final boolean checkCustomerPortalAccess(HttpSession session) {
		@SuppressWarnings("unchecked") ImmutableList<AccessRole> access_roles = (ImmutableList<AccessRole>) session.getAttribute(
			"access_roles");

		boolean customer_portal_access = false;
		for (AccessRole role : access_roles) {
			AccessObjects obj = PERMISSIONS_FOR_EACH_ROLE.get(role);
			// The non-short-circuit | keeps scanning, but the result stays true once any role has
			// granted access.
			customer_portal_access = customer_portal_access | obj.isCustomer_portal_access();
		}
		return customer_portal_access;
	}

	public static final boolean checkPatientPortalAccess(HttpSession session) {
		@SuppressWarnings("unchecked") ImmutableList<AccessRole> access_roles = (ImmutableList<AccessRole>) session.getAttribute(
			"access_roles");

		boolean patient_portal_access = false;
		for (AccessRole role : access_roles) {
			AccessObjects obj = PERMISSIONS_FOR_EACH_ROLE.get(role);
			patient_portal_access = patient_portal_access | obj.isPatient_portal_access();
		}
		return patient_portal_access;
	}

	public static final boolean checkInternalPortalAccess(HttpSession session) {
		@SuppressWarnings("unchecked") ImmutableList<AccessRole> access_roles = (ImmutableList<AccessRole>) session.getAttribute(
			"access_roles");

		boolean internal_portal_access = false;
		for (AccessRole role : access_roles) {
			AccessObjects obj = PERMISSIONS_FOR_EACH_ROLE.get(role);
			internal_portal_access = internal_portal_access | obj.isInternal_portal_access();
		}
		return internal_portal_access;
	}

	/**
	 * True when the collections share at least one role, and false when either one is empty.
	 */
	public static final boolean checkAccessToResource(Collection<AccessRole> userRoles, Collection<AccessRole> allowedAccessRoles) {
		return !Collections.disjoint(userRoles, allowedAccessRoles);
	}

	/**
	 * Checks whether user has a role that is allowed to access this resource (api or link)
	 */
	public static final boolean checkAccessToResource(HttpSession session, Collection<AccessRole> allowedAccessRoles) {
		// A session without roles counts as no access, so the role lookup below never sees a
		// missing attribute.
		if (session == null || session.getAttribute("access_roles") == null) {
			return false;
		}
		ImmutableList<AccessRole> userRoles = UtilityFunctions.getAccessRoles(session);
		return checkAccessToResource(userRoles, allowedAccessRoles);
	}
}
