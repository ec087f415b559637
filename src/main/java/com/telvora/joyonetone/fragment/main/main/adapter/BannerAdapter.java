/*
 * Lists titles as a row with one selected entry. Each item shows the part of its title before the
 * first colon. The item whose position equals index has its tips view visible and its title
 * selected. setIndex moves the selection and rebinds every row, and a tap on a title reports its
 * position to the listener.
 */
package com.telvora.joyonetone.fragment.main.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder>{
    private String[] titles;
    /**
     * Starts at 0, so the first item is selected until setIndex is called; a value outside
     * 0..length-1 selects no item.
     */
    private int index;
    private OnRecycleItemClickListener listener;
    public BannerAdapter(String[] titles,OnRecycleItemClickListener listener){
        this.titles=titles;
        this.listener=listener;
    }
    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item,parent,false);
        return new BannerHolder(view);
    }

    public void setIndex(int index){
        this.index=index;
        // Rebinding all rows is what clears the mark on the previously selected row.
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(BannerHolder holder, final int position) {
       if(index==position){
           holder.tips.setVisibility(View.VISIBLE);
           holder.title.setSelected(true);
       }else{
           // INVISIBLE rather than GONE keeps the tips view's space, so titles do not shift when
           // the selection moves.
           holder.tips.setVisibility(View.INVISIBLE);
           holder.title.setSelected(false);
       }
        // Only the text before the first colon is shown, so "Food:12" displays "Food", and a title
        // without a colon shows in full.
        holder.title.setText(titles[position].split(":")[0]);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound and is passed to the listener
                // unchanged.
                listener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
    public class BannerHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private View tips;
        public BannerHolder(View itemView) {
            super(itemView);
            tips=itemView.findViewById(R.id.tips);
            title= (TextView) itemView.findViewById(R.id.banner_top_title);
        }
    }
}
