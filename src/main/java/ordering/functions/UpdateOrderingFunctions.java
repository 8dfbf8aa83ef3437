/*
 * Declares two per-instance maps from integer keys to diagnosis tests, one named for added tests
 * and one for deleted tests.
 */
package main.java.ordering.functions;

import java.util.HashMap;

import main.java.lis.constant.DiagnosisConstant;

public class UpdateOrderingFunctions {

    private final HashMap<Integer, DiagnosisConstant.DiagnosisTests> allAddTests = new HashMap<Integer, DiagnosisConstant.DiagnosisTests>();
    private final HashMap<Integer, DiagnosisConstant.DiagnosisTests> allDelTests = new HashMap<Integer, DiagnosisConstant.DiagnosisTests>();

}
