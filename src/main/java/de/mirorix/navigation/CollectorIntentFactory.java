package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.mirorix.application.AppConfig;
import de.mirorix.bundles.SetDefinition;
import de.mirorix.tools.ContentCollectorActivity;

import java.util.ArrayList;

/**
 * Opens a POI collector. Its uri names the objects to collect and the goals, e.g.
 * "collector://ids/12,13,14?goals=2,3" or "collector://categories/5?goals=3". The collector last
 * opened is kept, so that the next start of the app resumes it (AppSettings.getSavedNavigation).
 */
public final class CollectorIntentFactory extends IntentProvider {

    public CollectorIntentFactory() {
        super("collector://");
    }

    @Override
    public Intent buildIntent(Context context, String title, String uri) {
        Uri parsedUri = Uri.parse(uri);
        String[] values = parsedUri.getLastPathSegment() != null ? parsedUri.getLastPathSegment().split(",") : new String[0];
        boolean idList = "ids".equals(parsedUri.getAuthority());

        ArrayList<Integer> goals = new ArrayList<>();
        String[] goalValues = UriParams.getList(uri, "goals");
        if (goalValues != null) {
            for (String goal : goalValues) {
                goals.add(Integer.valueOf(goal));
            }
        }

        Intent intent = new Intent(context, ContentCollectorActivity.class);
        intent.putExtra("collector_name", title);
        intent.putExtra("collector_uri", uri);
        intent.putExtra("objectSetDefinition", idList ? new SetDefinition(values) : new SetDefinition(values, null));
        intent.putIntegerArrayListExtra("collector_goals", goals);
        AppConfig.saveNavigation(title, uri);
        return intent;
    }
}
