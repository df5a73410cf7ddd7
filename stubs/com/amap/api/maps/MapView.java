// Stand-in for the AMap map SDK: the map view, a plain background that hands its touches to the AMap: a tap or long press as the map point under the finger, a drag as a camera move.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9E5DC);
        // Only taps, long presses and drags are handled here, with no pinch zoom or fling, unlike
        // AMap.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (map.clickListener != null) map.clickListener.onMapClick(pointUnder(e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.longClickListener != null) map.longClickListener.onMapLongClick(pointUnder(e));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                map.scrollBy(dx, dy);
                return true;
            }
        });
    }

    private LatLng pointUnder(MotionEvent e) {
        return map.fromScreen(e.getX() - getWidth() / 2.0, e.getY() - getHeight() / 2.0);
    }

    public AMap getMap() { return map; }

    /**
     * These lifecycle calls do nothing here, whereas AMap's MapView needs them forwarded to
     * create, pause and free the map.
     */
    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
        gestures.onTouchEvent(event);
        return true;
    }
}
