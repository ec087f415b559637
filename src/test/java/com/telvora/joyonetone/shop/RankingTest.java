/*
 * Opens the rankings screen and checks the order on its first tab. It then taps the second tab and
 * expects the same wares in a different order. Next it opens the recommended goods screen from the
 * intent that the home entry titled 推荐商品 starts. There it checks the feed's order, that it names
 * who recommends, and that tapping a row's line_check starts the detail screen.
 */
package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.folkMaster.RankingListActivity;
import com.telvora.joyonetone.activities.folkMaster.RecommendGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the rankings (by sales, by likes) and the recommended goods feed, from its home entry. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends ShopScreenTest {

    @Test
    public void rankingTabsOrderBySalesAndLikesAndRecommendedFeedShowsWhoRecommends() throws Exception {
        RankingListActivity a = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        View content = a.findViewById(R.id.recommend_content);
        waitFor(() -> {
            layout(content);
            return first(texts(content), "美迪惠尔补水面膜|", "百雀羚补水面膜|");
        });
        // 资生堂洗颜专科洗面奶 comes before 兰蔻菁纯口红 on the first tab, and the second tab must reverse this
        // pair.
        assertTrue(first(texts(content), "资生堂洗颜专科洗面奶|", "兰蔻菁纯口红|"));
        a.findViewById(R.id.market_name_second).performClick();
        waitFor(() -> {
            layout(content);
            return first(texts(content), "兰蔻菁纯口红|", "资生堂洗颜专科洗面奶|");
        });

        // fromHome lays the entry row out 4000 pixels wide so every entry is a laid-out child and
        // can be matched by its title.
        RecommendGoodsActivity r = Robolectric.buildActivity(RecommendGoodsActivity.class, fromHome("推荐商品")).setup().get();
        View feed = r.findViewById(R.id.recommend_content);
        waitFor(() -> {
            layout(feed);
            return first(texts(feed), "雪花秀滋盈面霜|", "兰蔻小黑瓶精华|");
        });
        assertTrue(texts(feed).contains("小美"));
        // No 百雀羚 ware may appear, so the feed holds only recommended wares and not the whole
        // catalogue.
        assertTrue(!texts(feed).contains("百雀羚"));
        row((android.support.v7.widget.RecyclerView) feed.findViewById(R.id.category_recycle), R.id.line_check, 0)
                .findViewById(R.id.line_check).performClick();
        assertEquals(CommodityDetailActivity.class.getName(), started(r).getComponent().getClassName());
    }
}
