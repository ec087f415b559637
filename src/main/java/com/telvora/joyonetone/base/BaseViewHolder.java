/*
 * Finds the child views of one row and caches them by id in a SparseArray, so repeated binds skip
 * findViewById. The constructor stores the holder as the row's tag, which BaseAdapter reads back.
 */
package com.telvora.joyonetone.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holder kept in the tag of a BaseAdapter row; finds each child view once.
 */
public class BaseViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public void setImageByUrl(int id, String url) {
        // The view at id must be an ImageView or the cast throws ClassCastException. Loading is
        // delegated to the Universal Image Loader singleton, which TApplication initializes.
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(id));
    }
}
