/*
 * Shows saved posts with title, summary, date and an optional image, plus a delete button whose
 * visibility setDel_visibility switches for all rows at once. Both the row and the delete button
 * report clicks through the same listener with the clicked view and the position. The listener
 * must therefore tell the two apart by the view it receives.
 */
package com.telvora.joyonetone.activities.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.model.PostCollectionRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class PostCollectionAdapter extends RecyclerView.Adapter<PostCollectionAdapter.PostCollectionHolder> {
    private List<PostCollectionRoot.PostCollectionInfo> infos;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;
    /**
     * False by default, so delete buttons stay hidden until setDel_visibility(true) is called.
     */
    private boolean del_visibility;

    public PostCollectionAdapter(List<PostCollectionRoot.PostCollectionInfo> infos, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.infos = infos;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Rebinds every row, since the button visibility of each one changes.
     */
    public void setDel_visibility(boolean show) {
        this.del_visibility = show;
        notifyDataSetChanged();
    }

    @Override
    public PostCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_collection_item, parent, false);
        return new PostCollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(PostCollectionHolder holder, final int position) {
        PostCollectionRoot.PostCollectionInfo info = infos.get(position);
        // Built on every bind; caches each image both on disc and in memory.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)   //设置下载的图片是否缓存在内存中
                .build();
        holder.title.setText(info.getTitle());
        holder.content.setText(info.getSummary());
        // Keeps the first ten characters of ctime, which must be at least ten characters long or
        // substring throws StringIndexOutOfBoundsException.
        holder.c_time.setText(info.getCtime().substring(0, 10));
        // Both branches set visibility so a recycled row never keeps the previous row's state.
        if (del_visibility) {
            holder.del_collection.setVisibility(View.VISIBLE);
        } else {
            holder.del_collection.setVisibility(View.GONE);
        }
        holder.post_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // serialize is used directly as the image URI. When it is empty the image is hidden, and
        // both branches set visibility so recycled rows show correctly.
        if (TextUtils.isEmpty(info.getSerialize())) {
            holder.post_iv.setVisibility(View.GONE);
        } else {
            holder.post_iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getSerialize(), holder.post_iv, displayImageOptions);
        }
        //文章id
        holder.post_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, and v is the post_id row container.
                listener.onItemClick(v, position);
            }
        });
        //删除收藏
        holder.del_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same position as the row click; only the view passed differs.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // infos must not be null.
        return infos.size();
    }

    public class PostCollectionHolder extends RecyclerView.ViewHolder {
        private TextView title;
        //动态设置
        private TextView del_collection;
        private TextView c_time;
        private TextView content;
        private ImageView post_iv;
        private LinearLayout post_id;

        public PostCollectionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            del_collection = (TextView) itemView.findViewById(R.id.del_collection);
            c_time = (TextView) itemView.findViewById(R.id.c_time);
            content = (TextView) itemView.findViewById(R.id.content);
            post_id = (LinearLayout) itemView.findViewById(R.id.post_id);
            post_iv = (ImageView) itemView.findViewById(R.id.post_iv);
        }
    }
}
