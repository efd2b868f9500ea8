/*
 * One orderable item: a submit key, a name and a price as strings, and a chosen count as an int.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * A home-service item and the number chosen.
 */
public class JiaZhengQingJieEntity {

	private String keyName;// 提交参数名
	private String name;
	private String price;
	/**
	 * Starts at zero. As an int it needs no parsing, unlike price.
	 */
	private int num = 0;// 数量

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
