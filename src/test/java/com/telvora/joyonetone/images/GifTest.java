/*
 * Builds animated GIFs from pictures on the device through the upload and GIF-making screens, with
 * native graphics so real bitmaps are decoded and encoded. Pictures are chosen through the picker
 * opened from each screen's last tile. Each gif is made from the delay typed in and a crop choice
 * from a dialog. The finished file's path comes back as the gif_image result. Its bytes are then
 * checked directly: the GIF89a signature, the little-endian canvas width and height, and each
 * frame's delay read by walking the GIF block structure.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.MakeGifActivity;
import com.telvora.joyonetone.activities.Imagelibrary.UploadImageActivity;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.AddPhotoAdapter;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.tools.AllUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest extends ImagesBase {

    private static MakeGifActivity makeGif(String... images) {
        // The gif screen takes its starting pictures as a string array extra named images.
        return Robolectric.buildActivity(MakeGifActivity.class, new Intent().putExtra("images", images)).setup().get();
    }

    private static void make(MakeGifActivity gif, String delay) {
        ((EditText) gif.findViewById(R.id.set_time)).setText(delay);
        gif.findViewById(R.id.make_gif).performClick();
    }

    /** From the screen's add tile, checks these of the device's three pictures in PhotoSelActivity. */
    private static void pick(Activity from, RecyclerView tiles, int... which) throws Exception {
        layout(from);
        // The add tile is the last child of the tile list, so its image is clicked to open the
        // picker.
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.single_image).performClick();
        PhotoSelActivity sel = open(from, PhotoSelActivity.class);
        RecyclerView grid = sel.findViewById(R.id.photo_sel_recycle);
        // The picker loads the device's pictures asynchronously, and the grid is laid out on each
        // poll until all three rows exist.
        waitFor(() -> { layout(sel); return grid.getChildCount() == 3; });
        for (int i : which) {
            grid.getChildAt(i).findViewById(R.id.id_item_select).performClick();
        }
        sel.findViewById(R.id.photo_sel_sure).performClick();
        // The chosen pictures are handed back from the picker to the screen that opened it.
        relay(from, sel);
    }

    /** Job 48: two pictures brought from the upload screen and one added, crop 4:3, 200 ms: a GIF89a of three such frames. */
    @Test
    public void aGifFromPicturesBroughtAndAdded() throws Exception {
        picture("a.png", 40, 30);
        picture("b.png", 30, 40);
        picture("c.png", 20, 20);
        UploadImageActivity up = Robolectric.buildActivity(UploadImageActivity.class).setup().get();
        // The upload screen takes the first two pictures. The gif screen then adds the third.
        pick(up, up.findViewById(R.id.upload_pic_recycle), 0, 1);
        up.findViewById(R.id.upload_gif).performClick();
        MakeGifActivity gif = open(up, MakeGifActivity.class);
        pick(gif, gif.findViewById(R.id.up_image_recycle), 2);
        // Three pictures plus the add tile give four items.
        assertEquals(3 + 1, gif.<RecyclerView>findViewById(R.id.up_image_recycle).getAdapter().getItemCount());
        gif.findViewById(R.id.check_cut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.second_cut).performClick();
        assertEquals("裁剪比例4:3", text(gif, R.id.check_cut));
        make(gif, "200");
        waitFor(gif::isFinishing);

        String path = shadowOf(gif).getResultIntent().getStringExtra("gif_image");
        // The gif is written under the GIFMakerDemo folder of external storage.
        assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/GIFMakerDemo/"));
        byte[] g = Files.readAllBytes(Paths.get(path));
        assertEquals("GIF89a", new String(g, 0, 6, StandardCharsets.US_ASCII));
        int width = AllUtils.getDisplayMetrics();
        // The width and height are read from header bytes 6–9. A 4:3 crop keeps the screen width
        // and sets the height to three quarters of it; a width of 320, for example, gives 240.
        assertEquals(width, u16(g, 6));
        assertEquals(width * 3 / 4, u16(g, 8));
        // 200 ms is stored in hundredths of a second, so each of the three frames carries a delay
        // of 20.
        assertEquals(Arrays.asList(20, 20, 20), delays(g));
    }

    /** No delay, a delay outside 10-3000 ms, and a single picture are refused. */
    @Test
    public void refusesABadDelayAndASinglePicture() throws Exception {
        MakeGifActivity gif = makeGif(picture("c.png", 20, 20));
        // The delay is checked before the picture count: empty, 5 and 3001 fail on the delay, and
        // only the valid 100 reaches the check for at least two pictures.
        make(gif, "");
        assertEquals("请先设置间隔时间", ShadowToast.getTextOfLatestToast());
        make(gif, "5");
        assertEquals("时间格式不符,请重新设置", ShadowToast.getTextOfLatestToast());
        make(gif, "3001");
        assertEquals("时间格式不符,请重新设置", ShadowToast.getTextOfLatestToast());
        make(gif, "100");
        assertEquals("请选择至少两张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(gif.isFinishing());
    }

    /** No crop makes frames of the screen's shape, as wide as the other choices, not turned on their side. */
    @Test
    public void noCropFramesTakeTheScreensShape() throws Exception {
        MakeGifActivity gif = makeGif(picture("a.png", 40, 30), picture("b.png", 30, 40));
        gif.findViewById(R.id.check_cut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forth_cut).performClick();
        make(gif, "100");
        waitFor(gif::isFinishing);
        byte[] g = Files.readAllBytes(Paths.get(shadowOf(gif).getResultIntent().getStringExtra("gif_image")));
        assertEquals(AllUtils.getDisplayMetrics(), u16(g, 6));
        // Without a crop the canvas takes the screen's width and height, not the first picture's
        // size.
        assertEquals(AllUtils.getDisplayMetricsHeight(), u16(g, 8));
    }

    /** A gif that can't be written (a file where its folder goes) is not handed back as made. */
    @Test
    public void aGifThatCannotBeSavedIsNotHandedBack() throws Exception {
        // A plain file is created where the output folder should go, so the folder cannot be made
        // and writing the gif fails. The screen still finishes, but with RESULT_CANCELED and a
        // failure toast.
        new File(Environment.getExternalStorageDirectory(), "GIFMakerDemo").createNewFile();
        MakeGifActivity gif = makeGif(picture("a.png", 40, 30), picture("b.png", 30, 40));
        make(gif, "100");
        waitFor(gif::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gif).getResultCode());
        assertEquals("gif保存失败,请稍后重新尝试", ShadowToast.getTextOfLatestToast());
    }

    /** After the pictures are reordered, tapping a picture does not open the picker as the add tile does. */
    @Test
    public void aReboundPictureIsNotTheAddTile() throws Exception {
        String[] images = new String[6];
        for (int i = 0; i < images.length; i++) {
            images[i] = picture(i + ".png", 8, 8);
        }
        MakeGifActivity gif = makeGif(images);
        RecyclerView tiles = gif.findViewById(R.id.up_image_recycle);
        layout(gif);
        ((AddPhotoAdapter) tiles.getAdapter()).onItemMove(0, 1);
        layout(gif);
        for (int i = 0; i < images.length; i++) {
            tiles.getChildAt(i).findViewById(R.id.single_image).performClick();
        }
        assertNull(shadowOf(gif).peekNextStartedActivity());
    }

    private static int u16(byte[] b, int at) {
        // Reads an unsigned 16-bit little-endian value, low byte first. For example, bytes 0x40
        // 0x01 give 320.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    /** The delay (1/100 s) of each frame, walking the GIF's blocks. */
    private static List<Integer> delays(byte[] g) {
        List<Integer> delays = new ArrayList<>();
        // The 13-byte header is the signature plus the logical screen descriptor. If bit 0x80 of
        // byte 10 is set, a global colour table of 3 << (N+1) bytes follows, where N is the low
        // three bits. N = 7, for example, gives 768 bytes, so the first block starts at 781.
        int p = 13 + ((g[10] & 0x80) != 0 ? 3 << ((g[10] & 7) + 1) : 0);
        int delay = -1;
        // 0x3B is the trailer, so the walk stops at the end of the stream.
        while (g[p] != 0x3B) {
            if (g[p] == 0x21) {
                if ((g[p + 1] & 0xff) == 0xF9) {
                    // In a graphic control extension, p+2 holds the block size and p+3 the packed
                    // flags, so the delay sits at p+4. It applies to the next image.
                    delay = u16(g, p + 4);
                }
                // Skipping the introducer and label leaves p on the extension's first sub-block,
                // which the loop below skips.
                p += 2;
            } else {
                // Any other block is an image descriptor, so the latest delay is recorded for this
                // frame.
                delays.add(delay);
                int flags = g[p + 9];
                // The 10-byte descriptor and the LZW code size byte make 11. A local colour table,
                // sized like the global one from the descriptor's flags, is skipped as well.
                p += 11 + ((flags & 0x80) != 0 ? 3 << ((flags & 7) + 1) : 0);
            }
            // Data sub-blocks are length-prefixed, and a zero length ends them. The p++ below
            // steps past that terminator to the next block.
            while (g[p] != 0) {
                p += (g[p] & 0xff) + 1;
            }
            p++;
        }
        return delays;
    }
}
