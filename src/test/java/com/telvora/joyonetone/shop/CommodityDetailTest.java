/*
 * Opens the detail screen for ware 6 and waits for its reply. It then checks the title, price,
 * shop and a picture pager of three pages. Tapping a picture must start the picture screen with
 * every picture path in one comma-joined extra. That screen is built from the captured intent and
 * must show one page and one indicator per path. Last, the add-to-cart button must toast success
 * and leave exactly one cart row for user 2, holding ware 6.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.cabbage.CommodityPicDetailActivity;
import com.telvora.joyonetone.base.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a ware's detail, its picture pager, add to cart from it. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailTest extends ShopScreenTest {

    @Test
    public void detailShowsTheWareOpensItsPicturesAndAddsToCart() throws Exception {
        TApplication.user_id = "2";
        CommodityDetailActivity a = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent().putExtra("content_id", "6")).setup().get();
        TextView title = (TextView) a.findViewById(R.id.detail_title);
        // The title stays empty until the server reply is bound, so a non-empty title marks the
        // load as finished.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("兰蔻菁纯口红", title.getText().toString());
        assertEquals("￥320.00", ((TextView) a.findViewById(R.id.detail_price)).getText().toString());
        assertTrue(texts(a.findViewById(R.id.detail_shop)).contains("环球美妆"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.detail_pager);
        // Three pages here match the three comma-separated paths the picture screen later
        // receives.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null); // the picture, from the image host

        pager.getChildAt(0).performClick();
        Intent pics = started(a);
        assertEquals(CommodityPicDetailActivity.class.getName(), pics.getComponent().getClassName());
        assertEquals("/files/blue.png,/files/brown.png,/files/orange.png", pics.getStringExtra("vp_pic"));
        // Building the screen from the captured intent, not a hand-made one, tests the extra
        // exactly as the detail screen sends it.
        CommodityPicDetailActivity p = Robolectric.buildActivity(CommodityPicDetailActivity.class, pics).setup().get();
        assertEquals(3, ((ViewPager) p.findViewById(R.id.vp_detail)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) p.findViewById(R.id.vp_tips)).getChildCount());

        a.findViewById(R.id.detail_add_car).performClick();
        waitFor(() -> "购物车加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checking a size of 1 shows one tap added one row, not a duplicate.
        assertEquals(1, server.store.rows("carts", "user_id", "2").size());
        assertEquals("6", server.store.rows("carts", "user_id", "2").get(0).get("ware_id"));
    }
}
