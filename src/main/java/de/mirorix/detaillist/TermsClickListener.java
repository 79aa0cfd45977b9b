/*
 * Accept-button handler that notifies the terms fragment's listener and does nothing while the
 * fragment has no listener attached.
 */
package de.mirorix.detaillist;

import android.view.View;

class TermsClickListener implements android.view.View.OnClickListener {
    final GeneralTermsFragment fragment;

    TermsClickListener(final GeneralTermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.listener != null) {
            fragment.listener.onTermsAccepted();
        }
    }
}
