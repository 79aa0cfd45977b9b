package de.mirorix.share;

import android.view.View;

/**
 * Forwards the read button to the host. Does nothing while the fragment is detached.
 */
class ReadTermsClickListener implements View.OnClickListener {

    final PdfGeneralTermsFragment fragment;

    ReadTermsClickListener(PdfGeneralTermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onReadTerms();
        }
    }
}
