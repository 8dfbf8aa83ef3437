/*
 * Loads a tree of test groups once, when the class is initialized, from the requisition.xml
 * resource on the thread's context class loader, and keeps it in static fields. The static block
 * opens the stream and parses it into the provider root. It then renders that root to a JSON
 * string and looks up each named constant by its numeric id in the same tree. Nothing changes
 * after class initialization, so callers read only the cached root, the cached JSON and the
 * constants. Any failure while loading makes the class itself unusable.
 */
package main.java.com.commons.test_groups;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.exceptions.TestGroupException;

/**
 * Holds no instance state; every member is static and is set up by the static block below.
 */
public class RequisitionFormGroups {
	//cache a single copy of our requisition form that's sent to the forms.
	//Wellness is not loaded for now
	private final static TestGroup PROVIDER_ROOT;
	/**
	 * Assigned null at declaration, so getWellnessTestGroups hands callers null rather than a
	 * tree.
	 */
	private final static TestGroup WELLNESS_ROOT = null;
	/**
	 * Built once from PROVIDER_ROOT in the static block; later calls to getProviderJsonString
	 * return this same string without serializing the tree again.
	 */
	private final static String PROVIDER_JSON_STRING; 
	
	/**
	 * Declared above the static block so it is already initialized when the block logs. Static
	 * initializers run in textual order, so moving this below the block would leave it null there.
	 */
	private static EventLog eventLog = new EventLog(RequisitionFormGroups.class.getName());

	/**
	 * Each constant is a subtree of PROVIDER_ROOT picked by id in the static block. They stay
	 * unassigned until that block runs, and it finishes before any of them can be read from
	 * outside the class.
	 */
	public final static TestGroup CELIAC_AND_NUTRITION;
	public final static TestGroup CELIAC_GLUTEN_SENSITIVITY;
	public final static TestGroup ANEMIA;
	public final static TestGroup NUTRITION;
	public final static TestGroup VIBRANT_WHEAT_ZOOMER;
	public final static TestGroup FOOD_INTOLERANCE_PROFILE;
	public final static TestGroup UPPER_RESPIRATORY_DISORDER_PROFILE;
	public final static TestGroup CONNECTIVE_TISSUE_PANEL;
	public final static TestGroup RHEUMATOID_ARTHRITIS;
	public final static TestGroup ANA;
	public final static TestGroup ENA_PROFILE;
	public final static TestGroup CARDIAC_HEALTH_PANEL;
	public final static TestGroup LIPIDS;
	public final static TestGroup APOLIPOPROTEINS;
	public final static TestGroup INFLAMMATION;
	public final static TestGroup MYOCARDIAL_STRESS;
	public final static TestGroup LIPOPROTEIN_MARKERS;
	public final static TestGroup FATTY_ACIDS;
	public final static TestGroup DIABETES;
	public final static TestGroup GLYCEMIC_CONTROL;
	public final static TestGroup INSULIN_RESISTANCE;
	public final static TestGroup BETA_CELL_FUNCTION;
	public final static TestGroup COMPREHENSIVE_METABOLIC_PANEL;
	public final static TestGroup ELECTROLYTES;
	public final static TestGroup LIVER;
	public final static TestGroup RENAL;
	public final static TestGroup THYROID_ALL;
	public final static TestGroup HORMONES_ALL;
	public final static TestGroup HUMAN_IGF_I;
	public final static TestGroup HEMATOLOGY_ALL;
	public final static TestGroup CBC_ALL;
	public final static TestGroup RETICULOCYTE_AND_CBC_ALL;
	public final static TestGroup TUMOR_MARKERS;
	public final static TestGroup GENETIC_MARKERS;
	public final static TestGroup FACTOR_II_V;
	public final static TestGroup OTHER_MARKERS;
	public final static TestGroup COMPREHENSIVE_PDX_PANEL;
	public final static TestGroup CARDIOLOGY_PANEL;
	public final static TestGroup OPIOID_PAIN_MANAGEMENT_PANEL;
	public final static TestGroup FACTOR_II_V_MTHFR_PANEL;
	public final static TestGroup PSYCHIATRY_PANEL;
	public final static TestGroup GUT_PAC;
	public final static TestGroup COQ10_TOTAL;
	public final static TestGroup CARDIAX;
	public final static TestGroup WZ_LEAKY_GUT_PANEL;
	public final static TestGroup ANTI_TG;
	public final static TestGroup WZ_CELIAC_HLA_GENETICS;
	public final static TestGroup IPF;
	public final static TestGroup WZ_CELIAC_HLA_GENETICS_VA;
	
