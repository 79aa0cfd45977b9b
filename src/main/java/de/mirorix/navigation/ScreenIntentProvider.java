package de.mirorix.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens one screen, e.g. for "menu://map". The query parameters of the uri become extras of the
 * intent: "true" and "false" as booleans, other values as text.
 */
final class ScreenIntentProvider extends IntentProvider {

    private final Class<? extends Activity> screen;

    ScreenIntentProvider(String key, Class<? extends Activity> screen) {
        super(key);
        this.screen = screen;
    }

    @Override
    public Intent buildIntent(Context context, String title, String uri) {
        Intent intent = new Intent(context, screen);
        IntentExtras.putTitle(intent, title);
        Uri parsedUri = Uri.parse(uri);
        for (String name : parsedUri.getQueryParameterNames()) {
            String value = parsedUri.getQueryParameter(name);
            if ("true".equals(value) || "false".equals(value)) {
                intent.putExtra(name, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        return intent;
    }
}
