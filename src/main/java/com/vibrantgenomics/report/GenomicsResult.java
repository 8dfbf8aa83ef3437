/*
 * Defines the fixed vocabulary of genomic test results: analyte labels, phenotypes that each carry
 * a sample test status, and call types. Each enum builds a string-to-constant lookup once, when
 * its class loads, so names read from results or reports can be turned back into constants. A
 * phenotype's render id comes from DiagnosisConstant's range table, keyed by that status. A
 * comparator ranks phenotypes so that DOUBLE_CHECK sorts last and metabolizer phenotypes follow a
 * fixed severity order, with declaration order deciding everything else.
 */
package main.java.com.vibrantgenomics.report;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;

import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.SampleTestStatus;

public class GenomicsResult {
	/**
	 * Each analyte is known by its display string, which is also its lookup key. The APOE pairs
	 * are directional, so E1_E2 and E2_E1 are separate constants.
	 */
	public enum Analyte {
		STAR_1("*1"), STAR_2("*2"), STAR_3("*3"), STAR_4("*4"), STAR_5("*5"), STAR_6("*6"), STAR_7(
				"*7"), STAR_8("*8"), STAR_9("*9"), STAR_10("*10"), STAR_11("*11"), STAR_12("*12"), STAR_13(
				"*13"), STAR_14("*14"), STAR_15("*15"), STAR_16("*16"), STAR_17("*17"), MINUS_1584(
				"-1584"), STAR_29("*29"), STAR_XN("*XN"), STAR_1B("*1B"), STAR_1D("*1D"), STAR_3B("*3B"), STAR_2A(
				"*2A"), STAR_41("*41"), V_3673("3673 (1639)"), G20210A("G20210A"), G1691A(
				"G1691A"), VK_MINUS_1639G_A("-1639G>A"), M_677C_T("677C>T"), M_1298_A_C(
				"1298A>C"), M_M6_M12("677C>T & 1298A>C"), FII_20210G_A("20210G>A"), FV_1691G_A(
				"1691G>A"), E1_E1("ε1/ε1"), E1_E2("ε1/ε2"), E1_E3("ε1/ε3"), E1_E4("ε1/ε4"), E2_E1(
				"ε2/ε1"), E2_E2("ε2/ε2"), E2_E3("ε2/ε3"), E2_E4("ε2/ε4"), E3_E1("ε3/ε1"), E3_E2(
				"ε3/ε2"), E3_E3("ε3/ε3"), E3_E4("ε3/ε4"), E4_E1("ε4/ε1"), E4_E2("ε4/ε2"), E4_E3(
				"ε4/ε3"), E4_E4("ε4/ε4"), D6_MINUS_1584C_G("-1584C>G"), A_C("A/C"), C_A("C/A"), G_G(
				"G/G"), G_A("G/A"), A_G("A/G"), A_A("A/A"), C_C("C/C"), C_T(
				"C/T"), T_C("T/C"), T_T("T/T"), NO_ANALYTE("NO_ANALYTE"), STAR_999(
				"*999"), EMPTY("");

		private String displayStr;
		/**
		 * Filled by the static block below, which runs after every constant exists. EnumSet.allOf
		 * walks the constants in declaration order, so if two constants shared a display string,
		 * the later one would win.
		 */
		private static final HashMap<String, Analyte> lookupStr = new HashMap<String, Analyte>();
		static {
			for (Analyte s : EnumSet.allOf(Analyte.class)) {
				lookupStr.put(s.getDisplayString(), s);
			}
		}

		/**
		 * Returns the shared map itself, not a copy, so entries changed through it also change
		 * what getAnalyteFromName returns.
		 */
		public static HashMap<String, Analyte> getLookupstr() {
			return lookupStr;
		}

		/**
		 * Matches the exact, case-sensitive display string: "*2A" gives STAR_2A, "" gives EMPTY,
		 * and any unknown string gives null.
		 */
		public static Analyte getAnalyteFromName(String name) {
			return lookupStr.get(name);
		}

		Analyte(String analyteValue) {
			this.displayStr = analyteValue;
		}

		public final String getDisplayString() {
			return displayStr;
		}

	}

	/**
	 * Each phenotype pairs report text with a SampleTestStatus, and that status decides its render
	 * id.
	 */
	public enum Phenotype {
		/* All possible phenotypes. */

