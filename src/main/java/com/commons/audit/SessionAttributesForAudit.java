/*
 * Holds the audit facts about a logged-in user: login id, user group, access roles, login time and
 * extra attributes. The two nested enums map between numeric ids, names and constants. Each enum
 * has static reverse-lookup maps that are filled once when the enum is loaded.
 */
package main.java.com.commons.audit;

import com.google.common.collect.ImmutableList;

import java.sql.Timestamp;
import java.util.EnumSet;
import java.util.HashMap;

public class SessionAttributesForAudit {
	private long loginId;
	
	/**
	 * Each group has a numeric id and a group name. get(int) and get(String) return null for an
	 * unknown id or name.
	 */
	public static enum UserGroup {
		// PLEASE DO NOT CHANGE THE ORDER OF THIS LIST!!!
		  
		CUSTOMER(1, "customer"), PATIENT(2, "patient"), INTERNAL(3, "vibrant"), CLINIC(4, "clinic"), DIETITIAN(
				5, "dietitian"), 
		ACCESS_GROUP_UNDEFINED(-1, "undefined");
		
		 private final int id; // Setters not provided.
		 // Reverse lookup maps by id and by name.
		 private static final HashMap<Integer, UserGroup> lookup = new HashMap<>();
		 private static final HashMap<String, UserGroup> lookup_name = new HashMap<>();
		 private final String groupName;
		 
		 static {
				// The maps are filled after all constants exist. A constant added later with a
				// repeated id or name would replace the earlier entry in that map.
				for (UserGroup s : EnumSet.allOf(UserGroup.class)) {
					lookup.put(s.getId(), s);
					lookup_name.put(s.getGroupName(), s);
				}
		 }
		 
		 UserGroup(int id, String groupName) {
			 this.id = id;
			 this.groupName = groupName;
		 }
		 
		 public int getId() {
			 return id;
		 }
		 public final String getGroupName() {
			 return groupName;
		 }
		 
		 public static UserGroup get(int id) { 
			 return lookup.get(id);
		 }
		 
		 public static UserGroup get(String groupName) {
			 return lookup_name.get(groupName);
		 }
	}
	
	private UserGroup userGroup;
	public static enum AccessRole{
		/**
		 * Role ids run from 1 to 11, with UNDEFINED at 255. get(String) matches the description
		 * exactly: get("Lab Admin") returns LAB_ADMIN, while get("LAB_ADMIN") returns null.
		 */
		CUSTOMER(1,"Customer"), PATIENT(2,"Patient"), IT_ADMIN(3,"IT Admin"), SALES(4,"Sales"), 
		ORDERING_AND_RECEIVING(5,"Ordering and Receiving"), LAB_ADMIN(6,"Lab Admin"), 
		LAB_ASSISTANT(7,"Lab Assistant"), CUSTOMER_SERVICES(8,"Customer Services"), 
		BILLING(9,"Billing"), CLINIC(10,"Clinic"), DIETITIAN(11,"Dietitian"),
		UNDEFINED(255,"Undefined");
		
		 private final int id; // Setters not provided.
		 
		 // Reverse lookup maps by id and by description.
		 private static final HashMap<Integer, AccessRole> lookup = new HashMap<>();
		 private static final HashMap<String, AccessRole> lookup_name = new HashMap<>();
		 private final String role;
		 /**
		  * Holds all constants in declaration order and is built once from getEnumConstants.
		  */
		 private static final ImmutableList<AccessRole> accessRolesList = ImmutableList.copyOf(AccessRole.class.getEnumConstants());
		 
		 static {
				for (AccessRole s : EnumSet.allOf(AccessRole.class)) {
					lookup.put(s.getId(), s);
					lookup_name.put(s.getDescription(), s);
				}
		 }
		 
		 AccessRole(int id, String role) {
			 this.id = id; this.role = role; 
		 }
		 
		 public int getId() { return id;}
		 public String getDescription() { return role; }
		 public static AccessRole get(int id) {
			 return lookup.get(id);
		 }
		 public static AccessRole get(String access_role) {
			 return lookup_name.get(access_role);
		 }
		 /**
		  * Returns the internal map itself, so any change a caller makes alters later get(int)
		  * results.
		  */
		 public static HashMap<Integer, AccessRole> getLookupInt() {
			 return lookup;
		 }
		 
		 public static ImmutableList<AccessRole> getAccessroleslist() {
			 return accessRolesList;
		 }
	}
	
	private ImmutableList<AccessRole> accessRoles;
	
	private Timestamp userLoginTime;
	
	private String additonalAttributes;
	
	public UserGroup getUser_group() {
		return userGroup;
	}

	public ImmutableList<AccessRole> getAccess_roles() {
		return accessRoles;
	}

	public Timestamp getUser_login_time() {
		return userLoginTime;
	}

	public String getAdditonal_attributes() {
		return additonalAttributes;
	}

	/**
	 * Values are stored as given, with no null checks. FetchAuditInfo allows for the roles being
	 * null when it formats them.
	 */
	public SessionAttributesForAudit(long login_id, UserGroup userGroup, ImmutableList<AccessRole> accessRoles, Timestamp userLoginTime, String additonalAttributes) {
		this.loginId = login_id;
		this.userGroup = userGroup;
		this.accessRoles = accessRoles;
		this.userLoginTime = userLoginTime;
		this.additonalAttributes = additonalAttributes;
	}

	public long getLogin_id() {
		return loginId;
	}



}
