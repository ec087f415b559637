/*
 * Shows the orders of one state, chosen by the "type" fragment argument, in a list backed by the
 * orders field. The view is built and the buy/getorders request is sent in setFragmentView. The
 * reply is parsed with Gson as MyOrderRoot on the callback's thread, and then the list is replaced
 * on the UI thread. Item taps come back through onItemClick and open the order detail for the
 * tapped order number.
 */
package com.telvora.joyonetone.activities.order.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.OrderDetailActivity;
import com.telvora.joyonetone.activities.order.model.MyOrderOrders;
import com.telvora.joyonetone.activities.order.model.MyOrderRoot;
import com.telvora.joyonetone.adapter.order.MyOrderAdapter;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一种状态的订单(参数 type: 0 全部, 1 待付款, 2 待发货, 3 待收货), buy/getorders; 点击进入订单详情。
 */
public class MyOrderFragment extends BaseFragment implements NetRequestListener, OnRecycleItemClickListener {
    private List<MyOrderOrders> orders = new ArrayList<>();
    private MyOrderAdapter adapter;
    private RecyclerView order_recycle;
    private View order_empty;

    @Override
    public View setFragmentView() {
        // inflater and container come from BaseFragment and must already be set when
        // setFragmentView runs.
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        order_recycle = (RecyclerView) view.findViewById(R.id.order_recycle);
        order_empty = view.findViewById(R.id.order_empty);
        order_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares the orders list and reports item taps back to this fragment through
        // onItemClick.
        adapter = new MyOrderAdapter(getActivity(), orders, 0, this);
        order_recycle.setAdapter(adapter);
        String[] keys = {"app", "class", "sign", "userid", "type"};
        // The "type" argument must be present as a string, since getArguments() is read without a
        // null check.
        String[] values = {"buy", "getorders", "YOUR_GETORDERS_SIGN", TApplication.user_id, getArguments().getString("type")};
        new BaseNetDataBiz().getData(keys, values, this);
        return view;
    }

    @Override
    public void onResponse(Response response) {
        try {
            final MyOrderRoot root = new Gson().fromJson(response.body().string(), MyOrderRoot.class);
            // Returns without touching views if the fragment is no longer attached (getActivity()
            // is null) or the reply has no data.
            if (getActivity() == null || root.getData() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first makes the list replace its contents rather than append when a
                    // reply arrives.
                    orders.clear();
                    orders.addAll(root.getData().getOrders());
                    adapter.notifyDataSetChanged();
                    order_empty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same orders list the adapter draws from, so it maps directly to
        // the tapped order.
        startActivity(getActivity(), OrderDetailActivity.class, "onumber", orders.get(position).getOnumber());
    }
}
