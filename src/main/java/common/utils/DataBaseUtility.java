/*
 * Wraps one JDBC connection and one current PreparedStatement behind methods that log SQL errors
 * instead of throwing them. A caller constructs it, which connects to the named server and
 * optionally prepares SQL, replaces the statement with changeSQL, binds parameters with the set
 * methods, then runs generateRecords and getRecords, executeUpdate or a batch. Any caught
 * SQLException is logged and followed by close, which releases the result set, the statement and
 * the connection, so the object holds no statement or connection afterwards. The _throwException
 * variants leave error handling and closing to the caller.
 */
package main.java.common.utils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;

import main.mysql.DatabaseConnectionLIS;

/*
 * This class maintains the simple database functions, to make sure the operations can be performed with
 * minimal supervision.
 */
public class DataBaseUtility implements AutoCloseable{
	
	/**
	 * Result set of the last query run through generateRecords. getRecords hands it out, and close
	 * releases it.
	 */
	private ResultSet records = null;
	
	/**
	 * Server wrapper created in initialize. close calls its close after the JDBC connection is
	 * released.
	 */
	private DatabaseConnectionLIS dbConn;
	
	private Connection conn = null;
	
	/**
	 * The single current statement. changeSQL replaces it, so every set, execute and printSQL call
	 * works on whichever statement was prepared last.
	 */
	private PreparedStatement st = null;
	
	private EventLog eventLog = new EventLog(getClass().getName());
	
	/**
	 * Mirrors the mode last requested through setAutoCommit. While it is false, close rolls back
	 * uncommitted work before closing the connection.
	 */
	private boolean autoCommit = true;
	
	private String error_message = "";
	
