/*
 * Covers MainActivity's way out. Back opens a dialog whose dismiss button keeps the activity and
 * whose commit button finishes it and sends the exit broadcast. Finishing and destroying the
 * activity sends an "end" visit row to the server before the process is killed, while a recreate
 * for a configuration change kills nothing.
 */
package com.telvora.joyonetone.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Jobs 4 and 5: back → exit dialog → exit broadcast and finish; the visit records go to the server on exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest extends ServerTest {

    @Test
    public void backAsksAndExitClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dismiss closes the first dialog, so a second back press is needed to reach a new one
        // with the commit button.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dismiss).performClick();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertTrue(main.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is read, so broadcasts sent earlier in the activity's life do
        // not affect the check.
        assertEquals("com.mb.mmdepartment.broadcast.exit", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void visitRecordsAreSentOnExit() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The row count is taken before finishing, so the wait below only ends on a row added by
        // this exit.
        int before = server.store.table("lupings").size();
        controller.get().finish();
        MAIN.lock();// the send's reply waits until the destroy is checked
        try {
            // With MAIN held, the process must still be alive once destroy returns, so the kill
            // can only come after the send's reply.
            controller.pause().stop().destroy();
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            MAIN.unlock();
        }
        waitFor(() -> server.store.table("lupings").size() > before);
        List<Map<String, Object>> rows = server.store.table("lupings");
        Map<String, Object> last = rows.get(rows.size() - 1);
        assertEquals("main", last.get("name"));
        assertEquals("end", last.get("action"));
        // The row's device number must equal the registration id, which JPushInterface keeps in
        // shared preferences, so repeated reads give the same value.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), last.get("device_no"));
        // The kill is awaited only after the row arrived, which proves the order: send first, then
        // kill.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aConfigurationChangeKeepsTheApp() {
        // recreate destroys the activity and builds a new one; that destroy must not count as
        // leaving the app.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
