package de.mirorix.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The transformation rules of a DataProvider by the class they produce. A rule applies to every
 * path.
 */
class TransformationRegistry {

	private final Map<Class<?>, TransformationRule<?>> rules = new HashMap<Class<?>, TransformationRule<?>>();

	<T> void register(Class<T> serializedClass, TransformationRule<T> rule) {
		rules.put(serializedClass, rule);
	}

	boolean hasRule(Class<?> type, String path) {
		return rules.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	<T> TransformationRule<T> getRule(Class<T> type) {
		return (TransformationRule<T>) rules.get(type);
	}
}
