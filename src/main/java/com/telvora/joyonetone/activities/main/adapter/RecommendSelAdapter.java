/*
 * Binds each RecommendSelData to a circular image, a title and a selection mark in one grid cell.
 * The mark is visible exactly when the item's category id is in ids, a list the caller owns and
 * changes. The adapter never edits ids itself and only forwards taps on the cell to the listener
 * with the position. After changing ids the caller must notify the adapter for the mark to update,
 * as RecommendSelectionActivity does with notifyItemChanged.
 */
package com.telvora.joyonetone.activities.main.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.model.RecommendSelData;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.CircleImageView;

import java.util.List;

/**
 * 推荐分类的adapter
 */
public class RecommendSelAdapter extends RecyclerView.Adapter<RecommendSelAdapter.RecommendSelHolder> {
    private List<RecommendSelData> datas;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;
    /**
     * Shared with the caller by reference, so each bind sees the caller's current selection.
     */
    private List<String> ids;

    public RecommendSelAdapter(List<RecommendSelData> datas, List<String> ids, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.datas = datas;
        this.activity = activity;
        this.listener = listener;
        this.ids = ids;
    }

    @Override
    public RecommendSelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_sel_item, parent, false);
        return new RecommendSelHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendSelHolder holder, final int position) {
        RecommendSelData recommendSelData = datas.get(position);
        holder.tv_title.setText(datas.get(position).getTitle());

        // Built on every bind; caches the image in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The image is the drawable:// URI that RecommendSelectionActivity gives each fixed category.
        ImageLoader.getInstance().displayImage(recommendSelData.getImg(), holder.iv_recommend, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.mipmap.ic_loading_little);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ImageView) view).setImageResource(R.mipmap.ic_loading_little);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView) view).setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // Passes the position fixed at bind time and leaves it to the listener to decide what a
        // tap means.
        holder.check_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // Both branches set the mark so a holder recycled from a selected cell does not keep it.
        // For example, with only "2" in ids the 运动 cell shows the mark and the others hide it. The
        // visibility check only skips a redundant set.
        if (ids.contains(recommendSelData.getCategory_id())) {
            if (holder.iv_sel.getVisibility() == View.GONE) {
                holder.iv_sel.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.iv_sel.getVisibility() == View.VISIBLE) {
                holder.iv_sel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // datas must not be null. The activity fills it after creating this adapter, so the count
        // stays 0 until that refresh.
        return datas.size();
    }

    public class RecommendSelHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_recommend;
        private TextView tv_title;
        private LinearLayout check_sel;
        private ImageView iv_sel;

        public RecommendSelHolder(View itemView) {
            super(itemView);
            iv_recommend = (CircleImageView) itemView.findViewById(R.id.iv_recommend);
            iv_sel = (ImageView) itemView.findViewById(R.id.iv_sel);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            check_sel = (LinearLayout) itemView.findViewById(R.id.check_sel);
        }
    }
}
