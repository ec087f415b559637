/*
 * Carries eighteen String fields for one entry that AdviertisementList holds in its list field,
 * each behind a plain setter and getter with no conversion, trimming or checks. Every value stays
 * as text, even fields such as number, fare or sales_volume, so any caller that needs a number
 * must parse it and deal with null or malformed text itself. Each field is null until its setter
 * runs.
 */
package com.telvora.joyonetone.activities.main.model;

/**
 * Keeps no reference back to the AdviertisementList that contains it, so moving an instance
 * between lists needs no extra step.
 */
public class AdviertisementInfo {
    private String id;
    private String title;
    /**
     * Kept as text rather than a boolean; whatever string is set comes back unchanged, so callers
     * compare the text themselves.
     */
    private String isonline;
    private String habitat;
    private String domestic;
    private String brand;
    /**
     * A plain string with no link to any other object here; nothing resolves it.
     */
    private String shop_id;
    private String lit_pic;
    private String number;
    private String o_price;
    private String standard;
    private String unit;
    private String a_price;
    private String city;
    private String fare;
    private String sales_volume;
    private String plate;
    private String category;

    /**
     * Each setter stores the argument directly, so passing null clears the field and a later
     * getter returns null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }

    public String getIsonline() {
        return this.isonline;
    }

    public void setHabitat(String habitat) {
        this.habitat = habitat;
    }

    public String getHabitat() {
        return this.habitat;
    }

    public void setDomestic(String domestic) {
        this.domestic = domestic;
    }

    public String getDomestic() {
        return this.domestic;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return this.shop_id;
    }

    /**
     * Only stores text; nothing here loads or checks it.
     */
    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }

    public String getLit_pic() {
        return this.lit_pic;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getO_price() {
        return this.o_price;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return this.standard;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setA_price(String a_price) {
        this.a_price = a_price;
    }

    public String getA_price() {
        return this.a_price;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return this.city;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getFare() {
        return this.fare;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getSales_volume() {
        return this.sales_volume;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlate() {
        return this.plate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

}
