/*
 * Signs the user in either with a phone number and password or through QQ, WeChat or Weibo
 * authorization, then stores the session in TApplication static fields and SPCache and tells other
 * screens by broadcast. Password login goes through LoginBiz and comes back in
 * onResponse(Response). Each third-party path first fills third_id and username, then calls
 * setKeys, which posts a "third" login through BaseNetDataBiz that ends in onResponse(Model). The
 * WeChat authorization code arrives as a local broadcast; its receiver is registered in init and
 * unregistered in onDestroy. The click handler must set login_type before setKeys reads it.
 */
package com.telvora.joyonetone.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.BaseUser;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.login.Data;
import com.telvora.joyonetone.bean.login.Root;
import com.telvora.joyonetone.bean.user.UsersAPI;
import com.telvora.joyonetone.biz.login.LoginBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.CustomToast;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.tools.weixin.HttpUtil;
import com.telvora.joyonetone.view.CircleImageView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,NetRequestListener,BaseNetDataBiz.RequestListener{
    private EditText login_ed_phone;
    private EditText login_ed_pass;
    private TextView login_tv_login;
    private TextView login_tv_forget_pass;
    private TextView login_tv_regist;
    private CircleImageView login_tv_qq;
    private CircleImageView login_tv_weixin;
    private CircleImageView login_tv_sina;
    private TextView fast_tv_login;
    /**
     * Read from the "login" intent extra. When true, a successful password login returns RESULT_OK
     * to the caller before finishing; the third-party path finishes without setting a result.
     */
    private boolean login;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra counts as false.
        login = getIntent().getBooleanExtra("login",false);
        // The WeChat api must exist before wxLogin calls it, and initView must run before
        // setListeners, which dereferences the views it looks up.
        regToWx();
        initView();
        setListeners();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered with the LocalBroadcastManager, so only intents sent inside
        // this process with this action reach it; they carry the WeChat authorization code as the
        // "code" extra.
        intentFilter.addAction("com.mb.mmdepartment.activities.loginWeiXin");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.mb.mmdepartment.activities.loginWeiXin".equals(intent.getAction())) {
                    String code = intent.getStringExtra("code");
                    // A null or empty code is handled the same way as a cancelled authorization.
                    if(!TextUtils.isEmpty(code)){
                        loadWXUserInfo(code);
                    }else {
                        showToast("授权取消");
                        endLoading();
                    }
                }
            }
        };
        // Both the receiver and the manager are kept in fields so onDestroy can unregister the
        // same receiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Runs on a new thread because HttpUtil.httpsGet blocks. It exchanges the code for an
     * access_token and openid, uses them to fetch the WeChat profile, then switches to the UI
     * thread to read the nickname and avatar and call setKeys. After this, third_id holds the
     * WeChat openid.
     */
    private void loadWXUserInfo(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String getCodeRequest = BaseNetDataBiz.getHost(R.string.wechat_api_host) + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRETE + "&code=" + code + "&grant_type=authorization_code";
                String result = HttpUtil.httpsGet(getCodeRequest);
                try {
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when a key is missing, for example in an
                        // error reply without access_token; that lands in the outer catch and
                        // stops the flow.
                        wxAccessToken = jsonObject.getString("access_token");
                        third_id = jsonObject.getString("openid");
                        String getUserInfoRequest = BaseNetDataBiz.getHost(R.string.wechat_api_host) + "/sns/userinfo?access_token=" + wxAccessToken + "&openid=" + third_id;

                        // Kept in a field so the UI-thread runnable below can read the reply.
                        wxUserInfo = HttpUtil.httpsGet(getUserInfoRequest);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No reply (a network error) ends the loading, as a cancelled
                                // authorization does.
                                if (wxUserInfo == null) {
                                    endLoading();
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(wxUserInfo);
                                    username = jsonObject.getString("nickname");
                                    String url = jsonObject.getString("headimgurl");
                                    // The avatar is saved in memory and under SPCache
                                    // "user_avatar" here, because the later server login reply
                                    // handled in onResponse(Model) is what sets the rest of the
                                    // session.
                                    TApplication.user_avatar = url;
                                    SPCache.putString("user_avatar",url);
                                    setKeys();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from the shared TApplication.activities list.
        TApplication.activities.remove(this);
        // Matches the registration made in init.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
    @Override
    protected void setToolBar(TextView textView) {
        textView.setText("登录");
    }

    private void setListeners() {
        login_tv_login.setOnClickListener(this);
        login_tv_forget_pass.setOnClickListener(this);
        login_tv_regist.setOnClickListener(this);
        login_tv_qq.setOnClickListener(this);
        login_tv_weixin.setOnClickListener(this);
        login_tv_sina.setOnClickListener(this);
        fast_tv_login.setOnClickListener(this);
    }

    private void initView() {
        fast_tv_login = (TextView) findViewById(R.id.fast_tv_login);
        login_ed_phone = (EditText) findViewById(R.id.login_ed_phone);
        login_ed_pass = (EditText) findViewById(R.id.login_ed_pass);
        // Prefills the form from values written at the last successful login: setSPCache stores
        // both the name and the password, while the third-party branch of onResponse(Model) stores
        // only the name.
        if (!TextUtils.isEmpty(SPCache.getString("joy_one2one_user_name",""))){
            login_ed_phone.setText(SPCache.getString("joy_one2one_user_name",""));
        }
        if (!TextUtils.isEmpty(SPCache.getString("joy_one2one_user_pass",""))){
            login_ed_pass.setText(SPCache.getString("joy_one2one_user_pass",""));
        }
        login_tv_login = (TextView) findViewById(R.id.login_tv_login);
        login_tv_forget_pass = (TextView) findViewById(R.id.login_tv_forget_pass);
        login_tv_regist = (TextView) findViewById(R.id.login_tv_regist);
        login_tv_qq = (CircleImageView) findViewById(R.id.login_tv_qq);
        login_tv_weixin = (CircleImageView) findViewById(R.id.login_tv_weixin);
        login_tv_sina = (CircleImageView) findViewById(R.id.login_tv_sina);
        // setFlags replaces the paint's whole flag set with only the underline flag, so these two
        // texts look like links.
        login_tv_forget_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login_tv_regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //Tencent的实例，第一个参数是QQ应用的ID，this是上下文context
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // A single listener instance serves every mTencent.login call from the QQ button.
        listener = new MyIUListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's home or up button closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_tv_login:
                btnLogin();
                break;
            case R.id.fast_tv_login:
                // Quick login reuses the forgot-password screen, marked by the "quick_logon"
                // extra, and this screen closes.
                Intent intent = new Intent(this, ForgetPasswordPageActivity.class);
                intent.putExtra("quick_logon",true);
                startActivity(intent);
                finish();
                break;
            case R.id.login_tv_forget_pass:
                startActivity(this, ForgetPasswordPageActivity.class);
                finish();
                break;
            case R.id.login_tv_regist:
                // Unlike the two cases above, registration leaves this screen open, so Back
                // returns here.
                startActivity(this, RegistActivity.class);
                break;
            case R.id.login_tv_qq:
                // login_type is set before the SDK call so that setKeys later sends "qq" as the
                // login type.
                login_type = "qq";
                showLoading();
                // The result reaches listener, and onActivityResult routes the returned intent
                // through Tencent.
                mTencent.login(this, "all", listener);
                break;
            case R.id.login_tv_weixin:
                wxLogin();
                break;
            case R.id.login_tv_sina:
                sinaLogin();
                break;
        }
    }
    //sina
    private void sinaLogin() {
        showLoading();
        login_type = "sina";
        // Uses APP_KEY, REDIRECT_URL and SCOPE declared below. mSsoHandler is kept in a field
        // because onActivityResult forwards the authorization result to it.
        mAuthInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mSsoHandler.authorize(new AuthDialogListener());
    }

    //微信登录
    private void wxLogin() {
        showLoading();
        login_type = "weixin";
        // If WeChat is not installed, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请先检查是否已安装微信", Toast.LENGTH_SHORT).show();
        } else {
            sendAuth();
        }
    }

    private void btnLogin() {
        // The network check comes first. Both fields are then trimmed, so input made only of
        // spaces counts as empty.
        if (!isNetworkConnected(this)) {
            CustomToast.show(this, "提示", "网络无连接");
            return;
        }
        phone_number = login_ed_phone.getText().toString().trim();
        password = login_ed_pass.getText().toString().trim();
        if (TextUtils.isEmpty(phone_number)) {
            showToast("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        LoginBiz biz = new LoginBiz();
        // The JPush registration id goes with the credentials as the device identifier. The reply
        // arrives through the NetRequestListener callbacks of this activity.
        biz.login(phone_number, password, JPushInterface.getRegistrationID(this),this);
    }
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    private void sendAuth() {
        // The request is kept in the req field. The transaction and state values are carried
        // through the WeChat round trip, and the snsapi_userinfo scope is what allows the
        // /sns/userinfo call in loadWXUserInfo.
        req = new SendAuth.Req();
        // 用于保持请求和回调的状态，授权请求或原样带回
        req.transaction = APP_ID;
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        //应用向微信发送请求
        api.sendReq(req);
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    /**
     * UI work is posted with runOnUiThread, so it runs on the main thread whichever thread
     * delivers this callback.
     */
    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                // An OkHttp response body can be read only once, so the whole string is read here
                // and then parsed.
                String json = response.body().string();
                final Root root = gson.fromJson(json, Root.class);
                // Status 0 means success. Any other status shows the server's error text and
                // leaves the screen open.
                if (root.getStatus() == 0) {
                    // The session is stored in SPCache, TApplication and TApplication.user before
                    // the broadcasts go out, so the screens that receive them can read the new
                    // values.
                    setSPCache(root);
                    setApplication(root);
                    setUser(root);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendUpdate();
                            sendShopCarSize(root.getData().getCar_num());
                            if (login) {
                                setResult(RESULT_OK);
                                finish();
                            } else
                                finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(root.getError());
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * set user details
     *
     * @param root
     */
    private void setUser(Root root) {
        // Copies the profile fields into the shared TApplication.user object, which must already
        // be non-null.
        Data data = root.getData();
        TApplication.user.setUsername(data.getUsername());
        TApplication.user.setIntegral(data.getIntegral());
        TApplication.user.setNickname(data.getNickname());
        TApplication.user.setGender(data.getGender());
        TApplication.user.setYear(data.getYear());
        TApplication.user.setMonth(data.getMonth());
        TApplication.user.setDay(data.getDay());
        TApplication.user.setOccupation(data.getOccupation());
        TApplication.user.setArea(data.getArea());
        TApplication.user.setIncome_range(data.getIncome_range());
        TApplication.user.setContent(data.getContent());
    }

    /**
     * set application parameter
     *
     * @param root
     */
    private void setApplication(Root root) {
        // The same Data values become in-memory session fields. Only this path sets device_no; the
        // third-party path does not.
        TApplication.user_id = root.getData().getUserid();
        TApplication.token = root.getData().getToken();
        TApplication.user_name = root.getData().getUsername();
        TApplication.integral = root.getData().getIntegral();
        TApplication.user_avatar = root.getData().getAvatar();
        TApplication.user_nick = root.getData().getNickname();
        TApplication.device_no = root.getData().getDevice_no();
    }

    /**
     * set sp cache
     *
     * @param root
     */
    private void setSPCache(Root root) {
        // Persists the session. password is the field captured in btnLogin, so this is only
        // meaningful after a password login. The avatar is stored under two keys, and "user" holds
        // the whole Data object serialized by Gson.
        SPCache.putString("user_id", root.getData().getUserid());
        SPCache.putString("joy_one2one_user_name", root.getData().getUsername());
        SPCache.putString("joy_one2one_user_pass", password);
        SPCache.putString("user_score", root.getData().getIntegral());
        SPCache.putString("user_avatar", root.getData().getAvatar());
        SPCache.putString("user_little_image", root.getData().getAvatar());
        SPCache.putString("user_token", root.getData().getToken());
        SPCache.putString("nick_name", root.getData().getNickname());
        SPCache.putString("user", new Gson().toJson(root.getData()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned intent to the QQ SDK so a pending login can deliver its result. Both
        // calls here create new listener instances instead of reusing the listener field.
        Tencent.onActivityResultData(requestCode, resultCode, data, new MyIUListener());
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.RESULT_LOGIN) {
                Tencent.handleResultData(data, new MyIUListener());
            }
        }
        // mSsoHandler is non-null only after sinaLogin, so Weibo results are forwarded only once
        // that flow has started.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }
    /**
     * Handles the QQ login result. It applies the openid, token and expiry to mTencent, then asks
     * the SDK for the profile and uses the nickname as username before calling setKeys. Errors and
     * cancellations show a toast and end the loading indicator.
     */
    class MyIUListener implements IUiListener {
        /**
         * Holds the last parsed login reply.
         */
        JSONObject json;
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                showToast("登录失败");
                endLoading();
                return;
            }
            try {
                // If parsing fails, the stack trace is printed and the profile request still goes
                // ahead with whatever token mTencent already has.
                getQQDetail(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UserInfo info = new UserInfo(LoginActivity.this, mTencent.getQQToken());
            info.getUserInfo(new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    showToast("获取用户信息失败");
                    endLoading();
                }

                @Override
                public void onComplete(Object o) {
                    try {
                        username = new JSONObject(o.toString()).getString("nickname");
                        setKeys();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    showToast("授权取消");
                    endLoading();
                }
            });
        }

        private void getQQDetail(Object o) throws JSONException {
            json = new JSONObject(o.toString());
            third_id = json.getString("openid");
            token = json.getString("access_token");
            expires = json.getString("expires_in");
            // The token and openid are applied to mTencent only when all three values are
            // non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(third_id)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(third_id);
            }
        }

        @Override
        public void onError(UiError uiError) {
            showToast("授权错误");
            endLoading();
        }

        @Override
        public void onCancel() {
            showToast("授权取消");
            endLoading();
        }
    }
    /**
     * Handles the Weibo authorization result. A valid session triggers the users/show profile
     * request, whose reply is handled by requestListener.
     */
    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Parse the information back from the response
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存新浪accessToken
                third_id = values.getString("access_token");
                usersAPI = new UsersAPI(LoginActivity.this,APP_KEY, mAccessToken);
                // Long.parseLong throws NumberFormatException if the uid is not numeric.
                usersAPI.show(Long.parseLong(mAccessToken.getUid()),requestListener);
            }
        }

        @Override
        public void onCancel() {
            // Moved onto the UI thread because it changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endLoading();
                    showToast("取消授权");
                }
            });
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

    }
    /**
     * Goes with APP_ID in the WeChat code-for-token request.
     */
    private final String APP_SECRETE = "YOUR_WEIXIN_APP_SECRET";
    /**
     * Used to register with WeChat, as the auth request's transaction value and in the token
     * exchange.
     */
    private final String APP_ID = "YOUR_WEIXIN_APP_ID";//请替换测试是否能够登录的应用程序ID
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "weixin_login_state";
    private final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * A comma-separated list of Weibo permissions passed to AuthInfo.
     */
    private final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public IWXAPI api;
    private String username;
    /**
     * Sent to the server as "token" by setKeys: the openid for QQ and WeChat, and the access token
     * for Weibo.
     */
    private String third_id;
    /**
     * token and expires are filled only by the QQ path.
     */
    private String token;
    private String expires;
    private String wxAccessToken;
    private String wxUserInfo;
    private Tencent mTencent;
    private MyIUListener listener;
    /**
     * Set to "qq", "weixin" or "sina" by the click handlers and sent as "type".
     */
    private String login_type;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    private UsersAPI usersAPI;
    /**
     * Set in btnLogin and persisted by setSPCache.
     */
    private String password;
    private String phone_number;
    private SendAuth.Req req;
    /**
     * These four constants give the app, class and sign parameters of the third-party login
     * request and the tag that routes its reply.
     */
    private final String APP_LOGON_THIRD = "third";
    private final String CLASS_LOGON_THIRD = "login";
    private final String SIGN_LOGON_THIRD = "YOUR_SIGN";
    private final String TAG_LOGON_THIRD = "TAG_LOGON_THIRD";
    private BaseNetDataBiz biz;

    /**
     * keys and values are matched by index, so an entry added to one array needs an entry at the
     * same position in the other; for example, keys[4] "token" pairs with third_id. A new
     * BaseNetDataBiz is made for each call, and its reply comes back tagged TAG_LOGON_THIRD in
     * onResponse(Model).
     */
    public void setKeys() {
        biz = new BaseNetDataBiz(this);
        String[] keys = {"app", "class", "sign", "type", "token", "username", "device_no", "device_type"};
        String[] values = {APP_LOGON_THIRD, CLASS_LOGON_THIRD, SIGN_LOGON_THIRD, login_type, third_id, username, JPushInterface.getRegistrationID(this), "android"};
        biz.getMainThread(keys, values, TAG_LOGON_THIRD);
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        endLoading();
        switch (model.getTag()) {
            case TAG_LOGON_THIRD: {
                BaseUser user = gson.fromJson(json, BaseUser.class);
                BaseUser.UserInfo info = user.getData();
                TApplication.user_id = info.getUserid();
                TApplication.user_name = info.getUsername();
                TApplication.user_nick = info.getNickname();
                TApplication.token = info.getToken();
                TApplication.integral = info.getIntegral();
                TApplication.user_avatar = info.getAvatar();
                SPCache.putString("user_id", info.getUserid());
                SPCache.putString("joy_one2one_user_name", info.getUsername());
                SPCache.putString("nick_name", info.getNickname());
                SPCache.putString("user_token", info.getToken());
                SPCache.putString("user_score", info.getIntegral());
                showToast("登陆成功");
                sendUpdate();
                sendShopCarSize(info.getCar_num());
                finish();
                break;
            }
        }
    }

    /**
     * Sent with sendBroadcast, not the local manager, so any registered receiver for this action
     * in the system can see the cart count.
     */
    private void sendShopCarSize(int car_num) {
        Intent intent = new Intent();
        intent.setAction("com.mb.mmdepartment.HomeActivity.SIZE");
        intent.putExtra("shop_car_size", car_num);
        sendBroadcast(intent);
    }

    /**
     * Both update extras are set to true so the receiving screen refreshes its user data and
     * messages.
     */
    private void sendUpdate() {
        Intent intent = new Intent();
        intent.setAction("com.telvora.joyonetone.HomeActivity.needUpdate");
        intent.putExtra("need_update", true);
        intent.putExtra("need_update_message", true);
        sendBroadcast(intent);
    }

    @Override
    public void OnFailure(Request request, IOException e) {
    }
    /**
     * Receives the Weibo users/show reply. It takes the screen name as username and saves
     * profile_image_url as the avatar in memory and in SPCache before calling setKeys.
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                username = jsonObject.getString("name");
                TApplication.user_avatar = jsonObject.getString("profile_image_url");
                SPCache.putString("user_avatar",jsonObject.getString("profile_image_url"));
                setKeys();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    };
    /**
     * Created and registered in init, unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver;
    LocalBroadcastManager mLocalBroadcastManager;
}
