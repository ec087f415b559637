/*
 * Searches either users or posts from one text box and shows the results in one of two lists, with
 * a popup that switches between the two modes. Each edit builds a request from a key array and a
 * value array of the same order and sends it through biz with a tag. onResponse parses the reply
 * by that tag and changes the shared lists inside a runnable posted to handler. Then handler
 * refreshes the adapters and ends the loading and the pull or load-more spinners. type picks the
 * mode, and page with REFRESH_STATE decide whether a post reply replaces the list or adds to it.
 */
package com.telvora.joyonetone.activities.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.fragment.main.main.adapter.MainListAdapter;
import com.telvora.joyonetone.fragment.main.main.adapter.SearchUserAdapter;
import com.telvora.joyonetone.fragment.main.main.model.MainListRoot;
import com.telvora.joyonetone.fragment.main.main.model.SearchUserRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InvitationSearchActivity extends BaseActivity implements NetRequestListener, OnRecycleItemClickListener, TextWatcher, XRecyclerView.LoadingListener {
    private RecyclerView user_search_recycle;
    private TextView invitation_to_user;
    /**
     * 0 selects user search and 1 selects post search; it starts at 0, so user mode is active
     * until the popup switches it.
     */
    private int type;
    private EditText ed_search;
    private List<SearchUserRoot.SearchUserData.SearchUserInfo> infos;
    private SearchUserAdapter userAdapter;
    /**
     * Parameter names for a user search; getUserRefresh pairs each with the value at the same
     * index, so both arrays must keep the same order and length.
     */
    private String[] user_key;
    private LinearLayoutManager manager_invitation;
    private LinearLayoutManager manager_user;

    private final String USER_APP = "cas";
    private final String USER_CLASS = "finduser";
    private final String USER_SIGN = "YOUR_USER_SIGN";
    private final String USER_TAG = "USER_TAG";
    private String keyword;

    private final String INVITATION_APP = "bbs";
    private final String INVITATION_CLASS = "postsearch";
    private final String INVITATION_SIGN = "YOUR_INVITATION_SIGN";
    private final String INVITATION_TAG = "INVITATION_TAG";
    /** The tag of a load more's request, so that its reply appends whatever REFRESH_STATE is by then. */
    private final String INVITATION_MORE_TAG = "INVITATION_MORE_TAG";
    private String key;
    /**
     * Stays null until the first switch to post mode, which initInvitation checks so the post list
     * and its adapter are built only once.
     */
    private String[] invitation_key;
    private MainListAdapter mainListAdapter;
    /**
     * Null until the first switch to post mode, so code that can run before that has to check it.
     */
    private List<MainListRoot.Data.Postlist> postlists;
    private XRecyclerView invitation_search_recycle;
    // 0: user results ready, 1: post results ready, 10: no user results
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler was made without a looper argument, so it runs on the thread that
            // created the activity. List changes that onResponse posts to it reach the adapters
            // only through these messages.
            switch (msg.what) {
                case 0: {
                    endLoading();
                    if (userAdapter != null)
                        userAdapter.notifyDataSetChanged();
                }
                break;
                case 1: {
                    endLoading();
                    // REFRESH_STATE 0 means the last post request was a refresh, so the pull
                    // spinner is stopped; 1 stops the load-more footer instead.
                    if (REFRESH_STATE == 0) {
                        invitation_search_recycle.refreshComplete();
                    } else {
                        invitation_search_recycle.loadMoreComplete();
                    }
                    if (mainListAdapter != null) {
                        mainListAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 10: {
                    endLoading();
                    // The list was already emptied by the reply. Clearing again here keeps the
                    // empty state in step with the adapter refresh.
                    infos.clear();
                    if (userAdapter != null)
                        userAdapter.notifyDataSetChanged();
                }
                break;

            }
        }
    };
    private BaseNetDataBiz biz = new BaseNetDataBiz();
    /**
     * Page of post results to ask for next; it starts at 1 and goes back to 1 on a new term, a
     * pull refresh or a switch to user mode.
     */
    private int page = 1;
    /**
     * 0 for a fresh first page and 1 for load more; it sets the tag of the next post request and
     * which spinner message 1 stops.
     */
    private int REFRESH_STATE;

    @Override
    public int getLayout() {
        return R.layout.activity_invitation_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run first, because initUserKey sets the adapter on the user list that
        // initView finds.
        initView();
        initUserKey();
    }

    public void initUserKey() {
        infos = new ArrayList<SearchUserRoot.SearchUserData.SearchUserInfo>();
        userAdapter = new SearchUserAdapter(infos, this, this);
        user_search_recycle.setAdapter(userAdapter);
        user_key = new String[]{"app", "class", "sign", "keyword"};
    }

    public void initInvitationKey() {
        // Builds the post list, its adapter and the parameter names, in the order app, class,
        // sign, key, page that getInvitationRefresh uses for its values.
        postlists = new ArrayList<MainListRoot.Data.Postlist>();
        mainListAdapter = new MainListAdapter(postlists, this, this);
        invitation_search_recycle.setAdapter(mainListAdapter);
        invitation_key = new String[]{"app", "class", "sign", "key", "page"};

    }

    private void initView() {
        user_search_recycle = (RecyclerView) findViewById(R.id.user_search_recycle);
        invitation_search_recycle = (XRecyclerView) findViewById(R.id.search_recycle);
        invitation_search_recycle.setLoadingListener(this);
        // The post list starts hidden to match type 0; initInvitation and initUser swap which list
        // is shown.
        invitation_search_recycle.setVisibility(View.GONE);
        invitation_search_recycle.setRefreshProgressStyle(11);
        invitation_search_recycle.setLoadingMoreProgressStyle(20);
        invitation_search_recycle.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        manager_invitation = new LinearLayoutManager(this);
        manager_user = new LinearLayoutManager(this);
        user_search_recycle.setLayoutManager(manager_user);
        invitation_search_recycle.setLayoutManager(manager_invitation);
        invitation_to_user = (TextView) findViewById(R.id.invitation_to_user);
        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.addTextChangedListener(this);
        invitation_to_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

    }

    public void getUserRefresh() {
        String values[] = new String[]{USER_APP, USER_CLASS, USER_SIGN, keyword};
        // The reply comes back to onResponse under USER_TAG, or to onFailure if the request fails.
        biz.getData(user_key, values, USER_TAG, this);
    }

    public void getInvitationRefresh() {
        String values[] = new String[]{INVITATION_APP, INVITATION_CLASS, INVITATION_SIGN, key, String.valueOf(page)};
        // With REFRESH_STATE 1 the request goes out under INVITATION_MORE_TAG so its reply
        // appends; otherwise INVITATION_TAG makes it replace the list. Example: after one load
        // more, page is 2 and the more tag is used.
        biz.getData(invitation_key, values, REFRESH_STATE == 1 ? INVITATION_MORE_TAG : INVITATION_TAG, this);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("搜索");
    }

    @Override
    public void onResponse(Response response) {
        // A reply that is not successful sends no handler message.
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                // The request's tag picks the model to parse into; a null tag becomes the text
                // null and matches no case.
                switch (String.valueOf(response.request().tag())) {
                    case USER_TAG: {
                        final SearchUserRoot root = gson.fromJson(json, SearchUserRoot.class);
                        // The list is cleared before the status check, so a non-zero status still
                        // leaves the user list empty. The lists the adapters read are changed on the
                        // main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                infos.clear();
                                if (root.getStatus() == 0) {
                                    for (SearchUserRoot.SearchUserData.SearchUserInfo info : root.getData().getList()) {
                                        infos.add(info);
                                    }
                                    // Sent from inside the runnable after the list is filled, so
                                    // the adapter is notified only once the new users are in
                                    // place.
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(10);
                                }
                            }
                        });

                    }
                    break;
                    case INVITATION_TAG:
                    case INVITATION_MORE_TAG: {
                        final MainListRoot root_main = gson.fromJson(json, MainListRoot.class);
                        // The tag is kept so the posted runnable can still tell a refresh from a
                        // load more when it runs.
                        final Object tag = response.request().tag();
                        // Only a refresh's reply replaces the list. A load more's appends, so page 2
                        // results follow page 1.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (INVITATION_TAG.equals(tag)) {
                                    postlists.clear();
                                }
                                for (MainListRoot.Data.Postlist postlist : root_main.getData().getPostlist()) {
                                    postlists.add(postlist);
                                }
                            }
                        });
                        // Sent after the runnable was posted to the same handler, so it is queued
                        // behind it and the adapter is notified only after the new posts are
                        // added.
                        handler.sendEmptyMessage(1);

                    }
                        break;
                }
            } catch (IOException e) {
                // A failure to read the body only prints the trace; no message follows.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Ends the loading and the spinners as a reply does; a failed load more steps its page back.
        if (!USER_TAG.equals(request.tag())) {
            if (INVITATION_MORE_TAG.equals(request.tag())) {
                // Example: a load more that asked for page 3 sets page back to 2, so the next load
                // more asks for page 3 again.
                page--;
            }
            // Message 1 ends loading and stops the spinner chosen by REFRESH_STATE without
            // changing the list.
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The same activity listens to both adapters, so type decides which list the position
        // indexes.
        if (type == 0)
            startActivity(this, PersonDetailActivity.class, "user_id", infos.get(position).getUserid());
        else
            startActivity(this, InvitationDetailActivity.class, "post_id", postlists.get(position).getId());


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit restarts paging at the first page of the new term, whose reply replaces the list.
        page = 1;
        REFRESH_STATE = 0;
        if (!TextUtils.isEmpty(s)) {
            showLoading();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty term clears the active list instead of sending a search.
        if (!TextUtils.isEmpty(s.toString())) {
            switch (type) {
                case 0:
                    keyword = s.toString();
                    getUserRefresh();
                    break;
                case 1:
                    key = s.toString();
                    getInvitationRefresh();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    infos.clear();
                    userAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // On the first switch to post mode, setText in initInvitation calls this with
                    // type already 1 before initInvitationKey has run, so postlists can still be
                    // null here.
                    if (postlists != null) {
                        postlists.clear();
                        mainListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_shopping, null);
        TextView invitation = (TextView) contentView.findViewById(R.id.invitation);
        TextView user = (TextView) contentView.findViewById(R.id.user);
        // The true argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets each touch go on to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_pop));

        popupWindow.showAsDropDown(v);
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initInvitation();
                popupWindow.dismiss();
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUser();
                popupWindow.dismiss();

            }
        });
    }

    private void initInvitation() {
        invitation_search_recycle.setVisibility(View.VISIBLE);
        user_search_recycle.setVisibility(View.GONE);
        type = 1;
        // Clearing the text fires the watcher with type already 1, which resets paging and empties
        // the post list if it exists.
        ed_search.setText("");
        ed_search.setHint("请输入帖子标题查找");
        keyword = "";
        // The post list and adapter are built on the first switch and reused on later ones.
        if (invitation_key == null)
            initInvitationKey();
        if (infos != null) {
            // Leaving user mode empties the user results so they are not shown on a later switch
            // back.
            infos.clear();
        }
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
        invitation_to_user.setText("帖子");
    }

    private void initUser() {
        invitation_search_recycle.setVisibility(View.GONE);
        user_search_recycle.setVisibility(View.VISIBLE);
        type = 0;
        // Clearing the text runs afterTextChanged with type 0, which empties the user list and
        // notifies its adapter.
        ed_search.setText("");
        ed_search.setHint("请输入用户名查找");
        key = "";
        page = 1;
        // Post results are dropped on leaving post mode, so switching back starts from an empty
        // list.
        if (postlists != null) {
            postlists.clear();
        }
        if (mainListAdapter != null) {
            mainListAdapter.notifyDataSetChanged();
        }
        invitation_to_user.setText("用户");
    }

    @Override
    public void onRefresh() {
        REFRESH_STATE = 0;
        page = 1;
        // Pull refresh asks again for page 1 of the current key; in user mode it only resets the
        // state and sends nothing.
        switch (type) {
            case 1:
                getInvitationRefresh();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        REFRESH_STATE = 1;
        // page is raised before the request, so from page 1 the request asks for page 2; onFailure
        // lowers it again if that request fails.
        page++;
        switch (type) {
            case 1:
                getInvitationRefresh();
                break;
        }
    }
}
