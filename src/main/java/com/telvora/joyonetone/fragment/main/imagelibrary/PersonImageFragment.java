/*
 * Shows the user's albums in a two-column grid, with an extra first cell that leads to creating a
 * new album. setFragmentView builds the views, sends the photolist request, and then attaches the
 * adapter to the shared infos list. The reply arrives in onResponse, which rebuilds infos as the
 * id "0" add entry followed by the returned albums. onItemClick branches on that id: "0" opens
 * NewPhotoActivity, and any other id opens ImageLibraryListActivity with the id as photo_id.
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
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.NewPhotoActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.imagelibrary.adapter.ImageLibraryAdapter;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人图库的Fragment
 */

public class PersonImageFragment extends BaseFragment implements OnRecycleItemClickListener,BaseNetDataBiz.RequestListener {
    //未登录界面
    private LinearLayout have_no_login;
    /**
     * 空间列表
     */
    private RecyclerView person_image_recycle;
    /**
     * adapter
     */
    private ImageLibraryAdapter adapter;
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
    private final String CLASS="photolist";
    /**
     * 定义网络传参常量
     */
    private final String SIGN="YOUR_PHOTOLIST_SIGN";
    /**
     * After a successful load this list starts with the id "0" add entry, so the server's albums
     * sit at positions 1 and up.
     */
    private List<AllImageCategory.AllImageData.PhotoInfo> infos=new ArrayList<>();
    /**
     * 网络请求
     */
    private BaseNetDataBiz biz=new BaseNetDataBiz(this);
    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.image_library_fragment, null);
        initView(view);
        initData();
        // The adapter keeps a reference to infos itself, not a copy, so changes made in onResponse
        // show after notifyDataSetChanged.
        adapter=new ImageLibraryAdapter(infos,this);
        manager = new GridLayoutManager(getActivity(), 2);
        person_image_recycle.setLayoutManager(manager);
        person_image_recycle.setAdapter(adapter);
        return view;
    }

    /**
     * 初始化数据方法
     */
    private void initData(){
        // Uses the same key/value pairing as the category request, with class set to photolist.
        // The token is read fresh on each call.
        String keys[]=new String[]{"app","class","sign","token"};
        String values[]=new String[]{APP,CLASS,SIGN, TApplication.token};
        biz.getMainThread(keys,values,PersonImageFragment.class.getSimpleName());
    }
    /**
     * 初始化view方法
     *
     * @param view
     */
    private void initView(View view) {
        person_image_recycle = (RecyclerView) view.findViewById(R.id.person_image_recycle);
        setProgress(person_image_recycle);
        have_no_login=(LinearLayout)view.findViewById(R.id.have_no_login);
        toolbar=(Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        String id=infos.get(position).getId();
        // The constant comes first so that a null id does not throw and is handled like any other
        // album id.
        if(!"0".equals(id)){
            startActivity(getActivity(), ImageLibraryListActivity.class, "photo_id", id);
        }else{
            startActivity(getActivity(), NewPhotoActivity.class);
        }

    }

    @Override
    public void OnFailure(Request r, IOException o) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
       String json=model.getJson();
        Gson gson=new Gson();
        AllImageCategory category=gson.fromJson(json,AllImageCategory.class);
        // Only status 0 rebuilds the list. Otherwise the old cells and the loading state stay as
        // they were.
        if(category.getStatus()==0){
            infos.clear();
            // id "0" marks the "add new album" entry
            AllImageCategory.AllImageData.PhotoInfo addInfo=new AllImageCategory.AllImageData.PhotoInfo();
            addInfo.setId("0");
            infos.add(addInfo);
            // Example: if the server returns two albums, the grid has three cells, with the add
            // entry at 0 and the albums at 1 and 2.
            for(AllImageCategory.AllImageData.PhotoInfo info:category.getData().getPhoto()){
                infos.add(info);
            }

            adapter.notifyDataSetChanged();
            endProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result reloads the album list, whatever its request and result codes.
        initData();
    }
}
