// Stand-in for the AMap location SDK: client options; only the interval, once-flag and address flag take effect.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private long interval = 2000;
    /**
     * needAddress starts false in this stub, whereas AMap's option starts with it true.
     */
    private boolean onceLocation, needAddress;

    public void setLocationMode(AMapLocationMode mode) {}
    public void setNeedAddress(boolean b) { needAddress = b; }
    public boolean isNeedAddress() { return needAddress; }
    public void setWifiActiveScan(boolean b) {}
    public void setMockEnable(boolean b) {}
    public void setKillProcess(boolean b) {}
    public void setLocationCacheEnable(boolean b) {}
    public void setOnceLocation(boolean b) { onceLocation = b; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setInterval(long ms) { interval = ms; }
    public long getInterval() { return interval; }
}
