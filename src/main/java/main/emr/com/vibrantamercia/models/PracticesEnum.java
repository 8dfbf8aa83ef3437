/*
 * Holds two fixed tables of settings as enum constants. EMR entries pair an id kind, a service tag
 * and a client id. ORDERINFO's single GLO entry holds host, port, user name, password and EMR name
 * for one connection.
 */
package main.emr.com.vibrantamercia.models;

public class PracticesEnum {
    
    /**
     * Two "ID" entries hold short client ids for service "STI". Six "NPI" entries hold ten-digit
     * ids for service "PF".
     */
    public enum EMR {
        STI1 ("ID", "STI", "1460"),
        STI2 ("ID", "STI", "1229"),
        PF1 ("NPI", "PF", "1982600169"),
        PF2 ("NPI", "PF", "1750497293"),
        PF3 ("NPI", "PF", "1669447074"),
        PF4 ("NPI", "PF", "1063782829"),
        PF5 ("NPI", "PF", "1023218203"),
        PF6 ("NPI", "PF", "1326342338");
        
        /**
         * All three fields are final and set only by the constructor.
         */
        private final String method;
        private final String service;
        private final String client_id;
        
        
        EMR(String method, String service, String client_id) {
            this.method = method;
            this.service = service;
            this.client_id = client_id;
            
        }
        
        public String getMethod() {
            return this.method;
        }
        
        public String getService() {
            return this.service;
        }
        
        public String getClientId() {
            return this.client_id;
        }
    }
    
    
    /**
     * GLO is the only constant. getEMRName returns "GLO", and getPort returns 22.
     */
    public enum ORDERINFO {

		GLO ("203.0.113.10", 22, "SFTP_USER", "SFTP_PASSWORD", "GLO");

        private final String host;
        private final int port;
        private final String username;
        private final String password;
        private final String emrName;

        /**
         * The arguments are stored in the order given, with the port kept as an int.
         */
        ORDERINFO(String host, int port, String username, String password, String emrName) {
            this.host = host;
            this.port = port;
            this.username = username;
            this.password = password;
            this.emrName = emrName;
        }


        public String getHost() {
            return this.host;
        }

        public int getPort() {
            return this.port;
        }

        public String getUsername() {
            return this.username;
        }

        public String getPassword() {
            return this.password;
        }
        
        public String getEMRName() {
            return this.emrName;
        }
        
        
    }
    
    
}
