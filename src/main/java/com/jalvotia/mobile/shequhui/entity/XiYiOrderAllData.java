/*
 * Reply bean for the laundry order list: a status string and a list of orders. data stays null
 * unless it is set, so callers must check it.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of the laundry order list.
 */
public class XiYiOrderAllData {

	private String status;
	private List<XiYiOrderDetail> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<XiYiOrderDetail> getData() {
		return data;
	}

	public void setData(List<XiYiOrderDetail> data) {
		this.data = data;
	}
}
