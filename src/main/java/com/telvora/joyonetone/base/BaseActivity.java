/*
 * Base for the app's activities that keeps TApplication.activities in step with the lifecycle,
 * adding the activity in onCreate and removing it in onDestroy. If the layout has a toolbar, it is
 * installed as the action bar before setToolBar and init run. The class also offers a
 * non-cancelable loading dialog and a centered progress bar that stands in for a hidden view.
 * Further helpers check phone numbers, append visit records to TApplication.luPinModels measured
 * from startResumTime, and build Intents from parallel key/value arrays. The ToastControl
 * overloads all funnel into the two showToast methods at the end.
 */
package com.telvora.joyonetone.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.bean.lupinmodel.LuPinModel;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.NetWork;
import com.telvora.joyonetone.tools.ToastControl;

import java.util.Date;

/**
 * 页面的基类:onCreate依次调用getLayout()、setToolBar(标题)和init()。
 */
public abstract class BaseActivity extends AppCompatActivity implements ToastControl {
    /**
     * Holds the simple name of the concrete subclass, since getClass() runs on the subclass
     * instance.
     */
    protected String TAG = getClass().getSimpleName();
    private Dialog loading;
    private ProgressBar progressBar;
    private View progressView;
    /**
     * Starts as the creation time, so a visit record made before any startResumTime call measures
     * from when the activity object was built.
     */
    private Date resumeTime = new Date();

    public abstract int getLayout();

    public abstract void init(Bundle savedInstanceState);

    protected abstract void setToolBar(TextView tv);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared list holds this activity from here until onDestroy removes it.
        TApplication.activities.add(this);
        setContentView(getLayout());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The toolbar's own title is hidden; subclasses write their title into the
            // toolbar_title view through setToolBar, and the home arrow is handled by
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Called whether or not the layout has a toolbar_title view, so setToolBar receives null
        // when that view is absent.
        setToolBar((TextView) findViewById(R.id.toolbar_title));
        // init runs last, after the content view and toolbar exist, so subclasses can look up
        // views there.
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        TApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideTitleBar() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(this);
            loading.setContentView(new ProgressBar(this));
            // Created once and reused; because it is not cancelable, the back key cannot close it
            // and only endLoading dismisses it.
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void endLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * 内容加载时隐藏view并在页面中央显示进度。
     */
    public void setProgress(View view) {
        // Ending first means a second setProgress call removes the previous bar and shows the
        // previous view again, instead of stacking bars.
        endProgress();
        progressView = view;
        progressView.setVisibility(View.INVISIBLE);
        // The content root is a FrameLayout, so Gravity.CENTER in the layout params centers the
        // bar over the whole page.
        progressBar = new ProgressBar(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(progressBar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void endProgress() {
        if (progressBar != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
            progressBar = null;
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView = null;
        }
    }

    public boolean isNetworkConnected(Context context) {
        return NetWork.isNetworkConnected(context);
    }

    public boolean checkMobile(String phone) {
        // Accepts exactly 11 digits, starting with 1 and a second digit from 3 to 9. "13812345678"
        // passes, "12812345678" and "1381234567" fail, and null returns false without throwing.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public Animation getInAnimation(Context context) {
        return AllUtils.getInAnimation(context);
    }

    // 访问记录
    public void startResumTime(Date date) {
        resumeTime = date;
    }

    public void LuPingDestory(String name, String type, String action, Date date) {
        // Same as LuPingWithSource with an empty source.
        LuPingWithSource(name, type, action, "", date);
    }

    public void LuPingWithSource(String name, String type, String action, String source, Date date) {
        // The record spans resumeTime to date in epoch milliseconds; with startResumTime at time t
        // and an end date 30 seconds later, start_time and end_time differ by 30000.
        TApplication.luPinModels.add(new LuPinModel(name, type, action, source, resumeTime.getTime(), date.getTime()));
    }

    // 页面跳转
    public void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public void startActivity(Context context, Class<?> cls, String key, String value) {
        startActivity(context, cls, new String[]{key}, new String[]{value});
    }

    public void startActivity(Context context, Class<?> cls, String[] keys, String[] values) {
        context.startActivity(intent(context, cls, keys, values));
    }

    public void startActivity(Context context, Bundle bundle, String key, Class<?> cls) {
        context.startActivity(new Intent(context, cls).putExtra(key, bundle));
    }

    public void startActivitySingle(Context context, Class<?> cls, String key, String value) {
        startActivitySingle(context, cls, new String[]{key}, new String[]{value});
    }

    public void startActivitySingle(Context context, Class<?> cls, String[] keys, String[] values) {
        // FLAG_ACTIVITY_SINGLE_TOP reuses the target when it is already on top of the task,
        // delivering the Intent to its onNewIntent instead of creating another instance.
        context.startActivity(intent(context, cls, keys, values).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void startActivityForResult(Context context, Class<?> cls, String key, String value, int requestCode) {
        // The Intent is built with the given context but started by this activity, so the result
        // comes back to this activity's onActivityResult.
        startActivityForResult(intent(context, cls, new String[]{key}, new String[]{value}), requestCode);
    }

    private Intent intent(Context context, Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(context, cls);
        // keys drives the loop, so values needs at least as many entries. Extras are stored as
        // strings, and a repeated key keeps the last value.
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        return intent;
    }

    // ToastControl
    @Override
    public void showToastShort(int resID) {
        showToast(getString(resID), Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastShort(int resID, Object... args) {
        showToast(getString(resID, args), Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastShort(String string) {
        showToast(string, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(String string) {
        // Without a duration, the String and plain resource overloads show LENGTH_LONG, while the
        // showToastShort family uses LENGTH_SHORT.
        showToast(string, Toast.LENGTH_LONG);
    }

    @Override
    public void showToast(int resID, int yOffset) {
        // Centered with no horizontal shift and moved vertically by yOffset.
        showToast(getString(resID), 0, yOffset, Toast.LENGTH_LONG);
    }

    @Override
    public void showToast(int resID) {
        showToast(getString(resID));
    }

    @Override
    public void showToast(int resID, int xOffset, int yOffset, int duration, Object... args) {
        showToast(getString(resID, args), xOffset, yOffset, duration);
    }

    @Override
    public void showToast(int resID, int xOffset, int yOffset, int duration) {
        showToast(getString(resID), xOffset, yOffset, duration);
    }

    @Override
    public void showToast(String string, int duration) {
        Toast.makeText(this, string, duration).show();
    }

    @Override
    public void showToast(String string, int xOffset, int yOffset, int duration) {
        Toast toast = Toast.makeText(this, string, duration);
        // Gravity.CENTER places the toast in the middle of the screen, and xOffset and yOffset
        // shift it from there.
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
    }
}
