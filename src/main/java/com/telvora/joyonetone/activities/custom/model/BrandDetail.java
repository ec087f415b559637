/*
 * Holds the descriptive fields of one brand as plain strings with a getter and setter for each,
 * and is carried inside BrandData through its brands field.
 */
package com.telvora.joyonetone.activities.custom.model;

/**
 * No field is validated or converted; every value, including id and cat_id, is kept as a String
 * exactly as set, and any of them stays null until its setter is called.
 */
public class BrandDetail {

    private String id;
    private String title;
    private String logo;
    private String about;
    private String nation;
    private String official_site;
    private String cat_id;
    private String english;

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

    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getLogo() {
        return logo;
    }

    public void setAbout(String about) {
        this.about = about;
    }
    public String getAbout() {
        return about;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
    public String getNation() {
        return nation;
    }

    public void setOfficial_site(String official_site) {
        this.official_site = official_site;
    }
    public String getOfficial_site() {
        return official_site;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }
    public String getCat_id() {
        return cat_id;
    }

    public void setEnglish(String english) {
        this.english = english;
    }
    public String getEnglish() {
        return english;
    }
}
