/*
 * Groups three lists into one object. The types field holds Category items, not a type of its own,
 * and lists holds Information items. Each list stays null until its setter runs.
 */
package com.telvora.joyonetone.bean.main_search;

import java.util.List;

public class HotData {

	private List<Brands> brands;
	private List<Category> types;
	private List<Information> lists;
	public void setBrands(List<Brands> brands) {
		this.brands = brands;
	}

	public List<Brands> getBrands() {
		return brands;
	}

	public void setTypes(List<Category> types) {
		this.types = types;
	}

	public List<Category> getTypes() {
		return types;
	}

	public void setLists(List<Information> lists) {
		this.lists = lists;
	}

	public List<Information> getLists() {
		return lists;
	}

}
