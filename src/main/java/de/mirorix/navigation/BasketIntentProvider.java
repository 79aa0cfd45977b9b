/*
 * Builds the intent for an own-list menu entry: the uri text after the key becomes the list id for
 * DetailListTabActivity, sent with a fixed mode, the tour tree type and the entry title.
 */
package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;

import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.objects.TreeType;

/**
 * Opens an own list, "menu://favourites/" + the list's id, as a list of its objects.
 */
final class BasketIntentProvider extends IntentProvider {

    static final String KEY = "menu://favourites/";

    BasketIntentProvider() {
        super(KEY);
    }

    @Override
    public Intent buildIntent(Context context, String title, String uri) {
        Intent intent = new Intent(context, DetailListTabActivity.class);
        intent.putExtra("ACTIVITY_MODE", 12);
        intent.putExtra("basket_id", uri.substring(KEY.length()));
        intent.putExtra("treeType", TreeType.TOUR.name());
        IntentExtras.putTitle(intent, title);
        return intent;
    }
}
