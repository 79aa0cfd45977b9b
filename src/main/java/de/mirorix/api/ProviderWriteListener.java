package de.mirorix.api;

/**
 * Told by a DataProvider after it wrote or read an object, with the provider's name, the path the
 * caller gave and the resolved path.
 */
public interface ProviderWriteListener {

	void onWritten(String providerName, String path, String resolvedPath, Object object);

	void onRead(String providerName, String path, String resolvedPath, Object object);
}
