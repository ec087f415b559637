/*
 * Lists posts from the users the member follows, fetched page by page through BaseNetDataBiz with
 * follow set to 1 and the member's token. getData and onRefresh start at page 1 and replace the
 * list, while onLoadMore advances the page and appends. REFRESH_STATE (0 for refresh, 1 for load
 * more) is shared between a request and its reply; it chooses between replacing and appending and
 * says which spinner to stop. Each reply or failure ends with message 0 to the handler, which
 * shows either the list or the empty-state tips. Requests are made only when a token is present.
 */
package com.telvora.joyonetone.activities.found.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.adapter.MainListAdapter;
import com.telvora.joyonetone.fragment.main.main.model.MainListRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttentionInnerFragment extends BaseFragment implements XRecyclerView.LoadingListener, NetRequestListener, OnRecycleItemClickListener {
    private XRecyclerView found_recycle;
    private LinearLayoutManager manager;
    private MainListAdapter adapter;
    /**
     * Built in getData together with biz, so getData must run before getMoreData.
     */
    private String[] keys;
    private final String APP = "bbs";
    private final String CLASS = "postlist";
    private final String SIGN = "YOUR_API_SIGN";
    /**
     * The adapter reads this same list, so every change to it must be followed by a notify on the
     * main thread.
     */
    private List<MainListRoot.Data.Postlist> postlists = new ArrayList<>();
    private BaseNetDataBiz biz;
    private int page = 1;
    private int REFRESH_STATE;
    private TextView show_tips;

    public void getData() {
        setProgress(found_recycle);
        // A reload by the parent starts again from the first page and replaces the list.
        page = 1;
        REFRESH_STATE = 0;
        biz = new BaseNetDataBiz();
        // Keys pair with the values in getMoreData by index: app=bbs, class=postlist, sign,
        // follow=1, token, and the current page.
        keys = new String[]{"app", "class", "sign", "follow", "token","page"};
        getMoreData();
    }

    private void getMoreData() {
        String[] values = { APP, CLASS, SIGN, "1", TApplication.token, String.valueOf(page)};
        biz.getData(keys, values, this);
    }

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.attetion_inner_fragment, null);
        initView(view);
        // Without a token no request is made, and the view stays as initView left it.
        if (!TextUtils.isEmpty(TApplication.token)) {
            getData();
        }
        return view;
    }

    private void initView(View view) {
        show_tips = (TextView) view.findViewById(R.id.show_tips);
        // Tips show when no user is logged in; the handler later replaces their text when a reply
        // leaves the list empty.
        if (TextUtils.isEmpty(TApplication.user_id)) {
            show_tips.setVisibility(View.VISIBLE);
        } else {
            show_tips.setVisibility(View.GONE);
        }
        found_recycle = (XRecyclerView) view.findViewById(R.id.found_recycle);
        manager = new LinearLayoutManager(TApplication.getContext());
        found_recycle.setLayoutManager(manager);
        found_recycle.setLoadingListener(this);
        adapter = new MainListAdapter(postlists, (BaseActivity) getActivity(), this);
        found_recycle.setAdapter(adapter);
        found_recycle.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(TApplication.token)) {
            if (adapter != null) {
                // Clearing and notifying at once keeps stale rows off screen while the first page
                // loads.
                postlists.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            REFRESH_STATE = 0;
            getMoreData();
        } else {
            // No request will run, so the pull-to-refresh spinner is stopped here.
            found_recycle.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(TApplication.token)) {
            // page is advanced before the request; onFailure steps it back.
            page++;
            REFRESH_STATE = 1;
            getMoreData();
        }
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                final MainListRoot root = gson.fromJson(json, MainListRoot.class);
                // Only status 0 changes the list.
                if (root.getStatus() == 0) {
                    // The list the adapter reads is changed on the main thread, before message 0.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh replaces the list, so 10 rows plus a 10-post reply gives
                            // 10 rows, while a load-more reply gives 20.
                            if (REFRESH_STATE == 0) {
                                postlists.clear();
                                List<MainListRoot.Data.Postlist> root_postlists = root.getData().getPostlist();
                                for (MainListRoot.Data.Postlist postlist : root_postlists) {
                                    postlists.add(postlist);
                                }
                            } else {
                                List<MainListRoot.Data.Postlist> root_postlists = root.getData().getPostlist();
                                for (MainListRoot.Data.Postlist postlist : root_postlists) {
                                    postlists.add(postlist);
                                }
                            }
                        }
                    });
                    // post and sendEmptyMessage go through the same Handler queue in order, which
                    // is why the list update runs before message 0 is handled.
                    handler.sendEmptyMessage(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A failed load-more steps the page back, so a failed request for page 3 leaves page at 2
        // and the next load-more asks for page 3 again.
        if (REFRESH_STATE == 1) {
            page--;
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Message 0 (a reply, or a failure) ends progress, stops whichever spinner matches
     * REFRESH_STATE, then either shows the list or the empty-state tips.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    endProgress();
                    if (REFRESH_STATE == 0) {
                        found_recycle.refreshComplete();
                    } else {
                        found_recycle.loadMoreComplete();
                    }
                    // An empty list, including one cleared by onRefresh whose request then failed,
                    // hides the recycler and shows the no-followed-posts message.
                    if (postlists.size() == 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        found_recycle.setVisibility(View.GONE);
                        show_tips.setVisibility(View.VISIBLE);
                        show_tips.setText("你暂时还没关注的用户,或者您关注的用户还没有发布任何帖子。");
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        found_recycle.setVisibility(View.VISIBLE);
                        show_tips.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Opens the detail screen with the id of the post at this position in postlists.
        startActivity(getActivity(), InvitationDetailActivity.class, "post_id", postlists.get(position).getId());
    }
}
