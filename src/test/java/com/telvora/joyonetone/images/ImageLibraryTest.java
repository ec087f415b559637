/*
 * Checks the image library screen's two tabs. It waits for the albums list to load, switches to
 * the shared categories and back, and finds views by their text through find, which only sees
 * visible views that have been laid out. Counting PersonImageFragment instances at the end shows
 * that returning to the first tab leaves exactly one such fragment.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryActivity;
import com.telvora.joyonetone.fragment.main.imagelibrary.PersonImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLibraryTest extends ImagesBase {

    /** Job 41: my albums (with the add tile first), then the shared categories, then back to the same albums tab. */
    @Test
    public void myAlbumsAndTheSharedCategories() throws Exception {
        login("1");
        ImageLibraryActivity a = Robolectric.buildActivity(ImageLibraryActivity.class).setup().get();
        RecyclerView albums = a.findViewById(R.id.person_image_recycle);
        // The list loads asynchronously, so the test polls the adapter for three items. layout(a)
        // is then needed because find only walks child views that already exist.
        waitFor(() -> albums.getAdapter().getItemCount() == 3);
        layout(a);
        assertNotNull(find(albums, "海边"));
        // find matches by prefix, so any visible text that begins with "3张" passes.
        assertNotNull(find(albums, "3张"));
        assertNotNull(find(albums, "私房"));

        a.findViewById(R.id.market_name_second).performClick();
        waitFor(() -> { layout(a); return find(a.getWindow().getDecorView(), "风景") != null; });
        assertNotNull(find(a.getWindow().getDecorView(), "萌宠"));
        // find skips views that are not VISIBLE, so null here means the albums tab is hidden or
        // gone after the switch.
        assertNull(find(a.getWindow().getDecorView(), "海边"));

        a.findViewById(R.id.market_name_one).performClick();
        waitFor(() -> { layout(a); return find(a.getWindow().getDecorView(), "海边") != null; });
        int persons = 0;
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            persons += f instanceof PersonImageFragment ? 1 : 0;
        }
        assertEquals(1, persons);
    }
}
