/*
 * Walks the forgotten-password flow from the login screen's link, through ForgetPassActivity and
 * ResetPassActivity, and then logs in with the new password. The server issues the verification
 * code and keeps the password. So the test reads the code with server.code(PHONE) and checks the
 * stored pwd directly. The code is checked only when the reset is submitted, which is why a wrong
 * code still opens ResetPassActivity and fails there.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
    }

    /**
     * Sets the field's text directly, with no key events; id must name a TextView.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void codeFromServerResetsThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_tv_findPass);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPassActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class, intent).setup().get();
        View getCode = forget.findViewById(R.id.forgetpass_btn_getcode);
        TextView time = (TextView) forget.findViewById(R.id.forgetpass_tv_time);

        // A number with ten digits is refused locally with invalid_phone, and the get-code button
        // stays enabled.
        type(forget, R.id.forgetpass_et_phone, "1380000000");
        click(forget, R.id.forgetpass_btn_getcode);
        idleFor(100);
        assertEquals(forget.getString(R.string.invalid_phone), shownMessage());
        assertTrue(getCode.isEnabled());
        // A well-formed number the server does not know gets the server's own refusal, and the
        // button is enabled again.
        type(forget, R.id.forgetpass_et_phone, "13800009999");
        click(forget, R.id.forgetpass_btn_getcode);
        waitFor(() -> "该手机号未注册".equals(shownMessage()));
        assertTrue(getCode.isEnabled());

        type(forget, R.id.forgetpass_et_phone, PHONE);
        click(forget, R.id.forgetpass_btn_getcode);
        // Once a code is sent, the countdown label reads 60s and the button stays disabled.
        waitFor(() -> "60s".equals(time.getText().toString()));
        assertFalse(getCode.isEnabled());
        String code = server.code(PHONE);
        assertNotNull(code);
        // 62 s of idle time covers the 60 s countdown with margin; afterwards the button is back
        // and the label is hidden.
        idleFor(62000);
        assertTrue(getCode.isEnabled());
        assertEquals(View.INVISIBLE, time.getVisibility());

        // The forget screen passes even a wrong code on to ResetPassActivity; the refusal only
        // comes from the server on reset.
        type(forget, R.id.forgetpass_et_code, "wrong");
        click(forget, R.id.forgetpass_btn_submit);
        Intent reset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), reset.getComponent().getClassName());
        ResetPassActivity wrong = Robolectric.buildActivity(ResetPassActivity.class, reset).setup().get();
        type(wrong, R.id.resetpass_et_pwd, "abcdef");
        type(wrong, R.id.resetpass_et_pwd_confirm, "abcdef");
        click(wrong, R.id.resetpass_btn_submit);
        waitFor(() -> "验证码错误".equals(shownMessage()));
        // The failed reset must leave the stored password unchanged.
        assertEquals(PASSWORD, server.driver(PHONE).get("pwd").asText());

        // The same ForgetPassActivity is reused with the real code, starting a second reset
        // screen.
        type(forget, R.id.forgetpass_et_code, code);
        click(forget, R.id.forgetpass_btn_submit);
        ResetPassActivity right = Robolectric.buildActivity(ResetPassActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
        type(right, R.id.resetpass_et_pwd, "abcdef");
        type(right, R.id.resetpass_et_pwd_confirm, "abcdef");
        click(right, R.id.resetpass_btn_submit);
        // Polls because the login intent appears only after the reset reply; each poll consumes
        // one started intent and checks it.
        waitFor(() -> {
            Intent next = shadowOf(right).getNextStartedActivity();
            return next != null && next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // A token appearing after logging in with "abcdef" shows the new password was stored.
        login("13800000001", "abcdef");
        waitFor(() -> MyApplication.getInstance().getToken() != null);
    }
}
