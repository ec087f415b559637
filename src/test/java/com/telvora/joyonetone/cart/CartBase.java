package com.telvora.joyonetone.cart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.cabbage.GenerateListActivity;
import com.telvora.joyonetone.activities.cabbage.NetShoppingCarActivity;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** What the cart-area tests share: a signed-in user, laid-out screens, views found by their text. */
abstract class CartBase extends ServerTest {

    /** Replaces the user's server cart with these (ware_id, sel_size) pairs. */
    static void cart(String uid, String... wareSizes) {
        server.store.table("carts").removeAll(rows("carts", "user_id", uid));
        for (int i = 0; i < wareSizes.length; i += 2) {
            Map<String, Object> row = new HashMap<>();
            row.put("user_id", uid);
            row.put("ware_id", wareSizes[i]);
            row.put("sel_size", wareSizes[i + 1]);
            server.store.table("carts").add(row);
        }
    }

    /** The list row (a direct child of a list) holding a TextView whose text starts with text; null if none. */
    static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) ? v : null;
    }

    /** The shown text of the view with this id. */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the cart of the signed-in user, selects everything and generates the list; the statement intent. */
    static Intent generate() throws Exception {
        NetShoppingCarActivity cart = Robolectric.buildActivity(NetShoppingCarActivity.class).setup().get();
        final ExpandableListView list = cart.findViewById(R.id.expand_netShop);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // the bottom bar's check_all (each shop header has one too)
        ((View) cart.findViewById(R.id.make_all_sel).getParent()).performClick();
        cart.findViewById(R.id.generate_list).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        if (!GenerateListActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(next);
        }
        return next;
    }
}
