/*
 * Converts text to a string of two-digit decimal character codes and back; stringToAscii
 * uppercases first, so "ab1" becomes "AB1" and then "656649".
 */
package com.talvator.elephant.itinerary.core.encryption;

public class AsciiUtil {
	public static String asciiToString(String value) {
		if (value == null || "".equals(value) || "null".equals(value)) {
			return "";
		}
		StringBuilder sbu = new StringBuilder();
		while (value.length() != 0) {
			// Reads two digits at a time, so "656649" decodes to "AB1". An odd length or a
			// non-digit pair throws, and a character whose code has three digits cannot
			// round-trip.
			String temp = value.substring(0, 2);
			char code = (char) Integer.parseInt(temp);
			sbu.append(code);
			value = value.substring(2);
		}
		return sbu.toString();
	}

	public static String stringToAscii(String value) {
		String result = "";
		if (value != null && !"".equals(value)) {
			char[] chars = value.toUpperCase().toCharArray();
			StringBuilder sbu = new StringBuilder();
			for (char ch : chars) {
				sbu.append((int) ch);
			}
			result = sbu.toString();
		}
		return result;
	}
}
