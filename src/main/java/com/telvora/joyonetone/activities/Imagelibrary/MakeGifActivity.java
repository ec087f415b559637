/*
 * Builds an animated GIF from images the user picks and returns the file path to the caller. Paths
 * come from the "images" extra, or from the shared ImageLoadAdapter.mSelectedImage list after
 * PhotoSelActivity returns. They sit in images ahead of a trailing add-photo tile that the grid
 * shows, and the grid can reorder them by dragging through ItemTouchHelper. A dialog sets the
 * frame size in size. The make_gif button checks the delay and the picks, then encodes on a
 * background thread. The encoder writes into memory and the bytes go to a file under the external
 * storage directory. The UI thread then clears the shared selection and finishes with RESULT_OK.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.AddPhotoAdapter;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.activities.upload.AnimatedGifEncoder;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;
import com.telvora.joyonetone.view.recycleview.SimpleItemTouchHelperCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MakeGifActivity extends BaseActivity implements OnStartDragListener, OnRecycleItemClickListener, View.OnClickListener {
    private RecyclerView up_image_recycle;
    private ItemTouchHelper mItemTouchHelper;
    private GridLayoutManager manager;
    private AddPhotoAdapter adapter;
    /**
     * Mixed list of String image paths in order, with the Integer resource id of the add-photo
     * tile always kept as the last element. This is why inserts go at size() - 1 and onItemClick
     * tests the last position.
     */
    private List<Object> images = new ArrayList<>();
    private final int UPLOAD_IMAGE = 1001;
    private TextView check_cut, make_gif;
    /**
     * Holds only the String paths taken from images; it is rebuilt on each make_gif press and
     * handed to the encoder thread.
     */
    private List<String> pics = new ArrayList<>();
    private EditText set_time;
    int width = AllUtils.getDisplayMetrics();
    int height = AllUtils.getDisplayMetricsHeight();
    private String file_name;
    /**
     * Frame delay read from set_time; only values from 10 to 3000 inclusive are accepted before
     * encoding.
     */
    private int delay_time = 10;
    /**
     * Frame size passed to ThumbnailUtils.extractThumbnail as {width, height}; it starts at width
     * by width, the same as the 1:1 choice in the dialog.
     */
    private int[] size = new int[]{width, width};

    @Override
    public int getLayout() {
        return R.layout.activity_make_gif;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String[] image_intent;
        image_intent = getIntent().getStringArrayExtra("images");
        // The tile goes in first so each path inserted at size() - 1 lands before it, in extra
        // order; for example, paths a and b give [a, tile] and then [a, b, tile].
        images.add(R.mipmap.add_photo_nomal);
        if (image_intent != null) {
            for (String url : image_intent) {
                images.add(images.size() - 1, url);
            }
        }
        initView();
    }

    private void initView() {
        up_image_recycle = (RecyclerView) findViewById(R.id.up_image_recycle);
        check_cut = (TextView) findViewById(R.id.check_cut);
        make_gif = (TextView) findViewById(R.id.make_gif);
        set_time = (EditText) findViewById(R.id.set_time);
        manager = new GridLayoutManager(MakeGifActivity.this, 3);
        up_image_recycle.setLayoutManager(manager);
        adapter = new AddPhotoAdapter(images, this, this);
        up_image_recycle.setAdapter(adapter);
        // The callback sees both the adapter and this activity. onStartDrag passes view holders to
        // mItemTouchHelper, which is only assigned here.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter, this);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(up_image_recycle);
        initListener();
    }

    private void initListener() {
        check_cut.setOnClickListener(this);
        make_gif.setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView toolbar_title) {
        toolbar_title.setText("制作gif");
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the last cell, the add-photo tile, opens the picker; taps on image cells do nothing
        // here.
        if (position == images.size() - 1) {
            Intent intent = new Intent(this, PhotoSelActivity.class);
            startActivityForResult(intent, UPLOAD_IMAGE);
        }
    }

    public void showTimeSetDialog() {
        final Dialog dialog = new Dialog(this, R.style.color_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        // The views are looked up only after setContentView, because dialog.findViewById searches
        // the dialog's content.
        dialog.setContentView(R.layout.dialog_time_set);
        dialog.findViewById(R.id.content_top).setAnimation(getInAnimation(this));
        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.first_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                size[0] = width;
                size[1] = width;
                check_cut.setText("裁剪比例1:1");
            }
        });
        dialog.findViewById(R.id.second_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                size[0] = width;
                // The height is computed in int arithmetic with the multiply done first; for
                // example, width 1080 gives 1080 x 810 here and 1080 x 1440 for the 3:4 choice.
                size[1] = width * 3 / 4;
                check_cut.setText("裁剪比例4:3");
            }
        });
        dialog.findViewById(R.id.third_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                size[0] = width;
                size[1] = width * 4 / 3;
                check_cut.setText("裁剪比例3:4");
            }
        });
        dialog.findViewById(R.id.forth_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                size[0] = width;
                // Uses the full height value, so the frame is width by height.
                size[1] = height;
                check_cut.setText("不裁剪");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPLOAD_IMAGE && resultCode == RESULT_OK) {
            // The list is rebuilt from the shared selection rather than appended to, so it mirrors
            // what is selected now; the add tile is re-added first.
            images.clear();
            images.add(R.mipmap.add_photo_nomal);
            for (String url : ImageLoadAdapter.mSelectedImage) {
                // Caps the grid at 20 paths. The check runs before each insert, so the size goes
                // from 1 up to 21 (20 paths plus the tile) and any later paths are dropped.
                if (images.size() <= 20)
                    images.add(images.size() - 1, url);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_cut:
                showTimeSetDialog();
                break;
            case R.id.make_gif:
                String time =  set_time.getText().toString();
                // Empty input stops here, before the number is parsed below.
                if (TextUtils.isEmpty(time)){
                    showToast("请先设置间隔时间");
                    return;
                }
                delay_time = Integer.valueOf(set_time.getText().toString());
                if (delay_time<10||delay_time>3000){
                    showToast("时间格式不符,请重新设置");
                    return;
                }
                // The name is Date's toString of the current time, used below as the .gif file
                // name.
                file_name = String.valueOf(new Date(System.currentTimeMillis()));
                pics.clear();
                // Any .gif path aborts the whole run before encoding; the add tile, an Integer, is
                // skipped by the instanceof check.
                for (Object object : images) {
                    if (object instanceof String) {
                        if (((String) object).endsWith(".gif")) {
                            endLoading();
                            showToast("图片里面含有gif图片,不可再次制作成gif");
                            return;
                        }
                        pics.add((String) object);
                    }
                }
                // At least two frames are needed; the add tile alone gives zero.
                if (pics.size() <= 1) {
                    showToast("请选择至少两张图片");
                    return;
                }
                showLoading();
                // The button is greyed out and made unclickable before the thread starts, so a
                // second tap cannot start another encode. The activity finishes in both the
                // success and the write-failure paths, so the button is not re-enabled.
                make_gif.setTextColor(getResources().getColor(R.color.transparent_gray));
                make_gif.setClickable(false);
                // Decoding and encoding run off the UI thread; createGif goes back to the UI
                // thread through runOnUiThread for each UI call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        createGif(file_name, pics, delay_time, size);
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the background thread. Each path is decoded, then scaled and cropped to size by
     * ThumbnailUtils.extractThumbnail, and added as one frame in list order, so the grid's drag
     * order is the frame order. The whole GIF is held in memory until finish(), before anything
     * touches the disk.
     */
    private void createGif(String gif_name, List<String> images, int time, int[] size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(baos);//start
        gifEncoder.setRepeat(0);//设置循环次数,0为无限循环
        gifEncoder.setDelay(time);//设置播放的延迟时间
        for (int i = 0; i < images.size(); i++) {
            Bitmap btp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(images.get(i)), size[0], size[1]);
            gifEncoder.addFrame(btp);//添加到帧中
        }
        gifEncoder.finish();//generate gif
        // The folder is created if absent; mkdir makes only this one level under the external
        // storage directory.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/GIFMakerDemo");
        if (!file.exists())
            file.mkdir();
        final String path = Environment.getExternalStorageDirectory().getPath() + "/GIFMakerDemo/" + gif_name + ".gif";
        try {
            // The in-memory bytes are written in one call. On IOException, the catch reports the
            // failure on the UI thread and returns without setting a result.
            FileOutputStream fos = new FileOutputStream(path);
            baos.writeTo(fos);
            baos.flush();
            fos.flush();
            baos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // No gif was written, so the screen closes without handing back a path.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endLoading();
                    showToast("gif保存失败,请稍后重新尝试");
                    finish();
                }
            });
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The shared selection is cleared only on success, so a failed write leaves
                    // the picks in ImageLoadAdapter.mSelectedImage.
                    clearSel();
                    endLoading();
                    Intent intent = new Intent(MakeGifActivity.this, UploadImageActivity.class);
                    // The caller reads the GIF file path from the gif_image extra.
                    intent.putExtra("gif_image", path);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void clearSel() {
        ImageLoadAdapter.mSelectedImage.clear();
    }

}
