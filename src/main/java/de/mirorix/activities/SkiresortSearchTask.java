/*
 * Runs a ski resort search behind a progress dialog and shows the hits. searchSkiresorts passes
 * the first two arguments to ApiClient.search and turns the result list into an array, returning
 * null for no hits or any exception. showSearchResults then either shows a no-result dialog or
 * opens DetailListTabActivity with the ids and the activity's title, category ids and snow report
 * mode.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.TreeType;
import de.mirorix.util.Logger;

import java.util.ArrayList;

class SkiresortSearchTask extends ProgressAsyncTask<String, Object, String[]> {
    final SkiresortActivity skiresortActivity;

    @Override
    protected String[] doInBackground(final String... args) {
        return searchSkiresorts(args);
    }

    @Override
    protected void onPostExecute(final String[] result) {
        showSearchResults(result);
    }

    public SkiresortSearchTask(final SkiresortActivity skiresortActivity,
                               final BaseActivity activity) {
        super(activity);
        this.skiresortActivity = skiresortActivity;
    }

    @Override
    protected void onDialogCancelled() {
        // Cancelling the progress dialog cancels only this task, with false as argument; the
        // activity stays open.
        cancel(false);
    }

    protected String[] searchSkiresorts(final String... args) {
        try {
            // At least two arguments are needed; a missing one throws, and the catch turns that
            // into null, like an empty search.
            final ArrayList<String> results = ApiClient.getInstance(skiresortActivity).search(
                    args[0], args[1]);
            Logger.debug(getClass(), "Searchresult: size = " + results.size());
            if (results.size() > 0) {
                final String[] ids = new String[results.size()];
                return (String[]) results.toArray(ids);
            } else {
                // Null rather than an empty array; showSearchResults treats both as no result.
                return null;
            }
        } catch (final Exception e) {
            return null;
        }
    }

    protected void showSearchResults(final String[] result) {
        // The base post-execute handling runs first, before any dialog or new activity.
        super.onPostExecute(result);
        // Missing category ids also count as no result, even when the search found ids.
        if (skiresortActivity.categoryIds == null || result == null
                || result.length == 0) {
            skiresortActivity.showResourceDialog(R.string.Kein_Ergebnis,
                    R.string.Die_Suche_war_leider_erfolglos);
        } else {
            final Intent intent = new Intent(skiresortActivity,
                    DetailListTabActivity.class);
            IntentExtras.putTitle(intent, skiresortActivity.menuTitle);
            intent.putExtra("treeType", TreeType.SKIRESORT.name());
            intent.putExtra("objectIds", result);
            intent.putExtra("snowreport", skiresortActivity.snowReportMode);
            intent.putExtra("categoryIds", skiresortActivity.categoryIds);
            skiresortActivity.startActivity(intent);
            // In snow report mode the search screen closes after opening the list, so going back
            // skips it.
            if (skiresortActivity.snowReportMode) {
                skiresortActivity.finish();
            }
        }
    }
}
