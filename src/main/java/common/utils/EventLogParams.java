/*
 * Public fields carrying identity values into EventLog's params constructor, preset to EventLog's
 * own placeholder markers; user_id_type is not read there.
 */
package main.java.common.utils;

public class EventLogParams
{
    public String className = "";
	public String userId="-1";
	public String ipAddress = "UNKNOWN_IP_ADDRESS";
	public String access_group = "ACCESS_GROUP_UNDEFINED";
	public String user_id_type = "USER_TYPE_UNDEFINED";
}
