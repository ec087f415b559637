/*
 * Wraps a single list of BrandInfo entries in the field info, with a plain getter and setter.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class BrandData {

    private List<BrandInfo> info;

    public void setInfo(List<BrandInfo> info) {
        this.info = info;
    }

    public List<BrandInfo> getInfo() {
        return info;
    }
}
