/*
 * Shows the user's coupons in three tabs (unused, used and expired) over one RecyclerView. init
 * builds the request helper, wires the views with the unused tab selected, then sends one list
 * request. onResponse fills three lists from the reply and labels each tab with its count. A tab
 * tap attaches a fresh adapter over that tab's list, and a row tap opens CouponDetailActivity;
 * index_fragment ties the selected tab, its indicator and the list used for row taps together.
 */
package com.telvora.joyonetone.activities.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.coupon.adapter.CouponAdapter;
import com.telvora.joyonetone.activities.coupon.model.CouponInfo;
import com.telvora.joyonetone.activities.coupon.model.CouponRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener, OnRecycleItemClickListener, BaseNetDataBiz.RequestListener {
    private TextView had_used;//已使用
    private TextView have_no_user;//未使用
    private TextView invalid;//已失效
    private RecyclerView coupon_recycle;
    private CouponAdapter adapter;
    private LinearLayout no_data_line;
    /**
     * Tab indicators by tab index: 0 is unused, 1 is used and 2 is expired, the same numbers as
     * index_fragment and as the index given to CouponAdapter.
     */
    private View[] tips = new View[3];
    private View tip_one;
    private View tip_two;
    private View tip_three;
    private BaseNetDataBiz biz;
    /**
     * Filled only by onResponse, and only by appending, so a second response would add to the
     * earlier entries rather than replace them.
     */
    private List<CouponInfo> used = new ArrayList<CouponInfo>();
    private List<CouponInfo> not_used = new ArrayList<CouponInfo>();
    private List<CouponInfo> overdue = new ArrayList<CouponInfo>();

    private final String APP = "coupon";
    private final String CLASS = "list";
    private final String SIGN = "YOUR_COUPON_LIST_SIGN";
    /**
     * The selected tab, from 0 to 2. onClick compares against it, so a tap on the current tab does
     * nothing, and onItemClick uses it to pick the list that a position refers to.
     */
    private int index_fragment;

    @Override
    public int getLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // biz must exist before initData sends the request, and initView runs first so that the
        // views the response writes to are already found.
        biz = new BaseNetDataBiz(this);
        initView();
        initData();
    }

    private void initData() {
        // keys and values are parallel arrays, with keys[i] paired with values[i]. The token is
        // read from TApplication at call time, and COUPON is passed along as this call's tag.
        String[] keys = new String[]{"app", "class", "sign", "token"};
        String[] values = new String[]{APP, CLASS, SIGN, TApplication.token};
        biz.getMainThread(keys, values, "COUPON");
    }

    private void initView() {
        coupon_recycle = (RecyclerView) findViewById(R.id.coupon_recycle);
        // The progress placeholder set here is cleared by endProgress only on a successful
        // response; the failure paths close the screen instead.
        setProgress(coupon_recycle);
        // The unused list is still empty at this point; the adapter is attached now and redrawn
        // once onResponse has filled the list.
        setCouponAdapter(not_used, 0);

        have_no_user = (TextView) findViewById(R.id.have_no_user);

        no_data_line = (LinearLayout) findViewById(R.id.no_data_line);
        no_data_line.setVisibility(View.GONE);
        have_no_user.setSelected(true);
        index_fragment = 0;
        had_used = (TextView) findViewById(R.id.had_used);
        invalid = (TextView) findViewById(R.id.invalid);

        tip_one = findViewById(R.id.tip_one);
        tip_two = findViewById(R.id.tip_two);
        tip_three = findViewById(R.id.tip_three);
        tips[0] = tip_one;
        tips[1] = tip_two;
        tips[2] = tip_three;

        initListener();

    }

    private void setCouponAdapter(List<CouponInfo> info, int index) {
        // Each call makes a new adapter and layout manager, passing the tab index along with the
        // list; the previous adapter is simply replaced.
        adapter = new CouponAdapter(info, index, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        coupon_recycle.setLayoutManager(manager);
        coupon_recycle.setAdapter(adapter);
    }

    private void initListener() {
        have_no_user.setOnClickListener(this);
        had_used.setOnClickListener(this);
        invalid.setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("优惠券");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.have_no_user:
                // Each branch takes the same steps: store the tab, show its indicator, attach its
                // list, then show either the list or the empty view according to the list's size.
                if (index_fragment != 0) {
                    index_fragment = 0;
                    showVisibility(0, 1, 2);
                    setCouponAdapter(not_used, 0);
                    adapter.notifyDataSetChanged();
                    if (not_used.size() == 0) {
                        coupon_recycle.setVisibility(View.INVISIBLE);
                        no_data_line.setVisibility(View.VISIBLE);
                    } else {
                        coupon_recycle.setVisibility(View.VISIBLE);
                        no_data_line.setVisibility(View.INVISIBLE);
                    }

                }
                break;
            case R.id.had_used:
                if (index_fragment != 1) {
                    index_fragment = 1;
                    showVisibility(1, 0, 2);
                    setCouponAdapter(used, 1);
                    adapter.notifyDataSetChanged();
                    if (used.size() == 0) {
                        coupon_recycle.setVisibility(View.INVISIBLE);
                        no_data_line.setVisibility(View.VISIBLE);
                    } else {
                        coupon_recycle.setVisibility(View.VISIBLE);
                        no_data_line.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.invalid:
                if (index_fragment != 2) {
                    index_fragment = 2;
                    showVisibility(2, 1, 0);
                    setCouponAdapter(overdue, 2);
                    adapter.notifyDataSetChanged();
                    if (overdue.size() == 0) {
                        coupon_recycle.setVisibility(View.INVISIBLE);
                        no_data_line.setVisibility(View.VISIBLE);
                    } else {
                        coupon_recycle.setVisibility(View.VISIBLE);
                        no_data_line.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Expects the three distinct indices 0, 1 and 2. The first is shown and the other two are
     * hidden, so showVisibility(1, 0, 2) shows only tip_two.
     */
    public void showVisibility(int vi, int second, int third) {
        tips[vi].setVisibility(View.VISIBLE);
        tips[second].setVisibility(View.INVISIBLE);
        tips[third].setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is read against the list of the selected tab. That coupon's rule id travels
        // under the coupon_id extra, which CouponDetailActivity reads and sends as its id.
        String coupon_id=null;
        switch (index_fragment){
            case 0:
                coupon_id = not_used.get(position).getRule_id();
                break;
            case 1:
                coupon_id = used.get(position).getRule_id();
                break;
            case 2:
                coupon_id = overdue.get(position).getRule_id();
                break;
        }

        startActivity(this, CouponDetailActivity.class, "coupon_id", coupon_id);
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        try {


            CouponRoot couponRoot = gson.fromJson(json, CouponRoot.class);

            // A status other than 0, or any exception while parsing, shows a toast and closes the
            // activity. One such exception is a missing data list that the loops below would
            // dereference.
            if (couponRoot.getStatus() == 0) {
                List<CouponRoot.DataBean.CouponUsedInfo> used1 = couponRoot.getData().getUsed();

                for (CouponRoot.DataBean.CouponUsedInfo info : used1) {
                    // Each typed entry is written back to JSON and read as CouponInfo, so only
                    // fields whose names the two classes share carry over.
                    String json_used = gson.toJson(info);
                    CouponInfo info_coupon = gson.fromJson(json_used, CouponInfo.class);
                    used.add(info_coupon);
                }
                // The label shows the count, so three used coupons read 已使用(3).
                had_used.setText("已使用(" + used.size() + ")");

                List<CouponRoot.DataBean.CouponNotUsedInfo> not_used1 = couponRoot.getData().getNot_used();

                for (CouponRoot.DataBean.CouponNotUsedInfo info : not_used1) {
                    String json_used = gson.toJson(info);
                    CouponInfo info_coupon = gson.fromJson(json_used, CouponInfo.class);
                    not_used.add(info_coupon);
                }
                have_no_user.setText("未使用(" + not_used.size() + ")");

                List<CouponRoot.DataBean.CouponVoerDueInfo> overdue1 = couponRoot.getData().getOverdue();

                for (CouponRoot.DataBean.CouponVoerDueInfo info : overdue1) {
                    String json_used = gson.toJson(info);
                    CouponInfo info_coupon = gson.fromJson(json_used, CouponInfo.class);
                    overdue.add(info_coupon);
                }
                invalid.setText("已过期(" + overdue.size() + ")");

                endProgress(); //去掉骨架

                // The adapter was built over the list of the tab selected at that time; notifying
                // it asks for a redraw of that list's rows.
                if (adapter != null)
                    //刷新适配器
                    adapter.notifyDataSetChanged();
                // Only the unused count drives the empty view here, matching the tab that initView
                // selects.
                if (not_used.size() == 0) {
                    no_data_line.setVisibility(View.VISIBLE);
                    coupon_recycle.setVisibility(View.GONE);
                }
            } else {
                showToast("网络请求有误。");
                finish();
            }
        } catch (Exception ex) {
            showToast("网络请求有误。");
            finish();
        }

    }
}
