/*
 * Lists RecommendSelData items, each with a title and a circular image loaded through Universal
 * Image Loader with memory and disk caching. The loading callbacks set the image themselves: a
 * placeholder when loading starts and when it fails, and the bitmap when it completes. Only the
 * check_sel container forwards taps to the listener, along with the bound position. The iv_sel
 * indicator is hidden as soon as each holder is created.
 */
package com.telvora.joyonetone.activities.Imagelibrary.adapter;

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
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.CircleImageView;

import java.util.List;

/**
 * 分类选择适配器
 */
public class CategoryCheckAdapter extends RecyclerView.Adapter<CategoryCheckAdapter.CategoryCheckHolder>{

    private List<RecommendSelData> datas;
    private OnRecycleItemClickListener listener;
    public CategoryCheckAdapter( List<RecommendSelData> datas , OnRecycleItemClickListener listener) {
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public CategoryCheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_sel_item, parent, false);
        return new CategoryCheckHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryCheckHolder holder, final  int position) {
        RecommendSelData recommendSelData =  datas.get(position);

        holder.tv_title.setText(datas.get( position ).getTitle());

        //图片缓存
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(recommendSelData.getImg(), holder.iv_recommend, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ImageView imageView = (ImageView) view;
                // Resetting to the placeholder at the start stops a recycled row from showing its
                // previous picture while the new one loads.
                imageView.setImageResource(R.mipmap.ic_no_pic);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(R.mipmap.ic_no_pic);


            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(bitmap);


            }

            // A cancelled load leaves whatever image is already shown.
            @Override
            public void onLoadingCancelled(String s, View view) {


            }
        });


        //选中事件
        holder.check_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, so a row must be rebound after inserts or
                // removals to report the right index.
                listener.onItemClick(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public  class CategoryCheckHolder extends RecyclerView.ViewHolder{
        private CircleImageView iv_recommend;
        private ImageView iv_sel;
        private TextView tv_title;
        private LinearLayout check_sel;
        public CategoryCheckHolder(View itemView) {
            super(itemView);
            iv_recommend = (CircleImageView)itemView.findViewById(R.id.iv_recommend);
            iv_sel = (ImageView) itemView.findViewById(R.id.iv_sel);
            // Nothing in this adapter makes iv_sel visible again.
            iv_sel.setVisibility(View.GONE);

            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            check_sel = (LinearLayout)itemView.findViewById(R.id.check_sel);
        }

    }
}
