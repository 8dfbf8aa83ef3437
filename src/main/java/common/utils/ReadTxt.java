package main.java.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ReadTxt {
    private int[] infoRowLocation;
    private int antigenNum;
    public ReadTxt(){
        this.antigenNum=0;
    }
    /**
     * Loops without pausing until the path is readable, so the caller blocks until then. Returns
     * lines without terminators; on a read error it returns the lines read so far.
     */
    public static List<String> readFile2(final String pathway) throws FileNotFoundException {
        List<String> wordList=new ArrayList<>();
        String word;
        final File file_to_read = new File(pathway);
        final Path file_path = file_to_read.toPath();
        BufferedReader br = null;
        try {
            // Wait until the file can be read.
            while (!Files.isReadable(file_path)) {
            }
            br = new BufferedReader(new FileReader(pathway));
            while ((word = br.readLine()) != null){
                wordList.add(word);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return wordList;
    }
    /**
     * Stores the index of each line starting with ">" in infoRowLocation. The array is sized to
     * the line count, which covers the case where every line is a header. antigenNum is reset
     * on each call.
     */
    public List<String> readFasta(final String pathway) throws FileNotFoundException{
        int rowFasta;
        String startMarker=">";
        List<String> fastaContent=readFile2(pathway);
        rowFasta=fastaContent.size();
        this.infoRowLocation=new int[rowFasta];
        this.antigenNum=0;
            System.out.println("Fasta File Size="+rowFasta);
        for(int i=0;i<=rowFasta-1;i++){
            String tempString=fastaContent.get(i);
            if(tempString.startsWith(startMarker)){
                this.infoRowLocation[this.antigenNum]=i;
                this.antigenNum++;
                }
            }
        return fastaContent;
        }

    public int getAntigenNum(){
        return this.antigenNum;
    }
     public int[] getInfoRowLocation(){
         return this.infoRowLocation;
         }
    /**
     * Splits each line into colNum fields; the last field keeps the rest of the line, e.g.
     * "a,b,c,d" with colNum 3 gives "a", "b", "c,d". Requires colNum >= 2, at least colNum - 1
     * delimiters per line, and no more than rowNum lines. The delimiter must be one character,
     * because each field starts one past the previous match. Returns null when the file cannot be
     * read.
     */
    public String[][] readFile2Array(final String pathway,final String delimiter, final int rowNum, final int colNum) {
        String word;
        String[][] stringArray=new String[rowNum][colNum];
        int[] delimiterArray=new int[colNum-1];
        int i,j=0;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(pathway));
            while ((word = br.readLine()) != null){
                delimiterArray[0]=word.indexOf(delimiter, 0);
                stringArray[j][0]=word.substring(0,delimiterArray[0]);
                for(i=1;i<colNum-1;i++){
                    delimiterArray[i]=word.indexOf(delimiter, delimiterArray[i-1]+1);
                    stringArray[j][i]=word.substring(delimiterArray[i-1]+1,delimiterArray[i]);
                    }
                // After the loop i equals colNum - 1, so this starts after the last delimiter
                // found.
                stringArray[j][colNum-1]=word.substring(delimiterArray[i-1]+1,word.length());
                j++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringArray;
    }

    public static String readFirstLineFromFile(final File f) throws FileNotFoundException, IOException {
        BufferedReader reader;
        reader = new BufferedReader(new FileReader(f));
        final String firstLine = reader.readLine();
        reader.close();
        // An empty file yields "" rather than null.
        return firstLine == null ? "" : firstLine;
    }

    public static List<String> readLinesOfText(final File f) throws FileNotFoundException, IOException {
        List<String> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new FileReader(f));
        String stringLine = "";
        while ((stringLine = reader.readLine()) != null) {
            list.add(stringLine);
        }
        reader.close();
        return list;
    }

}
