/*
 * Carries a customer ID together with the same three kinds of list that CustomPanel holds: test
 * IDs, package IDs and special tests. The constructor sets them once, and they are stored and
 * returned by reference with no copying or null checks.
 */
package main.java.ordering.constant;

import java.util.List;

public class CustomPanelParams {
    private long customerId;
    private List<Integer> testList;
    private List<Integer> pkgList;
    private List<SpecialTest> specialTestList;

    public CustomPanelParams(long customerId, List<Integer> testList, List<Integer> pkgList, List<SpecialTest> specialTestList){
        this.customerId = customerId;
        this.testList = testList;
        this.pkgList = pkgList;
        this.specialTestList = specialTestList;
    }

    public long getCustomerId() {
        return customerId;
    }
    public List<Integer> getTestList() {
        return testList;
    }
    public List<Integer> getPkgList() {
        return pkgList;
    }
    public List<SpecialTest> getSpecialTestList() {
        return specialTestList;
    }
}
