/*
 * A RecyclerView adapter that fills make_up_mast_item rows from SkinCustomInfo entries. Each row
 * shows a title and, when an image path exists, a rounded picture loaded through Universal Image
 * Loader. Tapping a row's check view reports the adapter's fixed which value together with the row
 * position to OnMakeUpMastClickListener.
 */
package com.telvora.joyonetone.activities.mainFunction.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.mainFunction.model.SkinCustomInfo;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.util.List;

public class MakeUpMastAdapter extends RecyclerView.Adapter<MakeUpMastAdapter.MakeUpMastHolder> {

    private List<SkinCustomInfo> infoList;
    private OnMakeUpMastClickListener listener;
    /**
     * Fixed at construction and sent with every click, so a listener shared by several adapters
     * receives it alongside the position.
     */
    private int which;

    public MakeUpMastAdapter(List<SkinCustomInfo> infoList, int which, OnMakeUpMastClickListener listener) {
        this.infoList = infoList;
        this.which = which;
        this.listener = listener;
    }

    @Override
    public MakeUpMastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.make_up_mast_item, parent, false);
        return new MakeUpMastHolder(view);
    }

    @Override
    public void onBindViewHolder(MakeUpMastHolder holder, final int position) {
        // The options are rebuilt on every bind; images are cached in memory and on disk, with
        // corners rounded by 15 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(15))
                .build();

        // The logo takes precedence over img. The URL is the images host followed by "/upload" and
        // the raw path: a path "/a.png" gives host + "/upload/a.png". When both paths are empty
        // the picture is set to GONE, so a recycled row does not keep an old image visible.
        if(!TextUtils.isEmpty(infoList.get(position).getLogo())){
            holder.mast_up_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload"+infoList.get(position).getLogo(),holder.mast_up_pic,options);
        }else if(!TextUtils.isEmpty(infoList.get(position).getImg())){
            holder.mast_up_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload"+infoList.get(position).getImg(),holder.mast_up_pic,options);
        }else{
            holder.mast_up_pic.setVisibility(View.GONE);
        }
        holder.master_title.setText(infoList.get(position).getTitle());

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound, not one re-read at click
                // time.
                listener.onMastClick(which,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public class MakeUpMastHolder extends RecyclerView.ViewHolder{
        private ImageView mast_up_pic;
        private TextView master_title;
        private View check;

        public MakeUpMastHolder(View itemView) {
            super(itemView);
            mast_up_pic = (ImageView) itemView.findViewById(R.id.mast_up_pic);
            master_title = (TextView) itemView.findViewById(R.id.master_title);
            check = itemView.findViewById(R.id.check);
        }
    }

    public interface OnMakeUpMastClickListener{
        void onMastClick(int which,int position);
    }
}
