package de.mirorix.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import de.mirorix.alpregio.Saarland.R;

/**
 * Manager to support Facebook sharing.
 * General steps:
 * When a share command is received, check whether a session exists. If yes,
 * share the content. If no, request a permission, which will result in either
 * sharing or cancellation feedback.
 */
public class FacebookShareManager {

    Context context;
    Handler handler;
    com.facebook.android.Facebook session;
    FacebookSessionCallback callback;
    private Activity activity;
    private static final String[] PERMISSIONS = new String[]{"publish_actions"};

    public FacebookShareManager(Activity act) {
        this.context = act;
        this.activity = act;
        String appId = context.getString(R.string.facebook_id);
        this.session = new com.facebook.android.Facebook(appId);
        this.callback = new FacebookSessionCallback(this);
        if (!com.facebook.android.SessionStore.restore(session, context)) {
            com.facebook.android.SessionStore.clear(context);
        }
        com.facebook.android.SessionEvents.addAuthListener(callback);
        // The Handler binds to the Looper of the constructing thread, so the manager must be
        // created on a thread that has one.
        handler = new Handler();
    }

    /**
     * Shares a tour on Facebook. Depending on the permission, either the content
     * is posted immediately or the permission dialog is opened.
     */

    public void share(FacebookShareParams params) {
        // If session.isSessionValid() is true, the content is posted right away. Otherwise it is stored and
        // permission is requested first.
        if (session.isSessionValid()) {
            shareWithProgress(params, true);
        } else {
            requestPermissionAndShare(params);
        }
    }

    /**
     * Stores the shared item and requests a permission. This results in the Permission Requested dialog
     * and eventually in a callback to FacebookSessionCallback, which will then call shareWithProgress
     * to finish the sharing process.
     */
    final void requestPermissionAndShare(FacebookShareParams params) {
        // The params must be stored before the request so that FacebookSessionCallback has them
        // once permission arrives.
        callback.setPendingShare(params);
        requestPublishPermission();
    }

    /**
     * Requests a publish permission to share content on Facebook. Considers the context, whether
     * it comes from a class which can listen to Facebook login or cancellation.
     */
    final void requestPublishPermission() {

        // Only activities that implement ListenerInterface get the PublishPermissionRequest result
        // listener; others still get the permission request.
        if (activity instanceof ListenerInterface) {
            ((ListenerInterface) activity).setResultListener(new PublishPermissionRequest(this));
        }

        session.authorize(activity, PERMISSIONS, 8004, new FacebookLoginListener(this));
    }

    /**
     * Actually shares the content on the given posting path while showing a progress dialog.
     */
    final void shareWithProgress(FacebookShareParams params, boolean askPermission) {

        // Runs on the calling thread; the dialog object is passed on to FacebookShareTask.
        ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string._Verarbeite_____), true);
        progressDialog.show();
        // Start share in a separate thread in order to keep UI responsive
        new Thread(new FacebookShareTask(this, params, askPermission, progressDialog)).start();
    }

    final void unregisterSession() {
        // Called by the success and error runnables once a share attempt has ended.
        com.facebook.android.SessionEvents.removeAuthListener(callback);
    }

}
