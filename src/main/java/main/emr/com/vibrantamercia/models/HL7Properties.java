/*
 * Reads HL7.properties from the classpath once, when the class is first used, and copies its
 * settings into public static fields that the getters and FilesUtil read. If the file can't be
 * found or read, a stack trace is printed and every field stays null.
 */
package main.emr.com.vibrantamercia.models;

import ca.uhn.hl7v2.model.v25.message.ORU_R01;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 *  Retreives informtion from Property file
 *
 */
public class HL7Properties {
    public static String FOLDERNAME;
    public static String FILENAME;
    public static String MESSAGE;
    public static String PRODUCTIONTYPE;
    /**
     * Set only when MESSAGE is "practice fusion" or "STI", and both cases create an empty ORU_R01;
     * any other value leaves it null.
     */
    public static Object oru;
    private static Properties props = null;

    private static final String projRelPath = "main/resources/properties/HL7.properties";


    static {
        File propsFile = null;

        //Grab the properties from the file.
        try {
            // If the resource is missing, getResource returns null and the next call throws. The
            // catch below handles that, so propsFile stays null and the else branch runs.
            propsFile = new File(HL7Properties.class.getClassLoader().getResource(projRelPath).toURI());

            props = new Properties();
            try (FileInputStream in = new FileInputStream(propsFile)) {
                props.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (propsFile != null && propsFile.exists()) {
            FOLDERNAME = props.getProperty("FOLDERNAME");
            FILENAME = props.getProperty("FILENAME");
            MESSAGE = props.getProperty("MESSAGE");
            PRODUCTIONTYPE = props.getProperty("PRODUCTIONTYPE");
            if("practice fusion".equals(MESSAGE)) {
                oru = new ORU_R01();
            }
            else if ("STI".equals(MESSAGE)) {
                oru = new ORU_R01();
            }
        }
        else {
            FOLDERNAME = null;
            FILENAME = null;
            MESSAGE = null;
            PRODUCTIONTYPE = null;
        }
    }

    public static String getFolderName() {
        return FOLDERNAME;
    }

    public static String getFileName() {
        return FILENAME;
    }

    public static String getMessage() {
        return MESSAGE;
    }

    public static String getProductionType() {
        return PRODUCTIONTYPE;
    }

    public static void main(String[] args) {
        System.out.println(getFolderName()  +" "+ getFileName());
    }
}
