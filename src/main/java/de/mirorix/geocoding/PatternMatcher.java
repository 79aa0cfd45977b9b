package de.mirorix.geocoding;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PatternMatcher {

	private PatternMatcher() {
	}

	/**
	 * The groups of the pattern when it matches the whole input, empty ones as ""; an empty list
	 * otherwise.
	 */
	static List<String> match(String input, String pattern) {
		List<String> groups = new ArrayList<String>();
		Matcher matcher = Pattern.compile(pattern).matcher(input);
		if(matcher.matches()) {
			for(int i = 1; i <= matcher.groupCount(); i++) {
				groups.add(matcher.group(i) != null ? matcher.group(i) : "");
			}
		}
		return groups;
	}
}
