/*
 * Builds a grid of chosen images whose last cell is always the "add" button resource id, and lets
 * the user pick one destination, an album or a category. init fetches the user's albums and
 * categories so they can be passed as JSON to CheckPhotoActivity and CheckCategoryActivity. Each
 * picker reports back through onActivityResult, keyed by its request code. On commit, each image
 * goes up in its own pic/upload request. Replies are counted on the UI thread; uploaded images
 * leave the list, so pressing commit again resends only the failures.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.AddPhotoAdapter;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.adapter.ImageLoadAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.ImageCategory;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传图片到自己的相册或共享分类。图片来自手机(最后一格"添加")、个人图库、共享图库或制作的GIF;
 * 目标由CheckPhotoActivity/CheckCategoryActivity选择,从相册页进入时(from_photo)默认就是该相册。
 * 每张图片一次请求pic/upload:本地文件以multipart的file上传,图库里的图片只传img_url。
 */
public class UploadImageActivity extends BaseActivity implements OnRecycleItemClickListener, View.OnClickListener, BaseNetDataBiz.RequestListener {
    /**
     * Request codes for startActivityForResult; each one matches one branch of onActivityResult.
     */
    private final int CHECK_PHOTO = 1, CHECK_CATEGORY = 2, LOCAL = 3, PERSON = 4, SHARE = 5, GIF = 6;
    private final String APP = "pic", SIGN = "YOUR_PIC_UPLOAD_SIGN";
    /** 选中的图片(本地路径或网址),最后一项是"添加"按钮的图片id。 */
    private List<Object> images = new ArrayList<>();
    private AddPhotoAdapter adapter;
    private TextView upload_photo, upload_category;
    private ImageView upload_photo_cover;
    /**
     * Filled by the photolist reply. The CHECK_PHOTO result's position indexes into this list, so
     * it must be the same list that was serialized to CheckPhotoActivity. It stays empty if the
     * picker is opened before the reply arrives.
     */
    private List<AllImageCategory.AllImageData.PhotoInfo> photos = new ArrayList<>();
    private List<ImageCategory.ImageData.ImageCategoryInfo> categories = new ArrayList<>();
    /** 目标:photo_id(相册)与cate_id(分类)只有一个不为null。 */
    private String photo_id, cate_id;
    /**
     * waiting counts upload replies still outstanding and failed counts failures in the current
     * batch; upload() resets both.
     */
    private int waiting, failed;

    @Override
    public int getLayout() {
        return R.layout.activity_upload_image;
    }

    @Override
    protected void setToolBar(TextView toolbar_title) {
        toolbar_title.setText("上传图片");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The add button goes in first so it stays last; addImages always inserts just before it.
        images.add(R.mipmap.add_photo_nomal);
        RecyclerView upload_pic_recycle = (RecyclerView) findViewById(R.id.upload_pic_recycle);
        upload_pic_recycle.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddPhotoAdapter(images, this);
        upload_pic_recycle.setAdapter(adapter);
        upload_photo = (TextView) findViewById(R.id.upload_photo);
        upload_category = (TextView) findViewById(R.id.upload_category);
        upload_photo_cover = (ImageView) findViewById(R.id.upload_photo_cover);
        for (int id : new int[]{R.id.upload_commit, R.id.upload_person, R.id.upload_share, R.id.upload_gif, R.id.upload_photo_line, R.id.upload_category}) {
            findViewById(id).setOnClickListener(this);
        }
        // from_photo is read as the string "true", not as a boolean extra.
        if ("true".equals(getIntent().getStringExtra("from_photo"))) {
            setPhoto(getIntent().getStringExtra("photo_id"), getIntent().getStringExtra("photo_name"), getIntent().getStringExtra("photo_url"));
        }
        // Both lookups share this listener; onResponse tells them apart by tag, and any tag other
        // than "photolist" is parsed as the category list.
        new BaseNetDataBiz(this).getMainThread(new String[]{"app", "class", "sign", "token"}, new String[]{APP, "photolist", SIGN, TApplication.token}, "photolist");
        new BaseNetDataBiz(this).getMainThread(new String[]{"app", "class", "sign", "token"}, new String[]{APP, "getcatelist", SIGN, TApplication.token}, "getcatelist");
    }

    /**
     * Choosing an album clears cate_id, which keeps the rule that at most one destination is set.
     * cover is null for an album just created in the picker.
     */
    private void setPhoto(String id, String name, String cover) {
        photo_id = id;
        cate_id = null;
        upload_photo.setText("上传到相册：" + name);
        upload_category.setText("上传到分类");
        Glide.with(this).load(cover).centerCrop().placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(upload_photo_cover);
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        Gson gson = new Gson();
        if ("photolist".equals(model.getTag())) {
            AllImageCategory root = gson.fromJson(model.getJson(), AllImageCategory.class);
            // A non-zero status keeps the previous list, which starts empty.
            if (root.getStatus() == 0) {
                photos = root.getData().getPhoto();
            }
        } else {
            ImageCategory root = gson.fromJson(model.getJson(), ImageCategory.class);
            if (root.getStatus() == 0) {
                categories = root.getData().getCategorys();
            }
        }
    }

