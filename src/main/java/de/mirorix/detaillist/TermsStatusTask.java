/*
 * Checks in the background that the terms URL answers with HTTP 200 before the WebView loads it.
 * doInBackground returns the response code and uses 500 for a malformed URL or an I/O failure.
 * onPostExecute loads the page on 200; otherwise it flags the fragment as failed and updates its
 * views.
 */
package de.mirorix.detaillist;

import android.webkit.WebView;

import de.mirorix.framework.LoadingAsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class TermsStatusTask extends LoadingAsyncTask<Void, Integer> {
    final GeneralTermsFragment fragment;
    private String url;
    private WebView webView;

    public TermsStatusTask(final GeneralTermsFragment fragment, final WebView webView, final String url) {
        this.fragment = fragment;
        this.webView = webView;
        this.url = url;
    }

    @Override
    protected Integer doInBackground(final Void[] params) {
        int responseCode;
        URL url = null;
        try {
            url = new URL(this.url);
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        }

        if (url != null) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                responseCode = conn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                // The value 500 stands for any local failure, so onPostExecute handles it like a
                // server error.
                responseCode = 500;
            } finally {
                if (conn != null) {
                    // The connection is closed whether or not reading the code succeeded.
                    conn.disconnect();
                }
            }
        } else {
            responseCode = 500;
        }
        return responseCode;
    }

    @Override
    protected void onPostExecute(final Integer responseCode) {
        super.onPostExecute(responseCode);

        // Only exactly 200 counts; a 404 or 503, for example, also shows the error text.
        if (responseCode != null && responseCode == 200) {
            webView.loadUrl(url);
        } else {
            fragment.loadFailed = true;
            fragment.updateVisibility(webView);
        }
    }
}
