/*
 * Holds one saved delivery address as read from the server. Region codes and their display names
 * are kept side by side, and every field is a string. It is Serializable so that a whole address
 * can travel in an Intent or Bundle.
 */
package com.telvora.joyonetone.activities.order.model;

import java.io.Serializable;

/**
 * 一个收货地址。province/city/district 为地区 id, *_name 为名称; address2 为详细地址,
 * address 为显示用的完整地址; is_default "1" 为默认地址。要放进 Bundle, 所以 Serializable。
 */
public class AddressList implements Serializable {
    private String id;
    private String fullname;
    private String mobile;
    /**
     * province, city and district hold region ids; the matching *_name fields hold the text shown
     * to the user.
     */
    private String province;
    private String city;
    private String district;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    private String address2;
    /**
     * A string flag, not a boolean: "1" marks the default address.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getIs_default() {
        return is_default;
    }
}
