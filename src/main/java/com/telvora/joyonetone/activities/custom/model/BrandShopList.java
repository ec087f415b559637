/*
 * Holds one shop item listing as nineteen string fields with a getter and setter for each; nothing
 * in it parses, checks or converts a value.
 */
package com.telvora.joyonetone.activities.custom.model;

public class BrandShopList {
    private String id;
    private String title;
    /**
     * Kept as a String rather than a boolean, so any on or off test has to compare text.
     */
    private String isonline;
    private String habitat;
    private String domestic;
    /**
     * A plain string, not a BrandDetail reference, so no link to a brand object is kept here.
     */
    private String brand;
    /**
     * shop_id and shop_name are separate fields set independently; nothing here keeps them
     * consistent with each other.
     */
    private String shop_id;
    private String lit_pic;
    /**
     * number, the two price fields, fare and sales_volume are all strings, so arithmetic on them
     * needs parsing first, and parsing fails on null or non-numeric text.
     */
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
    private String shop_name;

    /**
     * Each setter stores its argument as given, so null or empty text is kept without complaint.
     */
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

    public void setHabitat(String habitat) {
        this.habitat = habitat;
    }
    public String getHabitat() {
        return habitat;
    }

    public void setDomestic(String domestic) {
        this.domestic = domestic;
    }
    public String getDomestic() {
        return domestic;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getBrand() {
        return brand;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
    public String getShop_id() {
        return shop_id;
    }

    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }
    public String getLit_pic() {
        return lit_pic;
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

    public void setCategory(String category) {
        this.category = category;
    }
    public String getCategory() {
        return category;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getShop_name() {
        return shop_name;
    }
}
