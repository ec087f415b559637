/*
 * Feeds a ViewPager with a fixed list of fragments and a parallel array of tab titles, looked up
 * by the same position.
 */
package com.telvora.joyonetone.adapter.commodity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标题加页面的 ViewPager 适配器
 */
public class CommidityDetailAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<? extends Fragment> fragments;

    public CommidityDetailAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles must hold at least as many entries
        // as fragments or getPageTitle throws ArrayIndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
