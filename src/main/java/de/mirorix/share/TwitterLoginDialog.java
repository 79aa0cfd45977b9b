/*
 * Shows the Twitter authorization page in a WebView below a custom title bar, sized relative to
 * the screen. TwitterLoginWebViewClient uses the package-private webView, listener, loadingDialog
 * and titleView fields to show progress and update the title. It also reports the redirect or an
 * error to the listener before dismissing the dialog.
 */
package de.mirorix.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;

/**
 * Dialog with a WebView which shows the Twitter authorization page.
 */
public class TwitterLoginDialog extends Dialog {


    WebView webView;
    TwitterAuthListener listener;
    ProgressDialog loadingDialog;
    TextView titleView;
    private LinearLayout container;
    static final FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private String url;

    public TwitterLoginDialog(Context context, String url, TwitterAuthListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web client shows this while a page loads and dismisses it when the page finishes.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setMessage(getContext().getString(R.string._Wird_geladen_____));
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // The title bar is added before the web view so it sits on top in the vertical container.
        addTitleBar();
        setupWebView();
        // size the dialog relative to the screen
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        double[] frameSize = new double[2];
        // Portrait uses 87% of the width and 82% of the height, landscape 75% of each; after
        // truncation to int, 1080x1920 gives 939x1574 and 1920x1080 gives 1440x810.
        if (display.getWidth() < display.getHeight()) {
            frameSize[0] = display.getWidth() * 0.87;
            frameSize[1] = display.getHeight() * 0.82;
        } else {
            frameSize[0] = display.getWidth() * 0.75;
            frameSize[1] = display.getHeight() * 0.75;
        }

        addContentView(container, new FrameLayout.LayoutParams((int) frameSize[0], (int) frameSize[1]));
    }

    private void addTitleBar() {
        // Removing the default title has to happen before any content is added, which is why
        // onCreate calls this before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.twitter_icon);
        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        // Draws the Twitter icon to the left of the title text.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        container.addView(titleView);
    }

    private void setupWebView() {
        // The sync manager instance has to exist before CookieManager is used on older Android
        // versions; all cookies are then removed so the page starts without an earlier login.
        CookieSyncManager.createInstance(getContext());
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // This client intercepts the callback redirect and drives the loading dialog and the
        // title.
        webView.setWebViewClient(new TwitterLoginWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setLayoutParams(matchParams);
        container.addView(webView);
    }
}
