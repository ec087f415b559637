/*
 * Binds a list of notice entries into a RecyclerView, one notice_item row per entry. Each row
 * shows the logged-in user's avatar from TApplication along with the entry's creation time and
 * body. A tap on a row's container is passed to the supplied listener together with the row
 * position.
 */
package com.telvora.joyonetone.activities.leavemessage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.leavemessage.model.NoticeRoot;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.CircleImageView;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show only after
     * the adapter is notified.
     */
    private List<NoticeRoot.NoticeData.NoticeInfo> infos;
    private OnRecycleItemClickListener listener;

    public NoticeAdapter(List<NoticeRoot.NoticeData.NoticeInfo> infos, OnRecycleItemClickListener listener) {
        this.infos = infos;
        this.listener = listener;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, final int position) {
        // Options are rebuilt on every bind; memory and disk caching let the same avatar URL be
        // reused across rows rather than fetched again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//内存缓存
                .cacheOnDisc(true)//磁盘缓存
                .build();
        // Every row shows the same avatar, taken from TApplication rather than from the notice
        // entry.
        ImageLoader.getInstance().displayImage(TApplication.user_avatar, holder.author_iv, options);
        holder.create_time.setText(infos.get(position).getCtime());
        holder.body_tv.setText(infos.get(position).getBody());

        // A new listener replaces the row's old one on each bind, and it keeps the position from
        // bind time, so it can be stale if items move without a rebind.
        holder.notice_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Looks up the four child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {
        private CircleImageView author_iv;
        private TextView create_time;
        private TextView body_tv;
        private LinearLayout notice_liner;

        public NoticeHolder(View itemView) {
            super(itemView);
            author_iv = itemView.findViewById(R.id.author_iv);
            create_time = itemView.findViewById(R.id.create_time);
            body_tv = itemView.findViewById(R.id.body_tv);
            notice_liner = itemView.findViewById(R.id.notice_liner);
        }
    }
}
