/*
 * Pairs a list of group-buy products with a pageShow string; both stay null until set, and getList
 * returns the stored list itself.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

public class TuanGoodsList {

	private List<TuanGoodsEntity> list;
	private String pageShow;

	public List<TuanGoodsEntity> getList() {
		return list;
	}

	public void setList(List<TuanGoodsEntity> list) {
		this.list = list;
	}

	public String getPageShow() {
		return pageShow;
	}

	public void setPageShow(String pageShow) {
		this.pageShow = pageShow;
	}

}
