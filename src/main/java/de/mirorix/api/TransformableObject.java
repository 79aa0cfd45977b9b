package de.mirorix.api;

/**
 * An object in the server's form that becomes an object of the app.
 */
public interface TransformableObject<T> {

	/**
	 * Null when the object can't be transformed.
	 */
	T transform();
}
