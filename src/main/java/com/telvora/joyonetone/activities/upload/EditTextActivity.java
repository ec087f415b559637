/*
 * Edits one text block of an article upload: the text with its style flags (bold, size, centering,
 * colour), an optional separator-line style and an optional link, and returns them as an activity
 * result. In edit mode, init reads the existing values from the intent and initView restores them
 * onto the views. Otherwise the block starts plain at 14sp. Each click in onClick updates a view
 * and its matching String field together, while the link and line style come back from child
 * activities through onActivityResult. saveEdit packs the fields into the result intent and
 * finishes.
 */
package com.telvora.joyonetone.activities.upload;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

/**
 * article upload ediditem
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * link_tv shows the name of the link chosen in LinkChangeActivity; with a link, both go into the result.
     */
    private TextView toolbar_title, toolbar_edit,link_tv;

    /**
     * font_set and color_set are the size and colour bars that onClick shows and hides; color_add
     * also previews the chosen colour as its background.
     */
    private View font_set, color_set, color_add;

    private ImageView home_back, bold_change, size_change, link_add, center_change, font_little, font_normal, font_big;

    private ImageView fen_add;

    /**
     * The five colour swatches; each maps in onClick to a colour resource plus the hex string that
     * gets saved.
     */
    private RelativeLayout edit_black, edit_dark, edit_lite_dark, edit_blue, edit_red;

    private EditText ed_input;

    /**
     * Style state, all kept as strings: bold and center are "1" or "0"; font_size is "0" (14sp),
     * "1" (16sp) or "2" (12sp); color is six hex digits with no '#'. link and link_name come from
     * LinkChangeActivity.
     */
    private String body, link, bold, font_size, center, link_name,color;

    /**
     * Request code for SetLineActivity; link picking uses 100 instead.
     */
    private final int LINE_TYPE = 1001;


    /**
     * lineType holds the separator style returned under "line_style", with empty meaning none;
     * is_edit is the raw "is_Edit" extra, compared with "true".
     */
    private String lineType, is_edit;


    @Override
    public int getLayout() {
        return R.layout.activity_edit_text;
    }

    /**
     * In create mode the flags default to "0". In edit mode they are copied verbatim, so a missing
     * extra leaves null, which the "1".equals checks treat as off. link is never read from the
     * intent, so an edited block starts without a link.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        //获取传递过来的值是否是编辑状态
        is_edit = getIntent().getStringExtra("is_Edit");
        //若为true 则为编辑状态 false则创建状态
        if ("true".equals(is_edit)) {
            body = getIntent().getStringExtra("body");
            bold =getIntent().getStringExtra("bold");
            center=getIntent().getStringExtra("center");
            // The incoming key is "size", while saveEdit writes the value back under "font_size".
            font_size = getIntent().getStringExtra("size");
            lineType = getIntent().getStringExtra("lineType");
            color = getIntent().getStringExtra("color");
        } else {
            bold = "0";
            font_size = "0";
            center = "0";
        }

        // initView must run first because initListener dereferences the views it looks up.
        initView();
        initListener();
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        this.bold_change.setOnClickListener(this);
        this.size_change.setOnClickListener(this);
        this.link_add.setOnClickListener(this);
        this.center_change.setOnClickListener(this);
        this.color_add.setOnClickListener(this);
        this.fen_add.setOnClickListener(this);

        this.font_little.setOnClickListener(this);
        this.font_normal.setOnClickListener(this);
        this.font_big.setOnClickListener(this);

        this.edit_black.setOnClickListener(this);
        this.edit_dark.setOnClickListener(this);
        this.edit_lite_dark.setOnClickListener(this);
        this.edit_blue.setOnClickListener(this);
        this.edit_red.setOnClickListener(this);
    }

    private void initView() {

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        home_back = (ImageView) findViewById(R.id.home_back);
        toolbar_title.setText("编辑文字");
        toolbar_edit.setText("保存");
        //关闭当前页面并不保存数据
        home_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存当前数据 并关闭页面
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEdit();
            }
        });
        bold_change = (ImageView) findViewById(R.id.bold_change);
        size_change = (ImageView) findViewById(R.id.size_change);
        center_change = (ImageView) findViewById(R.id.center_change);
        link_add = (ImageView) findViewById(R.id.link_add);
        link_tv = (TextView) findViewById(R.id.link_tv);
        ed_input = (EditText) findViewById(R.id.ed_input);
        // initColor binds the colour bar and fen_add, and initFont binds the size bar. Both must
        // run before the restore block below touches color_add and fen_add.
        initColor();
        initFont();
        // Styles are restored only when body has text; an edit with an empty body gets no styling
        // and keeps the layout's default text size.
        if ("true".equals(is_edit)) {
            //若为编辑状态 则对所有输入框进行 赋值
            if (!TextUtils.isEmpty(body)) {
                ed_input.setText(body);
                //加粗
                if ("1".equals(bold)) {
                    TextPaint tp = ed_input.getPaint();
                    tp.setFakeBoldText(true);
                    bold_change.setImageResource(R.mipmap.bold_logo);
                } else {
                    TextPaint tp = ed_input.getPaint();
                    tp.setFakeBoldText(false);
                }
                //字体大小
                if ("1".equals(font_size)) {
                    ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    size_change.setImageResource(R.mipmap.size_logo);
                } else if ("2".equals(font_size)) {
                    ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                //分割线
                if(!TextUtils.isEmpty(lineType)){
                  fen_add.setImageResource(R.mipmap.fenge_sel);
                }
                //颜色
                if (!TextUtils.isEmpty(color)) {
                    // The stored hex has no '#', so "506dff" is parsed as "#506dff" for both the
                    // text and the swatch preview.
                    ed_input.setTextColor(Color.parseColor("#" + color));
                    color_add.setBackgroundColor(Color.parseColor("#" + color));
                }
                //居中
                if("1".equals(center)){
                    ed_input.setGravity(Gravity.CENTER_HORIZONTAL);
                    center_change.setImageResource(R.mipmap.center_sel);
                }
                //设置光标 默认在最后
                ed_input.setSelection(ed_input.length());
            }
        } else {
            //若为创建 默认14大小和普通 不加粗
            ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextPaint tp = ed_input.getPaint();
            tp.setFakeBoldText(false);
        }
    }

    /**
     * Looks up the size bar and its three buttons; their listeners are attached later in
     * initListener.
     */
    private void initFont() {
        font_set = findViewById(R.id.font_set);
        font_little = (ImageView) findViewById(R.id.font_little);
        font_normal = (ImageView) findViewById(R.id.font_normal);
        font_big = (ImageView) findViewById(R.id.font_big);
    }

    private void initColor() {
        color_set = findViewById(R.id.color_set);
        color_add = findViewById(R.id.color_add);
        fen_add = (ImageView) findViewById(R.id.fen_add);
        edit_black = (RelativeLayout) findViewById(R.id.edit_black);
        edit_dark = (RelativeLayout) findViewById(R.id.edit_dark);
        edit_lite_dark = (RelativeLayout) findViewById(R.id.edit_lite_dark);
        edit_blue = (RelativeLayout) findViewById(R.id.edit_blue);
        edit_red = (RelativeLayout) findViewById(R.id.edit_red);
    }

    /**
     * Left empty; the toolbar title and save button are set directly in initView.
     */
    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_text, menu);
        return true;
    }

    /**
     * 保存
     */
    private boolean saveEdit() {
        boolean refused =false;
        // link_name is read from the label even when no link exists, but it is only sent together
        // with a link.
        link_name = this.link_tv.getText().toString();
        this.body = this.ed_input.getText().toString();
        if (TextUtils.isEmpty(link) && TextUtils.isEmpty(body)) {
            showToast("请输入内容");
            refused = true;
        } else {
            Intent intent = new Intent(this, InvitationUploadActivity.class);
            intent.putExtra("body", this.body);
            intent.putExtra("color",this.color);
            intent.putExtra("lineType",this.lineType);
            intent.putExtra("center",this.center);
            intent.putExtra("bold",this.bold);
            intent.putExtra("font_size",this.font_size);
            if (link != null) {
                intent.putExtra("link", link);
                intent.putExtra("link_name", link_name);
            }

            setResult(RESULT_OK, intent);
            finish();

        }
        return refused;
    }

    @Override
    public void onClick(View v) {
        // Each case changes a view and its field together, so saveEdit reports what the user
        // currently sees.
        switch (v.getId()) {
            //设置字体大小
            case R.id.size_change:
                //点击展示字体选择条，若在显示状态则 设置为隐藏
                this.font_set.setVisibility(this.font_set.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                //同时设置另外一个布局为隐藏状态
                this.color_set.setVisibility(View.GONE);

                // A bar that is VISIBLE becomes INVISIBLE; one that is INVISIBLE or GONE becomes
                // VISIBLE, and the other bar is always set GONE.
                break;
            //字体小
            case R.id.font_little:
                // Same size codes that initView decodes on re-edit: "2" is 12sp, "0" is 14sp, "1"
                // is 16sp.
                font_size ="2";
                ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            //字体普通
            case R.id.font_normal:
                font_size ="0";
                ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            //字体大
            case R.id.font_big:
                font_size ="1";
                ed_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            //颜色设置
            case R.id.edit_black:
                //黑色
                ed_input.setTextColor(getResources().getColor(R.color.edit_black));
                // setBackground stores the hex string, and that string rather than the resource id
                // is what saveEdit sends and initView re-parses on a later edit.
                setBackground(R.color.edit_black,"000000");
                break;
            case R.id.edit_dark:
                ed_input.setTextColor(getResources().getColor(R.color.edit_dark));
                setBackground(R.color.edit_dark,"656363");
                break;
            case R.id.edit_lite_dark:
                ed_input.setTextColor(getResources().getColor(R.color.edit_lite_dark));
                setBackground(R.color.edit_lite_dark,"bfbdbd");
                break;
            case R.id.edit_blue:
                ed_input.setTextColor(getResources().getColor(R.color.edit_blue));
                setBackground(R.color.edit_blue,"506dff");
                break;
            case R.id.edit_red:
                ed_input.setTextColor(getResources().getColor(R.color.edit_red));
                setBackground(R.color.edit_red,"fe0303");
                break;
            //加粗
            case R.id.bold_change:
                //根据加粗字样变换图标
                if ("0".equals(bold)) {
                    bold = "1";
                    TextPaint tp = ed_input.getPaint();
                    tp.setFakeBoldText(true);
                    bold_change.setImageResource(R.mipmap.bold_logo);
                } else {
                    bold = "0";
                    TextPaint tp = ed_input.getPaint();
                    tp.setFakeBoldText(false);
                    bold_change.setImageResource(R.mipmap.bold_logo_no);
                }
                // Re-setting the same text makes the EditText lay out again with the changed
                // paint, after which the cursor is put back at the end when there is text.
                ed_input.setText(ed_input.getText().toString());
                if (!TextUtils.isEmpty(ed_input.getText().toString())) {
                    ed_input.setSelection(ed_input.length());
                }
                break;
            //居中
            case R.id.center_change:

                //根据居中字样变换图标
                if ("0".equals(center)) {
                    // As with bold, only an exact "0" switches to centered; any other value, null
                    // included, goes back to left alignment and stores "0".
                    ed_input.setGravity(Gravity.CENTER_HORIZONTAL);
                    center_change.setImageResource(R.mipmap.center_sel);
                    center = "1";
                } else {
                    ed_input.setGravity(Gravity.LEFT);
                    center_change.setImageResource(R.mipmap.center);
                    center ="0";
                }

                break;
            //颜色
            case R.id.color_add:
                //点击展示颜色选择条，若在显示状态则 设置为隐藏
                this.color_set.setVisibility(this.color_set.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                //同时设置另外一个布局为隐藏状态
                this.font_set.setVisibility(View.GONE);

                break;
            //分割线
            case R.id.link_add:
                // Passes the current link under "link"; request code 100 is what onActivityResult
                // matches to read "link" and "link_name" back.
                startActivityForResult(this, LinkChangeActivity.class, "link", link, 100);
                break;
            case R.id.fen_add:
                 // Sends the current style under "line_style", the same key read back from the
                 // result.
                 startActivityForResult(this,SetLineActivity.class,"line_style",lineType,LINE_TYPE);
                break;
        }

    }


    /**
     * 根据颜色改变背景
     * @param color_res 资源文件id
     * @param color_type 具体颜色标示
     */
    public void setBackground(int color_res,String color_type){
        // Only the swatch preview and the field change here; the text colour itself is set by the
        // caller in onClick.
        color_add.setBackgroundColor(getResources().getColor(color_res));
        color = color_type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match, so a cancelled child activity leaves
        // link and lineType unchanged.
        if(requestCode==100&&resultCode==RESULT_OK){
            link = data.getStringExtra("link");
            // The label text shown here is what saveEdit later reads as link_name.
            link_tv.setText(data.getStringExtra("link_name"));

        }else {
            if(requestCode == LINE_TYPE&&resultCode==RESULT_OK){
                lineType = data.getStringExtra("line_style");
                // An empty style clears the separator, so the icon goes back to its unselected
                // form.
                if(TextUtils.isEmpty(lineType)){
                    fen_add.setImageResource(R.mipmap.fenge_edit);
                }else{
                    fen_add.setImageResource(R.mipmap.fenge_sel);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
