/*
 * A reply wrapper with status and msg strings and one JiaDianQingJieEntity in data.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of setOrderInfo and jzOrderDetail: one home-service order.
 */
public class JiaDianQingJieAllData {

	private String status;
	private String msg;
	/**
	 * A single entity, not a list; it is null until set.
	 */
	private JiaDianQingJieEntity data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JiaDianQingJieEntity getData() {
		return data;
	}

	public void setData(JiaDianQingJieEntity data) {
		this.data = data;
	}
}
