package com.ralsaria.nan_an_driver.db.entity;

import com.amap.api.location.AMapLocation;

/**
 * One position of the track sent to Driver/track. Speed is in km/h, as the low-speed rules read it.
 */
public class LocationBean {
	private int id;
	private double latitude;
	private double longitude;
	private long time;
	private float speed;
	private float accuracy;
	private int locationType;

	public LocationBean() {
	}

	public LocationBean(AMapLocation location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		time = location.getTime();
		speed = location.getSpeed() * 3.6f;
		accuracy = location.getAccuracy();
		locationType = location.getLocationType();
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }
	public float getAccuracy() { return accuracy; }
	public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
	public int getLocationType() { return locationType; }
	public void setLocationType(int locationType) { this.locationType = locationType; }
}
