/*
 * Holds one news entry as nine string fields, each set and read through plain accessors that store
 * values as given, and offers a toString that prints only some of them.
 */
package com.telvora.joyonetone.bean.main_brand;

public class News {

    private String content_id;
    private String title;
    private String image;
    private String summary;
    private String city_id;
    /**
     * offtime and uptime are kept as raw strings; nothing here parses or compares them.
     */
    private String offtime;
    private String uptime;
    private String zixun_category;
    private String official_site;

    public String getOfficial_site() {
        return official_site;
    }

    public void setOfficial_site(String official_site) {
        this.official_site = official_site;
    }

    public String getZixun_category() {
        return zixun_category;
    }

    public void setZixun_category(String zixun_category) {
        this.zixun_category = zixun_category;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getOfftime() {
        return offtime;
    }

    public void setOfftime(String offtime) {
        this.offtime = offtime;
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

    /**
     * Builds the text by string concatenation, covering content_id, title, image, summary and
     * city_id only; offtime, uptime, zixun_category and official_site never appear. Unset fields
     * print as null, so a News with only title "A" gives News{content_id='null', title='A',
     * image='null', summary='null', city_id='null'}.
     */
    @Override
    public String toString() {
        return "News{" +
                "content_id='" + content_id + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", summary='" + summary + '\'' +
                ", city_id='" + city_id + '\'' +
                '}';
    }
}
