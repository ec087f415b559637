/*
 * Holds one line item of a statement as text fields, each with a plain getter and setter, and does
 * no parsing or checking of its own. StatementShops keeps a list of these for each shop, and
 * StatementTotalList keeps those shops, so an item sits two levels under the top record.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

public class StatementList {


    /**
     * id : 31
     * pid : 108
     * shop_id : 2
     * title : 和便宜的
     * plate : 0
     * flagship : 0
     * o_price : 1.00
     * a_price : 1.00
     * unit : null
     * standard : null "斤、个、包、份、盒、箱"等单位
     * lit_pic :
     * sel_size : 3
     * status : 1
     * item_total : 1.00
     * ware_id : 103 商品库存
     */

    private String id;
    /**
     * pid and shop_id are ids kept as text. In the nested sample, an item's shop_id of 6 repeats
     * the shop_id of the StatementTotalList that holds it.
     */
    private String pid;
    private String shop_id;
    private String title;
    private String plate;
    private String flagship;
    /**
     * Prices stay Strings such as 1.00, so any sum or comparison must parse them first, and that
     * parse fails on non-numeric text.
     */
    private String o_price;
    private String a_price;

    /**
     * In the StatementShops sample, unit and standard arrive as the word null in quotes rather
     * than a JSON null, so a getter can return that text; check for it as well as for a real null.
     */
    private String unit;
    private String standard;
    private String lit_pic;
    private String sel_size;
    private String status;
    private String item_total;
    /**
     * Field names match the JSON keys exactly, underscores included; renaming one stops a mapper
     * that binds by field name from filling it.
     */
    private String ware_id;

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getWare_id() {
        return ware_id;
    }

    public void setSel_size(String sel_size) {
        this.sel_size = sel_size;
    }

    public String getSel_size() {
        return sel_size;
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

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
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

    public void setItem_total(String item_total) {
        this.item_total = item_total;
    }

    public String getItem_total() {
        return item_total;
    }
}
