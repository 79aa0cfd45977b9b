/*
 * Starts the system camera with an output file from PhotoStorage and returns that file's URI as
 * its result. The file path is kept in the instance state, so a recreated activity reuses it and
 * waits for the camera result instead of launching the camera again. On success, the photo may
 * also be added to the gallery, depending on the photo settings and storage permission.
 */
package de.mirorix.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.PhotoStorage;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.framework.ConnectivityChecker;
import de.mirorix.image.MediaStoreHelper;

import java.io.File;
import java.util.Locale;

/**
 * Ruft die Kamera auf und liefert die Adresse des aufgenommenen Bildes zurück.
 */
public class CameraActivity extends Activity {

	private Uri photoUri;
	private File photoFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
			photoUri = Uri.fromFile(photoFile);
			return;
		}

		photoFile = PhotoStorage.createPhotoFile();
		if (photoFile != null) {
			photoUri = Uri.fromFile(photoFile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

	        startActivityForResult(intent, 5);
		} else {
			Toast.makeText(this, R.string.Keine_SD_Karte_gefunden_,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null)
			outState.putString("photoFile", photoFile.getAbsolutePath());
	}

	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The request code is not checked, since this activity starts only one activity for a
		// result.
		if (ActivityResultHelper.isOk(resultCode)) {
			if (AppConfig2.getPhotoSettings().isSaveToGalleryEnabled()) {
				if (photoFile.exists()) {
					if (ConnectivityChecker.hasStoragePermission(this)) {
						MediaStoreHelper.addToGallery(this, photoFile);
					} else {
						Toast.makeText(this, getString(R.string.Unter_Fotos_speichern) + ": " + getString(R.string.Berechtigung_erforderlich) + ". " + getString(R.string.Zugriff_auf_externen_Speicher_nicht_moeglich), Toast.LENGTH_LONG).show();
					}
				}
			}

			Intent intent = new Intent();
			// On API 16 and later the URI is normalized before it is returned; for example, an
			// upper-case scheme is lowered.
			if (Build.VERSION.SDK_INT >= 16)
				intent.setDataAndNormalize(photoUri);
			else
				intent.setData(photoUri);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
}
