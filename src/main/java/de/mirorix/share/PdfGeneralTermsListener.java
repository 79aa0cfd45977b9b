package de.mirorix.share;

/**
 * Implemented by the activity showing the PdfGeneralTermsFragment.
 */
interface PdfGeneralTermsListener {

    void onReadTerms();

    void onTermsAccepted();

    void onTermsCancelled();
}
