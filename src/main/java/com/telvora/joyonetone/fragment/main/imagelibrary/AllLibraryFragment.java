/*
 * Shows the shared image categories in a two-column grid and opens a category's image list when
 * its cover is tapped. setFragmentView builds the views, then initData sends the request through
 * biz. biz was given this fragment as its RequestListener, so the reply comes back in onResponse.
 * onResponse refills infos in place, and because the adapter holds that same list,
 * notifyDataSetChanged is enough to show the new entries.
 */
package com.telvora.joyonetone.fragment.main.imagelibrary;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.AllImageLibraryListActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.imagelibrary.adapter.AllImageLibraryAdapter;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.ImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllLibraryFragment extends BaseFragment implements OnRecycleItemClickListener,BaseNetDataBiz.RequestListener {

    private LinearLayout have_no_login;
    /**
     * 空间列表
     */
    private RecyclerView person_image_recycle;
    /**
     * adapter
     */
    private AllImageLibraryAdapter adapter;
    private GridLayoutManager manager;
    /**
     * 定义toolbar
     */
    private Toolbar toolbar;

    /**
     * 定义网络传参常量
     */
    private final String APP="pic";
    /**
     * 定义网络传参常量
     */
    private final String CLASS="getcatelist";
    /**
     * 定义网络传参常量
     */
    private final String SIGN="YOUR_GETCATELIST_SIGN";
    /**
     * Backs the grid. It is filled only by onResponse and read by onItemClick, so a click position
     * indexes the entries now shown.
     */
    private List<ImageCategory.ImageData.ImageCategoryInfo> infos=new ArrayList<>();
    /**
     * 网络请求
     */
    private BaseNetDataBiz biz=new BaseNetDataBiz(this);
    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.image_library_fragment, null);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化数据方法
     */
    private void initData(){
        // keys and values pair by index: app=pic, class=getcatelist, then sign and token.
        // TApplication.token is read on each call, so a reload sends the current token.
        String keys[]=new String[]{"app","class","sign","token"};
        String values[]=new String[]{APP,CLASS,SIGN, TApplication.token};
        biz.getMainThread(keys,values,AllLibraryFragment.class.getSimpleName());
    }
    /**
     * 初始化view方法
     *
     * @param view
     */
    private void initView(View view) {
        person_image_recycle = (RecyclerView) view.findViewById(R.id.person_image_recycle);
        // Starts the loading state on the grid. Only a successful reply in onResponse ends it,
        // through endProgress.
        setProgress(person_image_recycle);
        toolbar=(Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        have_no_login=(LinearLayout)view.findViewById(R.id.have_no_login);
        adapter=new AllImageLibraryAdapter(infos,this);
        manager = new GridLayoutManager(getActivity(), 2);
        person_image_recycle.setLayoutManager(manager);
        person_image_recycle.setAdapter(adapter);
    }
    @Override
    public void onItemClick(View view, int position) {

        // position comes from the adapter's bind, so it indexes infos. The id and title are passed
        // as the cate_id and cate_name extras, matched by array index.
        String cate_id=infos.get(position).getCategory_id();
        String cate_name=infos.get(position).getTitle();
        startActivity(getActivity(), AllImageLibraryListActivity.class,new String[]{"cate_id","cate_name"},new String[]{cate_id,cate_name});


    }

    @Override
    public void OnFailure(Request r, IOException o) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json=model.getJson();
        Gson gson=new Gson();
        ImageCategory category=gson.fromJson(json,ImageCategory.class);
        // Only status 0 replaces the list. Any other status leaves the old entries and the loading
        // state as they were, because endProgress is not called.
        if(category.getStatus()==0){
            // Clearing first keeps a reload from adding the same categories twice.
            infos.clear();
            for(ImageCategory.ImageData.ImageCategoryInfo info:category.getData().getCategorys()){
                infos.add(info);
            }

            adapter.notifyDataSetChanged();
            endProgress();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request and result codes, sends the category request again so
        // the grid reloads.
        initData();
    }
}
