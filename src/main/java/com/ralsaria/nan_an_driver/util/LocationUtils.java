package com.ralsaria.nan_an_driver.util;

import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;
import com.ralsaria.nan_an_driver.db.entity.LocationBean;

/**
 * Helpers for distances between fixes, compass labels and choosing between fixes. All distances
 * are in metres.
 */
public class LocationUtils {

    /**
     * Earth radius in metres. Every distance below is scaled by it, so changing it rescales every
     * result.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    // 判断位置新旧的时间阈值：30秒
    private static final int CHECK_INTERVAL = 1000 * 30;

    /**
     * 根据经纬度，计算两点间距离
     */
    public static double gps2m(Location from, Location to) {
        double radLat1 = (from.getLatitude() * Math.PI / 180.0);
        double radLat2 = (to.getLatitude() * Math.PI / 180);

        double a = radLat1 - radLat2;
        double b = (from.getLongitude() - to.getLongitude()) * Math.PI / 180.0;
        // Haversine central angle in radians. For two points 0.001° of latitude apart on one
        // meridian it is about 1.745e-5 rad, or about 111.32 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to 4 decimal places (0.1 mm), e.g. 111.3194908 becomes 111.3195.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


    /**
     * 根据经纬度，计算两点间距离
     */
    public static double gps2m(LocationBean from, LocationBean to) {
        double s = 0.0;
        // If either bean is null the result is 0.0, the same as for two identical points.
        if (from != null && to != null) {
            double radLat1 = (from.getLatitude() * Math.PI / 180.0);
            double radLat2 = (to.getLatitude() * Math.PI / 180);

            double a = radLat1 - radLat2;
            double b = (from.getLongitude() - to.getLongitude()) * Math.PI / 180.0;
            s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
            s = s * EARTH_RADIUS;
            s = Math.round(s * 10000) / 10000.0;
        }
        return s;
    }

    /**
     * 根据经纬度，计算两点间距离
     */
    public static double getDistance(LatLng a, LatLng b) {
        // Same formula on AMap LatLng values. A null argument throws NullPointerException.
        double radLat1 = (a.latitude * Math.PI / 180.0);
        double radLat2 = (b.latitude * Math.PI / 180);

        double i = radLat1 - radLat2;
        double j = (a.longitude - b.longitude) * Math.PI / 180.0;
        double d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(i / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(j / 2), 2)));
        d = d * EARTH_RADIUS;
        d = Math.round(d * 10000) / 10000.0;
        return d;
    }

    /**
     * 计算方位
     */
    public static String d2str(double bearing) {
        // Comparisons are exact, so only bearings of exactly 0, 90, 180 or 270 get the cardinal
        // labels. Negative values, 360 and above, and NaN fall through to "未知".
        if (bearing == 0) {
            return "正北";
        }

        if (bearing > 0 && bearing < 90) {
            return "东北";
        }

        if (bearing == 90) {
            return "正东";
        }

        if (bearing > 90 && bearing < 180) {
            return "东南";
        }

        if (bearing == 180) {
            return "正南";
        }

        if (bearing > 180 && bearing < 270) {
            return "西南";
        }

        if (bearing == 270) {
            return "正西";
        }

        if (bearing > 270 && bearing < 360) {
            return "西北";
        }

        return "未知";
    }

    /**
     * Builds bit flags: 2 when both coordinates are non-zero, 4 for negative latitude, 8 for
     * negative longitude. Bit 1 is never set here.
     */
    public static int composeStatus(Location loaction) {
        int status = 0;
        // A zero on either axis leaves bit 2 clear, even if the other coordinate is valid.
        if (loaction.getLongitude() != 0.0 && loaction.getLatitude() != 0.0) {
            status |= 2;
        }

        if (loaction.getLatitude() < 0.0) {
            status |= 4;
        }

        if (loaction.getLongitude() < 0.0) {
            status |= 8;
        }

        return status;
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {

        // With no previous fix any new fix wins. location itself must not be null.
        if (currentBestLocation == null) {
            return true;
        }

        // Times are in milliseconds, so CHECK_INTERVAL is 30000 ms.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > CHECK_INTERVAL;
        final boolean isSignificantlyOlder = timeDelta < -CHECK_INTERVAL;
        final boolean isNewer = timeDelta > 0;

        // if it's been more than 30 seconds since the current location, use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than 30 seconds older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // Accuracy is a radius in metres, so larger means worse. The cast truncates, so 5.6 vs 5.0
        // gives 0 and counts as neither more nor less accurate.
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        // A fix more than 200 m worse is rejected even when it is newer and from the same
        // provider.
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // A more accurate fix wins even when it is older, as long as it is within 30 seconds.
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    public static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        return provider1 == null ? provider2 == null : provider1.equals(provider2);
    }


    /**
     * Only coordinates are set on a GPS-provider fix. Float inputs limit precision to roughly a
     * metre at large longitudes.
     */
    public static Location getLocation(float lat, float lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

}
