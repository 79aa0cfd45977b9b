package de.mirorix.api;

/**
 * Follows a TreeLoadTask on the UI thread.
 */
public interface TreeLoadListener {

	void onLoadStarted(TreeLoadTask task);

	/**
	 * @param messageIds null when objects were found; otherwise the string resources of the title
	 *            and the text of a message that nothing was found
	 */
	void onLoadFinished(TreeLoadTask task, int[] messageIds);

	void onLoadError(TreeLoadTask task, boolean cancelled, String errorMessage);
}
