/*
 * Shows the camera picture with a layer of labels on top and keeps the labels lined up with the
 * way the device points. onCreate reads the objects from the intent and stacks the preview surface
 * under a LabelView. The surface callbacks open and release the camera, and onResume and onPause
 * register and unregister the rotation sensor. Each sensor event turns the rotation into a heading
 * in degrees and redraws the labels. The labels place each object by the difference between its
 * bearing and that heading, and a tap on a label ends the view through select.
 */
package de.mirorix.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import de.mirorix.format.FormatterFactory;
import de.mirorix.format.NumberFormatter;
import de.mirorix.location.LocationTracker;
import de.mirorix.objects.TourOrPoiParcelable;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The live view: the camera picture with a label for each object that lies in the direction the
 * device points to, with its distance. Tapping a label ends the view with the object's id as
 * "objectId".
 */
public class AugmentedReality extends Activity implements SensorEventListener, SurfaceHolder.Callback {

    /**
     * The horizontal angle the camera sees, in degrees.
     */
    private static final float FIELD_OF_VIEW = 60.0F;

    /**
     * Work matrices that each sensor event fills again: the raw rotation, the rotation after
     * remapping, and the azimuth, pitch and roll in radians.
     */
    private final float[] rotation = new float[9];
    private final float[] upright = new float[9];
    private final float[] orientation = new float[3];
    private List<TourOrPoiParcelable> objects;
    private SensorManager sensorManager;
    private Camera camera;
    private LabelView labelView;
    /**
     * Heading in degrees, from -180 to 180, written by onSensorChanged and read by onDraw; it
     * stays 0 until the first sensor event.
     */
    private float azimuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra, an empty list lets onDraw run with no labels.
        objects = getIntent().getParcelableArrayListExtra("ar_tourorpois");
        if (objects == null) {
            objects = new ArrayList<>();
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        FrameLayout root = new FrameLayout(this);
        // The FrameLayout draws later children on top, so the preview is added before the labels.
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        labelView = new LabelView(this);
        root.addView(labelView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a device without this sensor nothing is registered, so azimuth stays 0 and the labels
        // are placed as if facing north.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // open() gives null when there is no back camera, and throws when the camera is busy;
            // either way the labels still show, without a picture.
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            Logger.warn(getClass(), "no camera picture: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // camera is null when opening failed, so there is nothing to release.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // the device is held upright, looking through the camera
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, upright);
        SensorManager.getOrientation(upright, orientation);
        // orientation[0] is the azimuth in radians, e.g. 1.5708 becomes 90 (east); invalidate
        // makes onDraw use the new value.
        azimuth = (float) Math.toDegrees(orientation[0]);
        labelView.invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Called by LabelView on a tap; hands back the object's id with RESULT_OK.
     */
    final void select(TourOrPoiParcelable object) {
        Intent result = new Intent();
        result.putExtra("objectId", object.getId());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Draws the labels over the camera picture and finds the tapped one.
     */
    private class LabelView extends View {
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint box = new Paint();
        private final NumberFormatter formatter;
        /**
         * Parallel lists: hitAreas.get(i) is the box drawn for shown.get(i). Both are rebuilt on
         * each draw, so taps match what is on screen.
         */
        private final List<RectF> hitAreas = new ArrayList<>();
        private final List<TourOrPoiParcelable> shown = new ArrayList<>();

        LabelView(Context context) {
            super(context);
            text.setColor(Color.WHITE);
            text.setTextSize(DisplayConfigProvider.dpToPx(context, 14));
            box.setColor(Color.argb(160, 0, 0, 0));
            formatter = FormatterFactory.create(context).numberFormatter();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Clearing before the location check makes sure that, without a fix, old boxes no
            // longer take taps.
            hitAreas.clear();
            shown.clear();
            Location here = LocationTracker.getInstance().getLocation();
            if (here == null) {
                return;
            }
            float lineHeight = text.getTextSize() * 2;
            float y = lineHeight;
            for (TourOrPoiParcelable object : objects) {
                Location there = new Location("ar");
                there.setLatitude(object.getLatitude());
                there.setLongitude(object.getLongitude());
                // The sum stays within -360..360, and adding 540 keeps the % operand positive.
                // Example: bearing 10, azimuth 350 gives -340, then (200 % 360) - 180 = 20, so the
                // object is 20° to the right.
                float angle = here.bearingTo(there) - azimuth;
                angle = ((angle + 540) % 360) - 180;
                // Only objects within 30° to either side are drawn.
                if (Math.abs(angle) <= FIELD_OF_VIEW / 2) {
                    String label = object.getTitle() + " " + formatter.format(here.distanceTo(there));
                    float width = text.measureText(label);
                    // The angle maps linearly from -30 at the left edge to +30 at the right edge.
                    // Example: width 1080 and angle 15 give 540 + 270 = 810, less half the label's
                    // width to centre it.
                    float x = getWidth() / 2f + angle / FIELD_OF_VIEW * getWidth() - width / 2;
                    RectF area = new RectF(x - 8, y - lineHeight / 2 - 8, x + width + 8, y + 8);
                    canvas.drawRect(area, box);
                    canvas.drawText(label, x, y, text);
                    hitAreas.add(area);
                    shown.add(object);
                    // Each shown label goes one step lower, so labels with close angles do not
                    // overlap.
                    y += lineHeight + 16;
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < hitAreas.size(); i++) {
                    // The first box that holds the point wins, which is the upper one when boxes
                    // overlap.
                    if (hitAreas.get(i).contains(event.getX(), event.getY())) {
                        select(shown.get(i));
                        return true;
                    }
                }
            }
            // Taking every event, including ACTION_DOWN, is what lets the view receive the later
            // ACTION_UP.
            return true;
        }
    }
}
