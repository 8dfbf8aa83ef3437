/*
 * Builds AuditInfoParams records for audit logging. A record is built either from an HTTP request
 * and its session, or, for EMR calls, from values passed in directly. getAuditInfoForRequest first
 * reads the login id, group, roles and login time from the session through
 * getSessionAttributesForAudit. It then adds the client IP, the URL, the formatted request
 * parameters and the session creation time. A request without an established session produces
 * null, so callers must handle a null record.
 */
package main.java.com.commons.audit;

import com.google.common.collect.ImmutableList;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import main.java.com.commons.audit.SessionAttributesForAudit.AccessRole;
import main.java.com.commons.audit.SessionAttributesForAudit.UserGroup;
import main.java.common.utils.UtilityFunctions;
import main.java.report.functions.TestResultBuilder;

public class FetchAuditInfo {

	/**
	* Get all the request parameters as map, with param-names and values as key and values(multiple). 
	* Parameters in the ignore list are skipped.
	*/
	private HashMap<String, String[]> getRequestParams(HttpServletRequest request, ImmutableList<String> ignoreParams) {
		HashMap<String, String[]> req_parameters = new HashMap<>();
		
		Enumeration<String> parameter_names = request.getParameterNames();
		
	    while (parameter_names.hasMoreElements()) {
	        String rawParameterName = parameter_names.nextElement();
	        // Pipes in parameter names become commas, because a pipe separates the audit columns.
	        // The ignore list is matched against the rewritten name, while values are read with
	        // the raw name that the servlet API knows.
	        String parameterName = rawParameterName.replaceAll("[|]", ",");
	        
	        if(ignoreParams != null && ignoreParams.contains(parameterName)) continue; // If the parameter exists in the ignore list - then dont find the value 
	        
	        // Now read param values for the obtained parameter name. 
	        
	        String[] param_vals = request.getParameterValues(rawParameterName);
	        // Names that differ only by a pipe versus a comma map to the same key, so the later
	        // one overwrites the earlier.
	        req_parameters.put(parameterName, param_vals);
	        
	    }
	    
		return req_parameters;
	}
	
	/**
	 * Return session attributes for setting audit information about the user. 
	 * Returns null for a missing or new session.
	 */
	public static final SessionAttributesForAudit getSessionAttributesForAudit(HttpSession session) {
		// A new session has no login yet, so it yields null just as a missing session does.
		if(session == null) return null;
		if(session.isNew()) return null;
		SessionAttributesForAudit audit = null;
		
		UserGroup user_group = UtilityFunctions.getAccessGroup(session);
		
		Long login_id = UtilityFunctions.getLoginId(session, user_group);
		
		// A session without a login id is recorded with id -1.
		if (login_id == null) {
			login_id = -1L;
			audit = new SessionAttributesForAudit(login_id, user_group, null, null, "");
		}
		
		ImmutableList<AccessRole> access_roles = UtilityFunctions.getAccessRoles(session);
		
			// The session's login_time attribute must be a Timestamp or null for this cast to
			// succeed.
			audit = new SessionAttributesForAudit(login_id, user_group, access_roles, (Timestamp) session.getAttribute("login_time"), "");
		return audit;
	}
	
	public AuditInfoParams getAuditInfoForRequest(HttpServletRequest request, boolean is_data_process_success, String data_sent_or_received, Date request_create_time) {
		return getAuditInfoForRequest(request, is_data_process_success, data_sent_or_received, request_create_time, null);
	}
	
	public AuditInfoParams getAuditInfoForRequest(HttpServletRequest request, boolean is_data_process_success, String data_sent_or_received, Date request_create_time, ImmutableList<String> ignoreParams) {
		// getSession() creates a session when none exists. Such a session is new, so
		// getSessionAttributesForAudit returns null and no record is built.
		HttpSession session = request.getSession();
		
		SessionAttributesForAudit s_attr = getSessionAttributesForAudit(session);
		
		if (s_attr == null) return null;
		
		String ip_address = UtilityFunctions.getRemoteIpAddress(request);
		String access_url = UtilityFunctions.getURL(request);
		
		String request_params = TestResultBuilder.formatResult(getRequestParams(request, ignoreParams));
		Date session_create_time = new Date(session.getCreationTime());
		
		// When the roles are null, the column stays null rather than holding the text "null".
		String access_roles = s_attr.getAccess_roles() == null ? null : s_attr.getAccess_roles().toString();
		
		// The session's user group must be non-null here, since getGroupName is called on it.
		AuditInfoParams audit_info = new AuditInfoParams(Long.toString(s_attr.getLogin_id()), s_attr.getUser_group().getGroupName(), access_roles, ip_address, access_url, request_params, 
				s_attr.getUser_login_time(), session_create_time, is_data_process_success, request_create_time, data_sent_or_received);
		
		return audit_info;
	}

	
	public AuditInfoParams getAuditInfoForEMR(String loginId, UserGroup userGroup, ImmutableList<AccessRole> accessRoles,
			boolean is_data_fetch_success, Date requestCreateTime, String dataSentOrReceived) {
		
		// Audit info for EMR
		
		String ip_address;
		try {
			// For EMR records the IP column holds this server's host name, or an empty string when
			// the name cannot be resolved.
			ip_address = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			ip_address = "";
		}
		
		final String access_url = "EMR"; // Access URL recorded as EMR.
		final String request_params = "";
		
		final Timestamp login_time = null;
		final Date session_create_time = null;
		
		// The URL is fixed as "EMR", and the login and session times are null because no HTTP
		// session exists. userGroup and accessRoles must be non-null.
		AuditInfoParams audit_info = new AuditInfoParams(loginId, userGroup.getGroupName(), accessRoles.toString(), ip_address, access_url, 
				request_params, login_time, session_create_time, is_data_fetch_success, requestCreateTime, dataSentOrReceived);
		
		return audit_info;
	}
	
	
}
