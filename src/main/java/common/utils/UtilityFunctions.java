package main.java.common.utils;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import main.java.com.commons.audit.SessionAttributesForAudit.AccessRole;
import main.java.com.commons.audit.SessionAttributesForAudit.UserGroup;
import main.java.lis.constant.DiagnosisConstant;
import main.java.lis.exceptions.InvalidRequestParameterException;

/**
 * Static helpers shared by the whole library: SQL lists, text clean-up, addresses, the session
 * attributes set by the web login, request parameters and the Julian-date sample barcodes.
 *
 * The web login keeps these session attributes: "access_roles" (ImmutableList&lt;AccessRole&gt;),
 * "login_time" (Timestamp), "username" (String, the name shown in notes), and the id of the
 * logged-in user as a Long under the attribute of its group: "vibrant_id" (internal staff),
 * "clinic_id", "dietitian_id", "patient_id" or "customer_id".
 */
public class UtilityFunctions {

	/**
	 * Today's Julian date: two-digit year and three-digit day of the year, e.g. "24032" for 1
	 * February 2024. Every barcode of the day starts with it.
	 */
	private static final DateTimeFormatter JULIAN_DATE_FORMAT = DateTimeFormatter.ofPattern("yyDDD");

	/**
	 * The running number of the day follows the Julian date, zero-padded so that MAX() over the
	 * stored barcodes finds the latest one, e.g. "2403200017".
	 */
	private static final int JULIAN_ID_DIGITS = 5;

	private static final String USER_NAME_ATTRIBUTE = "username";

	/**
	 * Comma separated list of the values, for use inside an SQL "IN (...)" clause, e.g. "1,2,3".
	 */
	public static String listToSQLString(List<Long> list) {
		return list.stream().map(String::valueOf).collect(Collectors.joining(","));
	}

	/**
	 * Replaces every occurrence of the literal text symbol by replacement. A null text stays null.
	 */
	public static String replaceSymbol(String text, String symbol, String replacement) {
		if (text == null)
			return null;
		return text.replace(symbol, replacement);
	}

	/**
	 * Upper case of the text; a null text stays null.
	 */
	public static String toUpperCase(String text) {
		if (text == null)
			return null;
		return text.toUpperCase();
	}

