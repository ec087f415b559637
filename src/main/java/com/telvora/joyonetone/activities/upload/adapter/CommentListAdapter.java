/*
 * Binds chat comments for an invitation. Each comment gets its avatar loaded from the server's
 * /upload path, the user name, an elapsed-time label in Chinese units, and the message with
 * emoticon codes converted by FaceConversionUtil. A comment with an author is shown as a reply
 * "uname@author:message". Row clicks go to the supplied listener, and avatar clicks open the
 * user's detail screen.
 */
package com.telvora.joyonetone.activities.upload.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.PersonDetailActivity;
import com.telvora.joyonetone.activities.upload.model.InvitationCommentRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.FaceConversionUtil;
import com.telvora.joyonetone.view.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * @desc : 邀约聊天页面RecyclerView的Adapnter
 */

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentListHolder>{

    private List<InvitationCommentRoot.InvitationCommentData.InvitationCommentInfo> infos;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;

    public CommentListAdapter(List<InvitationCommentRoot.InvitationCommentData.InvitationCommentInfo> infos, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.infos = infos;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CommentListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_chat_item, parent, false);
        return new CommentListHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentListHolder holder, final int position) {

        final InvitationCommentRoot.InvitationCommentData.InvitationCommentInfo info = infos.get(position);

        // New options are built on each bind; they cache the avatar in memory and on disk, so
        // rebinding a row does not download it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The avatar value is appended to the host and "/upload" as is, so it is expected to start
        // with a path separator.
        ImageLoader.getInstance().displayImage(
                BaseNetDataBiz.getHost(R.string.app_server_host) + "/upload" + infos.get(position).getAvatar(), holder.author_iv, options);

        holder.user_name.setText(info.getUname());

        // Both values are in seconds: the current time is converted from milliseconds, and the
        // stored timestamp is parsed from a string with Long.valueOf.
        long now = new Date().getTime()/1000L;
        long elapsed = now - Long.valueOf(info.getTimestamp());

        // Months are counted as 30 days, i.e. 2,592,000 seconds; any elapsed time at least that
        // long shows months.
        int month = (int) (elapsed/60/60/24/30);
        if (month >= 1){
            holder.create_time.setText(month + "个月前");
        }else {

            // For example, 90,000 seconds is 0 months and then 1 day, so the label is "1天前".
            int day = (int) (elapsed/60/60/24);
            if (day >= 1 && day < 30){
                holder.create_time.setText(day + "天前");
            }else {

                // For example, 3,000 seconds is 0 days and 0 hours, so the label falls through to
                // minutes.
                int hour = (int) (elapsed/60/60);
                if (hour >= 1 && hour < 60){

                    holder.create_time.setText(hour + "小时前");
                }else {

                    // Continuing that example, 3,000 / 60 = 50, so the label is "50分钟前".
                    int minute = (int) (elapsed/60);
                    if ((minute < 60) & (minute >= 1)){
                        holder.create_time.setText(minute + "分钟前");
                    }else {
                        // Anything under a minute shows raw seconds, e.g. 45 gives "45秒前".
                        int second = (int) elapsed;
                        holder.create_time.setText(second + "秒前");
                    }
                }
            }
        }

        // With no author, the comment is a plain message and the quoted reply view stays hidden.
        if (TextUtils.isEmpty(info.getAuthor())){

            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(activity, info.getMessage());
            holder.content_replay.setVisibility(View.GONE);
            holder.content.setText(spannableString);
        }else {

            // A reply is written as "uname@author:message" and passed through the emoticon
            // converter as a single string.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(activity, info.getUname() + "@" + info.getAuthor() + ":" + info.getMessage());
            SpannableString spannable_replay = FaceConversionUtil.getInstace().getExpressionString(activity, info.getAuthor_message());
            // The quoted text of the original message is set on content_replay, but the view is
            // still hidden.
            holder.content_replay.setVisibility(View.GONE);
            holder.content.setText(spannableString);
            holder.content_replay.setText(spannable_replay);
        }

        // The whole row reports its bound position to the listener.
        holder.chat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });

        // Opens PersonDetailActivity through BaseActivity's helper, passing the commenter's uid
        // under "user_id".
        holder.author_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.startActivity(activity,PersonDetailActivity.class,"user_id",info.getUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public class CommentListHolder extends RecyclerView.ViewHolder{

        private LinearLayout chat_view;
        private CircleImageView author_iv;
        private TextView user_name,content,create_time,content_replay;


        public CommentListHolder(View itemView) {
            super(itemView);

            author_iv = (CircleImageView) itemView.findViewById(R.id.author_iv);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            content = (TextView) itemView.findViewById(R.id.content);
            create_time = (TextView) itemView.findViewById(R.id.create_time);
            content_replay = (TextView) itemView.findViewById(R.id.content_replay);
            chat_view = (LinearLayout) itemView.findViewById(R.id.chat_view);
        }
    }
}
