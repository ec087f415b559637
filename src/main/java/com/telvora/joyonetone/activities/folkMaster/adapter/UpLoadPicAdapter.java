/*
 * Shows the pictures chosen for upload, followed by a trailing add-picture entry, all drawn from
 * one list of strings. Every entry except the last gets a delete badge that removes it from the
 * shared list and rebinds everything. Only a tap on the last entry reaches the caller's listener.
 * The caller must keep the add-picture entry at the end of urls.
 */
package com.telvora.joyonetone.activities.folkMaster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class UpLoadPicAdapter extends RecyclerView.Adapter<UpLoadPicAdapter.UpLoadPicHolder> {
    private List<String> urls;
    private OnRecycleItemClickListener listener;
    public UpLoadPicAdapter(List<String> urls,OnRecycleItemClickListener listener) {
        this.listener = listener;
        this.urls = urls;
    }

    @Override
    public UpLoadPicHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_commondity_item,parent,false);
        return new UpLoadPicHolder(view);
    }

    @Override
    public void onBindViewHolder(UpLoadPicHolder holder, final int position) {

        final String url = urls.get(position);
        // the last item is the "add picture" entry and cannot be deleted
        if (position==getItemCount()-1) {
            // A recycled holder that was last before may still have its badge GONE, so the branch
            // below shows it again for normal entries.
            holder.commodity_del.setVisibility(View.GONE);
        }else if(holder.commodity_del.getVisibility()!=View.VISIBLE){
            holder.commodity_del.setVisibility(View.VISIBLE);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        if (position==urls.size()-1) {
            ImageLoader.getInstance().displayImage(url,holder.commodity_pic,options);
        }else {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(url), holder.commodity_pic, options);
        }
        holder.commodity_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed from the caller's own list, so the caller sees the shrink
                // too. notifyDataSetChanged then rebinds every row, so each listener captures its
                // new position.
                urls.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.commodity_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on picked pictures do nothing here. Only the add-picture entry, whose index
                // is size-1, reaches the listener.
                if (position==getItemCount()-1) {
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public class UpLoadPicHolder extends RecyclerView.ViewHolder {
        private ImageView commodity_pic;
        private ImageView commodity_del;
        public UpLoadPicHolder(View itemView) {
            super(itemView);

            commodity_pic = (ImageView) itemView.findViewById(R.id.commodity_pic);
            commodity_del = (ImageView) itemView.findViewById(R.id.commodity_del);
        }
    }
}
