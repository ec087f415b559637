/*
 * Mutable holder pairing a category_id with a title; the id is kept as a String, so treating it as
 * a number means parsing it first.
 */
package com.telvora.joyonetone.bean.main_search;

public class Category {

	/**
	 * category_id : 6
	 * title : 女包
	 */

	private String category_id;
	private String title;

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

}
