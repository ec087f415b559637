/*
 * Wraps a single DetailCabbageInfo object in the field info, with plain accessors.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

public class DetailCabbageData {

    private DetailCabbageInfo info;

    public void setInfo(DetailCabbageInfo info) {
        this.info = info;
    }

    public DetailCabbageInfo getInfo() {
        return info;
    }
}
