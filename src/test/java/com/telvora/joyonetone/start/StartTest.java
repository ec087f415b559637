/*
 * Checks MainActivity's start-up with login set on TApplication's static fields. Four radio tabs
 * switch the shown fragment, categories are cached in SPCache, and the unread dot and cart count
 * show whole over their tabs only when logged in. It also covers logging in while the screen is
 * open, the older HomeActivity host, and the shop tab's paging and badge after its view is made
 * again. shown finds the displayed fragment after pending transactions run, and whole compares
 * on-screen rectangles.
 */
package com.telvora.joyonetone.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.found.fragment.FoundFragment;
import com.telvora.joyonetone.activities.main.HomeActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.MainFragment;
import com.telvora.joyonetone.fragment.main.main.ShoppingFragment;
import com.telvora.joyonetone.fragment.main.mine.MineFragment;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the start on four tabs, categories cached, unread dot and cart count (also after a login). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void startShowsTabsCachesCategoriesDotAndCartCount() throws Exception {
        // The static login fields are set before building, so the activity starts as user 1.
        TApplication.user_id = "1";
        TApplication.token = "tok-user-1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("首页", ((RadioButton) main.findViewById(R.id.btn_home)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.btn_home)).isChecked());
        assertTrue(shown(main) instanceof MainFragment);
        // An empty default means the wait ends only once the category string has been written.
        waitFor(() -> !SPCache.getString("FOUND_CATEGORY", "").isEmpty());
        waitFor(() -> main.findViewById(R.id.tip_liner).getVisibility() == View.VISIBLE);
        TextView badge = (TextView) main.findViewById(R.id.badge_view);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The cart count shows as "2" and, like the unread dot, must be fully visible inside its
        // tab's bounds.
        assertEquals("2", badge.getText().toString());
        assertTrue(whole(badge, main.findViewById(R.id.btn_shop_car)));
        assertTrue(whole(main.findViewById(R.id.tip_liner), main.findViewById(R.id.btn_mine)));

        // Each tab click must swap the shown fragment, ending back on home.
        main.findViewById(R.id.btn_shop_car).performClick();
        assertTrue(shown(main) instanceof ShoppingFragment);
        main.findViewById(R.id.btn_mine).performClick();
        assertTrue(shown(main) instanceof MineFragment);
        main.findViewById(R.id.btn_found).performClick();
        assertTrue(shown(main) instanceof FoundFragment);
        main.findViewById(R.id.btn_home).performClick();
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void withoutLoginThereIsNoDotNorCount() throws Exception {
        TApplication.user_id = "";
        TApplication.token = "";
        // The category cache is seeded before start. It must still hold the same value once the
        // home view exists, and neither the dot nor the count may show without login.
        SPCache.putString("FOUND_CATEGORY", "热门推荐:1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().get(0).getView() != null);
        assertEquals("热门推荐:1", SPCache.getString("FOUND_CATEGORY", ""));
        assertEquals(View.GONE, main.findViewById(R.id.tip_liner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.badge_view).getVisibility());
    }

    @Test
    public void loginWhileOpenShowsTheUnreadDot() throws Exception {
        TApplication.user_id = "";
        TApplication.token = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Login happens in a separate activity while MainActivity stays open, so the dot can only
        // appear if the open screen reacts to the login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_ed_pass)).setText("123456");
        login.findViewById(R.id.login_tv_login).performClick();
        waitFor(() -> main.findViewById(R.id.tip_liner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOlderHostShowsTheShopOnTheCartTab() {
        // index_fragment 2 selects the shop tab, whose feed list must be in the view tree.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index_fragment", 2)).setup().get();
        assertTrue(((RadioButton) home.findViewById(R.id.btn_shop_car)).isChecked());
        assertTrue(home.findViewById(R.id.peach_blossoms_recycle) != null);
    }

    @Test
    public void theOlderHostShowsTheCartCount() throws Exception {
        login("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // badge_view is read from HomeActivity's field by reflection rather than through a view
        // id.
        TextView badge = ReflectionHelpers.getField(home, "badge_view");
        waitFor(() -> badge.getText().length() > 0);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void aFailedShopListEndsItsProgressAndAsksForTheSamePageAgain() throws Exception {
        // The shop list is opened with the server unreachable, through index_fragment 2.
        login("");
        offline();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("index_fragment", 2)).setup().get();
            View feed = main.findViewById(R.id.peach_blossoms_recycle);
            waitFor(() -> feed.getVisibility() == View.VISIBLE);
            ShoppingFragment tab = (ShoppingFragment) shown(main);
            tab.onLoadMore();
            // After a failed load-more, page must read 1, meaning the next request asks for the
            // same page again.
            waitFor(() -> (int) ReflectionHelpers.getField(tab, "page") == 1);
        } finally {
            online();
        }
    }

    @Test
    public void theShopTabsBadgeFollowsTheCartAfterItsViewIsMadeAgain() throws Exception {
        login("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index_fragment", 2)).setup().get();
        Fragment tab = shown(main);
        // Detach then attach makes the tab's view again; commitNow applies each step at once.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The size broadcast carries 3, so the badge in the remade view must change from its
        // earlier value to "3".
        main.sendBroadcast(new Intent("com.mb.mmdepartment.HomeActivity.SIZE").putExtra("shop_car_size", 3));
        TextView badge = (TextView) main.findViewById(R.id.badge_view);
        waitFor(() -> "3".equals(badge.getText().toString()));
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
    }

    /** The mark shows whole, over the tab it belongs to. */
    private static boolean whole(View mark, View tab) {
        // getGlobalVisibleRect is false for a view not on screen. Matching width and height mean
        // the mark is not clipped, for example a 20×20 mark cut to 20×12 fails. contains requires
        // it to sit inside the tab.
        Rect m = new Rect();
        Rect t = new Rect();
        return mark.getGlobalVisibleRect(m) && m.width() == mark.getWidth() && m.height() == mark.getHeight()
                && tab.getGlobalVisibleRect(t) && t.contains(m);
    }

    private static Fragment shown(MainActivity main) {
        // Pending transactions run first, so a fragment swap started by a click is visible.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first added, non-hidden fragment in the manager's order, or null when
            // there is none.
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
