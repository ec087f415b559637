/*
 * Binds CouponInfo entries into item_coupon rows showing amount, title and expiry. Every row is
 * dimmed to half opacity unless the caller's tab is 0. Row taps call back into the owning
 * CouponActivity with the bound position.
 */
package com.telvora.joyonetone.activities.coupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.coupon.CouponActivity;
import com.telvora.joyonetone.activities.coupon.model.CouponInfo;

import java.util.List;

/**
 * 优惠券列表, tab 0 未使用, 1 已使用, 2 已过期(后两者置灰); 点击交给 CouponActivity。
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {
    private List<CouponInfo> infos;
    private int tab;
    private CouponActivity activity;

    public CouponAdapter(List<CouponInfo> infos, int tab, CouponActivity activity) {
        this.infos = infos;
        this.tab = tab;
        this.activity = activity;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity as the context.
        return new CouponHolder(LayoutInflater.from(activity).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, final int position) {
        CouponInfo info = infos.get(position);
        holder.coupon_money.setText("￥" + info.getMoney());
        holder.coupon_title.setText(info.getTitle());
        holder.coupon_time.setText("有效期至 " + info.getEnd_time());
        // For example, tab 0 gives full opacity 1.0, while tab 1 or 2 gives 0.5.
        holder.itemView.setAlpha(tab == 0 ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time; it matches the data only while the list is
                // not changed without rebinding.
                activity.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        private TextView coupon_money, coupon_title, coupon_time;

        CouponHolder(View view) {
            super(view);
            coupon_money = (TextView) view.findViewById(R.id.coupon_money);
            coupon_title = (TextView) view.findViewById(R.id.coupon_title);
            coupon_time = (TextView) view.findViewById(R.id.coupon_time);
        }
    }
}
