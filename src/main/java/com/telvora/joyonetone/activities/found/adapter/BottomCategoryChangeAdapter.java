/*
 * Shows a list of CategoryChangeInfo items as tappable labels, and tapping one hands that item to
 * the RemoveListener, drops it from the list and redraws. The adapter keeps the list it was given
 * rather than a copy, so the caller sees every removal made here.
 */
package com.telvora.joyonetone.activities.found.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.model.CategoryChangeInfo;
import com.telvora.joyonetone.biz.category.RemoveListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class BottomCategoryChangeAdapter extends RecyclerView.Adapter<BottomCategoryChangeAdapter.CategoryChangeHolder>{
    private List<CategoryChangeInfo> infos;
    private OnRecycleItemClickListener listener;
    private RemoveListener removeListener;

    public BottomCategoryChangeAdapter(List<CategoryChangeInfo> infos, OnRecycleItemClickListener listener, RemoveListener removeListener) {
        this.infos = infos;
        this.listener = listener;
        this.removeListener = removeListener;
    }

    @Override
    public CategoryChangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_change_item, parent, false);
        return new CategoryChangeHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryChangeHolder holder, final int position) {
        final CategoryChangeInfo info = infos.get(position);
        // Only the text before the first colon is shown, so a title "Food:12" shows "Food", and a
        // title with no colon shows whole.
        holder.category_name.setText(info.getTitle().split(":")[0]);
        holder.category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the item before it leaves the list; this adapter passes 2,
                // where CategoryChangeAdapter passes 1 for the same call.
                removeListener.remove(info, 2);
                // Removing by object rather than by the bound position keeps this right even after
                // earlier removals have shifted the positions.
                infos.remove(info);
                // A full refresh rebinds every row, so each click handler captures the item now at
                // its position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public class CategoryChangeHolder extends RecyclerView.ViewHolder {
        private TextView category_name;
        private ImageView change_iv;
        public CategoryChangeHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            change_iv = (ImageView) itemView.findViewById(R.id.change_iv);
        }
    }
}
