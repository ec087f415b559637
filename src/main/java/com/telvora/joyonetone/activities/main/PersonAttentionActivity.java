/*
 * Shows a paged list of users for the user_id passed in the intent: followers when type is "1",
 * and followed users otherwise. getMoreData sends the list request through biz. The reply comes
 * back in onResponse(Response), which maps each entry into the infos list that the adapter also
 * reads. The handler's message 0 then ends the progress and redraws. REFRESH_STATE and page are
 * shared between the refresh and load-more triggers and the reply handlers. When the signed-in
 * user views their own followers, edit mode shows a delete control; its request goes through
 * biz_att, and its reply arrives in onResponse(Model), which reloads the list.
 */
package com.telvora.joyonetone.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.model.PersonAttentionRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.adapter.SearchUserAdapter;
import com.telvora.joyonetone.fragment.main.main.model.SearchUserRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both network helpers, for item clicks, and for the pull-to-refresh and
 * load-more events of the recycler, so several callbacks here share the same fields.
 */
public class PersonAttentionActivity extends BaseActivity implements NetRequestListener, OnRecycleItemClickListener, XRecyclerView.LoadingListener, BaseNetDataBiz.RequestListener {

    /**
     * Both are read from intent extras in init. type also decides which reply fields become the
     * user id and name; a type other than "1" or "2" adds no rows.
     */
    private String user_id = "";
    private String type = "";
    private ImageView home_back;
    private TextView toolbar_title, toolbar_edit;
    private XRecyclerView attention_recycle;
    private LinearLayout no_data_line;

    private SearchUserAdapter adapter;
    private List<SearchUserRoot.SearchUserData.SearchUserInfo> infos;

    /**
     * biz receives this activity as a listener on each getData call; biz_att is given it once at
     * construction and answers through onResponse(Model).
     */
    private BaseNetDataBiz biz, biz_att;

    /**
     * Request parameters for removing a follower; getAttention sends them together with type "2".
     */
    private final String APP_ATTATION = "cas";
    private final String CLASS_ATTATION = "follow";
    private final String SIGN_ATTATION = "YOUR_FOLLOW_SIGN";
    private final String ATTATION_TAG = "ATTATION_TAG";

    /**
     * Request parameters for loading one page of the list.
     */
    private final String APP = "cas";
    private final String CLASS = "followlist";
    private final String SIGN = "YOUR_FOLLOWLIST_SIGN";
    /**
     * Assigned in initData. Each key pairs by position with the array built in getMoreData, so the
     * two arrays must keep the same order and length.
     */
    private String[] keys;
    /**
     * Pages are numbered from 1; onRefresh resets to 1 and onLoadMore increments before sending.
     */
    private int page = 1;
    // 0 = refresh, 1 = load more
    private int REFRESH_STATE;

    private LinearLayoutManager manager;
    /**
     * Tracks whether the adapter currently shows its delete controls; the toolbar button flips it.
     */
    private boolean is_edit = false;

