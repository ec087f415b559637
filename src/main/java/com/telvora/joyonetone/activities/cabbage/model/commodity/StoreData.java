/*
 * Carries one favorite record as ten String fields, each reached through a plain getter and setter
 * pair, with no conversion, defaults or validation.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

public class StoreData {

    /**
     * favorite_id : 1
     * type : 1
     * content_id : 1
     * summary : 1
     * title : 1
     * userid : 1
     * serialize : 1
     * ctime : 1
     * lit_pic : 1
     * a_price : 1
     */

    private String favorite_id;
    /**
     * Like favorite_id above, every field starts as null and stays so unless a setter or a
     * name-matching mapper fills it, so callers must guard each getter before use.
     */
    private String type;
    private String content_id;
    /**
     * summary and title are taken as given; no trimming or length limit is applied here.
     */
    private String summary;
    private String title;
    private String userid;
    private String serialize;
    private String ctime;
    private String lit_pic;
    /**
     * a_price and lit_pic share their names with StatementList fields. a_price is also text, so
     * any numeric use needs a parse, which fails on non-numeric input.
     */
    private String a_price;
    public void setFavorite_id(String favorite_id) {
        this.favorite_id = favorite_id;
    }

    public String getFavorite_id() {
        return favorite_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setSerialize(String serialize) {
        this.serialize = serialize;
    }

    public String getSerialize() {
        return serialize;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }

    public String getLit_pic() {
        return lit_pic;
    }

    public void setA_price(String a_price) {
        this.a_price = a_price;
    }

    public String getA_price() {
        return a_price;
    }
}
