/*
 * Shows each category string as a "# "-prefixed label. Tapping a label sends a broadcast through
 * the activity with the action "com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE" and the raw
 * category under "label_fragment". Any receiver of that action decides what happens next. Item
 * count equals the length of the array given at construction.
 */
package com.telvora.joyonetone.fragment.main.main.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

/**
 * 类描述:首页的标签跳到第二个fragment的适配器
 */

public class InnerCategoryAdapter extends RecyclerView.Adapter<InnerCategoryAdapter.InnerCategoryHOlder>{
    private String[] categorys;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;
    public InnerCategoryAdapter(String[] categorys,OnRecycleItemClickListener listener, BaseActivity activity) {
        this.categorys=categorys;
        this.activity=activity;
        this.listener=listener;
    }

    /**
     * This constructor leaves listener null; the rest of the behaviour is the same as the other
     * constructor's.
     */
    public InnerCategoryAdapter(String[] categorys, BaseActivity activity) {
        this.categorys=categorys;
        this.activity=activity;
    }

    @Override
    public InnerCategoryHOlder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view=  LayoutInflater.from(parent.getContext()).inflate(R.layout.label_item,parent,false);
        return new InnerCategoryHOlder(view);
    }

    @Override
    public void onBindViewHolder(InnerCategoryHOlder holder, final int position) {
        // A category "Shoes" shows as "# Shoes"; the prefix is only for display.
        holder.tv_categorty.setText("# "+categorys[position]);
        holder.tv_categorty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction("com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE");
                // The extra carries the category without the "# " prefix.
                intent.putExtra("label_fragment",categorys[position]);
                // Sent through the activity given at construction, so that activity must be
                // non-null for a click to work.
                activity.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categorys.length;
    }

    public class InnerCategoryHOlder extends RecyclerView.ViewHolder{
         private TextView tv_categorty;
        public InnerCategoryHOlder(View itemView) {
            super(itemView);
            tv_categorty= (TextView) itemView.findViewById(R.id.category_name);
        }
    }
}