		// CYP PHENOTYPES
		NORMAL_METABOLIZER("Normal Metabolizer",
				SampleTestStatus.RESULT_IN_RANGE), INTERMEDIATE_METABOLIZER(
				"Intermediate Metabolizer",
				SampleTestStatus.RESULT_BORDERLINE), POOR_METABOLIZER(
				"Poor Metabolizer",
				SampleTestStatus.RESULT_LOWER_THAN_REFERENCE_RANGE), RAPID_METABOLIZER(
				"Rapid Metabolizer",
				SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE),

		// VKORC1 PHENOTYPES

		NORMAL_WARAFIN("Normal Warfarin Sensitivity",
				SampleTestStatus.RESULT_IN_RANGE), MODERATE_WARAFIN(
				"Moderate Warfarin Sensitivity",
				SampleTestStatus.RESULT_BORDERLINE), HIGH_WARAFIN(
				"High Warfarin Sensitivity",
				SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE),

		// Thrombotic PHENOTYPES

		NORMAL_THROMBOTIC("Normal Thrombotic Risk",
				SampleTestStatus.RESULT_IN_RANGE), MODERATE_THROMBATIC(
				"Moderate Thrombotic Risk",
				SampleTestStatus.RESULT_BORDERLINE), HIGH_THROMBOTIC(
				"High Thrombotic Risk",
				SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE),

		// FACTOR V and FII PHENOTYPES

		NO_INCREASED_RISK("No Increased Risk",
				SampleTestStatus.RESULT_IN_RANGE), INCREASED_RISK(
				"Increased Risk",
				SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE),

		// APOE PHENOTYPES

		LOW_LDL_CVD("Low LDL or High Hyperlipoproteinemia III",
				SampleTestStatus.RESULT_BORDERLINE), NORMAL_LDL_CVD(
				"Normal LDL and CVD risk", SampleTestStatus.RESULT_IN_RANGE), HIGH_LDL_CVD(
				"High LDL cholesterol,coronary heart disease,\u00a0atherosclerosis\u00a0and Alzheimer's disease.",
				SampleTestStatus.RESULT_GREATER_THAN_REFERENCE_RANGE),

		// OTHERS

		DOUBLE_CHECK("Double Check", SampleTestStatus.RESULT_UNKNOWN_ERROR), NOT_READY(
				"", SampleTestStatus.RESULT_NOT_READY);

		private String displayStr;
		private SampleTestStatus resultStatus;

		public String getDisplayStr() {
			return displayStr;
		}

		/**
		 * Keyed by display string, so "" resolves to NOT_READY, whose text is empty.
		 */
		private static final HashMap<String, Phenotype> lookupStr = new HashMap<String, Phenotype>();
		static {
			for (Phenotype s : EnumSet.allOf(Phenotype.class)) {
				lookupStr.put(s.getDisplayString(), s);
			}
		}

		public SampleTestStatus getResultStatus() {
			return resultStatus;
		}

		/**
		 * Phenotypes with the same status get the same id. For example, NORMAL_METABOLIZER,
		 * NORMAL_WARAFIN and NO_INCREASED_RISK all use RESULT_IN_RANGE.
		 */
		public int getRenderId() {
			return DiagnosisConstant.MasterListRangeID
					.get(this.resultStatus).getMasterListRangeLISID1();
		}

		public String getDisplayString() {
			return displayStr;
		}

		Phenotype(String displayStr, SampleTestStatus status) {
			this.displayStr = displayStr;
			this.resultStatus = status;
		}

		/**
		 * Needs the exact display text, such as "Poor Metabolizer". Any other string gives null.
		 */
		public static Phenotype getPhenotypeFromName(String phenotype) {
			return lookupStr.get(phenotype);
		}

	};

