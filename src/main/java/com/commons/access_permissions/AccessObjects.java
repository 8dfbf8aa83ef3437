/*
 * Holds three portal flags for one role: customer, patient and internal. The constructor sets them
 * and the getters read them, though the fields have package access.
 */
package main.java.com.commons.access_permissions;

public class AccessObjects {

	boolean customer_portal_access;
	boolean patient_portal_access;
	boolean internal_portal_access;

	public boolean isCustomer_portal_access() {
		return customer_portal_access;
	}

	public boolean isPatient_portal_access() {
		return patient_portal_access;
	}

	public boolean isInternal_portal_access() {
		return internal_portal_access;
	}

	public AccessObjects(boolean customer_portal_access, boolean patient_portal_access, boolean internal_portal_access) {
		this.customer_portal_access = customer_portal_access;
		this.patient_portal_access = patient_portal_access;
		this.internal_portal_access = internal_portal_access;
	}
}
