/*
 * Wraps a single list of LocalInfo entries in the field info, with a plain getter and setter.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class LocalData {

    private List<LocalInfo> info;

    public void setInfo(List<LocalInfo> info) {
        this.info = info;
    }

    public List<LocalInfo> getInfo() {
        return info;
    }
}