	/**
	 * This is an inner, non-static class, so creating one needs an enclosing GenomicsResult
	 * instance. The explicit metabolizer rules rank Normal < Intermediate < Poor < Rapid, which
	 * matches declaration order, so either argument order gives a consistent sign.
	 */
	public class PhenotypeComparator implements Comparator<Phenotype> {
		@Override
		public int compare(Phenotype c1, Phenotype c2) {

			// Checking identity first makes DOUBLE_CHECK compared with itself return 0, not the 1
			// the next rule would give.
			if (c1 == c2)
				return 0;

			// Let this be last and Signal to double check this one
			if (c1 == Phenotype.DOUBLE_CHECK)
				return 1;

			// Here c1 is not DOUBLE_CHECK, so returning -1 keeps DOUBLE_CHECK after it in an
			// ascending sort.
			if (c2 == Phenotype.DOUBLE_CHECK)
				return -1;

			// Only these six "greater" pairs are listed; their reversed pairs fall through to the
			// declaration order below.
			if (c1 == Phenotype.POOR_METABOLIZER
					&& c2 == Phenotype.NORMAL_METABOLIZER)
				return 1;

			// Worked case: compare(POOR, INTERMEDIATE) returns 1 here. compare(INTERMEDIATE, POOR)
			// matches no rule and falls to the ordinals 1 < 2, giving -1.
			if (c1 == Phenotype.POOR_METABOLIZER
					&& c2 == Phenotype.INTERMEDIATE_METABOLIZER)
				return 1;

			if (c1 == Phenotype.INTERMEDIATE_METABOLIZER
					&& c2 == Phenotype.NORMAL_METABOLIZER)
				return 1;

			if (c1 == Phenotype.RAPID_METABOLIZER
					&& c2 == Phenotype.POOR_METABOLIZER)
				return 1;

			if (c1 == Phenotype.RAPID_METABOLIZER
					&& c2 == Phenotype.INTERMEDIATE_METABOLIZER)
				return 1;

			if (c1 == Phenotype.RAPID_METABOLIZER
					&& c2 == Phenotype.NORMAL_METABOLIZER)
				return 1;

			// Otherwise order by declaration; this gives c1 < c2 for the reversed pairs above.
			return c1.ordinal() < c2.ordinal() ? -1 : 1;
		}

	}

	/**
	 * Each call has a report string (callType), which is its lookup key, and a description that
	 * explains when it applies.
	 */
	public enum Call {
		/* All possible calls. */
		WILD("Homozygous Wild", "If result contains *1/*1"), HETEROZYGOUS(
				"Heterozygous", "*1/?"), HOMOZYGOUS_MUTANT(
				"Homozygous Mutant", "?/?"),

		// CALL FOR M6 / M12
		M6WILD_M12WILD("M6 Wild; M12 Wild", "Both Wild"), M6WILD_M12HET(
				"M6 Wild; M12 Het", "M12 Het"), M6HET_M12WILD("M6 Het; M12 Wild",
				"M6 Het"), M6HET_M12HET("M6 Het; M12 Het", "Both Het"), M6WILD_M12HOMU(
				"M6 Wild; M12 Mutant", "M12 Mutant"), M6HOMU_M12WILD(
				"M6 Mutant; M12 Wild", "M6 Mutant"), M6HET_M12HOMU(
				"M6 Het; M12 Mutant", "M6 Het; M12 Mutant"), M6HOMU_M12HET(
				"M6 Mutant; M12 Het", "M6 Mutant; M12 Het"), M6HOMU_M12HOMU(
				"M6 Mutant; M12 Mutant", "Both Mutant"),

		// CALL FOR APOE
		APO_E1_E1("ε1/ε1", "ε1/ε1"), APO_E1_E2("ε1/ε2", "ε1/ε2 or ε2/ε1"),
		/**
		 * Unlike Analyte, each APOE call covers both allele orders, as its description shows, so
		 * there is no separate E3_E1 call.
		 */
		APO_E1_E3("ε1/ε3", "ε1/ε3 or ε3/ε1"), APO_E1_E4("ε1/ε4",
				"ε1/ε4 or ε4/ε1"), APO_E2_E2("ε2/ε2", "ε2/ε2"), APO_E2_E3(
				"ε2/ε3", "ε2/ε3 or ε3/ε2"), APO_E2_E4("ε2/ε4",
				"ε2/ε4 or ε4/ε2"), APO_E3_E3("ε3/ε3", "ε3/ε3"), APO_E3_E4(
				"ε3/ε4", "ε3/ε4 or ε4/ε3"), APO_E4_E4("ε4/ε4", "ε4/ε4"),

		// CALL FOR CYP NO CALL

		NO_CALL("No Call", "No call for this test"), COMBO_CALL("Combo Call",
				"When Rapid and Intermediate metabolizer occur together."), NOT_READY(
				"", "Result not ready or not approved");

		private String callType;
		private String description;

		public String getDescription() {
			return description;
		}

		/**
		 * Keyed by callType, so "" maps to NOT_READY and "Heterozygous" maps to HETEROZYGOUS.
		 * Unknown strings give null from getCallFromName.
		 */
		private static final HashMap<String, Call> lookupStr = new HashMap<String, Call>();
		static {
			for (Call s : EnumSet.allOf(Call.class)) {
				lookupStr.put(s.getCallType(), s);
			}
		}

		/**
		 * The first argument becomes callType, the key used by lookupStr.
		 */
		Call(String phenotype, String description) {
			this.callType = phenotype;
			this.description = description;
		}

		public String getCallType() {
			return callType;
		}

		public static Call getCallFromName(String call) {
			return lookupStr.get(call);
		}

	};
}
