/*
 * Shows one category page: a pull-to-refresh news list below a header of four tappable grids
 * (category, local, function, brand). The fragment arguments choose the page through page_name and
 * position. initData sends a category request; its reply fills the grid lists and content_id, and
 * only after that does the handler ask for the news list for that content_id. Network callbacks
 * parse the JSON with Gson and post numbered messages to a Handler, which does the view work that
 * follows a reply. Refresh and load-more repeat only the news request, and page and PULL_STATE
 * decide whether the results replace datas or extend it.
 */
package com.telvora.joyonetone.activities.mainFunction.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.InformationDetailActivity;
import com.telvora.joyonetone.activities.custom.BrandDetailActivity;
import com.telvora.joyonetone.activities.main.MainRecycleAdapter;
import com.telvora.joyonetone.activities.mainFunction.ClassifyActivity;
import com.telvora.joyonetone.activities.mainFunction.adapter.MakeUpMastAdapter;
import com.telvora.joyonetone.activities.mainFunction.model.SkinCustomInfo;
import com.telvora.joyonetone.activities.mainFunction.model.SkinCustomRoot;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.bean.main_brand.News;
import com.telvora.joyonetone.bean.main_brand.Root;
import com.telvora.joyonetone.biz.helpcheck.marcket_sel.main_new.NewBrandBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.telvora.joyonetone.tools.NetWork;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description：彩妆面膜Fragment；
 */
