package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FoundTest extends CommunityBase {

    @Before
    public void cachedCategories() {
        SPCache.putString("FOUND_CATEGORY", "热门推荐:1,活动:1,护肤:0,彩妆:0,穿搭:0");
        SPCache.putString("FOUND_CATEGORY_ID", "0,8,1,2,3");
        SPCache.putString("BOTTOM_FOUND_CATEGORY", "美食,旅行,母婴,家居");
        SPCache.putString("BOTTOM_FOUND_CATEGORY_ID", "4,5,6,7");
        login("1");
    }

    private static MainActivity found() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index_fragment", 4)).setup().get();
    }

    /** Job 31: the banner's categories each list their posts; the attention tab lists followed users' posts. */
    @Test
    public void categoryPostsAndFollowedUsersPosts() throws Exception {
        MainActivity a = found();
        waitFor(() -> find(a, "夏天的防晒") != null && find(a, "周末的早餐") != null);
        find(a, "护肤").performClick();
        waitFor(() -> find(a, "周末的早餐") == null && find(a, "夏天的防晒") != null);
        a.findViewById(R.id.attention).performClick();
        waitFor(() -> find(a, "通勤穿搭") != null);
        assertNull(find(a, "周末的早餐"));
    }

    /** Job 32: a category added in the editor is saved on the server and in the cache; a tag opens its category. */
    @Test
    public void editedCategoriesAreKeptAndTagsJump() throws Exception {
        MainActivity a = found();
        a.findViewById(R.id.arrow_down).performClick();
        find(a, "美食").performClick();
        a.findViewById(R.id.arrow_up).performClick();
        waitFor(() -> SPCache.getString("FOUND_CATEGORY", "").endsWith("美食:0"));
        assertEquals("0,8,1,2,3,4", SPCache.getString("FOUND_CATEGORY_ID", ""));
        assertEquals("旅行,母婴,家居", SPCache.getString("BOTTOM_FOUND_CATEGORY", ""));
        List<Map<String, Object>> saved = server.store.table("catesort");
        assertEquals(Arrays.asList("1", "2", "3", "4"), saved.get(saved.size() - 1).get("ids"));

        waitFor(() -> find(a, "# 穿搭") != null && find(a, "夏天的防晒") != null);
        find(a, "# 穿搭").performClick();
        waitFor(() -> find(a, "夏天的防晒") == null && find(a, "通勤穿搭") != null);
    }
}
