/*
 * Shows a grid of emoji images, where each cell is a square ImageView sized to one seventh of the
 * value from AllUtils.getDisplayMetrics. A tap passes the view and its position to the listener,
 * which maps the position back to chatEmojis. One LayoutParams object is built once and shared by
 * every holder.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.ChatEmoji;

import java.util.List;

/**
 * @desc : 表情列表的Adapter
 */

public class EnjoyAdapter extends RecyclerView.Adapter<EnjoyAdapter.EnjoyHolder>{

    private List<ChatEmoji> chatEmojis;
    private OnRecycleItemClickListener listener;
    private LinearLayout.LayoutParams params;

    public EnjoyAdapter(List<ChatEmoji> chatEmojis,OnRecycleItemClickListener listener) {
        this.chatEmojis = chatEmojis;
        // For example, a value of 1080 gives 154-pixel cells, since 1080 / 7 is 154 in integer
        // division, with 10-pixel margins on each side.
        int width = AllUtils.getDisplayMetrics();
        params = new LinearLayout.LayoutParams(width / 7, width / 7);
        params.setMargins(10, 10, 10, 10);
        this.listener = listener;
    }

    @Override
    public EnjoyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emjoy_item, parent, false);
        return new EnjoyHolder(view);
    }

    @Override
    public void onBindViewHolder(EnjoyHolder holder, final int position) {

        // Each ChatEmoji's id is used directly as a drawable resource id.
        int res_id = chatEmojis.get(position).getId();
        holder.imageView.setImageResource(res_id);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chatEmojis.size();
    }

    public class EnjoyHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;

        public EnjoyHolder(View itemView) {
            super(itemView);

            // The inflated root itself is the ImageView; it gets the shared size and an "enjoy"
            // tag that travels with the view passed to onItemClick.
            imageView = (ImageView) itemView;
            imageView.setLayoutParams(params);
            imageView.setTag("enjoy");
        }
    }
}
