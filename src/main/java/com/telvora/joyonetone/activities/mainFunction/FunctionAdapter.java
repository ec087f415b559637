/*
 * Lists strings as menu rows and tracks one selected position. onBindViewHolder styles the row at
 * index as selected, with its tip shown, a red title and a white background, and every other row
 * as unselected. Tapping a title stores that position through setIndex, which rebinds all rows,
 * and then reports the tap to the listener. index starts at 0, so the first row looks selected
 * before any tap.
 */
package com.telvora.joyonetone.activities.mainFunction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionHolder>{
private List<String> left;
private OnRecycleItemClickListener listener;
private BaseActivity activity;
/**
 * Not range-checked: a value past the end of the list leaves no row selected.
 */
private int index=0;

public FunctionAdapter(List<String> left, BaseActivity activity,OnRecycleItemClickListener listener) {
	this.left =left;
	this.activity = activity;
	this.listener=listener;
}

@Override
public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_funciton_left_item, parent, false);
	return new FunctionHolder(view);
}

@Override
public void onBindViewHolder(FunctionHolder holder, final int position) {
	if(index==position){
		holder.tips_tv.setVisibility(View.VISIBLE);
		holder.title.setTextColor(activity.getResources().getColor(R.color.red));
		holder.left_menu.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
	}else{
		holder.tips_tv.setVisibility(View.INVISIBLE);
		holder.left_menu.setBackgroundColor(activity.getResources().getColor(R.color.transparent_gray));
		holder.title.setTextColor(activity.getResources().getColor(R.color.color_main_black));
	}
	holder.title.setText(left.get(position));
	// Only the title takes clicks, not the whole row. setIndex runs before the listener, so the
	// callback already sees the new selection through getIndex.
	holder.title.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setIndex(position);
			listener.onItemClick(v,position);
		}
	});

}

public int getIndex() {
	return index;
}

/**
 * Calls notifyDataSetChanged so both the old and the new selected rows restyle; setting the
 * current index again still rebinds every row.
 */
public void setIndex(int index) {
	this.index = index;
	notifyDataSetChanged();
}

@Override
public int getItemCount() {
	return left.size();
}

public class FunctionHolder extends RecyclerView.ViewHolder {

	private TextView title;
	private TextView tips_tv;
	private LinearLayout left_menu;

	public FunctionHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
		tips_tv = (TextView) itemView.findViewById(R.id.tips_tv);
		left_menu = (LinearLayout) itemView.findViewById(R.id.left_menu);

	}
}
}
