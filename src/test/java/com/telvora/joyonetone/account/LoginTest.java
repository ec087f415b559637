/*
 * Drives the login screen against the stub server started by ServerTest and checks the session it
 * leaves behind: the static fields on TApplication, the token saved in SPCache, and the profile
 * shown on the account screen. The login helper fills both fields and clicks the login button,
 * then hands back the still-open screen so callers can wait on isFinishing, which a handled
 * successful reply brings about. Other tests in the package reuse that helper to sign in through
 * the real screen.
 */
package com.telvora.joyonetone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.MyAccuntActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.login.Data;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: log in with phone and password; the session and the profile survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    /**
     * Returns right after the click, because the reply arrives later on OkHttp's threads; callers
     * must use waitFor before checking anything the server decides.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_ed_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.login_ed_pass)).setText(password);
        a.findViewById(R.id.login_tv_login).performClick();
        return a;
    }

    @Test
    public void loginKeepsTheSessionAcrossARestart() throws Exception {
        // Seeded user 1 with password 123456; waitFor keeps running the main looper until the
        // screen finishes, which shows the reply was handled.
        final Activity a = login("13800000001", "123456");
        waitFor(a::isFinishing);
        assertEquals("1", TApplication.user_id);
        assertEquals("tok-user-1", TApplication.token);
        assertEquals("小美", TApplication.user_nick);
        assertEquals("设计师", TApplication.user.getOccupation());
        assertEquals("tok-user-1", SPCache.getString("user_token", ""));
        // Blanks every session field and the profile, then reruns the application's onCreate as a
        // restart would, so the values asserted next must be reloaded from stored preferences
        // rather than left in memory.
        TApplication.user_id = TApplication.token = TApplication.user_nick = "";
        TApplication.user = new Data();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("1", TApplication.user_id);
        assertEquals("tok-user-1", TApplication.token);
        assertEquals("小美", TApplication.user_nick);
        Activity account = Robolectric.buildActivity(MyAccuntActivity.class).setup().get();
        // The account screen builds this text from the profile restored by onCreate, so each line
        // checks one seeded field after the restart.
        assertEquals("用户名:13800000001\n积分:120\n性别:女\n生日:1995-5-20\n职业:设计师\n地区:上海\n收入:5000-10000\n简介:爱生活，爱美妆",
                ((TextView) account.findViewById(R.id.account_info)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity a = login("13800000001", "000000");
        // The refusal comes from the server's reply, so the toast is awaited; afterwards the
        // screen must still be open and no user signed in.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", TApplication.user_id);
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Neither refusal is awaited, so both are raised on the click itself before any request;
        // the second click reuses the same screen with the phone filled and the password cleared.
        Activity a = login("", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.login_ed_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.login_ed_pass)).setText("");
        a.findViewById(R.id.login_tv_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
