/*
 * Runs the SMS-code flows against the stub server: registration, password reset and quick login.
 * submitWithCode fills the phone, asks for a code, waits for the sent toast, reads the code the
 * server saved for that phone, then fills code and password and submits. Callers then wait for the
 * screen to finish, and most go on to sign in through LoginTest.login to show the new credentials
 * or session work.
 */
package com.telvora.joyonetone.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.ForgetPasswordPageActivity;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.RegistActivity;
import com.telvora.joyonetone.base.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 7 and 8: register then log in; forgotten password; quick login. Codes are read from the server's store. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTest {

    /** Asks for a code on the screen, then fills in the code the server sent and submits. */
    static void submitWithCode(Activity a, String phone, String password) throws Exception {
        ((EditText) a.findViewById(R.id.phone_ed)).setText(phone);
        // The code is made on the server, so it can only be read from the smscodes table after the
        // toast confirms the send.
        a.findViewById(R.id.get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = server.store.find("smscodes", "phone", phone);
        ((EditText) a.findViewById(R.id.code_ed)).setText(String.valueOf(sent.get("code")));
        ((EditText) a.findViewById(R.id.pass_ed)).setText(password);
        // Returns without waiting for the reply; callers wait on isFinishing themselves.
        a.findViewById(R.id.submit).performClick();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link starts RegistActivity, which the test builds from that intent.
        login.findViewById(R.id.login_tv_regist).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        final Activity regist = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        submitWithCode(regist, "13900000009", "pass99");
        waitFor(regist::isFinishing);
        final Activity again = LoginTest.login("13900000009", "pass99");
        waitFor(again::isFinishing);
        // A fresh account takes its phone as user name and has no nickname yet.
        assertEquals("13900000009", TApplication.user_name);
        assertEquals("", TApplication.user_nick);
    }

    @Test
    public void forgottenPasswordThenLogInWithTheNewOne() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv_forget_pass).performClick();
        final Activity forget = Robolectric.buildActivity(ForgetPasswordPageActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Seeded user 2 gets a new password; on finishing, the reset screen starts LoginActivity.
        submitWithCode(forget, "13800000002", "newpass");
        waitFor(forget::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        final Activity again = LoginTest.login("13800000002", "newpass");
        waitFor(again::isFinishing);
        assertEquals("2", TApplication.user_id);
    }

    @Test
    public void quickLoginWithTheSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Quick login reuses ForgetPasswordPageActivity; submitting with an empty password signs
        // user 1 in with the seeded token.
        login.findViewById(R.id.fast_tv_login).performClick();
        final Activity quick = Robolectric.buildActivity(ForgetPasswordPageActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        submitWithCode(quick, "13800000001", "");
        waitFor(quick::isFinishing);
        assertEquals("1", TApplication.user_id);
        assertEquals("tok-user-1", TApplication.token);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        // No code was ever asked for here, so the made-up code fails; the refusal toast is awaited
        // and no user row with that phone may exist.
        final Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.phone_ed)).setText("13900000010");
        ((EditText) regist.findViewById(R.id.code_ed)).setText("000000x");
        ((EditText) regist.findViewById(R.id.pass_ed)).setText("pass10");
        regist.findViewById(R.id.submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store.find("users", "phone", "13900000010"));
    }
}
