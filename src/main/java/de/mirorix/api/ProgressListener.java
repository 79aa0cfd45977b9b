package de.mirorix.api;

/**
 * Follows a background job on several objects.
 */
public interface ProgressListener {

	/**
	 * After each object, with the number of objects done.
	 */
	void onProgress(int progress);

	void onFinished();
}
