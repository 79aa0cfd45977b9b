/*
 * Renders a full-screen-wide bitmap of fixed height with the route's outline drawn in a square on
 * the left and its elevation profile in the remaining space on the right. render sizes the bitmap
 * and paint, decodes the polyline into "lng,lat" text and hands each part its own rectangle. Each
 * drawing method scales its data into the rectangle it is given and returns without drawing when
 * there is too little data.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.DisplayConfigProvider;

/**
 * Draws the statistics picture of a planned route: the route's shape on the left, its elevation
 * profile over the distance on the right.
 */
class StatisticsImageRenderer {

    /**
     * The bitmap height in dp; it is also the side of the square that holds the shape.
     */
    private static final int HEIGHT_DP = 120;

    /**
     * @param encodedPolyline the route in Google's encoded polyline format
     * @param elevations      the altitude of each point, NaN where unknown
     * @param distances       the distance of each point from the start
     */
    static Bitmap render(Context context, String encodedPolyline, double[] elevations, double[] distances) {
        int height = DisplayConfigProvider.dpToPx(context, HEIGHT_DP);
        // With a screen 1080 px wide and a height of 360 px, the shape gets x 0 to 360 and the
        // profile x 360 to 1080, 720 px wide.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(DisplayConfigProvider.dpToPx(context, 2));
        line.setColor(ContextCompat.getColor(context, R.color.colorAccent));

        drawShape(canvas, line, BoundingBoxUtils.decode(encodedPolyline), 0, 0, height, height);
        drawProfile(canvas, line, elevations, distances, height, 0, width - height, height);
        return bitmap;
    }

    /**
     * The points as "lng,lat" pairs separated by spaces, fitted into the square.
     */
    private static void drawShape(Canvas canvas, Paint paint, String points, float left, float top, float width, float height) {
        String[] pairs = points.trim().split(" ");
        if (pairs.length < 2) {
            return;
        }
        double[] lng = new double[pairs.length];
        double[] lat = new double[pairs.length];
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        for (int i = 0; i < pairs.length; i++) {
            String[] values = pairs[i].split(",");
            lng[i] = Double.parseDouble(values[0]);
            lat[i] = Double.parseDouble(values[1]);
            minLng = Math.min(minLng, lng[i]);
            maxLng = Math.max(maxLng, lng[i]);
            minLat = Math.min(minLat, lat[i]);
            maxLat = Math.max(maxLat, lat[i]);
        }
        // One span for both axes keeps the outline's proportions; the 1e-9 floor prevents a
        // division by zero when all points coincide.
        double span = Math.max(Math.max(maxLng - minLng, maxLat - minLat), 1e-9);
        // A 10% margin per side: for a 360 px square the margin is 36 and the drawing area 288 px.
        float margin = width * 0.1f;
        float size = width - 2 * margin;
        Path path = new Path();
        for (int i = 0; i < pairs.length; i++) {
            float x = left + margin + (float) ((lng[i] - minLng) / span * size);
            // Latitude is subtracted from the bottom because canvas y grows downwards, so north
            // stays up.
            float y = top + height - margin - (float) ((lat[i] - minLat) / span * size);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Points without an altitude are skipped.
     */
    static void drawProfile(Canvas canvas, Paint paint, double[] elevations, double[] distances, float left, float top,
                                    float width, float height) {
        double minElevation = Double.MAX_VALUE;
        double maxElevation = -Double.MAX_VALUE;
        for (double elevation : elevations) {
            if (!Double.isNaN(elevation)) {
                minElevation = Math.min(minElevation, elevation);
                maxElevation = Math.max(maxElevation, elevation);
            }
        }
        double length = distances.length > 0 ? distances[distances.length - 1] : 0;
        // Returns when no altitude is known (min stays above max) or when the last distance is not
        // positive.
        if (minElevation > maxElevation || length <= 0) {
            return;
        }
        // A floor of 1 metre avoids dividing by zero, so a flat route draws along the bottom
        // margin.
        double range = Math.max(maxElevation - minElevation, 1);
        float margin = height * 0.1f;
        Path path = new Path();
        boolean started = false;
        // The loop stops at the shorter of the two arrays.
        for (int i = 0; i < elevations.length && i < distances.length; i++) {
            if (!Double.isNaN(elevations[i])) {
                float x = left + (float) (distances[i] / length * width);
                // Example: height 360 and altitudes 200 to 400 give margin 36, and 300 m lands at
                // top + 360 - 36 - 0.5 * 288 = top + 180.
                float y = top + height - margin - (float) ((elevations[i] - minElevation) / range * (height - 2 * margin));
                // NaN points were skipped above, so the line joins straight across gaps in the
                // altitude data.
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
        }
        canvas.drawPath(path, paint);
    }
}
