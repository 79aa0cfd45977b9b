/*
 * Shows the terms page for the app language in a WebView, with an accept button. onCreateView
 * starts with only the progress view visible, and TermsStatusTask probes the URL; on HTTP 200 the
 * WebView loads the page and TermsWebViewClient reports when it finishes or fails. Every path ends
 * in updateVisibility, which reads the shared loadFailed flag to show either the page and button
 * or the error text. An accept click notifies the GeneralTermsListener that onAttach takes from
 * the context.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.util.Logger;

public class GeneralTermsFragment extends Fragment {

    /**
     * listener that is notified when the AGB have been accepted by the user.
     */
    GeneralTermsListener listener;
    /**
     * indicates if the terms loading process was started but failed.
     */
    boolean loadFailed;
    private View progressView;
    private View errorView;
    private View acceptButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_general_terms, container, false);

        // Starts in the loading state: the progress view is visible, and the accept button and
        // error text stay hidden until updateVisibility runs.
        progressView = view.findViewById(R.id.general_terms_progress);
        progressView.setVisibility(View.VISIBLE);

        acceptButton = view.findViewById(R.id.confirm_button);
        acceptButton.setVisibility(View.GONE);

        errorView = view.findViewById(R.id.general_terms_error_text);
        errorView.setVisibility(View.GONE);

        WebView webView = (WebView) view.findViewById(R.id.general_terms_webview);
        webView.setWebViewClient(new TermsWebViewClient(this));
        // TermsClickListener does nothing while no listener is attached.
        acceptButton.setOnClickListener(new TermsClickListener(this));

        // check that the URL is valid
        new TermsStatusTask(this, webView, getTermsUrl()).execute();
        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // If the context lacks the interface, the problem is only logged and listener stays null,
        // so accept clicks are ignored.
        if (context instanceof GeneralTermsListener) {
            this.listener = (GeneralTermsListener) context;
        } else {
            Logger.error(getClass(), context.getClass().toString()
                    + " does not implement IGeneralTermsAcceptedListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    private String getTermsUrl() {
        // Any language other than "de" gets the English page; for example, "fr" resolves to the
        // base URL plus mobile/en/agb.html.
        return AppSettings.getInstance().getLanguage().equals("de")
                ? AppSettings.getTermsBaseUrl() + "mobile/de/agb.html"
                : AppSettings.getTermsBaseUrl() + "mobile/en/agb.html";
    }

    /**
     * Runs after a failed status check and again on each WebView finish or error. Nothing shown
     * resets loadFailed, so once it is set, later calls keep showing the error.
     */
    final void updateVisibility(final WebView webView) {
        progressView.setVisibility(View.GONE);
        // Passing key_hide_accept as true keeps the accept button in its initial hidden state
        // whatever the load result.
        if (getArguments() == null || !getArguments().getBoolean("key_hide_accept", false)) {
            acceptButton.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
        }
        errorView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        if (webView != null) {
            webView.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
        }
    }

}
