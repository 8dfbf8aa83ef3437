/*
 * Records in the rerun_test table which rerun applies to a test of a sample.
 */
package main.java.instruments;

import java.sql.SQLException;

import main.java.common.utils.DataBaseUtility;

public class SaveTestResultFromInstrument {
    /**
     * Prints the SQL to standard output, then inserts the row; when the insert hits a duplicate
     * key, only rerun_id is replaced. Any non-negative count returns true, and database errors
     * propagate as SQLException.
     */
    public static boolean saveRerunTest(long sampleID, int testID, int rerunID, DataBaseUtility  dbUtility) throws SQLException {
        
        String addRerunTest = "INSERT INTO vibrant_america_lis.`rerun_test` (`sample_id`,`test_id`,`rerun_id`) VALUES (?,?,?) "
                    + "ON DUPLICATE KEY UPDATE `rerun_id` = VALUES(`rerun_id`);";
            
            dbUtility.changeSQL(addRerunTest);
            dbUtility.setLong(1, sampleID);
            dbUtility.setInt(2, testID);
            dbUtility.setInt(3, rerunID);
            System.out.println(dbUtility.returnSQL());
            return dbUtility.executeUpdate_throwException() >= 0;
            
        
    }
        
}
