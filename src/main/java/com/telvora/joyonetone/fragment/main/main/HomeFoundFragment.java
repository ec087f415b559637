/*
 * Shows a tabbed pager with one NewMainFragment per category, built from title and id arrays
 * passed as arguments, plus a drop-down panel for reordering those categories. Opening the panel
 * builds an editable top list from the arguments and a bottom list from cached strings, and lets
 * the top grid be dragged. Closing the panel, confirming, or tapping an item after the order
 * changed posts the new sort order to the server. On a success status the response handler writes
 * both lists back to SPCache as comma-joined strings and broadcasts an update with the selected
 * index. A receiver registered with each view switches the pager to the page whose title matches
 * an incoming label.
 */
package com.telvora.joyonetone.fragment.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.adapter.BottomCategoryChangeAdapter;
import com.telvora.joyonetone.activities.found.adapter.CategoryChangeAdapter;
import com.telvora.joyonetone.activities.found.model.CategoryChangeInfo;
import com.telvora.joyonetone.adapter.commodity.CommidityDetailAdapter;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.biz.category.RemoveListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.PagerSlidingTabStrip;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;
import com.telvora.joyonetone.view.recycleview.SimpleItemTouchHelperCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click, drag-start, network and remove callback for the adapters and request it
 * creates, so every panel event comes back into the methods below.
 */
