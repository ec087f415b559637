/*
 * Shows images grouped by day. Each row holds a day key from the LinkedHashMap plus a nested
 * three-column grid driven by AllImageListAdapter, with this adapter acting as that grid's click
 * listener. setTime must be called after the map changes so the key list matches the map. An image
 * tap flattens all groups into one list, computes the tapped image's overall index, and opens
 * ImageDetailActivity with the list as JSON. A delete tap stores the item and asks for
 * confirmation, then sends a request. onResponse removes the item and drops its day group once the
 * group is empty.
 */
package com.telvora.joyonetone.activities.Imagelibrary.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.ImageDetailActivity;
import com.telvora.joyonetone.activities.Imagelibrary.ImageLibraryListActivity;
import com.telvora.joyonetone.activities.Imagelibrary.model.ImageLibraryRoot;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按日期分组的图片列表适配器
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageListHolder> implements OnRecycleItemClickListener, BaseNetDataBiz.RequestListener {

    /**
     * Day keys in map order. Row position indexes into this list, so it is only valid after
     * setTime.
     */
    private List<String> time = new ArrayList<>();

    /**
     * Insertion order of the LinkedHashMap fixes both the row order and the order used when
     * flattening for the detail screen.
     */
    private LinkedHashMap<String, List<ImageLibraryRoot.ImageListData.ImageListInfo>> datas;
    private AlertDialog dialog;
    private ImageLibraryListActivity activity;
    private AllImageListAdapter adapter;
    private MyGridLayoutManager manager;
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> listInfos;

    private ImageLibraryRoot.ImageListData.ImageListInfo info;

    public ImageListAdapter(OnRecycleItemClickListener listener, ImageLibraryListActivity activity, LinkedHashMap<String, List<ImageLibraryRoot.ImageListData.ImageListInfo>> datas) {

        this.datas = datas;
        this.activity = activity;
    }

    /**
     * Rebuilds the key list from scratch so it mirrors the map's current keys and order.
     */
    public void setTime() {
        time.clear();
        for (String timeInfo : datas.keySet()) {
            time.add(timeInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public ImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list_time, parent, false);
        return new ImageListHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageListHolder holder, final int position) {
        String time_info = time.get(position);
        //设置时间
        holder.upload_time.setText(time_info);

        // Each bind creates a new layout manager and a new nested adapter. The manager and adapter
        // fields only ever refer to the most recently bound row's.
        manager = new MyGridLayoutManager(holder.photo_recycle.getContext(), 3);
        holder.photo_recycle.setLayoutManager(manager);
        adapter = new AllImageListAdapter(this, datas.get(time_info));
        holder.photo_recycle.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        // The row count comes from the map while bind reads the time list, so the two must hold
        // the same keys.
        return datas.size();
    }


    public List<ImageLibraryRoot.ImageListData.ImageListInfo> getListInfos() {
        return listInfos;
    }

    /**
     * The nested adapter calls this just before forwarding a tap, to say which group's list the
     * position refers to.
     */
    public void setListInfos(List<ImageLibraryRoot.ImageListData.ImageListInfo> listInfos) {
        this.listInfos = listInfos;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The nested adapter sends every tap here, and the tapped view's id selects the action.
        switch (view.getId()) {
            case R.id.single_image://图片
                List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos = new ArrayList<>();

                int total_position = 0;
                int last_position = 0;
                //最终加载的数据
                for (String time : datas.keySet()) {
                    //点击的分组：加上之前各分组的数量
                    if (listInfos == datas.get(time)) {
                        total_position = last_position + position;
                    }
                    //最后的位置
                    last_position += datas.get(time).size();
                    for (ImageLibraryRoot.ImageListData.ImageListInfo listInfo :
                            datas.get(time)) {
                        imageListInfos.add(listInfo);
                    }
                }

                // The full flattened list goes across as JSON, with the overall index passed as a
                // string.
                activity.startActivity(activity, ImageDetailActivity.class, new String[]{"imageListInfo", "image_list", "position"}, new String[]{new Gson().toJson(imageListInfos), "imageList", "" + total_position});
                break;
            case R.id.del_img://删除图片
                // The item and its id are kept in fields because the dialog's confirm button and
                // the later response both need them.
                info = getListInfos().get( position );
                imge_id = getListInfos().get(position).getId();
                showExitDialog();
                break;

        }
    }

    private String imge_id;


    private final String APP = "pic";
    private final String CLASS = "delimg";
    private final String SIGN = "YOUR_SIGN";

    /**
     * 删除确认对话框
     */
    public void showExitDialog() {
        // setContentView runs after show, so the custom exit_app layout replaces the dialog's own
        // content before its views are looked up.
        dialog = new AlertDialog.Builder(activity, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.exit_app);
        //删除提示内容
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText("确定要删除么?");
        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.content_top).setAnimation(getInAnimation(activity));
        //确认删除
        dialog.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Uses the id saved when the delete icon was tapped.
                delImage(imge_id);
            }
        });
    }

    /**
     * 删除照片
     *
     * @param img_id
     */
    public void delImage(String img_id) {
        // This adapter receives the outcome through onResponse or OnFailure. The simple class name
        // is passed as the request's tag.
        BaseNetDataBiz baseNetDataBiz = new BaseNetDataBiz(this);
        String[] keys = {"app", "class", "sign", "token", "img_id"};
        String[] values = {APP, CLASS, SIGN,TApplication.token, img_id};

        baseNetDataBiz.getMainThread(keys, values, ImageListAdapter.class.getSimpleName());
    }

    /**
     * 淡入缩放动画
     *
     * @param context
     * @return
     */
    public AnimationSet getInAnimation(Context context) {
        // Fades in from transparent while scaling from 60% to full size about the view's centre,
        // with both parts taking 150 ms.
        AnimationSet in = new AnimationSet(context, null);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1);
        alpha.setDuration(150);

        ScaleAnimation scale = new ScaleAnimation(0.6f, 1, 0.6f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setDuration(150);
        in.addAnimation(alpha);
        in.addAnimation(scale);
        return in;
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A status of 0 counts as success. Any other value only shows a failure toast.
            int status = jsonObject.getInt("status");
            if (status == 0) {//删除成功
                activity.showToast("操作成功");
                //所在日期分组
                String time_del = getListInfos().get(0).getDay();
                // Removing from the stored list also changes the map's value, because it is the
                // same object the nested adapter shows.
                getListInfos().remove(info);
                // An emptied group is dropped from both the map and the key list, which keeps the
                // row count and the bound keys aligned.
                if (getListInfos().size() <= 0){
                    datas.remove( time_del );
                    time.remove( time_del );
                }

                notifyDataSetChanged();

            } else {
                activity.showToast("操作失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A network failure shows nothing and changes no data.
     */
    @Override
    public void OnFailure(Request request, IOException e) {

    }

    public class ImageListHolder extends RecyclerView.ViewHolder {

        private TextView upload_time;
        private RecyclerView photo_recycle;

        public ImageListHolder(View itemView) {
            super(itemView);

            this.upload_time = (TextView) itemView.findViewById(R.id.upload_time);
            this.photo_recycle = (RecyclerView) itemView.findViewById(R.id.photo_recycle);
        }

    }
}
