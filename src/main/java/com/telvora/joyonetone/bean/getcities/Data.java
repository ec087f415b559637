/*
 * Wraps one list of Description entries, stored and returned as given and null until set.
 */
package com.telvora.joyonetone.bean.getcities;

import java.util.List;

public class Data {
	private List<Description> list;

	public void setList(List<Description> list) {
		this.list = list;
	}

	public List<Description> getList() {
		return list;
	}

}
