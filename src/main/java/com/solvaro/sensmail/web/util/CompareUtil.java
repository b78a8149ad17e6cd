/*
 * Compares values loosely across String and Integer, so a text form and a number with the same
 * digits count as equal; the varargs overloads test one value against several candidates through
 * the two-argument check.
 */
package com.solvaro.sensmail.web.util;

public class CompareUtil {

	public static boolean equals(Object source, Object compare) {
		if (source == null && compare == null) {
			return true;
		}

		// Only String and Integer are handled; any other type, or a null paired with a non-null
		// value, falls through to false.
		if (source instanceof String) {
			if (compare instanceof String) {
				return source.equals(compare);
			} else if (compare instanceof Integer) {
				return source.equals(compare.toString());
			}	
		} else if (source instanceof Integer) {
			if (compare instanceof String) {
				// Parsing the String side makes equals(5, "05") true, while equals("05", 5)
				// compares "05" with "5" and is false; a non-numeric string throws
				// NumberFormatException.
				return (Integer) source == Integer.parseInt((String) compare);
			} else if (compare instanceof Integer) {
				return source.equals(compare);
			}
		}

		return false;
	}

	public static boolean equals(Object source, Object... compares) {
		if (source == null && compares == null) {
			return true;
		}

		// An empty candidate list gives false here and true from notEquals.
		if (compares != null) {
			for (Object compare: compares) {
				if (equals(source, compare)) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean notEquals(Object source, Object... compares) {
		if (source == null && compares == null) {
			return false;
		}

		if (compares != null) {
			for (Object compare: compares) {
				if (equals(source, compare)) {
					return false;
				}
			}
		}

		return true;
	}

}
