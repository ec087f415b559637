/*
 * A two-tab product list page that hosts one MakeUpMastFragment in make_up_content at a time. The
 * tab labels are cut from the page_name extra. init reads the extras, labels the tabs, and then
 * either adds a tab-0 fragment on first launch or picks up the fragment the manager restored,
 * along with its position. Only after that does it wire the click listeners. onClick restyles the
 * two tabs and, only when the tab actually changes, swaps in a new fragment. That fragment carries
 * the tab index plus the unchanged parent_id and page_name. The menu's cart item opens
 * LoginActivity when no user_id is set, and the network cart otherwise.
 */
package com.telvora.joyonetone.activities.mainFunction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.NetShoppingCarActivity;
import com.telvora.joyonetone.activities.mainFunction.fragment.MakeUpMastFragment;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;

/**
 * 彩妆面膜列表页
 */
public class MakeUpMastActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView makeUp_recycle;
    /**
     * Both values come from the intent and are copied into every fragment's arguments; page_name
     * also supplies the tab labels in initView.
     */
    private String page_name, parent_id;
    private TextView caiZhuang, tips_left, facial_mask, tips_right;

    private FragmentManager manager;
    private FragmentTransaction transaction;
    private MakeUpMastFragment fragment;

    /**
     * Index of the tab whose fragment is showing: 0 for caiZhuang, 1 for facial_mask. It starts at
     * 0 to match the fragment added in init, or takes the restored fragment's position.
     */
    private int positon;

    @Override
    public int getLayout() {
        return R.layout.activity_make_up_mast;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        parent_id = getIntent().getStringExtra("parent_id");
        page_name = getIntent().getStringExtra("page_name");

        initView();

        // This fragment is built even on recreation, where it is discarded in favour of the
        // restored one and never added.
        fragment = new MakeUpMastFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putString("parent_id", parent_id);
        bundle.putString("page_name", page_name);
        fragment.setArguments(bundle);

        manager = getSupportFragmentManager();
        // Adding only on a fresh start keeps a second fragment from being stacked on top of the
        // one the manager restores into the same container.
        if (savedInstanceState == null) {
            transaction = manager.beginTransaction();
            transaction.add(R.id.make_up_content, fragment);
            transaction.commit();
        } else {
            // Recreated: the manager has restored the fragment that was showing, and its tab.
            fragment = (MakeUpMastFragment) manager.findFragmentById(R.id.make_up_content);
            // Reads the index from the restored fragment's own arguments, so the tab choice
            // survives recreation without any extra saved state.
            positon = fragment.getArguments().getInt("position");
        }

        initListener();
        if (positon == 1) {
            // Styles the restored tab; the fragment is not rebuilt, as positon already is 1.
            onClick(facial_mask);
        }
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText(getIntent().getStringExtra("page_name"));
    }

    /**
     * Using replace removes the previous tab's fragment from the container.
     * commitAllowingStateLoss lets the switch go through even after state has been saved, but such
     * a change may not survive a restore.
     */
    private void setFragmentChose(Fragment fragment) {
        transaction = manager.beginTransaction();
        transaction.replace(R.id.make_up_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    private void initListener() {
        caiZhuang.setOnClickListener(this);
        tips_left.setOnClickListener(this);
        facial_mask.setOnClickListener(this);
        tips_right.setOnClickListener(this);
    }

    private void initView() {
        makeUp_recycle = (RecyclerView) findViewById(R.id.makeUp_recycle);
        caiZhuang = (TextView) findViewById(R.id.caiZhuang);
        tips_left = (TextView) findViewById(R.id.tips_left);
        facial_mask = (TextView) findViewById(R.id.facial_mask);
        tips_right = (TextView) findViewById(R.id.tips_right);

        // page_name must have at least four characters: characters 0–2 and 2–4 become the two
        // labels. For "护肤洁肤" the halves are swapped, so facial_mask shows "护肤" and caiZhuang shows
        // "洁肤". A shorter name throws StringIndexOutOfBoundsException, and a null one throws a
        // NullPointerException in the else branch.
        if ("护肤洁肤".equals(page_name)) {
            facial_mask.setText(page_name.substring(0, 2));
            caiZhuang.setText(page_name.substring(2, 4));

        } else {
            facial_mask.setText(page_name.substring(2, 4));
            caiZhuang.setText(page_name.substring(0, 2));

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_make_up_mast, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.shop_car:
                // TextUtils.isEmpty treats both a null and an empty user_id as not logged in.
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(this, LoginActivity.class);
                } else {
                    startActivity(this, NetShoppingCarActivity.class, "is_online", "true");
                }
                break;
            default:
                break;
        }
        // The super call runs after every branch, including after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // tips_left and tips_right also route here but match no case, so tapping them changes
        // nothing.
        switch (view.getId()) {
            case R.id.caiZhuang:
                caiZhuang.setTextColor(getResources().getColor(R.color.theme_color));
                tips_left.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tips_left.setVisibility(View.VISIBLE);
                facial_mask.setTextColor(getResources().getColor(R.color.color_gray));
                tips_right.setVisibility(View.GONE);
                // The styling above always runs, but the fragment is rebuilt only on a real tab
                // change. This is what lets init call onClick(facial_mask) just to restyle a
                // restored tab 1.
                if (positon != 0) {
                    fragment = new MakeUpMastFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putString("parent_id", parent_id);
                    bundle.putString("page_name", page_name);
                    fragment.setArguments(bundle);
                    // Set before the replace so that a repeat tap on this tab is ignored by the
                    // guard.
                    positon = 0;
                    setFragmentChose(fragment);
                }
                break;
            case R.id.facial_mask:
                facial_mask.setTextColor(getResources().getColor(R.color.theme_color));
                tips_right.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tips_right.setVisibility(View.VISIBLE);
                caiZhuang.setTextColor(getResources().getColor(R.color.color_gray));
                tips_left.setVisibility(View.GONE);


                if (positon != 1) {
                    fragment = new MakeUpMastFragment();
                    Bundle bundle = new Bundle();

                    bundle.putInt("position", 1);
                    bundle.putString("parent_id", parent_id);
                    bundle.putString("page_name", page_name);
                    fragment.setArguments(bundle);
                    positon = 1;
                    setFragmentChose(fragment);
                }
                break;
            default:
                break;
        }
    }
}
