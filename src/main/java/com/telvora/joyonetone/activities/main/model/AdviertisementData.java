/*
 * Holds a list of AdviertisementList entries through one setter and getter; the list is stored and
 * returned as given.
 */
package com.telvora.joyonetone.activities.main.model;

import java.util.List;

/**
 * 描述 :广告数据
 */
public class AdviertisementData {
    private List<AdviertisementList> adverts;

    public void setAdverts(List<AdviertisementList> adverts) {
        this.adverts = adverts;
    }

    public List<AdviertisementList> getAdverts() {
        return this.adverts;
    }

}
