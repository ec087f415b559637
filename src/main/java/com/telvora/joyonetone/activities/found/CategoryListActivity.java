/*
 * Lists section titles read from two comma-separated SPCache values. On a tap it broadcasts the
 * chosen title for the main screen to switch to, then closes. The mine extra sets the scope: "yes"
 * shows only the FOUND_CATEGORY entries, while any other value, or none, appends the
 * BOTTOM_FOUND_CATEGORY entries too. The same extra picks the toolbar title.
 */
package com.telvora.joyonetone.activities.found;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.tools.sp.SPCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块列表:mine=yes 时只列"我的板块"(发现页顶部的那些),否则全部板块。
 * 点一个板块,发现页跳到该板块(VIEWPAGER_CHANGE),本页关闭。
 */
public class CategoryListActivity extends BaseActivity {
    private List<String> titles = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_category_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // FOUND_CATEGORY 的每项是 "标题:activity"
        for (String item : SPCache.getString("FOUND_CATEGORY", "").split(",")) {
            if (!TextUtils.isEmpty(item)) {
                // Only the text before the first ':' is kept as the row title.
                titles.add(item.split(":")[0]);
            }
        }
        if (!"yes".equals(getIntent().getStringExtra("mine"))) {
            for (String item : SPCache.getString("BOTTOM_FOUND_CATEGORY", "").split(",")) {
                if (!TextUtils.isEmpty(item)) {
                    // Bottom entries are plain titles, added whole after the mine entries.
                    titles.add(item);
                }
            }
        }
        ListView list = (ListView) findViewById(R.id.category_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // titles.get(position) is the tapped row, since the ArrayAdapter shows titles in
                // list order.
                Intent intent = new Intent("com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE");
                intent.putExtra("label_fragment", titles.get(position));
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("yes".equals(getIntent().getStringExtra("mine")) ? "我的板块" : "全部板块");
    }
}
