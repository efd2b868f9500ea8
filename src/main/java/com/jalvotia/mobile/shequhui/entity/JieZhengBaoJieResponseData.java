/*
 * A reply wrapper with status and msg and one order detail in data.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of placing a home-service order: the order made.
 */
public class JieZhengBaoJieResponseData {

	private String status;
	private String msg;
	/**
	 * A single detail, where the order-list reply holds a list of the same type.
	 */
	private JiaZhengBaoJieOrderDetail data;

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

	public JiaZhengBaoJieOrderDetail getData() {
		return data;
	}

	public void setData(JiaZhengBaoJieOrderDetail data) {
		this.data = data;
	}
}
