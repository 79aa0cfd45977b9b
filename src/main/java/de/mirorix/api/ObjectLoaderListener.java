package de.mirorix.api;

/**
 * Follows an ObjectLoaderTask on the UI thread.
 */
public interface ObjectLoaderListener {

	void onTaskPreExecute(ObjectLoaderTask task);

	/**
	 * @param loading false once the task ended
	 * @param errorMessage why the objects could not be loaded; null on success
	 */
	void onTaskUpdated(ObjectLoaderTask task, boolean loading, String errorMessage);

	/**
	 * @param counts the number of loaded objects
	 */
	void onTaskPostExecute(ObjectLoaderTask task, int[] counts);
}
