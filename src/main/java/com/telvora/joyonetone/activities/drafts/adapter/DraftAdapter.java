/*
 * Lists draft titles, with a delete control on each row shown only while edit mode is on. The key
 * list is shared with the caller and is changed here. A delete removes the key, deletes the stored
 * draft through DraftUtil and refreshes, then reports the click with the old position. The caller
 * can tell a delete from opening a draft by the view's "del_draft" tag.
 */
package com.telvora.joyonetone.activities.drafts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.draft.DraftUtil;

import java.util.List;

/**
 * 草稿标题列表;编辑状态下每行显示删除(tag "del_draft"),删除后再通知监听者。
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    private List<String> keys;
    private OnRecycleItemClickListener listener;
    private boolean is_edit;

    public DraftAdapter(List<String> keys, OnRecycleItemClickListener listener) {
        this.keys = keys;
        this.listener = listener;
    }

    /**
     * Toggling edit mode rebinds every row, so the delete controls appear or disappear together.
     */
    public void setIs_edit(boolean is_edit) {
        this.is_edit = is_edit;
        notifyDataSetChanged();
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DraftHolder holder, int position) {
        holder.draft_title.setText(keys.get(position));
        holder.draft_del.setVisibility(is_edit ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position rather than the one captured
                // at bind time, which deletions may have shifted.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.draft_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keys.remove returns the removed title, and that title is the key handed to
                // DraftUtil.delKey.
                int position = holder.getAdapterPosition();
                DraftUtil.delKey(keys.remove(position));
                notifyDataSetChanged();
                // The listener runs after removal, so position is the index the deleted item had,
                // not an index of a live entry in keys.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    class DraftHolder extends RecyclerView.ViewHolder {
        private TextView draft_title, draft_del;

        DraftHolder(View itemView) {
            super(itemView);
            draft_title = (TextView) itemView.findViewById(R.id.draft_title);
            draft_del = (TextView) itemView.findViewById(R.id.draft_del);
            // The tag lets a shared click listener tell the delete view apart from a click on the
            // row itself.
            draft_del.setTag("del_draft");
        }
    }
}
