/*
 * Plain holder for one function category entry, with a getter and setter per field and no checks
 * or conversion. Only order_state is an int; every other field is a String, so an unset
 * order_state reads 0 while unset strings read null.
 */
package com.telvora.joyonetone.activities.mainFunction.model;

public class FunctionCategoryList {
    
    private String category_id;
    private String parent_id;
    private String hid;
    private String title;
    /**
     * The only numeric field. Callers compare it as a number, not as text, and a value that was
     * never set is 0 rather than null.
     */
    private int order_state;
    private String display;
    /**
     * Kept exactly as given. Nothing here checks that it is a path or address.
     */
    private String img;
    private String desc_state;

    public String getDesc_state() {
        return desc_state;
    }

    public void setDesc_state(String desc_state) {
        this.desc_state = desc_state;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }
   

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
    
}
