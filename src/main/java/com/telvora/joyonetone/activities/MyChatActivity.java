/*
 * Comment-notice list: TotalMessageActivity with notice type "comment" and its own title.
 */
package com.telvora.joyonetone.activities;

import android.widget.TextView;

import com.telvora.joyonetone.activities.leavemessage.TotalMessageActivity;

/**
 * 我的评论:别人对我的评论的通知。
 */
public class MyChatActivity extends TotalMessageActivity {

    @Override
    protected String noticeType() {
        return "comment";
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("评论");
    }
}
