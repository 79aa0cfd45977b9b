/*
 * Runs a QueryLoader off the UI thread and reports to the listener before the run and twice after
 * it: once with the outcome, then with the count. A null result counts as a failure. Otherwise the
 * objects go into the container before the listener hears of them.
 */
package de.mirorix.api;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.TourQuery;
import de.mirorix.objects.DetailListObjectContainer;
import de.mirorix.objects.TourOrPoi;

import java.util.Set;

/**
 * Loads the objects of a query, e.g. the POIs of a category for the map, into a container.
 */
public class ObjectLoaderTask extends com.c.b.BackgroundTask<Void, Void, Set<TourOrPoi>> {

	private final Context context;
	private final ObjectLoaderListener listener;
	private final DetailListObjectContainer container;
	private final TourQuery query;

	public ObjectLoaderTask(Context context, ObjectLoaderListener listener, DetailListObjectContainer container, TourQuery query) {
		// Keeping the application context avoids holding an activity after it ends.
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.container = container;
		this.query = query;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskPreExecute(this);
	}

	@Override
	protected Set<TourOrPoi> doInBackground(Void... params) {
		return new QueryLoader(context).load(query);
	}

	@Override
	protected void onPostExecute(Set<TourOrPoi> objects) {
		// A null from QueryLoader means loading failed, so the listener gets the connection
		// message and a count of 0.
		if (objects == null) {
			listener.onTaskUpdated(this, false, context.getString(R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_));
			listener.onTaskPostExecute(this, new int[] {0});
			return;
		}
		container.addPublishedOrOwn(objects);
		listener.onTaskUpdated(this, false, null);
		listener.onTaskPostExecute(this, new int[] {objects.size()});
	}
}
