/*
 * Edits one image's metadata and its primary flag. It takes the image, the primary flag and the
 * source-info flag from saved state, or else from the intent. It receives a Property result
 * through onResult, builds a licence MenuTree from it and shows an EditImageFragment built from
 * the stored image. The back key and home both compare the fragment's current values with the
 * stored ones and ask before discarding. The remove item asks for confirmation, then finishes with
 * a result that marks the image for deletion.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.EditImageFragment;
import de.mirorix.detaillist.PropertyFragment;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.framework.ProgressCallbacks;
import de.mirorix.objects.Property;

public class EditImageActivity extends BaseActivity implements ProgressCallbacks<Property> {
    private Image image;
    private boolean imageIsPrimary;
    private boolean showSourceInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Bild_bearbeiten);

        // Saved state takes precedence over the intent. showSourceInfo defaults to true in both
        // cases, imageIsPrimary to false.
        if (savedInstanceState != null) {
            image = savedInstanceState.getParcelable("image");
            imageIsPrimary = savedInstanceState.getBoolean("imageIsPrimary");
            showSourceInfo = savedInstanceState.getBoolean("showSourceInfo", true);

        } else {
            image = getIntent().getParcelableExtra("image");
            imageIsPrimary = getIntent().getBooleanExtra("imageIsPrimary", false);
            showSourceInfo = getIntent().getBooleanExtra("showSourceInfo", true);

        }

        // The check prevents a second PropertyFragment from being added after recreation.
        if (findFragment(PropertyFragment.class) == null) {
            addFragment(new PropertyFragment());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        outState.putParcelable("image", image);
        outState.putBoolean("imageIsPrimary", imageIsPrimary);
        outState.putBoolean("showSourceInfo", showSourceInfo);
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Only the release of back is handled. With an empty back stack and changed values, the
        // event is consumed and a discard dialog is shown; otherwise it passes through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0
                    && (getCurrentImage().differsFrom(image) || getCurrentPrimary() != imageIsPrimary)) {
                confirmDiscard();
            } else {
                return super.dispatchKeyEvent(event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.remove_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home follows the same rule as the back key. Without changes it falls through to the base
        // handling.
        if (isHomeItem(item)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0
                    && (getCurrentImage().differsFrom(image) || getCurrentPrimary() != imageIsPrimary)) {
                confirmDiscard();
                return true;
            }
        } else if (item.getItemId() == R.id.item_remove) {
            confirmDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onDialogResult(final int dialogId, final ActionEvent event, final Intent data) {
        switch (dialogId) {
            // 1 is the dialog opened by confirmDelete.
            case 1:
                if (event == ActionEvent.POSITIVE) {
                    deleteImageAndFinish();
                }
                return true;
            default:
                return super.onDialogResult(dialogId, event, data);
        }
    }

    /**
     * Falls back to the stored image when the fragment is missing or not resumed, so the
     * comparison then sees no change.
     */
    private Image getCurrentImage() {
        final EditImageFragment f = findFragment(EditImageFragment.class);
        return f != null && f.isResumed() ? f.collectImage() : image;
    }

    private boolean getCurrentPrimary() {
        final EditImageFragment f = findFragment(EditImageFragment.class);
        return f != null && f.isResumed() ? f.isPrimaryChecked() : imageIsPrimary;
    }

    private void confirmDiscard() {
        showYesNoDialog(R.string.Eingabe_abbrechen, R.string.Sollen_die_eingegebenen_Daten_wirklich_verworfen_werden_);
    }

    private void confirmDelete() {
        showDialog(1, AlertDialogBuilder.create()
                .setMessage(R.string.Soll_dieses_Bild_entfernt_werden_)
                .setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein));
    }

    private void deleteImageAndFinish() {
        final Intent data = new Intent();
        data.putExtra("deleteImage", true);
        // The index is -1 when the intent carried none.
        data.putExtra("imageIndex", getIntent().getIntExtra("imageIndex", -1));
        ActivityResultHelper.setResultOk(this, data);
        finish();
    }

    @Override
    public void showProgress() {
        showErrorMessage(R.string._Wird_geladen_____);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onResult(final Property result) {
        if (result != null) {
            EditImageFragment fragment;
            // The edit fragment is created only once. Later results are ignored while it exists.
            if ((fragment = findFragment(EditImageFragment.class)) == null) {
                final Bundle arguments = new Bundle();
                // A new Image built from the stored one is passed, and the stored instance remains
                // the baseline for differsFrom.
                arguments.putParcelable("image", new Image(image));
                arguments.putBoolean("imageIsPrimary", imageIsPrimary);
                arguments.putBoolean("showSourceInfo", showSourceInfo);
                arguments.putInt("imageIndex", getIntent().getIntExtra("imageIndex", -1));

                // The licence tree has a root with id 0, a "no licence" entry with id -1, then one
                // child per property with its own id.
                final MenuTree licenceTree = new MenuTree(getString(R.string.Lizenz_optional), 0);
                licenceTree.addChild(new MenuTree(getString(R.string.Keine_Lizenzangabe__Standard_), -1));
                for (final Property prop : result.getProperties()) {
                    licenceTree.addChild(new MenuTree(prop.getText(), prop.getId()));
                }

                arguments.putParcelable("menu_tree", licenceTree);

                fragment = new EditImageFragment();
                fragment.setArguments(arguments);

                showFragment(fragment);
            }
        } else {
            onEmptyResult();
        }
    }

    @Override
    public void onEmptyResult() {
        // A missing or empty result shows an error toast and closes the screen.
        Toast.makeText(this, R.string.Beim_Laden_der_Daten_trat_ein_Fehler_auf_, Toast.LENGTH_LONG).show();
        finish();
    }
}
