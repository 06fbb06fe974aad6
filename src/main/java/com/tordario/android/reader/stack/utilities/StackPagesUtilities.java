/*
 * Splits page strings such as "12ab" into a page number and a sub-page letter suffix. It also maps
 * the letters to and from a one-based vertical index in a base-26 scheme with no zero digit, so
 * "a" is 1, "z" is 26 and "aa" is 27.
 */
package com.tordario.android.reader.stack.utilities;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StackPagesUtilities implements Serializable {

	public static final String BASE_STRING = "abcdefghijklmnopqrstuvwxyz";

	private static final Pattern pattern = Pattern.compile("(\\d+)(.*)");

	private void verifyInputString (String stackArrowString) {
		
		if(!stackArrowString.matches("[a-z]*")) {
     		throw new IllegalArgumentException("Stack subpage string '" + stackArrowString + "' " 
     				+ "contains characters outside of the range a - z");
		}
	}

	private void verifyInputPageString (String pageString) {
		
		// Accepts optional digits followed by optional lowercase letters, and rejects the empty
		// string.
		if(pageString.isEmpty() || !pageString.matches("^\\d*[a-z]*$")) {
     		throw new IllegalArgumentException("PageString " + pageString + " " 
     				+ "contains characters outside of the range a - z and 0 - 9");
		}
	}


	public String getSubPageLettersFromPageString(String pageString) {

		verifyInputPageString(pageString);
		
		Matcher m = pattern.matcher(pageString);
		m.matches();

		if (m.groupCount() == 2) {
			// For "12ab", group 1 is "12" and group 2 is "ab".
			return m.group(2);
		}

		return "";
	}

	public int getPageNumberFromPageString(String pageString) {

		verifyInputPageString(pageString);
		
		Matcher m = pattern.matcher(pageString);
		m.matches();

		return Integer.parseInt(m.group(1));
	}

	public int getVerticalPageIndex(String subPageString) {
		
		verifyInputString(subPageString);
		
		int result = 0;
		
		for (int i = 0, j = subPageString.length() - 1; i < subPageString.length(); i++, j--) {

			// Each letter counts 1 to 26 times a power of 26, so "ab" gives 26*1 + 1*2 = 28.
			result += Math.pow(BASE_STRING.length(), j) * (BASE_STRING.indexOf(subPageString.charAt(i)) + 1);
		}

		return result;
	}

	public String convertIndexToPageLetter (int index) {

		final int baseChar = 97;
		
		int modifiedIndex = index;
		String letter = "";
		
		while (modifiedIndex > 0) {

			// Subtracting 1 before each division accounts for the missing zero digit: 28 yields
			// 'b' with 1 left, then 'a', giving "ab", while 0 or less gives an empty string.
			int f = (modifiedIndex - 1) % 26;
			modifiedIndex = (int) Math.floor((modifiedIndex - 1) / 26);
			letter = new String(new int[] { f + baseChar }, 0, 1) + letter;
		}

		return letter;
	}
}
