/*
 * Shows one forum post and handles like, comment and favourite actions on it. The detail is
 * fetched in init and again in onRestart. Every request goes through BaseNetDataBiz with this
 * activity as listener and a tag. onResponse routes each reply by that tag to detail display, like
 * handling or favourite handling. The author id and like count stored from the detail are reused
 * by later clicks and like replies.
 */
package com.telvora.joyonetone.activities.upload;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.main.PersonDetailActivity;
import com.telvora.joyonetone.activities.upload.adapter.BrowserAdapter;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * 帖子详情(post_id):标题、作者、内容块;点赞(cas/addagree)、评论列表、收藏。
 * up_keyboard为"yes"时直接进入评论。
 */
public class InvitationDetailActivity extends BaseActivity implements View.OnClickListener, BaseNetDataBiz.RequestListener {
    /**
     * Request tags; onResponse compares against them to tell which request a reply belongs to, and
     * any other tag is treated as the favourite reply.
     */
    private final String SIGN = "YOUR_SIGN_KEY";
    private final String DETAIL_TAG = "DETAIL_TAG";
    private final String ZAN_TAG = "ZAN_INTERFACE";
    private final String COLLECT_TAG = "COLLECT_TAG";
    private String post_id;
    /**
     * The post author's id, null until the detail reply arrives; until then tapping the author
     * does nothing.
     */
    private String user_id;
    /**
     * Like count from the last detail reply, bumped locally after a successful like so the label
     * updates without reloading.
     */
    private int love;
    private TextView detail_title, detail_author, detail_agree, detail_comment, detail_collect;
    private RecyclerView detail_recycle;

    @Override
    public int getLayout() {
        return R.layout.activity_invitation_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        post_id = getIntent().getStringExtra("post_id");
        detail_title = (TextView) findViewById(R.id.detail_title);
        detail_author = (TextView) findViewById(R.id.detail_author);
        detail_agree = (TextView) findViewById(R.id.detail_agree);
        detail_comment = (TextView) findViewById(R.id.detail_comment);
        detail_collect = (TextView) findViewById(R.id.detail_collect);
        detail_recycle = (RecyclerView) findViewById(R.id.detail_recycle);
        detail_recycle.setLayoutManager(new LinearLayoutManager(this));
        detail_author.setOnClickListener(this);
        detail_agree.setOnClickListener(this);
        detail_comment.setOnClickListener(this);
        detail_collect.setOnClickListener(this);
        getDetail();
        // With up_keyboard "yes" the comment list opens at once on top of this screen, while the
        // detail request is already in flight.
        if ("yes".equals(getIntent().getStringExtra("up_keyboard"))) {
            startActivity(this, InvitationCommentListActivity.class, "post_id", post_id);
        }
    }

    /**
     * Reloading on return from another screen, such as the comment list, refreshes the counts and
     * content.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDetail();
    }

    private void getDetail() {
        new BaseNetDataBiz(this).getMainThread(new String[]{"app", "class", "sign", "post_id", "user_id"},
                new String[]{"bbs", "postinfo", SIGN, post_id, TApplication.user_id}, DETAIL_TAG);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("帖子详情");
    }

    @Override
    public void onClick(View v) {
        // Author and comment taps need no login. Checking them first means only like and favourite
        // taps reach the login check below.
        if (v.getId() == R.id.detail_author) {
            if (user_id != null) {
                startActivity(this, PersonDetailActivity.class, "user_id", user_id);
            }
        } else if (v.getId() == R.id.detail_comment) {
            startActivity(this, InvitationCommentListActivity.class, "post_id", post_id);
        } else if (TextUtils.isEmpty(TApplication.user_id)) {
            startActivity(this, LoginActivity.class);
        } else if (v.getId() == R.id.detail_agree) {
            new BaseNetDataBiz(this).getMainThread(new String[]{"app", "class", "sign", "userid", "to_id", "to_type", "type"},
                    new String[]{"cas", "addagree", SIGN, TApplication.user_id, post_id, "post", "agree"}, ZAN_TAG);
        } else {
            // Only detail_collect remains for this branch. The favourite call identifies the user
            // by token rather than user id, with type "1" and the post id as content_id.
            new BaseNetDataBiz(this).getMainThread(new String[]{"app", "class", "sign", "token", "content_id", "type"},
                    new String[]{"cas", "addfavorite", SIGN, TApplication.token, post_id, "1"}, COLLECT_TAG);
        }
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        try {
            JSONObject object = new JSONObject(model.getJson());
            // Status 0 is success for every tag; each branch below decides what a failure shows.
            boolean ok = object.getInt("status") == 0;
            if (DETAIL_TAG.equals(model.getTag())) {
                if (!ok) {
                    showToast(object.optString("error"));
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                // Stored for the author click; love is stored so a later like can increment it.
                user_id = data.getString("user_id");
                love = data.getInt("love");
                detail_title.setText(data.getString("title"));
                detail_author.setText(data.getString("username") + "  " + data.getString("ctime") + "  浏览 " + data.getInt("views")
                        + "  # " + data.getString("f_categoryname"));
                detail_agree.setText("赞 " + love);
                detail_comment.setText("评论 " + data.getInt("comment_num"));
                // The post body is a JSON array of content blocks, turned into a new
                // BrowserAdapter on each detail load.
                List<InvitationUploadRoot.InvitationUploadData> datas = new Gson().fromJson(data.getJSONArray("data").toString(),
                        new TypeToken<List<InvitationUploadRoot.InvitationUploadData>>() { }.getType());
                detail_recycle.setAdapter(new BrowserAdapter(datas));
            } else if (ZAN_TAG.equals(model.getTag())) {
                if (ok) {
                    // For example a count of 5 shows "赞 6" after a successful like, without
                    // fetching the detail again.
                    love++;
                    detail_agree.setText("赞 " + love);
                    showToast("点赞成功,好大一个鸡冻啊！");
                } else {
                    // Any non-zero like status is shown as already liked, whatever the server's
                    // error text says.
                    showToast("大爱啊,您已点过赞了,可以进入详情收藏我还有留言哦~~！");
                }
            } else {
                showToast(ok ? "收藏成功" : object.optString("error"));
            }
        } catch (JSONException e) {
            // Missing or mistyped fields in any reply end here with one generic toast.
            showToast("数据异常");
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        showToast("网络异常");
    }
}
