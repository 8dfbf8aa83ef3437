package main.java.report.constant;

/**
 * Data structure to encapsulate fields necessary to get reference range from db
 * The patients gender and age, along with the time the sample was taken is used to get reference ranges
 */
public class ReferenceRangeParams {

    /**
     * Gender is held as a raw string here, not converted to the Gender enum as in
     * PatientDetailsParams, so it is passed on exactly as given.
     */
    private String patient_gender;

    private int patient_age;

    /**
     * The sample time is kept as a string; no parsing or validation happens here.
     */
    private String time_of_sample;
    /**
     * Initializes this object
     * @param patient_gender        Gender of the patient
     * @param patient_age           Age of the patient
     * @param time_of_sample        Time the sample was taken
     */
    public ReferenceRangeParams(final String patient_gender, final int patient_age, final String time_of_sample){
        this.patient_gender = patient_gender;
        this.patient_age = patient_age;
        this.time_of_sample = time_of_sample;
    }

    public String getTime_of_sample() {
        return time_of_sample;
    }

    public int getPatient_age() {
        return patient_age;
    }

    public String getPatient_gender() {
        return patient_gender;
    }
}
