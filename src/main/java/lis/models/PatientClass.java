/*
 * A mutable record that carries one patient's identity, demographics and contact fields together
 * with the samples tied to it. Every field is filled through its own setter, with no checks
 * between them. The birth date and the day count both feed getAgeInYears, which prefers the date.
 * The sample list is handed out live and is only swapped wholesale by setSampleClass.
 */
package main.java.lis.models;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import main.java.lis.constant.DiagnosisConstant;

/**
 * Patient record of one sample, as PatientFunctions.getPatientInformation reads it from
 * patient_details and sample_data. Age is kept in days; the birth date as "yyyy-MM-dd".
 */
public class PatientClass {

    private long sampleID;
    private String julienBarcode;
    private long patientID;
    private long customerID;
    private String firstName;
    private String lastName;
    private String middleName;
    /**
     * Whole days, used by getAgeInYears only when the birth date cannot be parsed; for example
     * 7305 days gives 20 years there.
     */
    private int age;
    private DiagnosisConstant.Gender gender;
    /**
     * Must be ISO text that LocalDate.parse accepts, or the age in years is derived from the day
     * count instead.
     */
    private String doB;
    private String medicare_number;
    private String address;
    private String city;
    private String state;
    private String zipcode;
    private String email;
    private String phone_number;
    private DiagnosisConstant.Marital marital;
    private DiagnosisConstant.Suffix suffix;
    private DiagnosisConstant.Honorific honorific;
    /**
     * Starts as an empty list and setSampleClass always puts in a new list, so getSampleClass
     * never returns null.
     */
    private List<SampleClass> sampleClass = new ArrayList<>();

    public long getSampleID() {
        return sampleID;
    }

    public void setSampleID(long sampleID) {
        this.sampleID = sampleID;
    }

    public String getJulienBarcode() {
        return julienBarcode;
    }

    public void setJulienBarcode(String julienBarcode) {
        this.julienBarcode = julienBarcode;
    }

    public long getPatientID() {
        return patientID;
    }

    public void setPatientID(long patientID) {
        this.patientID = patientID;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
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

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * Age in days, as the master list ranges are kept.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Whole years from the birth date to today. Without a readable birth date the age in days is
     * converted instead.
     */
    public int getAgeInYears() {
        try {
            // Period counts completed years only, so the year before this year's birthday is
            // reached is not counted.
            return Period.between(LocalDate.parse(doB), LocalDate.now()).getYears();
        } catch (NullPointerException | DateTimeParseException e) {
            // The division by 365.25 allows for leap years, and the cast truncates: 7304 days
            // gives 19.997, which becomes 19.
            return (int) (age / 365.25);
        }
    }

    public DiagnosisConstant.Gender getGender() {
        return gender;
    }

    public void setGender(DiagnosisConstant.Gender gender) {
        this.gender = gender;
    }

    public String getDoB() {
        return doB;
    }

    public void setDoB(String doB) {
        this.doB = doB;
    }

    public String getMedicare_number() {
        return medicare_number;
    }

    public void setMedicare_number(String medicare_number) {
        this.medicare_number = medicare_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public DiagnosisConstant.Marital getMarital() {
        return marital;
    }

    public void setMarital(DiagnosisConstant.Marital marital) {
        this.marital = marital;
    }

    public DiagnosisConstant.Suffix getSuffix() {
        return suffix;
    }

    public void setSuffix(DiagnosisConstant.Suffix suffix) {
        this.suffix = suffix;
    }

    public DiagnosisConstant.Honorific getHonorific() {
        return honorific;
    }

    public void setHonorific(DiagnosisConstant.Honorific honorific) {
        this.honorific = honorific;
    }

    /**
     * The samples of this record; the sample it was read for comes first.
     */
    public List<SampleClass> getSampleClass() {
        // Returns the held list itself, not a copy, so a caller that adds or removes entries
        // changes this record's samples.
        return sampleClass;
    }

    /**
     * Makes the given sample the only one held.
     */
    public void setSampleClass(SampleClass sample) {
        // A fresh list is built rather than the old one cleared, so a list obtained earlier from
        // getSampleClass keeps its old contents and stops tracking this record. A null argument
        // leaves a single null entry.
        this.sampleClass = new ArrayList<>();
        this.sampleClass.add(sample);
    }
}