    /**
     * Lookup failures are ignored, which leaves the destination lists empty.
     */
    @Override
    public void OnFailure(Request request, IOException e) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // 只有最后的"添加"格打开选图(AddPhotoAdapter复用的格子可能留着旧的回调)。
        if (position == images.size() - 1) {
            // PhotoSelActivity hands back its paths through the static
            // ImageLoadAdapter.mSelectedImage, which the LOCAL branch reads.
            startActivityForResult(new Intent(this, PhotoSelActivity.class), LOCAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_photo_line:
                startActivityForResult(new Intent(this, CheckPhotoActivity.class).putExtra("json_photo", new Gson().toJson(photos)), CHECK_PHOTO);
                break;
            case R.id.upload_category:
                startActivityForResult(new Intent(this, CheckCategoryActivity.class).putExtra("json_category", new Gson().toJson(categories)), CHECK_CATEGORY);
                break;
            case R.id.upload_person:
                startActivityForResult(new Intent(this, PersonLibraryListActivity.class), PERSON);
                break;
            case R.id.upload_share:
                startActivityForResult(new Intent(this, AllShareListActivity.class), SHARE);
                break;
            case R.id.upload_gif:
                List<String> local = new ArrayList<>();
                for (Object image : images) {
                    // Only local file paths go to the GIF maker: URLs starting with "http" and the
                    // Integer add button are skipped.
                    if (image instanceof String && !((String) image).startsWith("http")) {
                        local.add((String) image);
                    }
                }
                // MakeGifActivity 选图返回时按选中的图片重建列表, 带去的图片也须是选中的
                ImageLoadAdapter.mSelectedImage.clear();
                ImageLoadAdapter.mSelectedImage.addAll(local);
                startActivityForResult(new Intent(this, MakeGifActivity.class).putExtra("images", local.toArray(new String[0])), GIF);
                break;
            case R.id.upload_commit:
                // A size of 1 means only the add button is in the list.
                if (images.size() <= 1) {
                    showToast("请先选择图片");
                } else if (photo_id == null && cate_id == null) {
                    showToast("请选择要上传到的相册或分类");
                } else {
                    upload();
                }
                break;
        }
    }

    private void upload() {
        showLoading();
        // Copies every entry except the add button. The copy is needed because done() removes
        // entries from images while requests are still out. Example: [a, b, add] gives pics [a, b]
        // and waiting 2.
        final List<Object> pics = new ArrayList<>(images.subList(0, images.size() - 1));
        waiting = pics.size();
        failed = 0;
        // The destination key name depends on which id is set; the value at the same index below
        // follows the same choice.
        String[] keys = {"app", "class", "sign", "token", photo_id != null ? "photo_id" : "cate_id", "img_url"};
        for (final Object pic : pics) {
            // Every entry before the add button is a String put there by addImages.
            String url = (String) pic;
            boolean local = !url.startsWith("http");
            // A local file sends an empty img_url and is sent as the multipart field "file"; a
            // library image sends only its URL.
            String[] values = {APP, "upload", SIGN, TApplication.token, photo_id != null ? photo_id : cate_id, local ? "" : url};
            NetRequestListener listener = new NetRequestListener() {
                @Override
                public void onResponse(Response response) {
                    boolean ok = false;
                    try {
                        // An image counts as uploaded only when the HTTP call succeeds and the
                        // JSON status is 0; a body that fails to parse counts as a failure.
                        ok = response.isSuccessful() && new JSONObject(response.body().string()).getInt("status") == 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done(pic, ok);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    done(pic, false);
                }
            };
            if (local) {
                new BaseNetDataBiz().upload(keys, values, "file", Collections.singletonList(new File(url)), listener);
            } else {
                new BaseNetDataBiz().getData(keys, values, listener);
            }
        }
    }

    /** 每张图片的结果;传成功的从列表里去掉,全部回来后成功则关闭,否则留下失败的图片。 */
    private void done(final Object pic, final boolean ok) {
        // Counters and the list change only on the UI thread, so replies that arrive at the same
        // time cannot interleave.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    images.remove(pic);
                } else {
                    failed++;
                }
                // Runs once, on the last reply. Example: with 3 images and 1 failure, images ends
                // as [failed, add] and the toast reports 1 failed image.
                if (--waiting == 0) {
                    endLoading();
                    adapter.notifyDataSetChanged();
                    if (failed == 0) {
                        showToast("上传成功");
                        finish();
                    } else {
                        showToast(failed + "张图片上传失败");
                    }
                }
            }
        });
    }

    private void addImages(String... urls) {
        for (String url : urls) {
            // A null entry or an image already in the list is skipped, so picking the same image
            // twice adds it once.
            if (url != null && !images.contains(url)) {
                // Inserting at size-1 puts the image before the add button.
                images.add(images.size() - 1, url);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing; with RESULT_OK the result intent is expected to be
        // present.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHECK_PHOTO:
                // An album just created in the picker has no cover, so its id and name come from
                // the extras.
                if (data.getBooleanExtra("is_new", false)) {
                    setPhoto(data.getStringExtra("photo_id"), data.getStringExtra("photo_name"), null);
                } else {
                    // position defaults to 0, the first album.
                    AllImageCategory.AllImageData.PhotoInfo info = photos.get(data.getIntExtra("position", 0));
                    setPhoto(info.getId(), info.getPhoto_name(), info.getCover_url());
                }
                break;
            case CHECK_CATEGORY:
                cate_id = data.getStringExtra("category_id");
                photo_id = null;
                upload_category.setText("上传到分类：" + data.getStringExtra("category_name"));
                upload_photo.setText("上传到相册");
                upload_photo_cover.setImageResource(R.mipmap.ic_no_pic);
                break;
            case LOCAL:
                addImages(ImageLoadAdapter.mSelectedImage.toArray(new String[0]));
                // Cleared after reading so the next picker session starts with no selection.
                ImageLoadAdapter.mSelectedImage.clear();
                break;
            case PERSON:
            case SHARE:
                addImages(data.getStringArrayExtra("sel_Image"));
                break;
            case GIF:
                addImages(data.getStringExtra("gif_image"));
                break;
        }
    }
}
