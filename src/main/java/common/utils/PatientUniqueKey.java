/*
 * Derives a fixed-length key for a patient by hashing id, name, birth date and ZIP code with SHA-1
 * and encoding the digest in Base32, optionally split into dash-separated groups of four. Each key
 * is also logged through the EventLog given at construction, or through a new one named after this
 * class.
 */
package main.java.common.utils;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PatientUniqueKey {

    private final static int GROUP_LENGTH = 4;
    private final static String GROUP_SEPERATOR_STRING = "-";
    private final EventLog eventLog;

    public PatientUniqueKey() {
        this.eventLog = new EventLog(this.getClass().getName());
    }

    public PatientUniqueKey(final EventLog eventLog) {
        this.eventLog = eventLog;
    }

    /**
     * SHA-1 gives 20 bytes, which Base32 encodes as exactly 32 characters with no padding (160
     * bits / 5); equal inputs always give equal keys.
     */
    public String createUniqueKey(final long patientId, final String firstName,
                                  final String lastName, final Date dateOfBirth,
                                  final String zipCode,  final boolean humanReadable) {
        // Fields are joined with "|". The birth date is written as MM/dd/yyyy with no time zone, so
        // the same patient gets the same key under any zone. A null dateOfBirth throws; null
        // strings become "null".
        final String infoToHash =  patientId + "|" +  firstName + "|" + lastName + "|" + new SimpleDateFormat("MM/dd/yyyy").format(dateOfBirth) + "|" + zipCode;
        final HashFunction hashFunction = Hashing.sha1();
        final HashCode hashCode = hashFunction.hashString(infoToHash, Charset.forName("UTF-8"));
        // The log always receives the grouped form, whatever humanReadable asks for.
        eventLog.eventLog(group(BaseEncoding.base32().encode(hashCode.asBytes())));
        final String upper = BaseEncoding.base32().encode(hashCode.asBytes());
        return humanReadable ? group(upper) : upper;
    }

    /**
     * Inserts the separator before every fourth character after the first, so "ABCDEFGHIJ" becomes
     * "ABCD-EFGH-IJ" and a 32-character key becomes 8 groups in 39 characters; an empty string
     * stays empty.
     */
    public final static String group(final String s) {
        String result = "";
        for (int i = 0; i < s.length(); i++) {
            if (i % GROUP_LENGTH == 0 && i > 0) {
                result = result + GROUP_SEPERATOR_STRING;
            }
            result = result + s.charAt(i);
        }
        return result;
    }

    // Test.
    public static void main(final String[] args) throws ParseException {
        final String patientFirstName = "JANE";
        final String patientLastName = "SAMPLE";
        // This is parsed with the same pattern and default time zone that hashing uses, so the
        // hashed text holds "01/20/1960".
        final Date dateOfBirth = new SimpleDateFormat("MM/dd/yyyy").parse("01/20/1960");
        final String zipCode = "94401";
        final long patientId = 1;
        final String licenseKey = new PatientUniqueKey().createUniqueKey(patientId, patientFirstName,
                patientLastName, dateOfBirth, zipCode, true);
        System.out.println("licenseKey = " + licenseKey);
    }
}
