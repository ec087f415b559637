/*
 * Binds album entries to grid cells, using the same item layout and square sizing as the category
 * adapter plus handling for the add entry. An entry with id "0" shows the bundled new_add_image
 * resource instead of a cover URL. The title and count are hidden when their text is empty. Taps
 * on the image go to the listener with the bound position.
 */
package com.telvora.joyonetone.fragment.main.imagelibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;

import java.util.List;

public class ImageLibraryAdapter extends RecyclerView.Adapter<ImageLibraryAdapter.ImageLibraryHolder> {

    private OnRecycleItemClickListener listener;
    private List<AllImageCategory.AllImageData.PhotoInfo> categories;

    public ImageLibraryAdapter(List<AllImageCategory.AllImageData.PhotoInfo> categories, OnRecycleItemClickListener listener) {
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
        AllImageCategory.AllImageData.PhotoInfo info=categories.get(position);
        // Both branches set an image, because a recycled holder could otherwise keep the previous
        // cell's picture. The same placeholder and error images apply either way.
        if("0".equals(info.getId())){
            Glide.with(holder.image_top.getContext()).load(R.mipmap.new_add_image).centerCrop()
                    .placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(holder.image_top);

        }else{
            Glide.with(holder.image_top.getContext()).load(info.getCover_url()).centerCrop()
                    .placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(holder.image_top);
        }

        // Both visibility branches are set because holders are recycled, so a title hidden for one
        // cell would otherwise stay hidden in the next. GONE removes the title's space.
        if(TextUtils.isEmpty(info.getPhoto_name())){
            holder.image_title.setVisibility(View.GONE);
        }else{
            holder.image_title.setVisibility(View.VISIBLE);
            holder.image_title.setText(info.getPhoto_name());
        }

        holder.image_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // A null or empty count uses INVISIBLE, which keeps the line's space, unlike the title's
        // GONE. Otherwise a count of 5 shows as 5张.
        if(TextUtils.isEmpty(info.getCount())){
            holder.image_size.setVisibility(View.INVISIBLE);
        }else{
            holder.image_size.setVisibility(View.VISIBLE);
            holder.image_size.setText(info.getCount() + "张");
        }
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
            // Same as in the category adapter: a value of 720 gives 720/2-40 = 320, so the image
            // is 320 by 320 with a margin of 5 on the left and right.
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
