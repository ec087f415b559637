/*
 * Lists one user's favourites of one type from cas/favoritelist, page by page, and deletes single
 * favourites through cas/delfavorite. getData sends the user id, getType() and the page, and the
 * reply is posted to show on the main thread. show replaces the list on page 1 and appends to it
 * otherwise. A tap on the delete view sends the delete request, and the item is removed once the
 * server confirms. Any other tap calls openItem. getType and openItem are protected, so a subclass
 * can list another type and open its own page.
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
import com.telvora.joyonetone.activities.main.adapter.PostCollectionAdapter;
import com.telvora.joyonetone.activities.main.model.PostCollectionRoot;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的帖子(参数user_id);编辑状态下删除收藏(cas/delfavorite)。收藏的商品见StoreUpActivity。
 */
public class PostCollectionFragment extends BaseFragment implements XRecyclerView.LoadingListener, OnRecycleItemClickListener {
    public PostCollectionAdapter adapter;
    /**
     * Holds the adapter's data and is the source for lookups and removals, so it is changed in
     * place.
     */
    private List<PostCollectionRoot.PostCollectionInfo> infos = new ArrayList<>();
    private XRecyclerView found_recycle;
    private TextView show_tips;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int page = 1;

    /**
     * 收藏类型:1 帖子, 2 商品
     */
    protected String getType() {
        // Sent as the "type" parameter with every list request.
        return "1";
    }

    protected void openItem(PostCollectionRoot.PostCollectionInfo info) {
        startActivity(getActivity(), InvitationDetailActivity.class, "post_id", info.getContent_id());
    }

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.attetion_inner_fragment, null);
        show_tips = (TextView) view.findViewById(R.id.show_tips);
        // The empty-state text is set once here; show and the delete callback only toggle its
        // visibility.
        show_tips.setText("暂无收藏");
        show_tips.setVisibility(View.GONE);
        found_recycle = (XRecyclerView) view.findViewById(R.id.found_recycle);
        found_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        found_recycle.setLoadingListener(this);
        adapter = new PostCollectionAdapter(infos, (BaseActivity) getActivity(), this);
        found_recycle.setAdapter(adapter);
        getData();
        return view;
    }

    private void getData() {
        String[] keys = {"app", "class", "sign", "user_id", "type", "page"};
        String[] values = {"cas", "favoritelist", "YOUR_FAVORITE_SIGN", getArguments().getString("user_id"), getType(), String.valueOf(page)};
        new BaseNetDataBiz().getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                try {
                    final PostCollectionRoot root = new Gson().fromJson(response.body().string(), PostCollectionRoot.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(root);
                        }
                    });
                } catch (IOException e) {
                    // A failed body read takes the failure path, which calls show(null).
                    onFailure(response.request(), e);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With null, show only stops the loading indicators and keeps the list.
                        show(null);
                    }
                });
            }
        });
    }

    private void show(PostCollectionRoot root) {
        found_recycle.refreshComplete();
        found_recycle.loadMoreComplete();
        // The indicators are stopped before this check, so failures and error statuses also end
        // them.
        if (root == null || root.getStatus() != 0) {
            return;
        }
        if (page == 1) {
            infos.clear();
        } else if (root.getData().getList().isEmpty()) {
            page--;
        }
        infos.addAll(root.getData().getList());
        adapter.notifyDataSetChanged();
        show_tips.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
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
    public void onItemClick(View view, int position) {
        // Final so the callbacks below can remove this same object from infos.
        final PostCollectionRoot.PostCollectionInfo info = infos.get(position);
        // Only the view with id R.id.del_collection deletes; a tap anywhere else on the row opens
        // the item.
        if (view.getId() != R.id.del_collection) {
            openItem(info);
            return;
        }
        String[] keys = {"app", "class", "sign", "token", "favorite_id"};
        String[] values = {"cas", "delfavorite", "YOUR_FAVORITE_SIGN", TApplication.token, info.getFavorite_id()};
        new BaseNetDataBiz().getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JSONObject object = new JSONObject(response.body().string());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // optInt defaults to 1, so a reply without a status counts as a
                            // failure. optString gives an empty message when no error is sent.
                            if (object.optInt("status", 1) == 0) {
                                // Removal is by the captured object, not by the tapped position.
                                infos.remove(info);
                                adapter.notifyDataSetChanged();
                                show_tips.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
                                showToast("已删除");
                            } else {
                                showToast(object.optString("error"));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Read and JSON errors are wrapped and passed to onFailure, which does
                    // nothing, so the list stays unchanged.
                    onFailure(response.request(), new IOException(e));
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