	static {
		// Used only in log messages; the actual lookups pass their own resource paths.
		String reqGroupsFilepath="main\\resources\\xmls\\requisition.xml";
		InputStream inputStream=null;
		// getResourceAsStream reports a missing resource by returning null, not by throwing. The
		// fallback catches below are therefore reached only if the call itself throws, and
		// otherwise inputStream may still be null after this step.
		try {
			inputStream=Thread.currentThread().getContextClassLoader().
					getResourceAsStream("main/resources/xmls/requisition.xml");
		}catch(Exception e) {
			//Trying classloader for LIS
			eventLog.eventLog(Level.WARNING, EventType.ERROR, 
					"The Constants params cannot be found for Webapp at " + reqGroupsFilepath +"! Maybe LIS?");
			try {
				ClassLoader classLoader= Thread.currentThread().getContextClassLoader();

				inputStream = classLoader.getResourceAsStream("main/resources/xmls/requisition.xml");
				eventLog.eventLog(Level.INFO, EventType.SUCCESS ,"Found requisition.xml.. Initializing params");
			}catch(Exception e2) {
				String error_msg="Error in reading requisition.xml "+ reqGroupsFilepath;
				eventLog.errorLog(Level.WARNING,EventType.ERROR,error_msg);
				try {
					ClassLoader classLoader= Thread.currentThread().getContextClassLoader();

					inputStream = classLoader.getResourceAsStream("/main/resources/xmls/requisition.xml");
				}catch(Exception e3) {
					//Throw BootStrap Exception. Cannot proceed without config data.
					throw new ExceptionInInitializerError();
				}
			}
		}
		// The try-with-resources closes the stream once parsing and JSON conversion finish or
		// fail, so the stream is not held past class initialization.
		try (InputStream xmlStream = inputStream) {
			PROVIDER_ROOT = TestGroup.loadTestGroupsFromXML(xmlStream);
			PROVIDER_JSON_STRING = TestGroup.getTestGroupsAsJSON(PROVIDER_ROOT);
		} catch (IOException | TestGroupException e) {
			// Both blank finals must be definitely assigned on every path out of the static block,
			// so the failure path has to throw. Once this error escapes, later attempts to use the
			// class fail with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
		// Ids are not in declaration order, and the order of these lookups does not matter because
		// each one reads only PROVIDER_ROOT. For example, ANA resolves id 10 and
		// VIBRANT_WHEAT_ZOOMER resolves id 73.
		CELIAC_AND_NUTRITION       = PROVIDER_ROOT.findTestGroup(34);
		CELIAC_GLUTEN_SENSITIVITY  = PROVIDER_ROOT.findTestGroup(35);
		ANEMIA                     = PROVIDER_ROOT.findTestGroup(36);
		NUTRITION                  = PROVIDER_ROOT.findTestGroup(37);
		VIBRANT_WHEAT_ZOOMER	   = PROVIDER_ROOT.findTestGroup(73);
		FOOD_INTOLERANCE_PROFILE   = PROVIDER_ROOT.findTestGroup(38);
		UPPER_RESPIRATORY_DISORDER_PROFILE = PROVIDER_ROOT.findTestGroup(68);
		CONNECTIVE_TISSUE_PANEL	   = PROVIDER_ROOT.findTestGroup(81);
		RHEUMATOID_ARTHRITIS       = PROVIDER_ROOT.findTestGroup(40);
		ANA                        = PROVIDER_ROOT.findTestGroup(10);
		ENA_PROFILE                = PROVIDER_ROOT.findTestGroup(80);
		CARDIAC_HEALTH_PANEL       = PROVIDER_ROOT.findTestGroup(42);
		LIPIDS                     = PROVIDER_ROOT.findTestGroup(43);
		APOLIPOPROTEINS            = PROVIDER_ROOT.findTestGroup(44);
		INFLAMMATION               = PROVIDER_ROOT.findTestGroup(45);
		MYOCARDIAL_STRESS          = PROVIDER_ROOT.findTestGroup(46);
		LIPOPROTEIN_MARKERS        = PROVIDER_ROOT.findTestGroup(47);
		FATTY_ACIDS						 = PROVIDER_ROOT.findTestGroup(74);  
		DIABETES					 = PROVIDER_ROOT.findTestGroup(70);
		GLYCEMIC_CONTROL				 = PROVIDER_ROOT.findTestGroup(49);
		INSULIN_RESISTANCE			 = PROVIDER_ROOT.findTestGroup(69);
		BETA_CELL_FUNCTION			 = PROVIDER_ROOT.findTestGroup(51);
		COMPREHENSIVE_METABOLIC_PANEL = PROVIDER_ROOT.findTestGroup(52);
		ELECTROLYTES               = PROVIDER_ROOT.findTestGroup(53); 
		LIVER                      = PROVIDER_ROOT.findTestGroup(54);
		RENAL						 = PROVIDER_ROOT.findTestGroup(55);
		THYROID_ALL                = PROVIDER_ROOT.findTestGroup(56);
		HORMONES_ALL 				= PROVIDER_ROOT.findTestGroup(57);
		HUMAN_IGF_I				= PROVIDER_ROOT.findTestGroup(82);
		HEMATOLOGY_ALL             = PROVIDER_ROOT.findTestGroup(58);
		CBC_ALL                    = PROVIDER_ROOT.findTestGroup(59);
		RETICULOCYTE_AND_CBC_ALL   = PROVIDER_ROOT.findTestGroup(60); 
		TUMOR_MARKERS 				 = PROVIDER_ROOT.findTestGroup(61);
		GENETIC_MARKERS 			 = PROVIDER_ROOT.findTestGroup(75);
		FACTOR_II_V 			 = PROVIDER_ROOT.findTestGroup(76);
		OTHER_MARKERS 				 = PROVIDER_ROOT.findTestGroup(62);
		COMPREHENSIVE_PDX_PANEL 			 = PROVIDER_ROOT.findTestGroup(63);
		CARDIOLOGY_PANEL 			 = PROVIDER_ROOT.findTestGroup(67);
		OPIOID_PAIN_MANAGEMENT_PANEL 			 = PROVIDER_ROOT.findTestGroup(66);
		FACTOR_II_V_MTHFR_PANEL 			 = PROVIDER_ROOT.findTestGroup(64);
		PSYCHIATRY_PANEL 			 = PROVIDER_ROOT.findTestGroup(65);
		GUT_PAC                     = PROVIDER_ROOT.findTestGroup(78);
		COQ10_TOTAL                 = PROVIDER_ROOT.findTestGroup(79);
		CARDIAX                     = PROVIDER_ROOT.findTestGroup(84);
		WZ_LEAKY_GUT_PANEL                     = PROVIDER_ROOT.findTestGroup(85);
		ANTI_TG                     = PROVIDER_ROOT.findTestGroup(86);
		WZ_CELIAC_HLA_GENETICS		   = PROVIDER_ROOT.findTestGroup(87);
		IPF							   = PROVIDER_ROOT.findTestGroup(88);
		WZ_CELIAC_HLA_GENETICS_VA             = PROVIDER_ROOT.findTestGroup(89);
	}
	
	/**
	 * Returns the shared cached root itself, so every caller sees the same instance.
	 */
	public static final TestGroup getProviderTestGroups() { return PROVIDER_ROOT; }
	public static final TestGroup getWellnessTestGroups() { return WELLNESS_ROOT; }
	public static String getProviderJsonString() {
		return PROVIDER_JSON_STRING;
	}
}
