package main.java.report.functions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Turns results, request parameters and order details into readable text for the logs and the
 * audit line.
 */
public class TestResultBuilder {

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	/**
	 * One "key: value" entry per map entry, each value written as by formatResult(Object), e.g.
	 * {first_name: ["Jane"], test_id: ["4","7"]}.
	 */
	public static String formatResult(Map<?, ?> map) {
		if (map == null)
			return "null";
		StringBuilder builder = new StringBuilder("{");
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (builder.length() > 1)
				builder.append(", ");
			builder.append(entry.getKey()).append(": ").append(formatResult(entry.getValue()));
		}
		return builder.append("}").toString();
	}

	/**
	 * The object's fields and their values as JSON text; arrays and lists give their elements.
	 */
	public static String formatResult(Object object) {
		return GSON.toJson(object);
	}
}
