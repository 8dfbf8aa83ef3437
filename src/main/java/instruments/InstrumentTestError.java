/*
 * Pairs an instrument test ID with an error code and compares the pair by value, so it can serve
 * as a set element or map key.
 */
package main.java.instruments;

import java.util.Objects;

public class InstrumentTestError {
    private final int testID;
    private final String errorCode;
    
    public InstrumentTestError(int testID, String errorCode) {
        this.testID = testID;
        this.errorCode = errorCode;
    }

    public int getTestID() {
        return testID;
    }

    public String getErrorCode() {
        return errorCode;
    }


    /**
     * Two errors are equal when their "testID:errorCode" strings match; for example, ID 5 with
     * "E1" gives "5:E1".
     */
    @Override
    public boolean equals(Object obj) {
        InstrumentTestError ITE = (InstrumentTestError) obj;
        return (testID + ":" + errorCode).equals((ITE.getTestID() + ":" + ITE.getErrorCode()));
    }

    /**
     * Combines the same two fields that equals compares, so equal errors share a hash.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 73 * hash + this.testID;
        hash = 73 * hash + Objects.hashCode(this.errorCode);
        return hash;
    }
    
}
