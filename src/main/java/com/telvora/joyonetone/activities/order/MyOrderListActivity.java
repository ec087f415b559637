/*
 * Shows the user's orders in one MyOrderFragment, filtered by a type string from "0" to "3" that
 * four radio tabs select. Intent extras can open the screen on a fixed type, set its title, and
 * hide line_top. Each tab change, and each restart, builds a new fragment with the type in its
 * arguments and replaces whatever is in order_content. The type field records the current tab, and
 * setTips moves the indicator among the four views.
 */
package com.telvora.joyonetone.activities.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.fragment.MyOrderFragment;
import com.telvora.joyonetone.base.BaseActivity;

public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton all_order;
    private RadioButton pay_order;
    private RadioButton translate_order;
    private RadioButton receiver_order;
    private View first_indicate;
    private View second_indicate;
    private View three_indicate;
    private View four_indicate;
    private FragmentManager manager;
    private MyOrderFragment myOrderFragment;
    private FragmentTransaction transaction;
    private TextView action;
    /**
     * Indicator bars indexed by tab type: 0 first, 1 second, 2 three, 3 four.
     */
    private View[] views = new View[4];
    private String type_index;
    private int type = 0;
    private String type_name;
    private boolean invisible;
    private View line_top;

    @Override
    public int getLayout() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Only the exact extra "true" turns this mode on. A missing extra or any other text leaves
        // the default all-orders view.
        invisible = "true".equals(getIntent().getStringExtra("invisible"));
        if (invisible) {
            type_index = getIntent().getStringExtra("type_index");
            // type_index must be a numeric string when invisible is on. A missing or non-numeric
            // value throws here.
            type = Integer.valueOf(type_index);
            type_name = getIntent().getStringExtra("type_name");
            // action is set in setToolBar, so that must already have run or this call fails on
            // null.
            action.setText(type_name);
        } else {
            action.setText("全部订单");
        }
        initView();
        manager = getSupportFragmentManager();
        myOrderFragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        if (invisible) {
            bundle.putString("type", type_index);
            line_top.setVisibility(View.GONE);
        } else {
            bundle.putString("type", 0 + "");
        }
        myOrderFragment.setArguments(bundle);
        // replace, not add: after a recreation the restored fragment is still in the container.
        transaction = manager.beginTransaction();
        transaction.replace(R.id.order_content, myOrderFragment);
        transaction.commit();
        setListener();
    }

    @Override
    protected void setToolBar(TextView action) {
        // Kept so init can set the title after the intent extras are read.
        this.action = action;
    }

    private void setFragmentChose(Fragment fragment) {
        transaction = manager.beginTransaction();
        transaction.replace(R.id.order_content, fragment);
        // Unlike init, this tolerates state already being saved. A tab tap or restart then swaps
        // the fragment without throwing, and the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void setListener() {
        all_order.setOnClickListener(this);
        receiver_order.setOnClickListener(this);
        translate_order.setOnClickListener(this);
        pay_order.setOnClickListener(this);
    }

    private void initView() {
        all_order = (RadioButton) findViewById(R.id.all_order);
        line_top = findViewById(R.id.line_top);
        all_order.setChecked(true);
        receiver_order = (RadioButton) findViewById(R.id.receiver_order);
        translate_order = (RadioButton) findViewById(R.id.translate_order);
        pay_order = (RadioButton) findViewById(R.id.pay_order);
        four_indicate = findViewById(R.id.four_indicate);
        three_indicate = findViewById(R.id.three_indicate);
        second_indicate = findViewById(R.id.second_indicate);
        first_indicate = findViewById(R.id.first_indicate);
        views[0] = first_indicate;
        views[1] = second_indicate;
        views[2] = three_indicate;
        views[3] = four_indicate;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_order:
                // Tapping the tab that is already selected does nothing, so the list is not
                // rebuilt. The same guard applies to each case below.
                if (type != 0) {
                    type = 0;
                    setTips(0, 1, 2, 3);
                    changeFragment(String.valueOf(type));
                }
                break;
            case R.id.pay_order:
                if (type != 1) {
                    type = 1;
                    // The first index is shown and the other three are hidden. For example,
                    // tapping pay_order makes views[1] visible and hides 0, 2 and 3.
                    setTips(1, 0, 2, 3);
                    changeFragment(String.valueOf(type));
                }
                break;
            case R.id.translate_order:
                if (type != 2) {
                    type = 2;
                    setTips(2, 0, 1, 3);
                    changeFragment(String.valueOf(type));
                }
                break;
            case R.id.receiver_order:
                if (type != 3) {
                    type = 3;
                    setTips(3, 0, 1, 2);
                    changeFragment(String.valueOf(type));
                }
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity always rebuilds the fragment for the current type, so
        // the list is loaded again.
        changeFragment(String.valueOf(type));
    }

    private void changeFragment(String type) {
        // A new instance is needed on every call because the type travels only in the arguments,
        // which are set before the fragment is attached.
        myOrderFragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        myOrderFragment.setArguments(bundle);
        setFragmentChose(myOrderFragment);
    }

    /**
     * The four indices must be 0 to 3 with each used once. Otherwise an index falls outside views
     * or an indicator keeps its old visibility.
     */
    public void setTips(int yes, int no1, int no2, int no3) {
        views[yes].setVisibility(View.VISIBLE);
        views[no1].setVisibility(View.INVISIBLE);
        views[no2].setVisibility(View.INVISIBLE);
        views[no3].setVisibility(View.INVISIBLE);
    }

}
