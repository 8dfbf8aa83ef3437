package main.java.report.constant;

import main.java.lis.constant.DiagnosisConstant;

/**
 * The class stores patient details to be displayed on the report
 */
public class PatientDetailsParams {

    /**
     * The patient id for the report
     */
    private long patient_id;

    /**
     * The patient's first name
     */
    private String patient_firstname;

    /**
     * The patient's last name
     */
    private String patient_lastname;

    /**
     * The patient's middle name
     */
    private String patient_middlename;

    /**
     * The patient's gender
     */
    private DiagnosisConstant.Gender patient_gender;

    /**
     * The patient's age
     */
    private int patient_age;

    /**
     * The unique medical record number for the patient
     * The Medical Record Number, or MRN, is the number given to patient at their first visit.
     * This number is unique to the patient, each patient will have their own MRN that never changes
     */
    private String patient_medical_record_number;

    /**
     * The patient's date of birth
     */
    private String patient_date_of_birth;

    /**
     * The address of the patient
     */
    private String patient_address;

    /**
     * The patient's city of residence
     */
    private String patient_city;

    /**
     * The patient's state of residence
     */
    private DiagnosisConstant.US_State patient_state;

    /**
     * The patient's zip code of residence
     */
    private String patient_zipcode;

    /**
     * The patient's phone number
     */
    private String patient_phone_number;

    /**
     * The patient's email_id
     */
    private String patient_email_id;

    /**
     * The patient's marital status
     */
    private DiagnosisConstant.Marital patient_marital;

    /**
     * The patient's suffix name
     */
    private DiagnosisConstant.Suffix patient_suffix;

    /**
     * The name for patient for addressing him
     */
    private DiagnosisConstant.Honorific patient_honorific;

    /**
     * The barcode that needs to be displayed on the report to track specimen
     */
    private String julien_barcode;

    /**
     * The date of the last LAB/GA Service
     */
    private String date_of_last_service;
    /**
     * An object of this class encapsulates the patient details that need to be printed on the report
     *
     * @param patient_id                    id of the patient
     * @param patient_firstname             first name of patient
     * @param patient_lastname              last name of patient
     * @param patient_middlename            middle name of patient
     * @param patient_gender                gender of the patient
     * @param patient_age                   age of the patient
     * @param patient_medical_record_number the medical record number
     * @param patient_date_of_birth         patient date of birth
     * @param patient_address               the address of the patient
     * @param patient_city                  the city to which the patient belongs
     * @param patient_state                 the state to which the patient belongs
     * @param patient_zipcode               ZIPCODE for the home address of the patient
     * @param patient_phone_number          phone number for the patient
     * @param patient_email_id              Email Id for the patient
     * @param patient_marital               marital status of the patient
     * @param patient_suffix                suffix of the patient's name
     * @param patient_honorific             honorific of the patient
     * @param julien_barcode                the barcode for tracking the specimen samples
     * @param date_of_last_service          date of the last LAB Service
     */
    public PatientDetailsParams(final long patient_id, final String patient_firstname, final String patient_lastname,
                                final String patient_middlename, final String patient_gender, final int patient_age,
                                final String patient_medical_record_number, final String patient_date_of_birth, final String patient_address,
                                final String patient_city, final String patient_state, final String patient_zipcode,
                                final String patient_phone_number, final String patient_email_id, final String patient_marital, final String patient_suffix,
                                final String patient_honorific,
                                final String julien_barcode, final String date_of_last_service) {
        // Most fields are stored as given. Only gender, state, marital status, suffix and
        // honorific are turned from strings into DiagnosisConstant enums, and their getters turn
        // them back into strings.
        this.patient_id = patient_id;
        this.patient_firstname = patient_firstname;
        this.patient_lastname = patient_lastname;
        this.patient_middlename = patient_middlename;
        // Unlike state, marital status, suffix and honorific below, gender is looked up with no
        // null check first. getPatient_gender dereferences whatever this lookup stores.
        this.patient_gender = DiagnosisConstant.Gender.get(patient_gender);
        this.patient_age = patient_age;
        this.patient_medical_record_number = patient_medical_record_number;
        // The date of birth is kept as the string passed in, with no parsing or format check.
        this.patient_date_of_birth = patient_date_of_birth;
        this.patient_address = patient_address;
        this.patient_city = patient_city;
        // A null state becomes UNKNOWN. A non-null value is matched only as an abbreviation, so
        // the caller must pass the abbreviated form.
        this.patient_state = (patient_state!=null)?DiagnosisConstant.US_State.valueOfAbbreviation(patient_state):DiagnosisConstant.US_State.UNKNOWN;
        this.patient_zipcode = patient_zipcode;
        this.patient_phone_number = patient_phone_number;
        this.patient_email_id = patient_email_id;
        // Null defaults differ by field: marital status and honorific fall back to DECLINE, and
        // suffix falls back to NONE. This gives a missing value an enum to print.
        this.patient_marital = (patient_marital!=null)?DiagnosisConstant.Marital.get(patient_marital):DiagnosisConstant.Marital.DECLINE;
        this.patient_suffix = (patient_suffix!=null)?DiagnosisConstant.Suffix.get(patient_suffix):DiagnosisConstant.Suffix.NONE;
        this.patient_honorific = (patient_honorific!=null)?DiagnosisConstant.Honorific.get(patient_honorific):DiagnosisConstant.Honorific.DECLINE;
        this.julien_barcode = julien_barcode;
        this.date_of_last_service = date_of_last_service;
    }

    public String getPatient_firstname() {
        return patient_firstname;
    }

    public String getJulien_barcode() {
        return julien_barcode;
    }

    public String getDate_of_last_service() {
        return date_of_last_service;
    }

    public String getPatient_lastname() {
        return patient_lastname;
    }

    public String getPatient_middlename() {
        return patient_middlename;
    }

    /**
     * Returns the gender's string form rather than the enum, the same kind of value the
     * constructor accepted.
     */
    public String getPatient_gender() {
        return patient_gender.getGender();
    }

    public int getPatient_age() {
        return patient_age;
    }

    /**
     * Gets the patient's medical record number
     *
     * @return patient medical record number
     */
    public String getPatient_medicare_number() {
        // Despite the getter's name, this returns the medical record number.
        return patient_medical_record_number;
    }

    public String getPatient_date_of_birth() {
        return patient_date_of_birth;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public String getPatient_city() {
        return patient_city;
    }

    public String getPatient_state() {
        // Returns the abbreviation, so a state given as an abbreviation reads back in the same
        // form. A null state reads back as UNKNOWN's abbreviation.
        return patient_state.getAbbreviation();
    }

    public String getPatient_zipcode() {
        return patient_zipcode;
    }

    public String getPatient_phone_number() {
        return patient_phone_number;
    }

    public String getPatient_email_id() {
        return patient_email_id;
    }

    public String getPatient_marital() {
        return patient_marital.getStatus();
    }

    public String getPatient_suffix() {
        return patient_suffix.getStatus();
    }

    public String getPatient_honorific() {
        return patient_honorific.getValue();
    }

    public long getPatient_id() {
        return patient_id;
    }

    /**
     * The last-service date is the only patient field that can change after construction.
     */
    public void setDate_of_last_service(String date_of_last_service) {
        this.date_of_last_service = date_of_last_service;
    }
}
