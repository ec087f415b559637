/*
 * Opens shared-category image lists, built from cate_id and cate_name extras, and checks what they
 * show. Covered are a loaded grid whose tapped cell opens ImageDetailActivity, an empty category's
 * no-data line, and the category list's toast when the server can't be reached. A screen started
 * by a tap is taken with open, which waits for the start, checks its class and builds it from the
 * same intent.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.AllImageLibraryListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.AllShareListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ImagesBase {

    /**
     * Builds the list straight from an intent, the way a caller would start it. cate_name becomes
     * the toolbar title checked below.
     */
    private static AllImageLibraryListActivity category(String id, String name) {
        return Robolectric.buildActivity(AllImageLibraryListActivity.class,
                new Intent().putExtra("cate_id", id).putExtra("cate_name", name)).setup().get();
    }

    /** Job 43: a shared category's images; the viewer opens on the tapped one, without the cover button. */
    @Test
    public void aSharedCategorysImages() throws Exception {
        login("1");
        AllImageLibraryListActivity a = category("1", "风景");
        assertEquals("风景", text(a, R.id.toolbar_title));
        RecyclerView grid = a.findViewById(R.id.recycle_all_image);
        // Cells arrive after the asynchronous load, so each poll lays the screen out again.
        // grid.findViewById then returns the first cell, which is why the viewer is expected on
        // item 0.
        waitFor(() -> { layout(a); return grid.findViewById(R.id.single_image) != null; });
        grid.findViewById(R.id.single_image).performClick();
        ImageDetailActivity detail = open(a, ImageDetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.set_cover).getVisibility());
        assertEquals(0, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_des)).getCurrentItem());
    }

    /** A category without images shows the no-data line instead of the grid. */
    @Test
    public void anEmptyCategoryShowsNoData() throws Exception {
        login("1");
        AllImageLibraryListActivity a = category("3", "萌宠");
        // Category 3 has no images, so only the no-data line may show while the grid stays GONE.
        waitFor(() -> a.findViewById(R.id.no_data_line).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.recycle_all_image).getVisibility());
    }

    /** The shared albums' categories end their progress and say so when they can't be loaded. */
    @Test
    public void categoriesThatFailEndTheProgress() throws Exception {
        // offline is undone in finally, so a failing assertion can't leave later tests without the
        // server.
        offline();
        try {
            AllShareListActivity a = Robolectric.buildActivity(AllShareListActivity.class).setup().get();
            // The list turning VISIBLE is the sign that loading has ended, even though it failed.
            waitFor(() -> a.findViewById(R.id.person_image_recycle).getVisibility() == View.VISIBLE);
            assertEquals("网络请求有误,请稍后访问。", ShadowToast.getTextOfLatestToast());
        } finally {
            online();
        }
    }
}
