/*
 * Wraps one JDBC PreparedStatement on a connection opened through DatabaseConnection, with typed
 * parameter setters, query, update, batch and transaction calls. The usual order is: construct
 * (which prepares the statement), set parameters, then either generateRecords with getRecords, or
 * executeUpdate, or addBatch repeatedly followed by executeBatch, and finally close. Each
 * SQLException is logged through eventLog with its text kept in error_message, and the catching
 * method then calls close, which releases the result set, statement, connection and
 * DatabaseConnection. After such a failure the wrapper holds no statement or connection; only
 * generateRecords and executeUpdate check for that, returning false or -1.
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

import main.mysql.DatabaseConnection;

/**
 * Wrapper around a PreparedStatement for storing data in the database.
 */
@Deprecated
public class SaveToDatabase 
{
    /**
     * Result set of the last generateRecords call, read through getRecords; close closes it and
     * resets it to null.
     */
    private ResultSet records = null;
    /**
     * Kept alongside conn so close can release the DatabaseConnection after the JDBC connection
     * itself.
     */
    private DatabaseConnection dbConn;    
    private Connection conn = null;
    private PreparedStatement st = null;
    /**
     * Log named after the runtime class, so a subclass logs under its own name.
     */
    private EventLog eventLog = new EventLog(this.getClass().getName());   
    /**
     * Mirrors the last value passed to setAutoCommit; close rolls back while it is false, and
     * executeBatch uses it to decide whether to commit on its own.
     */
    private boolean autoCommit = true; 
    /**
     * Text of the most recent failure, overwritten by each later failure.
     */
    private String error_message = "";
         