	/**
	 * Shared by both constructors. An SQLException while connecting or preparing is logged and
	 * followed by close, so the constructor returns normally but leaves no statement, and no
	 * connection if connecting failed.
	 */
	public void initialize(String sql_statement, String serverName, boolean is_generated_keys){
		try {
			
			if(serverName!=null)
				dbConn = new DatabaseConnectionLIS(serverName);
			else
				dbConn = new DatabaseConnectionLIS("HP");
			
			conn = dbConn.getConnection();
			
			// An empty statement opens the connection only: the callers set their SQL later with
			// changeSQL, and the driver refuses to prepare an empty string.
			if(sql_statement.isEmpty())
				return;
			// RETURN_GENERATED_KEYS is what lets getGeneratedKeys return the keys of rows this
			// statement inserts.
			if(is_generated_keys)
				st = conn.prepareStatement(sql_statement, Statement.RETURN_GENERATED_KEYS);
			else
				st = conn.prepareStatement(sql_statement);
		} catch (SQLException e) {
			error_message = "Error in Initializing " + getClass().getName() + " class!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public static void test(){
	}
	
	/*
	 * This constructor takes in the sql statement to query and a string serverName, which denotes the
	 * name of the server; "HP" is used when it is null.
	 */
	public DataBaseUtility(String sql_statement, String serverName){
		initialize(sql_statement, serverName, false);
	}
	
	public DataBaseUtility(String sql_statement, String serverName, boolean is_generated_keys){
		initialize(sql_statement, serverName, is_generated_keys);
	}
	
	public Connection getConnection(){
		return conn;
	}
	
	/**
	 * A connection set here is released by close exactly like one opened in initialize.
	 */
	public void setConnection(Connection conn){
		this.conn = conn;
	}
	
	/*
	 * This function simply generates the records from the database.
	 * @NOTE: Make sure to close the records when you are through with them.
	 */
	public boolean generateRecords(){
		// Returns false without logging when there is no statement or connection, for example
		// after a failed initialize or an earlier error closed the object. An SQL error during the
		// query also closes everything.
		if(st!=null && conn!=null){
			try {
				records = st.executeQuery();
				return true;
			} catch (SQLException e) {
				error_message = "Error in generating Records!";
				eventLog.errorLog(Level.SEVERE, error_message, e);
				close(this);
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Same checks, but an SQL error propagates to the caller and the object stays open until the
	 * caller closes it.
	 */
	public boolean generateRecords_throwException() throws SQLException{
		if(st!=null && conn!=null){
			records = st.executeQuery();
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the affected row count, or -1 after the failure has been logged and the object
	 * closed.
	 */
	public int executeUpdate(){
		int returnValue;
		try {
			returnValue = st.executeUpdate();
			return returnValue;
		} catch (SQLException e) {
			error_message = "Error in executing update statement!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
			return -1;
		}
	}
	
	public int executeUpdate_throwException() throws SQLException{
		int returnValue;
		returnValue = st.executeUpdate();
		return returnValue;
	}
	
	/**
	 * Releases resources in dependency order: the result set, then the statement, then a rollback
	 * in manual-commit mode, then the connection and the server wrapper. Each extra argument is
	 * also closed according to its type, and a Lock is unlocked. Errors from these extra arguments
	 * are swallowed. Callers here pass this, which matches none of those types and so is skipped.
	 */
	public void close(Object... things){
		if(records!=null){
			try {
				records.close();
			} catch (SQLException e) {
				error_message = "Error in closing RecordSet!";
				eventLog.errorLog(Level.SEVERE, error_message, e);
			}
			records=null;
		}
		
		if(st!=null){
			try {
				st.close();
			} catch (SQLException e) {
				error_message = "Error in closing PreparedStatement!";
				eventLog.errorLog(Level.SEVERE, error_message, e);
			}
			st=null;
		}
		
		// The rollback has to happen before conn.close. Work done since setAutoCommit(false) that
		// was never committed is discarded here, so commit must be called before close to keep it.
		if(!autoCommit && conn!=null){
			try {
				conn.rollback();
			} catch (SQLException e) {
				error_message = "Error in rolling back reocrds!";
				eventLog.errorLog(Level.SEVERE, error_message, e);
			}
		}
		
		if(conn!=null){
			try {
				conn.close();
			} catch (SQLException e) {
				error_message = "Error in closing Connection!";
				eventLog.errorLog(Level.SEVERE, error_message, e);
			}
			conn=null;
		}
		
		if(dbConn!=null){
			dbConn.close();
		}
		
		for(Object thing: things){
			if(null!=thing){
				try {
					if(thing instanceof ResultSet){
						try {
							((ResultSet) thing).close();
						} catch (SQLException e) {
							// ignore
						}
					}
					if(thing instanceof Statement){
						try {
							((Statement) thing).close();
						} catch (SQLException e) {
							// ignore
						}
					}
					if(thing instanceof Connection){
						try {
							((Connection) thing).close();
						} catch (SQLException e) {
							// ignore
						}
					}
					// Unlocking a lock the current thread does not hold can throw
					// IllegalMonitorStateException. That case is ignored so the remaining
					// arguments are still released.
					if(thing instanceof Lock){
						try{
							((Lock) thing).unlock();
						} catch (IllegalMonitorStateException e) {
							// ignore
						}
					}
				} catch(RuntimeException e){
					// ignore
				}
			}
		}
	}
	
	/**
	 * Each setter binds one 1-based parameter of the current statement. An SQLException is logged
	 * with the index and value and then closes everything, so parameters must be bound after
	 * changeSQL, never before.
	 */
	public void setString(int parameterIndex, String value){
		try {
			st.setString(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setObject(int parameterIndex, Object value){
		try {
			st.setObject(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}

	public void setInt(int parameterIndex, int value){
		try {
			st.setInt(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setBoolean(int parameterIndex, boolean value){
		try {
			st.setBoolean(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setTimestamp(int parameterIndex, Timestamp value){
		try {
			st.setTimestamp(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setLong(int parameterIndex, long value){
		try {
			st.setLong(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setDate(int parameterIndex, Date value){
		try {
			st.setDate(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setDouble(int parameterIndex, double value){
		try {
			st.setDouble(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void setTime(int parameterIndex, Time time){
		try {
			st.setTime(parameterIndex, time);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + time;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	/**
	 * The second argument is a java.sql.Types code such as Types.VARCHAR, not a value to store.
	 */
	public void setNull(int parameterIndex, int value){
		try {
			st.setNull(parameterIndex, value);
		} catch (SQLException e) {
			error_message = "Error in settng value for the parameter " + parameterIndex + ", with value = " + value;
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	/**
	 * Null until generateRecords succeeds, and null again after close.
	 */
	public ResultSet getRecords(){
		return records;
	}
	
	public void printSQL(){
		printSQL(Level.INFO);
	}
	
	/**
	 * Logs the text of st.toString(), whose format the JDBC driver decides. It needs a statement
	 * prepared by a constructor or by changeSQL.
	 */
	public void printSQL(Level level){
		eventLog.errorLog(level, EventType.SQL_STATEMENT, st.toString());
	}
	
	/**
	 * Writes to the caller's EventLog instead of this class's own, so the SQL appears in the
	 * caller's log.
	 */
	public void printSQL(EventLog eventLog){
		printSQL(eventLog, Level.INFO);
	}
	
	public void printSQL(EventLog eventLog, Level level){
		eventLog.errorLog(level, EventType.SQL_STATEMENT, st.toString());
	}
	
	public String returnSQL(){
		return st.toString();
	}
	
	public void changeSQL(String sql_statement){
		changeSQL(sql_statement, false);
	}
	
	/**
	 * The new statement replaces st, so any parameters bound to the previous statement do not
	 * carry over.
	 */
	public void changeSQL(String sql_statement, boolean is_generated_keys){
		try {
			if(is_generated_keys)
				st = conn.prepareStatement(sql_statement, Statement.RETURN_GENERATED_KEYS);
			else
				st = conn.prepareStatement(sql_statement);
		} catch (SQLException e) {
			error_message = "Error in changing the SQL statement!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public boolean addBatch(){
		try {
			st.addBatch();
			return true;
		} catch (SQLException e) {
			error_message = "Error in adding the statement to batch!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
			return false;
		}
	}
	
	public boolean addBatch(String sqlStatement){
		try {
			st.addBatch(sqlStatement);
			return true;
		} catch (SQLException e) {
			error_message = "Error in adding the statement to batch!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
			return false;
		}
	}
	
	/**
	 * Makes work done since setAutoCommit(false) permanent. Without it, close rolls that work
	 * back.
	 */
	public void commit(){
		try {
			conn.commit();
		} catch (SQLException e) {
			error_message = "Error in setting the autocommit mode for connection!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	public void rollback(){
		try {
			conn.rollback();
			eventLog.eventLog(Level.INFO, EventType.SUCCESS, "Successfully rolled back transactions!");
		} catch (SQLException e) {
			error_message = "Error in setting the autocommit mode for connection!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	/**
	 * Records the mode in the field that close and executeBatch consult, then applies it to the
	 * connection.
	 */
	public void setAutoCommit(boolean autoCommit){
		try {
			this.autoCommit = autoCommit;
			conn.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			error_message = "Error in setting the autocommit mode for connection!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
	}
	
	/**
	 * Returns true when the driver call fails, after the object has been closed.
	 */
	public boolean getAutoCommit(){
		boolean returnValue = false;
		try {
			returnValue = conn.getAutoCommit();
			return returnValue;
		} catch (SQLException e) {
			error_message = "Error in setting the autocommit mode for connection!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
		}
		return true;
	}
	
	public boolean getAutoCommit_throwsException() throws SQLException{
		boolean returnValue = false;
		returnValue = conn.getAutoCommit();
		return returnValue;
	}
	
	/**
	 * In auto-commit mode it runs the batch as one transaction: it turns auto-commit off,
	 * executes, commits, then turns auto-commit back on. In manual mode it only executes and
	 * leaves committing to the caller. It returns the per-command update counts, or null when
	 * there is no statement or an SQL error occurs; in the error case close rolls the uncommitted
	 * batch back.
	 */
	public int[] executeBatch(){
		try {
			if(autoCommit){
				setAutoCommit(false);
				if(st==null)
					return null;
				int[] arr = st.executeBatch();
				conn.commit();
				setAutoCommit(true);
				return arr;
			} else {
				int[] arr = st.executeBatch();
				return arr;
			}
		} catch (SQLException e) {
			error_message = "Error in adding the statement to batch!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
			return null;
		}
	}
	
	/**
	 * Same transaction handling, but on an SQLException the connection stays in manual-commit mode
	 * with the batch uncommitted. The caller must then call rollback or close.
	 */
	public int[] executeBatch_throwException() throws SQLException{
		if(autoCommit){
			setAutoCommit(false);
			int[] arr = st.executeBatch();
			conn.commit();
			setAutoCommit(true);
			return arr;
		} else {
			int[] arr = st.executeBatch();
			return arr;
		}
	}
	
	/**
	 * Gives keys only when the statement was prepared with is_generated_keys set to true and has
	 * already been executed.
	 */
	public ResultSet getGeneratedKeys(){
		try {
			return st.getGeneratedKeys();
		} catch (SQLException e) {
			error_message = "Error in returning the generated keys for the query!";
			eventLog.errorLog(Level.SEVERE, error_message, e);
			close(this);
			return null;
		}
	}

	/**
	 * Lets try-with-resources release everything through the same close(this) path that error
	 * handling uses.
	 */
	@Override
	public void close() {
		close(this);
	}
}
