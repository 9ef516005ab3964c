/*
 * Small string checks: isEmpty treats null as empty, and toInteger trims and parses, giving the
 * fallback for null or non-numbers, e.g. " 12 " gives 12 and "abc" the fallback.
 */
package tsou.util;

public class StringHelper {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static int toInteger(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}
}
