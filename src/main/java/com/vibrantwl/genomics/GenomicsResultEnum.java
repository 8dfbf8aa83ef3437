/*
 * Holds the fixed vocabularies of the genomics report as enums: genotype result strings, gene
 * display names and zygosity labels. Each enum builds a string-to-constant map in its static
 * initializer. GenomicsResultHandler uses the Result and Zygosity lookups to turn incoming or
 * stored strings back into constants. Every lookup is an exact, case-sensitive match, and an
 * unknown string gives null rather than an exception.
 */
package main.java.com.vibrantwl.genomics;

import java.util.EnumSet;
import java.util.HashMap;

import main.java.com.commons.test_groups.ReportResultsGroups;

public class GenomicsResultEnum {

	public static enum Result {
		/**
		 * Each constant holds the exact text a result arrives as, and allele order matters: "C/G"
		 * maps to C_G and "G/C" to G_C, and verification treats these as two different results.
		 */
		C_C("C/C"),
		C_T("C/T"),
		T_C("T/C"),
		T_T("T/T"),
		G_G("G/G"),
		G_A("G/A"),
		A_G("A/G"),
		A_A("A/A"),
		A_C("A/C"),
		C_A("C/A"),
		C_G("C/G"),
		G_C("G/C"),
		G_T("G/T"),
		T_G("T/G"),
		I_I("I/I"),
		I_D("I/D"),
		D_D("D/D"),
		E1_E1("ε1/ε1"),
		E1_E2("ε1/ε2"),
		E1_E3("ε1/ε3"),
		E1_E4("ε1/ε4"),
		E2_E2("ε2/ε2"),
		E2_E3("ε2/ε3"),
		E2_E4("ε2/ε4"),
		E3_E3("ε3/ε3"),
		E3_E4("ε3/ε4"),
		E4_E4("ε4/ε4"),
		/**
		 * STAR_999, EMPTY and NO_RESULT are the handler's exception results and produce a rerun
		 * record; TNP is in no allowed list, so verification rejects it for every listed test.
		 */
		NO_RESULT("NO_Result"),
		TNP("TNP"),
		STAR_999("*999"),
		/**
		 * Maps the empty string, so getResult("") returns EMPTY rather than null.
		 */
		EMPTY("");
		
		private String resultStr;
		/**
		 * Filled once when the enum loads; every text is different, so each constant gets its own
		 * key.
		 */
		private static final HashMap<String, Result> lookupStr = new HashMap<String, Result>();
		static {
			for (Result s : EnumSet.allOf(Result.class)) 
				lookupStr.put(s.getResultStr(), s);
		}
		/**
		 * Returns the shared map itself, so a change made through it alters every later getResult
		 * call.
		 */
		public static HashMap<String, Result> getLookupstr() {
			return lookupStr;
		}
		/**
		 * A string with extra spaces, different case or a null argument finds no key and yields
		 * null.
		 */
		public static Result getResult(String res) {
			return lookupStr.get(res);
		}
		
		private Result(String result) {
			resultStr = result;
		}
		public final String getResultStr() {
			return resultStr;
		}
	}

	public static enum Gene { // All the genes in the genomics report
		NINEP21(ReportResultsGroups.NINEP21.getDisplayName()),
		SIXP24_1(ReportResultsGroups.SIXP24_1.getDisplayName()),
		FOURQ25(ReportResultsGroups.FOURQ25.getDisplayName()),
		COMT(ReportResultsGroups.COMT.getDisplayName()),
		ACE_I_D(ReportResultsGroups.ACE_I_D.getDisplayName()),
		ONEQ25(ReportResultsGroups.ONEQ25.getDisplayName()),
		APOE(ReportResultsGroups.APOE.getDisplayName()),
		MTHFR(ReportResultsGroups.MTHFR.getDisplayName()),
		CYP1A2(ReportResultsGroups.CYP1A2.getDisplayName()),
		SCARB1(ReportResultsGroups.SCARB1.getDisplayName()),
		CORIN(ReportResultsGroups.CORIN.getDisplayName()),
		CYP11B2(ReportResultsGroups.CYP11B2.getDisplayName()),
		GSHPX(ReportResultsGroups.GSHPX.getDisplayName()),
		NOS3(ReportResultsGroups.NOS3.getDisplayName()),
		ADR_B2(ReportResultsGroups.ADR_B2.getDisplayName()),
		APO_A1(ReportResultsGroups.APO_A1.getDisplayName()),
		APO_A2(ReportResultsGroups.APO_A2.getDisplayName()),
		CYP4A11(ReportResultsGroups.CYP4A11.getDisplayName()),
		CYP4F2(ReportResultsGroups.CYP4F2.getDisplayName()),
		AGTR1(ReportResultsGroups.AGTR1.getDisplayName()),
		APOC3(ReportResultsGroups.APOC3.getDisplayName());
		;
		private String geneName;
		
		/**
		 * Keyed by the display name taken from ReportResultsGroups; if two of those names were
		 * equal, the constant declared later would replace the earlier one.
		 */
		private static final HashMap<String, Gene> lookupStr = new HashMap<String, Gene>();
		static {
			for (Gene s : EnumSet.allOf(Gene.class)) 
				lookupStr.put(s.geneName, s);
		}
		public String getGeneName() {
			return geneName;
		}
		public static HashMap<String, Gene> getLookupstr() {
			return lookupStr;
		}
		
		/**
		 * Returns null for any name that is not one of the display names.
		 */
		public static Gene getGene(String geneName) {
			return lookupStr.get(geneName);
		}
		
		private Gene(String geneName) {
			this.geneName = geneName;
		}
	}
	
	
	public enum Zygosity {
		HOMOZYGOUS_WILD("Homozygous Wild", "If result contains *1/*1"),
		HETEROZYGOUS("Heterozygous", "*1/?"),
		HOMOZYGOUS_MUTANT("Homozygous Mutant", "?/?"),
		NO_CALL("No Zygosity", "No call for this test"),
		COMBO_CALL("Combo Zygosity", "When Rapid and Intermediate metabolizer occur together."),
		NOT_APPLICABLE("N/A", "Zygosity does not apply to this test result"),
		NOT_READY("", "Result not ready or not approved");
		
		private String description;
		private String zygosity;
		/**
		 * Keyed by the label, not the description, so NOT_READY sits under the empty string.
		 */
		private static final HashMap<String, Zygosity> lookupStr = new HashMap<String, Zygosity>();
		
		static {
			for (Zygosity s : EnumSet.allOf(Zygosity.class)) 
				lookupStr.put(s.getZygosity(), s);
		}
		
		private Zygosity(String phenotype, String description) {
			this.zygosity = phenotype;
			this.description = description;
		}
		
		public String getDescription() {
			return description;
		}
		/**
		 * NOT_APPLICABLE shows as an empty string instead of "N/A"; NOT_READY already has an empty
		 * label, so both render blank.
		 */
		public String getZygosityForDisplay() {
			if (this == NOT_APPLICABLE)
				return "";
			return zygosity;
		}
		public String getZygosity() {
			return zygosity;
		}
		
		/**
		 * Expects a label such as "Homozygous Wild", not the constant name; any other text gives
		 * null.
		 */
		public static Zygosity getZygosityFromName(String zygosity) {
			return lookupStr.get(zygosity);
		}
	}
}
