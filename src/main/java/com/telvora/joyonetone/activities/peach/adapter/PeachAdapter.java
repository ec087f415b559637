/*
 * Binds the home-page sections of the peach screen. Each row shows a title and a banner image,
 * then fills a horizontal container by inflating one small view per product in the section's list.
 * Product taps start the commodity detail through the BaseActivity passed in. The adapter reads
 * the caller's list directly, so the caller must notify it after changing that list.
 */
package com.telvora.joyonetone.activities.peach.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.main.model.AdviertisementInfo;
import com.telvora.joyonetone.activities.peach.model.PeachInfo;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.util.List;

/**
 * 桃花首页的分区: 标题、大图及一排商品, 点商品进详情
 */
public class PeachAdapter extends RecyclerView.Adapter<PeachAdapter.PeachHolder> {
    private List<PeachInfo> infos;
    /**
     * Used both to inflate product views and to call BaseActivity.startActivity with an extra.
     */
    private BaseActivity activity;

    public PeachAdapter(List<PeachInfo> infos, BaseActivity activity) {
        this.infos = infos;
        this.activity = activity;
    }

    @Override
    public PeachHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeachHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.peach_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PeachHolder holder, int position) {
        PeachInfo info = infos.get(position);
        holder.peach_title.setText(info.getTitle());
        // attach is a relative path placed after "/upload" on the images host, the same scheme
        // used for product pictures below.
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + info.getAttach(), holder.peach_pic);
        // Rows are recycled, so the previous section's product views must be removed before adding
        // this section's, or they would pile up.
        holder.peach_wares.removeAllViews();
        for (final AdviertisementInfo ware : info.getList()) {
            // Inflated with the container as parent for layout params but not attached, so addView
            // below is the only attach.
            View item = LayoutInflater.from(activity).inflate(R.layout.peach_ware_item, holder.peach_wares, false);
            ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + ware.getLit_pic(),
                    (ImageView) item.findViewById(R.id.peach_ware_pic));
            ((TextView) item.findViewById(R.id.peach_ware_title)).setText(ware.getTitle());
            ((TextView) item.findViewById(R.id.peach_ware_price)).setText("￥" + ware.getA_price());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the product id under the "content_id" key.
                    activity.startActivity(activity, CommodityDetailActivity.class, "content_id", ware.getId());
                }
            });
            holder.peach_wares.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public class PeachHolder extends RecyclerView.ViewHolder {
        private TextView peach_title;
        private ImageView peach_pic;
        private LinearLayout peach_wares;

        public PeachHolder(View itemView) {
            super(itemView);
            peach_title = (TextView) itemView.findViewById(R.id.peach_title);
            peach_pic = (ImageView) itemView.findViewById(R.id.peach_pic);
            peach_wares = (LinearLayout) itemView.findViewById(R.id.peach_wares);
        }
    }
}
