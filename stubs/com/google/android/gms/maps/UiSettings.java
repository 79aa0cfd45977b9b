// Stand-in for com.google.android.gms.maps.UiSettings of Google Play services maps.
package com.google.android.gms.maps;

/**
 * The switches of the map's controls and gestures; as in the real class the gestures start on,
 * the zoom controls and the location button off.
 */
public final class UiSettings {

    private boolean scrollGesturesEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
