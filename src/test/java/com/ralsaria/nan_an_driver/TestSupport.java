/*
 * Common fixture code for the Robolectric tests. backend clears the app's static singletons by
 * reflection and resets the server's data, so each test starts like a fresh process. waitFor,
 * settle and idleFor move the main looper forward so that answers from HTTP threads get handled.
 * The other helpers log in through the real login screen, click views, read toasts and spoken
 * text, and feed push broadcasts in the form the push SDKs deliver them. Call backend before any
 * login, and log in before anything that needs the token.
 */
package com.ralsaria.nan_an_driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralsaria.nan_an_driver.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the tests: the backend stand-in, waiting for answers, logging in. */
public final class TestSupport {
    /**
     * Credentials of the seeded driver; RunningAllotWrapperTest also reads this driver's tracks by
     * PHONE.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** The app's singletons outlive Robolectric's application between tests: drop them. */
    private static final String[] SINGLETONS = {"PreferenceHelper", "DutyManager", "AMapLocationWrapper",
            "RunningAllotWrapper", "NotificationHelper", "GpsLocationWrapper", "SysParamsManager", "TTSWrapper",
            "push.MessageManager", "push.PushClient", "util.GpsLogUtil", "util.TTSController",
            "util.SharedPreferenceUtils", "util.ImageDownloader"};

    /**
     * Loads each named class from the app package and sets to null every static field whose type
     * is the class itself or a SharedPreferences type, so the next getInstance builds a fresh
     * object. A name that no longer resolves throws IllegalStateException, and every test that
     * calls backend fails.
     */
    private static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName("com.ralsaria.nan_an_driver." + name);
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    // also the SharedPreferences that SharedPreferenceUtils keeps from an earlier application
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && (field.getType() == type
                            || field.getType().getName().startsWith("android.content.SharedPreferences"))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the backend stand-in (once per JVM) with its seed data, and gives the app a fresh start. */
    public static BackendServer backend() {
        resetSingletons();
        BackendServer server = BackendServer.start();
        // reset restores the seed data even when start returned a server that was already running.
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds; the HTTP answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second budget; each round idles the looper and then sleeps 20 ms so that other
        // threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and falls through to the final check.
                break;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Waits until no HTTP request of the app is in flight and its answer has been handled. */
    public static void settle() {
        try {
            // Reads the private static executor of HttpUtils; the call fails here if the field is
            // renamed or is not a ThreadPoolExecutor.
            java.lang.reflect.Field field = com.ralsaria.nan_an_driver.util.HttpUtils.class.getDeclaredField("executor");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            // An active count of zero means no request task is running at that moment.
            waitFor(() -> pool.getActiveCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs the callbacks that the finished requests posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span, so delayed posts such as Jumper's hops fire.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Logs the seeded driver in through the login screen and returns it. */
    public static LoginActivity login(String phone, String password) {
        // login does not wait for the server's answer; loginDriver does.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_tv_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_tv_password)).setText(password);
        click(activity, R.id.login_login);
        return activity;
    }

    public static void loginDriver() {
        login(PHONE, PASSWORD);
        // The token appears only after the login request has succeeded.
        waitFor(() -> MyApplication.getInstance().getToken() != null);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so the assertion catches
        // a button that does nothing.
        assertTrue(view.performClick());
    }

    /** Text of the last message ToastHelper popped up, or null. */
    public static String shownMessage() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view is expected to be a TextView.
        return popup == null ? null : ((android.widget.TextView) popup.getContentView()).getText().toString();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A push message as the server sends it; data is written with ' for ". */
    public static String pushMessage(String type, String flag, String data) {
        // pushMessage("x", "1", "'id':5") gives {"type":"x","flag":"1","data":{"id":5}}; every '
        // in all three parts becomes ".
        return ("{'type':'" + type + "','flag':'" + flag + "'" + (data == null ? "" : ",'data':{" + data + "}") + "}").replace('\'', '"');
    }

    /** Does the Getui server's part: the broadcast GetuiReceiver reads (it waits 2 s before handling). */
    public static void getuiPush(String message) {
        Intent intent = new Intent("com.igexin.sdk.action.GETUI_APP").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The payload is sent as bytes in the platform's default charset.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra("action", 10001).putExtra("payload", message.getBytes()));
        idleFor(2000);
    }

    /** Does the JPush SDK's part: a custom message broadcast. */
    public static void jpushPush(String message) {
        Intent intent = new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, message));
        // The JPush receiver handles the broadcast on the main looper, so a plain idle is enough.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts spoken through the speech stand-in since the last TextToSpeech was made. */
    public static java.util.List<String> spoken() {
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Returns an empty list when the app has never created a TextToSpeech.
        return tts == null ? java.util.List.of() : shadowOf(tts).getSpokenTextList();
    }
}
