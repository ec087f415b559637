/*
 * Checks the version check MainActivity runs at start. startAndCheck waits until the activity's
 * net_verson_code field is set, then idles the main looper. When the server's version is newer a
 * dialog offers an update: skipping it is stored and stops later prompts, while committing it
 * downloads the package to external storage without starting an install. When the versions are
 * equal, no dialog shows.
 */
package com.telvora.joyonetone.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 3: a newer version asks to update (download, or skip for good); an equal one does not. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTest {

    private static MainActivity startAndCheck() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ReflectionHelpers.getField(main, "net_verson_code") != null);
        // Idling the main looper runs the work posted after the version arrives, so any dialog is
        // showing when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void newerVersionAsksAndSkipIsForGood() throws Exception {
        startAndCheck();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的App有新的版本,请升级后再使用", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.dismiss).performClick();
        assertFalse(dialog.isShowing());
        // Skipping sets user_sel_update in SPCache. After ShadowDialog.reset, a null latest dialog
        // on the second start proves nothing was shown.
        assertTrue(SPCache.getBoolean("user_sel_update", false));
        ShadowDialog.reset();
        startAndCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadKeepsTheFileButInstallsOnlyALikeSignedPackage() throws Exception {
        MainActivity main = startAndCheck();
        // Commit opens a progress dialog, and its closing marks the end of the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        File apk = new File(Environment.getExternalStorageDirectory(), "nq.apk");
        waitFor(() -> !progress.isShowing());
        // The bytes served must be kept in nq.apk, yet neither the application nor the activity
        // may record a started activity afterwards.
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void equalVersionDoesNotAsk() throws Exception {
        // The version row is changed in place on the shared server store and restored to "1.0.1"
        // in finally, so other tests still see the newer version.
        server.store.table("versions").get(0).put("v_code", "1.0.0");
        try {
            startAndCheck();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.store.table("versions").get(0).put("v_code", "1.0.1");
        }
    }
}
