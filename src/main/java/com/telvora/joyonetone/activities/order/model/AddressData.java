/*
 * Holds a list of AddressList entries; setList stores the given list itself, and getList returns
 * that same list.
 */
package com.telvora.joyonetone.activities.order.model;

import java.util.List;

public class AddressData {
    private List<AddressList> list;

    public void setList(List<AddressList> list) {
        this.list = list;
    }

    public List<AddressList> getList() {
        return list;
    }
}
