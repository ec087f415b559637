package com.telvora.joyonetone.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.base.TApplication;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the shop tests share: the texts a screen shows, its laid-out lists, the screen it started.
 */
public abstract class ShopScreenTest extends ServerTest {

    @After
    public void logOut() {
        TApplication.user_id = "";
    }

    /** Every text shown under the view, in order, joined by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Whether both are shown, a before b. */
    static boolean first(String shown, String a, String b) {
        return shown.contains(a) && shown.indexOf(a) < shown.indexOf(b);
    }

    /** The n-th row of the list that holds a view with this id (headers hold none). */
    static View row(RecyclerView list, int id, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null && n-- == 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The content of the drop-down shown last, laid out. */
    static View popup() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(v);
        return v;
    }

    /** Whether a drop-down is showing this text. */
    static boolean popupShows(String text) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && texts(popup()).contains(text);
    }

    /** Taps the n-th row of the drop-down shown last. */
    static void pick(int n) {
        row((RecyclerView) popup().findViewById(R.id.category_name), R.id.choose_line, n)
                .findViewById(R.id.choose_line).performClick();
    }

    /** What opens the 彩妆面膜 pages (category 66). */
    static Intent masks() {
        return new Intent().putExtra("category", "66").putExtra("parent_id", "66").putExtra("function_title", "彩妆面膜");
    }

    /** What opens the 洁肤护肤 pages (category 67). */
    static Intent skinCare() {
        return new Intent().putExtra("category", "67").putExtra("parent_id", "67").putExtra("function_title", "洁肤护肤");
    }

    /** Taps the home tab's entry with this title (its row laid out wide enough for all) and returns what it starts. */
    static Intent fromHome(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.function_recycle);
        waitFor(() -> entries.getAdapter().getItemCount() > 0);
        entries.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        entries.layout(0, 0, 4000, entries.getMeasuredHeight());
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (texts(entries.getChildAt(i)).equals(title + "|")) {
                entries.getChildAt(i).findViewById(R.id.function_liner).performClick();
            }
        }
        return started(main);
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
