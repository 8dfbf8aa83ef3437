/*
 * Reads the report test-group hierarchy from an XML resource once, when the class is initialized,
 * and builds two sorted trees from it: a full tree and a website tree without group 73. It caches
 * a JSON string for each tree and splits the non-root groups of the full tree into one immutable
 * list per company. It also exposes fixed group ids as constants looked up in the full tree, plus
 * a few groups built in code. All state is static and set in textual order, so the static block
 * must finish before the constant fields below it read PROVIDER_ROOT, and a failure while reading
 * or parsing surfaces as ExceptionInInitializerError.
 */
package main.java.com.commons.test_groups;

import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.exceptions.TestGroupException;

/**
 * The Class ReportResultsGroups.
 * 
 */
public class ReportResultsGroups {
	
	/**
	 * The full tree parsed from the resource and sorted; the id constants, the company lists and
	 * getProviderTestGroups all read from this tree.
	 */
	private static final TestGroup PROVIDER_ROOT;
	/**
	 * A second tree parsed from the same bytes, with group 73 removed and then sorted; only the
	 * website getters use it.
	 */
	private static final TestGroup PROVIDER_ROOT_WEBSITE;

	/**
	 * Assigned null here and never reassigned, so getWellnessTestGroups returns null.
	 */
	private static final TestGroup WELLNESS_ROOT = null;	
	/**
	 * JSON of the sorted full tree, built once during class initialization, so later changes to
	 * the tree do not show up in this string.
	 */
	private static final String PROVIDER_JSON_STRING;
	private static final String PROVIDER_JSON_STRING_WEBSITE;
	
	/**
	 * Used by the static block to log the resource lookup attempts.
	 */
	private static EventLog eventLog = new EventLog(ReportResultsGroups.class.getName());
	
	/**
	 * One immutable list per company, filled from the full tree in its iteration order, with the
	 * root left out; group 73 therefore lands in whichever list its company value selects.
	 */
	public static final ImmutableList<TestGroup> VIBRANT_AMERICA_GROUPS;
	public static final ImmutableList<TestGroup> VIBRANT_GENOMICS_GROUPS;
	public static final ImmutableList<TestGroup> VIBRANT_WELLNESS_GROUPS;
	
