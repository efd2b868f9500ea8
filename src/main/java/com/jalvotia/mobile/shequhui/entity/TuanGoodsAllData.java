package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of the group-buy list: one page of goods in data.
 */
public class TuanGoodsAllData {

	private String status;
	private TuanGoodsList data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public TuanGoodsList getData() {
		return data;
	}

	public void setData(TuanGoodsList data) {
		this.data = data;
	}
}
