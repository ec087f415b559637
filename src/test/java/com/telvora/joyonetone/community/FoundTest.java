/*
 * These tests cover MainActivity's found tab, opened with index_fragment 4. They exercise its
 * category tabs read from SPCache, the attention tab of followed users' posts, and the category
 * editor, which saves both to the server's catesort table and to the cache. They also check jumps
 * to a category by broadcast, and reloads when the screen comes back or a fragment's view is made
 * again. Lists are searched by text through CommunityBase.find, so each check waits on an
 * asynchronous load. Server rows a test adds are removed in finally, and offline steps restore the
 * network the same way.
 */
package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.fragment.AttentionInnerFragment;
import com.telvora.joyonetone.activities.found.fragment.FoundFragment;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.HomeFoundFragment;
import com.telvora.joyonetone.fragment.main.main.adapter.MainListAdapter;
import com.telvora.joyonetone.fragment.main.main.model.MainListRoot;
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
        // Each top entry is a name, a colon and a digit, paired by position with the ids in
        // FOUND_CATEGORY_ID. The bottom lists hold the categories the editor can add. The cache is
        // seeded before login, so every MainActivity built later reads these same nine categories.
        SPCache.putString("FOUND_CATEGORY", "热门推荐:1,活动:1,护肤:0,彩妆:0,穿搭:0");
        SPCache.putString("FOUND_CATEGORY_ID", "0,8,1,2,3");
        SPCache.putString("BOTTOM_FOUND_CATEGORY", "美食,旅行,母婴,家居");
        SPCache.putString("BOTTOM_FOUND_CATEGORY_ID", "4,5,6,7");
        login("1");
    }

    private static MainActivity found() {
        // This returns only the activity, for tests that never drive its lifecycle.
        return foundTab().get();
    }

    private static ActivityController<MainActivity> foundTab() {
        // index_fragment 4 selects the found tab. The controller is returned so that comeBack can
        // drive the lifecycle later.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index_fragment", 4)).setup();
    }

    /** The attention tab's list, after tapping it. */
    private static RecyclerView attention(MainActivity a) {
        a.findViewById(R.id.attention).performClick();
        // The tap only queues fragment transactions. Running the pending ones on the activity's
        // manager, and then on the found fragment's child manager, makes the fragment in
        // found_content exist before its view is searched.
        a.getSupportFragmentManager().executePendingTransactions();
        Fragment found = a.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        found.getChildFragmentManager().executePendingTransactions();
        return found.getChildFragmentManager().findFragmentById(R.id.found_content).getView().findViewById(R.id.found_recycle);
    }

    /** Leaves the screen and comes back: the found tab reloads its shown tab. */
    private static void comeBack(ActivityController<MainActivity> c) {
        // The calls follow the lifecycle order for leaving the screen and returning. Restart runs
        // only after stop.
        c.pause().stop().restart().start().resume();
    }

    /** Job 31: the banner's categories each list their posts; the attention tab lists followed users' posts. */
    @Test
    public void categoryPostsAndFollowedUsersPosts() throws Exception {
        MainActivity a = found();
        // Both posts are listed under the default first category before any tab is chosen.
        waitFor(() -> find(a, "夏天的防晒") != null && find(a, "周末的早餐") != null);
        // find matches any shown TextView containing the text. The first match depth-first is the
        // category tab with this name.
        find(a, "护肤").performClick();
        // After the switch, one post leaves the list and the other stays, so only that category's
        // posts are listed.
        waitFor(() -> find(a, "周末的早餐") == null && find(a, "夏天的防晒") != null);
        a.findViewById(R.id.attention).performClick();
        waitFor(() -> find(a, "通勤穿搭") != null);
        assertNull(find(a, "周末的早餐"));
    }

    /** Job 32: a category added in the editor is saved on the server and in the cache; a tag opens its category. */
    @Test
    public void editedCategoriesAreKeptAndTagsJump() throws Exception {
        MainActivity a = found();
        // arrow_down opens the editor. Tapping a bottom category moves it to the top list, and
        // arrow_up closes the editor and saves.
        a.findViewById(R.id.arrow_down).performClick();
        find(a, "美食").performClick();
        a.findViewById(R.id.arrow_up).performClick();
        // The new category is appended with ":0". Its id 4 is appended to FOUND_CATEGORY_ID, and
        // it leaves the bottom list.
        waitFor(() -> SPCache.getString("FOUND_CATEGORY", "").endsWith("美食:0"));
        assertEquals("0,8,1,2,3,4", SPCache.getString("FOUND_CATEGORY_ID", ""));
        assertEquals("旅行,母婴,家居", SPCache.getString("BOTTOM_FOUND_CATEGORY", ""));
        List<Map<String, Object>> saved = server.store.table("catesort");
        // The saved ids are the cached "0,8,1,2,3,4" without the first two, giving 1, 2, 3, 4.
        assertEquals(Arrays.asList("1", "2", "3", "4"), saved.get(saved.size() - 1).get("ids"));

        // Post tags are shown with a leading "# ". Tapping one must switch the list to that
        // category.
        waitFor(() -> find(a, "# 穿搭") != null && find(a, "夏天的防晒") != null);
        find(a, "# 穿搭").performClick();
        waitFor(() -> find(a, "夏天的防晒") == null && find(a, "通勤穿搭") != null);
    }

    /**
     * This is the broadcast action that asks the found tab to change page. The label_fragment
     * extra names the target category.
     */
    private static final String JUMP = "com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE";

    /** Destroys the fragment's view and makes it again, as a detach and attach (or the back stack) does. */
    private static void viewMadeAgain(FragmentManager fm, Fragment f) {
        // commitNow runs each transaction at once, so the old view is destroyed and the new one
        // created before the broadcast is sent.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    @Test
    public void aJumpWithoutABoardIsIgnored() throws Exception {
        MainActivity a = found();
        waitFor(() -> find(a, "周末的早餐") != null);
        // The jump carries no label_fragment. The list must still show the first category's posts
        // afterward.
        a.sendBroadcast(new Intent(JUMP));
        waitFor(() -> find(a, "周末的早餐") != null);
    }

    @Test
    public void theRecommendPageMadeAgainStillJumpsToATag() throws Exception {
        MainActivity a = found();
        waitFor(() -> find(a, "周末的早餐") != null);
        // The FoundFragment is picked out of the activity's fragments. The first fragment in its
        // child manager is the first category's page.
        FoundFragment found = (FoundFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FoundFragment).findFirst().get();
        FragmentManager fm = found.getChildFragmentManager();
        Fragment page = fm.getFragments().get(0);
        viewMadeAgain(fm, page);
        // The page's view has just been remade, so the jump must act on the new view's pager.
        a.sendBroadcast(new Intent(JUMP).putExtra("label_fragment", "护肤"));
        waitFor(() -> find(a, "周末的早餐") == null && find(a, "夏天的防晒") != null);
        fm.beginTransaction().remove(page).commitNow();
    }

    @Test
    public void theOlderFoundPageMadeAgainStillJumpsToATag() throws Exception {
        MainActivity a = found();
        // The page is added by hand with two categories. "护肤" sits at position 1, so the jump must
        // move the pager to item 1.
        HomeFoundFragment page = new HomeFoundFragment();
        Bundle args = new Bundle();
        args.putCharSequenceArray("category", new String[]{"热门推荐:1", "护肤:0"});
        args.putCharSequenceArray("categoryId", new String[]{"0", "1"});
        page.setArguments(args);
        FragmentManager fm = a.getSupportFragmentManager();
        fm.beginTransaction().add(R.id.content_fragment, page).commitNow();
        viewMadeAgain(fm, page);
        a.sendBroadcast(new Intent(JUMP).putExtra("label_fragment", "护肤"));
        waitFor(() -> ((ViewPager) page.getView().findViewById(R.id.master_pager)).getCurrentItem() == 1);
        fm.beginTransaction().remove(page).commitNow();
    }

    /** Job 32: a save that failed (no network) and is made again sends each board once. */
    @Test
    public void aSecondSaveSendsEachBoardOnce() throws Exception {
        MainActivity a = found();
        a.findViewById(R.id.arrow_down).performClick();
        find(a, "美食").performClick();
        // This first arrow_up runs offline, so its save fails. The second arrow_up, made online,
        // saves again.
        offline();
        try {
            a.findViewById(R.id.arrow_up).performClick();
        } finally {
            online();
        }
        a.findViewById(R.id.arrow_up).performClick();
        waitFor(() -> SPCache.getString("FOUND_CATEGORY", "").endsWith("美食:0"));
        List<Map<String, Object>> saved = server.store.table("catesort");
        // The last saved row must hold each id once, 1 to 4, with the retried add not sending 4
        // twice.
        assertEquals(Arrays.asList("1", "2", "3", "4"), saved.get(saved.size() - 1).get("ids"));
    }

    @Test
    public void aPostWithoutBoardsShowsNoTagsOfTheRowsLastPost() {
        MainActivity a = found();
        // The two posts differ only in f_categoryname: the first has two names and the second has
        // none.
        String post = "{\"ctime\":\"2026-01-01 10:00:00\",\"img\":[],\"f_categoryname\":\"%s\"}";
        List<MainListRoot.Data.Postlist> posts = Arrays.asList(
                new Gson().fromJson(String.format(post, "护肤,彩妆"), MainListRoot.Data.Postlist.class),
                new Gson().fromJson(String.format(post, ""), MainListRoot.Data.Postlist.class));
        MainListAdapter adapter = new MainListAdapter(posts, a, null);
        MainListAdapter.MainListHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 1);
        // One holder is bound to the first post and then to the second, as recycling does. The
        // second bind must hide both tags instead of keeping the first post's.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.category_name_first).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.category_name_first).getVisibility());
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.category_name_second).getVisibility());
    }

    /** The found tab's view made again (as on a back-stack return) keeps its shown tab, and is made again once more. */
    @Test
    public void aViewMadeAgainKeepsItsTab() throws Exception {
        MainActivity a = found();
        attention(a);
        waitFor(() -> find(a, "通勤穿搭") != null);
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment found = fm.findFragmentById(R.id.content_fragment);
        // Repeating detach and attach shows the tab survives more than one remake of the view.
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
        // The update arrives while attention is shown. The test then expects the first category's
        // post to come back.
        TApplication.getContext().sendBroadcast(new Intent("com.mb.mmdepartment.MainActivity.UPDATE_CATEGORY"));
        waitFor(() -> find(a, "周末的早餐") != null);
        // A fresh tap on attention must still open it, seen when the posts swap back.
        a.findViewById(R.id.attention).performClick();
        waitFor(() -> find(a, "周末的早餐") == null && find(a, "通勤穿搭") != null);
    }

    /** Coming back after a load-more on attention lists the first page again, not the last page twice. */
    @Test
    public void attentionComingBackAfterLoadMoreStartsAgain() throws Exception {
        // Ten copies of post 2 get ids 10 to 19. This makes the followed users' posts longer than
        // one page, and the two-digit ids mark the copies for cleanup.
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
            // 14 minus the header and footer leaves 12 posts, so the load-more appended two.
            waitFor(() -> list.getAdapter().getItemCount() == 14);
            comeBack(c);
            // Back to 12 means the reload replaced the list with the first page instead of
            // appending to it.
            waitFor(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            // Only the two-digit ids added above are removed, so the single-digit posts in the
            // data stay.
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
            // The list turning visible again is the sign that the failed reload ended its
            // progress.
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
        // User "2" starts with these tips shown, since they follow no one.
        waitFor(() -> find(c.get(), "你暂时还没关注的用户") != null);
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("user_id", "2");
        follow.put("follow_id", "1");
        // The follow of user 1 is written straight into the server's follows table, not through
        // the UI.
        server.store.table("follows").add(follow);
        comeBack(c);
        // Coming back reloads attention, which must now list user 1's post and drop the tips.
        waitFor(() -> find(c.get(), "周末的早餐") != null);
        assertNull(find(c.get(), "你暂时还没关注的用户"));
    }
}
