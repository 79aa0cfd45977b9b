package de.mirorix.tools;

import android.content.Context;

import de.mirorix.api.ObjectLoaderListener;
import de.mirorix.api.ObjectLoaderTask;
import de.mirorix.bundles.TourQuery;
import de.mirorix.objects.DetailListObjectContainer;

/**
 * Loads the objects of a query in the background and hands them to its listener.
 */
class DetailListLoader implements ObjectLoaderListener {

	private final Context context;
	private PoiLoadListener listener;
	private ObjectLoaderTask task;
	private DetailListObjectContainer container;
	private boolean failed;

	DetailListLoader(Context context) {
		this.context = context;
	}

	void setListener(PoiLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * A load still running is cancelled first.
	 */
	void load(TourQuery query) {
		cancelLoading();
		failed = false;
		container = new DetailListObjectContainer();
		task = new ObjectLoaderTask(context, this, container, query);
		task.execute();
	}

	/**
	 * The listener hears nothing of a cancelled load.
	 */
	void cancelLoading() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onTaskPreExecute(ObjectLoaderTask task) {
	}

	@Override
	public void onTaskUpdated(ObjectLoaderTask task, boolean loading, String errorMessage) {
		failed = errorMessage != null;
	}

	@Override
	public void onTaskPostExecute(ObjectLoaderTask task, int[] counts) {
		if (task != this.task || listener == null) {
			return;
		}
		this.task = null;
		if (failed) {
			listener.onStopRequested();
		} else {
			listener.onResults(container.getElements());
		}
	}
}
