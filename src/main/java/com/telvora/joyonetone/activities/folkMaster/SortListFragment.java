/*
 * Shows one ranking of wares, chosen by the "type" argument, as a vertical list loaded from the
 * "buy" module. Tapping an item opens CommodityDetailActivity with its id. A single request with
 * no paging goes out whenever the view is built. Every outcome, success or failure, posts message
 * 0: failures carry no object, so the list stays as it was and the placeholder appears if that
 * list is empty.
 */
package com.telvora.joyonetone.activities.folkMaster;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.folkMaster.adapter.SortListAdapter;
import com.telvora.joyonetone.activities.folkMaster.model.RecommendListRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SortListFragment extends BaseFragment implements NetRequestListener, OnRecycleItemClickListener {
    private RecyclerView category_recycle;
    private LinearLayoutManager manager;
    private LinearLayout hav_no_data;
    private List<RecommendListRoot.RecommendData.RecommendList> recommendLists;
    private SortListAdapter adapter;
    /**
     * Sent as the "type" parameter. RankingListActivity passes "1" or "2", and a missing or empty
     * value becomes "1".
     */
    private String type;
    private BaseNetDataBiz biz;
    private String[] keys;
    /**
     * Runs on the thread that created the fragment. It puts the rows of a reply (none after a
     * failed request) in place of the list, refreshes the adapter, then shows the placeholder if
     * the list is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null object means the request failed, so the rows already shown are kept.
                    if (msg.obj != null) {
                        recommendLists.clear();
                        for (RecommendListRoot.RecommendData.RecommendList recommendList : (List<RecommendListRoot.RecommendData.RecommendList>) msg.obj) {
                            recommendLists.add(recommendList);
                        }
                    }
                    // Ends the progress started by setProgress in initView, for both successful
                    // and failed replies.
                    endProgress();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (recommendLists.size() == 0) {
                        hav_no_data.setVisibility(View.VISIBLE);
                        category_recycle.setVisibility(View.INVISIBLE);
                    } else {
                        hav_no_data.setVisibility(View.GONE);
                        category_recycle.setVisibility(View.VISIBLE);

                    }

                    break;
            }
        }
    };

    private final String APP = "buy";//模块名
    private final String CLASS = "getwaretop";//方法名
    private final String SIGN = "YOUR_BUY_GETWARETOP_SIGN";//签名

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }
        recommendLists = new ArrayList<>();
        biz = new BaseNetDataBiz();
    }

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.sort_list_fragment, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Each name pairs with the value at the same index in getMoreData's array, so "type" is
        // sent with the type field.
        keys = new String[]{"app", "class", "sign", "type"};

        getMoreData();
    }

    private void getMoreData() {
        String[] values = {APP, CLASS, SIGN, type};
        biz.getData(keys, values, this);
    }

    private void initView(View view) {
        hav_no_data = (LinearLayout) view.findViewById(R.id.hav_no_data);
        category_recycle = (RecyclerView) view.findViewById(R.id.category_recycle);
        manager = new LinearLayoutManager(getActivity());
        category_recycle.setLayoutManager(manager);
        setProgress(category_recycle);
        // The cast requires the host activity to be a BaseActivity.
        adapter = new SortListAdapter(recommendLists, (BaseActivity) getActivity(), this);
        category_recycle.setAdapter(adapter);
        hav_no_data.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String responseMes = response.body().string();
                RecommendListRoot recommendListRoot = gson.fromJson(responseMes, RecommendListRoot.class);
                // The handler puts the results in place of the list, which setFragmentView's
                // request fills again each time the view is made; copied here, so a missing list
                // fails on this thread.
                handler.obtainMessage(0, new ArrayList<>(recommendListRoot.getData().getList())).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        } else {
            // A failed reply posts message 0 with no object, which the handler treats as "keep the
            // list".
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A network failure also ends the progress through message 0 and leaves the list
        // unchanged.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes recommendLists directly, so it must match the adapter's order of the
        // same list.
        startActivity(getActivity(), CommodityDetailActivity.class, "content_id", recommendLists.get(position).getId());
    }

}
