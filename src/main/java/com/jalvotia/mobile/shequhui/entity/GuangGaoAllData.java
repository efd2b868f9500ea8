/*
 * A reply wrapper with a status string and a GuangGaoList payload in data.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of GuangGao/adInterface: the home page ads.
 */
public class GuangGaoAllData {

	private String status;
	/**
	 * Null until set; its shape is defined by GuangGaoList.
	 */
	private GuangGaoList data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public GuangGaoList getData() {
		return data;
	}

	public void setData(GuangGaoList data) {
		this.data = data;
	}
}
