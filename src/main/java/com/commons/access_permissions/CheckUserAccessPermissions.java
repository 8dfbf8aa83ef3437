package main.java.com.commons.access_permissions;

import com.google.common.collect.ImmutableList;

import javax.servlet.http.HttpSession;

public class CheckUserAccessPermissions {
    /* For a user logged in with a Vibrant id, customer_id is -1.
     * The ids are then read from the temp attributes below, after checking access permissions.
     * If customer has access, then customer_id = customer_temp_id */
    public static final String CUSTOMER_ID_TEMP_ATTRIBUTE = "customer_temp_id";
    public static final String PATIENT_ID_TEMP_ATTRIBUTE = "patient_temp_id";
    public static final String CLINIC_ID_TEMP_ATTRIBUTE = "clinic_temp_id";
    public static final String DIETITIAN_ID_TEMP_ATTRIBUTE = "dietitian_temp_id";

    public static final String CUSTOMER_ID_ARR_ATTR = "customer_id_arr";

    /**
     * If user is logged in with a Vibrant ID we get the value of the customer_temp_id only if s/he
     * has customer access
     */
    public static final long getCustomerId(HttpSession session) {
        // Return codes: Long.MIN_VALUE means no session or no id attribute. -1 means a Vibrant-id
        // user without customer portal access or without a temp id set.
        if (session == null) {
            return Long.MIN_VALUE;
        }

        if (session.getAttribute("vibrant_id") != null) {
            long customer_id = -1;
            if (AccessPermissionsForRoles.checkCustomerPortalAccess(session)) {
                if (session.getAttribute(CUSTOMER_ID_TEMP_ATTRIBUTE) == null) {
                    return -1;
                }
                // The attribute must hold a Long; any other type throws ClassCastException on this
                // cast.
                customer_id = (long) session.getAttribute(CUSTOMER_ID_TEMP_ATTRIBUTE);
            }
            return customer_id;
        }

        if (session.getAttribute("customer_id") == null) {
            return Long.MIN_VALUE;
        }

        return (long) session.getAttribute("customer_id");
    }

    /**
     * If user is logged in with a Vibrant ID we get the value of the clinic_temp_id only if s/he
     * has customer access
     */
    public static final long getClinicId(HttpSession session) {
        // Uses the same return codes as getCustomerId. Vibrant-id users are also gated on customer
        // portal access here.
        if (session == null) {
            return Long.MIN_VALUE;
        }

        if (session.getAttribute("vibrant_id") != null) {
            long clinic_id = -1;
            if (AccessPermissionsForRoles.checkCustomerPortalAccess(session)) {
                if (session.getAttribute(CLINIC_ID_TEMP_ATTRIBUTE) == null) {
                    return -1;
                }
                clinic_id = (long) session.getAttribute(CLINIC_ID_TEMP_ATTRIBUTE);
            }
            return clinic_id;
        }

        if (session.getAttribute("clinic_id") == null) {
            return Long.MIN_VALUE;
        }

        return (long) session.getAttribute("clinic_id");
    }

    /**
     * Same return codes as getCustomerId. The temp id is read only with customer portal access.
     */
    public static final long getDietitianId(HttpSession session) {
        if (session == null) {
            return Long.MIN_VALUE;
        }

        if (session.getAttribute("vibrant_id") != null) {
            long dietitianId = -1;
            if (AccessPermissionsForRoles.checkCustomerPortalAccess(session)) {
                if (session.getAttribute(DIETITIAN_ID_TEMP_ATTRIBUTE) == null) {
                    return -1;
                }
                dietitianId = (long) session.getAttribute(DIETITIAN_ID_TEMP_ATTRIBUTE);
            }
            return dietitianId;
        }

        if (session.getAttribute("dietitian_id") == null) {
            return Long.MIN_VALUE;
        }

        return (long) session.getAttribute("dietitian_id");
    }

    /**
     * If user is logged in with a Vibrant ID we get the value of the patient_temp_id only if s/he
     * has patient access
     */
    public static final long getPatientId(HttpSession session) {
        // Same return codes as getCustomerId, but gated on patient portal access.
        if (session == null) {
            return Long.MIN_VALUE;
        }

        if (session.getAttribute("vibrant_id") != null) {
            long patient_id = -1;
            if (AccessPermissionsForRoles.checkPatientPortalAccess(session)) {
                if (session.getAttribute(PATIENT_ID_TEMP_ATTRIBUTE) == null) {
                    return -1;
                }
                patient_id = (long) session.getAttribute(PATIENT_ID_TEMP_ATTRIBUTE);
            }
            return patient_id;
        }

        if (session.getAttribute("patient_id") == null) {
            return Long.MIN_VALUE;
        }

        return (long) session.getAttribute("patient_id");
    }

    /**
     * Long.MIN_VALUE when there is no session, -1 when the user did not log in with a Vibrant id.
     */
    public static final long getVibrantId(HttpSession session) {
        if (session == null) {
            return Long.MIN_VALUE;
        }

        if (session.getAttribute("vibrant_id") != null) {
            return (long) session.getAttribute("vibrant_id");
        }

        return -1;
    }

    public static final boolean checkClinicAccessToCustomer(HttpSession session, long customerId) {
        long clinicId = getClinicId(session);
        // Both -1 and Long.MIN_VALUE fall here, so no clinic means no access.
        if (clinicId <= 0) {
            return false;
        }

        // When a positive clinic id is present, the customer id list attribute must be set, or
        // contains throws NullPointerException. customerId is boxed to Long for the lookup.
        ImmutableList<Long> customerIdArr = (ImmutableList<Long>) session.getAttribute(CUSTOMER_ID_ARR_ATTR);
        return customerIdArr.contains(customerId);
    }
}
