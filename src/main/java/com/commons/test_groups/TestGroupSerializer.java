/*
 * Turns a TestGroup tree into one flat JSON array for Gson, with one object per node reached by
 * the TestGroup iterator. Nodes are linked by parent and children ids instead of being nested.
 * TestGroup.getTestGroupsAsJSON registers this serializer for the TestGroup type.
 */
package main.java.com.commons.test_groups;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.constant.DiagnosisConstant.TestInstruments;

public class TestGroupSerializer implements JsonSerializer<TestGroup> {
	@Override
	public JsonElement serialize(TestGroup src, Type typeOfSrc,
			JsonSerializationContext context) {
		JsonArray testGroupArr = new JsonArray();
		// A plain Gson instance converts the id lists and test arrays to JSON trees; it does not
		// call back into this serializer.
		Gson gson = new Gson();
		for (TestGroup testGroup : src) {
			JsonObject object = new JsonObject();
			object.addProperty("unique_id", testGroup.getUniqueId());
			object.addProperty("display_name", testGroup.getDisplayName());
			// Root nodes have no parent, so parent_id and company_name are written only for
			// non-root nodes.
			if (!testGroup.isRoot()) {
				object.addProperty("parent_id", testGroup.getParent().getUniqueId());
				object.addProperty("company_name", testGroup.getCompanyName().toString());
			}
			object.addProperty("sort_id", testGroup.getSortId());
			object.addProperty("level_id", testGroup.getLevelId());
			object.addProperty("is_orderable", testGroup.isOrderable());
			object.addProperty("list_tests_in_group", testGroup.isListTestsInGroup());
			// Leaves still get an empty children array, so every object has the key. After
			// addChild or sortTestGroup, same-level children run by ascending sort id; sort ids 3,
			// 1, 2 come out as 1, 2, 3.
			List<Integer> childrenIdArr = new ArrayList<>();
			if (!testGroup.isLeaf()) {
				for (TestGroup child : testGroup.getChildren()) {
					childrenIdArr.add(child.getUniqueId());
				}
				}
			object.add("children", gson.toJsonTree(childrenIdArr).getAsJsonArray());
			// When the group has no test list, test_list is left out. test_list_arr is still
			// added, and Gson writes the null string as JSON null.
			if (testGroup.getTestList() != null) {
				JsonArray testListArr = new JsonArray();
				for (DiagnosisTests test : testGroup.getTestList()) {
					JsonObject testObj = new JsonObject();
					testObj.addProperty("test_id", test.getTestId());
					testObj.addProperty("test_name", test.getTestName());
					testObj.addProperty("is_LDT", test.isLDT());
					testObj.addProperty("is_Vibrant_TM", test.isVibrantTM());
					testObj.addProperty("is_calculation", 
							test.getTestInstrument().equals(TestInstruments.ROCHE_CALCULATION.getName()));
					testListArr.add(testObj);
				}
				object.add("test_list", gson.toJsonTree(testListArr).getAsJsonArray());
			}
			// Holds the comma-joined test ids, such as "12,15", or an empty string for an empty
			// test list.
			object.addProperty("test_list_arr", testGroup.getTestListArr());
			testGroupArr.add(object);
		}
		return testGroupArr;
	}
}
