/*
 * Opens the product list with the masks intent and runs three steps in order, each followed by a
 * wait for the list to change. The steps are a price sort from the sort drop-down, a brand filter
 * from the brand drop-down, and a switch from list to grid with the shop_car button. Each step
 * keeps what the earlier ones set, so after the switch the grid still shows only the chosen brand
 * in the same order.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.NewCabbageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the product list with its sort and filter bar and the list/grid toggle. */
@RunWith(RobolectricTestRunner.class)
public class NewCabbageListTest extends ShopScreenTest {

    @Test
    public void listSortsFiltersByBrandAndTurnsToGrid() throws Exception {
        NewCabbageListActivity a = Robolectric.buildActivity(NewCabbageListActivity.class, masks()).setup().get();
        View list = a.findViewById(R.id.master_content);
        waitFor(() -> {
            layout(list);
            return texts(list).contains("兰蔻菁纯口红");
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_drop).getVisibility());
        assertTrue(!texts(list).contains("面霜"));

        a.findViewById(R.id.tv_sort).performClick();
        // pick taps the third row of the last shown drop-down, counting only rows that hold a
        // choose_line view.
        pick(2);// 按价格从低到高
        waitFor(() -> {
            layout(list);
            return first(texts(list), "百雀羚补水面膜|￥59.00|", "美迪惠尔补水面膜");
        });

        a.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> popupShows("资生堂"));
        pick(1);// 雪花秀, 资生堂, 兰蔻, ...
        // Unlike the sort drop-down, the brand drop-down is confirmed with makeSure after the
        // pick.
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return first(texts(list), "资生堂心机口红|￥150.00|", "资生堂美白面膜|￥168.00|");
        });
        // No 兰蔻 ware may remain, which shows the brand filter replaced the full list and was not
        // merely sorted into it.
        assertTrue(!texts(list).contains("兰蔻"));

        a.findViewById(R.id.shop_car).performClick();
        // The switch to grid shows up only as the list's layout manager turning into a
        // GridLayoutManager, so that is what the test waits for.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.cabbage_recycle)).getLayoutManager() instanceof GridLayoutManager);
        waitFor(() -> {
            layout(list);
            return first(texts(list), "资生堂心机口红|", "资生堂美白面膜|");
        });
    }
}
