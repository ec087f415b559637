/*
 * Builds a post from a title, one or more categories and an ordered list of content blocks, then
 * publishes it. Blocks come back from the text, image, photo and video screens through
 * onActivityResult and are inserted into datas just above the final toolbar row, which content()
 * strips off. To publish, upload() sends one local file at a time and recurses from each server
 * reply until no local path is left. send() then swaps in the returned URLs and posts everything.
 * Replies reach the views through Reply on the main-thread handler, and subclasses hook in through
 * loadBlocks() and onSent().
 */
package com.telvora.joyonetone.activities.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.ImagSelActivity;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.activities.upload.adapter.CategoryPopAdapter;
import com.telvora.joyonetone.activities.upload.adapter.InvitationEditAdapter;
import com.telvora.joyonetone.activities.upload.model.CategoryRoot.DataBean.CategoryInfo.SonInfo;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot.InvitationUploadData;
import com.telvora.joyonetone.activities.videorecord.VideoNewActivity;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.CategoryUtil;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;
import com.telvora.joyonetone.view.recycleview.SimpleItemTouchHelperCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖:标题、分类和内容块(文字、图片、视频;拖动排序),预览、发布(先逐个上传本地文件,再bbs/postadd),
 * 返回时可存入草稿箱。datas的最后一项是底部工具栏行。
 */
