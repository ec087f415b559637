/*
 * Reopens a saved draft for editing. The draft's key is also its title, and its stored JSON is
 * turned back into content blocks before the parent appends its toolbar row. Publishing deletes
 * the draft. Going back saves the current title and blocks, either over the same key or under a
 * new one.
 */
package com.telvora.joyonetone.activities.upload;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.activities.upload.model.InvitationUploadRoot.InvitationUploadData;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.draft.DraftUtil;
import com.telvora.joyonetone.tools.sp.SPCache;

import java.util.List;

/**
 * 编辑草稿(local_key为草稿标题):载入草稿的标题和内容块;返回时以新标题覆盖保存,发布成功后删除草稿。
 */
public class InvitationEditActivity extends InvitationUploadActivity {
    private String local_key;

    @Override
    protected void loadBlocks() {
        local_key = getIntent().getStringExtra("local_key");
        Gson gson = new Gson();
        // A missing draft yields the "{}" default, which has no "data" member, so the screen opens
        // with the title only.
        JsonObject root = gson.fromJson(SPCache.getString(local_key, "{}"), JsonObject.class);
        upload_title.setText(local_key);
        if (root != null && root.has("data")) {
            List<InvitationUploadData> blocks = gson.fromJson(root.get("data"), new TypeToken<List<InvitationUploadData>>() { }.getType());
            datas.addAll(blocks);
        }
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("编辑草稿");
    }

    @Override
    protected void onSent() {
        DraftUtil.delKey(local_key);
    }

    @Override
    public void onBackPressed() {
        String title = upload_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            AllUtils.draftBoxExitDialog(this);
            return;
        }
        String json = AllUtils.getUploadJson(title, content());
        // An unchanged title overwrites the stored JSON in place. A changed title, say "Trip" to
        // "Trip 2", is saved under the new key first, and "Trip" is deleted only once "Trip 2"
        // shows up in the key list; otherwise the screen stays open.
        if (title.equals(local_key)) {
            SPCache.putString(local_key, json);
        } else {
            // saveKey refuses (with a toast) a title holding "@" or one already in the box
            DraftUtil.saveKey(title, json);
            if (!DraftUtil.getKey().contains(title)) {
                return;
            }
            DraftUtil.delKey(local_key);
        }
        finish();
    }
}
