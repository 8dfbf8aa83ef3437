/*
 * Writes audit records as single log lines through a logback logger named "Main", which is created
 * lazily on the first save. A static block points logback at its configuration file before any
 * logger is obtained. saveAuditInfoProfile times repeated saves.
 */
package main.java.com.commons.audit;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.util.StatusPrinter;

import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class SaveAuditInfo {

	static {
		// This runs in the static initializer so the property exists before LoggerFactory first
		// builds the logger context.
		System.setProperty("logback.configurationFile","main/resources/properties/logback.xml");
	}
	
	private static Logger audit_logger = null;
	
	private static final void debugLogger(LoggerContext loggerContext) {
		StatusPrinter.print(loggerContext);
	}
	
	private static final void initalizeLogger() {
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		debugLogger(loggerContext);
		audit_logger = loggerContext.getLogger("Main");
	}
	
	public static final void saveAuditInfoProfile(AuditInfoParams audit_info_params) {
		long startTime = System.currentTimeMillis();
		// Runs 100,000 saves and prints the average time per save; for example, 2500 ms elapsed
		// prints 0.025 ms.
		double i = 1e5;
		double times  = i;
        while(i > 0) {
        	saveAuditInfo(audit_info_params);
    		i--;
        }
        
		long stopTime = System.currentTimeMillis();
	    long elapsedTime = stopTime - startTime;
	    System.out.println(elapsedTime/times + " ms");
	}
	
	public static final boolean saveAuditInfo(AuditInfoParams audit_info_params) {
		// Writes the audit params as one log line, with the user group set in the MDC.
		if(audit_info_params == null) return false;
			
		if(audit_logger == null) initalizeLogger();
		
		// The group is put in the current thread's MDC, where logback patterns and appenders can
		// read it for this line.
		MDC.put("user_group", audit_info_params.getAccess_group());
		
		audit_logger.info(audit_info_params.getParamsAsCSV());
		
		return true;
	}
}
