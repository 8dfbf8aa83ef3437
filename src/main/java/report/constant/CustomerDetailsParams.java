/*
 * Holds one customer's identifying and contact details for report output. The constructor takes
 * all thirteen values and every field is private with only a getter, so the values cannot be
 * changed after construction through this class. No value is checked or changed on the way in, and
 * null strings are stored and returned as given.
 */
package main.java.report.constant;

public class CustomerDetailsParams {

    private long customer_id;
    private String customer_firstname;
    private String customer_lastname;
    private String customer_suffix;
    private String customer_clinic_name;
    private String customer_address;
    private String customer_state;
    private String customer_city;
    private String customer_zipcode;
    private String customer_fax;
    private String customer_phone_number;
    private String customer_email_id;
    private String customer_provider_NPI;

    /**
     * Callers must pass arguments in this parameter order: id, first name, last name, suffix,
     * clinic, address, state, city, zipcode, fax, phone, email, NPI. The assignment order below
     * differs, but each field is assigned from the parameter of its own name.
     */
    public CustomerDetailsParams(long customer_id, String customer_firstname, String customer_lastname,
            String customer_suffix, String customer_clinic_name, String customer_address,
            String customer_state, String customer_city,
            String customer_zipcode, String customer_fax,
            String customer_phone_number, String customer_email_id, String customer_provider_NPI) {
        // Calls the Object constructor, which sets nothing here.
        super();
        this.customer_id = customer_id;
        this.customer_firstname = customer_firstname;
        this.customer_lastname = customer_lastname;
        this.customer_suffix = customer_suffix;
        this.customer_clinic_name = customer_clinic_name;
        this.customer_address = customer_address;
        this.customer_phone_number = customer_phone_number;
        this.customer_email_id = customer_email_id;
        this.customer_state = customer_state;
        this.customer_city = customer_city;
        this.customer_zipcode = customer_zipcode;
        this.customer_fax = customer_fax;
        this.customer_provider_NPI = customer_provider_NPI;
    }

    public String getCustomer_firstname() {
        return this.customer_firstname;
    }

    public String getCustomer_lastname() {
        return this.customer_lastname;
    }

    public String getCustomer_suffix() {
        return this.customer_suffix;
    }

    public String getCustomer_clinic_name() {
        return this.customer_clinic_name;
    }

    public String getCustomer_address() {
        return this.customer_address;
    }

    public String getCustomer_state() {
        return this.customer_state;
    }

    public String getCustomer_city() {
        return this.customer_city;
    }

    public String getCustomer_zipcode() {
        return this.customer_zipcode;
    }

    public String getCustomer_fax() {
        return this.customer_fax;
    }

    public String getCustomer_phone_number() {
        return this.customer_phone_number;
    }

    public String getCustomer_email_id() {
        return this.customer_email_id;
    }

    /**
     * The numeric id, unlike the other getters, which return strings.
     */
    public long getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_provider_NPI() {
        return customer_provider_NPI;
    }
}
