/*
 * Drives the category grid screen against the test server, first online and then offline. The
 * screen starts with a category and a title, the test waits for the first page, and it asks for
 * the next page with onLoadMore. It then taps a row to open the detail screen and taps the row's
 * cart button, which adds a row to the server's carts table. The second test checks that, offline,
 * loading still ends and shows the error toast. The static TApplication.user_id is set here and
 * reset to "" by the base class after each test.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.mainFunction.ClassifyActivity;
import com.telvora.joyonetone.base.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the classified grid: filtered, paged, a ware opens, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest extends ShopScreenTest {

    @Test
    public void classifiedGridPagesOpensAWareAndAddsToCart() throws Exception {
        // The cart row is looked up by this user id at the end, so the id must be set before the
        // screen is built.
        TApplication.user_id = "2";
        ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent().putExtra("category", "67").putExtra("title_name", "护肤洁肤馆")).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.marcket_sel_detail_recycle);
        waitFor(() -> {
            layout(grid);
            return texts(grid).contains("雪花秀滋盈面霜");
        });
        assertTrue(texts(a.findViewById(R.id.toolbar)).contains("护肤洁肤馆"));
        assertTrue(!texts(grid).contains("口红"));
        // 兰蔻菁纯面霜 must be absent from the first page, or the wait after onLoadMore would pass
        // without any paging.
        assertTrue(!texts(grid).contains("兰蔻菁纯面霜"));
        a.onLoadMore();
        waitFor(() -> {
            layout(grid);
            return texts(grid).contains("兰蔻菁纯面霜");
        });

        // row counts only children that hold a ware_car view, so index 0 skips any header and
        // lands on the first ware.
        View first = row(grid, R.id.ware_car, 0);
        first.performClick();
        Intent detail = started(a);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("content_id"));
        first.findViewById(R.id.ware_car).performClick();
        // The cart insert goes through the network, so the server store is polled until user 2 has
        // a row instead of being checked at once.
        waitFor(() -> !server.store.rows("carts", "user_id", "2").isEmpty());
        assertEquals("1", server.store.rows("carts", "user_id", "2").get(0).get("ware_id"));
    }

    @Test
    public void aFailedLoadEndsTheProgressWithAToast() throws Exception {
        offline();
        try {
            ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class,
                    new Intent().putExtra("category", "67").putExtra("title_name", "护肤洁肤馆")).setup().get();
            // With no server the list still becomes visible, which shows the failed request ended
            // the progress state.
            waitFor(() -> a.findViewById(R.id.marcket_sel_detail_recycle).getVisibility() == View.VISIBLE);
            assertEquals("网络数据异常,请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Going back online in finally keeps a failed assertion from leaving later tests
            // offline.
            online();
        }
    }
}
