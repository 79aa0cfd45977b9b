package de.mirorix.tools;

import android.content.Intent;

import de.mirorix.application.PermissionGrantedListener;

/**
 * With the location permission the collector service is started, once the intro is closed, and
 * the screen binds to it.
 */
class LocationPermissionCallback implements PermissionGrantedListener {
	final ContentCollectorActivity activity;

	LocationPermissionCallback(ContentCollectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted() {
		if (activity.isCollectorReady()) {
			if (!ContentCollectorService.running) {
				Intent service = new Intent(activity, ContentCollectorService.class);
				service.putExtra("collector_name", activity.getIntent().getStringExtra("collector_name"));
				service.putExtra("collector_uri", activity.getIntent().getStringExtra("collector_uri"));
				activity.startService(service);
			}
			if (activity.collectorConnection == null) {
				activity.collectorConnection = new ServiceConnectionHandler(activity);
			}
			activity.bindCollectorService();
		}
	}
}
