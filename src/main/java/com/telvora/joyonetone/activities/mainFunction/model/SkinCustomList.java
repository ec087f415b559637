/*
 * Describes one skin customisation category with the same identifying string fields as
 * FunctionCategoryList, minus order_state and desc_state. It also carries a nested list of
 * SkinCustomSon groups, so the data forms three levels: SkinCustomData, then this class, then
 * SkinCustomSon, which holds SkinCustomInfo items.
 */
package com.telvora.joyonetone.activities.mainFunction.model;

import java.util.List;

public class SkinCustomList {
    
    private String category_id;
    private String parent_id;
    private String hid;
    private String title;
    private String display;
    private String img;

    /**
     * Child groups of this category. The setter keeps the caller's list itself, so later changes
     * to that list show through getSon.
     */
    private List<SkinCustomSon> son;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
    public String getCategory_id() {
        return category_id;
    }
    
    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
    public String getParent_id() {
        return parent_id;
    }
    
    public void setHid(String hid) {
        this.hid = hid;
    }
    public String getHid() {
        return hid;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    
    public void setDisplay(String display) {
        this.display = display;
    }
    public String getDisplay() {
        return display;
    }
    
    public void setImg(String img) {
        this.img = img;
    }
    public String getImg() {
        return img;
    }

    public void setSon(List<SkinCustomSon> son) {
        this.son = son;
    }
    public List<SkinCustomSon> getSon() {
        return son;
    }
    
}
