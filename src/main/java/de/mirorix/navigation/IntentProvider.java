package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents of the menu uris that begin with its key.
 */
public abstract class IntentProvider {

    private final String key;

    protected IntentProvider(String key) {
        this.key = key;
    }

    public boolean handles(String uri) {
        return uri.startsWith(key);
    }

    /**
     * @param title the title of the menu entry, which the screen shows
     * @param uri   the uri of the menu entry
     * @return the intent that opens the screen of the uri
     */
    public abstract Intent buildIntent(Context context, String title, String uri);
}
