/*
 * Binds the user's question records from WantRoot into my_want_item rows. Each row shows a title,
 * a creation time, a pending or resolved label driven by the status field, and a rounded thumbnail
 * loaded through Universal Image Loader from the image host. The caller's LayoutParams size every
 * thumbnail once, when its holder is built, and each bind resets the row container's margins.
 * Tapping a row opens CommodityDetailActivity only when the record's status is not "0".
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
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.folkMaster.model.WantRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.util.List;

/**
 * 我的提问的适配器
 */

public class MyWantAdapter extends RecyclerView.Adapter<MyWantAdapter.MyWantHolder> {
    private BaseActivity activity;
    private List<WantRoot.DataBean.ListBean> listBeans;
    /**
     * This one instance is applied to every holder's want_pic, so all thumbnails share the size
     * the caller computed.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Rebuilt on every bind with 20px right and bottom margins only, then set on the row
     * container.
     */
    private LinearLayout.LayoutParams right_params;

    public MyWantAdapter(BaseActivity activity, LinearLayout.LayoutParams params, List<WantRoot.DataBean.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        this.params = params;
    }

    @Override
    public MyWantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_want_item, parent, false);
        return new MyWantHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows alternate between type 0 and type 1 by parity. onCreateViewHolder ignores viewType
        // and inflates the same layout for both, but RecyclerView still keeps a separate recycle
        // pool for each type.
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(MyWantHolder holder, int position) {
        final WantRoot.DataBean.ListBean listBean = listBeans.get(position);
        holder.want_title.setText(listBean.getTitle());
        holder.c_time.setText(listBean.getC_time());
        holder.c_state.setText("0".equals(listBean.getStatus()) ? "待解决" : "已解决");
        // Status "0" means pending. Any other value, including null, counts as resolved, and only
        // resolved rows set the label's selected state to true.
        if ("0".equals(listBean.getStatus())) {
            holder.c_state.setText("待解决");
            holder.c_state.setSelected(false);
        } else {
            holder.c_state.setText("已解决");
            holder.c_state.setSelected(true);
        }

        // The 15px corner radius rounds each thumbnail, and both caches are enabled so re-scrolled
        // rows don't download again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
        // pic can hold several paths joined by '#', and only the first is shown. For example
        // "/a.jpg#/b.jpg" gives "/a.jpg", while a value with no '#' is used whole.
        String url_with = listBean.getPic();
        String url = null;
        if (url_with!=null) {
            if (url_with.contains("#")) {
                url = url_with.split("#")[0];
            }else{
                url = url_with;
            }
        }
        if (url!=null) {
            // The full address is host + "/upload" + path, so the path needs its own leading
            // slash, as in "/a.jpg" giving host/upload/a.jpg.
            ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.img_host) + "/upload" + url, holder.want_pic, options);
        }else{
            // The placeholder also overwrites any image left from the row this recycled holder
            // showed before.
            holder.want_pic.setImageResource(R.mipmap.little_loadding);
        }

        right_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right_params.setMargins(0, 0, 20, 20);
        holder.item_liner.setLayoutParams(right_params);

        holder.item_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending questions ignore the tap. For resolved ones, the ware id is handed to
                // BaseActivity's helper under the key "content_id".
                if (!"0".equals(listBean.getStatus())) {
                    activity.startActivity(activity,CommodityDetailActivity.class,"content_id",listBean.getWare_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public class MyWantHolder extends RecyclerView.ViewHolder {

        private ImageView want_pic;
        private TextView want_title;
        private TextView c_time;
        private TextView c_state;
        private LinearLayout item_liner;

        public MyWantHolder(View itemView) {
            super(itemView);
            item_liner = (LinearLayout) itemView.findViewById(R.id.item_liner);
            want_pic = (ImageView) itemView.findViewById(R.id.want_pic);
            // Size is fixed here at creation rather than in each bind, because params never
            // changes after construction.
            want_pic.setLayoutParams(params);
            want_title = (TextView) itemView.findViewById(R.id.want_title);
            c_time = (TextView) itemView.findViewById(R.id.c_time);
            c_state = (TextView) itemView.findViewById(R.id.c_state);
        }
    }
}
