/*
 * Lists geo-game places sorted by distance in a single DISTANCE tab. Each resume registers the
 * list fragment with the container and loads with REFRESH_OUTDATED, while loadData, the list's
 * refresh, forces a full reload. showPois links each place to its game from the games field by id,
 * then replaces the container's contents. Request 5320 returns from a game's mail, and a
 * successful send is confirmed through GeoGameActions.
 */
package de.mirorix.tools;

import android.content.Intent;
import android.os.Bundle;

import de.mirorix.activities.BaseDetailListActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.CategoryUpdateListener;
import de.mirorix.api.RefreshMode;
import de.mirorix.application.AppSettings;
import de.mirorix.detaillist.DetailListFragment;
import de.mirorix.detaillist.SortType;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.base.TabInfo;
import de.mirorix.objects.GeoGames;
import de.mirorix.objects.TourOrPoi;

import java.util.Set;

public class GeoGamingActivity extends BaseDetailListActivity {

    /**
     * Replaced by a new loader on every loadPois call.
     */
    DetailListLoader poiLoader;

    /** The games last loaded; their list entries open them. */
    GeoGames games;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final String defaultTree = AppSettings.getDefaultTree();
        // The header shows the default tree from AppSettings, not a name from the intent.
        setHeaderTitle(defaultTree);

        if (savedInstanceState == null) {

            final Bundle arguments = new Bundle();
            arguments.putString("IDetailListFragment-tabType", SortType.DISTANCE.name());

            // Tabs are built only on first creation, and clearTabs runs first so that DISTANCE is
            // the only tab.
            clearTabs(false);
            addTab(new TabInfo(getString(R.string.Entfernung), SortType.DISTANCE.name(), DetailListFragment.class, arguments));
        }
    }

    @Override
    public void loadData(CategoryUpdateListener listener) {
        ActivityLoadCallback callback = new ActivityLoadCallback(this, listener);
        // Refresh requests reload everything and report back to the given listener.
        loadPois(callback, RefreshMode.FORCE_REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the collector list, this list keeps pull-to-refresh on.
        setRefreshEnabled(true);
        // Runs on every resume, before the load, so the fragment listens when results arrive.
        this.getContainer().addListener(getPoiFragment());
        loadPois(new ActivityFinishCallback(this), RefreshMode.REFRESH_OUTDATED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5320: the contest mail that a finished game opened from the list, see GameOpenCallback
        if (requestCode == 5320 && ActivityResultHelper.isOk(resultCode, data)) {
            // The returned data supplies the id of the game whose mail was sent.
            GeoGameActions.showEmailSent(this, data.getStringExtra("game_id"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the pois with the given refresh mode.
     */
    private void loadPois(PoiLoadListener callback, RefreshMode mode) {
        // A new loader gets the callback first; the load itself then runs asynchronously with a
        // GeoGamesLoader and a GeoGamesResultHandler.
        poiLoader = new DetailListLoader(this);
        poiLoader.setListener(callback);

        com.c.b.BackgroundExecutor.executeAsync(new GeoGamesLoader(this, this, mode),
            new GeoGamesResultHandler(this));

    }

    /**
     * Renders the found pois into the list of the activity.
     * 
     * @param pois the found pois
     */
    void showPois(final Set<TourOrPoi> pois) {
        // Redraw the menu
        supportInvalidateOptionsMenu();

        // Reset the list fragment
        final DetailListFragment detailFragment = getPoiFragment();
        if (detailFragment != null && detailFragment.getArguments() != null) {
            detailFragment.getArguments().putBoolean("IDetailListFragment-resetListPosition", true);
            // Element refresh stays allowed here, unlike in the collector list.
            detailFragment.getArguments().putBoolean("allow_refresh_elements", true);
            detailFragment.refreshItems();
        }
        for (TourOrPoi poi : pois) {
            // When games is null, every place's game is set to null.
            poi.setGeoGame(games != null ? games.getGame(poi.getId()) : null);
        }
        getContainer().clearElements();
        // The container is cleared first, so only this result set is listed.
        getContainer().addPublishedOrOwn(pois);
    }

    private DetailListFragment getPoiFragment() {
        // The cast assumes the current fragment is the DetailListFragment that onCreate adds as
        // the only tab.
        return (DetailListFragment) getCurrentFragment();
    }

}
