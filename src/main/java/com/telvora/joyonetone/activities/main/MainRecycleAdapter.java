/*
 * Binds a list of News items to cards showing an image, title, summary, a category badge and an
 * activity time range, and reports a tap on a card by its position to the listener given at
 * construction.
 */
package com.telvora.joyonetone.activities.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.bean.main_brand.News;

import java.util.List;

public class MainRecycleAdapter extends RecyclerView.Adapter<MainRecycleAdapter.MainRecycleHolder> {
    /**
     * The caller's list is stored as given; getItemCount reads its current size.
     */
    private final List<News> datas;
    private final Context context;
    private final LayoutInflater inflater;
    private OnRecycleItemClickListener listener;

    public interface OnRecycleItemClickListener {
        void onRecycleClick(int position);
    }

    public MainRecycleAdapter(List<News> datas, Context context, OnRecycleItemClickListener listener) {
        this.datas = datas;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MainRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.main_brand_item, parent, false);
        return new MainRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MainRecycleHolder holder, final int position) {
        // Memory and disk caching let the loader reuse an image already fetched when a card is
        // bound again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(datas.get(position).getImage(), holder.imageView,options);

        // The listener receives the position captured at bind time, and must be non-null when a
        // card is tapped.
        holder.line_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRecycleClick(position);
            }
        });
        holder.title.setText(datas.get(position).getTitle());
        // The summary is hidden when it is identical to a non-empty title, so the same text does
        // not appear twice.
        if(!TextUtils.isEmpty(datas.get(position).getTitle())
                && datas.get(position).getTitle().equals(datas.get(position).getSummary())){
            holder.content.setVisibility(View.GONE);
        }else{
            holder.content.setVisibility(View.VISIBLE);
        }
        holder.content.setText(datas.get(position).getSummary());

        String zixun_category = datas.get(position).getZixun_category();
        // Three category strings map to badge images. Any other value clears the image, because
        // holders are reused and would otherwise keep the previous item's badge.
        if ("品牌新品".equals(zixun_category)) {
            holder.ziXun_type.setImageResource(R.mipmap.pinpai_activity_tip);
        } else if ("品牌买赠".equals(zixun_category)) {
            holder.ziXun_type.setImageResource(R.mipmap.pinpai_history_tip);
        } else if ("品牌大促".equals(zixun_category)) {
            holder.ziXun_type.setImageResource(R.mipmap.pinpai_release_tip);
        } else {
            holder.ziXun_type.setImageDrawable(null);
        }
        String upTime = datas.get(position).getUptime();
        String offTime = datas.get(position).getOfftime();
        // substring(2, 10) keeps characters 2 to 9; for a value shaped like yyyy-MM-dd followed by
        // a time, it gives yy-MM-dd. An empty value is left unchanged.
        if (!TextUtils.isEmpty(upTime)) {
            upTime = upTime.substring(2, 10);
        }
        if (!TextUtils.isEmpty(offTime)) {
            offTime = offTime.substring(2, 10);
        }
        holder.zinXun_time.setText("活动时间:" + upTime + "至" + offTime);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the card's views once, so binding does not search the layout again.
     */
    public class MainRecycleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView ziXun_type;
        public TextView title;
        public TextView content;
        public TextView zinXun_time;
        private View line_all;

        public MainRecycleHolder(View itemView) {
            super(itemView);
            line_all = itemView.findViewById(R.id.line_all);
            imageView = (ImageView) itemView.findViewById(R.id.main_brand_iv);
            ziXun_type = (ImageView) itemView.findViewById(R.id.zixun_type);
            title = (TextView) itemView.findViewById(R.id.title);
            zinXun_time = (TextView) itemView.findViewById(R.id.zinXun_time);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
