/*
 * Shows a paged list of forum posts from bbs/postlist for the category id passed in the arguments.
 * getData sends the category and the current page. onResponse parses the reply on the calling
 * thread and posts the update to the main thread. There, page 1 replaces postlists and later pages
 * append to it. A failed read goes to onFailure, which only stops the loading indicators.
 */
package com.telvora.joyonetone.fragment.main.main;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.fragment.main.main.adapter.MainListAdapter;
import com.telvora.joyonetone.fragment.main.main.model.MainListRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现页某一分类(参数category为分类id)的帖子列表,下拉刷新,上拉加载下一页(bbs/postlist)。
 */
public class NewMainFragment extends BaseFragment implements XRecyclerView.LoadingListener, NetRequestListener, OnRecycleItemClickListener {
    private XRecyclerView found_recycle;
    private TextView show_tips;
    private MainListAdapter adapter;
    private List<MainListRoot.Data.Postlist> postlists = new ArrayList<>();
    /**
     * onResponse and onFailure route every view change through this main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int page = 1;

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.attetion_inner_fragment, null);
        show_tips = (TextView) view.findViewById(R.id.show_tips);
        show_tips.setVisibility(View.GONE);
        found_recycle = (XRecyclerView) view.findViewById(R.id.found_recycle);
        found_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        found_recycle.setLoadingListener(this);
        adapter = new MainListAdapter(postlists, (BaseActivity) getActivity(), this);
        found_recycle.setAdapter(adapter);
        getData();
        return view;
    }

    /**
     * 重新加载第一页(浏览、点赞、评论数随之更新)
     */
    public void upDataCount() {
        // adapter is set only in setFragmentView, so the call does nothing before the view exists.
        if (adapter != null) {
            onRefresh();
        }
    }

    private void getData() {
        String[] keys = {"app", "class", "sign", "category", "page"};
        // The "category" argument is sent as it stands, together with the current page.
        String[] values = {"bbs", "postlist", "YOUR_POSTLIST_SIGN", getArguments().getString("category"), String.valueOf(page)};
        new BaseNetDataBiz().getData(keys, values, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    @Override
    public void onResponse(Response response) {
        final MainListRoot root;
        try {
            root = new Gson().fromJson(response.body().string(), MainListRoot.class);
        } catch (IOException e) {
            // A failed body read is handled as a network failure, so the loading indicators still
            // stop.
            onFailure(response.request(), e);
            return;
        }
        // page is captured when the reply is handled; inside the task it decides whether the reply
        // replaces the list (1) or extends it.
        final int loaded = page;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both indicators stop because the reply does not say whether a refresh or a load
                // more asked for it.
                found_recycle.refreshComplete();
                found_recycle.loadMoreComplete();
                if (root.getStatus() != 0) {
                    return;
                }
                if (loaded == 1) {
                    postlists.clear();
                } else if (root.getData().getPostlist().isEmpty()) {
                    page--;
                }
                postlists.addAll(root.getData().getPostlist());
                adapter.notifyDataSetChanged();
                // The hint shows only when no posts remain after this update.
                show_tips.setVisibility(postlists.isEmpty() ? View.VISIBLE : View.GONE);
                show_tips.setText("这个板块还没有帖子");
            }
        });
    }

    @Override
    public void onFailure(Request request, IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                found_recycle.refreshComplete();
                found_recycle.loadMoreComplete();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(getActivity(), InvitationDetailActivity.class, "post_id", postlists.get(position).getId());
    }
}
