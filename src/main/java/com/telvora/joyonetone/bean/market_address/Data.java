/*
 * Wraps an ArrayList of Description entries; the list stays null until setList runs, and getList
 * returns that same reference.
 */
package com.telvora.joyonetone.bean.market_address;

import java.util.ArrayList;

public class Data {

	private ArrayList<Description> list;

	public void setList(ArrayList<Description> list) {
		this.list = list;
	}

	public ArrayList<Description> getList() {
		return list;
	}

}
