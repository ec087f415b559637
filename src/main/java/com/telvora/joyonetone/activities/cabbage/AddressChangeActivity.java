/*
 * Lets the user add, edit or delete a delivery address, choosing province, city and district from
 * a region tree parsed from JSON string fragments in NationalData. init picks the mode from an
 * optional "address" bundle. In edit mode setContent fills the form and locates the province's
 * cities and the city's index. The province and city dialogs set their codes and clear every level
 * below them, and the district picker reads the cities list at city_index. Save and delete put the
 * fields into an InsertAddressRoot, serialise it with Gson and pass it to NewAddressBiz, whose
 * reply shows a toast.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.model.commodity.AreaRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.NationalData;
import com.telvora.joyonetone.activities.cabbage.model.commodity.SubArea;
import com.telvora.joyonetone.activities.cabbage.model.commodity.SubAreas;
import com.telvora.joyonetone.activities.order.biz.NewAddressBiz;
import com.telvora.joyonetone.activities.order.model.AddressList;
import com.telvora.joyonetone.activities.order.model.InsertAddresData;
import com.telvora.joyonetone.activities.order.model.InsertAddressRoot;
import com.telvora.joyonetone.activities.order.model.NewAddressRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.wheel.ArrayWheelAdapter;
import com.telvora.joyonetone.view.wheel.WheelView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddressChangeActivity extends BaseActivity implements View.OnClickListener,NetRequestListener {
    private TextView tv_provience,tv_city,tv_area,save_address,del_address;
    private EditText edit_name,edit_phone,ed_detail;
    private ImageView iv_default;
    private NewAddressBiz biz;
    /**
     * Whole region tree, one AreaRoot per province, rebuilt each time getJson runs.
     */
    private List<AreaRoot> roots;
    private AddressList addressList;
    /**
     * List fed to the province wheel. The confirm handler in changeProvince indexes it by wheel
     * position, so it must keep the same order as the wheel's list.
     */
    private List<AreaRoot> province;
    private InsertAddressRoot root;
    /**
     * True when an existing address was passed in. It enables the delete button and makes save
     * send that address's id instead of "0".
     */
    private boolean is_edit;
    /**
     * Region codes sent to the server, cleared whenever a higher level is picked again. is_default
     * holds the string "1" or "0" and is toggled by the default icon.
     */
    private String province_code,city_code,area_code,is_default="0";
    /**
     * Cities of the chosen province. It stays null until a province is known.
     */
    private List<SubArea> subArea;
    private String name,phone,detail_add,provience,area,city;
    /**
     * Index into subArea of the chosen city, used to fetch that city's districts.
     */
    private int city_index;

    @Override
    public int getLayout() {
        return R.layout.activity_address_change;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A bundle under "address" means an existing address is being edited. Without it the
        // screen creates a new one.
        Bundle bundle = getIntent().getBundleExtra("address");
        biz=new NewAddressBiz();
        root=new InsertAddressRoot();
        if(bundle!=null){
            is_edit=true;
            addressList = (AddressList) bundle.getSerializable("address");
         }
        // initView must run before setListener, which uses the views initView looks up. initView
        // also parses the region data that setContent searches.
        initView();
        setListener();
    }

    @Override
    protected void setToolBar(TextView action) {
       action.setText("地址管理");
    }

    private void setListener() {
        tv_provience.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        save_address.setOnClickListener(this);
        del_address.setOnClickListener(this);
        // In add mode there is nothing to delete, so the button is greyed out and made
        // unclickable. onClick also checks is_edit.
        if(!is_edit) {
            del_address.setTextColor(getResources().getColor(R.color.transparent_gray));
            del_address.setClickable(false);
        }
        iv_default.setOnClickListener(this);
    }

    private void initView() {
        getJson();
        edit_name= (EditText) findViewById(R.id.edit_name);
        edit_phone= (EditText) findViewById(R.id.edit_phone);
        ed_detail= (EditText) findViewById(R.id.ed_detail);
        tv_provience= (TextView) findViewById(R.id.tv_provience);
        tv_city= (TextView) findViewById(R.id.tv_city);
        tv_area= (TextView) findViewById(R.id.tv_area);
        save_address= (TextView) findViewById(R.id.save_address);
        del_address= (TextView) findViewById(R.id.del_address);
        iv_default= (ImageView) findViewById(R.id.iv_default);
        if(is_edit){
            setContent();
        }
    }

    private void setContent() {
        province_code = addressList.getProvince();
        city_code=addressList.getCity();
        area_code=addressList.getDistrict();
        name = addressList.getFullname();
        edit_name.setText(name);
        phone= addressList.getMobile();
        edit_phone.setText(phone);
        detail_add=addressList.getAddress2();
        ed_detail.setText(detail_add);
        provience = addressList.getProvince_name();
        tv_provience.setText(provience);
        city= addressList.getCity_name();
        tv_city.setText(city);
        area = addressList.getDistrict_name();
        tv_area.setText(area);
        // Finds the saved province in the tree. If none matches, subArea stays null and the loop
        // below leaves city_index unchanged.
        for (AreaRoot root : roots) {
            if (root.getRegion_id().equals(province_code)) {
                subArea = root.getSubAreas();
            }
        }
        // Keeps the index of the matching city. For example, with four cities and city_code equal
        // to the region id at index 2, city_index becomes 2. With no match it keeps its earlier
        // value, which is 0 on a fresh screen.
        for (int i = 0; subArea != null && i < subArea.size(); i++) {
            city_index = city_code.equals(subArea.get(i).getRegion_id()) ? i : city_index;
        }
        if("1".equals(addressList.getIs_default())){
            is_default="1";
            iv_default.setImageResource(R.mipmap.marcket_sel);
        }
    }

    /**
     * Reads the form back into the fields before saving. Region codes are not read from the labels
     * but come from the pickers, except the district code, which is taken from tv_area's tag
     * whenever a tag is set.
     */
    public void getContent() {
        name = edit_name.getText().toString().trim();
        phone = edit_phone.getText().toString().trim();
        detail_add=ed_detail.getText().toString().trim();
        provience=tv_provience.getText().toString();
        city=tv_city.getText().toString();
        area=tv_area.getText().toString();
        if (tv_area.getTag() != null) {
            area_code = (String) tv_area.getTag();
        }
    }

    /**
     * Builds a one-item request for the address with the given id from whatever the name, phone,
     * code and label fields hold. Save passes type "1" and delete passes type "0". Delete does not
     * call getContent, so it sends the values that setContent loaded. Label, phone code and post
     * are always sent empty.
     */
    public void editAddress(String type,String id) {
        root.setType(type);
        root.setUserid(TApplication.user_id);
        InsertAddresData data=new InsertAddresData();
           data.setId(id);
        data.setFullname(name);
           data.setMobile(phone);
           data.setProvince(province_code);
           data.setCity(city_code);
           data.setDistrict(area_code);
           data.setProvince_name(provience);
           data.setCity_name(city);
           data.setDistrict_name(area);
           data.setDefault(is_default);
           data.setAddress(detail_add);
           data.setLable("");
          data.setPhoneCode("");
          data.setPost("");
        List<InsertAddresData> list=new ArrayList<>();
        list.add(data);
        root.setData(list);
        Gson gson = new Gson();
        String info = gson.toJson(root);
        biz.editAddress(info,this);
    }

    /**
     * Joins the NationalData fragments in this fixed order into one JSON array and parses it as a
     * list of AreaRoot. It also resets province to an empty list.
     */
    private void getJson() {
        province = new ArrayList<>();
        Gson gson = new Gson();
        NationalData data = new NationalData();
        String json = data.area_a + data.area_b + data.area_c + data.area_d + data.area_e + data.area_f + data.area_g + data.area_h
                + data.area_i + data.area_j + data.area_k + data.area_l + data.area_m + data.area_n + data.area_o + data.area_p + data.area_q
                + data.area_r + data.area_s + data.area_t + data.area_u + data.area_v + data.area_w + data.area_x + data.area_y + data.area_z
                + data.area_1 + data.area_2 + data.area_3 + data.area_4 + data.area_5 + data.area_6 + data.area_7 + data.area_8 + data.area_9 + data.area_10 +
               data.area_11 + data.area_12 + data.area_13 + data.area_14 + data.area_15;
        Type type = new TypeToken<List<AreaRoot>>() {}.getType();
        roots = gson.fromJson(json, type);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_provience:
                // rebuild the list so repeated taps don't duplicate entries
                province.clear();
                   for(AreaRoot root:roots){
                      province.add(root);
                  }
                changeProvince(tv_provience,province);
                break;

            case R.id.tv_city:
                // The city picker needs a province first. In edit mode setContent has already
                // filled province_code and subArea.
                if(!TextUtils.isEmpty(province_code)){
                    changeCity(tv_city,subArea);
                }else
                    showToast("请先选择省份");
                break;

            case R.id.tv_area:
                getJson();
                if(!TextUtils.isEmpty(city_code)){
                    // city_index points into subArea, the city list of the chosen province. It is
                    // set when a city is confirmed, or in setContent for the saved address.
                    List<SubAreas> subAreases_list = subArea.get(city_index).getSubAreas();
                    // tv_area is handed to the district picker, and getContent later reads the
                    // district code from that view's tag.
                    AllUtils.changeArea(this,tv_area,subAreases_list);
                }else
                    showToast("请先选择城市");
                break;
            case R.id.iv_default:
                // Toggles between "0" and "1" and swaps the icon to match.
                if("0".equals(is_default)){
                    is_default="1";
                    iv_default.setImageResource(R.mipmap.marcket_sel);
                }else{
                    is_default="0";
                    iv_default.setImageResource(R.mipmap.market_unsel);
                }
                break;
            case R.id.del_address:
                   if(is_edit)
                      editAddress("0", addressList.getId());

                break;
            case R.id.save_address:
                // The phone format is checked first. Then name, city code, district code and
                // detail text must all be non-empty. province_code needs no separate check,
                // because a city can only be picked once a province code is set.
                getContent();
                if(!checkMobile(phone)){
                    showToast("手机号码格式不正确,请重新输入");
                    break;
                }
                if(TextUtils.isEmpty(name)||TextUtils.isEmpty(city_code)||TextUtils.isEmpty(area_code)||TextUtils.isEmpty(detail_add)){
                    showToast("请先完善信息");
                }else{
                    // A new address is sent with id "0". An edited one keeps its own id.
                    if(is_edit)
                       editAddress("1",addressList.getId());
                    else
                        editAddress("1","0");
                 }

                break;
        }
    }

    /**
     * Opens a full-width dialog with a wheel over the provinces. Confirming sets the province
     * label and code and copies that province's cities into a new subArea list. It also clears the
     * city and district, so a city from another province cannot be saved.
     */
    public void changeProvince(final TextView address_change, final List<AreaRoot> provinces){
        final Dialog dialog= new Dialog(this,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.change_province_dialog,null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        setParams(this,lay);
        dialog.show();
        window.findViewById(R.id.content_top).setAnimation(getInAnimation(this));
        window.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final WheelView mViewProvince = (WheelView) window.findViewById(R.id.id_province);
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(this,provinces));
        TextView make_sure= (TextView) window.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                address_change.setText(provinces.get(mViewProvince.getCurrentItem()).getRegion_name());
                province_code = provinces.get(mViewProvince.getCurrentItem()).getRegion_id();
                subArea=new ArrayList<>();
                // Reads the field province, which is the same list the only caller passes in as
                // provinces.
                List<SubArea> areas = AddressChangeActivity.this.province.get(mViewProvince.getCurrentItem()).getSubAreas();
                for(SubArea sub:areas){
                    subArea.add(sub);
                }
                city = city_code = area_code = null;
                tv_city.setText("选择市");
                tv_area.setText("选择区");
                tv_area.setTag(null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog pattern for the cities in subArea. Confirming stores the city's code and its
     * wheel index, which the district picker relies on, and clears the district choice. The
     * parameter shadows the field, but the only caller passes the field itself.
     */
    public void changeCity(final TextView address_change, final List<SubArea> subArea){
        final Dialog dialog= new Dialog(this,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.change_province_city_dialog,null,false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        setParams(this,lay);
        dialog.show();
        window.findViewById(R.id.content_top).setAnimation(getInAnimation(this));
        window.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final WheelView mViewCity = (WheelView) window.findViewById(R.id.id_city);
        TextView make_sure= (TextView) window.findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                address_change.setText(subArea.get(mViewCity.getCurrentItem()).getRegion_name());
                city_code = subArea.get(mViewCity.getCurrentItem()).getRegion_id();
                city_index=mViewCity.getCurrentItem();
                area = area_code = null;
                tv_area.setText("选择区");
                tv_area.setTag(null);
                dialog.dismiss();
            }
        });
        mViewCity.setViewAdapter(new ArrayWheelAdapter<SubArea>(this,subArea));
    }

    /**
     * Sizes the dialog to the full screen width and to the screen height minus the top of the
     * visible frame. For example, 1920 px tall with a frame top of 72 px gives a height of 1848
     * px.
     */
    private void setParams(BaseActivity activity,WindowManager.LayoutParams lay) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }

    @Override
    public void onResponse(Response response) {
        boolean successful = response.isSuccessful();
        try {
            if(successful){
                String json = response.body().string();
                Gson gson = new Gson();
                NewAddressRoot root = gson.fromJson(json, NewAddressRoot.class);
                if(root.getStatus()==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("操作成功");
                            AddressChangeActivity.this.finish();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("操作异常");
                        }
                    });
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }
}
