/*
 * Opens the two live entries from the home tab and checks, through the web views' shadows, which
 * page each one loaded. Entry 2 opens the live-room page built on the server's port. The last
 * entry opens the live-show screen with its fixed page, whose query carries the anchor and user
 * numbers.
 */
package com.telvora.joyonetone.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.broadcast.DirectBroadcastActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.activities.palyer.LiveShowActivity;
import com.telvora.joyonetone.fragment.main.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 52: the live web pages load the page they are given. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServerTest {

    @Test
    public void liveEntriesLoadTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.function_recycle);
        // More than two children are needed because entry 2 is read and clicked.
        waitFor(() -> entries.getChildCount() > 2);
        assertEquals("直播间", ((TextView) entries.getChildAt(2).findViewById(R.id.function_tv)).getText().toString());
        entries.getChildAt(2).findViewById(R.id.function_liner).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DirectBroadcastActivity page = Robolectric.buildActivity(DirectBroadcastActivity.class, intent).setup().get();
        assertEquals("直播间", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.direct_broadcast);
        // The expected page includes server.port(), so the live room must load the file the server
        // serves, not a fixed host.
        assertEquals("http://127.0.0.1:" + server.port() + "/files/live.html", shadowOf(web).getLastLoadedUrl());

        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The last entry is clicked through the fragment's handler, since it may not be laid out
        // as a child.
        home.functionItemClick(entries.getAdapter().getItemCount() - 1);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveShowActivity live = Robolectric.buildActivity(LiveShowActivity.class, intent).setup().get();
        assertEquals("http://wap.live.example/live/index/10?anchor=10&user=770",
                shadowOf((WebView) live.findViewById(R.id.web_live)).getLastLoadedUrl());
    }
}
