/*
 * Shows a product's pictures as swipeable pages, with a row of dots marking the current page. The
 * intent extra vp_pic holds comma-separated image paths. Each path becomes one page that loads
 * host + "/upload" + path, and one dot is added per path. On every page change all dots are
 * rebuilt, so only the dot at the selected index uses the selected image.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.adapter.CommodityVpAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.util.ArrayList;
import java.util.List;

public class CommodityPicDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private String vp_pic;
    private String[] img_url;
    private List<ImageView> imageViews;
    private CommodityVpAdapter adapter;
    private ViewPager vp_detail;
    private LinearLayout tips_liner;
    @Override
    public int getLayout() {
        return R.layout.activity_commodity_pic_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initData();
        initView();
    }

    @Override
    protected void setToolBar(TextView right_action) {

    }

    private void initData(){
        vp_pic = getIntent().getStringExtra("vp_pic");
        // vp_pic must be present, since split is called on it directly. An empty string still
        // yields one element, so it gives one page and one dot.
        img_url=vp_pic.split(",");
    }

    private void initView(){
        tips_liner= (LinearLayout) findViewById(R.id.vp_tips);
        vp_detail= (ViewPager) findViewById(R.id.vp_detail);
        imageViews=new ArrayList<>();
        tips_liner.removeAllViews();
        for (int i=0;i<img_url.length;i++){
            String url=img_url[i];
            SimpleDraweeView simpleDraweeView= (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.single_imge,null);
            // The path is joined with no separator, e.g. "/a.jpg" gives host + "/upload/a.jpg".
            Uri uri=Uri.parse(BaseNetDataBiz.getHost(R.string.img_shop_host) + "/upload"+url);
            simpleDraweeView.setImageURI(uri);
            imageViews.add(simpleDraweeView);
            // Dots are added during this loop with position 0, so the first picture starts marked.
            setWhich(i,0);
        }
        adapter=new CommodityVpAdapter(imageViews);
        vp_detail.setAdapter(adapter);
        vp_detail.addOnPageChangeListener(this);
    }

    /**
     * Appends one dot, using the selected image when i equals position and the unselected one
     * otherwise.
     */
    private void setWhich(int i,int position){
        ImageView image_point=new ImageView(this);
        if(i==position){
            image_point.setImageResource(R.mipmap.vp_sel);
        }else{
            image_point.setImageResource(R.mipmap.vp_unsel);
        }
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        params.setMargins(10,10,10,10);
        image_point.setLayoutParams(params);
        tips_liner.addView(image_point);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clearing first keeps the dot count equal to the page count, since setWhich only ever
        // appends.
        tips_liner.removeAllViews();
        for (int i=0;i<img_url.length;i++){
            setWhich(i,position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
