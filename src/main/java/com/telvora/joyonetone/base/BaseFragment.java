/*
 * Base fragment whose onCreateView stores the inflater and container and returns whatever
 * setFragmentView builds, so those fields are set only once onCreateView has run. The other
 * methods forward toast, progress, visit-record and activity-start calls to the host activity,
 * cast to BaseActivity.
 */
package com.telvora.joyonetone.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

/**
 * 碎片的基类:子类在setFragmentView()里用inflater建立界面;其余方法交给所在的BaseActivity。
 */
public abstract class BaseFragment extends Fragment {
    protected LayoutInflater inflater;
    protected ViewGroup container;

    public abstract View setFragmentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return setFragmentView();
    }

    private BaseActivity base() {
        // The fragment must be hosted by a BaseActivity for this cast, and the result is null
        // while the fragment is detached.
        return (BaseActivity) getActivity();
    }

    public void showToast(String text) {
        base().showToast(text);
    }

    public void setProgress(View view) {
        base().setProgress(view);
    }

    /** A reply may come after the fragment was replaced: then it has no activity, and no progress to end. */
    public void endProgress() {
        if (base() != null) {
            base().endProgress();
        }
    }

    public void LuPingWithSource(String name, String type, String action, String source, Date date) {
        base().LuPingWithSource(name, type, action, source, date);
    }

    public void startActivity(Context context, Class<?> cls) {
        // The activity is started from the given context by the BaseActivity helper, not through
        // the fragment's own startActivity.
        base().startActivity(context, cls);
    }

    public void startActivity(Context context, Class<?> cls, String key, String value) {
        base().startActivity(context, cls, key, value);
    }

    public void startActivity(Context context, Class<?> cls, String[] keys, String[] values) {
        base().startActivity(context, cls, keys, values);
    }
}
