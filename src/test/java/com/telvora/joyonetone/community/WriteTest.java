/*
 * Drives the post-writing and draft screens end to end under Robolectric against the test server,
 * as a signed-in user with cached category lists. Each child screen (text editor, divider and link
 * pickers, video list and preview, post preview) is built by hand from the intent its parent
 * started. Its result is then passed back with receiveResult, because separately built activities
 * are not linked to each other. Posts are checked in the server's store, and drafts through
 * DraftUtil's key list and the SPCache entry stored under each title.
 */
package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.EditText;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.drafts.MineDraftsActivity;
import com.telvora.joyonetone.activities.main.PersonDetailActivity;
import com.telvora.joyonetone.activities.upload.EditTextActivity;
import com.telvora.joyonetone.activities.upload.InvitationBrowseActivity;
import com.telvora.joyonetone.activities.upload.InvitationEditActivity;
import com.telvora.joyonetone.activities.upload.InvitationUploadActivity;
import com.telvora.joyonetone.activities.upload.LinkChangeActivity;
import com.telvora.joyonetone.activities.upload.SetLineActivity;
import com.telvora.joyonetone.activities.videorecord.VideoActivity;
import com.telvora.joyonetone.activities.videorecord.VideoNewActivity;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;
import com.telvora.joyonetone.tools.draft.DraftUtil;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WriteTest extends CommunityBase {

    @Before
    public void signedIn() {
        // Every test starts signed in as user 1. The two category strings are parallel lists: each
        // name:flag entry in FOUND_CATEGORY lines up by position with an id in FOUND_CATEGORY_ID,
        // so 穿搭 at position five maps to id 3.
        login("1");
        SPCache.putString("FOUND_CATEGORY", "热门推荐:1,活动:1,护肤:0,彩妆:0,穿搭:0");
        SPCache.putString("FOUND_CATEGORY_ID", "0,8,1,2,3");
        SPCache.putString("BOTTOM_FOUND_CATEGORY", "美食");
        SPCache.putString("BOTTOM_FOUND_CATEGORY_ID", "4");
    }

    /** Adds a bold text block through the text editor; with a divider and a link when rich. */
    private static void addText(InvitationUploadActivity a, String text, boolean rich) {
        // The editor is started for a result, so its intent is taken from the upload screen's
        // started-for-result queue and reused below. That lets the editor's result be matched back
        // to the same request.
        layout(a);
        a.findViewById(R.id.text_logo).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        EditTextActivity e = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        ((EditText) e.findViewById(R.id.ed_input)).setText(text);
        e.findViewById(R.id.bold_change).performClick();
        // The rich path nests two more for-result screens inside the editor. Each is built from
        // the editor's next started intent and answered on the editor before the editor itself is
        // closed.
        if (rich) {
            e.findViewById(R.id.fen_add).performClick();
            Intent line = shadowOf(e).getNextStartedActivityForResult().intent;
            Activity lines = Robolectric.buildActivity(SetLineActivity.class, line).setup().get();
            lines.findViewById(R.id.single_line).performClick();
            // The divider screen's result must reach the editor before the link is added.
            // Otherwise the text block would carry no lineType.
            shadowOf(e).receiveResult(line, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
            e.findViewById(R.id.link_add).performClick();
            Intent link = shadowOf(e).getNextStartedActivityForResult().intent;
            Activity links = Robolectric.buildActivity(LinkChangeActivity.class, link).setup().get();
            ((EditText) links.findViewById(R.id.link_url)).setText("shop.example/rain");
            ((EditText) links.findViewById(R.id.link_description)).setText("雨靴");
            links.findViewById(R.id.make_sure).performClick();
            shadowOf(e).receiveResult(link, shadowOf(links).getResultCode(), shadowOf(links).getResultIntent());
        }
        // Tapping the toolbar action ends the editor and sets its result. Relaying that result is
        // what actually puts the text block onto the upload screen.
        e.findViewById(R.id.toolbar_edit).performClick();
        shadowOf(a).receiveResult(intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Job 39: styled text with a divider and a link, a picture and a video from the device, a category, a preview, then the post is sent and shows on the profile. */
    @Test
    public void writePreviewAndSend() throws Exception {
        // One upload screen collects the text, picture, video, category and title in turn. The
        // preview and the send both read from that accumulated state.
        InvitationUploadActivity a = Robolectric.buildActivity(InvitationUploadActivity.class).setup().get();
        addText(a, "下雨也要好看", true);
        layout(a);
        a.findViewById(R.id.photo_logo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File picture = new File(a.getCacheDir(), "rain.png");
        // A few bytes are enough because only the file's existence and path are checked. The
        // server keeps the uploaded copy under a key that is checked later.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The picture is placed in the adapter's static selection list, and RESULT_OK comes back
        // with no data. The upload screen is expected to take the chosen paths from that shared
        // list, not from the intent.
        ImageLoadAdapter.mSelectedImage.add(picture.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);

        layout(a);
        a.findViewById(R.id.video_logo).performClick();
        Intent pickVideo = shadowOf(a).getNextStartedActivityForResult().intent;
        // The clip is written into the public Movies folder so the video list screen finds it as
        // its first row.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        Files.write(new File(movies, "clip.mp4").toPath(), new byte[]{4, 5, 6});
        VideoNewActivity videos = Robolectric.buildActivity(VideoNewActivity.class, pickVideo).setup().get();
        ListView list = videos.findViewById(R.id.video_list);
        layout(videos);
        // Tapping row 0 opens a preview screen. Confirming there returns through two levels:
        // preview to list, then list to upload screen, in that order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent preview = shadowOf(videos).getNextStartedActivityForResult().intent;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, preview).setup().get();
        shadowOf(video).clickMenuItem(R.id.menu_sure);
        shadowOf(videos).receiveResult(preview, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        shadowOf(a).receiveResult(pickVideo, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());

        a.findViewById(R.id.upload_category).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Within the category dialog, the row whose text is 穿搭 is located and its checkbox is
        // ticked. Confirming then shows the chosen name on the upload screen.
        click(find(layout(dialog.getWindow().getDecorView()), "穿搭"), R.id.check_all);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("穿搭", find(a, "穿搭").getText().toString());
        ((EditText) a.findViewById(R.id.upload_title)).setText("雨天穿搭");

        a.findViewById(R.id.upload_preview).performClick();
        // The preview is started with a plain startActivity, not for a result, so it is taken from
        // the ordinary started-activity queue.
        Activity browse = Robolectric.buildActivity(InvitationBrowseActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(find(browse, "下雨也要好看") != null);

        a.findViewById(R.id.upload_send).performClick();
        // Sending is asynchronous, so the post is polled for by title in the server store before
        // its fields are read.
        waitFor(() -> server.store.find("posts", "title", "雨天穿搭") != null);
        Map<String, Object> post = server.store.find("posts", "title", "雨天穿搭");
        // With the cached lists from setup, 穿搭 is at the same position as id 3, so the post's
        // categories field is "3".
        assertEquals("3", post.get("categories"));
        List<?> img = (List<?>) post.get("img");
        String stored = String.valueOf(img.get(0));
        // The stored image URL carries the server file key after "/files/". The offset of 7 skips
        // exactly that marker. For example, ".../files/abc.png" yields the key "abc.png", which
        // must exist in the store's files.
        assertTrue(stored, server.store.files.containsKey(stored.substring(stored.indexOf("/files/") + 7)));
        assertTrue(String.valueOf(img.get(1)).endsWith("clip.mp4"));
        // The first entry of data is the text block. Bold gives fontweight "1", and the single
        // line gives its line type. The link gains a scheme prefix, and the link text is wrapped
        // as [链接:...].
        Map<?, ?> text = (Map<?, ?>) ((List<?>) post.get("data")).get(0);
        assertEquals("1", text.get("fontweight"));
        assertEquals("danShiXian_line", text.get("lineType"));
        assertEquals("http://shop.example/rain", text.get("link"));
        assertEquals("[链接:雨靴]", text.get("description"));
        waitFor(() -> a.isFinishing());

        // The profile of user 1 loads its posts from the server, so the new title appears only
        // after that load completes.
        PersonDetailActivity profile = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("user_id", "1")).setup().get();
        waitFor(() -> find(profile, "雨天穿搭") != null);
    }

    /** Job 39: leaving a titled post keeps it in the draft box. */
    @Test
    public void leavingSavesADraft() throws Exception {
        InvitationUploadActivity a = Robolectric.buildActivity(InvitationUploadActivity.class).setup().get();
        // Plain text is enough here; a title must be set, since the draft is keyed by it.
        addText(a, "还没写完", false);
        ((EditText) a.findViewById(R.id.upload_title)).setText("未完成");
        a.onBackPressed();
        // Pressing back shows a confirm dialog instead of leaving at once. Its commit button saves
        // the draft and then finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertEquals(Collections.singletonList("未完成"), DraftUtil.getKey());
        // The draft's content is serialized under the title as the SPCache key, so the body text
        // appears inside that stored string.
        assertTrue(SPCache.getString("未完成", "").contains("还没写完"));
        assertTrue(a.isFinishing());
    }

    /** Job 40: drafts are listed, edited under a new title, and deleted in edit mode. */
    @Test
    public void draftsListedEditedAndDeleted() throws Exception {
        // The seeded draft has one type "2" block whose body the edit screen must show.
        DraftUtil.saveKey("草稿一", "{\"title\":\"草稿一\",\"data\":[{\"type\":\"2\",\"body\":\"草稿正文\"}]}");
        MineDraftsActivity drafts = Robolectric.buildActivity(MineDraftsActivity.class).setup().get();
        row(find(drafts, "草稿一")).performClick();
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        // The draft list hands the draft's title to the edit screen as local_key, and the edit
        // screen loads its content from that.
        assertEquals("草稿一", edit.getStringExtra("local_key"));
        InvitationEditActivity e = Robolectric.buildActivity(InvitationEditActivity.class, edit).setup().get();
        assertTrue(find(e, "草稿正文") != null);
        ((EditText) e.findViewById(R.id.upload_title)).setText("草稿二");
        e.onBackPressed();
        // Leaving after a retitle moves the draft: the key list holds only the new title, and the
        // old key's stored value is gone. The content then lives under 草稿二.
        assertEquals(Collections.singletonList("草稿二"), DraftUtil.getKey());
        assertEquals("", SPCache.getString("草稿一", ""));
        assertTrue(SPCache.getString("草稿二", "").contains("草稿正文"));

        MineDraftsActivity again = Robolectric.buildActivity(MineDraftsActivity.class).setup().get();
        // The delete buttons on each row appear only in edit mode, so the menu item is clicked and
        // the list laid out again before a row's delete is used.
        shadowOf(again).clickMenuItem(R.id.edit_menu);
        layout(again);
        row(find(again, "草稿二")).findViewById(R.id.draft_del).performClick();
        assertEquals(Collections.emptyList(), DraftUtil.getKey());
        // Removing the last draft empties the key list and shows the empty-state view.
        assertTrue(again.findViewById(R.id.no_data_line).isShown());
    }

    /** Rule of draft keys: a title already in the box is refused, and deleting another title keeps the stored one. */
    @Test
    public void draftKeysRefuseDuplicatesAndDeleteOnlyTheirOwn() {
        // Saving the same title twice keeps the first value: the second save of {"v":2} is
        // refused. Deleting a title that was never saved changes nothing.
        DraftUtil.saveKey("甲", "{\"v\":1}");
        DraftUtil.saveKey("甲", "{\"v\":2}");
        DraftUtil.delKey("乙");
        assertEquals(Arrays.asList("甲"), DraftUtil.getKey());
        assertEquals("{\"v\":1}", SPCache.getString("甲", ""));
    }
}
