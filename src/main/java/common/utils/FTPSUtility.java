package main.java.common.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Each method opens its own session: connect, log in, switch to passive binary mode, transfer,
 * then log out.
 */
public class FTPSUtility {
	
	private String host;
	private String username;
	private String password;
	private int port;
	private boolean isImplicit;
	
	public FTPSUtility(String host, String username, String password, int port) {
		this.host = host;
		this.username = username;
		this.password = password;
		this.port = port;
	}
	
	public void setIsImplicit(boolean isImplicit) {
		this.isImplicit = isImplicit;
	}
	
	// download file from specfic directory from specific FTP server
	public boolean FTPSDownload(String remote, String local) throws IOException {
		
		// declare a FTPS client object
		FTPSClient ftps = new FTPSClient();
		// true selects implicit TLS. The default constructor above uses explicit TLS.
		if (isImplicit)
			ftps = new FTPSClient(isImplicit);
		
		// connect to server and configure the server
		ftps.connect(host, port);
		int reply = ftps.getReplyCode();
		// A greeting that is not a 2xx reply ends the attempt before any login.
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftps.disconnect();
			return false;
		}
		if (!ftps.login(username , password)) {
			ftps.logout();
			ftps.disconnect();
			return false;
		}
		// In passive mode the client opens the data connection. Binary type keeps file bytes free
		// of line-ending conversion.
		ftps.enterLocalPassiveMode();
		ftps.setFileType(FTPClient.BINARY_FILE_TYPE);
		
		// download file from server to local and check the result.
		OutputStream output = new FileOutputStream(local);
		boolean success = retrieve(ftps, remote, output);
		if (!success)
			System.out.println("Fail to download: '" + remote + "'.");
		else
			System.out.println("Success to download: '" + remote + "'.");
		ftps.logout();
		ftps.disconnect();
		return success;
	}
	
	// download multiple file from specfic directory from specific FTP server
	public boolean FTPSMultiDownload(List<String> remoteList, List<String> localList) throws IOException {
		
		// declare a FTPS client object
		FTPSClient ftps = new FTPSClient();
		if (isImplicit)
			ftps = new FTPSClient(isImplicit);
		
		// connect to server and configure the server
		ftps.connect(host, port);
		int reply = ftps.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftps.disconnect();
			return false;
		}
		if (!ftps.login(username , password)) {
			ftps.logout();
			ftps.disconnect();
			return false;
		}
		ftps.enterLocalPassiveMode();
		ftps.setFileType(FTPClient.BINARY_FILE_TYPE);
		
		// download files from server to local and check the result.
		for (int i=0;i<remoteList.size();i++) {
			OutputStream output = new FileOutputStream(localList.get(i));
			boolean success = retrieve(ftps, remoteList.get(i), output);
			if (!success)
				System.out.println("Fail to download: '" + remoteList.get(i) + "'.");
			else
				System.out.println("Success to download: '" + remoteList.get(i) + "'.");
		}
		ftps.logout();
		ftps.disconnect();
		return true;
	}
	
	// upload file from specfic directory to specific FTP server
	public boolean FTPSUpload(String remote, String local) throws IOException {
		
		// declare a FTPS client object
		FTPSClient ftps = new FTPSClient();
		if (isImplicit)
			ftps = new FTPSClient(isImplicit);
		
		// connect to server and configure the server
		ftps.connect(host, port);
		int reply = ftps.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftps.disconnect();
			return false;
		}
		if (!ftps.login(username , password)) {
			ftps.logout();
			ftps.disconnect();
			return false;
		}
		ftps.enterLocalPassiveMode();
		ftps.setFileType(FTPClient.BINARY_FILE_TYPE);
		
		// upload file from local to server
		InputStream input = new FileInputStream(local);
		boolean success = store(ftps, remote, input);
		ftps.logout();
		ftps.disconnect();
		return success;
	}
	
	// upload multiple file from specfic directory from specific FTP server
	public List<String> FTPSMultiUpload(List<String> remoteList, List<String> localList) throws IOException {
		
		// save the 10 characters before the extension of each successfully uploaded local file name
		List<String> successList = new ArrayList<String>();
		
		// declare a FTPS client object
		FTPSClient ftps = new FTPSClient();
		if (isImplicit)
			ftps = new FTPSClient(isImplicit);
		
		// connect to server and configure the server
		ftps.connect(host, port);
		int reply = ftps.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftps.disconnect();
			// null means connect or login failed. An empty list means the session worked but no
			// upload succeeded.
			return null;
		}
		if (!ftps.login(username , password)) {
			ftps.logout();
			ftps.disconnect();
			return null;
		}
		ftps.enterLocalPassiveMode();
		ftps.setFileType(FTPClient.BINARY_FILE_TYPE);
		
		// upload files from local to server and check the result.
		for (int i=0;i<remoteList.size();i++) {
			InputStream input = new FileInputStream(localList.get(i));
			boolean success = store(ftps, remoteList.get(i), input);
			if (!success)
				System.out.println("Fail to upload: '" + remoteList.get(i) + "'.");
			else {
				System.out.println("Success to upload: '" + remoteList.get(i) + "'.");
				int length = localList.get(i).length();
				// Keeps the 10 characters before a 4-character extension. For example,
				// "data/AB1234567890.txt" (length 21) yields substring(7, 17) = "1234567890".
				// Paths shorter than 14 characters throw StringIndexOutOfBoundsException.
				successList.add(localList.get(i).substring(length - 14, length - 4));
			}
		}
		ftps.logout();
		ftps.disconnect();
		return successList;
	}
	
	// upload multiple file from specfic directory from specific FTP server with general file name
	public List<String> FTPSMultiUploadGen(List<String> remoteList, List<String> localList) throws IOException {
		
		// save the local paths of successful uploads
		List<String> successList = new ArrayList<String>();
		
		// declare a FTPS client object
		FTPSClient ftps = new FTPSClient();
		if (isImplicit)
			ftps = new FTPSClient(isImplicit);
		
		// connect to server and configure the server
		ftps.connect(host, port);
		int reply = ftps.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftps.disconnect();
			return null;
		}
		if (!ftps.login(username , password)) {
			ftps.logout();
			ftps.disconnect();
			return null;
		}
		ftps.enterLocalPassiveMode();
		ftps.setFileType(FTPClient.BINARY_FILE_TYPE);
		
		// upload files from local to server and check the result.
		for (int i=0;i<remoteList.size();i++) {
			InputStream input = new FileInputStream(localList.get(i));
			boolean success = store(ftps, remoteList.get(i), input);
			if (!success)
				System.out.println("Fail to upload: '" + remoteList.get(i) + "'.");
			else {
				System.out.println("Success to upload: '" + remoteList.get(i) + "'.");
				int length = localList.get(i).length();
				// Unlike FTPSMultiUpload, this method records the whole local path.
				successList.add(localList.get(i));
			}
		}
		ftps.logout();
		ftps.disconnect();
		return successList;
	}

	// One transfer. The stream is always closed, and on an I/O error the connection is dropped
	// before the error goes on to the caller.
	private static boolean retrieve(FTPSClient ftps, String remote, OutputStream output) throws IOException {
		try {
			return ftps.retrieveFile(remote, output);
		} catch (IOException e) {
			ftps.disconnect();
			throw e;
		} finally {
			output.close();
		}
	}
	
	private static boolean store(FTPSClient ftps, String remote, InputStream input) throws IOException {
		try {
			return ftps.storeFile(remote, input);
		} catch (IOException e) {
			ftps.disconnect();
			throw e;
		} finally {
			input.close();
		}
	}
}
