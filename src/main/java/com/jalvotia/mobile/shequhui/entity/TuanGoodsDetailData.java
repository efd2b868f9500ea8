/*
 * Reply bean for one group-buy good: a status string and a single goods entity in data, both null
 * until their setters run.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of TuanGou/getTuangouInfoBygid: one group-buy good.
 */
public class TuanGoodsDetailData {

	private String status;
	private TuanGoodsEntity data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public TuanGoodsEntity getData() {
		return data;
	}

	public void setData(TuanGoodsEntity data) {
		this.data = data;
	}
}
