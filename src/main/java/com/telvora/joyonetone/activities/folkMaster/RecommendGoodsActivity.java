/*
 * Hosts a RecommendFragment in recommend_content under a fixed toolbar title; the page itself
 * makes no requests.
 */
package com.telvora.joyonetone.activities.folkMaster;

import android.os.Bundle;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

/**
 * 推荐商品: RecommendFragment(buy/getwarewant)的页面, 从首页的入口进入。
 */
public class RecommendGoodsActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_recommend_goods;
    }

    @Override
    protected void setToolBar(TextView toolbar_title) {
        toolbar_title.setText("推荐商品");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        RecommendFragment fragment = new RecommendFragment();
        // An empty Bundle is passed, so the fragment gets non-null arguments with no keys set.
        fragment.setArguments(new Bundle());
        getSupportFragmentManager().beginTransaction().add(R.id.recommend_content, fragment).commit();
    }
}
