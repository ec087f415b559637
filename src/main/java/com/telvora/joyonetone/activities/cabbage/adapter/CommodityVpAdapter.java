/*
 * Serves a fixed list of ready-made ImageViews as ViewPager pages. instantiateItem attaches the
 * view at that position and returns it as the page key, isViewFromObject matches by identity, and
 * destroyItem detaches it. Views are never recreated, so returning to a page shows the same view.
 */
package com.telvora.joyonetone.activities.cabbage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品图片的 ViewPager, 每页一张图
 */
public class CommodityVpAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public CommodityVpAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
