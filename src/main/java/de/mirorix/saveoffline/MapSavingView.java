package de.mirorix.saveoffline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.maps.MapHost;
import de.mirorix.util.DisplayConfigProvider;

/**
 * Lies over the map while a map area is chosen for saving offline: a frame marks the area, the
 * map around it is dimmed. The frame keeps a margin to the edges; the height padding is added
 * above it, so that the frame stays centred on the map when the view's bottom is lifted by as
 * much.
 */
public class MapSavingView extends View {

    private static final float MARGIN_DP = 24.0F;
    private static final int DIM_COLOR = 0x66000000;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapHost map;
    private ActionMode actionMode;
    private int heightPadding;

    public MapSavingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(DIM_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayConfigProvider.dpToPx(context, 2.0F));
        framePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    /**
     * The map whose area the frame marks; its view must lie at the same place as this one.
     */
    public void setMap(MapHost map) {
        this.map = map;
    }

    public void setHeightPadding(int heightPadding) {
        this.heightPadding = heightPadding;
    }

    /**
     * Shows the frame and tells in the action mode what it is for.
     */
    public void start() {
        if (actionMode != null) {
            actionMode.setSubtitle(R.string.Der_Kartenbereich_im_Rahmen_wird_gespeichert_);
        }
        invalidate();
    }

    /**
     * The area in the frame at the map's current position; null without a ready map.
     */
    public LatLngBounds getSavingArea() {
        Rect frame = getFrame();
        LatLng northWest = map != null ? map.fromScreenLocation(new Point(frame.left, frame.top)) : null;
        LatLng southEast = map != null ? map.fromScreenLocation(new Point(frame.right, frame.bottom)) : null;
        if (northWest == null || southEast == null) {
            return null;
        }
        return new LatLngBounds(new LatLng(southEast.latitude, northWest.longitude), new LatLng(northWest.latitude, southEast.longitude));
    }

    private Rect getFrame() {
        int margin = DisplayConfigProvider.dpToPx(getContext(), MARGIN_DP);
        return new Rect(margin, margin + heightPadding, getWidth() - margin, getHeight() - margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
