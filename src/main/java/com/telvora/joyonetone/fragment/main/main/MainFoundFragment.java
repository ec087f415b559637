/*
 * Shows a horizontal bar of category titles above a child page for the selected category, plus a
 * drop-down panel where the user reorders categories by dragging and saves the new order to a
 * server. Titles and ids arrive as parallel arrays in the arguments. Taps on the bar, taps in the
 * panel and a VIEWPAGER_CHANGE broadcast all swap the child page by replacing it in
 * R.id.fragment_layout. Opening the panel with the down arrow builds infos, copy_infos and
 * infos_bottom, which the up arrow, the confirm button and panel clicks then read, so the panel
 * must be opened first. A save goes through changeCategory to BaseNetDataBiz, and onResponse
 * writes the new order to SPCache and broadcasts UPDATE_CATEGORY.
 */
package com.telvora.joyonetone.fragment.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.biz.category.RemoveListener;
import com.telvora.joyonetone.fragment.main.main.adapter.BannerAdapter;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.FullyLinearLayoutManager;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.recycleview.OnStartDragListener;
import com.telvora.joyonetone.view.recycleview.SimpleItemTouchHelperCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFoundFragment extends BaseFragment implements
		OnRecycleItemClickListener, OnStartDragListener,
		BaseNetDataBiz.RequestListener, RemoveListener {
	/**
	 * Save payload with one entry per kept category, holding only its id and a 1-based sort_order.
	 * It is rebuilt before each save and serialized by Gson into json_list.
	 */
	private List<CategoryChangeInfo> up_infos = new ArrayList<>();
	private final String APP="cas";
	private final String CLASS="catesort";
	private final String SIGN="YOUR_SIGN_KEY";
	private String json_list;
	private CategoryChangeAdapter adapter;
	private BottomCategoryChangeAdapter adapter_bottom;
	private List<CategoryChangeInfo> infos;
	private List<CategoryChangeInfo> infos_bottom;
	private NewMainFragment fragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private BannerAdapter adapter_banner;
	private FullyLinearLayoutManager manager_banner;
	private MyGridLayoutManager manager_bottom;
	private MyGridLayoutManager manager_top;
	private RecyclerView banner_recycle;
	private View arrow_down;
	private View arrow_up;
	/**
	 * Each entry is "title:activity", where the title is the text before the first colon;
	 * categoryId holds the matching id at the same index.
	 */
	private String[] categorys;
	private String[] categoryId;
	private String label_fragment;
	/**
	 * Index into categorys and categoryId of the page shown in the child container; it is sent
	 * with UPDATE_CATEGORY after a save.
	 */
	private int fragment_index;
	private ItemTouchHelper mItemTouchHelper;
	private RecyclerView drop_down_recycle;
	private RecyclerView drop_change_recycle;
	private View category_top;
	private TextView change_ok;
	/**
	 * Holds the same objects as infos, in their order when the panel opened, so comparing titles
	 * against it tells whether the user dragged anything.
	 */
	private List<CategoryChangeInfo> copy_infos;
	/**
	 * Fresh builders are made in changeCategory and filled in onResponse with the comma-joined
	 * lists written to SPCache.
	 */
	private StringBuilder category;
	private StringBuilder category_id;
	private StringBuilder bottom_category;
	private StringBuilder bottom_category_id;
	private BaseNetDataBiz biz;
	private final String TAG_CHANGE = "CATEGORY_CHANGE";
	private JumpReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categorys = (String[]) getArguments().getCharSequenceArray("category");
		categoryId = (String[]) getArguments().getCharSequenceArray(
				"categoryId");
		fragment_index = getArguments().getInt("fragment_index", 0);

		// The first page shows the category at fragment_index, or 0 when that argument is absent;
		// the transaction begun here is committed only once the view exists, in setFragmentView.
		manager = getChildFragmentManager();
		transaction = manager.beginTransaction();
		fragment = new NewMainFragment();// 第一个页面(分类列表)
		Bundle bundle_extra = new Bundle();
		bundle_extra.putString("category", categoryId[fragment_index]);
		fragment.setArguments(bundle_extra);
	}

	@Override
	public View setFragmentView() {
		View view = inflater.inflate(R.layout.main_found_fragment, null);
		initView(view);
		// A view made again for the same fragment finds the page fragment still added.
		if (!fragment.isAdded()) {
			transaction.add(R.id.fragment_layout, fragment);
			transaction.commit();
		}
		receiver = new JumpReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE");
		// The receiver acts on this view, so it is registered with each view, on the application
		// context, and unregistered on that same context in onDestroyView.
		TApplication.getContext().registerReceiver(receiver, filter);
		return view;
	}

	/**
	 * 刷新当前分类页的数量
	 */
	public void upData() {
		fragment.upDataCount();
	}

	/**
	 * 初始化view
	 */
	private void initView(View view) {

		banner_recycle = (RecyclerView) view.findViewById(R.id.banner_recycle);
		manager_banner = new FullyLinearLayoutManager(getActivity());
		manager_banner.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
		// Passing this as the listener routes banner taps to onItemClick, which tells them apart
		// from panel taps by the view id banner_top_title.
		adapter_banner = new BannerAdapter(categorys, this);
		banner_recycle.setLayoutManager(manager_banner);
		banner_recycle.setAdapter(adapter_banner);
		arrow_down = view.findViewById(R.id.arrow_down);// 箭头向下
		arrow_up = view.findViewById(R.id.arrow_up);// 箭头向上
		change_ok = (TextView) view.findViewById(R.id.change_ok);
		drop_down_recycle = (RecyclerView) view
				.findViewById(R.id.drop_down_recycle);
		drop_change_recycle = (RecyclerView) view
				.findViewById(R.id.drop_change_recycle);
		category_top = view.findViewById(R.id.category_top);
		setListener();
	}

	/**
	 * 替换fragment
	 * 
	 * @param to
	 */
	public void replaceFragment(Fragment to) {

		// A committed transaction cannot be reused, so each replace begins a new one.
		// commitAllowingStateLoss lets the swap run even after state is saved, for example from
		// the receiver, though the change is lost if that state is later restored.
		transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_layout, to);
		transaction.commitAllowingStateLoss();
	}

	private void setListener() {
		arrow_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each open rebuilds all three lists from scratch, so drags made before the last
				// close are dropped unless they were saved.
				infos = new ArrayList<>();
				copy_infos = new ArrayList<>();
				infos_bottom = new ArrayList<>();
				String bottom_category = SPCache.getString(
						"BOTTOM_FOUND_CATEGORY", "");
				String bottom_category_id = SPCache.getString(
						"BOTTOM_FOUND_CATEGORY_ID", "");

				// The stored bottom strings are comma-separated and parallel: for "A,B" and "7,9"
				// the bottom grid gets A with id 7 and B with id 9, both with activity "0".
				if (!TextUtils.isEmpty(bottom_category)) {
					String[] bottom_categorys = bottom_category.split(",");
					String[] bottom_categoryIds = bottom_category_id
							.split(",");
					for (int i = 0; i < bottom_categorys.length; i++) {
						String title = bottom_categorys[i];
						String id = bottom_categoryIds[i];
						CategoryChangeInfo info = new CategoryChangeInfo();
						info.setTitle(title);
						info.setCategory_id(id);
						info.setActivity("0");
						infos_bottom.add(info);
					}
				}

				// For the entry "News:1" the title is News and the activity "1"; the same object
				// goes into infos and copy_infos, so a later drag reorders only infos.
				for (int i = 0; i < categorys.length; i++) {
					String title = categorys[i].split(":")[0];
					String id = categoryId[i];
					String activity = categorys[i].split(":")[1];
					CategoryChangeInfo info = new CategoryChangeInfo();
					info.setTitle(title);
					info.setCategory_id(id);
					info.setActivity(activity);
					infos.add(info);
					copy_infos.add(info);
				}

				category_top.setVisibility(View.VISIBLE);
				manager_top = new MyGridLayoutManager(getActivity(), 4);
				manager_bottom = new MyGridLayoutManager(getActivity(), 4);
				adapter = new CategoryChangeAdapter(infos,
						MainFoundFragment.this, MainFoundFragment.this,
						MainFoundFragment.this);
				adapter_bottom = new BottomCategoryChangeAdapter(infos_bottom,
						MainFoundFragment.this, MainFoundFragment.this);
				drop_down_recycle.setLayoutManager(manager_top);
				drop_down_recycle.setAdapter(adapter);
				drop_change_recycle.setLayoutManager(manager_bottom);
				drop_change_recycle.setAdapter(adapter_bottom);
				// Only the top grid gets the drag helper, so only its order can change by
				// dragging; onStartDrag relies on the helper made here.
				ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(
						adapter, getActivity());
				mItemTouchHelper = new ItemTouchHelper(callback);
				mItemTouchHelper.attachToRecyclerView(drop_down_recycle);
			}
		});

		arrow_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an unchanged order, closing just hides the panel and clears infos; with a
				// changed order the panel is left open while the save request runs.
				boolean same = checkEquals(infos, copy_infos);

				if (same) {// 没有改变
					category_top.setVisibility(View.GONE);
					change_ok.setText("点击调整顺序");
					infos.clear();
					adapter.notifyDataSetChanged();
				} else {// 改变之后
					ClickItemUpdateData();// 更改顶部条目后点击上拉会马上更新
											// 不需要多加一次点击确认
				}
			}
		});

		change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpdateData();// 修改展示顺序
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 查看标题顺序是否跟原来一样
	 */
	public boolean checkEquals(List<CategoryChangeInfo> infos,
			List<CategoryChangeInfo> copy_infos) {

		// Only titles are compared, position by position. [A,B,C] against [A,B,C] gives true;
		// after a drag to [B,A,C] the loop stops at index 0 with false; once infos has been
		// cleared its size 0 differs and gives false.
		if (infos.size() == copy_infos.size()) {
			for (int i = 0; i < infos.size(); i++) {
				String info = infos.get(i).getTitle();
				String copy_info = copy_infos.get(i).getTitle();
				if (!info.equals(copy_info)) {
					return false;
				}
			}
		} else {// 如果大小不相等说明已经取消过了 在取消的时候已经被置空
			return false;// 因为取消后这个长度就是0
		}

		return true;
	}

	/**
	 * 设置新的列表
	 */
	private void setUpdateData() {
		// 拖拽可用才能点击
		if (adapter.canMove) {
			// 排除已拖拽过 重复点击确定情况
			boolean same = checkEquals(infos, copy_infos);

			if (same) {
				category_top.setVisibility(View.GONE);
				change_ok.setText("点击调整顺序");
				infos.clear();
				adapter.notifyDataSetChanged();
			} else {
				adapter.canMove = false;
				change_ok.setText("点击调整顺序");
				int i = 0;
				up_infos.clear();
				// 排除添加的条目

				for (CategoryChangeInfo changeInfo : infos) {
					// Only entries with activity "0" are sent, and i counts only those. For
					// activities ["0","1","0"] the first and third ids go out with sort_order "1"
					// and "2".
					if ("0".equals(changeInfo.getActivity())) {
						CategoryChangeInfo info = new CategoryChangeInfo();
						i++;
						info.setCategory_id(changeInfo.getCategory_id());
						info.setSort_order(String.valueOf(i));// 排序从1开始
						up_infos.add(info);
					}
				}

				Gson gson = new Gson();
				json_list = gson.toJson(up_infos);
				changeCategory();
			}
		} else {// 不可拖动
			// A first tap only enables dragging and relabels the button; the order is checked and
			// saved on a later tap.
			adapter.canMove = true;
			change_ok.setText("确定");
		}
	}

	/**
	 * 点击条目 更新选项
	 */
	private void ClickItemUpdateData() {
		int i = 0;
		up_infos.clear();
		// 排除添加的条目
		for (CategoryChangeInfo changeInfo : infos) {
			// Unlike setUpdateData, this keeps every entry whose activity is not "1", including a
			// null activity; numbering again counts only kept entries and starts at 1.
			if (!"1".equals(changeInfo.getActivity())) {
				CategoryChangeInfo info = new CategoryChangeInfo();
				i++;
				info.setCategory_id(changeInfo.getCategory_id());
				info.setSort_order(String.valueOf(i));// 排序从1开始
				up_infos.add(info);
			}
		}
		Gson gson = new Gson();
		json_list = gson.toJson(up_infos);

		changeCategory();
	}

	private void changeCategory() {
		category = new StringBuilder();
		category_id = new StringBuilder();

		bottom_category = new StringBuilder();
		bottom_category_id = new StringBuilder();

		// This fragment is the request listener, so the result arrives in onResponse or OnFailure.
		// The builders above are reset first so a second save does not append to text left by the
		// first.
		biz = new BaseNetDataBiz(this);
		String[] keys = { "app", "class", "sign", "device_no", "type", "list" };
		// device_no is the JPush device id, type is fixed at "2", and list carries json_list.
		String device_id = JPushInterface.getUdid(getActivity());
		String[] values = { APP, CLASS, SIGN, device_id, "2", json_list };
		biz.getMainThread(keys, values, TAG_CHANGE);

	}

	/**
	 * 改变对应的fragment
	 * 
	 * @param position
	 */
	@Override
	public void onItemClick(View view, int position) {

		if (view.getId() == R.id.banner_top_title) {// 列表中点击条目
			// Tapping the title already shown does nothing. Otherwise the title is highlighted,
			// scrolled into view 200 pixels from the start, and its page replaces the current one.
			if (fragment_index != position) {
				adapter_banner.setIndex(position);
				manager_banner.scrollToPositionWithOffset(position, 200);
				fragment = new NewMainFragment();// 第一个页面(分类列表)
				Bundle bundle_extra = new Bundle();
				bundle_extra.putString("category", categoryId[position]);
				fragment.setArguments(bundle_extra);

				replaceFragment(fragment);
				fragment_index = position;
			}
		} else {// 空白处点击条目
			// A panel tap switches pages only when the order is unchanged, because only then does
			// the grid position equal the index in categoryId; with a changed order the tap saves
			// that order instead.
			boolean same = checkEquals(infos, copy_infos);
			if (same) {
				fragment = new NewMainFragment();// 第一个页面(分类列表)
				Bundle bundle_extra = new Bundle();
				bundle_extra.putString("category", categoryId[position]);
				fragment.setArguments(bundle_extra);

				replaceFragment(fragment);

				adapter_banner.setIndex(position);
				manager_banner.scrollToPositionWithOffset(position, 200);
				category_top.setVisibility(View.GONE);
			} else {
				ClickItemUpdateData();
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TApplication.getContext().unregisterReceiver(receiver);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// The adapter calls this through OnStartDragListener; the helper exists only after the
		// down arrow has opened the panel.
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onResponse(BaseNetDataBiz.Model model) {
		// Only status 0 writes anything. Any other status shows a save-failed toast, and a body
		// that is not valid JSON is only logged.
		String json = model.getJson();

		try {
			JSONObject object = new JSONObject(json);

			int status = object.getInt("status");
			if (status == 0) {// 成功

				// For infos [A with activity "0" and id 5, B with activity "1" and id 7] this
				// stores "A:0,B:1" and "5,7"; the trailing comma is dropped only when something
				// was appended.
				for (CategoryChangeInfo info : infos) {
					category.append(info.getTitle() + ":" + info.getActivity()
							+ ",");
					category_id.append(info.getCategory_id() + ",");
				}
				if (category.length() > 0) {
					// 不空在删除最后一个符号
					category = category.deleteCharAt(category.length() - 1);
					category_id = category_id.deleteCharAt(category_id
							.length() - 1);
				}

				if (infos_bottom.size() != 0) {// 不为空

					// Bottom entries keep titles only, without the activity part. With an empty
					// bottom list both stored strings stay empty, which the isEmpty check in
					// arrow_down then skips.
					for (CategoryChangeInfo info : infos_bottom) {
						bottom_category.append(info.getTitle() + ",");
						bottom_category_id.append(info.getCategory_id() + ",");
					}
					if (bottom_category != null) {
						// 不空在删除最后一个符号
						bottom_category = bottom_category
								.deleteCharAt(bottom_category.length() - 1);
						bottom_category_id = bottom_category_id
								.deleteCharAt(bottom_category_id.length() - 1);
					}

				}
				SPCache.putString("FOUND_CATEGORY", category.toString());
				SPCache.putString("FOUND_CATEGORY_ID", category_id.toString());

				SPCache.putString("BOTTOM_FOUND_CATEGORY",
						bottom_category.toString());
				SPCache.putString("BOTTOM_FOUND_CATEGORY_ID",
						bottom_category_id.toString());
				// The broadcast carries fragment_index, the page shown when the save finished.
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

	/**
	 * A network failure is ignored: no toast is shown and the stored order stays as it was.
	 */
	@Override
	public void OnFailure(Request request, IOException e) {
	}

	@Override
	public void remove(CategoryChangeInfo info, int from) {
		// 在移除条目的时候刷新全部列表
		if (from == 1) {
			// A from value of 1 adds the item to the end of the bottom grid; any other value adds
			// it to the end of the top grid. Only the adapter that receives the item is refreshed
			// here.
			infos_bottom.add(info);
			adapter_bottom.notifyDataSetChanged();
		} else {
			infos.add(info);
			adapter.notifyDataSetChanged();
		}
	}
	// 接收切换项目广播
	class JumpReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				label_fragment = intent.getStringExtra("label_fragment");

				// The extra is matched against titles. A missing title returns -1 and shows the
				// hint; an empty one returns -2 and is ignored.
				int index = getPosition(label_fragment);

				if (index == -1) {
					showToast("您还没有添加此板块,点击右上角向下箭头添加。");
				} else if (index >= 0) {
					// A found title switches the child page and the banner highlight to that
					// index.
					fragment = new NewMainFragment();
					Bundle bundle_extra = new Bundle();
					bundle_extra.putString("category", categoryId[index]);
					fragment.setArguments(bundle_extra);
					replaceFragment(fragment);
					adapter_banner.setIndex(index);
					manager_banner.scrollToPositionWithOffset(index, 200);
				}
			}

		}
	}

	/**
	 * 根据标题获取分类位置
	 * 
	 * @return 标题为空返回-2，未找到返回-1
	 */
	public int getPosition(String category) {
		// Each title is the text before the first colon, compared exactly, and the first match
		// wins. For categorys ["News:0","Deals:1"], "Deals" gives 1 and "Sports" gives -1.
		int index = -1;
		if (!TextUtils.isEmpty(category)) {
			for (int i = 0; i < categorys.length; i++) {
				String title = categorys[i].split(":")[0];
				if (title.equals(category)) {
					index = i;
					return index;
				}
			}
		} else {
			return -2;
		}
		return index;
	}

}