	/**
	 * The IP address of this machine, or "UNKNOWN_IP_ADDRESS" if it cannot be resolved.
	 */
	public static String getLocalIpOfComputer() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "UNKNOWN_IP_ADDRESS";
		}
	}

	/**
	 * The literal IP address of the client that sent the request, as seen by the server.
	 */
	public static String getRemoteIpAddress(HttpServletRequest request) {
		return request.getRemoteAddr();
	}

	/**
	 * The group of the logged-in user, found from the id attribute the login set. Never null:
	 * ACCESS_GROUP_UNDEFINED when there is no session or no id.
	 */
	public static UserGroup getAccessGroup(HttpSession session) {
		if (session == null)
			return UserGroup.ACCESS_GROUP_UNDEFINED;
		// A login with a Vibrant id also holds customer_id = -1 (see CheckUserAccessPermissions),
		// so the vibrant id is checked first.
		for (UserGroup group : new UserGroup[] { UserGroup.INTERNAL, UserGroup.CLINIC, UserGroup.DIETITIAN,
				UserGroup.PATIENT, UserGroup.CUSTOMER }) {
			if (session.getAttribute(getIdAttribute(group)) != null)
				return group;
		}
		return UserGroup.ACCESS_GROUP_UNDEFINED;
	}

	/**
	 * The roles of the logged-in user, or null when the session holds none.
	 */
	@SuppressWarnings("unchecked")
	public static ImmutableList<AccessRole> getAccessRoles(HttpSession session) {
		if (session == null)
			return null;
		return (ImmutableList<AccessRole>) session.getAttribute("access_roles");
	}

	/**
	 * The name of the logged-in user, or null when the session holds none.
	 */
	public static String getLoggedInUserName(HttpSession session) {
		if (session == null)
			return null;
		return (String) session.getAttribute(USER_NAME_ATTRIBUTE);
	}

	/**
	 * The id of the logged-in user of the group as text, "-1" when there is none.
	 */
	public static String getUserId(HttpSession session, UserGroup group) {
		Long id = getLoginId(session, group);
		return id == null ? "-1" : id.toString();
	}

	/**
	 * The id of the logged-in user of the group, or null when there is none.
	 */
	public static Long getLoginId(HttpSession session, UserGroup group) {
		String attribute = getIdAttribute(group);
		if (session == null || attribute == null)
			return null;
		return (Long) session.getAttribute(attribute);
	}

	/**
	 * The session attribute that holds the id of a user of the group.
	 */
	private static String getIdAttribute(UserGroup group) {
		if (group == null)
			return null;
		switch (group) {
		case INTERNAL:
			return "vibrant_id";
		case CUSTOMER:
			return "customer_id";
		case PATIENT:
			return "patient_id";
		case CLINIC:
			return "clinic_id";
		case DIETITIAN:
			return "dietitian_id";
		default:
			return null;
		}
	}

	/**
	 * The value of the request parameter. A required parameter that is missing or blank throws.
	 */
	public static String getValueOfField(HttpServletRequest request, String fieldName, boolean isRequired)
			throws InvalidRequestParameterException {
		String value = request.getParameter(fieldName);
		if (isRequired && (value == null || value.trim().isEmpty()))
			throw new InvalidRequestParameterException("Required parameter " + fieldName + " is missing!");
		return value;
	}

	/**
	 * The full URL of the request, with its query string if it has one.
	 */
	public static String getURL(HttpServletRequest request) {
		String query = request.getQueryString();
		return request.getRequestURL() + (query == null ? "" : "?" + query);
	}

	/**
	 * Prints every request parameter with its values, one per line.
	 */
	public static void printRequestParameters(HttpServletRequest request) {
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			System.out.println(name + " = " + Arrays.toString(request.getParameterValues(name)));
		}
	}

	/**
	 * The barcode with the given running number for today, e.g. 17 gives "2403200017".
	 */
	public static String getJuilanFormattedID(int id) {
		return getJulienDate() + String.format("%0" + JULIAN_ID_DIGITS + "d", id);
	}

	/**
	 * Today's Julian date, the prefix of today's barcodes.
	 */
	public static String getJulienDate() {
		return LocalDate.now().format(JULIAN_DATE_FORMAT);
	}

	/**
	 * The barcode that follows the latest barcode of today, e.g. "2403200017" gives "2403200018".
	 */
	public static String getNextJulianID(String lastID) {
		int running = Integer.parseInt(lastID.substring(getJulienDate().length()));
		return getJuilanFormattedID(running + 1);
	}

	/**
	 * The number of decimal digits of the number, ignoring its sign: 0 has 1, 123456 has 6.
	 */
	public static int getNumberofDigits(long number) {
		return Long.toString(Math.abs(number)).length();
	}

	/**
	 * All keys of the map whose value equals the given value.
	 */
	public static <K, V> Set<K> getKeysByValue(Map<K, V> map, V value) {
		Set<K> keys = new HashSet<>();
		for (Map.Entry<K, V> entry : map.entrySet()) {
			if (Objects.equals(entry.getValue(), value))
				keys.add(entry.getKey());
		}
		return keys;
	}

	/**
	 * The folder of the class path this library is loaded from (the classes folder, or the folder
	 * of its jar), ending with a separator. Files such as email.properties are kept there.
	 */
	public static String getClassPath() throws URISyntaxException {
		File location = new File(UtilityFunctions.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File folder = location.isDirectory() ? location : location.getParentFile();
		return folder.getAbsolutePath() + File.separator;
	}

	/**
	 * The TNP result that a result in server format stands for, or null when it is not a TNP.
	 */
	public static DiagnosisConstant.TNPResult checkIfTNPResult(String resultInServerFormat) {
		if (resultInServerFormat == null)
			return null;
		try {
			return DiagnosisConstant.TNPResult.searchByTNPidNum(Double.parseDouble(resultInServerFormat));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
