/*
 * Holds up to three insurance coverages for a patient, in primary, secondary and third slots. Each
 * slot is an InsuranceInfo, which bundles payer, plan and billing data with the insured person and
 * the patient. The coverage, insured and patient classes are inner, non-static classes, so each
 * instance must be created through an existing PatientInsuranceInfo, for example outer.new
 * InsuranceInfo(...). Two enums map lowercase labels back to constants. Unlike the lookups in
 * InsuranceCompany, they reject unknown labels with an exception.
 */
package main.java.ordering.constant;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;

import main.java.lis.constant.DiagnosisConstant;

public class PatientInsuranceInfo {
	
	private InsuranceInfo primaryInsurance;
	private InsuranceInfo secondaryInsurance;
	private InsuranceInfo thirdInsurance;
	
	/**
	 * Leaves all three slots null. Callers fill them through the setters and must handle null for
	 * any coverage that is absent.
	 */
	public PatientInsuranceInfo(){
		
	}
	
	

	/**
	 * Any slot may be null, and the slots are stored without any ordering check, so a secondary
	 * can exist with no primary.
	 */
	public PatientInsuranceInfo(InsuranceInfo primaryInsurance, InsuranceInfo secondaryInsurance,
			InsuranceInfo thirdInsurance) {
		super();
		this.primaryInsurance = primaryInsurance;
		this.secondaryInsurance = secondaryInsurance;
		this.thirdInsurance = thirdInsurance;
	}



	public InsuranceInfo getPrimaryInsurance() {
		return primaryInsurance;
	}

	public void setPrimaryInsurance(InsuranceInfo primaryInsurance) {
		this.primaryInsurance = primaryInsurance;
	}

	public InsuranceInfo getSecondaryInsurance() {
		return secondaryInsurance;
	}

	public void setSecondaryInsurance(InsuranceInfo secondaryInsurance) {
		this.secondaryInsurance = secondaryInsurance;
	}

	public InsuranceInfo getThirdInsurance() {
		return thirdInsurance;
	}

	public void setThirdInsurance(InsuranceInfo thirdInsurance) {
		this.thirdInsurance = thirdInsurance;
	}



	/**
	 * Policy holder's id and name, plus a relationship value from InsuranceRelationship. The
	 * constructor sets every field and no setters exist.
	 */
	public class PrimaryInsuredInfo {
		private long primaryInsuredId;
		private String firstName;
		private String lastName;
		private String middleName;
		private InsuranceRelationship relationship;
				
		public long getPrimaryInsuredId() {
			return primaryInsuredId;
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public String getMiddleName() {
			return middleName;
		}

		public InsuranceRelationship getRelationship() {
			return relationship;
		}

		public PrimaryInsuredInfo(long primaryInsuredId, String firstName, String lastName, String middleName,
				InsuranceRelationship relationship) {
			super();
			this.primaryInsuredId = primaryInsuredId;
			this.firstName = firstName;
			this.lastName = lastName;
			this.middleName = middleName;
			this.relationship = relationship;
		}
	
	}
	
	/**
	 * Patient name, birth date and address as recorded for a coverage. Gender and state use enums
	 * from DiagnosisConstant, and all fields are set only by the constructor.
	 */
	public class InsPatientInfo {
		
		private String firstName;
		private String lastName;
		private String middleName;
		private DiagnosisConstant.Gender gender;
		private java.util.Date dateOfBirth;
		private String addressLn1;
		private String addressLn2;
		private String city;
		private DiagnosisConstant.US_State state;
		private String zipcode;
		
		
		public String getFirstName() {
			return firstName;
		}
		public String getLastName() {
			return lastName;
		}
		public String getMiddleName() {
			return middleName;
		}
		public DiagnosisConstant.Gender getGender() {
			return gender;
		}
		public java.util.Date getDateOfBirth() {
			return dateOfBirth;
		}
		public String getAddressLn1() {
			return addressLn1;
		}
		public String getAddressLn2() {
			return addressLn2;
		}
		public String getCity() {
			return city;
		}
		public DiagnosisConstant.US_State getState() {
			return state;
		}
		public String getZipcode() {
			return zipcode;
		}
		public InsPatientInfo(String firstName, String lastName, String middleName, DiagnosisConstant.Gender gender,
				Date dateOfBirth, String addressLn1, String addressLn2, String city, DiagnosisConstant.US_State state,
				String zipcode) {
			super();
			this.firstName = firstName;
			this.lastName = lastName;
			this.middleName = middleName;
			this.gender = gender;
			this.dateOfBirth = dateOfBirth;
			this.addressLn1 = addressLn1;
			this.addressLn2 = addressLn2;
			this.city = city;
			this.state = state;
			this.zipcode = zipcode;
		}
		
		
	}
	
	/**
	 * One coverage. It holds the coverage and payer ids, the payer category and billing type as
	 * plain strings, member and plan identifiers, authorisation and signature flags, cost amounts,
	 * the insured and patient records, an int billing flag and an eligibility status.
	 */
	public class InsuranceInfo {
		private long insuranceId;
		private long insuranceCompanyId;
		private String companyType;
		private String insuranceCompanyBillingType;
		private String subscribeId;
		private String groupNumber;
		private String planName;
		private boolean insuranceAuthorizaton;
		/**
		 * These are boxed, so a missing amount can be null. Unboxing a null deductible or copay
		 * into a double throws NullPointerException.
		 */
		private Double deductible;
		private Double copay;
		private boolean insuranceSignature;
		private String signatureDate;
		private PrimaryInsuredInfo primaryInsuredInfo;
		private InsPatientInfo insPatientInfo;
		/**
		 * An int rather than a boolean. It is stored and returned as given, with no range
		 * enforced.
		 */
		private int canBeBilled;
		private DiagnosisConstant.EligibilityStatus result;
		
