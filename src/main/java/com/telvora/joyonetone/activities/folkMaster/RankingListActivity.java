/*
 * Hosts a SortListFragment ranking in R.id.recommend_content and switches it between two types
 * using two tab labels. Each switch builds a new fragment whose "type" argument is "1" for the
 * first tab or "2" for the second, and it replaces the one shown. position records the selected
 * tab, so tapping the current tab does nothing.
 */
package com.telvora.joyonetone.activities.folkMaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView market_name_one;
    private TextView market_name_second;
    private FragmentManager manager_fragment;
    private FragmentTransaction transaction;
    /**
     * Always the fragment most recently built by setArgument.
     */
    private SortListFragment fragment;
    private int position = 0;
    /**
     * Read by setArgument, so onClick sets it before calling that method.
     */
    private String type = "1";

    @Override
    public int getLayout() {
        return R.layout.activity_ranking_list;
    }

    @Override
    protected void setToolBar(TextView action) {

    }


    @Override
    public void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        fragment = new SortListFragment();
        // The first fragment gets type "1", which matches the first tab being selected just below.
        setArgument();
        market_name_one = (TextView) findViewById(R.id.market_name_one);
        market_name_one.setSelected(true);
        market_name_second = (TextView) findViewById(R.id.market_name_second);
        market_name_one.setOnClickListener(this);
        market_name_second.setOnClickListener(this);

        //初始化fragment 和fragment事务管理器
        manager_fragment = getSupportFragmentManager();
        transaction = manager_fragment.beginTransaction();
        //默认选择第一个fragment
        transaction.add(R.id.recommend_content, fragment);
        transaction.commit();
    }

    /**
     * A new fragment is built each time because its arguments are set before it is added to the
     * manager.
     */
    private void setArgument() {
        fragment = new SortListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.market_name_one:
                // Tapping the tab that is already selected skips the rebuild and the request the
                // new fragment would make.
                if (position != 0) {
                    market_name_one.setSelected(true);
                    market_name_second.setSelected(false);
                    position = 0;
                    type = "1";
                    setArgument();
                    changeFragment(fragment);
                }
                break;
            case R.id.market_name_second:
                if (position != 1) {
                    market_name_one.setSelected(false);
                    market_name_second.setSelected(true);
                    position = 1;
                    type = "2";
                    setArgument();
                    changeFragment(fragment);
                }
                break;

        }

    }

    /**
     * 更改frameLyaout中的fragment
     *
     * @param frag
     */
    private void changeFragment(Fragment frag) {
        transaction = manager_fragment.beginTransaction();
        transaction.replace(R.id.recommend_content, frag);
        // Allowing state loss lets a tab switch that happens after the activity's state is saved
        // go through instead of throwing.
        transaction.commitAllowingStateLoss();
    }
}
