/*
 * Binds category options from a popup list, showing each title and marking it selected when its
 * category id is in the ids list. Clicking a row forwards the view and position to the listener
 * given in the constructor. The adapter itself does not change ids or the selection; the caller
 * does that and then rebinds.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.model.CategoryRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

/**
 * @desc : 分类PopView的Adapter
 */

public class CategoryPopAdapter extends RecyclerView.Adapter<CategoryPopAdapter.CategoryPopHolder>{

    private List<CategoryRoot.DataBean.CategoryInfo.SonInfo> sonInfos;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;
    /**
     * Ids of the selected categories, compared with each option's getCategory_id(); may be null.
     */
    private List<String> ids;

    public CategoryPopAdapter(List<CategoryRoot.DataBean.CategoryInfo.SonInfo> sonInfos,List<String> ids,BaseActivity activity,OnRecycleItemClickListener listener) {
        this.sonInfos = sonInfos;
        this.activity = activity;
        this.listener = listener;
        this.ids = ids;
    }

    @Override
    public CategoryPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pop, parent, false);
        return new CategoryPopHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryPopHolder holder, final int position) {

        CategoryRoot.DataBean.CategoryInfo.SonInfo sonInfo = sonInfos.get(position);

        holder.category_tv.setText(sonInfo.getTitle());

        // When ids is null, the marker and selected state are not touched, so a recycled row keeps
        // whatever it showed before.
        if (ids != null){
            if (ids.contains(sonInfo.getCategory_id())){
                holder.category_sel.setVisibility(View.VISIBLE);
                holder.category_tv.setSelected(true);
            }else {
                holder.category_sel.setVisibility(View.GONE);
                holder.category_tv.setSelected(false);
            }
        }

        // The row reports the position it had when it was bound; the listener is expected to look
        // the item up by that position.
        holder.check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sonInfos.size();
    }

    public class CategoryPopHolder extends RecyclerView.ViewHolder{

        private TextView category_tv;
        private ImageView category_sel;
        private View check_all;

        public CategoryPopHolder(View itemView) {
            super(itemView);

            check_all = itemView.findViewById(R.id.check_all);
            // The tag travels with the view passed to onItemClick, so the listener can tell this
            // click source by it.
            check_all.setTag("category");

            category_tv = (TextView) itemView.findViewById(R.id.category_tv);
            category_sel = (ImageView) itemView.findViewById(R.id.category_sel);
        }
    }
}
