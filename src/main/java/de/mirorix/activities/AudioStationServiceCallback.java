/*
 * Runs once a location permission request has been answered. With permission, it binds
 * LocalService through a new LocalServiceConnection that carries proximity alerts for the given
 * audio stations and their notification icon. Without permission, it shows a toast from a string
 * resource.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PermissionResult;
import de.mirorix.application.PermissionResultListener;
import de.mirorix.location.LocalService;
import de.mirorix.location.LocalServiceConnection;
import de.mirorix.location.ProximityAlertConfig;

import java.util.Set;

class AudioStationServiceCallback implements PermissionResultListener {

    final DetailedDataLoadTask owner;
    /**
     * The set is handed unchanged to ProximityAlertConfig, so its element type is decided by
     * whoever builds this callback.
     */
    final Set audioStations;

    AudioStationServiceCallback(DetailedDataLoadTask detaileddataloadtask, Set set)
    {
        owner = detaileddataloadtask;
        audioStations = set;
    }

    @Override
    public void onPermissionResult(PermissionResult permissionresult)
    {
        if(permissionresult.hasLocationPermission())
        {
            ProximityAlertConfig proximityalertconfig = new ProximityAlertConfig(audioStations);
            proximityalertconfig.setIcon(R.drawable.ic_notify_reached_audio_station);
            // The connection is stored on the activity before binding, so the activity keeps the
            // same object that is passed to bindService.
            owner.activity.locationConnection = new LocalServiceConnection(owner.activity, proximityalertconfig);
            Intent intent = new Intent(owner.activity, LocalService.class);
            owner.activity.bindService(intent, owner.activity.locationConnection, 1);
        } else
        {
            com.c.b.BackgroundExecutor.showToast(owner.activity, R.string.Interaktive_Mitteilungen_deaktiviert_);
        }
    }
}
