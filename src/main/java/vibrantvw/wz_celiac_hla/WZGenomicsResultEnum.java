/*
 * Defines the genomics result values and the exact strings they are matched by.
 */
package main.java.vibrantvw.wz_celiac_hla;

import java.util.EnumSet;
import java.util.HashMap;

public class WZGenomicsResultEnum {
    public enum WZResult {
    	POSITIVE("POSITIVE"),
    	NEGATIVE("NEGATIVE"),
    	NO_RESULT("NO_Result"),
    	TNP("TNP"),
    	STAR_999("*999"),
    	EMPTY("");
    	
    	private String resultStr;
    	private static final HashMap<String, WZResult> lookupStr = new HashMap<String, WZResult>();

    	    
    	static {
    		
    		// Indexes each constant by its string, so lookup is exact and case-sensitive:
    		// NO_Result matches but NO_RESULT does not, an empty string yields EMPTY, and any
    		// unknown string gives null.
    		for (WZResult s : EnumSet.allOf(WZResult.class)) lookupStr.put(s.getResultStr(), s);
    	}
    	
    	
    	public static HashMap<String, WZResult> getLookupstr() {
			return lookupStr;
		}	
		
		public static WZResult getResult(String res)
		{
			return lookupStr.get(res);
		}
		
		private WZResult(String result) { this.resultStr = result;}
		
		public final String getResultStr() { return resultStr;}	
    	
    }

}
