/*
 * Drives the address screens from end to end against the test server. It covers picking an order's
 * delivery address from the list and getting a repriced statement back, deleting an address, and
 * adding and editing one through the region wheels. It also covers the checks that stop a save,
 * offline failures and the region dialog on its own. Each test signs a user in, builds activities
 * with Robolectric and taps views found by id or by a list row's text, then asserts on both the
 * screen and the rows in server.store. Results pass between screens by hand: the intent one screen
 * starts is taken from its shadow to build the next, and a picked result is fed back with
 * receiveResult.
 */
package com.telvora.joyonetone.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.AddressChangeActivity;
import com.telvora.joyonetone.activities.cabbage.DeliveryAddressActivity;
import com.telvora.joyonetone.activities.cabbage.GenerateListActivity;
import com.telvora.joyonetone.activities.cabbage.model.commodity.AreaData;
import com.telvora.joyonetone.activities.cabbage.model.commodity.AreaRoot;
import com.telvora.joyonetone.activities.order.model.AddressList;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends CartBase {

    /**
     * Job 25: the order's address is picked from the list (the statement comes back for it, here
     * with a price changed meanwhile); an address is deleted.
     */
    @Test
    public void pickAndDelete() throws Exception {
        login("1");
        // User 1 gets a copy of address row 2 as id 3, with is_default 0, so there is a
        // non-default address that the delete at the end must remove.
        Map<String, Object> second = new HashMap<>(server.store.find("addresses", "id", "2"));
        second.put("id", "3");
        second.put("user_id", "1");
        second.put("is_default", "0");
        server.store.table("addresses").add(second);
        GenerateListActivity g = Robolectric.buildActivity(GenerateListActivity.class, generate()).setup().get();
        // The price changes only after generate() has built the statement, so the ￥580.00 row
        // asserted below can only come from the statement being fetched again once the address is
        // picked.
        server.store.find("wares", "id", "2").put("a_price", "580.00");
        g.findViewById(R.id.choose_address).performClick();
        // The list is opened for a result; its intent builds the list screen and is also the key
        // receiveResult needs below.
        ShadowActivity.IntentForResult pick = shadowOf(g).getNextStartedActivityForResult();
        DeliveryAddressActivity d = Robolectric.buildActivity(DeliveryAddressActivity.class, pick.intent).setup().get();
        waitFor(() -> {
            layout(d);
            // The list fills after a server round trip, so each poll lays the screen out again
            // until a row with this address text is bound.
            return row(d.findViewById(R.id.delivery_recycle), "上海上海市浦东新区") != null;
        });
        // row returns the first list row, in depth-first view order, whose TextView text starts
        // with this prefix.
        row(d.findViewById(R.id.delivery_recycle), "上海上海市浦东新区").findViewById(R.id.choose).performClick();
        // Choosing sets a result instead of starting an activity, so the test waits for the result
        // intent and hands it back to the statement itself.
        waitFor(() -> shadowOf(d).getResultIntent() != null);
        shadowOf(g).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        // The shown address joins the region names and the detail with no separator.
        assertEquals("上海上海市浦东新区世纪大道100号", text(g.getWindow().getDecorView(), R.id.address_name));
        assertEquals("￥2378.00", text(g.getWindow().getDecorView(), R.id.total_money));
        layout(g);
        // The row text has two spaces before the price, and the prefix must match exactly for row
        // to find it.
        assertNotNull(row(g.findViewById(R.id.generate_expand), "资生堂红腰子精华  ￥580.00"));

        // With the "mine" extra the same list screen is opened for the user's own addresses, here
        // used to delete one.
        Intent mine = new Intent().putExtra("mine", "true");
        DeliveryAddressActivity m = Robolectric.buildActivity(DeliveryAddressActivity.class, mine).setup().get();
        waitFor(() -> {
            layout(m);
            return row(m.findViewById(R.id.delivery_recycle), "上海上海市浦东新区") != null;
        });
        row(m.findViewById(R.id.delivery_recycle), "上海上海市浦东新区").findViewById(R.id.del_tv).performClick();
        // Success shows only as the toast; after it, the store must hold no row with id 3.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("addresses", "id", "3"));
    }

    /** Job 26: a new address with the province, city and district wheels; then edited. */
    @Test
    public void addAndEdit() throws Exception {
        login("2");
        AddressChangeActivity a = Robolectric.buildActivity(AddressChangeActivity.class).setup().get();
        fill(a, "小丽", "13900000003", "张江路1号");
        // Index 0 for province and city and 12 for district gives 上海, 上海市, 浦东新区, as
        // cascadingDialog also asserts; the store records that district as "903" and the address
        // as region names plus detail.
        pick(a, R.id.tv_provience, 0);
        pick(a, R.id.tv_city, 0);
        pick(a, R.id.tv_area, 12);
        a.findViewById(R.id.save_address).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // find returns the store's own row map, and the later wait reads this same map, so the
        // edit is seen only because the server updates the row in place.
        Map<String, Object> row = server.store.find("addresses", "fullname", "小丽");
        assertEquals("903", row.get("district"));
        assertEquals("上海上海市浦东新区张江路1号", row.get("address"));
        assertTrue(a.isFinishing());

        Bundle bundle = new Bundle();
        // The edit screen takes an AddressList in a Bundle; a Gson round trip turns the store row
        // map into one through matching JSON field names.
        bundle.putSerializable("address", new Gson().fromJson(new Gson().toJson(row), AddressList.class));
        AddressChangeActivity e = Robolectric.buildActivity(AddressChangeActivity.class,
                new Intent().putExtra("address", bundle)).setup().get();
        ((EditText) e.findViewById(R.id.edit_name)).setText("小丽丽");
        // Only city and district are picked again, so the saved province stays; district index 2
        // is stored as "893".
        pick(e, R.id.tv_city, 0);
        pick(e, R.id.tv_area, 2);
        e.findViewById(R.id.save_address).performClick();
        waitFor(() -> "小丽丽".equals(row.get("fullname")));
        assertEquals("893", row.get("district"));
        // User 2 already had an address, so two rows show that the edit changed the new address
        // rather than adding another.
        assertEquals(2, rows("addresses", "user_id", "2").size());
    }

    /** Address checks: the phone as BaseActivity.checkMobile checks it, a district must be picked and a name given. */
    @Test
    public void addressChecks() throws Exception {
        login("2");
        // The count is taken before any save, so the failed saves below can be shown to add
        // nothing.
        int before = server.store.table("addresses").size();
        AddressChangeActivity a = Robolectric.buildActivity(AddressChangeActivity.class).setup().get();
        // The region fields are still empty, yet the toast is the phone one, so the phone is
        // checked before completeness.
        fill(a, "小丽", "1390000", "张江路1号");
        a.findViewById(R.id.save_address).performClick();
        assertEquals("手机号码格式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13900000003");
        pick(a, R.id.tv_provience, 0);
        pick(a, R.id.tv_city, 0);
        // Province and city without a district count as incomplete.
        a.findViewById(R.id.save_address).performClick();
        assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.table("addresses").size());
        // a name is asked for too
        pick(a, R.id.tv_area, 12);
        ((EditText) a.findViewById(R.id.edit_name)).setText("");
        // The expected toast equals the last one, so without the reset a save that shows no toast
        // would still pass.
        ShadowToast.reset();
        a.findViewById(R.id.save_address).performClick();
        assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
        // a province picked again takes the city with it
        pick(a, R.id.tv_provience, 0);
        a.findViewById(R.id.tv_area).performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
    }

    /** Offline, the address list and the pick of an address for an order end their waiting with a toast. */
    @Test
    public void addressOffline() throws Exception {
        login("2");
        // User 2's cart becomes one unit of ware 4, so generate() has something to put on the
        // statement.
        cart("2", "4", "1");
        GenerateListActivity g = Robolectric.buildActivity(GenerateListActivity.class, generate()).setup().get();
        g.findViewById(R.id.choose_address).performClick();
        DeliveryAddressActivity d = Robolectric.buildActivity(DeliveryAddressActivity.class,
                shadowOf(g).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> {
            layout(d);
            return row(d.findViewById(R.id.delivery_recycle), "上海上海市浦东新区") != null;
        });
        // The network is cut only after the list has loaded, so the failing call is the one the
        // pick makes; online in finally restores it for later tests even if an assertion fails.
        offline();
        try {
            row(d.findViewById(R.id.delivery_recycle), "上海上海市浦东新区").findViewById(R.id.choose).performClick();
            waitFor(() -> "网络数据异常,请稍后访问".equals(ShadowToast.getTextOfLatestToast()));
            // The failure must dismiss the waiting dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Reset so the next wait sees the new screen's own toast, which has the same text.
            ShadowToast.reset();
            DeliveryAddressActivity m = Robolectric.buildActivity(DeliveryAddressActivity.class,
                    new Intent().putExtra("mine", "true")).setup().get();
            waitFor(() -> "网络数据异常,请稍后访问".equals(ShadowToast.getTextOfLatestToast()));
            // The list view stays visible after the failed load.
            assertEquals(View.VISIBLE, m.findViewById(R.id.delivery_recycle).getVisibility());
        } finally {
            online();
        }
    }

    /** The cascading region dialog (province, city and district wheels) lets its city wheel turn first. */
    @Test
    public void cascadingDialog() throws Exception {
        AddressChangeActivity a = Robolectric.buildActivity(AddressChangeActivity.class).setup().get();
        // AreaData.json is wrapped in brackets to form a JSON array, which Gson reads as a list of
        // AreaRoot through a TypeToken.
        List<AreaRoot> regions = new Gson().fromJson("[" + AreaData.json + "]", new TypeToken<List<AreaRoot>>() {
        }.getType());
        TextView field = new TextView(a);
        AllUtils.showAddressChange(a, field, regions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.id_city)).setCurrentItem(0);
        ((WheelView) dialog.findViewById(R.id.id_district)).setCurrentItem(12);
        // The province wheel stays at its first item; city 0 and district 12 give the three names
        // joined by commas in the field.
        dialog.findViewById(R.id.make_sure).performClick();
        assertEquals("上海,上海市,浦东新区", field.getText().toString());
    }

    /**
     * Sets name, phone and detail only; the region fields are set only through pick.
     */
    private static void fill(Activity a, String name, String phone, String detail) {
        ((EditText) a.findViewById(R.id.edit_name)).setText(name);
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.ed_detail)).setText(detail);
    }

    /** Taps a region field, turns its wheel to item and confirms. */
    private static void pick(Activity a, int field, int item) {
        // The click opens a wheel dialog, taken as the latest dialog shown.
        a.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A field's dialog may hold only some wheels, so each known wheel id is tried, missing
        // ones are skipped and every wheel present is turned to the same index.
        for (int id : new int[]{R.id.id_province, R.id.id_city, R.id.id_district}) {
            View wheel = dialog.findViewById(id);
            if (wheel != null) {
                ((WheelView) wheel).setCurrentItem(item);
            }
        }
        dialog.findViewById(R.id.make_sure).performClick();
    }
}
