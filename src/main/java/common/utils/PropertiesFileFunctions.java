/*
 * Reads and updates Java properties files, logging every I/O failure to one shared EventLog and
 * returning false or null instead of throwing.
 */
package main.java.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Functions for interacting with properties files.
 */
public class PropertiesFileFunctions {

    private static EventLog eventLog = new EventLog(PropertiesFileFunctions.class.getName());

    /**
     * Updates one key by loading the whole file, setting the key and rewriting everything; a
     * missing file is created holding only that key. Returns true once stored and false after an
     * IOException.
     */
    public static boolean writePropertiesToFile(final String filename, final String property_name, final String property_value) {
        Properties prop = new Properties();
        OutputStream output = null;
        File output_file = new File(filename);
        try {
            if (output_file.exists()) {
                try (InputStream input = new FileInputStream(filename)) {
                    prop.load(input);
                }
            }
            // Opening this stream truncates the file, so it must come after the load, or every
            // existing property would be lost.
            output = new FileOutputStream(filename);
            prop.setProperty(property_name, property_value);

            // Save properties to the given file.
            prop.store(output, null);
            // A failure while closing in the finally block is only logged, and true is still
            // returned.
            return true;
        } catch (IOException io) {
            eventLog.errorLog(Level.SEVERE, "Error in finding the properties file!", io);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    eventLog.errorLog(Level.SEVERE, "Error in closing the output stream!", e);
                }
            }
        }
        return false;
    }

    public static Properties readPropertiesFromFile(final File input_file) {
        return readPropertiesFromFile(input_file.getAbsolutePath());
    }

    /**
     * The stream is read but not closed here; the caller keeps ownership of it. Returns null if
     * reading fails.
     */
    public static Properties readPropertiesFromStream(final InputStream inputStream) {
        Properties prop = new Properties();
        try {
            // Load a properties file.
            prop.load(inputStream);
            return prop;
        } catch (IOException ex) {
            eventLog.errorLog(Level.SEVERE, "Cannot read input stream!", ex);
        }
        return null;
    }

    /**
     * Returns null when the file cannot be opened or read, so callers must check; the stream is
     * closed in finally on both paths.
     */
    public static Properties readPropertiesFromFile(final String filename) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filename);
            return readPropertiesFromStream(inputStream);
        } catch (IOException ex) {
            eventLog.errorLog(Level.SEVERE, "Cannot find file!" + new File(filename).getAbsolutePath(), ex);
            ex.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
