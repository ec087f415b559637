/*
 * Shows a grid of photos in square cells, each sized to one third of the screen width, and loads
 * each list entry with Glide. The last entry acts as the add button and is the only one that
 * forwards taps to the click listener. A touch-down on any cell asks the optional drag listener to
 * start a drag. The drag helper then calls onItemMove, which reorders the list in place, but only
 * when the target entry is a String. The adapter keeps the caller's list object, so the caller
 * sees every reorder and the adapter sees every caller change.
 */
package com.telvora.joyonetone.activities.Imagelibrary.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.recycleview.ItemTouchHelperAdapter;
import com.telvora.joyonetone.view.recycleview.ItemTouchHelperViewHolder;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 添加图片适配器
 */
public class AddPhotoAdapter extends RecyclerView.Adapter<AddPhotoAdapter.AddPhotoHolder> implements ItemTouchHelperAdapter {

    /** 事件监听 */
    private OnRecycleItemClickListener listener;
    /**
     * Mixed entries are passed straight to Glide's load, and the entry at the last index is
     * treated as the add button.
     */
    private List<Object> images;
    //拖拽监听
    private OnStartDragListener startDragListener;

    /**
     * Without a drag listener, touches never start a drag.
     */
    public AddPhotoAdapter(List<Object> images, OnRecycleItemClickListener listener) {
        this.listener = listener;
        this.images = images;
    }

    public AddPhotoAdapter(List<Object> images, OnRecycleItemClickListener listener, OnStartDragListener startDragListener) {
        this.listener = listener;
        this.images = images;
        this.startDragListener = startDragListener;
    }

    @Override
    public AddPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_image, parent, false);
        int screenWidth = AllUtils.getDisplayMetrics();
        // Three cells plus 10 px margins on each side fill the screen width: for 1080 px, (1080 -
        // 60) / 3 = 340, and 3 × (340 + 20) = 1080. Integer division can leave a pixel or two
        // spare. The margins are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - 60) / 3, (screenWidth - 60) / 3);
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        return new AddPhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddPhotoHolder holder, final int position) {
       Object imageUrl = images.get( position );
        //设置图片
        Glide.with( holder.single_image.getContext() )
                .load( imageUrl )
                .centerCrop()
                .placeholder( R.mipmap.ic_no_pic )
                .error( R.mipmap.ic_no_pic )
                .into( holder.single_image );
        // Only the last position forwards taps to the listener. The position is captured when the
        // row is bound, and a recycled row bound to a photo drops the listener it had as the last.
        if (position == images.size() - 1){ //最后一个为添加按钮
            holder.single_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
        } else {
            holder.single_image.setOnClickListener(null);
        }
        // A drag starts on ACTION_DOWN, not after a long press. Returning false lets the click
        // listener still receive the tap.
        holder.single_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN){
                    if (startDragListener!=null){
                        startDragListener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });

    }

    //布局的ViewHolder
    public  class AddPhotoHolder extends  RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

        private ImageView single_image;//图片

        public AddPhotoHolder(View itemView) {
            super(itemView);
            single_image = (ImageView) itemView.findViewById( R.id.single_image );

        }

        /**
         * Selection and clear callbacks do nothing, so a dragged cell gets no visual change.
         */
        @Override
        public void onItemSelected(Context context) {
        }
        @Override
        public void onItemClear(Context context) {
        }

    }



    @Override
    public int getItemCount() {
        return images.size();
    }



    //交换位置
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Only a String target allows the move. An entry of any other type blocks moves onto its
        // slot.
        Object image = images.get(toPosition);
        //只有目标项为String时才交换
        if (image instanceof String){
            // Neighbours are swapped one step at a time, so the items in between shift by one. For
            // example, moving 0 to 2 on [A,B,C] gives [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(images, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(images, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            // The full rebind refreshes the positions captured by every row's listeners, including
            // which row now holds the last-position click listener.
            notifyDataSetChanged();
        }

    }

    /**
     * A swipe never removes an entry.
     */
    @Override
    public void onItemDismiss(int position) {

    }


}
