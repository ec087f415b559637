package com.telvora.joyonetone.fragment.main.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.fragment.main.main.model.SearchUserRoot;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.CircleImageView;

import java.util.List;

/**
 * Adapter for user search results. Each row shows an avatar, a user name and a delete control
 * whose visibility is shared by every row.
 */
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.SearchUserHolder> {

    /**
     * The caller's list is held directly and getItemCount reads its size on each call, so changes
     * to it show only after a notify call.
     */
    private List<SearchUserRoot.SearchUserData.SearchUserInfo> infos;
    private OnRecycleItemClickListener listener;
    private boolean edit_visibility;
    private BaseActivity activity;

    public SearchUserAdapter(List<SearchUserRoot.SearchUserData.SearchUserInfo> infos, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.infos = infos;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public SearchUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false);
        return new SearchUserHolder(view);
    }

    /**
     * Switches the delete control on every row at once. notifyDataSetChanged rebinds the visible
     * rows so the new setting shows right away.
     */
    public void setEditVisibility(boolean visibility) {
        this.edit_visibility = visibility;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchUserHolder holder, final int position) {
        SearchUserRoot.SearchUserData.SearchUserInfo info = infos.get(position);
        String avatar = info.getAvatar();
        // Both branches are set because holders are recycled; otherwise a reused row would keep
        // the previous row's visibility.
        if (edit_visibility)
            holder.del_collection.setVisibility(View.VISIBLE);
        else
            holder.del_collection.setVisibility(View.GONE);
        // The delete control and the whole row report to the same listener with the same position;
        // the listener tells them apart by the view passed in.
        holder.del_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // Memory and disc caching let a row reuse an avatar that is already loaded when it is
        // bound again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

        // A null or empty avatar URL shows the bundled default picture without calling the image
        // loader.
        if (TextUtils.isEmpty(avatar)) {
            holder.user_pic.setImageResource(R.mipmap.iv_header_default);
        } else
            ImageLoader.getInstance().displayImage(avatar, holder.user_pic, options);
        holder.user_name.setText(info.getUsername());
        holder.check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public class SearchUserHolder extends RecyclerView.ViewHolder {
        private CircleImageView user_pic;
        private TextView user_name, del_collection;
        private LinearLayout check_all;

        public SearchUserHolder(View itemView) {
            super(itemView);
            user_pic = (CircleImageView) itemView.findViewById(R.id.user_pic);
            check_all = (LinearLayout) itemView.findViewById(R.id.check_all);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            del_collection = (TextView) itemView.findViewById(R.id.del_collection);
        }
    }
}
