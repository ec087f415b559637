/*
 * Previews the images picked for a multi-image upload, loading each entry's img_url into its cell.
 * Tapping a cell removes that entry from the list handed to convert. It then refreshes both this
 * adapter and the activity's adapter field, so both lists show the removal.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.PhotoSelBackActivity;
import com.telvora.joyonetone.activities.Imagelibrary.model.ImageLibraryRoot;
import com.telvora.joyonetone.base.BaseAdapter;
import com.telvora.joyonetone.base.BaseViewHolder;

import java.util.List;

/**
 * 多选上传图片预览适配器
 */
public class ShowCheckAdapter extends BaseAdapter<ImageLibraryRoot.ImageListData.ImageListInfo>{

    private PhotoSelBackActivity activity;

    public ShowCheckAdapter(List<ImageLibraryRoot.ImageListData.ImageListInfo> list, int layoutId, PhotoSelBackActivity activity) {
        super(list, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder holder, final ImageLibraryRoot.ImageListData.ImageListInfo imageListInfo, final List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos) {
        holder.setImageByUrl(R.id.check_image, imageListInfo.getImg_url());
        holder.getView(R.id.check_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List.remove(Object) deletes the first element equal to this entry, not an
                // element by position.
                imageListInfos.remove(imageListInfo);
                notifyDataSetChanged();
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
