/*
 * Mutable holder for one row of the list carried by FunctionMainData, with six String fields and
 * plain getters and setters. Every field is a String, including the numeric ids and display, so
 * comparing or sorting by number means parsing first. Any field not set reads back as null.
 */
package com.telvora.joyonetone.bean.main_search;

public class FunctionMainList {

	/**
	 * category_id : 2193
	 * parent_id : 2069
	 * hid : 1067
	 * title : TOMS ONLY
	 * display : 1
	 * img : /tmp/fashion/2193.gif
	 */

	private String category_id;
	/**
	 * The samples show both "0" and a multi-digit id here; the class gives neither value any
	 * special meaning.
	 */
	private String parent_id;
	private String hid;
	private String title;
	private String display;
	private String img;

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
