package com.telvora.joyonetone.fragment.main.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryActivity;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.MyAccuntActivity;
import com.telvora.joyonetone.activities.MyChatActivity;
import com.telvora.joyonetone.activities.MySettingActivity;
import com.telvora.joyonetone.activities.RegistActivity;
import com.telvora.joyonetone.activities.cabbage.DeliveryAddressActivity;
import com.telvora.joyonetone.activities.coupon.CouponActivity;
import com.telvora.joyonetone.activities.drafts.MineDraftsActivity;
import com.telvora.joyonetone.activities.folkMaster.MyWantActivity;
import com.telvora.joyonetone.activities.found.CategoryListActivity;
import com.telvora.joyonetone.activities.leavemessage.TotalMessageActivity;
import com.telvora.joyonetone.activities.main.PersonAttentionActivity;
import com.telvora.joyonetone.activities.main.PostCollectionActivity;
import com.telvora.joyonetone.activities.main.model.MessageTotalInfo;
import com.telvora.joyonetone.activities.main.model.PersonDetailRoot;
import com.telvora.joyonetone.activities.order.MyOrderListActivity;
import com.telvora.joyonetone.activities.order.RefundListActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.view.CircleImageView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Personal center screen. It shows the profile, counts and badge dots of the user, and most
 * entries open login instead when user_id is empty.
 */
public class MineFragment extends BaseFragment implements NetRequestListener, BaseNetDataBiz.RequestListener {
    private TextView user_center_login_username, user_center_regist_score, wait_return, tv_userName, my_drafts;
    private TextView my_order, my_address, my_photo, my_collection, my_want;
    private CircleImageView iv_hearder_default;
    private View personal_message, collection_liner, attention_liner, fans_liner, money_liner;
    private TextView fans_size, collection_size, attention_size, money_size, message_tip;
    private View tip_fans, tip_money, tip_wait_money, tip_wait_send, tip_wait_reach;
    /**
     * Profile replies post message 0 here so the views are filled on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // data is already set when 0 arrives. The counts are filled first, then name and
                // avatar, but only after initView has run.
                case 0:
                    setHeaderView();
                    if (can_updata) {
                        setUserContent();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private PersonDetailRoot.PersonDetailData data;
    private BaseNetDataBiz netDataBiz = new BaseNetDataBiz(this);
    /**
     * Set in initView once the views are bound. The handler checks it before calling
     * setUserContent.
     */
    private boolean can_updata;

