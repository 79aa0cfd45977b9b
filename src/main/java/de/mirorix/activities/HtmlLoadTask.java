/*
 * Fetches page HTML through WebViewActivity.loadHtml in the background and shows it in the web
 * view. Relative references resolve against the app's assets, while baseUrl is passed as the
 * history URL.
 */
package de.mirorix.activities;

import android.os.AsyncTask;
import android.webkit.WebView;


final class HtmlLoadTask extends AsyncTask<String, Void, String> {

	final BaseActivity activity;
	final WebView webView;
	final String baseUrl;

	HtmlLoadTask(BaseActivity activity, WebView webView, String baseUrl) {
		this.activity = activity;
		this.webView = webView;
		this.baseUrl = baseUrl;
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchPageHtml(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showHtml(result);
	}

	protected String fetchPageHtml(String... params) {
		return WebViewActivity.loadHtml(activity, params[0]);
	}

	protected void showHtml(String pageContent) {
		// Nothing is shown once the activity is finishing. For a null result only the progress
		// indicator is hidden, since no page load follows.
		if (!activity.isFinishing()) {
			if (pageContent != null) {
				webView.loadDataWithBaseURL("file:///android_asset/", pageContent, "text/html", "UTF-8", baseUrl);
			} else {
				activity.setProgressVisible(false);
			}
		}
	}
}
