/*
 * A RecyclerView adapter draws a list of logistics traces as a vertical timeline, with each row
 * showing the trace's station text and time. The row at index 0 is highlighted in red with the
 * point_new icon, and every other row is gray with point_old. The connecting line is hidden on the
 * last row only.
 */
package com.telvora.joyonetone.adapter.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.model.Traces;
import com.telvora.joyonetone.base.TApplication;

import java.util.List;

public class LogisticsInformationAdapter extends RecyclerView.Adapter<LogisticsInformationAdapter.LogisticsInformationHolder> {

    private List<Traces>traces;

    public LogisticsInformationAdapter(List<Traces> traces) {
        this.traces = traces;
    }

    @Override
    public LogisticsInformationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logistics_information_item, parent, false);
        return new LogisticsInformationHolder(view);
    }

    @Override
    public void onBindViewHolder(LogisticsInformationHolder holder, int position) {
        Traces info = traces.get(position);
        // Both branches set the colors and the icon because holders are recycled: a holder first
        // bound at position 0 and reused further down would otherwise stay red.
        if (position == 0 ) {
            // 第一条数据
            holder.name_logistics.setTextColor(TApplication.getContext().getResources().getColor(R.color.red_color));
            holder.logistics_time.setTextColor(TApplication.getContext().getResources().getColor(R.color.red_color));
            holder.line_tip.setVisibility(View.GONE);
            holder.point_state.setImageResource(R.mipmap.point_new);
        }else {
            holder.name_logistics.setTextColor(TApplication.getContext().getResources().getColor(R.color.color_gray));
            holder.logistics_time.setTextColor(TApplication.getContext().getResources().getColor(R.color.color_gray));
            holder.point_state.setImageResource(R.mipmap.point_old);
        }
        // This check runs after the branch above and overrides its GONE, so only the last row
        // loses the line. With three traces, rows 0 and 1 show it and row 2 hides it; a single
        // trace is both first and last.
        if (position == (traces.size() - 1)) {
            holder.line_tip.setVisibility(View.GONE);
        }else {
            holder.line_tip.setVisibility(View.VISIBLE);
        }

        holder.name_logistics.setText(info.getAcceptStation());
        holder.logistics_time.setText(info.getAcceptTime());
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    public class LogisticsInformationHolder extends RecyclerView.ViewHolder{

        private View line_tip;
        private ImageView point_state;
        private TextView name_logistics, logistics_time;

        public LogisticsInformationHolder(View itemView) {
            super(itemView);

            line_tip = itemView.findViewById(R.id.line_tip);
            point_state = (ImageView)itemView.findViewById(R.id.point_state);
            name_logistics = (TextView)itemView.findViewById(R.id.name_logistics);
            logistics_time = (TextView)itemView.findViewById(R.id.logistics_time);
        }

    }
}
