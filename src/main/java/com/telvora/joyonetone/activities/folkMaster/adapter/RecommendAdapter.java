/*
 * Fills a two-column grid of recommendation cards with title, sales volume, like count, author
 * name, a round avatar and a thumbnail, both images loaded from the image host's /upload path.
 * Position parity decides which column margins a card gets, so even positions get left-column
 * margins and odd ones get right-column margins. Taps on a card's line_check container go to the
 * caller's listener with the bound position.
 */
package com.telvora.joyonetone.activities.folkMaster.adapter;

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
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.folkMaster.model.RecommendListRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.CircleImageView;

import java.util.List;

/**
 * 双列布局
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {
    private BaseActivity activity;
    private List<RecommendListRoot.RecommendData.RecommendList> recommendLists;
    /**
     * One caller-sized instance that is set on every thumbnail at each bind.
     */
    private LinearLayout.LayoutParams params;
    private OnRecycleItemClickListener listener;
    /**
     * Created in onCreateViewHolder and replaced whenever a holder is made. RecyclerView always
     * creates a holder before binding it, so these fields are set before onBindViewHolder first
     * reads them.
     */
    private LinearLayout.LayoutParams left_params;
    private LinearLayout.LayoutParams right_params;
    public RecommendAdapter(List<RecommendListRoot.RecommendData.RecommendList> recommendLists,LinearLayout.LayoutParams params, BaseActivity activity,OnRecycleItemClickListener listener) {
        this.recommendLists = recommendLists;
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_list_item_vertical, parent, false);
        RecommendHolder holder = new RecommendHolder(view);
        left_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins are 20 on the outer edge and 10 elsewhere, so two neighbouring cards leave
        // 10+10=20 between them, matching the 20 at each screen edge.
        left_params.setMargins(20,10,10,10);
        right_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right_params.setMargins(10,10,20,10);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, final int position) {

        // Parity matches the column only when the grid has two spans and every card takes one
        // span. The left or right margins are reapplied on each bind because a recycled holder may
        // come from the other column.
        if (position%2==0) {
            holder.line_check.setLayoutParams(left_params);
        }else{
            holder.line_check.setLayoutParams(right_params);
        }

        RecommendListRoot.RecommendData.RecommendList recommendList = recommendLists.get(position);
        holder.commodity_title.setText(recommendList.getTitle());
        holder.buy_size.setText(recommendList.getSales_volume());
        holder.zan_count.setText(recommendList.getLove());
        holder.author_name.setText(recommendList.getUsername());
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so decoded images use half
        // the memory but lose alpha. The same options serve both the avatar and the thumbnail.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // getAvatar() is appended straight after "/upload", so it needs its own leading slash, as
        // in "/u.png" giving host/upload/u.png.
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.img_host) + "/upload"+recommendList.getAvatar(),holder.author_pic,options);

        holder.thumbnail_iv.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.img_host) + "/upload" + recommendList.getLit_pic(), holder.thumbnail_iv, options);

        holder.line_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position this card was bound at and maps it back to
                // recommendLists.
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendLists.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail_iv;//配图
        private CircleImageView author_pic;//晒单用户头像
        private TextView commodity_title;//商品名称
        private TextView buy_size;//购买数量
        private TextView zan_count;//赞
        private TextView author_name;//作者昵称
        private LinearLayout line_check;
        public RecommendHolder(View itemView) {
            super(itemView);
            thumbnail_iv = (ImageView) itemView.findViewById(R.id.thumbnail_iv);
            author_pic = (CircleImageView) itemView.findViewById(R.id.author_pic);
            commodity_title = (TextView) itemView.findViewById(R.id.commodity_title);
            line_check = (LinearLayout) itemView.findViewById(R.id.line_check);
            buy_size = (TextView) itemView.findViewById(R.id.buy_size);
            zan_count = (TextView) itemView.findViewById(R.id.zan_count);
            author_name = (TextView) itemView.findViewById(R.id.author_name);
        }
    }
}
