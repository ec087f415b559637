/*
 * Bean for a logged-in user's profile, also kept as TApplication.user. userid, token, avatar,
 * device_no and car_num have getters only. username, nickname, integral, gender, year, month, day,
 * occupation, area, income_range and content also have setters, so the app can edit them in place
 * on the shared object.
 */
package com.telvora.joyonetone.bean.login;

/**
 * 描述 : 登录用户信息, 也作为 TApplication.user
 */
public class Data {
    private String userid;
    private String token;
    private String username;
    private String integral;
    private String avatar;
    private String nickname;
    private String device_no;
    /**
     * The only int field; it is 0 when the parsed JSON lacks it, where the String fields are null.
     */
    private int car_num;
    private String gender;
    /**
     * year, month and day are separate strings, and nothing here checks that they form a valid
     * date.
     */
    private String year;
    private String month;
    private String day;
    private String occupation;
    private String area;
    private String income_range;
    private String content;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDevice_no() {
        return device_no;
    }

    public int getCar_num() {
        return car_num;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIncome_range() {
        return income_range;
    }

    public void setIncome_range(String income_range) {
        this.income_range = income_range;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
