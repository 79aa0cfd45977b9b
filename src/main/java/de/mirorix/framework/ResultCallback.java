package de.mirorix.framework;

/**
 * Receives the result of a LoadingAsyncTask.
 */
public interface ResultCallback<TResult>
{
	void onResult(TResult result);

	/**
	 * The task finished without a result.
	 */
	void onEmptyResult();
}
