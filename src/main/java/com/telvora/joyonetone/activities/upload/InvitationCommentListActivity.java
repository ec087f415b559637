/*
 * Shows the comments of the post whose id arrives as the "post_id" extra, loading them page by
 * page with pull-down refresh and load-more, and lets a signed-in user comment on the post or
 * reply to one comment. List and send requests go through biz and come back to
 * onResponse(Response), which routes them by request tag and drives a main-thread Handler: code 0
 * ends loading and redraws, code 1 follows an accepted send, and code 2 follows a rejected one.
 * Tapping a comment opens a dialog to reply, copy or report. Reporting fetches report types
 * through biz_net, whose replies reach onResponse(Model), and then sends the chosen type.
 */
package com.telvora.joyonetone.activities.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.upload.adapter.CommentListAdapter;
import com.telvora.joyonetone.activities.upload.adapter.ReportAdapter;
import com.telvora.joyonetone.activities.upload.model.InvitationCommentRoot;
import com.telvora.joyonetone.activities.upload.model.ReportRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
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
 * Two callback paths share this class: NetRequestListener receives list and send replies from biz,
 * and BaseNetDataBiz.RequestListener receives report replies from biz_net. page and REFRESH_STATE
 * are set before each list request and read again when its reply or failure arrives, so a reply is
 * handled with the values current at that moment, not those it was sent with.
 */
public class InvitationCommentListActivity extends BaseActivity implements View.OnClickListener, NetRequestListener, OnRecycleItemClickListener, XRecyclerView.LoadingListener, BaseNetDataBiz.RequestListener {
    private String post_id;
    private XRecyclerView comment_list_recycle;
    private LinearLayoutManager manager;
    private CommentListAdapter adapter;
    /**
     * Backing list for the comment adapter; after initView it is only cleared and appended to,
     * never reassigned.
     */
    private List<InvitationCommentRoot.InvitationCommentData.InvitationCommentInfo> infos;
    /**
     * Holds REFRESH_DOWN (0) or REFRESH_UP (1). It starts at 0, so the first load from initData is
     * handled like a pull-down: the list is cleared and filled with page 1.
     */
    private int REFRESH_STATE;
    private ImageView send_comment;
    private EditText comment_et;
    private String body;
    /**
     * Cid of the comment being answered; null or empty means the next send is a plain comment on
     * the post.
     */
    private String comment_id;
    private ClipboardManager clip;
    /**
     * Holds whichever dialog was shown last, the action dialog or the report-type dialog;
     * onItemClick and the dialog buttons dismiss through this field.
     */
    private AlertDialog dialog;

    /**
     * Report types from the last biz_net reply, indexed by the position that a pick in the report
     * dialog passes to onItemClick.
     */
    private List<ReportRoot.ReportData.ReportInfo> report_infos;


    @Override
    public int getLayout() {
        return R.layout.activity_invitation_comment_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        post_id = getIntent().getStringExtra("post_id");
        // initView must come first, because it creates infos and the adapter that the reply to
        // initData's request writes into.
        initView();
        initData();
    }


    private void initData() {
        // Parameter names, matched by position to the values built in getMoreData; they must be
        // set before the first getMoreData call.
        keys = new String[]{"app", "class", "sign", "post_id", "page"};
        getMoreData();
    }

    private final String APP = "bbs";
    private final String CLASS = "commentlist";
    /**
     * Sent unchanged as the sign parameter of each list request.
     */
    private final String SIGN = "7b53fcc6a0804367cf35eb4b1eab8420";
    private String[] keys;
    private final String COMMENT_LIST = "COMMENT_LIST";
    private BaseNetDataBiz biz = new BaseNetDataBiz();

    private void getMoreData() {
        // page is read at send time, so after two load-mores from page 1 this sends page 3.
        String[] values = new String[]{APP, CLASS, SIGN, post_id, String.valueOf(page)};
        // The COMMENT_LIST tag rides on the request and is how onResponse and failed tell a list
        // reply from a send reply.
        biz.getData(keys, values, COMMENT_LIST, this);
    }

