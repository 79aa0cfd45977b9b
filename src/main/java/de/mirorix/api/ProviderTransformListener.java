package de.mirorix.api;

/**
 * Told by a DataProvider when a read object in the server's form was transformed.
 */
public interface ProviderTransformListener {

	void onTransformed(TransformableObject<?> source, Object result);
}
