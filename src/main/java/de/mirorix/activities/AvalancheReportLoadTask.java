/*
 * Loads the avalanche report in the background and feeds its regions into both region list
 * fragments, tagged "list_alphabet" and "list_distance". onPreExecute shows the action bar
 * progress indicator and disables each list it finds. showAvalancheReport hides the indicator
 * again, re-enables the lists and gives them the regions. When the report is missing or invalid,
 * they get an empty list and an error message follows. Either fragment may be absent, so each
 * lookup is null-checked.
 */
package de.mirorix.activities;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.MyApplication;
import de.mirorix.detaillist.AvalancheRegionListFragment;
import de.mirorix.objects.AvalancheReport;

import java.util.ArrayList;

class AvalancheReportLoadTask extends com.c.b.BackgroundTask {

	final AvalancheReportActivity activity;
	final boolean forceRefresh;

	AvalancheReportLoadTask(AvalancheReportActivity activity, boolean forceRefresh) {
		this.activity = activity;
		this.forceRefresh = forceRefresh;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The execution arguments are not used; forceRefresh, fixed at construction, is what
		// reaches the API call.
		return loadAvalancheReport((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showAvalancheReport((AvalancheReport) result);
	}

	protected AvalancheReport loadAvalancheReport(Void... voids) {
		return ApiClient.getInstance(MyApplication.getInstance()).getAvalancheReport(forceRefresh);
	}

	protected void showAvalancheReport(AvalancheReport avalancheReport) {
		activity.setProgressVisible(false);
		// A null report and an invalid one are treated alike: both lists are emptied and the error
		// message is shown.
		boolean valid = avalancheReport != null && avalancheReport.isValid();

		// update list fragments
		AvalancheRegionListFragment listFragment = (AvalancheRegionListFragment) activity.getSupportFragmentManager().findFragmentByTag("list_alphabet");
		if (listFragment != null) {
			listFragment.setListEnabled(true);
			listFragment.setRegions(valid ? avalancheReport.getRegions() : new ArrayList<>());
		}
		listFragment = (AvalancheRegionListFragment) activity.getSupportFragmentManager().findFragmentByTag("list_distance");
		if (listFragment != null) {
			listFragment.setListEnabled(true);
			listFragment.setRegions(valid ? avalancheReport.getRegions() : new ArrayList<>());
		}
		if (!valid) {
			activity.showMessage(R.string.Beim_Laden_der_Daten_trat_ein_Fehler_auf_);
		}
	}

	@Override
	protected void onPreExecute() {
		activity.setProgressVisible(true);

		AvalancheRegionListFragment listFragment = (AvalancheRegionListFragment) activity.getSupportFragmentManager().findFragmentByTag("list_alphabet");
		if (listFragment != null) {
			listFragment.setListEnabled(false);
		}
		listFragment = (AvalancheRegionListFragment) activity.getSupportFragmentManager().findFragmentByTag("list_distance");
		if (listFragment != null) {
			listFragment.setListEnabled(false);
		}
	}
}
