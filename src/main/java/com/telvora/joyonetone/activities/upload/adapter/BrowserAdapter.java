/*
 * Renders a read-only preview list of uploaded content blocks, each one text, image or video
 * according to its type code. Every bind first hides the optional views and then shows only those
 * the block needs. This matters because holders are reused. A block can also carry a divider-line
 * key, which is drawn through a key-to-mipmap table built lazily on first use. The block also
 * carries a colour, a size code and a weight code for its text.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc : 内容预览列表的Adapter
 */

public class BrowserAdapter extends RecyclerView.Adapter<BrowserAdapter.BrowserHolder>{

    /**
     * Each entry is one block; the list is held by reference, not copied.
     */
    private List<InvitationUploadRoot.InvitationUploadData> datas;
    /**
     * Stays null until the first bind that needs a line key.
     */
    private Map<String,Integer> line_map;

    public BrowserAdapter(List<InvitationUploadRoot.InvitationUploadData> datas) {

        this.datas = datas;
    }

    @Override
    public BrowserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_item, parent, false);
        return new BrowserHolder(view);
    }

    /**
     * Uses the same keys and images as SetLineActivity, so a key picked there renders the same
     * divider here.
     */
    public void setLineTypes(){

        line_map = new HashMap<>();
        line_map.put("danShiXian_line",R.mipmap.single_line);
        line_map.put("shuanShiXian_line",R.mipmap.double_line);
        line_map.put("SanShiXian_line",R.mipmap.third_line);
        line_map.put("xuXian1_line",R.mipmap.bold_line);
        line_map.put("xuXian2_line",R.mipmap.bold_second_line);
        line_map.put("lingXing_line",R.mipmap.ling_line);
        line_map.put("hua_line",R.mipmap.ge_line);
        line_map.put("piaoChong_line",R.mipmap.chong_line);
        line_map.put("hu_line",R.mipmap.hu_line);
        line_map.put("xiGua_line",R.mipmap.gua_line);
    }

    @Override
    public void onBindViewHolder(BrowserHolder holder, int position) {

        InvitationUploadRoot.InvitationUploadData data = datas.get(position);

        // Reset on every bind because a recycled holder may still show views from its previous
        // block.
        holder.tv_title.setVisibility(View.GONE);
        holder.iv_image.setVisibility(View.GONE);
        holder.video.setVisibility(View.GONE);
        holder.iv_description.setVisibility(View.GONE);
        holder.video_description.setVisibility(View.GONE);

        String title = data.getBody();
        String image = data.getImg();
        String video = data.getVideo();
        String lineType = data.getLineType();
        String color = data.getColor();
        String alt = data.getAlt();
        String font = data.getFontsize();
        String weight = data.getFontweight();

        // Unlike the views reset above, iv_title is set in both branches, so it never carries over
        // from a recycled holder.
        if (!TextUtils.isEmpty(lineType)){
            holder.iv_title.setVisibility(View.VISIBLE);
            if (line_map == null){
                setLineTypes();
            }
            // The key must exist in line_map; the Integer is unboxed into the resource id.
            holder.iv_title.setImageResource(line_map.get(lineType));
        }else {
            holder.iv_title.setVisibility(View.GONE);
        }

        // The colour is stored without '#', e.g. "ff0000" becomes "#ff0000"; an empty colour falls
        // back to black.
        if (!TextUtils.isEmpty(color)){
            holder.tv_title.setTextColor(Color.parseColor("#"+color));
        }else {
            holder.tv_title.setTextColor(Color.parseColor("#000000"));
        }
        // Size code "1" gives 16sp and "0" gives 14sp; anything else, including null, gives 12sp.
        if ("1".equals(font)){
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }else if ("0".equals(font)){
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else{
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }

        // Type "2" is a text block, "0" is an image block, and any other value, including null, is
        // handled as video.
        if ("2".equals(data.getType())){

            holder.tv_title.setVisibility(View.VISIBLE);
            TextPaint tp = holder.tv_title.getPaint();
            if ("1".equals(weight)){
                tp.setFakeBoldText(true);
            }else {
                tp.setFakeBoldText(false);
            }
            holder.tv_title.setText(title);

        }else if ("0".equals(data.getType())){
            // The alt text is used as a caption under the image when one is present.
            if (!TextUtils.isEmpty(alt)){
                holder.iv_description.setVisibility(View.VISIBLE);
                holder.iv_description.setText(alt);
            }else {
                holder.iv_description.setVisibility(View.GONE);
            }
            // Full width with height following the picture; adjustViewBounds keeps the aspect
            // ratio, and the margins are in pixels.
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.iv_image.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,5,10,5);
            holder.iv_image.setLayoutParams(params);
            // The title is shown above an image only when it is non-empty; the bold flag is
            // applied to the view's own paint.
            if (!TextUtils.isEmpty(title)){
                holder.tv_title.setVisibility(View.VISIBLE);
                TextPaint tp = holder.tv_title.getPaint();
                if ("1".equals(weight)){
                    tp.setFakeBoldText(true);
                }else {
                    tp.setFakeBoldText(false);
                }
            }
            // Set even when empty; the view stays hidden in that case.
            holder.tv_title.setText(title);

            if (!image.contains("http://") && !image.contains("https://")) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(image), holder.iv_image);
            }else {
                ImageLoader.getInstance().displayImage(image, holder.iv_image);
            }

        }else {

            // The video branch mirrors the image branch: alt becomes a caption under the video.
            if (!TextUtils.isEmpty(alt)){
                holder.video_description.setVisibility(View.VISIBLE);
                holder.video_description.setText(alt);
            }else {
                holder.video_description.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)){
                holder.tv_title.setVisibility(View.VISIBLE);
                TextPaint tp = holder.tv_title.getPaint();
                if ("1".equals(weight)){
                    tp.setFakeBoldText(true);
                }else {
                    tp.setFakeBoldText(false);
                }
                holder.tv_title.setText(title);
            }
            if (!video.contains("http://")){
                holder.video.setVisibility(View.VISIBLE);
                holder.video.setVideoPath(video);
                holder.video.start();
            }

        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class BrowserHolder extends RecyclerView.ViewHolder{

        /**
         * iv_title shows the divider image; iv_description and video_description hold the captions
         * for images and videos.
         */
        private ImageView iv_image,iv_title;
        private TextView tv_title,iv_description,video_description;
        private VideoView video;

        public BrowserHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_description = (TextView) itemView.findViewById(R.id.iv_description);
            video_description = (TextView) itemView.findViewById(R.id.video_description);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
            video = (VideoView) itemView.findViewById(R.id.video);
        }
    }
}
