/*
 * Lists locally saved drafts by their keys from DraftUtil in a RecyclerView through DraftAdapter,
 * showing no_data_line instead when there are none. init fills the key list before building views,
 * so the empty check sees the loaded keys. The edit_menu item toggles an edit flag that is passed
 * to the adapter. Item clicks either react to a deleted draft, switching to the empty view once no
 * keys remain, or open InvitationEditActivity with the clicked draft's key under "local_key".
 */
package com.telvora.joyonetone.activities.drafts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.drafts.adapter.DraftAdapter;
import com.telvora.joyonetone.activities.upload.InvitationEditActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.draft.DraftUtil;
import com.sch.rfview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MineDraftsActivity extends BaseActivity implements OnRecycleItemClickListener {

    /**
     * Filled once in initData and handed to DraftAdapter; onItemClick indexes it by adapter
     * position.
     */
    private List<String> keys;
    private DraftAdapter adapter;
    /**
     * Starts false, so the adapter is first told to enter edit mode on the first menu tap.
     */
    private boolean isEdit;
    private LinearLayoutManager manager;
    private RecyclerView draft_recycle;
    private LinearLayout no_data_line;
    @Override
    public int getLayout() {
        return R.layout.activity_mine_drafts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        keys = new ArrayList<>();
        initData();
        initView();
    }

    private void initData() {
        // Copies keys one by one in the order DraftUtil.getKey returns them; the for-each loop
        // throws if getKey returns null.
        for (String key : DraftUtil.getKey()) {
            keys.add(key);
        }
    }

    private void initView() {
        no_data_line = (LinearLayout) findViewById(R.id.no_data_line);
        // Hidden first, then shown only when no drafts were found.
        no_data_line.setVisibility(View.GONE);
        adapter = new DraftAdapter(keys,this);
        draft_recycle = (RecyclerView) findViewById(R.id.draft_recycle);
        // With no keys, the adapter, layout manager and divider are never attached, so the
        // RecyclerView stays empty.
        if (keys.size() == 0) {
            draft_recycle.setVisibility(View.GONE);
            no_data_line.setVisibility(View.VISIBLE);
        }else {
            draft_recycle.setVisibility(View.VISIBLE);
            draft_recycle.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,false));
            manager = new LinearLayoutManager(this);
            draft_recycle.setLayoutManager(manager);
            draft_recycle.setAdapter(adapter);
        }

    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("帖子编辑");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mine_drafts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // Each tap flips isEdit, for example false to true on the first tap, and passes the new
        // value to the adapter.
        if (id == R.id.edit_menu) {
            if (isEdit) {
                isEdit = false;
            }else {
                isEdit = true;
            }
            adapter.setIs_edit(isEdit);
        }else  {
            // Any other menu item falls back to the default handling of the superclass.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onItemClick(View view, int position) {
        String tag = (String) view.getTag();
        // A view tagged "del_draft" stands for a delete; the size check runs after it, and
        // INVISIBLE keeps the RecyclerView's layout space, unlike the GONE used in initView.
        if ("del_draft".equals(tag)) {//删除草稿
            if (keys.size() == 0) {
                no_data_line.setVisibility(View.VISIBLE);
                draft_recycle.setVisibility(View.INVISIBLE);
            }
        }else {//去编辑草稿
            // Any other click opens the editor for keys.get(position), so position must still
            // match the current key list.
            startActivity(this, InvitationEditActivity.class,"local_key",keys.get(position));
        }
    }
}
