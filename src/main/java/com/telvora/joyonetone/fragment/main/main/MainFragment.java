/*
 * Builds the home screen from buy/gethome: a header row of entry buttons above a two-column grid
 * of recommended goods mixed with category blocks. getMoreData and onLoadMore both call getData
 * with the current page. onResponse rebuilds the entry row and category blocks only for page 1,
 * and appends goods for every page. The entry row holds, in order, the server's categories, the
 * server's web pages and the ten fixed entries from TITLES. functionItemClick relies on that order
 * to map a tapped position back to its target.
 */
package com.telvora.joyonetone.fragment.main.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.InformationSummeryList;
import com.telvora.joyonetone.activities.broadcast.DirectBroadcastActivity;
import com.telvora.joyonetone.activities.cabbage.CabbageListActivity;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.cabbage.FacialMaskActivity;
import com.telvora.joyonetone.activities.cabbage.PaperProductActivity;
import com.telvora.joyonetone.activities.cabbage.SkinCareActivity;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageData;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.activities.folkMaster.RankingListActivity;
import com.telvora.joyonetone.activities.folkMaster.RecommendGoodsActivity;
import com.telvora.joyonetone.activities.main.RecommendSelectionActivity;
import com.telvora.joyonetone.activities.main.adapter.MainRecommendAdapter;
import com.telvora.joyonetone.activities.main.model.CategorySon;
import com.telvora.joyonetone.activities.mainFunction.MakeUpMastActivity;
import com.telvora.joyonetone.activities.palyer.LiveShowActivity;
import com.telvora.joyonetone.activities.upload.MovieRecordActivity;
import com.telvora.joyonetone.adapter.main.FunctionMiddleAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.bean.function.FunctionData;
import com.telvora.joyonetone.bean.main_search.FunctionMainList;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 顶部一排入口(服务器的一级分类 → MakeUpMastActivity, 网页 → DirectBroadcastActivity, 其余固定页面),
 * 下面是推荐商品, 中间插入分类块(MainRecommendAdapter)。数据来自 buy/gethome, 分页。
 */
