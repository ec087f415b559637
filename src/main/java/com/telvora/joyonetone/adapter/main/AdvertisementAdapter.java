/*
 * Binds product cards, each with a title, a current price, a struck-through old price and a
 * picture, from a list of AdviertisementInfo. Text sizes and the strike-through flag are set again
 * on every bind, so recycled cards always look the same. Pictures load through the Universal Image
 * Loader singleton, with memory and disk caching. A tap on a card hands its position and the item
 * id back to the listener passed to the constructor.
 */
package com.telvora.joyonetone.adapter.main;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.model.AdviertisementInfo;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.util.List;

public class AdvertisementAdapter extends RecyclerView.Adapter<AdvertisementAdapter.AdvertisementHolder> {
    private List<AdviertisementInfo> infos;
    private OnAdverRecycleListener listener;

    public interface OnAdverRecycleListener {
        /**
         * Receives the adapter position together with the item's id, so the receiver does not need
         * its own copy of the list to find the tapped product.
         */
        void adverRecycleClick(int position, String id);
    }

    public class AdvertisementHolder extends RecyclerView.ViewHolder {
        private View commodity_detail;
        private ImageView commodity_pic;
        private TextView commodity_title;
        private TextView commodity_new_money;
        private TextView commodity_old_money;

        public AdvertisementHolder(View view) {
            super(view);
            this.commodity_detail = view.findViewById(R.id.commodity_detail);
            this.commodity_pic = (ImageView) view.findViewById(R.id.commodity_pic);
            this.commodity_title = (TextView) view.findViewById(R.id.commodity_title);
            this.commodity_new_money = (TextView) view.findViewById(R.id.commodity_new_money);
            this.commodity_old_money = (TextView) view.findViewById(R.id.commodity_old_money);
        }
    }

    public AdvertisementAdapter(OnAdverRecycleListener onAdverRecycleListener, List<AdviertisementInfo> list) {
        this.listener = onAdverRecycleListener;
        this.infos = list;
    }

    @Override
    public AdvertisementHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AdvertisementHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advertisement_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AdvertisementHolder advertisementHolder, final int position) {
        // The title is trimmed before display, so leading or trailing spaces from the data never
        // reach the card.
        advertisementHolder.commodity_title.setText(this.infos.get(position).getTitle().trim());
        // Prices are shown as returned by getA_price and getO_price with a yen sign in front, and
        // no formatting or rounding is applied here.
        advertisementHolder.commodity_new_money.setText("¥" + this.infos.get(position).getA_price());
        advertisementHolder.commodity_old_money.setText("¥" + this.infos.get(position).getO_price());
        // Strikes through the old price. setFlags replaces the paint's other flags rather than
        // adding to them.
        advertisementHolder.commodity_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        advertisementHolder.commodity_old_money.setTextSize(10.0f);
        advertisementHolder.commodity_title.setTextSize(13.0f);
        advertisementHolder.commodity_new_money.setTextSize(14.0f);
        // The options are rebuilt on every bind; they only switch on memory and disk caching and
        // set no placeholder image.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // No separator is added after "/upload", so each getLit_pic value must begin with its own
        // leading slash to form a valid path under the images host.
        imageLoader.displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + this.infos.get(position).getLit_pic(), advertisementHolder.commodity_pic, options);
        advertisementHolder.commodity_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up again when the tap happens, using the position captured at
                // bind time.
                AdvertisementAdapter.this.listener.adverRecycleClick(position, AdvertisementAdapter.this.infos.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }
}
