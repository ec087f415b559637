/*
 * Shows the delivery tracking of one order: the product picture from the extras, then a single
 * buy/gettraces request keyed by the order number. The reply is parsed on the callback's thread.
 * Only the view updates are posted to the UI thread. There they end the progress indicator, show
 * the carrier name and waybill number, and append the trace list that the adapter shares with this
 * activity.
 */
package com.telvora.joyonetone.activities.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.model.Traces;
import com.telvora.joyonetone.activities.order.model.TracesData;
import com.telvora.joyonetone.adapter.order.LogisticsInformationAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息: extras expNo(订单号)、commodity_pic(商品图); buy/gettraces 返回 TracesData, 轨迹最新在前。
 */
public class LogisticsInformationActivity extends BaseActivity implements NetRequestListener {
    /**
     * The adapter holds this same list, so entries are added here and then announced with
     * notifyDataSetChanged rather than replacing the list.
     */
    private List<Traces> traces = new ArrayList<>();
    private LogisticsInformationAdapter adapter;
    private TextView logistics_company;
    private RecyclerView logistics_recycle;

    @Override
    public int getLayout() {
        return R.layout.activity_logistics_information;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The extra is a relative path appended after "/upload", so for example "/a/b.jpg" becomes
        // images host + "/upload/a/b.jpg".
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + getIntent().getStringExtra("commodity_pic"),
                (ImageView) findViewById(R.id.logistics_pic));
        logistics_company = (TextView) findViewById(R.id.logistics_company);
        logistics_recycle = (RecyclerView) findViewById(R.id.logistics_recycle);
        logistics_recycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsInformationAdapter(traces);
        logistics_recycle.setAdapter(adapter);
        // The progress indicator stays over the list until endProgress runs in the response
        // handler.
        setProgress(logistics_recycle);
        String[] keys = {"app", "class", "sign", "userid", "onumber"};
        // The order number arrives in the "expNo" extra but is sent under the "onumber" key.
        String[] values = {"buy", "gettraces", "YOUR_GETTRACES_SIGN", TApplication.user_id, getIntent().getStringExtra("expNo")};
        new BaseNetDataBiz().getData(keys, values, this);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("物流信息");
    }

    @Override
    public void onResponse(Response response) {
        try {
            final JSONObject json = new JSONObject(response.body().string());
            // A status of 0 means success and only then is "data" parsed; any other status leaves
            // data null, and the UI code shows the server's "error" text instead.
            final TracesData data = json.getInt("status") == 0
                    ? new Gson().fromJson(json.getJSONObject("data").toString(), TracesData.class) : null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endProgress();
                    if (data == null) {
                        showToast(json.optString("error"));
                        return;
                    }
                    logistics_company.setText(data.getInfo().getWlname() + "\n运单号:" + data.getInfo().getLogisticCode());
                    // Traces are appended in the order received, which the class description gives
                    // as newest first.
                    traces.addAll(data.getInfo().getTraces());
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // A body that is not valid JSON or lacks "status" ends here with only a stack trace;
            // endProgress is not reached in that case.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }
}
