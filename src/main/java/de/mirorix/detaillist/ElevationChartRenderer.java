/*
 * Parses a space-separated line of "lng,lat,alt" points into coordinate, elevation and
 * running-distance arrays, then scales those distances to the given tour length. It draws a white
 * bitmap as wide as the screen and hands the elevations and distances to
 * StatisticsImageRenderer.drawProfile for the band between two text strips. Labels for the lowest
 * and highest altitude and the length go on the edges, and each waypoint gets a vertical mark at
 * the point of the line nearest to it. All work lives in locals of the single static call, so
 * calls share no state.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.format.NumberFormatter;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;

/**
 * Draws the elevation profile of a tour over its length, with its lowest and highest altitude and
 * its length written at the edges and its waypoints marked where the line passes nearest to them.
 */
public class ElevationChartRenderer {

    private static final int HEIGHT_DP = 160;
    private static final int TEXT_DP = 12;

    /**
     * @param geometry  the line as "lng,lat,alt" points separated by spaces
     * @param length    the length of the tour in m
     * @param waypoints the waypoints, each with its name as the extra "title"
     */
    public static Bitmap render(Context context, String geometry, double length, ArrayList<Location> waypoints) {
        String[] points = geometry.trim().split(" ");
        double[] lat = new double[points.length];
        double[] lng = new double[points.length];
        double[] elevations = new double[points.length];
        double[] distances = new double[points.length];
        // The bounds start crossed so the first altitude sets both; if no point has an altitude
        // they stay crossed, and the altitude labels below are skipped.
        double minElevation = Double.MAX_VALUE;
        double maxElevation = -Double.MAX_VALUE;
        // One-element buffer reused for every Location.distanceBetween call, which writes the
        // distance in metres into index 0.
        float[] step = new float[1];
        for (int i = 0; i < points.length; i++) {
            String[] values = points[i].split(",");
            lng[i] = Double.parseDouble(values[0]);
            lat[i] = Double.parseDouble(values[1]);
            // A point without a third value gets NaN, which is kept out of the bounds but still
            // passed to drawProfile.
            elevations[i] = values.length > 2 ? Double.parseDouble(values[2]) : Double.NaN;
            if (!Double.isNaN(elevations[i])) {
                minElevation = Math.min(minElevation, elevations[i]);
                maxElevation = Math.max(maxElevation, elevations[i]);
            }
            if (i > 0) {
                Location.distanceBetween(lat[i - 1], lng[i - 1], lat[i], lng[i], step);
                // distances[0] stays 0 and each later entry is the running sum, e.g. steps of 100
                // m and 50 m give 0, 100, 150.
                distances[i] = distances[i - 1] + step[0];
            }
        }
        // The measured line is stretched to the tour's length.
        double measured = distances[points.length - 1];
        // E.g. measured 1500 m and length 1800 m scale each value by 1.2, so 750 becomes 900; the
        // measured > 0 guard skips the division for a single point or identical points, leaving
        // all distances 0.
        for (int i = 0; measured > 0 && i < points.length; i++) {
            distances[i] = distances[i] / measured * length;
        }

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = DisplayConfigProvider.dpToPx(context, HEIGHT_DP);
        int textSize = DisplayConfigProvider.dpToPx(context, TEXT_DP);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(DisplayConfigProvider.dpToPx(context, 2));
        line.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Two text heights are reserved above the chart for the top altitude and waypoint titles,
        // and the same below for the bottom labels; e.g. 160 dp height and 12 dp text leave a
        // chart from 24 dp to 136 dp.
        int chartTop = textSize * 2;
        StatisticsImageRenderer.drawProfile(canvas, line, elevations, distances, 0, chartTop, width, height - chartTop * 2);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(ContextCompat.getColor(context, R.color.dark_gray));
        text.setTextSize(textSize);
        // Copies the text paint's colour and size, with a 1 px stroke for the waypoint lines.
        Paint marker = new Paint(text);
        marker.setStrokeWidth(1);

        NumberFormatter formatter = NumberFormatter.create(context);
        if (minElevation <= maxElevation) {
            canvas.drawText(formatter.formatNeverScaleDown(maxElevation), 0, textSize, text);
            canvas.drawText(formatter.formatNeverScaleDown(minElevation), 0, height - textSize / 2, text);
        }
        String lengthText = formatter.format(length);
        // Right-aligned by subtracting the measured text width from the bitmap width.
        canvas.drawText(lengthText, width - text.measureText(lengthText), height - textSize / 2, text);

        for (Location waypoint : waypoints) {
            String title = waypoint.getExtras() != null ? waypoint.getExtras().getString("title") : null;
            int nearest = 0;
            float nearestDistance = Float.MAX_VALUE;
            // Linear search over all points by straight-line distance; with several equally near
            // points the first wins.
            for (int i = 0; i < points.length; i++) {
                Location.distanceBetween(waypoint.getLatitude(), waypoint.getLongitude(), lat[i], lng[i], step);
                if (step[0] < nearestDistance) {
                    nearest = i;
                    nearestDistance = step[0];
                }
            }
            // E.g. a nearest point at 900 m of 1800 m on a 1080 px bitmap gives x = 540; a zero
            // length puts every mark at the left edge.
            float x = length > 0 ? (float) (distances[nearest] / length * width) : 0;
            canvas.drawLine(x, chartTop, x, height - chartTop, marker);
            if (title != null) {
                // The title is pulled left so it ends at the right edge at most, and sits in the
                // upper text strip.
                canvas.drawText(title, Math.min(x, width - text.measureText(title)), chartTop - textSize / 2, text);
            }
        }
        return bitmap;
    }
}
