/*
 * Binds a grid of local image files and keeps the user's picks in the static mSelectedImage list,
 * which every instance shares and which outlives any single adapter. Each bind loads the file with
 * Glide and sets the check icon from list membership. A tap on the check icon goes through
 * setPicSelState, which either toggles the path in multi mode or keeps at most one path in single
 * mode. A tap on the picture sends its position to setVpContent on the host, but only when the
 * host is an ImagSelActivity or a PhotoSelActivity.
 */
package com.telvora.joyonetone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.ImagSelActivity;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ImageLoadAdapter extends RecyclerView.Adapter<ImageLoadAdapter.ImageLoadHolder> {
    private BaseActivity context;
    private boolean is_single;
    private List<String> mDatas;
    /**
     * This list is static, so picks made through one adapter are visible to any later adapter or
     * screen until something removes or clears them. A path is only added when it is absent, so it
     * holds no duplicates.
     */
    public static List<String> mSelectedImage = new LinkedList<>();
    private OnRecycleItemClickListener listener;

    public class ImageLoadHolder extends RecyclerView.ViewHolder {
        private ImageView id_item_image;
        private ImageButton id_item_select;

        public ImageLoadHolder(View view) {
            super(view);
            this.id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
            this.id_item_select = (ImageButton) view.findViewById(R.id.id_item_select);
        }
    }

    public ImageLoadAdapter(BaseActivity baseActivity, List<String> list, boolean isSingle) {
        this.context = baseActivity;
        this.mDatas = list;
        this.is_single = isSingle;
    }

    @Override
    public ImageLoadHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageLoadHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ImageLoadHolder imageLoadHolder, final int position) {
        final String itemUrl = this.mDatas.get(position);
        Glide.with(imageLoadHolder.id_item_image.getContext()).load(new File(itemUrl)).centerCrop().placeholder(R.mipmap.ic_loading_little).error(R.mipmap.ic_loading_little).into(imageLoadHolder.id_item_image);
        // The icon is set on every bind, in both branches, because recycled holders keep the icon
        // of whatever row they showed last.
        if (mSelectedImage.contains(itemUrl)) {
            imageLoadHolder.id_item_select.setImageResource(R.mipmap.marcket_sel);
        } else {
            imageLoadHolder.id_item_select.setImageResource(R.mipmap.market_unsel);
        }
        imageLoadHolder.id_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners capture the path and position current at bind time; they stay
                // right only while the list is unchanged between binds.
                ImageLoadAdapter.this.setPicSelState(itemUrl, imageLoadHolder);
            }
        });
        imageLoadHolder.id_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other host type the tap does nothing.
                if (ImageLoadAdapter.this.context instanceof ImagSelActivity) {
                    ((ImagSelActivity) ImageLoadAdapter.this.context).setVpContent(position);
                } else if (ImageLoadAdapter.this.context instanceof PhotoSelActivity) {
                    ((PhotoSelActivity) ImageLoadAdapter.this.context).setVpContent(position);
                }
            }
        });
    }

    /**
     * Example in multi mode: with [a], tapping b gives [a, b] and tapping a then gives [b]. Only
     * the tapped holder's icon changes. In single mode, with [a], tapping b clears the list and
     * gives [b]. A directory path, or an exception from the File check, shows a toast and adds
     * nothing.
     */
    public void setPicSelState(String itemUrl, ImageLoadHolder imageLoadHolder) {
        if (this.is_single) {
            if (mSelectedImage.contains(itemUrl)) {
                mSelectedImage.remove(itemUrl);
                imageLoadHolder.id_item_select.setImageResource(R.mipmap.market_unsel);
            } else {
                // Another picture is chosen: the earlier one is dropped, so one stays at most.
                mSelectedImage.clear();
                // In single mode the clear comes before this check, so tapping a directory still
                // drops the earlier pick and leaves the list empty.
                try {
                    if (new File(itemUrl).isDirectory()) {
                        Toast.makeText(this.context, "当前图片不存在或已损坏", Toast.LENGTH_SHORT).show();
                    } else {
                        mSelectedImage.add(itemUrl);
                        imageLoadHolder.id_item_select.setImageResource(R.mipmap.marcket_sel);
                    }
                } catch (Exception e) {
                    Toast.makeText(this.context, "当前图片不存在或已损坏", Toast.LENGTH_SHORT).show();
                }
            }
            // A full rebind is needed because the row that lost its pick is not the tapped holder,
            // and only rebinding resets its icon.
            notifyDataSetChanged();
        } else if (mSelectedImage.contains(itemUrl)) {
            mSelectedImage.remove(itemUrl);
            imageLoadHolder.id_item_select.setImageResource(R.mipmap.market_unsel);
        } else {
            try {
                if (new File(itemUrl).isDirectory()) {
                    Toast.makeText(this.context, "当前图片不存在或已损坏", Toast.LENGTH_SHORT).show();
                } else {
                    mSelectedImage.add(itemUrl);
                    imageLoadHolder.id_item_select.setImageResource(R.mipmap.marcket_sel);
                }
            } catch (Exception e) {
                Toast.makeText(this.context, "当前图片不存在或已损坏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }
}
