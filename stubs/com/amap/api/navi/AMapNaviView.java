// Stand-in for the AMap navigation SDK: the navigation view, a plain background with no buttons.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9E5DC);
    }

    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    /**
     * The listener is dropped, so no button events ever arrive, unlike AMap.
     */
    public void setAMapNaviViewListener(AMapNaviViewListener l) {}
}