    /**
     * A null database_name selects the no-argument DatabaseConnection constructor. If preparing
     * fails, close releases the connection already opened, so st ends up null.
     */
    public void initialize (String sql_statement, String database_name, boolean is_generated_keys)
    {
        try{
            if (database_name != null)
            {
                dbConn = new DatabaseConnection(database_name);
            }else
            {
                dbConn = new DatabaseConnection();
            }
            conn = dbConn.getConnection();           
            if (is_generated_keys){
                st = conn.prepareStatement(sql_statement, Statement.RETURN_GENERATED_KEYS);
            }else{
                st = conn.prepareStatement(sql_statement);
            }            
        }catch(SQLException e){
            error_message = "Error in Initializing " + this.getClass().getName() + " class!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }        
    }

    /**
     * The three constructors all delegate to initialize; the shorter ones pass null for the
     * database name and/or false for generated keys.
     */
    public SaveToDatabase (String sql_statement)
    {
        initialize(sql_statement, null, false);    
    }
    
    public SaveToDatabase (String sql_statement, String database_name)
    {
        initialize(sql_statement, database_name, false);        
    }
    
    public SaveToDatabase (String sql_statement, String database_name, boolean is_generated_keys)
    {
        initialize(sql_statement, database_name, is_generated_keys);    
    }
    
    public Connection getConnection(){
        return conn;
    }
    
    /**
     * Replaces only conn: st stays prepared on the previous connection, while commit, rollback,
     * setAutoCommit and changeSQL act on the new one.
     */
    public void setConnection(Connection conn){
        this.conn = conn;
    }   
    
    /**
     * Returns true and stores the result set in records on success; returns false if st or conn is
     * null, or if the query failed, in which case everything has already been closed.
     */
    public boolean generateRecords ()
    {
        if (st != null && conn != null)
        {
            try{
                records = st.executeQuery();
                return true;
            }catch(SQLException e){
                error_message = "Error in generating Records!";
                eventLog.errorLog(Level.SEVERE, error_message, e);
                this.close();
            }        
        }
               
        return false;        
    }
    
    /**
     * Returns the driver's affected-row count, or -1 when there is no statement or the update
     * failed and close has run.
     */
    public int executeUpdate(){
        if (st == null)
        {
            return -1;
        }
        try{
            return st.executeUpdate();
        }catch(SQLException e){
            error_message = "Error in executing update statement!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            this.close();
        }       
        return -1;
    }
            
    /**
     * Releases in a fixed order: result set, statement, rollback of uncommitted work, connection,
     * DatabaseConnection, then any extra objects passed in. Because records, st and conn are reset
     * to null, a second call skips them.
     */
    public void close(Object... things)
    {
        if (records != null)
        {
            try{
                records.close();
            }catch(SQLException e){
                error_message = "Error in closing RecordSet!";
                eventLog.errorLog(Level.SEVERE, error_message,e);
            }
            records = null;
        }
        
        if (st != null)
        {
            try{
                st.close();
            }catch(SQLException e){
                error_message = "Error in closing PreparedStatement!";
                eventLog.errorLog(Level.SEVERE, error_message, e);
            }
            st = null;
        }
        
        // With manual commit, any work not yet committed through commit or executeBatch is
        // discarded before the connection closes.
        if (!this.autoCommit && conn != null)
        {
            try{
                this.conn.rollback();                
            }catch(SQLException e){
                error_message = "Error in rolling back reocrds!";
                eventLog.errorLog(Level.SEVERE, error_message,e);
            }
        }
        
        if (conn != null)
        {           
            try{
                conn.close();
            }catch(SQLException e){
                error_message = "Error in closing Connection!";
                eventLog.errorLog(Level.SEVERE, error_message, e);
            }
            conn = null;
        }
        
        if (dbConn != null){
            dbConn.close();
        }
        
        // Each extra object is released according to its type, and an object implementing several
        // of these interfaces gets each matching action. Null entries are skipped, and close
        // failures on these objects are swallowed rather than logged.
        for(Object thing : things) 
        {
            if(thing != null) { 
                try 
                {
                    if(thing instanceof ResultSet) 
                    {
                        try 
                        {
                            ((ResultSet)thing).close();
                        } 
                        catch(SQLException ignore) {}
                    }
                    if(thing instanceof Statement) 
                    {
                        try 
                        {
                            ((Statement)thing).close();
                        } 
                        catch(SQLException ignore) {}
                    }
                    if(thing instanceof Connection) 
                    {
                        try 
                        {
                            ((Connection)thing).close();
                        } 
                        catch(SQLException ignore) {}
                    }
                    // Unlocking a Lock the current thread does not hold throws
                    // IllegalMonitorStateException, which is ignored here.
                    if(thing instanceof Lock) 
                    {
                        try 
                        {
                            ((Lock)thing).unlock();
                        } 
                        catch(java.lang.IllegalMonitorStateException ignore) {}
                    }
                } 
                catch(RuntimeException shouldNotHappen) {}
            }
        }        
    }
    
    /**
     * Like every setter below, this forwards to st with a 1-based JDBC parameter index; on failure
     * it logs the index and value, then closes everything.
     */
    public void setString(int parameterIndex, String value){
        try{
            st.setString(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);            
            close();
        }
        
    } 
    
    public void setInt(int parameterIndex, int value) {
         try{
            st.setInt(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
    }    
    
    public void setBoolean(int parameterIndex, boolean value) {
         try{
            st.setBoolean(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
    } 
        
    public void setTimestamp(int parameterIndex, java.sql.Timestamp value)
    {
        try{
            st.setTimestamp(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }   
    } 
    
    public void setLong(int parameterIndex, long value)
    {
        try{
            st.setLong(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }   
    }
    
    public void setDate(int parameterIndex, java.sql.Date value)
    {
        try{
            st.setDate(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }   
    }
    
    public void setDouble(int parameterIndex, double value)
    {
        try{
            st.setDouble(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }   
    }
    
    public void setTime(int parameterIndex, java.sql.Time time)
    {
        try{
            st.setTime(parameterIndex, time);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ time;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }   
    }
    
    /**
     * Here value is the SQL type code from java.sql.Types, not a column value.
     */
    public void setNull(int parameterIndex, int value)
    {
        try{
            st.setNull(parameterIndex, value);
        }catch(SQLException e){
            error_message = "Error in settng value for the parameter "+parameterIndex+
                                    ", with value = "+ value;
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }  
    }  
    
    public ResultSet getRecords(){
        return records;
    }
    
    /**
     * Logs st.toString() at INFO under SQL_STATEMENT; what that string contains depends on the
     * JDBC driver.
     */
    public void printSQL()
    {
        eventLog.errorLog(Level.INFO, EventType.SQL_STATEMENT, st.toString());
    }
    
    /**
     * Same as printSQL(), but writes to the supplied log instead of this object's own.
     */
    public void printSQL(EventLog eventLog)
    {
        eventLog.errorLog(Level.INFO, EventType.SQL_STATEMENT, st.toString());
    }
    
    public String returnSQL(){
        return st.toString();
    }
    
    /**
     * Closes the current statement and prepares the new SQL on the same connection, without
     * generated keys. Parameters and batch entries of the old statement are lost.
     */
    public void changeSQL(String sql_statement){
        try {
            if (st != null){
                st.close();
            }
            st =conn.prepareStatement(sql_statement);
        } catch (SQLException e) {
            error_message = "Error in changing the SQL statement!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
    }
    
    /**
     * Queues the current parameter values as one batch entry; returns false after a failure, by
     * which point close has run.
     */
    public boolean addBatch(){
        try {
            st.addBatch();
            return true;
        } catch (SQLException e) {
            error_message = "Error in adding the statement to batch!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
        return false;
    }
    
    /**
     * Only meaningful after setAutoCommit(false); under auto-commit the driver has already
     * committed each statement.
     */
    public void commit(){
        try {
            conn.commit();
        } catch (SQLException e) {
            error_message = "Error in setting the autocommit mode for connection!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
    }
    
    public void rollback(){
        try {
            conn.rollback();
            eventLog.eventLog(Level.INFO, EventType.SUCCESS, "Successfully rolled back transactions!");
        } catch (SQLException e) {
            error_message = "Error in setting the autocommit mode for connection!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
    }
    
    /**
     * The field is set before the driver call, so if setAutoCommit(false) fails, autoCommit is
     * already false and the close that follows attempts a rollback.
     */
    public void setAutoCommit(boolean autoCommit)
    {
        try {
            this.autoCommit = autoCommit;
            conn.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            error_message = "Error in setting the autocommit mode for connection!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
    }
    
    /**
     * Returns one update count per batched entry, or null. Under auto-commit it switches to
     * manual, executes, commits, then restores auto-commit. If execution fails, close sees
     * autoCommit false and rolls back, so either the whole batch commits or none of it does.
     */
    public int[] executeBatch()
    {
        try {
            if (autoCommit){
                setAutoCommit(false);
                if (st == null){
                    return null;
                }
                int [] arr = st.executeBatch();
                conn.commit();                               
                setAutoCommit(true);
                return arr;
            }
            // Already in manual-commit mode, so committing is left to the caller through commit.
            int [] arr = st.executeBatch(); 
            return arr;
        } catch (SQLException e) {
            error_message = "Error in adding the statement to batch!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
        return null;
    }
    
    /**
     * Holds keys only when the statement was prepared with is_generated_keys true, through the
     * three-argument constructor; returns null after a failure.
     */
    public ResultSet getGeneratedKeys() {
        try {
            return st.getGeneratedKeys();
        } catch (SQLException e) {
            error_message = "Error in returning the generated keys for the query!";
            eventLog.errorLog(Level.SEVERE, error_message, e);
            close();
        }
        return null;
    }

}
