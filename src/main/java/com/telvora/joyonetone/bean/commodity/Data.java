/*
 * Wraps one list of CategoryList entries, stored and returned as given and null until set.
 */
package com.telvora.joyonetone.bean.commodity;

import java.util.List;

/**
 * 类别
 */
public class Data {
	private List<CategoryList> list;

	public void setList(List<CategoryList> list) {
		this.list = list;
	}

	public List<CategoryList> getList() {
		return list;
	}

}
