/*
 * A reply wrapper whose data is a plain list of order details, with no paging level in between.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of jzOrderInfo: the home-service orders.
 */
public class JiaZhengBaoJieOrderAllData {

	private String status;
	/**
	 * Null until set; no empty-list default.
	 */
	private List<JiaZhengBaoJieOrderDetail> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<JiaZhengBaoJieOrderDetail> getData() {
		return data;
	}

	public void setData(List<JiaZhengBaoJieOrderDetail> data) {
		this.data = data;
	}
}
