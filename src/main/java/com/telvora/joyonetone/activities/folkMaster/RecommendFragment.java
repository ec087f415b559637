/*
 * Lists recommended wares for one category and sort order in a two-column pull-to-refresh grid,
 * loaded page by page from the "buy" module. Tapping an item opens CommodityDetailActivity with
 * its id. onCreate reads the "order" and "category" arguments, setFragmentView makes the first
 * request, and pull-down or load-more repeat it with page reset or raised. Replies reach the
 * handler only as messages, and that handler alone changes recommendLists, the list the adapter
 * also reads.
 */
package com.telvora.joyonetone.activities.folkMaster;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.folkMaster.adapter.RecommendAdapter;
import com.telvora.joyonetone.activities.folkMaster.model.RecommendListRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements NetRequestListener, OnRecycleItemClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView category_recycle;
    private LinearLayout.LayoutParams params;
    private MyGridLayoutManager manager;
    private LinearLayout hav_no_data;
    private List<RecommendListRoot.RecommendData.RecommendList> recommendLists;
    private RecommendAdapter adapter;
    /**
     * 0 marks the pending request as a refresh, whose rows replace the list. 1 marks a load-more,
     * whose rows are appended.
     */
    private int REFRESH_STATE = 0;
    private BaseNetDataBiz biz;
    private String[] keys;
    /**
     * Sent as the "order" parameter alongside the fixed "desc" order_type. It is "2" when the
     * argument is missing or empty.
     */
    private String order;
    /**
     * Sent as the "category" parameter. It is "0" when the argument is missing or empty.
     */
    private String category;
    private final String APP = "buy";//模块
    private final String CLASS = "getwarewant";//方法名
    private final String SIGN = "YOUR_BUY_GETWAREWANT_SIGN";//签名
    private int page = 1;
    /**
     * Handles message 0 from onResponse on the thread that created the fragment: it puts the rows
     * into recommendLists, ends whichever indicator is running, then shows the placeholder if the
     * list is empty. Message 1 (a failed request) ends the indicator and steps a load-more's page back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A refresh that returns 8 rows leaves 8 in the list. A following load-more
                    // with 8 rows makes 16.
                    List<RecommendListRoot.RecommendData.RecommendList> list = (List<RecommendListRoot.RecommendData.RecommendList>) msg.obj;
                    if (REFRESH_STATE == 0) {
                        recommendLists.clear();
                        for (RecommendListRoot.RecommendData.RecommendList recommendList : list) {
                            recommendLists.add(recommendList);
                        }
                    } else {
                        for (RecommendListRoot.RecommendData.RecommendList recommendList : list) {
                            recommendLists.add(recommendList);
                        }
                    }
                    endProgress();
                    if (REFRESH_STATE == 0) {
                        category_recycle.refreshComplete();
                    } else {
                        category_recycle.loadMoreComplete();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (recommendLists.size() == 0) {
                        hav_no_data.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the grid but keeps its space in the layout, unlike GONE.
                        category_recycle.setVisibility(View.INVISIBLE);
                    } else {
                        hav_no_data.setVisibility(View.GONE);
                        category_recycle.setVisibility(View.VISIBLE);

                    }
                    break;
                case 1:
                    endProgress();
                    if (REFRESH_STATE == 0) {
                        category_recycle.refreshComplete();
                    } else {
                        category_recycle.loadMoreComplete();
                        page = page - 1;
                    }
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        order = getArguments().getString("order");
        if (TextUtils.isEmpty(order)) {
            order = "2";
        }
        category = getArguments().getString("category");
        if (TextUtils.isEmpty(category)) {
            category = "0";
        }
        recommendLists = new ArrayList<>();
        biz = new BaseNetDataBiz();
    }

    @Override
    public View setFragmentView() {
        // Each time the view is built, a request goes out using the current page and
        // REFRESH_STATE, which start at 1 and 0.
        View view = inflater.inflate(R.layout.recommend_fragment, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Each name pairs with the value at the same index in getMoreData's array, for example
        // "order_type" with "desc".
        keys = new String[]{"app", "class", "sign", "order", "order_type", "page", "category"};

        getMoreData();
    }

    private void getMoreData() {
        String[] values = {APP, CLASS, SIGN, order, "desc", String.valueOf(page), category};
        biz.getData(keys, values, this);
    }

    private void initView(View view) {
        category_recycle = (XRecyclerView) view.findViewById(R.id.category_recycle);
        int width = AllUtils.getDisplayMetrics();
        manager = new MyGridLayoutManager(getActivity(), 2);
        category_recycle.setLayoutManager(manager);
        // Each cell is two fifths as tall as the value from AllUtils.getDisplayMetrics(), so 1080
        // gives 432.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 2 / 5);
        params.setMargins(1, 2, 1, 1);
        category_recycle.setLoadingListener(this);
        setProgress(category_recycle);
        // The cast requires the host activity to be a BaseActivity.
        adapter = new RecommendAdapter(recommendLists, params, (BaseActivity) getActivity(), this);
        category_recycle.setAdapter(adapter);
        hav_no_data = (LinearLayout) view.findViewById(R.id.hav_no_data);
        hav_no_data.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String responseMes = response.body().string();
                // No status field is checked; the list of any parsed body is used, handed to the
                // handler (copied here, so a missing list fails on this thread). Read or parse
                // errors post message 1.
                RecommendListRoot recommendListRoot = gson.fromJson(responseMes, RecommendListRoot.class);

                handler.obtainMessage(0, new ArrayList<>(recommendListRoot.getData().getList())).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onFailure(Request request, IOException e) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes recommendLists directly, so it must match the adapter's order of the
        // same list.
        startActivity(getActivity(), CommodityDetailActivity.class, "content_id", recommendLists.get(position).getId());
    }

    @Override
    public void onRefresh() {
        page = 1;
        REFRESH_STATE = 0;
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        // If page 3 fails, the handler steps page back to 2, so the next load-more asks for page 3
        // again.
        page = page + 1;
        REFRESH_STATE = 1;
        getMoreData();

    }
}
