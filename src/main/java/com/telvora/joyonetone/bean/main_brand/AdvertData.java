/*
 * Holds one group of adverts as a group id and a device type, both strings, plus a list of
 * Adverts, all read and written through plain setters and getters with no checks.
 */
package com.telvora.joyonetone.bean.main_brand;

import java.util.List;

public class AdvertData {

    private String advert_group_id;
    private String device_type;
    /**
     * Stays null until setAdverts is called; the getter returns the same list reference that was
     * stored.
     */
    private List<Adverts> adverts;

    public void setAdvert_group_id(String advert_group_id) {
        this.advert_group_id = advert_group_id;
    }

    public String getAdvert_group_id() {
        return advert_group_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setAdverts(List<Adverts> adverts) {
        this.adverts = adverts;
    }

    public List<Adverts> getAdverts() {
        return adverts;
    }
}
