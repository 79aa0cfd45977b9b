/*
 * Fetches a web page through WebViewActivity.loadWebPage in the background and loads the returned
 * markup into the web view with no base URL. Nothing happens if the activity is finishing. A null
 * page or a missing web view instead shows a long toast about the failed connection and hides the
 * progress indicator.
 */
package de.mirorix.activities;

import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;

final class WebPageLoadTask extends AsyncTask<String, Void, String> {

	final BaseActivity activity;
	final WebView webView;

	WebPageLoadTask(BaseActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchPageContent(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showPage(result);
	}

	protected String fetchPageContent(String... params) {
		return WebViewActivity.loadWebPage(activity, params[0]);
	}

	protected void showPage(String pageContent) {
		if (!activity.isFinishing()) {
			if (pageContent != null && webView != null) {
				webView.loadDataWithBaseURL(null, pageContent, "text/html", "utf-8", null);
			} else {
				Toast.makeText(activity, R.string.Es_konnte_leider_keine_Verbindung_zu_der_Webseite_hergestellt_werden_, Toast.LENGTH_LONG).show();
				activity.setProgressVisible(false);
			}
		}
	}
}
