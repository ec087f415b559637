/*
 * Shows each FunctionMainList title as a single-TextView row and passes taps on that row to the
 * caller's OnRecycleItemClickListener along with the row position. The adapter keeps the caller's
 * list reference, so the caller must notify the adapter after changing that list.
 */
package com.telvora.joyonetone.activities.folkMaster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.bean.main_search.FunctionMainList;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private List<FunctionMainList> functionMainDatas;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;//点击事件

    public CategoryAdapter(List<FunctionMainList> functionMainDatas, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.functionMainDatas = functionMainDatas;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item,parent,false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        // Each bind resets the text and replaces the click listener, so a recycled holder keeps
        // nothing from the row it showed before.
        holder.category_name.setText(functionMainDatas.get(position).getTitle());
        holder.category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound. The listener therefore
                // resolves it against the same functionMainDatas list the adapter reads.
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return functionMainDatas.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder{
        private TextView category_name;
        public CategoryHolder(View itemView) {
            super(itemView);
            // The root of category_item is cast straight to TextView, so that layout's root view
            // must be a TextView or holder creation throws ClassCastException.
            category_name = (TextView) itemView;
        }
    }
}
