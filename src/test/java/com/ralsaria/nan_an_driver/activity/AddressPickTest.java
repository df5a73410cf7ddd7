/*
 * Exercises the address picker and the map picker against the backend's place data. Each test
 * resets the backend, seeds the common or history address cache, and opens AddrSelectAMapActivity
 * with the caller's extras. It then checks the Addr the picker finishes with, the positions it
 * echoes back, and that the pick has been appended to the history cache. The map test feeds real
 * touch events to the map view and hands the map activity's result back to the picker as the
 * system would.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Address selection, picking on the map, on places of stubs/data/places.json. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Lets the marker's hop and the screen's pending layout end, so no frame is left for the next test. */
    @After
    public void tearDown() {
        idleFor(1500);
    }

    private static Addr addr(String name, double lat, double lon) {
        Addr a = new Addr();
        a.setName(name);
        // The address is the name plus a suffix, which is enough for entries to differ.
        a.setAddr(name + "路");
        a.setPosLat(lat);
        a.setPosLon(lon);
        return a;
    }

    private static void locate(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The location manager passes the simulated fix to whatever listener the app registered,
        // and idleFor lets it be handled.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idleFor(100);
    }

    /** The caller's part: starts the picker for a result with the extras it reads. */
    private static AddrSelectAMapActivity openPicker() {
        // The picker reads these extras; fromPosition and toChildPosition must come back
        // unchanged, which assertReturned checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddrSelectAMapActivity.class)
                .putExtra("clazz", MainFragmentActivity.class).putExtra("type_PLACE", 1)
                .putExtra("fromPosition", 2).putExtra("toParentPosition", 3).putExtra("toChildPosition", 4);
        return Robolectric.buildActivity(AddrSelectAMapActivity.class, intent).setup().get();
    }

    private static void assertReturned(Activity activity, String name) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(name, ((Addr) result.getSerializableExtra("addr")).getName());
        assertEquals(2, result.getIntExtra("fromPosition", -1));
        assertEquals(4, result.getIntExtra("toChildPosition", -1));
        // The history is read back from the cache, and its last entry must be the pick.
        List<Addr> history = new CacheDataUtil<Addr>().getList(ApiConstants.nncxHistoryAddressKey(), Addr[].class);
        assertEquals(name, history.get(history.size() - 1).getName());
    }

    @Test
    public void keywordSearchPickIsReturnedAndKeptInHistory() {
        // Location has to be running before the fix is simulated, or the picker has no current
        // address.
        DutyManager.getInstance().startLocation();
        locate(24.9572, 118.3800);
        new CacheDataUtil<Addr>().save(ApiConstants.commonAddressKey(), Arrays.asList(addr("公司", 24.96, 118.39)));
        AddrSelectAMapActivity activity = openPicker();
        assertEquals("南安汽车站", ((TextView) activity.findViewById(R.id.addr_current_addr_name)).getText().toString());
        // One saved common address gives one row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.addr_select_list_common)).getCount());
        // No history has been saved, so its section stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.addr_select_ll_history).getVisibility());

        ((EditText) activity.findViewById(R.id.addr_select_et_keyword)).setText("成功");
        ListView search = activity.findViewById(R.id.addr_select_list_search);
        // Typing starts a backend search, and the list fills when the answer arrives: three places
        // for this keyword.
        waitFor(() -> search.getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addr_select_ll_searchresult).getVisibility());
        // Position 2 is the third result.
        search.performItemClick(null, 2, 2);
        assertReturned(activity, "郑成功纪念馆");
    }

    @Test
    public void mapPickFollowsTheDragAndTapAndReturnsThroughThePicker() {
        new CacheDataUtil<Addr>().save(ApiConstants.nncxHistoryAddressKey(), Arrays.asList(addr("医院", 24.9633, 118.3904)));
        AddrSelectAMapActivity picker = openPicker();
        ListView history = picker.findViewById(R.id.addr_select_list_history);
        // The row's select icon, not the row itself, opens the map for that history entry.
        assertTrue(history.getChildAt(0).findViewById(R.id.select_address_iv).performClick());
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // requestCode 1 is the code the picker expects back from the map.
        assertEquals(1, started.requestCode);
        AMapAddressActivity map = Robolectric.buildActivity(AMapAddressActivity.class, started.intent).setup().get();
        TextView address = map.findViewById(R.id.address_tv);
        // The map resolves the seeded history point to its formatted address.
        waitFor(() -> "福建省泉州市南安市南安市医院".equals(address.getText().toString()));

        // the driver drags the map from the hospital to the bus station (zoom 16), then taps the government
        View mapView = map.findViewById(R.id.amapview);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Drags from (0, 400) to (489, 81), which is 489 px to the right and 319 px up.
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : 489, action == MotionEvent.ACTION_DOWN ? 400 : 81, 0));
        }
        waitFor(() -> address.getText().toString().endsWith("南安汽车站"));
        // The tap lands 294 px right of and 175 px above the centre of the map.
        float x = mapView.getWidth() / 2f + 294, y = mapView.getHeight() / 2f - 175;
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> address.getText().toString().endsWith("南安市人民政府"));
        // The camera moves to the tapped point.
        assertEquals(24.9605, map.aMap.getCameraPosition().target.latitude, 1e-4);
        click(map, R.id.tv_save);
        // type_PLACE from the picker's intent travels through the map's result.
        assertEquals(1, shadowOf(map).getResultIntent().getIntExtra("type_PLACE", -1));
        // Delivers the map's result to the picker the way the system would deliver
        // onActivityResult.
        shadowOf(picker).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertReturned(picker, "南安市人民政府");
    }

    @Test
    public void mapWithoutAddressStartsAtTheCurrentLocation() {
        DutyManager.getInstance().startLocation();
        locate(24.6447, 118.4431);
        AMapAddressActivity map = Robolectric.buildActivity(AMapAddressActivity.class).setup().get();
        // The address comes from a reverse-geocoding answer, hence the wait.
        waitFor(() -> map.addr != null);
        assertEquals("郑成功纪念馆", map.addr.getName());
        // The map's own location sits on the simulated fix.
        assertEquals(24.6447, map.aMap.getMyLocation().getLatitude(), 1e-9);
        // a municipality's reply: its city is an empty array
        new RegeocodeListener(map, new com.amap.api.maps.model.LatLng(39.9, 116.4)).onSuccess(("{'info':'OK','regeocode':{'formatted_address':'北京市东城区东华门街道天安门',"
                + "'addressComponent':{'country':'中国','province':'北京市','city':[],'district':'东城区','township':'东华门街道'}}}").replace('\'', '"'));
        assertEquals("天安门", map.addr.getName());
    }
}
