/*
 * Shows the scanner help page in a web view filled by the help template loader, and makes a tap on
 * that view request the camera permission that leads on to the scanner.
 */
package de.mirorix.qrcode;

import android.os.Bundle;
import android.webkit.WebView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.activities.BaseActivity;

/**
 * This activity describes the QRCODE Scanner.
 *
 */
public class QRCodeHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActivityLayout content = setContentLayout(R.layout.qrcode_help);
		setTitleResource(R.string.qrcode_help_title);

		final WebView websiteView = (WebView) content.findView(R.id.qrcodeHelpWebView);
		new HelpTemplateLoader(this, this).render(null, websiteView);
		websiteView.setOnClickListener(new HelpClickListener(this));
	}

}