	static {
	
		// FOR REPORT.XML
		String reportGroupsFilepath = "main\\resources\\xmls\\report.xml";
		// Starts as null so that each fallback branch below can assign it.
		InputStream inputStream = null;
		
		// For Webapp Project
		try {
			// Looks the resource up through the thread's context class loader with a relative
			// path.
			inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("main/resources/xmls/report.xml");
				
		} catch (Exception e) {
			// Logged as a warning before a second lookup through the same loader and path.
			eventLog.eventLog(Level.WARNING,EventType.ERROR,"The Constants params cannot be found for Webapp at "+ reportGroupsFilepath + "! Maybe LIS?");
			
			// For LIS.* Project
			try {
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			    inputStream = classLoader.getResourceAsStream("main/resources/xmls/report.xml");
			    
			    eventLog.eventLog(Level.INFO,EventType.SUCCESS, "Found report.xml.. Initializing params");
			    
			} catch (Exception ex) {
				// The message shows the backslash path kept for logging, while every lookup uses
				// forward slashes.
				String error_msg = "Error in reading report.xml " + reportGroupsFilepath;
				
			    eventLog.errorLog(Level.WARNING,EventType.ERROR, error_msg);
			    
			    // Last attempt with an absolute resource path
			    ClassLoader classLoader = null;
			    try {
			    	classLoader = Thread.currentThread().getContextClassLoader();
				    // Final attempt with a leading slash; if this also throws, class
				    // initialization fails, and any later use of the class in the same JVM ends in
				    // NoClassDefFoundError.
				    inputStream = classLoader.getResourceAsStream("/main/resources/xmls/report.xml");
				    
				} catch (Exception exception) {
					throw new ExceptionInInitializerError();
				}
			}
		}

		try {
			
			// The whole resource is buffered in memory so the same bytes can be parsed twice,
			// giving two separate trees from one stream.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			
			try {
				ByteStreams.copy(inputStream, outputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
			
			// Parses the buffered bytes into the full tree.
			PROVIDER_ROOT = TestGroup.loadTestGroupsFromXML(new ByteArrayInputStream(outputStream.toByteArray()));
			// Sorts before serializing, so the JSON below follows the sorted order.
			TestGroup.sortTestGroup(PROVIDER_ROOT);	
			
			PROVIDER_JSON_STRING = TestGroup.getTestGroupsAsJSON(PROVIDER_ROOT);
			
			
			// Parsing again, rather than reusing PROVIDER_ROOT, lets the removal below act on a
			// second tree while the full tree keeps group 73.
			PROVIDER_ROOT_WEBSITE = TestGroup.loadTestGroupsFromXML(new ByteArrayInputStream(outputStream.toByteArray()));
			
			
			// The website copy leaves out test group 73
			PROVIDER_ROOT_WEBSITE.removeChild(PROVIDER_ROOT_WEBSITE.findTestGroup(73));
			// Sorted after the removal so the website JSON reflects the pruned and ordered tree.
			TestGroup.sortTestGroup(PROVIDER_ROOT_WEBSITE);
			
			PROVIDER_JSON_STRING_WEBSITE = TestGroup.getTestGroupsAsJSON(PROVIDER_ROOT_WEBSITE);
			
			
			final ArrayList<TestGroup> vaGroups = new ArrayList<>();
			final ArrayList<TestGroup> vgGroups = new ArrayList<>();
			final ArrayList<TestGroup> vwGroups = new ArrayList<>();
			
			// Walks the full tree and places each non-root group in its company's list; a company
			// value not handled here aborts class initialization.
			for (TestGroup testGroup : PROVIDER_ROOT) {
				// The root node is skipped, so it never appears in any company list.
				if (testGroup.isRoot()) {
					continue;
				}
				
				switch(testGroup.getCompanyName()) {
					case VIBRANT_AMERICA:
						vaGroups.add(testGroup);
						break;
					case VIBRANT_GENOMICS:
						vgGroups.add(testGroup);
						break;
					case VIBRANT_WELLNESS:
						vwGroups.add(testGroup);
						break;
					default:
						// Each of the three CompanyName values has a case above, so this line is
						// reached only for a value the switch does not handle.
						throw new ExceptionInInitializerError("Unknown Company name!");
				}
			}
			
			// The lists are copied into immutable lists so callers cannot change the shared
			// groups.
			VIBRANT_AMERICA_GROUPS = ImmutableList.copyOf(vaGroups);
			VIBRANT_GENOMICS_GROUPS = ImmutableList.copyOf(vgGroups);
			VIBRANT_WELLNESS_GROUPS = ImmutableList.copyOf(vwGroups);

		} catch(IOException | TestGroupException ex) {
			
			// An IOException from copying or closing, or a TestGroupException from parsing,
			// becomes the cause of the initialization error.
			throw new ExceptionInInitializerError(ex);
		}
	}
	
	/**
	 * These initializers run after the static block because static initialization follows textual
	 * order. Moving them above it would read PROVIDER_ROOT before it is assigned, which the
	 * compiler rejects. Each constant is looked up by numeric id in the full tree, not the website
	 * tree.
	 */
	public static final TestGroup CELIAC = PROVIDER_ROOT.findTestGroup(2);
	public static final TestGroup ANEMIA = PROVIDER_ROOT.findTestGroup(3);
	public static final TestGroup NUTRITION = PROVIDER_ROOT.findTestGroup(4);
	public static final TestGroup ALLERGY = PROVIDER_ROOT.findTestGroup(5);
	public static final TestGroup RA = PROVIDER_ROOT.findTestGroup(6);
	public static final TestGroup ANA = PROVIDER_ROOT.findTestGroup(7);
	public static final TestGroup ENA = PROVIDER_ROOT.findTestGroup(8);
	public static final TestGroup LIPIDS = PROVIDER_ROOT.findTestGroup(9);
	public static final TestGroup APO_LIPO = PROVIDER_ROOT.findTestGroup(10);
	public static final TestGroup INFLAMMATION = PROVIDER_ROOT.findTestGroup(11);
	public static final TestGroup MYOCARDIAL_STRESS = PROVIDER_ROOT.findTestGroup(12);
	public static final TestGroup LIPO_MARKERS = PROVIDER_ROOT.findTestGroup(14);
	public static final TestGroup OMEGA_3 = PROVIDER_ROOT.findTestGroup(15);
	public static final TestGroup OMEGA_6 = PROVIDER_ROOT.findTestGroup(16);
	public static final TestGroup OMEGA_3_INDEX = PROVIDER_ROOT.findTestGroup(17);
	public static final TestGroup COQ_10 = PROVIDER_ROOT.findTestGroup(18);
	public static final TestGroup GLYCEMIC_CONTROL = PROVIDER_ROOT.findTestGroup(19);
	public static final TestGroup INSULIN_RESISTANCE = PROVIDER_ROOT.findTestGroup(20);
	public static final TestGroup BETA_CELL_FUNCTION = PROVIDER_ROOT.findTestGroup(21);
	public static final TestGroup ELECTROLYTES = PROVIDER_ROOT.findTestGroup(22);
	public static final TestGroup LIVER = PROVIDER_ROOT.findTestGroup(23);
	public static final TestGroup RENAL = PROVIDER_ROOT.findTestGroup(24);
	public static final TestGroup OTHERS = PROVIDER_ROOT.findTestGroup(25);
	public static final TestGroup THYROID = PROVIDER_ROOT.findTestGroup(26);
	public static final TestGroup HORMONE = PROVIDER_ROOT.findTestGroup(27);
	public static final TestGroup CBC_DIFFERENTIAL = PROVIDER_ROOT.findTestGroup(28);
	public static final TestGroup RETICS = PROVIDER_ROOT.findTestGroup(29);
	public static final TestGroup TUMOR = PROVIDER_ROOT.findTestGroup(30);
	
	/**
	 * Lookups continue by id; ids 1 and 13 are not requested anywhere in this list.
	 */
	public static final TestGroup UPPER_RESPIRATORY_DISORDER = PROVIDER_ROOT.findTestGroup(31);
	public static final TestGroup GENOMICS = PROVIDER_ROOT.findTestGroup(32);
	public static final TestGroup LEAKY_GUT = PROVIDER_ROOT.findTestGroup(33);
	public static final TestGroup WHEAT_GERM_PANEL = PROVIDER_ROOT.findTestGroup(34);
	public static final TestGroup GLIADIN = PROVIDER_ROOT.findTestGroup(35);
	public static final TestGroup WHEAT_ALLERGY_PANEL = PROVIDER_ROOT.findTestGroup(36);
	public static final TestGroup GLUTENIN = PROVIDER_ROOT.findTestGroup(37);
	public static final TestGroup NON_GLUTEN_WHEAT = PROVIDER_ROOT.findTestGroup(38);
	public static final TestGroup TRANSGLUTAMINASE = PROVIDER_ROOT.findTestGroup(39);
	public static final TestGroup GUT_MICROBIOME_AND_LEAKY_GUT_DISORDER = PROVIDER_ROOT.findTestGroup(40);
	
	public static final TestGroup GUT_MICROBIOME_AND_INTENSTINAL_DISEASES = PROVIDER_ROOT.findTestGroup(41);
	public static final TestGroup GUT_MICROBIOME_AND_CARDIOVASCULAR_DISORDERS = PROVIDER_ROOT.findTestGroup(42);
	public static final TestGroup GUT_MICROBIOME_AND_AUTOIMMUNE_DISEASES = PROVIDER_ROOT.findTestGroup(43);
	public static final TestGroup GUT_MICROBIOME_AND_METABOLIC_DISORDERS = PROVIDER_ROOT.findTestGroup(44);
	public static final TestGroup GUT_MICROBIOME_AND_NEUROLOGICAL_DISEASES = PROVIDER_ROOT.findTestGroup(45);
	public static final TestGroup GUT_MICROBIOME_AND_LIVER = PROVIDER_ROOT.findTestGroup(46);
	public static final TestGroup GUT_MICROBIOME_AND_AGING = PROVIDER_ROOT.findTestGroup(47);
	public static final TestGroup PHYLUM_COUNT = PROVIDER_ROOT.findTestGroup(48);
	public static final TestGroup PARAMETER_COUNT = PROVIDER_ROOT.findTestGroup(49);
	
	/**
	 * Lookups run on through id 73. Id 73 resolves because the full tree keeps it; only the
	 * website tree has it removed.
	 */
	public static final TestGroup NINEP21 = PROVIDER_ROOT.findTestGroup(50);
	public static final TestGroup SIXP24_1 = PROVIDER_ROOT.findTestGroup(51);
	public static final TestGroup FOURQ25 = PROVIDER_ROOT.findTestGroup(52);
	public static final TestGroup COMT = PROVIDER_ROOT.findTestGroup(53);
	public static final TestGroup ACE_I_D = PROVIDER_ROOT.findTestGroup(54);
	public static final TestGroup ONEQ25 = PROVIDER_ROOT.findTestGroup(55);
	public static final TestGroup APOE = PROVIDER_ROOT.findTestGroup(56);
	public static final TestGroup MTHFR = PROVIDER_ROOT.findTestGroup(57);
	public static final TestGroup CYP1A2 = PROVIDER_ROOT.findTestGroup(58);
	public static final TestGroup SCARB1 = PROVIDER_ROOT.findTestGroup(59);
	
	public static final TestGroup CORIN = PROVIDER_ROOT.findTestGroup(60);
	public static final TestGroup CYP11B2 = PROVIDER_ROOT.findTestGroup(61);
	public static final TestGroup GSHPX = PROVIDER_ROOT.findTestGroup(62);
	public static final TestGroup NOS3 = PROVIDER_ROOT.findTestGroup(63);
	public static final TestGroup ADR_B2 = PROVIDER_ROOT.findTestGroup(64);
	public static final TestGroup APO_A1 = PROVIDER_ROOT.findTestGroup(65);
	public static final TestGroup APO_A2 = PROVIDER_ROOT.findTestGroup(66);
	public static final TestGroup CYP4A11 = PROVIDER_ROOT.findTestGroup(67);
	public static final TestGroup CYP4F2 = PROVIDER_ROOT.findTestGroup(68);
	public static final TestGroup AGTR1 = PROVIDER_ROOT.findTestGroup(69);
	public static final TestGroup APOC3 = PROVIDER_ROOT.findTestGroup(70);
	public static final TestGroup WZ_CELIAC = PROVIDER_ROOT.findTestGroup(71);
	public static final TestGroup VW_WZ_CELIAC_HLA_GENETICS = PROVIDER_ROOT.findTestGroup(72);
	public static final TestGroup VA_WZ_CELIAC_HLA_GENETICS = PROVIDER_ROOT.findTestGroup(73);
	
	/**
	 * Groups built in code rather than read from the XML; each one is created on its own and is
	 * not added to PROVIDER_ROOT or to any company list. The second argument joins "VAReport" with
	 * the id, so 999994 gives "VAReport999994".
	 */
	public static final TestGroup VW_GENOMICS_SUMMARY = new TestGroup(999994, "VAReport" + 999994, TestGroup.TestGroupLevel.LEVEL1, 1, "Summary of Results", null, null, null, false, false, CompanyName.VIBRANT_WELLNESS);
	public static final TestGroup VW_GENOMICS_TREATMENTS = new TestGroup(999995, "VAReport" + 999995, TestGroup.TestGroupLevel.LEVEL1, 1, "Treatments", null, null, null, false, false, CompanyName.VIBRANT_WELLNESS);
	public static final TestGroup VW_GENOMICS_OTHERS = new TestGroup(999996, "VAReport" + 999996, TestGroup.TestGroupLevel.LEVEL1, 1, "Not Ready", null, null, null, false, false, CompanyName.VIBRANT_WELLNESS);
	
	/**
	 * The three groups built below use the next ids, 999997 to 999999, with the same argument
	 * pattern and company as those above.
	 */
	public static final TestGroup VW_GENOMICS_HIGH_RISK = new TestGroup(999997, "VAReport" + 999997, TestGroup.TestGroupLevel.LEVEL1, 1, "MUTANT (Homozygote): Most Abnormal", null, null, null, false, false, CompanyName.VIBRANT_WELLNESS);
	public static final TestGroup VW_GENOMICS_MODERATE_RISK = new TestGroup(999998, "VAReport" + 999998, TestGroup.TestGroupLevel.LEVEL1, 1, "Heterozygote: Abnormal", null, null, null, false, false, CompanyName.VIBRANT_WELLNESS);
	public static final TestGroup VW_GENOMICS_NORMAL = new TestGroup(999999, "VAReport" + 999999,  TestGroup.TestGroupLevel.LEVEL1, 1, "Wild (Normal)", null, null, null, false, false, CompanyName.VIBRANT_WELLNESS);


	
	/**
	 * Gets the provider test groups.
	 *
	 * @return the provider test groups
	 */
	public static final TestGroup getProviderTestGroups() { return PROVIDER_ROOT; }
	
	/**
	 * Gets the wellness test groups.
	 *
	 * @return the wellness test groups
	 */
	public static final TestGroup getWellnessTestGroups() { return WELLNESS_ROOT; }
	
	
	/**
	 * Returns the pruned, sorted website tree, which has no group 73.
	 */
	public static final TestGroup getProviderTestGroupsForWebsite() { return PROVIDER_ROOT_WEBSITE; }
	
	/**
	 * Gets the provider JSON string.
	 *
	 * @return the provider JSON string
	 */
	public static String getProviderJsonString() { return PROVIDER_JSON_STRING; }
	
	/**
	 * Returns the cached JSON of the website tree, built after group 73 was removed and the tree
	 * was sorted.
	 */
	public static String getProviderJsonStringForWebsite() { return PROVIDER_JSON_STRING_WEBSITE; }
}
