/*
 * Wraps one local folder, given at construction, with an extension filter for listing its files,
 * plus helpers to create, copy, delete and probe files in it. save_Files_by_Last_Modify_Time takes
 * a snapshot into two parallel lists: the files, ordered oldest first, and their modification
 * times. is_Fold_Changed compares the live folder with that snapshot, and delete_oldest_file and
 * remove_first_recode_in_old_file_list consume it from the front, so the snapshot must be taken
 * before they are used. Whether a file is still in use is judged by trying to rename it to its own
 * path.
 */
package main.java.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FolderFuns {
    
    /**
     * The folder itself, not a file in it; every path built here is relative to it.
     */
    private File file;
    /**
     * Name suffix used to filter listings, such as ".csv"; the exact string "NONE" turns filtering
     * off.
     */
    private String file_extension;
    /**
     * Parallel with old_file_last_mod_time_list: entry i of both describes the same file, and the
     * methods here clear, fill and trim both together.
     */
    private List<File> old_file_list = new ArrayList<File>();
    private List<Long> old_file_last_mod_time_list=new ArrayList<Long>();
    
    public FolderFuns(String folder_path,String file_extension){
        file = new File(folder_path);
        this.file_extension=file_extension;
    }
    public String get_folder_path(){
        return file.getPath();
    }
    /**
     * Counts through the filtered listing, so a folder holding only files with other extensions
     * counts as empty.
     */
    public boolean is_Folder_Empty(){
        boolean return_value = false;
        if(this.return_Files_Path().isEmpty()){
            return_value = true;
        }
        return return_value;
    }
    public boolean create_Folder(){
        boolean return_value = false;
        // mkdir creates only the last path element, so this is false when the folder already
        // exists or its parent is missing.
        if(file.mkdir()){
            return_value = true;
        }
        return return_value;
    }
    public boolean is_Folder_Exist(){
        boolean return_value = false;
        if(file.isDirectory()){
            return_value = true;
        }
        return return_value;
    }
    public int count_File_in_Folder(){
        int return_value = this.return_Files_Path().size();
        return return_value;
    }
    /**
     * Lists the direct entries of the folder, subfolders included, and keeps those whose name ends
     * with file_extension; expects the folder to exist and be readable.
     */
    public List<File> return_Files_Path(){
        List<File> return_value = new ArrayList<File>();
        File[] temp_file_path = file.listFiles();
        if(!(this.file_extension.equals("NONE"))){
            for (int i = 0;i<=temp_file_path.length-1;i++){
                // The name must end with the extension. With ".csv", "a.csv" and "x.csv.csv" pass,
                // while "csv" fails.
                if(temp_file_path[i].getName().endsWith(this.file_extension)){
                    return_value.add(temp_file_path[i]);
                }
            }
        }
        else{
            for (int i = 0;i<=temp_file_path.length-1;i++){
                return_value.add(temp_file_path[i]);
            }
        }
        return return_value;
    }
    /**
     * Tries to rename each file to its own path and returns true when any attempt failed, read
     * here as some file still being held open. The non-short-circuit & makes every file get tried:
     * for three files whose second rename fails, the result is true. An empty list returns false.
     */
    public Boolean check_file_accessing(List<File> file_in_folder){
        Boolean return_value = true;
        //test if file name can be changed
        for(int i = 0 ; i <= file_in_folder.size()-1 ; i++){
            File temp_file = file_in_folder.get(i);
            String temp_file_name = temp_file.getPath();
            File temp_rename_file = new File(temp_file_name);
            return_value = return_value & temp_file.renameTo(temp_rename_file);
        } 
        return !return_value;
    }
    public Boolean check_file_accessing(File check_file){
        //test if file name can be changed; true means the file is still in use
        File temp_file = check_file;
        String temp_file_name = temp_file.getPath();
        File temp_rename_file = new File(temp_file_name);
        Boolean return_value = temp_file.renameTo(temp_rename_file);
        return !return_value;
    }
    /**
     * Copies the file beside itself with "_copy" before the extension and returns the new path.
     * The dot search starts five characters from the end, so the extension may be at most four
     * characters. "d\scan.csv" (length 10) starts at index 5, finds the dot at 6 and gives
     * "d\scan_copy.csv". A name with no dot in that tail gives index -1 and substring throws, and
     * Files.copy without options throws if the copy already exists.
     */
    public String copy_paste_file(File check_file) throws IOException{
        String return_value;
        String check_file_path = check_file.getPath();
        int index = check_file_path.indexOf(".",(check_file_path.length()-5));
        String paste_file_path = check_file_path.substring(0,index)+"_copy"+check_file_path.substring(index);
        File paste_file = new File(paste_file_path);
        return_value = Files.copy(check_file.toPath(),paste_file.toPath()).toString();
        return return_value;
    }
    public String copy_paster_file_external(File org_file, File paste_file) throws IOException{
        String return_value;
        return_value = Files.copy(org_file.toPath(),paste_file.toPath()).toString();
        return return_value;
    }
    
    
    
    /**
     * Deletes each direct entry of the folder without the extension filter. A non-empty subfolder
     * cannot be deleted and makes the result false, while the rest are still tried. The loop
     * variable shadows the field, but file.listFiles() in the header still refers to the folder.
     */
    public boolean clear_all(){
        //clear temp
        boolean temp_folder_clear = true;
        for(File file : file.listFiles()) 
            if (!file.delete()){
                temp_folder_clear = false;
            }
        
        return temp_folder_clear;
    }
    /**
     * Needs a non-empty snapshot from save_Files_by_Last_Modify_Time. Deletes the first, oldest
     * entry and then its sibling, named the way copy_paste_file names copies. The entry is dropped
     * from both lists even when a delete failed, and a missing copy alone makes the result false.
     */
    public boolean delete_oldest_file(){
        //remove the oldest file and its _copy from folder
        boolean temp_folder_clear = true;
        if (!this.old_file_list.get(0).delete()){
            temp_folder_clear = false;
        }
        
        System.out.println("&&&&&&&&&Delete File&&&&&&&&&&");
        System.out.println(this.old_file_list.get(0).getPath());
        System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        
        String check_file_path = this.old_file_list.get(0).getPath();
        int index = check_file_path.indexOf(".",(check_file_path.length()-5));
        String paster_file_path = check_file_path.substring(0,index)+"_copy"+check_file_path.substring(index);
        File paste_file = new File(paster_file_path);
        if (!paste_file.delete()){
            temp_folder_clear = false;
        }
        this.remove_first_recode_in_old_file_list();
        
        System.out.println("Delete ScannerStatus file:"+temp_folder_clear);
        return temp_folder_clear;
    }
    /**
     * Deletes the oldest snapshot entry but leaves it in the lists, so calling again targets the
     * same, now missing, file and returns false.
     */
    public boolean delete_oldest_file_only(){
        boolean temp_folder_clear = true;
        if (!this.old_file_list.get(0).delete()){
            temp_folder_clear = false;
        }
        return temp_folder_clear;
    }
    /**
     * Creates the file, writes the lines into it through SaveTxt, then renames it to the same name
     * plus ".csv". The result is only that of createNewFile: it is false when the file already
     * existed, even though the content is still written, and it does not reflect the write or the
     * rename.
     */
    public boolean create_file(String file_name, List<String> file_content){
        boolean return_value = false;
        SaveTxt save_txt = new SaveTxt();
        //create empty file then write!
        File created_file = new File(this.file.getPath() + File.separator + file_name);
        File csv_file = new File(this.file.getPath() + File.separator + file_name + ".csv");
        try {
            return_value = created_file.createNewFile();
            //make file in csv format
            
            save_txt.writeBuffered(file_content,1000,created_file.getPath());
            
            created_file.renameTo(csv_file);
            
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return return_value;
    }
    /**
     * Creates the file, then waits until it can be renamed to itself before writing the lines with
     * SaveTxt. Returns false only when creation threw; otherwise it returns true once the lines
     * are written.
     */
    public boolean create_file_normal(String file_name, List<String> file_content){
        boolean return_value = false;
        SaveTxt save_txt = new SaveTxt();
        //create empty file then write!
        File created_file = new File(this.file.getPath() + File.separator + file_name);
        try {
            return_value = created_file.createNewFile();
            int count=10;
            // Up to 10 retries follow the first attempt, 11 attempts in all, and the retry message
            // prints after each retry, including one that succeeded. When all fail, the whole JVM
            // ends with status -999.
            while(return_value==false&&count>0){
                
                return_value = created_file.createNewFile();
                System.out.println("++++++++Fail to create file "+this.file.getPath() + "\\" + file_name+". Retry!"+"+++++++++");
                count=count-1;
                
            }
            if(return_value==false){
                
                System.out.println("++++++++Fail to create file "+this.file.getPath() + "\\" + file_name+". After 10 Times Retry!"+"+++++++++");
                System.exit(-999);
            }
        } catch (IOException ex) {
            Logger.getLogger(FolderFuns.class.getName()).log(Level.SEVERE, null, ex);
            return return_value;
        }
        //wait until the file is free, then write the content
        try {
            Boolean file_accessible = true;
            // Busy-waits with no pause: the loop exits only after a rename succeeds, and the
            // content is written exactly once in that same pass.
            while(file_accessible==true){
                    file_accessible = this.check_file_accessing(created_file);
                    if(file_accessible==false){
                        save_txt.writeBuffered_with_enter(file_content,1000,created_file.getPath());
                    }
            }
        } catch (IOException ex) {
            Logger.getLogger(FolderFuns.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return return_value;
    }
    /**
     * Returns true when the file already exists or was created. If the first createNewFile returns
     * false, it is tried once more and the JVM exits with status -999 whatever that second try
     * returns.
     */
    public boolean create_empty_file(String file_name){
        boolean return_value = false;
        File file1 = new File(this.file.getPath() + File.separator + file_name);
        if(!file1.exists()){
            try {
                return_value = file1.createNewFile();
                if(return_value==false){
                    return_value = file1.createNewFile();
                    System.out.println("++++++++Fail to create file "+this.file.getPath() + "\\" + file_name+"+++++++++");
                    System.exit(-999);
                }
            } catch (IOException ex) {
                Logger.getLogger(FolderFuns.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        else{
            return_value=true;
            System.out.println("++++++++File already exist: "+this.file.getPath() + "\\" + file_name+"+++++++++");
        }
        return return_value;
    }
    //save all files into the old_file_list based on last modification time
    //last modification time from old to new
    public void save_Files_by_Last_Modify_Time(){
        List<File> Files_Path = this.return_Files_Path();
        List<File> temp_Files_Path_list = new ArrayList<File>();
        
        
        this.old_file_last_mod_time_list.clear();
        this.old_file_list.clear();
        
        // temp_Files_Path_list now refers to the same fresh list that return_Files_Path built, so
        // removing from it below touches no other state; the empty list created above is
        // discarded.
        temp_Files_Path_list = Files_Path;
        //find min time and index
        //put into old_file_list
        while (!temp_Files_Path_list.isEmpty()){
            long min_temp_last_mod_time = Long.MAX_VALUE;
            int last_mod_file_index = -1;
            for(int j = 0; j <= temp_Files_Path_list.size()-1 ; j++){
                if(temp_Files_Path_list.get(j).lastModified() < min_temp_last_mod_time){
                    last_mod_file_index = j;
                    min_temp_last_mod_time = temp_Files_Path_list.get(j).lastModified();
                }
            }
            this.old_file_list.add(temp_Files_Path_list.get(last_mod_file_index));
            this.old_file_last_mod_time_list.add(min_temp_last_mod_time);
            temp_Files_Path_list.remove(last_mod_file_index);
        }
    }
    
    /**
     * True when the number of filtered files differs from the snapshot size, or when some snapshot
     * file has no live file with the same path and the same modification time. Example: with a at
     * 100 and b at 200 in the snapshot, rewriting a at 150 leaves a unmatched, so the result is
     * true. An empty folder against an empty snapshot gives false.
     */
    public boolean is_Fold_Changed(){
        Boolean return_value = false;
        
        List<File> new_file_list = this.return_Files_Path();
         //check the size of folder
        if (this.count_File_in_Folder()!=this.old_file_list.size()){
            return_value = true;
        }
        
        //check if the same file exist
        else if (this.count_File_in_Folder()==this.old_file_list.size()&&this.old_file_list.isEmpty()==false){
            
            for (int i = 0 ; i <= this.old_file_list.size()-1 ; i++){
                File old_file_name = this.old_file_list.get(i);
                
                Boolean find_same_file = false;
                for (int j = 0 ; j <= new_file_list.size()-1 ; j++){
                    //if 1. old file path and new file path are the same 
                    //   2. last modified time are the same
                    if(old_file_name.toString().equals((new_file_list.get(j)).toString())&&this.old_file_last_mod_time_list.get(i)==new_file_list.get(j).lastModified()){
                        find_same_file = true;
                        break;
                    }
                }
                if (find_same_file==false){
                    System.out.println("Durning folder checking, can't find file:"+ this.old_file_list.get(i).toString());
                    return_value = true;
                    break;
                }
            }
        }
        
        
        
        return return_value;
    }
    /**
     * Returns the snapshot list itself, so changes made by the caller alter this object's state
     * and can break its pairing with the time list.
     */
    public List<File> get_File_in_folder(){
        return this.old_file_list;
    }
    public List<Long> get_File_last_mod(){
        return this.old_file_last_mod_time_list;
    }
    /**
     * Removes the head of both lists together to keep them aligned; throws
     * IndexOutOfBoundsException on an empty snapshot.
     */
    public void remove_first_recode_in_old_file_list(){
        this.old_file_list.remove(0);
        this.old_file_last_mod_time_list.remove(0);
    }
}
