package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends CommunityBase {

    /** Job 33: users are found by name and posts by title, each opening its screen. */
    @Test
    public void searchUsersAndPosts() throws Exception {
        login("1");
        InvitationSearchActivity a = Robolectric.buildActivity(InvitationSearchActivity.class).setup().get();
        EditText ed = a.findViewById(R.id.ed_search);
        ed.setText("阿");
        waitFor(() -> find(a, "阿杰") != null);
        click(find(a, "阿杰"), R.id.check_all);
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2", person.getStringExtra("user_id"));

        a.findViewById(R.id.invitation_to_user).performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.invitation).performClick();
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
        waitFor(() -> find(a, "通勤穿搭") != null && "取消关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));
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
        server.store.table("follows").add(fan);
        login("1");
        PersonAttentionActivity a = Robolectric.buildActivity(PersonAttentionActivity.class,
                new Intent().putExtra("user_id", "1").putExtra("type", "1")).setup().get();
        waitFor(() -> find(a, "阿杰") != null);
        a.findViewById(R.id.toolbar_edit).performClick();
        layout(a);
        RecyclerView list = a.findViewById(R.id.attention_recycle);
        int shown = list.getAdapter().getItemCount();
        row(find(a, "阿杰")).findViewById(R.id.del_collection).performClick();
        // the list is refilled off the main thread, so it is checked without laying it out
        waitFor(() -> list.getAdapter().getItemCount() == shown - 1);
        assertTrue(rows("follows", "follow_id", "1").isEmpty());
    }
}
