/*
 * Binds a list of orders to RecyclerView rows, each showing the shop name and one generated
 * TextView per ware in the order. The int type given at construction decides whether the status
 * text and the total line are visible, though both are filled on every bind. The status comes from
 * stateOf, which reads the order's trade, pay and shipping codes. Each row's click goes to the
 * listener with the position captured at bind time.
 */
package com.telvora.joyonetone.adapter.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.model.MyOrderList;
import com.telvora.joyonetone.activities.order.model.MyOrderOrders;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

/**
 * 订单: 每张订单一行(店铺、商品)。type 0 为订单列表, 另有状态与合计, 点击交给 listener;
 * type 1 为订单详情中的商品。
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderHolder> {
    private Activity activity;
    private List<MyOrderOrders> orders;
    private int type;
    private OnRecycleItemClickListener listener;

    public MyOrderAdapter(Activity activity, List<MyOrderOrders> orders, int type, OnRecycleItemClickListener listener) {
        this.activity = activity;
        this.orders = orders;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, final int position) {
        MyOrderOrders order = orders.get(position);
        holder.order_shop.setText(order.getShop_name());
        // Rows are recycled, so the ware views added for the previous order must be cleared first
        // or they would pile up under the new ones.
        holder.order_wares.removeAllViews();
        for (MyOrderList list : order.getList()) {
            TextView tv = new TextView(activity);
            // For title Tea, standard 500g, price 12.5 and quantity 2, the line reads "Tea 500g
            // ￥12.5 x2"; the values are joined exactly as the getters return them.
            tv.setText(list.getC_title() + " " + list.getStandard() + "  ￥" + list.getA_price() + " x" + list.getQuantity());
            holder.order_wares.addView(tv);
        }
        // Type 0 shows status and sum; any other type hides them with GONE so they take no space,
        // although their text is still set below.
        holder.order_state.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        holder.order_sum.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        holder.order_state.setText(stateOf(order));
        holder.order_sum.setText("共" + order.getQuantity() + "件 合计:￥" + order.getT_price() + "(含运费￥" + order.getPostage() + ")");
        // A new click listener is set on every bind and replaces the one from the row's previous
        // use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    /**
     * The checks run in a fixed order and the first match wins: trade code "2" beats every pay or
     * shipping code, unpaid comes before shipping, and shipping "0" or "1" gives 待发货 or 待收货. For
     * example, pay "1" with shipping "1" gives 待收货, and any combination matching none, such as
     * shipping "2", falls through to 交易完成.
     */
    private String stateOf(MyOrderOrders order) {
        if ("2".equals(order.getTrade_stutus())) {
            return "交易关闭";
        } else if ("0".equals(order.getPay_status())) {
            return "待付款";
        } else if ("0".equals(order.getShipping_status())) {
            return "待发货";
        } else if ("1".equals(order.getShipping_status())) {
            return "待收货";
        }
        return "交易完成";
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class MyOrderHolder extends RecyclerView.ViewHolder {
        private TextView order_shop, order_state, order_sum;
        private LinearLayout order_wares;

        MyOrderHolder(View view) {
            super(view);
            order_shop = (TextView) view.findViewById(R.id.order_shop);
            order_state = (TextView) view.findViewById(R.id.order_state);
            order_sum = (TextView) view.findViewById(R.id.order_sum);
            order_wares = (LinearLayout) view.findViewById(R.id.order_wares);
        }
    }
}
