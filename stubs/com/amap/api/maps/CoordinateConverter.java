// Stand-in for the AMap map SDK: coordinate converter; the app only constructs it.
package com.amap.api.maps;

import android.content.Context;

public class CoordinateConverter {
    public CoordinateConverter(Context context) {}
}
