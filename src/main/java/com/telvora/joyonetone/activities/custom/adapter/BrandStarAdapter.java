/*
 * Binds a list of BrandContent items to RecyclerView rows built from recycle_star_item, showing
 * each item's title and a thumbnail loaded through Universal Image Loader. The host BaseActivity
 * is kept so that a tap on a row's brand_star view opens InformationDetailActivity with that
 * item's content_id under the key "content_id".
 */
package com.telvora.joyonetone.activities.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.InformationDetailActivity;
import com.telvora.joyonetone.activities.custom.model.BrandContent;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.util.List;

public class BrandStarAdapter extends RecyclerView.Adapter<BrandStarAdapter.BrandStarHolder>{

    private BaseActivity activity;
    /**
     * Read on every bind and by getItemCount, so it must not be null and each bound position must
     * still be a valid index.
     */
    private List<BrandContent> contentList;

    public BrandStarAdapter(List<BrandContent> contentList, BaseActivity activity) {
        this.contentList = contentList;
        this.activity = activity;
    }

    @Override
    public BrandStarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_star_item,parent,false);
        return new BrandStarHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandStarHolder holder, final  int position) {
        holder.brand_descript.setText(contentList.get(position).getTitle());
        // Options are rebuilt on every bind and ask the loader to cache the image both in memory
        // and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The URL is the images_host value from BaseNetDataBiz, then "/upload", then min_image
        // exactly as stored, so a min_image of "/a.jpg" yields host + "/upload/a.jpg".
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload"+contentList.get(position).getMin_image(),holder.information_pic,options);
        // A new listener is set on each bind; the captured final position is the index at bind
        // time, not after later moves in the list.
        holder.brand_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(activity, InformationDetailActivity.class,"content_id", contentList.get(position).getContent_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class BrandStarHolder extends RecyclerView.ViewHolder{

        private TextView brand_descript;
        private ImageView information_pic;
        private View brand_star;

        public BrandStarHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every later bind of that holder.
            brand_descript = (TextView) itemView.findViewById(R.id.brand_descript);
            information_pic = (ImageView) itemView.findViewById(R.id.information_pic);
            brand_star = itemView.findViewById(R.id.brand_star);
        }
    }
}
