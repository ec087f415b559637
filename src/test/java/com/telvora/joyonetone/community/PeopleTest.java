/*
 * These tests cover user and post search, a profile's follow button, and the fans list with
 * removal in edit mode. They check the started intents and the server's follows table. Two tests
 * check paging: a new search term after a load-more, and coming back to the fans list after a
 * load-more, must both list only the first page. The failure tests go offline around building a
 * screen and wait for its progress to end, with online() in finally.
 */
package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.InvitationSearchActivity;
import com.telvora.joyonetone.activities.main.PersonAttentionActivity;
import com.telvora.joyonetone.activities.main.PersonDetailActivity;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends CommunityBase {

    /** Job 33: users are found by name and posts by title, each opening its screen. */
    @Test
    public void searchUsersAndPosts() throws Exception {
        login("1");
        InvitationSearchActivity a = Robolectric.buildActivity(InvitationSearchActivity.class).setup().get();
        EditText ed = a.findViewById(R.id.ed_search);
        // Setting the text starts the search, with no button pressed. The first mode lists users.
        ed.setText("阿");
        waitFor(() -> find(a, "阿杰") != null);
        // click() climbs from the name to its check_all ancestor. The started intent must carry
        // that user's id "2".
        click(find(a, "阿杰"), R.id.check_all);
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2", person.getStringExtra("user_id"));

        a.findViewById(R.id.invitation_to_user).performClick();
        // The mode switch is a PopupWindow. The latest one Robolectric recorded holds the option
        // that switches to post search.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.invitation).performClick();
        // The same field now searches post titles.
        ed.setText("早餐");
        waitFor(() -> find(a, "周末的早餐") != null);
        click(find(a, "周末的早餐"), R.id.total_liner);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(InvitationDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3", post.getStringExtra("post_id"));
    }

    /** Job 36 and the rule of following: the profile shows the user's posts; follow toggles on the server. */
    @Test
    public void profileFollowToggles() throws Exception {
        login("1");
        PersonDetailActivity a = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("user_id", "2")).setup().get();
        TextView follow = a.findViewById(R.id.attation);
        // User 1 follows user 2 at the start, so once loaded the button shows the unfollow label.
        waitFor(() -> find(a, "通勤穿搭") != null && "取消关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));
        // Unfollowing deletes user 1's follows row. Following again recreates it with follow_id
        // "2".
        assertTrue(rows("follows", "user_id", "1").isEmpty());
        follow.performClick();
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("2", rows("follows", "user_id", "1").get(0).get("follow_id"));
    }

    /** Job 37: the followers list shows the fans; the owner removes one in edit mode. */
    @Test
    public void fansListedAndOneRemoved() throws Exception {
        Map<String, Object> fan = new LinkedHashMap<>();
        fan.put("user_id", "2");
        fan.put("follow_id", "1");
        // The row makes user 2 a fan of user 1. It is added before login so the list's first load
        // sees it.
        server.store.table("follows").add(fan);
        login("1");
        PersonAttentionActivity a = Robolectric.buildActivity(PersonAttentionActivity.class,
                new Intent().putExtra("user_id", "1").putExtra("type", "1")).setup().get();
        waitFor(() -> find(a, "阿杰") != null);
        // A load-more runs before edit mode, so the removal acts on the list as it stands after
        // paging.
        a.onLoadMore();
        a.findViewById(R.id.toolbar_edit).performClick();
        layout(a);
        RecyclerView list = a.findViewById(R.id.attention_recycle);
        // The count includes any header and footer. The removal is judged by exactly one fewer
        // item.
        int shown = list.getAdapter().getItemCount();
        row(find(a, "阿杰")).findViewById(R.id.del_collection).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == shown - 1);
        // No follows row with follow_id "1" may remain, so the removal reached the server.
        assertTrue(rows("follows", "follow_id", "1").isEmpty());
    }

    /** Job 33: a new term after a load-more of posts lists only the new term's posts. */
    @Test
    public void aNewTermAfterLoadMoreReplacesThePosts() throws Exception {
        // No login is made here, so the search runs as a signed-out user.
        InvitationSearchActivity a = Robolectric.buildActivity(InvitationSearchActivity.class).setup().get();
        a.findViewById(R.id.invitation_to_user).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.invitation).performClick();
        EditText ed = a.findViewById(R.id.ed_search);
        ed.setText("防晒");
        waitFor(() -> find(a, "夏天的防晒") != null);
        a.onLoadMore();
        // the load-more's reply is let in before the new term is typed
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            // The loop sleeps while the main looper is idle. It ends once a task is queued there,
            // which is taken as the load-more reply coming in.
            Thread.sleep(20);
        }
        ed.setText("早餐");
        a.onLoadMore();// the list asks for more before the new term's first page is in
        waitFor(() -> find(a, "周末的早餐") != null);
        // No post of the old term may remain, so a late page for it must not be appended to the
        // new list.
        assertNull(find(a, "夏天的防晒"));
    }

    /** A search that fails ends its loading. */
    @Test
    public void aFailedSearchEndsItsLoading() throws Exception {
        InvitationSearchActivity a = Robolectric.buildActivity(InvitationSearchActivity.class).setup().get();
        offline();
        try {
            ((EditText) a.findViewById(R.id.ed_search)).setText("阿");
            // A loading dialog shows as soon as the term is set. The wait that follows checks that
            // the failure closes it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            online();
        }
    }

    /** Job 37: coming back to the fans list after a load-more lists the first page again, not the last page twice. */
    @Test
    public void fansComingBackAfterLoadMoreStartsAgain() throws Exception {
        List<Map<String, Object>> added = new ArrayList<>();
        // Eleven fans are added. 12 items minus the header and footer gives a first page of 10,
        // and 13 after the load-more gives all 11.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> fan = new LinkedHashMap<>();
            fan.put("user_id", "2");
            fan.put("follow_id", "1");
            added.add(fan);
        }
        server.store.table("follows").addAll(added);
        try {
            login("1");
            ActivityController<PersonAttentionActivity> c = Robolectric.buildActivity(PersonAttentionActivity.class,
                    new Intent().putExtra("user_id", "1").putExtra("type", "1")).setup();
            RecyclerView list = c.get().findViewById(R.id.attention_recycle);
            // the list's count holds its refresh header and load-more footer too
            waitFor(() -> list.getAdapter().getItemCount() == 12);
            c.get().onLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == 13);
            // The lifecycle is driven by hand, pause through resume, to leave and return.
            c.pause().stop().restart().start().resume();
            waitFor(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            server.store.table("follows").removeAll(added);
        }
    }

    /** A profile whose posts fail to load ends its progress. */
    @Test
    public void profileFailedPostsEndItsProgress() throws Exception {
        login("1");
        offline();
        try {
            PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class,
                    new Intent().putExtra("user_id", "2")).setup().get();
            // The list turning visible is the sign that loading ended despite the failure.
            waitFor(() -> person.findViewById(R.id.person_recycle).getVisibility() == View.VISIBLE);
        } finally {
            online();
        }
    }

    /** A fans list that fails to load ends its progress. */
    @Test
    public void fansFailedListEndsItsProgress() throws Exception {
        login("1");
        offline();
        try {
            PersonAttentionActivity fans = Robolectric.buildActivity(PersonAttentionActivity.class,
                    new Intent().putExtra("user_id", "1").putExtra("type", "1")).setup().get();
            // For the fans list, the sign that loading ended is the no-data view turning visible.
            waitFor(() -> fans.findViewById(R.id.no_data_line).getVisibility() == View.VISIBLE);
        } finally {
            online();
        }
    }
}
