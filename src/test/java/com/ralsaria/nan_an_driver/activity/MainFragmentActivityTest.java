/*
 * Drives MainFragmentActivity after a login. It covers tab switching, push-id binding, broadcasts
 * for network loss and location errors, leaving through the back key, and returning to login on an
 * expired token. The helpers main, list, rows and clickYes are public and static so other tests
 * can open the main screen the same way and read the tab lists. setUp clears the static
 * MyApplication.isExiting flag before each test, since one test here drives a full exit.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralsaria.nan_an_driver.AMapLocationWrapper;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.view.IndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        MyApplication.isExiting = false;
    }

    /** Logs the seeded driver in and opens the main screen it is sent to, with the home list loaded. */
    public static ActivityController<MainFragmentActivity> main() {
        loginDriver();
        // nextStarted() here is the intent the login started, so the main screen gets the same
        // intent the app would give it.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class, nextStarted()).setup();
        // Waiting for at least one home row ensures the first page has arrived before settle()
        // lets the duplicate request finish.
        waitFor(() -> rows(controller.get(), R.id.fragment_homepage) > 0);
        // the home tab asks for its first page twice at start; a late answer would undo a later refresh
        settle();
        return controller;
    }

    public static ListView list(Activity activity, int tab) {
        // Every tab holds a view with id list, so the lookup is scoped to the tab's container
        // first.
        return (ListView) activity.findViewById(tab).findViewById(R.id.list);
    }

    public static int rows(Activity activity, int tab) {
        // The cast assumes the list adapter is wrapped in a HeaderViewListAdapter; the wrapped
        // adapter's count excludes header and footer views.
        return ((HeaderViewListAdapter) list(activity, tab).getAdapter()).getWrappedAdapter().getCount();
    }

    public static void clickYes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns true only when a click listener ran, so this also proves the yes
        // button is wired.
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.yes).performClick());
    }

    @Test
    public void showsHomeFirstBindsPushAndSwitchesTabs() {
        MainFragmentActivity activity = main().get();
        // At start the home tab is shown and the publish tab is hidden.
        assertFalse(activity.getFragmentManager().findFragmentById(R.id.fragment_homepage).isHidden());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_publish).isHidden());
        // push id bound, system parameters fetched, the newer version offered
        waitFor(() -> server.driver(PHONE).get("binds").size() == 1);
        // The bound user_id must equal this device's JPush registration id.
        assertEquals(JPushInterface.getRegistrationID(activity), server.driver(PHONE).get("binds").get(0).get("user_id").asText());
        waitFor(() -> SysParamsManager.getInstance().getSysParams().getMin_withdraw() == 100f);
        // The newer version is offered as an AlertDialog that becomes visible.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        IndicatorView indicator = (IndicatorView) activity.findViewById(R.id.indicator);
        // Child 1 of the indicator is the second tab; clicking it hides home, shows publish and
        // loads its five rows.
        assertTrue(indicator.getChildAt(1).performClick());
        idleFor(100);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_homepage).isHidden());
        assertFalse(activity.getFragmentManager().findFragmentById(R.id.fragment_publish).isHidden());
        assertEquals(1, indicator.getCurIndicator());
        waitFor(() -> rows(activity, R.id.fragment_publish) == 5);
    }

    @Test
    public void networkAndLocationBroadcastsShowDialogs() {
        MainFragmentActivity activity = main().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info the connectivity receiver sees no connection; the original
        // info is kept to restore later.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idleFor(100);
        // The message is compared verbatim, including its surrounding spaces.
        assertEquals("  无法连接网络，请检查网络设置   ", ((TextView) activity.dialog.findViewById(R.id.my_alert_dialog_msg_id)).getText().toString());
        clickYes();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
        // back online: the alias and the push id are bound again
        waitFor(() -> server.driver(PHONE).get("binds").size() == 1);
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> server.driver(PHONE).get("binds").size() == 2);
        // Going back online also clears the activity's dialog field.
        assertNull(activity.dialog);

        // The error code is set before the broadcast is sent; the action is "com.jjcx.ErrorCode"
        // joined directly to the package name.
        AMapLocationWrapper.lastErrorCode = 12;
        activity.sendBroadcast(new Intent("com.jjcx.ErrorCode" + activity.getPackageName()));
        idleFor(100);
        assertEquals(activity.getString(R.string.str_location_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_alert_dialog_msg_id)).getText().toString());
        clickYes();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Yes opens this app's own details page in system settings.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void backGoesOffDutyAndExits() {
        // The driver starts on duty with work_status 1, so the exit path must set it to 0 on the
        // server.
        server.driver(PHONE).with("detail").put("work_status", 1);
        MainFragmentActivity activity = main().get();
        // Allows every permission but turns System.exit into a SecurityException, so the exit
        // cannot end the test JVM; the finally block removes it again.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(noExit);
        try {
            // The back key is consumed and shows the exit prompt instead of closing at once.
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(activity.getString(R.string.str_exit_prompt),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_alert_dialog_msg_id)).getText().toString());
            clickYes();
            waitFor(activity::isFinishing);
        } finally {
            System.setSecurityManager(null);
        }
        // After the exit the server shows the driver off duty and the app's activity list is
        // empty.
        assertEquals(0, server.driver(PHONE).get("detail").get("work_status").asInt());
        assertTrue(MyApplication.activities.isEmpty());
    }

    @Test
    public void expiredTokenLeadsBackToLogin() {
        MainFragmentActivity activity = main().get();
        // A token the server rejects; the tab click below makes a request with it.
        PreferenceHelper.getInstance().putString("token", "expired");
        // a tab's own request (MyFragment)
        ((IndicatorView) activity.findViewById(R.id.indicator)).getChildAt(1).performClick();
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(MyApplication.getInstance().isLogin());
        // a request with its own listener (RequestListener)
        PreferenceHelper.getInstance().putString("token", "expired");
        assertTrue(activity.findViewById(R.id.work_btn).performClick());
        // Polls through started intents until one targets LoginActivity, since other intents may
        // come first.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // The rejected request leaves the server's work_status at 0.
        assertEquals(0, server.driver(PHONE).get("detail").get("work_status").asInt());
    }
}
