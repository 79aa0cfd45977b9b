package de.mirorix.fragments;

/**
 * The host of a TitleInputFragment.
 */
public interface TitleInputListener {

    void onTitleEntered(String title);

    /**
     * @return false to reject the title; the dialog then stays open
     */
    boolean validateTitle(String title);

    void onTitleCancelled();
}
