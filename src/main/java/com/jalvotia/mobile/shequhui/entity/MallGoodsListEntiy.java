/*
 * A serializable category entry with an id, a name and the goods in it. Serializing it also
 * serializes each MallGoodsEntity in the list, which is Serializable.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A mall category and its goods.
 */
public class MallGoodsListEntiy implements Serializable {

	private static final long serialVersionUID = -2846695337977893255L;

	private String category_id;
	private String category_name;
	/**
	 * Null until set; no empty-list default.
	 */
	private List<MallGoodsEntity> goodslist;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public List<MallGoodsEntity> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(List<MallGoodsEntity> goodslist) {
		this.goodslist = goodslist;
	}
}
