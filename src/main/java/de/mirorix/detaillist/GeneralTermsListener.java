package de.mirorix.detaillist;

/**
 * Implemented by the Activity showing the GeneralTermsFragment, to act upon
 * events triggered by this fragment.
 */
public interface GeneralTermsListener {
    /**
     * Called when the AGB have been accepted.
     */
    void onTermsAccepted();
}
