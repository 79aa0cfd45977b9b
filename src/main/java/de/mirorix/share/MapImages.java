/*
 * Renders a tour's points into a fixed-size PNG. create deletes the old file and computes the
 * bounding box of the points. It then scales the box to fit inside the margins, shrinking
 * longitudes by the cosine of the middle latitude. Finally it draws the path and a start dot and
 * saves the bitmap to the file from getImageFile.
 */
package de.mirorix.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.PhotoStorage;
import de.mirorix.image.MediaStoreHelper;
import de.mirorix.maps.MapZoomTarget;
import de.mirorix.objects.DetailedTourOrPoi;

import java.io.File;
import java.util.List;

/**
 * The map image attached when a tour is shared: the tour's line drawn to fit the image, its start
 * marked. One file in the photo storage, replaced on each share.
 */
class MapImages {

    /**
     * Image size in pixels; MARGIN stays free on each side.
     */
    private static final int WIDTH = 1024;
    private static final int HEIGHT = 768;
    private static final int MARGIN = 48;

    static File getImageFile(Activity activity) {
        return new File(PhotoStorage.getDirectory(activity), activity.getString(R.string.Karte) + ".png");
    }

    /**
     * Without a line no file is written, so an older one is only deleted.
     */
    static void create(Activity activity, DetailedTourOrPoi tour) {
        // Deleted first so a skipped drawing leaves no stale image.
        File file = getImageFile(activity);
        if (file.exists()) {
            file.delete();
        }
        List<LatLng> points = new MapZoomTarget(tour).getPoints();
        if (points.size() < 2) {
            return;
        }

        // The start values lie beyond every real coordinate, so the first point replaces them.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // a degree of longitude is shorter than one of latitude by the cosine of the latitude
        double xFactor = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        // The floor of 1e-9 avoids a division by zero when the tour is a pure north-south or
        // east-west line.
        double width = Math.max((maxLng - minLng) * xFactor, 1e-9);
        double height = Math.max(maxLat - minLat, 1e-9);
        // For a box 0.1 wide and 0.05 high, scale = min(928 / 0.1, 672 / 0.05) = 9280, so the line
        // spans 928 by 464 pixels, with left = 48 and top = 152.
        double scale = Math.min((WIDTH - 2 * MARGIN) / width, (HEIGHT - 2 * MARGIN) / height);
        double left = (WIDTH - width * scale) / 2;
        double top = (HEIGHT - height * scale) / 2;

        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float x = (float) (left + (points.get(i).longitude - minLng) * xFactor * scale);
            // Latitude grows northwards but canvas y grows downwards, hence the offset from
            // maxLat.
            float y = (float) (top + (maxLat - points.get(i).latitude) * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(activity, R.color.colorAccent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        // A filled circle of radius 12 marks the first point, placed as in the path loop.
        canvas.drawCircle((float) (left + (points.get(0).longitude - minLng) * xFactor * scale),
                (float) (top + (maxLat - points.get(0).latitude) * scale), 12, paint);

        MediaStoreHelper.saveBitmap(bitmap, file);
    }
}
