/*
 * Pairs eight String fields with a nested list of AdviertisementInfo entries, the layer between
 * AdviertisementData's adverts list and the single entries. All accessors store and return
 * references as given, so the list from getList is the object passed to setList and changes to it
 * show through.
 */
package com.telvora.joyonetone.activities.main.model;

import java.util.List;

public class AdviertisementList {
    private String content_id;
    private String title;
    private String link_url;
    private String attach_id;
    private String image_industry;
    /**
     * Held as text with no flag conversion; callers decide how to read it.
     */
    private String if_show;
    private String cat_id;
    private String attach;
    /**
     * Null until setList runs, so code that iterates it must check for null first.
     */
    private List<AdviertisementInfo> list;

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_id() {
        return this.content_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_url() {
        return this.link_url;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getAttach_id() {
        return this.attach_id;
    }

    public void setImage_industry(String image_industry) {
        this.image_industry = image_industry;
    }

    public String getImage_industry() {
        return this.image_industry;
    }

    public void setIf_show(String if_show) {
        this.if_show = if_show;
    }

    public String getIf_show() {
        return this.if_show;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_id() {
        return this.cat_id;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getAttach() {
        return this.attach;
    }

    public void setList(List<AdviertisementInfo> list) {
        this.list = list;
    }

    /**
     * Returns the stored reference itself.
     */
    public List<AdviertisementInfo> getList() {
        return this.list;
    }
}
