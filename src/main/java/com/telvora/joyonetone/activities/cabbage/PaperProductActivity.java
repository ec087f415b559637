/*
 * Shows a product list for a plate, keyword and category, hosted in a CabbageFragment built from
 * intent extras. Three sort buttons (discount, price, volume) each remember their own ascending or
 * descending state. A tap updates that state, turns it into ORDER_BY and ORDER_TYPE, recolours the
 * buttons, and replaces the fragment with a new one that carries the new arguments. The layout
 * toggle tells the current fragment to switch layout directly. The search and cart icons open
 * other screens, and the cart asks the user to log in first when TApplication.user_id is empty.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.cabbage.CabbageFragment;
import com.telvora.joyonetone.view.PagerSlidingTabStrip;

public class PaperProductActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip master_tabs;
    private ViewPager master_pager;
    private FragmentManager manager_fragment;
    private FragmentTransaction transaction;

    private TextView tv_search, sort_discount, sort_price, sort_volume;
    private ImageView check_state, shop_car;

    private String plate, keyword;

    /**
     * Layout mode passed to the fragment, toggled between 0 and 1 by check_state. Because every
     * rebuilt fragment receives it, the chosen layout survives a later sort change.
     */
    private int type;

    private TextView[] textViews = new TextView[3];
    private CabbageFragment fragment;
    /**
     * 0 until a sort button is used; after that 1 is discount, 2 is price and 3 is volume, set in
     * onClick.
     */
    private int ORDER_BY = 0;
    /**
     * ORDER_TYPE is "0" before any sort and "desc" or "asc" afterwards, derived by getState.
     */
    private String ORDER_TYPE = "0", category;

    private int[] SORT_STATE = new int[4];// 0:降序 1:升序

    private int whichSel = 3;// 当前排序模式 0.优惠 1.价格 2.销量 3.未选择

    private String shop_id;



    @Override
    public int getLayout() {
        return R.layout.activity_paper_product;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        plate = getIntent().getStringExtra("plate");
        keyword = getIntent().getStringExtra("keyword");
        category = getIntent().getStringExtra("category");
        shop_id = getIntent().getStringExtra("shop_id");

        // Missing or empty keyword and category both default to "0", and that value is what the
        // fragments receive.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "0";
        }
        if (TextUtils.isEmpty(category)) {
            category = "0";
        }

        initView();
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    private void initView() {
        master_tabs = (PagerSlidingTabStrip) findViewById(R.id.master_tabs);
        master_pager = (ViewPager) findViewById(R.id.master_pager);
        fragment = new CabbageFragment();
        manager_fragment = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // The first fragment gets type as the string "0" and no shop_id; the fragments built later
        // in checkPosition carry an int type and shop_id.
        bundle.putString("type", "0");
        bundle.putString("desc_state", ORDER_TYPE);
        bundle.putInt("order_by", ORDER_BY);
        bundle.putString("plate", plate);
        bundle.putString("keyword", keyword);
        bundle.putString("category", category);
        bundle.putString("flag", "0");
        fragment.setArguments(bundle);
        transaction = manager_fragment.beginTransaction();
        transaction.add(R.id.cabbage_content, fragment);
        transaction.commit();

        check_state = (ImageView) findViewById(R.id.check_state);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_discount:
                // The order matters: the tag method must run while whichSel still holds the
                // previous button, since it compares against it to decide whether to flip
                // direction. getState then reads the updated whichSel.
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
                if (type == 0) {// 横向排列
                    type = 1;
                    check_state.setImageResource(R.mipmap.horizontal);
                } else {
                    type = 0;// 纵向排列
                    check_state.setImageResource(R.mipmap.vertical);
                }

                // Changes the layout on the fragment already shown instead of building a new one,
                // so the loaded list and sort order stay.
                fragment.changeSortMethod(type);

                break;
            case R.id.tv_search:
                startActivity(PaperProductActivity.this, CabbageSearchActivity.class, new String[]{"plate", "flag", "category"}, new String[]{plate, "0", category});
                break;
            case R.id.shop_car:
                // An empty user_id counts as not logged in, so the login screen opens instead of
                // the cart.
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(PaperProductActivity.this, LoginActivity.class);
                } else {
                    startActivity(PaperProductActivity.this, NetShoppingCarActivity.class, "is_online", "true");
                }
                break;
        }
    }

    /**
     * 如果当前点击的是第3个按钮
     */
    private void changeThirdTag() {
        // The same rule applies to all three tag methods. A repeat tap on the current button flips
        // its stored direction, while a tap coming from another button redraws the stored
        // direction unchanged. For example, tapping volume first shows desc, tapping it again
        // shows asc, and returning from price later still shows asc.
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
     * 当选择的是第2个按钮
     */
    private void changeSecondTag() {
        if (whichSel == 1) {// 如果上次选中的就是这个按钮
            if (SORT_STATE[1] == 0) {// 看看上次的状态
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
     * 当选择的是第一个按钮
     */
    private void changeFirstTag() {
        if (whichSel == 0) {// 如果上次选中的就是这个按钮
            if (SORT_STATE[0] == 0) {// 看看上次的状态
                setSortMethod(sort_discount, 1);
                SORT_STATE[0] = 1;// 设置成升序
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

    private void setSortMethod(TextView tv_state, int state) {
        Drawable drawable;
        if (state == 0) {// 0为降序,否则为升序
            drawable = getResources().getDrawable(R.mipmap.desc);
        } else {
            drawable = getResources().getDrawable(R.mipmap.asc);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // arrow would have an empty size and would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_state.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 点击切换fragment
     */
    private void checkPosition(int type) {
        // Builds a new fragment every time, so a sort change reloads the list with the current
        // sort, layout and filter values. fragment is reassigned so that later layout toggles
        // reach the new instance.
        fragment = new CabbageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("desc_state", ORDER_TYPE);
        bundle.putInt("order_by", ORDER_BY);
        bundle.putString("plate", plate);
        bundle.putString("keyword", keyword);
        bundle.putString("category", category);
        bundle.putString("flag", "0");
        bundle.putString("shop_id", shop_id);
        fragment.setArguments(bundle);
        changeFragment(fragment);
    }

    private void changeFragment(Fragment frag) {
        transaction = manager_fragment.beginTransaction();
        transaction.replace(R.id.cabbage_content, frag);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved; the cost is that such a change can be lost if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置排序颜色
     */
    private void setState(int yes, int no1, int no2) {
        // The indices match whichSel: 0 is discount, 1 is price and 2 is volume. The chosen button
        // gets the theme colour and the other two turn gray.
        textViews[yes].setTextColor(getResources().getColor(R.color.theme_color));
        textViews[no1].setTextColor(getResources().getColor(R.color.color_gray));
        textViews[no2].setTextColor(getResources().getColor(R.color.color_gray));
    }

    /**
     * 获取当前选中排序按钮的排序状态
     */
    private void getState() {
        // whichSel is 3 only before the first sort tap, which gives "0". Otherwise the stored
        // direction of the chosen button maps 0 to "desc" and 1 to "asc".
        if (whichSel == 3) {// 未选择排序按钮时为默认状态
            ORDER_TYPE = "0";
        } else {
            if (SORT_STATE[whichSel] == 0) {
                ORDER_TYPE = "desc";
            } else {
                ORDER_TYPE = "asc";
            }
        }
    }
}
