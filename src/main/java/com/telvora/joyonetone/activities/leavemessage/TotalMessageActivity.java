/*
 * Loads the signed-in user's notices once in init and shows them in a vertical list, with a
 * progress view until the reply arrives. The request type comes from noticeType, which returns an
 * empty string here; a subclass can override it to ask for one kind of notice. onResponse appends
 * the parsed entries to the list the adapter already holds and toggles the empty-state text. A
 * failure only stops the progress view and shows a toast.
 */
package com.telvora.joyonetone.activities.leavemessage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.leavemessage.adapter.NoticeAdapter;
import com.telvora.joyonetone.activities.leavemessage.model.NoticeRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心:登录用户的全部通知,新的在前。打开即为已读,"我的"页的红点随之消失。
 */
public class TotalMessageActivity extends BaseActivity implements BaseNetDataBiz.RequestListener, OnRecycleItemClickListener {
    /**
     * The adapter is built over this same list, so entries added here appear after
     * notifyDataSetChanged.
     */
    private List<NoticeRoot.NoticeData.NoticeInfo> infos = new ArrayList<>();
    private RecyclerView notice_recycle;

    @Override
    public int getLayout() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        notice_recycle = (RecyclerView) findViewById(R.id.notice_recycle);
        notice_recycle.setLayoutManager(new LinearLayoutManager(this));
        notice_recycle.setAdapter(new NoticeAdapter(infos, this));
        // Progress is bound to the list view; onResponse and OnFailure both end it.
        setProgress(notice_recycle);
        // noticeType() is evaluated here during init, so an override must not rely on state set
        // later.
        new BaseNetDataBiz(this).getMainThread(new String[]{"app", "class", "sign", "token", "type"},
                new String[]{"system", "noticelist", "YOUR_MESSAGE_SIGN", TApplication.token, noticeType()}, "NOTICE_LIST");
    }

    /** 通知类型,空为全部 */
    protected String noticeType() {
        return "";
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("消息");
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        endProgress();
        NoticeRoot root = new Gson().fromJson(model.getJson(), NoticeRoot.class);
        // Entries are added only on status 0; any other status leaves the list as it was.
        if (root.getStatus() == 0) {
            infos.addAll(root.getData().getList());
            notice_recycle.getAdapter().notifyDataSetChanged();
        }
        // Runs whatever the status, so a refused request with no earlier entries shows the empty
        // text.
        findViewById(R.id.empty_tv).setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        endProgress();
        showToast("网络请求失败");
    }

    /** 通知只有正文,点击没有更多内容 */
    @Override
    public void onItemClick(View view, int position) {
    }
}
