/*
 * Lists report reasons as rows of plain text, one per entry, each showing the entry's title. A tap
 * on a row goes to OnRecycleItemClickListener with that row's position.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.model.ReportRoot;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

/**
 * 举报适配器
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportHolder> {

    private List<ReportRoot.ReportData.ReportInfo> infos;
    private OnRecycleItemClickListener listener;


    public ReportAdapter(List<ReportRoot.ReportData.ReportInfo> infos, OnRecycleItemClickListener listener) {
        this.infos = infos;
        this.listener = listener;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_without, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportHolder holder, final int position) {
        // The position used by the click listener is captured here at bind time.
        holder.textView.setText(infos.get(position).getTitle());

        holder.textView.setOnClickListener(new View.OnClickListener() {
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

    public class ReportHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ReportHolder(View itemView) {
            super(itemView);
            // The root view of the item layout must itself be a TextView, since itemView is cast
            // directly. The tag "textView_report" lets the click listener recognize this view.
            textView = (TextView) itemView;
            textView.setTag("textView_report");
        }
    }
}
