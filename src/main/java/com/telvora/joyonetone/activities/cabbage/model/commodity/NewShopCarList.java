/*
 * Describes one entry of a NewShopCarShops list: ids, prices, status and other values kept as
 * strings, plus a local is_sel flag. It implements Comparable, so entries sort by the numeric
 * value of shop_id. After sorting, entries of the same shop sit next to each other. The accessors
 * store and return values as given.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * Comparable is used raw, so compareTo receives an Object and casts it. Passing anything that is
 * not a NewShopCarList fails with a ClassCastException.
 */
public class NewShopCarList implements Comparable{

    private String cart_id;
    private String ware_id;
    private String o_price;
    private String a_price;
    private String is_online;
    private String flagship;

    private String status;

    private String shop_id;
    private String sel_size;
    private String pid;
    private String plate;
    private String standard;
    private String remark;
    private String unit;
    private String lit_pic;
    private String user_id;
    private String ware_name;

    /**
     * is_sel is the only primitive field, so it starts false rather than null and changes only
     * through setIs_sel.
     */
    private boolean is_sel;
    public boolean is_sel() {
        return is_sel;
    }

    public void setIs_sel(boolean is_sel) {
        this.is_sel = is_sel;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getWare_id() {
        return ware_id;
    }

    public void setWare_name(String ware_name) {
        this.ware_name = ware_name;
    }

    public String getWare_name() {
        return ware_name;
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

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getIs_online() {
        return is_online;
    }



    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setSel_size(String sel_size) {
        this.sel_size = sel_size;
    }

    public String getSel_size() {
        return sel_size;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlate() {
        return plate;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return standard;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }

    public String getLit_pic() {
        return lit_pic;
    }

    public void setFlagship(String flagship) {
        this.flagship = flagship;
    }

    public String getFlagship() {
        return flagship;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Orders entries by shop_id read as an integer, not as text. For shop_id "9" against "12", 9
     * compared to 12 gives a negative result, so the shop 9 entry sorts first, whereas a string
     * comparison would put "12" first. Equal shop ids return 0, so a stable sort keeps the
     * existing order within each shop. In a TreeSet or TreeMap, such entries would count as
     * duplicates.
     */
    @Override
    public int compareTo(Object o) {
        NewShopCarList other = (NewShopCarList) o;

        // Integer.valueOf throws a NumberFormatException if either shop_id is null, empty,
        // non-numeric or beyond int range, and that aborts the whole sort.
        return Integer.valueOf(shop_id).compareTo(Integer.valueOf(other.shop_id));
    }
}
