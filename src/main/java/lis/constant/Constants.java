package main.java.lis.constant;

import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.common.utils.PropertiesFileFunctions;

/**
 * Class providing the constants, device parameters and reference variables.
 */
public final class Constants {

	/** Boolean passes value for true. */
	public static final boolean PASSES = true;

	/** Boolean fails value for false. */
	public static final boolean FAILS = false;

	/** Boolean success value for true. */
	public static final boolean SUCCESS = true;

	/** Boolean failure value for false. */
	public static final boolean FAILURE = false;

	/** 找不到的回傳值 **/
	public static final int NOT_FOUND = -1;

	/** New line separator/delimiter value for new line. */
	public static final String NEW_LINE = System.getProperty("line.separator");

	/** File separator/delimiter value for file path. */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/** Path separator/delimiter value for file path. */
	public static final String PATH_SEPARATOR = System.getProperty("path.separator");

	/** Empty string value. */
	public static final String EMPTY_STRING = "";

	/** Space string value. */
	public static final String SPACE = " ";

	/** Tab string value. */
	public static final String TAB = "\t";

	/** Single quote string value. */
	public static final String SINGLE_QUOTE = "'";

	/** Period quote string value. */
	public static final String PERIOD = ".";

	/** Backtick quote string value. */
	public static final String BACKTICK = "`";

	/** Double quote string value. */
	public static final String DOUBLE_QUOTE = "\"";

	/** Pipeline string value. */
	public static final String PIPELINE = "|";

	/**
	 * EventLog object for logging event, debug and error infos.
	 */
	private static EventLog eventLog = new EventLog(Constants.class.getName());

	/**
	 * The PBKDF2 iterations in generating hash value.
	 */
	public static final int PBKDF2_ITERATIONS = 1000;

	/**
	 * Each of these marker values equals its own constant name.
	 */
	public static final String SESSION_NULL = "SESSION_NULL";

	public static final String UNKNOWN_IP_ADDRESS = "UNKNOWN_IP_ADDRESS";

	public static final String ACCESS_GROUP_UNDEFINED = "ACCESS_GROUP_UNDEFINED";

	public static final String USER_TYPE_UNDEFINED = "USER_TYPE_UNDEFINED";

	public static final String UNKNOWN_REMOTE_USERNAME = "UNKNOWN_REMOTE_USERNAME";        
        
	//local mysql server2
	public static final String mySqlUsername_Local = "root";//data base login 使用者帳號
	public static final String mySqlPassword_Local = "<LOCAL_DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName_Local = "";//data base login 使用的db

	//主機。
	public static final String DATABASE_IP_ADDRESS_Local = "localhost";
	

	//lis_lab_db server2
	public static final String mySqlUsername_Lab = "cleanroom";//data base login 使用者帳號
	public static final String mySqlPassword_Lab = "<DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName_Lab = "";//data base login 使用的db

	//遠端 主機。
	public static final String DATABASE_IP_ADDRESS_Lab = "192.168.10.101";

	
	//intergration server1
	public static final String mySqlUsername = "cleanroom";//data base login 使用者帳號
	public static final String mySqlPassword = "<DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName = "";//data base login 使用的db

	//遠端 主機。
	public static final String DATABASE_IP_ADDRESS = "192.168.10.153";
	
	//lis_roche_comm server1
	public static final String mySqlUsername_RocheComm = "lis";//data base login 使用者帳號
	public static final String mySqlPassword_RocheComm = "<ROCHE_COMM_DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName_RocheComm = "";//data base login 使用的db

	//遠端 主機。
	public static final String DATABASE_IP_ADDRESS_RocheComm = "192.168.10.150";
	
        
	//lis_lab_db server2
	public static final String mySqlUsername_HP = "cleanroom";//data base login 使用者帳號
	public static final String mySqlPassword_HP = "<DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName_HP = "";//data base login 使用的db

	//遠端 主機。
	public static final String DATABASE_IP_ADDRESS_HP = "192.168.10.101";
        
        
	//TSP
	public static final String mySqlUsername_TSP = "TSPI3";//data base login 使用者帳號
	public static final String mySqlPassword_TSP = "<LOCAL_DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName_TSP = "";//data base login 使用的db

	//遠端 主機。
	public static final String DATABASE_IP_ADDRESS_TSP = "192.168.10.121";
	
	
	//測試用
	public static final String mySqlUsername_VG = "VG";//data base login 使用者帳號
	public static final String mySqlPassword_VG = "<VG_DB_PASSWORD>";//data base login 使用者密碼
	public static final String mySqlDefaultDbName_VG = "";//data base login 使用的db


	public static final String DATABASE_IP_ADDRESS_TEST = "192.168.10.169";
	
	public static final String DATABASE_IP_ADDRESS_VG = "192.168.10.187";
	
	/** The path of the file of pathway for sample receiving (properties key of the same name). */
	public static String SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER = "C:/TestDATA/path.txt";        

	/**
	 * PRODUCTION, INTERNAL, DEBUG, LOG_LEVEL and TEST_REPORT_FOLDER_PATH are set only by the
	 * static block below, from the properties file or from fixed defaults.
	 */
	public static boolean PRODUCTION;// 1 Production level.

	public static boolean INTERNAL;// 0 internal testing level.

