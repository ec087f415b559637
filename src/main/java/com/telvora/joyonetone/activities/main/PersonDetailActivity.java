/*
 * Shows one user's profile page: a header with bio, counters, avatar, follow button and the first
 * wish entry with its progress, over a paged list of that user's posts. init reads the user id,
 * builds the views, then fires a profile request and a first-page post request through
 * BaseNetDataBiz, each marked with a tag constant. onResponse runs off the main thread, picks a
 * branch by that tag, parses with Gson, and hands results to the main thread through handler
 * messages 0 (header) and 1 (list). Pull-to-refresh and load-more reuse the shared page and
 * REFRESH_STATE fields. The follow button flips attention_type only after a successful reply, and
 * an odd count of such flips sends an update broadcast when the screen is destroyed.
 */
package com.telvora.joyonetone.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.main.model.PersonDetailRoot;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.adapter.MainListAdapter;
import com.telvora.joyonetone.fragment.main.main.model.MainListRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.CircleImageView;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情
 */
public class PersonDetailActivity extends BaseActivity implements NetRequestListener, OnRecycleItemClickListener, View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Read from the intent in init. initView calls equals on it, so the extra must be present. It
     * is sent with all three requests and passed on to the collection, follow and fan screens.
     */
    private String user_id;//用户id
    private View attention_liner, fans_liner, collection_liner;//个人资料选择
    private TextView collection_size, attention_size, fans_size,//个人资料数量
            attation, have_no_zuoPin;//关注
    private TextView person_detail;//个人简介
    private ImageView back_top;//返回键
    private CircleImageView headImageView;//个人头像
    private ImageView hope_iv;//个人遇望
    private LinearLayout have_hope;//没个人遇望的情，隐藏布局
    private TextView hope_title, hope_money, many_people, hope_percentage;//遇望信息
    private ProgressBar progressBar;//进度
    private XRecyclerView person_recycle;
    private List<MainListRoot.Data.Postlist> postlists;//数据源
    private MainListAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Filled from the profile's is_follow in setHeader and sent as the "type" parameter of the
     * follow request. showFollowResult swaps it between "0" and "1" after each successful reply.
     */
    private String attention_type;//关注与取消关注 (1.取消（关注）,  0: 关注）
    /**
     * Each app/class/sign triple below selects one endpoint: profile, post list or follow.
     */
    private final String PERSON_APP = "cas";
    private final String PERSON_CLASS = "center";
    private final String PERSON_SIGN = "YOUR_PERSON_SIGN";

    private final String APP = "bbs";
    private final String CLASS = "postlist";//这是作品
    private final String SIGN = "YOUR_POSTLIST_SIGN";

    private final String APP_ATTATION = "cas";
    private final String CLASS_ATTATION = "follow";//这是关注
    private final String SIGN_ATTATION = "YOUR_FOLLOW_SIGN";

    /**
     * onResponse and onFailure compare the request tag with these three values to tell the replies
     * apart.
     */
    private final String PERSON_TAG = "PERSON_TAG";//个人简介
    private final String WORK_TAG = "WORK_TAG";//作品
    private final String ATTATION_TAG = "ATTATION_TAG";//关注
    /**
     * 0 (the default, and set by onRefresh) replaces the list and ends a pull refresh. 1 (set by
     * onLoadMore) appends to the list and ends a load-more.
     */
    private int REFRESH_STATE;//请求东西(刷新加载分界)

    /**
     * Counts messages handled by the handler. The first profile reply and the first work-list
     * reply together bring it to 2; the list is refreshed from that message on.
     */
    private int netSize;//请求数据
    /**
     * Only a successful follow reply increments it. For example, follow and then unfollow leaves
     * 2, so onDestroy sends nothing.
     */
    private int clickSize;//点击次数（用于判断点击关注的次数一定为奇数次，关注或者取消，否则不发广播）
    private BaseNetDataBiz biz = new BaseNetDataBiz();

    private PersonDetailRoot.PersonDetailData data;//个人资料
    private PersonDetailRoot.PersonDetailData.PersonDetailUser user_info;//用户详情
    private List<PersonDetailRoot.PersonDetailData.PersonDetailHopeInfo> hopeInfo;//遇望数组

    /**
     * Set once in getData. getWorkList reads it, so getData must run before any refresh or
     * load-more. Its order must match the values array: app, class, sign, user_id, page.
     */
    private String[] keys;//作品参数
    /**
     * Built with no Looper argument, it binds to the thread that constructs the activity, so both
     * messages run on the main thread where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Profile reply parsed. data, user_info and hopeInfo were assigned in onResponse
                // before this message was sent.
                case 0:
                    netSize++;
                    if (netSize == 2 && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setHeader();//个人信息
                    setHopeView();//个人遇望信息
                    break;
                // Sent by both a post reply and a post failure, so the spinners always stop. When
                // the list is empty, the no-posts text is shown instead of a redraw.
                case 1:
                    endProgress();
                    endLoading();
                    netSize++;
                    if (REFRESH_STATE == 0) {
                        person_recycle.refreshComplete();
                    } else {
                        person_recycle.loadMoreComplete();
                    }
                    if (postlists.size() == 0) {
                        have_no_zuoPin.setVisibility(View.VISIBLE);
                    } else {
                        notifyData();
                    }
                    break;
            }
        }
    };

    /**
     * 通知是否刷新列表
     */
    private void notifyData() {
        // The list redraws once both first replies are in, and on every later page.
        if (netSize >= 2 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置个人的遇望
     */
    private void setHopeView() {
        // Only the first wish is shown. With none, the whole wish block is hidden.
        if (hopeInfo.size() == 0) {
            have_hope.setVisibility(View.GONE);
        } else {
            have_hope.setVisibility(View.VISIBLE);
            PersonDetailRoot.PersonDetailData.PersonDetailHopeInfo info = hopeInfo.get(0);
            ImageLoader.getInstance().displayImage(info.getLit_pic(), hope_iv);
            hope_title.setText(info.getTitle());
            hope_money.setText(info.getA_price());
            many_people.setText("已有" + info.getAttend_num() + "人帮TA");
            // Integer percentage of a_price minus schedule over a_price. For example, a_price 200
            // and schedule 50 gives (200 - 50) * 100 / 200 = 75, shown as "75%". Both strings must
            // parse as integers, and a_price must be nonzero.
            int schedule = (Integer.valueOf(info.getA_price()) - Integer.valueOf(info.getSchedule())) * 100 / Integer.valueOf(info.getA_price());
            progressBar.setProgress(schedule);
            hope_percentage.setText(schedule + "%");
        }
    }

    /**
     * One-based page number sent with the post request. onRefresh resets it to 1 and onLoadMore
     * raises it.
     */
    private int page = 1;

    /**
     * 设置头部信息
     */
    private void setHeader() {
        // An empty bio hides its text view rather than showing a blank line.
        if (!TextUtils.isEmpty(user_info.getContent())) {
            person_detail.setText(user_info.getContent());
        } else {
            person_detail.setVisibility(View.GONE);
        }
        collection_size.setText(data.getFavorite());
        attention_size.setText(data.getFollow());
        fans_size.setText(data.getFans());
        if (!TextUtils.isEmpty(user_info.getAvatar()))
            ImageLoader.getInstance().displayImage(user_info.getAvatar(), headImageView);
        // "0" means not yet followed and gets the follow label. Any other value gets the unfollow
        // label. In both cases the label is set on the UI thread after a 300 ms sleep on a
        // background thread.
        attention_type = data.getIs_follow();
        if ("0".equals(attention_type)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attation.setText("关注");
            }
        });
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attation.setText("取消关注");
            }
        });
                }
            }).start();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before initView, which compares it with the logged-in id.
        user_id = getIntent().getStringExtra("user_id");//用户id

        initView();
        setProgress(person_recycle);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        String[] keys_;
        String[] values_;
        // The token is added only when a user is logged in. The profile and post requests are
        // fired back to back, and their replies may arrive in either order.
        if (TextUtils.isEmpty(TApplication.token)) {
            keys_ = new String[]{"app", "class", "sign", "user_id"};
            values_ = new String[]{PERSON_APP, PERSON_CLASS, PERSON_SIGN, user_id};
        } else {
            keys_ = new String[]{"app", "class", "sign", "token", "user_id"};
            values_ = new String[]{PERSON_APP, PERSON_CLASS, PERSON_SIGN, TApplication.token, user_id};
        }
        biz.getData(keys_, values_, PERSON_TAG, this);
        // Assigned before getWorkList, which reads it.
        keys = new String[]{"app", "class", "sign", "user_id", "page"};
        getWorkList();
    }

    private void getWorkList() {
        String[] values = new String[]{APP, CLASS, SIGN, user_id, String.valueOf(page)};
        biz.getData(keys, values, WORK_TAG, this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // postlists exists before the adapter is built with it. Later replies change this same
        // list in place instead of replacing it.
        postlists = new ArrayList<>();
        hopeInfo = new ArrayList<>();
        person_recycle = (XRecyclerView) findViewById(R.id.person_recycle);
        attation = (TextView) findViewById(R.id.attation);//关注
        back_top = (ImageView) findViewById(R.id.back_top);//返回键
        //事件
        attation.setOnClickListener(this);
        back_top.setOnClickListener(this);
        //初始化列表
        manager = new LinearLayoutManager(this);
        adapter = new MainListAdapter(postlists, this, this);
        person_recycle.setLayoutManager(manager);
        person_recycle.setAdapter(adapter);
        person_recycle.setLoadingListener(this);
        //初始化列表头部
        View header = LayoutInflater.from(this).inflate(R.layout.person_detail_header_with_hope, null);
        person_recycle.addHeaderView(header);
        initViewHeader(header);
        // Viewing your own profile hides the follow button.
        if (user_id.equals(TApplication.user_id)) {//如果是自己看自己的，不显示关注按钮
            attation.setVisibility(View.GONE);
        }
    }

    private void initViewHeader(View header) {
        attention_liner = header.findViewById(R.id.attention_liner);
        person_detail = (TextView) header.findViewById(R.id.person_detail);
        fans_liner = header.findViewById(R.id.fans_liner);
        collection_liner = header.findViewById(R.id.collection_liner);
        //事件添加
        attention_liner.setOnClickListener(this);
        collection_liner.setOnClickListener(this);
        fans_liner.setOnClickListener(this);

        //遇望
        hope_iv = (ImageView) header.findViewById(R.id.hope_iv);
        have_hope = (LinearLayout) header.findViewById(R.id.have_hope);
        //顶部个人信息
        collection_size = (TextView) header.findViewById(R.id.collection_size);
        headImageView = (CircleImageView) header.findViewById(R.id.headImageView);
        attention_size = (TextView) header.findViewById(R.id.attention_size);
        fans_size = ((TextView) header.findViewById(R.id.fans_size));
        //遇望
        hope_title = (TextView) header.findViewById(R.id.hope_title);
        hope_money = (TextView) header.findViewById(R.id.hope_money);
        many_people = (TextView) header.findViewById(R.id.many_people);
        progressBar = (ProgressBar) header.findViewById(R.id.progressBar);
        hope_percentage = (TextView) header.findViewById(R.id.hope_percentage);
        have_no_zuoPin = (TextView) header.findViewById(R.id.have_no_zuoPin);
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A failed work list ends the spinners as its reply does, and a failed load-more steps its
        // page back; a failed follow says so.
        if (WORK_TAG.equals(request.tag())) {
            if (REFRESH_STATE == 1) {
                page--;
            }
            handler.sendEmptyMessage(1);
        } else if (ATTATION_TAG.equals(request.tag())) {
            showFollowResult("网络异常", 1);
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only successful HTTP replies are parsed. The request tag selects the branch.
        if (response.isSuccessful()) {
            final Gson gson = new Gson();
            try {
                final String json = response.body().string();
                int response_type;//设置请求类型
                //0.个人简介 1.作品列表 2.关注，请求什么返回什么
                switch (String.valueOf(response.request().tag())) {
                    case PERSON_TAG:
                        response_type = 0;
                        break;
                    case WORK_TAG:
                        response_type = 1;
                        break;
                    case ATTATION_TAG:
                        response_type = 2;
                        break;
                    default:
                        response_type = -1;
                        break;
                }
                switch (response_type) {
                    case 0://个人简介
                        PersonDetailRoot root_center = gson.fromJson(json, PersonDetailRoot.class);
                        data = root_center.getData();
                        user_info = root_center.getData().getUsers();
                        // Each wish item is appended to hopeInfo, which setHopeView reads.
                        for (PersonDetailRoot.PersonDetailData.PersonDetailHopeInfo info : root_center.getData().getXinyuan()) {
                            hopeInfo.add(info);
                        }
                        handler.sendEmptyMessage(0);
                        break;
                    case 1://作品列表
                        // Parsing happens here, off the main thread. Only the list mutation is
                        // posted.
                        final MainListRoot root = gson.fromJson(json, MainListRoot.class);
                        // The list the adapter reads is changed on the main thread, before message 1.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                switch (REFRESH_STATE) {
                                    case 0:
                                        // A refresh discards the old rows before adding the new
                                        // page.
                                        postlists.clear();
                                        for (MainListRoot.Data.Postlist postlist : root.getData().getPostlist()) {
                                            postlists.add(postlist);
                                        }
                                        break;
                                    case 1:
                                        // A load-more keeps existing rows and appends the new
                                        // page.
                                        for (MainListRoot.Data.Postlist postlist : root.getData().getPostlist()) {
                                            postlists.add(postlist);
                                        }
                                        break;
                                }
                            }
                        });
                        handler.sendEmptyMessage(1);
                        break;
                    case 2://关注
                        // A status of 0 is success: it is counted and flips the button. Any other
                        // status shows the server's "error" text. Missing fields raise a
                        // JSONException, which is caught below.
                        JSONObject object = new JSONObject(json);
                        int state = object.getInt("status");
                        if (state == 0) {
                            clickSize++;
                            showFollowResult("操作成功!", 0);
                        } else {
                            showFollowResult(object.getString("error"), 1);
                        }
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For example, one follow leaves 1, which is odd, so the broadcast is sent.
        if (clickSize % 2 != 0) {
            sendBroad();
        }
    }

    /**
     * 发送广播判断是否刷新
     */
    private void sendBroad() {
        // Any receiver registered for this action gets need_update set to true.
        Intent intent = new Intent("com.telvora.joyonetone.HomeActivity.needUpdate");
        intent.putExtra("need_update", true);
        sendBroadcast(intent);
    }

    /**
     * Called from network callbacks, so the work is moved to the UI thread. Status 0 flips the
     * label and attention_type together. Any other status only shows the toast.
     */
    private void showFollowResult(final String s, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(s);
                if (status == 0) {
                    if ("0".equals(attention_type)) {//没关注
                        attation.setText("取消关注");
                        attention_type = "1";//没关注或者取消关注
                    } else {
                        attation.setText("关注");
                        attention_type = "0";
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top://返回键
                finish();
                break;
            case R.id.collection_liner://收藏
                startActivitySingle(PersonDetailActivity.this, PostCollectionActivity.class, new String[]{"user_id"}, new String[]{user_id});
                break;
            // The follow and fan counters open the same screen, told apart by type "2" and "1".
            case R.id.attention_liner: //关注
                startActivitySingle(PersonDetailActivity.this, PersonAttentionActivity.class, new String[]{"user_id", "type"}, new String[]{user_id, "2"});
                break;
            case R.id.fans_liner://粉丝
                startActivitySingle(PersonDetailActivity.this, PersonAttentionActivity.class, new String[]{"user_id", "type"}, new String[]{user_id, "1"});
                break;
            case R.id.attation: //关注
                // Without a token, the follow button opens login instead of sending a request.
                if (TextUtils.isEmpty(TApplication.token)) {
                    startActivity(PersonDetailActivity.this, LoginActivity.class);
                } else {
                    getAttention();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the clicked post's detail page, identified by its id.
        startActivitySingle(PersonDetailActivity.this, InvitationDetailActivity.class, "post_id", postlists.get(position).getId());
    }

    /**
     * 上下拉刷新或加载更多
     */
    @Override
    public void onRefresh() {
        // A pull refresh always starts over from page 1.
        REFRESH_STATE = 0;
        page = 1;
        getWorkList();
    }

    @Override
    public void onLoadMore() {
        REFRESH_STATE = 1;
        // The page is advanced before the request and is rolled back in onFailure if it fails.
        page++;
        getWorkList();
    }

    /**
     * 关注
     */
    private void getAttention() {
        // Sends the current attention_type. That value changes only after the server confirms, so
        // a failed request leaves the button as it was.
        String[] keys_ = new String[]{"app", "class", "sign", "token", "user_id", "type"};
        String[] values_ = new String[]{APP_ATTATION, CLASS_ATTATION, SIGN_ATTATION, TApplication.token, user_id, attention_type};
        biz.getData(keys_, values_, ATTATION_TAG, this);
    }
}
