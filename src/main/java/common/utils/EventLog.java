/*
 * Writes comma-separated log lines through java.util.logging in one of two modes. In the normal
 * mode each line goes to a logger named after the class and is tagged with caller identity: IP
 * address, access group and user id. In local mode, chosen by the three-string constructor, each
 * line goes to a named logger backed by an appending log file. Every public log method funnels
 * into formatErrorLogMessage or formatActivityLogMessage, which pick the logger by the local flag.
 * The identity fields are shared instance state, so overloads that take a user id and IP address
 * change them for every later call.
 */
package main.java.common.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import main.java.com.commons.audit.SessionAttributesForAudit;
import main.java.lis.constant.Constants;

public class EventLog {
	private Logger eventLog;
	private String className = "";
	private String userId="-1";
	private String ipAddress = "UNKNOWN_IP_ADDRESS";
	/**
	 * Used instead of eventLog only in local mode, where eventLog stays null, so the local flag
	 * must match which logger was created.
	 */
	private Logger eventLog_local;
	private boolean local = false;
	/**
	 * Kept so closeFileHandler can detach and close the handler opened by the file constructor;
	 * null in every other mode.
	 */
	private FileHandler fileHandler = null;
	private String access_group = "ACCESS_GROUP_UNDEFINED";

	public EventLog(EventLogParams params)
	{
		eventLog = Logger.getLogger(params.className);
		setLogLevel();
		this.className = params.className;
		this.userId = params.userId;
		this.ipAddress = params.ipAddress;
		this.access_group = params.access_group;
	}	
	
	public EventLog(String _className)
	{
		eventLog = Logger.getLogger(_className);
		setLogLevel();
		this.className = _className;
		// The field still holds its initial marker at this point, so this constructor always takes
		// the local machine's address.
		if(this.ipAddress.equals("UNKNOWN_IP_ADDRESS"))
		{
			ipAddress = UtilityFunctions.getLocalIpOfComputer(); // USE LOCAL IP, NOT AN EXTERNAL IP (USE getRemoteIpAddress() if required)
		}
	}
	
	public EventLog(String _className, HttpServletRequest _request)
	{
		eventLog = Logger.getLogger(_className);
		setLogLevel();
		this.className = _className;
		// getSession() creates a session if none exists; the access group is resolved first
		// because getUserId needs it.
		HttpSession session = _request.getSession();
		SessionAttributesForAudit.UserGroup group = UtilityFunctions.getAccessGroup(session);
		this.access_group = group.getGroupName();
		this.userId = UtilityFunctions.getUserId(_request.getSession(), group);
		this.ipAddress = UtilityFunctions.getRemoteIpAddress(_request); // USE EXTERNAL IP
	}
	
	/**
	 * Local mode: setLogLevel is not called here, so the logger keeps whatever level it already
	 * has.
	 */
	public EventLog(String _className, String logName, String logFile)
	{
		eventLog_local = Logger.getLogger(logName);
		local = true;
		this.className = _className;
		try {
				// The true argument appends to an existing logFile instead of truncating it.
				fileHandler = new FileHandler(logFile, true);  
		        SimpleFormatter formatter = new SimpleFormatter();  
		        fileHandler.setFormatter(formatter);  
		        this.eventLog_local.addHandler(fileHandler);
		        
		} catch (IOException | SecurityException ex) {
			// Construction still completes on failure, but the logger then has no file handler of
			// its own.
			System.err.println("Fail to initial EventLog!");
			if (fileHandler != null)
				fileHandler.close();
		}
	}
	
	public void closeFileHandler() {
		if (fileHandler != null) {
			eventLog_local.removeHandler(fileHandler);
			fileHandler.close();
		}
	}
	
	/**
	 * Only the non-local constructors call this, so local is false here and the eventLog branch is
	 * taken; outside debug mode the level is left as inherited.
	 */
	private void setLogLevel()
	{
		if(Constants.DEBUG == true)
		{
			// Level.parse accepts a level name or integer value and throws
			// IllegalArgumentException for anything else.
			Level new_level = Level.parse(Constants.LOG_LEVEL);
			if(local == false)
				eventLog.setLevel(new_level);
			else
				eventLog_local.setLevel(new_level);
		}
	}
	
	// escapes a value for use inside a quoted JavaScript string literal
	private static String escapeJs(String value)
	{
		if (value == null)
			return "null";
		// Backslashes are doubled first so the escapes added afterwards are not doubled again; <
		// and > become unicode escapes so a value containing </script> cannot end the script
		// block. Example: He said "hi" becomes He said \"hi\".
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\u003c").replace(">", "\\u003e");
	}
	
	public void errorDisplay(String error_msg, PrintWriter out, String redirectUrl)
	{
		if(out!=null)
		{
			out.println("<html><body>");
			out.println("<script type = \"text/javascript\">");
			// The message sits inside double quotes and the URL inside single quotes; escapeJs
			// escapes both quote kinds, so each value stays inside its literal.
			out.println("window.alert(\"" + escapeJs(error_msg)  + "\"" + ");");
			out.println("window.location.href= '" + escapeJs(redirectUrl) + "';");
			out.println("</script>");
			out.println("</body></html>");
		}
	}
	
