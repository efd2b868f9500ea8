/*
 * Pairs one attribute selection with its price and stock, all strings that start empty; it does
 * not implement Serializable, so Java object serialization rejects it with
 * NotSerializableException.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * 属性价格库存
 */
public class PriceEntity {

	private String shuxing = "";// 属性id,属性值
	private String price = "";// 价格
	private String kucun = "";// 库存

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	public String getShuxing() {
		return shuxing;
	}

	public void setShuxing(String shuxing) {
		this.shuxing = shuxing;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
