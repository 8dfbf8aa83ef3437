/*
 * Holds a custom panel: its ID, name, description, package ID list, test ID list and special
 * tests, all set once by the constructor and read through getters. The lists are stored and
 * returned as the same references, with no copying or null checks. A change made through one
 * reference is therefore seen through the other.
 */
package main.java.ordering.constant;

import java.util.List;

public class CustomPanel {
    private long panelId;
    private String panelName;
    private String panelDescription;
    private List<Integer> packageList;
    private List<Integer> testList;
    private List<SpecialTest> specialTests;

    public long getPanelId() {
        return this.panelId;
    }
    public String getPanelName() {
        return this.panelName;
    }
    public String getPanelDescription() {
        return this.panelDescription;
    }
    public List<Integer> getPackageList() {
        return this.packageList;
    }
    public List<Integer> getTestList() {
        return this.testList;
    }
    public List<SpecialTest> getSpecialTests() {
        return this.specialTests;
    }

    public CustomPanel(long panelId, String panelName, String panelDescription,
                       List<Integer> packageList, List<Integer> testList, List<SpecialTest> specialTests) {
        this.panelId = panelId;
        this.panelName = panelName;
        this.panelDescription = panelDescription;
        this.packageList = packageList;
        this.testList = testList;
        this.specialTests = specialTests;
    }
}
