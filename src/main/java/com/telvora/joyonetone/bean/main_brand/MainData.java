/*
 * Wraps a single string field, opencity, with a plain getter and setter.
 */
package com.telvora.joyonetone.bean.main_brand;

public class MainData {
    private String opencity;

    public String getOpencity() {
        return opencity;
    }

    public void setOpencity(String opencity) {
        this.opencity = opencity;
    }
}
