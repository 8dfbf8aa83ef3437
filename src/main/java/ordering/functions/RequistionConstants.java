/*
 * Holds the fixed list of tests that cannot be ordered, as an immutable list.
 */
package main.java.ordering.functions;

import com.google.common.collect.ImmutableList;

import main.java.lis.constant.DiagnosisConstant;

public class RequistionConstants {

	public static final ImmutableList<DiagnosisConstant.DiagnosisTests> NOT_ORDERABLE_TESTS = ImmutableList.of(DiagnosisConstant.DiagnosisTests.CORN,
			DiagnosisConstant.DiagnosisTests.LEPTIN);
}
