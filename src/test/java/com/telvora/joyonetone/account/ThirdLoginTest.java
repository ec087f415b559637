/*
 * Signs in through the QQ, Weibo and WeChat buttons on the login screen and checks the user record
 * the server's third/login creates for each. signIn clicks a button, waits for the login screen to
 * finish and returns the user id the app then holds, so calling it twice shows whether the second
 * sign-in finds the same row. The WeChat test instead follows the intent to WXEntryActivity and
 * lets that screen answer before waiting on the login screen.
 */
package com.telvora.joyonetone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** Job 9: QQ, Weibo and WeChat sign-in through the SDK stand-ins (and WeChat's token server stand-in), then third/login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest extends ServerTest {

    /**
     * Each call builds a new login screen, so two calls are two separate sign-ins.
     */
    private static String signIn(int button) throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(button).performClick();
        waitFor(a::isFinishing);
        return TApplication.user_id;
    }

    @Test
    public void qqSignInCreatesTheUserOnceThenFindsIt() throws Exception {
        String first = signIn(R.id.login_tv_qq);
        Map<String, Object> user = server.store.find("users", "user_id", first);
        assertEquals("qq", user.get("third_type"));
        assertEquals(user.get("token"), TApplication.token);
        assertTrue(TApplication.user_name.startsWith("QQ_"));
        // Counting users before the second QQ sign-in shows that a returning account adds no row
        // and gets back the same id.
        int users = server.store.table("users").size();
        assertEquals(first, signIn(R.id.login_tv_qq));
        assertEquals(users, server.store.table("users").size());
    }

    @Test
    public void weiboSignInGetsItsOwnUser() throws Exception {
        // A Weibo sign-in is stored with third_type sina and a user name starting with WB_.
        String id = signIn(R.id.login_tv_sina);
        Map<String, Object> user = server.store.find("users", "user_id", id);
        assertEquals("sina", user.get("third_type"));
        assertTrue(String.valueOf(user.get("username")).startsWith("WB_"));
    }

    @Test
    public void weChatSignInAsksWeChatsTokenServerThenSignsIn() throws Exception {
        // login screens that earlier tests left open would hear WeChat's answer too; a new process has none
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Clearing LocalBroadcastManager's singleton drops receivers registered by earlier
        // screens, so only this login screen hears WeChat's result.
        manager.setAccessible(true);
        manager.set(null, null);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_tv_weixin).performClick();
        // The WeChat button starts WXEntryActivity; building it from that intent hands over the
        // auth code, and it finishes at once while the app asks WeChat's token server itself.
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // WeChat answers the app with the auth code; the app then asks WeChat's token server (the stand-in) itself.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get().isFinishing());
        waitFor(a::isFinishing);
        // The signed-in user's row must be marked weixin and carry the same token the app now
        // holds.
        Map<String, Object> user = server.store.find("users", "user_id", TApplication.user_id);
        assertEquals("weixin", user.get("third_type"));
        assertEquals(user.get("token"), TApplication.token);
        assertTrue(TApplication.user_name.startsWith("WX_"));
    }
}
