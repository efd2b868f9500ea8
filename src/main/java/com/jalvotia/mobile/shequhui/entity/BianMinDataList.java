/*
 * Wraps a list of BianMinEntity records behind a getter and setter; the list stays null until set.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

public class BianMinDataList {
	private List<BianMinEntity> list;

	public List<BianMinEntity> getList() {
		return list;
	}

	public void setList(List<BianMinEntity> list) {
		this.list = list;
	}
	
}
