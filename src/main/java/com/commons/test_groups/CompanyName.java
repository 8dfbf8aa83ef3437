package main.java.com.commons.test_groups;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * This Enum defines the company names used by various tests group (and tests) 
 */
public enum CompanyName {
     
    /**
     * Gson reads and writes this constant using the same text as its display name, so JSON and
     * getCompanyName agree.
     */
    @SerializedName("Vibrant Wellness")
    VIBRANT_WELLNESS	("Vibrant Wellness"),
    @SerializedName("Vibrant Genomics")
    VIBRANT_GENOMICS	("Vibrant Genomics"),
    @SerializedName("Vibrant America")
    VIBRANT_AMERICA	    ("Vibrant America");
    
    // The private companyName  data item, must only be modified by the
    // constructor.
    private String companyName;

    // The lookup table used by the getValueOfCompany method. 
    private static final Map<String, CompanyName> COMPANY_NAME_HASH = 
            new HashMap<String, CompanyName>();

    /**
     * Instantiates a new company enumeration element.
     *
     * @param companyName the company name
     */
    private CompanyName(String companyName) {
        this.companyName = companyName;
    }

    static {
        // The table is filled here rather than in the constructor because an enum constructor
        // cannot use static fields. The map is created before this block runs, so it must stay
        // declared above it.
        for (CompanyName state : CompanyName.values()) {
            CompanyName.getLookup().put(state.getCompanyName(), state);
        }
    }

    /**
     * Retrieve an enum value based on the String representation of the company name.
     *
     * @param companyName the company name
     * @return the enum item
     */ 
    public static final CompanyName getValueOfCompany( String companyName ){
    	
    	// This is an exact, case-sensitive match on the display name. An unknown name or null
    	// returns null.
    	return CompanyName.getLookup().get( companyName );
    	
    }

    /**
     * Get the company name enum item's default String representation.
     *
     * @return the company name
     */
    public String getCompanyName(){
    	
    	return companyName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
    	
        return this.companyName;
    }

    /**
     * Gets the lookup table.
     *
     * @return the lookup table
     */
    public static Map<String, CompanyName> getLookup() {
        // This returns the live table, not a copy.
        return COMPANY_NAME_HASH;
    }
}