public class HomeFoundFragment extends BaseFragment implements OnRecycleItemClickListener,OnStartDragListener,BaseNetDataBiz.RequestListener,RemoveListener{
    /**
     * Each entry has the form "title:activity"; the code splits on ':' and reads index 0 as the
     * title and index 1 as the activity flag, while categoryId holds the id at the same index.
     */
    private String[] categorys;
    private String[] categoryId;
    /**
     * Kept in the same order as categorys, so pager position i shows the page for categoryId[i].
     */
    private List<NewMainFragment> list;
    private NewMainFragment fragment;
    private ViewPager master_pager;
    private PagerSlidingTabStrip master_tabs;
    private View arrow_down;
    private View arrow_up;
    private TextView change_ok;
    private RecyclerView drop_down_recycle;
    private RecyclerView drop_change_recycle;
    private MyGridLayoutManager manager_top;
    private MyGridLayoutManager manager_bottom;
    private CategoryChangeAdapter adapter;
    private BottomCategoryChangeAdapter adapter_bottom;
    /**
     * Reused for every submission and cleared before each rebuild.
     */
    private List<CategoryChangeInfo> up_infos=new ArrayList<>();
    private List<CategoryChangeInfo> infos;
    private List<CategoryChangeInfo> infos_bottom;
    /**
     * Filled with the same info objects as infos when the panel opens; only its title order is
     * compared against infos to detect a reorder.
     */
    private List<CategoryChangeInfo> copy_infos;
    private ItemTouchHelper mItemTouchHelper;
    // 分类调整面板的最外层布局
    private View category_top;
    // 分类排序接口的公共请求参数
    private final String APP="cas";
    private final String CLASS="catesort";
    private final String SIGN="API_SIGN_PLACEHOLDER";
    private BaseNetDataBiz biz;
    private final String TAG_CHANGE="CATEGORY_CHANGE";
    /**
     * Recreated in changeCategory before each request and filled in onResponse.
     */
    private StringBuilder category;
    private StringBuilder category_id;
    private StringBuilder bottom_category;
    private StringBuilder bottom_category_id;
    private String json_list;
    private JumpReceiver receiver;
    private String label_fragment;
    /**
     * Starts as the tab index from the arguments, is replaced by the tapped position in
     * onItemClick, and is sent in the update broadcast.
     */
    private int fragment_index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arrays must be present and of equal length, because the loop below indexes
        // categoryId with the same i.
        categorys=(String[]) getArguments().getCharSequenceArray("category");
        categoryId=(String[]) getArguments().getCharSequenceArray("categoryId");
        fragment_index=getArguments().getInt("fragment_index",0);
        list = new ArrayList<>();
        for(int i=0;i<categorys.length;i++){
            fragment = new NewMainFragment();
            Bundle bundle_extra = new Bundle();
            bundle_extra.putString("category", categoryId[i]);
            fragment.setArguments(bundle_extra);
            list.add(fragment);

        }
    }

    @Override
    public View setFragmentView() {
        // Builds the layout, wires the pager and panel listeners, then registers the receiver.
        View view=inflater.inflate(R.layout.home_fragment_main,null);
        initView(view);
        // Registered with each view, since it moves this view's pager; onDestroyView unregisters it.
        receiver = new JumpReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE");
        TApplication.getContext().registerReceiver(receiver, filter);
        return view;
    }

    /**
     * 更新当前页的数量
     */
    public void upData(){
        // Relies on list order matching pager positions.
        list.get(master_pager.getCurrentItem()).upDataCount();
    }

    private void initView(View view) {
        arrow_down=view.findViewById(R.id.arrow_down);
        arrow_up=view.findViewById(R.id.arrow_up);
        change_ok= (TextView) view.findViewById(R.id.change_ok);
        drop_down_recycle= (RecyclerView) view.findViewById(R.id.drop_down_recycle);
        drop_change_recycle= (RecyclerView) view.findViewById(R.id.drop_change_recycle);
        category_top=view.findViewById(R.id.category_top);
        master_tabs= (PagerSlidingTabStrip) view.findViewById(R.id.master_tabs);
        master_pager=(ViewPager)view.findViewById(R.id.master_pager);
        master_pager.setAdapter(new CommidityDetailAdapter(getChildFragmentManager(),categorys,list));
        master_pager.setOffscreenPageLimit(1);
        master_tabs.setViewPager(master_pager);
        // Set after setViewPager so the tab strip shows the argument's starting tab.
        master_pager.setCurrentItem(fragment_index);
        setListener();
    }

    private void setListener() {
        arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh lists on every open, so edits from an earlier open that were never saved
                // are dropped.
                infos = new ArrayList<>();
                copy_infos = new ArrayList<>();
                infos_bottom = new ArrayList<>();
                String bottom_category = SPCache.getString("BOTTOM_FOUND_CATEGORY", "");
                String bottom_category_id = SPCache.getString("BOTTOM_FOUND_CATEGORY_ID", "");
                // An empty cache skips the bottom list; otherwise the ids string must split into
                // at least as many parts as the titles. Bottom items always get activity "0".
                if(!TextUtils.isEmpty(bottom_category)){
                    String[] bottom_categorys = bottom_category.split(",");
                    String[] bottom_categoryIds = bottom_category_id.split(",");
                    for(int i = 0;i<bottom_categorys.length;i++){
                        String title = bottom_categorys[i];
                        String id = bottom_categoryIds[i];
                        CategoryChangeInfo info =new CategoryChangeInfo();
                        info.setTitle(title);
                        info.setCategory_id(id);
                        info.setActivity("0");
                        infos_bottom.add(info);
                    }
                }
                // For example "Food:0" gives title Food and activity "0". The same object goes
                // into infos and copy_infos, so dragging reorders only infos and the two title
                // sequences then differ.
                for(int i=0;i<categorys.length;i++){
                    String title=categorys[i].split(":")[0];
                    String id=categoryId[i];
                    String activity=categorys[i].split(":")[1];
                    CategoryChangeInfo info =new CategoryChangeInfo();
                    info.setTitle(title);
                    info.setCategory_id(id);
                    info.setActivity(activity);
                    infos.add(info);
                    copy_infos.add(info);
                }

                category_top.setVisibility(View.VISIBLE);
                manager_top = new MyGridLayoutManager(getActivity(), 4);
                manager_bottom = new MyGridLayoutManager(getActivity(), 4);
                adapter = new CategoryChangeAdapter(infos,HomeFoundFragment.this,HomeFoundFragment.this,HomeFoundFragment.this);
                adapter_bottom = new BottomCategoryChangeAdapter(infos_bottom, HomeFoundFragment.this, HomeFoundFragment.this);
                drop_down_recycle.setLayoutManager(manager_top);
                drop_down_recycle.setAdapter(adapter);
                drop_change_recycle.setLayoutManager(manager_bottom);
                drop_change_recycle.setAdapter(adapter_bottom);

                // 以下几行代码都是用于拖拽
                ItemTouchHelper.Callback callback =
                        new SimpleItemTouchHelperCallback(adapter,getActivity());
                // Dragging is attached only to the top grid; onStartDrag passes drag starts from
                // the adapter to this helper.
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(drop_down_recycle);
            }
        });
        // 点击向上的箭头
        arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an unchanged order the panel just closes and the button label resets;
                // otherwise the new order is submitted.
                boolean same = checkEquals(infos, copy_infos);
                if(same){
                    category_top.setVisibility(View.GONE);
                    change_ok.setText("点击调整顺序");
                    infos.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    ClickItemUpdateData();
                }

            }
        });
        change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either switches the grid into edit mode or leaves it, see setUpdateData.
                setUpdateData();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Compares titles position by position; lists of different sizes are never equal. For example
     * [A,B] against [B,A] returns false at index 0.
     */
    public boolean checkEquals(List<CategoryChangeInfo> infos, List<CategoryChangeInfo> copy){
        if(infos.size()==copy.size()){
            for(int i=0;i<infos.size();i++){
                String info=infos.get(i).getTitle();
                String copy_info=copy.get(i).getTitle();
                if(!info.equals(copy_info)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 当点击调整顺序按钮时
     */
    private void setUpdateData() {
        // canMove toggles the mode: the first tap enables moving and shows the confirm label; the
        // next tap closes the panel if nothing moved, or submits.
        if (adapter.canMove) {
            boolean same=checkEquals(infos,copy_infos);
            if(same){
                category_top.setVisibility(View.GONE);
                change_ok.setText("点击调整顺序");
                infos.clear();
                adapter.notifyDataSetChanged();
            }else {
                adapter.canMove = false;
                change_ok.setText("点击调整顺序");
                int i = 0;
                up_infos.clear();
                // Only entries whose activity is "0" are numbered, counting from 1 without gaps.
                // For activities [0,1,0] the first and third entries get orders 1 and 2.
                for (CategoryChangeInfo changeInfo : infos) {
                    if ("0".equals(changeInfo.getActivity())) {
                        CategoryChangeInfo info = new CategoryChangeInfo();
                        i++;
                        info.setCategory_id(changeInfo.getCategory_id());
                        info.setSort_order(String.valueOf(i));
                        up_infos.add(info);
                    }
                }
                // The list is serialized to a JSON array and sent as the "list" parameter.
                json_list = new Gson().toJson(up_infos);
                changeCategory();
            }
        } else {
            adapter.canMove = true;
            change_ok.setText("确定");
        }
    }

    /**
     * 分类顺序有变化时提交更新
     */
    private void ClickItemUpdateData() {
        int i = 0;
        up_infos.clear();
        for (CategoryChangeInfo changeInfo : infos) {
            // Unlike setUpdateData, this skips only entries marked "1", so any other activity
            // value is numbered.
            if (!"1".equals(changeInfo.getActivity())) {
                CategoryChangeInfo info = new CategoryChangeInfo();
                i++;
                info.setCategory_id(changeInfo.getCategory_id());
                info.setSort_order(String.valueOf(i));
                up_infos.add(info);
            }
        }
        json_list = new Gson().toJson(up_infos);
        changeCategory();
    }

    /**
     * 向服务器提交分类排序
     */
    private void changeCategory() {
        // Reset here so onResponse appends to empty builders for this request only.
        category=new StringBuilder();
        category_id=new StringBuilder();
        bottom_category=new StringBuilder();
        bottom_category_id=new StringBuilder();
        biz=new BaseNetDataBiz(this);
        // keys and values pair by index; the type value is "2".
        String[] keys={"app","class","sign","device_no","type","list"};
        String[] values={APP,CLASS,SIGN, JPushInterface.getUdid(getActivity()),"2",json_list};
        biz.getMainThread(keys,values,TAG_CHANGE);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before the check so a successful submission broadcasts the tapped index.
        fragment_index=position;
        boolean same = checkEquals(infos, copy_infos);
        if(same){
            master_pager.setCurrentItem(position);
            category_top.setVisibility(View.GONE);
        }else{
            ClickItemUpdateData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setFragmentView; each view registers one receiver and
        // this removes it.
        TApplication.getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json=model.getJson();
        try {
            JSONObject object=new JSONObject(json);
            // A status of 0 means the new order was saved; any other value only shows a toast.
            int status=object.getInt("status");
            if (status==0){
                for(CategoryChangeInfo info:infos){
                    // Rebuilds the "title:activity" form used by the arguments. For [Food:0 id 3,
                    // Toys:1 id 7] the result is "Food:0,Toys:1" and "3,7" once the trailing comma
                    // is deleted.
                    category.append(info.getTitle()+":"+info.getActivity()+",");
                    category_id.append(info.getCategory_id()+",");
                }
                if(category!=null){
                    category=category.deleteCharAt(category.length()-1);
                    category_id=category_id.deleteCharAt(category_id.length()-1);
                }
                // With an empty bottom list the builders stay empty, so empty strings are cached
                // and the next panel open skips the bottom list.
                if(infos_bottom.size()!=0){
                    for(CategoryChangeInfo info:infos_bottom){
                        bottom_category.append(info.getTitle()+",");
                        bottom_category_id.append(info.getCategory_id()+",");
                    }
                    if(bottom_category!=null){
                        bottom_category=bottom_category.deleteCharAt(bottom_category.length()-1);
                        bottom_category_id=bottom_category_id.deleteCharAt(bottom_category_id.length()-1);
                    }
                }
                SPCache.putString("FOUND_CATEGORY",category.toString());
                SPCache.putString("FOUND_CATEGORY_ID",category_id.toString());
                SPCache.putString("BOTTOM_FOUND_CATEGORY",bottom_category.toString());
                SPCache.putString("BOTTOM_FOUND_CATEGORY_ID", bottom_category_id.toString());

                // Carries fragment_index so the receiver of this action can restore the selected
                // tab.
                Intent intent = new Intent();
                intent.setAction("com.mb.mmdepartment.MainActivity.UPDATE_CATEGORY");
                intent.putExtra("fragment_index", fragment_index);
                TApplication.getContext().sendBroadcast(intent);
            }else{
                showToast("保存失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    @Override
    public void remove(CategoryChangeInfo info,int info_from) {
        // info_from 1 appends the item to the bottom list; any other value appends it to the top
        // list. Only the target adapter is refreshed here.
        if(info_from==1){
            infos_bottom.add(info);
            adapter_bottom.notifyDataSetChanged();
        }else{
            infos.add(info);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the index of the first category whose title equals the argument, or 0 when none
     * matches, including a null argument.
     */
    public int getPosition(String category){
        int position=0;
        for(int i=0;i<categorys.length;i++){
            String category_temp=categorys[i].split(":")[0];
            if(category_temp.equals(category)){
                position=i;
                break;
            }
        }
        return position;
    }

    class JumpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                label_fragment = intent.getStringExtra("label_fragment");
                int position=getPosition(label_fragment);
                // A missing label_fragment extra gives null, which falls back to page 0.
                master_pager.setCurrentItem(position);
            }
        }
    }
}
