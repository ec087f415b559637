package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.fragment.AttentionInnerFragment;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.LinkedHashMap;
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
        return foundTab().get();
    }

    private static ActivityController<MainActivity> foundTab() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index_fragment", 4)).setup();
    }

    /** The attention tab's list, after tapping it. */
    private static RecyclerView attention(MainActivity a) {
        a.findViewById(R.id.attention).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        Fragment found = a.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        found.getChildFragmentManager().executePendingTransactions();
        return found.getChildFragmentManager().findFragmentById(R.id.found_content).getView().findViewById(R.id.found_recycle);
    }

    /** Leaves the screen and comes back: the found tab reloads its shown tab. */
    private static void comeBack(ActivityController<MainActivity> c) {
        c.pause().stop().restart().start().resume();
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

    /** The found tab's view made again (as on a back-stack return) keeps its shown tab, and is made again once more. */
    @Test
    public void aViewMadeAgainKeepsItsTab() throws Exception {
        MainActivity a = found();
        attention(a);
        waitFor(() -> find(a, "通勤穿搭") != null);
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment found = fm.findFragmentById(R.id.content_fragment);
        for (int i = 0; i < 2; i++) {
            fm.beginTransaction().detach(found).commitNow();
            fm.beginTransaction().attach(found).commitNow();
        }
        waitFor(() -> find(a, "通勤穿搭") != null && find(a, "周末的早餐") == null);
    }

    /** A category update shown on the attention tab turns to recommend, and attention opens again. */
    @Test
    public void aCategoryUpdateOnAttentionLeavesAttentionOpenable() throws Exception {
        MainActivity a = found();
        waitFor(() -> find(a, "周末的早餐") != null);
        attention(a);
        waitFor(() -> find(a, "通勤穿搭") != null && find(a, "周末的早餐") == null);
        TApplication.getContext().sendBroadcast(new Intent("com.mb.mmdepartment.MainActivity.UPDATE_CATEGORY"));
        waitFor(() -> find(a, "周末的早餐") != null);
        a.findViewById(R.id.attention).performClick();
        waitFor(() -> find(a, "周末的早餐") == null && find(a, "通勤穿搭") != null);
    }

    /** Coming back after a load-more on attention lists the first page again, not the last page twice. */
    @Test
    public void attentionComingBackAfterLoadMoreStartsAgain() throws Exception {
        for (int i = 0; i < 10; i++) {
            Map<String, Object> post = new LinkedHashMap<>(server.store.find("posts", "id", "2"));
            post.put("id", String.valueOf(10 + i));
            server.store.table("posts").add(post);
        }
        try {
            ActivityController<MainActivity> c = foundTab();
            RecyclerView list = attention(c.get());
            // the list's count holds its refresh header and load-more footer too
            waitFor(() -> list.getAdapter().getItemCount() == 12);
            ((XRecyclerView.LoadingListener) c.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment)
                    .getChildFragmentManager().findFragmentById(R.id.found_content)).onLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == 14);
            comeBack(c);
            waitFor(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            server.store.table("posts").removeIf(p -> String.valueOf(p.get("id")).length() > 1);
        }
    }

    /** A reload of attention that fails ends its progress. */
    @Test
    public void attentionFailedReloadEndsItsProgress() throws Exception {
        ActivityController<MainActivity> c = foundTab();
        RecyclerView list = attention(c.get());
        waitFor(() -> find(c.get(), "通勤穿搭") != null);
        offline();
        try {
            comeBack(c);
            waitFor(() -> list.getVisibility() == View.VISIBLE);
        } finally {
            online();
        }
    }

    /** A user who follows no one sees the tips; after following, coming back shows the posts without them. */
    @Test
    public void attentionTipsGoWhenPostsCome() throws Exception {
        login("2");
        ActivityController<MainActivity> c = foundTab();
        attention(c.get());
        waitFor(() -> find(c.get(), "你暂时还没关注的用户") != null);
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("user_id", "2");
        follow.put("follow_id", "1");
        server.store.table("follows").add(follow);
        comeBack(c);
        waitFor(() -> find(c.get(), "周末的早餐") != null);
        assertNull(find(c.get(), "你暂时还没关注的用户"));
    }
}