    /**
     * Does nothing while user_id is empty. The nickname is preferred over the user name, and if
     * both are empty the name text is left as it is.
     */
    public void setUserContent() {


        if (!TextUtils.isEmpty(TApplication.user_id)) {
            user_center_regist_score.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(TApplication.user_nick))
                tv_userName.setText(TApplication.user_nick);
            else if (!TextUtils.isEmpty(TApplication.user_name))
                tv_userName.setText(TApplication.user_name);
            // Any load failure falls back to the default picture.
            ImageLoader.getInstance().displayImage(TApplication.user_avatar, iv_hearder_default, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ((ImageView) view).setImageResource(R.mipmap.iv_header_default);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // An empty avatar URL shows the default picture even when loading reports
                    // completion.
                    if (TextUtils.isEmpty(TApplication.user_avatar)) {
                        ((ImageView) view).setImageResource(R.mipmap.iv_header_default);
                    } else {
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Shows the counts block on the first reply and fills it from data, which must already be set
     * before message 0 is sent.
     */
    private void setHeaderView() {
        if (personal_message.getVisibility() == View.GONE) {
            personal_message.setVisibility(View.VISIBLE);
        }
        // The counts arrive as text and are shown exactly as received.
        money_size.setText(data.getCommission());
        collection_size.setText(data.getFavorite());
        attention_size.setText(data.getFollow());
        fans_size.setText(data.getFans());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View setFragmentView() {

        View view = inflater.inflate(R.layout.activity_mine, container, false);

        initView(view);
        // Both requests need a token; without one no request is made and the screen keeps its
        // initial state.
        if (!TextUtils.isEmpty(TApplication.token)) {
            initData();
            getMessageCount();
        }
        setListener(view);
        return view;
    }

    /**
     * app, class and sign choose the profile request; the token identifies the user.
     */
    private final String PERSON_APP = "cas", PERSON_CLASS = "center", PERSON_SIGN = "YOUR_PERSON_SIGN";

    public void initData() {
        // Keys and values pair by index, so both arrays must keep the same order and length.
        String[] keys = {"app", "class", "sign", "token"};
        String[] values = {PERSON_APP, PERSON_CLASS, PERSON_SIGN, TApplication.token};
        biz.getData(keys, values, this);
    }

    /**
     * A second instance, separate from netDataBiz. Its replies come to onResponse(Response)
     * through the listener passed to getData.
     */
    private BaseNetDataBiz biz = new BaseNetDataBiz();

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // Badges are hidden first so none shows before the count reply arrives.
        initTips(view);

        money_size = (TextView) view.findViewById(R.id.money_size);
        user_center_login_username = (TextView) view.findViewById(R.id.user_center_login_username);
        user_center_regist_score = (TextView) view.findViewById(R.id.user_center_regist_score);
        my_drafts = (TextView) view.findViewById(R.id.my_drafts);

        attention_size = (TextView) view.findViewById(R.id.attention_size);
        fans_size = (TextView) view.findViewById(R.id.fans_size);
        collection_size = (TextView) view.findViewById(R.id.collection_size);
        collection_liner = view.findViewById(R.id.collection_liner);
        attention_liner = view.findViewById(R.id.attention_liner);
        fans_liner = view.findViewById(R.id.fans_liner);
        money_liner = view.findViewById(R.id.money_liner);
        personal_message = view.findViewById(R.id.personal_message);
        // This is the same TextView as user_center_login_username; both fields refer to one view.
        tv_userName = (TextView) view.findViewById(R.id.user_center_login_username);
        my_order = (TextView) view.findViewById(R.id.my_order);
        // This entry is hidden; the order list is reached through my_order_all.
        my_order.setVisibility(View.GONE);
        my_address = (TextView) view.findViewById(R.id.my_address);
        my_photo = (TextView) view.findViewById(R.id.my_photo);
        my_collection = (TextView) view.findViewById(R.id.my_collection);
        my_want = (TextView) view.findViewById(R.id.my_want);
        wait_return = (TextView) view.findViewById(R.id.wait_return);
        iv_hearder_default = (CircleImageView) view.findViewById(R.id.headImageView);
        // Shows the stored name and avatar right away, before any profile reply.
        can_updata = true;
        setUserContent();

    }

    /**
     * Looks up every badge and hides it.
     */
    private void initTips(View view) {
        message_tip = (TextView) view.findViewById(R.id.message_tip);
        tip_fans = view.findViewById(R.id.tip_fans);
        tip_money = view.findViewById(R.id.tip_money);
        tip_wait_money = view.findViewById(R.id.tip_wait_money);
        tip_wait_send = view.findViewById(R.id.tip_wait_send);
        tip_wait_reach = view.findViewById(R.id.tip_wait_reach);
        message_tip.setVisibility(View.GONE);
        tip_fans.setVisibility(View.GONE);
        tip_money.setVisibility(View.GONE);
        tip_wait_money.setVisibility(View.GONE);
        tip_wait_send.setVisibility(View.GONE);
        tip_wait_reach.setVisibility(View.GONE);
    }

    /**
     * 让界面初始化
     */
    public void restoreData() {
        // The click handlers compare against these exact texts, so a change here must be matched
        // there.
        user_center_login_username.setText("登陆");
        user_center_regist_score.setText("注册");
        tip_fans.setVisibility(View.GONE);
        tip_money.setVisibility(View.GONE);
        message_tip.setVisibility(View.GONE);
        tip_wait_money.setVisibility(View.GONE);
        tip_wait_send.setVisibility(View.GONE);
        tip_wait_reach.setVisibility(View.GONE);
        personal_message.setVisibility(View.GONE);
        user_center_regist_score.setVisibility(View.VISIBLE);
        iv_hearder_default.setImageResource(R.mipmap.iv_header_default);
    }

    /**
     * view的监听事件
     **/
    private void setListener(View view) {
        // Opens the account screen with no user_id check, unlike most other entries.
        iv_hearder_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getActivity(), MyAccuntActivity.class);
            }
        });
        collection_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(getActivity(), PostCollectionActivity.class, "user_id", TApplication.user_id);
            }
        });
        attention_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows and fans open the same activity; this entry sends type "2" and the fans
                // entry sends "1".
                startActivity(getActivity(), PersonAttentionActivity.class, new String[]{"user_id", "type"}, new String[]{
                        TApplication.user_id, "2"
                });

            }
        });
        fans_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(getActivity(), PersonAttentionActivity.class, new String[]{"user_id", "type"}, new String[]{
                        TApplication.user_id, "1"
                });
            }
        });
        money_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(getActivity(), CouponActivity.class);

            }
        });
        view.findViewById(R.id.my_order_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is already true for null, so the null test adds nothing.
                if (TApplication.user_id == null || TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MyOrderListActivity.class);
                }
            }
        });
        view.findViewById(R.id.my_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TApplication.user_id == null || TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), DeliveryAddressActivity.class, "mine", "true");
                }
            }
        });
        view.findViewById(R.id.user_center_login_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login only while the label still holds the logged-out text; once a name is
                // shown the tap does nothing.
                String temp = ((TextView) view.findViewById(R.id.user_center_login_username)).getText().toString();
                if ("登陆".equals(temp)) {
                    startActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        view.findViewById(R.id.user_center_regist_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = ((TextView) view.findViewById(R.id.user_center_regist_score)).getText().toString();
                if ("注册".equals(temp)) {
                    startActivity(getActivity(), RegistActivity.class);
                }
            }
        });
        // Both entries are hidden, but pinglun still gets a listener so it works if it is shown
        // again.
        view.findViewById(R.id.jifen).setVisibility(View.GONE);
        view.findViewById(R.id.pinglun).setVisibility(View.GONE);
        view.findViewById(R.id.pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TApplication.user_id == null || TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MyChatActivity.class);
                }
            }
        });
        view.findViewById(R.id.my_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MyAccuntActivity.class);
                }

            }
        });
        //我的订单下的状态
        view.findViewById(R.id.wait_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    // The three order-state entries send type_index 1, 2 and 3 with a matching
                    // type_name, and each sends invisible as "true".
                    startActivity(getActivity(), MyOrderListActivity.class,
                            new String[]{"invisible", "type_index", "type_name"},
                            new String[]{"true", "1", "待付款订单"});
                }
            }
        });
        view.findViewById(R.id.wait_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MyOrderListActivity.class,
                            new String[]{"invisible", "type_index", "type_name"},
                            new String[]{"true", "2", "待发货订单"});
                }
            }
        });
        view.findViewById(R.id.wait_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MyOrderListActivity.class,
                            new String[]{"invisible", "type_index", "type_name"},
                            new String[]{"true", "3", "待收货订单"});
                }
            }
        });


        view.findViewById(R.id.setting_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getActivity(), MySettingActivity.class);
            }
        });
        view.findViewById(R.id.inner_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), TotalMessageActivity.class);
                }
            }
        });


        /*我的收藏夹*/
        my_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), CategoryListActivity.class, "mine", "yes");
                }
            }
        });
        my_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MyWantActivity.class);
                }
            }
        });
        wait_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), RefundListActivity.class);
                }
            }
        });
        my_drafts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), MineDraftsActivity.class);
                }
            }
        });
        my_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    startActivity(getActivity(), ImageLibraryActivity.class);
                }
            }
        });

    }

    @Override
    public void onResponse(Response response) {
        // A reply that is not successful is dropped, and the counts block stays hidden.
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                // string() reads the whole body once. A body that is not the expected JSON is
                // dropped like an unsuccessful reply.
                String json = response.body().string();
                PersonDetailRoot root_center = gson.fromJson(json, PersonDetailRoot.class);
                // Only status 0 carries data (an expired token gets an error with none). data is
                // stored before the message is sent so the handler reads the new value.
                if (root_center.getStatus() == 0) {
                    data = root_center.getData();
                    handler.sendEmptyMessage(0);
                }
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request leaves the screen unchanged.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }


    /**
     * Same key scheme as the profile request, aimed at the notice count.
     */
    private final String APP_MESSAGE = "system", CLASS_MESSAGE = "noticecount", SIGN_MESSAGE = "YOUR_MESSAGE_SIGN", TAG_MESSAGE = "TAG_MESSAGE";

    public void getMessageCount() {
        String[] keys = {"app", "class", "sign", "token"};
        String[] values = {APP_MESSAGE, CLASS_MESSAGE, SIGN_MESSAGE, TApplication.token};
        // TAG_MESSAGE tags this request, and its reply is handled in onResponse(Model).
        netDataBiz.getMainThread(keys, values, TAG_MESSAGE);
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        MessageTotalInfo info = gson.fromJson(json, MessageTotalInfo.class);
        // Only status 0 updates the badges; any other status leaves them as they were.
        if (info.getStatus() == 0) {
            MessageTotalInfo.MessageCount count = info.getData();
            // Each badge shows for a count above zero and hides otherwise, so a later reply can
            // clear badges as well as set them.
            if (count.getXiaoxi() > 0) {
                message_tip.setVisibility(View.VISIBLE);
            } else {
                message_tip.setVisibility(View.GONE);
            }
            if (count.getFans() > 0) {
                tip_fans.setVisibility(View.VISIBLE);
            } else {
                tip_fans.setVisibility(View.GONE);
            }
            if (count.getCoupon() > 0) {
                tip_money.setVisibility(View.VISIBLE);
            } else {
                tip_money.setVisibility(View.GONE);
            }
            if (count.getDaifu() > 0) {
                tip_wait_money.setVisibility(View.VISIBLE);
            } else {
                tip_wait_money.setVisibility(View.GONE);
            }
            if (count.getDaifa() > 0) {
                tip_wait_send.setVisibility(View.VISIBLE);
            } else {
                tip_wait_send.setVisibility(View.GONE);
            }
            if (count.getDaishou() > 0) {
                tip_wait_reach.setVisibility(View.VISIBLE);
            } else {
                tip_wait_reach.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void OnFailure(Request request, IOException exception) {

    }
}
