/*
 * Lists the user's refund and after-sale requests from one buy/getrefundlist call made in init.
 * The reply's data.list is parsed on the callback's thread and appended to the refunds list on the
 * UI thread. The inner adapter reads that same list. Each row shows title, price, shop, order
 * number and a state text built from refund_type and refund_status. Tapping a row opens the refund
 * detail. A separate logistics entry opens the return-logistics form, but only for approved
 * refund-with-return requests. Both screens receive the same onumber and ware_id extras.
 */
package com.telvora.joyonetone.activities.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.model.RefundList;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款/售后列表(buy/getrefundlist): 点击进入退款详情; 退款退货且审核通过的可填写退货物流。
 */
public class RefundListActivity extends BaseActivity implements NetRequestListener {
    /**
     * Indexed directly by the numeric refund_status: 1 to 4 give the texts, 0 gives an empty
     * string, so the status must parse to 0 through 4.
     */
    private static final String[] STATUS = {"", "退款审核中", "审核通过", "审核未通过", "退款成功"};
    private List<RefundList> refunds = new ArrayList<>();
    private RecyclerView refund_recycle;
    /**
     * Shown instead of the list when no refunds came back.
     */
    private View refund_empty;

    @Override
    public int getLayout() {
        return R.layout.activity_refund_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        refund_empty = findViewById(R.id.refund_empty);
        refund_recycle = (RecyclerView) findViewById(R.id.refund_recycle);
        refund_recycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has no list of its own; it reads the activity's refunds field, so changes
        // there must be followed by a notify call.
        refund_recycle.setAdapter(new RefundAdapter());
        setProgress(refund_recycle);
        String[] keys = {"app", "class", "sign", "userid"};
        String[] values = {"buy", "getrefundlist", "YOUR_GETREFUNDLIST_SIGN", TApplication.user_id};
        new BaseNetDataBiz().getData(keys, values, this);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("退款/售后");
    }

    @Override
    public void onResponse(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // The status field is not checked here. If "data" or "list" is missing, getJSONObject
            // or getJSONArray throws and the catch below handles it.
            final List<RefundList> list = new Gson().fromJson(json.getJSONObject("data").getJSONArray("list").toString(),
                    new TypeToken<List<RefundList>>() {}.getType());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endProgress();
                    refunds.addAll(list);
                    refund_recycle.getAdapter().notifyDataSetChanged();
                    // Evaluated after the append, so an empty reply shows the empty view and hides
                    // nothing else.
                    refund_empty.setVisibility(refunds.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    class RefundAdapter extends RecyclerView.Adapter<RefundHolder> {
        @Override
        public RefundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RefundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund, parent, false));
        }

        @Override
        public void onBindViewHolder(RefundHolder holder, int position) {
            final RefundList refund = refunds.get(position);
            // Captured as final so both click listeners below pass the same onumber and ware_id
            // extras to the next screen.
            final String[] keys = {"onumber", "ware_id"};
            final String[] values = {refund.getOnumber(), refund.getWare_id()};
            holder.refund_title.setText(refund.getC_title() + "  ￥" + refund.getPrice());
            holder.refund_shop.setText(refund.getShop_name() + "  订单号:" + refund.getOnumber());
            // refund_type "2" means refund with return, anything else plain refund; for example
            // type "2" with status "2" reads "退款退货 审核通过".
            holder.refund_state.setText(("2".equals(refund.getRefund_type()) ? "退款退货 " : "退款 ")
                    + STATUS[Integer.valueOf(refund.getRefund_status())]);
            // The logistics form is only reachable for refund-with-return requests (type "2") that
            // passed review (status "2").
            boolean ret = "2".equals(refund.getRefund_type()) && "2".equals(refund.getRefund_status());
            holder.refund_logistics.setVisibility(ret ? View.VISIBLE : View.GONE);
            // The listener is attached on every bind, but it is only reachable when the view is
            // visible.
            holder.refund_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(RefundListActivity.this, InputFormLogisticalActivity.class, keys, values);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(RefundListActivity.this, RefundDetailActivity.class, keys, values);
                }
            });
        }

        @Override
        public int getItemCount() {
            return refunds.size();
        }
    }

    /**
     * Caches the four text views of a row so binding does not repeat findViewById.
     */
    static class RefundHolder extends RecyclerView.ViewHolder {
        private TextView refund_title, refund_shop, refund_state, refund_logistics;

        RefundHolder(View view) {
            super(view);
            refund_title = (TextView) view.findViewById(R.id.refund_title);
            refund_shop = (TextView) view.findViewById(R.id.refund_shop);
            refund_state = (TextView) view.findViewById(R.id.refund_state);
            refund_logistics = (TextView) view.findViewById(R.id.refund_logistics);
        }
    }
}
