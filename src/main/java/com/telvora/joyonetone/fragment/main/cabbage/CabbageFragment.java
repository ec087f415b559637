/*
 * Shows a paged list of goods from buy/getwarelist, filtered and sorted by the fragment's
 * arguments. setFragmentView sets up the list and its layout, then issues the first request.
 * getData builds each request from the arguments and the current page. onResponse parses the reply
 * and posts it to show, which replaces or extends cabbageLists depending on REFRESH_STATE. Scroll
 * direction and each finished load are broadcast so the host can hide or show its filter bar.
 * Tapping an item opens its detail page, and the cart button adds one unit for the logged-in user.
 */
package com.telvora.joyonetone.fragment.main.cabbage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.cabbage.adapter.CabbageAdapter;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageRoot;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarData;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.NetShopCarUtil;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表(buy/getwarelist): 参数 type(0 列表 1 双排)、desc_state、order_by 及各过滤条件, 分页;
 * 列表上滑时通知宿主隐藏筛选条, 下滑或加载完成时显示
 */
public class CabbageFragment extends BaseFragment implements NetRequestListener, XRecyclerView.LoadingListener,
        OnRecycleItemClickListener, CabbageAdapter.AddToCar {
    /**
     * Action of the broadcast sent by sendVisible; the host must register for this exact string to
     * receive the boolean "visible" extra.
     */
    private final String VISIBLE_ACTION = "com.mb.mmdepartment.activities.cabbage.NewCabbage";
    private XRecyclerView cabbage_recycle;
    private TextView cabbage_no_data;
    /**
     * Every adapter built in changeSortMethod shares this list, so switching the layout keeps the
     * loaded items.
     */
    private List<CabbageList> cabbageLists = new ArrayList<>();
    private int type;
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore raises
     * it before sending.
     */
    private int page = 1;
    /**
     * Starts at 0, so the first load from setFragmentView is handled as a refresh.
     */
    private int REFRESH_STATE;// 0 刷新 1 加载更多
    /**
     * onResponse posts parsed replies through this main-looper handler, so show runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.cabbage_fragment, null);
        cabbage_recycle = (XRecyclerView) view.findViewById(R.id.cabbage_recycle);
        cabbage_no_data = (TextView) view.findViewById(R.id.cabbage_no_data);
        cabbage_recycle.setLoadingListener(this);
        cabbage_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy hides the filter bar and a negative dy shows it; callbacks with a
                // zero dy are ignored.
                if (dy != 0) {
                    sendVisible(dy < 0);
                }
            }
        });
        // This runs after cabbage_recycle is set; before that, changeSortMethod would only store
        // the type.
        changeSortMethod(getArguments().getInt("type"));
        setProgress(cabbage_recycle);
        getData();
        return view;
    }

    /**
     * 0 单排列表, 1 双排格子; 数据不变
     */
    public void changeSortMethod(int type) {
        this.type = type;
        if (cabbage_recycle == null) {
            return;
        }
        // In grid mode each cell's height is 9/20 of the value from AllUtils.getDisplayMetrics().
        // For 1080 that is 1080*9/20 = 486, with the multiplication done first in integer maths.
        if (type == 1) {
            int width = AllUtils.getDisplayMetrics();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 20);
            cabbage_recycle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            cabbage_recycle.setAdapter(new CabbageAdapter(params, 0, cabbageLists, "false", this, this));
        } else {
            cabbage_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
            cabbage_recycle.setAdapter(new CabbageAdapter(null, 1, cabbageLists, "false", this, this));
        }
    }

    private void getData() {
        Bundle args = getArguments();
        // Keys and values pair up by index, with 17 of each, so a new parameter goes into both
        // arrays at the same position. The "order_by" argument is sent as "order" and "desc_state"
        // as "order_type".
        String[] keys = {"app", "class", "sign", "keyword", "city", "order", "plate", "order_type", "page", "shop_id",
                "flag", "category", "brand", "habitat", "recipient", "attr_id", "attr_value"};
        String[] values = {"buy", "getwarelist", "YOUR_SIGN", args.getString("keyword"), TApplication.city_id,
                String.valueOf(args.getInt("order_by")), args.getString("plate"), args.getString("desc_state"),
                String.valueOf(page), args.getString("shop_id"), args.getString("flag"), args.getString("category"),
                args.getString("brand"), args.getString("habitat"), args.getString("recipient"),
                args.getString("attr_id"), args.getString("attr_value")};
        new BaseNetDataBiz().getData(keys, values, this);
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The body is read and parsed on the calling thread and only the finished object is
            // posted. A read or parse error is printed, and show is not called.
            final CabbageRoot root = new Gson().fromJson(response.body().string(), CabbageRoot.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(root);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show(CabbageRoot root) {
        if (getActivity() == null) {
            // 回复到达前碎片已被替换
            return;
        }
        endProgress();
        // The indicator stopped matches the request kind in REFRESH_STATE. It runs before the
        // status check, so a load with an error status still ends it.
        if (REFRESH_STATE == 0) {
            cabbage_recycle.refreshComplete();
        } else {
            cabbage_recycle.loadMoreComplete();
        }
        // On a non-zero status the items already shown stay on screen.
        if (root.getStatus() != 0) {
            showToast("网络请求有误,请稍后访问。");
            return;
        }
        // A refresh replaces the items and a load more appends them. With 20 items shown, a second
        // page of 20 gives 40.
        if (REFRESH_STATE == 0) {
            cabbageLists.clear();
        }
        cabbageLists.addAll(root.getData().getList());
        cabbage_recycle.getAdapter().notifyDataSetChanged();
        cabbage_no_data.setVisibility(cabbageLists.isEmpty() ? View.VISIBLE : View.GONE);
        // After each successful load the host is told to show the filter bar again.
        sendVisible(true);
    }

    private void sendVisible(boolean visible) {
        // Skipped once the fragment has no activity, since sending needs one.
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent(VISIBLE_ACTION).putExtra("visible", visible));
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onRefresh() {
        REFRESH_STATE = 0;
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        REFRESH_STATE = 1;
        page++;
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(getActivity(), CommodityDetailActivity.class, "content_id", cabbageLists.get(position).getId());
    }

    @Override
    public void clickToCar(View view, int position) {
        // Without a logged-in user id, the login page opens and nothing is sent.
        if (TextUtils.isEmpty(TApplication.user_id)) {
            startActivity(getActivity(), LoginActivity.class);
            return;
        }
        CommitShopCarData carData = new CommitShopCarData();
        carData.setWare_id(cabbageLists.get(position).getId());
        carData.setSel_size("1");
        CommitShopCarRoot carRoot = new CommitShopCarRoot();
        carRoot.setType("1");
        carRoot.setUserid(TApplication.user_id);
        carRoot.setData(carData);
        // The payload carries the ware id, a sel_size of "1", type "1" and the user id, serialised
        // with Gson. The cast requires the host activity to be a BaseActivity.
        NetShopCarUtil.AddToNetShoppingCar(new Gson().toJson(carRoot), false, (BaseActivity) getActivity());
    }
}
