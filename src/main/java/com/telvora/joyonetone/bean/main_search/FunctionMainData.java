/*
 * Wraps the list of FunctionMainList rows as one object; the list stays null until setList runs,
 * and getList returns that same reference.
 */
package com.telvora.joyonetone.bean.main_search;

import java.util.List;

public class FunctionMainData {

	/**
	 * list : [{"category_id":"163","parent_id":"0","hid":"1053","title":"家用电器","display":"1","img":""}]
	 */

	private List<FunctionMainList> list;

	public void setList(List<FunctionMainList> list) {
		this.list = list;
	}

	public List<FunctionMainList> getList() {
		return list;
	}

}
