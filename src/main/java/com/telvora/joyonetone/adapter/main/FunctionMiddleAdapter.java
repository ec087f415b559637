/*
 * Binds a horizontal row of square function tiles, each with a title and a rounded image, and
 * reports taps by position. Every tile is one fifth of the int from AllUtils.getDisplayMetrics on
 * each side. Wider outer margins go on the first and last tiles. The image source differs by
 * position: the last tile's getImg value is used as a complete URL, while every other tile's value
 * is appended to the images host plus "/upload". Each tile's click reaches the OnFunctionItemClick
 * passed to the constructor.
 */
package com.telvora.joyonetone.adapter.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.bean.main_search.FunctionMainList;
import com.telvora.joyonetone.tools.AllUtils;

import java.util.List;

public class FunctionMiddleAdapter extends RecyclerView.Adapter<FunctionMiddleAdapter.FunctionMiddleHolder> {
    private BaseActivity activity;
    private OnFunctionItemClick listener;
    private List<FunctionMainList> list;

    public interface OnFunctionItemClick {
        /**
         * Only the position is passed, so the receiver must read the tapped item from its own copy
         * of the same list.
         */
        void functionItemClick(int position);
    }

    public class FunctionMiddleHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private View function_liner;

        public FunctionMiddleHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.function_tv);
            this.imageView = (ImageView) view.findViewById(R.id.function_iv);
            this.function_liner = view.findViewById(R.id.function_liner);
        }
    }

    public FunctionMiddleAdapter(List<FunctionMainList> list, OnFunctionItemClick onFunctionItemClick, BaseActivity baseActivity) {
        this.listener = onFunctionItemClick;
        this.list = list;
        this.activity = baseActivity;
    }

    @Override
    public FunctionMiddleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FunctionMiddleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.function_main_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FunctionMiddleHolder functionMiddleHolder, final int position) {
        functionMiddleHolder.title.setText(this.list.get(position).getTitle());
        int width = AllUtils.getDisplayMetrics();
        // Side example: 1080 / 5 = 216 pixels. Margins are 30 left and 15 right on the first tile,
        // 15 and 30 on the last, and 15 on both sides elsewhere. With a single tile, this first
        // branch decides its margins.
        if (position == 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width / 5, width / 5);
            layoutParams.setMargins(30, 0, 15, 0);
            functionMiddleHolder.function_liner.setLayoutParams(layoutParams);
        } else if (position == this.list.size() - 1) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width / 5, width / 5);
            layoutParams.setMargins(15, 0, 30, 0);
            functionMiddleHolder.function_liner.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width / 5, width / 5);
            layoutParams.setMargins(15, 0, 15, 0);
            functionMiddleHolder.function_liner.setLayoutParams(layoutParams);
        }
        // RoundedBitmapDisplayer(15) rounds the image corners with a radius of 15 pixels. The
        // options are rebuilt on each bind.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(15)).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // the last item's image is a full URL, the others are paths on the upload server
        if (position == this.list.size() - 1) {
            imageLoader.displayImage(this.list.get(position).getImg(), functionMiddleHolder.imageView, options);
        } else {
            // As in the other adapters, no slash is added after "/upload", so these image paths
            // must begin with one.
            imageLoader.displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + this.list.get(position).getImg(), functionMiddleHolder.imageView, options);
        }
        functionMiddleHolder.function_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionMiddleAdapter.this.listener.functionItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
