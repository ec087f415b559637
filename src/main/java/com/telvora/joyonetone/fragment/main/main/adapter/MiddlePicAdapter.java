/*
 * Shows a list of picture URLs, one ImageView per entry, created in code rather than inflated.
 * Each bind sets margins by position and loads the URL with Universal Image Loader using memory
 * and disk caching.
 */
package com.telvora.joyonetone.fragment.main.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MiddlePicAdapter extends RecyclerView.Adapter<MiddlePicAdapter.MiddlePicHolder> {
    private List<String> pics;

    public MiddlePicAdapter(List<String> pics) {
        this.pics = pics;
    }

    @Override
    public MiddlePicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        return new MiddlePicHolder(imageView);
    }

    @Override
    public void onBindViewHolder(MiddlePicHolder holder, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first item gets a 10 px left margin and the last a 10 px right margin, with 5 on
        // every other side; a one-item list takes only the first case, so its right margin stays
        // 5.
        if (position == 0) {
            params.setMargins(10, 5, 5, 5);
        } else if (position == pics.size() - 1) {
            params.setMargins(5, 5, 10, 5);
        } else {
            params.setMargins(5, 5, 5, 5);
        }
        holder.middle_iv.setLayoutParams(params);
        holder.middle_iv.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to the view's bounds, while adjustViewBounds lets the view
        // resize toward the bitmap's aspect ratio.
        holder.middle_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(pics.get(position), holder.middle_iv, options);
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    public class MiddlePicHolder extends RecyclerView.ViewHolder {
        private ImageView middle_iv;

        public MiddlePicHolder(View itemView) {
            super(itemView);
            // The item view itself is the ImageView made in onCreateViewHolder.
            middle_iv = (ImageView) itemView;
        }
    }
}
