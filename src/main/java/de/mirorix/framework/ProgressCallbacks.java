package de.mirorix.framework;

/**
 * A result callback that also shows the progress of the task itself, instead of the task's
 * delayed dialog.
 */
public interface ProgressCallbacks<TResult> extends ResultCallback<TResult>
{
	void showProgress();

	void hideProgress();
}
