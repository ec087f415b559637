/*
 * Lets the user pick a video file. On start it walks the public Movies and DCIM folders,
 * subfolders included, and lists every .mp4 or .3gp path it finds. Tapping a path opens
 * VideoActivity as a preview. When that returns OK, the chosen path goes back to the caller as
 * "path" and this screen closes.
 */
package com.telvora.joyonetone.activities.videorecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备上的视频(Movies、DCIM目录下的mp4/3gp),经VideoActivity预览确认后把路径以"path"返回。
 */
public class VideoNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int PREVIEW = 1;
    private List<String> paths = new ArrayList<>();
    /**
     * Path of the last tapped item, kept so that the preview result can return it.
     */
    private String path;

    @Override
    public int getLayout() {
        return R.layout.activity_video_new;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Movies is scanned before DCIM, so its files come first in the list.
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ListView video_list = (ListView) findViewById(R.id.video_list);
        video_list.setEmptyView(findViewById(R.id.video_empty));
        video_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        video_list.setOnItemClickListener(this);
    }

    private void find(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder; the empty array then makes the
        // loop do nothing.
        for (File file : files == null ? new File[0] : files) {
            // Lowercased so that names like "CLIP.MP4" also match.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                find(file);
            } else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("选择视频");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        path = paths.get(position);
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview leaves the list open for another choice.
        if (requestCode == PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("path", path));
            finish();
        }
    }
}
