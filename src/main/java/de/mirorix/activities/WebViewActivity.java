package de.mirorix.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.mirorix.api.ApiClient;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.util.AssetUtils;
import de.mirorix.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the page in "url": a web page, loaded in the background, or else the HTML asset of that
 * name.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setProgressVisible(false);
			}
		});
		setContentView(webView);
		String title = IntentExtras.getTitle(this);
		if (title != null) {
			setTitle(title);
		}

		String url = getIntent().getStringExtra("url");
		if (url != null) {
			setProgressVisible(true);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				new WebPageLoadTask(this, webView).execute(url);
			} else {
				new HtmlLoadTask(this, webView, "file:///android_asset/" + url).execute(url);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * @return the text of the HTML asset, or null
	 */
	static String loadHtml(BaseActivity activity, String assetPath) {
		return AssetUtils.readAsset(activity, assetPath);
	}

	/**
	 * @return the page as text, or null when it can't be loaded
	 */
	static String loadWebPage(BaseActivity activity, String url) {
		InputStream in = ApiClient.getInstance(activity).openStream(url);
		if (in == null) {
			return null;
		}
		try {
			try {
				return StreamUtils.readText(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
