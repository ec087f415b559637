/*
 * One titled group inside a SkinCustomList, identified by attr_id and holding its SkinCustomInfo
 * items.
 */
package com.telvora.joyonetone.activities.mainFunction.model;

import java.util.List;

public class SkinCustomSon {
    
    private String title;
    private String attr_id;
    /**
     * The getter returns this same reference, or null if the list was never set.
     */
    private List<SkinCustomInfo> list;
    
    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    
    public void setList(List<SkinCustomInfo> list) {
        this.list = list;
    }
    public List<SkinCustomInfo> getList() {
        return list;
    }
}
