package de.mirorix.share;

import android.app.ProgressDialog;

import de.mirorix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Posts the content to the graph path and hands the feedback to the main thread.
 */
class FacebookShareTask implements Runnable {

    final FacebookShareManager manager;
    final FacebookShareParams params;
    /**
     * True when the post used a session that existed before; a refused post then asks for the
     * permission once more.
     */
    private final boolean askPermission;
    private final ProgressDialog progressDialog;

    FacebookShareTask(FacebookShareManager manager, FacebookShareParams params, boolean askPermission, ProgressDialog progressDialog) {
        this.manager = manager;
        this.params = params;
        this.askPermission = askPermission;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        Runnable feedback;
        try {
            String response = manager.session.request(params.getGraphPath(), params.getParams(), "POST");
            if (!new JSONObject(response).has("error")) {
                feedback = new FacebookSharedRunnable(this);
            } else if (askPermission) {
                feedback = new FacebookRetryShareRunnable(this);
            } else {
                feedback = new FacebookSendErrorRunnable(this);
            }
        } catch (IOException | JSONException e) {
            Logger.warn(getClass(), "Posting to Facebook failed: " + e.getMessage());
            feedback = new FacebookSendErrorRunnable(this);
        }
        progressDialog.dismiss();
        manager.handler.post(feedback);
    }
}
