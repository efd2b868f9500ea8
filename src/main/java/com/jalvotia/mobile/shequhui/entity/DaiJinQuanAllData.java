/*
 * A reply wrapper holding a status, a message and a voucher payload in data, each with a getter
 * and a setter.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of the voucher lists and the voucher detail.
 */
public class DaiJinQuanAllData {

	private String status;
	private String msg;
	/**
	 * Null until set; its shape is defined by DaiJinQuanList.
	 */
	private DaiJinQuanList data;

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

	public DaiJinQuanList getData() {
		return data;
	}

	public void setData(DaiJinQuanList data) {
		this.data = data;
	}
}
