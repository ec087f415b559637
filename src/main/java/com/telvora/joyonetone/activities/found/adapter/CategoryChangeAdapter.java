/*
 * Shows the chosen categories, with a public canMove flag that switches between browsing and an
 * edit mode. In browse mode a tap goes to the item click listener. In edit mode a tap or the
 * change icon removes the item through RemoveListener, and a touch-down starts a drag through
 * OnStartDragListener. Items whose activity is "1" are locked: they show no remove icon, cannot be
 * removed by tap, start no drag and refuse to be a drop target. onItemMove reorders the shared
 * list in place while ItemTouchHelper drags, so the caller's list holds the new order.
 */
package com.telvora.joyonetone.activities.found.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.model.CategoryChangeInfo;
import com.telvora.joyonetone.biz.category.RemoveListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.ItemTouchHelperAdapter;
import com.telvora.joyonetone.view.recycleview.ItemTouchHelperViewHolder;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;

import java.util.Collections;
import java.util.List;

public class CategoryChangeAdapter extends RecyclerView.Adapter<CategoryChangeAdapter.CategoryChangeHolder> implements ItemTouchHelperAdapter {
    private List<CategoryChangeInfo> infos;
    private OnRecycleItemClickListener listener;
    private OnStartDragListener startDragListener;
    /**
     * Read at bind time for the icon and at click or touch time for behaviour, so after changing
     * it the caller must rebind (for example with notifyDataSetChanged) before the icons match.
     */
    public boolean canMove = false;
    private RemoveListener removeListener;

    public CategoryChangeAdapter(List<CategoryChangeInfo> infos, OnRecycleItemClickListener listener, OnStartDragListener startDragListener, RemoveListener removeListener) {
        this.infos = infos;
        this.listener = listener;
        this.startDragListener = startDragListener;
        this.removeListener = removeListener;
    }

    @Override
    public CategoryChangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_change_item, parent, false);
        return new CategoryChangeHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryChangeHolder holder, final int position) {
        final CategoryChangeInfo info = infos.get(position);
        holder.category_name.setText(info.getTitle());
        holder.category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canMove) {
                    // Locked items ignore taps in edit mode, so they can neither be removed nor
                    // opened.
                    if (!"1".equals(info.getActivity())) {
                        removeListener.remove(info, 1);
                        infos.remove(info);
                        notifyDataSetChanged();
                    }
                } else {
                    // Passes the position captured when this row was bound.
                    listener.onItemClick(v, position);
                }
            }
        });
        // The remove icon shows only in edit mode and only on unlocked items.
        if (canMove) {
            if (!"1".equals(info.getActivity())) {
                holder.change_iv.setVisibility(View.VISIBLE);
            }  else {
                holder.change_iv.setVisibility(View.GONE);
            }
        } else {
            holder.change_iv.setVisibility(View.GONE);
        }
        // No lock check is needed here, because the icon is visible only for unlocked items in
        // edit mode.
        holder.change_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.remove(info, 1);
                infos.remove(info);
                notifyDataSetChanged();
            }
        });
        // Returning false leaves the event unconsumed, so the click listener above still fires
        // after a touch-down starts a drag.
        if (!"1".equals(info.getActivity())) {
            holder.category_name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        if (canMove) {
                            startDragListener.onStartDrag(holder);
                        }
                    }
                    return false;
                }
            });
        } else {
            // A no-op listener replaces any drag listener that a recycled holder kept from an
            // unlocked item.
            holder.category_name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop onto a locked item is ignored, so locked items keep their positions.
        if (!"1".equals(infos.get(toPosition).getActivity())) {
            // Adjacent swaps move one item and shift the rest. Moving 1 to 3 swaps (1,2) and then
            // (2,3), so the item at 1 ends at 3 and the old items 2 and 3 move up to 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(infos, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(infos, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public class CategoryChangeHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView category_name;
        private ImageView change_iv;
        public CategoryChangeHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            change_iv = (ImageView) itemView.findViewById(R.id.change_iv);
        }
        @Override
        public void onItemSelected(Context context) {
        }

        @Override
        public void onItemClear(Context context) {
        }
    }
}