    private void initView() {
        infos = new ArrayList<>();
        comment_list_recycle = (XRecyclerView) findViewById(R.id.comment_list_recycle);
        // The indicator stays up until handler code 0 runs, which happens whether the first page
        // loads or fails.
        showLoading();
        adapter = new CommentListAdapter(infos, this, this);
        manager = new LinearLayoutManager(this);
        comment_list_recycle.setLayoutManager(manager);
        comment_list_recycle.setAdapter(adapter);

        comment_et = (EditText) findViewById(R.id.comment_et);
        send_comment = (ImageView) findViewById(R.id.send_comment);
        setListener();
    }

    private void setListener() {
        comment_list_recycle.setLoadingListener(this);
        send_comment.setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("评论列表");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    endLoading();
                    // This is set only after an accepted send: once the refreshed list arrives,
                    // the input is emptied and the keyboard hidden. A failed refresh also sends
                    // code 0, so the input is cleared either way.
                    if (is_replay) {
                        comment_et.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(comment_et.getWindowToken(), 0); //强制隐藏键盘
                        is_replay = false;
                    }
                    // REFRESH_STATE picks which indicator to stop, matching the request that just
                    // finished.
                    if (REFRESH_STATE == REFRESH_DOWN) {
                        comment_list_recycle.refreshComplete();
                    } else {
                        comment_list_recycle.loadMoreComplete();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    // Clearing comment_id makes the next send a plain comment. onRefresh then
                    // reloads page 1 so the new comment shows, and the code 0 that follows
                    // finishes the input reset above.
                    is_replay = true;
                    comment_id = null;
                    onRefresh();
                    break;
                case 2:
                    endLoading();
                    // The typed text is discarded when a send fails as well.
                    comment_et.setText("");
                    showToast("评论失败");
                    break;
            }
        }
    };
    /**
     * Set by handler code 1 and consumed by the next code 0.
     */
    private boolean is_replay;

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                // Replies are told apart only by the tag given to biz.getData; a successful reply
                // with any other tag is read and then ignored.
                if (COMMENT_LIST.equals(response.request().tag())) {

                    final InvitationCommentRoot root = gson.fromJson(json, InvitationCommentRoot.class);
                    // A reply with an error status has no list and ends as a failed load.
                    if (root.getStatus() != 0) {
                        failed(COMMENT_LIST);
                        return;
                    }
                    // A pull-down replaces the list with page 1, while load-more appends the next
                    // page. The adapter holds this same list, so it is changed on the main thread,
                    // and code 0 tells it the list changed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (REFRESH_STATE == REFRESH_DOWN) {
                                infos.clear();
                                for (InvitationCommentRoot.InvitationCommentData.InvitationCommentInfo next : root.getData().getList()) {
                                    infos.add(next);
                                }
                            } else {
                                for (InvitationCommentRoot.InvitationCommentData.InvitationCommentInfo next : root.getData().getList()) {
                                    infos.add(next);
                                }
                            }
                        }
                    });
                    // This message is queued after the posted Runnable on the same handler, so the
                    // list is updated before code 0 calls notifyDataSetChanged.
                    handler.sendEmptyMessage(0);
                } else if (COMMENT_INPUT.equals(response.request().tag())) {
                    // A status of 0 means the comment was accepted. Any other status ends as a
                    // failed send, and so does a missing status, which goes through the
                    // JSONException branch below.
                    if (new JSONObject(json).getInt("status") == 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                }
            } catch (IOException e) {
                // Reading the body can fail; the request tag still routes the failure to the
                // matching cleanup.
                e.printStackTrace();
                failed(response.request().tag());
            } catch (JSONException | JsonSyntaxException e) {
                // Malformed JSON in either kind of reply ends the same way as a network failure.
                e.printStackTrace();
                failed(response.request().tag());
            }
        } else {
            // A non-success HTTP code skips parsing and goes to the same cleanup.
            failed(response.request().tag());
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Network failures reuse failed, keyed by the request's tag.
        failed(request.tag());
    }

    /**
     * A failed list load ends its indicators as a loaded one does, and a failed load-more gives
     * its page back; a failed send ends as a rejected one (code 2).
     */
    private void failed(Object tag) {
        if (COMMENT_LIST.equals(tag)) {
            if (REFRESH_STATE == REFRESH_UP) {
                // Example: a load-more for page 3 fails, page goes back to 2, and the next
                // load-more asks for page 3 again.
                page--;
            }
            handler.sendEmptyMessage(0);
        } else if (COMMENT_INPUT.equals(tag)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_comment:
                // With no user_id the login screen opens and nothing is sent; the typed text stays
                // in the box.
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(this, LoginActivity.class);
                } else {
                    body = comment_et.getText().toString();
                    // Only an empty box is rejected; text made only of spaces is still sent.
                    if (TextUtils.isEmpty(body)) {
                        showToast("发送内容不能为空");
                    } else {
                        sendReplay();
                    }
                }
                break;
        }
    }

    private void sendReplay() {
        showLoading();
        String[] keys;
        String[] values;
        // With no comment_id the body is a comment on the post; otherwise it is a reply to that
        // comment. The reply action sets comment_id; an accepted send clears it.
        if (TextUtils.isEmpty(comment_id)) {
            // Keys and values pair by position. The post id goes as "id" with idtype "post" in
            // both forms, and the reply form adds comment_id before body.
            keys = new String[]{"app", "class", "sign", "user_id", "id", "idtype", "body"};
            values = new String[]{APP, CLASS_REPLAY, SIGN_REPLAY, TApplication.user_id, post_id, "post", body};
        } else {
            keys = new String[]{"app", "class", "sign", "user_id", "id", "idtype", "comment_id", "body"};
            values = new String[]{APP, CLASS_REPLAY, SIGN_REPLAY, TApplication.user_id, post_id, "post", comment_id, body};
        }

        // The COMMENT_INPUT tag sends the reply to the status check in onResponse, and sends a
        // failure to handler code 2.
        biz.getData(keys, values, COMMENT_INPUT, this);
    }

    private final String COMMENT_INPUT = "COMMENT_INPUT";
    private final String APP_REPLAY = "bbs";
    private final String CLASS_REPLAY = "commentadd";
    private final String SIGN_REPLAY = "ce868d3178ee0ce091e91754d6611675";
    private final String REPORT_UPLOAD_TAG = "REPORT_UPLOAD_TAG";

    @Override
    public void onItemClick(View v, int position) {
        // Comment rows report clicks on R.id.chat_view. Any other view id is taken as a pick in
        // the report dialog, and its position indexes report_infos.
        if (v.getId() == R.id.chat_view) {
            showReplayClickDialog(position, infos.get(position).getMessage());
        } else {
            dialog.dismiss();
            // The chosen report type's id, sent as type by uploadReport.
            report_type = report_infos.get(position).getId();
            uploadReport();
        }
    }

    private void uploadReport() {
        showLoading();
        String[] keys = new String[]{"app", "class", "sign", "randomstr", "type", "target_type"};
        // randomstr carries the reported comment's cid and target_type carries "comment"; the
        // report button in showReplayClickDialog sets both.
        String[] values = new String[]{APP_REPORT, CLASS_REPORT, SIGN_REPORT, RANDOMSTR_ID, report_type, target_type};
        // The reply arrives in onResponse(BaseNetDataBiz.Model), where REPORT_UPLOAD_TAG selects
        // the success toast.
        biz_net.getMainThread(keys, values, REPORT_UPLOAD_TAG);
    }

    /**
     * Builds the action dialog for the comment at index; text is that comment's message, which the
     * copy button uses.
     */
    public void showReplayClickDialog(final int index, final CharSequence text) {
        dialog = new AlertDialog.Builder(this, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        // This is set after show(), so this layout replaces the AlertDialog's own content instead
        // of being replaced when the dialog is created; the buttons are then looked up from it.
        dialog.setContentView(R.layout.dialog_replay_click);
        TextView replay = (TextView) dialog.findViewById(R.id.replay);
        TextView copy = (TextView) dialog.findViewById(R.id.copy);
        TextView juBao = (TextView) dialog.findViewById(R.id.juBao);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the comment message on the system clipboard through the older android.text
                // ClipboardManager.
                clip.setText(text);
                showToast("完成复制");
                dialog.dismiss();
            }
        });
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Storing the cid turns the next send into a reply to this comment, and the hint
                // names the comment's author.
                comment_id = infos.get(index).getCid();
                comment_et.setText("");
                comment_et.setHint("回复@" + infos.get(index).getUname());
                comment_et.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so the reply can be typed right away.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        juBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                target_type = "comment";
                // This cid is sent as randomstr once a report type is picked.
                RANDOMSTR_ID = infos.get(index).getCid();
                // biz_net is built with this activity on first use and reused after that.
                if (biz_net == null) {
                    biz_net = new BaseNetDataBiz(InvitationCommentListActivity.this);
                }
                // Reporting takes two requests: this one fetches the report types, and picking one
                // in the report dialog sends uploadReport.
                getReportType();
            }
        });
    }

    private void getReportType() {
        showLoading();
        String[] keys = new String[]{"app", "class", "sign", "randomstr", "type", "reason"};
        // The reply's type list fills report_infos and opens the report dialog.
        String[] values = new String[]{APP_REPORT, CLASS_REPORT, SIGN_REPORT, "0", "0", "0"};
        biz_net.getMainThread(keys, values, REPORT_TAG);
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from page 1, and its reply replaces the list instead of
        // appending to it.
        page = 1;
        REFRESH_STATE = REFRESH_DOWN;
        getMoreData();
    }

    private int page = 1;
    private final int REFRESH_UP = 1;
    private final int REFRESH_DOWN = 0;

    @Override
    public void onLoadMore() {
        // page is advanced before the request is sent, and given back if it fails.
        page++;
        REFRESH_STATE = REFRESH_UP;
        getMoreData();
    }

    private final String APP_REPORT = "feedback";
    private final String CLASS_REPORT = "report";
    private final String SIGN_REPORT = "3f172491cf82fb3e71e3317eedbc3468";
    private String RANDOMSTR_ID;
    private final String REPORT_TAG = "REPORT_TYPE_TAG";
    private String target_type;
    private String report_type;
    private BaseNetDataBiz biz_net;

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        // report_infos is replaced on every reply, including the reply to a report upload.
        report_infos = new ArrayList<>();
        // The loading started by getReportType or uploadReport ends here for either tag.
        endLoading();
        Gson gson = new Gson();
        String json = model.getJson();
        String tag = model.getTag();
        // The tags are constant strings, so they can serve as switch labels; an unknown tag does
        // nothing.
        switch (tag) {
            case REPORT_TAG:
                ReportRoot root = gson.fromJson(json, ReportRoot.class);
                for (ReportRoot.ReportData.ReportInfo next : root.getData().getType()) {
                    report_infos.add(next);
                }
                showReportDialog();
                break;
            case REPORT_UPLOAD_TAG:
                try {
                    // Only status 0 shows the thank-you toast; other statuses and unreadable JSON
                    // show nothing.
                    if (new JSONObject(json).getInt("status") == 0) {
                        showToast("举报成功,我们会及时处理,感谢您的参与。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showReportDialog() {
        dialog = new AlertDialog.Builder(this, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        dialog.setContentView(R.layout.activity_report);
        RecyclerView report_recycle = (RecyclerView) dialog.findViewById(R.id.report_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        report_recycle.setLayoutManager(manager);
        // This activity is passed as the adapter's listener; onItemClick's report branch reads
        // report_infos by the picked position.
        ReportAdapter adapter = new ReportAdapter(report_infos, this);
        report_recycle.setAdapter(adapter);
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }
}