public class InvitationUploadActivity extends BaseActivity implements OnRecycleItemClickListener, OnStartDragListener,
        InvitationEditAdapter.SaveEditListener, View.OnClickListener {
    /**
     * Request codes for startActivityForResult; IMAGE and PHOTO both end up in the image branch of
     * onActivityResult.
     */
    private static final int TEXT = 1, EDIT_TEXT = 2, IMAGE = 3, PHOTO = 4, VIDEO = 5;
    private static final String SIGN = "YOUR_UPLOAD_SIGN";
    /**
     * Rows shown by the adapter. The last entry is the toolbar row added in init, and every insert
     * goes at size-1 to keep it there.
     */
    protected List<InvitationUploadData> datas = new ArrayList<>();
    protected EditText upload_title;
    private TextView upload_category;
    private InvitationEditAdapter adapter;
    private CategoryPopAdapter category_adapter;
    private ItemTouchHelper touchHelper;
    /**
     * Categories offered in the picker, built from cached prefs on the first open that finds any.
     */
    private List<SonInfo> categories = new ArrayList<>();
    /**
     * Selected category ids, toggled by picker taps and sent comma-joined with the post.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Index of the text block being re-edited, read back when the EDIT_TEXT result arrives.
     */
    private int edit_position;
    /**
     * Main-looper handler that Reply uses so results are handled where views can be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayout() {
        return R.layout.activity_invitation_upload;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        upload_title = (EditText) findViewById(R.id.upload_title);
        upload_category = (TextView) findViewById(R.id.upload_category);
        upload_category.setOnClickListener(this);
        findViewById(R.id.upload_preview).setOnClickListener(this);
        findViewById(R.id.upload_send).setOnClickListener(this);
        // Draft blocks must be loaded before the toolbar row is appended, so that they sit above
        // it.
        loadBlocks();
        datas.add(new InvitationUploadData());
        RecyclerView upload_recycle = (RecyclerView) findViewById(R.id.upload_recycle);
        upload_recycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvitationEditAdapter(datas, this, this, this);
        upload_recycle.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter, this));
        touchHelper.attachToRecyclerView(upload_recycle);
    }

    /**
     * 编辑草稿时在此填入标题和内容块
     */
    protected void loadBlocks() {
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("发帖");
    }

    /**
     * Copies everything except the trailing toolbar row. Example: with two blocks, datas has size
     * 3 and this returns indices 0 and 1. The list is new, but the block objects are the same ones
     * held in datas.
     */
    protected List<InvitationUploadData> content() {
        return new ArrayList<>(datas.subList(0, datas.size() - 1));
    }

    @Override
    public void onClick(View v) {
        // Preview needs only content. Publishing checks title, then category, then content, and
        // reports the first one missing.
        if (v.getId() == R.id.upload_category) {
            showCategories();
        } else if (v.getId() == R.id.upload_preview) {
            if (content().isEmpty()) {
                showToast("请先添加内容");
            } else {
                startActivity(this, InvitationBrowseActivity.class, "browse_html", new Gson().toJson(content()));
            }
        } else if (TextUtils.isEmpty(upload_title.getText().toString().trim())) {
            showToast("请输入标题");
        } else if (ids.isEmpty()) {
            showToast("请选择分类");
        } else if (content().isEmpty()) {
            showToast("请先添加内容");
        } else {
            showLoading();
            // Starts the upload chain with an empty map from local path to server URL.
            upload(content(), new HashMap<String, String>());
        }
    }

    /**
     * 分类来自发现页缓存的我的分类与其他分类(固定的推荐板块除外),可多选
     */
    private void showCategories() {
        if (categories.isEmpty()) {
            // The two prefs are joined so that names and ids stay aligned by index, with each name
            // shaped like "title:flag". Example: names "News:0,Hot:1" with ids "5,7" keep only
            // News/5, since "Hot:1" ends with ":1". An empty first pref leaves a blank leading
            // entry, which the empty-id check skips.
            String[] names = (SPCache.getString("FOUND_CATEGORY", "") + "," + SPCache.getString("BOTTOM_FOUND_CATEGORY", "")).split(",");
            String[] cate_ids = (SPCache.getString("FOUND_CATEGORY_ID", "") + "," + SPCache.getString("BOTTOM_FOUND_CATEGORY_ID", "")).split(",");
            // Stops at the shorter array in case the name and id lists differ in length.
            for (int i = 0; i < names.length && i < cate_ids.length; i++) {
                if (!TextUtils.isEmpty(cate_ids[i]) && !names[i].endsWith(":1")) {
                    SonInfo info = new SonInfo();
                    info.setTitle(names[i].split(":")[0]);
                    info.setCategory_id(cate_ids[i]);
                    categories.add(info);
                }
            }
        }
        // Nothing is cached yet, so this asks CategoryUtil to fetch categories and tells the user
        // to try again.
        if (categories.isEmpty()) {
            CategoryUtil.getCategiry(this);
            showToast("分类加载中,请稍后再试");
            return;
        }
        RecyclerView recycle = new RecyclerView(this);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets ids and this activity as its click listener. Taps on check_all come
        // back to onItemClick, which toggles ids.
        category_adapter = new CategoryPopAdapter(categories, ids, this, this);
        recycle.setAdapter(category_adapter);
        new AlertDialog.Builder(this).setTitle("选择分类").setView(recycle)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the label from categories in list order, not in the order they
                        // were ticked. With nothing selected, the placeholder text returns.
                        StringBuilder names = new StringBuilder();
                        for (SonInfo info : categories) {
                            if (ids.contains(info.getCategory_id())) {
                                names.append(names.length() > 0 ? "," : "").append(info.getTitle());
                            }
                        }
                        upload_category.setText(names.length() > 0 ? names.toString() : "选择分类");
                    }
                }).show();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.check_all:
                String id = categories.get(position).getCategory_id();
                // remove returns false when the id was not selected, so one tap adds it and the
                // next tap removes it.
                if (!ids.remove(id)) {
                    ids.add(id);
                }
                category_adapter.notifyDataSetChanged();
                break;
            case R.id.text_logo:
                startActivityForResult(new Intent(this, EditTextActivity.class), TEXT);
                break;
            case R.id.image_logo:
                // The picker fills the static mSelectedImage set; clearing it first keeps an
                // earlier pick from being added twice.
                ImageLoadAdapter.mSelectedImage.clear();
                startActivityForResult(new Intent(this, ImagSelActivity.class), IMAGE);
                break;
            case R.id.photo_logo:
                ImageLoadAdapter.mSelectedImage.clear();
                startActivityForResult(new Intent(this, PhotoSelActivity.class), PHOTO);
                break;
            case R.id.video_logo:
                startActivityForResult(new Intent(this, VideoNewActivity.class), VIDEO);
                break;
            case R.id.body_tv:
                // Only text blocks (type "2") reopen the editor; taps on image or video bodies do
                // nothing.
                InvitationUploadData data = datas.get(position);
                if ("2".equals(data.getType())) {
                    // Saved so that the EDIT_TEXT result updates this block in place instead of
                    // adding a new one.
                    edit_position = position;
                    Intent intent = new Intent(this, EditTextActivity.class);
                    intent.putExtra("is_Edit", "true");
                    intent.putExtra("body", data.getBody());
                    intent.putExtra("bold", data.getFontweight());
                    intent.putExtra("size", data.getFontsize());
                    intent.putExtra("lineType", data.getLineType());
                    intent.putExtra("color", data.getColor());
                    startActivityForResult(intent, EDIT_TEXT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or editor adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TEXT || requestCode == EDIT_TEXT) {
            // TEXT creates a new block and EDIT_TEXT rewrites the stored one; both take the same
            // fields from the editor's extras.
            InvitationUploadData data = requestCode == TEXT ? new InvitationUploadData() : datas.get(edit_position);
            data.setType("2");
            data.setBody(intent.getStringExtra("body"));
            data.setColor(intent.getStringExtra("color"));
            data.setLineType(intent.getStringExtra("lineType"));
            data.setFontsize(intent.getStringExtra("font_size"));
            data.setFontweight(intent.getStringExtra("bold"));
            // Link and label are overwritten only when the editor returns a link, so an edit
            // without one keeps the old values.
            if (intent.hasExtra("link")) {
                data.setLink(intent.getStringExtra("link"));
                data.setDescription(intent.getStringExtra("link_name"));
            }
            if (requestCode == TEXT) {
                // Inserted at size-1 so that the toolbar row stays last.
                datas.add(datas.size() - 1, data);
            }
        } else if (requestCode == VIDEO) {
            InvitationUploadData data = new InvitationUploadData();
            data.setType("1");
            data.setVideo(intent.getStringExtra("path"));
            // The video path also goes into img. The later upload then maps that one file to a URL
            // that fills both fields.
            data.setImg(data.getVideo());
            datas.add(datas.size() - 1, data);
        } else {
            // Covers IMAGE and PHOTO: adds one image block per selected path, in the set's
            // iteration order.
            for (String path : ImageLoadAdapter.mSelectedImage) {
                InvitationUploadData data = new InvitationUploadData();
                data.setType("0");
                data.setImg(path);
                datas.add(datas.size() - 1, data);
            }
            // Cleared after use so that the next picker starts empty.
            ImageLoadAdapter.mSelectedImage.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 逐个上传内容块里的本地文件(图片、视频),记下其服务器地址,全部完成后发帖
     */
    private void upload(final List<InvitationUploadData> blocks, final Map<String, String> urls) {
        // Finds the first local path not yet uploaded; a value starting with "http" is already on
        // the server. Example: a video block whose img and video are both "/sdcard/a.mp4" is
        // picked once. After the upload it is in urls, so both checks skip it on the next pass.
        String path = null;
        for (InvitationUploadData data : blocks) {
            for (String p : new String[]{data.getImg(), data.getVideo()}) {
                if (path == null && !TextUtils.isEmpty(p) && !p.startsWith("http") && !urls.containsKey(p)) {
                    path = p;
                }
            }
        }
        // No local file is left, so all uploads are done and the post can go out.
        if (path == null) {
            send(blocks, urls);
            return;
        }
        final String local = path;
        List<File> files = new ArrayList<>();
        files.add(new File(local));
        new BaseNetDataBiz().upload(new String[]{"app", "class", "sign", "token"}, new String[]{"bbs", "upload", SIGN, TApplication.token},
                "file", files, new Reply() {
                    @Override
                    void onReply(JSONObject object) throws Exception {
                        if (object.getInt("status") == 0) {
                            // Records the URL and scans again. Each reply starts the next upload,
                            // so files go one after another, and a failure stops the chain.
                            urls.put(local, object.getJSONObject("data").getString("url"));
                            upload(blocks, urls);
                        } else {
                            failed(object.optString("error"));
                        }
                    }
                });
    }

    private void send(List<InvitationUploadData> blocks, Map<String, String> urls) {
        for (InvitationUploadData data : blocks) {
            // Replaces local paths with server URLs on the block objects shared with datas. If the
            // post itself then fails, a retry finds "http" values and uploads nothing again.
            if (urls.containsKey(data.getImg())) {
                data.setImg(urls.get(data.getImg()));
            }
            if (urls.containsKey(data.getVideo())) {
                data.setVideo(urls.get(data.getVideo()));
            }
        }
        String title = upload_title.getText().toString().trim();
        String[] keys = {"app", "class", "sign", "token", "title", "category", "content"};
        // The content value is the JSON that AllUtils builds from the title and the URL-filled
        // blocks.
        String[] values = {"bbs", "postadd", SIGN, TApplication.token, title, TextUtils.join(",", ids), AllUtils.getUploadJson(title, blocks)};
        new BaseNetDataBiz().getData(keys, values, new Reply() {
            @Override
            void onReply(JSONObject object) throws Exception {
                if (object.getInt("status") == 0) {
                    endLoading();
                    showToast("发布成功");
                    // Lets a subclass clean up before the screen closes.
                    onSent();
                    finish();
                } else {
                    failed(object.optString("error"));
                }
            }
        });
    }

    /**
     * 发布成功后(草稿编辑时删除该草稿)
     */
    protected void onSent() {
    }

    /**
     * Ends the loading state and shows the server's error, or a generic message when the error is
     * empty.
     */
    private void failed(String error) {
        endLoading();
        showToast(TextUtils.isEmpty(error) ? "发布失败" : error);
    }

    @Override
    public void onBackPressed() {
        // With nothing entered the screen closes at once. Content without a title offers the exit
        // dialog, and a title opens the save-to-drafts dialog.
        if (content().isEmpty() && TextUtils.isEmpty(upload_title.getText())) {
            finish();
        } else if (TextUtils.isEmpty(upload_title.getText().toString().trim())) {
            AllUtils.draftBoxExitDialog(this);
        } else {
            AllUtils.draftBoxDialog(this, upload_title.getText().toString().trim(), datas);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void SaveEdit(int position, String content) {
        // The toolbar row has no block to hold alt text, so edits reported for its position are
        // dropped.
        if (position < datas.size() - 1) {
            datas.get(position).setAlt(content);
        }
    }

    /**
     * 把服务器的JSON回复交到主线程
     */
    abstract class Reply implements NetRequestListener {
        abstract void onReply(JSONObject object) throws Exception;

        @Override
        public void onResponse(Response response) {
            try {
                // The body is read and parsed before posting, so only the parsed object reaches
                // the main thread. A read or parse error is sent to onFailure instead.
                final JSONObject object = new JSONObject(response.body().string());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onReply(object);
                        } catch (Exception e) {
                            // Any exception in a reply handler, such as a missing "status" or
                            // "data" key, ends with the generic failure message.
                            failed(null);
                        }
                    }
                });
            } catch (Exception e) {
                onFailure(response.request(), new IOException(e));
            }
        }

        @Override
        public void onFailure(Request request, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    failed("网络异常");
                }
            });
        }
    }
}
