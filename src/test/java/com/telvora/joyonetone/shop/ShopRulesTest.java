/*
 * Checks the list rules the product screens share, each by starting a screen and waiting for its
 * list to reorder or refilter. A second tap on the price sort must flip the order while the
 * category 71 filter stays, on the cabbage list and the paper list. On the paper list, a single
 * price tap must keep the category too. A location filter chosen after a brand filter must replace
 * it rather than narrow it. The gift list opened from the home tab must filter by recipient.
 * Finally, an empty first page must show the empty view in place of the grid.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CabbageListActivity;
import com.telvora.joyonetone.activities.cabbage.NewCabbageListActivity;
import com.telvora.joyonetone.activities.cabbage.PaperProductActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.activities.mainFunction.ClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sort, filter and paging rules the product lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopScreenTest {

    @Test
    public void aSecondTapOnASortFlipsItAndTheCategoryStays() throws Exception {
        CabbageListActivity a = Robolectric.buildActivity(CabbageListActivity.class,
                new Intent().putExtra("plate", "1").putExtra("category", "71")).setup().get();
        View list = a.findViewById(R.id.cabbage_content);
        // Each tap reloads the list from the server, so every tap is followed by a wait for one
        // pair of rows in a set order.
        a.findViewById(R.id.sort_price).performClick();
        waitFor(() -> {
            layout(list);
            return first(texts(list), "资生堂美白面膜|", "美迪惠尔美白面膜|");
        });
        // The second tap on the same button must reverse the order; a different pair is read
        // because the top of the list changes.
        a.findViewById(R.id.sort_price).performClick();
        waitFor(() -> {
            layout(list);
            return first(texts(list), "百雀羚补水面膜|", "美迪惠尔补水面膜|");
        });
        // No lipstick in the list means the category 71 filter survived both sort taps.
        assertTrue(!texts(list).contains("口红"));
    }

    @Test
    public void aSortOnThePaperListKeepsItsCategory() throws Exception {
        PaperProductActivity a = Robolectric.buildActivity(PaperProductActivity.class,
                new Intent().putExtra("plate", "1").putExtra("category", "71")).setup().get();
        View list = a.findViewById(R.id.cabbage_content);
        a.findViewById(R.id.sort_price).performClick();
        waitFor(() -> {
            layout(list);
            return first(texts(list), "资生堂美白面膜|", "美迪惠尔美白面膜|");
        });
        // The paper list, too, must keep category 71 after sorting, so no lipstick may show.
        assertTrue(!texts(list).contains("口红"));
    }

    @Test
    public void aNewFilterReplacesTheOtherDimension() throws Exception {
        NewCabbageListActivity a = Robolectric.buildActivity(NewCabbageListActivity.class, masks()).setup().get();
        View list = a.findViewById(R.id.master_content);
        a.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> popupShows("资生堂"));
        pick(1);
        popup().findViewById(R.id.makeSure).performClick();
        // Brand 资生堂 is already applied when the location filter is set, so the result decides
        // whether the two filters combine.
        a.findViewById(R.id.tv_local).performClick();
        waitFor(() -> popupShows("韩国"));
        pick(0);
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("美迪惠尔补水面膜") && texts(list).contains("雪花秀气垫粉底");
        });
        // Other brands showing and no 资生堂 left proves the location filter replaced the brand
        // filter instead of narrowing it.
        assertTrue(!texts(list).contains("资生堂"));
    }

    @Test
    public void giftListsFilterByRecipient() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.home_recycle);
        waitFor(() -> {
            layout(home);
            return texts(home).contains("创意礼物|");
        });
        // Only the row whose texts start with 创意礼物| gets its check_all tapped, which starts the
        // gift list from the home screen.
        for (int i = 0; i < home.getChildCount(); i++) {
            if (texts(home.getChildAt(i)).startsWith("创意礼物|")) {
                home.getChildAt(i).findViewById(R.id.check_all).performClick();
            }
        }
        // The list is built from the intent the home tap produced, so it receives exactly the
        // extras the home screen sends.
        NewCabbageListActivity a = Robolectric.buildActivity(NewCabbageListActivity.class, started(main)).setup().get();
        // In the gift list the brand slot reads 送礼对象, and the same tv_brand drop-down lists
        // recipients instead of brands.
        assertEquals("送礼对象", ((TextView) a.findViewById(R.id.tv_brand)).getText().toString());
        View list = a.findViewById(R.id.master_content);
        waitFor(() -> {
            layout(list);
            return texts(list).contains("兰蔻香水礼盒") && texts(list).contains("雪花秀滋养礼盒");
        });
        assertTrue(!texts(list).contains("面膜"));
        a.findViewById(R.id.tv_brand).performClick();
        waitFor(() -> popupShows("妈妈"));
        pick(1);
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("资生堂美白面膜") && !texts(list).contains("口红");
        });
        // After picking the second recipient, the list must hold neither the earlier gift boxes
        // nor the hydrating masks.
        assertTrue(!texts(list).contains("补水面膜") && !texts(list).contains("兰蔻香水礼盒"));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        // This category and habitat pair matches no ware on the test server, so the first page
        // comes back empty.
        ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("category", "71")
                .putExtra("habitat", "3").putExtra("title_name", "法国馆")).setup().get();
        waitFor(() -> a.findViewById(R.id.no_data_relative).getVisibility() == View.VISIBLE);
        // The grid must be GONE, not merely invisible, while the empty view is shown.
        assertEquals(View.GONE, a.findViewById(R.id.marcket_sel_detail_recycle).getVisibility());
    }
}
