package com.telvora.joyonetone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.FacialMaskActivity;
import com.telvora.joyonetone.activities.cabbage.SkinCareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the two-tab list; the second tab filters by the category's usage attribute. */
@RunWith(RobolectricTestRunner.class)
public class TwoTabListTest extends ShopScreenTest {

    @Test
    public void tabsListTheirCategoryAndSecondTabFiltersByUsage() throws Exception {
        FacialMaskActivity a = Robolectric.buildActivity(FacialMaskActivity.class, new Intent()
                .putExtra("category", "66").putExtra("parent_id", "66").putExtra("function_title", "彩妆面膜")).setup().get();
        View list = a.findViewById(R.id.master_content);
        waitFor(() -> {
            layout(list);
            return texts(list).contains("兰蔻菁纯口红");
        });
        assertTrue(!texts(list).contains("面膜"));

        a.findViewById(R.id.market_name_second).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("美迪惠尔美白面膜");
        });
        assertTrue(!texts(list).contains("口红"));
        assertEquals("使用方式", ((TextView) a.findViewById(R.id.tv_category)).getText().toString());

        a.findViewById(R.id.tv_category).performClick();
        waitFor(() -> popupShows("补水|"));
        pick(0);
        popup().findViewById(R.id.makeSure).performClick();
        waitFor(() -> {
            layout(list);
            return texts(list).contains("百雀羚补水面膜") && !texts(list).contains("美白面膜");
        });
        assertTrue(texts(list).contains("美迪惠尔补水面膜"));
    }

    @Test
    public void skinCareTabsListTheirOwnCategory() throws Exception {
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
}
