/*
 * Drives the search screen by typing into its search box and reading the result grid. The main
 * test searches a shop name, loads one more page and adds a result to the cart. It then searches a
 * word with no match and clears the box. The other tests check that spaces inside a name survive,
 * that a reply arriving after the box is cleared is dropped, and that a failed search closes the
 * loading dialog. Every screen gets the same plate, flag and category extras. The adapter always
 * counts two items besides the results, so counts are written as 2 plus the number of results.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CabbageSearchActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Job 17: live search, paged; add to cart from a result; no match hides the list; an empty keyword clears it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ShopScreenTest {

    @Test
    public void searchFindsPagesAddsToCartAndClearsOnEmptyKeyword() throws Exception {
        TApplication.user_id = "1";
        CabbageSearchActivity a = Robolectric.buildActivity(CabbageSearchActivity.class, new Intent()
                .putExtra("plate", "1").putExtra("flag", "0").putExtra("category", "0")).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        EditText search = (EditText) a.findViewById(R.id.ed_search);
        search.setText("悦己 ");// 店铺名, 末尾空格被去掉
        waitFor(() -> {
            layout(list);
            return texts(list).contains("雪花秀滋盈面霜");
        });
        assertTrue(!texts(list).contains("兰蔻菁纯口红"));
        // Two non-result items plus a first page of ten results; after onLoadMore, one more result
        // brings the count to 2 + 11.
        assertEquals(2 + 10, list.getAdapter().getItemCount());
        a.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 11);

        // Index 1 counts only rows holding ware_car, so it is the second result whatever header
        // items come first.
        row(list, R.id.ware_car, 1).findViewById(R.id.ware_car).performClick();// 百雀羚水嫩面霜
        waitFor(() -> "购物车加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // anyMatch looks for ware 3 among user 1's cart rows, so the check does not depend on the
        // cart starting empty.
        assertTrue(server.store.rows("carts", "user_id", "1").stream().anyMatch(c -> "3".equals(c.get("ware_id"))));

        list.scrollToPosition(2 + 10);// 滑到底, 页脚在屏上
        // Waiting until position 2 + 10 is the last visible one puts the footer on screen before
        // the no-match search runs.
        waitFor(() -> ((GridLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 2 + 10);
        search.setText("眼影");// 无匹配
        waitFor(() -> {
            layout(list);
            return list.getVisibility() == View.INVISIBLE;
        });

        search.setText("");
        // The empty keyword needs no wait: the list is already hidden and the count drops straight
        // to the two non-result items.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aNameKeepsItsSpaces() throws Exception {
        // Copies ware 6 into a new map so the store's own row stays unchanged, then gives the copy
        // id 99 and a title containing spaces.
        Map<String, Object> ware = new HashMap<>(server.store.find("wares", "id", "6"));
        ware.put("id", "99");
        ware.put("title", "Dior Rouge 999");
        server.store.table("wares").add(ware);
        try {
            CabbageSearchActivity a = start();
            RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
            ((EditText) a.findViewById(R.id.ed_search)).setText("Rouge");
            waitFor(() -> {
                layout(list);
                return texts(list).contains("Dior Rouge 999|");
            });
        } finally {
            // Removing the copy in finally keeps the extra ware out of later tests that share the
            // store.
            server.store.table("wares").remove(ware);
        }
    }

    @Test
    public void aReplyForAClearedKeywordShowsNothing() throws Exception {
        CabbageSearchActivity a = start();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        EditText search = (EditText) a.findViewById(R.id.ed_search);
        // The static OkHttpClient is read from BaseNetDataBiz by reflection to reach its
        // dispatcher, whose running call count shows when the request has finished.
        Field client = BaseNetDataBiz.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).getDispatcher();
        MAIN.lock();// both edits come before the reply, as one main-thread turn
        try {
            search.setText("悦己");
            search.setText("");
        } finally {
            MAIN.unlock();
        }
        waitFor(() -> calls.getRunningCallCount() == 0);// "悦己" 的回复已到
        // The late reply for 悦己 must not refill the list: it stays hidden with only its two items,
        // and no loading dialog is left showing.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSearchEndsTheLoading() throws Exception {
        CabbageSearchActivity a = start();
        // Going offline only after the screen has started means only the search request fails.
        offline();
        try {
            ((EditText) a.findViewById(R.id.ed_search)).setText("悦己");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            online();
        }
    }

    /**
     * Builds the search screen with the same extras as the main test.
     */
    private static CabbageSearchActivity start() {
        return Robolectric.buildActivity(CabbageSearchActivity.class, new Intent()
                .putExtra("plate", "1").putExtra("flag", "0").putExtra("category", "0")).setup().get();
    }
}
