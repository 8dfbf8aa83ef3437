/*
 * Holds one payer's name, id, contact details, payer category and claim channel. All of these are
 * set only by the constructor and read through getters. Two nested enums pair each constant with a
 * display label. When each enum class loads, it builds a map from label to constant, so a label
 * can be turned back into its constant with get.
 */
package main.java.ordering.constant;

import java.util.EnumSet;
import java.util.HashMap;

public class InsuranceCompany {
	private String payerName;
	private String payerId;
	private String companyAddress;
	private String companyCity;
	private String companyState;
	private String companyZipCode;
	private String companyEmail;
	private String companyPhone;
	private InsCompanyType companyType;
	private InsCompanyBillingType companyBillingType;
	
	/**
	 * Payer category. Each constant carries the label that getCompanyType returns.
	 */
	public enum InsCompanyType {
		OTHER("Other"),
		MEDICARE("Medicare"),
		TRICARE_CHAMPUS("Tricare Champus"),
		CHAMPVA("ChampVA"),
		GROUP_HEALTH_PLAN("Group Health Plan"),
		FECA_PLK_LUNG("Feca Plk Lung"),
		COMMERCIAL("Commercial"),
		SELF_PAY("Self-Pay"),
		WORKERS_COMP("Workers Comp"),
		PERSONAL_INJURY("Personal Injury"),
		AUTO("Auto"),
		EAP("EAP"),
		;

		private String companyType;
	   
	    /**
	     * The static block below fills this from every constant's label. All twelve labels differ,
	     * so no entry overwrites another.
	     */
	    private static final HashMap<String, InsCompanyType> lookup = new HashMap<String, InsCompanyType>();

	    static {
	        for (InsCompanyType s : EnumSet.allOf(InsCompanyType.class))
	            lookup.put(s.getCompanyType(), s);
	    }

	    private InsCompanyType(String companyType){
	    	this.companyType = companyType;
	    }
	    
	    public String getCompanyType(){
	    	return this.companyType;
	    }
	    
	    /**
	     * Exact, case-sensitive lookup by label. get("Self-Pay") gives SELF_PAY, but "self-pay",
	     * an unknown label or null gives null instead of an exception, so callers must check the
	     * result.
	     */
	    public static InsCompanyType get(String companyType){
			return lookup.get(companyType);
		}
		 
	}
	
	/**
	 * Claim submission channel, with the labels "EDI" and "Paper".
	 */
	public enum InsCompanyBillingType{
		EDI("EDI"),
		PAPER("Paper"),
		;
		
		private String billingType;
		   
	    private static final HashMap<String, InsCompanyBillingType> lookup = new HashMap<String, InsCompanyBillingType>();

	    static {
	        for (InsCompanyBillingType s : EnumSet.allOf(InsCompanyBillingType.class))
	            lookup.put(s.getBillingType(), s);
	    }

	    private InsCompanyBillingType(String billingType){
	    	this.billingType = billingType;
	    }
	    
	    public String getBillingType(){
	    	return this.billingType;
	    }
	    
	    /**
	     * Works like InsCompanyType.get and returns null on a miss: "Paper" gives PAPER, while
	     * "PAPER" gives null.
	     */
	    public static InsCompanyBillingType get(String billingType){
			return lookup.get(billingType);
		}
		 
	}
	
	public String getPayerName() {
		return payerName;
	}

	public String getPayerId() {
		return payerId;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyCity() {
		return companyCity;
	}

	public String getCompanyState() {
		return companyState;
	}

	public String getCompanyZipCode() {
		return companyZipCode;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public InsCompanyType getCompanyType() {
		return companyType;
	}

	public InsCompanyBillingType getCompanyBillingType() {
		return companyBillingType;
	}

	/**
	 * Stores each argument as given and checks none for null or format. With no setters, these
	 * values last for the object's lifetime.
	 */
	public InsuranceCompany(String payerName, String payerId, String companyAddress, String companyCity,
			String companyState, String companyZipCode, String companyEmail, String companyPhone,
			InsCompanyType companyType, InsCompanyBillingType companyBillingType) {
		this.payerName = payerName;
		this.payerId = payerId;
		this.companyAddress = companyAddress;
		this.companyCity = companyCity;
		this.companyState = companyState;
		this.companyZipCode = companyZipCode;
		this.companyEmail = companyEmail;
		this.companyPhone = companyPhone;
		this.companyType = companyType;
		this.companyBillingType = companyBillingType;
	}
	
}
