/*
 * Maps lab order codes such as "VA0001" to the package and test ids they stand for, and holds one
 * such mapping as an OrderId value. TestConvert lists one constant per code; once all its
 * constants exist, its static block fills testConverter, so a code looks up its OrderId in one map
 * read. main is a separate console routine: it connects to a MySQL database over JDBC, reads every
 * row of the map table and prints each row as text in the same shape as a TestConvert constant.
 */
package main.emr.com.vibrantamercia.models;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import main.java.lis.constant.Constants;

public class OrderId {
    /**
     * Holds the test id text exactly as given. In TestConvert it is either one id or a
     * comma-and-space list, e.g. ANA's "116, 118, 143".
     */
    private String testId;
    private String packageId;
    /**
     * "-1" for most TestConvert entries. In the six entries that set it (FERRITIN, FERRITIN1,
     * TOTALIGE, TOTALIGE1, HSCRP, HSCRP1) it equals that entry's own package id, e.g. "36" for
     * FERRITIN in package "36".
     */
    private String specialTestPackage;
    
    /**
     * Takes the package id first and the test id second, unlike TestConvert's constructor, which
     * starts with the unique code. Callers must pass the arguments in this order.
     */
    public OrderId(String packageId, String testId, String specialTestPackage){
        this.packageId = packageId;
        this.testId = testId;
        this.specialTestPackage= specialTestPackage;
    }
    
    public String getTestId() {
        return testId;
    }
    
    public String getPackageId() {
        return packageId;
    }
    
    public String getSpecialTestPackage() {
        return specialTestPackage;
    }
    
    
    /**
     * Each constant is one row: unique code, package id, test id or id list, and special package
     * id. Constant names follow the uppercased description with spaces, commas and hyphens
     * removed, the same form main prints.
     */
    public enum TestConvert {
        
