package main.java.com.commons.audit;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

/**
 * One audit record. getParamsAsCSV writes the fields in the order of
 * PConstants.AUDIT_DATA_LOG_HEADERS.
 */
public class AuditInfoParams {
		
	private String login_id; // Login id of the user
	private String access_group; // Access group (patient, dietitian, internal, customer, clinic)
	private String access_permissions; // Access roles of the user
	private String ip_address;
	private String access_url; // request URL
	private String request_params; // request params with names and values
	private Timestamp login_time; // the user login time, null if not present
	private Date session_create_time; // The session creation time, null if not available
	private boolean is_data_fetch_success; // true : if fetch records ok, data is available , false : if error happened and no data keys found 
	private Date request_create_time; // Time the request was created
	private String data_sent_or_received; // description of what is sent vs recieved
	
	public String getLogin_id() {
		return login_id;
	}

	public String getAccess_group() {
		return access_group;
	}

	public String getAccess_permissions() {
		return access_permissions;
	}

	public String getIp_address() {
		return ip_address;
	}

	public String getAccess_url() {
		return access_url;
	}

	public String getRequest_params() {
		return request_params;
	}

	public Date getSession_create_time() {
		return session_create_time;
	}

	public boolean isIs_data_fetch_success() {
		return is_data_fetch_success;
	}

	public Date getRequest_create_time() {
		return request_create_time;
	}

	public String getData_sent_or_received() {
		return data_sent_or_received;
	}


	public Timestamp getLogin_time() {
		return login_time;
	}

	public AuditInfoParams(String login_id, String access_group, String access_permissions, String ip_address, String access_url, 
			String request_params, Timestamp login_time, Date session_create_time, boolean is_data_fetch_success, Date request_create_time, String data_sent_or_received) {
		this.login_id = login_id;
		this.access_group = access_group;
		this.access_permissions = access_permissions;
		this.ip_address = ip_address;
		this.access_url = access_url;
		this.request_params = request_params;
		this.login_time = login_time;
		this.session_create_time = session_create_time;
		this.is_data_fetch_success = is_data_fetch_success;
		this.request_create_time = request_create_time;
		this.data_sent_or_received = data_sent_or_received;
	}
	
	
	public String getParamsAsJSON() {
		// The later setDateFormat(DateFormat.LONG) replaces the pattern set before it, so dates
		// use the LONG style.
		Gson GSON_BUILDER = new GsonBuilder().enableComplexMapKeySerialization().setDateFormat("yyyy-MM-dd hh:mm:ss.S").serializeNulls().setDateFormat(DateFormat.LONG)
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).setVersion(1.0d).serializeSpecialFloatingPointValues().create();
	    return GSON_BUILDER.toJson(this);
	}
	
	/**
	 * Return audit in text format as pipe separated values. 
	 */
	public String getParamsAsCSV() {
		String csv_string = "";
		// Pipe is the column separator, so pipes in the URL and params become commas. A null field
		// is written as an empty column, so every line has the 11 columns of the headers.
		Object[] obj_arr = {this.login_id, this.access_group, this.access_permissions, this.ip_address, 
				Strings.nullToEmpty(this.access_url).replaceAll("[|]", ","), 
				Strings.nullToEmpty(this.request_params).replaceAll("[|]", ","), 
				this.login_time, this.session_create_time, this.is_data_fetch_success, this.request_create_time, this.data_sent_or_received
		}; 
		csv_string = Joiner.on("|").useForNull("").join(obj_arr);
		return csv_string;
	}

	/**
	 * Appends after a ';'. If the field was null, Java string concatenation gives "null;message".
	 */
	public void updateAuditMessage(String message) {
		this.data_sent_or_received = this.data_sent_or_received + ";" + message;
	}

	public static final String[] getCSVHeaders() {
		return PConstants.AUDIT_DATA_LOG_HEADERS;
	}

}
