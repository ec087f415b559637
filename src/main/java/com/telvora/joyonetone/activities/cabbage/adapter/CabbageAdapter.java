/*
 * Binds CabbageList products into cabbage_ware_item rows: title, current and struck-through old
 * price, sales, shop and a thumbnail from the images host. The layout mode is fixed when each
 * holder is created. Type 0 resizes the picture with the caller's params; any other type turns the
 * row horizontal. Row taps go to the OnRecycleItemClickListener and cart-icon taps go to AddToCar,
 * both with the position captured at bind time.
 */
package com.telvora.joyonetone.activities.cabbage.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

/**
 * 商品列表: type 0 为双排格子(图片用 params 的大小), 1 为单排(图左字右); 点击购物车图标回调 AddToCar
 */
public class CabbageAdapter extends RecyclerView.Adapter<CabbageAdapter.CabbageHolder> {
    /**
     * Applied to each row's picture only when type is 0.
     */
    private LinearLayout.LayoutParams params;
    private int type;
    private List<CabbageList> cabbageLists;
    private OnRecycleItemClickListener listener;
    private AddToCar addToCar;
    /**
     * Shared by all rows: images are cached in memory and on disk, and ic_no_pic is shown when a
     * load fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .showImageOnFail(R.mipmap.ic_no_pic).build();

    /**
     * @param is_edit 调用方都传 "false"
     */
    public CabbageAdapter(LinearLayout.LayoutParams params, int type, List<CabbageList> cabbageLists, String is_edit,
                          OnRecycleItemClickListener listener, AddToCar addToCar) {
        this.params = params;
        this.type = type;
        this.cabbageLists = cabbageLists;
        this.listener = listener;
        this.addToCar = addToCar;
    }

    @Override
    public CabbageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cabbage_ware_item, parent, false);
        CabbageHolder holder = new CabbageHolder(view);
        // The mode is applied per created holder, not per bind, so type must not change while
        // holders already exist.
        if (type == 0) {
            holder.ware_pic.setLayoutParams(params);
        } else {
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CabbageHolder holder, final int position) {
        CabbageList item = cabbageLists.get(position);
        holder.ware_title.setText(item.getTitle());
        holder.ware_price.setText("￥" + item.getA_price());
        holder.ware_old_price.setText("￥" + item.getO_price());
        holder.ware_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.ware_sales.setText("已售" + item.getSales_volume());
        holder.ware_shop.setText(item.getShop_name());
        // The URL is the images host plus "/upload" plus lit_pic, e.g. "/p/1.jpg" gives
        // host/upload/p/1.jpg.
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + item.getLit_pic(), holder.ware_pic, options);
        // Listeners are replaced on each bind so that a recycled row reports its current position.
        // Both callbacks are called without a null check, so both must be supplied.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        holder.ware_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCar.clickToCar(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cabbageLists.size();
    }

    public class CabbageHolder extends RecyclerView.ViewHolder {
        private ImageView ware_pic, ware_car;
        private TextView ware_title, ware_price, ware_old_price, ware_sales, ware_shop;

        public CabbageHolder(View itemView) {
            super(itemView);
            ware_pic = (ImageView) itemView.findViewById(R.id.ware_pic);
            ware_car = (ImageView) itemView.findViewById(R.id.ware_car);
            ware_title = (TextView) itemView.findViewById(R.id.ware_title);
            ware_price = (TextView) itemView.findViewById(R.id.ware_price);
            ware_old_price = (TextView) itemView.findViewById(R.id.ware_old_price);
            ware_sales = (TextView) itemView.findViewById(R.id.ware_sales);
            ware_shop = (TextView) itemView.findViewById(R.id.ware_shop);
        }
    }

    /**
     * Called with the tapped cart icon and the row's position.
     */
    public interface AddToCar {
        void clickToCar(View view, int position);
    }
}
