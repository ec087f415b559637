package com.telvora.joyonetone.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.base.TApplication;

import java.util.List;
import java.util.Map;

/** What the community tests share: the signed-in user, laid-out screens, views found by their text. */
abstract class CommunityBase extends ServerTest {

    static void login(String uid) {
        TApplication.user_id = uid;
        TApplication.token = uid.isEmpty() ? "" : "tok-user-" + uid;
        TApplication.user_nick = uid.isEmpty() ? "" : "nick" + uid;
    }

    static List<Map<String, Object>> rows(String table, String key, String value) {
        return server.store.rows(table, key, value);
    }

    /** Measures and lays out the screen, so that lists create their rows. */
    static View layout(Activity a) {
        return layout(a.getWindow().getDecorView());
    }

    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return root;
    }

    /** The shown TextView whose text contains text, searching the laid-out screen; null if none. */
    static TextView find(Activity a, String text) {
        return find(layout(a), text);
    }

    /** Clicks the view with this id that holds v (v itself or a parent). */
    static void click(View v, int id) {
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list row holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static TextView find(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text) ? (TextView) v : null;
    }
}
