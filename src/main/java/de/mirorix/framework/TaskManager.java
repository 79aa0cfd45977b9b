package de.mirorix.framework;

/**
 * Keeps one LoadingAsyncTask across the detach and attach of its listener, e.g. in a retained
 * fragment, so a new listener gets the progress or the finished result.
 */
public class TaskManager<TParams, TResult> {
	private LoadingAsyncTask<TParams, TResult> task;
	private ProgressCallbacks<TResult> listener;

	public void setTask(LoadingAsyncTask<TParams, TResult> task) {
		this.task = task;
	}

	public void attach(ProgressCallbacks<TResult> listener) {
		this.listener = listener;
		if (task != null) {
			task.setListener(listener);
		}
	}

	public void detach() {
		listener = null;
		if (task != null) {
			task.detach();
		}
	}

	@SafeVarargs
	public final void execute(ProgressCallbacks<TResult> listener, TParams... params) {
		attach(listener);
		task.execute(params);
	}
}
