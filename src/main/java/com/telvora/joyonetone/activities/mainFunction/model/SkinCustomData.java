/*
 * Holds the SkinCustomList entries as one list, stored and returned by reference with nothing
 * copied or checked.
 */
package com.telvora.joyonetone.activities.mainFunction.model;

import java.util.List;

public class SkinCustomData {

   private List<SkinCustomList> list;

    public void setList(List<SkinCustomList> list) {
        this.list = list;
    }

    public List<SkinCustomList> getList() {
        return list;
    }
}
