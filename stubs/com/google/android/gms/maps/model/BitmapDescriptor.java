// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services maps.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * The image of a marker; made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
