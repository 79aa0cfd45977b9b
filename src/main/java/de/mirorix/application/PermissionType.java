/*
 * Names the permission sets the app requests together, maps each to Android manifest permission
 * strings and, for most, to a message resource shown on some denials. PermissionRequester requests
 * the strings from getPermissions and calls hasMessage and getMessageResId when a request is
 * denied. The two _OPTIONAL types ask for the same permissions as their counterparts but have no
 * message.
 */
package de.mirorix.application;

import android.Manifest;

import de.mirorix.alpregio.Saarland.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum PermissionType{

	CAMERA,
	CAMERA_SAVE_EXTERNAL,
	LOCATION,
	LOCATION_OPTIONAL,
	EXTERNAL_STORAGE,
	AUGMENTED_REALITY,
	TRACK_RECORDING,
	TRACK_RECORDING_OPTIONAL,
	;

	public List<String> getPermissions(){
		switch (this){
			// Every constant has its own case, so the break and the empty list after the switch
			// are reached only by a constant without one.
			default:break;
			case CAMERA: return Collections.singletonList(Manifest.permission.CAMERA);
			// Arrays.asList returns a fixed-size list and singletonList an immutable one, so
			// callers cannot add to the result.
			case CAMERA_SAVE_EXTERNAL: return Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			case LOCATION:return Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION);
			case LOCATION_OPTIONAL:return Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION);
			case EXTERNAL_STORAGE:return Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			case AUGMENTED_REALITY:return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
			case TRACK_RECORDING:
			case TRACK_RECORDING_OPTIONAL:
				return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return new ArrayList<> ();
	}

	public boolean hasMessage(){
		// Works because valid resource ids are positive, while getMessageResId returns 0 for "no
		// message".
		return getMessageResId() > 0;
	}

	public int getMessageResId(){
		switch (this){
			default:break;
			case CAMERA: return R.string.Keine_Verbindung_zur_Kamera_moeglich;
			case CAMERA_SAVE_EXTERNAL:return R.string.Zugriff_auf_Kamera_oder_externen_Speicher_nicht_moeglich;
			case LOCATION:return R.string.Keine_Standortermittlung_moeglich;
			case EXTERNAL_STORAGE:return R.string.Zugriff_auf_externen_Speicher_nicht_moeglich;
			case AUGMENTED_REALITY:return R.string.Zugriff_auf_Standort_oder_Kamera_nicht_moeglich_;
			case TRACK_RECORDING:return R.string.Zugriff_auf_Standort_oder_externen_Speicher_nicht_moeglich;
		}
		// LOCATION_OPTIONAL and TRACK_RECORDING_OPTIONAL end up here, so hasMessage is false for
		// them.
		return 0;
	}

}
