/*
 * Groups a list of PingLunEntity with four counts stored as Strings. All five fields are null
 * until set, and nothing here checks that the counts agree with the list size.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

public class PingLunList {

	private String c_count;
	private String count;
	private String g_count;
	private String z_count;
	/**
	 * The list is held by reference, so getList returns the same list that was given to setList.
	 */
	private List<PingLunEntity> list;
	public String getC_count() {
		return c_count;
	}
	public void setC_count(String c_count) {
		this.c_count = c_count;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getG_count() {
		return g_count;
	}
	public void setG_count(String g_count) {
		this.g_count = g_count;
	}
	public String getZ_count() {
		return z_count;
	}
	public void setZ_count(String z_count) {
		this.z_count = z_count;
	}
	public List<PingLunEntity> getList() {
		return list;
	}
	public void setList(List<PingLunEntity> list) {
		this.list = list;
	}
}
