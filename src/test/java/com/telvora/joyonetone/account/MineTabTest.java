/*
 * Checks the launcher's Mine tab, MainActivity opened with index_fragment 3, both signed in and
 * signed out. LOGIN_FIRST and SCREENS are parallel arrays: signed in, the button at each index
 * must open the screen at the same index, and signed out every one of them must open
 * LoginActivity. assertOpens clicks a view and reads the intent it started, naming the button by
 * its resource entry in the failure message. Counts shown on the tab are compared with rows
 * counted directly in the server's store.
 */
package com.telvora.joyonetone.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryActivity;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.MyAccuntActivity;
import com.telvora.joyonetone.activities.MyChatActivity;
import com.telvora.joyonetone.activities.MySettingActivity;
import com.telvora.joyonetone.activities.RegistActivity;
import com.telvora.joyonetone.activities.cabbage.DeliveryAddressActivity;
import com.telvora.joyonetone.activities.coupon.CouponActivity;
import com.telvora.joyonetone.activities.drafts.MineDraftsActivity;
import com.telvora.joyonetone.activities.folkMaster.MyWantActivity;
import com.telvora.joyonetone.activities.found.CategoryListActivity;
import com.telvora.joyonetone.activities.leavemessage.TotalMessageActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.activities.main.PersonAttentionActivity;
import com.telvora.joyonetone.activities.main.PostCollectionActivity;
import com.telvora.joyonetone.activities.order.MyOrderListActivity;
import com.telvora.joyonetone.activities.order.RefundListActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.mine.MineFragment;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: the Mine tab of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServerTest {
    /**
     * Entries that need a signed-in user; the order must match SCREENS index by index, e.g. index
     * 4, wait_pay, expects MyOrderListActivity.
     */
    private static final int[] LOGIN_FIRST = {R.id.my_order_all, R.id.my_address, R.id.pinglun, R.id.my_account,
            R.id.wait_pay, R.id.wait_send, R.id.wait_get, R.id.inner_message, R.id.my_collection, R.id.my_want,
            R.id.wait_return, R.id.my_drafts, R.id.my_photo};
    /**
     * Four entries share MyOrderListActivity; only the component class is compared, not any extras
     * that might tell them apart.
     */
    private static final Class<?>[] SCREENS = {MyOrderListActivity.class, DeliveryAddressActivity.class, MyChatActivity.class,
            MyAccuntActivity.class, MyOrderListActivity.class, MyOrderListActivity.class, MyOrderListActivity.class,
            TotalMessageActivity.class, CategoryListActivity.class, MyWantActivity.class, RefundListActivity.class,
            MineDraftsActivity.class, ImageLibraryActivity.class};

    private static Activity mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index_fragment", 3);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only what this
     * click started.
     */
    private static void assertOpens(Activity a, int id, Class<?> screen) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(a.getResources().getResourceEntryName(id), screen.getName(), next.getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersNameCountsAndDotsAndOpensEachEntry() throws Exception {
        // The session is put only into stored preferences and onCreate is rerun, so the tab shows
        // a user restored from SPCache.
        SPCache.putString("user_id", "1");
        SPCache.putString("user_token", "tok-user-1");
        SPCache.putString("nick_name", "小美");
        RuntimeEnvironment.getApplication().onCreate();
        final Activity a = mineTab();
        // These two views turn visible after replies arrive, so both are awaited before any count
        // is read.
        waitFor(() -> a.findViewById(R.id.personal_message).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.message_tip).getVisibility() == View.VISIBLE);
        assertEquals("小美", text(a, R.id.user_center_login_username));
        // Rows of follows with user_id 1 are the people user 1 follows, those with follow_id 1 are
        // the fans; each count must equal the text on the tab.
        assertEquals(String.valueOf(server.store.rows("follows", "user_id", "1").size()), text(a, R.id.attention_size));
        assertEquals(String.valueOf(server.store.rows("follows", "follow_id", "1").size()), text(a, R.id.fans_size));
        assertEquals(String.valueOf(server.store.rows("collections", "user_id", "1").size()), text(a, R.id.collection_size));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tip_fans).getVisibility());
        for (int i = 0; i < LOGIN_FIRST.length; i++) {
            assertOpens(a, LOGIN_FIRST[i], SCREENS[i]);
        }
        assertOpens(a, R.id.headImageView, MyAccuntActivity.class);
        assertOpens(a, R.id.setting_center, MySettingActivity.class);
        assertOpens(a, R.id.collection_liner, PostCollectionActivity.class);
        assertOpens(a, R.id.attention_liner, PersonAttentionActivity.class);
        assertOpens(a, R.id.fans_liner, PersonAttentionActivity.class);
        assertOpens(a, R.id.money_liner, CouponActivity.class);
    }

    @Test
    public void anExpiredTokenLeavesTheCountsHidden() throws Exception {
        // With a token the server will not accept, the counts reply is refused; the follows text
        // is recorded before any reply, the dispatcher is drained, the looper idled once more for
        // updates posted late, and the text must be unchanged.
        login("1");
        TApplication.token = "tok-expired";
        Activity a = mineTab();
        String follows = text(a, R.id.attention_size);
        // The OkHttp client is a private static on BaseNetDataBiz, so it is read by reflection to
        // watch its running calls.
        OkHttpClient client = ReflectionHelpers.getStaticField(BaseNetDataBiz.class, "client");
        waitFor(() -> client.getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(follows, text(a, R.id.attention_size));
    }

    @Test
    public void anUpdateLeavesOneMineTab() {
        // The needUpdate broadcast makes MainActivity rebuild its tabs; after idling and running
        // pending transactions, exactly one MineFragment may be left.
        MainActivity a = (MainActivity) mineTab();
        a.sendBroadcast(new Intent("com.telvora.joyonetone.HomeActivity.needUpdate"));
        shadowOf(Looper.getMainLooper()).idle();
        a.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).count());
    }

    @Test
    public void aLoggedOutUserIsSentToLogInFirst() {
        Activity a = mineTab();
        // With no user signed in the name field shows 登陆 in place of a nickname.
        assertEquals("登陆", text(a, R.id.user_center_login_username));
        for (int id : LOGIN_FIRST) {
            assertOpens(a, id, LoginActivity.class);
        }
        // The name opens login and the score line opens registration, while settings open even
        // with no user signed in.
        assertOpens(a, R.id.user_center_login_username, LoginActivity.class);
        assertOpens(a, R.id.user_center_regist_score, RegistActivity.class);
        assertOpens(a, R.id.setting_center, MySettingActivity.class);
    }
}