		public long getInsuranceId() {
			return insuranceId;
		}

		public long getInsuranceCompanyId() {
			return insuranceCompanyId;
		}

		public String getCompanyType() {
			return companyType;
		}

		public String getInsuranceCompanyBillingType() {
			return insuranceCompanyBillingType;
		}

		public String getSubscribeId() {
			return subscribeId;
		}

		public String getGroupNumber() {
			return groupNumber;
		}

		public String getPlanName() {
			return planName;
		}

		public boolean isInsuranceAuthorizaton() {
			return insuranceAuthorizaton;
		}

		public Double getDeductible() {
			return deductible;
		}

		public Double getCopay() {
			return copay;
		}

		public boolean isInsuranceSignature() {
			return insuranceSignature;
		}

		public String getSignatureDate() {
			return signatureDate;
		}

		public PrimaryInsuredInfo getPrimaryInsuredInfo() {
			return primaryInsuredInfo;
		}

		public InsPatientInfo getInsPatientInfo() {
			return insPatientInfo;
		}

		public int getCanBeBilled() {
			return canBeBilled;
		}

		/**
		 * Returns the status constant itself, which may be null.
		 */
		public DiagnosisConstant.EligibilityStatus getEligibilityStatus(){
			return result;
		}
		
		/**
		 * Returns the status label through getStatus. Unlike getEligibilityStatus, this throws
		 * NullPointerException when the status is null.
		 */
		public String getResult() {
			return result.getStatus();
		}

		/**
		 * Takes sixteen values in field order and stores them as given. The two nested records are
		 * kept by reference and may be null.
		 */
		public InsuranceInfo(long insuranceId, long insuranceCompanyId, String companyType,
				String insuranceCompanyBillingType, String subscribeId, String groupNumber, String planName,
				boolean insuranceAuthorizaton, Double deductible, Double copay, boolean insuranceSignature,
				String signatureDate, PrimaryInsuredInfo primaryInsuredInfo, InsPatientInfo insPatientInfo,
				int canBeBilled, DiagnosisConstant.EligibilityStatus result) {
			super();
			this.insuranceId = insuranceId;
			this.insuranceCompanyId = insuranceCompanyId;
			this.companyType = companyType;
			this.insuranceCompanyBillingType = insuranceCompanyBillingType;
			this.subscribeId = subscribeId;
			this.groupNumber = groupNumber;
			this.planName = planName;
			this.insuranceAuthorizaton = insuranceAuthorizaton;
			this.deductible = deductible;
			this.copay = copay;
			this.insuranceSignature = insuranceSignature;
			this.signatureDate = signatureDate;
			this.primaryInsuredInfo = primaryInsuredInfo;
			this.insPatientInfo = insPatientInfo;
			this.canBeBilled = canBeBilled;
			this.result = result;
		}

		
		
		
		
	}
	
	/**
	 * Names of the three coverage slots, labelled "primary", "secondary" and "third".
	 */
	public enum InsuranceTypes {
		PRIMARY("primary"),
		SECONDARY("secondary"),
		THIRD("third"),
		;
	    /**
	     * The static block fills this map. Enum static initialisers run after the constants are
	     * built, so getInsuranceType already returns each label there.
	     */
	    private static final HashMap<String, InsuranceTypes> lookup = new HashMap<String, InsuranceTypes>();

	    static {
	        for (InsuranceTypes s : EnumSet.allOf(InsuranceTypes.class))
	            lookup.put(s.getInsuranceType(), s);
	    }

		private String insuranceType;

		public String getInsuranceType() {
			return this.insuranceType;
		}

		/**
		 * Strict, case-sensitive lookup. get("secondary") gives SECONDARY, while "Secondary", an
		 * unknown label or null throws IllegalArgumentException naming the value and the enum
		 * class. The map is written only during class loading, so the check and the return read
		 * the same entry.
		 */
		public static InsuranceTypes get(String value){
			if(lookup.get(value) == null)
				throw new IllegalArgumentException("Invalid enum search value : " + value + " for " + InsuranceTypes.class.getName());
			return lookup.get(value);
		}
		 
		private InsuranceTypes(String insuranceType) {
			this.insuranceType = insuranceType;
		}

	}

	/**
	 * Relationship labels "self", "spouse", "child" and "other".
	 */
	public enum InsuranceRelationship {

		SELF("self"),
		SPOUSE("spouse"),
		CHILD("child"),
		OTHER("other"),

		;
		
	   
	    private static final HashMap<String, InsuranceRelationship> lookup = new HashMap<String, InsuranceRelationship>();

	    static {
	        for (InsuranceRelationship s : EnumSet.allOf(InsuranceRelationship.class))
	            lookup.put(s.getInsuranceRelationship(), s);
	    }

	    String insuranceRelationship;

		public String getInsuranceRelationship() {
			return insuranceRelationship;
		}

		/**
		 * Same strict rule as InsuranceTypes.get: "spouse" gives SPOUSE, while "Spouse" throws
		 * IllegalArgumentException.
		 */
		public static InsuranceRelationship get(String value){
			if(lookup.get(value) == null)
				throw new IllegalArgumentException("Invalid enum search value : " + value + " for " + InsuranceRelationship.class.getName());
			return lookup.get(value);
		}
		 
		private InsuranceRelationship(String insuranceRelationship) {
			this.insuranceRelationship = insuranceRelationship;
		}

	}
	

}
