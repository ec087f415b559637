/*
 * Shows a screen of divider-line styles and hands the chosen style key back to the screen that
 * opened it. The key arrives in the "line_style" extra and, when present, is turned into a preview
 * image through line_map. Tapping a style stores its key in line_style, puts it in the
 * "line_style" extra of the result Intent, sets RESULT_OK and finishes. The clear button only
 * empties line_style and hides the preview; it neither sets a result nor closes the screen.
 */
package com.telvora.joyonetone.activities.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc : 分割线选择页
 */

public class SetLineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The clear button; tapping it resets the selection without leaving the screen.
     */
    private TextView clear;
    /**
     * Preview of the currently chosen style; it is only made visible when a key came in with the
     * launching Intent.
     */
    private ImageView line;
    /**
     * The ten tappable style images; each one maps to exactly one key in onClick.
     */
    private ImageView single_line;
    private ImageView double_line;
    private ImageView third_line;
    private ImageView bold_line;
    private ImageView bold_second_line;
    private ImageView ge_line;
    private ImageView ling_line;
    private ImageView chong_line;
    private ImageView hu_line;
    private ImageView gua_line;

    /**
     * The style key for this screen: the incoming extra at first, then "" after clear, or the
     * tapped option's key just before finishing.
     */
    private String line_style;
    /**
     * Maps each style key to the mipmap drawn for it; the keys must be the same strings that
     * onClick sends back.
     */
    private Map<String,Integer> line_map;

    @Override
    public int getLayout() {
        return R.layout.activity_set_line;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Holds the same ten key-to-image pairs as BrowserAdapter.setLineTypes, so a key chosen
        // here renders the same image in the preview list.
        line_map = new HashMap<>();
        line_map.put("danShiXian_line",R.mipmap.single_line);
        line_map.put("shuanShiXian_line",R.mipmap.double_line);
        line_map.put("SanShiXian_line",R.mipmap.third_line);
        line_map.put("xuXian1_line",R.mipmap.bold_line);
        line_map.put("xuXian2_line",R.mipmap.bold_second_line);
        line_map.put("lingXing_line",R.mipmap.ling_line);
        line_map.put("hua_line",R.mipmap.ge_line);
        line_map.put("piaoChong_line",R.mipmap.chong_line);
        line_map.put("hu_line",R.mipmap.hu_line);
        line_map.put("xiGua_line",R.mipmap.gua_line);

        // May be null or empty when nothing has been chosen yet; initView checks for that before
        // it touches the preview.
        line_style = getIntent().getStringExtra("line_style");

        initView();
    }

    private void initView(){

        clear = (TextView) findViewById(R.id.clear);

        line = (ImageView) findViewById(R.id.line);
        single_line = (ImageView) findViewById(R.id.single_line);
        double_line = (ImageView) findViewById(R.id.double_line);
        third_line = (ImageView) findViewById(R.id.third_line);
        bold_line = (ImageView) findViewById(R.id.bold_line);
        bold_second_line = (ImageView) findViewById(R.id.bold_second_line);
        ge_line = (ImageView) findViewById(R.id.ge_line);
        ling_line = (ImageView) findViewById(R.id.ling_line);
        chong_line = (ImageView) findViewById(R.id.chong_line);
        hu_line = (ImageView) findViewById(R.id.hu_line);
        gua_line = (ImageView) findViewById(R.id.gua_line);

        // The key is looked up in line_map only when it is non-empty; the result is unboxed into
        // the image resource id, so the key has to be one of the ten entries.
        if (!TextUtils.isEmpty(line_style)){
            line.setVisibility(View.VISIBLE);
            line.setImageResource(line_map.get(line_style));
        }

        // Listeners are attached only after every view field has been found, because setListener
        // dereferences all of them.
        setListener();
    }

    private void setListener(){

        clear.setOnClickListener(this);
        single_line.setOnClickListener(this);
        double_line.setOnClickListener(this);
        third_line.setOnClickListener(this);
        bold_line.setOnClickListener(this);
        bold_second_line.setOnClickListener(this);
        ge_line.setOnClickListener(this);
        ling_line.setOnClickListener(this);
        chong_line.setOnClickListener(this);
        hu_line.setOnClickListener(this);
        gua_line.setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView action) {
        // Sets the toolbar title that BaseActivity hands in.
        action.setText("分割线选择");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Clearing empties the key and hides the preview, but the screen stays open until the
            // user picks an option or leaves.
            case R.id.clear:
                line_style = "";
                line.setVisibility(View.GONE);
                break;
            case R.id.single_line:

                // Each option follows the same pattern: set the key, wrap it in an Intent under
                // "line_style", return RESULT_OK, then finish.
                line_style = "danShiXian_line";

                // The Intent carries only the result extra; setResult delivers it to whichever
                // activity started this one for a result.
                Intent intent_single_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_single_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_single_line);
                finish();

                break;
            case R.id.double_line:

                line_style = "shuanShiXian_line";

                Intent intent_double_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_double_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_double_line);
                finish();

                break;
            case R.id.third_line:

                line_style = "SanShiXian_line";

                Intent intent_third_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_third_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_third_line);
                finish();

                break;
            case R.id.bold_line:

                line_style = "xuXian1_line";

                Intent intent_bold_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_bold_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_bold_line);
                finish();

                break;
            case R.id.bold_second_line:

                line_style = "xuXian2_line";

                Intent intent_bold_second_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_bold_second_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_bold_second_line);
                finish();

                break;
            case R.id.ling_line:

                line_style = "lingXing_line";

                Intent intent_ling_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_ling_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_ling_line);
                finish();

                break;
            // The ge_line view returns the "hua_line" key, which line_map shows with
            // R.mipmap.ge_line, so the view and the key have different names but stay consistent.
            case R.id.ge_line:

                line_style = "hua_line";

                Intent intent_ge_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_ge_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_ge_line);
                finish();

                break;
            case R.id.chong_line:

                line_style = "piaoChong_line";

                Intent intent_chong_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_chong_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_chong_line);
                finish();

                break;
            case R.id.hu_line:

                line_style = "hu_line";

                Intent intent_hu_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_hu_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_hu_line);
                finish();

                break;
            case R.id.gua_line:

                line_style = "xiGua_line";

                Intent intent_gua_line = new Intent(SetLineActivity.this,EditTextActivity.class);
                intent_gua_line.putExtra("line_style",line_style);
                setResult(RESULT_OK,intent_gua_line);
                finish();

                break;
            // Clicks from any other view id do nothing.
            default:
                break;
        }

    }

}
