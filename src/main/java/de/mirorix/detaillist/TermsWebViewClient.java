/*
 * Routes WebView events for the terms page back to GeneralTermsFragment. Links never navigate
 * inside the WebView: http and https links open in an external viewer, and mailto links open a
 * mail app when one resolves. Links with other schemes are dropped. A load error sets the
 * fragment's loadFailed flag, and both errors and finished pages call updateVisibility.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.Logger;

/**
 * helper class to notify when the WebView has finished loading or failed.
 */
class TermsWebViewClient extends WebViewClient {
    final GeneralTermsFragment fragment;

    TermsWebViewClient(final GeneralTermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Logger.debug(this.getClass(), "loading " + url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            // Without an activity or a matching mail app, a toast is shown instead of starting an
            // intent that nothing can handle.
            if (fragment.getActivity() == null
                    || intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
                Toast.makeText(fragment.getContext(), R.string.Keine_App_zum_Versenden_von_Emails_gefunden_,
                        Toast.LENGTH_LONG).show();
            } else {
                fragment.startActivity(intent);
            }
        }
        // Returns true for every URL, handled or not, so the WebView itself never follows a link.
        return true;
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        Logger.debug(this.getClass(), "page started " + url);
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, final String description,
                                final String failingUrl) {
        Logger.debug(this.getClass(), "received error " + errorCode + ": " + description);
        // Set before updateVisibility so that the error text replaces the page.
        fragment.loadFailed = true;
        fragment.updateVisibility(webView);
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        Logger.debug(this.getClass(), "page finished " + url);
        // Also reached after an error; because loadFailed stays true, the error view remains.
        fragment.updateVisibility(webView);
    }
}
