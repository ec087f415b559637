/*
 * Checks MainActivity's home tab against the server. The first entry opens its screen with the
 * parent id the test expects, and the first goods row opens the goods detail with its content id.
 * Each entry position, fed to the home fragment's click handler in turn, starts a fixed sequence
 * of screen classes. A news row whose category is not one the adapter knows binds no kind mark.
 * Started screens are read from the application's record of started activities, one per call, so
 * each check reads the intent the preceding click produced.
 */
package com.telvora.joyonetone.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.ServerTest;
import com.telvora.joyonetone.activities.InformationSummeryList;
import com.telvora.joyonetone.activities.broadcast.DirectBroadcastActivity;
import com.telvora.joyonetone.activities.cabbage.CabbageListActivity;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.cabbage.FacialMaskActivity;
import com.telvora.joyonetone.activities.cabbage.PaperProductActivity;
import com.telvora.joyonetone.activities.cabbage.SkinCareActivity;
import com.telvora.joyonetone.activities.folkMaster.RankingListActivity;
import com.telvora.joyonetone.activities.folkMaster.RecommendGoodsActivity;
import com.telvora.joyonetone.activities.main.MainActivity;
import com.telvora.joyonetone.activities.main.MainRecycleAdapter;
import com.telvora.joyonetone.activities.main.RecommendSelectionActivity;
import com.telvora.joyonetone.activities.mainFunction.MakeUpMastActivity;
import com.telvora.joyonetone.activities.palyer.LiveShowActivity;
import com.telvora.joyonetone.activities.upload.MovieRecordActivity;
import com.telvora.joyonetone.bean.main_brand.News;
import com.telvora.joyonetone.fragment.main.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 2: the home tab's entries, goods and category blocks, and the screens reached from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    @Test
    public void homeShowsEntriesAndGoodsThatOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.function_recycle);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.home_recycle);
        // More than two home rows are awaited because the goods rows come after other blocks in
        // the same list.
        waitFor(() -> entries.getChildCount() > 0 && list.getChildCount() > 2);
        assertEquals("彩妆面膜", ((TextView) entries.getChildAt(0).findViewById(R.id.function_tv)).getText().toString());
        entries.getChildAt(0).findViewById(R.id.function_liner).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MakeUpMastActivity.class.getName(), intent.getComponent().getClassName());
        // The entry carries parent_id "66", and the screen built from that intent must show the
        // "彩妆" tab.
        assertEquals("66", intent.getStringExtra("parent_id"));
        MakeUpMastActivity page = Robolectric.buildActivity(MakeUpMastActivity.class, intent).setup().get();
        assertEquals("彩妆", ((TextView) page.findViewById(R.id.caiZhuang)).getText().toString());

        View first = list.getChildAt(0);
        // Walks the children from index 0 until one has a commodity title, skipping the non-goods
        // blocks at the top. The first goods row must then have no "check all" control, and
        // tapping it must pass content_id "8".
        for (int i = 0; first.findViewById(R.id.commodity_title) == null; i++) {
            first = list.getChildAt(i);
        }
        assertEquals("美迪惠尔补水面膜", ((TextView) first.findViewById(R.id.commodity_title)).getText().toString());
        assertNull(first.findViewById(R.id.check_all));
        first.findViewById(R.id.line_check).performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("content_id"));
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.function_recycle);
        waitFor(() -> entries.getAdapter().getItemCount() > 0);
        // The home fragment is taken as the first fragment in the manager's list.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            // functionItemClick is called for every adapter position instead of clicking views, so
            // entries outside the laid-out children are covered too.
            home.functionItemClick(i);
            opened.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        List<String> expected = new ArrayList<>();
        // Thirteen classes in entry order, with MakeUpMastActivity twice. The equality check
        // therefore also needs the adapter to hold exactly thirteen entries.
        for (Class<?> c : Arrays.asList(MakeUpMastActivity.class, MakeUpMastActivity.class, DirectBroadcastActivity.class,
                SkinCareActivity.class, FacialMaskActivity.class, RankingListActivity.class, RecommendGoodsActivity.class,
                InformationSummeryList.class, CabbageListActivity.class, PaperProductActivity.class, RecommendSelectionActivity.class,
                MovieRecordActivity.class, LiveShowActivity.class)) {
            expected.add(c.getName());
        }
        assertEquals(expected, opened);
    }

    @Test
    public void aNewsRowOfNoKnownKindShowsNoKindMark() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two rows are parsed with Gson from the same JSON template, differing only in
        // zixun_category: "品牌新品" and "其他".
        String news = "{\"title\":\"t\",\"zixun_category\":\"%s\"}";
        List<News> rows = Arrays.asList(new Gson().fromJson(String.format(news, "品牌新品"), News.class),
                new Gson().fromJson(String.format(news, "其他"), News.class));
        MainRecycleAdapter adapter = new MainRecycleAdapter(rows, main, null);
        MainRecycleAdapter.MainRecycleHolder row = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // Both rows are bound to one holder, so the second bind must clear the drawable left by
        // the first, not merely leave it unset.
        adapter.onBindViewHolder(row, 0);
        assertNotNull(row.ziXun_type.getDrawable());
        adapter.onBindViewHolder(row, 1);
        assertNull(row.ziXun_type.getDrawable());
    }
}
