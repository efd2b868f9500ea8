/*
 * Wraps one list of GuangGaoEntity objects, which stays null until setList is called.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

public class GuangGaoList {
	private List<GuangGaoEntity> list;

	public List<GuangGaoEntity> getList() {
		return list;
	}

	public void setList(List<GuangGaoEntity> list) {
		this.list = list;
	}
	
}
