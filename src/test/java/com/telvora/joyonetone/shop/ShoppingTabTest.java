/*
 * Opens the home screen as user 1, switches to the shopping tab and checks it from top to bottom.
 * It covers the first feed page and a second page loaded through the tab fragment's onLoadMore. It
 * then checks the three-page slideshow and the cart badge, which shows the server's count and
 * hides when a broadcast reports a size of 0. Last, the search bar must start the search screen
 * with plate 1, and the cart icon must start the cart screen. findSlides walks the view tree to
 * reach the slideshow inside the feed.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CabbageSearchActivity;
import com.telvora.joyonetone.activities.cabbage.NetShoppingCarActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.ShoppingFragment;
import com.telvora.joyonetone.view.main_vp.SlideShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the shopping tab: slideshow, paged feed, cart badge, search bar, cart icon. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTabTest extends ShopScreenTest {

    @Test
    public void shoppingTabShowsAdvertsFeedAndBadgeAndOpensSearchAndCart() throws Exception {
        TApplication.user_id = "1";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btn_shop_car).performClick();
        // The tab's views exist only once its fragment is shown, so the feed is polled for rather
        // than looked up right after the tap.
        waitFor(() -> a.findViewById(R.id.peach_blossoms_recycle) != null);
        View feed = a.findViewById(R.id.peach_blossoms_recycle);
        waitFor(() -> {
            layout(feed);
            return texts(feed).contains("彩妆上新");
        });
        assertTrue(texts(feed).contains("爆款面膜|"));
        assertTrue(texts(feed).contains("美迪惠尔补水面膜|￥99.00|"));
        // 国货好物 must be missing from the first page, or the wait after onLoadMore would prove
        // nothing.
        assertTrue(!texts(feed).contains("国货好物"));
        // onLoadMore belongs to the fragment, so the fragment is found by type among the
        // activity's fragments.
        ShoppingFragment tab = (ShoppingFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingFragment).findFirst().get();
        tab.onLoadMore();
        waitFor(() -> {
            layout(feed);
            return texts(feed).contains("国货好物");
        });
        // The slideshow's first child is its ViewPager, and the test waits until that pager has an
        // adapter before counting pages.
        waitFor(() -> ((ViewPager) findSlides(feed).getChildAt(0)).getAdapter() != null);
        assertEquals(3, ((ViewPager) findSlides(feed).getChildAt(0)).getAdapter().getCount());
        TextView badge = (TextView) a.findViewById(R.id.badge_view);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // "2" is user 1's cart count on the test server, shown once the badge becomes visible.
        assertEquals("2", badge.getText().toString());
        a.sendBroadcast(new Intent("com.mb.mmdepartment.HomeActivity.SIZE").putExtra("shop_car_size", 0));
        // A size of 0 sent with this action and extra must hide the badge completely.
        waitFor(() -> badge.getVisibility() == View.GONE);

        a.findViewById(R.id.liner_search).performClick();
        Intent search = started(a);
        assertEquals(CabbageSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen opened from this tab must get plate "1".
        assertEquals("1", search.getStringExtra("plate"));
        a.findViewById(R.id.shop_car_new).performClick();
        assertEquals(NetShoppingCarActivity.class.getName(), started(a).getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first SlideShowView at or under v, or null when there is
     * none.
     */
    private static SlideShowView findSlides(View v) {
        if (v instanceof SlideShowView) {
            return (SlideShowView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                SlideShowView s = findSlides(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
