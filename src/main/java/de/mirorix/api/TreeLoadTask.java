package de.mirorix.api;

import android.os.Handler;
import android.os.Looper;

import de.mirorix.activities.BaseDetailListActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.ResultSource;
import de.mirorix.bundles.TourQuery;
import de.mirorix.objects.DetailListObjectContainer;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Loads the objects of a list screen's query into its container, in the background, once per
 * load call; a cancelled task is replaced by a copy. With an update, the categories of the query
 * are afterwards brought up to date with the server by CategoryUpdateService, whose events go to
 * the given listener.
 */
public class TreeLoadTask {

	private final BaseDetailListActivity activity;
	private final TreeLoadListener listener;
	private final DetailListObjectContainer container;
	private final TourQuery tree;
	private CategoryUpdateListener updateListener;
	private Job job;

	public TreeLoadTask(BaseDetailListActivity activity, TreeLoadListener listener, DetailListObjectContainer container, TourQuery tree) {
		this.activity = activity;
		this.listener = listener;
		this.container = container;
		this.tree = tree;
	}

	/**
	 * A new task for the same screen and query.
	 */
	public TreeLoadTask(TreeLoadTask previous) {
		this(previous.activity, previous.listener, previous.container, previous.tree);
	}

	public TourQuery getTree() {
		return tree;
	}

	/**
	 * A load in the background shows no progress; it does not update the categories.
	 */
	public void load(boolean background) {
		load(background, false);
	}

	/**
	 * Loads and then updates the categories, telling updateListener of the update.
	 */
	public void load(boolean background, CategoryUpdateListener updateListener) {
		this.updateListener = updateListener;
		load(background, true);
	}

	public void load(boolean background, boolean update) {
		job = new Job(background, update);
		job.start();
	}

	/**
	 * Stops the running load; its listener hears of it as a cancelled load.
	 */
	public void cancel(boolean mayInterrupt) {
		if (job != null) {
			job.cancel(mayInterrupt);
		}
	}

	private int[] getEmptyMessage() {
		if (tree.hasCondition()) {
			return new int[] {R.string.Kein_Ergebnis, R.string.In_diesem_Zeitraum_keine_aktuelle_Bedingung_gefunden_};
		}
		return new int[] {R.string.Kein_Ergebnis, R.string.Die_Suche_war_leider_erfolglos};
	}

	/**
	 * Only category queries are updated; for others the listener hears of the end at once.
	 */
	private void startUpdate() {
		List<String> categoryIds = new ArrayList<String>(tree.getIncludedTags());
		if (tree.hasCategories()) {
			categoryIds.addAll(Arrays.asList(tree.getCategories()));
		}
		if (tree.getSource() != ResultSource.CATEGORY || categoryIds.isEmpty()) {
			if (updateListener != null) {
				updateListener.onUpdateFinished(categoryIds.toArray(new String[categoryIds.size()]));
			}
			return;
		}
		CategoryUpdateResultReceiver receiver = new CategoryUpdateResultReceiver(new Handler(Looper.getMainLooper()), updateListener);
		activity.startService(CategoryUpdateService.createIntent(activity, categoryIds.toArray(new String[categoryIds.size()]),
				tree.getTreeType() != null ? tree.getTreeType() : TreeType.TOUR, "", false, receiver));
	}

	/**
	 * One load.
	 */
	private class Job extends com.c.b.BackgroundTask<Void, Void, Set<TourOrPoi>> {

		private final boolean background;
		private final boolean update;

		Job(boolean background, boolean update) {
			this.background = background;
			this.update = update;
		}

		@Override
		protected void onPreExecute() {
			if (!background && listener != null) {
				listener.onLoadStarted(TreeLoadTask.this);
			}
		}

		@Override
		protected Set<TourOrPoi> doInBackground(Void... params) {
			return new QueryLoader(activity).load(tree);
		}

		@Override
		protected void onPostExecute(Set<TourOrPoi> objects) {
			if (objects == null) {
				if (listener != null) {
					listener.onLoadError(TreeLoadTask.this, false,
							activity.getString(R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_));
				}
			} else {
				container.clearElements();
				container.addPublishedOrOwn(objects);
				if (listener != null) {
					listener.onLoadFinished(TreeLoadTask.this, objects.isEmpty() ? getEmptyMessage() : null);
				}
			}
			if (update) {
				startUpdate();
			}
		}

		@Override
		protected void onCancelled(Set<TourOrPoi> objects) {
			if (listener != null) {
				listener.onLoadError(TreeLoadTask.this, true, null);
			}
		}
	}
}
