/*
 * Follows a statement into orders and payment. Submitting the statement creates orders on the
 * server and empties the cart, a refused submission shows a failure toast, and paying an unpaid
 * order leaves it unpaid. Each test signs in, builds screens from intents taken off the previous
 * activity's shadow, and checks both the extras of those intents and the rows in server.store.
 */
package com.telvora.joyonetone.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.GenerateListActivity;
import com.telvora.joyonetone.activities.cabbage.PaymentActivity;
import com.telvora.joyonetone.activities.order.MyOrderListActivity;
import com.telvora.joyonetone.activities.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends CartBase {

    /**
     * Job 23: the statement has one row per shop and flagship, each with its remark; submitting
     * makes one order per row with that remark, and takes the wares out of the cart.
     */
    @Test
    public void submitOrders() throws Exception {
        login("2");
        // Marking ware 3 as flagship gives it a statement row of its own, so the cart of wares 1,
        // 3 and 4 yields three rows and three orders.
        server.store.find("wares", "id", "3").put("flagship", "1");
        cart("2", "1", "1", "3", "1", "4", "2");
        GenerateListActivity g = Robolectric.buildActivity(GenerateListActivity.class, generate()).setup().get();
        layout(g);
        View list = g.findViewById(R.id.generate_expand);
        ((EditText) row(list, "雪花秀滋盈面霜").findViewById(R.id.gen_remark)).setText("A");
        ((EditText) row(list, "百雀羚水嫩面霜").findViewById(R.id.gen_remark)).setText("B");
        ((EditText) row(list, "资生堂洗颜").findViewById(R.id.gen_remark)).setText("C");
        // Each row's remark is filled before go_pay submits and the payment screen is started.
        g.findViewById(R.id.go_pay).performClick();
        waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
        Intent pay = shadowOf(g).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The amount is passed as a string in the form 1096.0, not 1096.00.
        assertEquals("1096.0", pay.getStringExtra("money"));
        // order_list holds the new order numbers joined by commas, one per statement row.
        String[] numbers = pay.getStringExtra("order_list").split(",");
        assertEquals(3, numbers.length);
        for (String n : numbers) {
            // Each order's first item tells which row it came from: ware 1 had remark A, ware 3
            // had B and ware 4 had C.
            Map<String, Object> item = rows("order_items", "onumber", n).get(0);
            String remark = (String) server.store.find("orders", "onumber", n).get("remark");
            assertEquals("1".equals(item.get("ware_id")) ? "A" : "3".equals(item.get("ware_id")) ? "B" : "C", remark);
        }
        assertTrue(rows("carts", "user_id", "2").isEmpty());
        // The order stores only the detail part of the address, without the region names the
        // statement shows.
        assertEquals("世纪大道100号", server.store.find("orders", "onumber", numbers[0]).get("address"));
    }

    /** A submission the server refuses (the wares left the cart meanwhile) says it failed. */
    @Test
    public void submitRefused() throws Exception {
        login("2");
        cart("2", "4", "1");
        GenerateListActivity g = Robolectric.buildActivity(GenerateListActivity.class, generate()).setup().get();
        // Clearing the cart after the statement is built makes the server refuse the submission.
        cart("2");
        g.findViewById(R.id.go_pay).performClick();
        waitFor(() -> "提交失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 24: paying an unpaid order from its detail goes to the WeChat stand-in, which answers unpaid. */
    @Test
    public void paymentStaysUnpaid() throws Exception {
        login("1");
        Intent detail = new Intent().putExtra("onumber", "20261201000001");
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // order_state becomes visible once the detail has loaded; for this unpaid order it is the
        // pay button.
        waitFor(() -> d.findViewById(R.id.order_state).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.order_state).performClick();
        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(d).getNextStartedActivity()).setup();
        assertEquals("￥188.00", text(c.get().getWindow().getDecorView(), R.id.pay_money));
        // The WeChat button starts PaymentActivity again carrying the payment answer; newIntent
        // delivers it to the running payment screen, which reports the order as still awaiting
        // payment.
        c.get().findViewById(R.id.pay_wx).performClick();
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), answer.getComponent().getClassName());
        c.newIntent(answer);
        assertEquals("支付未完成,订单待付款", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The order list opens on tab index "1"; the store keeps pay_status "0", and a freshly
        // opened detail shows the order as unpaid.
        assertEquals("1", orders.getStringExtra("type_index"));
        assertEquals("0", server.store.find("orders", "onumber", "20261201000001").get("pay_status"));
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        waitFor(() -> "未支付订单".equals(text(again.getWindow().getDecorView(), R.id.jiaoYi_state)));
    }
}
