/*
 * Holds one category record as five string fields, each read and written only through its own
 * getter and setter, with no checks, defaults or derived values, so every field stays null until
 * set.
 */
package com.telvora.joyonetone.bean.commodity;

/**
 * 类别
 */
public class Category {
	private String category_id;
	private String parent_id;
	private String hid;
	private String title;
	/**
	 * Kept as text rather than a boolean, so the setter stores whatever string it receives and the
	 * getter returns it unchanged.
	 */
	private String select;
	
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
	public void setSelect(String select) {
		this.select = select;
	}
	public String getSelect() {
		return select;
	}

}