	private void formatErrorLogMessage(Level logLevel, EventType eventType, String error_msg, Exception e)
	{	
		if (local == false)
		{
			// Commas separate the fields, so they become | in ordinary messages, while SQL and
			// JSON text keeps its commas. Example: a message a,b is logged as a|b.
			if(eventType!=EventType.SQL_STATEMENT && eventType!=EventType.JSON_OUT) {
				if (!local) error_msg = UtilityFunctions.replaceSymbol(error_msg,  ",",  "|");
			}
			String event_type = (eventType==null? "NULL" : eventType.toString());
			logLevel =  (logLevel == null? Level.SEVERE : logLevel);
			// Layout is class,ip,group,user,type,message, followed by the exception's message and
			// stack trace when e is given; e is also passed to the logger so its handlers can
			// print it.
			String formatted_error_msg = this.className + "," + this.ipAddress + "," + 
					this.access_group + "," + this.userId + "," + event_type + 
						"," + (e == null? error_msg : error_msg + "," + e.getMessage() + "," + e.getStackTrace());
			eventLog.log(logLevel, formatted_error_msg, e);
		}
		else
		{
			String event_type = (eventType==null? "NULL" : eventType.toString());
			logLevel =  (logLevel == null? Level.SEVERE : logLevel);
			String formatted_error_msg = this.className + "," + event_type + 
						"," + (e == null? error_msg : error_msg + "," + e.getMessage() + "," + e.getStackTrace());
			eventLog_local.log(logLevel, formatted_error_msg, e);
		}
	}
	
	private void formatActivityLogMessage(Level logLevel, EventType eventType, String message)
	{
		if (local == false)
		{
			if(eventType!=EventType.SQL_STATEMENT && eventType!=EventType.JSON_OUT) {
				message = UtilityFunctions.replaceSymbol(message,  ",",  "|");
			}
			String event_type = (eventType==null? "NULL" : eventType.toString());
			logLevel =  (logLevel == null? Level.SEVERE : logLevel);
			// Stack index 3 names the caller of the public wrapper, because 0 is getStackTrace, 1
			// this method and 2 a wrapper such as errorLog(String). This holds only while every
			// call arrives through exactly one public method; adding a layer shifts the reported
			// class, method and line.
			String formatted_error_msg = this.className + "," + this.ipAddress + "," + 
					this.access_group + "," + this.userId + "," + event_type + "," + Thread.currentThread().getStackTrace()[3].getClassName()
				 +  "," +  Thread.currentThread().getStackTrace()[3].getMethodName() + "," +
				(Thread.currentThread().getStackTrace()[3].getLineNumber()) + "," 
					+  message;
			eventLog.log(logLevel, formatted_error_msg);
		}
		else
		{
			String event_type = (eventType==null? "NULL" : eventType.toString());
			logLevel =  (logLevel == null? Level.SEVERE : logLevel);
			// Local lines carry only class, type and message, and their commas are not replaced.
			String formatted_error_msg = this.className + "," + event_type + 
					"," + message;
			eventLog_local.log(logLevel, formatted_error_msg);
		}
	}
	
	//Use to check a condition to ensure it is satisfied at a point in a code
	public boolean checkCondition(boolean condition, Level logLevel, String error_msg, PrintWriter _out, String redirectUrl, Exception e)
	{
		// A false condition is logged as EXCEPTION and shown in the browser; the condition is
		// returned unchanged so callers can branch on it.
		if(condition == false)
		{
			formatErrorLogMessage(logLevel, EventType.EXCEPTION, error_msg, e);
			errorDisplay(error_msg, _out, redirectUrl);
		}
		return condition;
	}
	
	public void eventLog(Level logLevel, EventType event, String message)
	{
			formatActivityLogMessage(logLevel, event, message);
	}
	
	public void fineLog(EventType event, String message)
	{
			formatActivityLogMessage(Level.FINE, event, message);
	}
	
	public void eventLog(String message)
	{
			formatActivityLogMessage(Level.INFO, EventType.DEBUG, message);
	}
	
	public void errorLog(String message)
	{
			formatActivityLogMessage(Level.SEVERE, EventType.ERROR, message);
	}
	
	/**
	 * Overwrites the stored user id and IP address, so every later line from this instance carries
	 * them too.
	 */
	public void eventLog(Level logLevel, EventType event, String _userId, String _ipAddress, String message)
	{
			this.userId = _userId;
			this.ipAddress = _ipAddress;
			formatActivityLogMessage(logLevel, event, message);
	}
	
	public void errorLog(Level logLevel, String error_msg, Exception e)
	{
		formatErrorLogMessage(logLevel, EventType.EXCEPTION, error_msg, e);
	}
	
	public void errorLog(Level logLevel, EventType event, String userId, String ipAddress,String error_msg, Exception e)
	{
		// Same overwrite as the five-argument eventLog: later lines keep these values.
		this.userId = userId;
		this.ipAddress = ipAddress;
		formatErrorLogMessage(logLevel, event, error_msg, e);
	}
	
	public void errorLog(Level logLevel, EventType event, String userId, String ipAddress,String error_msg)
	{
		this.userId = userId;
		this.ipAddress = ipAddress;
		formatErrorLogMessage(logLevel, event, error_msg, null);
	}
	
	public void errorLog(Level logLevel, EventType event, String error_msg)
	{
		formatErrorLogMessage(logLevel, event, error_msg, null);
	}
}
