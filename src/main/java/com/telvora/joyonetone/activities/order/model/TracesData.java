/*
 * Pairs an onumber string with one TracesInfo; both are null until set, and nothing checks that
 * they belong together.
 */
package com.telvora.joyonetone.activities.order.model;

public class TracesData {
    private String onumber;

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public String getOnumber() {
        return onumber;
    }

    private TracesInfo info;

    public void setInfo(TracesInfo info) {
        this.info = info;
    }

    public TracesInfo getInfo() {
        return info;
    }
}
