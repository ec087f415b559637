/*
 * Drives the facial-mask and skin-care list screens against the server, checking that each tab
 * lists only its own category and that the second tab's usage and brand pickers narrow the list.
 * It also checks that a later layout switch or sort keeps that narrowing, and that a failed first
 * load or a sort opened mid-filter leaves the screens working. Each test builds an activity from
 * an intent given by the base class. It then waits until an expected title appears among the
 * list's texts, acts by clicking the tab, filter and sort views, and asserts on what the list
 * holds afterwards.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.FacialMaskActivity;
import com.telvora.joyonetone.activities.cabbage.SkinCareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: the two-tab list; the second tab filters by the category's usage attribute. */
@RunWith(RobolectricTestRunner.class)
public class TwoTabListTest extends ShopScreenTest {

    /**
     * The first tab must list its own goods and no row containing "面膜". After switching, the
     * second tab must drop every "口红" row and relabel its category picker as the usage picker.
     */
    @Test
    public void tabsListTheirCategoryAndSecondTabFiltersByUsage() throws Exception {
        FacialMaskActivity a = Robolectric.buildActivity(FacialMaskActivity.class, masks()).setup().get();
        View list = a.findViewById(R.id.master_content);
        // The condition calls layout on the list before reading its texts, so each re-check sees
        // rows that arrived since the last check.
        waitFor(() -> {
            layout(list);
            return texts(list).contains("兰蔻菁纯口红");
        });
        assertTrue(!texts(list).contains("面膜"));

        // The tab is clicked only after the first tab's rows are in, so the second tab's load is
        // the only one that can change the list.
        a.findViewById(R.id.market_name_second).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("美迪惠尔美白面膜");
        });
        assertTrue(!texts(list).contains("口红"));
        assertEquals("使用方式", ((TextView) a.findViewById(R.id.tv_category)).getText().toString());

        // Opening the category picker on the second tab shows usage values. Row 0 is "补水",
        // confirmed with makeSure, so both "补水" masks must stay and every "美白" mask must go.
        a.findViewById(R.id.tv_category).performClick();
        waitFor(() -> popupShows("补水|"));
        pick(0);
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("百雀羚补水面膜") && !texts(list).contains("美白面膜");
        });
        assertTrue(texts(list).contains("美迪惠尔补水面膜"));

        // badge_view is the layout toggle on this screen; the row checks that follow must still
        // pass with the usage filter in place.
        a.findViewById(R.id.badge_view).performClick();// 换排列, 用法筛选仍在
        waitFor(() -> {
            layout(list);
            return texts(list).contains("百雀羚补水面膜");
        });
        assertTrue(!texts(list).contains("美白面膜"));
        a.findViewById(R.id.tv_sort).performClick();// 排序, 用法筛选仍在
        // Sort row 2 is chosen. The condition then uses first on the two remaining "补水" titles in
        // this order, so it holds only once the sorted list has both filtered rows.
        pick(2);
        waitFor(() -> {
            layout(list);
            return first(texts(list), "百雀羚补水面膜|", "美迪惠尔补水面膜|");
        });
        assertTrue(!texts(list).contains("美白面膜"));
    }

    /**
     * Filters the second tab by brand: "资生堂" has goods in both categories, yet only its mask may
     * appear, so a brand filter stays inside the tab's category.
     */
    @Test
    public void aBrandOnTheSecondTabKeepsToItsCategory() throws Exception {
        FacialMaskActivity a = Robolectric.buildActivity(FacialMaskActivity.class, masks()).setup().get();
        View list = a.findViewById(R.id.master_content);
        waitFor(() -> {
            layout(list);
            return texts(list).contains("兰蔻菁纯口红");
        });
        a.findViewById(R.id.market_name_second).performClick();
        // The brand picker is opened right after the tab click, without waiting for the second
        // tab's rows.
        a.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> popupShows("资生堂|"));
        // The row is picked by its title rather than by position, so the test does not depend on
        // the brand list's order.
        pickTitled("资生堂");
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("资生堂美白面膜");
        });
        assertTrue(!texts(list).contains("口红"));
    }

    /**
     * Runs with the server unreachable. No assertion follows the waits: the test passes when the
     * latest dialog stops showing on each screen and the layout and tab clicks afterwards run
     * without throwing.
     */
    @Test
    public void aFailedFirstLoadEndsTheLoadingAndTapsKeepTheScreen() throws Exception {
        offline();
        try {
            FacialMaskActivity a = Robolectric.buildActivity(FacialMaskActivity.class, masks()).setup().get();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            a.findViewById(R.id.badge_view).performClick();
            a.findViewById(R.id.market_name_second).performClick();

            SkinCareActivity b = Robolectric.buildActivity(SkinCareActivity.class, skinCare()).setup().get();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            b.findViewById(R.id.badge_view).performClick();
            b.findViewById(R.id.market_name_second).performClick();
        } finally {
            // online runs in finally, so a failure here cannot leave later tests offline.
            online();
        }
    }

    @Test
    public void skinCareTabsListTheirOwnCategory() throws Exception {
        // Opened through fromHome("护肤"), the skin-care screen labels its tabs "洁肤" and "护肤". The
        // second tab must replace the "洁面乳" rows with face creams.
        SkinCareActivity a = Robolectric.buildActivity(SkinCareActivity.class, fromHome("护肤")).setup().get();
        View list = a.findViewById(R.id.master_content);
        waitFor(() -> {
            layout(list);
            return texts(list).contains("百雀羚洁面乳");
        });
        assertTrue(!texts(list).contains("面霜"));
        assertEquals("洁肤", ((TextView) a.findViewById(R.id.market_name_one)).getText().toString());
        assertEquals("护肤", ((TextView) a.findViewById(R.id.market_name_second)).getText().toString());
        a.findViewById(R.id.market_name_second).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("雪花秀滋盈面霜") && !texts(list).contains("洁面乳");
        });
    }

    @Test
    public void giftModeFiltersByTheChosenRecipient() throws Exception {
        // The gift-mode extra is passed as the string "true", not a boolean. In this mode the
        // brand button lists recipients such as "妈妈" instead of brands.
        SkinCareActivity a = Robolectric.buildActivity(SkinCareActivity.class, skinCare().putExtra("is_creative_gifts", "true"))
                .setup().get();
        View list = a.findViewById(R.id.master_content);
        waitFor(() -> {
            layout(list);
            return texts(list).contains("兰蔻清滢卸妆水");
        });
        a.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> popupShows("妈妈|"));
        pickTitled("妈妈");
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("百雀羚洁面乳") && !texts(list).contains("卸妆水");
        });
        // Choosing "妈妈" must keep that recipient's cleanser and drop both makeup-remover water and
        // "洗面奶" rows.
        assertTrue(!texts(list).contains("洗面奶"));
    }

    /** A sort opened while a filter's rows are still coming keeps its own rows, on both lists. */
    @Test
    public void aSortOpenedWhileAFilterLoadsKeepsItsRows() throws Exception {
        FacialMaskActivity a = Robolectric.buildActivity(FacialMaskActivity.class, masks()).setup().get();
        SkinCareActivity b = Robolectric.buildActivity(SkinCareActivity.class, skinCare()).setup().get();
        // The same steps run on both screen types, each built before the loop, so one fix cannot
        // pass on only one of them.
        for (Activity screen : new Activity[]{a, b}) {
            screen.findViewById(R.id.tv_category).performClick();
            // The sort is clicked straight after the category, so the sort popup is open while the
            // category's rows are still loading.
            screen.findViewById(R.id.tv_sort).performClick();
            Thread.sleep(1000);// the filter's rows come meanwhile
            // The condition is always true, so this call does not wait for any list content before
            // the popup is checked.
            waitFor(() -> true);
            // After the rows arrive the popup must still be the sort list; picking row 2 then has
            // to set the sort label to "按价格从低到高".
            assertTrue(popupShows("按折扣从低到高|"));
            pick(2);
            assertEquals("按价格从低到高", ((TextView) screen.findViewById(R.id.tv_sort)).getText().toString());
        }
    }

    /** Taps the drop-down's row with this title. */
    private static void pickTitled(String title) {
        // Scans rows upward from 0 and stops at the first row whose texts equal the title plus
        // "|", the same form the popupShows checks use.
        for (int n = 0; ; n++) {
            if (texts(row((RecyclerView) popup().findViewById(R.id.category_name), R.id.choose_line, n)).equals(title + "|")) {
                pick(n);
                return;
            }
        }
    }
}
