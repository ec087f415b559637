/*
 * Hosts one user's two saved lists in R.id.collection_content: posts (PostCollectionFragment) and
 * goods (StoreUpActivity, used here as a fragment). The intent's "fragment_index" picks which one
 * is added first. A tab click creates the other one lazily and switches by hiding one and adding
 * or showing the other, so both stay alive. The edit button toggles delete marks on the current
 * fragment's adapter, tracked by is_edit, and changing tabs leaves edit mode.
 */
package com.telvora.joyonetone.activities.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.StoreUpActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.PostCollectionFragment;

/**
 * 帖子收藏
 */
public class PostCollectionActivity extends BaseActivity implements View.OnClickListener {
    private PostCollectionFragment postCollectionFragment;//邀约界面
    private TextView invitation, commodity;//邀约，商品
    private ImageView back;//返回
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private TextView edit;//编辑 （1.编辑 2.完成）
    private String user_id;//用户id
    /**
     * Also used to find the adapter the edit button acts on, and to ignore a click on the tab
     * already shown.
     */
    private int fragment_index = 0;//0：群贴列表， 1: 商品列表
    private boolean is_edit;//是否编辑
    private StoreUpActivity storeUp_fragment;

    @Override
    public int getLayout() {
        return R.layout.activity_post_collection;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        user_id = getIntent().getStringExtra("user_id");
        initView();
        initListener();
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        invitation.setOnClickListener(this);
        commodity.setOnClickListener(this);
        back.setOnClickListener(this);
        edit.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        invitation = ((TextView) findViewById(R.id.invitation));
        invitation.setSelected(true);

        back = ((ImageView) findViewById(R.id.back));

        commodity = ((TextView) findViewById(R.id.commodity));

        edit = ((TextView) findViewById(R.id.edit));

        // INVISIBLE keeps the button's space in the layout. user_id must be non-null here.
        if (!user_id.equals(TApplication.user_id)) {//不是自己查看自己收藏的隐藏编辑按钮
            edit.setVisibility(View.INVISIBLE);
        }

        String index = getIntent().getStringExtra("fragment_index");
        // A missing extra means 0. "1" starts on goods. Any other number adds no fragment, and
        // non-numeric text makes Integer.valueOf throw.
        fragment_index = index == null ? 0 : Integer.valueOf(index);

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        switch (fragment_index) {
            case 0:
                postCollectionFragment = new PostCollectionFragment();
                postCollectionFragment.setArguments(bundle);
                transaction.add(R.id.collection_content, postCollectionFragment);
                break;
            case 1:
                storeUp_fragment = new StoreUpActivity();
                storeUp_fragment.setArguments(bundle);
                transaction.add(R.id.collection_content, storeUp_fragment);
                break;
        }
        transaction.commit();
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    /**
     * 切换fragment
     */
    public void switchFragment(Fragment from, Fragment to) {
        // Does nothing when either side is null. The first switch to a fragment adds it, and later
        // switches only show it, keeping its state.
        if (from != null && to != null) {
            transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.collection_content, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit://编辑
                // Reads the adapter field of whichever fragment is current, so that fragment must
                // already have built its adapter.
                switch (fragment_index) {
                    case 0:
                        if (is_edit) {
                            postCollectionFragment.adapter.setDel_visibility(false);
                            is_edit = false;
                        } else {
                            postCollectionFragment.adapter.setDel_visibility(true);
                            is_edit = true;
                        }
                        break;
                    case 1:
                        if (is_edit) {
                            storeUp_fragment.adapter.setDel_visibility(false);
                            is_edit = false;
                        } else {
                            storeUp_fragment.adapter.setDel_visibility(true);
                            is_edit = true;
                        }
                        break;
                }
                if (is_edit) {
                    edit.setText("完成");
                } else {
                    edit.setText("编辑");
                }
                break;
            case R.id.invitation://邀约
                // Runs only when goods is showing. Edit mode is turned off on the fragment being
                // hidden.
                if (fragment_index != 0) {
                    if (postCollectionFragment == null) {
                        postCollectionFragment = new PostCollectionFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", user_id);
                        postCollectionFragment.setArguments(bundle);
                    }
                    switchFragment(storeUp_fragment, postCollectionFragment);
                    fragment_index = 0;
                    invitation.setSelected(true);
                    commodity.setSelected(false);
                    if (is_edit) {
                        edit.setText("编辑");
                        is_edit = false;
                        storeUp_fragment.adapter.setDel_visibility(false);
                    }
                }
                break;
            case R.id.commodity://商品
                // Mirrors the invitation case: it creates the goods fragment on first use and
                // clears edit mode on the posts fragment.
                if (fragment_index != 1) {
                    if (storeUp_fragment == null) {
                        storeUp_fragment = new StoreUpActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", user_id);
                        storeUp_fragment.setArguments(bundle);
                    }
                    switchFragment(postCollectionFragment, storeUp_fragment);
                    fragment_index = 1;
                    invitation.setSelected(false);
                    commodity.setSelected(true);
                    if (is_edit) {
                        edit.setText("编辑");
                        is_edit = false;
                        postCollectionFragment.adapter.setDel_visibility(false);
                    }
                }
                break;
        }
    }
}
