/*
 * These tests cover a post's detail, likes, comments, replies, copy and report. They also check
 * the notices that another user's like, comment and follow send to the post's author. detail()
 * builds the detail screen for a post id, and the other screens are built with their extras
 * directly. The notice test acts as user 2, then logs in as user 1 to read the Mine tab dots and
 * the two message lists. The last test points the app at a second StubServer through the
 * joyonetone.server system property, runs online() in finally, and stops that server.
 */
package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.MyChatActivity;
import com.telvora.joyonetone.activities.leavemessage.TotalMessageActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.activities.main.PersonDetailActivity;
import com.telvora.joyonetone.activities.upload.InvitationCommentListActivity;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends CommunityBase {

    private static InvitationDetailActivity detail(String postId) {
        return Robolectric.buildActivity(InvitationDetailActivity.class,
                new Intent().putExtra("post_id", postId)).setup().get();
    }

    /** Job 34: the detail shows the post and its counts; a like is counted; comments open from it. */
    @Test
    public void detailShowsThePostAndCountsALike() throws Exception {
        login("2");
        InvitationDetailActivity a = detail("1");
        TextView agree = a.findViewById(R.id.detail_agree);
        // Likes show as "赞 " plus the count. Post 1 starts at 3, and the tap must raise both the
        // label and the server's love field to 4.
        waitFor(() -> "赞 3".equals(agree.getText().toString()));
        assertEquals("夏天的防晒", ((TextView) a.findViewById(R.id.detail_title)).getText().toString());
        waitFor(() -> find(a, "我的防晒霜") != null);
        agree.performClick();
        waitFor(() -> "赞 4".equals(agree.getText().toString()));
        // The stored count is compared as a Long, so the expected value is written 4L.
        assertEquals(4L, server.store.find("posts", "id", "1").get("love"));
        a.findViewById(R.id.detail_comment).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InvitationCommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("post_id"));
    }

    /** Rule: a second like of the same post is refused and not counted. */
    @Test
    public void aSecondLikeIsRefused() throws Exception {
        login("1");
        InvitationDetailActivity a = detail("2");
        TextView agree = a.findViewById(R.id.detail_agree);
        waitFor(() -> "赞 1".equals(agree.getText().toString()));
        agree.performClick();
        // The null check comes first because no toast exists until the refusal shows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("已点过赞"));
        assertEquals("赞 1", agree.getText().toString());
        // Both the label and the server's love field must stay at 1 after the refused like.
        assertEquals(1L, server.store.find("posts", "id", "2").get("love"));
    }

    /** Notices: another user's like, comment and follow show in the Mine tab's dots and in 消息 and 评论. */
    @Test
    public void anotherUsersLikeCommentAndFollowReachTheDotsAndMessages() throws Exception {
        // Clearing notices ensures the dots and lists show only what this test's actions produce.
        server.store.table("notices").clear();
        login("2");
        InvitationDetailActivity post = detail("3");
        TextView agree = post.findViewById(R.id.detail_agree);
        waitFor(() -> "赞 0".equals(agree.getText().toString()));
        agree.performClick();
        waitFor(() -> "赞 1".equals(agree.getText().toString()));
        InvitationCommentListActivity comments = Robolectric.buildActivity(InvitationCommentListActivity.class,
                new Intent().putExtra("post_id", "3")).setup().get();
        EditText input = comments.findViewById(R.id.comment_et);
        input.setText("看着好吃");
        comments.findViewById(R.id.send_comment).performClick();
        // The input is cleared once the comment is sent, which marks the send as done.
        waitFor(() -> input.length() == 0);
        PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("user_id", "1")).setup().get();
        TextView follow = person.findViewById(R.id.attation);
        // User 2 does not follow user 1 at the start, so the button reads "关注" before the tap.
        waitFor(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "取消关注".equals(follow.getText().toString()));

        login("1");
        // index_fragment 3 opens the Mine tab, where the message and fans dots are shown.
        Activity mine = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index_fragment", 3)).setup().get();
        waitFor(() -> mine.findViewById(R.id.message_tip).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.tip_fans).getVisibility() == View.VISIBLE);
        TotalMessageActivity all = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        // The like and follow notices appear in TotalMessageActivity, and the comment notice in
        // MyChatActivity.
        waitFor(() -> find(all, "阿杰 赞了你的帖子") != null && find(all, "阿杰 关注了你") != null);
        MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class).setup().get();
        waitFor(() -> find(chat, "阿杰 评论了你的帖子：看着好吃") != null);
    }

    /** Job 35: comments are listed; a comment and a reply are added; one is copied and reported; logged out goes to login. */
    @Test
    public void commentReplyCopyAndReport() throws Exception {
        login("2");
        InvitationCommentListActivity a = Robolectric.buildActivity(InvitationCommentListActivity.class,
                new Intent().putExtra("post_id", "1")).setup().get();
        waitFor(() -> find(a, "求链接") != null);
        // Tapping the comment's chat_view opens a dialog menu offering copy, reply and report.
        click(find(a, "求链接"), R.id.chat_view);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("求链接", clip.getText().toString());

        click(find(a, "求链接"), R.id.chat_view);
        // Reply mode makes the next send a reply. The stored row's comment_id "1" is the tapped
        // comment's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.replay).performClick();
        EditText input = a.findViewById(R.id.comment_et);
        input.setText("在这里");
        a.findViewById(R.id.send_comment).performClick();
        waitFor(() -> input.length() == 0 && find(a, "在这里") != null);
        Map<String, Object> reply = server.store.find("comments", "message", "在这里");
        assertEquals("1", reply.get("comment_id"));
        input.setText("谢谢");
        a.findViewById(R.id.send_comment).performClick();
        waitFor(() -> server.store.find("comments", "message", "谢谢") != null);
        // An empty comment_id on the next send shows that reply mode lasts for one send only.
        assertEquals("", server.store.find("comments", "message", "谢谢").get("comment_id"));
        // the reply tells the comment's author; a comment on one's own post tells no one
        assertEquals("1", server.store.find("notices", "body", "阿杰 回复了你的评论：在这里").get("user_id"));
        // The notice for the reply goes to the comment's author, user 1. User 2, the commenter,
        // gets none.
        assertTrue(rows("notices", "user_id", "2").isEmpty());

        click(find(a, "求链接"), R.id.chat_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.juBao).performClick();
        // Report opens a second dialog of reasons, which is laid out before it is searched.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "广告") != null);
        find(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "广告").performClick();
        waitFor(() -> !server.store.rows("reports", "randomstr", "1").isEmpty());
        // The chosen reason is stored as type "1" in the reports row whose randomstr is "1".
        assertEquals("1", server.store.rows("reports", "randomstr", "1").get(0).get("type"));

        // With an empty login, the send must start LoginActivity instead of posting.
        login("");
        a.findViewById(R.id.send_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 35: comments that fail to load, or come with an error status, end the loading, and a comment that fails to send says so. */
    @Test
    public void failedCommentsEndTheLoadingAndASendSaysSo() throws Exception {
        login("2");
        offline();
        try {
            InvitationCommentListActivity a = Robolectric.buildActivity(InvitationCommentListActivity.class,
                    new Intent().putExtra("post_id", "1")).setup().get();
            // The loading dialog must close even though the list request failed.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            ((EditText) a.findViewById(R.id.comment_et)).setText("好看");
            a.findViewById(R.id.send_comment).performClick();
            waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        // Port 0 lets the system pick a free port, which port() then reads back for the property.
        StubServer refusing = StubServer.start(0, Paths.get("stubs/server/data"));
        // commentlist now answers with an error status, so the list load fails even though the
        // network is up.
        refusing.register("bbs", "commentlist", r -> StubServer.error("帖子已删除"));
        System.setProperty("joyonetone.server", "http://127.0.0.1:" + refusing.port() + "/");
        try {
            Robolectric.buildActivity(InvitationCommentListActivity.class, new Intent().putExtra("post_id", "1")).setup();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            online();
            refusing.stop();
        }
    }
}
