/*
 * Shows a read-only preview of an article. The JSON list of upload blocks in the intent extra is
 * parsed with Gson into InvitationUploadData items, and initView shows them in a vertical
 * RecyclerView through BrowserAdapter.
 */
package com.telvora.joyonetone.activities.upload;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.upload.adapter.BrowserAdapter;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot;
import com.telvora.joyonetone.base.BaseActivity;

import java.util.List;

public class InvitationBrowseActivity extends BaseActivity {

    private String browse_json;

    private List<InvitationUploadRoot.InvitationUploadData> datas;

    private RecyclerView web_browser;

    private LinearLayoutManager manager;

    private BrowserAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_invitation_browse;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Despite its key, the extra is parsed as a JSON array, not HTML. A missing extra makes
        // Gson return null, and datas is handed to the adapter as is.
        browse_json = getIntent().getStringExtra("browse_html");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic List type, so Gson builds typed
        // InvitationUploadData objects rather than generic maps.
        datas = gson.fromJson(browse_json,new TypeToken<List<InvitationUploadRoot.InvitationUploadData>>(){}.getType());

        // Must follow the parse, because the adapter is built from datas.
        initView();
    }

    private void initView() {
        web_browser = (RecyclerView) findViewById(R.id.web_browser);
        // With no orientation given, LinearLayoutManager lists the blocks vertically in the order
        // they appear in the JSON.
        manager = new LinearLayoutManager(this);
        web_browser.setLayoutManager(manager);
        adapter = new BrowserAdapter(datas);
        web_browser.setAdapter(adapter);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("帖子预览");
    }
}
