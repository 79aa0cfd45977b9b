/*
 * Watches navigation in the Twitter login WebView. It shows a loading dialog for each page and
 * puts the page title into the dialog's title bar. On the callback redirect or a load error it
 * reports to the dialog's listener and ends the dialog.
 */
package de.mirorix.share;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.mirorix.util.Logger;

/**
 * WebViewClient, which monitors the URL redirect. Once it contains the special
 * protocol, it will close the dialog and forward the URL to the listener.
 */
class TwitterLoginWebViewClient extends WebViewClient {

    final TwitterLoginDialog dialog;

    TwitterLoginWebViewClient(TwitterLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info(getClass(), "Redirecting URL " + url);
        // Returning true keeps the WebView from loading the callback address itself; every other
        // URL loads normally.
        if (url.startsWith("twitterapp://connect")) {
            dialog.listener.onRedirect(url);
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	Logger.info(getClass(), "Page error: " + description);

        super.onReceivedError(view, errorCode, description, failingUrl);
        dialog.listener.onError(description);
        dialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	Logger.info(getClass(), "Loading URL: " + url);
    	
        super.onPageStarted(view, url, favicon);
        dialog.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = dialog.webView.getTitle();
        // An empty or missing title leaves the previous text, which starts as Twitter.
        if (title != null && title.length() > 0) {
            dialog.titleView.setText(title);
        }
        dialog.loadingDialog.dismiss();
    }
}
