/*
 * Groups a ShuXingEntity list with price, market price and stock strings that start empty.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

public class ShuXingPriceEntity implements Serializable {

	private static final long serialVersionUID = -4139285091200424867L;
	/**
	 * Package-private and null until setShuxing runs; serializing this object also writes the
	 * list, so the list and its elements must be serializable.
	 */
	List<ShuXingEntity> shuxing;
	private String price = "";// 价格
	private String jiage_sale = "";// 市场价
	private String kucun = "";// 库存

	public List<ShuXingEntity> getShuxing() {
		return shuxing;
	}

	public void setShuxing(List<ShuXingEntity> shuxing) {
		this.shuxing = shuxing;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getJiage_sale() {
		return jiage_sale;
	}

	public void setJiage_sale(String jiage_sale) {
		this.jiage_sale = jiage_sale;
	}

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

}
