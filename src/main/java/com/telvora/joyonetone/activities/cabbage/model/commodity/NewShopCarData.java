/*
 * Top-level holder with an up list of NewShopCarUp and a down list of NewShopCarDown. It also
 * holds one NewShopCarInfo under the name addr_info and a count string. Every field stays null
 * until its setter runs.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class NewShopCarData {

    private List<NewShopCarUp> up;
    private List<NewShopCarDown> down;
    private NewShopCarInfo addr_info;
    /**
     * count is text, so parse it before using it in arithmetic.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setUp(List<NewShopCarUp> up) {
        this.up = up;
    }

    public List<NewShopCarUp> getUp() {
        return up;
    }

    public void setAddr_info(NewShopCarInfo addr_info) {
        this.addr_info = addr_info;
    }

    public NewShopCarInfo getAddr_info() {
        return addr_info;
    }

    public List<NewShopCarDown> getDown() {
        return down;
    }

    public void setDown(List<NewShopCarDown> down) {
        this.down = down;
    }
}
