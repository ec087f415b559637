/*
 * Shows a row of square images loaded from URI strings into Fresco SimpleDraweeView items. The
 * constructor computes one side length from the int that AllUtils.getDisplayMetrics returns. Each
 * bind copies that size into fresh params and adds wider outer margins on the first and last
 * items.
 */
package com.telvora.joyonetone.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.tools.AllUtils;

import java.util.List;

public class SingleImageAdapter extends RecyclerView.Adapter<SingleImageAdapter.SingleImageHolder> {
    private List<String> img_url;
    private LinearLayout.LayoutParams params;
    private String uriPathTag;

    public class SingleImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;

        public SingleImageHolder(View view) {
            super(view);
            // The root view of R.layout.item_single_image is cast directly, so that layout's root
            // must be a SimpleDraweeView or this cast throws.
            this.imageView = (SimpleDraweeView) view;
        }
    }

    public SingleImageAdapter(List<String> list) {
        this.img_url = list;
        int width = AllUtils.getDisplayMetrics();
        // The side is the value divided by 3.3 and truncated. For example, 1080 / 3.3 = 327.27,
        // which gives 327 by 327 pixels.
        this.params = new LinearLayout.LayoutParams((int) (width / 3.3d), (int) (width / 3.3d));
    }

    @Override
    public SingleImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SingleImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_single_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SingleImageHolder singleImageHolder, int position) {
        String url = this.img_url.get(position);
        // each item gets its own params so the margins of one item don't change the others
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(this.params.width, this.params.height);
        // With a single item, position 0 is also the last, and this branch wins: left margin 30,
        // right margin 10.
        if (position == 0) {
            itemParams.setMargins(30, 3, 10, 10);
        } else if (position == this.img_url.size() - 1) {
            itemParams.setMargins(10, 3, 30, 10);
        } else {
            itemParams.setMargins(10, 3, 10, 10);
        }
        singleImageHolder.imageView.setLayoutParams(itemParams);
        singleImageHolder.imageView.setImageURI(Uri.parse(url));
    }

    @Override
    public int getItemCount() {
        return this.img_url.size();
    }
}
