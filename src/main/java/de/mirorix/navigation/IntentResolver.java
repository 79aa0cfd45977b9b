/*
 * Turns a menu uri into an intent by walking a fixed, ordered list of providers, built once in the
 * static initializer; the first provider whose key the uri starts with builds the intent. Keys are
 * matched as prefixes, so order decides which provider wins when one key begins with another. Most
 * entries map a key to one activity through ScreenIntentProvider, and a few anonymous providers
 * build their own intents. The result is null for a null uri, for a uri that no key matches, or
 * when the matching provider itself returns null.
 */
package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;

import de.mirorix.activities.AToBActivity;
import de.mirorix.activities.AssetViewActivity;
import de.mirorix.activities.AvalancheReportActivity;
import de.mirorix.activities.FavoritesBasketsActivity;
import de.mirorix.activities.GMapActivity;
import de.mirorix.activities.OfflineEntriesActivity;
import de.mirorix.activities.RegionDetailsActivity;
import de.mirorix.activities.SettingsActivity;
import de.mirorix.activities.SkiresortActivity;
import de.mirorix.activities.SubmenuNavigationActivity;
import de.mirorix.activities.TourPlanningTabActivity;
import de.mirorix.activities.WeatherFavoritesActivity;
import de.mirorix.api.ApiClient;
import de.mirorix.bundles.Tour;
import de.mirorix.community.ConditionActivity;
import de.mirorix.objects.TreeType;
import de.mirorix.qrcode.QRCodeHelpActivity;
import de.mirorix.tools.AltimeterActivity;
import de.mirorix.tools.CompassActivity;
import de.mirorix.tools.EmergencyCallActivity;
import de.mirorix.tools.GeoGamingActivity;
import de.mirorix.tools.ShortcomingsDetectiveActivity;
import de.mirorix.tracking.TrackingTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the uri of a menu entry into the intent of its screen: "shortcut://&lt;tree&gt;/&lt;category&gt;"
 * lists a category, "menu://favourites/&lt;id&gt;" an own list, "collector://..." opens a POI
 * collector, "menu://dynamicMenu/&lt;key&gt;" the menu of that key that the server gives and
 * "menu://&lt;screen&gt;" the screen of that name.
 */
public final class IntentResolver {

    /**
     * Filled only in the static block; its order is the match order used by getIntent.
     */
    private static final List<IntentProvider> PROVIDERS = new ArrayList<>();

    static {
        // One shortcut provider per TreeType value, placed ahead of all menu providers.
        for (TreeType treeType : TreeType.values()) {
            PROVIDERS.add(new TreeTypeShortcut(treeType));
        }
        // before "menu://favourites", which it begins with
        PROVIDERS.add(new BasketIntentProvider());
        PROVIDERS.add(new ScreenIntentProvider("menu://favourites", FavoritesBasketsActivity.class));
        PROVIDERS.add(new CollectorIntentFactory());
        // The title is ignored. For a logged-in user createProfileIntent loads the profile and may
        // block, so resolving this uri must not run on the main thread.
        PROVIDERS.add(new IntentProvider("menu://community") {
            @Override
            public Intent buildIntent(Context context, String title, String uri) {
                return CommunityNavigation.createProfileIntent(context);
            }
        });
        PROVIDERS.add(new IntentProvider("menu://dynamicMenu/") {
            @Override
            public Intent buildIntent(Context context, String title, String uri) {
                // the menu that the start refresh loaded and stored (RegionTreeUpdateTask)
                NavigationItem menu = ApiClient.getInstance(context).readDynamicMenu(uri.substring("menu://dynamicMenu/".length()));
                if (menu == null) {
                    return null;
                }
                Intent intent = new Intent(context, SubmenuNavigationActivity.class).putExtra("navigationMenu", menu);
                IntentExtras.putTitle(intent, title);
                return intent;
            }
        });
        PROVIDERS.add(new ScreenIntentProvider("menu://region", RegionDetailsActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://map", GMapActivity.class));
        // Unlike ScreenIntentProvider, this does not copy query parameters into extras.
        PROVIDERS.add(new IntentProvider("menu://tourplanner") {
            @Override
            public Intent buildIntent(Context context, String title, String uri) {
                // a new tour, as RoutingLauncher hands in
                Intent intent = new Intent(context, TourPlanningTabActivity.class).putExtra("tour", new Tour());
                IntentExtras.putTitle(intent, title);
                return intent;
            }
        });
        PROVIDERS.add(new ScreenIntentProvider("menu://atob", AToBActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://tracking", TrackingTabActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://weather", WeatherFavoritesActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://skiresorts", SkiresortActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://avalanche", AvalancheReportActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://condition", ConditionActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://compass", CompassActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://altimeter", AltimeterActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://altitudecollector", AssetViewActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://emergency", EmergencyCallActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://geogame", GeoGamingActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://shortcomings", ShortcomingsDetectiveActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://qrcode", QRCodeHelpActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://offline", OfflineEntriesActivity.class));
        PROVIDERS.add(new ScreenIntentProvider("menu://settings", SettingsActivity.class));
    }

    /**
     * Only static access; the class is not instantiated.
     */
    private IntentResolver() {
    }

    /**
     * @return the intent of the screen, or null if no screen is known for the uri
     */
    public static Intent getIntent(Context context, String uri, String title) {
        if (uri != null) {
            // The first match returns at once, even if its intent is null, so later providers are
            // never tried for that uri.
            for (IntentProvider provider : PROVIDERS) {
                if (provider.handles(uri)) {
                    return provider.buildIntent(context, title, uri);
                }
            }
        }
        // Reached for a null uri or when no provider key is a prefix of it.
        return null;
    }
}
