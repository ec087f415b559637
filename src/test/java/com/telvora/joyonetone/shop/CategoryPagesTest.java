/*
 * Checks the category page opened by parent_id and page_name. Its facet grids and brand news load
 * for the selected tab, its tabs swap those grids, and each grid cell starts another screen whose
 * extras are read through started. Loads are asynchronous, so each check waits and lays the page
 * out on every poll. Further tests cover a failed load, a recreation while a reply is still
 * pending, and the cleansing page, whose cells carry that page's own category.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.custom.BrandDetailActivity;
import com.telvora.joyonetone.activities.mainFunction.ClassifyActivity;
import com.telvora.joyonetone.activities.mainFunction.MakeUpMastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 13: a category page's facet grids and brand news; a cell opens its list or its brand. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest extends ShopScreenTest {

    @Test
    public void categoryPageShowsFacetsAndNewsAndCellsOpenListsAndBrands() throws Exception {
        // parent_id 66 selects the page's data, and page_name sets the toolbar text checked next.
        MakeUpMastActivity a = Robolectric.buildActivity(MakeUpMastActivity.class,
                new Intent().putExtra("parent_id", "66").putExtra("page_name", "彩妆面膜")).setup().get();
        assertTrue(texts(a.findViewById(R.id.toolbar)).contains("彩妆面膜"));
        View page = a.findViewById(R.id.make_up_content);
        // Waiting for the news item numbered 10 means the news has loaded. The facet grids are
        // then checked from the same snapshot.
        waitFor(() -> {
            layout(page);
            return texts(page).contains("彩妆资讯10");
        });
        String shown = texts(page);
        // Facets are matched as runs such as "口红|粉底|", so their order is checked as well as their
        // presence.
        assertTrue(shown, shown.contains("口红|粉底|"));
        assertTrue(shown, shown.contains("雪花秀|资生堂|兰蔻|"));
        // Item 10 comes before item 6, so the news runs from the highest number down, and no news
        // of the other tab may show.
        assertTrue(shown.indexOf("彩妆资讯10") < shown.indexOf("彩妆资讯6") && !shown.contains("面膜资讯"));

        ((RecyclerView) a.findViewById(R.id.pinLei_recycle)).getChildAt(0).findViewById(R.id.check).performClick();
        // The first facet cell opens the product list for its own category, 76, rather than the
        // page's 66.
        Intent list = started(a);
        assertEquals(ClassifyActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("76", list.getStringExtra("category"));
        assertEquals("口红馆", list.getStringExtra("title_name"));

        ((RecyclerView) a.findViewById(R.id.pinPai_recycle)).getChildAt(0).findViewById(R.id.check).performClick();
        // A brand cell passes the brand and category 70. The detail screen is then built from that
        // same intent.
        Intent brand = started(a);
        assertEquals("70", brand.getStringExtra("category_id"));
        assertEquals("1", brand.getStringExtra("brand_id"));
        BrandDetailActivity b = Robolectric.buildActivity(BrandDetailActivity.class, brand).setup().get();
        View root = b.findViewById(android.R.id.content);
        // The detail waits for both a product and the brand's English name to show.
        waitFor(() -> {
            layout(root);
            return texts(root).contains("雪花秀气垫粉底") && texts(root).contains("Sulwhasoo");
        });
        assertTrue(texts(root), texts(root).contains("雪花秀馆"));
        assertTrue(texts(root).contains("护肤资讯5"));
        // This other product of the same brand must stay off the page built for category 70.
        assertTrue(!texts(root).contains("雪花秀滋盈面霜"));

        // facial_mask switches tabs, replacing the facet grids with the efficacy grid.
        a.findViewById(R.id.facial_mask).performClick();
        waitFor(() -> {
            layout(page);
            return texts(page).contains("补水|美白|");
        });
        ((RecyclerView) a.findViewById(R.id.gongXiao_recycle)).getChildAt(0).findViewById(R.id.check).performClick();
        // An efficacy cell passes the tab's category 71, together with the attribute's id and
        // value.
        Intent attr = started(a);
        assertEquals("71", attr.getStringExtra("category"));
        assertEquals("1", attr.getStringExtra("attr_id"));
        assertEquals("补水", attr.getStringExtra("attr_value"));
    }

    @Test
    public void aFailedLoadEndsTheProgress() throws Exception {
        // With the server unreachable, the list must still turn visible, ending the progress, and
        // the error toast must show. online in finally restores the server for later tests.
        offline();
        try {
            MakeUpMastActivity a = Robolectric.buildActivity(MakeUpMastActivity.class,
                    new Intent().putExtra("parent_id", "66").putExtra("page_name", "彩妆面膜")).setup().get();
            View list = a.findViewById(R.id.make_up_content).findViewById(R.id.makeUp_recycle);
            waitFor(() -> list.getVisibility() == View.VISIBLE);
            assertEquals("网络请求有误,请稍后访问。", ShadowToast.getTextOfLatestToast());
        } finally {
            online();
        }
    }

    @Test
    public void aRecreatedPageKeepsOneListOnItsTab() throws Exception {
        ActivityController<MakeUpMastActivity> c = Robolectric.buildActivity(MakeUpMastActivity.class,
                new Intent().putExtra("parent_id", "66").putExtra("page_name", "彩妆面膜")).setup();
        c.get().findViewById(R.id.facial_mask).performClick();
        c.recreate();// 前一个页面的回复在重建后才到
        MakeUpMastActivity a = c.get();
        View page = a.findViewById(R.id.make_up_content);
        waitFor(() -> {
            layout(page);
            return texts(page).contains("补水|美白|");
        });
        // Exactly one fragment: a reply that arrives for the destroyed page must not add a second
        // list to the recreated one.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        ((RecyclerView) a.findViewById(R.id.gongXiao_recycle)).getChildAt(0).findViewById(R.id.check).performClick();
        // The cell still opens category 71, so the recreated page kept the efficacy tab.
        assertEquals("71", started(a).getStringExtra("category"));
        a.findViewById(R.id.caiZhuang).performClick();// 另一个标签换掉列表
        waitFor(() -> {
            layout(page);
            return texts(page).contains("口红|粉底|");
        });
    }

    @Test
    public void theCleansingTabsCellsOpenItsOwnCategory() throws Exception {
        // parent_id 67 opens the cleansing page, whose cells must carry category 69 in both the
        // brand grid and the region grid.
        MakeUpMastActivity a = Robolectric.buildActivity(MakeUpMastActivity.class,
                new Intent().putExtra("parent_id", "67").putExtra("page_name", "护肤洁肤")).setup().get();
        View page = a.findViewById(R.id.make_up_content);
        waitFor(() -> {
            layout(page);
            return ((RecyclerView) a.findViewById(R.id.pinPai_recycle)).getChildCount() > 0;
        });
        ((RecyclerView) a.findViewById(R.id.pinPai_recycle)).getChildAt(0).findViewById(R.id.check).performClick();
        assertEquals("69", started(a).getStringExtra("category_id"));// 洁肤
        ((RecyclerView) a.findViewById(R.id.diQu_recycle)).getChildAt(0).findViewById(R.id.check).performClick();
        // The region grid passes the extra named category, while the brand grid passed
        // category_id.
        assertEquals("69", started(a).getStringExtra("category"));
    }
}
