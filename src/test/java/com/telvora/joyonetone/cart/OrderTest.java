/*
 * Walks the order screens for signed-in users: the list by state tabs, an order's detail with
 * logistics, confirming receipt, cancelling, and the list after recreation. The tests run in name
 * order because b and c change server order states that a counts, so the prefixes a_ to d_ fix the
 * sequence. In b and c two detail screens are opened on the same order, so the second, stale one
 * can show that a repeated action has no effect. Helpers count the list's rows, open a loaded
 * detail and confirm receipt through its dialog.
 */
package com.telvora.joyonetone.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.LogisticsInformationActivity;
import com.telvora.joyonetone.activities.order.MyOrderListActivity;
import com.telvora.joyonetone.activities.order.OrderDetailActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs in name order: the later tests change the states the first one lists. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends CartBase {

    /** Job 27: my orders by state (tabs); a row opens its detail. */
    @Test
    public void a_ordersByState() throws Exception {
        login("2");
        MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // User 2 has three orders on the first tab; count stays -1 until the list has an adapter,
        // so the wait cannot pass early.
        waitFor(() -> count(a) == 3);
        a.findViewById(R.id.pay_order).performClick();
        // The unpaid tab holds none and shows the empty view.
        waitFor(() -> count(a) == 0 && a.findViewById(R.id.order_empty).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.translate_order).performClick();
        waitFor(() -> count(a) == 1);
        a.findViewById(R.id.receiver_order).performClick();
        // The to-receive tab holds one order, from 环球美妆, shown as 待收货 with ￥590.00 and no postage.
        waitFor(() -> {
            layout(a);
            return count(a) == 1 && row(a.findViewById(R.id.order_recycle), "环球美妆") != null;
        });
        View row = row(a.findViewById(R.id.order_recycle), "环球美妆");
        assertEquals("待收货", text(row, R.id.order_state));
        assertEquals("共1件 合计:￥590.00(含运费￥0.00)", text(row, R.id.order_sum));
        // Tapping the row starts the detail screen for that order number.
        row.performClick();
        assertEquals("20261202000002", shadowOf(a).getNextStartedActivity().getStringExtra("onumber"));
    }

    /** Job 28: a shipped order's detail, its logistics traces (newest first) and confirming receipt, which only works once. */
    @Test
    public void b_detailLogisticsConfirm() throws Exception {
        login("2");
        OrderDetailActivity d = detail("20261202000002");
        // Both screens load the order before either acts, so the second still shows it unconfirmed
        // when its own confirm runs.
        OrderDetailActivity other = detail("20261202000002");
        View v = d.getWindow().getDecorView();
        assertEquals("未收货", text(v, R.id.jiaoYi_state));
        assertEquals("阿杰", text(v, R.id.person_name));
        // The logistics line shows the newest trace, with its time on a second line.
        assertEquals("【上海】快件派送中,派件员 王师傅\n2026-12-03 13:45:00", text(v, R.id.logistics));
        d.findViewById(R.id.view_logistics).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        LogisticsInformationActivity l = Robolectric.buildActivity(LogisticsInformationActivity.class, next).setup().get();
        RecyclerView traces = l.findViewById(R.id.logistics_recycle);
        // The traces load from the server; three are expected, with the newest in the first row.
        waitFor(() -> traces.getAdapter().getItemCount() == 3);
        layout(l);
        assertEquals("【上海】快件派送中,派件员 王师傅", text(traces.getChildAt(0), R.id.name_logistics));
        assertEquals("顺丰速运\n运单号:SF1000000001", text(l.getWindow().getDecorView(), R.id.logistics_company));

        confirm(d);
        // Confirming sets shipping_status to "2" on the server, and the button reads 收货成功.
        waitFor(() -> "收货成功".equals(text(v, R.id.make_sure)));
        assertEquals("2", server.store.find("orders", "onumber", "20261202000002").get("shipping_status"));
        confirm(other);
        // A non-change gives nothing to wait for, so the test sleeps and then runs the main
        // looper's pending tasks before checking the stale screen.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("收货成功", text(other.getWindow().getDecorView(), R.id.make_sure));
    }

    /** Order state rules: only an unpaid order can be cancelled (once); a paid one has no cancel button. */
    @Test
    public void c_cancelOnlyUnpaid() throws Exception {
        login("1");
        OrderDetailActivity d = detail("20261201000001");
        OrderDetailActivity other = detail("20261201000001");
        assertEquals("立即付款", text(d.getWindow().getDecorView(), R.id.order_state));
        assertEquals("取消订单", text(d.getWindow().getDecorView(), R.id.close_state));
        d.findViewById(R.id.close_state).performClick();
        // Cancelling sets trade_stutus to "2", and the button reads 订单已取消.
        waitFor(() -> "订单已取消".equals(text(d.getWindow().getDecorView(), R.id.close_state)));
        assertEquals("2", server.store.find("orders", "onumber", "20261201000001").get("trade_stutus"));
        // The second screen cancels an order that is already cancelled; as above, a sleep and an
        // idle replace a wait.
        other.findViewById(R.id.close_state).performClick();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("订单已取消", text(other.getWindow().getDecorView(), R.id.close_state));
        // A newly opened detail shows the order as closed.
        assertEquals("订单已关闭", text(detail("20261201000001").getWindow().getDecorView(), R.id.order_state));

        login("2");
        // A paid order of user 2 has no cancel button but shows reminded_delivery.
        OrderDetailActivity paid = detail("20261203000003");
        assertEquals(View.GONE, paid.findViewById(R.id.close_state).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.reminded_delivery).getVisibility());
    }

    /** Recreated (e.g. turned), my orders show one list, not the restored one under a new one. */
    @Test
    public void d_recreated() throws Exception {
        login("2");
        ActivityController<MyOrderListActivity> c = Robolectric.buildActivity(MyOrderListActivity.class).setup();
        // recreate rebuilds the activity from its saved state; order_content must then hold one
        // child, not the restored list plus a new one.
        c.recreate();
        waitFor(() -> count(c.get()) == 3);
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.order_content)).getChildCount());
    }

    /**
     * Returns -1 while there is no list or adapter yet, which keeps it distinct from an empty
     * list's 0.
     */
    private static int count(MyOrderListActivity a) {
        RecyclerView list = a.findViewById(R.id.order_recycle);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static OrderDetailActivity detail(String onumber) throws Exception {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("onumber", onumber)).setup().get();
        // order_num gets its text only once the detail has loaded, so it serves as the ready
        // signal.
        waitFor(() -> !text(d.getWindow().getDecorView(), R.id.order_num).isEmpty());
        return d;
    }

    private static void confirm(OrderDetailActivity d) {
        d.findViewById(R.id.make_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog's commit button is found through the dialog's window.
        dialog.getWindow().findViewById(R.id.commit).performClick();
    }
}
