/*
 * Column names for the pipe-separated audit log, in the same order as the values that
 * AuditInfoParams.getParamsAsCSV writes.
 */
package main.java.com.commons.audit;

public class PConstants {

	// Audit Data logging.
		
	public static final String[] AUDIT_DATA_LOG_HEADERS = { 
			"login_id", 
			"access_group", 
			"access_permissions", 
			"ip_address", 
			"access_url", 
			"request_params", 
			"login_time", 
			"session_create_time", 
			"is_data_fetch_success", 
			"request_create_time", 
			"data_sent_or_received" 
			};

	
}
