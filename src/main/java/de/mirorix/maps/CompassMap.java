/*
 * Shows a compass whose needle points north, with the current location as text below it.
 * Accelerometer and magnetic field readings are combined into a rotation matrix, and its azimuth
 * turns the needle drawn by the nested view. Location updates from the coarse tracker fill in the
 * coordinate line. Every callback writes a field of the view and invalidates it, so the next draw
 * uses the latest values. resume registers both sensors and the location listener, and pause
 * removes all of them, so the two calls must come in pairs.
 */
package de.mirorix.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;

import de.mirorix.format.CoordinateFormatter;
import de.mirorix.location.LocationObserver;
import de.mirorix.location.LocationTracker;
import de.mirorix.util.DisplayConfigProvider;

/**
 * The layer of the compass screen: a needle turned to north by the device's heading
 * (accelerometer and magnetic field) and the coordinates of the current location. It follows
 * the sensors and the location between resume and pause.
 */
public class CompassMap implements SensorEventListener, LocationObserver {

    private final SensorManager sensorManager;
    private final CompassView view;
    private final CoordinateFormatter formatter;
    /**
     * Last reading of each sensor, null until its first event; the heading is computed only once
     * both are set.
     */
    private float[] gravity;
    private float[] geomagnetic;

    public CompassMap(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        view = new CompassView(context);
        formatter = CoordinateFormatter.create(context);
    }

    public View getView() {
        return view;
    }

    /**
     * Null shows no coordinates.
     */
    public void setLocation(Location location) {
        // A null location clears the text, and the coordinate line is then skipped in onDraw.
        view.coordinates = location != null ? formatter.formatLocation(location) : null;
        view.invalidate();
    }

    public void resume() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        LocationTracker.getInstance().addCoarseListener(this);
    }

    public void pause() {
        sensorManager.unregisterListener(this);
        LocationTracker.getInstance().removeCoarseListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the system may reuse the event and its values array for later
            // readings.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings give no usable orientation, for
        // example in free fall; the needle then keeps its last angle.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians, from -π to π, with 0 at magnetic north;
            // facing east gives π/2, which becomes 90 degrees.
            view.azimuth = (float) Math.toDegrees(orientation[0]);
            view.invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
    }

    @Override
    public void onLocationSettled(Location location) {
        setLocation(location);
    }

    /**
     * Draws the needle in the middle, red half to north, and the coordinates below it.
     */
    static class CompassView extends View {

        float azimuth;
        String coordinates;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path needle = new Path();

        CompassView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(DisplayConfigProvider.dpToPx(context, 16.0F));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            // For a 1080 x 1920 view, the center is 540/960, each half is 378 long and 47.25 wide
            // at its base.
            float length = Math.min(centerX, centerY) * 0.7f;
            float width = length / 8;
            // Only the needle is rotated; restore keeps the coordinate text upright.
            canvas.save();
            // Turning by minus the heading keeps the red tip on north: at 90 (facing east) the
            // canvas turns 90 degrees counter-clockwise, so the tip points left.
            canvas.rotate(-azimuth, centerX, centerY);
            drawHalf(canvas, centerX, centerY, width, centerY - length, Color.RED);
            drawHalf(canvas, centerX, centerY, width, centerY + length, Color.WHITE);
            canvas.restore();
            if (coordinates != null) {
                paint.setColor(Color.BLACK);
                // The baseline sits one text height above the bottom edge.
                canvas.drawText(coordinates, centerX, getHeight() - paint.getTextSize(), paint);
            }
        }

        private void drawHalf(Canvas canvas, float centerX, float centerY, float width, float tipY, int color) {
            // The single path is reused for both halves, so the previous outline is cleared first.
            needle.reset();
            needle.moveTo(centerX - width, centerY);
            needle.lineTo(centerX, tipY);
            needle.lineTo(centerX + width, centerY);
            needle.close();
            paint.setColor(color);
            canvas.drawPath(needle, paint);
        }
    }
}
