/*
 * Renders one mixed list from cabbageLists, where an entry with an empty id becomes a category
 * block and any other entry becomes a product card. A category block looks up categorySons by the
 * entry's index. It shows the title, a two-column grid of subcategories through
 * MainRecommendInnerAdapter, and a link that opens NewCabbageListActivity for the whole category.
 * A product card shows the image, current and struck-through old price, sales count and shop name,
 * and forwards taps to the listener with the position. Both kinds get left or right margins by
 * position parity.
 */
package com.telvora.joyonetone.activities.main.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.NewCabbageListActivity;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.activities.main.model.CategorySon;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

/**
 * 主页显示的recyclerview的adapter
 */
public class MainRecommendAdapter extends RecyclerView.Adapter<MainRecommendAdapter.CabbageHolder> {
    private List<CabbageList> cabbageLists;
    private List<CategorySon> categorySons;
    /**
     * When exactly "true", every holder hides its cart icon; any other value, null included,
     * leaves the icon as the layout sets it.
     */
    private String isVisibleCar;
    private OnRecycleItemClickListener listener;
    /**
     * Margin sets for even (left) and odd (right) positions, rebuilt on each onCreateViewHolder
     * and shared by all holders.
     */
    LinearLayout.LayoutParams left_params;
    LinearLayout.LayoutParams right_params;
    /**
     * Layout params given to every product thumbnail when its holder is built.
     */
    private LinearLayout.LayoutParams params;
    private BaseActivity activity;
    /**
     * Replaced on each category bind, since one LayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    private GridLayoutManager manager;
    /**
     * Scratch value overwritten on every category bind; click handlers use a captured copy.
     */
    private String is_creative_gifts;

    public MainRecommendAdapter(BaseActivity activity, LinearLayout.LayoutParams params, List<CabbageList> cabbageLists, List<CategorySon> categorySons, String isVisibleCar, OnRecycleItemClickListener listener) {
        this.listener = listener;
        this.cabbageLists = cabbageLists;
        this.isVisibleCar = isVisibleCar;
        this.params = params;
        this.categorySons = categorySons;
        this.activity = activity;
    }

