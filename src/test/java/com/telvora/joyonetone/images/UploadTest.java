/*
 * Follows uploads through the real screens, then checks the server side. Pickers are opened with
 * open, their results are handed back with relay, and the stored rows and served bytes are
 * compared with what was picked. relay needs the child to have set its result and the parent's
 * start-for-result to be pending, so each relay follows the child's confirming tap. The selection
 * in the static ImageLoadAdapter.mSelectedImage survives between tests in one JVM, which is why
 * the last test clears it first.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.AllShareListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.CheckCategoryActivity;
import com.telvora.joyonetone.activities.Imagelibrary.CheckPhotoActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.PersonLibraryListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.PhotoSelBackActivity;
import com.telvora.joyonetone.activities.Imagelibrary.UploadImageActivity;
import com.telvora.joyonetone.activities.ImagSelActivity;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends ImagesBase {

    /** Job 46: a picture from the device uploaded into a shared category chosen with CheckCategoryActivity, then served back. */
    @Test
    public void aDevicePictureIntoACategory() throws Exception {
        login("1");
        // Writes an 8 by 6 PNG into DCIM for the photo picker to find.
        String path = picture("sea.png", 8, 6);
        ImageLibraryActivity library = Robolectric.buildActivity(ImageLibraryActivity.class).setup().get();
        library.findViewById(R.id.upload_image).performClick();
        UploadImageActivity up = open(library, UploadImageActivity.class);
        // Committing before any picture is chosen must stop with a toast, ahead of the category
        // check that the next commit hits.
        up.findViewById(R.id.upload_commit).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        // The upload screen is laid out so that its single_image cell exists as a view to click.
        layout(up);
        up.findViewById(R.id.single_image).performClick();
        PhotoSelActivity sel = open(up, PhotoSelActivity.class);
        RecyclerView grid = sel.findViewById(R.id.photo_sel_recycle);
        // The wait asks for exactly one cell: the picture written above.
        waitFor(() -> { layout(sel); return grid.getChildCount() == 1; });
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        sel.findViewById(R.id.photo_sel_sure).performClick();
        relay(up, sel);
        up.findViewById(R.id.upload_commit).performClick();
        assertEquals("请选择要上传到的相册或分类", ShadowToast.getTextOfLatestToast());

        up.findViewById(R.id.upload_category).performClick();
        CheckCategoryActivity check = open(up, CheckCategoryActivity.class);
        layout(check);
        RecyclerView cats = check.findViewById(R.id.check_category_recycle);
        // Three shared categories are offered. The first, tapped next, is the one whose name then
        // appears in the label.
        assertEquals(3, cats.getAdapter().getItemCount());
        cats.getChildAt(0).findViewById(R.id.check_sel).performClick();
        relay(up, check);
        assertEquals("上传到分类：风景", text(up, R.id.upload_category));
        up.findViewById(R.id.upload_commit).performClick();
        // The upload runs in the background. The screen finishing marks its end, and the toast
        // confirms success.
        waitFor(up::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Category 1 is expected to hold four images afterwards, and the new one is read at index
        // 3, after the three already there.
        List<Map<String, Object>> shared = rows("images", "cate_id", "1");
        assertEquals(4, shared.size());
        String url = (String) shared.get(3).get("img_url");
        // img_url is a server path, so it is joined to the test server's address. Equal bytes show
        // the file was stored and served unchanged.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + url).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), in.readAllBytes());
        }
    }

    /** Job 47 (and CheckPhotoActivity): pictures picked from my albums and the shared library, uploaded into another album. */
    @Test
    public void picturesFromMyAlbumsAndTheSharedLibrary() throws Exception {
        login("1");
        ImageLibraryListActivity album = Robolectric.buildActivity(ImageLibraryListActivity.class,
                new Intent().putExtra("photo_id", "1")).setup().get();
        // The album is opened by photo_id 1, and its title appears only once its data has loaded.
        waitFor(() -> "海边".equals(text(album, R.id.photo_title)));
        layout(album);
        album.findViewById(R.id.upload_iv).performClick();
        UploadImageActivity up = open(album, UploadImageActivity.class);
        // Started from an album, the upload screen is already pointed at that album.
        assertEquals("上传到相册：海边", text(up, R.id.upload_photo));

        up.findViewById(R.id.upload_person).performClick();
        PersonLibraryListActivity person = open(up, PersonLibraryListActivity.class);
        // Picks one picture from my first album, then two from the first shared category.
        pick(up, person, 0, 1);
        up.findViewById(R.id.upload_share).performClick();
        AllShareListActivity share = open(up, AllShareListActivity.class);
        pick(up, share, 0, 2);
        layout(up);
        // Three pictures are picked but the adapter holds four items, so it keeps one entry
        // besides the picks.
        assertEquals(4, up.<RecyclerView>findViewById(R.id.upload_pic_recycle).getAdapter().getItemCount());

        up.findViewById(R.id.upload_photo_line).performClick();
        CheckPhotoActivity check = open(up, CheckPhotoActivity.class);
        layout(check);
        RecyclerView albums = check.findViewById(R.id.check_photo_recycle);
        // The second row, 私房, becomes the target in place of the album the screen started with.
        albums.getChildAt(1).performClick();
        relay(up, check);
        assertEquals("上传到相册：私房", text(up, R.id.upload_photo));
        up.findViewById(R.id.upload_commit).performClick();
        waitFor(up::isFinishing);

        int mine = 0, shared = 0;
        // Album 2 holds four images afterwards. The first is taken as already there, and the next
        // three as the uploads checked below.
        List<Map<String, Object>> uploaded = rows("images", "photo_id", "2");
        assertEquals(4, uploaded.size());
        // mine counts uploads whose URL ends like the picture from my album. shared counts uploads
        // whose URL ends with the URL of a category 1 image. So 1 and 2 match the picks.
        for (Map<String, Object> img : uploaded.subList(1, 4)) {
            String url = (String) img.get("img_url");
            mine += url.endsWith("/files/yellow.png") ? 1 : 0;
            for (Map<String, Object> s : rows("images", "cate_id", "1")) {
                shared += url.endsWith((String) s.get("img_url")) ? 1 : 0;
            }
        }
        assertEquals(1, mine);
        assertEquals(2, shared);
    }

    /** In the album or category list (a PersonLibraryList or AllShareList), opens the item'th and checks its first n images. */
    private static void pick(UploadImageActivity up, android.app.Activity list, int item, int n) throws Exception {
        RecyclerView covers = list.findViewById(R.id.person_image_recycle);
        // Covers load later, and the wait needs more than item children so that index item exists.
        waitFor(() -> { layout(list); return covers.getChildCount() > item; });
        covers.getChildAt(item).findViewById(R.id.image_top).performClick();
        PhotoSelBackActivity sel = open(list, PhotoSelBackActivity.class);
        View root = sel.getWindow().getDecorView();
        // More than n check views are required, not just n. The views are looked up again before
        // each tap, so each tap uses the views of the latest layout.
        waitFor(() -> { layout(sel); return all(root, R.id.check_img, new ArrayList<>()).size() > n; });
        for (int i = 0; i < n; i++) {
            all(root, R.id.check_img, new ArrayList<>()).get(i).performClick();
            layout(sel);
        }
        // toolbar_edit confirms the picks. The picker's result goes to the list first, and the
        // list's result then goes to the upload screen, matching the order in which each screen
        // was started.
        sel.findViewById(R.id.toolbar_edit).performClick();
        relay(list, sel);
        relay(up, list);
    }

    /** The single picker unchecks its picture when its toggle is tapped again. */
    @Test
    public void theSinglePickerUnchecksAgain() throws Exception {
        picture("one.png", 8, 8);
        // mSelectedImage is static, so picks made by earlier tests in the same JVM would otherwise
        // still be counted.
        ImageLoadAdapter.mSelectedImage.clear();
        ImagSelActivity sel = Robolectric.buildActivity(ImagSelActivity.class).setup().get();
        RecyclerView grid = sel.findViewById(R.id.photo_sel_recycle);
        waitFor(() -> { layout(sel); return grid.getChildCount() == 1; });
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        assertEquals(1, ImageLoadAdapter.mSelectedImage.size());
        // A second tap on the same toggle must remove the picture again, leaving the set empty.
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        assertEquals(0, ImageLoadAdapter.mSelectedImage.size());
    }
}
