/*
 * Holds one test result as a string, along with its comments, error text, finish time, render code
 * and master-list metadata, and converts that string between a numeric form and a readable form.
 * getResultInLabFormat and getResultInServerFormat each pass the stored result through a private
 * converter. The converters use DiagnosisConstant lookups keyed by testID and, when masterListInfo
 * is present, its reportable range and test-kind flags. The constructor used decides which fields
 * start set, so range formatting applies only after masterListInfo comes from the first
 * constructor or setMasterListInfo.
 */
package main.java.lis.models;

import java.sql.Timestamp;
import java.util.HashMap;

import main.java.com.vibrantgenomics.report.GenomicsResult;
import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.SampleTestStatus;

public class ResultClass {

    private String result;
    private String externalComments;
    private String error;
    private String internalComments;
    private long masterListID;
    /**
     * Key for the per-test string-result tables in DiagnosisConstant; the constructor taking
     * result, error and finish time leaves it at 0.
     */
    private int testID;
    /**
     * Supplies the reportable min and max and the fatty-acid and special-case flags; while it is
     * null, numeric results pass through unclipped.
     */
    private MasterListClass masterListInfo;
    private int result_render;
    private LISResult lisResult = null;
    private GenomicsResult.Phenotype phenoType = null;
    private Timestamp finishTime;
    private SampleTestStatus sampleTestStatus;

    
    public ResultClass(String result, int testID, long masterListID, MasterListClass masterListInfo) {
        this.result = result;
        this.masterListID = masterListID;
        this.masterListInfo = masterListInfo;
        this.testID = testID;

    }
    
    public ResultClass(String result, String error, Timestamp finishTime) {
        this.result = result;
        this.error = error;
        this.finishTime = finishTime;
    }

    public ResultClass(String result, long masterListID, int testID) {
        this.result = result;
        this.masterListID = masterListID;
        this.testID = testID;

    }

    public ResultClass(String result, int result_render,long masterListID, Timestamp finishTime, String error, int testID) {
        this.result = result;
        this.masterListID = masterListID;
        this.finishTime = finishTime;
        this.error = error;
        this.testID = testID;
        this.result_render = result_render;
        // The status is derived only here, and setResult_render does not refresh it, so the two
        // agree later only if setSampleTestStatus is also called.
        this.sampleTestStatus = DiagnosisConstant.MasterListRangeAndSampleTestStatus.getSampleTestStatus(result_render);
    }
    
    //For including only test ID
    public ResultClass(int testID) {
        this.testID = testID;
    }
    
    /**
     * Tries, in order, a TNP match by numeric id, the test's integer-to-string table, the
     * fatty-acid raw pass and clipping to the reportable range; non-numeric strings come back
     * untouched, and null becomes "-1" without further lookup.
     */
    private String resultServer2Lab(String resultInNum) {
		
    	// A missing result is reported as -1
    	if(resultInNum == null) {
			resultInNum = "-1";
		}
		else if(this.isNumeric(resultInNum)){
			
			DiagnosisConstant.TestWithStringResult TWSR = DiagnosisConstant.TestWithStringResult.get(this.testID);
			// The TNP lookup runs first, so a number matching a TNP id returns that entry's
			// getTNPid value even for tests that also have a string table.
			DiagnosisConstant.TNPResult tnp = DiagnosisConstant.TNPResult.searchByTNPidNum(Double.parseDouble(resultInNum));
			
			if(tnp!=null)
				return tnp.getTNPid();
			else if(TWSR!=null)
			{
				HashMap<Integer,String> testResultWithString = TWSR.getTestResult_int2str();
                                   
				try
				{
					// Integer.valueOf rejects decimals, so a stored "2.0" reaches the catch and
					// yields null while "2" is looked up; an integer with no table entry also
					// yields null from the map.
					int resultInInt = Integer.valueOf(resultInNum);
					return testResultWithString.get(resultInInt);
				
				}
				catch(NumberFormatException ex)
				{
			            System.out.println("Error: Fail to convert test("+testID+")'s result ('" + resultInNum + "') into LabFormat result.");
                                    return null;
	                }				
			}
			else if(this.masterListInfo != null && this.masterListInfo.isFattyAcidTest())
			{
				return resultInNum;
			}
			else if(this.masterListInfo != null && this.masterListInfo.isSpecialCaseTest())
			{
				// Return the raw string when it does not parse as a number.
				try
				{
					Double.valueOf(resultInNum);
				}
				catch(NumberFormatException e)
				{
					return resultInNum;
				}
			}
			if(this.masterListInfo!=null)
			{
				// With a reportable range of 1 to 10, 3 formats as itself, 12 becomes ">" plus the
				// formatted 10, and 0.5 or -999999 becomes "<" plus the formatted 1.
				Double resultInInt = Double.valueOf(resultInNum);
			
				if(resultInInt != -999999 && !(resultInInt < this.masterListInfo.getReportable_min())){
					if(resultInInt != 999999 && !(resultInInt > this.masterListInfo.getReportable_max())){
						return this.masterListInfo.doubleRangeToString(resultInInt);
					}
					return ">"+this.masterListInfo.doubleRangeToString((this.masterListInfo.getReportable_max()));
				}
				else{
					return "<"+this.masterListInfo.doubleRangeToString((this.masterListInfo.getReportable_min()));
				}
			}
			// Without a master list the number, markers included, is returned as it is.
					
		}
        return resultInNum;
    }
    
