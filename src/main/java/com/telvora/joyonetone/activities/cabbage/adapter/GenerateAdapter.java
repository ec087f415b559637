/*
 * Shows each StatementShops as one row: shop title, one text line per product, postage, item count
 * with subtotal, and an editable remark. Remarks live in the static GenerateListActivity.remark
 * array, indexed by row. Binding fills the field from that array, and the holder's watcher writes
 * each edit back to the slot of the row it is bound to. The array needs a slot for every row
 * before binding.
 */
package com.telvora.joyonetone.activities.cabbage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.GenerateListActivity;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementShops;

import java.util.List;
import java.util.Map;

/**
 * 购物清单: 每个 StatementShops(同一店铺同一 flagship, 提交后为一张订单)一行, 显示商品、运费、小计,
 * 留言写入 GenerateListActivity.remark[行号]。
 */
public class GenerateAdapter extends RecyclerView.Adapter<GenerateAdapter.GenerateHolder> {
    private List<StatementShops> shopes;

    public GenerateAdapter(GenerateListActivity activity, Map<String, List<StatementList>> statement_map,
                           List<StatementShops> shopes, List<String> shopNames) {
        this.shopes = shopes;
    }

    @Override
    public GenerateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenerateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_generate, parent, false));
    }

    @Override
    public void onBindViewHolder(GenerateHolder holder, int position) {
        StatementShops shops = shopes.get(position);
        // This must come before the setText below. setText fires afterTextChanged, which writes to
        // remark[position]; in the other order, a holder recycled from row 0 to row 3 would copy
        // row 3's remark into slot 0.
        holder.position = position;
        holder.gen_shop.setText(shops.getTitle());
        // Product lines are rebuilt because a recycled row still holds the previous shop's lines.
        holder.gen_wares.removeAllViews();
        for (StatementList list : shops.getList()) {
            TextView tv = new TextView(holder.itemView.getContext());
            // For example, "Apple  ￥5 x2".
            tv.setText(list.getTitle() + "  ￥" + list.getA_price() + " x" + list.getSel_size());
            holder.gen_wares.addView(tv);
        }
        holder.gen_postage.setText("运费:￥" + shops.getPostage());
        holder.gen_total.setText("共" + shops.getShop_quantity() + "件 小计:￥" + shops.getShop_total());
        String remark = GenerateListActivity.remark[position];
        // A null slot means no remark has been typed yet, so the field is shown empty.
        holder.gen_remark.setText(remark == null ? "" : remark);
    }

    @Override
    public int getItemCount() {
        return shopes.size();
    }

    class GenerateHolder extends RecyclerView.ViewHolder {
        private TextView gen_shop, gen_postage, gen_total;
        private LinearLayout gen_wares;
        private EditText gen_remark;
        /**
         * The row this holder is bound to; the watcher reads it at every edit.
         */
        private int position;

        GenerateHolder(View view) {
            super(view);
            gen_shop = (TextView) view.findViewById(R.id.gen_shop);
            gen_wares = (LinearLayout) view.findViewById(R.id.gen_wares);
            gen_postage = (TextView) view.findViewById(R.id.gen_postage);
            gen_total = (TextView) view.findViewById(R.id.gen_total);
            gen_remark = (EditText) view.findViewById(R.id.gen_remark);
            gen_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While the array is unset, edits are not stored.
                    if (GenerateListActivity.remark != null) {
                        GenerateListActivity.remark[position] = s.toString();
                    }
                }
            });
        }
    }
}
