/*
 * Opens the news list for category 66 and waits until news item 11 is listed ahead of item 10. It
 * also checks that no skin-care news leaks into this category. Tapping the first row must start
 * the detail screen with content id 11. That screen is built from the same intent and must show
 * the item's body, title and date range.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.InformationDetailActivity;
import com.telvora.joyonetone.activities.InformationSummeryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the brand news of a category, newest first, and one news item. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest extends ShopScreenTest {

    @Test
    public void newsListShowsTheCategorysNewsAndOpensAnItem() throws Exception {
        InformationSummeryList a = Robolectric.buildActivity(InformationSummeryList.class,
                new Intent().putExtra("category", "66")).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.information_recycle);
        waitFor(() -> {
            layout(list);
            // first needs both texts shown with 11 before 10, so it checks newest-first order and
            // not just presence.
            return first(texts(list), "面膜资讯11|", "彩妆资讯10|");
        });
        assertTrue(!texts(list).contains("护肤资讯"));
        row(list, R.id.line_all, 0).findViewById(R.id.line_all).performClick();
        Intent item = started(a);
        assertEquals("11", item.getStringExtra("content_id"));

        InformationDetailActivity d = Robolectric.buildActivity(InformationDetailActivity.class, item).setup().get();
        // android.R.id.content is the root of the screen's content, so texts collects every
        // visible text on the page.
        View page = d.findViewById(android.R.id.content);
        waitFor(() -> texts(page).contains("第11条品牌资讯正文。"));
        assertTrue(texts(page).contains("面膜资讯11|2026-12-11 ~ 2026-12-25|"));
    }
}
