package main.java.report.constant;

import main.java.com.commons.test_groups.CompanyName;

/**
 * Class to contain test group details
 * @deprecated
 */
 @Deprecated
public class TestGroup {

    /**
     * The unique id for a test group
     */
    private final int unique_id;

    /**
     * The id of the parent
     */
    private final int parent_id;

    /**
     * The children's id
     */
    private final int[] children;

    /**
     * The name of the test group
     */
    private final String display_name;


    /**
     * The Level of the test group
     */
    private final TestGroupLevel level_id;

    /**
     * The index based by which they should be sorted
     */
    private final int sort_id;

    /**
     * Flag to indicate if this is a test or a test group
     */
    private final boolean is_orderable;

    /**
     * Flag to indicate whether tests of this group are visible in front end or tests
     */
    private final boolean list_tests_in_group;

    /**
     * The list of tests if this is a leaf node(Actual test and not a thematic grouping)
     */
    private final int[] test_list;

    /**
     * Identifies company object belongs to.
     */
    private final CompanyName companyName;

    /**
     *
     * @param unique_id             unique_id of the test group
     * @param level_id              Level of the test group
     * @param sort_id               Index to sort the test group
     * @param display_name          Name to display
     * @param test_list             List of tests
     * @param parent_id             The id of the parent node
     * @param children              The children's id
     * @param is_orderable          Flag to indicate whether orderable
     * @param list_tests_in_group   Flag to indicate whether tests of this group are visible in front end or tests
     * @param companyName           Indicates the company to which this belongs.
     */
    public TestGroup(final int unique_id, final TestGroupLevel level_id, final int sort_id, final String display_name,
                     final int[] test_list, final int parent_id, final int[] children, final boolean is_orderable,
                     final boolean list_tests_in_group, CompanyName companyName){
        // The arrays are stored as passed in, and the getters hand back those same arrays. A
        // caller that changes an element therefore changes this group, even though the fields
        // themselves are final.
        this.unique_id = unique_id;
        this.display_name = display_name;
        this.is_orderable = is_orderable;
        this.parent_id = parent_id;
        this.level_id = level_id;
        this.sort_id = sort_id;
        this.children = children;
        this.test_list = test_list;
        this.list_tests_in_group = list_tests_in_group;
        this.companyName = companyName;
    }

    /**
     * Uses the default company name.
     * @param unique_id             unique_id of the test group
     * @param level_id              Level of the test group
     * @param sort_id               Index to sort the test group
     * @param display_name          Name to display
     * @param test_list             List of tests
     * @param parent_id             The id of the parent node
     * @param children              The children's id
     * @param is_orderable          Flag to indicate whether orderable
     * @param list_tests_in_group   Flag to indicate whether tests of this group are visible in front end or tests
     */
    public TestGroup(final int unique_id, final TestGroupLevel level_id, final int sort_id, final String display_name,
                     final int[] test_list, final int parent_id, final int[] children, final boolean is_orderable,
                     final boolean list_tests_in_group){
        // Same as the full constructor, except that the company is fixed to a default CompanyName
        // constant instead of being supplied.
        this.unique_id = unique_id;
        this.display_name = display_name;
        this.is_orderable = is_orderable;
        this.parent_id = parent_id;
        this.level_id = level_id;
        this.sort_id = sort_id;
        this.children = children;
        this.test_list = test_list;
        this.list_tests_in_group = list_tests_in_group;
        this.companyName = CompanyName.VIBRANT_AMERICA;
    }


    public String getDisplayName() {
        return display_name;
    }

    public int[] getTestList() {
        return test_list;
    }

    public boolean getIsOrderable() {
        return is_orderable;
    }

    public boolean isListTestsInGroup() {
        return list_tests_in_group;
    }

    /**
     * Returns the sort index boxed as an Integer. Because sort_id is a primitive, this never
     * returns null.
     */
    public Integer getIndex() {
        return sort_id;
    }

    public TestGroupLevel getLevelId() {
        return level_id;
    }

    public int getParentId() {
        return parent_id;
    }

    public int[] getChildren() {
        return children;
    }

    public int getUniqueId() {
        return unique_id;
    }

    public CompanyName getCompanyName() {
        return companyName;
    }

    /**
     * Represents the level of the node for tree creation. (Number of Edges).
     */
    public enum TestGroupLevel {
        /**
         * Per the enum comment, the level counts edges from the root. LEVEL0 is therefore the
         * root, and LEVEL4 is the deepest level this enum can express.
         */
        LEVEL0,
        LEVEL1,
        LEVEL2,
        LEVEL3,
        LEVEL4
    }
}
