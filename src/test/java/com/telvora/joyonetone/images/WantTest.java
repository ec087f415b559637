/*
 * Exercises the wants list and the form for a new want. titles lays the list out and collects
 * every visible want_title view, and the tests wait on its count because pages load
 * asynchronously. onLoadMore is called directly to ask for the next page. After a submit, the
 * list's activity is cycled through its lifecycle and must then show the new want first.
 */
package com.telvora.joyonetone.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.PhotoSelActivity;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.folkMaster.MyWantActivity;
import com.telvora.joyonetone.activities.folkMaster.RecommendCommodityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WantTest extends ImagesBase {

    private static List<View> titles(MyWantActivity a) {
        // Lays the screen out before collecting, because the views of newly loaded rows exist only
        // after layout.
        layout(a);
        return all(a.getWindow().getDecorView(), R.id.want_title, new ArrayList<>());
    }

    /** Job 49: my wants, ten a page, newest first; a solved want opens its ware, a pending one nothing. */
    @Test
    public void myWantsPagedAndASolvedOneOpensItsWare() throws Exception {
        login("1");
        MyWantActivity a = Robolectric.buildActivity(MyWantActivity.class).setup().get();
        // The first page holds ten wants, and the load-more adds one more, so there are eleven in
        // all.
        waitFor(() -> titles(a).size() == 10);
        a.onLoadMore();
        waitFor(() -> titles(a).size() == 11);
        // The first title is the newest, want 11. Its parent holds the state label, and the row
        // one level further up takes the clicks.
        View solved = (View) titles(a).get(0).getParent();
        assertEquals("想要的宝贝11", ((TextView) titles(a).get(0)).getText().toString());
        assertEquals("已解决", ((TextView) solved.findViewById(R.id.c_state)).getText().toString());
        ((View) titles(a).get(1).getParent().getParent()).performClick();
        assertNull(shadowOf(a).peekNextStartedActivity());
        ((View) solved.getParent()).performClick();
        assertEquals(CommodityDetailActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("content_id"));
    }

    /** Job 49: a want with a device picture and a category is submitted (not without a title or a category) and listed. */
    @Test
    public void submitAWant() throws Exception {
        login("1");
        String path = picture("bag.png", 8, 8);
        // The controller is kept so the same activity can be driven through its lifecycle at the
        // end.
        ActivityController<MyWantActivity> mine = Robolectric.buildActivity(MyWantActivity.class).setup();
        MyWantActivity a = mine.get();
        waitFor(() -> titles(a).size() == 10);
        a.findViewById(R.id.add_new_want).performClick();
        RecommendCommodityActivity want = open(a, RecommendCommodityActivity.class);
        RecyclerView cats = want.findViewById(R.id.want_category_recycle);
        waitFor(() -> { layout(want); return cats.getChildCount() > 0; });
        // Validation runs in order: an empty title is refused first, then a missing category once
        // the title is filled.
        want.findViewById(R.id.want_submit).performClick();
        assertEquals("请填写想要的宝贝", ShadowToast.getTextOfLatestToast());
        ((EditText) want.findViewById(R.id.want_title_et)).setText("复古相机");
        want.findViewById(R.id.want_submit).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        want.findViewById(R.id.commodity_pic).performClick();
        PhotoSelActivity sel = open(want, PhotoSelActivity.class);
        RecyclerView grid = sel.findViewById(R.id.photo_sel_recycle);
        waitFor(() -> { layout(sel); return grid.getChildCount() == 1; });
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        sel.findViewById(R.id.photo_sel_sure).performClick();
        relay(want, sel);
        // One picked picture gives two items in the picture list.
        assertEquals(2, want.<RecyclerView>findViewById(R.id.want_pic_recycle).getAdapter().getItemCount());
        // The category's text is read from the first cell rather than fixed, and the same text is
        // later matched against the stored category.
        String category = ((TextView) cats.getChildAt(0)).getText().toString();
        cats.getChildAt(0).performClick();
        assertEquals("分类：" + category, text(want, R.id.want_category));
        want.findViewById(R.id.want_submit).performClick();
        waitFor(want::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The stored want is found by its title. Its category_id must lead to the category picked,
        // and its pic path must serve the same bytes as the device file.
        Map<String, Object> row = server.store.find("wants", "title", "复古相机");
        assertEquals(category, server.store.find("ware_categories", "category_id", (String) row.get("category_id")).get("title"));
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + row.get("pic")).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), in.readAllBytes());
        }
        // Leaving the list and coming back must reload it, so the new want shows up as the first
        // title.
        mine.pause().stop().restart().start().resume();
        waitFor(() -> "复古相机".equals(((TextView) titles(a).get(0)).getText().toString()));
    }

    /** A load-more that fails says so, and the next load-more asks for the same page again. */
    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        login("1");
        MyWantActivity a = Robolectric.buildActivity(MyWantActivity.class).setup().get();
        waitFor(() -> titles(a).size() == 10);
        offline();
        try {
            a.onLoadMore();
            waitFor(() -> "数据出错,请稍后访问".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            online();
        }
        // Offline is undone before this retry. Since the eleventh want sits alone on page two, a
        // count above ten shows the page that failed was loaded this time.
        a.onLoadMore();
        waitFor(() -> titles(a).size() > 10);
    }
}
