/*
 * Covers the server-backed cart: adding from search, the per-shop list with quantity change,
 * selection and removal, and shop totals after scrolling. It also covers statement totals with
 * postage, and offline failures of loading, generating and removing. Tests sign in and often reset
 * a user's cart with cart(). They drive NetShoppingCarActivity, or a GenerateListActivity built
 * from generate()'s intent, and assert on texts in the laid-out views and on rows in server.store.
 * Edit mode is entered by passing onOptionsItemSelected an item taken from menu_wel inflated into
 * a PopupMenu's menu, which yields a real MenuItem.
 */
package com.telvora.joyonetone.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CabbageSearchActivity;
import com.telvora.joyonetone.activities.cabbage.GenerateListActivity;
import com.telvora.joyonetone.activities.cabbage.NetShoppingCarActivity;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends CartBase {

    /** Job 21: the search list's cart button puts the ware in the server cart; the badge broadcast carries the count. */
    @Test
    public void addFromSearch() throws Exception {
        login("2");
        CabbageSearchActivity a = Robolectric.buildActivity(CabbageSearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed_search)).setText("洗面奶");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Results arrive from the server, so each poll lays the screen out until a result row with
        // a cart button exists; the first one found is clicked.
        waitFor(() -> {
            layout(a);
            return list.findViewById(R.id.ware_car) != null;
        });
        list.findViewById(R.id.ware_car).performClick();
        waitFor(() -> rows("carts", "user_id", "2").size() == 1);
        // Setting the search text alone starts the search; its first result with a cart button is
        // ware 4.
        assertEquals("4", rows("carts", "user_id", "2").get(0).get("ware_id"));
        // The badge count travels in a broadcast; the last one sent must carry shop_car_size 1,
        // the cart's new size.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        waitFor(() -> !sent.isEmpty());
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("shop_car_size", -1));
    }

    /** Job 22: the cart by shop; plus, remove (with the dialog), select all and "生成清单". */
    @Test
    public void cartByShop() throws Exception {
        login("1");
        NetShoppingCarActivity a = Robolectric.buildActivity(NetShoppingCarActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.expand_netShop);
        waitFor(() -> list.getExpandableListAdapter() != null);
        layout(a);
        // User 1's cart splits into two shop groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        Menu menu = new PopupMenu(a, list).getMenu();
        a.getMenuInflater().inflate(R.menu.menu_wel, menu);
        // The edit item switches the cart into edit mode, where rows get plus buttons and
        // generate_list removes instead of generating.
        a.onOptionsItemSelected(menu.findItem(R.id.edit));
        layout(a);
        // Plus is checked through the server row, whose sel_size must reach 3.
        row(list, "雪花秀滋盈面霜").findViewById(R.id.plus).performClick();
        waitFor(() -> "3".equals(rows("carts", "ware_id", "1").get(0).get("sel_size")));
        row(list, "资生堂红腰子精华").findViewById(R.id.sel_to_unSel).performClick();
        // count_record shows the number of selected rows in brackets.
        assertEquals("(1)", text(a.getWindow().getDecorView(), R.id.count_record));
        a.findViewById(R.id.generate_list).performClick();
        // Removal asks first in a dialog; commit confirms it, and the selection count then drops
        // to (0).
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        waitFor(() -> "(0)".equals(text(a.getWindow().getDecorView(), R.id.count_record)));
        assertEquals(1, rows("carts", "user_id", "1").size());
        layout(a);
        assertNull(row(list, "资生堂红腰子精华"));
        // generate() selects all remaining rows and returns the statement intent, whose order_list
        // extra is the statement JSON.
        Intent next = generate();
        assertEquals(GenerateListActivity.class.getName(), next.getComponent().getClassName());
        // 899.00 x 3 is over the shop's free-postage line
        assertEquals("2697.00", new Gson().fromJson(next.getStringExtra("order_list"), StatementRoot.class)
                .getData().getSum_total());
    }

    /** Each cart row shows its own shop's total, also when the list is scrolled back up. */
    @Test
    public void shopTotals() throws Exception {
        login("1");
        // Pairs are ware id and quantity: ware 1 twice and ware 2 once.
        cart("1", "1", "2", "2", "1");
        NetShoppingCarActivity a = Robolectric.buildActivity(NetShoppingCarActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.expand_netShop);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // the list 150 px high, at its last row, then scrolled back to its top
        list.setSelection(3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-50);
        }
        // Ware 1 costs 899.00, as cartByShop shows, so two units give ￥1798.00.
        assertEquals("￥1798.00", text(row(list, "雪花秀滋盈面霜"), R.id.total_money));
    }

    /** Offline, the cart's load and its "生成清单" end their waiting with a toast. */
    @Test
    public void cartOffline() throws Exception {
        login("1");
        NetShoppingCarActivity a = Robolectric.buildActivity(NetShoppingCarActivity.class).setup().get();
        waitFor(() -> ((ExpandableListView) a.findViewById(R.id.expand_netShop)).getExpandableListAdapter() != null);
        ((View) a.findViewById(R.id.make_all_sel).getParent()).performClick();
        offline();
        try {
            a.findViewById(R.id.generate_list).performClick();
            waitFor(() -> "网络数据异常,请稍后访问".equals(ShadowToast.getTextOfLatestToast()));
            // The failure must close the progress dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ShadowToast.reset();
            NetShoppingCarActivity b = Robolectric.buildActivity(NetShoppingCarActivity.class).setup().get();
            waitFor(() -> "网络数据异常,请稍后访问".equals(ShadowToast.getTextOfLatestToast()));
            // A failed first load still leaves the list visible.
            assertEquals(View.VISIBLE, b.findViewById(R.id.expand_netShop).getVisibility());
        } finally {
            online();
        }
    }

    /** A removal the server never got leaves no selection behind: removing again asks for one. */
    @Test
    public void removeOffline() throws Exception {
        login("1");
        cart("1", "1", "2", "2", "1");
        NetShoppingCarActivity a = Robolectric.buildActivity(NetShoppingCarActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.expand_netShop);
        waitFor(() -> list.getExpandableListAdapter() != null);
        layout(a);
        Menu menu = new PopupMenu(a, list).getMenu();
        a.getMenuInflater().inflate(R.menu.menu_wel, menu);
        a.onOptionsItemSelected(menu.findItem(R.id.edit));
        layout(a);
        // Only this ware is selected for removal.
        row(list, "资生堂红腰子精华").findViewById(R.id.sel_to_unSel).performClick();
        offline();
        try {
            a.findViewById(R.id.generate_list).performClick();
            // The removal is confirmed while offline, so the server keeps both rows; the second
            // tap must find no selection left and ask for one instead of removing again.
            ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
            a.findViewById(R.id.generate_list).performClick();
            assertEquals("请选择需要删除的商品", ShadowToast.getTextOfLatestToast());
        } finally {
            online();
        }
    }

    /** Statement totals: the server prices the wares; postage is added below the shop's free-postage line. */
    @Test
    public void statementTotals() throws Exception {
        login("2");
        // User 2 gets ware 4 once and ware 3 twice.
        cart("2", "4", "1", "3", "2");
        GenerateListActivity g = Robolectric.buildActivity(GenerateListActivity.class, generate()).setup().get();
        layout(g);
        assertEquals("￥241.00", text(g.getWindow().getDecorView(), R.id.total_money));
        // The shop holding 百雀羚水嫩面霜 shows ￥10.00 postage with its own count and subtotal, the other
        // shop ￥8.00, and the statement carries user 2's address.
        View shop1 = row(g.findViewById(R.id.generate_expand), "百雀羚水嫩面霜");
        assertEquals("运费:￥10.00", text(shop1, R.id.gen_postage));
        assertEquals("共2件 小计:￥178.00", text(shop1, R.id.gen_total));
        assertEquals("运费:￥8.00", text(row(g.findViewById(R.id.generate_expand), "资生堂洗颜"), R.id.gen_postage));
        assertEquals("上海上海市浦东新区世纪大道100号", text(g.getWindow().getDecorView(), R.id.address_name));
    }
}
