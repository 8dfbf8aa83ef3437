/*
 * Enumerates the event kinds written into EventLog lines, each with a numeric id from 1 to 15 and
 * a description. EventLog writes the constant's name into each line and keeps commas only for
 * SQL_STATEMENT and JSON_OUT. get(int) maps an id back to its constant through a table filled once
 * when the enum class initializes.
 */
package main.java.common.utils;

import java.util.EnumSet;
import java.util.HashMap;

public enum EventType{

    /**
     * Every description() prints its text to standard output before returning it, so each call
     * also writes to the console.
     */
    CREATE(1){
        public String description(){
        	String desc_mess = "User has a created a new record!";
        	System.out.println(desc_mess);
            return desc_mess;}  
        },
    
    DELETE(2){
        public String description(){
        	String desc_mess = "User has deleted a record/deleted a resource!"; 
        	System.out.println(desc_mess);
        	return desc_mess;}
        }, 
    
    INSERT(3) {
    	public String description() {
    		String desc_mess = "User has inserted a record!"; 
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    SELECT(4) {
    	public String description() {
    		String desc_mess = "User has selected one or more records";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    UPDATE(5) {
    	public String description() {
    		String desc_mess = "User has updated one or more records";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    LOGIN_SUCCESS(6) {
    	public String description() {
    		String desc_mess = "User has logged in successfully!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    LOGIN_FAILED(7) {
    	public String description() {
    		String desc_mess = "User login has failed!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    LOGOFF(8) {
    	public String description() {
    		String desc_mess = "User has logged out successfully!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    ERROR(9) {
    	public String description() {
    		String desc_mess = "Error has occured, but no exception was thrown";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    EXCEPTION(10) {
    	public String description() {
    		String desc_mess = "Exception has occured!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    FAILURE(11) {
    	public String description() {
    		String desc_mess = "Operation was unsuccessful!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    SUCCESS(12) {
    	public String description() {
    		String desc_mess = "Operation was successful!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    DEBUG(13) {
    	public String description() {
    		String desc_mess = "Debug/Testing information!";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    /**
     * EventLog leaves commas unreplaced for this type and JSON_OUT, so their log lines may contain
     * extra separators.
     */
    SQL_STATEMENT(14) {
    	public String description() {
    		String desc_mess = "SQL staements for debugging";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    }, 
    
    JSON_OUT(15) {
    	public String description() {
    		String desc_mess = "JSON Result for debugging";
    		System.out.println(desc_mess);
    		return desc_mess;
    	}
    },
    ;
   
   /**
    * Abstract, so each constant must supply its own body.
    */
   public abstract String description();

   /**
    * Ids are the keys of lookup, so two constants sharing an id would leave only the
    * later-declared one reachable through get.
    */
   private int event_id;
   private EventType(int event_id) {
       this.event_id = event_id;
   }

   public int getevent_id() {
       return event_id;
   }

   private static final HashMap<Integer, EventType> lookup 
   = new HashMap<Integer, EventType>();
   
   static {
       // Runs after all constants exist, since enum constants are created before the other static
       // initializers; EnumSet.allOf iterates in declaration order.
       for(EventType s : EnumSet.allOf(EventType.class))
           lookup.put(s.getevent_id(), s);
   }

   /**
    * Returns null for an id with no constant, such as 0 or 16.
    */
   public static EventType get(int event_id) { 
       return lookup.get(event_id); 
   }
}
//enum EventType ends
