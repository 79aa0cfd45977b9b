package de.mirorix.tools;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionGrantedListener;
import de.mirorix.application.PermissionType;
import de.mirorix.bundles.ImageList;
import de.mirorix.detaillist.PhotoSelectionFragment;
import de.mirorix.location.LocationFoundCallback;
import de.mirorix.location.LocationRequester;
import de.mirorix.views.DialogBuilder;
import de.mirorix.views.OnLocationSelectedListener;

import java.util.ArrayList;

/**
 * Reports a damaged way or signpost: after the intro the user takes photos while the location is
 * determined; sending asks for a comment and hands photos, location and comment to the mail app.
 * The extra "game_id" names the contest the report belongs to, if any.
 */
public class ShortcomingsDetectiveActivity extends BaseActivity implements ShortcomingsListener, PermissionGrantedListener,
        LocationFoundCallback, OnLocationSelectedListener {

    private String location;
    private String comment;
    private ImageList images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Wegeschaden_melden);
        if (savedInstanceState == null) {
            showFragment(new ShortcomingsDetectiveFragment());
        }
    }

    @Override
    public void onNextClicked() {
        pushFragment(new PhotoSelectionFragment());
        getSupportFragmentManager().executePendingTransactions();
        supportInvalidateOptionsMenu();
        requestPermission(PermissionType.LOCATION, this);
    }

    @Override
    public void onPermissionGranted() {
        LocationRequester requester = new LocationRequester(this);
        requester.setCallback(this);
        requester.requestLocation();
    }

    @Override
    public void onLocationFound(Location location) {
        if (location != null) {
            this.location = getHelperForActivity().coordinateFormatter().formatLocation(location);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_menu, menu);
        return true;
    }

    /**
     * Sending is offered on the photo page only.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.send_menu_item).setVisible(getSupportFragmentManager().getBackStackEntryCount() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send_menu_item) {
            DialogBuilder.create(this, this).setTitle(R.string.Kurzbeschreibung).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The comment entered for the report.
     */
    @Override
    public void onLocationSelected(String text) {
        PhotoSelectionFragment photos = findFragment(PhotoSelectionFragment.class);
        String locationText = location != null ? location : getString(R.string.Keine_Standortermittlung_moeglich);
        onImagesReady(locationText, text, photos != null ? photos.getImages() : new ImageList());
    }

    /**
     * The photos are copied for the mail app; showCopiedImages then opens it.
     */
    @Override
    public void onImagesReady(String location, String comment, ImageList list) {
        this.location = location;
        this.comment = comment;
        this.images = list;
        new ImageCopyTask(this, this, R.string._Wird_geladen_____, getIntent().getStringExtra("game_id")).execute(list);
    }

    /**
     * Opens the mail app with the copied photos attached; the photos taken for the report are then
     * deleted and the screen closes.
     */
    void showCopiedImages(String gameId, ArrayList<Uri> uris) {
        Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.shortcomings_email_address)});
        mail.putExtra(Intent.EXTRA_SUBJECT, gameId != null ? AppSettings.getMailSubject(gameId) : getString(R.string.Wegeschaden_melden));
        mail.putExtra(Intent.EXTRA_TEXT, location + "\n\n" + comment);
        mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (mail.resolveActivity(getPackageManager()) != null) {
            startActivity(mail);
            new Thread(new ImageCleanupRunnable(this, images)).start();
            finish();
        } else {
            Toast.makeText(this, R.string.Keine_App_zum_Versenden_von_Emails_gefunden_, Toast.LENGTH_LONG).show();
        }
    }
}
