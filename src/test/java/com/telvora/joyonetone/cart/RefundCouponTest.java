/*
 * These tests drive the refund list, refund detail, return-shipment form and coupon screens under
 * Robolectric. They check shown text, the intents each tap starts, and the rows the server stores.
 * Each test first logs in with a user id. A screen opened by a tap is built from the Intent that
 * the previous activity started, so the tap must come before the build. Offline steps sit in
 * try/finally so that online() runs even when an assertion fails.
 */
package com.telvora.joyonetone.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.coupon.CouponActivity;
import com.telvora.joyonetone.activities.coupon.CouponDetailActivity;
import com.telvora.joyonetone.activities.order.InputFormLogisticalActivity;
import com.telvora.joyonetone.activities.order.RefundDetailActivity;
import com.telvora.joyonetone.activities.order.RefundListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RefundCouponTest extends CartBase {

    /** Job 29: the refund list; a refused refund's detail; the return shipment of an approved return. */
    @Test
    public void refunds() throws Exception {
        login("2");
        // setup() takes the activity through create, start and resume, so its request for the list
        // is already sent when the next line runs.
        RefundListActivity a = Robolectric.buildActivity(RefundListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.refund_recycle);
        // The list fills asynchronously, so the row count is awaited before anything else.
        // RecyclerView makes its child views only when laid out, which is why layout(a) comes
        // before any row() lookup.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(a);
        View refused = row(list, "雪花秀滋盈面霜");
        assertEquals("退款 审核未通过", text(refused, R.id.refund_state));
        // A refused refund must hide its logistics button completely (GONE, not INVISIBLE), so it
        // gives no way into the return-shipment form.
        assertEquals(View.GONE, refused.findViewById(R.id.refund_logistics).getVisibility());
        refused.performClick();
        // getNextStartedActivity takes the Intent the row click started, extras included, so the
        // detail gets exactly the arguments the list passed.
        RefundDetailActivity d = Robolectric.buildActivity(RefundDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> "退款审核未通过。".equals(text(d.getWindow().getDecorView(), R.id.refund_status)));
        assertEquals("商品已出库,请收货后申请退货", text(d.getWindow().getDecorView(), R.id.refund_status_remark));

        // The second row is the approved return. Its logistics button, not the row itself, opens
        // the shipment form.
        row(list, "资生堂洗颜专科洗面奶").findViewById(R.id.refund_logistics).performClick();
        InputFormLogisticalActivity f = Robolectric.buildActivity(InputFormLogisticalActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The order number shown here comes from the extras the list row passed. refundDetailFails
        // and shipmentOffline reuse the same value to build their screens directly.
        assertEquals("20261120000004", text(f.getWindow().getDecorView(), R.id.order_num));
        ((EditText) f.findViewById(R.id.input_name)).setText("顺丰速运");
        ((EditText) f.findViewById(R.id.input_num)).setText("SF2000000002");
        f.findViewById(R.id.conform).performClick();
        // The form finishing is the signal that the submission succeeded. The toast and the stored
        // row are checked only after it.
        waitFor(f::isFinishing);
        assertEquals("已接收到物流信息,将会尽快处理,谢谢您的配合。", ShadowToast.getTextOfLatestToast());
        // The submitted tracking number must land in the tkwlsno column of the refund row for ware
        // 4.
        Map<String, Object> refund = rows("refunds", "ware_id", "4").get(0);
        assertEquals("SF2000000002", refund.get("tkwlsno"));
    }

    /** Offline, or for a refund the server no longer has, a refund's detail ends its waiting and says so. */
    @Test
    public void refundDetailFails() throws Exception {
        login("2");
        // The server has no refund for ware_id 9. The first build therefore covers the server's
        // reply for a missing refund, and the second covers no network. Both must show the scroll
        // view and give the same toast.
        Intent gone = new Intent().putExtra("onumber", "20261120000004").putExtra("ware_id", "9");
        RefundDetailActivity d = Robolectric.buildActivity(RefundDetailActivity.class, gone).setup().get();
        waitFor(() -> d.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("网络数据异常,请稍后访问", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record stops the second assertion from passing on the toast left by
        // the first build.
        ShadowToast.reset();
        offline();
        try {
            RefundDetailActivity e = Robolectric.buildActivity(RefundDetailActivity.class, gone).setup().get();
            waitFor(() -> e.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
            assertEquals("网络数据异常,请稍后访问", ShadowToast.getTextOfLatestToast());
        } finally {
            online();
        }
    }

    /** Offline, the return shipment form says the submission failed and stays open to send again. */
    @Test
    public void shipmentOffline() throws Exception {
        login("2");
        // The form is built straight from the extras the list would pass, so no list load is
        // needed first.
        InputFormLogisticalActivity f = Robolectric.buildActivity(InputFormLogisticalActivity.class,
                new Intent().putExtra("onumber", "20261120000004").putExtra("ware_id", "4")).setup().get();
        ((EditText) f.findViewById(R.id.input_name)).setText("顺丰速运");
        ((EditText) f.findViewById(R.id.input_num)).setText("SF2000000002");
        offline();
        try {
            f.findViewById(R.id.conform).performClick();
            waitFor(() -> "提交失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // isFinishing() false after the failure toast shows that the form stayed open to be
            // sent again.
            assertFalse(f.isFinishing());
        } finally {
            online();
        }
    }

    /** Job 30: coupons by state with their counts; a coupon's rules page. */
    @Test
    public void coupons() throws Exception {
        login("1");
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // Each tab label carries its count in parentheses. User "1" has exactly one coupon in each
        // of the three states.
        waitFor(() -> "未使用(1)".equals(text(a.getWindow().getDecorView(), R.id.have_no_user)));
        assertEquals("已使用(1)", text(a.getWindow().getDecorView(), R.id.had_used));
        assertEquals("已过期(1)", text(a.getWindow().getDecorView(), R.id.invalid));
        // Tapping the expired tab replaces the list's rows, so layout(a) runs again before row()
        // searches them.
        a.findViewById(R.id.invalid).performClick();
        layout(a);
        assertEquals("有效期至 2026-11-12", text(row(a.findViewById(R.id.coupon_recycle), "￥20"), R.id.coupon_time));
        a.findViewById(R.id.have_no_user).performClick();
        layout(a);
        row(a.findViewById(R.id.coupon_recycle), "满99减10").performClick();
        CouponDetailActivity d = Robolectric.buildActivity(CouponDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        WebView web = d.findViewById(R.id.web_detail);
        // The detail page hands its HTML to WebView.loadData. The shadow's record stays null until
        // that call, so it serves as the load signal.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        // The HTML arrives base64-encoded, so it is decoded and read as UTF-8 before being
        // compared with the coupon's rule text.
        assertEquals("base64", shadowOf(web).getLastLoadData().encoding);
        assertEquals("<p>满99元可用,每单限用一张</p>",
                new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