    /**
     * Numeric strings come back unchanged and null becomes "-1"; a non-numeric string is tried as
     * a TNP code, then in the test's string-to-integer table, then as a marked value for
     * fatty-acid or special-case tests, and is otherwise returned as given.
     */
    private String resultLab2Server(String resultInString)
    {
        if(resultInString == null)
        {
            resultInString = "-1";
        }
        // Non-numeric lab results are mapped to their server values
        else if(!this.isNumeric(resultInString))
        {
            DiagnosisConstant.TestWithStringResult TWSR = DiagnosisConstant.TestWithStringResult.get(this.testID);
            
            String TNPresult = DiagnosisConstant.TNPResult.searchByTNPcode(resultInString);
            
            if(TNPresult!=null)
                return TNPresult;
            else if(TWSR!=null)
            {
                HashMap<String,Integer> testResultWithString = TWSR.getTestResult_str2int();
                                   
                Integer testResultInt = testResultWithString.get(resultInString);

                // A "<" or ">" in a recognised string overrides its table value, so an entry "<5"
                // gives "-999999.0" whatever integer it maps to, while an unmarked entry gives its
                // integer, e.g. "2".
                if (testResultInt != null){
                    
                    if(resultInString.contains("<"))
                        return String.valueOf(-999999.0);
                    else if(resultInString.contains(">"))
                        return String.valueOf(999999.0);
                    else {
                      return String.valueOf(testResultWithString.get(resultInString));
                    }
                }else{
                    System.out.println("Error: Fail to convert test("+testID+")'s result ('" + resultInString + "') into ServerFormat result.");
                    return null;
                }
            }
            else if(this.masterListInfo!=null){
                // Any string containing "<" or ">" maps to the fixed markers regardless of the
                // number written, so "<0.2" and "<5" both give -999999.0.
                if(this.masterListInfo.isFattyAcidTest() || this.masterListInfo.isSpecialCaseTest()){
                    if(resultInString.contains("<")){
                        return String.valueOf(-999999.0);                       
                    }
                    else if(resultInString.contains(">")){
                        return String.valueOf(999999.0);
                    }
                    else{
                        return resultInString;
                    }
                }
            }    
        }
        return resultInString;
    }
    
    /**
     * Throws NullPointerException when the conversion returns null for an unknown table string,
     * and NumberFormatException when it returns a non-numeric string left as given.
     */
    public double getResultInServerFormat_double(){
			return Double.parseDouble(this.resultLab2Server(this.result));
    }
    
    public String getResultInServerFormat(){
			return this.resultLab2Server(this.result);
    }
    
    public String getResultInLabFormat(){
			return this.resultServer2Lab(this.result);
    }
    
    /**
     * True only when the result parses as a number matching a TNP id; null is checked first
     * because isNumeric cannot take it.
     */
    public boolean isTNPed(){
    	if(this.result == null || !this.isNumeric(this.result))
    		return false;
    
    	DiagnosisConstant.TNPResult tnp = DiagnosisConstant.TNPResult.searchByTNPidNum(Double.parseDouble(this.result));
    
    	if(tnp!=null)
    		return true;
    
    	return false;
    }
   
	public String getResult() {
		return result;
	}

	public long getMasterListID() {
		return masterListID;
	}

	public String getExternalComments() {
		return externalComments;
	}

	public String getError() {
		return error;
	}

	public String getInternalComments() {
		return internalComments;
	}
        
        public MasterListClass getMasterListInfo(){
            return masterListInfo;
        }
        
        public int getResult_render()
        {
            return result_render;
        }
        
         public void setMasterListInfo(MasterListClass masterListInfo){
            this.masterListInfo = masterListInfo;
        }
         public Timestamp getFinishTime() {
                return finishTime;
        }

         
                public void setExternalComments(String externalComments) {
                    this.externalComments = externalComments;
                }

                public void  setInternalComments(String internalComments){
                    this.internalComments = internalComments;
                }

                public void setResult_render(int result_render) {
                    this.result_render = result_render;
                }

                public void setResult(String result) {
                    this.result = result;
                }

                public void setMasterListID(long masterListID) {
                    this.masterListID = masterListID;
                }

        public void setFinishTime(Timestamp finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * Accepts whatever Double.parseDouble accepts, including surrounding whitespace, exponents
         * and "NaN"; null raises NullPointerException instead of returning false, so each caller
         * checks for null first.
         */
        private boolean isNumeric(String str)
        {
          try
          {
            Double.parseDouble(str);
          }
          catch(NumberFormatException e)
          {
            return false;
          }
          return true;
        }

    /**
     * @return the sampleTestStatus
     */
    public SampleTestStatus getSampleTestStatus() {
        return sampleTestStatus;
    }

    /**
     * @param sampleTestStatus the sampleTestStatus to set
     */
    public void setSampleTestStatus(SampleTestStatus sampleTestStatus) {
        this.sampleTestStatus = sampleTestStatus;
    }

    /**
     * @return the lisResult
     */
    public LISResult getLisResult() {
        return lisResult;
    }

    /**
     * @param lisResult the lisResult to set
     */
    public void setLisResult(LISResult lisResult) {
        this.lisResult = lisResult;
    }

    /**
     * @return the phenoType
     */
    public GenomicsResult.Phenotype getPhenoType() {
        return phenoType;
    }

    /**
     * @param phenoType the phenoType to set
     */
    public void setPhenoType(GenomicsResult.Phenotype phenoType) {
        this.phenoType = phenoType;
    }
    
 
}
