/*
 * Turns a reverse-geocoding reply for one map point into the activity's picked address. A reply
 * whose "info" is OK fills the activity's Addr, creating it if needed, with the full address, the
 * point's coordinates, province, city, district and township. It then derives a short name, shows
 * the address and restarts the jumper on the marker view. Other replies, and the error and
 * exception callbacks, leave the address as it was.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.model.LatLng;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.util.IRequestListener;
import com.ralsaria.nan_an_driver.util.Jumper;

import org.json.JSONObject;

import java.util.regex.Pattern;

class RegeocodeListener implements IRequestListener {

    final MyAddrMapActivity activity;
    /**
     * The point that was looked up; its coordinates are stored instead of any position in the
     * reply, so the Addr keeps exactly the point the lookup was made for.
     */
    private final LatLng target;

    RegeocodeListener(MyAddrMapActivity act, LatLng target) {
        this.target = target;
        activity = act;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (json.getString("info")
                    .equalsIgnoreCase("OK")) {
                JSONObject regeocode = json
                        .getJSONObject("regeocode");
                String addr = regeocode
                        .getString("formatted_address");
                // If an Addr already exists, its fields are set in place, so a previous pick is
                // overwritten.
                if (activity.addr == null) {
                    activity.addr = new Addr();
                }
                activity.addr.setAddr(addr);
                activity.addr.setPosLat(target.latitude);
                activity.addr.setPosLon(target.longitude);
                JSONObject addressComponent = regeocode
                        .getJSONObject("addressComponent");
                activity.addr.setProvince(addressComponent
                        .getString("province"));
                activity.addr.setCity(addressComponent
                        .getString("city"));
                activity.addr.setDistrict(addressComponent
                        .getString("district"));
                // The township is stored as the street.
                activity.addr.setStreet(addressComponent
                        .getString("township"));
                // Short name: the formatted address without its administrative parts
                String name = addr;
                // Each replaceFirst removes only the first match and reads its pattern as plain
                // text, so a municipality's empty city "[]" removes nothing. The order country,
                // province, city, district, township follows how the parts lead the formatted
                // address.
                name = name
                        .replaceFirst(Pattern.quote(
                                addressComponent
                                        .getString("country")),
                                "");
                name = name
                        .replaceFirst(Pattern.quote(
                                addressComponent
                                        .getString("province")),
                                "");
                name = name
                        .replaceFirst(Pattern.quote(
                                addressComponent
                                        .getString("city")),
                                "");
                name = name
                        .replaceFirst(Pattern.quote(
                                addressComponent
                                        .getString("district")),
                                "");
                name = name
                        .replaceFirst(Pattern.quote(
                                addressComponent
                                        .getString("township")),
                                "");

                // Traced: for the address "PCDT Road 5", with a country not in the address,
                // province "P", city "C", district "D" and township "T", the name becomes "Road
                // 5".
                activity.addr.setName(name);
                activity.showMessage(addr);

                // MapTouchListener also stops the jumper on touch down; here it is replaced after
                // each successful lookup.
                if (activity.jumper != null) {
                    activity.jumper.stopThread();
                    activity.jumper = null;
                }
                activity.jumper = new Jumper(200, 15);
                activity.jumper.attachToView(activity,
                        activity.markerView, null, 1000);

                // Without this text view, the address is still shown through showMessage.
                if (activity.addressText != null) {
                    activity.addressText.setText(addr);
                }
            }
        } catch (Exception e) {
            // A missing key or malformed reply stops at the first failing get, and any fields set
            // before it keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
