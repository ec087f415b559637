/*
 * Shows a shopping cart grouped by shop in an expandable list, keeps the user's selection of cart
 * lines, and turns that selection into order or delete requests. Group positions are looked up
 * through shopNames, a key list that must stay in step with the commodities map. Each child row
 * shows one cart line, its shop's total, a select toggle and, in edit mode, a count stepper. The
 * selection lives in record, keyed by the same shop names and filled with the adapter's own copies
 * of line lists, and every change to it is followed by OnOrderCheckListener.check(). geneList
 * serializes the selection into order JSON; count changes and deletions are posted as JSON, a
 * deletion going through showExitDialog, clearShopCar and AddToNetShoppingCar in that order.
 */
package com.telvora.joyonetone.activities.cabbage.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.biz.AddToNetShopBiz;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderDetailList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderShops;
import com.telvora.joyonetone.activities.cabbage.model.commodity.NewShopCarList;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarData;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.model.ShopCarRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.NetShopCarUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public methods let the hosting screen read the selection (geneList, selAllSize, selAllShopSize)
 * and change it (the addToOrder and removeToOrder overloads, removeAllOrder, removeFromShopCar,
 * notifyItemChange).
 */
public class NetShopExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Cart lines per shop name, held by reference, so removals made here also change the map the
     * constructor received.
     */
    private Map<String, List<NewShopCarList>> commodities;
    /**
     * Selected lines per shop name, a subset of commodities; every list in it is an ArrayList
     * created by this adapter, so clearShopCar can delete from commodities while walking record.
     */
    private Map<String, List<NewShopCarList>> record;      //存储器
    /**
     * Flat list of every selected line, rebuilt by each geneList call; lines of one record key
     * stay adjacent because they are appended key by key.
     */
    private List<NewShopCarList> record_list;
    private OnOrderCheckListener listener;
    private OnExpandableItemClick click;
    /**
     * Together with the four fields below, working state that geneList carries from one loop pass
     * to the next: the current detail list, flagship group list, shop entry and list of shop
     * entries.
     */
    private List<CommitOrderDetailList> commitOrderDetailLists;
    private List<CommitOrderShops> commitOrderShopses;
    private CommitOrderList orderList;
    private List<CommitOrderList> orderLists;
    private CommitOrderShops commitOrderShops;
    /**
     * Scratch values reused by the shop total loop in getChildView.
     */
    private BigDecimal bigDecimal_price,bigDecimal_size;
    /**
     * Group position to shop name; getGroupView, getChildView and getChildrenCount all index
     * through it, so it must hold the same keys as commodities.
     */
    private List<String> shopNames;
    /**
     * Total of the shop whose row was bound last; it is reset to zero for every child row.
     */
    private double price_all;
    /**
     * Switched only by notifyItemChange; true shows the plus and minus controls in place of the
     * description.
     */
    private boolean edit;

    /**
     * Group order is the iteration order of the map's keys at construction time; no method adds
     * names to shopNames later.
     */
    public NetShopExpandableAdapter(Map<String, List<NewShopCarList>> commodities, OnOrderCheckListener listener,
                                    OnExpandableItemClick click) {
        this.commodities = commodities;
        this.listener = listener;
        this.click = click;
        shopNames = new ArrayList<>();
        for (String shop_name : commodities.keySet()) {
            this.shopNames.add(shop_name);
        }
        // The selection starts empty, so every row first draws with the unselected icon.
        record = new HashMap<>();
    }

    // 获取组的个数
    @Override
    public int getGroupCount() {
        // The map's size and shopNames' size agree only while both are changed together, as
        // clearShopCar does.
        return commodities.size();
    }

    // 获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return commodities.get(shopNames.get(groupPosition)).size();
    }

    // 获取指定组中的数据
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    // 获取指定组中的指定子元素数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    //获取组的唯一标识
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取子元素的唯一标识 childPosition 组里面子元素的位置
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    // 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
    @Override
    public boolean hasStableIds() {
        return true;
    }

    // 获取分组View
    @Override
    public View getGroupView(final int group_position, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        // Captured final so the click listener below acts on this group even after the view is
        // reused for another one.
        final String shopName = shopNames.get(group_position);
        if (view == null) {
            // Inflated only when no view is offered for reuse; a reused view carries its
            // GroupHolder as its tag.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_car_group_item, viewGroup, false);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // Only the text before the first "-->" is shown, so a key "Shop A-->7" shows "Shop A"; a
        // key without the marker is shown whole.
        holder.market_name_shop.setText(shopName.split("-->")[0]);
        // Set again on every bind because a recycled header may have belonged to a different shop.
        holder.check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header toggles: when the number of selected lines equals the shop's line
                // count the whole shop is deselected, otherwise every line is selected, already
                // chosen ones included.
                if (check_size(shopName) == commodities.get(shopName).size()) {
                    removeToOrder(shopName);
                } else {
                    addToOrder(commodities.get(shopName), shopName);
                }
                listener.check();
            }
        });
        // A shop with no lines draws as fully selected, since a selected count of 0 equals a line
        // count of 0.
        if (check_size(shopName) == commodities.get(shopName).size()) {
            holder.img_sel.setImageResource(R.mipmap.marcket_sel);
        } else {
            holder.img_sel.setImageResource(R.mipmap.market_unsel);
        }
        return view;
    }

    // 获取数据的view
    @Override
    public View getChildView(int group_position, int child_position, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        // Shop name and line are captured final for the row's listeners below.
        final String shopName = shopNames.get(group_position);
        final NewShopCarList cabbageList = commodities.get(shopName).get(child_position);
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_car_child_item, viewGroup, false);
            holder = new ChildHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        // The judge_first section is shown only under the last line of each shop.
        if (child_position == commodities.get(shopName).size() - 1) {
            holder.judge_first.setVisibility(View.VISIBLE);
        } else {
            holder.judge_first.setVisibility(View.GONE);
        }
        if (edit) {
            holder.description_commodity.setVisibility(View.GONE);
            holder.number_plus_minus.setVisibility(View.VISIBLE);
        } else {
            holder.description_commodity.setVisibility(View.VISIBLE);
            holder.number_plus_minus.setVisibility(View.GONE);
        }
        // Selection is matched by ware id among the shop's selected lines, not by object identity.
        if (check_selState(cabbageList, shopName)) {
            holder.sel_to_unSel.setImageResource(R.mipmap.marcket_sel);
        } else {
            holder.sel_to_unSel.setImageResource(R.mipmap.market_unsel);
        }
        holder.couDan.setVisibility(View.GONE);
        holder.yunFei.setVisibility(View.GONE);
        holder.guiGe_tv.setText(cabbageList.getStandard() + cabbageList.getUnit());
        holder.commodity_title.setText(cabbageList.getWare_name());
        // For example standard "500", unit "g" and count "3" give "规格:500gx3".
        holder.commodity_size.setText("规格:" + cabbageList.getStandard() + cabbageList.getUnit() + "x" + cabbageList.getSel_size());
        holder.commodity_money.setText("￥" + cabbageList.getA_price());
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        DecimalFormat df = new DecimalFormat("0.00");
        // The total of this child's own shop, summed here as the list may draw the rows of
        // several groups in any order. For example, a line priced 2.50 x 3 plus another priced
        // 1.20 x 2 gives 9.9, displayed as "￥9.90".
        price_all = 0;
        for (NewShopCarList groupList : commodities.get(shopName)) {
            bigDecimal_price = new BigDecimal(groupList.getA_price());
            bigDecimal_size = new BigDecimal(Integer.valueOf(
                    groupList.getSel_size()).intValue());
            price_all = price_all + bigDecimal_price.multiply(bigDecimal_size).doubleValue();
        }
        holder.total_money.setText("￥" + df.format(price_all));
        // The image address is the images host, then "/upload", then the line's lit_pic path
        // appended as it is.
        Uri uri = Uri.parse(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + cabbageList.getLit_pic());
        holder.commodity_img.setImageURI(uri);
        // Toggles this one line; removing the shop's last selected line drops the shop key, so
        // check_size then reads 0.
        holder.sel_to_unSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!check_selState(cabbageList, shopName)) {
                    addToOrder(cabbageList, shopName);
                } else {
                    removeToOrder(cabbageList, shopName);
                }
                listener.check();
            }
        });
        holder.count.setText("" + cabbageList.getSel_size());
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements only above 1, so this button never takes a count below 1; at 1
                // nothing is sent, but check() still runs.
                if (Integer.valueOf(cabbageList.getSel_size()).intValue() > 1) {
                    String size = String.valueOf(Integer.valueOf(cabbageList.getSel_size()).intValue() - 1);
                    // The local count changes at once and a delta of -1 is posted, without waiting
                    // for any reply.
                    cabbageList.setSel_size(size);
                    addToShopCar(cabbageList.getWare_id(), "-1");
                }
                listener.check();
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper bound; the local count rises by one and a delta of +1 is
                // posted.
                String size = String.valueOf(Integer.valueOf(cabbageList.getSel_size()).intValue() + 1);
                cabbageList.setSel_size(size);
                addToShopCar(cabbageList.getWare_id(), "1");
                listener.check();
            }
        });
        holder.sel_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The online flag is true for any value other than "0", null included, since
                // "0".equals(null) is false.
                click.itemClick(cabbageList.getWare_id(), !"0".equals(cabbageList.getIs_online()));
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Taps on a child are handled by the listeners set on the row's own views in getChildView.
        return false;
    }

    /**
     * 列表项
     */
    class ChildHolder {

        /**
         * Views of one cart row, looked up once per inflated view and then reused through the view
         * tag.
         */
        private LinearLayout couDan;
        private LinearLayout yunFei;
        private ImageView commodity_img;
        private TextView commodity_title;
        private TextView commodity_size;
        private TextView commodity_money;
        private ImageView sel_to_unSel;
        private TextView guiGe_tv;
        private ImageView minus;
        private TextView count;
        private ImageView plus;
        private TextView total_money;
        private LinearLayout sel_liner;
        private LinearLayout judge_first;
        private LinearLayout description_commodity, number_plus_minus;

        public ChildHolder(View view) {
            this.yunFei = (LinearLayout) view.findViewById(R.id.yunFei);
            this.sel_liner = (LinearLayout) view.findViewById(R.id.sel_liner);
            this.judge_first = (LinearLayout) view
                    .findViewById(R.id.judge_first);
            this.couDan = (LinearLayout) view
                    .findViewById(R.id.couDan);
            this.number_plus_minus = (LinearLayout) view
                    .findViewById(R.id.number_plus_minus);
            this.description_commodity = (LinearLayout) view
                    .findViewById(R.id.description_commodity);
            this.commodity_title = (TextView) view
                    .findViewById(R.id.commodity_title);
            this.commodity_size = (TextView) view
                    .findViewById(R.id.commodity_size);
            this.commodity_money = (TextView) view
                    .findViewById(R.id.commodity_money);
            this.total_money = (TextView) view
                    .findViewById(R.id.total_money);
            this.guiGe_tv = (TextView) view
                    .findViewById(R.id.guiGe_tv);
            this.minus = (ImageView) view.findViewById(R.id.minus);
            this.count = (TextView) view.findViewById(R.id.count);
            this.plus = (ImageView) view.findViewById(R.id.plus);
            this.commodity_img = (ImageView) view.findViewById(R.id.commodity_img);
            this.sel_to_unSel = (ImageView) view.findViewById(R.id.sel_to_unSel);
        }
    }

    /**
     * 分组
     */
    class GroupHolder {
        private TextView market_name_shop;
        private ImageView img_sel;
        /**
         * check_all is the tappable area of the header, while img_sel only shows whether the whole
         * shop is selected.
         */
        private View check_all;

        public GroupHolder(View view) {
            this.market_name_shop = (TextView) view
                    .findViewById(R.id.market_name_shop);
            this.img_sel = (ImageView) view.findViewById(R.id.img_sel);
            this.check_all = view.findViewById(R.id.check_all);
        }
    }

    /**
     * Called after each change the adapter's click handlers, addToOrder() and removeAllOrder make
     * to the selection or to a line count; no data is passed with it.
     */
    public interface OnOrderCheckListener {
        void check();
    }

    public interface OnExpandableItemClick {
        /**
         * Receives the line's ware id and whether it is online, meaning any value other than "0".
         */
        void itemClick(String ware_id, boolean is_online);
    }

    //拼凑json文件
    public String geneList() {
        // Returns null when nothing is selected. Otherwise it walks the flattened selection in
        // order, comparing each line only with the one before it: a new shop_id opens a shop
        // entry, the same shop_id with a new flagship opens a flagship group, and anything else
        // joins the current detail list. For example A(shop 1, flag x), B(1, x), C(1, y), D(2, x)
        // give shop 1 with groups x:[A, B] and y:[C], then shop 2 with x:[D].
        String json_shopCar = null;
        if (record.size() != 0) {
            Gson gson = new Gson();
            record_list = new ArrayList<>();
            CommitOrderRoot root = new CommitOrderRoot();
            // The user id is read from TApplication at the moment of the call.
            root.setUserid(TApplication.user_id);
            for (String key : record.keySet()) {
                for (NewShopCarList list : record.get(key)) {
                    record_list.add(list);
                }
            }
            for (int i = 0; i < record_list.size(); i++) {
                NewShopCarList list = record_list.get(i);
                String flaShip = list.getFlagship();
                String shop_id = list.getShop_id();
                // The first line creates every level of the structure and links root to
                // orderLists; later passes only add to these same objects.
                if (i == 0) {//第一个商品
                    commitOrderDetailLists = new ArrayList<>();
                    CommitOrderDetailList detailList = new CommitOrderDetailList();
                    detailList.setWare_id(list.getWare_id());
                    detailList.setSel_size(list.getSel_size());
                    commitOrderDetailLists.add(detailList);
                    commitOrderShopses = new ArrayList<>();
                    commitOrderShops = new CommitOrderShops();
                    commitOrderShops.setList(commitOrderDetailLists);
                    commitOrderShops.setFlagship(list.getFlagship());
                    commitOrderShopses.add(commitOrderShops);
                    orderList = new CommitOrderList();
                    orderList.setShops(commitOrderShopses);
                    orderList.setShop_id(list.getShop_id());
                    orderLists = new ArrayList<>();
                    orderLists.add(orderList);
                    root.setList(orderLists);
                } else {
                    NewShopCarList list_prev = record_list.get(i - 1);
                    String flaShip_prev = list_prev.getFlagship();
                    String shop_prev = list_prev.getShop_id();
                    // equals is called on this line's shop_id and flagship, so for every line
                    // after the first both must be non-null.
                    if (shop_id.equals(shop_prev)) {
                        if (flaShip.equals(flaShip_prev)) {//同一商店同一flagship
                            CommitOrderDetailList detailList = new CommitOrderDetailList();
                            detailList.setWare_id(list.getWare_id());
                            detailList.setSel_size(list.getSel_size());
                            commitOrderDetailLists.add(detailList);
                        } else {//同一商店不同flagship
                            // Same shop, new flagship: a fresh detail list inside a fresh flagship
                            // group, appended to the current shop's group list.
                            commitOrderDetailLists = new ArrayList<>();
                            CommitOrderDetailList detailList = new CommitOrderDetailList();
                            detailList.setWare_id(list.getWare_id());
                            detailList.setSel_size(list.getSel_size());
                            commitOrderDetailLists.add(detailList);
                            commitOrderShops = new CommitOrderShops();
                            commitOrderShops.setList(commitOrderDetailLists);
                            commitOrderShops.setFlagship(list.getFlagship());
                            commitOrderShopses.add(commitOrderShops);
                        }
                    } else {//不同商店
                        // New shop: a fresh detail list, flagship group and shop entry, the entry
                        // appended to orderLists, which root already holds.
                        commitOrderDetailLists = new ArrayList<>();
                        CommitOrderDetailList detailList = new CommitOrderDetailList();
                        detailList.setWare_id(list.getWare_id());
                        detailList.setSel_size(list.getSel_size());
                        commitOrderDetailLists.add(detailList);
                        commitOrderShopses = new ArrayList<>();
                        commitOrderShops = new CommitOrderShops();
                        commitOrderShops.setList(commitOrderDetailLists);
                        commitOrderShops.setFlagship(list.getFlagship());
                        commitOrderShopses.add(commitOrderShops);
                        orderList = new CommitOrderList();
                        orderList.setShops(commitOrderShopses);
                        orderList.setShop_id(list.getShop_id());
                        orderLists.add(orderList);
                    }
                }
            }
            // root already references every list filled above, so Gson sees all of the additions.
            json_shopCar = gson.toJson(root);
        }
        return json_shopCar;
    }

    /**
     * Posts a count change as type "1" with the signed delta as sel_size and the current user id;
     * deletion in clearShopCar uses type "0" with a comma list of ware ids instead.
     */
    private void addToShopCar(String ware_id, String sel_size) {
        Gson gson = new Gson();
        CommitShopCarData data = new CommitShopCarData();
        data.setWare_id(ware_id);
        data.setSel_size(sel_size);
        CommitShopCarRoot root = new CommitShopCarRoot();
        root.setType("1");
        root.setUserid(TApplication.user_id);
        root.setData(data);
        String json_content = gson.toJson(root);
        NetShopCarUtil.ChangeShoppingCarSize(json_content);
    }

    /**
     * Every row is redrawn because the stepper or description choice is made per row in
     * getChildView.
     */
    public void notifyItemChange(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    //添加订单
    public void addToOrder(NewShopCarList info, String shop_name) {
        // No duplicate check is made here; its caller in getChildView adds only when
        // check_selState found the line unselected.
        if (record.containsKey(shop_name)) {
            record.get(shop_name).add(info);
        } else {
            List<NewShopCarList> commodityDetails = new ArrayList<>();
            commodityDetails.add(info);
            record.put(shop_name, commodityDetails);
        }
    }

    //从订单中移除
    public void removeToOrder(NewShopCarList info, String shop_name) {
        // Precondition: the shop is a key in record, which holds for the caller in getChildView
        // because check_selState found the line there. When this is the shop's last selected line
        // the key is removed rather than left holding an empty list.
        if (record.get(shop_name).size() != 1) {
            record.get(shop_name).remove(info);
        } else {
            record.remove(shop_name);
        }
    }

    //批量添加到订单
    public void addToOrder(List<NewShopCarList> info, String shop_name) {
        // Both branches store a fresh copy of info, replacing any earlier selection for the shop;
        // the copy keeps record's lists apart from commodities' lists.
        if (record.containsKey(shop_name)) {
            record.get(shop_name).clear();
            List<NewShopCarList> commodityDetails = new ArrayList<>();
            for (NewShopCarList e : info) {
                commodityDetails.add(e);
            }
            record.put(shop_name, commodityDetails);
        } else {
            List<NewShopCarList> commodityDetails = new ArrayList<>();
            for (NewShopCarList e : info) {
                commodityDetails.add(e);
            }
            record.put(shop_name, commodityDetails);
        }
    }

    //从全部中
    public void addToOrder() {
        // Selects every line of every shop, copying each list, then notifies the listener.
        record.clear();
        for (String key : commodities.keySet()) {
            List<NewShopCarList> commodityDetails = new ArrayList<>();
            for (NewShopCarList e : commodities.get(key)) {
                commodityDetails.add(e);
            }
            record.put(key, commodityDetails);
        }
        listener.check();
    }

    public void removeAllOrder() {
        record.clear();
        listener.check();
    }

    //从购物车中移除
    public void removeShopCar(NewShopCarList info, String shop_name) {
        // Removes one line from the shop's list; the shop key stays, so clearShopCar calls this
        // only while the shop still has more than one line.
        commodities.get(shop_name).remove(info);
    }

    public void removeToOrder(String shop_name) {
        // Drops the whole shop from the selection without calling the listener; the header click
        // calls check() itself.
        record.remove(shop_name);
    }

    public void removeFromShopCar(BaseActivity activity, boolean remove) {
        // With nothing selected only a toast is shown and no dialog opens.
        if (record.size() != 0) {
            showExitDialog(activity, remove);
        } else {
            activity.showToast("请选择需要删除的商品");
        }
    }

    /**
     * Turns the selection into a comma list such as "12,15," and then cuts the trailing comma,
     * giving "12,15". An empty selection would make the substring index -1, which is why
     * removeFromShopCar only opens the dialog when record is not empty. Local rows are removed
     * before the server answers, and the list is told at once. A shop whose list is down to one
     * item is dropped from both commodities and shopNames, so group positions stay aligned.
     */
    private void clearShopCar(BaseActivity activity, boolean remove) {
        Gson gson = new Gson();
        CommitShopCarData data = new CommitShopCarData();
        String wares = "";
        for (String key : record.keySet()) {
            for (NewShopCarList list : record.get(key)) {
                wares = wares + list.getWare_id() + ",";
                if (commodities.get(key).size() == 1) {
                    commodities.remove(key);
                    shopNames.remove(key);
                } else {
                    removeShopCar(list, key);
                }
            }
        }
        // The selected rows are gone, so is their selection, whatever the server answers.
        record.clear();
        notifyDataSetChanged();
        wares = wares.substring(0, wares.length() - 1);
        data.setWare_id(wares);
        data.setSel_size("1");
        CommitShopCarRoot root = new CommitShopCarRoot();
        root.setType("0");
        root.setUserid(TApplication.user_id);
        root.setData(data);
        String json_content = gson.toJson(root);
        AddToNetShoppingCar(json_content, remove, activity);
    }

    public void showExitDialog(final BaseActivity activity, final boolean remove) {
        // The deletion runs only from the commit button; the dismiss button closes the dialog with
        // nothing changed.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        // The content view is set after show(), and the lookups below come after it because the
        // ids belong to that layout.
        dialog.setContentView(R.layout.exit_app);
        dialog.findViewById(R.id.content_top).setAnimation(AllUtils.getInAnimation(activity));
        ((TextView) dialog.findViewById(R.id.content)).setText("确定要删除选中的商品么？");

        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearShopCar runs before dismiss, so the rows are already gone from the list
                // when the dialog closes.
                clearShopCar(activity, remove);
                dialog.dismiss();
            }
        });
    }

    public void AddToNetShoppingCar(String json_content, final boolean remove, final BaseActivity activity) {
        AddToNetShopBiz addToNetShopBiz = AddToNetShopBiz.getInstance();
        addToNetShopBiz.editShopCar(json_content, new NetRequestListener() {

            @Override
            public void onResponse(Response response) {
                Gson gson = new Gson();
                // Only a successful HTTP response is read; an unsuccessful one, a parse exception
                // or onFailure leave the list and selection as clearShopCar already left them.
                if (response.isSuccessful()) {
                    try {
                        String json_string = response.body().string();
                        ShopCarRoot root = gson.fromJson(json_string, ShopCarRoot.class);
                        // On status 0 record is cleared once more (clearShopCar dropped the
                        // removed rows' selection already) and the counts are redrawn. This runs
                        // through runOnUiThread so the selection is not changed while the list is
                        // drawing it.
                        if (root.getStatus() == 0) {
                            Intent intent = new Intent();
                            // cart_num is turned into an int and broadcast under "shop_car_size";
                            // a value Integer.valueOf cannot parse throws into the catch below, so
                            // no broadcast is sent.
                            intent.putExtra("shop_car_size", Integer.valueOf(root.getData().getCart_num()));
                            intent.setAction("com.mb.mmdepartment.HomeActivity.SIZE");
                            activity.sendBroadcast(intent);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    record.clear();
                                    listener.check();
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    //检查商品是否被选中
    public boolean check_selState(NewShopCarList info, String shop_name) {
        // Scans the shop's selected lines and matches on ware_id; a shop that is not a key gives
        // false.
        if (record.containsKey(shop_name)) {
            for (NewShopCarList detail : record.get(shop_name)) {
                if (info.getWare_id().equals(detail.getWare_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    //检查数组大小
    public int check_size(String shop_name) {
        // 0 for a shop absent from record; otherwise that shop's selected line count.
        int size = 0;
        if (record.containsKey(shop_name)) {
            return record.get(shop_name).size();
        }
        return size;
    }

    //总数量
    public int selAllSize() {
        // Total selected lines over all shops; equals selAllShopSize when every line of every shop
        // is selected, as after addToOrder().
        int all_size = 0;
        for (String key : record.keySet()) {
            all_size += record.get(key).size();
        }
        return all_size;
    }

    public int selAllShopSize() {
        // Total cart lines over all shops, read from commodities rather than from the selection.
        int all_size = 0;
        for (String key : commodities.keySet()) {
            all_size += commodities.get(key).size();
        }
        return all_size;
    }
}
