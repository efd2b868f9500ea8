/*
 * Groups a single DaiJinQuanEntity in vo_info, a list of them, and an is_used flag held as a
 * string. All three fields are null until set.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

public class DaiJinQuanList {
	private String is_used;
	private DaiJinQuanEntity vo_info;
	private List<DaiJinQuanEntity> list;
	
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	public DaiJinQuanEntity getVo_info() {
		return vo_info;
	}
	public void setVo_info(DaiJinQuanEntity vo_info) {
		this.vo_info = vo_info;
	}
	public List<DaiJinQuanEntity> getList() {
		return list;
	}
	public void setList(List<DaiJinQuanEntity> list) {
		this.list = list;
	}

	
}
