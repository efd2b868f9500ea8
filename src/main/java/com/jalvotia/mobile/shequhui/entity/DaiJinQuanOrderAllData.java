package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of Djq/MyValidList: the vouchers an order can use.
 */
public class DaiJinQuanOrderAllData {

	private String status;
	private List<DaiJinQuanEntity> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<DaiJinQuanEntity> getData() {
		return data;
	}

	public void setData(List<DaiJinQuanEntity> data) {
		this.data = data;
	}
}
