/*
 * One address entry in an edit request, filled through setters and serialized as JSON. id "0" asks
 * for a new address and any other id updates or deletes that one. For a delete, only id is set.
 * The JSON keys follow the field names, so setDefault fills the is_default key despite its shorter
 * setter name.
 */
package com.telvora.joyonetone.activities.order.model;

/**
 * 要保存的地址, id "0" 为新地址; 删除时只有 id。setDefault 写入 is_default。
 */
public class InsertAddresData {
    /**
     * "0" for a new address; otherwise the id of an existing AddressList entry.
     */
    private String id;
    private String fullname;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String province_name;
    private String city_name;
    private String district_name;
    private String is_default;
    private String address;
    /**
     * The field names, including lable and phoneCode, become the JSON keys, so renaming one
     * changes what the server receives.
     */
    private String lable;
    private String phoneCode;
    private String post;

    public void setId(String id) {
        this.id = id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setDefault(String is_default) {
        this.is_default = is_default;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPost(String post) {
        this.post = post;
    }
}
