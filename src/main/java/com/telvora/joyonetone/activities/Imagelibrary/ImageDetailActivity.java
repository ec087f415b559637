/*
 * Shows a swipeable pager over a list of images passed in as JSON, starting at a given index, and
 * lets the user make the current image the album cover. init reads the intent extras and parses
 * the list with Gson before initView builds the pager, so the adapter has the list when it is
 * asked for a count. Tapping the cover button copies the current item's ids into fields, shows the
 * loading indicator and calls setCover. The network reply arrives in onResponse or OnFailure, and
 * only a status of 0 closes the screen.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.model.ImageLibraryRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailActivity extends BaseActivity implements BaseNetDataBiz.RequestListener {


    private ViewPager vp_des;
    private ImageView back_pre;
    private TextView set_cover;

    /**
     * Parsed from the imageListInfo extra. The pager's page count and each page's URL come from
     * it, and the cover button reads ids from it by the pager's current index.
     */
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos;
    /**
     * img_id and photo_id hold the ids of the page shown when the cover button was last tapped;
     * setCover sends them, so they must be set before it runs.
     */
    private String img_id;
    private String photo_id;
    private int position;
    /**
     * Only an empty or absent image_list extra matters here: it hides the cover button.
     */
    private String image_list;

    private final String APP="pic";
    private final String CLASS="photoupdate";
    private final String SIGN="YOUR_PHOTO_UPDATE_SIGN";

    @Override
    public int getLayout() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        hideTitleBar();
        String jsonStr = getIntent().getStringExtra("imageListInfo");
        image_list = getIntent().getStringExtra("image_list");
        // The position extra must be a decimal string, since parseInt fails on anything else; it
        // becomes the first page shown.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        imageListInfos = new Gson().fromJson(jsonStr, new TypeToken<List<ImageLibraryRoot.ImageListData.ImageListInfo>>(){}.getType());
        initView();
    }

    public void setCover(){
        BaseNetDataBiz biz = new BaseNetDataBiz(this);
        // keys and values pair up by index, so a new parameter must go at the same index in both
        // arrays.
        String[]keys={"app","class","sign","token","photo_id","img_id"};
        String values[]={APP,CLASS,SIGN, TApplication.token,photo_id,img_id};
        biz.getMainThread(keys,values,ImageDetailActivity.class.getSimpleName());
    }

    private void initView() {

        vp_des = (ViewPager) findViewById(R.id.vp_des);
        back_pre = (ImageView) findViewById(R.id.back_pre);
        set_cover = (TextView) findViewById(R.id.set_cover);

        back_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        set_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_id=imageListInfos.get(vp_des.getCurrentItem()).getId();
                photo_id=imageListInfos.get(vp_des.getCurrentItem()).getPhoto_id();
                showLoading();
                setCover();
            }
        });

        vp_des.setAdapter(pagerAdapter);
        // setCurrentItem comes after setAdapter because the pager needs the adapter's count to
        // move to position.
        vp_des.setCurrentItem(position);

        if(TextUtils.isEmpty(image_list)){ //如果为空则隐藏设置封面按钮。
            set_cover.setVisibility(View.GONE);
        }

    }

    /**
     * Each page is a plain ImageView built on demand and returned as its own key object, which is
     * why isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter =new PagerAdapter(){

        @Override
        public int getCount() {
            return imageListInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page removal clears Glide's whole memory cache, not just this page's image.
            Glide.get(container.getContext()).clearMemory();
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView subsampling_iv=new ImageView(container.getContext());
            // centerCrop fills the page and crops the overflow; the same drawable shows while
            // loading and when loading fails.
            Glide.with(subsampling_iv.getContext()).load(imageListInfos.get(position).getImg_url()).centerCrop().placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic)
                    .into(subsampling_iv);
            container.addView(subsampling_iv);
            return subsampling_iv;
        }
    };

    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        endLoading();
        String json = model.getJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if(status == 0){
                showToast("封面设置成功！");
                finish();
            }else {
                showToast("封面设置失败,请稍后尝试.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailure(Request r, IOException e) {
        endLoading();
        showToast("封面设置失败,请稍后尝试.");
    }
}
