/*
 * Maps the handler strings stored with issue types to whether issue emails go to sales, to the
 * client, to both or to neither. Going by the constant comments, X marks a recipient that is sent
 * to and O one that is not. IssueDetail resolves stored strings through the lookup map.
 */
package main.java.com.vibrantsci.issue.domain;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Use Enum to manage calculation of sending out issue emails
 *
 */
public enum EIssueDelieverTo {
    Sales("Sales", "X", "O"), // deliver to Sales
    Customer("Customer", "O", "X"), //deliver to Client
    SalesandCustomer("Sales&Customer", "X", "X"), // deliver to Sales&Customer
    NoDeliver("No", "O", "O"); // No send to both.
    private final String deliveryToStr;
    private final String deliveryToSales;
    private final String deliveryToClient;
    /**
     * Filled once after all constants exist; get returns null for a string that no constant
     * carries.
     */
    private static HashMap<String, EIssueDelieverTo> lookup;

    static {
        lookup = new HashMap<String, EIssueDelieverTo>();
        for (EIssueDelieverTo EDT : EnumSet.allOf(EIssueDelieverTo.class)) {
            getLookup().put(EDT.getDeliveryToStr(), EDT);
        }
    }

    public static HashMap<String, EIssueDelieverTo> getLookup() {
        return lookup;
    }

    /**
     * Argument order is display string, sales marker, client marker.
     */
    EIssueDelieverTo(String deliveryToStr, String deliverToSales, String deliverToClient) {
        this.deliveryToStr = deliveryToStr;
        this.deliveryToSales = deliverToSales;
        this.deliveryToClient = deliverToClient;
    }

    public String getDeliveryToStr() {
        return deliveryToStr;
    }

    public String getDeliveryToSales() {
        return deliveryToSales;
    }

    public String getDeliveryToClient() {
        return deliveryToClient;
    }


}
