package de.mirorix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.mirorix.application.PermissionType;
import de.mirorix.navigation.IntentExtras;

/**
 * Shows the HTML asset in "assetPath", e.g. the introduction of a contest. A link to "resultUrl"
 * closes the screen with RESULT_OK, a link "altitudecollector:" starts the climb contest once the
 * location may be used, and web links open in the browser.
 */
public class AssetViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return openLink(url);
			}
		});
		setContentView(webView);

		String title = getIntent().hasExtra("collector_name") ? getIntent().getStringExtra("collector_name") : IntentExtras.getTitle(this);
		if (title != null) {
			setTitle(title);
		}
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("assetPath"));
	}

	/**
	 * @return true if the link was handled here
	 */
	private boolean openLink(String url) {
		if (url.equals(getIntent().getStringExtra("resultUrl"))) {
			setResult(RESULT_OK);
			finish();
		} else if (url.startsWith("altitudecollector:")) {
			requestPermission(PermissionType.LOCATION, new AltitudeCollectorLauncher(this));
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			return false;
		}
		return true;
	}
}
