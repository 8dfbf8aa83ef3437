/*
 * Maps the text codes stored for wellness kits to enum constants, with one nested enum for the
 * kind of kit and one for its progress status. Each enum fills a static map from its code string
 * to its constant when the class loads, so turning a database value back into a constant is a
 * single lookup. An unknown code, null included, gives null rather than an exception.
 */
package main.java.com.vibrantwl.wellness_kits;

import java.util.EnumSet;
import java.util.HashMap;

public class WellnessEnum {
	
	public static enum KitType{
		ALL("All"),
		BLOOD("Blood"),
		SHIT("Shit"),
		SWAB("Swab");
		
		private String kitType;
		/**
		 * Keyed by the display label, so BLOOD is found under "Blood" and lookups are case
		 * sensitive: "BLOOD" gives null.
		 */
		private static final HashMap<String, KitType> kitLookup = new HashMap<String,KitType>();
		static{
			for(KitType s : EnumSet.allOf(KitType.class)){
				kitLookup.put(s.getKitType(), s);
			}
		}
		
		public static KitType getKit(String kitType){
			return kitLookup.get(kitType);
		}
		
		public String getKitType() {
			return kitType;
		}

		private KitType(String kitType) {
			this.kitType = kitType;
		}
		
		/**
		 * Returns the live map itself, so a caller that changes it changes every later getKit
		 * result.
		 */
		public static HashMap<String, KitType> getLookup() {
			return kitLookup;
		}
	}
	
	public static enum KitStatus{
		
		KIT_ORDER_RXED("KIT_ORDER_RXED", "Order Recived"),
		PAYMENT_MISSING("PAYMENT_MISSING", "Payment Missing"),
		SEND_KIT_TO_PATIENT("SEND_KIT_TO_PATIENT", "Read to Send"),
		KIT_SENT_TO_PATIENT("KIT_SENT_TO_PATIENT", "Send Out"),
		KIT_RXED_PATIENT("KIT_RXED_PATIENT", "Kit Received"),
		KIT_RXED_LAB("KIT_RXED_LAB", "Lab Receive Kit");
		
		private String kitStatus;
		private String statusDescription;
		/**
		 * Keyed by the code, not the description: "PAYMENT_MISSING" finds PAYMENT_MISSING, while
		 * "Payment Missing" gives null.
		 */
		private static final HashMap<String, KitStatus> kitLookup = new HashMap<String,KitStatus>();
		static{
			for(KitStatus s : EnumSet.allOf(KitStatus.class)){
				kitLookup.put(s.getKitStatus(), s);
			}
		}
		
		public String getKitStatus() {
			return kitStatus;
		}
	 
		public String getStatusDescription() {
			return statusDescription;
		}
		
		private KitStatus(String kitStatus, String statusDescription) {
			this.kitStatus = kitStatus;
			this.statusDescription = statusDescription;
		}
		
		public static KitStatus getKitStatus(String kitType){
			return kitLookup.get(kitType);
		}
		
		public static HashMap<String, KitStatus> getLookup() {
			return kitLookup;
		}
		
		
	}
	
}
