package main.java.com.commons.test_groups;

import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;
import com.google.common.primitives.Ints;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import main.java.lis.constant.Constants;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.exceptions.TestGroupException;

/**
 * A node in a test group tree. Each node's elementsIndex holds the node itself plus every node
 * registered below it through addChild. The find methods search only that index, so they see this
 * node and what was added under it, not siblings or ancestors.
 */
@XmlRootElement(name = "TestGroup")
public class TestGroup implements Iterable<TestGroup>, Comparable<TestGroup> {
	private final int uniqueId;
	private final String uniqueEMRCode;
	private TestGroup parent;
	private List<TestGroup> children;
	private final String displayName;
	private final TestGroupLevel level;
	private final int sortId;
	private final boolean is_orderable;
	private final boolean list_tests_in_group;
	private final DiagnosisTests[] testList;
	private final CompanyName companyName;
	private List<TestGroup> elementsIndex;

	/**
	 * The children list is kept as given, not copied. Nodes already in it get no parent link and
	 * are not entered in elementsIndex, so only addChild makes a child findable. A null list
	 * becomes an empty LinkedList.
	 */
	public TestGroup(int uniqueId, String uniqueEMRCode,
			TestGroupLevel level, int sortId, String displayName, DiagnosisTests[] testList,
			TestGroup parent, List<TestGroup> children, boolean is_orderable, boolean list_tests_in_group, CompanyName companyName) {

		this.uniqueId = uniqueId;
		this.uniqueEMRCode = uniqueEMRCode;
		this.displayName = displayName;
		this.is_orderable = is_orderable;
		this.parent = parent;
		this.level = level;
		this.sortId = sortId;
		this.testList = testList;
		this.list_tests_in_group = list_tests_in_group;
		if (children == null) {
			this.children = new LinkedList<>();
		} else {
			this.children = children;
		}
		this.elementsIndex = new LinkedList<>();
		this.elementsIndex.add(this);
		this.companyName = companyName;
	}

	public CompanyName getCompanyName() {
		return companyName;
	}

	public List<TestGroup> getElementsIndex() {
		return elementsIndex;
	}

	public String getDisplayName() {
		return displayName;
	}

	public DiagnosisTests[] getTestList() {
		return testList;
	}

	public boolean isOrderable() {
		return is_orderable;
	}

	public boolean isListTestsInGroup() {
		return list_tests_in_group;
	}

	public Integer getSortId() {
		return sortId;
	}

	public TestGroupLevel getLevel() {
		return level;
	}

	/**
	 * Ordinal of the level, 0 for LEVEL0 up to 4. It drives sort order, indentation and the JSON
	 * level_id, so reordering the enum changes all three.
	 */
	public int getLevelId() {
		return this.level.ordinal();
	}

	public TestGroup getParent() {
		return parent;
	}

