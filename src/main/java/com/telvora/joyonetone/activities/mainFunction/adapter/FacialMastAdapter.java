/*
 * A RecyclerView adapter for function_drop_item rows built from FunctionCategoryList entries. The
 * index field picks one of four modes. Each mode decides when a row is drawn as chosen (red text
 * with tips and choose shown) and what string the OnFunctionItemClick callback receives on tap.
 * Mode 0 compares titles with the single sort string and reports "title,desc_state,order_state".
 * Modes 1–3 look the row's quoted title or category id up in the ids list and report a key of the
 * same form. The five-argument constructor leaves ids null and index 0, so only mode 0 applies to
 * it.
 */
package com.telvora.joyonetone.activities.mainFunction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.mainFunction.model.FunctionCategoryList;
import com.telvora.joyonetone.base.BaseActivity;

import java.util.List;

public class FacialMastAdapter extends RecyclerView.Adapter<FacialMastAdapter.FunctionDropHolder>{
    private List<FunctionCategoryList> title;
    private OnFunctionItemClick listener;
    /**
     * is_sort is passed back unchanged to the listener in modes 1–3. is_attrVaue picks quoted
     * titles over category ids in mode 1.
     */
    private boolean is_sort,is_attrVaue;
    /**
     * Keys of chosen rows, matched by exact string equality: either single-quoted titles such as
     * "'Rose'" or category ids, depending on the mode.
     */
    private List<String> ids;
    private BaseActivity activity;
    private String sort;
    private int index;

    public FacialMastAdapter(List<FunctionCategoryList> title, boolean is_sort, List<String> ids, int index, boolean is_attrVaue,OnFunctionItemClick listener, BaseActivity activity) {
        this.title = title;
        this.listener = listener;
        this.is_sort = is_sort;
        this.ids = ids;
        this.index = index;
        this.activity = activity;
        this.is_attrVaue = is_attrVaue;
    }

    /**
     * Leaves ids and index unset, so index is 0 and binding reads only sort, never ids.
     */
    public FacialMastAdapter(List<FunctionCategoryList> title, boolean is_sort,  String sort,  OnFunctionItemClick listener, BaseActivity activity) {
        this.title = title;
        this.listener = listener;
        this.is_sort = is_sort;
        this.activity = activity;
        this.sort = sort;
    }

    @Override
    public FunctionDropHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.function_drop_item, parent, false);
        return new FunctionDropHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionDropHolder holder, final int position) {
        holder.title_name.setText(title.get(position).getTitle());
        // An index outside 0–3 matches no case, so a recycled row keeps whatever colours it was
        // last given.
        switch (index){
            case 0:
                // A null sort matches no title, so every row is shown as not chosen.
                if((title.get(position).getTitle()).equals(sort)){
                    setColorAndVisibility(holder,R.color.red_color,View.VISIBLE);
                }else{
                    setColorAndVisibility(holder,R.color.color_gray,View.INVISIBLE);
                }
                break;
            case 1:
                if(is_attrVaue){
                    // The title is trimmed and wrapped in single quotes before lookup: " Rose " is
                    // checked as "'Rose'".
                    if (ids.contains("'"+title.get(position).getTitle().trim()+"'")) {
                        setColorAndVisibility(holder,R.color.red_color,View.VISIBLE);
                    }else {
                        setColorAndVisibility(holder, R.color.color_gray,View.INVISIBLE);
                    }
                }else{
                    if(ids.contains(title.get(position).getCategory_id()))
                    {
                        setColorAndVisibility(holder,R.color.red_color, View.VISIBLE);
                    }else {
                        setColorAndVisibility(holder, R.color.color_gray,View.INVISIBLE);
                    }
                }
                break;
            case 2:
                if(ids.contains("'"+title.get(position).getTitle().toString().trim()+"'")) {
                    setColorAndVisibility(holder,R.color.red_color, View.VISIBLE);
                }else {
                    setColorAndVisibility(holder, R.color.color_gray, View.INVISIBLE);
                }
                break;

            case 3:
                if(ids.contains(title.get(position).getCategory_id()))
                {
                    setColorAndVisibility(holder,R.color.red_color, View.VISIBLE);
                }else {
                    setColorAndVisibility(holder, R.color.color_gray, View.INVISIBLE);
                }
                break;
        }
        // A new listener is set on every bind, replacing the one from the holder's previous row.
        // The position used is the one captured at bind time.
        holder.choose_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (index){
                    case 0:
                        String name =title.get(position).getTitle();
                        String desc =title.get(position).getDesc_state();
                        int order_state = title.get(position).getOrder_state();
                        // For example, title "Price", desc_state "asc" and order_state 2 give
                        // "Price,asc,2". A null desc_state appears as "null". Mode 0 always
                        // reports is_sort as true.
                        String title_sort =name +","+desc+","+order_state;
                        listener.onFunctionClick(title_sort,true,position);
                        break;
                    case 1:
                        if (is_attrVaue) {
                             listener.onFunctionClick("'" + title.get(position).getTitle() + "'", is_sort, position);
                        } else {
                             listener.onFunctionClick(title.get(position).getCategory_id(),is_sort,position);
                        }
                        break;
                    case 2:
                        listener.onFunctionClick("'" + title.get(position).getTitle().toString().trim() + "'",is_sort, position);
                        break;
                    case 3:
                        listener.onFunctionClick(title.get(position).getCategory_id(),is_sort, position);
                        break;

                }

            }
        });
    }

    /**
     * color is a resource id resolved through the activity. tips and choose share one visibility,
     * and INVISIBLE keeps their space so unchosen rows keep the same layout.
     */
    private void setColorAndVisibility(FunctionDropHolder holder,int color,int visibility){
        holder.title_name.setTextColor(activity.getResources().getColor(color));
        holder.tips.setVisibility(visibility);
        holder.choose.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return title.size();
    }


    public class FunctionDropHolder extends RecyclerView.ViewHolder{
        private TextView title_name;
        private View tips;
        private ImageView choose;
        private LinearLayout choose_line;

        public FunctionDropHolder(View itemView) {
            super(itemView);
            title_name = (TextView) itemView.findViewById(R.id.title_name);
            tips =  itemView.findViewById(R.id.tips);
            choose = (ImageView) itemView.findViewById(R.id.choose);
            choose_line = (LinearLayout) itemView.findViewById(R.id.choose_line);
        }
    }

    public interface OnFunctionItemClick{
        void onFunctionClick(String title,boolean is_sort,int currentPositon);
    }
}
