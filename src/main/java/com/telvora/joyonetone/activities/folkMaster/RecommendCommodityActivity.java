/*
 * Collects a wanted item (title, device photos and one top-level category) and submits it in two
 * stages. init fetches categories into a grid and places an add-photo placeholder at the end of
 * urls. onItemClick opens the picker or records a category, and onActivityResult inserts picked
 * paths before the placeholder. onClick validates, then starts one upload per photo; picDone
 * stores each returned path in pics on the UI thread and counts waiting down. Only when the count
 * reaches zero with no null slot does addWant send the paths, and submitted ends loading and
 * closes the page on success.
 */
package com.telvora.joyonetone.activities.folkMaster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.activities.folkMaster.adapter.CategoryAdapter;
import com.telvora.joyonetone.activities.folkMaster.adapter.UpLoadPicAdapter;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.main_search.FunctionMainData;
import com.telvora.joyonetone.bean.main_search.FunctionMainList;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 提交一条"我的推荐"(想要的宝贝):名称、手机里的图片(可删)和一个商品分类(buy/getcategory的顶级分类)。
 * 提交时先逐张feedback/uploadpic上传图片,再以"#"连接返回的路径调用feedback/addwant。
 */
public class RecommendCommodityActivity extends BaseActivity implements OnRecycleItemClickListener, View.OnClickListener {
    /**
     * Request code that ties the PhotoSelActivity result back to this screen in onActivityResult.
     */
    private final int SELECT_PIC = 1001;
    /**
     * Sign sent with both the picture upload and the addwant request.
     */
    private final String SIGN = "YOUR_FEEDBACK_WANT_SIGN";
    /** 本地图片路径,最后一项是"添加"按钮的图片。 */
    private List<String> urls = new ArrayList<>();
    private UpLoadPicAdapter picAdapter;
    private List<FunctionMainList> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private EditText want_title_et;
    private TextView want_category;
    /**
     * Null until the user taps a category; onClick refuses to submit while it is null.
     */
    private String category_id;
    /**
     * Server paths of uploaded photos, indexed like urls; a slot stays null until its upload reply
     * arrives, and stays null if that upload failed.
     */
    private String[] pics;
    /**
     * Count of uploads still outstanding; changed only in onClick and inside picDone's UI-thread
     * runnable.
     */
    private int waiting;

    @Override
    public int getLayout() {
        return R.layout.activity_recommend_commodity;
    }

