/*
 * A reply wrapper with status, msg and an item list held under dataType instead of data.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of jzOrderDefault: the items a home-service order offers.
 */
public class JiaZhengQingJieAllData {

	private String status;
	private String msg;
	/**
	 * Named dataType, unlike the data field the other reply wrappers use; null until set.
	 */
	private List<JiaZhengQingJieEntity> dataType;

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

	public List<JiaZhengQingJieEntity> getDataType() {
		return dataType;
	}

	public void setDataType(List<JiaZhengQingJieEntity> dataType) {
		this.dataType = dataType;
	}
}
