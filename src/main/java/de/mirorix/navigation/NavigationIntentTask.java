/*
 * Resolves a navigation item's URI to an Intent on a background thread and starts it afterwards on
 * the UI thread, behind the progress dialog of ProgressAsyncTask. doInBackground passes the first
 * item to resolveIntent, which asks IntentResolver for an intent and logs the outcome.
 * onPostExecute hands the result to deliverIntent. An intent that carries the
 * REQUEST_AR_PERMISSION extra waits for the augmented-reality permission through
 * PermissionGrantedCallback before startIntent runs; any other intent starts at once.
 */
package de.mirorix.navigation;

import android.content.Intent;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionType;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.util.Logger;

public class NavigationIntentTask extends ProgressAsyncTask {

    public NavigationIntentTask(BaseActivity context) {
        super(context);
    }

    @Override
    protected void onDialogCancelled() {
        // Cancelling the dialog cancels the task with interruption, so AsyncTask skips
        // onPostExecute and no activity is started.
        cancel(true);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return resolveIntent((NavigationItem[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverIntent((Intent) result);
    }

    protected Intent resolveIntent(NavigationItem... items) {
        // Precondition: at least one item must be passed, and only the first one is resolved.
        NavigationItem item = items[0];
        String uri = item.getUri();
        Intent intent = IntentResolver.getIntent(getActivity(), uri, item.getTitle());
        if (intent != null) {
            Logger.debug(getClass(), "trying to start activity " + intent.toUri(0) + " for uri " + uri);
        } else {
            Logger.debug(getClass(), "no intent found for uri " + uri);
        }
        return intent;
    }

    protected void deliverIntent(Intent intent) {
        // The superclass post-execute handling runs first. A null intent, meaning no match for the
        // URI, stops here and nothing is started.
        super.onPostExecute(intent);

        if (intent != null) {
            if (intent.hasExtra("REQUEST_AR_PERMISSION")) {
                getActivity().requestPermission(PermissionType.AUGMENTED_REALITY, new PermissionGrantedCallback(this, intent));
            } else {
                startIntent(intent);
            }
        }
    }

    final void startIntent(Intent intent) {
        try {
            // The ACTIVITY_RESULT_KEY extra also serves as the request code for
            // startActivityForResult.
            if (intent.hasExtra("ACTIVITY_RESULT_KEY")) {
                getActivity().startActivityForResult(intent, intent.getIntExtra("ACTIVITY_RESULT_KEY", 0));
            } else {
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure to start, such as no activity matching the intent, shows a long toast
            // instead of propagating.
            Toast.makeText(getActivity(), R.string.no_activity_found_msg, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
