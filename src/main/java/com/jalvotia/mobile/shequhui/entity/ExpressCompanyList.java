/*
 * Wraps an ArrayList of ExpressCompanyEntity records; the list is null until setList is called.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.ArrayList;

public class ExpressCompanyList {
	private ArrayList<ExpressCompanyEntity> list;
	
	public ArrayList<ExpressCompanyEntity> getList() {
		return list;
	}
	public void setList(ArrayList<ExpressCompanyEntity> list) {
		this.list = list;
	}
	
}