    /**
     * Both helpers exist before init runs, so init can start a request straight away.
     */
    public PersonAttentionActivity() {
        biz = new BaseNetDataBiz();
        biz_att = new BaseNetDataBiz(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_attention;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        user_id = getIntent().getStringExtra("user_id");
        type = getIntent().getStringExtra("type");

        // setView must run first because getMoreData's reply fills infos and redraws through the
        // adapter and views that it creates.
        setView();
        initData();
        initListener();
    }

    private void initListener() {
        home_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips edit mode, swapping the button text between edit and done and
                // showing or hiding the adapter's delete controls.
                if(is_edit) {
                    is_edit = false;
                    toolbar_edit.setText("编辑");
                    adapter.setEditVisibility(false);
                }else {
                    is_edit = true;
                    toolbar_edit.setText("完成");
                    adapter.setEditVisibility(true);
                }
            }
        });
    }

    private void setView() {
        infos = new ArrayList<>();
        home_back = (ImageView) findViewById(R.id.home_back);
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The edit button appears only on a follower list whose user_id matches the signed-in
        // TApplication.user_id, that is, the user's own followers.
        if("1".equals(type)) {
            toolbar_title.setText("粉丝列表");
            if(!TextUtils.isEmpty(user_id) && user_id.equals(TApplication.user_id)) {
                toolbar_edit.setVisibility(View.VISIBLE);
            }else {
                toolbar_edit.setVisibility(View.GONE);
            }
        }else {
            toolbar_edit.setVisibility(View.GONE);
            toolbar_title.setText("关注列表");
        }

        no_data_line = (LinearLayout) findViewById(R.id.no_data_line);
        no_data_line.setVisibility(View.GONE);

        attention_recycle = (XRecyclerView) findViewById(R.id.attention_recycle);
        // Progress started here is ended by endProgress in the handler once a reply or a failure
        // arrives.
        setProgress(attention_recycle);

        manager = new LinearLayoutManager(this);
        attention_recycle.setLayoutManager(manager);

        // The adapter keeps the same infos instance, so changes to infos only need
        // notifyDataSetChanged to show.
        adapter = new SearchUserAdapter(infos, this, this);
        attention_recycle.setAdapter(adapter);
        attention_recycle.setLoadingListener(this);
    }

    private void initData() {
        keys = new String[]{"app", "class", "sign", "user_id", "type", "page"};
        getMoreData();
    }

    private void getMoreData() {
        // page is sent as text. For example, after a refresh and two load-mores this sends "3".
        String[] values = new String[]{APP, CLASS, SIGN, user_id, type, String.valueOf(page)};
        biz.getData(keys, values, this);
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the list from the first page.
        onRefresh();
    }

    @Override
    public void onResponse(Response response) {
        // Lists and views are not touched here. Filling infos and redrawing go through handler, so
        // they run on the thread the handler was created with, the same one that builds the
        // activity.
        if(response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                final PersonAttentionRoot root = gson.fromJson(json, PersonAttentionRoot.class);
                // Only status 0 fills the list and posts the redraw.
                if(root.getStatus() == 0) {
                    // A refresh replaces the list. A load-more appends the new page to what is
                    // already shown. The list the adapter reads is changed on the main thread,
                    // before the message below.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches map entries the same way; they differ only in whether
                            // infos is cleared first.
                            if(REFRESH_STATE == 0) {
                                infos.clear();
                                switch (type) {
                                    case "1":
                                        // For followers, the row takes uid and username; for
                                        // followed users (type "2"), it takes followuid and
                                        // followname. Avatar is copied in both cases.
                                        for(PersonAttentionRoot.PersonAttentionData.PersonAttentionInfo info : root.getData().getList()) {
                                            SearchUserRoot.SearchUserData.SearchUserInfo searchinfo = new SearchUserRoot.SearchUserData.SearchUserInfo();
                                            searchinfo.setUserid(info.getUid());
                                            searchinfo.setUsername(info.getUsername());
                                            searchinfo.setAvatar(info.getAvatar());
                                            infos.add(searchinfo);
                                        }
                                        break;
                                    case "2":
                                        for(PersonAttentionRoot.PersonAttentionData.PersonAttentionInfo info : root.getData().getList()) {
                                            SearchUserRoot.SearchUserData.SearchUserInfo searchinfo = new SearchUserRoot.SearchUserData.SearchUserInfo();
                                            searchinfo.setUserid(info.getFollowuid());
                                            searchinfo.setUsername(info.getFollowname());
                                            searchinfo.setAvatar(info.getAvatar());
                                            infos.add(searchinfo);
                                        }
                                        break;
                                }
                            }else {
                                switch (type) {
                                    case "1":
                                        for(PersonAttentionRoot.PersonAttentionData.PersonAttentionInfo info : root.getData().getList()) {
                                            SearchUserRoot.SearchUserData.SearchUserInfo searchinfo = new SearchUserRoot.SearchUserData.SearchUserInfo();
                                            searchinfo.setUserid(info.getUid());
                                            searchinfo.setUsername(info.getUsername());
                                            searchinfo.setAvatar(info.getAvatar());
                                            infos.add(searchinfo);
                                        }
                                        break;
                                    case "2":
                                        for(PersonAttentionRoot.PersonAttentionData.PersonAttentionInfo info : root.getData().getList()) {
                                            SearchUserRoot.SearchUserData.SearchUserInfo searchinfo = new SearchUserRoot.SearchUserData.SearchUserInfo();
                                            searchinfo.setUserid(info.getFollowuid());
                                            searchinfo.setUsername(info.getFollowname());
                                            searchinfo.setAvatar(info.getAvatar());
                                            infos.add(searchinfo);
                                        }
                                        break;
                                }
                            }
                        }
                    });
                    // Queued on the same handler after the runnable, so infos is filled before
                    // message 0 redraws it.
                    handler.sendEmptyMessage(0);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Ends the progress and the spinners as a reply does; a failed load-more steps its page back.
        if (REFRESH_STATE == 1) {
            page--;
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap on the del_collection view removes that user. A tap elsewhere opens
        // PersonDetailActivity with the row's user id.
        if(view.getId() == R.id.del_collection) {
            getAttention(infos.get(position).getUserid());
        }else {
            Intent intent = new Intent(this, PersonDetailActivity.class);
            intent.putExtra("user_id", infos.get(position).getUserid());
            startActivity(intent);
        }
    }

    private void getAttention(String user_id) {
        // These keys are local and do not replace the keys field used for list requests. The
        // user_id parameter is the row's user, not the user_id field.
        String [] keys = new String[]{"app", "class", "sign", "token", "user_id", "type"};
        String [] values = new String[]{APP_ATTATION, CLASS_ATTATION, SIGN_ATTATION, TApplication.token, user_id, "2"};
        biz_att.getMainThread(keys, values, ATTATION_TAG);
    }

    @Override
    public void onRefresh() {
        // Marks the reply as a replacement and restarts at page 1.
        REFRESH_STATE = 0;
        page = 1;
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        // page is increased before the request; onFailure steps it back if the request fails.
        REFRESH_STATE = 1;
        page++;
        getMoreData();
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        try {
            JSONObject object = new JSONObject(json);
            // If status is not 0, the server's error text is shown when present, otherwise a
            // generic failure message.
            if(object.getInt("status") == 0) {
                showToast("粉丝删除成功！");
                // After a successful removal, the list is loaded again from the first page.
                onRefresh();
            }else {
                // getString throws JSONException when the error key is absent, so that case ends
                // in the network-error toast instead of the failure toast.
                if(!TextUtils.isEmpty(object.getString("error"))) {
                    showToast(object.getString("error"));
                }else {
                    showToast("删除失败！");
                }
            }
        } catch (JSONException e) {
            showToast("网络异常");
        }
    }

    /**
     * Created during field initialisation, so it runs messages and posted runnables on the thread
     * that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    endProgress();
                    // An empty list replaces the recycler with the no-data view.
                    if(infos.size() == 0) {
                        no_data_line.setVisibility(View.VISIBLE);
                        attention_recycle.setVisibility(View.GONE);
                    }else {
                        // REFRESH_STATE decides which spinner is stopped: the pull-down refresh
                        // spinner or the load-more footer.
                        if(REFRESH_STATE == 0) {
                            attention_recycle.refreshComplete();
                        }else {
                            attention_recycle.loadMoreComplete();
                        }
                        if(adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
