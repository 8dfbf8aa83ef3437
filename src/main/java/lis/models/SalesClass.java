/*
 * Declares an empty class with no fields or methods.
 */
package main.java.lis.models;

public class SalesClass {
    
}