	public List<TestGroup> getChildren() {
		return children;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public String getUniqueEMRCode() {
		return uniqueEMRCode;
	}

	public static enum TestGroupLevel {
		LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4;
	}

	/**
	 * To check whether the node is a root or not
	 * 
	 * @return
	 */
	public boolean isRoot() {
		return this.parent == null;
	}

	/**
	 * To check whether the node is a leaf or not
	 * 
	 * @return
	 */
	public boolean isLeaf() {
		return this.children.size() == 0;
	}

	/**
	 * To add the child to the existing children, keep the children sorted and
	 * register the child in the search index of this node and its ancestors
	 * 
	 * @param childNode
	 * @return
	 * @throws ExceptionInInitializerError
	 */
	public TestGroup addChild(TestGroup childNode)
			throws ExceptionInInitializerError {
		// Sibling sort ids must be distinct. A repeat throws an Error, not an Exception, so
		// callers that catch Exception will not see it.
		for (TestGroup child : this.getChildren()) {
			if (child.getSortId().equals(childNode.getSortId())) {
				throw new ExceptionInInitializerError("Error in initializing child "
						+ childNode.getDisplayName() + " sort id already present!");
			}
		}
		childNode.parent = this;
		this.children.add(childNode);
		Comparator<TestGroup> compareDouble = (TestGroup d1, TestGroup d2) -> {
			return d1.compareTo(d2);
		};
		// compareTo ranks lower levels and lower sort ids as greater, so the reversed order lists
		// children by ascending level, then ascending sort id. For example, sort ids 3, 1, 2 on
		// one level become 1, 2, 3.
		Collections.sort(children, Collections.reverseOrder(compareDouble));
		this.registerChildForSearch(childNode);
		return childNode;
	}

	/**
	 * To remove the child and its descendants from the existing children and
	 * from the search index
	 * 
	 * @param node
	 * @return
	 */

	public boolean removeChild(TestGroup node) {
		for (TestGroup child : this.getChildren()) {
			// Matching uses equals, which compares whole subtrees, not just ids.
			if (child.equals(node)) {
				this.removeChildFromSearch(node);
				this.children.remove(node);
				for (TestGroup childrenOfChildNode : child) {
					this.removeChildFromSearch(childrenOfChildNode);
					this.children.remove(childrenOfChildNode);
				}
				// Returning at once is required: children was just modified, and advancing the
				// outer iterator after that throws ConcurrentModificationException for java.util
				// lists.
				return true;
			}
		}
		return false;
	}

	/**
	 * To remove the element from the search index of this node and its
	 * ancestors recursively
	 * 
	 * @param node
	 */
	private void removeChildFromSearch(TestGroup node) {
		this.elementsIndex.remove(node);
		if (this.parent != null) {
			this.parent.removeChildFromSearch(node);
		}
	}

	/**
	 * To find the TestGroup in the BioDiagnosis tree
	 * 
	 * @param testGroup
	 * @return
	 */
	public boolean findTestGroup(TestGroup testGroup) {
		for (TestGroup element : this.elementsIndex) {
			if (element.equals(testGroup))
				return true;
		}
		return false;
	}

	/**
	 * Returns the first entry with that id, searching this node first and then others in the order
	 * they were registered. Returns null if there is none.
	 */
	public TestGroup findTestGroup(int uniqueId) {
		for (TestGroup element : this.elementsIndex) {
			if (element.getUniqueId() == uniqueId)
				return element;
		}
		return null;
	}

	/**
	 * To register the parent search index by adding the child to the index
	 * recursively
	 * 
	 * @param node
	 */
	private void registerChildForSearch(TestGroup node) {
		// Only the given node is added to this index and to each ancestor's index; nodes already
		// below it are not. Attach a node before adding children to it, so that they reach every
		// ancestor's index.
		this.elementsIndex.add(node);
		if (this.parent != null) {
			this.parent.registerChildForSearch(node);
		}
	}

	/**
	 * To find the Tests in the BioDiagnosis tree
	 * 
	 * @param test
	 * @return
	 */
	public ImmutableList<TestGroup> findTestInGroups(DiagnosisTests test) {
		ArrayList<TestGroup> containedGroups = new ArrayList<>();
		for (TestGroup element : this.elementsIndex) {
			// Only non-root nodes are searched; a root's own test list is ignored.
			if (!element.isRoot()) {
				if (element.getTestList() != null && 
						Arrays.asList(element.getTestList()).contains(test)) {
					containedGroups.add(element);
				}
			}
		}
		// Returns an immutable copy, empty rather than null when nothing matches.
		return ImmutableList.copyOf(containedGroups);
	}

	/**
	 * To find the Tests based on the EMR code in the BioDiagnosis tree
	 * 
	 * @param emrCode
	 * @return
	 */
	public DiagnosisTests findTestByEmrCodeInGroups(String emrCode)
			throws TestGroupException {
		// A null code throws; an unmatched code returns null. When several groups share a test,
		// the first match in index order wins.
		if (emrCode == null)
			throw new TestGroupException("EMR code is null!");
		for (TestGroup element : this.elementsIndex) {
			if (!element.isRoot()) {
				if (element.getTestList() != null) {
					for (DiagnosisTests test : element.getTestList()) {
						if (test.getUniqueEMRCode().equals(emrCode)) {
							return test;
						}
					}
				}
			}
		}
		return null;
	}

	public TestGroup findTestGroupByEmrCodeInGroups(String emrCode)
			throws TestGroupException {
		if (emrCode == null)
			throw new TestGroupException("EMR code is null!");
		for (TestGroup element : this.elementsIndex) {
			if (!element.isRoot()) {
				if (emrCode.equals(element.getUniqueEMRCode())) {
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * To check whether the test group has unique ids, unique emr ids and no
	 * duplicate sort id for the same parent and level
	 * 
	 * @param testGroup
	 * @throws TestGroupException
	 */
	public static final void checkValidTestGroup(TestGroup testGroup)
			throws TestGroupException {
		HashSet<Integer> uniqueIds = new HashSet<Integer>();
		HashSet<String> sortIds = new HashSet<String>();
		HashSet<String> uniqueEMRIDs = new HashSet<String>();
		// The && short-circuits, so a node whose id is already taken never reaches the other two
		// sets. The sort key uses the parent's toString, for example "[Id: 5, ...],LEVEL2,3", and
		// "null,..." for the root, so changing toString changes which nodes collide. A second null
		// EMR code also counts as a duplicate.
		for (TestGroup child : testGroup) {
			if (!(uniqueIds.add(child.uniqueId)
					&& sortIds.add(child.parent + "," + child.level + ","
							+ child.sortId) && uniqueEMRIDs
						.add(child.uniqueEMRCode))) {
				throw new TestGroupException("Error in Child group " + child);
			}
		}
	}

	/**
	 * To sort the Test group tree
	 * 
	 * @param testGroup
	 */
	public static final void sortTestGroup(TestGroup testGroup) {
		for (TestGroup child : testGroup) {

			// Each visited node's children are reordered as in addChild, while elementsIndex keeps
			// its order. As in addChild, a sort id repeated among the children is refused.
			if (!child.isLeaf()) {
				if (child.getChildren().stream().map(TestGroup::getSortId).distinct().count() < child.getChildren().size()) {
					throw new ExceptionInInitializerError("Error in initializing children of "
							+ child.getDisplayName() + " sort id already present!");

				}
				Comparator<TestGroup> compareDouble = (TestGroup d1, TestGroup d2) -> {
					return d1.compareTo(d2);
				};

				Collections.sort(child.getChildren(),
						Collections.reverseOrder(compareDouble));
			}
		}
	}

	/**
	 * To return the ids of the Diagnosis Tests in the test_list as a comma
	 * separated string
	 * 
	 * @return
	 */
	public final String getTestListArr() {
		if (this.testList == null)
			return null;
		// A null test list gives null and an empty one gives "". Ids 4 and 7 give "4,7" once the
		// trailing comma is cut.
		String testListStr = "";
		for (DiagnosisTests test : this.testList) {
			testListStr += test.getTestId() + ",";
		}
		if (testListStr.isEmpty())
			return testListStr;
		return testListStr.substring(0, testListStr.length() - 1);
	}

	/**
	 * To return integer array of Diagnosis Tests
	 * 
	 * @return
	 */
	public final int[] getTestListIds() {
		// A null test list yields an empty array, never null.
		ArrayList<Integer> testListId = new ArrayList<>();
		if (this.testList != null) {
			for (DiagnosisTests test : this.testList) {
				testListId.add(test.getTestId());
			}
		}
		return Ints.toArray(testListId);
	}

	/**
	 * To get the total no of tests in the group
	 * 
	 * @return
	 */
	public final int getTotalNoOfTests() {
		int noOfChildren = 0;
		// A test held by several groups is counted once per group.
		for (TestGroup testGroup : this) {
			if (testGroup.getTestList() != null)
				noOfChildren += testGroup.getTestList().length;
		}
		return noOfChildren;
	}

	/**
	 * To get all tests contained in the test group
	 * 
	 * @return
	 */
	public HashMap<String, DiagnosisTests> getAllTestsInTestGroup() {
		// Walks children directly rather than elementsIndex, so it also covers children passed to
		// the constructor. Keys are test codes, and later entries replace earlier ones with the
		// same code. This node's own tests are put last, so they win.
		HashMap<String, DiagnosisTests> returnTests = new HashMap<>();
		if (this.getChildren() != null && this.getChildren().size() > 0) {
			for (TestGroup child : this.getChildren()) {
				returnTests.putAll(child.getAllTestsInTestGroup());
			}
		}
		if (this.getTestList() != null && this.getTestList().length > 0) {
			for (DiagnosisTests DT : this.getTestList()) {
				returnTests.put(DT.getTestCode(), DT);
			}
		}
		return returnTests;
	}

	/**
	 * To get all descendants contained in the test group
	 * 
	 * @return
	 */
	public HashMap<Integer, TestGroup> getAllDescendantInTestGroup() {
		// Excludes this node. Results are keyed by unique id, and a child is put after its own
		// descendants, so it wins an id clash with them.
		HashMap<Integer, TestGroup> returnGroups = new HashMap<>();
		if (this.getChildren() != null && this.getChildren().size() > 0) {
			for (TestGroup child : this.getChildren()) {
				returnGroups.putAll(child.getAllDescendantInTestGroup());
				returnGroups.put(child.getUniqueId(), child);
			}
		}
		return returnGroups;
	}

	/**
	 * To get a list of all EMR codes in a Test Group tree
	 * 
	 * @return
	 */
	public List<String> getAllEMRCodes() {
		List<String> emrCodes = new ArrayList<>();
		for (TestGroup element : this.elementsIndex) {
			// Lists every indexed node's own code, the root's included, but skips the root's
			// tests. Duplicates and nulls pass through.
			emrCodes.add(element.uniqueEMRCode);
			if (!element.isRoot()) {
				if (element.getTestList() != null) {
					for (DiagnosisTests test : element.getTestList()) {
						emrCodes.add(test.getUniqueEMRCode());
					}
				}
			}
		}
		return emrCodes;
	}

	/**
	 * To return the test group as an XML
	 * 
	 * @param testGroup
	 */
	public static final String getTestGroupAsXML(TestGroup testGroup) {
		XStream xstream = new XStream(new DomDriver());
		// These aliases must match those in loadTestGroups, or saved XML will not read back.
		xstream.alias("TestGroup", TestGroup.class);
		xstream.alias("DiagnosisTests", DiagnosisTests.class);
		return xstream.toXML(testGroup);
	}

	/**
	 * To save the tree as an an XML
	 * 
	 * @param testGroup
	 * @param filePath
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public static final void saveTestGroupsAsXML(TestGroup testGroup, String description, String versionNumber, String filePath)
			throws FileNotFoundException, UnsupportedEncodingException {
		PrintWriter writer = new PrintWriter(filePath, "UTF-8");
		// A comment line with the description, current date and version comes before the XML.
		// UTF-8 here matches the decoding in loadTestGroups.
		writer.println("<!-- " + description + "; Date: " + new Date() + "; Version: " + versionNumber + " -->");
		String xml = getTestGroupAsXML(testGroup);
		writer.print(xml);
		writer.close();
	}

	/**
	 * To return the tree as a JSON
	 * 
	 * @param testGroup
	 */
	public static final String getTestGroupsAsJSON(TestGroup testGroup) {
		Type testGroupType = new TypeToken<TestGroup>() {
		}.getType();
		// The custom serializer flattens the tree. Default reflection would follow the parent and
		// children links back and forth without end.
		Gson gson = new GsonBuilder().registerTypeAdapter(TestGroup.class, new TestGroupSerializer())
				.setPrettyPrinting().create();
		return gson.toJson(testGroup, testGroupType);
	}

	/**
	 * To load the test groups form byte array
	 * 
	 * @param encoded
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws TestGroupException
	 */
	private static final TestGroup loadTestGroups(byte[] encoded)
			throws UnsupportedEncodingException, TestGroupException {
		XStream xstream = new XStream(new DomDriver());
		// Default security plus this allow list limits which classes the XML may create. A new
		// non-standard field type must be added here, or loading fails.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypes(new Class[] { TestGroup.class, DiagnosisTests.class,
				TestGroupLevel.class, CompanyName.class });
		String xmlObject = new String(encoded, "UTF-8");
		xstream.alias("TestGroup", TestGroup.class);
		xstream.alias("DiagnosisTests", DiagnosisTests.class);
		// elementsIndex is read from the XML like any other field, so it matches the tree only if
		// it did when saved.
		TestGroup testGroup = (TestGroup) xstream.fromXML(xmlObject);
		checkValidTestGroup(testGroup);
		return testGroup;
	}

	/**
	 * To load the test groups form the xml path
	 * 
	 * @param xmlPath
	 * @return
	 * @throws IOException
	 * @throws TestGroupException
	 */
	public static final TestGroup loadTestGroupsFromXML(String xmlPath)
			throws IOException, TestGroupException {
		byte[] encoded = Files.readAllBytes(Paths.get(xmlPath));
		return loadTestGroups(encoded);
	}

	/**
	 * To load the test groups form inputStream
	 * 
	 * @param xmlStream
	 * @return
	 * @throws IOException
	 * @throws TestGroupException
	 */
	public static final TestGroup loadTestGroupsFromXML(InputStream xmlStream)
			throws IOException, TestGroupException {
		// The stream is read fully but not closed here; the caller owns it.
		byte[] encoded = ByteStreams.toByteArray(xmlStream);
		TestGroup testGroup = loadTestGroups(encoded);
		checkValidTestGroup(testGroup);
		return testGroup;
	}

	/**
	 * To return the string object for quick debugging
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		// Newlines in the name become spaces so each node prints on one line. This text is also
		// part of the duplicate key in checkValidTestGroup.
		return "[Id: " + uniqueId + ", EMR Code: " + uniqueEMRCode
				+ ", Level: " + level + ", Sort Id: " + sortId + ", Name: "
				+ ((displayName == null) ? null : displayName.replaceAll(Constants.NEW_LINE, " "))
				+ ", testList: "
				+ ((testList == null) ? null : Arrays.asList(testList).toString())
				+ "]";
	}

	/**
	 * To get a new iterator to iterate through a Test Group
	 */
	@Override
	public Iterator<TestGroup> iterator() {
		TestGroupIter iter = new TestGroupIter(this);
		return iter;
	}

	/**
	 * Compares the group based on its level and sortID point
	 */
	@Override
	public int compareTo(TestGroup o) {
		// A lower level or lower sort id compares as greater. Never returns 0: equal level and
		// sort id give -1 in both directions.
		if (this.getLevelId() < o.getLevelId()) {
			return 1;
		} else if (this.getLevelId() > o.getLevelId()) {
			return -1;
		} else if (this.getSortId() < o.getSortId()) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * To check the object with the TestGroup
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TestGroup)) {
			return false;
		}
		// Compares whole child subtrees recursively, but not parent, sort id or company name. A
		// node with a null EMR code equals nothing, itself included. Display names are compared
		// only when this node is not a root.
		if (this.uniqueId == ((TestGroup) obj).uniqueId
				&& this.uniqueEMRCode != null
				&& ((TestGroup) obj).uniqueEMRCode
						.equals(this.uniqueEMRCode)
				&& this.level == ((TestGroup) obj).level
				&& ((TestGroup) obj).getChildren().equals(
						this.children)
				&& (isRoot() || ((TestGroup) obj).displayName.equals(this.displayName))
				&& Arrays.deepEquals(((TestGroup) obj).getTestList(), this.testList)
				&& (((TestGroup) obj).list_tests_in_group == this.list_tests_in_group)
				&& (((TestGroup) obj).is_orderable == this.is_orderable))
			return true;
		else
			return false;
	}

}
