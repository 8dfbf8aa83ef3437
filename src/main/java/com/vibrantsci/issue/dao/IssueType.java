package main.java.com.vibrantsci.issue.dao;

/**
 * Ids are lv2_type values. NOTE's 99999999 is the key Config.NOTE is read from.
 */
public enum IssueType {
    VG_PAYMENT_ERROR(1),
    //[vg $] site can only accept [vg amount] payment towards this accession. 
    VA_PAYMENT_ERROR(2),
    //site can only accept [vg amount] payment towards this accession. 
    VW_PAYMENT_ERROR(3),
    //site can only accept [vw amount] payment towards this accession. 
    ACCESSION_ERROR(5),
    // LIS System Record # does NOT match paperwork.
    PATIENT_GENDER_ERROR(6),
    // PATIENT GENDER in LIS System does NOT match paperwork.
    DATE_OF_BIRTH_ERROR(8),
    //Patient's DOB does not match in LIS System & paperwork.
    PATIENT_NAME_ERROR(9),
    // Patient's last name does not match in LIS System & paperwork.
    SAMPLE_COLLECTION_TIME_ERROR(19),
    TEST_ORDER_ERROR(20),
    // Test Orders in LIS System & paperwork do not match.
    PATIENT_ADDRESS_ERROR(29),
    /**
     * Id 7 is shared with MISSING_PATIENT_SIGN_DATE, so a lookup from id back to a constant cannot
     * be unique.
     */
    SIGNATURE_DATE_ERROR(7),       // shared
    DIAGNOSIS_CODES_ERROR(18),
    PATIENT_CITY_ERROR(30),
    PATIENT_STATE_ERROR(31),
    PATIENT_ZIPCODE_ERROR(32),
    CLIENT_ERROR(13),
    LAB_ERROR(17),
    TNP_ERROR(21),
    INSURANCE_ERROR(33),
    MISSING_PATIENT_SIGN_DATE(7), // shared
    MISSING_PATIENT_SIGN(36),
    MISSING_DOCTOR_SIGN(42),
    LAB_ERROR_OLD(99999995),  // replced by LAB_ERROR(17)
    OLD_ISSUE_SOLVED(99999998),
    TNP_ERROR_OLD(99999997), // replaced by TNP_ERROR(21)
    NOTE(99999999);

    private final int lv2TypeId;

    public int getLv2TypeId() {
        return lv2TypeId;
    }

    IssueType(int id) {
        lv2TypeId = id;
    }
}
