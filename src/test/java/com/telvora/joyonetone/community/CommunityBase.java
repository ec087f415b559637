package com.telvora.joyonetone.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.joyonetone.ServerTest;


/** What the community tests share: the signed-in user, laid-out screens, views found by their text. */
abstract class CommunityBase extends ServerTest {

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
