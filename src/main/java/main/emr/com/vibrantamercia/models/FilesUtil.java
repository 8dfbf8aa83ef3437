package main.emr.com.vibrantamercia.models;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static helpers that list, filter and build paths for HL7 message files, either in the configured
 * folder or under the user's Desktop/HL7Message tree.
 */
public class FilesUtil {

	/**
	 * Preconditions: N/A
	 * 
	 * Postconditions: Lists out all files and folders in the directory
	 * 
	 * Iterates through a list of all files and sub-folders in the directory
	 * 
	 */
	public static void listFilesAndFolders() {

		// Requires HL7Properties to have loaded a folder name; new File(null) throws.
		File directory = new File(HL7Properties.getFolderName());

		// get all the files from a directory
		File [] fList = directory.listFiles();

		// listFiles returns null when the path is not a readable directory, so the folder must
		// exist.
		for(File file : fList){
			System.out.println(file.getName());
		}
	}

	/**
	 * Preconditions: N/A
	 * 
	 * Postconditions: Lists out all files in the directory
	 * 
	 * Iterates through a list of all files in the directory
	 * 
	 */
	public static void listFiles(String directoryName) {

		File directory = new File(directoryName);

		// get all the files from a directory
		File[] fList = directory.listFiles();
		// Only regular files are printed; sub-folders are skipped here.
		for (File file : fList) {
			if (file.isFile()) {
				System.out.println(file.getName());
			} 
		}
	}
	
	public static File[] getFiles() {
		File directory = new File(HL7Properties.FOLDERNAME);

		// get all the files from a directory
		return directory.listFiles();

	}
	
	/**
	 * Preconditions: N/A
	 * 
	 * Postconditions: lists out all subfolders in the directory
	 * 
	 */
	public static void listFolders(String directoryName) {

		File directory = new File(directoryName);

		// get all the files from a directory
		File[] fList = directory.listFiles();
		for (File file : fList) {
			if (file.isDirectory()) {
				System.out.println(file.getName());
			} 

		}
	}
	
	/**
	 * Preconditions: N/A
	 * 
	 * Postconditions: lists out all files in the directory including files in sub-folders
	 * 
	 */
	public static void listFilesAndFilesSubDirectories(String directoryName) {

		File directory = new File(directoryName);

		// get all the files from a directory
		File[] fList = directory.listFiles();
		// Depth-first: a sub-folder's files print before the remaining entries of this folder.
		for (File file : fList) {
			if (file.isFile()) {
				System.out.println(file.getAbsolutePath());
			} else if (file.isDirectory()) {
				listFilesAndFilesSubDirectories(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Returns the files in the configured folder modified within the last minute.
	 */
	public static ArrayList<File> filterFiles() {
		
		GregorianCalendar cal = new GregorianCalendar();
		long currentTimeMillis = cal.getTimeInMillis();
						
		File[] fileList = getFiles();
		
		ArrayList<File> afterFilterFileList = new ArrayList<>();
		
		for (int i = 0; i < fileList.length; i++) {
			
			// Keeps files modified less than 60000 ms (one minute) ago; a file modified at
			// 10:00:00.000 is kept until 10:00:59.999.
			if (fileList[i].lastModified() + 60000L > currentTimeMillis) {
				afterFilterFileList.add(fileList[i]);
			}
		}
		
		return afterFilterFileList;
	}
	
	/**
	 * Returns a new, not yet existing file in the configured folder.
	 * @return  new file
	 */
	public static File createFile() {
		// Only a path is chosen; no file is created on disk, so the caller must write it.
		File file = null;
		
		int increase = 0;
		String fileName = "hl7Message";
		file = new File(HL7Properties.FOLDERNAME + "/" + fileName + ".txt");
		boolean isExist = file.exists();
		
		// Tries hl7Message.txt, then hl7Message1.txt, hl7Message2.txt and so on, and returns the
		// first name that does not exist.
		while (isExist){
			// fileName will continually increase
			increase++;
			fileName = "hl7Message" + increase;
			file = new File(HL7Properties.FOLDERNAME + "/" + fileName + ".txt");
			isExist = file.exists();
		}
		
		return file;
	}
	
	
	public static File createFileOnDesktop(String service) {
		// PROD variant; createFileOnDesktopTest differs only in using the Test folder.
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/PROD/Input/");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		
		int increase = 0;
		String fileName = "hl7Message";
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/PROD/Input/" + fileName + ".txt");
		boolean isExist = file.exists();
		
		while (isExist){
			// fileName will continually increase
			increase++;
			fileName = "hl7Message" + increase;
			file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/PROD/Input/" + fileName + ".txt");
			isExist = file.exists();
		}
		
		return file;
	}
	
	public static File createFileOnDesktopTest(String service) {
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/Test/Input/");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		
		int increase = 0;
		String fileName = "hl7Message";
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/Test/Input/" + fileName + ".txt");
		boolean isExist = file.exists();
		
		while (isExist){
			// fileName will continually increase
			increase++;
			fileName = "hl7Message" + increase;
			file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/Test/Input/" + fileName + ".txt");
			isExist = file.exists();
		}
		
		return file;
	}
	
	/**
	 * Creates the log folder on the Desktop and returns today's log file
	 * @param service name of the service folder
	 * @return log file named after today's date
	 */
	public static File createLogFileOnDesktop(String service) {
		
		// The yyyy-MM-dd name uses the default time zone, so every call on the same local day
		// returns the same log file.
		Date date = Calendar.getInstance().getTime();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String today = df.format(date);
		
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/log/");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/log/" + today + ".txt");
		
	    return file;
	}
	
	public static File createDummyOnDesktop() {
		
		Date date = Calendar.getInstance().getTime();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String today = df.format(date);
		
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/dummy/");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		// The dummy file is also one per day, prefixed with dummy-.
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/dummy/dummy-" + today + ".txt");
		
	    return file;
	}
	
	/**
	 * Unlike createFileOnDesktopTest, this always returns hl7Message.txt, even when that file
	 * already exists.
	 */
	public static File createPFTestOnDesktop(String service) {
		
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/Test/Input");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		String fileName = "hl7Message";
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/Test/Input/" + fileName + ".txt");
		
	    return file;
	}
	
	public static File getFromTestOnDesktop(String service) {
		
		// No folders are created here, so the returned sample file may not exist.
		File file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/" + service +"/Test/Order/sample.hl7");
				
	    return file;
	}
	
	public static File createTimeThresholdOnDesktop () {
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/threshold/");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/threshold/timeStamp.txt");
		
	    return file;
	}
	
	public static File createTimeThresholdTestOnDesktop () {
		File dir = new File(System.getProperty("user.home") + "/Desktop/HL7Message/thresholdTest/");
	    if (!dir.exists()) {
	    	dir.mkdirs();
	    }
		File file = null;
		file = new File(System.getProperty("user.home") + "/Desktop/HL7Message/thresholdTest/timeStamp.txt");
		
	    return file;
	}

}