    @Override
    protected void setToolBar(TextView toolbar_title) {
        toolbar_title.setText("我要推荐");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        want_title_et = (EditText) findViewById(R.id.want_title_et);
        want_category = (TextView) findViewById(R.id.want_category);
        // The add-photo drawable is kept last: new photos are inserted before it, so the real
        // photos are every entry except the final one.
        urls.add(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.mipmap.add_photo_nomal)));
        RecyclerView want_pic_recycle = (RecyclerView) findViewById(R.id.want_pic_recycle);
        want_pic_recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        picAdapter = new UpLoadPicAdapter(urls, this);
        want_pic_recycle.setAdapter(picAdapter);
        RecyclerView want_category_recycle = (RecyclerView) findViewById(R.id.want_category_recycle);
        // Categories are shown four per row.
        want_category_recycle.setLayoutManager(new GridLayoutManager(this, 4));
        categoryAdapter = new CategoryAdapter(categories, this, this);
        want_category_recycle.setAdapter(categoryAdapter);
        findViewById(R.id.want_submit).setOnClickListener(this);
        // Top-level categories (parent_id "0") are fetched once; the reply updates the list and
        // adapter through runOnUiThread.
        new BaseNetDataBiz().getData(new String[]{"app", "class", "sign", "parent_id", "display"},
                new String[]{"buy", "getcategory", "YOUR_GETCATEGORY_SIGN", "0", "0"}, new NetRequestListener() {
                    @Override
                    public void onResponse(Response response) {
                        try {
                            // Only the data object is mapped; any parse failure is printed and the
                            // grid stays as it was.
                            final FunctionMainData data = new Gson().fromJson(new JSONObject(response.body().string()).getJSONObject("data").toString(), FunctionMainData.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    categories.addAll(data.getList());
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Both adapters were given this activity as listener, so the clicked view's id decides the
        // case: commodity_pic opens the picker, and any other view is treated as a category cell.
        if (view.getId() == R.id.commodity_pic) {
            // 图片条的最后一格:添加图片
            startActivityForResult(new Intent(this, PhotoSelActivity.class), SELECT_PIC);
        } else {
            // position indexes categories, the same list the grid adapter displays.
            category_id = categories.get(position).getCategory_id();
            want_category.setText("分类：" + categories.get(position).getTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is merged; a cancelled pick leaves urls untouched.
        if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
            // Picked paths come from a static list on ImageLoadAdapter. Each is inserted just
            // before the placeholder, and a path already in urls is skipped, so picking the same
            // photo twice adds it once.
            for (String path : ImageLoadAdapter.mSelectedImage) {
                if (!urls.contains(path)) {
                    urls.add(urls.size() - 1, path);
                }
            }
            // The static selection is cleared so the next visit to the picker starts empty and old
            // picks are not merged again.
            ImageLoadAdapter.mSelectedImage.clear();
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: a blank title (after trim) first, then a missing category;
        // uploading starts only when both pass.
        if (TextUtils.isEmpty(want_title_et.getText().toString().trim())) {
            showToast("请填写想要的宝贝");
        } else if (category_id == null) {
            showToast("请选择分类");
        } else {
            showLoading();
            // One slot per real photo, leaving out the placeholder; e.g. urls of size 3 (two
            // photos plus placeholder) gives pics of length 2 and waiting 2.
            pics = new String[urls.size() - 1];
            waiting = pics.length;
            // With no photos there is nothing to wait for, so the want is submitted at once with
            // an empty pic string, and the loop below runs zero times.
            if (waiting == 0) {
                addWant();
            }
            // All uploads start together and may finish in any order, which is why each one writes
            // only its own index.
            for (int i = 0; i < pics.length; i++) {
                uploadPic(i);
            }
        }
    }

    /**
     * Uploads urls[index] as the single "file" part. A reply with status 0 yields data.pic; a
     * non-zero status, unreadable JSON or a network failure reports null for that index.
     */
    private void uploadPic(final int index) {
        new BaseNetDataBiz().upload(new String[]{"app", "class", "sign", "token"}, new String[]{"feedback", "uploadpic", SIGN, TApplication.token},
                "file", Collections.singletonList(new File(urls.get(index))), new NetRequestListener() {
                    @Override
                    public void onResponse(Response response) {
                        String pic = null;
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            if (object.getInt("status") == 0) {
                                pic = object.getJSONObject("data").getString("pic");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        picDone(index, pic);
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        picDone(index, null);
                    }
                });
    }

    /** 图片全部传完后提交;有一张失败就不提交。 */
    private void picDone(final int index, final String pic) {
        // Posting to the UI thread means the writes to pics and the waiting countdown happen one
        // at a time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pics[index] = pic;
                // Only the last reply decides. If any slot is null, the user is told to retry and
                // nothing is submitted; e.g. three photos where the second fails end with pics [a,
                // null, c] and an error toast.
                if (--waiting == 0) {
                    if (Arrays.asList(pics).contains(null)) {
                        endLoading();
                        showToast("图片上传失败,请稍后再试");
                    } else {
                        addWant();
                    }
                }
            }
        });
    }

    /**
     * Submits the title, the category and the photo paths joined with "#", so pics [p1, p2] become
     * "p1#p2"; user id and token come from TApplication.
     */
    private void addWant() {
        new BaseNetDataBiz().getData(new String[]{"app", "class", "sign", "user_id", "token", "title", "category_id", "pic"},
                new String[]{"feedback", "addwant", SIGN, TApplication.user_id, TApplication.token, want_title_et.getText().toString().trim(),
                        category_id, TextUtils.join("#", pics)}, new NetRequestListener() {
                    @Override
                    public void onResponse(Response response) {
                        String error = "提交失败,请稍后再试";
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // Status 0 clears the error. Otherwise the server's error text is
                            // used, falling back to the generic message when that text is missing
                            // or the body cannot be parsed.
                            error = object.getInt("status") == 0 ? null : object.optString("error", error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        submitted(error);
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        submitted("提交失败,请稍后再试");
                    }
                });
    }

    /**
     * A null error means success, so the page closes; otherwise loading ends but the page stays
     * open so the user can try again.
     */
    private void submitted(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endLoading();
                if (error == null) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(error);
                }
            }
        });
    }
}