	public static boolean DEBUG;// 0 debug level.

	public static String LOG_LEVEL;// "INFO".

	public static String TEST_REPORT_FOLDER_PATH;// test report folder path.

	public static String SERVER_HOST;// the one host that replaces every server address below, when set.

	/**
	 * Returns the host to reach in place of the fixed address given: SERVER_HOST when the
	 * properties file sets it, else the address itself.
	 */
	public static String host(String fixedAddress) {
		return SERVER_HOST == null || SERVER_HOST.isEmpty() ? fixedAddress : SERVER_HOST;
	}

        public static final int SESSION_TIME_OUT = 600;
        
        public static final int ERROR_VALUE = -1;
        
        /**
         * Double.toString gives "-Infinity", a fixed text that is not empty.
         */
        public static final String EMPTY_STRING_SEARCH = Double.toString(Double.NEGATIVE_INFINITY);

        public static final boolean DEBUG_DB = false;
	static {
		// Reading the properties file for install and operational parameters
		String constants_filepath = "main\\resources\\properties\\Constants.properties";
		// constants_filepath is used only in log messages; the actual lookups use the class-path
		// names below.
		Properties constants_properties = null;
		// Static initializers run in text order, so eventLog above already exists when this block
		// logs.
		try {
                    InputStream inputStream = null;
                    // ClassLoader resource names take no leading slash, so this lookup can come
                    // back null. The fallbacks below retry without the slash.
                    inputStream =  (Thread.currentThread().getContextClassLoader().getResourceAsStream("/main/resources/properties/Constants.properties"));
                    constants_properties = PropertiesFileFunctions.readPropertiesFromStream(inputStream);
		} catch (Exception e) {
                    eventLog.eventLog(Level.WARNING, EventType.ERROR, "The Constants params cannot be found for Webapp at " + constants_filepath + "! Maybe LIS?");
                    try {
                        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                        try (InputStream propertiesStream = classLoader.getResourceAsStream("main/resources/properties/Constants.properties")) {
                            constants_properties = PropertiesFileFunctions.readPropertiesFromStream(propertiesStream);
                        }
                        eventLog.eventLog(Level.INFO, EventType.SUCCESS, "Found Constants params file.. Initializing params");
                    } catch (Exception e1) {
                        String error_msg ="Error in reading properties_file" + constants_filepath ;
                        eventLog.errorLog(Level.WARNING, EventType.ERROR,error_msg);
                        try {
                            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                            // This repeats the same lookup once more. If it also fails, class
                            // initialization fails and any later use of Constants throws
                            // NoClassDefFoundError.
                            constants_properties = PropertiesFileFunctions.readPropertiesFromStream(classLoader.getResourceAsStream("main/resources/properties/Constants.properties"));
                        } catch (Exception e2) {
                            throw new ExceptionInInitializerError();
                        }
                    }

		}

		if (constants_properties != null) {
                    eventLog.eventLog(Level.INFO, EventType.SUCCESS, "The parameters are = " + constants_properties.toString());
                    // Boolean.parseBoolean reads a missing key as false. A file without PRODUCTION
                    // therefore gives false, unlike the true default in the branch below. Missing
                    // string keys stay null.
                    Constants.DEBUG = Boolean.parseBoolean(constants_properties.getProperty("DEBUG"));
                    Constants.PRODUCTION = Boolean.parseBoolean(constants_properties.getProperty("PRODUCTION"));
                    Constants.INTERNAL = Boolean.parseBoolean(constants_properties.getProperty("INTERNAL"));
                    Constants.LOG_LEVEL = constants_properties.getProperty("LOG_LEVEL");
                    Constants.TEST_REPORT_FOLDER_PATH = constants_properties.getProperty("TEST_REPORT_FOLDER_PATH");
                    Constants.SERVER_HOST = constants_properties.getProperty("SERVER_HOST");
                    Constants.SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER = constants_properties.getProperty("SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER", SAMPLE_RECEIVING_SAVE_SAMPLE_ORDER_FOLDER);

                    eventLog.eventLog("The MySQL database connection is to the server : " + PConstants.SERVER);
		} else {
                    // Reached only when a read finished without an exception yet produced null.
                    eventLog.eventLog(Level.SEVERE, EventType.FAILURE, "Constants params file " + constants_filepath + " not found! Initialization params to default values");

                    Constants.DEBUG = false;
                    Constants.PRODUCTION = true;
                    Constants.INTERNAL = false;
                    Constants.LOG_LEVEL = "INFO";
                    Constants.TEST_REPORT_FOLDER_PATH = "C://Java//Vibrant_Lab_Info_System//";

                    eventLog.eventLog(Level.SEVERE, EventType.FAILURE, "Constants params file " + constants_filepath
                            + " not found! Initialization params to default values:\r\n" + "\t\t\tDEBUG = false;\r\n"
                            + "\t\t\tPRODUCTION = true;\r\n" + "\t\t\tINTERNAL = false;\r\n"
                            + "\t\t\tLOG_LEVEL = \"INFO\";\r\n" + "\t\t\tLINUX_SERVER = true");                                    
		}
	}

	/**
	 * Throws exception to prevent utility class object from being created.
	 */
	private Constants() {
		// Throwing here, rather than only being private, also stops creation through reflection.
		throw new AssertionError();
	}

}
