/*
 * Covers the splash-to-login hand-off and LoginActivity against the backend server. The cases are
 * a good login, a password the server rejects, and empty fields refused before any request. The
 * login(...) helper returns the screen after submitting. Results are read from MyApplication
 * state, the shown message and the queue of started intents.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
    }

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The splash starts the login screen only after 3000 ms of idle time.
        idleFor(3000);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void seededDriverLogsInAndReachesMainScreen() {
        LoginActivity activity = login(PHONE, PASSWORD);
        // The login completes asynchronously, so app state is read only once the screen has
        // finished.
        waitFor(activity::isFinishing);
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(PHONE, app.getLoginName());
        assertEquals(PASSWORD, app.getLoginPassword());
        // A non-null real name shows the driver detail was fetched as part of logging in.
        assertNotNull(app.getDriverDetail().getReal_name());
        // A successful login also starts MyService.
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Intent main = nextStarted();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        // the next login screen is prefilled from what was saved
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.login_tv_phone)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        LoginActivity activity = login(PHONE, "000000");
        waitFor(() -> shownMessage() != null);
        // The server's own error text is shown, no token is stored and the login screen stays
        // open.
        assertEquals("手机号或密码错误", shownMessage());
        assertNull(MyApplication.getInstance().getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutRequest() {
        // Each empty field gets its own local message; the second login(...) builds a new screen,
        // and the first is used only to resolve the string.
        LoginActivity activity = login("", PASSWORD);
        idleFor(100);
        assertEquals(activity.getString(R.string.str_login_phone_empty), shownMessage());
        login(PHONE, "");
        idleFor(100);
        assertEquals(activity.getString(R.string.str_login_password_empty), shownMessage());
        // A null token shows neither attempt reached a successful login.
        assertNull(MyApplication.getInstance().getToken());
    }
}
