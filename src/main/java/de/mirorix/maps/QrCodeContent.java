package de.mirorix.maps;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

/**
 * The text of a scanned QR code. A code can carry the position of the place it hangs at in its
 * "lat" and "lon" query parameters.
 */
public class QrCodeContent {
    private final double latitude;
    private final double longitude;

    public QrCodeContent(String content) {
        double lat = Double.NaN;
        double lon = Double.NaN;
        if (content != null) {
            try {
                final Uri uri = Uri.parse(content.trim());
                if (uri.isHierarchical()) {
                    final String latParam = uri.getQueryParameter("lat");
                    final String lonParam = uri.getQueryParameter("lon");
                    if (latParam != null && lonParam != null) {
                        lat = Double.parseDouble(latParam);
                        lon = Double.parseDouble(lonParam);
                    }
                }
            } catch (NumberFormatException e) {
                lat = Double.NaN;
                lon = Double.NaN;
            }
        }
        this.latitude = lat;
        this.longitude = lon;
    }

    public boolean hasPosition() {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    /**
     * Only for a code with a position.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
