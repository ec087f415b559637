/*
 * Binds category entries to grid cells, each showing a square cover image, a title and a count,
 * and reports taps on the image to the listener. The list is the caller's own and is stored by
 * reference, so the owner changes it and then calls notifyDataSetChanged.
 */
package com.telvora.joyonetone.fragment.main.imagelibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.ImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;

import java.util.List;

/**
 * 类描述：图库adapter
 */

public class AllImageLibraryAdapter extends RecyclerView.Adapter<AllImageLibraryAdapter.ImageLibraryHolder> {

    private OnRecycleItemClickListener listener;
    private List<ImageCategory.ImageData.ImageCategoryInfo> categories;

    public AllImageLibraryAdapter(List<ImageCategory.ImageData.ImageCategoryInfo> categories, OnRecycleItemClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public ImageLibraryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_library_item, parent, false);
        return new ImageLibraryHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageLibraryHolder holder, final int position) {
        ImageCategory.ImageData.ImageCategoryInfo info = categories.get(position);
        // Glide centre-crops the cover into the square cell. It shows ic_no_pic while the image
        // loads and also when the load fails.
        Glide.with(holder.image_top.getContext()).load(info.getImg()).centerCrop()
                .placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(holder.image_top);
        holder.image_title.setText(info.getTitle());
        // The count is followed by the counter 张, so a count of 12 shows as 12张.
        holder.image_size.setText(info.getCount() + "张");
        // Only the image is clickable. The position captured at bind time is the one passed to
        // onItemClick.
        holder.image_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ImageLibraryHolder extends RecyclerView.ViewHolder {
        private ImageView image_top;
        private TextView image_title;
        private TextView image_size;

        public ImageLibraryHolder(View itemView) {
            super(itemView);
            // The cell side is half of this value minus 40. For 1080 that is 1080/2-40 = 500, so
            // each image is 500 by 500 with a margin of 5 on the left and right.
            int width = AllUtils.getDisplayMetrics();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2 - 40, width / 2 - 40);

            image_top = (ImageView) itemView.findViewById(R.id.image_top);
            params.setMargins(5, 0, 5, 0);
            image_top.setLayoutParams(params);

            image_title = (TextView) itemView.findViewById(R.id.image_title);
            image_size = (TextView) itemView.findViewById(R.id.image_size);
        }
    }
}
