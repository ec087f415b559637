/*
 * Shows a ranking list of recommendation items in sort_list_item rows: title, author, sales
 * volume, like count and a rounded thumbnail from the image host. The first three positions get a
 * rank badge image, and every row forwards taps on its line_check container to the caller's
 * listener with its bound position.
 */
package com.telvora.joyonetone.activities.folkMaster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.folkMaster.model.RecommendListRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

/**
 * 排行的适配器
 */

public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.SortListHolder> {

    /**
     * The row order comes from this list as given. The badges only mark whatever sits at indexes 0
     * to 2, so the caller must supply the list already ranked.
     */
    private List<RecommendListRoot.RecommendData.RecommendList> recommendLists;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;

    public SortListAdapter(List<RecommendListRoot.RecommendData.RecommendList> recommendLists, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.recommendLists = recommendLists;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public SortListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_list_item, parent, false);
        return new SortListHolder(view);
    }

    @Override
    public void onBindViewHolder(SortListHolder holder, final int position) {
        RecommendListRoot.RecommendData.RecommendList recommendList = recommendLists.get(position);
        holder.commodity_title.setText(recommendList.getTitle());
        holder.author_name.setText(recommendList.getUsername());
        holder.buy_size.setText(recommendList.getSales_volume());
        holder.zan_size.setText(recommendList.getLove());

        // A 20px corner radius with memory and disk caching, so scrolling back to a row reuses the
        // loaded thumbnail.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.img_host) + "/upload"+recommendList.getLit_pic(),holder.thumbnail_iv,options);

        // Positions 0, 1 and 2 map to the top_one, top_two and top_three badges. A list of two
        // items shows only the first two badges.
        if (position == 0) {
            holder.top_iv.setVisibility(View.VISIBLE);
            holder.top_iv.setImageResource(R.mipmap.top_one);
        }else if (position == 1) {
            holder.top_iv.setVisibility(View.VISIBLE);
            holder.top_iv.setImageResource(R.mipmap.top_two);
        }else if (position == 2) {
            holder.top_iv.setVisibility(View.VISIBLE);
            holder.top_iv.setImageResource(R.mipmap.top_three);
        }else{
            // INVISIBLE keeps the badge's space, so rows below third place stay aligned with the
            // badged ones. Every branch sets the visibility, which clears any badge left on a
            // recycled holder.
            holder.top_iv.setVisibility(View.INVISIBLE);
        }
        holder.line_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured at bind time, which indexes
                // recommendLists.
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendLists.size();
    }

    public class SortListHolder extends RecyclerView.ViewHolder{
        private ImageView thumbnail_iv;
        private ImageView top_iv;
        private TextView commodity_title;
        private TextView buy_size;
        private TextView zan_size;
        private TextView author_name;
        private LinearLayout line_check;

        public SortListHolder(View itemView) {
            super(itemView);
            thumbnail_iv = (ImageView) itemView.findViewById(R.id.thumbnail_iv);
            top_iv = (ImageView) itemView.findViewById(R.id.top_iv);
            commodity_title = (TextView) itemView.findViewById(R.id.commodity_title);
            author_name = (TextView) itemView.findViewById(R.id.author_name);
            buy_size = (TextView) itemView.findViewById(R.id.buy_size);
            zan_size = (TextView) itemView.findViewById(R.id.zan_size);
            line_check = (LinearLayout) itemView.findViewById(R.id.line_check);
        }
    }
}
