/*
 * Walks the screens reached from the Mine tab with seeded users: the notice and chat lists, the
 * nickname prompt that comes before posting, the account and settings screens, and the category
 * list whose pick moves the launcher to the Found tab. Each test builds real activities with
 * Robolectric and follows a started intent by building the next activity from
 * shadowOf(...).getNextStartedActivity(). Results are checked on screen and also directly in the
 * server's store or in SPCache. Anything that depends on a reply is checked inside waitFor, since
 * replies arrive on OkHttp's threads.
 */
package com.telvora.joyonetone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.MyAccuntActivity;
import com.telvora.joyonetone.activities.MyChatActivity;
import com.telvora.joyonetone.activities.MySettingActivity;
import com.telvora.joyonetone.activities.NickNameChangeActivity;
import com.telvora.joyonetone.activities.found.CategoryListActivity;
import com.telvora.joyonetone.activities.leavemessage.TotalMessageActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.activities.upload.InvitationUploadActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the Mine screens (messages, chat, nickname, settings, account, category list and the board picked). */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends ServerTest {

    /**
     * Both the message screen and the chat screen use the notice_recycle id, so this one helper
     * counts rows on either.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.notice_recycle)).getAdapter().getItemCount();
    }

    @Test
    public void messagesAreListedNewestFirstAndThenRead() throws Exception {
        login("1");
        final Activity a = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        // User 1 is seeded with four notices; the count is awaited because the list fills from a
        // reply.
        waitFor(() -> rows(a) == 4);
        RecyclerView list = a.findViewById(R.id.notice_recycle);
        // A RecyclerView creates its child views only during layout, so the list is measured and
        // laid out by hand before getChildAt(0) can be read; that first child must be the newest
        // notice.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("阿杰 关注了你", ((TextView) list.getChildAt(0).findViewById(R.id.body_tv)).getText().toString());
        // Opening the list marks every notice of user 1 as read on the server, which is checked in
        // the store itself rather than on screen.
        for (java.util.Map<String, Object> n : server.store.rows("notices", "user_id", "1")) {
            assertEquals("1", n.get("is_read"));
        }
        // The chat list of user 1 is expected to fill with a single row.
        final Activity chat = Robolectric.buildActivity(MyChatActivity.class).setup().get();
        waitFor(() -> rows(chat) == 1);
    }

    @Test
    public void postingAsksForANicknameFirst() throws Exception {
        login("2");
        // User 2 is signed in but with an empty nickname, which is what makes posting ask for one
        // first.
        TApplication.user_nick = "";
        SPCache.putString("FOUND_CATEGORY", "热门推荐:1");
        SPCache.putString("FOUND_CATEGORY_ID", "0");
        Intent found = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index_fragment", 4);
        Activity main = Robolectric.buildActivity(MainActivity.class, found).setup().get();
        // With no nickname the camera button shows a dialog; confirming it starts the nickname
        // screen, which the test builds from that intent.
        main.findViewById(R.id.menu_camera).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.commit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final Activity nick = Robolectric.buildActivity(NickNameChangeActivity.class, next).setup().get();
        // Saving an empty nickname is refused at once; a valid one is then sent, and after the
        // screen finishes the name must be in both the server's users table and SPCache.
        nick.findViewById(R.id.save_nick).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.nick_ed)).setText("阿杰杰");
        nick.findViewById(R.id.save_nick).performClick();
        waitFor(nick::isFinishing);
        assertEquals("阿杰杰", server.store.find("users", "user_id", "2").get("nickname"));
        assertEquals("阿杰杰", SPCache.getString("nick_name", ""));
        // With a nickname now set, the same camera button goes straight to the upload screen and
        // no dialog is involved.
        main.findViewById(R.id.menu_camera).performClick();
        assertEquals(InvitationUploadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountShowsTheProfileAndSettingsLogOut() throws Exception {
        // Signs in through the real login screen so the whole profile is loaded, whereas
        // ServerTest's login only sets the id, token and nickname.
        final Activity login = LoginTest.login("13800000001", "123456");
        waitFor(login::isFinishing);
        Activity account = Robolectric.buildActivity(MyAccuntActivity.class).setup().get();
        assertEquals("昵称:小美", ((TextView) account.findViewById(R.id.nick_row)).getText().toString());
        assertTrue(((TextView) account.findViewById(R.id.account_info)).getText().toString().contains("职业:设计师"));
        Activity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // Logout finishes the settings screen at once and clears the token in memory and in
        // SPCache; an account screen opened afterwards starts the login screen instead.
        settings.findViewById(R.id.logout).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", TApplication.token);
        assertEquals("", SPCache.getString("user_token", ""));
        Activity again = Robolectric.buildActivity(MyAccuntActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCategoriesListAndJumpToOneOnTheFoundTab() throws Exception {
        pickBoard(false);
    }

    @Test
    public void aBoardPickedWhileTheFoundTabShowsFollowsShowsTheBoard() throws Exception {
        pickBoard(true);
    }

    /**
     * Shared by the two board tests: with followsFirst the Found tab is opened on its follows page
     * and left for Mine, so the pick must land on a Found tab that already exists rather than one
     * made fresh.
     */
    private void pickBoard(boolean followsFirst) throws Exception {
        login("1");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index_fragment", 3);
        final Activity main = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        // Opening the launcher fetches the categories; FOUND_CATEGORY_ID turns non-empty once they
        // are saved, and the list below is built from FOUND_CATEGORY.
        waitFor(() -> !TextUtils.isEmpty(SPCache.getString("FOUND_CATEGORY_ID", "")));
        if (followsFirst) {
            main.findViewById(R.id.btn_found).performClick();
            waitFor(() -> main.findViewById(R.id.attention) != null);
            main.findViewById(R.id.attention).performClick();
            main.findViewById(R.id.btn_mine).performClick();
            // A condition that always holds makes waitFor idle the main looper exactly once under
            // the MAIN lock, letting the tab switch settle.
            waitFor(() -> true);
        }
        main.findViewById(R.id.my_collection).performClick();
        Activity a = Robolectric.buildActivity(CategoryListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.category_list);
        // FOUND_CATEGORY holds comma-separated entries, one per list row; three entries, for
        // example, must give a count of 3.
        assertEquals(SPCache.getString("FOUND_CATEGORY", "").split(",").length, list.getCount());
        // Picking row 2 finishes the list at once; the board with that row's title must then show
        // as selected on the Found tab.
        shadowOf(list).performItemClick(2);
        assertTrue(a.isFinishing());
        // the found tab, made now or left on its follows page, shows the picked board as the selected one
        waitFor(() -> {
            // Laying out on every poll makes the boards list create its row views; an absent or
            // hidden list means the Found tab is not showing yet, so polling goes on.
            RecyclerView boards = layout(main).findViewById(R.id.banner_recycle);
            if (boards == null || !boards.isShown()) {
                return false;
            }
            // Only the first selected title is compared; if none is selected yet the poll returns
            // false and tries again.
            for (int i = 0; i < boards.getChildCount(); i++) {
                TextView title = boards.getChildAt(i).findViewById(R.id.banner_top_title);
                if (title.isSelected()) {
                    return title.getText().toString().equals(list.getItemAtPosition(2));
                }
            }
            return false;
        });
        // The launcher's Found radio button must also end up checked.
        assertTrue(((RadioButton) main.findViewById(R.id.btn_found)).isChecked());
    }
}
