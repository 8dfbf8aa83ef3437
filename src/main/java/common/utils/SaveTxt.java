package main.java.common.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every writer here but writeBuffered_append_with_enter truncates the target file. Each helper
 * flushes and closes the writer after a successful write. bufSize must be positive or
 * BufferedWriter throws IllegalArgumentException.
 */
public class SaveTxt {
    
    //-------------------------- write using bufferwriter-------------------------->
    public  void writeBuffered_append_with_enter(List <String> records, int bufSize , String path) throws IOException {
        File file = new File(path);

        FileWriter writer = new FileWriter(file,true); //"true" is to append to it

        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write_with_enter(records, bufferedWriter );
    }
    //-------------------------- write using bufferwriter-------------------------->
    public  void writeBuffered(List <String> records, int bufSize , String path) throws IOException {
        File file = new File(path);

        FileWriter writer = new FileWriter(file,false); //"false" is to over write it

        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write( records, bufferedWriter );
    }
    //-------------------------- write using bufferwriter-------------------------->
    public  void writeBuffered_with_enter(List <String> records, int bufSize , String path) throws IOException {
        File file = new File(path);

        FileWriter writer = new FileWriter(file,false); //"false" is to over write it

        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write_with_enter( records, bufferedWriter );
    }
    
    //-------------------------- write using bufferwriter-------------------------->
    public  void writeBuffer_with_enter_string_only(String record, int bufSize , String path) throws IOException {
        File file = new File(path);
        
        // The time is formatted in the default time zone. The line is the time, a tab, the record,
        // then CRLF.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();

        String time_str=dateFormat.format(date);
                
        FileWriter writer = new FileWriter(file,false); //"false" is to over write it

        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write_with_enter_string_only( time_str + "\t"+ record, bufferedWriter );
    }
    
    /**
     * Records are concatenated with no separator between them.
     */
    private  void write(List<String> records, Writer writer)throws IOException {
        try {
        for (String record : records) {
            writer.write(record);
        }
        writer.flush();
        } finally {
        writer.close();
        }
    }
    
    /**
     * Joins records with CRLF and adds none after the last. For example, ["a","b"] gives "a\r\nb".
     * An empty list throws IndexOutOfBoundsException at get(-1).
     */
    private  void write_with_enter(List<String> records, Writer writer)throws IOException {
        try {
        for (int i=0; i<=records.size()-2 ; i++)
            writer.write(records.get(i)+ "\r\n");
       
        // last line is written without a trailing line break
        writer.write(records.get(records.size()-1));
        writer.flush();
        } finally {
        writer.close();
        }
    }
   
    //--> Each cell is written as a "row <tab> column <tab> value" line
    public  void writeBuffered_matrix(String [][] records, int bufSize , String file_path) throws IOException
    {

        File file = new File(file_path);
        // The single-argument FileWriter also truncates the file.
        FileWriter writer = new FileWriter(file);

        BufferedWriter bufferedWriter = new BufferedWriter(writer, bufSize);
        write_matrix( records, bufferedWriter );
    }
    
    /**
     * Indices are written 1-based, so records[0][1] = "x" becomes "1\t2\tx\r\n". The column count
     * is taken from the first row. An empty array throws, and shorter rows throw
     * ArrayIndexOutOfBoundsException.
     */
    private  void write_matrix(String[][] records, Writer writer) throws IOException {
        try {
        
        int row = records.length;
        int col = records[0].length;
        String temp_string = "";
        
        for (int i = 0; i <= row - 1; i++) {
            for (int j = 0; j <= col -1; j++) {
                temp_string = (i+1) + "\t" + (j+1) + "\t"  + records[i][j] +   "\r\n";
                writer.write(temp_string);
            }
        }          
        writer.flush();
        } finally {
        writer.close();
        }
    }
    
    private  void write_with_enter_string_only(String records, Writer writer)throws IOException {
        System.out.println("I am here!");
        try {
        writer.write(records+ "\r\n");
        writer.flush();
        } finally {
        writer.close();
        }
    }
}
