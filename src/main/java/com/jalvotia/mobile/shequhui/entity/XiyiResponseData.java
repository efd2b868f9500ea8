package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of xiyiyuyue: order is the new laundry order id.
 */
public class XiyiResponseData {

	private String status;
	private String msg;
	private String order;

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

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
