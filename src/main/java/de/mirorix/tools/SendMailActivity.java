package de.mirorix.tools;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.IntentExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Form mail screen. It shows the html asset named in "assetPath"; the page's form is sent
 * with method get to a "mailto:" action. The entered fields, one "name: value" a line, are added
 * below "text_template" and mailed with "subject" to the address whose string resource id is
 * "recipient". The result is RESULT_OK once the mail is sent. The header shows the title or the
 * header key that the caller passes.
 */
public class SendMailActivity extends BaseActivity implements CompletionListener {

	private SendMailTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:")) {
					send(url);
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		// a collector names itself, as on its intro page (AssetViewActivity)
		setTitle(getIntent().hasExtra("collector_name") ? getIntent().getStringExtra("collector_name") : IntentExtras.getTitle(this, R.string.app_name));
		setHeaderKey(getIntent().getStringExtra("headerKey"));

		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("assetPath"));
	}

	@Override
	public void onDestroy() {
		if (task != null) {
			task.clearListener();
		}
		super.onDestroy();
	}

	/**
	 * @param form the url of the submitted form, its fields in the query
	 */
	void send(String form) {
		StringBuilder body = new StringBuilder();
		String template = getIntent().getStringExtra("text_template");
		if (template != null) {
			body.append(template).append("\n\n");
		}
		if (form.indexOf('?') >= 0) {
			for (String field : form.substring(form.indexOf('?') + 1).split("&")) {
				int split = field.indexOf('=');
				if (split > 0) {
					body.append(decode(field.substring(0, split))).append(": ")
							.append(decode(field.substring(split + 1))).append('\n');
				}
			}
		}

		setProgressVisible(true);
		task = new SendMailTask(this);
		task.setListener(this);
		task.setMailData(getString(getIntent().getIntExtra("recipient", 0)), getIntent().getStringExtra("subject"),
				body.toString(), null);
		task.execute();
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public void onFinished() {
		runOnUiThread(new HideProgressRunnable(this));
		// the caller gets its own extras back, e.g. the game_id of the contest mail
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onItemSelected(int errorResId) {
		runOnUiThread(new HideProgressRunnable(this));
		Toast.makeText(this, errorResId, Toast.LENGTH_LONG).show();
	}
}
