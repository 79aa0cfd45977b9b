// Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services maps.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView, kept in memory: markers, polylines, tile overlays and the camera. Nothing
 * is drawn; the camera maps the view's pixels to positions in Web Mercator, so taps on the view
 * reach the listeners: a tap on a marker counts as a tap on its info window, a tap elsewhere as a
 * map click, and a drag that starts on a draggable marker moves it.
 */
public final class GoogleMap {

    static final float MIN_ZOOM = 2.0F;
    static final float MAX_ZOOM = 21.0F;

    /** Markers within this many dp of a touch are hit. */
    private static final float TOUCH_SLOP_DP = 24.0F;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private Marker touchedMarker;
    private boolean dragging;
    private float downX;
    private float downY;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay(options, tileOverlays);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, getWidth(), getHeight(), getDensity());
    }

    /**
     * Nothing is drawn, so the camera is at its goal at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    /**
     * A bitmap of the view's size with the view drawn into it, handed over at once.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    void onTouch(MotionEvent event) {
        float slop = TOUCH_SLOP_DP * getDensity();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touchedMarker = findMarker(downX, downY, slop);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedMarker != null && touchedMarker.isDraggable()
                        && (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > slop)) {
                    if (!dragging && onMarkerDragListener != null) {
                        onMarkerDragListener.onMarkerDragStart(touchedMarker);
                    }
                    dragging = true;
                    touchedMarker.setPosition(toLatLng(event.getX(), event.getY()));
                    if (onMarkerDragListener != null) {
                        onMarkerDragListener.onMarkerDrag(touchedMarker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    touchedMarker.setPosition(toLatLng(event.getX(), event.getY()));
                    if (onMarkerDragListener != null) {
                        onMarkerDragListener.onMarkerDragEnd(touchedMarker);
                    }
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                    if (touchedMarker != null) {
                        if (onInfoWindowClickListener != null) {
                            onInfoWindowClickListener.onInfoWindowClick(touchedMarker);
                        }
                    } else if (onMapClickListener != null) {
                        onMapClickListener.onMapClick(toLatLng(event.getX(), event.getY()));
                    }
                }
                touchedMarker = null;
                dragging = false;
                break;
            default:
                break;
        }
    }

    /**
     * The marker drawn nearest to the point, if within maxDistance px; a marker's point is its
     * position.
     */
    private Marker findMarker(float x, float y, float maxDistance) {
        Marker nearest = null;
        double nearestDistance = maxDistance;
        double scale = getScale();
        double centerX = toWorldX(cameraPosition.target.longitude);
        double centerY = toWorldY(cameraPosition.target.latitude);
        for (Marker marker : markers) {
            double markerX = getWidth() / 2.0 + (toWorldX(marker.getPosition().longitude) - centerX) * scale;
            double markerY = getHeight() / 2.0 + (toWorldY(marker.getPosition().latitude) - centerY) * scale;
            double distance = Math.hypot(markerX - x, markerY - y);
            if (distance <= nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    LatLng toLatLng(float x, float y) {
        double scale = getScale();
        double worldX = toWorldX(cameraPosition.target.longitude) + (x - getWidth() / 2.0) / scale;
        double worldY = toWorldY(cameraPosition.target.latitude) + (y - getHeight() / 2.0) / scale;
        return new LatLng(toLatitude(Math.max(0, Math.min(1, worldY))), toLongitude(worldX));
    }

    /**
     * Pixels per world width: 256 dp at zoom 0, doubling with each zoom level.
     */
    private double getScale() {
        return 256.0 * getDensity() * Math.pow(2, cameraPosition.zoom);
    }

    /**
     * The view's size; before the view is laid out, the screen's.
     */
    private int getWidth() {
        return view.getWidth() > 0 ? view.getWidth() : getMetrics().widthPixels;
    }

    private int getHeight() {
        return view.getHeight() > 0 ? view.getHeight() : getMetrics().heightPixels;
    }

    private float getDensity() {
        return getMetrics().density;
    }

    private DisplayMetrics getMetrics() {
        return view.getResources().getDisplayMetrics();
    }

    /** Web Mercator: x in [0, 1) from west to east. */
    static double toWorldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator: y in [0, 1] from north to south. */
    static double toWorldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double toLongitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double toLatitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface SnapshotReadyCallback {

        void onSnapshotReady(Bitmap snapshot);
    }
}
