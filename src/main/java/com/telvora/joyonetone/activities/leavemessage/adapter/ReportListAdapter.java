/*
 * Shows report entries in a RecyclerView, one report_list_item row per entry displaying the
 * entry's note, and passes taps on the row's detail view to the supplied listener with the row
 * position.
 */
package com.telvora.joyonetone.activities.leavemessage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.leavemessage.model.ReportRoot;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ReportListHolder> {
    private List<ReportRoot.ReportInfo> infos;
    private OnRecycleItemClickListener listener;

    public ReportListAdapter(List<ReportRoot.ReportInfo> infos, OnRecycleItemClickListener listener) {
        this.infos = infos;
        this.listener = listener;
    }

    @Override
    public ReportListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_item, parent, false);
        return new ReportListHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportListHolder holder, int position) {
        // Copied into a final local so the anonymous click listener can capture it; it holds the
        // position at bind time.
        final int index = position;
        ReportRoot.ReportInfo reportInfo = infos.get(position);
        holder.description.setText(reportInfo.getNote());

        // Only the check_detail view is wired; taps elsewhere on the row are not passed to the
        // listener.
        holder.check_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, index);
            }
        });

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Caches the description and detail views found once per inflated row.
     */
    public class ReportListHolder extends RecyclerView.ViewHolder {
        private TextView description;
        private View check_detail;

        public ReportListHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
            check_detail = itemView.findViewById(R.id.check_detail);
        }
    }
}
