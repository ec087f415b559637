/*
 * Generic base for ListView and GridView adapters that recycles rows through BaseViewHolder. A new
 * row's holder attaches itself as the view's tag, and a recycled row's holder is read back from
 * that tag before convert() refills it.
 */
package com.telvora.joyonetone.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView/GridView adapter over a list: every row is inflated from layoutId and filled by
 * convert(), which also gets the whole list.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> mList;
    private final int mLayoutId;

    public BaseAdapter(List<T> list, int layoutId) {
        mList = list;
        mLayoutId = layoutId;
    }

    public abstract void convert(BaseViewHolder holder, T t, List<T> list);

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard and is only reached for positions
        // below getCount.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every convertView must have come from this adapter, because its tag is cast to
        // BaseViewHolder.
        BaseViewHolder holder = convertView == null
                ? new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false))
                : (BaseViewHolder) convertView.getTag();
        convert(holder, getItem(position), mList);
        return holder.getConvertView();
    }
}
