/*
 * Drives the recommended-category picker. It lays the list out so that all six rows exist as
 * children, toggles rows by tapping their check views, and reads the outcome from each row's
 * iv_sel visibility and from the toasts.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.RecommendSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendSelectionTest extends ImagesBase {

    /** Job 50: the six categories; tapping checks or unchecks one, and confirming names the checked ones. */
    @Test
    public void pickRecommendedCategories() throws Exception {
        RecommendSelectionActivity a = Robolectric.buildActivity(RecommendSelectionActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recommendRecycle);
        layout(a);
        // Six children means every row is laid out at once, so the getChildAt indexes below line
        // up with the rows tapped.
        assertEquals(6, list.getChildCount());
        // Row 0 is tapped twice and rows 2 and 4 once each, so row 0 ends unchecked and rows 2 and
        // 4 end checked. The list is laid out again after each tap before the next row is read.
        for (int i : new int[]{0, 2, 0, 4}) {
            list.getChildAt(i).findViewById(R.id.check_sel).performClick();
            waitFor(() -> true);
            layout(a);
        }
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_sel).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_sel).getVisibility());
        a.findViewById(R.id.make_sure).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("选择了5", ShadowToast.getTextOfLatestToast());
    }
}
