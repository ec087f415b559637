/*
 * Scans external storage recursively on a background thread for jpg, jpeg, png and gif files,
 * sorts them newest first, and fills one list shared by the grid adapter and the full-size pager.
 * The selection lives in the static ImageLoadAdapter.mSelectedImage, not in the result intent; the
 * confirm button only returns RESULT_OK, and the caller reads that list. setVpContent opens the
 * pager at a given image, and tapping the large image closes it again.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;
import com.telvora.joyonetone.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择手机里的图片(外部存储中的jpg/png/gif,新的在前),可多选。
 * 选中的路径在静态的ImageLoadAdapter.mSelectedImage里,点"确定"以RESULT_OK返回,由调用方读取并清空。
 * 点图片在大图里浏览,点大图关闭。
 */
public class PhotoSelActivity extends BaseActivity {
    /**
     * Shared by the grid adapter and pagerAdapter; it is changed only on the UI thread, once the
     * scan finishes.
     */
    private List<String> images = new ArrayList<>();
    private ImageLoadAdapter adapter;
    private ViewPager photo_sel_vp;

    @Override
    public int getLayout() {
        return R.layout.activity_photo_sel;
    }

    @Override
    protected void setToolBar(TextView toolbar_title) {
        toolbar_title.setText("选择图片");
    }

    /** ImagSelActivity只选一张。 */
    protected boolean isSingle() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        final RecyclerView photo_sel_recycle = (RecyclerView) findViewById(R.id.photo_sel_recycle);
        photo_sel_recycle.setLayoutManager(new GridLayoutManager(this, 3));
        // isSingle is passed to the adapter, so subclasses change the selection mode by overriding
        // it.
        adapter = new ImageLoadAdapter(this, images, isSingle());
        photo_sel_recycle.setAdapter(adapter);
        photo_sel_vp = (ViewPager) findViewById(R.id.photo_sel_vp);
        photo_sel_vp.setAdapter(pagerAdapter);
        findViewById(R.id.photo_sel_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no intent data; the selection stays in the static list.
                setResult(RESULT_OK);
                finish();
            }
        });
        // The progress indicator stays up until endProgress runs after the scan.
        setProgress(photo_sel_recycle);
        // 扫描存储较慢,放在子线程里。
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are collected in a local list so images is never touched off the UI
                // thread.
                final List<File> found = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Comparing b before a sorts newest first; for example, files modified at
                        // 100 and 200 come out as 200, then 100.
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Paths are added on the UI thread, then both adapters are notified.
                        for (File file : found) {
                            images.add(file.getPath());
                        }
                        adapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                        endProgress();
                    }
                });
            }
        }).start();
    }

    private void scan(File dir, List<File> found) {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that cannot be read, so that branch is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercased so extensions match in any case; for example, IMG.JPG is found.
            String name = file.getName().toLowerCase();
            // Hidden entries are skipped, and so is everything below a hidden directory.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
                found.add(file);
            }
        }
    }

    /** 大图浏览,从第position张开始。 */
    public void setVpContent(int position) {
        photo_sel_vp.setVisibility(View.VISIBLE);
        // false jumps straight to the page without a scroll animation.
        photo_sel_vp.setCurrentItem(position, false);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // Each page loads its file only when the pager creates that page.
            Glide.with(PhotoSelActivity.this).load(new File(images.get(position))).placeholder(R.mipmap.ic_no_pic).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photo_sel_vp.setVisibility(View.GONE);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
