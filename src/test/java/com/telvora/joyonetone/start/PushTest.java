/*
 * Posts a push through JPushInterface.deliver, fires the posted notification's content intent, and
 * checks the result. The activity that gets started must be JpushActivity, showing the pushed text
 * in its message view.
 */
package com.telvora.joyonetone.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Jpush.JpushActivity;
import com.telvora.joyonetone.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Job 51: a push message's notification, tapped, opens JpushActivity showing the message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends com.telvora.joyonetone.ServerTest {

    @Test
    public void tappedPushOpensTheMessageScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        JPushInterface.deliver(app, "今晚八点新品直播");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // deliver posts one notification whose content intent broadcasts the opened action with
        // the alert text as an extra; send fires that broadcast.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        // The broadcast is handled after send returns, so the test waits. peek leaves the intent
        // in place for the next line to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JpushActivity.class.getName(), intent.getComponent().getClassName());
        JpushActivity screen = Robolectric.buildActivity(JpushActivity.class, intent).setup().get();
        assertEquals("今晚八点新品直播", ((TextView) screen.findViewById(R.id.message)).getText().toString());
    }
}
