/*
 * Shows a recorded video whose file path arrives in the launching intent's "path" extra, and lets
 * the user either confirm it or leave. init runs the steps in a fixed order: findViews must fill
 * the view fields before widgetListener attaches to them, and initGetData must set path before it
 * is handed to the VideoView. A tap on the container toggles playback, and the start icon mirrors
 * the paused state. The confirm menu item only reports RESULT_OK when the size check passes;
 * otherwise the screen closes with the Activity default result.
 */
package com.telvora.joyonetone.activities.videorecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.tools.FileUtils;

public class VideoActivity extends BaseActivity {
    private ImageView img_start;
    private String path;
    private LinearLayout relative;
    private VideoView videoview;

    protected void findViews() {
        this.videoview = (VideoView) findViewById(R.id.videoView);
        this.img_start = (ImageView) findViewById(R.id.img_start);
        this.relative = (LinearLayout) findViewById(R.id.relative);
    }

    /**
     * Without extras, path stays null and init passes that null straight to setVideoPath; the size
     * toast and the over-limit warning are both skipped.
     */
    protected void initGetData() {
        if (getIntent().getExtras() != null) {
            this.path = getIntent().getExtras().getString("path");
            showToast(FileUtils.getAutoFileOrFilesSize(this.path));
            // The same check, with unit argument 3 against 10.0, is repeated in
            // onOptionsItemSelected. Changing the limit means changing both places.
            if (FileUtils.getFileOrFilesSize(this.path, 3) > 10.0d) {
                showToast("您录制的视频大于10M,如要上传请重新录制哦");
            }
        }
    }

    /**
     * One listener on the whole container handles both directions: a tap while playing pauses, and
     * any other tap starts or resumes.
     */
    protected void widgetListener() {
        this.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoActivity.this.videoview.isPlaying()) {
                    VideoActivity.this.videoview.pause();
                    // The start icon shows only while playback is paused or not started.
                    VideoActivity.this.img_start.setVisibility(View.VISIBLE);
                    return;
                }
                VideoActivity.this.videoview.start();
                VideoActivity.this.img_start.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.video;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_sure) {
            // An oversized file closes the screen without calling setResult, so the caller gets
            // the Activity default result and no intent.
            if (FileUtils.getFileOrFilesSize(this.path, 3) > 10.0d) {
                finish();
            } else {
                // The returned intent carries no extras, so the caller only learns that the video
                // was confirmed, not its path.
                Intent intent = new Intent(this, VideoNewActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void init(Bundle bundle) {
        findViews();
        widgetListener();
        initGetData();
        this.videoview.setVideoPath(this.path);
        this.videoview.requestFocus();
    }

    @Override
    protected void setToolBar(TextView textView) {
        textView.setText("视频浏览");
    }
}
