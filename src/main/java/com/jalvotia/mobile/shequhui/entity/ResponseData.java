package com.jalvotia.mobile.shequhui.entity;

/**
 * Common reply: status "1" is success; data is the reply text (points, server time, pay order string).
 */
public class ResponseData {

	private String status;
	private String msg;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
