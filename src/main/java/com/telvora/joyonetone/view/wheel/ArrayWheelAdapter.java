/*
 * Builds the rows of a WheelView from a list. A row view passed in for reuse is filled again;
 * otherwise a new 16sp, single-line, centred grey TextView is created. Observers are only stored
 * in the DataSetObservable.
 */
package com.telvora.joyonetone.view.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.activities.cabbage.model.commodity.AreaRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.SubArea;
import com.telvora.joyonetone.activities.cabbage.model.commodity.SubAreas;

import java.util.List;

/**
 * Wheel adapter over a list: each item is a centred TextView with the item's region name
 * (AreaRoot, SubArea, SubAreas), or its toString() for anything else.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context mContext;
    private final List<T> mItems;
    private final DataSetObservable mObservable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside the list give null rather than an exception.
        if (index < 0 || index >= getItemsCount()) return null;
        // The cast holds because getEmptyItem only ever returns a TextView.
        TextView text = (TextView) getEmptyItem(convertView, parent);
        T item = mItems.get(index);
        String name;
        if (item instanceof AreaRoot) name = ((AreaRoot) item).getRegion_name();
        else if (item instanceof SubArea) name = ((SubArea) item).getRegion_name();
        else if (item instanceof SubAreas) name = ((SubAreas) item).getRegion_name();
        else name = String.valueOf(item);
        text.setText(name);
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Any other kind of reused view is ignored and a new TextView is built.
        if (convertView instanceof TextView) return convertView;
        TextView text = new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setTextColor(0xFF333333);
        text.setSingleLine();
        return text;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
