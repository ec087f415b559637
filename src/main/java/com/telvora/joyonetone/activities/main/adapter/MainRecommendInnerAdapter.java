/*
 * Lists the subcategories of one home category as tappable names. Each tap opens
 * NewCabbageListActivity with the subcategory title, the parent category id, the subcategory's own
 * id and the creative-gift flag. MainRecommendAdapter fixes these values when it builds this
 * adapter for a block.
 */
package com.telvora.joyonetone.activities.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.NewCabbageListActivity;
import com.telvora.joyonetone.activities.main.model.CategoryInfo;
import com.telvora.joyonetone.base.BaseActivity;

import java.util.List;

/**
 * 首页category的下层分类
 */
public class MainRecommendInnerAdapter extends RecyclerView.Adapter<MainRecommendInnerAdapter.CabbageInnerHolder> {
    private BaseActivity activity;
    private List<CategoryInfo> categoryInfos;
    private String parent_id;
    private String category_title;
    private String is_creative_gifts;

    /**
     * parent_id, category_title and is_creative_gifts stay fixed for the adapter's lifetime; a new
     * instance is built on each category bind.
     */
    public MainRecommendInnerAdapter(List<CategoryInfo> categoryInfos, BaseActivity activity, String parent_id, String category_title, String is_creative_gifts) {
        this.activity = activity;
        this.categoryInfos = categoryInfos;
        this.parent_id = parent_id;
        this.category_title = category_title;
        this.is_creative_gifts = is_creative_gifts;
    }

    @Override
    public CabbageInnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_inner_item, parent, false);
        return new CabbageInnerHolder(view);
    }

    @Override
    public void onBindViewHolder(CabbageInnerHolder holder, int position) {
        // Final so the click handler opens the entry bound here.
        final CategoryInfo info = categoryInfos.get(position);
        holder.category_name.setText(info.getTitle());
        holder.category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the check-all link, category carries the subcategory id here, while
                // parent_id stays the parent's id.
                activity.startActivity(activity, NewCabbageListActivity.class,
                        new String[]{"function_title", "parent_id", "category", "is_creative_gifts"},
                        new String[]{info.getTitle(), parent_id, info.getCategory_id(), is_creative_gifts});
            }
        });
    }

    @Override
    public int getItemCount() {
        // categoryInfos must not be null; an empty list shows no cells.
        return categoryInfos.size();
    }

    public class CabbageInnerHolder extends RecyclerView.ViewHolder {
        private TextView category_name;

        public CabbageInnerHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
        }
    }
}
