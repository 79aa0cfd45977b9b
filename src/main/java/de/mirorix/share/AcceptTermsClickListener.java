package de.mirorix.share;

import android.view.View;

/**
 * Forwards the accept button to the host. Does nothing while the fragment is detached.
 */
class AcceptTermsClickListener implements View.OnClickListener {

    final PdfGeneralTermsFragment fragment;

    AcceptTermsClickListener(PdfGeneralTermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onTermsAccepted();
        }
    }
}
