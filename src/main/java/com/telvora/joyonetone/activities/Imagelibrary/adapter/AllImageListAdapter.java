/*
 * Binds image entries to square cells in a three-column grid. Each cell loads img_url through
 * Glide and shows a selected or unselected check icon based on is_sel. The runtime class of the
 * listener decides which extra controls become visible. With an ImageListAdapter the delete icon
 * appears, and with a PhotoSelBackActivity the check icon appears. All three tap targets report to
 * the same listener with the bound position, and the listener tells them apart by the view id.
 */
package com.telvora.joyonetone.activities.Imagelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.PhotoSelBackActivity;
import com.telvora.joyonetone.activities.Imagelibrary.model.ImageLibraryRoot;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;

import java.util.List;

/**
 * 所有图片适配器
 */
public class AllImageListAdapter extends RecyclerView.Adapter<AllImageListAdapter.ImageListHolder>{

    private OnRecycleItemClickListener listener;
    /**
     * This is the caller's list object, not a copy. ImageListAdapter removes deleted items from
     * this same list.
     */
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos;

    public AllImageListAdapter( OnRecycleItemClickListener listener , List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos){
        this.listener = listener;
        this.imageListInfos = imageListInfos;

    }

    @Override
    public ImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_image, parent, false);
        int screenWidth = AllUtils.getDisplayMetrics();
        // Three cells with 6 px margins on each side fill the width: for 1080 px, (1080 - 36) / 3
        // = 348, and 3 × (348 + 12) = 1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth-36) / 3,(screenWidth-36) / 3);
        params.setMargins(6,6,6,6);
        view.setLayoutParams(params);
        return new ImageListHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageListHolder holder, final int position) {
        final ImageLibraryRoot.ImageListData.ImageListInfo imageListInfo = imageListInfos.get( position );
        //设置图片
        Glide.with( holder.imageView.getContext() )
                .load( imageListInfo.getImg_url() )
                .centerCrop()
                .placeholder( R.mipmap.ic_no_pic )
                .error( R.mipmap.ic_no_pic )
                .into( holder.imageView );
        //选中未选中
        if (imageListInfo.is_sel()){
           holder.check_img.setImageResource(R.mipmap.marcket_sel);
        }else {
            holder.check_img.setImageResource(R.mipmap.market_unsel);
        }

        //图库列表才显示删除按钮
        if (listener instanceof ImageListAdapter){
          holder.del_img.setVisibility(View.VISIBLE);
        }
        //选择背景才显示选中按钮
        if (listener instanceof PhotoSelBackActivity){
            holder.check_img.setVisibility(View.VISIBLE);
        }

        /** 删除图片*/
        holder.del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ImageListAdapter)listener).setListInfos(imageListInfos);
                // The position is the one captured when the row was bound.
                listener.onItemClick(v, position);
            }
        });

        /** 选中按钮 */
        holder.check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        /** 点击图片 */
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传入当前分组的图片集合
                if (listener instanceof ImageListAdapter){
                    ((ImageListAdapter)listener).setListInfos(imageListInfos);
                }
                listener.onItemClick(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return imageListInfos.size();
    }

    public  class ImageListHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private ImageView del_img;
        private ImageView check_img;

        public ImageListHolder(View itemView) {
            super(itemView);

            this.imageView = (ImageView) itemView.findViewById(R.id.single_image);
            this.del_img = (ImageView) itemView.findViewById(R.id.del_img);
            this.check_img = (ImageView) itemView.findViewById(R.id.check_img);
        }

    }
}