public class MainFragment extends BaseFragment implements BaseNetDataBiz.RequestListener,
        FunctionMiddleAdapter.OnFunctionItemClick, OnRecycleItemClickListener, XRecyclerView.LoadingListener {
    // 固定入口, 排在服务器入口之后: 标题, 页面, 参数
    private static final String[] TITLES = {"护肤", "面膜", "排行榜", "推荐商品", "资讯汇总", "全部商品", "纸品", "推荐分类", "录视频", "直播"};
    /**
     * SCREENS and VALUES are indexed in parallel with TITLES, so all three need the same length
     * and order. The fixed entry at index i opens SCREENS[i] with VALUES[i].
     */
    private static final Class<?>[] SCREENS = {SkinCareActivity.class, FacialMaskActivity.class, RankingListActivity.class,
            RecommendGoodsActivity.class, InformationSummeryList.class, CabbageListActivity.class, PaperProductActivity.class,
            RecommendSelectionActivity.class, MovieRecordActivity.class, LiveShowActivity.class};
    /**
     * Key sets for the four-value rows of VALUES: fixed entries 0 and 1 use GIFTS_KEYS, entries 5
     * and 6 use LIST_KEYS.
     */
    private static final String[] GIFTS_KEYS = {"function_title", "parent_id", "category", "is_creative_gifts"};
    private static final String[] LIST_KEYS = {"plate", "keyword", "category", "shop_id"};
    // SkinCareActivity 以标题前后两半为两个标签, 须与服务器子分类的顺序一致(67: 洁肤, 护肤)
    private static final String[][] VALUES = {{"洁肤护肤", "67", "67", "false"}, {"彩妆面膜", "66", "66", "false"},
            {}, {}, {"0"}, {"1", "0", "0", "0"}, {"1", "0", "0", "0"}, {}, {}, {}};

    private XRecyclerView home_recycle;
    private List<FunctionMainList> functions = new ArrayList<>();
    /**
     * Web-page entries from the last page-1 reply. functionItemClick reads them back by index, so
     * their order must match their order in functions.
     */
    private List<FunctionData> pages = new ArrayList<>();
    private FunctionMiddleAdapter functionAdapter;
    /**
     * These lists are handed to MainRecommendAdapter, so they are cleared and refilled in place,
     * never replaced.
     */
    private List<CabbageList> cabbageLists = new ArrayList<>();
    private List<CategorySon> categorySons = new ArrayList<>();
    private MainRecommendAdapter adapter;
    /**
     * When this is 1, the next reply replaces the lists instead of extending them.
     */
    private int page = 1;

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.main_home_fragment, container, false);
        View header = inflater.inflate(R.layout.main_home_header, container, false);
        BaseActivity activity = (BaseActivity) getActivity();
        RecyclerView function_recycle = (RecyclerView) header.findViewById(R.id.function_recycle);
        function_recycle.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        functionAdapter = new FunctionMiddleAdapter(functions, this, activity);
        function_recycle.setAdapter(functionAdapter);
        home_recycle = (XRecyclerView) view.findViewById(R.id.home_recycle);
        // 两列: 商品和分类块各占一格(MainRecommendAdapter 按位置奇偶分左右)
        home_recycle.setLayoutManager(new GridLayoutManager(activity, 2));
        home_recycle.addHeaderView(header);
        // Square cells a third of the value from AllUtils.getDisplayMetrics(): 1080 gives 360.
        int width = AllUtils.getDisplayMetrics() / 3;
        adapter = new MainRecommendAdapter(activity, new LinearLayout.LayoutParams(width, width), cabbageLists,
                categorySons, "true", this);
        home_recycle.setAdapter(adapter);
        home_recycle.setLoadingListener(this);
        getMoreData();
        return view;
    }

    /**
     * 从第一页重新读取首页(MainActivity 回到首页时也调用)。
     */
    public void getMoreData() {
        // Resetting to page 1 makes the reply replace the goods, the category blocks and the entry
        // row.
        page = 1;
        getData();
    }

    private void getData() {
        String[] keys = {"app", "class", "sign", "page"};
        String[] values = {"buy", "gethome", "YOUR_SIGN", String.valueOf(page)};
        // This fragment is the listener, and both callbacks check getActivity before touching
        // views.
        new BaseNetDataBiz(this).getMainThread(keys, values, "HOME");
    }

    @Override
    public void onRefresh() {
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        // The reply can arrive after the fragment has lost its activity; then nothing is touched.
        if (getActivity() == null) {
            return;
        }
        // Both indicators are stopped because the reply does not say whether a refresh or a load
        // more asked for it.
        home_recycle.refreshComplete();
        home_recycle.loadMoreComplete();
        HomeRoot root = new Gson().fromJson(model.getJson(), HomeRoot.class);
        // On an error status the server's error text is shown and the lists stay as they were.
        if (root.status != 0) {
            showToast(root.error);
            return;
        }
        // Only page 1 resets the entry row and the category blocks; later pages only add goods.
        if (page == 1) {
            cabbageLists.clear();
            categorySons.clear();
            categorySons.addAll(root.data.getCategory());
            pages.clear();
            pages.addAll(root.data.pages);
            functions.clear();
            functions.addAll(root.data.function);
            // 网页和固定页面的入口排在分类之后
            for (FunctionData data : pages) {
                // Each web page becomes an entry with its file_path as the image.
                functions.add(entry(data.getTitle(), data.getFile_path()));
            }
            // The fixed entries are added last with an empty image, so they always fill the final
            // TITLES.length positions.
            for (String title : TITLES) {
                functions.add(entry(title, ""));
            }
            functionAdapter.notifyDataSetChanged();
        }
        // On page 1 the list was just cleared, so afterwards it holds only this reply's goods.
        cabbageLists.addAll(root.data.getList());
        adapter.notifyDataSetChanged();
    }

    private static FunctionMainList entry(String title, String img) {
        FunctionMainList item = new FunctionMainList();
        item.setTitle(title);
        item.setImg(img);
        return item;
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        // Same activity guard as onResponse: both indicators stop and a network message is shown.
        if (getActivity() != null) {
            home_recycle.refreshComplete();
            home_recycle.loadMoreComplete();
            showToast("网络不给力");
        }
    }

    /**
     * 分类入口打开该分类的彩妆面膜页, 网页入口打开网页, 其余打开固定页面。
     */
    @Override
    public void functionItemClick(int position) {
        FunctionMainList item = functions.get(position);
        // local is the position counted from the first fixed entry. With 3 category entries, 2 web
        // pages and 10 fixed entries (15 in all), position 4 gives 4-15+10 = -1, a web page, and
        // position 5 gives 0, the first fixed screen.
        int local = position - functions.size() + TITLES.length;
        // A non-null category id marks a server category entry, which opens MakeUpMastActivity
        // with that id and title.
        if (item.getCategory_id() != null) {
            startActivity(getActivity(), MakeUpMastActivity.class, new String[]{"parent_id", "page_name"},
                    new String[]{item.getCategory_id(), item.getTitle()});
        } else if (local < 0) {
            // Adding pages.size() turns the negative offset into a page index: -1 with 2 pages
            // gives pages.get(1).
            FunctionData data = pages.get(local + pages.size());
            startActivity(getActivity(), DirectBroadcastActivity.class, new String[]{"title", "web_url"},
                    new String[]{data.getTitle(), data.getUrl()});
        } else if (VALUES[local].length == 4) {
            startActivity(getActivity(), SCREENS[local], local < 2 ? GIFTS_KEYS : LIST_KEYS, VALUES[local]);
        } else if (VALUES[local].length == 1) {
            // The one-value row (local 4) is passed as the "category" extra; empty rows open their
            // screen with no extras.
            startActivity(getActivity(), SCREENS[local], "category", VALUES[local][0]);
        } else {
            startActivity(getActivity(), SCREENS[local]);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(getActivity(), CommodityDetailActivity.class, "content_id", cabbageLists.get(position).getId());
    }

    /**
     * buy/gethome 的返回: function 一级分类入口, pages 网页入口, category 分类块, list 商品(id 为空的是分类块)。
     */
    static class HomeRoot {
        /**
         * Filled by Gson by field name; status 0 means success, and otherwise error holds the
         * message shown.
         */
        int status;
        String error;
        HomeData data;
    }

    /**
     * Adds the entry-row lists to CabbageData, which supplies the getList and getCategory used in
     * onResponse.
     */
    static class HomeData extends CabbageData {
        List<FunctionMainList> function;
        List<FunctionData> pages;
    }
}
