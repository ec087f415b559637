/*
 * Carries the fields of one advert as plain strings, each stored and returned as given by its
 * matching setter and getter with no parsing or checks; every field stays null until set.
 */
package com.telvora.joyonetone.bean.main_brand;

public class Adverts {

    private String title;
    private String attach_id;
    private String image_industry;
    /**
     * Kept as a String, so whatever flag value it carries is never parsed or checked here.
     */
    private String if_show;
    private String attach;
    private String link_type;
    private String link_url;

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    /**
     * Declared after the link_type accessors but an ordinary field like the rest, with its setter
     * and getter at the end of the class.
     */
    private String content_id;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getAttach_id() {
        return attach_id;
    }

    public void setImage_industry(String image_industry) {
        this.image_industry = image_industry;
    }

    public String getImage_industry() {
        return image_industry;
    }

    public void setIf_show(String if_show) {
        this.if_show = if_show;
    }

    public String getIf_show() {
        return if_show;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getAttach() {
        return attach;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_id() {
        return content_id;
    }
}