        ANTITTGIGA("VA0001", "35", "4", "-1"),
        ANTITTGIGG("VA0002", "35", "3", "-1"),
        ANTIDGPIGA("VA0003", "35", "6", "-1"),
        ANTIGLIADINIGG("VA0004", "35", "5", "-1"),
        TOTALIGA("VA0005", "35", "59", "-1"),
        /**
         * FERRITIN (test "38") appears again as FERRITIN1 under package "69". Each of the two
         * entries sets the special package id to its own package.
         */
        FERRITIN("VA0006", "36", "38", "36"),
        IRON("VA0007", "36", "56", "-1"),
        UIBC("VA0008", "36", "107", "-1"),
        TIBC("VA0009", "36", "57", "-1"),
        TRANSFERRIN("VA0010", "36", "58", "-1"),
        TRANSFERRINSATURATION("VA0011", "36", "146", "-1"),
        FOLATE("VA0012", "37", "28", "-1"),
        VITAMIND("VA0013", "37", "70", "-1"),
        VITAMINB12("VA0014", "37", "69", "-1"),
        DGPIGG("VA0015", "73", "192", "-1"),
        DGPIGA("VA0016", "73", "193", "-1"),
        ALPHAGLIADINIGG("VA0017", "73", "194", "-1"),
        ALPHAGLIADINIGA("VA0018", "73", "195", "-1"),
        ALPHABETAGLIADINIGG("VA0019", "73", "196", "-1"),
        ALPHABETAGLIADINIGA("VA0020", "73", "197", "-1"),
        GAMMAGLIADINIGG("VA0021", "73", "198", "-1"),
        GAMMAGLIADINIGA("VA0022", "73", "199", "-1"),
        OMEGAGLIADINIGG("VA0023", "73", "200", "-1"),
        OMEGAGLIADINIGA("VA0024", "73", "201", "-1"),
        WHEATALLERGENIGE("VA0025", "73", "202", "-1"),
        ZONULIN("VA0026", "73", "203", "-1"),
        ANTIZONULINIGG("VA0027", "73", "204", "-1"),
        ANTIZONULINIGA("VA0028", "73", "244", "-1"),
        ANTIACTINIGG("VA0029", "73", "245", "-1"),
        ANTIACTINIGA("VA0030", "73", "246", "-1"),
        HMWGLUTENINIGG("VA0031", "73", "205", "-1"),
        HMWGLUTENINIGA("VA0032", "73", "206", "-1"),
        LMWGLUTENINIGG("VA0033", "73", "207", "-1"),
        LMWGLUTENINIGA("VA0034", "73", "208", "-1"),
        GLUTEOMORPHINIGG("VA0035", "73", "209", "-1"),
        GLUTEOMORPHINIGA("VA0036", "73", "210", "-1"),
        PRODYNORPHINIGG("VA0037", "73", "211", "-1"),
        PRODYNORPHINIGA("VA0038", "73", "212", "-1"),
        SERPINIGG("VA0039", "73", "213", "-1"),
        SERPINIGA("VA0040", "73", "214", "-1"),
        FARININSIGG("VA0041", "73", "215", "-1"),
        FARININSIGA("VA0042", "73", "216", "-1"),
        AMYLASE_PROTEASEINHIBITORSIGG("VA0043", "73", "217", "-1"),
        AMYLASE_PROTEASEINHIBITORSIGA("VA0044", "73", "218", "-1"),
        GLOBULINSIGG("VA0045", "73", "219", "-1"),
        GLOBULINSIGA("VA0046", "73", "220", "-1"),
        PURININIGG("VA0047", "73", "221", "-1"),
        PURININIGA("VA0048", "73", "222", "-1"),
        SOMATOSTATINIGG("VA0049", "73", "223", "-1"),
        SOMATOSTATINIGA("VA0050", "73", "224", "-1"),
        WHEATGERMAGGLUTININIGG("VA0051", "73", "225", "-1"),
        WHEATGERMAGGLUTININIGA("VA0052", "73", "226", "-1"),
        TRANSGLUTAMINASE2IGG("VA0053", "73", "227", "-1"),
        TRANSGLUTAMINASE2IGA("VA0054", "73", "228", "-1"),
        TRANSGLUTAMINASE3IGG("VA0055", "73", "229", "-1"),
        TRANSGLUTAMINASE3IGA("VA0056", "73", "230", "-1"),
        TRANSGLUTAMINASE6IGG("VA0057", "73", "231", "-1"),
        TRANSGLUTAMINASE6IGA("VA0058", "73", "232", "-1"),
        /**
         * Test "155" appears here under package "33" and again as TOTALIGE1 under package "68".
         * Both entries set the special id to their own package.
         */
        TOTALIGE("VA0059", "33", "155", "33"),
        CHOCOLATE("VA0060", "33", "132", "-1"),
        MILK("VA0061", "33", "123", "-1"),
        WHEAT("VA0062", "33", "124", "-1"),
        PEANUT("VA0063", "33", "126", "-1"),
        SOYBEAN("VA0064", "33", "127", "-1"),
        PORK("VA0065", "33", "128", "-1"),
        BEEF("VA0066", "33", "129", "-1"),
        SEAFOODMIX_FISH_COD_SHRIMPBLUEMUSSELTUNASALMON("VA0067", "33", "130", "-1"),
        EGGWHITE("VA0068", "33", "131", "-1"),
        SHRIMP("VA0069", "33", "154", "-1"),
        WALNUT("VA0070", "33", "153", "-1"),
        CODFISH("VA0071", "33", "159", "-1"),
        TOTALIGE1("VA0072", "68", "155", "68"),
        BOXELDER("VA0073", "68", "172", "-1"),
        OAK("VA0074", "68", "173", "-1"),
        ELM("VA0075", "68", "174", "-1"),
        COTTONWOOD("VA0076", "68", "175", "-1"),
        BERMUDAGRASS("VA0077", "68", "176", "-1"),
        REDTOP_BENTGRASS("VA0078", "68", "177", "-1"),
        COMMONRAGWEED("VA0079", "68", "178", "-1"),
        SALTWORT_RUSSIANTHISTLE("VA0080", "68", "179", "-1"),
        ROUGHMARSHELDER("VA0081", "68", "180", "-1"),
        FIREBUSH_KOCHIA("VA0082", "68", "181", "-1"),
        KENTUCKYBLUE_MEADOWGRASS("VA0083", "68", "183", "-1"),
        JOHNSONGRASS("VA0084", "68", "184", "-1"),
        CATDANDER("VA0085", "68", "185", "-1"),
        DOGDANDER("VA0086", "68", "186", "-1"),
        HOUSEDUSTMITE("VA0087", "68", "187", "-1"),
        CLADOSPORIUMHERBARUM("VA0088", "68", "188", "-1"),
        ALTERNARIAALTERNATA("VA0089", "68", "189", "-1"),
        RFIGM("VA0090", "40", "115", "-1"),
        ANTICCP3IGGANDIGA("VA0091", "40", "142", "-1"),
        HSCRP("VA0092", "40", "15", "40"),
        /**
         * One code can cover several tests; this entry lists three test ids in a single string.
         */
        ANA("VA0093", "10", "116, 118, 143", "-1"),
        ENAPROFILE("VA0094", "8", "120, 133, 134, 135, 136, 137, 138, 340, 341, 342, 343", "-1"),
        CHOLESTEROLTOTAL("VA0095", "43", "8", "-1"),
        LDLDIRECT("VA0096", "43", "9", "-1"),
        HDLDIRECT("VA0097", "43", "10", "-1"),
        TRIGLYCERIDE("VA0098", "43", "11", "-1"),
        APOA1("VA0099", "44", "12", "-1"),
        APOB("VA0100", "44", "13", "-1"),
        APOB_APOA1("VA0101", "44", "191", "-1"),
        LPPLA2("VA0102", "45", "141", "-1"),
        HOMOCYSTEINE("VA0103", "45", "16", "-1"),
        HSCRP1("VA0104", "45", "15", "45"),
        OXLDL("VA0105", "45", "156", "-1"),
        HSCARDIACTROPONIN("VA0106", "45", "158", "-1"),
        MPO("VA0107", "45", "160", "-1"),
        NTPROBNP("VA0108", "46", "64", "-1"),
        ST2("VA0109", "46", "157", "-1"),
        SDLDL("VA0110", "47", "149", "-1"),
        LP_A("VA0111", "47", "14", "-1"),
        ALPHALINOLENICACID_ALA("VA0112", "74", "235", "-1"),
        EICOSAPENTAENOICACID_EPA("VA0113", "74", "236", "-1"),
        DOCOSAPENTAENOICACID_DPA("VA0114", "74", "237", "-1"),
        DOCOSAHEXAENOICACID_DHA("VA0115", "74", "238", "-1"),
        LINOLEICACID_LA("VA0116", "74", "239", "-1"),
        ARACHIDONICACID_AA("VA0117", "74", "240", "-1"),
        TOTALOMEGA3("VA0118", "74", "241", "-1"),
        TOTALOMEGA6("VA0119", "74", "242", "-1"),
        OMEGA3INDEX("VA0120", "74", "243", "-1"),
        GLUCOSE("VA0121", "49", "71", "-1"),
        HEMOGLOBINA1C("VA0122", "49", "49", "-1"),
        GLYCOMARK("VA0123", "49", "148", "-1"),
        GLYCATEDSERUMPROTEIN("VA0124", "49", "151", "-1"),
        FERRITIN1("VA0125", "69", "38", "69"),
        ADIPONECTIN("VA0126", "69", "139", "-1"),
        INSULIN("VA0127", "51", "48", "-1"),
        SODIUM("VA0128", "54", "21", "-1"),
        POTASSIUM("VA0129", "54", "20", "-1"),
        CHLORIDE("VA0130", "54", "18", "-1"),
        CARBONDIOXIDE("VA0131", "54", "19", "-1"),
        MAGNESIUM("VA0132", "54", "27", "-1"),
        ALT("VA0133", "19", "31", "-1"),
        AST("VA0134", "19", "32", "-1"),
        BILIRUBINTOTAL("VA0135", "19", "33", "-1"),
        BILIRUBINDIRECT("VA0136", "19", "34", "-1"),
        ALBUMIN("VA0137", "19", "36", "-1"),
        TOTALPROTEIN("VA0138", "19", "35", "-1"),
        GGT("VA0139", "19", "150", "-1"),
        LDH("VA0140", "19", "62", "-1"),
        ALKALINEPHOSPHATASE("VA0141", "19", "37", "-1"),
        CREATININE("VA0142", "20", "24", "-1"),
        BUN("VA0143", "20", "25", "-1"),
        BUN_CREATININERATIO("VA0144", "20", "78", "-1"),
        CYSTATINC("VA0145", "20", "26", "-1"),
        CALCIUM("VA0146", "20", "29", "-1"),
        EGFR("VA0147", "20", "76", "-1"),
        GLUCOSE1("VA0148", "20", "23", "-1"),
        PHOSPHATEINORGANIC("VA0149", "20", "22", "-1"),
        T3TRIIODOTHYRONINE("VA0150", "56", "54", "-1"),
        T4THYROXINE("VA0151", "56", "51", "-1"),
        FREET3("VA0152", "56", "53", "-1"),
        FREET4("VA0153", "56", "52", "-1"),
        TSH("VA0154", "56", "55", "-1"),
        ANTITPO("VA0155", "56", "147", "-1"),
        ESTRADIOL("VA0156", "57", "41", "-1"),
        FSH("VA0157", "57", "42", "-1"),
        DHEAS("VA0158", "57", "152", "-1"),
        LH("VA0159", "57", "43", "-1"),
        SHBG("VA0160", "57", "46", "-1"),
        CORTISOL("VA0161", "57", "40", "-1"),
        TESTOSTERONETOTAL("VA0162", "57", "45", "-1"),
        FREETESTOSTERONE("VA0163", "57", "79", "-1"),
        PROGESTERONE("VA0164", "57", "44", "-1"),
        PARATHYROIDHORMONE("VA0165", "57", "65", "-1"),
        /**
         * The id list is split over two lines by string concatenation and holds 26 test ids. The
         * reticulocyte entry below repeats the same 26 and adds 105, 106, 113 and 119, for 30 in
         * all.
         */
        CBCW_DIFFERENTIALANDPLATELETS_ALL("VA0166", "59", "81, 95, 93, 94, 102, 100, 101, 98, 99, 103, 88, 89, 92, 91, 90, 111, "
                + "82, 84, 87, 86, 85, 83, 112, 104, 96, 97", "-1"),
        RETICULOCYTEANDCBCW_DIFFERENTIALANDPLATELETS_ALL("VA0167", "60", "81, 95, 93, 94, 102, 100, 101, 98, 99, 103, 88, 89, 92, 91, "
                + "90, 111, 82, 84, 87, 86, 85, 83, 112, 104, 96, 97, 105, 106, 113, 119", "-1"),
        PSA_TOTAL("VA0168", "61", "66", "-1"),
        FREEPSA("VA0169", "61", "144", "-1"),
        FREEPSA1("VA0170", "61", "145", "-1"),
        MTHFR("VA0171", "75", "167", "-1"),
        APOLIPOPROTEINE("VA0172", "75", "171", "-1"),
        FACTORIIV("VA0173", "76", "168, 169", "-1"),
        TOTALIGG("VA0174", "62", "60", "-1"),
        TOTALIGM("VA0175", "62", "61", "-1"),
        URICACID("VA0176", "62", "68", "-1"),
        TOTALCK("VA0177", "62", "67", "-1"),
        ESR_ERYTHROCYTESEDIMENTATIONRATE("VA0178", "62", "80", "-1"),
        URINEMICROALBUMIN("VA0179", "62", "63", "-1"),
        /**
         * Lists test ids 162 to 171. Each of the four panel entries below lists only ids from this
         * range, e.g. the psychiatry panel's 162, 163 and 164.
         */
        COMPREHENSIVEPDXPANELANCLALLPDXTESTS("VA0180", "63", "162, 163, 164, 165, 166, 167, 168, 169, 170, 171", "-1"),
        CARDIOLOGYPANEL_INCLCYP2C92C193A4_VKORC1APOE("VA0181", "67", "162, 163, 165, 170, 171", "-1"),
        OPIOIDPAINMANAGEMENTPANEL_INCLCYP2D63A43A5("VA0182", "66", "162, 165, 166", "-1"),
        FACTORIIVMTHFRPANEL("VA0183", "64", "167, 168, 169", "-1"),
        PSYCHIATRYPANEL("VA0184", "65", "162, 163, 164", "-1"),
        /**
         * Holds 93 test ids, the consecutive run 247 to 339, built by concatenating seven string
         * pieces.
         */
        GUTPAC("VA0185", "78", "247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, "
                + "259, 260, 261, 262, 263, 264, 265, 266, 267, 268, 269, 270, 271, 272, "
                + "273, 274, 275, 276, 277, 278, 279, 280, 281, 282, 283, 284, 285, 286, "
                + "287, 288, 289, 290, 291, 292, 293, 294, 295, 296, 297, 298, 299, 300, "
                + "301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, "
                + "314, 315, 316, 317, 318, 319, 320, 321, 322, 323, 324, 325, 326, 327, 328, "
                + "329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339", "-1");
        
