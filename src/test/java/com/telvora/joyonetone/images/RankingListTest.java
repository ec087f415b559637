package com.telvora.joyonetone.images;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.folkMaster.RankingListActivity;
import com.telvora.joyonetone.activities.folkMaster.RecommendGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking and recommended goods lists when their requests fail or their views are made again. */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest extends ImagesBase {

    /** A ranking that can't be loaded ends its progress and shows the no-data line. */
    @Test
    public void aRankingThatFailsShowsNoData() throws Exception {
        offline();
        try {
            RankingListActivity a = Robolectric.buildActivity(RankingListActivity.class).setup().get();
            waitFor(() -> a.findViewById(R.id.hav_no_data).getVisibility() == View.VISIBLE);
        } finally {
            online();
        }
    }

    /** A ranking whose view is made again lists each ware once. */
    @Test
    public void aRemadeRankingListsEachWareOnce() throws Exception {
        RankingListActivity a = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.category_recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        int count = list.getAdapter().getItemCount();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.recommend_content);
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        RecyclerView remade = a.findViewById(R.id.category_recycle);
        waitFor(() -> remade.getVisibility() == View.VISIBLE);
        assertEquals(count, remade.getAdapter().getItemCount());
    }

    /** Recommended goods whose request the server refuses end their progress. */
    @Test
    public void refusedRecommendationsEndTheProgress() throws Exception {
        System.setProperty("joyonetone.server", "http://127.0.0.1:" + server.port() + "/none/");
        try {
            RecommendGoodsActivity a = Robolectric.buildActivity(RecommendGoodsActivity.class).setup().get();
            waitFor(() -> a.findViewById(R.id.category_recycle).getVisibility() == View.VISIBLE);
        } finally {
            online();
        }
    }
}
