// Stand-in for Baidu location's LocationClientOption: takes the options LocationHelper sets; the client is never started.
package com.baidu.location;

/**
 * Every setter ignores its value, so none of these options takes effect.
 */
public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	public void setLocationMode(LocationMode mode) {}
	public void setCoorType(String type) {}
	public void setScanSpan(int span) {}
	public void setIsNeedAddress(boolean b) {}
	public void setIsNeedLocationDescribe(boolean b) {}
	public void setNeedDeviceDirect(boolean b) {}
	public void setLocationNotify(boolean b) {}
	public void setIgnoreKillProcess(boolean b) {}
	public void setIsNeedLocationPoiList(boolean b) {}
	public void SetIgnoreCacheException(boolean b) {}
	public void setOpenGps(boolean b) {}
	public void setIsNeedAltitude(boolean b) {}
	public void setProdName(String name) {}
	public void setPriority(int p) {}
}
