/*
 * Wraps a single list of MallGoodsListEntiy for serialization; the list is null until setList is
 * called.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

public class MallGoodsList implements Serializable{

	private static final long serialVersionUID = -500478989243156733L;
	private List<MallGoodsListEntiy> list;

	public List<MallGoodsListEntiy> getList() {
		return list;
	}

	public void setList(List<MallGoodsListEntiy> list) {
		this.list = list;
	}
}