        /**
         * The four fields are set once in the constructor and only read through the getters below.
         */
        private String unique_id;
        private String package_id;
        private String test_id;
        private String specialTestPackageId;
        /**
         * Keyed by unique code. final fixes only the reference, so entries can still be added or
         * replaced at run time. get returns null for a code with no entry.
         */
        public static final HashMap<String, OrderId> testConverter = new HashMap<>();
        
        static {
            // Runs after every constant is built and after testConverter is created, because
            // static initializers run top to bottom. values() is therefore complete and the map is
            // not null here. A repeated unique code would replace the earlier entry.
            for (TestConvert ts : TestConvert.values()) {
                // Reorders the fields into OrderId's package, test, special argument order. With
                // ANTITTGIGA this gives key "VA0001" with package "35", test "4" and special "-1".
                testConverter.put(ts.getUniqueId(), new OrderId(ts.getPackageId(), ts.getTestId(), ts.getSpecialTestPackageId())
                );
            }
        }
        
        public String getUniqueId() {
            return unique_id;
        }
        
        public String getPackageId() {
            return package_id;
        }
        
        public String getTestId() {
            return test_id;
        }
        
        public String getSpecialTestPackageId() {
            return specialTestPackageId;
        }
        
        /**
         * An enum constructor is always private, so these constants are the only instances.
         */
        TestConvert(String unique_id, String package_id, String test_id, String specialTestPackageId) {
            this.unique_id = unique_id;
            this.package_id = package_id;
            this.test_id = test_id;
            this.specialTestPackageId = specialTestPackageId;
        }
        
        
    }
    
