package de.mirorix.share;

import android.view.View;

/**
 * Forwards the cancel button to the host. Does nothing while the fragment is detached.
 */
class CancelTermsClickListener implements View.OnClickListener {

    final PdfGeneralTermsFragment fragment;

    CancelTermsClickListener(PdfGeneralTermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onTermsCancelled();
        }
    }
}