    @Override
    public CabbageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 is a product card and any other value a category block, as getItemViewType
        // decides.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cabbage_list_item_vertical, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_item, parent, false);
        }
        final CabbageHolder holder = new CabbageHolder(view);
        // Margins are in pixels. The left cell gets 20 on its outer edge and 10 inside, and the
        // right cell the reverse, so two neighbours sit 10 + 10 = 20 apart, matching the outer
        // edges.
        left_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        left_params.setMargins(20, 10, 10, 10);
        right_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        right_params.setMargins(10, 10, 20, 10);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so an entry with no id becomes a category
        // block (type 1).
        return TextUtils.isEmpty(cabbageLists.get(position).getId()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final CabbageHolder holder, final int position) {
        final CabbageList cabbageList = cabbageLists.get(position);
        // Position 4 is even and takes left_params, while position 5 takes right_params. This runs
        // for both view types, so both layouts need a line_check view.
        if (position % 2 == 0) {
            holder.line_check.setLayoutParams(left_params);
        } else {
            holder.line_check.setLayoutParams(right_params);
        }
        if (TextUtils.isEmpty(cabbageList.getId())) {
            // index points into categorySons, not into cabbageLists: an entry with index 2 shows
            // categorySons.get(2), so the two lists must be built to match.
            final int index = cabbageList.getIndex();
            holder.category_title.setText(categorySons.get(index).getTitle());
            // Each block gets a fresh manager because the holder's inner RecyclerView cannot share
            // one that is already attached elsewhere.
            manager = new GridLayoutManager(activity, 2);
            holder.main_category_item_recycle.setLayoutManager(manager);

            // Only the exact title 创意礼物 gives "true"; the flag goes both to the inner adapter and
            // into the check-all extras.
            if ("创意礼物".equals(categorySons.get(index).getTitle())) {
                is_creative_gifts = "true";
            } else {
                is_creative_gifts = "false";
            }
            MainRecommendInnerAdapter mainRecommendInnerAdapter = new MainRecommendInnerAdapter(categorySons.get(index).getSon(), activity, categorySons.get(index).getCategory_id(), categorySons.get(index).getTitle(), is_creative_gifts);
            holder.main_category_item_recycle.setAdapter(mainRecommendInnerAdapter);
            final String gifts = is_creative_gifts;// 点击时字段已是最后绑定的分类块的值
            holder.check_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keys and values pair up by index. The parent category id is sent as both
                    // parent_id and category, so the list opens on the whole parent category.
                    activity.startActivity(activity, NewCabbageListActivity.class,
                            new String[]{"function_title", "parent_id", "category", "is_creative_gifts"},
                            new String[]{categorySons.get(index).getTitle(), categorySons.get(index).getCategory_id(), categorySons.get(index).getCategory_id(), gifts});
                }
            });
        } else {
            // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves
            // bitmap memory for these thumbnails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // With no picture path the placeholder is set directly and no load starts.
            if (TextUtils.isEmpty(cabbageList.getLit_pic())) {
                holder.thumbnail_iv.setImageResource(R.mipmap.ic_loading_little);
            } else {
                // The URL is the image host plus "/upload" plus lit_pic, so a lit_pic of "/a.jpg"
                // loads <host>/upload/a.jpg. The placeholder shows while loading and again on
                // failure.
                ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.img_host) + "/upload" + cabbageList.getLit_pic(), holder.thumbnail_iv, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ImageView) view).setImageResource(R.mipmap.ic_loading_little);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((ImageView) view).setImageResource(R.mipmap.ic_loading_little);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            holder.commodity_title.setText(cabbageList.getTitle());
            // Prices are shown as the model returns them, only prefixed with ￥.
            holder.commodity_new_money.setText("￥" + cabbageList.getA_price());
            holder.commodity_old_money.setText("￥" + cabbageList.getO_price());
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            holder.commodity_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.commodity_sold.setText("已售" + cabbageList.getSales_volume() + "件");
            holder.from_img.setText(cabbageList.getShop_name());
            holder.line_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, and the listener receives the
                    // card's line_check view along with it.
                    listener.onItemClick(holder.line_check, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per cabbageLists entry, with category blocks and product cards counted alike.
        return cabbageLists.size();
    }

    /**
     * One holder class serves both layouts. Views absent from the inflated layout stay null, which
     * is why the thumbnail and cart icon are null-checked.
     */
    public class CabbageHolder extends RecyclerView.ViewHolder {
        private RecyclerView main_category_item_recycle;
        private TextView category_title;
        //动态设置
        private LinearLayout line_check;
        private TextView check_all;
        private ImageView thumbnail_iv;
        private TextView commodity_title;
        private TextView commodity_new_money;
        private TextView commodity_old_money;
        private TextView commodity_sold;
        private TextView from_img;
        private ImageView add_to_car_iv;


        public CabbageHolder(View itemView) {
            super(itemView);
            line_check = (LinearLayout) itemView.findViewById(R.id.line_check);
            main_category_item_recycle = (RecyclerView) itemView.findViewById(R.id.main_category_item_recycle);
            thumbnail_iv = (ImageView) itemView.findViewById(R.id.thumbnail_iv);
            commodity_new_money = (TextView) itemView.findViewById(R.id.commodity_new_money);
            check_all = (TextView) itemView.findViewById(R.id.check_all);
            category_title = (TextView) itemView.findViewById(R.id.category_title);

            commodity_old_money = (TextView) itemView.findViewById(R.id.commodity_old_money);
            commodity_title = (TextView) itemView.findViewById(R.id.commodity_title);
            commodity_sold = (TextView) itemView.findViewById(R.id.commodity_sold);
            from_img = (TextView) itemView.findViewById(R.id.from_img);
            add_to_car_iv = (ImageView) itemView.findViewById(R.id.add_to_car_iv);

            if (thumbnail_iv != null) {
                thumbnail_iv.setLayoutParams(params);
                thumbnail_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Reads the outer adapter's isVisibleCar once, when the holder is created.
            if ("true".equals(isVisibleCar)) {
                if (add_to_car_iv != null) {
                    add_to_car_iv.setVisibility(View.GONE);
                }
            }
        }
    }
}