public class MakeUpMastFragment extends BaseFragment
        implements MainRecycleAdapter.OnRecycleItemClickListener, MakeUpMastAdapter.OnMakeUpMastClickListener, NetRequestListener ,XRecyclerView.LoadingListener {

    /**
     * Main list: the news items of datas below a header view that holds the four grids. Its
     * refresh and load-more callbacks come back to this fragment.
     */
    private XRecyclerView makeUp_recycle;
    private RecyclerView pinLei_recycle;
    private RecyclerView gongXiao_recycle;
    private RecyclerView diQu_recycle;
    private RecyclerView pinPai_recycle;
    /**
     * Containers of the category, function and brand grids; each is hidden when its list comes
     * back empty. The local grid has no such container here.
     */
    private LinearLayout function_liner;
    private LinearLayout pinLei_liner;
    private LinearLayout brand_liner;
    private LinearLayoutManager manager_main;
    /**
     * Holds only the last of the four grid layout managers made in initHeader.
     */
    private MyGridLayoutManager makeupManager;
    private MainRecycleAdapter adapter;
    private MakeUpMastAdapter mastAdapter_pinLei;
    private MakeUpMastAdapter mastAdapter_function;
    private MakeUpMastAdapter mastAdapter_loacl;
    private MakeUpMastAdapter mastAdapter_brand;
    /**
     * netDataBiz sends the category request and biz sends the news request; both report back to
     * this fragment as its NetRequestListener.
     */
    private BaseNetDataBiz netDataBiz;
    private NewBrandBiz biz;
    /**
     * News items shown by adapter. The adapter gets this same list object, so it is cleared and
     * refilled in place; it is assigned only once, in onCreate.
     */
    private List<News> datas;

    /**
     * 0 for a first load or a refresh, 1 for load-more. It decides whether the news reply replaces
     * datas or extends it, and which pull indicator is ended.
     */
    private int PULL_STATE = 0;
    /**
     * News page number sent with the request; onRefresh resets it to 1.
     */
    private int page = 1;

    /**
     * Attribute id sent with a function-grid tap. It stays "0" unless the "彩妆面膜" reply at a
     * nonzero position supplies one.
     */
    private String attr_id;
    private String parent_id;
    /**
     * Taken from the fragment arguments; it picks the entry of the category reply that this page
     * shows. 0 selects the first entry and any other value selects the second.
     */
    private int position;
    private String page_name;
    /**
     * Category id of the selected reply entry, sent as the news request's content id. It is null
     * until the category reply has been parsed.
     */
    private String content_id;

    /**
     * Fixed parameter values of the category request.
     */
    private final String APP = "buy";
    private final String CLASS = "getcata";
    private final String SIGN = "YOUR_SIGN";
    private final String PARENT_ID = "parent_id";
    /**
     * Request tags that onResponse compares to tell the category reply from the news reply.
     */
    private final String TAG_HEADER = "CLASSIFY";
    private final String TAG_INFORMATION = "INFORMATION";

    /**
     * Grid data from the category reply. These lists start empty in initHeader, so a list the
     * reply does not fill keeps size 0 and its row gets hidden.
     */
    private List<SkinCustomInfo> infoList_catogery;
    private List<SkinCustomInfo> infoList_local;
    private List<SkinCustomInfo> infoList_function;
    private List<SkinCustomInfo> infoList_brand;

    public MakeUpMastFragment() {
        attr_id = "0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // Bundle. page_name must be set as well, because a switch on a null String throws.
        super.onCreate(savedInstanceState);
        datas = new ArrayList<>();
        // The adapter is built before the view so that initView can attach it; later replies only
        // need to fill datas.
        adapter = new MainRecycleAdapter(datas, getActivity(), this);
        position = getArguments().getInt("position", 0);
        parent_id = getArguments().getString("parent_id");
        page_name = getArguments().getString("page_name");
    }

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.make_up_fragment, null);

        // initView must run before initData, which hands makeUp_recycle to setProgress.
        initView(view);

        initData();

        return view;
    }

    private void initData() {
        setProgress(makeUp_recycle);
        biz = new NewBrandBiz();
        netDataBiz = new BaseNetDataBiz();
        // Keys and values are paired by index, so parent_id from the arguments goes out under the
        // key "parent_id".
        String[] keys = new String[]{"app", "class", "sign", PARENT_ID};
        String[] values = new String[]{APP, CLASS, SIGN, parent_id};
        netDataBiz.getData(keys, values, TAG_HEADER, this);
    }

    /**
     * 获取新品 资讯数据
     */
    private void getNewBrandData() {
        // Without a connection only a toast is shown: no request is sent and no message reaches
        // the handler.
        if (NetWork.isNetworkConnected(getActivity())) {
            // Sends the current page and the content_id taken from the category reply. The reply
            // comes back through onResponse with the tag TAG_INFORMATION.
            biz.getMacketList(page, 0, 50, null, "0", content_id, TAG_INFORMATION, this);
        } else {
            showToast("网络无连接");
        }
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        makeUp_recycle = (XRecyclerView) view.findViewById(R.id.makeUp_recycle);

        manager_main = new LinearLayoutManager(getActivity());
        makeUp_recycle.setLayoutManager(manager_main);
        makeUp_recycle.setRefreshProgressStyle(11);
        makeUp_recycle.setLoadingMoreProgressStyle(20);
        makeUp_recycle.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        makeUp_recycle.setAdapter(adapter);

//		初始化headerVeiw
        View header = inflater.inflate(R.layout.makeup_master_header, makeUp_recycle, false);

        initHeader(header);
        makeUp_recycle.addHeaderView(header);
        // From here on, pull gestures call onRefresh and onLoadMore.
        makeUp_recycle.setLoadingListener(this);
    }

    /**
     * 初始化headerView
     *
     * @param header
     */
    private void initHeader(View header) {

        function_liner = (LinearLayout) header.findViewById(R.id.function_liner);
        pinLei_liner = (LinearLayout) header.findViewById(R.id.pinLei_liner);
        brand_liner = (LinearLayout) header.findViewById(R.id.brand_liner);

        pinLei_recycle = (RecyclerView) header.findViewById(R.id.pinLei_recycle);
        gongXiao_recycle = (RecyclerView) header.findViewById(R.id.gongXiao_recycle);
        diQu_recycle = (RecyclerView) header.findViewById(R.id.diQu_recycle);
        pinPai_recycle = (RecyclerView) header.findViewById(R.id.pinPai_recycle);

        infoList_catogery = new ArrayList<>();
        // Each grid gets its own four-column layout manager, because a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        makeupManager = new MyGridLayoutManager(getActivity(), 4);
        pinLei_recycle.setLayoutManager(makeupManager);

        makeupManager = new MyGridLayoutManager(getActivity(), 4);
        infoList_local = new ArrayList<>();
        diQu_recycle.setLayoutManager(makeupManager);

        infoList_function = new ArrayList<>();
        makeupManager = new MyGridLayoutManager(getActivity(), 4);
        gongXiao_recycle.setLayoutManager(makeupManager);

        infoList_brand = new ArrayList<>();
        makeupManager = new MyGridLayoutManager(getActivity(), 4);
        pinPai_recycle.setLayoutManager(makeupManager);

    }

    @Override
    public void onRecycleClick(int position) {

        // The parameter shadows the position field; here it is used as an index into datas.
        String content_id = datas.get(position).getContent_id();
        LuPingWithSource(content_id, "infomation", "next", "brand", new Date());
        startActivity(getActivity(), InformationDetailActivity.class, "content_id", datas.get(position).getContent_id());
    }

    /**
     * which is matched against the numbers the handler gives the header adapters: 0 category, 1
     * local, 2 function, 3 brand. index selects the tapped item in that list. Each branch opens
     * ClassifyActivity or BrandDetailActivity with a fixed category string chosen by page_name and
     * position, and uses the item title with "馆" appended as the screen title.
     */
    @Override
    public void onMastClick(int which, int index) {
        switch (page_name) {
            case "护肤洁肤":
                if (position == 0) {
                    if (which == 0) {
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "title_name"}, new String[]{infoList_catogery.get(index).getCategory_id(), infoList_catogery.get(index).getTitle()+"馆"});
                    } else if (which == 1) {
                        // A local tap sends the fixed category plus the item id as habitat. A
                        // category tap instead sends the item's own category id.
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "habitat", "title_name"}, new String[]{"69", infoList_local.get(index).getId(), infoList_local.get(index).getTitle()+"馆"});
                    } else if (which == 3) {
                        startActivity(getActivity(), BrandDetailActivity.class, new String[]{"category_id", "brand_id", "brand_name"}, new String[]{"69", infoList_brand.get(index).getId(), infoList_brand.get(index).getTitle()+"馆"});
                    }
                } else if (position == 1) {
                    if (which == 0) {
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "title_name"}, new String[]{infoList_catogery.get(index).getCategory_id(), infoList_catogery.get(index).getTitle()+"馆"});
                    } else if (which == 1) {
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "habitat", "title_name"}, new String[]{"68", infoList_local.get(index).getId(), infoList_local.get(index).getTitle()+"馆"});
                    } else if (which == 3) {
                        startActivity(getActivity(), BrandDetailActivity.class, new String[]{"category_id", "brand_id", "brand_name"}, new String[]{"68", infoList_brand.get(index).getId(), infoList_brand.get(index).getTitle()+"馆"});
                    }
                }
                break;
            case "彩妆面膜":
                if (position == 0) {
                    if (which == 0) {
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "title_name"}, new String[]{infoList_catogery.get(index).getCategory_id(), infoList_catogery.get(index).getTitle()+"馆"});
                    } else if (which == 1) {
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "habitat", "title_name"}, new String[]{"70", infoList_local.get(index).getId(), infoList_local.get(index).getTitle()+"馆"});
                    } else if (which == 3) {
                        startActivity(getActivity(), BrandDetailActivity.class, new String[]{"category_id", "brand_id", "brand_name"}, new String[]{"70", infoList_brand.get(index).getId(), infoList_brand.get(index).getTitle()+"馆"});
                    }
                } else {
                    // This branch has no category case. For this page the category list stays
                    // empty, so its row is hidden and has no adapter.
                    if (which == 1) {
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "habitat", "title_name"}, new String[]{"71", infoList_local.get(index).getId(), infoList_local.get(index).getTitle()+"馆"});
                    } else if (which == 2) {
                        // Sends the item title both as attr_value and in the screen title,
                        // together with the attr_id from the category reply.
                        startActivity(getActivity(), ClassifyActivity.class, new String[]{"category", "attr_id", "attr_value", "title_name"}, new String[]{"71", attr_id, infoList_function.get(index).getTitle(), infoList_function.get(index).getTitle()+"馆"});
                    } else if (which == 3) {
                        startActivity(getActivity(), BrandDetailActivity.class, new String[]{"category_id", "brand_id", "brand_name"}, new String[]{"71", infoList_brand.get(index).getId(), infoList_brand.get(index).getTitle()+"馆"});
                    }
                }
                break;
        }

    }

    @Override
    public void onResponse(Response response) {
        // Only a successful response is read.
        if (response.isSuccessful()) {
            Gson gson = new Gson();

            try {
                // The body is read into a string once; an IOException while reading becomes
                // message 10.
                String json = response.body().string();

                // A body with no "[" is taken as having no list data. Message 2 and message 10
                // both end the loading.
                if (json.contains("[")) {
                    // The tag set on the request tells which of the two requests replied.
                    switch (response.request().tag().toString()) {
                        case TAG_HEADER:
                            // The reply's list holds one entry per position, and each entry holds
                            // a son list of grids. Usually son 0 is category, son 1 local and son
                            // 2 brand. For "彩妆面膜" at position 1, son 0 is local, son 1 is function
                            // with its attr_id, and son 2 is brand; so
                            // getList().get(1).getSon().get(1) is read as the function grid.
                            SkinCustomRoot root_cus = gson.fromJson(json, SkinCustomRoot.class);

                            // A page_name matching neither case leaves the lists and content_id
                            // unset, and message 1 is still sent.
                            switch (page_name) {
                                case "护肤洁肤":
                                    if (position == 0) {
                                        content_id = root_cus.getData().getList().get(0).getCategory_id();
                                        infoList_catogery = root_cus.getData().getList().get(0).getSon().get(0).getList();
                                        infoList_local = root_cus.getData().getList().get(0).getSon().get(1).getList();
                                        infoList_brand = root_cus.getData().getList().get(0).getSon().get(2).getList();
                                        // This break leaves the page_name switch, not the if.
                                        break;
                                    } else {
                                        content_id = root_cus.getData().getList().get(1).getCategory_id();
                                        infoList_catogery = root_cus.getData().getList().get(1).getSon().get(0).getList();
                                        infoList_local = root_cus.getData().getList().get(1).getSon().get(1).getList();
                                        infoList_brand = root_cus.getData().getList().get(1).getSon().get(2).getList();
                                        break;
                                    }
                                case "彩妆面膜":
                                    if (position == 0) {
                                        content_id = root_cus.getData().getList().get(0).getCategory_id();
                                        infoList_catogery = root_cus.getData().getList().get(0).getSon().get(0).getList();
                                        infoList_local = root_cus.getData().getList().get(0).getSon().get(1).getList();
                                        infoList_brand = root_cus.getData().getList().get(0).getSon().get(2).getList();
                                    } else {
                                        content_id = root_cus.getData().getList().get(1).getCategory_id();
                                        infoList_local = root_cus.getData().getList().get(1).getSon().get(0).getList();
                                        // Only this branch fills infoList_function; on "护肤洁肤" it
                                        // stays empty and the function row is hidden.
                                        infoList_function = root_cus.getData().getList().get(1).getSon().get(1).getList();
                                        attr_id = root_cus.getData().getList().get(1).getSon().get(1).getAttr_id();
                                        infoList_brand = root_cus.getData().getList().get(1).getSon().get(2).getList();
                                    }
                                    break;
                            }
                            // The handler then sends the news request, which needs the content_id
                            // set above.
                            handler.sendEmptyMessage(1);
                            break;
                        case TAG_INFORMATION:
                            Root root = gson.fromJson(json, Root.class);

                            // A reply whose status is not 0 changes nothing and sends no message.
                            if (root.getStatus() == 0) {
                                // Load-more appends the new page. A first load or refresh clears
                                // datas first, so refreshing after pages 1 to 3 have loaded leaves
                                // only page 1.
                                if (PULL_STATE == 1) {
                                    for (News news : root.getData().getNews()) {
                                        datas.add(news);
                                    }
                                } else {
                                    datas.clear();
                                    for (News news : root.getData().getNews()) {
                                        datas.add(news);
                                    }
                                }
                                handler.sendEmptyMessage(0);
                            }
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }

            } catch (IOException e) {
                handler.sendEmptyMessage(10);
            }

        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A failed request with either tag ends the loading the same way as an unreadable body.
        handler.sendEmptyMessage(10);
    }

    @Override
    public void onRefresh() {
        // Only the news list is fetched again; the grids and content_id keep the values from the
        // first category reply.
        page = 1;
        PULL_STATE = 0;
        getNewBrandData();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent; it stays advanced when there is
        // no network, and steps back when the request fails.
        page++;
        PULL_STATE = 1;
        getNewBrandData();
    }

    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates the fragment. Replies from network callbacks reach the views through it rather than
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
                case 2:
                case 10:
                    // The request failed or its reply held no list: the progress and the pull
                    // indicators end, the user of a fragment still shown is told, and a failed
                    // load-more steps the page back.
                    endProgress();
                    if (isAdded()) {
                        showToast("网络请求有误,请稍后访问。");
                    }
                    if (PULL_STATE == 1) {
                        makeUp_recycle.loadMoreComplete();
                        page--;
                    } else {
                        makeUp_recycle.refreshComplete();
                    }
                    break;
                case 1:
                    // The news request waits for the header response because it sends the
                    // content_id parsed from that response. A fragment replaced or destroyed
                    // meanwhile has no activity and asks for nothing.
                    if (isAdded()) {
                        getNewBrandData();
                    }
                    break;
                case 0:
                    // The progress started in initData covers both requests and ends here, or on a
                    // failure.
                    endProgress();
                    // Ends whichever indicator PULL_STATE says is running.
                    if (PULL_STATE == 1) {
                        makeUp_recycle.loadMoreComplete();
                    } else {
                        makeUp_recycle.refreshComplete();
                    }

                    // The grid adapters are rebuilt from the current lists on every message 0,
                    // including each refresh and load-more.
                    if (infoList_catogery.size() != 0) {
                        mastAdapter_pinLei = new MakeUpMastAdapter(infoList_catogery, 0, MakeUpMastFragment.this);
                        pinLei_recycle.setAdapter(mastAdapter_pinLei);
                    } else {
                        pinLei_liner.setVisibility(View.GONE);
                    }

                    if (infoList_function.size() != 0) {
                        mastAdapter_function = new MakeUpMastAdapter(infoList_function, 2, MakeUpMastFragment.this);
                        gongXiao_recycle.setAdapter(mastAdapter_function);
                    } else {
                        function_liner.setVisibility(View.GONE);
                    }

                    // The local grid is always given an adapter, even when its list is empty.
                    mastAdapter_loacl = new MakeUpMastAdapter(infoList_local, 1, MakeUpMastFragment.this);
                    diQu_recycle.setAdapter(mastAdapter_loacl);
                    if (infoList_brand.size() != 0) {
                        mastAdapter_brand = new MakeUpMastAdapter(infoList_brand, 3, MakeUpMastFragment.this);
                        pinPai_recycle.setAdapter(mastAdapter_brand);
                    } else {
                        brand_liner.setVisibility(View.GONE);
                    }
                    // Redraws the news list from datas, which was filled before this message was
                    // sent.
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
            }
        }
    };

}
