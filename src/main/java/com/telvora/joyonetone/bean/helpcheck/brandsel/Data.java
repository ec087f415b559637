/*
 * Pairs a list of Type entries with a list of Lists entries from the marcketseldetail package. The
 * two lists are stored independently and are null until set.
 */
package com.telvora.joyonetone.bean.helpcheck.brandsel;

import com.telvora.joyonetone.bean.marcketseldetail.Lists;

import java.util.List;

public class Data {
	private List<Type> types;
	private List<Lists> lists;

	public void setTypes(List<Type> types) {
		this.types = types;
	}

	public List<Type> getTypes() {
		return types;
	}

	public void setLists(List<Lists> lists) {
		this.lists = lists;
	}

	public List<Lists> getLists() {
		return lists;
	}

}
