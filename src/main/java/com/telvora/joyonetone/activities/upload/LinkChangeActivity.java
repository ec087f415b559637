/*
 * Lets the user add or edit a link, made of a URL and a description, and hands both back to the
 * calling screen as the "link" and "link_name" extras of a RESULT_OK result. The "is_edit" extra
 * picks the mode: it sets the title and, when true, fills the fields from the incoming "link" and
 * "link_name" extras. Confirming checks that both fields are filled and normalizes them, while the
 * delete menu item returns both as empty strings.
 */
package com.telvora.joyonetone.activities.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

public class LinkChangeActivity extends BaseActivity {
    private EditText link_url;
    private EditText link_description;
    private TextView make_sure;
    private String link;
    private String link_name;

    private boolean is_edit;

    @Override
    public int getLayout() {
        return R.layout.activity_link_change;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before initView, which uses it to decide whether to prefill the fields; a missing
        // extra means add mode.
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        initView();
        initListener();
    }

    private void initListener() {
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link = link_url.getText().toString();
                link_name = link_description.getText().toString();
                if (TextUtils.isEmpty(link)) {
                    showToast("链接不能为空");
                } else if (TextUtils.isEmpty(link_name)) {
                    showToast("描述不能为空");
                } else {
                    if (!link.contains("http://") && !link.contains("https://") && !link.contains("ftp://")) {
                        link = "http://" + link;
                    }

                    // The intent only carries the result back through setResult; EditTextActivity
                    // is not started.
                    Intent intent = new Intent(LinkChangeActivity.this, EditTextActivity.class);
                    intent.putExtra("link", link);
                    // Names that already hold the marker are kept as they are, so editing
                    // "[链接:docs]" does not wrap it twice, while "docs" becomes "[链接:docs]".
                    if(link_name.contains("[链接:")){
                        intent.putExtra("link_name", link_name);
                    }else {
                        intent.putExtra("link_name", "[链接:"+link_name+"]");
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initView() {
        link_url = (EditText) findViewById(R.id.link_url);
        link_description = (EditText) findViewById(R.id.link_description);
        make_sure = (TextView) findViewById(R.id.make_sure);
        if (is_edit) {
            link_name = getIntent().getStringExtra("link_name");
            link = getIntent().getStringExtra("link");
            link_url.setText(link);
            link_description.setText(link_name);
        }
    }

    @Override
    protected void setToolBar(TextView action) {
        if (is_edit) {
            action.setText("修改链接");
        } else {
            action.setText("添加链接");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_change, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Deleting the link returns empty link and name to the caller
        boolean handled;
        if (item.getItemId() == R.id.del_link) {
            // Empty strings, rather than missing extras, signal removal to the caller.
            link = "";
            link_name = "";
            Intent intent = new Intent(this, EditTextActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("link_name", link_name);

            setResult(RESULT_OK, intent);
            finish();
            handled = true;
        }else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
