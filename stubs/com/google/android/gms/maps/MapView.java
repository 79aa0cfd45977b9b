// Stand-in for com.google.android.gms.maps.MapView of Google Play services maps.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A plain view that holds one GoogleMap; getMapAsync answers at once. A tap on the view reaches
 * the map's click listeners and a drag that starts on a draggable marker moves it.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(this);
        setClickable(true);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return super.onTouchEvent(event);
    }
}
