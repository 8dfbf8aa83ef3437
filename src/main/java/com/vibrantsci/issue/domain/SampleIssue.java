/*
 * Names the sample_issue table and its sample_id column, and holds one id field.
 */
package main.java.com.vibrantsci.issue.domain;

public class SampleIssue {
    public final static String Table = "vibrant_america_information.sample_issue";
    private long sampleId;
    public final static String Col_Sample_Id = "sample_id";

}
