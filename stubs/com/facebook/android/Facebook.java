// Stands in for the Facebook class of the old Facebook Android SDK: sign-in and Graph API calls go to the app's own server.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A session with the Graph API. The server is the app's own ("facebook/" below the URL of its
 * string resource server_base_url); the token it hands out is kept here and sent with each request.
 */
public class Facebook {

    private final String appId;
    private String serverUrl;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /**
     * True while a token is held that has not expired; 0 as expiry means it never expires.
     */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * Signs in for the permissions in the background. The listener hears the end on the main
     * thread, after the token is kept.
     */
    public void authorize(Activity activity, String[] permissions, int requestCode, final DialogListener listener) {
        bind(activity);
        final Bundle parameters = new Bundle();
        parameters.putString("client_id", appId);
        parameters.putString("scope", join(permissions));
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final JSONObject answer = new JSONObject(post("oauth/access_token", parameters));
                    if (answer.has("error")) {
                        final FacebookError error = new FacebookError(answer.getJSONObject("error").optString("message"));
                        result = new Runnable() {
                            @Override
                            public void run() {
                                listener.onFacebookError(error);
                            }
                        };
                    } else {
                        final Bundle values = new Bundle();
                        values.putString("access_token", answer.getString("access_token"));
                        values.putString("expires_in", answer.optString("expires_in", "0"));
                        setAccessToken(values.getString("access_token"));
                        setAccessExpiresIn(Long.parseLong(values.getString("expires_in")));
                        result = new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(values);
                            }
                        };
                    }
                } catch (IOException | JSONException | NumberFormatException e) {
                    final DialogError error = new DialogError(e.getMessage());
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    };
                }
                handler.post(result);
            }
        }).start();
    }

    /**
     * The sign-in here starts no other app, so no activity result carries a token.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A Graph API request with the session's token; the server's answer as text, also when it
     * reports an error.
     */
    public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
        final Bundle all = new Bundle(parameters);
        all.putString("access_token", accessToken);
        return openUrl(graphPath, all, httpMethod);
    }

    String getAccessToken() {
        return accessToken;
    }

    long getAccessExpires() {
        return accessExpires;
    }

    void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Seconds from now; 0 means the token does not expire.
     */
    void setAccessExpiresIn(long expiresInSeconds) {
        accessExpires = expiresInSeconds == 0 ? 0 : System.currentTimeMillis() + expiresInSeconds * 1000;
    }

    void setAccessExpires(long expires) {
        accessExpires = expires;
    }

    /**
     * Takes the server's URL from the app's string resource server_base_url, unless the app's
     * preference of that name names another one (as the app does).
     */
    void bind(Context context) {
        final int id = context.getResources().getIdentifier("server_base_url", "string", context.getPackageName());
        final String url = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getString("server_base_url", context.getString(id));
        serverUrl = (url.endsWith("/") ? url : url + "/") + "facebook/";
    }

    private String post(String path, Bundle parameters) throws IOException {
        return openUrl(path, parameters, "POST");
    }

    private String openUrl(String path, Bundle parameters, String method) throws IOException {
        final StringBuilder query = new StringBuilder();
        for (String key : parameters.keySet()) {
            final String value = parameters.getString(key);
            if (value != null) {
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        final boolean post = "POST".equals(method);
        final URL url = new URL(serverUrl + path + (post ? "" : "?" + query));
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                final OutputStream out = connection.getOutputStream();
                try {
                    out.write(query.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            final InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String join(String[] values) {
        final StringBuilder joined = new StringBuilder();
        for (String value : values) {
            joined.append(joined.length() > 0 ? "," : "").append(value);
        }
        return joined.toString();
    }

    // Stands in for Facebook.DialogListener of the old Facebook Android SDK.
    /**
     * Hears the end of a sign-in; called on the main thread.
     */
    public static interface DialogListener {

        /**
         * Signed in; the values hold "access_token" and "expires_in".
         */
        public abstract void onComplete(Bundle values);

        public abstract void onFacebookError(FacebookError error);

        public abstract void onError(DialogError error);

        /**
         * The user cancelled.
         */
        public abstract void onCancel();
    }
}
