/*
 * Shows a product list inside a CabbageFragment and lets the user re-sort it by discount, price or
 * sales volume, switch between list and grid layout, open search or open the shopping cart.
 * Filters are read from the launching intent once in init. Every sort tap builds a fresh fragment
 * from those filters plus the current ORDER_BY, ORDER_TYPE and type, and swaps it into
 * cabbage_content. The three sort buttons share whichSel and SORT_STATE, and each tag-change
 * method must run before whichSel is updated, because it compares against the previously selected
 * column to decide whether to flip direction.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.cabbage.CabbageFragment;

public class CabbageListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_search, sort_discount, sort_price, sort_volume, check_state;
    /**
     * Sort buttons in the order discount, price, volume; setState indexes this array with the same
     * column numbers 0..2 used by whichSel and SORT_STATE.
     */
    private TextView[] textViews = new TextView[3];
    private FragmentManager manager_fragment;
    private String TopChange = "com.mb.mmdepartment.CabbageList.TOP";
    private FragmentTransaction transaction;
    private MyReceiver receiver;
    private LinearLayout function_liner;
    private ImageView shop_car;
    private CabbageFragment fragment;
    private String plate;
    private String keyword,shop_id;
    private String category;

    @Override
    public int getLayout() {
        return R.layout.activity_cabbage_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // plate is passed on as given, while keyword, category and shop_id fall back to "0" when
        // missing or empty, so every fragment built here gets a non-empty value for those three.
        plate = getIntent().getStringExtra("plate");
        keyword = getIntent().getStringExtra("keyword");
        category=getIntent().getStringExtra("category");
        shop_id=getIntent().getStringExtra("shop_id");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "0";
        }
        if(TextUtils.isEmpty(category)){
            category="0";
        }
        if(TextUtils.isEmpty(shop_id)){
            shop_id="0";
        }
        initView();
        initReceiver();
    }

    @Override
    protected void setToolBar(TextView right_action) {

    }

    private void initReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TopChange);
        registerReceiver(receiver, filter);
    }

    private int ORDER_BY = 0;// 1-折扣 2-售价 3-销量
    private String ORDER_TYPE = "0";// 0 无需排序 desc 降序 asc 升序
    /**
     * Remembered direction per column (0 discount, 1 price, 2 volume): 0 shows the desc icon and
     * maps to "desc", 1 shows asc and maps to "asc". All start at 0, so a column's first tap sorts
     * descending.
     */
    private int[] SORT_STATE = new int[4];
    /**
     * 3 means no column chosen yet; each sort case in onClick sets 0..2 before getState runs.
     */
    private int whichSel = 3;// 默认无条件显示商品列表

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity结束的时候销毁广播
        unregisterReceiver(receiver);
    }

    private void initView() {
        function_liner = (LinearLayout) findViewById(R.id.function_liner);
        // The first fragment starts in list layout (type 0) with ORDER_TYPE "0" and ORDER_BY 0, so
        // no sort is applied.
        fragment = new CabbageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);// 0为列表 1为双排
        bundle.putString("desc_state", ORDER_TYPE);
        bundle.putInt("order_by", ORDER_BY);
        bundle.putString("plate", plate);
        bundle.putString("keyword",keyword);
        bundle.putString("category",category);
        bundle.putString("flag","0");
        bundle.putString("shop_id",shop_id);
        fragment.setArguments(bundle);
        manager_fragment = getSupportFragmentManager();
        transaction = manager_fragment.beginTransaction();
        // add is used because the container is still empty here; later sort changes go through
        // replace in changeFragment.
        transaction.add(R.id.cabbage_content, fragment);
        transaction.commit();
        check_state = (TextView) findViewById(R.id.check_state);
        check_state.setOnClickListener(this);

        shop_car = (ImageView) findViewById(R.id.shop_car);
        shop_car.setOnClickListener(this);

        sort_discount = (TextView) findViewById(R.id.sort_discount);
        sort_price = (TextView) findViewById(R.id.sort_price);
        sort_volume = (TextView) findViewById(R.id.sort_volume);
        textViews[0] = sort_discount;
        textViews[1] = sort_price;
        textViews[2] = sort_volume;
        sort_discount.setOnClickListener(this);
        sort_price.setOnClickListener(this);
        sort_volume.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
    }

    /**
     * Current layout, toggled by check_state and carried into every fragment that checkPosition
     * builds; starts at 0.
     */
    private int type;// 0 列表 1 网格

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_discount:
                // Order matters: changeFirstTag reads whichSel while it still holds the previous
                // column, then getState turns SORT_STATE[0] into ORDER_TYPE and the fragment is
                // rebuilt. Example: the first tap gives "desc", and a second tap flips
                // SORT_STATE[0] to 1 and gives "asc".
                changeFirstTag();
                ORDER_BY = 1;
                whichSel = 0;
                getState();
                setState(0, 1, 2);
                checkPosition(type);
                break;
            case R.id.sort_price:
                changeSecondTag();
                ORDER_BY = 2;
                whichSel = 1;
                getState();
                setState(1, 0, 2);
                checkPosition(type);
                break;
            case R.id.sort_volume:
                changeThirdTag();
                ORDER_BY = 3;
                whichSel = 2;
                getState();
                setState(2, 0, 1);
                checkPosition(type);
                break;
            case R.id.check_state:
                // Only the layout changes here; the existing fragment is told through
                // changeSortMethod instead of being rebuilt.
                if (type == 0) {
                    type = 1;
                    check_state.setText("横排");
                } else {
                    type = 0;
                    check_state.setText("竖排");
                }
                fragment.changeSortMethod(type);
                break;
            case R.id.tv_search:
                startActivity(this, CabbageSearchActivity.class, new String[]{"plate", "flag","category"}, new
                        String[]{plate, "0",category});
                break;
            case R.id.shop_car:
                // An empty user_id sends the user to the login screen instead of the cart.
                if(TextUtils.isEmpty(TApplication.user_id)){
                    startActivity(this, LoginActivity.class);
                }else{
                    startActivity(this,NetShoppingCarActivity.class,"is_online","true");
                }
                break;
        }
    }

    /**
     * Same rule as changeFirstTag, applied to the volume column (index 2).
     */
    private void changeThirdTag() {
        if (whichSel == 2) {
            if (SORT_STATE[2] == 0) {
                setSortMethod(sort_volume, 1);
                SORT_STATE[2] = 1;
            } else {
                setSortMethod(sort_volume, 0);
                SORT_STATE[2] = 0;
            }
        } else {
            if (SORT_STATE[2] == 0) {
                setSortMethod(sort_volume, 0);
            } else {
                setSortMethod(sort_volume, 1);
            }
        }
    }

    /**
     * Same rule as changeFirstTag, applied to the price column (index 1).
     */
    private void changeSecondTag() {
        if (whichSel == 1) {
            if (SORT_STATE[1] == 0) {
                setSortMethod(sort_price, 1);
                SORT_STATE[1] = 1;
            } else {
                setSortMethod(sort_price, 0);
                SORT_STATE[1] = 0;
            }
        } else {
            if (SORT_STATE[1] == 0) {
                setSortMethod(sort_price, 0);
            } else {
                setSortMethod(sort_price, 1);
            }
        }
    }

    /**
     * Only a repeat tap on the column already selected flips its stored direction. A tap coming
     * from another column just shows the remembered direction. Example: with price selected and
     * SORT_STATE[0] == 1, tapping discount keeps the asc icon, and ORDER_TYPE becomes "asc".
     */
    private void changeFirstTag() {
        if (whichSel == 0) {
            if (SORT_STATE[0] == 0) {
                setSortMethod(sort_discount, 1);
                SORT_STATE[0] = 1;
            } else {
                setSortMethod(sort_discount, 0);
                SORT_STATE[0] = 0;
            }
        } else {
            if (SORT_STATE[0] == 0) {
                setSortMethod(sort_discount, 0);
            } else {
                setSortMethod(sort_discount, 1);
            }
        }
    }

    /**
     * State 0 shows the desc icon and any other value the asc icon, placed to the right of the
     * text.
     */
    private void setSortMethod(TextView tv_state, int state) {
        Drawable drawable = null;
        if (state == 0) {
            drawable = getResources().getDrawable(R.mipmap.desc);
        } else {
            drawable = getResources().getDrawable(R.mipmap.asc);
        }
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
        // are set to its minimum size first or nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_state.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Each sort change builds a new fragment carrying the current type, ORDER_TYPE and ORDER_BY,
     * and the same filters as the first one.
     */
    private void checkPosition(int type) {
        fragment = new CabbageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);// 0为列表 1为双排
        bundle.putString("desc_state", ORDER_TYPE);
        bundle.putInt("order_by", ORDER_BY);
        bundle.putString("plate", plate);
        bundle.putString("keyword",keyword);
        bundle.putString("category", category);
        bundle.putString("flag", "0");
        bundle.putString("shop_id", shop_id);
        fragment.setArguments(bundle);
        changeFragment(fragment);
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity state was saved;
     * the cost is that this change may be lost if the activity is restored.
     */
    private void changeFragment(Fragment frag) {
        transaction = manager_fragment.beginTransaction();
        transaction.replace(R.id.cabbage_content, frag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * yes gets the theme colour and the two others gray; callers always pass the three distinct
     * indexes 0, 1 and 2.
     */
    private void setState(int yes, int no1, int no2) {
        textViews[yes].setTextColor(getResources().getColor(R.color.theme_color));
        textViews[no1].setTextColor(getResources().getColor(R.color.color_gray));
        textViews[no2].setTextColor(getResources().getColor(R.color.color_gray));
    }

    /**
     * Maps the selected column's SORT_STATE to the ORDER_TYPE string handed to the fragment.
     */
    private void getState() {
        if (whichSel == 3) {
            // 无限制条件的查询
            ORDER_TYPE = "0";
        } else {
            // desc 降序
            if (SORT_STATE[whichSel] == 0) {
                ORDER_TYPE = "desc";
            } else {
                ORDER_TYPE = "asc";
            }
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mcontext, Intent intent) {
            if (TopChange.equals(intent.getAction())) {

            }
        }
    }
}
