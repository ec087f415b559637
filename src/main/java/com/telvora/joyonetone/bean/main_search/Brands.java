/*
 * Mutable holder for one brand entry, pairing a small_category label with num, which is kept as a
 * String even when its value is numeric.
 */
package com.telvora.joyonetone.bean.main_search;

public class Brands {

	/**
	 * num : 2
	 * small_category : 法拉利
	 */

	private String num;
	private String small_category;

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public void setSmall_category(String small_category) {
		this.small_category = small_category;
	}

	public String getSmall_category() {
		return small_category;
	}

}
