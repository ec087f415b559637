/*
 * Shows an editable post as a RecyclerView in which every list entry but the last becomes a block
 * row, and the last position becomes a bottom row of add buttons. A block row shows the entry's
 * body text, styled from its font size, weight and color fields. It can also show an image or
 * video thumbnail, loaded through Glide from a URL or a local file, and an EditText caption.
 * Caption edits reach the hosting activity through SaveEditListener, using the row position kept
 * in the EditText's tag. Clicks go to OnRecycleItemClickListener with their position, and the sort
 * handle starts a drag through OnStartDragListener. The adapter keeps the caller's list and
 * changes it in place when rows are deleted or moved.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.ItemTouchHelperAdapter;
import com.telvora.joyonetone.view.recycleview.ItemTouchHelperViewHolder;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 贴子编辑适配器
 */
public class InvitationEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{

    /**
     * Caller-owned list, changed in place by delItem and onItemMove. Its last element is bound as
     * the bottom row, so that element's fields are never shown.
     */
    private List<InvitationUploadRoot.InvitationUploadData> datas;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;
    private OnStartDragListener startDragListener;

    public InvitationEditAdapter(List<InvitationUploadRoot.InvitationUploadData> datas, BaseActivity activity, OnStartDragListener startDragListener, OnRecycleItemClickListener listener) {
        this.datas = datas;
        this.activity = activity;
        this.listener = listener;
        this.startDragListener = startDragListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // getItemViewType returns 0 only for the last position, so exactly one bottom row is
        // inflated per binding pass.
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_invitation_bottom_item, parent, false);
            holder = new BottomHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.release_item, parent, false);
            holder = new InvitationEditHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof  InvitationEditHolder){
            setItemContent((InvitationEditHolder) holder, position);
        }else{
            setBottom((BottomHolder) holder, position);
        }

    }

    /**
     * All four buttons report the same position, the last index, so the listener has to tell them
     * apart by the clicked view.
     */
    private void setBottom(BottomHolder holder, final int position) {

        holder.image_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        holder.text_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        holder.video_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        holder.photo_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 entries, positions 0 to 2 are block rows (type 1) and position 3 is the
        // bottom row (type 0).
        return position == datas.size()-1 ? 0 : 1;
    }

    private void setItemContent(final InvitationEditHolder holder, final int position) {

        InvitationUploadRoot.InvitationUploadData data = datas.get(position);
        String type = data.getType();

        // With a link, body and description are joined, and the span runs from the first "["
        // through the first "]". For example, "see " + "[here]" puts "[" at 4 and "]" at 9, giving
        // span 4 to 10. LinkMovementMethod is needed so the span receives touches.
        if(TextUtils.isEmpty(data.getLink())){
            holder.body_tv.setText(data.getBody());
        }else{

            SpannableString info = new SpannableString(data.getBody() + data.getDescription());
            int firstStart = info.toString().indexOf("[");
            int firstEnd = info.toString().indexOf("]");

            info.setSpan(new Clickable(data.getLink()), firstStart, firstEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.body_tv.setText(info);
            holder.body_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // "1" gives 16sp and "0" gives 14sp. Any other value, including null, falls back to 12sp.
        if("1".equals(data.getFontsize())){
            holder.body_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }else if("0".equals(data.getFontsize())){
            holder.body_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }else{
            holder.body_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }

        // The paint keeps its fake-bold flag across recycled holders, so the flag is set in both
        // branches.
        if("1".equals(data.getFontweight())){
            holder.body_tv.getPaint().setFakeBoldText(true);
        }else{
            holder.body_tv.getPaint().setFakeBoldText(false);
        }

        if(!TextUtils.isEmpty(data.getColor())){
            // The color is stored without the '#', so "ff0000" becomes "#ff0000". Color.parseColor
            // throws IllegalArgumentException on a malformed value.
            holder.body_tv.setTextColor(Color.parseColor("#"+data.getColor()));
        }else{
            holder.body_tv.setTextColor(Color.parseColor("#000000"));
        }

        // Recycled holders keep their old visibility. Both views start hidden here and are shown
        // again only by the type cases that need them.
        if(holder.image_show.getVisibility() == View.VISIBLE){
            holder.image_show.setVisibility(View.GONE);
        }
        holder.iv_description.setVisibility(View.GONE);

        // The tag is set before setText so that the holder's watcher, added once when the holder
        // is made, reports the new position.
        holder.iv_description.setTag(position);
        // setText fires the holder's DescriptionWatcher, so every bind also calls SaveEdit with
        // this entry's current alt text.
        holder.iv_description.setText(data.getAlt());
        // A switch on a String throws NullPointerException if type is null. For a value other than
        // "0", "1" or "2", the image views keep whatever state the recycled holder had.
        switch (type){
            case "0":
                holder.iv_description.setVisibility(View.VISIBLE);
                holder.image_video.setVisibility(View.GONE);
                holder.image_iv.setVisibility(View.VISIBLE);
                // Even a null image goes through Glide with ic_no_pic as placeholder and error
                // image, which also replaces the picture left from the previous row.
                if(data.getImg() == null){
                    Glide.with(holder.image_iv.getContext()).load("")
                            .centerCrop()
                            .placeholder(R.mipmap.ic_no_pic)
                            .error(R.mipmap.ic_no_pic)
                            .into(holder.image_iv);
                }else{
                    if(data.getImg().contains("http://") || data.getImg().contains("https://")) {
                        Glide.with(holder.image_iv.getContext()).load(data.getImg())
                                .centerCrop()
                                .placeholder(R.mipmap.ic_no_pic)
                                .error(R.mipmap.ic_no_pic)
                                .into(holder.image_iv);
                    }else{
                        Glide.with(holder.image_iv.getContext()).load(new File(data.getImg()))
                                .centerCrop()
                                .placeholder(R.mipmap.ic_no_pic)
                                .error(R.mipmap.ic_no_pic)
                                .into(holder.image_iv);
                    }
                }
                break;
            case "1":
                holder.iv_description.setVisibility(View.VISIBLE);
                holder.image_iv.setVisibility(View.GONE);
                holder.image_video.setVisibility(View.VISIBLE);

                // image_show is shown only for type "1". It was hidden above, so rows of other
                // types never display it.
                holder.image_show.setVisibility(View.VISIBLE);
                if(data.getImg() == null){
                    Glide.with(holder.image_video.getContext()).load("")
                            .centerCrop()
                            .placeholder(R.mipmap.ic_no_pic)
                            .error(R.mipmap.ic_no_pic)
                            .into(holder.image_video);
                }else{
                    if(data.getImg().contains("http://") || data.getImg().contains("https://")) {
                        Glide.with(holder.image_video.getContext()).load(data.getImg())
                                .centerCrop()
                                .placeholder(R.mipmap.ic_no_pic)
                                .error(R.mipmap.ic_no_pic)
                                .into(holder.image_video);
                    }else{
                        Glide.with(holder.image_video.getContext()).load(new File(data.getImg()))
                                .centerCrop()
                                .placeholder(R.mipmap.ic_no_pic)
                                .error(R.mipmap.ic_no_pic)
                                .into(holder.image_video);
                    }
                }

                break;
            case "2":
                holder.image_video.setVisibility(View.GONE);
                holder.image_iv.setVisibility(View.VISIBLE);
                // Text blocks show a fixed logo with fitCenter instead of centerCrop, and their
                // caption field stays hidden.
                Glide.with(holder.image_iv.getContext()).load(R.mipmap.upload_text_logo).fitCenter()
                        .placeholder(R.mipmap.ic_no_pic)
                        .error(R.mipmap.ic_no_pic)
                        .into(holder.image_iv);
                break;
        }

        // The position is captured at bind time. delItem and onItemMove call notifyDataSetChanged,
        // which rebinds every row with fresh positions.
        holder.del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delItem(position);
            }
        });

        holder.body_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        // The drag starts on ACTION_DOWN, so no long press is needed. Returning false lets the
        // touch go on to normal handling.
        holder.change_sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN){
                    startDragListener.onStartDrag(holder);
                }
                return false;
            }
        });

    }

    /**
     * Removes the entry from the shared list, then rebinds every row so listeners and tags pick up
     * the shifted positions. For example, deleting position 1 of 5 makes the old position 2 become
     * 1.
     */
    public void delItem(int position){
        datas.remove(position);
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Adjacent swaps move one entry and shift the others by one. For example, moving 1 to 3 in
     * [A,B,C,D] runs swap(1,2) to give [A,C,B,D], then swap(2,3) to give [A,C,D,B].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(datas,i,i + 1);//交换两个位置的数据
            }
        } else {   //起始位置大于结束位置时，逐个向前交换
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas,i,i - 1);//交换两个位置的数据
            }
        }
        // notifyItemMoved drives the move animation. The following notifyDataSetChanged rebinds
        // rows so the captured positions and caption tags match the new order.
        notifyItemMoved(fromPosition, toPosition);//更新数据
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Holder for block rows. It meets ItemTouchHelperViewHolder with selection callbacks that do
     * nothing.
     */
    public class InvitationEditHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

        private ImageView del_iv, image_iv, image_video, image_show, change_sort;
        private TextView body_tv;
        private EditText iv_description;

        public InvitationEditHolder(View itemView) {
            super(itemView);
            del_iv = (ImageView) itemView.findViewById(R.id.del_iv);
            image_iv = (ImageView) itemView.findViewById(R.id.image_iv);
            body_tv = (TextView) itemView.findViewById(R.id.body_tv);
            iv_description = (EditText) itemView.findViewById(R.id.iv_description);
            image_video = (ImageView) itemView.findViewById(R.id.image_video);
            image_show = (ImageView) itemView.findViewById(R.id.image_show);
            change_sort = (ImageView) itemView.findViewById(R.id.change_sort);
            // One watcher is attached for the holder's whole life. It reads the position from the
            // tag when text changes, so it stays correct after the holder is rebound to another
            // row.
            iv_description.addTextChangedListener(new DescriptionWatcher(this));
        }

        @Override
        public void onItemSelected(Context context) {
        }

        @Override
        public void onItemClear(Context context) {
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        private ImageView image_logo, photo_logo, text_logo, video_logo;

        public BottomHolder(View itemView) {
            super(itemView);
            text_logo = (ImageView) itemView.findViewById(R.id.text_logo);
            image_logo = (ImageView) itemView.findViewById(R.id.image_logo);
            photo_logo = (ImageView) itemView.findViewById(R.id.photo_logo);
            video_logo = (ImageView) itemView.findViewById(R.id.video_logo);
        }
    }

    /**
     * Span over the bracketed part of a linked body. It is drawn in R.color.transparent_gray with
     * no underline.
     */
    class Clickable extends ClickableSpan {

        private String link_url;


        public Clickable(String link_url) {
            this.link_url = link_url;
        }


        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.transparent_gray));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Forwards the final text of a block's caption field to the hosting activity after each
     * change.
     */
    class DescriptionWatcher implements TextWatcher {

        private InvitationEditHolder mHolder;

        public DescriptionWatcher(InvitationEditHolder mHolder) {
            this.mHolder = mHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The activity passed to the constructor must implement SaveEditListener, or this cast
            // throws ClassCastException. The tag must hold an integer, as set in setItemContent,
            // for parseInt to succeed.
            SaveEditListener listener = (SaveEditListener) activity;
            if (editable != null) {
                listener.SaveEdit(Integer.parseInt(mHolder.iv_description.getTag().toString()), editable.toString());
            }
        }
    }

    /**
     * Implemented by the hosting activity, which receives a row position and the full caption text
     * after every edit, including those caused by binding.
     */
    public interface SaveEditListener{
        void SaveEdit(int position, String content);
    }
}
