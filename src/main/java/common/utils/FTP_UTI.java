/*
 * Moves files between the local disk and one FTP server whose host, port and credentials are fixed
 * at construction. Each public transfer method opens its own FTPClient, connects, logs in and
 * switches to passive binary mode, then does its transfers. It then sends QUIT and finally calls
 * disconnectQuietly, so no connection is shared between calls. Outcomes are printed to standard
 * output, and also written to the EventLog when one was supplied and enable_FTP_log is true; I/O
 * errors are logged through java.util.logging instead of being thrown. The requisition methods
 * list a fixed remote folder and fetch the entries whose names contain a barcode.
 */
package main.java.common.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class FTP_UTI {
    /**
     * When false, or when FTP_log is null, no EventLog entries are written; console output happens
     * either way.
     */
    private final boolean enable_FTP_log;
    private final String server;
    private final int port;
    private final String user;
    private final String pass;
    /**
     * Default target folder for the two-argument requisitionDownload; it ends with a separator
     * because file names are appended to it by plain concatenation.
     */
    private static final String LOCAL_TEMP_REQUISITION_FOLDER = "C:\\TestDATA\\Requisition_temp\\";
    /**
     * Remote folder listed by both requisition methods; remote paths are formed as this prefix
     * plus the listed name, so the trailing slash is required.
     */
    private static final String DB_REQUISITON_FOLDER = "/requsitionfolder/";
    private final EventLog FTP_log;
    public FTP_UTI(String get_server, int get_port,String get_user,String get_pass,EventLog Event_log_input,boolean enable_FTP_log){
        this.enable_FTP_log=enable_FTP_log;
        this.FTP_log=Event_log_input;
        server=get_server;
        port=get_port;
        pass=get_pass;
        user=get_user;
    }
    /**
     * Fetches one remote file, named relative to the login directory, into download_file_path,
     * overwriting it if present. Returns the result of retrieveFile, so the result is false both
     * when the server refuses the transfer and when a caught exception ended the transfer step
     * early.
     */
    public boolean FTP_download(String download_file_path, String download_file_name){
        boolean success = false;
        System.out.println(">>>>>"+download_file_path+" "+download_file_name);
        File download_file = new File(download_file_path);
        FTPClient ftpClient = new FTPClient();
        // An IOException here is only logged; the transfer block below still runs, and its outcome
        // alone decides the return value.
        try {

            ftpClient.connect(server, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException ex) {
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to start FTP to Server:"+this.server+" Port:"+this.port+" User:"+this.user);}
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            String file = (download_file_path);
            if (!new File(file).exists()) {
                new File(file).delete();
            }
            
            // Opening the FileOutputStream creates or truncates the local file before the server
            // is asked for data, so a failed retrieve can leave an empty or partial file behind.
            OutputStream output_stream = new BufferedOutputStream(new FileOutputStream(download_file));
            try {
                success = ftpClient.retrieveFile(download_file_name, output_stream);
            } finally {
                output_stream.close();
            }
            ftpClient.quit();
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs whether or not the earlier steps threw, so the socket is released even when QUIT
        // was never sent.
        disconnectQuietly(ftpClient);
        if (success) {
            System.out.println("Success to download: '" + download_file_name + "'.");
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.SUCCESS,"Success to download: '" + download_file_name + "'.");}
        } 
        else {
            System.out.println("Fail to download: '" + download_file_name + "'.");
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to download: '" + download_file_name + "'.");}
        }
        return success;
    }
    /**
     * Downloads several files over one connection; entry i of download_file_name is saved to entry
     * i of download_file_path, so the path list needs at least as many entries as the name list.
     * The returned flag is that of the last transfer only: for names [a, b] where a fails and b
     * succeeds, it is true. An empty name list returns false.
     */
    public boolean FTP_download_multi(List<String> download_file_path, List<String> download_file_name){
        boolean success = false;
        FTPClient ftpClient = new FTPClient();
        try {

            ftpClient.connect(server, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException ex) {
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to start FTP to Server:"+this.server+" Port:"+this.port+" User:"+this.user);}
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            // An exception on any file ends the loop at that file; later entries are not attempted
            // and QUIT is skipped.
            for(int i=0; i<=download_file_name.size()-1;i++){
                File download_file = new File(download_file_path.get(i));
                OutputStream output_stream = new BufferedOutputStream(new FileOutputStream(download_file));
                try {
                    success = ftpClient.retrieveFile(download_file_name.get(i), output_stream);
                } finally {
                    output_stream.close();
                }
                
                if(success==true){
                    System.out.println("Success to download: '" + download_file_name.get(i) + "'.");
                    if(this.FTP_log!=null&&this.enable_FTP_log==true){
                        this.FTP_log.eventLog(Level.INFO,EventType.SUCCESS,"Success to download: '" + download_file_name.get(i) + "'.");}
                
                }
                else{
                    System.out.println("Fail to download: '" + download_file_name.get(i) + "'.");
                    if(this.FTP_log!=null&&this.enable_FTP_log==true){
                        this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to download: '" + download_file_name.get(i) + "'.");}
                }
            }
            ftpClient.quit();
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        disconnectQuietly(ftpClient);
        return success;
    }
    /**
     * Stores the local file at upload_file_path on the server under upload_file_name. When
     * upload_and_delete is true it also deletes the local copy, but only after a successful store.
     */
    public boolean FTP_upload(String upload_file_path, String upload_file_name, boolean upload_and_delete){
        boolean success = false;
        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect(server, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            
        } catch (IOException ex) {
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to start FTP to Server:"+this.server+" Port:"+this.port+" User:"+this.user);}
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        try {
            // A missing local file throws FileNotFoundException here, which is caught below with
            // success still false, so nothing is deleted.
            FileInputStream upload_file = new FileInputStream(upload_file_path);
            try {
                success = ftpClient.storeFile(upload_file_name, upload_file);
            } finally {
                // closed before any delete below, because an open file cannot be deleted on Windows
                upload_file.close();
            }
            if (success) {
                System.out.println("Success to upload: '" + upload_file_name + "'.");
                if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.SUCCESS,"Success to upload: '" + upload_file_name + "'.");}
            } 
            else{            
                System.out.println("Fail to upload: '"+ upload_file_name +"'.");
                if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to upload: '" + upload_file_name + "'.");}
            }
            
            ftpClient.quit();
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        disconnectQuietly(ftpClient);
        // Deletion runs after disconnectQuietly, so the connection is already closed; the result
        // of delete is only printed and does not change the returned value.
        if(success&&upload_and_delete==true){
            File upload_file_file = new File(upload_file_path);
            if(upload_file_file.delete()){
                System.out.println("************Delete uploaded file:"+upload_file_file.getPath());
            }
            else{
                System.out.println("************Fail Delete uploaded file:"+upload_file_file.getPath());
            }
        }
        
        return success;
    }
    /**
     * Every transfer method ends its network work here. It checks isConnected first, so a client
     * whose connect failed is left alone, and a disconnect error is logged rather than thrown.
     */
    private static void disconnectQuietly(FTPClient ftpClient){
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (IOException ex) {
                Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    /**
     * Uses LOCAL_TEMP_REQUISITION_FOLDER as the local target folder.
     */
    public int requisitionDownload(String download_file_path, String barcode){
        return requisitionDownload(LOCAL_TEMP_REQUISITION_FOLDER,download_file_path, barcode);
    }
    /**
     * Accepts only a bare name that maps to a single entry in the local folder. Null, empty, ".",
     * ".." and anything holding '/' or '\' are rejected, as is any name that File.getName would
     * shorten. For example "R123.pdf" passes while "sub/R123.pdf" is skipped by the caller.
     */
    private static boolean isPlainFileName(String name){
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }
    /**
     * Copies every remote file in DB_REQUISITON_FOLDER whose name contains barcode into
     * local_download_folder, which must end in a separator since names are appended directly. The
     * returned count includes matching files that already existed locally and were not fetched
     * again, but not skipped names. The logged success or failure reflects the last actual
     * transfer only, and reads failure when every match was already present.
     */
    public int requisitionDownload(String local_download_folder, String download_file_path, String barcode){
        boolean success = false;
        FTPClient ftpClient = new FTPClient();
        int numFilesRecieved=0;
        try {
            ftpClient.connect(server, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException ex) {
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to start FTP to Server:"+this.server+" Port:"+this.port+" User:"+this.user);}
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            ftpClient.enterLocalPassiveMode();
            // Buffer of 1048576 bytes, that is 1 MiB, for the data transfers.
            ftpClient.setBufferSize(1048576);
            // Matching is a plain substring test: barcode "123" selects both "A123.pdf" and
            // "1234.pdf", and directories are excluded by isFile.
            FTPFileFilter filter = new FTPFileFilter() {
                public boolean accept(FTPFile ftpFile) {
                    return (ftpFile.isFile() && ftpFile.getName().contains(barcode));
                }
            };
            FTPFile[] ftp_files = ftpClient.listFiles(DB_REQUISITON_FOLDER, filter);
            System.out.println("Barcode is " + barcode);
            System.out.println("File size = " + ftp_files.length);
            for (FTPFile ftp_file : ftp_files) {
                System.out.println("File: " + ftp_file.getName());
                // Listed names come from the server and are joined onto a local folder, so
                // anything that is not a plain file name is skipped and left out of the count.
                if (!isPlainFileName(ftp_file.getName())) {
                    System.out.println("Skip file: " + ftp_file.getName());
                    continue;
                }
                String file = (local_download_folder+ftp_file.getName());
                // An existing local file is kept as is and not overwritten, yet it is still
                // counted below.
                if (!new File(file).exists())
                {
                    OutputStream stream = new FileOutputStream(file);
                    try {
                        success = ftpClient.retrieveFile(DB_REQUISITON_FOLDER+ftp_file.getName(), stream);
                    } finally {
                        stream.close();
                    }
                }
                numFilesRecieved++;
            }
            ftpClient.quit();
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (success) {
            System.out.println("Success to download: '" + barcode + "'.");
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.SUCCESS,"Success to download: '" + barcode + "'.");}
        } 
        else {
            System.out.println("Fail to download: '" + barcode + "'.");
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to download: '" + barcode + "'.");}
        }
        disconnectQuietly(ftpClient);
        return numFilesRecieved;
    }
    
    //1.filenames must contain barcode in requisitionfolder
    //2.the first matching file is written to download_file_path, the one file counted
    public int requisitionDownloadToDownload_file_path(String download_file_path, String barcode){
        boolean success = false;
        FTPClient ftpClient = new FTPClient();
        int numFilesRecieved=0;
        try {
            ftpClient.connect(server, port);
            ftpClient.login(user, pass);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException ex) {
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to start FTP to Server:"+this.server+" Port:"+this.port+" User:"+this.user);}
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            ftpClient.enterLocalPassiveMode();
            ftpClient.setBufferSize(1048576);
            FTPFileFilter filter = new FTPFileFilter() {
                public boolean accept(FTPFile ftpFile) {
                    return (ftpFile.isFile() && ftpFile.getName().contains(barcode));
                }
            };
            // Same listing and substring filter as requisitionDownload; matched names only build
            // the remote path, never a local one, so no plain-name check is applied.
            FTPFile[] ftp_files = ftpClient.listFiles(DB_REQUISITON_FOLDER, filter);
            System.out.println("Barcode is " + barcode);
            System.out.println("File size = " + ftp_files.length);
            for (FTPFile ftp_file : ftp_files) {
                System.out.println("File: " + ftp_file.getName());
                // Every match targets the same local path, and opening the stream creates that
                // file, so the exists check skips all later matches. If download_file_path already
                // exists before the call, nothing is fetched, 0 is returned and failure is logged.
                String file = download_file_path;
                if (!new File(file).exists())
                {
                    OutputStream stream = new FileOutputStream(file);
                    try {
                        success = ftpClient.retrieveFile(DB_REQUISITON_FOLDER+ftp_file.getName(), stream);
                    } finally {
                        stream.close();
                    }
                    // Counted once the stream was opened and closed, even if retrieveFile returned
                    // false.
                    numFilesRecieved++;
                }
            }
            ftpClient.quit();
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FTP_UTI.class.getName()).log(Level.SEVERE, null, ex);
        }
        disconnectQuietly(ftpClient);
        if (success) {
            System.out.println("Success to download: '" + barcode + "'.");
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.SUCCESS,"Success to download: '" + barcode + "'.");}
        } 
        else {
            System.out.println("Fail to download: '" + barcode + "'.");
            if(this.FTP_log!=null&&this.enable_FTP_log==true){
                    this.FTP_log.eventLog(Level.INFO,EventType.ERROR,"Fail to download: '" + barcode + "'.");}
        }
        return numFilesRecieved;
    }
    
}
