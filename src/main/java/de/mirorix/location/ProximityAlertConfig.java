/*
 * Settings and state for one proximity alert: the POIs to watch, the accuracy a fix must reach,
 * the trigger radius, the notification text and icon, and an optional callback. LocalService reads
 * these, removes reached POIs from the set and calls notifyPoi for each.
 */
package de.mirorix.location;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

public class ProximityAlertConfig {
	/**
	 * The caller's set is stored as given, and LocalService removes entries from it as they are
	 * reached.
	 */
	private Set<TourOrPoi> pois;
	private int maxAccuracy;
	private int radius;
	private String contentText;
	private int icon;
	private boolean enabled;
	private LocationCallback listener;

	public ProximityAlertConfig(Set<TourOrPoi> set) {
		pois = set;
		// Defaults are 150 m maximum accuracy, a 50 m radius, and notifications enabled.
		maxAccuracy = 150;
		radius = 50;
		enabled = true;
	}

	public void setListener(LocationCallback locationCallback) {
		this.listener = locationCallback;
	}

	/**
	 * Disabling suppresses only the notification; notifyPoi still reaches the listener.
	 */
	public void disable() {
		enabled = false;
	}

	public void setContentText(String string) {
		contentText = string;
	}

	public void setIcon(int i) {
		icon = i;
	}

	public boolean hasPois() {
		return pois != null && pois.size() > 0;
	}

	public Set<TourOrPoi> getPois() {
		return pois;
	}

	public int getMaxAccuracy() {
		return maxAccuracy;
	}

	public int getRadius() {
		return radius;
	}

	public String getContentText() {
		return contentText;
	}

	public int getIcon() {
		return icon;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Does nothing when no listener was set.
	 */
	public void notifyPoi(TourOrPoi poi) {
		if (listener != null) {
			listener.onPoiReached(poi);
		}
	}

	public void setRadius(int i) {
		radius = i;
	}

}