    /**
     * Writes a fixed info-level message to the logger passed in. A null logger throws
     * NullPointerException.
     */
    public static void loggerTest(Logger logger) {
        logger.info("logger test");
    }
    
    /**
     * Needs a reachable MySQL server and the driver class on the classpath. Any failure is printed
     * and the method returns normally.
     */
    public static void main(String[] args) {
        Iterator it = TestConvert.testConverter.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
        }
        
        Connection conn = null;
        Statement stmt = null;
        ResultSet res = null;
        
        // JDBC driver name and database URL
        String JDBC_DRIVER = "com.mysql.jdbc.Driver";  
        // The host part comes from Constants.host, with "localhost" passed in, and the database
        // name is fixed.
        String DB_URL = "jdbc:mysql://" + Constants.host("localhost") + "/lis_local_db";
   
        //  Database credentials
        String USER = "username";
        String PASS = "password";
        
        // The steps must run in order: load the driver, connect, create a statement, run the
        // query. Each step needs the result of the one before it.
        try{
            //STEP 2: Register JDBC driver
            Class.forName(JDBC_DRIVER);

            //STEP 3: Open a connection
            System.out.println("Connecting to database...");
            // Throws SQLException if the connection is refused. conn then stays null, and the
            // finally block skips closing it.
            conn = DriverManager.getConnection(DB_URL, USER, PASS);

            //STEP 4: Execute a query
            stmt = conn.createStatement();
            String sql;
            // Reads every row. The loop below reads the columns obr_descrip, obr_code, package_id,
            // test_id and exception by name.
            sql = "SELECT * FROM map;";
            res = stmt.executeQuery(sql);
            
            // Each printed row has the same shape as a TestConvert constant. For example, an
            // obr_descrip of "Anti-TTG IgA" loses its space and hyphen and is uppercased to
            // ANTITTGIGA. A null obr_descrip makes replaceAll throw NullPointerException, which
            // ends the loop.
            System.out.println("connected");

            //STEP 5: Extract data from result set
            while(res.next()){
               //Retrieve by column name
                 System.out.println(res.getString("obr_descrip").replaceAll("(\\s)|(,)|(-)", "").toUpperCase() +
                        "(\"" + res.getString("obr_code")+ "\", \"" + res.getString("package_id")+ "\", \"" 
                        + res.getString("test_id")+ "\", \"" + res.getString("exception")+ "\"), ");
            }
        } catch(SQLException e) {
            // Catches failures to connect or query, and row-reading failures, and prints them.
            System.out.println(e);  //Handle errors for JDBC
        } catch(Exception e) {
            // Catches the ClassNotFoundException from a missing driver and the
            // NullPointerException from a null description.
            System.out.println(e);  //Handle errors for Class.forName
        } finally {
            //finally block used to close resources
            // rs close
            if(res != null){
                // Each close has its own try, so a failure closing the result set still lets the
                // connection close.
                try {
                   res.close();
                } catch(SQLException e) {
                    // Logs at SEVERE level with no message text; the exception carries the detail.
                    Logger.getLogger(OrderId.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            // Checked separately because the connection can stay null when the driver or connect
            // step failed.
            if(conn != null){
                try {
                   conn.close();			
                } catch(SQLException e) {
                    Logger.getLogger(OrderId.class.getName()).log(Level.SEVERE, null, e);
                }
            }
        }
        
        
    }
    
}
