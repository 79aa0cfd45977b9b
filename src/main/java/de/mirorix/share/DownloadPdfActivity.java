package de.mirorix.share;

import android.os.Bundle;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.GeneralTermsFragment;
import de.mirorix.detaillist.GeneralTermsListener;
import de.mirorix.framework.ConnectivityChecker;

/**
 * Downloads the PDF of a tour (extras TOURID, TOURTITLE, TOURLENGTH) once the general terms are
 * accepted and storage may be written.
 */
public class DownloadPdfActivity extends BaseActivity implements PdfGeneralTermsListener, GeneralTermsListener {

    PdfLayoutOptions layoutOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Tour_als_PDF);
        layoutOptions = new PdfLayoutOptions();

        // Both fragments come back by themselves after recreation; the download fragment is retained.
        if (savedInstanceState == null) {
            PdfDownloadFragment downloadFragment = new PdfDownloadFragment();
            downloadFragment.setArguments(getIntent().getExtras());
            addFragment(downloadFragment);
            showFragment(new PdfGeneralTermsFragment());
        }
    }

    PdfDownloadFragment getDownloadFragment() {
        return findFragment(PdfDownloadFragment.class);
    }

    /**
     * Offline the user is told so and stays on the screen.
     */
    boolean canStartDownload() {
        if (!ConnectivityChecker.isConnected(this)) {
            showMessage(R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_);
            return false;
        }
        return getDownloadFragment() != null;
    }

    @Override
    public void onReadTerms() {
        pushFragment(new GeneralTermsFragment());
    }

    /**
     * Accepted here or on the terms page.
     */
    @Override
    public void onTermsAccepted() {
        requestPermission(PermissionType.EXTERNAL_STORAGE, new PdfDownloadCallback(this));
    }

    @Override
    public void onTermsCancelled() {
        finish();
    }
}
