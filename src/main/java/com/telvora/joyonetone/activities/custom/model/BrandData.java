/*
 * Groups what is stored for one brand: its id and city_id, a BrandDetail, a list of BrandContent
 * entries and a list of CabbageList items.
 */
package com.telvora.joyonetone.activities.custom.model;

import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;

import java.util.List;

public class BrandData {

    private String id;
    private String city_id;
    private BrandDetail brands;
    private List<BrandContent> contents;
    private List<CabbageList> ShopList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public BrandDetail getBrands() {
        return brands;
    }

    public void setBrands(BrandDetail brands) {
        this.brands = brands;
    }

    /**
     * May return null until setContents runs; a BrandStarAdapter built on this list calls size on
     * it, so it needs a non-null list.
     */
    public List<BrandContent> getContents() {
        return contents;
    }

    public void setContents(List<BrandContent> contents) {
        this.contents = contents;
    }

    public List<CabbageList> getShopList() {
        return ShopList;
    }

    public void setShopList(List<CabbageList> shopList) {
        ShopList = shopList;
    }
}
