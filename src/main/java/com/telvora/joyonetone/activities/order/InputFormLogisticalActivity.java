/*
 * Collects a return shipment's carrier name and tracking number for one order and posts them to
 * the server. init reads the order number and ware id from intent extras and fills the views. The
 * confirm button runs checkEmpty, which reads and trims both inputs, and calls conformForm only
 * when both are filled. onResponse passes the outcome to the handler, which shows a toast and
 * closes the screen. onFailure only shows a toast.
 */
package com.telvora.joyonetone.activities.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

public class InputFormLogisticalActivity extends BaseActivity implements NetRequestListener {

    private final String APP = "buy";
    private final String CLASS = "refund2";
    private final String SIGN = "YOUR_API_SIGN";
    private String ware_id;
    private BaseNetDataBiz biz;
    /**
     * Written by onResponse just before message 1 is sent, and read by the handler when it shows
     * that message.
     */
    private String error;
    private EditText input_name;
    private EditText input_num;
    private TextView conform;
    private String onumber;
    private String tkwlsno;
    private String tkwlname;
    private TextView order_num;

    /**
     * A Handler built with no Looper is bound to the thread that creates it. Here that is the
     * thread constructing the activity, so the toasts and finish calls below run there, whichever
     * thread sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 means the server reported status 0. The thank-you toast is shown and
                // the screen closes.
                case 0:
                    showToast("已接收到物流信息,将会尽快处理,谢谢您的配合。");
                    finish();
                    break;
                // Message 1 means any other status. The server's error text is shown, and the
                // screen still closes.
                case 1:
                    showToast(error);
                    finish();
                    break;
            }

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_input_form_logistical;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        onumber = getIntent().getStringExtra("onumber");
        ware_id = getIntent().getStringExtra("ware_id");
        initView();
    }

    /**
     * keys and values are matched by position, so both arrays must keep the same order and length.
     * tkwlname and tkwlsno come from the most recent checkEmpty call, so this must run only after
     * checkEmpty returns false.
     */
    private void conformForm() {
        biz = new BaseNetDataBiz();
        String[] keys = {"app", "class", "sign", "userid", "onumber", "ware_id", "tkwlname", "tkwlsno"};
        String[] values = {APP, CLASS, SIGN, TApplication.user_id, onumber, ware_id, tkwlname, tkwlsno};
        biz.getData(keys,values,this);
    }

    private void initView() {
        order_num = (TextView) findViewById(R.id.order_num);
        order_num.setText(onumber);
        input_name = (EditText) findViewById(R.id.input_name);
        input_num = (EditText) findViewById(R.id.input_num);
        conform = (TextView) findViewById(R.id.conform);
        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkEmpty()) {
                    conformForm();
                }
            }
        });
    }

    /**
     * Returns true when something is missing, which is the reverse of what the name suggests. The
     * carrier name is checked first, so when both fields are blank only the name toast appears.
     * Whitespace-only input counts as empty because of trim.
     */
    public boolean checkEmpty() {
        boolean flag = true;
        tkwlname = input_name.getText().toString().trim();
        tkwlsno = input_num.getText().toString().trim();
        if (TextUtils.isEmpty(tkwlname)) {
            showToast("物流公司名称不能为空");
        } else if (TextUtils.isEmpty(tkwlsno)) {
            showToast("物流单号不能为空");
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("物流信息");
    }

    /**
     * The screen stays open, with what was typed, so the form can be sent again.
     */
    @Override
    public void onFailure(Request request, IOException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("提交失败,请稍后再试");
            }
        });
    }

    @Override
    public void onResponse(Response response) {
        // When the HTTP status is not successful, nothing is sent to the handler, so the screen
        // stays open with no message.
        if (response.isSuccessful()) {
            try {
                String result = response.body().string();
                JSONObject object = new JSONObject(result);
                int status = object.getInt("status");
                if (status == 0) { //正确
                    handler.sendEmptyMessage(0);
                } else {
                    error = object.getString("error");
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
