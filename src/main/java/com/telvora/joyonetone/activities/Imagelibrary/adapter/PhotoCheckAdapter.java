/*
 * Lists photo albums. Each row shows a cover loaded through Glide, the album name, and the photo
 * count followed by a fixed suffix. Tapping anywhere on a row forwards the tap to the listener
 * with the position captured at bind time. The adapter keeps the caller's list object and never
 * notifies itself of changes, so the caller must call a notify method after editing the list.
 */
package com.telvora.joyonetone.activities.Imagelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class PhotoCheckAdapter extends RecyclerView.Adapter<PhotoCheckAdapter.PhotoCheckHolder> {

    private List<AllImageCategory.AllImageData.PhotoInfo> photoInfos;
    private OnRecycleItemClickListener listener;

    public PhotoCheckAdapter( List<AllImageCategory.AllImageData.PhotoInfo> photoInfos , OnRecycleItemClickListener listener) {
        this.photoInfos = photoInfos;
        this.listener = listener;
    }

    @Override
    public PhotoCheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_photo, parent, false);
        return new PhotoCheckHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoCheckHolder holder, final int position) {
        AllImageCategory.AllImageData.PhotoInfo photoInfo = photoInfos.get( position );
        //显示封面
        Glide.with( holder.photo_cover.getContext() )
                .load( photoInfo.getCover_url() )
                .placeholder( R.mipmap.ic_no_pic )
                .error( R.mipmap.ic_no_pic )
                .centerCrop()
                .into( holder.photo_cover );
        //显示名称
        holder.phone_name.setText( photoInfo.getPhoto_name() );
        //显示数量
        holder.phone_num.setText( photoInfo.getCount() + "张" );

        //点击相册

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    listener.onItemClick(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return photoInfos.size();
    }

    public  class PhotoCheckHolder extends RecyclerView.ViewHolder{
        private ImageView photo_cover;
        private TextView phone_name;
        private TextView phone_num;
        private View check_all;
        public PhotoCheckHolder(View itemView) {
            super(itemView);
            // check_all is the row's root view itself, the same object as itemView.
            this.check_all = itemView;
            this.photo_cover = (ImageView) itemView.findViewById( R.id.photo_cover );
            this.phone_name = (TextView) itemView.findViewById( R.id.phone_name );
            this.phone_num = (TextView) itemView.findViewById( R.id.phone_num );
        }
    }
}
