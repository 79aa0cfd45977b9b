/*
 * Hands a fixed list of file-name prefixes, and in some configurations one exact file name, to an
 * OfflineFileStore rooted at the app's internal files directory, then calls its execute method,
 * all inside doInBackground off the main thread. The stored versionCode is only used in the log
 * line that onPostExecute writes on the main thread once the background work has returned.
 */
package de.mirorix.application;

import android.os.AsyncTask;
import android.util.Log;

import de.mirorix.saveoffline.OfflineFileStore;

class ClearUpdateDataTask extends AsyncTask<Void, Void, Void> {

	final MyApplication application;
	final int versionCode;

	ClearUpdateDataTask(MyApplication application, int versionCode) {
		this.application = application;
		this.versionCode = versionCode;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A new store is built on every run, so prefixes registered by an earlier run do not carry
		// over.
		OfflineFileStore offlineFileStore = new OfflineFileStore(application.getFilesDir());
		offlineFileStore.addPrefix("poitree-");
		offlineFileStore.addPrefix("tourtree-");
		offlineFileStore.addPrefix("toptiptree-");
		offlineFileStore.addPrefix("skiresortstree-");
		offlineFileStore.addPrefix("hutstree-");
		offlineFileStore.addPrefix("offerstree-");
		offlineFileStore.addPrefix("routingtree-");
		offlineFileStore.addPrefix("activitiestree-");
		offlineFileStore.addPrefix("qualificationstree-");
		offlineFileStore.addPrefix("community-difficulties-");
		offlineFileStore.addPrefix("community-properties-");
		offlineFileStore.addPrefix("oids-");
		offlineFileStore.addPrefix("regiontree-");
		// Unlike the other entries, this one has no trailing dash.
		offlineFileStore.addPrefix("regionsblacklist");
		offlineFileStore.addPrefix("lastmodified-");
		offlineFileStore.addPrefix("tilelists-");

		// Merkzettel ids only when offline functionality is disabled
		if(!AppConfig2.getOfflineCapabilities().isOfflineFunctionalityEnabled()) {
			offlineFileStore.addFileNames(new String[]{"oids-merkzettel"});
		}

		// Called from doInBackground, so whatever execute does runs on the task's background
		// thread.
		offlineFileStore.execute();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread only after doInBackground has returned; the task writes
		// versionCode nowhere else.
		Log.d("MyApplication", "cleared update-data and stored new version code: " + versionCode);
	}
}
