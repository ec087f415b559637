/*
 * Drives the album screens against the test server, covering the album list grouped by day, the
 * image viewer, and the album create and edit screens. Albums are located through two helpers. One
 * waits until an album's title has loaded; the other finds a day group by its heading text.
 * Results are read from toasts, dialogs and the server's albums and images tables. Several tests
 * switch the server off with offline(), and each switches it back on in a finally block so the
 * following tests still reach it.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.EditPhotoActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageDetailActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.NewPhotoActivity;
import com.telvora.joyonetone.base.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends ImagesBase {

    private static ImageLibraryListActivity album(String id, String title) throws Exception {
        // The album loads asynchronously, so the helper waits until the title view shows the
        // expected name. Only then does it lay the screen out, so the day groups have child views
        // to click.
        ImageLibraryListActivity a = Robolectric.buildActivity(ImageLibraryListActivity.class,
                new Intent().putExtra("photo_id", id)).setup().get();
        waitFor(() -> title.equals(text(a, R.id.photo_title)));
        layout(a);
        return a;
    }

    /** The cells of the album's day group. */
    private static RecyclerView day(ImageLibraryListActivity a, String day) {
        // A day group is a heading plus a RecyclerView under the same parent. The heading is found
        // by its text, and the cell list is taken from its parent. If no heading has that text,
        // the group is gone and null is returned.
        View title = find(a.getWindow().getDecorView(), day);
        return title == null ? null : ((View) title.getParent()).findViewById(R.id.photo_recycle);
    }

    /** Job 42: an album's header and its images grouped by day; deleting the only image of a day drops the day. */
    @Test
    public void anAlbumByDayAndDeletingAnImage() throws Exception {
        login("1");
        ImageLibraryListActivity a = album("1", "海边");
        assertEquals("所有人可见", text(a, R.id.photo_public));
        assertEquals("去年夏天", text(a, R.id.photo_des));
        // Album 1 on the server has two images on one day and a single image on another. Deleting
        // the single image therefore removes that whole day group.
        assertEquals(2, day(a, "2026-11-02").getAdapter().getItemCount());
        RecyclerView cells = day(a, "2026-12-01");
        assertEquals(1, cells.getAdapter().getItemCount());

        cells.getChildAt(0).findViewById(R.id.del_img).performClick();
        // The delete asks for confirmation first; nothing is removed until the dialog's commit is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除么?", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.commit).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("images", "id", "3"));
        // After the server deletes image 3, a fresh layout must no longer contain the emptied day
        // group. The other group must still be present.
        layout(a);
        assertNull(day(a, "2026-12-01"));
        assertNotNull(day(a, "2026-11-02"));
    }

    /** Job 44: from the album the viewer opens on the tapped image; the image swiped to becomes the cover. */
    @Test
    public void theViewerSetsTheAlbumCover() throws Exception {
        login("1");
        ImageLibraryListActivity a = album("1", "海边");
        day(a, "2026-11-02").getChildAt(0).findViewById(R.id.single_image).performClick();
        // The viewer opens on the first cell of the first day. Moving the pager one page on means
        // the cover set is the neighbour's, not the tapped image. The album's cover_id must then
        // equal that image's id.
        ImageDetailActivity detail = open(a, ImageDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.set_cover).getVisibility());
        ViewPager pager = detail.findViewById(R.id.vp_des);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        detail.findViewById(R.id.set_cover).performClick();
        waitFor(detail::isFinishing);
        assertEquals("封面设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.store.find("albums", "id", "1").get("cover_id"));
    }

    /** Job 45: the add tile creates an album (not without a name), its edit screen renames it and deletes it. */
    @Test
    public void createEditAndDeleteAnAlbum() throws Exception {
        login("1");
        ImageLibraryActivity library = Robolectric.buildActivity(ImageLibraryActivity.class).setup().get();
        RecyclerView albums = library.findViewById(R.id.person_image_recycle);
        waitFor(() -> albums.getAdapter().getItemCount() > 1);
        layout(library);
        // The first tile of the library grid is the add tile, which opens the create screen. The
        // grid is waited on until it holds more than that one tile.
        albums.getChildAt(0).findViewById(R.id.image_top).performClick();
        NewPhotoActivity create = open(library, NewPhotoActivity.class);
        int before = server.store.table("albums").size();
        // Saving with an empty name is refused with a toast and creates no row. The size taken
        // just before proves exactly one album is added later.
        create.findViewById(R.id.toolbar_edit).performClick();
        assertEquals("请先给相册添加个名字吧。", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_photo_name)).setText("猫咪");
        ((EditText) create.findViewById(R.id.edit_photo_des)).setText("喵");
        create.findViewById(R.id.private_image).performClick();
        create.findViewById(R.id.toolbar_edit).performClick();
        waitFor(create::isFinishing);
        assertEquals(before + 1, server.store.table("albums").size());
        Map<String, Object> made = server.store.find("albums", "photo_name", "猫咪");
        // Choosing private stores is_public as "1". The album screen then shows 仅自己可见 for it, and
        // the edit screen starts with the private option selected.
        assertEquals("1", made.get("is_public"));
        assertEquals("喵", made.get("describe"));

        ImageLibraryListActivity a = album((String) made.get("id"), "猫咪");
        assertEquals("仅自己可见", text(a, R.id.photo_public));
        a.findViewById(R.id.edit_image_library).performClick();
        EditPhotoActivity edit = open(a, EditPhotoActivity.class);
        assertTrue(edit.findViewById(R.id.private_image).isSelected());
        ((EditText) edit.findViewById(R.id.edit_photo_name)).setText("猫咪们");
        edit.findViewById(R.id.toolbar_edit).performClick();
        waitFor(edit::isFinishing);
        // made is the store's own row map, so the rename and the unchanged visibility can be read
        // from it without another lookup.
        assertEquals("猫咪们", made.get("photo_name"));
        assertEquals("1", made.get("is_public"));

        // The first edit screen has finished, so a new one is built from the same intent to reach
        // the delete button.
        edit = Robolectric.buildActivity(EditPhotoActivity.class, edit.getIntent()).setup().get();
        edit.findViewById(R.id.edit_photo).performClick();
        // edit is reassigned above, so an unchanging copy is kept for use inside the lambda.
        EditPhotoActivity deleting = edit;
        waitFor(() -> shadowOf(deleting).peekNextStartedActivity() != null);
        Intent back = shadowOf(edit).getNextStartedActivity();
        // After a delete, the screen returns to the library with CLEAR_TOP set. That removes the
        // now-stale album screen from the back stack.
        assertEquals(ImageLibraryActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(server.store.find("albums", "id", (String) made.get("id")));
    }

    /** After a refused delete, saving edits the album instead of deleting it. */
    @Test
    public void saveAfterARefusedDeleteStillEdits() throws Exception {
        // With an invalid token the server refuses the delete. Signing in afterwards lets the
        // following save succeed, and that save must rename album 2 while keeping its visibility.
        TApplication.token = "expired";
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class, new Intent()
                .putExtra("photo_id", "2").putExtra("photo_name", "私房").putExtra("is_public", "1")).setup().get();
        edit.findViewById(R.id.edit_photo).performClick();
        waitFor(() -> "相册修改/删除失败,稍后重新尝试".equals(ShadowToast.getTextOfLatestToast()));
        login("1");
        ((EditText) edit.findViewById(R.id.edit_photo_name)).setText("私房照");
        edit.findViewById(R.id.toolbar_edit).performClick();
        waitFor(edit::isFinishing);
        Map<String, Object> album = server.store.find("albums", "id", "2");
        assertEquals("私房照", album.get("photo_name"));
        assertEquals("1", album.get("is_public"));
    }

    /** Edit and upload tapped before the album has loaded do nothing instead of crashing. */
    @Test
    public void editAndUploadWaitForTheAlbum() throws Exception {
        login("1");
        // Offline, the album never loads, so neither button may start a screen. The check is that
        // nothing was started, not that an error appeared.
        offline();
        try {
            ImageLibraryListActivity a = Robolectric.buildActivity(ImageLibraryListActivity.class,
                    new Intent().putExtra("photo_id", "1")).setup().get();
            a.findViewById(R.id.edit_image_library).performClick();
            a.findViewById(R.id.upload_iv).performClick();
            assertNull(shadowOf(a).peekNextStartedActivity());
        } finally {
            online();
        }
    }

    /** A failed first load ends the album's progress. */
    @Test
    public void aFailedLoadEndsTheProgress() throws Exception {
        login("1");
        offline();
        try {
            ImageLibraryListActivity a = Robolectric.buildActivity(ImageLibraryListActivity.class,
                    new Intent().putExtra("photo_id", "1")).setup().get();
            // The album list becoming visible is the sign that the loading state has ended, even
            // though the load failed.
            waitFor(() -> a.findViewById(R.id.image_library_recycle).getVisibility() == View.VISIBLE);
        } finally {
            online();
        }
    }

    /** Setting the cover without a network ends the loading and says it failed. */
    @Test
    public void aCoverThatCannotBeSet() throws Exception {
        login("1");
        ImageLibraryListActivity a = album("1", "海边");
        day(a, "2026-11-02").getChildAt(0).findViewById(R.id.single_image).performClick();
        ImageDetailActivity detail = open(a, ImageDetailActivity.class);
        // The network is cut only after the viewer has opened, so the album and viewer loaded
        // normally and only the cover request fails.
        offline();
        try {
            detail.findViewById(R.id.set_cover).performClick();
            waitFor(() -> "封面设置失败,请稍后尝试.".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the loading dialog shown while the cover was being set. After
            // the failure it must be dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            online();
        }
    }
}
