/*
 * Flat holder for one detail record, the object DetailCabbageData keeps in its info field. Every
 * field is a String except pic, which is a list of strings. Every accessor stores or returns the
 * reference unchanged, with no parsing, defaults or checks. Unset fields therefore stay null.
 * Numeric-looking values such as stock, the prices, fare or sales_volume must be parsed by whoever
 * reads them, and malformed text fails there rather than here.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class DetailCabbageInfo {
    private String share_url;
    private String id;
    private String title;
    /**
     * isonline stays a string, not a boolean, so any on/off test has to compare its text. A null
     * value means it was never set.
     */
    private String isonline;
    /**
     * stock, like, love and favorite are also strings. Comparing them as text misorders numbers,
     * for example "10" sorts before "9", so parse them to integers before comparing or summing.
     */
    private String stock;
    private String like;
    private String love;
    private String favorite;
    private String shop_id;
    private String category;
    /**
     * This info is a plain String field of the record. It differs in type from
     * DetailCabbageData.info, which holds the whole DetailCabbageInfo object.
     */
    private String info;
    private String activity;
    private String edge;
    /**
     * web_url, like share_url, is kept exactly as given, and nothing checks that it forms a valid
     * URL.
     */
    private String web_url;
    private String heft;
    private String lit_pic;

    /**
     * pic is the only collection field, while lit_pic holds a single string. setPic keeps the
     * caller's list itself and getPic returns that same list, so edits through either reference
     * show up on both sides.
     */
    private List<String> pic;
    private String brand;
    private String son_brand;
    private String number;
    /**
     * Both prices are strings, so convert them before any arithmetic. Prefer BigDecimal over
     * double when sums must be exact, because 0.1 + 0.2 as doubles is not exactly 0.3.
     */
    private String o_price;
    private String a_price;

    private String city;
    private String fare;
    private String sales_volume;
    private String plate;
    private String shop_name;
    private String shop_logo;
    private String standard;
    private String unit;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }

    public String getIsonline() {
        return isonline;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public void setEdge(String edge) {
        this.edge = edge;
    }

    public String getEdge() {
        return edge;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return standard;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setHeft(String heft) {
        this.heft = heft;
    }

    public String getHeft() {
        return heft;
    }

    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }

    public String getLit_pic() {
        return lit_pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setSon_brand(String son_brand) {
        this.son_brand = son_brand;
    }

    public String getSon_brand() {
        return son_brand;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getO_price() {
        return o_price;
    }

    public void setA_price(String a_price) {
        this.a_price = a_price;
    }

    public String getA_price() {
        return a_price;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getFare() {
        return fare;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlate() {
        return plate;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_logo() {
        return shop_logo;
    }

}
