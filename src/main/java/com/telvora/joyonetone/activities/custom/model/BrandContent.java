/*
 * Holds one content entry of a brand as plain string fields with a getter and setter for each;
 * BrandStarAdapter reads its title, min_image and content_id to fill a row and to open the detail
 * screen.
 */
package com.telvora.joyonetone.activities.custom.model;

public class BrandContent {

    /**
     * Passed as the "content_id" extra when a BrandStarAdapter row is tapped.
     */
    private String content_id;
    private String title;
    private String image;
    /**
     * Appended after the image host and "/upload" by BrandStarAdapter, so it is used as a path
     * fragment, not a full URL.
     */
    private String min_image;
    private String summary;
    private String city_id;
    private String zixun_category;
    private String uptime;
    private String offtime;


    /**
     * Getters return the stored value as is, which is null until the matching setter runs.
     */
    public String getMin_image() {
        return min_image;
    }

    public void setMin_image(String min_image) {
        this.min_image = min_image;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
    public String getContent_id() {
        return content_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public String getImage() {
        return image;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getSummary() {
        return summary;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
    public String getCity_id() {
        return city_id;
    }

    public void setZixun_category(String zixun_category) {
        this.zixun_category = zixun_category;
    }
    public String getZixun_category() {
        return zixun_category;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
    public String getUptime() {
        return uptime;
    }

    public void setOfftime(String offtime) {
        this.offtime = offtime;
    }
    public String getOfftime() {
        return offtime;
    }
}
