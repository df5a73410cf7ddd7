// Stand-in for the AMap location SDK: a fix, an android.location.Location with AMap's extra fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private static final String GPS_PROVIDER_NAME = "gps";
    private int errorCode;
    private String province, city, district, street, streetNum, address;

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int c) { errorCode = c; }
    public String getErrorInfo() { return errorCode == 0 ? "success" : "error " + errorCode; }
    /**
     * This is always empty in this stub, whereas AMap fills it with detail text, mainly when
     * locating fails.
     */
    public String getLocationDetail() { return ""; }
    /** 1 for a satellite fix, 2 otherwise. */
    public int getLocationType() { return GPS_PROVIDER_NAME.equals(getProvider()) ? 1 : 2; }
    public String getProvince() { return province; }
    public void setProvince(String s) { province = s; }
    public String getCity() { return city; }
    public void setCity(String s) { city = s; }
    public String getDistrict() { return district; }
    public void setDistrict(String s) { district = s; }
    public String getStreet() { return street; }
    public void setStreet(String s) { street = s; }
    public String getStreetNum() { return streetNum; }
    public void setStreetNum(String s) { streetNum = s; }
    public String getAddress() { return address; }
    public void setAddress(String s) { address = s; }
}
